package com.JC.inventory_and_checkout_free;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists all expenses, newest first, and opens the detail screen for the one that is tapped.
 */
public class Expenses extends ListActivity {
	private CursorAdapter itemAdapter;
    private ListView itemlistView;
    DBaseConn dbaseConn;
    public static final String ROW_ID = "row_id";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemlistView = getListView();
		itemlistView.setOnItemClickListener(viewItem);
		// map each item to a TextView
       String[] from = new String[]{"category", "item_purchased", "cost", "entry_date"};
       int[] to = new int[]{R.id.category, R.id.itemname, R.id.cost, R.id.entrydate};
       // Starts with no cursor; GetItemsTask supplies it once the query has run.
       itemAdapter = new SimpleCursorAdapter(Expenses.this, R.layout.expenseslist, null, from, to);
       setListAdapter(itemAdapter);
       dbaseConn = new DBaseConn(this);
	}
	@Override
    protected void onResume()
    {
        super.onResume(); // call super's onResume method
        // create GetItemsTask and execute it; this loads
        // the expenses into the ListView
        new GetItemsTask().execute((Object[]) null);
    } 
	@Override
    protected void onStop()
    {
        // The cursor is released in onStop, and onResume loads a fresh one.
        Cursor cursor = itemAdapter.getCursor(); // get current Cursor
        if (cursor != null)
           cursor.deactivate(); // deactivate it
        itemAdapter.changeCursor(null); // adapter now has no Cursor
        
        super.onStop();
    } 
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		itemAdapter.changeCursor(null); // closes a cursor that arrived after onStop
		dbaseConn.close(); // close the database connection	
	}
	AdapterView.OnItemClickListener viewItem = new AdapterView.OnItemClickListener()
    {
       @Override
       public void onItemClick(AdapterView<?> parent, View view, int position, long id)
       {
          Intent viewItem = new Intent(Expenses.this, ViewExpenses.class);
          // The row's _id is passed on so the detail screen can fetch the same expense.
          viewItem.putExtra(ROW_ID, id);
          startActivity(viewItem);
       }
    };
    
	private class GetItemsTask extends AsyncTask<Object, Object, Cursor>
	 {
	    @Override
	    protected Cursor doInBackground(Object... params)
	    {
	       dbaseConn.open(); // open the database
	       return dbaseConn.getExpenses(); // return all expenses in database
	    } 
	    @Override
	    protected void onPostExecute(Cursor result)
	    {
	       itemAdapter.changeCursor(result); // set the adapters Cursor
	    } 
	 } 
	
}
