/*
 * Holds the settings for robbing island farms as public fields, with no logic and no initializers.
 * Every boxed field and every array starts null, so any code that reads these values must handle
 * the unset case before unboxing or indexing.
 */
package com.talvovex.slark.dynamic.model;

public class IslandFarmRobText {
    public Float chance_to_rob_gems;
    public Float chance_to_rob_units;
    public Float chance_to_rob_equipments;
    public Float chance_to_rob_tickets;
    public Float min_win_percent;
    public Float max_win_percent;
    public Float win_ratio_when_balance;
    public Float different_win_ratio;
    public Float rob_gold_ratio_from_remain_reward;
    public Float rob_gems_ratio_from_remain_reward;
    public Float rob_tickets_ratio_from_remain_reward;
    /**
     * Nothing here checks that this array, farm_durations and max_normal_robs_each_farm have equal
     * lengths, so code that indexes one with another's index has to check bounds itself.
     */
    public int[] robs_each_farm;
    public int[] farm_durations;
    public Integer rob_max_units;
    public Float rob_win_ratio_when_balance;
    public Float rob_different_win_ratio;
    public Float rob_min_win_percent;
    public Float rob_max_win_percent;
    public Float rob_decrease_win_percent_each_non_normal_rob;
    public Float gold_multipler_for_farmer_hero_from_final_reward;
    public int[] max_normal_robs_each_farm;

    /**
     * These fields are boxed Integer, so an unset value (null) stays distinct from an explicit
     * zero.
     */
    public Integer x_for_reward_each_x_win;
    public Integer min_battle_duration;
    public Integer max_battle_duration;
    public Integer rob_max_equipments;
    public Integer players_each_find_to_rob;
}
