/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Called members only. This stand-in answers unpaid: it knows no products and no purchases, and a
 * billing flow ends unpaid.
 */
package com.android.billingclient.api;

import java.util.List;

/** The stand-in owns nothing, so it never makes one. */
public final class Purchase {

	public static final class PurchaseState {
		public static final int PURCHASED = 1;
	}

	private final String originalJson;
	private final int purchaseState;
	private final List<String> skus;

	Purchase(String originalJson, int purchaseState, List<String> skus) {
		this.originalJson = originalJson;
		this.purchaseState = purchaseState;
		this.skus = skus;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public int getPurchaseState() {
		return purchaseState;
	}

	public List<String> getSkus() {
		return skus;
	}
}
