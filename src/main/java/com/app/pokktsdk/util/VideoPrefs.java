/*
 * Keeps details of the current video ad, such as ids, banner and click URLs, skip and reward
 * values, in a private preferences file named VideoPrefs, separate from the default preferences. A
 * single lazily created instance serves all callers, each value having a setter that commits
 * synchronously and a getter with a fixed default. clearInstance empties the whole file while
 * keeping the instance usable, so stale ad data can be dropped before the next ad is stored.
 */
package com.app.pokktsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoPrefs {

	/**
	 * Created once from the first Context passed in; clearInstance does not reset it, so the same
	 * object keeps serving after a clear.
	 */
	private static VideoPrefs store = null;
	
	private SharedPreferences pref = null;
	
	private String Ad_Id="ad_id";
	private String Campaign_Id="campaign_id";
	private String Offer_Id="offer_id";
	private String Track_Id="track_id";
	private String Banner_src="banner_src";
	private String Banner_Click_Url = "banner_click_url";
	private String Skip = "skip";
	private String Vc = "vc";
	private String Is_Gratified="is_gratified";
	private String Video_time = "video_time";
	private String Campaign_form_url = "campaign_form_url";
	private String Video_Click_Url="video_click_url";
	private String Content_Targeting_Id="content_targeting_id";
	private String Back_Button_Disable_Flag="Back_Button_Disable_Flag";
	
	private VideoPrefs(Context ctx) {
		pref = ctx.getSharedPreferences("VideoPrefs", Context.MODE_PRIVATE);
	}
	
	public static VideoPrefs getInstance(Context context) {
		if (store == null) {
			store = new VideoPrefs(context);
		}
		return store;
	}
	
	/**
	 * Removes every key in the VideoPrefs file at once, so each getter returns its default
	 * afterwards; for example, getSkip gives -1. If no instance exists yet, store is null, and the
	 * resulting exception is caught and passed to Logger.printStackTrace instead of reaching the
	 * caller.
	 */
	public static void clearInstance() {
		try {
			store.pref.edit().clear().commit();
			
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}

	}
	
	public void setAd_Id(String adId) {
		pref.edit().putString(Ad_Id, adId).commit();
	}

	public void setCampaign_Id(String campaignId) {
		pref.edit().putString(Campaign_Id, campaignId).commit();
	}

	public void setOffer_Id(String offerId) {
		pref.edit().putString(Offer_Id, offerId).commit();
	}

	public void setTrack_Id(String trackId) {
		pref.edit().putString(Track_Id, trackId).commit();
	}

	public void setBanner_src(String bannerSource) {
		pref.edit().putString(Banner_src, bannerSource).commit();
	}

	public void setBanner_Click_Url(String bannerUrl) {
		pref.edit().putString(Banner_Click_Url, bannerUrl).commit();
	}

	public void setSkip(int skip) {
		pref.edit().putInt(Skip, skip).commit();
	}

	public void setVc(float vc) {
		pref.edit().putFloat(Vc, vc).commit();
	}

	public void setGratified(boolean isVideoGratified) {
		pref.edit().putBoolean(Is_Gratified, isVideoGratified).commit();
	}

	public void setVideo_time(String videoTime) {
		pref.edit().putString(Video_time,videoTime).commit();
	}

	public void setCampaign_form_url(String campaignFormUrl) {
		pref.edit().putString(Campaign_form_url, campaignFormUrl).commit();
	}

	public void setVideo_Click_Url(String videoClickUrl) {
		pref.edit().putString(Video_Click_Url, videoClickUrl).commit();
	}
	public void setContent_Targeting_Id(String contentTargetingId) {
		pref.edit().putString(Content_Targeting_Id, contentTargetingId).commit();
	}
	public String getAd_Id() {
		return pref.getString(Ad_Id,"");
	}

	public String getCampaign_Id() {
		return pref.getString(Campaign_Id,"");
	}

	public String getOffer_Id() {
		return pref.getString(Offer_Id,"");
	}

	public String getTrack_Id() {
		return pref.getString(Track_Id,"");
	}

	public String getBanner_src() {
		return pref.getString(Banner_src, "");
	}

	public String getBanner_Click_Url() {
		return pref.getString(Banner_Click_Url,"");
	}

	/**
	 * Defaults to -1, not 0, so an unset skip value can be told apart from a stored 0.
	 */
	public int getSkip() {
		return pref.getInt(Skip, -1);
	}

	public float getVc() {
		return pref.getFloat(Vc, 0.0f);
	}

	public boolean getGratified() {
		return pref.getBoolean(Is_Gratified, false);
	}

	public String getVideo_time() {
		return pref.getString(Video_time,"");
	}

	public String getCampaign_form_url() {
		return pref.getString(Campaign_form_url,"");
	}

	public String getVideo_Click_Url() {
		return pref.getString(Video_Click_Url,"");
	}
	
	public String getContent_Targeting_Id(){
		return pref.getString(Content_Targeting_Id, "");
	}
	
	public void setBack_Button_Disable_Flag(int back_button_disable_flag){
		pref.edit().putInt(Back_Button_Disable_Flag, back_button_disable_flag).commit();
	}
	
	/**
	 * Returns 0 when nothing has been stored or after clearInstance.
	 */
	public int getBack_Button_Disable_Flag(){
		return (pref.getInt(Back_Button_Disable_Flag, 0));
	}
}
