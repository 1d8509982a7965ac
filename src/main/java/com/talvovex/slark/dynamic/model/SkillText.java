/*
 * Extends CommonText with string references to the details, the entity, the shooter entity and the
 * shooter details.
 */
package com.talvovex.slark.dynamic.model;

public class SkillText extends CommonText {
    
    public String details;
    
    public String entity;
    public String shooter_entity;
    public String shooter_details;
    
}
