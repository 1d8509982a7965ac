package com.talvovex.slark.http;

import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.HttpClient.HttpResponse;
import com.talvovex.jarvis.http.HttpClient.RequestOptions;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.PingHttp;
import com.talvovex.slark.scenes.basic.LoadingScene;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ServerRequests {

	public static Long lastServerTime;
	
	private static long lastTokenTime;
	private static final int SERVER_TIME_VALID_MINUTES = 60;

	private static RequestOptions defaultRequestConfig;
	private static RequestOptions defaultRequestConfig2;
	private static RequestOptions fallbackRequestConfig;

	private static String cachedServerToken;
	private static long lastRequestTime;

	private static Json json;

	private static final boolean useLocalServer;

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
		HttpResponse results = postPrepared(url, null, false, true);
		if (results.requestSuccess && results.responseCode == 200) {
			String timeStr = results.response.trim();
			try {
				long serverTimeInSecond = Long.parseLong(timeStr);
				long serverTime = serverTimeInSecond * 1000L;
				lastServerTime = serverTime;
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

	public static void getServerTimeWithWaitScene(
			CodeExecutor codeExecutor, HttpServerTimeHandler handler) {
		getServerTime(codeExecutor, handler, true);
	}

	public static String getUpdateUrlNow() {
		String url = GameContext.runSpecific.http_get_update_url;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("platform", GameContext.runSpecific.platform.name);
		params.put("packageid", GameContext.runSpecific.getPackageName());
		params.put("android_have_google_play_store",
				GameContext.runSpecific.isAndroidHaveGooglePlayStore());

		HttpResponse results = buildRequest(url, params);
		if (results.requestSuccess && results.responseCode == 200) {
			return results.response;
		} else {
			return null;
		}
	}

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

	public static void guildLeaderApproveRequest(Integer toUserId,
			Integer fromUserId, Integer guildId, String rankCode,
			ResponseCallback callback) {
		manageRequest(toUserId, fromUserId, guildId, rankCode, true, callback);
	}

	public static void guildLeaderCancelRequest(Integer toUserId,
			Integer fromUserId, Integer guildId, ResponseCallback callback) {
		manageRequest(toUserId, fromUserId, guildId, "", false, callback);
	}

	public static void guildWarGetBattleLogs(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "guild_war_get_battle_logs.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("season_id", GameContext.profile.guildSeasonId.get());
		params.put("guild_id", GameContext.profile.getGuildId());
		postWithDefaults(url, params, false, true, callback, true);
	}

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

	public static void guildWarSearchOpponent(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "guild_war_get_opponents.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("guild_id", GameContext.profile.getGuildId());
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("season_id", GameContext.profile.guildSeasonId.get());
		postWithDefaults(url, params, false, true, callback, true);
	}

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

		if (requireWaitWhileLoading) {
			GameContext.sceneManager.pushScene(scene);
		}
		HttpClient.get(GameContext.backgroundExecutor, url, defaultRequestConfig,
				newCallback);
	}

	private static void pingServer(int errorCode,
			final HttpPingHandler handler) {
		final String payload = String.valueOf(System.currentTimeMillis());
		String session;
		if (C.DEV_USE_FAKE_SESSION_FOR_PING) {
			session = C.DEV_FAKE_SESSION_FOR_PING;
		} else {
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

		ResponseCallback callback = null;
		if (handler != null) {
			callback = new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == 200) {
						try {
							PingHttp ping = ServerRequests.fromJson(PingHttp.class, response);
							if (!payload.equals(ping.payload)) {
								handler.kicked();
								return;
							}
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

		postWithOptions(url, params, false, true, callback);
	}

	public static void initCryptoKey() {
		cachedServerToken = C.HTTP_CRYPTO_KEY;
		fallbackRequestConfig = new RequestOptions() {
			{
				encryptXorNormalPostForm = ServerRequests.getCachedServerToken();
			}
		};

		defaultRequestConfig2 = new RequestOptions() {
			{
				readTimeoutMilliseconds = 120 * 1000;
				encryptXorNormalPostForm = ServerRequests.getCachedServerToken();
			}
		};
	}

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

	public static boolean isOkToUpdateProfileWithNewProfileStamp() {
		long now = System.currentTimeMillis();
		return now - lastRequestTime >= TimeUnit.SECONDS.toMillis(15);
	}

	private static void postSimple(String url,
			HashMap<String, Object> params, ResponseCallback callback) {
		postWithOptions(url, params, false, false, callback);
	}

	private static void postWithBlockingFlag(String url,
			HashMap<String, Object> params, ResponseCallback callback,
			boolean requireBlockingUiWhenLoading) {
		postWithDefaults(url, params, false, false, callback,
				requireBlockingUiWhenLoading);
	}

	public static void kickMember(Integer userId, ResponseCallback callback) {
		manageGuildMember("kick", userId, callback);
	}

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
		params.put("cached_user_id", GameContext.runSpecific.getUserIdInPreferences());
		params.put("game_code_version", 263);

		params.put("lang", GameContext.runSpecific.getLanguageCode());
		params.put("path", GameContext.runSpecific.getInstalledPath());
		params.put("android_signature_hash", GameContext.runSpecific.getAndroidSignature());
		params.put("packageid", GameContext.runSpecific.getPackageName());

		postWithDefaults(url, params, true, true, callback, true);
	}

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
		params.put("saveprofile", 0);
		params.put("device_id", GameContext.runSpecific.getDeviceId());
		params.put("passw", GameContext.profile.getPassword());
		postWithBlockingFlag(url, params, callback, true);
	}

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
		params.put("change_id", GameContext.gameState.adChangeId);
		postWithOptions(url, params, true, true,
				new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						if (requestSuccess && responseCode == 200) {
							Log2.info("sent lose house to server, response: ",
									response);
						} else {
							Log2.warning("can not sent lose house to server");
						}
					}
				});
	}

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
						GameContext.gameState.gaChangeId = 0;
						if (requestSuccess && responseCode == 200) {
							Log2.info("sent lose house to server, response: ",
									response);
						} else {
							Log2.warning("can not sent lose house to server");
						}
					}
				});
	}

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
						GameContext.gameState.pvChangeId = 0;
						if (requestSuccess && responseCode == 200) {
							Log2.info("sent lose house to server, response: ",
									response);
						} else {
							Log2.warning("can not sent lose house to server");
						}
					}
				});
	}

}
