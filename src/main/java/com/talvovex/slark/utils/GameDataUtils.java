/*
 * Static helpers over the game's data index and the player profile, most of which read global
 * state through GameContext. They cover currency conversion, sell and next-upgrade prices,
 * condition checks, lid string parsing, lid-based array ordering, and searching where an item can
 * be obtained. Every price conversion first reduces a Price to a float gem value with
 * convertToGemsRaw and then scales it by a ratio from the index constants. Sell prices add to that
 * the upgrade_gold_price values that StatCalculator reads from per-level tables. The
 * createOrdered* methods size a target array and hand it to reorderData or reorderLids, which fill
 * it in place.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.AiHero;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevel;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevelDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevel;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevelDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMapPointer;
import com.talvovex.slark.dynamic.DynamicIndex.Combination;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Condition;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.Drop;
import com.talvovex.slark.dynamic.DynamicIndex.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment2;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaItem;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaPack;
import com.talvovex.slark.dynamic.DynamicIndex.Gacha.GachaRange;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.PortableSkill;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.RewardByRank;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2;
import com.talvovex.slark.dynamic.DynamicIndex.GachaCollection.GachaStack;
import com.talvovex.slark.dynamic.DynamicIndex.Tower;
import com.talvovex.slark.dynamic.DynamicIndex.TowerDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.dynamic.DynamicIndex.Unit2;
import com.talvovex.slark.dynamic.DynamicIndex.UnitWave;
import com.talvovex.slark.dynamic.GotoOption;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.AcademyScene;
import com.talvovex.slark.uinew.DataTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holder of static methods only; the private constructor blocks instances.
 */
public class GameDataUtils {

	private GameDataUtils() {
	}

	/**
	 * Adds at most one option per call, and only when lid is in the given reward array; a null
	 * array adds nothing. The second GotoOption argument is true only while the mission is not yet
	 * completed. searchWaysToGet calls this once each for a mission's equipments, units and
	 * heroes, so one mission can add up to three options.
	 */
	private static void addMissionWayToGet(String lid, String[] rewards,
			final DynamicIndex.CampaignMapPointer mapPointer, final DynamicIndex.CampaignLevel level,
			CampaignLevelDetails.CampaignMission mission, CampaignLevelUserData userData,
			ArrayList<GotoOption> list) {
		if (rewards == null) { return; }
		for (String reward : rewards) {
			// The early return after the first match keeps a lid listed twice in the same array
			// from adding two options.
			if (reward.equals(lid)) {
				String text = GameContext.t.at_campaign_level_mission_tmp(mapPointer.name, level.name,
						mission.name);
				list.add(new GotoOption(text, !userData.isMissionCompleted(mission.mid),
						new Runnable() {
							@Override
							public void run() {
								// The captured final level makes the option jump to that level's
								// campaign map whenever it is run.
								GameHelper
										.gotoCampaignMapWithLevel(level.lid);
							}
						}));
				return;
			}
		}
	}

	/**
	 * Same as appendRewardItemsToGroup, with the item list narrowed by
	 * HeroUtils.getAvailableRewardItems.
	 */
	public static void appendAvailableRewardToGroup(ResourceBag bag, Group group, DynamicIndex.Reward reward) {
		appendRewardItemsToGroup(bag, group, reward, HeroUtils.getAvailableRewardItems(reward));
	}

	/**
	 * Actors are added in the order gold, gems, tickets, item table. Each currency label appears
	 * only when its amount is above zero, and the DataTable (icon size 48) appears only when items
	 * is non-empty.
	 */
	public static void appendRewardItemsToGroup(ResourceBag bag, Group group, DynamicIndex.Reward reward,
			ArrayList<CommonEntry> items) {
		if (reward.gold.get() > 0) {
			group.addActor(GameContext.ui.createGoldLabel(reward.gold.get()));
		}
		if (reward.gems.get() > 0) {
			group.addActor(GameContext.ui.createGemsLabel(reward.gems.get()));
		}
		if (reward.tickets.get() > 0) {
			group.addActor(GameContext.ui.createTicketsLabel(reward.tickets.get()));
		}
		if (items.size() > 0) {
			DataTable window = new DataTable(false);
			window.setIconSize(48);
			window.show(bag, items, UiUtils.dataClickListener());
			group.addActor(window);
		}
	}

	/**
	 * Reads "upgrade_gems_price" one index past level, or returns -1 when level is already the
	 * last index. With 5 level entries, level 3 reads index 4 and level 4 gives -1.
	 */
	private static int getNextGemsUpgradePrice(HashMap<String, SimpleEncryptedFloat> incLevels[], int level) {
		if (level < incLevels.length - 1) {
			return StatCalculator.getIncValueI(incLevels, level + 1, "upgrade_gems_price");
		} else {
			return -1;
		}
	}

	/**
	 * Gold counterpart of getNextGemsUpgradePrice, with the same -1 at the last index.
	 */
	private static int getNextGoldUpgradePrice(HashMap<String, SimpleEncryptedFloat> incLevels[], int level) {
		if (level < incLevels.length - 1) {
			return StatCalculator.getIncValueI(incLevels, level + 1, "upgrade_gold_price");
		} else {
			return -1;
		}
	}

	/**
	 * An explicit sellPrice wins. Otherwise price is scaled by equipmentSellRatio, so a price
	 * worth 200 gold at ratio 0.25 sells for 50. Both hash checks run before any price is read.
	 */
	public static int calcEquipmentSellPrice(Equipment data) {
		Equipment2 data2 = data.details();
		data2.checkHashPrice();
		data.checkHashDetails();
		if (data2.sellPrice != null) {
			return convertToGold(data2.sellPrice);
		} else {
			// Rounding happens after the ratio, so this branch can go below the 1-gold floor of
			// convertToGold: 1 gold at ratio 0.25 rounds to 0.
			return MathUtils.round(convertToGold(data2.price) * GameContext.dynamicIndex.constants.equipmentSellRatio.get());
		}
	}

