/*
 * Builds the shop screen as a tabbed panel on the board, with a combo carousel, hero and unit item
 * lists, a cosmetic shop, and a heroes-package picker page that has its own buy flow. The
 * constructor takes the shop data and checks its hash, and requireAdditional loads the hero,
 * cosmetic and shop resources into assets, which create and the cosmetic cards read from. Each
 * focus call checks the hashes again, rebuilds the combo carousel and registers a controller
 * listener that lostFocus removes. A real-money purchase pushes the shared loading scene and hands
 * a PurchaseHandler to runSpecific.purchase. The handler closes that scene and then either fulfils
 * the order or shows the failure reason.
 */
package com.talvovex.slark.scenes;

import static com.talvovex.slark.common.GameContext.codeExecutor;
import static com.talvovex.slark.common.GameContext.controllersManager;
import static com.talvovex.slark.common.GameContext.dynamicIndex;
import static com.talvovex.slark.common.GameContext.dynamicManager;
import static com.talvovex.slark.common.GameContext.profile;
import static com.talvovex.slark.common.GameContext.profileSaver;
import static com.talvovex.slark.common.GameContext.resourceManager;
import static com.talvovex.slark.common.GameContext.runSpecific;
import static com.talvovex.slark.common.GameContext.sceneManager;
import static com.talvovex.slark.common.GameContext.topUi;
import static com.talvovex.slark.common.GameContext.ui;

import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper.PurchaseHandler;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.JPageStack.JPageStackListener;
import com.talvovex.jarvis.ui.element.JPageStack.Page;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.CosmeticShop;
import com.talvovex.slark.dynamic.DynamicIndex.CosmeticShop.CosmeticShopItem;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Shop;
import com.talvovex.slark.dynamic.DynamicIndex.Shop.HeroesPackage;
import com.talvovex.slark.dynamic.DynamicIndex.Shop.ShopCombo;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.HeroSelectionTable;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.ShopItemTable;
import com.talvovex.slark.uinew.ShopItemTable.ShopCategory;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.ShopComboUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

/**
 * The board is sized to 95% of the screen width and 84% of its height; the constructor passes
 * false as the third base argument.
 */
public class ShopScene extends BoardScene {

    /**
     * Tab that create switches to once all tabs are built; each value is mapped to a localized tab
     * title in create's switch.
     */
    public enum ShopTab {
        Heroes, Units, Equipments, HeroesPackage, Cosmetics
    }

    /**
     * When null, create skips the switch, so the first tab added (combos) stays selected.
     */
    private final ShopTab initialTab;
    // entry to highlight in the item tables
    private final String entryPoint;

    /**
     * Bag of hero, cosmetic and shop resources loaded by requireAdditional and released in
     * dispose; it is separate from the inherited bag, which holds the textures listed in
     * requireResources.
     */
    private ResourceBag assets;
    private TabPanel tabs;
    private Table comboTable;
    private ControllerListener controllerListener;
    private Drawable frameBackground;
    private Drawable useCountIcon;
    
    private Container<Actor> cosmeticContainer;
    
    /**
     * Both stay null until createHeroesPackagePage runs; refreshHeroesPackage and
     * highlightSelectableButtons check for null before using them.
     */
    private HeroSelectionTable heroPicker = null;
    private Runnable refreshAction = null;
    
    /**
     * One loading scene shared by every real-money purchase: it is pushed just before
     * runSpecific.purchase and closed at the start of each handler's run.
     */
    final com.talvovex.slark.scenes.basic.LoadingScene shopLoadingScene = new com.talvovex.slark.scenes.basic.LoadingScene(GameContext.t.connecting);

    private Shop shopData;
    private HeroesPackage heroesPackage;

    /**
     * Position in the carousel counted over available combos only; it survives refreshCombos so
     * that regaining focus returns to the same page, after clamping.
     */
    private int selectedComboIndex;

    // ///////////////////////////////////////////////////////////////////////
    // Create panels
    // ///////////////////////////////////////////////////////////////////////

