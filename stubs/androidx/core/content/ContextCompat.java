/*
 * Stand-in for androidx.core's ContextCompat, which no registry here serves. Called members only;
 * each hands on to the Context call of the Android SDK.
 */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
