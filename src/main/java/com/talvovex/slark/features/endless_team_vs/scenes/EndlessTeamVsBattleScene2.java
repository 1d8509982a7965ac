/*
 * Runs an automatic battle between two teams, with every hero on both sides driven by an AI
 * controller. The constructor drops empty team slots and sizes one entity array per side.
 * createSpecific then spawns each side's heroes near that side's spawn point, builds the player
 * manager around the first player hero and attaches one controller per hero, aimed at the opposing
 * hero of the same index. needParty hands each array to the battle UI, input is limited to camera
 * and UI, and the camera follows the player's key hero while both key heroes are active.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.components.EndlessTeamVsWatchBattle;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsLevelData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.CampaignBattleScene;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class EndlessTeamVsBattleScene2 extends CampaignBattleScene {

    /**
     * Scale passed to every spawned hero on both sides.
     */
    private static float heroScale = 6f;

    private EndlessTeamVsLevelData teamData;

    private UpgradeData enemyUpgrades;

    private ArrayList<EndlessTeamVSUserData.TeamMember> playerTeam;

    private ArrayList<EndlessTeamVSUserData.TeamMember> enemyTeam;

    private Entity[] playerEntities;

    private Entity[] enemyEntities;

    public EndlessTeamVsBattleScene2(EndlessTeamVsLevelData endlessTeamVsLevelData) {
        // Uses the fixed level id "cl001", puts the player on the left, and builds the pick data
        // from the hero of the first entry in the unfiltered enemy list, so that list must have an
        // element at index 0. prepareDataForWorld later derives the player-side equipment from
        // this pick data.
        super("cl001", Side.Left, new PickData(endlessTeamVsLevelData.getEnemyTeam().get(0).Hero, new String[0], new String[0]), GameContext.profile.upgradeData, false);

        teamData = endlessTeamVsLevelData;
        enemyUpgrades = endlessTeamVsLevelData.getEnemyUpgradeData();
        playerTeam = filterValidMembers(teamData.getPlayerTeam());
        enemyTeam = filterValidMembers(teamData.getEnemyTeam());
        // The arrays are sized from the filtered lists, so an array index always matches the same
        // index in playerTeam or enemyTeam.
        playerEntities = new Entity[playerTeam.size()];
        enemyEntities = new Entity[enemyTeam.size()];
    }

    /**
     * Works on a copy, so the level data's lists are left as they are. It walks backwards so that
     * removing an entry does not shift the ones still to be checked. Example: [A, null, B] keeps B
     * at index 2, removes index 1 and keeps A, giving [A, B].
     */
    private ArrayList<EndlessTeamVSUserData.TeamMember> filterValidMembers(ArrayList<EndlessTeamVSUserData.TeamMember> m) {
        ArrayList<EndlessTeamVSUserData.TeamMember> members = new ArrayList<EndlessTeamVSUserData.TeamMember>(m);
        for (int i = members.size() - 1; i >= 0; i--) {
            if (members.get(i) == null || members.get(i).Hero == null) {
                members.remove(i);
            }
        }
        return members;
    }

    @Override
    protected Runnable createShowLevelCompletedJob() {
        return new Runnable() {
            @Override
            public void run() {
                // On completion, pushes the result scene with this battle's cookie.
                GameContext.sceneManager.pushScene(new EndlessTeamVsResultScene2(cookie));
            }
        };
    }

    @Override
    protected void createSpecific() {
        turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);
        aiControllers = new ArrayList<>();
        for (int i = 0, n = playerEntities.length; i < n; i++) {
            EndlessTeamVSUserData.TeamMember tm = playerTeam.get(i);
            // Called for player members only; enemy members are used as given.
            tm.checkHashHero();
            // Starts from the side's spawn point and moves a random share of
            // PARTY_SPAWN_X_AHEAD_RANGE forward: rightward for the left side, leftward for the
            // right side. With a spawn point of 100, a range of 10 and a nextFloat of 0.5, the
            // left side gets 105 and the right side gets 95.
            float px = heroSpawnPoints[playerSide.index.get()]
                    + gameManager.rand.nextFloat()
                    * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
                    * (playerSide == Side.Left ? 1 : -1);
            // Maps nextFloat onto a band centred on zero: 0.0 gives minus the full range, 0.5
            // gives 0 and 0.75 gives half the range.
            float py = (gameManager.rand.nextFloat() - 0.5f) * 2f * GameConstants.PARTY_SPAWN_Y_RANGE;
            // The third value falls as py rises: py 4 gives 17 and py -4 gives 25.
            RenderTransform rt = RenderTransform.create(px, py, py * -1f + 21f);
            Entity hero = entityFactory
                    .createHeroWithEquipments(
                            GameContext.dynamicIndex.getHero(tm.Hero),
                            playerSide,
                            rt,
                            GameDataUtils.getEquipmentsByLids(tm.Equipments),
                            0, 0, 0, 0, heroScale);

            hero.addToWorld();
            playerEntities[i] = hero;

            // The first filtered player hero becomes playerHero, which the player manager below
            // receives.
            if (i == 0) {
                playerHero = hero;
            }
        }
        for (int i = 0, n = enemyEntities.length; i < n; i++) {
            EndlessTeamVSUserData.TeamMember tm = enemyTeam.get(i);
            float px = heroSpawnPoints[playerSide.getOpposite().index.get()]
                    + gameManager.rand.nextFloat()
                    * GameConstants.PARTY_SPAWN_X_AHEAD_RANGE
                    * (playerSide.getOpposite() == Side.Left ? 1 : -1);
            float py = (gameManager.rand.nextFloat() - 0.5f) * 2f * GameConstants.PARTY_SPAWN_Y_RANGE;
            RenderTransform rt = RenderTransform.create(px, py, py * -1f + 21f);
            Entity hero = entityFactory
                    .createHeroWithEquipments(
                            GameContext.dynamicIndex.getHero(tm.Hero),
                            playerSide.getOpposite(),
                            rt,
                            GameDataUtils.getEquipmentsByLids(tm.Equipments),
                            0, 0, 0, 0, heroScale);
            hero.addToWorld();
            enemyEntities[i] = hero;
        }


        Side side = playerSide;
        // Built after the spawn loops because it needs playerHero.
        playerManager = new PlayerManager(
                true,
                cookie,
                pickData,
                upgradeData,
                equipments[side.getOpposite().index.get()],
                side,
                generatePoints[side.index.get()], playerHero, turnCommandManager, cameraController);

        // Player heroes get Party controllers at the party AI level, with all enemy entities as
        // opponents. Each hero's own target is the enemy with the same index, or the last enemy
        // when the enemy team is shorter: with three players and two enemies, player 2 targets
        // enemy 1. At least one enemy must exist, since an empty array would give index -1.
        for (int i = 0, n = playerEntities.length; i < n; i++) {
            AiType controller = AiType.Party;
            EsapController aiController = EsapController.createAiController(controller, GameConstants.PARTY_HERO_AI_LEVEL, playerEntities[i],
                    GameContext.dynamicIndex.getHero(playerTeam.get(i).Hero), upgradeData, equipments[playerSide.index.get()],
                    equipments[playerSide.getOpposite().index.get()], playerSide, gameManager, battleFieldSystem,
                    i < enemyEntities.length ? enemyEntities[i] : enemyEntities[enemyEntities.length - 1]).setOpponentParty(enemyEntities);
            aiControllers.add(aiController);
        }
        // Mirrors the player loop: Offensive controllers at level 3 use the enemy upgrades, with
        // sides and equipment arrays swapped and the same index-or-last rule for targets.
        for (int i = 0, n = enemyEntities.length; i < n; i++) {
            AiType controller = AiType.Offensive;
            EsapController aiController = EsapController.createAiController(controller, 3, enemyEntities[i],
                    GameContext.dynamicIndex.getHero(enemyTeam.get(i).Hero), enemyUpgrades, equipments[playerSide.getOpposite().index.get()],
                    equipments[playerSide.index.get()], playerSide.getOpposite(), gameManager, battleFieldSystem,
                    i < playerEntities.length ? playerEntities[i] : playerEntities[playerEntities.length - 1]).setOpponentParty(playerEntities);
            aiControllers.add(aiController);
        }
    }

    @Override
    protected BattleUi createUiBattle() {
        return new EndlessTeamVsWatchBattle(batch, cookie);
    }

    @Override
    public void focus() {
        super.focus();
        // Removed after the base focus runs, so this scene is not registered for controller or
        // keyboard input.
        ControllerInputs.removeControllerInputListener(this);
        KeyboardControls.removeControllerInputListener(this);
    }

    @Override
    public Entity[] needParty(Side side) {
        // Registers the matching array with the battle UI and returns that same array. The label
        // is the profile's user name for the player side and "Enemies" for the other side.
        if (side == playerSide) {
            uiBattle.setParty(side, GameContext.profile.getUserName(), GameContext.gameRoot.heroesPartyIcon, playerEntities);
            return playerEntities;
        } else {
            uiBattle.setParty(side, "Enemies", GameContext.gameRoot.heroesPartyIcon, enemyEntities);
            return enemyEntities;
        }
    }

    @Override
    protected void prepareDataForWorld() {
        // All three arrays are indexed by side index. The opponent gets an empty equipment array
        // here; enemy heroes still receive their own equipment through createHeroWithEquipments in
        // createSpecific.
        equipments = new DynamicIndex.Equipment[2][];
        equipments[playerSide.index.get()] = GameDataUtils.getEquipmentsFromPickData(pickData);
        equipments[playerSide.getOpposite().index.get()] = new DynamicIndex.Equipment[0];
        upgradeDatas = new UpgradeData[2];
        upgradeDatas[playerSide.index.get()] = upgradeData;
        upgradeDatas[playerSide.getOpposite().index.get()] = enemyUpgrades;
        cosmeticDatas = new DynamicIndex.Cosmetic[2];
        cosmeticDatas[playerSide.index.get()] = null;
        cosmeticDatas[playerSide.getOpposite().index.get()] = null;
    }

    @Override
    protected void requireAdditional2(ResourceGroup group) {
        ResourceCollector.campaignLevelInGame(group, (DynamicIndex.IngameDetails) levelInGameDetails);
        // Collects in-game assets for every filtered member of both teams, matching the heroes
        // createSpecific spawns.
        for (int i = 0, n = playerTeam.size(); i < n; i++) {
            ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(playerTeam.get(i).Hero));
        }

        for (int i = 0, n = enemyTeam.size(); i < n; i++) {
            ResourceCollector.heroInGame(group, GameContext.dynamicIndex.getHero(enemyTeam.get(i).Hero));
        }
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.gameRoot.heroesPartyIcon);
        bag = GameContext.resourceManager.append(bag, group);
        return bag;
    }

    @Override
    protected void setupInputProcessors() {
        // Only the camera controller and the battle UI take input here.
        addInputProcessorFirst(cameraController);
        addInputProcessorFirst(uiBattle);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Key heroes come from the game manager, not from the playerHero field, which this local
        // shadows.
        Entity playerHero = gameManager.getKeyHero(playerSide);
        Entity enemyHero = gameManager.getKeyHero(playerSide.getOpposite());
        // The camera stops following as soon as either key hero is no longer active.
        if (playerHero.isActive() && enemyHero.isActive()) {
            RenderTransform rt = playerHero.getComponent(RenderTransform.class);
            cameraController.follow(rt.x.get(), rt.y.get(), false);
        }
    }

}
