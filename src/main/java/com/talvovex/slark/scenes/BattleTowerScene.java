/*
 * Runs an attack battle against another user's tower, where the attacking player's hero faces that
 * tower and, if the house has a hero, a defending hero that keeps coming back after timed delays.
 * The constructor builds everything the battle needs before the world exists: revive delays scaled
 * by the house's boost duration, pick and upgrade data for both sides, the game parameters, and
 * the start of level resource loading. The base scene then calls back in. createSpecific builds
 * the player hero, needTower and needHero create the tower and defender with their AI, and
 * gameWorldUpdated ticks those AI controllers and the revive countdown. gameEnd moves on to the
 * result scene, or to the dev scenes in dev mode.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.components.FadeDelay;
import com.talvovex.slark.components.ParticleEffects;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.HouseHttp;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.TutorialBattle;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.SkillCastAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.dev.AttackDefendDevScene;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class BattleTowerScene extends BattleScene {
    // -----------------------------------
    // Side
    private final static Side defaultSide = Side.Left;
    /**
     * Side of the tower and defending hero; hasOpponentHero, the revive countdown and needHero all
     * look up the defender through it.
     */
    private final static Side oppositeSide = defaultSide.getOpposite();
    // -----------------------------------
    // Params for the battle
    private final DynamicIndex.AttackDefend.AdRegion attackDefendRef;
    private final String heroName;
    private final String[] heroNames;
    private final String[] equipmentNames;
    /**
     * Only read back with get() when handed to the UI and to the result scene;
     * gameParams.randomSeed is set from the clock instead.
     */
    private final EncryptedIntModelBenchmark randomSeed;
    private final HousesToAttackHttp.HouseToAttackHttp houseToAttack;
    // -----------------------------------
    // Assets
    private ParticleEffectPool reviveEffectPool;
    // -----------------------------------
    // Revive
    private final float[] reviveDelays;
    /**
     * Next slot of reviveDelays to load after a revive; it starts at 1 because slot 0 becomes the
     * first countdown.
     */
    private int reviveIndex;
    /**
     * Seconds left until the next defender revive, or -1 when there is no delay table;
     * gameWorldUpdated only counts down positive values, so -1 keeps revives off for the whole
     * battle.
     */
    private EncryptedFloat reviveTimer;
    // -----------------------------------
    // Ai
    private Entity spawnedHeroEntity;
    private ArrayList<AiController> aiControllers;
    private AiController towerAiController;
    // -----------------------------------
    // Updated parameters after parsing online level
    private final DynamicIndex.OnlineLevel onlineLevel;

    // -----------------------------------
    // Player data & state
    private final PickData[] pickDatas;
    /**
     * False when the house has no hero; needHero then returns null for the defender side and the
     * revive logic never runs.
     */
    private final boolean hasOpponentHero;

    // -----------------------------------
    
    private boolean devBattleMode;

    /**
     * Set from outside through setPauseForTutorial; while true, update only drives the UI, so the
     * world, AI and revive countdown stand still.
     */
    private boolean pausedForTutorial;

    // -----------------------------------
    // Methods

    public BattleTowerScene(
            DynamicIndex.AttackDefend.AdRegion attackDefendRef,
            String heroName,
            String[] heroNames,
            String[] equipmentNames,
            int randomSeed,
            HousesToAttackHttp.HouseToAttackHttp houseToAttack
    ) {
        super(BattleMode.Tower,
              GameContext.dynamicIndex.getRandomOnlineLevel().lid,
              new PickData(heroName, equipmentNames, heroNames),
              defaultSide);
        // ---------------------------------------
        this.attackDefendRef = attackDefendRef;
        this.heroName = heroName;
        this.heroNames = heroNames;
        this.equipmentNames = equipmentNames;
        this.randomSeed = new EncryptedIntModelBenchmark(randomSeed);
        this.houseToAttack = houseToAttack;
        // ---------------------------------------
        // Read spawn delay table
        DynamicIndex.AttackDefend adIndex = GameContext.dynamicIndex.attackDefend;
        // The delay table is built only when the maximum delays exist; its length follows the
        // maximum array, and each entry is filled from the matching minimum entry.
        this.reviveDelays = adIndex.reviveDefenderHeroMaxDelays != null ?
                new float[adIndex.reviveDefenderHeroMaxDelays.length] :
                null;
        if (this.reviveDelays != null) {
            // Fraction of the maximum boost this house has, clamped to 0..1; the 1f factor forces
            // float division, so a boost of 50 out of 100 gives 0.5 rather than 0.
            float percent = MathUtils.clamp(
                    houseToAttack.boost_duration * 1f /
                    adIndex.maxBoostDuration.get(),
                    0f, 1f);

            for (int i = 0, len = this.reviveDelays.length; i < len; i++) {
                // Interpolates from the maximum delay toward the minimum as the boost grows, e.g.
                // max 30, min 10 and percent 0.5 give 30 - (20 * 0.5) = 20 seconds, so a bigger
                // boost revives the defender sooner.
                this.reviveDelays[i] = adIndex.reviveDefenderHeroMaxDelays[i] -
                        ((adIndex.reviveDefenderHeroMaxDelays[i] - adIndex.reviveDefenderHeroMinDelays[i]) * percent);
            }
        }
        // ---------------------------------------
        this.onlineLevel = GameContext.dynamicIndex.getOnlineLevel(this.level);
        // ---------------------------------------
        // Player data calculation
        this.pickDatas = new PickData[2];
        // The attacker's slot takes the pick passed to the base constructor; the defender's pick
        // carries only the house hero, with empty equipment and hero lists.
        this.pickDatas[playerSide.index.get()] = this.pickData;
        this.pickDatas[playerSide.getOpposite().index.get()] =
                new PickData(houseToAttack.details.hero, new String[0], new String[0]);
        // Upgrade

        this.upgradeDatas = new UpgradeData[2];
        this.upgradeDatas[playerSide.index.get()] = GameContext.profile.upgradeData;
        UpgradeData upgradeData = new UpgradeData();
        HouseHttp.HouseDetailsHttp houseDetailsHttp = this.houseToAttack.details;
        // The defender's upgrade data stays empty when the house has no hero, and otherwise holds
        // only that hero at the house's hero level.
        if (houseDetailsHttp.hero != null) {
            upgradeData.putUpgrade(houseDetailsHttp.hero,
                    houseDetailsHttp.hero_level);
        }
        this.upgradeDatas[playerSide.getOpposite().index.get()] = upgradeData;
        // ---------------------------------------
        // Battle state
        this.hasOpponentHero = pickDatas[oppositeSide.index.get()].hero != null;
        // ---------------------------------------
        // Second create section
        // ---------------------------------------
        gameParams = new GameParameters();
        // The simulation seed comes from the clock, so it differs on every run and does not depend
        // on the randomSeed argument.
        gameParams.randomSeed = System.currentTimeMillis();
        gameParams.towerAttackerSide = playerSide;
        gameParams.towerDuration.set(
                GameContext.dynamicIndex.attackDefend.battleDuration.get());

        // ---------------------------------------
        // Load level resources
        // ---------------------------------------
        dynamicBag = GameContext.dynamicManager.add(onlineLevel.inGameDetails);
        // ---------------------------------------
        // REVIVE
        // ---------------------------------------
        this.reviveIndex = 0;
        // The first countdown uses slot 0 right away, and reviveIndex then points at slot 1 for
        // the next revive.
        if (this.reviveDelays != null) {
            this.reviveIndex = 1;
            this.reviveTimer = new EncryptedFloat(this.reviveDelays[0]);
        }
        else {
            this.reviveTimer = new EncryptedFloat(-1);
        }
        // ---------------------------------------
        devBattleMode = false;
        pausedForTutorial = false;
    }

    // -----------------------------------

    private Entity spawnHero(Side side, boolean isRevive) {
        // Spawns the house hero for the given side, using the defender speed and attack-speed
        // bonuses, and hands it to a fresh tower-defence AI. It is used for both the first spawn
        // and later revives.
        DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(pickDatas[side.index.get()].hero);

        RenderTransform transform = RenderTransform.create(heroSpawnPoints[side.index.get()], 0, GameConstants.Z_HERO);
        Entity heroEntity = entityFactory.createHero3(heroData, side, transform,
                GameContext.dynamicIndex.constants.adDefenderHeroAddSpeed,
                GameContext.dynamicIndex.constants.adDefenderHeroAddAttackSpeed
        );
        heroEntity.addToWorld();
        // A revive also spawns a separate effect entity at the hero's transform that plays the
        // revive particles and fades out after 2 seconds; a first spawn gets no effect.
        if (isRevive) {
            Entity vfxEntity = world.createEntity();
            vfxEntity.addComponent(RenderTransform.create(transform));
            ParticleEffects vfxEffects = ParticleEffects.create(0, 0);
            vfxEntity.addComponent(vfxEffects);
            VisualComponent visualComponent = VisualComponent.create(vfxEntity);
            visualComponent.effectMap = vfxEffects;
            vfxEffects.addPlay("revive", reviveEffectPool, 0, 0, 0, 0, true, true);
            visualComponent.play("revive", 2);
            vfxEntity.addComponent(visualComponent);
            vfxEntity.addComponent(FadeDelay.create(2));
            vfxEntity.addToWorld();
        }

        // ---------------------------------------
        // Ai control this hero
        // ---------------------------------------
        if (towerAiController != null) {
            // Drops the previous defender's AI, so only the newest hero is driven and a fallen
            // hero's controller stops updating.
            aiControllers.remove(towerAiController);
        }

        // The AI level is read from the tower's level table at index tower_level - 1 (zero-based)
        // and raised to at least 1, so a table value of 0 still gives level 1.
        int aiLevel = StatCalculator.getIncValueI(
                    GameContext.dynamicIndex.attackDefend.tower.details().incLevels,
                    houseToAttack.details.tower_level - 1, "ai_level");
        aiLevel = Math.max(1, aiLevel);
        towerAiController = EsapController.createAiController(AiType.DefendTower,
                aiLevel,
                heroEntity,
                heroData,
                upgradeDatas[side.index.get()],
                equipments[side.index.get()],
                equipments[side.getOpposite().index.get()],
                side,
                gameManager,
                battleFieldSystem,
                playerHero);
        aiControllers.add(towerAiController);
        // ---------------------------------------
        return heroEntity;
    }

    // -----------------------------------

    private void afterCreate() {
        // The cast holds because createUiBattle always builds a TutorialBattle; this hands the
        // tutorial triggers the tower avatar and timer.
        TutorialBattle tbi = (TutorialBattle) this.uiBattle;
        TutorialTriggers.inBattleTower(null, tbi, tbi.tutorialTowerAvatar, tbi.tutorialTimer);
    }

    // -----------------------------------

    @Override protected void assignResources() {
        super.assignResources();

        // The revive effect pool is only in the bag because requireResources appends
        // battleReviveHeroEffect.
        reviveEffectPool = bag.get(GameContext.gameRoot.battleReviveHeroEffect, ParticleEffectPool.class);
    }

    // -----------------------------------

    @Override
    public void create() {
        // The dynamic bag is given to the UI before super.create runs, and afterCreate runs last,
        // once the UI and input processors exist.
        uiBattle.setDynamicBag(dynamicBag);
        super.create();
        setupInputProcessors();
        afterCreate();
    }

    // -----------------------------------

    @Override protected void createSpecific() {
        turnCommandManager = new TurnCommandManager(
                gameManager, cookie, world, entityFactory, battleFieldSystem);
        // ---------------------------------------
        // Hero that player control
        // ---------------------------------------
        DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(pickData.hero);

        // The player hero uses the attacker speed bonuses, while spawnHero gives the defender the
        // defender bonuses.
        playerHero = entityFactory.createHero3(heroData, playerSide,
                RenderTransform.create(
                        heroSpawnPoints[playerSide.index.get()], 0, GameConstants.Z_PLAYER_HERO),
                    GameContext.dynamicIndex.constants.adAttackerHeroAddSpeed,
                    GameContext.dynamicIndex.constants.adAttackerHeroAddAttackSpeed
                    );
        playerHero.addToWorld();
        // ---------------------------------------
        // Player manager and player abilities
        // ---------------------------------------
        playerManager = new PlayerManager(
                false, cookie, pickData,
                upgradeDatas[playerSide.index.get()],
                equipments[playerSide.getOpposite().index.get()],
                playerSide, generatePoints[playerSide.index.get()],
                playerHero, turnCommandManager, cameraController);
        // ---------------------------------------
        // AI controllers
        // ---------------------------------------

        aiControllers = new ArrayList<>();
        // The controller list must exist before needTower and needHero add to it; a null tower
        // controller means the first spawnHero has nothing to remove.
        towerAiController = null;
    }

    // -----------------------------------

    @Override
    protected BattleUi createUiBattle() {
        // Builds the battle UI with the decrypted seed and both sides' picks; the dev flag is read
        // here, so devBattle must be called before the scene is created.
        BattleUi tutorialBattle = new TutorialBattle(
                this.attackDefendRef,
                this.randomSeed.get(),
                this.houseToAttack,
                this.batch,
                this.gameParams,
                this.pickData,
                this.pickDatas,
                this.cookie).setDevBattle(devBattleMode);
        // We do not show battle food bar for Attack Defend mode
        tutorialBattle.hideFoodBar();
        return tutorialBattle;
    }

    // -----------------------------------
    @Override protected void createWorld() {
        // After the base world is built, the defender's spawn point is shifted by
        // HERO_ADDITIONAL_SPACE_FROM_MAP_EDGE_IN_TOWER_BATTLE; with Left as default it is the
        // Right point, and its value decreases by that amount.
        super.createWorld();
        // Make spawn point more far from tower
        heroSpawnPoints[defaultSide.getOpposite().index.get()] += (defaultSide == Side.Left ? -1 : 1) * GameConstants.HERO_ADDITIONAL_SPACE_FROM_MAP_EDGE_IN_TOWER_BATTLE;
    }

    // -----------------------------------
    public BattleTowerScene devBattle() {
        // Returns this so it can be chained on construction; it changes the UI flag and what
        // gameEnd does next.
        this.devBattleMode = true;
        return this;
    }

    // -----------------------------------

    @Override
    public void gameEnd(Side winner) {
        super.gameEnd(winner);

        // A normal battle pushes the result scene with the same battle parameters. A dev battle
        // instead goes home and opens the attack-defend dev scene on top.
        if (!devBattleMode) {
            GameContext.sceneManager.pushScene(
                    new AdBattleResultScene(this.attackDefendRef,
                                            this.heroName,
                                            this.heroNames,
                                            this.equipmentNames,
                                            this.randomSeed.get(),
                                            this.houseToAttack,
                                            this.cookie));
        }
        else {
            // Go to home and open development attack defend scene
            GameContext.sceneManager.gotoScene(new HomeScene());
            GameContext.sceneManager.pushScene(new AttackDefendDevScene());
        }
    }

    // -----------------------------------

    @Override
    public void gameWorldUpdated(float dt) {
        // Ticks the tower skill AI and the current defender AI before the base world update.
        for (int i = 0, n = aiControllers.size(); i < n; i++) {
            aiControllers.get(i).update(dt);
        }
        // -----------------------------------
        // Revive
        if (hasOpponentHero) {
            // The countdown only advances while the defender's key hero is unavailable, so it
            // pauses whenever a defender is alive.
            if (reviveTimer.get() > 0) {
                if (!gameManager.isAvailable(gameManager.getKeyHero(oppositeSide))) {
                    reviveTimer.decrease(dt);
                    if (reviveTimer.get() <= 0) {
                        spawnedHeroEntity = spawnHero(oppositeSide, true);
                        gameManager.setKeyHero(oppositeSide, spawnedHeroEntity);
                        // After a revive the timer reloads from the table, with the index clamped
                        // to the last slot. With 3 delays the sequence is slot 0, 1, 2, 2, 2 and
                        // so on, so the last delay repeats for the rest of the battle.
                        reviveTimer.set(this.reviveDelays[MathUtils.clamp(reviveIndex++, 0, reviveDelays.length - 1)]);
                    }

                    // The UI shows the remaining revive time while the defender is down, and 0
                    // while one is alive.
                    uiBattle.setNextHeroDelay(oppositeSide, reviveTimer.get());
                }
                else {
                    uiBattle.setNextHeroDelay(oppositeSide, 0);
                }
            }
        }
        // -----------------------------------
        super.gameWorldUpdated(dt);
    }

    // -----------------------------------

    @Override protected String getScreenNameForAnalytic() {
        return "BATTLE_TOWER_SCENE";
    }

    // -----------------------------------

    @Override
    public Entity needHero(Side side, int index) {
        if (side == playerSide) {
            // Index 0 is the opening request for the player's single hero. Any later index means
            // that hero is gone, so player input to the battle UI is removed and no hero is
            // returned.
            if (index == 0) {
                DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(this.pickData.hero);
                uiBattle.setHero(side, GameContext.profile.getUserName(), heroData, playerHero);
                return playerHero;
            }
            else {
                removeInputProcessor(uiBattle);
                return null;
            }
        }
        else {
            if (!hasOpponentHero) return null;
            // Only the first request spawns. A later request comes after the defender fell: it
            // gets no hero (artemis may already have given the fallen hero's entity to another,
            // which must not become the key hero), and the revive below brings the next one.
            if (spawnedHeroEntity != null && !gameManager.isAvailable(spawnedHeroEntity)) {
                return null;
            }
            if (spawnedHeroEntity == null) {
                // Only spawn once
                spawnedHeroEntity = spawnHero(side, false);
                RenderTransform heroRt = spawnedHeroEntity.getComponent(RenderTransform.class);
                // On the very first defender spawn, the camera briefly shows the new enemy and
                // then returns, and the UI announces that hero.
                cameraController.viewThenBack(heroRt.x.get(), heroRt.y.get(), GameConstants.VIEW_NEW_ENEMY_DURATION);

                DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(pickDatas[side.index.get()].hero);
                if (hasOpponentHero) {
                    uiBattle.setNextHero(oppositeSide, heroData);
                }
            }
            return spawnedHeroEntity;
        }
    }

    // -----------------------------------

    @Override
    public Entity needTower(Side side) {
        // The tower takes the house's tower level and boost duration and is mirrored on the Right
        // side. Its UI slot shows the attacked user's name and tower icon, and it gets its own
        // skill-casting AI at zero-based level tower_level - 1.
        Entity towerEntity = entityFactory.createTower(
                this.houseToAttack.details.tower_level,
                this.houseToAttack.boost_duration,
                side,
                RenderTransform.create(towerPoints[side.index.get()], 0, GameConstants.Z_TOWER, side == Side.Right, 0)
        );
        towerEntity.addToWorld();
        // ---------------------------------------
        uiBattle.setHero(side, this.houseToAttack.user_name,
                         GameContext.dynamicIndex.attackDefend.tower.getIconCircle(
                                 this.houseToAttack.details.tower_level),
                         towerEntity);
        // ---------------------------------------
        aiControllers.add(new SkillCastAi(world, gameManager, side, towerEntity,
                this.houseToAttack.details.tower_level - 1));
        // ---------------------------------------
        return towerEntity;
    }

    // -----------------------------------

    @Override protected void prepareDataForWorld() {
        // Builds one equipment array per side from pickDatas; the defender's array comes from an
        // empty equipment list.
        equipments = new DynamicIndex.Equipment[2][];
        for (int i = 0, len = pickDatas.length; i < len; i++)
            equipments[i] = GameDataUtils.getEquipmentsFromPickData(pickDatas[i]);
    }

    // -----------------------------------

    @Override public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            // On the first call it blocks until the level details are loaded, since they decide
            // which level, music and UI resources to enqueue.
            dynamicBag.finishLoading();

            levelInGameDetails = dynamicBag.get(onlineLevel.inGameDetails, DynamicIndex.OnlineInGameDetails.class);

            ResourceGroup resGroup = new ResourceGroup();
            ResourceCollector.towerInGame(resGroup, houseToAttack.details.tower_level);
            ResourceCollector.pickDatasInGame(resGroup, pickDatas);
            ResourceCollector.onlineLevelInGame(resGroup, (DynamicIndex.OnlineInGameDetails) levelInGameDetails);

            // Level music is only enqueued when music is enabled and the level has a track.
            if (GameContext.config.enableMusic) {
                if (levelInGameDetails.music != null)
                    resGroup.add(levelInGameDetails.music);
            }

            // Enqueue dynamic resources
            TutorialBattle tbi = (TutorialBattle) uiBattle;
            resGroup.add(tbi.requireDynamicResources());

            GameContext.dynamicManager.append(dynamicBag, resGroup);
        }

        // Every call advances loading, and the returned ratio reports progress on the whole
        // dynamic bag, including the assets appended on the first call.
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    // -----------------------------------

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.gameRoot.battleReviveHeroEffect);
        return GameContext.resourceManager.append(bag, group);
    }

    // -----------------------------------

    public void setPauseForTutorial(boolean paused) {
        this.pausedForTutorial = paused;
    }

    // -----------------------------------

    @Override
    public void update(float dt) {
        // While paused for the tutorial, only UI actors advance; skipping super.update freezes the
        // battle.
        if (pausedForTutorial) {
            this.uiBattle.act(dt);
        }
        else {
            super.update(dt);
        }
    }
    
    // -----------------------------------

}
