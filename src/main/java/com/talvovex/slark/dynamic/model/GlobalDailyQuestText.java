/*
 * Configures a global daily quest: the equipment to find, an open time range, rewards by rank, and
 * an enable flag that defaults to true.
 */
package com.talvovex.slark.dynamic.model;

public class GlobalDailyQuestText {
    
    public String equipment_to_find;
    public String description;
    public TimeRangeText open_time_range;
    public String campaign_level_have_it;
    public Boolean enable = true;
    
    public RewardByRankText[] reward_by_ranks;
    
}
