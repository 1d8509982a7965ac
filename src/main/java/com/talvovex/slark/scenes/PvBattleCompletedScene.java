/*
 * Shows the outcome of a player-versus-player house battle and reports it to the server. create()
 * puts a please-wait placeholder in rewardTable, calls submitBattleResult, then lays out the win
 * or lose board. On a win, the server's swap-place reply leads to either applyWinRank or
 * applyFailure; both fill rewardTable through showRewards and set finished. back() navigates only
 * after finished is true, so a win cannot be left until the server reply has been handled.
 * showRewards and dispose use the resources bag that requireAdditional creates on its first call.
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
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend.AdRegion;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.RewardByRank;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHousesToAttackHttp.PvHouseToAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;

public class PvBattleCompletedScene extends BoardScene {

    /**
     * Its win flag chooses the layout, the background, the server calls and the top bar; its
     * duration is sent with both server calls.
     */
    private final BattleCookie battleResult;

    /**
     * Holds the please-wait label from create() until showRewards clears it and puts in currency
     * totals and reward entries. It is only placed on the board by the win layout.
     */
    private Table rewardTable;

    private Label rankLabel;

    private final PvHouseToAttackHttp opponent;

    private final AdRegion house;

    private final AdHouseUserData houseUserData;

    /**
     * Collects the entries that RewardHelper marks for the new-reward effect across every
     * showRewards call. If any are collected, RewardEffectScene is pushed with them.
     */
    private ArrayList<CommonEntry> rewardItems;

    private ResourceBag resources;

    private final AttackDefend partiesVersus;

    /**
     * Stays false until the outcome has been applied, which keeps back() from leaving the scene.
     */
    private boolean finished;

    public PvBattleCompletedScene(AdRegion house, PvHouseToAttackHttp opponent,
        BattleCookie battleResult) {
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);
        this.house = house;
        this.opponent = opponent;
        this.battleResult = battleResult;
        partiesVersus = GameContext.dynamicIndex.partiesVersus;
        // The per-house record whose highestPlace and attackChances the win and failure paths
        // update.
        houseUserData = GameContext.profile.getPvHouseUserData(house.id);
        this.finished = false;
        this.rewardItems = new ArrayList<CommonEntry>();
    }

    /**
     * The lose layout removes the board background and uses a 350-high empty cell to push the
     * Continue button down. No rank or reward is shown.
     */
    private void createLose() {
        board.setBackground((Drawable) null);
        Table layoutTable = GameContext.ui.createTable();
        layoutTable.add().height(350);
        layoutTable.row();
        LayoutTable buttons = new LayoutTable();
        buttons.space(40);
        Actor continueButton = GameContext.ui
            .createTextButton(GameContext.t.continue_);
        continueButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(continueButton);
        navigator.ready(continueButton);
        buttons.add(continueButton);
        buttons.pack();
        layoutTable.add(buttons).bottom();
        board.add(layoutTable);
        // Set at once because the lose path never waits for a server reply.
        finished = true;
    }

    /**
     * The win layout places rankLabel and rewardTable above the buttons. Both stay empty or
     * waiting until the swap-place reply arrives, and finished stays false until then.
     */
    private void createWin() {
        LayoutTable buttons = new LayoutTable();
        buttons.space(40);
        Actor detailsButton = GameContext.ui
            .createTextButton(GameContext.t.rewards_info);
        detailsButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // pushScene puts the rewards info on top of this scene, so the result screen is
                // still there when the player returns.
                GameContext.sceneManager.pushScene(new RegionAttackRewardScene());
            }
        });
        navigator.add(detailsButton);
        buttons.add(detailsButton);
        Actor continueButton = GameContext.ui
            .createTextButton(GameContext.t.continue_);
        continueButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(continueButton);
        navigator.ready(continueButton);
        buttons.add(continueButton);
        buttons.pack();
        Table layoutTable = GameContext.ui.createTable();
        layoutTable.top().padTop(30);
        layoutTable.add(rankLabel);
        layoutTable.row().spaceTop(25);
        layoutTable.add(rewardTable);
        Table root = GameContext.ui.createTable();
        root.setFillParent(true);
        // Fixed paddings of 130 at the sides and 195 at the top put the rank and rewards into the
        // middle area of the board.
        root.add(layoutTable).fill().expand().padLeft(130).padTop(195).padRight(130);
        root.row().spaceTop(5);
        root.add(buttons).padBottom(65);
        board.addActor(root);
    }

    private void submitBattleResult() {
        // The duration is truncated to whole units, and this same value goes to every request
        // below.
        final int duration = (int) battleResult.duration.get();
        // The team log runs on the background executor with a null callback, so its outcome never
        // affects this scene.
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ServerRequests.Pvlogteam(house.id, GameContext.pvBattle.battle_id, opponent.user_id,
                    GameContext.pvBattle.attacker_team, GameContext.pvBattle.defender_team, duration,
                    GameContext.pvBattle.defender_nheroes, battleResult.win, null);
            }
        });
        if (battleResult.win) {
            // lấy thứ hạng mới
            ServerRequests.swapHousesPlacePv(house.id, opponent.user_id, duration,
                new ResponseCallback(GameContext.codeExecutor) {

                    @Override
                    protected void run() {
                        // A network failure or any status other than 200 counts as an ordinary
                        // failure: the attack chance is refunded (badServer false).
                        if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                            applyFailure(false);
                            return;
                        }
                        try {
                            SwapHousesPlaceResultHttp result = ServerRequests.fromJson(
                                SwapHousesPlaceResultHttp.class, response);
                            switch (result.errorcode) {
                                case 0:
                                    applyWinRank(result.attacker_place_after,
                                        result.attacker_last_highest_place);
                                    break;
                                // Error code 1 means no rank change. It refunds the attack chance
                                // but shows no toast, unlike unknown codes.
                                case 1:
                                    applyFailure(false);
                                    break;
                                default:
                                    UiUtils
                                        .showToast(GameContext.t.unknown_return_code(result.errorcode));
                                    applyFailure(false);
                                    break;
                            }
                        } catch (Exception e) {
                            Log2.error("error processing swap houses place result", e);
                            UiUtils
                                .showToast(GameContext.t.unknow_error_processing_ad_battle_result);
                            // A reply that cannot be parsed or applied uses badServer true. That
                            // shows the server-error wording and does not refund the attack
                            // chance.
                            applyFailure(true);
                        }
                    }
                });
        } else {
            // A loss is reported with no callback, because nothing on screen depends on the reply.
            ServerRequests.loseHousePv(house.id, opponent.user_id, duration);
        }

        // This runs right after the requests are issued, without waiting for their replies, on
        // both the win and loss paths.
        GameContext.pvBattle.pvChangeId = 0;

        Profile profile = GameContext.profile;
        // The first-arena flag is set only once per profile, and the platform hook fires only on
        // that change.
        if (profile.playedfirstarena == 0) {
            profile.playedfirstarena = 1;
            GameContext.runSpecific.user_playedfirstarena();
        }
    }

    /**
     * Each Reward is added to the profile through HeroUtils with the "pvbtl" tag, and the item
     * entries it returns are collected. Gold, gems and tickets are summed across all rewards, so
     * several rewards show as one total per currency.
     */
    private void showRewards(ArrayList<Reward> listOfRewards) {
        ArrayList<CommonEntry> allRewardItems = new ArrayList<CommonEntry>();
        int count = listOfRewards.size();
        int totalGold = 0, totalGems = 0, totalTickets = 0;
        for (int i = 0; i < count; ++i) {
            Reward r = listOfRewards.get(i);
            ArrayList<CommonEntry> rewardItems = HeroUtils.addAvailableRewardToProfile(r,
                "pvbtl");
            totalGold += r.gold.get();
            totalGems += r.gems.get();
            totalTickets += r.tickets.get();
            allRewardItems.addAll(rewardItems);
            RewardHelper.appendItemsToShowNewRewardEffect(this.rewardItems, rewardItems);
        }
        // Clearing the table removes the please-wait label put there by create().
        rewardTable.clear();
        // nCols counts the currency labels actually added, so the entry table on the next row
        // spans all of them. Example: gold and gems but no tickets gives nCols 2 and colspan 2. If
        // there is no currency, Math.max makes it 1, so the colspan stays valid.
        int nCols = 0;
        if (totalGold > 0) {
            rewardTable.add(GameContext.ui.createGoldLabelLarge(totalGold));
            ++nCols;
        }
        if (totalGems > 0) {
            rewardTable.add(GameContext.ui.createGemsLabelLarge(totalGems)).spaceLeft(20);
            ++nCols;
        }
        if (totalTickets > 0) {
            rewardTable.add(GameContext.ui.createTicketsLabelLarge(totalTickets)).spaceLeft(20);
            ++nCols;
        }
        nCols = Math.max(1, nCols);
        DataTable<CommonEntry> rewardEntriesTable = new DataTable<CommonEntry>(false, navigator);
        rewardEntriesTable.show(resources, allRewardItems, UiUtils.dataClickListener());
        rewardTable.row().spaceTop(20);
        rewardTable.add(rewardEntriesTable).colspan(nCols);

        // Show the new reward effect
        if (rewardItems.size() > 0) {
            // This reads the field, not the loop-local list of the same name, so it covers every
            // reward processed by this and earlier calls.
            GameContext.sceneManager.pushScene(new RewardEffectScene(rewardItems));
        }
    }

    /**
     * Pays a first-reach reward for each place the player newly passes, using the rows of
     * rewardFirstReachPlaces. The rows are scanned from the last row back toward the first.
     * lastHighestPlace is first moved so the scan starts at the right edge of the table.
     */
    private void applyWinRank(int newPlace, int lastHighestPlace) {
        ArrayList<Reward> rewardsToShow = new ArrayList<Reward>();

        RewardByRank lastReward = partiesVersus.rewardFirstReachPlaces[partiesVersus.rewardFirstReachPlaces.length - 1];

        if (lastHighestPlace <= 0) {
            // If this is first match, then give rewards from +1 up to last
            // possible rank
            int maxRankFromTable = lastReward.rankRange.length >= 2
                ? lastReward.rankRange[1]
                : lastReward.rankRange[0];
            // With no recorded best, the start is set one past the larger of the table's last rank
            // and the new place. Example: last row [51,100] and new place 40 give 101, so every
            // place from 100 up to 40 can pay.
            lastHighestPlace = Math.max(maxRankFromTable, newPlace) + 1;
        } else if (lastReward.rankRange.length >= 2) {
            int maxRankFromTable = lastReward.rankRange[1];

            // Entering the table from outside of it starts at its last rank
            if (lastHighestPlace > maxRankFromTable && newPlace <= maxRankFromTable) {
                // Example: previous best 500, table ending at 100, new place 40. The start becomes
                // 101, so only places within the table are scanned.
                lastHighestPlace = maxRankFromTable + 1;
            }
        }

        // Only places better than the last highest one earn rewards
        if (newPlace < lastHighestPlace) {
            // Calculate from this start rank
            int startRank = lastHighestPlace - 1;

            // Scan rows from bottom to top
            int i = partiesVersus.rewardFirstReachPlaces.length - 1;
            // startRank is the next place not yet paid, moving toward place 1. A row is used only
            // if it contains startRank; otherwise it is skipped. Example: previous best 15, new
            // place 10, last row [11,20] and the row before it {10}. startRank 14 pays for 14, 13,
            // 12 and 11 (4 rewards), then {10} pays once, then startRank 9 ends the loop.
            for (; i >= 0; --i) {
                RewardByRank r = partiesVersus.rewardFirstReachPlaces[i];
                // Single rank row
                if (r.rankRange.length == 1 && r.rankRange[0] <= startRank) {
                    // Only given when the new place reaches this rank
                    if (r.rankRange[0] >= newPlace) {
                        rewardsToShow.add(r.reward);
                    }
                    // Move past this row whether or not it paid.
                    startRank = r.rankRange[0] - 1;
                }
                // Rank range row
                else if (r.rankRange.length >= 2 && r.rankRange[0] <= startRank
                    && r.rankRange[1] >= startRank) {
                    // One reward per place within this range, not past the new place
                    while (startRank >= r.rankRange[0] && startRank >= newPlace) {
                        rewardsToShow.add(r.reward);
                        --startRank;
                    }
                    // Next row
                    startRank = r.rankRange[0] - 1;
                }
                // Once startRank is below the new place, every newly reached place has been paid,
                // so the remaining rows are not scanned.
                if (startRank < newPlace) {
                    break; // all places have been covered
                }
            }
        }

        // highestPlace keeps the smallest place number reached; a value of 0 or less means no
        // place has been recorded yet.
        if (houseUserData.highestPlace.get() > 0) {
            // Only update when new value is lower then before
            houseUserData.highestPlace.set(Math.min(houseUserData.highestPlace.get(), newPlace));
        } else {
            // First time
            houseUserData.highestPlace.set(newPlace);
        }

        // Each succeeded match will earn default win chance reward
        rewardsToShow.add(partiesVersus.attackWinReward);

        // Show rewards
        showRewards(rewardsToShow);

        // Display new place
        rankLabel.setText(TextFormat.builderTmp(GameContext.t.new_rank_colon_space, newPlace));

        // Saved after both the rewards and highestPlace have changed the profile, so one save
        // keeps both.
        GameContext.profileSaver.save();

        finished = true;
    }

    /**
     * The battle was won even though the rank could not change, so the base win reward is still
     * granted.
     */
    private void applyFailure(boolean badServer) {
        // Each succeeded match will earn default win chance reward
        ArrayList<Reward> rewardsToShow = new ArrayList<Reward>();
        rewardsToShow.add(partiesVersus.attackWinReward);

        // Show rewards
        showRewards(rewardsToShow);

        if (!badServer) {
            // Increase number of attack chances
            houseUserData.checkHashAttackChances();
            houseUserData.attackChances.increase(1);
            houseUserData.makeHashAttackChances();
        }

        // Inform the user that the rank remains unchanged
        UiUtils.showMessageDialog(GameContext.t.can_not_climb_rank, (badServer
            ? GameContext.t.error_processing_server : GameContext.t.ranking_sorry)
            + GameContext.t.your_rank_remain, 0.25f);

        finished = true;
    }

    @Override
    public boolean back() {
        // Returning true still consumes the back action while the result is pending, so the scene
        // cannot be left before it is handled.
        if (!finished) {
            return true;
        }
        // gotoScene replaces this scene with the house's versus screen, not returning to the
        // battle.
        GameContext.sceneManager.gotoScene(new PartyVersusScene(house));
        return true;
    }

    @Override
    public void create() {
        super.create();
        // rankLabel and rewardTable must exist before submitBattleResult, because the layouts and
        // the reply callback use them.
        rankLabel = GameContext.ui.createLabelLarge(null);
        rewardTable = GameContext.ui.createTable();
        rewardTable.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));
        submitBattleResult();
        if (battleResult.win) {
            // winBG is in the bag only when requireResources added it for a win, and this line
            // uses the same condition.
            board.setBackground(new TextureRegionDrawable(bag.get(
                GameContext.r.winBG, TextureRegion.class)));
        }
        if (battleResult.win) {
            createWin();
        } else {
            createLose();
        }
        AntiCheatUtils.getServerTimeCheckpoint(GameContext.codeExecutor);
    }

    @Override
    public void dispose() {
        super.dispose();
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        if (battleResult.win) {
            // Only the win screen shows the top bar; the flags pick which of its parts appear. A
            // loss hides it completely.
            GameContext.topUi.superBar.show(
                false,
                true,
                true,
                true,
                false,
                false,
                true,
                false,
                0f,
                false,
                false,
                false);
        } else {
            GameContext.topUi.superBar.hide();
        }

        GameContext.audioManager.stopBackgroundMusic();

        AdsManager.hideBanner();

        Analytics.screen("PV_BATTLE_COMPLETED_SCENE");
    }

    @Override
    public boolean isNeedBlackBackground() {
        return battleResult.win;
    }

    /**
     * The first call registers an empty dynamic group; every call polls it and returns its load
     * progress. The resulting bag is what showRewards gives to the reward entry table, and it is
     * disposed with the scene.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            // Global resource group
            ResourceGroup rg = new ResourceGroup();

            resources = GameContext.dynamicManager.add(rg);
        }
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // The win background is loaded only when the battle was won, matching the lookup in
        // create().
        ResourceBag rb = super.requireResources();

        // --------------------------------------------------------------------
        // Load board resources
        // --------------------------------------------------------------------
        // Global resource group
        ResourceGroup rg = new ResourceGroup();

        if (battleResult.win) {
            rg.add(GameContext.r.winBG);
        }

        return GameContext.resourceManager.append(rb, rg);
    }

}
