/*
 * Stand-in for androidx.core's WindowCompat, which no registry here serves. Called members only;
 * each hands on to the Window call of the Android SDK (API 30 and later).
 */
package androidx.core.view;

import android.view.Window;

public final class WindowCompat {
	private WindowCompat() {
	}

	public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
		window.setDecorFitsSystemWindows(decorFitsSystemWindows);
	}
}
