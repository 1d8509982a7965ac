/*
 * Receives the owned in-app purchase list for an inventory sweep and sends each PURCHASED entry to
 * GoogleVerification with one shared ConsumeAfterVerifyCallback, which consumes verified purchases
 * and, through ConsumeResultListener, asks the maker for a task per consumed product. Entries in
 * other states are only logged, as is a failed query. The helper supplies the public key, package
 * name and billing client, and the maker is kept on this object so those later callbacks can reach
 * it.
 */
package com.talvovex.jarvis.platform.android;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.talvovex.iabverification.GoogleVerification;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnedPurchasesListener implements PurchasesResponseListener {
    public final GooglePlayPurchaseHelper helper;
    public final JPurchaseHelper.JProductInInventoryCosumerMaker maker;

    public OwnedPurchasesListener(final GooglePlayPurchaseHelper helper, final JPurchaseHelper.JProductInInventoryCosumerMaker maker) {
        this.helper = helper;
        this.maker = maker;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchaseList.size() > 0) {
                GoogleVerification.IVerificationCallback callback = new ConsumeAfterVerifyCallback(this);

                for (Purchase purchase : purchaseList) {
                    Log2.info(purchase.getSkus());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        JSONObject purchaseData = null;
                        try {
                            purchaseData = new JSONObject(purchase.getOriginalJson());
                            // While a purchase() is in flight, its GP_productid is overwritten by
                            // each parsed entry, so after the loop it holds the last PURCHASED
                            // entry's id.
                            if (helper.pendingPurchase != null) {
                                helper.pendingPurchase.GP_productid = purchaseData.getString("productId");
                            }
                            // verify is called directly in this response callback, not through the
                            // helper's executor.
                            GoogleVerification.verify(
                                    helper.publicKey,
                                    helper.activity.getPackageName(),
                                    purchaseData,
                                    callback);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log2.info(purchase.getSkus(), "is pending!");
                    }
                }
            }
        } else {
            Log2.error("check for owned products error", "");
        }
    }
}
