/*
 * Shows a scrollable board that lists region attack rewards: a title, the reward for winning an
 * attack, a table of rewards for first reaching each rank range, and a closing good-luck line.
 * requireAdditional gathers the resources for every reward into one group on its first call and
 * registers it with the dynamic manager. Each call to it advances that load and reports progress.
 * create builds its RewardTables from the resulting bag, and dispose releases it. Both read
 * loadedResources, which is only assigned on the first requireAdditional call, so that call has to
 * come before them.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ResourceCollector;

public class RegionAttackRewardScene extends BoardScene {
    
    // ==========================================================================

    // Fields
    private ResourceBag loadedResources;

    // Data from dynamic index
    private final DynamicIndex.AttackDefend attackDefend = GameContext.dynamicIndex.attackDefend;

    // ==========================================================================

    public RegionAttackRewardScene() {
        // The board takes half of C.WIDTH and 80% of C.HEIGHT.
        super(C.WIDTH * 0.5f, C.HEIGHT * 0.8f, true, true);
    }

    // ==========================================================================

    @Override
    public boolean back() {
        // Back closes this scene and returns true, so the back action counts as handled here.
        closeScene();
        return true;
    }

    // ==========================================================================

    @Override
    public void create() {
        super.create();

        // Shift the board down a little
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        Label lblTitle = GameContext.ui.createLabel(GameContext.t.region_attack_reward);
        Label lblReward1 = GameContext.ui.createLabel(GameContext.t.region_attack_reward_description, 9, true);

        // The attack-win reward is drawn from loadedResources, so its icons must be in the group
        // that requireAdditional collected.
        RewardTable tblReward1 = new RewardTable(loadedResources, attackDefend.attackWinReward, navigator);
        tblReward1.show(RewardTable.DisplayMode.Conquer, false);

        Label lblReward2 = GameContext.ui.createLabel(GameContext.t.region_attack_reward_description2, 9, true);

        Table tblReward2 = GameContext.ui.createTable();
        tblReward2.add(GameContext.ui.createLabel(GameContext.t.rank));
        tblReward2.add(GameContext.ui.createLabel(GameContext.t.reward)).spaceLeft(20);
        tblReward2.row().spaceTop(10);

        // Builds one row per first-reach entry. A rankRange with two or more values shows the
        // first two joined by "-", so {1, 3} reads "1-3". A single value gets a trailing "+", so
        // {11} reads "11+".
        for (int i = 0, n = attackDefend.rewardFirstReachPlaces.length; i < n; ++i) {
            final DynamicIndex.RewardByRank reward = attackDefend.rewardFirstReachPlaces[i];
            final Label lblRank = GameContext.ui.createLabel(
                    reward.rankRange.length >= 2
                    ? TextFormat.builderWithNiceIntegerTmp(reward.rankRange[0], "-", reward.rankRange[1]) 
                    : TextFormat.builderWithNiceIntegerTmp(reward.rankRange[0], "+")
            );
            // Each rank row gets its own RewardTable drawn from the same loaded bag.
            final RewardTable tblReward = new RewardTable(loadedResources, reward.reward, navigator);
            tblReward.show(RewardTable.DisplayMode.Conquer, false);

            tblReward2.add(lblRank);
            tblReward2.add(tblReward).spaceLeft(20);
            // Every row break adds 10 of top spacing, the same as the header row above.
            tblReward2.row().spaceTop(10);;
        }
        Label lblGoodLuck = GameContext.ui.createLabel(GameContext.t.good_luck, Align.center, true);

        // Content That Is In ScrollPane
        Table contentTable = GameContext.ui.createTable().top().left().pad(0, 10, 0, 10);
        // Content order inside the scroll pane: description, win reward, second description, rank
        // table, good-luck text.
        contentTable.add(lblReward1).expandX().fill();
        contentTable.row().spaceTop(5);
        contentTable.add(tblReward1);
        contentTable.row().spaceTop(10);
        contentTable.add(lblReward2).expandX().fill();
        contentTable.row().spaceTop(5);
        contentTable.add(tblReward2);
        contentTable.row().spaceTop(10);
        contentTable.add(lblGoodLuck).expandX().fill();

        board.add(lblTitle);
        board.row().spaceTop(10);
        // The scroll pane fills all the board space below the title, so long rank tables scroll
        // instead of stretching the board.
        board.add(GameContext.ui.createScrollPane(true, contentTable)).expand().fill().top().left();
    }

    // ==========================================================================

    @Override
    public void dispose() {
        super.dispose();

        // The dynamic bag is released after the base scene has disposed its own resources.
        loadedResources.dispose();
    }

    // ==========================================================================

    @Override
    public void focus() {
        super.focus();

        // Shows the super top bar with its first argument false and every other argument null, and
        // hides the banner ad while this scene has focus.
        GameContext.topUi.superBar.show(false, null, null, null, null);
        AdsManager.hideBanner();
    }

    // ==========================================================================

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call collects resources: the reward of every first-reach place plus the
        // attack-win reward go into one group, which dynamicManager turns into loadedResources.
        // Every call then advances that bag's loading and returns its current load ratio as
        // progress.
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();
            for (int i = 0, n = attackDefend.rewardFirstReachPlaces.length; i < n; ++i) {
                ResourceCollector.reward(rg, attackDefend.rewardFirstReachPlaces[i].reward);
            }
            ResourceCollector.reward(rg, attackDefend.attackWinReward);
            loadedResources = GameContext.dynamicManager.add(rg);
        }

        loadedResources.update();
        return loadedResources.getLoadRatio();
    }

    // ==========================================================================

    @Override
    public ResourceBag requireResources() {
        // Appends an empty group, so this scene adds no static assets to those the base BoardScene
        // requests.
        ResourceBag bag = super.requireResources();
        ResourceGroup rg = new ResourceGroup();

        return GameContext.resourceManager.append(bag, rg);
    }
}
