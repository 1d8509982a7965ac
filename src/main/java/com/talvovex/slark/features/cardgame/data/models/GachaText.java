/*
 * Gacha configuration made of pack names, a gold cost, a beginner pack table and collection
 * levels. Each pack carries weighted rarities, weighted card pools grouped by rarity, a common
 * pool, and images and an icon index.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class GachaText {
    public String[] packs;
    public int gold_required = 0;

    public static class GachaPackText {
        public RarityWithWeightText[] rarity_weighted_list;
        public RarityPoolsText[] card_pools_by_rarity;
        public String[] common_pool;
        public String pack_top_img;
        public String pack_body_img;

        public int pack_icon_index;
    }

    public static class RarityWithWeightText {
        public Integer rarity = 0;
        /**
         * Weights default to 1, so entries that never set one carry equal weight.
         */
        public Float weight = 1f;
    }

    public static class RarityPoolsText {
        public Integer rarity = 0;
        public CardPoolWithWeightText[] pools;
    }

    public static class CardPoolWithWeightText {
        public String[] pool;
        public Float weight = 1f;
    }

    /**
     * A two-dimensional array holding one row of strings per beginner pack.
     */
    public String[][] beginner_pack;
    public int[] collection_levels;
}
