/*
 * Pairs each armor kind with a fixed flag, and only Hero and Tower set causeHurtEffect to true.
 */
package com.talvovex.slark.ingame.model;

public enum ArmorKind {
      None(false),
      UnitA(false),
      UnitB(false),
      UnitC(false),
      Hero(true),
      Tower(true),
      ;
      
      public final boolean causeHurtEffect;
      ArmorKind(boolean causeHurtEffect) {
            this.causeHurtEffect = causeHurtEffect;
      }
}
