package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.AttackDefendText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.NationWarText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.ingame.model.AiType;

/**
 * This class holds runtime views of the dynamic text models. Ids are interned, textures become
 * JResourcePointer values, and some sub-models are loaded from further JSON files through the
 * resolver.
 */
public class DynamicIndex {

    public final Shop shop;

    // ---------------------------------------------------------------
    // Academy
    // ---------------------------------------------------------------

    public static class AcademyTabs {
        public static class AcademyTab {
            public AcademyTab(AcademyText.AcademyTabText dt) {
                name = lookupString(dt.name);
                // The id lists are interned so that equal ids share instances with other interned
                // data. The tab name goes through lookupString instead.
                inCampaignLevelsToSee = internStrings(dt.in_campaign_levels_to_see);
                openAtFirst = dt.open_at_first;
                list = internStrings(dt.list);
                payment = dt.payment;
                have_one_items = internStrings(dt.have_one_items);
            }

            public final String[] inCampaignLevelsToSee;
            public final boolean openAtFirst;
            public final String name;
            public final String[] list;
            /**
             * payment and have_one_items are not final, unlike the other tab fields, so they can
             * be replaced after the tab has been built.
             */
            public int payment;
            public String[] have_one_items;
        }

        public AcademyTabs(AcademyText dt) {
            // One tab is built per entry, in the same order as the text. dt.tabs must be non-null.
            tabs = new AcademyTab[dt.tabs.length];
            for (int i = 0, n = tabs.length; i < n; i++) {
                tabs[i] = new AcademyTab(dt.tabs[i]);
            }
        }

        public final AcademyTab[] tabs;
    }

    // ---------------------------------------------------------------
    // Boss levels
    // ---------------------------------------------------------------

    public static class BossLevel extends LevelBase {
        public BossLevel(FileHandleResolver resolver, Json json, LevelText lt) {
            super(lt, new JResourcePointer(IngameDetails.class, lt.ingame_details, false));
            // The details are read from a second JSON file that the resolver locates through
            // lt.details. That path must resolve, or the boss level cannot be built.
            details = new BossLevelDetails(json, json.fromJson(BossLevelDetailsText.class, resolver.resolve(lt.details)));
        }
        
        public final BossLevelDetails details;
    }

    public static class BossLevelDetails {
        public BossLevelDetails(Json json, BossLevelDetailsText detailsData) {
            description = new Description(detailsData.description);
            reward = new Reward(detailsData.reward);
            dropAtMostOne = detailsData.drop_at_most_one;
            // When the text lists no drops, the field stays null rather than holding an empty
            // array.
            drops = (detailsData.drops != null) ? new Drop[detailsData.drops.length] : null;
            if (drops != null) {
                for (int i = 0, n = drops.length; i < n; i++) {
                    drops[i] = new Drop(detailsData.drops[i]);
                }
            }
        }

        public final Description description;
        public final Reward reward;
        public final boolean dropAtMostOne;
        public final Drop[] drops;
    }

    public static class AiHero {
        public AiHero(AiHeroText text) {
            // The hero id is interned, so equal ids share one String instance. text.hero must be
            // non-null, since intern is called on it.
            hero = text.hero.intern();
            aiType = text.ai_type;
            aiLevel = text.ai_level;
            spawnDeltaX = text.spawn_delta_x;
        }

        public final String hero;
        public final AiType aiType;
        public final int aiLevel;
        public final float spawnDeltaX;
    }

    public static class RewardByRank {
        public RewardByRank(RewardByRankText text) {
            // The rank range array is stored as given, not copied, so it is the same instance the
            // text object holds.
            this.rankRange = requireNonNull(text.rank_range);
            this.reward = new Reward(text.reward);
        }

            public final int[] rankRange;
            public final Reward reward;
    }

