/*
 * Keeps one shared, mutable set of request fields that prepare fills from the config, stored
 * settings and device queries, and that getAsRequestString then turns into a query fragment. Every
 * string starts empty, both at construction and after reset, so prepare has to run before
 * getAsRequestString for the device, token and timestamp values to be anything but empty.
 * ShowOfferwallActivity calls prepare on each resume with hashWithAndroidId set to true, then
 * hands this same instance to the offerwall screen. Because the instance is shared and its fields
 * are public, each reader sees whatever the latest prepare or reset left behind.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.os.Looper;

import com.app.pokktsdk.util.AndroidDeviceInfo;
import com.app.pokktsdk.util.HashGeneratorUtils;
import com.app.pokktsdk.util.HttpUtils;
import com.app.pokktsdk.util.Logger;
import com.app.pokktsdk.util.PokktConstants;
import com.app.pokktsdk.util.PokktUtils;
import com.app.pokktsdk.util.Settings;
import com.app.pokktsdk.util.UserEmailFetcher;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * The Class PokktPackage : Internal class holding the request parameters sent
 * to pokkt.
 */
public class PokktPackage {

	/**
	 * Always returns the single eager instance; there is no lazy creation or reset here, so
	 * callers get the previous values until prepare runs again.
	 */
	public static PokktPackage getPokktPackage() {
		return pokktPackage;
	}

	/**
	 * Created once when the class loads; with the private constructor, this is the only instance
	 * the class makes.
	 */
	private static PokktPackage pokktPackage = new PokktPackage();

	/**
	 * Kept as strings because each one is written straight into the request text;
	 * getAsRequestString reads them as they stand.
	 */
	public String thirdPartyUserId, name, age, sex, mobileNo, emailAddress,
			location, birthday, maritalStatus, facebookId, twitterHandle,
			education, nationality, employment, pubMeta, deviceType, deviceId,
			deviceModel, osVersion, androidId, macAddress, carrierName,
			connectionType, screenWidth, screenHeight, screenDensityX,
			screenDensityY, screenDensityCategory, appBundleName, appVersion,
			sdkVersion, maturityRating, language, page, timestamp, assetValue,
			source, token, advertisingId;

	/**
	 * Set from Settings and from the advertising id lookup in prepare; limitAdTrackingEnabled is
	 * sent as text, while closeOnSuccessFlag is only held here.
	 */
	public boolean closeOnSuccessFlag, limitAdTrackingEnabled;

	/**
	 * Instantiates a new pokkt package and resets all fields to empty String.
	 */
	private PokktPackage() {
		// Sets the same fields to the same empty values as reset; a field added to the class needs
		// a line in both places and in getAsRequestString.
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
		pubMeta = "";
		deviceType = "";
		deviceId = "";
		deviceModel = "";
		osVersion = "";
		androidId = "";
		macAddress = "";
		carrierName = "";
		connectionType = "";
		screenWidth = "";
		screenHeight = "";
		screenDensityX = "";
		screenDensityY = "";
		screenDensityCategory = "";
		appBundleName = "";
		appVersion = "";
		sdkVersion = "";
		maturityRating = "";
		language = "";
		page = "";
		timestamp = "";
		assetValue = "";
		source = "";
		token = "";
		thirdPartyUserId = "";
		advertisingId = "";
		closeOnSuccessFlag = false;

		limitAdTrackingEnabled = false;

	}

