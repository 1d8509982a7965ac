/*
 * Names a tower and keeps arrays of entity, icon and circle icon names, with no check that their
 * lengths match.
 */
package com.talvovex.slark.dynamic.model;

public class TowerText {
    public String lid;
    public String name;
    public String details;

    public String[] entities;
    public String[] icons;
    public String[] icons_circle;
}
