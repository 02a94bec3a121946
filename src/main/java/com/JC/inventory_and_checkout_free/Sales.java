/*
 * Shows sales totals, profit and the best-selling item for an optional date range, and exports
 * sale rows as a CSV file. The two date fields are filled by picker fragments with yyyyMMdd text.
 * Applying the filter copies them into d1 and d2, which the getallsales and getbestseller tasks
 * pass to DBaseConn on a background thread before filling the views on the UI thread. Both tasks
 * run again on every resume, so the figures reload when the screen returns. Export reads the
 * fields directly rather than d1 and d2, so it uses whatever is typed even before the filter is
 * applied.
 */
package com.JC.inventory_and_checkout_free;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

@SuppressLint({ "SimpleDateFormat", "InflateParams", "SdCardPath" })
public class Sales extends Activity {

	private TextView bestsellerTV,totalsoldTV,unitsumTV,salesumTV,profitsTV;
	private EditText datefromET,datetoET;
	@SuppressWarnings("unused")
	private long rowID;
	// Sale-price sum minus unit-cost sum, kept from the last calculation that parsed both sums.
	float profits=0;
	private String d1,d2;
	// Decoding options shared by every best-seller image decode; they are set once in onCreate.
	BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap imgpic = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales);
		
		//set textviews
		bestsellerTV = (TextView) findViewById(R.id.bestsellerTxt);
		totalsoldTV = (TextView) findViewById(R.id.totalsoldTxt);
		unitsumTV = (TextView) findViewById(R.id.unitsumTxt);
		salesumTV = (TextView) findViewById(R.id.salesumTxt);
		profitsTV = (TextView) findViewById(R.id.profitTxt);

		//set edittext
		datefromET = (EditText) findViewById(R.id.datefrom);
		datetoET = (EditText) findViewById(R.id.dateto);
		//set edittext listeners
		datefromET.setOnClickListener(fromClk);
		datetoET.setOnClickListener(toClk);
		
		//set buttons
		Button filterBtn = (Button) findViewById(R.id.filterBtn);
		Button exportBtn = (Button) findViewById(R.id.exportBtn);
		//set buttons listeners
		filterBtn.setOnClickListener(applyFilter);
		exportBtn.setOnClickListener(exportclk);
		
		
	    // These range values go to both queries until the filter button replaces them with the
	    // field text.
	    d1="all";
	    d2="all";

		//load img
	     options.inDither = false;                    
	     options.inPurgeable = true;                 
	     options.inInputShareable = true;            
	     // Decodes the best-seller image at a sixteenth of its width and height, so a large stored
	     // picture becomes a small thumbnail.
	     options.inSampleSize = 16;
				
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both queries run on each resume with the current d1 and d2, so returning to this screen
		// refreshes the figures.
		new getallsales().execute();
		new getbestseller().execute();
	}
	
	//export date from
	private OnClickListener fromClk = new OnClickListener() {
		@Override
		public void onClick(View v) {
			fromDate(v);
		}
	};
		
		
	
	// Writes the chosen day into the start field of the hosting Sales activity; it casts
	// getActivity(), so it only works while shown from Sales.
	@SuppressLint("ValidFragment")
	public static class fromPicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				// Use the current date as the default date in the picker
				final Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
	
				// Create a new instance of DatePickerDialog and return it
				return new DatePickerDialog(getActivity(), this, year, month, day);
			}
	
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Do something with the date chosen by the user
				String convertM = String.valueOf(month+1);
				// DatePicker months count from zero, so one is added; month and day are then
				// padded to two digits. For example, month index 2 and day 5 become "03" and "05",
				// giving the year followed by "0305", eight characters for a four-digit year.
				String convertD = String.valueOf(day);

			
				if(convertM.length()<2){
					convertM = "0"+String.valueOf(month+1);
				}
				
				if(convertD.length()<2){
					convertD = "0"+String.valueOf(day);
				}
				
				((Sales) getActivity()).datefromET.setText(String.valueOf(year)+convertM+convertD);
			}
	}
		
		// Shown through the framework fragment manager with an empty tag.
		public void fromDate(View v) {
			DialogFragment newFragment = new fromPicker();
		    newFragment.show(getFragmentManager(), "");
		}
		
		
		//export date to
		private OnClickListener toClk = new OnClickListener() {
			@Override
			public void onClick(View v) {
				toDate(v);
			}
		};
			
			
		
		@SuppressLint("ValidFragment")
		public static class toPicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {
				@Override
				public Dialog onCreateDialog(Bundle savedInstanceState) {
					// Use the current date as the default date in the picker
					final Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);
		
					// Create a new instance of DatePickerDialog and return it
					return new DatePickerDialog(getActivity(), this, year, month, day);
				}
		
				/**
				 * Same formatting as the start picker, but the result goes to the end field.
				 */
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// Do something with the date chosen by the user
					String convertM = String.valueOf(month+1);
					String convertD = String.valueOf(day);

				
					if(convertM.length()<2){
						convertM = "0"+String.valueOf(month+1);
					}
					
					if(convertD.length()<2){
						convertD = "0"+String.valueOf(day);
					}
					
					((Sales) getActivity()).datetoET.setText(String.valueOf(year)+convertM+convertD);
				}
		}
			
			public void toDate(View v) {
				DialogFragment newFragment = new toPicker();
			    newFragment.show(getFragmentManager(), "");
			}

			
		
	@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
	private View.OnClickListener exportclk = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<Object, Object, Cursor>(){
					
					// Created with the task and closed in onPostExecute on each of its exit paths.
					DBaseConn dbaseConn = new DBaseConn(Sales.this);
					@Override
					protected Cursor doInBackground(Object... params) {
						
						//check if dates empty
						if(datefromET.getText().length()<8 && datetoET.getText().length()<8){
							// Everything is exported only when both fields hold fewer than eight
							// characters; if either holds a full date, both texts are passed as a
							// range, even when the other is empty.
							return dbaseConn.exportSales();//all
						}else{
							return dbaseConn.exportSalesrange(datefromET.getText().toString(),datetoET.getText().toString());//selected range
						}
					}
					
		
					@SuppressLint("WorldReadableFiles")
					@Override
					protected void onPostExecute(Cursor result) {
						super.onPostExecute(result);
						
						// Leaves the cursor on its first row before the columns are read; with no
						// rows the count check below skips writing.
						result.moveToLast();
						result.moveToFirst();
				
						int idCol = result.getColumnIndex("_id");
						int itemnoCol =  result.getColumnIndex("itemno");
						int itemnameCol = result.getColumnIndex("itemname");
						int unitcostCol =  result.getColumnIndex("unitcost");
						int salepriceCol =  result.getColumnIndex("saleprice");
						int solddateCol =  result.getColumnIndex("solddate");
						int soldtimeCol =  result.getColumnIndex("soldtime");
						
					
						// The file goes under a fixed name in the Download folder of external
						// storage.
						if(result.getCount()>0){
							File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Download/salesData.csv");
							try {
								f.createNewFile();
							} catch (IOException e) {
							}
							
							FileWriter out = null;
							try {
							// FileWriter without append truncates any existing content, so the
							// file holds only this export.
							out = new FileWriter(f);
							
							//write headers
							String headers = getResources().getString(R.string.idcol)+","+
											 getResources().getString(R.string.itemnocol)+","+
											 getResources().getString(R.string.itemnamecol)+","+
											 getResources().getString(R.string.unitcostcol)+","+
											 getResources().getString(R.string.salepricecol)+","+
											 getResources().getString(R.string.solddatecol)+","+
											 getResources().getString(R.string.soldtimecol)+"\n";
							
							// Header names come from string resources in the same column order as
							// the value rows below.
							out.write(headers);
							//values
							do{
								  // Each row joins the seven columns in header order and ends with
								  // a newline.
								  String values = result.getString(idCol)+","+
										  		  result.getString(itemnoCol)+","+
										  		  result.getString(itemnameCol)+","+
										  		  result.getString(unitcostCol)+","+
										  		  result.getString(salepriceCol)+","+
										  		  result.getString(solddateCol)+","+
										  		  result.getString(soldtimeCol)+"\n";
								  
								  out.write(values);
								  
								  // The do-while is entered only after the count check, so the
								  // first row exists; moving past the last row ends the loop.
								  result.moveToNext();
								
							}while (!result.isAfterLast());
						
							out.close();
							}catch(IOException e){
								// Nothing is shared when the file could not be written.
								try {
									if (out != null) out.close();
								} catch (IOException e2) {
								}
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.writeerror), Toast.LENGTH_LONG).show();
								result.close();
								dbaseConn.close();
								return;
							}
							
							 
							  //open form
							  Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Download/salesData.csv"));
							  // Shares the file through a chooser as a plain-text stream using a
							  // file URI.
							  Intent intent = new Intent(Intent.ACTION_SEND);
								
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_STREAM,uri);
								
								startActivity(Intent.createChooser(intent, getResources().getString(R.string.emailPickerTitle)));
								
								// The cursor and connection are closed here and in each other
								// branch, since onPostExecute has no single exit point.
								result.close();
								dbaseConn.close();
								
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.outputMsg), Toast.LENGTH_LONG).show();
								

						}else{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.nodataMsg), Toast.LENGTH_LONG).show();
							result.close();
							dbaseConn.close();
						}//end count

					}
					//end on post
					
				}.execute();
				
			}
		};
	
	
	
	// Copies both fields into d1 and d2 before rerunning the queries, so the tasks read the new
	// range.
	private OnClickListener applyFilter = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			d1=datefromET.getText().toString();
			d2=datetoET.getText().toString();
			
			new getallsales().execute();
		    new getbestseller().execute();
		}
	};
	
	
	
	
	
	//get all sales
	private class getallsales extends AsyncTask<String, Object, Cursor>{
		DBaseConn dbaseConn = new DBaseConn(Sales.this);
		@Override
		protected Cursor doInBackground(String... params) {
			// Opened on the worker thread and closed in onPostExecute after the cursor is read.
			dbaseConn.open();
			return dbaseConn.getAllSales(d1,d2);
		}
		
		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			
			// Only the first row is read, for its unit-cost sum, sale-price sum and record count;
			// a zero count falls to the else branch, which shows a message and clears the views.
			if(result.moveToFirst()){
				int unitCol = result.getColumnIndex("unitcostsum");
				int sellCol = result.getColumnIndex("salepricesum");
				int countCol = result.getColumnIndex("reccount");
				
				//check recs
				if(Integer.parseInt(result.getString(countCol))>0){
					
				// The sums are shown with two decimals from the float columns, while the profit
				// below is calculated from their string forms.
				unitsumTV.setText(String.format("%.2f",result.getFloat(unitCol)));
				salesumTV.setText(String.format("%.2f",result.getFloat(sellCol)));
				totalsoldTV.setText(result.getString(countCol));
				
				try{
					// Each sum's text is split into single characters and rebuilt with any comma
					// turned into a dot, so a value stored as "12,50" parses as 12.50.
					String[] recunit = result.getString(unitCol).split("");
					String[] recsales = result.getString(sellCol).split("");
					
					//check for euro format
					StringBuilder unitcostsum = new StringBuilder();
					StringBuilder salepricesum = new StringBuilder();
					
					//append recunit
					for (String str : recunit) {
						if(str.equals(".")){
							unitcostsum.append(".");
						}else if(str.equals(",")){
							unitcostsum.append(".");
						}else{
							unitcostsum.append(str);
						}
					}
					
					//append rec sales
					for (String str : recsales) {
						if(str.equals(".")){
							salepricesum.append(".");
						}else if(str.equals(",")){
							salepricesum.append(".");
						}else{
							salepricesum.append(str);
						}
					}
					
					float unitc = Float.parseFloat(unitcostsum.toString());
					float sellc = Float.parseFloat(salepricesum.toString());
					// For example, a sale-price sum of 20.00 and a unit-cost sum of 12.50 give
					// 7.50; a null or unparsable sum leaves the profit text as it was.
					profits = sellc-unitc;
					profitsTV.setText(String.format("%.2f",profits));
				}catch (NullPointerException e) {
				}catch(NumberFormatException e){
					
				}
			
					
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.norecrodsError),Toast.LENGTH_LONG).show();
					// a range with no sales shows no sums from an earlier range
					unitsumTV.setText("");
					salesumTV.setText("");
					totalsoldTV.setText("");
					profitsTV.setText("");
				}
				
			}
			
			// Runs even when moveToFirst fails, so an empty cursor is still released.
			result.close();
			dbaseConn.close();	
		}

	}
	
	
	//get best seller
	private class getbestseller extends AsyncTask<String, Object, Cursor>{
		DBaseConn dbaseConn = new DBaseConn(Sales.this);
		@Override
		protected Cursor doInBackground(String... params) {
			dbaseConn.open();
			return dbaseConn.getBestSeller(d1,d2);
		}
		
		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			
			// With no row the name is cleared and the placeholder picture is set; with a row whose
			// count is zero only a message is shown.
			if(result.moveToFirst()){
				
				//set img
				try{
					ImageView picIV = (ImageView)findViewById(R.id.picIV);
					byte[] picture = result.getBlob(result.getColumnIndex("image"));
					// Decoding uses the shared options; any failure, such as a null blob, is
					// swallowed and the previous picture stays.
					imgpic = BitmapFactory.decodeByteArray(picture, 0,picture.length,options);
					picIV.setImageBitmap(imgpic);
				}catch(Exception e){
					
				}
				
				try{
					int nameCol = result.getColumnIndex("itemname");
					int countCol = result.getColumnIndex("reccount");
					
					// Shown as the item name, then " x ", then its sale count, e.g. "Pen x 4".
					if(Integer.parseInt(result.getString(countCol))>0){
						bestsellerTV.setText(result.getString(nameCol)+" x "+result.getString(countCol));
					}else{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.norecrodsError),Toast.LENGTH_LONG).show();
					}
					
				}catch(Exception e){
					
				}
			}else{
				// a range with no sales shows no best seller from an earlier range
				bestsellerTV.setText("");
				((ImageView)findViewById(R.id.picIV)).setImageResource(R.drawable.nopic);
			}
			// Closed on both branches, matching the open in doInBackground.
			result.close();
			dbaseConn.close();	
		}

	}
	
}
