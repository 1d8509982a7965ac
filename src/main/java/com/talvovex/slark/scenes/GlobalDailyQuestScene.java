/*
 * Shows the global daily quest in a board with two tabs: one lists the previous quest's ranked
 * results with a claim button, the other lets the player submit today's quest. Each tab's content
 * is built the first time the tab is switched to. The submit tab asks the server for the time and
 * uses it to choose between a wait page, a countdown page and a submit page. Results, submits and
 * claims go through server requests whose callbacks rebuild the same tables. The tabs pass
 * sceneResources to the frame buttons, so requireAdditional must have created it before create
 * builds a tab.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.JPageStack.JPageStackListener;
import com.talvovex.jarvis.ui.element.JPageStack.Page;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.GlobalDailyQuestUserData;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignLevel;
import com.talvovex.slark.dynamic.DynamicIndex.CampaignMapPointer;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.GlobalDailyQuest;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.dynamic.DynamicIndex.RewardByRank;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GlobalDailyQuestResultHttp;
import com.talvovex.slark.http.model.GlobalDailyQuestResultHttp.GlobalDailyQuestPlayerInfoHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.CountdownLabel;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.LoginUtils;

public class GlobalDailyQuestScene extends BoardScene {

    /**
     * Page names in the submit tab's JPageStack; the server-time handler switches between these
     * pages.
     */
    private static final String ACTIVE_PAGE = "active";

    private static final String DEACTIVE_PAGE = "deactive";

    private static final String WAIT_PAGE = "wait";

    /**
     * Date string compared with the current local date taken from server time; when the two are
     * equal the quest item counts as obtained, the check sign shows and submitting is enabled.
     */
    public static String readyOnDate;

    private NinePatchDrawable heroBorderDrawable;

    private NinePatchDrawable missionBgDrawable;

    /**
     * Null until requireAdditional(true) creates it; the submit page, the result list and dispose
     * all use it.
     */
    private ResourceBag sceneResources;

    /**
     * Translated tab titles that also serve as tab page names; the tab listener in create matches
     * pages by these strings.
     */
    private final String previousQuestTab;

    private final String currentQuestTab;

    private Actor initialFocusActor;

    /**
     * Receives the callbacks for the server-time and last-result requests; update ticks it and
     * dispose releases it.
     */
    private final CodeExecutor requestExecutor = new CodeExecutor();

    private final GlobalDailyQuest globalDailyQuest = GameContext.dynamicIndex.globalDailyQuest;

    /**
     * The item the player must obtain for the quest; requireAdditional loads its icon and the
     * mission row shows it.
     */
    private final Equipment questEquipment = GameContext.dynamicIndex
            .getEquipment(globalDailyQuest.equipmentToFind);

    /**
     * Holds lastSubmitDate, which the server-time handler reads and a successful submit writes.
     */
    private final GlobalDailyQuestUserData userQuestData = GameContext.profile.globalDailyQuestUserData;

    public GlobalDailyQuestScene() {
        // The board is 60% of the screen width and 85% of the screen height.
        super(C.WIDTH * .6f, C.HEIGHT * .85f, true);
        T_ translations = GameContext.t;
        this.previousQuestTab = translations.gdq_previous_quest_tab;
        this.currentQuestTab = translations.gdq_current_quest_tab;
    }

    private void loadDrawables() {

        {
            // NinePatch splits are left 45, right 45, top 25, bottom 25; zero minimum sizes let a
            // table using it shrink below those borders. The texture comes from bag, which
            // requireResources fills.
            heroBorderDrawable = new NinePatchDrawable(new NinePatch(
                    bag.get(GameContext.r.heroBorder, TextureRegion.class), 45,
                    45, 25, 25));
            heroBorderDrawable.setMinWidth(0);
            heroBorderDrawable.setMinHeight(0);
        }

        {
            // Uniform 15-pixel borders for the background behind the result list.
            missionBgDrawable = new NinePatchDrawable(new NinePatch(
                    bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15,
                    15, 15));
            missionBgDrawable.setMinWidth(0);
            missionBgDrawable.setMinHeight(0);
        }
    }

    /**
     * Builds the submit tab into root: the quest description above a page stack whose page the
     * server-time handler picks.
     */
    private void buildSubmitPage(final Table root) {
        root.clearChildren();

        Label descLabel = GameContext.ui.createLabel(globalDailyQuest.description, Align.center, true);

        final Image checkSign = new Image(GameContext.ui.getCheckSignDraw());
        // Stays hidden until the server-time handler finds that today's date equals readyOnDate.
        checkSign.setVisible(false);
        Stack missionNumStack = new Stack();

        missionNumStack.add(new Container<Image>(new Image(GameContext.ui.getCheckFrameDraw())).fill()
                .pad(20, 5, 0, 15));
        missionNumStack.add(new Container<Image>(checkSign).fill().padBottom(5));

        Label getSpaceLabel = GameContext.ui.createLabel(GameContext.t.get_space);

        GlassButtonStack heroBut = GameContext.ui.createFrameButton(sceneResources, questEquipment, null);

        // The mission row names the map and the campaign level that drops the quest item; the
        // level's lid must have an entry in levelToMapPointerMap.
        CampaignLevel level = GameContext.dynamicIndex.getCampaignLevel(globalDailyQuest.campaignLevelHaveIt);
        CampaignMapPointer mapPointer = GameContext.dynamicIndex.levelToMapPointerMap.get(level.lid);
        Label dropAtLabel = GameContext.ui.createLabel(GameContext.t
                .drop_at_campaign_level_tmp(mapPointer.name, level.name), Align.center, true);

        final TextButton goButton = GameContext.ui.createTextButton(GameContext.t.go);

        final Table missionTable = GameContext.ui.createTable();

        missionTable.setBackground(heroBorderDrawable);
        missionTable.pad(30f, 10f, 30f, 10f);
        // Go and Submit both start disabled; the server-time handler sets which of them is
        // enabled.
        goButton.setDisabled(true);
        missionTable.add(missionNumStack).size(56f);
        missionTable.add(getSpaceLabel).spaceLeft(5);
        missionTable.add(heroBut).size(64f).spaceLeft(5);
        missionTable.add(dropAtLabel).spaceLeft(5).expandX().fill();
        missionTable.add(goButton).spaceLeft(5).fill().size(64);

        final Button submitButton = GameContext.ui.createTextLargeButton(GameContext.t.submit);
        submitButton.setDisabled(true);

        final Table submitScreen = GameContext.ui.createTable();
        submitScreen.add(missionTable).expand().fillX().padLeft(5).padRight(5);
        submitScreen.row().spaceTop(10);
        submitScreen.add(submitButton).minSize(150, 80);

        final CountdownLabel countDownLabel = new CountdownLabel(null);
        countDownLabel.setAlignment(Align.center);

        Label pleaseWaitLabel = GameContext.ui.createLabel(GameContext.t.please_wait_dot, Align.center);
        final Button retryButton = GameContext.ui.createTextButton(GameContext.t.retry);
        retryButton.setVisible(false);

        final Table pleaseWait_retryScreen = GameContext.ui.createTable();
        pleaseWait_retryScreen.add(pleaseWaitLabel);
        pleaseWait_retryScreen.row().spaceTop(10);
        pleaseWait_retryScreen.add(retryButton);

        // Three pages: wait holds the please-wait text and the retry button, deactive holds the
        // countdown, active holds the mission row and Submit.
        final JPageStack pageStack = new JPageStack();
        pageStack.addPage(WAIT_PAGE, pleaseWait_retryScreen);
        pageStack.addPage(DEACTIVE_PAGE, countDownLabel);
        pageStack.addPage(ACTIVE_PAGE, submitScreen);

        root.add(descLabel).expandX().fill().padLeft(10).padRight(10).padTop(5);
        root.row().spaceTop(10);

        root.add(pageStack).expand().fill();

        // One handler serves the first request, the retry button, the countdown reaching zero and
        // a successful submit, so each of them recomputes the page from fresh server time.
        final HttpServerTimeHandler handler = new HttpServerTimeHandler() {
            @Override
            public void success(long serverTime) {
                long localTime = DateUtils.calcLocalTime(serverTime);
                String currentDateStr = DateUtils.getSqlDateFromMillis(localTime);

                // Ready means today equals readyOnDate; Go is disabled and Submit enabled exactly
                // when ready, and the reverse otherwise.
                boolean readyToSubmit = currentDateStr.equals(readyOnDate);
                checkSign.setVisible(readyToSubmit);
                goButton.setDisabled(readyToSubmit);
                submitButton.setDisabled(!readyToSubmit);

                // Already submitted: a stored date equal to or later than today, compared as
                // strings, shows a countdown to the open time range. Example: lastSubmitDate equal
                // to today's date string gives compareTo 0, so this branch is taken.
                if (userQuestData.lastSubmitDate != null
                        && userQuestData.lastSubmitDate.compareTo(currentDateStr) >= 0) {
                    countDownLabel.setPrefixPostFix(
                            GameContext.t.submitted_latest_quest_please_wait_space,
                            GameContext.t.to_receive_reward_and_join_next_quest);
                    countDownLabel.setRemainSeconds(DateUtils.remainSecondsToTimeRange(localTime, globalDailyQuest.openTimeRange));
                    pageStack.switchToPage(DEACTIVE_PAGE);
                } else {
                    // Not submitted yet: when the time of day from calcSecondsInDay lies inside
                    // the open range the submit page shows; outside it the countdown runs until
                    // the range opens.
                    if (globalDailyQuest.openTimeRange.isIn(DateUtils.calcSecondsInDay(localTime))) {
                        // Remembers which date this submission belongs to; the submit callback
                        // stores it as lastSubmitDate.
                        submitButton.setUserObject(currentDateStr);
                        pageStack.switchToPage(ACTIVE_PAGE);
                    } else {
                        countDownLabel.setPrefixPostFix(
                                GameContext.t.latest_quest_is_over_please_wait,
                                GameContext.t.to_join_next_quest);
                        countDownLabel.setRemainSeconds(DateUtils.remainSecondsToTimeRange(localTime, globalDailyQuest.openTimeRange));
                        pageStack.switchToPage(DEACTIVE_PAGE);
                    }
                }
            }

            @Override
            public void failed() {
                // The wait page stays in place; the retry button now shown sends the server-time
                // request again.
                pleaseWaitLabel.setText(GameContext.t.can_not_connect_to_server);
                retryButton.setVisible(true);
            }
        };

        goButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameHelper.gotoCampaignMapWithLevel(globalDailyQuest.campaignLevelHaveIt);
            }
        });
        // navigator collects the actors that can take focus; Go is also the actor that create
        // focuses once the board is built.
        navigator.add(goButton);
        initialFocusActor = goButton;

        submitButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Players barred from online features get a dialog and no request is sent; the
                // button stays enabled.
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    UiUtils.showMessageDialog(GameContext.t.banned,
                            GameContext.t.banned_description);
                    return;
                }

                // Disabled before sending to block double submits. Only a transport, HTTP or
                // parse failure enables it again; a server error code leaves it disabled.
                submitButton.setDisabled(true);
                AnalyticsEvents.gdqSubmit();

                ServerRequests.submitGlobalDailyQuest(new ResponseCallback(GameContext.codeExecutor) {
                    @Override protected void run() {
                        if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                            try {
                                ErrorableHttp result =
                                        ServerRequests.fromJson(ErrorableHttp.class, response);
                                // Codes 0 and 1 both count as submitted: the date is saved and
                                // server time is fetched again, and the handler then shows the
                                // countdown because lastSubmitDate now equals today.
                                if (result.errorcode == 0 || result.errorcode == 1) {
                                    userQuestData.lastSubmitDate = (String) submitButton.getUserObject();
                                    ServerRequests.getServerTime(codeExecutor, handler);
                                    AnalyticsEvents.gdqSubmitOk();
                                } else if (result.errorcode == -5) { // user is banned
                                    UiUtils.showToast(GameContext.t.you_are_banned_can_not_submit);
                                } else { // something went wrong
                                    UiUtils.showToast(GameContext.t
                                            .unknown_return_code(result.errorcode));
                                }
                            } catch (Exception e) {
                                Log2.error("error while parse submit global daily quest result",
                                        e);
                                submitButton.setDisabled(false);
                                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                            }
                        } else {
                            submitButton.setDisabled(false);
                            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                        }
                    }
                });

            }
        });
        navigator.add(submitButton);

        // When the countdown ends, server time is fetched again so the handler can show the submit
        // page or start a new countdown.
        countDownLabel.setZeroListener(new Runnable() {
            @Override
            public void run() {
                ServerRequests.getServerTime(requestExecutor, handler);
            }
        });

        retryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Hidden again while the new request runs; the failed handler shows it once more
                // if this request also fails.
                retryButton.setVisible(false);

                ServerRequests.getServerTime(requestExecutor, handler);
            }
        });
        navigator.add(retryButton);

        // First server-time request; its answer picks the page the tab shows.
        ServerRequests.getServerTime(requestExecutor, handler);
    }

    /**
     * Shows a wait message, then fetches the last quest result and replaces the message with the
     * list, or with an error and a retry button. RewardClaimCallback also calls it to refresh the
     * list after a claim.
     */
    final void loadLastResult(final Table root) {
        showStatusMessage(root, GameContext.t.please_wait_dot, false);

        RewardByRank[] rewardByRanks = globalDailyQuest.rewardByRanks;
        // The rank passed to the request is the last value of the last reward tier. Example: with
        // a final tier of [11, 50] it asks with 50. rewardByRanks must not be empty.
        int[] topRanks = rewardByRanks[rewardByRanks.length - 1].rankRange;
        int topRank = topRanks[topRanks.length - 1];

        ServerRequests.getGlobalDailyQuestLastResult(topRank, new ResponseCallback(requestExecutor) {
            @Override protected void run() {
                if (requestSuccess && responseCode == HttpStatus.SC_OK) {
                    try {
                        GlobalDailyQuestResultHttp result =
                                ServerRequests.fromJson(GlobalDailyQuestResultHttp.class, response);
                        showLastResult(root, result);
                    } catch (Exception e) {
                        Log2.error("error while parsing global daily quest last result", e);
                        showStatusMessage(root, GameContext.t.can_not_connect_to_server, true);
                    }
                } else {
                    showStatusMessage(root, GameContext.t.can_not_connect_to_server, true);
                }
            }
        });

    }

    /**
     * Rebuilds root with the result date, a scrollable ranked list and a claim button whose state
     * depends on the player's own entry.
     */
    private void showLastResult(final Table root,
            final GlobalDailyQuestResultHttp result) {

        root.clearChildren();
        root.center().padTop(5);

        Label resultOnDateLabel = GameContext.ui.createLabel(GameContext.t
                .result_on_date_btmp(DateUtils.getNormalDateFromSqlDate(result.local_open_date)));

        final Table tableContainer = GameContext.ui.createTable().top();
        AutoScrollPane scrollPane = GameContext.ui.createScrollPane(true, tableContainer);
        navigator.add(scrollPane);

        Container<AutoScrollPane> container = new Container<AutoScrollPane>(scrollPane)
                .fill();
        container.setBackground(missionBgDrawable);
        container.pad(10f, 15f, 10f, 15f);

        final DynamicIndex dynamicIndex = GameContext.dynamicIndex;
        final int userId = GameContext.profile.getUserId();

        ResourceGroup group = new ResourceGroup();

        // Icons of every submitted hero found in the index are added to sceneResources and loaded
        // synchronously, so the frame buttons below can show them.
        for (GlobalDailyQuestPlayerInfoHttp playerInfo : result.list) {
            Hero hero = dynamicIndex.getHero(playerInfo.submit_hero);
            if (hero != null) {
                group.add(hero.icon);
            }
        }
        GameContext.dynamicManager.append(sceneResources, group);
        sceneResources.finishLoading();

        TextureRegionDrawable itemBgDraw = GameContext.ui.createWhiteDrawable();

        int listSize = result.list.length;
        int myRank = 0;
        boolean myRankReceivedReward = false;
        for (int i = 0, n = listSize; i < n; i++) {
            GlobalDailyQuestPlayerInfoHttp playerInfo = result.list[i];

            // calculate reward
            Label rankLabel = GameContext.ui.createLabel(TextFormat.niceInteger(playerInfo.rank), Align.center);
            Label playerLabel = GameContext.ui.createLabel(
                    LoginUtils.getShortenTmpUsername(playerInfo.user_name, playerInfo.user_id));
            LabelWithIcon gemsLabel = null;
            LabelWithIcon goldLabel = null;

            // The first tier whose range holds the rank wins. A two-value range [a, b] matches a
            // <= rank <= b, and a one-value range [a] matches any rank >= a. Example: rank 7 skips
            // [1, 3] and matches [4, 10]; rank 60 with a final tier of [51] matches that tier.
            for (int j = 0, m = globalDailyQuest.rewardByRanks.length; j < m; j++) {
                RewardByRank rewardByRank = globalDailyQuest.rewardByRanks[j];
                if (playerInfo.rank < rewardByRank.rankRange[0]
                        || (rewardByRank.rankRange.length != 1 &&
                        playerInfo.rank > rewardByRank.rankRange[1])) {
                    continue;
                }
                // found a match reward
                if (rewardByRank.reward.gems.get() > 0) {
                    gemsLabel = GameContext.ui.createGemsLabel(rewardByRank.reward.gems.get());
                }
                if (rewardByRank.reward.gold.get() > 0) {
                    goldLabel = GameContext.ui.createGoldLabel(rewardByRank.reward.gold.get());
                }
                break;
            }

            GlassButtonStack heroBut = GameContext.ui.createFrameButton(sceneResources,
                    dynamicIndex.getHero(playerInfo.submit_hero), null);
            // Display only; the hero frame in a result row does not react to touches.
            heroBut.setTouchable(Touchable.disabled);
            Label submitTimeLabel = GameContext.ui.createLabel(
                    DateUtils.getTimeFromSqlDateTime(playerInfo.submit_local_time), Align.right);
            submitTimeLabel.setFontScale(.8f);

            Table itemRoot = GameContext.ui.createTable();
            itemRoot.add(rankLabel).minWidth(25).fill();
            itemRoot.add(heroBut).size(56f).spaceLeft(10);
            itemRoot.add(playerLabel).spaceLeft(5f);
            // An empty expanding cell pushes the reward and time labels to the right edge of the
            // row.
            itemRoot.add().expandX();
            if (gemsLabel != null) {
                itemRoot.add(gemsLabel);
            }
            if (goldLabel != null) {
                itemRoot.add(goldLabel);
            }
            itemRoot.add(submitTimeLabel).width(80).left();

            navigator.add(itemRoot);

            tableContainer.add(itemRoot).expandX().fill();
            tableContainer.row().spaceTop(5);
            // A 2-pixel divider goes between rows but not after the last one.
            if (i < listSize - 1) {
                Image arrowDraw = new Image(itemBgDraw);
                arrowDraw.setColor(UiStyles.color5);
                tableContainer.add(arrowDraw).expandX().fill().height(2);
                tableContainer.row().spaceTop(5);
            }

            // store data from my rank
            if (playerInfo.user_id == userId) {
                // The rank used for the claim is this 1-based list position, not playerInfo.rank.
                myRank = i + 1; // add 1 since i starts from 0
                myRankReceivedReward = playerInfo.received_reward > 0;
                playerLabel.setColor(Color.RED);
            }
        }

        final Reward reward;

        int rewardSize = globalDailyQuest.rewardByRanks.length;

        RewardByRank foundRankReward = null;
        // Same tier rule as for the rows, but applied to myRank; with myRank 0 no tier is searched
        // and reward stays null.
        if (myRank != 0) {
            for (int i = 0, n = rewardSize; i < n; i++) {
                RewardByRank rewardByRank = globalDailyQuest.rewardByRanks[i];
                if (myRank < rewardByRank.rankRange[0]
                        || (rewardByRank.rankRange.length != 1 &&
                        myRank > rewardByRank.rankRange[1])) {
                    continue;
                }
                // found a match reward
                foundRankReward = rewardByRank;
                break;
            }
        }
        reward = foundRankReward == null ? null : foundRankReward.reward;

        // Checks run in order: not in the list, no tier for the rank, reward already received.
        // Only when all three pass does the button stay enabled.
        Button claimButton;
        if (myRank == 0) { // you don't join
            claimButton = GameContext.ui.createTextButton(GameContext.t.no_join_no_reward);
            claimButton.setDisabled(true);
        } else if (reward == null) {
            claimButton = GameContext.ui
                    .createTextButton(GameContext.t.rank_too_low_no_reward);
            claimButton.setDisabled(true);
        } else if (myRankReceivedReward) { // you have claimed the reward already
            claimButton = GameContext.ui.createTextButton(GameContext.t.reward_received);
            claimButton.setDisabled(true);
        } else {
            claimButton = GameContext.ui.createTextButton(GameContext.t.claim_reward);
        }
        navigator.add(claimButton);

        root.add(resultOnDateLabel);
        root.row();
        root.add(container).expand().fill().pad(5f);
        root.row();
        root.add(claimButton).minSize(120, 70);

        // Only an enabled button gets the claim listener, which sends myRank and the matched
        // reward for this result's date.
        if (!claimButton.isDisabled()) {
            claimButton.addListener(new RewardClaimListener(this, claimButton, result, myRank,
                    reward, root));
            navigator.add(claimButton);
        }
    }

    /**
     * Replaces root with a single message; when retry is set, a button below it reloads the last
     * result into the same table.
     */
    private void showStatusMessage(final Table root, String message, boolean retry) {
        root.clearChildren();
        root.center();
        root.add(GameContext.ui.createLabel(message));
        if (retry) {
            final Button retryButton = GameContext.ui.createTextButton(GameContext.t.retry);
            root.row().spaceTop(10);
            root.add(retryButton);
            retryButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    loadLastResult(root);
                }
            });
            navigator.add(retryButton);
        }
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

        // The drawables read the textures that requireResources adds, and they must exist before
        // either tab is built.
        loadDrawables();

        Label mainLabel = GameContext.ui.createLabel(GameContext.t.gdq);

        TabPanel panel = new TabPanel(TabPanel.TabStyle.Shop, navigator);

        final Table previousQuestTable = GameContext.ui.createTable();
        final Table currentQuestTable = GameContext.ui.createTable();

        panel.addTab(previousQuestTab, previousQuestTable);
        panel.addTab(currentQuestTab, currentQuestTable);

        // each tab's content is built the first time the tab is shown
        panel.setListener(new JPageStackListener() {
            // waitingLoaded guards the previous-quest tab and activeLoaded guards the
            // current-quest tab; each flag is set before its build runs.
            private boolean waitingLoaded = false;
            private boolean activeLoaded = false;

            @Override public void pageChanged(Page currentPage) {
            }

            @Override public void pageChanging(Page currentPage, Page changingPage) {
                if (changingPage.name.equals(previousQuestTab) && !waitingLoaded) {
                    waitingLoaded = true;
                    loadLastResult(previousQuestTable);
                } else if (changingPage.name.equals(currentQuestTab) && !activeLoaded) {
                    activeLoaded = true;
                    buildSubmitPage(currentQuestTable);
                }
            }
        });
        panel.switchToPage(currentQuestTab);

        board.add(mainLabel);
        board.row().spaceTop(10);
        board.add(panel).expand().fill();

        // initialFocusActor is set only in buildSubmitPage, so Go gets focus only if the submit
        // tab has already been built at this point.
        if (initialFocusActor != null) {
            navigator.ready(initialFocusActor);
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Releases the loaded icons and the executor that holds pending request callbacks.
        sceneResources.dispose();
        requestExecutor.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        GameContext.topUi.superBar.show(false, true, null);
        // Hides the banner ad while this scene has focus and logs the screen view.
        AdsManager.hideBanner();

        AnalyticsEvents.screen("GLOBAL_DAILY_QUEST_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup g1 = new ResourceGroup();
            g1.add(questEquipment.icon);
            sceneResources = GameContext.dynamicManager.add(g1);
        }
        sceneResources.update();

        return sceneResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the hero border and mission background textures that loadDrawables reads from bag.
        ResourceBag pack = super.requireResources();
        ResourceGroup r1 = new ResourceGroup();
        r1.add(GameContext.r.heroBorder, GameContext.r.missionBG);
        return GameContext.resourceManager.append(pack, r1);
    }

    @Override
    public void update(float dt) {
        super.update(dt);

        // Ticks the executor that receives this scene's server-time and last-result callbacks.
        requestExecutor.update(dt);
    }

}
