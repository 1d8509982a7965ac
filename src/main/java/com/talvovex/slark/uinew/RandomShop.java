/*
 * Shows a rotating shop of heroes, units, equipment and cosmetics in a scene2d Table, with a paid
 * refresh button and a countdown to the next free refresh. refreshFromServer asks for server time,
 * and when the cooldown has passed it draws a new random selection through shuffleItems.
 * collectItems then turns the selected lid lists into entries, and rebuildButtons draws one priced
 * buy button per entry. The lid lists and lastRefreshTime belong to the caller and are rewritten
 * in place. setRareEquipments and setCosmeticsMap each start another server request. If the
 * constructor's own request shuffles first, it resets the cooldown, so rare or cosmetic pools set
 * afterwards stay out until the next shuffle; passing callServerNow=false avoids that.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.GachaCollectionScene;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Row one holds the refresh button, the countdown and either a collection button or a divider
 * line; row two holds the scrolling item area across all three columns.
 */
public class RandomShop extends Table {

    /**
     * Builds a flat-colored Image from the UI's white drawable tinted with the given RGBA, used
     * here as a thin divider.
     */
    private static Image createColorImage(float r, float g, float b,
            float a) {
        Image image = new Image(GameContext.ui.createWhiteDrawable());
        image.setColor(r, g, b, a);
        return image;
    }

    /**
     * The shop type picks both the button class in rebuildButtons and the currency conversion in
     * calculatePrice; the two switches must stay in step.
     */
    public enum ShopType {
            /**
             * Priced in tickets and multiplied by the entry's hire ratio; the only type shown with
             * a PriceButton.
             */
            HireWithTickets,

            /*
             * Buy with Ad Points
             */
            BuyWithAdPoint,

            /**
             * Mua bẳng GP (guild points)
             */
            BuyWithGuildPoint,

            /**
             * Mua bằng PvP point
             */
            BuyWithPvPoint,

            /**
             * Mua bằng GA point
             */
            BuyWithGaPoint;
    }

    /**
     * Performs the actual purchase for a clicked entry.
     */
    public interface RandomShopListener {

        /**
         * Receives the same price that the button shows; returning true disables the button and
         * applies the excludeSold and removeFromCurrent rules.
         */
        boolean buy(DynamicIndex.CommonEntry item, int price);
    }

    /**
     * Cap on how many lids shuffleItems selects per refresh.
     */
    private final int maxItems;
    private final ShopType shopType;
    /**
     * When false, heroes and units the player already owns are skipped both when selecting and
     * when collecting.
     */
    private final boolean allowDuplicates;
    private final boolean excludeSold;
    private final boolean removeFromCurrent;
    /**
     * Multiplier applied to every converted hero, unit and equipment price before rounding up;
     * cosmetics ignore it.
     */
    private final float priceRatio;
    /**
     * Per-cosmetic data keyed by lid; supplies the cosmetic price and the use count drawn on its
     * button.
     */
    private HashMap<String, DynamicIndex.GuildConfig.GuildCosmetic> cosmeticStats;
    private final DynamicIndex.Hero[] heroes;
    private final DynamicIndex.Unit[] units;
    private final DynamicIndex.Equipment[] equipments;
    private DynamicIndex.Cosmetic[] cosmetics;
    private DynamicIndex.Equipment[] rareEquipments;
    /**
     * Cooldown in seconds, compared with whole seconds elapsed since lastRefreshTime.
     */
    private final EncryptedIntModelBenchmark refreshCooldown;
    /**
     * Prices of successive paid refreshes; once the count passes the end, the last price repeats.
     */
    private final EncryptedIntModelBenchmark[] refreshCosts;
    /**
     * Current selection per kind, owned by the caller; shuffleItems clears and refills them, and
     * sales may remove entries.
     */
    private final ArrayList<String> heroLids;
    private final ArrayList<String> unitLids;
    private final ArrayList<String> equipmentLids;
    private ArrayList<String> cosmeticLids;
    /**
     * Server time in milliseconds of the last free refresh; only refreshFromServer updates it.
     */
    private final EncryptedLong lastRefreshTime;
    private final ResourceBag resources;
    private final CodeExecutor timeSource;
    private final RandomShopListener listener;
    /**
     * Only ever grows, for the life of this instance; every later shuffle skips these lids.
     */
    private final ArrayList<String> excludedLids;
    /**
     * Entries currently displayed, in the order rebuildButtons lays them out.
     */
    private final ArrayList<DynamicIndex.CommonEntry> shopItems;
    private final DataTable<DynamicIndex.CommonEntry> dataTable;
    private final CountdownLabel autoRefreshTimer;
    private final PriceButton refreshButton;
    private final Table contentTable;
    private Container<Actor> mainContainer;
    /**
     * Number of rare equipments forced to the top of each shuffle; 0 switches to guaranteed mode
     * or to no rare items.
     */
    private int rareEquipmentCount;
    private boolean rareEquipmentGuaranteed;
    /**
     * Set by shuffleItems in guaranteed mode and read by collectItems to decide how many
     * equipments go to the front.
     */
    private int guaranteedCount;
    private boolean showCollection = false;
    private Runnable afterRefreshCallback;
    /**
     * First button of the latest rebuild, used as the focus target when navigateToFirst is set.
     */
    private Actor firstButton;
    private FocusNavigator navigator = null;
    private boolean navigateToFirst = false;

