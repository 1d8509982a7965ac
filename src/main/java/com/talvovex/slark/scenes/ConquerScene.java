/*
 * Shows the player's conquer quests and lets them start, claim, buy the completion of, and refresh
 * quests, and upgrade the conquer level. Each quest record in GameContext.profile is idle while
 * its startTime is 0 and running once startTime holds the start moment in milliseconds. Every
 * action changes the shared profile first and then calls refreshQuestList and refreshUpgradeView,
 * which rebuild the widgets from that state. dynamicResources is only assigned by
 * requireAdditional(true), so that call must come before create and dispose. Server-time requests
 * run through updater, which update advances and dispose releases.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.common.model.ConquerQuestUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Condition;
import com.talvovex.slark.dynamic.DynamicIndex.Conquer;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.TimeRange;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.uinew.CooldownBar;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.TimedButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Board scene sized to three quarters of the screen width and 88% of its height; the two boolean
 * flags are passed straight to BoardScene.
 */
public class ConquerScene extends BoardScene {
    /**
     * Scrolling column of quest rows; refreshQuestList clears it and fills it again on every
     * change.
     */
    private Table questTable;
    private Label upgradeHintLabel;
    private Label levelLabel;
    /**
     * Bottom-row cell to the left of the refresh button; refreshUpgradeView puts the upgrade
     * button and progress label here, or empties it at the last level.
     */
    private Cell<Actor> upgradeCell;
    /**
     * Pool loaded in assignResources; each successful upgrade obtains one effect from it and plays
     * it over the board.
     */
    ParticleEffectPool effectPool;

    /**
     * Table and start button of the first idle row built; once set they are not replaced on later
     * rebuilds, and afterCreate hands them to the tutorial.
     */
    private Actor firstQuestTable;
    private Actor firstQuestButton;
    /**
     * Claim button of the first row that is already claimable when built; the claim tutorial is
     * started only if this is set.
     */
    private Actor claimableButton;

    /**
     * Reused buffer for the duration text on idle start buttons.
     */
    private final StringBuilder timeTextBuilder = new StringBuilder();

    /**
     * Executor handed to the server-time requests; it is advanced in update and disposed with the
     * scene.
     */
    private final CodeExecutor updater = new CodeExecutor();

    /**
     * Upgrade entry for the profile's current level; its duration, reward and price factors apply
     * to every quest row, and it is replaced when the player upgrades.
     */
    Conquer.ConquerUpgrade currentUpgrade;
    /**
     * Quests of the list chosen in the constructor; generateQuests draws from them and
     * requireAdditional preloads their rewards.
     */
    private Conquer.ConquerQuest[] quests;
    /**
     * Share of the upgrade's reward bonus that this quest list receives; see getRewardFactor.
     */
    private float upgradeAffectedFactor;

    /**
     * Reward images loaded on demand for the quest rows; created by requireAdditional and released
     * in dispose.
     */
    private ResourceBag dynamicResources;

    public ConquerScene() {
        super(C.WIDTH * 0.75f, C.HEIGHT * 0.88f, true, true);

        Conquer conquer = GameContext.dynamicIndex.conquer;
        // conquerLevelIndex must be a valid index into upgrades.
        currentUpgrade = conquer.upgrades[GameContext.profile.conquerLevelIndex];
        // A list without condition is the fallback, the first list whose condition holds wins
        Conquer.ConquerQuestList selectedList = null;
        // Traced with lists [A unconditioned, B condition false, C condition true]: A is taken, B
        // is skipped, then C is taken and the loop stops, so C wins. With only A and B, A stays.
        // If several lists have no condition, the last of them seen before a passing one is kept.
        for (Conquer.ConquerQuestList e : conquer.lists) {
            Condition conditionToSee = e.conditionToSee;
            if (conditionToSee == null) {
                selectedList = e;
            } else if (GameDataUtils.checkCondition(conditionToSee)) {
                selectedList = e;
                break;
            }
        }
        upgradeAffectedFactor = selectedList.upgradeAffectedFactor;
        quests = selectedList.quests;
    }

