package com.app.pokktsdk.delegates;

import android.app.Activity;
import android.content.Context;

/**
 * Implemented by the app; DelegateFactory creates it from the "offerwallDelegate" manifest
 * meta-data.
 */
public interface OfferwallCampaignDelegate {
	void onOfferwallCampaignCheck(Context context, boolean available);

	void earnedCoins(int coins);

	void earnedCoins(int coins, String transactionId);

	void requestFailed(String message);

	void onOfferwallClosed(Activity activity);
}