    public static class CommonEntry {
        public CommonEntry(CommonText text) {
        	// Each of the three fields is optional on its own. A null source value leaves that
        	// field null instead of being interned, looked up or converted.
        	lid = text.lid != null? text.lid.intern() : null;
        	name = text.name != null? lookupString(text.name) : null;
        	icon = text.icon != null? toTextureResource(text.icon) : null;
        }

        public final String lid;
        public final String name;
        public final JResourcePointer icon;
    }

    // ---------------------------------------------------------------
    // Nation War
    // ---------------------------------------------------------------

    public static class NationWar {

        public static class NationWarCity {
            public NationWarCity(NationWarText.NationWarCityText nct) {
                this.id = nct.id;
                this.base_name = nct.base_name;
                this.name = nct.name;
                this.open = nct.open;
                this.spriteSheet = toTextureResource(nct.sprite_sheet);
                this.split = nct.split;
                this.floorClosed = nct.floor_closed;
                // The loop shifts every entry down by one in place (a frame list of 3, 4, 5
                // becomes 2, 3, 4). The array is the same instance the text object holds, so the
                // text object sees the shift too, and building a second city from the same text
                // object would shift it again. The array must be non-null.
                for (int i = 0, n = this.floorClosed.length; i < n; i++) {
                    this.floorClosed[i] = this.floorClosed[i] - 1;
                }
                this.floorClosedTime = nct.floor_closed_time;
                this.floorClosedLoop = nct.floor_closed_loop;
                this.floorOpen = nct.floor_open;
                // Same in-place shift by one as floorClosed, applied to the shared array. The
                // array must be non-null.
                for (int i = 0, n = this.floorOpen.length; i < n; i++) {
                    this.floorOpen[i] = this.floorOpen[i] - 1;
                }
                this.floorOpenTime = nct.floor_open_time;
                this.floorOpenLoop = nct.floor_open_loop;
                this.floorPressed = nct.floor_pressed;
                // Same in-place shift by one as floorClosed, applied to the shared array. The
                // array must be non-null.
                for (int i = 0, n = this.floorPressed.length; i < n; i++) {
                    this.floorPressed[i] = this.floorPressed[i] - 1;
                }
                this.floorPressedTime = nct.floor_pressed_time;
                this.floorPressedLoop = nct.floor_pressed_loop;
                this.x = nct.x;
                this.y = nct.y;
                this.nameDy = nct.name_dy;
                this.firstPlaceDx = nct.first_place_dx;
                this.firstPlaceDy = nct.first_place_dy;
            }

            public final int id;
            public final String base_name;
            public final String name;
            public final boolean open;
            public final JResourcePointer spriteSheet;
            public final int[] split;
            public final int[] floorClosed;
            public final float floorClosedTime;
            public final boolean floorClosedLoop;
            public final int[] floorOpen;
            public final float floorOpenTime;
            public final boolean floorOpenLoop;
            public final int[] floorPressed;
            public final float floorPressedTime;
            public final boolean floorPressedLoop;
            public final float x;
            public final float y;
            public final float nameDy;
            public final float firstPlaceDx;
            public final float firstPlaceDy;
        }

        public static class NationWarGuardian {

            public NationWarGuardian(NationWarText.NwGuardianText nwGuardianText) {
                lid = nwGuardianText.lid;
                ui_scale = nwGuardianText.ui_scale;
                is_hero = nwGuardianText.is_hero;
                ui_delta_x = nwGuardianText.ui_delta_x;
                ui_delta_y = nwGuardianText.ui_delta_y;
                // The point value is kept only in wrapped form. Read it through the wrapper, not
                // as a plain int.
                point = new EncryptedIntModelBenchmark(nwGuardianText.point);
                ai_type = nwGuardianText.ai_type;
            }

            public final String lid;
            public final float ui_scale;
            public final boolean is_hero;
            public final float ui_delta_x;
            public final float ui_delta_y;
            public final EncryptedIntModelBenchmark point;
            public final AiType ai_type;
        }

