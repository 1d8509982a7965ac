/*
 * Base record holding an id, name and icon, extended by CosmeticText.
 */
package com.talvovex.slark.dynamic.model;

public class CommonText {

  public String lid;
  public String name;
  public String icon;
  
}