	/**
	 * Sums upgrade_gold_price over every level index from 0 through heroLevel inclusive, and for
	 * skill i over 0 through skillLevels[i]. skillLevels must follow data2.skills order and be at
	 * least as long.
	 */
	public static int calcHeroSellPrice(Hero data, int heroLevel, int[] skillLevels) {
		Hero2 data2 = data.details();

		int priceFull = 0;
		HashMap<String, SimpleEncryptedFloat>[] incLevels = data2.incLevels;

		// Sum price for hero
		for (int i = 0; i <= heroLevel; ++i) {
			priceFull += StatCalculator.getIncValueI(incLevels, i, "upgrade_gold_price");
		}

		// Sum price for skill
		for (int i = 0, n = data2.skills.length; i < n; ++i) {
			Skill skill = data2.skills[i];
			int skillLevel = skillLevels[i];
			for (int j = 0; j <= skillLevel; ++j) {
				priceFull += StatCalculator.getIncValueI(skill.details.incLevels, j, "upgrade_gold_price");
			}
		}

		// With a sellPrice, only the upgrade sum is scaled: sellPrice 80 gold and sum 300 at ratio
		// 0.5 gives 80 + 150 = 230. Without one, base price and sum are scaled together: price 100
		// and sum 300 gives round(400 * 0.5) = 200.
		if (data2.sellPrice != null) {
			return convertToGold(data2.sellPrice) + MathUtils.round(priceFull * GameContext.dynamicIndex.constants.unitSellRatio.get());
		} else {
			return MathUtils.round((convertToGold(data2.price) + priceFull) * GameContext.dynamicIndex.constants.unitSellRatio.get());
		}
	}

	/**
	 * Builds the skill level array in data2.skills order from upgradeData, then prices the hero at
	 * its own stored level index.
	 */
	public static int calcHeroSellPrice(Hero data, UpgradeData upgradeData) {
		Hero2 data2 = data.details();
		int n = data2.skills.length;
		int[] skillLevels = new int[n];
		for (int i = 0; i < n; ++i) {
			skillLevels[i] = upgradeData.getLevelIndexOf(data2.skills[i].lid);
		}
		return calcHeroSellPrice(data, upgradeData.getLevelIndexOf(data.lid), skillLevels);
	}

	/**
	 * Portable skills carry no upgrade sum and use only their flat price. Regular units follow the
	 * hero formula without skills: levels 0 through level inclusive, then the same
	 * sellPrice-or-ratio choice.
	 */
	public static int calcUnitSellPrice(Unit data, int level) {
		if (data.isPortableSkill) {
			PortableSkill data2 = data.portableSkillDetails();
			if (data2.sellPrice != null) {
				return convertToGold(data2.sellPrice);
			} else {
				return MathUtils.round(convertToGold(data2.price) * GameContext.dynamicIndex.constants.unitSellRatio.get());
			}
		} else {
			Unit2 data2 = data.details();
			int priceFull = 0;
			HashMap<String, SimpleEncryptedFloat>[] incLevels = data2.incLevels;
			for (int i = 0; i <= level; ++i) {
				priceFull += StatCalculator.getIncValueI(incLevels, i, "upgrade_gold_price");
			}

			if (data2.sellPrice != null) {
				return convertToGold(data2.sellPrice) + MathUtils.round(priceFull * GameContext.dynamicIndex.constants.unitSellRatio.get());
			} else {
				return MathUtils.round((convertToGold(data2.price) + priceFull) * GameContext.dynamicIndex.constants.unitSellRatio.get());
			}
		}
	}

	public static int calcUnitSellPrice(Unit data, UpgradeData upgradeData) {
		return calcUnitSellPrice(data, upgradeData.getLevelIndexOf(data.lid));
	}

	/**
	 * r = win / lose. A record above even adds factor * (r - 1) to base, and a record below even
	 * adds factor * (1 - 1/r), which is negative; the result is clamped to [0, 1]. With base 0.5
	 * and factor 0.1: 3 wins and 1 loss gives 0.7, 1 win and 3 losses gives 0.3. With a positive
	 * factor, zero losses and some wins make r infinite and clamp to 1.
	 */
	public static float calcWinRatio(int win, int lose, float base, float factor) {
		float r = win * 1f / lose;
		return MathUtils.clamp(base + factor * (r < 1 ? -1 / r + 1 : r - 1), 0, 1);
	}

	/**
	 * A null condition passes. Every non-null field is one more requirement, all of which must
	 * hold, and the method returns false at the first one that fails.
	 */
	public static boolean checkCondition(Condition condition) {
		if (condition == null) { return true; }

		if (condition.inSourcesId != null) {
			int currentSourceId = GameContext.runSpecific.store.sourceId;
			boolean foundId = false;
			// The store's current sourceId must be one of the listed ids.
			for (int id : condition.inSourcesId) {
				if (id == currentSourceId) {
					foundId = true;
					break;
				}
			}
			if (!foundId) { return false; }
		}

		if (condition.winCampaignLevel != null) {
			CampaignLevelUserData userData = GameContext.profile
					.getCampaignUserData(condition.winCampaignLevel);

			if (!userData.win) { return false; }

			// completedMissions is read only inside this block, so it is ignored when
			// winCampaignLevel is null.
			if (condition.completedMissions != null) {
				for (String mid : condition.completedMissions) {
					if (!userData.isMissionCompleted(mid)) { return false; }
				}
			}

		}

		if (condition.lockedCampaignLevel != null) {
			CampaignLevelUserData userData = GameContext.profile
					.getCampaignUserData(condition.lockedCampaignLevel);

			// Passes only while the named level is still locked.
			if (userData.unlocked) { return false; }
		}

		if (condition.hero != null) {
			if (GameContext.profile.hero == null
					|| !GameContext.profile.hero.equals(condition.hero)) { return false; }
		}

		if (condition.heroLevel != null) {
			// heroLevel is compared against level index + 1, so heroLevel 5 passes at index 4 or
			// higher. Having no current hero fails.
			if (GameContext.profile.hero == null
					|| GameContext.profile.upgradeData.getLevelIndexOf(GameContext.profile.hero) < condition.heroLevel - 1) { return false; }
		}

		if (condition.carryEquipments != null) {
			ArrayList<String> equips = GameContext.profile.equipments;
			// Every listed lid must be present in the carried lists; list.contains makes one copy
			// enough even if it is listed twice.
			for (String lid : condition.carryEquipments) {
				if (!equips.contains(lid)) { return false; }
			}
		}

		if (condition.carryUnits != null) {
			ArrayList<String> units = GameContext.profile.units;
			for (String lid : condition.carryUnits) {
				if (!units.contains(lid)) { return false; }
			}
		}

		if (condition.inDateTimeRange != null) {
			// With no usable server time, a fetch is started through codeExecutor and the
			// condition fails on this call. The device clock is never used as a fallback.
			if (!ServerRequests.isLastServerTimeOkToUse()) {
				ServerRequests.getServerTime(GameContext.codeExecutor, null);
				return false;
			}

			long serverTime = ServerRequests.lastServerTime;
			long localTime = DateUtils.calcLocalTime(serverTime);

			// Both ends are inclusive, compared against local time derived from the server time.
			if (localTime < condition.inDateTimeRange.start || localTime > condition.inDateTimeRange.end) { return false; }
		}

		if (condition.inTimeRange != null) {
			if (!ServerRequests.isLastServerTimeOkToUse()) {
				ServerRequests.getServerTime(GameContext.codeExecutor, null);
				return false;
			}

			long serverTime = ServerRequests.lastServerTime;
			long localTime = DateUtils.calcLocalTime(serverTime);
			// Only the time of day counts here: the local time is reduced to seconds within the
			// day before inTimeRange.isIn checks it.
			long secInDay = DateUtils.calcSecondsInDay(localTime);

			if (!condition.inTimeRange.isIn(secInDay)) { return false; }
		}

		// Border levels are only checked when exactly one of the two limits is set
		if ((condition.maxBorderLevelOfAllHeroes != null && condition.minBorderLevelOfAtLeastOneHero == null)
				|| (condition.minBorderLevelOfAtLeastOneHero != null && condition.maxBorderLevelOfAllHeroes == null)) {
			// The loop runs count + 1 times; the extra last pass checks the profile's current
			// hero. In max mode, contain starts true and any hero above the max fails. In min
			// mode, contain starts false and the first hero at or above the min sets it. For
			// example, with min 3, owned heroes at 1 and 2 and a current hero at 3, the check
			// passes on the last pass.
			DynamicIndex index = GameContext.dynamicIndex;
			ArrayList<String> heroes = GameContext.profile.heroes;
			boolean contain = condition.minBorderLevelOfAtLeastOneHero == null;
			int count = heroes.size();
			for (int i = 0; i <= count; ++i) {
				Hero hero = index.getHero(i < count ? heroes.get(i) : GameContext.profile.hero);
				int borderLv = hero.getBorderLevel();
				if (condition.maxBorderLevelOfAllHeroes != null && borderLv > condition.maxBorderLevelOfAllHeroes) { return false; }
				if (condition.minBorderLevelOfAtLeastOneHero != null && borderLv >= condition.minBorderLevelOfAtLeastOneHero) {
					contain = true;
					break;
				}
			}
			if (!contain) { return false; }
		}

		return true;
	}

