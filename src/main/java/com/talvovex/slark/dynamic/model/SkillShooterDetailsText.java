/*
 * Configures a skill shooter's start position, speed, combat stats, level increments and life
 * time, and by default it targets enemies.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;

import java.util.HashMap;

public class SkillShooterDetailsText {
    public Float start_x = 0f;
    public Float start_y = 0f;

    public Float speed = 0f;
    /**
     * health, attack_delay and range have no default and stay null, while armor starts at 0.
     */
    public Integer health;
    public Float attack_delay;
    public Integer armor = 0;
    public Float range;

    public HashMap<String, Float>[] inc_levels;

    public Float life_time = GameConstants.DEFAULT_SKILL_SHOOTER_LIFE_TIME;

    public Boolean target_enemy = true;
}
