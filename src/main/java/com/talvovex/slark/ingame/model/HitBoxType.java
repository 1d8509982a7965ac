/*
 * Declares three hit box kinds as a plain enum with no behaviour.
 */
package com.talvovex.slark.ingame.model;

public enum HitBoxType {
      Normal,
      PreventEnemy,
      PreventAll
}
