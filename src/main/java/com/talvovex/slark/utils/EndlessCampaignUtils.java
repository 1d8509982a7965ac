/*
 * Builds and tracks enemy level data for an endless campaign whose regions are stored per player
 * in the profile. Progress in each region picks a difficulty tier, which supplies the random
 * pools, counts, levels, rewards and maps for generated levels. GetLevelDataForEndlessCampaign
 * caches one generated level per region and regenerates it when progress changes or a boss is due;
 * LevelUp advances progress and inserts a boss fight at each tier boundary.
 * GenerateIngameDetailsFromData then turns a stored level into the in-game details for a battle.
 * Every change to the profile is followed by profileSaver.save().
 */
package com.talvovex.slark.utils;

import static com.talvovex.slark.common.GameContext.dynamicIndex;
import static com.talvovex.slark.common.GameContext.profile;
import static com.talvovex.slark.common.GameContext.profileSaver;

import com.talvovex.jarvis.log.Log;
import com.talvovex.slark.common.model.EndlessCampaignUserData;
import com.talvovex.slark.common.model.EndlessCampaignUserData.EndlessCampaignLevelData;
import com.talvovex.slark.common.model.EndlessCampaignUserData.EndlessCampaignRegionUserData;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.EndlessCampaign.Difficulty;
import com.talvovex.slark.dynamic.EndlessCampaign.Region;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.CampaignLevelInGameDetailsText;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.ingame.model.AiType;

import java.util.HashMap;
import java.util.Random;

public class EndlessCampaignUtils {

	static Random random = new Random();

	/**
	 * Every hero gets the same fixed AI settings, and its level goes into the shared upgrades map
	 * keyed by code, so a code listed twice keeps the later level.
	 */
	public static IngameDetails GenerateIngameDetailsFromData(EndlessCampaignRegionUserData dataEndlessRegionUserData, int regionIndex) {
		EndlessCampaignLevelData dataLevelData = dataEndlessRegionUserData.LevelData;
		CampaignLevelInGameDetailsText text = new CampaignLevelInGameDetailsText();
		text.heroes = new AiHeroText[dataLevelData.Heroes.length];
		text.upgrades = new HashMap<String, Integer>();
		AiHeroText[] heroes = text.heroes;

		for (int index = 0; index < dataLevelData.Heroes.length; index++) {
			AiHeroText heroAiText = new AiHeroText();
			heroAiText.hero = dataLevelData.Heroes[index];
			heroAiText.ai_level = 5;
			heroAiText.ai_type = AiType.Offensive;
			heroAiText.spawn_delta_x = 0f;
			heroes[index] = heroAiText;
			text.upgrades.put(heroAiText.hero, dataLevelData.HeroesLevel[index]);
		}

		text.equipments = dataLevelData.Equipments;

		text.waves = new UnitWaveText[dataLevelData.Units.length];
		for (int index = 0; index < dataLevelData.Units.length; index++) {
			UnitWaveText unitWave = new UnitWaveText();
			unitWave.units = new String[] { dataLevelData.Units[index] };
			// Each unit gets its own wave, starting 3 seconds apart: index 0 at 3s, 1 at 6s, 2 at
			// 9s, each repeating every 5 seconds.
			unitWave.time = 3f + 3 * index;
			unitWave.loop_time = 5f;
			text.waves[index] = unitWave;
			// Boss data built by the generator has an empty Units array, so UnitsLevel is never
			// read for boss levels.
			text.upgrades.put(dataLevelData.Units[index], dataLevelData.UnitsLevel[index]);
		}

		// The map comes from the tier of the region's current progress, not from the level stored
		// in the data.
		Difficulty difficulty = pickDifficulty(regionIndex,
				dataEndlessRegionUserData.GetCurrentProgress());

		text.background = dataLevelData.IsBoss
				? difficulty.BossLevelMap.background
				: difficulty.LevelMap.background;

		text.music = dataLevelData.IsBoss
				? difficulty.BossLevelMap.music
				: difficulty.LevelMap.music;

		text.structure = dataLevelData.IsBoss
				? difficulty.BossLevelMap.structure
				: difficulty.LevelMap.structure;
		
		IngameDetails r = new IngameDetails(text);
		return new IngameDetails(text);
	}

