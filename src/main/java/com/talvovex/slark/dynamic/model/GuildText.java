/*
 * Configures guilds in three parts: guild boss lists, levels and key packs; a shop that extends
 * the ad shop with cosmetics; and icon paths for the guild home dialog. Top-level fields set the
 * creation fee, a refresh interval, the donation border, war points, ranking reward points and key
 * regeneration.
 */
package com.talvovex.slark.dynamic.model;

public class GuildText {
    
    public PriceText create_guild_fee;
    public Float auto_refresh_request_list_interval;
    public Integer donate_hero_level_border;
    public Integer guild_war_winpoint;
    /**
     * Both are Integer arrays with no fixed length here, so a reader must check their lengths
     * before indexing them.
     */
    public Integer[] top_10_guild_ranking_reward_point;
    public Integer[] keys_regen_each_x_hours;
    
    public Integer hero_cooldown_time_in_seconds;
    
    // PART 1: FOR GUILD BOSS
    
    public GuildBossText[] boss_list;
    
    public GuildBossLevelText[] boss_level;
    
    public GuildBossKeysPackText[] keys_packs;
    
    // PART 2: FOR GUILD SHOP
    
    public GuildShopText shop;
    
    // PART 3: GUILD HOME DIALOG
    
    public String[] icons_path;        
        
    
    public static class GuildBossKeysPackText {
        public String lid;
        public String name;
        public Integer value;
        public Float cash;
    }
    
    // PART 1
    
    public static class GuildBossText {
        public String lid;
        public String level;
        public Float rate;
    }
    
    public static class GuildBossLevelText {
        public Integer[] win_point;
        public Integer escape_time_in_seconds;
        public Float rate;
    }
    
    // PART 2
    
    public static class GuildShopText extends AttackDefendText.AdShopText {
        public CosmeticGuildShopText[] cosmetics;
    }
    
    public static class CosmeticGuildShopText {
        public String lid;
        public Integer use_count;
        public Integer gpoint;
    }
}
