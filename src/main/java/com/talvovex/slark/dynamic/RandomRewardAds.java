/*
 * Builds an array of weighted reward entries from text data and, in the constructor, stores a hash
 * of the password followed by every entry's Lid; checkHash later rebuilds the same string for a
 * given password and hands it with the stored hash to AntiCheatUtils.checkHash.
 */
package com.talvovex.slark.dynamic;

import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.dynamic.model.RandomRewardAdsText;
import com.talvovex.slark.utils.AntiCheatUtils;

public class RandomRewardAds {
    public class Reward {
        public final int Weight;
        public final ItemKind Kind;
        public final String Lid;

        public Reward(RandomRewardAdsText.RandomRewardItemText data) {
            this.Weight = data.weight;
            this.Kind = data.kind;
            this.Lid = data.lid;
        }
    }

    // The other name the wheels read a reward under
    public class RewardItem2 extends Reward {
        public RewardItem2(RandomRewardAdsText.RandomRewardItemText data) {
            super(data);
        }
    }

    public final int ItemPerRow;
    public final RewardItem2[] Rewards;

    private final String hashSeed;
    private final String hash;

    public RandomRewardAds(String password, RandomRewardAdsText data) {
        ItemPerRow = data.items_per_row;
        Rewards = new RewardItem2[data.rewards.length];
        for (int i = 0; i < data.rewards.length; i++) {
            this.Rewards[i] = new RewardItem2(data.rewards[i]);
        }

        this.hashSeed = password;
        // The hash is computed after the Rewards loop because buildHashSource reads every Lid.
        this.hash = AntiCheatUtils.hashString(buildHashSource(password));
    }

    /**
     * Concatenates the password and then each Lid in array order, so password "p" with Lids "a"
     * and "b" gives "pab"; a reordered Rewards array gives a different string.
     */
    private String buildHashSource(String password) {
        if (Rewards == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(password);
        for (int i = 0; i < Rewards.length; i++) {
            sb.append(Rewards[i].Lid);
        }
        return sb.toString();
    }

    public void checkHash(String password) {
        if (Rewards == null) {
            return;
        }
        AntiCheatUtils.checkHash(buildHashSource(password), hash);
    }

    /**
     * Returns the same concatenation as buildHashSource, unhashed.
     */
    public String getHash_old(String password) {
        if (Rewards == null) {
            return null;
        }
        for (int i = 0; i < Rewards.length; i++) {
            password = password + Rewards[i].Lid;
        }
        return password;
    }

}
