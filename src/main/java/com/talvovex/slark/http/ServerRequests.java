package com.talvovex.slark.http;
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

public class ServerRequests {

	private static final boolean useLocalServer = C.DEV && false;

	private static final int SERVER_TIME_VALID_MINUTES = 60;

	private static String cachedServerToken;

	private static final String TOKEN_PREFIX = "#$%_";

	private static HttpClient.RequestOptions customRequestConfig;

	private static final String RANDOM_TOKEN_KEY = "_random_token_2";

	private static final int timeoutMillis             = 1000 * 120;

	private static HttpClient.RequestOptions secondaryRequestConfig;

	private static HttpClient.RequestOptions defaultRequestConfig = new HttpClient.RequestOptions() {
		{
			readTimeoutMilliseconds = timeoutMillis;
		}
	};

	private static Json json = JsonSettings.setupJson(new Json());

	public static Long          lastServerTime     = null;

	private static long          lastTokenTime      = 0l;

	private static long          lastRequestTime    = 0l;


	public static void AdInformAttack(int my_region_id, int opp_profile_id,
			int attacker_power, int attacker_spent_tickets, int defender_defense, 
			int defender_tower_level, int defender_boost_percent,
			final ResponseCallback cb) {
		String url = GameContext.runSpecific.http_api_prefix + "ad_inform_attack.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("region_id", my_region_id);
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
		postWithDefaults(url, params, true, true, cb, true);
	}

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
		if (win1stMatch) {
			params.put("win", 1);
		} else {
			params.put("win", 0);
		}
		postWithDefaults(url, params, true, true, cb, false);
	}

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
		postWithDefaults(url, params, false, true, cb, false);	
	}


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

	static String getCachedServerToken() {
		return cachedServerToken;
	}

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
		postWithDefaults(url, params, false, true, cb, true);  
	}

	public static void auctionHouseGetBidLog(String item_id, final ResponseCallback cb ) {
		String url =  GameContext.runSpecific.http_api_prefix + "auction_house_get_bid_logs.php"; 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("item_id", item_id);
		postWithDefaults(url, params, false, true, cb, true);  
	}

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
				if (requestSuccess && responseCode == 200) {
					try {
						ErrorableHttp errHttp = fromJson(ErrorableHttp.class, response); 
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
		postWithOptions(url, params, true, true, cb); 
	}

	public static boolean checkBetaEntrance(){ 
		String url =  GameContext.runSpecific.http_api_prefix + "beta_check.php"; 
		HashMap<String, Object> params = null; 
		HttpClient.Response response = buildRequest(url, params);
		if (response.requestSuccess && response.responseCode == 200) {
			try {
				BetaCheckHttp betaCheck = fromJson(BetaCheckHttp.class, response.response); 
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

	public static void checkEnableBossPartyKeyShop(ResponseCallback cb) {
		String url = GameContext.runSpecific.http_check_enable_boss_party_key_shop;
		if (url != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();  
			params.put("relaunch", GameContext.runSpecific.relaunch);
			params.put("source_id", GameContext.runSpecific.store.sourceId);
			params.put("game_code_version", 263);
			params.put("application_version", GameContext.runSpecific.getApplicationVersion());
			postSimple(url, params, cb);
		} else {
			cb.set(false, 0, null); 
			cb.addToExecutor();
		}
	}

	public static void checkEnableGiftCode(ResponseCallback cb) {
		String url = GameContext.runSpecific.http_check_enable_gift_code;
		if (url != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();  
			params.put("relaunch", GameContext.runSpecific.relaunch);
			params.put("source_id", GameContext.runSpecific.store.sourceId);
			params.put("game_code_version", 263);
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

	public static void checkForNewVersion(String url, final CodeExecutor executor,
			final HttpCheckNewVersionHandler handler) {
		getGameServerList(url, new ResponseCallback(executor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == 200) {
					try {
						GameServerListHttp res = fromJson(GameServerListHttp.class, response); 
						if (res.errorcode.intValue() == 0) {
							int gameCodeVersion = C.DEV_USE_FAKE_GAME_CODE_VERSION 
									? C.DEV_FAKE_GAME_CODE_VERSION
									: 263;
							int dynamidDataVersion = C.DEV_USE_FAKE_DYNAMIC_DATA_VERSION 
									? C.DEV_FAKE_DYNAMIC_DATA_VERSION 
									: GameContext.config.dynamicDataVersion;
							boolean requireUpdateGameCode = false;
							boolean requireUpdateGameData = false;
							if (res.require_game_code_version != gameCodeVersion) {
								requireUpdateGameCode = true;
							}
							if (res.require_dynamic_data_version == dynamidDataVersion) {
							} else {
								requireUpdateGameData = true;
							}
							if (requireUpdateGameCode == true || requireUpdateGameData == true) {
								if (res.other_lists != null && res.other_lists.length > 0) { 
									// an alternative server list only clears the data update when it matches both versions
									for (GameServerListHttp data : res.other_lists) {
										if (data.require_game_code_version == gameCodeVersion) {
											if (data.require_dynamic_data_version == dynamidDataVersion) {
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
							if (res.errorcode == 99) {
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
}
