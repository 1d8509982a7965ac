/*
 * Fetches the video campaign list on a background thread, parses it and records each campaign both
 * in the shared PokktUtils.videoList and in VideoPrefs. The constructor is private, so
 * executeNewTask is the only way to start the task. Construction sets the shared
 * PokktUtils.isInProcess flag, and onPostExecute clears it. When the request is skipped, fails or
 * yields no usable campaign, the video delegate gets onDownloadFailed. When a video is available,
 * gratified is reset and PokktUtils.checkVideoCached takes over.
 */
package com.app.pokktsdk.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.app.pokktsdk.PokktConfig;
import com.app.pokktsdk.PokktPackage;
import com.app.pokktsdk.delegates.DelegateFactory;
import com.app.pokktsdk.model.VideoCampaign;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;
import com.app.pokktsdk.util.VideoPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVideoListTask extends AsyncTask<String, Void, String> {

	Context context;
	PokktConfig pokktConfig;
	/**
	 * Default failure text passed to onDownloadFailed; parseVideoListResponse replaces it with the
	 * server's "message" field once that field has been read.
	 */
	String messageFromServer = "Server not available. Please try again.";
	
	private GetVideoListTask(Context context, PokktConfig pokktConfig) {
		this.context  = context;
		this.pokktConfig = pokktConfig;
		// The flag is raised here, on the calling thread before execute runs, and is lowered only
		// in onPostExecute.
		PokktUtils.isInProcess = true;
		Logger.e("inside constructor of GetVideoListTask");
	}

	public static void executeNewTask(Context context, PokktConfig pokktConfig) {
		// The request URL is built on the calling thread and reaches doInBackground as params[0].
		new GetVideoListTask(context, pokktConfig)
			.execute(PokktUtils.createGetVideoRequestUrl(context, pokktConfig, "", PokktUtils.isVideoInfoInCache()));
	}
	
	@Override
	protected String doInBackground(String... params) {
		
		String results = null;

		try {
			// All three values must be non-empty or no request is made and null is returned. A
			// null from any getter makes trim() throw, which the catch below turns into the same
			// null result.
			if (PokktUtils.hasValue(Settings.getInstance(context).getAccess_Key().trim()) &&
					PokktUtils.hasValue(pokktConfig.getApplicationId().trim()) &&
					PokktUtils.hasValue(PokktPackage.getPokktPackage().appBundleName.trim())) {
				String requestUrl = params[0];
				Logger.e("GetVideoListTask requestUrl :: " + requestUrl);
				results = HttpUtils.reqGet(requestUrl);
			}
		}
		catch(Exception e) {
			// Any exception leaves results null, so onPostExecute takes its failure branch.
			Logger.printStackTrace(e);
		}
		
		return results;
	}

	@Override
	protected void onPostExecute(String results) {
		
		//resetting isInProcess flag since the current thread already executed
		PokktUtils.isInProcess = false;
		
		try {
			Logger.e("GetVideoListTask onPostExecute results :: " + results);
			
			// A null or empty response skips parsing and reports failure with the default message.
			if (PokktUtils.hasValue(results)) {
				Logger.e("before parseVideoListResponse in onPostExecute of GetVideoListTask :: ");
				// Parsing also overwrites messageFromServer, so a later failure report can carry
				// the server's own text.
				final boolean isAdVideoAvailable = parseVideoListResponse(results);
				
				if (isAdVideoAvailable) {
					Logger.e("before isVideoCached(context) in onPostExecute of GetVideoListTask :: ");
					Logger.i("in onPostExecute of GetVideoListTask setting gratified as false.");
					// Gratified is cleared before the cache check so the new campaign starts
					// ungratified.
					VideoPrefs.getInstance(context).setGratified(false);
					PokktUtils.checkVideoCached(context, pokktConfig);
				}
				else {
					if (DelegateFactory.getVideoDelegate(context) != null)
						DelegateFactory.getVideoDelegate(context).onDownloadFailed(messageFromServer);
				}
				
			}
			else {
				if (DelegateFactory.getVideoDelegate(context) != null)
					DelegateFactory.getVideoDelegate(context).onDownloadFailed(messageFromServer);
			}
			
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
			
			// An exception thrown anywhere in the success path is also reported to the delegate as
			// a download failure.
			if (DelegateFactory.getVideoDelegate(context) != null)
				DelegateFactory.getVideoDelegate(context).onDownloadFailed(messageFromServer);
		}
	}
	
	/**
	 * Returns true if any entry has active "1", or if status is "1" and at least one entry parses
	 * fully. For example, status "1" with entries [{active:"1"}, {offer_id:"7", campaign_id:"3"}]
	 * returns true and leaves one campaign in videoList. A JSON error before the loop returns
	 * false.
	 */
	private boolean parseVideoListResponse(String results) {
		
		boolean isAdVideoAvailable = false;
		
		try {
			JSONObject jsonObject = new JSONObject(results);
			/**get the values **/
			String status = jsonObject.getString("status");
			// If "status" is missing, getString throws before this line, so the message stays the
			// default.
			messageFromServer = jsonObject.getString("message");
			JSONArray jsonArrayOthers= jsonObject.getJSONArray("others");
			JSONObject others;
			// A fresh list replaces the shared one on each parse. An exception in mid-loop leaves
			// the entries added so far in place.
			PokktUtils.videoList = new ArrayList<VideoCampaign>();
			
			for(int i = 0; i < jsonArrayOthers.length(); i++) {
				others = (JSONObject)jsonArrayOthers.get(i);
				VideoCampaign videoCampaign= new VideoCampaign();	
				//'active' may be missing, so it defaults to an empty string
				String activeValue = "";
				
				if (others.has("active"))
					activeValue = others.getString("active").trim();
				
				// An entry with active "1" only marks a video as available. It is not added to the
				// list, and nothing from it is written to VideoPrefs.
				if (PokktUtils.hasValue(activeValue) && activeValue.equalsIgnoreCase("1")) {
					isAdVideoAvailable = true;
					continue;
				}
				else if (status.equalsIgnoreCase("1")) {
					
					// offer_id and campaign_id use getString, so a missing one throws and ends the
					// whole loop. The remaining fields use optString and default to "".
					String offerId = others.getString("offer_id").trim();
					videoCampaign.setOfferId(offerId);
					
					// VideoPrefs holds a single set of values, so with several entries the last
					// non-empty value seen for each field wins.
					if (PokktUtils.hasValue(offerId))
						VideoPrefs.getInstance(context).setOffer_Id(offerId);
					
					String campaignId = others.getString("campaign_id").trim();
					videoCampaign.setCampaignId(campaignId);
					
					if (PokktUtils.hasValue(campaignId))
						VideoPrefs.getInstance(context).setCampaign_Id(campaignId);
					
					videoCampaign.setOfferTitle(others.optString("offer_title", "").trim());
					videoCampaign.setCampaignDescription(others.optString("campaign_description", "").trim());
					videoCampaign.setCampaignFormUrl(others.optString("campaign_form_url", "").trim());
					videoCampaign.setMaxLead(others.optString("maxlead", "").trim());
					
					String videoTime = others.optString("video_time", "").trim();
					videoCampaign.setVideoTime(videoTime);
					// Unlike the ids, video_time is written to VideoPrefs even when it is empty.
					VideoPrefs.getInstance(context).setVideo_time(videoTime);
					
					videoCampaign.setCampSuccessLimit(others.optString("camp_success_limit", "").trim());
					videoCampaign.setVideoType(others.optString("video_type", "").trim());
					
					String adId = others.optString("adid", "").trim();
					videoCampaign.setAdId(adId);
					
					if (PokktUtils.hasValue(adId))
						VideoPrefs.getInstance(context).setAd_Id(adId);
					
					String skip = others.optString("skip","").trim();
					videoCampaign.setSkip(skip);
					
					if (PokktUtils.hasValue(skip)) {
						
						// -1 is stored when getSkip throws on a skip value it cannot convert.
						int skipVal = -1;
						
						try {
							skipVal = videoCampaign.getSkip();
						}
						catch(Exception e) {
							Logger.printStackTrace(e);
						}
						
						VideoPrefs.getInstance(context).setSkip(skipVal);
					}
					
					String trackId = others.optString("track_id", "").trim();
					videoCampaign.setTrackId(trackId);
					
					if (PokktUtils.hasValue(trackId))
						VideoPrefs.getInstance(context).setTrack_Id(trackId);
					
					String bannerSrc = others.optString("video_banner_src", "").trim();
					videoCampaign.setBannerSrc(bannerSrc);
					
					if (PokktUtils.hasValue(bannerSrc))
						VideoPrefs.getInstance(context).setBanner_src(bannerSrc);
					
					String bannerClickUrl = others.optString("video_banner_click_thru", "").trim();
					videoCampaign.setBannerClickUrl(bannerClickUrl);
					
					if (PokktUtils.hasValue(bannerClickUrl))
						VideoPrefs.getInstance(context).setBanner_Click_Url(bannerClickUrl);
					
					String vcVal = others.optString("vc", "").trim();
					videoCampaign.setVc(vcVal);
					
					if (PokktUtils.hasValue(vcVal)) {
						
						// A value that fails to parse stores -1. For example, "2.5" stores 2.5f,
						// while "abc" stores -1.
						float vcDecimalVal = -1;
						
						try {
							vcDecimalVal = Float.parseFloat(vcVal);
						}
						catch(Exception e) {
							Logger.printStackTrace(e);
						}
						
						VideoPrefs.getInstance(context).setVc(vcDecimalVal);
					}
					
					// Points take the raw vc string, even when it is empty.
					Settings.getInstance(context).setPoints(vcVal);
					
					String ctId = others.optString("ctid", "").trim();
					videoCampaign.setContentTargetingId(ctId);
					
					if (PokktUtils.hasValue(ctId))
						VideoPrefs.getInstance(context).setContent_Targeting_Id(ctId);
					
					String videoClickUrl = others.optString("video_click_thru", "").trim();
					videoCampaign.setVideoClickUrl(videoClickUrl);
					
					// The click URL is written even when empty, which clears any earlier value.
					VideoPrefs.getInstance(context).setVideo_Click_Url(videoClickUrl);
					
					// A missing or non-numeric back_disable_flag becomes 0.
					int backButtonDisableFlag = others.optInt("back_disable_flag", 0);
					
					videoCampaign.setBackButtonDisableFlag(backButtonDisableFlag);
					
					VideoPrefs.getInstance(context).setBack_Button_Disable_Flag(backButtonDisableFlag);
					
					PokktUtils.videoList.add(videoCampaign);
					
					isAdVideoAvailable = true;
				}
			}
			
		}
		catch(Exception e) {
			Logger.printStackTrace(e);
		}
		
		return isAdVideoAvailable;
	}
	
}
