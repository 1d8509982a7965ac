/*
 * Runs a campaign battle in which the player's single hero faces a sequence of enemy heroes and
 * unit waves defined by the level's IngameDetails. prepareDataForWorld fills two-slot equipment,
 * upgrade and cosmetic arrays indexed by side index, and createSpecific and createEnemyHero read
 * them when building heroes, cosmetics and AI controllers. needHero answers each side's request
 * for its next hero. For the enemy it can show story talk, widen the map and swap in a new hero
 * AI. Every controller in aiControllers is ticked from gameWorldUpdated. requireAdditional must
 * first be called with firstTime true, because that call creates dynamicBag.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.CampaignLevelBattle;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.HeroAiController;
import com.talvovex.slark.ingame.ai.SkillCastController;
import com.talvovex.slark.ingame.ai.UnitSpawner;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class CampaignBattleScene2 extends BattleScene {

    protected final UpgradeData upgradeData;
    protected final DynamicIndex.IngameDetails inGameDetails;
    /**
     * Spawns the enemy side's unit waves; expandMap moves its generate point when the enemy edge
     * of the map grows.
     */
    protected WaveSpawnAi unitAiController;
    /**
     * Controller of the newest enemy hero; createEnemyHero removes it from aiControllers before
     * adding the next one, so at most one enemy hero AI is ticked.
     */
    protected AiController lastHeroAiController;
    /**
     * Ticked in insertion order on every world update; holds the wave AI, an optional UnitSpawner,
     * hero AIs and cosmetic AIs.
     */
    protected ArrayList<AiController> aiControllers;
    private boolean cosmeticOutOfUse;
    /**
     * Passed to the reward scene pushed when the game ends.
     */
    private final int levelIndex;

    public CampaignBattleScene2(Side playerSide, PickData pickData,
                                UpgradeData upgradeData, DynamicIndex.IngameDetails inGameDetails,
                                int levelIndex) {
        // Normal battle mode with an empty string argument; the level data comes through
        // inGameDetails instead.
        super(BattleMode.Normal, "", pickData, playerSide);
        this.upgradeData = upgradeData;
        this.inGameDetails = inGameDetails;
        // Also stored in the base field, which other methods cast back to IngameDetails.
        levelInGameDetails = inGameDetails;
        uiOnly = false;
        gameParams = new GameParameters();
        // A time-based seed makes each run of the level roll differently.
        gameParams.randomSeed = System.currentTimeMillis();
        this.levelIndex = levelIndex;
    }

    @Override
    public void create() {
        // The bag is handed to the UI before super.create() runs; requireAdditional(true) is the
        // only code here that assigns it.
        uiBattle.setDynamicBag(dynamicBag);
        super.create();
        setupInputProcessors();
        // Subclass hook, called last, after input processors are set up.
        afterCreate();
    }

    protected void afterCreate() {
    }

    @Override
    protected String getScreenNameForAnalytic() {
        return "BATTLE_CAMPAIGN_SCENE";
    }

    @Override
    protected void createSpecific() {
        turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);

        final DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(pickData.hero);
        // The player hero stands at its side's spawn x, at y 0, on the player-hero depth layer.
        final RenderTransform heroRenderTransform = RenderTransform.create(heroSpawnPoints[playerSide.index.get()], 0, GameConstants.Z_PLAYER_HERO);
        playerHero = entityFactory.createHero(heroData, playerSide,
                heroRenderTransform);
        playerHero.addToWorld();

        playerManager = new PlayerManager(true, cookie, pickData, upgradeData,
                equipments[playerSide.getOpposite().index.get()], playerSide, generatePoints[playerSide
                .index.get()], playerHero, turnCommandManager, cameraController);

        aiControllers = new ArrayList<AiController>();
        lastHeroAiController = null;

        // Waves come from the level data and spawn for the opposite side from that side's generate
        // point.
        unitAiController = new WaveSpawnAi(turnCommandManager, playerSide
                .getOpposite(), generatePoints[playerSide.getOpposite().index.get()],
                ((DynamicIndex.IngameDetails) levelInGameDetails).waves);
        aiControllers.add(unitAiController);

        // A UnitSpawner that drives playerManager is added only when a game controller is
        // connected.
        if (ControllerInputs.hasController()) {
            aiControllers.add(new UnitSpawner(playerManager));
        }

        // Filled by prepareDataForWorld; null when no cosmetic was resolved for the player's pick,
        // and then no cosmetic entity or AI is made.
        DynamicIndex.Cosmetic cosmeticData = this.cosmeticDatas[playerSide.index.get()];
        if (cosmeticData != null) {
            // Depth is the cosmetic's offset from its owner plus the player-hero layer, so it
            // sorts relative to the hero.
            final RenderTransform cosmeticRenderTransform = RenderTransform.create(heroSpawnPoints[playerSide.index.get()], 0, cosmeticData.details().deltaZWithOwner + GameConstants.Z_PLAYER_HERO);
            Entity cosmetic = entityFactory.createCosmetic(cosmeticData, playerHero, cosmeticRenderTransform,
                    playerSide);
            cosmetic.addToWorld();
            aiControllers.add(new HeroAiController(cosmeticData, cosmetic, playerHero, battleFieldSystem, playerSide));
        }
    }

    @Override
    protected BattleUi createUiBattle() {
        return new CampaignLevelBattle(inGameDetails, batch, pickData, cookie);
    }

    @Override
    protected void createWorld() {
        // Only the enemy spawn point is shifted. A Left enemy moves by +additionalHeroSpawnPointX
        // and a Right enemy by minus that, so a Right spawn at 1000 with 50 becomes 950.
        super.createWorld();
        DynamicIndex.IngameDetails details = (DynamicIndex.IngameDetails) levelInGameDetails;

        Side side = playerSide.getOpposite();
        heroSpawnPoints[side.index.get()] += details.additionalHeroSpawnPointX
                * (side == Side.Right ? -1 : 1);
    }

    /**
     * Passed to SkillCastController when a big-boss enemy AI is built.
     */
    public boolean isDummy() {
        return false;
    }

    /**
     * On the player side only index 0 gives a hero; any later index removes the UI's input
     * processor and returns null. On the enemy side each index maps to details.heroes[index], and
     * null means that side has no more heroes.
     */
    @Override
    public Entity needHero(Side side, int index) {
        DynamicIndex.IngameDetails details = inGameDetails;
        if (side == playerSide) {
            if (index == 0) {
                DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(pickData.hero);
                uiBattle.setHero(side, heroData.name, heroData, playerHero);
                return playerHero;
            } else {
                removeInputProcessor(uiBattle);
                return null;
            }
        } else {
            // With three enemy heroes, index 3 returns null before any story, map or UI change
            // happens.
            if (index >= details.heroes.length) return null;

            DynamicIndex.CampaignStory story = inGameDetails.story;
            if (story != null) {
                DynamicIndex.CampaignTalk[][] heroesTalk = story.heroesTalk;
                // Talk is shown only when the story has an entry for this index and that entry is
                // non-empty.
                if (index < heroesTalk.length) {
                    DynamicIndex.CampaignTalk[] heroTalk = heroesTalk[index];
                    if (heroTalk.length > 0) {
                        GameContext.sceneManager.pushScene(new StoryDialogScene(story, heroTalk));
                    }
                }
            }

            // The first enemy hero uses the current map; each later one first widens the enemy
            // side, so it spawns at the new edge set by expandMap.
            if (index > 0) {
                expandMap(side, GameConstants.MAP_EXPAND_DISTANCE_FOR_NEW_AI_HERO);
            }
            Log2.info("create enemy hero ", index);
            Entity e = createEnemyHero(side, index);

            DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(details.heroes[index].hero);
            uiBattle.setHero(side, heroData.name, heroData, e);

            DynamicIndex.Hero aboutToNextHero = null;
            // The last enemy hero gets a null next-hero preview.
            if (index < details.heroes.length - 1) {
                aboutToNextHero = GameContext.dynamicIndex.getHero(details.heroes[index + 1].hero);
            }
            uiBattle.setNextHero(side, aboutToNextHero);

            RenderTransform r = e.getComponent(RenderTransform.class);
            // Pans the camera to the new enemy and back over VIEW_NEW_ENEMY_DURATION.
            cameraController.viewThenBack(r.x.get(), r.y.get(), GameConstants.VIEW_NEW_ENEMY_DURATION);
            // Only heroes after the first trigger the next-hero UI effect.
            if (index > 0)
                ((CampaignLevelBattle) uiBattle).playNextHero();
            return e;
        }
    }

    @Override
    protected void prepareDataForWorld() {
        DynamicIndex.IngameDetails details = inGameDetails;

        // Each array has two slots, indexed by Side.index, one for the player side and one for its
        // opposite.
        equipments = new DynamicIndex.Equipment[2][];
        /*
        Player
         */
        {
            equipments[playerSide.index.get()] = GameDataUtils
                    .getEquipmentsFromPickData(pickData);
        }
        /*
        Enemy
         */
        {
            // An empty array, not null, stands for an enemy with no listed equipment; the enemy AI
            // factory and PlayerManager receive these arrays.
            if (details.equipments != null) {
                equipments[playerSide.getOpposite().index.get()] = GameDataUtils.getEquipmentsByLids(details.equipments);
            } else {
                equipments[playerSide.getOpposite().index.get()] = new DynamicIndex.Equipment[0];
            }
        }

        upgradeDatas = new UpgradeData[2];
        upgradeDatas[playerSide.index.get()] = upgradeData;
        // Enemy upgrades always come from the level details, and the player's come from the
        // constructor.
        upgradeDatas[playerSide.getOpposite().index.get()] = new UpgradeData(
                details.upgrades);

        cosmeticDatas = new DynamicIndex.Cosmetic[2];
        cosmeticDatas[playerSide.index.get()] = GameContext.dynamicIndex.cosmeticMap.get(pickData.cosmetic);
        // The enemy has a cosmetic only when the level names one.
        cosmeticDatas[playerSide.getOpposite().index.get()] = (details.cosmetic != null) ? GameContext.dynamicIndex.cosmeticMap.get(details.cosmetic) : null;
    }

    /**
     * Hook that lets a subclass add resources to the group before the first blocking load; empty
     * here.
     */
    public void requireAdditional2(ResourceGroup group) {
    }

    /**
     * On the first call (firstTime), the level, icon and UI resources load synchronously. Pick
     * data and, if enabled, music are then appended to the same bag. Every call polls the bag and
     * returns its load ratio from 0 to 1.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup rm = new ResourceGroup();
            ResourceCollector.campaignLevelInGame(rm, inGameDetails);
            ResourceCollector.dataIcons(rm, GameDataUtils.getEquipmentsByLids(inGameDetails.equipments));
            rm.add(((CampaignLevelBattle) uiBattle).requireDynamicResources());
            requireAdditional2(rm);
            dynamicBag = GameContext.dynamicManager.add(rm);
            dynamicBag.finishLoading();

            // Pick data and music are appended after finishLoading, so later update() polls load
            // them instead of the blocking call.
            ResourceCollector.pickDataInGame(rm, pickData);
            if (GameContext.config.enableMusic) {
                JResourcePointer music = levelInGameDetails.music;
                if (music != null) {
                    rm.add(music);
                }
            }
            GameContext.dynamicManager.append(dynamicBag, rm);
        }

        // dynamicBag is only created by a call with firstTime true, so that call must come
        // first.
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public void gameStart() {
        DynamicIndex.IngameDetails details = (DynamicIndex.IngameDetails) levelInGameDetails;
        DynamicIndex.CampaignStory story = details.story;
        if (story != null) {
            DynamicIndex.CampaignTalk[] start = story.start;
            if (start != null) {
                // The opening talk is pushed before the base game start runs.
                GameContext.sceneManager.pushScene(new StoryDialogScene(story, start));
            }
        }
        super.gameStart();
    }

    @Override
    public void gameEnd(Side winSide) {

        // The base end handling runs first, and the reward scene is then pushed whatever the
        // winning side.
        super.gameEnd(winSide);
        DynamicIndex.IngameDetails details = (DynamicIndex.IngameDetails) levelInGameDetails;

        GameContext.sceneManager.pushScene(new EndlessRewardScene(this.levelIndex, this.cookie));

        // The toast appears only when the flag is set and the player's cosmetic id still resolves
        // in cosmeticMap.
        if (cosmeticOutOfUse) {
            DynamicIndex.Cosmetic cosmeticData = GameContext.dynamicIndex.cosmeticMap.get(pickData.cosmetic);
            if (cosmeticData != null) {
                UiUtils.showToast(GameContext.t
                        .cosmetic_out_of_use(cosmeticData.name));
            }
        }

    }

    @Override
    public void gameWorldUpdated(float delta) {
        // Each controller is updated once per tick, before the base world update.
        for (int i = 0, size = aiControllers.size(); i < size; i++) {
            aiControllers.get(i).update(delta);
        }

        super.gameWorldUpdated(delta);
    }

    /**
     * Set false in the constructor; when true, update only advances the UI and skips the base
     * scene update.
     */
    private boolean uiOnly;

    @Override
    public void update(float delta) {
        if (uiOnly) {
            uiBattle.act(delta);
        } else {
            super.update(delta);
        }
    }

    private Entity createEnemyHero(Side side, int heroIndex) {
        DynamicIndex.IngameDetails details = (DynamicIndex.IngameDetails) levelInGameDetails;
        DynamicIndex.AiHero aiHero = details.heroes[heroIndex];
        DynamicIndex.Hero h = GameContext.dynamicIndex.getHero(aiHero.hero);
        int heroDeltaX = 0;
        // spawnDeltaX is mirrored by side: +30 on Left but -30 on Right, so a Right spawn at 950
        // puts the hero at 920.
        heroDeltaX += aiHero.spawnDeltaX * ((side == Side.Left) ? 1 : -1);

        Entity hero;
        RenderTransform heroRenderTransform = RenderTransform.create(heroSpawnPoints[side.index.get()]
                + heroDeltaX, 0, GameConstants.Z_HERO);
        hero = entityFactory.createHero(h, side, heroRenderTransform);
        hero.addToWorld();

        // The previous enemy hero's AI is dropped so it no longer ticks.
        if (lastHeroAiController != null) {
            aiControllers.remove(lastHeroAiController);
        }

        // A hero flagged big boss with useBigBossAi, or any hero whose aiType is BigBoss, gets the
        // skill-casting controller. All other heroes get an EsapController built from their side's
        // upgrades and both sides' equipment.
        if ((h.details().bigBoss && h.details().useBigBossAi) || aiHero.aiType == AiType.BigBoss) {
            lastHeroAiController = new SkillCastController(world, gameManager, side,
                    hero, aiHero.aiLevel, isDummy());
        } else {
            lastHeroAiController = EsapController.createAiController(
                    aiHero.aiType,
                    aiHero.aiLevel,
                    hero,
                    h,
                    upgradeDatas[side.index.get()],
                    equipments[side.index.get()],
                    equipments[side.getOpposite().index.get()],
                    side,
                    gameManager,
                    battleFieldSystem,
                    playerHero);
        }

        aiControllers.add(lastHeroAiController);

        // Big-boss camera mode is only switched on here, never off.
        if (h.details().bigBoss) {
            cameraController.setBigBoss(true);
        }

        DynamicIndex.Cosmetic cosmeticData = this.cosmeticDatas[side.index.get()];
        if (cosmeticData != null) {
            final RenderTransform cosmeticRenderTransform = RenderTransform.create(heroSpawnPoints[side.index.get()], 0, cosmeticData.details().deltaZWithOwner + GameConstants.Z_HERO);
            Entity cosmetic = entityFactory.createCosmetic(cosmeticData, hero, cosmeticRenderTransform,
                    side);
            cosmetic.addToWorld();
            aiControllers.add(new HeroAiController(cosmeticData, cosmetic, hero, battleFieldSystem, side));
        }

        return hero;
    }

    // Widens the map on the given side and moves that side's spawn points to the new edge.
    private void expandMap(Side side, int deltaX) {
        // Left grows by lowering mapLeftX and Right by raising mapRightX, and each bound is pushed
        // to the battlefield, camera and environment. Any other side changes nothing.
        if (side == Side.Left) {
            mapLeftX -= deltaX;
            battleFieldSystem.setMinX(mapLeftX);
            cameraController.setMinX(mapLeftX);
            environmentManager.setMapLeftX(mapLeftX);
        } else if (side == Side.Right) {
            mapRightX += deltaX;
            battleFieldSystem.setMaxX(mapRightX);
            cameraController.setMaxX(mapRightX);
            environmentManager.setMapRightX(mapRightX);
        } else {
            return;
        }

        // Both the hero spawn point and the unit generate point move to the new edge, e.g.
        // mapRightX 2000 with deltaX 400 puts both at 2400.
        heroSpawnPoints[side.index.get()] =
                generatePoints[side.index.get()] =
                        (side == Side.Left) ? mapLeftX : mapRightX;

        // The side's unit spawner gets the new x so new units appear at the widened edge.
        if (side == playerSide) {
            playerManager.setGenerateX(generatePoints[side.index.get()]);
        } else {
            unitAiController.setGenerateX(generatePoints[side.index.get()]);
        }
    }
}
