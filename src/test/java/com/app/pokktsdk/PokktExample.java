package com.app.pokktsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.app.pokktsdk.delegates.OfferwallCampaignDelegate;
import com.app.pokktsdk.delegates.VideoCampaignDelegate;
import com.app.pokktsdk.model.VideoResponse;
import com.app.pokktsdk.util.HttpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.pokkt.AdNetworkStandIn;

/**
 * The caller's part of the video-offer SDK, as an app does it through PokktManager, under
 * Robolectric against the ad network's stand-in on this machine: init (which starts a session and
 * caches the video campaign), play the video to its end (coins), check for offerwall campaigns,
 * get coins on the offerwall (take its offer), the app-install receiver, pending coins, end the
 * session. Robolectric runs no video and no web page: where the user watches or taps, the example
 * does it (the player's end, the page's list and the tap on its offer, the app's install).
 * Run: mvn -B test -Dtest=PokktExample
 */
@RunWith(RobolectricTestRunner.class)
public class PokktExample {

	/** What the app's delegates were told, in order. */
	public static final List<String> told = new CopyOnWriteArrayList<String>();

	static void tell(String what) {
		System.out.println("pokkt example: " + what);
		told.add(what);
	}

	/** The app's video delegate, named by the "videoDelegate" meta-data. */
	public static class VideoDelegate implements VideoCampaignDelegate {
		public void onDownloadCompleted(float vc) { tell("video cached, worth " + vc); }
		public void onDownloadFailed(String message) { tell("video not cached: " + message); }
		public void onVideoDisplayed() { tell("video displayed"); }
		public void onVideoSkipped() { tell("video skipped"); }
		public void onVideoCompleted() { tell("video completed"); }
		public void onVideoGratified(VideoResponse r) { tell("video gratified with " + r.getCoins() + " coins"); }
		public void onVideoClosed(boolean deleteFiles) { tell("video closed"); }
	}

	/** The app's offerwall delegate, named by the "offerwallDelegate" meta-data. */
	public static class OfferwallDelegate implements OfferwallCampaignDelegate {
		public void onOfferwallCampaignCheck(android.content.Context c, boolean available) { tell("offerwall campaign available: " + available); }
		public void earnedCoins(int coins) { tell("earned " + coins + " coins"); }
		public void earnedCoins(int coins, String transactionId) { tell("earned " + coins + " coins for transaction " + transactionId); }
		public void requestFailed(String message) { tell("offerwall request failed: " + message); }
		public void onOfferwallClosed(android.app.Activity activity) { tell("offerwall closed"); }
	}

	/**
	 * The caller's set-up: the stand-in started, the setting that points the SDK's addresses at it,
	 * the delegates' meta-data and the permissions the app holds.
	 */
	public static AdNetworkStandIn setUp() throws Exception {
		AdNetworkStandIn adNetwork = new AdNetworkStandIn("127.0.0.1", 0);
		adNetwork.start();
		System.setProperty("pokkt.server", adNetwork.address());
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.applicationInfo.metaData = new Bundle();
		info.applicationInfo.metaData.putString("videoDelegate", VideoDelegate.class.getName());
		info.applicationInfo.metaData.putString("offerwallDelegate", OfferwallDelegate.class.getName());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.WAKE_LOCK, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		told.clear();
		return adNetwork;
	}

	public static PokktConfig config() {
		PokktConfig config = new PokktConfig();
		config.setApplicationId("example-app");
		config.setSecurityKey("example-key");
		config.setThirdPartyUserId("player-1");
		return config;
	}

	/** Turns the main looper (the SDK's tasks end there) until a delegate was told something starting so. */
	public static String await(String start) throws InterruptedException {
		await(() -> told.stream().anyMatch(what -> what.startsWith(start)), "told \"" + start + "...\"");
		return told.stream().filter(what -> what.startsWith(start)).findFirst().get();
	}

	public static void await(BooleanSupplier done, String what) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("never " + what + "; told " + told);
		}
	}

	/** Plays the started player's video to its end, as the device would. */
	public static PlayVideoCampaignActivity watch(Intent started) throws Exception {
		PlayVideoCampaignActivity player = Robolectric.buildActivity(PlayVideoCampaignActivity.class, started).setup().get();
		ShadowVideoView video = shadowOf(player._videoView);
		String file = video.getVideoURIString();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2000, 0));
		MediaPlayer media = new MediaPlayer();
		media.setDataSource(file);
		media.prepare();
		video.setDuration(2000);
		video.getOnPreparedListener().onPrepared(media);
		// The player's task starts the video in the background; it ends once started.
		await(() -> player._videoView.isPlaying(), "started the video");
		player._videoView.seekTo(2000);
		video.getOnCompletionListener().onCompletion(media);
		return player;
	}

	/** Does what the offerwall's page does (hands its list to the SDK), then taps the offer in it. */
	public static String takeOffer(ShowOfferwallActivity offerwall) throws Exception {
		WebView page = offerwall.findViewById(offerwall.getResources().getIdentifier("id_web", "id", offerwall.getPackageName()));
		String list = HttpUtils.reqGet(shadowOf(page).getLastLoadedUrl() + "&res_type=json");
		((GetCoinScreen.MyJavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidFunction")).getCampaignList(list);
		String offer = new JSONObject(list).getJSONArray("campaigns").getJSONObject(0).getString("url");
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, offer);
		return offer;
	}

	/** The offer's app is installed on the device. */
	public static void install(String packageName) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo installed = new PackageInfo();
		installed.packageName = packageName;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = packageName;
		installed.applicationInfo.nonLocalizedLabel = "Example app";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Robolectric registers the manifest's receiver without its data scheme (robolectric#4001), so
		// the system's broadcast is addressed to the receiver here.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
				.setClass(app, AppInstallBroadcastReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void runsEachJob() throws Exception {
		AdNetworkStandIn adNetwork = setUp();
		try {
			Application app = RuntimeEnvironment.getApplication();
			PokktConfig config = config();

			PokktManager.initPokkt(app, config);
			await("video cached");
			System.out.println("pokkt example: video available: " + PokktManager.isVideoAvailable());

			PokktManager.playVideoCampaign(app, config);
			watch(shadowOf(app).getNextStartedActivity());
			await("video gratified");

			PokktManager.checkCampaignAvailable(app, config);
			await("offerwall campaign available");

			PokktManager.getCoins(app, config);
			ShowOfferwallActivity offerwall = Robolectric.buildActivity(ShowOfferwallActivity.class,
					shadowOf(app).getNextStartedActivity()).setup().get();
			System.out.println("pokkt example: took the offer " + takeOffer(offerwall));
			System.out.println("pokkt example: the offerwall sends the user to " + shadowOf(app).getNextStartedActivity().getData());

			install(AdNetworkStandIn.OFFER_PACKAGE);
			System.out.println("pokkt example: the app-install receiver says: " + ShadowToast.getTextOfLatestToast());
			PokktManager.getPendingCoins(app);
			await("earned");

			PokktManager.endSession();
			System.out.println("pokkt example: session ended; the next start sends it to the ad network's tracker");
			AdNetworkStandIn.User user = adNetwork.user(config.getApplicationId(), "");
			System.out.println("pokkt example: the ad network holds " + user.videoCoins + " video coins and "
					+ user.offerCoins + " offer coins for the user, video events " + user.events);
		} finally {
			adNetwork.stop();
		}
	}
}
