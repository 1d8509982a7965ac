/*
 * Builds and runs the in-game cash shop dialog, a tabbed board of purchasable packs for gold,
 * gems, stella, boss party keys, boss party quick passes and guild boss keys. create() loads
 * drawables, totals the player's past spending, then fills a TabPanel through setupTabs, whose
 * pack lists turn each configured pack into a card with a price button. A buy button runs one of
 * the purchase methods, which either hand off to the platform store through
 * GameContext.runSpecific.purchase or, for some configurations, open the mobile card payment
 * scene; the store result is handled on the shared code executor, which grants the goods through
 * PurchaseFulfillment or shows a failure message. Static flags shared across scene instances
 * decide whether the boss party keys tab appears and whether mobile card payment is used.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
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
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class CashShopScene extends BoardScene {

    /**
     * Tab names the caller can pass to open the shop on a given page; setupTabs has no case for
     * Tickets, so passing it leaves the panel on its default page.
     */
    public static enum ShopTab {
        Gold, Gems, Tickets, BossPartyKeys, BossPartyQuickPass, Stella, GuildKey
    }

    private static final float decayRate = 35f;

    /**
     * Rows are gold, gems and stella pack ids, looked up in the cash shop index; row i feeds tab i
     * in setupTabs, and the third row is what creates the stella tab.
     */
    private final String[][] packIds = new String[][] { //
    new String[] { "sgold001", "sgold002", "sgold003" }, // gold packs
            new String[] { "sgems001", "sgems002", "sgems003", "sgems004", "sgems005" }, // gems packs
            new String[] { "sstella001", "sstella002", "sstella003", "sstella004" }, // stella packs
    };
    /**
     * Parallel to packIds: entry [row][i] picks the picture for pack packIds[row][i] from the
     * matching GameContext.r picture array, clamped in createPackList to the array bounds.
     */
    private final int[][] packPictureIndices = new int[][] { //
    new int[] { 0, 5, 6 }, // gold packs
            new int[] { 0, 1, 3, 4, 6 }, // gems packs
            new int[] { 0, 1, 2, 3 }, // stella packs
    };

    /**
     * Pack ids used when purchases go through mobile cards; only two rows exist, so setupTabs
     * builds no stella tab from this set.
     */
    private final String[][] mobileCardPackIds = new String[][] { //
        new String[] { "sgoldfa001", "sgoldfa002", "sgoldfa003", "sgoldfa004",
            "sgoldfa005", "sgoldfa006", "sgoldfa007"
        }, // gold packs
        new String[] { "sgemsfa001", "sgemsfa002", "sgemsfa003", "sgemsfa004",
            "sgemsfa005", "sgemsfa006", "sgemsfa007"
        }, // gems packs
    };
    /**
     * Parallel to mobileCardPackIds, giving each mobile card pack its picture index.
     */
    private final int[][] mobileCardPictureIndices = new int[][] { //
        new int[] { 0, 1, 2, 3, 4, 5, 6 }, // gold packs
        new int[] { 0, 1, 2, 3, 4, 5, 6 }, // gems packs
    };

    /**
     * Tab titles are fixed in the constructor and reused both to add tabs and to switch to them by
     * name, so each must match exactly the string passed to addTab.
     */
    private final String goldTabName;
    private final String gemsTabName;
    private final String bossPartyKeysTabName;
    private final String bossPartyQuickPassTabName;
    private final String stellaTabName;
    private final String guildTabName;

    /**
     * Gamepad listener registered in focus() and removed in lostFocus(), so it exists only while
     * the scene has focus.
     */
    private ControllerListener controllerListener;

    /**
     * Sum of cash the player has already spent, filled by computeTotalCashSpent; createPackList
     * hides packs whose minCashUsedToSee is above it.
     */
    private float totalCashSpent;

    private TextureRegionDrawable cellBorderDrawable;
    private NinePatchDrawable panelDrawable;
    private Drawable saveOffFlagDrawable;
    private TabPanel tabPane;
    private Label usedCashLabel;

    /**
     * Lid of the pack whose purchase was last started; set at the start of each purchasePackage
     * attempt.
     */
    private String selectedPackLid;

    /**
     * Scene-local executor ticked in update() and disposed in dispose().
     */
    private final CodeExecutor effects;

    /**
     * Tab to open first; also used in setupTabs to force the boss party keys tab on when that tab
     * is requested.
     */
    private ShopTab initialTab;

    // =========================================
    // Optimization runtime variables
    private DynamicIndex.CashShop cashShopIndex;

    // =========================================
    // Constructors
    //

    public CashShopScene(ShopTab savedInitialTab) {
        // The board covers 99% of the screen width and 80% of its height.
        super(C.WIDTH * 0.99f, C.HEIGHT * 0.8f, false, false);

        goldTabName = GameContext.t.gold;
        gemsTabName = GameContext.t.gems;
        bossPartyKeysTabName = GameContext.t.boss_party_keys;
        bossPartyQuickPassTabName = GameContext.t.boss_party_quick_pass_keys;
        stellaTabName = GameContext.t.auction_coin;
        // Unlike the other titles this one is a fixed English string rather than a translated
        // text.
        guildTabName = "Guild";

        effects = new CodeExecutor();

        // Starts empty so the field is never null before the first purchase.
        this.selectedPackLid = "";

        this.initialTab = savedInitialTab;
        // Cached once so createPackList does not reach through GameContext for every pack.
        cashShopIndex = GameContext.dynamicIndex.cashShop;
    }

    // =========================================
    // Methods
    //

    private void assignResources() {
        // Enable borderDrawable for cells
        cellBorderDrawable = new TextureRegionDrawable(
                bag.get(GameContext.r.cashPackBorder, TextureRegion.class));

        // Create panel drawable
        panelDrawable = new NinePatchDrawable(new NinePatch(bag
                .get(GameContext.r.missionBG, TextureRegion.class), 10, 10, 10, 10));
        // The nine-patch keeps its 10 px stretch borders for drawing, but its padding and minimum
        // size are zeroed so the containers using it are sized only by their own pad(5) and
        // content.
        panelDrawable.setLeftWidth(0);
        panelDrawable.setRightWidth(0);
        panelDrawable.setTopHeight(0);
        panelDrawable.setBottomHeight(0);
        panelDrawable.setMinHeight(0);
        panelDrawable.setMinWidth(0);

        saveOffFlagDrawable = new TextureRegionDrawable(bag.get(GameContext.r.saveOffFlag,
                TextureRegion.class));
    }

    /**
     * The result handler reads fields set by JPurchaseHelper.PurchaseResult (success, orderId,
     * product ids, failReason) once the store replies.
     */
    @SuppressWarnings("unchecked")
    private void purchasePackage(final DynamicIndex.CashShop.CashPackage pack) {

        // Store purchase path: records the pack, snapshots its values, shows a loader and starts
        // the platform purchase; the result handler runs later on GameContext.codeExecutor.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // ====================================
                // Begin purchase
                selectedPackLid = pack.lid;

                // Values are read before the store call so the result handler can tell whether the
                // pack's gems, gold or stella changed while the purchase was in progress.
                final int preGemsAmount = pack.value.gems.get();
                final int preGoldAmount = pack.value.gold.get();
                final int preStellaAmount = pack.value.stella.get();
                final LoadingScene loader = new LoadingScene(GameContext.t.connecting);
                JPurchaseHelper.PurchaseResult resultHandler = new JPurchaseHelper.PurchaseResult(
                        GameContext.codeExecutor) {
                    @Override
                    protected void run() {
                        // The loader is closed first so any message dialog shown afterwards is not
                        // covered by it.
                        if (loader != null)
                            loader.closeScene();
                        if (success) {
                            // 1. Fulfill purchase
                            PurchaseFulfillment.cashPackage(pack, orderId);

                            // 2. Notify hckiap to server
                            if (!GP_productid.equals(client_productid) || //
                                preStellaAmount != pack.value.stella.get() //
                                || preGemsAmount != pack.value.gems.get()
                                || preGoldAmount != pack.value.gold.get()) {
                                // Maybe here is hacked !!!
                                ServerRequests.notifyhckiap(null, orderId, GP_productid,
                                        client_productid, null, 0, null, false, null, 0, null, 0, //
                                        0, 0);
                            }

                            // A second report is sent for large packs, those with at least 1000
                            // stella or at least 90000 gems; the reported index is the stella
                            // amount when that threshold is met, otherwise the gems amount, so a
                            // 1500 stella pack reports 1500 and a 95000 gems pack with 0 stella
                            // reports 95000.
                            if ((pack.value.stella.get() >= 1000)
                                || (pack.value.gems.get() >= 90000)) {
                                int index = (pack.value.stella.get() >= 1000) ? //
                                pack.value.stella.get() : pack.value.gems.get();
                                ServerRequests.notifyhckiap(null, orderId, null, null, null, 0,
                                        null, false, null, 1, pack.lid, index, //
                                        0, 0);
                            }

                        } else {
                            GameFlowUtils.showMessageOnPurchaseFail(failReason);
                        }
                    }
                };
                // With the development flag set, no store call or loader is used: the handler is
                // marked successful and queued at once, so the pack is granted for free.
                if (C.DEV_FREE_BUYING) {
                    resultHandler.success = true;
                    resultHandler.addToExecutor();
                } else {
                    GameContext.sceneManager.pushScene(loader);
                    GameContext.runSpecific.purchase(pack.lid, pack.cash, resultHandler);
                }
            }
        };

        // Mobile card path: opens the payment scene, passing true when the pack gives more gems
        // than gold, so a 0 gold and 500 gems pack opens it in gems mode.
        final Runnable mobileCardPayment = new Runnable() {
            @Override
            public void run() {
                GameContext.sceneManager.pushScene(new MobileCardPaymentScene(pack.value.gems.get() > pack.value.gold.get()));
            }
        };

        // Picks the store or mobile card path from the configured purchasing method; for
        // MobileCard_CheckToServer the static useMobileCardForPurchasing flag decides.
        final Runnable purchaseChooser = new Runnable() {
            @Override
            public void run() {
                switch (GameContext.runSpecific.otherPurchasingMethod) {
                    case None:
                        runnable.run();
                        break;
                    case MobileCard_UseByDefault:
                        mobileCardPayment.run();
                        break;
                    case MobileCard_CheckToServer:
                        if (CashShopScene.useMobileCardForPurchasing) {
                            mobileCardPayment.run();
                        } else {
                            runnable.run();
                        }
                        break;
                }
            }
        };

        // When login is required, it is skipped only in the case that will go through the store
        // because the server check left mobile cards off; every other case waits for
        // ensureLoggedInToRun before choosing a path.
        GameConfig2 runSpecific = GameContext.runSpecific;
        if ((runSpecific.requireLoginBeforePurchasing)) {
            if (runSpecific.otherPurchasingMethod == GameConfig2.IabServiceMode.MobileCard_CheckToServer &&
                !CashShopScene.useMobileCardForPurchasing) {
                purchaseChooser.run();
            } else {
                LoginUtils.ensureLoggedInToRun(purchaseChooser);
            }
        } else {
            purchaseChooser.run();
        }
    }

    /**
     * Same store flow as the cash packs but without the value snapshot, the extra server reports
     * or the mobile card choice; on success the shop closes before the confirmation dialog
     * appears.
     */
    private void purchaseGuildBossKeys(final DynamicIndex.GuildConfig.GuildBossKeysPack keysPack) {
        final LoadingScene loader = new LoadingScene(GameContext.t.connecting);
        JPurchaseHelper.PurchaseResult resultHandler = new JPurchaseHelper.PurchaseResult(
                GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (loader != null)
                    loader.closeScene();
                if (success) {
                    // 1. Fulfill purchase
                    PurchaseFulfillment.guildBossKeys(keysPack, orderId);

                    // 2. Close this cash shop scene
                    CashShopScene.this.closeScene();

                    // 3. Show notification to user
                    UiUtils.showMessageDialog(GameContext.t.purchase_success, keysPack.name);
                } else {
                    GameFlowUtils.showMessageOnPurchaseFail(failReason);
                }
            }
        };
        if (C.DEV_FREE_BUYING) {
            resultHandler.success = true;
            resultHandler.addToExecutor();
        } else {
            // Show loading until check purchase success
            GameContext.sceneManager.pushScene(loader);
            GameContext.runSpecific.purchase(keysPack.lid, keysPack.cash.get(), resultHandler);
        }
    }

    /**
     * Handles both key packs and quick pass packs, since createBossPartyQuickPassList passes its
     * quick pass packs here as well.
     */
    private void purchaseBossPartyKeys(final DynamicIndex.BossParty.BossPartyKeysPack keysPack) {
        final LoadingScene loader = new LoadingScene(GameContext.t.connecting);
        JPurchaseHelper.PurchaseResult resultHandler = new JPurchaseHelper.PurchaseResult(
                GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (loader != null)
                    loader.closeScene();

                // The runtime type of the pack chooses which fulfillment and which success text
                // are used.
                if (success) {
                    // 1. Fulfill purchase
                    if (keysPack instanceof DynamicIndex.BossParty.BossPartyQuickPassPack) {
                        PurchaseFulfillment.bossPartyQuickPass(
                                (DynamicIndex.BossParty.BossPartyQuickPassPack) keysPack, orderId);
                    } else {
                        PurchaseFulfillment.bossPartyKeys(keysPack, orderId);
                    }

                    // 2. Close this cash shop scene
                    CashShopScene.this.closeScene();

                    // 3. Show notification to user
                    if (!GameContext.sceneManager.hasSceneOfClasses(BossPartyScene3.class)) {
                        if (keysPack instanceof DynamicIndex.BossParty.BossPartyQuickPassPack) {
                            UiUtils.showMessageDialog(GameContext.t.purchase_success,
                                    "Purchased Boss party quick pass key pack success.");
                        } else {
                            UiUtils.showMessageDialog(GameContext.t.purchase_success,
                                    GameContext.t.purchase_boss_party_keys_success_description);
                        }
                    }
                } else {
                    GameFlowUtils.showMessageOnPurchaseFail(failReason);
                }
            }
        };
        if (C.DEV_FREE_BUYING) {
            resultHandler.success = true;
            resultHandler.addToExecutor();
        } else {
            // Show loading until check purchase success
            GameContext.sceneManager.pushScene(loader);
            GameContext.runSpecific.purchase(keysPack.lid, keysPack.cash.get(), resultHandler);
        }
        // Logged as soon as the purchase is started, before and regardless of its result.
        AnalyticsEvents.bossPartyBuyKeys();
    }

    /**
     * Rebuilds the total from scratch on each call: bought gold and gems are converted with the
     * configured factors, then the cash price of each bought shop combo and special offer is
     * added. With a gold factor of 0.01, 5000 bought gold adds 50; an id that no longer resolves
     * to a combo or offer adds nothing.
     */
    private void computeTotalCashSpent() {
        int i, n;

        DynamicIndex dIndex = GameContext.dynamicIndex;
        Profile profile = GameContext.profile;

        totalCashSpent = 0;
        totalCashSpent += profile.boughtGold * dIndex.constants.boughGoldToCashFactor;
        totalCashSpent += profile.boughtGems * dIndex.constants.boughGemsToCashFactor;

        n = profile.boughtShopCombos.size();
        for (i = 0; i < n; i++) {
            DynamicIndex.Shop.ShopCombo combo = dIndex.shop.getCombo(profile.boughtShopCombos.get(i));
            if (combo != null) {
                totalCashSpent += combo.cash;
            }
        }
        n = profile.boughtSpecialOffers.size();
        for (i = 0; i < n; i++) {
            DynamicIndex.SpecialOfferShop.SpecialOffer offer = dIndex.specialOfferShop.getSpecialOffer(profile
                    .boughtSpecialOffers.get(i));
            if (offer != null) {
                totalCashSpent += offer.cash;
            }
        }
    }

    /**
     * Builds one horizontally scrolling row of key pack cards; GameContext.r.keysPacks must have a
     * picture for each configured pack because both arrays share the index i.
     */
    private Actor createBossPartyKeysList() {
        int i;
        Actor actor;

        Table outerTable = GameContext.ui.createTable().left().pad(0, 10, 0, 10);

        final DynamicIndex.BossParty.BossPartyKeysPack[] keysPacks = GameContext.dynamicIndex.bossParty.keysPacks;

        String[] lids = new String[keysPacks.length];
        for (i = 0; i < lids.length; i++) {
            lids[i] = keysPacks[i].lid;
        }

        // Local store prices are asked for all lids at once and read back by the same index; a
        // null list or a null entry falls back to the dollar price converted by the current
        // language.
        ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(lids);

        for (i = 0; i < keysPacks.length; i++) {
            final int packIndex = i;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    purchaseBossPartyKeys(keysPacks[packIndex]);
                }
            };

            String price = (prices != null) ? (prices.get(i)) : (null);
            if (price == null) {
                price = GameContext.runSpecific.language.convertFromDollar(keysPacks[i].cash.get());
            }
            // Only the keys value is non-zero, so the card's centre shows a boss party key label.
            actor = createPackCell(keysPacks[i].name, //
                    GameContext.r.keysPacks[i], //
                    0, //
                    0, //
                    0, //
                    keysPacks[i].value.get(), 0, null, price, runnable);

            outerTable.add(actor).top().expandY().spaceLeft(10);
        }
        return GameContext.ui.createScrollPane(true, outerTable);
    }

    /**
     * Same layout as the keys list but using the quick pass packs and their picture array; the
     * pack value goes into the quick pass slot of createPackCell.
     */
    private Actor createBossPartyQuickPassList() {
        int i;
        Actor actor;

        Table outerTable = GameContext.ui.createTable().left().pad(0, 10, 0, 10);

        final DynamicIndex.BossParty.BossPartyQuickPassPack[] quickPassPacks =
                GameContext.dynamicIndex.bossParty.quickPassPacks;

        String[] lids = new String[quickPassPacks.length];
        for (i = 0; i < lids.length; i++) {
            lids[i] = quickPassPacks[i].lid;
        }

        ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(lids);

        for (i = 0; i < quickPassPacks.length; i++) {
            final int packIndex = i;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    purchaseBossPartyKeys(quickPassPacks[packIndex]);
                }
            };

            String price = (prices != null) ? (prices.get(i)) : (null);
            if (price == null) {
                price = GameContext.runSpecific.language.convertFromDollar(quickPassPacks[i].cash.get());
            }
            actor = createPackCell(quickPassPacks[i].name, //
                    GameContext.r.bpQuickPassPacks[i], //
                    0, //
                    0, //
                    0, //
                    0, //
                    quickPassPacks[i].value.get(), //
                    null, //
                    price, //
                    runnable);

            outerTable.add(actor).top().expandY().spaceLeft(10);
        }
        return GameContext.ui.createScrollPane(true, outerTable);
    }

    /**
     * Builds the centre value label for a pack card, then hands off to createPackCardWithButton.
     * Only the first non-zero value group is shown, in the order gold or gems, stella, keys, quick
     * pass keys; with all values zero the card has no centre.
     */
    private Table createPackCell(String title, //
            JResourcePointer src, //
            int goldValue, //
            int gemsValue, //
            int stellaValue, //
            int keysValue, //
            int quickPassKeysValue, //
            Integer savePercent, //
            String price, //
            Runnable onClick) {

        Actor actor = null;

        if ((goldValue > 0) || (gemsValue > 0)) {
            Container<Actor> container = new Container<Actor>();
            container.pad(5);
            container.setBackground(panelDrawable);
            // Gold wins only when strictly larger: gold 1000 and gems 0 shows gold, while equal
            // amounts show gems.
            if (goldValue > gemsValue) {
                actor = GameContext.ui.createGoldLabel(goldValue);
            } else {
                actor = GameContext.ui.createGemsLabel(gemsValue);
            }
            container.setActor(actor);
            actor = container;
        } else if (stellaValue > 0) {
            Container<Actor> container = new Container<Actor>();
            container.pad(5);
            container.setBackground(panelDrawable);
            actor = GameContext.ui.createStellaLabel(stellaValue);
            container.setActor(actor);
            actor = container;
        } else if (keysValue > 0) {
            Container<Actor> container = new Container<Actor>();
            container.pad(5);
            container.setBackground(panelDrawable);
            actor = GameContext.ui.createBossPartyKeyLabel(keysValue);
            container.setActor(actor);
            actor = container;
        } else if (quickPassKeysValue > 0) {
            Container<Actor> container = new Container<Actor>();
            container.pad(5);
            container.setBackground(panelDrawable);
            actor = GameContext.ui.createBossPartyQuickPassLabel(quickPassKeysValue);
            container.setActor(actor);
            actor = container;
        }

        return createPackCardWithButton(title, src, null, actor, price, onClick);
    }

    /**
     * Convenience form for currency packs, passing zero for both key kinds.
     */
    private Table createPricedPackCell(String title, //
            JResourcePointer src, //
            int goldValue, //
            int gemsValue, //
            int stellaValue, //
            Integer savePercent, //
            String price, //
            Runnable onClick) {

        return createPackCell(title, //
                src, //
                goldValue, //
                gemsValue, //
                stellaValue, //
                0, //
                0, //
                savePercent, //
                price, //
                onClick //
        );
    }

    /**
     * Lays out a card from top to bottom as title, picture in a 220 by 150 cell, optional centre
     * label, then the button bar, all over the cell border drawable. When a top-right flag is
     * given, a Stack overlays it on the picture.
     */
    private Table buildPackCardTable(String title, //
            JResourcePointer src, //
            final Actor topRightFlag, //
            Actor center, //
            Actor buttonBar) {

        Label titleLabel = GameContext.ui.createLabel(title);

        Image image = new Image(bag.get(src, TextureRegion.class));
        Actor picture = image;
        image.setAlign(Align.center | Align.bottom);
        // Scaling.none keeps the picture at its native size, aligned to the bottom centre of its
        // cell.
        image.setScaling(Scaling.none);

        if (topRightFlag != null) {
            Stack stack = new Stack();
            stack.add(picture);
            stack.add(topRightFlag);
            picture = stack;
        }

        Table table = GameContext.ui.createTable().top();
        table.setBackground(cellBorderDrawable);
        table.add(titleLabel).padTop(23);
        table.row();
        table.add(picture).spaceTop(30).bottom().height(150).width(220);
        table.row().spaceTop(45);
        // With a centre row the button fills all remaining height; without one it fills 80% of it,
        // still at 85% of the width.
        if (center != null) {
            table.add(center).expandX().fill(0.85f, 0).height(50);
            table.row().spaceTop(5);
            table.add(buttonBar).expand().fill(0.85f, 1).padBottom(5);
        } else {
            table.add(buttonBar).expand().fill(0.85f, 0.8f).padBottom(5);
        }

        return table;
    }

    /**
     * Creates the price button for a card and registers it with the navigator so gamepad
     * navigation can reach it; the click action is optional and ignored when null.
     */
    private Table createPackCardWithButton(String title, //
            JResourcePointer src, //
            final Actor topRightFlag, //
            Actor center, //
            String priceText, //
            final Runnable onClick) {

        // Setup button
        Actor buyBtn = GameContext.ui.createTextLargeButton(priceText);
        buyBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        navigator.add(buyBtn);

        // Setup table
        return buildPackCardTable(title, src, topRightFlag, center, buyBtn);
    }

    /**
     * Builds the guild key cards the same way as the boss party lists, with pictures from
     * GameContext.r.guildKeysPacks indexed by pack position.
     */
    private Actor createGuildBossKeysList() {
        int i;
        Actor actor;

        Table outerTable = GameContext.ui.createTable().left().pad(0, 10, 0, 10);

        final DynamicIndex.GuildConfig.GuildBossKeysPack[] keysPacks = GameContext.dynamicIndex.guild.keysPacks;

        String[] lids = new String[keysPacks.length];
        for (i = 0; i < lids.length; i++) {
            lids[i] = keysPacks[i].lid;
        }

        ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(lids);

        for (i = 0; i < keysPacks.length; i++) {
            final int packIndex = i;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    purchaseGuildBossKeys(keysPacks[packIndex]);
                }
            };

            String price = (prices != null) ? (prices.get(i)) : (null);
            if (price == null) {
                price = GameContext.runSpecific.language.convertFromDollar(keysPacks[i].cash.get());
            }
            actor = createGuildBossKeyCol(keysPacks[i].name, //
                    GameContext.r.guildKeysPacks[i], //
                    keysPacks[i].value.get(), //
                    price, //
                    runnable);

            outerTable.add(actor).top().expandY().spaceLeft(10);
        }
        return GameContext.ui.createScrollPane(true, outerTable);
    }

    /**
     * Builds the cards for one currency tab. Prices are looked up for every id, and packs that are
     * missing from the index or need more past spending than totalCashSpent are skipped; since
     * prices are read with the original index i, skipping a pack does not shift the prices of the
     * packs after it.
     */
    private Actor createPackList(final String[] ids, final int[] pictureIndices,
            final JResourcePointer[] pictures) {
        Table outerTable = GameContext.ui.createTable().left().pad(0, 10, 0, 10);

        Actor actor;

        ArrayList<String> prices = GameContext.runSpecific.queryLocalPrices(ids);

        for (int i = 0, n = ids.length; i < n; i++) {
            final DynamicIndex.CashShop.CashPackage pack = cashShopIndex.getPackage(ids[i]);
            if ((pack == null) || (totalCashSpent < pack.minCashUsedToSee)) {
                continue;
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    purchasePackage(pack);
                }
            };

            // Guards against picture indices beyond the array, e.g. an index of 6 with 4 pictures
            // uses picture 3.
            int index = MathUtils.clamp(pictureIndices[i], 0, pictures.length - 1);
            String price = (prices != null) ? (prices.get(i)) : (null);
            if (price == null) {
                price = GameContext.runSpecific.language.convertFromDollar(pack.cash);
            }
            actor = createPricedPackCell(pack.name, pictures[index], //
                    pack.value.gold.get(), //
                    pack.value.gems.get(), //
                    pack.value.stella.get(), (int) pack.savePercent, price, runnable);

            outerTable.add(actor).top().expandY().spaceLeft(10);
        }
        return GameContext.ui.createScrollPane(true, outerTable);
    }

    /**
     * Adds the currency tabs, optionally the boss party keys tab, then always the quick pass and
     * guild tabs, and finally switches to initialTab.
     */
    private void setupTabs(final String[][] ids, final int[][] pictureIndices) {
        // Setup tabs
        final Runnable setupTabs = new Runnable() {
            @Override
            public void run() {
                tabPane.addTab(goldTabName, createPackList(ids[0], pictureIndices[0], GameContext.r.goldPacks));
                tabPane.addTab(gemsTabName, createPackList(ids[1], pictureIndices[1], GameContext.r.gemsPacks));
                if (ids.length > 2) {
                    tabPane.addTab(stellaTabName, createPackList(ids[2], pictureIndices[2], GameContext.r.stellaPacks));
                }
            }
        };
        // The keys tab is hidden only when the profile's keys total is negative, the shared flag
        // is not true and the caller did not ask for the keys tab; otherwise the else branch adds
        // it directly after the currency tabs.
        if (GameContext.profile.totalBoughtBossPartyKeys < 0
                && (alwaysShowBossPartyKeys == null || !alwaysShowBossPartyKeys)
                && initialTab != ShopTab.BossPartyKeys) {
            // The boss party keys tab is only shown if allowed (on iOS asked from the server)
            if (alwaysShowBossPartyKeys != null && !alwaysShowBossPartyKeys) {
                // A server answer of no, kept in the static flag, suppresses the tab without
                // another request.
                setupTabs.run();
            } else {
                if (GameContext.runSpecific.platform == GameConfig2.Platform.iOS) {
                    // This callback runs after the rest of setupTabs has returned. On this path
                    // the keys tab is added after the quick pass and guild tabs.
                    setupTabs.run();
                    ServerRequests.checkEnableBossPartyKeyShop(new ResponseCallback(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            // Only a 200 response with body "ok" adds the tab; any other
                            // successful answer records a no, while a failed request leaves the
                            // flag null so the next shop opening asks again.
                            if (requestSuccess && responseCode == 200) {
                                if ("ok".equals(response)) {
                                    tabPane.addTab(bossPartyKeysTabName, //
                                            createBossPartyKeysList());
                                    alwaysShowBossPartyKeys = true;
                                } else {
                                    alwaysShowBossPartyKeys = false;
                                }
                            } else {
                                Log2.info( //
                                        "can not check enable boss party key shop to server" //
                                );
                            }
                        }
                    });
                } else {
                    setupTabs.run();
                }
            }
        } else { // Otherwise show boss party keys tab
            setupTabs.run();
            tabPane.addTab(bossPartyKeysTabName, createBossPartyKeysList());
        }
        // Added last, after whichever keys path ran, so these two tabs follow the currency tabs in
        // every path.
        tabPane.addTab(bossPartyQuickPassTabName, createBossPartyQuickPassList());
        tabPane.addTab(guildTabName, createGuildBossKeysList());

        if (initialTab != null) {
            switch (initialTab) {
                case Gold: {
                    tabPane.switchToPage(goldTabName);
                }
                    break;
                case Gems: {
                    tabPane.switchToPage(gemsTabName);
                }
                    break;
                case Stella: {
                    tabPane.switchToPage(stellaTabName);
                }
                    break;
                case BossPartyKeys: {
                    tabPane.switchToPage(bossPartyKeysTabName);
                }
                    break;
                case BossPartyQuickPass: {
                    tabPane.switchToPage(bossPartyQuickPassTabName);
                }
                    break;
                case GuildKey: {
                    tabPane.switchToPage(guildTabName);
                }
                    break;
            }
        }
    }

    /**
     * Shared by every shop instance: null means not yet known, true keeps the keys tab shown and
     * false keeps it hidden.
     */
    public static Boolean alwaysShowBossPartyKeys = null;

    /**
     * The order matters: drawables must exist and totalCashSpent must be filled before setupTabs
     * builds the cards, since the cards use the drawables and the pack lists filter on the total.
     */
    @Override
    public void create() {
        super.create();

        // Shifts the board to leave room for the top bar shown in focus().
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // Assign resources
        assignResources();

        computeTotalCashSpent();

        // Setup cash shop title
        Image topImage = new Image(bag.get(GameContext.r.cashShopTitle, TextureRegion.class));
        // The negative top padding lets the title image overlap the board's top edge.
        board.add(topImage).center().padTop(-33);

        board.row().spaceTop(10);

        // Built on the same navigator that each buy button is added to, so tabs and buttons share
        // one gamepad focus chain.
        tabPane = new TabPanel(TabPanel.TabStyle.Shop, navigator);

        // The purchasing method decides which pack id set fills the tabs, following the same
        // choice that purchasePackage makes at purchase time.
        switch (GameContext.runSpecific.otherPurchasingMethod) {
            case None:
                setupTabs(packIds, packPictureIndices);
                break;
            case MobileCard_UseByDefault:
                setupTabs(mobileCardPackIds, mobileCardPictureIndices);
                break;
            case MobileCard_CheckToServer:
                if (CashShopScene.useMobileCardForPurchasing) {
                    setupTabs(mobileCardPackIds, mobileCardPictureIndices);
                } else {
                    setupTabs(packIds, packPictureIndices);
                }
                break;
        }
        board.add(tabPane).expand().fill();

        board.row().spaceTop(10);

        // Development-only overlay, filled each frame in update().
        if (C.DEV_SHOW_USED_GOLD_AND_GEMS) {
            usedCashLabel = GameContext.ui.createLabel();
            Table topRightTable = GameContext.ui.createTable().top().right();
            topRightTable.setFillParent(true);
            topRightTable.add(usedCashLabel).pad(15);
            board.addActor(topRightTable);
        }

        // Setup navigation
        navigator.ready(tabPane.getTabButton(goldTabName));

        // Analytics log
        AnalyticsEvents.log_iapshop_shown();
    }

    /**
     * Guild key card: a key count label in the centre when the value is positive, none otherwise.
     */
    public Table createGuildBossKeyCol(String name, //
            JResourcePointer src, //
            int valueKeys, //
            String price, //
            Runnable onClick) {
        Actor center = null;
        if (valueKeys > 0) {
            Container<Actor> container = new Container<Actor>();
            container.pad(5);
            container.setBackground(panelDrawable);
            center = GameContext.ui.createGuildBossKeyLabel(valueKeys);
            container.setActor(center);
            center = container;
        }

        return createPackCardWithButton(name, src, null, center, price, onClick);
    }

    @Override
    public void dispose() {
        super.dispose();
        effects.dispose();

        // Gives the top bar its input back once the shop goes away.
        GameContext.topUi.superBar.enableInput();
    }

    @Override
    public void focus() {
        super.focus();

        // Shows the top bar while the shop has focus, with the flag pattern passed straight to
        // superBar.show.
        GameContext.topUi.superBar.show(true, true, true, //
                false, false, false, false, false, //
                true, 0f, false, false, false);

        AdsManager.hideBanner();

        AnalyticsEvents.screen("CASH_SHOP_SCENE");

        // The returned listener is kept so lostFocus() can remove it; each focus adds a new one.
        controllerListener = GameFlowUtils.addControllerListenerToControlPageTab(tabPane, //
                navigator //
        );
    }

    @Override
    public void lostFocus() {
        super.lostFocus();
        // Clearing the field makes a second lostFocus call do nothing.
        if (controllerListener != null) {
            GameContext.controllersManager.removeListener(controllerListener);
            controllerListener = null;
        }
    }

    /**
     * Declares every texture the scene reads so the bag lookups in create() and the card builders
     * find them loaded; the result is the base scene's bag extended with this group.
     */
    @Override
    public ResourceBag requireResources() {
        ResourceBag ret = super.requireResources();

        ResourceGroup resources = new ResourceGroup();
        resources.add(GameContext.r.cashShopTitle, //
                GameContext.r.cashPackBorder, //
                GameContext.r.missionBG);

        resources.add(GameContext.r.goldPacks);
        resources.add(GameContext.r.gemsPacks);
        resources.add(GameContext.r.stellaPacks);
        resources.add(GameContext.r.keysPacks);
        resources.add(GameContext.r.bpQuickPassPacks);
        resources.add(GameContext.r.guildKeysPacks);

        resources.add(GameContext.r.giftCodePack, //
                GameContext.r.facebookPack, //
                GameContext.r.likePack, //
                GameContext.r.votePack, //
                GameContext.r.videoAdsPack, //
                GameContext.r.tapjoyPack, //
                GameContext.r.saveOffFlag, //
                GameContext.r.discountFlag //
        );

        // Return
        return GameContext.resourceManager.append(ret, resources);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Ticks the scene's own executor so its queued work advances with the scene.
        effects.update(delta);

        if (usedCashLabel != null) {
            Profile profile = GameContext.profile;
            // Rebuilt every frame from the live profile, so the overlay follows spending while the
            // shop is open.
            usedCashLabel.setText(TextFormat.builderWithNiceIntegerTmp( //
                    "Used: ", //
                    profile.usedGold, //
                    " & ", profile.usedGems, //
                    " | Bought: ", //
                    profile.boughtGold, //
                    " & ", profile.boughtGems));
        }
    }

    /**
     * Read both in create() and in purchasePackage, so it must be set before the shop opens for
     * the tabs and the purchase path to agree.
     */
    public static boolean useMobileCardForPurchasing = false;

    /**
     * Always reports false.
     */
    public static boolean checkUseMobileCardFromServer() {
        return false;
    }
}
