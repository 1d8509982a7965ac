/*
 * Stand-in for the User Messaging Platform SDK (com.google.android.ump), which no registry here
 * serves. Called members only. No consent form is required here, so ads may be requested.
 */
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {

	public enum PrivacyOptionsRequirementStatus {
		NOT_REQUIRED,
		REQUIRED
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError error);
	}

	ConsentInformation() {
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		success.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds() {
		return true;
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
		return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
	}
}
