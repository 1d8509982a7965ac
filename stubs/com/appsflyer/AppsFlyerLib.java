/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer), which no registry here serves. Called members
 * only. Events go to the Android log and nowhere else.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
	public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.d("AppsFlyer", eventName + " " + eventValues);
	}
}
