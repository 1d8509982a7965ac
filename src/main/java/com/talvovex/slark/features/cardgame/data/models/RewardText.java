/*
 * Describes a reward: a fixed card id or a random card spec, amounts of gold and gems, pack
 * indices defaulting to -1, and a current gacha pack flag.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class RewardText {
    public String card_id;
    public RandomCardText card_random;
    public int gold = 0;
    public int gem = 0;
    public int pack_index = -1;
    public int beginner_pack_index = -1;
    public boolean is_current_gacha_pack;

    /**
     * A random card spec made of a rarity and a pool of card ids.
     */
    public static class RandomCardText {
        public int rarity;
        public String[] pool;
    }
}
