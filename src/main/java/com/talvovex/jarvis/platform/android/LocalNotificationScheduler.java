/*
 * Schedules one-shot local notifications by setting a wake-up alarm that starts serviceClass with
 * the id, title, message and payload as extras. Each alarm's id is both its PendingIntent request
 * code and an entry in a string set kept in shared preferences. cancelAllScheduled reads that set
 * to rebuild matching PendingIntents, cancels them and deletes the set.
 */
package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvovex.jarvis.log.Log2;

import j.NotificationScheduler;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class LocalNotificationScheduler extends NotificationScheduler {
	
	public Activity activity;
	public final Class<?> serviceClass;
	
	public LocalNotificationScheduler(Activity activity, Class<?> serviceClass) {
		this.activity = activity;
		this.serviceClass = serviceClass;
	}

	@Override
	public void schedule(int delay, String title, String message, String payload) {
		
		//// Calendar
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// delay is in seconds, e.g. 90 fires one and a half minutes from now.
		cal.add(Calendar.SECOND, delay);
		
		//// Alarm
		
		AlarmManager am = (AlarmManager) activity.getApplicationContext()
				.getSystemService(Context.ALARM_SERVICE);
		
		// The id is in 0..9999. It starts from the clock, e.g. a clock of ...123456 ms gives 3456,
		// and skips ids already stored. It is both the PendingIntent request code and the stored key.
		final int id = nextFreeId();
		
		// Intent
		Intent intent = new Intent(activity, serviceClass);

		// data for notification
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("payload", payload);

		// save scheduled id
		SharedPreferences prefs = activity.getSharedPreferences(JarvisPreferenceKeys.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The set returned by getStringSet is copied before adding, since the returned instance
		// must not be modified.
		Set<String> scheduledIds = new HashSet<String>(
				prefs.getStringSet(JarvisPreferenceKeys.SHARED_PREFERENCES_SCHEDULED_LOCAL_NOTIFICATION_IDS_KEY, new HashSet<String>()));
		if (scheduledIds == null) {
			scheduledIds = new HashSet<String>();
		}
		scheduledIds.add(String.valueOf(id));
		prefs.edit().putStringSet(JarvisPreferenceKeys.SHARED_PREFERENCES_SCHEDULED_LOCAL_NOTIFICATION_IDS_KEY, scheduledIds).commit();

		// With flags 0, an existing PendingIntent with the same request code and target is
		// returned unchanged, old extras included; nextFreeId avoids ids still stored.
		PendingIntent pi = PendingIntent.getService(activity.getApplicationContext(),
				id, intent, 0);

		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
		
	}

	private int nextFreeId() {
		Set<String> ids = activity.getSharedPreferences(JarvisPreferenceKeys.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getStringSet(JarvisPreferenceKeys.SHARED_PREFERENCES_SCHEDULED_LOCAL_NOTIFICATION_IDS_KEY, null);
		int id = (int) (System.currentTimeMillis() % 10000);
		// At most 10000 probes, wrapping 9999 to 0; e.g. a start of 3456 with 3456 and 3457 stored
		// returns 3458. If every id is stored, the loop ends back at the start id.
		for (int i = 0; ids != null && i < 10000 && ids.contains(String.valueOf(id)); i++) {
			id = (id + 1) % 10000;
		}
		return id;
	}

	@Override
	public void cancelAll() {
		NotificationManager notiManager = (NotificationManager) activity.getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears notifications already shown; alarms still pending are left to cancelAllScheduled.
		notiManager.cancelAll();
	}

	@Override
	public void cancelAllScheduled() {
		SharedPreferences prefs = activity.getSharedPreferences(JarvisPreferenceKeys.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		Set<String> scheduledIds = prefs.getStringSet(JarvisPreferenceKeys.SHARED_PREFERENCES_SCHEDULED_LOCAL_NOTIFICATION_IDS_KEY, null);
		if (scheduledIds != null) {
			AlarmManager am = (AlarmManager) activity.getApplicationContext()
					.getSystemService(Context.ALARM_SERVICE);
			for (String strId : scheduledIds) {
				try {
					int id = Integer.parseInt(strId);
					// Extras take no part in PendingIntent matching, so this bare intent with the
					// same target and request code finds the scheduled one.
					Intent intent = new Intent(activity, serviceClass);
					PendingIntent pi = PendingIntent.getService(activity
							.getApplicationContext(), id, intent, 0);
					am.cancel(pi);
				} catch (Exception e) {
					Log2.error("Parse scheduled alarm error", e);
				}
			}
			prefs.edit().remove(JarvisPreferenceKeys.SHARED_PREFERENCES_SCHEDULED_LOCAL_NOTIFICATION_IDS_KEY).commit();
		}
	}
	

}
