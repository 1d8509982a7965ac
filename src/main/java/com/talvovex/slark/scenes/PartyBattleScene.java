/*
 * Runs a battle in which a party of the player's heroes fights an opposing party, with every hero
 * driven by AI. The constructor keeps both sides' hero ids and picks a random background, and the
 * first player hero is passed to the base scene as its pick. prepareDataForWorld fills per-side
 * equipment, upgrade and cosmetic arrays indexed by Side.index, which createSpecific reads when it
 * spawns both parties near their spawn points and creates one EsapController per hero. Each
 * controller gets one opposing hero as its own target plus the whole opposing party. needParty
 * hands each side's entities to the battle UI, update keeps the camera on the player's key hero,
 * and level completion pushes PvHouseResultScene.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.PvTowerBattleV2;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;
import java.util.Random;

public class PartyBattleScene extends CampaignBattleScene {

    /**
     * This scale is applied to every hero spawned on both sides.
     */
    private static float heroScale = 6f;

    private final static String[] backgroundIds =
            new String[]{"bg001", "bg002", "bg003", "bg004", "bg005", "bg006"};
    private String backgroundId;

    private String[] heroIds, opponentHeroIds;
    private UpgradeData opponentUpgradeData;
    private Entity[] heroEntities;
    private Entity[] opponentEntities;
    private DynamicIndex.AttackDefend.AdRegion levelData;
    private PvHousesToAttackHttp.PvHouseToAttackHttp houseToAttack;

    public PartyBattleScene(DynamicIndex.AttackDefend.AdRegion levelData, PvHousesToAttackHttp.PvHouseToAttackHttp houseToAttack,
            Side playerSide, String[] heroIds, UpgradeData upgradeData,
            String[] opponentHeroIds, UpgradeData opponentUpgradeData) {

        // Only heroIds[0] reaches the base class as the pick, so heroIds must have at least one
        // entry; the empty arrays give that pick no extra choices.
        super("cl001",
                playerSide, new PickData(heroIds[0], new String[0], new String[0]),
                upgradeData, false);
        this.backgroundId = backgroundIds[0];
        this.heroIds = heroIds;
        this.opponentHeroIds = opponentHeroIds;
        this.opponentUpgradeData = opponentUpgradeData;
        // Both arrays are sized from the id arrays and filled in createSpecific, and needParty and
        // the AI setup read them.
        this.heroEntities = new Entity[heroIds.length];
        this.opponentEntities = new Entity[opponentHeroIds.length];
        this.levelData = levelData;
        this.houseToAttack = houseToAttack;
        // Picks one of the six background ids uniformly at random, replacing the default set
        // above.
        this.backgroundId = backgroundIds[new Random().nextInt(backgroundIds.length)];
    }

    @Override
    protected Runnable createShowLevelCompletedJob() {
        return new Runnable() {
            @Override
            public void run() {
                // The result scene receives the same level data and target house that this battle
                // was built from, together with the battle cookie.
                GameContext.sceneManager.pushScene(new PvHouseResultScene(
                        levelData,
                        houseToAttack,
                        cookie));
            }
        };
    }

    @Override
    protected void createSpecific() {

        turnCommandManager = new TurnCommandManager(gameManager, cookie, world,
                entityFactory, battleFieldSystem);

        aiControllers = new ArrayList<>();

        final DynamicIndex.DynamicConstants constants = GameContext.dynamicIndex.constants;
        // Both parties receive the same speed and attack-speed bonuses from the dynamic constants.
        final int addSpeed = constants.bossPartyHeroAddSpeed;
        final int addAttackSpeed = constants.bossPartyHeroAddAttackSpeed;

        // Create heroes.
        for (int i = 0, len = heroEntities.length; i < len; i++) {
            DynamicIndex.Hero h;
            Entity heroEntity;

            h = GameContext.dynamicIndex.getHero(heroIds[i]);
            // The hero spawns between the side's spawn point and PARTY_SPAWN_X_AHEAD_RANGE ahead
            // of it, toward the opponent. For example, with a spawn point of 100, a range of 20
            // and a roll of 0.5, a Left hero gets x = 110 and a Right hero gets x = 90.
            float x = heroSpawnPoints[this.playerSide.index.get()]
                    + gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
                    * (this.playerSide == Side.Left ? 1 : -1);
            // Maps the roll from [0, 1) to [-PARTY_SPAWN_Y_RANGE, PARTY_SPAWN_Y_RANGE), and 21 - y
            // is passed as the third transform value.
            float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
            heroEntity = this.entityFactory.createHero4(h, this.playerSide,
                    RenderTransform.create(x, y, 21 - y),
                    addSpeed,
                    addAttackSpeed,
                    heroScale);
            heroEntity.addToWorld();

            heroEntities[i] = heroEntity;
            if (i == 0) {
                // The first hero becomes playerHero, which the PlayerManager below is built
                // around.
                this.playerHero = heroEntity;
            }
        }

        // Create opponent heroes.
        for (int i = 0, len = opponentEntities.length; i < len; i++) {
            DynamicIndex.Hero h;
            Entity heroEntity;

            h = GameContext.dynamicIndex.getHero(opponentHeroIds[i]);
            // Mirrors the player spawn logic using the opposite side's spawn point and direction.
            float x = heroSpawnPoints[this.playerSide.getOpposite().index.get()]
                    + gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
                    * (this.playerSide.getOpposite() == Side.Left ? 1
                            : -1);
            float y = (gameManager.rand.nextFloat() - 0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
            heroEntity = this.entityFactory.createHero4(h,
                    this.playerSide.getOpposite(),
                    RenderTransform.create(x, y, 21 - y),
                    addSpeed,
                    addAttackSpeed,
                    heroScale);
            heroEntity.addToWorld();

            opponentEntities[i] = heroEntity;
        }

        // Create player managers.
        playerManager = new PlayerManager(
                true, cookie,
                pickData, upgradeData,
                equipments[playerSide.getOpposite().index.get()],
                playerSide,
                generatePoints[playerSide.index.get()],
                playerHero,
                turnCommandManager,
                cameraController);

        for (int i = 0, len = heroEntities.length; i < len; i++) {
            // Create Ai controllers.
            EsapController aiController;

            // Player hero i targets opponent i, or the last opponent when the opponents run out.
            // For example, with three heroes against two, hero 2 targets opponent 1. Player heroes
            // use the Party AI type at PARTY_HERO_AI_LEVEL.
            aiController = EsapController.createAiController(
                    AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL,
                    heroEntities[i], GameContext.dynamicIndex.getHero(heroIds[i]),
                    upgradeData, equipments[playerSide.index.get()],
                    equipments[playerSide.getOpposite().index.get()],
                    playerSide, gameManager,
                    battleFieldSystem,
                    i < opponentEntities.length ? opponentEntities[i] : opponentEntities[opponentEntities.length - 1])
                    .setOpponentParty(opponentEntities);
            aiControllers.add(aiController);
        }

        for (int i = 0, len = opponentEntities.length; i < len; i++) {
            // Create opponent Ai controllers.
            EsapController aiController;

            // Opponents use the Offensive AI at level 3 with their own upgrade data, and the
            // equipment arguments are swapped compared with the player loop. The same
            // index-or-last rule picks each one's target.
            aiController = EsapController.createAiController(
                    AiType.Offensive, 3,
                    opponentEntities[i], GameContext.dynamicIndex.getHero(opponentHeroIds[i]),
                    opponentUpgradeData,
                    equipments[playerSide.getOpposite().index.get()],
                    equipments[playerSide.index.get()],
                    playerSide.getOpposite(),
                    gameManager,
                    battleFieldSystem,
                    i < heroEntities.length ? heroEntities[i] : heroEntities[heroEntities.length - 1])
                    .setOpponentParty(heroEntities);
            aiControllers.add(aiController);
        }

    }

    @Override
    protected BattleUi createUiBattle() {
        // The cast restores the PvTowerBattleV2 type from the value that setIsBossParty returns.
        BattleUi battle = (PvTowerBattleV2) new PvTowerBattleV2(level, batch, pickData, cookie, levelData, houseToAttack)
                .setIsBossParty(true);

        // The heroes are driven by AI only.
        battle.setNeedControl(false);

        return battle;
    }

    @Override
    public void focus() {
        super.focus();
        // Controller and keyboard listeners are removed after super.focus, so hardware input does
        // not drive heroes in this AI-only battle.
        ControllerInputs.removeControllerInputListener(this);
        KeyboardControls.removeControllerInputListener(this);
    }

    @Override
    protected String getBackgroundId() {
        return backgroundId;
    }

    @Override
    public Entity[] needParty(Side side) {
        // The player's side is labeled with the profile's user name, and the other side with the
        // attacked house owner's name; both use the party icon.
        if (side == playerSide) {
            uiBattle.setParty(side, GameContext.profile.getUserName(),
                    GameContext.r.heroesPartyIcon, heroEntities);
            return heroEntities;
        }
        else {
            uiBattle.setParty(side, houseToAttack.user_name,
                    GameContext.r.heroesPartyIcon, opponentEntities);
            return opponentEntities;
        }
    }

    @Override
    protected void prepareDataForWorld() {
        // Prepare equipment.
        this.equipments = new DynamicIndex.Equipment[2][];
        // Only the player's side gets equipment, taken from pickData, while the opponent gets an
        // empty array.
        equipments[playerSide.index.get()] = GameDataUtils
                .getEquipmentsFromPickData(pickData);
        equipments[playerSide.getOpposite().index.get()] = new DynamicIndex.Equipment[0];

        // Prepare upgrade data.
        this.upgradeDatas = new UpgradeData[2];
        // Each side keeps its own upgrade data, and neither side gets cosmetics.
        upgradeDatas[playerSide.index.get()] = upgradeData;
        upgradeDatas[playerSide.getOpposite().index.get()] = opponentUpgradeData;

        this.cosmeticDatas = new DynamicIndex.Cosmetic[2];
        cosmeticDatas[playerSide.index.get()] = null;
        cosmeticDatas[playerSide.getOpposite().index.get()] = null;
    }

    @Override
    protected void requireAdditional2(ResourceGroup group) {
        // The level details are cast to DynamicIndex.IngameDetails here and below, and the false
        // flag is passed to the campaign resource collector.
        ResourceCollector.campaignLevelInGame(group,
                (DynamicIndex.IngameDetails) levelInGameDetails, false);

        DynamicIndex.LevelBackground resources = GameContext.dynamicIndex
                .getLevelBackground(backgroundId);
        group.add(new JResourcePointer[]{resources.back, resources.front});

        // This cast relies on uiBattle holding a BossBattleBase, and uiBattle must already be
        // assigned when this method runs.
        group.add(((BossBattleBase) uiBattle)
                .requireDynamicResources((DynamicIndex.IngameDetails) levelInGameDetails));

        // Resources are collected for every hero on both sides, matching the heroes that
        // createSpecific spawns.
        for (int i = 0, len = heroIds.length; i < len; i++) {
            ResourceCollector.heroInGame(group,
                    GameContext.dynamicIndex.getHero(heroIds[i]));
        }

        for (int i = 0, len = opponentHeroIds.length; i < len; i++) {
            ResourceCollector.heroInGame(group,
                    GameContext.dynamicIndex.getHero(opponentHeroIds[i]));
        }
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();

        ResourceGroup d = new ResourceGroup();
        // The party icon is the one that needParty passes to the battle UI for both sides.
        d.add(GameContext.r.heroesPartyIcon);
        return GameContext.resourceManager.append(bag, d);
    }

    @Override
    protected void setupInputProcessors() {
        // Only the camera controller and the battle UI are registered as input processors.
        addInputProcessorFirst(cameraController);
        addInputProcessorFirst(uiBattle);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Camera follow active player hero
        final Entity activeHero = this.gameManager.getKeyHero(this.playerSide),
                activeOpponentHero =
                this.gameManager.getKeyHero(this.playerSide.getOpposite());
        // The camera follows the player's key hero only while both sides' key heroes are active,
        // and otherwise keeps its last position.
        if (activeHero.isActive()
                && activeOpponentHero.isActive()) {
            final RenderTransform activeHeroRenderTransform =
                    activeHero.getComponent(RenderTransform.class);
            cameraController.follow(
                    activeHeroRenderTransform.x.get(),
                    activeHeroRenderTransform.y.get(),
                    false);
        }
    }

}