    /**
     * Uses no focus jump, no collection button, and an immediate server request.
     */
    public RandomShop(
            final int maxItemsPerRow,
            final int maxItems,
            ShopType shopType,
            boolean allowDuplicates,
            boolean excludeSold,
            boolean removeFromCurrent,
            float priceRatio,
            String[] heroes,
            String[] units,
            String[] equipments,
            final EncryptedIntModelBenchmark refreshCooldown,
            final EncryptedIntModelBenchmark[] refreshCosts,
            final ArrayList<String> heroLids,
            final ArrayList<String> unitLids,
            final ArrayList<String> equipmentLids,
            final EncryptedLong lastRefreshTime,
            ResourceBag resources,
            CodeExecutor timeSource,
            RandomShopListener listener,
            FocusNavigator navigator) {

        this(maxItemsPerRow, maxItems, shopType, allowDuplicates, excludeSold,
                removeFromCurrent, priceRatio, heroes, units, equipments,
                refreshCooldown, refreshCosts, heroLids, unitLids,
                equipmentLids, lastRefreshTime, resources, timeSource,
                listener, navigator, false, false, true);
    }
    
    /**
     * Same as the short form, but lets the caller request focus on the first item after each load.
     */
    public RandomShop(
            final int maxItemsPerRow,
            final int maxItems,
            ShopType shopType,
            boolean allowDuplicates,
            boolean excludeSold,
            boolean removeFromCurrent,
            float priceRatio,
            String[] heroes,
            String[] units,
            String[] equipments,
            final EncryptedIntModelBenchmark refreshCooldown,
            final EncryptedIntModelBenchmark[] refreshCosts,
            final ArrayList<String> heroLids,
            final ArrayList<String> unitLids,
            final ArrayList<String> equipmentLids,
            final EncryptedLong lastRefreshTime,
            ResourceBag resources,
            CodeExecutor timeSource,
            RandomShopListener listener,
            FocusNavigator navigator,
            boolean navigateToFirst) {
        
        this(maxItemsPerRow, maxItems, shopType, allowDuplicates, excludeSold,
                removeFromCurrent, priceRatio, heroes, units, equipments,
                refreshCooldown, refreshCosts, heroLids, unitLids,
                equipmentLids, lastRefreshTime, resources, timeSource,
                listener, navigator, navigateToFirst, false, true);
    }

