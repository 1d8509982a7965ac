package com.talvovex.warcry;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.talvovex.slark.common.GameConfig2;

/**
 * The Android app's activity: the Google Play build in English.
 */
public class WarCryActivity extends WarCryActivityCommon {

	/**
	 * The game's server, on this machine (the stand-in server's default HTTP port).
	 */
	public static final String SERVER = "http://127.0.0.1:18080/";

	@Override
	public AndroidRun createRunSpecific(AndroidApplicationConfiguration cfg, AndroidRunData runData) {
		// AndroidRun takes the app's service class; the expansion downloader is its one service.
		return new AndroidRun(cfg, runData, this, getApkExpansionDownloaderService());
	}

	@Override
	public AndroidRunData createRunData() {
		AndroidRunData data = new AndroidRunData();
		data.platform = GameConfig2.Platform.Android;
		data.store = GameConfig2.StoreChannel.GooglePlay_EN;
		data.language = GameConfig2.Language.English;
		data.partner = GameConfig2.PartnerType.None;
		data.http_api_prefix = SERVER + "api/";
		data.http_dynamic_data_versions = SERVER + "dynamic-data-versions/versions_en.txt";
		data.http_news = SERVER + "news/news_en.txt";
		// The release signature is not part of this source, so no build passes the check.
		data.correctSignature = "";
		data.enableGameServices = true;
		return data;
	}

	@Override
	public Class<?> getApkExpansionDownloaderService() {
		return MyApkExpansionDownloaderService.class;
	}
}
