package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.ConquerText;
import com.talvovex.slark.dynamic.model.DailyRewardsText;
import com.talvovex.slark.dynamic.model.DateTimeRangeText;
import com.talvovex.slark.dynamic.model.GlobalDailyQuestText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.dynamic.model.ShopText;
import com.talvovex.slark.dynamic.model.TimeRangeText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.DateUtils;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DynamicIndex {
    private final HashMap<String, IndexEntry> entries;

    public static class AcademyTabs {
        public final AcademyTab[] tabs;
        public AcademyTabs(AcademyText text) {
            // A null tabs array throws NullPointerException. An empty one gives no tabs.
            tabs = new AcademyTab[text.tabs.length];
            for (int i = 0, il = tabs.length; i < il; i++) {
                tabs[i] = new AcademyTab(text.tabs[i]);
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
                this.have_one_items = internStrings(text.have_one_items);
            }
        }
    }

    public static class Shop {
        public final ShopItem[] heroes;
        public final ShopItem[] units;
        public final ShopItem[] equipments;
        public final ShopCombo[] combos;
        public final HashMap<String, ShopCombo> comboMap;
        public final HeroesPackage heroesPackage;
        private String hash;
        public Shop(ShopText text) {
            this.heroes = toItems(text.heroes);
            this.units = toItems(text.units);
            this.equipments = toItems(text.equipments);
            {
                this.combos = new ShopCombo[text.combos.length];
                this.comboMap = new HashMap<String, ShopCombo>();
                for (int i = 0, il = combos.length; i < il; i++) {
                    ShopCombo item = new ShopCombo(text.combos[i]);
                    combos[i] = item;
                    // A repeated lid leaves both combos in the array but only the later one in
                    // comboMap.
                    comboMap.put(item.lid, item);
                }
            }
            this.heroesPackage = new HeroesPackage(text.heroes_package);
            // The hash is taken last, after heroes and units are set. It covers only their item
            // names, joined with no separator. Equipments, combos, discounts and the heroes
            // package are outside it.
            hash = AntiCheatUtils.hashString(getHash());
        }
        public void checkHash() {
            if (heroes != null && units != null) {
                AntiCheatUtils.checkHash(getHash(), hash);
            }
        }
        public ShopCombo getCombo(String lid) {
            return comboMap.get(lid);
        }
        /**
         * The stored hash and the later check both come from this method, so any field read here
         * must not change after construction, or the recomputed string will differ from the hashed
         * one.
         */
        public String getHash() {
            String h = "";
            if (heroes != null) {
                for (int i = 0, il = heroes.length; i < il; i++) {
                    h += heroes[i].item;
                }
            }
            if (units != null) {
                for (int i = 0, il = units.length; i < il; i++) {
                    h += units[i].item;
                }
            }
            return h;
        }
        private static ShopItem[] toItems(ShopText.ShopItemText[] items) {
            // A null array throws NullPointerException here, so heroes, units and equipments are
            // never null once a Shop is built. An empty array gives an empty result.
            int il = items.length;
            ShopItem[] ret = new ShopItem[il];
            for (int i = 0; i < il; i++) {
                ret[i] = new ShopItem(items[i]);
            }
            return ret;
        }
        public static class HeroesPackage {
            public final String lid;
            public final SimpleEncryptedFloat oldPrice;
            public final SimpleEncryptedFloat cheapPrice;
            public final SimpleEncryptedFloat normalPrice;
            public final EncryptedIntModelBenchmark numHeroesToChoose;
            public final String startTime;
            public final String endTime;
            public final String[] heroesToChoose;
            public HeroesPackage(ShopText.HeroesPackageText text) {
                // Ids are interned so that equal ids from different entries share one String
                // instance. A null lid throws NullPointerException.
                this.lid = text.lid.intern();
                this.oldPrice = new SimpleEncryptedFloat(text.old_price);
                this.cheapPrice = new SimpleEncryptedFloat(text.cheap_price);
                this.normalPrice = new SimpleEncryptedFloat(text.normal_price);
                this.numHeroesToChoose = new EncryptedIntModelBenchmark(text.num_heroes_to_choose);
                this.startTime = text.start_time;
                this.endTime = text.end_time;
                // heroes_to_choose must be present, or its length throws NullPointerException. The
                // start and end times stay as raw strings, unlike DateTimeRange, which converts to
                // milliseconds.
                this.heroesToChoose = new String[text.heroes_to_choose.length];
                for (int i = 0; i < text.heroes_to_choose.length; i++) {
                    heroesToChoose[i] = text.heroes_to_choose[i].intern();
                }
            }
        }
        public static class ShopCombo {
            public final String lid;
            public final String name;
            public final String description;
            public final boolean onlyBuyOnce;
            public final String[] heroes;
            public final String[] units;
            public final String[] equipments;
            public final float cash;
            public final Price price;
            public final Condition conditionToSee;
            public final String[] offerAtCampaignLevels;
            public final String[] offerSays;
            public ShopCombo(ShopText.ShopComboText text) {
                this.lid = text.lid.intern();
                this.name = lookupString(text.name);
                this.description = lookupString(text.description);
                this.onlyBuyOnce = text.only_buy_once;
                this.heroes = internStrings(text.heroes);
                this.units = internStrings(text.units);
                this.equipments = internStrings(text.equipments);
                this.cash = text.cash;
                this.price = new Price(text.price);
                // A missing condition leaves conditionToSee null rather than an empty Condition.
                this.conditionToSee = text.condition_to_see != null ? new Condition(
                        text.condition_to_see) : null;
                this.offerAtCampaignLevels = internStrings(text.offer_at_campaign_levels);
                this.offerSays = getRealStrings(text.offer_says);
            }
        }
        public static class ShopItem {
            public final String item;
            public final float discountPercent;
            public final Condition conditionToUse;
            public ShopItem(ShopText.ShopItemText text) {
                this.item = requireNonNull(text.item);
                this.discountPercent = text.discount_percent;
                this.conditionToUse = text.condition_to_use != null ? new Condition(
                        text.condition_to_use) : null;
            }
        }
    }

    public static class DateTimeRange {
        public final long start;
        public final long end;
        public DateTimeRange(DateTimeRangeText text) {
            // Both ends are converted once, here, and kept as milliseconds.
            this.start = DateUtils.getMillisFromSqlDateTime(text.start);
            this.end = DateUtils.getMillisFromSqlDateTime(text.end);
        }
    }

    /**
     * A daily window given as "hours:minutes" strings. The seconds since midnight and the duration
     * are fixed at construction and never change.
     */
    public static class TimeRange {
        public final long duration;
        public final String start;
        public final String end;
        public final long startSecondsInDay;
        public final long endSecondsInDay;
        public TimeRange(TimeRangeText text) {
            this(text.start, text.end);
        }
        // Parses "hours:minutes" into seconds since midnight; further parts are ignored.
        private long parseSeconds(String str) {
            String[] splits = str.split(":");
            long ret = 0;
            for (int i = 0, il = splits.length; i < il; i++) {
                // Every part is parsed, even those past the minutes. So "10:30:00" gives 37800,
                // but a non-numeric third part still throws NumberFormatException, and so does an
                // empty string. "07:30" gives 25200 + 1800 = 27000.
                int x = Integer.parseInt(splits[i]);
                if (i == 0) {
                    ret += TimeUnit.HOURS.toSeconds(x);
                } else if (i == 1) {
                    ret += TimeUnit.MINUTES.toSeconds(x);
                }
            }
            return ret;
        }
        // A range whose start is not before its end wraps past midnight.
        public boolean isIn(long nowSecondsOfDay) {
            // Both bounds are inclusive. When start equals end, the else branch matches every
            // second of the day, which agrees with the 86400-second duration the constructor gives
            // such a range.
            if (startSecondsInDay < endSecondsInDay) {
                return nowSecondsOfDay >= startSecondsInDay
                        && nowSecondsOfDay <= endSecondsInDay;
            } else {
                return nowSecondsOfDay >= startSecondsInDay
                        || nowSecondsOfDay <= endSecondsInDay;
            }
        }
        public TimeRange(String start, String end) {
            this.start = start;
            this.end = end;
            this.startSecondsInDay = parseSeconds(start);
            this.endSecondsInDay = parseSeconds(end);
            // When end is not after start, the range runs past midnight, so the length is the time
            // up to midnight plus the time after it. For "22:00" to "02:00" that is 7200 + (86400
            // - 79200) = 14400 seconds. Equal start and end give 86400, a full day.
            if (endSecondsInDay > startSecondsInDay) {
                duration = endSecondsInDay - startSecondsInDay;
            } else {
                duration = endSecondsInDay
                        + (TimeUnit.HOURS.toSeconds(24) - startSecondsInDay);
            }
        }
    }

    public static class Conquer {
        public final TimeRange[] allowRefreshTimeRanges;
        public final int questsEachRequest;
        public final int maxConcurrentQuests;
        public final Price getNewQuestsPrice;
        public final ConquerUpgrade[] upgrades;
        public final HashMap<String, ConquerQuest> questMap;
        public final ConquerQuestList[] lists;
        public Conquer(ConquerText text) {

            this.allowRefreshTimeRanges = new TimeRange[text.allow_refresh_time_ranges.length];
            for (int i = 0, il = allowRefreshTimeRanges.length; i < il; i++) {
                allowRefreshTimeRanges[i] = new TimeRange(text.allow_refresh_time_ranges[i]);
            }

            this.questsEachRequest = text.quests_each_refresh;

            this.maxConcurrentQuests = text.max_concurrent_quests;

            this.getNewQuestsPrice = new Price(text.get_new_quests_price);

            // upgrades and allow_refresh_time_ranges are required. A null array for either throws
            // NullPointerException.
            this.upgrades = new ConquerUpgrade[text.upgrades.length];
            for (int i = 0, il = this.upgrades.length; i < il; i++) {
                upgrades[i] = new ConquerUpgrade(text.upgrades[i]);
            }

            this.questMap = new HashMap<String, ConquerQuest>();
            // The first list holds the base quests, the rest the conditional quest lists.
            this.lists = new ConquerQuestList[1 + (text.conditional_quest_lists != null ? text.conditional_quest_lists.length : 0)];
            // Index 0 always holds the base quests, with no condition and a factor of 1.
            // Conditional lists follow in their text order. A null conditional_quest_lists gives a
            // one-element array.
            for (int i = 0, il = lists.length; i < il; i++) {
                if (i == 0) {
                    lists[i] = new ConquerQuestList(text.quests);
                } else {
                    lists[i] = new ConquerQuestList(text.conditional_quest_lists[i - 1]);
                }
                for (ConquerQuest q : lists[i].quests) {
                    // All lists share one map keyed by qid. A qid repeated within or across lists
                    // maps to the last quest seen, while the earlier quest stays in its list.
                    questMap.put(q.qid, q);
                }
            }

        }
        public ConquerQuest getQuest(String qid) {
            return questMap.get(qid);
        }
        public static class ConquerUpgrade {
            public final float rewardFactor;
            public final float durationfactor;
            public final int incQuestsEachRefresh;
            public final int incMaxConcurrentQuests;
            public final float fastCompletePriceFactor;
            public final Condition conditionToUse;
            public final Price price;
            public final EncryptedIntModelBenchmark totalQuestsToFinish;
            public ConquerUpgrade(ConquerText.ConquerUpgradeText text) {
                this.rewardFactor = text.reward_factor;
                this.durationfactor = text.duration_factor;
                this.incQuestsEachRefresh = text.inc_quests_each_refresh;
                this.incMaxConcurrentQuests = text.inc_max_concurrent_quests;
                this.fastCompletePriceFactor = text.fast_complete_price_factor;
                this.conditionToUse = text.condition_to_use != null ? new Condition(
                        text.condition_to_use) : null;
                // The condition and the price may each be null when absent. total_quests_to_finish
                // is always wrapped.
                this.price = text.price != null ? new Price(text.price) : null;
                this.totalQuestsToFinish = new EncryptedIntModelBenchmark(
                        text.total_quests_to_finish);
            }
        }
        public static class ConquerQuestList {
            public final Condition conditionToSee;
            public final float upgradeAffectedFactor;
            public final ConquerQuest[] quests;
            public ConquerQuestList(ConquerText.ConquerQuestListText text) {
                this(text.condition_to_see != null ? new Condition(text.condition_to_see) : null,
                        text.upgrade_affected_factor, text.quests);
            }
            public ConquerQuestList(ConquerText.ConquerQuestText[] quests) {
                // A bare quest array makes a list with no condition and an upgrade factor of 1.
                this(null, 1f, quests);
            }
            private ConquerQuestList(Condition conditionToSee, float upgradeAffectedFactor,
                    ConquerText.ConquerQuestText[] lists) {
                this.conditionToSee = conditionToSee;
                this.upgradeAffectedFactor = upgradeAffectedFactor;
                this.quests = new ConquerQuest[lists.length];
                for (int j = 0, jl = quests.length; j < jl; j++) {
                    quests[j] = new ConquerQuest(lists[j]);
                }
            }
        }
        public static class ConquerQuest {
            public final String qid;
            public final String name;
            public final int borderLevel;
            public final float showRatio;
            public final float duration;
            public final Reward reward;
            public final Price fastCompletePrice;
            public ConquerQuest(ConquerText.ConquerQuestText text) {
                this.qid = text.qid.intern();
                this.name = lookupString(text.name);
                this.borderLevel = text.border_level;
                this.showRatio = text.show_ratio;
                this.duration = text.duration;
                this.reward = new Reward(text.reward);
                this.fastCompletePrice = text.fast_complete_price != null ? new Price(
                        text.fast_complete_price) : null;
            }
        }
    }

    public static class DailyRewards {
        public final DailyRewardGroup[] groups;
        public final HashMap<String, DailyRewardGroup> map;
        public DailyRewards(DailyRewardsText text) {
            this.groups = new DailyRewardGroup[text.groups.length];
            this.map = new HashMap<String, DailyRewardGroup>();
            for (int i = 0, il = groups.length; i < il; i++) {
                DailyRewardGroup g = new DailyRewardGroup(text.groups[i]);
                this.groups[i] = g;
                // As with shop combos, a repeated lid keeps only the last group in the map, while
                // every group stays in the array.
                this.map.put(g.lid, g);
            }
        }
        public DailyRewardGroup getRewardsInMonth(String lid) {
            return map.get(lid);
        }
        public static class DailyRewardGroup {
            public final String lid;
            public final DailyReward[] rewards;
            public DailyRewardGroup(DailyRewardsText.RewardOneGroupText text) {
                this.lid = text.lid.intern();
                this.rewards = new DailyReward[text.rewards.length];
                for (int i = 0, il = rewards.length; i < il; i++) {
                    rewards[i] = new DailyReward(text.rewards[i]);
                }
            }
        }
        public static class DailyReward {
            public final RandomReward chest;
            public final String hero;
            public final String unit;
            public final int unitCount;
            public final String equipment;
            public final int equipmentCount;
            public final EncryptedIntModelBenchmark gold;
            public final EncryptedIntModelBenchmark gems;
            public final EncryptedIntModelBenchmark tickets;
            public final boolean highlight;
            private String hash;
            public DailyReward(DailyRewardsText.RewardOneText text) {
                this.chest = text.chest != null ? new RandomReward(text.chest) : null;
                this.hero = text.hero;
                this.unit = text.unit;
                this.unitCount = text.unit_count;
                this.equipment = text.equipment;
                this.equipmentCount = text.equipment_count;
                // Each amount stays null when the text omits it, and getHash skips it in that
                // case.
                this.gold = text.gold != null ? new EncryptedIntModelBenchmark(text.gold) : null;
                this.gems = text.gems != null ? new EncryptedIntModelBenchmark(text.gems) : null;
                this.tickets = text.tickets != null ? new EncryptedIntModelBenchmark(text.tickets)
                        : null;
                this.highlight = text.highlight;
                // As in Shop, the hash is taken after every field is set. It covers hero, unit,
                // equipment and the three amounts, but not the counts, the chest or highlight.
                hash = AntiCheatUtils.hashString(getHash());
            }
            public void checkHash() {
                AntiCheatUtils.checkHash(getHash(), hash);
            }
            public String getHash() {
                String h = "";
                if (hero != null)
                    h += hero + ",";
                if (unit != null)
                    h += unit + ",";
                if (equipment != null)
                    h += equipment + ",";
                // Amounts enter the string through get(), so it holds the values those wrappers
                // return, not the wrapper objects.
                if (gold != null)
                    h += gold.get() + ",";
                if (gems != null)
                    h += gems.get() + ",";
                if (tickets != null)
                    h += tickets.get();
                return h;
            }
        }
    }

    public static class GlobalDailyQuest {
        public final boolean enable;
        public final String description;
        public final TimeRange openTimeRange;
        public final String equipmentToFind;
        public final String campaignLevelHaveIt;
        public final RewardByRank[] rewardByRanks;
        public GlobalDailyQuest(GlobalDailyQuestText text) {
            this.enable = text.enable;
            this.description = lookupString(text.description);
            this.openTimeRange = new TimeRange(text.open_time_range);
            // Both fields are required, since intern() on a null throws NullPointerException.
            this.equipmentToFind = text.equipment_to_find.intern();
            this.campaignLevelHaveIt = text.campaign_level_have_it.intern();
            this.rewardByRanks = new RewardByRank[text.reward_by_ranks.length];
            for (int i = 0, il = rewardByRanks.length; i < il; i++) {
                rewardByRanks[i] = new RewardByRank(text.reward_by_ranks[i]);
            }
        }
    }

    public static class RewardByRank {
        public final int[] rankRange;
        public final Reward reward;
        public RewardByRank(RewardByRankText text) {
            this.rankRange = requireNonNull(text.rank_range);
            this.reward = new Reward(text.reward);
        }
    }

    public static class BossLevel extends LevelBase {
        public final BossLevelDetails details;
        public BossLevel(FileHandleResolver resolver, Json json, LevelText text) {
            super(text, new JResourcePointer(IngameDetails.class,
                    text.ingame_details, false));
            // The details file is resolved and parsed while the level is constructed, so a missing
            // or malformed file throws here rather than on first use.
            this.details = new BossLevelDetails(json, json.fromJson(BossLevelDetailsText.class,
                    resolver.resolve(text.details)));
        }
    }

    public static class BossLevelDetails {
        public final Description description;
        public final Reward reward;
        public final boolean dropAtMostOne;
        public final Drop[] drops;
        public BossLevelDetails(Json json, BossLevelDetailsText text) {
            this.description = new Description(text.description);
            this.reward = new Reward(text.reward);
            this.dropAtMostOne = text.drop_at_most_one;
            // drops is null, not empty, when the text has none, so readers must check for null.
            this.drops = text.drops != null ? new Drop[text.drops.length] : null;
            if (this.drops != null) {
                for (int i = 0, il = drops.length; i < il; i++) {
                    drops[i] = new Drop(text.drops[i]);
                }
            }
        }
    }

    public static class AiHero {
        public final String hero;
        public final AiType aiType;
        public final int aiLevel;
        public final float spawnDeltaX;
        public AiHero(AiHeroText text) {
            this.hero = text.hero.intern();
            this.aiType = text.ai_type;
            this.aiLevel = text.ai_level;
            this.spawnDeltaX = text.spawn_delta_x;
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
        public RandomReward(RandomRewardText text) {
            this.onlyOneKind = text.only_one_kind;
            this.goldList = toCryptoIntegers(text.gold_list);
            this.gemsList = toCryptoIntegers(text.gems_list);
            this.ticketsList = toCryptoIntegers(text.tickets_list);
            // These three arrays are the text object's own arrays, assigned as they are. Their
            // strings are not interned, unlike the ids elsewhere in this file.
            this.heroesList = text.heroes_list;
            this.unitsList = text.units_list;
            this.equipmentsList = text.equipments_list;
        }
    }

}
