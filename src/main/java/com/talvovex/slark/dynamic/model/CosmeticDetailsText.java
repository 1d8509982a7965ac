/*
 * Describes a cosmetic's placement on its owner's hitbox, optional stat boosts by percent, and an
 * optional skill used on a health threshold or an interval.
 */
package com.talvovex.slark.dynamic.model;

public class CosmeticDetailsText {

  public static class SkillConditionText {
    public Float once_owner_health_percent_lower_than;
    public Float each_seconds;
  }

  public static class CosmeticSkillText extends SkillText {
    public SkillConditionText use_on;
  }

  public static class CosmeticIncStatsByPercentText {
    /**
     * Each percentage defaults to zero.
     */
    public Float health = 0f;
    public Float damage = 0f;
    public Float armor = 0f;
    public Float attack_speed = 0f;
    public Float critical_chance = 0f;
  }

  /**
   * A primitive int defaulting to 1, while delta_z_with_owner is boxed and null when unset.
   */
  public int border_level = 1;
  public Float x_ratio_on_owner_hitbox = 0.5f;
  public Float y_ratio_on_owner_hitbox = 0f;
  public Integer delta_z_with_owner;

  public Boolean stick_to_owner = false;

  public String description;
  public CosmeticIncStatsByPercentText increase_owner_stats_by_percent;

  public CosmeticSkillText skill;

}
