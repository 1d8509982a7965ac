/*
 * Shows the outcome of an attack on a house in the versus mode and settles it with the server.
 * create() builds placeholder widgets and calls submitBattleResult(), which logs the fight and, on
 * a win, asks the server for the new place. The reply's callback either computes first-reach rank
 * rewards in applyRankResult() or falls back to showRankFailure(). Both of those fill the shared
 * rankLabel and rewardTable through showRewards(). The finished flag is shared state: back()
 * leaves for PartyVersusScene2 only once a loss screen is built or a win's server reply has been
 * handled.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class PvHouseResultScene extends BoardScene {

    /* ****************
     * Cookie fields
     * **************** */

    private final DynamicIndex.AttackDefend.AdRegion attackedHouse;
    private final PvHousesToAttackHttp.PvHouseToAttackHttp opponent;
    private final BattleCookie battleResult;

    /* *****************
     * Internal fields
     * ***************** */

    private ResourceBag dynamicResources;
    private final DynamicIndex.AttackDefend versusConfig;
    private final AdHouseUserData houseUserData;
    /**
     * Reward entries collected across every showRewards() call; when it is non-empty, a reward
     * effect scene is pushed.
     */
    private ArrayList<DynamicIndex.CommonEntry> rewardItems;
    /**
     * Set once the result can no longer change; until then back() consumes the back action without
     * leaving.
     */
    private boolean finished;
    /**
     * Created in create() before the request is sent, because the win callback writes into this
     * label and into rewardTable.
     */
    private Label rankLabel;
    private Table rewardTable;

    /**
     * The board is 80% of the screen width by 90% of its height. The house data is looked up once
     * by the attacked house id, and later rank and attack-chance updates all go to that same
     * object.
     */
    public PvHouseResultScene(DynamicIndex.AttackDefend.AdRegion attackedHouse, PvHousesToAttackHttp.PvHouseToAttackHttp opponent, BattleCookie battleResult) {
        super(0.8f * C.WIDTH, 0.9f * C.HEIGHT, false);
        this.attackedHouse = attackedHouse;
        this.opponent = opponent;
        this.battleResult = battleResult;
        this.versusConfig = GameContext.dynamicIndex.partiesVersus;
        this.houseUserData = GameContext.profile.getPvHouseUserData2024(attackedHouse.id);
        this.finished = false;
        this.rewardItems = new ArrayList<>();
    }

    /* *****************
     * Internal methods
     * ***************** */

    private void createLose() {
        // The lose screen has no background image, matching requireResources(), which loads the
        // win background only for a win.
        board.setBackground((Drawable) null);
        Table table = GameContext.ui.createTable();
        table.add().height(350); // empty space above the button
        table.row();

        LayoutTable bar = new LayoutTable();
        bar.space(40);

        Actor continueButton = GameContext.ui.createTextButton(GameContext.t.continue_);
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });

        navigator.add(continueButton);
        navigator.ready(continueButton);
        bar.add(continueButton);

        bar.pack();

        table.add(bar).bottom();
        board.add(table);

        // A loss needs no server answer, so the player may leave right away.
        finished = true;
    }

    /**
     * Lays out the rank label and reward table, which the server callback fills later, above a bar
     * with a rewards info button and a continue button; continue gets initial focus. finished
     * stays false here, so continue does nothing until applyRankResult() or showRankFailure() has
     * run.
     */
    private void createWin() {
        LayoutTable bar = new LayoutTable();
        bar.space(40f);

        Actor rewardsInfoButton = GameContext.ui.createTextButton(GameContext.t.rewards_info);
        rewardsInfoButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameContext.sceneManager.pushScene(new RegionAttackRewardScene());
            }
        });

        navigator.add(rewardsInfoButton);
        bar.add(rewardsInfoButton);

        Actor continueButton = GameContext.ui.createTextButton(GameContext.t.continue_);
        continueButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });

        navigator.add(continueButton);
        navigator.ready(continueButton);
        bar.add(continueButton);

        bar.pack();

        Table content = GameContext.ui.createTable();
        content.top().padTop(30);
        content.add(rankLabel);
        content.row().spaceTop(25);
        content.add(rewardTable);

        Table t = GameContext.ui.createTable();
        t.setFillParent(true);
        t.add(content).fill().expand().padLeft(130).padTop(195).padRight(130);
        t.row().spaceTop(5);
        t.add(bar).padBottom(65);

        board.addActor(t);
    }

    /* *****************
     * Internal methods
     * ***************** */

    private void submitBattleResult() {

        // Truncated to int once so the background log and the place request send the same value.
        final int duration = (int) battleResult.duration.get();

        // The team log runs on the background executor with no callback, so its result never
        // affects this screen.
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServerRequests.Pvlogteam2024(
                        attackedHouse.id,
                        GameContext.battleInfo.battle_id,
                        opponent.user_id,
                        GameContext.battleInfo.attacker_team,
                        GameContext.battleInfo.defender_team,
                        duration,
                        GameContext.battleInfo.defender_nheroes,
                        battleResult.win,
                        null
                );
            }
        });

        // Only a win waits for the reply, and every branch of its callback ends in
        // applyRankResult() or showRankFailure(), so finished is set once the reply arrives.
        if (battleResult.win) {
            ServerRequests.swapHousesPlacePv2024(
                    attackedHouse.id,
                    opponent.user_id,
                    duration,
                    new ResponseCallback(GameContext.codeExecutor) {
                        @Override
                        protected void run() {
                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                try {
                                    SwapHousesPlaceResultHttp result = ServerRequests.fromJson(SwapHousesPlaceResultHttp.class, response);
                                    // Error code 0 carries the new place and the best place held
                                    // before. Code 1 means the place could not be taken. Any other
                                    // code is shown to the player as an unknown code before the
                                    // same fallback.
                                    if (result.errorcode.intValue() == 0) {
                                        applyRankResult(result.attacker_place_after, result.attacker_last_highest_place);
                                    } else if (result.errorcode.intValue() == 1) {
                                        showRankFailure(false);
                                    } else {
                                        String errorMsg = GameContext.t.unknown_return_code(result.errorcode.intValue());
                                        UiUtils.showToast(errorMsg);
                                        showRankFailure(false);
                                    }
                                } catch (Exception e) {
                                    Log2.error("error processing swap houses place result", e);
                                    UiUtils.showToast(GameContext.t.unknow_error_processing_ad_battle_result);
                                    showRankFailure(true);
                                }
                            } else {
                                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                                showRankFailure(false);
                            }
                        }
                    }
            );
        } else {
            // A loss is reported without a callback; nothing on screen waits for it.
            ServerRequests.loseHousePv2024(
                    attackedHouse.id,
                    opponent.user_id,
                    duration
            );
        }

        // Cleared after the requests are issued, for a win and a loss alike.
        GameContext.battleInfo.pvChangeId2024 = 0;

        // The flag is set on the first fight only, so user_playedfirstarena() runs only while the
        // profile value is still 0.
        if (GameContext.profile.playedfirstarena == 0) {
            GameContext.profile.playedfirstarena = 1;
            GameContext.runSpecific.user_playedfirstarena();
        }
    }

    /**
     * Credits each reward to the profile with source tag "pvbtl". It then replaces the wait label
     * with one large label per currency whose total is positive, and puts a table of the other
     * entries below them.
     */
    @SuppressWarnings("unchecked")
    private void showRewards(ArrayList<DynamicIndex.Reward> rewards) {
        // Next step, accumulate reward and display

        ArrayList<DynamicIndex.CommonEntry> newEntries = new ArrayList<>();
        // Totals are summed across all rewards, so 40 identical tier rewards show as one gold
        // label with 40 times the gold.
        int totalGold = 0, totalGems = 0, totalTickets = 0;
        for (int r = 0, rs = rewards.size(); r < rs; r++) {
            final DynamicIndex.Reward r2 = rewards.get(r);
            ArrayList<DynamicIndex.CommonEntry> rewardEntries = HeroUtils.addAvailableRewardToProfile(r2, "pvbtl");
            totalGold += r2.gold.get();
            totalGems += r2.gems.get();
            totalTickets += r2.tickets.get();
            // Append to total additional rewards
            newEntries.addAll(rewardEntries);
            // Adds to the rewardItems field rather than a local list, so entries pile up if this
            // method runs more than once.
            RewardHelper.appendItemsToShowNewRewardEffect(rewardItems, rewardEntries);
        }

        // Showing the reward
        rewardTable.clear();
        int totalCurrencies = 0;
        if (totalGold > 0) {
            rewardTable.add(GameContext.ui.createGoldLabelLarge(totalGold));
            totalCurrencies++;
        }
        if (totalGems > 0) {
            rewardTable.add(GameContext.ui.createGemsLabelLarge(totalGems)).spaceLeft(20);
            totalCurrencies++;
        }
        if (totalTickets > 0) {
            rewardTable.add(GameContext.ui.createTicketsLabelLarge(totalTickets)).spaceLeft(20);
            totalCurrencies++;
        }
        // With no currency labels the entry table would get a colspan of 0; forcing 1 keeps it one
        // cell wide.
        totalCurrencies = Math.max(1, totalCurrencies);

        DataTable<DynamicIndex.CommonEntry> t = new DataTable<DynamicIndex.CommonEntry>(false, navigator);
        // dynamicResources comes from requireAdditional(), so this relies on that loading step
        // having run.
        t.show(dynamicResources, newEntries, UiUtils.dataClickListener());
        rewardTable.row().spaceTop(20);
        rewardTable.add(t).colspan(totalCurrencies);

        if (rewardItems.size() > 0) {
            GameContext.sceneManager.pushScene(new RewardEffectScene(rewardItems));
        }

    }

    /**
     * Pays one tier reward for each place climbed above the best place held before, walking
     * rewardFirstReachPlaces from last to first, then always adds attackWinReward. Example with
     * tiers [1], [2], [3,10], [11,50], rank 8 and no prior best: lastHighestRank becomes 51. The
     * [11,50] tier pays 40 times (places 50 to 11), the [3,10] tier pays 3 times (10, 9, 8), and
     * the walk stops with upper at 2.
     */
    private void applyRankResult(int rank, int lastHighestRank) {
        ArrayList<DynamicIndex.Reward> accumulateRewards = new ArrayList<>();

        DynamicIndex.RewardByRank[] rewardByRank = versusConfig.rewardFirstReachPlaces;

        DynamicIndex.RewardByRank lastRewardByRank = rewardByRank[rewardByRank.length - 1];
        // A best place of 0 or less means none was recorded. It is set one past the last tier's
        // deepest place, or past rank if rank is deeper, so every tier place from rank down to
        // there counts.
        if (lastHighestRank <= 0) {
            int coveredRank = lastRewardByRank.rankRange.length >= 2 ? lastRewardByRank.rankRange[1] : lastRewardByRank.rankRange[0];
            lastHighestRank = (Math.max(coveredRank, rank)) + 1;
        } else if (lastRewardByRank.rankRange.length >= 2) {
            int coveredRank = lastRewardByRank.rankRange[1];
            if (lastHighestRank > coveredRank && rank <= coveredRank) {
                lastHighestRank = coveredRank + 1;
            }
        }

        // A rank no better than the previous best earns no tier reward.
        if (rank < lastHighestRank) {
            int lower = rank;
            int upper = lastHighestRank - 1;
            for (int i = versusConfig.rewardFirstReachPlaces.length - 1; i >= 0; i--) {
                DynamicIndex.RewardByRank r = versusConfig.rewardFirstReachPlaces[i];
                // Single-place tiers pay only when the new place reaches them.
                if (r.rankRange.length == 1 && r.rankRange[0] <= upper) {
                    if (r.rankRange[0] >= lower) {
                        accumulateRewards.add(r.reward); // only first
                    }
                    // After a tier is handled, upper moves to just above the tier's first place,
                    // so the next, better tier starts there.
                    upper = r.rankRange[0] - 1;
                } else if (r.rankRange.length >= 2 && r.rankRange[0] <= upper && r.rankRange[1] >= upper) {
                    while (upper >= r.rankRange[0] && upper >= lower) {
                        accumulateRewards.add(r.reward);
                        upper--;
                    }
                    upper = r.rankRange[0] - 1;
                }
                // Once upper passes lower, every place between the new rank and the old best has
                // been paid.
                if (upper < lower) {
                    break;
                }
            }
        }

        // highestPlace keeps the smallest place number seen; zero or less means unset, so the
        // first rank is stored as it is.
        if (houseUserData.highestPlace.get() > 0) {
            houseUserData.highestPlace.set(Math.min(houseUserData.highestPlace.get(), rank));
        } else {
            houseUserData.highestPlace.set(rank);
        }

        // The base win reward is paid whether or not any place tier applied.
        accumulateRewards.add(versusConfig.attackWinReward);

        showRewards(accumulateRewards);

        rankLabel.setText(TextFormat.builderTmp(GameContext.t.new_rank_colon_space, rank));

        // Saved after the profile has received the rewards and the new best place.
        GameContext.profileSaver.save();

        finished = true;
    }

    /**
     * Handles a win whose place could not be updated: the base win reward is still paid, and a
     * dialog says the rank stays the same.
     */
    private void showRankFailure(boolean errorProcessingResult) {
        ArrayList<DynamicIndex.Reward> accumulateRewards = new ArrayList<>();

        accumulateRewards.add(versusConfig.attackWinReward);

        showRewards(accumulateRewards);

        // For a refused or failed request, the spent attack chance is given back. The hash is
        // checked before the change and rebuilt after it, so the stored count stays consistent
        // with its hash.
        if (!errorProcessingResult) {
            houseUserData.checkHashAttackChances();
            houseUserData.attackChances.increase(1);
            houseUserData.makeHashAttackChances();
        }

        String message = (errorProcessingResult ? GameContext.t.error_processing_server : GameContext.t.ranking_sorry)
                + GameContext.t.your_rank_remain;

        UiUtils.showMessageDialog(
                GameContext.t.can_not_climb_rank,
                message,
                0.250f);

        finished = true;
    }
    /* *****************
     * Overriding methods
     * ***************** */

    @Override
    public boolean back() {
        // Returns true even when not finished, so the back action is consumed and the player stays
        // on this scene until the result is settled.
        if (finished) {
            GameContext.sceneManager.gotoScene(new PartyVersusScene2(attackedHouse));
        }
        return true;
    }

    @Override
    public void create() {
        super.create();
        rankLabel = GameContext.ui.createLabelLarge(null);
        rewardTable = GameContext.ui.createTable();
        rewardTable.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));

        // Sent from create(), so each creation of the scene issues the requests once.
        submitBattleResult();

        // winBG is loaded only for a win in requireResources(), so this check must stay in step
        // with that one.
        if (battleResult.win) {
            board.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.winBG, TextureRegion.class)));
        }
        if (battleResult.win) {
            createWin();
        } else {
            createLose();
        }

        // Called after the requests are sent, on the same code executor that runs the response
        // callbacks.
        AntiCheatUtils.getServerTimeCheckpoint(GameContext.codeExecutor);
    }

    @Override
    public void dispose() {
        super.dispose();
        // dynamicResources is set by requireAdditional() on its first call.
        dynamicResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        if (battleResult.win) {
            // The top bar is shown only on a win, where rewards are added; a loss hides it.
            GameContext.topUi.superBar.show(false, true, true, true, false, false, true, false, 0f, false, false, false);
        } else {
            GameContext.topUi.superBar.hide();
        }

        GameContext.audioManager.stopBackgroundMusic();

        AdsManager.hideBanner();
    }

    @Override
    public boolean isNeedBlackBackground() {
        return battleResult.win;
    }

    /**
     * Registers an empty resource group on the first call, then reports its load ratio on each
     * call. The resulting bag is what showRewards() passes to the entry table.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup g = new ResourceGroup();
            dynamicResources = GameContext.dynamicManager.add(g);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup g = new ResourceGroup();
        if (battleResult.win) {
            g.add(GameContext.r.winBG);
        }
        return GameContext.resourceManager.append(bag, g);
    }

}