    /**
     * Runs at the end of create, once every label, table and cell exists.
     */
    private void afterCreate() {
        Profile profile = GameContext.profile;

        if (profile.conquerFirstTime) {
            // The flag is cleared before the quests are generated, so the seeded first batch
            // happens only once per profile.
            profile.conquerFirstTime = false;
            generateQuests(C.CONQUER_FIRST_TIME_BIG_QUEST_AMOUNT);
        }
        // The quest list must be built first, because building it fills firstQuestTable,
        // firstQuestButton and claimableButton for the tutorial below.
        refreshQuestList();
        refreshUpgradeView();

        // Tutorial
        if (TutorialTriggers.conquer(navigator, stage, firstQuestTable, firstQuestButton)) {
            if (claimableButton != null)
                TutorialTriggers.conquerClaim(navigator, stage, claimableButton);
        }
    }

    private void assignResources() {
        effectPool = bag.get(GameContext.r.upgradeConquerEffect, ParticleEffectPool.class);
    }

    private void claimQuestReward(Reward reward) {
        reward.checkHashReward();
        // Rewards are added scaled by the upgrade factor; the returned entries decide which items
        // get the new-reward effect.
        ArrayList<CommonEntry> received = HeroUtils.addAvailableRewardToProfile(
                reward, getRewardFactor(), "conquer");
        // The gem counter adds the reward's unscaled gem amount, not the scaled amount just
        // granted.
        GameContext.profile.receivedGemsInConquer += reward.gems.get();

        ArrayList<CommonEntry> itemsToShowNewRewardEffect = new ArrayList<CommonEntry>();
        RewardHelper.appendItemsToShowNewRewardEffect(itemsToShowNewRewardEffect, received);

        // The reward effect scene is pushed only when some received item qualifies for it.
        if (itemsToShowNewRewardEffect.size() > 0) {
            // Show reward
            RewardEffectScene scene = new RewardEffectScene(itemsToShowNewRewardEffect);
            GameContext.sceneManager.pushScene(scene);
        }

        // Each claim counts toward the upgrade progress that refreshUpgradeView compares with
        // totalQuestsToFinish.
        GameContext.profile.totalClaimedQuestsInConquer.increase(1);
    }

    /**
     * Appends a new idle record with the next per-profile index; startTime 0 makes
     * refreshQuestList and countRunningQuests treat it as not running.
     */
    private void addQuest(Conquer.ConquerQuest quest) {
        Profile profile = GameContext.profile;

        ConquerQuestUserData item = new ConquerQuestUserData();
        item.index = profile.nextConquerQuestIndex++;
        item.questId = quest.qid;
        item.startTime = 0l; // Idle quest
        profile.conquerQuestUserDataList.add(item);
    }

    private float getRewardFactor() {
        // Only part of the upgrade's bonus applies. With rewardFactor 1.5 and
        // upgradeAffectedFactor 0.5 this gives 1 + 0.5 × 0.5 = 1.25; with 0 it gives 1; with 1 it
        // gives the full 1.5.
        return 1f + (currentUpgrade.rewardFactor - 1f) * upgradeAffectedFactor;
    }

    private Image createBallImage(int level) {
        // The level is clamped into 1..balls.length before it is used as a one-based index. With 5
        // balls, level 0 maps to balls[0] and level 9 maps to balls[4].
        level = MathUtils.clamp(level, 1, GameContext.r.balls.length);
        Image ballImage = null;
        try {
            ballImage = new Image(bag.get(
                    GameContext.r.balls[level - 1], TextureRegion.class));
        } catch (NullPointerException e) {
            // Cannot find ball image
            // Just quit the game
            System.out.println("talvovex ConquerScene "
                    + "============================== "
                    + e.toString());
            // A NullPointerException from the texture lookup prints a message and ends the
            // process, so this method returns only with an image.
            System.exit(0);
        }
        return ballImage;
    }

