/*
 * The home screen scene lists every asset the screen needs, re-lays out its item actors when
 * resized, and stores highlight choices set from outside. Each frame it advances a shared code
 * executor and loads at most one pending detail from the global dynamic index. It does this until
 * the pending list is used up and cleared.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.PendingToLoadDetails;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.utils.ToastUtils;
import java.util.ArrayList;

public class HomeScene extends BaseScene {

    /**
     * Because this is static, one executor is shared by every HomeScene instance and lives beyond
     * any single scene; each scene's update advances it by the frame delta.
     */
    public static final CodeExecutor homeCodeExecutor = new CodeExecutor();

    /**
     * These flags start false and the skill name starts null; the setters below only store the
     * values they are given.
     */
    private boolean highlightUpgradeButton = false;
    private String highlightSkill;
    private boolean highlightOnlineButton = false;

    @Override
    public ResourceGroup requireResources() {
        // Every asset the screen may show is added to one list. This includes each button's on/off
        // or normal/touch pair, so both states are loaded before the scene appears.
        AssetList assetList = new AssetList();

        // The background is whatever ToastUtils picks at the moment this method runs, not a fixed
        // asset.
        assetList.add(ToastUtils.getSuitableBackground());

        assetList.add(GameContext.r.homeMusic);

        assetList.add(GameContext.r.heroBorder);

        assetList.add(GameContext.r.homeButtonsBar, GameContext.r.homeBarAllBtn, GameContext.r.homeBarAllBtnDown,GameContext.r.homeBarAllBtnDisable);

        assetList.add(GameContext.r.campaignBtnOn, GameContext.r.campaignBtnOff);
        assetList.add(GameContext.r.bossPartyBtnOn, GameContext.r.bossPartyBtnOff);
        assetList.add(GameContext.r.superBossesBtnOn, GameContext.r.superBossesBtnOff);
        assetList.add(GameContext.r.weeklyDungeonBtnOn, GameContext.r.weeklyDungeonBtnOff);
        assetList.add(GameContext.r.conquerBtn, GameContext.r.conquerBtnDown);
        assetList.add(GameContext.r.battleBtnOn, GameContext.r.battleBtnOff);
        assetList.add(GameContext.r.acaBtnOn, GameContext.r.acaBtnOff);
        assetList.add(GameContext.r.shopBtnOn, GameContext.r.shopBtnOff);
        assetList.add(GameContext.r.gachaBtnOn, GameContext.r.gachaBtnOff);
        assetList.add(GameContext.r.craftGemsBtnOn, GameContext.r.craftGemsBtnOff);
        assetList.add(GameContext.r.craftTicketsBtnOn, GameContext.r.craftTicketsBtnOff);
        assetList.add(GameContext.r.globalDailyQuestBtnOn, GameContext.r.globalDailyQuestBtnOff);
        assetList.add(GameContext.r.dailyRewardsBtnOn, GameContext.r.dailyRewardsBtnOff);
        assetList.add(GameContext.r.newsBtnOn, GameContext.r.newsBtnOff);
        assetList.add(GameContext.r.attackDefendBtnOn, GameContext.r.attackDefendBtnOff);

        assetList.add(GameContext.r.infoLine);
        assetList.add(GameContext.r.upgradeBackEffect, GameContext.r.upgradeFrontEffect);

        assetList.add(GameContext.r.lvlDown);
        assetList.add(GameContext.r.bossPartyButtonEffect);

        assetList.add(GameContext.r.cosmeticBtnImage, GameContext.r.cosmeticBtnImageTouch);
        assetList.add(GameContext.r.heroLibBtnOn, GameContext.r.heroLibBtnOff);
        assetList.add(GameContext.r.guildOn, GameContext.r.guildOff);
        assetList.add(GameContext.r.partiesVersusBtnOn, GameContext.r.partiesVersusBtnOff);
        assetList.add(GameContext.r.partiesVersus2024BtnOn, GameContext.r.partiesVersus2024BtnOff);
        assetList.add(GameContext.r.partiesVersus2026BtnOn, GameContext.r.partiesVersus2026BtnOff);
        assetList.add(GameContext.r.grandArenaBtnOn, GameContext.r.grandArenaBtnOff);
        assetList.add(GameContext.r.fusionIcon, GameContext.r.fusionIconDown);
        assetList.add(GameContext.r.auctionHouseBtnOn, GameContext.r.auctionHouseBtnOff);
        assetList.add(GameContext.r.nationWarBtn, GameContext.r.nationWarBtnTouch);
        assetList.add(GameContext.r.endlessCampaignBtn, GameContext.r.endlessCampaignBtnTouch);
        assetList.add(GameContext.r.dummyBossBtnTouch, GameContext.r.dummyBossBtn);
        assetList.add(GameContext.r.legendBossBtn, GameContext.r.legendBossBtnTouch);

        assetList.add(GameContext.r.runnerGameBtnOn, GameContext.r.runnerGameBtnOff);
        assetList.add(GameContext.r.tappybirdGameBtnOn, GameContext.r.tappybirdGameBtnOff);
        assetList.add(GameContext.r.flappyringGameBtnOn, GameContext.r.flappyringGameBtnOff);
        assetList.add(GameContext.r.gomokuGameBtnOn, GameContext.r.gomokuGameBtnOff);
        assetList.add(GameContext.r.tictactoeGameBtnOn, GameContext.r.tictactoeGameBtnOff);
        assetList.add(GameContext.r.mineSweeperGameBtnOn, GameContext.r.mineSweeperGameBtnOff);
        assetList.add(GameContext.r.tetrisGameBtnOn, GameContext.r.tetrisGameBtnOff);
        assetList.add(GameContext.r.blockblastGameBtnOn, GameContext.r.blockblastGameBtnOff);
        assetList.add(GameContext.r.stickmanFlashGameBtnOn, GameContext.r.stickmanFlashGameBtnOff);

        assetList.add(GameContext.r.endlessTeamVsBtn);

        assetList.add(GameContext.r.cardgame_icon);
        assetList.add(GameContext.r.cardgameWc_icon);


        assetList.add(GameContext.r.heroPedestal);
        assetList.add(GameContext.r.heroPedestalEffects);
        
        // The list is registered with the global resource manager, and the group it returns is
        // what this method returns.
        return GameContext.resourceManager.add(assetList);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The float cast keeps the fraction of the aspect ratio: 1280/720 gives 1.777… instead of
        // the integer 1. A height of 0 yields Infinity, or NaN when the width is also 0.
        layoutItemActors((float) width / height);
    }

    public void setHighLightSkill(String name) {
        this.highlightSkill = name;
    }

    public void setHighLightUpgradeButton(boolean highlight) {
        this.highlightUpgradeButton = highlight;
    }

    public void setHightLightOnlineButton(boolean enable) {
        this.highlightOnlineButton = enable;
    }

    @Override
    public void update(float delta) {
        // The base scene updates first, so its per-frame state is advanced before the executor and
        // the pending loads run.
        super.update(delta);

        homeCodeExecutor.update(delta);

        // Load one pending detail per frame, newest first
        ArrayList<PendingToLoadDetails> p = GameContext.dynamicIndex.pendingToLoadDetails;
        // A null list means there is nothing left to load, so the whole block is skipped.
        if (p != null) {
            // Removing from the end of an ArrayList needs no shifting of elements. With three
            // entries, frames one to three load indexes 2, 1 and 0 in turn.
            if (p.size() > 0)
                p.remove(p.size() - 1).loadDetails();
            // Once the list is empty it is replaced with null, so later frames stop at the null
            // check. A list that is empty but not null is cleared on the first frame without
            // loading anything.
            if (p.isEmpty())
                GameContext.dynamicIndex.pendingToLoadDetails = null;

        }
    }
}
