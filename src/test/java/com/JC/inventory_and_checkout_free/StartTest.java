/*
 * Drives the app's entry screen end to end under Robolectric. It resolves the launcher intent to
 * Menu and opens it. It walks through the camera-then-storage permission requests and checks that
 * the ad banner is still there after the screen comes back. It then taps each button and asserts
 * which screen or outside intent it starts. It ends by reopening Menu in landscape and counting
 * its buttons.
 */
package com.JC.inventory_and_checkout_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;

import com.google.android.gms.ads.AdView;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	/** Starts the app as a launcher does, then taps each of Menu's buttons and opens its screen. */
	@Test
	public void startOpensMenuAndEachButtonOpensItsScreen() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
		assertEquals(Menu.class.getName(), launcher.activityInfo.name);
		Activity menu = open(Menu.class, launch);
		assertEquals(Manifest.permission.CAMERA, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
		// Denying the camera request is what leads Menu to ask for storage next, so the following
		// assertion depends on this step coming first.
		menu.onRequestPermissionsResult(0, new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
		TableLayout banner = (TableLayout) menu.findViewById(R.id.adview);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		comeBack(menu);
		assertTrue(((TableLayout) menu.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);

		// Parallel arrays: buttons[i] must open screens[i], so a new button needs its screen added
		// at the same index.
		int[] buttons = { R.id.viewitemBtn, R.id.newitemBtn, R.id.viewsalesBtn, R.id.manageBtn, R.id.checkoutBtn, R.id.businessBtn };
		Class<?>[] screens = { Items.class, AddEditItem.class, Sales.class, Manage.class, Checkout.class, Business.class };
		for (int i = 0; i < buttons.length; i++) {
			tap(menu, buttons[i]);
			assertEquals(screens[i], follow(menu).getClass());
		}

		tap(menu, R.id.bynamebtn);
		AlertDialog search = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.keywordTV)).setText("cup");
		search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Peeking reads the started intent without consuming it, which leaves it in place for
		// follow to open.
		assertEquals("cup", shadowOf(menu).peekNextStartedActivity().getStringExtra("byname"));
		assertEquals(Items.class, follow(menu).getClass());

		tap(menu, R.id.itemlookuptn);
		// The scanner is only peeked here, then scan feeds it the code "123".
		assertEquals(CaptureActivity.class.getName(), shadowOf(menu).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		scan(menu, "123");
		assertEquals(ViewItem.class, follow(menu).getClass());

		tap(menu, R.id.upgradeBtn);
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("inventory_and_checkout"));

		// "+land" adds landscape to the current configuration, and a fresh Menu is opened so it
		// takes the landscape layout.
		RuntimeEnvironment.setQualifiers("+land");
		Activity landscape = open(Menu.class, launch);
		// Nine is the six screen buttons plus by-name, lookup and upgrade.
		assertEquals(9, countButtons(landscape.findViewById(android.R.id.content)));
		assertTrue(((TableLayout) landscape.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
	}

	/**
	 * Counts a Button as 1 without looking inside it. A ViewGroup adds up its children's counts,
	 * and any other view counts 0, so a row holding two Buttons and a TextView gives 2.
	 */
	private int countButtons(android.view.View view) {
		if (view instanceof Button) return 1;
		int n = 0;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) n += countButtons(group.getChildAt(i));
		}
		return n;
	}
}
