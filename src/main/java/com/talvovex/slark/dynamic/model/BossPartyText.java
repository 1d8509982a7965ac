/*
 * Holds boss-party settings: per-level extras, key regeneration timing, a lose cooldown,
 * purchasable key and quick-pass packs, point-based rewards, and the name of a heroes shop.
 */
package com.talvovex.slark.dynamic.model;

public class BossPartyText {

  public static class BossPartyLevelExtraText {
    public String level;
    public Integer suggested_hero_border_level;
    public Integer suggested_amount_of_heroes;
    public Integer win_points;
  }

  public static class BossPartyMoreKeysPacksText {
    public String pack;
    public Float cash;
    public String name;
    public Integer value;
  }

  public static class BossPartyHeroesShopText {
    public static class BossPartyHeroesShopItemText {
      public String hero;
      public String lid;
      public Float cash;
    }
    
    public BossPartyHeroesShopItemText[] list;
    /**
     * Defaults to zero, while the list and each item's hero, lid and cash have no initializer and
     * stay null until set.
     */
    public Integer total_order_ids_to_show = 0;
  }
  
  /**
   * Adds only an id string to the fields inherited from RewardByPointText.
   */
  public static class BossPartyRewardByPointText extends RewardByPointText {
    public String id;
  }

  public BossPartyLevelExtraText[] levels;
  public int[] keys_regen_each_x_hours;
  public Integer lose_cooldown;
  /**
   * keys_packs and quick_pass_packs share one pack type carrying a pack id, cash, name and value.
   */
  public BossPartyMoreKeysPacksText[] keys_packs;
  public BossPartyMoreKeysPacksText[] quick_pass_packs;
  public BossPartyRewardByPointText[] reward_by_points;
  /**
   * A jagged array where each inner array is a separate list of point rewards, kept apart from the
   * main reward_by_points list.
   */
  public BossPartyRewardByPointText[][] additional_reward_by_points_lists;
  public String boss_party_heroes_shop;
}