	/**
	 * Gets the as query string format.
	 * 
	 * @param pokktConfig
	 *            the pokkt config
	 * @return the as request string
	 */
	public String getAsRequestString(PokktConfig pokktConfig) {
		// Required group, written with appendRequestParam and placed first; appId comes from the
		// config argument rather than a field, so it follows that config even if prepare saw a
		// different one.
		StringBuilder requiredParams = new StringBuilder();
		HttpUtils.appendRequestParam(requiredParams, "&appId=",
				pokktConfig.getApplicationId());
		HttpUtils.appendRequestParam(requiredParams, "&os_version=",
				osVersion);
		HttpUtils.appendRequestParam(requiredParams, "&androidID=", androidId);
		HttpUtils.appendRequestParam(requiredParams, "&app_version=",
				appVersion);
		HttpUtils.appendRequestParam(requiredParams, "&device_id=", deviceId);
		HttpUtils.appendRequestParam(requiredParams, "&Page=", page);
		HttpUtils.appendRequestParam(requiredParams, "&timestamp=", timestamp);
		HttpUtils.appendRequestParam(requiredParams, "&app_bundle_name=",
				appBundleName);
		HttpUtils.appendRequestParam(requiredParams, "&sdk_version=",
				sdkVersion);
		HttpUtils.appendRequestParam(requiredParams, "&token=", token);
		HttpUtils
				.appendRequestParam(requiredParams, "&advertisingID=", advertisingId);
		// Sent as "true" or "false". The value comes from the background thread started in
		// prepare, which waits for that thread unless it runs on the main thread (then it may still
		// be the previous or default false).
		HttpUtils.appendRequestParam(requiredParams, "&limitedTracking=",
				Boolean.toString(limitAdTrackingEnabled));

		// Optional group, written with appendRequestParamNotEmpty and appended after every
		// required parameter.
		StringBuilder optParams = new StringBuilder();
		HttpUtils.appendRequestParamNotEmpty(optParams, "&mac_address=",
				macAddress);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&device_type=",
				deviceType);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&mobile_no=",
				mobileNo);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&email_address=",
				emailAddress);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&connection_type=",
				connectionType);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&screen_density_x=",
				screenDensityX);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&screen_density_y=",
				screenDensityY);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&swidth=",
				screenWidth);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&sheight=",
				screenHeight);
		HttpUtils.appendRequestParamNotEmpty(optParams,
				"&screen_density_category=", screenDensityCategory);

		HttpUtils.appendRequestParamNotEmpty(optParams, "&carrier_name=",
				carrierName);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&device_model=",
				deviceModel);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&language=", language);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&maturity_rating=",
				maturityRating);

		HttpUtils
				.appendRequestParamNotEmpty(optParams, "&asset_value=", assetValue);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&pub_meta=", pubMeta);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&opt_userid=",
				thirdPartyUserId);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&source=", source);

		HttpUtils.appendRequestParamNotEmpty(optParams, "&name=", name);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&age=", age);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&sex=", sex);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&location=", location);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&marital_status=",
				maritalStatus);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&birthday=", birthday);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&facebook_id=",
				facebookId);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&twitter_handle=",
				twitterHandle);
		HttpUtils
				.appendRequestParamNotEmpty(optParams, "&education=", education);
		HttpUtils.appendRequestParamNotEmpty(optParams, "&nationality=",
				nationality);
		// Each key carries its own leading '&', so the result starts with "&appId=" and is meant
		// to follow an existing query, e.g. "...?x=1" + "&appId=42&os_version=...".
		return (requiredParams.append(optParams)).toString();

	}

	/**
	 * Prepare the fields for sending HTTP request. The device id falls back to
	 * the android id when no IMEI is available.
	 * 
	 * @param context
	 *            the context
	 * @param pokktConfig
	 *            the pokkt config
	 * @param hashWithAndroidId
	 *            whether the token is hashed from the android id instead of
	 *            the device id
	 */
	public void prepare(final Context context, PokktConfig pokktConfig,
			boolean hashWithAndroidId) {
		// Same call that initPokkt makes, repeated here so the config is applied before any field
		// is read.
		PokktUtils.populateConfigOptionalParams(context, pokktConfig);

		String email = "";

		// A SecurityException from the email lookup is logged and swallowed, leaving email as ""
		// for the email step below.
		try {
			email = UserEmailFetcher.getEmail(context);
		} catch (SecurityException e) {
			Logger.printStackTrace(e);
		}
		Logger.e("email " + email);

		// Read once and reused for both the token hash and the timestamp field, so the two always
		// match; two separate reads could differ.
		String timestamp_md5 = AndroidDeviceInfo.getTimestamp() + "";
		// An IMEI that comes back null or empty is replaced by the android id, so deviceId is
		// never left null by this step.
		deviceId = AndroidDeviceInfo.getIMEINo(context);
		if (deviceId == null || deviceId.length() == 0)
			deviceId = AndroidDeviceInfo.getAndroidId(context);

		// Stays "" if hashing throws. Example: android id "a1", timestamp 1000 and key "k" give
		// the MD5 of "a11000k" when hashWithAndroidId is true; otherwise deviceId takes the place
		// of "a1".
		String md5_token = "";
		try {
			if (hashWithAndroidId) {
				String hashkey_id = AndroidDeviceInfo.getAndroidId(context)
						+ timestamp_md5 + pokktConfig.getSecurityKey();
				md5_token = HashGeneratorUtils.generateMD5(hashkey_id);
			} else {
				String hashkey_no = deviceId + timestamp_md5
						+ pokktConfig.getSecurityKey();
				md5_token = HashGeneratorUtils.generateMD5(hashkey_no);
			}
			Logger.e("md5_token id " + md5_token);
		} catch (NoSuchAlgorithmException ex) {
			Logger.printStackTrace(ex);
		} catch (UnsupportedEncodingException ex) {
			Logger.printStackTrace(ex);
		}

		Logger.e("bundle publisher " + AndroidDeviceInfo.getPackageName(context));
		Logger.e("bundle current " + AndroidDeviceInfo.getPackageName(context));
		// getCoins stores the asset value and close flag in Settings, and getPendingCoins resets
		// them to "" and false, so these reflect the last of those calls.
		assetValue = Settings.getInstance(context).getPRE_ASSET_VALUE();

		// same as publisher package name.
		appBundleName = AndroidDeviceInfo.getPackageName(context);
		closeOnSuccessFlag = Settings.getInstance(context)
				.getPRE_CLOSE_ON_SUCCESS_FLAG();
		osVersion = AndroidDeviceInfo.getOsVersion();
		timestamp = timestamp_md5;
		androidId = AndroidDeviceInfo.getAndroidId(context);
		macAddress = AndroidDeviceInfo.getMacAddress(context);
		deviceType = AndroidDeviceInfo.getTablet(context);
		connectionType = AndroidDeviceInfo.getNetworkClass(context);
		screenDensityX = AndroidDeviceInfo.getScreenDensityX(context);
		screenDensityY = AndroidDeviceInfo.getScreenDensityY(context);
		screenWidth = AndroidDeviceInfo.getScreenWidth(context);
		screenHeight = AndroidDeviceInfo.getScreenHeight(context);
		carrierName = AndroidDeviceInfo.getCarrierName(context);

		// These three come from Settings, not from the config argument, so they hold whatever was
		// stored last.
		mobileNo = Settings.getInstance(context).getMobile_number();
		maturityRating = Settings.getInstance(context).getMaturity_rating();
		thirdPartyUserId = Settings.getInstance(context).getThirdPartyUserId();
		screenDensityCategory = AndroidDeviceInfo
				.screenDensityCategory(context);
		appVersion = AndroidDeviceInfo.appVersion(context);
		sdkVersion = PokktConstants.SDK_VERSION;
		deviceModel = AndroidDeviceInfo.getDeviceName();
		language = AndroidDeviceInfo.language();
		page = AndroidDeviceInfo.page();
		token = md5_token;

		// The fetched email is used only when both the package field and the stored value are
		// empty; otherwise the package's own value is written to Settings, replacing what was
		// stored.
		if ("".equals(emailAddress)
				&& "".equals(Settings.getInstance(context)
						.getEmail_address())) {
			Settings.getInstance(context).setEmail_address(email);
			emailAddress = email;
		} else
			Settings.getInstance(context).setEmail_address(emailAddress);

		/**
		 * Fetch the advertising id in the background.
		 */
		Thread getAdvertisingIdThread = new Thread() {
			// Runs off the calling thread; off the main thread prepare waits for it, so advertisingId
			// and limitAdTrackingEnabled are written before prepare returns. The main thread does not
			// wait: Play services answers the id lookup on the main thread.
			@Override
			public void run() {
				Logger.e("Inside run of Thread after gettng getAdvertisingIdThread 2 :: ");

				AdvertisingIdClient.Info advId = PokktUtils
						.getAdvertisingIdThread(context);

				// A null result from the lookup gives an empty id and false, so neither field is
				// left null.
				if (advId != null) {
					advertisingId = advId.getId();
				} else {
					advertisingId = "";
				}
				if (advId != null) {
					limitAdTrackingEnabled = advId.isLimitAdTrackingEnabled();
				} else {
					limitAdTrackingEnabled = false;
				}

			}
		};
		getAdvertisingIdThread.start();
		if (Looper.myLooper() != Looper.getMainLooper()) {
			try {
				getAdvertisingIdThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt status for the caller; the advertising fields may then
				// still hold earlier values.
				Thread.currentThread().interrupt();
				Logger.printStackTrace(e);
			}
		}
	}

	/**
	 * Resets all fields to empty String.
	 */
	public void reset() {
		// Clears the shared instance back to its constructed state; prepare must run again before
		// the next request.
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
		pubMeta = "";
		deviceType = "";
		deviceId = "";
		deviceModel = "";
		osVersion = "";
		androidId = "";
		macAddress = "";
		carrierName = "";
		connectionType = "";
		screenWidth = "";
		screenHeight = "";
		screenDensityX = "";
		screenDensityY = "";
		screenDensityCategory = "";
		appBundleName = "";
		appVersion = "";
		sdkVersion = "";
		maturityRating = "";
		language = "";
		page = "";
		timestamp = "";
		assetValue = "";
		source = "";
		token = "";
		thirdPartyUserId = "";
		advertisingId = "";

		closeOnSuccessFlag = false;

		limitAdTrackingEnabled = false;

	}

}
