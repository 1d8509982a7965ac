/*
 * Configures a unit: shop prices and price ratios, combat stats, ammo, level increments, armor and
 * damage kinds, and presentation. The constructor fills defaults for most options. It leaves null
 * the prices, combat numbers such as health and damage, the ammo, the increments, the armor kind,
 * the sound, the collide modifier and the description. The nested ammo class sets its own defaults
 * through field initializers.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.DamageType;

import java.util.HashMap;

public class UnitDetailsText {
    public PriceText price;
    public Float hire_price_additional_ratio;
    public Float buy_price_in_ad_point_additional_ratio;
    public PriceText sell_price;
    public Float cooldown;
    public Integer border_level;
    public Boolean sellable;
    public Boolean buyable;
    public Integer food_cost;

    public Integer health;
    public String attack_type;
    public Float attack_delay;
    public Float attack_speed;
    public Float range;
    public Float range_random;
    public Float speed;
    public Integer damage;
    public Integer generate_amount;
    public Integer armor;
    public Float attack_pending_ratio;
    public UnitAmmoDetailsText ammo;

    public HashMap<String, Float>[] inc_levels;

    public ArmorKind armor_kind;

    public String generate_sound;
    public DamageType damage_type;
    public Float damage_cycle;
    public Integer damage_max_hit_count;
    public Float critical_chance;
    public CollideModifierText collide_modifier;

    public String description;
    public Integer max_level_for_player;

    /**
     * The default damage type here is Once_One, while SkillDetailsText defaults to Once_Aoe.
     */
    public UnitDetailsText() {
        border_level = 1;
        armor = 0;
        generate_amount = 1;
        cooldown = 0f;
        food_cost = 0;
        sellable = true;
        buyable = true;
        // Both additional ratios start at 1 rather than null, so they can be read without a null
        // check unless they are assigned null later.
        this.hire_price_additional_ratio = 1f;
        this.buy_price_in_ad_point_additional_ratio = 1f;
        damage_type = DamageType.Once_One;
        damage_cycle = 0f;
        damage_max_hit_count = 0;
        critical_chance = 0f;
        // attack_pending_ratio defaults to 1, while the ammo's pending_ratio defaults to 0.
        attack_pending_ratio = 1f;
        max_level_for_player = 20;
    }

    public static class UnitAmmoDetailsText {
        public String entity;
        public Float speed;
        /**
         * The ammo's life time defaults to a GameConstants value, while speed and entity stay
         * null.
         */
        public Float life_time = GameConstants.DEFAULT_AMMO_LIFE_TIME;
        public Boolean fade = false;
        /**
         * start_x and start_y are declared together, and both start at 0.
         */
        public Float start_x = 0f, start_y = 0f;
        public Float pending_ratio = 0f;
    }
}
