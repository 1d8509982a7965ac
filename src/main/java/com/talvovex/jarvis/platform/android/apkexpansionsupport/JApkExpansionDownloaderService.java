package com.talvovex.jarvis.platform.android.apkexpansionsupport;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that downloads the APK expansion file. A subclass gives the app's licensing public
 * key and the alarm receiver that restarts it (a JApkExpansionAlarmReceiver).
 */
public abstract class JApkExpansionDownloaderService extends Service {

	public abstract String getPublicKey();

	public abstract String getAlarmReceiverClassName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
