package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.DropText;
import com.talvovex.slark.dynamic.model.GachaCollectionText;
import com.talvovex.slark.dynamic.model.GachaText;
import com.talvovex.slark.dynamic.model.IslandFarmRobText;
import com.talvovex.slark.dynamic.model.IslandText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.utils.AntiCheatUtils;
import java.util.HashMap;

@SuppressWarnings("unused")
public class DynamicIndex {
	private final HashMap<String, IndexEntry> entries;

	public static class AiHero {
		public final String hero;
		public final AiType aiType;
		public final int aiLevel;
		public final float spawnDeltaX;

		public AiHero(AiHeroText text) {
			// hero is required here, and a null value throws. intern() makes equal names share a
			// single String instance.
			this.hero = text.hero.intern();
			this.aiType = text.ai_type;
			this.aiLevel = text.ai_level;
			this.spawnDeltaX = text.spawn_delta_x;
		}
	}

	public static class CommonEntry {
		public final String lid;
		public final String name;
		public final JResourcePointer icon;

		/**
		 * lid, name and icon are optional; each stays null when the text omits it.
		 */
		public CommonEntry(CommonText text) {
			this.lid = text.lid != null ? text.lid.intern() : null;
			this.name = text.name != null ? lookupString(text.name) : null;
			this.icon = text.icon != null ? toTextureResource(text.icon) : null;
		}
	}

	public static class Drop {

		public final String equipment;
		public final float percent;
		public final int firstDropMaxMissCount;
		public final Condition conditionToSee;
		public final String hashedEquipment;

		public Drop(DropText text) {
			this.equipment = text.equipment.intern();
			this.percent = text.percent;
			this.firstDropMaxMissCount = text.first_drop_max_miss_count;
			this.conditionToSee = text.condition_to_see != null ? new Condition(text.condition_to_see) : null;

			// The hash is taken once, at construction. checkHash rebuilds the string from the
			// current fields and compares it with this stored value.
			this.hashedEquipment = AntiCheatUtils.hashString(getHashString());
		}

		public void checkHash() {
			AntiCheatUtils.checkHash(getHashString(), hashedEquipment);
		}

		/**
		 * percent goes through float-to-string conversion, so equipment "a", percent 0.5 and count
		 * 3 give "a,0.5,3". conditionToSee is not included.
		 */
		public String getHashString() {
			return equipment + "," + percent + "," + firstDropMaxMissCount;
		}
	}

	public static class Gacha {

		public final GachaRange[] ranges;

		public Gacha(GachaText text) {
			ranges = new GachaRange[text.ranges.length];
			for (int i = 0, n = ranges.length; i < n; i++) {
				ranges[i] = new GachaRange(text.ranges[i]);
			}
		}

		/**
		 * Linear scan that returns the first range whose lid matches. It returns null when none
		 * match, including when rangeId is null.
		 */
		public GachaRange getRange(String rangeId) {
			for (int i = 0, n = ranges.length; i < n; i++) {
				if (ranges[i].lid.equals(rangeId))
					return ranges[i];
			}
			return null;
		}

		public static class GachaItem {
			public final String hero;
			public final String unit;
			public final String equipment;
			public final int weight;
			public final int minPackQuantityToGet;
			private String hashValue;

			public GachaItem(GachaText.GachaItemText text) {
				this.hero = text.hero != null ? text.hero.intern() : null;
				this.unit = text.unit != null ? text.unit.intern() : null;
				this.equipment = text.equipment != null ? text.equipment.intern() : null;
				this.weight = text.weight;
				this.minPackQuantityToGet = text.min_pack_quantity_to_get;

				hashValue = AntiCheatUtils.hashString(getHashString());
			}

			public void checkHash() {
				AntiCheatUtils.checkHash(getHashString(), hashValue);
			}

			/**
			 * Only hero, unit and equipment go into the hash, so weight and minPackQuantityToGet
			 * are not covered by checkHash. Hero "h" with equipment "e" gives "h,e,GachaItem";
			 * unit "u" alone gives ",u,GachaItem".
			 */
			public String getHashString() {
				String s = "";
				if (this.hero != null) {
					s += this.hero;
				}
				if (this.unit != null) {
					s += "," + this.unit;
				}
				if (this.equipment != null) {
					s += "," + this.equipment;
				}
				s += ",GachaItem";
				return s;
			}
		}

