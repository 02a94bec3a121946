package com.JC.inventory_and_checkout_free;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class Manage extends Activity {
	Button exportinvbtn, importinvbtn, importtemplatebtn;
	private final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Set in onActivityResult before the import task starts; the task reads it in the background.
	 */
	private String filePath = "";

	EditText cleardate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage);

		// initialize buttons
		Button clrSalesBtn = (Button) findViewById(R.id.clrsalesBtn);
		Button clrExpBtn = (Button) findViewById(R.id.clrexpBtn);
		exportinvbtn = (Button) findViewById(R.id.exportinvBtn);
		importinvbtn = (Button) findViewById(R.id.importinvBtn);
		importtemplatebtn = (Button) findViewById(R.id.importTemplateBtn);

		// set click listeners for the buttons
		clrSalesBtn.setOnClickListener(clrsalesclk);
		clrExpBtn.setOnClickListener(clrexpclk);
		exportinvbtn.setOnClickListener(exportinvclk);
		importinvbtn.setOnClickListener(importinvclk);
		importtemplatebtn.setOnClickListener(importtemplateclk);

		// set date picker for the clear date
		cleardate = (EditText) findViewById(R.id.beforedate);
		cleardate.setOnClickListener(clearClk);

	} // end onCreate method

	// opens the date picker for the clear date
	private View.OnClickListener clearClk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			clearDate(v);
		}
	};

	// copies items to csv file and email the file
	private View.OnClickListener exportinvclk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// call async task that gets values from the database
			AsyncTask<Object, Object, Cursor> inventoryExport = new AsyncTask<Object, Object, Cursor>() {
				// create database connection object
				DBaseConn dbaseConn = new DBaseConn(Manage.this);

				// get cursor for the items
				protected Cursor doInBackground(Object... params) {

					// Runs off the UI thread; the cursor is used and closed in onPostExecute.
					return dbaseConn.exportItems();
				}

				@Override
				protected void onPostExecute(Cursor itemlist) {
					super.onPostExecute(itemlist);

					// get column indexes
					itemlist.moveToLast();
					// The do-while below writes the current row before moving on, so the cursor
					// must sit on the first row before the loop; an empty result never reaches the
					// loop because of the count check.
					itemlist.moveToFirst();
					final int idcol = itemlist.getColumnIndex("_id");
					final int itemnocol = itemlist.getColumnIndex("itemno");
					final int itemnamecol = itemlist
							.getColumnIndex("itemname");
					final int vendorcol = itemlist.getColumnIndex("vendor");
					final int unitcostcol = itemlist.getColumnIndex("unitcost");
					final int salepricecol = itemlist.getColumnIndex("saleprice");
					final int stockcol = itemlist.getColumnIndex("stock");
					final int colorcol = itemlist.getColumnIndex("color");
					final int storelocationcol = itemlist
							.getColumnIndex("storelocation");

					// check if there is data
					if (itemlist.getCount() > 0) {
						// get sd card location
						File sdcard = Environment.getExternalStorageDirectory();

						// get path of sdcard
						String dir = sdcard.getAbsolutePath();

						// set file and folder name
						File file = new File(dir + "/Download/inventoryData.csv");

						// create the file

						try {
							// The result is ignored: FileWriter creates or truncates the file
							// anyway, so an earlier export is overwritten and a failure surfaces
							// as the IOException below.
							file.createNewFile();
						} catch (IOException e1) {
						}

						// write to file
						FileWriter outWriter = null;
						try {
							// text to write to the file
							outWriter = new FileWriter(file);
							// Header columns must stay in the same order as the values written for
							// each row. Nothing is quoted, so a comma inside a value shifts every
							// later column.
							outWriter.write(getResources().getString(R.string.idcol) + "," + getResources().getString(R.string.itemnocol)
									+ ","
									+ getResources().getString(R.string.itemnamecol) + ","
									+ getResources().getString(R.string.vendorcol) + ","
									+ getResources().getString(R.string.unitcostcol) + ","
									+ getResources().getString(R.string.salepricecol) + ","
									+ getResources().getString(R.string.stockcol) + ","
									+ getResources().getString(R.string.colorcol) + ","
									+ getResources().getString(R.string.storelocationcol) + "\n");

							// for each in the cursor write to file
							do {
								outWriter.write((itemlist.getString(idcol)
										+ ","
										+ itemlist.getString(itemnocol)
										+ ","
										+ itemlist.getString(itemnamecol)
										+ ","
										+ itemlist.getString(vendorcol)
										+ ","
										+ itemlist.getString(unitcostcol)
										+ ","
										+ itemlist.getString(salepricecol)
										+ ","
										+ itemlist.getString(stockcol)
										+ ","
										+ itemlist.getString(colorcol)
										+ ","
										+ itemlist.getString(storelocationcol) + "\n")); // add
																							// the
																							// actual
																							// data

								itemlist.moveToNext();

							} while (!itemlist.isAfterLast());

							// close the stream
							outWriter.close();

						} catch (IOException e) {
							// nothing is shared when the file could not be written
							try {
								// The writer is closed before returning so the file handle is
								// released, and the share step is skipped.
								if (outWriter != null) outWriter.close();
							} catch (IOException e2) {
							}
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.writeerror), Toast.LENGTH_LONG)
									.show();
							itemlist.close();
							dbaseConn.close();
							return;
						}

						// set the path where the file was created

						File filelocation = new File(
								Environment.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/Download/inventoryData.csv");

						// parse the uri
						Uri path = Uri.fromFile(filelocation);

						// create email intent
						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);

						emailIntent.setType("text/plain");
						emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, path);

						// start email process
						startActivity(Intent
                                .createChooser(emailIntent, getResources().getString(R.string.emailPickerTitle)));

						// startActivity returns at once, so the cursor and connection are closed
						// while the chooser may still be open; only the file on disk is shared.
						itemlist.close();
                        dbaseConn.close();

						// alert the user
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.outputMsg), Toast.LENGTH_LONG)
								.show();
					} else {
						// With no rows no file is written or shared; the cursor and connection are
						// still closed.
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.nodataMsg), Toast.LENGTH_LONG)
								.show();
						itemlist.close();
						dbaseConn.close();
					}

				}

			};
			// execute inventoryExport Async Task
			inventoryExport.execute();
		}
	};

	// open file chooser dialog to select and import the inventory file
	private View.OnClickListener importinvclk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
            openFileChooser();
		}
	};

    // method to open file chooser to select the import file
    public void openFileChooser() {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        File dir = getExternalFilesDir(null);
        // The authority, package name plus ".provider", must match a provider declared for this
        // app and the directory must be one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri fileuri = FileProvider.getUriForFile(this, (getApplicationContext().getPackageName() + ".provider"), dir);

        fileIntent.setDataAndType(fileuri, "*/*");
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fileIntent.addCategory(Intent.CATEGORY_DEFAULT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result returns to onActivityResult under FILECHOOSER_RESULTCODE.
        startActivityForResult(fileIntent, FILECHOOSER_RESULTCODE);

    }

	// set file path and call async task to import inventory items
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			try {
				// A cancelled pick or missing data leaves the Uri null.
				Uri result = data == null || resultCode != RESULT_OK ? null
						: data.getData();
				filePath = PathUtils.getPath(getApplicationContext(), result);
				// a picked file with no path on this device cannot be read
				if (filePath == null)
					throw new FileNotFoundException(result.toString());

				// call this task to import the inventory items
				AsyncTask<Object, Object, Integer> importinventory = new AsyncTask<Object, Object, Integer>() {
					// create database connection object
					DBaseConn dbaseConn = new DBaseConn(Manage.this);

					protected Integer doInBackground(Object... params) {
						try {
							return dbaseConn.importInventory(filePath);
						} catch (FileNotFoundException e) {
							// A missing file maps to 5, which shows the same error as 1.
							return 5;
						}

					}

					@Override
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);

						// check the result code
						switch (result) {
						// Any code other than 0, 1 or 5 shows no message.
						case 0:

							// alert user of completion
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.imported),
									Toast.LENGTH_LONG).show();

							break;
						case 5:
						case 1:
							// error message if something went wrong, or if the file is not found
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.importerror),
									Toast.LENGTH_LONG).show();

							// reenable the button
							importinvbtn.setVisibility(View.VISIBLE);

							break;
						}

					}

				};

				// execute importinventory Async Task
				importinventory.execute();
			} catch (Exception ex) {
				// a cancelled pick imports nothing and needs no message
				if (resultCode == RESULT_OK)
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.importerror),
							Toast.LENGTH_LONG).show();
			}
		}
	}

	// method to clear out all sales before the selected date
	private View.OnClickListener clrsalesclk = new View.OnClickListener() {

		// The clear only runs when the date field holds more than seven characters; the picker
		// writes a four-digit year followed by a two-digit month and day, eight in all.
		@Override
		public void onClick(View v) {

			// background task to run the database query
			AsyncTask<String, Object, Cursor> clrsales = new AsyncTask<String, Object, Cursor>() {

				DBaseConn dbaseConn = new DBaseConn(Manage.this);

				@Override
				protected Cursor doInBackground(String... params) {
					// The date string is passed as the field shows it, in the digit form written
					// by clearPicker.
					dbaseConn.clearSales(cleardate.getText()
							.toString());

					return null;
				}

				@Override
				protected void onPostExecute(Cursor result) {
					super.onPostExecute(result);

					Toast.makeText(getApplicationContext(),getResources().getString(R.string.clearing),
							Toast.LENGTH_LONG).show();

				}
			};

			// check if the date textboxes exceed the minimum to avoid errors
			if (cleardate.getText().toString().length() > 7) {

				// execute
				clrsales.execute();

			} else {
				// show message asking for the date if it hasn't been set
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.cleardate),
						Toast.LENGTH_LONG).show();
			}

		}
	};

	// method to clear out all expenses before the selected date
	private View.OnClickListener clrexpclk = new View.OnClickListener() {

		// Same eight-character date check and flow as clearing sales, but for expenses.
		@Override
		public void onClick(View v) {

			// background task to run the database query
			AsyncTask<String, Object, Cursor> clrexpenses = new AsyncTask<String, Object, Cursor>() {

				DBaseConn dbaseConn = new DBaseConn(Manage.this);

				@Override
				protected Cursor doInBackground(String... params) {
					dbaseConn.clearExpenses(cleardate.getText()
							.toString());

					return null;
				}

				@Override
				protected void onPostExecute(Cursor result) {
					super.onPostExecute(result);

					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.clearing),
							Toast.LENGTH_LONG).show();

				}
			};

			// check if the date textboxes exceed the minimum to avoid errors
			if (cleardate.getText().toString().length() > 7) {

				// execute
				clrexpenses.execute();

			} else {
				// show message asking for the date if it hasn't been set
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.cleardate),
						Toast.LENGTH_LONG).show();
			}

		}
	};

	// writes an import template csv file and emails it
	private View.OnClickListener importtemplateclk = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// get sd card location
			File sdcard = Environment.getExternalStorageDirectory();

			// get path of sdcard
			String dir = sdcard.getAbsolutePath();

			// set file and folder name
			File file = new File(dir + "/Download/importTemplate.csv");

			// create the file

			try {
				// As with the export, an existing template is overwritten and errors surface from
				// FileWriter.
				file.createNewFile();
			} catch (IOException e1) {
			}

			// write to file
			FileWriter outWriter = null;
			try {
				// text to write to the file
				outWriter = new FileWriter(file);
				// The template has no id column, unlike the export, so it has eight columns
				// against the export's nine.
				outWriter.write(getResources().getString(R.string.itemnocol) + ","
						+ getResources().getString(R.string.itemnamecol) + ","
						+ getResources().getString(R.string.vendorcol) + ","
						+ getResources().getString(R.string.unitcostcol) + ","
						+ getResources().getString(R.string.salepricecol) + ","
						+ getResources().getString(R.string.stockcol) + ","
						+ getResources().getString(R.string.colorcol) + ","
						+ getResources().getString(R.string.storelocationcol) + "\n");
				// Sample row with eight fields matching the header, holding zeros in the cost,
				// price and stock columns.
				outWriter.write(",,,0.0,0.0,0,,\n");

				// close the stream
				outWriter.close();

			} catch (IOException e) {
				// nothing is shared when the file could not be written
				try {
					// Closed on failure to release the file, and the share step is skipped.
					if (outWriter != null) outWriter.close();
				} catch (IOException e2) {
				}
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.writeerror), Toast.LENGTH_LONG).show();
				return;
			}

			// set the path where the file was created

			File filelocation = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Download/importTemplate.csv");

			// parse the uri
			Uri path = Uri.fromFile(filelocation);

			// create email intent
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, path);

			// start email process
			startActivity(Intent
					.createChooser(emailIntent, getResources().getString(R.string.emailPickerTitle)));

			// alert the user
			Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.outputMsg), Toast.LENGTH_LONG).show();

		}
	};

	// called when the clear date field is clicked
	public void clearDate(View v) {
		// clearPicker is a public static nested class so the framework can recreate the fragment
		// without an outer instance.
		DialogFragment newFragment = new clearPicker();
		newFragment.show(getFragmentManager(), "");

	} // end method clearDate

	// create dialog fragment to pick a date
	public static class clearPicker extends DialogFragment implements
			android.app.DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * DatePicker months start at 0, hence the +1. Single digits are zero-padded, e.g. month 3
		 * and day 7 become "03" and "07", so a four-digit year gives the eight characters the
		 * clear checks require.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {

			// to increment the month and set it to the actual month number
			int mnth = month + 1;

			// create string with the selected date
			String smonth = String.valueOf(mnth);
			String sday = String.valueOf(day);

			// check day and date and add 0 to make a 2 character string
			if (smonth.length() < 2) {
				smonth = "0" + String.valueOf(mnth);
			}
			if (sday.length() < 2) {
				sday = "0" + String.valueOf(day);
			}

			// set the selected date to the edittext view
			((Manage) getActivity()).cleardate.setText(String.valueOf(year) + smonth + sday);
		} // end method onDateSet

	} // end dialog fragment class clearPicker

}
