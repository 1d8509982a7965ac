/*
 * Adds no fields, so it carries only the structure, music and background it inherits from
 * LevelInGameDetailsText.
 */
package com.talvovex.slark.dynamic.model;

public class OnlineLevelInGameDetailsText extends LevelInGameDetailsText {
}
