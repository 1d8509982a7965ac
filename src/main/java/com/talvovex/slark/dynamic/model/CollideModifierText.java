/*
 * Describes what a collision applies, as one optional sub-object per effect kind: attribute
 * changes, mana, stun, silence, freeze, weakness, push, pull, explode, an attached entity and
 * scaling. Each effect field is null unless set, and several defaults come from GameConstants.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.model.AttributeName;

public class CollideModifierText {

  public static class ScaleModifierText {
    /**
     * Scale factors default to 1 on both axes, and duration has no default.
     */
    public Float x = 1f;
    public Float y = 1f;
    public Float duration;
  }

  public static class AttachedModifierText {
    public String entity;
    public String play;
    public Float width = 0f;
    public Float height = 0f;
    public Float relative_x = 0f;
    public Float relative_y = 0f;
    public Float duration;
    public Float rotate_radius = 0f;
    /**
     * Rotate speed and play time defaults come from GameConstants, while size, offsets and rotate
     * radius default to zero.
     */
    public Float rotate_speed = GameConstants.DEFAULT_ATTACHED_MODIFIER_ROTATE_SPEED;
    public Float play_time = GameConstants.DEFAULT_ATTACHED_MODIFIER_PLAY_TIME;
  }

  public static class ManaModifierText {
    public Float amount;
  }

  public static class AttributeModifierText {
    public AttributeName attribute_name;
    public Float amount;
    public Float duration;
    /**
     * multiple defaults to false and count to zero, while amount and duration stay null unless
     * set.
     */
    public Boolean multiple = false;
    public Integer count = 0;
  }

  public static class WeakModifierText {
    public Float duration;
    /**
     * The multiplier default comes from GameConstants, and duration has no default.
     */
    public Float multiplier = GameConstants.DEFAULT_WEAK_MODIFIER_MULTIPLIER;
  }

  public static class FreezeModifierText {
    public Float duration;
  }

  public static class SilentModifierText {
    public Float duration;
  }

  public static class StunModifierText {
    public Float duration;
  }

  public static class PullModifierText {
    public Float force;
    /**
     * x_center and max_distance default to zero, while force and radius have no default.
     */
    public Float x_center = 0f;
    public Float radius;
    public Float max_distance = 0f;
  }

  public static class ExplodeModifierText {
    /**
     * direction defaults to 0 and xy_ratio to a GameConstants value, while force has no default.
     */
    public Integer direction = 0;
    public Float xy_ratio = GameConstants.DEFAULT_EXPLODE_MODIFIER_XYRATIO;
    public Float force;
  }

  public static class PushModifierText {
    public Float force;
    /**
     * duration defaults to a GameConstants value, while force has no default.
     */
    public Float duration = GameConstants.DEFAULT_PUSH_MODIFIER_DURATION;
  }

  /**
   * An array, so one collision can list several attribute changes.
   */
  public AttributeModifierText[] change_attributes;

  public ManaModifierText mana;

  public StunModifierText stun;
  public SilentModifierText silent;
  public FreezeModifierText freeze;
  public WeakModifierText weak;
  public PushModifierText push;
  public PullModifierText pull;
  public ExplodeModifierText explode;

  public AttachedModifierText attached;
  public ScaleModifierText scale;
  
}
