/*
 * Holds a boss level's reward, its possible drops, a single-drop flag defaulting to false, and a
 * description.
 */
package com.talvovex.slark.dynamic.model;

public class BossLevelDetailsText {

  public RewardText reward;
  public DropText[] drops;
  public Boolean drop_at_most_one = false;
  public LevelDescriptionText description;
  
}
