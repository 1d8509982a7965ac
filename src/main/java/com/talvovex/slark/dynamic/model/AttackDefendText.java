/*
 * Groups attack-and-defend mode settings into nested plain-data types for shop layouts, an attack
 * shop, point caps by rank range, and regions, plus top-level limits, prices, backgrounds and
 * rewards. Fields left unassigned keep their initializer, so boxed fields without one stay null
 * and primitive fields without one stay zero.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.dynamic.DynamicConstants;

public class AttackDefendText {

  public static class AdShopText {
    public String sprite_sheet;
    /**
     * The sprite frame arrays split, normal and pressed have no initializer, so they are null
     * until assigned.
     */
    public int[] split;
    public int[] normal;
    public int[] pressed;

    public Integer amount;
    public String[] heroes;
    public String[] units;
    public String[] equipments;
    public String[] rare_equipments;

    /**
     * Defaults to 1f here, unlike AdAttackShopText.price_ratio, which has no initializer and stays
     * null when unset.
     */
    public Float price_ratio = 1f;

    public int[] refresh_gems_prices;
    public Integer auto_refresh_interval;

    /**
     * Defaults to zero, and rare equipment already owned is not shown unless
     * show_rare_equips_if_owned is set to true.
     */
    public Integer amount_rare_equipments_to_show = 0;
    public Boolean show_rare_equips_if_owned = false;

    public Float normal_time = 1f;
    public Boolean normal_loop = true;
    public Float pressed_time = 0.5f;
    public Boolean pressed_loop = false;
    public Float x = 0f;
    public Float y = 0f;
    public Float name_dy = 0f;
  }

  public static class AdAttackShopText {
    public Integer max_slots;
    public String[] equipments;
    public String[] units;
    public Integer amount;
    public Float price_ratio;
    public int[] refresh_gems_prices;
    public Integer auto_refresh_interval;
  }

  public static class MaxPointGainByPlaceText {
    public Integer point;
    /**
     * A boxed Integer array, so the array and each of its entries can be null.
     */
    public Integer[] rank_range;
  }

  public static class AdRegionText {
    public Integer id;
    public String name;
    public ConditionText condition_to_join;
    public Boolean open;
    public String closed_reason;
    public String sprite_sheet;
    public int[] split;
    public int[] floor_closed;
    public int[] floor_open;
    public int[] floor_pressed;
    public Float floor_closed_time = 1f;
    public Boolean floor_closed_loop = true;
    public Float floor_open_time = 1f;
    public Boolean floor_open_loop = true;
    public Float floor_pressed_time = 1f;
    public Boolean floor_pressed_loop = true;
    public Float x;
    public Float y;
    public String icon;
    public Float name_dy = 0f;
    public Float first_place_dx = 120f;
    public Float first_place_dy = -60f;

    /**
     * Hero and equipment border-level bounds default to the range 0 through 10, and pv_max_hero
     * defaults to 5.
     */
    public int lowest_hero_border_level = 0;
    public int highest_hero_border_level = 10;

    public int lowest_equip_border_level = 0;
    public int highest_equip_border_level = 10;

    public int pv_max_hero = 5;
  }

  /**
   * Both delay arrays start as references to shared DynamicConstants arrays, so writing into an
   * element here changes that array for every instance still holding the default.
   */
  public float[] revive_defender_hero_max_delays = DynamicConstants.DEFAULT_REVIVE_DEFENDER_HERO_MAX_DELAYS;
  public float[] revive_defender_hero_min_delays = DynamicConstants.DEFAULT_REVIVE_DEFENDER_HERO_MIN_DELAYS;

  public Integer attacks_per_day;
  public String attack_shop;
  public Integer attack_interval;
  public String[] background;
  public String[] sky;
  public TowerText tower;
  /**
   * Defaults to an empty string rather than null, unlike the other String fields in this class.
   */
  public String island2024 = "";
  public String shop;
  public Integer battle_duration;
  public Integer max_boost_duration;
  public MaxPointGainByPlaceText[] max_point_gain_by_places;
  public RewardByRankText[] reward_first_reach_places;
  public RewardText attack_win_reward;
  public AdRegionText[] regions;
  public Integer[] one_more_attack_gems_prices;

}
