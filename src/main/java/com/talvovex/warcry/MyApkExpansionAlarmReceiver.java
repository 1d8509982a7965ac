/*
 * Passes MyApkExpansionDownloaderService to the library alarm receiver's constructor, tying the
 * two classes together.
 */
package com.talvovex.warcry;

import com.talvovex.jarvis.platform.android.apkexpansionsupport.JApkExpansionAlarmReceiver;

public class MyApkExpansionAlarmReceiver extends JApkExpansionAlarmReceiver {

	public MyApkExpansionAlarmReceiver() {
		super(MyApkExpansionDownloaderService.class);
	}

}
