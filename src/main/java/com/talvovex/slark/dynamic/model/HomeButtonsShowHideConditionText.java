/*
 * Gives each home button its own show and hide condition, and all of them use one nested type that
 * holds two campaign level strings. Each button field starts null. In the nested type, both
 * strings are set to null explicitly, which matches Java's default for a String field.
 */
package com.talvovex.slark.dynamic.model;

public class HomeButtonsShowHideConditionText {
    
    public HomeButtonShowHideConditionText news_button;
    public HomeButtonShowHideConditionText campaign_button;
    public HomeButtonShowHideConditionText weekly_dungeon_button;
    public HomeButtonShowHideConditionText gacha_button;
    public HomeButtonShowHideConditionText shop_button;
    
    public HomeButtonShowHideConditionText battle_arena_button;
    public HomeButtonShowHideConditionText pv_button;
    
    public HomeButtonShowHideConditionText tickets_crafting_button;
    public HomeButtonShowHideConditionText gems_crafting_button;
    public HomeButtonShowHideConditionText auction_house_button;
    public HomeButtonShowHideConditionText global_daily_quest_button;
    public HomeButtonShowHideConditionText attack_defend_button;
    
    public HomeButtonShowHideConditionText boss_party_button;
    
    public HomeButtonShowHideConditionText guild_button;
    public HomeButtonShowHideConditionText conquer_button;
    public HomeButtonShowHideConditionText academy_button;
    
    public HomeButtonShowHideConditionText daily_reward_button;
    public HomeButtonShowHideConditionText super_bosses_button;
    
    /**
     * A button field left null carries no condition object at all, which differs from an object
     * whose two strings are null.
     */
    public static class HomeButtonShowHideConditionText {
        public String show_after_win_campaign_level = null;
        public String hide_after_win_campaign_level = null;
    }
    
}
