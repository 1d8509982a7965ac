package com.talvovex.slark.http;

import util.ZipUtils;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.UpdateRatingResultHttp;
import java.util.HashMap;

// Builds and sends requests to the game server.
public class ServerRequests {

    private static final boolean useLocalServer;
    private static Json json;
    public static Long lastServerTime;
    private static long lastTokenTime;
    private static long lastRequestTime;

    public static <T> T fromJson(Class<T> type, Class elementType, String text) {
        return json.fromJson(type, elementType, text);
    }

    public static void getServerTime(final CodeExecutor callback,
            final HttpServerTimeHandler handler) {
        getServerTime(callback, handler, false);
    }

    public static void getServerTime(final CodeExecutor codeExecutor, final HttpServerTimeHandler handler, final boolean background) {
        ResponseCallback rspCallback = new ResponseCallback(codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == 200) {
                    try {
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
        getServerTime(rspCallback, background);
    }

    public static void updateProfile() {
        updateProfile(false);
    }

    public static void updateProfile(final boolean useServerTime) {

        if (!isOkToUpdateProfileWithNewProfileStamp()) {
            Log2.info("Pending update profile, too close");
            new CodeTask(GameContext.codeExecutor, 1f) {
                @Override
                protected void run() {
                    updateProfile(useServerTime);
                }
            }.addToExecutor();
            return;
        }

        lastRequestTime = System.currentTimeMillis();
        updateProfileNow(useServerTime, null, null, false);
    }

    public static void updateProfileNow(Runnable onSuccess, Runnable onFailed) {
        updateProfileNow(false, onSuccess, onFailed, true);
    }

    public static void updateProfileNow(final boolean useServerTime, final Runnable onSuccess, final Runnable onFailed, boolean blocking) {

        GameContext.profile.checkHashAll();
        final long oldStamp = GameContext.profile.stamp;
        long newStamp = oldStamp;
        if (useServerTime) {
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

        data.put("config", ZipUtils.zipString(GameContext.profileSaver.getDataString()));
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
                + "_" + Integer.toString(263)
                + "_" + Integer.toString(GameContext.runSpecific.app_versionCode);
        data.put("packageid", GameContext.runSpecific.getPackageName());
        data.put("platform", GameContext.runSpecific.platform.name);
        data.put("versionCode", versionCode);
        data.put("versioName", GameContext.runSpecific.getApplicationVersion());
        GameContext.profile.stamp = oldStamp;
        ResponseCallback responseCallback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                ServerRequests.lastRequestTime = 0L;
                if (requestSuccess && responseCode == 200) {
                    try {
                        ErrorableHttp errorableHttp = ServerRequests.fromJson(ErrorableHttp.class, response);

                        if (errorableHttp.errorcode == 0) {
                            GameContext.profile.stamp = savedNewStamp;
                            GameContext.profileSaver.save();
                            if (onSuccess != null) {
                                onSuccess.run();
                            }
                        } else if (errorableHttp.errorcode == 17) {
                            Log2.warning("Old profile stamp is not correct while update profile. Retrieving server profile");
                            ServerRequests.retriveProfile(true, null);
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
        postWithBlockingFlag(url, data, responseCallback, blocking);
    }

    public static void updateRating(int rating) {
        updateRating(rating, 0, 1.0f);
    }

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
        ResponseCallback responseCallback = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == 200) {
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

    public static void updateGuildAbout(Integer guild_id, String about, ResponseCallback responseCallback) {
        updateGuildInfo(guild_id, null, about, null, null, responseCallback);
    }

    public static void updateGuildNotice(Integer guild_id, String notice, ResponseCallback responseCallback) {
        updateGuildInfo(guild_id, null, null, notice, null, responseCallback);
    }

    public static void updateGuildScoreToServer(ResponseCallback responseCallback) {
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

    public static void userCancelGuildRequest(Integer guild_id, Integer user_id, ResponseCallback responseCallback) {
        manageRequest(guild_id, user_id, GameContext.profile.getUserId(), "", false, responseCallback);
    }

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

    public static void retriveProfile(Runnable onDone) {
        retriveProfile(false, onDone);
    }

    public static void retriveProfile() {
        retriveProfile(false, null);
    }

    public static void updateBossParty(ResponseCallback responseCallback) {
        String url = GameContext.runSpecific.http_api_prefix + "update_boss_party.php";
        HashMap data = new HashMap();
        data.put("relaunch", GameContext.runSpecific.relaunch);
        data.put("key", GameContext.config.clientToken);
        data.put("user_pass_token", GameContext.profile.getUserPassToken());
        data.put("user_id", GameContext.profile.getUserId());
        data.put("passw", GameContext.profile.getPassword());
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
    }

}
