/*
 * Holds a combination's id, display name and a details string.
 */
package com.talvovex.slark.dynamic.model;

public class CombinationText {

  public String lid;
  public String name;
  public String details;

}
