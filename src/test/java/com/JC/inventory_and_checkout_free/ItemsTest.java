/*
 * Adds, lists, searches, views, sells, edits and deletes stock items through the item screens,
 * checking Itemsfree rows after each step. The picture test registers Gallery as the media
 * provider so a picked content Uri leads to a real PNG file. It then decodes the stored bytes to
 * check what the add screen kept.
 */
package com.JC.inventory_and_checkout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HexFormat;

public class ItemsTest extends AppTest {

	/** The media store as the gallery leaves it: the picked picture's file in the DATA column. */
	public static class Gallery extends ContentProvider {
		/**
		 * The test sets this before a pick; every query answers with this one path, whatever Uri
		 * or projection it is given.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void addItemWithScanAndPicture() throws Exception {
		File picture = new File(app.getCacheDir(), "shirt.png");
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (OutputStream out = new FileOutputStream(picture)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");

		Activity add = open(AddEditItem.class, new Intent());
		// Saving the empty form must show the error toast and write nothing.
		tap(add, R.id.saveItemBtn);
		assertEquals(app.getString(R.string.savingItemError), ShadowToast.getTextOfLatestToast());
		assertEquals("0", query("SELECT COUNT(*) FROM Itemsfree"));

		tap(add, R.id.scanitemBtn);
		scan(add, "4006381333931");
		// The picture field starts a pick request, which the test answers with a media Uri.
		tap(add, R.id.picET);
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		type(add, R.id.itemnameET, "Shirt");
		type(add, R.id.unitcostET, "4.5");
		type(add, R.id.salepriceET, "9.99");
		tap(add, R.id.saveItemBtn);

		assertTrue(add.isFinishing());
		assertEquals("Shirt", query("SELECT itemname FROM Itemsfree WHERE itemno='4006381333931'"));
		assertEquals("9.99", query("SELECT saleprice FROM Itemsfree"));
		// Stock was never typed and is stored as 0.
		assertEquals("0", query("SELECT stock FROM Itemsfree"));
		// FFD8 is the JPEG start-of-image marker, so the picked PNG is stored as JPEG bytes.
		assertEquals("FFD8", query("SELECT hex(substr(image, 1, 2)) FROM Itemsfree"));
		// query returns text, so the blob comes back as hex and is parsed into bytes here.
		byte[] image = HexFormat.of().parseHex(query("SELECT hex(image) FROM Itemsfree"));
		Bitmap stored = BitmapFactory.decodeByteArray(image, 0, image.length);
		// The stored picture keeps its 40 × 30 size, and its centre pixel stays close to pure red
		// despite JPEG loss.
		assertEquals(40, stored.getWidth());
		assertEquals(30, stored.getHeight());
		int pixel = stored.getPixel(20, 15);
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);

		// A second item with only a name still saves, with no picture and so a NULL image.
		add = open(AddEditItem.class, new Intent());
		type(add, R.id.itemnameET, "Socks");
		tap(add, R.id.saveItemBtn);
		assertEquals("2", query("SELECT COUNT(*) FROM Itemsfree"));
		assertEquals("1", query("SELECT image IS NULL FROM Itemsfree WHERE itemname='Socks'"));
	}

	@Test
	public void listAndSearchItems() {
		addItem("111", "Blue cup", 1, 2, 9);
		addItem("222", "Red plate", 3, 5, 4);
		// An empty byname lists every item, one row view per item inside the blanklist layout.
		LinearLayout list = (LinearLayout) open(Items.class, new Intent().putExtra("byname", "")).findViewById(R.id.blanklist);
		assertEquals(2, list.getChildCount());
		// The first row is Red plate, not the first item inserted.
		assertEquals("Red plate", text(list.getChildAt(0), R.id.itemListName));
		assertEquals("4", text(list.getChildAt(0), R.id.itemListQty));
		// A drawable is shown even though the item has no stored picture.
		assertNotNull(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.picIV)).getDrawable());

		list = (LinearLayout) open(Items.class, new Intent().putExtra("byname", "cup")).findViewById(R.id.blanklist);
		assertEquals(1, list.getChildCount());
		assertEquals("Blue cup", text(list.getChildAt(0), R.id.itemListName));
		// 22 is in no name, so the search also matches item numbers and finds 222.
		list = (LinearLayout) open(Items.class, new Intent().putExtra("byname", "22")).findViewById(R.id.blanklist);
		assertEquals("Red plate", text(list.getChildAt(0), R.id.itemListName));

		// A search with no match leaves the list empty and shows the no-data toast.
		list = (LinearLayout) open(Items.class, new Intent().putExtra("byname", "lamp")).findViewById(R.id.blanklist);
		assertEquals(0, list.getChildCount());
		assertEquals(app.getString(R.string.nodata), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewSellEditAndDeleteFromList() throws Exception {
		addItem("111", "Blue cup", 1, 2, 9);
		addItem("222", "Red plate", 3, 5, 4);
		Activity items = open(Items.class, new Intent().putExtra("byname", ""));
		((LinearLayout) items.findViewById(R.id.blanklist)).getChildAt(1).performClick();
		// Clicking row 1 of the full list, the Blue cup row, started the view screen opened here.
		Activity view = follow(items);
		assertEquals("Blue cup", text(view, R.id.itemnameTxt));
		assertEquals("9", text(view, R.id.instockTxt));

		// Selling from the view lowers only this item's stock by one, on screen and in the table,
		// and logs a Salesfree row.
		tap(view, R.id.saleitemBtn);
		assertEquals("8", text(view, R.id.instockTxt));
		assertEquals("8", query("SELECT stock FROM Itemsfree WHERE itemno='111'"));
		assertEquals("Blue cup", query("SELECT itemname FROM Salesfree"));
		assertEquals("4", query("SELECT stock FROM Itemsfree WHERE itemno='222'"));

		tap(view, R.id.editBtn);
		Activity edit = follow(view);
		assertEquals("Blue cup", text(edit, R.id.itemnameET));
		type(edit, R.id.itemnameET, "Big cup");
		// Both the name and the item number change, and the row is found afterwards by its new
		// number 112.
		type(edit, R.id.itemnoET, "112");
		tap(edit, R.id.saveItemBtn);
		assertEquals("Big cup", query("SELECT itemname FROM Itemsfree WHERE itemno='112'"));
		assertEquals("Red plate", query("SELECT itemname FROM Itemsfree WHERE itemno='222'"));
		String plate = query("SELECT _id FROM Itemsfree WHERE itemno='222'");
		// The edit screen can also be opened directly with a row_id extra, here the plate's _id.
		edit = open(AddEditItem.class, new Intent().putExtra("row_id", Long.parseLong(plate)));
		type(edit, R.id.itemnameET, "Red bowl");
		tap(edit, R.id.saveItemBtn);
		assertEquals("Red bowl", query("SELECT itemname FROM Itemsfree WHERE _id=?", plate));

		// The view still shows the item now numbered 112; deleting it finishes the screen and
		// leaves only the plate.
		confirmDelete(view);
		assertTrue(view.isFinishing());
		assertNull(query("SELECT _id FROM Itemsfree WHERE itemno='112'"));
		assertEquals("1", query("SELECT COUNT(*) FROM Itemsfree"));
	}

	@Test
	public void lookUpByScanAndEditByItemNumber() throws Exception {
		addItem("111", "Blue cup", 1, 2, 9);
		addItem("222", "Red plate", 3, 5, 4);
		Activity menu = open(Menu.class, new Intent());
		// The lookup button starts the scanner, and the scanned code opens the view of that item.
		tap(menu, R.id.itemlookuptn);
		scan(menu, "222");
		Activity view = follow(menu);
		assertEquals("Red plate", text(view, R.id.itemnameTxt));
		// In the view reached from lookup, the sale button is hidden.
		assertEquals(View.GONE, view.findViewById(R.id.saleitemBtn).getVisibility());

		tap(view, R.id.editBtn);
		Activity edit = follow(view);
		// Editing stock changes only the scanned item.
		type(edit, R.id.instockET, "12");
		tap(edit, R.id.saveItemBtn);
		assertEquals("12", query("SELECT stock FROM Itemsfree WHERE itemno='222'"));
		assertEquals("9", query("SELECT stock FROM Itemsfree WHERE itemno='111'"));
	}

	/**
	 * Reads a text view inside a list row, because the AppTest helper takes an Activity.
	 */
	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
