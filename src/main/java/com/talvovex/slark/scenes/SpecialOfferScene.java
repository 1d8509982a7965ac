/*
 * Builds the special offer shop: a full-screen scene with a decorated title and a horizontally
 * scrolling row of boards, one per offer whose show flag is set. Loading happens in two stages:
 * requireResources loads the fixed art, and requireAdditional loads the reward art for every
 * offer. After that, create builds the layout and calls refresh. refresh recomputes availability,
 * fills in local prices and rebuilds every board through createOfferView. Each board's buy button
 * runs buyOffer, which checks any server condition and starts the purchase; on success it fulfils
 * the order and refreshes again. Message requests run on a scene-owned executor that update ticks
 * and dispose releases.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper.PurchaseResult;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.HttpCondition;
import com.talvovex.slark.dynamic.DynamicIndex.HttpMessage.HttpMessageResponseHandler;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.RewardGacha;
import com.talvovex.slark.dynamic.DynamicIndex.SpecialOfferShop.SpecialOffer;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.SpecialOfferUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class SpecialOfferScene extends NavigatedScene {

    // =====================================================================================

    // Res
    // =====================================================================================

    private ResourceBag dynamicResources;

    /**
     * Nine-patch borders built in assignResources; the four numbers given there are the left,
     * right, top and bottom insets in pixels that stay unstretched.
     */
    private NinePatchDrawable offerTitleBackground;
    private NinePatchDrawable offerBoardBackground;
    private NinePatchDrawable valueBorderBackground;

    /**
     * The up, pressed and disabled states of buyButtonStyle; the disabled look appears when an
     * offer carries a decorReason.
     */
    private NinePatchDrawable buyButtonUpDrawable;
    private NinePatchDrawable buyButtonDownDrawable;
    private NinePatchDrawable buyButtonDisabledDrawable;

    /**
     * Icons for the reward rows. Gold and gems use the last entry of their pack arrays, tickets
     * share the gems image, and white backs the strike-through bar.
     */
    private TextureRegionDrawable goldPackDrawable;
    private TextureRegionDrawable gemsPackDrawable;
    private TextureRegionDrawable ticketsDrawable;
    private TextureRegionDrawable gachaChestDrawable;
    private TextureRegionDrawable whiteDrawable;

    /**
     * Style shared by every buy button, built from the three button drawables with the large font.
     */
    private TextButton.TextButtonStyle buyButtonStyle;
    /**
     * Pool for the menu particle effect; create obtains one effect from it.
     */
    private ParticleEffectPool menuEffectPool;

    // =====================================================================================

    // System
    // =====================================================================================

    private final CodeExecutor httpTaskQueue = new CodeExecutor();

    // =====================================================================================

    // Components
    // =====================================================================================

    private Table rootTable;
    /**
     * Row of offer boards inside the horizontal scroll pane; it is cleared and refilled on every
     * refresh.
     */
    private Table offersTable;

    // =====================================================================================

    // Data
    // =====================================================================================

    private ArrayList<SpecialOffer> offers = new ArrayList<SpecialOffer>();

    // =====================================================================================

    // Actions
    // =====================================================================================
    private void assignResources() {
        // Every region comes from bag, so this only works after the fixed resources have loaded;
        // create calls it first. The title keeps 55 pixels fixed on each side and 15 at the top
        // and bottom, so only the middle stretches to fit the offer name.
        offerTitleBackground = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.specialOfferTitle, TextureRegion.class), 55,
                55, 15, 15));

        offerBoardBackground = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.specialOfferBoard, TextureRegion.class), 35,
                35, 35, 35));
        // A zero minimum size lets the board shrink below the sum of its fixed borders when the
        // table lays it out; the same is done for the value border and the button heights below.
        offerBoardBackground.setMinWidth(0F);
        offerBoardBackground.setMinHeight(0F);

        valueBorderBackground = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.specialOfferValueBorder, TextureRegion.class),
                15, 15, 15, 15));
        valueBorderBackground.setMinHeight(0F);

        buyButtonUpDrawable = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.specialOfferBuyBtn, TextureRegion.class), 10,
                10, 10, 10));
        buyButtonUpDrawable.setMinHeight(0F);

        buyButtonDownDrawable = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.specialOfferBuyBtnDown, TextureRegion.class),
                10, 10, 10, 10));
        buyButtonDownDrawable.setMinHeight(0F);

        buyButtonDisabledDrawable = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.specialOfferBuyBtnDisable, TextureRegion.class),
                10, 10, 10, 10));
        buyButtonDisabledDrawable.setMinHeight(0F);

        // Uses the last entry of each pack array, the same entries that requireResources loads.
        goldPackDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.goldPacks[GameContext.r.goldPacks.length - 1],
                TextureRegion.class));

        // The chained assignment makes both fields point to one drawable, so ticket rows show the
        // gems pack art.
        gemsPackDrawable = ticketsDrawable = new TextureRegionDrawable(bag
                .get(GameContext.r.gemsPacks[GameContext.r.gemsPacks.length - 1],
                        TextureRegion.class));

        gachaChestDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.specialOfferGachaChest, TextureRegion.class));

        whiteDrawable = GameContext.ui.createWhiteDrawable();
        whiteDrawable.setMinHeight(0F);

        // The checked drawable is null, so the button has no toggled look; the disabled state is
        // set on its own below.
        buyButtonStyle = new TextButton.TextButtonStyle(buyButtonUpDrawable,
                buyButtonDownDrawable, null, GameContext.ui.getFontLarge());
        buyButtonStyle.disabled = buyButtonDisabledDrawable;
        buyButtonStyle.fontColor = UiStyles.color2;

        // This lookup has no type argument, so the pool is obtained by casting.
        menuEffectPool = (ParticleEffectPool) bag.get(GameContext.r.menuEffect);
    }

    /**
     * Logs the purchase attempt, then buys at once unless the offer has an HTTP condition that
     * currently fails. In that case it shows the reason, keeps the offer visible with that reason
     * attached, and refreshes so the board comes back with a disabled button.
     */
    private void buyOffer(final SpecialOffer offer) {
        AnalyticsEvents.buySpecialOffer(offer.lid);
        final LoadingScene loadingScene = new LoadingScene(
                GameContext.t.connecting);
        // The result is a task queued on GameContext.codeExecutor. Its run first closes the
        // loading scene. On success it fulfils the order with the offer and orderId, pushes a
        // reward effect if extra entries come back, tells the player that gacha content opens in
        // the gacha screen, and queues a refresh. On failure it shows the fail reason.
        final PurchaseResult purchaseResult = new PurchaseResult(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (loadingScene != null) {
                    loadingScene.closeScene();
                }
                if (success) {
                    ArrayList<CommonEntry> additionalReward = PurchaseFulfillment
                            .specialOffer(offer, orderId);
                    if (additionalReward.size() > 0) {
                        GameContext.sceneManager
                                .pushScene(new RewardEffectScene(additionalReward));
                    }
                    if(offer.contentGacha != null) {
	                    UiUtils.showMessageDialog(
								GameContext.t.check_gacha_opens_in_gacha_title,
								GameContext.t.check_gacha_opens_in_gacha_description
	                    );
                    }
                    // The refresh is queued as a separate task on the same executor instead of
                    // being called inline, so it runs after this result task.
                    new CodeTask(codeExecutor) {
                        @Override
                        protected void run() {
                            refresh();
                        }
                    }.addToExecutor();
                } else {
					GameFlowUtils.showMessageOnPurchaseFail(failReason);
                }
            }
        };
        Runnable buyAction = new Runnable() {
            @Override
            public void run() {
                // With the development flag set, the store is skipped: success is set and the
                // result task is queued straight away, and no loading scene is pushed.
                if (C.DEV_FREE_BUYING) {
                    purchaseResult.success = true;
                    purchaseResult.addToExecutor();
                } else {
                    // The loading scene goes up before the platform purchase starts and stays
                    // until the result task closes it.
                    GameContext.sceneManager.pushScene(loadingScene);
                    GameContext.runSpecific.purchase(offer.lid, offer.cash, purchaseResult);
                }
            }
        };
        // HttpConditionToBuy
        HttpCondition httpConditionToBuy = offer.httpConditionToBuy;
        // checkHttpConditionNow returns null when buying is allowed and a reason text otherwise;
        // an offer without a condition is bought directly.
        if (httpConditionToBuy != null) {
            String canBuyReason = ServerRequests
                    .checkHttpConditionNow(httpConditionToBuy);
            if (canBuyReason == null) {
                buyAction.run();
            } else {
                UiUtils.showMessageDialog(GameContext.t.info, canBuyReason);
                // show keeps the offer in the rebuilt list, and decorReason makes createOfferView
                // disable its button and display the reason.
                offer.show = true;
                offer.decorReason = canBuyReason;
                refresh();
            }
        } else {
            buyAction.run();
        }
    }

    /**
     * Builds one offer board: a title banner, the reward area, the old price struck through, a
     * reason line, and the buy button with a savings tag. Equipment or unit rewards are drawn by a
     * RewardTable. Other rewards are drawn as a two-column grid of icon and value rows, with any
     * heroes listed above the grid.
     */
    private Table createOfferView(final SpecialOffer offer) {

        // Process data
        // =====================================================================================

        Reward rw = offer.content;
        RewardGacha rwGacha = offer.contentGacha;

        // Decoration
        // =====================================================================================

        // Top
        // =====================================================================================

        Label topLabelBg = GameContext.ui.createLabelLarge(offer.name);
        topLabelBg.setColor(UiStyles.color3);
        Container<Label> topLabel = new Container<Label>(topLabelBg);
        topLabel.setBackground(offerTitleBackground);
        topLabel.pad(15, 15, 10, 15);

        Image shieldImage = new Image(bag.get(
                GameContext.r.specialOfferShieldDecor, TextureRegion.class));
        shieldImage.setScaling(Scaling.none);

        Table topTable = GameContext.ui.createTable();
        topTable.add(topLabel).expand().fill().row();
        topTable.add(shieldImage);

        // Main component
        // =====================================================================================

        Table priceTable = null;
        Actor priceCell;

        // A non-empty equipment or unit array selects the RewardTable view; a null array counts as
        // empty.
        if ((rw.equipments != null && rw.equipments.length != 0)
                || (rw.units != null && rw.units.length != 0)) {
            RewardTable rt = new RewardTable(dynamicResources, rw, navigator);
            rt.setCellsPerRow(2);
            rt.show(RewardTable.DisplayMode.SpecialOffer, false);
            priceCell = priceTable = rt;
        } else {

            Image goldImage = new Image(goldPackDrawable);
            goldImage.setAlign(Align.center | Align.bottom);
            goldImage.setScaling(Scaling.fit);

            Image gemsImage = new Image(gemsPackDrawable);
            gemsImage.setAlign(Align.center | Align.bottom);
            gemsImage.setScaling(Scaling.fit);

            Image ticketImage = null;
            // The ticket and gacha rows appear only when tickets are non-zero or gacha content
            // exists. The gold and gems rows are always added, even at zero.
            if (rw.tickets.get() != 0) {
                ticketImage = new Image(ticketsDrawable);
                ticketImage.setAlign(Align.center | Align.bottom);
                ticketImage.setScaling(Scaling.fit);
            }

            Image gachaImage = null;
            if (rwGacha != null) {
                gachaImage = new Image(gachaChestDrawable);
                gachaImage.setAlign(Align.center | Align.bottom);
                gachaImage.setScaling(Scaling.fit);
            }

            Container<Actor> goldPack = new Container<Actor>();
            goldPack.setBackground(valueBorderBackground);
            goldPack.pad(10F);
            goldPack.setActor(GameContext.ui.createGoldLabelLarge(rw.gold.get()));

            Container<Actor> gemsPack = new Container<Actor>();
            gemsPack.setBackground(valueBorderBackground);
            gemsPack.pad(10F);
            gemsPack.setActor(GameContext.ui.createGemsLabelLarge(rw.gems.get()));

            Container<Actor> ticketsPack = null;
            if (ticketImage != null) {
                ticketsPack = new Container<Actor>();
                ticketsPack.setBackground(valueBorderBackground);
                ticketsPack.pad(10F);
                ticketsPack
                        .setActor(GameContext.ui.createTicketsLabelLarge(rw.tickets.get()));
            }

            Container<Actor> gachaPack = null;
            if (gachaImage != null) {
                gachaPack = new Container<Actor>();
                gachaPack.setBackground(valueBorderBackground);
                gachaPack.pad(10F);
                // The label is the open count, a space, then the name of the gacha range the
                // reward refers to; for example, 3 opens of a range named Rare reads "3 Rare".
                gachaPack.setActor(GameContext.ui.createLabelLarge(TextFormat.appendTmp(
                        rwGacha.opens.get(), " ",
                        GameContext.dynamicIndex.gacha.getRange(rwGacha.range).name)));
            }

            priceTable = GameContext.ui.createTable();

            // Currency icons are 75 pixels square. They shrink to 52 when a hero list above them
            // takes vertical space.
            float imageSize = 75;
            if (rw.heroes != null) {
                DataTable dt = new DataTable(false, navigator);
                ArrayList<CommonEntry> items = HeroUtils.getAllRewardItems(rw);
                dt.setIconSize(96F);
                dt.show(dynamicResources, items, null, rw.cosmeticUseMap,
                        UiUtils.dataClickListener());
                // The hero list spans both columns of the icon/value grid and sits 10 pixels above
                // the first currency row.
                priceTable.add(dt).colspan(2).spaceBottom(10F).row();
                imageSize = 52F;
            }

            priceTable.add(goldImage).size(imageSize, imageSize);
            priceTable.add(goldPack).fillX().row();
            priceTable.add(gemsImage).size(imageSize, imageSize);
            priceTable.add(gemsPack).fillX().row();
            if (ticketImage != null) {
                priceTable.add(ticketImage).size(imageSize, imageSize);
                priceTable.add(ticketsPack).fillX().row();
            }

            if (gachaImage != null) {
                priceTable.add(gachaImage).size(imageSize, imageSize);
                priceTable.add(gachaPack).fillX();
            }

            priceCell = priceTable;
        }

        // Bottom
        // =====================================================================================

        Label oldPriceLabel = GameContext.ui.createLabel(
                GameContext.runSpecific.language.convertFromDollar(offer.oldCash));

        // A half-transparent red bar stacked over the old price acts as a strike-through. Its
        // container pads 15 pixels at the top and 11 at the bottom, and the -10 side padding makes
        // it extend 10 pixels past each side of the label.
        Image realPriceBg = new Image(whiteDrawable);
        realPriceBg.setColor(1F, 0F, 0F, 0.5F);

        Stack priceStack = new Stack();
        priceStack.add(oldPriceLabel);
        priceStack.add(new Container<Actor>(realPriceBg).pad(15, -10, 11, -10)
                .fill());

        Table priceBoardTable = GameContext.ui.createTable();
        priceBoardTable.add(priceCell).expand();
        priceBoardTable.row().spaceTop(0F);
        priceBoardTable.add(priceStack);

        final Label reasonLabel = GameContext.ui.createLabel(null);

        // Prefers the localized store price that refresh fills in and falls back to converting the
        // dollar amount.
        String realCash = offer.localCash;
        if (realCash == null) {
            realCash = GameContext.runSpecific.language.convertFromDollar(offer.cash);
        }

        TextButton buyBt = new TextButton(realCash, buyButtonStyle);
        buyBt.getLabelCell().padLeft(30F);
        // savePercent is truncated to an int, so 33.7 shows as "33%" above "off".
        Label savePercentLabel = GameContext.ui.createLabelLarge(
                TextFormat.builderTmp((int) offer.savePercent, "%\noff"), Align.center,
                true);
        savePercentLabel.setTouchable(Touchable.disabled);
        savePercentLabel.setColor(UiStyles.color2);

        Image priceTagImage = new Image(bag.get(GameContext.r.specialOfferPriceTag,
                TextureRegion.class));
        priceTagImage.setSize(64, 93);

        // The price tag and the percentage label are overlaid on the button's top-left corner. The
        // label ignores touches so that taps on it still reach the button.
        Stack buyBtStack = new Stack();
        buyBtStack.add(buyBt);
        buyBtStack.add(new Container<Actor>(priceTagImage).top().left()
                .pad(10, 20, 0, 0));
        buyBtStack.add(new Container<Actor>(savePercentLabel).top().left()
                .pad(10, 55, 0, 0));

        // Compose the offer board
        Table subTable = GameContext.ui.createTable().top();
        subTable.setBackground(offerBoardBackground);
        subTable.pad(0, 30, 15, 30);

        // Negative top padding lifts the title banner 28 pixels above the board's edge, and
        // negative bottom padding on the button row lets it hang 45 pixels below.
        subTable.add(topTable).padTop(-28F).minWidth(300F).height(100F);
        subTable.row().spaceTop(10F);
        subTable.add(priceBoardTable).expandY().fillY().center();
        subTable.row().spaceTop(5F);
        subTable.add(reasonLabel).pad(0F, 10F, 0F, 10F);
        subTable.row().spaceTop(0F);
        subTable.add(buyBtStack).height(100F).pad(0F, 0F, -45F, 0F);

        buyBt.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                buyOffer(offer);
            }
        });

        navigator.add(buyBt);

        // A known blocking reason takes priority: the button is disabled and the reason is shown.
        // Otherwise an optional server message is fetched on httpTaskQueue and written into the
        // same label whether the request succeeds or fails, and the button stays enabled.
        if (offer.decorReason != null) {
            buyBt.setDisabled(true);
            reasonLabel.setText(offer.decorReason);
        } else if (offer.httpMessage != null) {
            ServerRequests.getHttpMessage(offer.httpMessage, httpTaskQueue,
                    new HttpMessageResponseHandler() {
                        @Override
                        public void httpMessageFailed(String message) {
                            reasonLabel.setText(message);
                        }

                        @Override
                        public void httpMessageSuccess(String message) {
                            reasonLabel.setText(message);
                        }
                    });
        }

        return subTable;
    }

    /**
     * Rebuilds the visible list from the shop data. It recalculates availability first, keeps only
     * offers with show set in shop order, assigns local prices by position, and recreates every
     * board. It is called from create, after a successful purchase, and when a buy condition
     * fails.
     */
    private void refresh() {
        // Create list offer
        offers.clear();
        SpecialOfferUtils.calcAvailableForAllSpecialOffers(false);

        for (SpecialOffer so : GameContext.dynamicIndex.specialOfferShop.offers) {
            if (so.show) {
                offers.add(so);
            }
        }

        // Query price of in-app purchase.
        if (offers.size() > 0) {
            String arr[] = new String[offers.size()];
            ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(arr);
            // A null price list leaves earlier localCash values in place; createOfferView converts
            // from dollars only where localCash is null.
            if (prices != null) {
                for (int i = 0, sz = prices.size(); i < sz; i++) {
                    SpecialOffer offer = offers.get(i);
                    offer.localCash = prices.get(i);
                }
            }
        }

        // Fill the content
        offersTable.clear();

        // Each board is 310 pixels wide, with 30 pixels above and below, and fills the scroll
        // pane's height.
        for (int i = 0, sz = offers.size(); i < sz; i++) {
            Table offerTable = createOfferView(offers.get(i));
            offersTable.add(offerTable).pad(30F, 0F, 30F, 0F).expandY().fillY()
                    .width(310F);
        }
    }

    /**
     * Back always switches to a new home scene and reports the key as handled.
     */
    @Override
    public boolean back() {
        GameContext.sceneManager.gotoScene(new HomeScene());
        return true;
    }

    /**
     * Order matters here. assignResources needs the loaded bag, and offersTable must exist before
     * refresh fills it. The background is added to the stage first so it draws beneath the layout
     * and the particles.
     */
    @Override
    public void create() {
        super.create();

        assignResources();

        // Register actors
        // =================================================================================
        // =================================================================================
        // =================================================================================
        {
            Widget bgImage = new Image(bag.get(
                    GameContext.r.specialOfferBackground, TextureRegion.class));
            bgImage.setFillParent(true);
            stage.addActor(bgImage);

        }

        Image leftChainImage = new Image(bag.get(
                GameContext.r.specialOfferChainDecor, TextureRegion.class));
        leftChainImage.setScaling(Scaling.none);

        Image bigTitleImage = new Image(bag.get(
                GameContext.r.specialOfferBigTitle, TextureRegion.class));
        bigTitleImage.setScaling(Scaling.none);

        Image rightChainImage = new Image(bag.get(
                GameContext.r.specialOfferChainDecor, TextureRegion.class));
        rightChainImage.setScaling(Scaling.none);
        // Flipping around the center mirrors the second chain so the two chains frame the title
        // symmetrically.
        rightChainImage.setOrigin(Align.center);
        rightChainImage.setScaleX(-1F);

        Table bigTitle = GameContext.ui.createTable();
        bigTitle.add(leftChainImage);
        bigTitle.add(bigTitleImage);
        bigTitle.add(rightChainImage);

        offersTable = GameContext.ui.createTable().pad(0F, 10F, 0F, 10F);
        ScrollPane scrollPane = GameContext.ui.createScrollPane(false, offersTable);
        // Only horizontal scrolling is allowed, and the scroll bars are set up with zero fade time
        // and zero delay.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setupFadeScrollBars(0F, 0F);
        scrollPane.setScrollbarsOnTop(false);

        // Main layout
        // =================================================================================
        // =================================================================================
        // =================================================================================

        rootTable = GameContext.ui.createTable().top();
        // The -500 side padding lets the wide title overhang the column without widening the
        // table. The empty expanding cell pushes the 500-pixel scroll pane to the bottom, and the
        // last row leaves a 10-pixel gap beneath it.
        rootTable.add(bigTitle).padBottom(-50F).padLeft(-500F).padRight(-500F);
        rootTable.row();
        rootTable.add().expand().fill();
        rootTable.row();
        rootTable.add(scrollPane).height(500F).bottom();
        rootTable.row();
        rootTable.add().height(10F);
        rootTable.setFillParent(true);
        stage.addActor(rootTable);

        // Effects
        // =================================================================================
        // =================================================================================
        // =================================================================================

        ParticleActor mainParticle = new ParticleActor(menuEffectPool.obtain());
        // The particle effect is added after the layout so it draws on top, pinned to the stage's
        // top-left corner.
        stage.addActor(mainParticle);
        ActorAlignment.insideTopLeft(mainParticle, stage, 0F, 0F);

        // Additional staffs

        refresh();

        AnalyticsEvents.log_iapshop_shown();
    }

    @Override
    public void dispose() {
        // After the base cleanup, releases the reward resources from requireAdditional and the
        // scene's HTTP executor.
        super.dispose();
        dynamicResources.dispose();
        httpTaskQueue.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        // On focus the top bar is shown with its default settings and the banner ad is hidden,
        // unlike the PvP scene's custom bar flags.
        GameContext.topUi.superBar.show();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("SPECIAL_OFFER_SHOP_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call gathers the reward resources of every shop offer, hidden ones included,
        // and registers them. Every call then advances their loading and returns the load ratio.
        if (firstTime) {
            ResourceGroup res = new ResourceGroup();
            for (SpecialOffer so : GameContext.dynamicIndex.specialOfferShop.offers) {
                ResourceCollector.reward(res, so.content);
            }
            dynamicResources = GameContext.dynamicManager.add(res);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Fixed art for the scene; the pack indices match the ones assignResources reads.
        ResourceGroup resources = new ResourceGroup();
        resources.add(GameContext.r.specialOfferBackground,
                GameContext.r.specialOfferBigTitle);
        resources.add(GameContext.r.specialOfferTitle, GameContext.r.specialOfferBoard,
                GameContext.r.specialOfferValueBorder);
        resources.add(GameContext.r.specialOfferBuyBtn,
                GameContext.r.specialOfferBuyBtnDown,
                GameContext.r.specialOfferBuyBtnDisable);
        resources.add(GameContext.r.goldPacks[GameContext.r.goldPacks.length - 1],
                GameContext.r.gemsPacks[GameContext.r.gemsPacks.length - 1]);
        resources.add(GameContext.r.specialOfferGachaChest);
        resources.add(GameContext.r.menuEffect);
        resources.add(GameContext.r.specialOfferChainDecor,
                GameContext.r.specialOfferShieldDecor);
        resources.add(GameContext.r.specialOfferPriceTag);
        return GameContext.resourceManager.add(resources);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        // Advances httpTaskQueue each frame; this is the executor that createOfferView passes to
        // getHttpMessage.
        httpTaskQueue.update(deltaTime);
    }

}
