/*
 * Details one equipment: its kind (default InGame), border level, prices, buy and sell flags that
 * default to true, price ratios that default to 1, and an inc_map of named float values.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class EquipmentDetailsText {
    
    public EquipmentKind kind = EquipmentKind.InGame;
        
    public Integer border_level = 0;
    
    public String description;
    
    public PriceText price;
    
    public PriceText sell_price;
    
    public Boolean consumable;
    
    public String use_sound;
    
    public Boolean buyable = true;
    
    public Boolean sellable = true;
    
    public Float hire_price_additional_ratio = 1f;
    
    public Float buy_price_in_ad_point_additional_ratio = 1f;
    
    public String craftable_when_have_hero_or_higher_hero;
    
    public HashMap<String, Float> inc_map;
    
}
