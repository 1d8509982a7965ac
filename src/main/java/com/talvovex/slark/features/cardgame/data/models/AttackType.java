/*
 * Lists the two attack kinds a card can have, as read through CardDataText.attack_type.
 */
package com.talvovex.slark.features.cardgame.data.models;

public enum AttackType {
    Melee,
    Range
}
