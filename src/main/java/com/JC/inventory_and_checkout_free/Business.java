package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dashboard of running totals for stock, back orders, expenses, profit and net worth. Each total
 * is loaded by its own AsyncTask, and each task recomputes net worth when it finishes.
 */
public class Business extends Activity {

	// The Expenses column displays the running sum of expenses
	private TextView expensesTV;
	// The Profit column displays the running sum of profits
	private TextView profitsTV;
	/**
	 * Shared by all the navigation listeners; it holds only the most recently started intent.
	 */
	Intent load;
	private long rowID;
	// Sale prices minus unit costs of all sales
	float profits = 0;
	// The net worth column displays the value of the business
	private TextView networthTV;
	// The Stock column fields display the running sum of in-stock items
	private TextView invcostTV, invworthTV, stockTV;
	// All of the back order column fields display the running sum of back
	// orders.
	private TextView itemsBOTV, costBOTV;

	// This is the OnClick listener for the
	// net worth column buttons
	private View.OnClickListener applyFilter = new View.OnClickListener() {
		// Reload the expenses and sales totals
		@Override
		public void onClick(View v) {
			// The two tasks run independently and may finish in either order. Each one calls
			// networth(), so the last to finish decides what is shown.
			new getexpenses().execute();
			new getallsales().execute();
			}
	};

	private View.OnClickListener backordersclk = new View.OnClickListener() {
		// start BackOrders activity for individually listed back orders
		@Override
		public void onClick(View v) {
			load = new Intent(Business.this, BackOrders.class);
			startActivity(load);
		}
	};

	private View.OnClickListener addbackorderclk = new View.OnClickListener() {
		// start AddEditBackOrder activity to enter a back order
		@Override
		public void onClick(View v) {
			load = new Intent(Business.this, AddEditBackOrder.class);
			startActivity(load);
		}
	};
	
	private View.OnClickListener expenseclk = new View.OnClickListener() {
		// start AddExpense activity to enter an expense
		@Override
		public void onClick(View v) {
			load = new Intent(Business.this, AddExpense.class);
			startActivity(load);
		}
	};
	
	private View.OnClickListener viewexpclk = new View.OnClickListener() {
		// start Expenses activity for individually listed expenses
		@Override
		public void onClick(View v) {
			load = new Intent(Business.this, Expenses.class);
			startActivity(load);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.business);

		// The stock, back order, expenses, profit and net worth column fields
		stockTV = (TextView) findViewById(R.id.inventorysumTxt);
		invcostTV = (TextView) findViewById(R.id.unitcostsumTxt);
		invworthTV = (TextView) findViewById(R.id.salepricesumTxt);
		profitsTV = (TextView) findViewById(R.id.profitTxt);
		itemsBOTV = (TextView) findViewById(R.id.BOitemsumTxt);
		costBOTV = (TextView) findViewById(R.id.BOunitcostTxt);
		expensesTV = (TextView) findViewById(R.id.expensesTxt);
		networthTV = (TextView) findViewById(R.id.worthTxt);

		// The back order and expenses buttons
		Button viewBackOrdersBtn = (Button) findViewById(R.id.viewbackordersBtn);
		Button addBackOrderBtn = (Button) findViewById(R.id.addbackorderBtn);
		Button expensesBtn = (Button) findViewById(R.id.expensesBtn);
		Button enterExpBtn = (Button) findViewById(R.id.enterexpBtn);

		// assign button listeners
		viewBackOrdersBtn.setOnClickListener(backordersclk);
		addBackOrderBtn.setOnClickListener(addbackorderclk);
		expensesBtn.setOnClickListener(viewexpclk);
		enterExpBtn.setOnClickListener(expenseclk);

	} // end onCreate

	@Override
	protected void onResume() {
		super.onResume();

		// All four loads start together and each calls networth() on completion. networth() parses
		// every column field, so a field that has not been filled yet must still hold text that
		// parses as a float.
		new getallsales().execute();
		new getexpenses().execute();
		new getbackorders().execute();
		new getallinventory().execute();

	}

	// Calculate the net worth and display it in the appropriate column field
	private void networth() {

		// invworthTV holds String.valueOf of a float, not the %.2f text. The %.2f text has a decimal
		// comma in some locales, so a comma is read as a dot. Float.parseFloat throws
		// NumberFormatException on empty or non-numeric text, and nothing here catches it.
		float itemsvalue = Float.parseFloat(invworthTV.getText().toString().replace(",", "."));
		float profits = Float.parseFloat(profitsTV.getText().toString().replace(",", "."));
		float expenses = Float.parseFloat(expensesTV.getText().toString().replace(",", "."));
		float bocost = Float.parseFloat(costBOTV.getText().toString().replace(",", "."));
		float stockcost = Float.parseFloat(invcostTV.getText().toString().replace(",", "."));

		// Format the result to 2 decimal places and display in networth column
		// field
		this.networthTV.setText(String.format("%.2f",
				(itemsvalue + profits - expenses - bocost - stockcost)));
	}

