/*
 * Reuses AttackDefendText unchanged and adds only a shop variant that lists pinned equipment
 * names.
 */
package com.talvovex.slark.dynamic.model;

public class PartiesVersusText extends AttackDefendText {

    public static class PvShopText extends AttackDefendText.AdShopText {
        public String[] pinned_equipments;
    }

}
