/*
 * Plain pair of a title and content; both fields start null until they are assigned.
 */
package com.talvovex.slark.dynamic.model;

public class LevelDescriptionText {
    public String title;
    public String content;
}
