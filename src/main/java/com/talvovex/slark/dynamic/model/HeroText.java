/*
 * Extends CommonText with details, entity and icon_circle strings for a hero.
 */
package com.talvovex.slark.dynamic.model;

public class HeroText extends CommonText {
    
    public String details;
    public String entity;
    public String icon_circle;
    
}
