/*
 * Sells and returns items on the checkout screen by typing a quantity, tapping a button and
 * answering the scanner it opens. After each step it checks stock and Salesfree rows against the
 * running total, item count, change and receipt text. Each test starts with Blue cup (stock 9,
 * price 2.25) and Red plate (stock 4, price 9) and one checkout screen held in the checkout field.
 */
package com.JC.inventory_and_checkout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CheckoutTest extends AppTest {
	Activity checkout;

	@Before
	public void stock() {
		addItem("111", "Blue cup", 1, 2.25f, 9);
		addItem("222", "Red plate", 3, 9, 4);
		checkout = open(Checkout.class, new Intent());
	}

	/**
	 * The scan answers the scanner request that the checkout tap started.
	 */
	private void sell(String quantity, String code) {
		type(checkout, R.id.xitemTxt, quantity);
		tap(checkout, R.id.checkoutBtn);
		scan(checkout, code);
	}

	@Test
	public void saleByScanAddsUp() {
		sell("2", "111");
		sell("1", "222");
		// Each unit sold lowers stock by one and adds one Salesfree row: 9 − 2 = 7 and 4 − 1 = 3.
		assertEquals("7", query("SELECT stock FROM Itemsfree WHERE itemno='111'"));
		assertEquals("3", query("SELECT stock FROM Itemsfree WHERE itemno='222'"));
		assertEquals("2", query("SELECT COUNT(*) FROM Salesfree WHERE itemno='111'"));
		assertEquals("1", query("SELECT COUNT(*) FROM Salesfree WHERE itemno='222'"));
		// The total is 2 × 2.25 + 9 = 13.50 over 3 items.
		assertEquals(app.getString(R.string.totallbl, 13.5f), text(checkout, R.id.totalLbl));
		assertEquals(app.getString(R.string.itemslbl, 3), text(checkout, R.id.itemsLbl));
		String receipt = text(checkout, R.id.receiptlbl);
		// Splitting on the entry text and subtracting one counts its occurrences, one per unit
		// sold.
		assertEquals(2, receipt.split("itemname: Blue cup").length - 1);
		assertEquals(1, receipt.split("itemname: Red plate").length - 1);
	}

	@Test
	public void cashTenderedShowsChange() {
		sell("2", "111");
		sell("1", "222");
		type(checkout, R.id.cashtendertxt, "20");
		// Change is 20 − 13.50 = 6.50; an empty cash field empties the change again.
		assertEquals("6.50", text(checkout, R.id.changetxt));
		type(checkout, R.id.cashtendertxt, "");
		assertEquals("", text(checkout, R.id.changetxt));
	}

	@Test
	public void returnPutsOneUnitBack() {
		sell("1", "111");
		sell("2", "222");
		// The quantity field still says 2, yet one unit comes back: stock goes from 2 to 3 and the
		// total from 20.25 to 11.25.
		tap(checkout, R.id.returnBtn);
		scan(checkout, "222");
		assertEquals("3", query("SELECT stock FROM Itemsfree WHERE itemno='222'"));
		assertEquals("1", query("SELECT COUNT(*) FROM Salesfree WHERE itemno='222'"));
		assertEquals(app.getString(R.string.totallbl, 11.25f), text(checkout, R.id.totalLbl));
		assertEquals(app.getString(R.string.itemslbl, 2), text(checkout, R.id.itemsLbl));

		// With an empty quantity the return still takes back one unit, as it did with 2.
		type(checkout, R.id.xitemTxt, "");
		tap(checkout, R.id.returnBtn);
		scan(checkout, "222");
		assertEquals("4", query("SELECT stock FROM Itemsfree WHERE itemno='222'"));
		assertEquals("1", query("SELECT COUNT(*) FROM Salesfree"));
		assertEquals(app.getString(R.string.totallbl, 2.25f), text(checkout, R.id.totalLbl));
		assertEquals(app.getString(R.string.itemslbl, 1), text(checkout, R.id.itemsLbl));
	}

	@Test
	public void saleGoesOnAfterRotation() {
		sell("1", "111");
		// The running sale survives the screen being made again: one more sale brings it to 2.25 +
		// 9 = 11.25.
		checkout = rotate(checkout);
		assertEquals(app.getString(R.string.itemslbl, 1), text(checkout, R.id.itemsLbl));
		sell("1", "222");
		assertEquals(app.getString(R.string.totallbl, 11.25f), text(checkout, R.id.totalLbl));
		assertEquals(app.getString(R.string.itemslbl, 2), text(checkout, R.id.itemsLbl));
	}

	@Test
	public void receiptGoesToEmailChooser() {
		sell("1", "111");
		tap(checkout, R.id.receiptBtn);
		Intent chooser = shadowOf(checkout).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose text is the receipt.
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("itemname: Blue cup"));
	}

	@Test
	public void unknownCodeEmptyStockAndNoQuantitySellNothing() {
		sell("1", "999");
		assertEquals(app.getString(R.string.scanerror), ShadowToast.getTextOfLatestToast());

		addItem("333", "Gone", 1, 5, 0);
		sell("1", "333");
		assertEquals(app.getString(R.string.nostock), ShadowToast.getTextOfLatestToast());
		assertEquals("0", query("SELECT COUNT(*) FROM Salesfree"));
		// Neither the unknown code nor the item with no stock changes the total, which stays
		// empty.
		assertEquals("", text(checkout, R.id.totalLbl));

		for (String quantity : new String[] { "0", "" }) {
			type(checkout, R.id.xitemTxt, quantity);
			tap(checkout, R.id.checkoutBtn);
			// A quantity of 0 or none must not start the scanner at all.
			assertNull(shadowOf(checkout).getNextStartedActivityForResult());
		}
	}

	@Test
	public void sellingTheLastUnitsIsASale() {
		// Selling exactly the stock on hand is allowed and leaves 0.
		sell("4", "222");
		assertEquals("0", query("SELECT stock FROM Itemsfree WHERE itemno='222'"));
		assertEquals(app.getString(R.string.totallbl, 36f), text(checkout, R.id.totalLbl));
		assertEquals(app.getString(R.string.itemslbl, 4), text(checkout, R.id.itemsLbl));
		assertTrue(text(checkout, R.id.receiptlbl).contains("itemname: Red plate"));
	}
}