        public NationWar(FileHandleResolver resolver, Json json, NationWarText dt) {
            // The background, cities and guardians arrays are required and keep the order of the
            // text. A null array in the text fails here.
            this.background = new JResourcePointer[dt.background.length];
            for (int i = 0, n = this.background.length; i < n; i++) {
                this.background[i] = toTextureResource(dt.background[i]);
            }

            this.cities = new NationWarCity[dt.cities.length];
            for (int i = 0, n = this.cities.length; i < n; i++) {
                this.cities[i] = new NationWarCity(dt.cities[i]);
            }

            // The list is optional. When it is absent the field stays null rather than becoming an
            // empty array, and each entry may itself hold null fields.
            if (dt.max_point_gain_by_places != null) {
                this.maxPointGainByPlaces = new AttackDefend.MaxPointGainByPlace[dt.max_point_gain_by_places.length];
                for (int i = 0; i < this.maxPointGainByPlaces.length; i++) {
                    this.maxPointGainByPlaces[i] = new AttackDefend.MaxPointGainByPlace(dt.max_point_gain_by_places[i]);
                }
            } else {
                this.maxPointGainByPlaces = null;
            }

            this.guardians = new NationWarGuardian[dt.guardians.length];
            for (int i = 0; i < this.guardians.length; i++) {
                this.guardians[i] = new NationWarGuardian(dt.guardians[i]);
            }

            this.allowGuardianInAttackMode = dt.allow_guardian_in_attack_mode;
            // The flags are sized by the number of cities, not by the configured list. A null list
            // or a short list leaves the remaining cities false, and extra entries are ignored.
            // For example, 4 cities with [true, false] gives true, false, false, false. Each entry
            // that is read is unboxed, so it must not be null.
            this.allowGuardianCities = new boolean[this.cities.length];
            for (int i = 0, n = allowGuardianCities.length; i < n; i++) {
                final Boolean[] allowGuardianCities_ = dt.allow_guardian_cities;
                if (allowGuardianCities_ != null && i < allowGuardianCities_.length) {
                    allowGuardianCities[i] = allowGuardianCities_[i];
                } else {
                    allowGuardianCities[i] = false;
                }
            }
        }

        public final JResourcePointer[] background;
        public final NationWarCity[] cities;
        public final AttackDefend.MaxPointGainByPlace[] maxPointGainByPlaces;
        public final NationWarGuardian[] guardians;
        public final boolean allowGuardianInAttackMode;
        public final boolean[] allowGuardianCities;
    }

    // ---------------------------------------------------------------
    // Attack defend
    // ---------------------------------------------------------------

    public static class AttackDefend {

        public static class MaxPointGainByPlace {

            public MaxPointGainByPlace(AttackDefendText.MaxPointGainByPlaceText dt) {
                // A null text object is accepted and yields an entry whose rank_range and point
                // are both null. Callers must therefore check the fields, not only the entry.
                if (dt != null) {
                    // The ranks are copied into a new boxed array. Later changes to the text
                    // object's rank_range do not affect this entry.
                    rank_range = new Integer[dt.rank_range.length];
                    for (int j = 0; j < rank_range.length; j++) {
                        rank_range[j] = dt.rank_range[j];
                    }
                    point = dt.point;
                } else {
                    this.rank_range = null;
                    this.point = null;
                }
            }

            public final Integer[] rank_range;
            public final Integer point;
        }

        public static class AdAttackShop {
            public AdAttackShop(AttackDefendText.AdAttackShopText dt) {
                amount = dt.amount;
                maxSlots = dt.max_slots;
                autoRefreshInterval = new EncryptedIntModelBenchmark(dt.auto_refresh_interval);
                // Each gem price is wrapped separately and kept in the order of the text.
                // refresh_gems_prices must be non-null.
                refreshGemsPrices = new EncryptedIntModelBenchmark[dt.refresh_gems_prices.length];
                for (int i = 0, n = refreshGemsPrices.length; i < n; i++) {
                    refreshGemsPrices[i] = new EncryptedIntModelBenchmark(dt.refresh_gems_prices[i]);
                }
                priceRatio = dt.price_ratio;
                units = internStrings(dt.units);
                equipments = internStrings(dt.equipments);
            }

