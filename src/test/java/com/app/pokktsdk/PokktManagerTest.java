/*
 * Tests each PokktManager call under Robolectric against a local AdNetworkStandIn server. Each
 * test checks what the app's delegates were told, through PokktExample's told list, and what the
 * server recorded for the user. Robolectric keeps static fields between tests, so each test first
 * resets the SDK's statics through reflection. PokktExample.setUp then starts a new server and
 * clears told, and tearDown stops the server and drops the pokkt.server property. Some tests call
 * freshProcess again partway through to act out a restart, so the next startSession reports the
 * earlier session to the tracker. Asynchronous steps are awaited by turning the main looper until
 * the expected message arrives.
 */
package com.app.pokktsdk;

import static com.app.pokktsdk.PokktExample.await;
import static com.app.pokktsdk.PokktExample.told;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannedString;
import android.webkit.WebView;

import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.util.DataBase;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;
import com.app.pokktsdk.util.VideoPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.pokkt.AdNetworkStandIn;

/** Each job of the video-offer SDK, through PokktManager as a caller does it, against the ad network's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PokktManagerTest {

	/**
	 * Created again for each test by setUp; config carries the example app id, which keys both
	 * user() and the cached-video folder.
	 */
	private AdNetworkStandIn adNetwork;
	private Application app;
	private PokktConfig config;

	@Before
	public void setUp() throws Exception {
		// The statics are reset before the server starts, so a session, Settings instance or video
		// list left by an earlier test does not leak into this one.
		freshProcess();
		adNetwork = PokktExample.setUp();
		app = RuntimeEnvironment.getApplication();
		config = PokktExample.config();
	}

	@After
	public void tearDown() {
		adNetwork.stop();
		// The property set by PokktExample.setUp is cleared so this stopped server's address does
		// not outlive the test.
		System.clearProperty("pokkt.server");
	}

	/** The SDK's static state as a new process has it (Robolectric keeps statics from test to test). */
	private static void freshProcess() throws Exception {
		// Public flags are written directly; private statics go through set, and SessionManager
		// gets a new AtomicBoolean instead of a reset of the old one.
		PokktUtils.isInProcess = false;
		PokktUtils.isVideoAvailable = false;
		PokktUtils.videoList = null;
		set(PokktUtils.class, "_myRunner", null);
		Settings.removeInstance();
		set(VideoPrefs.class, "store", null);
		set(SessionManager.class, "sessionStarted", new AtomicBoolean(false));
		set(SessionManager.class, "sessionDetails", null);
		set(SessionManager.class, "activeSession", null);
	}

	/**
	 * The null receiver passed to field.set works only for static fields, and getDeclaredField
	 * finds only fields declared on type itself, not inherited ones.
	 */
	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private AdNetworkStandIn.User user() {
		return adNetwork.user(config.getApplicationId(), "");
	}

	private File cachedVideo() {
		// Fails unless the video folder holds exactly one file, so every caller also proves that
		// caching left no second copy; listFiles returns null if the folder is missing, which
		// fails here as well.
		File[] files = new File(PokktUtils.getFilePath(app, PokktUtils.getVideoFolderName(config.getApplicationId()))).listFiles();
		assertEquals(1, files.length);
		return files[0];
	}

	/** The offerwall's stored transactions, as "t_id status". */
	private ArrayList<String> transactions() {
		DataBase db = new DataBase(app).open();
		// Column 1 is read as the transaction id and column 6 as its status; the tests expect
		// status 0 after the offer is taken and 1 once its app is installed.
		Cursor c = db.fetchAllAlerts(DataBase.table_transaction, DataBase.Int_transaction);
		ArrayList<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(c.getString(1) + " " + c.getString(6));
		}
		c.close();
		db.close();
		return rows;
	}

	private ShowOfferwallActivity openOfferwall() {
		// getCoins only starts the offerwall activity, and Robolectric records that intent without
		// running it, so the activity is built and set up here from the intent.
		PokktManager.getCoins(app, config);
		return Robolectric.buildActivity(ShowOfferwallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	@Test
	public void initStartsASessionAndCachesTheVideoCampaign() throws Exception {
		PokktManager.initPokkt(app, config);
		// The session has already started when initPokkt returns, while the video caching finishes
		// later on the main looper and has to be awaited.
		assertTrue(SessionManager.hasSessionStarted());

		assertEquals("video cached, worth 10.0", await("video cached"));
		assertTrue(PokktManager.isVideoAvailable());
		assertEquals(user().accessKey, Settings.getInstance(app).getAccess_Key());
		// The cached file must be the whole video: its length equals the server's VIDEO_FILE
		// length.
		assertEquals(AdNetworkStandIn.VIDEO_FILE.length(), cachedVideo().length());
	}

	@Test
	public void cachingAgainFindsTheCachedVideo() throws Exception {
		PokktManager.cacheVideoCampaign(app, config);
		await("video cached");
		// Setting the file's time to 0 marks it: a fresh download would change the timestamp, so a
		// lastModified still at 0 proves the cached copy was reused.
		cachedVideo().setLastModified(0);
		told.clear();
		// Clearing told and the flag makes the second await and isVideoAvailable depend only on
		// the second call.
		PokktUtils.isVideoAvailable = false;

		PokktManager.cacheVideoCampaign(app, config);
		await("video cached");
		assertTrue(PokktManager.isVideoAvailable());
		assertEquals("not downloaded again", 0, cachedVideo().lastModified());
	}

	@Test
	public void cachingANewVideoDropsTheEarlierRunsVideo() throws Exception {
		File folder = new File(PokktUtils.getFilePath(app, PokktUtils.getVideoFolderName(config.getApplicationId())));
		// mkdirs returns false when the folder already exists, so isDirectory accepts that case.
		assertTrue(folder.mkdirs() || folder.isDirectory());
		// The leftover file from an earlier run is planted here; cachedVideo's one-file check
		// afterwards shows that caching removed it and kept only the new download.
		assertTrue(new File(folder, ".earlier.mp4").createNewFile());

		PokktManager.cacheVideoCampaign(app, config);
		await("video cached");
		assertEquals(AdNetworkStandIn.VIDEO_FILE.length(), cachedVideo().length());
	}

	@Test
	public void startSessionSendsTheEarlierRunsSessionToTheTracker() throws Exception {
		PokktManager.startSession(app, config);
		assertTrue(SessionManager.hasSessionStarted());
		assertTrue(SessionManager.getUserInfoRequestString().startsWith("&ru=0&uud="));

		// freshProcess acts out a restart: the first session was never ended, so it reaches the
		// tracker with s_et of -1.
		freshProcess();
		PokktManager.startSession(app, config);
		await(() -> user().sessions.size() == 1, "tracked the earlier session");
		assertEquals(-1, user().sessions.get(0).getLong("s_et"));
	}

	@Test
	public void endSessionReachesTheTrackerWithItsEndTime() throws Exception {
		PokktManager.startSession(app, config);
		PokktManager.endSession();

		freshProcess();
		PokktManager.startSession(app, config);
		await(() -> user().sessions.size() == 1, "tracked the ended session");
		JSONObject session = user().sessions.get(0);
		// s_d must equal s_et minus s_ct, e.g. 1250 and 1000 give 250, and s_et may not fall below
		// s_ct, so the duration is never negative.
		assertTrue(session.getLong("s_et") >= session.getLong("s_ct"));
		assertEquals(session.getLong("s_et") - session.getLong("s_ct"), session.getLong("s_d"));
	}

	@Test
	public void playingTheVideoToItsEndEarnsItsCoins() throws Exception {
		PokktManager.initPokkt(app, config);
		await("video cached");

		PokktManager.playVideoCampaign(app, config);
		// playVideoCampaign only starts the player; the test checks which activity the intent
		// targets, then PokktExample.watch builds it and plays the video to its end.
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PlayVideoCampaignActivity.class.getName(), started.getComponent().getClassName());
		PlayVideoCampaignActivity player = PokktExample.watch(started);

		assertEquals("video gratified with 10.0 coins", await("video gratified"));
		assertTrue(told.contains("video displayed") && told.contains("video completed"));
		assertTrue(player.isFinishing());
		// The server updates its record asynchronously, so the coin total is awaited rather than
		// read once; the user's events must also contain "6".
		await(() -> user().videoCoins == AdNetworkStandIn.VIDEO_COINS, "paid the view");
		assertTrue(user().events.contains("6"));
	}

	@Test
	public void skippingTheVideoStopsIt() throws Exception {
		config.setSkipEnabled(true);
		PokktManager.initPokkt(app, config);
		await("video cached");

		PokktManager.playVideoCampaign(app, config);
		PlayVideoCampaignActivity player = Robolectric.buildActivity(PlayVideoCampaignActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		ShadowVideoView video = shadowOf(player._videoView);
		// The set-up is the same as in PokktExample.watch but stops once the video plays, with no
		// seek or completion, so only the skip path can finish the activity.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getVideoURIString()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		MediaPlayer media = new MediaPlayer();
		media.setDataSource(video.getVideoURIString());
		media.prepare();
		video.getOnPreparedListener().onPrepared(media);
		await(() -> player._videoView.isPlaying(), "started the video");

		player.findViewById(player.getResources().getIdentifier("id_btn_skip", "id", app.getPackageName())).performClick();
		// The skip click opens a confirmation dialog; its positive button confirms, and idling the
		// main looper lets the skipped callback and the finish run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(told.contains("video skipped") && player.isFinishing());
		assertFalse(player._videoView.isPlaying());
	}

	@Test
	public void campaignCheckSeesTheOfferUntilItsAppIsInstalled() throws Exception {
		PokktManager.checkCampaignAvailable(app, config);
		assertEquals("offerwall campaign available: true", await("offerwall campaign"));

		// After the offer's package is installed, the same check reports false, so the check takes
		// the apps on the device into account.
		PokktExample.install(AdNetworkStandIn.OFFER_PACKAGE);
		told.clear();
		PokktManager.checkCampaignAvailable(app, config);
		assertEquals("offerwall campaign available: false", await("offerwall campaign"));
	}

	@Test
	public void getCoinsOpensTheOfferwallAndTakesItsOffer() throws Exception {
		ShowOfferwallActivity offerwall = openOfferwall();
		WebView page = offerwall.findViewById(offerwall.getResources().getIdentifier("id_web", "id", app.getPackageName()));
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(adNetwork.address() + "/mobile/userInfo?&appId=example-app"));

		String offer = PokktExample.takeOffer(offerwall);
		// The offer URL's eighth slash-separated part is taken as the transaction id and must
		// match the only stored row, which has status 0 because the app is not yet installed.
		String tid = offer.split("/")[7];
		// Passing the list to the page's JavaScript interface makes the activity load an
		// updateCampaignList call; the offer tap then opens the store page and saves the package
		// awaiting install.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:updateCampaignList("));
		assertEquals("market://details?id=" + AdNetworkStandIn.OFFER_PACKAGE, shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(AdNetworkStandIn.OFFER_PACKAGE, Settings.getInstance(app).getPackage_install());
		assertEquals("[" + tid + " 0]", transactions().toString());
	}

	@Test
	public void installReceiverMarksTheTakenOffersApp() throws Exception {
		String tid = PokktExample.takeOffer(openOfferwall()).split("/")[7];

		// Installing an unrelated package leaves the row at status 0; only the package saved by
		// the tap moves it to 1, shows the launch prompt and resets the saved package to an empty
		// string.
		PokktExample.install("com.example.other");
		assertEquals("[" + tid + " 0]", transactions().toString());

		PokktExample.install(AdNetworkStandIn.OFFER_PACKAGE);
		assertEquals("Launch Example app and run for 30 seconds to receive your reward.", ShadowToast.getTextOfLatestToast());
		assertEquals("[" + tid + " 1]", transactions().toString());
		assertEquals("", Settings.getInstance(app).getPackage_install());
	}

	@Test
	public void installReceiverTakesAStyledAppLabel() throws Exception {
		String tid = PokktExample.takeOffer(openOfferwall()).split("/")[7];

		PackageInfo installed = new PackageInfo();
		installed.packageName = AdNetworkStandIn.OFFER_PACKAGE;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = AdNetworkStandIn.OFFER_PACKAGE;
		// The label is a SpannedString rather than a String; the receiver must still build the
		// same prompt text from it and mark the row.
		installed.applicationInfo.nonLocalizedLabel = new SpannedString("Example app");
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + AdNetworkStandIn.OFFER_PACKAGE))
				.setClass(app, AppInstallBroadcastReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Launch Example app and run for 30 seconds to receive your reward.", ShadowToast.getTextOfLatestToast());
		assertEquals("[" + tid + " 1]", transactions().toString());
	}

	@Test
	public void pendingCoinsArePaidOnceTheOffersAppIsInstalled() throws Exception {
		PokktManager.getPendingCoins(app);
		// Before any offer is taken nothing is pending, so the failure delegate is told; after the
		// install the payout reports 50 coins for the stored id, removes the row, and the server's
		// offer total equals OFFER_COINS.
		assertEquals("offerwall request failed: No pending coins available", await("offerwall request failed"));

		String tid = PokktExample.takeOffer(openOfferwall()).split("/")[7];
		PokktExample.install(AdNetworkStandIn.OFFER_PACKAGE);
		PokktManager.getPendingCoins(app);
		assertEquals("earned 50 coins for transaction " + tid, await("earned"));
		assertTrue(transactions().isEmpty());
		assertEquals(AdNetworkStandIn.OFFER_COINS, user().offerCoins);
	}
}