    /**
     * Builds a row for a started quest: the name spans the first line, and the second holds the
     * ball, reward, countdown and a button slot. The slot shows the claim button when the time is
     * up, otherwise the complete-now button when the quest has a price.
     */
    private Table createRunningQuestTable(final Conquer.ConquerQuest quest,
            final ConquerQuestUserData data) {
        Table table = GameContext.ui.createTable();
        BaseDrawable background = GameContext.ui.createGeneralBorderDrawable();
        background.setMinHeight(20);
        table.setBackground(background);

        table.pad(0);
        table.top().left();

        // AddItem(Common.NameText)
        table.add(GameContext.ui.createLabel(quest.name)) //
                .expandX().colspan(5).center();

        // AddItem(Common.BallImage)
        table.row();
        table.add(createBallImage(quest.borderLevel)) //
                .left().padLeft(15);

        // AddItem(Common.Reward / Factor)
        RewardTable rewardTable = new RewardTable(null, quest.reward,
                navigator);
        rewardTable.setRewardFactor(getRewardFactor());
        rewardTable.setDynamicBag(dynamicResources);
        rewardTable.show(RewardTable.DisplayMode.Conquer);
        table.add(rewardTable).spaceLeft(10).padBottom(5);

        // AddItem(Common.RemainTime)
        long passSeconds = TimeUnit.SECONDS.convert(System.currentTimeMillis()
                - data.startTime, TimeUnit.MILLISECONDS);
        // The duration is scaled by the current upgrade each time the row is built, so an upgrade
        // also shortens running quests. Example: 3600 s × 0.8 = 2880 s; with 3000 s already
        // passed, the remaining time is clamped to 0 and the row shows as claimable.
        long duration = MathUtils.round(quest.duration
                * currentUpgrade.durationfactor);
        final CooldownBar cooldownBar = new CooldownBar("", " ", duration);
        cooldownBar.setRemainSeconds(Math.max(0, duration - passSeconds));
        cooldownBar.setReversed(true, false);

        // AddItem(Common.ClaimButton)
        final Button claimButton = GameContext.ui.createTextButton(GameContext.t.claim);
        claimButton.setStyle(GameContext.ui.getButtonStyleHaveCheckedBorder());
        claimButton.setChecked(true);

        // AddItem(Common.CompleteNowButton)
        final Actor completeButton;
        // Quests without a fast-complete price get no complete-now button, so their button slot
        // stays empty until the countdown ends.
        if (quest.fastCompletePrice != null) {
            completeButton = new PriceButton(GameContext.t.complete_now, quest.fastCompletePrice, currentUpgrade.fastCompletePriceFactor);
        } else {
            completeButton = null;
        }

        // Both cells are added with their layout first, then their actors are set by state below;
        // this keeps the padding and width the same in both states.
        final Cell timeCell = table.add(cooldownBar).expandX().right().bottom().padRight(5).padBottom(10);
        final Cell buttonCell = table.add(claimButton).padRight(15).padBottom(10).width(150);
        if (cooldownBar.getRemainSeconds() <= 0) {
            // Already claimable
            timeCell.setActor(null);
            buttonCell.setActor(claimButton);
            // Only the first claimable row seen is kept for the claim tutorial.
            if (claimableButton == null)
                claimableButton = claimButton;
        } else {
            timeCell.setActor(cooldownBar);
            buttonCell.setActor(completeButton);
            // When the countdown reaches zero while the scene is open, the same cells swap to the
            // claim state without a rebuild.
            cooldownBar.getLabel().setZeroListener(
                    new Runnable() {
                        @Override
                        public void run() {
                            timeCell.setActor(null);
                            buttonCell.setActor(claimButton);
                        }
                    });
        }

        // Shared by claim and complete-now. It removes this exact record, grants the reward,
        // rebuilds both views because the quest list and the claimed count have changed, and
        // increments the achievement when game services are enabled.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Iterator<ConquerQuestUserData> it = GameContext.profile.conquerQuestUserDataList
                        .iterator();
                while (it.hasNext()) {
                    // Matched by reference, so only this record is removed, even when other
                    // records share its questId.
                    if (it.next() == data) {
                        it.remove();
                        break;
                    }
                }

                claimQuestReward(quest.reward);

                // Refresh
                refreshQuestList();
                refreshUpgradeView();

                GameConfig2 runSpecific = GameContext.runSpecific;
                if (runSpecific.enableGameServices) {
                    runSpecific.getGameServicesHelper().increaseAchievement(
                            runSpecific.ACH_CONQUER_X_TIMES);
                }
            }
        };

        if (completeButton != null) {
            completeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent e, Actor sender) {
                    T_ translations = GameContext.t;
                    GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene(
                            translations.complete_conquer_quest_now,
                            translations.complete_conquer_quest_now_description), new JSceneResultHandler<Boolean>() {
                        @Override
                        public void handleSceneResult(Object attachedObject,
                                Boolean result) {
                            if (result) {
                                // The quest is completed only if the price, scaled by the
                                // upgrade's price factor, could be paid; otherwise the helper
                                // handles the shop path and nothing changes here.
                                if (CurrencyUtils.consumeOrShowCashShop(quest.fastCompletePrice, currentUpgrade.fastCompletePriceFactor)) {
                                	runnable.run();
                                	
                                	AnalyticsEvents.conquerQuestCompleteNow();
                                }
                            }
                        }
                    });
                }
            });
            // Registered with the navigator so it can take focus alongside the other row buttons.
            navigator.add(completeButton);
        }

        // Setup claim button
        claimButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor sender) {
                runnable.run();
                
            	AnalyticsEvents.conquerQuestClaim();
            }
        });
        navigator.add(claimButton);

        return table;
    }

    /**
     * Builds a row for a quest that has not started: name, ball, reward, an expanding spacer and a
     * start button labelled with the scaled duration.
     */
    private Table createIdleQuestTable(final Conquer.ConquerQuest quest,
            final ConquerQuestUserData data) {
        Table table = GameContext.ui.createTable();
        BaseDrawable background = GameContext.ui.createGeneralBorderDrawable();
        background.setMinHeight(20);
        table.setBackground(background);

        table.pad(0);
        table.top().left();

        // AddItem(Common.NameText)
        table.add(GameContext.ui.createLabel(quest.name)) //
                .expandX().colspan(5).center();

        // AddItem(Common.BallImage)
        table.row();
        table.add(createBallImage(quest.borderLevel)) //
                .left().padLeft(15);

        // AddItem(Common.Reward / Factor)
        RewardTable rewardTable = new RewardTable(null, quest.reward,
                navigator);
        rewardTable.setRewardFactor(getRewardFactor());
        rewardTable.setDynamicBag(dynamicResources);
        rewardTable.show(RewardTable.DisplayMode.Conquer);
        table.add(rewardTable).spaceLeft(10);

        // AddItem(Common.StartButton)
        Button startButton = GameContext.ui
                .createTextButton(GameContext.t.conquer_in_tmp(
                        UiUtils.getDurationText(timeTextBuilder, MathUtils
                                .round(quest.duration
                                        * currentUpgrade.durationfactor))));
        // The empty expanding cell pushes the start button to the right edge.
        table.add().expandX();
        table.add(startButton).padBottom(10).padRight(15).width(150);
        startButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor sender) {
                // The limit is the base maximum plus the upgrade bonus. Example: 2 + 1 = 3, so
                // with 3 quests running the player gets a toast and the record stays idle.
                int runningQuests = countRunningQuests();
                int maxConcurrentQuests = GameContext.dynamicIndex.conquer.maxConcurrentQuests
                        + currentUpgrade.incMaxConcurrentQuests;

                if (runningQuests < maxConcurrentQuests) {
                    // A nonzero startTime turns the record into a running quest on the rebuild
                    // below.
                    data.startTime = System.currentTimeMillis();
                    
                    AnalyticsEvents.conquerQuestStart();
                } else {
                    UiUtils.showToast(GameContext.t.can_do_max_quest_btmp(
                            maxConcurrentQuests));
                }

                // The list is rebuilt in both cases; after a successful start this row reappears
                // as a running row.
                refreshQuestList();
            }
        });
        navigator.add(startButton);

        // Only the first idle row built is recorded for the tutorial.
        if (firstQuestTable == null) {
            firstQuestTable = table;
            firstQuestButton = startButton;
        }
        return table;
    }

    /**
     * Counts the records with a positive startTime, which are exactly the ones created or marked
     * as started.
     */
    private int countRunningQuests() {
        Profile profile = GameContext.profile;
        int count = 0;
        int size = profile.conquerQuestUserDataList.size();
        for (int i = 0; i < size; i++) {
            if (profile.conquerQuestUserDataList.get(i).startTime > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows the level as index + 1. Below the last level it adds an upgrade button with progress
     * and a hint with the next reward percent; at the last level it clears the button cell.
     */
    final void refreshUpgradeView() {
        final Profile profile = GameContext.profile;
        Conquer conquer = GameContext.dynamicIndex.conquer;
        levelLabel.setText(GameContext.t.conquer_level_btmp(profile.conquerLevelIndex + 1));

        if (profile.conquerLevelIndex < conquer.upgrades.length - 1) {
            // Progress is claimed quests over the current level's target. Example: 6 of 10 gives
            // 0.6, so the price button shows the next price scaled by 1 - 0.6 = 0.4; at 10 or
            // more, a plain upgrade button is shown.
            float progress = 1f * profile.totalClaimedQuestsInConquer.get()
                    / currentUpgrade.totalQuestsToFinish.get();
            final Conquer.ConquerUpgrade nextUpgrade = conquer.upgrades[profile.conquerLevelIndex + 1];
            Label progressLabel = GameContext.ui
                    .createLabel(GameContext.t.progress_btmp(
                            profile.totalClaimedQuestsInConquer.get(),
                            currentUpgrade.totalQuestsToFinish.get()));
            final Actor upgradeButton;
            if (progress >= 1) {
                upgradeButton = GameContext.ui.createTextButton(GameContext.t.upgrade);
            } else {
                Price p = nextUpgrade.price;
                upgradeButton = new PriceButton(GameContext.t.upgrade, p, 1 - progress,
                        PriceButton.Layout2.Upgrade);
            }
            Table table = GameContext.ui.createTable();
            table.add(upgradeButton).spaceLeft(10);
            table.add(progressLabel).expandX();
            upgradeButton.addListener(new ChangeListener() {

                @Override
                public void changed(ChangeEvent e, Actor sender) {
                    // The next upgrade's condition is checked before anything else; if it fails, a
                    // toast shows the description of the failed condition.
                    if (GameDataUtils.checkCondition(nextUpgrade.conditionToUse)) {
                        final Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                // Raising the level and swapping currentUpgrade before the
                                // rebuilds lets the quest rows pick up the new duration, reward
                                // and price factors.
                                profile.conquerLevelIndex++;
                                currentUpgrade = nextUpgrade;
                                refreshQuestList();
                                refreshUpgradeView();

                                // The effect is centred on the board after it is added there.
                                ParticleActor pa = new ParticleActor(
                                        effectPool.obtain());
                                board.addActor(pa);
                                ActorAlignment.insideCenter(pa, board);
                            }
                        };

                        // With unfinished progress, the dialog receives the next price and the
                        // factor 1 - progress, and the upgrade runs only if it returns true.
                        if (progress < 1) {
                            T_ translations = GameContext.t;
                            GameContext.sceneManager
                                    .pushSceneReturnResult(
                                            new ConfirmDialogScene(
                                                    translations.speed_up_upgrade_conquer,
                                                    translations.speed_up_upgrade_conquer_description,
                                                    nextUpgrade.price,
                                                    1 - progress),
                                            new JSceneResultHandler<Boolean>() {

                                                @Override
                                                public void handleSceneResult(
                                                        Object attachedObject,
                                                        Boolean result) {
                                                    if (result) {
                                                        runnable.run();
                                                    }
                                                }
                                            });
                        } else {
                            runnable.run();
                        }
                    } else {
                        UiUtils.showToast(GameContext.t.do_to_upgrade_tmp(
                                GameDataUtils
                                        .getConditionFailedDescription(nextUpgrade.conditionToUse)));
                    }
                }
            });
            navigator.add(upgradeButton);

            upgradeCell.setActor(table);

            // Shows the next reward factor as a percent relative to the current one. Example: 1.2
            // to 1.5 gives round(0.3 × 100 + 100) = 130.
            upgradeHintLabel.setText(GameContext.t.upgrade_conquer_to_receive_more_gold(
                    MathUtils.round((nextUpgrade.rewardFactor
                            - currentUpgrade.rewardFactor)*100f
                            + 100f)));
        } else {
            upgradeCell.setActor(null);
            upgradeHintLabel.setText(GameContext.t.conquer_at_max_level);
        }
    }

    /**
     * Rebuilds one row per profile record in list order, choosing a running or idle row by
     * startTime; each quest is looked up by the record's questId.
     */
    final void refreshQuestList() {
        questTable.clearChildren();

        Conquer conquer = GameContext.dynamicIndex.conquer;
        Profile profile = GameContext.profile;

        int size = profile.conquerQuestUserDataList.size();
        for (int i = 0; i < size; i++) {
            ConquerQuestUserData data = profile.conquerQuestUserDataList.get(i);
            Conquer.ConquerQuest quest = conquer.getQuest(data.questId);

            Actor stuff;
            if (data.startTime > 0) {
                stuff = createRunningQuestTable(quest, data);
            } else {
                stuff = createIdleQuestTable(quest, data);
            }
            questTable.add(stuff).expandX().fill().padTop(5).padBottom(5);
            questTable.row();

        }
    }

    /**
     * @param needed
     *            number of quests with a small gem reward to add first
     */
    private void generateQuests(int needed) {
        // Fully replaces the profile's records with a new random batch, seeded from the current
        // time.
        Conquer conquer = GameContext.dynamicIndex.conquer;
        Profile profile = GameContext.profile;
        profile.conquerQuestUserDataList.clear();

        Random r = new Random(System.currentTimeMillis());

        int i = 0;
        int n = 0;

        // Add some quests with a small gem reward first
        if (needed > 0) {

            // First checks whether any quest has a gem reward in (0, max], so the walk below runs
            // only when there is something to pick.
            int q = quests.length;
            boolean hasSmallGemQuest = false;
            for (Conquer.ConquerQuest quest : quests) {
                if (quest.reward.gems.get() > 0 && quest.reward.gems.get() <= C.CONQUER_FIRST_TIME_BIG_QUEST_MAX_GEMS) {
                    hasSmallGemQuest = true;
                }
            }

            // Each step adds a random amount and wraps with % q, so i always stays below q; the
            // loop therefore ends only when n reaches needed. Example: q = 5, i = 3, step 4 gives
            // 7 % 5 = 2. A step of 0 revisits the same quest, so duplicates are possible.
            while (hasSmallGemQuest && i < q && n < needed) {
                Conquer.ConquerQuest quest = quests[i];
                if (quest.reward.gems.get() > 0
                        && quest.reward.gems.get() <= C.CONQUER_FIRST_TIME_BIG_QUEST_MAX_GEMS) {
                    this.addQuest(quest);

                    n++;
                }

                i = (i + r.nextInt(q)) % q;

            }
        }

        // Quests added above count toward the quota
        int quota = conquer.questsEachRequest
                + currentUpgrade.incQuestsEachRefresh;
        // Walks from a random start, adding each visited quest with probability showRatio; with
        // showRatio 0.3, roughly one visit in three adds it. If the gem seeding already reached
        // the quota, nothing more is added.
        int q = quests.length;
        i = r.nextInt(q);

        while (n < quota) {
            Conquer.ConquerQuest quest = quests[i];
            if (r.nextFloat() < quest.showRatio) {
                this.addQuest(quest);
                n++;
            }

            i = (i + r.nextInt(q)) % q;
        }
    }

    @Override
    public void create() {
        super.create();
        // The board is shifted so the top super bar stays visible.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // The effect pool is fetched before the widgets, since the upgrade handler uses it.
        assignResources();

        // Setup widgets
        levelLabel = GameContext.ui.createLabel(null);
        upgradeHintLabel = GameContext.ui.createLabel(null);

        questTable = GameContext.ui.createTable().top();
        final TimedButton timedButton = new TimedButton(GameContext.t.generate_new_quest);
        timedButton.setBackground(new TextureRegionDrawable(bag.get(
                GameContext.r.clockBorder, TextureRegion.class)));
        timedButton.pad(0);

        Table showRefreshButtonTable = GameContext.ui.createTable();
        // Starts empty; refreshUpgradeView fills it.
        upgradeCell = showRefreshButtonTable.add((Actor) null).expandX()
                .fillX();
        showRefreshButtonTable.add(timedButton);

        Table questTableContainer = GameContext.ui.createTable();
        questTableContainer.add(
                GameContext.ui.createScrollPane(true, questTable)).top()
                .left().expand().fill().pad(10);
        questTableContainer.setBackground(new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15,
                15, 15)));
        questTableContainer.pad(0);

        board.top().left();
        board.add(levelLabel).expandX();
        board.row().spaceTop(0);
        board.add(upgradeHintLabel);
        board.row().spaceTop(0);
        board.add(questTableContainer).expand().fill();
        board.row().spaceTop(0);
        board.add(showRefreshButtonTable).expandX().fill();

        // Get server time to set up the "New Quest" countdown
        ServerRequests.getServerTime(updater, new HttpServerTimeHandler() {

            @Override
            public void success(long serverTime) {
                long localTime = DateUtils.calcLocalTime(serverTime);
                Profile profile = GameContext.profile;
                TimeRange[] allowRefreshTimeRanges = GameContext.dynamicIndex.conquer.allowRefreshTimeRanges;
                TimeRange currentTimeRange = DateUtils.getTimeRangeIn(
                        localTime, allowRefreshTimeRanges);

                boolean canRefresh = (currentTimeRange != null)
                        && DateUtils.notSameTimeRange(localTime,
                                profile.lastConquerRefreshTime,
                                currentTimeRange);

                if (!canRefresh) {
                    long nextRefreshAtSec = DateUtils
                            .remainSecondsToNextTimeRange(localTime,
                                    allowRefreshTimeRanges);
                    timedButton.setRemainSeconds(nextRefreshAtSec);
                }
            }

            @Override
            public void failed() {
                // Cannot send HTTP request so refresh here
                timedButton.setRemainSeconds(0);

            }
        });

        timedButton.getBtn().addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent e, Actor actor) {
            	final Profile profile = GameContext.profile;
                // A new batch is offered only when every record has been claimed. Server time is
                // fetched again because the window may have changed since the scene opened.
                if (profile.conquerQuestUserDataList.size() == 0) {
                    ServerRequests.getServerTime(updater,
                            new HttpServerTimeHandler() {

                                @Override
                                public void success(long serverTime) {
                                    long localTime = DateUtils
                                            .calcLocalTime(serverTime);
                                    TimeRange[] allowRefreshTimeRanges = GameContext.dynamicIndex.conquer.allowRefreshTimeRanges;
                                    TimeRange currentTimeRange = DateUtils
                                            .getTimeRangeIn(localTime,
                                                    allowRefreshTimeRanges);

                                    boolean canRefresh = (currentTimeRange != null)
                                            && DateUtils.notSameTimeRange(
                                                    localTime,
                                                    profile.lastConquerRefreshTime,
                                                    currentTimeRange);

                                    if (canRefresh) {
                                        // The refresh time is stored before generating, so the
                                        // same time range cannot be used twice.
                                        profile.lastConquerRefreshTime = localTime;

                                        // Refreshes add no gem-seeded quests; that happens only on
                                        // the first visit.
                                        generateQuests(0);
                                        refreshQuestList();
                                        
                                        AnalyticsEvents.conquerRefresh();
                                    }

                                    // The countdown is reset to the next range whether or not a
                                    // refresh happened.
                                    long nextRefreshAtSec = DateUtils
                                            .remainSecondsToNextTimeRange(
                                                    localTime,
                                                    allowRefreshTimeRanges);
                                    timedButton.setRemainSeconds(nextRefreshAtSec);
                                }

                                @Override
                                public void failed() {
                                    // Cannot send HTTP request
                                    UiUtils.showToast(GameContext.t.connection_required_to_get_new_quests);
                                }
                            });

                } else {
                    UiUtils.showToast(GameContext.t.all_quest_need_to_be_completed);
                }
            }
        });
        navigator.add(timedButton.getBtn());
        // The refresh button gets the initial navigator focus.
        navigator.ready(timedButton.getBtn());

        // Last, because it needs every widget above and the rows it builds.
        afterCreate();
        
        
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the reward images loaded in requireAdditional.
        dynamicResources.dispose();
        updater.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false, true, null);
        AdsManager.hideBanner();
        
        // Analytics
        AnalyticsEvents.screen("CONQUER_SCENE");
    }

    @Override
    public void pause() {
        // Pausing leaves this scene through back.
        back();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // On the first call it collects the reward resources of the chosen list and of every quest
        // the profile already holds, which may come from another list, and registers them with the
        // dynamic manager. Every call then advances loading and returns the current load ratio.
        if (firstTime) {
            // Pre-load reward images of all quests in the list and of the
            // quests currently held by the profile
            ResourceGroup rg = new ResourceGroup();
            for (Conquer.ConquerQuest quest : quests) {
                ResourceCollector.reward(rg, quest.reward);
            }
            Conquer conquer = GameContext.dynamicIndex.conquer;
            Profile profile = GameContext.profile;
            int size = profile.conquerQuestUserDataList.size();
            for (int i = 0; i < size; i++) {
                ConquerQuestUserData data = profile.conquerQuestUserDataList
                        .get(i);
                Conquer.ConquerQuest quest = conquer.getQuest(data.questId);
                ResourceCollector.reward(rg, quest.reward);
            }
            dynamicResources = GameContext.dynamicManager.add(rg);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds this scene's backgrounds, ball images, clock border and upgrade effect to the
        // resources the parent scene requires.
        ResourceBag rb = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        rg.add(GameContext.r.missionBG);
        rg.add(GameContext.r.missionBorder);
        rg.add(GameContext.r.balls);
        rg.add(GameContext.r.clockBorder);
        rg.add(GameContext.r.upgradeConquerEffect);
        return GameContext.resourceManager.append(rb, rg);
    }

    @Override
    public void update(float delta) {
        // The executor is advanced first, so server-time callbacks run before the scene updates.
        updater.update(delta);
        super.update(delta);
    }
}
