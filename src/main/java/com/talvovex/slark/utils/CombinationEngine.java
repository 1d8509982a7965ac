/*
 * Computes and applies combinations that turn owned equipment, units and heroes into a new result.
 * calcAllCombinations fills three static owned lists from GameContext.profile, runs
 * calcCombination on every combination to store per-component player amounts and a completion
 * ratio, then nulls the lists. The count, status and color helpers read those stored amounts, so
 * they reflect the last calc pass. combine rebuilds the owned lists, checks every component,
 * removes the consumed items from the profile, adds the result, copies upgrade levels and clears
 * the lists again. The owned lists are shared static state, so calcCombination called on its own
 * needs fillAllArrays first.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.AcademyTabs;
import com.talvovex.slark.dynamic.DynamicIndex.AcademyTabs.AcademyTab;
import com.talvovex.slark.dynamic.DynamicIndex.Combination;
import com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails.CombinationComponent;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Condition;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.HttpCondition;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.model.UpgradeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CombinationEngine {
	/**
	 * Snapshots of owned item ids built from the profile by the fill methods; duplicates are kept
	 * so each copy counts once. They are null after clearOwnedLists until the next fill.
	 */
	private static ArrayList<String> ownedEquipments;
	private static ArrayList<String> ownedUnits;
	private static ArrayList<String> ownedHeroes;

	private CombinationEngine() {
	}

	/**
	 * Drops the snapshots so the next pass rebuilds them from the current profile.
	 */
	private static void clearOwnedLists() {
		ownedEquipments = null;
		ownedUnits = null;
		ownedHeroes = null;
	}

	/**
	 * Owned equipment counts both the profile's equipments list and its inventory list.
	 */
	private static void fillOwnedEquipments() {
		ownedEquipments = new ArrayList<String>();
		ownedEquipments.addAll(GameContext.profile.equipments);
		ownedEquipments.addAll(GameContext.profile.inventory);
	}

	/**
	 * The active hero goes in first, followed by the heroes list; if the active hero is null, a
	 * null entry is added.
	 */
	private static void fillOwnedHeroes() {
		ownedHeroes = new ArrayList<String>();
		ownedHeroes.add(GameContext.profile.hero);
		ownedHeroes.addAll(GameContext.profile.heroes);
	}

	/**
	 * Recomputes player amounts and the completion ratio for every combination in the dynamic
	 * index, with the owned lists filled before and cleared after.
	 */
	public static void calcAllCombinations() {
		fillAllArrays();

		ArrayList<Combination> combinationList = GameContext.dynamicIndex.combinationList;
		int n = combinationList.size();
		for (int i = 0; i < n; i++) {
			Combination combination = combinationList.get(i);
			calcCombination(combination.details());
		}

		clearOwnedLists();
	}

	/**
	 * Sums the needed amounts, and the owned amounts capped per component at the needed amount, so
	 * a surplus of one component can't cover another. Example: components needing 2 and 3 with 5
	 * and 1 owned give (2+1)/5 = 0.6. If every needed amount is 0 the float ratio is 0/0, which is
	 * NaN.
	 */
	public static void calcCombination(CombinationDetails data) {
		EncryptedInteger neededAmountT = new EncryptedInteger(0);
		EncryptedInteger ownedAmountT = new EncryptedInteger(0);
		for (CombinationComponent co : data.components) {
			ArrayList<String> ownedList = null;

			EncryptedInteger ownedAmount = new EncryptedInteger(0);
			EncryptedInteger neededAmount = co.amount;

			neededAmountT.increase(neededAmount.get());

			switch (co.kind) {
			case Equipment:
				ownedList = ownedEquipments;
				break;
			case Unit:
				ownedList = ownedUnits;
				break;
			case Hero:
				ownedList = ownedHeroes;
				break;
			}

			// Counts exact id matches one by one against the snapshot for this component's kind.
			int n = ownedList.size();
			for (int i = 0; i < n; i++) {
				if (co.component.equals(ownedList.get(i))) {
					ownedAmount.increase(1);
				}
			}

			int m = ownedAmount.get();
			int t = neededAmount.get();
			if (m >= t) {
				ownedAmountT.increase(t);
			} else {
				ownedAmountT.increase(m);
			}
			// playerAmount keeps the raw, uncapped count; getComponentsStatus caps it again and
			// getAllWaysToGet subtracts it from the need.
			co.playerAmount.set(ownedAmount.get());
		}

		data.playerCompleteRatio.set(ownedAmountT.get() * 1.0f / neededAmountT.get());
	}

	/**
	 * With no chosen heroes, any hero component whose id is "any" counts as not owned, so the
	 * check fails.
	 */
	public static boolean combine(Combination combination) {
		return combine(combination, null);
	}

	/**
	 * Owned units count both the units list and the army list.
	 */
	private static void fillOwnedUnits() {
		ownedUnits = new ArrayList<String>();
		ownedUnits.addAll(GameContext.profile.units);
		ownedUnits.addAll(GameContext.profile.army);
	}

	/**
	 * Removes copies of component one occurrence per remove call, draining each list in argument
	 * order before moving on. Returns true only when exactly amount copies were removed; removals
	 * already made stay when it returns false. Example: needing 3 with one copy in each of two
	 * lists removes both and returns false.
	 */
	private static boolean consumeFromLists(String component, int amount, ArrayList<String>... listArr) {
		for (ArrayList<String> list : listArr) {
			while (amount > 0) {
				if (!list.remove(component)) {
					break;
				}
				amount--;
			}
		}
		if (0 == amount) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Must run before calcCombination or the checks in combine, which read the owned lists.
	 */
	public static void fillAllArrays() {
		fillOwnedHeroes();
		fillOwnedUnits();
		fillOwnedEquipments();
	}

	/**
	 * Returns, for each component, how many are still missing (at least 1),
	 * followed by a trailing 0.
	 */
	public static int[] getAllWaysToGet(CombinationDetails data) {
		CombinationComponent[] components = data.components;
		int n = components.length;

		// One slot per component plus the trailing zero. Example: needing 4 with 1 owned gives 3,
		// while needing 2 with 5 owned gives 1 because of the floor.
		int[] ways = new int[n + 1];

		for (int i = 0; i < n; i++) {
			CombinationComponent co = components[i];

			int needAmount = co.amount.get();
			int ownedAmount = co.playerAmount.get(); // by check before
			int missingAmount = needAmount - ownedAmount;

			missingAmount = Math.max(missingAmount, 1); // make sure at least 1

			ways[i] = missingAmount;
		}
		ways[n] = 0;

		return ways;
	}

	/**
	 * Keeps combinations whose result is still worth showing and whose conditionToUse is absent or
	 * passes. A hero result is dropped when a same hero exists that compares equal or higher; when
	 * the result is higher but that hero can't be used, its id is stored in heroIsNotAvailable. A
	 * unit result is dropped when the unit is already owned. An equipment result is filtered only
	 * by the condition.
	 */
	public static ArrayList<Combination> getAvailableCombinations() {
		ArrayList<Combination> combinationList = GameContext.dynamicIndex.combinationList;
		ArrayList<Combination> result = new ArrayList<Combination>(combinationList.size());

		final int n = combinationList.size();
		for (int i = 0; i < n; i++) {
			Combination com = combinationList.get(i);
			CombinationDetails data = com.details();
			boolean available = true;

			final String resultName = data.result;

			// Result is a Hero or Unit.
			// TODO: what about equipment?
			com.heroIsNotAvailable = null;
			// heroIsNotAvailable is reset just above for each combination so an id from an earlier
			// call doesn't linger.
			switch (data.resultKind) {
			case Hero:
				String samePower15LevelHero = HeroUtils.getSameHero(resultName);
				// Không hiển thị combo nếu có 1 hero đã được power lên
				if (samePower15LevelHero != null) {
					if (GameDataUtils.compareTwoSameHeroes(resultName, samePower15LevelHero) > 0) {
						if (!HeroUtils.isHeroAvailableToUse(samePower15LevelHero)) {
							com.heroIsNotAvailable = samePower15LevelHero;
						}
					} else {
						available = false;
						// This break only leaves the switch; available is already false, so the
						// combination is skipped.
						break;
					}
				}
				break;
			case Unit:
				if (HeroUtils.hasUnit(resultName)) {
					available = false;
					break;
				}
				break;
			}

			if (available) {
				Condition conditionToUse = data.conditionToUse;
				if (conditionToUse == null || GameDataUtils.checkCondition(conditionToUse)) {
					result.add(com);
				}
			}
		}

		return result;
	}

	/**
	 * Prefers the combination's own name, otherwise the name of the result entry looked up by
	 * kind; a kind outside the three cases yields a placeholder.
	 */
	public static String getCombinationName(Combination com) {
		if (com.name != null) {
			return com.name;
		}

		CombinationDetails data = com.details();
		String name = "";
		ItemKind resultKind = data.resultKind;
		String result = data.result;
		switch (resultKind) {
		case Equipment:
			name = GameContext.dynamicIndex.getEquipment(result).name;
			break;
		case Hero:
			name = GameContext.dynamicIndex.getHero(result).name;
			break;
		case Unit:
			name = GameContext.dynamicIndex.getUnit(result).name;
			break;
		default:
			name = "error name";
			break;
		}
		return name;
	}

	/**
	 * Counts fully complete combinations that are listed in available academy tabs and also appear
	 * in getAvailableCombinations. It runs calcAllCombinations first so the ratios it reads are
	 * fresh.
	 */
	public static int getCompletedCombinationCount() {
		calcAllCombinations();

		DynamicIndex gameData = GameContext.dynamicIndex;
		AcademyTabs academy = gameData.academy;

		ArrayList<Combination> availableCom = getAvailableCombinations();

		int result = 0;
		int n = academy.tabs.length;

		for (int i = 0; i < n; i++) {
			AcademyTab tabData = academy.tabs[i];
			if (isAcademyTabAvailable(tabData)) {
				int m = tabData.list.length;
				for (int j = 0; j < m; j++) {
					Combination com = gameData.getCombination(tabData.list[j]);
					CombinationDetails data = com.details();
					// Exact float equality holds once every capped owned amount equals its need,
					// since the total divided by itself is exactly 1.0f.
					if (data.playerCompleteRatio.get() == 1.0f) {
						if (availableCom.contains(com)) {
							result++;
						}
					}
				}
			}
		}
		return result;
	}

	public static CommonEntry[] getComponentsData(CombinationDetails data) {
		CombinationComponent[] components = data.components;
		int n = components.length;
		CommonEntry[] array = new CommonEntry[n];
		for (int i = 0; i < n; i++) {
			CombinationComponent co = components[i];
			array[i] = getDataByComponent(co);
		}
		return array;
	}

	/**
	 * Shows owned capped at needed, so 5 owned of 3 needed appears as 3 of 3 through the
	 * translation format.
	 */
	public static String[] getComponentsStatus(CombinationDetails data) {
		CombinationComponent[] components = data.components;

		int n = components.length;
		String[] array = new String[n];
		for (int i = 0; i < n; i++) {
			CombinationComponent co = components[i];
			int a = co.amount.get();
			int b = co.playerAmount.get();

			String str;
			int min = Math.min(b, a);
			str = GameContext.translations.a_splash_b_tmp(min, a);

			array[i] = str;
		}
		return array;
	}

	/**
	 * Green once the raw owned count reaches the needed amount, red otherwise.
	 */
	public static Color[] getComponentsStatusColor(CombinationDetails data) {
		CombinationComponent[] components = data.components;

		int n = components.length;
		Color[] array = new Color[n];
		for (int i = 0; i < n; i++) {
			CombinationComponent co = components[i];
			int a = co.amount.get();
			int b = co.playerAmount.get();

			Color color;
			if (b >= a) {
				color = Color.GREEN;
			} else {
				color = Color.RED;
			}

			array[i] = color;
		}
		return array;
	}

	public static CommonEntry getDataByComponent(CombinationComponent co) {
		return GameDataUtils.getDataByKind(co.kind, co.component);
	}

	/**
	 * Follows getPoweredHero repeatedly from the given hero to the last hero in the chain; returns
	 * null if the starting id isn't found.
	 */
	public static Hero getLastPoweredHero(String hero15lid) {
		Hero hero15 = GameContext.dynamicIndex.getHero(hero15lid);
		while (hero15 != null) {
			Hero nextHero15 = getPoweredHero(hero15.lid);
			if (nextHero15 == null) {
				return hero15;
			} else {
				hero15 = nextHero15;
			}
		}
		return hero15;
	}

	/**
	 * Finds a hero-result combination whose result is the same hero ranked higher than the given
	 * one and that lists the given id as a hero component, returning that result hero; null if
	 * none matches.
	 */
	public static Hero getPoweredHero(String hero1lid) {
		ArrayList<Combination> combinationList = GameContext.dynamicIndex.combinationList;
		final int n = combinationList.size();
		for (int i = 0; i < n; i++) {
			Combination com = combinationList.get(i);
			CombinationDetails data = com.details();
			if (data.resultKind == ItemKind.Hero) {
				String hero15 = data.result;
				if (GameDataUtils.isSameHero(hero1lid, hero15)) {
					if (GameDataUtils.compareTwoSameHeroes(hero1lid, hero15) < 0) {
						int m = data.components.length;
						for (int j = 0; j < m; j++) {
							CombinationComponent co = data.components[j];
							if (co.kind == ItemKind.Hero) {
								if (co.component.equals(hero1lid)) {
									return GameContext.dynamicIndex.getHero(data.result);
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * A tab is available when a positive payment is reached by the player's order total, when it
	 * lists no campaign levels, or when some listed level is unlocked and its paired next level
	 * isn't won. inCampaignLevelsToSee holds pairs: the even index reveals the tab and the odd
	 * index hides it again once won. Example: with the single pair [a, b], a unlocked and b won
	 * leaves the tab unavailable.
	 */
	public static boolean isAcademyTabAvailable(AcademyTabs.AcademyTab data) {
		Profile profile = GameContext.profile;

		if (data.payment > 0) {
			if (profile.totalOfOrder() >= data.payment) {
				return true;
			}
		}
		if (data.inCampaignLevelsToSee == null || data.inCampaignLevelsToSee.length == 0) {
			return true;
		} else {
			int n = data.inCampaignLevelsToSee.length;
			for (int i = 0; i < n; i = i + 2) {
				String levelId = data.inCampaignLevelsToSee[i];
				if (profile.getCampaignUserData(levelId).unlocked) {
					// Won't show if finished next level
					if (i + 1 < n) {
						String nextLevelId = data.inCampaignLevelsToSee[i + 1];
						if (nextLevelId != null) {
							if (profile.getCampaignUserData(nextLevelId).win) {
								continue;
							}
						}
					}
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Runs in three phases: checks, removal of components from the profile, then adding the result
	 * and updating upgrade data. Returns false with no profile change when the remote condition
	 * fails or a component falls short; once removal starts, a failed removal throws. chosenHeroes
	 * is indexed by component position and supplies the hero for each "any" component.
	 */
	public static boolean combine(Combination combination, String[] chosenHeroes) {
		CombinationDetails data = combination.details();

		// Check http(Internet) condition
		HttpCondition httpConditionToCombine = data.httpConditionToCombine;
		if (httpConditionToCombine != null) {
			// A non-null message means the remote condition refused the combine.
			String remoteMessage = ServerRequests.checkHttpConditionNow(httpConditionToCombine);
			if (remoteMessage != null) {
				UiUtils.showToast(remoteMessage);
				return false;
			}
		}

		fillAllArrays();

		final CombinationComponent[] components = data.components;
		final Profile profile = GameContext.profile;

		final boolean isHeroResult = data.resultKind == ItemKind.Hero;

		// Check
		ArrayList<String> addedHeroes = new ArrayList<String>();
		// addedHeroes collects component heroes, their skill ids and units, whose upgrade entries
		// are removed at the end; components_str records each id and amount for the combine log;
		// components_max_border starts at 1000 and is lowered to the smallest component border
		// seen.
		String components_str = "";
		int components_max_border = 1000;
		for (int i = 0, n = components.length; i < n; i++) {
			CombinationComponent co = components[i];
			int ownedAmount = 0;
			switch (co.kind) {
			case Hero:
				String heroLid;
				if (co.component.equals("any")) {
					if (chosenHeroes == null || i >= chosenHeroes.length) {
						heroLid = null;
					} else {
						heroLid = chosenHeroes[i];
					}
				} else {
					heroLid = co.component;
				}

				if (heroLid != null) {
					int border = GameContext.dynamicIndex.getHero(heroLid).getBorderLevel();
					if (border < components_max_border) {
						components_max_border = border;
					}

					ownedAmount = 0;
					// A hero whose border is below the component's requiredBorderLevel counts as
					// zero owned, which fails the check below.
					int hero_required_border_level = co.requiredBorderLevel.get();
					if (border >= hero_required_border_level) {
						ownedAmount = GameDataUtils.countInArray(heroLid, ownedHeroes);
					}

					addedHeroes.add(heroLid);
					Hero2 heroData = GameContext.dynamicIndex.getHero(heroLid).details();
					for (int j = 0, maxJ = heroData.skills.length; j < maxJ; j++) {
						if (!addedHeroes.contains(heroData.skills[j].lid)) {
							addedHeroes.add(heroData.skills[j].lid);
						}
					}
				}

				// A null heroLid is written as the text null here.
				components_str += heroLid + "." + co.amount.get() + ".";

				break;
			case Equipment:
				ownedAmount = GameDataUtils.countInArray(co.component, ownedEquipments);

				int equipmentBorder = GameContext.dynamicIndex.getEquipment(co.component).getBorderLevel();
				if (equipmentBorder < components_max_border) {
					components_max_border = equipmentBorder;
				}

				components_str += co.component + "." + co.amount.get() + ".";
				break;
			case Unit:
				ownedAmount = GameDataUtils.countInArray(co.component, ownedUnits);
				addedHeroes.add(co.component);

				int unitBorder = GameContext.dynamicIndex.getUnit(co.component).getBorderLevel();
				if (unitBorder < components_max_border) {
					components_max_border = unitBorder;
				}

				components_str += co.component + "." + co.amount.get() + ".";
				break;
			}
			// check Item, Unit, Hero all the same
			if (co.amount.get() <= 0) {
				UiUtils.showToast(GameContext.translations.not_enough_heroes);
				return false;
			}
			// Only hero shortfalls show a toast; other kinds return false silently.
			if (ownedAmount < co.amount.get()) {
				if (co.kind == ItemKind.Hero) {
					UiUtils.showToast(GameContext.translations.not_enough_heroes);
				}
				return false;
			}
		}

		data.checkWithHashedResult();
		data.checkHashComponents();
		data.checkHashBothResultComs(combination.lid);
		int result_border = 1000;
		switch (data.resultKind) {
		case Hero:
			result_border = GameContext.dynamicIndex.getHero(data.result).getBorderLevel();
			break;
		case Unit:
			result_border = GameContext.dynamicIndex.getUnit(data.result).getBorderLevel();
			break;
		case Equipment:
			result_border = GameContext.dynamicIndex.getEquipment(data.result).getBorderLevel();
			break;
		}
		// The process exits when the result's border is more than 2 above the lowest component
		// border. Example: result border 7 with a component at 4 exits; with all components at 5
		// or more it continues.
		if (result_border - 2 > components_max_border) {
			System.exit(0);
		}

		profile.checkHashHeroesList();

		// Remove
		boolean result = true;
		// Removal runs in component order, so a failure that throws here comes after earlier
		// components were already taken from the profile.
		for (int i = 0, n = components.length; i < n; i++) {
			CombinationComponent co = components[i];
			switch (co.kind) {
			case Equipment:
				// Equipment is taken from inventory first and then equipments; units below are
				// taken from army first and then units.
				result = consumeFromLists(co.component, co.amount.get(), profile.inventory, profile.equipments);
				if (result) {
					GameContext.profile.removeSomeEquipementFromMap_before(co.amount.get(), co.component);
				}
				break;
			case Unit:
				result = consumeFromLists(co.component, co.amount.get(), profile.army, profile.units);
				if (result) {
					GameContext.profile.removeSomeEquipementFromMap_before(co.amount.get(), co.component);
				}
				break;
			case Hero:
				String heroLid;
				if (co.component.equals("any")) {
					// chosenHeroes[i] was already checked above, since a null here would have made
					// the check fail.
					heroLid = chosenHeroes[i];
				} else {
					heroLid = co.component;
				}

				int removeTime = co.amount.get();
				// For a hero result, an active hero matching the component counts as one copy and
				// clears the active slot, so the new hero can take it below. Example: needing 2
				// copies of the active hero clears profile.hero and removes 1 from heroes. For
				// other results HeroUtils.removeHero is called before the list removal.
				if (isHeroResult) {
					if (heroLid.equals(profile.hero)) {
						profile.hero = null;
						removeTime--;
					}
				} else {
					HeroUtils.removeHero(heroLid);
				}

				result = consumeFromLists(heroLid, removeTime, profile.heroes);
				break;
			default:
				result = true;
				break;
			}

			if (result == false) {
				throw new RuntimeException("Combine a combination error, remove component in player profile failed");
			}
		}

		profile.makeHashHeroesList();

		// Add
		String resultName = data.result;
		switch (data.resultKind) {
		case Equipment:
			HeroUtils.addEquipmentPreferA(resultName);

			// Results with border 7 or more log the full component string, others just "combined";
			// unit results add no log entry.
			if (result_border >= 7) {
				HeroUtils.addLogItem(resultName, "combined-" + components_str);
			} else {
				HeroUtils.addLogItem(resultName, "combined");
			}
			break;
		case Hero:
			// Only when the active slot is empty, as after consuming the active hero, does the
			// result become the active hero, and then no log entry is added.
			if (profile.hero == null) {
				profile.hero = resultName;
			} else {
				HeroUtils.addHeroPreferA(resultName);

				if (result_border >= 7) {
					HeroUtils.addLogHero(resultName, "combined-" + components_str);
				} else {
					HeroUtils.addLogHero(resultName, "combined");
				}
			}
			break;
		case Unit:
			HeroUtils.addUnitPreferA(resultName);
			break;
		}

		UpgradeData upgradeData = profile.upgradeData;

		// Copy Force-level map
		HashMap<String, Integer> forceLevelMap = data.resultForceLevelMap;
		// A forced level is written only when newLevel - 1 exceeds the current level index: index
		// 2 with newLevel 3 is skipped, newLevel 4 is written.
		if (forceLevelMap != null) {
			for (Map.Entry<String, Integer> entry : forceLevelMap.entrySet()) {
				int currentLevelIndex = upgradeData.getLevelIndexOf(entry.getKey());
				int newLevel = entry.getValue();
				if (newLevel - 1 > currentLevelIndex) {
					upgradeData.putUpgrade(entry.getKey(), newLevel);
				}
			}
		}

		// Copy Move-level map
		// add heroes to upgrade data
		HashMap<String, String> moveLevelMap = data.moveLevelMap;
		// Each entry carries the level of its key over to its value id: when index + 1 reaches
		// startLevelToUseMoveLevelRatio the index is scaled by moveLevelRatio and floored,
		// otherwise it is 0, and that plus 1 is stored. Example: index 4, ratio 0.5, start 3
		// stores floor(2.0) + 1 = 3.
		if (moveLevelMap != null) {
			for (Map.Entry<String, String> entry : moveLevelMap.entrySet()) {
				int levelIndex = upgradeData.getLevelIndexOf(entry.getKey());
				int newLevel = 0;
				if (levelIndex + 1 >= data.startLevelToUseMoveLevelRatio) {
					newLevel = MathUtils.floor(levelIndex * data.moveLevelRatio);
				}
				upgradeData.putUpgrade(entry.getValue(), newLevel + 1);
			}
		}
		// remove consumed components from upgrade data
		
		for (int i = 0, n = addedHeroes.size(); i < n; i++) {
			upgradeData.removeUpgrade(addedHeroes.get(i));
		}
		// Records the combination lid once, so repeated combines don't add duplicates.
		if (!profile.combinationsNotified.contains(combination.lid)) {
			profile.combinationsNotified.add(combination.lid);
		}
		
		profile.makeHashHeroesList();

		profile.saveTotalItem();
		profile.saveTotalHero();

		// Early returns above leave the owned lists filled until the next pass.
		clearOwnedLists();

		return true;
	}
}
