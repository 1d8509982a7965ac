package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.DiscountText;
import com.talvovex.slark.dynamic.model.GuildText;
import com.talvovex.slark.dynamic.model.HeroCombinationText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.SubscriptionsText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds immutable-by-reference views of the dynamic JSON text models, converting raw text into
 * interned strings, texture pointers and encrypted numbers.
 */
public class DynamicIndex {
    private final HashMap<String, LevelBackground> levelBackgroundCache;

    public final Shop shop;

    public static class AcademyTabs {
        public final AcademyTab[] tabs;

        /**
         * One AcademyTab per source tab, in the same order, so tab indexes match the text file.
         */
        public AcademyTabs(AcademyText academyText) {
            tabs = new AcademyTab[academyText.tabs.length];
            for (int i = 0, len = tabs.length; i < len; i++) {
                tabs[i] = new AcademyTab(academyText.tabs[i]);
            }
        }

        public static class AcademyTab {
            public final String name;
            public final boolean openAtFirst;
            public final String[] list;
            public final String[] inCampaignLevelsToSee;
            public int payment;
            public String[] have_one_items;

            public AcademyTab(AcademyText.AcademyTabText aText) {
                name = lookupString(aText.name);
                inCampaignLevelsToSee = internStrings(aText.in_campaign_levels_to_see);
                openAtFirst = aText.open_at_first;
                list = internStrings(aText.list);
                payment = aText.payment;
                have_one_items = internStrings(aText.have_one_items);
            }
        }
    }

    public static class BossLevel extends LevelBase {
        public final BossLevelDetails details;

        /**
         * The details file is resolved and parsed right away, so a missing or malformed details
         * path fails construction of the level, not later use.
         */
        public BossLevel(FileHandleResolver resolver, Json json, LevelText text) {
            super(text, new JResourcePointer(IngameDetails.class, text.ingame_details, false));
            details = new BossLevelDetails(json, json.fromJson(BossLevelDetailsText.class, resolver.resolve(text.details)));
        }
    }

    public static class BossLevelDetails {
        public final Description description;
        public final Reward reward;
        public final boolean dropAtMostOne;
        public final Drop[] drops;

        public BossLevelDetails(Json json, BossLevelDetailsText text) {
            description = new Description(text.description);
            reward = new Reward(text.reward);
            dropAtMostOne = text.drop_at_most_one;
            // drops stays null, not empty, when the text has none, so callers must null-check
            // before iterating.
            drops = text.drops != null ? new Drop[text.drops.length] : null;
            if (drops != null)
                for (int i = 0; i < drops.length; i++)
                    drops[i] = new Drop(text.drops[i]);
        }
    }

    public static class AiHero {
        public final String hero;
        public final AiType aiType;
        public final int aiLevel;
        public final float spawnDeltaX;

        public AiHero(AiHeroText t) {
            // hero is required; a missing value throws NullPointerException from intern().
            hero = t.hero.intern();
            aiType = t.ai_type;
            aiLevel = t.ai_level;
            spawnDeltaX = t.spawn_delta_x;
        }
    }

    public static class CommonEntry {
        public final String lid;
        public final String name;
        public final JResourcePointer icon;

        /**
         * Each field is null when its source field is absent.
         */
        public CommonEntry(CommonText commonText) {
            lid = commonText.lid != null ? commonText.lid.intern() : null;
            name = commonText.name != null ? lookupString(commonText.name) : null;
            icon = commonText.icon != null ? toTextureResource(commonText.icon) : null;
        }
    }
    
    public static class Subscription {
        public final ArrayList<SubscriptionPackage> packagesList;
        public final HashMap<String, SubscriptionPackage> packagesMap;

        /**
         * text.list must be non-null. With duplicate package lids the list keeps both, while the
         * map keeps only the last one.
         */
        public Subscription(SubscriptionsText text) {
            packagesList = new ArrayList<>();
            packagesMap = new HashMap<>();
            
            for (int i = 0; i < text.list.length; i++) {
                SubscriptionPackage pkg = new SubscriptionPackage(text.list[i]);
                packagesList.add(pkg);
                packagesMap.put(pkg.packageLid, pkg);
            }
        }
        
