/*
 * Shows one auction item and its bid history in a board-sized scene. requireAdditional looks up
 * the item's index entry by its type and loads that entry's UI resources into dynamicBag.
 * createItemRow later hands dynamicBag to the item slot, so it relies on requireAdditional having
 * assigned it first. create lays out the item row above an initially empty log panel, then sends
 * the bid-log request. The response callback parses the logs and, through showBidLogs, replaces
 * the panel's content with a scroll pane of rows.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.AuctionHouseBidLogsHttp;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class AuctionItemScene extends BoardScene {

    /**
     * Item-specific resources, assigned only on the first requireAdditional call and read by
     * createItemRow.
     */
    private ResourceBag dynamicBag;

    /**
     * Built in create; showBidLogs replaces its children each time logs arrive.
     */
    private Table logTable;

    private AuctionHouseInfoHttp.AuctionHouseBidItem bidItem;

    public AuctionItemScene(AuctionHouseInfoHttp.AuctionHouseBidItem bidItem) {
        // The board takes 80% of the screen width and 75% of its height.
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.75f, true);
        this.bidItem = bidItem;
    }

    /**
     * Builds one row: the bidder name, then the bid time taking all spare width, then the price
     * with the icon of bidItem's currency, not a per-log currency.
     */
    private Table createBidLogRow(AuctionHouseBidLogsHttp.AuctionHouseBidLog log) {
        Table myTable = GameContext.ui.createTable();
        Label bidder = GameContext.ui.createLabel(log.user_name);
        LabelWithIcon price = new LabelWithIcon(
                TextFormat.niceInteger(log.bid_price),
                GameContext.ui.getLabelStyleNormal(), new Image(com.talvovex.slark.uinew.CurrencyUtils.getCurrencyDrawable(bidItem.currency), Scaling.fit));

        myTable.add(bidder).space(10);
        myTable.add(log.bid_time).expandX();
        myTable.add(price);
        return myTable;
    }

    private Table createItemRow() {
    	Table myTable = GameContext.ui.createTable();
    	
    	// If the type is none of "hero", "equipment" or "unit", itemData stays null, so the slot
    	// gets null and the name label is empty.
    	DynamicIndex.CommonEntry itemData = null;
    	if (bidItem.item_details.type.equals("hero")) {
    		itemData = GameContext.dynamicIndex.getHero(bidItem.item_details.lid);
    	}
    	if (bidItem.item_details.type.equals("equipment")) {
    		itemData = GameContext.dynamicIndex.getEquipment(bidItem.item_details.lid);
    	}
    	if (bidItem.item_details.type.equals("unit")) {
    		itemData = GameContext.dynamicIndex.getUnit(bidItem.item_details.lid);
    	}
    	
    	ItemSlot itemSlot = new ItemSlot<DynamicIndex.CommonEntry>(itemData, 0);
    	itemSlot.setDynamicBag(dynamicBag);
    	Label itemName = GameContext.ui.createLabel(itemData != null ? itemData.name : "");
    	
    	myTable.add(itemSlot).size(76).space(10);
        myTable.add(itemName);
        myTable.left();
    	return myTable;
    }
    
    /**
     * A null array leaves the panel as it was; an empty array yields an empty scroll pane.
     * Clearing first means a repeated call replaces the rows rather than stacking a second pane.
     */
    private void showBidLogs(AuctionHouseBidLogsHttp.AuctionHouseBidLog[] logs) {
        if (logs != null) {
            Table mainTable = GameContext.ui.createTable().top();
            for (int i = 0; i < logs.length; i++) {
                mainTable.add(createBidLogRow(logs[i])).expandX().fillX().row();
            }
            logTable.clearChildren();
            logTable.add(GameContext.ui.createScrollPane(true, mainTable))
                    .expand().fill();
        }
    }

    private void loadBidLogs(AuctionHouseInfoHttp.AuctionHouseBidItem bidItem) {
        // Each failure shows its own toast: a failed request or non-200 code gives the connection
        // message, a nonzero errorcode gives the server-error text, and a parse exception is also
        // logged.
        ResponseCallback dr = new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        // Parse bid logs
                        AuctionHouseBidLogsHttp resp = ServerRequests.fromJson(AuctionHouseBidLogsHttp.class, response);
                        if (resp.errorcode == 0) {
                            showBidLogs(resp.logs);
                        } else {
                            // TODO: i18n
                            UiUtils.showToast("Error getting logs from server.");
                        }
                    } catch (Exception e) {
                        // TODO: i18n
                        UiUtils.showToast("Error processing result.");
                        Log2.error("error", e);
                    }
                } else {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }
            }
        };

        // The item id is sent as a string.
        ServerRequests.auctionHouseGetBidLog(bidItem.id.toString(), dr);
    }

    @Override
    public void create() {
        super.create();

        Table itemInfo = createItemRow();
        
        // The background is a nine-patch with 50-pixel borders on every side, cut from
        // heroBorderFill, which requireResources adds to bag.
        logTable = GameContext.ui.createTable();
        logTable.setBackground(new NinePatchDrawable(
                new NinePatch(bag.get(
                    GameContext.r.heroBorderFill, TextureRegion.class), 50,
                    50, 50, 50)));
        logTable.pad(15);

        // The item row takes only its natural height, and the log panel expands to fill the rest
        // of the board.
        board.add(itemInfo).expandX().fill().row();
        board.add(logTable).expand().fill();

        // Sent after logTable exists, so the callback always has a panel to fill.
        loadBidLogs(bidItem);
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Resources are collected only on the first call, and only when the index has an entry
        // for the lid.
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();
            
            if (bidItem.item_details.type.equals("hero")) {
                DynamicIndex.Hero heroEntry = GameContext.dynamicIndex.getHero(bidItem.item_details.lid);
                if (heroEntry != null) ResourceCollector.heroUi(rg, heroEntry);
            }
            if (bidItem.item_details.type.equals("equipment")) {
            	DynamicIndex.Equipment equipEntry = GameContext.dynamicIndex.getEquipment(bidItem.item_details.lid);
            	if (equipEntry != null) ResourceCollector.equipmentUi(rg, equipEntry);
            }
            if (bidItem.item_details.type.equals("unit")) {
            	DynamicIndex.Unit unitEntry = GameContext.dynamicIndex.getUnit(bidItem.item_details.lid);
            	if (unitEntry != null) ResourceCollector.unitUi(rg, unitEntry);
            }
            dynamicBag = GameContext.dynamicManager.add(rg);
        }

        // Runs on every call, so the ratio returned here comes after finishLoading has run, unlike
        // AutoGiftScene, which only calls update.
        dynamicBag.finishLoading();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Only heroBorderFill is added here; the item's own resources come from requireAdditional.
        ResourceGroup rg = new ResourceGroup();
        rg.add(GameContext.r.heroBorderFill);
        return GameContext.resourceManager.append(bag, rg);
    }
}
