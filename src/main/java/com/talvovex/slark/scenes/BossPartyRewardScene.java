/*
 * Shows a scrollable list of boss party point thresholds with the reward for each, tinting the
 * rewards the profile has already received. Reward assets are loaded on demand into a dynamic
 * resource bag. dynamicResources is assigned only on the first call to requireAdditional, and
 * create, dispose and later requireAdditional calls all use it, so that first call has to happen
 * before them. The OK button and the back action both close the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex.BossParty.BossPartyRewardByPoint;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiStyles;

import java.util.ArrayList;

public class BossPartyRewardScene extends BoardScene {

    /**
     * Dynamic bag holding the assets for every entry's reward; null until requireAdditional runs
     * with firstTime set.
     */
    private ResourceBag dynamicResources;

    private final BossPartyRewardByPoint[] rewardEntries;

    public BossPartyRewardScene(BossPartyRewardByPoint[] rewardEntries) {
        // The board takes 55% of C.WIDTH and 80% of C.HEIGHT.
        super(0.55f * C.WIDTH, 0.80f * C.HEIGHT, false, true);
        this.rewardEntries = rewardEntries;
    }

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        Label titleLabel = GameContext.ui.createLabel(GameContext.t.rewards);
        Label descriptionLabel = GameContext.ui.createLabel(GameContext.t.boss_party_reward_points_desc, Align.center, true);

        Image line = new Image(GameContext.ui.getLine());
        line.setColor(UiStyles.color2);

        ArrayList<String> receivedBossPartyPointRewards = GameContext.profile.receivedBossPartyPointRewards;

        Table rewardsTable = GameContext.ui.createTable();
        rewardsTable.add(GameContext.ui.createLabel(GameContext.t.points));
        // The negative bottom pad lets this 4-pixel divider run far below its header cell, so it
        // reaches down past the reward rows under it.
        rewardsTable.add(line).width(4).fill().padBottom(-1000).padLeft(20).padRight(20);
        rewardsTable.add(GameContext.ui.createLabel(GameContext.t.reward));
        rewardsTable.row().spaceTop(10);

        // Entries are added in reverse array order, so the last entry of rewardEntries becomes the
        // top row.
        for (int i = rewardEntries.length - 1; i >= 0; i--) {
            BossPartyRewardByPoint item = rewardEntries[i];

            Actor pointLabel = GameContext.ui.createBossPartyPointLabel(TextFormat.builderWithNiceIntegerTmp(item.abovePoints.get(), "+"));
            navigator.add(pointLabel);

            RewardTable rewardTable = new RewardTable(dynamicResources, rewardEntries[i].reward, navigator);
            rewardTable.show(RewardTable.DisplayMode.Conquer, false);

            rewardsTable.add(pointLabel);
            // The empty middle cell keeps each row's columns lined up with the divider column of
            // the header.
            rewardsTable.add();
            rewardsTable.add(rewardTable).spaceLeft(20);
            rewardsTable.row().spaceTop(10);

            // A claim is matched by entry id against the profile's list; a matching row gets
            // color5 on both its point label and its reward table.
            if (receivedBossPartyPointRewards.contains(item.id)) {
                pointLabel.setColor(UiStyles.color5);
                rewardTable.setColor(UiStyles.color5);
            }
        }

        Table cont = GameContext.ui.createTable().top().left();
        cont.add(descriptionLabel).expandX().fill();
        cont.row().spaceTop(10);
        cont.add(rewardsTable).center();
        cont.row().spaceTop(10);

        Actor okButton = GameContext.ui.createTextButton(GameContext.t.ok);
        LayoutTable footerTable = new LayoutTable().space(40).minWidth(120);
        footerTable.add(okButton);

        board.add(titleLabel);
        board.row().spaceTop(10);
        board.add(GameContext.ui.createScrollPane(true, cont)).expand().fill().top().left();
        board.row().spaceTop(15);
        board.add(footerTable);

        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });

        navigator.add(okButton);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the dynamic reward assets after the parent cleanup.
        dynamicResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Each time the scene gains focus, the super bar and the ad banner are hidden and the
        // screen view is logged.
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("BOSS_PARTY_POINTS_REWARD_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call builds the resource group from every entry's reward and registers
        // it. Each call then advances loading one step and returns the bag's load ratio.
        if (firstTime) {
            ResourceGroup resources = new ResourceGroup();

            for (int i = 0, n = rewardEntries.length; i < n; i++) {
                ResourceCollector.reward(resources, rewardEntries[i].reward);
            }

            dynamicResources = GameContext.dynamicManager.add(resources);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag parentResources = super.requireResources();
        // sceneResources stays empty, so the appended result carries only the parent's resources.
        ResourceGroup sceneResources = new ResourceGroup();

        return GameContext.resourceManager.append(parentResources, sceneResources);
    }
}
