/*
 * Turns parsed endless-campaign text models into runtime objects. The constructor resolves each
 * region path through the FileHandleResolver and parses it with the shared Json, and each Region
 * in turn resolves and parses its own difficulty files. Difficulty numbers are wrapped in
 * EncryptedInteger, and rewards are built into DynamicIndex.Reward and RandomReward objects.
 * Regions are kept both in data order and in a map keyed by id, and sky and background layers
 * become texture pointers. The inner classes are non-static, so they can only be created through
 * an EndlessCampaign instance, as the outer constructor does.
 */
package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.model.EndlessCampaignText;
import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;

import java.util.ArrayList;
import java.util.HashMap;

public class EndlessCampaign {

    /**
     * One tier of a region, built from a single parsed difficulty file; the enemy counts and
     * levels are held as EncryptedInteger rather than plain ints.
     */
    public class Difficulty {
        public final EncryptedInteger EnemyHeroBorder;
        public final EncryptedInteger EnemyHeroLevel;
        public final EncryptedInteger EnemyNumHeroes;
        public final EncryptedInteger EnemyNumEquipments;
        public final EncryptedInteger EnemyEquipBorder;

        public final EncryptedInteger EnemyUnitBorder;
        public final EncryptedInteger EnemyUnitLevel;
        public final EncryptedInteger EnemyNumUnits;

        public final String[] BossHeroes;
        public final EncryptedInteger BossLevel;


        public final LevelInGameDetailsText LevelMap;
        public final LevelInGameDetailsText BossLevelMap;

        public final DynamicIndex.Reward FixedReward;
        public final RandomReward RandomReward;

        public Difficulty(EndlessCampaignText.Difficulty data) {
            this.EnemyHeroBorder = new EncryptedInteger(data.enemy_hero_border);
            this.EnemyHeroLevel = new EncryptedInteger(data.enemy_hero_level);
            this.EnemyNumHeroes = new EncryptedInteger(data.enemy_num_heroes);

            this.EnemyNumEquipments = new EncryptedInteger(data.enemy_num_equips);
            this.EnemyEquipBorder = new EncryptedInteger(data.enemy_equip_border);

            this.EnemyUnitBorder = new EncryptedInteger (data.enemy_unit_border);
            this.EnemyUnitLevel = new EncryptedInteger(data.enemy_unit_level);
            this.EnemyNumUnits = new EncryptedInteger(data.enemy_num_unit);

            // The boss hero array is the text model's own array, not a copy, so a change made
            // through either reference shows in both.
            this.BossHeroes = data.enemy_boss_heroes;
            this.BossLevel = new EncryptedInteger(data.enemy_boss_level);

            this.LevelMap = data.level;
            this.BossLevelMap = data.boss_level;

            // Fixed rewards reuse DynamicIndex.Reward, while the random part gets this file's
            // RandomReward with its own equipment pool.
            this.FixedReward = new DynamicIndex.Reward(data.fixed_rewards);
            this.RandomReward = new RandomReward(data.random_rewards);
        }
    }


    /**
     * Copies the pool into a fresh ArrayList so additions or removals on EquipmentsPool leave the
     * text model's array alone; a null equipments_pool would throw NullPointerException in the
     * loop.
     */
    public class RandomReward {
        public final EncryptedInteger Amount;
        public final ArrayList<String> EquipmentsPool;

        public RandomReward(EndlessCampaignText.RandomRewardText data) {
            Amount = new EncryptedInteger(data.amount);
            EquipmentsPool = new ArrayList<String>();
            for (String s: data.equipments_pool) {
                EquipmentsPool.add(s);
            }
        }
    }

    public class Region {
        public final int id;
        public final String name;
        public final JResourcePointer icon;
        public final boolean open;
        public final String closedReason;
        public final DynamicIndex.Condition conditionToJoin;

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
        public final JResourcePointer[] Decorations;

        public final float x;
        public final float y;
        public final float nameDy;

        public final float firstPlaceDx;
        public final float firstPlaceDy;

        public final EncryptedInteger LevelPerDifficulty;

        public final ArrayList<Difficulty> Difficulties;

