package com.app.pokktsdk;

import com.app.pokktsdk.enums.PokktIntegrationType;

import java.io.Serializable;

/**
 * The Class PokktConfig : Configuration class for pokkt SDK.
 */
public class PokktConfig implements Serializable {

	/**
	 * Instances travel between components as the "pokktConfig" Intent extra (see
	 * PokktManager.getCoins), so every field must stay serializable; the enum field serializes as
	 * a Java enum.
	 */
	private String applicationId;
	private String securityKey;
	private boolean autoCacheVideo;
	private PokktIntegrationType integrationType;
	private String thirdPartyUserId;
	private String offerWallAssetValue;
	private boolean closeOnSuccessFlag;
	private boolean skipEnabled;
	private int defaultSkipTime;
	private String customSkipMessage;
	private String screenName;
	private boolean incentivised;
	private boolean backButtonDisabled;
	private String name;
	private String age;
	private String sex;
	private String mobileNo;
	private String emailAddress;
	private String location;
	private String birthday;
	private String maritalStatus;
	private String facebookId;
	private String twitterHandle;
	private String education;
	private String nationality;
	private String employment;
	private String maturityRating;

	/**
	 * Instantiates a new pokkt config with default parameter values.
	 */
	public PokktConfig() {
		// All String fields start as "" rather than null. getCoins calls equals on the offerwall
		// asset value, so that field at least must never become null.
		applicationId = "";
		securityKey = "";
		// With the default ALL type, cacheVideoCampaign does not skip caching. Only OFFERWALL_ONLY
		// turns it off.
		integrationType = PokktIntegrationType.INTEGRATION_TYPE_ALL;
		// When true, initPokkt starts video caching right after the session check, with no
		// separate call needed.
		autoCacheVideo = true;
		thirdPartyUserId = "";
		offerWallAssetValue = "";
		closeOnSuccessFlag = false;
		skipEnabled = false;
		defaultSkipTime = 0;
		customSkipMessage = "";
		// Screen name is the only String that defaults to a non-empty value.
		screenName = "Default";
		// Incentivised by default. Callers showing non-rewarded video must set this to false
		// explicitly.
		incentivised = true;
		backButtonDisabled = false;

		// User profile fields. "" means "not provided", and PokktPackage leaves out any of its own
		// profile fields that are empty.
		name = "";
		age = "";
		sex = "";
		mobileNo = "";
		emailAddress = "";
		location = "";
		birthday = "";
		maritalStatus = "";
		facebookId = "";
		twitterHandle = "";
		education = "";
		nationality = "";
		employment = "";
		maturityRating = "";
	}

	/**
	 * Gets the age of user.
	 * 
	 * @return the age of user
	 */
	public String getAge() {
		return age;
	}

	/**
	 * Gets the application id.
	 * 
	 * @return the application id
	 */
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * Gets the birthday of user.
	 * 
	 * @return the birthday
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * Gets custom skip message.
	 * 
	 * @return the custom skip message
	 */
	public String getCustomSkipMessage() {
		return customSkipMessage;
	}

	/**
	 * Gets the default skip time.
	 * 
	 * @return the default skip time
	 */
	public int getDefaultSkipTime() {
		return defaultSkipTime;
	}

	/**
	 * Gets the education of user.
	 * 
	 * @return the education
	 */
	public String getEducation() {
		return education;
	}

	/**
	 * Gets the email address of user.
	 * 
	 * @return the email address
	 */
	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * Gets the employment status of user.
	 * 
	 * @return the employment
	 */
	public String getEmployment() {
		return employment;
	}

	/**
	 * Gets the facebook HANDLE of user.
	 * 
	 * @return the facebook id
	 */
	public String getFacebookId() {
		return facebookId;
	}

	/**
	 * Gets the integration type.
	 * 
	 * @return the integration type
	 */
	public PokktIntegrationType getIntegrationType() {
		return integrationType;
	}

	/**
	 * Gets the location of user.
	 * 
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Gets the marital status of user.
	 * 
	 * @return the marital status
	 */
	public String getMaritalStatus() {
		return maritalStatus;
	}

	/**
	 * Gets the maturity rating.
	 * 
	 * @return the maturity rating
	 */
	public String getMaturityRating() {
		return maturityRating;
	}

