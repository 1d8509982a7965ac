/*
 * Shows a purchasable offer on a themed board, with hero and equipment slots, a price button, an
 * optional countdown and, when the offer has heroes, a hero showcase column. Loading comes before
 * building: requireResources lists the theme textures, requireAdditional(true) gathers the
 * per-offer textures into dynamicBag, and create() then builds the layout from both bags. Pressing
 * the buy button calls buy(), which either queues purchaseCallback directly in dev mode or shows a
 * connecting scene and asks the platform to charge. The callback closes that scene, then either
 * fulfils the order and swaps this scene for a reward scene or shows the failure reason. dispose()
 * releases dynamicBag.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

/**
 * Board-based scene whose offer field drives every step, from resource lists to layout, price and
 * fulfilment.
 */
public class SpecialOfferScene2 extends BoardScene {

    /**
     * Both pointers are set only by requireAdditional(true); heroBackgroundTex stays null when the
     * offer has no hero background, and the hero showcase is then built without a background.
     */
    private JResourcePointer titleImageTex;
    private JResourcePointer heroBackgroundTex;

    /**
     * Holds the per-offer textures and prototypes; the theme frame, buttons, flag and corners come
     * from the inherited bag instead.
     */
    public ResourceBag dynamicBag;
    /**
     * Set by each constructor and read by requireResources, requireAdditional, create and buy for
     * heroes, equips, theme flag, product id and price.
     */
    DynamicIndex.BuyerDiscount.BuyerDiscountItem offer;
    /**
     * Epoch milliseconds, meaningful only when hasExpiry is true; both are set together by
     * setExpiredDate.
     */
    private long expiryTime = 0;
    private boolean hasExpiry = false;

    /**
     * One instance per scene: buy() pushes it before the platform purchase, and the callback
     * closes it.
     */
    final LoadingScene purchasingScene = new LoadingScene(GameContext.t.connecting);

    /**
     * Runs through GameContext.codeExecutor; run() reads success, orderId and failReason, which
     * must be filled in before it is queued.
     */
    JPurchaseHelper.PurchaseHandler purchaseCallback = new JPurchaseHelper.PurchaseHandler(
            GameContext.codeExecutor) {

        @Override
        protected void run() {
            // Closed in both outcomes, so neither the reward scene nor the failure message is left
            // under the connecting overlay.
            if (purchasingScene != null) {
                purchasingScene.closeScene();
            }
            // Handler purchased
            if (success) {
                // Fulfils the offer against orderId and returns the reward entries that
                // RewardEffectScene then displays.
                ArrayList<DynamicIndex.CommonEntry> reward = PurchaseFulfillment.purchaseBuyerDiscount(offer,orderId);

                // The reward scene is pushed before this scene closes itself, so the offer scene
                // is gone once the reward is shown.
                GameContext.sceneManager.getTopMostScene().focus();
                RewardEffectScene rewardScene = new RewardEffectScene(reward);
                GameContext.sceneManager.pushScene(rewardScene);
                closeScene();
            } else {
                GameFlowUtils.showMessageOnPurchaseFail(failReason);
            }
        }
    };


    /**
     * With C.DEV_FREE_BUYING the store is skipped: the callback is marked successful with order id
     * "dev_buy" and queued, so fulfilment runs as it would after a real purchase. Otherwise the
     * charge is requested by product id offer.lid and price offer.cash.get().
     */
    private void buy() {
        if (C.DEV_FREE_BUYING)
        {
            purchaseCallback.success = true;
            purchaseCallback.orderId = "dev_buy";
            purchaseCallback.addToExecutor();

        }  else {
            GameContext.sceneManager.pushScene(purchasingScene);
            GameContext.runSpecific.purchase(offer.lid, offer.cash.get(), purchaseCallback);
        }
    }


