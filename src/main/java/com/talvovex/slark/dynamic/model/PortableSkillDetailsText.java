/*
 * Configures a portable skill. It holds the shop prices and flags, a food cost, the skill with its
 * levels and delay, and an optional shooter entity with enter and exit transitions. A transition
 * can play an animation for a given duration and number of cycles, and can also move, flash and
 * fade. Field initializers supply defaults, so only the prices, description, skill and shooter
 * start null.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;

public class PortableSkillDetailsText {
    public Integer border_level = 0;
    public PriceText price;
    public PriceText sell_price;
    /**
     * This one statement declares two Boolean fields, and both default to true.
     */
    public Boolean sellable = true, buyable = true;
    public Integer food_cost = 0;
    public String description;
    public Integer skill_border_level = 1;
    public Integer skill_level = 1;
    public SkillText skill;
    public Float skill_delay = 0f;
    public ShooterText shooter;

    public static class ShooterText {
        public String entity;
        public Float start_x = 0f, start_y = 0f;

        /**
         * inc_z takes its default from a GameConstants value, so changing that constant changes
         * every shooter that leaves inc_z unset.
         */
        public Integer inc_z = GameConstants.DEFAULT_INC_Z_PORTABLE_SKILL_SHOOTER;

        public ShooterTransitionText enter;
        public ShooterTransitionText exit;
    }

    public static class ShooterTransitionText {
        public String play;
        /**
         * duration has no default and stays null, unlike cycles (1) and fade (0.5).
         */
        public Float duration;
        public Integer cycles = 1;
        public ShooterTransitionMoveText move;
        public ShooterTransitionFlashText flash;

        public Float fade = 0.5f;

        public static class ShooterTransitionMoveText {
            public Float amount;
            public Float jump = 0f;
            public Boolean auto_flip = true;
        }

        /**
         * This class is empty: it carries no fields, only its presence or absence.
         */
        public static class ShooterTransitionFlashText {
        }
    }
}
