/*
 * Builds and sends the game client's HTTP requests to its server scripts. Each public method fills
 * a parameter map from GameContext (profile credentials, store and device ids, game state) plus
 * its own arguments, then hands it to a few private posting helpers. postWithDefaults is the
 * common asynchronous path: it adds a per-request timestamp token and any absent identity, version
 * and signature fields, may push a LoadingScene, and posts on the background executor. Its wrapper
 * callback checks and decodes "#$%_"-prefixed replies with the cached server token before queuing
 * the caller's callback; postPrepared does the same synchronously for the few methods that return
 * a value directly. initCryptoKey must run before any post, because it creates the cached token
 * and both option sets those helpers pass to HttpClient. Static fields shared across calls record
 * the last server time and throttle profile uploads.
 */
package com.talvovex.slark.http;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.BetaCheckHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GameServerListHttp;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.JsonSettings;
import java.util.HashMap;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AutoGiftHttp;
import java.util.ArrayList;
import com.talvovex.slark.common.GameConfig;
import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.scenes.GlobalDailyQuestScene;
import com.talvovex.slark.utils.HeroUtils;
import java.util.concurrent.TimeUnit;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.http.HttpClient.HttpResponse;
import com.talvovex.jarvis.http.HttpClient.RequestOptions;
import com.talvovex.slark.http.model.PingHttp;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.OrderInfo;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.http.model.ServerTokenHttp;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.ResponseHandler;
import com.talvovex.slark.utils.codec.ZipUtils;
import com.badlogic.gdx.Gdx;
import com.talvovex.slark.http.model.ProfileResultHttp;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.http.model.UpdateRatingResultHttp;

public class ServerRequests {

	private static final boolean useLocalServer = C.DEV && false;

	/**
	 * Window, in minutes, during which isLastServerTimeOkToUse still accepts lastServerTime. It is
	 * measured from lastTokenTime, the local clock reading taken when that server time was stored.
	 */
	private static final int SERVER_TIME_VALID_MINUTES = 60;

	/**
	 * Key for decoding replies and for form encryption. initCryptoKey sets it from
	 * C.HTTP_CRYPTO_KEY and copies it into both posting option sets. postWithDefaults and
	 * postPrepared combine it with each request's timestamp token to derive the per-reply key. It
	 * is null until initCryptoKey has run.
	 */
	private static String cachedServerToken;

	private static final String TOKEN_PREFIX = "#$%_";

	private static final String RANDOM_TOKEN_KEY = "_random_token_2";

	/**
	 * 120 seconds, written as 1000 * 120 milliseconds; this is the read timeout in
	 * defaultRequestConfig.
	 */
	private static final int timeoutMillis             = 1000 * 120;

	/**
	 * Passed only by the GET in getWithOptionalWaitScene. It sets the read timeout but no
	 * encryptXorNormalPostForm key, unlike the two option sets built in initCryptoKey that every
	 * POST uses.
	 */
	private static HttpClient.RequestOptions defaultRequestConfig = new HttpClient.RequestOptions() {
		{
			readTimeoutMilliseconds = timeoutMillis;
		}
	};

	/**
	 * One Json instance, configured by JsonSettings when the class loads and shared by fromJson
	 * and toJson, so every reply model is parsed with the same settings.
	 */
	private static Json json = JsonSettings.setupJson(new Json());

	/**
	 * Server clock in milliseconds from the last successful time3.php read, or null if none has
	 * succeeded yet. updateProfileNow reads it when asked to stamp the profile with server time,
	 * and isLastServerTimeOkToUse decides whether it is still fresh.
	 */
	public static Long          lastServerTime     = null;

	/**
	 * Local System.currentTimeMillis reading taken in the same step that stores lastServerTime.
	 * isLastServerTimeOkToUse measures the age of the server time from here.
	 */
	private static long          lastTokenTime      = 0l;

	/**
	 * Local clock at the last profile upload. updateProfile sets it just before sending and the
	 * upload's reply callback sets it back to 0, so a new upload is held back only while one is in
	 * flight and less than 15 seconds old.
	 */
	private static long          lastRequestTime    = 0l;


	/**
	 * Reports the start of a house attack in a region, with the player's power and spent tickets
	 * and the defender's defense, tower level and boost percent. postWithOptions with both flags
	 * true picks the option set with the 120-second read timeout and rejects any reply that is not
	 * in the encrypted "#$%_" form, so a plain reply reaches cb as a failure.
	 */
	public static void AdInformAttack(int my_region_id, int opp_profile_id,
			int attacker_power, int attacker_spent_tickets, int defender_defense, 
			int defender_tower_level, int defender_boost_percent,
			final ResponseCallback cb) {
		String url = GameContext.runSpecific.http_api_prefix + "ad_inform_attack.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		// relaunch and key head almost every map in this class. postWithDefaults never adds them,
		// so a method that leaves them out sends neither.
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		// The player is identified under a role-specific key here, and no plain user_id is put.
		// postWithDefaults therefore adds user_id, and passw too, from the same profile before
		// sending.
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("attacker_power", attacker_power);
		params.put("attacker_spent_tickets", attacker_spent_tickets);
		params.put("defender_defense", defender_defense);
		params.put("defender_tower_level", defender_tower_level);
		params.put("defender_boost_percent", defender_boost_percent);
		postWithOptions(url, params, true, true, cb);
	}

	/**
	 * Ga-mode counterpart of the pv inform call, sending only region, both user ids, the pass
	 * token and the password. With showLoading true, postWithDefaults pushes a LoadingScene, and
	 * its wrapper closes that scene when any reply arrives.
	 */
	public static void GaInformAttack(int my_region_id, int opp_profile_id,
			final ResponseCallback cb) {
		String url = GameContext.runSpecific.http_api_prefix + "ga_inform_attack.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("passw", GameContext.profile.getPassword());
		// Arguments in order: the 120-second option set, an encrypted reply required, and a
		// loading scene shown while waiting.
		postWithDefaults(url, params, true, true, cb, true);
	}

	/**
	 * Uploads the log of a finished ga team battle: comma or JSON hero strings for both sides as
	 * the caller builds them, the battle duration, the defender's hero count and the outcome. Both
	 * the region and battle ids come from the caller.
	 */
	public static void Galogteam(int my_region_id, int logId, int opp_profile_id,
			String attacker_heroes, String defender_heroes, int battleDuration,
			int numOfDefHeroes, boolean win1stMatch, final ResponseCallback cb) {
		String url =  GameContext.runSpecific.http_api_prefix + "ga_savelogteam.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("battle_id", logId);
		params.put("attacker_heroes", attacker_heroes);
		params.put("defender_heroes", defender_heroes);
		params.put("battleDuration", battleDuration);
		params.put("defender_nheroes", numOfDefHeroes);
		// The outcome goes to the server as the integer 1 or 0 under "win", not as a Boolean.
		if (win1stMatch) {
			params.put("win", 1);
		} else {
			params.put("win", 0);
		}
		// Same flags as the inform calls except the last: no loading scene is pushed while the log
		// uploads.
		postWithDefaults(url, params, true, true, cb, false);
	}

