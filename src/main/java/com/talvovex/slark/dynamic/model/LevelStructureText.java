/*
 * Holds a single boxed width, which stays null rather than zero when it is unset.
 */
package com.talvovex.slark.dynamic.model;

public class LevelStructureText {
    public Integer width;
}