		public static class GachaPack {
			public final String pid;
			public final String name;
			public final String description;
			public final int quantity;
			public final int minItemWeight;
			public final int firstOpenGoodItems;
			public final int goodItemMinWeight;
			public final int ensureGoodItems;
			public final int badOpenCountToGetGoodItem;
			public final int freeOpenInterval;
			public final boolean freeOpenAtFirstTime;
			public final int maxFreeOpenPerDay;
			public final Price price;
			public final Price fastPrice;
			public final int multipleTimes;

			public GachaPack(GachaText.GachaPackText text) {
				// pid, price, name and description are required; fast_price is the only optional
				// sub-object here.
				this.pid = text.pid.intern();
				this.name = lookupString(text.name);
				this.description = lookupString(text.description);
				this.quantity = text.quantity;
				this.minItemWeight = text.min_item_weight;
				this.firstOpenGoodItems = text.first_open_good_items;
				this.goodItemMinWeight = text.good_item_min_weight;
				this.ensureGoodItems = text.ensure_good_items;
				this.badOpenCountToGetGoodItem = text.bad_open_count_to_get_good_item;
				this.freeOpenInterval = text.free_open_interval;
				this.freeOpenAtFirstTime = text.free_open_at_first_time;
				this.maxFreeOpenPerDay = text.max_free_open_per_day;
				this.price = new Price(text.price);
				this.fastPrice = text.fast_price != null ? new Price(text.fast_price) : null;
				this.multipleTimes = text.multiple_times;
			}
		}

		public static class GachaRange {
			public final String lid;
			public final String name;
			public final String description;
			public final Condition conditionToSee;
			public final GachaPack[] packs;
			public final GachaItem[] items;
			public final int maxItemWeightPlusOne;

			public GachaRange(GachaText.GachaRangeText text) {
				this.lid = text.lid.intern();
				this.name = lookupString(text.name);
				this.description = lookupString(text.description);

				this.conditionToSee = text.condition_to_see != null ? new Condition(text.condition_to_see) : null;
				this.packs = new GachaPack[text.packs.length];
				for (int i = 0, n = packs.length; i < n; i++) {
					this.packs[i] = new GachaPack(text.packs[i]);
				}
				this.items = new GachaItem[text.items.length];
				int maxWeight = 0;
				for (int i = 0, n = items.length; i < n; i++) {
					this.items[i] = new GachaItem(text.items[i]);
					if (this.items[i].weight > maxWeight)
						maxWeight = this.items[i].weight;
				}
				// With weights 5, 20 and 10 this is 21. With no items, or only weights of 0 or
				// less, maxWeight stays 0 and this is 1.
				this.maxItemWeightPlusOne = maxWeight + 1;
			}
		}
	}

	public static class GachaCollection {
		public final GachaStack[] all;
		public final HashMap<String, GachaStack> allMap;
		public final GachaCollectionTab[] tabs;

		public GachaCollection(GachaCollectionText text) {
			all = new GachaStack[text.all.length];
			allMap = new HashMap<String, GachaStack>();
			// indexInAll is the position in text.all. If a lid repeats, the map keeps the later
			// stack, but both stay in all.
			for (int i = 0, n = all.length; i < n; i++) {
				all[i] = new GachaStack(i, text.all[i]);
				allMap.put(all[i].lid, all[i]);
			}
			tabs = new GachaCollectionTab[text.tabs.length];
			for (int i = 0, n = tabs.length; i < n; i++) {
				tabs[i] = new GachaCollectionTab(text.tabs[i]);
			}
		}

		/**
		 * Returns null for an unknown lid.
		 */
		public GachaStack getGachaStack(String lid) {
			return allMap.get(lid);
		}

		public static class GachaCollectionTab {
			public final String name;
			public final Condition conditionToSee;
			public final String[] list;

			public GachaCollectionTab(GachaCollectionText.GachaCollectionTabText text) {
				this.name = lookupString(text.name);
				this.conditionToSee = text.condition_to_see != null ? new Condition(text.condition_to_see) : null;
				this.list = internStrings(text.list);
			}
		}

