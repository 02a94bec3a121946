/*
 * Lets the user create or edit an inventory item, with an optional picture from the gallery.
 * onCreate binds the fields, fills them from the Intent extras and wires clicks: scanning uses
 * request code 0 to fill the item number, and tapping the picture field opens the gallery (request
 * code 1), whose result is resolved to a file path stored in picPath. Saving needs a non-empty
 * item name and runs saveItem on a background task, which compresses the picture to JPEG bytes and
 * then calls insertItem when there are no extras, or else updateItem or updateItemno. The activity
 * finishes when the task returns.
 */
package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AddEditItem extends Activity 
{

	/**
	 * picET only shows the chosen path and is not filled in edit mode, so an edit that picks no
	 * new picture saves a null image.
	 */
	private EditText itemNoET, itemnameET, unitcostET, salepriceET, instockET, colorET, storelocationET, vendorET,picET; 
	private long rowID;
	/**
	 * Filled from the "itemno" extra and "" otherwise; saveItem tests it to choose the update
	 * call.
	 */
	private String itemNo="";
	String scanContent="";
	/**
	 * Empty until a gallery pick succeeds; saveItem decodes the file at this path.
	 */
	private String picPath="";
	
	//request code for the image picker
	private static final int FILECHOOSER_RESULTCODE = 1;  
	
    private OnClickListener choosepic = new View.OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
          openFileChooser();
       }
    };
    
    private OnClickListener  scanitemClk = new OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
           Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);intent.setAction("com.google.zxing.client.android.SCAN");
           intent.putExtra("SAVE_HISTORY", false);
           startActivityForResult(intent, 0);
       }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.additem);
        
        itemNoET = (EditText) findViewById(R.id.itemnoET);
        itemnameET = (EditText) findViewById(R.id.itemnameET);
        vendorET = (EditText) findViewById(R.id.vendorET);
        unitcostET = (EditText) findViewById(R.id.unitcostET);
        salepriceET = (EditText) findViewById(R.id.salepriceET);
        instockET = (EditText) findViewById(R.id.instockET);
        colorET = (EditText) findViewById(R.id.colorET);
        storelocationET = (EditText) findViewById(R.id.storelocationET);
        picET = (EditText) findViewById(R.id.picET);
        // Tapping the picture field opens the gallery instead of taking typed input.
        picET.setOnClickListener(choosepic);
        
        Bundle extras = getIntent().getExtras();
		if (extras != null)
	    {
			rowID = extras.getLong("row_id");
			// The two-argument getString returns "" when "itemno" is missing, so itemNo is never
			// null.
			itemNo = extras.getString("itemno", "");
			itemNoET.setText(extras.getString("itemnoB"));
			itemnameET.setText(extras.getString("itemnameB"));
			vendorET.setText(extras.getString("vendorB"));
			unitcostET.setText(extras.getString("unitcostB"));
			salepriceET.setText(extras.getString("salepriceB"));
			instockET.setText(extras.getString("instockB"));
			colorET.setText(extras.getString("colorB"));
			storelocationET.setText(extras.getString("storelocationB"));
		}
        
        Button saveItemBtn = (Button) findViewById(R.id.saveItemBtn);
        saveItemBtn.setOnClickListener(addeditItem);
        
        Button scanitemBtn = (Button) findViewById(R.id.scanitemBtn);
        scanitemBtn.setOnClickListener(scanitemClk);
	}//end onCreate

	   //pick an image from the gallery
	   public void openFileChooser() 
	   {
	        // ACTION_PICK on the external images collection returns the content URI of the chosen
	        // image.
	        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        startActivityForResult(intent, FILECHOOSER_RESULTCODE);
	   }//end openFileChooser
	   
   //handles scan results and picked images
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
      // Scan result: same handling as in the backorder screen.
      if (requestCode == 0) 
      {
        if (resultCode == RESULT_OK)
        {
        	scanContent = intent.getStringExtra("SCAN_RESULT");
        	itemNoET.setText(scanContent);
        }
      }

      // A cancelled pick leaves uri null, so the query throws and the empty catch keeps the old
      // path; a cursor that was opened is closed there.
      if (requestCode == FILECHOOSER_RESULTCODE) 
      {
          Cursor cursor = null;
          try
          {
              Uri uri = null;
              if (intent != null && resultCode == Activity.RESULT_OK) 
            	      uri = intent.getData();
              
              // Projects only the DATA column, which holds the image's file path.
              cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
              int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
              // If the query returns no rows, getString below throws and the catch keeps the
              // previous path.
              cursor.moveToFirst();

              // saveItem decodes picPath; picET only displays the same path.
              picPath=cursor.getString(column_index);
              picET.setText(cursor.getString(column_index));
              cursor.close();
          }//end try
          catch(Exception e)
          {
              if (cursor != null) cursor.close();
          }
        }
   }//end onActivityResult
    
	public OnClickListener  addeditItem = new OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
    	   // Only the item name is required; empty number fields become 0.
    	   if(itemnameET.getText().length()>0)
    	   {
    	       AsyncTask<Object, Object, Object> saveItemTask = 
    	    		   new AsyncTask<Object, Object, Object>()
    	    		   {
    	    			   @Override
    	    			   protected Object doInBackground(Object... params) 
    	    			   {
    	    				   saveItem(); // save item to the database
    	    				   return null;
    	    			   } 
    
    	    			   @Override
    	    			   protected void onPostExecute(Object result) 
    	    			   {
    	    				   finish(); // return to the previous Activity
    	    			   }//end onPostExecute
    	    		   }; //end AsyncTask

    	      saveItemTask.execute((Object[]) null); 
    	   }
    	   else
    	   {
    	       Toast.makeText(getApplicationContext(), getResources().getString(R.string.savingItemError), Toast.LENGTH_LONG).show();
    	   }
       }//end onClick
    };//end View.OnClickListener 
	
    /**
     * Runs on the background thread and uses the extras null test to choose insert or update, just
     * as onCreate does.
     */
    private void saveItem()
    {
	   
 	   DBaseConn dbaseConn = new DBaseConn(this);

 	   Bundle extras = getIntent().getExtras();
 	   float unitcost,saleprice;
 	   int instock;
 	   // Stays null when no picture was picked or decoding fails, and the null goes to the
 	   // database call.
 	   byte[] imageInMemory=null;
 	   
	   if(extras == null)
 	   {
			   
           Bitmap bm = null;
           //decode file
           try
           {
        	 // decodeFile returns null for an empty or unreadable path; compress then throws, the
        	 // catch swallows it, and the item is still saved without a picture.
        	 bm= BitmapFactory.decodeFile(picPath);
       	     ByteArrayOutputStream outStream = new ByteArrayOutputStream();
       	     // Re-encodes as JPEG at quality 45 on the 0 to 100 scale, giving a smaller byte array
       	     // than full quality.
       	     bm.compress(Bitmap.CompressFormat.JPEG, 45, outStream);
       	     //keep the compressed bytes
       	     imageInMemory = outStream.toByteArray();
       	     // Sent after imageInMemory is set, so an exception here does not lose the compressed
       	     // bytes.
       	     sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
    		 Uri.parse("file://" + Environment.getExternalStorageDirectory())));
 	      }
           catch(Exception err)
           {
           }
	   //try/catch looking for conversion errors
	   try
	   {
		  // Empty gives 0 and "2.50" gives 2.5f; a non-numeric entry in any of these three fields
		  // throws, and the catch skips the insert.
		  if(unitcostET.getText().length()<1) unitcost=0;
		  else unitcost = Float.parseFloat(unitcostET.getText().toString());
		  if(salepriceET.getText().length()<1) saleprice=0;
		  else saleprice = Float.parseFloat(salepriceET.getText().toString());
		  if(instockET.getText().length()<1) instock=0;
		  else instock=Integer.parseInt(instockET.getText().toString());
		  
	 	  // insert a new item
	 	      dbaseConn.open();
	 	      // Runs between the explicit open and close calls, after all parsing has succeeded.
	 	      dbaseConn.insertItem(
	 	    		 itemNoET.getText().toString(), itemnameET.getText().toString(),vendorET.getText().toString(),unitcost,saleprice,instock,colorET.getText().toString(),storelocationET.getText().toString(),
	 	    		 imageInMemory);
	 	      dbaseConn.close();
		   }
		   catch(Exception e)
		   {
		   }
 	   }
 	   //update
 	   else
 	   {
           // Same compression as the insert path.
           Bitmap bm = null;
           //decode file
           try
           {
        	 bm= BitmapFactory.decodeFile(picPath);
       	     ByteArrayOutputStream outStream = new ByteArrayOutputStream();
       	     bm.compress(Bitmap.CompressFormat.JPEG, 45, outStream);
       	     //keep the compressed bytes
       	     imageInMemory = outStream.toByteArray();
        	 // After compressing, deletes the picked file; File.delete returns false instead of
        	 // throwing, so the update still runs when it fails.
        	 File file = new File(picPath);
        	 file.delete();
       	     sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
    		 Uri.parse("file://" + Environment.getExternalStorageDirectory())));
 	      }
           catch(Exception err)
           {
           }
		   //try/catch looking for conversion errors
		   try
		   {
			  // Same parsing as the insert path; a bad number skips the update.
			  if(unitcostET.getText().length()<1) unitcost=0;
			  else unitcost = Float.parseFloat(unitcostET.getText().toString());
			  if(salepriceET.getText().length()<1) saleprice=0;
			  else saleprice = Float.parseFloat(salepriceET.getText().toString());
			  if(instockET.getText().length()<1) instock=0;
			  else instock=Integer.parseInt(instockET.getText().toString());

 			  // itemNo is "" unless the caller passed a non-empty "itemno", so the default
 			  // update targets rowID.
 			  if(itemNo.equals(""))
 				 dbaseConn.updateItem(
 						rowID, itemNoET.getText().toString(), itemnameET.getText().toString(),vendorET.getText().toString(),unitcost,saleprice,instock,colorET.getText().toString(),storelocationET.getText().toString(),
 						imageInMemory);
 			  else
 				 dbaseConn.updateItemno(
 					  itemNoET.getText().toString(), itemnameET.getText().toString(),vendorET.getText().toString(),unitcost,saleprice,instock,colorET.getText().toString(),storelocationET.getText().toString(),
 					  imageInMemory);
 		   }
 		   catch(Exception e)
 		   {
 		   }
       }//end else
    }
    
}// end AddEditItem
