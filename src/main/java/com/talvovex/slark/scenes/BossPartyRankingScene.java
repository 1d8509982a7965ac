/*
 * Shows a boss-party ranking dialog with up to three tabs: an optional featured combination, the
 * current party's ranks, and the previous party's ranks with the player's reward claim. The
 * constructor decides whether the featured tab exists, and create() builds every tab at once, so
 * both rank requests are sent when the scene is created. Each rank tab shows a wait label and
 * sends a request whose callback, run through requestExecutor as update() advances it, calls
 * showCurrentRanks, showPreviousRanks or showRetry on the same table. dynamicBag is assigned only
 * on the first requireAdditional call, and the tab builders append icons and rewards to it
 * afterwards. A successful claim adds the reward to the profile, records the party id, saves, and
 * rebuilds the featured tab.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.BossPartyInfoHttp;
import com.talvovex.slark.http.model.BossPartyRanksHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CombinationEngine;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BossPartyRankingScene extends BoardScene {

    /**
     * Chooses the tab create() switches to; a null value leaves the TabPanel on its default page.
     */
    public static enum RankTab {
        Current, Previous
    }

    /**
     * Row count requested from the server for both the current and the previous ranks.
     */
    private final static int rankLimit = 25;

    /**
     * Runs the rank-request callbacks; update() advances it and dispose() releases it. claimRank
     * uses GameContext.codeExecutor instead.
     */
    private final CodeExecutor requestExecutor;
    /**
     * Holds dynamically loaded icons and reward art; created in requireAdditional, appended to
     * synchronously by the tab builders, disposed in dispose().
     */
    private ResourceBag dynamicBag;
    /**
     * Kept so a successful claim can rebuild the featured tab in place; stays null when there is
     * no featured combination.
     */
    private Table featuredTable;
    private final BossPartyInfoHttp bossPartyInfo;
    private final RankTab initialTab;
    /**
     * Null means no featured tab; featuredEndDate is non-null only when this is set.
     */
    private final DynamicIndex.Combination featuredCombination;
    private final String featuredEndDate;
    /**
     * The same strings serve as tab titles and as keys for switchToPage in create(), so both uses
     * must match.
     */
    private final String currentTab = GameContext.t.current;
    private final String previousTab = GameContext.t.previous;

    /**
     * Resolves the featured combination once and drops it when the lookup fails or its result
     * contains a hero or a unit.
     */
    public BossPartyRankingScene(BossPartyInfoHttp bossPartyInfo,
            RankTab initialTab) {
        // The board takes 80% of the screen width and height.
        super(0.8f * C.WIDTH, 0.8f * C.HEIGHT, true, true);
        this.requestExecutor = new CodeExecutor();
        this.bossPartyInfo = bossPartyInfo;
        this.initialTab = initialTab;

        DynamicIndex.Combination fc = GameContext.dynamicIndex
                .getCombination(bossPartyInfo.info.featured_combination);
        if (fc != null) {
            DynamicIndex.CombinationDetails fcd = fc.details();
            if (HeroUtils.hasHero(fcd.result) || HeroUtils.hasUnit(fcd.result)) {
                // The featured combination is disabled if its result is a hero or a unit
                featuredCombination = null;
                featuredEndDate = null;
            } else {
                featuredCombination = fc;
                featuredEndDate = bossPartyInfo.info.combination_component_end_date;
            }
        } else {
            featuredCombination = null;
            featuredEndDate = null;
        }
    }

    // ---- CLAIM REWARD ----

    private void claimRank(final int bossPartyId, final int rank,
            final DynamicIndex.Reward reward, final TextButton button) {
        // Disabling first keeps a second tap from sending another claim while this one is pending;
        // the button is re-enabled only on the connection and error-code paths that show a toast.
        button.setDisabled(true);
        ServerRequests.claimBossPartyRank(bossPartyId, rank,
                new ResponseCallback(GameContext.codeExecutor) {

                    @Override
                    protected void run() {
                        // A failed request and any non-200 status are both reported as a
                        // connection failure.
                        if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                            UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                            button.setDisabled(false);
                            return;
                        }
                        try {
                            ErrorableHttp result = ServerRequests.fromJson(
                                    ErrorableHttp.class, response);
                            // Error code 0 is the only value treated as success; any other code is
                            // shown to the player.
                            if (result.errorcode == 0) {
                                // Add reward to user profile
                                reward.checkHashReward();
                                HeroUtils.addAvailableRewardToProfile(reward,
                                        "pboss");

                                // Remember that this reward has been received
                                GameContext.profile.receivedBossPartyRankRewards
                                        .add(bossPartyId);
                                // Save profile and update UI
                                GameContext.profileSaver.save();
                                // The button stays disabled, so after this the same reward cannot
                                // be claimed again from this screen.
                                button.setText(GameContext.t.reward_received);

                                // Rebuilding recomputes the component status and the combine
                                // button's enabled state, so they reflect the reward just added to
                                // the profile.
                                if (featuredTable != null) {
                                    buildFeaturedTab(featuredTable);
                                }

                                AnalyticsEvents.bossPartyClaimRankSuccess();
                            } else {
                                UiUtils.showToast(GameContext.t
                                        .unknown_return_code(result.errorcode));
                                button.setDisabled(false);
                            }
                        } catch (Exception e) {
                            // Parsing or profile-update failures are only logged; this path shows
                            // no toast.
                            Log2.error("Error claim boss party rank", e);
                        }
                    }
                });
    }

    // ---- RANK TABLE ----

    private Table buildRankTable(BossPartyRanksHttp.RowHttp[] rows) {
        // Builds four columns: rank, hero icon, player name and points; the header's player label
        // spans the icon and name columns.
        Table list = GameContext.ui.createTable().top();

        // Header --

        list.add(GameContext.ui.createLabel(GameContext.t.rank));
        // colspan(2) makes the player header cover both the hero icon and the name columns of each
        // row.
        list.add(GameContext.ui.createLabel(GameContext.t.player))
                .expandX()
                .colspan(2);
        list.add(GameContext.ui.createLabel(GameContext.t.points));

        // Rows --

        list.row().spaceTop(20);

        for (BossPartyRanksHttp.RowHttp rowHttp : rows) {
            // Banned rows and heroes missing from the index get a null hero, so the frame button
            // is built without an icon; a found icon is loaded synchronously before the button
            // uses it.
            DynamicIndex.CommonEntry hero = GameContext.dynamicIndex.getHero(rowHttp.hero);

            if (hero != null && !rowHttp.banned) {
                GameContext.dynamicManager.append(dynamicBag, hero.icon)
                        .finishLoading();
            } else {
                hero = null;
            }

            Actor rank = GameContext.ui.createLabel(TextFormat.niceIntegerTmp(
                    rowHttp.rank));
            // Highlight the current user's rank
            if(rowHttp.user_id == GameContext.profile.getUserId()) {
            	// The row whose user id equals the profile's id is painted red.
            	rank.setColor(Color.RED);
            }

            // Each frame button joins the navigator so it can be reached by directional
            // navigation.
            GlassButtonStack buttonHero = GameContext.ui.createFrameButton(dynamicBag, hero, null);
            navigator.add(buttonHero);

            list.add(rank);
            list.add(buttonHero).size(48).right();
            // Long user names are shortened to the shared name length before display.
            list.add(GameContext.ui.createLabel(TextFormat.shortenTmp(rowHttp.user_name, UiConstants.SHORTEN_USER_NAME_LENGTH)))
                    .spaceLeft(5)
                    .left();
            list.add(GameContext.ui.createBossPartyPointLabel(rowHttp.points)).spaceLeft(5);

            list.row().spaceTop(10);
        }

        // With no rows the header stays and a single label spanning all four columns fills the
        // remaining space.
        if (rows.length <= 0) {
            list.add(GameContext.ui.createLabel(GameContext.t.empty))
                    .expand()
                    .center()
                    .colspan(4);
        }
        return list;
    }

    // ---- BUILD CURRENT ----

    final Actor buildCurrentTab(Table parent) {
        // Clearing first lets retry reuse the same table; the wait label stays until the callback
        // replaces it.
        parent.clear();
        parent.center();

        parent.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));

        // The current tab queries boss_party_id, while the previous tab queries
        // previous_boss_party_id with the flag set to true.
        ServerRequests.getBossPartyRanks(bossPartyInfo.boss_party_id,
                rankLimit, false, new CurrentRanksCallback(this, requestExecutor, parent));
        return parent;
    }

    /**
     * Called by CurrentRanksCallback on success: ranks scroll on the left, a vertical line, and
     * the reward-by-rank list scrolls on the right.
     */
    final void showCurrentRanks(Table parent, BossPartyRanksHttp result) {
        parent.clear();
        parent.center();

        Image line = new Image(GameContext.ui.getLine());
        line.setColor(UiStyles.color2);

        Table rewardList = GameContext.ui.createTable().top();

        // Header --

        rewardList.add(GameContext.ui.createLabel(GameContext.t.rank));
        rewardList.add(GameContext.ui.createLabel(GameContext.t.reward))
        		.spaceLeft(20);


        // Rows --

        rewardList.row().spaceTop(10);

        RewardByRankText[] rewardByRankTexts = bossPartyInfo.info.rank_rewards;
        // All reward resources are gathered into one group and loaded synchronously before any
        // RewardTable below reads them from dynamicBag.
        DynamicIndex.Reward[] rewards = new DynamicIndex.Reward[rewardByRankTexts.length];

        ResourceGroup rg = new ResourceGroup();
        for (int i = 0; i < rewards.length; i++) {
            rewards[i] = new DynamicIndex.Reward(rewardByRankTexts[i].reward);
            ResourceCollector.reward(rg, rewards[i]);
        }
        GameContext.dynamicManager.append(dynamicBag, rg).finishLoading();

        for (int i = 0; i < rewardByRankTexts.length; i++) {
            RewardByRankText rbrt = rewardByRankTexts[i];
            // A two-element range becomes "first-second" and a single value becomes "value+"; for
            // example [1, 3] shows "1-3" and [26] shows "26+".
            Label fRank = GameContext.ui.createLabel(
            		rbrt.rank_range.length >= 2
                    ? TextFormat.builderWithNiceIntegerTmp(rbrt.rank_range[0], "-", rbrt.rank_range[1])
                    : TextFormat.builderWithNiceIntegerTmp(rbrt.rank_range[0], "+")
            );

            navigator.add(fRank);

            // Each RewardTable receives the navigator so its entries can be navigated too.
            RewardTable rewardView = new RewardTable(dynamicBag, rewards[i], navigator);
            rewardView.show(RewardTable.DisplayMode.Conquer, false);
            rewardList.add(fRank);
            rewardList.add(rewardView).spaceLeft(20);
            rewardList.row().spaceTop(10);
        }

        // ---- join the ranks table and rewards table into one scene2d table ----
        AutoScrollPane scrollLeft = GameContext.ui.createScrollPane(true, buildRankTable(result.list));
        navigator.add(scrollLeft);
        AutoScrollPane scrollRight = GameContext.ui.createScrollPane(true, rewardList);
        navigator.add(scrollRight);

        // ---- join into parent ----
        parent.add(scrollLeft)
                .expand()
                .fill();
        parent.add(line)
        		.width(4)
        		.expandY()
        		.fill()
        		.padLeft(15)
        		.padRight(15);
        parent.add(scrollRight).fill();
    }

    /**
     * Replaces the table's content with an error message and a retry button; the listener re-runs
     * a tab builder, which sends a new request.
     */
    final void showRetry(Table parent, final Runnable listener) {
        TextButton bRetry = GameContext.ui.createTextButton(GameContext.t.retry);
        parent.clear();
        parent.center();

        parent.add(GameContext.ui.createLabel(GameContext.t.can_not_connect_to_server));
        parent.row().spaceTop(10);
        parent.add(bRetry);

        bRetry.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                listener.run();
            }
        });

        navigator.add(bRetry);
    }

    // ---- BUILD PREVIOUS ----

    final Actor buildPreviousTab(Table parent) {
        // Same flow as buildCurrentTab but for the previous party, with the result delivered to
        // showPreviousRanks.
        parent.clear();
        parent.center();

        parent.add(GameContext.ui.createLabel(GameContext.t.please_wait_dot));

        ServerRequests.getBossPartyRanks(bossPartyInfo.previous_boss_party_id,
                rankLimit, true, new PreviousRanksCallback(this, requestExecutor, parent));
        return parent;
    }

    /**
     * Replaces the table's content with one centered, wrapping label that fills it; used for the
     * reward panel's status messages.
     */
    private void showMessage(Table parent, String s) {
        parent.clear();
        parent.center();
        parent.add(GameContext.ui.createLabel(s, Align.center, true))
                .expand()
                .fill();
    }

    /**
     * Picks the right-hand panel in order: already claimed, then not ranked, then rank too low,
     * otherwise the reward with a claim button.
     */
    final void showPreviousRanks(Table parent, final BossPartyRanksHttp result) {
        parent.clear();
        parent.center();

        Image line = new Image(GameContext.ui.getLine());
        line.setColor(UiStyles.color2);

        Table reward = GameContext.ui.createTable();

        // claimRank adds this same id to the set on success, so a claimed party always reaches the
        // final else branch.
        if (!GameContext.profile.receivedBossPartyRankRewards.contains(result.info.boss_party_id)) {
            // User have not claimed the reward yet --

            // Find user rank
            int userRank = 0;
            for (BossPartyRanksHttp.RowHttp rowHttp : result.list) {
                if (rowHttp.user_id == GameContext.profile.getUserId()) {
                    userRank = rowHttp.rank;
                    break;
                }
            }

            if (userRank > 0) {
                // User have joined the party once --

                // Find reward
                RewardByRankText[] rewardByRankTexts = result.info.info.rank_rewards;
                // Rewards come from the result's own info rather than bossPartyInfo, so the
                // previous party's reward table applies.
                DynamicIndex.RewardByRank[] rewardsByRank = new DynamicIndex.RewardByRank[rewardByRankTexts.length];
                for (int i = 0; i < rewardsByRank.length; i ++) {
                    rewardsByRank[i] = new DynamicIndex.RewardByRank(rewardByRankTexts[i]);
                }
                // A null result, meaning no range covers the rank, leads to the rank-too-low
                // message.
                final DynamicIndex.Reward userReward = GameDataUtils.getRewardByRank(userRank, rewardsByRank);

                if (userReward != null) {
                    // User have qualified for a reward --
                    // Display the reward --
                    ResourceGroup rr = new ResourceGroup();
                    ResourceCollector.reward(rr, userReward);
                    GameContext.dynamicManager.append(dynamicBag, rr).finishLoading();
                    RewardTable rewardView = (new RewardTable(userReward)).setDynamicBag(dynamicBag);
                    rewardView.show(RewardTable.DisplayMode.VerticalLarge, false);

                    // --
                    final TextButton bClaim = GameContext.ui.createTextLargeButton(GameContext.t.claim);

                    reward.add(GameContext.ui.createLabelLarge(GameContext.t.your_reward));
                    reward.row().spaceTop(15);
                    reward.add(rewardView);
                    reward.row().spaceTop(15);
                    reward.add(bClaim)
                            .fillX()
                            .height(80);

                    // Final copy so the anonymous listener can capture the rank.
                    final int fUserRank = userRank;
                    bClaim.addListener(new ChangeListener() {
                        @Override
                        public void changed(ChangeEvent event, Actor actor) {
                            // Claims with the same party id that the received-rewards check above
                            // used.
                            claimRank(result.info.boss_party_id, fUserRank, userReward, bClaim);
                            // Event
                            AnalyticsEvents.bossPartyClaimRank();
                        }
                    });
                    navigator.add(bClaim);
                } else {
                    // User has not qualifed for any reward because his rank is
                    // too low
                    // Display warning message --
                    showMessage(reward, GameContext.t.rank_too_low_no_reward);
                }
            } else {
                // User has not joined the party once
                // Display warning message --
                showMessage(reward, GameContext.t.no_join_no_reward);
            }
        } else {
            // User has claimed the reward already
            // Display warning message
            showMessage(reward, GameContext.t.you_have_claimed_this_reward);
        }

        // The ranks list is built from the same rows used for the user's rank lookup.
        AutoScrollPane scrollLeft = GameContext.ui.createScrollPane(true, buildRankTable(result.list));
        navigator.add(scrollLeft);

        // ---- join into parent ----
        parent.add(scrollLeft)
                .expand()
                .fill();
        parent.add(line).width(4).expandY().fill().padLeft(15).padRight(15);
        // The reward panel keeps a minimum width of 350 beside the expanding ranks list.
        parent.add(reward).fill().minWidth(350);
    }

    // ---- UI PART ----

    private Table buildFeaturedTab(Table parent) {
        // Used by create() and again after a successful claim; clearing first makes the rebuild
        // replace the old content. It dereferences featuredCombination, so it is called only when
        // that is non-null.
        parent.clear();
        parent.center();

        // ---- description ----
        Label description;
        // The end-date description is used only when the constructor stored a date.
        if (featuredEndDate != null) {
            description = GameContext.ui.createLabelLarge(
                    GameContext.t.feature_reward_desc_with_end_btmp(featuredEndDate),
                    Align.center, true);
        } else {
            description = GameContext.ui.createLabelLarge(
                    GameContext.t.featured_reward_desc, Align.center, true);
        }

        // ---- create table ----
        DynamicIndex.CombinationDetails details = featuredCombination.details();
        DynamicIndex.CommonEntry[] input;
        DynamicIndex.CommonEntry[] result;
        {
            // Engine state for these details is prepared here before the component data and
            // statuses are read below.
            CombinationEngine.fillAllArrays();
            CombinationEngine.calcCombination(details);
            input = CombinationEngine.getComponentsData(details);
            DynamicIndex.CommonEntry re = GameDataUtils.getDataByKind(details.resultKind,
                    details.result);
            // The single result entry is wrapped for DataTable and is also read by the combine
            // listener as result[0].
            result = new DynamicIndex.CommonEntry[] {re};
        }

        DataTable datasInput = new DataTable(false, true, navigator);
        datasInput.showWithText(dynamicBag, input,
                CombinationEngine.getComponentsStatus(details),
                CombinationEngine.getComponentsStatusColor(details),
                true, UiUtils.dataClickListener());

        // The left-style arrow is mirrored to point right: transform lets scaleX apply, origin x
        // 32 is the centre of its 64-pixel width so the flip stays in place, and touch is disabled
        // so it is only decoration.
        Button arrow = GameContext.ui.createButtonWith(GameContext.ui.getLeftStyle());
        arrow.setTransform(true);
        arrow.setSize(64, 64);
        arrow.setOrigin(32, 0);
        arrow.setScaleX(-1);
        arrow.setTouchable(Touchable.disabled);

        DataTable datasResult = new DataTable(false, false, navigator);
        datasResult.setIconSize(96);
        datasResult.show(dynamicBag, result, UiUtils.dataClickListener());

        Table content = GameContext.ui.createTable();

        content.add(datasInput).padBottom(-30);
        content.add(arrow).pad(10).size(64);
        content.add(datasResult);

        // ---- combine button ----
        TextButton bCombine = GameContext.ui.createTextLargeButton(GameContext.t.combine);
        // Combine stays disabled until the player's completion ratio reaches 1.0.
        bCombine.setDisabled(details.playerCompleteRatio.get() < 1.0f);

        // ---- form the result ----
        Table sharedButtonTable = GameContext.ui.createTable().top();
        {
        	sharedButtonTable.add(description).expandX().fill().padTop(20);
        	sharedButtonTable.row().spaceTop(5);
        	sharedButtonTable.add(content).expand();
        	sharedButtonTable.row();
        	sharedButtonTable.add(bCombine).size(180, 80).padBottom(20);
        }
        parent.add(sharedButtonTable).expand().fill();

        // The hero preview reads the hero's proto from dynamicBag, which requireAdditional loads
        // under the same hero-result condition.
        if (details.resultKind == ItemKind.Hero) {
            DynamicIndex.Hero heroEntry = GameContext.dynamicIndex.getHero(details.result);
            AnimatedEntityProto proto = (AnimatedEntityProto) dynamicBag.get(heroEntry.entityLightProto);
            HeroStack hero = new HeroStack(proto);
            parent.add(hero).width(300).fill().padLeft(50);
            // toBack draws the hero preview behind the other children of the table.
            hero.toBack();
        }

        // ---- listeners ----
        bCombine.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // On success this scene closes before the reward effect scene is pushed.
                boolean ok = CombinationEngine.combine(featuredCombination);
                if (ok) {
                    back();
                    GameContext.sceneManager.pushScene(
                            new RewardEffectScene(result[0]).setRewardEffectStyle(RewardEffectScene.RewardEffectStyle.Combine));
                    AnalyticsEvents.combine(featuredCombination.lid, result[0].lid);
                } else {
                    UiUtils.showToast(GameContext.t.error_combining);
                }
            }
        });
        navigator.add(bCombine);

        return parent;
    }

    // ---- COMMON ----

    @Override
    public boolean back() {
        // Closes the scene and reports the back action as handled.
        closeScene();
        return true;
    }

    @Override
    public void create() {
        super.create();

        // The board is shifted by the offset used when the super top bar is shown.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        TabPanel tabs = new TabPanel(TabPanel.TabStyle.Shop, navigator);

        // The featured tab is added first and only when a featured combination survived the
        // constructor's checks.
        if (featuredCombination != null) {
            featuredTable = GameContext.ui.createTable();
            tabs.addTab(GameContext.t.featured, buildFeaturedTab(featuredTable));
        }
        tabs.addTab(currentTab, buildCurrentTab(GameContext.ui.createTable()));
        tabs.addTab(previousTab, buildPreviousTab(GameContext.ui.createTable()));

        if (initialTab != null) {
            switch (initialTab) {
                case Current:
                    tabs.switchToPage(currentTab);
                    break;
                case Previous:
                    tabs.switchToPage(previousTab);
                    break;
            }
        }

        board.add(tabs).expand().fill();
    }

    @Override
    public void dispose() {
        super.dispose();
        dynamicBag.dispose();
        requestExecutor.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Each focus hides the super bar and the banner ad.
        GameContext.topUi.superBar.show(false);
        AdsManager.hideBanner();

        // Event
        AnalyticsEvents.screen("BOSS_PARTY_RANKING_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The first call builds the bag with only the featured combination's resources; rank icons
        // and rewards are appended later. Every call advances loading and returns its progress
        // ratio.
        if (firstTime) {
            ResourceGroup rg = new ResourceGroup();

            if (featuredCombination != null) {
                ResourceCollector.combinationUi(rg, featuredCombination);
                if (featuredCombination.details().resultKind == ItemKind.Hero) {
                    ResourceCollector.heroUi(rg,
                            GameContext.dynamicIndex.getHero(featuredCombination.details().result), true);
                }
            }

            dynamicBag = GameContext.dynamicManager.add(rg);
        }
        dynamicBag.update();
        return dynamicBag.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag rb = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        return GameContext.resourceManager.append(rb, rg);
    }

    @Override
    public void update(float delta) {
        // Advancing requestExecutor here is what lets the rank callbacks run.
        super.update(delta);
        requestExecutor.update(delta);
    }
}
