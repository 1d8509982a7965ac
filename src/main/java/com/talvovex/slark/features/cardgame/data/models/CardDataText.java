/*
 * Describes one card by its id, image path, passive kind and detail, numeric value, and attack
 * kind.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class CardDataText {
    public String id;
    public String img_path;
    public PassiveType passive_type;
    public PassiveText passive;
    public Integer value;
    public AttackType attack_type;
}
