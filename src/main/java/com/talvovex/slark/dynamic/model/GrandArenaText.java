/*
 * Reuses AttackDefendText unchanged and adds a shop type that holds pinned equipment strings.
 */
package com.talvovex.slark.dynamic.model;

public class GrandArenaText extends AttackDefendText {
    
    public static class GaShopText extends AdShopText {
        
        public String[] pinned_equipments;
        
    }
    
}
