/*
 * Sets up and runs a battle between two AI-driven hero teams taken from the level data. The
 * constructor fills per-side arrays indexed by side index: upgrade data from the level, empty
 * equipment lists and null cosmetics. requireAdditional loads the level's dynamic assets into
 * dynamicBag, and create hands that bag to the battle UI before calling super.create, so
 * requireAdditional must run first. createSpecific spawns each team near its side's spawn point,
 * makes the first player hero the PlayerManager's hero, and gives every hero on both sides an AI
 * controller; needParty reports the two hero lists to the UI.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.components.EndlessTeamVsWatchBattle;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsLevelData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.BattleScene;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class EndlessTeamVsBattleScene extends BattleScene {

    private final EndlessTeamVsLevelData levelData;
    private final ArrayList<AiController> aiControllers = new ArrayList<>();

    /**
     * Heroes are kept in team order, so index i matches index i of the team list; the AI setup
     * relies on this when it looks up hero data by the same index.
     */
    private final ArrayList<Entity> playerHeroes = new ArrayList<>();
    private final ArrayList<Entity> enemyHeroes = new ArrayList<>();

    protected EndlessTeamVsBattleScene(EndlessTeamVsLevelData levelData) {
        super(BattleMode.Normal, "", GameHelper.generatePickData(), Side.Left);
        this.levelData = levelData;
        // The same level object also serves as the in-game details.
        this.levelInGameDetails = levelData;

        // //// GAME PARAMETERS

        this.gameParams = new GameParameters();
        this.gameParams.randomSeed = System.currentTimeMillis();

        // //// UPGRADE DATAS
        this.upgradeDatas = new UpgradeData[2];
        // These arrays are indexed by side index, so the player's upgrades land in its own slot
        // and the enemy's in the opposite slot, whatever numbers the sides map to.
        this.upgradeDatas[this.playerSide.index.get()] = levelData.getPlayerUpgradeData();
        this.upgradeDatas[this.playerSide.getOpposite().index.get()] = levelData.getEnemyUpgradeData();

        // //// EQUIPMENT LISTS
        this.equipments = new DynamicIndex.Equipment[2][];
        // Both sides get empty equipment lists; each hero's equipment comes from its team member's
        // lids in createSpecific instead.
        this.equipments[0] = new DynamicIndex.Equipment[0];
        this.equipments[1] = new DynamicIndex.Equipment[0];

        // //// COSMETIC DATAS
        this.cosmeticDatas = new DynamicIndex.Cosmetic[2];
        this.cosmeticDatas[0] = null;
        this.cosmeticDatas[1] = null;
    }

    @Override
    public void create() {
        // The bag built by requireAdditional must reach the UI before super.create runs, so this
        // depends on requireAdditional having been called with firstTime true.
        uiBattle.setDynamicBag(dynamicBag);

        // After dynamic assets is ready, we can call super method

        super.create();

        setupInputProcessors();
    }

    @Override
    protected void createSpecific() {
        //////// Turn Command Manager
        turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);

        // Each team member's Hero value selects the hero definition, and its Equipments value
        // gives the equipment lids.
        ArrayList<EndlessTeamVSUserData.TeamMember> playerTeam = levelData.getPlayerTeam();
        ArrayList<EndlessTeamVSUserData.TeamMember> enemyTeam = levelData.getEnemyTeam();

        // Players Team
        {
            playerHeroes.clear();
            {
                int count = playerTeam.size();
                for (int i = 0; i < count; i++) {
                    EndlessTeamVSUserData.TeamMember unit = playerTeam.get(i);
                    // Only player members are checked with checkHashHero before their hero is
                    // looked up.
                    unit.checkHashHero();
                    // x starts at this side's spawn point and moves right for Left and left
                    // otherwise by up to PARTY_SPAWN_X_AHEAD_RANGE; with nextFloat 0.5 and a range
                    // of 100, a Left hero lands 50 to the right.
                    float x = heroSpawnPoints[playerSide.index.get()] + gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
                            * (playerSide == Side.Left ? 1 : -1);
                    // y is spread evenly over [-PARTY_SPAWN_Y_RANGE, PARTY_SPAWN_Y_RANGE):
                    // nextFloat 0 gives -range and 0.5 gives 0.
                    float y = (gameManager.rand.nextFloat() - 0.5f) * 2f * GameConstants.PARTY_SPAWN_Y_RANGE;
                    // The third value falls as y rises: y = 5 gives 16, and y = -5 gives 26.
                    RenderTransform rt = RenderTransform.create(x, y, 21f - y);
                    Entity hero = entityFactory.createHeroWithEquipments(GameContext.dynamicIndex.getHero(unit.Hero), playerSide, rt,
                            GameDataUtils.getEquipmentsByLids(unit.Equipments), 0, 0, 0, 0, 1);
                    playerHeroes.add(hero);
                    
                    // The first member becomes playerHero, which PlayerManager receives below; an
                    // empty player team leaves playerHero unchanged.
                    if (i == 0) {
                        playerHero = hero;
                    }
                }
            }
        }

        // Enemy's Team
        {
            enemyHeroes.clear();
            {
                int count = enemyTeam.size();
                for (int i = 0; i < count; i++) {
                    EndlessTeamVSUserData.TeamMember unit = enemyTeam.get(i);
                    // The same spawn formula is mirrored for the opposite side.
                    float x = heroSpawnPoints[playerSide.getOpposite().index.get()] + gameManager.rand.nextFloat() * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
                            * (playerSide.getOpposite() == Side.Left ? 1 : -1);
                    float y = (gameManager.rand.nextFloat() - 0.5f) * 2f * GameConstants.PARTY_SPAWN_Y_RANGE;
                    RenderTransform rt = RenderTransform.create(x, y, 21f - y);
                    Entity hero = entityFactory.createHeroWithEquipments(GameContext.dynamicIndex.getHero(unit.Hero),
                            playerSide.getOpposite(), rt, GameDataUtils.getEquipmentsByLids(unit.Equipments), 0, 0, 0, 0, 1);
                    enemyHeroes.add(hero);
                }
            }
        }

        //// Player manager
        {
            // Built after the spawn loops so that playerHero is already set.
            playerManager = new PlayerManager(true, cookie, pickData, GameContext.profile.upgradeData,
                    equipments[playerSide.getOpposite().index.get()], playerSide,
                    generatePoints[playerSide.index.get()], playerHero, turnCommandManager, cameraController);
        }

        // AI controllers
        {
            aiControllers.clear();
            int count = playerHeroes.size();
            for (int i = 0; i < count; i++) {
                // Each player hero gets a Party AI at PARTY_HERO_AI_LEVEL with an empty opponent
                // party. Its target is the enemy at the same index, or the last enemy when the
                // enemy team is shorter: with 3 players and 2 enemies, player 2 targets enemy 1.
                // If the enemy team is empty, get(-1) throws.
                EsapController.createAiController(AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL, playerHeroes.get(i),
                        GameContext.dynamicIndex.getHero(playerTeam.get(i).Hero), GameContext.profile.upgradeData,
                        equipments[playerSide.index.get()], equipments[playerSide.getOpposite().index.get()], playerSide,
                        gameManager, battleFieldSystem, i < enemyHeroes.size() ? enemyHeroes.get(i) : enemyHeroes.get(enemyHeroes
                                .size() - 1)).setOpponentParty(new Entity[0]);
            }

            count = enemyHeroes.size();
            for (int i = 0; i < count; i++) {
                // Enemy heroes get an Offensive AI at level 3 with the enemy side's upgrade slot
                // and the whole player team as the opponent party; targets follow the same
                // same-index-or-last rule.
                EsapController.createAiController(AiType.Offensive, 3, enemyHeroes.get(i), GameContext.dynamicIndex
                        .getHero(enemyTeam.get(i).Hero), upgradeDatas[playerSide.getOpposite().index.get()], equipments[playerSide.getOpposite().index.get()],
                        equipments[playerSide.index.get()], playerSide.getOpposite(), gameManager, battleFieldSystem, i < playerHeroes
                                .size() ? playerHeroes.get(i) : playerHeroes.get(playerHeroes.size() - 1)).setOpponentParty(
                        playerHeroes.toArray(new Entity[0]));
            }
        }
    }

    @Override
    protected BattleUi createUiBattle() {
        return new EndlessTeamVsWatchBattle(batch, cookie);
    }

    @Override
    public void dispose() {
        // Releases the level's dynamic assets before the base scene cleans up.
        dynamicBag.dispose();

        super.dispose();
    }

    @Override
    public void gameEnd(Side winSide) {
        super.gameEnd(winSide);
    }

    // ///////////////////////////////////////////////////////
    // /// Game World Specific Functions
    //
    // ///////////////////////////////////////////////////////

    @Override
    public void gameWorldUpdated(float delta) {
        // Forwards each world update to the scene's own update.
        super.update(delta);
    }

    @Override
    public Entity[] needParty(Side side) {
        // Left is answered with playerHeroes and Right with enemyHeroes. Each call builds a new
        // array and also pushes it to the UI with its label.
        switch (side) {
        case Left: {
            Entity[] parties = playerHeroes.toArray(new Entity[0]);
            uiBattle.setParty(side, "player team", GameContext.r.heroesPartyIcon, parties);
            return parties;
        }
            
        case Right: {
            Entity[] parties = enemyHeroes.toArray(new Entity[0]);
            uiBattle.setParty(side, "enemy team", GameContext.r.heroesPartyIcon, parties);
            return parties;
        }
        }
        // Any other side value falls back to the base behaviour.
        return super.needParty(side);
    }
    
    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call collects this level's resources and registers the bag; every call, the
        // first included, advances loading and returns the bag's load ratio.
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();

            ResourceCollector.ETVSLevelInGame(rg, levelData);

            dynamicBag = GameContext.dynamicManager.add(rg);
        }

        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    protected void setupInputProcessors() {
        // The order of these two calls decides which processor is placed ahead of the other.
        addInputProcessorFirst(cameraController);
        addInputProcessorFirst(uiBattle);
    }
}
