/*
 * Connects one Android activity to the game's platform interface: the activity forwards its
 * lifecycle callbacks (create, start, resume, pause, stop, destroy, activity results, key presses,
 * permission results) here, and this class passes them on to the purchase, ads and game-services
 * helpers that its constructor built according to inherited flags. Game code calls back into it
 * for purchases, ads, device and install identity, analytics events and text input. UI work is
 * posted to the main-looper handler or runOnUiThread, and results for the game are sent back
 * through Gdx.app.postRunnable. Most identity values are computed on first use and cached in
 * nullable fields. AdMob starts only after Firebase analytics is ready, and it reuses the Bundle
 * saved in activityOnCreate.
 */
package com.talvovex.warcry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.android.AdmobAdsHelper;
import com.talvovex.jarvis.platform.android.AndroidAudioBackend;
import com.talvovex.jarvis.platform.android.GooglePlayPurchaseHelper;
import com.talvovex.jarvis.platform.android.JaPurchaseHelperInterface;
import com.talvovex.jarvis.platform.android.JarvisPreferenceKeys;
import com.talvovex.jarvis.platform.android.PermissionRequester;
import com.talvovex.jarvis.platform.android.PlayGamesService;
import com.talvovex.jarvis.platform.shared.JAdsHelper;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Là service nhúng vào Android Activity, nó ảnh hướng toàn bộ Activity, phục vụ
 * cho mục đích của Jarvis engine. Hiện Jarvis engine cần có
 * <ul>
 * <li><code>activityOnResume()</code></li>
 * <li><code>activityOnCreate()</code></li>
 * <li><code>activityOnPause()</code></li>
 * <li><code>activityOnDestroy()</code></li>
 * </ul>
 * Mỗi khi có activity mới muốn nhận thêm những chức năng mới, chỉ cần chế tạo
 * <code>Run</code> mới, sau đó gọi các phương thức <code>activityOnXxxx()</code>
 * khi cần.
 * 
 */
public class AndroidRun extends GameConfig2 {

	// -----------------------------------------------------------------------=[
	// FIELDS
	// -------------------------------------------------------------------------

	private CodeTask unityAdsSuccessJob;
	/**
	 * Declared with null and not assigned anywhere in this class.
	 */
	private Tracker googleAnalyticsTracker = null;

	/**
	 * Built in the constructor only when enableAds is set, so every use checks it for null along
	 * with the flag.
	 */
	private AdmobAdsHelper adMobHelper = null;
	/**
	 * Set once by tryInitAdMob. Most ad entry points check it, so nothing is shown before the
	 * helper's own activityOnCreate has been posted.
	 */
	private boolean adMobInitCalled = false;
	/**
	 * Wrapper installed as Gdx.audio in afterGameCreate, installed again in gameResume, and
	 * released and cleared in dispose.
	 */
	private AndroidAudioBackend newAudio = null;
	/**
	 * Request code reserved for storage-permission requests. Results come back through the
	 * permission-result forwarders.
	 */
	public static final int SDCARD_PERMISSION_REQUEST_CODE = 1914;
	private String applicationVersion = null;
	private int versionCode = 0;
	/**
	 * A null value means the check has not run yet. isDeviceRooted stores its first answer here
	 * and returns it on every later call.
	 */
	private Boolean isDeviceRooted = null;
	/**
	 * Cache for isDeviceRooted2, filled by the first call, with the same null-means-unknown rule.
	 */
	private Boolean isDeviceRooted2_b = null;
	/**
	 * The fields below start null and are filled on first use by their getters. The sentinels
	 * "none", "cannotget" and "error" are stored as values, so a failed lookup is not retried.
	 */
	private String channelId = null;
	/**
	 * Filled by GetGAIDTask.onPostExecute. It stays null until the first background lookup
	 * finishes.
	 */
	private String advertisingId = null;
	/**
	 * Shared by getAndroidSignature and its variants. Whichever of them runs first decides the
	 * cached string for the others.
	 */
	private String signature = null;
	/**
	 * Shared by getHashKey and getHashKey_old. getHashKey overwrites it on every call.
	 */
	private String sig_hash = null;
	private String apkChecksum = null;
	private String countryCode = null;
	private String androidid = null;
	private String UUID = null;
	private String Firebase_installation_ID = null;
	private String AppsetID = null;

	/**
	 * Bound to the main looper, so runnables posted from the game thread or from background
	 * threads run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private PlayGamesService playGameServicesHelper = null;
	/**
	 * Three states so the UiModeManager query runs once. 0 means unknown, 1 means TV and 2 means
	 * not TV.
	 */
	private int cacheIsTv = 0; // 0 is unknow, 1 is tv, 2 is non-tv

	private final AndroidApplicationConfiguration cfg;

	/**
	 * Reads the advertising ID off the main thread, because
	 * AdvertisingIdClient.getAdvertisingIdInfo blocks while it talks to Play services. The result
	 * lands in the outer advertisingId field.
	 */
	public class GetGAIDTask extends AsyncTask<String, Integer, String> {
		private GetGAIDTask() {
		}

		@Override
		public String doInBackground(String... params) {
			try {
				// Uses the application context so the blocking call does not hold on to the
				// activity.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
				// skip the id if user has opted out of tracking
				if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
					// Returned only when the user has not limited ad tracking. Otherwise control
					// falls through to the sentinel.
					return adInfo.getId();
				}
			} catch (IOException e) {
				// Unrecoverable error connecting to Google Play services (e.g.,
				// the old version of the service doesn't support getting AdvertisingId).
				e.printStackTrace();
			} catch (GooglePlayServicesNotAvailableException e) {
				// Google Play services is not available entirely.
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				// Encountered a recoverable error connecting to Google Play services.
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Sentinel for opt-out and for every caught failure. It is cached like a real ID, so
			// no later call retries the lookup.
			return "cannotget";
		}

		@Override
		public void onPostExecute(String adid) {
			// AsyncTask runs this on the main thread after doInBackground. Until then
			// getAndroidAdvertisingId keeps returning null.
			advertisingId = adid;
		}
	}

	private final Activity activity;
	/**
	 * Maps in-game item ids to store product ids. It is the source for both the inverse map and
	 * the SKU list that the purchase helper receives.
	 */
	private final HashMap<String, String> inGameLid2iabProductId;
	/**
	 * Snapshot of String.hashCode for each product id, taken in the constructor and compared later
	 * by checkHash_inGameLid2iabProductId.
	 */
	private HashMap<String, Integer> inGameLid2iabProductId_hash;
	/**
	 * Inverse of the map above, used to turn store callbacks back into in-game ids. If two in-game
	 * ids share a product id, the entry iterated last wins.
	 */
	private final HashMap<String, String> iabProductId2inGameLid;
	private final String iabVerifyUrl;
	private final String googleAnalyticsTrackingId;
	private final String appFlyerKey;
	private final String adMobBannerAdUnitId;
	private final String adMobInterstitialAdUnitId;
	private final String adMobvideoAdUnitId;
	private final String adMobInterstitialRewardedAdUnitId;
	private final String adMobIapAdUnitId;
	private final String fbBannerAdUnitId;
	private final String fbInterstitialAdUnitId;
	private final String unityVideoAdsId;
	private final String unityInterstitialAdsId;
	private final String unityGameID;
	private final String adColonyClientOptions;
	private final String adColonyAppId;
	private final String[] adColonyZoneIds;
	private final String tapjoySdkKey;
	private final String tapjoyOfferwallUnit;
	private final String tapjoyVideoUnit;
	private final String likeFacebookUrl;
	private final String likeFacebookUrlWhenHaveApp;
	public final String correctSignature;
	public final String shareFacebookName;
	public final String shareFacebookCaption;
	public final String shareFacebookDescription;
	public final String shareFacebookLink;
	public final String shareFacebookPicture;

