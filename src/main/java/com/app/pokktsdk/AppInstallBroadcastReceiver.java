/*
 * Reacts to a package broadcast whose package matches the one the offerwall flow saved in
 * Settings. On a match it shows a toast asking the user to launch that app and clears the saved
 * package. It then marks tbl_transaction rows through DataBase.updateStatus with the package name,
 * logging every row before and after the update.
 */
package com.app.pokktsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.widget.Toast;

import com.app.pokktsdk.util.DataBase;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.Settings;

public class AppInstallBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Logs the first seven columns of each tbl_transaction row. The count check before moveToFirst
	 * means an empty table logs nothing, and the finally block closes the cursor and database even
	 * after an SQLException.
	 */
	public static void printAllDbRecords(Context context) {
		DataBase dataBase = null;
		Cursor cursor = null;
		try {
			dataBase = new DataBase(context);
			dataBase.open();
			cursor = dataBase.fetchAllAlerts("tbl_transaction", 0);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					String record = "DB RECORD :: " + cursor.getString(0) + " :: " + cursor.getString(1)+" :: "+cursor.getString(2)+
							" :: "+cursor.getString(3)+" :: "+cursor.getString(4)+" :: "+cursor.getString(5)+" :: "+cursor.getString(6);
					Logger.e(record);
				} while (cursor.moveToNext());
			}
		} catch (SQLException e) {
			Logger.printStackTrace("SQL exception while printing db record", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dataBase != null) {
				dataBase.close();
			}
		}
	}
	
	/**
	 * Passes updateStatus a ready-made SQL assignment, so the name goes into the text as is. For
	 * example, a'b becomes package_name='a''b'.
	 */
	public static void updatePackageNameInDB(Context context,String package_name) {
		DataBase dataBase = null;
		try {
			dataBase = new DataBase(context);
			Logger.e("starting update for package name");
			// quotes are doubled so the value stays inside the SQL literal
			dataBase.updateStatus(	dataBase, "tbl_transaction", 0, 
					"package_name='" + package_name.replace("'", "''") + "'", "1", context);
			dataBase.close();
		} catch (SQLException e) {
			Logger.printStackTrace("SQL exception while updating package name in db record", e);
		} finally {
			if (dataBase != null) {
				dataBase.close();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.e("action in reciever : yes " + intent.getAction());

		// data string has the form "package:<name>"
		String package_name = intent.getDataString();
		// For "package:com.example.game" this keeps "com.example.game". With no colon, indexOf
		// gives -1 and the whole string is kept.
		package_name = package_name.substring(package_name.indexOf(':') + 1);

		Logger.e("package_name in reciever : " + package_name);

		String setting_package_name = Settings.getInstance(context)
				.getPackage_install();
		Logger.e("package_name in setting : " + setting_package_name);
		// The match ignores case and surrounding spaces, and only a matching install reaches the
		// reward steps below.
		if (setting_package_name.trim().equalsIgnoreCase(package_name.trim())) {

			String applicationName;
			final PackageManager pm = context.getPackageManager();
			ApplicationInfo ai;
			try {
				ai = pm.getApplicationInfo(setting_package_name, 0);
			} catch (final PackageManager.NameNotFoundException e) {
				ai = null;
			}
			// A package the PackageManager cannot find is labelled "(unknown)" instead of failing
			// the receive.
			applicationName = String.valueOf(ai != null ? pm.getApplicationLabel(ai)
					: "(unknown)");
			Logger.e("package_name applicationName : "
					+ applicationName);
			
			Toast.makeText(context,
					"Launch " + applicationName
							+ " and run for 30 seconds to receive your reward.",
					Toast.LENGTH_LONG).show();
			// Clearing the saved package means later broadcasts for other packages no longer match
			// it.
			Settings.getInstance(context).setPackage_install("");
			
			// The two dumps bracket the update so the log shows the rows before and after the
			// package name is written.
			printAllDbRecords(context);
			updatePackageNameInDB(context, package_name);
			printAllDbRecords(context);
		}
	}
}
