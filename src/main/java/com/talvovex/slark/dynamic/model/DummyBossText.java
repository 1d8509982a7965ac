/*
 * Configures a dummy boss: its frames, a boss level lid, a time limit, interval-based damage and
 * armor boosts, a hero border level requirement and ranking rewards.
 */
package com.talvovex.slark.dynamic.model;

public class DummyBossText {
    
    public String title;
    public String leader_frame_solo;
    public String leader_frame_team;
    
    // General information
    public String boss_level_lid;
    public Float time_limit_in_seconds;
    
    // Boost
    public Float double_damage_interval = 0f;
    public Float double_armor_interval = 0f;
    public Float increase_damage_interval = 0f;
    public Integer increase_damage = 0;
    public Float increase_armor_interval = 0f;
    public Integer increase_armor = 0;
    public Integer required_heroes_border_level = 1;
    
    // Ranking rewards
    public RewardText[] ranking_rewards;
    
}
