/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk), which no
 * registry here serves. Called members only. No ad is ever served: every load fails with no fill.
 */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentEventCallback;

public interface InterstitialAdEventCallback extends FullScreenContentEventCallback {
}
