/*
 * Sells a hero subscription and, once it is bought, lets the player claim its rewards one at a
 * time, with a hero chosen in a selector for each claim. One buy button does both jobs. Its change
 * listener disables it, then either starts a store purchase or, while a subscription is active,
 * asks the server for the time before claiming. Server-time requests run on the scene's own
 * executor, which update ticks and preDispose disposes. create loads and lays out the widgets,
 * then initListener and afterCreate set the button's label and enabled state from the profile's
 * subscription data.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.HeroSubscriptionUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.HeroSubscriptionsUI.HeroSelector;
import com.talvovex.slark.uinew.HeroSubscriptionsUI.SubscriptionRewardList;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class HeroSubscriptionScene extends BoardScene {

    /**
     * Dynamic bag holding every pool hero's UI assets and the discount title texture, built on the
     * first requireAdditional call; create passes it to the selector and reward list and reads the
     * title image from it, so loading must have run before create.
     */
    private ResourceBag resources;
    private HeroSelector heroPicker;
    private Button buyButton;
    private Label statusLabel;
    private CountdownLabel countdownLabel;
    private Drawable frameDrawable;
    private SubscriptionRewardList subscriptionList;
    /**
     * Config and profile data are captured once at construction; the same profile object is also
     * reached through GameContext.profile.heroSubscriptions further down.
     */
    private final DynamicIndex.HeroSubscriptions subscriptionConfig = GameContext.dynamicIndex.heroSubscriptions;
    private final HeroSubscriptionUserData subscriptionData = GameContext.profile.heroSubscriptions;
    private float elapsed = 0F;
    /**
     * Executor for server-time callbacks; it is ticked in update and disposed in preDispose.
     */
    private CodeExecutor timers = new CodeExecutor();

    public HeroSubscriptionScene() {
        super(C.WIDTH_F * 0.86F, C.HEIGHT_F * 0.85F, true);
    }

    /**
     * Pushes a loading scene, then starts the store purchase for the configured package and price.
     * The handler closes the loading scene; on success it fulfils the order, switches the button
     * to its claim state and refreshes the reward list, and otherwise shows the failure reason.
     */
    private void startPurchase() {
        // Buy
        final LoadingScene loadingScene = new LoadingScene(GameContext.t.connecting);
        // The handler is built with the game-wide executor; the free-buying path below queues it
        // there directly through addToExecutor.
        JPurchaseHelper.PurchaseHandler purchaseResult = new JPurchaseHelper.PurchaseHandler(GameContext.codeExecutor) {
            @Override
            protected void run()
            {
                // Dismisses the loading scene pushed before the purchase began, on both success
                // and failure.
                if (loadingScene != null)
                    loadingScene.closeScene();
                if (success) {
                    UiUtils.showToast(GameContext.t.purchase_success);
                    // Immediate success
                    PurchaseFulfillment.purchaseHeroSubscriptions(orderId);
                    showClaimReady();
                    refreshSubscriptionUi();
                } else {
                    GameFlowUtils.showMessageOnPurchaseFail(failReason);
                }
            }

        };
        // With the free-buying flag set the store is skipped: the handler is marked successful
        // with a random order id and queued, so it runs the same success path as a real purchase.
        if (C.DEV_FREE_BUYING) {
            GameContext.sceneManager.pushScene(loadingScene);
            purchaseResult.success = true;
            purchaseResult.orderId = GameFlowUtils.randomtext();
            purchaseResult.addToExecutor();
        } else {
            GameContext.sceneManager.pushScene(loadingScene);
            // The real path pushes the same loading scene and hands the package id, the current
            // cash price and the handler to the platform purchase call.
            GameContext.runSpecific.purchase(subscriptionConfig.packageLid, subscriptionConfig.cash.get(), purchaseResult);
        }
    }

    /**
     * Claims use a fresh server time, not the device clock; if the request fails, the button that
     * the click listener disabled is enabled again so the player can retry.
     */
    private void requestClaim() {
        ServerRequests.getServerTime(timers, new HttpServerTimeHandler() {
            @Override
            public void failed() {
                UiUtils.showToast(GameContext.t.cant_connect_to_server);
                buyButton.setDisabled(false);
            }

            @Override
            public void success(long serverTime) {
                claimReward(serverTime);
            }
        });
    }

    /**
     * Used when the subscription is active but the next reward is not due yet: the button stays
     * disabled and the countdown replaces the status text, starting from the seconds the profile
     * computes from server time.
     */
    private void showCountdown(long serverTime) {
        buyButton.setDisabled(true);
        statusLabel.setVisible(false);
        countdownLabel.setVisible(true);
        countdownLabel.setRemainSeconds(GameContext.profile.heroSubscriptions.calcTimeTilNextSubscriptionReward(serverTime));
    }

    /**
     * Claim state: button enabled, claim text set, countdown hidden.
     */
    private void showClaimReady() {
        buyButton.setDisabled(false);
        statusLabel.setText(GameContext.t.claim);
        countdownLabel.setVisible(false);
    }

    /**
     * Lists the heroes the selector must not offer: each hero already taken through the current
     * subscription, plus each pool hero the player owns that was not taken that way. Example: pool
     * [A, B, C], player owns A and B, B was bought, so the result is [B, A] and only C stays
     * pickable. With no current subscription info the list holds just the owned pool heroes.
     */
    private ArrayList<String> buildExcludedHeroes() {
        HeroSubscriptionUserData.SubscriptionInfo subInfo = subscriptionData.getCurrentSubscriptionInfo();
        ArrayList<String> excludedHeroes = new ArrayList<>();
        if (subInfo != null) {
            excludedHeroes.addAll(subInfo.boughtHero);
        }
        for (int i = 0, n = subscriptionConfig.getHeroesPool().size(); i < n; i++) {
            String hero = subscriptionConfig.getHeroesPool().get(i);
            if (!HeroUtils.hasHero(hero)) continue; // skip if not exists
            // Bought heroes were already added before the loop, so skipping them here keeps the
            // list free of duplicates.
            if (subInfo != null && subInfo.boughtHero.contains(hero)) continue; // skip if bought
            excludedHeroes.add(hero);
        }
        return excludedHeroes;
    }

    /**
     * Asks the profile to claim the next reward at the given server time for the config entry of
     * the selector's chosen hero. On success the UI is updated and a reward effect scene is pushed
     * with the presents; otherwise the result's message is shown as a toast.
     */
    private void claimReward(long serverTime) {
        HeroSubscriptionUserData.ClaimResult claimResult = GameContext.profile.heroSubscriptions.claimNextSubscriptionReward(serverTime, subscriptionConfig.getHero(heroPicker.getSelectedHero()));
        if (claimResult.success) {
            onClaimed();
            GameContext.sceneManager.pushScene(new RewardEffectScene(claimResult.presentList));
        } else {
            UiUtils.showToast(claimResult.message);
        }
    }

    /**
     * After a claim this refreshes the reward list and rebuilds the selector's exclusions from the
     * updated profile, then sets the button to disabled with fixed text.
     */
    private void onClaimed() {
        refreshSubscriptionUi();
        heroPicker.setExcludedHeroes(buildExcludedHeroes());
        heroPicker.refreshHeroes();
        buyButton.setDisabled(true);
        statusLabel.setText("Claimed");

    }

    /**
     * Updates the reward list's check marks and highlight, then redraws it; it is called after a
     * purchase, after a claim and after the startup time check, even when that check fails.
     */
    private void refreshSubscriptionUi() {
        subscriptionList.SetCheckAndHighlightNext();
        subscriptionList.refresh();
    }

    /**
     * Sets the button's first state from server time. An active subscription leads to the claim
     * state or the countdown. An inactive one that was already bought shows fixed text and leaves
     * the button disabled. Otherwise the button is enabled and shows a price. The shop-shown
     * analytics event is logged at once, without waiting for the request.
     */
    public void afterCreate() {
        ServerRequests.getServerTime(timers, new HttpServerTimeHandler() {
            @Override
            public void failed() {
                // On failure the button keeps the disabled state set in initListener, so nothing
                // can be bought or claimed without server time.
                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                refreshSubscriptionUi();
            }

            @Override
            public void success(long serverTime) {
                if (GameContext.profile.heroSubscriptions
                        .IsSubscriptionsStillActive()) {
                    if (GameContext.profile.heroSubscriptions.canClaimNextSubscriptionReward(serverTime))
                        showClaimReady();
                    else
                        showCountdown(serverTime);
                } else {
                    // The early return skips both enabling the button and the reward list refresh
                    // at the end of this callback.
                    if (subscriptionData.IsBought()) {
                        statusLabel.setText("Purchased");
                        return;
                    } else {
                        // Local prices are queried for the single package id and the first entry
                        // is used; when the query returns null, or its first entry is null, the
                        // configured cash is converted from dollars instead.
                        ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(new String[]{
                                subscriptionConfig.packageLid});
                        String localPrice = null;
                        if (prices != null) {
                            localPrice = prices.get(0);
                        }
                        if (localPrice == null) {
                            localPrice = GameContext.runSpecific.language.convertFromDollar(subscriptionConfig.cash.get());
                        }
                        statusLabel.setText(localPrice);
                    }
                    // Reached only in the not-yet-bought branch; in the active branch the button
                    // is enabled by showClaimReady or kept disabled by showCountdown.
                    buyButton.setDisabled(false);
                }
                refreshSubscriptionUi();
            }
        });
        AnalyticsEvents.log_iapshop_shown();
    }

    /**
     * Lays out the hero selector on the left and, on the right, the reward list above the buy
     * button. The wrapped config message sits below, and a stacked title is overlaid at the top of
     * the board. Listener wiring and the server-time check run last because they need the button
     * and labels built here.
     */
    @Override
    public void create() {
        super.create();

        NinePatchDrawable boardBG = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.fusionFrame,
                        TextureRegion.class), 30, 30, 30, 30));
        NinePatchDrawable timeframeframe = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.subsSpecialFrame,
                        TextureRegion.class), 30, 30, 30, 30));

        NinePatchDrawable heroBorder = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.heroBorderFill,
                        TextureRegion.class), 50, 50, 50, 50));
        Drawable checkboxChecked = new TextureRegionDrawable(bag.get(
                GameContext.r.ramadanCheckBtn, TextureRegion.class));
        Drawable checkboxUnchecked = new TextureRegionDrawable(bag.get(
                GameContext.r.ramadanCheckBtnCheck, TextureRegion.class));
        // The selector and reward list take the dynamic bag; frames, checkboxes and button
        // textures come from the scene bag declared in requireResources.
        heroPicker = new HeroSelector(resources, heroBorder);
        subscriptionList = new SubscriptionRewardList(resources, timeframeframe,
                checkboxChecked, checkboxUnchecked);
        statusLabel = GameContext.ui.createLabel();
        statusLabel.setAlignment(Align.center);

        countdownLabel = new CountdownLabel("");
        countdownLabel.setVisible(false);
        countdownLabel.setAlignment(Align.center);

        buyButton = GameContext.ui.createButtonWithTexr(bag.get(GameContext.r.ramadanBuyBtn, TextureRegion.class),
                bag.get(GameContext.r.ramadanBuyBtnDown, TextureRegion.class),
                bag.get(GameContext.r.ramadanBuyBtnDisable, TextureRegion.class));
        Table rightStuff = GameContext.ui.createTable();
        rightStuff.add(subscriptionList).expand().fill().space(10).row();
        rightStuff.add(buyButton).expandX();

        // Exclusions come from buildExcludedHeroes, so owned and already-taken heroes are left out
        // from the first refresh.
        heroPicker.setHeroes(subscriptionConfig.getHeroesPool());
        heroPicker.setExcludedHeroes(buildExcludedHeroes());
        heroPicker.refreshHeroes();
        subscriptionList.setBackground(heroBorder);
        subscriptionList.padTop(20).padBottom(20).padLeft(0).padRight(0);
        final Table mainStuff = GameContext.ui.createTable();
        mainStuff.add(heroPicker).fill().expand().bottom().space(10);
        mainStuff.add(rightStuff).width(200).expandY().fill();

        board.add(mainStuff).expand().fill().row();
        Label lbl = GameContext.ui.createLabel(DynamicIndex.GetRealString(subscriptionConfig.message));
        lbl.setWrap(true);
        lbl.setAlignment(Align.center);
        board.add(lbl).expand().fill();
        board.moveBy(0, -45);
        board.padTop(50);

        // The title image is read from the dynamic bag, where requireAdditional adds the discount
        // title texture; the subtitle image comes from the scene bag.
        Image imageTitle = new Image(resources.get(GameContext.dynamicIndex.discount.titleImgTex, TextureRegion.class));
        imageTitle.setScaling(Scaling.none);
        Image subsTitle = new Image(bag.get(GameContext.r.subsTitle, TextureRegion.class));
        subsTitle.setScaling(Scaling.none);

        Table ttbl = new Table();
        ttbl.add(subsTitle).padTop(30);
        Stack titleTable = new Stack();
        titleTable.add(imageTitle);
        titleTable.add(ttbl);
        // Added as a plain child rather than a table cell, so the board's layout does not place
        // it; insideTopCenter positions it with a -65 offset instead.
        board.addActor(titleTable);
        ActorAlignment.insideTopCenter(titleTable, board, -65);

        board.setBackground(boardBG);
        board.pad(30);
        board.padTop(60);

        // Must run after the labels and button exist; afterCreate then sets their state.
        initListener();
        afterCreate();
    }

    /**
     * Stacks the status text and countdown inside the button so one replaces the other, and starts
     * the button disabled until afterCreate decides its state. On click the button disables
     * itself, which blocks repeat clicks while a request is pending, then claims if a subscription
     * is active and buys otherwise.
     */
    public void initListener() {
        Stack btnLayers = new Stack();
        btnLayers.add(statusLabel);
        btnLayers.add(countdownLabel);

        buyButton.add(btnLayers).center();
        buyButton.setDisabled(true);
        buyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buyButton.setDisabled(true);
                if (GameContext.profile.heroSubscriptions
                        .IsSubscriptionsStillActive()) {
                    requestClaim();
                } else {
                    startPurchase();
                }
            }
        });
    }

    @Override
    public void preDispose() {
        super.preDispose();
        // Disposes the server-time executor along with the scene.
        timers.dispose();
    }

    /**
     * Called repeatedly while loading. The first call collects the UI assets of every pool hero
     * plus the discount title texture into one group and registers it. Each call, the first
     * included, advances loading and returns the bag's load ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            DynamicIndex.Hero[] heroes = GameDataUtils.getHeroesByLids(subscriptionConfig
                    .getHeroesPool());
            for (DynamicIndex.Hero hero : heroes) {
                ResourceCollector.heroUi(group, hero, true);
            }
            group.add(GameContext.dynamicIndex.discount.titleImgTex);
            resources = GameContext.dynamicManager.add(group);
        }

        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public com.talvovex.slark.scenes.LoadingScene requireLoadingScene() {
        return new com.talvovex.slark.scenes.LoadingScene();
    }

    /**
     * Extends the parent bag with the frames, checkbox and buy-button textures and title images
     * that create reads from the scene bag.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag parent = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        {
            group.add(GameContext.r.ramadanBuyBtn, GameContext.r.ramadanBuyBtnDisable, GameContext.r.ramadanBuyBtnDown);
            group.add(GameContext.r.ramadanCheckBtn, GameContext.r.ramadanCheckBtnCheck);
            group.add(GameContext.r.heroBorderFill, GameContext.r.fusionFrame, GameContext.r.specialHeaderDecoration,
                    GameContext.r.subsSpecialFrame, GameContext.r.subsTitleVi, GameContext.r.subsTitle);
        }

        return GameContext.resourceManager.append(parent, group);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Ticks the executor each frame so its queued callbacks can run.
        timers.update(delta);
    }
}
