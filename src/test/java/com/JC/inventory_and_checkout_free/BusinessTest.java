/*
 * Drives the business dashboard and its back-order and expense screens through the AppTest
 * helpers, then checks what each screen shows against rows read back with query. Each test starts
 * from an empty database, so _id 1 and 2 are the first and second rows a test inserts. Screens are
 * reached the way a user reaches them: tap a button or list row, then follow the screen that was
 * started.
 */
package com.JC.inventory_and_checkout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BusinessTest extends AppTest {

	/**
	 * Every back order made here has order date 20261201 and arrival date 20261220, and the edit
	 * test reads the order date back.
	 */
	private void backOrder(String itemno, String name, float cost, int units) {
		new DBaseConn(app).insertBackorder(itemno, name, cost, units, "20261201", "20261220");
	}

	/** Taps the row at this position of a list screen. */
	private Activity pick(Activity list, int position) throws Exception {
		// The click goes through the list's own item-click handling with the row's id, and follow
		// then opens whatever screen that handler started.
		ListView view = ((ListActivity) list).getListView();
		view.performItemClick(null, position, view.getItemIdAtPosition(position));
		return follow(list);
	}

	@Test
	public void dashboardTotals() {
		// Stock is 10 + 4 = 14. Cost totals are 1×10 + 3×4 = 22 and sale prices are 2.5×10 + 9×4 =
		// 61. Back orders give 5 + 2 = 7 units costing 1.2×5 + 3.5×2 = 13. Expenses are 100 + 50.5
		// = 150.50, and the two sales give profit (2.5 − 1)×2 = 3.
		addItem("111", "Blue cup", 1, 2.5f, 10);
		addItem("222", "Red plate", 3, 9, 4);
		addSale("111", "Blue cup", 1, 2.5f, "20261101");
		addSale("111", "Blue cup", 1, 2.5f, "20261102");
		backOrder("111", "Blue cup", 1.2f, 5);
		backOrder("222", "Red plate", 3.5f, 2);
		new DBaseConn(app).insertExpense("rent", "shop", 100);
		new DBaseConn(app).insertExpense("power", "bill", 50.5f);
		Activity business = open(Business.class, new Intent());
		assertEquals("14", text(business, R.id.inventorysumTxt));
		assertEquals("22.00", text(business, R.id.unitcostsumTxt));
		assertEquals(61f, Float.parseFloat(text(business, R.id.salepricesumTxt)), 0.001);
		assertEquals("7", text(business, R.id.BOitemsumTxt));
		assertEquals("13.00", text(business, R.id.BOunitcostTxt));
		assertEquals("150.50", text(business, R.id.expensesTxt));
		assertEquals("3.00", text(business, R.id.profitTxt));
		// -121.50 matches 61 − 22 − 13 − 150.50 + 3 from the figures above.
		assertEquals("-121.50", text(business, R.id.worthTxt));

		// The screen is opened again under a German locale to check that amounts use that locale's
		// decimal comma; the finally block restores the old default so later tests format as
		// before.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("-121,50", text(open(Business.class, new Intent()), R.id.worthTxt));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void dashboardOnEmptyDatabaseShowsZeros() {
		// With no rows the counts read 0, while worth still shows two decimals.
		Activity business = open(Business.class, new Intent());
		assertEquals("0", text(business, R.id.inventorysumTxt));
		assertEquals("0", text(business, R.id.expensesTxt));
		assertEquals("0.00", text(business, R.id.worthTxt));
	}

	@Test
	public void addListAndViewBackOrders() throws Exception {
		Activity business = open(Business.class, new Intent());
		tap(business, R.id.addbackorderBtn);
		Activity add = follow(business);
		// Saving before any field is filled must show the error toast and write no row.
		tap(add, R.id.saveItemBtn);
		assertEquals(app.getString(R.string.savingItemError), ShadowToast.getTextOfLatestToast());
		assertEquals("0", query("SELECT COUNT(*) FROM BackOrdersfree"));
		tap(add, R.id.scanitemBtn);
		scan(add, "111");
		type(add, R.id.itemnameET, "Blue cup");
		type(add, R.id.unitcostET, "1.25");
		type(add, R.id.unitsorderedET, "6");
		// The order-date picker is opened before the rotation and set after it, so the picker must
		// survive the screen being made again; month 12 passed to setDate is December, stored as
		// 20261203.
		tap(add, R.id.orderdatetET);
		add = rotate(add);
		setDate(add, 2026, 12, 3);
		pickDate(add, R.id.arrivedateET, 2027, 1, 15);
		tap(add, R.id.saveItemBtn);
		assertTrue(add.isFinishing());
		// CAST keeps unitsordered as 6 rather than a real-number text such as 6.0.
		assertEquals("111|Blue cup|1.25|6|20261203|20270115", query("SELECT itemno||'|'||itemname||'|'||unitcost||'|'||CAST(unitsordered AS INTEGER)||'|'||orderdate||'|'||arrivedate FROM BackOrdersfree"));
		backOrder("222", "Red plate", 3.5f, 2);

		tap(business, R.id.viewbackordersBtn);
		Activity list = follow(business);
		assertEquals(2, ((ListActivity) list).getListView().getCount());
		// Position 1 holds the Blue cup order, the first one saved.
		Activity view = pick(list, 1);
		assertEquals("Blue cup", text(view, R.id.itemnameTxt));
		assertEquals("6", text(view, R.id.unitsorderedTxt));
		assertEquals("20270115", text(view, R.id.arrivedateTxt));
	}

	@Test
	public void receiveBackOrderAddsStock() throws Exception {
		addItem("111", "Blue cup", 1, 2.5f, 4);
		backOrder("111", "Blue cup", 1.25f, 6);
		Activity view = open(ViewBackOrder.class, new Intent().putExtra("row_id", 1L));
		// Receiving adds the order's 6 units to the 4 in stock, takes the order's 1.25 as the
		// item's unit cost, and removes the order.
		tap(view, R.id.completeBtn);
		assertTrue(view.isFinishing());
		assertEquals("10", query("SELECT stock FROM Itemsfree"));
		assertEquals("1.25", query("SELECT unitcost FROM Itemsfree"));
		assertEquals("0", query("SELECT COUNT(*) FROM BackOrdersfree"));
	}

	@Test
	public void editAndDeleteBackOrder() throws Exception {
		backOrder("111", "Blue cup", 1.25f, 6);
		backOrder("222", "Red plate", 3.5f, 2);
		Activity view = open(ViewBackOrder.class, new Intent().putExtra("row_id", 1L));
		tap(view, R.id.editBtn);
		Activity edit = follow(view);
		assertEquals("Blue cup", text(edit, R.id.itemnameET));
		assertEquals("20261201", text(edit, R.id.orderdatetET));
		type(edit, R.id.unitsorderedET, "8");
		tap(edit, R.id.saveItemBtn);
		// Only row 1 changes; row 2 keeps its 2 units.
		assertEquals("8", query("SELECT CAST(unitsordered AS INTEGER) FROM BackOrdersfree WHERE _id=1"));
		assertEquals("2", query("SELECT CAST(unitsordered AS INTEGER) FROM BackOrdersfree WHERE _id=2"));

		// The view screen is still open under the edit screen, so the delete runs there and
		// finishes it.
		confirmDelete(view);
		assertTrue(view.isFinishing());
		assertNull(query("SELECT _id FROM BackOrdersfree WHERE _id=1"));
		assertEquals("1", query("SELECT COUNT(*) FROM BackOrdersfree"));
	}

	@Test
	public void addListViewAndDeleteExpenses() throws Exception {
		// The seeded expense gets _id 1, so the one saved through the screen is _id 2.
		exec("INSERT INTO BusinessExpensefree(category, item_purchased, cost, entry_date) VALUES('rent', 'shop', 500, '20261101')");
		Activity business = open(Business.class, new Intent());
		tap(business, R.id.enterexpBtn);
		Activity add = follow(business);
		tap(add, R.id.saveItemBtn);
		assertEquals(app.getString(R.string.savingItemError), ShadowToast.getTextOfLatestToast());
		type(add, R.id.categoryET, "supplies");
		type(add, R.id.itemET, "bags");
		type(add, R.id.costET, "12.5");
		tap(add, R.id.saveItemBtn);
		// A saved expense takes today's date as yyyyMMdd.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertEquals("supplies|bags|12.5|" + today, query("SELECT category||'|'||item_purchased||'|'||cost||'|'||entry_date FROM BusinessExpensefree WHERE _id=2"));

		tap(business, R.id.expensesBtn);
		Activity list = follow(business);
		// Row 0 is the newer expense, so row 1 is the seeded one picked next.
		Cursor first = (Cursor) ((ListActivity) list).getListView().getItemAtPosition(0);
		assertEquals("bags", first.getString(first.getColumnIndex("item_purchased")));
		Activity view = pick(list, 1);
		assertEquals("shop", text(view, R.id.itemTxt));
		// The cost text may end in .0, which is stripped before comparing.
		assertEquals("500", text(view, R.id.costTxt).replace(".0", ""));
		confirmDelete(view);
		assertEquals("bags", query("SELECT group_concat(item_purchased) FROM BusinessExpensefree"));
	}
}