	/**
	 * Both lids must share the same first four characters, or the method throws; equal lids return
	 * 0. Ordering uses the suffix after those four characters. Suffixes starting with "u" rank
	 * above all others and those starting with "d" rank below, so "u1" against "" gives 1 - 0 = 1.
	 */
	public static int compareTwoSameHeroes(String lid1, String lid2) {
		if (lid1.equals(lid2)) { return 0; }
		if (!isSameHero(lid1, lid2)) {
			throw new RuntimeException("compare 2 heroes that are not the same");
		}

		int type1 = 0; // 1: "u" prefix, -1: "d" prefix, 0: other
		int type2 = 0;

		String nameTag1 = getHeroAdditionId(lid1);
		String nameTag2 = getHeroAdditionId(lid2);

		if (nameTag1.startsWith("u")) {
			type1 = 1;
		} else if (nameTag1.startsWith("d")) {
			type1 = -1;
		}

		if (nameTag2.startsWith("u")) {
			type2 = 1;
		} else if (nameTag2.startsWith("d")) {
			type2 = -1;
		}

		if (type1 != type2) { return type1 - type2; }

		// Within the "d" group the string order is reversed: "d1" against "d2" gives -1 * -1 = 1,
		// so "d1" ranks higher.
		int typeMul = type1 == -1 ? -1 : 1;

		return typeMul * nameTag1.compareTo(nameTag2);
	}

	/**
	 * A null array contains nothing. A null item matches a null element; any other item matches by
	 * equals.
	 */
	public static <T> boolean contains(T[] array, T item) {
		if (array != null) {
			for (T element : array) {
				if (element == null) {
					if (item == null) { return true; }
				} else {
					if (element.equals(item)) { return true; }
				}
			}
		}
		return false;
	}

	/**
	 * Gem value times gemsToAdPointRatio, rounded, never below 1, so even an all-zero price costs
	 * 1 point.
	 */
	public static int convertToAdPoint(Price price) {
		int adPoint = MathUtils.round(convertToGemsRaw(price)
				* GameContext.dynamicIndex.constants.gemsToAdPointRatio.get());
		if (adPoint < 1) {
			adPoint = 1;
		}
		return adPoint;
	}
	
	/**
	 * Same rounding and minimum of 1 as convertToAdPoint, using gemsToGaPointRatio.
	 */
	public static int convertToGaPoint(Price price) {
		int gaPoint = MathUtils.round(convertToGemsRaw(price)
				* GameContext.dynamicIndex.constants.gemsToGaPointRatio.get());
		if (gaPoint < 1) {
			gaPoint = 1;
		}
		return gaPoint;
	}

	/**
	 * Gold and tickets are divided by their gem ratios and added to gems, unrounded. With 10 gems,
	 * 200 gold and a gold ratio of 100, the result is 12.0.
	 */
	public static float convertToGemsRaw(Price price) {
		DynamicConstants constants = GameContext.dynamicIndex.constants;
		return price.gems.get() + price.gold.get() / constants.gemsToGoldRatio.get()
				+ price.tickets.get() / constants.gemsToTicketsRatio.get();
	}

	/**
	 * Multiplies the gem value back by gemsToGoldRatio, so 12.0 gems at ratio 100 gives 1200; the
	 * result is at least 1. A pure-gold price comes back as its own gold amount, up to float
	 * rounding.
	 */
	public static int convertToGold(Price price) {
		DynamicConstants constants = GameContext.dynamicIndex.constants;
		int gold = Math.max(1, MathUtils.round(convertToGemsRaw(price)
				* constants.gemsToGoldRatio.get()));
		return gold;
	}

	/**
	 * Gem value times gemsToGuildPointRatio, rounded, with a minimum of 1.
	 */
	public static int convertToGuildPoint(Price price) {
		int adPoint = MathUtils.round(convertToGemsRaw(price)
				* GameContext.dynamicIndex.constants.gemsToGuildPointRatio.get());
		if (adPoint < 1) {
			adPoint = 1;
		}
		return adPoint;
	}

