/*
 * Shows the next endless team level before a fight: a level header, one slot panel per enemy team
 * member with their hero and equipment, and a Fight button. The level data is read once in the
 * constructor and is used both to queue dynamic resources in requireAdditional and to build the
 * panels in create. Fight first checks the player's team. If the team is ready, it asks for the
 * server time, stores that time as the battle start and moves to the battle scene. Otherwise it
 * sends the player to team selection.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.endless_team_vs.EndlessTeamVsHelper;
import com.talvovex.slark.features.endless_team_vs.components.TeamSlotsPanel;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.LoadingScene;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class EndlessTeamVsPrepareScene extends BoardScene {
    private ResourceBag dynamicResources;
    /**
     * Read once in the constructor, before requireAdditional uses it to queue resources and before
     * create uses it to build the enemy panels.
     */
    private final EndlessTeamVSUserData.EndlessTeamVSLevelData levelData;

    public EndlessTeamVsPrepareScene() {
        // The board takes 65% of the screen width and 85% of its height.
        super(C.WIDTH_F * .65f, C.HEIGHT_F * .85f, true, false);
        levelData = EndlessTeamVsHelper.GetLevelData();
    }

    @Override
    public void create() {
        super.create();
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        board.add(GameContext.ui.createLabel(TextFormat.append(GameContext.translations.level,
                            " ", GameContext.profile.endlessTeamVsUserData.CurrentLevel2.get()))).row();
        // The hero border keeps 50px unstretched on every side.
        NinePatchDrawable patchDrawable = new NinePatchDrawable(
                new NinePatch(bag.get(GameContext.gameRoot.heroBorder, TextureRegion.class),
                                    50, 50, 50, 50));
        Table tableI = new Table();
        tableI.setBackground(patchDrawable);
        tableI.pad(10f);
        // One panel per enemy member, each set to the level's shared team level.
        for (int i = 0; i < levelData.EnemyTeam.size(); i++) {
            EndlessTeamVSUserData.TeamMember dataTeamMember = levelData.EnemyTeam.get(i);
            TeamSlotsPanel teamSlotsPanel = new TeamSlotsPanel(
                    dynamicResources, null, null, navigator);
            teamSlotsPanel.SetHero(dataTeamMember.Hero, levelData.TeamLevel.get());
            teamSlotsPanel.SetEquipments(dataTeamMember.Equipments);
            tableI.add(teamSlotsPanel).expand().fill().spaceBottom(10).row();
        }
        final Actor fightBtn = GameContext.ui.createTextButton("Fight");
        fightBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Only a team that passes the helper's check sends the server time request.
                if (EndlessTeamVsHelper.CheckTeamForBattle()) {
                    ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {
                        @Override
                        public void failed() {
                            // On failure, the stored battle start time is reset to 0 before the
                            // toast is shown.
                            GameContext.gameState.endlessBattleStartTime = 0;
                            UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                        }

                        @Override
                        public void success(long serverTime) {
                            System.out.println("studio ========= Terminator - team - fight");
                            // The server time is stored as the battle start before the battle
                            // scene is built from the profile's user data.
                            GameContext.gameState.endlessBattleStartTime = serverTime;
                            if (GameContext.gameState.isdeviceroot2) {
                                UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                            } else {
                                GameContext.sceneManager.gotoScene(new EndlessTeamVsBattleScene2(EndlessTeamVsHelper.GenerateIngameDetailsFromData(GameContext.profile.endlessTeamVsUserData)));
                            }
                        }
                    });
                } else {
                    // An incomplete team closes this scene and pushes team selection on top of the
                    // scene beneath.
                    UiUtils.showToast("You must equip all heroes for your team");
                    EndlessTeamVsPrepareScene.this.closeScene();
                    GameContext.sceneManager.pushScene(new TeamSelectScene());
                }
            }
        });
        navigator.add(fightBtn);

        board.add(tableI).expand().fill().row();
        board.add(fightBtn).size(200, 80);
    }

    @Override
    public void dispose() {
        super.dispose();
        dynamicResources.dispose();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call queues the level's UI resources into a new dynamic bag. Every call then
        // advances loading and returns its ratio as progress.
        if (firstTime){
            ResourceGroup collector = new ResourceGroup();
            ResourceCollector.ETVSLevelUi(collector, levelData);
            dynamicResources = GameContext.dynamicManager.add(collector);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public com.talvovex.jarvis.scenes.LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag localBag = super.requireResources();
        ResourceGroup collector = new ResourceGroup();
        collector.add(GameContext.gameRoot.heroBorder);
        return GameContext.resourceManager.append(localBag, collector);
    }
}
