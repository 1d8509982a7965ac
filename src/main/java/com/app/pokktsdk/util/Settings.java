/*
 * Persists SDK configuration and publisher-supplied user details as key/value pairs in the
 * application's default SharedPreferences, behind a lazily created process-wide instance. Callers
 * obtain the object through getInstance, then read and write each value through a matched getter
 * and setter pair that share one key string. Every setter commits synchronously, so a value is on
 * disk when the call returns, and every getter falls back to an empty string, false or 0.0 when
 * nothing has been stored. Creating an instance also resets four of the stored values, so
 * removeInstance followed by getInstance wipes them.
 */
package com.app.pokktsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

	/**
	 * Shared instance, built from the Context given on the first getInstance call; Context
	 * arguments passed later are not used until removeInstance clears this.
	 */
	private static Settings store = null;
	
	private SharedPreferences pref;
	
	/**
	 * These key strings are what is written to storage: renaming one leaves values saved under the
	 * old key unreadable, so existing installs would lose them. Each key must also keep the type
	 * it was first written with, since SharedPreferences throws ClassCastException when, for
	 * example, a stored boolean is read back with getString.
	 */
	private String PRE_PACKAGE_INSTALL="pakcage_install";
	private String PRE_POINTS = "points";
	private String PRE_T_ID = "t_id";
	private String PRE_WEBDIRECT= "webdirect";
	private String PRE_APPINSTALLED="appinstall";
	private String PRE_APPINSTALLED_TYPE="appinstall_type";
	private String PRE_CLOSE_ON_SUCCESS_FLAG = "close_on_success_slag";
	private String PRE_ASSET_VALUE="asset_value";
	private String PRE_MOBILE_NUMBER="mobile_number";
	private String PRE_EMAIL_ADDRESS="email_address";
	private String PRE_MATURITY_RATING="maturity_rating";
	private String PRE_IS_VIDEO_CAMPAIGN="videocampaign";
	private String PRE_VIDEO_CAMPAIGN_URL="videocampaign_url";
	private String PRE_Is_Video_Rest_Api_Called="restapicalled";
	private String Access_Key="accesskey";
	private String GetVideoList_Result="videolistresult";
	private String Pending_Success_Param="pending_success_param"; 
	private String Name="pub_name";
	private String Age="pub_age";
	private String Sex="pub_sex";
	private String Location="pub_location";
	private  String Marital_Status="pub_maritual_status";
	private String Birthday="pub_birhtday";
	private String Facebook_ID="pub_fb_id";
	private String Twitter_Handle="pub_twitter";
	private String Education_Information="pub_education";
	private String Nationality="pub_nationality";
	private String Employment_Status="pub_employ_status";
	private String Content_type="pub_content_type";
	private String pubs="pub_extra";
	private String Video_Vc="video_vc";
	private String Third_Party_User_ID="third_party_user_id";
	private String Application_Id="application_id";
	/**
	 * Resets mobile number, email address, maturity rating and asset value to empty strings on
	 * every construction, so those four values only live as long as one instance, while the other
	 * keys survive across instances and process restarts.
	 */
	private Settings(Context ctx) {
		pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		setMobile_number("");
		setEmail_address("");
		setMaturity_rating("");
		setPRE_ASSET_VALUE("");
	}
	
	/**
	 * Builds the instance on the first call, or on the first call after removeInstance, and
	 * returns that same object until then.
	 */
	public static Settings getInstance(Context ctx) {
		if(store == null) {
			store = new Settings(ctx);
		}
		return store;
	}
	/**
	 * Drops only the cached reference; stored preferences remain, except that the next getInstance
	 * runs the constructor again and empties the four values it resets.
	 */
	public static void removeInstance(){
		store = null;
	}
	
	public String getPackage_install() {
		return pref.getString(PRE_PACKAGE_INSTALL, "");
	}

	/**
	 * Writes the value after passing it to Logger.e; like every setter here it uses commit(),
	 * which blocks the caller until the write finishes and, unlike apply(), returns a success flag
	 * that is discarded.
	 */
	public void setPackage_install(String package_install) {
		Logger.e("setPakcage_install "+package_install);
		pref.edit().putString(PRE_PACKAGE_INSTALL, package_install).commit();
	}
	
	public String getPoints() {
		return pref.getString(PRE_POINTS, "");
	}

	public String getT_id() {
		return pref.getString(PRE_T_ID, "");
	}

	public void setPoints(String points) {
		pref.edit().putString(PRE_POINTS, points).commit();
	}
	public void setT_id(String t_id) {
		pref.edit().putString(PRE_T_ID, t_id).commit();
	}
	/**
	 * Returns false when nothing has been stored, the same as an explicit false, so callers cannot
	 * tell an unset flag from a cleared one.
	 */
	public boolean getWebdirect() {
		return pref.getBoolean(PRE_WEBDIRECT, false);
	}
	public void setWebdirect(boolean webdirect) {
		pref.edit().putBoolean(PRE_WEBDIRECT, webdirect).commit();
	}
	
	public boolean getAppInstall() {
		return pref.getBoolean(PRE_APPINSTALLED, false);
	}
	public void setAppInstall(boolean appinstall) {
		pref.edit().putBoolean(PRE_APPINSTALLED, appinstall).commit();
	}
	
	public String getAPPINSTALLED_TYPE() {
		return pref.getString(PRE_APPINSTALLED_TYPE, "");
	}
	
	public void setAPPINSTALLED_TYPE(String type) {
		pref.edit().putString(PRE_APPINSTALLED_TYPE, type).commit();
	}
	
	public void setPRE_CLOSE_ON_SUCCESS_FLAG(boolean flag) {
		 pref.edit().putBoolean(PRE_CLOSE_ON_SUCCESS_FLAG, flag).commit();
	}
	
	public boolean getPRE_CLOSE_ON_SUCCESS_FLAG() {
		return pref.getBoolean(PRE_CLOSE_ON_SUCCESS_FLAG, false);
	}
	
	public void setPRE_ASSET_VALUE(String assetValue) {
		pref.edit().putString(PRE_ASSET_VALUE, assetValue).commit();
	}
	public String getPRE_ASSET_VALUE() {
		return pref.getString(PRE_ASSET_VALUE, "");
	}
	
	/**
	 * The constructor also writes an empty string here, so a number set through this method is
	 * lost whenever a new instance is built.
	 */
	public void setMobile_number(String phoneNumber){
		  pref.edit().putString(PRE_MOBILE_NUMBER, phoneNumber).commit();
	}
	public String getMobile_number(){
		return pref.getString(PRE_MOBILE_NUMBER,"");
	}
	
	public void setEmail_address(String emailAddress){
		  pref.edit().putString(PRE_EMAIL_ADDRESS, emailAddress).commit();
	}
	public String getEmail_address(){
		return pref.getString(PRE_EMAIL_ADDRESS,"");
	}
	
	public void setMaturity_rating(String maturityRating){
		  pref.edit().putString(PRE_MATURITY_RATING, maturityRating).commit();
	}
	
	public String getMaturity_rating(){
		return pref.getString(PRE_MATURITY_RATING,"");
	}
	
	public void setIsVideoCampaign(boolean isVideo){
		pref.edit().putBoolean(PRE_IS_VIDEO_CAMPAIGN, isVideo).commit();
	}
	
	public void setVideoCampaignUrl(String URl){
		pref.edit().putString(PRE_VIDEO_CAMPAIGN_URL, URl).commit();
	}
	public boolean getIsVideoCampaign(){
		return pref.getBoolean(PRE_IS_VIDEO_CAMPAIGN,false);
	}
	
	public String getVideoCampaignUrl(){
		return pref.getString(PRE_VIDEO_CAMPAIGN_URL, "");
	}
	
	public void setIs_Video_Rest_Api_Called(boolean api_called){
		pref.edit().putBoolean(PRE_Is_Video_Rest_Api_Called, api_called).commit();
	}
	
	public boolean getIs_Video_Rest_Api_Called(){
		return pref.getBoolean(PRE_Is_Video_Rest_Api_Called,false);
	}
	
	public void setAccess_Key(String access_key){
		pref.edit().putString(Access_Key, access_key).commit();
	}
	
	public String getAccess_Key(){
		return pref.getString(Access_Key,"");
	}
	
	/**
	 * Stores whatever string the caller passes without parsing or checking it, and the getter
	 * returns an empty string both when it was never set and when it was stored empty.
	 */
	public void setVideoList_Result(String video_result){
		pref.edit().putString(GetVideoList_Result, video_result).commit();
	}
	
	public String getVideoList_Result(){
		return pref.getString(GetVideoList_Result,"");
	}
	public void setPending_Success_Param(String membership_Success_Param){
		pref.edit().putString(Pending_Success_Param, membership_Success_Param).commit();
	}
	
	public String getPending_Success_Param(){
		return pref.getString(Pending_Success_Param, "");
	}
	
	  /**
	   * The publisher profile values below are stored as plain strings with no validation; an age
	   * of 25, for example, is saved and returned as the text "25".
	   */
	  public void setName(String name) {
	    	 pref.edit().putString(Name, name).commit();
	        
	  }

	  public void setAge(String age) {
	        pref.edit().putString(Age,age).commit();
	  }

	  public void setSex(String sex) {
	       pref.edit().putString(Sex, sex).commit();
	  }

	  public void setLocation(String location) {
	        pref.edit().putString(Location,location).commit();
	  }

	  public void setMarital_Status(String marital_status) {
	       pref.edit().putString(Marital_Status, marital_status).commit();
	  }

	  public void setBirthday(String birthday) {
	       pref.edit().putString(Birthday, birthday).commit();
	  }

	  public void setFacebook_ID(String facebook_ID) {
	      pref.edit().putString(Facebook_ID, facebook_ID).commit();
	 }
	       
	  public void setTwitter_Handle(String twitter_Handle) {
	       pref.edit().putString(Twitter_Handle, twitter_Handle).commit();
	  }

	  public void setEducation_Information(String education_Information) {
	       pref.edit().putString(Education_Information, education_Information).commit();
	  }

	  public void setNationality(String nationality) {
	       pref.edit().putString(Nationality,nationality).commit();
	  }

	  public void setEmployment_Status(String employment_Status) {
	       pref.edit().putString(Employment_Status, employment_Status).commit();
	  }

	  public void setContent_type(String content_type) {
	       pref.edit().putString(Content_type,content_type).commit();
	  }
	  
	  public void setPubs(String pubss){
			pref.edit().putString(pubs, pubss).commit();	   
	  }
	  
	  public String getPubs(){
			return pref.getString(pubs, "");	   
	  }

	  public String getName() {
	        return pref.getString(Name, "");
	   } 
	    
	  public String getAge() {
	        return pref.getString(Age, "");
	   }
	    
	   public String getSex() {
	        return pref.getString(Sex, "");
	   }
	    
	   public String getLocation() {
	       return pref.getString(Location,"");
	   }
	    
	   public String getMarital_Status() {
	        return pref.getString(Marital_Status,"");
	   }
	    
	   public String getBirthday() {
	       return pref.getString(Birthday,"");
	   }
	    
	   public String getFacebook_ID() {
	        return pref.getString(Facebook_ID, "");
	   }
	    
	   public String getTwitter_Handle() {
	       return pref.getString(Twitter_Handle,"");
	   }
	    
	   public String getEducation_Information() {
	        return pref.getString(Education_Information, "");
	   }
	    
	   public String getNationality() {
	        return pref.getString(Nationality,"");
	   }
	    
	  public String getEmployment_Status() {
	        return pref.getString(Employment_Status,"");
	  }
	    
	  public String getContent_type() {
	        return pref.getString(Content_type, "");
	  }
	 
	  /**
	   * Unlike the four values the constructor resets, the application id stays stored after
	   * removeInstance and a new getInstance.
	   */
	  public void setApplicationId(String appId){
		  pref.edit().putString(Application_Id, appId).commit();
	  }
	  
	  public String getApplicationId(){	
		  return pref.getString(Application_Id, "");
	  }
	  
	  /**
	   * Stored with putFloat, so reading this key through another type accessor would fail; an
	   * unset value reads back as 0.0.
	   */
	  public void setVideo_Vc(float video_vc) {
	        pref.edit().putFloat(Video_Vc, video_vc).commit();
	  }
	    
	  public float getVideo_Vc() {
		    return pref.getFloat(Video_Vc, (float) 0.0);
	  }
	  
	  public void setThirdPartyUserId(String thirdParty_user_id){
		  pref.edit().putString(Third_Party_User_ID, thirdParty_user_id).commit();
	  }
	  
	  public String getThirdPartyUserId(){
		  return (pref.getString(Third_Party_User_ID, ""));
	  }

}
