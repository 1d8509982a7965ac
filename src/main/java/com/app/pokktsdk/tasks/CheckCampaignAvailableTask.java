/*
 * Asks the server in the background how many offerwall campaigns the user can get and tells the
 * offerwall delegate whether there is at least one. doInBackground prepares the shared
 * PokktPackage with this context and config, builds a GET query from package and session values,
 * and returns the body. onPostExecute runs on the UI thread, filters that body and reports the
 * result.
 */
package com.app.pokktsdk.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktPackage;
import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.session.SessionManager;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;

public class CheckCampaignAvailableTask extends AsyncTask<String, Void, String> {
	private Context context;
	private PokktConfig pokktConfig;
	public CheckCampaignAvailableTask(Context context, PokktConfig pokktConfig) {
		this.context = context;
		this.pokktConfig = pokktConfig;
	}

	@Override
	protected String doInBackground(String... arg) {
		String response = "";
		// The shared package is prepared with this context and config before its request string is
		// read on the next line.
		PokktPackage.getPokktPackage().prepare(context, pokktConfig, true);
		// The query is the package parameters, then the session user info, then res_type=json.
		String callCampaignUrl = "https://www.sdkhost.example/mobile/userInfo?" + PokktPackage.getPokktPackage().getAsRequestString(pokktConfig)+SessionManager.getUserInfoRequestString()+"&res_type=json";
		Logger.e("Offerwall checkCampaignAvailable callCampaignUrl is " + callCampaignUrl);
		try {
			// Any exception is only logged, so response stays as the empty string set above.
			response = HttpUtils.reqGet(callCampaignUrl);
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
		Logger.e("Offerwall checkCampaignAvailable callCampaignUrl reponse is " + response);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {

		if (PokktUtils.hasValue(result)) {
			// The filtered count decides the callback: for example 3 reports true and 0 reports
			// false.
			int campaignCount = PokktUtils.filterCampaignList(result, context);
			Logger.e("Offerwall checkCampaignAvailable callCampaignUrl campaignCount is " + campaignCount);
			if(DelegateFactory.getOfferwallDelegate(context) != null) {
				DelegateFactory.getOfferwallDelegate(context).onOfferwallCampaignCheck(context, campaignCount>0);
			}

			Logger.e("Offerwall checkCampaignAvailable callCampaignUrl offer wall listener called !!");
		} else {
			// An empty or failed response is reported to the delegate as no campaign.
			if(DelegateFactory.getOfferwallDelegate(context) != null) {
				DelegateFactory.getOfferwallDelegate(context).onOfferwallCampaignCheck(context, false);
			}
		}

	}
}
