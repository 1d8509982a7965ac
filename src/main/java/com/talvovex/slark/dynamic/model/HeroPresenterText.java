/*
 * Describes how a hero is presented: an attack speed and play name, fields for several presenter
 * styles, and sub-presenters for shaking, background colour and attribute changes. Each style type
 * holds only its own parameters and starts null in the outer class. Many defaults come from
 * GameConstants rather than literals, so changing a constant changes every instance that leaves
 * the field unset.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.model.AttributeName;

public class HeroPresenterText {
    
    /**
     * use_default_attack_speed defaults to false, while attack_speed has no default.
     */
    public Boolean use_default_attack_speed = false;
    public Float attack_speed;
    public String play;
    
    public NormalPresenterText normal;
    public TeleportToNearestPresenterText teleport_to_nearest;
    public MultipleShootsPresenterText multiple_shoots;
    public TeleportForwardPresenterText teleport_forward;
    public MultipleGeneratePresenterText multiple_generate;
    public MoveForwardPresenterText move_forward;
    public ShakeSubPresenterText shake_sub;
    public YoyoPresenterText yoyo;
    
    public BackColorSubPresenterText back_color_sub;
    public AttributeSubPresenterText[] attributes_sub;
    
    public Float pending_ratio = 1f;
    
    /**
     * NormalPresenterText has no fields, so a non-null instance carries only its presence.
     */
    public static class NormalPresenterText {
        
    }
    
    /**
     * Teleport to nearest and teleport forward take their play field and both ratio defaults from
     * the same GameConstants values. They differ only in having space versus amount.
     */
    public static class TeleportToNearestPresenterText {
        public String play;
        public Float play_time_ratio = GameConstants.DEFAULT_TELEPORT_PLAY_TIME_RATIO;
        public Float play_pending_ratio = GameConstants.DEFAULT_TELEPORT_PLAY_PENDING_RATIO;
        public Float space;
    }
    
    public static class TeleportForwardPresenterText {
        public String play;
        public Float play_time_ratio = GameConstants.DEFAULT_TELEPORT_PLAY_TIME_RATIO;
        public Float play_pending_ratio = GameConstants.DEFAULT_TELEPORT_PLAY_PENDING_RATIO;
        public Float amount;
    }
    
    public static class MoveForwardPresenterText { 
        public String play; 
        public Float jump = 0f; 
        public Float duration_ratio; 
        public Float amount; 
        public Boolean use_skill_after_move = true; 
    }
    
    public static class MultipleShootsPresenterText {
        public Integer count;
        public Float pause_time_ratio;
    }
    
    /**
     * With only amount set, generate_duration is 1, random is true, and random_width,
     * random_height and both steps are 0.
     */
    public static class MultipleGeneratePresenterText {
        public Integer amount;
        // default is 1
        public Float generate_duration = 1f;
        public Boolean random = true;
        public Float random_width = 0f;
        public Float random_height = 0f;
        public Float step_x = 0f;
        public Float step_y = 0f;
        public Boolean mirror_half = false;
    }
    
    public static class ShakeSubPresenterText {
        public Float force = GameConstants.DEFAULT_SHAKE_PRESENTER_FORCE;
        public Float duration = GameConstants.DEFAULT_SHAKE_PRESENTER_DURATION;
    }
    
    /**
     * attribute_name uses the AttributeName type, multiple defaults to false, and count defaults
     * to 0.
     */
    public static class AttributeSubPresenterText {
        public AttributeName attribute_name;
        public Float amount;
        public Float duration;
        public Boolean multiple = false;
        public Integer count = 0;
    }
    
    /**
     * r, g and b share one GameConstants default, so an unset colour has three equal channels.
     */
    public static class BackColorSubPresenterText {
        public Float r = GameConstants.DEFAULT_BACK_COLOR_SUB_PRESENTER_RGB;
        public Float g = GameConstants.DEFAULT_BACK_COLOR_SUB_PRESENTER_RGB;
        public Float b = GameConstants.DEFAULT_BACK_COLOR_SUB_PRESENTER_RGB;
        public Float duration;
        public Float transition_in_ratio = GameConstants.DEFAULT_BACK_COLOR_SUB_PRESENTER_TRANSITION_IN_RATIO;
        public Float transition_out_ratio = GameConstants.DEFAULT_BACK_COLOR_SUB_PRESENTER_TRANSITION_OUT_RATIO;
    }
    
    /**
     * count defaults to 2 and auto_flip to true, while duration_ratio and distance have no
     * default.
     */
    public static class YoyoPresenterText {
        public String play_forward;
        public String play_backward;
        public Float duration_ratio;
        public Float pivot_x = 0f;
        public Float distance;
        public Integer count = 2;
        public Boolean auto_flip = true;
    }
    
}