	public final int apkExpansionVersion;
	public final long apkExpansionFileSize;
	/**
	 * Taken from AndroidRunData. isUsingModVersion returns it by auto-unboxing, so it needs a
	 * non-null value by the time that method is called.
	 */
	public Boolean isWrongSignature = null;

	private PermissionRequester permissionHelper;
	/**
	 * Created only when otherPurchasingMethod.startNormalIabService is set. Every use sits behind
	 * that same flag, except the cast inside purchase.
	 */
	private JaPurchaseHelperInterface iabHleper;

	public static final String USER_SP_NAME = "";
	/**
	 * Private preferences file for the user id and user name, opened at the end of the
	 * constructor.
	 */
	private SharedPreferences userSp;
	public static final String USER_SP_USER_ID_KEY = "";
	/**
	 * XOR mask for the stored user id. XOR with the same mask twice restores the value, so one
	 * constant serves both the read and the write.
	 */
	public static final int USER_SP_USER_ID_VALUE_ENCRYPT_KEY = 0x56efb5b;
	public static final String USER_SP_USER_NAME_KEY = "";
	public static final String USER_SP_USER_NAME_VALUE_ENCRYPT_KEY = "";

	/**
	 * The order matters: super(data) runs first so that the inherited flags (enableAds,
	 * enableGameServices, otherPurchasingMethod) can be read afterwards, and the hash snapshot is
	 * taken before any helper exists that could touch the product map.
	 */
	public AndroidRun(AndroidApplicationConfiguration cfg, AndroidRunData data,
			Activity activity, Class<?> fbServiceClass) {
		super(data);
		this.cfg = cfg;
		this.activity = activity;
		this.inGameLid2iabProductId = data.inGameLid2iabProductId;
		this.inGameLid2iabProductId_hash = new HashMap<>();
		// Must run after inGameLid2iabProductId_hash is created and before the map is handed on,
		// so the snapshot reflects the values as they were at construction.
		getHash_inGameLid2iabProductId();
		iabProductId2inGameLid = new HashMap<>();
		ArrayList<String> allSkuList = new ArrayList<>();
		// Builds the inverse map and the SKU list in one pass. For example, entry ("gold1",
		// "sku_gold_1") puts ("sku_gold_1", "gold1") in the inverse map and adds "sku_gold_1" to
		// allSkuList.
		for (Map.Entry<String, String> entry : inGameLid2iabProductId.entrySet()) {
			iabProductId2inGameLid.put(entry.getValue(), entry.getKey());
			allSkuList.add(entry.getValue());
		}
		correctSignature = data.correctSignature;

		iabVerifyUrl = data.iabVerifyUrl;
		googleAnalyticsTrackingId = data.googleAnalyticsTrackingId;
		appFlyerKey = data.appFlyerKey;

		adMobBannerAdUnitId = data.adMobBannerAdUnitId;
		adMobInterstitialAdUnitId = data.adMobInterstitialAdUnitId;
		adMobvideoAdUnitId = data.adMobvideoAdUnitId;
		adMobInterstitialRewardedAdUnitId = data.adMobInterstitialRewardedAdUnitId;
		adMobIapAdUnitId = data.adMobIapAdUnitId;
		fbBannerAdUnitId = data.fbBannerAdUnitId;
		fbInterstitialAdUnitId = data.fbInterstitialAdUnitId;
		unityVideoAdsId = data.unityVideoAdsId;
		unityInterstitialAdsId = data.unityInterstitialAdsId;
		unityGameID = data.unityGameID;
		adColonyClientOptions = data.adColonyClientOptions;
		adColonyAppId = data.adColonyAppId;
		adColonyZoneIds = data.adColonyZoneIds;
		tapjoySdkKey = data.tapjoySdkKey;
		tapjoyOfferwallUnit = data.tapjoyOfferwallUnit;
		tapjoyVideoUnit = data.tapjoyVideoUnit;

		likeFacebookUrl = data.likeFacebookUrl;
		likeFacebookUrlWhenHaveApp = data.likeFacebookUrlWhenHaveApp;
		shareFacebookName = data.shareFacebookName;
		shareFacebookCaption = data.shareFacebookCaption;
		shareFacebookDescription = data.shareFacebookDescription;
		shareFacebookLink = data.shareFacebookLink;
		shareFacebookPicture = data.shareFacebookPicture;

		apkExpansionVersion = data.apkExpansionVersion;
		apkExpansionFileSize = data.apkExpansionFileSize;

		isWrongSignature = data.isWrongSignature;

		// Reset here as well as in its field initializer. No other code in this class reads it.
		tapjoyInitialized = false;

		// The helper receives the full SKU list and its activityOnCreate at once, but its setup
		// with the background executor waits until afterGameCreate.
		if (otherPurchasingMethod.startNormalIabService) {
			iabHleper = new GooglePlayPurchaseHelper(activity, iabVerifyUrl).setSkuList(allSkuList);
			iabHleper.activityOnCreate();
		}

		if (enableAds) {
			// Ads callback handler
			JaPurchaseHelperInterface iabHleper = this.iabHleper;
			JaPurchaseHelperInterface adsIapHandler;
			adsIapHandler = iabHleper;

			JAdsHelper.JAdsIapListener adsCallback = new JAdsHelper.JAdsIapListener() {

				@Override
				public void adsIapSuccessed(final String productId, final String orderId) {
					// The game field is checked when the callback fires, not when it is built.
					// postRunnable moves processing onto the libGDX application thread, and the
					// product id is translated back through the inverse map, which gives null for
					// an unknown id.
					if (game != null) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								game.processAdsIapPurchaseSuccessed(
										iabProductId2inGameLid.get(productId),
										orderId);
							}

						});
					} else {
						Log2.warning("ads iap purchase " +
								"successed but does not have game to process it");
					}
				}

				@Override
				public void adsIapVerifyFailed(final String productId) {
					// Same pattern as the success callback: a verification failure is reported
					// with the in-game id, or only logged when no game is attached.
					if (game != null) {
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								game.processAdsIapVerifyFailed(iabProductId2inGameLid
										.get(productId));
							}
						});
					} else {
						Log2.warning("ads iap purchase " +
								"verify failed but " +
								"does not have game to process it");
					}
				}
			};

			// Only constructs the helper. Its activityOnCreate runs later through tryInitAdMob,
			// after Firebase is ready, so the ads SDK does not start during the activity's own
			// onCreate.
			adMobHelper = new AdmobAdsHelper(activity, adMobBannerAdUnitId,
					adMobInterstitialAdUnitId, adMobvideoAdUnitId,
					adMobIapAdUnitId, fbBannerAdUnitId,
					fbInterstitialAdUnitId, adsIapHandler, adsCallback,
					adMobInterstitialRewardedAdUnitId);
		}
		if (enableGameServices) {
			// Created only under the flag. The lifecycle forwarders check the same flag before
			// they dereference it.
			playGameServicesHelper = new PlayGamesService(activity);
		}
		permissionHelper = new PermissionRequester(activity);
		// The permission flow is enabled only when an expansion version is configured, meaning a
		// nonzero apkExpansionVersion.
		permissionHelper.setEnabled(apkExpansionVersion != 0);

		new Intent(activity, fbServiceClass);

		// MODE_PRIVATE keeps the file readable only by this app's user id.
		userSp = activity.getSharedPreferences(USER_SP_NAME, Activity.MODE_PRIVATE);
	}

	/**
	 * Records the String.hashCode of each product id under its in-game key. For example, "gold1"
	 * maps to "sku_gold_1".hashCode().
	 */
	private void getHash_inGameLid2iabProductId() {
		for (Map.Entry<String, String> entry : inGameLid2iabProductId.entrySet()) {
			inGameLid2iabProductId_hash.put(entry.getKey(), entry.getValue().hashCode());
		}
	}

	// exits when a product id was changed after start-up
	private void checkHash_inGameLid2iabProductId() {
		// Recomputes the hashes from the live map and compares them key by key with the
		// constructor's snapshot. Only keys present in the snapshot are checked. It is called from
		// activityOnResult and after a successful purchase.
		HashMap<String, Integer> check_inGameLid2iabProductId_hash = new HashMap<>();
		for (Map.Entry<String, String> entry : inGameLid2iabProductId.entrySet()) {
			check_inGameLid2iabProductId_hash.put(entry.getKey(), entry.getValue().hashCode());
		}
		for (Map.Entry<String, Integer> entry : inGameLid2iabProductId_hash.entrySet()) {
			String key = entry.getKey();
			Integer hash = entry.getValue();
			Integer check_hash = check_inGameLid2iabProductId_hash.get(key);
			if (hash.intValue() != check_hash.intValue()) {
				// Any mismatch ends the process at once with exit status 0, without any dialog or
				// log line.
				System.exit(0) ;
			}
		}
	}

	/**
	 * Called at the end of activityOnCreate. If the running package name is not one of the listed
	 * names, the process exits immediately.
	 */
	private void checkPackageid() {
		String pack_id = getPackageName();
		if (!pack_id.equals("com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en")
				&& !pack_id.equals("com.talvovex.epicheroeswar.en.freemium")
				&& !pack_id.equals("com.talvovex.epicheroeswar.en")
				&& !pack_id.equals("")
				) {
			System.exit(0) ;
		}
	}


	/**
	 * Fetches the app's first signing certificate with the API that fits the OS level. TIRAMISU
	 * and newer use the PackageInfoFlags overload, P and newer read signingInfo, and older
	 * versions read the legacy signatures array. It returns null when no certificate is found or
	 * the package lookup fails.
	 */
	private Signature getSignature() {
		Signature signature = null;
		try {
			String pkgName = activity.getPackageName();
			PackageManager packageManager = activity.getPackageManager();
			final PackageInfo packageInfo;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES));
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
			} else {
				packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			}
			Signature[] sigs;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// With multiple signers it uses the APK content signers. Otherwise it uses the
				// signing-certificate history, where index 0 is the original certificate after a
				// key rotation.
				sigs = (packageInfo == null || packageInfo.signingInfo == null) ? null
						: packageInfo.signingInfo.hasMultipleSigners()
						? packageInfo.signingInfo.getApkContentsSigners()
						: packageInfo.signingInfo.getSigningCertificateHistory();
			} else {
				// Any null or empty legacy array collapses to null, so the check below needs only
				// one null test.
				sigs = (packageInfo == null || packageInfo.signatures == null
						|| packageInfo.signatures.length == 0
						|| packageInfo.signatures[0] == null) ? null
						: packageInfo.signatures;
			}

			if (sigs != null && sigs.length > 0) {
				signature = sigs[0];
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return signature;
	}

	/**
	 * Outside TV mode, Firebase is obtained synchronously here and firebaseInitDone is set, which
	 * turns tryInitFirebase into a no-op and opens the first gate in tryInitAdMob. On TV, Firebase
	 * waits for tryInitFirebase's background thread.
	 */
	@SuppressLint({"NewApi", "MissingPermission"})
	public void activityOnCreate(Bundle savedBundleForAdMob) {

		if (!isTv()) {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
			firebaseInitDone = true;
			if (enableAds) {
				if (adMobHelper != null) {
					adMobHelper.setFirebaseAnalytics(mFirebaseAnalytics);
				}
			}
		}

		if (enableAds) {
			// Kept only so that tryInitAdMob can pass it to the AdMob helper later. It is cleared
			// once that has happened.
			this.savedBundleForAdMob = savedBundleForAdMob;
		}

		final View decorView = activity.getWindow().getDecorView();
		// Immersive mode is applied again whenever the system bars change visibility or the decor
		// view regains focus, so the bars do not stay visible after a dialog or a swipe.
		decorView
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						ensureImmersive();
					}
				});
		decorView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ensureImmersive();
				}
			}
		});

		if (enableGameServices) {
			// Safe to dereference under the same flag that made the constructor create the helper.
			playGameServicesHelper.activityOnCreate(savedBundleForAdMob);
		}

		// Runs last, so the helpers and listeners above are already set up if the package check
		// ends the process.
		checkPackageid();
	}

	public void activityOnStart() {
		if (enableGameServices) {
			playGameServicesHelper.activityOnStart();
		}
	}

	@SuppressLint("MissingPermission")
	public void activityOnStop() {
		try {
			// Exceptions are swallowed so that a failing analytics call cannot stop the
			// game-services stop below.
			GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
		} catch (Exception ignored) {
		}
		if (enableGameServices) {
			playGameServicesHelper.activityOnStop();
		}
	}

	public void activityOnDestroy() {

		if (enableAds) {
			if (adMobHelper != null) {
				adMobHelper.activityOnDestroy();
			}
		}

		if (otherPurchasingMethod.startNormalIabService) {
			// Dereferenced only under the flag that made the constructor create and start it.
			iabHleper.activityOnDestroy();
		}

	}

	public void activityOnKeyDown(int keyCode, KeyEvent event) {
		// These keys can bring the system bars back, so immersive mode is applied again after each
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ensureImmersive();
		}
	}

	/**
	 * Before Android R, libGDX's useImmersiveMode is called through the activity, which must be an
	 * AndroidApplication for the cast to work. It runs once immediately and once more after 500
	 * ms. From R onwards, WindowInsetsControllerCompat hides the status and navigation bars and
	 * lets a swipe show them only briefly.
	 */
	private void ensureImmersive() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

			final Runnable ensureImmersiveRunnable = new Runnable() {
				@Override
				public void run() {
					((AndroidApplication) activity)
							.useImmersiveMode(true);
				}
			};
			handler.post(ensureImmersiveRunnable);
			handler.postDelayed(ensureImmersiveRunnable, 500L);
		} else {
			final Window w = activity.getWindow();
			final View v = activity.getWindow().getDecorView();
			// Lets content draw behind where the bars were, so the layout does not leave empty
			// inset space after they are hidden.
			androidx.core.view.WindowCompat.setDecorFitsSystemWindows(w, false);
			androidx.core.view.WindowInsetsControllerCompat controller =
					new androidx.core.view.WindowInsetsControllerCompat(w,
							v);
			controller.hide(androidx.core.view.WindowInsetsCompat.Type.systemBars()
					| androidx.core.view.WindowInsetsCompat.Type.navigationBars());
			controller.setSystemBarsBehavior(
					androidx.core.view.WindowInsetsControllerCompat
							.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
		}
	}

	@Override
	public boolean isTv() {
		if (cacheIsTv == 0) {
			final UiModeManager uiModeManager = (UiModeManager)
					activity.getSystemService(Context.UI_MODE_SERVICE);
			if (uiModeManager.getCurrentModeType()
					== Configuration.UI_MODE_TYPE_TELEVISION) {
				cacheIsTv = 1;
			} else {
				cacheIsTv = 2;
			}
		}
		return cacheIsTv == 1;
	}

	/**
	 * Besides resuming ads, it delivers a "payload" extra to the game once. The extra is removed
	 * and the intent is set again, so a later resume finds nothing to deliver. game must be set by
	 * then.
	 */
	public void activityOnResume() {
		if (enableAds) {
			if (adMobHelper != null) {
				adMobHelper.activityOnResume();
			}
		}

		Intent intent = activity.getIntent();
		// Intents relaunched from recents carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and are
		// skipped, so an old payload is not processed again.
		if (intent != null
				&& (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			String payload = intent.getStringExtra("payload");
			if (payload != null) {
				intent.removeExtra("payload");
				activity.setIntent(intent);
				game.processPayload(payload);
			}
		}
	}

	public void activityOnPause() {
		if (enableAds) {
			if (adMobHelper != null) {
				adMobHelper.activityOnPause();
			}
		}

	}

	@Override
	public void letDeviceGallerySeeImage(final FileHandle imageFile) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				File file = imageFile.file();
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				activity.sendBroadcast(intent);
			}
		});
	}

	@Override
	public void shareImage(final FileHandle imageFile) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent shareIntent = new Intent();
				shareIntent.setType("image/png");
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(imageFile.file()).toString());
				activity.startActivity(Intent.createChooser(shareIntent,
						"Share image using"));
			}
		});
	}

	/**
	 * Checks the product-id hashes before forwarding, then gives the result to the purchase helper
	 * and the game-services helper, each under its own flag.
	 */
	public void activityOnResult(int requestCode, int resultCode, Intent data) {
		checkHash_inGameLid2iabProductId();
		if (otherPurchasingMethod.startNormalIabService) {
			iabHleper.activityOnResult(requestCode, resultCode, data);
		}
		if (enableGameServices) {
			playGameServicesHelper.activityOnResult(requestCode, resultCode, data);
		}
	}

	public void activityOnSaveInstanceState(Bundle outState) {
	}

	@Override
	public void afterGameCreate() {
		newAudio = new AndroidAudioBackend(Gdx.audio, activity, cfg);
		Gdx.audio = newAudio;
		if (otherPurchasingMethod.startNormalIabService) {
			iabHleper.setup(GameContext.backgroundExecutor);
		}
	}

	@Override
	public void gameResume() {
		// Puts the wrapper back as Gdx.audio on every resume, so game code keeps getting the
		// wrapped backend.
		Gdx.audio = newAudio;

	}

	@Override
	public void dispose() {
		// Disposes the wrapper and clears it so a second dispose does nothing. gameResume after
		// this would install null.
		if (newAudio != null) {
			newAudio.dispose();
			newAudio = null;
		}

	}

	@Override
	public void sendEmailSupport(final String fromUsername) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					if (GameContext.runSpecific.store == GameConfig2.StoreChannel.BazaarCafe) {
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
					} else {
						emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
					}
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "" + fromUsername + "]");
					activity.startActivity(Intent.createChooser(emailIntent, ""));
				} catch (Exception e) {
					Log2.error("error access mail client", e.getMessage());
				}
			}
		});
	}

	@Override
	public void setEnableAllNotification(boolean isEnable) {
		// Save setting
		SharedPreferences settings =
				activity.getSharedPreferences(JarvisPreferenceKeys.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(JarvisPreferenceKeys.SHARED_PREFERENCES_ENABLE_PARSE_PUSH_NOTIFICATION_KEY, isEnable);
		editor.putBoolean(JarvisPreferenceKeys.SHARED_PREFERENCES_ENABLE_LOCAL_NOTIFICATION_KEY, isEnable);
		editor.commit();
	}

	@Override
	public void scheduleLocalNotification(int id, String title, String text, String json) {

	}

	@Override
	public void cancelAllScheduledNotifications() {

	}

	@Override
	public String getPackageName() {
		return activity.getPackageName();
	}

	@Override
	public String getChannelId() {
		if (channelId == null) {
			InputStream is = getClass().getResourceAsStream("/META-INF/id.conf");
			Properties p = new Properties();
			if (is != null) {
				try {
					p.load(is);
				} catch (IOException ioexp) {
					Log2.error("error reading channel id", ioexp);
				}
			}
			channelId = p.getProperty("channelid");
			if (channelId == null) {
				channelId = "none";
			}
		}
		return channelId;
	}

	@Override
	public String getApplicationVersion() {
		if (applicationVersion == null) {
			try {
				applicationVersion = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				applicationVersion = "none";
			}
		}
		return applicationVersion;
	}

	@Override
	public int getVersionCode() {
		if (versionCode == 0) {
			try {
				versionCode = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				versionCode = 0;
			}
		}
		return versionCode;
	}

	@Override
	public String getInstallerPackageName() {
		String installerPackageName = "";

		try {
			String packageName = activity.getPackageName();
			PackageManager packageManager = activity.getPackageManager();
			installerPackageName = packageManager.getInstallerPackageName(packageName);
			if (installerPackageName == null) {
				installerPackageName = "";
			}
		} catch (Exception ignored) {
		}

		return installerPackageName;
	}

	@Override
	public String getInstalledPath() {
		return activity.getFilesDir().getPath();
	}

	@Override
	public FileHandle getExtendedLocalFolder() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalFilesDir = activity.getExternalFilesDir(null);
			if (externalFilesDir != null) {
				return Gdx.files.absolute(externalFilesDir.getAbsolutePath());
			}
		}
		return Gdx.files.local("extended_local/");
	}

	@Override
	public boolean isAdmobVideoReady() {
		// Reports ready only after ads are enabled, the helper exists and tryInitAdMob has run.
		// Otherwise it returns false without asking the SDK.
		if (enableAds && adMobHelper != null && adMobInitCalled) {
			return adMobHelper.isAdmobVideoReady();
		} else {
			return false;
		}
	}

	private boolean tapjoyInitialized = false;

	@Override
	public boolean showAdmobVideoAds(CodeTask onFinishCallback) {
		if (enableAds && adMobHelper != null && adMobInitCalled) {
			adMobHelper.showVideoAds(onFinishCallback);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void showRewardedInterstitialAd(CodeTask onFinishCallback) {
		if (enableAds && adMobHelper != null && adMobInitCalled) {
			adMobHelper.showRewardedInterstitialVideo(onFinishCallback);
		}
	}

	@Override
	public boolean isUnityAdsInitialized() {
		return false;
	}

	@Override
	public boolean canPlayUnityVideo() {
		return false;

	}

	@Override
	public boolean canPlayUnityInterstitial() {
		return false;
	}

	@Override
	public boolean showUnityVideoAds(CodeTask onComplete) {
		return false;

	}

	@Override
	public boolean canPlayAdColonyVideo() {
		return false;

	}

	@Override
	public boolean playAdColonyV4vc(CodeTask onFinishCallback) {
		return false;
	}

	@Override
	public boolean showUnityInterstitial(CodeTask onFinishCallback) {
		return false;
	}

	@Override
	public void showBannerAds(JAdsHelper.AdPosition position) {
		if (enableAds && adMobHelper != null && adMobInitCalled) {
			adMobHelper.showBannerAds(position);
		}
	}

	@Override
	public void showPopupAds(CodeTask onSuccessCallBack) {
		if (enableAds && adMobHelper != null && adMobInitCalled) {
			adMobHelper.showPopupAds(onSuccessCallBack);
		}
	}

	@Override
	public void showIapAds(CodeTask callback) {
		if (enableAds) {
			if (adMobHelper != null) {
				adMobHelper.showIapAds(callback);
			}
		}
	}

	@Override
	public void hideBannerAds() {
		if (enableAds) {
			if (adMobHelper != null) {
				adMobHelper.hideBannerAds();
			}
		}
	}

	@Override
	public boolean canShowIapAds() {
		return false;
	}

	@Override
	public void showNativeRating() {
	}

	@Override
	public int whichHeroShouldStart() {
		return 1;
	}

	/**
	 * Passes the game's root layout to the ads helper so banners can attach to it. Without ads it
	 * does nothing.
	 */
	public void setContentView(ViewGroup resultLayout) {
		if (enableAds) {
			if (adMobHelper != null) {
				adMobHelper.setContentView(resultLayout);
			}
		}
	}

	@Override
	public ArrayList<String> queryLocalPrices(String[] inGameItemIDs) {

		if (otherPurchasingMethod.startNormalIabService) {
			ArrayList<String> skuList = new ArrayList<>();
			for (String inGameItemId : inGameItemIDs) {
				skuList.add(inGameLid2iabProductId.get(inGameItemId));
			}
			return iabHleper.queryLocalPrices(skuList);
		} else {
			return null;
		}
	}

	@Override
	public String getOsName() {
		// Reports "ChromeOS" when the ARC device-management feature is present, otherwise
		// "Android".
		return isOnChromeBook() ? "ChromeOS" : "Android";
	}

	@Override
	public boolean isOnChromeBook() {
		return activity.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
	}

	@Override
	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public j.PermissionManager getPermissionHelper() {
		return permissionHelper;
	}

	/**
	 * Both forwarders pass results to the same requester, so either entry point can be wired to
	 * the activity.
	 */
	public void activityOnRequestPermissionResult(int requestCode,
	                                              String[] permissions, int[] grantResults) {
		permissionHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	public void onRequestPermissionResult(int requestCode,
	                                      String[] permissions, int[] grantResults) {
		permissionHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	public void requestWriteSDCardPermission(j.PermissionManager.PermissionCallback callback) {
		// Whether a request is actually made depends on the requester's enabled state, which was
		// set from apkExpansionVersion in the constructor.
		permissionHelper.checkPermissionAndRequest(
				j.PermissionManager.Permission.WRITE_EXTERNAL_STORAGE, callback);
	}

	@Override
	public File getAndroidApkFile() {
		return new File(activity.getPackageResourcePath());
	}

	@Override
	public File[] getAndroidApkExpansionFiles() {
		String packageName;
		if (apkExpansionVersion > 0 &&
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			packageName = activity.getPackageName();
			File sdcard = Environment.getExternalStorageDirectory();
			File xfile = new File(sdcard.toString() + "/Android/obb/" + packageName);
			if (xfile.exists()) {
				final File mainFile = new File(xfile, "main." +
						apkExpansionVersion + '.' + packageName + "");
				if (mainFile.isFile()) {
					return new File[]{mainFile};
				}
			}
		}
		return null;
	}

	@Override
	public String getAndroidAdvertisingId() {
		if (advertisingId == null) {
			new GetGAIDTask().execute();
		}
		return advertisingId;
	}

	public String getAndroidAdvertisingId_old() {
		// Synchronous variant that blocks the calling thread. An ANR watchdog with a 5000 ms
		// timeout finishes the activity and kills the process if the main thread stalls meanwhile.
		if (advertisingId == null) {
			ANRWatchDog anrW = new ANRWatchDog(5000);
			anrW.setANRListener(new ANRWatchDog.ANRListener() {
				@Override
				public void onAppNotResponding(ANRError error) {
					Log.e("ANR-Watchdog", "Detected Application Not Responding!");

					activity.finishAffinity();
					// Clean up and close the app
					System.runFinalization();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			try {
				anrW.start();
			} catch (IllegalThreadStateException ignored) {
				// start() called previously
			}
			// Set before the lookup so that every caught failure leaves this value cached.
			advertisingId = "cannotget"; // default when the id cannot be read
			try {
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
				if (adInfo != null) {
					if (adInfo.isLimitAdTrackingEnabled()) {
						// check if user has opted out of tracking
						advertisingId = "cannotget";
					} else {
						advertisingId = adInfo.getId();
					}
				}
			} catch (IOException | GooglePlayServicesNotAvailableException
					| GooglePlayServicesRepairableException
					| IllegalStateException ignored) {
			}
		}
		return advertisingId;
	}

	public String getHashKey_old() {
		// Computed once and cached. "none" is stored first, so any exception leaves "none" as the
		// answer.
		if (sig_hash == null) {
			sig_hash = "none";
			try {
				String pkgName = activity.getPackageName();
				PackageManager packageManager = activity.getPackageManager();
				final Signature[] sigs;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
					sigs = (packageInfo == null || packageInfo.signingInfo == null) ? null
							: packageInfo.signingInfo.hasMultipleSigners()
							? packageInfo.signingInfo.getApkContentsSigners()
							: packageInfo.signingInfo.getSigningCertificateHistory();
				} else {
					PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
					sigs = (packageInfo == null || packageInfo.signatures == null
							|| packageInfo.signatures.length == 0
							|| packageInfo.signatures[0] == null) ? null
							: packageInfo.signatures;
				}
				if (sigs != null && sigs.length > 0) {
					Signature signature = sigs[0];
					MessageDigest md;
					// "SHA" is the standard Java alias for SHA-1. Base64 flag 0 is DEFAULT, whose
					// output ends with a line break.
					md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					sig_hash = new String(Base64.encode(md.digest(), 0));
				}
			} catch (Exception ignored) {
			}
		}
		return sig_hash;
	}

	@Override
	public String getHashKey() {
		if (sig_hash == null) {
			sig_hash = "none";
		}
		final Signature signature = getSignature();
		if (signature == null) {
			sig_hash = "none";
		} else {
			try {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				sig_hash = new String(Base64.encode(md.digest(), 0));
			} catch (Exception e) {
				sig_hash = "none";
			}
		}
		return sig_hash;
	}

	public String getAndroidSignature_13dec2023() {
		// Variant that caches the decimal String.valueOf of the first signature's hashCode. Each
		// early return stores "none" before returning. It shares the signature field with
		// getAndroidSignature.
		if (signature == null) {
			signature = "none";
			Signature sig = null;
			try {
				String pkgName = activity.getPackageName();
				PackageManager packageManager = activity.getPackageManager();
				final PackageInfo packageInfo;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES));
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNING_CERTIFICATES);
				} else {
					packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					if (packageInfo == null || packageInfo.signingInfo == null) {
						signature = "none";
						return signature;
					} else {
						Signature[] sigs = packageInfo.signingInfo
								.hasMultipleSigners()
								? packageInfo.signingInfo.getApkContentsSigners()
								: packageInfo.signingInfo.getSigningCertificateHistory();
						if (sigs.length > 0) {
							sig = sigs[0];
							signature = String.valueOf(sig.hashCode());
						}
					}
				} else {
					if (packageInfo == null || packageInfo.signatures == null
							|| packageInfo.signatures.length == 0
							|| packageInfo.signatures[0] == null) {
						signature = "none";
						return signature;
					} else {
						Signature[] sigs = packageInfo.signatures;
						if (sigs.length > 0) {
							sig = sigs[0];
							signature = String.valueOf(sig.hashCode());
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				signature = "none";
				return signature;
			}
		}
		return signature;
	}

	public String getAndroidSignature_old() {
		// Oldest variant: it reads only the legacy signatures array and logs a failed package
		// lookup, keeping "none".
		if (signature == null) {
			signature = "none";
			Signature sig = null;
			try {
				PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] sigs = packageInfo.signatures;
				if (sigs.length > 0) {
					sig = sigs[0];
					signature = String.valueOf(sig.hashCode());
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log2.error("can not get signature of application", e);
			}
		}
		return signature;
	}

	@Override
	public String getAndroidSignature() {
		if (signature == null) {
			signature = "none";
			final Signature signatureObject = getSignature();
			if (signatureObject == null) {
				signature = "none";
			} else {
				signature = String.valueOf(signatureObject.hashCode());
			}
		}

		return signature;
	}

	@Override
	public String getAndroidApkChecksum() {
		if (apkChecksum == null) {
			apkChecksum = "calculating";
			long start = System.currentTimeMillis();
			try {
				apkChecksum = CryptoUtils.md5(getAndroidApkFile(), false);
			} catch (Exception e) {
				apkChecksum = "error";
				Log2.error("calculate android apk checksum fail", e);
			}
			Log2.info("checksum android apk take: ", (
							System.currentTimeMillis() - start),
					". return ", apkChecksum);
		}

		return apkChecksum;
	}

	@Override
	public boolean isSiCorrect() {
		// Plain string equality with the configured value. "none" matches only if correctSignature
		// is itself "none".
		return getAndroidSignature().equals(correctSignature);
	}

	@Override
	public boolean isUsingModVersion() {
		// Auto-unboxes the Boolean from the run data, so it needs that value to be set.
		return isWrongSignature;
	}

	@Override
	public void getTextInput(final String messageText,
	                         final String label,
	                         final String positive,
	                         final Input.TextInputListener textInputListener,
	                         final boolean stringPassword,
	                         final float keyboardWidth) {
		handler.post(new Runnable() {
			@SuppressLint("InlinedApi")
			@Override
			public void run() {
				AlertDialog.Builder builder =
						new AlertDialog.Builder(activity);
				final AlertDialog alert;
				builder.setTitle(label);
				final EditText input = new EditText(activity);
				input.setText(messageText);
				input.setHint(label);
				input.setSingleLine();
				input.setFocusable(true);
				input.setFocusableInTouchMode(true);
				// IME_FLAG_NO_FULLSCREEN keeps the keyboard from taking over the whole screen in
				// landscape.
				input.setImeOptions(
						input.getImeOptions()
								| EditorInfo.IME_FLAG_NO_FULLSCREEN
				);
				if (stringPassword) {
					// Switches to masked text and moves the cursor to the end of any prefilled
					// text.
					input.setInputType(
							InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT
					);
					input.setSelection(input.getText().length());
				}
				builder.setView(input);
				builder.setPositiveButton(positive,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								ensureImmersive();
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										textInputListener.input(input.getText().toString());
									}
								});
							}
						});
				builder.setNegativeButton(activity.getString(android.R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								ensureImmersive();
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										textInputListener.canceled();
									}
								});
							}
						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ensureImmersive();
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								textInputListener.canceled();
							}
						});
					}
				});
				// show() is called before the listeners below because they use the returned
				// dialog's window and positive button.
				alert = builder.show();
				input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Forces the soft keyboard to appear whenever the field gains focus.
							alert.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});
				input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						// Any editor action, such as Done or Enter, triggers the positive button,
						// so the same submit path runs.
						alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
						return true;
					}
				});
			}
		});
	}

	@Override
	public boolean hasPhysicKeyboard() {
		// True for any keyboard type other than KEYBOARD_NOKEYS, as reported by the current
		// configuration.
		return activity.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
	}

	@Override
	public void gotoLikeFacebook() {
		PackageInfo info = null;
		try {
			info = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		if (info != null && info.applicationInfo.enabled) {
			gotoUrl(likeFacebookUrlWhenHaveApp);
		} else {
			gotoUrl(likeFacebookUrl);
		}
	}

	@Override
	public boolean gotoUrl(String url) {
		if (!url.contains("cafebazaar.ir")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				Log2.error("can not open url", e);
				return false;
			} catch (SecurityException e) {
				Log2.error("SecurityException", e);
				return false;
			}
		}
		// store links are opened in the Bazaar app instead
		if (GameContext.runSpecific.store == GameConfig2.StoreChannel.BazaarCafe) {
			try {
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse("bazaar://details?id=" + activity.getPackageName()));
				intent.setPackage("com.farsitel.bazaar");
				activity.startActivity(intent);
			} catch (SecurityException e) {
				Log2.error("SecurityException", e);
			}
		}
		return false;
	}

	@Override
	public String getSimSerial() {
		return "none";
	}

	@Override
	public String getDeviceId() {
		// Same value as getAndroidAdvertisingId, so it can be null until the background lookup
		// finishes.
		return getAndroidAdvertisingId();
	}

	@Override
	public String getDeviceModel() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	@Override
	public String getCountryCode() {
		// Lowercased with Locale.US so the default locale's case rules, such as the Turkish dotted
		// i, do not change the code.
		return Locale.getDefault().getCountry().toLowerCase(Locale.US);
	}

	@Override
	public String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public boolean isDeviceRooted() {
		if (isDeviceRooted != null) {
			return isDeviceRooted;
		} else {
			boolean root = false;
			try {
				String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/",
						"/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
						"/system/bin/failsafe/", "/data/local/"};
				for (String path : paths) {
					if (new File(path + "").exists()) {
						root = true;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isDeviceRooted = root;
			return root;
		}
	}

	@Override
	public boolean isDeviceRooted2() {
		// Caches the first RootDetector result, so the detector runs once per instance.
		if (isDeviceRooted2_b != null) {
			return isDeviceRooted2_b;
		} else {
			isDeviceRooted2_b = RootDetector.isDeviceRooted();
			return isDeviceRooted2_b;
		}
	}

	@Override
	public int KEYCODE_ESCAPE() {
		return Input.Keys.ESCAPE;
	}

	@Override
	public int KEYCODE_A() {
		return Input.Keys.A;
	}

	@Override
	public int KEYCODE_D() {
		return Input.Keys.D;
	}

	@Override
	public int KEYCODE_BACK() {
		return Input.Keys.BACK;
	}

	@Override
	public int KEYCODE_LEFT() {
		return Input.Keys.LEFT;
	}

	@Override
	public int KEYCODE_RIGHT() {
		return Input.Keys.RIGHT;
	}


	@Override
	public boolean isAndroidHaveGooglePlayStore() {
		try {
			activity.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public int getUserIdInPreferences() {
		// The default equals the mask, so a missing entry reads back as 0. A stored id 5 was
		// written as 5 XOR mask, and XOR with the mask again gives 5.
		return userSp.getInt(USER_SP_USER_ID_KEY,
		                     USER_SP_USER_ID_VALUE_ENCRYPT_KEY)
		             ^ USER_SP_USER_ID_VALUE_ENCRYPT_KEY;
	}

	@Override
	public void setUserIdInPreferences(int userId) {
		// Stores the masked value and commits synchronously. A failed commit is only logged.
		boolean success = userSp.edit().putInt(USER_SP_USER_ID_KEY,
		                                       userId ^ USER_SP_USER_ID_VALUE_ENCRYPT_KEY)
		                        .commit();
		if (!success) {
			Log2.warning("Save user ID to Android Shared Preferences failed");
		}
	}

	@Override
	public String getUserNameInPreferences() {
		// A missing entry returns null. Otherwise the string goes through xorStringNormal with the
		// false flag, while the setter uses true.
		String encryptedData = userSp.getString(USER_SP_USER_NAME_KEY, null);
		if (encryptedData != null) {
			return CryptoUtils.xorStringNormal(encryptedData,
			                                   USER_SP_USER_NAME_VALUE_ENCRYPT_KEY,
			                                   false);
		} else {
			return null;
		}
	}

	@Override
	public void setUserNameInPreferences(String userName) {
		String encryptedData = null;
		// A null name stores null under the key, so the getter returns null afterwards.
		if (userName != null) {
			encryptedData = CryptoUtils.xorStringNormal(userName,
			                                            USER_SP_USER_NAME_VALUE_ENCRYPT_KEY,
			                                            true);
		}
		boolean success = userSp.edit().putString(USER_SP_USER_NAME_KEY,
		                                          encryptedData)
		                        .commit();
		if (!success) {
			Log2.warning("Save user name to Android Shared Preferences failed");
		}
	}

	@Override
	public String getProductidFromigameID(String inGameId) {
		// Returns null for an in-game id that has no mapping.
		return inGameLid2iabProductId.get(inGameId);
	}

	@Override
	public void consumeProductsInInventory(final JPurchaseHelper.JProductInInventoryCosumerMaker consumerMaker) {
		if (otherPurchasingMethod.startNormalIabService) {
			JPurchaseHelper.JProductInInventoryCosumerMaker iabConsumerMaker =
					new JPurchaseHelper.JProductInInventoryCosumerMaker() {
						@Override
						public CodeTask make(String productId, String orderId) {
							String inGameId = iabProductId2inGameLid.get(productId);
							if (inGameId != null) {
								CodeTask consumer = consumerMaker.make(inGameId, orderId);
								return consumer;
							} else {
								return null;
							}
						}
					};
			iabHleper.consumeProductsInInventory(iabConsumerMaker);
		}
	}

	@Override
	public boolean isAllowToPlayOnline() {
		return isDeviceRooted();
	}

	@Override
	public void purchase(final String inGameItemId,
	                     float floatPrice,
	                     final JPurchaseHelper.PurchaseResult purchaseHandler) {
		// The product id is stored on the result before the null check, so a failed lookup still
		// reports null as client_productid.
		final String productId = inGameLid2iabProductId.get(inGameItemId);
		purchaseHandler.client_productid = productId;

		final ProductDetails skuDetails = ((GooglePlayPurchaseHelper) iabHleper).getSkuDetails(productId);

		// An unknown in-game id fails at once by queueing the result with success false.
		if (productId == null) {
			purchaseHandler.success = false;
			purchaseHandler.addToExecutor();
			return;
		}
		if (otherPurchasingMethod.startNormalIabService) {
			// Runs on the result's own code executor. It copies the store's outcome into the
			// caller's result and queues it. Before that, a successful purchase runs the
			// product-id hash check, which can end the process.
			JPurchaseHelper.PurchaseHandler handler = new JPurchaseHelper.PurchaseHandler(purchaseHandler.getCodeExecutor()) {
				@Override
				public void run() {
					if (success) {
						checkHash_inGameLid2iabProductId();

						if (skuDetails != null) {
							skuDetails.getOneTimePurchaseOfferDetails();
						}
					}
					purchaseHandler.GP_productid = GP_productid;
					purchaseHandler.success = success;
					purchaseHandler.failReason = failReason;
					purchaseHandler.orderId = orderId;
					purchaseHandler.addToExecutor();
				}
			};
			iabHleper.purchase(productId, handler);
		}
	}

	@Override
	public j.PlayGameServices getGameServicesHelper() {
		return playGameServicesHelper;
	}

	// ---------------------------------------------------=[ FIREBASE_ANALYTIC ]-=


	private volatile FirebaseAnalytics mFirebaseAnalytics = null;
	private boolean firebaseInitStarted = false;
	private volatile boolean firebaseInitDone = false;

	/**
	 * Held from activityOnCreate until tryInitAdMob's posted runnable passes it to the AdMob
	 * helper and clears it.
	 */
	private Bundle savedBundleForAdMob = null;


	@Override
	public void tryInitFirebase() {
		if (firebaseInitDone) return;
		if (firebaseInitStarted) {
			return;
		}
		firebaseInitStarted = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
				firebaseInitDone = true;
				Profile profile = GameContext.profile;
				if (profile != null && profile.getCampaignUserData("").win) {
					tryInitAdMob();
				}
			}
		}).start();
	}

	@Override
	public void tryInitAdMob() {
		if (!firebaseInitDone) return;
		if (adMobInitCalled) return;
		if (!enableAds) return;
		if (adMobHelper == null) return;
		adMobInitCalled = true;

		handler.post(new Runnable() {
			@Override
			public void run() {
				adMobHelper.setFirebaseAnalytics(mFirebaseAnalytics);
				adMobHelper.activityOnCreate(savedBundleForAdMob);
				savedBundleForAdMob = null;
			}
		});
	}

	/**
	 * On TV the event is logged from a new thread, and elsewhere on the caller's thread. Every
	 * overload returns early while Firebase is not yet initialised.
	 */
	private void sendFirebaseLog(final String action) {
		if (mFirebaseAnalytics == null) return;
		if (isTv()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mFirebaseAnalytics.logEvent(action, null);
				}
			}).start();
		} else {
			mFirebaseAnalytics.logEvent(action, null);
		}
	}

	/**
	 * The category argument is not used. The value goes out as a long VALUE parameter together
	 * with a fixed CURRENCY parameter.
	 */
	private void sendFirebaseLog(final String action, final String category, final long value) {
		if (mFirebaseAnalytics == null) return;
		final Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.CURRENCY, "");
		params.putLong(FirebaseAnalytics.Param.VALUE, value);
		if (isTv()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mFirebaseAnalytics.logEvent(action, params);
				}
			}).start();
		} else {
			mFirebaseAnalytics.logEvent(action, params);
		}
	}

	/**
	 * Double-valued form that passes the caller's currency through, for revenue-style events.
	 */
	private void sendFirebaseLog(final String action, final String category, final double value, final String currency) {
		if (mFirebaseAnalytics == null) return;
		final Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
		params.putDouble(FirebaseAnalytics.Param.VALUE, value);
		if (isTv()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mFirebaseAnalytics.logEvent(action, params);
				}
			}).start();
		} else {
			mFirebaseAnalytics.logEvent(action, params);
		}
	}

	private void sendFirebaseLog(final String action, final long value) {
		if (mFirebaseAnalytics == null) return;
		final Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.CURRENCY, "");
		params.putLong(FirebaseAnalytics.Param.VALUE, value);
		if (isTv()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mFirebaseAnalytics.logEvent(action, params);
				}
			}).start();
		} else {
			mFirebaseAnalytics.logEvent(action, params);
		}
	}

	@Override
	public void logViewAdsSuccessful(final String placementId) {
	}

	@Override
	public void appsFlyerEvent_StartHero1(){
		final HashMap<String, Object> eventVal = new HashMap<>();
	}
	@Override
	public void appsFlyerEvent_StartHero2(){
		
		final HashMap<String, Object> eventVal = new HashMap<>();
	}
	@Override
	public void campaignlevelWin(String levelName) {
	}

	@Override
	public void appsFlyerEvent_tutorialCompleted() {
		if (mFirebaseAnalytics == null) return;
		if (isTv()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
					sendFirebaseLog("my_tuto_completed", "", 0);
				}
			}).start();
		} else {
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
			sendFirebaseLog("my_tuto_completed", "", 0);
		}
	}

	@Override
	public void openfromfirstscence_flappy() {
		sendFirebaseLog("openfromfirstscence_flappy","", 0);
	}

	@Override
	public void openfromfirstscence_gomoku() {
		sendFirebaseLog("openfromfirstscence_gomoku","", 0);
	}

	@Override
	public void openfromfirstscence_runner() {
		sendFirebaseLog("openfromfirstscence_runner","", 0);
	}

	@Override
	public void openfromfirstscence_stickfight() {
		sendFirebaseLog("openfromfirstscence_stickfight","", 0);
	}

	@Override
	public void openfromfirstscence_tappydunk() {
		sendFirebaseLog("openfromfirstscence_tappydunk","", 0);
	}

	@Override
	public void openfromfirstscence_tetris() {
		sendFirebaseLog("openfromfirstscence_tetris","", 0);
	}

	@Override
	public void openfromfirstscence_blockblast() {
		sendFirebaseLog("openfromfirstscence_blockblast","", 0);
	}

	@Override
	public void openfromfirstscence_firsttime_flappy() {
		sendFirebaseLog("openfromfirstscence_firsttime_flappy","", 0);
	}
	@Override
	public void openfromfirstscence_firsttime_gomoku() {
		sendFirebaseLog("openfromfirstscence_firsttime_gomoku","", 0);
	}

	@Override
	public void openfromfirstscence_firsttime_runner() {
		sendFirebaseLog("openfromfirstscence_firsttime_runner","", 0);
	}

	@Override
	public void openfromfirstscence_firsttime_stickfight() {
		sendFirebaseLog("openfromfirstscence_firsttime_stickfight","", 0);
	}

	@Override
	public void openfromfirstscence_firsttime_tappydunk() {
		sendFirebaseLog("openfromfirstscence_firsttime_tappydunk","", 0);
	}

	@Override
	public void openfromfirstscence_firsttime_tetris() {
		sendFirebaseLog("openfromfirstscence_firsttime_tetris","", 0);
	}
	@Override
	public void openfromfirstscence_firsttime_blockblast() {
		sendFirebaseLog("openfromfirstscence_firsttime_blockblast","", 0);
	}

	@Override
	public void playminigame(){
		sendFirebaseLog("playminigame","", 0);
	}
	@Override
	public void playminigame_once(){
		sendFirebaseLog("playminigame_once","", 0);
	}

	@Override
	public void analyticNew(final String CATEGORY, final String ACTION, final long VALUE) {
	}

	@Override
	public void analytic(final String CATEGORY, final HashMap<String, String> paramMap) {
	}

	@Override
	public void analyticScreen(final String name) {
	}

	@Override
	public String getFID(){
		if (Firebase_installation_ID == null){
			try {
				FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(Task<String> task) {
						if (task.isSuccessful()) {
							Firebase_installation_ID = task.getResult();
						}
					}
				});
			} catch (Exception e) {
				Firebase_installation_ID = null;
			}
		}
		return Firebase_installation_ID;
	}
	@Override
	public String getUUID(){
		UUID = java.util.UUID.randomUUID().toString();
		return UUID;
	}

	@Override
	public String getAppsetID(){
		if (AppsetID == null){
			AppSetIdClient appSetIdClient = AppSet.getClient(activity);
			Task<AppSetIdInfo> task = appSetIdClient.getAppSetIdInfo();
			task.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
				@Override
				public void onSuccess(AppSetIdInfo appSetIdInfo) {
					// Determine the scope of the app set ID that was returned.
					int scope = appSetIdInfo.getScope();
					// Read the appSetId.
					AppsetID = appSetIdInfo.getId();

				}
			});
		}
		return AppsetID;
	}

	@Override
	public String getAndroidId() {
		// Read from Settings.Secure once and cached. A null result is not cached, so the next call
		// queries again.
		if (androidid == null) {
			androidid = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return androidid;
	}

	@Override
	public String getCodeHash_classes_dex(){
		try{
			PackageManager manager = activity.getPackageManager();
			String apkPath = manager.getPackageInfo(activity.getPackageName(), 0).applicationInfo.sourceDir;
			FileInputStream fis = new FileInputStream(apkPath);
			ZipInputStream zis = new ZipInputStream(fis);
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				// extract data from zip
				if (ze.getName().equals("classes.dex")){
					MessageDigest md = MessageDigest.getInstance("");
					byte[] buffer = new byte[4*1024]; // read in 4K chunks
					int size;
					do {
						size = zis.read(buffer);
						if (size > 0) {
							md.update(buffer, 0, size);
						}
					} while (size != -1);

					byte[] digest = md.digest();
					StringBuffer hexString = new StringBuffer();

					for (int i=0;i<digest.length;i++) {
						// Masks to an unsigned byte and pads to two digits. For example, byte 0x0A
						// becomes "a" and then "0a".
						String hex = Integer.toHexString(0xFF & digest[i]);
						if (hex.length() == 1) {
							hexString.append('0');
						}
						hexString.append(hex);
					}
					String hash = hexString.toString();

					zis.close();
					fis.close();
					return hash;
				}
			}
			zis.close();
			fis.close();
			return "none";
		}catch(Exception e){
			return "error";
		}
	}

	@Override
	public void user_registered() {
		sendFirebaseLog("user_registered1","", 0);
	}

	@Override
	public void user_playedcampaignlvl20() {
		sendFirebaseLog("user_playedcampaignlvl20_1", "", 0);
	}

	@Override
	public void user_playedcampaignlvl40() {
		sendFirebaseLog("user_playedcampaignlvl40_1", "", 0);

	}

	@Override
	public void user_playedcampaignlvl60() {
		sendFirebaseLog("user_playedcampaignlvl60_1","", 0);
	}

	@Override
	public void user_playedfirstarena() {
		sendFirebaseLog("user_playedfirstarena1","", 0);
	}

	@Override
	public void user_playedfirstdomination() {
		sendFirebaseLog("user_playedfirstdomination1","", 0);
	}

	@Override
	public void user_watch5videoads() {
		sendFirebaseLog("", "", 0);
	}

	@Override
	public void user_watch10videoads() {
		sendFirebaseLog("","", 0);
	}

	@Override
	public void user_watch20videoads() {
		sendFirebaseLog( "","", 0);
	}

	@Override
	public void starttoshowpromotionevent() {
		sendFirebaseLog("startshowpromotion");
	}

	@Override
	public void log_iapshop_shown() {
		sendFirebaseLog("iapshop_shown","", 0);
	}

	@Override
	public void click_iapshop() {
		sendFirebaseLog("click_iapshop","", 0);
	}

	@Override
	public void click_iapshop_once() {
		sendFirebaseLog("click_iapshop_once","", 0);
	}


	@Override
	public void minigame_showadspopup() {
		sendFirebaseLog("minigame_showadspopup","", 0);
	}

	@Override
	public void playminigame_tictactoe() {
		sendFirebaseLog("playminigame_tictactoe","", 0);
	}

	@Override
	public void playminigame_tictactoe_10times() {
		sendFirebaseLog("playminigame_tictactoe_10times","", 0);
	}

	@Override
	public void playminigame_flappy() {
		sendFirebaseLog("playminigame_flappy","", 0);
	}

	@Override
	public void playminigame_flappy_10times() {
		sendFirebaseLog("playminigame_flappy_10times","", 0);
	}

	@Override
	public void playminigame_gomoku() {
		sendFirebaseLog("playminigame_gomoku","", 0);
	}

	@Override
	public void playminigame_gomoku_10times() {
		sendFirebaseLog("playminigame_gomoku_10times","", 0);
	}

	@Override
	public void playminigame_tappydunk() {
		sendFirebaseLog("playminigame_tappydunk","", 0);
	}

	@Override
	public void playminigame_tappydunk_10times() {
		sendFirebaseLog("playminigame_tappydunk_10times","", 0);
	}

	@Override
	public void playminigame_runner() {
		sendFirebaseLog("playminigame_runner","", 0);
	}

	@Override
	public void playminigame_runner_10times() {
		sendFirebaseLog("playminigame_runner_10times","", 0);
	}

	@Override
	public void playminigame_minesweeper() {
		sendFirebaseLog("playminigame_minesweeper","", 0);
	}

	@Override
	public void playminigame_minesweeper_10times() {
		sendFirebaseLog("playminigame_minesweeper_10times","", 0);
	}

	@Override
	public void playminigame_stickfight() {
		sendFirebaseLog("playminigame_stickfight","", 0);
	}

	@Override
	public void playminigame_stickfight_10times() {
		sendFirebaseLog("playminigame_stickfight_10times","", 0);
	}

	@Override
	public void playminigame_tetris() {
		sendFirebaseLog("playminigame_tetris","", 0);
	}

	@Override
	public void playminigame_tetris_10times() {
		sendFirebaseLog("playminigame_tetris_10times","", 0);
	}

	@Override
	public void playminigame_blockblast() {
		sendFirebaseLog("playminigame_blockblast","", 0);
	}

	@Override
	public void playminigame_blockblast_10times() {
		sendFirebaseLog("playminigame_blockblast_10times","", 0);
	}

	@Override
	public void playminigame_cardduel(int numberPlay) {
		sendFirebaseLog("playminigame_cardduel_" + numberPlay,"", 0);
	}
	// ---------------------------------------------=[ END_FIREBASE_ANALYTIC ]-=

}
