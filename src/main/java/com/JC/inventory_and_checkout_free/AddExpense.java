/*
 * Records a new expense. The save button needs a non-empty item name, then runs saveItem on a
 * background task that parses the cost, calls insertExpense and finishes the activity when the
 * task returns.
 */
package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddExpense extends Activity 
{

	private EditText categoryET, itemnameET, costET; 
	String scanContent="";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.addexpense);
        
        categoryET = (EditText) findViewById(R.id.categoryET);
        itemnameET = (EditText) findViewById(R.id.itemET);
        costET = (EditText) findViewById(R.id.costET);

        Button saveItemBtn = (Button) findViewById(R.id.saveItemBtn);
        saveItemBtn.setOnClickListener(addeditItem);

	}//end onCreate

	public OnClickListener  addeditItem = new OnClickListener() 
    {
       @Override
       public void onClick(View v) 
       {
    	   // Only the item name is checked; an empty category is saved as "".
    	   if(itemnameET.getText().length()>0)
    	   {
    	       AsyncTask<Object, Object, Object> saveItemTask = 
    	    		   new AsyncTask<Object, Object, Object>()
    	    		   {
    	    			   @Override
    	    			   protected Object doInBackground(Object... params) 
    	    			   {
    	    				   saveItem(); // save expense to the database
    	    				   return null;
    	    			   } 
    
    	    			   @Override
    	    			   protected void onPostExecute(Object result) 
    	    			   {
    	    				   // Runs after saveItem returns, even if the insert was skipped.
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
     * Empty cost text is stored as 0; "4.99" becomes 4.99f.
     */
    private void saveItem()
    {
 	   DBaseConn dbaseConn = new DBaseConn(this);
 	   float cost=0;
 	   
   //try/catch looking for conversion errors
   try
   {
  	  // Text such as "4,99" throws NumberFormatException, the empty catch swallows it, and no
  	  // expense is inserted.
  	  if(costET.getText().length()<1) cost=0;
  	  else cost = Float.parseFloat(costET.getText().toString());

  	  // insert a new expense
  	  dbaseConn.insertExpense(
  	    	categoryET.getText().toString(),
  	    	itemnameET.getText().toString(),
  	    	cost);
   }
   catch(Exception e)
   {
   }
    }
}// end AddExpense
