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
 * Lists all backorders; tapping one opens ViewBackOrder for that row.
 */
public class BackOrders extends ListActivity
{
	public static final String ROW_ID = "row_id";

	private ListView itemlistView;
	private CursorAdapter itemAdapter; //backorder list
	DBaseConn dbaseConn;

	@Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      itemlistView = getListView();
      itemlistView.setOnItemClickListener(viewItem);

        String[] from = new String[]{
        		"itemno",
        		"itemname",
        		"unitcost",
        		"unitsordered",
        		"orderdate",
        		"arrivedate"};
        int[] to = new int[]{
        		R.id.itemno,
        		R.id.itemname,
        		R.id.unitcost,
        		R.id.orderQty,
        		R.id.orderdate,
        		R.id.arrivedate};

      // The adapter starts with no cursor, and GetItemsTask supplies one on each resume.
      itemAdapter = new SimpleCursorAdapter(BackOrders.this,
    		  R.layout.backorderslist,
    		  null,
    		  from,
    		  to);

      setListAdapter(itemAdapter);

      dbaseConn = new DBaseConn(this);
   } //end onCreate

   // when the activity resumes, use a GetItemsTask to 
   // load items
   @Override
   protected void onResume() 
   {
      // The list is reloaded on every resume, so edits made in the detail screens show up when
      // returning.
      super.onResume();

      // create new GetItemsTask and execute it 
      new GetItemsTask().execute((Object[]) null);
   }
   
   // performed when the activity is no longer visible
   @Override
   protected void onStop() 
   {
      // The cursor is released on stop, and the next onResume queries again.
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
      // The connection is opened on every resume but closed only here.
      dbaseConn.close(); // close the database connection
   }

   private class GetItemsTask extends AsyncTask<Object, Object, Cursor> 
   {
      @Override
      protected Cursor doInBackground(Object... params) 
      {
   	   dbaseConn.open(); // open the database

         return dbaseConn.getBackorders(); // return all backorders
      }

      @Override
      protected void onPostExecute(Cursor result) 
      {
         itemAdapter.changeCursor(result); // set the adapter's Cursor
      }
   }

	AdapterView.OnItemClickListener viewItem = new AdapterView.OnItemClickListener() 
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
	    Intent viewItem = new Intent(BackOrders.this, ViewBackOrder.class);
	    // The id passed is the list row id, which SimpleCursorAdapter takes from the cursor's _id
	    // column.
	    viewItem.putExtra(ROW_ID, id);
	    startActivity(viewItem); // start ViewBackOrder Activity
		}  // end onItemClick
	};//end AdapterView.OnItemClickListener
}//end BackOrders