            public final int amount;
            public final int maxSlots;
            public final EncryptedIntModelBenchmark autoRefreshInterval;
            public final EncryptedIntModelBenchmark[] refreshGemsPrices;
            public final float priceRatio;
            public final String[] units;
            public final String[] equipments;
        }

        public final AdAttackShop attackShop;

        public static class AdShop {
            public AdShop(AttackDefendText.AdShopText dt) {
                amount = dt.amount;
                autoRefreshInterval = new EncryptedIntModelBenchmark(dt.auto_refresh_interval);
                refreshGemsPrices = new EncryptedIntModelBenchmark[dt.refresh_gems_prices.length];
                for (int i = 0, n = refreshGemsPrices.length; i < n; i++) {
                    refreshGemsPrices[i] = new EncryptedIntModelBenchmark(dt.refresh_gems_prices[i]);
                }
                priceRatio = new SimpleEncryptedFloat(dt.price_ratio);
                heroes = internStrings(dt.heroes);
                units = internStrings(dt.units);
                equipments = internStrings(dt.equipments);
                rare_equipments = internStrings(dt.rare_equipments);
                amount_rare_equipments_to_show = dt.amount_rare_equipments_to_show;
                showRareEquipsIfOwned = dt.show_rare_equips_if_owned;
                spriteSheet = toTextureResource(dt.sprite_sheet);
                split = dt.split;
                normal = dt.normal;
                // Unlike the region and city frame arrays, a missing normal list is allowed and
                // stays null. When present, it is shifted down by one in place, in the array
                // shared with the text object.
                if (normal != null) {
                    for (int i = 0, n = normal.length; i < n; i++) {
                        normal[i] = normal[i] - 1;
                    }
                }
                normalTime = dt.normal_time;
                normalLoop = dt.normal_loop;
                pressed = dt.pressed;
                // A missing pressed list stays null. When present, it is shifted down by one in
                // place, in the same way as normal.
                if (pressed != null) {
                    for (int i = 0, n = pressed.length; i < n; i++) {
                        pressed[i] = pressed[i] - 1;
                    }
                }
                pressedTime = dt.pressed_time;
                pressedLoop = dt.pressed_loop;
                x = dt.x;
                y = dt.y;
                nameDy = dt.name_dy;
            }

            public final int amount;
            public final EncryptedIntModelBenchmark autoRefreshInterval;
            public final EncryptedIntModelBenchmark[] refreshGemsPrices;
            public final SimpleEncryptedFloat priceRatio;
            public final String[] heroes;
            public final String[] units;
            public final String[] equipments;
            public final String[] rare_equipments;
            public final int amount_rare_equipments_to_show;
            public final boolean showRareEquipsIfOwned;
            public final JResourcePointer spriteSheet;
            public final int[] split;
            public final int[] normal;
            public final float normalTime;
            public final boolean normalLoop;
            public final int[] pressed;
            public final float pressedTime;
            public final boolean pressedLoop;
            public final float x;
            public final float y;
            public final float nameDy;
        }

