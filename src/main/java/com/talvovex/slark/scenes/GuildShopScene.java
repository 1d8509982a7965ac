/*
 * Shows the guild shop as a board that holds a RandomShop stocked from the guild shop config and
 * the player's saved guild shop data. requireAdditional registers icons for every item the config
 * lists, and create then hands those icons, the per-frame updater and a purchase listener to the
 * shop. The listener checks the stored hashes for the entry, charges the price, grants the entry
 * by its type and shows a reward effect. After each shop refresh the profile regenerates its
 * encrypted data.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.GuildShopUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.RandomShop;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;

public class GuildShopScene extends BoardScene {

	/**
	 * Handed to the RandomShop and advanced by update() every frame, so work the shop posts to it
	 * runs in step with the scene.
	 */
	private final CodeExecutor updater = new CodeExecutor();

	/**
	 * Set on the first requireAdditional call; create passes it to the shop, so requireAdditional
	 * must run before create.
	 */
	private ResourceBag iconResources;

	/**
	 * Passed to the shop and read by the listener; while true, a bought equipment, hero or unit id
	 * is also removed from its hashed list.
	 */
	private boolean removeHashedOnBuy = true;

	private final DynamicIndex.GuildConfig.GuildShop guildShopEntry;
	private final GuildShopUserData guildShopUserData;

	public GuildShopScene() {
		super(C.WIDTH * 0.75f, C.HEIGHT * 0.8f, true);
		guildShopEntry = GameContext.dynamicIndex.guild.shop;
		guildShopUserData = GameContext.profile.guildShopUserData;
	}

	/**
	 * Picks the current/hashed list pair by entry type and checks the lid against it; cosmetics
	 * match no branch and are not checked.
	 */
	private void checkHashedEntry(DynamicIndex.CommonEntry entry) {
		if (entry instanceof DynamicIndex.Equipment) {
			AntiCheatUtils.checkHashedStringArrayList(guildShopUserData.currentEquipments, guildShopUserData.equipsHashed, entry.lid);
		} else if (entry instanceof DynamicIndex.Hero) {
			AntiCheatUtils.checkHashedStringArrayList(guildShopUserData.currentHeroes, guildShopUserData.heroesHashed, entry.lid);
		} else if (entry instanceof DynamicIndex.Unit) {
			AntiCheatUtils.checkHashedStringArrayList(guildShopUserData.currentUnits, guildShopUserData.unitsHashed, entry.lid);
		}
	}

	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// Create resources
		TextureRegion headerBgTR = bag.get(
				GameContext.r.specialHeaderDecoration, TextureRegion.class);

		// Create UI
		Image title = new Image(headerBgTR);
		Label titleLabel = GameContext.ui
				.createLabel(GameContext.t.guild_shop);

		Label desLabel = GameContext.ui.createLabel(
				GameContext.t.guild_shop_description, Align.center,
				true);

		RandomShop.RandomShopListener listener = new RandomShop.RandomShopListener() {
			@Override
			public boolean buy(DynamicIndex.CommonEntry entry, int price) {

				checkHashedEntry(entry);

				// With the dev free-buying flag nothing is charged. Otherwise the price goes in as
				// the fifth amount, with the other four at zero. A failed charge grants nothing
				// and returns false to the shop.
				if (C.DEV_FREE_BUYING
						|| CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0,
								price)) {

					if (entry instanceof DynamicIndex.Equipment) {
						HeroUtils.addEquipmentPreferA(entry.lid);
						HeroUtils.addLogItem(entry.lid, "guildshop");
						if (removeHashedOnBuy) {
							AdShopScene.removeHashedAfterBuy(
									guildShopUserData.equipsHashed, entry.lid);
						}
					} else if (entry instanceof DynamicIndex.Hero) {
						HeroUtils.addHeroPreferA(entry.lid);
						HeroUtils.addLogHero(entry.lid,
								"guildshop");
						if (removeHashedOnBuy) {
							AdShopScene.removeHashedAfterBuy(
									guildShopUserData.heroesHashed, entry.lid);
						}
					} else if (entry instanceof DynamicIndex.Unit) {
						HeroUtils.addUnitPreferA(entry.lid);
						if (removeHashedOnBuy) {
							AdShopScene.removeHashedAfterBuy(
									guildShopUserData.unitsHashed, entry.lid);
						}
					} else if (entry instanceof DynamicIndex.Cosmetic) {
						// A cosmetic's use count comes from the guild config entry keyed by the
						// same lid.
						DynamicIndex.GuildConfig.GuildCosmetic c = guildShopEntry.cosmeticsMap
								.get(entry.lid);
						HeroUtils.addCosmetic(entry.lid, c.use_count.get());
					}

					GameContext.sceneManager
							.pushScene(new RewardEffectScene(entry));
					return true;
				}
				return false;
			}
		};

		// Gets the config's pools, refresh interval and refresh prices together with the player's
		// current stock lists and last auto-refresh time, so the shop's state is kept in
		// guildShopUserData.
		final RandomShop rs = new RandomShop(2, guildShopEntry.amount,
				RandomShop.ShopType.BuyWithGuildPoint,
				false, true, removeHashedOnBuy, guildShopEntry.priceRatio.get(),
				guildShopEntry.heroes, guildShopEntry.units,
				guildShopEntry.equipments,
				guildShopEntry.autoRefreshInterval,
				guildShopEntry.refreshGemsPrices,
				guildShopUserData.currentHeroes, guildShopUserData.currentUnits,
				guildShopUserData.currentEquipments,
				guildShopUserData.lastAutoRefreshTime, iconResources,
				updater, listener, navigator, true, true, false)
				.setCosmeticsMap(guildShopEntry.cosmeticsMap,
						guildShopUserData.currentCosmetics);

		// Reads the profile's guild shop data directly, which is the same object the constructor
		// cached.
		rs.setAfterRefreshCallBack(new Runnable() {
			public void run() {
				GameContext.profile.guildShopUserData.generateEncryptedArray();
			}
		});

		rs.setRareEquipments(guildShopEntry.rare_equipments,
				guildShopEntry.amount_rare_equipments_to_show,
				guildShopEntry.showRareEquipsIfOwned);
		

		// Stretch margins: 50 left, 50 right, 25 top, 25 bottom.
		rs.setBackgroundMainContainer(new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50,
				50, 25, 25)), false);
		rs.padMainCtn(10f, 10f, 10f, 10f);
		

		// The negative top pad lifts the header decoration above the board's edge.
		board.add(title).padTop(-60).size(340f, 80f);
		board.row().padTop(-5f);
		board.add(titleLabel);
		board.row().spaceTop(0);
		board.add(desLabel).fill();
		board.row().spaceTop(5);
		board.add(rs).expand().fill();
	}

	@Override
	public void dispose() {
		super.dispose();
		iconResources.dispose();
		updater.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false, false, true, false, false, true,
				0f);
		AdsManager.hideBanner();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// Only the first call builds the group, with heroes, units, equipments, cosmetic ids (the
		// map's keys) and rare equipments. Later calls only advance loading and report the ratio.
		if (firstTime) {
			ResourceGroup icons = new ResourceGroup();
			ResourceCollector.randomShop(icons, guildShopEntry.heroes,
					guildShopEntry.units, guildShopEntry.equipments,
					guildShopEntry.cosmeticsMap.keySet().toArray(
							new String[guildShopEntry.cosmeticsMap.size()]),
					guildShopEntry.rare_equipments);
			iconResources = GameContext.dynamicManager.add(icons);
		}
		iconResources.update();
		return iconResources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		// Adds the header decoration and the border fill that create reads from bag.
		ResourceBag r = super.requireResources();

		ResourceGroup g = new ResourceGroup();
		g.add(GameContext.r.specialHeaderDecoration);
		g.add(GameContext.r.heroBorderFill);

		return GameContext.resourceManager.append(r, g);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		updater.update(delta);
	}

}
