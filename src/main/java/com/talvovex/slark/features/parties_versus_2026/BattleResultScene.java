/*
 * Shows the result of a versus attack on another player's house, reports the battle to the server
 * and, on a win, asks the server to swap the two houses' places. The server's answer then either
 * grants first-reach rank rewards plus the attack-win reward, or grants only the attack-win reward
 * and refunds the attack chance. `create` builds `rankLabel` and `rewardsTable` before laying out
 * the win board, and the HTTP callback fills them in later through `applyRankResult` or
 * `handleRankNotClimbed`. The `finished` flag links those handlers to `back()`: leaving the scene
 * is blocked until a result has been handled. `itemIcons` is loaded in `requireAdditional` and is
 * used by `grantRewards` for the item grid.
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
import com.talvovex.jarvis.http.HttpCallback;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.StringUtils;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.AdHouseUserData;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.AttackDefend;
import com.talvovex.slark.dynamic.DynamicIndex.RewardByRank;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.scenes.RewardEffectScene;
import com.talvovex.slark.scenes.RegionAttackRewardScene;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.NoelEvent;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class BattleResultScene extends BoardScene {

    private final AttackDefend.AdRegion house;
    private final PvHousesToAttackHttp.PvHouseToAttackHttp targetHouse;
    private final BattleCookie battleResult;
    private final AttackDefend partiesIndex;
    private final AdHouseUserData userData;

    /**
     * Set to true by `createLose` at once, and on a win only by `applyRankResult` or
     * `handleRankNotClimbed`. Until then `back()` does nothing, so the player stays here until the
     * swap response has been processed.
     */
    private boolean finished;
    private ResourceBag itemIcons;
    private Table rewardsTable;
    private Label rankLabel;
    /**
     * Items gathered through `RewardHelper` across all bundles of one grant, then shown together
     * in a single `RewardEffectScene`.
     */
    private ArrayList<CommonEntry> newRewards;

    public BattleResultScene(
            AttackDefend.AdRegion house,
            PvHousesToAttackHttp.PvHouseToAttackHttp targetHouse,
            BattleCookie battleResult) {
        super(C.WIDTH * 0.8F, C.HEIGHT * 0.9F, false);
        this.house = house;
        this.targetHouse = targetHouse;
        this.battleResult = battleResult;
        this.partiesIndex = GameContext.dynamicIndex.partiesVersus2026;
        // Per-house profile data keyed by `house.id`; it holds the stored best place and the
        // attack chances that this scene reads and changes.
        this.userData = GameContext.profile.getPvHouseUserData2026(house.id);
        this.finished = false;
        this.newRewards = new ArrayList<CommonEntry>();
    }

    private void createLose() {
        // The lose board drops the background; only a win gets `winBG`, which `create` sets.
        board.setBackground((Drawable) null);
        Table table = GameContext.ui.createTable();
        // An empty cell 350 high pushes the continue button down to the bottom of the board.
        table.add().height(350);
        table.row();

        LayoutTable buttonRow = new LayoutTable();
        buttonRow.space(40);

        Actor okBtn = GameContext.ui.createTextButton(GameContext.t.continue_);
        okBtn.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(okBtn);
        navigator.ready(okBtn);
        buttonRow.add(okBtn);
        buttonRow.pack();
        table.add(buttonRow).bottom();
        board.add(table);
        // A loss needs no server answer before leaving, so `back()` is enabled straight away.
        finished = true;
    }

    private void createWin() {
        LayoutTable buttonRow = new LayoutTable();
        buttonRow.space(40);

        Actor RewardsBtn = GameContext.ui
                .createTextButton(GameContext.t.rewards_info);
        // Pushes the info scene on top of this one instead of replacing it, so this result screen
        // is still there on return.
        RewardsBtn.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameContext.sceneManager
                        .pushScene(new RegionAttackRewardScene());
            }
        });
        navigator.add(RewardsBtn);
        buttonRow.add(RewardsBtn);

        Actor okBtn = GameContext.ui.createTextButton(GameContext.t.continue_);
        okBtn.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        navigator.add(okBtn);
        navigator.ready(okBtn);
        buttonRow.add(okBtn);
        buttonRow.pack();

        // `rankLabel` starts with no text and `rewardsTable` shows the please-wait label. Both are
        // filled only when the swap response arrives.
        Table rewardvalusection = GameContext.ui.createTable();
        rewardvalusection.top().padTop(30);
        rewardvalusection.add(rankLabel);
        rewardvalusection.row().spaceTop(25);
        rewardvalusection.add(rewardsTable);

        Table container = GameContext.ui.createTable();
        container.setFillParent(true);

        container.add(rewardvalusection)
                .fill()
                .expand()
                .padLeft(130)
                .padTop(195)
                .padRight(130);
        container.row().spaceTop(5);

        container.add(buttonRow).padBottom(65);
        // Added with `addActor` and `setFillParent`, so the container covers the whole board
        // instead of sitting in a board cell.
        board.addActor(container);
    }

    private void submitBattleResult() {
        // Read once and captured as final, so the background log call and the swap or lose request
        // send the same duration.
        final int duration = (int) battleResult.duration.get();

        // The team log runs on the background executor with no callback. Its outcome never changes
        // what this screen shows.
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ServerApi.Pvlogteam2026(
                        house.id, GameContext.battleResult.battle_id, targetHouse.user_id,
                        GameContext.battleResult.attacker_team, GameContext.battleResult.defender_team, GameContext.battleResult.attacker_items,
                        GameContext.battleResult.defender_items, duration,
                        GameContext.battleResult.defender_nheroes, battleResult.win, null);
            }
        });

        if (battleResult.win) {
            // Every branch of this callback ends in `applyRankResult` or `handleRankNotClimbed`,
            // and both set `finished`. That means any response or failure eventually lets the
            // player leave.
            ServerApi.swapHousesPlacePv2026(
                    house.id, targetHouse.user_id, duration,
                    new HttpCallback(GameContext.codeExecutor) {

                        @Override
                        protected void run() {
                            if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                                try {
                                    SwapHousesPlaceResultHttp resultHttp = ServerApi.fromJson(
                                            SwapHousesPlaceResultHttp.class, response);
                                    // Error code 0 means the server accepted the place change and
                                    // reports the new place and the previous best place. Code 1
                                    // means the rank was not climbed. Any other code is shown as a
                                    // toast and then handled the same way as code 1.
                                    if (resultHttp.errorcode == 0) {
                                        applyRankResult(
                                                resultHttp.attacker_place_after,
                                                resultHttp.attacker_last_highest_place);
                                    }
                                    else if (resultHttp.errorcode == 1) {
                                        handleRankNotClimbed(false);
                                    }
                                    else {
                                        UiUtils.showToast(
                                                GameContext.t.unknown_return_code(
                                                        resultHttp.errorcode));
                                        handleRankNotClimbed(false);
                                    }
                                } catch (Exception e) {
                                    Log.error(
                                            "error processing swap houses place result", e);
                                    UiUtils.showToast(GameContext.t.unknow_error_processing_ad_battle_result);
                                    // Only a failure while processing the response passes `true`.
                                    // That keeps the spent attack chance and shows the
                                    // server-error text instead of the apology.
                                    handleRankNotClimbed(true);
                                }
                            }
                            else {
                                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                                // A network failure or a non-200 status is treated like a refused
                                // climb, so the attack chance is given back.
                                handleRankNotClimbed(false);
                            }
                        }
                    });
        }
        else {
            // Losses are reported without a callback, and a loss grants no rewards.
            ServerApi.loseHousePv2026(house.id, targetHouse.user_id, duration);
        }

        // Cleared right after the requests are issued, whatever their result.
        GameContext.battleResult.pvChangeId2026 = 0;

        // The first-arena flag changes from 0 to 1 only once, and the platform hook fires only on
        // that change.
        if (GameContext.profile.playedfirstarena == 0) {
            GameContext.profile.playedfirstarena = 1;
            GameContext.runSpecific.user_playedfirstarena();
        }
    }

    /**
     * Adds each bundle to the profile under the source tag `pvbtl`, sums the currencies and
     * rebuilds `rewardsTable`, replacing the please-wait label. For example, bundles of 100 gold
     * and of 50 gold plus 5 gems give one gold label of 150 and one gems label of 5. That makes
     * `cellCount` 2, so the item grid below spans both columns.
     */
    private void grantRewards(ArrayList<Reward> rewards) {
        ArrayList<CommonEntry> rewardItems = new ArrayList<CommonEntry>();
        int rewardCount = rewards.size();
        int totalGold = 0;
        int totalGems = 0;
        int totalTickets = 0;
        for (int i = 0; i < rewardCount; i++) {
            Reward reward = rewards.get(i);
            ArrayList<CommonEntry> items = HeroUtils
                    .addAvailableRewardToProfile(reward, "pvbtl");
            totalGold += reward.gold.get();
            totalGems += reward.gems.get();
            totalTickets += reward.tickets.get();
            rewardItems.addAll(items);
            RewardHelper.appendItemsToShowNewRewardEffect(newRewards, items);
        }

        // Noel event: count the match and give a 10% chance of a Cosmos item.
        if (NoelEvent.isActive()) {
            // This counter goes up on every grant while the event is active, whether or not an
            // item drops.
            GameContext.profile.c_cosmosthorxmas2026++;
            java.util.Random rng = new java.util.Random();
            if (rng.nextInt(100) < 10) {
                // Picks one entry from `COSMOS_ITEMS`, each with equal chance.
                String cosmosId = NoelEvent.COSMOS_ITEMS[rng.nextInt(NoelEvent.COSMOS_ITEMS.length)];
                HeroUtils.addEquipmentPreferA(cosmosId, "noel-cosmos");
                Equipment cosmos = GameContext.dynamicIndex.getEquipment(cosmosId);
                // The item is added to the profile before this lookup, so when the index has no
                // entry it is still granted but is not shown.
                if (cosmos != null) {
                    rewardItems.add(cosmos);
                    ArrayList<CommonEntry> single = new ArrayList<CommonEntry>();
                    single.add(cosmos);
                    RewardHelper.appendItemsToShowNewRewardEffect(newRewards, single);
                }
                GameContext.profileSaver.save();
            }
        }

        rewardsTable.clear();
        int cellCount = 0;
        if (totalGold > 0) {
            rewardsTable.add(GameContext.ui.createGoldLabelLarge(totalGold));
            cellCount++;
        }
        if (totalGems > 0) {
            rewardsTable.add(GameContext.ui.createGemsLabelLarge(totalGems)).spaceLeft(20);
            cellCount++;
        }
        if (totalTickets > 0) {
            rewardsTable.add(GameContext.ui.createTicketsLabelLarge(totalTickets)).spaceLeft(20);
            cellCount++;
        }
        // Kept at least 1, so the item row has a valid `colspan` even when no currency was won.
        cellCount = Math.max(1, cellCount);

        DataTable table = new DataTable<CommonEntry>(false, navigator);
        table.show(itemIcons, rewardItems, UiUtils.dataClickListener());
        rewardsTable.row().spaceTop(20);
        rewardsTable.add(table).colspan(cellCount);

        // The popup is pushed only if `RewardHelper` added something.
        if (newRewards.size() > 0) {
            GameContext.sceneManager.pushScene(new RewardEffectScene(newRewards));
        }
    }

    /**
     * Grants one reward bundle for each place newly passed, from the previous best place up to the
     * new `place`, where lower numbers are better. `rewardFirstReachPlaces` is walked from its
     * last slot towards its first, and each slot has a single place or a `[first, last]` range.
     * For example, with a last slot of `[51,100]`, a previous best of 90 and a new place of 60,
     * `rank` starts at 89 and places 89 down to 60 add 30 bundles. `rank` then jumps to 50, which
     * is below 60, so the loop stops.
     */
    private void applyRankResult(int place, int lastHighestPlace) {
        ArrayList<Reward> rewards = new ArrayList<Reward>();

        RewardByRank lastApplySlot = partiesIndex.rewardFirstReachPlaces[partiesIndex.rewardFirstReachPlaces.length - 1];
        if (lastHighestPlace <= 0) {
            // ranking for first time!
            int maxSlot = lastApplySlot.rankRange.length >= 2 ? lastApplySlot.rankRange[1] : lastApplySlot.rankRange[0];
            // With no previous best, counting starts just below the last slot's bottom, or just
            // below `place` if that is lower. For example, with a bottom of 100 and a place of 80
            // this gives 101, so places 100 down to 80 are all counted.
            lastHighestPlace = Math.max(maxSlot, place) + 1;
        }
        else if (lastApplySlot.rankRange.length >= 2) {
            // fix for user rank > last rewards slot
            int maxSlot = lastApplySlot.rankRange[1];
            // For example, with a bottom of 100, a stored best of 150 and a new place of 90, this
            // lowers `lastHighestPlace` to 101. Counting then starts at 100 instead of at 149, a
            // place that no range holds.
            if (lastHighestPlace > maxSlot && place <= maxSlot) {
                lastHighestPlace = maxSlot + 1;
            }
        }

        // Only a strictly better place earns first-reach rewards. An equal or worse place gets
        // just the attack-win reward added below.
        if (place < lastHighestPlace) {
            // ranking new!
            int rank = lastHighestPlace - 1;
            for (int i = partiesIndex.rewardFirstReachPlaces.length - 1; i >= 0; i--) {
                RewardByRank slot = partiesIndex.rewardFirstReachPlaces[i];

                if (slot.rankRange.length == 1 && slot.rankRange[0] <= rank) {
                    // Single-place entries pay only when the new place reaches them.
                    if (slot.rankRange[0] >= place) {
                        rewards.add(slot.reward);
                    }
                    rank = slot.rankRange[0] - 1;
                }
                else if (slot.rankRange.length >= 2) {
                    int firstPlace = slot.rankRange[0];
                    int latestPlace = slot.rankRange[1];
                    // Counting starts only in the slot that holds the current `rank`. Better slots
                    // are entered after `rank` jumps to just above this slot's first place.
                    if (firstPlace <= rank && latestPlace >= rank) {
                        while (rank >= firstPlace && rank >= place) {
                            rewards.add(slot.reward);
                            rank--;
                        }
                        rank = slot.rankRange[0] - 1;
                    }
                }

                // Stops once every place down to the new place has been counted.
                if (rank < place) {
                    break;
                }
            }
        }

        // update rank
        if (userData.highestPlace.get() > 0) {
            // Keeps the better (lower) place, so a worse place never overwrites an earlier best.
            userData.highestPlace.set(Math.min(userData.highestPlace.get(), place));
        }
        else {
            userData.highestPlace.set(place);
        }

        // add the attack win reward
        rewards.add(partiesIndex.attackWinReward);
        grantRewards(rewards);

        // refresh UI
        rankLabel.setText(StringUtils.builderTmp(GameContext.t.new_rank_colon_space, place));

        GameContext.profileSaver.save();
        finished = true;
    }

    /**
     * Handles a win that did not change the rank. It grants only the attack-win reward and shows a
     * dialog whose text depends on `errorOnServer`.
     */
    private void handleRankNotClimbed(boolean errorOnServer) {
        // refresh UI
        ArrayList<Reward> rewards = new ArrayList<Reward>();
        rewards.add(partiesIndex.attackWinReward);
        grantRewards(rewards);
        if (errorOnServer == false) {
            // Give back the attack chance.
            userData.checkHashAttackChances();
            userData.attackChances.increase(1);
            userData.makeHashAttackChances();
        }

        // show popup
        UiUtils.showMessageDialog(
                GameContext.t.can_not_climb_rank,
                (errorOnServer ? GameContext.t.error_processing_server : GameContext.t.ranking_sorry) + GameContext.t.your_rank_remain,
                0.25F);
        finished = true;
    }

    /**
     * Always returns true, so the back action is consumed even while `finished` is false. Once
     * finished, it replaces the scene with the house's versus scene instead of popping back.
     */
    @Override
    public boolean back() {
        if (finished) {
            GameContext.sceneManager.gotoScene(new PartiesVersusRegionScene(house));
        }
        return true;
    }

    @Override
    public void create() {
        // `rankLabel` and `rewardsTable` must exist before `createWin` places them and before the
        // swap callback writes into them.
        super.create();
        rankLabel = GameContext.ui.createLabelLarge(null);
        rewardsTable = GameContext.ui.createTable();
        rewardsTable.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));

        submitBattleResult();

        if (battleResult.win) {
            // `winBG` is requested in `requireResources` only for wins, which matches this lookup.
            board.setBackground(new TextureRegionDrawable(
                    bag.get(GameContext.r.winBG, TextureRegion.class)));
        }

        if (battleResult.win) {
            createWin();
        }
        else {
            createLose();
        }

        AntiCheatUtils.getServerTimeCheckpoint(GameContext.codeExecutor);
    }

    @Override
    public void dispose() {
        super.dispose();
        // `itemIcons` is the group created on the first `requireAdditional` call.
        itemIcons.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // A win shows the top bar with the 2026 versus points, and a loss hides the bar entirely.
        if (battleResult.win) {
            GameContext.topUi.superBar.show(true);
            GameContext.topUi.superBar.showPv2026Point(true);
        }
        else {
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
        // On the first call, collects the icons of every `NoelEvent.ALL_ITEMS` entry that the
        // index knows and registers them as one group. Each call advances loading and returns the
        // group's load ratio.
        if (firstTime) {
            AssetList assets = new AssetList();
            for (String itemId : com.talvovex.slark.utils.NoelEvent.ALL_ITEMS) {
                CommonEntry item = GameContext.dynamicIndex.getEquipment(itemId);
                if (item != null && item.icon != null) assets.add(item.icon);
            }
            itemIcons = GameContext.dynamicManager.add(assets);
        }
        itemIcons.update();
        return itemIcons.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag buffer = super.requireResources();
        AssetList assets = new AssetList();

        // The win background is only loaded when it will be shown.
        if (battleResult.win) {
            assets.add(GameContext.r.winBG);
        }

        return GameContext.resourceManager.append(buffer, assets);
    }
}
