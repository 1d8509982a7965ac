/*
 * Adds to LevelText one flag, true by default, marking whether the level is in the main flow.
 */
package com.talvovex.slark.dynamic.model;

public class CampaignLevelText extends LevelText {

  public Boolean in_main_flow = true;
  
}
