/*
 * Stand-in for the APK expansion downloader library
 * (com.google.android.vending.expansion.downloader), which no registry here serves. Called members
 * only. Play's expansion file service is not rebuilt: no download is ever started.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;

	private DownloaderClientMarshaller() {
	}

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient,
			Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		return NO_DOWNLOAD_REQUIRED;
	}
}
