/*
 * Sets up and runs a boss battle in which two hero parties, one per side, fight under AI control
 * while the camera tracks the player's key hero. The constructor keeps both hero id lists and
 * sizes one entity array per side to match them. prepareDataForWorld fills the per-side equipment,
 * upgrade and cosmetic arrays, indexed by side index, which createSpecific then reads. So those
 * arrays must be set first. createSpecific spawns every hero at a random point near its side's
 * spawn, builds the player manager around the first player hero, and gives each hero its own AI
 * controller aimed at the other party.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.GuildBattle;
import com.talvovex.slark.ingame.PlayerManager;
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

public class BossPartyScene5 extends CampaignBattleScene {

    /**
     * Held as an EncryptedInteger and only read when the level-completed job runs, so a value set
     * through SetOpponentGuildID after construction still reaches the result scene.
     */
    private EncryptedInteger opponentGuild = new EncryptedInteger();
    /**
     * Starts empty and stays empty unless SetOpponentName is called; needParty shows it as the
     * opponent party's label.
     */
    private String opponentName = "";

    private String[] playerHeroIds;
    private String[] opponentHeroIds;
    private UpgradeData opponentUpgradeData;

    /**
     * Static, so every instance shares it; every hero on both sides is created with this scale.
     */
    private static float heroUnitScale = 6f;
    
    /**
     * Index i of each entity array holds the hero spawned from index i of the matching id array.
     */
    private Entity[] playerPartyEntities;
    private Entity[] opponentPartyEntities;

    public BossPartyScene5(Side playerSide,
            String[] playerHeroIds, UpgradeData playerUpgradeData,
            String[] opponentHeroIds, UpgradeData opponentUpgradeData) {
        // The parent only gets a PickData made from the first player hero id with two empty
        // arrays, so playerHeroIds must hold at least one id or this line throws
        // ArrayIndexOutOfBoundsException.
        super("cl001", playerSide, new PickData(playerHeroIds[0], new String[]{}, new String[]{}), playerUpgradeData, false);
        this.playerHeroIds = playerHeroIds;
        this.opponentHeroIds = opponentHeroIds;
        this.opponentUpgradeData = opponentUpgradeData;
        this.playerPartyEntities = new Entity[playerHeroIds.length];
        this.opponentPartyEntities = new Entity[opponentHeroIds.length];
    }

    /**
     * Both setters return this so they can be chained straight after the constructor.
     */
    public BossPartyScene5 SetOpponentGuildID(int opponentGuild) {
        this.opponentGuild.set(opponentGuild);
        return this;
    }

    public BossPartyScene5 SetOpponentName(String opponentName) {
        this.opponentName = opponentName;
        return this;
    }

    @Override
    protected Runnable createShowLevelCompletedJob() {
        return new Runnable() {
            @Override
            public void run() {
                BossLevelResultScene scene = new BossLevelResultScene(cookie, opponentGuild.get());
                GameContext.sceneManager.pushScene(scene);
            }
        };
    }

    @Override
    protected void createSpecific() {
        // A new TurnCommandManager and an empty AI list are made on each call, and the AI list is
        // filled by the two controller loops below.
        turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);
        aiControllers = new ArrayList<>();

        DynamicIndex.DynamicConstants dc = GameContext.dynamicIndex.constants;
        // Both parties get the same speed and attack speed bonus from the dynamic constants; the
        // "+ 0" below adds nothing.
        int originalHeroSpeed = dc.bossPartyHeroAddSpeed;
        int originalHeroAttackSpeed = dc.bossPartyHeroAddAttackSpeed;

        // =====================================================================
        // PARTY PLAYER ---
        // ==========================================================
        for (int i = 0, length = playerPartyEntities.length; i < length; ++i) {
            // The offset is the spawn point plus a random amount in [0,
            // PARTY_SPAWN_X_AHEAD_RANGE), added for the Left side and subtracted otherwise. For
            // example, a spawn point of 100, a range of 50 and a roll of 0.4 give 120 on the Left
            // side and 80 on the other.
            float x = heroSpawnPoints[playerSide.index.get()] + GameConstants.PARTY_SPAWN_X_AHEAD_RANGE * gameManager.rand.nextFloat() * (playerSide == Side.Left ? +1 : -1);
            // Maps a roll in [0, 1) to y in [-PARTY_SPAWN_Y_RANGE, PARTY_SPAWN_Y_RANGE); a roll of
            // 0.75 gives half the range. The transform's third value is 21 - y, so y = 3 gives 18.
            float y = (gameManager.rand.nextFloat()-0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
            Entity hero = entityFactory.createHero4(GameContext.dynamicIndex.getHero(playerHeroIds[i]), playerSide,
                    RenderTransform.create(
                            x,
                            y,
                            21 - y),
                    originalHeroSpeed + 0, originalHeroAttackSpeed + 0,
                    heroUnitScale
                    );
            hero.addToWorld();
            playerPartyEntities[i] = hero;
            // Only the first player hero becomes playerHero, the hero the PlayerManager is built
            // around.
            if (i == 0) {
                playerHero = hero;
            }
        }
        // =====================================================================

        // OPPONENT PARTY
        // ==========================================================
        for (int i = 0, length = opponentPartyEntities.length; i < length; ++i) {
            // Mirrors the player loop, using the opposite side's spawn point and offset direction.
            float x = heroSpawnPoints[playerSide.getOpposite().index.get()] + GameConstants.PARTY_SPAWN_X_AHEAD_RANGE * gameManager.rand.nextFloat() * (playerSide.getOpposite() == Side.Left ? +1 : -1);
            float y = (gameManager.rand.nextFloat()-0.5f) * 2 * GameConstants.PARTY_SPAWN_Y_RANGE;
            Entity hero = entityFactory.createHero4(
                    GameContext.dynamicIndex.getHero(opponentHeroIds[i]),
                    playerSide.getOpposite(),
                    RenderTransform.create(
                            x,
                            y,
                            21 - y),
                    originalHeroSpeed + 0, originalHeroAttackSpeed + 0,
                    heroUnitScale
                    );
            hero.addToWorld();
            opponentPartyEntities[i] = hero;
        }
        // =====================================================================

        // ---------------------------------------------------------------------
        // PLAYER PART
        // ---------------------------------------------------------------------
        playerManager = new PlayerManager(true, cookie, pickData, upgradeData,
                equipments[playerSide.getOpposite().index.get()],
                playerSide,
                generatePoints[playerSide.index.get()], playerHero, turnCommandManager,
                cameraController);

        // =====================================================================
        // PARTY
        // ==========================================================
        for (int i = 0, length = playerPartyEntities.length; i < length; ++i) {
            // Each player hero gets a Party AI at a fixed level. Its main target is the opponent
            // hero at the same index, or the last opponent when the player party is larger: with 3
            // against 2, player hero 2 targets opponent 1. An empty opponent party makes that
            // index -1 and throws. setOpponentParty also hands over the whole opposing array.
            EsapController aiController = EsapController
                    .createAiController(AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL,
                            playerPartyEntities[i],
                            GameContext.dynamicIndex.getHero(playerHeroIds[i]),
                            upgradeData,
                            equipments[playerSide.index.get()],
                            equipments[playerSide.getOpposite().index.get()],
                            playerSide, gameManager, battleFieldSystem,
                            (i < opponentPartyEntities.length) ? opponentPartyEntities[i] : opponentPartyEntities[opponentPartyEntities.length-1]
                            )
                    .setOpponentParty(opponentPartyEntities);
            aiControllers.add(aiController);
        }
        // =====================================================================

        // =====================================================================
        // OPPONENT PARTY
        // =====================================================================
        for (int i = 0, length = opponentPartyEntities.length; i < length; ++i) {
            // Opponent heroes get an Offensive AI at level 3 with the opponent's upgrade data,
            // using the same index pairing against the player party.
            EsapController aiController = EsapController
                    .createAiController(AiType.Offensive, 3,
                            opponentPartyEntities[i],
                            GameContext.dynamicIndex.getHero(opponentHeroIds[i]),
                            opponentUpgradeData,
                            equipments[playerSide.getOpposite().index.get()],
                            equipments[playerSide.index.get()],
                            playerSide.getOpposite(), gameManager, battleFieldSystem,
                            (i < playerPartyEntities.length) ? playerPartyEntities[i] : playerPartyEntities[playerPartyEntities.length-1]
                            )
                    .setOpponentParty(playerPartyEntities);
            aiControllers.add(aiController);
        }
    }

    @Override
    protected BattleUi createUiBattle() {
        // The UI is a GuildBattle flagged as a boss party, and setNeedControl(false) is passed to
        // it.
        BattleUi ui = new GuildBattle(level, batch, pickData, cookie).setIsBossParty(true);
        ui.setNeedControl(false);
        return ui;
    }

    @Override
    public void focus() {
        super.focus();
        // Runs after super.focus(), so this scene is not left as a controller or keyboard input
        // listener once focused.
        ControllerInputs.removeControllerInputListener(this);
        KeyboardControls.removeControllerInputListener(this);

    }

    @Override
    public Entity[] needParty(Side side) {
        // Besides returning the side's array, this pushes it to the UI with a label: the profile
        // user name for the player, opponentName for the other side.
        if (side == playerSide) {
            uiBattle.setParty(side, GameContext.profile.getUserName(),
                    GameContext.gameRoot.heroesPartyIcon, playerPartyEntities);
            return playerPartyEntities;
        } else {
            uiBattle.setParty(side, opponentName, GameContext.gameRoot.heroesPartyIcon, opponentPartyEntities);
            return opponentPartyEntities;
        }
    }

    @Override
    protected void prepareDataForWorld() {
        // INITIALIZE DATA
        equipments = new DynamicIndex.Equipment[2][];
        // Player equipment comes from pickData, which holds only the first hero id and no picks;
        // the opponent gets an empty array, and both cosmetic slots are null.
        equipments[playerSide.index.get()] = GameDataUtils
                .getEquipmentsFromPickData(pickData);
        equipments[playerSide.getOpposite().index.get()] = new DynamicIndex.Equipment[0];
        upgradeDatas = new UpgradeData[2];
        upgradeDatas[playerSide.index.get()] = upgradeData;
        upgradeDatas[playerSide.getOpposite().index.get()] = opponentUpgradeData;
        cosmeticDatas = new DynamicIndex.Cosmetic[2];
        cosmeticDatas[playerSide.index.get()] = null;
        cosmeticDatas[playerSide.getOpposite().index.get()] = null;
    }

    @Override
    protected void requireAdditional2(ResourceGroup group) {
        // Both casts need levelInGameDetails to be an IngameDetails and uiBattle to be a
        // BossBattleBase, or a ClassCastException is thrown. uiBattle must also already exist.
        ResourceCollector.campaignLevelInGame(group, (DynamicIndex.IngameDetails) levelInGameDetails);
        group.add(((BossBattleBase)uiBattle).requireDynamicResources((DynamicIndex.IngameDetails) levelInGameDetails));
        // Hero resources are collected for each id on both sides, so a hero id used by both
        // parties is added twice.
        for (int i = 0, length = playerHeroIds.length; i < length; ++i) {
            ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(playerHeroIds[i]));
        }
        for (int i = 0, length = opponentHeroIds.length; i < length; ++i) {
            ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(opponentHeroIds[i]));
        }
    }

    @Override
    public ResourceBag requireResources() {
        // The party icon is added to the parent's bag because needParty hands it to the UI for
        // both sides.
        ResourceBag superRb = super.requireResources();

        ResourceGroup thisRg = new ResourceGroup();
        thisRg.add(GameContext.gameRoot.heroesPartyIcon);
        return GameContext.resourceManager.append(superRb, thisRg);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Following
        Entity playerKeyHero = gameManager.getKeyHero(playerSide);
        Entity opponentKeyHero = gameManager.getKeyHero(
                playerSide.getOpposite());
        // When either key hero is inactive, the method returns early and the camera stays where it
        // last was.
        if (!playerKeyHero.isActive() || !opponentKeyHero.isActive()) {
            return;
        }

        RenderTransform heroRt = playerKeyHero
                .getComponent(RenderTransform.class);
        // The camera follows the player key hero's current x and y on each update after
        // super.update.
        cameraController.follow(heroRt.x.get(), heroRt.y.get(), false);

    }

}
