/*
 * Converts the parsed endless team VS text model into runtime data. Image paths become texture
 * pointers through DynamicIndex.TextureRegion, numbers are wrapped in encrypted integer, long and
 * float holders, and nested sections become their own data classes. The campaign's difficulties
 * are not inline: each is a file path that is resolved through the given FileHandleResolver and
 * parsed with the given Json before being wrapped. Everything is built once in the constructor,
 * and most fields are final, though ButtonData keeps assignable coordinates, split and name.
 */
package com.talvovex.slark.features.endless_team_vs.data;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVsText;

import java.util.ArrayList;

/**
 * Endless team VS data built from its text definition: sky, backgrounds, boss challenge and campaign.
 */
public class EndlessTeamVsData {

    public final JResourcePointer sky;

    public final JResourcePointer[] backgrounds;

    public final BossChallengeData BossChallenge;

    public final CampaignData Campaign;

    public EndlessTeamVsData(EndlessTeamVsText data, FileHandleResolver fileHandleResolver, Json json) {
        this.sky = DynamicIndex.TextureRegion(data.sky);
        // The backgrounds array keeps the length and order of the text array, so index i names the
        // same background in both.
        this.backgrounds = new JResourcePointer[data.backgrounds.length];
        for (int i = 0; i < data.backgrounds.length; i++) {
            this.backgrounds[i] = DynamicIndex.TextureRegion(data.backgrounds[i]);
        }
        this.BossChallenge = new BossChallengeData(data.boss_challenge);
        this.Campaign = new CampaignData(
                data.campaign, fileHandleResolver, json);
    }

    /**
     * CampaignData and DifficultyData are inner classes, so each instance needs an enclosing
     * EndlessTeamVsData; the other nested classes are static.
     */
    public class CampaignData {

        public final ButtonData ButtonDetails;
        public final EncryptedInteger LevelPerDifficulty;
        public final DifficultyData[] Difficulties;

        public CampaignData(EndlessTeamVsText.CampaignText campaign, FileHandleResolver fileHandleResolver,
                            Json json) {
            ButtonDetails = new ButtonData(campaign.button);
            LevelPerDifficulty = new EncryptedInteger(campaign.levels_per_difficulty);

            Difficulties = new DifficultyData[campaign.difficulties.length];
            for (int i = 0; i < Difficulties.length; i++) {
                // Each entry in campaign.difficulties is a path that is resolved to a file, read
                // as an EndlessTeamVsText.Difficulty and wrapped. Text order is kept, so
                // Difficulties[i] comes from the i-th path.
                Difficulties[i] = new DifficultyData(
                        json.fromJson(EndlessTeamVsText.Difficulty.class,
                                fileHandleResolver.resolve(campaign.difficulties[i])));
            }
        }
    }

    public static class RandomRewardData {
        public final EncryptedInteger Amount;
        public final ArrayList<String> EquipmentsPool;

        public RandomRewardData(EndlessTeamVsText.RandomRewardText randomRewards) {
            Amount = new EncryptedInteger(randomRewards.amount);
            EquipmentsPool = new ArrayList<String>();
            // The pool array is copied in order into a new list, duplicates included, so later
            // changes to the list do not touch the text model.
            for (int i = 0; i < randomRewards.equipments_pool.length; i++) {
                EquipmentsPool.add(randomRewards.equipments_pool[i]);
            }
        }
    }

    public class DifficultyData {
        public final EncryptedInteger EnemyHeroBorder;
        public final EncryptedInteger EnemyHeroLevel;
        public final EncryptedInteger EnemyNumEquipments;
        public final EncryptedInteger EnemyEquipBorder;
        public final LevelInGameDetailsText LevelMap;
        public final DynamicIndex.Reward FixedReward;
        public final RandomRewardData RandomReward;

        public DifficultyData(EndlessTeamVsText.Difficulty difficulty) {
            EnemyHeroBorder = new EncryptedInteger(difficulty.enemy_hero_border);
            EnemyHeroLevel = new EncryptedInteger(difficulty.enemy_hero_level);
            EnemyNumEquipments = new EncryptedInteger(difficulty.enemy_num_equips);
            EnemyEquipBorder = new EncryptedInteger(difficulty.enemy_equip_border);
            // The level map is the text object itself, shared with the parsed difficulty rather
            // than converted.
            LevelMap = difficulty.level;
            FixedReward = new DynamicIndex.Reward(difficulty.fixed_rewards);
            RandomReward = new RandomRewardData(difficulty.random_rewards);
        }
    }

    public static class ButtonData {
        public Float X;
        public Float Y;
        public final JResourcePointer SpriteSheet;
        public Integer[] Split;
        public String Name;

        public ButtonData(EndlessTeamVsText.ButtonDetails level_list_buttons) {
            X = level_list_buttons.x;
            Y = level_list_buttons.y;
            String spriteSheetPath = level_list_buttons.sprite_sheet;
            // A missing sprite sheet path leaves SpriteSheet null instead of calling
            // TextureRegion, so users of ButtonData must expect null here.
            SpriteSheet = (spriteSheetPath != null) ? DynamicIndex.TextureRegion(spriteSheetPath) : null;
            // Split is the text model's array reference, not a copy.
            Split = level_list_buttons.split;
            Name = level_list_buttons.name;
        }
    }

    public static class BossChallengeData {
        public final ButtonData ButtonDetails;
        public final String BigBossLevelLid;
        public final EncryptedLong Health;
        public final EncryptedFloat DoubleDamageInterval;
        public final EncryptedFloat DoubleArmorInterval;
        public final EncryptedFloat IncreaseDamageInterval;
        public final EncryptedInteger IncreaseDamage;
        public final EncryptedFloat IncreaseArmorInterval;
        public final EncryptedInteger IncreaseArmor;
        public final EncryptedFloat BattleDuration;

        public BossChallengeData(EndlessTeamVsText.BossChallengeText boss_challenge) {
            ButtonDetails = new ButtonData(boss_challenge.button);
            // The boss level id is kept as a plain string; only the numeric settings are wrapped
            // in encrypted holders.
            BigBossLevelLid = boss_challenge.boss_level_lid;
            Health = new EncryptedLong(boss_challenge.health);
            DoubleDamageInterval = new EncryptedFloat(boss_challenge.double_damage_interval);
            DoubleArmorInterval = new EncryptedFloat(boss_challenge.double_armor_interval);
            IncreaseDamageInterval = new EncryptedFloat(boss_challenge.increase_damage_interval);
            IncreaseDamage = new EncryptedInteger(boss_challenge.increase_damage);
            IncreaseArmorInterval = new EncryptedFloat(boss_challenge.increase_armor_interval);
            IncreaseArmor = new EncryptedInteger(boss_challenge.increase_armor);
            BattleDuration = new EncryptedFloat(boss_challenge.battle_duration);
        }
    }
}
