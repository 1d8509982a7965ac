/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.libraries.ads.mobile.sdk), which no
 * registry here serves. Called members only. No ad is ever served: every load fails with no fill.
 */
package com.google.android.libraries.ads.mobile.sdk.initialization;

public final class InitializationConfig {
	private final String applicationId;

	private InitializationConfig(String applicationId) {
		this.applicationId = applicationId;
	}

	public static final class Builder {
		private final String applicationId;

		public Builder(String applicationId) {
			this.applicationId = applicationId;
		}

		public InitializationConfig build() {
			return new InitializationConfig(applicationId);
		}
	}
}
