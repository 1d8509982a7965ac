/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk), which no
 * registry here serves. Called members only. No ad is ever served: every load fails with no fill.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback<T> {
	default void onAdLoaded(T ad) {
	}

	default void onAdFailedToLoad(LoadAdError error) {
	}

	/** Tells callback that the request found no ad. */
	static <T> void noFill(AdRequest request, AdLoadCallback<T> callback) {
		callback.onAdFailedToLoad(new LoadAdError("no fill for " + request.getAdUnitId()));
	}
}
