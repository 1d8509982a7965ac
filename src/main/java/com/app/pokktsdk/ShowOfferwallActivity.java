/*
 * Shows the offerwall started by getCoins, which passes the config as an intent extra. On every
 * resume it either prepares the shared PokktPackage and opens GetCoinScreen, or, when returning
 * after the first launch while the stored close-on-success flag is set, tells the offerwall
 * delegate and finishes. The back key moves back through the web view history before it closes. A
 * few config values and the debug flag are saved and restored when the activity is recreated.
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.enums.PokktIntegrationType;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.Settings;

/**
 * The Class ShowOfferwallActivity : The activity that launches offerwall.
 */
public class ShowOfferwallActivity extends Activity {

	private GetCoinScreen _offerWallScreen;

	PokktConfig pokktConfig;

	/**
	 * True only for the resume that follows the launch from getCoins; later resumes see false.
	 */
	boolean firstTimeLaunch = false;

	private void callCampaignList() {
		_offerWallScreen = new GetCoinScreen(this,
				PokktPackage.getPokktPackage());

		_offerWallScreen.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The config put there by getCoins; every later config access in this class goes through
		// this reference.
		pokktConfig = (PokktConfig) getIntent().getSerializableExtra(
				"pokktConfig");
		// Must come before any content view is set, and GetCoinScreen is only shown later in
		// onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		_offerWallScreen = null;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (_offerWallScreen != null) {
				// Back steps through the web view history first; only with no history left is the
				// delegate told and the activity finished.
				if (_offerWallScreen.adview != null
						&& _offerWallScreen.adview.canGoBack()) {
					_offerWallScreen.adview.goBack();
					return true;
				}
				_offerWallScreen = null;
			}
			if (DelegateFactory.getOfferwallDelegate(getApplicationContext()) != null) {
				DelegateFactory.getOfferwallDelegate(getApplicationContext())
						.onOfferwallClosed(this);
			}
			finish();

		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Writes the saved values onto the config taken from the intent in onCreate; keys that are
		// missing leave those fields untouched.
		if (savedInstanceState.containsKey("security_key"))
			pokktConfig.setSecurityKey(savedInstanceState
					.getString("security_key"));
		if (savedInstanceState.containsKey("application_id"))
			pokktConfig.setApplicationId(savedInstanceState
					.getString("application_id"));
		if (savedInstanceState.containsKey("integration_type"))
			pokktConfig.setIntegrationType(PokktIntegrationType
					.tryParse(savedInstanceState.getInt("integration_type")));
		if (savedInstanceState.containsKey("auto_cache_video"))
			pokktConfig.setAutoCacheVideo(savedInstanceState
					.getBoolean("auto_cache_video"));
		if (savedInstanceState.containsKey("debug_on"))
			Logger.setShouldLog(savedInstanceState.getBoolean("debug_on"));
	}

	@Override
	protected void onResume() {
		// The extra is removed after the first read, so a later resume (for example, returning
		// from a page the offerwall opened) reads false.
		firstTimeLaunch = getIntent().getBooleanExtra("firstTimeLaunch", false);
		if (firstTimeLaunch) {
			getIntent().removeExtra("firstTimeLaunch");
		}
		super.onResume();
		/*
		 * When resumed after the first launch with the close on success flag
		 * set, close the offerwall instead of showing it again.
		 */
		if (!firstTimeLaunch
				&& Settings.getInstance(this).getPRE_CLOSE_ON_SUCCESS_FLAG()) {

			if (DelegateFactory.getOfferwallDelegate(getApplicationContext()) != null) {
				DelegateFactory.getOfferwallDelegate(getApplicationContext())
						.onOfferwallClosed(this);
			}
			// Cleared so the next launch from getCoins shows the offerwall instead of closing at
			// once.
			Settings.getInstance(this).setPRE_CLOSE_ON_SUCCESS_FLAG(false);

			finish();
		} else {
			AppInstallBroadcastReceiver.printAllDbRecords(this);
			try {
				// onResume runs on the main thread, so prepare does not wait for the advertising
				// id here.
				PokktPackage.getPokktPackage().prepare(
						getApplicationContext(), pokktConfig, true);
				callCampaignList();
			} catch (Exception e) {
				// Any failure while preparing or showing closes the offerwall just as the back key
				// would.
				Logger.printStackTrace("PokktManager onResume() :: ", e);
				if (DelegateFactory.getOfferwallDelegate(getApplicationContext()) != null) {
					DelegateFactory.getOfferwallDelegate(getApplicationContext())
							.onOfferwallClosed(this);
				}
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("security_key", pokktConfig.getSecurityKey());
		outState.putString("application_id", pokktConfig.getApplicationId());
		// Stored as the enum's int value and turned back with tryParse in onRestoreInstanceState.
		outState.putInt("integration_type", pokktConfig.getIntegrationType()
				.getValue());
		outState.putBoolean("auto_cache_video", pokktConfig.isAutoCacheVideo());
		outState.putBoolean("debug_on", Logger.getShouldLog());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
