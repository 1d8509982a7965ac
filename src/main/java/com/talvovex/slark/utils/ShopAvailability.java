/*
 * Counts the shop entries currently open to the player and checks whether an item appears anywhere
 * in the shop, both read from the shop in GameContext.dynamicIndex. Item conditions are evaluated
 * through GameDataUtils.checkCondition.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.Shop;

public class ShopAvailability {
	private ShopAvailability() {};
	
	/**
	 * Combo conditions are not checked here, so any combo listing the item matches.
	 */
	private static boolean containsInCombo(String item, Shop.ShopCombo[] combos) {
		for (Shop.ShopCombo combo : combos) {
			if ( GameDataUtils.isInArray(item, combo.heroes)
				|| GameDataUtils.isInArray(item, combo.units)
				|| GameDataUtils.isInArray(item, combo.equipments))
			return true;
		}
		return false;
	}
	
	/**
	 * A matching entry whose condition fails does not end the search, so a later duplicate entry
	 * can still match.
	 */
	private static boolean hasUsableItem(String item, Shop.ShopItem[] shopItems) {
		for (Shop.ShopItem shopItem : shopItems) {
			if (shopItem.item.equals(item)) {
				if (GameDataUtils.checkCondition(shopItem.conditionToUse))
					return true;
			}
		}
		return false;
	}
	
	public static int getAvailableShopItems() {
		Shop shop = GameContext.dynamicIndex.shop;

		int size;
		int nAvail = 0;

		size = shop.equipments.length;
		for (int i = 0; i < size; i++) {
			Shop.ShopItem shopItem = shop.equipments[i];
			if (GameDataUtils.checkCondition(shopItem.conditionToUse))
				nAvail++;
		}

		// Unlike equipments, units and heroes also need to be unowned; a passing but owned unit
		// adds nothing.
		size = shop.units.length;
		for (int i = 0; i < size; i++) {
			Shop.ShopItem shopItem = shop.units[i];
			if (GameDataUtils.checkCondition(shopItem.conditionToUse)) {
				if (!HeroUtils.hasUnit(shopItem.item))
					nAvail++;
			}
		}

		size = shop.heroes.length;
		for (int i = 0; i < size; i++) {
			Shop.ShopItem shopItem = shop.heroes[i];
			if (GameDataUtils.checkCondition(shopItem.conditionToUse)) {
				if (!HeroUtils.hasHero(shopItem.item))
					nAvail++;
			}
		}

		size = shop.combos.length;
		for (int i = 0; i < size; i++) {
			Shop.ShopCombo combo = shop.combos[i];
			// Combos use their visibility condition, then ShopComboUtils decides availability.
			if (GameDataUtils.checkCondition(combo.conditionToSee)) {
				if (ShopComboUtils.isAvailable(combo))
					nAvail++;
			}
		}
		
		return nAvail;
	}	
	
	public static boolean isInShop(String item) {
		Shop shop = GameContext.dynamicIndex.shop;
		// Each check runs only if the previous ones found nothing, with combos checked last.
		return hasUsableItem(item, shop.heroes)
			|| hasUsableItem(item, shop.units)
			|| hasUsableItem(item, shop.equipments)
			|| containsInCombo(item, shop.combos);
	}
}
