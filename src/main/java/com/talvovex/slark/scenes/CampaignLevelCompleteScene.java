/*
 * Shows the result screen after a campaign battle and applies the battle's outcome to the player
 * profile. On create, processLevel runs first: it records the win or loss, grants the gold, the
 * once-per-day win reward, equipment drops and mission rewards, and saves the profile. Only after
 * that does createWin or createLose build the board from the totals and lists those steps filled.
 * The buttons lead back to home, the campaign map or a new attempt through back and playAgain, and
 * both act differently for replays and for levels with forced pick data. Once the UI exists,
 * afterCreate chains a reward effect scene and a guild boss alert.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevel;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevelDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevelDetails.CampaignMission;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMap;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.GlobalDailyQuest;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.RewardInTime;
import com.talvovex.slark.dynamic.DynamicIndex.Unit;
import com.talvovex.slark.dynamic.model.AutoFightPassStoneKind;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.MissionProgress;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AdPointButton;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DailyQuestUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.DiscountPopups;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.ShopComboUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class CampaignLevelCompleteScene extends BoardScene {

    private final String levelId;
    private final BattleCookie result;
    private final CampaignLevel campaignLevel;
    private final CampaignLevelDetails levelDetails;
    private final boolean isReplay;
    private final boolean isPractice;
    /**
     * passStoneKind and cryptoKey are only forwarded, unchanged, to a new CampaignAutoFightScene
     * when a replay is played again.
     */
    private final AutoFightPassStoneKind passStoneKind;
    private final EncryptedIntModelBenchmark cryptoKey;
    private final CampaignLevelUserData campaignUserData;

    /**
     * Decides where back() sends a non-replay player: to the campaign map when set, to the home
     * scene otherwise.
     */
    private final boolean hasForcePickData;
    /**
     * When true, the play-again button is left off both the win and the lose button rows.
     */
    private final boolean canAttackShop;

    /**
     * Running totals of currency granted by this result: win gold, the once-per-day reward and
     * completed mission rewards. createWin shows them, and openX2RewardVideoAds passes them on.
     */
    private int goldReward;
    private int gemsReward;
    private int ticketsReward;

    /**
     * Created on every win, but only placed on the board when canShowVideoAds allows it;
     * openX2RewardVideoAds enables or disables it from the video scene's result.
     */
    private Button x2Button;

    /**
     * Stays null until applyDroppedEquipments runs on a win; createWin and openDetails read it.
     */
    private ArrayList<Equipment> equipmentDrops;
    /**
     * Set when a dropped equipment matches the global daily quest target and server time is
     * usable; it adds the submit-quest button to the win screen.
     */
    private boolean needsDailyQuest;
    private ArrayList<MissionProgress> missionResults;

    /**
     * Parallel lists filled by processMissions: entry i of rewardLists holds the profile entries
     * granted for mission i of completedMissions.
     */
    private ArrayList<CampaignMission> completedMissions;
    private ArrayList<ArrayList<CommonEntry>> rewardLists;
    /**
     * Entries queued for the RewardEffectScene that afterCreate opens. They are appended in order:
     * once-per-day reward, equipment drops, then mission rewards.
     */
    private ArrayList<CommonEntry> rewardEffectItems;
    private Actor defaultButton;

    /**
     * Assigned only by the first requireAdditional call. createWin, openDetails,
     * openX2RewardVideoAds and dispose all use it.
     */
    private ResourceBag resources;

    /**
     * Profile entries from the once-per-day win reward; it stays null on any battle where that
     * reward isn't granted.
     */
    private ArrayList<CommonEntry> availableRewards;
    /**
     * Full reward list built in createWin: once-per-day entries, then each mission's entries in
     * mission order, then equipment drops. For example, 2 daily entries, missions with 1 and 3
     * entries, and 2 drops give 8 entries.
     */
    private ArrayList<CommonEntry> rewards;
    private Actor loadingLayer;
    /**
     * Becomes 0.75 in afterCreate when a reward effect is queued, and transitionIn adds it to the
     * base transition time.
     */
    private float transitionDelay;


    /**
     * Builds a normal result screen: not a replay, not practice, with no pass stone kind and no
     * key.
     */
    public CampaignLevelCompleteScene(String levelId, BattleCookie result) {
        this(levelId, result, false, false, null, null);
    }

    public CampaignLevelCompleteScene(String levelId, BattleCookie result,
            boolean isReplay, boolean isPractice,
            AutoFightPassStoneKind passStoneKind,
            EncryptedIntModelBenchmark cryptoKey) {
        super(C.WIDTH * 0.9f, C.HEIGHT * 0.9f, false);

        // Init
        this.levelId = levelId;
        this.result = result;
        // The level must exist in the dynamic index, since its details are read on the next line
        // and used throughout.
        this.campaignLevel = GameContext.dynamicIndex.getCampaignLevel(levelId);
        this.levelDetails = campaignLevel.details();
        this.isReplay = isReplay;
        this.isPractice = isPractice;
        this.passStoneKind = passStoneKind;
        this.cryptoKey = cryptoKey;

        // processLevel, applyWinRewards and processMissions change this object before the profile
        // saver runs.
        this.campaignUserData = GameContext.profile.getCampaignUserData(levelId);

        this.hasForcePickData = levelDetails.forcePlayerPickData != null;
        // Shop attacks count only for levels with forced pick data and at least one attack shop
        // slot.
        this.canAttackShop = hasForcePickData && (levelDetails.attackShopSlots > 0);

        this.goldReward = 0;
        this.gemsReward = 0;
        this.ticketsReward = 0;
        this.equipmentDrops = null;
        this.needsDailyQuest = false;
        // The lists start empty rather than null, so the processing steps can append to them
        // unconditionally.
        this.missionResults = new ArrayList<MissionProgress>();
        this.completedMissions = new ArrayList<CampaignMission>();
        this.rewardLists = new ArrayList<ArrayList<CommonEntry>>();
        this.rewardEffectItems = new ArrayList<CommonEntry>();
        transitionDelay = 0;
    }

    /**
     * Runs at the end of create, after processLevel has filled rewardEffectItems, so the size
     * check below sees this battle's rewards.
     */
    private void afterCreate() {
        loadingLayer = createLoadingLayer();
        loadingLayer.setVisible(false);
        // The layer starts hidden and is shown only while a guild boss alert is being generated,
        // to block the board.
        stage.addActor(loadingLayer);

        Runnable bossAlertAction = new Runnable() {
            @Override
            public void run() {
                // The conditions short-circuit, so GuildUtils.checkBossEncounter is only consulted
                // for a win by a registered user who belongs to a guild.
                if (result.win
                        && GameContext.profile.getUserId() > 0
                        && GameContext.profile.getGuildId() != 0
                        && GuildUtils.checkBossEncounter()) {
                    loadingLayer.setVisible(true);
                    showBossAlert();
                }
            }
        };

        // When reward effects exist, the boss alert waits until the effect scene closes, so the
        // two overlays never appear at once.
        if (rewardEffectItems.size() > 0) {
            transitionDelay = 0.75f;
            GameContext.sceneManager.pushSceneWithDelay(
                    new RewardEffectScene(rewardEffectItems)
                            .setOnCloseRun(bossAlertAction), transitionDelay);
        } else {
            // With nothing to animate, the boss check runs straight away.
            bossAlertAction.run();
        }

        AdsManager.afterCreateCampaignLevelCompleted();
    }

    /**
     * Builds the loss layout: an optional picture area on top and a row of buttons below it; the
     * win background is never set on a loss.
     */
    private void createLose() {
        board.setBackground((Drawable) null);

        // Table: buttons
        Button suggestButton = null;

        // Table: main table
        Table mainTable = GameContext.ui.createTable();

        // Only replays get the layered lose artwork, and requireResources loads those two textures
        // only for a replay loss; other losses get an empty 350-unit spacer.
        if (isReplay) {
            Stack stack = new Stack();
            stack.add(new Image(bag.get(GameContext.r.loseBgBack,
                    TextureRegion.class)));
            stack.add(new Image(bag.get(GameContext.r.loseBgFront,
                    TextureRegion.class)));
            mainTable.add(stack);
        } else {
            mainTable.add().height(350f);
        }
        mainTable.row();

        // Table: lose
        LayoutTable loseTable = new LayoutTable();
        loseTable.space(40);
        {
            Actor button;

            // *** Continue
            Actor continueButton = GameContext.ui.createTextButton(GameContext.t.continue_);
            // Continue leaves through back(), so the destination follows the replay and
            // forced-pick rules there.
            continueButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    back();
                    AnalyticsEvents.campaignBattleLoseContinue();
                }
            });
            navigator.add(continueButton);

            // *** Suggest
            if (!isReplay
                    && CampaignRuleHelper.hasSuggest(levelId)) {
                // Offered only outside replays and when CampaignRuleHelper reports a suggestion
                // for this level.
                suggestButton = GameContext.ui.createTextButton(GameContext.t.suggest);
                suggestButton.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        openSuggest();
                        AnalyticsEvents.campaignBattleLoseSuggest();
                    }
                });
                navigator.add(suggestButton);
            }

            // *** Play again
            int adPoint = levelDetails.adPointEachFight.get();
            if (adPoint > 0) {
                button = new AdPointButton(GameContext.t.play_again, adPoint,
                        PriceButton.Layout2.Upgrade);
            } else {
                button = GameContext.ui.createTextButton(GameContext.t.play_again);
            }
            button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    playAgain();
                    AnalyticsEvents.campaignBattleLosePlayAgain();
                }
            });
            // navigator.ready in create focuses defaultButton. On a loss that is play again when it
            // is on the board, otherwise continue; on a win it is continue.
            defaultButton = canAttackShop ? continueButton : button;

            // The row order is play again (when shop attacks are off), suggest (when present),
            // then continue.
            if (!canAttackShop) {
                loseTable.add(button);
                navigator.add(button);
            }

            if (suggestButton != null) {
                loseTable.add(suggestButton);
                navigator.add(suggestButton);
            }

            // > Add buttons to table
            loseTable.add(continueButton);
        }
        // The row is packed to its preferred size before being bottom-aligned under the picture
        // area.
        loseTable.pack();
        mainTable.add(loseTable).bottom();

        // > Main table
        board.add(mainTable);
    }

    /**
     * Builds the win layout. It relies on processLevel having set the currency totals,
     * availableRewards, rewardLists and equipmentDrops, since it only runs on a win.
     */
    private void createWin() {
        // Table: reward
        Table rewardTable = null;
        {
            // The currency row exists only if at least one total is non-zero, and each label is
            // added only for its own non-zero amount.
            if (goldReward != 0 || gemsReward != 0 || ticketsReward != 0) {
                rewardTable = GameContext.ui.createTable();
                if (goldReward != 0) {
                    rewardTable.add(GameContext.ui.createGoldLabelLarge(goldReward));
                }
                if (gemsReward != 0) {
                    rewardTable.add(GameContext.ui.createGemsLabelLarge(gemsReward)).spaceLeft(20);
                }
                if (ticketsReward != 0) {
                    rewardTable.add(GameContext.ui.createTicketsLabelLarge(ticketsReward)).spaceLeft(
                            20);
                }
            }
        }

        // > Data table
        {
            rewards = new ArrayList<CommonEntry>();
            if (availableRewards != null) {
                rewards.addAll(availableRewards);
            }
            for (int i = 0; i < rewardLists.size(); i++) {
                ArrayList<CommonEntry> rList = rewardLists.get(i);
                for (int j = 0; j < rList.size(); j++) {
                    CommonEntry c = rList.get(j);
                    rewards.add(c);
                }
            }
            // equipmentDrops is filled by applyDroppedEquipments on every win, which is the only
            // case that reaches createWin.
            rewards.addAll(equipmentDrops);
        }

        DataTable dataTable = new DataTable(false, navigator);
        {
            // The icon grid is filled only when there is at least one reward; it is copied to an
            // array because DataTable.show takes one.
            if (rewards.size() > 0) {
                CommonEntry[] rewardsArray = new CommonEntry[rewards.size()];
                for (int i = 0, z = rewards.size(); i < z; i++) {
                    rewardsArray[i] = rewards.get(i);
                }
                dataTable.setIconSize(72);
                dataTable.show(resources, rewardsArray, UiUtils.dataClickListener());
            }
        }

        // > Global daily quest
        Button globalDailyQuestButton = null;
        // The quest button disables itself while the quest scene is open and is re-enabled by the
        // callback passed to openQuestScene, which prevents opening the scene twice.
        if (needsDailyQuest) {
            final Button questButton = GameContext.ui.createTextButton(
                    GameContext.t.submit_global_daily_quest);
            new Highlighter(stage, questButton, false);
            questButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    questButton.setDisabled(true);
                    DailyQuestUtils.openQuestScene(new Runnable() {
                        @Override
                        public void run() {
                            questButton.setDisabled(false);
                        }
                    });
                }
            });
            navigator.add(questButton);
            globalDailyQuestButton = questButton;
        }

        // Table: buttons
        Button continueButton = null;
        Button detailsButton = null;
        Actor playAgainButton = null;
        LayoutTable buttonsTable = null;
        {
            buttonsTable = new LayoutTable();
            buttonsTable.space(40);

            // > X2
            {
                x2Button = GameContext.ui.createTextButton(GameContext.t.rewardx2);
                // The style is copied with the TextButtonStyle copy constructor, so swapping the
                // up drawable changes only this button and not the shared skin style.
                Button.ButtonStyle style = new TextButton.TextButtonStyle(
                        (TextButton.TextButtonStyle) x2Button.getStyle());
                // Uses the checked drawable of the bordered style as the normal look, so the
                // double-reward button stands out.
                style.up = GameContext.ui.getButtonStyleHaveCheckedBorder().checked;
                x2Button.setStyle(style);
                x2Button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        openX2RewardVideoAds();
                    }
                });
                navigator.add(x2Button);
            }

            // > Continue
            {
                // On a win, continue is the button that navigator.ready focuses.
                Button button = GameContext.ui.createTextButton(GameContext.t.continue_);
                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        back();
                        AnalyticsEvents.campaignBattleWinContinue();
                    }
                });
                navigator.add(button);
                continueButton = button;
                defaultButton = button;
            }

            // > Details
            {
                Button button = GameContext.ui.createTextButton(GameContext.t.details);
                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        openDetails();
                        AnalyticsEvents.campaignBattleWinDetails();
                    }
                });
                navigator.add(button);
                detailsButton = button;
            }

            // > Play again
            {
                // Same price rule as on the lose screen. The campaignBattleWinPlayAgain event is
                // sent from inside playAgain.
                int adPoint = levelDetails.adPointEachFight.get();
                Actor button;
                if (adPoint > 0) {
                    button = new AdPointButton(GameContext.t.play_again, adPoint,
                            PriceButton.Layout2.Upgrade);
                } else {
                    button = GameContext.ui.createTextButton(GameContext.t.play_again);
                }
                button.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        playAgain();
                    }
                });
                navigator.add(button);
                playAgainButton = button;
            }

            // > Add buttons to table
            buttonsTable.add(detailsButton);
            // The row order is details, play again (unless shop attacks are on), then continue.
            if (!canAttackShop) {
                buttonsTable.add(playAgainButton);
                navigator.add(playAgainButton);
            }
            buttonsTable.add(continueButton);
        }
        buttonsTable.pack();

        // > Reward table
        {
            // Keeps the button row 65 units above the board's bottom edge.
            int playAgainPadBottom = 65;
            Table rewardContent = GameContext.ui.createTable().top().padTop(10);
            rewardContent.add(GameContext.ui.createLabelLarge(GameContext.t.reward));
            rewardContent.row().spaceTop(10);
            if (rewardTable != null) {
                rewardContent.add(rewardTable);
                rewardContent.row().spaceTop(10);
            }
            rewardContent.add(dataTable);
            if (globalDailyQuestButton != null) {
                rewardContent.row().spaceTop(20);
                rewardContent.add(globalDailyQuestButton);
            }

            Table rootTable = GameContext.ui.createTable();
            rootTable.setFillParent(true);
            rootTable.row().spaceTop(5);
            // The reward content scrolls inside a frame inset 130 units at the sides and 195 from
            // the top, so long reward lists don't push the buttons off the board.
            rootTable.add(GameContext.ui.createScrollPane(true, rewardContent))
                    .fill().padLeft(130).padTop(195).padRight(130);
            rootTable.row().spaceTop(5);
            // The double-reward button takes the expanding middle cell only when a video can be
            // offered; otherwise an empty expanding cell keeps the buttons pinned to the bottom.
            if (canShowVideoAds()) {
                rootTable.add(x2Button).expand().row();
            } else {
                rootTable.add().expand().row();
            }
            rootTable.add(buttonsTable).padBottom(playAgainPadBottom);
            board.addActor(rootTable);
        }
    }

    /**
     * Decides if the double-reward offer applies: TV builds need the TV ads config enabled, and at
     * least one reward must be something other than a hero, a unit or a non-equipable equipment.
     */
    private boolean canShowVideoAds() {
        if (GameFlowUtils.isTv()
                && GameContext.configs.enableConfig.enable_tvads == 0) {
            return false;
        }
        // Filters a copy so the shown rewards list is left untouched; rewards must already be
        // built, which createWin does before calling this.
        ArrayList<CommonEntry> copy = new ArrayList<CommonEntry>(rewards);
        // Walks backwards so removing index i doesn't shift entries not yet visited. For example,
        // [Hero, non-equipable Equipment, X] leaves only [X], so ad availability is then checked.
        for (int i = copy.size() - 1; i >= 0; i--) {
            CommonEntry ce = copy.get(i);
            boolean isUnit = ce instanceof Hero || ce instanceof Unit;
            boolean canRemove = false;
            if (ce instanceof Equipment) {
                canRemove = !((Equipment) ce).details().kind.equipable;
            }
            if (isUnit || canRemove) {
                copy.remove(i);
            }
        }
        // With something left that can be doubled, the offer needs a ready Unity or AdMob video,
        // or a DEV build.
        if (copy.size() > 0) {
            return GameContext.runSpecific.canPlayUnityVideo()
                    || GameContext.runSpecific.isAdmobVideoReady() || C.DEV;
        }
        return false;
    }

    /**
     * Both callbacks passed to generateBossAndShowAlert hide the loading layer; the second also
     * shows a random discount popup to profiles that have not paid.
     */
    private void showBossAlert() {
        GuildUtils.generateBossAndShowAlert(new Runnable() {
            @Override
            public void run() {
                loadingLayer.setVisible(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                loadingLayer.setVisible(false);
                if (!GameContext.profile.isPaid()) {
                    DiscountPopups.showRandomDiscount();
                }
            }
        });
    }

    /**
     * Starts a new attempt. It can stop early without charging anything or sending the analytics
     * event if the map is closed today or the ad point payment fails.
     */
    private void playAgain() {
        CampaignMap campaignMap = GameHelper.getCampaignMapContainsLevel(levelId);
        // Only maps with open days of week are checked, and only when the last server time is
        // usable; on a closed day the player is sent to the map showing this level.
        if (campaignMap != null && campaignMap.openDaysOfWeek != null) {
            // Check map's open days of week
            if (ServerRequests.isLastServerTimeOkToUse()
                    && !campaignMap.isInOpenDaysOfWeek(ServerRequests.lastServerTime)) {
                GameHelper.gotoCampaignMapWithLevel(levelId);
                return;
            }
            // Refresh the server time; the result is not handled here
            ServerRequests.getServerTime(GameContext.codeExecutor, null);
        }

        // The DEV flag removes the per-fight charge so every level can be replayed for free during
        // development.
        int adPoint = levelDetails.adPointEachFight.get();
        if (C.DEV_FREE_ALL_CAMPAIGN_LEVEL_REQUIRE_AD_POINT_EACH_FIGHT) {
            adPoint = 0;
        }
        if (adPoint > 0) {
            // Returns when consumeOrShowCashShop reports the points were not consumed, so the
            // fight is not started.
            if (!CurrencyUtils.consumeOrShowCashShop(0, 0, 0, adPoint)) {
                return;
            }
        }
        // A replay first closes this scene through back(), then opens the auto fight scene again
        // with the same practice flag, stone kind and key.
        if (isReplay) {
            back();
            GameContext.sceneManager.pushScene(new CampaignAutoFightScene(campaignLevel,
                    isPractice, passStoneKind, cryptoKey));
        } else {
            GameHelper.gotoCampaign(levelId);
        }
        AnalyticsEvents.campaignBattleWinPlayAgain();
    }

    /**
     * Only a win drops equipment. Drops are added to the profile by CampaignRuleHelper and listed
     * for display and the reward effect.
     */
    private void applyDroppedEquipments() {
        if (result.win) {
            equipmentDrops = CampaignRuleHelper.calcDroppedEquipmentsAndAddToProfile(levelDetails,
                    campaignUserData, levelId);

            GlobalDailyQuest globalDailyQuest = GameContext.dynamicIndex.globalDailyQuest;
            boolean enable = globalDailyQuest.enable;
            String lid = globalDailyQuest.equipmentToFind;
            int z = equipmentDrops.size();
            for (int i = 0; i < z; i++) {
                Equipment e = equipmentDrops.get(i);
                // Each drop that matches the global daily quest target is removed again through
                // HeroUtils.removeEquipmentPreferInventory; two matching drops trigger two
                // removals but still stay in equipmentDrops for display.
                if (e != null && e.lid.equals(lid)) {
                    HeroUtils.removeEquipmentPreferInventory(lid);
                    // The quest becomes ready only when it is enabled and server time can be
                    // trusted; the ready date is today's local date as an SQL date string.
                    if (enable && ServerRequests.isLastServerTimeOkToUse()) {
                        GlobalDailyQuestScene.readyOnDate = DateUtils.getSqlDateFromMillis(
                                DateUtils.calcLocalTime(ServerRequests.lastServerTime));
                        needsDailyQuest = true;
                    }
                }
            }
            RewardHelper.appendEquipmentsToShowNewRewardEffect(rewardEffectItems, equipmentDrops);
        }
    }

    /**
     * Grants the flat win gold and, at most once per local day, the level's once-per-day win
     * reward.
     */
    private void applyWinRewards() {
        // Win gold is deposited into the profile and also added to goldReward for display.
        if (result.win && levelDetails.winGold.get() > 0) {
            CurrencyUtils.deposit(levelDetails.winGold.get());
            goldReward += levelDetails.winGold.get();
        }

        // The once-per-day reward needs a usable server time. Without one the reward is skipped,
        // and the stored time is left alone so it can still be granted later.
        RewardInTime reward = levelDetails.winRewardOncePerDay;
        if (reward != null
                && ServerRequests.isLastServerTimeOkToUse()) {
            final long nowTime = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
            final long lastTime = campaignUserData.lastProcessWinRewardOncePerDayTime;
            // Granted only on a win, on a day of week marked open, and on a different local date
            // than the last grant. A win yesterday evening allows one this morning, but a second
            // win today is skipped.
            if (reward.openDaysOfWeek != null
                    && reward.openDaysOfWeek[DateUtils.getDayOfWeek(nowTime)]
                    && !DateUtils.isSameDate(lastTime, nowTime) && result.win) {
                // checkHashReward runs before the reward is added to the profile; the same call
                // comes before each mission reward in processMissions.
                reward.reward.checkHashReward();
                availableRewards = HeroUtils.addAvailableRewardToProfile(reward.reward,
                        "camponceday");

                goldReward += reward.reward.gold.get();
                gemsReward += reward.reward.gems.get();
                ticketsReward += reward.reward.tickets.get();
                RewardHelper.appendItemsToShowNewRewardEffect(rewardEffectItems, availableRewards);

                // The date stamp moves only when the reward is actually granted, so losses and
                // skipped days never use up the day.
                campaignUserData.lastProcessWinRewardOncePerDayTime = nowTime;
            }
        }
    }

    /**
     * Runs on both wins and losses. MissionProgress judges each available mission from the battle
     * result, and missions already marked complete in the user data are skipped with a warning.
     */
    private void processMissions() {
        ArrayList<CampaignMission> availableMissions =
                CampaignRuleHelper.getAvailableMissionsSorted(levelDetails, levelId);
        for (int i = 0, z = availableMissions.size(); i < z; i++) {
            CampaignMission mission = availableMissions.get(i);
            MissionProgress mp = new MissionProgress(mission, result);
            if (!campaignUserData.isMissionCompleted(mission.mid)) {
                missionResults.add(mp);
                // A newly completed mission is marked in the user data first, so a later battle
                // skips it, and then its reward is added to the profile.
                if (mp.isCompleted()) {
                    mission.reward.checkHashReward();

                    campaignUserData.completedMissions.add(mission.mid);
                    ArrayList<CommonEntry> rewards = HeroUtils.addAvailableRewardToProfile(
                            mission.reward, "campmission");

                    goldReward += mission.reward.gold.get();
                    gemsReward += mission.reward.gems.get();
                    ticketsReward += mission.reward.tickets.get();
                    RewardHelper.appendItemsToShowNewRewardEffect(rewardEffectItems, rewards);

                    completedMissions.add(mission);
                    // Added right after its mission so indexes in completedMissions and
                    // rewardLists stay aligned.
                    rewardLists.add(rewards);
                }
            } else {
                Log2.warning("Campaign mission ", mission.mid,
                        " completed in user data, but still available");
            }
        }
    }

    /**
     * The details scene gets the same drops, completed missions and resource bag as this screen.
     */
    private void openDetails() {
        GameContext.sceneManager.pushScene(
                new CampaignLevelCompletedDetailsScene(levelId, result, equipmentDrops, completedMissions,
                        resources));
    }

    /**
     * Suggestions target the player's furthest unlocked level when one is known, otherwise this
     * level.
     */
    private void openSuggest() {
        if (GameContext.profile.campaignLastUnlockedLevel != null) {
            GameContext.sceneManager.pushScene(
                    new SuggestScene(GameContext.profile.campaignLastUnlockedLevel));
        } else {
            GameContext.sceneManager.pushScene(new SuggestScene(levelId));
        }
    }

    /**
     * Applies every effect of the battle to the profile in a fixed order and saves once at the
     * end, so the UI built afterwards reads final values.
     */
    private void processLevel() {
        Profile profile = GameContext.profile;
        if (result.win) {
            campaignUserData.win = true;
            campaignUserData.wins++;
            // The battle duration is rounded to whole units before being added to the level's
            // total.
            campaignUserData.totalDuration += MathUtils.round(result.duration.get());

            // Winning the frontier level clears the suggest highlight that an earlier loss on it
            // may have set.
            if (levelId.equals(profile.campaignLastUnlockedLevel)) {
                profile.campaignNeedHighlightSuggest = false;
            }

            // Unlocks one level per frontier win. With last unlocked L5 and first locked L6,
            // winning L5 makes L6 the last unlocked and marks it unlocked. Winning L5 again
            // changes nothing, because L5 is no longer the last unlocked level.
            if (levelId.equals(profile.campaignLastUnlockedLevel)) {
                if (profile.campaignFirstLockedLevel != null) {
                    // One next level is unlocked
                    profile.campaignLastUnlockedLevel = profile.campaignFirstLockedLevel;
                    profile.getCampaignUserData(profile.campaignFirstLockedLevel).unlocked = true;
                    profile.campaignFirstLockedLevel = null;
                }
            }

            AnalyticsEvents.campaignLevelWin(levelId, isReplay);

            if (GameContext.runSpecific.enableGameServices) {
                GameContext.runSpecific.getGameServicesHelper()
                        .unlockAchievement(GameContext.runSpecific.ACH_WIN_CAMPAIGN);
                GameContext.runSpecific.getGameServicesHelper()
                        .increaseAchievement(GameContext.runSpecific.ACH_WIN_CAMPAIGN_X_TIMES);
            }
        } else {
            // Lose
            if (levelId.equals(profile.campaignLastUnlockedLevel)) {
                // Losing on the frontier level asks the campaign UI to highlight the suggest
                // option.
                profile.campaignNeedHighlightSuggest = true;
            }
            AnalyticsEvents.campaignLevelLose(levelId, isReplay);
        }

        // Called for both outcomes, since each step checks result.win or the battle result itself;
        // its order sets the order of rewardEffectItems.
        applyWinRewards();
        applyDroppedEquipments();
        processMissions();

        GameContext.profileSaver.save();
    }

    /**
     * Always reports the back action as handled. Replays just close, forced-pick levels return to
     * the campaign map, and other levels go home.
     */
    @Override
    public boolean back() {
        if (isReplay) {
            closeScene();
        } else if (hasForcePickData) {
            if (result.win) {
                // After a win on the level set as showRatingAfterLevel, the player goes home
                // instead of to the map when RateScene says a rating prompt is due.
                if (GameContext.dynamicIndex.showRatingAfterLevel.equals(levelId)
                        && RateScene.shouldShowRating()) {
                    GameContext.sceneManager.gotoScene(new HomeScene());
                } else {
                    GameHelper.gotoCampaignMap();
                }
            } else {
                GameHelper.gotoCampaignMapWithLevel(levelId);
            }
        } else {
            // goto home scene
            GameContext.sceneManager.gotoScene(new HomeScene());
            // Going home from a level whose combo offer is shown also clears the suggest
            // highlight.
            if (ShopComboUtils.checkToShowOffer(levelId)) {
                GameContext.profile.campaignNeedHighlightSuggest = false;
            }
        }
        return true;
    }

    @Override
    public void create() {
        super.create();
        // processLevel must run before createWin or createLose, because they read the reward
        // totals, drops and missions it produces.
        processLevel();
        if (result.win) {
            board.setBackground(new TextureRegionDrawable(bag.get(GameContext.r.winBG,
                    TextureRegion.class)));
        }
        if (result.win) {
            createWin();
        } else {
            createLose();
        }

        // The remove-ads shortcut opens HeroDiscountScene and is only added for profiles that have
        // not paid; it sits a little higher on a loss (150) than on a win (130).
        if (!GameContext.profile.isPaid()) {
            Button disable_ad_button = GameContext.ui.createButtonWithTexr(
                    bag.get(GameContext.r.removeAdsUp, TextureRegion.class),
                    bag.get(GameContext.r.removeAdsDown, TextureRegion.class));

            disable_ad_button.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new HeroDiscountScene());
                }
            });

            Container container = new Container(disable_ad_button);
            container.bottom().right()
                    .padRight(185)
                    .padBottom(result.win ? 130 : 150)
                    .setFillParent(true);
            board.addActor(container);
        }

        // Focus is set only after both layouts have assigned defaultButton.
        navigator.ready(defaultButton);
        // The reward effect and boss alert follow after the board is fully built.
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the bag filled by requireAdditional along with the base scene's resources.
        resources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        if (result.win) {
            // The top bar is shown after a win and hidden after a loss; background music is
            // stopped for both outcomes.
            GameContext.topUi.superBar.show(false);
        } else {
            GameContext.topUi.superBar.hide();
        }
        GameContext.audioManager.stopBackgroundMusic();
        AnalyticsEvents.screen("CAMPAIGN_LEVEL_COMPLETED_SCENE");
    }

    /**
     * Replays always get the black backdrop; other results get it only on a win.
     */
    @Override
    public boolean isNeedBlackBackground() {
        if (isReplay) {
            return true;
        } else {
            return result.win;
        }
    }

    /**
     * Opens the double-reward video scene with the displayed rewards and currency totals; the two
     * trailing zero values are passed as given.
     */
    public void openX2RewardVideoAds() {
        WatchVideoAdsScene scene = new WatchVideoAdsScene(resources,
                rewards,
                new EncryptedInteger(goldReward),
                new EncryptedInteger(gemsReward),
                new EncryptedInteger(ticketsReward),
                new EncryptedInteger(0), new EncryptedInteger(0));

        GameContext.sceneManager.pushSceneReturnResult(scene,
                new JSceneResultHandler<Boolean>() {
                    @Override
                    public void handleSceneResult(Object attachedObject,
                            Boolean disabled) {
                        // The video scene's Boolean result sets whether the double-reward button
                        // is disabled.
                        x2Button.setDisabled(disabled);
                    }
                });
    }

    /**
     * On the first call, queues the win-screen assets for this level (none on a loss) and keeps
     * the bag. Every call advances loading and returns its 0 to 1 progress.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup ad = new ResourceGroup();
            if (result.win) {
                ResourceCollector.campaignCompletedUi(ad, levelDetails);
            }
            resources = GameContext.dynamicManager.add(ad);
        }
        resources.update();
        return resources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag bag = super.requireResources();
        {
            ResourceGroup ad = new ResourceGroup();

            // The remove-ads textures are always loaded, even though the button is only shown to
            // profiles that have not paid.
            ad.add(
                    GameContext.r.removeAdsUp,
                    GameContext.r.removeAdsDown
            );

            // Win assets are loaded for any win, and the lose artwork only for a replay loss,
            // matching the only case where createLose draws it.
            if (result.win) {
                ad.add(GameContext.r.winBG);
                ad.add(
                        GameContext.r.ramadanBuyBtn,
                        GameContext.r.ramadanBuyBtnDown
                );
            } else if (isReplay) {
                ad.add(
                        GameContext.r.loseBgBack,
                        GameContext.r.loseBgFront
                );
            }

            bag = GameContext.resourceManager.append(bag, ad);
        }
        return bag;
    }

    @Override
    public float transitionIn() {
        // Adds the 0.75 reward effect delay only after afterCreate has set it; before that
        // transitionDelay is 0.
        return super.transitionIn() + transitionDelay;
    }
}
