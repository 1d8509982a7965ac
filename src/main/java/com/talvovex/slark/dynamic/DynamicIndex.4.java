package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.IntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.C;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.BossPartyText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.CosmeticDetailsText;
import com.talvovex.slark.dynamic.model.CosmeticShopText;
import com.talvovex.slark.dynamic.model.CosmeticText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.RewardByPointText;
import com.talvovex.slark.dynamic.model.SuperBossesText;
import com.talvovex.slark.dynamic.model.WeeklyDungeonText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.utils.AntiCheatUtils;
import java.util.HashMap;

/**
 * Holds runtime models built from the parsed text models. Constructors copy, intern or wrap the
 * text values, so the text objects are not needed afterwards, except for arrays that are stored
 * directly.
 */
public class DynamicIndex {

    public static class AcademyTabs {

        public final AcademyTab[] tabs;

        /**
         * Produces one tab per text tab, in the same order.
         */
        public AcademyTabs(AcademyText text) {
            tabs = new AcademyTab[text.tabs.length];
            for (int i = 0, n = tabs.length; i < n; i++) {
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

    public static class BossLevel extends LevelBase {

        public final BossLevelDetails details;

        /**
         * The details file is resolved and parsed eagerly, so the level cannot be built without
         * it.
         */
        public BossLevel(FileHandleResolver resolver, Json json, LevelText text) {
            super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));
            this.details = new BossLevelDetails(json, json.fromJson(
                    BossLevelDetailsText.class, resolver.resolve(text.details)));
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
            // Absent drops stay null rather than becoming an empty array, so readers must
            // null-check drops.
            this.drops = (text.drops != null) ? new Drop[text.drops.length] : null;
            if (this.drops != null) {
                for (int i = 0, n = this.drops.length; i < n; i++) {
                    this.drops[i] = new Drop(text.drops[i]);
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
            // The hero is required, because interning a null would throw.
            this.hero = text.hero.intern();
            this.aiType = text.ai_type;
            this.aiLevel = text.ai_level;
            this.spawnDeltaX = text.spawn_delta_x;
        }
    }

    public static class RewardByPoint {

        public final IntModelBenchmark abovePoints;
        public final Reward reward;

        public RewardByPoint(RewardByPointText text) {
            this.abovePoints = new IntModelBenchmark(text.above_points);
            this.reward = new Reward(text.reward);
        }
    }

    public static class CommonEntry {

        public final String lid;
        public final String name;
        public final JResourcePointer icon;

        /**
         * Every field is optional here, and an absent value stays null instead of getting a
         * default.
         */
        public CommonEntry(CommonText text) {
            this.lid = (text.lid != null) ? text.lid.intern() : null;
            this.name = (text.name != null) ? lookupString(text.name) : null;
            this.icon = (text.icon != null) ? toTextureResource(text.icon) : null;
        }
    }

    public static class CosmeticShop {

        public final CosmeticShopItem[] list;
        public final HashMap<String, CosmeticShopItem> cosmeticShopMap;

        public CosmeticShop(CosmeticShopText text) {
            this.list = new CosmeticShopItem[text.list.length];
            this.cosmeticShopMap = new HashMap<String, CosmeticShopItem>();
            for (int i = 0; i < text.list.length; i++) {
                this.list[i] = new CosmeticShopItem(text.list[i]);
                // A duplicate lid keeps both items in list, but the map holds only the later one.
                this.cosmeticShopMap.put(
                        this.list[i].lid, this.list[i]);
            }
            // The reference hash is taken right after the list is built. checkHash later compares
            // it against a fresh hash, so any later change to the order, count or lids of the list
            // entries makes the check fail.
            String hash = this.getHash();
            this.hash = AntiCheatUtils.hashString(hash);
        }

        private String hash;

        public void checkHash() {
            if (this.list == null) {
                return;
            }
            String hash = this.getHash();
            AntiCheatUtils.checkHash(hash, this.hash);
        }

        /**
         * Concatenates the item lids in list order. For example, lids "a", "bc" give "abc". An
         * empty list gives the empty string, and a null lid contributes the text "null".
         */
        public String getHash() {
            if (this.list == null) {
                return null;
            }
            String tmp = "";
            for (int i = 0; i < this.list.length; i++) {
                tmp += this.list[i].lid;
            }
            String hash = tmp;
            return hash;
        }

        public static class CosmeticShopItem {

            public final String lid;
            public final String cosmetic;
            public final IntModelBenchmark use_count;
            public final SimpleEncryptedFloat cash;
            public final Price price;

            public CosmeticShopItem(CosmeticShopText.CosmeticShopItemText text) {
                this.lid = text.lid;
                this.cosmetic = text.cosmetic;
                this.use_count = new IntModelBenchmark(text.use_count);
                // Cash and price are each optional and stay null when not configured.
                this.cash = (text.cash != null) ? new SimpleEncryptedFloat(text.cash.floatValue()) : null;
                this.price = (text.price != null) ? new Price(text.price) : null;
            }
        }
    }

    /**
     * Built once per cosmetic from its details file. Every stat increase is wrapped, and the skill
     * is null when the text has none.
     */
    public static class CosmeticDetails {

        public final int borderLevel;
        public final String description;
        public final int deltaZWithOwner;
        public final IncStatsByPercent incStats;
        public final boolean stickToOwner;
        public final CosmeticSkill skill;
        public final float xRatioOnOwnerHitbox;
        public final float yRatioOnOwnerHitbox;

        public CosmeticDetails(FileHandleResolver resolver, Json json, CosmeticDetailsText text) {
            this.borderLevel = text.border_level;
            this.description = lookupString(text.description);
            this.deltaZWithOwner = text.delta_z_with_owner;
            this.incStats = new IncStatsByPercent(text.increase_owner_stats_by_percent);
            this.stickToOwner = text.stick_to_owner;
            if (text.skill != null) {
                this.skill = new CosmeticSkill(resolver, json, text.skill);
            } else {
                this.skill = null;
            }
            this.xRatioOnOwnerHitbox = text.x_ratio_on_owner_hitbox;
            this.yRatioOnOwnerHitbox = text.y_ratio_on_owner_hitbox;
        }

        public static class CosmeticSkill extends Skill {

            public final SkillCondition condition;

            /**
             * The hard-coded values given to the Skill constructor are fixed for every cosmetic
             * skill and do not come from the text.
             */
            public CosmeticSkill(FileHandleResolver resolver, Json json, CosmeticDetailsText.CosmeticSkillText text) {
                super(0, resolver, json, text, 1);
                this.condition = new SkillCondition(text.use_on);
            }
        }

        public static class SkillCondition {

            public final SimpleEncryptedFloat each_seconds;
            public final SimpleEncryptedFloat owner_health_per_lower_than;

            public SkillCondition(CosmeticDetailsText.SkillConditionText text) {
                // Either condition may be absent and is then left null.
                this.each_seconds = (text.each_seconds != null) ? new SimpleEncryptedFloat(text.each_seconds.floatValue()) : null;
                this.owner_health_per_lower_than = (text.once_owner_health_percent_lower_than != null) ? new SimpleEncryptedFloat(text.once_owner_health_percent_lower_than.floatValue()) : null;
            }
        }

        public static class IncStatsByPercent {

            public final SimpleEncryptedFloat health;
            public final SimpleEncryptedFloat damage;
            public final SimpleEncryptedFloat armor;
            public final SimpleEncryptedFloat attack_speed;
            public final SimpleEncryptedFloat critical_chance;

            public IncStatsByPercent(CosmeticDetailsText.CosmeticIncStatsByPercentText text) {
                this.health = new SimpleEncryptedFloat(text.health);
                this.damage = new SimpleEncryptedFloat(text.damage);
                this.armor = new SimpleEncryptedFloat(text.armor);
                this.attack_speed = new SimpleEncryptedFloat(text.attack_speed);
                this.critical_chance = new SimpleEncryptedFloat(text.critical_chance);
            }
        }
    }

    public static class Cosmetic extends CommonEntry implements HasBorderLevel {

        private CosmeticDetails cachedDetails;
        public final JResourcePointer entityProto;
        public final JResourcePointer entityLightProto;
        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;

        public Cosmetic(FileHandleResolver resolver, Json json, CosmeticText text) {
            super(text);
            this.entityProto = new JResourcePointer(EntityProto.class,
                    text.entity, null,
                    false);
            // Uses the same entity name with "::" appended, so it is a separate resource key from
            // entityProto and is resolved as an AnimatedEntityProto.
            this.entityLightProto = new JResourcePointer(AnimatedEntityProto.class,
                    text.entity + "::", null,
                    false);
            this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;
            // This check always passes here, because nothing assigns cachedDetails before this
            // line. The details file is therefore read and parsed during construction, so a
            // missing or malformed file makes the Cosmetic constructor throw.
            if (this.cachedDetails == null) {
                this.details();
            }
        }

        /**
         * Loads the details once and caches them. After a successful load, resolver, json and
         * detailsPath are nulled, so later calls only return the cache and can never reload. If
         * the load throws, the fields are kept and cachedDetails stays null.
         */
        public CosmeticDetails details() {
            if (cachedDetails == null) {
                cachedDetails = new CosmeticDetails(resolver, json, json.fromJson(
                        CosmeticDetailsText.class, resolver.resolve(detailsPath)));
                // Drops the references that were needed only for loading. Any code added later
                // that uses them after the first details() call will see null.
                resolver = null;
                json = null;
                detailsPath = null;
            }
            return cachedDetails;
        }

        @Override
        public int getBorderLevel() {
            // After construction the details are always cached, so this never reads a file.
            return details().borderLevel;
        }

        @Override
        public boolean isCutFrame() {
            return false;
        }
    }

    public static class BossParty {

        public final BossPartyLevelExtra[] levels;
        public final IntModelBenchmark[] keysRegenEachXHours;
        public final IntModelBenchmark loseCooldown;
        public final BossPartyKeysPack[] keysPacks;
        public final BossPartyQuickPassPack[] quickPassPacks;
        public final BossPartyRewardByPoint[][] rewardByPointsLists;
        public final BossPartyHeroesShop heroesShop;

        public BossParty(BossPartyText text, FileHandleResolver resolver, Json json) {
            this.levels = new BossPartyLevelExtra[text.levels.length];
            for (int i = 0, n = this.levels.length; i < n; i++) {
                this.levels[i] = new BossPartyLevelExtra(text.levels[i]);
            }
            this.keysRegenEachXHours = new IntModelBenchmark[text.keys_regen_each_x_hours.length];
            for (int i = 0, n = this.keysRegenEachXHours.length; i < n; i++) {
                this.keysRegenEachXHours[i] = new IntModelBenchmark(text.keys_regen_each_x_hours[i]);
            }
            this.loseCooldown = new IntModelBenchmark(text.lose_cooldown);
            this.keysPacks = new BossPartyKeysPack[text.keys_packs.length];
            for (int i = 0, n = this.keysPacks.length; i < n; i++) {
                this.keysPacks[i] = new BossPartyKeysPack(text.keys_packs[i]);
            }
            this.quickPassPacks = new BossPartyQuickPassPack[text.quick_pass_packs.length];
            for (int i = 0, n = this.quickPassPacks.length; i < n; i++) {
                this.quickPassPacks[i] = new BossPartyQuickPassPack(text.quick_pass_packs[i]);
            }

            int additionalRewardsCount = 0;
            if (text.additional_reward_by_points_lists != null) {
                additionalRewardsCount = text.additional_reward_by_points_lists.length;
            }
            // Slot 0 always holds the default list, so the array has one more entry than there are
            // additional lists. For example, two additional lists give three slots, and a null
            // additional array gives one.
            this.rewardByPointsLists = new BossPartyRewardByPoint[additionalRewardsCount + 1][];
            for (int i = 0, n = this.rewardByPointsLists.length; i < n; i++) {
                BossPartyText.BossPartyRewardByPointText[] rewardArr;
                if (i == 0) {
                    // First set is default set
                    rewardArr = text.reward_by_points;
                } else {
                    // Additional lists are shifted by one to make room for the default at slot 0.
                    // A null inner list makes this loop throw.
                    rewardArr = text.additional_reward_by_points_lists[i - 1];
                }
                BossPartyRewardByPoint[] list = new BossPartyRewardByPoint[rewardArr.length];
                this.rewardByPointsLists[i] = list;
                for (int ii = 0; ii < list.length; ii++) {
                    list[ii] = new BossPartyRewardByPoint(rewardArr[ii]);
                }
            }

            this.heroesShop = new BossPartyHeroesShop(json.fromJson(
                    BossPartyText.BossPartyHeroesShopText.class, resolver.resolve(text.boss_party_heroes_shop)));
        }

        /**
         * Does a linear search over keysPacks only; quickPassPacks are not searched. It returns
         * the first pack whose lid matches, or null when none matches or packLid is null.
         */
        public BossPartyKeysPack getKeysPack(String packLid) {
            for (int i = 0, n = this.keysPacks.length; i < n; i++) {
                if (this.keysPacks[i].lid.equals(packLid)) {
                    return this.keysPacks[i];
                }
            }
            return null;
        }

        /**
         * Has the same fields and parsing as a keys pack. It is a separate type so the two pack
         * lists can be told apart.
         */
        public static class BossPartyQuickPassPack extends BossPartyKeysPack {

            public BossPartyQuickPassPack(BossPartyText.BossPartyMoreKeysPacksText text) {
                super(text);
            }
        }

        public static class BossPartyHeroesShop {

            public final EncryptedInteger totalOrderIdsToShow;
            public BossPartyHeroesShopItem[] list;
            public HashMap<String, BossPartyHeroesShopItem> map;

            public BossPartyHeroesShop(BossPartyText.BossPartyHeroesShopText text) {
                // Unboxing means a missing total_order_ids_to_show fails the load.
                this.totalOrderIdsToShow = new EncryptedInteger(text.total_order_ids_to_show.intValue());
                this.list = new BossPartyHeroesShopItem[text.list.length];
                this.map = new HashMap<String, BossPartyHeroesShopItem>();
                for (int i = 0; i < text.list.length; i++) {
                    this.list[i] = new BossPartyHeroesShopItem(text.list[i]);
                    // When lids repeat, list keeps every item but map keeps the last one.
                    this.map.put(this.list[i].lid, this.list[i]);
                }
            }

            public static class BossPartyHeroesShopItem {

                public final String lid;
                public final String hero;
                public final EncryptedFloat cash;

                public BossPartyHeroesShopItem(BossPartyText.BossPartyHeroesShopText.BossPartyHeroesShopItemText text) {
                    this.lid = text.lid;
                    this.hero = text.hero;
                    this.cash = new EncryptedFloat(text.cash.floatValue());
                }
            }
        }

        public static class BossPartyKeysPack {

            public final String lid;
            public final String name;
            public final SimpleEncryptedFloat cash;
            public final IntModelBenchmark value;

            public BossPartyKeysPack(BossPartyText.BossPartyMoreKeysPacksText text) {
                // The lid is taken from the text's pack field. getKeysPack matches against this
                // value.
                this.lid = text.pack.intern();
                this.name = lookupString(text.name);
                this.cash = new SimpleEncryptedFloat(text.cash);
                this.value = new IntModelBenchmark(text.value);
            }
        }

        public static class BossPartyRewardByPoint extends RewardByPoint {

            public final String id;

            public BossPartyRewardByPoint(BossPartyText.BossPartyRewardByPointText text) {
                // The points threshold and reward are parsed by RewardByPoint. This subclass adds
                // only an id, which is required.
                super(text);
                this.id = text.id.intern();
            }
        }

        public static class BossPartyLevelExtra {

            public final String level;
            public final IntModelBenchmark winPoints;
            public final int suggestedAmountOfHeroes;
            public final int suggestedHeroBorderLevel;

            public BossPartyLevelExtra(BossPartyText.BossPartyLevelExtraText text) {
                this.level = text.level.intern();
                // The development flag scales every level's win points by 20, so a configured 15
                // becomes 300. Both branches require win_points to be non-null.
                if (!C.DEV_BOSS_PARTY_MULTIPLY_WIN_POINTS) {
                    this.winPoints = new IntModelBenchmark(text.win_points);
                } else {
                    this.winPoints = new IntModelBenchmark(text.win_points.intValue() * 20);
                }
                this.suggestedAmountOfHeroes = text.suggested_amount_of_heroes;
                this.suggestedHeroBorderLevel = text.suggested_hero_border_level;
            }
        }
    }

    public static class WeeklyDungeon {

        public final String useCampaignMap;
        public final boolean enable;

        public WeeklyDungeon(WeeklyDungeonText text) {
            // The campaign map name is required here.
            useCampaignMap = text.use_campaign_map.intern();
            enable = text.enable;
        }
    }

    public static class SuperBosses {

        public final SuperBoss[] bosses;
        public final JResourcePointer comingSoonBackground;

        public SuperBosses(FileHandleResolver resolver, Json json, SuperBossesText text) {
            this.bosses = new SuperBoss[text.bosses.length];
            for (int i = 0, n = this.bosses.length; i < n; i++) {
                this.bosses[i] = new SuperBoss(resolver, json, text.bosses[i]);
            }
            // The coming-soon background is optional and stays null when absent.
            this.comingSoonBackground = (text.coming_soon_background != null) ? toTextureResource(text.coming_soon_background) : null;
        }

        public static class SuperBoss {

            public final String lid;
            public final boolean enable;
            public final Condition fightCondition;
            public final String bossLevel;
            public final boolean[] openDaysOfWeek;
            public final TimeRange[] openTimeRanges;
            public final JResourcePointer chooseBackground;
            public final int chooseBackgroundBorderX;
            public final int chooseBackgroundBorderY;
            public final JResourcePointer background;
            public final JResourcePointer effect;
            public final JResourcePointer fightNormal;
            public final JResourcePointer fightDown;
            public final JResourcePointer fightDisable;
            public final boolean useCustomUiPosition;
            public final EncryptedInteger maxAttemptsPerDay;

            public SuperBoss(FileHandleResolver resolver, Json json, SuperBossesText.SuperBossText text) {
                this.lid = text.lid.intern();
                this.enable = text.enable;
                this.fightCondition = (text.fight_condition != null) ? new Condition(text.fight_condition) : null;
                this.bossLevel = text.boss_level.intern();
                this.openDaysOfWeek = text.open_days_of_week;
                // Exactly one flag per day of the week is required, and any other length aborts
                // loading. A null array fails on the length check instead. The array is stored as
                // given, not copied.
                if (this.openDaysOfWeek.length != 7) {
                    throw new RuntimeException("Open days in week must have 7 elements");
                }
                this.openTimeRanges = new TimeRange[text.open_time_ranges.length];
                for (int i = 0, n = this.openTimeRanges.length; i < n; i++) {
                    this.openTimeRanges[i] = new TimeRange(text.open_time_ranges[i]);
                }
                // The chooser background has no null check and is required. The background, effect
                // and the three fight button textures are optional and stay null when absent.
                this.chooseBackground = toTextureResource(text.chooser_background);
                this.chooseBackgroundBorderX = text.chooser_background_border_x;
                this.chooseBackgroundBorderY = text.chooser_background_border_y;
                this.background = (text.background != null) ? toTextureResource(text.background) : null;
                this.effect = (text.effect != null) ? particleEffectPool(text.effect) : null;
                this.fightNormal = (text.fight_normal != null) ? toTextureResource(text.fight_normal) : null;
                this.fightDown = (text.fight_down != null) ? toTextureResource(text.fight_down) : null;
                this.fightDisable = (text.fight_disable != null) ? toTextureResource(text.fight_disable) : null;
                this.useCustomUiPosition = text.use_custom_ui_position;
                // Unboxing means a missing max_attempts_per_day fails the load.
                this.maxAttemptsPerDay = new EncryptedInteger(text.max_attempts_per_day.intValue());
            }
        }
    }
}
