/*
 * Shows a modal shop board in which heroes, units and equipment are bought with the points
 * currency chosen by shopType. The scene lifecycle drives it: requireResources adds the two
 * decoration textures to the base bag, and requireAdditional loads the item resources into
 * shopResources on its first call. create then builds a RandomShop from that bag, the shared
 * animator and a listener. The listener checks the item's hashes, charges the price, grants and
 * logs the item, and pushes a reward scene. update advances the animator each frame, and dispose
 * releases both it and shopResources.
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
import com.talvovex.slark.common.model.AdShopUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.RandomShop;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class AdShopScene extends BoardScene {
	protected Label titleLbl;
	protected Label descriptionLbl;
	
	private ResourceBag shopResources;
	
	/**
	 * Both flags are handed to RandomShop, and removeAfterBuy also decides whether a bought item's
	 * hash is dropped from the matching hashed list in userData.
	 */
	protected boolean excludeAfterBuy = true;
	protected boolean removeAfterBuy = true;

	/**
	 * The shop's animations run on this executor, so it must keep receiving update(delta) for as
	 * long as the scene lives.
	 */
	private final CodeExecutor animator = new CodeExecutor();

	protected DynamicIndex.AttackDefend.AdShop adShop = GameContext.dynamicIndex.attackDefend.shop;
	protected AdShopUserData userData = GameContext.profile.adShopUserData;
	
	/**
	 * Chooses which argument slot of consumeOrShowCashShop carries the price in the buy listener.
	 */
	protected RandomShop.ShopType shopType = RandomShop.ShopType.BuyWithAdPoint;

	protected boolean showCollection = true;

	public AdShopScene() {
		super(C.WIDTH * 0.85f, C.HEIGHT * 0.80f, true);
	}

	/**
	 * Picks the current list and hashed list that match the entry's type and passes them with the
	 * lid to AntiCheatUtils; an entry that is none of the three types is not checked.
	 */
	private void checkHashedItems(final CommonEntry e) {
		if (e instanceof Equipment) {
			AntiCheatUtils.checkHashedStringArrayList(
					userData.currentEquipments, userData.equipsHashed, e.lid);
		} else if (e instanceof Hero) {
			AntiCheatUtils.checkHashedStringArrayList(userData.currentHeroes,
					userData.heroesHashed, e.lid);
		} else if (e instanceof Unit) {
			AntiCheatUtils.checkHashedStringArrayList(userData.currentUnits,
					userData.unitsHashed, e.lid);
		}
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first equal hash and leaves the list unchanged when
	 * the hash is absent.
	 */
	public static void removeHashedAfterBuy(ArrayList<String> hashedCollection,
			String lid) {
		// Hash this item's ID
		String hash = AntiCheatUtils.hashString(lid);
		// Remove the hashed ID
		hashedCollection.remove(hash);
	}

	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	/**
	 * Runs BoardScene's focus directly, skipping this class's top bar and banner handling.
	 */
	public void baseFocus () {
		super.focus();
	}

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
		
		// The decoration texture is in bag only because requireResources added it.
		Image imgTitleDecoration = new Image(bag.get(GameContext.r.specialHeaderDecoration, TextureRegion.class));

		titleLbl = GameContext.ui.createLabel(GameContext.t.rooks_exchange);
		descriptionLbl = GameContext.ui.createLabel(GameContext.t.rooks_exchange_description, Align.center, true);
		
		RandomShop.RandomShopListener randomShopListener = new RandomShop.RandomShopListener() {
            @Override
            public boolean buy(final CommonEntry item, int price) {
            	// The switch has no default, so any other shopType leaves this false, and nothing
            	// is granted unless C.DEV_FREE_BUYING is set.
            	boolean boughtOrShowCashShop = false;
                boolean isEquipment = item instanceof Equipment;
                
                // Equipment price and detail hashes are checked before any currency is spent.
                if (isEquipment) {
                	Equipment ecpEquipment = (Equipment) item;
                	ecpEquipment.details().checkHashPrice();
                	ecpEquipment.checkHashDetails();
                }
            	
            	checkHashedItems(item);
            	
            	switch(shopType) {
            	case BuyWithAdPoint:
            		// The price goes into a later slot for each currency type, and every other
            		// slot stays zero; BuyWithGuildPoint with price 30, for example, calls (0, 0,
            		// 0, 0, 30).
            		boughtOrShowCashShop = CurrencyUtils.consumeOrShowCashShop(0, 0, 0, price);
                    break;
            	case BuyWithGuildPoint:
            		boughtOrShowCashShop = CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, price);
                    break;
            	case BuyWithPvPoint:
            		boughtOrShowCashShop = CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, price);
                    break;
            	case BuyWithGaPoint:
            		boughtOrShowCashShop = CurrencyUtils.consumeOrShowCashShop(0, 0, 0, 0, 0, 0, price);
                    break;
            	}
            	
                // A true result from the currency call counts as a completed charge, and
                // C.DEV_FREE_BUYING grants the item even when the charge fails.
                if (boughtOrShowCashShop || C.DEV_FREE_BUYING) {
                	if (isEquipment) {
                		Equipment equipment = (Equipment) item;
                		equipment.details().checkHashPrice();
                		HeroUtils.addEquipmentPreferA(item.lid);
                		HeroUtils.addLogItem(item.lid, "adshop");

						if (removeAfterBuy) {
							removeHashedAfterBuy(userData.equipsHashed, item.lid);
						}
                	} else if (item instanceof Hero) {
                		HeroUtils.addHeroPreferA(item.lid);
                		HeroUtils.addLogHero(item.lid, "adshop");

						if (removeAfterBuy) {
							removeHashedAfterBuy(userData.heroesHashed, item.lid);
						}
                	} else if (item instanceof Unit) {
                		HeroUtils.addUnitPreferA(item.lid);

						if (removeAfterBuy) {
							removeHashedAfterBuy(userData.unitsHashed, item.lid);
						}
                	}
                	// The reward scene is pushed after any successful charge, including for an
                	// entry type none of the branches handled.
                	GameContext.sceneManager.pushScene(new RewardEffectScene(item));
					if (C.DEV_FREE_BUYING) {
						UiUtils.showToast("dev free buying");
					}
                	// The return value tells RandomShop whether the purchase went through.
                	return true;
                }
                return false;
            }
		};
		
		// The shop reads the profile's current offer lists and last auto refresh time, uses
		// shopResources loaded in requireAdditional and runs on the shared animator.
		RandomShop shop = new RandomShop(2, adShop.amount, shopType, 
				false, excludeAfterBuy, removeAfterBuy, adShop.priceRatio.get(), adShop.heroes, adShop.units,
				adShop.equipments, adShop.autoRefreshInterval, adShop.refreshGemsPrices,
				userData.currentHeroes, userData.currentUnits, userData.currentEquipments,
				userData.lastAutoRefreshTime, shopResources, animator, randomShopListener, navigator, true, showCollection, false);
		shop.setAfterRefreshCallBack(new Runnable() {
			@Override
			public void run() {
				// Encrypt available items for cheat detection
				userData.generateEncryptedArray();
			}
		});
		shop.setRareEquipments(adShop.rare_equipments, adShop.amount_rare_equipments_to_show);
		// The nine-patch keeps 50 pixels on the left and right and 25 on the top and bottom
		// unstretched.
		shop.setBackgroundMainContainer(
				new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 25, 25))
				, false);
		shop.padMainCtn(10, 10, 10, 10);

		// A negative top pad lifts the decoration above the board's upper edge, and the next row's
		// -5 pad pulls the title up under it.
		board.add(imgTitleDecoration).padTop(-60).size(340, 80);
		board.row().padTop(-5);
		board.add(titleLbl);
		board.row().spaceTop(0);
		board.add(descriptionLbl).fill();
		board.row().spaceTop(5);
		board.add(shop).expand().fill();

	}

	@Override
	public void dispose() {
		super.dispose();
		shopResources.dispose();
		animator.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		GameContext.topUi.superBar.show(false,false,true,false,true);

		AdsManager.hideBanner();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The group is built and registered only once; each later call just advances loading and
		// reports progress from 0 to 1.
		if (firstTime) {
			ResourceGroup rg = new ResourceGroup();
			ResourceCollector.randomShop(rg, adShop.heroes, adShop.units, adShop.equipments, null, adShop.rare_equipments);

			shopResources = GameContext.dynamicManager.add(rg);
		}

		shopResources.update();
		return shopResources.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag base = super.requireResources();

		ResourceGroup rg = new ResourceGroup();
		rg.add(GameContext.r.specialHeaderDecoration);
		rg.add(GameContext.r.heroBorderFill);

		return GameContext.resourceManager.append(base, rg);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		animator.update(delta);
	}


}