        public static class SubscriptionPackage {
            public final String packageLid;
            public final EncryptedFloat cash;
            public final EncryptedInteger cooldownDays;
            public final ArrayList<SubscriptionItem> list;
            public final HashMap<String, SubscriptionItem> map;
            
            public SubscriptionPackage(SubscriptionsText.SubscriptionsPackageText t) {
                packageLid = t.package_lid;
                cash = new EncryptedFloat(t.cash);
                this.list = new ArrayList<>();
                this.map = new HashMap<>();
                // Duplicate item lids behave the same way: both stay in list, and the last one
                // wins in map.
                for (int i = 0, len = t.list.length; i < len; i ++) {
                    SubscriptionItem item = new SubscriptionItem(t.list[i]);
                    list.add(item);
                    map.put(item.lid, item);
                }
                cooldownDays = new EncryptedInteger(t.cooldown_days);
            }
        }
        
        public static class SubscriptionItem {
            public final String lid;
            public final Reward reward;
            public final boolean special;
            public SubscriptionItem(SubscriptionsText.SubscriptionsItemText text) {
                lid = text.lid;
                reward = new Reward(text.reward);
                special = text.special;
            }
        }
    }

    public static class HeroCombinations {
        public final ArrayList<Combination> list;
        public final HashMap<String, Combination> map;
        public String[] finishLevelConditions;

        /**
         * A null combinations array leaves list and map empty. The source index i is passed to
         * each Combination.
         */
        public HeroCombinations(FileHandleResolver resolver, Json json, HeroCombinationText text) {
            list = new ArrayList<>();
            map = new HashMap<>();
            if (text.combinations != null) {
                for (int i = 0, len = text.combinations.length; i < len; i++) {
                    Combination combination = new Combination(resolver, i,
                            json, text.combinations[i]);
                    list.add(combination);
                    map.put(combination.lid, combination);
                }
            }
            finishLevelConditions = text.complete_level_to_combine;
        }
        
        /**
         * Returns true only if every listed campaign level is won, and stops at the first one that
         * is not. An empty array returns true. finishLevelConditions must be non-null.
         */
        public boolean CheckCompleteLevelBeforeCombine(){
        	for(int i = 0; i < finishLevelConditions.length; i++) {
            	if(!GameContext.profile.getCampaignUserData(finishLevelConditions[i]).win)
            		return false;
            }
            return true;
        }
    }

    public static class GuildConfig {
        public final JResourcePointer[] icons;
        public final GuildBossKeysPack[] keysPacks;
        public final Price createGuildFee;
        public final EncryptedInteger donateHeroLevel;
        public final EncryptedInteger heroCooldownTime;
        public final GuildBossLevel[] boss_level;
        public final HashMap<String, GuildBoss> bossesMap;
        public final ArrayList<GuildBoss> bossList;
        public final GuildShop shop;
        public final EncryptedIntModelBenchmark[] keysRegenEachXHours;
        public final float autoRefreshInterval;
        public final EncryptedInteger[] guildRankingRewardPoint;
        public final EncryptedInteger guildWarWinPoint;

