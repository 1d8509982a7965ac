/*
 * Builds the ad-region hire shop by combining the shared attack shop settings from the dynamic
 * index with the player's saved shop state for one region. The static factory reads slot count,
 * amount, price ratio, offered units and equipment, the auto-refresh interval and refresh gem
 * prices from the index. It reads the region's saved unit list, equipment list and last
 * auto-refresh time from the profile. It passes all of these through the private constructor to
 * the parent with the ad hire title and description. The combo shop inputs are always null.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex;

import java.util.ArrayList;

public class AdHireScene extends HireShopScene {

    public static AdHireScene create(DynamicIndex.AttackDefend.AdRegion adRegion) {
        DynamicIndex.AttackDefend.AdAttackShop hireScene = GameContext.dynamicIndex.attackDefend.attackShop;
        // The per-region state is looked up by adRegion.id, so each region keeps its own shop
        // contents and refresh timer.
        AdHouseUserData holder = GameContext.profile.getAdHouseUserData(adRegion.id);

        // Both combo shop arguments are null, so this scene offers only units and equipment.
        return new AdHireScene(hireScene.maxSlots, hireScene.amount,
                hireScene.priceRatio, null, hireScene.units, hireScene.equipments,
                hireScene.autoRefreshInterval, hireScene.refreshGemsPrices,
                null, holder.attackShopUnits,
                holder.attackShopEquipments,
                holder.lastAttackShopAutoRefreshTime);
    }

    private AdHireScene(
            int maxSlots,
            int amount,
            float priceRatio,
            String[] comboShop,
            String[] units,
            String[] equipments,
            EncryptedIntModelBenchmark autoRefreshInterval,
            EncryptedIntModelBenchmark[] refreshCost,
            ArrayList<String> can_not_passive_comboShop,
            ArrayList<String> can_not_passive_units,
            ArrayList<String> can_not_passive_equipments,
            EncryptedLong last_auto_refresh_time) {
        super(GameContext.t.ad_hire, GameContext.t.ad_hire_description,
                maxSlots, amount, priceRatio, comboShop, units, equipments,
                autoRefreshInterval, refreshCost, can_not_passive_comboShop,
                can_not_passive_units, can_not_passive_equipments,
                last_auto_refresh_time);
    }

    @Override
    protected String getScreenName() {
        return "AD_ATTACK_SHOP_SCENE";
    }
}
