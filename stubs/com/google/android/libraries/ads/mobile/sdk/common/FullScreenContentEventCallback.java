/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk), which no
 * registry here serves. Called members only. No ad is ever served: every load fails with no fill.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

/** The events of a full-screen ad. */
public interface FullScreenContentEventCallback {
	default void onAdImpression() {
	}

	default void onAdPaid(AdValue value) {
	}

	default void onAdClicked() {
	}

	default void onAdShowedFullScreenContent() {
	}

	default void onAdDismissedFullScreenContent() {
	}

	default void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
	}
}
