/*
 * Holds an array of complete level strings and an array of combinations.
 */
package com.talvovex.slark.dynamic.model;

public class HeroCombinationText {
    
    public String[] complete_level_to_combine;
    
    public CombinationText[] combinations;
    
}
