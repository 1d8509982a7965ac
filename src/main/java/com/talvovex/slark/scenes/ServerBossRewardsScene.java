/*
 * Shows the world boss rewards: one reward per rank range, a from/to pair for the last-hit reward,
 * and explanatory text, all inside a scrolling area. The constructor turns the server's reward
 * data into Reward objects. On its first call, requireAdditional gathers their assets into one
 * bag, and create passes that bag to every RewardTable it builds. The OK button and back both
 * close the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ResourceCollector;

/**
 * Will display detail about world boss rewards that player can obtain as well
 * as summary information about this boss.
 */
public class ServerBossRewardsScene extends BoardScene {
    
    /**
     * Bag filled on the first requireAdditional call; every RewardTable reads it, and dispose
     * releases it.
     */
    private ResourceBag resources;
    
    private final ServerBossHttp serverBoss;
    private final ServerBossHttp.ServerBossInfoHttp.ServerBossRewardsHttp bossRewards;

    /**
     * Index i matches bossRewards.by_ranks[i]; create relies on this to pair each rank label with
     * its reward.
     */
    private final Reward[] rankRewards;

    /**
     * Built from the same lastHit() data as toReward, differing only in the second constructor
     * argument (-1 here, 1 there). The two are shown as the From and To ends.
     */
    private final Reward fromReward;
    
    private final Reward toReward;

