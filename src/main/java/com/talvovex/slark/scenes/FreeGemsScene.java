/*
 * Builds the free-gems board: a horizontally scrolling row of offer cards for everyday gems,
 * voting, Facebook, several video-ad networks, cross-promotion installs and gift codes. Each card
 * has a click action that grants currency through CurrencyUtils and updates Profile counters. Card
 * builders chain from buildSimpleCard and buildCard through buildBadgedCard and
 * createCardWithButton down to createCardLayout. That chain needs the drawables set in
 * assignResources and, for cross-promotion cards, the dynamicResources bag loaded in
 * requireAdditional. create assembles the list, fetches auto gifts and may show an interstitial,
 * and focus rebuilds the list after a cross-promotion claim; replies for auto gifts, server time
 * and version checks go to the scene's own taskQueue, which update advances.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JAdsHelper;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.http.HttpCheckNewVersionHandler;
import com.talvovex.slark.http.HttpErrorCodes;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.AutoGiftMultipleHttp;
import com.talvovex.slark.http.model.ClaimGiftCodeResponseHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.TextInputScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class FreeGemsScene extends BoardScene {

    public static boolean useMobileCardForPurchasing = false;
    public static boolean enableGiftCode = false;
    /**
     * Sets the flag height in buildBadgedCard: each point below 35 shortens the 64-unit flag by
     * one unit, down to at most 24 units removed, and 35 or more leaves it full height.
     */
    private final static float badgeThreshold = 35f;

    private static boolean initialized = false;

    /**
     * Private executor, separate from GameContext.codeExecutor; callbacks built with it are tied
     * to this scene and move forward only when this scene's update calls taskQueue.update.
     */
    private final CodeExecutor taskQueue = new CodeExecutor();

    private Container<Actor> contentContainer;
    /**
     * Set when a cross-promotion reward is paid. focus reads it to rebuild the list once and then
     * clears it, so the claimed entry reappears without its gem strip.
     */
    private boolean refreshPending = false;
    /**
     * Assigned only on the first requireAdditional call, from the cross-promotion icons. Cards
     * built with isDynamicResource true read their icon from it, and dispose releases it, so both
     * depend on that first call having happened.
     */
    private ResourceBag dynamicResources;

    /**
     * Captured once in the constructor; requireAdditional loads icons from these entries and
     * createOfferList builds cards from the same array, so every card's icon is in
     * dynamicResources.
     */
    private DynamicIndex.CrossPromotion cp;

    /**
     * The three drawables stay null until assignResources runs, so any card built before it would
     * get no border, strip background or flag image.
     */
    private NinePatchDrawable missionBgDrawable;
    private TextureRegionDrawable cashPackBorderDrawable;
    private Drawable saveOffFlagDrawable;

    public FreeGemsScene() {
        // Board sized to 85% of screen width and 75% of screen height.
        super(C.WIDTH * 0.85f, C.HEIGHT * 0.75f, true);

        cp = GameContext.dynamicIndex.crossPromotion;
    }

    private Actor createTapjoyVideoButton() {

        Runnable clickAction = new Runnable() {

            @Override
            public void run() {
                // Short-circuit order matters: the Tapjoy ad is attempted only when the rate limit
                // allows it, and the view counts as successful as soon as showTapjoyVideoAds
                // returns true, before any points are spent.
                if (canShowVideoAds() && GameContext.runSpecific.showTapjoyVideoAds()) {
                    GameContext.profile.viewOtherAdsNetworkSuccessful();
                    GameContext.runSpecific.logViewAdsSuccessful("tapjoy_video");
                    incrementVideoViewCount();
                    claimTapjoyPoints();
                } else {
                    UiUtils.showToast(GameContext.t.video_not_ready);
                }
                // Logged on every click, whether the ad was shown or the not-ready toast appeared.
                AnalyticsEvents.videoAds();
            }

        };
        // Passes no reward strip, so the card shows only title, icon and Watch button; the gem
        // amount is known only when claimTapjoyPoints gets its RewardAction amount.
        return FreeGemsScene.this.createPlainCard(
                GameContext.t.video,
                GameContext.r.videoAdsPack,
                null,
                GameContext.t.watch,
                clickAction,
                false
        );
    }

    private Actor createVoteButton() {
        Runnable clickAction = new Runnable() {
            @Override
            public void run() {
                GameFlowUtils.processVote();
            }
        };
        // Gems are 0 once the player has voted or when the vote reward is not gems; with gold also
        // 0, buildBadgedCard omits the reward strip and the card shows only the Vote button.
        int gems = GameContext.profile.voted ? 0
                : GameContext.runSpecific.isVoteRewardGems ? GameContext.runSpecific.gemsVote.get() : 0;
        return buildSimpleCard(GameContext.t.talvovex, GameContext.r.votePack, 0, gems, GameContext.t.vote, clickAction, false);
    }

    private void refreshContent() {
        // Replaces the whole card list with freshly built cards, so amounts and claimed states
        // shown come from the current profile and game state.
        contentContainer.setActor(createOfferList());
    }

    private void claimTapjoyPoints() {
        // Queued on the shared GameContext.codeExecutor with a 3f argument; the Tapjoy spend call
        // is made from that task, not at click time.
        new CodeTask(GameContext.codeExecutor, 3f) {
            @Override
            protected void run() {
                GameContext.runSpecific.spendTapjoyPoints(new GameConfig2.RewardAction(GameContext.codeExecutor) {
                    @Override
                    protected void run() {
                        // Only a positive spent amount is paid: it is deposited as gems with 0
                        // gold, added to receivedGemsAds and announced in a toast, while zero or
                        // negative amounts change nothing.
                        if (amount > 0) {
                            CurrencyUtils.deposit(0, amount);
                            GameContext.profile.receivedGemsAds += amount;
                            GameContext.profile.viewOtherAdsNetworkSuccessful();
                            UiUtils.showToast(GameContext.t.receive_gems_from_tapjoy_btmp(amount));
                        }
                    }
                });
            }
        }.addToExecutor();
    }

    private void incrementVideoViewCount() {
        GameContext.profile.videoAdsViewsInRange += 1;
    }

    /**
     * Shows an interstitial when the scene opens, but only for non-TV, unpaid players who have won
     * campaign stage "cl010"; any failed check returns before an ad is requested.
     */
    private void afterCreate() {

        if (GameFlowUtils.isTv())
            return;

        if (GameContext.profile.isPaid())
            return;

        if (!GameContext.profile.getCampaignUserData("cl010").win)
            return;

        // The same task is passed to either ad call, so both ad kinds record an "admob_popup"
        // success when they finish.
        CodeTask onPopupClosed = new CodeTask(GameContext.codeExecutor) {
            @Override
            protected void run() {

                GameContext.profile.viewAdmobPopupAdsSuccessful();
                GameContext.runSpecific.logViewAdsSuccessful("admob_popup");

            }
        };

        Random rand = new Random(System.currentTimeMillis());
        // nextInt(100) gives 0 to 99, so values 0 to 49 (half of them) pick the popup ad and the
        // rest pick the rewarded interstitial.
        if (rand.nextInt(100) < 50) {
            GameContext.runSpecific.showPopupAds(onPopupClosed);
        } else {
            GameContext.runSpecific.showRewardedInterstitialAd(onPopupClosed);
        }

    }

    private void assignResources() {
        // All three drawables come from the scene's main bag, so requireResources must include
        // cashPackBorder, missionBG and saveOffFlag, which it does.
        cashPackBorderDrawable = new TextureRegionDrawable(bag.get(GameContext.r.cashPackBorder, TextureRegion.class));

        NinePatch bgNinePatch = new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 10, 10, 10, 10);
        missionBgDrawable = new NinePatchDrawable(bgNinePatch);
        // Zeroing the nine-patch's border widths and minimum size stops its 10-unit edges from
        // adding padding or a minimum size, so the container's pad(5) alone sets the strip's inner
        // spacing.
        missionBgDrawable.setLeftWidth(0);
        missionBgDrawable.setRightWidth(0);
        missionBgDrawable.setTopHeight(0);
        missionBgDrawable.setBottomHeight(0);
        missionBgDrawable.setMinHeight(0);
        missionBgDrawable.setMinWidth(0);

        saveOffFlagDrawable = new TextureRegionDrawable(bag.get(GameContext.r.saveOffFlag, TextureRegion.class));
    }

    /**
     * Rate-limits video ads per time window: returns false when no server time is known or when
     * the views allowed in the current window are used up, and opens a new window when the old one
     * has elapsed.
     */
    private boolean canShowVideoAds() {
        long videoAdsRangeInMinutes = GameContext.runSpecific.videoAdsRangeInMinutes;
        int videoAdsAllowViewsInRange = GameContext.runSpecific.videoAdsAllowViewsInRange;
        Profile profile = GameContext.profile;

        // The fetch runs asynchronously, so the value read just below is the one stored by an
        // earlier call; on the first call after start it can still be null, and then the method
        // returns false.
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GameContext.runSpecific.servertimenow = ServerRequests.getServerTimeNow();
            }
        });
        Long time = GameContext.runSpecific.servertimenow;
        if (time == null)
            return false;
        // Converted to local time, the same clock that videoAdsRangeStartTime is stored in, so the
        // subtraction compares like values.
        time = DateUtils.calcLocalTime(time);
        long timeSpan = time - profile.videoAdsRangeStartTime;
        long timeSpanInMinutes = TimeUnit.MILLISECONDS.toMinutes(timeSpan);
        // Example with a 60-minute window and 5 allowed views: window started 10:00, a call at
        // 10:30 with 5 views returns false; a call at 11:05 resets the start to 11:05 and the
        // count to 0 and returns true. Views rise only through incrementVideoViewCount in
        // successful ad callbacks.
        if (timeSpanInMinutes >= videoAdsRangeInMinutes) {

            // Start a new range once the current one has elapsed
            profile.videoAdsRangeStartTime = time;
            profile.videoAdsViewsInRange = 0;
        } else {

            // Deny when the allowed views in this range are used up
            if (profile.videoAdsViewsInRange >= videoAdsAllowViewsInRange)
                return false;
        }

        return true;
    }

    private void fetchAutoGift() {
        // Skipped for players without a positive user id, so guests never request auto gifts.
        if (GameContext.profile.getUserId() <= 0) return;
        ServerRequests.getAutoGiftMultiple(new ResponseCallback(taskQueue) {

            @Override
            protected void run() {
                // Transport failures and non-200 statuses are dropped silently; only a 200 reply
                // is parsed.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    Log2.info("get auto gift response: ", response);
                    try {
                        AutoGiftMultipleHttp res = ServerRequests.fromJson(AutoGiftMultipleHttp.class, response);
                        // A nonzero errorcode is ignored without feedback, and a parse exception
                        // is logged, so the player sees nothing unless RewardHelper grants
                        // something.
                        if (res.errorcode == 0) {
                            RewardHelper.checkForAutoGiftMultiple(res.list);
                        }
                    } catch (Exception ex) {
                        Log2.error("error while process auto gift response", ex);
                        System.out.println("gamestudio error: error while process auto gift response: " + response);
                    }
                }
            }

        }, true);
    }

    /**
     * Redeems a typed gift code: it normalises the code, blocks shared codes already claimed on
     * this profile, sends the claim to the server, then applies paid-user and date rules before
     * paying and recording the reward.
     */
    private void redeemGiftCode(String code) {
        if (code == null) return;

        // Uppercasing with Locale.US makes entry case-insensitive and avoids locale-specific case
        // rules, such as the Turkish dotted and dotless i, changing the code.
        code = code.toUpperCase(Locale.US);
        // A code counts as shared only when it has at least four characters and the first four are
        // ASCII digits: "1234AB" is shared, while "12A4" and "123" are not.
        boolean codeLooksLikeSharedCode = code.length() >= 4;
        if (codeLooksLikeSharedCode) {
            for (int i = 0; i < 4; i++) {
                if (code.charAt(i) < '0' || code.charAt(i) > '9') {
                    codeLooksLikeSharedCode = false;
                    break;
                }
            }
        }

        // Shared gift code is started with 4 digits
        if (codeLooksLikeSharedCode && GameContext.profile.claimedSharedGiftCode.contains(code)) {
            UiUtils.showToast(codeLooksLikeSharedCode ? GameContext.t.gift_code_used : GameContext.t.gift_code_not_exist);
            return;
        }

        // code was reassigned above, so it is not effectively final; these final copies let the
        // callback capture the normalised code and its shared flag.
        final String trueCode = code;
        final boolean trueCodeLooksLikeSharedCode = codeLooksLikeSharedCode;
        // The reply is handled on the shared GameContext.codeExecutor rather than on this scene's
        // taskQueue.
        ServerRequests.claimGiftCode(code, new ResponseCallback(GameContext.codeExecutor) {

            @Override
            protected void run() {

                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        ClaimGiftCodeResponseHttp res = ServerRequests.fromJson(ClaimGiftCodeResponseHttp.class, response);
                        if (res.errorcode == 0) {
                            // Checked again after the reply, because a claim of the same shared
                            // code may have been recorded while this request was pending; in that
                            // case nothing is paid.
                            if (trueCodeLooksLikeSharedCode && GameContext.profile.claimedSharedGiftCode.contains(trueCode)) {
                                UiUtils.showToast(GameContext.t.gift_code_used);
                                return;
                            }

                            // Paid-only codes: unpaid players get an explanatory dialog and no
                            // reward; paid players are checked against the code's date range only
                            // when startDate is present.
                            if (res.only_for_paid_user) {
                                if (GameContext.profile.isPaid() == false) {
                                    UiUtils.showMessageDialog(GameContext.t.gift_code_for_paid_user_title, GameContext.t.gift_code_for_paid_user_description);
                                    return;
                                } else {
                                    String startDate = res.startDate;
                                    if (startDate != null) {
                                        String lastPurchasedTime = GameContext.profile.lastPurchasedTime;
                                        // Dates are compared as strings, ignoring case, so the
                                        // order is lexicographic: a purchase before startDate,
                                        // after endDate or missing makes the code count as out of
                                        // date.
                                        if (lastPurchasedTime == null || lastPurchasedTime.compareToIgnoreCase(startDate) < 0 || GameContext.profile.lastPurchasedTime.compareToIgnoreCase(res.endDate) > 0) {
                                            UiUtils.showMessageDialog("Giftcode is out of date", GameContext.t.gift_code_is_out_of_date_description(res.startDate, res.endDate));
                                            return;
                                        }
                                    }
                                }
                            }

                            // The base gold, gems and tickets are paid first, and only the base
                            // gems are added to receivedGemsGift here.
                            CurrencyUtils.deposit(res.gold, res.gem, res.ticket);
                            GameContext.profile.receivedGemsGift += res.gem;

                            if (res.additional_reward != null) {
                                // Extra items are added to the profile under the "giftcodefreegem"
                                // source, and their gems also count toward receivedGemsGift; the
                                // item effect scene is pushed only when at least one item came
                                // back.
                                DynamicIndex.Reward reward = new DynamicIndex.Reward(res.additional_reward);
                                ArrayList<DynamicIndex.CommonEntry> additionalItems = HeroUtils.addAvailableRewardToProfile(reward, "giftcodefreegem");
                                GameContext.profile.receivedGemsGift += reward.gems.get();

                                if (additionalItems.size() > 0) {
                                    GameContext.sceneManager.pushScene(new RewardEffectScene(additionalItems));
                                }

                                // The code's history entry records the total gems, base plus
                                // additional, along with the granted items.
                                HeroUtils.addUserGiftcodeContent(trueCode, res.gem + reward.gems.get(), additionalItems);
                            } else {
                                HeroUtils.addUserGiftcodeContent(trueCode, res.gem, new ArrayList<DynamicIndex.CommonEntry>());
                            }

                            // Only shared codes go into claimedSharedGiftCode, so the local reuse
                            // checks above apply to them alone.
                            if (trueCodeLooksLikeSharedCode) {
                                GameContext.profile.claimedSharedGiftCode.add(trueCode);
                            }

                            // Saved after every profile change above and before the reward scene
                            // is pushed.
                            GameContext.profileSaver.save();

                            // The displayed reward merges both parts: for example, base 100 gold
                            // and 20 gems plus an additional 5 gems shows 100 gold and 25 gems.
                            RewardText rw = res.additional_reward == null ? new RewardText() : res.additional_reward;
                            rw.gold += res.gold;
                            rw.gems += res.gem;
                            rw.tickets += res.ticket;

                            GameContext.sceneManager.pushScene(new RewardScene(GameContext.t.gift_code_claimed, GameContext.t.you_have_claimed_giftcode_contains, new DynamicIndex.Reward(rw), false));
                        } else {
                            switch (res.errorcode) {
                                // Error code 16 is reported to the player as a gift code that does
                                // not exist.
                                case 16:
                                    UiUtils.showToast(GameContext.t.gift_code_not_exist);
                                    break;

                                case HttpErrorCodes.ERROR_CODE_INVALID_CLIENT_TOKEN:
                                    UiUtils.showToast(GameContext.t.invalid_token(GameContext.config.clientToken));
                                    // Requests a fresh server token after showing the
                                    // invalid-token toast; this claim is not retried, so the
                                    // player must submit the code again.
                                    ServerRequests.retrieveServerToken();
                                    break;

                                default:
                                    // General error
                                    UiUtils.showToast(GameContext.t.unknown_return_code(res.errorcode));
                                    break;
                            }
                        }
                    } catch (Exception ex) {
                        Log2.error("error process gift code response",ex);
                        UiUtils.showToast(GameContext.t.error_while_process_gift_code_response);
                    }
                } else {
                    // Any transport failure or non-200 status gives the same internet-required
                    // toast, with no server error code shown.
                    UiUtils.showToast(GameContext.t.require_internet_to_claim_gift_code);
                }
            }
        });
    }

    private Actor createAdColonyVideoButton() {
        Runnable clickAction = new Runnable() {

            @Override
            public void run() {

                CodeTask onTaskFinished = new CodeTask(GameContext.codeExecutor) {
                    @Override
                    protected void run() {

                        CurrencyUtils.deposit(0, GameContext.runSpecific.gemsEachWatchAdColony.get());
                        GameContext.profile.receivedGemsAds += GameContext.runSpecific.gemsEachWatchAdColony.get();

                        GameContext.profile.viewOtherAdsNetworkSuccessful();
                        GameContext.runSpecific.logViewAdsSuccessful("adcolony_video");

                        incrementVideoViewCount();
                    }
                };

                // Short-circuit order: the AdColony call is skipped when the rate limit denies,
                // and a false return from it also gives the not-ready toast; the reward is paid
                // only when the network runs onTaskFinished.
                if (canShowVideoAds() == false || GameContext.runSpecific.playAdColonyV4vc(onTaskFinished) == false) {
                    UiUtils.showToast(GameContext.t.video_not_ready);
                }
                AnalyticsEvents.videoAds();
            }

        };
        return buildSimpleCard(
                GameContext.t.video,
                GameContext.r.videoAdsPack,
                0,
                GameContext.runSpecific.gemsEachWatchAdColony.get(),
                GameContext.t.watch,
                clickAction,
                false
        );
    }

    private Actor createUnityVideoButton() {
        Runnable clickAction = new Runnable() {

            @Override
            public void run() {

                CodeTask onTaskFinished = new CodeTask(GameContext.codeExecutor) {
                    @Override
                    protected void run() {

                        // Pays the amount configured for AdColony, read when the callback runs,
                        // which is also the amount shown on this card.
                        CurrencyUtils.deposit(0, GameContext.runSpecific.gemsEachWatchAdColony.get());
                        GameContext.profile.receivedGemsAds += GameContext.runSpecific.gemsEachWatchAdColony.get();

                        GameContext.profile.viewUnityVideoAdsSuccessful();
                        GameContext.runSpecific.logViewAdsSuccessful("unity_video");

                        incrementVideoViewCount();

                    }
                };

                if (canShowVideoAds() == false || GameContext.runSpecific.showUnityVideoAds(onTaskFinished) == false) {
                    UiUtils.showToast(GameContext.t.video_not_ready);
                }
                AnalyticsEvents.videoAds();
            }

        };
        return buildSimpleCard(
                GameContext.t.video,
                GameContext.r.videoAdsPack,
                0,
                GameContext.runSpecific.gemsEachWatchAdColony.get(),
                GameContext.t.watch,
                clickAction,
                false
        );
    }

    private Actor createAdmobVideoButton() {
        // Gives the Admob amount a value before the card shows it: nextInt(91) returns 0 to 90, so
        // the result is 10 to 100 gems, and a stored positive value is kept.
        if (GameContext.gameState.gemseachvideoview.get() <= 0) {
            Random rand = new Random();
            GameContext.gameState.gemseachvideoview.set(rand.nextInt(91) + 10);
        }

        Runnable clickAction = new Runnable() {

            @Override
            public void run() {

                CodeTask onTaskFinished = new CodeTask(GameContext.codeExecutor) {
                    @Override
                    protected void run() {

                        // Pays the amount currently stored, which matches the card's label because
                        // the reroll and refreshContent below happen only after payment.
                        CurrencyUtils.deposit(0, GameContext.gameState.gemseachvideoview.get());
                        GameContext.profile.receivedGemsAds += GameContext.gameState.gemseachvideoview.get();

                        GameContext.profile.viewAdmobVideoAdsSuccessful();
                        GameContext.runSpecific.logViewAdsSuccessful("admob_video");

                        incrementVideoViewCount();

                        // Draws a new 10 to 100 amount for the next view, and refreshContent then
                        // rebuilds the cards so the label shows it.
                        Random rand = new Random();
                        GameContext.gameState.gemseachvideoview.set(rand.nextInt(91) + 10);

                        refreshContent();

                        // Runs the anti-cheat checks after each rewarded view; their result feeds
                        // is_hckspd, which the click handler checks before showing the next ad.
                        AntiCheatUtils.getServerTimeCheckpoint(codeExecutor);
                        AntiCheatUtils.checkHackSpeed();
                    }
                };

                // A set speed-hack flag blocks the ad just like an exhausted rate limit, showing
                // the same not-ready toast.
                if (GameContext.gameState.is_hckspd || canShowVideoAds() == false) {
                    UiUtils.showToast(GameContext.t.video_not_ready);
                } else {
                    GameContext.runSpecific.showAdmobVideoAds(onTaskFinished);
                }
                AnalyticsEvents.videoAds();
            }

        };
        return buildSimpleCard(
                GameContext.t.video,
                GameContext.r.videoAdsPack,
                0,
                GameContext.gameState.gemseachvideoview.get(),
                GameContext.t.watch,
                clickAction,
                false
        );
    }

    /**
     * Builds a card with an optional reward strip and an optional VIP flag over the icon, then
     * passes both to createCardWithButton.
     */
    private Table buildBadgedCard(String topText, JResourcePointer iconResource, int gold, int gems, int bossKey, Integer pctVip, String bottomText, Runnable clickAction, boolean isDynamicResource) {
        Container bottomContainer = null;
        // The strip shows a single currency, the larger one with gems winning ties: gold 0 and
        // gems 50 shows gems, and gold 10 and gems 10 also shows gems. With neither positive, a
        // positive bossKey shows a key label, otherwise no strip.
        if (gold > 0 || gems > 0) {
            bottomContainer = new Container<Actor>().pad(5);
            bottomContainer.setBackground(missionBgDrawable);

            if (gold > gems) {
                bottomContainer.setActor(GameContext.ui.createGoldLabel(gold));
            } else {
                bottomContainer.setActor(GameContext.ui.createGemsLabel(gems));
            }
        } else {
            if (bossKey > 0) {
                bottomContainer = new Container<Actor>().pad(5);
                bottomContainer.setBackground(missionBgDrawable);
                bottomContainer.setActor(GameContext.ui.createBossPartyKeyLabel(bossKey));
            }
        }

        Stack middleStack = null;
        if (pctVip != null && pctVip > 0) {
            // Smaller percentages get a taller flag
            float ratio = (badgeThreshold - pctVip) * 1f;
            // Worked values: pctVip 20 gives ratio 15; pctVip 5 gives 30, clamped to 24; pctVip 40
            // gives -5, clamped to 0.
            ratio = MathUtils.clamp(ratio, 0, 24);

            Actor vipLabel = GameContext.ui.createLabel(
                    TextFormat.builderTmp(
                            "+", pctVip, "%"
                    )
            );

            // Percentages of 50 or more use color4, and smaller ones use color3.
            if (pctVip >= 50) {
                vipLabel.setColor(UiStyles.color4);
            } else {
                vipLabel.setColor(UiStyles.color3);
            }

            middleStack = new Stack();

            // Flag height is 64 minus ratio, so the examples above give 49, 40 and 64 units;
            // padTop(-25) lifts it above the icon's top edge.
            Container<Image> imgCon = new Container<Image>(new Image(saveOffFlagDrawable)).top().padTop(-25).width(80).height(64 - ratio);
            middleStack.add(imgCon);

            // The label rises by half the height taken from the flag, for example padTop -19.5
            // when ratio is 15.
            Container<Actor> labelCon = new Container<Actor>(vipLabel).top().padTop(-12 - ratio / 2);
            middleStack.add(labelCon);
        }
        return createCardWithButton(topText, iconResource, middleStack, bottomContainer, bottomText, clickAction, isDynamicResource);
    }

    private Table buildCard(String topText, JResourcePointer iconResource, int gold, int gems, Integer pctVip, String bottomText, Runnable clickAction, boolean isDynamicResource) {
        return buildBadgedCard(topText, iconResource, gold, gems, 0, pctVip, bottomText, clickAction, isDynamicResource);
    }

    private Table buildSimpleCard(String topText, JResourcePointer iconResource, int gold, int gems, String bottomText, Runnable clickAction, boolean isDynamicResource) {
        return buildCard(topText, iconResource, gold, gems, null, bottomText, clickAction, isDynamicResource);
    }

    /**
     * Lays out a card: title, then icon in a 130x150 cell with an optional overlay, then either a
     * reward strip and action row or the action row alone.
     */
    private Table createCardLayout(String topText, JResourcePointer iconResource, Actor topCenterActor, Actor bottomTopActor, Actor bottomBottomActor, boolean isDynamicResource) {
        Label titleLabel = GameContext.ui.createLabel(topText);

        Image iconImage = null;
        Actor iconXActor = null;
        // Static cards take their icon from the scene's main bag, while cross-promotion cards take
        // it from dynamicResources.
        if (!isDynamicResource) {
            try {
                iconXActor = iconImage = new Image(bag.get(iconResource, TextureRegion.class));
            } catch (NullPointerException e){
                System.out.println("gamestudio FreeGem.createCol ============================== "+e.toString());
                System.exit(0);
            }
        } else {
            iconXActor = iconImage = new Image(dynamicResources.get(iconResource, TextureRegion.class));
        }
        // Bottom-centre alignment with no scaling keeps icons of different sizes at their native
        // size, sitting on the same baseline of the fixed cell.
        iconImage.setAlign(Align.center | Align.bottom);
        iconImage.setScaling(Scaling.none);

        // When an overlay is given, it is stacked above the icon in one cell, so the flag and its
        // label draw over the image.
        if (topCenterActor != null) {
            Stack tmp = new Stack();
            tmp.add(iconXActor);
            tmp.add(topCenterActor);
            iconXActor = tmp;
        }

        Table table = GameContext.ui.createTable().top();
        table.setBackground(cashPackBorderDrawable);
        table.add(titleLabel).padTop(23);
        table.row();
        table.add(iconXActor).spaceTop(30).bottom().height(150).width(130);
        table.row().spaceTop(45);
        // With a strip, the strip is 50 high at 85% width and the action row fills the rest of the
        // height; without one, the action row fills 85% of the width and 80% of the height.
        if (bottomTopActor != null) {
            table.add(bottomTopActor).expandX().fill(0.85f, 0f).height(50);
            table.row().spaceTop(5);
            table.add(bottomBottomActor).expand().fill(0.85f, 1f).padBottom(5);
        } else {
            table.add(bottomBottomActor).expand().fill(0.85f, 0.8f).padBottom(5);
        }
        return table;
    }

    /**
     * Wraps a large text button that runs clickAction when it changes, registers it with
     * navigator, and lays the card out with the button as the bottom row.
     */
    private Table createCardWithButton(String topText, JResourcePointer iconResource, Actor topCenterActor, Actor bottomActor, String buttonText, final Runnable clickAction, boolean isDynamicResource) {
        TextButton button = GameContext.ui.createTextLargeButton(buttonText);
        button.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A null clickAction leaves the button inert instead of throwing.
                if (clickAction != null) clickAction.run();
            }

        });
        navigator.add(button);

        return createCardLayout(topText, iconResource, topCenterActor, bottomActor, button, isDynamicResource);
    }

    private Table createPlainCard(String topText, JResourcePointer iconResource, Actor bottomActor, String buttonText, Runnable clickAction, boolean isDynamicResource) {
        return createCardWithButton(topText, iconResource, null, bottomActor, buttonText, clickAction, isDynamicResource);
    }

    private Actor createCrossPromoItem(final DynamicIndex.CrossPromotion.CrossPromotionEntry entry) {

        final Runnable clickAction = new Runnable() {

            @Override
            public void run() {
                // Gems are paid once per entry lid and saved right away; later clicks only open
                // the store link.
                if (!GameContext.profile.crossPromoIdClaimed.contains(entry.lid)) {
                    // Flags the list for rebuilding on the next focus, so the entry returns
                    // without its gem strip after the player comes back from the link.
                    refreshPending = true;
                    CurrencyUtils.deposit(0, entry.gemsReward.get());
                    GameContext.profile.crossPromoIdClaimed.add(entry.lid);
                    GameContext.profileSaver.save();
                }

                // iOS opens iosUrl, and every other platform opens androidUrl.
                if (GameContext.runSpecific.platform == GameConfig2.Platform.iOS) {
                    GameContext.runSpecific.gotoUrl(entry.iosUrl);
                } else {
                    GameContext.runSpecific.gotoUrl(entry.androidUrl);
                }
            }

        };

        // Entries with no link for the current platform produce no card, and createOfferList skips
        // the null.
        if (GameContext.runSpecific.platform == GameConfig2.Platform.iOS && entry.iosUrl == null)
            return null;
        if (GameContext.runSpecific.platform == GameConfig2.Platform.Android && entry.androidUrl == null)
            return null;

        // Claimed entries get a plain card without the gem strip; unclaimed ones show
        // entry.gemsReward as gems.
        if (GameContext.profile.crossPromoIdClaimed.contains(entry.lid)) {
            return createPlainCard(entry.name, entry.icon, null, GameContext.t.install, clickAction, true);
        } else {
            return buildSimpleCard(entry.name, entry.icon, 0, entry.gemsReward.get(), GameContext.t.install, clickAction, true);
        }
    }

    /**
     * Builds the daily tiered gem card. Server time decides whether today's tiers are reset, all
     * used, cooling down or claimable, and each claim pays the next tier and updates the display
     * from that same time.
     */
    private Actor createEverydayGemsCard() {
        final EncryptedIntModelBenchmark[] everydayGemsEachClaim = GameContext.runSpecific.everydayGemsEachClaim;

        final int everydayGemsWaitDuration = GameContext.runSpecific.everydayGemsWaitDuration;

        // Shows the first tier until the first server-time reply updates the label.
        final LabelWithIcon todayGemsLabel = GameContext.ui.createGemsLabel(everydayGemsEachClaim[0].get());
        Container bottomContainer = new Container<Actor>().pad(5);
        bottomContainer.setBackground(missionBgDrawable);
        bottomContainer.setActor(todayGemsLabel);

        // The countdown label and the claim button share one stack cell; the button is hidden
        // while the countdown runs, so only one of them is seen at a time.
        final CountdownLabel waitTimeLabel = new CountdownLabel(GameContext.t.in_space);
        waitTimeLabel.setAlignment(Align.center);
        waitTimeLabel.setSkipInvalidateHierarchy(true);
        final TextButton claimButton = GameContext.ui.createTextLargeButton(null);
        final Stack bottomStack = new Stack();
        bottomStack.add(waitTimeLabel);
        bottomStack.add(claimButton);

        // Shared display handler, used for the first load, for retries after a failed claim and
        // after each successful claim.
        final HttpServerTimeHandler handler = new HttpServerTimeHandler() {
            @Override
            public void failed() {
                // A server-time failure leaves the button visible but disabled, so no claim can
                // happen without a known server time.
                claimButton.setVisible(true);
                claimButton.setDisabled(true);
            }

            @Override
            public void success(long timeInMillis) {
                Profile profile = GameContext.profile;
                timeInMillis = DateUtils.calcLocalTime(timeInMillis);

                // On a new calendar day the tier index, the last claim time and the claimed total
                // are reset, so tier 0 is available again.
                if (!DateUtils.isSameDate(timeInMillis, profile.everydayGemsLastClaimTime)) {
                    profile.everydayGemsTodayClaimIndex.set(0);
                    profile.everydayGemsLastClaimTime = 0;
                    profile.everydayGemsClaimed.set(0);
                }

                // Every tier has been used today: the button reads Tomorrow and the label shows
                // the first tier, the one tomorrow will pay.
                if (profile.everydayGemsTodayClaimIndex.get() >= everydayGemsEachClaim.length) {
                    claimButton.setText(GameContext.t.tomorrow);
                    todayGemsLabel.setText(TextFormat.builderTmp(everydayGemsEachClaim[0].get()));
                } else {
                    // Seconds since the last claim: with a 600-second wait and a claim 200 seconds
                    // ago, the button hides and the countdown starts at 400. After the reset
                    // above, the last claim time is 0, so the wait has always passed.
                    long timeSinceLastClaim = timeInMillis - profile.everydayGemsLastClaimTime;
                    timeSinceLastClaim = TimeUnit.MILLISECONDS.toSeconds(timeSinceLastClaim);
                    if (timeSinceLastClaim < everydayGemsWaitDuration) {
                        claimButton.setVisible(false);
                        waitTimeLabel.setRemainSeconds(everydayGemsWaitDuration - timeSinceLastClaim);
                    } else {
                        claimButton.setVisible(true);
                        claimButton.setDisabled(false);
                        claimButton.setText(GameContext.t.claim);
                    }

                    // Math.max guards against a negative stored index before it is used as an
                    // array index.
                    todayGemsLabel.setText(TextFormat.builderTmp(everydayGemsEachClaim[Math.max(0, profile.everydayGemsTodayClaimIndex.get())].get()));
                }
            }
        };

        // When the countdown reaches zero, the button reappears, enabled and reading Claim,
        // without another server request.
        waitTimeLabel.setZeroListener(new Runnable() {
            @Override
            public void run() {
                claimButton.setText(GameContext.t.claim);
                claimButton.setVisible(true);
                claimButton.setDisabled(false);
            }
        });

        claimButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Disabled right away, so repeated taps cannot send more claims while the
                // server-time request is pending.
                claimButton.setDisabled(true);

                ServerRequests.getServerTime(taskQueue, new HttpServerTimeHandler() {
                    @Override
                    public void failed() {
                        UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                        // After a failed claim request, the display handler's fetch runs again;
                        // the button stays disabled until that fetch's success or failure sets its
                        // state.
                        ServerRequests.getServerTime(taskQueue, handler);
                    }

                    @Override
                    public void success(long timeInMillis) {
                        Profile profile = GameContext.profile;
                        long localTime = DateUtils.calcLocalTime(timeInMillis);

                        // The index is read from the profile at reply time; the over-claim branch
                        // pays nothing.
                        int claimIndex = Math.max(0, profile.everydayGemsTodayClaimIndex.get());
                        if (claimIndex >= everydayGemsEachClaim.length) {
                            Log2.warning("Over claim"); // Should not happen
                        } else {
                            int receivedGems = everydayGemsEachClaim[claimIndex].get();
                            CurrencyUtils.deposit(0, receivedGems);
                            profile.everydayGemsTodayClaimIndex.increase(1);
                            // The last claim time is stored in local time, the clock that success
                            // compares against.
                            profile.everydayGemsLastClaimTime = localTime;
                            profile.everydayGemsClaimed.increase(receivedGems);
                            profile.receivedGemsEveryday += receivedGems;

                            AnalyticsEvents.everydayGemsClaim(receivedGems);
                        }

                        // Passes the raw server time, because handler.success does its own
                        // local-time conversion; the display then shows the next tier or its
                        // countdown.
                        handler.success(timeInMillis);
                    }

                });

            }
        });
        navigator.add(claimButton);

        // The starting state until the first reply: disabled with a please-wait text.
        claimButton.setText(GameContext.t.please_wait_dot);
        claimButton.setDisabled(true);
        ServerRequests.getServerTime(taskQueue, handler);

        return createCardLayout(
                GameContext.t.everyday_gems,
                GameContext.r.gemsPacks[0],
                null,
                bottomContainer,
                bottomStack,
                false
        );
    }

    /**
     * Gathers every card the current config, platform and profile allow, in a fixed order, and
     * wraps them in a scroll pane.
     */
    private Actor createOfferList() {
        ArrayList<Actor> offers = new ArrayList<Actor>();

        if (GameContext.runSpecific.everydayGemsEachClaim != null) {
            offers.add(createEverydayGemsCard());
        }

        if (GameContext.runSpecific.hasVote && !GameFlowUtils.isTv() && !GameContext.profile.voted) {
            offers.add(createVoteButton());
        }

        if (GameContext.runSpecific.hasLikeFb && !GameFlowUtils.isTv() && !GameContext.profile.likedFacebook) {
            offers.add(createLikeFacebookButton());
        }

        // AdColony, Tapjoy and cross-promotion cards are left out on the BazaarCafe store channel.
        if (GameContext.runSpecific.hasAdColony && !GameFlowUtils.isTv() && GameContext.runSpecific.store != GameConfig2.StoreChannel.BazaarCafe) {
            offers.add(createAdColonyVideoButton());
        }

        // The Admob video card needs only enableAds, so unlike most offers it also appears on TV.
        if (GameContext.runSpecific.enableAds) {
            offers.add(createAdmobVideoButton());
        }

        if (GameContext.runSpecific.hasTapjoy && !GameFlowUtils.isTv() && GameContext.runSpecific.store != GameConfig2.StoreChannel.BazaarCafe) {
            offers.add(createTapjoyVideoButton());
        }

        if (GameContext.runSpecific.store != GameConfig2.StoreChannel.BazaarCafe) {
            for (int i = 0; i < cp.entries.length; i++) {
                Actor entryActor = createCrossPromoItem(cp.entries[i]);
                if (entryActor != null) offers.add(entryActor);
            }
        }

        // The gift code card is offered only to players with a positive user id; latestVersion
        // checks this again before redeeming.
        if (GameContext.runSpecific.hasGiftCode && GameContext.profile.getUserId() > 0) {
            offers.add(createGiftCodeButton());
        }

        if (GameContext.runSpecific.hasShareFb && !GameFlowUtils.isTv() && !GameContext.profile.sharedFacebook) {
            offers.add(createShareFacebookButton());
        }

        // All cards go into one row, because row is never called, so the list grows sideways; each
        // card is top-aligned with 10 units of space to its left.
        Table layout = GameContext.ui.createTable().left().pad(0, 10, 0, 10);
        for (int i = 0, n = offers.size(); i < n; i++) {
            layout.add(offers.get(i)).top().expandY().spaceLeft(10);
        }

        return GameContext.ui.createScrollPane(true, layout);
    }

    private Actor createGiftCodeButton() {
        Runnable clickAction = new Runnable() {

            @Override
            public void run() {

                GameContext.sceneManager.pushSceneReturnResult(
                        new TextInputScene(
                                GameContext.t.gift_code,
                                GameContext.t.enter_gift_code,
                                GameContext.t.claim,
                                true
                        ), new JSceneResultHandler<String>() {

                            @Override
                            public void handleSceneResult(Object attachedObject, final String data) {

                                ServerRequests.checkForNewVersion("claim_giftcode", taskQueue, new HttpCheckNewVersionHandler() {

                                    @Override
                                    public void failedToCheckNewVersion(int responseCode) {
                                        // The connection failure is shown either as a dialog with
                                        // the HTTP response code or as a plain toast, depending on
                                        // C.SHOW_SERVER_RESPONSE_CODE.
                                        if (C.SHOW_SERVER_RESPONSE_CODE) {
                                            UiUtils.showMessageDialog(GameContext.t.can_not_connect_to_server, GameContext.t.cant_connect_to_server + " ResponseCode: " + responseCode);
                                        } else {
                                            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                                        }
                                    }

                                    @Override
                                    public void latestVersion() {
                                        // The user id is checked again at reply time; without an
                                        // account, a dialog says one is required and nothing is
                                        // sent.
                                        if (GameContext.profile.getUserId() > 0) {
                                            redeemGiftCode(data);
                                        } else {
                                            UiUtils.showMessageDialog(GameContext.t.giftcode_alert_title, GameContext.t.require_account_msg);
                                        }
                                    }

                                    @Override
                                    public void hasNewVersion(boolean needUpdateApplication, boolean needUpdateData) {
                                        if (needUpdateApplication) {
                                            UiUtils.showToast(GameContext.t.need_update_game_application_to_continue);
                                        } else {
                                            latestVersion();
                                        }
                                    }
                                });
                            }

                        }
                );
            }

        };
        return createPlainCard(
                GameContext.t.gift_code,
                GameContext.r.giftCodePack,
                null,
                GameContext.t.enter,
                clickAction,
                false
        );
    }

    private Actor createLikeFacebookButton() {
        Runnable clickAction = new Runnable() {

            @Override
            public void run() {
                GameFlowUtils.processLikeFacebook();
            }

        };
        // Gems drop to 0 once the player has liked, which removes the reward strip;
        // createOfferList also skips this card for such players.
        int gems = GameContext.profile.likedFacebook ? 0 : GameContext.runSpecific.gemsLikeFacebook.get();
        return buildSimpleCard(
                GameContext.t.facebook,
                GameContext.r.likePack,
                0,
                gems,
                GameContext.t.like,
                clickAction,
                false
        );
    }

    private Actor createShareFacebookButton() {
        Runnable clickAction = new Runnable() {

            @Override
            public void run() {
                // Do nothing
            }

        };
        // Uses the same rule as the like card: 0 gems after sharing, otherwise the configured
        // share reward.
        int gems = GameContext.profile.sharedFacebook ? 0 : GameContext.runSpecific.gemsShareFacebook.get();
        return buildSimpleCard(
                GameContext.t.facebook,
                GameContext.r.facebookPack,
                0,
                gems,
                GameContext.t.share,
                clickAction,
                false
        );
    }

    private Actor createOfferWallButton() {
        Runnable clickAction = new Runnable() {

            @Override
            public void run() {
                GameContext.runSpecific.showTapjoyOfferWall(new CodeTask(GameContext.codeExecutor) {
                    @Override
                    protected void run() {
                        UiUtils.showToast(GameContext.t.fail_to_show_tapjoy_offer_wall);
                    }
                });
                claimTapjoyPoints();
            }

        };
        return createPlainCard(
                GameContext.t.offer_wall,
                GameContext.r.tapjoyPack,
                null,
                GameContext.t.check,
                clickAction,
                false
        );
    }

    @Override
    public void create() {
        // Order matters: super.create prepares the board and bag, and assignResources must run
        // before createOfferList because every card uses its drawables.
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        assignResources();

        board.add(GameContext.ui.createLabel(GameContext.t.free_gems));
        board.row().spaceTop(15);

        // The container holds the list so refreshContent can swap in a new one without rebuilding
        // the board.
        contentContainer = new Container<Actor>(createOfferList()).fill();
        board.add(contentContainer);

        // Both run after the board is built: the auto-gift request is queued on taskQueue, and
        // afterCreate may show an ad over the finished scene.
        fetchAutoGift();

        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the cross-promotion icon bag that requireAdditional created; that bag is
        // separate from the main bag handled by super.dispose.
        dynamicResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        GameContext.topUi.superBar.show(false, true, null);
        // Rebuilds at most once per focus, and only after a cross-promotion claim set the flag.
        if (refreshPending) {
            refreshContent();
            refreshPending = false;
        }

        GameContext.runSpecific.showBannerAds(JAdsHelper.AdPosition.BottomRight);

        AnalyticsEvents.screen("FREE_GEMS_SCENE");

    }

    /**
     * Called repeatedly while loading. The first call with firstTime set registers every
     * cross-promotion icon, and each call reports the load ratio from 0 to 1.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup resourceGroup = new ResourceGroup();
            for (int i = 0; i < cp.entries.length; i++)
                resourceGroup.add(cp.entries[i].icon);
            // The icon group is registered with the dynamic manager once, and the returned bag is
            // kept for card building and disposal.
            dynamicResources = GameContext.dynamicManager.add(resourceGroup);
        }

        // Each call advances loading by one step and reports progress, so loading is finished once
        // the ratio reaches 1.
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds this scene's gem packs, card art and offer icons to the bag from
        // super.requireResources; assignResources and createCardLayout read from this bag.
        ResourceBag _bag = super.requireResources();

        {
            ResourceGroup group = new ResourceGroup();
            group.add(GameContext.r.gemsPacks);
            group.add(GameContext.r.cashShopTitle, GameContext.r.cashPackBorder, GameContext.r.missionBG);
            group.add(GameContext.r.giftCodePack, GameContext.r.facebookPack, GameContext.r.likePack, GameContext.r.votePack, GameContext.r.videoAdsPack, GameContext.r.tapjoyPack, GameContext.r.saveOffFlag);
            _bag = GameContext.resourceManager.append(_bag, group);
        }

        return _bag;
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Advances the scene's own executor, so replies queued on taskQueue are processed only
        // while this scene is being updated.
        taskQueue.update(delta);
    }

}
