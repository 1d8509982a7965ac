package com.talvovex.slark.http;

import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.scenes.basic.LoadingScene;
import java.util.HashMap;

public class ServerRequests {
	private static final boolean useLocalServer;
	private static final int timeoutMillis = 120 * 1000;

	private static final int SERVER_TIME_VALID_MINUTES = 60;
	private static long lastRequestTime;

	private static HttpClient.RequestConfig primaryConfig;
	private static HttpClient.RequestConfig secondaryConfig;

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
				GameContext.gameState.pvChangeId2024 = 0;
				if (requestSuccess && responseCode == 200) {
					Log2.info("sent lose house to server, response: ", response);
				} else {
					Log2.warning("can not sent lose house to server");
				}
			}
		});
	}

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
				GameContext.gameState.pvChangeId2026 = 0;
				if (requestSuccess && responseCode == 200) {
					Log2.info("sent lose house to server, response: ", response);
				} else {
					Log2.warning("can not sent lose house to server");
				}
			}
		});
	}

	private static void postWithDefaults(String url,
			HashMap<String, Object> params, boolean useSecondaryConfig,
			final boolean requireEncryptedResponse,
			final ResponseCallback callback, boolean showLoading) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		final String randomToken = generateRandomToken();
		params.put("_random_token_2", randomToken);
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
		String versionCode = Integer.toString(C.INTERNAL_DYNAMIC_DATA_VERSION)
				+ "_" + Integer.toString(263) + "_"
				+ Integer.toString(GameContext.runSpecific.app_versionCode);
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

		ResponseCallback responseHandler = null;
		LoadingScene loadingScene;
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
					latest_responseCode = responseCode;
					if (response != null) {
						// encrypted responses start with "#$%_" and must echo the random token
						if (response.startsWith("#$%_")) {
							response = response.substring(4);
							String key = CryptoUtils.xorStringNormal(
									ServerRequests.getResponseKey(),
									randomToken, true);
							response = CryptoUtils.xorStringNormal(response,
									key, false);
							if (response.startsWith(randomToken)) {
								response = response.substring(randomToken
										.length());
							} else {
								requestSuccess = false;
								response = null;
							}
						} else if (requireEncryptedResponse) {
							requestSuccess = false;
							response = null;
						}
					}
					callback.set(requestSuccess, responseCode, response);
					callback.setLatestResponseCode(latest_responseCode);
					callback.addToExecutor();
				}
			};
		}
		if (showLoading && callback != null) {
			GameContext.sceneManager.pushScene(loadingScene);
		}
		HttpClient.post(GameContext.backgroundExecutor, url, params,
				useSecondaryConfig ? secondaryConfig : primaryConfig,
				responseHandler);
	}

	// -----------------------------------------------------------------------------------------
	// MARK: Guild
	// -----------------------------------------------------------------------------------------

	public static void manageGuildMember(String what, Integer membershipId,
			ResponseCallback callback) {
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

	public static void minigameStickFightGetCurrentTop(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix
				+ "minigame_stickfight_get_top.php";
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);

		postWithDefaults(url, params, false, true, callback, true);
	}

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
		return postPrepared(url, params, false, false);
	}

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

		if (GameContext.profile.endlessCampaignData != null
				&& GameContext.profile.endlessCampaignData.regionsMap != null
				&& GameContext.profile.endlessCampaignData.regionsMap.get(Integer
						.toString(1)) != null) {
			params.put("current_endlessCampaign",
					GameContext.profile.endlessCampaignData.regionsMap
							.get(Integer.toString(1)).CurrentProgress.get());
		}

		if (GameContext.gameState.endlessVariable != null) {
			params.put("max_endlessCampaign",
					GameContext.gameState.endlessVariable.highest_level_endlesscamp);
		}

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

			int ea067Amount = GameContext.profile.getItemCount("ew067");
			int ee067Amount = GameContext.profile.getItemCount("ee067");
			int ew067Amount = GameContext.profile.getItemCount("ea067");
			params.put("ea067", ea067Amount);
			params.put("ee067", ee067Amount);
			params.put("ew067", ew067Amount);
			int eaa068Amount = GameContext.profile.getItemCount("ewa068");
			int ewa068Amount = GameContext.profile.getItemCount("eaa068");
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
			params.put("ncrh", writeNcrh);
			params.put("crh", writeCrh);
		} else {
			params.put("nheroes", GameContext.profile.getVIPHeroesPoints());
		}

		params.put("norder", GameContext.profile.totalOfOrder());
		params.put("page", GameContext.profile.getProfileAge());

		postWithDefaults(url, params, false, true, callback, false);
	}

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

	public static void notifyhckiap(ResponseCallback callback, String orderId,
			String originalOrderId, String id2, String currency, int priceCent,
			String itemId, boolean hasDuplicateOrder, String orderIdDup,
			int bigpack, String packid, int packv, int icweetyItemPoint,
			int icweetyHeroesPoint) {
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

		postWithDefaults(url, params, false, true, callback, false);
	}

}