    private void purchaseHeroes(final String lid, final SimpleEncryptedFloat price, PurchaseHandler handler1) {
        final PurchaseHandler handler2 = handler1;
        // The selection must reach numHeroesToChoose; for example, with 3 required and 2 picked,
        // the player gets a toast and the selectable buttons are highlighted instead of a
        // purchase.
        if (heroPicker.getSelectedHeroes().length >= heroesPackage.numHeroesToChoose.get()) {
            // With DEV_FREE_BUYING the store is skipped: the handler is marked successful and
            // queued on the executor, so it runs the same fulfilment path as a real purchase.
            if (C.DEV_FREE_BUYING) {
                handler2.success = true;
                handler2.addToExecutor();
            } else {
                // The chosen hero ids are written to the profile list before the store call
                // starts, and preDispose later saves the profile.
                saveBoughtHeroes(heroPicker.getSelectedHeroes());
                sceneManager.pushScene(shopLoadingScene);
                runSpecific.purchase(lid, price.get(), handler2);
            }
        }
        else {
            UiUtils.showToast(GameContext.t.please_select_num_heroes(heroesPackage.numHeroesToChoose.get()));
            highlightSelectableButtons();
        }
    }

    /**
     * Builds the buy button for the heroes package. Clicking it goes through purchaseHeroes, and
     * the handler defined here either fulfils the package with the picked heroes or shows why the
     * purchase failed.
     */
    private Table createHeroesPackageBuyPanel() {
        final HeroesPackage currentPackage = dynamicIndex.shop.heroesPackage;
        final Button bnBuy = ui.createButtonWithTexr(bag.get(GameContext.r.ramadanBuyBtn, TextureRegion.class),
                bag.get(GameContext.r.ramadanBuyBtnDown, TextureRegion.class));

        // The handler runs through codeExecutor, and its success, orderId and failReason fields
        // are read once the purchase result is known.
        final PurchaseHandler handler = new PurchaseHandler(codeExecutor) {
            @Override
            protected void run() {
                if (shopLoadingScene != null) {
                    shopLoadingScene.closeScene();
                }
                if (success) {
                    // Fulfilment needs only the ids, so the lid of each picked hero is copied in
                    // selection order.
                    String[] ids = new String[heroPicker.getSelectedHeroes().length];
                    DynamicIndex.Hero[] heroesPicked = heroPicker.getSelectedHeroes();
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = heroesPicked[i].lid;
                    }
                    PurchaseFulfillment.heroesPackages(ids, orderId);
                    ArrayList<DynamicIndex.CommonEntry> l = new ArrayList<DynamicIndex.CommonEntry>();
                    for (DynamicIndex.Hero heroPicked : heroesPicked) {
                        l.add(heroPicked);
                    }
                    // The reward scene receives the picked heroes as common entries to display,
                    // and the picker is then refreshed, animated only if the profile now records a
                    // bought package.
                    sceneManager.pushScene(new RewardEffectScene(l));
                    refreshHeroesPackage(hasBoughtHeroesPackage());
                } else {
                    GameFlowUtils.showMessageOnPurchaseFail(failReason);
                }
            }
        };

