/*
 * Gathers condition fields on heroes, carried items, levels, missions, sources and time or date
 * ranges; no field has an initializer, so any unset field is null.
 */
package com.talvovex.slark.dynamic.model;

public class ConditionText {

  public String hero;
  public String[] carry_units;
  public String[] carry_equipments;
  public Integer hero_level;
  
  public Integer max_border_level_of_all_heroes;
  public Integer min_border_level_of_at_least_one_hero;
  
  public String[] completed_missions;
  public String locked_campaign_level;
  public String win_campaign_level;
  public int[] in_sources_id;
  public TimeRangeText in_time_range;
  public DateTimeRangeText in_date_time_range;
  
}
