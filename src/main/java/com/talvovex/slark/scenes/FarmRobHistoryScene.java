/*
 * Fetches one island's farm and rob history from the server and shows it in a scrolling board.
 * create builds a header and an empty historyTable, then fetchHistory shows a wait message and
 * sends the request. Its callback is bound to loadingSpinner, which update advances each frame,
 * and either shows a message (with a retry button on connection failure) or builds rows in
 * showHistory. Only "robbed" and "defended" records become rows, grouped by "start_farm" records
 * into full-width separators. Robbed rows load their reward icons into loadedResources, which
 * requireAdditional creates with the island icon. The server timezone offset is stored from the
 * response before any time label is made.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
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
import com.talvovex.slark.http.model.FarmRobHistoryHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.concurrent.TimeUnit;

public class FarmRobHistoryScene extends BoardScene {

    /**
     * Action strings compared with each record's action; only robbed and defended produce rows,
     * start_farm produces separators and the rest are skipped.
     */
    private static final String startFarmAction = "start_farm";
    private static final String doneFarmAction = "done_farm";
    private static final String robAction = "rob";

    private static final String robbedAction = "robbed";
    private static final String defendedAction = "defended";
    private static final String defeatAction = "defeat";

    /**
     * The board is 80% of the screen height.
     */
    private static final float historyHeightRatio = 0.8f;

    /**
     * Passed to every request callback, ticked in update and disposed in dispose.
     */
    private final CodeExecutor loadingSpinner = new CodeExecutor();

    /**
     * Created by requireAdditional with the island icon and extended by createRobbedRow with each
     * robbed reward's resources.
     */
    private ResourceBag loadedResources;
    private final DynamicIndex.Island island;
    private Drawable robbedFlagDrawable;
    private Drawable defendedFlagDrawable;
    /**
     * Offset in seconds from the last successful response, 0 when the server sends none;
     * createTimeLabel subtracts it.
     */
    private int serverTimezoneOffset;
    private Table historyTable;

    public FarmRobHistoryScene(DynamicIndex.Island island) {
        super(C.WIDTH * 0.5f, C.HEIGHT * historyHeightRatio, true, true);
        this.island = island;
    }

    /**
     * Runs in create after the base bag is loaded, because both flag textures are added to it in
     * requireResources.
     */
    private void assignResources() {
        robbedFlagDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.ifrFlagRobbed,
                TextureRegion.class
        ));

        defendedFlagDrawable = new TextureRegionDrawable(bag.get(
                GameContext.r.ifrFlagDefended,
                TextureRegion.class
        ));
    }

    private Table createDefendedRow(FarmRobHistoryHttp.FarmRobTrackHttp record) {
        Label attackedBy = GameContext.ui.createLabelLarge(GameContext.t.attacked_by_space);
        Label robberUserName = GameContext.ui.createLabelLarge(LoginUtils.getShortenTmpUsername(
                record.robber_user_name, record.robber_user_id, 16
        ));

        robberUserName.setColor(Color.GREEN);

        Label timeLabel = createTimeLabel(record.time);

        // Two columns: caption on the left and the green robber name on the right, then the time
        // spanning both.
        Table t = GameContext.ui.createTable();
        t.add(attackedBy).left();
        t.add(robberUserName).right();
        t.row().spaceTop(10);
        t.add(timeLabel).colspan(2);

        return t;
    }

    /**
     * Clears whatever historyTable holds and centres one wrapped 350 px message. With showReload,
     * a retry button is added under it; clicking it calls fetchHistory, whose wait message clears
     * the table and so removes the button.
     */
    private void showMessage(CharSequence message, boolean showReload) {
        historyTable.clear();
        historyTable.center();

        Label messageLabel = GameContext.ui.createLabel(
                message, Align.center, true
        );

        historyTable.add(messageLabel).width(350).fill();

        if (showReload) {
            final Button reloadButton = GameContext.ui.createTextButton(GameContext.t.retry);
            historyTable.row().spaceTop(15);
            historyTable.add(reloadButton);

            reloadButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    reloadButton.setDisabled(true);
                    fetchHistory();
                }
            });

            navigator.add(reloadButton);
        }
    }

    /**
     * Builds one flag-and-details row per robbed or defended record, each followed by a short 250
     * px line. Example: defended, robbed, start_farm, robbed. That gives two rows; at start_farm
     * the second row's short line is swapped for a full-width separator; then one more row, whose
     * trailing short line is removed at the end. Three rows result.
     */
    private void showHistory(FarmRobHistoryHttp.FarmRobTrackHttp[] records) {
        // A null or empty list shows the empty message with no retry.
        if (records == null || records.length == 0) {
            showMessage(GameContext.t.empty, false);
            return;
        }

        historyTable.clear();
        historyTable.top();

        TextureRegionDrawable lineDrawable = GameContext.ui.createWhiteDrawable();
        Actor lastLeftComponent = null;
        int numberOfRows = 0;
        // numberOfRows counts every row built; numberOfNewRows counts rows since the last
        // separator and decides whether a start_farm adds one.
        int numberOfNewRows = 0;

        for (FarmRobHistoryHttp.FarmRobTrackHttp record : records) {
            Table actionTable = null;
            boolean robbed = false;

            // start_farm falls through with actionTable still null into the separator branch;
            // done_farm, rob, defeat and unknown actions are skipped entirely.
            if (startFarmAction.equals(record.action)) {
                // Start farm closes the current group with a separator
            } else if (doneFarmAction.equals(record.action)) {
                // Ignore done farm
                continue;
            } else if (robAction.equals(record.action)) {
                // Ignore rob
                continue;
            } else if (robbedAction.equals(record.action)) {
                robbed = true;
                actionTable = createRobbedRow(record);
            } else if (defendedAction.equals(record.action)) {
                actionTable = createDefendedRow(record);
            } else if (defeatAction.equals(record.action)) {
                // Ignore defeat
                continue;
            } else {
                continue;
            }

            // A line is made for every row and every start_farm, but a start_farm with no rows
            // since the last separator leaves it unused.
            Actor lineComponent = new Image(lineDrawable);
            lineComponent.setColor(UiStyles.color5);

            if (actionTable != null) {
                Drawable flag = robbed ? robbedFlagDrawable : defendedFlagDrawable;
                Actor flagActor = new Image(flag);

                historyTable.add(flagActor).size(50, 60);
                historyTable.add(actionTable).pad(0, 10, 10, 10).expandX().fill().spaceLeft(5);
                historyTable.row();

                // An empty first cell keeps the short line in the second column, under the details
                // rather than under the flag.
                historyTable.add();
                historyTable.add(lineComponent).expandX().height(2).width(250);
                historyTable.row().spaceTop(10);

                numberOfRows++;
                numberOfNewRows++;

                lastLeftComponent = lineComponent;
            } else {
                // Consecutive start_farm records, or one before any row, add nothing because
                // numberOfNewRows is still 0.
                if (numberOfNewRows > 0) {
                    // Replace the last short line of the group with a full-width separator
                    if (lastLeftComponent != null && lastLeftComponent.hasParent()) {
                        // The cell of the last short line is emptied and reset rather than
                        // removed, and a new row is started so the separator gets its own
                        // full-width row.
                        Cell cellToRemove = historyTable.getCell(lastLeftComponent);
                        cellToRemove.clearActor();
                        cellToRemove.reset();
                        historyTable.row();
                    }

                    historyTable.add(lineComponent).expandX().fill().height(2).colspan(2);
                    historyTable.row().spaceTop(15);
                    numberOfNewRows = 0;
                }
                // Cleared after every start_farm, so the final clean-up never removes a separator,
                // only a trailing short line.
                lastLeftComponent = null;
            }
        }

        // Removes the short line after the last row so the list does not end with a dangling
        // divider.
        if (lastLeftComponent != null) {
            lastLeftComponent.remove();
        }

        // Every record was skipped or was a start_farm, so nothing visible was added and the empty
        // message replaces the table.
        if (numberOfRows <= 0) {
            showMessage(GameContext.t.empty, false);
        }
    }

    /**
     * Collects the reward's resources, appends them to loadedResources and calls finishLoading
     * before RewardTable is built from that bag. This happens once for each robbed row while
     * showHistory runs.
     */
    private Table createRobbedRow(FarmRobHistoryHttp.FarmRobTrackHttp record) {
        DynamicIndex.Reward reward = new DynamicIndex.Reward(record.robbed_reward);

        ResourceGroup resourcesToLoad = new ResourceGroup();
        ResourceCollector.reward(resourcesToLoad, reward);

        GameContext.dynamicManager.append(loadedResources, resourcesToLoad);
        loadedResources.finishLoading();

        Label robbedByLabel = GameContext.ui.createLabelLarge(GameContext.t.robbed_by_space);
        Label robberUserName = GameContext.ui.createLabelLarge(LoginUtils.getShortenTmpUsername(
                record.robber_user_name, record.robber_user_id, 16
        ));

        // Robber names are red on robbed rows and green on defended ones.
        robberUserName.setColor(Color.RED);

        RewardTable rewardTable = new RewardTable(loadedResources, reward, navigator);
        rewardTable.show(RewardTable.DisplayMode.Vertical, false);

        Label timeLabel = createTimeLabel(record.time);

        Table t = GameContext.ui.createTable();
        t.add(robbedByLabel).left();
        t.add(robberUserName).right();
        t.row().spaceTop(10);
        t.add(rewardTable).colspan(2);
        t.row().spaceTop(10);
        t.add(timeLabel).colspan(2);

        return t;
    }

    /**
     * Parses the SQL date-time to milliseconds and subtracts the server offset converted from
     * seconds. An offset of 3600 removes 3,600,000 ms before DateUtils converts the result to
     * local time.
     */
    private Label createTimeLabel(String sqlDateTime) {
        long offsetInMillis = TimeUnit.SECONDS.toMillis(serverTimezoneOffset);
        long timeInServerTimezone = DateUtils.getMillisFromSqlDateTime(sqlDateTime) - offsetInMillis;
        long timeInLocalTimezone = DateUtils.calcLocalTime(timeInServerTimezone);

        Label timeLabel = GameContext.ui.createLabel(GameContext.t.on_time_x(
                DateUtils.getNormalDateTimeFromMillis(timeInLocalTimezone)
        ));
        // Time labels are drawn at 80% of the normal font size.
        timeLabel.setFontScale(0.8f);

        return timeLabel;
    }

    private void fetchHistory() {
        showMessage(GameContext.t.please_wait_dot, false);

        ServerRequests.getFarmRobHistory(island.islandId, new ResponseCallback(loadingSpinner) {
            @Override
            protected void run() {
                // A failed request or any status other than 200 shows the connection message with
                // a retry button.
                if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
                    showMessage(GameContext.t.can_not_connect_to_server, true);
                    return;
                }

                try {
                    FarmRobHistoryHttp response = ServerRequests.fromJson(FarmRobHistoryHttp.class, this.response);

                    // Errorcode 0 means success; any other code is shown in a message without
                    // retry, and a parse exception shows a generic message, also without retry.
                    if (response.errorcode == 0) {
                        // Set before showHistory because every time label built there reads it.
                        serverTimezoneOffset = response.server_timezone_offset != null ? response.server_timezone_offset : 0;
                        showHistory(response.list);
                    } else {
                        showMessage(GameContext.t.can_not_get_island_history_error_code_btmp(response.errorcode), false);
                    }
                } catch (Exception ex) {
                    Log2.error("error parsing farm rob history", ex);
                    showMessage(GameContext.t.can_not_get_island_history, false);
                }
            }
        });
    }

    @Override
    public void create() {
        super.create();

        assignResources();

        CharSequence headLabelText = TextFormat.builderTmp(island.name, GameContext.t.space_history);
        Label headLbl = GameContext.ui.createLabel(headLabelText, Align.center, true);

        // Must exist before fetchHistory, since showMessage and showHistory clear and refill it.
        historyTable = GameContext.ui.createTable();

        AutoScrollPane historyPanel = GameContext.ui.createScrollPane(true, historyTable);

        // The scroll pane fills a container drawn with the 15 px mission-background nine-patch and
        // padded 15 px inside.
        Container<AutoScrollPane> backgroundPanel = new Container<AutoScrollPane>(historyPanel).fill();
        backgroundPanel.setBackground(new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15
        )));
        backgroundPanel.pad(15);

        board.add(headLbl).fillX();
        board.row().spaceTop(10);
        board.add(backgroundPanel).expand().fill();

        // Started last, after historyTable and the flag drawables are ready.
        fetchHistory();
    }

    @Override
    public void dispose() {
        super.dispose();
        loadedResources.dispose();
        loadingSpinner.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.hide();
        AdsManager.hideBanner();
        // Reports the screen name to analytics each time the scene gains focus.
        AnalyticsEvents.screen("IFR_HISTORY_SCENE");
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The bag is created only on the first call, with the island icon; later calls just
        // advance its loading.
        if (firstTime) {
            ResourceGroup resourcesToLoad = new ResourceGroup();
            resourcesToLoad.add(island.icon);
            loadedResources = GameContext.dynamicManager.add(resourcesToLoad);
        }

        loadedResources.update();

        return loadedResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag base = super.requireResources();

        ResourceGroup additional = new ResourceGroup();
        additional.add(GameContext.r.missionBG);
        // Both flag textures join the base bag so assignResources can read them from bag in
        // create.
        additional.add(new JResourcePointer[]{
                GameContext.r.ifrFlagRobbed,
                GameContext.r.ifrFlagDefended
        });

        return GameContext.resourceManager.append(base, additional);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Ticking the executor is what lets the pending response callback run.
        loadingSpinner.update(delta);
    }
}
