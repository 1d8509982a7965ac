/*
 * Gives each damage type three fixed flags, set through two constructors.
 */
package com.talvovex.slark.ingame.model;

public enum DamageType {
      None(false),
      Once_One(true, false, false),
      Once_Aoe(true),
      LongLast(false, true, true),
      Once_All(true),
      LongLast_All(true, true, true),
      Dead_Aoe(false),
      Stay_Once_Aoe(true),
      Once_Aoe_No_Delete(false),
      ;

      public final boolean deleteAfterDone;
      public final boolean playDeadIfCausedDamage;
      public final boolean useDamageCycle;

      /**
       * The one-flag form leaves playDeadIfCausedDamage true and useDamageCycle false, so only
       * Once_One, LongLast and LongLast_All differ from that default.
       */
      DamageType(boolean deleteAfterDone) {
            this(deleteAfterDone, true, false);
      }

      DamageType(boolean deleteAfterDone, boolean playDeadIfCausedDamage, boolean useDamageCycle) {
            this.deleteAfterDone = deleteAfterDone;
            this.playDeadIfCausedDamage = playDeadIfCausedDamage;
            this.useDamageCycle = useDamageCycle;
      }
}
