package com.JC.inventory_and_checkout_free;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri that the file chooser returns into the path of the file behind it.
 */
public class PathUtils {

	/**
	 * A file: Uri gives its own path; a content: Uri gives its provider's DATA column, or null when
	 * the provider has none.
	 */
	public static String getPath(Context context, Uri uri) {
		// A Uri without a scheme has a null getScheme(), which fails this test and goes to the
		// resolver query below.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		// The resolver gives a null cursor when no provider answers the Uri, and path stays null.
		if (cursor != null) {
			// An empty cursor also leaves path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
