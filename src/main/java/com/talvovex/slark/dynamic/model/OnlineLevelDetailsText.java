/*
 * Wraps a single LevelDescriptionText for an online level; it starts null.
 */
package com.talvovex.slark.dynamic.model;

public class OnlineLevelDetailsText {
    public LevelDescriptionText description;
}
