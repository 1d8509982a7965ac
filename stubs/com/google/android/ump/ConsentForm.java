/*
 * Stand-in for the User Messaging Platform SDK (com.google.android.ump), which no registry here
 * serves. Called members only. No consent form is required here, so ads may be requested.
 */
package com.google.android.ump;

public final class ConsentForm {
	private ConsentForm() {
	}

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError error);
	}
}
