/*
 * Lists three item kinds and maps an index entry to one of them by its runtime class.
 */
package com.talvovex.slark.dynamic.model;

import com.talvovex.slark.dynamic.DynamicIndex;

public enum ItemKind {
    Hero,
    Unit,
    Equipment;

    /**
     * Tests Hero, then Unit, then Equipment with instanceof; any other subtype yields null, and so
     * does a null argument, because instanceof is false for null.
     */
    public static ItemKind getFromCommonData(DynamicIndex.CommonEntry commonData) {
        if (commonData instanceof DynamicIndex.Hero) {
            return ItemKind.Hero;
        } else if (commonData instanceof DynamicIndex.Unit) {
            return ItemKind.Unit;
        } else if (commonData instanceof DynamicIndex.Equipment) {
            return ItemKind.Equipment;
        } else {
            return null;
        }
    }
}
