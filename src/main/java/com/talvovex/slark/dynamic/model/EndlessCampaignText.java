/*
 * Describes endless campaigns through top-level background, sky and region string arrays, plus
 * three nested types. EndlessCampaignRegionText places a region with coordinates and name offsets,
 * sets its decor and three floor animation states, and holds a join condition. Difficulty sets the
 * levels, the rewards and the enemy strength. RandomRewardText names an equipment pool and an
 * amount. The outer class keeps regions as strings, not as region objects.
 */
package com.talvovex.slark.dynamic.model;

public class EndlessCampaignText {
    
    public String[] background;
    public String[] sky;
    public String[] regions;
    
    public static class EndlessCampaignRegionText {
        public Integer id;
        public String name;
        
        /**
         * Name offsets default to 0, and first place offsets default to 120 and -60. x and y have
         * no default.
         */
        public Float name_dx = 0f;        
        public Float name_dy = 0f;
        public Float first_place_dx = 120f;
        public Float first_place_dy = -60f;
        
        public Float x;
        public Float y;
        
        public String icon;
        
        // initial data
        public String[] decor_sprites;
        public String sprite_sheet;
        public String decor_atlas;
        public Boolean decor_floating = true;
        public Boolean open;
        
        public String[] difficulties;
        public Integer levels_per_difficulty;
        
        /**
         * These arrays are primitive int[], unlike the wrapper types elsewhere, and they start
         * null.
         */
        public int[] split;
        
        /**
         * Each floor state (closed, open and pressed) pairs an int array with a time that defaults
         * to 1 and a loop flag that defaults to true.
         */
        public int[] floor_closed;
        public Float floor_closed_time = 1f;
        public Boolean floor_closed_loop = true;
        
        public int[] floor_open;
        public Float floor_open_time = 1f;
        public Boolean floor_open_loop = true;
        
        public int[] floor_pressed;
        public Float floor_pressed_time = 1f;
        public Boolean floor_pressed_loop = true;
        
        // dynamic
        public ConditionText condition_to_join;
        public String closed_reason;
    }
    
    public static class Difficulty {
        public LevelInGameDetailsText level;
        public LevelInGameDetailsText boss_level;
        public RewardText fixed_rewards; 
        public RandomRewardText random_rewards;
        
        public Integer enemy_num_heroes;
        public Integer enemy_hero_level;
        public Integer enemy_hero_border;
        
        public Integer enemy_num_unit;
        public Integer enemy_unit_level;
        public Integer enemy_unit_border;
        
        public Integer enemy_num_equips;
        public Integer enemy_equip_border;
        
        public Integer enemy_boss_level;
        public String[] enemy_boss_heroes;
    }
    
    public static class RandomRewardText {
        public String[] equipments_pool;
        public Integer amount;
    }
    
}
