/*
 * Describes an equipment drop, with percent defaulting to 100 and a visibility condition.
 */
package com.talvovex.slark.dynamic.model;

public class DropText {
    
    public String equipment;
    public Float percent = 100f;
    public Integer first_drop_max_miss_count = 0;
    
    public ConditionText condition_to_see;
    
}
