/*
 * Builds and sells shop combos, which are bundles of heroes, units and equipment read from the
 * dynamic index. isAvailable decides whether a combo can be shown; checkToShowOffer uses it to
 * push a one-time offer scene after a campaign level. The require* methods gather the resources
 * that create later reads from its two ResourceBags, so they must be loaded before create is
 * called. create lays out the offer panel, and its buy button leads to purchaseCombo, which pays
 * with real cash or in-game currency and then grants the rewards.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.ItemDetailsScene;
import com.talvovex.slark.scenes.DynamicResourceScene;
import com.talvovex.slark.scenes.RewardEffectScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.ItemDetailPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;

import java.util.ArrayList;
import java.util.List;

public class ShopComboUtils {

	public static final float COMBO_WIDTH = C.WIDTH * 0.85f;

	public static final float COMBO_HEIGHT = C.HEIGHT * 0.65f;

	/**
	 * This combo gets the starter title image and every other combo gets the booster title;
	 * requireResources and create both branch on it, so both must keep the same rule.
	 */
	public static final String STARTER_PACK_LID = "sc001";

	/**
	 * Pushes at most one offer per call and returns true once it has, so later matching combos
	 * wait for a later call.
	 */
	public static boolean checkToShowOffer(String lastCampaignLevelLid) {
		for (DynamicIndex.Shop.ShopCombo combo : GameContext.dynamicIndex.shop.combos) {
			if (isAvailable(combo)) {
				if (combo.offerAtCampaignLevels != null) {
					for (int i = 0, len = combo.offerAtCampaignLevels.length; i < len; ++i) {
						// The "lid level" key records that this combo was offered after this
						// level, so each pair is offered only once across sessions of the stored
						// game state.
						String tmpShopComboOffer = TextFormat.appendTmp(combo.lid, " ", lastCampaignLevelLid);
						if (combo.offerAtCampaignLevels[i].equals(lastCampaignLevelLid)
								&& !GameContext.gameState.offeredShopCombos.contains(tmpShopComboOffer)) {
							GameContext.gameState.offeredShopCombos.add(tmpShopComboOffer);
							String say = "";
							if (combo.offerSays != null && combo.offerSays.length > 0)
								say = combo.offerSays[Math.min(i, combo.offerSays.length - 1)];

							GameContext.sceneManager.pushSceneWithDelay(
									new DynamicResourceScene(combo.lid, say), UiConstants.DEFAULT_PUSH_SCENE_DELAY_TIME);
							return true;
						}
					}
				}

			}
		}
		return false;
	}

	public static Actor create(ResourceBag bag, ResourceBag bagForButtons, String comboLid, Object... params) {
		return create(null, bag, bagForButtons, comboLid, params);
	}

	public static int getAvailableCombos() {
		int count = 0;
		for (DynamicIndex.Shop.ShopCombo combo : GameContext.dynamicIndex.shop.combos) {
			if (isAvailable(combo))
				count++;
		}
		return count;
	}

	/**
	 * A combo is unavailable if it is null, its see-condition fails, it was a buy-once combo
	 * already bought, or the player already owns any of its heroes or units; equipment ownership
	 * is not checked.
	 */
	public static boolean isAvailable(DynamicIndex.Shop.ShopCombo combo) {
		if (combo == null)
			return false;

		if (!GameDataUtils.checkCondition(combo.conditionToSee) ||
				(combo.onlyBuyOnce && GameContext.profile.boughtShopCombos.contains(combo.lid)))
			return false;

		for (int i = 0, len = combo.heroes.length; i < len; ++i) {
			if (HeroUtils.hasHero(combo.heroes[i]))
				return false;
		}
		for (int i = 0, len = combo.units.length; i < len; ++i) {
			if (HeroUtils.hasUnit(combo.units[i]))
				return false;
		}
		return true;
	}

	public static boolean isAvailable(String shopComboIndexId) {
		DynamicIndex.Shop.ShopCombo combo = GameContext.dynamicIndex.shop.getCombo(shopComboIndexId);
		return isAvailable(combo);
	}

	/**
	 * Collects the per-item UI resources (the bag passed as bagForButtons in create). The combo
	 * must exist in the index, because its arrays are read without a null check.
	 */
	public static ResourceGroup requireDynamicResources(String comboLid) {
		// Note that, only loading dynamic resources
		ResourceGroup rg = new ResourceGroup();
		DynamicIndex dynamicHub = GameContext.dynamicIndex;
		DynamicIndex.Shop.ShopCombo combo = dynamicHub.shop.getCombo(comboLid);

		// Both the base hero and its last-powered form are collected, because create shows a
		// button for each.
		for (int i = 0, len = combo.heroes.length; i < len; ++i) {
			DynamicIndex.Hero hero = dynamicHub.getHero(combo.heroes[i]);
			ResourceCollector.heroUi(rg, hero);
			// This is a hero in last power level
			DynamicIndex.Hero lastHeroPower = GameDataUtils.getLastPoweredHero(combo.heroes[i]);
			ResourceCollector.heroUi(rg, lastHeroPower);
		}
		for (int i = 0, len = combo.units.length; i < len; ++i) {
			DynamicIndex.Unit unit = dynamicHub.getUnit(combo.units[i]);
			ResourceCollector.unitUi(rg, unit);
		}
		for (int i = 0, len = combo.equipments.length; i < len; ++i) {
			DynamicIndex.Equipment equ = dynamicHub.getEquipment(combo.equipments[i]);
			ResourceCollector.equipmentUi(rg, equ);
		}
		return rg;
	}

	public static ResourceGroup requireDynamicResourcesAllAvailable() {
		ResourceGroup rg = new ResourceGroup();
		for (DynamicIndex.Shop.ShopCombo combo : GameContext.dynamicIndex.shop.combos) {
			if (isAvailable(combo)) {
				ResourceGroup temp = requireDynamicResources(combo.lid);
				rg.add(temp);
			}
		}
		return rg;
	}

	/**
	 * Collects the fixed panel art: speaker, board, upgrade arrow, title and the price images for
	 * the current payment mode. The price images are picked by comboIndex, so "sc002" uses slot 1.
	 */
	public static ResourceGroup requireResources(String comboLid) {
		int comboIndex = comboIndex(comboLid);

		ResourceGroup rg = new ResourceGroup();

		rg.add(
				GameContext.gameRoot.tutorialSpeaker,
				GameContext.gameRoot.shopComboBoard,
				GameContext.gameRoot.shopComboCanBeUpgraded);
		if (comboLid.equals(STARTER_PACK_LID))
			rg.add(GameContext.gameRoot.shopComboStarterTitle);
		else
			rg.add(GameContext.gameRoot.shopComboBoosterTitle);

		if (GameContext.runSpecific.buyShopComboByCash) {
			rg.add(GameContext.gameRoot.shopComboOldCashes[comboIndex],
					GameContext.gameRoot.shopComboBuyCashes[comboIndex],
					GameContext.gameRoot.shopComboBuyCashes_down[comboIndex]);
		} else {
			rg.add(GameContext.gameRoot.shopComboOldPrices[comboIndex],
					GameContext.gameRoot.shopComboBuyPrices[comboIndex],
					GameContext.gameRoot.shopComboBuyPrices_down[comboIndex]);
		}

		return rg;
	}

	public static ResourceGroup requireResourcesAllAvailable() {
		ResourceGroup rg = new ResourceGroup();
		for (DynamicIndex.Shop.ShopCombo combo : GameContext.dynamicIndex.shop.combos) {
			if (isAvailable(combo)) {
				ResourceGroup temp = requireResources(combo.lid);
				rg.add(temp);
			}
		}
		return rg;
	}

	/**
	 * params[0], if given, must be a String and becomes the title; without it the title reads
	 * "none". fn, when not null, receives the buy button for focus navigation.
	 */
	public static Actor create(FocusNavigator fn, ResourceBag bag, ResourceBag bagForButtons, String comboLid,
			Object... params) {
		DynamicIndex dynamicHub = GameContext.dynamicIndex;
		DynamicIndex.Shop.ShopCombo combo = dynamicHub.shop.getCombo(comboLid);

		int comboIndex = comboIndex(comboLid);

		JResourcePointer titleSp = (comboLid.equals(STARTER_PACK_LID) ? GameContext.gameRoot.shopComboStarterTitle
				: GameContext.gameRoot.shopComboBoosterTitle);
		JResourcePointer oldPriceSp = null, priceSp = null, price_down_sp = null;
		// The cash flag picks which price art set is used, and it has to match the set that
		// requireResources loaded.
		if (GameContext.runSpecific.buyShopComboByCash) {
			oldPriceSp = GameContext.gameRoot.shopComboOldCashes[comboIndex];
			priceSp = GameContext.gameRoot.shopComboBuyCashes[comboIndex];
			price_down_sp = GameContext.gameRoot.shopComboBuyCashes_down[comboIndex];
		} else {
			oldPriceSp = GameContext.gameRoot.shopComboOldPrices[comboIndex];
			priceSp = GameContext.gameRoot.shopComboBuyPrices[comboIndex];
			price_down_sp = GameContext.gameRoot.shopComboBuyPrices_down[comboIndex];
		}

		// ================= Create title

		String title = params != null && params.length > 0 ? (String) params[0] : "none";
		Actor titleLabel = GameContext.ui.createLabelLarge(title, 9, true);
		titleLabel.setColor(UiStyles.color2);

		// ================= Create image

		Image imageItems = new Image(bag.get(titleSp, TextureRegion.class));

		// ================= Create item buttons

		List<Actor> itemsList = new ArrayList<>();
		// Each hero adds three cells in order: its base button, an upgrade arrow and its
		// last-powered button. A two-hero combo therefore gives six cells before any units or
		// equipment.
		for (int i = 0, len = combo.heroes.length; i < len; ++i) {
			final DynamicIndex.Hero hero = dynamicHub.getHero(combo.heroes[i]);
			// This is a hero in last power level
			final DynamicIndex.Hero lastHeroPower = GameDataUtils.getLastPoweredHero(combo.heroes[i]);

			GlassButtonStack heroBtn = GameContext.ui.createFrameButton(bagForButtons, hero, null);
			heroBtn.getGlassButton().addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager.pushScene(
							ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero)
									.setupDataForHero(hero, null, null, false, false, 0));
				}
			});

			GlassButtonStack lastHeroPowerBtn = GameContext.ui.createFrameButton(bagForButtons, lastHeroPower, null);
			lastHeroPowerBtn.getGlassButton().addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager.pushScene(
							ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero)
									.setupDataForHero(lastHeroPower, null, null, false, false, 0));
				}
			});

			// ================= Create item buttons, continued

			Image arrowImage = new Image(bag.get(GameContext.gameRoot.shopComboCanBeUpgraded, TextureRegion.class));
			arrowImage.setScaling(Scaling.fit);

			itemsList.add(heroBtn);
			itemsList.add(arrowImage);
			itemsList.add(lastHeroPowerBtn);
		}

		for (int i = 0, len = combo.units.length; i < len; ++i) {
			final DynamicIndex.Unit unit = dynamicHub.getUnit(combo.units[i]);

			GlassButtonStack unitBtn = GameContext.ui.createFrameButton(bagForButtons, unit, null);
			unitBtn.getGlassButton().addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager.pushScene(
							ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Unit)
									.setupDataForUnit(null, unit, null, null, false, 0));
				}
			});
			itemsList.add(unitBtn);
		}

		for (int i = 0, len = combo.equipments.length; i < len; ++i) {
			final DynamicIndex.Equipment equ = dynamicHub.getEquipment(combo.equipments[i]);

			GlassButtonStack equBtn = GameContext.ui.createFrameButton(bagForButtons, equ, null);
			equBtn.getGlassButton().addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					GameContext.sceneManager.pushScene(
							ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Equip)
									.setupDataForEquipment(null, equ, 0));
				}
			});
			itemsList.add(equBtn);
		}

		// ================= Create price

		Image oldPriceImage = new Image(bag.get(oldPriceSp, TextureRegion.class));

		Button priceImage = new Button(new Button.ButtonStyle(
				new TextureRegionDrawable(bag.get(GameContext.gameRoot.ramadanBuyBtn, TextureRegion.class)),
				new TextureRegionDrawable(bag.get(GameContext.gameRoot.ramadanBuyBtnDown, TextureRegion.class)),
				null));
		// A store-reported local price for the combo's lid is shown when available; otherwise
		// combo.cash is converted from dollars for the current language.
		ArrayList<String> realPrices = GameContext.runSpecific.queryLocalPrices(new String[] { comboLid });
		if (realPrices != null && realPrices.size() > 0) {
			priceImage.add(GameContext.ui.createLabel(realPrices.get(0)));
		} else {
			priceImage.add(GameContext.ui.createLabelLarge(
					GameContext.runSpecific.language.convertFromDollar(combo.cash)));
		}

		// ================= Lay out item buttons and price

		int numberOfItems = itemsList.size();
		// Integer division, so an odd count rounds down, but never below one.
		int itemsPerRow = Math.max(1, numberOfItems / 2);

		// The panel stacks the title, the title image, and a row holding the item grid with the
		// buy button placed bottom-right.
		Table masterTable = GameContext.ui.createTable().top();

		Table subMasterRow2 = GameContext.ui.createTable();

		Table itemsTable = GameContext.ui.createTable();

		subMasterRow2.add(itemsTable).expand().fill().left();
		subMasterRow2.add(priceImage).expand().bottom().padBottom(15);

		masterTable.add(titleLabel).expandX().fill().pad(10, 70, 5, 30).height(70);
		masterTable.row();
		masterTable.add(imageItems).padBottom(10);
		masterTable.row();
		masterTable.add(subMasterRow2).expand().fill().padRight(65).padLeft(65).padBottom(20);

		// A new row starts at each index where (i + 1) % itemsPerRow is 1. For 6 items that gives
		// 3 per row, with rows starting at 0 and 3; for 5 items it gives 2, 2 and 1. When
		// itemsPerRow is 1 the remainder is always 0, so no row break happens and all items share
		// one row.
		for (int i = 0; i < numberOfItems; ++i) {
			if ((i + 1) % itemsPerRow == 1)
				itemsTable.row();

			itemsTable.add(i < itemsList.size() ? itemsList.get(i) : null)
					.size(96).pad(10);
		}

		masterTable.setBackground(
				new TextureRegionDrawable(bag.get(GameContext.gameRoot.shopComboBoard, TextureRegion.class)));

		Image speakerImage = new Image(bag.get(GameContext.gameRoot.tutorialSpeaker, TextureRegion.class));
		speakerImage.setScaling(Scaling.fit);
		speakerImage.setAlign(5);

		Table all = GameContext.ui.createTable();
		all.add(speakerImage).width(200);
		// The negative left pad pulls the board 30 pixels over the speaker image so the two
		// overlap.
		all.add(masterTable).padLeft(-30).expand().fill();

		priceImage.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// comboLid is captured by the listener, so each panel buys the combo it was built
				// for.
				buyCombo(comboLid);
			}
		});

		if (fn != null)
			fn.add(priceImage);

		return all;
	}

	static void buyCombo(String comboLid) {

		purchaseCombo(comboLid);

	}

	/**
	 * The result callback runs on GameContext.codeExecutor. It closes the loading scene, then
	 * either grants rewards and shows them or reports the failure reason.
	 */
	private static void purchaseCombo(final String comboLid) {
		final DynamicIndex.Shop.ShopCombo combo = GameContext.dynamicIndex.shop.getCombo(comboLid);

		final LoadingScene loading = new LoadingScene(GameContext.translations.connecting);

		// Recorded on every tap, before the purchase outcome is known.
		AnalyticsEvents.shopStarterPackage(comboLid);

		JPurchaseHelper.PurchaseResult purchase = new JPurchaseHelper.PurchaseResult(GameContext.codeExecutor) {

			@Override
			protected void run() {
				if (loading != null)
					loading.closeScene();
				if (success) {
					ArrayList<DynamicIndex.CommonEntry> rewards = PurchaseFulfillment.shopCombo(combo, orderId);

					// The top scene is focused before the reward scene is pushed over it.
					GameContext.sceneManager.getTopMostScene().focus();
					GameContext.sceneManager.pushScene(new RewardEffectScene(rewards));
				} else {
					GameFlowUtils.showMessageOnPurchaseFail(failReason);
				}
			}
		};

		// ==================== Proceed purchase

		if (GameContext.runSpecific.buyShopComboByCash) {

			// In dev free-buying mode the result is marked successful and queued straight away,
			// skipping the store and the loading scene.
			if (C.DEV_FREE_BUYING) {
				purchase.success = true;
				purchase.addToExecutor();
			} else {
				// The loading scene goes up first so it is on screen while the platform purchase
				// runs; the callback closes it.
				GameContext.sceneManager.pushScene(loading);
				GameContext.runSpecific.purchase(comboLid, combo.cash, purchase);
			}

		} else {
			// With in-game currency, success is queued only when the price could be taken.
			// Otherwise this method does nothing further, since the callback is never queued.
			if (CurrencyUtils.consumeOrShowCashShop(combo.price)) {
				purchase.success = true;
				purchase.addToExecutor();
			}
		}
	}

	/**
	 * Maps a lid such as "sc003" to index 2 by removing "sc" and subtracting one. An unparsable
	 * lid is logged and falls back to 0. The result is clamped to the shopComboBuyCashes length,
	 * so "sc099" with five entries gives 4, and "sc000" gives 0 instead of -1.
	 */
	private static int comboIndex(String comboLid) {
		int comboIndex = 0;
		String numStr = comboLid.replace("sc", "");
		try {
			comboIndex = Integer.parseInt(numStr) - 1;
		} catch (NumberFormatException e) {
			Log2.error("error parse shop combo lid to index", e);
		}
		comboIndex = MathUtils.clamp(comboIndex, 0, GameContext.gameRoot.shopComboBuyCashes.length - 1);
		return comboIndex;
	}
}
