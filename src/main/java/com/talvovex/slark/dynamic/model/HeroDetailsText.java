/*
 * Holds one hero's stats, prices, trade flags, skills, per-level increase maps and boss settings.
 * Defaults are set for border level, armor, the flags, the ratios and the max player level.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.ingame.GameConstants;

import java.util.HashMap;

public class HeroDetailsText {
    
    public Integer border_level = 1;
    
    public String description;
    
    public String attack_type;
    
    public Long health;
    
    public Integer armor = 0;
    
    public Integer mana;
    
    public Float speed;
    
    // cost used for purchase heroes
    public PriceText price;
    
    // income received when sell heroes
    public PriceText sell_price;
    
    public Boolean buyable = true;
    
    public Boolean sellable = true;
    
    public Float hire_price_additional_ratio = 1f;
    
    public Float buy_price_in_ad_point_additional_ratio = 1f;
    
    /**
     * The mana regen speed default comes from a GameConstants value, not a literal, so changing
     * that constant changes every hero that leaves this field unset.
     */
    public Float mana_regen_speed = GameConstants.DEFAULT_MANA_REGEN_SPEED;
    
    public Boolean big_boss = false;

    public Boolean use_big_boss_ai = true;
    
    public Integer max_level_for_player = 20;

    public SkillText[] skills;

    public HashMap<String, Float>[] inc_levels;
    
    public Float reflect_damage_ratio = 0f;
    
}
