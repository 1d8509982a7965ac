/*
 * Configures a tower's stats, level increments, skill groups, boosts and caps. The constructor
 * sets the defaults for border level, armor, reflect ratio, mana regen speed and player level cap.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.model.ArmorKind;

import java.util.HashMap;

public class TowerDetailsText {

    public Integer health;
    public Integer armor;
    public Integer mana;
    public Float mana_regen_speed;
    public Float reflect_damage_ratio;

    /**
     * The constructor assigns fields that are declared below it, which is legal because the
     * constructor body runs after every field exists.
     */
    public TowerDetailsText() {
        border_level = 1;
        armor = 0;
        reflect_damage_ratio = 0f;
        mana_regen_speed = GameConstants.DEFAULT_MANA_REGEN_SPEED;
        max_level_for_player = 20;
    }

    public Integer border_level;
    public HashMap<String, Float>[] inc_levels;
    public String description;

    /**
     * skills is a two-level array, so each slot holds a group of SkillText.
     */
    public SkillText[][] skills;

    /**
     * The boost values and max_ad_point_can_hold have no default and stay null.
     */
    public Integer boost_duration;
    public Integer boost_damage;
    public Integer boost_armor;

    public Integer max_level_for_player;
    public ArmorKind armor_kind;
    public Integer max_ad_point_can_hold;

}
