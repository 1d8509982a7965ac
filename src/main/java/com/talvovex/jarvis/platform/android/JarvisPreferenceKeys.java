package com.talvovex.jarvis.platform.android;

/**
 * Centralizes the constants that are used in writing and reading from shared preferences.
 */
public class JarvisPreferenceKeys {

	/**
	 * Renaming this or any key makes values already saved under the old name unreadable.
	 */
	public static final String SHARED_PREFERENCES_NAME = "jarvis_android";
	
	public static final String SHARED_PREFERENCES_ENABLE_PARSE_PUSH_NOTIFICATION_KEY = "parse_enable_notification";
	
	public static final String SHARED_PREFERENCES_ENABLE_LOCAL_NOTIFICATION_KEY = "enable_local_notification";

	public static final String SHARED_PREFERENCES_SCHEDULED_LOCAL_NOTIFICATION_IDS_KEY = "scheduled_local_notification_ids";

	/**
	 * Set true when the player cancels the Play Games connection resolution.
	 */
	public static final String SHARED_PREFERENCES_GAME_SERVICES_CANCELLED_KEY = "game_services_cancelled";

}