        public GuildConfig(GuildText t) {
            // icons has the same length and order as icons_path.
            icons = new JResourcePointer[t.icons_path.length];
            keysPacks = new GuildBossKeysPack[t.keys_packs.length];
            for (int j = 0; j < keysPacks.length; j++)
                keysPacks[j] = new GuildBossKeysPack(t.keys_packs[j]);
            for (int i = 0; i < t.icons_path.length; i++)
                icons[i] = toTextureResource(t.icons_path[i]);
            createGuildFee = new Price(t.create_guild_fee);
            donateHeroLevel = new EncryptedInteger(t.donate_hero_level_border);
            heroCooldownTime = new EncryptedInteger(t.hero_cooldown_time_in_seconds);
            this.boss_level = new GuildBossLevel[t.boss_level.length];
            for (int i = 0; i < t.boss_level.length; i ++) {
                boss_level[i] = new GuildBossLevel(t.boss_level[i]);
            }
            bossesMap = new HashMap<>();
            bossList = new ArrayList<>();
            // bossesMap is keyed by the text lid. A duplicate lid replaces the earlier map entry,
            // but bossList keeps both.
            for (int i = 0; i < t.boss_list.length; i ++) {
                GuildBoss b = new GuildBoss(t.boss_list[i]);
                bossesMap.put(t.boss_list[i].lid, b);
                bossList.add(b);
            }
            
            // Exactly two entries are read, so keys_regen_each_x_hours needs at least two values.
            // Any further values are ignored.
            this.keysRegenEachXHours = new EncryptedIntModelBenchmark[2];
            keysRegenEachXHours[0] = new EncryptedIntModelBenchmark(t.keys_regen_each_x_hours[0]);
            keysRegenEachXHours[1] = new EncryptedIntModelBenchmark(t.keys_regen_each_x_hours[1]);
            shop = new GuildShop(t.shop);
            this.autoRefreshInterval = t.auto_refresh_request_list_interval;
            // guildRankingRewardPoint stays null when the source omits it, and otherwise has the
            // same length as the source array.
            if (t.top_10_guild_ranking_reward_point != null) {
            	guildRankingRewardPoint = new EncryptedInteger[t.top_10_guild_ranking_reward_point.length];
            	for (int i = 0; i< guildRankingRewardPoint.length; i ++) {
            		guildRankingRewardPoint[i] = new EncryptedInteger(t.top_10_guild_ranking_reward_point[i]);
            	}
            } else 
            	guildRankingRewardPoint = null;
            guildWarWinPoint = new EncryptedInteger(t.guild_war_winpoint);
        }
        
        /**
         * Linear search over keysPacks. Returns null when no pack matches. lid must be non-null.
         */
        public GuildBossKeysPack getKeysPack(String lid) {
            for (int i = 0; i < keysPacks.length; i ++) {
                if (lid.equals(keysPacks[i].lid))
                    return keysPacks[i];
            }
            return null;
        }

        public static class GuildShop extends DynamicIndex.AdsConfig.AdShop {
            public final HashMap<String, GuildCosmetic> cosmeticsMap;

            public GuildShop(GuildText.GuildShopText t) {
                super(t);
                cosmeticsMap = new HashMap<>();
                // Without cosmetics the map stays empty. A duplicate lid keeps the last cosmetic.
                if (t.cosmetics != null)
                    for (int i = 0; i < t.cosmetics.length; i ++) {
                        GuildText.CosmeticGuildShopText cosmeticText = t.cosmetics[i];
                        cosmeticsMap.put(cosmeticText.lid, new GuildCosmetic(cosmeticText));
                    }
            }
        }

        public static class GuildCosmetic {
            public final String lid;
            public final EncryptedInteger gpoint;
            public final EncryptedInteger use_count;

            public GuildCosmetic(GuildText.CosmeticGuildShopText text) {
                lid = text.lid;
                gpoint = new EncryptedInteger(text.gpoint);
                use_count = new EncryptedInteger(text.use_count);
            }
        }
        
        public static class GuildBoss {
            public final String lid;
            public final String level;
            public final EncryptedFloat rate;
            GuildBoss(GuildText.GuildBossText text) {
                lid = text.lid;
                rate = new EncryptedFloat(text.rate);
                level = text.level;
            }
        }
        public static class GuildBossKeysPack {

            public final EncryptedInteger value;
            public final EncryptedFloat cash;
            public final String lid;            
            public final String name;
            // Hash of the pack's values taken at load time, compared again by checkHash()
            private String hash;

            GuildBossKeysPack(GuildText.GuildBossKeysPackText t) {
                lid = t.lid;
                name = t.name;
                cash = new EncryptedFloat(t.cash);
                value = new EncryptedInteger(t.value);
                // Must run after cash and value are assigned, because getHash() reads both.
                hash = AntiCheatUtils.hashString(getHash());
            }

            /**
             * Recomputes the hash from the current decrypted values and hands it with the stored
             * load-time hash to AntiCheatUtils.checkHash.
             */
            public void checkHash() {
                AntiCheatUtils.checkHash(getHash(), hash);
            }

            /**
             * For lid "k1" and value 5 this gives "k1," + cash + ",5".
             */
            public String getHash() {
                return lid + "," 
                        + cash.get() + "," 
                        + value.get();
            }
        }
        
