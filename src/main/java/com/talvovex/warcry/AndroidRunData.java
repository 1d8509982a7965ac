package com.talvovex.warcry;

import com.talvovex.slark.common.GameSettings;

import java.util.HashMap;

/**
 * The Android launch settings: the game's settings plus the store, ads and launch checks that
 * WarCryActivityCommon and AndroidRun read. Every field is public and starts at the default shown
 * here.
 */
public class AndroidRunData extends GameSettings {

	/**
	 * The expected signature's hashCode as a decimal string; null skips the signature check.
	 */
	public String correctSignature = null;
	/**
	 * Set by the launcher once the signature check has run.
	 */
	public Boolean isWrongSignature = null;

	/**
	 * When this package is installed, the launcher starts it and exits.
	 */
	public String redirectToOther = null;

	/**
	 * When every listed package is installed, the launcher shows this title and message and exits.
	 */
	public String[] uninstall1IfHave2 = null;
	public String uninstall1IfHave2Title = null;
	public String uninstall1IfHave2Message = null;

	/**
	 * In-game item id to store product id.
	 */
	public HashMap<String, String> inGameLid2iabProductId = new HashMap<>();
	public String iabVerifyUrl = null;

	public String googleAnalyticsTrackingId = null;
	public String appFlyerKey = null;

	public String adMobBannerAdUnitId = null;
	public String adMobInterstitialAdUnitId = null;
	public String adMobvideoAdUnitId = null;
	public String adMobInterstitialRewardedAdUnitId = null;
	public String adMobIapAdUnitId = null;
	public String fbBannerAdUnitId = null;
	public String fbInterstitialAdUnitId = null;
	public String unityVideoAdsId = null;
	public String unityInterstitialAdsId = null;
	public String unityGameID = null;
	public String adColonyClientOptions = null;
	public String adColonyAppId = null;
	public String[] adColonyZoneIds = null;
	public String tapjoySdkKey = null;
	public String tapjoyOfferwallUnit = null;
	public String tapjoyVideoUnit = null;

	public String likeFacebookUrl = null;
	public String likeFacebookUrlWhenHaveApp = null;
	public String shareFacebookName = null;
	public String shareFacebookCaption = null;
	public String shareFacebookDescription = null;
	public String shareFacebookLink = null;
	public String shareFacebookPicture = null;

	/**
	 * Version of the APK expansion file; 0 means the app has none.
	 */
	public int apkExpansionVersion = 0;
	public long apkExpansionFileSize = 0L;
}
