/*
 * Presents one discounted hero offer. On the left is a scrollable grid of the offer's heroes that
 * the player does not own yet; in the middle is a preview with the selected hero's animation, name
 * and skills; on the right are its stats, the offer's equipment and a buy button showing the
 * price. Resources load in two stages: requireResources adds the shared board textures, and
 * requireAdditional loads the offer's hero, equipment and title assets into assets, which create,
 * createTitle and populateHeroes then read. focus builds the grid when shouldRefreshHeroesUi is
 * set and fires the first button, which shows that hero and moves the shared highlight onto it.
 * buy either fulfils at once or goes through a store purchase, then shows the rewards and closes
 * the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper.PurchaseHandler;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.DiscountItemSource.DiscountItem;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class HeroShopScene extends BoardScene {

    private HeroStack heroPreview;
    private Label nameLabel;
    private Label priceLabel;
    private DataTable<Skill> skillTable;
    private UpgradeStatsTable heroStatsPanel;
    private Button buyButton;
    private Table heroTable;

    /**
     * One highlight image is shared by all hero buttons and moved onto whichever button was last
     * changed.
     */
    private Image selectionHighlight;

    /**
     * Holds the button that currently carries the highlight. Its user object is the hero lid that
     * buy reads, and while it is null buy does nothing.
     */
    private GlassButtonStack selectedButton = null;

    /**
     * Offer-specific assets. This field is assigned only by requireAdditional(true).
     */
    private ResourceBag assets;

    /**
     * focus rebuilds the grid only while this is true and clears it first. The grid is therefore
     * built on the first focus, and again only after other code sets the flag back to true.
     */
    public boolean shouldRefreshHeroesUi = true;

    private DiscountItem offer;

    public HeroShopScene(DiscountItem offer) {
        // The board takes 90% of C.WIDTH and 86% of C.HEIGHT.
        super(C.WIDTH * 0.9f, C.HEIGHT * 0.86f, true);
        this.offer = offer;
    }

    /**
     * Rebuilds the grid from offer.heroes. It skips lids that getHero cannot resolve and heroes
     * the player already owns, selects the first remaining button, sets the price text, and closes
     * the scene if no hero is left.
     */
    private void populateHeroes() {
        heroTable.clear();
        heroTable.top();
        int x = 0;
        Actor candidate = null;

        for (String hlid : offer.heroes) {
            final Hero hero = GameContext.dynamicIndex.getHero(hlid);
            if (hero == null)
                continue;
            if (HeroUtils.hasHero(hero.lid))
                continue;

            final GlassButtonStack heroBtn = GameContext.ui.createFrameButton(assets, hero,
                    null);
            // The lid stored here is what buy later reads back from selectedButton.
            heroBtn.setUserObject(hero.lid);
            heroBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    showHero(hero);
                    // Takes the highlight off the previously selected button before adding it to
                    // this one, so only one button is ever marked.
                    if (selectedButton != null) {
                        selectedButton.removeActor(selectionHighlight);
                    }
                    heroBtn.add(selectionHighlight);
                    selectedButton = heroBtn;
                }
            });
            navigator.add(heroBtn);

            heroTable.add(heroBtn).size(96).space(5);
            navigator.add(heroBtn);
            // x counts the buttons added so far, so a row break follows each odd count: buttons 0
            // and 1 form the first row, 2 and 3 the second.
            if (x % 2 == 1)
                heroTable.row();
            if (candidate == null) {
                candidate = heroBtn;
            }
            x++;
        }

        if (candidate != null) {
            // Firing a ChangeEvent runs the listener above, so the first listed hero is shown and
            // highlighted without a tap.
            candidate.fire(new ChangeListener.ChangeEvent());
        }

        // A positive ticket count means the purchase will be redeemed rather than paid, so the
        // label shows "Redeem" instead of a price.
        if (GameContext.profile.singlePriceHeroOnceTicket.get() > 0) {
            priceLabel.setText("Redeem");
        } else {
            // Prefer the store's local price, fall back to the converted dollar price
            String local = null;
            // Only one lid is queried, so only the first entry of the result is read.
            ArrayList<String> listLocalPrice = GameContext.runSpecific.queryLocalPrices(new String[] { offer.lid });
            if (listLocalPrice != null) {
                local = listLocalPrice.get(0);
            } else {
            	local = GameContext.runSpecific.language.convertFromDollar(offer.cash.get());
            }
            priceLabel.setText(local);
        }

        // x is still 0 when every hero in the offer is unknown or already owned. The scene then
        // closes and tells HeroDiscountScene to refresh.
        if (x <= 0) {
            closeScene();
            HeroDiscountScene.shouldRefresh = true;
        }
    }

    /**
     * Fills the preview, name, stats and skill icons from the offer assets. It also re-enables the
     * buy button, which the buy listener disabled, unless this hero is already owned.
     */
    private void showHero(Hero hero) {
        heroPreview.showHero(
                assets.get(hero.entityLightProto, AnimatedEntityProto.class));
        nameLabel.setText(hero.name);
        heroStatsPanel.showHero(hero, false);
        skillTable.show(assets, hero.details().skills,
                UiUtils.skillListener(hero.details().skills, 1, GameContext.profile.upgradeData, null, false));

        buyButton.setDisabled(HeroUtils.hasHero(hero.lid));
    }

    /**
     * Purchases the selected hero, and does nothing when no button is selected. The lid is saved
     * in the profile before any purchase starts. The handler first closes the loading scene. On
     * success it checks the offer, grants the pack for that order id and lid, refocuses the
     * topmost scene, and pushes a reward scene whose closing closes this scene and flags
     * HeroDiscountScene. On failure it shows the purchase-failure message.
     */
    protected void buy() {
        if (selectedButton != null) {
            final com.talvovex.slark.scenes.basic.LoadingScene loading = new com.talvovex.slark.scenes.basic.LoadingScene(
                    GameContext.t.connecting);
            final String hlid = (String) selectedButton.getUserObject();
            GameContext.profile.selectedhero_discountpack = hlid;

            PurchaseHandler handler = new PurchaseHandler(
                    GameContext.codeExecutor) {

                @Override
                protected void run() {
                    if (loading != null) {
                        loading.closeScene();
                    }
                    if (success) {
                        offer.checkHash();
                        ArrayList<CommonEntry> rewards = PurchaseFulfillment
                                .purchaseSpecialHeroSamePricePackOnce(offer,
                                        orderId, hlid);
                        GameContext.sceneManager.getTopMostScene().focus();
                        RewardEffectScene effectScene = new RewardEffectScene(
                                rewards);
                        effectScene.setOnCloseRun(new Runnable() {
                            @Override
                            public void run() {
                                closeScene();
                                HeroDiscountScene.shouldRefresh = true;
                            }
                        });
                        GameContext.sceneManager.pushScene(effectScene);
                    } else {
                        GameFlowUtils.showMessageOnPurchaseFail(failReason);
                    }
                }
            };

            // When a ticket is held, the handler is marked successful with order id "redeem" and
            // queued on the executor directly, without going through the store.
            if (GameContext.profile.singlePriceHeroOnceTicket.get() > 0) {
                // Auto success
                handler.success = true;
                handler.orderId = "redeem";
                handler.addToExecutor();
            } else {
                // The dev flag likewise skips the store, using order id "dev_buy".
                if (C.DEV_FREE_BUYING) {
                    handler.success = true;
                    handler.orderId = "dev_buy";
                    handler.addToExecutor();
                    return;
                }
                // The loading scene is pushed before the store call; the handler's run closes it
                // when the result arrives.
                GameContext.sceneManager.pushScene(loading);
                GameContext.runSpecific.purchase(offer.lid, offer.cash.get(),
                        handler);
            }
        }
    }

    @Override
    public void create() {
        super.create();

        // Moves the board by the offset kept free for the super top bar, then frames it with a
        // nine-patch that has 50-pixel borders.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        board.setBackground(new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.fusionFrame, TextureRegion.class),
                50, 50, 50, 50)));
        board.pad(25);

        TextureRegionDrawable white = GameContext.ui.createWhiteDrawable();

        selectionHighlight = new Image(white);
        selectionHighlight.setColor(Color.GREEN);
        // This second setColor replaces the green above, giving the highlight a dark green at half
        // alpha.
        selectionHighlight.setColor(0, 0.5f, 0, 0.5f);

        heroTable = GameContext.ui.createTable();

        Table heroSelectTable = GameContext.ui.createTable();

        AutoScrollPane heroTableScroller = GameContext.ui.createScrollPane(true,
                heroTable);
        Container<AutoScrollPane> scrollPaneCont = new Container<AutoScrollPane>();
        scrollPaneCont.setActor(heroTableScroller);
        heroSelectTable.add(scrollPaneCont).expand().fill();
        heroSelectTable.setBackground(new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.heroBorderFill, TextureRegion.class),
                50, 50, 50, 50)));
        heroSelectTable.pad(10);

        Table heroInfoTable = GameContext.ui.createTable();
        {

            Container<Table> topRightTable = new Container<Table>();
            topRightTable.setBackground(new NinePatchDrawable(new NinePatch(
                    bag.get(GameContext.r.heroBorderFill,
                            TextureRegion.class), 50, 50, 50, 50)));
            topRightTable.pad(10);
            {
                Table c = GameContext.ui.createTable();

                heroPreview = new HeroStack();
                nameLabel = GameContext.ui.createLabelLargeStroke(null);
                skillTable = new DataTable<Skill>(false, navigator);
                skillTable.setDefaultSpaceLeft(0);
                skillTable.setTableAlign(Align.center);
                skillTable.setCellsPerRow(4);
                skillTable.setIconSize(64);

                // The preview cell is 250 square and pinned to the bottom above the name and the
                // skill icons, which are laid out four per row at 64 pixels.
                c.add(heroPreview).bottom().expand().size(250).padBottom(10).row();
                c.add(nameLabel).row();
                c.add(skillTable).row();
                nameLabel.toFront();

                topRightTable.setActor(c);
                topRightTable.fill();
            }

            heroStatsPanel = new UpgradeStatsTable(true, false, navigator);
            heroStatsPanel.setShowHeaderLine(false);
            heroStatsPanel.setShowNextStats(false);
            heroStatsPanel.setBackground(new NinePatchDrawable(
                    new NinePatch(
                            bag.get(GameContext.r.heroBorderFill,
                                    TextureRegion.class), 50, 50, 50, 50)));
            heroStatsPanel.pad(20);

            // The offer's equipment is shown in at most 3 slots, 2 per row, with each row centred.
            Equipment[] equipments = GameDataUtils.getEquipmentsByLids(offer.equips);

            DataTable<Equipment> equipTable = new DataTable<Equipment>();
            equipTable.setCenterEachRow();
            equipTable.setMaxSlots(3);
            equipTable.setCellsPerRow(2);
            equipTable.setIconSize(64);
            equipTable.setTableAlign(Align.center);
            equipTable.show(assets, equipments, UiUtils.equipmentListener(equipments, false));

            Table statEquipTable = GameContext.ui.createTable();
            statEquipTable.add(heroStatsPanel).expand().fill().row();
            statEquipTable.add(equipTable).space(10);
            heroInfoTable.add(statEquipTable).expand().fill();

            {
                priceLabel = GameContext.ui.createLabelLarge("---");
                priceLabel.setColor(Color.YELLOW);

                Container<Label> priceCont = new Container<Label>(priceLabel);
                priceCont.setFillParent(true);
                

                // Offers whose countriesForShown include the player's country code use the
                // carnival button textures with the price anchored 20 pixels from the bottom. Any
                // other country gets the ramadan textures with the price at the container's
                // default centre.
                String countryCode = GameContext.runSpecific.getCountryCode();

                if (offer.countriesForShown.contains(countryCode)) {
                    buyButton = GameContext.ui.createButtonWithTexr(
                                    bag.get(GameContext.r.carnivalBtn,
                                            TextureRegion.class),
                                    bag.get(GameContext.r.carnivalBtnDown,
                                            TextureRegion.class),
                                    bag.get(GameContext.r.carnivalBtnDisable,
                                            TextureRegion.class));

                    priceCont.bottom()
                             .padBottom(20);
                } else {
                	
                buyButton = GameContext.ui.createButtonWithTexr(
                            bag.get(GameContext.r.ramadanBuyBtn,
                                    TextureRegion.class),
                            bag.get(GameContext.r.ramadanBuyBtnDown,
                                    TextureRegion.class),
                            bag.get(GameContext.r.ramadanBuyBtnDisable,
                                    TextureRegion.class));
                }
                // The price label sits on top of the button through a container that fills the
                // button.
                buyButton.addActor(priceCont);

                // The button starts disabled and is enabled only by showHero once a hero is
                // selected.
                buyButton.setDisabled(true);
                buyButton.addListener(new ChangeListener() {

                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Disables the button immediately, so repeated taps cannot start a second
                        // purchase. Only a later showHero call enables it again.
                        buyButton.setDisabled(true);
                        buy();
                    }

                });
                heroInfoTable.row();
                heroInfoTable.add(buyButton).pad(10);
            }

            Stack title = createTitle();

            // The title spans all three columns, and its negative padding pulls it 90 pixels up
            // over the board's top edge.
            board.add(title).colspan(3).padTop(-90f).padBottom(-40f).row();
            // Three columns follow: the hero grid at a fixed 250 width, the preview expanding to
            // fill the middle, and the stats and buy panel.
            board.add(heroSelectTable).pad(5).width(250f).expandY().fill();
            board.add(topRightTable).pad(5).expand().fill();
            board.add(heroInfoTable).fill().pad(5);
            topRightTable.toFront();
        }

        navigator.add(buyButton);
        // The buy button is registered with the navigator and given to ready as the starting
        // control.
        navigator.ready(buyButton);
        AnalyticsEvents.log_iapshop_shown();
    }

    /**
     * Layers the offer's title text over its title background. The text keeps its natural size
     * (Scaling.none) and is padded 32 pixels down from the top.
     */
    protected Stack createTitle() {
        Stack stack = new Stack();;
        {
            Image titleImage = new Image(assets.get(offer.titleTex, TextureRegion.class));
            stack.add(titleImage);

            Image textImage = new Image(assets.get(offer.titleTextTex, TextureRegion.class));
            textImage.setScaling(Scaling.none);

            Container<Image> container = new Container<Image>(textImage);
            container.padTop(32);

            stack.add(container);
        }
        return stack;
    }

    @Override
    public void focus() {
        super.focus();
        if (shouldRefreshHeroesUi) {
            shouldRefreshHeroesUi = false;
            populateHeroes();
        }
        // The super bar is hidden on this scene.
        GameContext.topUi.superBar.show(false, false, 0f);
    }

    /**
     * Builds the offer's resource group only when firstTime is true; later calls just keep
     * loading the same bag. The first call must therefore pass true, because assets is only
     * assigned there. Returns the load ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            // Collects the UI resources for every hero in the offer, including owned ones that
            // populateHeroes will later skip.
            for (String hlid : offer.heroes) {
                Hero hero = GameContext.dynamicIndex.getHero(hlid);
                ResourceCollector.heroUi(group, hero, true);
            }

            // Equipment is optional here, and the list is collected only when offer.equips is
            // non-null.
            if (offer.equips != null) {
                Equipment[] equipments = GameDataUtils.getEquipmentsByLids(offer.equips);

                for (int i = 0; i < equipments.length; i++) {
                    ResourceCollector.equipmentUi(group, equipments[i]);
                }
            }

            group.add(offer.titleTex);
            group.add(offer.titleTextTex);

            // Offer assets go to the dynamic manager, while the shared textures in
            // requireResources go to the resource manager.
            assets = GameContext.dynamicManager.add(group);
        }
        // Each call advances loading once and returns the current ratio, so calling this
        // repeatedly drives the load forward.
        assets.update();
        return assets.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    /**
     * Appends the board's base bag with the borders, fusion frame pieces and discount flag. Both
     * buy-button texture sets are loaded, because which one is used is decided only in create from
     * the country code.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();

        group.add(new JResourcePointer[] {
                GameContext.r.academy_vertical_line,
                GameContext.r.academy_arrow });

        group.add(new JResourcePointer[] {
                GameContext.r.heroBorderFill,
                GameContext.r.heroBorder });

        group.add(new JResourcePointer[] {
                GameContext.r.fusionDecor,
                GameContext.r.fusionBtn,
                GameContext.r.fusionBtnDown,
                GameContext.r.fusionBtnDisable,
                GameContext.r.fusionFrame,
                GameContext.r.fusionIconFrame });
        group.add(new JResourcePointer[] { GameContext.r.ramadanBuyBtn,
        		  GameContext.r.ramadanBuyBtnDown,
         	      GameContext.r.ramadanBuyBtnDisable });
        group.add(new JResourcePointer[] { GameContext.r.carnivalBtn,
        		  GameContext.r.carnivalBtnDown,
        		  GameContext.r.carnivalBtnDisable });
        group.add(GameContext.r.discountFlag);

        return GameContext.resourceManager.append(bag, group);
    }
}
