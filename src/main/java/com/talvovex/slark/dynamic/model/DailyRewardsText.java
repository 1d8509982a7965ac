/*
 * Holds groups of daily rewards, each an array of entries mixing currencies, units, equipment, a
 * hero, a chest and a highlight flag.
 */
package com.talvovex.slark.dynamic.model;

public class DailyRewardsText {

  public static class RewardOneText {
    public Integer gems;
    public Integer tickets;
    public Integer gold;
    public String unit;
    /**
     * unit_count and equipment_count default to 1, while the currency amounts stay null unless
     * set.
     */
    public Integer unit_count = 1;
    public String equipment;
    public Integer equipment_count = 1;
    public String hero;
    public RandomRewardText chest;
    public Boolean highlight = false;
  }

  public static class RewardOneGroupText {
    public String lid;
    public RewardOneText[] rewards;
  }

  public RewardOneGroupText[] groups;

  
}
