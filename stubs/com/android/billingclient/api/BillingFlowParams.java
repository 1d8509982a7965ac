/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Called members only. This stand-in answers unpaid: it knows no products and no purchases, and a
 * billing flow ends unpaid.
 */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
	private final List<ProductDetailsParams> productDetailsParamsList;

	private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList) {
		this.productDetailsParamsList = productDetailsParamsList;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<ProductDetailsParams> list;

		public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
			this.list = list;
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(list);
		}
	}

	public static final class ProductDetailsParams {
		private final ProductDetails productDetails;

		private ProductDetailsParams(ProductDetails productDetails) {
			this.productDetails = productDetails;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private ProductDetails productDetails;

			public Builder setProductDetails(ProductDetails productDetails) {
				this.productDetails = productDetails;
				return this;
			}

			public ProductDetailsParams build() {
				return new ProductDetailsParams(productDetails);
			}
		}
	}
}
