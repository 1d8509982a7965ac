/*
 * Lays out the shop as groups, each with a title, a column count defaulting to 1, and items. Each
 * item has a name and description, a reward with a multiplier defaulting to 1, a package id, an
 * ads flag, a cash amount and a gold and gem price.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class ShopText {
    public ShopGroupText[] groups;

    public static class ShopGroupText {
        public String title;
        public int num_col = 1;
        public ShopItemText[] shop_items;
    }

    public static class ShopItemText {
        public String name;
        public String desc;
        public RewardText reward;
        public int multiply = 1;
        public String package_lid;
        public boolean is_reward_ads = false;

        /**
         * cash is a boxed Float with no default, so it stays null unless set.
         */
        public Float cash;
        public PriceText price;
    }

    public static class PriceText {
        public int gold;
        public int gem;
    }
}