        public static class AdRegion {
            public AdRegion(AttackDefendText.AdRegionText etDt) {
                id = etDt.id;
                name = lookupString(etDt.name);
                icon = toTextureResource(etDt.icon);
                open = etDt.open;
                closedReason = lookupString(etDt.closed_reason);
                // The join condition is optional. When it is absent the field is null, and a
                // region with a null condition has no condition object to evaluate.
                conditionToJoin = etDt.condition_to_join != null ? new Condition(etDt.condition_to_join) : null;
                spriteSheet = toTextureResource(etDt.sprite_sheet);
                split = etDt.split;
                floorClosed = etDt.floor_closed;
                // The entries are shifted down by one in place, in the array shared with the text
                // object (for example, 1, 2 becomes 0, 1). floor_closed, floor_open and
                // floor_pressed must all be non-null.
                for (int i = 0, n = floorClosed.length; i < n; i++) {
                    floorClosed[i] = floorClosed[i] - 1;
                }
                floorClosedTime = etDt.floor_closed_time;
                floorClosedLoop = etDt.floor_closed_loop;
                floorOpen = etDt.floor_open;
                // Same in-place shift by one as floorClosed.
                for (int i = 0, n = floorOpen.length; i < n; i++) {
                    floorOpen[i] = floorOpen[i] - 1;
                }
                floorOpenTime = etDt.floor_open_time;
                floorOpenLoop = etDt.floor_open_loop;
                floorPressed = etDt.floor_pressed;
                // Same in-place shift by one as floorClosed.
                for (int i = 0, n = floorPressed.length; i < n; i++) {
                    floorPressed[i] = floorPressed[i] - 1;
                }
                floorPressedTime = etDt.floor_pressed_time;
                floorPressedLoop = etDt.floor_pressed_loop;
                x = etDt.x;
                y = etDt.y;
                nameDy = etDt.name_dy;
                firstPlaceDx = etDt.first_place_dx;
                firstPlaceDy = etDt.first_place_dy;
                // All four border levels and the hero limit are held as EncryptedInteger, not as
                // plain ints.
                highestHeroBorderLevel = new EncryptedInteger(etDt.highest_hero_border_level);
                lowestHeroBorderLevel = new EncryptedInteger(etDt.lowest_hero_border_level);
                highestEquipBorderLevel = new EncryptedInteger(etDt.highest_equip_border_level);
                lowestEquipBorderLevel = new EncryptedInteger(etDt.lowest_equip_border_level);
                pvMaxHeroes = new EncryptedInteger(etDt.pv_max_hero);
            }

            public final int id;
            public final String name;
            public final JResourcePointer icon;
            public final boolean open;
            public final String closedReason;
            public final Condition conditionToJoin;
            public final JResourcePointer spriteSheet;
            public final int[] split;
            public final int[] floorClosed;
            public final float floorClosedTime;
            public final boolean floorClosedLoop;
            public final int[] floorOpen;
            public final float floorOpenTime;
            public final boolean floorOpenLoop;
            public final int[] floorPressed;
            public final float floorPressedTime;
            public final boolean floorPressedLoop;
            public final float x;
            public final float y;
            public final float nameDy;
            public final float firstPlaceDx;
            public final float firstPlaceDy;
            public final EncryptedInteger highestHeroBorderLevel;
            public final EncryptedInteger lowestHeroBorderLevel;
            public final EncryptedInteger highestEquipBorderLevel;
            public final EncryptedInteger lowestEquipBorderLevel;
            public final EncryptedInteger pvMaxHeroes;
        }

