package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Items extends Activity {
	// class variables for use in the program
	private LinearLayout blanklist;

	// main view that will hold records
	View itemsview;

	BitmapFactory.Options options = new BitmapFactory.Options();
	Bitmap imgpic = null;

	TextView itemname, itemqty, recid;
	ImageView itemimg;

	// constant for row id - used as a key in a Bundle
	public static final String ROW_ID = "row_id";

	private ListView itemlistView; // displays list of items

	private CursorAdapter itemAdapter; // adapter for ListView

	// db connection
	DBaseConn dbaseConn;

	// onCreate sets up GUI
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// sets up bitmap factory options
		options.inDither = false; // disable dithering
		options.inPurgeable = true; // need to be able to recover space
		options.inInputShareable = true; // need to be able to purge if needed
		// Decodes at 1/16 of each side, e.g. a 640x480 picture becomes 40x30, 1/256 of the pixels.
		options.inSampleSize = 16; // bigger number = smaller image

		// sets the layout file that will hold the list
		setContentView(R.layout.blanklist);

		// get the layout that holds the list
		blanklist = (LinearLayout) findViewById(R.id.blanklist);

		// instantiate database connection
		dbaseConn = new DBaseConn(this);

	} // end onCreate method

	// resume the activity and reset everything
	@Override
	protected void onResume() {
		super.onResume();

		// call async task to get all items from the database
		blanklist.removeAllViews();
		// Old rows are removed first because the task appends one view per item, so each resume
		// rebuilds the list instead of duplicating it.
		new GetItemsTask().execute((Object[]) null);

	} // end onResume method

	// stop the activity
	@Override
	protected void onStop() {
		super.onStop();

	} // end onStop method

	// close the database connection before the activity is garbage collected
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dbaseConn.close();
	} // onDestroy

	// onclick listener that will handle clicks and create the view details
	// intent
	View.OnClickListener viewItem = new View.OnClickListener() {
		public void onClick(View v) {

			// get the row id for the clicked item
			TextView viewrecid = (TextView) v.findViewById(R.id.itemID);

			// get the layout and create an intent for it
			Intent viewItem = new Intent(Items.this, ViewItem.class);

			// get the row id from the text field
			long rowID = Long.parseLong(viewrecid.getText().toString());
			viewItem.putExtra(ROW_ID, rowID);
			viewItem.putExtra("itemno", "");

			// start the activity
			startActivity(viewItem);
		}

	}; // end OnClickListener viewItem

	// class Async task to get list of all items from the database
	private class GetItemsTask extends AsyncTask<Object, Object, Cursor> {

		// perform the query in the background
		@Override
		protected Cursor doInBackground(Object... params) {

             // The connection is opened on every load and only closed in onDestroy.
             dbaseConn.open();

            Bundle extras = getIntent().getExtras();
            // The launching intent must carry a "byname" string extra; with no extras or no such
            // key this line throws a NullPointerException. An empty string lists every item.
            if (extras.getString("byname").length() > 0) {
                return dbaseConn.getAllItemsName(extras.getString("byname"));
            } else {
                return dbaseConn.getAllItems();
            }

        }

		@Override
		protected void onPostExecute(Cursor itemlist) {

			if (itemlist.moveToFirst()) {
				for (int i = 0; i < itemlist.getCount(); i++) {
					// create a new view from the xml layout file
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					itemsview = inflater.inflate(R.layout.itemlist, null);

					// text view that displays item name
					itemname = (TextView) itemsview
							.findViewById(R.id.itemListName);
					itemname.setText(itemlist.getString(itemlist
							.getColumnIndex("itemname")));

					// text view that displays item quantity
					itemqty = (TextView) itemsview
							.findViewById(R.id.itemListQty);
					itemqty.setText(itemlist.getString(itemlist
							.getColumnIndex("stock")));

					// image for the view
					itemimg = (ImageView) itemsview.findViewById(R.id.picIV);

					// hidden text view that displays row id
					recid = (TextView) itemsview.findViewById(R.id.itemID);
					// The click listener reads this hidden text back with Long.parseLong, so it
					// must hold the numeric row id.
					recid.setText(itemlist.getString(itemlist
							.getColumnIndex("_id")));

					// get the image if there is one
					try {
						// set blob to byte array
						byte[] image = itemlist.getBlob(itemlist
								.getColumnIndex("image"));

						// set bitmap to blob
						imgpic = BitmapFactory.decodeByteArray(image, 0,
								image.length, options);

						// set imageview to the bitmap
						itemimg.setImageBitmap(imgpic);

						// catch the exception if there is no image
					} catch (Exception e) {
						// which it will default to the one set in the xml set
						// in the layout
					}

					// One shared listener serves every row; it tells rows apart only by the hidden
					// id view inside the clicked row.
					itemsview.setOnClickListener(viewItem);
					blanklist.addView(itemsview);
					itemlist.moveToNext();
				}

				// no data returned show message
			} else {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.nodata),
						Toast.LENGTH_LONG).show();
			}
			// Closed once every value has been copied into the views as strings, on the empty path
			// as well.
			itemlist.close();
		}
	}
}
