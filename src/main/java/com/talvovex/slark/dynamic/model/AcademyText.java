/*
 * Holds academy configuration as an array of tabs, each with a name, item list, first-open flag,
 * payment and visibility lists.
 */
package com.talvovex.slark.dynamic.model;

public class AcademyText {

  public static class AcademyTabText {
    public String name;
    public String[] list;
    public Boolean open_at_first = false;
    public int payment = 0;
    public String[] in_campaign_levels_to_see;
    public String[] have_one_items = null;
  }

  public AcademyTabText[] tabs;

}
