/*
 * Tracks hero subscriptions: each bought order id maps to a SubscriptionInfo that holds a reward
 * index and the heroes claimed under that order, and currentSubsOrderId points at the active one.
 * EnableSubscription starts an order and resets the claim time. claimNextSubscriptionReward checks
 * the cooldown, advances the reward index, grants that step's reward plus the chosen hero, and
 * saves the profile. IsSubscriptionsStillActive compares the index with the reward list size, less
 * the pool heroes owned outside this order, and clears the current order once the steps run out.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.HeroUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class HeroSubscriptionUserData {
    public HashMap<String, SubscriptionInfo> subscriptionsOrderIdAndRewardIndex = new HashMap<>();
    public long lastSubsRewardClaimTime = 0;
    /**
     * Null means there is no active order; IsSubscriptionsStillActive sets it to null when the
     * subscription ends.
     */
    private String currentSubsOrderId = "";
    public ArrayList<String> subscriptionsOrderIdFromAutoGift = new ArrayList<>();

    /**
     * Counts pool heroes the player owns that were not claimed through the current order, so
     * heroes gained elsewhere shrink the number of steps left. Example: a pool of 5, 3 of them
     * owned and 1 of those claimed under the current order, gives 2.
     */
    private int getNumberOfHeroesHad() {
        int n = GameContext.dynamicIndex.heroSubscriptions.getHeroesPool().size();
        int heroesHad = 0;
        for (int i = 0; i < n; i++) {
            String lid = GameContext.dynamicIndex.heroSubscriptions.getHeroesPool().get(i);
            if (HeroUtils.hasHero(lid)) {
                if (currentSubsOrderId == null || subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId) == null || !subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId).boughtHero.contains(lid)) {
                    heroesHad++;
                }
            }
        }
        return heroesHad;
    }

    /**
     * A new SubscriptionInfo replaces any earlier entry under the same id. With the claim time at
     * 0, calcTimeTilNextSubscriptionReward counts from the start of the epoch, so its result is
     * negative for any current time past the cooldown.
     */
    public void EnableSubscription(String subsId) {
        currentSubsOrderId = subsId;
        lastSubsRewardClaimTime = 0;
        SubscriptionInfo info = new SubscriptionInfo(currentSubsOrderId);
        subscriptionsOrderIdAndRewardIndex.put(currentSubsOrderId, info);
    }

    /**
     * True once any order has been recorded, even after it stops being active.
     */
    public boolean IsBought() {
        return subscriptionsOrderIdAndRewardIndex.size() > 0;
    }

    public boolean IsSubscriptionsStillActive() {
        int currentIdx = getCurrentSubsRewardIndex();
        boolean active = true;
        // The subscription stays active while the index is below the list size minus one minus
        // heroes owned elsewhere. Example: 8 reward steps and 2 pool heroes owned elsewhere give a
        // limit of 8 - 1 - 2 = 5, so index 4 is active and 5 is not. A negative index counts as
        // active only if the current order still has an entry, which is the case for a fresh order
        // before its first claim.
        if (currentIdx < 0 || currentIdx >= GameContext.dynamicIndex.heroSubscriptions.list.size() - 1 - getNumberOfHeroesHad()) {
            if (currentIdx < 0 && (currentSubsOrderId != null && subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId) != null)) {
                active = true;
            } else {
                active = false;
            }
        }
        // Ending clears the current order and saves at once, so later calls see no active order;
        // the map keeps its entries.
        if (!active) {
            currentSubsOrderId = null;
            GameContext.profileSaver.save();
        }
        return active;
    }

    /**
     * Works in whole epoch days of local time: the last claim is floored to its day, the cooldown
     * days are added, and the gap to local now is returned in seconds. Example: a claim at day 100
     * plus 5 hours with a 1-day cooldown opens the next claim at the start of day 101. The result
     * is negative once that point has passed.
     */
    public long calcTimeTilNextSubscriptionReward(long currentTime) {
        DynamicIndex.Subscription.SubscriptionPackage package_ = GameContext.dynamicIndex.heroSubscriptions;
        long lastClaimedDay = TimeUnit.MILLISECONDS.toDays(lastSubsRewardClaimTime);
        long canClaimNextAt = TimeUnit.DAYS.toMillis(lastClaimedDay + package_.cooldownDays.get());
        return TimeUnit.MILLISECONDS.toSeconds(canClaimNextAt - DateUtils.calcLocalTime(currentTime));
    }

    /**
     * Uses DateUtils.getDaysDiff on the last claim and local now, not the floored-day arithmetic
     * of calcTimeTilNextSubscriptionReward.
     */
    public boolean canClaimNextSubscriptionReward(long currentTime) {
        DynamicIndex.Subscription.SubscriptionPackage package_ = GameContext.dynamicIndex.heroSubscriptions;
        boolean canClaim = DateUtils.getDaysDiff(lastSubsRewardClaimTime, DateUtils.calcLocalTime(currentTime)) >= package_.cooldownDays.get();
        return canClaim;
    }

    /**
     * The order of steps is: check the cooldown, find or create the current order's info, refuse a
     * hero already claimed under it, move the index up by one (from -1 to 0 on the first claim),
     * then grant the reward at that new index with the chosen hero added last to the present list.
     * The index is raised before the list lookup, so it must still be within
     * heroSubscriptions.list at that point.
     */
    public ClaimResult claimNextSubscriptionReward(long currentTime, String selectedHero) {
        if (canClaimNextSubscriptionReward(currentTime)) {
            SubscriptionInfo info = subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId);
            if (info == null) {
                info = new SubscriptionInfo(currentSubsOrderId);
                subscriptionsOrderIdAndRewardIndex.put(currentSubsOrderId, info);
            } else {
                if (info.boughtHero.contains(selectedHero)) {
                    return new ClaimResult(false, "Hero is already bought", null);
                }
            }
            info.rewardIndex.increase(1);
            info.boughtHero.add(selectedHero);
            lastSubsRewardClaimTime = DateUtils.calcLocalTime(currentTime);
            ArrayList<DynamicIndex.CommonEntry> presentList = HeroUtils.addAvailableRewardToProfile(GameContext.dynamicIndex.heroSubscriptions.list.get(info.rewardIndex.get()).reward, "herosub");

            HeroUtils.addHeroPreferA(selectedHero);
            HeroUtils.addLogHero(selectedHero, "herosub");
            presentList.add(GameContext.dynamicIndex.getHero(selectedHero));

            GameContext.profileSaver.save();
            return new ClaimResult(true, "", presentList);
        }
        return new ClaimResult(false, "Cant claim right now", null);
    }

    /**
     * Returns -1 when there is no current order or it has no entry, the same value a fresh order
     * holds before its first claim.
     */
    public int getCurrentSubsRewardIndex() {
        if (currentSubsOrderId != null) {
            SubscriptionInfo info = subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId);
            if (info != null) {
                return info.rewardIndex.get();
            }
        }
        return -1;
    }

    public SubscriptionInfo getCurrentSubscriptionInfo() {
        if (currentSubsOrderId == null) return null;
        return subscriptionsOrderIdAndRewardIndex.get(currentSubsOrderId);
    }

    /**
     * rewardIndex starts at -1, so the first claim moves it to 0, the first reward step. The
     * no-argument constructor leaves an empty order id.
     */
    public static class SubscriptionInfo {
        public String orderId;
        public EncryptedInteger rewardIndex;
        public ArrayList<String> boughtHero;

        public SubscriptionInfo() {
            this.orderId = "";
            rewardIndex = new EncryptedInteger(-1);
            this.boughtHero = new ArrayList<>();
        }

        public SubscriptionInfo(String orderId) {
            this.orderId = orderId;
            rewardIndex = new EncryptedInteger(-1);
            this.boughtHero = new ArrayList<>();
        }
    }

    /**
     * Non-static inner class, so each instance is tied to a HeroSubscriptionUserData. On failure,
     * presentList is null and message gives the reason.
     */
    public class ClaimResult {
        public final boolean success;
        public final String message;
        public final ArrayList<DynamicIndex.CommonEntry> presentList;

        public ClaimResult(boolean success, String message, ArrayList<DynamicIndex.CommonEntry> presentList) {
            this.success = success;
            this.message = message;
            this.presentList = presentList;
        }
    }
}
