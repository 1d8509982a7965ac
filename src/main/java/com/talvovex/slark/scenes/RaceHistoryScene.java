/*
 * Shows a board with three side-by-side panels for daily, weekly and monthly races, each showing
 * one tier's race result fetched from the server. requireResources declares the border and arrow
 * textures, and requireAdditional creates the dynamic resource bag that create then hands to every
 * panel's RewardTable. Each panel keeps its current tier in its race-type label's user object; the
 * arrow listeners move it within 1..3 and call loadRaceResult. Server callbacks run through the
 * shared CodeExecutor that update pumps each frame, then append reward resources to the dynamic
 * bag and rebuild that panel's reward and rank tables.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.RaceResultHttp;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.http.model.RaceUserInfoHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class RaceHistoryScene extends BoardScene {

    // MODEL

    private static final int MAX_TIER = 3;
    /**
     * Inclusive tier range; each panel starts at MIN_TIER and the arrows clamp to these bounds.
     */
    private static final int MIN_TIER = 1;

    // RESOURCES

    private Button.ButtonStyle leftButtonStyle;
    private Button.ButtonStyle rightButtonStyle;
    private NinePatchDrawable rowBackground;
    private NinePatchDrawable topBackground;
    /**
     * Created on the first requireAdditional call, then reassigned to the result of append after
     * each successful result load; released in dispose.
     */
    private ResourceBag dynamicResources;

    // HTTP

    private final CodeExecutor httpClient = new CodeExecutor();

    // CONSTRUCTORS

    public RaceHistoryScene() {
        // The board takes 85% of the screen width and 90% of its height.
        super(C.WIDTH * 0.85f, C.HEIGHT * 0.9f);
    }

    // PRIVATE METHODS

    private void assignResources() {
        topBackground = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.heroBorder, TextureRegion.class),
                30, 30, 30, 30
        ));
        UiStyles.setupDrawable(topBackground, 0, 0, 10, 10);

        rowBackground = new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.missionRewardBorder, TextureRegion.class),
                25, 25, 25, 25
        ));
        UiStyles.setupDrawable(rowBackground, 0, 0, 15, 15);

        leftButtonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(bag.get(GameContext.r.leftBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.leftBtnDown, TextureRegion.class)),
                null
        );
        // ButtonStyle's constructor takes only up, down and checked drawables, so the disabled
        // look is set afterwards.
        leftButtonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.leftBtnDisable, TextureRegion.class));

        rightButtonStyle = new Button.ButtonStyle(
                new TextureRegionDrawable(bag.get(GameContext.r.rightBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.rightBtnDown, TextureRegion.class)),
                null
        );
        rightButtonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.rightBtnDisable, TextureRegion.class));
    }

    private Table createRaceTable(final RaceType raceType) {
        Label timeLabel;
        Label raceTypeLabel = GameContext.ui.createLabel(GameContext.t.race_type(raceType));
        // The label's user object holds this panel's current tier (an Integer); it starts at
        // MIN_TIER to match the initial load at the end of this method.
        raceTypeLabel.setUserObject(MIN_TIER);

        timeLabel = GameContext.ui.createLabel();

        Table labelTable = GameContext.ui.createTable();
        labelTable.add(raceTypeLabel);
        labelTable.row().spaceTop(0);
        labelTable.add(timeLabel);

        final Button leftButton = new Button(leftButtonStyle);
        final Button rightButton = new Button(rightButtonStyle);

        // The right arrow lowers the tier, and the panel opens at the lowest tier, so it starts
        // disabled.
        rightButton.setDisabled(true);

        final RewardTable rewardTable = new RewardTable(dynamicResources, null, navigator);
        rewardTable.setBackground(rowBackground);

        final Table rankTable = GameContext.ui.createTable();
        final Table root = GameContext.ui.createTable().top();
        root.setBackground(topBackground);
        root.add(leftButton);
        root.add(labelTable).space(0, 5, 0, 5);
        root.add(rightButton);
        root.row().spaceTop(5);
        root.add(rewardTable).colspan(3).fill();
        root.row().spaceTop(5);
        root.add(GameContext.ui.createScrollPane(true, rankTable)).expand().fill().colspan(3);

        // The left arrow raises the tier: from tier 1 it stores 2 and loads tier 2; at MAX_TIER
        // nothing is loaded, but the button states are still refreshed.
        leftButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int currentTier = (int) raceTypeLabel.getUserObject();
                if (currentTier < MAX_TIER) {
                    currentTier += 1;
                    raceTypeLabel.setUserObject(currentTier);
                    loadRaceResult(raceType, currentTier, timeLabel, rewardTable, rankTable);
                }
                updateArrowButtons(leftButton, rightButton, currentTier);
            }
        });
        navigator.add(leftButton);

        rightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The right arrow lowers the tier: from tier 2 it stores 1 and loads tier 1, after
                // which updateArrowButtons disables this button.
                int currentTier = (int) raceTypeLabel.getUserObject();
                if (currentTier > MIN_TIER) {
                    currentTier -= 1;
                    raceTypeLabel.setUserObject(currentTier);
                    loadRaceResult(raceType, currentTier, timeLabel, rewardTable, rankTable);
                }
                updateArrowButtons(leftButton, rightButton, currentTier);
            }
        });
        navigator.add(rightButton);
        navigator.ready(rightButton);

        // The first fetch for every panel is tier 1; later fetches come only from the arrow
        // listeners.
        loadRaceResult(raceType, MIN_TIER, timeLabel, rewardTable, rankTable);

        return root;
    }

    /**
     * For tier 3 the left arrow is disabled and the right enabled; for tier 1 the reverse; for
     * tier 2 both are enabled. Both buttons are then passed to disableButtonForWhile with 1
     * second, after the tier-based state is set.
     */
    private void updateArrowButtons(Button leftButton, Button rightButton, int currentTier) {
        // Manage disable buttons
        leftButton.setDisabled(currentTier >= MAX_TIER);
        rightButton.setDisabled(currentTier <= MIN_TIER);
        UiUtils.disableButtonForWhile(leftButton, 1f);
        UiUtils.disableButtonForWhile(rightButton, 1f);
    }

    private void loadRaceResult(RaceType raceType, int tier, final Label timeLabel,
                                final RewardTable rewardTable, final Table rankTable) {

        ServerRequests.getRaceResult(raceType, tier, new ResponseCallback(httpClient) {
            @Override
            protected void run() {
                // A failed request or any status other than 200 leaves the panel showing whatever
                // it showed before.
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                    return;
                }
                try {
                    RaceResultHttp raceResult = ServerRequests.fromJson(RaceResultHttp.class, response);
                    // Only the text before the first space of start is shown, e.g. a start value
                    // of "A B" displays "A".
                    timeLabel.setText(raceResult.start.split(" ")[0]);

                    DynamicIndex.Reward reward = new DynamicIndex.Reward(raceResult.reward);
                    ResourceGroup newDynamicResourceGroup = new ResourceGroup();
                    ResourceCollector.reward(newDynamicResourceGroup, reward);
                    // The reward's resources are merged into the shared dynamic bag, and
                    // finishLoading is called before the reward table is given the reward and
                    // shown.
                    dynamicResources = GameContext.dynamicManager.append(dynamicResources, newDynamicResourceGroup);
                    dynamicResources.finishLoading();
                    rewardTable.setReward(reward);
                    rewardTable.show(RewardTable.DisplayMode.Vertical);
                    fillRankTable(rankTable, raceResult.list);
                } catch (Exception e) {
                    // Any exception here, including a null rank list or a null score, is only
                    // logged; steps already done, such as the time label, keep their new values.
                    Log2.error("parse race result error", e);
                }
            }
        });
    }

    /**
     * Clears the table and rebuilds it as a header row (rank, player, empty cup-score column)
     * followed by one row of three cells per entry in list order.
     */
    private void fillRankTable(Table rankTable, RaceUserInfoHttp[] list) {
        rankTable.clearChildren();
        rankTable.top();
        rankTable.add(GameContext.ui.createLabel(GameContext.t.rank)).expandX();
        rankTable.add(GameContext.ui.createLabel(GameContext.t.player)).spaceLeft(5).expandX();
        rankTable.add(GameContext.ui.createCupScoreLabel(" ")).spaceLeft(5).expandX();

        rankTable.row().spaceTop(5);
        for (int i = 0, len = list.length; i < len; ++i) {
            RaceUserInfoHttp rankInfo = list[i];

            // A missing rank falls back to the 1-based position, so the third entry without a rank
            // shows 3.
            rankTable.add(GameContext.ui.createLabel(String.valueOf(rankInfo.rank != null ? rankInfo.rank.intValue() : i + 1)));
            // The username is first passed with the user id to getShortenTmpUsername, then
            // shortened to SHORTEN_USER_NAME_LENGTH.
            rankTable.add(GameContext.ui.createLabel(TextFormat.shortenTmp(LoginUtils.getShortenTmpUsername(rankInfo.user_name, rankInfo.user_id), UiConstants.SHORTEN_USER_NAME_LENGTH))).spaceLeft(5);
            rankTable.add(GameContext.ui.createLabel(TextFormat.niceInteger(rankInfo.score.intValue()))).spaceLeft(5);
            rankTable.row().spaceTop(5);
        }
    }

    // PUBLIC METHODS

    @Override
    public void create() {
        super.create();

        assignResources();

        Label titleLabel = GameContext.ui.createLabel(GameContext.t.race_history);

        // The title spans the three columns so the three race panels below share one row at equal
        // expansion.
        board.top().left();
        board.add(titleLabel).expandX().colspan(3);
        board.row().spaceTop(5);
        board.add(createRaceTable(RaceType.Daily)).expand().fill();
        board.add(createRaceTable(RaceType.Weekly)).spaceLeft(5).expand().fill();
        board.add(createRaceTable(RaceType.Monthly)).spaceLeft(5).expand().fill();
    }

    @Override
    public void dispose() {
        super.dispose();

        // Releases the dynamic bag, which holds the reward resources appended by every panel's
        // loads, and then the executor.
        dynamicResources.dispose();
        httpClient.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
        AnalyticsEvents.screen("RACE_HISTORY_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only the first call creates the empty dynamic bag; every call advances its loading and
        // reports progress as a ratio.
        if (firstTime) {
            ResourceGroup dynamicResourcesGroup = new ResourceGroup();
            dynamicResources = GameContext.dynamicManager.add(dynamicResourcesGroup);
        }
        dynamicResources.update();
        return dynamicResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag realBag = super.requireResources();
        ResourceGroup rs = new ResourceGroup();
        rs.add(new JResourcePointer[] {
                GameContext.r.heroBorder,
                GameContext.r.missionRewardBorder
        });

        rs.add(new JResourcePointer[] {
                GameContext.r.leftBtn,
                GameContext.r.leftBtnDown,
                GameContext.r.leftBtnDisable,
                GameContext.r.rightBtn,
                GameContext.r.rightBtnDown,
                GameContext.r.rightBtnDisable
        });

        // The border and arrow textures are appended to the board's own bag, so both sets are
        // loaded together.
        return GameContext.resourceManager.append(realBag, rs);
    }

    @Override
    public void update(float dt) {
        // The executor is advanced before the base update, so any response callbacks ready this
        // frame are run before the rest of the scene updates.
        httpClient.update(dt);
        super.update(dt);
    }
}