	// Get the totals for all expenses
	private class getexpenses extends AsyncTask<String, Object, Cursor> {
		/**
		 * Each task instance opens and closes its own connection, which is created when the task
		 * is constructed.
		 */
		DBaseConn dbaseConn = new DBaseConn(Business.this);

		@Override
		protected Cursor doInBackground(String... params) {

			dbaseConn.open();
			return dbaseConn.getAllExpenses();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);

			// A cursor with no rows, or a NULL sum, leaves the previous field text unchanged.
			if (result.moveToFirst()) {

				int ECol = result.getColumnIndex("expenses");
				
				// A NULL aggregate, such as the sum over an empty table, is skipped here so the
				// field keeps its existing value.
				if (result.getString(ECol) != null) {
					try {
						
						expensesTV.setText(String.format("%.2f", result.getFloat(ECol)));						
						
					} catch (NullPointerException e) { } // just in case
						catch (NumberFormatException nc) { }
				}
			} // end if
			result.close();
			dbaseConn.close();

			// Calculate the net worth column data
			networth();

		} // end onPostExecute
	}// end getexpenses Async Thread

	// Calculate the totals for all back orders
	private class getbackorders extends AsyncTask<String, Object, Cursor> {
		DBaseConn dbaseConn = new DBaseConn(Business.this);

		@Override
		protected Cursor doInBackground(String... params) {

			dbaseConn.open();
			return dbaseConn.getAllBackOrders();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);

			if (result.moveToFirst()) {
				// Set the back order unit cost field
				int BCol = result.getColumnIndex("costs");
				// The null check below covers only the costs column. The units value is read
				// without its own check.
				int ICol = result.getColumnIndex("units");

				if (result.getString(BCol) != null) {
					try {
						
							costBOTV.setText(String.format("%.2f", result.getFloat(BCol)));
							
						// Get the back order items field
							itemsBOTV.setText(String.valueOf(result.getInt(ICol)));

					} catch (NullPointerException e) {
					} // just in case
						catch (NumberFormatException nc) {
					}
				}
			} // end if

			result.close();
			dbaseConn.close();

			// Calculate the net worth column data
			networth();

		} // end onPostExecute
	}// end getbackorders Async Thread

	// Calculate the totals for all Inventory
	private class getallinventory extends AsyncTask<String, Object, Cursor> {
		DBaseConn dbaseConn = new DBaseConn(Business.this);

		@Override
		protected Cursor doInBackground(String... params) {

			dbaseConn.open();
			return dbaseConn.getAllInventory();
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);

			if (result.moveToFirst()) {

				// Set the stock cost, count and value fields
				int CCol = result.getColumnIndex("ttlcost");
				int QCol = result.getColumnIndex("ttlstock");
				int SCol = result.getColumnIndex("ttlvalue");

				if (result.getString(CCol) != null) {
					try {
						
							invcostTV.setText(String.format("%.2f", result.getFloat(CCol)));
						
							// Written without %.2f formatting, unlike the cost field. networth()
							// parses this text directly.
							invworthTV.setText(String.valueOf(result.getFloat(SCol)));

						// Get the stock count field
							stockTV.setText(String.valueOf(result.getInt(QCol)));

					} catch (NullPointerException e) {
					} // just in case
						catch (NumberFormatException nc) {
					}
				}
			} // end if

			result.close();
			dbaseConn.close();

			// Calculate the net worth column data
			networth();

		} // end onPostExecute
	}// end getallinventory Async Thread

	// Calculate the totals for all sales
	private class getallsales extends AsyncTask<String, Object, Cursor> {
		DBaseConn dbaseConn = new DBaseConn(Business.this);

		@Override
		protected Cursor doInBackground(String... params) {

			dbaseConn.open();
			return dbaseConn.getAllSales("all", "all");
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);

			if (result.moveToFirst()) {
			
				int UCol = result.getColumnIndex("unitcostsum");
				int SCol = result.getColumnIndex("salepricesum");
				int RCol = result.getColumnIndex("reccount");

				// Profit is only recomputed when at least one sale exists. With no sales the
				// profit field and the profits field keep their current values.
				if (Integer.parseInt(result.getString(RCol)) > 0) {
					try {
						
						// The sums are read as text and commas are stripped before parsing. For
						// example, "1,234.50" becomes 1234.5.
						float unitcosts = Float.parseFloat(result.getString(UCol).replace(",", ""));
						float saleprices = Float.parseFloat(result.getString(SCol).replace(",", ""));

						// Get the profit field
						profits = saleprices - unitcosts;
						profitsTV.setText(String.format("%.2f", profits));
							
					} catch (Exception e) {
					} // just in case
				}
			} // end if

			result.close();
			dbaseConn.close();

			// Calculate the net worth column data
			networth();

		} // end onPostExecute
	}// end getallsales Async Thread

}
