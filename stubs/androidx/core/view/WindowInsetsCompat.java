/*
 * Stand-in for androidx.core's WindowInsetsCompat, which no registry here serves. Called members
 * only; the types are those of the Android SDK (API 30 and later).
 */
package androidx.core.view;

import android.view.WindowInsets;

public final class WindowInsetsCompat {
	private WindowInsetsCompat() {
	}

	public static final class Type {
		private Type() {
		}

		public static int systemBars() {
			return WindowInsets.Type.systemBars();
		}

		public static int navigationBars() {
			return WindowInsets.Type.navigationBars();
		}
	}
}
