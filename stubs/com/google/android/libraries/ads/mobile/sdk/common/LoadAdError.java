/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk), which no
 * registry here serves. Called members only. No ad is ever served: every load fails with no fill.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

public final class LoadAdError {
	private final String message;

	public LoadAdError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
