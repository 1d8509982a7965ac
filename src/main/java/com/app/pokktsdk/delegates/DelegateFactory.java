/*
 * Lazily builds and caches one offerwall delegate and one video delegate. Each is an instance of a
 * class whose name is read from the app manifest meta-data through ManifestData. The first
 * successful call creates the object by reflection and stores it in a static field, so later calls
 * with any Context return that same instance. A failed lookup or load only logs and returns null,
 * leaving the field empty so the next call tries again.
 */
package com.app.pokktsdk.delegates;

import android.content.Context;

import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.ManifestData;
import com.app.pokktsdk.util.PokktUtils;

public class DelegateFactory {
	
	private static OfferwallCampaignDelegate offerwallCampaignDelegate		=	null;
	private static VideoCampaignDelegate videoCampaignDelegate				=	null;  	
	
	public static OfferwallCampaignDelegate getOfferwallDelegate(Context context) {
		if (offerwallCampaignDelegate == null) {
			Logger.e("creating offerwall-delegate...");
			String name = String.valueOf(ManifestData.get(context, "offerwallDelegate"));
			if (PokktUtils.hasValue(name)) {
				try {
					// Class.forName(...).newInstance() needs a public no-argument constructor on
					// the named class; otherwise the InstantiationException or
					// IllegalAccessException below is logged.
					offerwallCampaignDelegate = (OfferwallCampaignDelegate) Class.forName(name).newInstance();
					Logger.e("offerwall-delegate has been created!");
				} catch (ClassNotFoundException e) {
					Logger.printStackTrace("Could not load offerwall delegate",e);
				} catch (InstantiationException e) {
					Logger.printStackTrace("Could not load offerwall delegate",e);
				} catch (IllegalAccessException e) {
					Logger.printStackTrace("Could not load offerwall delegate",e);
				}
			} else {
				Logger.e("failed to create offerwall-delegate! make sure to set offerwallDelegate meta-data in your manifest");
			}
		}
		return offerwallCampaignDelegate;
	}

	public static VideoCampaignDelegate getVideoDelegate(Context context) {
		if (videoCampaignDelegate == null) {
			String name = String.valueOf(ManifestData.get(context, "videoDelegate"));
			if (PokktUtils.hasValue(name)) {
				try {
					// Same reflective creation as the offerwall case, keyed by the videoDelegate
					// meta-data entry.
					videoCampaignDelegate = (VideoCampaignDelegate) Class.forName(name).newInstance();
					Logger.e("video-delegate has been created!");
				} catch (ClassNotFoundException e) {
					Logger.printStackTrace("Could not load video delegate",e);
				} catch (InstantiationException e) {
					Logger.printStackTrace("Could not load video delegate",e);
				} catch (IllegalAccessException e) {
					Logger.printStackTrace("Could not load video delegate",e);
				}
			} else {
				Logger.e("failed to create video-delegate! make sure to set videoDelegate meta-data in you manifest.");
			}
		}
		return videoCampaignDelegate;
	}
}
