package com.JC.inventory_and_checkout_free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.client.android.CaptureActivity;

public class Menu extends Activity {
	
	Intent load;
	String scanContent=""; 
	DBaseConn database = new DBaseConn(this); 
	TextView keywordTV;
	private AdView mAdView;
	
	final int CAMERA_PERMISSION=0;
	final int WRITE_EX_STORAGE=1;
	final int READ_EX_STORAGE=2;
	// set once the camera has been asked for, so a denial is not asked again in a loop
	boolean cameraAsked=false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkPermissions();
	}
	   
	/**
	 * Requests are made one permission at a time with separate codes; when a rationale should be
	 * shown nothing is requested and nothing is shown, so that permission stays ungranted until a
	 * later call. The storage requests wait for the camera's answer, which calls this again.
	 */
	void checkPermissions() {
		if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && !cameraAsked) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
            } else {
                // No explanation needed, we can request the permission.
                cameraAsked = true;
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},CAMERA_PERMISSION);
                return;
            }
        }
		
		if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EX_STORAGE);
            }
        }
		
		if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},READ_EX_STORAGE);
            }
        }
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Camera results always re-run checkPermissions whether granted or denied, which moves
            // on to the storage checks; the storage results trigger nothing further.
            case CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                	checkPermissions();
                } else {
                	// On denial this moves on to the storage checks; the camera is not asked again.
                	checkPermissions();
                    // permission denied
                }
                return;
            }
        case WRITE_EX_STORAGE: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
            } else {
                // permission denied
            }
            return;
	        }
        case READ_EX_STORAGE: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
            } else {
                // permission denied
            }
            return;
        }
        }
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Landscape gets the menuh layout and every other orientation falls back to menu.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			// The layout is set here rather than in onCreate so each resume rebuilds the view tree
			// and rebinds all buttons; the listeners below must be reattached after every
			// setContentView.
			setContentView(R.layout.menuh);
		}else{
			setContentView(R.layout.menu);
		}
	
		
		
		//get buttons
		Button viewItemButton = (Button) findViewById(R.id.viewitemBtn);
		Button newItemButton  = (Button) findViewById(R.id.newitemBtn);
		Button viewSalesButton = (Button) findViewById(R.id.viewsalesBtn);
		Button manageButton = (Button) findViewById(R.id.manageBtn);
		Button checkoutButton = (Button) findViewById(R.id.checkoutBtn);
		Button lookupButton = (Button) findViewById(R.id.itemlookuptn);
		Button businessButton = (Button) findViewById(R.id.businessBtn);
		Button upgradeButton = (Button) findViewById(R.id.upgradeBtn);
		Button bynameButton = (Button) findViewById(R.id.bynamebtn);
		
		//set buttons
		viewItemButton.setOnClickListener(viewItem);
		newItemButton.setOnClickListener(newItem);
		viewSalesButton.setOnClickListener(viewSales);
		manageButton.setOnClickListener(manageclk);
		checkoutButton.setOnClickListener(checkoutClk);
		lookupButton.setOnClickListener(lookupclk);
		businessButton.setOnClickListener(businessclk);
		upgradeButton.setOnClickListener(upgradeClk);
		bynameButton.setOnClickListener(bynameClk);
		
		// Resume the existing AdView, or create one and load a request.
   	     if(mAdView != null){
			mAdView.resume(); 
			// the new layout gets the existing banner
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
			((TableLayout) findViewById(R.id.adview)).addView(mAdView);
   	     }else{
   	     	mAdView = new AdView(this);
   		    mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
   		    mAdView.setAdSize(AdSize.BANNER);
   		    // Requires a TableLayout with id adview in both menu and menuh, or this cast or
   		    // addView fails on first resume in that orientation.
   		    TableLayout layout = (TableLayout)findViewById(R.id.adview);
   		    layout.addView(mAdView);
   		 
   			AdRequest adRequest = new AdRequest.Builder().build();
   			mAdView.loadAd(adRequest);
   	     }
   	     

	}
	
	//scan an item barcode
		private View.OnClickListener lookupclk = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the bundled zxing scanner with history saving off; request code 0 is the
				// one onActivityResult matches.
				Intent intent = new Intent(getApplicationContext(),CaptureActivity.class);
			    intent.setAction("com.google.zxing.client.android.SCAN");
			    intent.putExtra("SAVE_HISTORY",false);
			    startActivityForResult(intent, 0);
				
			}
		};
		//checkout activity
			private View.OnClickListener checkoutClk = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					load = new Intent(Menu.this,Checkout.class);
					startActivity(load);
				}
			};
	
			//manage activity
			private View.OnClickListener manageclk = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					load = new Intent(Menu.this,Manage.class);
					startActivity(load);
				}
			};
			
			//business activity
			private View.OnClickListener businessclk = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					load = new Intent(Menu.this,Business.class);
					startActivity(load);
				}
			};
			
			//view item menu clk
			private View.OnClickListener viewItem = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					load = new Intent(Menu.this,Items.class);
					// An empty byname value is what the search dialog sends when the keyword is
					// blank, so both paths open Items the same way.
					load.putExtra("byname", "");
					startActivity(load);
				}
			};
			
			//search items by name
			private View.OnClickListener bynameClk = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialogBox = new AlertDialog.Builder(Menu.this);
			        View bynamedialog = getLayoutInflater().inflate(R.layout.bynamepopup,null);
			        dialogBox.setView(bynamedialog);
				  
			       keywordTV = (EditText) bynamedialog.findViewById(R.id.keywordTV);
			
				  dialogBox.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
					   public void onClick(DialogInterface dialog, int whichButton){  		 
						   
							    load = new Intent(Menu.this,Items.class);
							    // keywordTV is a field reassigned on every dialog build, so this
							    // reads the field from the dialog built by this click.
							    load.putExtra("byname",keywordTV.getText().toString());
							    startActivity(load);
							
					   }
				  });
				  dialogBox.show();
					
				}
			};
			
			//add new item
			private View.OnClickListener newItem = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					load = new Intent(Menu.this,AddEditItem.class);
					startActivity(load);
				}
			};
			
			//view sales
			private View.OnClickListener viewSales = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					load = new Intent(Menu.this,Sales.class);
					startActivity(load);
				}
			};
			
			//go to get full version
			private View.OnClickListener upgradeClk = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent getapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.JC.inventory_and_checkout_250"));
		    		startActivity(getapp);
				}
			};
	
			
			
			//open the scanned item
		    @Override
		    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	            // Cancelled scans and other request codes are ignored.
	            if (requestCode == 0) {
	                    if (resultCode == RESULT_OK) {
	                            scanContent = intent.getStringExtra("SCAN_RESULT");
	                            //loaditem
	                            if(scanContent!=null){
	                            	Intent itemrec = new Intent(Menu.this,ViewItem.class);
	                            	// An empty row_id with itemno set means ViewItem is opened by
	                            	// scanned item number rather than by database row.
	                            	itemrec.putExtra("row_id", "");
	                            	itemrec.putExtra("itemno",scanContent);
	                            	startActivity(itemrec);
	                            }
	                    } 
	            }
	    }
		
		
		@Override
		public void onPause(){
			  // Pause the AdView.
		      if(mAdView != null){
					mAdView.pause();
		      }
		      super.onPause();
		}
	  
		
		@Override
		protected void onDestroy(){
		  // Destroy the AdView.
		    if(mAdView != null){
		      mAdView.destroy();
		    }
		    super.onDestroy();
		}

		
}
