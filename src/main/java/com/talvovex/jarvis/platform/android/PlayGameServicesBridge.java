/*
 * Ties a Google Play services GoogleApiClient to an activity's lifecycle and handles failed
 * connections. activityOnCreate must run first to build the client, because onStart, onStop and
 * isConnected all use it; the client then reports back through onConnected, onConnectionFailed and
 * onConnectionSuspended. When a connection fails while sign-in is pending or requested and the
 * failure has a resolution, the resolution activity is launched and its result must be passed to
 * activityOnResult. That method then reconnects, records the cancellation in shared preferences,
 * or fails the sign-in. The stored success and failure CodeTasks each run at most once and are
 * then cleared.
 */
package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import j.PlayGameServices;

/** This class connects between an android game and Google Play Game Service. It also defines some Intent request codes used in
 * activity life cycle. Activities using this class have to override onActivityResult and pass the result to this
 * manager with the corresponding request code. Example about method: <code>
 * 
 * @Override
 *           protected void onActivityResult(int requestCode, int resultCode, Intent data) 
 *           {
 *           	super.onActivityResult(requestCode, resultCode, data);
 *           	
 *           	myGameServiceManager.activityOnResult(requestCode, resultCode, data);
 *           }
 *           </code>
 * 
 * */
public class PlayGameServicesBridge extends PlayGameServices implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	// request codes we use when invoking an external activity
	public static final int REQUEST_RESOLVE_CONNECTION = 9494;
	public static final int REQUEST_CODE_SECONDARY = 9595;
	public static final int REQUEST_CODE_TERTIARY = 9696;

	public static final String ERROR_CONNECT_MESSAGE = "Error while connecting to Play Game Services, please try again later";

	public static final int TOAST_LENGTH_LONG = Toast.LENGTH_LONG;

	// Google API Client object.
	public GoogleApiClient apiClient;

	/**
	 * onConnectionFailed starts a resolution or shows an error only when this or signInPending is
	 * set, and clears both when it does.
	 */
	public boolean signInRequested;
	public final Activity activity;
	/**
	 * True while a resolution activity is open; further connection failures are ignored until
	 * activityOnResult or the failure path clears it.
	 */
	public boolean resolvingError;
	public boolean signInPending;
	/**
	 * Queued with addToExecutor on the next successful connection, then cleared; the failure task
	 * is queued only when a resolution ends in an error result.
	 */
	public CodeTask signInSuccessCallback;
	public CodeTask signInFailureCallback;

	public PlayGameServicesBridge(Activity activity) {

		this.activity = activity;
		this.resolvingError = false;
		this.signInPending = false;
		this.signInSuccessCallback = null;
		this.signInFailureCallback = null;
	}

	public final void createApiClient() {
		this.apiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)
				.build();
	}

	public void activityOnCreate(Bundle savedInstanceState) {
		this.createApiClient();
	}

	public void activityOnStart() {
		this.apiClient.connect();
	}

	public void activityOnStop() {
		if (this.apiClient.isConnected()) {
			this.apiClient.disconnect();
		}
	}

	public void activityOnResult(int requestCode, int resultCode, Intent intent) 
	{
		Log2.info("pgs activity on result, request ", requestCode, ", result ",
				resultCode);

		// Result of the resolution started in onConnectionFailed; clearing resolvingError lets
		// later failures be handled again.
		if (requestCode == REQUEST_RESOLVE_CONNECTION) 
		{
			resolvingError = false;
			if (resultCode == Activity.RESULT_OK) 
			{
				Log2.info("pgs connect again after resolution");
				// try signing in again
				this.apiClient.connect();
			} 
			else if (resultCode == Activity.RESULT_CANCELED) 
			{
				// A cancelled resolution is remembered under the game-services-cancelled key, and
				// the pending callbacks are left in place; commit writes synchronously.
				this.activity.getSharedPreferences(JarvisPreferenceKeys.SHARED_PREFERENCES_NAME,
						Context.MODE_PRIVATE).edit()
						.putBoolean(JarvisPreferenceKeys.SHARED_PREFERENCES_GAME_SERVICES_CANCELLED_KEY, true)
						.commit();
			} 
			else if (resultCode != Activity.RESULT_CANCELED) 
			{
				// Any other result fails the sign-in: the failure task runs once, and the success
				// task is dropped so a later connection cannot fire it.
				if (this.signInFailureCallback != null) 
				{
					this.signInFailureCallback.addToExecutor();
					this.signInFailureCallback = null;
				}
				this.signInSuccessCallback = null;
				Toast.makeText(this.activity, ERROR_CONNECT_MESSAGE,
						TOAST_LENGTH_LONG).show();
			}
		}

		// The toast branch below skips REQUEST_RESOLVE_CONNECTION, whose results were handled
		// above, so one result never shows two toasts.
		if (requestCode == REQUEST_RESOLVE_CONNECTION
				|| requestCode == REQUEST_CODE_TERTIARY
				|| requestCode == REQUEST_CODE_SECONDARY) {
			// 10001: reconnect required
			if (resultCode == 10001) {
				apiClient.reconnect();
			} else if (requestCode != REQUEST_RESOLVE_CONNECTION
					&& resultCode != Activity.RESULT_CANCELED) {
				Toast.makeText(activity, ERROR_CONNECT_MESSAGE,
						TOAST_LENGTH_LONG).show();
			}
		}
	}

	@Override
	public String getPGSUserID() {
		return "";
	}

	@Override
	public String getPGSUserDisplayName() {
		return "";
	}

	@Override
	public boolean isConnected() {
		return this.apiClient.isConnected();
	}

	@Override
	public void automaticSignIn() {

	}

	@Override
	public void signIn(CodeTask onSuccess, CodeTask onFailure) {

	}

	@Override
	public void signOut() {

	}

	@Override
	public void submitScore(String leaderboard, long score) {
	}

	@Override
	public void unlockAchievement(String achievement) {
	}

	@Override
	public void increaseAchievement(String achievementID, int steps) {
	}

	@Override
	public void showAchievements() {
	}

	@Override
	public void showLeaderBoard(String leaderID) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log2.info("pgs connected");
		resolvingError = false;
		// The success task runs at most once per stored request.
		if (this.signInSuccessCallback != null) {
			Log2.info("pgs call on signed in");
			this.signInSuccessCallback.addToExecutor();
			this.signInSuccessCallback = null;
		}
		// The failure task is discarded so that it cannot fire after a successful connection.
		this.signInFailureCallback = null;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log2.info("pgs connection failed ", result.toString());
		// Only one resolution is in progress at a time.
		if (resolvingError) return;
	
		if (signInPending || signInRequested) 
		{
			signInPending = false;
			signInRequested = false;
			resolvingError = true;
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(activity,
							REQUEST_RESOLVE_CONNECTION);
					// resolvingError stays true until activityOnResult receives this request code.
					return;
				} catch (IntentSender.SendIntentException e) {
					Log2.error("start resolution for connect play game services failed", e);
				}
			}
			
			// Reached when there is no resolution or launching it failed; the flag is reset so the
			// next failure can try again.
			resolvingError = false;
			Toast.makeText(this.activity, ERROR_CONNECT_MESSAGE,
					TOAST_LENGTH_LONG).show();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects right away after a suspension, whatever the cause.
		this.apiClient.connect();
	}

	@Override
	public void logCurrency(String currencyCode, int currencyAmount) {
	}
}
