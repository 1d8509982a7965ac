package com.app.pokktsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * All manifest data is fetched from here
 */
public class ManifestData {

	/**
	 * Checks if a given permission is given in application manifest
	 * 
	 * @param context
	 *            : context of the application
	 * @param permission
	 *            : Permission whose availability is checked
	 * @return True if permission is available, False otherwise
	 * 
	 */
	public static boolean checkPermission(final Context context,
			final String permission) {
		if (!ManifestData.isPermissionAvailable(context, permission)) {
			Logger.e("Undefined permission: " + permission
					+ ", Please make sure you have added this permission in manifest");

			Logger.showToast(context, "Undefined permission: " + permission);
			return false;
		}

		return true;
	}

	/**
	 * Fetches a key's value from Android Manifest
	 * 
	 * @param context
	 *            : context of the application
	 * @param key
	 *            : key whose value is fetched
	 * @return Value of key for a particular context
	 * 
	 */
	public static Object get(final Context context, final String key) {
		Object result = null;
		try {
			result = ManifestData.readKey(context, key);
		} catch (final Exception e) {
			result = null;
		}

		return result;
	}

	/**
	 * Fetches Boolean value for a key from Android Manifest
	 * 
	 * @param context
	 *            : context of the application
	 * @param key
	 *            : key whose value is fetched
	 * @return Boolean value of key for a particular context
	 * 
	 */
	public static Boolean getBoolean(final Context context, final String key) {
		return (Boolean) ManifestData.readKey(context, key);
	}

	/**
	 * Fetches Integer value for a key from Android Manifest
	 * 
	 * @param context
	 *            : context of the application
	 * @param key
	 *            : key whose value is fetched
	 * @return Int value of key for a particular context
	 * 
	 */
	public static Integer getInt(final Context context, final String key) {
		final Object value = ManifestData.readKey(context, key);

		return value instanceof String ? Integer.valueOf(Integer
				.parseInt((String) value)) : (Integer) value;
	}

	public static String getString(final Context context, final String key) {
		return (String) ManifestData.readKey(context, key);
	}

	/**
	 * Checks whether a particular permission is available for a particular
	 * context
	 * 
	 * @param context
	 *            : context of the application
	 * @param permission
	 *            : Permission that needs to be checked
	 * @return True if this permission is available for this context, False
	 *         otherwise
	 */
	public static boolean isPermissionAvailable(final Context context,
			final String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Reads a key from Android Manifest
	 * 
	 * @param context
	 *            : context of the application
	 * @param key
	 *            : key whose value is fetched
	 * @return Object type(generic) read from manifest
	 * 
	 */
	private static Object readKey(final Context context, final String key) {
		try {
			final ApplicationInfo applicationInfo = context
					.getPackageManager().getApplicationInfo(
							context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo.metaData == null) {
				return null;
			}
			return applicationInfo.metaData.get(key);
		} catch (final PackageManager.NameNotFoundException e) {
			Logger.printStackTrace("Could not find required meta data in manifest", e);
			return null;
		}
	}
}
