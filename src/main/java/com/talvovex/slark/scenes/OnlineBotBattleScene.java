/*
 * Runs a single-player battle against a bot opponent that is driven over the online game client.
 * The constructor fills two-slot arrays (picks, upgrades, cosmetics), indexed by each side's
 * index, with the player's data on one side and the bot's details on the other, and starts loading
 * the level's in-game data. requireAdditional then loads the remaining resources step by step.
 * createSpecific builds the player hero, the bot's wave spawner and the cosmetic controllers, and
 * needHero creates the enemy hero and its AI when asked. Network callbacks from the listener
 * report the finished battle, which pushes a result scene and updates the profile, and gameEnd
 * tells the server who won.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.OnlineBattle;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.HeroAiController;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.model.BattleCompletedNCmd;
import com.talvovex.slark.network.model.BattleType;
import com.talvovex.slark.network.model.EndBotBattleNCmd;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.util.ArrayList;

/**
 * The player faces the bot in BattleMode.Normal; the bot's hero, units, upgrades, waves and
 * cosmetic all come from the bot's details record.
 */
public class OnlineBotBattleScene extends BattleScene {

    /**
     * Kryonet's Listener is a class, so the game client's calls reach this scene through this
     * listener, which hands each one on.
     */
    private final Listener listener = new Listener() {
        @Override
        public void connected(Connection connection) {
            OnlineBotBattleScene.this.connected(connection);
        }

        @Override
        public void disconnected(Connection connection) {
            OnlineBotBattleScene.this.disconnected(connection);
        }

        @Override
        public void received(Connection connection, Object object) {
            OnlineBotBattleScene.this.received(connection, object);
        }

        @Override
        public void idle(Connection connection) {
            OnlineBotBattleScene.this.idle(connection);
        }
    };

    /**
     * The bot's entry. Its name and rating label the enemy in the UI and are sent with the end and
     * result commands.
     */
    private final DynamicIndex.OnlineBot botData;
    private final DynamicIndex.OnlineBotDetails botDetails;
    private final DynamicIndex.OnlineLevel onlineLevel;
    /**
     * Exactly two entries, one per side, each stored at that side's index value.
     */
    private final PickData[] pickDatas;

    /**
     * The AI controller of the enemy hero now in play. It is swapped out whenever createEnemyHero
     * builds a new enemy hero, so the list holds at most one such controller.
     */
    private AiController currentAiController;
    /**
     * Every controller here is updated each world tick, in insertion order: the wave spawner
     * first, then the player's cosmetic AI, then enemy controllers as they are added.
     */
    private ArrayList<AiController> aiControllers;

    /**
     * True only if the profile reported a decrease of the player's cosmetic use count; the
     * battle-completed handler reads it to decide whether to show the out-of-use toast.
     */
    private boolean cosmeticUseDecreased;

    public OnlineBotBattleScene(String levelId, Side playerSide,
                                  PickData pickData, UpgradeData upgradeData, DynamicIndex.OnlineBot botData)
    {
        super(BattleMode.Normal, levelId, pickData, playerSide);

        this.botData = botData;
        this.botDetails = botData.details();
        this.onlineLevel = GameContext.dynamicIndex.getOnlineLevel(levelId);

        // Prepare pickDatas, upgradeDatas and cosmeticDatas, playerSide already assigned
        pickDatas = new PickData[2];
        // The player's own pick goes in its side's slot, and a pick assembled from the bot's hero,
        // equipment, units and cosmetic goes in the opposite slot.
        pickDatas[playerSide.index.get()] = pickData;
        pickDatas[playerSide.getOpposite().index.get()] =
                new PickData(botDetails.hero.hero, botDetails.equipments, botDetails.units, botDetails.cosmetic);

        upgradeDatas = new UpgradeData[2];
        upgradeDatas[playerSide.index.get()] = upgradeData;
        upgradeDatas[playerSide.getOpposite().index.get()] =
                new UpgradeData(botDetails.upgrades);

        cosmeticDatas = new DynamicIndex.Cosmetic[2];
        // A lookup can give null when no cosmetic matches; both hero-creation paths check for null
        // before spawning a cosmetic entity.
        cosmeticDatas[playerSide.index.get()] = GameContext.dynamicIndex.cosmeticMap.get(pickDatas[playerSide.index.get()].cosmetic);
        cosmeticDatas[playerSide.getOpposite().index.get()] = GameContext.dynamicIndex.cosmeticMap.get(pickDatas[playerSide.getOpposite().index.get()].cosmetic);

        // =============================================
        // Game parameter (include random seed)
        // =============================================

        this.gameParams = new GameParameters();
        // A seed from the wall clock makes each bot battle's random sequence differ between runs.
        this.gameParams.randomSeed = System.currentTimeMillis();

        // =============================================
        // Load in-game based on level
        // =============================================

        this.dynamicBag = GameContext.dynamicManager.add(
                onlineLevel.inGameDetails);
    }

