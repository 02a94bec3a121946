// Stand-in for the support library's ActivityCompat, which no registry here serves: the three
// permission calls the app makes, handed on to the platform's own.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Unlike the library, no API-level check.
 */
public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
