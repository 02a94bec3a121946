/*
 * Checks the sales report screen's totals, best seller and date filter, and its CSV export,
 * against sales rows inserted directly into the database.
 */
package com.JC.inventory_and_checkout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class SalesTest extends AppTest {

	/**
	 * Makes three Blue cup sales on 20261101 at cost 1 and price 2.25, and Red plate sales on
	 * 20261205 and 20261206 at cost 3 and price 9.
	 */
	private void sales() {
		addItem("111", "Blue cup", 1, 2.25f, 9);
		addItem("222", "Red plate", 3, 9, 4);
		for (int i = 0; i < 3; i++) addSale("111", "Blue cup", 1, 2.25f, "20261101");
		addSale("222", "Red plate", 3, 9, "20261205");
		addSale("222", "Red plate", 3, 9, "20261206");
	}

	@Test
	public void reportAndDateFilter() {
		sales();
		Activity report = open(Sales.class, new Intent());
		assertEquals("5", text(report, R.id.totalsoldTxt));
		// Costs are 3 × 1 + 2 × 3 = 9.00 and sales 3 × 2.25 + 2 × 9 = 24.75, so profit is 24.75 −
		// 9 = 15.75; the best seller is the item sold most often.
		assertEquals("9.00", text(report, R.id.unitsumTxt));
		assertEquals("24.75", text(report, R.id.salesumTxt));
		assertEquals("15.75", text(report, R.id.profitTxt));
		assertEquals("Blue cup x 3", text(report, R.id.bestsellerTxt));

		tap(report, R.id.datefrom);
		report = rotate(report);
		setDate(report, 2026, 12, 1);
		pickDate(report, R.id.dateto, 2026, 12, 31);
		assertEquals("20261201", text(report, R.id.datefrom));
		// From 20261201 to 20261231 only the two Red plate sales remain: costs 6, sales 18, profit
		// 12.
		tap(report, R.id.filterBtn);
		assertEquals("2", text(report, R.id.totalsoldTxt));
		assertEquals("6.00", text(report, R.id.unitsumTxt));
		assertEquals("18.00", text(report, R.id.salesumTxt));
		assertEquals("12.00", text(report, R.id.profitTxt));
		assertEquals("Red plate x 2", text(report, R.id.bestsellerTxt));

		pickDate(report, R.id.datefrom, 2025, 1, 1);
		pickDate(report, R.id.dateto, 2025, 12, 31);
		tap(report, R.id.filterBtn);
		// A range with no sales shows the no-records toast and blanks every total.
		assertEquals(app.getString(R.string.norecrodsError), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(report, R.id.totalsoldTxt));
		assertEquals("", text(report, R.id.salesumTxt));
		assertEquals("", text(report, R.id.profitTxt));
		assertEquals("", text(report, R.id.bestsellerTxt));
	}

	@Test
	public void bestSellerShowsItsPicture() throws Exception {
		addItem("111", "Blue cup", 1, 2.25f, 9);
		exec("UPDATE Itemsfree SET image=?", (Object) jpeg());
		addSale("111", "Blue cup", 1, 2.25f, "20261101");
		Activity report = open(Sales.class, new Intent());
		// The best seller's stored JPEG is decoded into a bitmap on screen.
		assertTrue(((ImageView) report.findViewById(R.id.picIV)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void exportAllOrRange() throws Exception {
		File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
		Activity report = open(Sales.class, new Intent());
		// Opening the report with no sales already shows the no-records toast.
		assertEquals(app.getString(R.string.norecrodsError), ShadowToast.getTextOfLatestToast());
		tap(report, R.id.exportBtn);
		assertEquals(app.getString(R.string.nodataMsg), ShadowToast.getTextOfLatestToast());

		sales();
		tap(report, R.id.exportBtn);
		// With sales but no Download folder, export fails with a toast and shares nothing.
		assertEquals(app.getString(R.string.writeerror), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(report).getNextStartedActivity());
		downloads.mkdirs();
		tap(report, R.id.exportBtn);
		File csv = new File(downloads, "salesData.csv");
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("ID,Item No,Item Name,Unit Cost,Sale Price,Sold Date,Sold Time", lines.get(0));
		assertEquals(6, lines.size());
		assertTrue(lines.get(4).matches("4,222,Red plate,3(\\.0)?,9(\\.0)?,20261205,10:00"));
		Intent chooser = shadowOf(report).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(csv), send.getParcelableExtra(Intent.EXTRA_STREAM));

		pickDate(report, R.id.datefrom, 2026, 12, 1);
		pickDate(report, R.id.dateto, 2026, 12, 5);
		tap(report, R.id.exportBtn);
		lines = Files.readAllLines(csv.toPath());
		// The range 20261201 to 20261205 includes the sale on the end date itself, so one row
		// follows the header in the rewritten file.
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).startsWith("4,222,Red plate"));
	}
}
