/*
 * Describes a campaign level's details: drops, gold and point amounts, an unlock condition,
 * missions with objectives, a once-per-day win reward, an attack shop, forced picks and upgrades,
 * and opening lines. Attack shop fields take their defaults from DynamicConstants, while most
 * other fields are null or zero until assigned.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.dynamic.DynamicConstants;
import com.talvovex.slark.ingame.model.PickData;

import java.util.HashMap;

public class CampaignLevelDetailsText {

  public static class CampaignObjectiveText {
    public Boolean not_carry_equipment;
    public Boolean not_use_consumable_equipment;
    public Boolean not_generate_unit;
    public Boolean only_normal_attack;
    public Integer battle_end_after_seconds;
    public Integer battle_end_before_seconds;
    public Integer units_generated;
    public Integer units_killed;
    public Integer hero_remain_hp_percent;
    public String use_hero;
    /**
     * win defaults to true; every other objective field has no initializer and stays null when
     * unset.
     */
    public Boolean win = true;
  }

  public static class CampaignMissionText {
    public String mid;
    public String name;
    public String description;
    public RewardText reward;
    public CampaignObjectiveText objective;
    public ConditionText condition_to_see;
  }

  public DropText[] drops;
  /**
   * The day, ad point and gold fields all default to zero.
   */
  public Integer day_of_week_to_open = 0;
  public Integer ad_point_each_fight = 0;
  public Integer win_gold = 0;
  public Integer lose_gold = 0;
  public Boolean drop_at_most_one = false;
  public ConditionText condition_to_unlock;
  public CampaignMissionText[] missions;

  public RewardInTimeText win_reward_once_per_day;

  public Integer attack_shop_slots = 0;
  public String[] attack_shop_units;
  public String[] attack_shop_equipments;
  /**
   * These defaults come from DynamicConstants; the refresh gems array default is one shared array,
   * so writing its elements changes it for every instance that kept the default.
   */
  public Integer attack_shop_amount = DynamicConstants.DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_AMOUNT;
  public PriceText attack_shop_refresh_price = DynamicConstants.DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_REFRESH_PRICE;
  public int[] attack_shop_refresh_gems_prices = DynamicConstants.DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_REFRESH_GEMS_PRICES;
  public Integer attack_shop_auto_refresh_interval = DynamicConstants.DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_AUTO_REFRESH_INTERVAL;
  public Float attack_shop_price_ratio = DynamicConstants.DEFAULT_CAMPAIGN_LEVEL_ATTACK_SHOP_PRICE_RATIO;

  public LevelDescriptionText description;

  public PickData force_player_pick;

  /**
   * Maps string keys to integer values, the same shape as upgrades in
   * CampaignLevelInGameDetailsText, and is null unless assigned.
   */
  public HashMap<String, Integer> force_player_upgrades;

  public String[] begin_says;
  
}