    /**
     * On the first call it blocks until the level bag is loaded, because levelInGameDetails is
     * read from that bag. It then queues the picks' resources, the level's resources, optional
     * music and the online UI's resources into the same bag. Every call advances loading by one
     * update and returns the bag's load ratio.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            dynamicBag.finishLoading();

            levelInGameDetails = dynamicBag.get(onlineLevel.inGameDetails, DynamicIndex.OnlineInGameDetails.class);

            ResourceGroup group = new ResourceGroup();
            ResourceCollector.pickDatasInGame(group, pickDatas);
            // The cast holds because the field was just filled from the bag as an
            // OnlineInGameDetails.
            ResourceCollector.onlineLevelInGame(group, (DynamicIndex.OnlineInGameDetails) levelInGameDetails);

            // Music is queued only when music is enabled in the config and the level defines a
            // track.
            if (GameContext.config.enableMusic) {
                if (levelInGameDetails.music != null)
                    group.add(levelInGameDetails.music);
            }

            // The cast holds because createUiBattle always builds an OnlineBattle.
            group.add(((OnlineBattle) uiBattle).requireDynamicResources());

            GameContext.dynamicManager.append(dynamicBag, group);
        }

        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public void create() {
        // The UI gets the bag before super.create runs.
        uiBattle.setDynamicBag(dynamicBag);

        super.create();

        setupInputProcessors();

        // Listen to new network commands
        GameContext.gameClient.addListener(listener);

        // This runs after the listener is registered, so a battle-completed command can already
        // see the result of the cosmetic use-count change.
        afterCreate();
    }

    /**
     * Called once per scene from create, so a battle charges the cosmetic use count at most once.
     * Without a cosmetic the flag stays false.
     */
    private void afterCreate() {
        // Decrease use count of player cosmetic
        String cosmeticId = pickData.cosmetic;
        if (cosmeticId != null) {
            cosmeticUseDecreased = GameContext.profile.decreaseCosmeticUseCount(cosmeticId);
        }
    }

    @Override
    protected void createSpecific() {
        turnCommandManager = new TurnCommandManager(
                gameManager,
                super.cookie,
                world,
                entityFactory,
                battleFieldSystem);

        // Create player hero
        DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(pickData.hero);
        // The player hero spawns at its own side's hero spawn point, at the player hero depth.
        playerHero = entityFactory.createHero(
                heroData,
                playerSide,
                RenderTransform.create(heroSpawnPoints[playerSide.index.get()], 0, GameConstants.Z_PLAYER_HERO));
        playerHero.addToWorld();

        // Create player manager
        playerManager = new PlayerManager(
                true,
                super.cookie,
                pickData,
                upgradeDatas[playerSide.index.get()],
                equipments[playerSide.getOpposite().index.get()],
                playerSide,
                generatePoints[playerSide.index.get()],
                playerHero,
                turnCommandManager,
                cameraController);

        // A fresh list on each call, with the enemy controller cleared, so no controller is left
        // over from an earlier world.
        aiControllers = new ArrayList<AiController>();
        currentAiController = null;

        // The bot's waves spawn from the generate point of the side opposite the player.
        aiControllers.add(new WaveSpawnAi(
                turnCommandManager,
                playerSide.getOpposite(),
                generatePoints[playerSide.getOpposite().index.get()],
                botDetails.waves));

        // Player cosmetic follows the player hero
        DynamicIndex.Cosmetic cosmeticData = cosmeticDatas[playerSide.index.get()];
        // The cosmetic entity is placed at the hero's spawn point, with its depth offset by
        // deltaZWithOwner from the player hero's depth.
        if (cosmeticData != null) {
            Entity cosmeticEntity = entityFactory.createCosmetic(
                    cosmeticData,
                    playerHero,
                    RenderTransform.create(heroSpawnPoints[playerSide.index.get()], 0,
                            GameConstants.Z_PLAYER_HERO + cosmeticData.details().deltaZWithOwner), playerSide);
            cosmeticEntity.addToWorld();

            // Drives the player's cosmetic relative to the player hero.
            aiControllers.add(new HeroAiController(cosmeticData, cosmeticEntity, playerHero,
                    battleFieldSystem, playerSide));
        }

        // ===========================================
        // Processing resources
        // ===========================================

        GameFlowUtils.processNeedCapture(gameManager);

    }

