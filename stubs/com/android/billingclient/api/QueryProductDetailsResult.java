/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Called members only. This stand-in answers unpaid: it knows no products and no purchases, and a
 * billing flow ends unpaid.
 */
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
	private final List<ProductDetails> productDetailsList;

	QueryProductDetailsResult(List<ProductDetails> productDetailsList) {
		this.productDetailsList = productDetailsList;
	}

	public List<ProductDetails> getProductDetailsList() {
		return productDetailsList;
	}
}
