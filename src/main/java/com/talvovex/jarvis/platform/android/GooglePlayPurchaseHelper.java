/*
 * Runs Google Play in-app purchases for one Activity: it connects a BillingClient, caches product
 * details for the configured SKU list, starts purchase flows and turns each completed purchase
 * into acknowledge, verify and consume steps. A purchase moves through purchase() →
 * launchBillingFlow → onPurchasesUpdated → processPurchase (acknowledge, then
 * verifyPurchasedProduct on the executor) → onResultReceived → consumePurchase → finishPurchase,
 * which fills in and queues the stored PurchaseResult. Only one purchase may be in flight:
 * pendingPurchase holds it and finishPurchase clears it, so later reports for it do nothing.
 * Inventory sweeps go through OwnedPurchasesListener and report to a maker instead of
 * pendingPurchase.
 */
package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talvovex.iabverification.GoogleVerification;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayPurchaseHelper implements JPurchaseHelper, GoogleVerification.IVerificationCallback, JaPurchaseHelperInterface,
        PurchasesUpdatedListener {
    public final Activity activity;
    public final String publicKey;
    /**
     * Built in initialize(); it stays null until activityOnCreate runs, and purchase() and
     * consumeProductsInInventory test for that.
     */
    public BillingClient billingClient;

    // Notified when the current purchase finishes
    public JPurchaseHelper.PurchaseResult pendingPurchase;
    /**
     * Supplied by setup(); verifyPurchasedProduct creates a daemon thread pool if it is still
     * null.
     */
    public Executor executor;

    /**
     * activityOnResult ignores every result whose request code differs from this one.
     */
    public static final int IAB_REQUEST_CODE = 1993;
    public static final int IAB_VERSION = 3;
    public static final String PURCHASE_TYPE = "inapp";

    public List<String> skuList;
    /**
     * Filled only by an OK product-details answer and keyed by product id; purchase() refuses ids
     * missing here, and queryLocalPrices treats an empty map as not loaded yet.
     */
    public HashMap<String, ProductDetails> productDetailsBySku = new HashMap<>();
    /**
     * Set to the latest owned-purchase list returned after connecting, and replaced as a whole on
     * each answer.
     */
    public List<Purchase> purchases;

    public GooglePlayPurchaseHelper(Activity activity, String publicKey) {
        this.activity = activity;
        this.publicKey = publicKey;
        pendingPurchase = null;
        pendingInventoryConsumer = null;
    }

    @Override
    public void activityOnCreate() {

        initialize();
    }

    /**
     * Holds a maker passed in before billingClient existed; it is replayed and cleared once
     * billing setup succeeds.
     */
    public JProductInInventoryCosumerMaker pendingInventoryConsumer;

    @Override
    public void activityOnDestroy() {
    }

    @Override
    public void activityOnResult(int requestCode, int resultCode, Intent data) {
        // Missing data, a non-OK result code or unparsable INAPP_PURCHASE_DATA all end the pending
        // purchase at the platform step; good data takes the same processPurchase path as
        // onPurchasesUpdated.
        if (requestCode == IAB_REQUEST_CODE) {
            if (data != null) {
                String purchaseData = data
                        .getStringExtra("INAPP_PURCHASE_DATA");

                if (resultCode == Activity.RESULT_OK) {
                    // handle purchase data

                    try {
                        JSONObject purchase = new JSONObject(purchaseData);
                        processPurchase(purchase);
                    } catch (JSONException e) {
                        Log2.error("Failed to parse purchase data", e);
                        notifyFailure(PurchaseStep.StepPlatform);
                    }
                } else {
                    notifyFailure(PurchaseStep.StepPlatform);
                }
            } else {
                notifyFailure(PurchaseStep.StepPlatform);
            }
        }
    }

    @Override
    public void consumeProductsInInventory(final JProductInInventoryCosumerMaker maker) {
        // With no client yet, the sweep waits for billing setup; otherwise the owned-purchase
        // query runs on the executor.
        if (billingClient == null) {
            pendingInventoryConsumer = maker;
        } else {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    queryInventoryForConsumer(maker);
                }
            });
        }
    }

    public void isOwnedProduct_new(final String productId, final CodeTask success, final CodeTask failure) throws RemoteException {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> poList) {

            }
        });
    }

    @Override
    public boolean isOwnedProduct(String productId) throws RemoteException {
        return false;
    }

    /**
     * Returns null for unknown ids and while the details cache is still empty.
     */
    public ProductDetails getSkuDetails(String productId) {
        if (productDetailsBySku.size() > 0 && productDetailsBySku.containsKey(productId)) {
            return productDetailsBySku.get(productId);
        } else {
            return null;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null or non-OK result (a user cancel included) or a missing list fails the pending
        // purchase at the platform step.
        if (billingResult == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            notifyFailure(PurchaseStep.StepPlatform);
        } else {
            for (Purchase purchase : purchases) {
                // Entries not yet PURCHASED, such as pending ones, fail the purchase;
                // finishPurchase clears the slot, so only the first outcome reaches the caller.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    notifyFailure(PurchaseStep.StepPlatform);
                    continue;
                }
                try {
                    JSONObject purchaseData = new JSONObject(purchase.getOriginalJson());
                    if (pendingPurchase != null) {
                        pendingPurchase.GP_productid = purchaseData.getString("productId");
                        // A mismatch between the requested id and the id Play returned is recorded
                        // on the result, but the purchase still goes on.
                        if (!pendingPurchase.client_productid.equals(pendingPurchase.GP_productid)) {
                            pendingPurchase.internalVerifyProductID = false;
                        }
                    }
                    processPurchase(purchaseData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The purchase is consumed whether or not verification passed, but only a passing one waits
     * for the consume to report success; a failed check, or JSON without purchaseToken, fails the
     * purchase at the verify step at once.
     */
    @Override
    public void onResultReceived(GoogleVerification.VerificationResult result, String productId, final JSONObject data) {
        boolean success = true;
        boolean shouldNotifyFailure = true;

        if (result != GoogleVerification.VerificationResult.OK) {
            Log2.error("verification not ok: ", result.name());
            success = false;
        }

        try {
            String purchaseToken = data.getString("purchaseToken");
            consumePurchase(purchaseToken, getOrderId(data), success);
            // On success the outcome is left to the consume callback, which calls reportSuccess or
            // notifyFailure(StepConsume).
            shouldNotifyFailure = !success;
        } catch (JSONException e) {
            Log2.error("Failed to parse purchase data.", e);
        }

        if (shouldNotifyFailure) {
            notifyFailure(PurchaseStep.StepVerify);
        }
    }

    @Override
    public void setup(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void verifyPurchasedProduct(final JSONObject purchase, final GoogleVerification.IVerificationCallback callback) {
        // With no executor from setup(), a cached pool of daemon threads is made, so verification
        // runs off the calling thread and its threads do not keep the process alive.
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }

        // the purchase in progress when verification was requested
        final PurchaseResult currentPurchase = pendingPurchase;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (currentPurchase != null) {
                        currentPurchase.GP_productid = purchase.getString("productId");
                    }
                    // The outcome arrives in the given callback: this helper for purchase flows,
                    // ConsumeAfterVerifyCallback for inventory sweeps.
                    GoogleVerification.verify(publicKey, activity.getPackageName(), purchase, callback);
                } catch (JSONException e) {
                    Log2.error("prepare verify purchase error", e);
                    notifyFailure(PurchaseStep.StepPlatform);
                }
            }
        });
    }

    @Override
    public void purchase(final String productId, final PurchaseResult purchaseResult) {
        // Rejected at once and queued as a platform failure when the client is not built yet,
        // another purchase is in flight, or no details are cached for the id.
        if (billingClient == null || pendingPurchase != null || !productDetailsBySku.containsKey(productId)) {
            purchaseResult.success = false;
            purchaseResult.failReason = PurchaseStep.StepPlatform;
            purchaseResult.addToExecutor();
            return;
        }

        // Claimed before the async owned-purchase query, so a second purchase() made meanwhile is
        // rejected.
        pendingPurchase = purchaseResult;

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> poList) {
                boolean needPurchase = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An owned copy of this product is processed again instead of being bought, a
                    // copy in any other state fails, and the flow starts only if no owned entry
                    // matches; for example, owning only B while buying A leaves needPurchase true,
                    // so A's flow launches.
                    if (poList.size() > 0) {
                        needPurchase = true;
                        try {
                            for (Purchase purchase : poList) {
                                JSONObject purchaseData = new JSONObject(purchase.getOriginalJson());
                                if (purchase.getSkus().contains(productId)) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        processPurchase(purchaseData);
                                    } else {
                                        notifyFailure(PurchaseStep.StepPlatform);
                                    }
                                    needPurchase = false;
                                }
                            }
                        } catch (JSONException ex) {
                            Log2.error("parse owned products error", ex);
                            notifyFailure(PurchaseStep.StepPlatform);
                        }
                    } else {
                        needPurchase = true;
                    }
                } else {
                    Log2.error("check for owned products error", "");
                    notifyFailure(PurchaseStep.StepPlatform);
                }

                if (needPurchase) {
                    ProductDetails productDetails = productDetailsBySku.get(productId);
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                    );

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build();

                    // Only the launch is checked here; the purchase outcome arrives later in
                    // onPurchasesUpdated.
                    BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.println(Log.INFO, "", "launch purchase flow OK");
                    }
                }
            }
        });
    }

    @Override
    public ArrayList<String> queryLocalPrices(ArrayList<String> productIds) {
        // While the cache is empty it starts a details fetch and returns null, so callers must ask
        // again later; otherwise it returns one formatted entry per requested id, in request
        // order.
        if (productDetailsBySku.size() > 0) {
            HashMap<String, String> prices = new HashMap<>();
            HashMap<String, String> currencies = new HashMap<>();
            for (String productId : productIds) {
                if (productDetailsBySku.containsKey(productId)) {
                    prices.put(productId, productDetailsBySku.get(productId).getOneTimePurchaseOfferDetails().getFormattedPrice());
                    currencies.put(productId, productDetailsBySku.get(productId).getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                } else {
                    // Ids without details still get an entry; "00 $" formats to "00 00 $".
                    prices.put(productId, "00 $");
                    currencies.put(productId, "00 $");
                }
            }
            ArrayList<String> output = new ArrayList<String>();
            int size = productIds.size();
            for (int i = 0; i < size; i++) {
                String price = prices.get(productIds.get(i));
                String currency = currencies.get(productIds.get(i));
                if (price == null) {
                    break;
                }
                output.add(formatLocalPrice(price, currency));
            }

            return output;
        } else {
            fetchProductDetails();
            return null;
        }
    }

    public GooglePlayPurchaseHelper setSkuList(List<String> skuList) {
        this.skuList = skuList;
        return this;
    }

    // remove anything before first number char
    public final String stripPrefix(String str) {
        int i = 0;
        while (i < str.length() - 1 && !Character.isDigit(str.charAt(i))) {
            i++;
        }
        return str.substring(i);
    }

    // remove anything after the last number char
    public final String stripSuffix(String str) {
        // The loop stops at index 0, so at least the first character survives: "abc" gives "a",
        // and an empty string stays empty.
        int i = str.length() - 1;
        while (i > 0 && !Character.isDigit(str.charAt(i))) {
            i--;
        }
        return str.substring(0, i + 1);
    }

    /**
     * Drops the last character when the trimmed name starts with a digit, otherwise the first,
     * then appends the currency: "$5" with "USD" gives "5 USD". A blank name throws at charAt(0).
     */
    public final String normalizeProductName(String productName, String localCurrency) {
        productName = productName.trim();
        if (Character.isDigit(productName.charAt(0))) {
            productName = productName.substring(0, productName.length() - 1);
        } else {
            productName = productName.substring(1, productName.length());
        }
        return productName + " " + localCurrency;
    }

    /**
     * Keeps the span from the first digit to the last: "US$4.99" with "USD" becomes "4.99" and
     * then "4.99 USD".
     */
    public final String formatLocalPrice(String priceText, String localCurrency) {
        priceText = priceText.trim();
        priceText = stripPrefix(priceText);
        priceText = stripSuffix(priceText);
        return priceText + " " + localCurrency;
    }

    /**
     * Must run before any purchase or query, since those use billingClient directly; after an OK
     * setup it replays a waiting inventory sweep, then loads product details and the owned list.
     */
    public void initialize() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    if (pendingInventoryConsumer != null) {
                        // billingClient is already set here, so this call runs the sweep right
                        // away instead of deferring it again.
                        consumeProductsInInventory(pendingInventoryConsumer);
                        pendingInventoryConsumer = null;
                    }
                    fetchProductDetails();
                    queryOwnedPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public final void queryOwnedPurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                purchases = purchaseList;
            }
        });
    }

    /**
     * Acknowledges, then starts verification with this helper as the callback, so the result lands
     * in onResultReceived; a missing purchaseToken skips the acknowledge, but verification still
     * runs.
     */
    public final void processPurchase(JSONObject purchase){
        try {
            acknowledgePurchase(purchase.getString("purchaseToken"));
        } catch (JSONException e) {
            Log2.error("Failed to parse purchase data.", e);
        }

        verifyPurchasedProduct(purchase, this);
    }

    public final void reportSuccess(String orderId) {
        finishPurchase(true, null, orderId);
    }

    /**
     * Does nothing until setSkuList has been called; an OK answer replaces the whole cache, and a
     * failed one leaves old entries in place.
     */
    public final void fetchProductDetails() {
        if (skuList != null) {
            queryProductDetails(skuList, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                    List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        productDetailsBySku.clear();
                        for (ProductDetails productDetails : productDetailsList) {
                            productDetailsBySku.put(productDetails.getProductId(), productDetails);
                        }
                    }
                }
            });
        }
    }

    public final void queryProductDetails(List<String> skuList, ProductDetailsResponseListener responseListener) {
        // Before initialize has built the client the query is skipped and the listener is never
        // called.
        if (billingClient == null) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : skuList) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams skuDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();

        billingClient.queryProductDetailsAsync(skuDetailsParams, responseListener);
    }

    /**
     * With shouldReport false it consumes without touching pendingPurchase, as after a failed
     * verification that was already reported.
     */
    public final void consumePurchase(String purchaseToken, final String orderId, final boolean shouldReport) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (shouldReport) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        reportSuccess(orderId);
                    } else {
                        notifyFailure(PurchaseStep.StepConsume);
                    }
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    public final void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                int responseCode =  billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
            }
        });
    }

    /**
     * Results go to OwnedPurchasesListener, which verifies and consumes each PURCHASED entry and
     * hands it to the maker, not to pendingPurchase.
     */
    public final void queryInventoryForConsumer(final JProductInInventoryCosumerMaker maker) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(), new OwnedPurchasesListener(this, maker));
    }

    /**
     * Fills in and queues the caller's result, then clears the slot, so a new purchase() can start
     * and further reports for this one are ignored.
     */
    public final void finishPurchase(boolean success, PurchaseStep failReason,
                                String orderId) {
        if (pendingPurchase != null) {
            pendingPurchase.success = success;
            pendingPurchase.failReason = failReason;
            pendingPurchase.orderId = orderId;
            pendingPurchase.addToExecutor();
            pendingPurchase = null;
        }
    }

    public final void notifyFailure(PurchaseStep step) {
        finishPurchase(false, step, null);
    }

    public final String getOrderId(JSONObject purchase) {
        try {
            return purchase.getString("orderId");
        } catch (JSONException e) {
            return "PROMO_" + System.currentTimeMillis() + "_";
        }
    }
}
