/*
 * Holds string keys: I_ constants name base stats of items, units and skills, and IE_ constants
 * name effect targets grouped by hero, opponent hero, food, skill and unit, along with a separator
 * character and a two-character prefix.
 */
package com.talvovex.slark.dynamic;

public final class ItemKeys {// Index of Item and Index of Effect

    /**
     * The private constructor together with the final class keeps this a holder of constants that
     * is never instantiated.
     */
    private ItemKeys() {
    }

    /**
     * The values, not the constant names, are what other code receives; a few names are spelled
     * differently from their values, such as I_RELFECT_DAMAGE_RATIO holding "reflect_damage_ratio"
     * and I_BOOST_PRICE_TICKETS holding "boost_tickets_price", so search by value when tracing a
     * key.
     */
    public static final String I_HEALTH = "health";
    public static final String I_MANA = "mana";
    public static final String I_DAMAGE = "damage";
    public static final String I_RANGE = "range";
    public static final String I_GENERATE_AMOUNT = "generate_amount";
    public static final String I_ATTACK_DELAY = "attack_delay";
    public static final String I_FOOD_COST = "food_cost";
    public static final String I_COOLDOWN = "cooldown";
    public static final String I_SPEED = "speed";
    public static final String I_ARMOR = "armor";
    public static final String I_CRITICAL_CHANCE = "critical_chance";
    public static final String I_COLLIDE_MODIFIER_VALUE = "collide_modifier_value";
    public static final String I_COLLIDE_MODIFIER_DURATION = "collide_modifier_duration";
    public static final String I_MANA_COST = "mana_cost";
    public static final String I_LIFE_TIME = "life_time";
    public static final String I_RELFECT_DAMAGE_RATIO = "reflect_damage_ratio";
    public static final String I_LIFE_STEAL_RATIO = "life_steal_ratio";
    public static final String I_MANA_REGEN_SPEED = "mana_regen_speed";
    public static final String I_ATTACK_SPEED = "attack_speed";
    public static final String I_MAX_AD_POINT_CAN_HOLD = "max_ad_point_can_hold";
    public static final String I_DELAY = "delay";
    public static final String I_AI_LEVEL = "ai_level";
    public static final String I_UPGRADE_GOLD_PRICE = "upgrade_gold_price";
    public static final String I_UPGRADE_GEMS_PRICE = "upgrade_gems_price";
    public static final String I_BOOST_DAMAGE = "boost_damage";
    public static final String I_BOOST_ARMOR = "boost_armor";
    public static final String I_BOOST_PRICE_TICKETS = "boost_tickets_price";
    public static final String I_BOOST_DURATION = "boost_duration";

    /**
     * SKILL_SPEPARATOR is a char, not a String, unlike every other constant here.
     */
    public static final char SKILL_SPEPARATOR = '!';

    public static final String STRING_CODE_PREFIX = "@@";

    public static final String IE_HERO_HEALTH = "hero_health";
    public static final String IE_HERO_ARMOR = "hero_armor";
    public static final String IE_HERO_SPEED = "hero_speed";
    public static final String IE_HERO_MANA = "hero_mana";
    public static final String IE_HERO_MANA_REGEN_SPEED = "hero_mana_regen_speed";

    /**
     * Each opponent hero key is its hero key with "opponent_" in front, for instance "hero_health"
     * and "opponent_hero_health"; IE_HERO_RELFECT_DAMAGE_RATIO, which holds
     * "hero_reflect_damage_ratio", has no opponent counterpart.
     */
    public static final String IE_OPPONENT_HERO_HEALTH = "opponent_hero_health";
    public static final String IE_OPPONENT_HERO_SPEED = "opponent_hero_speed";
    public static final String IE_OPPONENT_HERO_ARMOR = "opponent_hero_armor";
    public static final String IE_OPPONENT_HERO_MANA = "opponent_hero_mana";
    public static final String IE_OPPONENT_HERO_MANA_REGEN_SPEED = "opponent_hero_mana_regen_speed";
    public static final String IE_HERO_RELFECT_DAMAGE_RATIO = "hero_reflect_damage_ratio";

    /**
     * The food pair follows the same rule: "food" becomes "opponent_food".
     */
    public static final String IE_FOOD = "food";
    public static final String IE_FOOD_REGEN_SPEED = "food_regen_speed";
    public static final String IE_OPPONENT_FOOD = "opponent_food";
    public static final String IE_OPPONENT_FOOD_REGEN_SPEED = "opponent_food_regen_speed";

    /**
     * Each skill effect key is a base I_ value with "skill_" in front, so I_DAMAGE "damage"
     * becomes "skill_damage".
     */
    public static final String IE_SKILL_DAMAGE = "skill_damage";
    public static final String IE_SKILL_LIFE_STEAL_RATIO = "skill_life_steal_ratio";
    public static final String IE_SKILL_SPEED = "skill_speed";
    public static final String IE_SKILL_CRITICAL_CHANCE = "skill_critical_chance";
    public static final String IE_SKILL_COOLDOWN = "skill_cooldown";
    public static final String IE_SKILL_MANA_COST = "skill_mana_cost";
    public static final String IE_SKILL_LIFE_TIME = "skill_life_time";
    public static final String IE_SKILL_ATTACK_SPEED = "skill_attack_speed";

    /**
     * Only three of the eight skill keys have an opponent version.
     */
    public static final String IE_OPPONENT_SKILL_DAMAGE = "opponent_skill_damage";
    public static final String IE_OPPONENT_SKILL_COOLDOWN = "opponent_skill_cooldown";
    public static final String IE_OPPONENT_SKILL_ATTACK_SPEED = "opponent_skill_attack_speed";

    /**
     * Each unit effect key is a base I_ value with "unit_" in front; IE_UNIT_GENENRATE_AMOUNT
     * holds "unit_generate_amount", built from I_GENERATE_AMOUNT.
     */
    public static final String IE_UNIT_DAMAGE = "unit_damage";
    public static final String IE_UNIT_RANGE = "unit_range";
    public static final String IE_UNIT_SPEED = "unit_speed";
    public static final String IE_UNIT_HEALTH = "unit_health";
    public static final String IE_UNIT_FOOD_COST = "unit_food_cost";
    public static final String IE_UNIT_COOLDOWN = "unit_cooldown";
    public static final String IE_UNIT_ARMOR = "unit_armor";
    public static final String IE_UNIT_CRITICAL_CHANCE = "unit_critical_chance";
    public static final String IE_UNIT_ATTACK_SPEED = "unit_attack_speed";
    public static final String IE_UNIT_ATTACK_DELAY = "unit_attack_delay";
    public static final String IE_UNIT_GENENRATE_AMOUNT = "unit_generate_amount";

    /**
     * Only damage and cooldown among the eleven unit keys have an opponent version.
     */
    public static final String IE_OPPONENT_UNIT_DAMAGE = "opponent_unit_damage";
    public static final String IE_OPPONENT_UNIT_COOLDOWN = "opponent_unit_cooldown";

}
