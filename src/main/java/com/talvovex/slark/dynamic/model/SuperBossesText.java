/*
 * Configures super bosses. Each boss has open days and time ranges, a boss level, chooser art with
 * border offsets, a fight condition, fight button images and a daily cap on attempts.
 */
package com.talvovex.slark.dynamic.model;

public class SuperBossesText {
    public SuperBossText[] bosses;
    public String coming_soon_background;

    public static class SuperBossText {

        public String lid;
        /**
         * The day array has no length check here.
         */
        public boolean[] open_days_of_week;
        public TimeRangeText[] open_time_ranges;

        public String boss_level;

        public String chooser_background;
        public String background;
        public Integer chooser_background_border_x = 0;
        public Integer chooser_background_border_y = 0;

        public ConditionText fight_condition;

        public Boolean use_custom_ui_position = false;
        public String effect;
        public String fight_normal;
        public String fight_down;
        public String fight_disable;
        /**
         * The defaults are 10 attempts per day, enabled, and no custom UI position.
         */
        public Integer max_attempts_per_day = 10;
        public Boolean enable = true;

    }
}
