/*
 * Collects the resource pointers a game screen needs into a caller-supplied ResourceGroup, by
 * reading game data entries that are mostly looked up through GameContext.dynamicIndex. The "Ui"
 * methods mostly add icons, while the "InGame" methods add entity prototypes, skill assets, sounds
 * and level backgrounds. Higher-level methods are built from lower ones: campaignStartUi calls
 * campaignUi, which calls campaignLevelInGameUi, which in turn calls heroUi and unitUi. The class
 * keeps no state of its own; it reads only the shared dynamic index and the music flag in
 * GameContext.config.
 */
package com.talvovex.slark.utils;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevelDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevelDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevelDetails.CampaignMission;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMap;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMap.BossPlace;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMap.CampaignLevelButton;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMap.CampaignMapDecoration;
import com.talvovex.slark.dynamic.DynamicIndex.CollideModifierData;
import com.talvovex.slark.dynamic.DynamicIndex.CollideModifierData.AttachedModifier;
import com.talvovex.slark.dynamic.DynamicIndex.Combination;
import com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails.CombinationComponent;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Cosmetic;
import com.talvovex.slark.dynamic.DynamicIndex.DailyRewards.DailyReward;
import com.talvovex.slark.dynamic.DynamicIndex.DailyRewards.DailyRewardGroup;
import com.talvovex.slark.dynamic.DynamicIndex.Drop;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.GachaCollection.GachaStack;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Island;
import com.talvovex.slark.dynamic.DynamicIndex.LevelBackground;
import com.talvovex.slark.dynamic.DynamicIndex.OnlineInGameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.PortableSkill;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.RewardInTime;
import com.talvovex.slark.dynamic.DynamicIndex.Shop;
import com.talvovex.slark.dynamic.DynamicIndex.Shop.ShopItem;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.dynamic.DynamicIndex.Tower;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.dynamic.DynamicIndex.Unit2;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsLevelData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData.EndlessTeamVSLevelData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData.TeamMember;
import com.talvovex.slark.ingame.model.PickData;

import java.util.ArrayList;

/**
 * Static-only helper; every method appends to the ResourceGroup it is given and returns nothing,
 * so a caller can build one group across several calls.
 */
public class ResourceCollector {

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private ResourceCollector() {
    }

    /**
     * Adds the back and front layers of the level background, the level music when music is
     * enabled, and the in-game assets of every hero on both teams via heroInGame.
     */
    public static void ETVSLevelInGame(ResourceGroup resourceGroup,
            EndlessTeamVsLevelData data) {
        DynamicIndex _index = GameContext.dynamicIndex;
        LevelBackground levelBackground = _index.getLevelBackground(data.background);
        // The background looked up for data.background is read without a null check, so that id
        // has to resolve to an entry.
        resourceGroup.add(new JResourcePointer[] { levelBackground.back,
                levelBackground.front });

        // When music is turned off in the config, the music pointer is never added, even if the
        // level sets one.
        if (GameContext.config.enableMusic) {
            JResourcePointer music = data.music;
            if (music != null) {
                resourceGroup.add(music);
            }
        }

        // Both teams are walked the same way; a hero lid that appears several times goes through
        // heroInGame once for each appearance.
        for (TeamMember member : data.getPlayerTeam()) {
            heroInGame(resourceGroup, _index.getHero(member.Hero));
        }
        for (TeamMember member : data.getEnemyTeam()) {
            heroInGame(resourceGroup, _index.getHero(member.Hero));
        }
    }

    /**
     * Adds icons for the enemy team only: each member's hero icon and the icon of each of that
     * member's equipments.
     */
    public static void ETVSLevelUi(ResourceGroup resourceGroup,
            EndlessTeamVSLevelData data) {
        DynamicIndex _index = GameContext.dynamicIndex;
        for (TeamMember member : data.EnemyTeam) {
            CommonEntry hero = _index.getHero(member.Hero);
            // A null hero lookup is skipped, but that member's equipment loop still runs.
            if (hero != null) {
                resourceGroup.add(hero.icon);
            }
            // Each equipment lid is looked up by position; null lookups are skipped in the same
            // way as the hero.
            for (int i = 0; i < member.Equipments.size(); i++) {
                CommonEntry equipment = _index.getEquipment(member.Equipments
                        .get(i));
                if (equipment != null) {
                    resourceGroup.add(equipment.icon);
                }
            }
        }
    }