    @Override
    public void create() {
        super.create();
        // Shifts the whole board 50 units down from its default placement.
        board.moveBy(0, -50);
        if (offer.useWinterTheme) {
            // The 50-pixel insets on every side keep the frame corners at native size while the
            // nine-patch stretches to the board.
            board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.basicFrameNoel, TextureRegion.class), 50, 50, 50, 50)));
        } else {
            board.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.fusionFrame, TextureRegion.class), 50, 50, 50, 50)));
        }
        board.pad(30);
        board.padBottom(40);

        // ******
        // title
        // ******
        Image title = new Image(dynamicBag.get(titleImageTex, TextureRegion.class));
        // Scaling.none keeps the title at native texture size inside its cell.
        title.setScaling(Scaling.none);

        Actor titleText = null;

        // The winter theme uses a fixed stroked label for the title text; other themes use the
        // shared title text image from dynamicBag.
        if (offer.useWinterTheme){
            titleText = GameContext.ui.createLabelLargeStroke("Special Offer");
        }
        else
        {
            Image text = new Image(dynamicBag.get(GameContext.dynamicIndex.buyerDiscount.tilteTextImgTex, TextureRegion.class));
            text.setScaling(Scaling.none);
            titleText = text;
        }

        // *******
        // include items
        // *******
        Table table = GameContext.ui.createTable();

        // Each hero gets a 132-pixel slot that opens its detail scene when changed; slots go to
        // the navigator as well as the layout.
        if (offer.heroes != null) {
            Table heroesContainer = GameContext.ui.createTable();
            for (int i = 0; i < offer.heroes.length; i++) {
                // Declared final so the listener below can capture it.
                final DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(offer.heroes[i]);
                ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(hero, 0);
                slot.setDynamicBag(dynamicBag);
                slot.setCountLabelVisible(false);
                slot.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        GameContext.sceneManager.pushScene(
                                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero)
                                        .setupDataForHero(hero, null, null, false, false, 0));
                    }
                });
                // Registered with the navigator as well as placed in the layout.
                navigator.add(slot);
                heroesContainer.add(slot).size(132).space(20);
            }
            table.add(heroesContainer).space(20).row();
        }

        if (offer.equips != null)
        {
            Table equips = GameContext.ui.createTable();
            for (int i = 0; i < offer.equips.length; i++) {
                final DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(offer.equips[i]);
                ItemSlot slot = new ItemSlot(equipment, 0);
                slot.setDynamicBag(dynamicBag);
                slot.setCountLabelVisible(false);
                slot.addListener(new ChangeListener()
                {
                    @Override
                    public void changed(ChangeEvent event, Actor actor)
                    {
                        GameContext.sceneManager.pushScene(
                                ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Equip)
                                        .setupDataForEquipment(null, equipment, 0));
                    }
                });
                navigator.add(slot);
                // With heroes, equipment slots are 64 pixels in one row; without heroes they are
                // 96 pixels, two per row, and an odd last item spans both columns. For 3 equips,
                // i=0 and i=1 fill the first row (row break after i=1), and i=2 is last and even,
                // so it takes colspan 2.
                if(offer.heroes != null && offer.heroes.length > 0)
                {
                    equips.add(slot).size(64).space(10);
                }
                else
                {
                    if (i == offer.equips.length - 1 && i % 2 == 0) {
                        equips.add(slot).size(96).space(10).colspan(2);
                    }else {
                        equips.add(slot).size(96).space(10);
                    }
                    if(i % 2 == 1)
                    {
                        equips.row();
                    }
                }
            }

            table.add(equips).row();
        }



        // *******
        // price
        // *******
        Table priceTable = GameContext.ui.createTable();
        Image discountImage = new Image(bag.get(GameContext.r.discountFlag, TextureRegion.class));
        // The negative bottom padding pulls the buy button up under the flag; the flag is brought
        // to front later so it draws over the button.
        priceTable.add(discountImage).padBottom(-30).row();

        Label priceLabel = null;

        if (offer.useWinterTheme){
            priceLabel = GameContext.ui.createLabelStroke("--");
        }
        else
        {
            priceLabel = GameContext.ui.createLabel("--");
        }

        // The price colour is yellow whichever label style was chosen above.
        priceLabel.setColor(Color.YELLOW);

        JResourcePointer buyBtnUp = offer.useWinterTheme ? GameContext.r.noelBuyBtn : GameContext.r.ramadanBuyBtn;
        JResourcePointer buyBtnDown = offer.useWinterTheme ? GameContext.r.noelBuyBtnDown : GameContext.r.ramadanBuyBtnDown;

        Button buyBtn = GameContext.ui.createButtonWithTexr(
                bag.get(buyBtnUp, TextureRegion.class),
                bag.get(buyBtnDown, TextureRegion.class)
        );
        buyBtn.add(priceLabel);
        buyBtn.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                // buy offer
                buy();
            }
        });
        navigator.add(buyBtn);

        // Localized store price, falling back to the converted dollar price
        ArrayList<String>  localPrice = GameContext.runSpecific.queryLocalPrices(new String[]{offer.lid});

        // Only the first entry is used, matching the single product id queried; without a store
        // answer the dollar price is converted for display.
        if(localPrice != null)
        {
            priceLabel.setText(localPrice.get(0));
        }
        else
        {
            priceLabel.setText(GameContext.runSpecific.language.convertFromDollar(offer.cash.get()));
        }

        priceTable.add(buyBtn);

        discountImage.toFront();

        Table totalTable = GameContext.ui.createTable();
        // Negative top padding pulls the items up toward the title area.
        totalTable.add(table).padTop(-30).expand().fill().row();
        totalTable.add(priceTable).expand();

        // With heroes the board has two columns: the title rows span both, the hero showcase sits
        // left, and totalTable lands to its right on the same row. Without heroes the board stays
        // one column.
        if (offer.heroes != null && offer.heroes.length > 0) {
            board.add(title).padTop(-90).colspan(2).row();
            board.add(titleText).padTop(-120).colspan(2).row();
            Table heroesBg = GameContext.ui.createTable();
            if (heroBackgroundTex != null) {
                heroesBg.setBackground(new TextureRegionDrawable(dynamicBag.get(heroBackgroundTex, TextureRegion.class)));
            }
            for(int i = 0; i < offer.heroes.length; i++) {
                DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(offer.heroes[i]);
                Table heroTable = GameContext.ui.createTable();
                // Hero prototypes come from dynamicBag, which requireAdditional filled from each
                // hero's UI resources.
                EntityProto lightProto = dynamicBag.get(hero.entityLightProto, AnimatedEntityProto.class);
                heroTable.add(new HeroStack(lightProto)).expand().size(200).bottom().row();
                heroTable.add(GameContext.ui.createLabelLarge(hero.name));
                heroesBg.add(heroTable);
            }
            board.add(heroesBg).padTop(-20).spaceRight(10).expand().fill();
        } else {
            board.add(title).padTop(-90).row();
            board.add(titleText).padTop(-120).row();
        }

        board.add(totalTable).expandY().padRight(10).fill().row();


        if(hasExpiry) {
            CountdownLabel timeLabel = new CountdownLabel("Time remaining: ");
            // Integer division truncates: an expiry 90,500 ms ahead gives 90 seconds. A time
            // already passed gives a negative value.
            timeLabel.setRemainSeconds((expiryTime - TimeUtils.millis()) / 1000);
            timeLabel.setAlignment(Align.center);
            timeLabel.setColor(new Color(0xff6b6bff));
            board.addActor(timeLabel);
            // Added as a free actor, not a table cell, so it is placed by alignment 10 units above
            // the board's inner bottom.
            ActorAlignment.insideBottomCenter(timeLabel, board, 10);
        }

        if(offer.useWinterTheme) {
            Image leftCorner = new Image(bag.get(GameContext.r.titleCornerNoel, TextureRegion.class));
            Image rightCorner = new Image(bag.get(GameContext.r.titleCornerNoel, TextureRegion.class));
            rightCorner.setOrigin(Align.center);
            // Centring the origin first makes the negative x scale mirror the corner in place
            // rather than around its left edge.
            rightCorner.setScaleX(-1);
            leftCorner.setScaling(Scaling.none);
            rightCorner.setScaling(Scaling.none);

            board.addActor(leftCorner);
            board.addActor(rightCorner);

            // Same offsets on both sides so the mirrored corners sit symmetrically, partly outside
            // the board.
            ActorAlignment.insideTopLeft(leftCorner, board, -50, -15);
            ActorAlignment.insideTopRight(rightCorner, board, -50, -15);

        }

        // The title actors overlap the frame through negative padding, so they are raised above
        // every actor added before them, corners and countdown included.
        title.toFront();
        titleText.toFront();
        // Logged each time create runs.
        AnalyticsEvents.log_iapshop_shown();
    }

    public SpecialOfferScene2(DynamicIndex.DiscountItemSource.DiscountItem source) {
        // Every constructor starts with a board 55% of screen width and 75% of screen height.
        super(C.WIDTH_F * 0.55f, C.HEIGHT_F * 0.75f);
        // Wraps the discount source in a new offer object.
        offer = new DynamicIndex.BuyerDiscount.BuyerDiscountItem(source);
    }

    public SpecialOfferScene2(DynamicIndex.BuyerDiscount.BuyerDiscountItem offer) {
        super(C.WIDTH_F * 0.55f, C.HEIGHT_F * 0.75f);
        this.offer = offer;

        // Offers with heroes widen the board to 90% of screen width minus the overscan padding on
        // both sides, making room for the showcase column.
        if (offer.heroes.length > 0) {
            boardWidth = C.WIDTH * 0.9f - 2 * C.OVERSCAN_HPAD;
        }
    }

    public SpecialOfferScene2(String itemId) {
        super(C.WIDTH_F * 0.55f, C.HEIGHT_F * 0.75f);
        // Looks the offer up by id in the buyer discount index.
        offer = GameContext.dynamicIndex.buyerDiscount.getItem(itemId);

        if (offer.heroes.length > 0) {
            boardWidth = C.WIDTH * 0.9f - 2 * C.OVERSCAN_HPAD;
        }
    }
    @Override
    public void dispose() {
        // The dynamic bag is owned by this scene and released before the inherited cleanup.
        dynamicBag.dispose();
        super.dispose();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag result = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.discountFlag);
        // A null offer falls back to the non-winter set; in either case the textures match the
        // branches create() takes on offer.useWinterTheme.
        if (offer != null && offer.useWinterTheme){
            group.add(GameContext.r.basicFrameNoel);
            group.add(GameContext.r.titleCornerNoel);
            group.add(GameContext.r.noelBuyBtn, GameContext.r.noelBuyBtnDown);
        }
        else {
            group.add(GameContext.r.fusionFrame);
            group.add(GameContext.r.ramadanBuyBtn, GameContext.r.ramadanBuyBtnDown);
        }
        // Merges the theme group into the inherited resources so both load before create().
        return GameContext.resourceManager.append(result, group);
    }
    @Override
    public void focus() {
        super.focus();
        // Hides the top super bar whenever this scene gains focus.
        GameContext.topUi.superBar.show(false);
    }

    /**
     * Builds the dynamic resource group only on the first request. Later calls just advance
     * loading, and the return value is the load ratio from 0 to 1. create() reads dynamicBag,
     * titleImageTex and heroBackgroundTex, so this must have run with firstTime true first.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();

            // *******
            // add item to load
            // *******
            if (offer.heroes != null) {
                for (int i = 0; i < offer.heroes.length; i++) {
                    ResourceCollector.heroUi(group, GameContext.dynamicIndex.getHero(offer.heroes[i]), true);
                }
            }

            if (offer.equips != null) {
                for (int i = 0; i < offer.equips.length; i++) {
                    ResourceCollector.equipmentUi(group, GameContext.dynamicIndex.getEquipment(offer.equips[i]));
                }
            }
            // *******
            // title
            // *******
            JResourcePointer title = offer.titleImgTex;
            if (title == null) {
                title = GameContext.dynamicIndex.buyerDiscount.titleImgTex;
            }
            titleImageTex = title;
            group.add(title);

            // Only offers that carry a hero background load one; create() checks heroBackgroundTex
            // for null before using it.
            if (offer.heroBgTex != null)
            {
                heroBackgroundTex = offer.heroBgTex;
                group.add(heroBackgroundTex);
            }

            group.add(GameContext.dynamicIndex.buyerDiscount.tilteTextImgTex);

            dynamicBag = GameContext.dynamicManager.add(group);
        }
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    /**
     * Must be called before create(), which reads hasExpiry, and returns this for chaining after
     * construction. It also raises the board height from 75% to 80% of screen height.
     */
    public SpecialOfferScene2 setExpiredDate(long time) {
        this.expiryTime = time;
        this.hasExpiry = true;
        this.boardHeight = C.HEIGHT_F * 0.8f;
        return this;
    }
}
