/*
 * Shows the player's finished auction bids in a "Lost Bids" list and a "Won Bids" list and settles
 * them all when Claim is pressed. Lost bids get the stored bid amount refunded in the bid's
 * currency, and won bids grant the item. The stored bid for each item is read from the profile by
 * bid id. Bids whose stored price is not positive are skipped both on screen and when claiming.
 * Item art goes into a separate dynamic bag built in requireAdditional, and every ItemSlot row is
 * handed that bag.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextUtils;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class AuctionBidResultScene extends BoardScene {

    /**
     * Holds the hero, equipment and unit UI resources for the bid items; it is created on the
     * first requireAdditional call and passed to each ItemSlot.
     */
    private ResourceBag dynamicBag;
    private AuctionHouseInfoHttp.AuctionHouseBidItem[] bidItems;

    public AuctionBidResultScene(AuctionHouseInfoHttp.AuctionHouseBidItem[] bidItems) {
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.8f, false);
        this.bidItems = bidItems;
    }

    /**
     * Settles every bid with a positive stored price and clears it from the profile. A tie counts
     * as won: with current_bid 500 and a stored bid of 500 the item is granted, while with
     * current_bid 600 and a stored bid of 500 the 500 is refunded.
     */
    private void claimBids() {
        ArrayList<DynamicIndex.CommonEntry> entries = new ArrayList<>();
        for (AuctionHouseInfoHttp.AuctionHouseBidItem bidItem : bidItems) {
            EncryptedInteger bidPrice = GameContext.profile.getCurrentBidPrice(bidItem.id);
            if (bidPrice.get() <= 0) continue;
            if (bidItem.current_bid > bidPrice.get()) { // Lost
                refundBid(bidPrice, bidItem.currency);
            } else {
                DynamicIndex.CommonEntry itemDynamic = grantItem(bidItem);
                entries.add(itemDynamic);
            }
            // Runs for both outcomes, so a settled bid is removed even when its currency or item
            // type matched nothing.
            GameContext.profile.removeBiddedItem(bidItem.id);
        }
        // Granted items are shown in a RewardEffectScene, and this scene closes only when that one
        // closes. If nothing was granted, it closes right away.
        if (entries.size() > 0) {
            RewardEffectScene nextScene = new RewardEffectScene(entries);
            nextScene.setOnCloseRun(new Runnable() {
                @Override
                public void run() {
                    closeScene();
                }
            });
            GameContext.sceneManager.pushScene(nextScene);
        } else {
            closeScene();
        }
    }

    /**
     * Builds one row with the item slot on the left and a right-aligned price stack. A winning row
     * shows the current bid in green, and any other row shows the current bid in red above the
     * player's own bid.
     */
    private Table createBidRow(AuctionHouseInfoHttp.AuctionHouseBidItem bidItem) {
        Table bidRow = GameContext.ui.createTable();
        EncryptedInteger bidPrice = GameContext.profile.getCurrentBidPrice(bidItem.id);
        ItemSlot slot = new ItemSlot<>(null, 0);
        slot.setDynamicBag(dynamicBag);
        // The chained ternaries let a later type win over an earlier one: "unit" replaces the
        // equipment result, and "equipment" replaces the hero result. Any other type leaves the
        // slot data null.
        DynamicIndex.CommonEntry hero = bidItem.item_details.type.equals("hero") ? GameContext.dynamicIndex.getHero(bidItem.item_details.lid) : null;
        DynamicIndex.CommonEntry equip = bidItem.item_details.type.equals("equipment") ? GameContext.dynamicIndex.getEquipment(bidItem.item_details.lid) : hero;
        DynamicIndex.CommonEntry itemDynamic = bidItem.item_details.type.equals("unit") ? GameContext.dynamicIndex.getUnit(bidItem.item_details.lid) : equip;
        slot.setData(itemDynamic);
        bidRow.add(slot).size(96f);
        // Green needs both conditions: the stored bid covers current_bid, and the profile's user
        // id matches last_bidder_userid.
        if (bidItem.current_bid <= bidPrice.get() && bidItem.last_bidder_userid == GameContext.profile.getUserId()) { // Won
            Table priceStack = GameContext.ui.createTable().right();
            LabelWithIcon priceLabel = new LabelWithIcon(TextUtils.niceInteger(bidItem.current_bid),
                    GameContext.ui.getLabelStyleNormal(), com.talvovex.slark.uinew.CurrencyUtils.getCurrencyDrawable(bidItem.currency));
            priceStack.add(priceLabel).row();
            priceLabel.getLabel().setColor(Color.GREEN);
            bidRow.add(priceStack).expandX().fill();
        } else { // Lost
            Table priceStack = GameContext.ui.createTable().right();
            LabelWithIcon priceLabel = new LabelWithIcon(TextUtils.niceInteger(bidItem.current_bid),
                    GameContext.ui.getLabelStyleNormal(), com.talvovex.slark.uinew.CurrencyUtils.getCurrencyDrawable(bidItem.currency));
            LabelWithIcon priceLabel2 = new LabelWithIcon(TextUtils.niceInteger(bidPrice.get()),
                    GameContext.ui.getLabelStyleNormal(), com.talvovex.slark.uinew.CurrencyUtils.getCurrencyDrawable(bidItem.currency));
            priceStack.add(priceLabel).row();
            priceStack.add(priceLabel2);
            priceLabel.getLabel().setColor(Color.RED);
            bidRow.add(priceStack).expandX().fill();
        }
        return bidRow;
    }

    /**
     * Resolves the item the same way as createBidRow and adds it to the player's collection by
     * type. Heroes and equipment also get an "auction" log entry. When the lid is not in the
     * index, nothing is granted and null is returned.
     */
    private DynamicIndex.CommonEntry grantItem(AuctionHouseInfoHttp.AuctionHouseBidItem bidItem) {
        DynamicIndex.CommonEntry hero = bidItem.item_details.type.equals("hero") ? GameContext.dynamicIndex.getHero(bidItem.item_details.lid) : null;
        DynamicIndex.CommonEntry equip = bidItem.item_details.type.equals("equipment") ? GameContext.dynamicIndex.getEquipment(bidItem.item_details.lid) : hero;
        DynamicIndex.CommonEntry itemDynamic = bidItem.item_details.type.equals("unit") ? GameContext.dynamicIndex.getUnit(bidItem.item_details.lid) : equip;
        if (itemDynamic != null) {
            if (bidItem.item_details.type.equals("hero")) {
                HeroUtils.addHeroPreferA(bidItem.item_details.lid);
                HeroUtils.addLogHero(bidItem.item_details.lid, "auction");
            }
            if (bidItem.item_details.type.equals("equipment")) {
                HeroUtils.addEquipmentPreferA(bidItem.item_details.lid);
                HeroUtils.addLogItem(bidItem.item_details.lid, "auction");
            }
            if (bidItem.item_details.type.equals("unit")) {
                HeroUtils.addUnitPreferA(bidItem.item_details.lid);
            }
        }
        return itemDynamic;
    }

    /**
     * Pays the stored bid back through the positional deposit overloads, one argument slot per
     * currency. Gems and stella also add the amount to the profile's refunded counters. An
     * unrecognised currency refunds nothing.
     */
    private void refundBid(EncryptedInteger bidPrice, String currency) {
        if (currency.equals("gold")) {
            CurrencyUtils.deposit(bidPrice.get());
        } else if (currency.equals("gems")) {
            CurrencyUtils.deposit(0, bidPrice.get());
            GameContext.profile.refundedGems += bidPrice.get();
        } else if (currency.equals("ad_point")) {
            CurrencyUtils.deposit(0, 0, 0, bidPrice.get());
        } else if (currency.equals("ticket")) {
            CurrencyUtils.deposit(0, 0, bidPrice.get());
        } else if (currency.equals("pv_point")) {
            CurrencyUtils.deposit(0, 0, 0, 0, 0, bidPrice.get());
        } else if (currency.equals("ga_point")) {
            CurrencyUtils.deposit(0, 0, 0, 0, 0, 0, bidPrice.get(), 0);
        } else if (currency.equals("stella")) {
            CurrencyUtils.deposit(0, 0, 0, 0, 0, 0, 0, bidPrice.get());
            GameContext.profile.refundedStella += bidPrice.get();
        }
    }

    @Override
    public void create() {
        super.create();

        // Rows are added without row(), so each list lays its bids side by side on a single line.
        Table tableLost = GameContext.ui.createTable();
        Table tableWon = GameContext.ui.createTable();
        for (AuctionHouseInfoHttp.AuctionHouseBidItem bidItem : bidItems) {
            EncryptedInteger bidPrice = GameContext.profile.getCurrentBidPrice(bidItem.id);
            if (bidPrice.get() <= 0) continue;
            if (bidItem.current_bid > bidPrice.get()) { // Lost
                tableLost.add(createBidRow(bidItem));
            } else { // Won
                tableWon.add(createBidRow(bidItem));
            }
        }

        ScrollPane scrollPaneLost = GameContext.ui.createScrollPane(true, tableLost);
        // Only horizontal scrolling is left on, to match the single-line layout of the rows.
        scrollPaneLost.setScrollingDisabled(false, true);
        ScrollPane scrollPaneWon = GameContext.ui.createScrollPane(true, tableWon);
        scrollPaneWon.setScrollingDisabled(false, true);

        // One nine-patch drawable with 50-pixel borders is shared by both containers. Its texture
        // comes from the bag that requireResources fills.
        NinePatchDrawable bg = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 50, 50));

        Container containerLost = new Container(scrollPaneLost).fill();
        containerLost.setBackground(bg);
        containerLost.pad(15);

        Container containerWon = new Container(scrollPaneWon).fill();
        containerWon.setBackground(bg);
        containerWon.pad(15);

        Actor btnClaim = GameContext.ui.createTextButton("Claim");
        btnClaim.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                claimBids();
                // Saves right after settling, so the refunds, grants and bid removals are written
                // to the profile.
                GameContext.profileSaver.save();
            }
        });

        board.add(GameContext.ui.createLabel("Lost Bids")).row();
        board.add(containerLost).expand().fill().row();
        board.add(GameContext.ui.createLabel("Won Bids")).row();
        board.add(containerWon).expand().fill().row();
        board.add(btnClaim);

        // The static refresh flag on AuctionHouseScene is set as soon as this scene is built,
        // before any claim happens.
        AuctionHouseScene.shouldRefresh = true;
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false);
    }

    /**
     * On the first call, collects UI resources for each bid item that resolves in the dynamic
     * index, registers them as dynamicBag, and then finishes loading them. Later calls only finish
     * loading and report the ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            // Create resource bag for dynamic data.
            ResourceGroup rgroup = new ResourceGroup();
            for (AuctionHouseInfoHttp.AuctionHouseBidItem bidItem : bidItems) {
                if (bidItem.item_details.type.equals("hero")) {
                    DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(bidItem.item_details.lid);
                    if (hero != null) {
                        ResourceCollector.heroUi(rgroup, hero);
                    }
                }
                if (bidItem.item_details.type.equals("equipment")) {
                    DynamicIndex.Equipment equip = GameContext.dynamicIndex.getEquipment(bidItem.item_details.lid);
                    if (equip != null) {
                        ResourceCollector.equipmentUi(rgroup, equip);
                    }
                }
                if (bidItem.item_details.type.equals("unit")) {
                    DynamicIndex.Unit unit = GameContext.dynamicIndex.getUnit(bidItem.item_details.lid);
                    if (unit != null) {
                        ResourceCollector.unitUi(rgroup, unit);
                    }
                }
            }
            dynamicBag = GameContext.dynamicManager.add(rgroup);
        }
        dynamicBag.finishLoading();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the border texture used by the list backgrounds to this scene's own bag.
        ResourceGroup rgroup = new ResourceGroup();
        rgroup.add(GameContext.r.heroBorderFill);
        return GameContext.resourceManager.append(this.bag, rgroup);
    }
}
