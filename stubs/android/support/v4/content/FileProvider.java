// Stand-in for the support library's FileProvider, which no registry here serves: only
// getUriForFile, giving a content Uri under the given authority for the file's path.
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

	/**
	 * Library checks configured paths; this doesn't.
	 */
	public static Uri getUriForFile(Context context, String authority, File file) {
		return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
	}
}
