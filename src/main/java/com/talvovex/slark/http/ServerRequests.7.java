package com.talvovex.slark.http;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.OrderInfo;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.http.model.ServerTokenHttp;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.ResponseHandler;
import compress.ZipUtils;
import java.util.HashMap;

public class ServerRequests {
	// Config
	private static final boolean useLocalServer;
	private static final int timeoutMillis = 120000;

	// Utils
	private static Json json;
	private static HttpClient.HttpRequestOptions defaultRequestConfig2;
	private static HttpClient.HttpRequestOptions fallbackRequestConfig;
	private static String cachedServerToken;
	private static long lastRequestTime;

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

	public static void nwClaimPoint(ResponseHandler callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_claim_point.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	public static void nwGetHistory(ResponseHandler callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_get_history.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	public static void nwGetInfo(ResponseCallback callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_get_info.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}
	
	public static void nwGetTop(ResponseCallback callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_get_top.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id_to_get_place", GameContext.profile.getUserId());
		postWithOptions(url, params, false, true, callback);
	}

	public static void nwInformAttack(ResponseHandler callback, NwSearchOpponentsHttp.NwOpponentDetailsHttp user) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_inform_attack.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("defender_user_id", user.user_id);
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	public static void nwInformLose(NwSearchOpponentsHttp.NwOpponentDetailsHttp user, float duration) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_inform_lose.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("attacker_user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("defender_user_id", user.user_id);
		params.put("change_id", GameContext.gameState.nwChangeId);
		params.put("battle_duration", duration);
		postWithOptions(url, params, true, true, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				// reset change id
				GameContext.gameState.nwChangeId = 0;
				if (requestSuccess && responseCode == 200) {
					Log2.info("sent lose house to server, response: ", response);
				} else {
					Log2.warning("can not sent lose house to server");
				}
			}
		});
	}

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

	public static void nwSearchOpponent(ResponseHandler callback) {
		final String url = GameContext.runSpecific.http_api_prefix + "nw_search_opponents.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		postWithDefaults(url, params, false, true, callback, true);
	}

	public static void nwUpdateInfo(ResponseHandler callback) {
		NwUserData details = GameContext.profile.nwData;
		final String url = GameContext.runSpecific.http_api_prefix + "nw_update_info.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("publisher_id", GameContext.runSpecific.store.publisherId);
		params.put("user_id", GameContext.profile.getUserId());
		params.put("passw", GameContext.profile.getPassword());
		params.put("details", details.toJson());
		params.put("defense_mode", details.defenseMode);
		params.put("user_name", GameContext.profile.getUserName());
		postWithDefaults(url, params, false, true, callback, true);
	}

	private static HttpClient.HttpResponse postPrepared(String url, HashMap<String, Object> params,
			boolean useDefaultRequestConfig, boolean requiredSuccessServerToken) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		String nextServerToken = timestampToken();
		// put new random token here
		params.put("_random_token_2", nextServerToken);

		if (!params.containsKey("user_id") && GameContext.profile != null) {
			params.put("user_id", GameContext.profile.getUserId());
		}
		if (!params.containsKey("passw") && GameContext.profile != null) {
			params.put("passw", GameContext.profile.getPassword());
		}
		String versionCode = Integer.toString(C.INTERNAL_DYNAMIC_DATA_VERSION) + "_" + Integer.toString(263) + "_"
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
		HttpClient.HttpResponse response = HttpClient.postNow(url, params, useDefaultRequestConfig ? defaultRequestConfig2 : fallbackRequestConfig);

