/*
 * Stand-in for androidx.core's ActivityCompat, which no registry here serves. Called members only;
 * each hands on to the Activity call of the Android SDK.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
