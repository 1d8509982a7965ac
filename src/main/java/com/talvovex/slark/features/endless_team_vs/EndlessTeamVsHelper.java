/*
 * Builds the enemy team and reward for a campaign level from difficulty data indexed by progress,
 * and caches the result in the profile's LevelData. GetLevelData regenerates that cache when the
 * stored level no longer matches progress. LevelUp and ResetProgress change only the progress, so
 * the next GetLevelData call rebuilds the level. The class also checks that the player's team is
 * ready and converts in-game details into the boss-challenge server model.
 */
package com.talvovex.slark.features.endless_team_vs;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsData;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsLevelData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData.EndlessTeamVSLevelData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData.TeamMember;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.utils.ShuffleBag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class EndlessTeamVsHelper {
	static Random r = new Random();

	/**
	 * Pairs the difficulty's LevelMap for the current progress with whatever LevelData is cached,
	 * even if that data is null or out of date.
	 */
	public static EndlessTeamVsLevelData GenerateIngameDetailsFromData(
			EndlessTeamVSUserData userData) {
		EndlessTeamVSLevelData levelData = userData.LevelData;
		EndlessTeamVsData.DifficultyData data = getDifficultyForProgress(userData
				.GetCurrentProgress());
		return new EndlessTeamVsLevelData(data.LevelMap, levelData);
	}

	/**
	 * Draws three enemy heroes and numEquips items for each from shuffle bags keyed by the
	 * difficulty's border levels.
	 */
	public static EndlessTeamVSLevelData GenerateLevelDataForEndlessCampaign(int level) {
		EndlessTeamVSLevelData ret = new EndlessTeamVSLevelData();
		EndlessTeamVsData.DifficultyData data = getDifficultyForProgress(level);

		ShuffleBag<String> heroesBag = GameContext.dynamicIndex.heroesByBorderLevel
				.get(data.EnemyHeroBorder.get()).Shuffle();
		ShuffleBag<String> equipmentsBag = GameContext.dynamicIndex.equipmentsByBorderLevel
				.get(data.EnemyEquipBorder.get()).Shuffle();

		// team
		ret.EnemyTeam = new ArrayList<TeamMember>();
		int numEquips = data.EnemyNumEquipments.get();
		for (int i = 0; i < 3; ++i) {
			String hero = heroesBag.Receive();
			// Excluded heroes are thrown back and redrawn until an allowed one comes up.
			while (isExcludedHeroId(hero)) {
				hero = heroesBag.Receive();
			}
			ArrayList<String> equips = new ArrayList<String>();
			for (int j = 0; j < numEquips; ++j) {
				equips.add(equipmentsBag.Receive());
			}
			ret.EnemyTeam.add(new TeamMember(hero, equips));
		}

		ret.TeamLevel = new EncryptedInteger(data.EnemyHeroLevel.get());

		// reward
		RewardText reward = new RewardText();
		// Random equipment fills the front of the array and fixed equipment follows, e.g. Amount 2
		// and one fixed item gives [random, random, fixed].
		int numFixedEquips = data.FixedReward.equipments == null ? 0
				: data.FixedReward.equipments.length;
		ShuffleBag<String> randomRewards = new ShuffleBag<String>(
				data.RandomReward.EquipmentsPool).Shuffle();
		reward.equipments = new String[data.RandomReward.Amount.get()
				+ numFixedEquips];
		for (int i = 0; i < data.RandomReward.Amount.get(); ++i) {
			reward.equipments[i] = randomRewards.Receive();
		}
		for (int i = 0; i < numFixedEquips; ++i) {
			reward.equipments[data.RandomReward.Amount.get() + i] = data.FixedReward.equipments[i];
		}
		reward.gold = data.FixedReward.gold.get();
		reward.gems = data.FixedReward.gems.get();
		reward.tickets = data.FixedReward.tickets.get();
		ret.Reward = reward;
		return ret;
	}

	private static boolean isExcludedHeroId(String hero) {
		return hero.equals("h082") || hero.equals("h082d1")
				|| hero.equals("h083") || hero.equals("h083d1");
	}

	/**
	 * Progress past the last difficulty reuses the last one, e.g. level 12 with ten difficulties
	 * uses index 9.
	 */
	private static EndlessTeamVsData.DifficultyData getDifficultyForProgress(int level) {
		level = Math.min(level,
				GameContext.dynamicIndex.endlessTeamVs.Campaign.Difficulties.length - 1);
		return GameContext.dynamicIndex.endlessTeamVs.Campaign.Difficulties[level];
	}

	public static EndlessTeamVSLevelData GetLevelData() {
		EndlessTeamVSUserData userData = GameContext.profile.endlessTeamVsUserData;
		if (userData.LevelData == null
				|| userData.LevelData.Level.get() != userData
						.GetCurrentProgress()) {
			userData.LevelData = GenerateLevelDataForEndlessCampaign(userData
					.GetCurrentProgress());
			// Records the level so that later calls at the same progress reuse this data instead
			// of regenerating it.
			userData.LevelData.Level.set(userData.GetCurrentProgress());
			GameContext.profileSaver.save();
		}
		userData.LevelData.makeHashAll();
		return userData.LevelData;
	}

	public static void LevelUp() {
		EndlessTeamVSUserData userData = GameContext.profile.endlessTeamVsUserData;
		// Only progress moves forward here. The enemy team for the new level is built lazily by
		// GetLevelData.
		userData.SetProgress(userData.GetCurrentProgress() + 1);
		GameContext.profileSaver.save();
	}

	public static void ResetProgress() {
		EndlessTeamVSUserData userData = GameContext.profile.endlessTeamVsUserData;
		userData.ResetProgress();
		GameContext.profileSaver.save();
	}

	/**
	 * Ready only with at least three members, each with a non-null hero id that is not blank after
	 * trimming.
	 */
	public static boolean CheckTeamForBattle() {
		EndlessTeamVSUserData userData = GameContext.profile.endlessTeamVsUserData;
		if (userData.MyTeam.size() < 3) {
			return false;
		}
		for (TeamMember tm : userData.MyTeam) {
			if (tm.Hero == null) {
				return false;
			} else if (tm.Hero.trim().equals("")) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Uses only the first hero, and sets that hero and each of its skills to upgrade level 100.
	 */
	public static ServerBossHttp.ServerBossInGameDetailsHttp generateBossChallengeIngameDetails(DynamicIndex.IngameDetails ingameDetails) {
        
        EndlessTeamVsData.BossChallengeData bossChallengeData = 
        		GameContext.dynamicIndex.endlessTeamVs.BossChallenge;

        ServerBossHttp.ServerBossInGameDetailsHttp ret = new ServerBossHttp.ServerBossInGameDetailsHttp();
        ret.double_armor_interval = bossChallengeData.DoubleArmorInterval.get();
        ret.double_damage_interval = bossChallengeData.DoubleDamageInterval.get();
        ret.increase_armor = bossChallengeData.IncreaseArmor.get();
        ret.increase_armor_interval = bossChallengeData.IncreaseArmorInterval.get();
        ret.increase_damage = bossChallengeData.IncreaseDamage.get();
        ret.increase_damage_interval = bossChallengeData.IncreaseDamageInterval.get();
        
        DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(ingameDetails.heroes[0].hero);

        // upgrades
        ret.upgrades = new HashMap<String, Integer>();
        {
            ret.hero = new AiHeroText();
            ret.hero.hero = heroData.lid;
            ret.hero.ai_level = ingameDetails.heroes[0].aiLevel;
            ret.hero.ai_type = ingameDetails.heroes[0].aiType;
            // Multiplying by 1.0f converts the spawn offset to a float.
            ret.hero.spawn_delta_x = ingameDetails.additionalHeroSpawnPointX * 1.0f;
            ret.upgrades.put(ret.hero.hero, 100);
            for (int i = 0; i < heroData.details().skills.length; ++i) {
                ret.upgrades.put(heroData.details().skills[i].lid, 100);
            }
        }

        // equipments
        ret.equipments = new String[ingameDetails.equipments.length];
        // Copies the ids into a new array, so later changes to ret.equipments leave ingameDetails
        // untouched.
        for (int i = 0; i < ingameDetails.equipments.length; ++i) {
            ret.equipments[i] = ingameDetails.equipments[i];
        }
        
    	ret.waves = new UnitWaveText[ingameDetails.waves.length];
        // Each wave gets a new UnitWaveText, but the units value is assigned, not copied.
        for (int i = 0; i < ingameDetails.waves.length; ++i) {
            UnitWaveText wave = new UnitWaveText();
            wave.units = ingameDetails.waves[i].units;
            wave.time = ingameDetails.waves[i].time;
            wave.loop_time = ingameDetails.waves[i].loopTime;
            ret.waves[i] = wave;
        }
        
        return ret;
	}
}
