/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves.
 * Called members only. Events go to the Android log and nowhere else.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

	public static final class Param {
		public static final String CURRENCY = "currency";
		public static final String VALUE = "value";
	}

	public static final class Event {
		public static final String TUTORIAL_COMPLETE = "tutorial_complete";
	}

	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.d("FirebaseAnalytics", name + (params == null ? "" : " " + params));
	}
}
