/*
 * Shows the boss of the challenge as a framed hero preview over a home background, with a Fight
 * button that either sends the player to team selection or starts the boss battle. Loading happens
 * in two stages: requireResources adds the background and border to the base bag, and
 * requireAdditional loads the boss level's in-game details and the boss hero's UI assets into
 * bagResources. create must run after that first requireAdditional pass, because the hero preview
 * reads both bagResources and bossLevelDetails, which are set nowhere else.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.EndlessTeamVsHelper;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsData;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BossChallengeScene extends BoardScene {
    /**
     * Separate bag from the inherited one. Only requireAdditional fills and loads it, and
     * createHeroPreview and prepareBattle read from it.
     */
    private ResourceBag bagResources;


    private DynamicIndex.IngameDetails bossLevelDetails;
    private DynamicIndex.BossLevel bossLevel;
    private EndlessTeamVsData endlessData;

    public BossChallengeScene() {
        // The board is sized to three quarters of the screen width and height.
        super(C.WIDTH_F * 0.75f, C.HEIGHT_F * 0.75f);
        endlessData = GameContext.dynamicIndex.endlessTeamVs;
        // Resolved once per scene from the configured big boss level id. prepareBattle later takes
        // this level's inGameDetails out of bagResources.
        bossLevel = GameContext.dynamicIndex.getBossLevel(endlessData.BossChallenge.BigBossLevelLid);
    }

    /**
     * Uses only the first hero listed in the boss level details, so that array must hold at least
     * one entry. The hero's light entity proto is read from bagResources and shown mirrored.
     */
    private HeroStack createHeroPreview() {
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(bossLevelDetails.heroes[0].hero);
        AnimatedEntityProto p = bagResources.get(hero.entityLightProto, AnimatedEntityProto.class);
        HeroStack heroStack = new HeroStack().UseExternalCustomPosition(400, 0, 0.5f);
        heroStack.setFlipX(true);
        heroStack.showHero(p);
        return heroStack;
    }

    private void requestBossLeaderboard() {
        // The result is only logged: the body on a successful 200 response, and otherwise the
        // translated connection-failure text.
        ServerRequests.etvsGetBossChallengeLeaderBoard(new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (!requestSuccess || responseCode != HttpStatus.SC_OK)
                    Log2.info(GameContext.translations.can_not_connect_to_server);
                else {
                    Log2.info(response);
                }
            }
        });
    }

    private void submitBossChallengePoint() {
        // Sends the fixed point value 100 and, like the leaderboard request, only logs the
        // outcome.
        ServerRequests.etvsUpdateBossChallengePoint(100L, new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (!requestSuccess || responseCode != HttpStatus.SC_OK)
                    Log2.info(GameContext.translations.can_not_connect_to_server);
                else {
                    Log2.info(response);
                }
            }
        });
    }

    private void prepareBattle() {
        // Combines the generated in-game details with a fresh status, then switches to the battle
        // scene with the player's current team. The status takes its health from the challenge
        // config, and its damaged and current_time fields start at zero.
        ServerBossHttp.ServerBossInGameDetailsHttp boss = EndlessTeamVsHelper.generateBossChallengeIngameDetails(bagResources.get(bossLevel.inGameDetails, DynamicIndex.IngameDetails.class));
        ServerBossStatusHttp bossStatus = new ServerBossStatusHttp();
        ServerBossHttp bossHttp = new ServerBossHttp();
        bossHttp.in_game_details = boss;
        bossStatus.health = endlessData.BossChallenge.Health.get();
        // Chained assignment: both fields get 0.
        bossStatus.damaged = bossStatus.current_time = 0L;
        GameContext.sceneManager.gotoScene(new BossChallengeBattleScene(GameContext.profile.endlessTeamVsUserData.MyTeam, bossHttp, bossStatus));
    }

    @Override
    public void create() {
        super.create();
        TextureRegionDrawable background = new TextureRegionDrawable(bag.get(GameContext.gameRoot.homeBackgrounds[0], TextureRegion.class));
        new TextureRegionDrawable(bag.get(GameContext.gameRoot.heroBorder, TextureRegion.class));

        final Actor buttonFight = GameContext.ui.createTextButton("Fight");

        Table centerTable = GameContext.ui.createTable();
        Stack stack = new Stack();
        Container backgroundContainer = new Container(new Image(background)).fill().pad(5);
        // Each side keeps a 50-pixel unstretched border, so the frame corners keep their shape
        // when the nine-patch is stretched over the stack.
        Image frame = new Image(new NinePatchDrawable(new NinePatch(bag.get(GameContext.gameRoot.heroBorder, TextureRegion.class), 50, 50, 50, 50)));
        Container heroContainer = new Container(createHeroPreview()).fill();
        // The stack draws its children in the order they are added: background at the bottom, hero
        // in the middle, frame on top.
        stack.add(backgroundContainer);
        stack.add(heroContainer);
        stack.add(frame);
        // Clipping, together with the 10-pixel pad, keeps the hero drawing inside the frame's
        // inner area instead of spilling over the border.
        heroContainer.setClip(true);
        heroContainer.pad(10);
        centerTable.add(stack).expand().fill();
        board.add(centerTable).expand().fill().row();


        buttonFight.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                System.out.println("examplestudio ========= Terminator - boss - fight");
                // Checks run in order. An incomplete team closes this scene and opens team
                // selection; otherwise isdeviceroot2 blocks the battle with the connection-failure
                // toast. The battle starts only when both checks pass.
                if (EndlessTeamVsHelper.CheckTeamForBattle() == false) {
                    UiUtils.showToast("You must equip all heroes for your team");
                    closeScene();
                    GameContext.sceneManager.pushScene(new TeamSelectScene());
                } else if (GameContext.gameState.isdeviceroot2) {
                    UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
                } else {

                    prepareBattle();
                }
            }
        });
        navigator.add(buttonFight);
        board.add(buttonFight).size(200, 80);
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call builds and loads the group; later calls only advance loading and report
        // progress.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            DynamicIndex dynamicIndex = GameContext.dynamicIndex;
            DynamicIndex.LevelBase levelBase = dynamicIndex.bossLevelMap.get(dynamicIndex.endlessTeamVs.BossChallenge.BigBossLevelLid);
            group.add(levelBase.inGameDetails);
            bagResources = GameContext.dynamicManager.add(group);
            // Loads synchronously so that the details object can be read on the next line.
            bagResources.finishLoading();

            bossLevelDetails = bagResources.get(levelBase.inGameDetails, DynamicIndex.IngameDetails.class);
            // The boss hero's UI assets depend on those details, so they are added to the same
            // group afterwards and appended to the bag. The update calls that follow load them,
            // and the returned ratio reports their progress.
            ResourceCollector.heroUi(group, GameContext.dynamicIndex.getHero(bossLevelDetails.heroes[0].hero), true);

            GameContext.dynamicManager.append(bagResources, group);
        }
        bagResources.update();
        return bagResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the background and border used by create to the inherited bag.
        ResourceBag bag = super.requireResources();
        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.gameRoot.homeBackgrounds[0]);
        group.add(GameContext.gameRoot.heroBorder);
        bag = GameContext.resourceManager.append(bag, group);
        return bag;
    }


}
