package com.talvovex.slark.http;

import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.slark.common.GameConfig;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.text.model.LocalizedStrings;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.scenes.GlobalDailyQuestScene;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.HeroUtils;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers that build form parameters for each server script and post them. Each request
 * resolves its URL from GameContext.runSpecific at call time, so a changed prefix affects only
 * later calls.
 */
public class ServerRequests {

    private static final String randomTokenKey = "_random_token_2";
    /**
     * 2 * 60 * 1000 = 120000 milliseconds, that is two minutes.
     */
    private static final int timeoutMillis = 2 * 60 * 1000;

    private static long lastRequestTime;

    /**
     * Must be assigned before fromJson is first called; until then fromJson throws
     * NullPointerException.
     */
    private static Json json;

    /**
     * Parses a response body into the given class using the shared Json instance.
     */
    public static <T> T fromJson(Class<T> clazz, String data) {
        return json.fromJson(clazz, data);
    }

    /**
     * Common parameters come first and msg.parameters is added last, so a message key such as
     * "key" or "user_id" replaces the common value. A null parameters map adds nothing.
     */
    private static HashMap<String, Object> buildParams(DynamicIndex.HttpMessage msg) {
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

        postWithOptions(URL, params, false, true, callback);
    }

    /**
     * Reports device identity and currency totals with the server-list request. The response is
     * checked for account-level error codes before the caller sees it.
     */
    public static void getGameServerList(String purpose, ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "user.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("func", "get_serverlist");
        params.put("purpose", purpose);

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
        params.put("game_code_version", 263);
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
                if (requestSuccess && responseCode == 200) {
                    try {
                        ErrorableHttp errorable = ServerRequests.fromJson(ErrorableHttp.class, response);
                        // Code 1 re-fetches the profile and stops here, so the caller's callback
                        // does not run for this request.
                        if (errorable.errorcode == 1) {
                            handleUserNotExits();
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

            // Any exception from retriveProfile is swallowed, so a failed re-fetch leaves no trace
            // here.
            private void handleUserNotExits() {
                try {
                    retriveProfile(true, null);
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

        ServerRequests.postWithDefaults(URL, params, false, true, callback, false);
    }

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
        getAutoGiftMultiple(callback, false);
    }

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

    public static void etvsGetAllRegionsTop(ResponseCallback callback) {
        String URL = GameContext.runSpecific.http_api_prefix + "etvs_get_region_top.php";
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);

        params.put("region_id", 1);

        postWithOptions(URL, params, false, true, callback);
    }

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

    public static void getDynamicDataVersions(ResponseCallback callback) {
        // This URL is used as it stands, not joined to http_api_prefix like the other requests.
        String URL = (GameContext.runSpecific.http_dynamic_data_versions);
        HashMap<String, Object> params = new HashMap<>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("source_id", GameContext.runSpecific.store.sourceId);

        ServerRequests.postSimple(URL, params, callback);
    }
}
