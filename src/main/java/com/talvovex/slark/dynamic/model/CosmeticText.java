/*
 * Extends CommonText with an entity name and a details string.
 */
package com.talvovex.slark.dynamic.model;

public class CosmeticText extends CommonText {

  public String entity;
  public String details;
  
}
