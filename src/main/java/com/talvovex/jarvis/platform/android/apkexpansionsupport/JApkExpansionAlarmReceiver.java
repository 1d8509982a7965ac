/*
 * A receiver base class that, on each broadcast, asks the expansion downloader library to start
 * the given download service if one is required. Subclasses supply the service class.
 */
package com.talvovex.jarvis.platform.android.apkexpansionsupport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public abstract class JApkExpansionAlarmReceiver extends BroadcastReceiver {
	
	/**
	 * Set once in the constructor and passed with every broadcast.
	 */
	private final Class<?> downloadServiceClass;
	
	public JApkExpansionAlarmReceiver(Class<?> downloadServiceClass) {
		this.downloadServiceClass = downloadServiceClass;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, downloadServiceClass);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
