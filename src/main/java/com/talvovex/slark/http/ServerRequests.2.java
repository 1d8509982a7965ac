package com.talvovex.slark.http;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.ErrorableHttp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static helpers that each build a form parameter map, usually led by the relaunch flag, client
 * token and the profile's credentials, and post it to one server script. Results reach the caller
 * through the ResponseCallback it passes in, or through a callback built here.
 */
public class ServerRequests {
        
    private static long lastRequestTime;
    private static Json json;
    private static final boolean useLocalServer;
    private static HttpClient.RequestOptions fallbackRequestConfig;
    
    private static final String randomTokenKey = "_random_token_2";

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
        // The literal 263 is also sent as game_code_version in checkUseMobileCard and
        // claimGiftCode. Change all three together.
        params.put("game_code_version", 263);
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
        HashMap<String, Object> params = buildParams(condition);
        postSimple(condition.url, params, new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                if (!this.requestSuccess || this.responseCode != 200) {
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
        HashMap<String, Object> params = buildParams(condition);
        HttpClient.HttpResponse response = buildRequest(condition.url, params);

        if (!response.requestSuccess || response.responseCode != 200) {
            return GameContext.translations.can_not_connect_to_server;
        }
        // Only the comparison uses the trimmed text. On a mismatch the raw, untrimmed response is
        // returned, unlike the async version.
        if (response.response.trim().equals(condition.successResult)) return null;
        return response.response;
    }
    
    public static void checkItemsSource(ResponseCallback callback, String sourceUrls){
        // Passes null as the third argument of the three-argument overload.
        checkItemsSource(callback, sourceUrls, null);
    }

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
        postWithDefaults(url, params, false, true, callback, false);
    }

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
                if (requestSuccess && responseCode == 200) {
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
                if (requestSuccess && responseCode == 200) {
                    Log2.debug("claim auto gift to server result: ", response);
                } else {
                    Log2.warning("can not claim auto gift to server");
                }
            }
        });

    }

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
        postWithOptions(url, params, false, true, callback);
    }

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
        params.put("game_code_version", 263);
        params.put("code", code);

        postWithOptions(url, params, false, true, callback);
    }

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

        postWithOptions(url, params, true, true, callback);
    }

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
            postWithOptions(url, params, false, true, callback);
        }
    }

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

        postSimple(url, params, callback);
    }

    public static void doneFarmIsland(int region_id, String hero, int pvpe_performance, int growth_amount, String getitems, ResponseCallback callback) {
        //done_farm.php
        String url = GameContext.runSpecific.http_api_prefix + "done_farm.php";
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("relaunch", GameContext.runSpecific.relaunch);
        params.put("key", GameContext.config.clientToken);

        params.put("publisher_id", GameContext.runSpecific.store.publisherId);
        params.put("user_id", GameContext.profile.getUserId());
        params.put("passw", GameContext.profile.getPassword());
        params.put("user_pass_token", GameContext.profile.getUserPassToken());


        // The server keys differ from the parameter names: region_id goes as island_id,
        // pvpe_performance as defense, growth_amount as farm_duration and getitems as
        // remain_reward.
        params.put("island_id", region_id);
        params.put("hero", hero);
        params.put("defense", pvpe_performance);
        params.put("farm_duration", growth_amount);
        params.put("remain_reward", getitems);

        postWithOptions(url, params, true, true, callback);
    }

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
        ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (!requestSuccess || responseCode != 200) {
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
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder(s);
        int len = sb.length;
        for (int i = 0; i < len; i++) {
            char c0 = s.charAt(i);
            char c1 = s.charAt((i + 2) % s.length());
            // The char sum is promoted to int, so it cannot wrap before the halving. Integer
            // division drops the odd half: 97+98=195 gives 97.
            char c2 = (char) ((c0 + c1) / 2);
            sb.setCharAt(i, c2);
        }
        return sb.toString();
    }

}