    @Override
    protected BattleUi createUiBattle() {
        // The UI gets both sides' picks, and setupBotBattle marks the opposite side as the bot
        // with the bot's rating.
        BattleUi battleUi = new OnlineBattle(batch, pickData, pickDatas, super.cookie);
        ((OnlineBattle) battleUi).setupBotBattle(playerSide.getOpposite(), botData.rating);
        return battleUi;
    }

    @Override
    protected void prepareDataForWorld() {
        // One equipment array per side, built in the same side-index order as pickDatas.
        // createSpecific and createEnemyHero read both slots.
        this.equipments = new DynamicIndex.Equipment[2][];

        for (int i = 0, count = pickDatas.length; i < count; i++) {
            this.equipments[i] = GameDataUtils.getEquipmentsFromPickData(pickDatas[i]);
        }
    }

    @Override
    public void gameWorldUpdated(float delta) {
        // The list size is read once before the loop. All AI controllers act on this tick before
        // the base scene's own update.
        int n = aiControllers.size();
        for (int i = 0; i < n; i++) {
            AiController aiController = aiControllers.get(i);
            aiController.update(delta);
        }
        super.gameWorldUpdated(delta);
    }

    @Override
    public Entity needHero(Side side, int index) {
        // For the player's side, index 0 returns the existing player hero and only labels it in
        // the UI with the profile's user name.
        if (side == playerSide) {
            // Only index 0 returns the player hero. Any other index drops the battle UI from input
            // and returns null.
            if (index == 0) {
                Entity hero = playerHero;
                DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(pickData.hero);
                uiBattle.setHero(side, GameContext.profile.getUserName(),
                        heroData, hero);
                return hero;
            } else {
                removeInputProcessor(uiBattle);
                return null;
            }
        } else {
            // For the bot's side, each call with index 0 builds a new enemy hero with a new AI.
            // Any other index returns null and leaves input alone.
            if (index == 0) {
                Entity enemyHero = createEnemyHero(side, index);

                DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(botDetails.hero.hero);
                uiBattle.setHero(side, botData.name,
                        heroData, enemyHero);

                RenderTransform rt = enemyHero.getComponent(RenderTransform.class);
                // The camera moves to the new enemy's position and then returns, over
                // VIEW_NEW_ENEMY_DURATION.
                cameraController.viewThenBack(rt.x.get(), rt.y.get(), GameConstants.VIEW_NEW_ENEMY_DURATION);

                return enemyHero;
            } else {
                return null;
            }
        }
    }

