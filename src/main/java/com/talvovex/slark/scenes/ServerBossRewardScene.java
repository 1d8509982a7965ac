/*
 * Shows the reward for a server boss rank and claims it from the server as soon as the scene is
 * created. The reward is displayed right away, but it is credited to the profile only when the
 * server replies "ok" and the local boss record shows a fight. A failed request or a refused claim
 * closes the scene. Reward resources are gathered in requireAdditional() and handed to the
 * RewardTable that create() builds.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.ServerBossUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class ServerBossRewardScene extends BoardScene {

    // ------ Cookies ------
    private final int serverBossId;
    private final int rank;
    private final DynamicIndex.Reward reward;

    // ------ Internal Fields ------
    private ResourceBag dynamicResources;

    public ServerBossRewardScene(int serverBossId, int rank, DynamicIndex.Reward reward) {
        super(0.5f * C.WIDTH, 0.6f * C.HEIGHT, false);
        this.serverBossId = serverBossId;
        this.rank = rank;
        this.reward = reward;
    }

    /* ********************************************
     * Internal methods
     * ******************************************** */

    private void claimReward() {
        // The callback runs on the code executor. A failed request or a non-200 code shows a toast
        // and closes the scene without touching the profile.
        ServerRequests.claimServerBossReward(serverBossId, rank, new ResponseCallback(GameContext.codeExecutor) {
            @Override
            protected void run() {
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                    closeScene();
                    return;
                }

                // Trimmed before the compare so trailing whitespace or a newline in the body still
                // matches "ok".
                String content = response.trim();
                if (!content.equals("ok")) {
                    UiUtils.showToast(GameContext.t.can_not_claim_reward);
                    closeScene();
                    return;
                }

                // The record is removed from the map before the check, so it is gone whether or
                // not a reward is paid. A missing record, or a lastFightTime of zero or less, pays
                // nothing.
                ServerBossUserData data = GameContext.profile.serverBossUserDataMap.remove(Integer.valueOf(serverBossId));
                if (data == null || data.lastFightTime <= 0) {
                    return;
                }

                // Marks the removed record as used before the reward is applied.
                data.lastFightTime = -1;
                // The reward's hash is checked before its values are added to the profile with
                // source tag "svrboss".
                reward.checkHashReward();
                HeroUtils.addAvailableRewardToProfile(reward, "svrboss");
                // Only the gem part goes into this running total; the save that follows persists
                // the credit and the total together.
                GameContext.profile.receivedGemsServerBoss += reward.gems.get();
                GameContext.profileSaver.save();
            }
        });
    }

    /* ********************************************
     * Overriding methods
     * ******************************************** */

    @Override
    public boolean back() {
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        // The claim starts before the widgets are built, and its callback may close the scene
        // later.
        claimReward();

        Label titleLabel = GameContext.ui.createLabel(GameContext.t.server_boss_reward);
        Label rankLabel = GameContext.ui.createLabel(TextFormat.builderTmp(GameContext.t.congratulation_server_boss_reward_rank_is_space, Integer.valueOf(rank)), Align.center, true);

        RewardTable rewardTable = new RewardTable(null, reward, navigator);
        rewardTable.setDynamicBag(dynamicResources).show(RewardTable.DisplayMode.Vertical);

        Actor okButton = GameContext.ui.createTextButton(GameContext.t.ok);

        LayoutTable buttons = new LayoutTable().space(40).minWidth(120);
        buttons.add(okButton);

        board.add(titleLabel);
        board.row().spaceTop(10);
        board.add(rankLabel).expandX().fill();
        board.row().spaceTop(5);
        board.add(rewardTable).expand().fill().top().left();
        board.row().spaceTop(15);
        board.add(buttons);

        okButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                back();
            }
        });

        navigator.add(okButton);

        fitToContent(false, true);
    }

    @Override
    public void dispose() {
        super.dispose();
        // dynamicResources is null if requireAdditional() never ran. It is cleared after disposal,
        // so a second dispose() does nothing.
        if (dynamicResources != null) {
            dynamicResources.dispose();
            dynamicResources = null;
        }
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show(false);
        AdsManager.hideBanner();
        AnalyticsEvents.screen("SERVER_BOS_REWARD_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup g = new ResourceGroup();
            // Collects the resources the reward needs; RewardTable reads them later through
            // setDynamicBag().
            ResourceCollector.reward(g, reward);
            dynamicResources = GameContext.dynamicManager.add(g);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        ResourceGroup g = new ResourceGroup();
        return GameContext.resourceManager.append(bag, g);
    }

}
