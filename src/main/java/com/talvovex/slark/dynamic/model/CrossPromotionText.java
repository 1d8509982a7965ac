/*
 * Lists promotion entries, each with an id, name, icon, a gem reward defaulting to zero, and
 * per-platform urls.
 */
package com.talvovex.slark.dynamic.model;

public class CrossPromotionText {
  public static class EntryText {
    public String lid;
    public String name;
    public String icon;
    public Integer gems_reward = 0;
    public String ios_url;
    public String android_url;
  }

  public EntryText[] entries;
}
