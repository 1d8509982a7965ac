/*
 * Holds discount data: a title with plain and "_vi" text variants, one special event hero pack,
 * and a list of discount items. Each item is a DiscountItemText. The classes have only public
 * fields and no methods, so any rule on the values lies with the code that reads them.
 */
package com.talvovex.slark.dynamic.model;

public class DiscountText {
    
    public String title;
    public String title_text;
    public String title_text_vi;
    
    public DiscountItemText special_event_hero_pack;
    
    public DiscountItemText[] list;
    
    public static class DiscountItemText {
        public String lid = null;
        
        /**
         * Starts as an all-zero date-time string rather than null, so this field is non-null
         * unless it is set to null.
         */
        public String expired_date = "0000-00-00 00:00:00";
        
        public Integer gold = 0;
        public Integer gems = 0;
        public Integer boss_party_keys = 0;
        public Integer boss_party_quick_pass = 0;
        public Integer spine_size = 0;
        /**
         * Unlike the Integer counts above, which all start at 0, cash starts null, and unboxing it
         * while null throws a NullPointerException.
         */
        public Float cash = null;
        public String[] country;
        
        public String image;
        public String message;
        
        public String link;
        
        public String pay_hero = null;
        public String title;
        public String title_text;
        public Boolean ignore_check_has_heroes = false;
        
        public String[] heroes = null;
        public String[] equips = null;
        public String[] units = null;
        
        /**
         * The first-time price and lid are separate from cash and lid, and neither has a value
         * here.
         */
        public Float cash_first_time = null;
        public String lid_first_time;
        
        public String reward_background;
        public String hero_background;
        public String banner_title_en;
        public String banner_title_vi;
        /**
         * The padding array starts null, while both alignment values start at 0.
         */
        public Integer[] banner_title_pad = null;
        public Integer banner_title_h_align = 0;
        public Integer banner_title_v_align = 0;
        
        public String hero_text;
        
        public Boolean is_heroes_package = false;
        public Integer max_heroes_per_buy = 0;
    }
    
}
