/*
 * Configures a skill's cost, damage, motion, targeting hints and presentation. Almost every field
 * has an initializer, so a new instance already has defaults such as the Normal skill type,
 * Once_Aoe damage, a Unit suggest target and a player level cap of 20. Only the level increments,
 * play name, collide modifier, target point, shake, description, back color, hero presenter and
 * unlocked hero level start null.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.model.DamageType;
import com.talvovex.slark.ingame.model.SkillType;
import com.talvovex.slark.ingame.model.SuggestSituation;
import com.talvovex.slark.ingame.model.SuggestTarget;

import java.util.HashMap;

public class SkillDetailsText {
    public Integer mana_cost = 0;
    public Float cooldown = 0f;

    public SkillType skill_type = SkillType.Normal;

    public Float delay_default = 0f;
    /**
     * This is an array of string-to-float maps; the array and each map in it may be null.
     */
    public HashMap<String, Float>[] inc_levels;

    public Integer damage = 0;
    public DamageType damage_type = DamageType.Once_Aoe;
    public Float damage_cycle = 0f;
    public Integer damage_max_hit_count = 0;
    public Boolean damage_to_hero_only = false;
    public Float critical_chance = 0f;
    public Float life_steal_ratio = 0f;

    /**
     * life_time here and inc_z below take their defaults from GameConstants, so changing those
     * constants changes every skill that leaves these fields unset.
     */
    public Float life_time = GameConstants.DEFAULT_SKILL_LIFE_TIME;
    public Boolean fade = false;
    public Float speed = 0f;
    public String play;
    public Float play_loop_time = 0f;
    public Float start_x = 0f;
    public Float start_y = 0f;
    public Integer inc_z = GameConstants.DEFAULT_INC_Z_HERO_SKILL;

    public CollideModifierText collide_modifier;

    /**
     * The explicit null marks the target point as absent, so readers must check it before
     * unboxing.
     */
    public Float target_x = null;
    public Float target_y = null;

    public HeroPresenterText.ShakeSubPresenterText skill_shake;
    
    public String description;

    public Integer max_level_for_player = 20;

    public Integer suggest_range = 100;
    public SuggestTarget suggest_target = SuggestTarget.Unit;
    public SuggestSituation suggest_situation = SuggestSituation.Normal;

    public HeroPresenterText.BackColorSubPresenterText back_color;
    public HeroPresenterText hero_presenter;

    public Integer unlocked_hero_level;
}
