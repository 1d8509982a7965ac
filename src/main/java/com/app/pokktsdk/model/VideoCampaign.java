/*
 * Serializable holder for one video campaign's fields, with every string defaulting to empty and
 * every number to zero. Most members are plain getters and setters. The String overloads of
 * setSkip and setVc parse text, and on bad input they log and keep the previous value.
 * getBannerUrl and getVideoUrl resolve bannerSrc and campaignFormUrl through
 * PokktUtils.getFileName with the given folder name.
 */
package com.app.pokktsdk.model;

import android.content.Context;

import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktUtils;

import java.io.Serializable;

public class VideoCampaign implements Serializable {

	private static final long serialVersionUID = 1L;
	private String offerId					=	"";
	private String campaignId				=	"";
	private String offerTitle				=	"";
	private String campaignDescription		=	"";
	private String campaignFormUrl			=	"";
	private String videoTime				=	"";
	private String maxLead					=	"";
	private String videoType				=	"";
	private String campSuccessLimit			=	"";
	private String adId						=	"";
	private String trackId					=	"";//	track Id
	private String bannerSrc				=	"";
	private String bannerClickUrl			=	"";
	private String videoClickUrl			=	"";
	private String contentTargetingId		=	"";
	private int backButtonDisableFlag		=	0;
	/**
	 * Holds the value produced by setSkip(String), or 0 when it is absent or cleared.
	 */
	private int skip						=	0;
	/**
	 * Set through setVc(String) parsing; stays 0.0f until a value is set.
	 */
	private float vc						=	0.0f;	
	
	// Parses "hh:mm:ss"; only pure seconds values are accepted
	private int parseSkipTime(String skipTime) {
		// Any input that does not split into exactly three colon parts yields 0, e.g. "1:30" gives
		// 0. Non-numeric parts throw NumberFormatException, which setSkip catches.
		int tempSkipTime = 0;
		skipTime = skipTime.trim();
		String[] time = skipTime.split(":");
		if (time.length == 3) {
			int hours = Integer.parseInt(time[0].trim());
			int mins = Integer.parseInt(time[1].trim());
			int secs = Integer.parseInt(time[2].trim());
			// Only a value with zero hours and zero minutes counts: "00:00:15" gives 15, while
			// "00:01:05" logs and returns 0 rather than 65.
			if (hours == 0 && mins == 0) {
				tempSkipTime = secs;
			} else {
				Logger.d("Skip time is coming in minutes and hours .. fix it .. "+ skipTime);				
			}
		}
		return tempSkipTime;
	}
	
	public String getAdId() {
		return adId;
	}
	public int getBackButtonDisableFlag() {
		return backButtonDisableFlag;
	}
	public String getBannerClickUrl() {
		return bannerClickUrl;
	}
	public String getBannerSrc() {
		return bannerSrc;
	}
	public String getBannerUrl(Context context, String contentVideoFolderName)
	{
		return PokktUtils.getFileName(context, bannerSrc , contentVideoFolderName, false);
	}
	public String getCampSuccessLimit() {
		return campSuccessLimit;
	}
	public String getCampaignDescription() {
		return campaignDescription;
	}
	public String getCampaignFormUrl() {
		return campaignFormUrl;
	}
	public String getCampaignId() {
		return campaignId;
	}
	public String getContentTargetingId() {
		return contentTargetingId;
	}
	public String getMaxLead() {
		return maxLead;
	}
	public String getOfferId() {
		return offerId;
	}
	public String getOfferTitle() {
		return offerTitle;
	}
	public int getSkip() {
		return skip;
	}
	public String getTrackId() {
		return trackId;
	}
	public float getVc() {
		return vc;
	}
	public String getVideoClickUrl() {
		return videoClickUrl;
	}
	public String getVideoTime() {
		return videoTime;
	}
	public String getVideoType() {
		return videoType;
	}
	public String getVideoUrl(Context context, String contentVideoFolderName)
	{
		return PokktUtils.getFileName(context, campaignFormUrl , contentVideoFolderName, false);
	}
	public boolean isBannerAvailable()
	{
		// A banner counts as available only when the source passes hasValue and is longer than six
		// characters, so "a.png" (5 characters) gives false.
		if(PokktUtils.hasValue(bannerSrc) && bannerSrc.length() > 6)
		{
			return true;
		}
		return false;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public void setBackButtonDisableFlag(int backButtonDisableFlag) {
		this.backButtonDisableFlag = backButtonDisableFlag;
	}
	public void setBannerClickUrl(String bannerClickUrl) {
		this.bannerClickUrl = bannerClickUrl;
	}
	public void setBannerSrc(String bannerSrc) {
		this.bannerSrc = bannerSrc;
	}
	public void setCampSuccessLimit(String campSuccessLimit) {
		this.campSuccessLimit = campSuccessLimit;
	}
	public void setCampaignDescription(String campaignDescription) {
		this.campaignDescription = campaignDescription;
	}
	public void setCampaignFormUrl(String campaignFormUrl) {
		this.campaignFormUrl = campaignFormUrl;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public void setContentTargetingId(String contentTargetingId) {
		this.contentTargetingId = contentTargetingId;
	}
	public void setMaxLead(String maxLead) {
		this.maxLead = maxLead;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}
	public void setSkip(int skip) {
		this.skip = skip;
	}
	/**
	 * Accepts plain seconds ("15" gives 15) or "hh:mm:ss" through parseSkipTime. A null argument
	 * leaves skip unchanged, and a value that hasValue rejects resets it to 0.
	 */
	public void setSkip(String skipTimeString) {
		
		try {
			if(skipTimeString != null) {
				
				if(!PokktUtils.hasValue(skipTimeString))
					skip = 0;
				else {
					if(skipTimeString.contains(":"))
						skip = parseSkipTime(skipTimeString);
					else
						skip = Integer.parseInt(skipTimeString);
				}			
			}
		} catch(Exception e) {
			// Any parse failure, such as "abc" or "1.5", is only logged, so skip keeps whatever it
			// held before.
			Logger.printStackTrace(e);
		}		
	}
	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
	public void setVc(float vc) {
		this.vc = vc;
	}
	
	/**
	 * Follows the same pattern: null or unparsable text such as "x" leaves the current value,
	 * while "2.5" sets 2.5f.
	 */
	public void setVc(String vcTimeString) {
		
		try {
			if(vcTimeString != null) {
				vc = Float.parseFloat(vcTimeString);
			}
		} catch(Exception e) {
			Logger.printStackTrace(e);
		}		
	}
	
	public void setVideoClickUrl(String videoClickUrl) {
		this.videoClickUrl = videoClickUrl;
	}
	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
}
