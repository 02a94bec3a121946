/*
 * Lets the user create or edit a backorder. onCreate binds six text fields, fills them from the
 * launching Intent's extras when there are any, and wires the save, scan and date-field clicks.
 * Scanning starts the barcode CaptureActivity with request code 0, and onActivityResult copies the
 * returned text into the item-number field. Tapping either date field shows a date-picker
 * DialogFragment that writes the chosen date back into that field as yyyyMMdd. Saving needs a
 * non-empty item name; saveItem then runs on a background task, inserting when the Intent has no
 * extras and otherwise updating row "row_id", and the activity finishes when the task returns.
 */
package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;

import java.util.Calendar;

public class AddEditBackOrder extends Activity 
{

	private EditText itemNoET, itemnameET, unitcostET, unitsorderedET, orderdateET, arrivedateET; 
	/**
	 * Set only when the Intent has extras; getLong returns 0 when "row_id" is absent, and the
	 * update then targets that row.
	 */
	private long rowID;
	/**
	 * Holds the text of the last successful barcode scan.
	 */
	String scanContent="";
	/**
	 * Opens the order-date picker; toClk below does the same for the arrival date.
	 */
	private OnClickListener  fromClk = new OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
    	  fromDate(v);
       }
    };
    
    private OnClickListener  toClk = new OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
    	  toDate(v);
       }
    };

    
    private OnClickListener  scanitemClk = new OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
           // Starts the bundled scanner with the SCAN action; request code 0 is the value
           // onActivityResult checks.
           Intent intent = new Intent(getApplicationContext(), CaptureActivity.class);intent.setAction("com.google.zxing.client.android.SCAN");
           // Asks the scanner not to record this scan in its history.
           intent.putExtra("SAVE_HISTORY", false);
           startActivityForResult(intent, 0);
       }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.addeditbackorder);
        
        itemNoET = (EditText) findViewById(R.id.itemnoET);
        itemnameET = (EditText) findViewById(R.id.itemnameET);
        unitcostET = (EditText) findViewById(R.id.unitcostET);
        unitsorderedET = (EditText) findViewById(R.id.unitsorderedET);
        orderdateET = (EditText) findViewById(R.id.orderdatetET);
        arrivedateET = (EditText) findViewById(R.id.arrivedateET);
        
        // A tap on a date field opens a picker, which then sets the field's text.
        orderdateET.setOnClickListener(fromClk);
        arrivedateET.setOnClickListener(toClk);
        
        // Any extras at all put the screen in edit mode, because saveItem repeats this null test
        // to choose update over insert.
        Bundle extras = getIntent().getExtras();
		if (extras != null)
	    {
			rowID = extras.getLong("row_id");
			itemNoET.setText(extras.getString("itemnoB"));
			itemnameET.setText(extras.getString("itemnameB"));
			unitcostET.setText(extras.getString("unitcostB"));
			unitsorderedET.setText(extras.getString("unitsorderedB"));
			orderdateET.setText(extras.getString("orderdateB"));
			arrivedateET.setText(extras.getString("arrivedateB"));
		}
        
        Button saveItemBtn = (Button) findViewById(R.id.saveItemBtn);
        saveItemBtn.setOnClickListener(addeditItem);
        
        Button scanitemBtn = (Button) findViewById(R.id.scanitemBtn);
        scanitemBtn.setOnClickListener(scanitemClk);
	}//end onCreate

	/**
	 * Only request code 0 with RESULT_OK changes the form, so a cancelled scan leaves the item
	 * number as it was.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
      if (requestCode == 0) 
      {
        if (resultCode == RESULT_OK)
        {
        	scanContent = intent.getStringExtra("SCAN_RESULT");
        	itemNoET.setText(scanContent);
        }
      }
    }
    
	public OnClickListener  addeditItem = new OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
    	   // Only the item name is required; empty number fields are saved as 0.
    	   if(itemnameET.getText().length()>0)
    	   {
    	       // The database write runs off the UI thread, and finish in onPostExecute closes the
    	       // screen once saveItem returns, whether or not the write happened.
    	       AsyncTask<Object, Object, Object> saveItemTask = 
    	    		   new AsyncTask<Object, Object, Object>()
    	    		   {
    	    			   @Override
    	    			   protected Object doInBackground(Object... params) 
    	    			   {
    	    				   saveItem(); // save backorder to the database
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
     * Reads the Intent extras again to choose insert or update, and reads the field text on the
     * background thread.
     */
    private void saveItem()
    {
 	   DBaseConn dbaseConn = new DBaseConn(this);
 	   Bundle extras = getIntent().getExtras();
 	   float unitcost=0;
 	   int unitsordered=0;
 	   

 	   
	   if(extras == null)
 	   {
		   //try/catch looking for conversion errors
		   try
		   {
			  // Empty text gives 0, "12.5" gives 12.5f, and text such as "abc" throws
			  // NumberFormatException, which the catch swallows, so nothing is inserted.
			  if(unitcostET.getText().length()<1) unitcost=0;
			  else unitcost = Float.parseFloat(unitcostET.getText().toString());
			  
			  // "3" gives 3, while "3.5" throws, so a fractional quantity blocks the whole insert.
			  if(unitsorderedET.getText().length()<1) unitsordered=0;
			  else unitsordered=Integer.parseInt(unitsorderedET.getText().toString());
			  
	 	      // insert a new backorder
	 	      dbaseConn.insertBackorder(
	 	    		  itemNoET.getText().toString(),
	 	    		  itemnameET.getText().toString(),
	 	    		  unitcost,
	 	    		  unitsordered,
	 	    		  orderdateET.getText().toString(),
	 	    		  arrivedateET.getText().toString());
		   }
 		   catch(Exception e)
 		   {
 		   }
 	   }
 	   //update
 	   else
 	   {
		   //try/catch looking for conversion errors
		   try
		   {
			  // Same parsing as the insert path; a parse error here skips the update.
			  if(unitcostET.getText().length()<1) unitcost=0;
			  else unitcost = Float.parseFloat(unitcostET.getText().toString());
			  
			  if(unitsorderedET.getText().length()<1) unitsordered=0;
			  else unitsordered=Integer.parseInt(unitsorderedET.getText().toString());
			  
 			  // Overwrites every column of the row picked by rowID with the current field values.
 			  dbaseConn.updateBackorder(
 					  rowID,
	 	    		  itemNoET.getText().toString(),
	 	    		  itemnameET.getText().toString(),
	 	    		  unitcost,
	 	    		  unitsordered,
	 	    		  orderdateET.getText().toString(),
	 	    		  arrivedateET.getText().toString());
 		   }
 		   catch(Exception e)
 		   {
 		   }
       }//end else
    }
    
    // set edittext widget with date from datepicker dialog
    public void fromDate(View v)
	{
    	// A new fragment is built on each tap and shown with an empty tag.
    	fromPicker datePickerDialog = new fromPicker();
		datePickerDialog.show(getFragmentManager(), "");
	}//end fromDate
	
    /**
     * The fragment is static, so it keeps no hidden reference to the activity; it reaches the date
     * field by casting getActivity().
     */
    public static class fromPicker extends DialogFragment implements OnDateSetListener {

       	@Override
       	 public Dialog onCreateDialog(Bundle savedInstanceState) {
       	    
       	    // The picker always opens on today's date, not on the date already in the field.
       	    final Calendar calendar = Calendar.getInstance();
       	    int year = calendar.get(Calendar.YEAR);
       	    int month = calendar.get(Calendar.MONTH);
       	    int day = calendar.get(Calendar.DAY_OF_MONTH);
       	    
       	    return new DatePickerDialog(
       	    		   getActivity(), this, year, month, day);
       	 }//end onCreateDialog

       	/**
       	 * For month index 8 and day 7, month becomes 9, both pad to "09" and "07", and the field
       	 * gets the year followed by "0907".
       	 */
       	@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// fill the date field as yyyyMMdd
			month=month+1; // month is 0 based
			// pad month and day to 2 characters
			String monthST=String.valueOf(month);
			String dayST = String.valueOf(day);
			// Pads only one-digit values, so 10 to 12 and 10 to 31 stay as they are.
			if(monthST.length()<2) monthST="0"+String.valueOf(month);
			if(dayST.length()<2) dayST="0"+String.valueOf(day);
			
			((AddEditBackOrder) getActivity()).orderdateET.setText(String.valueOf(year)+monthST+dayST);		
		}//end onDateSet
    }//end fromPicker 
    
    // set edittext widget with date from datepicker dialog
    public void toDate(View v)
	{
    	// Same flow as fromDate, but for the arrival-date field.
    	toPicker datePickerDialog = new toPicker();
		datePickerDialog.show(getFragmentManager(), "");
	}//end toDate
	
    /**
     * Matches fromPicker except that it writes arrivedateET.
     */
    public static class toPicker extends DialogFragment implements OnDateSetListener {

       	@Override
       	 public Dialog onCreateDialog(Bundle savedInstanceState) {
       	    
       	    // Also opens on today's date.
       	    final Calendar calendar = Calendar.getInstance();
       	    int year = calendar.get(Calendar.YEAR);
       	    int month = calendar.get(Calendar.MONTH);
       	    int day = calendar.get(Calendar.DAY_OF_MONTH);
       	    
       	    return new DatePickerDialog(
       	    		   getActivity(), this, year, month, day);
       	 }//end onCreateDialog

       	/**
       	 * Builds the same yyyyMMdd string as fromPicker.
       	 */
       	@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// fill the date field as yyyyMMdd
			month=month+1; // month is 0 based
			// pad month and day to 2 characters
			String monthST=String.valueOf(month);
			String dayST = String.valueOf(day);
			if(monthST.length()<2) monthST="0"+String.valueOf(month);
			if(dayST.length()<2) dayST="0"+String.valueOf(day);
			
			((AddEditBackOrder) getActivity()).arrivedateET.setText(String.valueOf(year)+monthST+dayST);		
		}//end onDateSet
    }//end toPicker 
    
}// end AddEditBackOrder
