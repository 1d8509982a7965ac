/*
 * Carries one pick: a hero id, arrays of equipment and unit ids, and an optional cosmetic. The
 * constructors keep the caller's arrays as given. clone builds new arrays, so the copy can be
 * changed apart from the source.
 */
package com.talvovex.slark.ingame.model;

public class PickData {
      
      public String hero;
      public String[] equipments;
      public String[] units;
      public String cosmetic;
      
      /**
       * Left empty for clone, which fills every field itself.
       */
      PickData() {}
      
      /**
       * Both arrays must be non-null here, since the for-each loops would throw
       * NullPointerException. Each id is followed by a comma, so equipments {"a","b"} prints as
       * "a,b,".
       */
      @Override
      public String toString() {
            String ret = "hero: " + hero + ", cosmetic: " + cosmetic;
            ret += ", equipments: ";
            for (String id : equipments) {
                  ret += id + ",";
            }
            ret += ", units: ";
            for (String id : units) {
                  ret += id + ",";
            }
            return ret;
      }
      
      /**
       * The cosmetic stays null in this form.
       */
      public PickData(String hero, String[] equipments, String[] units) {
          this(hero, equipments, units, null);
      }
      
      @Override
      public PickData clone() {
            PickData ret = new PickData();
            ret.hero = hero;
            // A null array stays null in the copy. Otherwise its elements are copied one by one,
            // and the String ids are shared because they are immutable.
            ret.equipments = equipments == null ? null : new String[equipments.length];
            if (ret.equipments != null) {
                  for (int i = 0, n = ret.equipments.length; i < n; i++) {
                        ret.equipments[i] = equipments[i];
                  }
            }
            ret.units = units == null ? null : new String[units.length];
            if (ret.units != null) {
                  for (int i = 0, n = ret.units.length; i < n; i++) {
                        ret.units[i] = units[i];
                  }
            }
            ret.cosmetic = cosmetic;
            return ret;
      }

      public PickData(String hero, String[] equipments, String[] units, String cosmetic) {
            super();
            this.hero = hero;
            this.equipments = equipments;
            this.units = units;
            this.cosmetic = cosmetic;
      }
}
