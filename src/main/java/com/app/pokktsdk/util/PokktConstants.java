package com.app.pokktsdk.util;

/**
 * This class contains all the constants used throughout the application
 */
public class PokktConstants {
	/**
	 * Version of the SDK
	 */
	public static final String SDK_VERSION = "2.1.4";
	/**
	 * Version of the SDK in Integer Format
	 */
	public static final int SDK_VERSION_INT = 11;
	/**
	 * Message received when Server was not available
	 */
	public static final String SERVER_NOT_AVAILABLE_MESSAGE = "Server not available. Please try again.";
	
	
	/****************** STRING ********************/
	/**
	 * String to show in toast when network not available*/
	public static final String MSG_CONNECTION_ERROR = "Problem connecting to the internet. Please Check your Internet connection.";
	/**
	 * String to show in toast in case action fails
	 */
	public static final String TRY_AGAIN = "Failed. Try again";
	/**
	 * String to show in Log when {@link Context} is null
	 */
	public static final String NULL_CONTEXT = "Context is null.";
	
	
	/***************** VALUES **********************/
	/**
	 * Int value to check fetching campaign details
	 */
	public static final int CAMPAIGN_DETAIL = 0;
	/**
	 * Status of campaign's incompletion
	 */
	public static final int STATUS_INCOMPLETE = 0;
	/**
	 * Status of campaign's completion
	 */
	public static final int STATUS_COMPLETE = 1;
	/**
	 * Status of campaign's skipping
	 */
	public static final int STATUS_SKIPPED = 2;
	
	
	/******************** VIDEO/STREAM **************************/
	/**
	 * Url for fetching campaign details
	 */
	public static final String URL_CALL_CAMPAIGN = "http://www.adnetwork.example/mobile/userInfo?";
	/**
	 * Url for sending campaign details to the server
	 */
	public static final String URL_VIDEO_SUCCESS = "http://www.adnetwork.example/mobile/videoCampUpdate?tid=";
	/**
	 * Url Domain
	 */
	public static final String URL_DOMAIN = "http://www.adnetwork.example/mobile";
	/**
	 * Search field for coins
	 */
	public static final String COINS = "coins";
	/**
	 * Search field for message
	 */
	public static final String MESSAGES = "message";
	/**
	 * Search field for coin status
	 */
	public static final String COINS_STATUS = "coin_status";
	/**
	 * Url for checking transactions
	 */
	public static final String URL_CHECK_TRANSACTION = "http://www.adnetwork.example/mobile/checkTransaction?fields=";
	/**
	 * Key for the security key
	 */
	public static final String SECURITY_KEY = "security_key";
	/**
	 * Video file extension name
	 */
	public static final String EXTENSION_3GP = ".3gp";
	/**
	 * Video file extension name
	 */
	public static final String EXTENSION_MP4 = ".mp4";
	/**
	 * Int Stating that Video resolution should be low
	 */
	public static final int RESOLUTION_LOW = 0;
	/**
	 * Int Stating that Video resolution should be medium
	 */
	public static final int RESOLUTION_MEDIUM = 1;
	/**
	 * Int Stating that Video resolution should be high
	 */
	public static final int RESOLUTION_HIGH = 2;
	/**
	 * Key telling whether to cache video or stream
	 */
	public static final String AUTO_CACHE_VIDEO = "auto_cache_video";
	/**
	 * Prefix of Video file
	 */
	public static final String VideoFolderPrefix = ".PV";
	/**
	 * Prefix of Video file part
	 */
	public static final String VideoPartFolderPrefix = ".PVP";
	/**
	 * Prefix of Image file 
	 */
	public static final String ImageFolderPrefix = ".PI";
	/**
	 * Prefix of Image file part
	 */
	public static final String ImagePartFolderPrefix = ".PIP";
	/**
	 * Whether debug mode is on
	 */
	public static final String DEBUG_ON = "debug_on";
	/**
	 * Key for the integration type
	 */
	public static final String INTEGRATION_TYPE = "integration_type";
	
	
	/*************** VIDEO REST ***********************/
	/**
	 * Base url of the video REST api
	 */
	public static final String URL_VIDEO_REST_DOMAIN = "http://vdo.adnetwork.example/index.php/api/";
	/**
	 * Url for video status of a campaign
	 */
	public static final String URL_VIDEO_REST_SUCCESS = URL_VIDEO_REST_DOMAIN
			+ "videoStatus/campaign";
	/**
	 * Url for registering the user
	 */
	public static final String URL_VIDEO_REST_API_REGISTER = URL_VIDEO_REST_DOMAIN
			+ "userInfo/register";
	/**
	 * Search field for message
	 */
	public static final String URL_VIDEO_REST_MESSAGE = "message";
	/**
	 * Search field for status
	 */
	public static final String URL_VIDEO_REST_STATUS = "status";
	/**
	 * Search field for others
	 */
	public static final String URL_VIDEO_REST_OTHERS = "others";
	/**
	 * Url for video status
	 */
	public static final String URL_VIDEO_STATUS_REST_URL = URL_VIDEO_REST_DOMAIN
			+ "getVideoStatus";
	/**
	 * Url for app install info
	 */
	public static final String URL_APP_INSTALL_INFO_REST_URL = URL_VIDEO_REST_DOMAIN
			+ "ip";
	/**
	 * Url for session tracking
	 */
	public static final String URL_VIDEO_SESSION = URL_VIDEO_REST_DOMAIN
			+ "sessionTracker/track";
	/**
	 * REST ACCESS KEY
	 */
	public static final String URL_VIDEO_REST_ACCESS_KEY = "accesskey";

	
	
	/******************** CAMPAIGNS ********************/
	/**
	 * String shown as default value for MessageToast 
	 */
	public static final String LOADING = "Loading...";
	/**
	 * String shown in MessageToast when No Vast tag was found for the Campaign
	 */
	public static final String NO_VAST_TAG_FOUND_ERROR = "No video campaigns are available. Please come back later.";
	/**
	 * MessageToast to show when a campaign is skipped
	 */
	public static final String VIDEO_SKIP_CONFIRM_MESSAGE = "Skipping this video will earn you NO rewards. Are you sure?";
	/**
	 * String stating whether an Inter Active Campaign was Installed
	 */
	public static final String INSTALL = "appinstall";
	/**
	 * String stating whether an Inter Active Campaign was Opened
	 */
	public static final String INSTALL_OPEN = "appinstall_open";
	/**
	 * Field from the extras which stores application id
	 */
	public static final String APPLICATION_ID = "application_id";
	/**
	 * Field from the extras which stores transaction for the given video/campaign
	 */
	public static final String TRANSACTION_ID = "transaction_id";
	/**
	 * {@link IntentFilter} String to know which intent to broadcast
	 */
	public static final String ACTION = "pokkt_receiver";
	
	
	/*************** MANIFEST META **********************/
	/**
	 * Meta data key associated with OfferwallDelegate
	 */
	public static final String OFFERWALL_DELEGATE_NAME_META="offerwallDelegate";
	/**
	 * Meta data key associated with VideoDelegate
	 */
	public static final String VIDEO_DELEGATE_NAME_META="videoDelegate";

	/**
	 * Setting: the system property pokkt.server (for example http://127.0.0.1:18090) points every
	 * ad-network address at that server, path and query kept; unset, the fixed addresses stand.
	 */
	public static String address(String url) {
		String server = System.getProperty("pokkt.server");
		return server == null ? url : url.replaceFirst("^https?://[^/?]+", server);
	}

}