        public static class GuildBossLevel {
            public final EncryptedInteger bossEscapeTime;
            public final EncryptedIntModelBenchmark[] winPoint;
            public final EncryptedFloat rate;
            
            GuildBossLevel(GuildText.GuildBossLevelText t) {
                // One benchmark per win_point entry, in source order.
                winPoint = new EncryptedIntModelBenchmark[t.win_point.length];
                for (int i = 0 ; i < t.win_point.length; i ++) {
                    winPoint[i] = new EncryptedIntModelBenchmark(t.win_point[i]);
                }
                bossEscapeTime = new EncryptedInteger(t.escape_time_in_seconds);
                rate = new EncryptedFloat(t.rate);
            }
        }
    }

    public static class DiscountItemSource {
        public final DiscountItem[] list;
        public final HashMap<String, DiscountItem> map;
        public final JResourcePointer titleImgTex;
        public final JResourcePointer tilteTextImgTex;
        public final JResourcePointer tilteTextViImgTex;

        public boolean showAllCountry = false;
        public final ArrayList<String> countriesForShown = new ArrayList<>();
        
        public DiscountItem specialEventHeroPack = null;

        /**
         * map is always created. list is null when the text has no list, and the map then stays
         * empty.
         */
        public DiscountItemSource(DiscountText t) {
            this.titleImgTex = toTextureResource(t.title);
            this.tilteTextImgTex = toTextureResource(t.title_text);
            this.tilteTextViImgTex = toTextureResource(t.title_text_vi);

            this.map = new HashMap<>();
            if (t.list != null) {

                list = new DiscountItem[t.list.length];
                for (int i = 0; i < t.list.length; i++) {
                    list[i] = new DiscountItem(t.list[i]);
                    map.put(list[i].lid, list[i]);

                    // An item without countries is shown everywhere
                    if (list[i].countriesForShown != null && list[i].countriesForShown.size() > 0) {
                        // countriesForShown gathers every item's countries without removing
                        // duplicates, so one country can appear more than once.
                        countriesForShown.addAll(list[i].countriesForShown);
                    } else {
                        showAllCountry = true;
                    }

                    // link must be non-null here. If several items match, the last matching item
                    // becomes specialEventHeroPack.
                    if(list[i].link.contains("special_event_hero_pack")) {
                        specialEventHeroPack = list[i];
                    }
                }
            } else {
                list = null;
            }
        }

        public static class DiscountItem {
            public final JResourcePointer imgTex;
            public final ArrayList<String> countriesForShown = new ArrayList<>();
            public final String link;
            public final String lid;
            public final String lid_first_time;
            public final String payHero;
            public final String[] equips;
            public final String[] units;
            public final String[] heroes;
            public final EncryptedInteger gold;
            public final EncryptedInteger gems;
            public final EncryptedInteger bossPartyKeys;
            public final EncryptedInteger bossPartyQuickPass;
            public final SimpleEncryptedFloat cash;
            public final SimpleEncryptedFloat cash_first_time;

            public final Boolean isHeroesPackage;
            public final EncryptedInteger maxHeroPerBuy;

            public final Integer spineSize;
            public final long expiredDate;
            public final Boolean ignoreCheckHasHero;
            public final JResourcePointer titleTex;
            public final JResourcePointer titleTextTex;
            public final JResourcePointer heroBgTex;
            public final JResourcePointer heroTextTex;
            public final JResourcePointer rewardBgTex;

            public final JResourcePointer imgTitleEn;
            public final JResourcePointer imgTitleVi;
            public final int titleHAlign;
            public final int titleVAlign;
            public final int[] titlePad;

            public final String message;
            public String hash;

