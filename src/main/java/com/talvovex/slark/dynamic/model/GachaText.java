/*
 * Describes gacha ranges, each with packs, weighted items and a visibility condition. Nested types
 * hold the pack pricing and tuning and the item weights.
 */
package com.talvovex.slark.dynamic.model;

public class GachaText {
    
    public GachaRangeText[] ranges;
    
    public static class GachaRangeText {
        
        public String lid;
        public String name;
        public String description;
        public GachaPackText[] packs;
        public GachaItemText[] items;

        // dynamic
        public ConditionText condition_to_see;
    }
    
    public static class GachaPackText {
        public String pid;
        public String name;
        public String description;
        public Integer quantity;
        public Integer multiple_times = 1;
                
        public PriceText price;    
        public PriceText fast_price;
        
        /**
         * The pack tuning counters all default to 0, multiple_times defaults to 1, and
         * free_open_at_first_time defaults to false.
         */
        public Integer min_item_weight = 0;
        public Integer good_item_min_weight = 0;
        public Integer first_open_good_items = 0;
        public Integer ensure_good_items = 0;
        public Integer bad_open_count_to_get_good_item = 0;
        
        public Integer free_open_interval = 0;
        public Boolean free_open_at_first_time = false;
        public Integer max_free_open_per_day = 0;
    }
    
    public static class GachaItemText {
        public String equipment;
        public String hero;
        public String unit;
        /**
         * weight has no default, unlike min_pack_quantity_to_get, so an item with no weight set
         * leaves weight null, and unboxing it would throw.
         */
        public Integer weight;
        public Integer min_pack_quantity_to_get = 0;
    }
    
}