		public static class GachaStack implements Comparable<GachaStack> {
			public final int indexInAll;
			public final String lid;
			public final String hero;
			public final String unit;
			public final String equipment;
			public final String requireHero;
			public final String requireUnit;
			public final EncryptedInteger requireUnitAmount;
			public final String requireEquipment;
			public final EncryptedInteger requireEquipmentAmount;
			public final String[] requireEquipments;
			public final EncryptedInteger[] requireEquipmentsAmount;
			public final Price price;
			public float userCompleteRatio;
			public final String hashedHero;
			public final String hashedEquipment;
			public final String hashedUnit;
			public final String hashedRequiredHero;
			public final String hashedRequiredEquip;
			public final String hashedRequiredUnit;
			public final String[] hashedRequiredEquips;
			public final String hashstring;

			public GachaStack(int indexInAll, GachaCollectionText.GachaStackText text) {
				this.indexInAll = indexInAll;
				this.lid = text.lid.intern();
				this.hero = text.hero != null ? text.hero.intern() : null;
				this.unit = text.unit != null ? text.unit.intern() : null;
				this.equipment = text.equipment != null ? text.equipment.intern() : null;
				this.requireHero = text.require_hero != null ? text.require_hero.intern() : null;
				this.requireUnit = text.require_unit != null ? text.require_unit.intern() : null;
				this.requireUnitAmount = new EncryptedInteger(text.require_unit_amount != null ? text.require_unit_amount : 0);
				// A missing amount becomes 0. Any required unit must therefore come with a
				// positive amount, or loading stops here.
				if (this.requireUnit != null && this.requireUnitAmount.get() <= 0) {
					throw new RuntimeException("Require unit but have no amount");
				}
				this.requireEquipment = text.require_equipment != null ? text.require_equipment.intern() : null;
				this.requireEquipmentAmount = new EncryptedInteger(
						text.require_equipment_amount != null ? text.require_equipment_amount : 0);
				if (this.requireEquipment != null && this.requireEquipmentAmount.get() <= 0) {
					throw new RuntimeException("Require equipment but have no amount");
				}
				if (text.require_equipments != null) {
					this.requireEquipments = new String[text.require_equipments.length];
					this.requireEquipmentsAmount = new EncryptedInteger[text.require_equipments.length];
					for (int i = 0; i < requireEquipments.length; i++) {
						this.requireEquipments[i] = text.require_equipments[i].intern();
						// require_equipments_amount must be at least as long as require_equipments
						// and hold no null entries, or this line throws.
						this.requireEquipmentsAmount[i] = new EncryptedInteger(text.require_equipments_amount[i].intValue());
					}
				} else {
					this.requireEquipments = null;
					this.requireEquipmentsAmount = null;
				}
				this.price = text.price != null ? new Price(text.price) : null;

				// This is the only non-final field, and it is what compareTo sorts on. Reassigning
				// it while stacks sit in a sorted structure changes their order.
				this.userCompleteRatio = 0f;

				this.hashedHero = AntiCheatUtils.hashString(hero);
				this.hashedEquipment = AntiCheatUtils.hashString(equipment);
				this.hashedUnit = AntiCheatUtils.hashString(unit);
				this.hashedRequiredHero = AntiCheatUtils.hashString(requireHero);
				this.hashedRequiredEquip = AntiCheatUtils.hashString(requireEquipment);
				this.hashedRequiredUnit = AntiCheatUtils.hashString(requireUnit);
				this.hashedRequiredEquips = AntiCheatUtils.hashStringArray(requireEquipments);

				// This runs last, after every field used by getHashString is set.
				// userCompleteRatio is not part of the hash, so it may change later without
				// failing checkHash.
				this.hashstring = AntiCheatUtils.hashString(getHashString());
			}

			public void checkHash() {
				AntiCheatUtils.checkHash(getHashString(), hashstring);
			}

			/**
			 * Parts are joined with no separator. The two amount fields are never null after the
			 * constructor, so their values, including "0", are always appended.
			 */
			public String getHashString() {
				String s = "";
				if (this.lid != null) {
					s += this.lid;
				}
				if (this.hero != null) {
					s += this.hero;
				}
				if (this.unit != null) {
					s += this.unit;
				}
				if (this.equipment != null) {
					s += this.equipment;
				}
				if (this.requireHero != null) {
					s += this.requireHero;
				}
				if (this.requireUnit != null) {
					s += this.requireUnit;
				}
				if (this.requireUnitAmount != null) {
					s += String.valueOf(this.requireUnitAmount.get());
				}
				if (this.requireEquipment != null) {
					s += this.requireEquipment;
				}
				if (this.requireEquipmentAmount != null) {
					s += String.valueOf(this.requireEquipmentAmount.get());
				}
				return s;
			}