	/**
	 * Gem value times gemsToPvPointRatio, rounded, with a minimum of 1.
	 */
	public static int convertToPvPoint(Price price) {
		int adPoint = MathUtils.round(convertToGemsRaw(price)
				* GameContext.dynamicIndex.constants.gemsToPvPointRatio.get());
		if (adPoint < 1) {
			adPoint = 1;
		}
		return adPoint;
	}

	/**
	 * Tickets counterpart of convertToGold, with the same minimum of 1.
	 */
	public static int convertToTickets(Price price) {
		DynamicConstants constants = GameContext.dynamicIndex.constants;
		int tickets = Math.max(1, MathUtils.round(convertToGemsRaw(price)
				* constants.gemsToTicketsRatio.get()));
		return tickets;
	}

	/**
	 * Counts entries equal to lid by equals; a null list or null lid gives 0.
	 */
	public static int countInArray(String lid, ArrayList<String> list) {
		if (list == null || lid == null) { return 0; }
		int count = 0;
		for (int i = 0, n = list.size(); i < n; ++i) {
			if (lid.equals(list.get(i))) {
				++count;
			}
		}
		return count;
	}

	/**
	 * arr must be non-null; only null entries are skipped.
	 */
	public static <T> int countNotNullInArray(T[] arr) {
		int count = 0;
		for (T item : arr) {
			if (item != null) {
				++count;
			}
		}
		return count;
	}

