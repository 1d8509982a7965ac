/*
 * Groups constants in numbered sections: a new player's starting resources, conversion and sell
 * ratios, slot prices, online settings, campaign auto fight, gems and tickets crafting, speed
 * bonuses, bought cash factors and boss party bonuses. Most fields are wrapper types with no
 * initializer, so they stay null until assigned. Unboxing one of those into a primitive throws a
 * NullPointerException. Only the speed bonus fields, ping_cooldown and the boss party fields carry
 * defaults.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class DynamicConstantsText {
    public Integer player_first_gold;
    public Integer player_first_gems;
    public String[] player_first_hero;
    public String[] player_first_equipments;
    public String[] player_first_units;
    public Integer player_first_tickets;
    public Integer player_first_ad_point;
    
    public Integer player_first_match_making_rating;
    
    /**
     * Maps a string key to a starting count. The field's type is the concrete HashMap, and it
     * stays null when unset.
     */
    public HashMap<String, Integer> player_first_upgrade_map;
    
    public HashMap<String, Integer> player_first_cosmetic_use_count_map;
    
    public Integer player_first_equipment_slots;
    public Integer player_first_unit_slots;
    
    // (2) CONVERSION RATIOS    
    public Float gems_to_gold_ratio;
    
    public Float gems_to_tickets_ratio;
    
    public Float gems_to_ad_point_ratio;
    
    public Float gems_to_ga_point_ratio;
    
    public Float gems_to_pv_point_ratio;
    
    public Float gems_to_guild_point_ratio;
    
    public Float hero_sell_ratio;
    
    public Float equipment_sell_ratio;
    
    public Float unit_sell_ratio;
    
    public Boolean allow_to_sell_hero;
    
    // (3) SLOTS CONSTANTS
        
    public PriceText[] equipment_slot_prices;
    public PriceText[] unit_slot_prices;
    
    // (4) ONLINE CONSTANTS
    public Integer online_bots_to_show;
    public String win_campaign_level_to_join_online;
    public String win_campaign_level_to_bet_gems;
    public Float bet_gems_cooldown_per_gem;
    
    // (6) CAMPAIGN AUTO FIGHT
    
    public Float campaign_auto_fight_win_ratio_when_balance;
    public Float campaign_auto_fight_multiple_heroes_factor;
    public Float campaign_auto_fight_different_win_ratio;
    public Float campaign_auto_fight_min_duration;
    public Float campaign_auto_fight_max_duration;

    
    // (7) GEMS CRAFTING
    public Integer gems_crafting_max_slots;
    public Float gems_crafting_receive_gems_ratio;
    public Float gems_crafting_receive_gems_duration_ratio;
    
    public Integer gems_crafting_gold_price_base;
    public Float gems_crafting_gold_price_by_receive_gems_factor;
    
    public Integer gems_crafting_duration_base;
    public Float gems_crafting_duration_by_received_gems_factor;
    public Float gems_crafting_duration_by_equipments_amount_factor;
    public Integer gems_crafting_duration_max;
    
    // (8) TICKETS CRAFTING
    public Integer tickets_crafting_max_slots;
    public Float tickets_crafting_receive_tickets_ratio;
    public Float tickets_crafting_receive_tickets_duration_ratio;
    
    public Integer tickets_crafting_gold_price_base;
    public Float tickets_crafting_gold_price_by_receive_tickets_factor;
    
    public Integer tickets_crafting_duration_base;
    public Float tickets_crafting_duration_by_received_tickets_factor;
    public Float tickets_crafting_duration_by_equipments_amount_factor;
    public Integer tickets_crafting_duration_max;
    
    // (9) Speed bonuses
    public Integer ad_attacker_hero_add_speed = 0;
    public Integer ad_attacker_hero_add_attack_speed = 0;
    
    public Integer ad_defender_hero_add_speed = 0;
    public Integer ad_defender_hero_add_attack_speed = 0;
    
    // (10) Bought cash factor
    public Float bought_gold_to_cash_factor;
    public Float bought_gems_to_cash_factor;
    /**
     * ping_cooldown sits in the bought cash section, yet it is the only Float in this class with a
     * non-null default, 10.
     */
    public Float ping_cooldown = 10f;
    
    // (12) Boss party
    public Integer boss_party_hero_add_speed = 0;
    public Integer boss_party_hero_add_attack_speed = 0;
    public Integer boss_party_keys_converted_from_allowed_equipment = 0;
    
}
