/*
 * Turns the parsed in-game spine model into one AssetData per entry, in source order. Each entry
 * gets its name, id and wrapped scale, plus a resource pointer for SkeletonData2 built from the
 * JSON path and the raw scale.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightSpineTxt;
import com.talvovex.slark.scenes.minigames.tool.spine.SkeletonData2;

public class StickFightSpine {
	public static class AssetData {
		public String SpineID;
		public String Name;
		public JResourcePointer SpineSkeletonInGame;
		public EncryptedFloat Scale;

	}

	public AssetData[] listData;

	public StickFightSpine(StickFightSpineTxt txt) {
		listData = new AssetData[txt.listData.length];
		for (int i = 0; i < txt.listData.length; i++) {
			listData[i] = new AssetData();
			listData[i].Name = txt.listData[i].name;
			// The pointer is built from the unwrapped source scale, before Scale is set. SpineID
			// is filled last.
			listData[i].SpineSkeletonInGame = SkeletonInGameDataPointer(txt.listData[i].spine_json_path, txt.listData[i].scale, false);
			listData[i].Scale = new EncryptedFloat(txt.listData[i].scale);
			listData[i].SpineID = txt.listData[i].spine_id;

		}

	}

	/**
	 * It passes the stick-fight loader parameters with a null atlas path. In that loader, a null
	 * path means the atlas sits next to the skeleton file and shares its base name.
	 */
	private JResourcePointer SkeletonInGameDataPointer(String path, float scale, boolean temporalReference) {
		JResourcePointer pointer = new JResourcePointer(SkeletonData2.class, path,
				new StickFightSkeletonDataLoader.StickFightSkeletonDataLoaderParameters(null, scale), temporalReference);
		return pointer;

	}
}
