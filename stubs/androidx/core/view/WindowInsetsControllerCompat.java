/*
 * Stand-in for androidx.core's WindowInsetsControllerCompat, which no registry here serves. Called
 * members only; each hands on to the window's WindowInsetsController (API 30 and later).
 */
package androidx.core.view;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
	public static final int BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE =
			WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;

	private final WindowInsetsController controller;

	public WindowInsetsControllerCompat(Window window, View view) {
		this.controller = window.getInsetsController();
	}

	public void hide(int types) {
		if (controller != null) {
			controller.hide(types);
		}
	}

	public void setSystemBarsBehavior(int behavior) {
		if (controller != null) {
			controller.setSystemBarsBehavior(behavior);
		}
	}
}