    /**
     * The enemy hero spawns at its side's hero spawn point, at the enemy hero depth, and gets an
     * AI built from the bot's aiType and aiLevel.
     */
    private Entity createEnemyHero(Side side, int level) {
        DynamicIndex.AiHero aiHeroData = botDetails.hero;
        DynamicIndex.Hero heroData = GameContext.dynamicIndex.getHero(aiHeroData.hero);

        Entity hero = entityFactory.createHero(
                heroData,
                side,
                RenderTransform.create(heroSpawnPoints[side.index.get()], 0, GameConstants.Z_HERO));
        hero.addToWorld();

        // Delete old and create new, careful!
        if (currentAiController != null) aiControllers.remove(currentAiController);
        // The controller is given its own and the opposing side's equipment and upgrades, plus the
        // player hero as a target reference.
        currentAiController = EsapController.createAiController(
                aiHeroData.aiType,
                aiHeroData.aiLevel,
                hero,
                heroData,
                upgradeDatas[side.index.get()],
                equipments[side.index.get()],
                equipments[side.getOpposite().index.get()],
                side,
                gameManager,
                battleFieldSystem,
                playerHero);
        // Added after the old enemy controller was removed, so exactly one enemy hero controller
        // stays in the update list.
        aiControllers.add(currentAiController);

        // Enemy cosmetic follows the enemy hero
        DynamicIndex.Cosmetic cosmeticData = cosmeticDatas[side.index.get()];
        // Same as the player cosmetic path, but at Z_HERO and following the enemy hero.
        if (cosmeticData != null) {
            Entity cosmeticEntity = entityFactory.createCosmetic(
                    cosmeticData,
                    hero,
                    RenderTransform.create(heroSpawnPoints[side.index.get()], 0,
                            GameConstants.Z_HERO + cosmeticData.details().deltaZWithOwner), side);
            cosmeticEntity.addToWorld();

            aiControllers.add(new HeroAiController(cosmeticData, cosmeticEntity, hero,
                    battleFieldSystem, side));
        }

        return hero;
    }

    @Override
    public void dispose() {
        // Once the listener is removed, network callbacks no longer reach this scene.
        super.dispose();

        // Unlisten to network commands
        GameContext.gameClient.removeListener(listener);
    }

    
    /**
     * Connection events need no handling in a bot battle.
     */
    public void connected(Connection connection) { }

    
    public void disconnected(Connection connection) { }

    
    public void idle(Connection connection) { }

    
    /**
     * Only BattleCompletedNCmd is acted on, and other objects are ignored. It shows the out-of-use
     * toast if the cosmetic count was decreased, builds a StartBattleNCmd describing this bot
     * match for the result scene, and sets cookie.win before pushing BattleResultScene.
     */
    public void received(Connection connection, Object baseNCmd) {
        if (baseNCmd instanceof BattleCompletedNCmd) {
            if (cosmeticUseDecreased) {
                DynamicIndex.Cosmetic cosmeticData = GameContext.dynamicIndex.cosmeticMap.get(pickData.cosmetic);
                if (cosmeticData != null) {
                    UiUtils.showToast(GameContext.translations.cosmetic_out_of_use(cosmeticData.name));
                }
            }

            StartBattleNCmd startBattleNCmd = new StartBattleNCmd(
                    BattleType.MatchMaking,
                    0,
                    GameContext.gameState.onlineBotStartRating,
                    super.level,
                    this.pickDatas,
                    this.upgradeDatas,
                    playerSide,
                    0L,
                    botData.name,
                    botData.rating,
                    botData.details().defense);

            BattleCompletedNCmd battleCompletedNetCommand = (BattleCompletedNCmd) baseNCmd;

            cookie.win = battleCompletedNetCommand.winSide == playerSide;

            GameContext.sceneManager.pushScene(new BattleResultScene(
                    startBattleNCmd, new EncryptedIntModelBenchmark(0), cookie, battleCompletedNetCommand));

            // Update profile
            if (cookie.win) {
                Profile profile = GameContext.profile;
                // A win raises the bot difficulty by one, capped at the highest level. For
                // example, with a current value of 4 and a highest of 5 it becomes 5, and at 5 it
                // stays at 5.
                profile.currentOnlineBotHard = Math.min(
                        GameContext.dynamicIndex.highestOnlineBotHard, profile.currentOnlineBotHard + 1);
            }
        }
    }

    @Override
    protected String getScreenNameForAnalytic() {
        // The fixed screen name reported to analytics for this scene.
        return "BATTLE_ONLINE_BOT_SCENE";
    }

    @Override
    public void gameEnd(Side winSide) {
        super.gameEnd(winSide);

        // The winner is derived from cookie.win after super.gameEnd has run. If cookie.win is
        // false, the side opposite the player is reported as the winner.
        GameContext.gameClient.sendTCP(
                new EndBotBattleNCmd(
                        cookie.win ? playerSide : playerSide.getOpposite(), cookie.win, botData.rating));
    }
}
