/*
 * Keeps an inventory, its sales, back orders and business expenses in four tables of one SQLite
 * database, and offers inserts, updates, deletes, lookups, totals and exports over them. Write
 * methods open the connection just before writing and close it afterwards. insertItem, sellItem
 * and the scan methods first query through whatever connection is already open, so open() must
 * come first. The get methods read through the current connection and return a Cursor the caller
 * reads while the connection stays open; the export methods call open() and leave it open. The
 * nested helper creates all four tables for a new database and adds later tables and columns to an
 * older one.
 */
package com.JC.inventory_and_checkout_free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class DBaseConn {
	private static final String DBASE = "Inventoryfree";  // database name
	private static final String DTABLE = "Itemsfree";     // table to hold inventory items
	private static final String SALESTBL = "Salesfree";   // table to hold sales
	private static final String BUSINESSEXPTBL = "BusinessExpensefree";	 //Expenses table
	private static final String BACKORDERTBL = "BackOrdersfree";	 //table to hold items on back order
	/**
	 * Null until the first open(); every query goes through it, so methods that read before
	 * opening depend on an earlier open().
	 */
	private SQLiteDatabase database;
	private DatabaseOpenHelper databaseOpenHelper;
	public DBaseConn(Context context){
		// Version 5 makes the helper run onCreate for a new database and onUpgrade for one stored
		// with a lower version.
		databaseOpenHelper = new DatabaseOpenHelper(context, DBASE, null, 5);
	}
	public void open() throws SQLException 
	{
		// On first use this is where the helper's onCreate or onUpgrade runs; after close() it
		// opens the database again.
		database = databaseOpenHelper.getWritableDatabase();
	}
	public void close()
	{
		if (database != null)
			database.close();
	}
	/**
	 * Reads a comma-separated file, one item per line, fields in the order itemno, itemname,
	 * vendor, unitcost, saleprice, stock, color, storelocation, and inserts each line as an item
	 * without an image. It returns 0 when the last line handled was inserted, or else the code of
	 * the last failure: 1 for a read error, 2 for too few fields, 3 for a bad number, 4 for an
	 * SQLException.
	 */
	public int importInventory(String filePath) throws FileNotFoundException
	{
		int status = 0;
		open();
		Cursor checknum = database.query(DTABLE, new String[]{"_id"},null, null, null, null, null);
		checknum.moveToFirst();            
		int reccount = checknum.getCount();
		checknum.close();
		// Caps the table at 3000 rows in total: with 2990 already stored, at most 10 lines are
		// inserted and reading stops.
		int recinsert = 3000 - reccount;
		FileReader fileReader = new FileReader(filePath);
		BufferedReader bufferedReader = new BufferedReader(fileReader);
		String line;
		try {
			// readLine runs before the cap test, so when the cap is hit one more line is read but
			// not used.
			while ((line = bufferedReader.readLine())!=null && recinsert > 0) {
				try {
					// Splits on every comma with no quoting, and limit -1 keeps trailing empty
					// fields: "A1,Cap,,1.5,3,2,," gives eight values with empty vendor, color and
					// location. A comma inside a name shifts the later fields.
					String[] vals = line.split(Pattern.quote(","),-1);
					ContentValues values = new ContentValues();
					values.put("itemno", vals[0]);
					// insert binds its values, so quotes are stored as they are.
					values.put("itemname", vals[1]);
					values.put("vendor", vals[2]);
					// A non-numeric cost, price or stock throws before the insert, so that line is
					// skipped with status 3.
					values.put("unitcost", Float.parseFloat(vals[3]));
					values.put("saleprice", Float.parseFloat(vals[4]));
					values.put("stock", Integer.parseInt(vals[5]));
					values.put("color", vals[6]);
					values.put("storelocation", vals[7]);
					database.insert(DTABLE, null, values);
					recinsert--;
					// a successful insert clears any earlier error status
					status = 0;
				}
				catch (SQLException insertexc) {
					status = 4;
				}
				catch (NumberFormatException numexc) {
					status = 3;
				}
				catch (IndexOutOfBoundsException indexexc) {
					// A line with fewer than eight fields ends here through
					// ArrayIndexOutOfBoundsException, a subclass.
					status = 2;
				}
			}
		} catch (IOException e) {
			status = 1;
		}
		try {
			// Errors while closing the file are ignored so the database still gets closed and the
			// status returned.
			bufferedReader.close();
		} catch (IOException e) {}
		close();
		return status;
	}
	/**
	 * Inserts only while the table holds fewer than 1250 items, and otherwise does nothing, with
	 * no signal to the caller. The count query runs on the current connection.
	 */
	public void insertItem(String itemno, String itemname, String vendor, float unitcost, float saleprice, int stock, String color, String storelocation, byte[] image)
	{
		//check for max record count
		Cursor checknum = database.rawQuery("SELECT COUNT(itemno) as reccount FROM Itemsfree", null);
		checknum.moveToFirst(); 
		// COUNT(itemno) counts only rows whose itemno is not null.
		int reccount = checknum.getInt(checknum.getColumnIndex("reccount"));
		checknum.close();
		if (reccount < 1250) {
			ContentValues values = new ContentValues(); //ContentValues are initialization values
			values.put("itemno", itemno);
			values.put("itemname", itemname);
			values.put("vendor", vendor);
			values.put("unitcost", unitcost);
			values.put("saleprice", saleprice);
			values.put("stock", stock);
			values.put("color", color);
			values.put("storelocation", storelocation);
			values.put("image", image);
			this.open();
			database.insert(DTABLE, null, values);
			close();  
		}
	}
	public void insertBackorder(String itemno, String itemname, float unitcost, int unitsordered, String orderdate, String arrivedate)
	{
		ContentValues values = new ContentValues(); //ContentValues are initialization values
		values.put("itemno", itemno);
		values.put("itemname", itemname);
		values.put("unitcost", unitcost);
		values.put("unitsordered", unitsordered);
		values.put("orderdate", orderdate);
		values.put("arrivedate", arrivedate);
		this.open();
		database.insert(BACKORDERTBL, null, values);
		close();    
	}
	public void insertExpense( String category, String item_purchased, float cost) {
		Date mydateObj = new Date();
		// entry_date is fixed-width yyyyMMdd text, so text order is date order, which getExpenses'
		// DESC sort and clearExpenses' '<' test rely on.
		SimpleDateFormat getdate = new SimpleDateFormat("yyyyMMdd");
		ContentValues values = new ContentValues();
		values.put("category", category);
		values.put("item_purchased", item_purchased);
		values.put("cost",  cost);
		values.put("entry_date", getdate.format(mydateObj));
		this.open();
		database.insert(BUSINESSEXPTBL, null, values);
		this.close();
	}
	public void updateItem(long id, String itemno, String itemname, String vendor, float unitcost, float saleprice, int stock, String color, String storelocation, byte[] image)
	{
		ContentValues values = new ContentValues();
		values.put("itemno", itemno);
		values.put("itemname", itemname);
		values.put("vendor", vendor);
		values.put("unitcost", unitcost);
		values.put("saleprice", saleprice);
		values.put("stock", stock);
		values.put("color", color);
		values.put("storelocation", storelocation);
		// A null image leaves the stored image as it is rather than clearing it.
		if (image != null){
			values.put("image", image);
		}
		this.open();
		database.update(DTABLE, values, "_id=" + id, null);
		close();
	}
	public void updateItemno(String itemno, String itemname, String vendor, float unitcost, float saleprice, int stock, String color, String storelocation, byte[] image)
	{
		ContentValues values = new ContentValues();
		values.put("itemno", itemno);
		values.put("itemname", itemname);
		values.put("vendor", vendor);
		values.put("unitcost", unitcost);
		values.put("saleprice", saleprice);
		values.put("stock", stock);
		values.put("color", color);
		values.put("storelocation", storelocation);
		if (image != null){
			values.put("image", image);
		}
		this.open();
		// itemno is UNIQUE, so at most one row matches; the itemno column is rewritten with the
		// same value.
		database.update(DTABLE, values, "itemno=?", new String[]{itemno});
		close();
	}
	/**
	 * Receives a back order: adds the arrived units to the item's stock, replaces its unit cost
	 * and deletes every back order row with that itemno. If no item has that itemno, reading the
	 * empty cursor throws and the catch skips both the update and the delete.
	 */
	public void updatefromBackOrder(String itemno, int stock, float unitcost)
	{
		this.open();
		Cursor dbitem = database.query(DTABLE, new String[]{"itemno", "stock"},"itemno=?", new String[]{itemno}, null, null, null);
		try {
			dbitem.moveToFirst();
			int mystock = dbitem.getInt(dbitem.getColumnIndex("stock"));
			dbitem.close();
			
			ContentValues values = new ContentValues();
			// Stock 4 plus 6 received is stored as 10.
			values.put("stock", mystock+stock);
			values.put("unitcost",  unitcost);
			database.update(DTABLE, values, "itemno=?", new String[]{itemno});
			database.delete(BACKORDERTBL, "itemno=?", new String[]{itemno});
		} catch (Exception e) {
			dbitem.close();
		}
		this.close();
	}
	public void updateBackorder(long id, String itemno, String itemname, float unitcost, int unitsordered, String orderdate, String arrivedate)
	{
		ContentValues values = new ContentValues();
		values.put("itemno", itemno);
		values.put("itemname", itemname);
		values.put("unitcost", unitcost);
		values.put("unitsordered", unitsordered);
		values.put("orderdate", orderdate);
		values.put("arrivedate", arrivedate);
		this.open();
		database.update(BACKORDERTBL, values, "_id=" + id, null);
		close();
	}
	public Cursor getAllItems()
	{
		// Sorted by stock ascending, so the lowest stock comes first.
		return database.query(DTABLE, new String [] 
				{"_id", "itemname", "stock", "image"}, 
				null, null, null, null, "stock");  //always need null if not using,null added to fill "selection" and "selection args" params
	}
	public Cursor getAllItemsName(String StrFilter)
	{
		// Substring match on either itemname or itemno. Single quotes are doubled so that a filter
		// like it's stays inside the string literal. % and _ in the filter still act as LIKE
		// wildcards.
		return database.rawQuery("SELECT _id, itemname, stock, image FROM Itemsfree WHERE itemname LIKE '%"+StrFilter.replace("'", "''")+"%' OR itemno LIKE '%"+StrFilter.replace("'", "''")+"%'", null);
	}
	public Cursor getBackorders()
	{
		return database.query(BACKORDERTBL, new String [] 
				{"_id", "itemno", "itemname", "unitcost", "unitsordered","orderdate","arrivedate"}, 
				null, null, null, null, "orderdate");  //always need null if not using,null added to fill "selection" and "selection args" params
	}
	public Cursor getExpenses()
	{
		// Newest first, because entry_date is yyyyMMdd text.
		return database.query(BUSINESSEXPTBL, new String [] 
				{"_id", "category", "item_purchased", "cost", "entry_date"}, 
				null, null, null, null, "entry_date DESC");  //always need null if not using,null added to fill "selection" and "selection args" params
	}
	public Cursor getOneItem(long id)
	{
		// A null column list returns every column, image included.
		return database.query(DTABLE, null, "_id=" + id, null, null, null, null);
	}
	public Cursor getOneBackorder(long id)
	{
		return database.query(BACKORDERTBL, null, "_id=" + id, null, null, null, null);
	}
	public Cursor getOneExpense(long id) {
		return database.query(BUSINESSEXPTBL, null, "_id=" + id, null, null, null, null);
	}
	public Cursor itemLookup(String sku)
	{
		return database.query(DTABLE, null, "itemno=?", new String[]{sku}, null, null, null);
	}
	public Cursor getlastSale()
	{
		// With an autoincrement _id, the highest _id is the sale inserted last.
		return database.rawQuery("SELECT * FROM Salesfree ORDER BY _id DESC LIMIT 1", null);
	}
	public void deleteItem(long id)
	{
		this.open();
		database.delete(DTABLE, "_id=" + id, null);
		close();
	}
	public void deleteBackOrder(long id)
	{
		this.open();
		database.delete(BACKORDERTBL, "_id=" + id, null);
		close();
	}
	public void deleteExpense(long id) {
		this.open();
		database.delete(BUSINESSEXPTBL, "_id=" + id, null);
		close();
	}
	//To track all expenses
	public Cursor getAllExpenses() { 
		// One row; SUM over an empty table yields NULL, not 0.
		return database.rawQuery("SELECT SUM(cost) as expenses FROM BusinessExpensefree", null);
	}
	//To track Back Orders
	public Cursor getAllBackOrders()  
	{  
		return database.rawQuery("SELECT SUM(unitcost*unitsordered) as costs, SUM(unitsordered) units FROM BackOrdersfree", null);  
	}
	//To track inventory totals
	public Cursor getAllInventory()
	{
		// One row with total units, their total cost and their total value at sale price.
		return database.rawQuery("SELECT SUM(stock) as ttlstock, SUM(stock*unitcost) as ttlcost, SUM(stock*saleprice) as ttlvalue FROM Itemsfree", null);
	}
	//To track all completed sales
	public Cursor getAllSales(String startdate, String enddate) {
		// The start date "all" selects every sale and ignores enddate. Any other value is an
		// inclusive range of yyyyMMdd strings: equal start and end give one day's sales.
		if (startdate.equals("all")) {
			return database.rawQuery("SELECT SUM(unitcost) as unitcostsum, SUM(saleprice) as salepricesum, COUNT(_id) as reccount, solddate FROM Salesfree", null);
		} else {
			return database.rawQuery("SELECT SUM(unitcost) as unitcostsum, SUM(saleprice) as salepricesum, COUNT(_id) as reccount, solddate FROM Salesfree WHERE solddate BETWEEN '"+startdate+"' AND '"+ enddate + "'", null);
		}
	}
	//To display best selling item
	public Cursor getBestSeller(String startdate, String enddate)
	{
		if (startdate.equals("all")) {
			// Joins sales to items by item name to fetch the image, counts sales per name and
			// keeps the highest count. A sold name no longer in the items table drops out of the
			// join.
			return database.rawQuery("SELECT Salesfree.itemname, image, COUNT(Salesfree.itemname) as reccount FROM Salesfree,Itemsfree WHERE Salesfree.itemname=Itemsfree.itemname GROUP BY Salesfree.itemname ORDER BY COUNT(Salesfree.itemname) DESC LIMIT 1", null);
		} else {
			return database.rawQuery("SELECT Salesfree.itemname, image, COUNT(Salesfree.itemname) as reccount FROM Salesfree,Itemsfree WHERE solddate BETWEEN '"+startdate+"' AND '"+ enddate + "' AND Salesfree.itemname=Itemsfree.itemname GROUP BY Salesfree.itemname ORDER BY COUNT(Salesfree.itemname) DESC LIMIT 1", null);		
		}
	}
	//total sales and profit
	public Cursor gettotalSold() {
		// The aggregates collapse the result to a single row of total cost and total sale price.
		return database.query(SALESTBL, new String [] 
				{"_id", "SUM(unitcost) as unitcostsum", "SUM(saleprice) as salepricesum"}, 
				null, null, null, null, null);
	}
	/**
	 * Sells one unit of the item with that _id. If its stock is above zero, the stock drops by one
	 * and one sale row is added with today's yyyyMMdd date and HH:mm time. Otherwise nothing
	 * changes.
	 */
	public void sellItem(long id)  //record sale
	{
		Cursor curritem = database.query(DTABLE, new String [] 
				{"_id", "itemno", "itemname", "unitcost", "saleprice","stock"}, 
				"_id=" + id, null, null, null, null);
		curritem.moveToFirst();  
		if (curritem.getInt(curritem.getColumnIndex("stock")) > 0)
		{
			int mystock = (curritem.getInt(curritem.getColumnIndex("stock")))-1; 	
			ContentValues values = new ContentValues();
			values.put("stock", mystock);
			String itemno = curritem.getString(curritem.getColumnIndex("itemno"));
			String itemname = curritem.getString(curritem.getColumnIndex("itemname"));
			float unitcost = curritem.getFloat(curritem.getColumnIndex("unitcost"));
			float saleprice = curritem.getFloat(curritem.getColumnIndex("saleprice"));
			curritem.close();
			//record the sale
			Date mydateObj = new Date();
			SimpleDateFormat getdate = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat gettime = new SimpleDateFormat("HH:mm");
			ContentValues saleval = new ContentValues();
			saleval.put("itemno", itemno);
			saleval.put("itemname", itemname);
			saleval.put("unitcost", unitcost);
			saleval.put("saleprice",  saleprice);
			saleval.put("solddate", getdate.format(mydateObj));
			// HH is the 24-hour clock, so a sale at 3 pm is stored as 15:00.
			saleval.put("soldtime", gettime.format(mydateObj.getTime()));
			this.open();
			database.update(DTABLE, values, "_id=" + id, null);
			database.insert(SALESTBL, null, saleval); 
			close();
		}
		else
			curritem.close();
	}
	/**
	 * Returns the number of units sold, 0 when nothing was in stock, or -1 if the item is not
	 * found; quantity is not checked against stock, so the stock left can be negative.
	 */
	public int sellscanItem(String New_item_no, int quanity)  //record sale
	{
		int stockgone;
		Cursor curritem = database.query(DTABLE, new String [] 
				{"_id", "itemno", "itemname", "unitcost", "saleprice","stock"}, 
				"itemno=?", new String[]{New_item_no}, null, null, null);
		curritem.moveToFirst(); 
		try {
			if (curritem.getInt(curritem.getColumnIndex("stock")) > 0)
			{
				// Stock 3 with quantity 5 stores -2, inserts five sale rows and returns 5.
				stockgone = (curritem.getInt(curritem.getColumnIndex("stock")))-quanity; 	
				ContentValues values = new ContentValues();
				values.put("stock", stockgone);
				String itemno = curritem.getString(curritem.getColumnIndex("itemno"));
				String itemname = curritem.getString(curritem.getColumnIndex("itemname"));
				float unitcost = curritem.getFloat(curritem.getColumnIndex("unitcost"));
				float saleprice = curritem.getFloat(curritem.getColumnIndex("saleprice"));
				//record the sale
				Date mydateObj = new Date();
				SimpleDateFormat getdate = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat gettime = new SimpleDateFormat("HH:mm");
				ContentValues saleval = new ContentValues();
				saleval.put("itemno", itemno);
				saleval.put("itemname", itemname);
				saleval.put("unitcost", unitcost);
				saleval.put("saleprice",  saleprice);
				saleval.put("solddate", getdate.format(mydateObj));
				saleval.put("soldtime", gettime.format(mydateObj.getTime()));
				this.open();
				database.update(DTABLE, values, "itemno=?", new String[]{New_item_no});
				// One identical sale row per unit, so the sales totals and the best-seller count
				// units by counting rows.
				for (int i=1;i<=quanity;i++) {
					database.insert(SALESTBL, null, saleval); 
				}
				close();
				stockgone = quanity;
			} else {
				stockgone=0;
			}
		} catch (Exception e) {
			// An unknown itemno leaves the cursor empty, so getInt throws and the sale is skipped.
			stockgone=-1;
		}            
		curritem.close();
		return stockgone;
	}
	/**
	 * Takes back one unit: raises the stock by one and deletes the newest sale row for that
	 * itemno. It returns the new stock, or -1 when any step throws, such as for an unknown itemno.
	 */
	public int returnscanItem(String item_no)  
	{
		int newstock;
		Cursor curritem = database.query(DTABLE, new String [] 
				{"_id", "itemno", "itemname", "unitcost", "saleprice", "stock"}, 
				"itemno=?", new String[]{item_no}, null, null, null);
		curritem.moveToFirst(); 
		try {
			newstock = (curritem.getInt(curritem.getColumnIndex("stock")))+1; 	
			ContentValues values = new ContentValues();
			values.put("stock", newstock);
			String itemno = curritem.getString(curritem.getColumnIndex("itemno"));
			String itemname = curritem.getString(curritem.getColumnIndex("itemname"));
			float unitcost = curritem.getFloat(curritem.getColumnIndex("unitcost"));
			float saleprice = curritem.getFloat(curritem.getColumnIndex("saleprice"));
			Date mydateObj = new Date();
			SimpleDateFormat getdate = new SimpleDateFormat("yyyyMMdd");
			ContentValues saleval = new ContentValues();
			saleval.put("itemno", itemno);
			saleval.put("itemname", itemname);
			// saleval, with its negated prices, is built but never written; the return is only
			// recorded by deleting a sale row below.
			saleval.put("unitcost", unitcost*-1);
			saleval.put("saleprice",  saleprice*-1);
			saleval.put("solddate", getdate.format(mydateObj));
			
			this.open();
			// Stock rises even when no sale row exists for the delete below to remove.
			database.update(DTABLE, values, "itemno=?", new String[]{item_no});
			// Only the latest sale row of that itemno is deleted.
			database.delete(SALESTBL, "_id=(SELECT _id FROM Salesfree WHERE itemno=? ORDER BY  solddate DESC LIMIT 1)", new String[]{item_no});
			close();
		} catch (Exception e) {
			newstock=-1;
		}            
		curritem.close();
		return newstock;
	}
	public Cursor exportItems()
	{
		// The connection is left open so the returned cursor stays readable; the caller has to
		// close it.
		open();
		return database.rawQuery("SELECT * FROM Itemsfree", null);
	}
	public Cursor exportItems2()
	{
		try {
			// If no table named temporary exists, rawQuery throws SQLiteException and null is
			// returned instead.
			return database.rawQuery("SELECT DISTINCT * FROM temporary", null);
		} catch (SQLiteException e) {
			return null;
		}
	}
	public void deletetemp() {
		open();
		// Without IF EXISTS, this throws when the table is missing.
		database.execSQL("DROP TABLE 'temporary'");
		close();
	}
	public Cursor exportSales()
	{
		open();
		return database.rawQuery("SELECT * FROM Salesfree", null);
	}
	public Cursor exportSalesrange(String startdate, String enddate)
	{
		open();
		// BETWEEN includes both bounds, compared as yyyyMMdd text.
		return database.rawQuery("SELECT * FROM Salesfree WHERE solddate BETWEEN '"+startdate+"' AND '"+ enddate + "'", null);
	}
	public Cursor exportExpenses()
	{
		open();
		return database.rawQuery("SELECT * FROM BusinessExpensefree", null);
	}
	public void clearSales(String yearago) {
		open();
		// Deletes sales dated strictly before the given yyyyMMdd string. The fixed width makes
		// text order match date order.
		database.delete(SALESTBL, "solddate<'" +yearago + "'", null);
		close();
	}
	public void clearExpenses(String yearago) {
		open();
		database.delete(BUSINESSEXPTBL, "entry_date<'" +yearago + "'", null);
		close();
	}
	/**
	 * Creates the schema for a new database and adds later tables and columns when an older
	 * version is opened.
	 */
	private class DatabaseOpenHelper extends SQLiteOpenHelper 
	{
		public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
		{
			super(context, name, factory, version);
		}
		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// itemno is UNIQUE, which updateItemno, updatefromBackOrder and the scan methods rely
			// on to find at most one item per code.
			String createQuery1 = "CREATE TABLE Itemsfree(_id INTEGER primary key autoincrement, itemno TEXT UNIQUE," + 
					"itemname TEXT, vendor TEXT, unitcost REAL," + 
					"saleprice REAL, stock INTEGER, color TEXT, storelocation TEXT, image BLOB);";		
			db.execSQL(createQuery1);
			String createQuery2 = "CREATE TABLE Salesfree(_id INTEGER primary key autoincrement, itemno TEXT," +
					"itemname TEXT, unitcost REAL, saleprice REAL, solddate TEXT, soldtime TEXT);";
			db.execSQL(createQuery2);
			String createQuery3 = "CREATE TABLE BackOrdersfree(_id INTEGER primary key autoincrement, itemno TEXT," +
					"itemname TEXT, unitcost REAL, unitsordered REAL, orderdate TEXT, arrivedate TEXT);";
			db.execSQL(createQuery3);
			String createQuery4 = "CREATE TABLE BusinessExpensefree(_id INTEGER primary key autoincrement, category TEXT," +
					"item_purchased TEXT, cost REAL, entry_date TEXT);";
			db.execSQL(createQuery4);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Each statement is tried on its own and its failure is ignored, so a table or column
			// that already exists is skipped whatever oldVersion is.
			try {
				db.execSQL("CREATE TABLE BackOrdersfree(_id INTEGER primary key autoincrement, itemno TEXT," +
						"itemname TEXT, unitcost REAL, unitsordered REAL, orderdate TEXT, arrivedate TEXT);");
			} catch (SQLException e) {}
			try {
				db.execSQL("CREATE TABLE BusinessExpensefree(_id INTEGER primary key autoincrement, category TEXT," +
						"item_purchased TEXT, cost REAL, entry_date TEXT);");
			} catch (SQLException e) {}
			try {
				db.execSQL("ALTER TABLE Itemsfree ADD COLUMN image BLOB;");
			} catch (SQLException e) {}
			try {
				db.execSQL("ALTER TABLE Salesfree ADD COLUMN soldtime TEXT;");
			} catch (SQLException e) {}
		}
	}//end of DatabaseOpenHelper class
}
