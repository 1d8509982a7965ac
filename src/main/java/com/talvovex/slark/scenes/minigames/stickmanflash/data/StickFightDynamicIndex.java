/*
 * Builds the stick-fight minigame's runtime data from an index record that names four JSON files.
 * Each path is resolved through the given resolver, parsed by libGDX Json into its text model, and
 * wrapped in the matching data class. The four files load in field order, and an error thrown
 * while reading or parsing one stops construction, so the later fields are never set.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash.data;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightDynamicIndexTxt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightGameDataTxt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightHeroSpineTxt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightSpineTxt;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightWeeklyRewardTxt;

public class StickFightDynamicIndex {
	public StickFightGameData stickFightGameData;
	public StickFightHeroSpine stickFightHeroSpine;
	public StickFightSpine stickFightSpine;
	public StickFightWeeklyReward stickFightWeeklyReward;

	public StickFightDynamicIndex(StickFightDynamicIndexTxt txt, Json json, FileHandleResolver root) {
		stickFightGameData = new StickFightGameData(json.fromJson(StickFightGameDataTxt.class, root.resolve(txt.data)));
		stickFightHeroSpine = new StickFightHeroSpine(json.fromJson(StickFightHeroSpineTxt.class, root.resolve(txt.herospine)));
		stickFightSpine = new StickFightSpine(json.fromJson(StickFightSpineTxt.class, root.resolve(txt.spine)));
		stickFightWeeklyReward = new StickFightWeeklyReward(
				json.fromJson(StickFightWeeklyRewardTxt.class, root.resolve(txt.weeklyreward)));

	}
}
