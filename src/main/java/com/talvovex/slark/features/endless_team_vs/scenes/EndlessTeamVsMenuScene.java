/*
 * Builds the endless team-vs menu: a horizontally scrolling backdrop with a campaign entry, a
 * boss-challenge entry, two top-player avatar badges, and a bottom bar with Next Battle. Loading
 * happens in two stages: requireResources supplies the circle frame, and requireAdditional fills
 * dynamicBag with the boss level details, hero UI, backgrounds, sky and campaign sprite sheet.
 * create then reads all of these, so it relies on requireAdditional having run with firstTime
 * true. After the layout exists, a top-players request fills the badges. Server callbacks go
 * through taskRunner, which update advances and preDispose disposes along with dynamicBag.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.utils.TextureRegionSplitter;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.EndlessTeamVsHelper;
import com.talvovex.slark.features.endless_team_vs.components.HeroAvatarWidget;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsData;
import com.talvovex.slark.features.endless_team_vs.data.model.GetTopHttp;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class EndlessTeamVsMenuScene extends NavigatedScene {

    /**
     * Feature layout data (sky, backgrounds, button positions and sprite sheets, boss level id),
     * read when this scene is constructed.
     */
    public EndlessTeamVsData      data                 = GameContext.dynamicIndex.endlessTeamVs;
    private Stack                 contentStack;
    /**
     * Owned by this scene. It is created in requireAdditional, grows on demand in
     * createHeroIconDrawable, and is disposed in preDispose.
     */
    public ResourceBag            dynamicBag;
    /**
     * Frame for both avatar badges, taken from the base bag that requireResources loads.
     */
    private Drawable              circleDrawable;
    /**
     * In-game details of the boss level, loaded synchronously in requireAdditional so the boss
     * hero can be read while building the boss table.
     */
    private DynamicIndex.IngameDetails  bossLevelDetails;
    /**
     * Both badges are assigned while the level group is built; loadTopPlayers writes into them
     * later, so it must run after that.
     */
    private HeroAvatarWidget campaignButton;
    private HeroAvatarWidget bossChallengeButton;

    /**
     * Runs this scene's request callbacks and login checks; it is advanced in update and disposed
     * in preDispose.
     */
    private CodeExecutor     taskRunner           = new CodeExecutor();

    /**
     * Asks the server for the top campaign and boss-challenge players and fills in the two badges.
     */
    private void loadTopPlayers() {
        ServerRequests.etvsGetTop(new ResponseCallback(taskRunner) {
            @Override
            protected void run() {
                // The badges change only when the request succeeded, the status is 200 and the
                // body reports errorcode 0. Any other outcome leaves them as created.
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        // A parse failure, or any exception while filling the badges, is caught
                        // below and logged rather than thrown.
                        GetTopHttp getTopHttp = ServerRequests.fromJson(GetTopHttp.class, response);
                        if (getTopHttp.errorcode == 0) {
                            // Campaign
                            campaignButton.SetHeroIconDrawable(createHeroIconDrawable(getTopHttp.campaign_top.hero));
                            campaignButton.SetUsername(getTopHttp.campaign_top.user_name);
                            // The campaign level is shown after the localized level word and a
                            // space; the boss level below is shown with toString alone.
                            campaignButton.SetLblLevel(TextFormat.append(GameContext.t.level, " ", getTopHttp.campaign_top.level));
                            // Boss challenge
                            bossChallengeButton.SetHeroIconDrawable(createHeroIconDrawable(getTopHttp.boss_challenge_top.hero));
                            bossChallengeButton.SetUsername(getTopHttp.boss_challenge_top.user_name);
                            bossChallengeButton.SetLblLevel(getTopHttp.boss_challenge_top.level.toString());
                        }
                    } catch (Exception ignore) {
                        Log2.error("Error parsing result from server", ignore);
                    }
                }
            }
        });
    }

    /**
     * Builds the 300x300 boss-challenge entry: the boss level's first hero, shown animated and
     * mirrored, above a caption, placed at the boss ButtonDetails coordinates.
     */
    private Table createBossChallengeTable() {
        final EndlessTeamVsData.ButtonData details = data.BossChallenge.ButtonDetails;
        Table content = GameContext.ui.createTable();

        content.setSize(300, 300);

        HeroStack heroStack = new HeroStack();
        heroStack.disableTouchToChangeAnim();
        // Uses the first hero listed in the boss level details, so that level must list at least
        // one hero.
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(bossLevelDetails.heroes[0].hero);
        heroStack.showHero(dynamicBag.get(hero.entityLightProto, AnimatedEntityProto.class));
        heroStack.setFlipX(true);
        // Sends the hero actor to the back of its parent's children so it draws behind later
        // siblings.
        heroStack.toBack();
        content.add(heroStack).expand().fill().row();

        content.add(GameContext.ui.createLabelLargeStroke("Boss Challenge"));
        content.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The same three-way gate guards all three entry points in this scene. Banned
                // players get a message; players who have won campaign level cl020 get the version
                // and login check and then the target scene; everyone else gets a toast naming
                // that level's map and level.
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    UiUtils.showMessageDialog(GameContext.t.banned, GameContext.t.banned_description);
                } else if (GameContext.profile.getCampaignUserData("cl020").win) {
                    Button btn = new Button();
                    // The scene is pushed only from this Runnable, after the version and login
                    // check calls back.
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("EndlessTeamVsScene", taskRunner, btn, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.pushScene(new BossChallengeScene());
                        }
                    });
                } else {
                    String mapName = GameContext.dynamicIndex.levelToMapPointerMap.get("cl020").name;
                    String levelName = GameContext.dynamicIndex.getCampaignLevel("cl020").name;
                    UiUtils.showToast(GameContext.t.win_campaign_level_to_open(mapName, levelName));
                }
            }
        });

        content.setPosition(details.X, details.Y);
        navigator.add(content);
        return content;
    }

    /**
     * Puts the boss top-player badge at ButtonDetails plus (300, 300), the top-right corner of the
     * 300x300 boss table. Clicking it opens the leaderboard with true, the boss variant.
     */
    private Group createBossChallengeIconButton() {
        final EndlessTeamVsData.ButtonData details = data.BossChallenge.ButtonDetails;
        bossChallengeButton = new HeroAvatarWidget(circleDrawable);
        bossChallengeButton.setPosition(details.X + 300, details.Y + 300);
        bossChallengeButton.addMovement();
        bossChallengeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.sceneManager.pushScene(new EndlessTeamVsLeaderboardScene(true));
            }
        });
        navigator.add(bossChallengeButton);
        return bossChallengeButton;
    }

    /**
     * Puts the campaign top-player badge at the campaign ButtonDetails plus (150, 400). Clicking
     * it opens the leaderboard with false, the campaign variant.
     */
    private Group createCampaignIconButton() {
        final EndlessTeamVsData.ButtonData details = data.Campaign.ButtonDetails;

        campaignButton = new HeroAvatarWidget(circleDrawable);
        campaignButton.setPosition(details.X + 150, details.Y + 400);
        campaignButton.addMovement();
        campaignButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameContext.sceneManager.pushScene(new EndlessTeamVsLeaderboardScene(false));
            }
        });
        navigator.add(campaignButton);

        return campaignButton;
    }

    /**
     * Next Battle uses the cl020 gate and leads to the team-vs preparation scene. It is registered
     * with the navigator and marked ready.
     */
    private Button createNextBattleButton() {
        TextButton button = GameContext.ui.createTextButton("Next Battle");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    UiUtils.showMessageDialog(GameContext.t.banned, GameContext.t.banned_description);
                } else if (GameContext.profile.getCampaignUserData("cl020").win) {
                    Button btn = new Button();
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("EndlessTeamVsScene", taskRunner, btn, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.pushScene(new EndlessTeamVsPrepareScene());
                        }
                    });
                } else {
                    String mapName = GameContext.dynamicIndex.levelToMapPointerMap.get("cl020").name;
                    String levelName = GameContext.dynamicIndex.getCampaignLevel("cl020").name;
                    UiUtils.showToast(GameContext.t.win_campaign_level_to_open(mapName, levelName));
                }
            }
        });
        navigator.add(button);
        navigator.ready(button);
        return button;
    }

    /**
     * Asks for confirmation before resetting progress; a dialog that is dismissed without a result
     * never reaches the handler.
     */
    private Button createResetButton() {
        TextButton button = GameContext.ui.createTextButton("Reset");
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushSceneReturnResult(
                        new ConfirmDialogScene("Reset Progress?", "Are you sure?", true),
                        new JSceneResultHandler<Boolean>() {
                            @Override
                            public void handleSceneResult(Object attachedObject, Boolean noReset) {
                                // A true dialog result clears local progress first, then sends the
                                // server an update with 1 and true. The response is only logged at
                                // debug level, and failure is ignored.
                                if (noReset) {
                                    EndlessTeamVsHelper.ResetProgress();
                                    ServerRequests.etvsUpdateProgress(1, true, new ResponseCallback(GameContext.codeExecutor) {
                                        @Override
                                        protected void run() {
                                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                                Log2.debug("update reset count to server");
                                            }
                                        }
                                    });

                                }
                            }
                        });
            }
        });
        navigator.add(button);
        return button;
    }

    /**
     * Adds the hero's icon to dynamicBag and calls finishLoading, which blocks until the icon is
     * ready, so the returned drawable can be used at once. The icon stays in the bag until the
     * scene is disposed.
     */
    private Drawable createHeroIconDrawable(String hero) {
        final DynamicIndex.CommonEntry heroAsset = GameContext.dynamicIndex.getHero(hero);
        GameContext.dynamicManager.append(dynamicBag, heroAsset.icon);
        dynamicBag.finishLoading();
        return new TextureRegionDrawable(dynamicBag.get(heroAsset.icon, TextureRegion.class));
    }

    /**
     * The bar fills the stage. An expanding empty first row pushes the second row to the bottom,
     * and an expanding empty cell pushes the 200x100 button to the right edge.
     */
    private Table createBottomBar() {
        Table bar = GameContext.ui.createTable();
        bar.add().colspan(4).expand().row();
        bar.add().expandX();
        bar.add(createNextBattleButton()).size(200, 100);
        bar.setFillParent(true);
        return bar;
    }

    /**
     * Adds the actors in this order: campaign table, campaign badge, boss table, boss badge. Later
     * actors draw on top, so each badge overlaps its table.
     */
    private Group createLevelButtonGroup() {
        Group group = new Group();
        group.addActor(createCampaignTableButton());
        group.addActor(createCampaignIconButton());
        group.addActor(createBossChallengeTable());
        group.addActor(createBossChallengeIconButton());
        return group;
    }

    /**
     * Builds the campaign entry from the first frame of the campaign sprite sheet. It uses the
     * cl020 gate and leads to TeamSelectScene.
     */
    private Button createCampaignTableButton() {
        final EndlessTeamVsData.ButtonData details = data.Campaign.ButtonDetails;

        // Split gives the grid: Split[1] and Split[0] go to the splitter, and only skins[0] is
        // used afterwards.
        final TextureRegion[] skins = TextureRegionSplitter.split(
                dynamicBag.get(details.SpriteSheet, TextureRegion.class),
                details.Split[1], details.Split[0]
        );
        float width = skins[0].getRegionWidth();
        float height = skins[0].getRegionHeight();

        Button btnLevel = GameContext.ui.createTintableButton(skins[0]);
        // The button is drawn at 85% of the frame size, so a 400x300 frame becomes a 340x255
        // button.
        btnLevel.setSize(width * 0.85f, height * 0.85f);
        // The bottom centre of the button sits at the campaign X, 100 units above the content
        // bottom. The campaign Y is used only for its badge.
        btnLevel.setPosition(details.X, 100, Align.bottom);

        btnLevel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    UiUtils.showMessageDialog(GameContext.t.banned, GameContext.t.banned_description);
                } else if (GameContext.profile.getCampaignUserData("cl020").win) {
                    Button btn = new Button();
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("EndlessTeamVsScene", taskRunner, btn, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.pushScene(new TeamSelectScene());
                        }
                    });
                } else {
                    String mapName = GameContext.dynamicIndex.levelToMapPointerMap.get("cl020").name;
                    String levelName = GameContext.dynamicIndex.getCampaignLevel("cl020").name;
                    UiUtils.showToast(GameContext.t.win_campaign_level_to_open(mapName, levelName));
                }
            }
        });
        btnLevel.row();
        // The negative bottom padding on the caption's cell moves the caption outside the button's
        // own bounds.
        btnLevel.add(GameContext.ui.createLabelLargeStroke("Campaign")).padBottom(-400);
        navigator.add(btnLevel);
        return btnLevel;
    }

    @Override
    public boolean back() {
        // Back always replaces this scene with a new HomeScene and reports the key as handled.
        GameContext.sceneManager.gotoScene(new HomeScene());
        return true;
    }

    @Override
    public void create() {
        super.create();

        circleDrawable = new TextureRegionDrawable(bag.get(GameContext.r.firstPlaceCircle, TextureRegion.class));

        // The sky, background strip and button group are stacked in one Stack, so all three scroll
        // together.
        final Table groundTable = GameContext.ui.createTable();
        Image sky = new Image(dynamicBag.get(data.sky, TextureRegion.class));
        groundTable.add(sky).expand().fill();

        final Table bgTable = GameContext.ui.createTable();
        // Backgrounds go side by side in one row, in array order, which sets the width of the
        // scrollable content.
        for (int i = 0; i < data.backgrounds.length; i++) {
            final Image bg = new Image(dynamicBag.get(data.backgrounds[i], TextureRegion.class));
            bgTable.add(bg);
        }

        Group groupLevels = createLevelButtonGroup();

        contentStack = new Stack();
        contentStack.add(groundTable);
        contentStack.add(bgTable);
        contentStack.add(groupLevels);

        final ScrollPane scrollPane = new ScrollPane(contentStack);
        scrollPane.setFillParent(true);
        // Only horizontal scrolling is enabled, with no overscroll at either end.
        scrollPane.setScrollingDisabled(false, true);
        scrollPane.setOverscroll(false, false);

        stage.addActor(scrollPane);
        // The bottom bar is added straight to the stage, not to the scroll pane, so it stays in
        // place while the content scrolls.
        stage.addActor(createBottomBar());

        // Called last because the callback writes to campaignButton and bossChallengeButton, which
        // createLevelButtonGroup has just created.
        loadTopPlayers();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show();
    }

    @Override
    public void preDispose() {
        super.preDispose();
        dynamicBag.dispose();
        taskRunner.dispose();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call builds dynamicBag. Later calls just advance the loading and report
        // progress.
        if (firstTime) {
            ResourceGroup dynamicResources = new ResourceGroup();

            final DynamicIndex.LevelBase level = GameContext.dynamicIndex.getBossLevel(data.BossChallenge.BigBossLevelLid);

            dynamicBag = GameContext.dynamicManager.add(level.inGameDetails);
            // Blocks so the boss level details can be read at once and the boss hero's UI
            // resources queued.
            dynamicBag.finishLoading();
            bossLevelDetails = dynamicBag.get(level.inGameDetails, DynamicIndex.IngameDetails.class);

            ResourceCollector.heroUi(dynamicResources,
                    GameContext.dynamicIndex.getHero(bossLevelDetails.heroes[0].hero),
                    true);
            dynamicResources.add(data.backgrounds);
            dynamicResources.add(data.sky);
            dynamicResources.add(data.Campaign.ButtonDetails.SpriteSheet);
            // The remaining assets load asynchronously through the update calls below.
            GameContext.dynamicManager.append(dynamicBag, dynamicResources);
        }

        dynamicBag.update();

        return dynamicBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup resources = new ResourceGroup();
        resources.add(GameContext.r.firstPlaceCircle);

        return GameContext.resourceManager.add(resources);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // The scene's own executor must be advanced each frame for its queued callbacks to run.
        taskRunner.update(dt);
    }
}
