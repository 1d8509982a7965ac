/*
 * Shows the result screen after a boss level battle. On a win, processLevel marks the level
 * completed, grants the level reward and any dropped equipment, and can also credit boss party
 * points or guild score. It then builds receiveTable with what was received. create runs
 * processLevel first, then lays receiveTable out through createWin or createLose, then afterCreate
 * queues the reward effect scene. The setBossParty and setGuildBoss setters must run before
 * create, because processLevel and back both read those fields. A boss party win is reported to
 * the server and undone locally if the server rejects it.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.BossPlaceUserData;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class BossLevelCompletedScene extends BoardScene {

    /**
     * Set through setBossParty. When non-null, a win adds these points to the profile and back
     * returns to the boss party scene; back checks this field before guildScore.
     */
    private EncryptedIntModelBenchmark bossPartyPoints = null;
    /**
     * Set through setGuildBoss. When non-null, a win adds this score to the profile's guild scores
     * and currency, and back goes to a guild screen.
     */
    private EncryptedIntModelBenchmark guildScore = null;
    private final String placeId;
    private final String levelId;
    protected final BattleCookie cookie;
    /**
     * Built by processLevel on a win with the reward labels and a data table of granted items;
     * createWin and createLose place it on the board.
     */
    protected Table receiveTable;
    private DynamicIndex.BossLevel bossLevel;
    private DynamicIndex.BossLevelDetails levelDetails;

    /**
     * Created on the first requireAdditional call and disposed in dispose.
     */
    private ResourceBag loadedResources;
    /**
     * Filled during processLevel; if it stays empty, afterCreate pushes no reward effect scene.
     */
    private ArrayList<DynamicIndex.CommonEntry> rewardEffectItems;

    /**
     * Stays 0 unless a reward effect is queued; transitionIn adds it to the base transition time.
     */
    private float afterCreateDelay;

    public BossLevelCompletedScene(BattleCookie cookie) {
        // Passing null ids leaves bossLevel and levelDetails null, so requireAdditional loads no
        // level-specific assets.
        this(null, null, cookie);
    }

    public BossLevelCompletedScene(String placeId, String levelId,
            BattleCookie cookie) {
        // The board takes 80% of the screen width and 90% of its height.
        super(C.WIDTH * 0.80f, C.HEIGHT * 0.9f, false);
        this.placeId = placeId;
        this.levelId = levelId;
        this.cookie = cookie;
        // Level data is looked up only for a non-null id, and its details are read straight from
        // the lookup result.
        if (levelId == null) {
            this.bossLevel = null;
            this.levelDetails = null;
        } else {
            bossLevel = GameContext.dynamicIndex.getBossLevel(levelId);
            levelDetails = bossLevel.details;
        }
        this.rewardEffectItems = new ArrayList<>();
        this.afterCreateDelay = 0;
    }

    private void afterCreate() {
        // --- Show reward effect
        if (rewardEffectItems.size() > 0) {
            // The same 0.75 second value both delays the pushed effect scene and extends
            // transitionIn.
            afterCreateDelay = 0.75f;
            GameContext.sceneManager.pushSceneWithDelay(new RewardEffectScene(
                    rewardEffectItems), afterCreateDelay);
        }
    }

    @Override
    public boolean back() {
        // Checks run in this order: boss party first, then guild boss (a win reloads the guild, a
        // loss returns to the guild boss), else home. Returns true in every case.
        if (bossPartyPoints != null) {
            GameContext.sceneManager.gotoScene(new BossPartyScene3());
        } else if (guildScore != null) {
            if (cookie.win) {
                GuildUtils.loadGuild();
            } else {
                GuildUtils.gotoGuildBoss();
            }
        } else {
            GameContext.sceneManager.gotoScene(new HomeScene());
        }
        return true;
    }

    @Override
    public void create() {
        super.create();
        // processLevel must run before createWin or createLose, because both add receiveTable to
        // the layout.
        processLevel();
        if (cookie.win) {
            board.setBackground(new TextureRegionDrawable(bag.get(
                    GameContext.r.winBG, TextureRegion.class)));
        }

        if (cookie.win) {
            createWin();
        } else {
            createLose();
        }

        // Runs last so rewardEffectItems already holds everything processLevel collected.
        afterCreate();
    }

    protected void createLose() {
        // Clears any board background; create sets the win background only for wins.
        board.setBackground((Drawable) null);
        Table table = GameContext.ui.createTable();
        table.add(receiveTable).height(350);
        table.row();

        LayoutTable buttonTable = new LayoutTable();
        buttonTable.space(40);
        Actor continueBtn = GameContext.ui.createTextButton(
                GameContext.t.continue_);
        continueBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(continueBtn);
        // The continue button is the only actor given to the navigator here, so it is both added
        // and readied.
        navigator.ready(continueBtn);
        buttonTable.add(continueBtn);
        buttonTable.pack();
        table.add(buttonTable).bottom();
        board.add(table);
    }

    protected void createWin() {
        // --- Layout for the bottom
        LayoutTable buttonTable = new LayoutTable();
        buttonTable.space(40);
        Actor continueBtn = GameContext.ui.createTextButton(
                GameContext.t.continue_);
        continueBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(continueBtn);
        navigator.ready(continueBtn);
        buttonTable.add(continueBtn);
        buttonTable.pack();

        Table table = GameContext.ui.createTable();
        // On a win, receiveTable sits at the top of its table with 30 pixels above it.
        table.top().padTop(30);
        table.add(receiveTable);

        Table parent = GameContext.ui.createTable();
        parent.setFillParent(true);
        // The received table fills the space left inside 130 pixels of side padding and 195 of top
        // padding, with the button row 65 pixels above the bottom edge.
        parent.add(table).fill().expand().padLeft(130).padTop(195).padRight(130);
        parent.row().spaceTop(5);
        parent.add(buttonTable).padBottom(65);
        board.addActor(parent);

    }

    @Override
    public void dispose() {
        super.dispose();
        // Relies on requireAdditional(true) having created loadedResources.
        loadedResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // The super bar is shown only after a win; music is stopped and the banner hidden every
        // time the scene gains focus.
        if (cookie.win) {
            GameContext.topUi.superBar.show();
        } else {
            GameContext.topUi.superBar.hide();
        }
        GameContext.audioManager.stopBackgroundMusic();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("BOSS_LEVEL_COMPLETED_SCENE");
    }

    @Override
    public boolean isNeedBlackBackground() {
        // Only wins get the black background.
        return cookie.win;
    }

    protected void processLevel() {
        // Fetched for placeId, but used only on a win.
        final BossPlaceUserData placeData = GameContext.profile.getBossPlaceUserData(placeId);

        // --- If win, do rewarding
        if (cookie.win) {
            // --- Add this level to completed
            placeData.completedLevels.add(levelId);

            // -- Gold, gems...
            levelDetails.reward.checkHashReward();
            // The list starts with the heroes granted by the reward; dropped equipment is appended
            // below, so the data table shows both.
            ArrayList heroes = HeroUtils
                    .addAvailableRewardToProfile(levelDetails.reward, "bosslvl"
                    );
            RewardHelper.appendItemsToShowNewRewardEffect(rewardEffectItems,
                    heroes);
            ArrayList<DynamicIndex.Equipment> eqs = null;
            // -- Add the reward equiments
            if (cookie.win && levelDetails.drops != null) {
                eqs = CampaignRuleHelper.calcDroppedEquipmentsAndAddToProfile(
                        levelDetails, levelId);
                RewardHelper.appendEquipmentsToShowNewRewardEffect(
                        rewardEffectItems, eqs);
                heroes.addAll(eqs);
            }

            // --- If come from boss party
            // --- Increase the boss party points
            if (bossPartyPoints != null) {
                // -- Add
                if (!GameContext.profile.completedBossPartyLevel.contains(levelId)) {
                    GameContext.profile.completedBossPartyLevel.add(levelId);
                }
                // checkHash before the change and makeHash after keep the stored hash matching the
                // new points; guild scores use the same pattern.
                GameContext.profile.checkHashPBossPoints();
                GameContext.profile.bossPartyPoints.increase(bossPartyPoints.get());
                GameContext.profile.makeHashPBossPoints();

                // -- Reset clock fail
                GameContext.profile.lastTimeLoseBossParty = 0;

                // -- Save profile
                GameContext.profileSaver.save();

                // -- Update to server
                final ArrayList<DynamicIndex.Equipment> capturedEquipments = eqs;
                ServerRequests.updateBossParty(new ResponseCallback(GameContext.codeExecutor) {
                    protected void run() {
                        // --- Check whether the server accepted the update
                        boolean success = true;
                        // Success needs a finished request, HTTP 200 and a parsed body whose
                        // errorcode is 0; a parse exception also counts as failure.
                        if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                            success = false;
                        } else {
                            String msg = response;
                            try {
                                ErrorableHttp errorable = ServerRequests.fromJson(
                                        ErrorableHttp.class, msg);
                                if (errorable.errorcode != 0) {
                                    success = false;
                                }
                            } catch (Exception e) {
                                Log2.debug("Error parsing update boss party", e);
                                success = false;
                            }
                        }

                        if (success) {
                            return;
                        }

                        // --- Reward back !
                        GameContext.profile.checkHashPBossPoints();
                        GameContext.profile.bossPartyPoints.decrease(bossPartyPoints.get());
                        GameContext.profile.makeHashPBossPoints();
                        // -- Gold, gems...
                        HeroUtils.removeRewardFromProfile(levelDetails.reward);

                        // -- Remove the reward equiments
                        if (capturedEquipments != null) {
                            for (int i = 0, il = capturedEquipments.size(); i < il; ++i) {
                                HeroUtils.removeEquipmentPreferInventory(capturedEquipments.get(i).lid);
                            }
                        }

                        // -- Add key back
                        GameContext.profile.bossPartyKeys.increase(1);
                        GameContext.profile.makeHashPBossKey();
                        GameContext.profileSaver.save();

                        // -- Notify the player
                        T_ t = GameContext.t;
                        UiUtils.showMessageDialog(t.boss_party_refund_title, t.boss_party_refund_description);
                    }
                });
            }

            if (guildScore != null) {
                GameContext.profile.checkHashGuildScores();
                GameContext.profile.guildScores.increase(guildScore.get());
                GameContext.profile.makeHashGuildScores();

                // deposit gets zero for its first four amounts and the guild score as the fifth.
                CurrencyUtils.deposit(0, 0, 0, 0, guildScore.get());
                GameContext.profile.totalGuildScoreEarned += guildScore.get();
                GameContext.profile.lastGuildBossWin = true;
                GameContext.profileSaver.save();

                GuildUtils.updateGuildScoreToServer();
            }

            // --- Show the received rewards
            receiveTable = GameContext.ui.createTable();

            DynamicIndex.Reward reward = levelDetails.reward;
            // The displayed amounts come from the level reward after its hash check.
            reward.checkHashReward();
            // Counts only gold, gems and tickets, not boss party points or guild score.
            int rewardCount = 0;
            if (reward.gold.get() > 0) {
                receiveTable.add(GameContext.ui.createGoldLabelLarge(reward.gold.get()));
                rewardCount++;
            }
            if (reward.gems.get() > 0) {
                receiveTable.add(GameContext.ui.createGemsLabelLarge(reward.gems.get()))
                        .spaceLeft(20);
                rewardCount++;
            }
            if (reward.tickets.get() > 0) {
                receiveTable.add(GameContext.ui.createTicketsLabelLarge(reward.tickets.get()))
                        .spaceLeft(20);
                rewardCount++;
            }
            if (bossPartyPoints != null) {
                receiveTable.add(GameContext.ui.createBossPartyPointLabelLarge(bossPartyPoints.get()))
                        .spaceLeft(20);
            }
            if (guildScore != null) {
                receiveTable.add(GameContext.ui.createGuildPointLabelLarge(guildScore.get()))
                        .spaceLeft(20);
            }

            // The data table spans the currency columns: gold 50 and gems 5 with no tickets gives
            // 2, and no currency gives max(1, 0) = 1.
            int dtabColspan = Math.max(1, rewardCount);

            DataTable dataTable = new DataTable<>(false, navigator);
            dataTable
                    .show(loadedResources, heroes, UiUtils.dataClickListener());
            receiveTable.row().spaceTop(20);
            receiveTable.add(dataTable).colspan(dtabColspan);

            AnalyticsEvents.bossWin(levelId);
        } else {
            AnalyticsEvents.bossLose(levelId);
        }
        // Runs for wins and losses alike; on a win it saves again after the saves above.
        GameContext.profileSaver.save();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call builds the group and registers it; later calls only advance loading and
        // report the bag's load ratio.
        if (firstTime) {
            ResourceGroup grp = new ResourceGroup();
            // levelDetails is null when the scene was built without a level id, so the group stays
            // empty.
            if (levelDetails != null) {
                ResourceCollector.bossCompletedUi(grp, levelDetails);
            }
            loadedResources = GameContext.dynamicManager.add(grp);
        }
        loadedResources.update();
        return loadedResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag originBag = super.requireResources();
        ResourceGroup grp = new ResourceGroup();
        // winBG is added to the base bag only for wins, matching the background create sets.
        if (cookie.win) {
            grp.add(GameContext.r.winBG);
        }
        ResourceBag appendedBag = GameContext.resourceManager.append(originBag,
                grp);
        return appendedBag;
    }

    /**
     * Returns this so it can be chained onto the constructor; it must be called before create.
     */
    public BossLevelCompletedScene setBossParty(EncryptedIntModelBenchmark bossPartyPoints) {
        this.bossPartyPoints = bossPartyPoints;
        return this;
    }

    /**
     * Returns this for chaining; like setBossParty, it must be called before create.
     */
    public BossLevelCompletedScene setGuildBoss(EncryptedIntModelBenchmark guildScore) {
        this.guildScore = guildScore;
        return this;
    }

    @Override
    public float transitionIn() {
        return super.transitionIn() + afterCreateDelay;
    }

}
