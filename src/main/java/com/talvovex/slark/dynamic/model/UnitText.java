/*
 * Extends CommonText with string names for the details, the entity and the portable skill details.
 */
package com.talvovex.slark.dynamic.model;

public class UnitText extends CommonText {
    
    public String details;
    public String entity;
    public String portable_skill_details;
    
}