	/**
	 * Boss levels use the tier's fixed boss heroes at the tier boss level with no equipment or
	 * units; normal levels draw heroes, equipment and units from the tier's border-level pools,
	 * with counts and levels from the tier.
	 */
	public static EndlessCampaignLevelData GenerateLevelDataForEndlessCampaign(int regionIndex, int level) {
		EndlessCampaignLevelData r = new EndlessCampaignLevelData();

		EndlessCampaignRegionUserData userData = EndlessCampaignUtils.GetUserData(regionIndex);

		Difficulty difficulty = pickDifficulty(regionIndex, level);

		ShuffleBag<String> heroPool = dynamicIndex.heroesByBorderLevel.get(difficulty.EnemyHeroBorder.get()).Shuffle();
		ShuffleBag<String> equipPool = dynamicIndex.equipmentsByBorderLevel.get(difficulty.EnemyEquipBorder.get()).Shuffle();
		ShuffleBag<String> unitPool = dynamicIndex.unitsByBorderLevel.get(difficulty.EnemyUnitBorder.get()).Shuffle();

		if (userData.ShouldFightBoss) {
			r.IsBoss = true;

			r.Heroes = difficulty.BossHeroes;
			r.Equipments = new String[] {};
			r.Units = new String[] {};

			r.HeroesLevel = new int[r.Heroes.length];
			for (int index = 0; index < difficulty.BossHeroes.length; index++) {
				r.HeroesLevel[index] = difficulty.BossLevel.get();
			}
		} else {
			r.IsBoss = false;

			int numOfHeroes = difficulty.EnemyNumHeroes.get();
			int numOfEqs = difficulty.EnemyNumEquipments.get();
			int numOfUnits = difficulty.EnemyNumUnits.get();

			r.Heroes = new String[numOfHeroes];
			r.HeroesLevel = new int[numOfHeroes];
			for (int index = 0; index < numOfHeroes; index++) {
				r.Heroes[index] = heroPool.Receive();

				// Process exclude hero list
				while (isExcludedHero(r.Heroes[index])) {
					r.Heroes[index] = heroPool.Receive();
				}

				r.HeroesLevel[index] = difficulty.EnemyHeroLevel.get();
			}

			r.Equipments = new String[numOfEqs];
			for (int index = 0; index < numOfEqs; index++) {
				r.Equipments[index] = equipPool.Receive();
			}

			r.Units = new String[numOfUnits];
			r.UnitsLevel = new int[numOfUnits];
			for (int index = 0; index < numOfUnits; index++) {
				r.Units[index] = unitPool.Receive();
				r.UnitsLevel[index] = difficulty.EnemyUnitLevel.get();

				Log.debug("unit: " + r.Units[index]);
			}
		}

		// Generate rewards: random equipments first, then the fixed ones
		RewardText rewardText = new RewardText();
		// The reward array holds the random draws first and then the fixed items; with 2 random
		// and 1 fixed, indices 0 and 1 are random and index 2 is fixed.
		int numOfEquipments = difficulty.FixedReward.equipments != null ? difficulty.FixedReward.equipments.length : 0;
		ShuffleBag<String> rewardEqPool = new ShuffleBag<String>(difficulty.RandomReward.EquipmentsPool).Shuffle();
		rewardText.equipments = new String[difficulty.RandomReward.Amount.get() + numOfEquipments];
		for (int index = 0; index < difficulty.RandomReward.Amount.get(); index++) {
			rewardText.equipments[index] = rewardEqPool.Receive();
		}
		for (int index = 0; index < numOfEquipments; index++) {
			rewardText.equipments[difficulty.RandomReward.Amount.get() + index] = difficulty.FixedReward.equipments[index];
		}
		rewardText.gold = difficulty.FixedReward.gold.get();
		rewardText.gems = difficulty.FixedReward.gems.get();
		rewardText.tickets = difficulty.FixedReward.tickets.get();
		r.Rewards = rewardText;

		return r;
	}

