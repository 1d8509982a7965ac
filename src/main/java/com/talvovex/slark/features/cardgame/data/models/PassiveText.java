/*
 * Describes one passive as a type plus a numeric value that defaults to 0.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class PassiveText {
    public PassiveType type;
    public Float value = 0f;
}
