/*
 * Holds conquer settings: quest limits and a refresh price, refresh time ranges, conditional and
 * plain quest lists, and upgrades carrying increments and factors.
 */
package com.talvovex.slark.dynamic.model;

public class ConquerText {

  public static class ConquerUpgradeText {
    public PriceText price;
    public Integer total_quests_to_finish = 1;
    public ConditionText condition_to_use;
    public Integer inc_quests_each_refresh = 0;
    public Integer inc_max_concurrent_quests = 0;
    /**
     * Increments default to zero and the reward, duration and fast-complete factors to 1.
     */
    public Float reward_factor = 1f;
    public Float duration_factor = 1f;
    public Float fast_complete_price_factor = 1f;
  }

  public static class ConquerQuestListText {
    /**
     * Defaults to 1, while the list's condition and quests array have no default.
     */
    public Float upgrade_affected_factor = 1f;
    public ConditionText condition_to_see;
    public ConquerQuestText[] quests;
  }

  public static class ConquerQuestText {
    public String qid;
    public String name;
    public Float show_ratio;
    public Float duration;
    /**
     * border_level defaults to 1, while show_ratio and duration stay null unless set.
     */
    public Integer border_level = 1;
    public RewardText reward;
    public PriceText fast_complete_price;
  }

  public Integer max_concurrent_quests;
  public Integer quests_each_refresh;
  public PriceText get_new_quests_price;

  public TimeRangeText[] allow_refresh_time_ranges;

  public ConquerQuestListText[] conditional_quest_lists;
  public ConquerQuestText[] quests;
  public ConquerUpgradeText[] upgrades;

}
