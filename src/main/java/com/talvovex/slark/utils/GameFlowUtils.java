/*
 * Static helpers that gate menu actions behind server checks, move the game between scenes, and
 * pick values such as version-matched server lists, input-specific texts and weighted random
 * indices. Every member reads or writes the global GameContext: profile flags, game state,
 * platform info from runSpecific, the scene manager and the top UI. The gated flows disable the
 * triggering button first and answer asynchronously through server-request callbacks. Failure
 * paths re-enable the button, while some success paths leave it disabled for whatever the callback
 * starts next.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.input.controller.DefaultControllerListener;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.CommonResources;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.http.HttpCheckNewVersionHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.GameServerListHttp;
import com.talvovex.slark.http.model.Userinfo;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.scenes.DynamicDataUpdateScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.scenes.ScreenCaptureShareScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.uinew.Fonts;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.TopUi;
import com.talvovex.slark.uinew.UiStyles;

import java.util.ArrayList;
import java.util.Arrays;

public class GameFlowUtils {

    /**
     * Same as the five-argument form with no scene to close once the check ends.
     */
    public static void ensureLatestVersionToDo(
            final String SERVER_URL, CodeExecutor executor,
            final Button button, final Runnable onLatestVersion) {
        ensureLatestVersionToDo(SERVER_URL, executor, button, null, onLatestVersion);
    }

    /**
     * The button stays disabled from this point until a branch below re-enables it, so repeated
     * taps cannot start overlapping checks. When scene is non-null, it is closed on every outcome,
     * including the local failure that sends no request.
     */
    public static void ensureLatestVersionToDo(
            final String SERVER_URL, CodeExecutor executor,
            final Button button, final JScene scene, final Runnable onLatestVersion) {

        button.setDisabled(true);

        // A failed isSiCorrect check ends the flow here without contacting the server and always
        // shows the update-application dialog.
        if (!GameContext.runSpecific.isSiCorrect()) {
            // usedModVersion works as a once-only latch, so firstSeenSi keeps the time of the
            // first detection and is not overwritten by later calls.
            if (!GameContext.profile.usedModVersion) {
                GameContext.profile.usedModVersion = true;
                GameContext.profile.firstSeenSi = System.currentTimeMillis();
            }
            UiUtils.showMessageDialog(GameContext.t.update_application, GameContext.t.need_update_game_application_to_continue, new Runnable() {
                @Override
                public void run() {
                    gotoUpdateGameApplication();
                }
            });
            button.setDisabled(false);
            if (scene != null) {
                scene.closeScene();
            }
        } else {
            // The handler methods run later, after the request ends. This method returns at once,
            // and the button stays disabled until one of them runs.
            ServerRequests.checkForNewVersion(SERVER_URL, executor, new HttpCheckNewVersionHandler() {
                @Override
                public void latestVersion() {
                    // The callback runs before the button is re-enabled and before the scene
                    // closes, so it still sees the disabled button and the open scene.
                    onLatestVersion.run();
                    button.setDisabled(false);
                    if (scene != null) {
                        scene.closeScene();
                    }
                }

                @Override
                public void hasNewVersion(boolean needUpdateApplication, boolean needUpdateData) {
                    // An application update takes priority over a data update when the server asks
                    // for both. needUpdateData itself is not read, so any new-version reply that
                    // doesn't need an application update leads to the data-update scene.
                    if (needUpdateApplication) {
                        UiUtils.showMessageDialog(GameContext.t.update_application, GameContext.t.need_update_game_application_to_continue, new Runnable() {
                            @Override
                            public void run() {
                                gotoUpdateGameApplication();
                            }
                        });
                    } else {
                        UiUtils.showMessageDialog(GameContext.t.update_data, GameContext.t.need_update_game_data_to_continue, new Runnable() {
                            @Override
                            public void run() {
                                GameContext.sceneManager.gotoScene(new DynamicDataUpdateScene(false));
                            }
                        });
                    }

                    button.setDisabled(false);
                    if (scene != null) {
                        scene.closeScene();
                    }
                }

                @Override
                public void failedToCheckNewVersion(int responseCode) {
                    // With the flag set, the HTTP response code is appended to the message, for
                    // example " ResponseCode: 503".
                    if (C.SHOW_SERVER_RESPONSE_CODE) {
                        UiUtils.showMessageDialog(GameContext.t.can_not_connect_to_server, GameContext.t.cant_connect_to_server + " ResponseCode: " + responseCode);
                    } else {
                        UiUtils.showMessageDialog(
                                GameContext.t.can_not_connect_to_server,
                                GameContext.t.cant_connect_to_server);
                    }
                    button.setDisabled(false);
                    if (scene != null) {
                        scene.closeScene();
                    }
                }
            });
        }
    }

    /**
     * Same as the five-argument form with no scene to close.
     */
    public static void ensureLatestVersionAndLoggedInToDo(
            final String SERVER_URL, CodeExecutor executor,
            final Button button, final Runnable onLoggedIn) {
        ensureLatestVersionAndLoggedInToDo(SERVER_URL, executor, button, null, onLoggedIn);
    }

    /**
     * Same flow as ensureLatestVersionToDo, except that the up-to-date branch passes onLoggedIn to
     * the login check instead of running it directly.
     */
    public static void ensureLatestVersionAndLoggedInToDo(
            final String SERVER_URL, CodeExecutor executor,
            final Button button, final JScene scene, final Runnable onLoggedIn) {

        button.setDisabled(true);

        if (!GameContext.runSpecific.isSiCorrect()) {
            if (!GameContext.profile.usedModVersion) {
                GameContext.profile.usedModVersion = true;
                GameContext.profile.firstSeenSi = System.currentTimeMillis();
            }
            UiUtils.showMessageDialog(GameContext.t.update_application, GameContext.t.need_update_game_application_to_continue, new Runnable() {
                @Override
                public void run() {
                    gotoUpdateGameApplication();
                }
            });
            button.setDisabled(false);
            if (scene != null) {
                scene.closeScene();
            }
        } else {
            ServerRequests.checkForNewVersion(SERVER_URL, executor, new HttpCheckNewVersionHandler() {
                @Override
                public void latestVersion() {
                    // The button is re-enabled only when ensureLoggedInToRun returns false. On
                    // true it stays disabled, and the scene still closes in both cases.
                    if (!LoginUtils.ensureLoggedInToRun(onLoggedIn)) {
                        button.setDisabled(false);
                    }
                    if (scene != null) {
                        scene.closeScene();
                    }
                }

                @Override
                public void hasNewVersion(boolean needUpdateApplication, boolean needUpdateData) {
                    if (needUpdateApplication) {
                        UiUtils.showMessageDialog(GameContext.t.update_application, GameContext.t.need_update_game_application_to_continue, new Runnable() {
                            @Override
                            public void run() {
                                gotoUpdateGameApplication();
                            }
                        });
                    } else {
                        UiUtils.showMessageDialog(GameContext.t.update_data, GameContext.t.need_update_game_data_to_continue, new Runnable() {
                            @Override
                            public void run() {
                                GameContext.sceneManager.gotoScene(new DynamicDataUpdateScene(false));
                            }
                        });
                    }

                    button.setDisabled(false);
                    if (scene != null) {
                        scene.closeScene();
                    }
                }

                @Override
                public void failedToCheckNewVersion(int responseCode) {
                    if (C.SHOW_SERVER_RESPONSE_CODE) {
                        UiUtils.showMessageDialog(GameContext.t.can_not_connect_to_server, GameContext.t.cant_connect_to_server + " ResponseCode: " + responseCode);
                    } else {
                        UiUtils.showMessageDialog(
                                GameContext.t.can_not_connect_to_server,
                                GameContext.t.cant_connect_to_server);
                    }
                    button.setDisabled(false);
                    if (scene != null) {
                        scene.closeScene();
                    }
                }
            });
        }
    }

    public static boolean isTv() {
        return GameContext.runSpecific.isTv();
    }

    public static void checkHackHeroes() {
    }

    /**
     * Sets hackedBigboss when the selected hero or any owned hero id starts with "b" or "u". Once
     * the flag is set, later calls skip the scan, and nothing here clears it.
     */
    public static void checkHackBigBoss() {
        if (!GameContext.profile.hackedBigboss) {
            String hero1 = GameContext.profile.hero;
            // The selected hero may be null and is checked for that. Entries of the heroes list
            // are used without a null check.
            if (hero1 != null && (hero1.startsWith("b") || hero1.startsWith("u"))) {
                GameContext.profile.hackedBigboss = true;
            }
            if (GameContext.profile.heroes != null) {
                for (int i = 0; i < GameContext.profile.heroes.size(); ++i) {
                    String hero = GameContext.profile.heroes.get(i);
                    if (hero.startsWith("b") || hero.startsWith("u")) {
                        GameContext.profile.hackedBigboss = true;
                    }
                }
            }
        }
    }

    /**
     * Scans the stored normal-payment order ids. A null id or one of 5 characters or fewer sets
     * hackedNormalPayment, and any longer id sets hasAtLeastOneValidNormalPayment. Both flags can
     * be set in the same pass: {"abc", "GPA.1234"} sets both. The scan is skipped once
     * hackedNormalPayment is true.
     */
    public static void checkHackedNormalPayments() {
        if (!GameContext.profile.hackedNormalPayment) {
            ArrayList<String> orders = GameContext.profile.normalPaymentOrdersId;
            if (orders != null) {
                int size = orders.size();
                for (int i = 0; i < size; ++i) {
                    if (orders.get(i) == null) {
                        GameContext.profile.hackedNormalPayment = true;
                    } else if (orders.get(i).length() <= 5) {
                        GameContext.profile.hackedNormalPayment = true;
                    } else {
                        GameContext.profile.hasAtLeastOneValidNormalPayment = true;
                    }
                }
            }
        }
    }

    public static void checkLockedMeminDelay(int delay, int valuePosition,
                                             String storedValue) {
    }

    /**
     * The dev flag forces false. Otherwise either stored flag, from the two check methods above,
     * blocks online features.
     */
    public static boolean isPreventFromOnlineFeatures() {
        if (C.DEV_NOT_PREVENT_FROM_ONLINE_FEATURES) {
            return false;
        }
        return GameContext.profile.hackedNormalPayment
                || GameContext.profile.hackedBigboss;
    }

    /**
     * Tries the store link fetched live from the server first and falls back to the configured
     * store.updateUrl. The fallback is used when no update-url endpoint is configured, when the
     * fetched link is null or blank after trimming, or when gotoUrl reports failure for it.
     */
    public static void gotoUpdateGameApplication() {
        boolean gotoUrl = false;
        if (GameContext.runSpecific.http_get_update_url != null) {
            String realtime_store_link = ServerRequests.getUpdateUrlNow();
            if (realtime_store_link != null) {
                realtime_store_link = realtime_store_link.trim();
            }
            if (realtime_store_link != null && realtime_store_link.length() > 0) {
                gotoUrl = GameContext.runSpecific.gotoUrl(realtime_store_link);
            }
        }
        if (!gotoUrl) {
            GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.updateUrl);
        }
    }

    /**
     * Returns server_list itself when both the code and dynamic-data versions match it. Otherwise
     * it searches other_lists and returns the first entry matching both. Failing that, it returns
     * the last entry that matches only the code version, or server_list when none does.
     */
    public static GameServerListHttp chooseGameServerList(
            GameServerListHttp server_list) {

        int using_game_code_version = -1;
        if (C.DEV_USE_FAKE_GAME_CODE_VERSION) {
            using_game_code_version = C.DEV_FAKE_GAME_CODE_VERSION;
        } else {
            using_game_code_version = C.GAME_CODE_VERSION;
        }

        int using_dynamic_data_version = -1;
        if (C.DEV_USE_FAKE_DYNAMIC_DATA_VERSION) {
            using_dynamic_data_version = C.DEV_FAKE_DYNAMIC_DATA_VERSION;
        } else {
            using_dynamic_data_version = GameContext.config.dynamicDataVersion;
        }

        // The dev flags can replace either local version, so a build can request a list meant for
        // another code or data version.
        final boolean codeVersionUnmatched = server_list.require_game_code_version != using_game_code_version;
        final boolean dynamicDataVersionUnmatched = server_list.require_dynamic_data_version != using_dynamic_data_version;

        // Example: local code 7 and data 3, the main list requires 7/2, and others hold {7/1,
        // 7/3}. The loop returns 7/3. If others held only {7/1, 6/3}, the result would be 7/1.
        if (codeVersionUnmatched || dynamicDataVersionUnmatched) {
            if (server_list.other_lists != null
                    && server_list.other_lists.length > 0) {
                int size = server_list.other_lists.length;
                // last list matching only the code version, used when none matches both
                GameServerListHttp fallback = server_list;
                for (int i = 0; i < size; ++i) {
                    GameServerListHttp l = server_list.other_lists[i];
                    if (l.require_game_code_version == using_game_code_version) {
                        if (l.require_dynamic_data_version == using_dynamic_data_version) {
                            return l;
                        } else {
                            fallback = l;
                        }
                    }
                }
                // The main list is also replaced when it matched both versions' partner fields
                // only partly, because fallback starts as server_list and is overwritten by each
                // code-only match in array order.
                server_list = fallback;
            }
        }

        return server_list;
    }

    /**
     * Offers the share scene for the last screen capture at most once: the stored file name is
     * cleared whether or not a scene could be built. It returns true only when a share scene was
     * pushed, and otherwise nextTask is not run here.
     */
    public static boolean processShareLastScreenCapture(
            String title, String msg, int width, int height, Runnable nextTask) {

        final String lastCaptureFileName = GameContext.gameState.lastScreenCaptureFileName;

        if (lastCaptureFileName != null) {

            FileHandle file = Gdx.files.external(TextFormat.appendTmp(C.CAPTURE_SCREEN_SAVE_FOLDER, lastCaptureFileName));

            ScreenCaptureShareScene scene = ScreenCaptureShareScene.create(
                    title,
                    msg,
                    file,
                    width,
                    height,
                    nextTask);

            // Cleared before the scene is checked, so a capture that fails to load is not offered
            // again on the next call.
            GameContext.gameState.lastScreenCaptureFileName = null;

            if (scene != null) {

                GameContext.sceneManager.pushScene(scene);
                return true;
            } else if (file.exists()) {
                if (!file.delete()) {
                    Log2.warning("can not delete corrupt screen capture file: ", file.path());
                }
            }
        }
        return false;
    }

    /**
     * On the first use, it shows a reward dialog whose confirm action opens the like page and pays
     * the gems. Once likedFacebook is set, it opens the page directly. The analytics event is sent
     * on every call, including when the dialog is later dismissed.
     */
    public static void processLikeFacebook() {
        if (!GameContext.profile.likedFacebook) {
            // The reward amount is read once, when the dialog is built, so the text shown and the
            // gems deposited agree even if the configured value changes meanwhile.
            final int gems = GameContext.runSpecific.gemsLikeFacebook.get();
            GameContext.sceneManager.pushScene(new MessageScene(
                    GameContext.t.like,
                    GameContext.t.like_us_to_receive_tmp(
                            gems),
                    new Runnable() {
                        @Override
                        public void run() {
                            GameContext.runSpecific.gotoLikeFacebook();
                            // This second check stops a double payout when the dialog is confirmed
                            // after the flag was already set by another path.
                            if (!GameContext.profile.likedFacebook) {
                                CurrencyUtils.deposit(0, gems);
                                GameContext.profile.likedFacebook = true;
                            }
                        }
                    }));
        } else {
            GameContext.runSpecific.gotoLikeFacebook();
        }
        AnalyticsEvents.likeFacebook();
    }

    /**
     * Same pattern as processLikeFacebook, but the reward dialog also requires isVoteRewardGems.
     * Without it the vote page opens directly and no gems are paid.
     */
    public static void processVote() {
        if (!GameContext.profile.voted && GameContext.runSpecific.isVoteRewardGems) {
            final int gems = GameContext.runSpecific.gemsVote.get();
            GameContext.sceneManager.pushScene(new MessageScene(
                    GameContext.t.vote,
                    GameContext.t.vote_us_to_receive_tmp(gems),
                    new Runnable() {
                        @Override
                        public void run() {
                            GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.voteUrl);
                            if (!GameContext.profile.voted) {
                                CurrencyUtils.deposit(0, gems);
                                GameContext.profile.voted = true;
                            }
                        }
                    }));
        } else {
            GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.voteUrl);
        }
        AnalyticsEvents.vote();

    }

    /**
     * A toast is always shown. The extra help dialog appears only when the purchase failed at the
     * verification step.
     */
    public static void showMessageOnPurchaseFail(
            JPurchaseHelper.PurchaseStep step) {
        UiUtils.showToast(GameContext.t.purchase_failed);
        if (step == JPurchaseHelper.PurchaseStep.StepVerify) {
            UiUtils.showMessageDialog(GameContext.t.iap_verity_failed_help_title,
                    GameContext.t.iap_verity_failed_help_description);
        }
    }

    public static String getCountryCode() {
        return GameContext.runSpecific.getCountryCode();
    }

    /**
     * Saves the profile at once, so the choice and hasSelectedLanguage persist even if
     * reloadLanguage is not called afterwards.
     */
    public static void setLanguage(RunSpecific.Language language) {
        GameContext.profile.language = language;
        GameContext.profile.hasSelectedLanguage = true;
        GameContext.profileSaver.save();
    }

    /**
     * Replaces the global top UI with a fresh one that starts with both bars hidden.
     */
    public static void resetTopUi() {
        if (GameContext.topUi != null) {
            // The old instance is taken out of input routing before it is disposed, so no input
            // reaches a disposed stage.
            GameContext.inputMultiplexer.remove(GameContext.topUi);
            GameContext.topUi.dispose();
        }

        GameContext.topUi = new TopUi(GameContext.batch);
        GameContext.topUi.superBar.hide();
        GameContext.topUi.cardGameTopUi.hide();
        // addFirst puts the top UI ahead of every other input processor in the multiplexer, so it
        // sees events before the scenes do.
        GameContext.inputMultiplexer.addFirst(GameContext.topUi);
    }

    /**
     * Rebuilds every language-dependent global for the profile's language: texts, resources,
     * fonts, UI styles, the top UI and dynamic strings. It then forces a special-offer
     * recalculation and restarts at the main menu behind a loading screen.
     */
    public static void reloadLanguage() {
        GameContext.t = T_.create(GameContext.profile.language.shortName);  // reload in game language localized
        GameContext.r = CommonResources.create(GameContext.profile.language.shortName);

        Fonts.dispose();
        Fonts.init(GameContext.profile.language.shortName);

        GameContext.ui.dispose();
        GameContext.ui = new UiStyles();
        GameContext.ui.init();

        resetTopUi();

        GameContext.dynamicIndex.updateDynamicString(GameContext.dynamicManager.getResolver(),
                GameContext.profile.language.shortName);

        // Setting the counter to 0 makes the next call decrement it to -1, which passes the <= 0
        // test and recalculates the offers now.
        GameContext.gameState.countdownToRecalculateSpecialOffers = 0;
        countdownToRecalculateSpecialOffers();

        GameContext.sceneManager.gotoScene(new MainMenuScene().withLoading());
    }

    /**
     * Recalculates offers on every Nth call, where N is nextCountdownToRecalculateSpecialOffers.
     * With N = 5, the counter goes 4, 3, 2, 1, 0, and the fifth call recalculates and reloads 5.
     */
    public static void countdownToRecalculateSpecialOffers() {
        if (--GameContext.gameState.countdownToRecalculateSpecialOffers <= 0) {
            GameContext.gameState.countdownToRecalculateSpecialOffers = GameContext.gameState.nextCountdownToRecalculateSpecialOffers;
            SpecialOfferUtils.calcAvailableForAllSpecialOffers();
        }
    }

    /**
     * Asks the server for user info behind a loading scene, then runs runIfBanned or runIfNotBan.
     * Either runnable may be null. The button is re-enabled only on errors: a failed request, a
     * non-200 status, a non-zero errorcode or a parse exception. After a successful check it stays
     * disabled.
     */
    public static void ensureBanStatusThenDo(CodeExecutor executor, final Button button, final Runnable runIfBanned, final Runnable runIfNotBan) {
        button.setDisabled(true);
        final LoadingScene loadingScene = new LoadingScene(GameContext.t.connecting);
        GameContext.sceneManager.pushScene(loadingScene);
        ServerRequests.getUserinfo(new ResponseCallback(executor) {
            @Override
            protected void run() {
                // The loading scene is closed before any branch, so it never stays on screen after
                // the response arrives.
                loadingScene.closeScene();
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        Userinfo userinfo = ServerRequests.fromJson(Userinfo.class, response);
                        if (userinfo.errorcode == 0) {
                            // A null banned field counts as not banned. Any non-zero value counts
                            // as banned.
                            if (userinfo.banned != null && userinfo.banned != 0) {
                                if (runIfBanned != null) runIfBanned.run();
                            } else {
                                if (runIfNotBan != null) runIfNotBan.run();
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.error_processing_server);
                            button.setDisabled(false);
                        }
                    } catch (Exception e) {
                        Log2.error("parse userinfo error", e);
                        UiUtils.showToast(GameContext.t.error_processing_server);
                        button.setDisabled(false);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    button.setDisabled(false);
                }
            }
        });
    }

    /**
     * Reverses processControllerAndUiNavigatorOnFocus: it drops the scene's controller listener,
     * unfocuses the navigator and detaches it from the top UI notice.
     */
    public static void processControllerAndUiNavigatorOnLostFocus(JScene s,
                                                                  FocusNavigator uiNav) {
        ControllerInputs.removeControllerInputListener(s);
        uiNav.unfocus();
        GameContext.topUi.notice.setNavigator(null);
    }

    /**
     * Call when the scene gains focus. It routes controller input to uiNav and lets the top UI
     * notice use the same navigator.
     */
    public static void processControllerAndUiNavigatorOnFocus(JScene s,
                                                              FocusNavigator uiNav) {
        ControllerInputs.addNavigatorInputListener(s, uiNav);
        uiNav.focus();
        GameContext.topUi.notice.setNavigator(uiNav);
    }


    /**
     * Builds a focus navigator that starts in controller mode when a controller is present. It
     * shows guide text in a padded tooltip box, and the top UI super bar is registered with it
     * before it is returned.
     */
    public static FocusNavigator createUiNavigator() {
        FocusNavigator focusNav = new FocusNavigator(
                ControllerInputs.hasController(),
                GameContext.ui.createNavigatorDraw(),
                null,
                8.0F);
        Label label = null;
        try {
            label = GameContext.ui.createLabel("", Align.center, false);
        } catch (IllegalArgumentException e) {
            System.out.println("gamestudio JUiNavigator ============================== " + e.toString());
            System.exit(0);
        }
        label.setColor(Color.WHITE);
        Container<Label> container = new Container<Label>(label);
        container.setBackground(GameContext.ui.createTooltipBackground());
        // Container.pad takes top, left, bottom, right, so the guide label gets 5 pixels above and
        // below and 20 on each side.
        container.pad(5, 20, 5, 20);

        // controllerOrRemote passes null for touch and keyboard, so on those inputs both guide
        // texts are null.
        focusNav.setGuides(
                container,
                controllerOrRemote(
                        GameContext.t.navigate_guide_move_in_controller,
                        GameContext.t.navigate_guide_move_in_remote
                ),
                controllerOrRemote(
                        GameContext.t.navigate_guide_move_out_controller,
                        GameContext.t.navigate_guide_move_out_remote
                )
        );

        focusNav.setAutoMove(0.5F, 0.15F, 0.01F);

        GameContext.topUi.superBar.addToUiNavigator(focusNav);

        return focusNav;
    }

    /**
     * Returns null when no controller is present. Otherwise it returns the listener it registered,
     * and the caller needs that listener to remove it later.
     */
    public static ControllerListener addControllerListenerToControlPageTab(final TabPanel tabPanel, final FocusNavigator uiNav) {
        ControllerListener controllerListener = null;
        if (ControllerInputs.hasController()) {
            controllerListener = GameContext.controllersManager.addListener(new DefaultControllerListener() {
                @Override
                public boolean buttonDown(Controller controller, f.ControllerMapping buttonCode, int buttonIndex) {
                    // L1 goes back one tab page and R1 forward one. Any other button returns
                    // false, so the event stays available to other listeners.
                    if (buttonIndex == buttonCode.BUTTON_L1) {
                        tabPanel.prevPage();
                    } else if (buttonIndex == buttonCode.BUTTON_R1) {
                        tabPanel.nextPage();
                    } else {
                        return false;
                    }
                    // The navigator is readied only when the newly shown page has a tab button.
                    if (tabPanel.getTabButtonOfCurrentPage() != null) {
                        uiNav.ready();
                    }
                    return true;
                }
            });
        }

        return controllerListener;
    }

    /**
     * Arrays.binarySearch needs the array sorted in natural order, or the result is undefined. A
     * missing item gives -1 instead of the negative insertion point. With duplicates, any one
     * matching index may be returned.
     */
    public static <T> int find(T[] array, T item) {
        int index = Arrays.binarySearch(array, item);
        return index < 0 ? -1 : index;
    }

    /**
     * Maps five known package ids to short keys, and getRealPackidFromShortPackid maps them back.
     * Null or unrecognized input returns an empty string.
     */
    public static String getShortPackidFromRealPackid(String real_packid) {
        if (real_packid != null) {
            if (real_packid.equals("com.talvovex.epicheroeswar.en")) {
                return "v2";
            }
            if (real_packid
                    .equals("com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en")) {
                return "origin";
            }
            if (real_packid.equals("com.talvovex.epicheroeswar.en.freemium")) {
                return "pre";
            }
            if (real_packid.equals("com.talvovex.ehw.tcg")) {
                return "tcg";
            }
            if (real_packid.equals("com.talvovex.epicheroes")) { // IOS
                return "ios";
            }
        }

        return "";
    }

    public static String getRealPackidFromShortPackid(String short_packid) {
        if (short_packid != null) {
            if (short_packid.equals("v2")) {
                return "com.talvovex.epicheroeswar.en";
            }
            if (short_packid.equals("origin")) {
                return "com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en";
            }
            if (short_packid.equals("pre")) {
                return "com.talvovex.epicheroeswar.en.freemium";
            }
            if (short_packid.equals("tcg")) {
                return "com.talvovex.ehw.tcg";
            }
            if (short_packid.equals("ios")) { // IOS
                return "com.talvovex.epicheroes";
            }
        }

        return "";
    }

    /**
     * Order ids starting with "GPA." map to "android", and anything else to "unkown". A null
     * orderid throws.
     */
    public static String getPlatformNameFromOrderid(String orderid) {
        String platform = "unkown";
        if (orderid.startsWith("GPA.")) {
            platform = "android";
        }
        return platform;
    }

    /**
     * Builds six characters, each drawn uniformly from the 62 letters and digits. Math.random() *
     * 62 is below 62, so floor gives 0 to 61.
     */
    public static String randomtext() {
        String text = "";
        for (int i = 0; i < 6; i++) {
            text = TextFormat.append(text,
                    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
                            .charAt((int) Math.floor(Math.random() * 62)));
        }
        return text;
    }

    /**
     * Returns the indices 0 to count - 1 in random order. A count of 0 gives an empty array.
     */
    public static int[] shuffledIndices(int count) {
        int[] array = new int[count];
        for (int i = 0; i < count; i++) {
            array[i] = i;
        }
        // MathUtils.random(n) is inclusive of n, so each position swaps with any index from 0 to
        // count - 1, including itself.
        for (int a = 0; a < count; a++) {
            int b = MathUtils.random(count - 1);
            int t = array[a];
            array[a] = array[b];
            array[b] = t;
        }
        return array;
    }

    /**
     * Returns an index with probability weight / sum, whatever order the shuffle gives. Example
     * with weights {1, 3} and sum 4: if the order is [1, 0], a roll of 0 to 2 hits index 1 (below
     * 3). A roll of 3 becomes 0 and hits index 0, which gives 3/4 and 1/4. Weights are expected to
     * be non-negative.
     */
    public static int weightedChoice(int[] weightedChoices) {
        int choices = weightedChoices.length;
        int sumOfWeights = 0;
        for (int i = 0; i < choices; ++i) {
            sumOfWeights += weightedChoices[i];
        }
        int[] indices = shuffledIndices(choices);
        // roll in [0, sumOfWeights) so the result always falls on a valid index
        int rndOfWeight = sumOfWeights > 0 ? MathUtils.random(sumOfWeights - 1) : 0;
        for (int i = 0; i < indices.length; ++i) {
            int index = indices[i];
            int weight = weightedChoices[index];
            if (rndOfWeight < weight) {
                return index;
            } else {
                rndOfWeight -= weight;
            }
        }
        return rndOfWeight;
    }

    public static <T> T controllerOrRemote(T controller, T remote) {
        return controllerOrRemoteOrTouch(controller, remote, null);
    }

    public static <T> T controllerOrRemoteOrTouch(T controller, T remote, T touch) {
        return controllerOrRemoteOrTouch(controller, remote, touch, null);
    }

    /**
     * Picks by input kind in priority order: controller (a dev flag or any connected controller),
     * then TV remote, then keyboard, then touch.
     */
    public static <T> T controllerOrRemoteOrTouch(T controller, T remote, T touch, T keyboard) {
        if (C.DEV_HAS_CONTROLLER
                || Controllers.getControllers().size > 0) {
            return controller;
        } else if (isTv()) {
            return remote;
        } else if (KeyboardControls.hasKeyboard()) {
            return keyboard;
        } else {
            return touch;
        }
    }

    /**
     * Logs hit counts for 1000 rolls. The weights sum to 1600, so index 9 should land near 500 /
     * 1600 * 1000, about 312 hits, and indices 0 and 1 near 6 each.
     */
    public static void TestWeightedChoice() {
        int[] weightedChoices = {10, 10, 20, 25, 35, 100, 200, 300, 400, 500};
        int choices = weightedChoices.length;
        int[] chosenCount = new int[choices];
        Log2.info("test 1000 times roll");
        for (int i = 0; i < 1000; ++i) {
            int chosen = GameFlowUtils.weightedChoice(weightedChoices);
            chosenCount[chosen] += 1;
        }
        for (int i = 0; i < choices; ++i) {
            Log2.info(TextFormat.append("index:", i, " hit:", chosenCount[i]));
        }
    }

    public static void processNeedCapture(final GameManager manager) {
    }
}
