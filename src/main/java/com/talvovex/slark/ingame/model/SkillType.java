/*
 * Declares eight skill kinds as a plain enum with no behaviour.
 */
package com.talvovex.slark.ingame.model;

public enum SkillType {
    Normal,
    Invisible,
    Teleport,
    Swap,
    Pull,
    HealthWall,
    ExpireWall,
    DamageAfterDelay,
}