	public static <T> int countNotNullInArray(ArrayList<T> arr) {
		int count = 0;
		for (int i = 0, n = arr.size(); i < n; ++i) {
			if (arr.get(i) != null) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Order follows the HashMap key set, which is unordered.
	 */
	public static Cosmetic[] getCosmeticsByLids(HashMap<String, EncryptedIntModelBenchmark> data) {
		return getCosmeticsByLids(data.keySet());
	}

	/**
	 * The array has one slot per lid, in the collection's iteration order. A lid missing from
	 * cosmeticMap leaves its slot null, since map get returns null for absent keys.
	 */
	public static Cosmetic[] getCosmeticsByLids(Collection<String> lids) {
		Cosmetic[] cosmetics = new Cosmetic[lids.size()];
		int i = 0;
		for (String lid : lids) {
			cosmetics[i] = GameContext.dynamicIndex.cosmeticMap.get(lid);
			++i;
		}
		return cosmetics;
	}

	/**
	 * Keeps order and null entries; arr must be non-null.
	 */
	public static <T> ArrayList<T> createListFromArray(T[] arr) {
		ArrayList<T> list = new ArrayList<T>(arr.length);
		for (T item : arr) {
			list.add(item);
		}
		return list;
	}

	public static Equipment[] createOrderedEquipments(Equipment[] data, ArrayList<String> lids) {
		// The length is the larger of the data count and the lids count, so every lid slot and
		// every leftover item fits. With 3 items and 5 lids there are 5 slots; a shorter array
		// makes reorderData throw.
		Equipment[] newData = new Equipment[Math.max(data.length, lids != null ? lids.size() : 0)];
		reorderData(data, lids, newData);
		return newData;
	}

	/**
	 * Sized like createOrderedEquipments, for plain lid lists.
	 */
	public static String[] createOrderedLids(ArrayList<String> data, ArrayList<String> lids) {
		String[] newData = new String[Math.max(data.size(), lids != null ? lids.size() : 0)];
		reorderLids(data, lids, newData);
		return newData;
	}

	/**
	 * Sized like createOrderedEquipments, for units.
	 */
	public static Unit[] createOrderedUnits(Unit[] data, ArrayList<String> lids) {
		Unit[] newData = new Unit[Math.max(data.length, lids != null ? lids.size() : 0)];
		reorderData(data, lids, newData);
		return newData;
	}

	/**
	 * drops must be non-null. The method is true at the first drop of lid whose conditionToSee
	 * passes; a null condition passes.
	 */
	private static boolean hasEquipmentDrop(Drop[] drops, String lid) {
		for (Drop drop : drops) {
			drop.checkHash();
			if (drop.equipment.equals(lid) && checkCondition(drop.conditionToSee)) { return true; }
		}
		return false;
	}

	/**
	 * Looks in the reward's equipments, units and heroes lists; a null lid or reward gives false.
	 */
	private static boolean isInReward(String lid, Reward reward) {
		if (lid != null && reward != null) {
			if (isInArray(lid, reward.equipments)) { return true; }
			if (isInArray(lid, reward.units)) { return true; }
			if (isInArray(lid, reward.heroes)) { return true; }
		}
		return false;
	}

	/**
	 * Gives stickedHero the region, then removes every other hero mapped to that region through
	 * the iterator, which allows removal during iteration. A null stickedHero just clears the
	 * region. The map {A:1, B:1, C:2} with D stuck at 1 becomes {C:2, D:1}.
	 */
	public static void ensureAtMostOneHeroIsStickedWithRegion(String stickedHero, int region) {
		HashMap<String, Integer> heroAtAdRegionMap = GameContext.profile.heroAtAdRegionMap;

		if (stickedHero != null) {
			heroAtAdRegionMap.put(stickedHero, region);
		}

		for (Iterator<Map.Entry<String, Integer>> itr = heroAtAdRegionMap.entrySet().iterator(); itr
				.hasNext();) {
			Map.Entry<String, Integer> entry = itr.next();
			// getValue() is unboxed for ==, so region values are compared as ints, not as Integer
			// identities.
			if (entry.getValue() == region && (stickedHero == null || !stickedHero.equals(entry.getKey()))) {
				itr.remove();
			}
		}
	}

	/**
	 * Appends repeats of equipment and portable-skill units, cycling over the original n entries
	 * while i runs from n up to round(n * ratio). For [E, H, P] at ratio 2, i runs 3 to 5 and
	 * visits E, H, P, so only E and P are added and the list ends at 5 entries. A ratio of 1 or
	 * less, or an empty list, adds nothing.
	 */
	public static void factorizeEquipmentAndPortableSkillInList(ArrayList<CommonEntry> list, float ratio) {
		if (list == null) { return; }
		int n = list.size();
		int startAt = list.size();
		int factorAmount = MathUtils.round(list.size() * ratio);
		for (int i = startAt; i < factorAmount; ++i) {
			// i % n always falls within the original entries, so copies added earlier in the loop
			// are never revisited.
			CommonEntry item = list.get(i % n);
			if (item != null
					&& (item instanceof Equipment || (item instanceof Unit && ((Unit) item).isPortableSkill))) {
				list.add(item);
			}
		}
	}

	/**
	 * Returns the first non-null entry whose lid equals the given lid, or null.
	 */
	public static <T extends CommonEntry> T findDataByLid(String lid, T[] array) {
		int idx = indexOfDataByLid(lid, array);
		if (idx != -1) {
			return array[idx];
		} else {
			return null;
		}
	}

	/**
	 * Reads "boost_tickets_price" at level itself, not at level + 1 as the upgrade helpers do.
	 */
	public static int getBoostPriceTickets(DynamicIndex.Tower data, int level) {
		return StatCalculator.getIncValueI(data.details().incLevels, level, "boost_tickets_price");
	}

	/**
	 * One combination per lid, kept in lid order.
	 */
	public static ArrayList<Combination> getCombinationData(String[] lids) {
		DynamicIndex index = GameContext.dynamicIndex;
		ArrayList<Combination> arr = new ArrayList<>();
		for (String lid : lids) {
			arr.add(index.getCombination(lid));
		}
		return arr;
	}

	/**
	 * List version of the array overload, with the same ordering.
	 */
	public static ArrayList<Combination> getCombinationData(ArrayList<String> lids) {
		DynamicIndex index = GameContext.dynamicIndex;
		ArrayList<Combination> arr = new ArrayList<>();
		for (String lid : lids) {
			arr.add(index.getCombination(lid));
		}
		return arr;
	}

	/**
	 * Describes only winCampaignLevel and the two border-level fields, joined by ". ", and returns
	 * an empty string when none is set. The border texts are fixed English around a translated
	 * level name.
	 */
	public static String getConditionFailedDescription(Condition condition) {
		com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
		DynamicIndex index = GameContext.dynamicIndex;
		boolean needDot = false;

		if (condition.winCampaignLevel != null) {
			CampaignMapPointer mp = index.levelToMapPointerMap.get(condition.winCampaignLevel);
			sb.append(GameContext.t.win_campaign_level_tmp(mp.name,
					index.getCampaignLevel(condition.winCampaignLevel).name));
			needDot = true;
		}

		if (condition.maxBorderLevelOfAllHeroes != null) {
			if (needDot) {
				sb.append(". ");
			}
			sb.append("Have none hero higher than ").append(
					GameContext.t.hero_border_level(condition.maxBorderLevelOfAllHeroes));
			needDot = true;
		}

		if (condition.minBorderLevelOfAtLeastOneHero != null) {
			if (needDot) {
				sb.append(". ");
			}
			sb.append("Have at least one ").append(
					GameContext.t.hero_border_level(condition.minBorderLevelOfAtLeastOneHero))
					.append(" hero or higher");
		}

		return sb.toString();
	}

	/**
	 * Kinds without a case here return null.
	 */
	public static CommonEntry getDataByKind(ItemKind kind, String lid) {
		DynamicIndex index = GameContext.dynamicIndex;
		switch (kind) {
			case Hero:
				return index.getHero(lid);
			case Unit:
				return index.getUnit(lid);
			case Equipment:
				return index.getEquipment(lid);
		}
		return null;
	}

	/**
	 * The first non-null field wins, checked in the order hero, unit, equipment.
	 */
	public static CommonEntry getDataFromGachaItem(GachaItem item) {
		DynamicIndex index = GameContext.dynamicIndex;
		if (item.hero != null) { return index.getHero(item.hero); }
		if (item.unit != null) { return index.getUnit(item.unit); }
		if (item.equipment != null) { return index.getEquipment(item.equipment); }
		return null;
	}

	/**
	 * @param drops
	 * @return the drop percent text of each drop
	 */
	public static String[] getDropPercentTexts(ArrayList<Drop> drops) {
		String[] arr = new String[drops.size()];
		for (int i = 0, n = arr.length; i < n; ++i) {
			arr[i] = GameContext.t.drop_percent(drops.get(i).percent);
		}
		return arr;
	}

	/**
	 * Output is index-aligned with lids. A null lid, or one the index does not resolve, leaves a
	 * null slot and prints a line.
	 */
	public static Equipment[] getEquipmentsByLids(ArrayList<String> lids) {
		int size = lids.size();
		Equipment[] equipments = new Equipment[size];
		for (int i = 0; i < size; ++i) {
			String lid = lids.get(i);
			if (lid != null) {
				equipments[i] = GameContext.dynamicIndex.getEquipment(lid);
				if (equipments[i] == null) {
					System.out.println("item invalid:" + lid);
				}
			} else {
				System.out.println("item invalid:" + lid);
				equipments[i] = null;
			}
		}
		return equipments;
	}

	/**
	 * No null handling here: every lid goes straight to getEquipment.
	 */
	public static Equipment[] getEquipmentsByLids(String[] lids) {
		Equipment[] equipments = new Equipment[lids.length];
		for (int i = 0, n = equipments.length; i < n; ++i) {
			equipments[i] = GameContext.dynamicIndex.getEquipment(lids[i]);
		}
		return equipments;
	}

	/**
	 * Each drop's hash is checked before its equipment lid is read.
	 */
	public static Equipment[] getEquipmentsFromDrops(ArrayList<Drop> drops) {
		Equipment[] equips = new Equipment[drops.size()];
		for (int i = 0, n = equips.length; i < n; ++i) {
			Drop drop = drops.get(i);
			drop.checkHash();
			equips[i] = GameContext.dynamicIndex.getEquipment(drop.equipment);
		}
		return equips;
	}

	public static Equipment[] getEquipmentsFromDrops(Drop[] drops) {
		Equipment[] equips = new Equipment[drops.length];
		for (int i = 0, n = equips.length; i < n; ++i) {
			Drop drop = drops[i];
			drop.checkHash();
			equips[i] = GameContext.dynamicIndex.getEquipment(drop.equipment);
		}
		return equips;
	}

	public static Equipment[] getEquipmentsFromPickData(PickData pickData) {
		return getEquipmentsByLids(pickData.equipments);
	}

	public static String getGachaRangePackId(GachaRange gachaRange, GachaPack gachaPack) {
		return getGachaRangePackId(gachaRange.lid, gachaPack.pid);
	}

	/**
	 * Joins the two ids as "rangeLid::packPid".
	 */
	public static String getGachaRangePackId(String rangeLid, String packPid) {
		return TextFormat.appendTmp(rangeLid, "::", packPid);
	}

	/**
	 * Returns the suffix after the first four characters, so "abcdu2" gives "u2"; a lid of exactly
	 * four characters gives "".
	 */
	public static String getHeroAdditionId(String lid) {
		if (lid.length() >= 4) {
			return lid.substring(4);
		} else {
			return "";
		}
	}

	/**
	 * The lid must contain '!'; otherwise indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getHeroLidFromSkillLid(String skillLid) {
		return skillLid.substring(0, skillLid.indexOf('!'));
	}

	/**
	 * Returns the gold needed for the next upgrade of the hero, or -1 if the
	 * hero can not be upgraded anymore
	 * 
	 * @param hero
	 * @param upgradeData
	 * @return
	 */
	public static int getHeroNextUpgradeGold(Hero hero, UpgradeData upgradeData) {
		Hero2 hero2 = hero.details();
		int currentIndex = upgradeData.getLevelIndexOf(hero.lid);
		// A maxLevelForPlayer of 0 or less makes maxIndex negative, so there is no player cap and
		// only the table length limits upgrades. With a cap of 10, index 9 already returns -1.
		int maxIndex = hero2.maxLevelForPlayer - 1;

		if (maxIndex >= 0 && currentIndex + 1 > maxIndex) { return -1; }

		HashMap<String, SimpleEncryptedFloat>[] incLevels = hero2.incLevels;
		return getNextGoldUpgradePrice(incLevels, currentIndex);
	}

	/**
	 * Returns the first four characters, or the whole lid when it is shorter; isSameHero compares
	 * these prefixes.
	 */
	public static String getHeroOriginLid(String lid) {
		if (lid.length() >= 4) {
			return lid.substring(0, 4);
		} else {
			return lid;
		}
	}

	/**
	 * Index-aligned with aiHeroes.
	 */
	public static Hero[] getHeroesByAiHeroes(AiHero[] aiHeroes) {
		DynamicIndex dyIndex = GameContext.dynamicIndex;
		int size = aiHeroes.length;
		Hero[] heroes = new Hero[size];
		for (int i = 0; i < size; ++i) {
			heroes[i] = dyIndex.getHero(aiHeroes[i].hero);
		}
		return heroes;
	}

	public static ArrayList<String> getHeroesByBorderLevel(int borderLevel, int amount) {
		DynamicIndex dyIndex = GameContext.dynamicIndex;

		return dyIndex.heroesByBorderLevel.get(borderLevel).ReceiveAmount(amount);
	}

	/**
	 * Null lids stay null slots, index-aligned.
	 */
	public static Hero[] getHeroesByLids(String[] lids) {
		int n = lids.length;
		Hero[] heroes = new Hero[n];
		for (int i = 0; i < n; ++i) {
			String lid = lids[i];
			if (lid != null) {
				heroes[i] = GameContext.dynamicIndex.getHero(lid);
			} else {
				heroes[i] = null;
			}
		}
		return heroes;
	}

	/**
	 * List version of the array overload, with the same null handling.
	 */
	public static Hero[] getHeroesByLids(ArrayList<String> lids) {
		int n = lids.size();
		Hero[] heroes = new Hero[n];
		for (int i = 0; i < n; ++i) {
			String lid = lids.get(i);
			if (lid != null) {
				heroes[i] = GameContext.dynamicIndex.getHero(lid);
			} else {
				heroes[i] = null;
			}
		}
		return heroes;
	}

	/**
	 * Returns the text after the first "::", or null when there is none, so "12::isle" gives
	 * "isle". This is the inverse of getPublisherIdIslandLid.
	 */
	public static String getIslandLidFrom(String publisherIslandLid) {
		int idx = publisherIslandLid.indexOf("::");

		if (idx != -1) {
			return publisherIslandLid.substring(idx + 2);
		} else {
			return null;
		}
	}

	/**
	 * Takes the higher border level from the two sources. A tie goes to the GachaStackUtils hero,
	 * and when both levels are 0 or both heroes are null, the base hero from the index is
	 * returned.
	 */
	public static Hero getLastPoweredHero(String heroBase) {
		Hero hero1 = CombinationEngine
				.getLastPoweredHero(heroBase);
		Hero hero2 = GachaStackUtils
				.getLastPoweredHero(heroBase);
		int level1 = hero1 != null ? hero1.getBorderLevel() : 0;
		int level2 = hero2 != null ? hero2.getBorderLevel() : 0;

		if (level1 > 0 || level2 > 0) {
			if (level1 > level2) {
				return hero1;
			} else {
				return hero2;
			}
		}

		// Default
		return GameContext.dynamicIndex.getHero(heroBase);
	}

	/**
	 * Parses the text before the first "::" as an int. A missing separator gives -1; a non-numeric
	 * prefix is logged and also gives -1.
	 */
	public static int getPublisherIdFrom(String publisherIslandLid) {
		int idx = publisherIslandLid.indexOf("::");

		if (idx != -1) {
			try {
				return Integer.parseInt(publisherIslandLid.substring(0, idx));
			} catch (NumberFormatException ex) {
				Log2.error("error get publisher id", ex);
			}
		}

		return -1;
	}

	/**
	 * Joins the two parts as "publisherId::islandLid", the form the two parsers above split.
	 */
	public static String getPublisherIdIslandLid(int publisherId, String islandLid) {
		return TextFormat.appendTmp(publisherId, "::", islandLid);
	}

	public static String getPublisherIdIslandLid(DynamicIndex.Island island) {
		return getPublisherIdIslandLid(GameContext.runSpecific.store.publisherId, island.lid);
	}

	/**
	 * The first non-null field wins, in the order hero, unit, equipment; otherwise null.
	 */
	public static CommonEntry getResultDataFromGachaStack(GachaStack stack) {
		DynamicIndex index = GameContext.dynamicIndex;
		if (stack.hero != null) { return index.getHero(stack.hero); }
		if (stack.unit != null) { return index.getUnit(stack.unit); }
		if (stack.equipment != null) { return index.getEquipment(stack.equipment); }
		return null;
	}

	/**
	 * Entries are scanned in array order and the first match wins. Two-element ranges test only
	 * the upper bound rr[1], so they must be sorted by it ascending; a one-element range matches
	 * pos >= rr[0]. With [1,1], [2,10], [11], pos 5 takes the second entry and pos 50 the third.
	 * Returns null when nothing matches.
	 */
	public static Reward getRewardByRank(int pos, RewardByRank[] rewards) {
		Reward reward = null;
		for (RewardByRank r : rewards) {
			int[] rr = r.rankRange;
			if ((rr.length >= 2 && pos <= rr[1]) || (rr.length == 1 && pos >= rr[0])) {
				reward = r.reward;
				break;
			}
		}
		return reward;
	}

	/**
	 * Returns the text after the first '!'. Without a '!', indexOf returns -1, so the whole lid
	 * comes back.
	 */
	public static String getSkillFromSkillLid(String skillLid) {
		return skillLid.substring(skillLid.indexOf('!') + 1);
	}

	/**
	 * Returns the gold needed for the next upgrade of the skill, or -1 if the
	 * skill can not be upgraded anymore
	 * 
	 * @param skillData
	 * @param upgradeData
	 * @return
	 */
	public static int getSkillNextUpgradeGold(Skill skillData, UpgradeData upgradeData) {
		int currentIndex = upgradeData.getLevelIndexOf(skillData.lid);
		// Uses the same cap rule as heroes: a non-positive maxLevelForPlayer means no cap.
		int maxIndex = skillData.details.maxLevelForPlayer - 1;
		if (maxIndex >= 0 && currentIndex + 1 > maxIndex) { return -1; }

		Skill2 data2 = skillData.details;

		HashMap<String, SimpleEncryptedFloat>[] incLevels = data2.incLevels;
		return getNextGoldUpgradePrice(incLevels, currentIndex);
	}

	/**
	 * Return the next upgrade price. If return null, the tower can not be
	 * upgraded anymore
	 * 
	 * @param tower
	 * @param level
	 * @return
	 */
	public static Price getTowerNextUpgradePrice(Tower tower, int level) {
		TowerDetails data2 = tower.details();
		int maxIndex = data2.maxLevelForPlayer - 1;
		// An upgrade is offered when there is no cap, or when the next index is within the cap.
		if (maxIndex < 0 || level + 1 <= maxIndex) {
			HashMap<String, SimpleEncryptedFloat>[] incLevels = data2.incLevels;
			// The -1 returned at the last index is clamped to 0, so when neither gold nor gems is
			// positive the method falls through to null. Gold 500 with gems -1 gives Price(500,
			// 0).
			int gold = Math.max(0, getNextGoldUpgradePrice(incLevels, level));
			int gems = Math.max(0, getNextGemsUpgradePrice(incLevels, level));

			if (gold > 0 || gems > 0) { return new Price(gold, gems); }
		}

		return null;
	}

	/**
	 * Returns the gold needed for the next upgrade of the unit, or -1 if the
	 * unit can not be upgraded
	 * 
	 * @param unit
	 * @param upgradeData
	 * @return
	 */
	public static int getUnitNextUpgradeGold(Unit unit, UpgradeData upgradeData) {
		// Portable skills never report an upgrade price.
		if (unit.isPortableSkill) { return -1; }

		Unit2 data2 = unit.details();
		int currentIndex = upgradeData.getLevelIndexOf(unit.lid);
		int maxIndex = data2.maxLevelForPlayer - 1;
		if (maxIndex >= 0 && currentIndex + 1 > maxIndex) { return -1; }

		HashMap<String, SimpleEncryptedFloat>[] incLevels = data2.incLevels;
		return getNextGoldUpgradePrice(incLevels, currentIndex);
	}

	/**
	 * Null lids stay null slots, index-aligned.
	 */
	public static Unit[] getUnitsByLids(ArrayList<String> lids) {
		int size = lids.size();
		Unit[] units = new Unit[size];
		for (int i = 0; i < size; ++i) {
			String lid = lids.get(i);
			if (lid != null) {
				units[i] = GameContext.dynamicIndex.getUnit(lid);
			} else {
				units[i] = null;
			}
		}
		return units;
	}

	/**
	 * Array version of the list overload, with the same null handling.
	 */
	public static Unit[] getUnitsByLids(String[] lids) {
		int size = lids.length;
		Unit[] units = new Unit[size];
		for (int i = 0; i < size; ++i) {
			String lid = lids[i];
			if (lid != null) {
				units[i] = GameContext.dynamicIndex.getUnit(lid);
			} else {
				units[i] = null;
			}
		}
		return units;
	}

	/**
	 * Each distinct unit appears once, in order of first appearance across the waves.
	 */
	public static Unit[] getUnitsInWaves(UnitWave[] waves) {
		return getUnitsByLids(getUnitsLidInWaves(waves));
	}

	/**
	 * A null waves array gives an empty result. Each wave's units array must be non-null.
	 */
	public static String[] getUnitsLidInWaves(UnitWave[] waves) {
		ArrayList<String> arr = new ArrayList<String>();
		if (waves != null) {
			for (int i = 0, n = waves.length; i < n; ++i) {
				UnitWave wave = waves[i];
				for (String unit : wave.units) {
					// ArrayList.contains drops repeats, keeping the first occurrence.
					if (!arr.contains(unit)) {
						arr.add(unit);
					}
				}
			}
		}

		String[] result = new String[arr.size()];
		for (int i = 0, n = result.length; i < n; ++i) {
			result[i] = arr.get(i);
		}
		return result;
	}

	/**
	 * Null entries are skipped. Returns the index of the first entry whose lid equals the given
	 * one, or -1.
	 */
	public static int indexOfDataByLid(String lid, CommonEntry[] items) {
		int size = items.length;
		for (int i = 0; i < size; ++i) {
			CommonEntry item = items[i];
			if (item != null && item.lid.equals(lid)) { return i; }
		}
		return -1;
	}

	/**
	 * Matches by equals; a null list or null lid gives false.
	 */
	public static boolean isInArray(String lid, String[] list) {
		if (list == null || lid == null) { return false; }

		for (String s : list) {
			if (lid.equals(s)) { return true; }
		}
		return false;
	}

	/**
	 * Check whether two hero lids belong to the same origin hero
	 * 
	 * @param heroX
	 * @param heroY
	 * @return
	 */
	public static boolean isSameHero(String heroX, String heroY) {
		if (heroX.equals(heroY)) { return true; }

		// Lids with different suffixes still count as the same hero when their first four
		// characters match.
		String hero1 = getHeroOriginLid(heroX);
		String hero2 = getHeroOriginLid(heroY);

		return hero1.equals(hero2);
	}

	public static boolean isSkillUpgradeWithHero(String lid) {
		// True exactly when the lid has no '!', the form getHeroLidFromSkillLid cannot split.
		return lid.indexOf('!') == -1;
	}

	/**
	 * Puts each data whose lid is listed in lids at the lid's index of newData,
	 * then fills the remaining empty slots with the rest of the data.
	 * 
	 * @param data
	 * @param lids
	 * @param newData
	 */
	public static void reorderData(CommonEntry[] data, ArrayList<String> lids, CommonEntry[] newData) {
		// Works on a copy so that matched items can be nulled out, which stops them from being
		// placed twice and leaves the caller's data untouched.
		CommonEntry[] clone = data.clone();

		if (lids != null) {
			for (int i = 0, n = lids.size(); i < n; ++i) {
				// newData must hold at least lids.size() slots. Slots past that are not cleared,
				// so a reused array must already be empty there.
				newData[i] = null;
				String lid = lids.get(i);
				if (lid != null) {
					int idx = GameDataUtils.indexOfDataByLid(lid, clone);
					if (idx != -1) {
						newData[i] = clone[idx];
						// Once matched, an item is nulled in the copy, so a duplicate lid finds no
						// second match and its slot stays null.
						clone[idx] = null;
					}
				}
			}
		}

		// Leftover items fill the first null slots in order, and the method throws when no slot is
		// free. Data [A, B, C] with lids [null, C] gives [null, C, null] after the first pass and
		// [A, C, B] at the end.
		for (int i = 0, n = clone.length; i < n; ++i) {
			if (clone[i] != null) {
				boolean ok = false;
				for (int j = 0, m = newData.length; j < m; ++j) {
					if (newData[j] == null) {
						newData[j] = clone[i];
						clone[i] = null;
						ok = true;
						break;
					}
				}
				if (!ok) { throw new RuntimeException("Re-order data error"); }
			}
		}
	}

	/**
	 * Puts each lid of data that is listed in lids at the same index of
	 * newData, then fills the remaining empty slots with the rest of the data.
	 * 
	 * @param data
	 * @param lids
	 * @param newData
	 */
	public static void reorderLids(ArrayList<String> data, ArrayList<String> lids, String[] newData) {
		// Same two passes as reorderData, on strings. Duplicate lids in data are used up one per
		// matching entry in lids.
		ArrayList<String> clone = new ArrayList<String>(data);

		if (lids != null) {
			for (int i = 0, n = lids.size(); i < n; ++i) {
				newData[i] = null;
				String lid = lids.get(i);
				if (lid != null) {
					int idx = clone.indexOf(lid);
					if (idx != -1) {
						newData[i] = clone.get(idx);
						clone.set(idx, null);
					}
				}
			}
		}

		for (int i = 0, n = clone.size(); i < n; ++i) {
			String lid = clone.get(i);
			if (lid != null) {
				boolean ok = false;
				for (int j = 0, m = newData.length; j < m; ++j) {
					if (newData[j] == null) {
						newData[j] = lid;
						clone.set(i, null);
						ok = true;
						break;
					}
				}
				if (!ok) { throw new RuntimeException("Re-order data error"); }
			}
		}
	}

	/**
	 * Options are gathered in this order: campaign missions, campaign drops, boss rewards, boss
	 * drops, combinations. Each boolean turns one group on or off. A boss level can add two
	 * identical options when lid is both in its reward and among its drops.
	 */
	public static ArrayList<GotoOption> searchWaysToGet(final String lid, boolean campaign,
			boolean combination, boolean boss) {
		DynamicIndex index = GameContext.dynamicIndex;
		ArrayList<GotoOption> result = new ArrayList<GotoOption>();

		// Campaign
		if (campaign) {
			ArrayList<CampaignLevel> levels = index.campaignLevels;
			for (int i = 0, n = levels.size(); i < n; ++i) {
				final CampaignLevel level = levels.get(i);
				CampaignLevelUserData userData = GameContext.profile
						.getCampaignUserData(level.lid);

				CampaignLevelDetails data2 = level.details();
				DynamicIndex.CampaignMapPointer mapPointer = index.levelToMapPointerMap
						.get(level.lid);

				for (CampaignLevelDetails.CampaignMission mission : data2.missions) {
					// Missions whose conditionToSee fails are skipped entirely. mission.reward
					// must be non-null, since its arrays are read directly.
					if (!checkCondition(mission.conditionToSee)) continue;
					Reward cmReward = mission.reward;
					addMissionWayToGet(lid, cmReward.equipments, mapPointer, level, mission, userData,
							result);
					addMissionWayToGet(lid, cmReward.units, mapPointer, level, mission, userData,
							result);
					addMissionWayToGet(lid, cmReward.heroes, mapPointer, level, mission, userData,
							result);
				}

				// data2.drops is not null-checked here, unlike the boss drops below.
				if (hasEquipmentDrop(data2.drops, lid)) {
					String text = GameContext.t.drop_at_campaign_level_tmp(mapPointer.name,
							level.name);
					result.add(new GotoOption(text, true, new Runnable() {
						@Override
						public void run() {
							GameHelper
									.gotoCampaignMapWithLevel(level.lid);
						}
					}));
				}
			}
			ArrayList<BossLevel> bossLevels = index.bossLevels;
			for (int i = 0, n = bossLevels.size(); i < n; ++i) {

				final BossLevel level = bossLevels.get(i);
				BossLevelDetails data2 = level.details;

				if (isInReward(lid, data2.reward)) {
					result.add(new GotoOption(GameContext.t.at_boss_place, true,
							new Runnable() {
								@Override
								public void run() {
									GameHelper.gotoCampaignMapWithBossLevel(level.lid);
								}
							}));
				}

				if (data2.drops != null && hasEquipmentDrop(data2.drops, lid)) {
					result.add(new GotoOption(GameContext.t.at_boss_place, true,
							new Runnable() {
								@Override
								public void run() {
									GameHelper.gotoCampaignMapWithBossLevel(level.lid);
								}
							}));
				}

			}
		}

		// Combination
		if (combination) {
			// Only combinations that CombinationEngine reports as available are searched, matched
			// on their result lid.
			ArrayList<Combination> combs = CombinationEngine
					.getAvailableCombinations();
			for (int i = 0, n = combs.size(); i < n; ++i) {
				final Combination comb = combs.get(i);
				if (comb.details().result.equals(lid)) {
					String text = GameContext.t.result_of_combination_tmp(comb);
					result.add(new GotoOption(text, true, new Runnable() {
						@Override
						public void run() {
							// If an AcademyScene is already on the scene stack, the combination is
							// highlighted there; otherwise a new AcademyScene opens on it.
							JScene previous = GameContext.sceneManager.getTopMostSceneOfClass(AcademyScene.class);
							if (previous != null) {
								((AcademyScene) previous).highlightCombination(comb.lid);
							} else {
								GameContext.sceneManager.gotoScene(new AcademyScene(comb.lid));
							}
						}
					}));
				}
			}
		}

		return result;
	}

	public static void main(String[] args) {
	}

}
