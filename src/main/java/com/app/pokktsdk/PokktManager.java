package com.app.pokktsdk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.enums.PokktIntegrationType;
import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.tasks.CheckCampaignAvailableTask;
import com.app.pokktsdk.util.DataBase;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;

/**
 * The Class PokktManager : The Main class that handles all public functions of
 * pokkt sdk.
 */
public class PokktManager {

	/**
	 * This function initiates caching of video asset, unless the integration
	 * type is offerwall only.
	 * 
	 * @param context
	 *            the context
	 * @param pokktConfig
	 *            the pokkt config parameters.
	 * @see PokktConfig
	 */
	public static void cacheVideoCampaign(final Context context,
			final PokktConfig pokktConfig) {
		// Every integration type except OFFERWALL_ONLY caches video, including the default ALL.
		if (!(pokktConfig.getIntegrationType() == PokktIntegrationType.INTEGRATION_TYPE_OFFERWALL_ONLY)) {
			PokktUtils.startVideoCaching(context, pokktConfig);
		}
	}

	/**
	 * This function checks in the background if a campaign is available.
	 * 
	 * @param context
	 *            the context
	 * @param pokktConfig
	 *            the pokkt config parameters.
	 * @see PokktConfig
	 */
	public static void checkCampaignAvailable(final Context context,
			final PokktConfig pokktConfig) {
		Logger.e("Offerwall checkCampaignAvailable called");
		new CheckCampaignAvailableTask(context, pokktConfig).execute();
	}

	/**
	 * This function ends the pokkt session.
	 */
	public static void endSession() {
		SessionManager.endSession();
	}

	/**
	 * This function shows the Offerwall UI.
	 * 
	 * @param context
	 *            the context
	 * @param pokktConfig
	 *            the pokkt config parameters. Ensure that user id, application
	 *            id, security key and integration type are set appropriately.
	 * @see PokktConfig
	 */
	public static void getCoins(final Context context,
			final PokktConfig pokktConfig) {
		// Throws NullPointerException if the asset value was set to null.
		Logger.d(pokktConfig.getOfferWallAssetValue().equals("") ? " Get Coins Called!!"
				: " Get Coins with asset value Called!!");
		// store asset value and close-on-success flag for the offerwall
		Settings.getInstance(context).setPRE_ASSET_VALUE(
				pokktConfig.getOfferWallAssetValue());
		Settings.getInstance(context).setPRE_CLOSE_ON_SUCCESS_FLAG(
				pokktConfig.isCloseOnSuccessFlag());
		// Now call activity that will launch offerwall webview
		Intent intent = new Intent(context, ShowOfferwallActivity.class);
		// setFlags replaces all flags, so it must come before addFlags. NEW_TASK is required when
		// the context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Marks this launch as the first, so ShowOfferwallActivity.onResume shows the offerwall
		// instead of applying the close-on-success rule.
		intent.putExtra("firstTimeLaunch", true);
		// The config is passed as a Serializable extra, so the activity receives a deserialized
		// copy, not this object.
		intent.putExtra("pokktConfig", pokktConfig);
		context.startActivity(intent);
	}

	/**
	 * This function checks if user missed receiving coins via offerwall due to
	 * any reason. If no pending transactions are stored, the offerwall
	 * delegate is notified of the failure.
	 * 
	 * @param context
	 *            the context
	 */
	public static void getPendingCoins(final Context context) {
		Logger.d("getting pending coins...");
		// Clears values left by an earlier getCoins, so the pending-coins request carries no asset
		// value and never triggers close-on-success.
		Settings.getInstance(context).setPRE_ASSET_VALUE("");
		Settings.getInstance(context).setPRE_CLOSE_ON_SUCCESS_FLAG(false);
		DataBase dataBase = new DataBase(context);
		dataBase.open();
		Cursor offerwallCursor = dataBase.fetchAllAlerts("tbl_transaction", 0);
		// Only a non-null, empty cursor reports "No pending coins". A null cursor falls through
		// and the runner is still scheduled.
		if (offerwallCursor != null && offerwallCursor.getCount() == 0) { // offerwall
			if (DelegateFactory.getOfferwallDelegate(context) != null) {
				DelegateFactory
						.getOfferwallDelegate(context)
						.requestFailed("No pending coins available");
			}
			offerwallCursor.close();
			dataBase.close();
			return;
		}
		if (offerwallCursor != null)
			offerwallCursor.close();

		dataBase.close();
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread. The runner runs after 100 ms.
		new Handler().postDelayed(PokktUtils.getMyRunner(context), 100L);

	}

	/**
	 * returns video vc value
	 * 
	 * @param context
	 *            the context
	 * @return the video vc
	 */
	public static float getVideoVc(Context context) {
		return PokktUtils.getVideoVc(context);
	}

	/**
	 * This function initializes the sdk and starts a session if none has
	 * started. Video caching starts if auto cache video is set.
	 * 
	 * @param context
	 *            the context
	 * @param pokktConfig
	 *            the pokkt config parameters. Ensure that user id, application
	 *            id, security key and integration type are set appropriately.
	 * @see PokktConfig
	 */
	public static void initPokkt(final Context context,
			final PokktConfig pokktConfig) {
		Logger.e("pokkt is initialising...");
		PokktUtils.checkPermissions(context);
		PokktUtils.initGooglePlayServices(context);
		PokktUtils.populateConfigOptionalParams(context, pokktConfig);
		// A session is started only if none is running. startSession below starts one
		// unconditionally.
		if (!SessionManager.hasSessionStarted()) {
			SessionManager.startSession(context, pokktConfig);
		}
		if (pokktConfig.isAutoCacheVideo())
			cacheVideoCampaign(context, pokktConfig);

	}

	/**
	 * This function checks if video is available right now for user to consume.
	 * 
	 * @return true, if video is available
	 */
	public static boolean isVideoAvailable() {
		// Reads a static flag directly; no network or disk check is made here.
		return PokktUtils.isVideoAvailable;
	}

	/**
	 * This function plays video ad.
	 * 
	 * @param context
	 *            the context
	 * @param pokktConfig
	 *            the pokkt config parameters. Ensure that user id, application
	 *            id, security key and integration type are set appropriately.
	 * @see PokktConfig
	 */
	public static void playVideoCampaign(final Context context,
			final PokktConfig pokktConfig) {
		PokktUtils.playVideo(context, pokktConfig);
	}

	/**
	 * Sets the debugging flag.
	 * 
	 * @param debug
	 *            the new value of debugging flag
	 */
	public static void setDebug(boolean debug) {
		Logger.setShouldLog(debug);
	}

	/**
	 * This function starts the pokkt session.
	 * 
	 * @param context
	 *            the context
	 * @param pokktConfig
	 *            the pokkt config object.
	 * @see PokktConfig
	 */

	public static void startSession(final Context context,
			final PokktConfig pokktConfig) {

		SessionManager.startSession(context, pokktConfig);

	}
}