    /**
     * Adds the boss level's reward icons, then the icons of equipment derived from its drops;
     * drops may be null, but the reward must be set because reward() reads its fields.
     */
    public static void bossCompletedUi(ResourceGroup resourceGroup,
            BossLevelDetails bossLevelDetails) {
        ResourceCollector.reward(resourceGroup, bossLevelDetails.reward);
        Drop[] drops = bossLevelDetails.drops;
        if (drops != null) {
            // Does the same work as drops(), but only runs when the null check above passes.
            ResourceCollector.dataIcons(resourceGroup,
                    GameDataUtils.getEquipmentsFromDrops(drops));
        }
    }

    /**
     * Adds the boss place's custom preview background if there is one, the UI assets of every hero
     * in ingameDetails, then everything bossCompletedUi adds. bossPlaceData may be null;
     * ingameDetails and its heroes array may not.
     */
    public static void bossStartUi(ResourceGroup resourceGroup,
            BossPlace bossPlaceData, BossLevelDetails bossLevelDetails,
            IngameDetails ingameDetails) {
        DynamicIndex _index = GameContext.dynamicIndex;

        if (bossPlaceData != null) {
            JResourcePointer customPreviewBackground = bossPlaceData.customPreviewBackground;
            if (customPreviewBackground != null) {
                resourceGroup.add(customPreviewBackground);
            }
        }

        // Heroes pass true for isInCampaign, so each hero's entityLightProto is added along with
        // its icon and skill icons.
        for (int size = ingameDetails.heroes.length, i = 0; i < size; i++) {
            ResourceCollector.heroUi(resourceGroup,
                    _index.getHero(ingameDetails.heroes[i].hero), true);
        }
        ResourceCollector.bossCompletedUi(resourceGroup, bossLevelDetails);
    }

    /**
     * Collects the same hero and unit UI assets as campaignLevelInGameUi, using only
     * ingameDetails.
     */
    public static void bossUi(ResourceGroup resourceGroup,
            BossLevelDetails bossDetails, IngameDetails ingameDetails) {
        ResourceCollector.campaignLevelInGameUi(resourceGroup, ingameDetails);
    }

    /**
     * Adds the icons of the once-per-day win reward when it is set, of the equipment from drops,
     * of every mission reward, and of the heroes that mission objectives require. The missions
     * array is iterated directly, so it must be non-null.
     */
    public static void campaignCompletedUi(ResourceGroup resourceGroup,
            CampaignLevelDetails campaignLevelDetails) {
        RewardInTime winRewardOncePerDay = campaignLevelDetails.winRewardOncePerDay;
        if (winRewardOncePerDay != null) {
            ResourceCollector.reward(resourceGroup, winRewardOncePerDay.reward);
        }
        ResourceCollector.drops(resourceGroup,
                campaignLevelDetails.drops);
        // Each mission reward goes through reward(), which skips the reward categories that are
        // null.
        CampaignMission[] missions = campaignLevelDetails.missions;
        for (CampaignMission mission : missions) {
            ResourceCollector.reward(resourceGroup, mission.reward);
        }
        ResourceCollector.campaignMissionObjective(resourceGroup,
                campaignLevelDetails);
    }

    /**
     * Defaults loadBackground to true, so the level background layers are included.
     */
    public static void campaignLevelInGame(ResourceGroup resourceGroup,
            IngameDetails ingameDetails) {
        ResourceCollector
                .campaignLevelInGame(resourceGroup, ingameDetails, true);
    }

    /**
     * Adds the UI assets of every hero, with the default isInCampaign of false, then the icon of
     * every unit found in the waves.
     */
    public static void campaignLevelInGameUi(ResourceGroup resourceGroup,
            IngameDetails details) {

        DynamicIndex _index = GameContext.dynamicIndex;

        for (int size = details.heroes.length, i = 0; i < size; i++) {
            ResourceCollector.heroUi(resourceGroup,
                    _index.getHero(details.heroes[i].hero));
        }

        Unit[] units = GameDataUtils.getUnitsInWaves(details.waves);
        for (Unit unit : units) {
            // Units taken from the waves are looked up again by lid before unitUi;
            // campaignLevelInGame passes the wave's Unit through directly instead.
            ResourceCollector.unitUi(resourceGroup, _index.getUnit(unit.lid));
        }
    }

