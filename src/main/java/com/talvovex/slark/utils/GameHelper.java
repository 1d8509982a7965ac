/*
 * Computes combat scores for the player's loadout and moves the player between campaign, boss and
 * battle scenes. The defense methods add base stats to level increments from StatCalculator and
 * equipment bonuses, then fold them into a single number through defenseScore. The navigation
 * methods first resolve a CampaignMap from a level, island or boss lid, falling back to the map at
 * DEFAULT_CAMPAIGN_MAP_INDEX. gotoCampaignMapChecked then checks whether that map may open. All of
 * it reads and writes the shared GameContext profile and dynamic index, and deviceSpeed caches a
 * one-time timing.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevelDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMap;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMap.BossPlace;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2;
import com.talvovex.slark.dynamic.DynamicIndex.SuperBosses.SuperBoss;
import com.talvovex.slark.dynamic.DynamicIndex.TowerDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.dynamic.DynamicIndex.Unit2;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.model.PlayerInfoNCmd;
import com.talvovex.slark.scenes.BossBattleScene2;
import com.talvovex.slark.scenes.BossLevelStartScene;
import com.talvovex.slark.scenes.CampaignBattleScene;
import com.talvovex.slark.scenes.CampaignLevelStartScene;
import com.talvovex.slark.scenes.CampaignMapScene;
import com.talvovex.slark.scenes.SuperBossScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GameHelper {

	/**
	 * Index into dynamicIndex.campaignMaps used whenever no map matches or a locked map falls
	 * back; the list must hold at least three maps or ArrayList.get throws.
	 */
	private final static int DEFAULT_CAMPAIGN_MAP_INDEX = 2;

	/**
	 * Stays null until calcDeviceSpeed first runs, after which the measured value is reused.
	 */
	public static Integer deviceSpeed = null;

	/**
	 * Delegates with a zero score, so the returned value equals defense; unitScores is only sorted
	 * in place.
	 */
	private static int finalizeDefense(int defense, ArrayList<Integer> unitScores) {
		return addRoundedBonus(defense, unitScores, 0);
	}

	/**
	 * Adds score, rounded, to defense, so defense 100 and score 37 give 137; a non-empty
	 * unitScores list is sorted ascending in place, which changes the caller's list.
	 */
	private static int addRoundedBonus(int defense, ArrayList<Integer> unitScores, int score) {
		if (unitScores != null && unitScores.size() > 0) {
			Collections.sort(unitScores);
			unitScores.size();
		}

		return defense + MathUtils.round(score * 1f);
	}

	/**
	 * Float division keeps the fraction until the final round, so health 606 and armor 5 give 50.5
	 * + 80 = 130.5, which rounds to 131.
	 */
	private static int defenseScore(int health, int armor) {
		return Math.round(1f * health / 12 + 16 * armor);
	}

	/**
	 * Pools health and armor over all heroes, scores the pool and divides by the hero count. Each
	 * non-portable unit is scored separately. upgradeData must be non-null. An empty heroes array
	 * gives 0f/0, which is NaN, and the int cast turns that into 0.
	 */
	public static int calcDefense(Hero[] heroes, UpgradeData upgradeData, Equipment[] es, Unit[] units) {
		int health = 0;
		int armor = 0;

		//
		// For heroes
		//
		for (Hero hero : heroes) {
			Hero2 hero2 = hero.details();
			int currentLevelIndex = upgradeData.getLevelIndexOf(hero.lid);
			health += (hero2.health.get() + StatCalculator.getIncValueI(hero2.incLevels, currentLevelIndex, "health"));
			armor += (hero2.armor.get() + StatCalculator.getIncValueI(hero2.incLevels, currentLevelIndex, "armor"));
			// This sits inside the hero loop, so equipment hero bonuses are added once per hero;
			// two heroes count them twice.
			if (es != null) {
				health += StatCalculator.getEquipmentsValueI(es, "hero_health");
				armor += StatCalculator.getEquipmentsValueI(es, "hero_armor");
			}
		}

		//
		// For units
		//
		ArrayList<Integer> unitScores = null;
		if (units != null) {
			unitScores = new ArrayList<Integer>();
			for (Unit u : units) {
				// Null slots and portable-skill units add no score.
				if (u != null && !u.isPortableSkill) {
					Unit2 u2 = u.details();
					int currentLevelIndex = upgradeData.getLevelIndexOf(u.lid);
					int unitHealth = u2.health.get() + StatCalculator.getIncValueI(u2.incLevels, currentLevelIndex, "health");
					int unitArmor = u2.armor.get() + StatCalculator.getIncValueI(u2.incLevels, currentLevelIndex, "armor");
					if (es != null) {
						unitHealth += StatCalculator.getEquipmentsValueI(es, "unit_health");
						unitArmor += StatCalculator.getEquipmentsValueI(es, "unit_armor");
					}
					unitScores.add(defenseScore(unitHealth, unitArmor));
				}
			}
		}

		int count = heroes.length;
		float defense = 1f * defenseScore(health, armor) / count;
		// Multiple heroes scale the average up; with score 300, two heroes and a factor of 0.5,
		// defense becomes 150 + 1 * 150 * 0.5 = 225.
		if (count > 1) {
			defense += (count - 1) * defense * GameContext.dynamicIndex.constants.campaignAutoFightMultipleHeroesFactor;
		}

		// The cast truncates, so 225.9 becomes 225.
		return finalizeDefense((int) defense, unitScores);
	}

	/**
	 * Scores only the profile's current hero with its equipped items and units, resolved from
	 * their lids.
	 */
	public static int calcDefenseFromPickData() {
		return calcDefense(//
				new Hero[] { GameContext.dynamicIndex.getHero(GameContext.profile.hero) },//
				GameContext.profile.upgradeData,//
				GameDataUtils.getEquipmentsByLids(GameContext.profile.equipments),//
				GameDataUtils.getUnitsByLids(GameContext.profile.units));//
	}

	public static int calcDeviceSpeed() {
		if (deviceSpeed == null) {
			// Time a fixed busy loop; faster devices end up with a higher value.
			long t = System.currentTimeMillis();
			for (int i = 0; i < 2000; i++) {
				for (int j = 0; j < 2000; j++) {
					if (i == j) break;
				}
			}
			// The inner loop stops when j reaches i, about two million iterations in all;
			// finishing in 30 ms gives 70, and anything over 100 ms is clamped to 0.
			deviceSpeed = (int) (100 - (System.currentTimeMillis() - t));
			if (deviceSpeed < 0) deviceSpeed = 0;
		}
		return deviceSpeed;
	}

	/**
	 * A null equipments array is passed on as null rather than resolved.
	 */
	public static int calcPower(String heroLid, UpgradeData data, String[] equipments) {
		return calcPower(//
				GameContext.dynamicIndex.getHero(heroLid),//
				data,//
				(equipments != null ? GameDataUtils.getEquipmentsByLids(equipments) : null));
	}

	/**
	 * Sums the damage of each skill whose base damage is positive: base plus level increment plus
	 * the equipment skill_damage bonus, added once per such skill. Two skills of 40 and 60 with
	 * bonus 5 and no increments give 110. With null data every skill uses level index 0.
	 */
	public static int calcPower(Hero hero, UpgradeData data, Equipment[] es) {
		Skill[] skills = hero.details().skills;
		int totalDamage = 0;

		int bonusEquipmentDamage = StatCalculator.getEquipmentsValueI(es, "skill_damage");

		// Calculate total skills damages.
		for (Skill skill : skills) {
			Skill2 skill2 = skill.details;
			if (skill2.damage.get() > 0) {
				totalDamage += (skill2.damage.get()
						+ StatCalculator.getIncValueI(skill2.incLevels, (data != null ? data.getLevelIndexOf(skill.lid) : 0), "damage") + bonusEquipmentDamage);
			}
		}

		// Rounding a float made from an int returns the same int while the total stays within
		// float precision.
		int score = MathUtils.round(1f * totalDamage);
		return score;
	}

	/**
	 * Copies into a new UpgradeData only the entries sourceData contains, for the hero lid, its
	 * "!2", "!3" and "!4" variants and each listed unit, storing getLevelIndexOf + 1, so index 3
	 * is stored as 4.
	 */
	private static UpgradeData buildPlayerUpgradeData(String hero, ArrayList<String> units, UpgradeData sourceData) {
		String hlid2 = hero + "!2";
		String hlid3 = hero + "!3";
		String hlid4 = hero + "!4";

		// Computed before the contains checks; values for absent lids are never stored.
		Integer heroLevel = sourceData.getLevelIndexOf(hero) + 1;
		Integer heroLevel2 = sourceData.getLevelIndexOf(hlid2) + 1;
		Integer heroLevel3 = sourceData.getLevelIndexOf(hlid3) + 1;
		Integer heroLevel4 = sourceData.getLevelIndexOf(hlid4) + 1;

		HashMap<String, Integer> upgrades = new HashMap<String, Integer>();
		if (sourceData.contains(hero)) {
			upgrades.put(hero, heroLevel);
		}
		if (sourceData.contains(hlid2)) {
			upgrades.put(hlid2, heroLevel2);
		}
		if (sourceData.contains(hlid3)) {
			upgrades.put(hlid3, heroLevel3);
		}
		if (sourceData.contains(hlid4)) {
			upgrades.put(hlid4, heroLevel4);
		}

		for (int i = 0; i < units.size(); i++) {
			String unit = units.get(i);
			if (sourceData.contains(unit)) {
				upgrades.put(unit, sourceData.getLevelIndexOf(unit) + 1);
			}
		}

		return new UpgradeData(upgrades);
	}

	/**
	 * Opens the map when the dev flag is set or its open condition holds, recording maps that need
	 * a chooser as the profile's last extended map. Otherwise it either sends the player to the
	 * default map, which is not condition-checked and gets no extended level, or shows a toast
	 * naming the failed condition.
	 */
	private static void gotoCampaignMapChecked(CampaignMap campaignMap, String extendedLevel, boolean defaultFallback) {
		if (C.DEV_IGNORE_CONDITION_TO_OPEN_CAMPAIGN_MAP
				|| GameDataUtils.checkCondition(campaignMap.conditionToOpen)) {
			if (campaignMap.needChooser) {
				GameContext.profile.lastCampaignExtendedMap = campaignMap.lid;
			}
			GameContext.sceneManager.gotoScene(new CampaignMapScene(campaignMap, extendedLevel));
		} else {
			if (defaultFallback) {
				CampaignMap defaultCampaignMap = GameContext.dynamicIndex.campaignMaps.get(DEFAULT_CAMPAIGN_MAP_INDEX);
				if (defaultCampaignMap.needChooser) {
					GameContext.profile.lastCampaignExtendedMap = defaultCampaignMap.lid;
				}
				GameContext.sceneManager.gotoScene(new CampaignMapScene(defaultCampaignMap, null));
			} else {
				UiUtils.showToast(GameContext.t.do_to_open_campaign_map_tmp(//
						GameDataUtils.getConditionFailedDescription(campaignMap.conditionToOpen)));
			}
		}
	}

	/**
	 * Resumes the last extended map, falling back to the default map if it is locked.
	 */
	public static void gotoCampaignMap() {
		gotoCampaignMap(GameContext.profile.lastCampaignExtendedMap, true);
	}

	/**
	 * Without fallback, a locked map only produces the toast.
	 */
	public static void gotoCampaignMap(String campaignMapLid) {
		gotoCampaignMap(campaignMapLid, false);
	}

	/**
	 * Load campaign map if exist, else load default map.
	 */
	public static void gotoCampaignMap(String campaignMapLid, boolean defaultFallback) {
		// A lid the index cannot resolve still reaches the default map, even without fallback.
		CampaignMap campaignMap = GameContext.dynamicIndex.getCampaignMap(campaignMapLid);
		if (campaignMap == null) {
			campaignMap = GameContext.dynamicIndex.campaignMaps.get(DEFAULT_CAMPAIGN_MAP_INDEX);
		}
		gotoCampaignMapChecked(campaignMap, null, defaultFallback);
	}

	public static void gotoCampaign(String lid) {
		gotoCampaign(lid, null, null);
	}

	/**
	 * Battles normally use the profile's pick and upgrade data. When the level defines forced pick
	 * data, a clone of it and the forced upgrades are used instead, and only then are the extra
	 * units and equipments appended; otherwise the extras are ignored.
	 */
	public static void gotoCampaign(String lid, String[] extraUnits, String[] extraEquipments) {
		Side side = Side.Left;
		CampaignLevelDetails levelDetails = GameContext.dynamicIndex.getCampaignLevel(lid).details();

		PickData pickData = generatePickData();
		UpgradeData ud = GameContext.profile.upgradeData;
		boolean useForcePickData = levelDetails.forcePlayerPickData != null ? true : false;

		if (useForcePickData) {
			pickData = levelDetails.forcePlayerPickData.clone();
			ud = new UpgradeData(levelDetails.forcePlayerUpgrades);

			if (extraUnits != null && extraUnits.length > 0) {
				ArrayList<String> units = new ArrayList<String>();
				Collections.addAll(units, pickData.units);
				Collections.addAll(units, extraUnits);
				// Because the list is longer than pickData.units, toArray returns a new array and
				// leaves the old one untouched.
				pickData.units = units.toArray(pickData.units);
			}

			if (extraEquipments != null && extraEquipments.length > 0) {
				ArrayList<String> equipments = new ArrayList<String>();
				Collections.addAll(equipments, pickData.equipments);
				Collections.addAll(equipments, extraEquipments);
				pickData.equipments = equipments.toArray(pickData.equipments);
			}
		}

		GameContext.sceneManager.gotoScene(new CampaignBattleScene(lid, side, pickData, ud, useForcePickData));
	}

	/**
	 * Boss battles always use the profile's pick and upgrade data on the left side.
	 */
	public static void gotoBoss(String bossLid, String phaseLid) {
		Side side = Side.Left;
		PickData pickData = generatePickData();
		UpgradeData ud = GameContext.profile.upgradeData;

		GameContext.sceneManager.gotoScene(new BossBattleScene2(bossLid, phaseLid, side, pickData, ud));
	}

	public static PickData generatePickData() {
		// Runs before the profile fields are read.
		GameContext.profile.checkMapBeforeSave();

		String hero = GameContext.profile.hero;
		// Equipment and units are ordered by the profile's stored order lists.
		String[] equipments = GameDataUtils.createOrderedLids(GameContext.profile.equipments, GameContext.profile.equipmentsOrder);
		String[] units = GameDataUtils.createOrderedLids(GameContext.profile.units, GameContext.profile.unitsOrder);
		String cosmetic = GameContext.profile.getCosmeticOfHero(hero);

		return new PickData(hero, equipments, units, cosmetic);
	}

	/**
	 * Returns the first map in list order whose levels contain the lid, or null if none does.
	 */
	public static CampaignMap getCampaignMapContainsLevel(String levelLid) {
		ArrayList<CampaignMap> campaignMaps = GameContext.dynamicIndex.campaignMaps;
		int len = campaignMaps.size();
		CampaignMap result = null;
		CampaignMap current = null;
		for (int i = 0; i < len; i++) {
			current = campaignMaps.get(i);
			if (current.levels.containsKey(levelLid)) {
				result = current;
				break;
			}
		}
		return result;
	}

	public static void gotoCampaignMapWithLevel(String levelLid) {
		CampaignMap campaignMap = getCampaignMapContainsLevel(levelLid);

		if (campaignMap == null)
			campaignMap = GameContext.dynamicIndex.campaignMaps.get(DEFAULT_CAMPAIGN_MAP_INDEX);

		// The level lid is handed on as the extended level so the map scene receives it.
		gotoCampaignMapChecked(campaignMap, levelLid, false);
	}

	public static void gotoCampaignMapWithIsland(String islandLevelLid) {

		CampaignMap campaignMap = null;

		ArrayList<CampaignMap> campaignMaps = GameContext.dynamicIndex.campaignMaps;
		int len = campaignMaps.size();
		for (int i = 0; i < len; i++) {
			CampaignMap current = campaignMaps.get(i);
			// Maps without islands are skipped.
			if (current.islands != null && current.islands.containsKey(islandLevelLid)) {
				campaignMap = current;
				break;
			}
		}

		if (campaignMap == null)
			campaignMap = GameContext.dynamicIndex.campaignMaps.get(DEFAULT_CAMPAIGN_MAP_INDEX);

		gotoCampaignMapChecked(campaignMap, islandLevelLid, false);
	}

	/**
	 * Resolves which map and boss place hold a boss level. The break leaves only the place loop,
	 * so later maps are still scanned and the last matching map wins. An unmatched lid that
	 * belongs to a super boss opens SuperBossScene and returns; otherwise the default map opens
	 * with no boss place.
	 */
	public static void gotoCampaignMapWithBossLevel(String bossLevelLid) {

		CampaignMap campaignMap = null;
		String bossPlace = null;

		ArrayList<CampaignMap> campaignMaps = GameContext.dynamicIndex.campaignMaps;
		int len = campaignMaps.size();
		for (int i = 0; i < len; i++) {
			CampaignMap current = campaignMaps.get(i);

			// Check in boss places
			int len2 = current.bossPlaces.length;
			for (int j = 0; j < len2; j++) {
				BossPlace place = current.bossPlaces[j];
				if (GameDataUtils.isInArray(bossLevelLid, place.levels)) {
					campaignMap = current;
					bossPlace = place.lid;
					break;
				}
			}
		}

		// In case not found in any Boss places, check in Super Bosses list
		if (campaignMap == null) {
			SuperBoss[] superBosses = GameContext.dynamicIndex.superBosses.bosses;
			for (SuperBoss boss : superBosses) {
				if (boss.bossLevel.equals(bossLevelLid)) {
					GameContext.sceneManager.gotoScene(new SuperBossScene());
					return;
				}
			}

			campaignMap = GameContext.dynamicIndex.campaignMaps.get(DEFAULT_CAMPAIGN_MAP_INDEX);
		}

		gotoCampaignMapChecked(campaignMap, bossPlace, false);
	}

	public static void showCampaignStart(CampaignMap map, String levelLid) {
		// Uses pushScene rather than gotoScene, the call the navigation methods use.
		GameContext.sceneManager.pushScene(new CampaignLevelStartScene(map, levelLid));
	}

	public static void showBossStart(CampaignMap map, String bossLevelLid, String bossPlaceLid) {
		GameContext.sceneManager.pushScene(new BossLevelStartScene(map, bossLevelLid, bossPlaceLid));
	}

	/**
	 * Sends nothing while disconnected. The upgrade data sent covers only the hero variants and
	 * the units the profile has upgraded, and defense comes from the profile's current loadout.
	 */
	public static void sendPlayerInfoToGameServer() {
		if (GameContext.gameClient.isConnected()) {
			Profile profile = GameContext.profile;
			PlayerInfoNCmd cmd = new PlayerInfoNCmd();
			cmd.userId = profile.getUserId();
			cmd.userName = profile.getUserName();
			cmd.pickData = generatePickData();
			cmd.upgradeData = buildPlayerUpgradeData(profile.hero, profile.units, profile.upgradeData);
			cmd.defense = calcDefenseFromPickData();
			cmd.mmRating = profile.rating.get();
			cmd.ping = GameContext.gameClient.getPing();
			GameContext.gameClient.sendTCP(cmd);
		}
	}

	public static void main(String[] args) {
		// Runs the speed measurement on its own and prints the result.
		System.out.println(calcDeviceSpeed());
	}

	/**
	 * The private constructor keeps this static-only class from being instantiated.
	 */
	private GameHelper() {
	}

	/**
	 * Wraps the raw upgrade map in an UpgradeData and delegates.
	 */
	public static int calcDefense(Hero[] heroes, HashMap<String, Integer> upgrades, Equipment[] equipments, Unit[] units) {
		return calcDefense(heroes, new UpgradeData(upgrades), equipments, units);
	}

	/**
	 * Scores an optional hero at a 1-based level plus the tower at a 1-based level. The tower's
	 * boost armor is scaled by the share of its boost duration that is active. Hero 600/5 scores
	 * 130 and tower 1200/10 scores 260, giving 390.
	 */
	public static int calcDefense(String heroLid, int heroLevel, int towerLevel, int activeDuration) {
		int health = 0;
		int armor = 0;

		if (heroLid != null) {
			Hero2 h = GameContext.dynamicIndex.getHero(heroLid).details();
			health += (h.health.get() + StatCalculator.getIncValueI(h.incLevels, heroLevel - 1, "health"));
			armor += (h.armor.get() + StatCalculator.getIncValueI(h.incLevels, heroLevel - 1, "armor"));
		}

		// Tower
		TowerDetails tower = GameContext.dynamicIndex.attackDefend.tower.details();
		int realDuration = tower.boostDuration.get() + StatCalculator.getIncValueI(tower.incLevels, towerLevel - 1, "boost_duration");

		float armorFactor = 1f * activeDuration / realDuration;
		int towerHealth = (int) (tower.health.get() + StatCalculator.getIncValueI(tower.incLevels, towerLevel - 1, "health"));
		// With boostArmor 10, active 3 and real duration 8, the factor is 0.375, so 3.75 rounds up
		// to 4.
		int towerArmor = tower.armor.get() + StatCalculator.getIncValueI(tower.incLevels, towerLevel - 1, "armor") + MathUtils.ceil(tower.boostArmor.get() * armorFactor);

		int defense = defenseScore(health, armor);
		// A null list skips the sort, so the tower score is simply added to the hero score.
		return addRoundedBonus(defense, null, defenseScore(towerHealth, towerArmor));
	}
}
