/*
 * Configures a nation war map. It holds the cities, each with sprite frames for its floor states
 * and a screen position, and the guardians, each with a point value, an AI type and UI placement.
 * It also carries flags that allow guardians. The nested classes are plain holders, and their
 * field initializers supply defaults only for fields that are never assigned.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.model.AiType;

public class NationWarText {

    public NationWarCityText[] cities;
    public String[] background;
    /**
     * A Boolean[] element may be null as well as true or false, and unboxing a null element
     * throws.
     */
    public Boolean[] allow_guardian_cities;
    public NwGuardianText[] guardians;
    public AttackDefendText.MaxPointGainByPlaceText[] max_point_gain_by_places;
    public Boolean allow_guardian_in_attack_mode;

    public static class NationWarCityText {
        public Integer id;
        public String name;
        public Boolean open;
        public String base_name;
        public String closed_reason;

        public String sprite_sheet;
        public int[] split;
        /**
         * Each floor state (closed, open, pressed) pairs a frame array with a time that defaults
         * to 1 and a loop flag that defaults to true. The frame arrays have no length checks.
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

        public Float x;
        public Float y;

        public Float name_dy = 0f;
        /**
         * By default the first place sits at an offset of 120 on x and -60 on y, and the name has
         * no vertical offset.
         */
        public Float first_place_dx = 120f;
        public Float first_place_dy = -60f;
    }

    public static class NwGuardianText {
        public String lid;
        public Integer point;
        /**
         * A guardian defaults to a non-hero that uses the Offensive AI type.
         */
        public Boolean is_hero = false;

        public AiType ai_type = AiType.Offensive;

        /**
         * The UI offsets and scale have no default and stay null until they are set.
         */
        public Float ui_delta_x;
        public Float ui_delta_y;
        public Float ui_scale;

    }

}
