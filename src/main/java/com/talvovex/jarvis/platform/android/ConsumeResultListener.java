/*
 * Handles the billing client's answer to a consume request made after verification. Only on an OK
 * response does it ask the sweep's maker for a task built from the product id and the order id
 * read from the stored purchase JSON, then queues it. A null task or any other response code is
 * only logged, so the purchase stays consumed with no follow-up work.
 */
package com.talvovex.jarvis.platform.android;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;

import org.json.JSONObject;

public class ConsumeResultListener implements ConsumeResponseListener {
    public final ConsumeAfterVerifyCallback callback;
    public final String productId;
    public final JSONObject purchaseJson;

    public ConsumeResultListener(final ConsumeAfterVerifyCallback callback, final String productId, final JSONObject purchaseJson) {
        this.callback = callback;
        this.productId = productId;
        this.purchaseJson = purchaseJson;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            OwnedPurchasesListener listener = callback.listener;
            // getOrderId falls back to a PROMO_ id built from the current time in milliseconds
            // when the JSON has no orderId, so the maker always gets a string.
            final CodeTask consumer = listener.maker.make(this.productId, listener.helper.getOrderId(purchaseJson));
            if (consumer != null) {
                consumer.addToExecutor();
            } else {
                Log2.warning("consumed product ", this.productId, " but consumer not available");
            }
        } else {
            Log2.info("cosume product ", this.productId, "error");
        }
    }
}
