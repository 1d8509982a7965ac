/*
 * Holds an array of AssetData records, each with an id, two path strings, a name and a boxed Float
 * scale.
 */
package com.talvovex.slark.scenes.minigames.model.stickmanflash;

public class StickFightSpineTxt {
    public AssetData[] listData;
    public static class AssetData {
        public String spine_id;
        public String spine_json_path;
        public Float scale;
        public String spine_atlas_path;
        public String name;
    }
}