    /**
     * Adds the map's sky and background, each decoration's optional sprite sheet, spine and
     * effect, every level button's sprite sheet, the reward icons of every boss level at each boss
     * place, and each boss place's custom navigator.
     */
    public static void campaignMap(ResourceGroup resourceGroup, CampaignMap data) {
        DynamicIndex _index = GameContext.dynamicIndex;
        resourceGroup.add(data.sky);
        resourceGroup.add(data.background);

        // Decorations are optional, but levelButtons and bossPlaces are read without a check, so
        // both have to be present.
        if (data.decorations != null) {
            int decorationsLength = data.decorations.length;
            for (int i = 0; i < decorationsLength; i++) {
                CampaignMapDecoration decoration = data.decorations[i];
                JResourcePointer decorationSpriteSheet = decoration.spriteSheet;
                if (decorationSpriteSheet != null) {
                    resourceGroup.add(decorationSpriteSheet);
                }
                JResourcePointer decorationSpine = decoration.spine;
                if (decorationSpine != null) {
                    resourceGroup.add(decorationSpine);
                }
                JResourcePointer decorationEffect = decoration.effect;
                if (decorationEffect != null) {
                    resourceGroup.add(decorationEffect);
                }
            }
        }
        // levelButtons is walked through its values only; the map keys play no part here.
        for (CampaignLevelButton button : data.levelButtons.values()) {
            resourceGroup.add(button.spriteSheet);
        }

        for (int size = data.bossPlaces.length, i = 0; i < size; i++) {
            BossPlace bossPlace = data.bossPlaces[i];
            for (int size2 = bossPlace.levels.length, j = 0; j < size2; j++) {
                // Each boss level lid is resolved through getBossLevel, and only the icons of its
                // details.reward are collected here.
                ResourceCollector.reward(resourceGroup,
                        _index.getBossLevel(bossPlace.levels[j]).details.reward);
            }
            JResourcePointer customNavigator = bossPlace.customNavigator;
            if (customNavigator != null) {
                // The navigator and its disabled variant are added together through the
                // two-argument add, and only when the navigator itself is set.
                resourceGroup.add(customNavigator,
                        bossPlace.customNavigatorDisable);
            }

        }
    }

    /**
     * For each mission whose objective names a useHero lid, adds that hero's icon; every mission
     * must have a non-null objective.
     */
    public static void campaignMissionObjective(ResourceGroup resourceGroup,
            CampaignLevelDetails campaignLevelDetails) {
        DynamicIndex _index = GameContext.dynamicIndex;
        for (int size = campaignLevelDetails.missions.length, i = 0; i < size; i++) {
            String useHero = campaignLevelDetails.missions[i].objective.useHero;
            if (useHero != null) {
                resourceGroup.add(_index.getHero(useHero).icon);
            }
        }
    }

    /**
     * Combines campaignUi (heroes, wave units and objective heroes), the icons of ingameData's
     * equipment, the forced player pick when one is set, and everything campaignCompletedUi adds.
     */
    public static void campaignStartUi(ResourceGroup resourceGroup,
            CampaignLevelDetails campaignLevelDetails, IngameDetails ingameData) {
        ResourceCollector.campaignUi(resourceGroup, campaignLevelDetails,
                ingameData);

        ResourceCollector.dataIcons(resourceGroup,
                GameDataUtils.getEquipmentsByLids(ingameData.equipments));

        PickData forcePlayerPickData = campaignLevelDetails.forcePlayerPickData;
        if (forcePlayerPickData != null) {
            ResourceCollector.pickDataUi(resourceGroup, forcePlayerPickData);
        }

        ResourceCollector.campaignCompletedUi(resourceGroup,
                campaignLevelDetails);
    }

