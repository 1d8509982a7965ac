/*
 * Shows the result board after an endless team battle. A win gets a reward panel and a continue
 * button; a loss gets only a continue button, and both lead back to the endless team menu. The
 * constructor reads the profile's endless team data and builds the reward from the level's reward
 * text, using an empty one if there is none. requireResources adds the win artwork and
 * requireAdditional loads reward equipment icons into dynamicResource. create then runs
 * processLevel, which on a win grants the reward, levels up and reports progress to the server,
 * with a server-time check first once progress reaches 10. Server callbacks run through the
 * updatable executor, which update drives every frame.
 */
package com.talvovex.slark.features.endless_team_vs.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.features.endless_team_vs.EndlessTeamVsHelper;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class EndlessTeamVsResultScene2 extends BoardScene {

    private final BattleCookie matchResult;
    private DynamicIndex.Reward rewardData;
    private ResourceBag dynamicResource;
    private EndlessTeamVSUserData userData;
    /**
     * Compared in processLevel against the server time minus the stored battle start; a smaller
     * gap grants no reward.
     */
    private static long minBattleMillis = 80;

    public EndlessTeamVsResultScene2(BattleCookie matchResult) {
        // The board takes 80% of the screen width and 90% of its height.
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);
        this.matchResult = matchResult;
        userData = GameContext.profile.endlessTeamVsUserData;
        userData.LevelData.checkHashReward();
        // A null level reward is replaced by an empty RewardText, so rewardData is never built
        // from null.
        this.rewardData = new DynamicIndex.Reward(userData.LevelData.Reward == null ? new RewardText() : userData.LevelData.Reward);
        // Server callbacks are given this executor, and update advances it each frame.
        updatable = new CodeExecutor();
    }

    /**
     * Set by createWin or createLose, then passed to navigator.ready in create.
     */
    private Actor continueButton;

    private void createLose() {
        // A loss clears the board background, so only a win shows winBG.
        board.setBackground((Drawable) null);
        continueButton = GameContext.ui.createTextButton(GameContext.t.continue_);
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(continueButton);
        board.add(continueButton).expand().padBottom(100).bottom();
    }

    private void createWin() {
        int goldAmount = rewardData.gold.get();
        int gemsAmount = rewardData.gems.get();
        int ticketsAmount = rewardData.tickets.get();

        // " Reward "
        {
            Table t = null;

            // Money
            {
                // t stays null when all three amounts are zero, which leaves out the money row.
                // With gold 50, gems 0 and tickets 2, the row shows the gold label, then the
                // tickets label 20 units to its left.
                if (goldAmount == 0 && gemsAmount == 0 && ticketsAmount == 0) {
                    t = null;
                } else {
                    t = GameContext.ui.createTable();
                    if (goldAmount != 0) {
                        t.add(GameContext.ui.createGoldLabelLarge(goldAmount));
                    }
                    if (gemsAmount != 0) {
                        t.add(GameContext.ui.createGemsLabelLarge(gemsAmount)).spaceLeft(20);
                    }
                    if (ticketsAmount != 0) {
                        t.add(GameContext.ui.createTicketsLabelLarge(ticketsAmount)).spaceLeft(20);
                    }
                }
            }

            // The continue button sits in its own layout table below the scroll pane.
            LayoutTable lt = new LayoutTable();
            lt.space(40);

            // Continue Button
            {
                final Actor b = GameContext.ui.createTextButton(GameContext.t.continue_);
                b.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        back();
                    }
                });
                navigator.add(b);
                continueButton = b;
                lt.add(b);
            }

            lt.pack();

            Table reward = GameContext.ui.createTable().top().padTop(10);

            // Title
            {
                Label l = GameContext.ui.createLabelLarge(GameContext.t.reward);
                reward.add(l);
            }

            reward.row().spaceTop(10);

            // Money & Tickets
            {
                if (t != null) {
                    reward.add(t);
                    reward.row().spaceTop(10);
                }
            }

            // Equipments
            {
                // Four cells per row, so 9 equipments fill rows of 4, 4 and 1. Icons come from
                // dynamicResource, which requireAdditional loads. When lids is null, the empty
                // table is still added.
                DataTable<DynamicIndex.Equipment> dt3 = new DataTable<>(false);
                dt3.setCellsPerRow(4);

                String[] lids = rewardData.equipments;
                if (lids != null) {
                    DynamicIndex.Equipment[] equipments = GameDataUtils.getEquipmentsByLids(lids);
                    dt3.show(dynamicResource, equipments, UiUtils.equipmentListener(equipments, false));
                }

                reward.add(dt3);
            }

            // Root
            {
                // The root fills the board: the reward scroll pane is padded 130 on each side and
                // 195 on top, and the button row follows with 65 bottom padding.
                Table t0 = GameContext.ui.createTable();
                t0.setFillParent(true);
                t0.row().spaceTop(5);
                t0.add(GameContext.ui.createScrollPane(true, reward)).expand().fill().padLeft(130).padTop(195).padRight(130);
                t0.row().spaceTop(5);
                t0.add(lt).padBottom(65);
                board.addActor(t0);
            }
        }
    }

    private CodeExecutor updatable;
    private void processLevel() {
        // Only a win changes progress; a loss does nothing here.
        if (matchResult.win) {
            userData.LevelData.checkHashReward();
            // The reward and the level-up are applied locally before the progress request, so they
            // stand whether or not the request succeeds; its callback only logs.
            Runnable success = new Runnable() {
                @Override
                public void run() {
                    rewardData.checkHashReward();
                    HeroUtils.addAvailableRewardToProfile(rewardData, "endless_team_vs");
                    EndlessTeamVsHelper.LevelUp();
                    ServerRequests.etvsUpdateProgress(userData.GetCurrentProgress(), false, new ResponseCallback(updatable) {
                        @Override
                        protected void run() {
                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                Log2.debug(response);
                            } else {
                                Log2.debug(GameContext.t.can_not_connect_to_server);
                            }
                        }
                    });
                }
            };

            // Below progress 10 the reward is granted at once, with no server-time check. Progress
            // is read here before LevelUp raises it.
            if (userData.GetCurrentProgress() < 10) {
                success.run();
                return;
            }
            // Otherwise the server time decides. On failure a toast is shown and nothing is
            // granted. With a start of 1000 and a server time of 1050, the gap is 50, below 80, so
            // nothing is granted.
            ServerRequests.getServerTime(updatable, new HttpServerTimeHandler() {
                @Override
                public void failed() {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }

                @Override
                public void success(long time) {
                    if (time - GameContext.gameState.endlessBattleStartTime < minBattleMillis) {
                        // Battle time is too short
                        return;
                    }
                    success.run();
                }
            });
        }
    }

    @Override
    public boolean back() {
        // Win and loss both return to the menu; true marks the back action as handled.
        GameContext.sceneManager.gotoScene(new EndlessTeamVsMenuScene());
        return true;
    }

    // ///////////////////////////////////////////////////////
    // /// Completed Implemented Methods
    // ///////////////////////////////////////////////////////

    @Override
    public boolean isNeedBlackBackground() {
        return false;
    }

    @Override
    public void create() {
        super.create();

        processLevel();

        if (matchResult.win) {
            // winBG is requested in requireResources only on a win, which matches this win-only
            // lookup.
            board.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.winBG, TextureRegion.class)));
        }

        if (matchResult.win) {
            createWin();
        } else {
            createLose();
        }

        // Uses the field, which createWin and createLose assign.
        navigator.ready(continueButton);
    }

    @Override
    public void dispose() {
        super.dispose();
        dynamicResource.dispose();
        updatable.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        // The super bar is shown on a win, with the argument false, and hidden on a loss.
        if (matchResult.win) {
            GameContext.topUi.superBar.show(false);
        } else {
            GameContext.topUi.superBar.hide();
        }

        GameContext.audioManager.stopBackgroundMusic();
    }

    /**
     * The first call passes firstTime true to queue the loads. Later calls advance loading, and the
     * returned ratio reports progress.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {

            ResourceGroup rg = new ResourceGroup();

            // Resources Icon
            if (matchResult.win) {
                // Only a win loads equipment icons; a loss still registers an empty group, so
                // dynamicResource exists for createWin and dispose.
                String[] equipmentLids = rewardData.equipments;
                if (equipmentLids != null) {
                    ResourceCollector.dataIcons(rg, GameDataUtils.getEquipmentsByLids(equipmentLids));
                }
            }
            dynamicResource = GameContext.dynamicManager.add(rg);
        }

        dynamicResource.update();
        return dynamicResource.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag r = super.requireResources();

        ResourceGroup s = new ResourceGroup();

        // remove Ads
        {
            // The remove-ads images are requested on both outcomes.
            s.add(GameContext.r.removeAdsUp, GameContext.r.removeAdsDown);
        }

        if (matchResult.win) {
            s.add(GameContext.r.winBG);
            // A win also requests the win background and the buy button images.
            s.add(GameContext.r.ramadanBuyBtn, GameContext.r.ramadanBuyBtnDown);
        }

        return GameContext.resourceManager.append(r, s);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Advancing the executor here is what lets the queued server callbacks run.
        updatable.update(delta);
    }
}
