/*
 * Runs the auction house screen: it loads its textures, lays out a bid list beside a bid panel,
 * and keeps the list in step with the server. getAuctionHouseInfo sends the ids of items this
 * profile has bid on. It then sorts the reply into outbid, winning and untouched groups and resets
 * a countdown whose zero fetches again. The scene is the list's selection listener and the panel's
 * task handler, so clicks come back here. Bids are checked against resources and a campaign lock,
 * then sent; after the server accepts, only the increase over the last bid is charged, recorded
 * and saved. Direct stella buys are limited to two fixed id lists.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp.AuctionHouseBidItem;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.AuctionBidTable;
import com.talvovex.slark.uinew.AuctionHouseBidIListItem;
import com.talvovex.slark.uinew.AuctionHouseBidPanel;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class AuctionHouseScene extends NavigatedScene implements AuctionHouseBidIListItem.ISelectItem, AuctionHouseBidPanel.IBidPanelTask{
	
	/**
	 * Second bag, taken from the dynamic manager in requireAdditional and handed to the bid table
	 * and bid panel; it is loaded by finishLoading before its ratio is reported.
	 */
	private ResourceBag auctionResources;

	private AuctionBidTable bidItemList;
	private AuctionHouseBidPanel bidPanel;

	/**
	 * Nine-patch drawables built by assignResources from the scene bag; create calls
	 * assignResources first because the table and panel need them when they are built.
	 */
	private Drawable basicFrameDrawable;
	private Drawable heroBorderDrawable;
	/**
	 * These six bid item drawables go to the table as normal, win and lose pairs, each with its
	 * checked variant.
	 */
	private Drawable bidItemWinDrawable;
	private Drawable bidItemWinCheckedDrawable;
	private Drawable bidItemLoseDrawable;
	private Drawable bidItemLoseCheckedDrawable;
	private Drawable bidItemNormalDrawable;
	private Drawable bidItemNormalCheckedDrawable;
	/**
	 * Last item picked in the list, or null; it is passed to SetData on each refresh and re-shown
	 * in the panel by refreshBidPanel.
	 */
	private AuctionHouseBidItem selectedItem;

	/**
	 * Visibility rule of the global daily quest button, reused as the bidding gate: while it
	 * reports locked, onBidBtnClick only shows a toast naming the campaign level to win.
	 */
	private DynamicIndex.HomeButtons.ButtonVisibility campaignLockPointer;

	/**
	 * Seconds the refresh countdown is reset to after every info reply, whether it succeeded or
	 * failed; public, static and not final, so other code can change it.
	 */
	public static int AUTO_REFRESH_INTERVAL_IN_SECONDS = 60;

	private CountdownLabel refreshTimerLabel;

	/**
	 * Read in focus: when true it is cleared and a fresh fetch follows; being static, it can be
	 * set while another scene is on top.
	 */
	public static boolean shouldRefresh = false;

	@Override
	public float requireAdditional(boolean firstTime) {

		// A new bag is added on every call; firstTime is not consulted.
		auctionResources = GameContext.dynamicManager.add();
		auctionResources.finishLoading();

		return auctionResources.getLoadRatio();
	}

	/**
	 * NinePatch takes left, right, top and bottom edge widths: frames keep 30 pixels on every
	 * side, hero borders 50, bid items 60 at the sides and 50 at top and bottom. The textures must
	 * already be in the bag from requireResources.
	 */
	private void assignResources() {
		basicFrameDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.basicFrame, TextureRegion.class), 30, 30, 30, 30));
		heroBorderDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50));
		bidItemNormalDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.bidItemNormal, TextureRegion.class), 60, 60, 50, 50));
		bidItemNormalCheckedDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.bidItemNormalChecked, TextureRegion.class), 60, 60, 50, 50));
		bidItemWinDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.bidItemWin, TextureRegion.class), 60, 60, 50, 50));
		bidItemWinCheckedDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.bidItemWinChecked, TextureRegion.class), 60, 60, 50, 50));
		bidItemLoseDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.bidItemLose, TextureRegion.class), 60, 60, 50, 50));
		bidItemLoseCheckedDrawable  = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.bidItemLoseChecked, TextureRegion.class), 60, 60, 50, 50));
	}

	@SuppressWarnings("rawtypes")
	@Override
	public ResourceBag requireResources() {
		// Collects every texture that assignResources, create and the bid panel buttons read; the
		// scene bag comes from this group. The inner braces only group the adds.
		ResourceGroup group = new ResourceGroup();
		{
			group.add(GameContext.r.basicFrame);
			group.add(GameContext.r.homeBackgrounds);
			group.add(new JResourcePointer[] {
					GameContext.r.bidItemNormal,
					GameContext.r.bidItemNormalChecked,
					GameContext.r.bidItemLose,
					GameContext.r.bidItemLoseChecked,
					GameContext.r.bidItemWin,
					GameContext.r.bidItemWinChecked,
			});
			group.add(new JResourcePointer[] {
					GameContext.r.bidButton,
					GameContext.r.bidButtonDown,
					GameContext.r.bidButtonDisabled,
			});
			group.add(new JResourcePointer[] {
					GameContext.r.bidUpButton,
					GameContext.r.bidDownButton,
					GameContext.r.bidHistoryButton,
					GameContext.r.bidUpButtonTouch,
					GameContext.r.bidDownButtonTouch,
					GameContext.r.bidHistoryButtonTouch,
			});
			group.add(new JResourcePointer[] {
					GameContext.r.heroBorder,
					GameContext.r.checkFrame,
			});
		}
		return GameContext.resourceManager.add(group);
	}

	/**
	 * Linear scan for an exact, case-sensitive match; a null lid finds none and returns false. It
	 * gates the equipment branch of a stella buy.
	 */
	public static boolean checkItemInTheBuyableList(String lid) {
		String[] buyableList = new String[] {
				"ewa068",
				"eaa068",
				"egeaa068",
				"egewa068",
				"eaa067",
				"eea067",
				"ewa067",
				"ewar070",
				"ew069",
				"ewa069",
				"ee069"
		};
		for (int i = 0, size = buyableList.length; i < size; i++) {
			if (buyableList[i].equals(lid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same scan over the hero id list; it gates the hero branch of a stella buy.
	 */
	public static boolean checkHeroInTheBuyableList(String lid) {
		String[] buyableList = new String[] {
				"h068",
				"h071",
				"h075",
				"h076"
		};
		for (int i = 0, size = buyableList.length; i < size; i++) {
			if (buyableList[i].equals(lid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Charges only the rise over the player's previous bid: last bid 300 and new price 450 give
	 * diff 150, and 150 is charged. The currency string picks which argument position of
	 * consumeOrShowCashShop carries the amount, with earlier positions zero. An unknown currency
	 * charges nothing and returns false, so submitBid then skips recording the bid.
	 */
	private boolean consumeBidCurrency(AuctionHouseBidItem item, Integer newPrice) {
		EncryptedInteger lastBid = GameContext.profile.getCurrentBidPrice(item.id);
		EncryptedInteger diff = new EncryptedInteger(newPrice - lastBid.get());

		if (item.currency.equals("gold")) {
			return CurrencyUtils.consumeOrShowCashShop(diff.get());
		} else if (item.currency.equals("gems")) {
			return CurrencyUtils.consumeOrShowCashShop(0, diff.get());
		} else if (item.currency.equals("ticket")) {
			return CurrencyUtils.consumeOrShowCashShop(0, 0, diff.get());
		} else if (item.currency.equals("ad_point")) {
			return CurrencyUtils.consumeOrShowCashShop(0, 0, 0, diff.get());
		} else if (item.currency.equals("pv_point")) {
			return CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, diff.get());
		} else if (item.currency.equals("ga_point")) {
			return CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, diff.get());
		} else if (item.currency.equals("stella")) {
			return CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, diff.get());
		} else {
			return false;
		}
	}

	@Override
	public void create() {
		// The lock pointer and the drawables are set before super.create and before any widget is
		// built from them.
		this.campaignLockPointer = GameContext.dynamicIndex.homeButtonsShowHideCondition.globalDailyQuestButton;
		selectedItem = null;

		// 1. Assign Resources
		assignResources();

		super.create();

		// Starts with empty text; every info reply resets it to AUTO_REFRESH_INTERVAL_IN_SECONDS,
		// and its zero listener fetches again, so the list refreshes on a repeating cycle.
		refreshTimerLabel = new CountdownLabel("");
		refreshTimerLabel.setZeroListener(new Runnable() {
			@Override
			public void run() {
				getAuctionHouseInfo();
			}
		});
		stage.addActor(refreshTimerLabel);

		// Uses the first entry of the homeBackgrounds array loaded in requireResources.
		Image bg = new Image(bag.get(GameContext.r.homeBackgrounds[0], TextureRegion.class));
		bg.setFillParent(true);
		stage.addActor(bg);

		Table contentTable = GameContext.ui.createTable();
		contentTable.pad(C.OVERSCAN_VPAD, C.OVERSCAN_HPAD, C.OVERSCAN_VPAD,  C.OVERSCAN_HPAD);
		contentTable.setFillParent(true);
		stage.addActor(contentTable);

		GameContext.ui.createTextButton("test").addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				ServerRequests.auctionHouseTestGenItems();
			}
		});

		// 2. Auction bid table
		bidItemList = new AuctionBidTable(auctionResources, heroBorderDrawable, navigator, new Runnable() {
			
			@Override
			public void run() {
				getAuctionHouseInfo();
			}
		});
		bidItemList.SetDrawable(bidItemNormalDrawable, bidItemNormalCheckedDrawable, bidItemWinDrawable, bidItemWinCheckedDrawable, bidItemLoseDrawable, bidItemLoseCheckedDrawable);
		// Routes list selections to selectItem.
		bidItemList.OnSelectItem = this;
		bidItemList.setBackground(basicFrameDrawable);
		bidItemList.pad(15.0f);
		
		// 3. Bid Panel
		bidPanel = new AuctionHouseBidPanel(auctionResources, bag, navigator);
		// Routes bid, buy, disabled-button and log clicks from the panel to the handlers below.
		bidPanel.BidPanelTasks = this;
		bidPanel.setBackground(basicFrameDrawable);
		bidPanel.pad(15);
		
		// The list takes all spare space; the panel is a fixed 400-wide column filling the height.
		contentTable.add(bidItemList).expand().fill().space(10);
		contentTable.add(bidPanel).expandY().width(400).fill();
		// Table.pad sets all four sides, so this replaces the overscan padding set above with 100
		// on top and 20 elsewhere.
		contentTable.pad(100, 20, 20, 20);

		afterCreate();
	}

	public void afterCreate() {
		// First fetch of auction data once the widgets exist.
		getAuctionHouseInfo();
	}
	
	@Override
	public void selectItem(AuctionHouseBidItem item) {
		this.selectedItem = item;
		bidPanel.Set(item);
	}

	/**
	 * Stores the new total bid, not the increase, under the item id string; the map's keys are the
	 * ids that getAuctionHouseInfo sends.
	 */
	private void recordBiddedItem(AuctionHouseBidItem item, Integer newPrice) {
		GameContext.profile.biddedItems.put(item.id.toString(), new EncryptedInteger(newPrice));
	}

	@Override
	public void focus() {
		super.focus();

		// show top UI
		GameContext.topUi.superBar.show(
				true,
				false,
				true,
				true,
				false,
				false,
				false,
				false,
				true,
				30.0f,
				false,
				false,
				false
		);

		// Re-shows the selected item in the panel each time the scene regains focus.
		refreshBidPanel();

		if (shouldRefresh) {
			shouldRefresh = false;
			getAuctionHouseInfo();
		}
	}

	/**
	 * The callback runs through GameContext.codeExecutor. Bid and log buttons are enabled only
	 * when the reply is HTTP 200, parses, and has errorcode 0; a connection failure, parse
	 * exception or nonzero errorcode disables both. In every case the refresh countdown is reset
	 * at the end.
	 */
	public void getAuctionHouseInfo() {
		ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						AuctionHouseInfoHttp http = ServerRequests.fromJson(AuctionHouseInfoHttp.class, response);
						if (http.errorcode == 0) {
							setBidButtonsDisabled(false);
							// The list is applied before any result scene is pushed for items
							// whose auctions finished.
							applyBidListData(http.list_current_bid, http.current_time);
							showLastBiddedItems(http.list_last_bidded);
						} else {
							UiUtils.showToast("error getting bid list");
							setBidButtonsDisabled(true);
						}
					} catch (Exception e) {
						UiUtils.showToast("error parsing result");
						Log2.error("error:", e);
						setBidButtonsDisabled(true);
					}
				} else {
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
					setBidButtonsDisabled(true);
				}
				refreshTimerLabel.setRemainSeconds(AUTO_REFRESH_INTERVAL_IN_SECONDS);
			}
		};

		// Joins the bidded ids with commas in keySet order: keys 12 and 40 give "12,40" once the
		// trailing comma is cut; an empty map sends an empty string.
		String bidItemIds = "";
		for (String s : GameContext.profile.biddedItems.keySet()) {
			bidItemIds += s + ",";
		}
		bidItemIds = (bidItemIds.length() > 0) ? (bidItemIds.substring(0, bidItemIds.length() - 1)) : bidItemIds;

		ServerRequests.auctionHouseGetInfo(bidItemIds, callback);
	}

	/**
	 * Sorts items by this player's stored bid: above zero but below current_bid is outbid (500
	 * against 600); above zero and not below it is winning (600 against 600); zero or less is
	 * normal. The groups are joined outbid, winning, normal, each keeping server order.
	 */
	private void applyBidListData(AuctionHouseBidItem[] list, String currentTimeInSqlDatetime) {
		ArrayList<AuctionHouseBidItem> outbid = new ArrayList<AuctionHouseBidItem>();
		ArrayList<AuctionHouseBidItem> success = new ArrayList<AuctionHouseBidItem>();
		ArrayList<AuctionHouseBidItem> normal = new ArrayList<AuctionHouseBidItem>();

		for (int i = 0, size = list.length; i < size; i++) {
			EncryptedInteger newPrice = GameContext.profile.getCurrentBidPrice(list[i].id);
			if (newPrice.get() > 0) {
				if (newPrice.get() < list[i].current_bid) {
					// current bid price > new price
					// -> outbid
					outbid.add(list[i]);
				} else {
					// = -> success
					success.add(list[i]);
				}
			} else {
				// else -> normal
				normal.add(list[i]);
			}
		}

		outbid.addAll(success);
		outbid.addAll(normal);

		// The joined list has exactly list.length items, so the array passed in is filled
		// completely.
		AuctionHouseBidItem[] sortedList = outbid.toArray(new AuctionHouseBidItem[list.length]);

		bidItemList.SetData(sortedList, selectedItem);

		// With no items the bid button is disabled and the timer label is left untouched.
		if (list.length == 0) {
			bidPanel.bidBtn.setDisabled(true);
			return;
		}

		// The first item's window is used for the whole list. Inside it, current 10:00:00 and end
		// 10:05:00 differ by 300000 ms, shown as 300 seconds to the end.
		long currentTime = DateUtils.getMillisFromSqlDateTime(currentTimeInSqlDatetime);
		long startTime = DateUtils.getMillisFromSqlDateTime(list[0].bid_start_time);
		long endTime = DateUtils.getMillisFromSqlDateTime(list[0].bid_end_time);
		if (currentTime >= startTime && currentTime <= endTime) {
			bidItemList.TimeLbl.setRemainSeconds((endTime - currentTime) / 1000);
			bidItemList.TimeLbl.setPrefixPostFix(GameContext.t.auction_end, "");
			bidPanel.bidBtn.setDisabled(false);
		} else {
			// Before the start the label counts down to the opening and refetches at zero; after
			// the end only the bid button is disabled.
			if (currentTime < startTime) {
				bidItemList.TimeLbl.setRemainSeconds((startTime - currentTime) / 1000);
				bidItemList.TimeLbl.setPrefixPostFix(GameContext.t.auction_start, "");
				bidItemList.TimeLbl.setZeroListener(refreshRunnable);
			}
			bidPanel.bidBtn.setDisabled(true);
		}
	}

	/**
	 * Held in a field so the same runnable instance is given to the timer label on each refresh.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			getAuctionHouseInfo();
		}
	};

	private void setBidButtonsDisabled(boolean disabled) {
		bidPanel.bidBtn.setDisabled(disabled);
		bidPanel.showBidLogsBtn.setDisabled(disabled);
	}

	/**
	 * Null or empty input pushes nothing.
	 */
	private void showLastBiddedItems(AuctionHouseBidItem[] lastBiddedItems) {
		if (lastBiddedItems != null && lastBiddedItems.length > 0 ) {
			GameContext.sceneManager.pushScene(new AuctionBidResultScene(lastBiddedItems));
		}
	}

	/**
	 * The button stays disabled while the request runs and is re-enabled when the callback
	 * finishes, unless it throws first. Currency is charged only after the server accepts the bid,
	 * and the bid is recorded, the save count raised by 100, the profile saved and sent only if
	 * that charge succeeds. The list is reloaded after any HTTP 200 reply, parse failures
	 * included, but not after a connection failure.
	 */
	private void submitBid(final AuctionHouseBidItem item, final Integer newPrice, final Button button) {
		ResponseCallback submitBidCallback = new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ErrorableHttp httpResult = ServerRequests.fromJson(ErrorableHttp.class, response);
						if (httpResult.errorcode == 0) {
							// Success bidding
							if (consumeBidCurrency(item, newPrice)) {
								recordBiddedItem(item, newPrice);
								GameContext.profile.increaseSaveCount(100);
								GameContext.profileSaver.save();
								ServerRequests.updateProfile();
							}
						} else {
							// Cannot bid
							UiUtils.showToast(GameContext.t.acution_bid_failed);
						}
					} catch (Exception e) {
						UiUtils.showToast("error parsing result");
						Log2.error("error: ", e);
					}
					reloadAuctionInfo();
				} else {
					UiUtils.showToast(GameContext.t.can_not_connect_to_server);
				}
				button.setDisabled(false);
			}
		};

		button.setDisabled(true);

		ServerRequests.auctionHouseBidItem(item.id.toString(), newPrice, submitBidCallback);
	}

	private void reloadAuctionInfo() {
		getAuctionHouseInfo();
	}

	/**
	 * Replaces this scene with a new HomeScene and reports the back press as handled.
	 */
	@Override
	public boolean back() {
		GameContext.sceneManager.gotoScene(new HomeScene());
		return true;
	}

	@Override
	public void onBidBtnClick(final AuctionHouseBidItem item, final Integer newPrice, final Button button) {
		// While the campaign lock holds, the toast names the map and level of
		// showAfterWinCampaignLevel and nothing is sent.
		if (this.campaignLockPointer.isLocked()) {
			String levelMapName = GameContext.dynamicIndex.levelToMapPointerMap.get(campaignLockPointer.showAfterWinCampaignLevel).name;
			String levelName = GameContext.dynamicIndex.getCampaignLevel(campaignLockPointer.showAfterWinCampaignLevel).name;
			UiUtils.showToast(GameContext.t.win_campaign_level_to_open(levelMapName, levelName));
			return;
		}

		// Only the difference to the player's last bid is charged
		EncryptedInteger lastBid = GameContext.profile.getCurrentBidPrice(item.id);
		// Only the increase is checked: stock 100, last bid 200 and new price 280 give diff 80,
		// which is affordable.
		EncryptedInteger diff = new EncryptedInteger(newPrice - lastBid.get());
		EncryptedInteger stock = GameContext.profile.getCurrentResourceByCurrency(item.currency);
		// Gold, gems, ticket and stella are checked by the uinew CurrencyUtils class; on false
		// nothing is sent here. Other currencies compare profile stock with diff directly and show
		// a toast when short.
		if (item.currency.equals("gold") ||
				item.currency.equals("gems") ||
				item.currency.equals("ticket") ||
				item.currency.equals("stella")) {
			if (com.talvovex.slark.uinew.CurrencyUtils.checkIfEnoughResource(item.currency, diff)) {
				submitBid(item, newPrice, button);
			}
		} else {
			if (stock.get() >= diff.get()) {
				submitBid(item, newPrice, button);
			} else {
				UiUtils.showToast("Not enough resources");
			}
		}
	}

	@Override
	public void onBidBtnDisabledClick(final AuctionHouseBidItem item, final Button button) {
		// Explains a disabled bid button only when an item is given, and only for the hero and
		// unit types; other types get no message.
		if (item != null && button.isDisabled()) {
			if (item.item_details.type.equals("hero")) {
				UiUtils.showToast("Already owned this hero.");
			}
			if (item.item_details.type.equals("unit")) {
				UiUtils.showToast("Already owned this unit.");
			}
		}
	}

	@Override
	public void onShowLogsBtnClick(final AuctionHouseBidItem item, final Button button) {
		// Opens the item's own scene on top of this one.
		GameContext.sceneManager.pushScene(new AuctionItemScene(item));
	}

	public void refreshBidPanel() {
		if (selectedItem != null) {
			bidPanel.Set(selectedItem);
		}
	}

	@Override
	public void onBuyBtnClick(final AuctionHouseBidItem item, final Integer newPrice, final Button button) {

		// The first runnable shows a connection toast; the second does the purchase, going through
		// ensureBanStatusThenDo with the button.
		GameFlowUtils.ensureBanStatusThenDo(GameContext.codeExecutor, button, new Runnable() {
			public void run() {
				UiUtils.showToast(GameContext.t.can_not_connect_to_server);
			}
		}, new Runnable() {
			public void run() {
				// Re-enables the button before either branch; items matching neither branch are
				// ignored.
				button.setDisabled(false);

				if (item.item_details.type.equals("equipment") && item.currency.equals("stella") && checkItemInTheBuyableList(item.item_details.lid)) {

					// A zero or negative price throws instead of charging.
					if (newPrice <= 0) {
						throw new RuntimeException("buyPrice <= 0 ");
					}

					// way to spend
					if (CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, newPrice)) {
						// way to buy
						DynamicIndex.Equipment equip = GameContext.dynamicIndex.getEquipment(item.item_details.lid);
						if (equip != null) {
							if (!checkItemInTheBuyableList(item.item_details.lid)) {
								System.exit(0);
							}

							HeroUtils.addEquipmentPreferA(item.item_details.lid);
							// The log tag joins the price to a fixed prefix: price 1500 gives
							// "auctionbuyshop1500".
							HeroUtils.addLogItem(item.item_details.lid, "auctionbuyshop" + newPrice);
							GameContext.sceneManager.pushScene(new RewardEffectScene(equip));
							// The notification runs on the background executor when the price is
							// at least 1000 or the id is one of three listed ones.
							if (newPrice >= 1000 ||
									item.item_details.lid.equals("ee069") || item.item_details.lid.equals("ew069") || item.item_details.lid.equals("ewa069")) {
								GameContext.backgroundExecutor.execute(new Runnable() {
									public void run() {
										ServerRequests.notifyhckiap(null, null, null, null, "stella", newPrice, item.item_details.lid, false, null, 0, null, 0, 0, 0);
									}
								});
							}
						}
					}

				} else if (item.item_details.type.equals("hero") && item.currency.equals("stella") && checkHeroInTheBuyableList(item.item_details.lid)) {

					if (newPrice <= 0) {
						throw new RuntimeException("buyPrice <= 0 ");
					}

					// way to spend
					if (CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, newPrice)) {
						// way to buy
						DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(item.item_details.lid);
						if (hero != null) {
							if (!checkHeroInTheBuyableList(item.item_details.lid)) {
								System.exit(0);
							}

							HeroUtils.addHeroPreferA(item.item_details.lid);
							HeroUtils.addLogHero(item.item_details.lid, "auctionbuyshop" + newPrice);
							GameContext.sceneManager.pushScene(new RewardEffectScene(hero));
							// Heroes notify at a price of 2000 or more, or for any of the four
							// listed ids.
							if (newPrice >= 2000 ||
									item.item_details.lid.equals("h076") || item.item_details.lid.equals("h075") || item.item_details.lid.equals("h071") || item.item_details.lid.equals("h068")) {
								GameContext.backgroundExecutor.execute(new Runnable() {
									public void run() {
										ServerRequests.notifyhckiap(null, null, null, null, "stella", newPrice, item.item_details.lid, false, null, 0, null, 0, 0, 0);
									}
								});
							}
						}
					}

				}
			}
		});

	}

	/**
	 * Same two stella buy branches as onBuyBtnClick, run directly without ensureBanStatusThenDo
	 * and without re-enabling the button.
	 */
	public void onBuyBtnClick_old(final AuctionHouseBidItem item, final Integer newPrice, final Button button) {
		if (item.item_details.type.equals("equipment") && item.currency.equals("stella") && checkItemInTheBuyableList(item.item_details.lid)) {

			if (newPrice <= 0) {
				throw new RuntimeException("buyPrice <= 0 ");
			}

			// way to spend
			if (CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, newPrice)) {
				// way to buy
				DynamicIndex.Equipment equip = GameContext.dynamicIndex.getEquipment(item.item_details.lid);
				if (equip != null) {
					if (!checkItemInTheBuyableList(item.item_details.lid)) {
						System.exit(0);
					}

					HeroUtils.addEquipmentPreferA(item.item_details.lid);
					HeroUtils.addLogItem(item.item_details.lid, "auctionbuyshop" + newPrice);
					GameContext.sceneManager.pushScene(new RewardEffectScene(equip));
					if (newPrice >= 1000 ||
							item.item_details.lid.equals("ee069") || item.item_details.lid.equals("ew069") || item.item_details.lid.equals("ewa069")) {
						GameContext.backgroundExecutor.execute(new Runnable() {
							public void run() {
								ServerRequests.notifyhckiap(null, null, null, null, "stella", newPrice, item.item_details.lid, false, null, 0, null, 0, 0, 0);
							}
						});
					}
				}
			}

		} else if (item.item_details.type.equals("hero") && item.currency.equals("stella") && checkHeroInTheBuyableList(item.item_details.lid)) {

			if (newPrice <= 0) {
				throw new RuntimeException("buyPrice <= 0 ");
			}

			// way to spend
			if (CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, 0, newPrice)) {
				// way to buy
				DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(item.item_details.lid);
				if (hero != null) {
					if (!checkHeroInTheBuyableList(item.item_details.lid)) {
						System.exit(0);
					}

					HeroUtils.addHeroPreferA(item.item_details.lid);
					HeroUtils.addLogHero(item.item_details.lid, "auctionbuyshop" + newPrice);
					GameContext.sceneManager.pushScene(new RewardEffectScene(hero));
					if (newPrice >= 2000 ||
							item.item_details.lid.equals("h076") || item.item_details.lid.equals("h075") || item.item_details.lid.equals("h071") || item.item_details.lid.equals("h068")) {
						GameContext.backgroundExecutor.execute(new Runnable() {
							public void run() {
								ServerRequests.notifyhckiap(null, null, null, null, "stella", newPrice, item.item_details.lid, false, null, 0, null, 0, 0, 0);
							}
						});
					}
				}
			}

		}
	}

}