			@Override
			public int compareTo(GachaStack other) {
				// Sorts by userCompleteRatio, highest first; equal ratios fall back to indexInAll,
				// highest first. Ratios 0.8 and 0.5 put the 0.8 stack first; two stacks at 0.5
				// with indices 2 and 7 put index 7 first. The subtraction stays in int range
				// because both operands are array positions of zero or more.
				int k = Float.compare(other.userCompleteRatio, userCompleteRatio);
				if (k == 0)
					return other.indexInAll - indexInAll;
				else
					return k;
			}
		}
	}

	public static class Island extends CommonEntry {
		public final int islandId;
		public final IslandDetails details;

		public Island(FileHandleResolver resolver, Json json, IslandText text) {
			super(text);
			// The island number is the three characters starting at the first '0' in lid. For a
			// lid of "isle001", indexOf gives 4 and substring(4, 7) is "001", so islandId is 1. A
			// lid with no '0', or fewer than three characters from it, throws here.
			int i = lid.indexOf('0');
			islandId = Integer.parseInt(lid.substring(i, i + 3));
			// The details live in a separate file. It is resolved through the resolver and parsed
			// synchronously while the island is being built.
			details = new IslandDetails(json.fromJson(IslandText.IslandDetailsText.class, resolver.resolve(text.details)));
		}

		public static class IslandDetails {
			public final int defense;
			public final Reward rewardEachXWin;
			public final Reward reward;
			public final Drop[] drops;
			public final IslandEnhanceLevel[] productivityEnhanceLevels;
			public final IslandEnhanceLevel[] invisibilityEnhanceLevels;
			public final Price[] pricesToFindPlayersToRob;

			public IslandDetails(IslandText.IslandDetailsText text) {
				this.defense = text.defense;
				this.rewardEachXWin = new Reward(text.reward_each_x_win);
				this.reward = new Reward(text.reward);
				// drops is null both when absent and when empty, so it is never a zero-length
				// array and readers must check for null.
				if (text.drops != null && text.drops.length > 0) {
					this.drops = new Drop[text.drops.length];
					for (int i = 0, n = drops.length; i < n; i++) {
						this.drops[i] = new Drop(text.drops[i]);
					}
				} else {
					this.drops = null;
				}
				// The two enhance-level lists and the rob prices are required; a missing array
				// throws rather than yielding null.
				this.productivityEnhanceLevels = new IslandEnhanceLevel[text.productivity_enhance_levels.length];
				for (int i = 0, n = productivityEnhanceLevels.length; i < n; i++) {
					this.productivityEnhanceLevels[i] = new IslandEnhanceLevel(text.productivity_enhance_levels[i]);
				}
				this.invisibilityEnhanceLevels = new IslandEnhanceLevel[text.invisibility_enhance_levels.length];
				for (int i = 0, n = invisibilityEnhanceLevels.length; i < n; i++) {
					this.invisibilityEnhanceLevels[i] = new IslandEnhanceLevel(text.invisibility_enhance_levels[i]);
				}
				this.pricesToFindPlayersToRob = new Price[text.prices_to_find_players_to_rob.length];
				for (int i = 0, n = pricesToFindPlayersToRob.length; i < n; i++) {
					this.pricesToFindPlayersToRob[i] = new Price(text.prices_to_find_players_to_rob[i]);
				}
			}
		}

		public static class IslandEnhanceLevel {
			public final float percent;
			public final int ticketPerHour;

			public IslandEnhanceLevel(IslandText.IslandEnhanceLevelText text) {
				this.percent = text.percent;
				this.ticketPerHour = text.ticket_per_hour;
			}
		}
	}

	public static class IslandFarmRob {
		public final float winRatioWhenBalance;
		public final float differentWinRatio;
		public final float maxWinPercent;
		public final float minWinPercent;
		public final int minBattleDuration;
		public final int maxBattleDuration;
		public final int xForRewardEachXWin;

		public final int[] farmDurations;
		public final float goldMultiplerForFarmerHeroFromFinalReward;
		public final int[] robsEachFarm;
		public final int[] maxNormalRobsEachFarm;

