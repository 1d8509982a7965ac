/*
 * Builds the home screen: create() assembles a hero showcase, hero/unit/equipment panels and a
 * vertically scrolling bar of feature buttons, then finishes with afterCreate(). Every interactive
 * actor is registered with the inherited navigator, and most buttons are passed to
 * disableWhenLocked with a flag from dynamicIndex.homeButtonsShowHideCondition. Online-feature
 * listeners share a guard order: isPreventFromOnlineFeatures, optional C.DEV shortcuts, then a
 * version or login check that runs the scene switch as a Runnable. Layout choices depend on
 * hasHighHeroButton, computed once near the top, and on GameContext.notices flags that add badges
 * only while the scene is being built.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.jarvis.ui.UiLayout;
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.TutorPointer;
import com.talvovex.slark.common.t.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.scenes.CardGameScene;
import com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene;
import com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsScene;
import com.talvovex.slark.features.parties_versus_2026.PartiesVersusScene;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.scenes.dev.AdSetupTestBattleScene;
import com.talvovex.slark.scenes.minigames.blockblast.BlockBlastGameScene;
import com.talvovex.slark.scenes.minigames.gomoku.GomokuGameScene;
import com.talvovex.slark.scenes.minigames.minesweeper.MineSweeperGameScene;
import com.talvovex.slark.scenes.minigames.runner.RunnerGameScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashGameScene;
import com.talvovex.slark.scenes.minigames.tappybird.TappyBirdGameScene;
import com.talvovex.slark.scenes.minigames.tappydunk.TappyDunkGameScene;
import com.talvovex.slark.scenes.minigames.tetris.TetrisGameScene;
import com.talvovex.slark.scenes.minigames.tictactoe.TicTacToeGameScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroCardView;
import com.talvovex.slark.uinew.HeroInfoView;
import com.talvovex.slark.uinew.UpgradeButton;
import com.talvovex.slark.utils.CampaignUtils;
import com.talvovex.slark.utils.CombinationUtils;
import com.talvovex.slark.utils.DeviceUtils;
import com.talvovex.slark.utils.GachaUtils;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.HighlightUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.RewardUtils;
import com.talvovex.slark.utils.ShopUtils;
import com.talvovex.slark.utils.ToastUtils;
import java.util.Iterator;

public class HomeScene extends BaseScene {

    /**
     * Static, so one executor instance is shared by every HomeScene. The version and login checks
     * for attack/defend, clan, parties versus, grand arena, nation war and the endless and boss
     * buttons run on it. The auction, boss party and weekly dungeon buttons use
     * GameContext.codeExecutor instead.
     */
    public static final CodeExecutor homeCodeExecutor = new CodeExecutor();

    private Button partiesVersus2024Button;
    private Button partiesVersus2026Button;
    private Button grandArenaButton;
    private Button auctionHouseButton;
    private Button guildButton;

    /**
     * Each stack wraps a button so a badge Container can be layered over it. create() adds the
     * lvlDown badge only when the matching notices flag is set while the scene is being built.
     */
    private Stack partiesVersusStack;
    private Stack partiesVersus2024Stack;
    private Stack partiesVersus2026Stack;
    private Stack bossPartyStack;
    private Stack grandArenaStack;

    private Button endlessCampaignButton;
    private Button dummyBossButton;
    private Button legendBossButton;

    private Button runnerGameButton;
    private Button tappybirdGameButton;
    private Button flappyringGameButton;
    private Button gomokuGameButton;
    private Button tictactoeGameButton;
    private Button mineSweeperGameButton;
    private Button tetrisGameButton;
    private Button blockblastGameButton;
    private Button stickmanFlashGameButton;

    private Button cardGameButton;
    private Button cardGameWcButton;
    private Button endlessTeamVsButton;

    private Table buttonTable;
    private Label bannerLabel;
    private Stack effectStack;
    private HeroInfoView heroPanel;
    private HeroCardView heroCardView;
    private UpgradeButton upgradeButton;
    /**
     * Cell returned when upgradeButton is placed in cTable1. Holding it gives access to the cell's
     * padding and sizing, not only to the button.
     */
    private Cell<UpgradeButton> upgradeCell;
    private DataTable<DynamicIndex.SkillProto> heroRosterTable;
    private DataTable<DynamicIndex.UnitProto> unitTable;
    private Button campaignButton;
    private DataTable<DynamicIndex.Equipment> equipmentTable;
    private Button superBossesButton;

    private TextButton heroButton;
    private Button weeklyDungeonButton;
    private ScrollPane buttonBarScrollPane;
    private Button battleArenaButton;
    private Button scrollToBottomButton;
    private Button attackDefendButton;
    private Label countdownLabel;
    private Stack attackDefendStack;

    private Button gachaButton;
    private Button shopButton;
    private Button academyButton;

    private ParticleEffectPool levelUpEffectPool;

    private Button conquerButton;

    private ResourceGroup resourceLoader;
    private Button globalDailyQuestButton;
    /**
     * Same object as campaignButton, held as a plain Actor reference.
     */
    private Actor campaignButtonActor;
    /**
     * Assigned upgradeButton in create().
     */
    private Actor campaignTarget;
    private Button rewardButton;
    /**
     * Lazy lookup: getActor() reads heroRosterTable.getCellActor(1) each time it is called. It
     * therefore follows the roster's current contents instead of a snapshot taken during create().
     */
    private TutorPointer.ActorGetter campaignActorGetter;
    private Button newsButton;
    private Actor conquerActor;

    private Button craftGemsButton;
    private Actor academyActor;
    private Button craftTicketsButton;
    private Button clanButton;
    private Button partiesVersusButton;

    @Override
    public void create() {
        // Runs before anything below touches the inherited stage, bag or navigator.
        super.create();

        // Called before the first bag.get lookup, which is the background image just below.
        assignResources();

        // hasHighHeroButton starts from needsSiCorrection(), and a later block folds in two more
        // checks. When it ends up true, heroButton and the fusion button are kept out of their
        // tables and refreshHomeButtons(true) is skipped, so buttonTable stays empty.
        boolean hasHighHeroButton = this.needsSiCorrection();

        // Scaling.fill keeps the texture's aspect ratio and crops whichever edge overflows. Adding
        // the background to the stage first means every later actor draws over it.
        Image background = new Image(bag.get(ToastUtils.getSuitableBackground(), TextureRegion.class));
        background.setScaling(Scaling.fill);
        background.setFillParent(true);
        stage.addActor(background);

        bannerLabel = GameContext.ui.createLabel(null);

        heroPanel = new HeroInfoView();

        // heroButton gets empty text and is registered with the navigator even when
        // hasHighHeroButton later keeps it out of cTable1. A click pushes a HeroesScene configured
        // through showHeroLib() and setShowSellLowBorder(true).
        heroButton = GameContext.ui.createTextButton("");
        heroButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new HeroesScene().showHeroLib().setShowSellLowBorder(true));
            }
        });
        navigator.add(heroButton);

        // A Stack layers children in insertion order, with later ones drawn on top. The order is
        // pedestal, then heroPanel, then the optional dev tier arrows, the cosmetic overlay and
        // the fusion overlay.
        effectStack = new Stack();

        {
            Image pedestal = new Image(bag.get(GameContext.r.heroPedestal, TextureRegion.class));
            Actor pedestalEffects = new Image(bag.get(GameContext.r.heroPedestalEffects, TextureRegion.class));
            Table t = GameContext.ui.createTable();
            // bottom() anchors both rows to the stack's lower edge. The 270x63 effects image
            // therefore sits directly on top of the 240x42 pedestal.
            t.bottom();
            t.add(pedestalEffects).size(270, 63).row();
            t.add(pedestal).size(240, 42);
            effectStack.add(t);

            // Endless three-second cycle. Over 1.5 s the glow rises 6 px while fading to alpha
            // 0.3, then over the next 1.5 s it drops 6 px while returning to alpha 1. The two
            // moves cancel, so the image never drifts however long the scene stays open.
            pedestalEffects.addAction(Actions.forever(
                Actions.sequence(
                    Actions.parallel(
                        Actions.moveBy(0, 6, 1.5f),
                        Actions.alpha(0.3f, 1.5f)
                    ),
                    Actions.parallel(
                        Actions.moveBy(0, -6, 1.5f),
                        Actions.alpha(1f, 1.5f)
                    )
                )
            ));
        }

        {
            Table t = GameContext.ui.createTable();
            // heroPanel expands to fill the whole stack layer, except for 31 px of bottom padding
            // that keeps it above the stack's lower edge.
            t.add(heroPanel).expand().fill().padBottom(31);

            effectStack.add(t);
        }

        // Dev-only overlay. An empty, expanding top row spanning three columns pushes the down and
        // up buttons to the bottom corners, and an expandX spacer separates them.
        if (C.DEV_QUICK_UP_DOWN_HERO_TIER) {
            final Actor down = GameContext.ui.createTextButton(" v ");
            final Button up = GameContext.ui.createTextButton("^");
            Table t = GameContext.ui.createTable();
            t.add().colspan(3).expand().fill();
            t.row();
            t.add(down);
            t.add().expandX();
            t.add(up);

            effectStack.add(t);

            ChangeListener onChange = new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // One listener serves both buttons. Comparing the firing actor with up picks
                    // the direction, so type becomes +1 for up and -1 for down.
                    boolean upTier = (actor == up);

                    DynamicIndex di = GameContext.dynamicIndex;

                    int type = upTier ? 1 : -1;
                    DynamicIndex.HeroEntry currHero = di.getHero(GameContext.profile.hero);

                    // Walks heroList in order and stops at the first proto that GachaUtils counts
                    // as the same hero and whose comparison with the current hero equals type
                    // exactly. For example, pressing up selects an entry that compares as 1; its
                    // lid is written to profile.hero and focus() is called. If the loop ends
                    // without a match, the failure toast is shown.
                    Iterator<DynamicIndex.HeroProto> it = di.heroList.iterator();
                    while (it.hasNext()) {
                        DynamicIndex.HeroProto iHero = it.next();
                        if (!GachaUtils.isSameHero(iHero.lid, currHero.lid)) continue;
                        int cmp = GachaUtils.compareTwoSameHeroes(iHero.lid, currHero.lid);
                        if (cmp == type) {
                            GameContext.profile.hero = iHero.lid;
                            ToastUtils.showToast("dev change hero tier success");
                            focus();
                            return;
                        }
                    }
                    ToastUtils.showToast("dev change hero tier failed");
                }
            };

            down.addListener(onChange);
            up.addListener(onChange);
        }

        // The cosmetic entry appears only once the profile records a win on campaign level cl040.
        // The expanding empty cell to its right keeps the button at the left edge of the stack.
        if (GameContext.profile.getCampaignUserData("cl040").win) {
            Actor btn = GameContext.ui.createButtonWithTexr(
                    bag.get(GameContext.r.cosmeticBtnImage, TextureRegion.class),
                    bag.get(GameContext.r.cosmeticBtnImageTouch, TextureRegion.class)
            );
            btn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new CosmeticScene());
                }
            });
            navigator.add(btn);

            Table t = GameContext.ui.createTable();
            t.add().colspan(2).fill();
            t.row();
            t.add(btn).padLeft(5).center();
            t.add().expand().fill();

            effectStack.add(t);
        }

        {
            // Short-circuit order: shouldShowNewPlayerPromo() runs only if needsSiCorrection() was
            // false, and isPromoEnabled() only if both earlier results were false. The first true
            // result wins, and later checks are not called.
            if (!hasHighHeroButton) {
                hasHighHeroButton = this.shouldShowNewPlayerPromo();
            }
            if (!hasHighHeroButton) {
                hasHighHeroButton = this.isPromoEnabled();
            }

            // The fusion button exists when C.DEV is set or once cl001 is won. It is always added
            // to the navigator, but placed in the overlay only when hasHighHeroButton is false.
            // The expanding cell spanning two columns before it pushes it to the right.
            if (C.DEV || GameContext.profile.getCampaignUserData("cl001").win) {
                Actor btn = GameContext.ui.createButtonWithTexr(
                    bag.get(GameContext.r.fusionIcon, TextureRegion.class),
                    bag.get(GameContext.r.fusionIconDown, TextureRegion.class)
                );

                btn.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // When isPreventFromOnlineFeatures() returns true, the click does nothing
                        // further. The same early return opens most of the online-feature
                        // listeners below.
                        if (DeviceUtils.isPreventFromOnlineFeatures()) {
                            return;
                        }
                        GameContext.sceneManager.pushScene(new FusionScene());
                    }
                });
                navigator.add(btn);

                Table t = GameContext.ui.createTable();

                t.add().expandX().fill().row();
                t.add().expand().colspan(2).fill();
                if (!hasHighHeroButton) {
                    t.add(btn).padLeft(5).center();
                }
                effectStack.add(t);
            }
        }

        // Starts with empty text and both numeric constructor arguments at 0. Clicks are forwarded
        // to onUpgradeClicked().
        upgradeButton = new UpgradeButton("", 0, 0, UpgradeButton.UpgradeType.Upgrade);
        upgradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onUpgradeClicked();
            }
        });
        navigator.add(upgradeButton);
        campaignTarget = upgradeButton;

        DynamicIndex di = GameContext.dynamicIndex;
        // Every flag read from this object is handed with its button to disableWhenLocked. Several
        // buttons below pass the same flag, so one flag's value affects all of them.
        DynamicIndex.HomeConditions homeButtonsShowHideCondition = di.homeButtonsShowHideCondition;

        auctionHouseButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.auctionHouseBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.auctionHouseBtnOff, TextureRegion.class)), null));
        auctionHouseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Either the C.DEV_DISABLE_ONLINE flag or the device check stops the click before
                // a loading scene is pushed, so nothing needs undoing on these early returns.
                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                final SceneManager sm = GameContext.sceneManager;

                // The loading scene is pushed before the check starts and is passed to it together
                // with the button. Once the version and login check succeeds, the Runnable calls
                // gotoScene with a new AuctionHouseScene.
                LoadingScene s = new LoadingScene(GameContext.t.loading_dot);
                sm.pushScene(s);

                DeviceUtils.ensureLatestVersionAndLoggedInToDo("auction", GameContext.codeExecutor, auctionHouseButton, s, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new AuctionHouseScene());
                    }
                });


            }
        });
        navigator.add(auctionHouseButton);
        disableWhenLocked(auctionHouseButton, homeButtonsShowHideCondition.auctionHouseButton);

        // The campaign click needs no online guard. It opens the campaign map through
        // CampaignUtils and then records an analytics event.
        campaignButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.campaignBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.campaignBtnOff, TextureRegion.class)), null));

        campaignButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CampaignUtils.gotoCampaignMap();

                Analytics.campaign();
            }
        });
        navigator.add(campaignButton);
        disableWhenLocked(campaignButton, homeButtonsShowHideCondition.campaignButton);

        campaignButtonActor = campaignButton;

        // Kept as a final local because the anonymous listener and the Runnable refer to it. The
        // scene holds on to it through bossPartyStack.
        final Button tmpBossPartyButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.bossPartyBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.bossPartyBtnOff, TextureRegion.class)), null));
        tmpBossPartyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                SceneManager sm = GameContext.sceneManager;
                LoadingScene s = new LoadingScene(GameContext.t.loading_dot);
                sm.pushScene(s);
                // When C.DEV is set, the version and login check is skipped, and BossPartyScene is
                // opened right after the loading scene is pushed.
                if (C.DEV) {
                    GameContext.sceneManager.gotoScene(new BossPartyScene());
                } else {
                    DeviceUtils.ensureLatestVersionAndLoggedInToDo("boss_party", GameContext.codeExecutor, tmpBossPartyButton, s, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new BossPartyScene());
                        }
                    });
                }
            }
        });
        navigator.add(tmpBossPartyButton);
        disableWhenLocked(tmpBossPartyButton, homeButtonsShowHideCondition.bossPartyButton);
        bossPartyStack = new Stack();
        bossPartyStack.add(tmpBossPartyButton);

        superBossesButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.superBossesBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.superBossesBtnOff, TextureRegion.class)), null));
        superBossesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                // Unlike the boss party path, this click pushes no loading scene and runs no
                // version or login check. Only the device guard stands before gotoScene.
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new SuperBossesScene());
            }
        });
        navigator.add(superBossesButton);
        disableWhenLocked(superBossesButton, homeButtonsShowHideCondition.bossPartyButton);

        weeklyDungeonButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.weeklyDungeonBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.weeklyDungeonBtnOff, TextureRegion.class)), null));
        weeklyDungeonButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The handler is built first so both paths share it. If the cached server time is
                // usable, success() runs synchronously with ServerApi.lastServerTime. Otherwise
                // the button is disabled while ServerApi.getServerTime runs; failed() re-enables
                // it and shows the internet-required dialog so the player can tap again.
                final HttpServerTimeHandler handler = new HttpServerTimeHandler() {
                    @Override
                    public void failed() {
                        weeklyDungeonButton.setDisabled(false);
                        T_ t = GameContext.t;
                        ToastUtils.showMessageDialog(t.weekly_dungeon_require_internet_title, t.weekly_dungeon_require_internet_description);
                    }

                    @Override
                    public void success(long serverTime) {
                        // The server time argument is not read here; success only opens the
                        // campaign map selected by weeklyDungeon.useCampaignMap.
                        CampaignUtils.gotoCampaignMap(GameContext.dynamicIndex.weeklyDungeon.useCampaignMap);
                    }
                };

                if (ServerApi.isLastServerTimeOkToUse()) {
                    handler.success(ServerApi.lastServerTime);
                } else {
                    weeklyDungeonButton.setDisabled(true);
                    ServerApi.getServerTime(GameContext.codeExecutor, handler);
                }
            }
        });
        navigator.add(weeklyDungeonButton);
        disableWhenLocked(weeklyDungeonButton, homeButtonsShowHideCondition.guildButton);

        conquerButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.conquerBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.conquerBtnDown, TextureRegion.class)), null));
        // The Conquer click pushes ConquerScene with no online guard and then logs its analytics
        // event.
        conquerButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new ConquerScene());

                Analytics.conquer();
            }
        });
        navigator.add(conquerButton);
        disableWhenLocked(conquerButton, homeButtonsShowHideCondition.conquerButton);
        conquerActor = conquerButton;

        battleArenaButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.battleBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.battleBtnOff, TextureRegion.class)), null));
        battleArenaButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A null winCampaignLevelToJoinOnline means there is no gate, and
                // C.DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE skips the gate entirely.
                // Otherwise, if the profile has no win on that level, a toast built from the
                // level's name is shown and the method returns before LoginUtils is reached.
                String winCampaignLevelToJoinOnline = GameContext.dynamicIndex.constants.winCampaignLevelToJoinOnline;
                if (!C.DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE) {
                    if (winCampaignLevelToJoinOnline != null) {
                        if (!GameContext.profile.getCampaignUserData(winCampaignLevelToJoinOnline).win) {
                            String levelName = GameContext.dynamicIndex.getCampaignLevel(winCampaignLevelToJoinOnline).name;
                            ToastUtils.showToast(GameContext.t.win_campaign_level_to_join_online_tmp(levelName));
                            return;
                        }
                    }
                }

                // BattleArenaScene is pushed only from inside the Runnable, after
                // LoginUtils.ensureLoggedInToRun accepts it.
                LoginUtils.ensureLoggedInToRun(new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.pushScene(new BattleArenaScene());
                    }
                });
            }
        });
        navigator.add(battleArenaButton);
        disableWhenLocked(battleArenaButton, homeButtonsShowHideCondition.battleArenaButton);

        attackDefendButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.attackDefendBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.attackDefendBtnOff, TextureRegion.class)), null));

        // The stack holds the button first, so the optional drop badge added below is drawn over
        // it.
        attackDefendStack = new Stack();
        attackDefendStack.add(attackDefendButton);
        attackDefendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // The drop-notice flag is cleared on every click that gets past the device guard,
                // even when a dev branch or C.DEV_DISABLE_ONLINE returns early. A badge already
                // placed in attackDefendStack stays visible, because badges are only added during
                // create().
                GameContext.notices.noticeAdPlaceDrop = false;

                // Dev shortcut to the ad setup test battle. It is taken unless key code 129 is
                // held down at click time, in which case the remaining checks run.
                if (C.DEV_PREFER_AD_SETUP_TEST_BATTLE && !Gdx.input.isKeyPressed(129)) {
                    GameContext.sceneManager.pushScene(new AdSetupTestBattleScene());
                    return;
                }

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new AdRegionChooseScene());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                // The success Runnable calls gotoScene with AdRegionChooseScene, the same target
                // the C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE shortcut above reaches
                // directly.
                DeviceUtils.ensureLatestVersionAndLoggedInToDo("ad_domination", homeCodeExecutor, attackDefendButton, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new AdRegionChooseScene());
                    }
                });
            }
        });
        navigator.add(attackDefendButton);
        // The Container anchors the lvlDown image at the center-right. padRight(-15) lets it hang
        // 15 px past the button's right edge, padBottom(40) lifts it, and minSize keeps it at
        // least 48x56.
        if (GameContext.notices.noticeAdPlaceDrop) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            attackDefendStack.add(c);
        }

        disableWhenLocked(attackDefendButton, homeButtonsShowHideCondition.attackDefendButton);

        academyButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.acaBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.acaBtnOff, TextureRegion.class)), null));
        academyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                GameContext.sceneManager.gotoScene(new AcademyScene());
            }
        });

        disableWhenLocked(academyButton, homeButtonsShowHideCondition.academyButton);

        navigator.add(academyButton);
        academyActor = academyButton;

        {
            // A count badge is added as a child of the button only when the completed combination
            // count is positive. Zero or a negative count adds nothing.
            int number = CombinationUtils.getCompletedCombinationCount();
            if (number > 0) {
                Label lb = GameContext.ui.createStickLabel(number, 17);
                academyButton.addActor(lb);
            }
        }

        shopButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.shopBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.shopBtnOff, TextureRegion.class)), null));
        shopButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new ShopScene());
                Analytics.log_iapshop_click();
            }
        });
        disableWhenLocked(shopButton, homeButtonsShowHideCondition.shopButton);

        navigator.add(shopButton);
        // Same badge rule as the academy: the shop gets a stick label only when the available item
        // count is above zero.
        int shopItems = ShopUtils.getAvailableShopItems();
        if (shopItems > 0) {
            Label lb = GameContext.ui.createStickLabel(shopItems, 17);
            shopButton.addActor(lb);
        }

        gachaButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.gachaBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.gachaBtnOff, TextureRegion.class)), null));
        gachaButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new GachaScene());
            }
        });
        disableWhenLocked(gachaButton, homeButtonsShowHideCondition.gachaButton);
        navigator.add(gachaButton);
        {
            // A null status means no label; any other status string is shown as a stick label on
            // the gacha button.
            String status = GachaScene.getGachaStatus();
            if (status != null) {
                Label lb = GameContext.ui.createStickLabel(status, 17);
                gachaButton.addActor(lb);
            }
        }

        craftGemsButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.craftGemsBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.craftGemsBtnOff, TextureRegion.class)), null));
        craftGemsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Gems and tickets open the same CraftingScene class, with only the CraftType
                // argument telling them apart.
                GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftType.Gems));
            }
        });
        disableWhenLocked(craftGemsButton, homeButtonsShowHideCondition.gemsCraftingButton);
        navigator.add(craftGemsButton);

        craftTicketsButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.craftTicketsBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.craftTicketsBtnOff, TextureRegion.class)), null));
        craftTicketsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftType.Tickets));
            }
        });
        navigator.add(craftTicketsButton);
        disableWhenLocked(craftTicketsButton, homeButtonsShowHideCondition.ticketsCraftingButton);

        clanButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.guildOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.guildOff, TextureRegion.class)), null));
        clanButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Disabled before either path starts; while a scene2d Button is disabled, its
                // clicks do not fire further change events. When C.DEV is set,
                // GuildUtils.loadGuild() runs directly without the version and login check.
                clanButton.setDisabled(true);
                if (C.DEV) {
                    GuildUtils.loadGuild();
                } else {
                    DeviceUtils.ensureLatestVersionAndLoggedInToDo("guild", homeCodeExecutor, clanButton, new Runnable() {
                        @Override
                        public void run() {
                            GuildUtils.loadGuild();
                        }
                    });
                }
            }
        });
        navigator.add(clanButton);
        disableWhenLocked(clanButton, homeButtonsShowHideCondition.guildButton);


        partiesVersusButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.partiesVersusBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.partiesVersusBtnOff, TextureRegion.class)), null));
        partiesVersusStack = new Stack();
        partiesVersusStack.add(partiesVersusButton);
        partiesVersusButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Same pattern as attack/defend. The flag is cleared first, and the badge stays on
                // partiesVersusStack until the scene is rebuilt.
                GameContext.notices.noticePvPlaceDrop = false;

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new PartiesVersusLobbyScene());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                // Only the version check is requested here, not the version-and-login variant used
                // by the 2024 button below.
                DeviceUtils.ensureLatestVersionToDo("party_versus", homeCodeExecutor, partiesVersusButton, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new PartiesVersusLobbyScene());
                    }
                });
            }
        });
        navigator.add(partiesVersusButton);
        disableWhenLocked(partiesVersusButton, homeButtonsShowHideCondition.pvButton);
        if (GameContext.notices.noticePvPlaceDrop) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            partiesVersusStack.add(c);
        }

        Button tmpHeroesButton2024 = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2024BtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2024BtnOff, TextureRegion.class)), null));
        partiesVersus2024Button = tmpHeroesButton2024;
        partiesVersus2024Stack = new Stack();
        partiesVersus2024Stack.add(partiesVersus2024Button);
        partiesVersus2024Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // A separate notice flag drives this button's badge, so clearing it leaves the
                // other parties-versus badges untouched.
                GameContext.notices.noticePvPlaceDrop2024 = false;

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new PartiesVersus2024Scene());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                DeviceUtils.ensureLatestVersionAndLoggedInToDo("party_versus", homeCodeExecutor, partiesVersus2024Button, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new PartiesVersus2024Scene());
                    }
                });
            }
        });
        navigator.add(partiesVersus2024Button);
        disableWhenLocked(partiesVersus2024Button, homeButtonsShowHideCondition.pvButton);
        if (GameContext.notices.noticePvPlaceDrop2024) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            partiesVersus2024Stack.add(c);
        }

        Button tmpHeroesButton2026 = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2026BtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2026BtnOff, TextureRegion.class)), null));
        partiesVersus2026Button = tmpHeroesButton2026;
        partiesVersus2026Stack = new Stack();
        partiesVersus2026Stack.add(partiesVersus2026Button);
        partiesVersus2026Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                GameContext.notices.noticePvPlaceDrop2026 = false;

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new PartiesVersusScene());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                // Like the first parties-versus button, this one asks only for the version check,
                // but it passes its own "party_versus_2026" key.
                DeviceUtils.ensureLatestVersionToDo("party_versus_2026", homeCodeExecutor, partiesVersus2026Button, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new PartiesVersusScene());
                    }
                });
            }
        });
        navigator.add(partiesVersus2026Button);
        disableWhenLocked(partiesVersus2026Button, homeButtonsShowHideCondition.pvButton);
        if (GameContext.notices.noticePvPlaceDrop2026) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            partiesVersus2026Stack.add(c);
        }


        {
            grandArenaButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.grandArenaBtnOn, TextureRegion.class)),
                    new TextureRegionDrawable(bag.get(GameContext.r.grandArenaBtnOff, TextureRegion.class)), null));
            grandArenaStack = new Stack();
            grandArenaStack.add(grandArenaButton);
            // The listener is attached to grandArenaStack rather than the button. ChangeEvents
            // fired by grandArenaButton bubble up through its parent stack and reach it.
            grandArenaStack.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (DeviceUtils.isPreventFromOnlineFeatures()) {
                        return;
                    }
                    GameContext.notices.noticeGaPlaceDrop = false;

                    if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                        GameContext.sceneManager.gotoScene(new GrandArenaScene());
                        return;
                    }

                    if (C.DEV_DISABLE_ONLINE) {
                        Log.debug("online feature is disabled");
                        return;
                    }

                    DeviceUtils.ensureLatestVersionAndLoggedInToDo("grand_arena", homeCodeExecutor, grandArenaButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new GrandArenaScene());
                        }
                    });
                }
            });
            navigator.add(grandArenaButton);
            disableWhenLocked(grandArenaButton, homeButtonsShowHideCondition.pvButton);
            if (GameContext.notices.noticeGaPlaceDrop) {
                Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
                Container<Image> c = new Container<>(img);
                c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
                grandArenaStack.add(c);
            }
        }

        // Built only when globalDailyQuest.enable is set; otherwise globalDailyQuestButton stays
        // null.
        if (GameContext.dynamicIndex.globalDailyQuest.enable) {
            globalDailyQuestButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.globalDailyQuestBtnOn, TextureRegion.class)),
                    new TextureRegionDrawable(bag.get(GameContext.r.globalDailyQuestBtnOff, TextureRegion.class)), null));
            globalDailyQuestButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The button stays disabled until openQuestScene runs the callback, which
                    // hands it to enableButtonAfterWhile. This keeps a second tap from starting
                    // another open.
                    globalDailyQuestButton.setDisabled(true);
                    HighlightUtils.openQuestScene(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.enableButtonAfterWhile(globalDailyQuestButton);
                        }
                    });
                }
            });
            navigator.add(globalDailyQuestButton);
            disableWhenLocked(globalDailyQuestButton, homeButtonsShowHideCondition.globalDailyQuestButton);
        }

        rewardButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.dailyRewardsBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.dailyRewardsBtnOff, TextureRegion.class)), null));
        rewardButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                RewardUtils.showScene();
                // After the rewards scene is shown, the button is disabled for 0.5 s so rapid taps
                // do not fire again.
                ToastUtils.disableButtonForWhile(rewardButton, 0.5f);
            }
        });
        navigator.add(rewardButton);
        disableWhenLocked(rewardButton, homeButtonsShowHideCondition.dailyRewardButton);

        newsButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.newsBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.newsBtnOff, TextureRegion.class)), null));
        newsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // showNews() reports whether anything was shown; a false result produces the
                // no-news toast instead.
                boolean result = NewsManager.showNews();
                if (!result) {
                    ToastUtils.showToast(GameContext.t.no_news_to_show);
                }
            }
        });
        navigator.add(newsButton);
        disableWhenLocked(newsButton, homeButtonsShowHideCondition.newsButton);

        guildButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.nationWarBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.nationWarBtnTouch, TextureRegion.class)), null));
        guildButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                // When C.DEV is set, only a login is required before NationWarScene opens.
                // Otherwise the version and login check runs on homeCodeExecutor first.
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new NationWarScene());
                        }
                    });
                } else {
                    DeviceUtils.ensureLatestVersionAndLoggedInToDo("nation_war", homeCodeExecutor, guildButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new NationWarScene());
                        }
                    });
                }
            }
        });
        navigator.add(guildButton);
        disableWhenLocked(guildButton, homeButtonsShowHideCondition.guildButton);

        endlessCampaignButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.endlessCampaignBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.endlessCampaignBtnTouch, TextureRegion.class)), null));
        endlessCampaignButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Same split as nation war: C.DEV needs only a login, while other builds go
                // through the "endless_campaign" version and login check.
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new EndlessCampaignScene());
                        }
                    });
                } else {
                    DeviceUtils.ensureLatestVersionAndLoggedInToDo("endless_campaign", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new EndlessCampaignScene());
                        }
                    });
                }
            }
        });
        navigator.add(endlessCampaignButton);
        disableWhenLocked(endlessCampaignButton, homeButtonsShowHideCondition.guildButton);

        dummyBossButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.dummyBossBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.dummyBossBtnTouch, TextureRegion.class)), null));
        dummyBossButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new DummyBossScene());
                        }
                    });
                } else {
                    DeviceUtils.ensureLatestVersionAndLoggedInToDo("endless_campaign", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new DummyBossScene());
                        }
                    });
                }
            }
        });
        navigator.add(dummyBossButton);
        disableWhenLocked(dummyBossButton, homeButtonsShowHideCondition.guildButton);

        legendBossButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.legendBossBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.legendBossBtnTouch, TextureRegion.class)), null));
        legendBossButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new LegendBossScene());
                        }
                    });
                } else {
                    DeviceUtils.ensureLatestVersionAndLoggedInToDo("endless_campaign", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new LegendBossScene());
                        }
                    });
                }
            }
        });
        navigator.add(legendBossButton);
        disableWhenLocked(legendBossButton, homeButtonsShowHideCondition.guildButton);


        // Built from a single region through createTintableButton rather than an on/off
        // ButtonStyle pair.
        endlessTeamVsButton = GameContext.ui.createTintableButton(bag.get(GameContext.r.endlessTeamVsBtn, TextureRegion.class));
        endlessTeamVsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (DeviceUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new EndlessTeamVsScene());
                        }
                    });
                } else {
                    // Other builds run only the version check here, without the login step the
                    // endless campaign path uses.
                    DeviceUtils.ensureLatestVersionToDo("endless_team_vs", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new EndlessTeamVsScene());
                        }
                    });
                }
            }
        });
        navigator.add(endlessTeamVsButton);

        // Each mini-game button calls gotoScene with a new instance of its scene on every click,
        // so no game state is kept between visits from here.
        runnerGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.runnerGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.runnerGameBtnOff, TextureRegion.class)), null));
        runnerGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new RunnerGameScene());
            }
        });
        navigator.add(runnerGameButton);

        tappybirdGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.tappybirdGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.tappybirdGameBtnOff, TextureRegion.class)), null));
        tappybirdGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new TappyBirdGameScene());
            }
        });
        navigator.add(tappybirdGameButton);

        flappyringGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.flappyringGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.flappyringGameBtnOff, TextureRegion.class)), null));
        flappyringGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new TappyDunkGameScene());
            }
        });
        navigator.add(flappyringGameButton);

        gomokuGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.gomokuGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.gomokuGameBtnOff, TextureRegion.class)), null));
        gomokuGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new GomokuGameScene());
            }
        });
        // On TV devices the button is still created with its listener but never added to the
        // navigator. The runner, tappy bird, flappy ring and tetris buttons are registered on
        // every device.
        if (!DeviceUtils.isTv()) {
            navigator.add(gomokuGameButton);
        }

        tictactoeGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.tictactoeGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.tictactoeGameBtnOff, TextureRegion.class)), null));
        tictactoeGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new TicTacToeGameScene());
            }
        });
        if (!DeviceUtils.isTv()) {
            navigator.add(tictactoeGameButton);
        }

        mineSweeperGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.mineSweeperGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.mineSweeperGameBtnOff, TextureRegion.class)), null));
        mineSweeperGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new MineSweeperGameScene(0));
            }
        });
        if (!DeviceUtils.isTv()) {
            navigator.add(mineSweeperGameButton);
        }

        tetrisGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOff, TextureRegion.class)), null));
        tetrisGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new TetrisGameScene());
            }
        });
        navigator.add(tetrisGameButton);

        blockblastGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.blockblastGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.blockblastGameBtnOff, TextureRegion.class)), null));
        blockblastGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new BlockBlastGameScene());
            }
        });
        if (!DeviceUtils.isTv()) {
            navigator.add(blockblastGameButton);
        }

        stickmanFlashGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.stickmanFlashGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.stickmanFlashGameBtnOff, TextureRegion.class)), null));
        stickmanFlashGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new StickmanFlashGameScene());
            }
        });
        if (!DeviceUtils.isTv()) {
            navigator.add(stickmanFlashGameButton);
        }

        // Only an up drawable is given; down and checked are null, so pressing the card game
        // buttons shows no alternate image.
        cardGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.cardgame_icon, TextureRegion.class)),
                null, null));
        cardGameWcButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.cardgameWc_icon, TextureRegion.class)),
                null, null));
        cardGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new CardGameScene().setOpenFrom(2));
            }
        });
        cardGameWcButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                SceneManager sm = GameContext.sceneManager;
                sm.gotoScene(new CardGameWcScene().setOpenFrom(2));
            }
        });
        if (!DeviceUtils.isTv()) {
            navigator.add(cardGameButton);
            navigator.add(cardGameWcButton);
        }

        // The roster and the unit and equipment tables all receive the navigator, so their cells
        // can be reached the same way as the buttons above.
        heroCardView = new HeroCardView(navigator);

        heroRosterTable = new DataTable<>(false, navigator);
        // The roster uses 9 px default left spacing and 90 px icons; the unit and equipment tables
        // keep their constructor defaults.
        heroRosterTable.setDefaultSpaceLeft(9);
        heroRosterTable.setIconSize(90);

        campaignActorGetter = new TutorPointer.ActorGetter() {
            @Override
            public Actor getActor() {
                return heroRosterTable.getCellActor(1);
            }
        };

        equipmentTable = new DataTable<>(navigator);

        unitTable = new DataTable<>(navigator);

        // Christmas mode wins: isInChineseNewYear() is consulted only when isInXmas() is false, so
        // at most one seasonal border applies. Outside both seasons, hasHighBorderItem() chooses
        // the VIP border over the plain one. The resulting drawable instance is shared by table1,
        // table2 and the button bar container.
        boolean useInXmasMode = isInXmas();
        boolean useInChineseNewYearMode = !useInXmasMode && isInChineseNewYear();

        NinePatchDrawable tableBorder;

        if (useInXmasMode) {
            tableBorder = new NinePatchDrawable(GameContext.ui.getTableBorderNoel());
        } else if (useInChineseNewYearMode) {
            tableBorder = new NinePatchDrawable(GameContext.ui.getTableBorderLunar());
        } else {
            tableBorder = new NinePatchDrawable(hasHighBorderItem() ? GameContext.ui.getTableBorderVip() : GameContext.ui.getTableBorder());
        }

        Table cTable1 = GameContext.ui.createTable();
        {
            // When heroButton is omitted, row() still starts a new row. bannerLabel, effectStack
            // and upgradeButton then follow in the same order either way.
            if (!hasHighHeroButton) {
                cTable1.add(heroButton).padTop(5);
            }

            cTable1.row();
            cTable1.add(bannerLabel);
            cTable1.row();
            cTable1.add(effectStack).expand().fill();
            cTable1.row();
            // effectStack takes all spare height above this cell, so upgradeButton sits at the
            // bottom with 5 px padding on every side.
            upgradeCell = cTable1.add(upgradeButton).pad(5);
            // toBack() moves upgradeButton to the lowest child index, so overlapping siblings draw
            // over it. bannerLabel.toFront() below does the opposite for the banner.
            upgradeButton.toBack();

            // NinePatch borders are 10 px left and right and 5 px top and bottom. Those edges keep
            // their size while the middle stretches with the panel.
            cTable1.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 10, 10, 5, 5)));
            cTable1.pad(0);
            bannerLabel.toFront();
        }

        Table cTable2 = GameContext.ui.createTable();
        {
            cTable2.top().left();

            // heroCardView takes all spare space from the top-left. The roster row below fills
            // only horizontally and sits at the bottom with 10 px of padding.
            cTable2.add(heroCardView).top().left().expand().fill();
            cTable2.row().spaceTop(15);
            cTable2.add(heroRosterTable).left().bottom().expandX().fillX().padBottom(10);
        }

        Table table1 = GameContext.ui.createTable().left();
        {
            // cTable1 keeps its preferred width while cTable2 expands into the rest of table1's
            // row, with 10 px right padding.
            table1.add(cTable1).left().pad(5).fill();
            table1.add(cTable2).expand().fill().padRight(10);
            table1.setBackground(tableBorder);
            table1.pad(10);
        }

        Table table2 = GameContext.ui.createTable().left();
        {
            Label lb1 = GameContext.ui.createLabelLarge(GameContext.t.units_and_enter_support);
            Label lb2 = GameContext.ui.createLabelLarge(GameContext.t.equipments);
            lb1.setAlignment(Align.center);
            lb2.setAlignment(Align.center);
            table2.add(lb1).padLeft(20).padTop(12).fill();
            table2.add(unitTable).left().spaceLeft(20).expandX();
            table2.row().spaceTop(15);
            table2.add(lb2).fill().padLeft(20);
            table2.add(equipmentTable).left().spaceLeft(20).expandX();

            table2.setBackground(tableBorder);
            table2.pad(10);

            // validate() lays out lb1 and table2 immediately, so lb1.getWidth() below returns the
            // laid-out width. Without it the width could still be the pre-layout value, and the
            // divider would land at the wrong x.
            lb1.validate();
            table2.validate();

            // Thin red divider line drawn over the units row
            Actor actor1 = new Image(GameContext.ui.createWhiteDrawable());
            actor1.setColor(1, 0, 0, 0.4f);
            actor1.setSize(3, 60);
            // Added with addActor rather than as a cell, so table2's layout never moves it. Its x
            // is lb1's width plus a fixed 371, and its y is fixed at 113.
            float startX = lb1.getWidth() + 371f;
            actor1.setPosition(startX, 113f);
            table2.addActor(actor1);
        }

        Table finishTable = GameContext.ui.createTable().left().top();
        {
            // table1 is fixed at 700x340. table2 spans two columns at the same 700 width and fills
            // whatever height remains.
            finishTable.add(table1).width(700).height(340);
            finishTable.row().spaceTop(5);
            finishTable.add(table2).colspan(2).left().width(700).expand().fill();
        }

        buttonTable = GameContext.ui.createTable();
        {
            // buttonTable is filled only when hasHighHeroButton is false; otherwise the scroll
            // pane below wraps an empty table.
            if (!hasHighHeroButton) {
                refreshHomeButtons(true);
            }
        }

        buttonBarScrollPane = GameContext.ui.createScrollPane(true, buttonTable);
        // Scroll-bar fade timings are zero, and horizontal scrolling is disabled while vertical
        // stays on, so the bar scrolls up and down only.
        buttonBarScrollPane.setupFadeScrollBars(0f, 0f);
        buttonBarScrollPane.setScrollingDisabled(true, false);

        {
            Button.ButtonStyle scrollToBottomButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.homeBarAllBtn, TextureRegion.class)),
                    new TextureRegionDrawable(bag.get(GameContext.r.homeBarAllBtnDown, TextureRegion.class)), null);
            // The style also carries a disabled drawable, used whenever scrollToBottomButton is
            // set disabled.
            scrollToBottomButtonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.homeBarAllBtnDisable, TextureRegion.class));

            Table table = GameContext.ui.createTable();
            table.row().padTop(15);
            table.add(buttonBarScrollPane).expandX().fill();
            table.row().spaceTop(10);
            scrollToBottomButton = new Button(scrollToBottomButtonStyle);
            // The negative bottom padding lets the 60x25 button overhang the container's lower
            // edge by 10 px.
            table.add(scrollToBottomButton).size(60, 25).padBottom(-10);

            Container<Table> c = new Container<>(table).fill();
            c.setBackground(tableBorder);

            c.pad(0, 20, 0, 20);

            scrollToBottomButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // validate() forces a layout first, so the maximum scroll reflects the current
                    // contents of buttonTable. setScrollPercentY(1f) then jumps to the very
                    // bottom; without the layout pass, rows added since the last layout could be
                    // left out of reach.
                    buttonBarScrollPane.validate();
                    buttonBarScrollPane.setScrollPercentY(1f);
                }
            });

            navigator.add(scrollToBottomButton);

            Table finishTable2 = GameContext.ui.createTable();
            // Overscan padding keeps the whole content table inside the safe area on every side.
            finishTable2.pad(C.OVERSCAN_VPAD, C.OVERSCAN_HPAD, C.OVERSCAN_VPAD, C.OVERSCAN_HPAD);
            finishTable2.setFillParent(true);
            finishTable2.top().left();
            {
                // Only screens wider than 16:9 get extra side padding; exactly 16:9 or narrower
                // gives 0. For a 2:1 screen the pad is (C.HEIGHT_F*2 - C.HEIGHT_F*16/9)/2, about
                // 0.111*C.HEIGHT_F per side, which is added to the base 15 px.
                float ratio = Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight();
                float screenExtraHPad = 0f;
                // Screens wider than 16:9 get the extra width split into both side paddings
                if (ratio >= 16/9f) {
                    screenExtraHPad = (C.HEIGHT_F * ratio - 16 * C.HEIGHT_F / 9f) / 2f;
                }
                float padHorizontal = 15 + screenExtraHPad;
                // Two columns share the same top and bottom padding. The panels sit on the left
                // and expand horizontally, while the button bar container takes the right side and
                // also expands vertically.
                finishTable2.add(finishTable).expandX().fill().top().left().padLeft(padHorizontal).padBottom(30).padTop(67).spaceRight(10);
                finishTable2.add(c).expand().fillX().top().right().padRight(padHorizontal).padBottom(30).padTop(67);
                stage.addActor(finishTable2);
            }
        }

        // The countdown label starts with null text and is pinned inside the stage's bottom-left
        // corner, offset by the overscan padding plus 10 px vertically.
        countdownLabel = GameContext.ui.createLabelStroke(null);
        stage.addActor(countdownLabel);
        UiLayout.insideBottomLeft(countdownLabel, stage, C.OVERSCAN_VPAD + 10, C.OVERSCAN_HPAD);

        // Called only after every navigator.add above, so all buttons and tables are registered;
        // campaignButton is the actor handed to ready().
        navigator.ready(campaignButton);

        // afterCreate() comes last, once the stage holds the complete layout.
        afterCreate();
    }

}
