package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's ads consent through the User Messaging Platform before ads are requested.
 * One instance per process.
 */
public class GoogleMobileAdsConsentManager {

	private static GoogleMobileAdsConsentManager instance;

	private final ConsentInformation consentInformation;

	/** Called once consent gathering ends; the error is null on success. */
	public interface OnConsentGatheringCompleteListener {
		void consentGatheringComplete(FormError error);
	}

	private GoogleMobileAdsConsentManager(Context context) {
		this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
	}

	public static synchronized GoogleMobileAdsConsentManager getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleMobileAdsConsentManager(context);
		}
		return instance;
	}

	public boolean canRequestAds() {
		return consentInformation.canRequestAds();
	}

	public boolean isPrivacyOptionsRequired() {
		return consentInformation.getPrivacyOptionsRequirementStatus()
				== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}

	/**
	 * Updates the consent information, then shows the consent form when one is required.
	 */
	public void gatherConsent(final Activity activity, final OnConsentGatheringCompleteListener listener) {
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
		consentInformation.requestConsentInfoUpdate(activity, params,
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
						formError -> listener.consentGatheringComplete(formError)),
				requestError -> listener.consentGatheringComplete(requestError));
	}

	public void showPrivacyOptionsForm(Activity activity,
			ConsentForm.OnConsentFormDismissedListener onDismissed) {
		UserMessagingPlatform.showPrivacyOptionsForm(activity, onDismissed);
	}
}
