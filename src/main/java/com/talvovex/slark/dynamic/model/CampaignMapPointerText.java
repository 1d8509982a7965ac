/*
 * Holds a campaign map pointer's id, name, description, small background and the name of its
 * target map.
 */
package com.talvovex.slark.dynamic.model;

public class CampaignMapPointerText {

  public String lid;
  public String name;
  public String description;
  public String small_background;
  public String map;
  
}
