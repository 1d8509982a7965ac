/*
 * Extends CommonText with a details string for one equipment entry.
 */
package com.talvovex.slark.dynamic.model;

public class EquipmentText extends CommonText {
    
    public String details;
    
}
