/*
 * Describes a combination recipe: components with kind and amount, a price, a result and its kind,
 * level mapping options, and conditions to combine and to use.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class CombinationDetailsText {

  public static class CombinationComponentText {
    public String component;
    public ItemKind kind;
    /**
     * amount and required_border_level both default to 1.
     */
    public Integer amount = 1;
    public Integer required_border_level = 1;
  }

  public String description;

  public CombinationComponentText[] components;
  public PriceText price;
  public String result;
  public ItemKind result_kind;

  public HashMap<String, String> move_level_map;
  public HashMap<String, Integer> result_force_level_map;
  
  /**
   * move_level_ratio defaults to 0 and start_level_to_use_move_level_ratio to 1.
   */
  public Float move_level_ratio = 0f;
  public Integer start_level_to_use_move_level_ratio = 1;

  public HttpConditionText http_condition_to_combine;
  public ConditionText condition_to_use;
}
