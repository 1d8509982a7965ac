/*
 * Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
 * Called members only. This stand-in answers unpaid: it knows no products and no purchases, and a
 * billing flow ends unpaid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Posts every answer to a Handler on the main looper, so listeners hear back only after the call
 * has returned. launchBillingFlow also gives its result at once.
 */
public class BillingClient {

	public static final class ProductType {
		public static final String INAPP = "inapp";
	}

	public static final class BillingResponseCode {
		public static final int BILLING_UNAVAILABLE = 3;
		public static final int OK = 0;
		public static final int ITEM_NOT_OWNED = 8;
	}

	private final PurchasesUpdatedListener listener;
	/**
	 * Looper.getMainLooper() is read at construction.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases(PendingPurchasesParams params) {
			return this;
		}

		public Builder enableAutoServiceReconnection() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	public void startConnection(final BillingClientStateListener stateListener) {
		// In this stub the connection always reports OK and never disconnects, unlike Play
		// Billing, which can report setup failures.
		main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
	}

	/** Nothing is owned. */
	public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
		main.post(() -> responseListener.onQueryPurchasesResponse(
				new BillingResult(BillingResponseCode.OK, ""), new ArrayList<Purchase>()));
	}

	/** No product is on sale. */
	public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
		main.post(() -> responseListener.onProductDetailsResponse(
				new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(new ArrayList<ProductDetails>())));
	}

	/** The flow ends unpaid: the listener hears BILLING_UNAVAILABLE with no purchases. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		// In this stub no purchase screen opens and the purchases list given to the listener is
		// null.
		final BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "billing unavailable");
		if (listener != null) {
			main.post(() -> listener.onPurchasesUpdated(result, null));
		}
		return result;
	}

	public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
		final String token = params.getPurchaseToken();
		main.post(() -> responseListener.onConsumeResponse(
				new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned"), token));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
		main.post(() -> responseListener.onAcknowledgePurchaseResponse(
				new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "not owned")));
	}
}
