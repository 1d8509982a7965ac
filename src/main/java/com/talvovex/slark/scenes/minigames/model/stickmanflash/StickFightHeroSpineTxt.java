/*
 * Plain field holders: the outer class has an int upgradeCost array and an AssetData array. Each
 * AssetData has path strings, boxed Float and Integer fields that may be null, three passive
 * strings and a PassiveIDTxt array of name and value pairs.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

public class StickFightHeroSpineTxt {
    public static class PassiveIDTxt {
        public String name;
        public Float value;
    }

    public int[] upgradeCost;
    public AssetData[] listData;
    public static class AssetData {
        public String spine_hero_id;
        public String spine_json_path;
        public Float scale;
        public String spine_atlas_path;
        public String name;
        public Integer[] base;
        public Integer[] upgrade_cost;
        public Float price;
        public String iap_lid;
        public String buy_type;

        public String passive1;
        public String passive2;
        public String passive3;

        public PassiveIDTxt[] passive_id;
    }
}
