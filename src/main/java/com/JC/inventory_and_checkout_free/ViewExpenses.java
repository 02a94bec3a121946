/*
 * Displays one expense row, selected by the "row_id" extra, as its category, purchased item and
 * cost, and deletes it after confirmation. Loading follows the same pattern as the other view
 * screens. onResume runs loaditem, which queries on a worker thread and fills the views on the UI
 * thread, then closes the cursor and the connection. The delete runs in the background and
 * finishes the activity once it completes.
 */
package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ViewExpenses extends Activity {
	private TextView categoryTV, itemTV, costTV;
	/**
	 * Read once in onCreate. It picks both the row shown and the row deleted.
	 */
	private long rowID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewexpense);
		categoryTV = (TextView) findViewById(R.id.categoryTxt);
		itemTV = (TextView) findViewById(R.id.itemTxt);
		costTV = (TextView) findViewById(R.id.costTxt);
		Button delete_Btn = (Button) findViewById(R.id.delBtn);
		delete_Btn.setOnClickListener(delClk);
		
		Bundle extras = getIntent().getExtras();
		rowID = extras.getLong("row_id");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, with a fresh task each time, because an AsyncTask instance
		// cannot be executed twice.
		new loaditem().execute(rowID);
	}
	
	private View.OnClickListener delClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			deleteItem();
		}
	};
	
	private void deleteItem(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deleteTitle);
		builder.setMessage(R.string.deleteMsg);
		// The delete happens only if the user confirms. Cancel has a null listener and only closes
		// the dialog.
		builder.setPositiveButton(R.string.delBtn,  
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, 
						int button) {
						final DBaseConn dbaseConn = new DBaseConn(ViewExpenses.this);
						new AsyncTask<Long, Object,Object>() {
							@Override
							protected Object doInBackground(Long... params) {
								dbaseConn.deleteExpense(params[0]);
								return null;
							}
							@Override
							protected void onPostExecute(Object result) {
								// The activity closes after the row is removed, rather than
								// showing stale text.
								finish();
							}
						}.execute(rowID);			
					}
				}
			);
		builder.setNegativeButton(R.string.cancelBtn, null);
		builder.show();
	}
	
	private class loaditem extends AsyncTask<Long, Object,Cursor> {
		/**
		 * The connection is opened in doInBackground and closed in onPostExecute.
		 */
		DBaseConn dbaseConn = new DBaseConn(ViewExpenses.this);
			@Override
			protected Cursor doInBackground(Long... params) {
				dbaseConn.open();
				return dbaseConn.getOneExpense(params[0]);
			}

			@Override
			protected void onPostExecute(Cursor result) {
				super.onPostExecute(result);
				// If the id matches no row, the TextViews keep their previous contents.
				if (result.moveToFirst()) {  
					int catIndex = result.getColumnIndex("category");
					int itemIndex = result.getColumnIndex("item_purchased");
					int costIndex = result.getColumnIndex("cost");
					categoryTV.setText(result.getString(catIndex));
					itemTV.setText(result.getString(itemIndex));
					costTV.setText(result.getString(costIndex));	
				}
				result.close();
				dbaseConn.close();
		}	
	} 
}
