package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.client.android.CaptureActivity;

import java.util.Date;

/**
 * Point-of-sale screen. Scanning sells the quantity in itemsET, or with the return button
 * returns one unit. It keeps a running total, item count and receipt text, and computes change
 * from the cash tendered.
 */
public class Checkout extends Activity {

	private TextView totalTV, itemsTV, changeTV, receiptTV;

	private EditText itemsET, tenderET;

	private String totalS = "";
	private String changeS = "";
	private String itemsS = "";
	private String receiptstr = "";
	private String itemnostr = "";
	private String scanContent = "";
	/**
	 * Net count of scanned items for this session. A sale adds the whole quantity; a return
	 * subtracts one. It is kept across recreation in onSaveInstanceState.
	 */
	private int items = 0;

	private DBaseConn dbaseConn = new DBaseConn(Checkout.this);

	/**
	 * Total of sale prices for this session. It is kept across recreation in onSaveInstanceState,
	 * along with the labels that show it.
	 */
	private float runningSum = 0;
	
	/**
	 * Chooses which branch onActivityResult takes. It is set just before launching the scanner.
	 */
	private boolean returnflag = false;

	private AdView mAdView;

	// This listener is invoked if the tender EditText field gets changed 
	private TextWatcher tenderChg = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		// The beforeTextChanged event is called before the text has changed
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// This is called to notify you that, somewhere within s, the text has
		// been changed.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//change the cash tender amount into a float and subtract the running
			// total.  Set the output to the change text box
			try{
				// Change = tender - runningSum. For example, a tender of 20 against a running sum
				// of 13.5 shows "6.50". It can be negative when the tender is short.
				String changestr = String.format("%.2f", Float.parseFloat(tenderET.getText().toString()) - runningSum);
				changeTV.setText(changestr);
				changeS = changestr;
			}catch(NumberFormatException nc){ //handles situation of a blank tenderET field
				changeTV.setText("");
				changeS = "";
			}//end try
		}
	}; //end tenderChg TextWatcher
	
	// Listener for the checkout button, scans code
	private View.OnClickListener checkoutClk = new View.OnClickListener() {
		public void onClick(View v) {
			
			returnflag = false;
			
			int xitems = 0;
	
			//try to set xitems to a value, or 0 if blank
			try {
				xitems = Integer.parseInt(itemsET.getText().toString());
			} catch (NumberFormatException nc) { } //end try
			
			// A blank, non-numeric or zero quantity does nothing, so a scan only starts when the
			// quantity is at least 1.
			if (xitems > 0){
				
				Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
				intent.setAction("com.google.zxing.client.android.SCAN");
				intent.putExtra("SAVE_HISTORY", false);
				startActivityForResult(intent, 0);
				
			}//end if
			
		} // end onClick(View v)
	}; // end checkoutClk OnclickListener

	private View.OnClickListener returnClk = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Returns skip the quantity check used by checkout: a return puts back one unit.
			returnflag = true;
			
			Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);
			intent.setAction("com.google.zxing.client.android.SCAN");
			intent.putExtra("SAVE_HISTORY", false);
			startActivityForResult(intent, 0);
		
		} // end onClick(View v)
	}; // end returnClk OnclickListener

	private View.OnClickListener receiptClk = new View.OnClickListener() {
		public void onClick(View v) {

			Intent e_mail = new Intent(Intent.ACTION_SEND);
			e_mail.setType("text/plain");
			e_mail.putExtra(Intent.EXTRA_TEXT, receiptstr);

			startActivity(Intent.createChooser(e_mail, getResources()
					.getString(R.string.emailPickerTitle)));

		} // end onClick(View v)
	}; // end receiptClk OnclickListener

	// Called when the activity is first created
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkout);

		totalTV = (TextView) findViewById(R.id.totalLbl);
		itemsTV = (TextView) findViewById(R.id.itemsLbl);
		changeTV = (TextView) findViewById(R.id.changetxt);
		tenderET = (EditText) findViewById(R.id.cashtendertxt);
		tenderET.addTextChangedListener(tenderChg);
		receiptTV = (TextView) findViewById(R.id.receiptlbl);

		itemsET = (EditText) findViewById(R.id.xitemTxt);
		itemsET.setText("1");

		Button checkoutBtn = (Button) findViewById(R.id.checkoutBtn);
		Button returnBtn = (Button) findViewById(R.id.returnBtn);
		Button receiptBtn = (Button) findViewById(R.id.receiptBtn);

		checkoutBtn.setOnClickListener(checkoutClk);
		returnBtn.setOnClickListener(returnClk);
		receiptBtn.setOnClickListener(receiptClk);

		// Receipt header
		receiptstr = new Date().toString() + "-------------- \n\n";
		receiptTV.setText(receiptstr);
		
		if (savedInstanceState != null) {
			totalTV.setText(savedInstanceState.getString("total"));
			itemsTV.setText(savedInstanceState.getString("items"));
			changeTV.setText(savedInstanceState.getString("change"));
			receiptTV.setText(savedInstanceState.getString("receipt"));
			runningSum = savedInstanceState.getFloat("sum");
			items = savedInstanceState.getInt("count");
		} //end SIS

		mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
  	  	mAdView.setAdSize(AdSize.BANNER);

        TableLayout adtl = (TableLayout) findViewById(R.id.adview);
        adtl.addView(mAdView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
              .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

	}// end onCreate
	
	// SAVE TEXTVIEW CONTENTS
	@Override
	protected void onResume() {
		super.onResume();

		if (mAdView != null) {
    		mAdView.resume();
   		}
   		
		// These copies are what onSaveInstanceState writes out. The totals and receipt are also
		// refreshed after every successful scan.
		totalS = totalTV.getText().toString();
		itemsS = itemsTV.getText().toString();
		changeS = changeTV.getText().toString();
		receiptstr = receiptTV.getText().toString();
	}

	// Store the saved TextView contents
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("total", totalS);
		outState.putString("change", changeS);
		outState.putString("items", itemsS);
		outState.putString("receipt", receiptstr);
		outState.putFloat("sum", runningSum);
		outState.putInt("count", items);

	}
	
	// This handles the barcode scanner result
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Response from barcode scanner
		if (requestCode == 0) {
			
			if (resultCode == RESULT_OK) {
				// scanned barcode
				scanContent = intent.getStringExtra("SCAN_RESULT");
				// Handle successful scan
				if(scanContent != null){
					
					if (!returnflag){
					new AsyncTask<String, Object, Integer>() {

						@Override
						protected Integer doInBackground(String... params) {

							dbaseConn.open();
							// The quantity is parsed on the background thread; checkoutClk
							// only starts the scan for a quantity of at least 1.
							return dbaseConn.sellscanItem(scanContent,
									Integer.parseInt(itemsET.getText()
											.toString()));

						} // end doInBackground

						@Override
						protected void onPostExecute(Integer result) {
							super.onPostExecute(result);

							
							
							// A result of 0 means no stock and -1 means scan error. Any other
							// value is the number of units sold.
							if (result == 0) {
								
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(R.string.nostock),
										Toast.LENGTH_LONG).show();
								
							} else if (result == -1) {
								
								Toast.makeText(
										getApplicationContext(),
										getResources().getString(
												R.string.scanerror),
										Toast.LENGTH_LONG).show();
								
							} else {
								
								dbaseConn.open();
								Cursor resultCursor = dbaseConn
										.itemLookup(scanContent);

								if (resultCursor.moveToFirst()) {

									int PCol = resultCursor
											.getColumnIndex("saleprice");

									for (int x = 1; x <= Integer
											.parseInt(itemsET.getText()
													.toString()); x++) {
										// The sale price is added once per unit. A comma is
										// replaced with a dot so a decimal comma parses, for
										// example "2,50" becomes 2.5.
										runningSum = runningSum
												+ Float.parseFloat(
														(resultCursor
																.getString(PCol))
																.replace(",", "."));
									}// end for

									// get the last sale
									resultCursor.close();
									resultCursor = dbaseConn.getlastSale();
									// Assumes getlastSale returns the sale just recorded. The same
									// row is appended to the receipt once per unit sold.
									resultCursor.moveToFirst();

									for (int i = 0; i < Integer
											.parseInt(itemsET.getText()
													.toString()); i++) {
										receiptstr = receiptstr
												+ resultCursor
														.getColumnName(resultCursor
																.getColumnIndex("_id"))
												+ ": "
												+ resultCursor.getString(resultCursor
														.getColumnIndex("_id"))
												+ ","
												+ resultCursor
														.getColumnName(resultCursor
																.getColumnIndex("itemname"))
												+ ": "
												+ resultCursor.getString(resultCursor
														.getColumnIndex("itemname"))
												+ ","
												+ resultCursor
														.getColumnName(resultCursor
																.getColumnIndex("saleprice"))
												+ ": "
												+ resultCursor.getString(resultCursor
														.getColumnIndex("saleprice"))
												+ "\n";
									}// end for
									resultCursor.close();

									dbaseConn.close();

									items = items
											+ Integer.parseInt(itemsET.getText()
													.toString());
									totalTV.setText(getString(R.string.totallbl,
											runningSum));
									itemsTV.setText(getString(R.string.itemslbl,
											items));

									receiptstr = receiptstr
											+ "\n"
											+ getString(R.string.totallbl,
													runningSum) + "\n";
									receiptTV.setText(receiptstr);

									// SAVE THE TEXTVIEW CONTENTS
									itemsS = itemsTV.getText().toString();
									totalS = totalTV.getText().toString();
									receiptstr = receiptTV.getText()
											.toString();

								}// end if

							} // end else
							
							dbaseConn.close();

						} // end onPostExecute

					}.execute(); // end aSyncTask w/execute method
					
					// return of a scanned item
					} else {
						
						new AsyncTask<String, Object, Integer>() {

							@Override
							protected Integer doInBackground(String... params) {

								dbaseConn.open();
								return dbaseConn.returnscanItem(scanContent);
								
							} // end doInBackground

							@Override
							protected void onPostExecute(Integer result) {
								super.onPostExecute(result);

								
								
								if (result == 0) {
									
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(R.string.nostock),
											Toast.LENGTH_LONG).show();
									
								} else if (result == -1) {
									
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.scanerror),
											Toast.LENGTH_LONG).show();
									
								} else { //we get here if the scan is good
								
									dbaseConn.open();
									Cursor resultCursor = dbaseConn.itemLookup(scanContent);

									if (resultCursor.moveToFirst()) {

										int PCol = resultCursor
												.getColumnIndex("saleprice");

										// The sale price of the one unit returned is subtracted.
										runningSum = runningSum
													+ Float.parseFloat(resultCursor
															.getString(PCol)
															.replace(",", "."))*-1;
										
									   dbaseConn.close();
									   
									} //end if
									resultCursor.close();

									// One unit is returned, so the count drops by one. The receipt
									// text is not updated for returns.
									items = items - 1;
									
									totalTV.setText(getString(R.string.totallbl,
											runningSum));
									itemsTV.setText(getString(R.string.itemslbl,
											items));

									
									// SAVE THE TEXTVIEW CONTENTS
									itemsS = itemsTV.getText().toString();
									totalS = totalTV.getText().toString();

								} //end else
								
								dbaseConn.close();

							} // end onPostExecute

						}.execute(); // end aSyncTask w/execute method						
						
					} //end else to returnflag

				} //end if scanContent is not null

			} // end if RESULT is OK

		} // end if REQUEST_CODE == 0

	} //end onActivityResult
	
	@Override
	public void onPause() {
	    // The ad view is paused before super.onPause and destroyed before super.onDestroy.
	    if (mAdView != null) {
	    	mAdView.pause();
	    }
	    super.onPause();
	}

	@Override
	protected void onDestroy() {
	    if (mAdView != null) {
	    	mAdView.destroy();
	    }
	    super.onDestroy();
	}
	
}// end Checkout(class)