        public AttackDefend(FileHandleResolver resolver, Json json, AttackDefendText dt) {
            battleDuration = new EncryptedIntModelBenchmark(dt.battle_duration);
            // This value is optional and stays null when the text omits it. When it is present, it
            // is unboxed and wrapped.
            maxBoostDuration = dt.max_boost_duration != null
                    ? new EncryptedIntModelBenchmark(dt.max_boost_duration.intValue()) : null;
            reviveDefenderHeroMaxDelays = dt.revive_defender_hero_max_delays;
            reviveDefenderHeroMinDelays = dt.revive_defender_hero_min_delays;
            // The delay arrays must be both null, or both present with equal length. A max array
            // of 3 and a min array of 2, or only one array present, throws here before any other
            // field is built.
            if (!((reviveDefenderHeroMaxDelays == null && reviveDefenderHeroMinDelays == null)
                    || (reviveDefenderHeroMaxDelays != null && reviveDefenderHeroMinDelays != null))
                    || (reviveDefenderHeroMaxDelays != null && reviveDefenderHeroMinDelays != null
                    && reviveDefenderHeroMaxDelays.length != reviveDefenderHeroMinDelays.length)) {
                throw new RuntimeException("revive defender hero max and min delays must be same size or both null");
            }
            // The tower is optional and stays null when the text omits it.
            this.tower = (dt.tower != null) ? new Tower(resolver, json, dt.tower) : null;
            this.attacksPerDay = dt.attacks_per_day;
            // The attack shop lives in a separate JSON file that the resolver locates. It is
            // loaded only when a path is given; otherwise the field is null.
            this.attackShop = dt.attack_shop != null
                    ? new AdAttackShop(json.fromJson(AttackDefendText.AdAttackShopText.class, resolver.resolve(dt.attack_shop))) : null;
            // One wrapped price is stored per entry, in the order of the text.
            // one_more_attack_gems_prices must be non-null.
            this.oneMoreAttackGemsPrices = new EncryptedIntModelBenchmark[dt.one_more_attack_gems_prices.length];
            for (int i = 0, n = this.oneMoreAttackGemsPrices.length; i < n; i++) {
                this.oneMoreAttackGemsPrices[i] = new EncryptedIntModelBenchmark(dt.one_more_attack_gems_prices[i]);
            }
            this.attackWinReward = new Reward(dt.attack_win_reward);

            // One RewardByRank is built per entry. Each entry is expected to carry a rank_range.
            this.rewardFirstReachPlaces = new RewardByRank[dt.reward_first_reach_places.length];
            for (int i = 0, n = this.rewardFirstReachPlaces.length; i < n; i++) {
                this.rewardFirstReachPlaces[i] = new RewardByRank(dt.reward_first_reach_places[i]);
            }

            sky = new JResourcePointer[dt.sky.length];
            for (int i = 0, n = sky.length; i < n; i++) {
                sky[i] = toTextureResource(dt.sky[i]);
            }
            background = new JResourcePointer[dt.background.length];
            for (int i = 0, n = background.length; i < n; i++) {
                background[i] = toTextureResource(dt.background[i]);
            }
            // The texture is set only when a non-empty name is given. Both null and "" leave the
            // field null.
            island2024 = dt.island2024 != null && !dt.island2024.isEmpty() ? toTextureResource(dt.island2024) : null;
            regions = new AdRegion[dt.regions.length];
            for (int i = 0, n = regions.length; i < n; i++) {
                regions[i] = new AdRegion(dt.regions[i]);
            }
            // The regular shop file is required. Unlike attack_shop, there is no null check on its
            // path.
            shop = new AdShop(json.fromJson(AttackDefendText.AdShopText.class, resolver.resolve(dt.shop)));
            // The list is optional. It is null when absent, and each entry is built as in
            // MaxPointGainByPlace, so null elements give entries with null fields.
            if (dt.max_point_gain_by_places != null) {
                maxPointGainByPlaces = new MaxPointGainByPlace[dt.max_point_gain_by_places.length];
                for (int i = 0; i < maxPointGainByPlaces.length; i++) {
                    maxPointGainByPlaces[i] = new MaxPointGainByPlace(dt.max_point_gain_by_places[i]);
                }
            } else {
                maxPointGainByPlaces = null;
            }
        }

        public final EncryptedIntModelBenchmark battleDuration;
        public final EncryptedIntModelBenchmark maxBoostDuration;
        public final float[] reviveDefenderHeroMaxDelays;
        public final float[] reviveDefenderHeroMinDelays;
        public final Tower tower;
        public final int attacksPerDay;
        public final EncryptedIntModelBenchmark[] oneMoreAttackGemsPrices;
        public final Reward attackWinReward;
        public final RewardByRank[] rewardFirstReachPlaces;
        public final JResourcePointer[] sky;
        public final JResourcePointer[] background;
        public final JResourcePointer island2024;
        public final AdRegion[] regions;
        public final AdShop shop;
        public final MaxPointGainByPlace[] maxPointGainByPlaces;
    }

}
