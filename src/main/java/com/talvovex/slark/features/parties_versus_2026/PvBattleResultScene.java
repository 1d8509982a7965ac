/*
 * Shows the outcome of one parties-versus battle against an opponent's house in a region and
 * settles it with the server. create reports the result through sendBattleResult and then builds a
 * win or lose layout. On a win, the server's rank reply goes to applyNewRank or showRankFailure;
 * both pass a reward list to showRewards and set finished. The finished flag gates back(): a
 * winner cannot leave until the rank reply has been handled, while a loser can leave at once. Both
 * outcomes return to the region scene.
 */
package com.talvovex.slark.features.parties_versus_2026;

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
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.RegionAttackRewardScene;
import com.talvovex.slark.scenes.RewardEffectScene;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class PvBattleResultScene extends BoardScene {

    private final DynamicIndex.AttackDefend.AdRegion region;
    private final PvHousesToAttackHttp.PvHouseToAttackHttp opponent;
    private final BattleCookie battleResult;
    private final DynamicIndex.AttackDefend pvConfig;

    private final AdHouseUserData houseData;
    /**
     * Set once the player may leave. createLose sets it right away; on a win it is set only after
     * applyNewRank or showRankFailure has run, and back() ignores presses until then.
     */
    private boolean finished;

    /**
     * Handle made on the first requireAdditional call. showRewards passes it to the item list, and
     * dispose releases it.
     */
    private ResourceBag resourceHandle;
    private Label rankLabel;
    private Table rewardsTable;

    /**
     * Collects entries from every showRewards call that need the new-reward effect. The effect
     * scene is pushed whenever this list is not empty.
     */
    private ArrayList<DynamicIndex.CommonEntry> pendingRewards;

    public PvBattleResultScene(DynamicIndex.AttackDefend.AdRegion region, PvHousesToAttackHttp.PvHouseToAttackHttp opponent, BattleCookie battleResult) {
        super(C.WIDTH * 0.8f, C.HEIGHT * 0.9f, false);
        this.region = region;
        this.opponent = opponent;
        this.battleResult = battleResult;
        this.pvConfig = GameContext.dynamicIndex.partiesVersus2026;

        // Per-region data for this player. Its highestPlace and attack chances are updated after a
        // win.
        this.houseData = GameContext.profile.getPvHouseUserData2026(region.id);
        this.finished = false;
        this.pendingRewards = new ArrayList<DynamicIndex.CommonEntry>();
    }

    private void createLose() {
        // make board background transparent
        board.setBackground((Drawable) null);

        // create buttons : continue
        Table table = GameContext.ui.createTable();
        // An empty 350-unit cell above the buttons pushes the continue button toward the bottom of
        // the board.
        table.add().height(350);
        table.row();
        LayoutTable buttonsTable = new LayoutTable();
        buttonsTable.space(40);
        Actor continueBtn = GameContext.ui.createTextButton(GameContext.t.continue_);
        continueBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(continueBtn);
        // The continue button gets the navigator's initial focus.
        navigator.ready(continueBtn);
        buttonsTable.add(continueBtn);
        buttonsTable.pack();
        table.add(buttonsTable).bottom();
        board.add(table);

        // A loss needs no server reply before leaving, so continue works right away.
        finished = true;
    }

    private void createWin() {
        LayoutTable buttonsTable = new LayoutTable();
        buttonsTable.space(40);

        Actor rewardsInfoBtn = GameContext.ui.createTextButton(GameContext.t.rewards_info);
        rewardsInfoBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameContext.sceneManager.pushScene(new RegionAttackRewardScene());
            }
        });
        navigator.add(rewardsInfoBtn);
        buttonsTable.add(rewardsInfoBtn);

        Actor continueBtn = GameContext.ui.createTextButton(GameContext.t.continue_);
        continueBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(continueBtn);
        navigator.ready(continueBtn);
        buttonsTable.add(continueBtn);
        buttonsTable.pack();

        Table infoTable = GameContext.ui.createTable();
        infoTable.top().padTop(30);
        // rankLabel and rewardsTable must already exist here. create builds them before calling
        // createWin, and the server reply fills them in.
        infoTable.add(rankLabel);
        infoTable.row().spaceTop(25);
        infoTable.add(rewardsTable);

        Table layoutTable = GameContext.ui.createTable();
        layoutTable.setFillParent(true);
        // The info area fills the space left above the buttons, inset by fixed paddings.
        layoutTable.add(infoTable).fill().expand().padLeft(130).padTop(195).padRight(130);
        layoutTable.row().spaceTop(5);
        layoutTable.add(buttonsTable).padBottom(65);

        board.addActor(layoutTable);
    }

    private void sendBattleResult() {
        // log battle async
        final int battleDuration = (int) battleResult.duration.get();
        // The battle log request runs on the background executor and its result is ignored. The
        // rank request below does not wait for it.
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServerRequests.Pvlogteam2026(region.id, GameContext.GameState.battle_id,
                        opponent.user_id, GameContext.GameState.attacker_team, GameContext.GameState.defender_team, 
                        GameContext.GameState.attacker_items, GameContext.GameState.defender_items,
                        battleDuration,GameContext.GameState.defender_nheroes,
                        battleResult.win, null);
            }
        });

        if (battleResult.win) {
            // Runs on the code executor. errorcode 0 applies the new rank. Code 1 and any unknown
            // code keep the rank without the server-error flag. A parse failure, or any exception
            // thrown inside applyNewRank, is caught and handled as a server error. A failed or
            // non-200 request shows a connection toast. Each branch ends in applyNewRank or
            // showRankFailure.
            ResponseCallback callback = new ResponseCallback(GameContext.codeExecutor) {
                @Override
                protected void run() {
                    if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                        try {
                            SwapHousesPlaceResultHttp result = ServerRequests.fromJson(SwapHousesPlaceResultHttp.class, response);
                            if (result.errorcode == 0) {
                                applyNewRank(result.attacker_place_after, result.attacker_last_highest_place);
                            } else if (result.errorcode == 1) {
                                showRankFailure(false);
                            } else {
                                UiUtils.showToast(GameContext.t.unknown_return_code(result.errorcode));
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
            };
            ServerRequests.swapHousesPlacePv2026(region.id, opponent.user_id, battleDuration, callback);
            
        } else {
            // A loss is reported without a callback, and nothing on screen waits for it.
            ServerRequests.loseHousePv2026(region.id, opponent.user_id, battleDuration);
        }
		
		// Runs for both outcomes. It clears the change id and, on the player's first arena battle,
		// sets the profile flag and calls user_playedfirstarena once.
		GameContext.GameState.pvChangeId2026 = 0;
        Profile profile = GameContext.profile;
        if (profile.playedfirstarena == 0) {
            profile.playedfirstarena = 1;
            GameContext.runSpecific.user_playedfirstarena();
        }
    }

    /**
     * Credits each reward to the profile, then replaces the wait text in rewardsTable with
     * currency totals and the granted item list. Gold, gems and tickets are summed over all
     * rewards; for example, two rewards of 100 and 50 gold show a single 150 gold label.
     */
    private void showRewards(ArrayList<DynamicIndex.Reward> rewardList) {
        ArrayList<DynamicIndex.CommonEntry> rewardDefs = new ArrayList<DynamicIndex.CommonEntry>();
        int gold = 0;
        int gems = 0;
        int tickets = 0;

        // update profile
        for (int i = 0, s = rewardList.size(); i < s; i++) {
            DynamicIndex.Reward reward = rewardList.get(i);
            ArrayList<DynamicIndex.CommonEntry> newRewards = HeroUtils.addAvailableRewardToProfile(reward, "pvbtl");
            gold += reward.gold.get();
            gems += reward.gems.get();
            tickets += reward.tickets.get();
            rewardDefs.addAll(newRewards);

            RewardHelper.appendItemsToShowNewRewardEffect(pendingRewards, newRewards);
        }

        rewardsTable.clear();

        // show gold/gems/tickets
        int colSpan = 0;
        if (gold > 0) {
            rewardsTable.add(GameContext.ui.createGoldLabelLarge(gold));
            colSpan += 1;
        }
        if (gems > 0) {
            rewardsTable.add(GameContext.ui.createGemsLabelLarge(gems)).spaceLeft(20);
            colSpan += 1;
        }
        if (tickets > 0) {
            rewardsTable.add(GameContext.ui.createTicketsLabelLarge(tickets)).spaceLeft(20);
            colSpan += 1;
        }
        if (colSpan == 0) {
            colSpan = 1;
        }

        // show reward items
        DataTable rewardItemsListTbl = new DataTable(false, navigator);
        rewardItemsListTbl.show(resourceHandle, rewardDefs, UiUtils.dataClickListener());
        rewardsTable.row().spaceTop(20);
        rewardsTable.add(rewardItemsListTbl).colspan(colSpan);

        if (pendingRewards.size() > 0) {
            GameContext.sceneManager.pushScene(new RewardEffectScene(pendingRewards));
        }
    }

    /**
     * Grants a first-reach reward for every place between the new rank and the best place held
     * before, then adds the win reward. A lower number is the better place. lastHighest of 0 or
     * less means no place was held before, so the start is set just past the worst place in the
     * final reward entry, or just past newRank if newRank is worse.
     */
    private void applyNewRank(int newRank, int lastHighest) {
        final ArrayList<DynamicIndex.Reward> rewardsGranted = new ArrayList<DynamicIndex.Reward>();

        DynamicIndex.RewardByRank last = pvConfig.rewardFirstReachPlaces[pvConfig.rewardFirstReachPlaces.length - 1];
        int safeLastHighest = lastHighest;
        if (safeLastHighest <= 0) {
            // players never got rank before
            int approxRank = Math.max(last.rankRange.length >= 2 ? last.rankRange[1] : last.rankRange[0], newRank) + 1;
            safeLastHighest = approxRank;
        } else if (last.rankRange.length >= 2
                && safeLastHighest > last.rankRange[1]
                && newRank <= last.rankRange[1]) {
            // An old best beyond the final entry's range is treated as starting just past that
            // range, so places outside every entry are not walked. For example, range upper 100,
            // old best 300 and new rank 90 give a start of 101.
            safeLastHighest = last.rankRange[1] + 1;
        }

        if (newRank < safeLastHighest) {
            int from = newRank;
            int to = safeLastHighest - 1;
            // reward for first time reach this rank
            for (int i = pvConfig.rewardFirstReachPlaces.length - 1; i >= 0; i--) {
                DynamicIndex.RewardByRank record = pvConfig.rewardFirstReachPlaces[i];
                if (record.rankRange.length == 1
                        && record.rankRange[0] <= to) {
                    // Single-place entries pay only when the new place reaches them.
                    if (record.rankRange[0] >= from) {
                        rewardsGranted.add(record.reward);
                    }
                    to = record.rankRange[0] - 1;
                } else if (record.rankRange.length >= 2
                        && record.rankRange[0] <= to
                        && record.rankRange[1] >= to) {
                    while (to >= record.rankRange[0] && to >= from) {
                        rewardsGranted.add(record.reward);
                        to--;
                    }
                    to = record.rankRange[0] - 1;
                }
                // Stops once every place down to the new rank has been paid.
                if (to < from) {
                    break;
                }
            }
        }

        // update new rank
        if (houseData.highestPlace.get() > 0) {
            houseData.highestPlace.set(Math.min(houseData.highestPlace.get(), newRank));
        } else {
            houseData.highestPlace.set(newRank);
        }

        // rewards for win
        rewardsGranted.add(pvConfig.attackWinReward);

        // show rewards
        showRewards(rewardsGranted);

        // show rank
        rankLabel.setText(TextFormat.builderTmp(GameContext.t.new_rank_colon_space, newRank));

        // save
        GameContext.profileSaver.save();

        // allow user to continue
        finished = true;
    }

    /**
     * Used when a win could not change the rank. It grants only the win reward and explains that
     * the rank is kept. When the server refused or could not be reached (not a server error),
     * attack chances go up by one.
     */
    private void showRankFailure(boolean serverError) {
        final ArrayList<DynamicIndex.Reward> rewardsGranted = new ArrayList<DynamicIndex.Reward>();

        // rewards for win
        rewardsGranted.add(pvConfig.attackWinReward);

        // show rewards
        showRewards(rewardsGranted);

        if (!serverError) {
            // The hash is checked before the change and made again after it, so the stored hash
            // matches the new count.
            houseData.checkHashAttackChances();
            houseData.attackChances.increase(1);
            houseData.makeHashAttackChances();
        }

        // The message body is the reason line followed by the shared rank-unchanged line.
        UiUtils.showMessageDialog(
                GameContext.t.can_not_climb_rank,
                (serverError ? GameContext.t.error_processing_server : GameContext.t.ranking_sorry)
                + GameContext.t.your_rank_remain,
                0.25f
        );

        // allow user to continue
        finished = true;
    }

    @Override
    public boolean back() {
        // Until finished is set, back presses are swallowed: the method returns true without
        // leaving.
        if (finished) {
            GameContext.sceneManager.gotoScene(new PartiesVersusRegionScene(region));
        }
        return true;
    }

    @Override
    public void create() {
        super.create();

        // The label and table must exist before createWin places them and before any server reply
        // writes to them. The table shows wait text until showRewards clears it.
        rankLabel = GameContext.ui.createLabelLarge(null);
        rewardsTable = GameContext.ui.createTable();
        rewardsTable.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));

        // reporting result
        sendBattleResult();

        if (battleResult.win) {
            // winBG is loaded by requireResources only on a win, so this lookup is guarded the
            // same way.
            board.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.winBG, TextureRegion.class)));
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
        // Releases the handle made in requireAdditional.
        resourceHandle.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        if (battleResult.win) {
            GameContext.topUi.superBar.show(true);
            // On a win, the top bar also shows the parties-versus point count.
            GameContext.topUi.superBar.showPv2026Point(true);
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

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call registers an empty resource group and keeps its handle. Every call then
        // advances loading and reports the load ratio.
        if (firstTime) {
            ResourceGroup resourceGroup = new ResourceGroup();
            resourceHandle = GameContext.dynamicManager.add(resourceGroup);
        }
        resourceHandle.update();
        return resourceHandle.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag resBag = super.requireResources();
        ResourceGroup resourceGroup = new ResourceGroup();
        // winBG is requested only for wins, matching its use in create.
        if (battleResult.win) {
            resourceGroup.add(GameContext.r.winBG);
        }
        return GameContext.resourceManager.append(resBag, resourceGroup);
    }
}
