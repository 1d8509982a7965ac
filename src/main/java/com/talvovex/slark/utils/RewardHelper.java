/*
 * Filters reward lists against what the player's profile already records and routes server-sent
 * gifts. The append methods keep entries whose lid is not yet in profile.itemsRewardedEffect, for
 * the new-reward effect. The auto-gift and race checks compare incoming IDs with the profile's
 * received lists. Unseen entries get a scene, and auto gifts already recorded are claimed directly
 * through ServerRequests.
 */
package com.talvovex.slark.utils;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.RaceUserRewardHttp;
import com.talvovex.slark.scenes.AutoGiftScene;
import com.talvovex.slark.scenes.RaceRewardScene;
import com.talvovex.slark.scenes.ReceiveAutoGiftScene;

import java.util.ArrayList;
import java.util.Arrays;

public class RewardHelper {
    /**
     * Appends every equipment whose lid is not in the rewarded-effect list. Duplicate lids within
     * equipments are not collapsed here, so each copy is appended.
     */
    public static void appendEquipmentsToShowNewRewardEffect(ArrayList<DynamicIndex.CommonEntry> targetList, ArrayList<DynamicIndex.Equipment> equipments) {
        ArrayList<String> rewardedEffect = GameContext.profile.itemsRewardedEffect;

        int size = equipments.size();
        for (int i = 0; i < size; ++i) {
            DynamicIndex.CommonEntry entry = equipments.get(i);

            if (!rewardedEffect.contains(entry.lid)) {
                targetList.add(entry);
            }
        }
    }

    /**
     * Like the equipment variant but appends only the first entry per lid. For items with lids a,
     * a, b and none rewarded yet, targetList gains the first a and b.
     */
    public static void appendItemsToShowNewRewardEffect(ArrayList<DynamicIndex.CommonEntry> targetList, ArrayList<DynamicIndex.CommonEntry> items) {
        ArrayList<String> rewardedEffect = GameContext.profile.itemsRewardedEffect;

        ArrayList<String> itemNameAlreadyAppend = new ArrayList<String>();

        int size = items.size();
        for (int i = 0; i < size; ++i) {
            DynamicIndex.CommonEntry entry = items.get(i);

            String itemName = entry.lid;

            if (!rewardedEffect.contains(itemName) && !itemNameAlreadyAppend.contains(itemName)) {
                targetList.add(entry);
                itemNameAlreadyAppend.add(itemName);
            }
        }
    }

    public static void checkForAutoGiftMultiple(AutoGiftHttp[] autoGiftHttps) {
        Profile profile = GameContext.profile;
        
        // Copied into an ArrayList because the fixed-size list from Arrays.asList cannot have
        // elements removed.
        ArrayList<AutoGiftHttp> giftRemains = new ArrayList<AutoGiftHttp>(Arrays.asList(autoGiftHttps));
        ArrayList<AutoGiftHttp> giftAutoClaim = new ArrayList<AutoGiftHttp>();

        ArrayList<Integer> idAlreadyClaim = profile.receivedAutoGift;
        // Iterates backwards so removing index i does not shift the entries still to be visited;
        // giftAutoClaim therefore ends up in reverse input order.
        for (int i = giftRemains.size() - 1; i >= 0; --i) {
            AutoGiftHttp g = giftRemains.get(i);
            if (idAlreadyClaim.contains(g.auto_gift_id)) {
                giftRemains.remove(i);
                giftAutoClaim.add(g);
            }
        }

        // Gifts not yet in receivedAutoGift go to one scene, and those already recorded are
        // claimed in a single server request with no UI.
        if (giftRemains.size() > 0) {
            GameContext.sceneManager.pushScene(new AutoGiftScene(giftRemains.toArray(new AutoGiftHttp[giftRemains.size()])));
        }
        
        if (giftAutoClaim.size() > 0) {
            ServerRequests.claimAutoGiftMultiple(giftAutoClaim.toArray(new AutoGiftHttp[giftAutoClaim.size()]));
        }
    }
    
    /**
     * Single-gift form of the same rule: an unrecorded ID opens the receive scene, a recorded one
     * is claimed straight away.
     */
    public static void checkForAutoGiftReward(AutoGiftHttp autoGift) {
        Profile profile = GameContext.profile;

        ArrayList<Integer> idAlreadyClaim = profile.receivedAutoGift;
        if (!idAlreadyClaim.contains(autoGift.auto_gift_id)) {
            GameContext.sceneManager.pushScene(new ReceiveAutoGiftScene(autoGift));
        } else {
            ServerRequests.claimAutoGift(autoGift.auto_gift_id);
        }
    }
    
    public static void checkForNewRaceRewards(RaceUserRewardHttp[] rewards) {
        Profile profile = GameContext.profile;
        
        ArrayList<Integer> idAlreadyClaim = profile.receivedRaceRewards;
        
        // The ID is recorded before the scene is pushed, so a repeated race_info_id later in the
        // same array is skipped and shows one scene. Entries with a null ID are ignored.
        for (RaceUserRewardHttp r : rewards) {
            if (r.race_info_id != null && !idAlreadyClaim.contains(r.race_info_id)) {
                GameContext.profile.receivedRaceRewards.add(r.race_info_id);
                GameContext.sceneManager.pushScene(new RaceRewardScene(r));
            }
        }
    }

    /**
     * A reward counts as empty only when gold and gems are zero and the heroes, units and
     * equipments arrays are each null or of length zero.
     */
    public static boolean isEmptyReward(DynamicIndex.Reward reward) {
        if (reward.gold.get() != 0) {
            return false;
        } else if (reward.gems.get() != 0) {
            return false;
        } else if (reward.heroes != null && reward.heroes.length > 0) {
            return false;
        } else if (reward.units != null && reward.units.length > 0) {
            return false;
        } else if (reward.equipments != null && reward.equipments.length > 0) {
            return false;
        } else {
            return true;
        }
    }
}
