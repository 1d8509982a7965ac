/*
 * Supplies the library downloader service with a public key string and the alarm receiver's class
 * name.
 */
package com.talvovex.warcry;

import com.talvovex.jarvis.platform.android.apkexpansionsupport.JApkExpansionDownloaderService;

public class MyApkExpansionDownloaderService extends
	JApkExpansionDownloaderService {

	@Override
	public String getPublicKey() {
		return "YOUR_BASE64_PUBLIC_KEY";
	}

	@Override
	public String getAlarmReceiverClassName() {
		// Gives the fully qualified name of the receiver, which in turn names this service.
		return MyApkExpansionAlarmReceiver.class.getName();
	}

}