    public ServerBossRewardsScene(ServerBossHttp serverBoss) {
        // The board takes 70% of the screen width and 80% of its height.
        super(C.WIDTH * 0.7f, C.HEIGHT * 0.8f, false, true);
        this.serverBoss = serverBoss;
        this.bossRewards = serverBoss.info.rewards;
        // Sized to the server's rank list; an empty list leaves only the Rank and Reward headers
        // in the table.
        this.rankRewards = new Reward[this.bossRewards.by_ranks.length];
        for (int i = 0, len = rankRewards.length; i < len; ++i) {
            rankRewards[i] = new Reward(this.bossRewards.by_ranks[i].reward);
        }
        this.fromReward = new Reward(this.bossRewards.lastHit(), -1);
        this.toReward = new Reward(this.bossRewards.lastHit(), 1);
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();
        
        // Moving down the board a bit
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        
        Label titleLabel= GameContext.ui.createLabel(GameContext.t.server_boss_title);
        Label descriptionLabel = GameContext.ui.createLabel(GameContext.t.server_boss_description, 9, true);
        Label currentLabel = GameContext.ui.createLabel(GameContext.t.server_boss_info_1, 9, true);
        Table rankTable = GameContext.ui.createTable();
        rankTable.add(GameContext.ui.createLabel(GameContext.t.rank));
        rankTable.add(GameContext.ui.createLabel(GameContext.t.reward)).spaceLeft(20);
        rankTable.row().spaceTop(10);
        for (int i = 0, len = this.rankRewards.length; i < len; ++i) {
            RewardByRankText rankCfg = this.bossRewards.by_ranks[i];
            // A row with two bounds is shown as "first-last"; a row with one bound is shown as
            // that rank followed by "+". Example: [1,3] gives "1-3", and [11] gives "11+".
            Label rankLabel = GameContext.ui.createLabel(
                rankCfg.rank_range.length >= 2
                    ? TextFormat.builderWithNiceIntegerTmp(rankCfg.rank_range[0], "-", rankCfg.rank_range[1])
                    : TextFormat.builderWithNiceIntegerTmp(rankCfg.rank_range[0], "+") 
            );
            // Passing the navigator lets each rank reward table take part in navigator focus, as
            // the from table does.
            RewardTable rewardTable = new RewardTable(this.resources, this.rankRewards[i], this.navigator);
            rewardTable.show(RewardTable.DisplayMode.Conquer, false);
            rankTable.add(rankLabel);
            rankTable.add(rewardTable).spaceLeft(20);
            rankTable.row().spaceTop(10);
        }
        Label otherCurrentLabel = GameContext.ui.createLabel(GameContext.t.server_boss_info_2, 9, true);
        
        RewardTable fromRewardTable = new RewardTable(this.resources, this.fromReward, this.navigator);
        fromRewardTable.show(RewardTable.DisplayMode.Conquer, false);
        RewardTable toRewardTable = new RewardTable(this.resources, this.toReward);
        toRewardTable.show(RewardTable.DisplayMode.Conquer, false);
        Table fromToTable = GameContext.ui.createTable();
        {
            fromToTable.add(GameContext.ui.createLabel(GameContext.t.from));
            fromToTable.add(fromRewardTable).spaceLeft(10); 
            fromToTable.add(GameContext.ui.createLabel(GameContext.t.to)).spaceLeft(15);
            fromToTable.add(toRewardTable).spaceLeft(10); 
        }
        Label finalCurrentLabel_1 = GameContext.ui.createLabel(GameContext.t.server_boss_info_3, 9, true);
        Label finalCurrentLabel_2 = GameContext.ui.createLabel(GameContext.t.server_boss_info_4, 9, true);
        
        // The content is anchored top-left, so rows stack downward and short content does not
        // float in the middle.
        Table contentTable = GameContext.ui.createTable().top().left();
        {
            // Description
            contentTable
                .add(descriptionLabel)
                .expandX().fill();
            contentTable.row().spaceTop(10);
            
            // Rewards by ranks
            contentTable
                .add(currentLabel)
                .expandX().fill();
            contentTable.row().spaceTop(5);
            contentTable.add(rankTable).left();
            contentTable.row().spaceTop(10);
            
            // Last hit reward
            contentTable
                .add(otherCurrentLabel)
                .expandX().fill();;
            contentTable.row().spaceTop(5);
            contentTable
                .add(fromToTable).left();
            contentTable.row().spaceTop(10);
            contentTable
                .add(finalCurrentLabel_1)
                .expandX().fill();;
            contentTable.row().spaceTop(10);
            contentTable
                .add(finalCurrentLabel_2)
                .expandX().fill();;
        }
        
        Actor okButton = GameContext.ui.createTextButton(GameContext.t.ok);
        LayoutTable buttonsTable = new LayoutTable().space(40).minWidth(120);
        buttonsTable.add(okButton);
        
        board.add(titleLabel);
        board.row().spaceTop(10);
        // Wrap all contentTable in scroll pane
        board.add(GameContext.ui.createScrollPane(true, contentTable)).expand().fill().top().left();    
        board.row().spaceTop(15);
        board.add(buttonsTable);
        
        okButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });
        // Registering the button lets the navigator reach it as well as the reward tables.
        navigator.add(okButton);
    }
    
    @Override
    public void dispose() {
        super.dispose();
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Shown with a single false flag.
        GameContext.topUi.superBar.show(false);
        
        AdsManager.hideBanner();
    }

    /**
     * Every rank reward and both last-hit rewards contribute their assets to one group, registered
     * once. Later calls only poll loading and return its progress.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        // --------------------------------------------------------------------
        // Load resources
        // --------------------------------------------------------------------
        if (firstTime) {
            // Global resource group
            ResourceGroup rg = new ResourceGroup();
            
            for (int i = 0, len = this.rankRewards.length; i < len; ++i) {
                ResourceCollector.reward(rg, this.rankRewards[i]);
            }
            ResourceCollector.reward(rg, this.fromReward);
            ResourceCollector.reward(rg, this.toReward);

            resources = GameContext.dynamicManager.add(rg);
        }
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // No board-specific resources are added, so the result is the base scene's bag plus an
        // empty group.
        ResourceBag rb = super.requireResources();
        // --------------------------------------------------------------------
        // Load board resources
        // --------------------------------------------------------------------
        // Global resource group
        ResourceGroup rg = new ResourceGroup();

        return GameContext.resourceManager.append(rb, rg);
    }

}