    /**
     * Adds hero and wave-unit UI assets, then the icons of the heroes required by mission
     * objectives.
     */
    public static void campaignUi(ResourceGroup resourceGroup,
            CampaignLevelDetails campaignLevelDetails, IngameDetails ingameData) {
        ResourceCollector.campaignLevelInGameUi(resourceGroup, ingameData);
        ResourceCollector.campaignMissionObjective(resourceGroup,
                campaignLevelDetails);
    }

    /**
     * Defaults isInCampaign to false, so a hero result gets no light entity prototype.
     */
    public static void combinationUi(ResourceGroup resourceGroup,
            Combination data) {
        ResourceCollector.combinationUi(resourceGroup, data, false);
    }

    /**
     * Defaults isInCampaign to false for every combination in the list.
     */
    public static void combinationsUi(ResourceGroup resourceGroup,
            ArrayList<Combination> datas) {
        ResourceCollector.combinationsUi(resourceGroup, datas, false);
    }

    /**
     * Always adds the cosmetic's entity prototype and icon; when isInGame is true, also adds the
     * entity prototype of the skill in its details, if one is set.
     */
    public static void cosmetic(ResourceGroup resourceGroup, Cosmetic data,
            boolean isInGame) {
        resourceGroup.add(data.entityProto);
        resourceGroup.add(data.icon);
        if (isInGame) {
            Skill skill = data.details().skill;
            if (skill != null) {
                resourceGroup.add(skill.entityProto);
            }
        }
    }

    /**
     * Null entries are skipped, but the array itself must be non-null.
     */
    public static void dataIcons(ResourceGroup resourceGroup,
            CommonEntry[] array) {
        for (CommonEntry data : array) {
            if (data != null) {
                resourceGroup.add(data.icon);
            }
        }
    }

    /**
     * Turns the drops into equipment entries through GameDataUtils and adds their icons; the drops
     * array is passed on unchecked.
     */
    public static void drops(ResourceGroup resourceGroup, Drop[] array) {
        ResourceCollector.dataIcons(resourceGroup,
                GameDataUtils.getEquipmentsFromDrops(array));
    }

    /**
     * Adds only the equipment's use sound when it is set; no icon or entity prototype is added in
     * game.
     */
    public static void equipmentInGame(ResourceGroup resourceGroup,
            Equipment data) {
        JResourcePointer useSound = data.details().useSound;
        if (useSound != null) {
            resourceGroup.add(useSound);
        }
    }

    /**
     * Adds the equipment icon only.
     */
    public static void equipmentUi(ResourceGroup resourceGroup, Equipment data) {
        resourceGroup.add(data.icon);
    }

    /**
     * Adds the icons of the required hero, unit and equipment when each is named, of every lid in
     * requireEquipments, and of the stack's result entry.
     */
    public static void gachaStack(ResourceGroup resourceGroup, GachaStack data) {
        DynamicIndex _index = GameContext.dynamicIndex;
        if (data.requireHero != null) {
            resourceGroup.add(_index.getHero(data.requireHero).icon);
        }
        if (data.requireUnit != null) {
            resourceGroup.add(_index.getUnit(data.requireUnit).icon);
        }
        if (data.requireEquipment != null) {
            resourceGroup.add(_index.getEquipment(data.requireEquipment).icon);
        }
        if (data.requireEquipments != null) {
            for (int i = 0; i < data.requireEquipments.length; i++) {
                // If looking up one entry or reading its icon throws any Exception, the lid is
                // logged through Log2.info and the loop moves on, so the remaining entries are
                // still added.
                try {
                    resourceGroup.add(_index
                            .getEquipment(data.requireEquipments[i]).icon);
                } catch (Exception e) {
                    Log2.info(data.requireEquipments[i]);
                }
            }
        }

        // The result entry from getResultDataFromGachaStack is always added, whether or not any
        // requirements are set.
        resourceGroup.add(GameDataUtils.getResultDataFromGachaStack(data).icon);
    }

    /**
     * Adds the circular icon, the entity prototype and the in-game assets of every skill in the
     * hero's details; the plain icon is not added here.
     */
    public static void heroInGame(ResourceGroup resourceGroup, Hero data) {
        Hero2 heroDetails = data.details();
        resourceGroup.add(data.iconCircle);
        resourceGroup.add(data.entityProto);
        skillsInGame(resourceGroup, heroDetails.skills);
    }

