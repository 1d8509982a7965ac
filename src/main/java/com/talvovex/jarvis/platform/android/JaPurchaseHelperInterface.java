package com.talvovex.jarvis.platform.android;

import android.content.Intent;
import android.os.RemoteException;

import com.talvovex.iabverification.GoogleVerification;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * An Android in-app purchase service, driven by the activity's lifecycle.
 */
public interface JaPurchaseHelperInterface extends JPurchaseHelper {

	void activityOnCreate();

	void activityOnDestroy();

	void activityOnResult(int requestCode, int resultCode, Intent data);

	/** Gives the executor that verification runs on. */
	void setup(Executor executor);

	/** Local prices in the order of productIds, or null while they are not known yet. */
	ArrayList<String> queryLocalPrices(ArrayList<String> productIds);

	boolean isOwnedProduct(String productId) throws RemoteException;

	void verifyPurchasedProduct(JSONObject purchase, GoogleVerification.IVerificationCallback callback);
}
