/*
 * Turns the parsed hero-spine model into one AssetData per hero, in source order. For each hero it
 * copies the names, paths and passives, and it wraps the scale, price, base values and upgrade
 * costs. It also builds a resource pointer to the hero's skeleton from the JSON path and the raw
 * scale. While it iterates, it collects every hero's in-app purchase id into IapLids and
 * IapPriceMap, so callers can look up a price by purchase id without scanning listData.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightHeroSpineTxt;
import com.esotericsoftware.spine.SkeletonData;

import java.util.ArrayList;
import java.util.HashMap;

import k.SkeletonLoader;

public class StickFightHeroSpine {
	public static class AssetData {
		public String SpineHeroID;
		public String SpineID;
		public String Name;
		public String SpineAtlasPath;
		public String SpineJsonPath;
		public EncryptedFloat Scale;
		public JResourcePointer SpineSkeleton;
		public String passive1;
		public String passive2;
		public String passive3;
		public PassiveID[] passiveID;
		public EncryptedInteger[] base;
		public String buyType;
		public EncryptedFloat price;
		public String iapLid;
		public EncryptedInteger[] upgradeCost;

	}

	public static class PassiveID {
		public String name;
		public EncryptedFloat value;
	}

	/**
	 * Purchase ids in hero order, one entry per hero whose iap_lid is non-null. Duplicate ids
	 * appear once per hero.
	 */
	public ArrayList<String> IapLids = new ArrayList<String>();
	/**
	 * Maps each purchase id to that hero's wrapped price. If two heroes share an id, the later
	 * hero's price replaces the earlier one, while IapLids holds the id twice.
	 */
	public HashMap<String, EncryptedFloat> IapPriceMap = new HashMap<String, EncryptedFloat>();
	public AssetData[] listData;

	public StickFightHeroSpine(StickFightHeroSpineTxt txt) {
		listData = new AssetData[txt.listData.length];
		for (int i = 0; i < txt.listData.length; i++) {
			listData[i] = new AssetData();
			listData[i].SpineHeroID = txt.listData[i].spine_hero_id;
			listData[i].Name = txt.listData[i].name;
			listData[i].SpineAtlasPath = txt.listData[i].spine_atlas_path;
			listData[i].SpineJsonPath = txt.listData[i].spine_json_path;
			listData[i].Scale = new EncryptedFloat(txt.listData[i].scale);
			// The pointer receives the unwrapped scale from the source model, not the
			// EncryptedFloat stored in Scale, and it is built with temporalReference set to false.
			listData[i].SpineSkeleton = SkeletonDataPointer(txt.listData[i].spine_json_path, txt.listData[i].scale, false);

			listData[i].passive1 = txt.listData[i].passive1;
			listData[i].passive2 = txt.listData[i].passive2;
			listData[i].passive3 = txt.listData[i].passive3;
			// passive_id, base and upgrade_cost must be non-null arrays. An empty one produces an
			// empty array.
			listData[i].passiveID = new PassiveID[txt.listData[i].passive_id.length];

			for (int j = 0; j < txt.listData[i].passive_id.length; j++) {
				listData[i].passiveID[j] = new PassiveID();
				listData[i].passiveID[j].name = txt.listData[i].passive_id[j].name;
				listData[i].passiveID[j].value = new EncryptedFloat(txt.listData[i].passive_id[j].value);
			}

			listData[i].base = new EncryptedInteger[txt.listData[i].base.length];
			for (int j = 0; j < txt.listData[i].base.length; j++) {
				listData[i].base[j] = new EncryptedInteger(txt.listData[i].base[j]);
			}

			listData[i].buyType = txt.listData[i].buy_type;
			listData[i].price = new EncryptedFloat(txt.listData[i].price);

			listData[i].iapLid = txt.listData[i].iap_lid;
			// Heroes without a purchase id are left out of both purchase collections, though their
			// price is still stored on the entry.
			if (listData[i].iapLid != null) {
				IapLids.add(listData[i].iapLid);
				IapPriceMap.put(listData[i].iapLid, listData[i].price);
			}

			listData[i].upgradeCost = new EncryptedInteger[txt.listData[i].upgrade_cost.length];
			for (int j = 0; j < txt.listData[i].upgrade_cost.length; j++) {
				listData[i].upgradeCost[j] = new EncryptedInteger(txt.listData[i].upgrade_cost[j]);
			}

		}

	}

	/**
	 * Builds a pointer to SkeletonData at the given path, passing a SkeletonParameter that carries
	 * the scale and a null first argument.
	 */
	private JResourcePointer SkeletonDataPointer(String path, float scale, boolean temporalReference) {
		return new JResourcePointer(SkeletonData.class, path, new SkeletonLoader.SkeletonParameter(null, scale), temporalReference);
	}
}
