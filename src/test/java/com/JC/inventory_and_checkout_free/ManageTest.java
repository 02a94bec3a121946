/*
 * Exports, imports and clears data from the manage screen. Exports are written to the Download
 * folder on external storage and handed to a share chooser whose wrapped send intent carries the
 * file Uri. Imports write a CSV file and answer the file chooser with its Uri, then run the
 * background work with settle before checking Itemsfree.
 */
package com.JC.inventory_and_checkout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class ManageTest extends AppTest {
	File downloads;
	Activity manage;

	@Before
	public void openManage() {
		// The folder is made before the screen opens, since exports write into it.
		downloads = new File(Environment.getExternalStorageDirectory(), "Download");
		downloads.mkdirs();
		manage = open(Manage.class, new Intent());
	}

	private File sharedFile() {
		Intent chooser = shadowOf(manage).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The stream extra is a file Uri, so its path is the file on disk.
		return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void exportInventory() throws Exception {
		tap(manage, R.id.exportinvBtn);
		// With no items, export shows the no-data toast and shares nothing.
		assertEquals(app.getString(R.string.nodataMsg), ShadowToast.getTextOfLatestToast());

		addItem("111", "Blue cup", 1, 2.5f, 9);
		addItem("222", "Red plate", 3, 9, 4);
		tap(manage, R.id.exportinvBtn);
		File csv = sharedFile();
		assertEquals(new File(downloads, "inventoryData.csv"), csv);
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("ID,Item No,Item Name,Vendor,Unit Cost,Sale Price,Stock,Color,Location", lines.get(0));
		// A header plus one line per item gives 3 lines.
		assertEquals(3, lines.size());
		// Numbers may print as 3 or 3.0, so the pattern accepts both; the leading 2 is the row id.
		assertTrue(lines.get(2).matches("2,222,Red plate,vendor,3(\\.0)?,9(\\.0)?,4,red,shelf"));
	}

	@Test
	public void importTemplate() throws Exception {
		tap(manage, R.id.importTemplateBtn);
		File csv = sharedFile();
		assertEquals(new File(downloads, "importTemplate.csv"), csv);
		// The template has the export header without ID, then one row of defaults: empty text and
		// zero numbers.
		assertEquals(Arrays.asList("Item No,Item Name,Vendor,Unit Cost,Sale Price,Stock,Color,Location", ",,,0.0,0.0,0,,"),
				Files.readAllLines(csv.toPath()));
	}

	/** Taps import and picks the file with these lines in the file chooser. */
	private void importFile(String... lines) throws Exception {
		File csv = new File(downloads, "stock.csv");
		Files.write(csv.toPath(), Arrays.asList(lines));
		importUri(Uri.fromFile(csv));
	}

	/** Taps import and picks this Uri in the file chooser. */
	private void importUri(Uri picked) {
		tap(manage, R.id.importinvBtn);
		ShadowActivity.IntentForResult chooser = shadowOf(manage).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
		shadowOf(manage).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Runs the import that the chooser result starts, so the next checks see its rows.
		settle();
	}

	@Test
	public void importInventory() throws Exception {
		importFile("Item No,Item Name,Vendor,Unit Cost,Sale Price,Stock,Color,Location",
				"111,Blue cup,Acme,1.5,2.5,9,blue,A1",
				"222,Red plate,Acme,3,9,4,,");
		// The header line is not imported, so the two data lines give two items; an empty color
		// and location are accepted.
		assertEquals(app.getString(R.string.imported), ShadowToast.getTextOfLatestToast());
		assertEquals("9", query("SELECT stock FROM Itemsfree WHERE itemno='111' AND storelocation='A1'"));
		LinearLayout list = (LinearLayout) open(Items.class, new Intent().putExtra("byname", "")).findViewById(R.id.blanklist);
		assertEquals(2, list.getChildCount());
	}

	@Test
	public void importSkipsShortLinesAndBadNumbers() throws Exception {
		// A line with four fields and a line with a word for its cost are skipped, while the valid
		// line is kept.
		importFile("111,Blue cup,Acme,1.5",
				"222,Red plate,Acme,three,9,4,,",
				"333,Green bowl,Acme,2,4,6,green,B2");
		assertEquals("1", query("SELECT COUNT(*) FROM Itemsfree"));
		assertEquals("Green bowl", query("SELECT itemname FROM Itemsfree"));

		// A content Uri with no provider behind it ends with the import error toast.
		importUri(Uri.parse("content://cloud/stock.csv"));
		assertEquals(app.getString(R.string.importerror), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importKeepsQuotes() throws Exception {
		// Apostrophes in the name, vendor and location are stored unchanged.
		importFile("444,Men's shirt,O'Brien,10,20,3,navy,Rack 'B'");
		assertEquals("Men's shirt", query("SELECT itemname FROM Itemsfree"));
		assertEquals("O'Brien", query("SELECT vendor FROM Itemsfree"));
		assertEquals("Rack 'B'", query("SELECT storelocation FROM Itemsfree"));
	}

	@Test
	public void clearSalesAndExpensesBeforeDate() {
		addSale("111", "Blue cup", 1, 2, "20261101");
		addSale("111", "Blue cup", 1, 2, "20261205");
		exec("INSERT INTO BusinessExpensefree(category, item_purchased, cost, entry_date) VALUES('rent', 'shop', 500, '20261101')");
		exec("INSERT INTO BusinessExpensefree(category, item_purchased, cost, entry_date) VALUES('rent', 'shop', 500, '20261201')");
		// Clearing before a date is picked only shows a prompt and removes nothing.
		tap(manage, R.id.clrsalesBtn);
		assertEquals(app.getString(R.string.cleardate), ShadowToast.getTextOfLatestToast());
		assertEquals("2", query("SELECT COUNT(*) FROM Salesfree"));

		tap(manage, R.id.beforedate);
		// The rotation falls between opening the picker and setting its date, so the picker must
		// survive the screen being made again.
		manage = rotate(manage);
		setDate(manage, 2026, 12, 1);
		tap(manage, R.id.clrsalesBtn);
		assertEquals(app.getString(R.string.clearing), ShadowToast.getTextOfLatestToast());
		// With cutoff 20261201, the 20261101 sale goes and the 20261205 sale stays; clearing sales
		// leaves expenses alone.
		assertEquals("20261205", query("SELECT group_concat(solddate) FROM Salesfree"));
		assertEquals("2", query("SELECT COUNT(*) FROM BusinessExpensefree"));
		tap(manage, R.id.clrexpBtn);
		// The expense dated exactly 20261201 stays, so rows on the cutoff date are kept.
		assertEquals("20261201", query("SELECT group_concat(entry_date) FROM BusinessExpensefree"));
		assertNull(query("SELECT _id FROM Salesfree WHERE solddate < '20261201'"));
	}
}
