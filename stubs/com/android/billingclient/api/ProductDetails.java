/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Called members only. This stand-in answers unpaid: it knows no products and no purchases, and a
 * billing flow ends unpaid.
 */
package com.android.billingclient.api;

/** The stand-in sells nothing, so it never makes one. */
public final class ProductDetails {
	private final String productId;
	private final OneTimePurchaseOfferDetails offer;

	ProductDetails(String productId, OneTimePurchaseOfferDetails offer) {
		this.productId = productId;
		this.offer = offer;
	}

	public String getProductId() {
		return productId;
	}

	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		return offer;
	}

	public static final class OneTimePurchaseOfferDetails {
		private final String formattedPrice;
		private final String priceCurrencyCode;

		OneTimePurchaseOfferDetails(String formattedPrice, String priceCurrencyCode) {
			this.formattedPrice = formattedPrice;
			this.priceCurrencyCode = priceCurrencyCode;
		}

		public String getFormattedPrice() {
			return formattedPrice;
		}

		public String getPriceCurrencyCode() {
			return priceCurrencyCode;
		}
	}
}