            /**
             * Countries are copied one by one; with no country array, countriesForShown stays
             * empty rather than null.
             */
            public DiscountItem(DiscountText.DiscountItemText t) {
                if (t.country != null) {
                    for (int i = 0, len = t.country.length; i < len; i++) {
                        countriesForShown.add(t.country[i]);
                    }
                }
                this.link = t.link;
                this.imgTex = toTextureResource(t.image);
                this.lid = t.lid;
                this.lid_first_time = t.lid_first_time;
                this.titleTex = t.title != null ? toTextureResource(t.title) : null;
                this.titleTextTex = t.title_text != null ? toTextureResource(t.title_text) : null;
                this.heroBgTex = t.hero_background != null ? toTextureResource(t.hero_background) : null;
                this.heroTextTex = t.hero_text != null ? toTextureResource(t.hero_text) : null;
                this.rewardBgTex = t.reward_background != null ? toTextureResource(t.reward_background) : null;
                // heroes keeps the source array and may be null, while equips and units fall back
                // to empty arrays.
                this.heroes = t.heroes;
                this.payHero = t.pay_hero;
                this.equips = t.equips != null ? internStrings(t.equips) : new String[0];
                this.units = t.units != null ? internStrings(t.units) : new String[0];
                this.gold = new EncryptedInteger(t.gold);
                this.gems = new EncryptedInteger(t.gems);
                this.bossPartyKeys = new EncryptedInteger(t.boss_party_keys);
                this.bossPartyQuickPass = new EncryptedInteger(t.boss_party_quick_pass);

                this.spineSize = t.spine_size;
                this.expiredDate = DateUtils.getMillisFromSqlDateTime(t.expired_date);
                this.ignoreCheckHasHero = t.ignore_check_has_heroes;
                // cash and cash_first_time are null when absent, so only items with a price carry
                // one.
                if (t.cash != null) {
                    this.cash = new SimpleEncryptedFloat(t.cash);
                } else {
                    this.cash = null;
                }

                if (t.cash_first_time != null) {
                    this.cash_first_time = new SimpleEncryptedFloat(t.cash_first_time);
                } else {
                    this.cash_first_time = null;
                }

                this.isHeroesPackage = t.is_heroes_package;
                this.maxHeroPerBuy = new EncryptedInteger(t.max_heroes_per_buy);

                // Banner text
                this.imgTitleEn = t.banner_title_en != null ? toTextureResource(t.banner_title_en) : null;
                this.imgTitleVi = t.banner_title_vi != null ? toTextureResource(t.banner_title_vi) : null;
                this.titleHAlign = t.banner_title_h_align;
                this.titleVAlign = t.banner_title_v_align;
                // titlePad is a new array with the same values as the source, or null when the
                // source has none.
                if (t.banner_title_pad != null) {
                    this.titlePad = new int[t.banner_title_pad.length];
                    for (int i = 0; i < t.banner_title_pad.length; i++) {
                        this.titlePad[i] = t.banner_title_pad[i];
                    }
                } else {
                    this.titlePad = null;
                }

                this.message = t.message;

                // Must stay last in the constructor, so every field read by getHash() is already
                // set.
                hash = AntiCheatUtils.hashString(getHash());
            }

            /**
             * Recomputes the hash from the current field values and passes it with the stored
             * load-time hash to AntiCheatUtils.checkHash.
             */
            public void checkHash() {
                AntiCheatUtils.checkHash(getHash(), hash);
            }

            /**
             * Only lid, payHero, heroes, equips, gold, gems and bossPartyKeys go into the hash.
             * cash, units and bossPartyQuickPass are left out. For lid "d1", no payHero, heroes
             * {"a","b"}, equips {"e"}, gold 100, gems 5 and keys 2 the result is
             * "d1,a,b,e,g100,g5,pbk2".
             */
            public String getHash() {
                String result = lid + (payHero == null ? "" : payHero);
                String heroesText = "";
                if (this.heroes != null) {
                    for (int i = 0; i < this.heroes.length; i++) {
                        heroesText += "," + this.heroes[i];
                    }
                }

                result += heroesText;

                String equipsText = "";
                if (equips != null) {
                    for (int i = 0; i < equips.length; i++) {
                        equipsText += ("," + equips[i]);
                    }
                }
                result += equipsText;

                // The constructor always sets gold, gems and bossPartyKeys, so each of these parts
                // is always appended.
                if (gold != null)
                    result += (",g" + gold.get());
                if (gems != null)
                    result += (",g" + gems.get());
                if (bossPartyKeys != null)
                    result += (",pbk" + bossPartyKeys.get());
                return result;
            }
        }
    }

}
