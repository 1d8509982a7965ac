/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * Called members only. Play services are absent here: each call ends the way it ends on a device
 * without them.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/** Reports nowhere. */
public final class GoogleAnalytics {
	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public void reportActivityStop(Activity activity) {
	}
}
