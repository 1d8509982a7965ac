/*
 * Holds a gacha collection: every stack in all, plus tabs that each carry a name, a string list
 * and a condition for seeing the tab.
 */
package com.talvovex.slark.dynamic.model;

public class GachaCollectionText {
    
    public GachaStackText[] all;
    
    public GachaCollectionTabText[] tabs;
    
    public static class GachaStackText {

        public String lid;
        public String equipment;
        public String hero;
        public String unit;
        
        public String require_equipment;
        public Integer require_equipment_amount;
        
        /**
         * The single and plural requirement forms sit side by side. require_equipments and
         * require_equipments_amount are separate arrays, so nothing here ties their lengths
         * together.
         */
        public String[] require_equipments;
        public Integer[] require_equipments_amount;
        
        public String require_hero;
        public String require_unit;
        public Integer require_unit_amount;
        
        public PriceText price; 
        
    }
    
    public static class GachaCollectionTabText {
        public String name; 
        public String[] list;
        
        public ConditionText condition_to_see; 
    }
    
}