    /**
     * Defaults isInCampaign to false, so the light entity prototype is left out.
     */
    public static void heroUi(ResourceGroup resourceGroup, Hero data) {
        ResourceCollector.heroUi(resourceGroup, data, false);
    }

    /**
     * Adds the hero icon, the light entity prototype only when isInCampaign is true, and the icon
     * of every skill in the hero's details.
     */
    public static void heroUi(ResourceGroup resourceGroup, Hero data,
            boolean isInCampaign) {
        Hero2 details = data.details();
        resourceGroup.add(data.icon);
        if (isInCampaign) {
            resourceGroup.add(data.entityLightProto);
        }
        for (int i = 0; i < details.skills.length; i++) {
            Skill skill = details.skills[i];
            resourceGroup.add(skill.icon);
        }
    }

    /**
     * Adds the island icon, the icons from its details.reward, and the icons of equipment from its
     * drops.
     */
    public static void islandWithReward(ResourceGroup resourceGroup,
            Island island) {
        resourceGroup.add(island.icon);
        ResourceCollector.reward(resourceGroup, island.details.reward);
        ResourceCollector.drops(resourceGroup, island.details.drops);
    }

    public static void loadShopUI(ResourceGroup resourceGroup, Shop shop) {
        // Heroes and units the player already owns are skipped
        DynamicIndex _index = GameContext.dynamicIndex;
        // The ownership checks in HeroUtils apply to heroes and units; heroes are added with
        // isInCampaign set to true, so their light entity prototypes are included.
        ShopItem[] heroItems = shop.heroes;
        for (ShopItem heroItem : heroItems) {
            if (!HeroUtils.hasHero(heroItem.item)) {
                ResourceCollector.heroUi(resourceGroup,
                        _index.getHero(heroItem.item), true);
            }
        }
        ShopItem[] equipmentItems = shop.equipments;
        // Equipment items have no ownership check, so every listed equipment icon is added.
        for (ShopItem equipmentItem : equipmentItems) {
            ResourceCollector.equipmentUi(resourceGroup,
                    _index.getEquipment(equipmentItem.item));
        }
        ShopItem[] unitItems = shop.units;
        for (ShopItem unitItem : unitItems) {
            if (!HeroUtils.hasUnit(unitItem.item)) {
                ResourceCollector.unitUi(resourceGroup,
                        _index.getUnit(unitItem.item));
            }
        }
        // heroesPackage is read without a null check, and its heroes go through the same ownership
        // filter and the same heroUi call as the shop heroes.
        String[] heroesToChoose = shop.heroesPackage.heroesToChoose;
        for (String heroToChoose : heroesToChoose) {
            if (!HeroUtils.hasHero(heroToChoose)) {
                ResourceCollector.heroUi(resourceGroup,
                        _index.getHero(heroToChoose), true);
            }
        }
    }

    /**
     * Adds only the back and front layers of the online level's background.
     */
    public static void onlineLevelInGame(ResourceGroup resourceGroup,
            OnlineInGameDetails onlineInGameDetails) {
        DynamicIndex _index = GameContext.dynamicIndex;
        LevelBackground levelBackground = _index.getLevelBackground(onlineInGameDetails.background);
        resourceGroup.add(new JResourcePointer[] { levelBackground.back,
                levelBackground.front });
    }

    /**
     * Adds in-game assets for the pick's hero, units, equipment and cosmetic. Each one is
     * optional, and null slots inside the unit and equipment arrays are skipped.
     */
    public static void pickDataInGame(ResourceGroup resourceGroup,
            PickData pickData) {
        DynamicIndex _index = GameContext.dynamicIndex;
        if (pickData.hero != null) {
            ResourceCollector.heroInGame(resourceGroup,
                    _index.getHero(pickData.hero));
        }
        if (pickData.units != null) {
            for (int i = 0, size = pickData.units.length; i < size; i++) {
                if (pickData.units[i] != null) {
                    ResourceCollector.unitInGame(resourceGroup,
                            _index.getUnit(pickData.units[i]));
                }
            }
        }
        if (pickData.equipments != null) {
            for (int i = 0, size = pickData.equipments.length; i < size; i++) {
                if (pickData.equipments[i] != null) {
                    ResourceCollector.equipmentInGame(resourceGroup,
                            _index.getEquipment(pickData.equipments[i]));
                }
            }
        }
        if (pickData.cosmetic != null) {
            // The cosmetic is fetched from cosmeticMap rather than through getCosmetic, and is
            // passed with isInGame set to true, so its skill entity prototype is added too.
            ResourceCollector.cosmetic(resourceGroup,
                    _index.cosmeticMap.get(pickData.cosmetic), true);
        }
    }

