package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelDetailsText;
import com.talvovex.slark.dynamic.model.DropText;
import com.talvovex.slark.dynamic.model.LevelDescriptionText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.dynamic.model.RewardByPointText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.dynamic.model.RewardGachaText;
import com.talvovex.slark.dynamic.model.RewardInTimeText;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicIndex {

    // Background names b001..b008 and bg001..bg005
    private final ArrayList<String> backgroundNames = new ArrayList<String>() {
        {
            // Names are added interleaved, b001, bg001, b002, bg002 and so on, then b006 to b008.
            // Index positions follow that order.
            for (int i = 1; i <= 5; i++) {
                add("b00" + i);
                add("bg00" + i);
            }
            add("b006");
            add("b007");
            add("b008");
        }
    };

    public static class BossLevel extends LevelBase {

        public final BossLevelDetails details;

        public BossLevel(FileHandleResolver fileHandleResolver, Json json, LevelText data) {
            super(
                    data,
                    new JResourcePointer<IngameDetails>(IngameDetails.class, data.ingame_details, false));
            // The details file is resolved and parsed right away, so a missing or malformed file
            // fails construction of the level.
            details = new BossLevelDetails(json,
                    json.fromJson(BossLevelDetailsText.class, fileHandleResolver.resolve(data.details)));
        }

    }

    public static class AcademyTabs {

        public final AcademyTab[] tabs;

        public AcademyTabs(AcademyText data) {
            tabs = new AcademyTab[data.tabs.length];
            for (int i = 0, li = tabs.length; i < li; i++) {
                tabs[i] = new AcademyTab(data.tabs[i]);
            }
        }

        public static class AcademyTab {
            public final String name;
            public final String[] inCampaignLevelsToSee;
            public final boolean openAtFirst;
            public final String[] list;
            public int payment;
            public String[] have_one_items;

            public AcademyTab(AcademyText.AcademyTabText data) {
                this.name = lookupString(data.name);
                this.inCampaignLevelsToSee = internStrings(data.in_campaign_levels_to_see);
                this.openAtFirst = data.open_at_first;
                this.list = internStrings(data.list);
                this.payment = data.payment;
                this.have_one_items = internStrings(data.have_one_items);
            }

        }

    }

    public static class CampaignLevelDetails {

        public final Description description;
        public final int dayOfWeekToOpen;
        public final Condition conditionToUnlock;
        public final EncryptedIntModelBenchmark adPointEachFight;
        public final EncryptedIntModelBenchmark winGold;
        public final EncryptedIntModelBenchmark loseGold;
        public final RewardInTime winRewardOncePerDay;

        public final boolean dropAtMostOne;
        public final Drop[] drops;

        public final CampaignMission[] missions;

        public final String[] beginSays;

        public final PickData forcePlayerPickData;
        public final HashMap<String, Integer> forcePlayerUpgrades;

        public final int attackShopSlots;
        public final int attackShopAmount;
        public final EncryptedIntModelBenchmark[] attackShopRefreshGemsPrices;
        public final EncryptedIntModelBenchmark attackShopAutoRefreshInterval;
        public final float attackShopPriceRatio;
        public final String[] attackShopUnits;
        public final String[] attackShopEquipments;

        public CampaignLevelDetails(Json json, CampaignLevelDetailsText data) {
            this.description = new Description(data.description);
            // Converts the 1-based day in the data to a 0-based index, so 1 becomes 0 and 7
            // becomes 6. A value of 0 in the data would give -1.
            this.dayOfWeekToOpen = data.day_of_week_to_open - 1;
            // Optional; null means no unlock condition.
            this.conditionToUnlock = data.condition_to_unlock != null ? new Condition(data.condition_to_unlock) : null;
            this.adPointEachFight = new EncryptedIntModelBenchmark(data.ad_point_each_fight);
            this.winGold = new EncryptedIntModelBenchmark(data.win_gold);
            this.loseGold = new EncryptedIntModelBenchmark(data.lose_gold);
            // Optional; null means no once-per-day win reward.
            this.winRewardOncePerDay = data.win_reward_once_per_day != null ? new RewardInTime(data.win_reward_once_per_day) : null;
            this.dropAtMostOne = data.drop_at_most_one;
            // data.drops must be non-null here; an empty list gives no drops.
            this.drops = new Drop[data.drops.length];
            for (int i = 0, li = drops.length; i < li; i++) {
                drops[i] = new Drop(data.drops[i]);
            }

            this.missions = new CampaignMission[data.missions.length];
            for (int i = 0, li = missions.length; i < li; i++) {
                missions[i] = new CampaignMission(json, data.missions[i]);
            }

            beginSays = getRealStrings(data.begin_says);

            this.forcePlayerPickData = data.force_player_pick;
            this.forcePlayerUpgrades = data.force_player_upgrades;

            // The attack shop exists only when a forced pick is set. Otherwise slots is 0, and
            // every attack-shop field below gets its default: amount 0, interval null, ratio 1f,
            // and units and equipments null.
            this.attackShopSlots = forcePlayerPickData != null ? data.attack_shop_slots : 0;
            // Amount is never below the slot count. For example, 3 slots with an amount of 2 gives
            // 3.
            this.attackShopAmount = attackShopSlots > 0 ? Math.max(attackShopSlots, data.attack_shop_amount) : 0;
            // This array is built even when the shop is off, so the data must always carry a
            // non-null price list.
            this.attackShopRefreshGemsPrices = new EncryptedIntModelBenchmark[data.attack_shop_refresh_gems_prices.length];
            for (int i = 0, li = attackShopRefreshGemsPrices.length; i < li; i++) {
                attackShopRefreshGemsPrices[i] = new EncryptedIntModelBenchmark(data.attack_shop_refresh_gems_prices[i]);
            }
            // When slots is above 0, attack_shop_auto_refresh_interval must be present, since it
            // is unboxed here.
            this.attackShopAutoRefreshInterval = attackShopSlots > 0 ? new EncryptedIntModelBenchmark(data.attack_shop_auto_refresh_interval.intValue()) : null;
            this.attackShopPriceRatio = attackShopSlots > 0 ? data.attack_shop_price_ratio : 1f;
            this.attackShopUnits = attackShopSlots > 0 ? internStrings(data.attack_shop_units) : null;
            this.attackShopEquipments = attackShopSlots > 0 ? internStrings(data.attack_shop_equipments) : null;
        }

        public static class CampaignObjective {

            public final Boolean win;
            public final String useHero;
            public final EncryptedIntModelBenchmark heroRemainHpPercent;
            public final EncryptedIntModelBenchmark unitsKilled;
            public final EncryptedIntModelBenchmark unitsGenerated;
            public final EncryptedIntModelBenchmark battleEndBeforeSeconds;
            public final EncryptedIntModelBenchmark battleEndAfterSeconds;

            public final Boolean notUseConsumableEquipment;
            public final Boolean notCarryEquipments;
            public final Boolean notGenerateUnit;
            public final Boolean onlyNormalAttack;
            
            public CampaignObjective(CampaignLevelDetailsText.CampaignObjectiveText data) {
                this.win = data.win;
                this.useHero = data.use_hero;
                this.heroRemainHpPercent =
                        data.hero_remain_hp_percent != null ? new EncryptedIntModelBenchmark(data.hero_remain_hp_percent.intValue()) : null;
                this.unitsKilled = data.units_killed != null ? new EncryptedIntModelBenchmark(data.units_killed.intValue()) : null;
                this.unitsGenerated = data.units_generated != null ? new EncryptedIntModelBenchmark(data.units_generated.intValue()) : null;
                this.battleEndBeforeSeconds =
                        data.battle_end_before_seconds != null ? new EncryptedIntModelBenchmark(data.battle_end_before_seconds.intValue()) : null;
                // Before and after limits are exclusive. If battle_end_before_seconds is set,
                // battle_end_after_seconds is ignored.
                this.battleEndAfterSeconds =
                        battleEndBeforeSeconds == null && data.battle_end_after_seconds != null ? new EncryptedIntModelBenchmark(data.battle_end_after_seconds): null;
                this.notUseConsumableEquipment = data.not_use_consumable_equipment;
                this.notCarryEquipments = data.not_carry_equipment;
                this.notGenerateUnit = data.not_generate_unit;
                this.onlyNormalAttack = data.only_normal_attack;
            }

        }

        public static class CampaignMission {

            public final String mid;
            public final String name;
            public final String description;
            public final CampaignObjective objective;
            public final Reward reward;
            public final Condition conditionToSee;

            public CampaignMission(Json json, CampaignLevelDetailsText.CampaignMissionText data) {
                // A mission without a mid ends the process before any field is built.
                if (data.mid == null) {
                    System.out.println("talvovex DynamicIndex ============================== ");
                    System.exit(0);
                }
                this.mid = data.mid != null ? data.mid.intern() : null;
                this.name = lookupString(data.name);
                this.description = lookupString(data.description);
                this.objective = new CampaignObjective(data.objective);
                this.reward = new Reward(data.reward);
                this.conditionToSee = data.condition_to_see != null ? new Condition(data.condition_to_see) : null;
            }

        }

    }

    public static class BossLevelDetails {

        public final Description description;
        public final Reward reward;

        public final boolean dropAtMostOne;
        public final Drop[] drops;

        public BossLevelDetails(Json json, BossLevelDetailsText data) {
            this.description = new Description(data.description);
            this.reward = new Reward(data.reward);
            this.dropAtMostOne = data.drop_at_most_one;
            // Boss drops are optional and stay null when absent. Campaign details, by contrast,
            // need a non-null drop list.
            this.drops = data.drops != null ? new Drop[data.drops.length] : null;
            if (this.drops != null) {
                for (int i = 0, li = drops.length; i < li; i++) {
                    drops[i] = new Drop(data.drops[i]);
                }
            }
        }

    }

    public static class Description {

        public final String title;
        public final String content;

        /** Description of this level */
        public Description(LevelDescriptionText data) {
            this.title = lookupString(data.title);
            this.content = lookupString(data.content);
        }

    }

    public static class Drop {

        public final String equipment;
        public final float percent;
        public final int firstDropMaxMissCount;
        public final Condition conditionToSee;
        public final String hashedEquipment;

        public Drop(DropText data) {
            this.equipment = data.equipment.intern();
            this.percent = data.percent;
            this.firstDropMaxMissCount = data.first_drop_max_miss_count;
            this.conditionToSee = data.condition_to_see != null ? new Condition(data.condition_to_see) : null;
            // The hash covers equipment, percent and firstDropMaxMissCount, but not
            // conditionToSee. It is taken once all three are set.
            this.hashedEquipment = AntiCheatUtils.hashString(getHashString());
        }

        public void checkHash() {
            AntiCheatUtils.checkHash(getHashString(), hashedEquipment);
        }

        public String getHashString() {
            // For example, equipment "e1", percent 0.25 and miss count 3 give "e1,0.25,3".
            return equipment + "," + percent + "," + firstDropMaxMissCount;
        }

    }

    public static class RandomReward {

        public final boolean onlyOneKind;
        public final EncryptedIntModelBenchmark[] goldList;
        public final EncryptedIntModelBenchmark[] gemsList;
        public final EncryptedIntModelBenchmark[] ticketsList;
        public final String[][] heroesList;
        public final String[][] unitsList;
        public final String[][] equipmentsList;

        public RandomReward(RandomRewardText data) {
            this.onlyOneKind = data.only_one_kind;
            this.goldList = toCryptoIntegers(data.gold_list);
            this.gemsList = toCryptoIntegers(data.gems_list);
            this.ticketsList = toCryptoIntegers(data.tickets_list);
            this.heroesList = data.heroes_list;
            this.unitsList = data.units_list;
            this.equipmentsList = data.equipments_list;
        }

    }

    public static class Reward {
        public final EncryptedIntModelBenchmark gold;
        public final EncryptedIntModelBenchmark gems;
        public final EncryptedIntModelBenchmark tickets;
        public final String[] heroes;
        public final String[] units;
        public final String[] equipments;
        public final HashMap<String, Integer> upgradeLevelIndexMap;
        public final HashMap<String, EncryptedIntModelBenchmark> cosmeticUseMap;
        private String rewardHash;

        /**
         * The empty reward has zero amounts, null arrays and empty maps. Its hash is still taken
         * so that checkHashReward can compare against it.
         */
        public Reward() {
            this.gold = new EncryptedIntModelBenchmark(0);
            this.gems = new EncryptedIntModelBenchmark(0);
            this.tickets = new EncryptedIntModelBenchmark(0);
            this.heroes = null;
            this.units = null;
            this.equipments = null;
            this.upgradeLevelIndexMap = new HashMap<String, Integer>();
            this.cosmeticUseMap = new HashMap<String, EncryptedIntModelBenchmark>();
            // The hash must be taken after every field it reads has been assigned. Any later
            // change to gems, gold, tickets, heroes or equipments makes checkHashReward see a
            // mismatch.
            this.rewardHash = AntiCheatUtils.hashString(getHashStringReward());
        }

        /**
         * Each element is followed by "," and the last comma is cut, so {"a","b"} becomes "a,b".
         */
        private String joinStrings(String[] strings) {
            String ret = "";
            for (int i = 0, len = strings.length; i < len; i++) {
                ret = TextFormat.append(ret, strings[i] , ",");
            }
            return ret.substring(0, ret.length() - 1);
        }

        public Reward(RewardText data) {
            this.gold = new EncryptedIntModelBenchmark(data.gold);
            this.gems = new EncryptedIntModelBenchmark(data.gems);
            this.tickets = new EncryptedIntModelBenchmark(data.tickets);
            this.heroes = internStrings(data.heroes);
            this.units = internStrings(data.units);
            this.equipments = internStrings(data.equipments);
            if (data.upgrade_level_map != null) {
                this.upgradeLevelIndexMap = new HashMap<String, Integer>();
                for (Map.Entry<String, Integer> entry : data.upgrade_level_map.entrySet()) {
                    // Turns the 1-based upgrade level in the data into a 0-based index, so level 1
                    // is stored as 0.
                    this.upgradeLevelIndexMap.put(entry.getKey(), entry.getValue() - 1);
                }
            } else {
                this.upgradeLevelIndexMap = null;
            }
            if (data.cosmetic_use_map != null) {
                this.cosmeticUseMap = new HashMap<String, EncryptedIntModelBenchmark>();
                for (Map.Entry<String, Integer> entry : data.cosmetic_use_map.entrySet()) {
                    this.cosmeticUseMap.put(entry.getKey(), new EncryptedIntModelBenchmark(entry.getValue()));
                }
            } else {
                this.cosmeticUseMap = null;
            }
            // This is taken last for the same reason as in the empty constructor. Units, upgrades
            // and cosmetics are not part of the hashed string.
            this.rewardHash = AntiCheatUtils.hashString(getHashStringReward());
        }

        /**
         * A level of 0 picks uniformly at random, because MathUtils.random(n) covers 0..n
         * inclusive. A negative level picks the first entry and a positive level picks the last.
         * The array must not be empty; callers check this through contain.
         */
        private static <T> T pickOne(T[] array, int level) {
            if (level == 0) {
                return array[MathUtils.random(array.length - 1)];
            } else if (level < 0) {
                return array[0];
            } else {
                return array[array.length - 1];
            }
        }

        public Reward(RandomReward randomReward, int level) {
            // Slots are 0 gold, 1 gems, 2 tickets, 3 heroes, 4 units, 5 equipments. This order
            // sets which kind wins in the onlyOneKind scan.
            final boolean[] contain = new boolean[6];
            // A kind counts as present only when its list is non-null and non-empty, which keeps
            // pickOne away from empty arrays.
            contain[0] = randomReward.goldList != null && randomReward.goldList.length > 0;
            contain[1] = randomReward.gemsList != null && randomReward.gemsList.length > 0;
            contain[2] = randomReward.ticketsList != null && randomReward.ticketsList.length > 0;
            contain[3] = randomReward.heroesList != null && randomReward.heroesList.length > 0;;
            contain[4] = randomReward.unitsList != null && randomReward.unitsList.length > 0;;
            contain[5] = randomReward.equipmentsList != null && randomReward.equipmentsList.length > 0;;

            // Keep only one kind of reward, the first available one from a random start
            if (randomReward.onlyOneKind) {
                // r is 0..5, so the scan starts at any slot and wraps around. For example, with r
                // = 4 and only gems and units present, it visits 4, 5, 0, 1, so units are kept and
                // gems are cleared.
                int r = MathUtils.random(5);
                boolean myContain = false;
                for (int i = 0; i < 6; i++) {
                    int k = (r + i) % 6;
                    if (contain[k]) {
                        // Only the first present kind met in the scan survives; every later one is
                        // switched off.
                        if (myContain) {
                            contain[k] = false;
                        } else {
                            myContain = true;
                        }
                    }
                }
            }

            if (contain[0]) {
                // The picked element is the same instance held in the RandomReward list; it is not
                // a new one.
                this.gold = pickOne(randomReward.goldList, level);
            } else {
                this.gold = new EncryptedIntModelBenchmark(0);
            }

            if (contain[1]) {
                this.gems = pickOne(randomReward.gemsList, level);
            } else {
                this.gems = new EncryptedIntModelBenchmark(0);
            }

            if (contain[2]) {
                this.tickets = pickOne(randomReward.ticketsList, level);
            } else {
                this.tickets = new EncryptedIntModelBenchmark(0);
            }

            if (contain[3]) {
                this.heroes = pickOne(randomReward.heroesList, level);
            } else {
                this.heroes = null;
            }

            if (contain[4]) {
                this.units = pickOne(randomReward.unitsList, level);
            } else {
                this.units = null;
            }

            if (contain[5]) {
                this.equipments = pickOne(randomReward.equipmentsList, level);
            } else {
                this.equipments = null;
            }

            // Rewards built from a RandomReward never carry upgrade or cosmetic maps.
            this.upgradeLevelIndexMap = null;
            this.cosmeticUseMap = null;
        }

        /**
         * Level 0 means every kind present is chosen at random.
         */
        public Reward(RandomReward randomReward) {
            this(randomReward, 0);
        }

        public void checkHashReward() {
            AntiCheatUtils.checkHash(getHashStringReward(), rewardHash);
        }

        /**
         * The order and labels here must stay the same between the hash stored at construction and
         * the one checked later. Null amounts count as 0 and null arrays add nothing.
         */
        public String getHashStringReward() {
            String heroesString = AntiCheatUtils.makeStringFromArr(heroes);
            String equipmentsString = AntiCheatUtils.makeStringFromArr(equipments);
            return "gem"
                    + (gems == null ? 0 : gems.get()) + "gold"
                    + (gold == null ? 0 : gold.get()) + "tickets"
                    + (tickets == null ? 0 : tickets.get())
                    + (heroes == null ? "" : heroesString)
                    + (equipments == null ? "" : equipmentsString);
        }

        /**
         * Only positive amounts are written, and each entry ends with "|". For example, gold 100,
         * gems 0 and heroes {"h1","h2"} give "gold:100|heroes:h1,h2". A reward with nothing to
         * store returns "".
         */
        public String makeStringForStoring() {
            String ret = "";
            if (gold.get() > 0) {
                ret = TextFormat.append(ret, "gold:", gold.get(), "|");
            }
            if (gems.get() > 0) {
                ret = TextFormat.append(ret, "gems:", gems.get(), "|");
            }
            if (tickets.get() > 0) {
                ret = TextFormat.append(ret, "tcks:", tickets.get(), "|");
            }
            // only one of heroes, equipments and units is stored
            String[] tmp = heroes;
            if (tmp != null && tmp.length > 0) {
                ret = TextFormat.append(ret, "heroes:", joinStrings(tmp), "|");
            } else {
                tmp = equipments;
                if (tmp != null && tmp.length > 0) {
                    ret = TextFormat.append(ret, "equips:", joinStrings(tmp), "|");
                } else {
                    tmp = units;
                    if (tmp != null && tmp.length > 0) {
                        ret = TextFormat.append(ret, "units:", joinStrings(tmp), "|");
                    }
                }
            }

            // Drops the trailing "|". An empty string is returned unchanged.
            if (ret.length() <= 1) {
                return ret;
            } else {
                return ret.substring(0, ret.length() - 1);
            }
        }

    }

    public static class RewardInTime {

        public final boolean[] openDaysOfWeek;
        public final Reward reward;

        public RewardInTime(RewardInTimeText data) {
            this.openDaysOfWeek = data.open_days_of_week;
            // A null day list is allowed. A non-null one must have exactly one entry per weekday,
            // or the process ends.
            if (this.openDaysOfWeek != null && this.openDaysOfWeek.length != 7) {
                System.out.println("talvovex DynamicIndex ============================== ");
                System.exit(0);
            }
            this.reward = new Reward(data.reward);
        }

    }

    public static class RewardByPoint {

        public final EncryptedIntModelBenchmark abovePoints;
        public final Reward reward;

        public RewardByPoint(RewardByPointText data) {
            this.abovePoints = new EncryptedIntModelBenchmark(data.above_points);
            this.reward = new Reward(data.reward);
        }

    }

    public static class RewardByRank {
        public final int[] rankRange;
        public final Reward reward;

        public RewardByRank(RewardByRankText data) {
            this.rankRange = requireNonNull(data.rank_range);
            this.reward = new Reward(data.reward);
        }
    }

    public static class RewardGacha {
        public final String range;
        public final String pack;
        public final EncryptedIntModelBenchmark opens;

        public RewardGacha(RewardGachaText data) {
            this.range = data.range.intern();
            this.pack = data.pack.intern();
            this.opens = new EncryptedIntModelBenchmark(data.opens);
        }

    }

}
