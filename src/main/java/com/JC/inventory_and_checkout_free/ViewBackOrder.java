/*
 * Shows one back-order record, chosen by the row id in the launching Intent, and lets the user
 * mark it received, edit it or delete it. onCreate binds the views and reads the id. onResume runs
 * loaditem, which queries on a worker thread and fills the TextViews on the UI thread. The
 * received and edit actions read their values back out of those TextViews, so they depend on a
 * completed load. Received and delete do their database work in the background and finish the
 * activity afterwards.
 */
package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ViewBackOrder extends Activity{
	/**
	 * The TextViews also hold the only in-memory copy of the record: receivedClk and editClk read
	 * their text rather than querying again.
	 */
	private TextView itemnoTV, itemnameTV, unitcostTV, unitsorderedTV, orderdateTV, arrivedateTV;
	/**
	 * Set once in onCreate and used by every load, edit and delete on this screen.
	 */
	private long rowID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewbackorder);
		
		itemnoTV = (TextView) findViewById(R.id.itemnoTxt);
		itemnameTV = (TextView) findViewById(R.id.itemnameTxt);
		unitcostTV = (TextView) findViewById(R.id.unitcostTxt);
		unitsorderedTV = (TextView) findViewById(R.id.unitsorderedTxt);
		orderdateTV = (TextView) findViewById(R.id.orderdateTxt);
		arrivedateTV = (TextView) findViewById(R.id.arrivedateTxt);
		
		Button complete_Btn = (Button) findViewById(R.id.completeBtn);
		Button delete_Btn = (Button) findViewById(R.id.delBtn);
		Button edit_Btn = (Button) findViewById(R.id.editBtn);
		
		complete_Btn.setOnClickListener(receivedClk);
		delete_Btn.setOnClickListener(delClk);
		edit_Btn.setOnClickListener(editClk);
		
		Bundle extras = getIntent().getExtras();
		// The launching Intent must carry extras, because getExtras returns null otherwise. A
		// missing "row_id" key makes getLong return 0.
		rowID = extras.getLong("row_id");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the fields each time the screen comes
		// back, for example from AddEditBackOrder. A new task object is needed on each call
		// because an AsyncTask can be executed only once.
		new loaditem().execute(rowID); //loads backorder based on row ID
	}

	private View.OnClickListener receivedClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The connection is built on the UI thread and used only inside the worker thread
			// below.
			final DBaseConn dbaseConn = new DBaseConn(ViewBackOrder.this);
			new AsyncTask<String, Object,Object>() {  //updates Inventory from backorder
				protected Object doInBackground(String... params) {
					// The values are parsed from what the TextViews show, so this depends on
					// loaditem having filled them; empty or non-numeric text, for example before
					// the load finishes, receives nothing.
					try {
						dbaseConn.updatefromBackOrder(itemnoTV.getText().toString(), Integer.parseInt(unitsorderedTV.getText().toString()), Float.parseFloat(unitcostTV.getText().toString()));  // adds ordered items to instock
					} catch (NumberFormatException e) {}
					return null;  											//unitcost updated based on new cost
				}
				@Override
				protected void onPostExecute(Object result) {
					// This runs even when parsing failed and nothing was updated, so the screen
					// closes in both cases.
					finish();
				}
			}.execute();
		}
	};
	
	private View.OnClickListener editClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent editItem = new Intent(ViewBackOrder.this, AddEditBackOrder.class);
			// The row id and every displayed value are passed on, with the text as CharSequence
			// extras under keys ending in "B".
			editItem.putExtra("row_id", rowID);
			editItem.putExtra("itemnoB", itemnoTV.getText());
			editItem.putExtra("itemnameB", itemnameTV.getText());
			editItem.putExtra("unitcostB", unitcostTV.getText());
			editItem.putExtra("unitsorderedB", unitsorderedTV.getText());
			editItem.putExtra("orderdateB", orderdateTV.getText());
			editItem.putExtra("arrivedateB", arrivedateTV.getText());
			startActivity(editItem);
		}
	};
	
	private View.OnClickListener delClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			deleteItem();
		}
	};
	
	private void deleteItem(){
		// The record is deleted only from the positive button. The negative button has a null
		// listener, so it just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deleteTitle);
		builder.setMessage(R.string.deleteMsg);
		builder.setPositiveButton(R.string.delBtn,  
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, 
						int button) {
						final DBaseConn dbaseConn = new DBaseConn(ViewBackOrder.this);
						new AsyncTask<Long, Object,Object>() {
							@Override
							protected Object doInBackground(Long... params) {
								// params[0] is the rowID given to execute below.
								dbaseConn.deleteBackOrder(params[0]);
								return null;
							}
							@Override
							protected void onPostExecute(Object result) {
								// Finishing after the delete keeps the screen from showing a
								// record that no longer exists.
								finish();
							}
						}.execute(rowID);			
					}
				}
			);
		builder.setNegativeButton(R.string.cancelBtn, null);
		builder.show();
	}
	
	private class loaditem extends AsyncTask<Long, Object,Cursor> {  //load backorder
		/**
		 * Each loaditem instance owns its own connection. It is opened in doInBackground and
		 * closed in onPostExecute.
		 */
		DBaseConn dbaseConn = new DBaseConn(ViewBackOrder.this);
			@Override
			protected Cursor doInBackground(Long... params) {
				dbaseConn.open();
				return dbaseConn.getOneBackorder(params[0]);  //get backorder based on row id
			}

			@Override
			protected void onPostExecute(Cursor result) {
				super.onPostExecute(result);
				// When no row matches the id, moveToFirst is false and the fields keep whatever
				// text they already had.
				if (result.moveToFirst()) {  
					// getColumnIndex returns -1 for a column the cursor lacks.
					int itemnoIndex = result.getColumnIndex("itemno");
					int itemnameIndex = result.getColumnIndex("itemname");
					int unitcostIndex = result.getColumnIndex("unitcost");
					int unitsorderedIndex = result.getColumnIndex("unitsordered");
					int orderdateIndex = result.getColumnIndex("orderdate");
					int arrivedateIndex = result.getColumnIndex("arrivedate");	
					itemnoTV.setText(result.getString(itemnoIndex));
					itemnameTV.setText(result.getString(itemnameIndex));
					unitcostTV.setText(result.getString(unitcostIndex));
					// unitsordered is a REAL column; the whole number is shown, which received and
					// edit parse as an int.
					unitsorderedTV.setText(String.valueOf(result.getInt(unitsorderedIndex)));
					orderdateTV.setText(result.getString(orderdateIndex));
					arrivedateTV.setText(result.getString(arrivedateIndex));
				}
				// The cursor and the connection are closed whether or not a row was found.
				result.close();
				dbaseConn.close();
		}	
	}		
}
