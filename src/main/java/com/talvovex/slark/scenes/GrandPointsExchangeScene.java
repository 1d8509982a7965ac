/*
 * Configures the inherited ad shop to sell the grand arena shop's items for GA points, using the
 * profile's GA shop data, with no collection shown. A bought item is removed rather than excluded.
 * create replaces the title and description texts, and focus calls baseFocus instead of
 * super.focus, then shows the super bar with a fixed set of flags and hides the banner.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.RandomShop;
import com.talvovex.slark.utils.AdsManager;

public class GrandPointsExchangeScene extends AdShopScene {
    public GrandPointsExchangeScene() {
        adShop = GameContext.dynamicIndex.grandArena.shop;
        userData = GameContext.profile.gaShopUserData;
        shopType = RandomShop.ShopType.BuyWithGaPoint;
        showCollection = false;
        excludeAfterBuy = false;
        removeAfterBuy = true;
    }

    @Override
    public void create() {
        super.create();
        titleLbl.setText("Grand Points Exchange");
        descriptionLbl.setText("Collect Grand points from your houses and exchange it here for good items");
    }

    @Override
    public void focus() {
        baseFocus();
        GameContext.topUi.superBar.show(false, false, true, false, false, false, false, true, 0f, false, false, false);
        AdsManager.hideBanner();
    }
}
