/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk), which no
 * registry here serves. Called members only. No ad is ever served: every load fails with no fill.
 */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

/** Never loaded, so never shown. */
public final class RewardedAd {
	private RewardedAd() {
	}

	public static void load(AdRequest request, AdLoadCallback<RewardedAd> callback) {
		AdLoadCallback.noFill(request, callback);
	}

	public void setAdEventCallback(RewardedAdEventCallback callback) {
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
	}
}
