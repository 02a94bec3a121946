package com.JC.inventory_and_checkout_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Runs the app's screens as a user would: taps, typing, and answers to the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;
	private PausedExecutorService background;
	private SQLiteDatabase db;
	private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		background = new PausedExecutorService();
		// AsyncTasks go to a paused executor, so they run only inside settle() and each test
		// decides when background work finishes.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void tearDownApp() {
		if (db != null) db.close();
		background.shutdownNow();
	}

	/** Runs every background task and what it posts back, until nothing is left. */
	void settle() {
		// Running the queue can post to the main looper, and what runs there can queue more
		// background work. So both are drained until neither has anything left.
		do {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.hasQueuedTasks());
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// Each screen is kept with its controller so that rotate and comeBack can drive it later.
		screens.put(controller.get(), controller);
		settle();
		return controller.get();
	}

	/** Turns the device: the screen saves its state and is made again from it. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T rotate(T activity) {
		ActivityController<T> controller = (ActivityController<T>) screens.get(activity);
		// recreate() makes a new activity, which is mapped to the same controller so the returned
		// screen can be rotated again.
		screens.put(controller.recreate().get(), controller);
		settle();
		return controller.get();
	}

	/** The user goes to another screen and comes back to this one. */
	void comeBack(Activity activity) {
		screens.get(activity).pause().stop().restart().start().resume();
		settle();
	}

	/** Opens the screen that the given one started last, as the system would. */
	Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Works only for explicit intents, since the class name comes from the component.
		Class<?> screen = Class.forName(next.getComponent().getClassName());
		return open(screen.asSubclass(Activity.class), next);
	}

	void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Answers the scanner that the screen opened with the scanned code. */
	void scan(Activity activity, String code) {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		// The code goes back under "SCAN_RESULT", the extra the screen reads on its result, and it
		// answers the request the screen made last.
		shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		settle();
	}

	/** Taps a date field and picks the date in the picker that it opens. */
	void pickDate(Activity activity, int field, int year, int month, int day) {
		tap(activity, field);
		setDate(activity, year, month, day);
	}

	/** Picks the date in the date picker that the screen shows. */
	void setDate(Activity activity, int year, int month, int day) {
		// The picker is found by the tag the screen shows it with.
		DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
		DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
		// Callers give months 1 to 12 and the picker counts from 0. So (2026, 12, 3) becomes
		// updateDate(2026, 11, 3).
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Taps the delete button and confirms in the dialog that it opens. */
	void confirmDelete(Activity screen) {
		tap(screen, R.id.delBtn);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** A small picture as JPEG bytes. */
	static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The picture only has to decode as JPEG. Its size and quality are arbitrary.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	void addItem(String itemno, String name, float cost, float price, int stock) {
		DBaseConn conn = new DBaseConn(app);
		conn.open();
		conn.insertItem(itemno, name, "vendor", cost, price, stock, "red", "shelf", null);
	}

	void exec(String sql, Object... args) {
		// Only makes sure db is open. The tables exist before the statement runs.
		query("SELECT 1");
		db.execSQL(sql, args);
	}

	void addSale(String itemno, String name, float cost, float price, String date) {
		exec("INSERT INTO Salesfree(itemno, itemname, unitcost, saleprice, solddate, soldtime) VALUES(?,?,?,?,?,'10:00')", itemno, name, cost, price, date);
	}

	/** The first column of the first row of a query, or null when it has no row. */
	String query(String sql, String... args) {
		if (db == null) {
			// The app's own connection runs first so its tables are created. Opening the file
			// directly on a fresh install would give a database with no tables.
			new DBaseConn(app).open(); // creates the tables on first use
			db = app.openOrCreateDatabase("Inventoryfree", 0, null);
		}
		Cursor c = db.rawQuery(sql, args);
		// No row gives null, and so does a SQL NULL in the first column.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}
}