    /**
     * Runs pickDataInGame on each pick in order; the array and its elements must be non-null.
     */
    public static void pickDatasInGame(ResourceGroup resourceGroup,
            PickData[] pickDatas) {
        for (PickData pickData : pickDatas) {
            ResourceCollector.pickDataInGame(resourceGroup, pickData);
        }
    }

    /**
     * Adds the hero's UI assets with the default isInCampaign of false, the icons of the pick's
     * equipment, and the icon of every non-null unit. pickData.units itself must be non-null here.
     */
    public static void pickDataUi(ResourceGroup resourceGroup, PickData pickData) {
        DynamicIndex _index = GameContext.dynamicIndex;
        if (pickData.hero != null) {
            ResourceCollector.heroUi(resourceGroup,
                    _index.getHero(pickData.hero));
        }

        ResourceCollector.dataIcons(resourceGroup,
                GameDataUtils.getEquipmentsFromPickData(pickData));
        for (int i = 0; i < pickData.units.length; i++) {
            if (pickData.units[i] != null) {
                ResourceCollector.unitUi(resourceGroup,
                        _index.getUnit(pickData.units[i]));
            }
        }
    }

    /**
     * Runs pickDataUi on each pick in order.
     */
    public static void pickDatasUi(ResourceGroup resourceGroup,
            PickData[] pickDatas) {
        for (PickData pickData : pickDatas) {
            ResourceCollector.pickDataUi(resourceGroup, pickData);
        }
    }

    /**
     * Adds the shooter's entity only when a shooter is set, then the in-game assets of the carried
     * skill.
     */
    public static void portableSkillInGame(ResourceGroup resourceGroup,
            PortableSkill data) {
        if (data.shooter != null) {
            resourceGroup.add(data.shooter.entity);
        }
        ResourceCollector.skillInGame(resourceGroup, data.skill);
    }

    /**
     * Delegates with both cosmetics and key set to null, so only hero, unit and equipment icons
     * are added.
     */
    public static void randomShop(ResourceGroup resourceGroup, String[] heroes,
            String[] units, String[] equipments) {
        ResourceCollector.randomShop(resourceGroup, heroes, units, equipments,
                null, null);
    }

    /**
     * Delegates with key set to null.
     */
    public static void randomShop(ResourceGroup resourceGroup, String[] heroes,
            String[] units, String[] equipments, String[] cosmetics) {
        ResourceCollector.randomShop(resourceGroup, heroes, units, equipments,
                cosmetics, null);
    }

    /**
     * Adds the icon of every lid in each list that is non-null; each lookup is dereferenced
     * directly, so every lid has to resolve.
     */
    public static void randomShop(ResourceGroup resourceGroup, String[] heroes,
            String[] units, String[] equipments, String[] cosmetics,
            String[] key) {
        DynamicIndex _index = GameContext.dynamicIndex;
        if (heroes != null) {
            for (String item : heroes) {
                resourceGroup.add(_index.getHero(item).icon);
            }
        }
        if (units != null) {
            for (String item : units) {
                resourceGroup.add(_index.getUnit(item).icon);
            }
        }

        if (equipments != null) {
            for (String item : equipments) {
                resourceGroup.add(_index.getEquipment(item).icon);
            }
        }
        if (cosmetics != null) {
            for (String item : cosmetics) {
                resourceGroup.add(_index.getCosmetic(item).icon);
            }
        }
        if (key != null) {
            // Key lids are resolved through getEquipment, the same lookup used for equipments.
            for (String item : key) {
                resourceGroup.add(_index.getEquipment(item).icon);
            }
        }
    }