        public Region(EndlessCampaignText.EndlessCampaignRegionText data, FileHandleResolver fileResolver, Json json) {
            this.id = data.id;
            this.name = DynamicIndex.GetRealString(data.name);
            this.icon = DynamicIndex.TextureRegion(data.icon);
            this.open = data.open;
            this.closedReason = DynamicIndex.GetRealString(data.closed_reason);
            // conditionToJoin stays null when the data gives no condition, so readers must check
            // for null before using it.
            this.conditionToJoin = data.condition_to_join != null ? new DynamicIndex.Condition(data.condition_to_join) : null;
            this.spriteSheet = DynamicIndex.TextureRegion(data.sprite_sheet);
            this.split = data.split;

            // frame indices are shifted down by one in place
            this.floorClosed = data.floor_closed;
            // Because the arrays belong to the text model, the decrement also changes that data,
            // so building a second Region from the same object would shift the frames twice; for
            // example frames {1, 2, 3} become {0, 1, 2}.
            for (int i = 0, il = floorClosed.length; i < il; i++) {
                this.floorClosed[i]--;
            }
            this.floorClosedTime = data.floor_closed_time;
            this.floorClosedLoop = data.floor_closed_loop;

            this.floorOpen = data.floor_open;
            for (int i = 0, il = floorOpen.length; i < il; i++) {
                this.floorOpen[i]--;
            }
            this.floorOpenTime = data.floor_open_time;
            this.floorOpenLoop = data.floor_open_loop;

            this.floorPressed = data.floor_pressed;
            for (int i = 0, il = floorPressed.length; i < il; i++) {
                this.floorPressed[i]--;
            }
            this.floorPressedTime = data.floor_pressed_time;
            this.floorPressedLoop = data.floor_pressed_loop;

            this.x = data.x;
            this.y = data.y;
            this.nameDy = data.name_dy;

            this.firstPlaceDx = data.first_place_dx;
            this.firstPlaceDy = data.first_place_dy;

            LevelPerDifficulty = new EncryptedInteger(data.levels_per_difficulty);

            Difficulties = new ArrayList<Difficulty>();
            // Each entry of data.difficulties is a file path, resolved and parsed in order, so
            // Difficulties.get(j) matches data.difficulties[j].
            for (int j = 0, jl = data.difficulties.length; j < jl; j++) {
                Difficulties.add(new Difficulty(
                        json.fromJson(EndlessCampaignText.Difficulty.class, fileResolver.resolve(data.difficulties[j]))
                ));
            }

            // Decorations is null only when both atlas and sprites are absent; if just the atlas
            // is set, the array has length zero. Each pointer name joins atlas and sprite with
            // "::", so atlas "forest" and sprite "tree" give "forest::tree".
            if (data.decor_atlas != null || data.decor_sprites != null) {
                Decorations = new JResourcePointer[data.decor_sprites != null ? data.decor_sprites.length : 0];
                for (int j = 0, jl = Decorations.length; j < jl; j++) {
                    Decorations[j] = DynamicIndex.TextureRegion(TextFormat.append(data.decor_atlas, "::", data.decor_sprites[j]));
                }
            } else {
                Decorations = null;
            }
        }
    }

    public Region[] regions;
    public HashMap<Integer, Region> regionsMap;

    public JResourcePointer[] sky;
    public JResourcePointer[] background;

    public EndlessCampaign(EndlessCampaignText data, FileHandleResolver fileResolver, Json json) {
        regions = new Region[data.regions.length];
        regionsMap = new HashMap<Integer, Region>();
        for (int i = 0, il = data.regions.length; i < il; i++) {
            regions[i] = new Region(json.fromJson(EndlessCampaignText.EndlessCampaignRegionText.class, fileResolver.resolve(data.regions[i])), fileResolver, json);
            // Region ids come from each parsed region file; if two regions share an id, the later
            // one replaces the earlier in regionsMap while both stay in regions.
            regionsMap.put(regions[i].id, regions[i]);
        }

        // Sky and background arrays keep the data's order and length, one texture pointer per
        // entry.
        this.sky = new JResourcePointer[data.sky.length];
        for (int i = 0, il = this.sky.length; i < il; i++) {
            sky[i] = DynamicIndex.TextureRegion(data.sky[i]);
        }

        this.background = new JResourcePointer[data.background.length];
        for (int i = 0, il = this.background.length; i < il; i++) {
            background[i] = DynamicIndex.TextureRegion(data.background[i]);
        }
    }
}