	/**
	 * Submits a gomoku result for the current profile, with its user name. The only result field
	 * is "win", set to 1 when isBot is true and to 0 when it is false.
	 */
	public static void GomokuGameSubmitScore(final ResponseCallback cb, boolean isBot){
		String url =  GameContext.runSpecific.http_api_prefix + "gomoku_submit_score.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		if(isBot) {
			params.put("win", 1);
		}else
		{
			params.put("win", 0);
		}
		// The first flag is false, so the option set without an explicit read timeout is used. The
		// second is true, so a plain reply still arrives at cb as requestSuccess false with a null
		// response.
		postWithDefaults(url, params, false, true, cb, false);	
	}


	/**
	 * Uploads an nw team battle log with the same fields as Pvlogteam except region_id, which this
	 * mode does not send.
	 */
	public static void NWlogteam(int logId, int opp_profile_id,
			String attacker_heroes, String defender_heroes, int battleDuration,
			int numOfDefHeroes, boolean win1stMatch, final ResponseCallback cb) {
		String url =  GameContext.runSpecific.http_api_prefix + "nw_savelogteam.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("battle_id", logId);
		params.put("attacker_heroes", attacker_heroes);
		params.put("defender_heroes", defender_heroes);
		params.put("battleDuration", battleDuration);
		params.put("defender_nheroes", numOfDefHeroes);
		if (win1stMatch) {
			params.put("win", 1);
		} else {
			params.put("win", 0);
		}
		postWithDefaults(url, params, true, true, cb, false);
	}


	/**
	 * Reports a pv attack with region, both user ids, the pass token and the password.
	 * postWithDefaults adds user_id and the version fields, and shows a loading scene.
	 */
	public static void PvInformAttack(int my_region_id, int opp_profile_id,
			final ResponseCallback cb) {

		String url = GameContext.runSpecific.http_api_prefix + "pv_inform_attack.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, true, true, cb, true);
	}

	/**
	 * Same fields and flags as PvInformAttack, sent to the 2024 script.
	 */
	public static void PvInformAttack2024(int my_region_id, int opp_profile_id, 
			final ResponseCallback cb) {
		String url = GameContext.runSpecific.http_api_prefix + "pv_inform_attack2024.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, true, true, cb, true);
	}

	/**
	 * Adds an explicit user_id to the PvInformAttack fields. postWithDefaults would have put the
	 * same profile id there anyway, so the map sent is the same either way.
	 */
	public static void PvInformAttack2026(int my_region_id, int opp_profile_id,
			final ResponseCallback cb) {
		String url = GameContext.runSpecific.http_api_prefix + "pv_inform_attack2026.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, true, true, cb, true);
}

	/**
	 * Uploads a pv team battle log. Region, battle id, both hero strings, duration, defender hero
	 * count and the outcome as 1/0 go to pv_savelogteam.php without a loading scene.
	 */
	public static void Pvlogteam(int my_region_id, int logId, int opp_profile_id,
			String attacker_heroes, String defender_heroes, int battleDuration,
			int numOfDefHeroes, boolean win1stMatch, final ResponseCallback cb) {

		String url =  GameContext.runSpecific.http_api_prefix + "pv_savelogteam.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("battle_id", logId);
		params.put("attacker_heroes", attacker_heroes);
		params.put("defender_heroes", defender_heroes);
		params.put("battleDuration", battleDuration);
		params.put("defender_nheroes", numOfDefHeroes);
		if (win1stMatch) {
			params.put("win", 1);
		} else {
			params.put("win", 0);
		}
		postWithDefaults(url, params, true, true, cb, false);
	}

	/**
	 * Same fields as Pvlogteam, sent to the 2024 script.
	 */
	public static void Pvlogteam2024(int my_region_id, int logId, int opp_profile_id,
			String attacker_heroes, String defender_heroes, int battleDuration,
			int numOfDefHeroes, boolean win1stMatch, final ResponseCallback cb) {

		String url = GameContext.runSpecific.http_api_prefix + "pv_savelogteam2024.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("battle_id", logId);
		params.put("attacker_heroes", attacker_heroes);
		params.put("defender_heroes", defender_heroes);
		params.put("battleDuration", battleDuration);
		params.put("defender_nheroes", numOfDefHeroes);
		if (win1stMatch) {
			params.put("win", 1);
		} else {
			params.put("win", 0);
		}
		postWithDefaults(url, params, true, true, cb, false);
	}

	/**
	 * Pvlogteam2024's fields plus attacker_items and defender_items, item strings for each side
	 * passed through as given.
	 */
	public static void Pvlogteam2026(int my_region_id, int logId, int opp_profile_id,
			String attacker_heroes, String defender_heroes, String attacker_items, String defender_items,int battleDuration,
			int numOfDefHeroes, boolean win1stMatch, final ResponseCallback cb) {

		String url = GameContext.runSpecific.http_api_prefix + "pv_savelogteam2026.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		params.put("defender_user_id", opp_profile_id);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("battle_id", logId);
		params.put("attacker_heroes", attacker_heroes);
		params.put("defender_heroes", defender_heroes);
		params.put("attacker_items", attacker_items);
		params.put("defender_items", defender_items);
		params.put("battleDuration", battleDuration);
		params.put("defender_nheroes", numOfDefHeroes);
		if (win1stMatch) {
			params.put("win", 1);
		} else {
			params.put("win", 0);
		}
		postWithDefaults(url, params, true, true, cb, false);
	}

	/**
	 * Package-visible read of cachedServerToken. The option-set initializers in initCryptoKey and
	 * the decoding step in postWithDefaults both read the key through here.
	 */
	static String getCachedServerToken() {
		return cachedServerToken;
	}

	/**
	 * Places an auction bid for item_id at bidPrice. With the bid it sends the profile's order
	 * total as numiap, plus the device id, android id and pass token.
	 */
	public static void auctionHouseBidItem(String item_id, Integer bidPrice, final ResponseCallback cb) {
		String url =  GameContext.runSpecific.http_api_prefix + "auction_house_bid_item.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("item_id", item_id);
		params.put("bid_price", bidPrice);
		params.put("numiap", GameContext.profile.totalOfOrder());
		params.put("device_id", GameContext.runSpecific.getDeviceId());
		params.put("android_id", GameContext.runSpecific.getAndroidId());
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		// A loading scene is shown while the bid is in flight, and the reply must be encrypted.
		postWithDefaults(url, params, false, true, cb, true);  
	}

	/**
	 * Only item_id is supplied. The map has neither user_id nor passw, so postWithDefaults adds
	 * both from the current profile even though the bid log is per item.
	 */
	public static void auctionHouseGetBidLog(String item_id, final ResponseCallback cb ) {
		String url =  GameContext.runSpecific.http_api_prefix + "auction_house_get_bid_logs.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("item_id", item_id);
		postWithDefaults(url, params, false, true, cb, true);  
	}

	/**
	 * Fetches auction state; last_bidded_id is passed through as the caller gives it, null
	 * included, since HashMap accepts null values.
	 */
	public static void auctionHouseGetInfo(String lastBiddedId, final ResponseCallback cb ) {
		String url =  GameContext.runSpecific.http_api_prefix + "auction_house_get_info.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("last_bidded_id", lastBiddedId);
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		postWithDefaults(url, params, false, true, cb, true);  
	}

	/**
	 * Asks the server to generate an auction item and reports the outcome only as a toast. There
	 * is no caller callback, so nothing else in the client learns the result.
	 */
	public static void auctionHouseTestGenItems() {
		String url =  GameContext.runSpecific.http_api_prefix + "auction_house_test_gen_random_item.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ErrorableHttp errHttp = fromJson(ErrorableHttp.class, response); 
						// errorcode is unboxed with intValue, so a reply without an errorcode
						// field throws here and lands in the catch, which shows "error parsing"
						// instead of "gen failed".
						if (errHttp.errorcode.intValue() == 0) {
							UiUtils.showToast("gen success");
						} else {
							UiUtils.showToast("gen failed");
						}
					} catch (Exception e) {
						UiUtils.showToast("error parsing");
						Log2.error("error", e);
					}
				} else {
					UiUtils.showToast("cant connect");
				}
			}
		}, true);  
	}

	/**
	 * Fetches the block puzzle leaderboard for the current user, identified by id, password and
	 * user name.
	 */
	public static void blockblastGameLeaderboard(final ResponseCallback cb) {
		String url =  GameContext.runSpecific.http_api_prefix + "block_get_top.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		postWithDefaults(url, params, false, true, cb, false);		
	}

	/**
	 * The argument names do not match the keys: currentLevel is sent as score, block as level and
	 * numOfCells as duration. Keep the keys as the server script reads them.
	 */
	public static void blockblastGameSubmitScore(final ResponseCallback cb, int currentLevel, int block, int numOfCells) {
		String url =  GameContext.runSpecific.http_api_prefix + "block_submit_score.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		params.put("score", currentLevel);
		params.put("level", block);
		params.put("duration", numOfCells);
		postWithDefaults(url, params, false, true, cb, false);
	}

	/**
	 * Adds boost_duration to the boost of the player's house in my_region_id. It uses the
	 * 120-second option set, needs an encrypted reply and shows no loading scene.
	 */
	public static void boostHouse(int my_region_id, int boost_duration,
			final ResponseCallback cb) {
		String url =  GameContext.runSpecific.http_api_prefix + "boost_house.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("region_id", my_region_id);
		params.put("add_boost_duration", boost_duration);
		postWithOptions(url, params, true, true, cb);
	}

	/**
	 * Changes the account password through user.php with func user_changepassword. Both the old
	 * and new password go in the form, with the device id, android id and install path.
	 */
	public static void changePassword(final String old_password, final String new_password, final ResponseCallback cb) {
		String url =  GameContext.runSpecific.http_api_prefix + "user.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("func", "user_changepassword");
		params.put("source_id", GameContext.runSpecific.store.sourceId);
		params.put("device_id", GameContext.runSpecific.getDeviceId());
		params.put("user_name", GameContext.profile.getUserName());
		params.put("old_password", old_password);
		params.put("new_password", new_password);
		params.put("user_id", GameContext.profile.getUserId()); 
		params.put("android_id",GameContext.runSpecific.getAndroidId());
		params.put("path",GameContext.runSpecific.getInstalledPath());
		// The 120-second option set with an encrypted reply required; no loading scene.
		postWithOptions(url, params, true, true, cb); 
	}

	/**
	 * Blocks the calling thread: buildRequest goes through postPrepared, which uses
	 * HttpClient.postNow, so this must not run where a network wait is not acceptable.
	 */
	public static boolean checkBetaEntrance(){ 
		String url =  GameContext.runSpecific.http_api_prefix + "beta_check.php"; 
		// postPrepared replaces the null map with a new one and fills only its own defaults, so
		// this request carries no relaunch or key.
		HashMap<String, Object> params = null; 
		HttpClient.HttpResponse response = buildRequest(url, params);
		// A network failure or non-200 status skips every branch, and the method returns whatever
		// betaEntraceCheck already held.
		if (response.requestSuccess && response.responseCode == 200) {
			try {
				BetaCheckHttp betaCheck = fromJson(BetaCheckHttp.class, response.response); 
				// A null errorcode and a non-zero errorcode are both only logged and leave the
				// stored flag as it was.
				if (betaCheck.errorcode != null && betaCheck.errorcode.intValue() == 0) {
					if (betaCheck.allow_beta_test) {
						GameContext.config.betaEntraceCheck = true;
					} else {
						GameContext.config.betaEntraceCheck = false;
					}
				} else {
					Log2.info("beta check error code: ", betaCheck.errorcode);
				}
			} catch (Exception e) {
				Log2.error("error parse beta check", e);
			}
		}
		return GameContext.config.betaEntraceCheck;
	}

	/**
	 * Asks a separately configured endpoint whether the boss party key shop is enabled. cb must
	 * not be null: with no URL it is marked failed with status 0 and a null response and still
	 * queued, so its run() sees that result.
	 */
	public static void checkEnableBossPartyKeyShop(ResponseCallback cb) {
		String url = GameContext.runSpecific.http_check_enable_boss_party_key_shop;
		if (url != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();  
			params.put("relaunch", GameContext.runSpecific.relaunch);
			params.put("source_id", GameContext.runSpecific.store.sourceId);
			params.put("game_code_version", 263);
			params.put("application_version", GameContext.runSpecific.getApplicationVersion());
			// postSimple: the option set without an explicit timeout, and a plain reply is
			// accepted, unlike most calls here.
			postSimple(url, params, cb);
		} else {
			cb.set(false, 0, null); 
			cb.addToExecutor();
		}
	}

	/**
	 * Same shape as checkEnableBossPartyKeyShop for the gift code endpoint, but it sends
	 * C.GAME_CODE_VERSION and the user's id, password and pass token. A null URL gives the same
	 * immediate failure on cb.
	 */
	public static void checkEnableGiftCode(ResponseCallback cb) {
		String url = GameContext.runSpecific.http_check_enable_gift_code;
		if (url != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();  
			params.put("relaunch", GameContext.runSpecific.relaunch);
			params.put("source_id", GameContext.runSpecific.store.sourceId);
			params.put("game_code_version", C.GAME_CODE_VERSION);
			params.put("application_version", GameContext.runSpecific.getApplicationVersion());
			params.put("user_id", GameContext.profile.getUserId());
			params.put("passw", GameContext.profile.getPassword());
			params.put("user_pass_token", GameContext.profile.getUserPassToken());
			postSimple(url, params, cb);
		} else {
			cb.set(false, 0, null); 
			cb.addToExecutor();
		}
	}

	/**
	 * Fetches the server list with url as its purpose and compares the required code and data
	 * versions with the local ones. The handler then hears one of three outcomes on the executor
	 * given: hasNewVersion with two flags, latestVersion, or failedToCheckNewVersion.
	 */
	public static void checkForNewVersion(String url, final CodeExecutor executor,
			final HttpCheckNewVersionHandler handler) {
		getGameServerList(url, new ResponseCallback(executor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						GameServerListHttp res = fromJson(GameServerListHttp.class, response); 
						if (res.errorcode.intValue() == 0) {
							// DEV flags can replace the local code and data versions with fake
							// ones, which lets the update path be tried without changing the real
							// constants.
							int gameCodeVersion = C.DEV_USE_FAKE_GAME_CODE_VERSION 
									? C.DEV_FAKE_GAME_CODE_VERSION
									: C.GAME_CODE_VERSION;
							int dynamicDataVersion = C.DEV_USE_FAKE_DYNAMIC_DATA_VERSION 
									? C.DEV_FAKE_DYNAMIC_DATA_VERSION 
									: GameContext.config.dynamicDataVersion;
							boolean requireUpdateGameCode = false;
							boolean requireUpdateGameData = false;
							// Example: local code 263 and data 9 against a required 263 and 10
							// sets only requireUpdateGameData. An other_lists entry with 263 and 9
							// then clears both flags, while one with 263 and 8 only clears the
							// code flag and the data update stays.
							if (res.require_game_code_version != gameCodeVersion) {
								requireUpdateGameCode = true;
							}
							if (res.require_dynamic_data_version == dynamicDataVersion) {
							} else {
								requireUpdateGameData = true;
							}
							// The alternative lists are consulted only when the main list asks for
							// some update, and the loop stops at the first entry matching both
							// versions.
							if (requireUpdateGameCode == true || requireUpdateGameData == true) {
								if (res.other_lists != null && res.other_lists.length > 0) { 
									// an alternative server list only clears the data update when it matches both versions
									for (GameServerListHttp data : res.other_lists) {
										if (data.require_game_code_version == gameCodeVersion) {
											if (data.require_dynamic_data_version == dynamicDataVersion) {
												requireUpdateGameCode = false;
												requireUpdateGameData = false;
												break;
											}
											requireUpdateGameCode = false;
										}
									}
								}
							}
							if (requireUpdateGameCode == true || requireUpdateGameData == true) {
								handler.hasNewVersion(requireUpdateGameCode, requireUpdateGameData);
							} else {
								handler.latestVersion();
							}
						} else {
							// An invalid-client-token error starts a fresh token fetch in the
							// background, but this check is still reported to the handler as
							// failed, so the caller must retry later.
							if (res.errorcode == HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN) {
								// refresh the server token
								retrieveServerToken();
								handler.failedToCheckNewVersion(latest_responseCode);
							} else {
								handler.failedToCheckNewVersion(latest_responseCode);
							}
						}
					} catch (Exception e) {
						Log2.error("error while check for new game version", e);
						handler.failedToCheckNewVersion(latest_responseCode);
					}
				} else {
					handler.failedToCheckNewVersion(latest_responseCode);
				}
			}
		});
	}
    /**
     * Option set picked when the posting helpers' first flag is false. initCryptoKey creates it
     * with the cached server token as the form encryption key and no explicit read timeout. It is
     * null until then.
     */
    private static HttpClient.RequestOptions fallbackRequestConfig;

    /**
     * Asks user.php (func user_forceloadprofile) whether the client must reload its profile. The
     * reply must be encrypted; a plain one reaches callback as a failure.
     */
    public static void checkForceLoadProfile(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "user.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("func", "user_forceloadprofile");
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Asks the server to check a hero combination. It sends the component and combination hero
     * lists as comma-joined strings, the result hero, whether the combine has happened, and the
     * full roster from the profile.
     */
    public static void checkHeroCombination(boolean donecombine, ArrayList<String> combinationtype, ArrayList<String> componenttype, String gettype, boolean clienthasallrequiredheroes, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "check_hero_combination.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);

        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("username", GameContext.profile.getUserName());
        params.put("passw", GameContext.profile.getPassword());
        params.put("android_signature_hash", GameContext.runSpecific.getAndroidSignature());

        params.put("donecombine", donecombine ? 1 : 0);
        // page carries the profile age from getProfileAge, the same value notifyNumberOfHeroes
        // sends under that key.
        params.put("page", GameContext.profile.getProfileAge());
        //componenttype , cách nhau bằng dấu ,
        String componenttypestring = "";

        for (String cmp : componenttype) {
            componenttypestring += cmp + ",";
        }
        // Strips the trailing comma: ["a","b"] builds "a,b," and sends "a,b". An empty list sends
        // "". A list holding one empty string builds "," and keeps it, because the length is not
        // above 1.
        if (componenttypestring.length() > 1) {
            componenttypestring = componenttypestring.substring(0, componenttypestring.length() - 1);
        }
        String combinationstring = "";
        // Same join-and-trim as the component list, applied to the combination heroes.
        for (String cmb : combinationtype) {
            combinationstring += cmb + ",";
        }
        if (combinationstring.length() > 1) {
            combinationstring = combinationstring.substring(0, combinationstring.length() - 1);
        }
        params.put("component_heroes", componenttypestring);
        params.put("combination_heroes", combinationstring);
        params.put("result_hero", gettype);
        // Put as a Boolean, unlike donecombine, which is sent as 1/0. The wire form is whatever
        // HttpClient makes of a Boolean.
        params.put("clienthasallrequiredheroes", clienthasallrequiredheroes);

        // The loop leaves a trailing comma that the current hero then fills. Heroes ["x","y"] with
        // hero "z" send "x,y,z". An empty list sends just the hero.
        String heroes_list = "";
        for (String h : GameContext.profile.heroes) {
            heroes_list += h + ",";
        }
        params.put("allheroesinprofile", heroes_list + GameContext.profile.hero);
        // The same version is also sent as game_code_version in checkUseMobileCard and
        // claimGiftCode.
        params.put("game_code_version", C.GAME_CODE_VERSION);
        params.put("application_version", GameContext.runSpecific.getApplicationVersion());

        // The last flag is true only for the check made before combining, when donecombine is
        // false.
        postWithDefaults(url, params, false, true, callback, !donecombine);
    }

    /**
     * On a network failure or non-200 status the handler gets the translated connection message.
     * Otherwise it gets success, or the server's trimmed text as the failure reason.
     */
    public static void checkHttpCondition(final DynamicIndex.HttpCondition condition, CodeExecutor codeExecutor, final DynamicIndex.HttpCondition.HttpConditionResponseHandler handler) {
        // buildParams sets the common identity fields first and lets the condition's own
        // parameters overwrite any of them.
        HashMap<String, Object> params = buildParams(condition);
        // The URL comes from the condition, not http_api_prefix, and postSimple accepts a plain
        // reply; postWithDefaults still adds the token, version and signature defaults.
        postSimple(condition.url, params, new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                if (!this.requestSuccess || this.responseCode != HttpStatus.SC_OK) {
                    handler.httpConditionFailed(GameContext.translations.can_not_connect_to_server);
                    return;
                }
                // Trimmed before comparing so a trailing newline or space from the server still
                // matches successResult.
                this.response = this.response.trim();
                if (this.response.equals(condition.successResult)) handler.httpConditionSuccess();
                else handler.httpConditionFailed(this.response);
            }
        });
    }

    /**
     * Returns null when the condition is met, otherwise a message for the user. The response is
     * used as soon as buildRequest returns, so the caller waits for the server.
     */
    public static String checkHttpConditionNow(DynamicIndex.HttpCondition condition) {
        // The same map as the async form is built here; postPrepared then adds its defaults before
        // the blocking post.
        HashMap<String, Object> params = buildParams(condition);
        HttpClient.HttpResponse response = buildRequest(condition.url, params);

        if (!response.requestSuccess || response.responseCode != HttpStatus.SC_OK) {
            return GameContext.translations.can_not_connect_to_server;
        }
        // Only the comparison uses the trimmed text. On a mismatch the raw, untrimmed response is
        // returned, unlike the async version.
        if (response.response.trim().equals(condition.successResult)) return null;
        return response.response;
    }
    
    /**
     * The two-argument form sends sourceUrls as the "log" value and leaves "found" out, because
     * the three-argument form skips null hashes.
     */
    public static void checkItemsSource(ResponseCallback callback, String sourceUrls){
        // Passes null as the third argument of the three-argument overload.
        checkItemsSource(callback, sourceUrls, null);
    }

    /**
     * Checks whether the profile is still in its guild, sending the guild id from the profile with
     * the credentials. The remote branch needs an encrypted reply and shows no loading scene.
     */
    public static void checkStillInGuild(ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);

        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("guild_id", GameContext.profile.getGuildId());

        // The local branch posts directly on the background executor and skips the options
        // postWithOptions would apply.
        if (useLocalServer) {
            String url = "http://localhost/guild/check_still_in_guild.php";
            HttpClient.post(GameContext.backgroundExecutor, url, params, callback);
        } else {
            String url = GameContext.runSpecific.http_api_prefix + "check_still_in_guild.php";
            postWithOptions(url, params, false, true, callback);
        }
    }

    /**
     * Asks a separately configured endpoint whether mobile card payment is available for this user
     * and build.
     */
    public static void checkUseMobileCard(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_check_use_mobile_card;
        // With no URL configured no request is made.
        if (url != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            
            params.put("relaunch", GameContext.runSpecific.relaunch);
            params.put("source_id", GameContext.runSpecific.store.sourceId);
            
            params.put("game_code_version", 263);
            params.put("application_version", GameContext.runSpecific.getApplicationVersion());

            params.put("user_id", GameContext.profile.getUserId());
            params.put("user_pass_token", GameContext.profile.getUserPassToken());

            postSimple(url, params, callback);
        } else {
            // Marks the callback failed with status 0 and a null response, then queues it. The
            // caller's run() still fires, so it must handle a null response.
            callback.set(false, 0, null);
            callback.addToExecutor();
        }
    }

    /**
     * Reports the profile's GPA and auto gift entries, the order count and any suspicious orders.
     * The counts ngpa and nautog always go out, even when the strings themselves are left out.
     */
    public static void checkUserGPAandAutogift(String gpa, String autog, String susorder, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "checkusergpaandautogift.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("username", GameContext.profile.getUserName());
        params.put("norder", GameContext.profile.totalOfOrder());
        // gpa and autog are left out entirely when null. susorder must not be null, and an empty
        // one is left out.
        if (gpa != null) {
            params.put("gpa", gpa);
        }
        if (autog != null) {
            params.put("autog", autog);
        }
        if (susorder.length() > 0) {
            params.put("susorders", susorder);
        }
        params.put("ngpa", GameContext.profile.numberofGPA());
        params.put("nautog", GameContext.profile.numberofAutoGift());
        postWithDefaults(url, params, false, true, callback, false);
    }

    /**
     * Checks a purchase order id with the server. Alongside the ids it reports the signature and
     * mod checks as 1/0, the platform, and g as packageid, and v2 is set to 1.
     */
    public static void checkorderid(ResponseCallback callback, String orderid, String g, String platform) {
        String url = GameContext.runSpecific.http_api_prefix + "checkorderid.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("username", GameContext.profile.getUserName());
        // The server gets 1/0 rather than true/false for both flags.
        if (GameContext.runSpecific.isSiCorrect()) {
            params.put("issigcorrect", 1);
        } else {
            params.put("issigcorrect", 0);
        }
        if (GameContext.runSpecific.isUsingModVersion()) {
            params.put("ismod", 1);
        } else {
            params.put("ismod", 0);
        }
        params.put("platform", platform);
        params.put("orderid", orderid);
        params.put("packageid", g);
        params.put("v2", 1);
        // packageid is already in the map, so postWithDefaults keeps g instead of the app package
        // name.
        postWithDefaults(url, params, false, true, callback, false);
    }

    /**
     * Tells the server that the auto gift with this id has been claimed. It uses the 120-second
     * option set and needs an encrypted reply.
     */
    public static void claimAutoGift(int autoGiftId) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_auto_gift.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("auto_gift_id", autoGiftId);

        // The result is only logged and never reaches the caller.
        postWithOptions(url, params, true, true, new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    Log2.debug("claim auto gift to server result: ", response);
                } else {
                    Log2.warning("can not claim auto gift to server");
                }
            }
        });

    }

    /**
     * Joins the ids with commas between them, none trailing: ids 3 and 7 give "3,7". Every
     * auto_gift_id must be non-null, since toString is called on it.
     */
    public static void claimAutoGiftMultiple(AutoGiftHttp[] autoGift) {
        // One id is appended per element, with a comma between them. A null array throws here
        // before any request is built.
        int n = autoGift.length;
        String id = "";
        for (int i = 0; i < n; i++) {
            id = TextFormat.append(id, autoGift[i].auto_gift_id.toString());
            if (i != n - 1) {
                id = TextFormat.append(id, ",");
            }
        }
        // An empty array builds no id string, so nothing is sent.
        if (id.equals("")) {
            return;
        }

        String url = GameContext.runSpecific.http_api_prefix + "claim_auto_gift_multiple.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("auto_gift_id", id);

        postWithOptions(url, params, true, true, new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    Log2.debug("claim auto gift to server result: ", response);
                } else {
                    Log2.warning("can not claim auto gift to server");
                }
            }
        });

    }

    /**
     * Claims the reward for a rank in a boss party. Both values go under server keys that differ
     * from the parameter names.
     */
    public static void claimBossPartyRank(int party_id, int rank, ResponseCallback callback) {

        String url = GameContext.runSpecific.http_api_prefix + "claim_boss_party_rank.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        // The party id goes out as boss_party_id and the rank under the key "reward". Keep these
        // keys in step with the server, not with the parameter names.
        params.put("boss_party_id", party_id);
        params.put("reward", rank);
        // Encrypted reply required: a plain or unverifiable reply reaches callback with
        // requestSuccess false and a null response, while responseCode keeps the HTTP status.
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Redeems a gift code through user.php with func get_giftcode. The code is sent exactly as
     * given, with no trimming or case change.
     */
    public static void claimGiftCode(String code, ResponseCallback callback) {

        String url = GameContext.runSpecific.http_api_prefix + "user.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("func", "get_giftcode");
        params.put("source_id", GameContext.runSpecific.store.sourceId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("game_code_version", C.GAME_CODE_VERSION);
        params.put("code", code);

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Claims one global daily quest reward. It uses the 120-second option set and needs an
     * encrypted reply.
     */
    public static void claimGlobalDailyQuestReward(String quest_id, int reward_id, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_global_daily_quest_reward.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        // quest_id is sent under "local_open_date" and reward_id under "rank". The keys are what
        // the server reads, so renaming the parameters must not change them.
        params.put("local_open_date", quest_id);
        params.put("rank", reward_id);

        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Claims accumulated house points in a region. The Ga, Pv, Pv2024 and Pv2026 variants below
     * send the same fields and differ only in script name.
     */
    public static void claimHousePoint(int region_id, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_house_point.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", region_id);

        // The 120-second option set with an encrypted reply required, and no loading scene.
        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Ga variant of claimHousePoint.
     */
    public static void claimHousePointGa(int region_id, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_ga_house_point.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", region_id);

        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Pv variant of claimHousePoint.
     */
    public static void claimHousePointPv(int region_id, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_pv_house_point.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", region_id);

        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Pv 2024 variant of claimHousePoint.
     */
    public static void claimHousePointPv2024(int region_id, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_pv_house_point2024.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", region_id);

        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Pv 2026 variant of claimHousePoint.
     */
    public static void claimHousePointPv2026(int region_id, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_pv_house_point2026.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", region_id);

        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Claims a race reward. The region comes from runSpecific.onlineRaceRegion, not from the
     * caller, so the claim always targets the configured race region.
     */
    public static void claimRaceReward(int race_info_id, ResponseCallback callback) {

        String url = GameContext.runSpecific.http_api_prefix + "claim_race_rewards.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("region", GameContext.runSpecific.onlineRaceRegion);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        // A single id is sent under the plural key race_info_ids.
        params.put("race_info_ids", race_info_id);
        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Claims a server boss reward for one boss and reward id, using the 120-second option set and
     * an encrypted reply.
     */
    public static void claimServerBossReward(int server_boss_id, int reward_id, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "claim_server_boss_reward.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("server_boss_id", server_boss_id);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        // reward_id is sent under the key "reward".
        params.put("reward", reward_id);
        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Creates a guild with a name, optional description, icon and optional donated hero,
     * identifying the founder by id, password and pass token.
     */
    public static void createGuild(String name, String info, Integer icon, String donatedHero, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        // The donated hero and the info text are sent only when non-null. The icon is always put,
        // even when null.
        if (donatedHero != null) {
            params.put("donate_hero", donatedHero);
        }        

        if (info != null) {
            params.put("about", info);
        }

        params.put("icon", icon);
        params.put("guild_name", name);

        if (useLocalServer) {
            String url = "http://localhost/guild/create_guild.php";
            HttpClient.post(GameContext.backgroundExecutor, url, params, callback);
        } else {
            String url = GameContext.runSpecific.http_api_prefix + "create_guild.php";
            // The remote call needs an encrypted reply and shows no loading scene.
            postWithOptions(url, params, false, true, callback);
        }
    }

    /**
     * Deletes the account through user.php with func user_deleteacc, sending the credentials and
     * device id.
     */
    public static void deleteAcc(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "user.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("func", "user_deleteacc");
        params.put("user_id", GameContext.profile.getUserId());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("device_id", GameContext.runSpecific.getDeviceId());
        params.put("passw", GameContext.profile.getPassword());

        // postSimple: a plain reply is accepted and no loading scene is shown, so the caller must
        // give its own feedback.
        postSimple(url, params, callback);
    }

    /**
     * Reports the end of a farm session on an island: the hero used, its defense, the farm
     * duration and the reward left, passed as a string.
     */
    public static void doneFarmIsland(int islandId, String hero, int defense, int farmDuration, String remainReward, ResponseCallback callback) {
        //done_farm.php
        String url = GameContext.runSpecific.http_api_prefix + "done_farm.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());


        params.put("island_id", islandId);
        params.put("hero", hero);
        params.put("defense", defense);
        params.put("farm_duration", farmDuration);
        params.put("remain_reward", remainReward);

        // The 120-second option set with an encrypted reply required.
        postWithOptions(url, params, true, true, callback);
    }

    /**
     * Fetches the dummy leaderboard, either solo or team as is_solo 1/0, and reports the profile's
     * GPA and auto gift counts.
     */
    public static void dummyGetLeaderBoard(boolean is_solo, ResponseCallback callback) {
        // dummy_get_leaderboard_2
        String url = GameContext.runSpecific.http_api_prefix + "dummy_get_leaderboard_2.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("is_solo", is_solo ? 1 : 0);

        // Sends the same counts that checkUserGPAandAutogift sends as ngpa and nautog, here under
        // "gpa" and "autoo".
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithDefaults(url, params, false, true, callback, false);
    }

    /**
     * Fire-and-forget. Every outcome, including a network failure, a non-zero errorcode or an
     * unparsable body, is only logged.
     */
    public static void dummyUpdateBattleLog() {
        // Built before the map only so it can be passed at the end; it holds no state of its own.
        ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                    Log2.debug("dummyUpdateBattleLog: cannot connect to server");
                    return;
                }
                try {
                    // Any exception from parsing is caught below, so a malformed body never
                    // escapes the callback.
                    ErrorableHttp errorable = ServerRequests.fromJson(ErrorableHttp.class, response);
                    if (errorable.errorcode == 0) {
                        Log2.debug("dummyUpdateBattleLog: update ok");
                    } else {
                        Log2.debug("dummyUpdateBattleLog: update error");
                    }
                } catch (Exception ex) {
                    Log2.debug("dummyUpdateBattleLog: error parsing result");
                    return;
                }
            }
        };
        // The profile's solo hero and team are sent as JSON strings from dummyUserData, with the
        // two maximum damage values read through get().
        String url = GameContext.runSpecific.http_api_prefix + "dummy_update_log_2.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        params.put("hero", GameContext.profile.dummyUserData.getSoloHeroJson());
        params.put("team", GameContext.profile.dummyUserData.getTeamJson());

        params.put("max_damage_solo3", GameContext.profile.dummyUserData.maxDamageSolo3.get());
        params.put("max_damage_team3", GameContext.profile.dummyUserData.maxDamageTeam3.get());

        // Unlike the other leaderboard calls here, the last flag is true.
        postWithDefaults(url, params, false, true, callback, true);
    }

    // Replaces each char with the average of itself and the char two places further on (wrapping around)
    private static String mixChars(String s) {
        // The builder starts as a copy of s and each index is overwritten once, so the result has
        // the same length as s.
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder(s);
        int len = sb.length;
        for (int i = 0; i < len; i++) {
            // Both characters are read from s, not from the builder, so an earlier replacement
            // never feeds a later average. For "abc" the pairs are a+c, b+a (wrapping) and c+b,
            // giving "bab".
            char c0 = s.charAt(i);
            char c1 = s.charAt((i + 2) % s.length());
            // The char sum is promoted to int, so it cannot wrap before the halving. Integer
            // division drops the odd half: 97+98=195 gives 97.
            char c2 = (char) ((c0 + c1) / 2);
            sb.setCharAt(i, c2);
        }
        return sb.toString();
    }

    /**
     * Parses a response body into the given class using the shared Json instance.
     */
    public static <T> T fromJson(Class<T> clazz, String data) {
        // Delegates to the shared Json instance, so a body that is not valid JSON for clazz
        // throws, and callers here catch that.
        return json.fromJson(clazz, data);
    }

    /**
     * Common parameters come first and msg.parameters is added last, so a message key such as
     * "key" or "user_id" replaces the common value. A null parameters map adds nothing.
     */
    private static HashMap<String, Object> buildParams(DynamicIndex.HttpMessage msg) {
        // The result is a new map on each call, so the message's parameters are copied in and
        // never changed.
        HashMap<String, Object> params = new HashMap<String, Object>();

        // System params
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        // Store params
        params.put("source_id", GameContext.runSpecific.store.sourceId);
        // Profile params
        params.put("user_id", GameContext.profile.getUserId());
        params.put("user_pass_token",
                GameContext.profile.getUserPassToken());

        // Other
        if (msg.parameters != null)
            params.putAll(msg.parameters);

        return params;
    }

    /**
     * Gives the last five decimal digits of the current millisecond clock plus "R". The value
     * wraps every 100 seconds and is not zero-padded, so two calls 100 seconds apart can return
     * the same token.
     */
    private static String timestampToken() {
        // Read once so the token reflects a single clock value.
        long current_time = System.currentTimeMillis();
        // For example, 1700000123456 % 100000 = 23456, which gives "23456R"; a remainder of 42
        // gives "42R".
        return ((current_time) % 100000L) + "R";
    }

    /**
     * This method and the Ga, Pv, Pv2024 and Pv2026 variants send the same parameter set and
     * differ only in the script name. A change to one parameter list usually belongs in all five.
     */
    public static void findHousesToAttack(int regionId, ResponseCallback callback) {
        // Each house search sends region_id with the full credential set and needs an encrypted
        // reply, with no loading scene.
        String URL = GameContext.runSpecific.http_api_prefix + "find_houses_to_attack.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("region_id", regionId);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Ga variant of findHousesToAttack.
     */
    public static void findHousesToAttackGa(int regionId, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "find_ga_houses_to_attack.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("region_id", regionId);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Pv variant of findHousesToAttack.
     */
    public static void findHousesToAttackPv(int regionId, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "find_pv_houses_to_attack.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("region_id", regionId);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Pv 2024 variant of findHousesToAttack.
     */
    public static void findHousesToAttackPv2024(int regionId, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "find_pv_houses_to_attack2024.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("region_id", regionId);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Pv 2026 variant of findHousesToAttack.
     */
    public static void findHousesToAttackPv2026(int regionId, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "find_pv_houses_to_attack2026.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("region_id", regionId);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Identifies the caller as "searcher_user_id" rather than "user_id" and sends no "passw",
     * unlike the house searches.
     */
    public static void findPlayersToRob(int islandId, int amount, int farmDuration, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "find_players_to_rob.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("searcher_user_id", GameContext.profile.getUserId());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("island_id", islandId);
        params.put("amount", amount);
        params.put("searcher_farm_duration", farmDuration);

        // The map has no user_id or passw key, so postWithDefaults adds both from the profile
        // before posting.
        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Reports device identity and currency totals with the server-list request. The response is
     * checked for account-level error codes before the caller sees it.
     */
    public static void getGameServerList(String purpose, ResponseCallback callback) {
        // user.php with func get_serverlist. checkForNewVersion passes its url argument here as
        // purpose.
        String URL = GameContext.runSpecific.http_api_prefix + "user.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("func", "get_serverlist");
        params.put("purpose", purpose);

        // The local profile stamp. The wrapper below reacts to error code 2 by zeroing it and
        // starting an upload.
        params.put("profile_stamp", GameContext.profile.stamp);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("username", GameContext.profile.getUserName());
        params.put("user_pass_token",
                GameContext.profile.getUserPassToken());
        params.put("device_id", GameContext.runSpecific.getDeviceId());
        params.put("android_id", GameContext.runSpecific.getAndroidId());
        params.put("android_advertising_id", GameContext.runSpecific.getAndroidAdvertisingId());
        params.put("is_device_rooted", GameContext.runSpecific.isDeviceRooted());
        params.put("android_signature", GameContext.runSpecific.getAndroidSignature());
        // The checksum key is present only when the build flag is on, so the server must accept
        // requests without it.
        if (GameConfig.CALC_AND_USE_ANDROID_APK_CHECKSUM) {
            params.put("android_apk_checksum", GameContext.runSpecific.getAndroidApkChecksum());
        }

        // Used and current totals for each currency follow. register and updateProfileNow send the
        // gem, gold, fang, rook and stella totals under the same keys.
        params.put("total_gem_used", GameContext.profile.usedGems);
        params.put("total_gem_current",
                GameContext.profile.gems.get());
        params.put("total_gold_used", GameContext.profile.usedGold);
        params.put("total_gold_current",
                GameContext.profile.gold.get());
        params.put("total_fang_used", GameContext.profile.usedTickets);
        params.put("total_fang_current",
                GameContext.profile.tickets.get());
        params.put("total_rook_used", GameContext.profile.usedAdPoint);
        params.put("total_rook_current",
                GameContext.profile.adPoint.get());
        // Sends the same sourceId value that other requests send as "source_id".
        params.put("store_version",
                GameContext.runSpecific.store.sourceId);
        params.put("game_code_version", C.GAME_CODE_VERSION);
        params.put("dynamic_data_version", GameContext.config.dynamicDataVersion);

        params.put("current_campaign_level", GameContext.profile.campaignLastUnlockedLevel);
        params.put("profile_created_time", GameContext.profile.getProfileCreatedTime());
        params.put("bought_bp_keys", GameContext.profile.boughtBossPartyKeys);
        params.put("spent_bp_keys", GameContext.profile.spentBossPartyKeys);
        params.put("total_bought_bp_keys", GameContext.profile.totalBoughtBossPartyKeys);
        params.put("current_bp_keys", GameContext.profile.bossPartyKeys.get());
        params.put("total_guild_score", GameContext.profile.totalGuildScoreEarned);
        params.put("total_guild_point_current", GameContext.profile.guildPoint.get());
        params.put("total_guild_point_used", GameContext.profile.usedGuildPoint);

        //pv & ga point
        params.put("total_pv_point_current", GameContext.profile.pvPoint.get());
        params.put("total_pv_point_used", GameContext.profile.usedPvPoint);
        params.put("total_ga_point_current", GameContext.profile.gaPoint.get());
        params.put("total_ga_point_used", GameContext.profile.usedGaPoint);

        params.put("used_mod_version", GameContext.profile.usedModVersion);
        params.put("total_stella_used", GameContext.profile.usedStella);
        params.put("total_stella_current", GameContext.profile.stella.get());
        params.put("total_stella_used_new", GameContext.profile.usedStellaNew);
        params.put("total_stella_refunded", GameContext.profile.refundedStella);

        params.put("classes_dex_hash_code", GameContext.runSpecific.classes_dex_hash_code);
        params.put("packageid", GameContext.runSpecific.getPackageName());

        params.put("PGSUserID", GameContext.profile.PGSUserID);
        params.put("PGSUserDisplayName", GameContext.profile.PGSUserDisplayName);

        params.put("nw_coin", GameContext.profile.nwCoin.get());
        // pv_coin and ga_coin repeat the values of total_pv_point_current and
        // total_ga_point_current under a second key.
        params.put("pv_coin", GameContext.profile.pvPoint.get());
        params.put("ga_coin", GameContext.profile.gaPoint.get());

        params.put("firstseensi", GameContext.profile.firstSeenSi);
        params.put("correctsi", GameContext.profile.correctSi);
        params.put("firsttimeSi", GameContext.profile.firstTimeSi);

        params.put("passw", GameContext.profile.getPassword());
        params.put("lang", GameContext.runSpecific.getLanguageCode());
        params.put("path", GameContext.runSpecific.getInstalledPath());

        // Wraps the caller's callback. Error codes 1 and 3 are handled here and the caller is
        // never told. Code 2 and every other outcome, including failed or non-200 requests, are
        // passed through.
        ResponseCallback callback2 = new ResponseCallback(
                GameContext.codeExecutor) {
            @Override
            protected void run() {
                // Error codes are read only from successful 200 responses. A body that does not
                // parse as ErrorableHttp falls through to the caller unchanged.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ErrorableHttp errorable = ServerRequests.fromJson(ErrorableHttp.class, response);
                        // Code 1 re-fetches the profile and stops here, so the caller's callback
                        // does not run for this request.
                        if (errorable.errorcode == 1) {
                            handleUserNotExists();
                            return;
                        }
                        if (errorable.errorcode == 2) {
                            // force a fresh profile upload, then still notify the caller
                            GameContext.profile.stamp = 0L;
                            ServerRequests.updateProfile();
                        } else if (errorable.errorcode == 3) {
                            // Code 3 logs the user out locally and also skips the caller's
                            // callback.
                            render_user_dead();
                            return;
                        }
                    } catch (Exception e) {
                        // unreadable response: hand it to the caller unchanged
                    }
                }
                // A null caller callback is allowed; the error-code handling above still runs.
                if (callback != null) {
                    // The result is stored on the callback before it is queued, so it runs with
                    // the response already set.
                    callback.set(requestSuccess, responseCode, response);
                    callback.addToExecutor();
                }
            }

            // Any exception from retrieveProfile is swallowed, so a failed re-fetch leaves no trace
            // here.
            private void handleUserNotExists() {
                try {
                    retrieveProfile(true, null);
                } catch (Exception e) {
                    // ignored
                }
            }

            // All steps share one try block. The first exception silently skips every step after
            // it, including the logout dialog.
            private void render_user_dead() {
                try {
                    GameContext.rewardChecks.raceRewardsToCheck = null;
                    GameContext.rewardChecks.autoGiftToCheck = null;
                    GameContext.rewardChecks.autoGiftsToCheck = null;
                    GlobalDailyQuestScene.readyOnDate = null;
                    // The game client is closed without reconnecting before the scene is renewed,
                    // so the restarted scene does not reconnect with the old profile.
                    GameContext.gameClient.closeWithoutReconnect();
                    pingEnd(null);
                    // dispose scene to stop using current profile in system
                    HeroUtils.renewAndRestart();
                    // Profile-related config is cleared and then saved, so the cleared state
                    // survives a restart.
                    GameContext.config.clearProfileRelevantStuff();
                    GameContext.configSaver.save();

                    GameContext.runSpecific.cancelAllScheduledNotifications();
                    // remove username and user id to stop login from server
                    GameContext.runSpecific.setUserIdInPreferences(0);
                    GameContext.runSpecific.setUserNameInPreferences(null);

                    LocalizedStrings t = GameContext.translations;
                    // The dialog is shown last and appears only if every earlier step completed
                    // without throwing.
                    UiUtils.showMessageDialog(t.force_logout_title,
                            t.force_logout_description);
                } catch (Exception e) {
                    // ignored
                }
            }

        };

        // Loading scene shown, and a plain reply is accepted. Because callback2 is not null,
        // postWithDefaults always pushes the scene and closes it when the reply arrives.
        ServerRequests.postWithDefaults(URL, params, false, false, callback2, true);
    }

    /**
     * Sends user id and password but no user_pass_token.
     */
    public static void getEndlessVariable(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_endless_level.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        // Neither flag is set for the options or a loading scene, but the reply must be encrypted.
        ServerRequests.postWithDefaults(URL, params, false, true, callback, false);
    }

    /**
     * Fetches the rob history of one island. postSimple accepts a plain reply.
     */
    public static void getFarmRobHistory(int islandId, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_farm_rob_history.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        params.put("island_id", islandId);

        postSimple(URL, params, callback);
    }

    /**
     * Fetches the user's pending single auto gift, with the credentials only.
     */
    public static void getAutoGift(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_auto_gift.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Same as calling the two-argument overload with false.
     */
    public static void getAutoGiftMultiple(ResponseCallback callback) {
        // The two-argument form uses its boolean as the loading-scene flag, so this form shows
        // none.
        getAutoGiftMultiple(callback, false);
    }

    /**
     * Only relaunch and key are put here; postWithDefaults adds the user fields when a profile
     * exists, along with the version and signature defaults.
     */
    public static void getEnableConfig(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_enable_config.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        ServerRequests.postWithDefaults(URL, params, false, true, callback, false);
    }

    /**
     * Shares get_boss_party.php with getBossPartyRanks; the "what" value tells the two requests
     * apart.
     */
    public static void getBossPartyInfo(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_boss_party.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("what", "info");

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Requests the ranks view of one boss party, capped at topSize entries, for the user
     * identified by id and password.
     */
    public static void getBossPartyRanks(int bossPartyId, int topSize, boolean needInfo, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_boss_party.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("what", "ranks");

        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        params.put("boss_party_id", bossPartyId);
        params.put("top_size", topSize);

        // The "need" key is always sent: "info" when needInfo is true, and an empty string
        // otherwise.
        params.put("need", needInfo ? "info" : "");

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Fetches the top of every endless campaign region. region_id is the constant 1, and no user
     * fields are put, so only the defaults identify the user.
     */
    public static void ecGetAllRegionsTop(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "ec_get_region_top_2.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);

        // Region id is fixed at 1 here and in every etvs request.
        params.put("region_id", 1);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Fetches every region's top for the endless team mode, with region_id 1.
     */
    public static void etvsGetAllRegionsTop(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "etvs_get_region_top.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);

        params.put("region_id", 1);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Fetches the endless campaign leaderboard for one region and shows a loading scene while
     * waiting.
     */
    public static void ecGetLeaderBoard(int regionId, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "ec_get_leaderboard_2.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("region_id", regionId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        postWithDefaults(URL, params, false, true, callback, true);
    }

    /**
     * Fetches the endless team leaderboard with region_id 1 and a loading scene.
     */
    public static void etvsGetLeaderBoard(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "etvs_get_leaderboard.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("region_id", 1);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        postWithDefaults(URL, params, false, true, callback, true);
    }

    /**
     * Fetches the boss challenge leaderboard of the endless team mode.
     */
    public static void etvsGetBossChallengeLeaderBoard(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "etvs_get_boss_challenge_leaderboard.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("region_id", 1);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        postWithDefaults(URL, params, false, true, callback, true);
    }

    /**
     * Fetches the endless team top. Unlike the other etvs requests it sends no region_id.
     */
    public static void etvsGetTop(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "etvs_get_top.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        postWithDefaults(URL, params, false, true, callback, true);
    }

    /**
     * Reports endless campaign progress for a region with the current hero and its level.
     */
    public static void ecUpdateProgress(int regionId, int level, boolean isReset, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "ec_update_progress_2.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("region_id", regionId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("hero", GameContext.profile.hero);
        // The level index is sent plus one, so index 0 goes out as hero_level 1.
        params.put("hero_level", GameContext.profile.upgradeData.getLevelIndexOf(GameContext.profile.hero) + 1);

        params.put("level", level);
        params.put("reset", isReset ? 1 : 0);

        // The last argument follows isReset, so only reset requests pass true.
        postWithDefaults(URL, params, false, true, callback, isReset);
    }

    /**
     * Reports endless team progress with the current hero and its level plus one, the same level
     * conversion as ecUpdateProgress.
     */
    public static void etvsUpdateProgress(int level, boolean isReset, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "etvs_update_progress.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("region_id", 1);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("hero", GameContext.profile.hero);
        params.put("hero_level", GameContext.profile.upgradeData.getLevelIndexOf(GameContext.profile.hero) + 1);

        params.put("level", level);
        // "level2" always carries the same value as "level".
        params.put("level2", level);
        params.put("reset", isReset ? 1 : 0);

        postWithDefaults(URL, params, false, true, callback, isReset);
    }

    /**
     * Sends the boss challenge point total as a long, with v3 set to 1 and a loading scene.
     */
    public static void etvsUpdateBossChallengePoint(long point, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "etvs_update_boss_challenge_point.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("region_id", 1);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("point", point);
        params.put("v3", 1);

        postWithDefaults(URL, params, false, true, callback, true);
    }

    /**
     * raceType must not be null, because its code is read directly.
     */
    public static void getCurrentRace(RaceType raceType, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_current_race.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("region", GameContext.runSpecific.onlineRaceRegion);
        params.put("type", raceType.code);
        params.put("user_id_to_get_rank", GameContext.profile.getUserId());

        ServerRequests.postSimple(URL, params, callback);
    }

    /**
     * Fetches the last result of the global daily quest, up to maxSize entries, with the user's
     * rank.
     */
    public static void getGlobalDailyQuestLastResult(int maxSize, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "get_global_daily_quest_last_result.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id_to_get_rank", GameContext.profile.getUserId());
        // The offset is converted from milliseconds to whole seconds, truncated toward zero. For
        // example, 19800000 ms becomes 19800, and 1999 ms becomes 1.
        params.put("time_zone_offset", TimeUnit.MILLISECONDS.toSeconds(GameContext.profile.getTimeZoneOffset()));

        params.put("amount", maxSize);

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Asks the separately configured versions endpoint for the current dynamic data versions.
     * postSimple accepts a plain reply.
     */
    public static void getDynamicDataVersions(ResponseCallback callback) {
        // This URL is used as it stands, not joined to http_api_prefix like the other requests.
        String URL = (GameContext.runSpecific.http_dynamic_data_versions);
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("source_id", GameContext.runSpecific.store.sourceId);

        ServerRequests.postSimple(URL, params, callback);
    }

    // ==============================
    // Public UI Request
    // ==============================

    public static void getGuildBossSeason(ResponseCallback callback) {
        // Only relaunch, key and the pass token are put; the remote branch relies on
        // postWithDefaults for the user fields.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());

        // The local branch posts straight to a fixed localhost path on
        // GameContext.backgroundExecutor. It skips http_api_prefix and the helper's two flags, so
        // a change to the remote call's flags has no effect here.
        if (useLocalServer) {
            HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/get_guild_current_season.php", params, callback);
        } else {
            postWithOptions(GameContext.runSpecific.http_api_prefix + "get_guild_current_season.php", params, false, true, callback);
        }
    }

    /**
     * The guild id goes under "guilds_joined" here, while getGuildRanking sends the same profile
     * value as "guild_id". Renaming either key changes what the server script receives.
     */
    public static void getGuildInfoOfUser(ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("guilds_joined", GameContext.profile.getGuildId());

        if (useLocalServer) {
            HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/get_guild_info.php", params, callback);
        } else {
            // This and getGuildRanking go through postWithDefaults with an extra trailing true.
            // The other guild calls use postWithOptions, so keep that split when adding a guild
            // endpoint.
            postWithDefaults(GameContext.runSpecific.http_api_prefix + "get_guild_info.php", params, false, true, callback, true);
        }
    }

    /**
     * guildId is a boxed Integer and goes into the map unchanged. HashMap accepts a null value, so
     * a null id is not rejected here, and how it is encoded is left to the HTTP layer.
     */
    public static void getGuildMembers(Integer guildId, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("guild_id", guildId);

        if (useLocalServer) {
            HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/get_guild_members.php", params, callback);
        } else {
            postWithOptions(GameContext.runSpecific.http_api_prefix + "get_guild_members.php", params, false, true, callback);
        }
    }

    /**
     * Fetches the ranking of the profile's guild. The remote call shows a loading scene, unlike
     * most guild requests.
     */
    public static void getGuildRanking(ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("guild_id", GameContext.profile.getGuildId());

        if (useLocalServer) {
            HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/get_guild_ranking.php", params, callback);
        } else {
            postWithDefaults(GameContext.runSpecific.http_api_prefix + "get_guild_ranking.php", params, false, true, callback, true);
        }
    }

    /**
     * As with getGuildMembers, a null guildId is stored as-is rather than rejected.
     */
    public static void getGuildRequestList(Integer guildId, ResponseCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("guild_id", guildId);

        if (useLocalServer) {
            HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/get_guild_request_list.php", params, callback);
        } else {
            postWithOptions(GameContext.runSpecific.http_api_prefix + "get_guild_request_list.php", params, false, true, callback);
        }
    }

    /**
     * Of the house calls, only getHouse, getHousePv and its 2024/2026 variants send the "gpa" and
     * "autoo" counts. The Ga and history variants do not, so keep each field list matched to its
     * own script name.
     */
    public static void getHouse(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_house.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Same fields as getHouse except "gpa" and "autoo", sent to the Ga script.
     */
    public static void getHouseGa(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_ga_house.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * History calls send the user's credentials and region but none of the profile counts.
     */
    public static void getHouseHistory(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_house_history.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Ga house history with the same fields as getHouseHistory.
     */
    public static void getHouseHistoryGa(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_ga_house_history.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Pv house history with the same fields as getHouseHistory.
     */
    public static void getHouseHistoryPv(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_house_history.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Differs from getHouseHistoryPv only in the script name.
     */
    public static void getHouseHistoryPv2024(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_house_history2024.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);

        postWithOptions(url, params, false, true, callback);

    }

    /**
     * Differs from getHouseHistoryPv only in the script name.
     */
    public static void getHouseHistoryPv2026(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_house_history2026.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);

        postWithOptions(url, params, false, true, callback);

    }

    /**
     * Fetches the player's pv house in a region, with the GPA and auto gift counts.
     */
    public static void getHousePv(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_house.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Differs from getHousePv only in the script name. The field list is identical, including
     * "gpa" and "autoo".
     */
    public static void getHousePv2024(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_house2024.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Differs from getHousePv only in the script name.
     */
    public static void getHousePv2026(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_house2026.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("region_id", regionId);
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * No region is sent here, because place data is requested without a region id. The profile
     * counts are still included.
     */
    public static void getHousesPlace(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_houses_place.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Ga counterpart of getHousesPlace with the same fields, counts included.
     */
    public static void getHousesPlaceGa(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_ga_houses_place.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Pv counterpart of getHousesPlace with the same fields.
     */
    public static void getHousesPlacePv(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_houses_place.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Differs from getHousesPlacePv only in the script name.
     */
    public static void getHousesPlacePv2024(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_houses_place2024.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Differs from getHousesPlacePv only in the script name.
     */
    public static void getHousesPlacePv2026(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_houses_place2026.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("gpa", GameContext.profile.numberofGPA());
        params.put("autoo", GameContext.profile.numberofAutoGift());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Unlike the other requests, the URL comes from the message itself rather than
     * http_api_prefix, and the fields come from buildParams. The handler is called from the
     * callback that runs on bgExecutor.
     */
    public static void getHttpMessage(
            DynamicIndex.HttpMessage httpMessage,
            final CodeExecutor bgExecutor,
            final DynamicIndex.HttpMessage.HttpMessageResponseHandler handler) {
        HashMap<String, Object> params = buildParams(httpMessage);
        postSimple(httpMessage.url, params, new ResponseCallback(bgExecutor) {
            @Override
            protected void run() {
                // Both checks must pass. Any status other than exactly 200, including other 2xx
                // codes, is reported as failure. On failure the body is dropped and the handler
                // gets the translated can_not_connect_to_server text.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    // The body is trimmed before it reaches the handler, so leading and trailing
                    // whitespace or newlines in the reply never reach it.
                    handler.httpMessageSuccess(response.trim());
                } else {
                    handler.httpMessageFailed(GameContext.translations.can_not_connect_to_server);
                }
            }
        });
    }

    /**
     * Same credential fields as the house calls, with an island id instead of a region id.
     */
    public static void getIslandState(int islandId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_island_state.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        params.put("island_id", islandId);
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * This is the only call here that uses a GET. It goes to the separate http_news URL, not
     * http_api_prefix.
     */
    public static void getNews(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_news;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("source_id", GameContext.runSpecific.store.sourceId);

        // No loading scene is requested here, and the GET path does no reply decoding.
        getWithOptionalWaitScene(url, false, callback, false);
    }

    /**
     * Sends only the user's credentials. The server reply is the only input; no filter is passed.
     */
    public static void getNormalPaymentHackedOrderIds(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_normal_payment_hacked_order_ids.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Goes through postSimple and sends no user credentials. Only the race region, the type's code
     * and the distance identify the request. distance is passed through without a range check.
     */
    public static void getRaceResult(RaceType type, int distance, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_race_result.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("region", GameContext.runSpecific.onlineRaceRegion);
        params.put("type", type.code);
        params.put("distance", distance);
        // postSimple still goes through postWithDefaults, which adds user_id and passw from the
        // profile because neither key is in the map.
        postSimple(url, params, callback);
    }

    /**
     * Unlike getRaceResult, this call identifies the user and uses postWithOptions. The region
     * still comes from runSpecific.onlineRaceRegion, not from a parameter.
     */
    public static void getRaceRewards(ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_race_rewards2.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("region", GameContext.runSpecific.onlineRaceRegion);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());
        postWithOptions(url, params, false, true, callback);

    }

    /**
     * The user's id is sent as "user_id_to_get_place", not "user_id", and no password or pass
     * token is sent. The id marks whose place to look up rather than who is asking.
     */
    public static void getRegionTop(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_region_top.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id_to_get_place", GameContext.profile.getUserId());
        params.put("region_id", regionId);
        // postWithDefaults adds user_id and passw from the profile, since neither key is in the
        // map.
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Same fields as getRegionTop, sent to the Ga script.
     */
    public static void getRegionTopGa(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_ga_region_top.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id_to_get_place", GameContext.profile.getUserId());
        params.put("region_id", regionId);
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Pv region top with the same fields as getRegionTop.
     */
    public static void getRegionTopPv(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_region_top.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id_to_get_place", GameContext.profile.getUserId());
        params.put("region_id", regionId);
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Same fields as getRegionTopPv, sent to the 2024 script.
     */
    public static void getRegionTopPv2024(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_region_top2024.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id_to_get_place", GameContext.profile.getUserId());
        params.put("region_id", regionId);

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Beyond the getRegionTopPv fields, this sends the same profile id a second time as "user_id",
     * together with "passw". It does not send "user_pass_token".
     */
    public static void getRegionTopPv2026(int regionId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_pv_region_top2026.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id_to_get_place", GameContext.profile.getUserId());
        params.put("region_id", regionId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());

        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Sends no user identity, only relaunch, key and the server id.
     */
    public static void getServerBoss(int serverId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_server_boss.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("server_id", serverId);
        // postWithDefaults adds user_id and passw from the profile because the map has neither
        // key.
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * Sends only the boss id besides relaunch and key.
     */
    public static void getServerBossStatus(int serverBossId, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_server_boss_status.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("server_boss_id", serverBossId);
        // As in getServerBoss, postWithDefaults fills in user_id and passw.
        postWithOptions(url, params, false, true, callback);
    }

    /**
     * topSize is sent unchecked, so zero or negative values reach the server as given. The user's
     * id goes as "user_id_to_get_rank" so their own rank can be included.
     */
    public static void getServerBossTop(int serverBossId, int topSize, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "get_server_boss_top.php";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);
        params.put("server_boss_id", serverBossId);
        params.put("top_size", topSize);
        params.put("user_id_to_get_rank", GameContext.profile.getUserId());
        postWithOptions(url, params, false, true, callback);
    }
	/**
	 * Option set picked when the posting helpers' first flag is true. initCryptoKey creates it
	 * with a 120-second read timeout and the cached token as the form encryption key. It is null
	 * until then.
	 */
	private static RequestOptions defaultRequestConfig2;

	/**
	 * Asks when the user last fought this server boss. It uses the 120-second option set, needs an
	 * encrypted reply and shows a loading scene.
	 */
	public static void getServerBossUserLastFightTime(
			int serverBossId, final ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "get_server_boss_user_last_fight_time.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("server_boss_id", serverBossId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("user_pass_token", GameContext.profile.getUserPassToken());

		postWithDefaults(url, params, true, true, callback, true);
	}

	/**
	 * Posts to time3.php with no map of its own; postWithDefaults creates one with the token and
	 * defaults. The reply must be encrypted, and the boolean decides whether a loading scene is
	 * shown.
	 */
	public static void getServerTime(ResponseCallback callback,
			boolean requireWaitWhileLoading) {
		String url = GameContext.runSpecific.http_api_prefix + "time3.php";
		postWithDefaults(url, null, false, true, callback,
				requireWaitWhileLoading);
	}

	/**
	 * @return The current server time if can connect to server else null
	 */
	public static Long getServerTimeNow() {
		String url = GameContext.runSpecific.http_api_prefix + "time3.php";
		// Blocking call that requires an encrypted reply; a plain reply becomes a failed response
		// with code 0, and this method then returns null.
		HttpResponse results = postPrepared(url, null, false, true);
		if (results.requestSuccess && results.responseCode == 200) {
			String timeStr = results.response.trim();
			try {
				long serverTimeInSecond = Long.parseLong(timeStr);
				// The body holds seconds. A trimmed body of 1700000000 becomes 1700000000000
				// milliseconds.
				long serverTime = serverTimeInSecond * 1000L;
				lastServerTime = serverTime;
				// Stored together so that isLastServerTimeOkToUse measures the age of this exact
				// server time.
				lastTokenTime = System.currentTimeMillis();
				return serverTime;
			} catch (NumberFormatException e) {
				Log2.error("error parsing server time: " + results, e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Passes true as the last argument of the executor overload, which forwards it as the
	 * loading-scene flag.
	 */
	public static void getServerTimeWithWaitScene(
			CodeExecutor codeExecutor, HttpServerTimeHandler handler) {
		getServerTime(codeExecutor, handler, true);
	}

	/**
	 * Blocks until the update-URL endpoint answers and returns its raw body, or null on any
	 * failure. The map holds no relaunch or key, and a plain reply is accepted.
	 */
	public static String getUpdateUrlNow() {
		String url = GameContext.runSpecific.http_get_update_url;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("platform", GameContext.runSpecific.platform.name);
		params.put("packageid", GameContext.runSpecific.getPackageName());
		params.put("android_have_google_play_store",
				GameContext.runSpecific.isAndroidHaveGooglePlayStore());

		HttpResponse results = buildRequest(url, params);
		if (results.requestSuccess && results.responseCode == HttpStatus.SC_OK) {
			return results.response;
		} else {
			return null;
		}
	}

	/**
	 * Asks for the urgent update URL, with the credentials, platform name and package name.
	 * postSimple accepts a plain reply.
	 */
	public static void getUrgentUpdateURL(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "get_urgent_update_url.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("platform", GameContext.runSpecific.platform
				.name);
		params.put("packageid", GameContext.runSpecific.getPackageName());
		postSimple(url, params, callback);
	}

	/**
	 * Uses the same script as getGuildRequestList but identifies the user instead of sending a
	 * guild id, so the server can list the user's own requests.
	 */
	public static void getUserRequestList(final ResponseCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());

		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor,
					"http://localhost/guild/get_guild_request_list.php", params,
					callback);
		} else {
			String url = GameContext.runSpecific.http_api_prefix
					+ "get_guild_request_list.php";
			postWithOptions(url, params, false, true, callback);
		}
	}

	/**
	 * Fetches user info with the signature and mod checks as 1/0, the platform name and the
	 * package name, and shows a loading scene.
	 */
	public static void getUserinfo(ResponseCallback callback) {
		String packageid = GameContext.runSpecific.getPackageName();
		String url = GameContext.runSpecific.http_api_prefix
				+ "get_userinfo.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		// Both checks are reported as integers rather than Booleans, as checkorderid and register
		// also do.
		if (GameContext.runSpecific.isSiCorrect()) {
			params.put("issigcorrect", 1);
		} else {
			params.put("issigcorrect", 0);
		}

		if (GameContext.runSpecific.isUsingModVersion()) {
			params.put("ismod", 1);
		} else {
			params.put("ismod", 0);
		}

		params.put("platform", GameContext.runSpecific.platform
				.name);

		params.put("packageid", packageid);
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Fetches the gomoku leaderboard with the user's id, password and name.
	 */
	public static void gomokuGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "gomoku_get_top.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Delegates to manageRequest with approve true; the four ids and rankCode are passed by
	 * position, and rankCode fills the slot manageRequest sends as donate_hero.
	 */
	public static void guildLeaderApproveRequest(Integer toUserId,
			Integer fromUserId, Integer guildId, String rankCode,
			ResponseCallback callback) {
		manageRequest(toUserId, fromUserId, guildId, rankCode, true, callback);
	}

	/**
	 * Delegates to manageRequest with approve false and an empty string in the donate_hero slot.
	 */
	public static void guildLeaderCancelRequest(Integer toUserId,
			Integer fromUserId, Integer guildId, ResponseCallback callback) {
		manageRequest(toUserId, fromUserId, guildId, "", false, callback);
	}

	/**
	 * No relaunch or key is put. The season and guild ids come from the profile, and
	 * postWithDefaults adds user_id and passw. A loading scene is shown.
	 */
	public static void guildWarGetBattleLogs(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "guild_war_get_battle_logs.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("season_id", GameContext.profile.guildSeasonId.get());
		params.put("guild_id", GameContext.profile.getGuildId());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Fetches guild war rankings for the profile's guild and season, with a loading scene.
	 */
	public static void guildWarGetRanking(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "guild_war_get_ranking.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		Log2.info(TextFormat.append("publisher_id:",
				Integer.valueOf(GameContext.runSpecific.store.publisherId)));
		params.put("guild_id", GameContext.profile.getGuildId());
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("season_id", GameContext.profile.guildSeasonId.get());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Asks for guild war opponents for the profile's guild and season, with a loading scene.
	 */
	public static void guildWarSearchOpponent(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "guild_war_get_opponents.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("guild_id", GameContext.profile.getGuildId());
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("season_id", GameContext.profile.guildSeasonId.get());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Reports a guild war battle: kingdomId goes out as the defender guild id and win as 1/0, with
	 * the profile's guild as the other side.
	 */
	public static void guildWarUpdateBattleResult(int kingdomId,
			boolean win, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "guild_war_update_battle_resut.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("season_id", GameContext.profile.guildSeasonId.get());
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_guild_id", GameContext.profile.getGuildId());
		params.put("defender_guild_id", kingdomId);
		params.put("win", win ? 1 : 0);
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * GET helper for getNews. The wrapper closes the optional loading scene, records the code,
	 * copies the result onto the caller's callback and queues it. Unlike postWithDefaults it does
	 * no decoding or token check.
	 */
	private static void getWithOptionalWaitScene(String url,
			boolean disableProfileEncryption, ResponseCallback origCallback,
			boolean requireWaitWhileLoading) {
		LoadingScene scene = null;
		if (requireWaitWhileLoading) {
			scene = new LoadingScene(GameContext.t.connecting);
		}

		ResponseCallback newCallback = null;
		if (origCallback != null) {
			final LoadingScene waitScene = scene;
			newCallback = new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (waitScene != null) {
						waitScene.closeScene();
					}
					latest_responseCode = responseCode;
					origCallback.set(requestSuccess, responseCode, response);
					origCallback.setLatestResponseCode(latest_responseCode);
					origCallback.addToExecutor();
				}
			};
		}

		// The scene is pushed before the request starts, so it is on screen by the time the
		// wrapper closes it.
		if (requireWaitWhileLoading) {
			GameContext.sceneManager.pushScene(scene);
		}
		// Uses defaultRequestConfig, which sets a read timeout but no form encryption key.
		HttpClient.get(GameContext.backgroundExecutor, url, defaultRequestConfig,
				newCallback);
	}

	/**
	 * Sends a session heartbeat with a signal code (0 from pingNormal, 1 from pingStart, 2 from
	 * pingEnd) and a payload that the reply must echo back.
	 */
	private static void pingServer(int errorCode,
			final HttpPingHandler handler) {
		// The current millisecond clock as text, kept final so the reply check can compare against
		// it.
		final String payload = String.valueOf(System.currentTimeMillis());
		String session;
		if (C.DEV_USE_FAKE_SESSION_FOR_PING) {
			session = C.DEV_FAKE_SESSION_FOR_PING;
		} else {
			// The session id is made once per game state from the first ping's payload, the first
			// 10 characters of its MD5 string, and reused until gameState.session is cleared.
			if (GameContext.gameState.session == null) {
				GameContext.gameState.session = CryptoUtils.md5(payload)
						.substring(0, 10);
			}
			session = GameContext.gameState.session;
		}

		String url = GameContext.runSpecific.http_api_prefix + "ping.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("session", session);
		params.put("signal", errorCode);
		params.put("payload", payload);
		params.put("user_pass_token", GameContext.profile.getUserPassToken());

		// With no handler the callback stays null and postWithDefaults sends with no wrapper, so
		// nothing looks at the reply.
		ResponseCallback callback = null;
		if (handler != null) {
			callback = new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == HttpStatus.SC_OK) {
						try {
							PingHttp ping = ServerRequests.fromJson(PingHttp.class, response);
							// A missing or different payload counts as being kicked and is checked
							// before errorcode.
							if (!payload.equals(ping.payload)) {
								handler.kicked();
								return;
							}
							// Error codes 1 and 2 both mean kicked. Any other non-zero code, like
							// a failed parse, goes to canNotRequestOrOtherError.
							int errorCode = ping.errorcode;
							if (errorCode == 0) {
								handler.ok();
							} else if (errorCode == 1) {
								handler.kicked();
							} else if (errorCode == 2) {
								handler.kicked();
							} else {
								handler.canNotRequestOrOtherError();
							}
						} catch (Exception e) {
							handler.canNotRequestOrOtherError();
						}
					} else {
						handler.canNotRequestOrOtherError();
					}
				}
			};
		}

		// Encrypted reply required, so a plain reply reaches the wrapper as a failure and the
		// handler hears canNotRequestOrOtherError.
		postWithOptions(url, params, false, true, callback);
	}

	/**
	 * Must run before any POST. It sets cachedServerToken and creates both option sets, which are
	 * null until then.
	 */
	public static void initCryptoKey() {
		cachedServerToken = C.HTTP_CRYPTO_KEY;
		fallbackRequestConfig = new RequestOptions() {
			{
				// The instance initializer runs after the assignment above, so it reads the token
				// just set.
				encryptXorNormalPostForm = ServerRequests.getCachedServerToken();
			}
		};

		// Same key as fallbackRequestConfig, plus the 120-second read timeout that sets the two
		// apart.
		defaultRequestConfig2 = new RequestOptions() {
			{
				readTimeoutMilliseconds = 120 * 1000;
				encryptXorNormalPostForm = ServerRequests.getCachedServerToken();
			}
		};
	}

	/**
	 * Example: a server time stored 60 minutes 59 seconds ago gives 60 minutes and true, and 61
	 * minutes gives false. A local clock moved back 30 seconds gives -30000 ms, which toMinutes
	 * truncates to 0 and accepts; 90 seconds back gives -1 and is rejected.
	 */
	public static boolean isLastServerTimeOkToUse() {
		if (lastServerTime == null) {
			return false;
		}
		long checkTime = System.currentTimeMillis() - lastTokenTime;
		long minutes = TimeUnit.MILLISECONDS.toMinutes(checkTime);
		if (minutes >= 0 && minutes <= SERVER_TIME_VALID_MINUTES) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True once 15 seconds have passed since lastRequestTime. After a reply has reset
	 * lastRequestTime to 0 the check always passes.
	 */
	public static boolean isOkToUpdateProfileWithNewProfileStamp() {
		long now = System.currentTimeMillis();
		return now - lastRequestTime >= TimeUnit.SECONDS.toMillis(15);
	}

	/**
	 * Both flags false: the option set without an explicit timeout, and a plain reply accepted. No
	 * loading scene.
	 */
	private static void postSimple(String url,
			HashMap<String, Object> params, ResponseCallback callback) {
		postWithOptions(url, params, false, false, callback);
	}

	/**
	 * Same flags as postSimple, with the caller choosing whether to show a loading scene.
	 */
	private static void postWithBlockingFlag(String url,
			HashMap<String, Object> params, ResponseCallback callback,
			boolean requireBlockingUiWhenLoading) {
		postWithDefaults(url, params, false, false, callback,
				requireBlockingUiWhenLoading);
	}

	/**
	 * manageGuildMember with the action "kick"; userId is sent as membership_id.
	 */
	public static void kickMember(Integer userId, ResponseCallback callback) {
		manageGuildMember("kick", userId, callback);
	}

	/**
	 * Forwards to postWithDefaults with no loading scene. The first flag picks
	 * defaultRequestConfig2, the set with the 120-second timeout; the second becomes
	 * requireEncryptedResponse.
	 */
	private static void postWithOptions(String url,
			HashMap<String, Object> params, boolean keepEncrypted,
			boolean updateProfileStamp, ResponseCallback origCallback) {
		postWithDefaults(
				url,
				params,
				keepEncrypted,
				updateProfileStamp,
				origCallback,
                false);
	}

	/**
	 * Fetches the leaderboard ranking history with a loading scene.
	 */
	public static void lbGetRankingHistory(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "lb_get_ranking_history.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());

		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Fetches the current season info and also reports the GPA and auto gift counts as gpa and
	 * autoo.
	 */
	public static void lbGetSeasonInfo(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "lb_get_info.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("gpa", GameContext.profile.numberofGPA());
		params.put("autoo", GameContext.profile.numberofAutoGift());

		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Announces a battle with the team JSON and the current season id, both from lbUserData.
	 */
	public static void lbInformBattle(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "lb_inform_battle.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());

		params.put("team",GameContext.profile.lbUserData.getTeamJson());
		params.put("season_id", GameContext.profile.lbUserData.CurrentSeasonId);
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Reports a battle's damage and its duration as a float. The battle id is read from
	 * gameState.lbBattleId at call time, so it must already hold this battle's id.
	 */
	public static void lbUpdateBattleResult(long damageDealt,
            float time, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "lb_update_battle.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("battle_id", GameContext.gameState.lbBattleId);
		params.put("damage_dealt", damageDealt);
		params.put("battle_duration", time);

		postWithDefaults(url, params, false, true, callback, true);
	}

	public static void leaveGuild(Integer userId, ResponseCallback callback) {
		manageGuildMember("leave", userId, callback);
	}

	/**
	 * Logs in through user.php with func user_login, the typed name and password, and the device
	 * id. It uses the 120-second option set and needs an encrypted reply.
	 */
	public static void logIn(String userName, String password,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "user.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("func", "user_login");
		params.put("source_id", GameContext.runSpecific.store.sourceId);
		params.put("device_id", GameContext.runSpecific.getDeviceId());
		params.put("user_name", userName);
		params.put("password", password);
		postWithOptions(url, params, true, true, callback);
	}

	/**
	 * Newer login through func user_login2. It also sends the device model, android id, cached
	 * user id, code version, language, install path, signature hash and package name, and shows a
	 * loading scene.
	 */
	public static void logIn2(String userName, String password,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "user.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("func", "user_login2");

		params.put("source_id", GameContext.runSpecific.store.sourceId);
		params.put("device_id", GameContext.runSpecific.getDeviceId());
		params.put("device_model", GameContext.runSpecific.getDeviceModel());
		params.put("android_id", GameContext.runSpecific.getAndroidId());
		params.put("user_name", userName);
		params.put("password", password);
		// The user id cached in preferences goes with the typed name, so the server can see a
		// login under a different account on this device.
		params.put("cached_user_id", GameContext.runSpecific.getUserIdInPreferences());
		params.put("game_code_version", C.GAME_CODE_VERSION);

		params.put("lang", GameContext.runSpecific.getLanguageCode());
		params.put("path", GameContext.runSpecific.getInstalledPath());
		params.put("android_signature_hash", GameContext.runSpecific.getAndroidSignature());
		params.put("packageid", GameContext.runSpecific.getPackageName());

		postWithDefaults(url, params, true, true, callback, true);
	}

	/**
	 * Confirms a user_login2 result with the id and pass token only. postSimple accepts a plain
	 * reply.
	 */
	public static void logIn2ConfirmOk(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "user.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("func", "user_login2_confirmok");
		params.put("user_id", GameContext.profile.getUserId());
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		postSimple(url, params, callback);
	}

	/**
	 * Logs out through user.php with func user_logout, sending the profile data string and the
	 * device id.
	 */
	public static void logOut(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "user.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("func", "user_logout");
		params.put("user_id", GameContext.profile.getUserId());
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("config", GameContext.profileSaver.getDataString());
		params.put("iszip", 1);
		// saveprofile is set to 0 with the data string, and iszip is set to 1.
		params.put("saveprofile", 0);
		params.put("device_id", GameContext.runSpecific.getDeviceId());
		params.put("passw", GameContext.profile.getPassword());
		// A loading scene is shown; the reply need not be encrypted.
		postWithBlockingFlag(url, params, callback, true);
	}

	/**
	 * Reports a lost house battle in ad mode with both sides' stats and the duration. It has no
	 * callback parameter; the result is only logged.
	 */
	public static void loseHouse(int kingdomId, int adversaryUserId, int power,
			int spentTicket, int adversaryDefense, int ghostPower, int defenderSkillEffect, int timeCompleted) {

		String url = GameContext.runSpecific.http_api_prefix + "lose_house.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", kingdomId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token",
				GameContext.profile.getUserPassToken());
		params.put("defender_user_id", adversaryUserId);
		params.put("attacker_power", power);
		params.put("attacker_spent_tickets", spentTicket);
		params.put("defender_defense", adversaryDefense);
		params.put("defender_tower_level", ghostPower);
		params.put("defender_boost_percent", defenderSkillEffect);
		params.put("battle_duration", timeCompleted);
		// The ad change id is read from gameState when the map is built.
		params.put("change_id", GameContext.gameState.adChangeId);
		postWithOptions(url, params, true, true,
				new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						if (requestSuccess && responseCode == HttpStatus.SC_OK) {
							Log2.info("sent lose house to server, response: ",
									response);
						} else {
							Log2.warning("can not sent lose house to server");
						}
					}
				});
	}

	/**
	 * Reports a lost ga battle with region, both user ids, the duration and the ga change id.
	 */
	public static void loseHouseGa(int kingdomId, int adversaryUserId,
			int timeCompleted) {

		String url = GameContext.runSpecific.http_api_prefix + "lose_ga_house.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", kingdomId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token",
				GameContext.profile.getUserPassToken());
		params.put("defender_user_id", adversaryUserId);
		params.put("battle_duration", timeCompleted);
		params.put("change_id", GameContext.gameState.gaChangeId);
		postWithOptions(url, params, true, true,
				new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						// The ga change id is zeroed as soon as any reply arrives, whether it
						// succeeded or not.
						GameContext.gameState.gaChangeId = 0;
						if (requestSuccess && responseCode == HttpStatus.SC_OK) {
							Log2.info("sent lose house to server, response: ",
									response);
						} else {
							Log2.warning("can not sent lose house to server");
						}
					}
				});
	}

	/**
	 * Reports a lost pv battle with the pv change id.
	 */
	public static void loseHousePv(int kingdomId, int adversaryUserId,
			int timeCompleted) {

		String url = GameContext.runSpecific.http_api_prefix + "lose_pv_house.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", kingdomId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token",
				GameContext.profile.getUserPassToken());
		params.put("defender_user_id", adversaryUserId);
		params.put("battle_duration", timeCompleted);
		params.put("change_id", GameContext.gameState.pvChangeId);
		postWithOptions(url, params, true, true,
				new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						// Zeroed on any reply, as in loseHouseGa.
						GameContext.gameState.pvChangeId = 0;
						if (requestSuccess && responseCode == HttpStatus.SC_OK) {
							Log2.info("sent lose house to server, response: ",
									response);
						} else {
							Log2.warning("can not sent lose house to server");
						}
					}
				});
	}

	/**
	 * Reports a lost pv 2024 battle with the 2024 change id.
	 */
	public static void loseHousePv2024(int regionId, int enemyUserId,
			int battleTime) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "lose_pv_house2024.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("region_id", regionId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token",
				GameContext.profile.getUserPassToken());
		params.put("defender_user_id", enemyUserId);
		params.put("battle_duration", battleTime);
		params.put("change_id", GameContext.gameState.pvChangeId2024);

		postWithOptions(url, params, true, true, new ResponseCallback(
				GameContext.codeExecutor) {

			@Override
			protected void run() {
				// The 2024 change id is zeroed on any reply.
				GameContext.gameState.pvChangeId2024 = 0;
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					Log2.info("sent lose house to server, response: ", response);
				} else {
					Log2.warning("can not sent lose house to server");
				}
			}
		});
	}

	/**
	 * Reports a lost pv 2026 battle; unlike the other lose calls it also puts user_id and passw
	 * itself.
	 */
	public static void loseHousePv2026(int regionId, int enemyUserId,
			int battleTime) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "lose_pv_house2026.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", regionId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("attacker_user_pass_token",
				GameContext.profile.getUserPassToken());
		params.put("defender_user_id", enemyUserId);
		params.put("battle_duration", battleTime);
		params.put("change_id", GameContext.gameState.pvChangeId2026);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());

		postWithOptions(url, params, true, true, new ResponseCallback(
				GameContext.codeExecutor) {

			@Override
			protected void run() {
				// The 2026 change id is zeroed on any reply.
				GameContext.gameState.pvChangeId2026 = 0;
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					Log2.info("sent lose house to server, response: ", response);
				} else {
					Log2.warning("can not sent lose house to server");
				}
			}
		});
	}

	/**
	 * Shared asynchronous POST. It adds default fields to params in place, so the caller's map is
	 * changed. It may push a loading scene, then posts on the background executor with a wrapper
	 * that checks and decodes the reply before queuing the caller's callback.
	 */
	private static void postWithDefaults(String url,
			HashMap<String, Object> params, boolean useSecondaryConfig,
			final boolean requireEncryptedResponse,
			final ResponseCallback callback, boolean showLoading) {
		// Lets getServerTime pass null; the new map then carries only the defaults added below.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		// A new token per request, captured by the wrapper so the reply's echo can be checked.
		final String randomToken = timestampToken();
		params.put("_random_token_2", randomToken);
		// Values the caller put for user_id and passw win. The profile values are added only when
		// GameContext.profile is not null.
		if (!params.containsKey("user_id")) {
			Profile profile = GameContext.profile;
			if (profile != null) {
				params.put("user_id", profile.getUserId());
			}
		}
		if (!params.containsKey("passw")) {
			Profile profile = GameContext.profile;
			if (profile != null) {
				params.put("passw", profile.getPassword());
			}
		}
		// Internal data version, code version and app version code joined by underscores: 12, 263
		// and 45 give "12_263_45".
		String versionCode = Integer.toString(C.INTERNAL_DYNAMIC_DATA_VERSION)
				+ "_" + Integer.toString(C.GAME_CODE_VERSION) + "_"
				+ Integer.toString(GameContext.runSpecific.app_versionCode);
		// Each default below is added only when the key is absent, so a method can supply its own
		// packageid, platform and the rest.
		if (!params.containsKey("packageid")) {
			params.put("packageid", GameContext.runSpecific.getPackageName());
		}
		if (!params.containsKey("platform")) {
			params.put("platform", GameContext.runSpecific.platform.name);
		}
		if (!params.containsKey("versionCode")) {
			params.put("versionCode", versionCode);
		}
		if (!params.containsKey("versioName")) {
			params.put("versioName",
					GameContext.runSpecific.getApplicationVersion());
		}
		if (!params.containsKey("android_signature_hash")) {
			params.put("android_signature_hash",
					GameContext.runSpecific.getAndroidSignature());
		}
		if (!params.containsKey("sig_hash")) {
			params.put("sig_hash",
					GameContext.runSpecific.getInstallerPackageName());
		}
		if (!params.containsKey("sig_hash2")) {
			params.put("sig_hash2", GameContext.runSpecific.getHashKey());
		}

		// Stays null when callback is null, and the request then goes to HttpClient with no
		// handler.
		ResponseCallback responseHandler = null;
		LoadingScene loadingScene;
		// Built here so the wrapper can capture it; it is pushed only after the wrapper exists.
		if (showLoading) {
			loadingScene = new LoadingScene(GameContext.texts.connecting);
		} else {
			loadingScene = null;
		}
		if (callback != null) {
			final LoadingScene sceneToClose = loadingScene;
			responseHandler = new ResponseCallback(GameContext.codeExecutor) {

				@Override
				protected void run() {
					JScene scene = sceneToClose;
					if (scene != null) {
						scene.closeScene();
					}
					// The raw HTTP code is recorded before decoding can turn the request into a
					// failure, so callers can still read it.
					latest_responseCode = responseCode;
					if (response != null) {
						// encrypted responses start with "#$%_" and must echo the random token
						if (response.startsWith("#$%_")) {
							// Steps: drop the 4-character prefix, xor the cached token with the
							// timestamp token to get the key, xor the body with that key, then
							// require the result to start with the timestamp token and remove it.
							response = response.substring(4);
							String key = CryptoUtils.xorStringNormal(
									ServerRequests.getCachedServerToken(),
									randomToken, true);
							response = CryptoUtils.xorStringNormal(response,
									key, false);
							if (response.startsWith(randomToken)) {
								response = response.substring(randomToken
										.length());
							} else {
								// A failed echo check reaches the caller as requestSuccess false
								// with a null response, while responseCode keeps the HTTP status.
								requestSuccess = false;
								response = null;
							}
						} else if (requireEncryptedResponse) {
							requestSuccess = false;
							response = null;
						}
					}
					// The caller receives the decoded body, with latest_responseCode copied across
					// before queuing.
					callback.set(requestSuccess, responseCode, response);
					callback.setLatestResponseCode(latest_responseCode);
					callback.addToExecutor();
				}
			};
		}
		// No scene is pushed without a callback, since there would be no wrapper to close it.
		if (showLoading && callback != null) {
			GameContext.sceneManager.pushScene(loadingScene);
		}
		// useSecondaryConfig picks defaultRequestConfig2; otherwise fallbackRequestConfig. Both
		// are null before initCryptoKey runs.
		HttpClient.post(GameContext.backgroundExecutor, url, params,
				useSecondaryConfig ? defaultRequestConfig2 : fallbackRequestConfig,
				responseHandler);
	}

	// -----------------------------------------------------------------------------------------
	// MARK: Guild
	// -----------------------------------------------------------------------------------------

	public static void manageGuildMember(String what, Integer membershipId,
			ResponseCallback callback) {
		// Shared by kickMember, leaveGuild and promoteMember: what names the action and
		// membershipId the member record.
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("what", what);
		params.put("membership_id", membershipId);

		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor,
					"http://localhost/guild/guild_members_manage.php", params,
					callback);
		} else {
			postWithOptions(GameContext.runSpecific.http_api_prefix
					+ "guild_members_manage.php", params, false, true, callback);
		}
	}

	/**
	 * Answers a guild join request: approve goes out as 1/0, and donateHero is sent even when it
	 * is an empty string.
	 */
	public static void manageRequest(Integer requestId, Integer guildId,
			Integer userId, String donateHero, boolean approve,
			ResponseCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("guild_id", guildId);
		params.put("user_id", userId);
		params.put("passw", GameContext.profile.getPassword());
		params.put("request_id", requestId);
		params.put("approve", approve ? 1 : 0);
		params.put("donate_hero", donateHero);

		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor,
					"http://localhost/guild/manage_guild_request.php", params,
					callback);
		} else {
			postWithOptions(GameContext.runSpecific.http_api_prefix
					+ "manage_guild_request.php", params, false, true, callback);
		}
	}

	/**
	 * Fetches the minesweeper leaderboard with the user's id, password and name.
	 */
	public static void minesweeperGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "minesweeper_get_top.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Submits a minesweeper result; humanWin and level are sent as given, with no range check.
	 */
	public static void minesweeperGameSubmitScore(ResponseCallback callback,
			int humanWin, int level) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "minesweeper_submit_score.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		params.put("humanWin", humanWin);
		params.put("level", level);

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Fetches the current stick-fight top. No lastweek key is sent, which tells it apart from the
	 * last-week call on the same script.
	 */
	public static void minigameStickFightGetCurrentTop(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "minigame_stickfight_get_top.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Same script and fields as the current top, plus lastweek 1.
	 */
	public static void minigameStickFightGetLastWeekTop(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "minigame_stickfight_get_top.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("lastweek", 1);

		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Submits a stick-fight score as a long, with a loading scene.
	 */
	public static void minigameStickFightUpdateScore(long score,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "minigame_stickfight_update_score.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("score", score);

		postWithDefaults(url, params, false, true, callback, true);
	}

	// -----------------------------------------------------------------------------------------
	// MARK: Notification
	// -----------------------------------------------------------------------------------------

	private static HttpClient.HttpResponse buildRequest(String url,
			HashMap<String, Object> params) {
		// Blocking post with the option set without an explicit timeout and a plain reply
		// accepted.
		return postPrepared(url, params, false, false);
	}

	/**
	 * Reports the current hero and the profile's heroes collection. The collection object goes
	 * into the map as-is, and HttpClient decides how it is written.
	 */
	public static void notifyBHero(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "notifybighero.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		params.put("hero", GameContext.profile.hero);
		params.put("heroes", GameContext.profile.heroes);

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Sends a report with the device id, android id and app version along with the user fields.
	 */
	public static void notifyFullcard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "notify_fullcard.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		params.put("deviceid", GameContext.runSpecific.getDeviceId());
		params.put("androidid", GameContext.runSpecific.getAndroidId());
		params.put("appversion", GameContext.runSpecific.getApplicationVersion());

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Sends the creation time given and a count under numberoflich, with the user fields.
	 */
	public static void notifyLich(ResponseCallback callback, long pTimeCreate,
			int lich) {
		String url = GameContext.runSpecific.http_api_prefix + "notifylich.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		params.put("ptimecreate", pTimeCreate);
		params.put("numberoflich", lich);

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Sends two usage counts and, where the data exists, endless campaign and team progress.
	 */
	public static void notifyLogisEmpty(int heroesItemVipUsage,
			int heroesItemUsage, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "notifylogisempty2.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		params.put("heroesitemvip_source", heroesItemVipUsage);
		params.put("heroesitem_source", heroesItemUsage);

		// Only region "1" of the endless campaign map is read. Each link is checked, so any null
		// one leaves current_endlessCampaign out.
		if (GameContext.profile.endlessCampaignData != null
				&& GameContext.profile.endlessCampaignData.regionsMap != null
				&& GameContext.profile.endlessCampaignData.regionsMap.get(Integer
						.toString(1)) != null) {
			params.put("current_endlessCampaign",
					GameContext.profile.endlessCampaignData.regionsMap
							.get(Integer.toString(1)).CurrentProgress.get());
		}

		// Both maximum values come from gameState.endlessVariable, which is checked once for each
		// key.
		if (GameContext.gameState.endlessVariable != null) {
			params.put("max_endlessCampaign",
					GameContext.gameState.endlessVariable.highest_level_endlesscamp);
		}

		// The current endless team level is read through CurrentLevel2.get().
		if (GameContext.profile.endlessTeamVsUserData != null) {
			params.put("current_endlessTeam",
					GameContext.profile.endlessTeamVsUserData.CurrentLevel2
							.get());
		}

		if (GameContext.gameState.endlessVariable != null) {
			params.put("max_endlessTeam",
					GameContext.gameState.endlessVariable.highest_level_endlessteam);
		}

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Sends exactly one of three groups, chosen in order, plus the order count and profile age.
	 */
	public static void notifyNumberOfHeroes(ResponseCallback callback,
			int nEw069, int nEe069, int nEwa069, int nEa069, int nEw070,
			int nEwa070,
			int writeNcrh, String writeCrh, int validEa067, int validEe067,
			int validEw067, int validEaa068, int validEwa068) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "notify_numberofheroes.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		params.put("savecount", GameContext.profile.getSavedCount());

		params.put("deviceid", GameContext.runSpecific.getDeviceId());
		params.put("androidid", GameContext.runSpecific.getAndroidId());
		params.put("appversion", GameContext.runSpecific.getApplicationVersion());

		// Example: validEa067 4, validEaa068 9 and every n count 0 fail this test, and with
		// writeNcrh 2 the ncrh branch runs. validEa067 5 alone is enough to send the full item
		// block.
		if (nEw070 > 0 || nEw069 > 0 || nEe069 > 0 || nEwa069 > 0
				|| nEa069 > 0 || nEwa070 > 0 || validEa067 >= 5
				|| validEe067 >= 5 || validEw067 >= 5 || validEaa068 >= 10
				|| validEwa068 >= 10) {
			params.put("ew070", nEw070);

			params.put("ew069", nEw069);
			params.put("ee069", nEe069);
			params.put("ewa069", nEwa069);
			params.put("ea069", nEa069);

			params.put("ewa070", nEwa070);

			// The item block sends the profile's own item counts, not the valid counts passed in.
			int ea067Amount = GameContext.profile.getItemCount("ea067");
			int ee067Amount = GameContext.profile.getItemCount("ee067");
			int ew067Amount = GameContext.profile.getItemCount("ew067");
			params.put("ea067", ea067Amount);
			params.put("ee067", ee067Amount);
			params.put("ew067", ew067Amount);
			int eaa068Amount = GameContext.profile.getItemCount("eaa068");
			int ewa068Amount = GameContext.profile.getItemCount("ewa068");
			params.put("eaa068", eaa068Amount);
			params.put("ewa068", ewa068Amount);
			params.put("ewa067", GameContext.profile.getItemCount("ewa067"));
			params.put("eea067", GameContext.profile.getItemCount("eea067"));
			params.put("eaa067", GameContext.profile.getItemCount("eaa067"));
			params.put("ew066", GameContext.profile.getItemCount("ew066"));
			params.put("ew065", GameContext.profile.getItemCount("ew065"));
			params.put("ew064", GameContext.profile.getItemCount("ew064"));
			params.put("ee066", GameContext.profile.getItemCount("ee066"));
			params.put("ee065", GameContext.profile.getItemCount("ee065"));
			params.put("ee064", GameContext.profile.getItemCount("ee064"));
			params.put("ea066", GameContext.profile.getItemCount("ea066"));
			params.put("ea065", GameContext.profile.getItemCount("ea065"));
			params.put("ea064", GameContext.profile.getItemCount("ea064"));
			params.put("ew063", GameContext.profile.getItemCount("ew063"));
			params.put("ew062", GameContext.profile.getItemCount("ew062"));
			params.put("ew061", GameContext.profile.getItemCount("ew061"));
			params.put("ew060", GameContext.profile.getItemCount("ew060"));
			params.put("ee063", GameContext.profile.getItemCount("ee063"));
			params.put("ee062", GameContext.profile.getItemCount("ee062"));
			params.put("ee061", GameContext.profile.getItemCount("ee061"));
			params.put("ee060", GameContext.profile.getItemCount("ee060"));
			params.put("ea063", GameContext.profile.getItemCount("ea063"));
			params.put("ea062", GameContext.profile.getItemCount("ea062"));
			params.put("ea061", GameContext.profile.getItemCount("ea061"));
			params.put("ea060", GameContext.profile.getItemCount("ea060"));
		} else if (writeNcrh > 0) {
			// The crh string is sent as given alongside its count.
			params.put("ncrh", writeNcrh);
			params.put("crh", writeCrh);
		} else {
			// Used when neither group applies: only the VIP heroes points are sent.
			params.put("nheroes", GameContext.profile.getVIPHeroesPoints());
		}

		// norder and page are sent whichever branch ran.
		params.put("norder", GameContext.profile.totalOfOrder());
		params.put("page", GameContext.profile.getProfileAge());

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Sends the profile's currency totals with four caller values: percent, spincount, v2 and
	 * percent2.
	 */
	public static void notifyResourcesTooMuch(ResponseCallback callback,
			int reserve1, int reserve2, int reserve3, int reserve4) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "notify_toomuchresource.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		params.put("norder", GameContext.profile.totalOfOrder());
		params.put("nheroes", GameContext.profile.getVIPHeroesPoints());
		params.put("page", GameContext.profile.getProfileAge());

		params.put("gem", GameContext.profile.gems.get());
		params.put("gaPoint", GameContext.profile.gaPoint.get());
		params.put("pvPoint", GameContext.profile.pvPoint.get());
		params.put("nwCoin", GameContext.profile.nwCoin.get());
		params.put("stella", GameContext.profile.stella.get());
		// paidwheel is always 0 in this request.
		params.put("paidwheel", 0);

		params.put("percent", reserve1);
		params.put("spincount", reserve2);
		params.put("v2", reserve3);
		params.put("percent2", reserve4);

		postWithDefaults(url, params, false, true, callback, false);
	}

	public static void notifyfastpurchase(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "notifyfastpurchase.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Short form: passes zeros and a null id list for the ten trailing values, so none of those
	 * keys are sent.
	 */
	public static void notifyhckiap(ResponseCallback callback, String orderId,
			String originalOrderId, String id2, String currency, int priceCent,
			String itemId, boolean hasDuplicateOrder, String orderIdDup,
			int bigpack, String packid, int packv, int icweetyItemPoint,
			int icweetyHeroesPoint) {
		notifyhckiap(callback, orderId, originalOrderId, id2, currency, priceCent, itemId, hasDuplicateOrder,
				orderIdDup, bigpack, packid, packv, icweetyItemPoint, icweetyHeroesPoint, 0, 0, 0, 0, null, 0, 0, 0, 0, 0);
	}

	/**
	 * The home screen's item checks fill the last ten slots: fragments of crh082, crh081 and
	 * crh084 still held with the spins that should have given them, the vip heroes used (count
	 * and ids) and the four Christmas 2026 items. Only the non-zero ones are sent.
	 */
	public static void notifyhckiap(ResponseCallback callback, String orderId,
			String originalOrderId, String id2, String currency, int priceCent,
			String itemId, boolean hasDuplicateOrder, String orderIdDup,
			int bigpack, String packid, int packv, int icweetyItemPoint,
			int icweetyHeroesPoint, int crh082Left, int pv26Spins, int crh081Left, int vipHeroesUsed,
			String vipHeroes, int crh084Left, int ex20261, int ex20262, int ex20263, int ex20264) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "notifyhckiap.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());

		params.put("deviceid", GameContext.runSpecific.getDeviceId());
		params.put("androidid", GameContext.runSpecific.getAndroidId());
		params.put("appversion", GameContext.runSpecific.getApplicationVersion());

		// Only the first matching branch sends its fields: bigpack, then orderId, itemId, a
		// duplicate order, then changed points. Example: bigpack 1 with an orderId sends bigpack,
		// packid, packv and orderid, but not originalid or id2.
		if (bigpack > 0) {
			params.put("bigpack", 1);
			params.put("packid", packid);
			params.put("packv", packv);
			params.put("orderid", orderId);
		} else if (orderId != null) {
			params.put("orderid", orderId);
			params.put("originalid", originalOrderId);
			params.put("id2", id2);
		} else if (itemId != null) {
			params.put("currency", currency);
			params.put("price", priceCent);
			params.put("itemid", itemId);
		} else if (hasDuplicateOrder) {
			params.put("dubplicateorderid", 1); // (sic)
			params.put("orderiddup", orderIdDup);
		} else if (icweetyItemPoint != 0 || icweetyHeroesPoint != 0) {
			params.put("itemchanged", icweetyItemPoint);
			params.put("herohanged", icweetyHeroesPoint);
		}
		// keys and values are matched by index, so both arrays must keep the same order and
		// length. Example: crh081Left 3 with every other value 0 sends only crh081=3.
		String[] keys = { "crh082", "spincount_pv26", "crh081", "vipheroes", "crh084", "ex20261", "ex20262", "ex20263", "ex20264" };
		int[] values = { crh082Left, pv26Spins, crh081Left, vipHeroesUsed, crh084Left, ex20261, ex20262, ex20263, ex20264 };
		for (int i = 0; i < keys.length; i++) {
			if (values[i] != 0) params.put(keys[i], values[i]);
		}
		// The id list is sent whenever it is not null, even when vipHeroesUsed is 0.
		if (vipHeroes != null) params.put("vipheroes_ids", vipHeroes);

		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Sends the player's heroes, joined into one string, with the number of orders the profile
	 * holds.
	 */
	public static void logheroes(ResponseCallback callback, String heroes, int totalOfOrder) {
		String url = GameContext.runSpecific.http_api_prefix + "logheroes.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		params.put("heroes", heroes);
		params.put("totalorder", totalOfOrder);
		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * Sends four timing values, t1 to t4, as longs with the device id, android id and app version.
	 */
	public static void notifyhckspd(ResponseCallback callback, long t1, long t2, long t3, long t4) {
		final String url = GameContext.runSpecific.http_api_prefix + "notifyhckspd2.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("username", GameContext.profile.getUserName());
		params.put("deviceid", GameContext.runSpecific.getDeviceId());
		params.put("androidid", GameContext.runSpecific.getAndroidId());
		params.put("appversion", GameContext.runSpecific.getApplicationVersion());
		params.put("t1", t1);
		params.put("t2", t2);
		params.put("t3", t3);
		params.put("t4", t4);
		postWithDefaults(url, params, false, true, callback, false);
	}

	/**
	 * A ResponseHandler is passed where postWithDefaults expects a ResponseCallback. No relaunch
	 * or key is put, and a loading scene is shown.
	 */
	public static void nwClaimPoint(ResponseHandler callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_claim_point.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Fetches nw history with the user fields only and a loading scene.
	 */
	public static void nwGetHistory(ResponseHandler callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_get_history.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Fetches nw info; the map shape and flags match nwGetHistory.
	 */
	public static void nwGetInfo(ResponseCallback callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_get_info.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}
	
	/**
	 * Unlike the other nw calls, this one sends relaunch and key, identifies the user as
	 * user_id_to_get_place, and shows no loading scene.
	 */
	public static void nwGetTop(ResponseCallback callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_get_top.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id_to_get_place", GameContext.profile.getUserId());
		postWithOptions(url, params, false, true, callback);
	}

	/**
	 * The defender id comes from the opponent details. postWithDefaults adds user_id because only
	 * the role-specific id is put.
	 */
	public static void nwInformAttack(ResponseHandler callback, NwSearchOpponentsHttp.NwOpponentDetailsHttp user) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_inform_attack.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("defender_user_id", user.user_id);
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Reports a lost nw battle without a caller callback, using the 120-second option set and an
	 * encrypted reply.
	 */
	public static void nwInformLose(NwSearchOpponentsHttp.NwOpponentDetailsHttp user, float duration) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_inform_lose.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("defender_user_id", user.user_id);
		// The change id is read at call time and zeroed when any reply comes back.
		params.put("change_id", GameContext.gameState.nwChangeId);
		params.put("battle_duration", duration);
		postWithOptions(url, params, true, true, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				// reset change id
				GameContext.gameState.nwChangeId = 0;
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					Log2.info("sent lose house to server, response: ", response);
				} else {
					Log2.warning("can not sent lose house to server");
				}
			}
		});
	}

	/**
	 * Reports a won nw battle with the current nwChangeId, the duration and a loading scene.
	 */
	public static void nwInformWin(ResponseHandler callback, NwSearchOpponentsHttp.NwOpponentDetailsHttp user, float duration) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_inform_win.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("defender_user_id", user.user_id);
		params.put("change_id", GameContext.gameState.nwChangeId);
		params.put("battle_duration", duration);
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Asks for nw opponents with the user fields only and a loading scene.
	 */
	public static void nwSearchOpponent(ResponseHandler callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_search_opponents.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Uploads the profile's nw data as JSON, with its defense mode and the user name as separate
	 * keys.
	 */
	public static void nwUpdateInfo(ResponseHandler callback) {
		NwUserData details = GameContext.profile.nwData;
		final String url = GameContext.runSpecific.http_api_prefix + "nw_update_info.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		// details must not be null: toJson is called on it directly.
		params.put("details", details.toJson());
		params.put("defense_mode", details.defenseMode);
		params.put("user_name", GameContext.profile.getUserName());
		postWithDefaults(url, params, false, true, callback, true);
	}

	/**
	 * Blocking counterpart of postWithDefaults, used by buildRequest and getServerTimeNow. It adds
	 * the same defaults, posts with HttpClient.postNow and checks the reply in place.
	 */
	private static HttpClient.HttpResponse postPrepared(String url, HashMap<String, Object> params,
			boolean useDefaultRequestConfig, boolean requiredSuccessServerToken) {
		// A null map is replaced, so callers can pass null and still get the defaults.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		// Kept so the echoed prefix of an encrypted reply can be checked, as in the asynchronous
		// path.
		String nextServerToken = timestampToken();
		// put new random token here
		params.put("_random_token_2", nextServerToken);

		// Caller-supplied user_id and passw win over the profile values.
		if (!params.containsKey("user_id") && GameContext.profile != null) {
			params.put("user_id", GameContext.profile.getUserId());
		}
		if (!params.containsKey("passw") && GameContext.profile != null) {
			params.put("passw", GameContext.profile.getPassword());
		}
		// Same version string as postWithDefaults: for example "12_263_45".
		String versionCode = Integer.toString(C.INTERNAL_DYNAMIC_DATA_VERSION) + "_" + Integer.toString(C.GAME_CODE_VERSION) + "_"
				+ Integer.toString(GameContext.runSpecific.app_versionCode);
		// manual parameter can override these parameter
		if (!params.containsKey("packageid")) {
			params.put("packageid", GameContext.runSpecific.getPackageName());
		}
		if (!params.containsKey("platform")) {
			params.put("platform", GameContext.runSpecific.platform.name);
		}
		if (!params.containsKey("versionCode")) {
			params.put("versionCode", versionCode);
		}
		if (!params.containsKey("versioName")) {
			params.put("versioName", GameContext.runSpecific.getApplicationVersion());
		}
		if (!params.containsKey("android_signature_hash")) {
			params.put("android_signature_hash", GameContext.runSpecific.getAndroidSignature());
		}
		if (!params.containsKey("sig_hash")) {
			params.put("sig_hash", GameContext.runSpecific.getInstallerPackageName());
		}
		if (!params.containsKey("sig_hash2")) {
			params.put("sig_hash2", GameContext.runSpecific.getHashKey());
		}
		// useDefaultRequestConfig picks defaultRequestConfig2 with its 120-second timeout;
		// otherwise fallbackRequestConfig.
		HttpClient.HttpResponse response = HttpClient.postNow(url, params, useDefaultRequestConfig ? defaultRequestConfig2 : fallbackRequestConfig);

		// ----------- Logic for post action ------------------
		// check response token
		boolean invalid = false;
		if (response.response != null) {
			if (response.response.startsWith("#$%_")) {
				String encodedResponse = response.response.substring(4);
				// decode with the key derived from the cached server token
				String recentServerToken = CryptoUtils.xorStringNormal(cachedServerToken, nextServerToken, true);
				// Xor with the derived key gives the token followed by the body.
				String decodedResponse = CryptoUtils.xorStringNormal(encodedResponse, recentServerToken, false);
				// An echo that does not match marks the reply as one that cannot be verified.
				if (!decodedResponse.startsWith(nextServerToken)) {
					invalid = true;
				} else {
					String normalResponse = decodedResponse.substring(nextServerToken.length());
					// A verified reply is rebuilt with the decoded body, keeping the received
					// success flag and code.
					response = new HttpClient.HttpResponse(response.requestSuccess, response.responseCode, normalResponse);
				}
			} else if (requiredSuccessServerToken) {
				// A plain reply is rejected only when requiredSuccessServerToken is true.
				invalid = true;
			}
		}
		// Unlike the asynchronous path, a reply that fails these checks also loses its HTTP code,
		// which becomes 0.
		if (invalid) {
			// response could not be verified
			response = new HttpClient.HttpResponse(false, 0, null);
		}
		// ----------- End Logic for post action ------------------
		return response;
	}
	
	/**
	 * Logs a mobile card payment to a separately configured endpoint. The outcome is only logged,
	 * and a failure also fires an analytics event.
	 */
	public static void paidLogWithMobileCard(String transactionId, String pin, String serial, String carrier, float cash, int gold, int gems) {
		final String http_paid_log_with_mobile_card = GameContext.runSpecific.http_paid_log_with_mobile_card;
		// With no endpoint configured nothing is sent, and a warning is logged.
		if (http_paid_log_with_mobile_card != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("relaunch", GameContext.runSpecific.relaunch);
			params.put("key", GameContext.config.clientToken);
			params.put("transaction_id", transactionId);
			params.put("pin", pin);
			params.put("serial", serial);
			params.put("carrier", carrier);
			params.put("cash", cash);
			params.put("gold", gold);
			params.put("gems", gems);
			params.put("user_id", GameContext.profile.getUserId());
			params.put("user_pass_token", GameContext.profile.getUserPassToken());
			params.put("current_campaign_level", GameContext.profile.campaignLastUnlockedLevel);
			// postSimple accepts a plain reply.
			postSimple(http_paid_log_with_mobile_card, params, new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == 200) {
						Log2.debug("paid with mobile card log result: ", response);
					} else {
						Log2.warning("can not log paid with mobile card");
						// The analytics event records failures only; successes are only logged.
						AnalyticsEvents.paidLogWithMobileCardFailed();
					}
				}
			});
		} else {
			Log2.warning("null http to log paid with mobile card");
		}
	}
	
	/**
	 * Logs a normal store payment. The order is added to the profile's order list before any
	 * request, so it is kept locally whatever the server answers.
	 */
	public static void paidLogWithNormal(String orderId, String packId, int gold, int gems) {
		String productid = GameContext.runSpecific.getProductidFromigameID(packId);
		String packageid = GameContext.runSpecific.getPackageName();
		String appversion = GameContext.runSpecific.getApplicationVersion();
		// The OrderInfo stores the order id, app version and a short pack id from
		// getShortPackidFromRealPackid.
		OrderInfo order = new OrderInfo();
		order.packid = GameFlowUtils.getShortPackidFromRealPackid(packageid);
		order.orderid = orderId;
		order.appversion = appversion;
		GameContext.profile.orderlist.add(order);
		final String url = GameContext.runSpecific.http_api_prefix + "paid_with_normal_v2.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		// A null order id is sent as "none".
		params.put("order_id", orderId != null ? orderId : "none");
		params.put("pack_id", packId);
		params.put("gold", gold);
		params.put("gems", gems);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("device_id", GameContext.runSpecific.getDeviceId());
		params.put("android_id", GameContext.runSpecific.getAndroidId());
		params.put("current_campaign_level", GameContext.profile.campaignLastUnlockedLevel);
		params.put("application_version", appversion);
		// The APK checksum is sent only when the build flag is on.
		if (C.CALC_AND_USE_ANDROID_APK_CHECKSUM) {
			params.put("android_apk_checksum", GameContext.runSpecific.getAndroidApkChecksum());
		}
		if (GameContext.runSpecific.isSiCorrect()) {
			params.put("issigcorrect", 1);
		} else {
			params.put("issigcorrect", 0);
		}
		if (GameContext.runSpecific.isUsingModVersion()) {
			params.put("ismod", 1);
		} else {
			params.put("ismod", 0);
		}
		params.put("productid", productid);
		// packageid is put here, so postWithDefaults keeps this value.
		params.put("packageid", packageid);
		params.put("platform", GameContext.runSpecific.platform.name);
		// A plain reply is accepted; a failure fires an analytics event.
		postSimple(url, params, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == 200) {
					Log2.debug("paid with normal log result: ", response);
				} else {
					Log2.warning("can not log paid with normal");
					AnalyticsEvents.paidLogWithNormalFailed();
				}
			}
		});
	}

	/**
	 * Reports a paid special offer. The reply is only logged, at info level either way.
	 */
	public static void paidSpecialOffer(final String specialOffer) {
		final String url = GameContext.runSpecific.http_api_prefix + "paid_special_offer.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("source_id", GameContext.runSpecific.store.sourceId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("special_offer", specialOffer);
		postSimple(url, params, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == 200) {
					Log2.info("paid special offer result: ", response);
				} else {
					Log2.info("can not log to server about paid special offer");
				}
			}
		});
	}

	/**
	 * Pays with a mobile card through a separately configured endpoint. With no URL only a warning
	 * is logged and callback is never called.
	 */
	public static void payWithMobileCard(boolean isCardTypeOne, String pinCard, String serialCard, String typeCard, ResponseCallback callback) {
		final String http_pay_with_mobile_card = GameContext.runSpecific.http_pay_with_mobile_card;
		if (http_pay_with_mobile_card != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("relaunch", GameContext.runSpecific.relaunch);
			// Card type 1 when isCardTypeOne is true, otherwise 2.
			params.put("type", isCardTypeOne ? 1 : 2);
			params.put("pin_card", pinCard);
			params.put("serial_card", serialCard);
			params.put("type_card", typeCard);
			params.put("user_id", GameContext.profile.getUserId());
			params.put("user_pass_token", GameContext.profile.getUserPassToken());
			params.put("username", GameContext.profile.getUserName());
			params.put("server_id", 1);
			// transaction_id joins the user id and the current millisecond clock.
			params.put("transaction_id", TextFormat.appendTmp(GameContext.profile.getUserId(), System.currentTimeMillis()));

			// request signature: md5 of salt + card data + user name
			{
				// MD5 of a constant salt, then pin, serial, card type and user name in that order;
				// changing the order changes the signature.
				String before = "SIGNATURE_SALT_PLACEHOLDER" + pinCard + serialCard + typeCard + GameContext.profile.getUserName();
				String after = CryptoUtils.md5(before);
				Log2.debug("md5ed: ", after);
				params.put("signature", after);
			}
			// postSimple accepts a plain reply.
			postSimple(http_pay_with_mobile_card, params, callback);
		} else {
			Log2.warning("null http to pay with mobile card");
		}
	}
	
	/**
	 * Signal 2, sent when a session ends.
	 */
	public static void pingEnd(HttpPingHandler handler) {
		pingServer(2, handler);
	}

	/**
	 * Signal 0, the regular heartbeat.
	 */
	public static void pingNormal(HttpPingHandler handler) {
		pingServer(0, handler);
	}

	/**
	 * Signal 1, sent when a session starts.
	 */
	public static void pingStart(HttpPingHandler handler) {
		pingServer(1, handler);
	}

	/**
	 * manageGuildMember with the action "promote".
	 */
	public static void promoteMember(Integer userId, ResponseCallback callback) {
		manageGuildMember("promote", userId, callback);
	}

	/**
	 * Creates an account through user.php with func user_create. It sends device data, currency
	 * totals, version strings and the zipped profile data.
	 */
	public static void register(String userName, String passw, ResponseCallback callback) {
		GameConfig2 opt = GameContext.runSpecific;
		Profile profile = GameContext.profile;
		final String url = GameContext.runSpecific.http_api_prefix + "user.php";
		final String appversion = opt.getApplicationVersion();
		// app_versionCode is filled in first when it is still 0, so the versionCode string below
		// uses the real value.
		if (GameContext.runSpecific.app_versionCode == 0) {
			GameContext.runSpecific.app_versionCode = GameContext.runSpecific.getVersionCode();
		}
		String versionCode = Integer.toString(C.INTERNAL_DYNAMIC_DATA_VERSION) + "_" + Integer.toString(C.GAME_CODE_VERSION) + "_"
				+ Integer.toString(GameContext.runSpecific.app_versionCode);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("func", "user_create");
		params.put("user_name", userName);
		params.put("password", passw);
		// email is always "none".
		params.put("email", "none");
		params.put("phone_model", opt.getDeviceModel());
		params.put("os_name", opt.getOsName());
		params.put("os_version", opt.getOsVersion());
		params.put("source_id", opt.store.sourceId);
		params.put("device_id", opt.getDeviceId());
		params.put("sim_serial", opt.getSimSerial());
		params.put("android_id", opt.getAndroidId());
		params.put("android_advertising_id", opt.getAndroidAdvertisingId());
		params.put("total_gem_used", profile.usedGems);
		params.put("total_gem_current", profile.gems.get());
		params.put("total_gold_used", profile.usedGold);
		params.put("total_gold_current", profile.gold.get());
		params.put("total_fang_used", GameContext.profile.usedTickets);
		params.put("total_fang_current", GameContext.profile.tickets.get());
		params.put("total_rook_used", GameContext.profile.usedAdPoint);
		params.put("total_rook_current", GameContext.profile.adPoint.get());
		params.put("total_stella_used", GameContext.profile.usedStella);
		params.put("total_stella_current", GameContext.profile.stella.get());
		params.put("total_stella_used_new", GameContext.profile.usedStellaNew);
		params.put("total_stella_refunded", GameContext.profile.refundedStella);
		params.put("versionCode", versionCode);
		params.put("versioName", appversion);
		params.put("PGSUserID", GameContext.profile.PGSUserID);
		params.put("PGSUserDisplayName", GameContext.profile.PGSUserDisplayName);
		params.put("lang", opt.getLanguageCode());
		params.put("path", opt.getInstalledPath());
		params.put("UUID", GameContext.profile.UUID);
		params.put("FID", GameContext.profile.FID);
		params.put("AppsetID", GameContext.profile.AppsetID);

		// APK signature hash
		params.put("android_signature_hash", GameContext.runSpecific.getAndroidSignature());

		// APK package name
		params.put("packageid", GameContext.runSpecific.getPackageName());

		// Signature check and mod version check
		if (GameContext.runSpecific.isSiCorrect()) {
			params.put("issigcorrect", 1);
		} else {
			params.put("issigcorrect", 0);
		}
		if (GameContext.runSpecific.isUsingModVersion()) {
			params.put("ismod", 1);
		} else {
			params.put("ismod", 0);
		}
		params.put("platform", GameContext.runSpecific.platform.name);

		// The profile data string is zipped before it is sent.
		params.put("config", ZipUtils.zipString(GameContext.profileSaver.getDataString()));
		// The 120-second option set, an encrypted reply required, and a loading scene shown.
		postWithDefaults(url, params, true, true, callback, true);
	}

	/**
	 * Asks to join a guild; description is sent under donate_hero.
	 */
	public static void requestJoinGuild(Integer guildId, String description, ResponseCallback callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("user_pass_token", GameContext.profile.getUserPassToken());
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		Log2.info("UserID:", GameContext.profile.getUserId());
		params.put("guild_id", guildId);
		params.put("donate_hero", description);
		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/request_join_guild.php", params, callback);
		} else {
			postWithOptions(GameContext.runSpecific.http_api_prefix + "request_join_guild.php", params, false, true, callback);
		}
	}
	
	/**
	 * Fetches server_token.php with a GET that takes no map and no options, and derives
	 * GameContext.config.clientToken from it through mixChars. Only requests built after the reply
	 * arrives use the new key.
	 */
	public static void retrieveServerToken() {
		// In DEV fake-token mode a constant string goes through mixChars instead, and no request
		// is made.
		if (C.DEV_USE_FAKE_SERVER_TOKEN) {
			GameContext.config.clientToken = mixChars("EjZGcAMU");
		} else {
			final String url = GameContext.runSpecific.http_api_prefix + "server_token.php";
			HttpClient.get(GameContext.backgroundExecutor, url, new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == HttpStatus.SC_OK) {
						try {
							ServerTokenHttp result = fromJson(ServerTokenHttp.class, response);
							// A null or non-zero errorcode is shown as a toast and leaves
							// clientToken unchanged.
							if (result.errorcode != null && result.errorcode == 0) {
								String serverToken = result.server_token;
								// The client token is never the server token itself but its
								// mixChars result.
								GameContext.config.clientToken = mixChars(serverToken);
							} else {
								UiUtils.showToast("Get server token error code: ", result.errorcode);
							}
						} catch (Exception e) {
							Log2.error("parese server token error", e);
						}
					} else {
						Log2.warning("can not get server token to calc client token");
					}
				}
			});
		}
	}

	/**
	 * Fetches the server copy of the profile and replaces the local one if it differs. onDone runs
	 * only when the loaded profile is the same instance as GameContext.profile. A failed request,
	 * a non-zero errorcode, a load failure or any exception is only logged, and onDone is skipped.
	 */
	public static void retrieveProfile(final boolean hadNetworkInternalError, final Runnable onDone) {
		// user.php with func user_get_profile and the full credential set.
		String url = GameContext.runSpecific.http_api_prefix + "user.php";

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("func", "user_get_profile");
		map.put("user_id", GameContext.profile.getUserId());
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		map.put("passw", GameContext.profile.getPassword());
		
		// Encrypted reply required; no loading scene.
		postWithOptions(url, map, false, true, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ProfileResultHttp result = fromJson(ProfileResultHttp.class, response);
						if (result.errorcode == 0) {
							// The profile arrives zipped and is unzipped before loading.
							String p = ZipUtils.unzipString(result.profile);
							// The second argument is false when the caller had a network internal
							// error. A false return leaves the current profile untouched.
							if (GameContext.profileSaver.loadFromString(p, !hadNetworkInternalError)) {
								// The saver now holds the loaded profile; it may be a new object
								// or the current one.
								Profile loadedProfile = GameContext.profileSaver.getData();
								// A password mismatch means the stored profile belongs to another
								// login, so local session state is wiped and the user is forced
								// out. onDone is not run on this path.
								if (!loadedProfile.getPassword().equals(GameContext.profile.getPassword())) {
									GameContext.gameState.raceRewardsToCheck = null;
									GameContext.gameState.autoGiftToCheck = null;
									GameContext.gameState.autoGiftsToCheck = null;
									GameContext.gameState.gotendlessvaiable = false;
									if (GameContext.gameState.endlessVariable != null) {
										GameContext.gameState.endlessVariable.reset();
									}
									// The reset runs after the per-field clears, and the game
									// client is closed without reconnecting, so nothing resumes
									// under the old account.
									GameContext.gameState.reset();
									GlobalDailyQuestScene.readyOnDate = null;
									GameContext.gameClient.closeWithoutReconnect();
									pingEnd(null);
									HeroUtils.renewAndRestart();
									// The config is cleared and then saved, so the persisted
									// config also loses the old profile's data.
									GameContext.config.clearProfileRelevantStuff();
									GameContext.configSaver.save();
									GameContext.runSpecific.cancelAllScheduledNotifications();
									// A user id of 0 and a null name are written to preferences as
									// the logged-out values.
									GameContext.runSpecific.setUserIdInPreferences(0);
									GameContext.runSpecific.setUserNameInPreferences(null);
									UiUtils.showMessageDialog(GameContext.translations.force_logout_title, GameContext.translations.force_logout_description, new Runnable() {
										@Override
										public void run() {
											GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.updateUrl);
											Gdx.app.exit();
										}
									});
								} else if (loadedProfile.highestGameCodeVersion > C.GAME_CODE_VERSION) {
									UiUtils.showMessageDialog(GameContext.translations.new_profile_in_old_version_title, GameContext.translations.new_profile_in_old_version_description, new Runnable() {
										@Override
										public void run() {
											GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.updateUrl);
											Gdx.app.exit();
										}
									});
								} else {
									// Instance comparison, not equals: any new object from the
									// saver counts as a newer profile, even if its contents match.
									if (GameContext.profile != loadedProfile) {
										GameContext.profile = loadedProfile;
										// This flag is set on the new profile after the swap, so
										// it never lands on the old instance.
										GameContext.profile.didForceUseProfileFromServer = true;
										// Before the home scene has been reached there is nothing
										// stale on screen, so the swap happens silently. After it,
										// the user must return to the main menu.
										if (HomeScene.hasReachItYet) {
											GameContext.topUi.superBar.hide();
											UiUtils.showMessageDialog(GameContext.translations.newer_profile_reload_to_menu_title, GameContext.translations.newer_profile_reload_to_menu_description, new Runnable() {
												@Override
												public void run() {
													GameContext.sceneManager.gotoScene(new MainMenuScene());
												}
											});
										}
									} else {
										// onDone runs only when the saver still holds the current
										// profile instance.
										if (onDone != null) onDone.run();
									}
								}
							} else {
								// A false return from loadFromString is only logged.
								Log2.warning("Error load profile from result");
							}
						} else {
							Log2.warning("Error retrive profile: ", result.errorcode);
						}
					} catch (Exception ex) {
						Log2.error("Error parsing retrive profile result", ex);
					}
				} else {
					Log2.info("Cannot request to retrive profile");
				}
			}
		});
	}

	/**
	 * Reports a robbery of another player's farm on an island. The robber fields come from the
	 * current profile.
	 */
	@SuppressWarnings("unused")
	public static void rob(int islandId, String islandName,
			int robbedUserId, String robbedUserName,
			String robbedHero, String robbedReward,
			ResponseCallback callback) {
		
		String url = GameContext.runSpecific.http_api_prefix + "rob.php";

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("island_id", islandId);
		map.put("robber_user_id", GameContext.profile.getUserId());
		map.put("robber_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("robber_user_name", GameContext.profile.getUserName());
		map.put("robber_hero", robbedHero);
		map.put("robbed_user_id", robbedUserId);
		map.put("robbed_user_name", robbedUserName);
		map.put("robbed_hero", robbedHero);
		map.put("robbed_reward", robbedReward);
		
		// The 120-second option set with an encrypted reply required.
		postWithOptions(url, map, true, true, callback);
	}

	/**
	 * The leaderboard and submit-score methods for the mini games share this shape. Each sends
	 * user id, password and username, and posts through postWithDefaults with the same flags.
	 */
	public static void runnerGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "runner_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		// No loading scene; the reply must be encrypted.
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * Submits a runner score with the user fields.
	 */
	public static void runnerGameSubmitScore(ResponseCallback callback,
			int score) {
		String url = GameContext.runSpecific.http_api_prefix + "runner_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		
		postWithDefaults(url, map, false, true, callback, false);
	}
	
	/**
	 * Searches guilds by text and returns up to 10 results.
	 */
	public static void searchGuild(String searchText,
			ResponseCallback callback) {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		map.put("search_text", searchText);
		// The number of search results is fixed at 10.
		map.put("num_result", 10);

		// Local mode posts straight through HttpClient on the background executor with a fixed
		// localhost path, bypassing postWithOptions.
		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/search_guild.php", map, callback);
		} else {
			String url = GameContext.runSpecific.http_api_prefix + "search_guild.php";
			postWithOptions(url, map, false, true, callback);
		}
	}
	
	/**
	 * Sends register info to a partner endpoint when one is configured.
	 */
	public static void sendRegisterInfoToPartner(int userId,
			String username) {
		String url;
		HashMap<String, Object> map = null;
		
		url = GameContext.runSpecific.http_send_register_info_to_partner;
		// With no partner URL configured, nothing is sent.
		if (url != null) {
			map = new HashMap<String, Object>();
			// Only FA_Mobile fills the map. Any other partner still gets a POST, but with an empty
			// map.
			switch (GameContext.runSpecific.partner) {
			case FA_Mobile:
				map.put("user_id", userId);
				map.put("username", username);
				map.put("channel_id", GameContext.runSpecific.getChannelId());
				// server_id is always 1 here.
				map.put("server_id", 1);
				map.put("os", GameContext.runSpecific.platform.name);
				break;
				
			default:
				break;
			}
			// The partner's reply is only logged, and failures are not retried.
			postSimple(url, map, new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == HttpStatus.SC_OK) {
						Log2.debug("send register info to parter result: ", response);
					} else {
						Log2.warning("can not send register info to partner");
					}
				}
			});
		}
	}

	public static void showInvalidResponse(boolean requestSuccess,
			int responseCode) {
		// requestSuccess true with a bad response code shows that code. requestSuccess false is
		// reported as having no internet connection.
		if (requestSuccess) {
			UiUtils.showToast(GameContext.translations.requested_but_server_return_error_tmp(responseCode));
		} else {
			UiUtils.showToast(GameContext.translations.does_not_have_internet_connection);
		}
	}

	/**
	 * The caller's power is sent under the key defense, and the reward under full_reward.
	 */
	public static void startFarmIsland(int islandId, String hero, int power,
			int farmDuration, String farmReward,
			int invisibilityPercent, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "start_farm.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		map.put("island_id", islandId);
		map.put("hero", hero);
		map.put("defense", power);
		map.put("farm_duration", farmDuration);
		map.put("full_reward", farmReward);
		map.put("invisibility_percent", invisibilityPercent);
		
		// The 120-second option set with an encrypted reply required.
		postWithOptions(url, map, true, true, callback);
	}
	
	/**
	 * Submits today's global daily quest entry with the current hero.
	 */
	public static void submitGlobalDailyQuest(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "submit_global_daily_quest.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		// getTimeZoneOffset is treated as milliseconds and sent in seconds, for example 25,200,000
		// ms becomes 25200.
		map.put("time_zone_offset", TimeUnit.MILLISECONDS.toSeconds(GameContext.profile.getTimeZoneOffset()));
		// The hero is read from the profile at call time.
		map.put("hero", GameContext.profile.hero);
		
		postWithOptions(url, map, true, true, callback);
	}
	
	/**
	 * Sets the donated hero for the caller's guild membership.
	 */
	public static void swapHero(String newHero,
			ResponseCallback callback) {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		// The membership id comes from the profile, not from a parameter.
		map.put("membership_id", GameContext.profile.getGuildMembershipId());
		map.put("donate_hero", newHero);
		
		// Same local-server switch as searchGuild, with the same bypass of postWithOptions.
		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/update_member_hero.php", map, callback);
		} else {
			String url = GameContext.runSpecific.http_api_prefix + "update_member_hero.php";
			postWithOptions(url, map, false, true, callback);
		}
	}

	/**
	 * Reports a won house battle in ad mode with both sides' stats and the duration.
	 */
	public static void swapHousesPlace(int regionId, int defenderUserId,
			int attackerPower, int attackerSpentTickets, int defenderDefense, 
			int defenderDefenseTickets, int defenderHpPercent,
			int battleDuration, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_houses_place.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("attacker_power", attackerPower);
		map.put("attacker_spent_tickets", attackerSpentTickets);
		map.put("defender_defense", defenderDefense);
		// The server keys differ from the parameter names: defenderDefenseTickets is sent as
		// defender_tower_level and defenderHpPercent as defender_boost_percent. Renaming either
		// side changes the request contract.
		map.put("defender_tower_level", defenderDefenseTickets);
		map.put("defender_boost_percent", defenderHpPercent);
		map.put("battle_duration", battleDuration);
		// Each battle mode sends its own change id from gameState: ad here, ga, pv, pv2024 and
		// pv2026 in the methods below.
		map.put("change_id", GameContext.gameState.adChangeId);
		
		// The 120-second option set with an encrypted reply required.
		postWithOptions(url, map, true, true, callback);
	}
	
	/**
	 * Ga counterpart with region, both ids, the duration and the ga change id.
	 */
	public static void swapHousesPlaceGa(int regionId, int defenderUserId,
			int battleDuration, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_ga_houses_place.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		map.put("change_id", GameContext.gameState.gaChangeId);
		
		postWithOptions(url, map, true, true, callback);
	}

	/**
	 * Pv counterpart with the pv change id.
	 */
	public static void swapHousesPlacePv(int regionId, int defenderUserId, int battleDuration,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_pv_houses_place.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		// Unlike the ad and ga variants, the pv variants also send user_id and passw.
		map.put("change_id", GameContext.gameState.pvChangeId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		
		postWithOptions(url, map, true, true, callback);
	}

	/**
	 * Pv 2024 counterpart with the 2024 change id.
	 */
	public static void swapHousesPlacePv2024(int regionId, int defenderUserId, int battleDuration,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_pv_houses_place2024.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		map.put("change_id", GameContext.gameState.pvChangeId2024);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		
		postWithOptions(url, map, true, true, callback);
	}
	
	/**
	 * Pv 2026 counterpart with the 2026 change id.
	 */
	public static void swapHousesPlacePv2026(int regionId, int defenderUserId, int battleDuration,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_pv_houses_place2026.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		map.put("change_id", GameContext.gameState.pvChangeId2026);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		
		postWithOptions(url, map, true, true, callback);
	}

	/**
	 * Fetches the tappy bird leaderboard.
	 */
	public static void tappybirdGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "tappybird_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * Submits a tappy bird score.
	 */
	public static void tappybirdGameSubmitScore(ResponseCallback callback,
			int score) {
		String url = GameContext.runSpecific.http_api_prefix + "tappybird_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		
		postWithDefaults(url, map, false, true, callback, false);
	}
	
	/**
	 * Fetches the tappy dunk leaderboard.
	 */
	public static void tappydunkGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "tappydunk_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * Submits a tappy dunk score.
	 */
	public static void tappydunkGameSubmitScore(ResponseCallback callback,
			int score) {
		String url = GameContext.runSpecific.http_api_prefix + "tappydunk_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * Fetches the brick game leaderboard from brick_get_top.php.
	 */
	public static void tetrisGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "brick_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * Submits a brick game score with its lines and length.
	 */
	public static void tetrisGameSubmitScore(ResponseCallback callback,
			int score, int lines, int length) {
		String url = GameContext.runSpecific.http_api_prefix + "brick_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		// lines is sent under the key level and length under the key duration.
		map.put("level", lines);
		map.put("duration", length);
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * Fetches the tic-tac-toe leaderboard.
	 */
	public static void tictactoeGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "tictactoe_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * humanWin is sent as-is under the key humanWin. It is the only result field this game
	 * submits.
	 */
	public static void tictactoeGameSubmitScore(ResponseCallback callback,
			int humanWin) {
		String url = GameContext.runSpecific.http_api_prefix + "tictactoe_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("humanWin", humanWin);
		
		// No loading scene; the reply must be encrypted.
		postWithDefaults(url, map, false, true, callback, false);
	}
	
	/**
	 * Serializes with the shared Json instance, the same settings fromJson uses.
	 */
	public static String toJson(Object object) {
		return json.toJson(object);
	}

	/**
	 * Reports a betting result between two users.
	 */
	public static void trackBetting(int challengedOwnerId, int defendingUserId, int challengedOwnerDefense,
			int defendingUserDefense, int finalAmount) {
		String url = GameContext.runSpecific.http_api_prefix + "track_betting.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		// from_user_id comes from the caller, but from_user_name and tracker_current_gems are read
		// from the current profile.
		map.put("from_user_id", challengedOwnerId);
		map.put("from_user_name", GameContext.profile.getUserName());
		map.put("to_user_id", defendingUserId);
		map.put("from_user_defense", challengedOwnerDefense);
		map.put("to_user_defense", defendingUserDefense);
		map.put("final_amount", finalAmount);
		map.put("tracker_current_gems", GameContext.profile.gems.get());
		
		// Fire-and-forget: the result is only logged and never reaches the caller.
		postWithOptions(url, map, false, true, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					Log2.info("track betting server result: ", response);
				} else {
					Log2.info("can not track betting to server");
				}
			}
		});
	}

    /**
     * Passes elementType to Json so collections are filled with the right element class.
     */
    public static <T> T fromJson(Class<T> type, Class elementType, String text) {
        return json.fromJson(type, elementType, text);
    }

    /**
     * Same as the three-argument form with no loading scene.
     */
    public static void getServerTime(final CodeExecutor callback,
            final HttpServerTimeHandler handler) {
        getServerTime(callback, handler, false);
    }

    /**
     * The background flag is forwarded as the loading-scene flag, so true shows a LoadingScene. On
     * success the wrapper stores lastServerTime and lastTokenTime and calls a non-null handler.
     */
    public static void getServerTime(final CodeExecutor codeExecutor, final HttpServerTimeHandler handler, final boolean background) {
        ResponseCallback rspCallback = new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == 200) {
                    try {
                        // A body of " 1700000000\n" trims to 1700000000 and gives 1700000000000
                        // ms.
                        long serverTimeInMilliseconds = 1000L * Long.parseLong(response.trim());
                        lastServerTime = serverTimeInMilliseconds;
                        lastTokenTime = System.currentTimeMillis();
                        if (handler != null) {
                            handler.success(serverTimeInMilliseconds);
                        }
                    } catch (NumberFormatException ex) {
                        if (handler != null) {
                            handler.failed();
                        }
                        Log2.error("error parsing server time: " + response, ex);
                    }
                } else {
                    if (handler != null) {
                        handler.failed();
                    }
                }
            }
        };
        // Goes through the ResponseCallback overload, so the reply must be encrypted.
        getServerTime(rspCallback, background);
    }

    /**
     * Same as updateProfile(false): the stamp is not taken from server time.
     */
    public static void updateProfile() {
        updateProfile(false);
    }

    /**
     * Throttled upload: a call within 15 seconds of the last send re-queues itself instead of
     * sending.
     */
    public static void updateProfile(final boolean useServerTime) {

        if (!isOkToUpdateProfileWithNewProfileStamp()) {
            Log2.info("Pending update profile, too close");
            // The retry is a CodeTask built with 1f on the main executor that calls this method
            // again, so it keeps re-queuing until the window opens. Each call inside the window
            // queues its own retry.
            new CodeTask(GameContext.codeExecutor, 1f) {
                @Override
                protected void run() {
                    updateProfile(useServerTime);
                }
            }.addToExecutor();
            return;
        }

        // Set before sending, so calls during the next 15 seconds wait.
        lastRequestTime = System.currentTimeMillis();
        updateProfileNow(useServerTime, null, null, false);
    }

    /**
     * Uploads right away with a loading scene and without server time.
     */
    public static void updateProfileNow(Runnable onSuccess, Runnable onFailed) {
        updateProfileNow(false, onSuccess, onFailed, true);
    }

    /**
     * Uploads the zipped profile with its old and proposed stamps.
     */
    public static void updateProfileNow(final boolean useServerTime, final Runnable onSuccess, final Runnable onFailed, boolean blocking) {

        // Hash checks run before the stamp and the data are read.
        GameContext.profile.checkHashAll();
        final long oldStamp = GameContext.profile.stamp;
        long newStamp = oldStamp;
        if (useServerTime) {
            // Example: oldStamp 1000 with lastServerTime 900 gives 1001; with 5000 it gives 5000.
            // With no server time the stamp is the negated local clock.
            if (ServerRequests.lastServerTime != null) {
                if (ServerRequests.lastServerTime <= oldStamp) {
                    newStamp = oldStamp + 1;
                } else {
                    newStamp = ServerRequests.lastServerTime;
                }
            } else {
                newStamp = - System.currentTimeMillis();
            }
        }
        // The uploaded profile data carries the new stamp; the local stamp is restored
        // below and only replaced once the server accepts the update.
        GameContext.profile.stamp = newStamp;
        final long savedNewStamp = newStamp;
        String url = GameContext.runSpecific.http_api_prefix + "user.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("func", "user_savegameinfo");
        data.put("device_id", GameContext.runSpecific.getDeviceId());
        data.put("android_advertising_id", GameContext.runSpecific.getAndroidAdvertisingId());
        data.put("user_id", GameContext.profile.getUserId());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());

        // The data string is taken while the proposed stamp is in place.
        data.put("config", ZipUtils.zipString(GameContext.profileSaver.getDataString()));
        // Both stamps are sent; a reply with error code 17 is handled below by fetching the server
        // profile again.
        data.put("old_profile_stamp", oldStamp);
        data.put("new_profile_stamp", savedNewStamp);
        data.put("total_gem_used", GameContext.profile.usedGems);
        data.put("total_gem_current", GameContext.profile.gems.get());

        data.put("total_gold_used", GameContext.profile.usedGold);
        data.put("total_gold_current", GameContext.profile.gold.get());

        data.put("total_fang_used", GameContext.profile.usedTickets);
        data.put("total_fang_current", GameContext.profile.tickets.get());

        data.put("total_rook_used", GameContext.profile.usedAdPoint);
        data.put("total_rook_current", GameContext.profile.adPoint.get());

        data.put("current_campaign_level", GameContext.profile.campaignLastUnlockedLevel);

        data.put("total_stella_used", GameContext.profile.usedStella);
        data.put("total_stella_current", GameContext.profile.stella.get());
        data.put("total_stella_used_new", GameContext.profile.usedStellaNew);
        data.put("total_stella_refunded", GameContext.profile.refundedStella);

        data.put("bought_bp_keys", GameContext.profile.boughtBossPartyKeys);
        data.put("spent_bp_keys", GameContext.profile.spentBossPartyKeys);
        data.put("total_bought_bp_keys", GameContext.profile.totalBoughtBossPartyKeys);
        data.put("passw", GameContext.profile.getPassword());
        data.put("current_bp_keys", GameContext.profile.bossPartyKeys.get());
        data.put("current_nwCoin", GameContext.profile.nwCoin.get());
        data.put("current_pvPoint", GameContext.profile.pvPoint.get());
        data.put("current_gaPoint", GameContext.profile.gaPoint.get());
        String versionCode = Integer.toString(C.INTERNAL_DYNAMIC_DATA_VERSION)
                + "_" + Integer.toString(C.GAME_CODE_VERSION)
                + "_" + Integer.toString(GameContext.runSpecific.app_versionCode);
        data.put("packageid", GameContext.runSpecific.getPackageName());
        data.put("platform", GameContext.runSpecific.platform.name);
        data.put("versionCode", versionCode);
        data.put("versioName", GameContext.runSpecific.getApplicationVersion());
        GameContext.profile.stamp = oldStamp;
        ResponseCallback responseCallback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                // Any reply clears the throttle, so the next updateProfile is sent at once.
                ServerRequests.lastRequestTime = 0L;
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ErrorableHttp errorableHttp = ServerRequests.fromJson(ErrorableHttp.class, response);

                        // Only on success does the local stamp move to the new value and the
                        // profile get saved.
                        if (errorableHttp.errorcode == 0) {
                            GameContext.profile.stamp = savedNewStamp;
                            GameContext.profileSaver.save();
                            if (onSuccess != null) {
                                onSuccess.run();
                            }
                        } else if (errorableHttp.errorcode == 17) {
                            Log2.warning("Old profile stamp is not correct while update profile. Retrieving server profile");
                            // Passes true as hadNetworkInternalError, so loadFromString gets false
                            // as its second argument.
                            ServerRequests.retrieveProfile(true, null);
                            if (onFailed != null) {
                                onFailed.run();
                            }
                        } else {
                            Log2.warning("error update profile, error code: ", errorableHttp.errorcode);
                            if (onFailed != null) {
                                onFailed.run();
                            }
                        }
                    } catch (Exception ex) {
                        Log2.error("error while reading update profile result", ex);
                        if (onFailed != null) {
                            onFailed.run();
                        }
                    }
                } else {
                    if (onFailed != null) {
                        onFailed.run();
                    }
                }
            }
        };
        // Neither flag is set: the option set without explicit timeout, and a plain reply
        // accepted.
        postWithBlockingFlag(url, data, responseCallback, blocking);
    }

    /**
     * Defaults: delta 0 and multiplier 1.0.
     */
    public static void updateRating(int rating) {
        updateRating(rating, 0, 1.0f);
    }

    /**
     * Reports a race rating. On errorcode 0 the reply's delta_daily_score is added to gameState;
     * other outcomes change nothing.
     */
    public static void updateRating(int rating, int deltaRating, float scoreMultipler) {
        final String url = GameContext.runSpecific.http_api_prefix + "update_rating.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("region", GameContext.runSpecific.onlineRaceRegion);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("rating", rating);
        data.put("delta_rating", deltaRating);
        data.put("score_multipler", scoreMultipler);
        data.put("hero", GameContext.profile.hero);
        // Failed requests are silently ignored; only parse errors are logged.
        ResponseCallback responseCallback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        UpdateRatingResultHttp result;
                        result = ServerRequests.fromJson(UpdateRatingResultHttp.class, response);
                        if (result.errorcode == 0) {
                            GameContext.gameState.deltaDailyRaceScore += result.delta_daily_score;
                        }
                    } catch (Exception ex) {
                        Log2.error("error while reading update rating result", ex);
                    }
                }
            }
        };
        postWithOptions(url, data, false, true, responseCallback);
    }

    /**
     * Reports damage dealt to a server boss; client_last_hit is put as a Boolean.
     */
    public static void updateServerBossTrack(int server_boss_id, String hero,
                                             long damage, boolean is_last_hit, int battleDuration,
                                             ResponseCallback responseCallback) {
        final String url = GameContext.runSpecific.http_api_prefix + "update_server_boss_track.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("server_boss_id", server_boss_id);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("hero", hero);
        data.put("damage", damage);
        data.put("battle_duration", battleDuration);
        data.put("client_last_hit", is_last_hit);
        postWithOptions(url, data, false, true, responseCallback);
    }

    /**
     * Records a fight time for a server boss, with the 120-second option set and a loading scene.
     */
    public static void updateServerBossUserFightTime(int server_boss_id,
                                             ResponseCallback responseCallback) {
        final String url = GameContext.runSpecific.http_api_prefix + "update_server_boss_user_fight_time.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("server_boss_id", server_boss_id);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        postWithDefaults(url, data, true, true, responseCallback, true);
    }

    /**
     * Same fields and flags as updateServerBossUserFightTime, sent to the skip-wait script.
     */
    public static void updateServerBossUserSkipWaitTime(int server_boss_id,
                                                     ResponseCallback responseCallback) {
        final String url = GameContext.runSpecific.http_api_prefix + "update_server_boss_skip_wait_time.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("server_boss_id", server_boss_id);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        postWithDefaults(url, data, true, true, responseCallback, true);
    }

    /**
     * Updates a guild's info. Only non-null fields are sent, so a null field is left out of the
     * request.
     */
    public static void updateGuildInfo(Integer guild_id, String guild_name, String about, String notice, Integer guild_icon, ResponseCallback responseCallback) {
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("guild_id", guild_id);
        if (guild_name != null) {
            data.put("guild_name", guild_name);
        }
        if (about != null) {
            data.put("about", about);
        }
        if (notice != null) {
            data.put("notice", notice);
        }
        if (guild_icon != null) {
            data.put("icon", guild_icon);
        }
        if (useLocalServer) {
            HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/update_guild_info.php", data, responseCallback);
        } else {
            String url = GameContext.runSpecific.http_api_prefix + "update_guild_info.php";
            postWithOptions(url, data, false, true, responseCallback);
        }
    }

    /**
     * Passes nulls for name, notice and icon, so only about is sent.
     */
    public static void updateGuildAbout(Integer guild_id, String about, ResponseCallback responseCallback) {
        updateGuildInfo(guild_id, null, about, null, null, responseCallback);
    }

    /**
     * Passes nulls for name, about and icon, so only notice is sent.
     */
    public static void updateGuildNotice(Integer guild_id, String notice, ResponseCallback responseCallback) {
        updateGuildInfo(guild_id, null, null, notice, null, responseCallback);
    }

    /**
     * Sends the guild score of the caller's membership.
     */
    public static void updateGuildScoreToServer(ResponseCallback responseCallback) {
        // The guild score hash is checked before the score is read.
        GameContext.profile.checkHashGuildScores();
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("membership_id", GameContext.profile.getGuildMembershipId());
        data.put("guild_score", GameContext.profile.guildScores.get());
        if (useLocalServer) {
            HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/update_member_guildscore.php",
                    data, responseCallback);
        } else {
            String url = GameContext.runSpecific.http_api_prefix + "update_member_guildscore.php";
            postWithOptions(url, data, false, true, responseCallback);
        }

    }

    /**
     * Delegates to manageRequest with approve false and an empty donate_hero; the profile's own id
     * fills the third position.
     */
    public static void userCancelGuildRequest(Integer guild_id, Integer user_id, ResponseCallback responseCallback) {
        manageRequest(guild_id, user_id, GameContext.profile.getUserId(), "", false, responseCallback);
    }

    /**
     * packageid is the app package name. Unlike the four-argument form it sends no v2 and takes
     * its platform from runSpecific.
     */
    public static void checkorderid(final ResponseCallback responseCallback, String orderid) {
        String packageName = GameContext.runSpecific.getPackageName();
        String url = GameContext.runSpecific.http_api_prefix + "checkorderid.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("publisher_id", GameContext.runSpecific.store.publisherId);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("username", GameContext.profile.getUserName());

        if (GameContext.runSpecific.isSiCorrect()) {
            data.put("issigcorrect", 1);
        } else {
            data.put("issigcorrect", 0);
        }
        if (GameContext.runSpecific.isUsingModVersion()) {
            data.put("ismod", 1);
        } else {
            data.put("ismod", 0);
        }

        data.put("platform", GameContext.runSpecific.platform.name);
        data.put("orderid", orderid);
        data.put("packageid", packageName);
        postWithDefaults(url, data, false, true, responseCallback, false);
    }

    /**
     * log and found are each left out when they are null.
     */
    public static void checkItemsSource(final ResponseCallback responseCallback, String hashLog, String hashFound) {
        String url = GameContext.runSpecific.http_api_prefix + "checkitemsource.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("publisher_id", GameContext.runSpecific.store.publisherId);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("username", GameContext.profile.getUserName());
        data.put("passw", GameContext.profile.getPassword());
        if (hashLog != null) {
            data.put("log", hashLog);
        }
        if (hashFound != null) {
            data.put("found", hashFound);
        }
        postWithDefaults(url, data, false, true, responseCallback, false);
    }

    /**
     * hadNetworkInternalError is false, so loadFromString gets true as its second argument.
     */
    public static void retrieveProfile(Runnable onDone) {
        retrieveProfile(false, onDone);
    }

    /**
     * Same as above with no onDone.
     */
    public static void retrieveProfile() {
        retrieveProfile(false, null);
    }

    /**
     * Uploads the current boss party state: hero, points, key counts and the order count.
     */
    public static void updateBossParty(ResponseCallback responseCallback) {
        String url = GameContext.runSpecific.http_api_prefix + "update_boss_party.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        // The party id comes from the profile's currentBossPartyId.
        data.put("boss_party_id", GameContext.profile.currentBossPartyId);
        data.put("hero", GameContext.profile.hero);
        data.put("points", GameContext.profile.bossPartyPoints.get());
        data.put("spent_keys", GameContext.profile.spentBossPartyKeys);
        data.put("bought_keys", GameContext.profile.boughtBossPartyKeys);
        data.put("totalbought_keys", GameContext.profile.totalBoughtBossPartyKeys);
        data.put("numiap", GameContext.profile.totalOfOrder());
        data.put("device_id", GameContext.runSpecific.getDeviceId());
        data.put("android_id", GameContext.runSpecific.getAndroidId());
        postWithOptions(url, data, false, true, responseCallback);
    }

    /**
     * isStart decides whether a loading scene is shown.
     */
    public static void getAutoGiftMultiple(ResponseCallback responseCallback, boolean isStart) {
        String url = GameContext.runSpecific.http_api_prefix + "get_auto_gift_multiple_v2.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        postWithDefaults(url, data, false, true, responseCallback, isStart);
    }

    /**
     * Uploads a region's house details; hash_value goes out under details.
     */
    public static void updateHouseDetails(int region_id, String hash_value, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "update_house_details.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("publisher_id", GameContext.runSpecific.store.publisherId);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("region_id", region_id);
        data.put("details", hash_value);
        data.put("user_name", GameContext.profile.getUserName());
        postWithOptions(url, data, false, true, callback);
    }

    /**
     * Ga variant of updateHouseDetails.
     */
    public static void updateHouseDetailsGa(int region_id, String hash_value, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "update_ga_house_details.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("publisher_id", GameContext.runSpecific.store.publisherId);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("region_id", region_id);
        data.put("details", hash_value);
        data.put("user_name", GameContext.profile.getUserName());
        postWithOptions(url, data, false, true, callback);
    }

    /**
     * Pv variant of updateHouseDetails.
     */
    public static void updateHouseDetailsPv(int region_id, String hash_value, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "update_pv_house_details.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("publisher_id", GameContext.runSpecific.store.publisherId);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("region_id", region_id);
        data.put("details", hash_value);
        data.put("user_name", GameContext.profile.getUserName());
        postWithOptions(url, data, false, true, callback);
    }

    /**
     * Pv 2024 variant of updateHouseDetails.
     */
    public static void updateHouseDetailsPv2024(int region_id, String hash_value, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "update_pv_house_details2024.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("publisher_id", GameContext.runSpecific.store.publisherId);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("region_id", region_id);
        data.put("details", hash_value);
        data.put("user_name", GameContext.profile.getUserName());
        postWithOptions(url, data, false, true, callback);
    }

    /**
     * Pv 2026 variant of updateHouseDetails.
     */
    public static void updateHouseDetailsPv2026(int region_id, String hash_value, ResponseCallback callback) {
        String url = GameContext.runSpecific.http_api_prefix + "update_pv_house_details2026.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("publisher_id", GameContext.runSpecific.store.publisherId);
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("region_id", region_id);
        data.put("details", hash_value);
        data.put("user_name", GameContext.profile.getUserName());
        postWithOptions(url, data, false, true, callback);
    }}
