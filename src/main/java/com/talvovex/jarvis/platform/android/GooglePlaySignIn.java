/*
 * Signs the user in through a GoogleApiClient with the profile scope and reports the outcome
 * through one pair of CodeTask callbacks. The host activity must call activityOnCreate first,
 * since it builds apiClient, and then forward its start, stop and activity-result events. signIn
 * stores the callbacks and connects. onConnected fires the success task. For a requested sign-in,
 * onConnectionFailed launches the resolution screen under REQUEST_SIGN_IN, and activityOnResult
 * then reconnects on RESULT_OK or fails the sign-in otherwise.
 */
package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import j.SocialProfile;

public class GooglePlaySignIn extends SocialProfile implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public final Activity activity;
    public GoogleApiClient apiClient;
    /**
     * True while the resolution screen is showing; it stops onConnectionFailed from launching a
     * second one.
     */
    public boolean resolutionInProgress;
    /**
     * Set by signIn and cleared on connect or on the first failure handled; failures while it is
     * false, such as those of the plain connect in activityOnStart, are ignored.
     */
    public boolean signInRequested;

    public final static int REQUEST_SIGN_IN = 0;
    public final static int TOAST_LENGTH_LONG = Toast.LENGTH_LONG;
    public final static String CONNECT_ERROR_MESSAGE = "Error while connecting, please try again later";

    public String profileId = "";

    public CodeTask onSignInSuccess;
    public CodeTask onSignInFailure;

    public GooglePlaySignIn(Activity activity) {
        this.activity = activity;
        this.resolutionInProgress = false;
        this.signInRequested = false;
        this.onSignInSuccess = null;
        this.onSignInFailure = null;
    }

    public void activityOnCreate(Bundle savedInstanceState) {
        apiClient = new GoogleApiClient.Builder(activity)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addScope(new Scope("profile"))
		.build();
    }

    public void activityOnResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode == REQUEST_SIGN_IN) {
	        resolutionInProgress = false;
	        if (resultCode == Activity.RESULT_OK) {
	            // A successful resolution only clears the error; the sign-in outcome then arrives
	            // through onConnected or onConnectionFailed after this connect.
	            apiClient.connect();
	        } else {
	            signInFailed();
	            Toast.makeText(activity, CONNECT_ERROR_MESSAGE, TOAST_LENGTH_LONG).show();
	        }
	    } else {
            signInFailed();
        }
	}

    /** Runs the failure callback once and drops the success one. */
    private void signInFailed() {
        if (onSignInFailure != null) {
            onSignInFailure.addToExecutor();
            onSignInFailure = null;
        }
        if (onSignInSuccess != null) {
            onSignInSuccess.removePending();
        }
        onSignInSuccess = null;
    }
    
    public void activityOnStart() {
        apiClient.connect();
    }

    public void activityOnStop() {
    	if (apiClient.isConnected()) { apiClient.disconnect(); }
    }
    
	@Override public String getProfileID() { return profileId; }

	@Override public boolean isConnected() { return apiClient.isConnected(); }

    @Override
    public void onConnected(Bundle bundle) {
    	Log2.info("pgs connected");
        resolutionInProgress = false;
        signInRequested = false;
        // Both callbacks are cleared here, so a later reconnect, e.g. after onConnectionSuspended,
        // does not run them again.
        if (onSignInSuccess != null) {
        	Log2.info("pgs call on signed in");
            onSignInSuccess.addToExecutor();
            onSignInSuccess = null;
        }
        if (onSignInFailure != null) {
        	onSignInFailure.removePending();
        }
        onSignInFailure = null;
        resolutionInProgress = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    	if (resolutionInProgress) { return; }
        if (signInRequested) {
            signInRequested = false;
            resolutionInProgress = true;
            // When no resolution exists or launching it throws, control falls through to the toast
            // and the failure callback.
            if (result.hasResolution()) {
                try {
					result.startResolutionForResult(this.activity, REQUEST_SIGN_IN);
					return;
				} catch (IntentSender.SendIntentException e) {
					Log2.error("start resolution for connect play game services failed", e);
				}
            }
            resolutionInProgress = false;
            Toast.makeText(activity, CONNECT_ERROR_MESSAGE, TOAST_LENGTH_LONG).show();
            signInFailed();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects on suspension; signInRequested is not set here, so a failure of this attempt
        // stays silent.
        apiClient.connect();
    }

    @Override
    public void signIn(CodeTask onSuccess, CodeTask onFailure) {
        if (!apiClient.isConnected()) {
        	// A second call while a request is outstanding keeps the first pair of callbacks and
        	// discards the new ones.
        	if (!this.signInRequested) {
	            signInRequested = true;
	            apiClient.connect();
	            this.onSignInSuccess = onSuccess;
	            this.onSignInFailure = onFailure;
        	}
        } else {
            // Already connected: success runs right away, the failure task's pending state is
            // removed, and nothing is stored.
            onSuccess.addToExecutor();
            onFailure.removePending();
        }
    }
    
    @Override
    public void signOut() {
        if (apiClient.isConnected()) { apiClient.disconnect(); }
    }
    
}
