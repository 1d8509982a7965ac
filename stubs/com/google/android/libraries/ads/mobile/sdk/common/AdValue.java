/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk), which no
 * registry here serves. Called members only. No ad is ever served: every load fails with no fill.
 */
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdValue {
	private final String currencyCode;
	private final long valueMicros;

	public AdValue(String currencyCode, long valueMicros) {
		this.currencyCode = currencyCode;
		this.valueMicros = valueMicros;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public long getValueMicros() {
		return valueMicros;
	}
}
