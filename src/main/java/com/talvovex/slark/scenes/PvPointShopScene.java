/*
 * Sets up the generic ad shop as an honor-point exchange. The constructor sets the shop source,
 * user data, currency type and listing flags before `create` runs. `create` then replaces the
 * title and description texts.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.RandomShop;
import com.talvovex.slark.utils.AdsManager;

public class PvPointShopScene extends AdShopScene {

	public PvPointShopScene() {
		adShop = GameContext.dynamicIndex.partiesVersus.shop;
		userData = GameContext.profile.pvShopUserData;
		shopType = RandomShop.ShopType.BuyWithPvPoint;
		showCollection = false;
		excludeAfterBuy = false;
		removeAfterBuy = true;
	}

	@Override
	public void create() {
		super.create();
		
		titleLbl.setText("Honor Points Exchange");
		descriptionLbl.setText("Collect Honor points from your houses and exchange it here for good items");
	}

	@Override
	public void focus() {
		// Calls `baseFocus` instead of `super.focus`, so only this bar setup and hiding the banner
		// follow it.
		baseFocus();
		GameContext.topUi.superBar.show(false, false, true, false, false, false, true, false, 0f, false, false, false);
		AdsManager.hideBanner();
	}

}
