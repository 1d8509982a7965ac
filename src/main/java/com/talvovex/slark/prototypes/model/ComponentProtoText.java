package com.talvovex.slark.prototypes.model;

/**
 * Config text hold config info of component
 * 
 */
public interface ComponentProtoText {

}