        bnBuy.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                 // Purchases with the package lid and its normalPrice; the handler built above is
                 // reused on every click.
                 purchaseHeroes(currentPackage.lid, currentPackage.normalPrice, handler);
            }
        });
        navigator.add(bnBuy);

        // Use the store's local price, or convert the dollar price

        ArrayList<String> prices = runSpecific.queryLocalPrices(new String[] { currentPackage.lid });
        String localizedPrice;
        // Only one SKU is queried, so when the store returns prices the first entry is the one for
        // this package; otherwise cheapPrice is converted from dollars for the label.
        if (prices != null) {
            localizedPrice = prices.get(0);
        } else {
            localizedPrice = runSpecific.language.convertFromDollar(currentPackage.cheapPrice.get());
        }

        Label bnBuyLabel = ui.createLabelStroke(localizedPrice);
        bnBuy.add(bnBuyLabel).center();

        Table tb = ui.createTable();
        tb.add(bnBuy).width(250).height(110).padBottom(5).expand().center();
        return tb;
    }

    /**
     * Builds one cosmetic card: the name, the current hero wearing the cosmetic, a row with the
     * use count and a details button, and a buy button. A cash price gives a real-money button
     * with a localized label; otherwise a PriceButton shows the in-game price.
     */
    private Actor createCosmeticItem(final CosmeticShopItem item) {
        final Table table =  new Table();
        String lid = item.lid;
        String sku = lid;
        ArrayList<String> prices = runSpecific.queryLocalPrices(new String[] { sku });
        // The preview always uses the hero currently set in the profile, and its proto is read
        // from assets, which must already be loaded.
        DynamicIndex.Hero h = dynamicIndex.heroMap.get(profile.hero);
        final Cosmetic t = dynamicIndex.cosmeticMap.get(item.cosmetic);
        final HeroStack headStack = new HeroStack();
        table.add(ui.createLabel(t.name)).expandX().padTop(70).row();
        table.add(headStack).expand().fill().size(150).padBottom(25).row();
        Table useCountTable = new Table();
        Table useCountTextTable = new Table();
        useCountTextTable.add(ui.createLabel(TextFormat.niceInteger(item.use_count.get()))).spaceRight(5);
        useCountTextTable.add(new Image(useCountIcon));
        Container<Table> useCountTextContainer = new Container<Table>(useCountTextTable).fill();
        useCountTextContainer.setBackground(frameBackground);
        useCountTable.add(useCountTextContainer).expand().fill();
        // Frame button for the cosmetic that opens its details scene with the item's use count.
        Actor b = ui.createFrameButton(assets, t, null, null);
        b.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                sceneManager.pushScene(new CosmeticDetailsScene(t, item.use_count.get()));
            }
        });
        navigator.add(b);
        useCountTable.add(b).size(44).fill().row();

        
        SimpleEncryptedFloat cash = item.cash;
        
        final Actor buyBtn;
        // The label uses the store's local price when it is available, and otherwise the converted
        // dollar value of cash.
        if (cash != null) {
            String localizedPrice;
            if (prices != null) {
                localizedPrice = prices.get(0);
            } else {
                localizedPrice = runSpecific.language.convertFromDollar(cash.get());
            }
            buyBtn = ui.createTextButton(localizedPrice);
        }
        else {
            buyBtn = new PriceButton(null, item.price);
        }
        useCountTable.add(buyBtn).expand().fill().colspan(2);
        table.add(useCountTable).expandX().height(100).fill();
        table.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.shopBorderHero, TextureRegion.class)));

        // The hero is shown first so that setCosmetic can then apply the cosmetic's proto to that
        // hero.
        headStack.showHero(assets.get(h.entityLightProto, EntityProto.class));
        headStack.setCosmetic(t, assets.get(t.entityProto, EntityProto.class));

        final PurchaseHandler handler = new PurchaseHandler(codeExecutor) {
            @Override
            protected void run() {
                if (shopLoadingScene != null) {
                    shopLoadingScene.closeScene();
                }
                if (success) {
                    UiUtils.showToast(GameContext.t.purchase_success);
                    PurchaseFulfillment.cosmeticCash(item, orderId);
                } else {
                    GameFlowUtils.showMessageOnPurchaseFail(failReason);
                }
            }
        };
        
        buyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A non-null in-game price is checked first and takes the currency path, whose
                // return value decides whether the success toast appears; the cash path runs only
                // when price is null.
                if (item.price != null) {
                    boolean purchaseSuccess = PurchaseFulfillment.cosmeticInGameCurrency(item);
                    if (purchaseSuccess) {
                        UiUtils.showToast(GameContext.t.purchase_success);
                    }
                } else if (item.cash != null) {
                    // IAP Purchase
                    if (C.DEV_FREE_BUYING) {
                        handler.success = true;
                        handler.addToExecutor();
                    } else {
                        sceneManager.pushScene(shopLoadingScene);
                        runSpecific.purchase(item.lid, item.cash.get(), handler);
                    }
                }
            }
        });
        navigator.add(buyBtn);

        return table;
    }
    
    /**
     * Checks the cosmetic shop hash, then lays out one 250-wide card per list item in a single row
     * inside a scroll pane.
     */
    private Actor createCosmeticPanel() {
        Table cosmeticShopTable = new Table();
        CosmeticShop cosmeticShop = dynamicIndex.cosmeticShop;
        cosmeticShop.checkHash();
        for (CosmeticShopItem item: cosmeticShop.list) {
            cosmeticShopTable.add(new Container<Actor>(createCosmeticItem(item)).fill().pad(10))
                    .width(250).expand().fill().space(5);
        }
        return ui.createScrollPane(true, cosmeticShopTable);
    }

    /**
     * Stacks the package frame image under a table: the hero picker spans both columns at the top,
     * with the selected-heroes slots bottom-left and the buy panel bottom-right.
     */
    private Actor createHeroesPackagePage() {
        Image imgFrame = new Image(new TextureRegionDrawable(bag.get(GameContext.r.shopHeroPackageFrame, TextureRegion.class)));
        Table tb = new Table();
        tb.top();

        // Create hero picker

        HeroesPackage currentPackage = dynamicIndex.shop.heroesPackage;
        heroPicker = new HeroSelectionTable(currentPackage.heroesToChoose, 165, heroesPackage.numHeroesToChoose, navigator).setBag(assets, bag);
        final Container<Table> containerRight = new Container<Table>(createSelectedHeroesTable(null));
        containerRight.fill();
        // The picker calls this runnable, which swaps a freshly built slots table into the
        // right-hand container so that it reflects the current selection.
        refreshAction = new Runnable() {
            @Override
            public void run() {
                containerRight.setActor(createSelectedHeroesTable(heroPicker.getSelectedHeroes()));
            }
        };
        heroPicker.setRunnable(refreshAction);
        tb.add(ui.createScrollPane(true, heroPicker)).expand().pad(47, 25, 0, 25).height(250).fill().top().colspan(2).row();
        tb.add(containerRight).padLeft(25).padBottom(5).width(355).fill();
        tb.add(createHeroesPackageBuyPanel()).padTop(5).padLeft(20).padRight(25).padBottom(5).expand().fill();

        Stack stack = new Stack();
        stack.add(imgFrame);
        stack.add(tb);
        return stack;
    }

    /**
     * Item list for hero offers; setHighLight passes the stage and entryPoint so that the matching
     * entry can be highlighted.
     */
    private ScrollPane createHeroesPanel() {
        final ShopItemTable itemTable = new ShopItemTable(shopData, ShopCategory.Hero, boardWidth, navigator).setBag(assets, bag).setHighLight(stage, entryPoint).setupTb();
        return ui.createScrollPane(true, itemTable);
    }

    /**
     * Shows a count label, then one slot per required hero. For example, with 3 required and one
     * hero picked, there is one hero frame followed by two empty frames; a null array gives a
     * count of 0 and only empty frames.
     */
    private Table createSelectedHeroesTable(Hero[] heroes) {
        HeroesPackage heroesPackage = dynamicIndex.shop.heroesPackage;
        Table tb = ui.createTable();
        tb.add(ui.createLabel(GameContext.t.heroes_package_num_heroes_selected(
                    heroes != null ? heroes.length : 0))).colspan(heroesPackage.numHeroesToChoose.get()).row();
        for (int i = 0; i < heroesPackage.numHeroesToChoose.get(); i++) {
            Actor btn;

            if (heroes != null && i < heroes.length) {
                btn = ui.createFrameButton(assets, heroes[i], null, null);
            }
            else {
                btn = ui.createFrameButton(assets, null, null);
            }

            tb.add(btn).size(70).top().expand();
        }
        return tb;
    }

    private ScrollPane createUnitsPanel() {
        ShopItemTable itemTable = new ShopItemTable(shopData, ShopCategory.Unit, boardWidth, navigator).setBag(assets, bag).setHighLight(stage, entryPoint).setupTb();

        return ui.createScrollPane(true, itemTable);
    }

    // ///////////////////////////////////////////////////////////////////////
    // Helpers
    // ///////////////////////////////////////////////////////////////////////

    private int countUnownedHeroes() {
        int count = heroesPackage.heroesToChoose.length;
        for (int i = 0; i < heroesPackage.heroesToChoose.length; i++) {
            if (HeroUtils.hasHero(heroesPackage.heroesToChoose[i])) {
                count--;
            }
        }
        return count;
    }

    /**
     * Creates one Highlighter on the stage for each button the picker reports as selectable.
     */
    private void highlightSelectableButtons() {
        if (heroPicker != null) {
            ArrayList<Button> buttonsToBeHighLight;
            buttonsToBeHighLight = heroPicker.getButtonsForHighLight();
            for (int i = 0; i < buttonsToBeHighLight.size(); i++) {
                Button btn = buttonsToBeHighLight.get(i);
                new Highlighter(stage, btn, false);
            }
        }
    }

    /**
     * True as soon as the profile records at least one hero bought through the package.
     */
    private boolean hasBoughtHeroesPackage() {
        return profile.boughtHeroesInHeroesPackage.size() > 0;
    }

    /**
     * Rebuilds the combo carousel on each call from the combos that are currently available. Each
     * page is named by the combo lid and shows its first offer line, or an empty string when there
     * is none.
     */
    private void refreshCombos() {
        final JPageStack stack = new JPageStack();
        int availableCombos = 0;
        for (ShopCombo combo : dynamicIndex.shop.combos) {
            if (ShopComboUtils.isAvailable(combo)) {
                availableCombos++;
                String say = (combo.offerSays != null && combo.offerSays.length > 0) ? combo.offerSays[0] : "";
                stack.addPage(combo.lid, ShopComboUtils.create(navigator, bag, assets, combo.lid, say));
            }
        }
        if (availableCombos > 0) {
            // Keeps the previous page while it still exists; for example, index 3 with only 2
            // combos now available clamps to 1.
            selectedComboIndex = MathUtils.clamp(selectedComboIndex, 0, availableCombos - 1);
            stack.switchToPage(selectedComboIndex);
        }
        else {
            selectedComboIndex = 0;
        }

        // Clearing first stops repeated focus calls from stacking duplicate carousels in the
        // table.
        comboTable.clearChildren();
        if (availableCombos > 0) {
            final Button leftButton = ui.createButtonWith(ui.getLeftStyle());
            // The right arrow reuses the left style, mirrored with scaleX -1 around x = 35, which
            // is half of its 70-pixel width.
            final Button rightButton = ui.createButtonWith(ui.getLeftStyle());
            rightButton.setTransform(true);
            rightButton.setOrigin(35, 0);
            rightButton.setScaleX(-1);
            comboTable.add(leftButton).size(70, 100).padLeft(-60);
            comboTable.add(stack).expand().size(ShopComboUtils.COMBO_WIDTH * 0.98f, ShopComboUtils.COMBO_HEIGHT * 0.98f);
            comboTable.add(rightButton).size(70, 100).padRight(-50);
            // The negative pads make the arrows overlap the stack, so they are brought to the
            // front to stay visible and clickable.
            leftButton.toFront();
            rightButton.toFront();
            // The arrows hide at either end of the carousel, so a single available combo shows
            // neither arrow.
            leftButton.setVisible(!stack.isFirstPage());
            rightButton.setVisible(!stack.isLastPage());
            leftButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    stack.prevPage();
                    leftButton.setVisible(!stack.isFirstPage());
                    rightButton.setVisible(!stack.isLastPage());
                    // The index follows each page turn so that the next refreshCombos can restore
                    // the same page.
                    selectedComboIndex--;
                }
            });
            navigator.add(leftButton);
            rightButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    stack.nextPage();
                    leftButton.setVisible(!stack.isFirstPage());
                    rightButton.setVisible(!stack.isLastPage());
                    selectedComboIndex++;
                }
            });
            navigator.add(rightButton);
        }
        else {
            // When no combo is available, the table shows a centred, wrapped notice instead of the
            // carousel.
            Label lblNotAvailable = ui.createLabel(GameContext.t.shop_combo_is_not_available, Align.center, true);
            comboTable.add(lblNotAvailable).expand().fill(0.8f, 0);
        }
    }

    /**
     * Does nothing until the package page has built the picker; the picker's animation is
     * suppressed while DEV_ALWAYS_SHOW_HEROES_PACKAGE is set.
     */
    private void refreshHeroesPackage(boolean animate) {
        if (heroPicker != null && refreshAction != null) {
            heroPicker.refresh(animate && !C.DEV_ALWAYS_SHOW_HEROES_PACKAGE);
            refreshAction.run();
        }
    }

    /**
     * Replaces the profile list with the lids of the given heroes, so only the latest attempt is
     * kept.
     */
    private void saveBoughtHeroes(DynamicIndex.Hero[] heroes) {
        profile.boughtHeroesInHeroesPackageFailed.clear();
        for (int i = 0; i < heroes.length; i++) {
            profile.boughtHeroesInHeroesPackageFailed.add(heroes[i].lid);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // Constructors
    // ///////////////////////////////////////////////////////////////////////

    public ShopScene() {
        // No initial tab and no entry point, so the combos tab opens and nothing is highlighted.
        this(null);
    }

    public ShopScene(ShopTab initialTab) {
        this(initialTab, null);
    }

    public ShopScene(ShopTab initialTab, String entryPoint) {
        super(C.WIDTH_F * 0.95f, C.HEIGHT_F * 0.84f, false);
        this.initialTab = initialTab;
        this.entryPoint = entryPoint;
        this.shopData = dynamicIndex.shop;
        // The shop hash is checked here and again on every focus, before any panel reads shopData.
        shopData.checkHash();
        this.heroesPackage = dynamicIndex.shop.heroesPackage;
        selectedComboIndex = 0;
    }

    // ///////////////////////////////////////////////////////////////////////
    // Life-cycle
    // ///////////////////////////////////////////////////////////////////////

    @Override public float transitionIn() {
        return 0;
    }

    /**
     * There is no out animation; the base lost-focus handling runs here and zero is returned as
     * the duration.
     */
    @Override public float transitionOut() {
        super.lostFocus();
        return 0;
    }

    @Override public boolean back() {
        // Back always leads to a new HomeScene, and returning true marks the event as handled.
        sceneManager.gotoScene(new HomeScene());
        return true;
    }

    /**
     * Brings the top bar back, checks both shops again, rebuilds the carousel, since combo
     * availability can change, hides the banner and registers the controller listener used to page
     * through tabs.
     */
    @Override public void focus() {
        super.focus();
        topUi.superBar.show();
        dynamicIndex.cosmeticShop.checkHash();
        shopData.checkHash();
        refreshCombos();
        AdsManager.hideBanner();
        
        controllerListener = GameFlowUtils.addControllerListenerToControlPageTab(tabs, navigator);
    }

    @Override public void lostFocus() {
        super.lostFocus();
        // The listener is cleared after removal so that a second lostFocus does not remove it
        // again.
        if (controllerListener != null) {
            controllersManager.removeListener(controllerListener);
            controllerListener = null;
        }
    }

    @Override public void preDispose() {
        // The profile is saved before disposal, so the package selection written by
        // saveBoughtHeroes is kept.
        profileSaver.save();
    }

    @Override public void create() {
        super.create();

        // The nine-patch keeps 10-pixel borders unscaled for the use-count frame on each cosmetic
        // card.
        frameBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 10, 10, 10, 10));
        useCountIcon = new TextureRegionDrawable(bag.get(GameContext.r.cosmeticUseCountIcon, TextureRegion.class));
        
        {
            // The background fills the stage and is sent to the back so that the board draws over
            // it.
            Image imgBG = new Image(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class));
            imgBG.setFillParent(true);
            imgBG.setScaling(Scaling.fill);
            stage.addActor(imgBG);
            imgBG.toBack();
        }

        // The board moves down to make room for the super top bar that focus shows.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        board.top();

        tabs = new TabPanel(TabPanel.TabStyle.Shop, navigator);
        tabs.padTop(10);

        // The combos table starts empty and is filled by refreshCombos on each focus.
        tabs.addTab(GameContext.t.comboes, comboTable = ui.createTable());

        tabs.addTab(GameContext.t.heroes, createHeroesPanel());

        tabs.addTab(GameContext.t.units, createUnitsPanel());

        if (hasBoughtHeroesPackage() || countUnownedHeroes() < heroesPackage.numHeroesToChoose.get()) {
            boolean alwaysShowHeroesPackage = C.DEV_ALWAYS_SHOW_HEROES_PACKAGE;
        }

        cosmeticContainer = new Container<Actor>(createCosmeticPanel()).fill();
        
        tabs.addTab(GameContext.t.cosmetic_shop, cosmeticContainer);
        
        // Switching to the heroes-package page refreshes the picker first, so the shown selection
        // matches the profile.
        tabs.setListener(new JPageStackListener() {

            @Override
            public void pageChanging(Page from, Page to) {
                if (to.name.equals(GameContext.t.heroes_packages)) {
                    refreshHeroesPackage(hasBoughtHeroesPackage());
                }
            }

            @Override
            public void pageChanged(Page to) {
            }
        });

        board.add(tabs).top().left().expand().fill();

        // ////////////////////////////////////////////////////////////
        // Process initial tab
        // ////////////////////////////////////////////////////////////

        if (initialTab != null) {
            switch (initialTab) {

            case Heroes:
                tabs.switchToPage(GameContext.t.heroes);
                break;

            case Units:
                tabs.switchToPage(GameContext.t.units);
                break;

            case Equipments:
                tabs.switchToPage(GameContext.t.equipments);
                break;

            case HeroesPackage:
                tabs.switchToPage(GameContext.t.heroes_packages);
                break;
                
            case Cosmetics:
                tabs.switchToPage(GameContext.t.cosmetic_shop);
                break;

            default:
                if (ShopComboUtils.getAvailableCombos() == 0) {
                    tabs.switchToPage(GameContext.t.heroes);
                }
            }
        }

        // Controller navigation starts on the first tab button.
        navigator.ready(tabs.getTabButtonTable().getChildren().first());

        AnalyticsEvents.log_iapshop_shown();
    }

    @Override
    public void dispose() {
        super.dispose();
        // assets was created by dynamicManager in requireAdditional and is released here after the
        // base disposal.
        assets.dispose();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the static textures that create and the panels fetch from bag to the base
        // resources, along with those for every available combo.
        ResourceBag resources = super.requireResources();
        ResourceGroup resourceGroup = new ResourceGroup();
        resourceGroup.add(UiUtils.getSuitableBackground());
        resourceGroup.add(GameContext.r.shopBorderHero);
        resourceGroup.add(GameContext.r.shopBorderHeroSmall);
        resourceGroup.add(GameContext.r.shopBtnViewDetailOn);
        resourceGroup.add(GameContext.r.shopBtnViewDetailOff);
        resourceGroup.add(GameContext.r.shopXLine);
        resourceGroup.add(GameContext.r.shopOldPriceBorder);
        resourceGroup.add(GameContext.r.shopHeroPackageFrame, GameContext.r.shopHeroPackageArrow);
        resourceGroup.add(GameContext.r.missionBG); 
        resourceGroup.add(GameContext.r.cosmeticUseCountIcon); 
        resourceGroup.add(GameContext.r.ramadanBuyBtn, GameContext.r.ramadanBuyBtnDown, GameContext.r.ramadanBuyBtnDisable);
        resourceGroup.add(ShopComboUtils.requireResourcesAllAvailable());
        resourceManager.append(resources, resourceGroup);
        return resources;
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    /**
     * The first call, with firstTime true, collects the shop, hero and cosmetic resources and starts
     * loading them. Every call then advances loading and returns the load ratio. assets is null
     * until the first call.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            // Collects the shop UI resources, the current hero's UI and one entry per cosmetic in
            // the list, matching what the cosmetic cards read from assets.
            ResourceCollector.loadShopUI(group, shopData);
            ResourceCollector.heroUi(group, dynamicIndex.heroMap.get(profile.hero), true);
            for (CosmeticShopItem item: dynamicIndex.cosmeticShop.list) {
                ResourceCollector.cosmetic(group, dynamicIndex.cosmeticMap.get(item.cosmetic), false);
            }
            group.add(ShopComboUtils.requireDynamicResourcesAllAvailable());
            assets = dynamicManager.add(group);
        }
        // Each call advances loading, and the returned ratio reaches 1 when everything has loaded.
        assets.update();
        return assets.getLoadRatio();
    }

}
