/*
 * Builds the hire shop for a campaign level's attack shop. The static slot counts, prices, unit
 * and equipment lists and refresh settings come from the level details, while the saved offers and
 * last auto-refresh time come from the player's profile for that level. Everything else, including
 * refresh and purchase handling, comes from HireShopScene.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;

public class CampaignAttackShopScene extends HireShopScene {

    /**
     * The constructor is private, so instances come only from create, which fixes the campaign
     * attack shop title and description.
     */
    private CampaignAttackShopScene(
    		int slots, int amountPerRecruit, float priceRatio,
    		String[] fixedUnits, String[] units, String[] equipments,
    		EncryptedIntModelBenchmark autoRefreshInterval,
    		EncryptedIntModelBenchmark[] refreshGemsPrices,
    		ArrayList<String> nullableUnits, ArrayList<String> nullableSavedUnits,
            ArrayList<String> nullableSavedEquipments, EncryptedLong lastAutoRefreshTime) {
    	
		super(
			GameContext.t.campaign_attack_shop_title,
			GameContext.t.campaign_attack_shop_description,
			slots, amountPerRecruit, priceRatio,
			fixedUnits, units, equipments,
			autoRefreshInterval, refreshGemsPrices,
			nullableUnits, nullableSavedUnits, nullableSavedEquipments, lastAutoRefreshTime);
    }


    public static CampaignAttackShopScene create(DynamicIndex.CampaignLevel levelIndex) {
    	DynamicIndex.CampaignLevelDetails d = levelIndex.details();
    	CampaignLevelUserData.CampaignLevelAttackShopUserData u = GameContext.profile
    			.getCampaignUserData(levelIndex.lid)
    			.getAttackShop();
    	
    	// No fixed units and no nullableUnits list are passed, so the shop relies only on the
    	// level's unit pool and the user's saved units and equipment.
    	return new CampaignAttackShopScene(
    			d.attackShopSlots, d.attackShopAmount,
    			d.attackShopPriceRatio,
    			null, d.attackShopUnits, d.attackShopEquipments,
    			d.attackShopAutoRefreshInterval, d.attackShopRefreshGemsPrices,
    			null, u.units, u.equipments,
    			u.lastAutoRefreshTime);
    }

    @Override
    protected String getScreenName() {
        // Fixed name that identifies this screen separately from other shop scenes.
        return "CAMPAIGN_ATTACK_SHOP_SCENE";
    }
}
