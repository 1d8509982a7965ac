/*
 * Checks and requests runtime permissions for the Permission values mapped in permissionName, and
 * reports the outcome through one PermissionCallback. checkPermissionAndRequest may show a
 * rationale dialog before requestPermission stores the callback in pendingCallback and asks the
 * system. The activity must forward its permission result to onRequestPermissionResult, which
 * resolves that callback. Permissions denied with no rationale advised are recorded in
 * neverShowMap, which is persisted as JSON in shared preferences, so later requests skip the
 * dialog for them.
 */
package com.talvovex.jarvis.platform.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import j.PermissionManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PermissionRequester extends PermissionManager {
	public Activity activity;

	/**
	 * When false, checkPermissionGranted reports false and checkPermissionAndRequest denies at
	 * once without asking the system.
	 */
	public boolean enabled = true;

	public int PERMISSION_REQUEST_CODE = 901015;
	/**
	 * Only one request is tracked; a second request before the result arrives replaces the first
	 * callback, which is then never called.
	 */
	public PermissionCallback pendingCallback = null;
	public boolean rationaleEnabled = true;
	public HashMap<String, Boolean> neverShowMap;

	/**
	 * Message shown in the rationale dialog for each permission.
	 */
	public final static HashMap<Permission, String> permissionMessages = new HashMap<Permission, String>();

	static {
		permissionMessages.put(
				Permission.WRITE_EXTERNAL_STORAGE,
				"Please grant access to external storage to cache your game data.");
		permissionMessages.put(
				Permission.READ_PHONE_STATE,
				"Please grant access to your device info");
		permissionMessages.put(
				Permission.GET_ACCOUNT,
				"Please grant access to your account to save your progress.");
	}

	public PermissionRequester(Activity activity) {
		this.activity = activity;
		neverShowMap = loadNeverShowMap();
	}

	@Override
	public void checkPermissionAndRequest(final Permission permission,
			final PermissionCallback callback, final boolean forceReaction) {
		if (!enabled) {
			if (callback != null) {
				callback.onDenied();
			}
			return;
		}
		if (!checkPermissionGranted(permission)) {
			// permission haven't been granted yet
			// check if NEVER_SHOW_POPUP requested
			if ((ActivityCompat.shouldShowRequestPermissionRationale(activity,
					permissionName(permission)) || forceReaction)
					&& !neverShowMap.containsKey(permissionName(permission))) {

				// Not cancelable, so the only way out is the OK button, which always goes on to
				// the system request.
				new AlertDialog.Builder(activity)
						.setTitle("Permission Required!")
						.setMessage(permissionMessages.get(permission))
						.setCancelable(false)
						.setPositiveButton("ok",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface di,
											int i) {

										requestPermission(
												permission,
												callback);

									}
								}).create().show();

			} else {
				requestPermission(permission, callback);
			}
		} else {
			callback.onGranted();
		}
	}

	/**
	 * Asks the system directly, with no enabled check and no dialog.
	 */
	public static void requestPermissionFor(
			final PermissionRequester requester,
			final Permission permission, final PermissionCallback callback) {

		requester.requestPermission(permission, callback);
	}

	@Override
	public boolean checkPermissionGranted(Permission permission) {
		// Granted also requires enabled, so disabling makes every permission read as not granted.
		return ContextCompat.checkSelfPermission(activity,
				permissionName(permission)) == PackageManager.PERMISSION_GRANTED
				&& enabled;
	}
	
	public void onRequestPermissionResult(
		    int requestCode, String[] permissions, int[] grantResults) {
		
		// requestPermission always asks for a single name, so only index 0 is read. Empty
		// results (an interrupted request) count as denied, and requestCode is not checked.
		if (grantResults.length == 0) {
			if (pendingCallback != null) {
				pendingCallback.onDenied();
				pendingCallback = null;
			}
			return;
		}
		int grantResult = grantResults[0];
		// check result and notify pending callback
		if (pendingCallback != null) {
			if (grantResult == PackageManager.PERMISSION_GRANTED) {
				pendingCallback.onGranted();
			} else {
				// check if user requested NEVER_SHOW_POPUP
				// and save to the never show map for future reference
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						activity, permissions[0])) {
					neverShowMap.put(permissions[0], true);

					// save the NEVER_SHOW_MAP
					saveNeverShowMap(neverShowMap);
				}

				pendingCallback.onDenied();
			}

			pendingCallback = null;
		}
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void saveNeverShowMap(HashMap<String, Boolean> map) {
		SharedPreferences prefs = this.activity
				.getApplicationContext().getSharedPreferences(
						"permissionsNeverShow", Context.MODE_PRIVATE);
		if (prefs != null) {
			String jsonData = new JSONObject(map).toString();
			SharedPreferences.Editor edit = prefs.edit();
			// The removal is committed first, then the new JSON string is written and committed.
			edit.remove("neverShowMap").commit();
			edit.putString("neverShowMap", jsonData);
			edit.commit();
		}
	}

	public final HashMap<String, Boolean> loadNeverShowMap() {
		HashMap<String, Boolean> neverShowMap = new HashMap<String, Boolean>();
		SharedPreferences prefs = this.activity
				.getApplicationContext().getSharedPreferences(
						"permissionsNeverShow", Context.MODE_PRIVATE);
		if (prefs != null) {
			try {
				// A missing key yields "{}", hence an empty map; on a parse error or a non-Boolean
				// value, entries read before it are kept and the rest are dropped.
				String jsonString = prefs.getString("neverShowMap",
						new JSONObject().toString());

				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator<?> keys = jsonObject.keys();

				while (keys.hasNext()) {
					String key = (String) keys.next();
					neverShowMap.put(key, (Boolean) jsonObject.get(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return neverShowMap;
	}

	public final String permissionName(Permission permission) {
		switch (permission) {
		case GET_ACCOUNT:
			return Manifest.permission.GET_ACCOUNTS;
		case READ_PHONE_STATE:
			return Manifest.permission.READ_PHONE_STATE;
		case WRITE_EXTERNAL_STORAGE:
			return Manifest.permission.WRITE_EXTERNAL_STORAGE;
		}
		// Reached for any value without a case above.
		return null;
	}

	public final void requestPermission(Permission permission,
			PermissionCallback callback) {
		this.pendingCallback = callback;

		ActivityCompat.requestPermissions(activity,
				new String[] { permissionName(permission) },
				PERMISSION_REQUEST_CODE);
	}
}
