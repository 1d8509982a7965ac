/*
 * Sells a discount package in which the player picks a fixed number of heroes and pays real money.
 * requireAdditional loads UI art for every hero in the package into dynamicBag. create() then
 * builds a hero selector over those heroes, a row of slots that mirrors the selection, and a buy
 * button showing the price. Buying is allowed only when the selection is full. The purchase
 * handler grants the heroes and shows the rewards; when the reward scene closes, this scene either
 * keeps selling or closes itself.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.HeroSelectionTable;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class HeroPackageShopScene extends BoardScene {

	// =========================================================================
	// Fields
	// =========================================================================

	public DynamicIndex.DiscountItemSource.DiscountItem item;

	HeroSelectionTable heroSelector;
	/**
	 * Holds one slot per allowed hero, filled in create() in index order; refreshHeroSlots relies
	 * on it having maxHeroPerBuy entries.
	 */
	ArrayList<ItemSlot<DynamicIndex.Hero>> heroSlots = new ArrayList<ItemSlot<DynamicIndex.Hero>>();

	public ResourceBag dynamicBag;

	Drawable borderDrawable;

	// =========================================================================
	// Constructors
	// =========================================================================

	public HeroPackageShopScene(DynamicIndex.DiscountItemSource.DiscountItem item) {
		super(C.WIDTH * 0.87f, C.HEIGHT * 0.77f, true);
		this.item = item;
	}

	// =========================================================================
	// Methods
	// =========================================================================

	private void createBorderDrawable() {
		// The nine-patch has 50-pixel borders on every side, so the corners of the hero border
		// keep their size while the middle stretches.
		NinePatch p = new NinePatch(bag.get(GameContext.r.heroBorder,
				TextureRegion.class), 50, 50, 50, 50);
		borderDrawable = new NinePatchDrawable(p);
	}

	/**
	 * Copies the selection into the slots in order and clears the rest. For example, with 3 slots
	 * and 2 selected heroes, slots 0 and 1 show those heroes and slot 2 is set to null.
	 */
	private void refreshHeroSlots() {
		DynamicIndex.Hero[] heroes = heroSelector.getSelectedHeroes();
		for (int i = 0; i < item.maxHeroPerBuy.get(); i++) {
			if (i < heroes.length) {
				heroSlots.get(i).setData(heroes[i]);
			} else {
				heroSlots.get(i).setData(null);
			}
		}
	}

	@Override
	public void create() {
		super.create();

		Table innerStack = GameContext.ui.createTable();
		Image frame = new Image(bag.get(
				GameContext.r.shopHeroPackageFrame, TextureRegion.class));
		frame.setScaling(Scaling.none);

		Stack stack = new Stack();
		stack.add(frame);
		stack.add(innerStack);

		heroSelector = new HeroSelectionTable(item.heroes, 165,
				new EncryptedIntModelBenchmark(item.maxHeroPerBuy.get()),
				navigator);
		// Gives the selector a callback that re-syncs the slot row with its selection.
		heroSelector.setRunnable(new Runnable() {

			@Override
			public void run() {
				refreshHeroSlots();
			}
		});
		heroSelector.setBag(dynamicBag, bag);
		heroSelector.refresh(false);

		Table heroSlotContainer = GameContext.ui.createTable();
		for (int i = 0; i < item.maxHeroPerBuy.get(); i++) {
			ItemSlot<DynamicIndex.Hero> slot = new ItemSlot<DynamicIndex.Hero>(
					null, 0);
			slot.setDynamicBag(dynamicBag);
			slot.setCountLabelVisible(false);
			heroSlotContainer.add(slot).size(86).space(10);
			heroSlots.add(slot);
		}

		Button buyCashBtn = GameContext.ui
				.createTintableButton(bag.get(
						GameContext.r.ramadanBuyBtn, TextureRegion.class));
		ArrayList<String> prices = GameContext.runSpecific
				.queryLocalPrices(new String[] { item.lid });
		String price;
		// Uses the first store price for item.lid when the local query returns a list; otherwise
		// it converts the item's dollar amount with the current language.
		if (prices != null) {
			price = prices.get(0);
		} else {
			price = GameContext.runSpecific.language
					.convertFromDollar(item.cash.get());
		}
		buyCashBtn.add(GameContext.ui.createLabelStroke(price));
		buyCashBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {

				final LoadingScene loadingPopupScene = new LoadingScene(
						GameContext.t.connecting);

				JPurchaseHelper.PurchaseHandler handler = new JPurchaseHelper.PurchaseHandler(
						GameContext.codeExecutor) {

					@Override
					protected void run() {
						JScene openedScene = loadingPopupScene;
						if (openedScene != null) {
							openedScene.closeScene();
						}

						if (success) {
							// On success the item is hash-checked, the selected heroes are
							// fulfilled against the order id, and the returned entries are shown
							// in a reward scene.
							item.checkHash();
							ArrayList<DynamicIndex.CommonEntry> result = PurchaseFulfillment
									.heroesPackagesNew(
											heroSelector.getSelectedHeroes(),
											orderId, item);
							GameContext.sceneManager.getTopMostScene().focus();
							RewardEffectScene scene = new RewardEffectScene(
									result);

							// When the rewards close, the selector is rebuilt. If nothing is left
							// to buy, HeroDiscountScene is flagged to refresh and this scene
							// closes; otherwise the slots are re-synced.
							scene.setOnCloseRun(new Runnable() {
								@Override
								public void run() {
									heroSelector.refresh(false);
									if (heroSelector.hasAnyHeroToBuy()) {
										refreshHeroSlots();
									} else {
										HeroDiscountScene.shouldRefresh = true;
										closeScene();
									}
								}
							});
							GameContext.sceneManager.pushScene(scene);
						} else {
							GameFlowUtils.showMessageOnPurchaseFail(failReason);
						}
					}
				};

				// A purchase starts only when exactly maxHeroPerBuy heroes are selected; with
				// fewer, a toast asks the player to select heroes.
				if (heroSelector.getSelectedHeroes().length == item.maxHeroPerBuy
						.get()) {

					// With C.DEV_FREE_BUYING the handler is marked successful with order id
					// dev_buy and queued directly, skipping the store and the loading popup.
					if (C.DEV_FREE_BUYING) {
						handler.success = true;
						handler.orderId = "dev_buy";
						handler.addToExecutor();
					} else {
						// wait indicator
						GameContext.sceneManager.pushScene(loadingPopupScene);

						// The loading popup is pushed before the store call and is closed when the
						// handler runs.
						GameContext.runSpecific.purchase(item.lid,
								item.cash.get(), handler);
					}
				} else {
					UiUtils.showToast(GameContext.t.plz_select_hero_to_buy);
				}
			}
		});

		innerStack
				.add(GameContext.ui.createScrollPane(false, heroSelector))
				.colspan(2).expand().fill().row();

		innerStack.add(heroSlotContainer).expandX().width(200).height(115);
		innerStack.add(buyCashBtn).expandX().width(250).height(115);

		innerStack.padTop(20).padLeft(20).padRight(20).padBottom(15);

		board.add(stack).expand().fill();

		AnalyticsEvents.log_iapshop_shown();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// On the first call it collects UI resources for each hero id in the package into a new
		// dynamicBag, skipping ids that getHero cannot resolve. create() hands this bag to the
		// selector and the slots.
		if (firstTime) {
			ResourceGroup resources = new ResourceGroup();
			for (int i = 0, len = item.heroes.length; i < len; i++) {
				DynamicIndex.Hero hero = GameContext.dynamicIndex
						.getHero(item.heroes[i]);
				if (hero != null) {
					ResourceCollector.heroUi(resources, hero, true);
				}
			}
			dynamicBag = GameContext.dynamicManager.add(resources);
		}

		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Static art for the frame, the borders, the detail buttons and the buy button, appended
		// to the base scene's bag.
		ResourceGroup resources = new ResourceGroup();
		resources.add(GameContext.r.heroBorder);
		resources.add(GameContext.r.shopBorderHeroSmall);
		resources.add(GameContext.r.shopBtnViewDetailOn);
		resources.add(GameContext.r.shopBtnViewDetailOff);
		resources.add(GameContext.r.shopHeroPackageFrame);

		resources.add(GameContext.r.ramadanBuyBtn);
		return GameContext.resourceManager.append(super.requireResources(),
				resources);
	}
}
