/*
 * Pushes Christmas discount scenes for items of the dynamic index, either all or one chosen at
 * random, and separately decides whether any general discount item is showable for this player.
 * Items that use the hero shop open a hero shop scene flagged as a Christmas discount; the rest
 * open a special offer scene; both get the shared expiry date.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.HeroShopScene2;
import com.talvovex.slark.scenes.SpecialOfferScene2;

import java.util.ArrayList;
import java.util.Random;

public class XmasDiscounts {

	/**
	 * Seeded from the current time, so picks differ between runs.
	 */
	private static Random random = new Random(TimeUtils.millis());

	public static void OpenAllXmasDiscount() {
		int numItem = GameContext.dynamicIndex.xmasDiscount.itemList.size();
		for (int i = 0; i < numItem; i++) {
			openXmasDiscountItem(i);
		}
	}

	public static void OpenXmasDiscount() {
		ArrayList<DynamicIndex.BuyerDiscount.BuyerDiscountItem> items = GameContext.dynamicIndex.xmasDiscount.itemList;
		// An empty item list makes nextInt throw IllegalArgumentException.
		int index = random.nextInt(items.size());
		openXmasDiscountItem(index);
	}

	private static void openXmasDiscountItem(int index) {
		DynamicIndex.BuyerDiscount.BuyerDiscountItem item = GameContext.dynamicIndex.xmasDiscount.itemList.get(index);
		if (item.useBossPartyHeroesShop) {
            GameContext.sceneManager.pushScene(new HeroShopScene2(item.bossPartyHeroesShop).SetXmasDiscount(true)
            		.setExpiredDate(GameContext.dynamicIndex.xmasDiscount.expiredDate));
		} else {
			GameContext.sceneManager.pushScene(new SpecialOfferScene2(item)
					.setExpiredDate(GameContext.dynamicIndex.xmasDiscount.expiredDate));
		}
	}

	
	public static boolean checkShowDiscount() {
		DynamicIndex.DiscountItemSource discount = GameContext.dynamicIndex.discount;
		DynamicIndex.DiscountItemSource.DiscountItem[] discounts = discount.list;
		int numItemCanShow = 0;
		// Goes on only for a non-null, non-empty list; otherwise the result is false.
		if (discounts != null && (discounts == null || discounts.length != 0)) {
			if (discounts != null) {
				String countryCode = GameContext.runSpecific.getCountryCode();
				for (DynamicIndex.DiscountItemSource.DiscountItem discountItem : discount.list) {
					// An empty country list means the item is shown in every country.
					if (discountItem.countriesForShown.contains(countryCode) || discountItem.countriesForShown.size() == 0) {
						boolean heroesPackage = discountItem.link.contains("heroes_package");
						boolean newHero = discountItem.link.contains("new_hero");
						boolean discountPack = discountItem.link.contains("discount_pack");
						boolean specialEventHeroPack = discountItem.link.contains("special_event_hero_pack");
						boolean specialOffer = discountItem.link.contains("special_offer");
						boolean canShow = false;
						// Markers are found by substring and checked in this order, so a link
						// holding both "special_offer" and "new_hero" is treated as a hero pack.
						if (heroesPackage) {
							if (GameContext.profile.boughtHeroesInHeroesPackage.size() == 0) {
								canShow = true;
							}
						} else if (newHero || specialEventHeroPack || discountPack) {
							
							if (!HeroUtils.hasAnyHeroes(discountItem.heroes)
									&& (!specialEventHeroPack || discountItem.expiredDate <= 0 || discountItem.expiredDate > TimeUtils.millis())) {
								canShow = true;
							}
						} else {
							if (specialOffer) {
								if (SpecialOfferUtils.checkOfferAvailable()) {
									canShow = true;
								}
							} else {
								// A link with none of the markers always counts.
								canShow = true;
							}
						}
						
						if (canShow) {
							numItemCanShow++;
						}
					}
				}
			}
			if (numItemCanShow > 0) {
				return true;
			}
			else {
				return false;
			}
		}
		return false;
	}
}