    /**
     * Adds icons for each reward category that is set: heroes, units, equipment and the cosmetics
     * in cosmeticUseMap, each resolved by lid through GameDataUtils. The reward itself must be
     * non-null.
     */
    public static void reward(ResourceGroup resourceGroup, Reward data) {
        if (data.heroes != null) {
            ResourceCollector.dataIcons(resourceGroup,
                    GameDataUtils.getHeroesByLids(data.heroes));
        }
        if (data.units != null) {
            ResourceCollector.dataIcons(resourceGroup,
                    GameDataUtils.getUnitsByLids(data.units));
        }
        if (data.equipments != null) {
            ResourceCollector.dataIcons(resourceGroup,
                    GameDataUtils.getEquipmentsByLids(data.equipments));
        }
        if (data.cosmeticUseMap != null) {
            ResourceCollector.dataIcons(resourceGroup,
                    GameDataUtils.getCosmeticsByLids(data.cosmeticUseMap));
        }
    }

    /**
     * For every daily reward in the segment, adds the UI assets of whichever hero, unit or
     * equipment it names; a reward that names several adds each of them.
     */
    public static void rewardsInMonth(ResourceGroup resourceGroup,
            DailyRewardGroup dailyMonthSegment) {
        DynamicIndex _index = GameContext.dynamicIndex;
        for (int size = dailyMonthSegment.rewards.length, i = 0; i < size; i++) {
            DailyReward reward = dailyMonthSegment.rewards[i];
            if (reward.hero != null) {
                ResourceCollector.heroUi(resourceGroup,
                        _index.getHero(reward.hero));
            }
            if (reward.unit != null) {
                ResourceCollector.unitUi(resourceGroup,
                        _index.getUnit(reward.unit));
            }
            if (reward.equipment != null) {
                ResourceCollector.equipmentUi(resourceGroup,
                        _index.getEquipment(reward.equipment));
            }
        }
    }

    /**
     * Adds the skill's entity prototype and shooter entity prototype when each is set, plus the
     * entity of any modifier attached by its collide modifier. skill.details must be non-null.
     */
    public static void skillInGame(ResourceGroup resourceGroup, Skill skill) {
        if (skill.entityProto != null) {
            resourceGroup.add(skill.entityProto);
        }
        if (skill.shooterEntityProto != null) {
            resourceGroup.add(skill.shooterEntityProto);
        }
        CollideModifierData collideModifier = skill.details.collideModifier;
        if (collideModifier != null) {
            AttachedModifier attached = collideModifier.attached;
            if (attached != null) {
                resourceGroup.add(attached.entity);
            }
        }
    }

    /**
     * Runs skillInGame on every skill; the array must be non-null.
     */
    public static void skillsInGame(ResourceGroup resourceGroup,
            Skill[] skills) {
        for (Skill skill : skills) {
            ResourceCollector.skillInGame(resourceGroup, skill);
        }
    }

    /**
     * Every asset depends on the level; for example, towerInGame(group, 3) adds getIconCircle(3),
     * getEntityProto(3) and the in-game assets of each skill in getSkills(3).
     */
    public static void towerInGame(ResourceGroup resourceGroup, int level) {
        DynamicIndex _index = GameContext.dynamicIndex;
        Tower towerData = _index.attackDefend.tower;
        resourceGroup.add(towerData.getIconCircle(level));
        resourceGroup.add(towerData.getEntityProto(level));
        ResourceCollector.skillsInGame(resourceGroup,
                towerData.details().getSkills(level));
    }

    /**
     * A unit flagged as a portable skill is handled entirely by portableSkillInGame; the other
     * units take the entity branch below.
     */
    public static void unitInGame(ResourceGroup resourceGroup, Unit data) {
        if (data.isPortableSkill) {
            ResourceCollector.portableSkillInGame(resourceGroup,
                    data.portableSkillDetails());
        } else {
            // Adds the entity prototype, the generate sound when it is set, and the ammo's entity
            // prototype when there is ammo; no icon is added in game.
            Unit2 detailsDetails = data.details();
            resourceGroup.add(data.entityProto);
            if (detailsDetails.generateSound != null) {
                resourceGroup.add(detailsDetails.generateSound);
            }
            if (detailsDetails.ammo != null) {
                resourceGroup.add(detailsDetails.ammo.entityProto);
            }
        }
    }

