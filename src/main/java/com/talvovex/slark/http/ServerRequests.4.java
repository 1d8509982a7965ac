package com.talvovex.slark.http;

import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;
import java.util.HashMap;

/**
 * Static entry points for the game server's HTTP calls. Each method builds a new HashMap of form
 * fields and passes it to one of the shared post or get helpers. Results arrive only through the
 * callback, never as a return value. Most calls start with "relaunch" from runSpecific, and most
 * also send "key" from config.clientToken.
 */
public class ServerRequests {
    private static final String randomTokenKey = "_random_token_2";
    /**
     * Being a static final, this is fixed once when the class loads. Only the guild requests check
     * it; every other request always goes to http_api_prefix.
     */
    private static final boolean useLocalServer;
    private static HttpClient.RequestOptions defaultRequestConfig;
    private static Json json;
    private static long lastRequestTime;

    // ==============================
    // Public UI Request
    // ==============================

    public static void getGuildBossSeason(ResponseCallback callback) {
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
     * callback that runs on bgExectuor.
     */
    public static void getHttpMessage(
            DynamicIndex.HttpMessage httpMessage,
            final CodeExecutor bgExectuor,
            final DynamicIndex.HttpMessage.HttpMessageResponseHandler handler) {
        HashMap<String, Object> params = buildParams(httpMessage);
        postSimple(httpMessage.url, params, new ResponseCallback(bgExectuor) {
            @Override
            protected void run() {
                // Both checks must pass. Any status other than exactly 200, including other 2xx
                // codes, is reported as failure. On failure the body is dropped and the handler
                // gets the translated can_not_connect_to_server text.
                if (requestSuccess && responseCode == 200) {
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

}