    /**
     * Builds the layout and wiring; items appear only after the server-time request succeeds, so
     * the grid first shows a wait label.
     */
    public RandomShop(
            final int maxItemsPerRow,
            final int maxItems,
            ShopType shopType,
            boolean allowDuplicates,
            boolean excludeSold,
            boolean removeFromCurrent,
            float priceRatio,
            String[] heroes,
            String[] units,
            String[] equipments,
            final EncryptedIntModelBenchmark refreshCooldown,
            final EncryptedIntModelBenchmark[] refreshCosts,
            final ArrayList<String> heroLids,
            final ArrayList<String> unitLids,
            final ArrayList<String> equipmentLids,
            final EncryptedLong lastRefreshTime,
            ResourceBag resources,
            CodeExecutor timeSource,
            RandomShopListener listener,
            FocusNavigator navigator,
            boolean navigateToFirst,
            boolean showCollection,
            boolean callServerNow) {
        
        this.maxItems = maxItems;
        this.shopType = shopType;
        this.allowDuplicates = allowDuplicates;
        this.excludeSold = excludeSold;
        this.removeFromCurrent = removeFromCurrent;
        this.priceRatio = priceRatio;
        // Lid arrays are resolved once into entry pools; a null array leaves that kind out of the
        // shop entirely.
        this.heroes = heroes != null ? GameDataUtils.getHeroesByLids(heroes)
                : null;
        this.units = units != null ? GameDataUtils.getUnitsByLids(units)
                : null;
        this.equipments = equipments != null ? GameDataUtils
                .getEquipmentsByLids(equipments) : null;
        this.refreshCooldown = refreshCooldown;
        this.refreshCosts = refreshCosts;
        this.heroLids = heroLids;
        this.unitLids = unitLids;
        this.equipmentLids = equipmentLids;
        this.lastRefreshTime = lastRefreshTime;
        this.resources = resources;
        this.timeSource = timeSource;
        this.listener = listener;
        this.navigator = navigator;
        this.navigateToFirst = navigateToFirst;
        this.showCollection = showCollection;
        this.excludedLids = new ArrayList<String>();
        this.shopItems = new ArrayList<DynamicIndex.CommonEntry>();
        this.dataTable = new DataTable<DynamicIndex.CommonEntry>(false, false, navigator);
        dataTable.setTableAlign(Align.center);
        dataTable.setIconSize(96f);
        // Uses float division so the result rounds up: maxItems 8 with maxItemsPerRow 3 gives
        // ceil(2.67) = 3 cells per row.
        dataTable.setCellsPerRow(MathUtils.ceil((float) maxItems / maxItemsPerRow));
        // A mutable holder is needed because the anonymous listener below cannot reassign a
        // captured local; the paid-refresh count therefore restarts at 0 for each new shop.
        final AtomicInteger refreshIndex = new AtomicInteger(0);
        this.autoRefreshTimer = new CountdownLabel(
                GameContext.translations.auto_refresh_after_space);
        // Shows the first refresh price, so refreshCosts must have at least one element.
        this.refreshButton = new PriceButton(
                GameContext.translations.refresh_now, 0,
                refreshCosts[refreshIndex.get()].get(),
                PriceButton.Layout2.Upgrade);
        // Stays disabled until the first successful server response, so a paid refresh cannot run
        // before items exist.
        refreshButton.setDisabled(true);
        this.contentTable = GameContext.ui.createTable();
        AutoScrollPane autoScrollPane = GameContext.ui.createScrollPane(true,
                contentTable);
        this.mainContainer = new Container<Actor>(autoScrollPane).fill();
        add(refreshButton).left();
        add(autoRefreshTimer).left().spaceLeft(5f);

        if (showCollection) {
            Actor viewCollectionBtn = GameContext.ui.createTextButton(
                    GameContext.translations.collection);
            viewCollectionBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new GachaCollectionScene());
                }
            });
            add(viewCollectionBtn).expandX().right().padRight(10f);
            addToNavigator(viewCollectionBtn);
        } else {
            // Divider fills the third column so both branches keep the row three cells wide.
            add(createColorImage(255, 255, 255, 0.1f)).height(2)
                    .expandX().fillX().padRight(10f).spaceLeft(10f);
        }

        row().spaceTop(0f);
        // colspan 3 matches the three cells of the first row.
        add(mainContainer).expand().fill().colspan(3).pad(5f);
        this.refreshButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Clamping keeps repeated refreshes on the last price: with costs [10, 20, 50],
                // refreshes cost 10, 20, 50, 50, and so on.
                int index = MathUtils.clamp(refreshIndex.get(),
                        0, refreshCosts.length - 1);
                int price = refreshCosts[index].get();
                // Nothing changes unless the currency was actually spent.
                if (CurrencyUtils.consumeOrShowCashShop(0, price)) {
                    // A paid refresh reshuffles, then reloads entries, then redraws, but leaves
                    // lastRefreshTime and the countdown untouched.
                    shuffleItems();
                    collectItems();
                    rebuildButtons();
                    if (RandomShop.this.navigateToFirst) {
                        readyNavigator(firstButton);
                    }
                    // The price shown next is updated only after a successful purchase.
                    refreshIndex.incrementAndGet();
                    index = MathUtils.clamp(refreshIndex.get(), 0,
                            refreshCosts.length - 1);
                    refreshButton.setGems(refreshCosts[index].get());
                    AnalyticsEvents.randomShopRefresh(price);
                    GameContext.profile.increaseSaveCount(100);
                }
            }
        });
        addToNavigator(this.refreshButton);
        // When false, the first load waits for setRareEquipments or setCosmeticsMap, which each
        // request the server.
        if (callServerNow) {
            refreshFromServer();
        }
    }

    /**
     * Replaces the grid with fresh buttons built from shopItems; each button keeps its own entry
     * and price in the closure.
     */
    private void rebuildButtons() {
        final DynamicIndex.CommonEntry[] itemsArray = new DynamicIndex.CommonEntry[shopItems.size()];
        shopItems.toArray(itemsArray);
        int length = shopItems.size();
        Actor[] actors = new Actor[length];
        for (int i = 0; i < length; ++i) {
            final DynamicIndex.CommonEntry item = itemsArray[i];
            // Price is computed once and shared by the label and the click handler, so the charged
            // amount matches the display.
            final EncryptedIntModelBenchmark price = calculatePrice(item);
            final Button button;

            switch (shopType) {
                case HireWithTickets:
                    button = new PriceButton("", 0, 0, price.get());
                    break;
                case BuyWithAdPoint:
                    button = new AdPointButton("", price.get());
                    break;
                case BuyWithGuildPoint:
                    button = new GuildPointButton("", price.get());
                    break;
                case BuyWithPvPoint:
                    button = new PvPointButton("", price.get());
                    break;
                case BuyWithGaPoint:
                    button = new GaAdPointButton("", price.get());
                    break;
                default:
                    throw new RuntimeException(
                            "invalid random shop type");
            }

            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // A false result leaves the button enabled for another try.
                    if (listener.buy(item, price.get())) {
                        button.setDisabled(true);
                        if (excludeSold) {
                            // Takes effect only at the next shuffle; the current grid still holds
                            // the item.
                            excludeItem(item.lid);
                        }
                        if (removeFromCurrent) {
                            // Removing the lid from the caller's list keeps a reload from showing
                            // the sold item again.
                            if (!removeFromCurrent(item)) {
                                Log2.warning("random shop remove from current but not found");
                            }
                        }
                    }
                }
            });

            addToNavigator(button);
            // Only set when at least one item exists; an empty shop keeps the previous reference.
            if (i == 0) {
                firstButton = button;
            }
            
            // Cosmetic buttons also show the use count from cosmeticStats, so every shown cosmetic
            // lid must be a key there.
            if (item instanceof DynamicIndex.Cosmetic) {
                Actor actorGa = GameContext.ui.createLabelStroke(
                            TextFormat.append(Integer.valueOf(cosmeticStats.get(item.lid).use_count.get())));
                button.addActor(actorGa);
                actorGa.moveBy(50f, 50f);
            }
           
            
            actors[i] = button;
        }
        // Hands over items and buttons in matching order; index i of both arrays describes the
        // same entry.
        dataTable.showWithActor(resources, itemsArray, actors,
                true, UiUtils.dataClickListener(itemsArray, null));

        // Clears whatever was shown before, such as the wait or error label, before adding the
        // grid.
        contentTable.clear();
        contentTable.center();
        contentTable.add(dataTable).expand().fill();
    }

    private void addToNavigator(Actor actor) {
        if (navigator != null) {
            navigator.add(actor);
        }
    }

    /**
     * Hero, unit and equipment prices come from their detail records converted to the shop
     * currency; cosmetics use their listed guild-point cost; any other entry type throws.
     */
    private EncryptedIntModelBenchmark calculatePrice(DynamicIndex.CommonEntry item) {
        DynamicIndex.Price price = null;
        float hirePriceAdditionalRatio = 1.0f;
        float buyPriceInAdPointAdditionalRatio = 1.0f;

        if (item instanceof DynamicIndex.Hero) {
            DynamicIndex.Hero2 hero2 = ((DynamicIndex.Hero) item)
                    .details();
            price = hero2.price;
            hirePriceAdditionalRatio = hero2.hirePriceAdditionalRatio;
            buyPriceInAdPointAdditionalRatio = hero2.buyPriceInAdPointAdditionalRatio;

        } else if (item instanceof DynamicIndex.Unit) {
            DynamicIndex.Unit2 unit2 = ((DynamicIndex.Unit) item)
                    .details();
            price = unit2.price;
            hirePriceAdditionalRatio = unit2.hirePriceAdditionalRatio;
            buyPriceInAdPointAdditionalRatio = unit2.buyPriceInAdPointAdditionalRatio;

        } else if (item instanceof DynamicIndex.Equipment) {
            DynamicIndex.Equipment equipment = (DynamicIndex.Equipment) item;
            DynamicIndex.Equipment2 equipment2 = equipment.details();
            // The equipment's check methods run before its price is read.
            equipment2.checkHashPrice();
            equipment.checkHashDetails();
            price = equipment2.price;
            hirePriceAdditionalRatio = equipment2.hirePriceAdditionalRatio;
            buyPriceInAdPointAdditionalRatio = equipment2.buyPriceInAdPointAdditionalRatio;
        } 

        if (price != null) {
            float adjustedPrice;
            // Only ticket and ad-point shops apply the entry's extra ratio; guild, PvP and GA
            // conversions use the base price.
            switch (shopType) {
                case HireWithTickets:
                    adjustedPrice = GameDataUtils
                            .convertToTickets(price)
                            * hirePriceAdditionalRatio;
                    break;
                case BuyWithAdPoint:
                    adjustedPrice = GameDataUtils
                            .convertToAdPoint(price)
                            * buyPriceInAdPointAdditionalRatio;
                    break;
                case BuyWithGuildPoint:
                    adjustedPrice = GameDataUtils
                            .convertToGuildPoint(price);
                    break;
                case BuyWithPvPoint:
                    adjustedPrice = GameDataUtils
                            .convertToPvPoint(price);
                    break;
                case BuyWithGaPoint:
                    adjustedPrice = GameDataUtils
                            .convertToGaPoint(price);
                    break;
                default:
                    throw new RuntimeException(
                            "invalid random shop type");
            }

            // Rounds up and never charges less than 1: a converted 40 with hire ratio 1.5 and
            // priceRatio 0.8 gives 48, and 0.3 becomes 1.
            return new EncryptedIntModelBenchmark(Math.max(1,
                    MathUtils.ceil(adjustedPrice * priceRatio)));
            
        } else if (item instanceof DynamicIndex.Cosmetic) {
            // Cosmetic price is the integer gpoint value, unchanged by priceRatio and without the
            // minimum of 1.
            float adjustedPrice = cosmeticStats.get(item.lid).gpoint.get();    
            return new EncryptedIntModelBenchmark(MathUtils.ceil(adjustedPrice));
        } else {     
            throw new RuntimeException("null price to calculate");
        }     
    }

    /**
     * Turns the stored lid lists into entries, dropping lids no longer present in the configured
     * pools and, for heroes and units, ones now owned when duplicates are off.
     */
    private void collectItems() {
        shopItems.clear();
        DynamicIndex dynamicIndex = GameContext.dynamicIndex;

        int count = 0;

        // Add heroes
        count = heroLids == null ? 0 : heroLids.size();
        for (int i = 0; i < count; ++i) {
            String lid = heroLids.get(i);
            // Filters against the current pool, so lids from an older configuration are ignored
            // without being deleted.
            if (!GameDataUtils.contains(heroes, dynamicIndex.getHero(lid))) {
                continue;
            }
            // Ownership is checked again here because a purchase may have happened since the
            // shuffle.
            if (allowDuplicates || !HeroUtils.hasHero(lid)) {
                shopItems.add(dynamicIndex.getHero(lid));
            }
        }

        // Add units
        count = unitLids == null ? 0 : unitLids.size();
        for (int i = 0; i < count; ++i) {
            String lid = unitLids.get(i);
            if (!GameDataUtils.contains(units, dynamicIndex.getUnit(lid))) {
                continue;
            }
            if (allowDuplicates || !HeroUtils.hasUnit(lid)) {
                shopItems.add(dynamicIndex.getUnit(lid));
            }
        }

        // Uses the fixed rare count, else the guaranteed count from the last shuffle, else 2.
        int latestRareEquipmentCount = rareEquipmentCount > 0 ? rareEquipmentCount
                : guaranteedCount > 0 ? guaranteedCount : 2;

        // Add equipments; the first ones are put at the front
        count = equipmentLids == null ? 0 : equipmentLids.size();
        for (int i = 0; i < count; ++i) {
            String lid = equipmentLids.get(i);
            DynamicIndex.Equipment equip = dynamicIndex.getEquipment(lid);
            // Equipment is accepted from either the normal or the rare pool and, unlike heroes and
            // units, regardless of ownership.
            if (!GameDataUtils.contains(equipments, equip)
                    && !(rareEquipments != null && GameDataUtils.contains(
                            rareEquipments, equip))) {
                continue;
            }
            // Pre-decrement puts the first count-1 equipments at the front: with 3, the first two
            // go to index 0 in turn, reversing them, and the rest are appended.
            if (--latestRareEquipmentCount > 0) {
                shopItems.add(0, equip);
            } else {
                shopItems.add(equip);
            }
        }
        
        // Add cosmetics
        count = cosmeticLids == null ? 0 : cosmeticLids.size();
        for (int i = 0; i < count; ++i) {
            DynamicIndex.Cosmetic cosmetic = dynamicIndex.getCosmetic(cosmeticLids.get(i));
            // Cosmetics always go to the end of the list.
            if (GameDataUtils.contains(cosmetics, cosmetic)) {
                shopItems.add(cosmetic);
            }
        }
    }

    /**
     * Shows a wait label, fetches server time, then either reshuffles (cooldown over) or keeps the
     * stored selection, and in both cases rebuilds the grid and enables refreshing.
     */
    private void refreshFromServer() {
        contentTable.clear();
        contentTable.center();
        contentTable.add(GameContext.ui.createLabel(
                GameContext.translations.please_wait_dot));
        // Server time is used instead of the device clock to judge the cooldown.
        ServerRequests.getServerTime(timeSource,
                new HttpServerTimeHandler() {

                @Override
                public void failed() {
                    // On failure the grid shows an error with a retry button; the refresh button
                    // stays in whatever state it had.
                    final Actor retryBtn = GameContext.ui
                            .createTextButton(
                                    GameContext.translations.retry);
                    contentTable.clear();
                    contentTable.center();
                    contentTable
                            .add(GameContext.ui.createLabel(
                                    GameContext.translations.can_not_connect_to_server));
                    contentTable.row().spaceTop(10f);
                    contentTable.add(retryBtn);
                    retryBtn.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event,
                                Actor actor) {
                            // Retry repeats the full request, wait label included.
                            refreshFromServer();
                        }
                    });
                    addToNavigator(retryBtn);
                }

                @Override
                public void success(long serverTime) {

                    // Example: last refresh 1,000,000 ms and server time 2,800,000 ms gives 1800 s
                    // elapsed.
                    long elapsedSeconds = TimeUnit.MILLISECONDS
                            .toSeconds(serverTime
                                    - lastRefreshTime.get());
                    // With a 3600 s cooldown, 1800 s elapsed leaves 1800 s on the timer and keeps
                    // the old items.
                    if (elapsedSeconds >= refreshCooldown.get()) {
                        // Stored before shuffling and saving, so the saved profile carries the new
                        // time together with the new selection.
                        lastRefreshTime.set(serverTime);
                        shuffleItems();
                        GameContext.profileSaver.save();
                        autoRefreshTimer.setRemainSeconds(refreshCooldown
                                .get());
                    } else {
                        autoRefreshTimer.setRemainSeconds(refreshCooldown
                                .get() - elapsedSeconds);
                    }
                    // Runs for both branches so an unchanged selection is still redrawn with
                    // current ownership.
                    collectItems();
                    rebuildButtons();
                    if (navigateToFirst) {
                        readyNavigator(firstButton);
                    }
                    // First success enables paid refreshes; later successes leave it enabled.
                    refreshButton.setDisabled(false);
                }
            });
    }

    private void readyNavigator(Actor actor) {
        if (navigator != null) {
            navigator.ready(actor);
        }
    }

    /**
     * Maps the entry to its lid list; returns false for any other type, including cosmetics.
     */
    private boolean removeFromCurrent(DynamicIndex.CommonEntry item) {
        if (item instanceof DynamicIndex.Hero) {
            return removeFromList(heroLids, item.lid);
        } else if (item instanceof DynamicIndex.Unit) {
            return removeFromList(unitLids, item.lid);
        } else if (item instanceof DynamicIndex.Equipment) {
            return removeFromList(equipmentLids, item.lid);
        }
        return false;
    }

    /**
     * Removes only the first matching lid, so a duplicated lid leaves its other copies in place.
     */
    private boolean removeFromList(ArrayList<String> list, String value) {
        if (list != null) {
            Iterator<String> iter = list.iterator();
            while (iter.hasNext()) {
                if (value.equals(iter.next())) {
                    iter.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds the caller's lid lists with a random pick of at most maxItems entries, rare
     * equipment first, then runs the after-refresh callback.
     */
    private void shuffleItems() {
        // Lists are cleared before the pools are checked, so a kind with a list but no pool ends
        // up empty.
        if (heroLids != null)
            heroLids.clear();
        if (unitLids != null)
            unitLids.clear();
        if (equipmentLids != null)
            equipmentLids.clear();
        if (cosmeticLids != null)
            cosmeticLids.clear();
        
        ArrayList<DynamicIndex.CommonEntry> allItems = new ArrayList<DynamicIndex.CommonEntry>();

        // A kind is offered only when both its pool and its target list exist.
        if (heroes != null && heroLids != null) {
            Collections.addAll(allItems, heroes);
        }
        if (units != null && unitLids != null) {
            Collections.addAll(allItems, units);
        }
        if (equipments != null && equipmentLids != null) {
            Collections.addAll(allItems, equipments);
        }
        // Cosmetics depend only on their pool, which setCosmeticsMap sets together with
        // cosmeticLids.
        if (cosmetics != null) {
            Collections.addAll(allItems, cosmetics);
        }
        // Shuffling the combined pool mixes kinds; rare equipments are added after, at the front,
        // so they win the first slots.
        Collections.shuffle(allItems);

        // Fixed mode uses rareEquipmentCount picks, which must not exceed the rare pool size.
        if (rareEquipments != null) {
            if (rareEquipmentCount != 0) {
                ArrayList<DynamicIndex.CommonEntry> tempList = new ArrayList<DynamicIndex.CommonEntry>(
                        Arrays.asList(rareEquipments));
                Collections.shuffle(tempList);
                // Each insert at index 0 pushes earlier ones down, so picks end up in reverse
                // order before the shuffled pool.
                for (int i = 0; i < rareEquipmentCount; ++i) {
                    allItems.add(0, tempList.get(i));
                }
            } else if (rareEquipmentGuaranteed){
                // Reset so collectItems counts only the rare equipments placed in this shuffle.
                guaranteedCount = 0;
                ArrayList<DynamicIndex.CommonEntry> tempList = new ArrayList<DynamicIndex.CommonEntry>(
                        Arrays.asList(rareEquipments));
                Collections.shuffle(tempList);
                for (int i = 0; i < rareEquipments.length; ++i) {
                    // Guaranteed mode places rare equipments the player already owns at the front
                    // and counts them.
                    if (HeroUtils.hasEquipment(
                            ((DynamicIndex.Equipment) tempList.get(i)).lid)) {
                        allItems.add(0, tempList.get(i));
                        guaranteedCount++;
                    }
                }
            }
        }

        int n = allItems.size();
        int j = 0;
        // Walks until maxItems entries are taken or the pool ends; excluded, and (without
        // duplicates) owned, heroes and units do not use a slot.
        for (int i = 0; j < maxItems && i < n; ++i) {
            DynamicIndex.CommonEntry item = allItems.get(i);
            if (excludedLids.contains(item.lid)) {
                continue;
            }
            if (item instanceof DynamicIndex.Hero) {
                if (allowDuplicates
                        || !HeroUtils.hasHero(item.lid)) {
                    ++j;
                    heroLids.add(item.lid);
                }
            } else if (item instanceof DynamicIndex.Unit) {
                if (allowDuplicates
                        || !HeroUtils.hasUnit(item.lid)) {
                    ++j;
                    unitLids.add(item.lid);
                }
            } else if (item instanceof DynamicIndex.Equipment) {
                // Equipment and cosmetics always take a slot, with no ownership check.
                ++j;
                equipmentLids.add(item.lid);
            } else if (item instanceof DynamicIndex.Cosmetic) {
                ++j;
                cosmeticLids.add(item.lid);
            }
        }

        // Runs after the lists are final, so the callback sees the new selection.
        if (afterRefreshCallback != null) {
            afterRefreshCallback.run();
        }
    }

    /**
     * Adds permanently for this instance; duplicates are harmless since only contains is used.
     */
    public void excludeItem(String lid) {
        this.excludedLids.add(lid);
    }

    public Actor getRefreshBtn() {
        return refreshButton;
    }

    public void padMainCtn(float top, float left, float bottom, float right) {
        mainContainer.pad(top, left, bottom, right);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public RandomShop setAfterRefreshCallBack(Runnable callBack) {
        this.afterRefreshCallback = callBack;
        return this;
    }

    public void setBackgroundMainContainer(NinePatchDrawable bg,
            boolean setPad) {
        mainContainer.setBackground(bg, setPad);
    }
    
    /**
     * Requires a non-null map; its keys become the cosmetic pool, and the list is kept as the
     * cosmetic selection. Starts a new server load.
     */
    public RandomShop setCosmeticsMap(HashMap<String, DynamicIndex.GuildConfig.GuildCosmetic> cosmeticStats, ArrayList<String> cosmeticLids) {
        this.cosmeticStats = cosmeticStats;    
        this.cosmeticLids = cosmeticLids;
        this.cosmetics = GameDataUtils.getCosmeticsByLids(cosmeticStats.keySet());
        refreshFromServer();
        return this;
    }

    /**
     * Fixed-count mode: exactly maxItems rare equipments are placed at the top of each shuffle.
     */
    public RandomShop setRareEquipments(String[] lids, int maxItems) {
        return setRareEquipments(lids, maxItems, false);
    }

    /**
     * The count parameter replaces rareEquipmentCount; with guaranteeEquipment and a count of 0,
     * owned rare items are placed instead.
     */
    public RandomShop setRareEquipments(String[] lids, int maxItems,
            boolean guaranteeEquipment) {
        // A null array leaves the rare settings unchanged, but a server reload still starts.
        if (lids != null) {
            this.rareEquipments = GameDataUtils.getEquipmentsByLids(lids);
            this.rareEquipmentCount = maxItems;
            this.rareEquipmentGuaranteed = guaranteeEquipment;
        }
        refreshFromServer();
        return this;
    }
}
