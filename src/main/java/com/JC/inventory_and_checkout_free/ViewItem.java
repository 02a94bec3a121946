/*
 * Shows one inventory item and offers sale, edit and delete actions. The item is loaded by row id
 * when opened from a list, or by item number when opened from a scanner. onCreate reads both
 * extras and sets the image decode options. onResume picks a layout for the current orientation,
 * rebinds every view and listener, and starts one of two load tasks. Both tasks fill the same
 * fields and decode the stored image blob with the shared options. A sale updates the row in the
 * background and then reloads it by row id.
 */
package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewItem extends Activity{
	private TextView itemnoTV, itemnameTV, vendorTV, unitcostTV, salepriceTV, instockTV, colorTV, storelocationTV;
	private long rowID;
	private Button salebtn, editbtn, delbtn;
	/**
	 * Replaced in onCreate by the "itemno" extra. An empty string selects loading by row id, and
	 * any other value is looked up as an item number. If the key is missing, getString returns
	 * null, and onResume's equals call throws.
	 */
	private String itemNo = "";
	/**
	 * These options are shared by loaditem and lookup when they decode the image blob.
	 */
	BitmapFactory.Options options = new BitmapFactory.Options();
	Bitmap imgpic = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		rowID = extras.getLong("row_id");
		itemNo = extras.getString("itemno");//for scanner
		
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// A sample size of 16 decodes one pixel in 16 along each side. For example, a 1600x1200
		// picture becomes 100x75, with 1/256 of the pixels.
		options.inSampleSize = 16;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout is set here rather than in onCreate, so every resume inflates fresh views.
		// All the findViewById and setOnClickListener calls below must therefore repeat here too.
		if (ViewItem.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.viewitemh);
		}
		else {
			setContentView(R.layout.viewitem);
		}
		itemnoTV = (TextView) findViewById(R.id.itemnoTxt);
		itemnameTV = (TextView) findViewById(R.id.itemnameTxt);
		vendorTV = (TextView) findViewById(R.id.vendorTxt);
		unitcostTV = (TextView) findViewById(R.id.unitcostTxt);
		salepriceTV = (TextView) findViewById(R.id.salepriceTxt);
		instockTV = (TextView) findViewById(R.id.instockTxt);
		colorTV = (TextView) findViewById(R.id.colorTxt);
		storelocationTV = (TextView) findViewById(R.id.storelocationTxt);
		salebtn = (Button) findViewById(R.id.saleitemBtn);
		editbtn = (Button) findViewById(R.id.editBtn);
		delbtn = (Button) findViewById(R.id.delBtn);
		
		salebtn.setOnClickListener(saleitemClk);
		editbtn.setOnClickListener(edititemClk);
		delbtn.setOnClickListener(delitemClk);
		

		if(itemNo.equals("")) { //from listview
			new loaditem().execute(rowID);  //load item based on row ID
		}
		else { //from scanner
			// Sale is hidden for scanner launches, so saleitemClk, which works by rowID, is
			// reached only from the list path.
			salebtn.setVisibility(View.GONE);
			new lookup().execute(itemNo); //load item data
		}
	}

	private View.OnClickListener edititemClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent editItem = new Intent(ViewItem.this, AddEditItem.class);  //edit item data
			editItem.putExtra("row_id", rowID);
			// Both identifiers go along with the displayed text, under the same extra keys this
			// activity reads.
			editItem.putExtra("itemno", itemNo);
			editItem.putExtra("itemnoB", itemnoTV.getText());
			editItem.putExtra("itemnameB", itemnameTV.getText());
			editItem.putExtra("vendorB", vendorTV.getText());
			editItem.putExtra("unitcostB", unitcostTV.getText());
			editItem.putExtra("salepriceB", salepriceTV.getText());
			editItem.putExtra("instockB", instockTV.getText());
			editItem.putExtra("colorB", colorTV.getText());
			editItem.putExtra("storelocationB", storelocationTV.getText());
			startActivity(editItem);
		}
	};
	
	private View.OnClickListener delitemClk = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			deleteItem();
		}
	};
	
	private View.OnClickListener saleitemClk = new View.OnClickListener() {  //item sold
		@Override
		public void onClick(View v) {
			// The connection is opened in doInBackground and closed in onPostExecute before the
			// reload starts.
			new AsyncTask<Long, Object,Cursor>() { 
				DBaseConn dbaseConn = new DBaseConn(ViewItem.this);
					@Override
					protected Cursor doInBackground(Long... params) {
						dbaseConn.open();
						dbaseConn.sellItem(params[0]);  //decrease item in stock
						return null;
					}
	
					@Override
					protected void onPostExecute(Cursor result) {
						super.onPostExecute(result);
						dbaseConn.close();
						// The follow-up load must start after sellItem returns, so the stock shown
						// is the updated value.
						new loaditem().execute(rowID); //load updated item data - value is row ID
				}	 
			}.execute(rowID); 
		}
	};
	
	/////////////functions//////////////////////
	
	private void deleteItem(){
		// The delete runs only on the positive button. Cancel just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.deleteTitle);
		builder.setMessage(R.string.deleteMsg);
		builder.setPositiveButton(R.string.delBtn,  
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, 
						int button) {
						final DBaseConn dbaseConn = new DBaseConn(ViewItem.this);
						new AsyncTask<Long, Object,Object>() {
							@Override
							protected Object doInBackground(Long... params) {
								// The row is deleted by rowID even when the screen was filled by
								// item-number lookup.
								dbaseConn.deleteItem(params[0]);
								return null;
							}
							@Override
							protected void onPostExecute(Object result) {
								finish();
							}
						}.execute(rowID);			
					}
				}
			);
		builder.setNegativeButton(R.string.cancelBtn, null);
		builder.show();
	}
	
 private class loaditem extends AsyncTask<Long, Object,Cursor> { //load item w/ row ID
	 DBaseConn dbaseConn = new DBaseConn(ViewItem.this);
		@Override
		protected Cursor doInBackground(Long... params) {
			dbaseConn.open();
			return dbaseConn.getOneItem(params[0]);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// With no matching row, the fields keep their current text.
			if (result.moveToFirst()) {
				int itemnoIndex = result.getColumnIndex("itemno");
				int itemnameIndex = result.getColumnIndex("itemname");
				int vendorIndex = result.getColumnIndex("vendor");
				int unitcostIndex = result.getColumnIndex("unitcost");
				int salepriceIndex = result.getColumnIndex("saleprice");
				int stockIndex = result.getColumnIndex("stock");
				int colorIndex = result.getColumnIndex("color");
				int storelocationIndex = result.getColumnIndex("storelocation");

				// Any exception while showing the picture is caught, so the text fields below are
				// still filled. This covers a missing "image" column, a null blob, or a null view.
				try {
					ImageView imgV = (ImageView) findViewById(R.id.picIV);
					int imgC = result.getColumnIndex("image");
					byte[] imgbyte = result.getBlob(imgC);
					// Decoding with options gives the downsampled bitmap. decodeByteArray returns
					// null when the bytes cannot be decoded.
					imgpic = BitmapFactory.decodeByteArray(imgbyte, 0,imgbyte.length, options);
					imgV.setImageBitmap(imgpic);
					
				} catch (Exception e) {

				}
				itemnoTV.setText(result.getString(itemnoIndex));
				itemnameTV.setText(result.getString(itemnameIndex));
				vendorTV.setText(result.getString(vendorIndex));
				unitcostTV.setText(result.getString(unitcostIndex));
				salepriceTV.setText(result.getString(salepriceIndex));
				instockTV.setText(result.getString(stockIndex));
				colorTV.setText(result.getString(colorIndex));
				storelocationTV.setText(result.getString(storelocationIndex));
			}
			// The cursor and the connection are closed on both paths, with or without a matching
			// row.
			result.close();
			dbaseConn.close();
		}
	}		
 
 private class lookup extends AsyncTask<String, Object,Cursor> { //load item w/ barcode
	 DBaseConn dbaseConn = new DBaseConn(ViewItem.this);
		@Override
		protected Cursor doInBackground(String... params) {
			dbaseConn.open();
			return dbaseConn.itemLookup(params[0]); //item lookup based on params[0] = barcode string
		}

		@Override
		protected void onPostExecute(Cursor result) {
			super.onPostExecute(result);
			// If no item has the scanned number, the freshly inflated layout stays as the layout
			// defines it.
			if (result.moveToFirst()) {
				int itemnoIndex = result.getColumnIndex("itemno");
				int itemnameIndex = result.getColumnIndex("itemname");
				int vendorIndex = result.getColumnIndex("vendor");
				int unitcostIndex = result.getColumnIndex("unitcost");
				int salepriceIndex = result.getColumnIndex("saleprice");
				int stockIndex = result.getColumnIndex("stock");
				int colorIndex = result.getColumnIndex("color");
				int storelocationIndex = result.getColumnIndex("storelocation");
				// The outer catch also covers the text fields. An error there leaves the remaining
				// fields unset, but execution still reaches the closes below.
				try {
					try {
						ImageView imgV = (ImageView) findViewById(R.id.picIV);
						int imgC = result.getColumnIndex("image");
						byte[] imgbyte = result.getBlob(imgC);
						imgpic = BitmapFactory.decodeByteArray(imgbyte, 0,imgbyte.length, options);
						imgV.setImageBitmap(imgpic);
						
					} catch (Exception e) {
	
					}
					itemnoTV.setText(result.getString(itemnoIndex));
					itemnameTV.setText(result.getString(itemnameIndex));
					vendorTV.setText(result.getString(vendorIndex));
					unitcostTV.setText(result.getString(unitcostIndex));
					salepriceTV.setText(result.getString(salepriceIndex));
					instockTV.setText(result.getString(stockIndex));
					colorTV.setText(result.getString(colorIndex));
					storelocationTV.setText(result.getString(storelocationIndex));			
				}
				catch (Exception e) {
				}
			}
			result.close();
			dbaseConn.close();
		}	
	}	
}