	/**
	 * Gets the mobile number of user.
	 * 
	 * @return the mobile no
	 */
	public String getMobileNo() {
		return mobileNo;
	}

	/**
	 * Gets the name of user.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the nationality of user.
	 * 
	 * @return the nationality
	 */
	public String getNationality() {
		return nationality;
	}

	/**
	 * Gets the offer wall asset value.
	 * 
	 * @return the offer wall asset value
	 */
	public String getOfferWallAssetValue() {
		return offerWallAssetValue;
	}

	/**
	 * Gets the screen name. By default, the value is "Default".
	 * 
	 * @return the screen name
	 */
	public String getScreenName() {
		return screenName;
	}

	/**
	 * Gets the security key.
	 * 
	 * @return the security key
	 */
	public String getSecurityKey() {
		return securityKey;
	}

	/**
	 * Gets the sex of user.
	 * 
	 * @return the sex
	 */
	public String getSex() {
		return sex;
	}

	/**
	 * Gets the third party user id.
	 * 
	 * @return the third party user id
	 */
	public String getThirdPartyUserId() {
		return thirdPartyUserId;
	}

	/**
	 * Gets the twitter HANDLE of user.
	 * 
	 * @return the twitter handle
	 */
	public String getTwitterHandle() {
		return twitterHandle;
	}

	/**
	 * Checks if auto cache video option is set. By default, the value is true.
	 * 
	 * @return true, if auto cache video is set
	 */
	public boolean isAutoCacheVideo() {
		return autoCacheVideo;
	}

	/**
	 * Checks if back button in video is disabled. By default, the value is
	 * false.
	 * 
	 * @return true, if is back button disabled
	 */
	public boolean isBackButtonDisabled() {
		return backButtonDisabled;
	}

	/**
	 * Checks if "close on success" api flag is enabled.
	 * 
	 * @return true, if is close on success api flag is set
	 */
	public boolean isCloseOnSuccessFlag() {
		return closeOnSuccessFlag;
	}

	/**
	 * Checks if is incentivised. By default, the value is true.
	 * 
	 * @return true, if is incentivised
	 */
	public boolean isIncentivised() {
		return incentivised;
	}

	/**
	 * Checks if skip is enabled.
	 * 
	 * @return true, if is skip enabled
	 */
	public boolean isSkipEnabled() {
		return skipEnabled;
	}

	/**
	 * Sets the age of user. An optional parameter.
	 * 
	 * @param age
	 *            the new age of user
	 */
	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Sets the application id.
	 * 
	 * @param applicationId
	 *            the new application id
	 */
	public void setApplicationId(String applicationId) {
		// Always appended to request strings as appId, even when empty, because it goes through
		// the required-parameter path in PokktPackage.getAsRequestString.
		this.applicationId = applicationId;
	}

	/**
	 * Sets the auto cache video option.
	 * 
	 * @param autoCacheVideo
	 *            the new auto cache video option.
	 */
	public void setAutoCacheVideo(boolean autoCacheVideo) {
		// Read only by initPokkt. Changing it after initialisation does not start or stop caching.
		this.autoCacheVideo = autoCacheVideo;
	}

	/**
	 * Sets the back button in video disabled or enabled.
	 * 
	 * @param backButtonDisabled
	 *            the new back button disabled option
	 */
	public void setBackButtonDisabled(boolean backButtonDisabled) {
		this.backButtonDisabled = backButtonDisabled;
	}

	/**
	 * Sets the birthday of user. An optional parameter.
	 * 
	 * @param birthday
	 *            the new birthday
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Sets the close on success flag.
	 * 
	 * @param closeOnSuccessFlag
	 *            the new value for close on success flag.
	 */
	public void setCloseOnSuccessFlag(boolean closeOnSuccessFlag) {
		// Takes effect only through getCoins, which copies it into Settings. ShowOfferwallActivity
		// then closes the offerwall on the first resume after launch and clears the stored flag.
		this.closeOnSuccessFlag = closeOnSuccessFlag;
	}

	/**
	 * Sets the custom skip message.
	 * 
	 * @param customSkipMessage
	 *            the new custom skip message
	 */
	public void setCustomSkipMessage(String customSkipMessage) {
		this.customSkipMessage = customSkipMessage;
	}

