/*
 * Consumes each owned purchase from an inventory sweep once its verification comes back OK, using
 * the billing client reached through the owning OwnedPurchasesListener. The consume request takes
 * the purchaseToken from the purchase JSON and hands a ConsumeResultListener the product id and
 * that JSON, so the later consume answer can build the follow-up task. Other results are only
 * logged, and InvalidValue or PackageNotFound are not even logged.
 */
package com.talvovex.jarvis.platform.android;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.talvovex.iabverification.GoogleVerification;
import com.talvovex.jarvis.log.Log2;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeAfterVerifyCallback implements GoogleVerification.IVerificationCallback {
    /**
     * One instance serves every purchase in a single sweep; it gives access to the helper's
     * billing client and to the maker used after consuming.
     */
    public final OwnedPurchasesListener listener;

    public ConsumeAfterVerifyCallback(final OwnedPurchasesListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResultReceived(GoogleVerification.VerificationResult result, final String productId, final JSONObject data) {
        if (result == GoogleVerification.VerificationResult.OK) {
            try {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(data.getString("purchaseToken"))
                                .build();
                ConsumeResponseListener listener_ = new ConsumeResultListener(this, productId, data);
                listener.helper.billingClient.consumeAsync(consumeParams, listener_);
            } catch (JSONException ex) {
                Log2.error("parse purchase data error", ex);
            }
        } else if (result != GoogleVerification.VerificationResult.InvalidValue
                && result != GoogleVerification.VerificationResult.PackageNotFound) {
            Log2.info("can not verify or invalid purchase of product ", productId);
        }
    }


}