    /**
     * Adds the unit icon only.
     */
    public static void unitUi(ResourceGroup resourceGroup, Unit data) {
        resourceGroup.add(data.icon);
    }

    /**
     * Adds the background layers when loadBackground is true, then the in-game assets of every
     * hero and of every unit found in the waves.
     */
    public static void campaignLevelInGame(ResourceGroup resourceGroup,
            IngameDetails details, boolean loadBackground) {

        DynamicIndex _index = GameContext.dynamicIndex;
        if (loadBackground) {
            LevelBackground levelBackground = _index.getLevelBackground(details.background);
            resourceGroup.add(new JResourcePointer[] { levelBackground.back,
                    levelBackground.front });
        }
        for (int size = details.heroes.length, i = 0; i < size; i++) {
            ResourceCollector.heroInGame(resourceGroup,
                    _index.getHero(details.heroes[i].hero));
        }
        // The Unit objects returned for the waves are passed straight to unitInGame without being
        // looked up again.
        Unit[] units = GameDataUtils.getUnitsInWaves(details.waves);
        for (Unit unit : units) {
            ResourceCollector.unitInGame(resourceGroup, unit);
        }
    }

    /**
     * Makes components.length + 1 passes; for example, with 2 components, passes 0 and 1 read the
     * components' kind and lid, and pass 2 reads resultKind and result.
     */
    public static void combinationUi(ResourceGroup resourceGroup, Combination data,
            boolean isInCampaign) {
        DynamicIndex _index = GameContext.dynamicIndex;
        CombinationDetails details = data.details();
        // The last pass handles the combination's result
        for (int size = details.components.length + 1, i = 0; i < size; i++) {
            CombinationComponent component = null;
            String cl = null;
            ItemKind resultKind = null;

            if (i < details.components.length) {
                component = details.components[i];
                resultKind = component.kind;
                cl = component.component;
            } else {
                resultKind = details.resultKind;
                cl = details.result;
            }

            // Kinds other than Hero, Unit and Equipment add nothing, and a null kind makes the
            // enum switch throw a NullPointerException.
            switch (resultKind) {
            case Hero:
                // The result hero honours isInCampaign, while hero components always use the
                // default heroUi and are skipped when their lid equals "any".
                if (i == details.components.length) {
                    ResourceCollector.heroUi(resourceGroup,
                            _index.getHero(cl), isInCampaign);
                } else if (!cl.equals("any")) {
                    ResourceCollector.heroUi(resourceGroup,
                            _index.getHero(cl));
                }
                break;
            // Unit and equipment lids have no "any" check, so each one is looked up and its icon
            // added.
            case Unit:
                ResourceCollector.unitUi(resourceGroup, _index.getUnit(cl));
                break;
            case Equipment:
                ResourceCollector.equipmentUi(resourceGroup,
                        _index.getEquipment(cl));
                break;
            }
        }
    }

    /**
     * Runs combinationUi on each entry in list order, passing the same isInCampaign flag to all.
     */
    public static void combinationsUi(ResourceGroup resourceGroup,
            ArrayList<Combination> datas, boolean isInCampaign) {
        for (int size = datas.size(), i = 0; i < size; i++) {
            ResourceCollector
                    .combinationUi(resourceGroup, datas.get(i), isInCampaign);
        }
    }

    /**
     * Works like the array overload: null entries are skipped, and the list itself must be
     * non-null.
     */
    public static void dataIcons(ResourceGroup resourceGroup,
            ArrayList<CommonEntry> list) {
        for (int size = list.size(), i = 0; i < size; i++) {
            CommonEntry data = list.get(i);
            if (data != null) {
                resourceGroup.add(data.icon);
            }
        }
    }

    /**
     * Unlike the other short overloads, which default their flag to false, this one defaults
     * isInGame to true, so the skill entity prototype is included.
     */
    public static void cosmetic(ResourceGroup resourceGroup, Cosmetic data) {
        ResourceCollector.cosmetic(resourceGroup, data, true);
    }
}
