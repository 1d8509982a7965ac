/*
 * Builds the card game shop screen and carries out its purchases. requireAdditional loads the
 * reward images into resourceBag. create fetches local prices, fills the card face container and
 * lays out one ShopGroupView per shop group inside a scroll pane, each holding one ShopItemView
 * per item. A buy button passes its item id back to startPurchase, which pays by in-app purchase,
 * by gold or gems, or by a rewarded video. It then grants the reward to the profile, and
 * recordPurchase counts selected item ids.
 */
package com.talvovex.slark.features.cardgame.sceneswc;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper.PurchaseHandler;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.components.RewardPackTable;
import com.talvovex.slark.features.cardgame.components.RunnableWithArg;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.Shop;
import com.talvovex.slark.features.cardgame.data.Shop.ShopGroup;
import com.talvovex.slark.features.cardgame.data.Shop.ShopItem;
import com.talvovex.slark.features.cardgame.utils.CardGameProfileUtils;
import com.talvovex.slark.features.cardgame.utils.CardImageLoader;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils;
import com.talvovex.slark.features.cardgame.utils.CardViewUtils.DrawableContainer;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopScene extends HomeMenuScene {
	
	private final CardGameData cardGameData = GameContext.dynamicIndex.cardGameWc;
	private Shop shopData = cardGameData.Shop;
	private DrawableContainer cardFaces;
	/**
	 * Maps each item id to the price text shown on cash items; populateLocalPrices fills it before
	 * any item view reads it.
	 */
	private HashMap<String, String> localPrices = new HashMap<String, String>();
	/**
	 * Assigned only in requireAdditional on its first call; later calls reuse it to report loading
	 * progress.
	 */
	private ResourceBag resourceBag;
	
	/**
	 * Picks the payment path by which field is set, checked in the order Cash, Price, IsRewardAds,
	 * so an item with Cash goes through the store even if it also has a Price. An unknown id does
	 * nothing.
	 */
	private void startPurchase(final String shopItemLid) {
		final ShopItem shopItem = shopData.ShopItemsMap.get(shopItemLid);
		if (shopItem == null) return;
		
		if (shopItem.Cash != null) {
			PurchaseHandler handler = new PurchaseHandler(GameContext.codeExecutor) {
				@Override
				protected void run() {
					// success and orderId are filled in before the handler runs; only a successful
					// order fulfils the item and raises its purchase counter.
					if (success) {
						PurchaseFulfillment.purchaseCardgameWcIap(orderId, shopItemLid);
						recordPurchase(shopItemLid);
					} else {
						UiUtils.showToast("Purchase Failed");
					}
				}
			};
			
			// With DEV_FREE_BUYING the store is skipped: the handler is marked successful with a
			// fixed order id and queued on the executor directly, so fulfilment follows the same
			// path as a real purchase.
			if (C.DEV_FREE_BUYING) {
				handler.success = true;
				handler.orderId = "dev_order_id";
				handler.addToExecutor();
			} else {
				GameContext.runSpecific.purchase(shopItemLid, shopItem.Cash.get(), handler);
			}
		} else if (shopItem.Price != null) {
			// Gold and gem costs are taken together. If ConsumeResources returns false, nothing is
			// granted or recorded and no message is shown.
			boolean success = CardGameProfileUtils.ConsumeResources(
					GameContext.profile.cardGameWCUserdata,
					shopItem.Price.GetGold(),
					shopItem.Price.GetGem());
			if (success) {
				CardGameProfileUtils.addRewardToProfile(
						GameContext.dynamicIndex.cardGameWc,
						GameContext.profile.cardGameWCUserdata,
						shopItem.Reward
						);
				recordPurchase(shopItemLid);
			}
		} else if (shopItem.IsRewardAds) {
			CodeTask codeTask = new CodeTask(GameContext.codeExecutor) {
				@Override
				protected void run() {
					// Runs after the video; the reward is granted with the item's Multiply factor,
					// which the other two paths do not pass.
					CardGameProfileUtils.addRewardToProfile(
							GameContext.dynamicIndex.cardGameWc,
							GameContext.profile.cardGameWCUserdata,
							shopItem.Reward,
							shopItem.Multiply.get()
							);
					recordPurchase(shopItem.Lid);
				}
			};
			
			// Because of the short-circuit, showAdmobVideoAds is called only when a video is
			// ready; the toast covers both a video that is not ready and a failed show.
			if (!GameContext.runSpecific.isAdmobVideoReady()
					|| !GameContext.runSpecific.showAdmobVideoAds(codeTask)) {
				UiUtils.showToast(GameContext.t.video_not_ready);
			}
		}
	}
	
	/**
	 * Asks the platform for store prices of every shop item id, collected in group order.
	 */
	private void populateLocalPrices() {
		localPrices.clear();
		
		ArrayList<String> lids = new ArrayList<String>();
		HashMap<String, EncryptedFloat> themLids = new HashMap<String, EncryptedFloat>();
		for (ShopGroup sg : shopData.Groups) {
			for (ShopItem item : sg.ShopItems) {
				lids.add(item.Lid);
				themLids.put(item.Lid, item.Cash);
			}
		}
		
		String[] strLids = lids.toArray(new String[0]);
		ArrayList<String> strPrices = GameContext.runSpecific.queryLocalPrices(strLids);
		// A null answer leaves localPrices empty, so each item view falls back to its own dollar
		// text built from Cash.
		if (strPrices == null) return;
		
		// Prices are matched to ids by position, so the platform list must follow the order of
		// strLids. A blank price falls back to the item's Cash value: Cash 0.99 with no store
		// price gives "$ " followed by 0.99. Items without Cash keep whatever the platform
		// returned, including null.
		for (int i = 0; i < strPrices.size(); ++i) {
			String strPrice = strPrices.get(i);
			if ((strPrice == null || strPrice.trim().isEmpty()) && themLids.get(strLids[i]) != null) {
				strPrice = TextFormat.append("$ ", themLids.get(strLids[i]).get());
			}
			localPrices.put(strLids[i], strPrice);
		}
	}
	
	@Override
	public void create() {
		super.create();

		// Prices and card faces must exist before the group views are set up, because each
		// ShopItemView reads both in its setup.
		populateLocalPrices();
		
		prepareDrawables();
		
		Table shopTable = new Table();
		for (final ShopGroup shopGroup : shopData.Groups) {
			ShopGroupView shopGroupView = new ShopGroupView(shopGroup, new RunnableWithArg<String>() {
				@Override
				public void run(String shopItemLid) {
					startPurchase(shopItemLid);
				}
			});
			shopGroupView = shopGroupView.setup(bag, cardFaces, localPrices);
			// Groups are added without row breaks, so they sit side by side in one row that the
			// scroll pane can pan across.
			shopTable.add(shopGroupView).space(10)
				.expandY().fill();
		}
		
		ScrollPane scrollPane = new ScrollPane(shopTable);
		Content.add(scrollPane).expand().fill().pad(10).padBottom(0);
	}
	
	/**
	 * Only these four ids have a gachalog counter; any other id is granted but not counted.
	 */
	private void recordPurchase(String shopItemId) {
		if (shopItemId.equals("iap_cardgamewc_pack0")) {
			GameContext.profile.cardGameWCUserdata.gachalog_iap_pack0++;
		} else
		if (shopItemId.equals("iap_cardgamewc_pack0_x2")) {
			GameContext.profile.cardGameWCUserdata.gachalog_iap_pack0_x2++;
		} else
		if (shopItemId.equals("iap_cardgamewc_pack0_x5")) {
			GameContext.profile.cardGameWCUserdata.gachalog_iap_pack0_x5++;
		} else
		if (shopItemId.equals("cardgamewc_reward_ads_pack")) {
			GameContext.profile.cardGameWCUserdata.gachalog_reward_ads_pack++;
		}
	}
	
	@Override
	public boolean back() {
		GameContext.sceneManager.gotoScene(new MainMenuScene());
		return true;
	}
	
	@Override
	public void focus() {
		super.focus();

		// Marks the Shop tab and retitles the shared top bar each time the scene regains focus.
		setCurrentTab(MenuTab.Shop);
		GameContext.topUi.cardGameTopUi.setTitle("Shop");
	}
	
	/**
	 * Collects the card faces needed by every item reward into one container built on resourceBag,
	 * which only requireAdditional assigns. RewardPackTable later draws its cards from this
	 * container.
	 */
	public void prepareDrawables() {
		cardFaces = new DrawableContainer(
				cardGameData,
				resourceBag);
		
		for (ShopGroup group : shopData.Groups) {
			for (ShopItem item : group.ShopItems) {
				CardViewUtils.addCardFaceToDrawableContainer(cardFaces, item.Reward);
			}
		}
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The resource group is built and registered only on the first call; every call then
		// advances loading and returns the bag's load ratio.
		if (firstTime) {
			ResourceGroup group = new ResourceGroup();
			CardViewUtils.RequireGeneralDynamicResources(cardGameData, group, false, true);
			for (ShopGroup shopGroup : shopData.Groups) {
				for (ShopItem shopItem : shopGroup.ShopItems) {
					CardImageLoader.Reward(shopItem.Reward, group, cardGameData);
				}
			}
			resourceBag = GameContext.dynamicManager.add(group);
		}
		
		resourceBag.update();
		
		return resourceBag.getLoadRatio();
	}
	
	@Override
	public ResourceBag requireResources() {
		// Adds the video ad icon to the base resources so that ShopItemView can look it up for
		// rewarded-ad items.
		ResourceBag base = super.requireResources();
		
		ResourceGroup ads = new ResourceGroup();
		ads.add(GameContext.r.videoAdsPack);
		
		ResourceBag prog = GameContext.resourceManager.append(base, ads);
		return prog;
	}
	
	/**
	 * Lays out one shop group as a framed row of item views and forwards the same buy callback to
	 * each of them.
	 */
	public static class ShopGroupView extends Table {
		private ShopGroup group;
		private RunnableWithArg<String> callback;

		public ShopGroupView(ShopGroup group, RunnableWithArg<String> callback) {
			this.group = group;
			this.callback = callback;
		}
		
		public ShopGroupView setup(ResourceBag resourceBag, DrawableContainer cardFaces, HashMap<String, String> localPrices) {
			setBackground(GameContext.ui.cardGameWcUi.cardSlotDrawable);
			pad(10);

			for (int i = 0, n = group.ShopItems.size(); i < n; ++i) {
				ShopItem shopItem = group.ShopItems.get(i);
				ShopItemView shopItemView = new ShopItemView(shopItem);
				shopItemView = shopItemView.setBuyBtnClickCallback(callback);
				shopItemView = shopItemView.setResourceBag(resourceBag);
				shopItemView = shopItemView.setup(cardFaces, localPrices);
				
				// Each item gets a preferred width of 250, grows only vertically and fills its
				// cell.
				add(shopItemView).prefWidth(250).expand(0, 1).fill();
			}
			
			return this;
		}
	}
	
	/**
	 * Shows one shop item as a column of name, reward preview, description and buy button.
	 * setBuyBtnClickCallback and setResourceBag return this and are called before setup, because
	 * setup reads the resource bag and the button listener calls the stored callback.
	 */
	public static class ShopItemView extends Table {
		private ShopItem item;
		
		private Label nameLabel;
		private Label descLabel;
		private RewardPackTable rewardView;
		private Label priceLabel;
		private LabelWithIcon priceIcon;
		private Button buyButton;
		private RunnableWithArg<String> buyCallback;
		private HashMap<String, String> localPrices;
		private ResourceBag resourceBag;

		public ShopItemView(ShopItem item) {
			this.item = item;
		}
		
		public ShopItemView setBuyBtnClickCallback(RunnableWithArg<String> callback) {
			this.buyCallback = callback;
			return this;
		}
		
		public ShopItemView setResourceBag(ResourceBag resourceBag) {
			this.resourceBag = resourceBag;
			return this;
		}
		
		public ShopItemView setup(DrawableContainer cardFaces, HashMap<String, String> localPrices) {
			setBackground(GameContext.ui.cardGameWcUi.missionBoardDrawable);
			pad(20);

			nameLabel = GameContext.ui.cardGameWcUi.createLabel(item.Name);

			descLabel = GameContext.ui.cardGameWcUi.createLabel(item.Desc);
			descLabel.setWrap(true);
			descLabel.setAlignment(Align.center);
			descLabel.setFontScale(0.21000001f);
			
			rewardView = new RewardPackTable(item.Reward, cardFaces)
				.setup(
					GameContext.ui.cardGameWcUi,
					GameContext.dynamicIndex.cardGameWc,
					GameContext.profile.cardGameWCUserdata);
			
			buyButton = new Button(GameContext.ui.cardGameWcUi.greenButtonStyle);
			
			buyButton.pad(15);
			
			this.localPrices = localPrices;
			// The button content follows the payment kind, in the same Cash, Price, IsRewardAds
			// order as startPurchase. A cash item shows its local price when one was stored, and
			// otherwise "$" joined with the Cash value.
			if (item.Cash != null) {
				if (localPrices.containsKey(item.Lid))
					priceLabel = GameContext.ui.createLabelStroke(localPrices.get(item.Lid));
				else
					priceLabel = GameContext.ui.createLabelStroke(TextFormat.append("$", Float.toString(item.Cash.get())));
				priceLabel.setColor(Color.WHITE);
				buyButton.add(priceLabel);
			} else if (item.Price != null){
				// Gold takes precedence when both costs are set; the gem icon is used only when
				// the gold cost is zero.
				if (item.Price.GetGold() != 0) {
					priceIcon = GameContext.ui.cardGameWcUi.createGoldIconLabel(item.Price.GetGold());
				} else if (item.Price.GetGem() != 0) {
					priceIcon = GameContext.ui.cardGameWcUi.createGemIconLabel(item.Price.GetGem());
				}
				buyButton.add(priceIcon);
			} else if (item.IsRewardAds) {
				// Without a resource bag the rewarded-ad button stays empty.
				if (resourceBag != null) {
					Image priceImg = new Image(resourceBag.get(GameContext.r.videoAdsPack, TextureRegion.class));
					priceImg.setScaling(Scaling.fit);
					buyButton.add(priceImg);
				}
			}
			
			// if multiply > 1, add xn
			add(nameLabel).row();
			// The multiplier label sits over the reward view in a fill-parent container aligned
			// bottom-right, and that row is fixed at height 300; Multiply 3 shows "x3".
			if (item.Multiply.get() > 1) {
				Container<Actor> container = new Container<>();
				Label mulLabel = GameContext.ui.cardGameWcUi.createLabel(TextFormat.append("x", item.Multiply.get()));
				mulLabel.setFontScale(0.8f);
				container.setFillParent(true);
				container.setActor(mulLabel);
				container.bottom().right();
				rewardView.addActor(container);
				add(rewardView).height(300).expand().fill().row();
			} else {
				add(rewardView).expand().fill().row();
			}
			add(descLabel).spaceBottom(10).expandX().fillX().row();
			
			add(buyButton).expandX().fill().height(70);
			// Clicks pass only the item id upward, and startPurchase looks the item up again
			// through ShopItemsMap.
			buyButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					buyCallback.run(item.Lid);
				}
			});
			
			return this;
		}
	}
	
}