	/**
	 * Sets the default skip time.
	 * 
	 * @param defaultSkipTime
	 *            the new default skip time
	 */
	public void setDefaultSkipTime(int defaultSkipTime) {
		this.defaultSkipTime = defaultSkipTime;
	}

	/**
	 * Sets the education of user. An optional parameter.
	 * 
	 * @param education
	 *            the new education of user.
	 */
	public void setEducation(String education) {
		this.education = education;
	}

	/**
	 * Sets the email address of user. An optional parameter.
	 * 
	 * @param emailAddress
	 *            the new email address of user
	 */
	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * Sets the employment status of user. An optional parameter.
	 * 
	 * @param employment
	 *            the new employment status of user.
	 */
	public void setEmployment(String employment) {
		this.employment = employment;
	}

	/**
	 * Sets the facebook handle of user. An optional parameter.
	 * 
	 * @param facebookId
	 *            the new facebook id of user
	 */
	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	/**
	 * Sets the incentivised flag.
	 * 
	 * @param incentivised
	 *            the new value to identify incentivised users
	 */
	public void setIncentivised(boolean incentivised) {
		this.incentivised = incentivised;
	}

	/**
	 * Sets the integration type.
	 * 
	 * @param integrationType
	 *            the new integration type. Accepted values are defined in
	 *            PokktIntegrationType enum.
	 * @see PokktIntegrationType
	 */
	public void setIntegrationType(PokktIntegrationType integrationType) {
		// Must not be null. ShowOfferwallActivity.onSaveInstanceState calls getValue() on it, and
		// cacheVideoCampaign compares it.
		this.integrationType = integrationType;
	}

	/**
	 * Sets the location of user. An optional parameter.
	 * 
	 * @param location
	 *            the new location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Sets the marital status of user. An optional parameter.
	 * 
	 * @param maritalStatus
	 *            the new marital status
	 */
	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	/**
	 * Sets the maturity rating.
	 * 
	 * @param maturityRating
	 *            the new maturity rating
	 */
	public void setMaturityRating(String maturityRating) {
		this.maturityRating = maturityRating;
	}

	/**
	 * Sets the mobile number of user. An optional parameter.
	 * 
	 * @param mobileNo
	 *            the new mobile no
	 */
	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	/**
	 * Sets the name of user. An optional parameter.
	 * 
	 * @param name
	 *            the new name of user
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the nationality of user. An optional parameter.
	 * 
	 * @param nationality
	 *            the new nationality of user
	 */
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	/**
	 * Sets the offer wall asset value.
	 * 
	 * @param offerWallAssetValue
	 *            the new offer wall asset value
	 */
	public void setOfferWallAssetValue(String offerWallAssetValue) {
		// Must not be null, because getCoins calls equals("") on it. An empty value means no asset
		// value; getCoins copies the value into Settings, and prepare reads it from there.
		this.offerWallAssetValue = offerWallAssetValue;
	}

	/**
	 * Sets the screen name.
	 * 
	 * @param screenName
	 *            the new screen name
	 */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Sets the security key.
	 * 
	 * @param securityKey
	 *            the new security key
	 */
	public void setSecurityKey(String securityKey) {
		// The key itself is never put in the request string. It is concatenated with an id and the
		// timestamp and MD5-hashed into the token, for example "abc" + "1000" + "k" gives
		// MD5("abc1000k").
		this.securityKey = securityKey;
	}

	/**
	 * Sets the sex of user. An optional parameter.
	 * 
	 * @param sex
	 *            the sex of user.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Sets the skip enabled.
	 * 
	 * @param skipEnabled
	 *            the new skip enabled
	 */
	public void setSkipEnabled(boolean skipEnabled) {
		this.skipEnabled = skipEnabled;
	}

	/**
	 * Sets the third party user id. An optional parameter.
	 * 
	 * @param thirdPartyUserId
	 *            the new third party user id
	 */
	public void setThirdPartyUserId(String thirdPartyUserId) {
		this.thirdPartyUserId = thirdPartyUserId;
	}

	/**
	 * Sets the twitter HANDLE of user. An optional parameter.
	 * 
	 * @param twitterHandle
	 *            the new twitter handle
	 */
	public void setTwitterHandle(String twitterHandle) {
		this.twitterHandle = twitterHandle;
	}

}
