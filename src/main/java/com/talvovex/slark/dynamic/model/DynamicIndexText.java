/*
 * Indexes the dynamic data. It has two string maps, typed arrays for equipment, units, heroes,
 * campaign maps and levels, islands, online levels and bots, combinations, cosmetics and boss
 * levels, and many String fields for other features. Three fields hold nested objects directly:
 * weekly_dungeon, home_buttons_show_hide_condition and hero_combinations. No field has an
 * initializer, so every field starts null.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class DynamicIndexText {
    public HashMap<String, String> strings_by_language;
    public HashMap<String, String> level_backgrounds;
    
    /**
     * constants is a String, not a DynamicConstantsText, so the constants object is not embedded
     * here.
     */
    public String constants;
    
    public EquipmentText[] equipments;
    public UnitText[] units;
    public HeroText[] heroes;
    
    public CampaignMapPointerText[] campaign_maps;
    public CampaignLevelText[] campaign_levels;
    
    public IslandText[] islands;
    
    public LevelText[] online_levels;
    public OnlineBotText[] online_bots;
    
    public CombinationText[] combinations;
    
    public CosmeticText[] cosmetics;
    
    /**
     * Each String field from here down stands for one feature, and this class does not interpret
     * its content.
     */
    public String minigame_stickfight;
    
    public String subscriptions7d;    
    public String subscriptions;
    
    public String cash_shop;
    public String cosmetic_shop;    
    public String special_offer_shop;
    public String iap_ads;
    public String buyer_discount;
    public String legend_battle;
    public String nation_war;
    public String cross_promotion;
    
    public String gacha;
    public String paid_random_rewards;
    public String pv2026_random_rewards;
    public String gacha_collection;
    
    public String shop;
    public String grand_arena;
    public String ga_collection;
    
    public String attack_defend;
    public String parties_versus;    
    public String parties_versus_2026;
    public String endless_team_vs;
    
    public String hero_subscriptions;
    
    public String conquer;
    public String island_farm_rob;
    public String academy;
    public String discount;
    
    public String campaign_suggest;
    public String show_rating_after_level;
    
    public String endless_campaigns;
    
    public String xmas_discount;
    public String daily_rewards;
    public String ads_random_rewards;
    public String global_daily_quest;

    public String pv_collection;
    
    public String boss_party;
    
    public String cardgame;
    public String cardgamewc;
    
    public String guild;
    
    public String dummy_boss;
    
    /**
     * boss_levels is the only array among the trailing fields, and it reuses LevelText, the same
     * type as online_levels.
     */
    public LevelText[] boss_levels;
    
    public String super_bosses;
    
    public WeeklyDungeonText weekly_dungeon;
    
    public HomeButtonsShowHideConditionText home_buttons_show_hide_condition;
    
    public HeroCombinationText hero_combinations;
}