		// ----------- Logic for post action ------------------
		// check response token
		boolean invalid = false;
		if (response.response != null) {
			if (response.response.startsWith("#$%_")) {
				String encodedResponse = response.response.substring(4);
				// decode with the key derived from the cached server token
				String recentServerToken = CryptoUtils.xorStringNormal(cachedServerToken, nextServerToken, true);
				String decodedResponse = CryptoUtils.xorStringNormal(encodedResponse, recentServerToken, false);
				if (!decodedResponse.startsWith(nextServerToken)) {
					invalid = true;
				} else {
					String normalResponse = decodedResponse.substring(nextServerToken.length());
					response = new HttpClient.HttpResponse(response.requestSuccess, response.responseCode, normalResponse);
				}
			} else if (requiredSuccessServerToken) {
				invalid = true;
			}
		}
		if (invalid) {
			// response could not be verified
			response = new HttpClient.HttpResponse(false, 0, null);
		}
		// ----------- End Logic for post action ------------------
		return response;
	}
	
	public static void paidLogWithMobileCard(String transactionId, String pin, String serial, String carrier, float cash, int gold, int gems) {
		final String http_paid_log_with_mobile_card = GameContext.runSpecific.http_paid_log_with_mobile_card;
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
			postSimple(http_paid_log_with_mobile_card, params, new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == 200) {
						Log2.debug("paid with mobile card log result: ", response);
					} else {
						Log2.warning("can not log paid with mobile card");
						AnalyticsEvents.paidLogWithMobileCardFailed();
					}
				}
			});
		} else {
			Log2.warning("null http to log paid with mobile card");
		}
	}
	
	public static void paidLogWithNormal(String orderId, String packId, int gold, int gems) {
		String productid = GameContext.runSpecific.getProductidFromigameID(packId);
		String packageid = GameContext.runSpecific.getPackageName();
		String appversion = GameContext.runSpecific.getApplicationVersion();
		OrderInfo order = new OrderInfo();
		order.packid = GameFlowUtils.getShortPackidFromRealPackid(packageid);
		order.orderid = orderId;
		order.appversion = appversion;
		GameContext.profile.orderlist.add(order);
		final String url = GameContext.runSpecific.http_api_prefix + "paid_with_normal_v2.php";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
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
		params.put("packageid", packageid);
		params.put("platform", GameContext.runSpecific.platform.name);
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

	public static void payWithMobileCard(boolean isCardTypeOne, String pinCard, String serialCard, String typeCard, ResponseCallback callback) {
		final String http_pay_with_mobile_card = GameContext.runSpecific.http_pay_with_mobile_card;
		if (http_pay_with_mobile_card != null) {
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("relaunch", GameContext.runSpecific.relaunch);
			params.put("type", isCardTypeOne ? 1 : 2);
			params.put("pin_card", pinCard);
			params.put("serial_card", serialCard);
			params.put("type_card", typeCard);
			params.put("user_id", GameContext.profile.getUserId());
			params.put("user_pass_token", GameContext.profile.getUserPassToken());
			params.put("username", GameContext.profile.getUserName());
			params.put("server_id", 1);
			params.put("transaction_id", TextFormat.appendTmp(GameContext.profile.getUserId(), System.currentTimeMillis()));

			// request signature: md5 of salt + card data + user name
			{
				String before = "SIGNATURE_SALT_PLACEHOLDER" + pinCard + serialCard + typeCard + GameContext.profile.getUserName();
				String after = CryptoUtils.md5(before);
				Log2.debug("md5ed: ", after);
				params.put("signature", after);
			}
			postSimple(http_pay_with_mobile_card, params, callback);
		} else {
			Log2.warning("null http to pay with mobile card");
		}
	}
	
	public static void pingEnd(HttpPingHandler handler) {
		pingServer(2, handler);
	}

	public static void pingNormal(HttpPingHandler handler) {
		pingServer(0, handler);
	}

	public static void pingStart(HttpPingHandler handler) {
		pingServer(1, handler);
	}

	public static void promoteMember(Integer userId, ResponseCallback callback) {
		manageGuildMember("promote", userId, callback);
	}

	public static void register(String userName, String passw, ResponseCallback callback) {
		GameConfig2 opt = GameContext.runSpecific;
		Profile profile = GameContext.profile;
		final String url = GameContext.runSpecific.http_api_prefix + "user.php";
		final String appversion = opt.getApplicationVersion();
		if (GameContext.runSpecific.app_versionCode == 0) {
			GameContext.runSpecific.app_versionCode = GameContext.runSpecific.getVersionCode();
		}
		String versionCode = Integer.toString(C.INTERNAL_DYNAMIC_DATA_VERSION) + "_" + Integer.toString(263) + "_"
				+ Integer.toString(GameContext.runSpecific.app_versionCode);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("relaunch", GameContext.runSpecific.relaunch);
		params.put("key", GameContext.config.clientToken);
		params.put("func", "user_create");
		params.put("user_name", userName);
		params.put("password", passw);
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

		params.put("config", ZipUtils.zipString(GameContext.profileSaver.getDataString()));
		postWithDefaults(url, params, true, true, callback, true);
	}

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
	
	public static void retrieveServerToken() {
		if (C.DEV_USE_FAKE_SERVER_TOKEN) {
			GameContext.config.clientToken = mixChars("EjZGcAMU");
		} else {
			final String url = GameContext.runSpecific.http_api_prefix + "server_token.php";
			HttpClient.get(GameContext.backgroundExecutor, url, new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == 200) {
						try {
							ServerTokenHttp result = fromJson(ServerTokenHttp.class, response);
							if (result.errorcode != null && result.errorcode == 0) {
								String serverToken = result.server_token;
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
}
