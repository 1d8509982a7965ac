/*
 * Runs a timed special event that offers one hero in two ways. Daily check-ins grant FreeHero once
 * MaxCheckInCount (14) is reached, or a paid package gives equipment plus a hero. The constructor
 * copies the event data from the dynamic index's specialEventHeroPack entry. requireAdditional
 * loads the hero and equipment UI assets into loadedResources before create builds the banner with
 * its countdown, the check-in grid and the sell panel. A check-in click uses server time to allow
 * one check-in per local date and saves the profile. The buy button goes through the platform
 * purchase flow and, on success, fulfils the order and shows a reward effect. Finishing either
 * path dims and disables the other panel.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpecialEventRamadanScene extends BoardScene {

    // ==========================================================================
    // Constants
    public static final EncryptedIntModelBenchmark MaxCheckInCount = new EncryptedIntModelBenchmark(14);
    // ==========================================================================
    // Fields
    private ResourceBag loadedResources;
    // ==========================================================================
    // Fields -- from dynamic index
    public long EndTimeOfEvent;

    /**
     * SellPackageId is the store product id used both for the local price lookup and for the
     * purchase call. EquipmentsInSellPackage holds the equipment lids bundled with it.
     */
    public String SellPackageId;
    public String[] EquipmentsInSellPackage;

    /**
     * FreeHero is earned by check-ins and is also what purchase fulfilment shows. PayHero may be
     * null, in which case the sale panel shows FreeHero instead.
     */
    public String FreeHero;
    public String PayHero;
    // ==========================================================================
    // Fields -- computed
    private String priceLabel;

    /**
     * cashPrice is sent with the purchase request and also builds priceLabel, which is shown only
     * when the store returns no local prices.
     */
    private float cashPrice;
    // ==========================================================================

    public SpecialEventRamadanScene() {
        // The board takes 80% of C.WIDTH and 84% of C.HEIGHT.
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.84f, true);
        DynamicIndex.DiscountItemSource.DiscountItem data = GameContext.dynamicIndex.discount.specialEventHeroPack;

        EndTimeOfEvent = data.expiredDate;

        SellPackageId = data.lid;
        EquipmentsInSellPackage = data.equips;

        // Only the first entry of the event's heroes is used.
        FreeHero = data.heroes[0];
        PayHero = data.payHero;

        cashPrice = data.cash.get();
        // The fallback price text is a "$" followed by cashPrice.
        priceLabel = TextFormat.append("$", cashPrice);
    }

    // ==========================================================================

    private Actor createInfoButton() {
        // Builds the hero preview: the FreeHero animation with a small info button overlaid at the
        // bottom-right corner.
        Button btnInfo =  GameContext.ui.createButtonWithTexr(
            bag.get(GameContext.r.ramadanInfoBtn, TextureRegion.class),
            bag.get(GameContext.r.ramadanInfoBtnDown, TextureRegion.class));

        // Setting the drawables' minimum sizes to 1 stops the button's minimum from following its
        // texture size, so the Container's prefSize(32) can size it.
        btnInfo.getStyle().up.setMinHeight(1);
        btnInfo.getStyle().up.setMinWidth(1);
        btnInfo.getStyle().down.setMinHeight(1);
        btnInfo.getStyle().down.setMinWidth(1);

        Stack ret = new Stack();
        // The animation comes from loadedResources. It relies on requireAdditional having passed
        // true to heroUi for FreeHero.
        ret.add(new HeroStack(loadedResources.get(GameContext.dynamicIndex.getHero(FreeHero).entityLightProto, AnimatedEntityProto.class)));
        ret.add(new Container<Button>(btnInfo).bottom().right().prefSize(32));

        btnInfo.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the hero detail scene for FreeHero.
                GameContext.sceneManager.pushScene(
                        ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero).setupDataForHero(GameContext.dynamicIndex.getHero(FreeHero), null, null, false, false, 0));

            }
        });
        return ret;
    }

    // ==========================================================================

    @Override
    public void create() {
        super.create();

        // heroDataSale is the hero shown in the sell panel: PayHero when the event defines one,
        // otherwise the same FreeHero.
        DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(FreeHero);
        DynamicIndex.Hero heroDataSale = null;
        if (PayHero != null) {
            heroDataSale = GameContext.dynamicIndex.getHero(PayHero);
        } else {
            heroDataSale = heroData;
        }

        Image imgBanner = new Image(bag.get(GameContext.r.ramadanBanner, TextureRegion.class));

        CountdownLabel lblEventEnd = new CountdownLabel(GameContext.t.in_space, null, true, false);
        lblEventEnd.setSmartSkip(true);
        lblEventEnd.setAlignment(Align.center | Align.bottom);

        // The countdown is set only when the last server time is usable; otherwise the label keeps
        // its initial state. Remaining seconds are the millisecond gap converted with truncation,
        // so 90,500 ms left shows as 90 seconds.
        if (ServerRequests.isLastServerTimeOkToUse()) {
            long now = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
            lblEventEnd.setRemainSeconds(TimeUnit.MILLISECONDS.toSeconds(EndTimeOfEvent - now));
        }

        Stack stackBanner = new Stack();
        stackBanner.add(imgBanner);
        stackBanner.add(lblEventEnd);

        // One nine-patch with 50-pixel borders is shared as the background of both the free-hero
        // panel and the sell panel.
        NinePatchDrawable bg = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.ramadanGroup, TextureRegion.class), 50, 50, 50, 50));

        // Free Hero
        Table tblFreeHero = GameContext.ui.createTable().top().left();
        tblFreeHero.setBackground(bg);
        tblFreeHero.pad(10, 40, 10, 20);

        // Sell
        Table tblSell = GameContext.ui.createTable().top().left();
        tblSell.setBackground(bg);
        tblSell.pad(10, 20, 10, 20);

        tblFreeHero.add(GameContext.ui.createLabel("Check-in 14 days and get special hero")).left().colspan(3).padLeft(45);
        tblFreeHero.row();

        Button.ButtonStyle btnStyle = new Button.ButtonStyle();
        btnStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.ramadanCheckBtn, TextureRegion.class));
        btnStyle.down = new TextureRegionDrawable(bag.get(GameContext.r.ramadanCheckBtnDown, TextureRegion.class));
        btnStyle.checked = new TextureRegionDrawable(bag.get(GameContext.r.ramadanCheckBtnCheck, TextureRegion.class));

        Table tblCheckIn = GameContext.ui.createTable();

        // The number of check-ins already stored in the profile for this hero decides the state of
        // each button below.
        int checkInCount = GameContext.profile.getSpecialEventHeroCheckinCount(FreeHero);

        // Builds MaxCheckInCount buttons. Indexes below the stored count are checked and locked,
        // indexes above it are locked, and only the button at index == count is clickable. With
        // count 3, buttons 0–2 are checked, 3 is live, and 4–13 are inert.
        for (int i = 0, n = MaxCheckInCount.get(); i < n; i++) {

            Button btnCheck = new Button(btnStyle);

            if (i < checkInCount) {
                btnCheck.setChecked(true);
                btnCheck.setTouchable(Touchable.disabled);
            } else if (i > checkInCount) {
                btnCheck.setTouchable(Touchable.disabled);
            } else {
                // A mutable flag captured by the listener records whether this button's check-in
                // succeeded. A scene2d Button toggles its own checked state on click, so the
                // failure branches reset it to this flag.
                final AtomicBoolean stateHasCheckedIn = new AtomicBoolean(false);

                btnCheck.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // getServerTimeNow returns a Long, and null means no server time is
                        // available, which is handled as a connection failure.
                        Long now = ServerRequests.getServerTimeNow();

                        if (now != null) {
                            now = DateUtils.calcLocalTime(now);
                            // A check-in counts only if the local date differs from the last
                            // stored check-in date, which limits it to one per calendar day.
                            if (!DateUtils.isSameDate(now, GameContext.profile.ramadanLastCheckInTime)) {
                                // Check in success
                                GameContext.profile.ramadanLastCheckInTime = now;

                                // Increments the per-hero counter stored in the profile and uses
                                // the new value to test for completion.
                                int count = GameContext.profile.specialEventHeroCheckinCount.get(FreeHero).increaseAndGet(1);
                                // Reaching exactly MaxCheckInCount grants the hero, logs it with
                                // the "ramadan" tag, shows the reward effect, and greys out the
                                // sell panel. It also sets HeroDiscountScene.shouldRefresh so that
                                // scene rebuilds.
                                if (count == MaxCheckInCount.get()) {
                                    HeroUtils.addHeroPreferA(FreeHero);
                                    HeroUtils.addLogHero(FreeHero, "ramadan");
                                    GameContext.sceneManager.pushScene(new RewardEffectScene(GameContext.dynamicIndex.getHero(FreeHero)));
                                    tblSell.setTouchable(Touchable.disabled);
                                    tblSell.setColor(1, 1, 1, 0.3f);
                                    HeroDiscountScene.shouldRefresh = true;
                                }

                                // The profile is saved after every successful check-in, not only
                                // on completion.
                                GameContext.profileSaver.save();
                                stateHasCheckedIn.set(true);
                            } else {
                                btnCheck.setChecked(stateHasCheckedIn.get());
                                UiUtils.showToast(GameContext.t.ramadan_checked_in_today);
                            }

                        } else {
                            btnCheck.setChecked(stateHasCheckedIn.get());
                            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                        }

                    }
                });

                // Only the live button joins the navigator, so keyboard or controller navigation
                // cannot land on locked days.
                navigator.add(btnCheck);
            }

            tblCheckIn.add(btnCheck).size(48).expandY().center().spaceRight(5);

            // Breaks the row after index MaxCheckInCount / 2 − 1, which is 14 / 2 − 1 = 6, giving
            // two rows of seven buttons.
            if (i == MaxCheckInCount.get() / 2 - 1) {
                tblCheckIn.row().spaceTop(5);
            }
        }

        tblFreeHero.add(tblCheckIn).fill();

        tblFreeHero.add(new Image(bag.get(GameContext.r.ramadanGetArrow, TextureRegion.class))).spaceLeft(10);

        // The negative top pad lets the hero preview extend up into the header row's space.
        tblFreeHero.add(createInfoButton()).expand().fill().padTop(-40).padRight(20);

        // The hero icon slot draws from loadedResources, hides the count label, and opens the same
        // hero details as the info button.
        ItemSlot<DynamicIndex.Hero> itemSlot = new ItemSlot<DynamicIndex.Hero>(heroData, 0);
        itemSlot.setDynamicBag(loadedResources);
        itemSlot.setData(heroData);
        itemSlot.setCountLabelVisible(false);

        itemSlot.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(
                        ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero).setupDataForHero(GameContext.dynamicIndex.getHero(FreeHero), null, null, false, false, 0));

            }
        });

        tblFreeHero.add(itemSlot).size(64);

        // The sell panel header spans four columns: rewards, buy button, and room for padding.
        tblSell.add(GameContext.ui.createLabel(GameContext.t.ramadan_or_buy_special_get_free_hero)).left().colspan(4).padLeft(45);
        tblSell.row();

        DataTable<DynamicIndex.CommonEntry> tblRewards = new DataTable<DynamicIndex.CommonEntry>(false, navigator);
        tblRewards.setBackground(new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15)));

        // The reward list holds the package equipment in lid order, followed by heroDataSale in
        // the last slot. With three equipments the array has length 4 and the hero sits at index
        // 3.
        DynamicIndex.Equipment[] equips = GameDataUtils.getEquipmentsByLids(EquipmentsInSellPackage);
        DynamicIndex.CommonEntry[] rewards = new DynamicIndex.CommonEntry[equips.length + 1];
        for (int i = 0; i < equips.length; i++) {
            rewards[i] = equips[i];
        }

        rewards[equips.length] = heroDataSale;
        tblRewards.show(loadedResources, rewards, UiUtils.dataClickListener());

        tblSell.add(tblRewards).center().expandX();

        // Asks the platform for store-localised prices of the package and uses the first one. If
        // the query returns null, the "$" label built from cashPrice is shown.
        ArrayList<String> sellPriceLabels = GameContext.runSpecific.queryLocalPrices(new String[]{SellPackageId});
        String price = sellPriceLabels != null ? sellPriceLabels.get(0) : priceLabel;

        // The buy button reuses the noel buy-button textures, including a separate look for the
        // disabled state.
        final TextButton btnBuy = GameContext.ui.createTextLargeButton(price);
        TextButton.TextButtonStyle btnBuyStyle = new TextButton.TextButtonStyle();
        btnBuyStyle.up = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtn, TextureRegion.class));
        btnBuyStyle.down = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtnDown, TextureRegion.class));
        btnBuyStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.noelBuyBtnDisable, TextureRegion.class));
        btnBuyStyle.font = GameContext.ui.getFontLarge();
        btnBuyStyle.fontColor = UiStyles.color2;
        btnBuy.setStyle(btnBuyStyle);
        btnBuy.getLabel().setStyle(GameContext.ui.getLabelStyleNormalStroke());

        Table btnBuyWrapper = GameContext.ui.createTable();
        btnBuyWrapper.add(btnBuy);
        tblSell.add(btnBuyWrapper).center();

        board.top().left();
        board.add(stackBanner).expandX().height(140).fill();
        board.row().spaceTop(15);
        board.add(tblFreeHero).expand().fill();
        board.row().spaceTop(15);
        board.add(tblSell).expand().fill();

        // Clicking disables the button right away so a second purchase cannot start while one is
        // pending. It is re-enabled only on failure.
        btnBuy.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                btnBuy.setDisabled(true);

                final LoadingScene loadingScene = new LoadingScene(GameContext.t.connecting);
                // The handler runs through GameContext.codeExecutor. Its success, orderId and
                // failReason fields carry the purchase outcome into run().
                JPurchaseHelper.PurchaseHandler onFinishBuyHandler = new JPurchaseHelper.PurchaseHandler(GameContext.codeExecutor) {
                    @Override
                    protected void run() {
                        if (loadingScene != null) {
                            loadingScene.closeScene();
                        }

                        if (success) {
                            UiUtils.showToast(GameContext.t.purchase_success);

                            // On success the order is fulfilled by its id. The reward effect lists
                            // the package equipment and FreeHero, and the check-in panel is greyed
                            // out and disabled.
                            PurchaseFulfillment.specialEventRamadan(orderId);

                            ArrayList<DynamicIndex.CommonEntry> dataList = new ArrayList<DynamicIndex.CommonEntry>();
                            for (int i = 0; i < EquipmentsInSellPackage.length; i++) {
                                dataList.add(GameContext.dynamicIndex.getEquipment(EquipmentsInSellPackage[i]));
                            }
                            dataList.add(GameContext.dynamicIndex.getHero(FreeHero));
                            GameContext.sceneManager.pushScene(new RewardEffectScene(dataList));

                            tblFreeHero.setTouchable(Touchable.disabled);
                            tblFreeHero.setColor(1, 1, 1, 0.3f);

                            HeroDiscountScene.shouldRefresh = true;
                        } else {
                            btnBuy.setDisabled(false);
                            // On failure the button becomes usable again and a message explains
                            // the fail reason.
                            GameFlowUtils.showMessageOnPurchaseFail(failReason);
                        }
                    }
                };

                // With C.DEV_FREE_BUYING set, the store is skipped: the handler is marked
                // successful and queued directly without showing the loading scene.
                if (C.DEV_FREE_BUYING) {
                    onFinishBuyHandler.success = true;
                    onFinishBuyHandler.addToExecutor();
                } else {
                    GameContext.sceneManager.pushScene(loadingScene);
                    // Shows the connecting scene, then starts the platform purchase for the
                    // package id at cashPrice. The handler closes that scene when it runs.
                    GameContext.runSpecific.purchase(SellPackageId, cashPrice, onFinishBuyHandler);
                }
            }
        });

        navigator.add(btnBuy);
        // The buy button is added to the navigator and made its starting selection.
        navigator.ready(btnBuy);

        // Logs that an in-app purchase offer was displayed, once per create.
        AnalyticsEvents.log_iapshop_shown();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the dynamic bag loaded in requireAdditional after the base scene disposes.
        loadedResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        // Hides the super top bar and the banner ad, and reports this screen to analytics each
        // time the scene gains focus.
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();

        AnalyticsEvents.screen("SPECIAL_EVENT_RAMADAN_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // On the first call, collects UI assets for FreeHero, for PayHero when it is set, and for
        // every package equipment. Each call then advances loading and returns the load ratio.
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();

            ResourceCollector.heroUi(rg, GameContext.dynamicIndex.getHero(FreeHero), true);

            if (PayHero != null) {
                ResourceCollector.heroUi(rg, GameContext.dynamicIndex.getHero(PayHero), true);
            }

            for (int i = 0; i < EquipmentsInSellPackage.length; i++) {
                ResourceCollector.equipmentUi(rg, GameContext.dynamicIndex.getEquipment(EquipmentsInSellPackage[i]));
            }

            loadedResources = GameContext.dynamicManager.add(rg);
        }

        loadedResources.update();
        return loadedResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Static textures for the banner, panels, check-in buttons, arrow, buy button, reward
        // background and info button are appended to the base scene's bag.
        ResourceBag bag = super.requireResources();
        ResourceGroup rg = new ResourceGroup();

        rg.add(GameContext.r.ramadanBanner, GameContext.r.ramadanGroup, GameContext.r.ramadanSaleOff);
        rg.add(GameContext.r.ramadanCheckBtn, GameContext.r.ramadanCheckBtnDown, GameContext.r.ramadanCheckBtnCheck);
        rg.add(GameContext.r.ramadanPlus, GameContext.r.ramadanGetArrow);
        rg.add(GameContext.r.noelBuyBtn, GameContext.r.noelBuyBtnDown, GameContext.r.noelBuyBtnDisable);
        rg.add(GameContext.r.missionBG);
        rg.add(GameContext.r.ramadanInfoBtn, GameContext.r.ramadanInfoBtnDown);
        return GameContext.resourceManager.append(bag, rg);
    }
}
