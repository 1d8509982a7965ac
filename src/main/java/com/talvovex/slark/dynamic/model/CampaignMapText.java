/*
 * Describes a campaign map: backgrounds, island and level positions keyed by string, button styles
 * keyed by string, decorations, boss places, opening rules and auto-fight settings. Each button
 * style holds six animation states, each made of frame indices, a loop flag and a time. Fields
 * without an initializer stay null until assigned.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class CampaignMapText {

  public static class CampaignLevelButtonText {
    public static class CampaignLevelButtonStateText {
      /**
       * frames is a boxed array, so entries can be null; loop defaults to false and time to 1.
       */
      public Integer[] frames;
      public Boolean loop = false;
      public Float time = 1f;
    }

    public String sprite_sheet;
    public Integer[] split;
    public CampaignLevelButtonStateText decor;

    public CampaignLevelButtonStateText pressed;
    public CampaignLevelButtonStateText locked;

    public CampaignLevelButtonStateText unlocked;

    public CampaignLevelButtonStateText passed;
    public CampaignLevelButtonStateText passed_pressed;

    /**
     * The button center defaults to the middle, 0.5 on both axes, with no vertical name offset.
     */
    public Float center_x = 0.5f;
    public Float center_y = 0.5f;
    public Float name_dy = 0f;
  }

  public static class CampaignLevelPositionText {
    public Float x;
    public Float y;
    public String button;
    /**
     * A level name given as a string, with no default, so it is null when unset.
     */
    public String win_level_to_unlock;
  }

  public static class CampaignMapDecorationText {
    public String spine;
    public String effect;
    public String animation;
    public Float width = 1f;
    public Float height = 1f;
    public Float x;
    public Float y;
    /**
     * z and both hud anchors default to zero and the size to 1 by 1, while x and y have no
     * default.
     */
    public Integer z = 0;
    public Float hud_anchor_x = 0f;
    public Float hud_anchor_y = 0f;
    
    public Boolean touchable = false;
  }

  public static class BossPlaceText {
    public String lid;
    public Float x;
    public Float y;
    public HttpMessageText http_case;
    public HttpMessageText http_message;
    public String button;
    public String[] levels;
    public Boolean loop_last_level = false;
    /**
     * A boss place can list several open time ranges; loop_last_level defaults to false.
     */
    public TimeRangeText[] open_time_ranges;
    
    public String custom_preview_background;
    public String custom_navigator;
    public String custom_navigator_disable;
  }

  public String[] background;
  public String[] sky;
  
  public HashMap<String, CampaignLevelPositionText> islands;
  public HashMap<String, CampaignLevelPositionText> levels;
  public HashMap<String, CampaignLevelButtonText> level_buttons;
  public CampaignMapDecorationText[] decorations;
  public BossPlaceText[] boss_places;

  /**
   * A boxed Boolean array with no default, so the array and each of its entries can be null.
   */
  public Boolean[] open_days_of_week;
  public ConditionText condition_to_open;
  
  /**
   * need_chooser, need_level_pointer and allow_auto_fight default to true, while
   * allow_pass_auto_fight defaults to false.
   */
  public Boolean need_chooser = true;
  public Boolean need_level_pointer = true;
  public Boolean allow_auto_fight = true;
  public Boolean allow_pass_auto_fight = false;
  /**
   * Defaults to the Stone1 kind with one required stone.
   */
  public AutoFightPassStoneKind auto_fight_pass_stone_kind = AutoFightPassStoneKind.Stone1;
  public Integer auto_fight_require_pass_stones = 1;

}
