/*
 * Decides when the global daily quest should be flagged on the home scene and opens its scene
 * behind a login gate and a server version check. The highlight check reuses the notice check,
 * which depends on a usable server time, the quest's configured open time window and the player's
 * last submit date. Opening runs login first; only a logged-in player reaches the version check,
 * and only a "latest version" answer pushes the quest scene. The caller's callback runs on every
 * path, so it serves as a completion signal rather than a success signal.
 */
package com.talvovex.slark.utils;

import static com.talvovex.slark.common.GameContext.codeExecutor;
import static com.talvovex.slark.common.GameContext.dynamicIndex;
import static com.talvovex.slark.common.GameContext.profile;
import static com.talvovex.slark.common.GameContext.sceneManager;
import static com.talvovex.slark.common.GameContext.t;

import com.talvovex.slark.common.C;
import com.talvovex.slark.common.model.GlobalDailyQuestUserData;
import com.talvovex.slark.dynamic.DynamicConstants;
import com.talvovex.slark.http.HttpCheckNewVersionHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.DynamicDataUpdateScene;
import com.talvovex.slark.scenes.GlobalDailyQuestScene;

public class DailyQuestUtils {

    /**
     * Returns true only on the first qualifying call: it needs a zero or negative noticeLevel, at
     * least one earlier submission, a win on the configured campaign level and a pending notice,
     * then sets noticeLevel to 1 so later calls return false. The new level is only set in memory
     * here.
     */
    public static boolean isNeedHighLightAtHomeScene() {
        GlobalDailyQuestUserData userData = profile.globalDailyQuestUserData;

        if (userData.noticeLevel <= 0) {
            if (userData.lastSubmitDate != null) {
                if (profile.getCampaignUserData(DynamicConstants.GLOBAL_DAILY_QUEST_NOTICE_AFTER_WIN_CAMPAIGN_LEVEL).win) {
                    if (isNeedNoticeAtHomeScene()) {
                        userData.noticeLevel = 1;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isNeedNoticeAtHomeScene() {
        // Without a usable server time the method returns false instead of falling back to device
        // time.
        if (ServerRequests.isLastServerTimeOkToUse()) {
            long lastServerDate = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
            // The window check works on seconds since the start of the local day, so the open
            // range is a daily time-of-day interval.
            long sec = DateUtils.calcSecondsInDay(lastServerDate);
            boolean isInTimeRange = dynamicIndex.globalDailyQuest.openTimeRange.isIn(sec);
            if (isInTimeRange) {
                String lastServerDateStr = DateUtils.getSqlDateFromMillis(lastServerDate);
                String lastSubmitDate = profile.globalDailyQuestUserData.lastSubmitDate;
                // Dates are compared as strings, so this relies on the date format sorting the
                // same way lexicographically and chronologically; a null submit date means the
                // player never submitted and always counts as pending inside the window.
                if (lastSubmitDate == null || lastSubmitDate.compareTo(lastServerDateStr) < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * onComplete may be null and, when given, runs exactly once on each path: not logged in, check
     * failure, update needed, or quest scene pushed.
     */
    public static void openQuestScene(final Runnable onComplete) {
        final Runnable gotoQuestScene = new Runnable() {

            @Override
            public void run() {
                ServerRequests.checkForNewVersion("global_daily_quest", codeExecutor, new HttpCheckNewVersionHandler() {

                    @Override
                    public void failedToCheckNewVersion(int responseCode) {
                        if (C.SHOW_SERVER_RESPONSE_CODE) {
                            UiUtils.showMessageDialog(t.can_not_connect_to_server, t.cant_connect_to_server + " ResponseCode: " + responseCode);
                        } else {
                            UiUtils.showToast(t.can_not_connect_to_server);
                        }
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }

                    @Override
                    public void hasNewVersion(boolean needUpdateApplication, boolean needUpdateData) {
                        // When only data is out of date, the player is sent to the data update
                        // scene; an application update takes precedence when both flags are set.
                        if (needUpdateApplication) {
                            UiUtils.showMessageDialog(t.update_application, t.need_update_game_application_to_continue, new Runnable() {
                                @Override
                                public void run() {
                                    GameFlowUtils.gotoUpdateGameApplication();
                                }
                            });
                        } else {
                            UiUtils.showMessageDialog(t.update_data, t.need_update_game_data_to_continue, new Runnable() {
                                @Override
                                public void run() {
                                    sceneManager.gotoScene(new DynamicDataUpdateScene(false));
                                }
                            });
                        }
                        // The callback runs as soon as the dialog call returns, independently of
                        // the dialog's confirm action.
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }

                    @Override
                    public void latestVersion() {
                        sceneManager.pushScene(new GlobalDailyQuestScene());
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                });
            }

        };

        // If the player is not logged in, the runnable is handed to the login scene and the
        // callback fires now, before any login happens.
        boolean isLoggedIn = LoginUtils.ensureLoggedInToRun(gotoQuestScene);
        if (!isLoggedIn) {
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }
}