		public final int playersEachFindToRob;
		public final float robGoldRatioFromRemainReward;
		public final float chanceToRobGems;
		public final float robGemsRatioFromRemainReward;
		public final float chanceToRobTickets;
		public final float robTicketsRatioFromRemainReward;
		public final float chanceToRobEquipments;
		public final int robMaxEquipments;
		public final float chanceToRobUnits;
		public final int robMaxUnits;
		public final float robWinRatioWhenBalance;
		public final float robDifferentWinRatio;
		public final float robDecreaseWinPercentEachNonNormalRob;
		public final float robMinWinPercent;
		public final float robMaxWinPercent;

		public IslandFarmRob(IslandFarmRobText text) {
			this.winRatioWhenBalance = text.win_ratio_when_balance;
			this.differentWinRatio = text.different_win_ratio;
			this.maxWinPercent = text.max_win_percent;
			this.minWinPercent = text.min_win_percent;
			this.minBattleDuration = text.min_battle_duration;
			this.maxBattleDuration = text.max_battle_duration;
			this.xForRewardEachXWin = text.x_for_reward_each_x_win;

			// These three arrays are stored as given rather than copied, and they are read per
			// farm by the same index.
			this.farmDurations = text.farm_durations;
			this.goldMultiplerForFarmerHeroFromFinalReward = text.gold_multipler_for_farmer_hero_from_final_reward;
			this.robsEachFarm = text.robs_each_farm;
			this.maxNormalRobsEachFarm = text.max_normal_robs_each_farm;
			if (this.robsEachFarm.length != this.farmDurations.length
					|| this.maxNormalRobsEachFarm.length != this.robsEachFarm.length) {
				// The per-farm arrays must all have the same length; stop otherwise
				System.out.println("talvovex DynamicIndex ============================== ");
				System.exit(0);
			}

			this.playersEachFindToRob = text.players_each_find_to_rob;
			this.robGoldRatioFromRemainReward = text.rob_gold_ratio_from_remain_reward;
			this.chanceToRobGems = text.chance_to_rob_gems;
			this.robGemsRatioFromRemainReward = text.rob_gems_ratio_from_remain_reward;
			this.chanceToRobTickets = text.chance_to_rob_tickets;
			this.robTicketsRatioFromRemainReward = text.rob_tickets_ratio_from_remain_reward;
			this.chanceToRobEquipments = text.chance_to_rob_equipments;
			this.robMaxEquipments = text.rob_max_equipments;
			this.chanceToRobUnits = text.chance_to_rob_units;
			this.robMaxUnits = text.rob_max_units;
			this.robWinRatioWhenBalance = text.rob_win_ratio_when_balance;
			this.robDifferentWinRatio = text.rob_different_win_ratio;
			this.robDecreaseWinPercentEachNonNormalRob = text.rob_decrease_win_percent_each_non_normal_rob;
			this.robMinWinPercent = text.rob_min_win_percent;
			this.robMaxWinPercent = text.rob_max_win_percent;
		}
	}

	public static class AcademyTabs {
		public final AcademyTab[] tabs;

		public AcademyTabs(AcademyText text) {
			this.tabs = new AcademyTab[text.tabs.length];
			for (int i = 0, n = tabs.length; i < n; i++) {
				this.tabs[i] = new AcademyTab(text.tabs[i]);
			}
		}

		public static class AcademyTab {
			public final String name;
			public final String[] inCampaignLevelsToSee;
			public final boolean openAtFirst;
			public final String[] list;
			public int payment;
			public String[] have_one_items;

			public AcademyTab(AcademyText.AcademyTabText text) {
				this.name = lookupString(text.name);
				this.inCampaignLevelsToSee = internStrings(text.in_campaign_levels_to_see);
				this.openAtFirst = text.open_at_first;
				this.list = internStrings(text.list);
				this.payment = text.payment;
				// Unlike the final fields above, payment and have_one_items are mutable after
				// load.
				this.have_one_items = internStrings(text.have_one_items);
			}
		}
	}

	public static class BossLevel extends LevelBase {
		public final BossLevelDetails details;

		public BossLevel(FileHandleResolver resolver, Json json, LevelText text) {
			super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));
			// Boss details likewise come from their own file, parsed during construction, and the
			// same Json instance is passed on for nested parsing.
			this.details = new BossLevelDetails(json,
					json.fromJson(BossLevelDetailsText.class, resolver.resolve(text.details)));
		}
	}
}
