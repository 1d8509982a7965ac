/*
 * Declares eight attribute names as a plain enum with no behaviour.
 */
package com.talvovex.slark.ingame.model;

public enum AttributeName {
      Speed,
      
      UnitDamage,
      UnitAttackDelayTime,
      
      Health,
      ReflectDamageRatio,
      ScaleX,
      ScaleY,
      Armor,
}
