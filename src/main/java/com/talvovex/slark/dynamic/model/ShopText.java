/*
 * Lays out a shop: a heroes package, item lists for each kind with a discount and a use condition,
 * and combo offers. The nested classes are plain holders.
 */
package com.talvovex.slark.dynamic.model;

public class ShopText {
    public HeroesPackageText heroes_package;
    public ShopItemText[] heroes;
    public ShopItemText[] units;
    public ShopItemText[] equipments;
    public ShopComboText[] combos;

    public static class ShopItemText {
        public String item;
        /**
         * The discount defaults to zero percent when it is not set.
         */
        public Float discount_percent = 0f;

        public ConditionText condition_to_use;
    }

    public static class ShopComboText {
        public String lid;
        public String name;
        public String description;

        public PriceText price;
        public Float cash;
        /**
         * A combo defaults to being bought only once. price and cash are both present, and neither
         * has a default.
         */
        public Boolean only_buy_once = true;

        public String[] heroes;
        public String[] units;
        public String[] equipments;

        public String[] offer_says;

        public ConditionText condition_to_see;
        public String[] offer_at_campaign_levels;
    }

    public static class HeroesPackageText {
        public String lid;
        /**
         * Unlike the rest of the shop, this class uses primitives, so an unset count or price
         * reads as 0 rather than null.
         */
        public int num_heroes_to_choose;

        public float normal_price;
        public float cheap_price;
        public float old_price;

        /**
         * The start and end times are kept as raw strings, and nothing here parses them.
         */
        public String start_time;
        public String end_time;

        public String[] heroes_to_choose;
    }
}
