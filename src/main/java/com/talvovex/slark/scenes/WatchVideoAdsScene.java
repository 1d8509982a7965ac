/*
 * Shows a board listing what the player is rewarded now and what extra they get for watching a
 * video ad. Watching the ad grants the currencies and the extra items. The scene's Boolean result
 * starts false and is set to true by the reward task. Currency amounts are copied into new
 * encrypted holders when the scene is built, and the extra list is filtered once in the
 * constructor. Both reward boxes show the same currencies but different item lists. The watch
 * button either runs the reward task at once in developer builds or hands it to the ad service.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.ResultBoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class WatchVideoAdsScene extends ResultBoardScene<Boolean> {

    private ResourceBag resources;

    private ArrayList<DynamicIndex.CommonEntry> rewards;

    private EncryptedInteger gold;
    private EncryptedInteger gems;
    private EncryptedInteger tickets;
    private EncryptedInteger adPoints;
    private EncryptedInteger guildPoints;

    private ArrayList<DynamicIndex.CommonEntry> extraRewards;

    /**
     * The board is sized to 65% of the screen width and 70% of its height.
     */
    WatchVideoAdsScene(
        ResourceBag resources,
        ArrayList<DynamicIndex.CommonEntry> rewards,
        
        EncryptedInteger gold, 
        EncryptedInteger gems, 
        EncryptedInteger tickets,
        EncryptedInteger adPoints, 
        EncryptedInteger guildPoints) {

        super (C.WIDTH    * 0.65f,
               C.HEIGHT   * 0.7f);

        this.resources = resources;

        this.rewards = rewards;

        // Each amount is read and wrapped in a new holder, so later changes to the caller's
        // holders do not alter what this scene shows or grants.
        this.gold          = new EncryptedInteger(gold.get());
        this.gems          = new EncryptedInteger(gems.get());
        this.tickets       = new EncryptedInteger(tickets.get());
        this.adPoints      = new EncryptedInteger(adPoints.get());
        this.guildPoints   = new EncryptedInteger(guildPoints.get());

        extraRewards = new ArrayList<DynamicIndex.CommonEntry>(rewards);
        // Remove hero and unit
        for (int i = extraRewards.size() - 1; i >= 0; --i) {
            DynamicIndex.CommonEntry ce = extraRewards.get(i);
            boolean remove =
                ce instanceof DynamicIndex.Hero || ce instanceof DynamicIndex.Unit;
            // Only put equipable equipment in extra rewards
            if (ce instanceof DynamicIndex.Equipment) {
                DynamicIndex.Equipment equipment = (DynamicIndex.Equipment) ce;
                // Equipment whose kind is not equipable is dropped as well, while other entry
                // types such as cosmetics are kept.
                remove = remove || !equipment.details().kind.equipable;
            }
            if (remove) {
                extraRewards.remove(i);
            }
        }

        // Default result
        sceneResult = false;
    }

    /**
     * Grants only the currencies and the filtered extra list. Equipment is added and logged with
     * the source "ads", and each cosmetic is added with a count of one. Entries of any other type
     * in the extra list are passed over by the loop.
     */
    private void grantRewards() {
        // Deposit
        CurrencyUtils.deposit(gold.get(), gems.get(), tickets.get(), adPoints.get(), guildPoints.get());

        // Deposit rewards
        for (int i = 0; i < extraRewards.size(); ++i) {
            DynamicIndex.CommonEntry ce = extraRewards.get(i);
            if (ce instanceof DynamicIndex.Equipment) {
                HeroUtils.addEquipmentPreferA(ce.lid);
                HeroUtils.addLogItem(ce.lid, "ads");
            } else if (ce instanceof DynamicIndex.Cosmetic) {
                HeroUtils.addCosmetic(ce.lid, 1);
            }
        }
    }

    private void showVideoAd() {

        // Both tasks grant the rewards, record a successful view on the profile, log it under
        // their network's name and close the scene. They differ only in which profile counter and
        // label they use.
        CodeTask unityTask = new CodeTask(GameContext.codeExecutor) {
            @Override
            protected void run() {
                grantRewards();
                GameContext.profile.viewUnityVideoAdsSuccessful();
                GameContext.runSpecific.logViewAdsSuccessful("unity_video");
                WatchVideoAdsScene.this.closeScene();

                // Set result is true, telling that reward is given
                sceneResult = true;
            }
        };

        CodeTask admobTask = new CodeTask(GameContext.codeExecutor) {
            @Override
            protected void run() {
                grantRewards();
                GameContext.profile.viewAdmobVideoAdsSuccessful();
                GameContext.runSpecific.logViewAdsSuccessful("admob_video");
                WatchVideoAdsScene.this.closeScene();

                // Set result is true, telling that reward is given
                sceneResult = true;
            }
        };

        // Bypass the ads service
        if (C.DEV) {
            // In developer builds the ad service is bypassed and the reward task is queued on the
            // executor straight away.
            unityTask.addToExecutor();
        } else if (GameContext.runSpecific.isAdmobVideoReady()) {
            GameContext.runSpecific.showAdmobVideoAds(admobTask);
        } else {
            // When no ad is ready nothing is granted and the result stays false.
            UiUtils.showToast(GameContext.t.video_not_ready);
        }

        // Reached on every path, including when the ad is not ready, so the event counts taps on
        // the button rather than completed views.
        AnalyticsEvents.videoAds();
    }

    @Override
    public void create() {
        
        super.create();

        Table root = GameContext.ui.createTable();

        Table currentRewardCtn = GameContext.ui.createTable();
        {
            {
                Label currentRewardText = GameContext.ui.createLabel(GameContext.t.watchvideoads_currentreward_text);
                currentRewardCtn.add(currentRewardText).row();
            }

            {
                // A fresh currency table is built for each box, because one actor can only sit in
                // one parent. Both boxes therefore list the same amounts.
                currentRewardCtn.add(createCurrencyTable()).row();
            }

            {
                // The current box lists the full reward list, while the extra box below lists only
                // the filtered extras.
                currentRewardCtn.add(createRewardList(false)).expand();
            }
        }

        Table extraRewardCtn = GameContext.ui.createTable();
        {
            {
                Label extraRewardText = GameContext.ui.createLabel(GameContext.t.watchvideoads_extrareward_text);
                extraRewardCtn.add(extraRewardText).row();
            }

            {
                extraRewardCtn.add(createCurrencyTable()).row();
            }

            {
                extraRewardCtn.add(createRewardList(true)).expand();
            }
        }

        NinePatchDrawable patchDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50));
        NinePatchDrawable patchDrawable2 = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionRewardBorder, TextureRegion.class), 50, 50, 50, 50));
        // Both boxes use the mission-reward border, drawn as a nine-patch with 50-unit fixed edges
        // so the corners keep their size as the box stretches.
        currentRewardCtn.setBackground(patchDrawable2);
        currentRewardCtn.pad(10);
        extraRewardCtn.setBackground(patchDrawable2);
        extraRewardCtn.pad(10);

        root.add(currentRewardCtn).expand().fill().row();
        root.add(extraRewardCtn).expand().fill().row();

        Actor watchBtn = GameContext.ui.createTextButton(GameContext.t.watchvideoadstext);
        watchBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showVideoAd();
            }
        });
        navigator.add(watchBtn);
        root.add(watchBtn);

        board.add(root).expand().fill();
    }

    /**
     * Amounts of zero are left out. If every amount is zero the table is empty.
     */
    public Table createCurrencyTable() {
        Table tb = GameContext.ui.createTable();

            if (gold.get() != 0)
                tb.add(GameContext.ui.createGoldLabel(gold.get())).space(5);

            if (gems.get() != 0)
                tb.add(GameContext.ui.createGemsLabel(gems.get())).space(5);

            if (tickets.get() != 0)
                tb.add(GameContext.ui.createTicketsLabel(tickets.get())).space(5);

            if (adPoints.get() != 0) {
                tb.add(GameContext.ui.createAdPointLabel(adPoints.get())).space(5);
            }

            if (guildPoints.get() != 0) {
                tb.add(GameContext.ui.createGuildPointLabel(guildPoints.get())).space(5);
            }

        return tb;
    }

    public Table createRewardList(boolean isExtra) {
        Table ctn = GameContext.ui.createTable();

        ArrayList<DynamicIndex.CommonEntry> rewards = isExtra ? this.extraRewards : this.rewards;

        // The data table shares the scene's navigator, so its reward icons can be reached with a
        // controller along with the watch button.
        DataTable dataTb = new DataTable(false, navigator);
        dataTb.setIconSize(72f);
        dataTb.show(resources, rewards, UiUtils.dataClickListener());
        ctn.add(dataTb).fill().expand();

        return ctn;
    }

    /**
     * Compares characters from both ends toward the middle after lowercasing. For "Level", length
     * 5 gives two checks (l=l, e=e) and the middle v is never compared. An empty string returns
     * true.
     */
    public boolean isPalindrome(String str) {
        str = str.toLowerCase();
        for (int i = 0; i < str.length() / 2; ++i) {
            if (str.charAt(i) != str.charAt(str.length() - 1 - i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ResourceBag requireResources() {
        ResourceGroup rs = new ResourceGroup();
        rs.add(
                GameContext.r.heroBorder,
                GameContext.r.missionRewardBorder
                        );
        // Adds the two border textures to this scene's own bag, which create reads from.
        return GameContext.resourceManager.append(bag, rs);
    }
}