	/**
	 * Cached data is reused only while its Level matches current progress and no boss is due, so
	 * pending boss data is regenerated on every call; generation saves the profile.
	 */
	public static EndlessCampaignLevelData GetLevelDataForEndlessCampaign(int regionIndex) {
		EndlessCampaignRegionUserData userData = GetUserData(regionIndex);
		EndlessCampaignLevelData r = userData.LevelData;
		if (r == null || (r.Level != userData.GetCurrentProgress()) || userData.ShouldFightBoss) {
			r = GenerateLevelDataForEndlessCampaign(regionIndex, userData.GetCurrentProgress());
			r.Level = userData.GetCurrentProgress();
			userData.LevelData = r;
			profileSaver.save();
		}
		r.makeHashReward();
		return r;
	}

	/**
	 * Lazily creates the campaign container and the region entry, keyed by the region index as a
	 * decimal string, and saves after each creation, so callers always get a non-null region
	 * record.
	 */
	public static EndlessCampaignRegionUserData GetUserData(int regionIndex) {
		if (profile.endlessCampaignData == null) {
			profile.endlessCampaignData = new EndlessCampaignUserData();
			profileSaver.save();
		}
		if (!profile.endlessCampaignData.regionsMap.containsKey(Integer.toString(regionIndex))) {
			profile.endlessCampaignData.regionsMap.put(Integer.toString(regionIndex), new EndlessCampaignRegionUserData());
			profileSaver.save();
		}
		return profile.endlessCampaignData.regionsMap.get(Integer.toString(regionIndex));
	}

	/**
	 * A normal win whose next progress is a multiple of LevelPerDifficulty raises the boss flag
	 * without advancing; the boss win then advances. With 5 per tier and progress 4, the win sets
	 * the boss flag at 4, and the boss win moves progress to 5, which is tier 1.
	 */
	public static void LevelUp(int regionIndex) {
		EndlessCampaignRegionUserData userData = GetUserData(regionIndex);
		int currentProgress = userData.GetCurrentProgress();
		boolean lastBoss = userData.ShouldFightBoss;

		Region region = dynamicIndex.endlessCampaign.regionsMap.get(regionIndex);
		if (lastBoss) {
			userData.SetCurrentProgress(userData.GetCurrentProgress() + 1);
			userData.ShouldFightBoss = false;
		} else {
			currentProgress += 1;
			if (currentProgress % region.LevelPerDifficulty.get() == 0) {
				userData.ShouldFightBoss = true;
			} else {
				userData.SetCurrentProgress(userData.GetCurrentProgress() + 1);
				userData.ShouldFightBoss = false;
			}
		}
		profileSaver.save();
	}

	/**
	 * Clears the region's progress and immediately stores freshly generated level data for the
	 * reset progress.
	 */
	public static void RestProgress(int regionIndex) {
		EndlessCampaignRegionUserData userData = GetUserData(regionIndex);
		userData.ResetProgress();

		EndlessCampaignLevelData r = GenerateLevelDataForEndlessCampaign(regionIndex, userData.GetCurrentProgress());
		userData.LevelData = r;

		profileSaver.save();
	}

	private static Difficulty pickDifficulty(int regionIndex, int currentProgress) {
		Region region = dynamicIndex.endlessCampaign.regionsMap.get(regionIndex);
		// The tier index is progress divided by LevelPerDifficulty, clamped to the last tier: with
		// 5 per tier and 3 tiers, progress 17 gives 3, so tier 2 is used.
		int minValue = Math.min(currentProgress/region.LevelPerDifficulty.get(), region.Difficulties.size() - 1);
		return region.Difficulties.get(minValue);
	}

	private static boolean isExcludedHero(String hero) {
		return hero.equals("h082") ||
			   hero.equals("h082d1") ||
			   hero.equals("h083") ||
			   hero.equals("h083d1");
	}

}
