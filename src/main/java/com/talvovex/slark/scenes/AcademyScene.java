/*
 * Runs the academy screen, where combinations are listed by tab and can be combined or kept as
 * favorites. create builds a TabPanel whose first page is the favorites list and whose other pages
 * follow the academy tab data. Changing page or regaining focus calls refreshTable, which gathers
 * that tab's combinations, queues their UI resources on resourceLoad and hands a
 * PopulateCombinationsTask to the scene's CodeExecutor, which update advances each frame. Each
 * built row carries listeners for its favorite, combine and unavailable buttons, and these rebuild
 * the table through refreshTable after changing the profile. refreshSuppressCount lets pause,
 * highlight and loading steps cancel the rebuild the next focus call would do.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack.JPageStackListener;
import com.talvovex.jarvis.ui.element.JPageStack.Page;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.dynamic.DynamicIndex.AcademyTabs;
import com.talvovex.slark.dynamic.DynamicIndex.AcademyTabs.AcademyTab;
import com.talvovex.slark.dynamic.DynamicIndex.Combination;
import com.talvovex.slark.dynamic.DynamicIndex.CombinationDetails;
import com.talvovex.slark.dynamic.DynamicIndex.CommonEntry;
import com.talvovex.slark.dynamic.DynamicIndex.Price;
import com.talvovex.slark.scenes.RewardEffectScene.RewardEffectStyle;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.TabPanel;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CombinationEngine;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AcademyScene extends BoardScene {

    /**
     * Cells per row in each component DataTable; the name row spans the same number of columns so
     * it sits over them.
     */
    private static final int COLUMN_COUNT = 3;

    private TabPanel tabPanel;
    /**
     * Name of the last available tab flagged openAtFirst; when no tab is flagged it stays null and
     * afterCreate opens page 0.
     */
    private String initialTabName;
    /**
     * One entry per academy tab, in the order of the tab data, with null for tabs that are not
     * available. The favorites table is not in it, so indexOf returns -1 for that table, which
     * refreshTable and containsCombination treat as the favorites tab.
     */
    private ArrayList<Table> tables;
    /**
     * Per-tab cache of sorted combination lists, indexed like tables; an entry is filled on first
     * use and kept for the scene's life.
     */
    private ArrayList<Combination>[] combinationLists;
    /**
     * Runs populate and follow-up tasks on the scene's update loop; update advances it each frame
     * and dispose releases it.
     */
    private final CodeExecutor executor = new CodeExecutor();

    // Assigned resources
    NinePatchDrawable cellBackground;
    /**
     * Plus and minus circle styles for the favorite button: plus on normal tabs, minus on the
     * favorites tab.
     */
    ButtonStyle addButtonStyle;
    ButtonStyle removeButtonStyle;

    // Dynamic resources
    ResourceBag resourceLoad;

    // For tutorial
    Actor firstRow;
    /**
     * Set from the first row a populate task builds and handed to TutorialTriggers.combine in
     * afterCreate; once firstRow is set, later rebuilds leave all three unchanged.
     */
    Actor firstComponents;
    Actor firstButton;

    // For highlight a combination
    String pendingHighlight;

    // Number of upcoming refreshes on focus to skip
    private int refreshSuppressCount;

    /**
     * highlightCombinationLid may be null; when set, afterCreate opens the tab holding that lid
     * and the populate task highlights its row. The board is 1.05 times the game width and 0.86
     * times its height.
     */
    public AcademyScene(String highlightCombinationLid) {
        super(C.WIDTH_F * 1.05f, C.HEIGHT_F * 0.86f, false);
        pendingHighlight = highlightCombinationLid;
        refreshSuppressCount = 0;
    }

    public AcademyScene() {
        this(null);
    }

    /**
     * Opens the first page once the tabs exist. A pending highlight wins over initialTabName and
     * also skips the tutorial triggers.
     */
    private void afterCreate() {
        if (pendingHighlight != null) {
            // Higher priority than initialTabName
            highlightCombination(pendingHighlight);
        } else {
            // Switching a page fires pageChanging, which already rebuilds the table, so the next
            // focus call is told not to build it again.
            cancelNextRefresh();
            if (initialTabName != null) {
                tabPanel.switchToPage(initialTabName);
            } else {
                // Page 0 is the favorites tab, since create adds it first.
                tabPanel.switchToPage(0, true);
            }

            // Uses the first row, component table and action button captured by the populate task.
            TutorialTriggers.combine(navigator, stage, firstRow, firstComponents, firstButton);
        }
    }

    /**
     * Needs bag to hold the textures listed in requireResources. The cell nine-patch keeps 20
     * pixels unscaled on each side.
     */
    private void assignResources() {
        // Cell standard background
        cellBackground = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.academyBG, TextureRegion.class), 20, 20, 20, 20));
        // Button style
        addButtonStyle = new ButtonStyle(new TextureRegionDrawable(
                bag.get(GameContext.r.btnPlusCircle, TextureRegion.class)),
                new TextureRegionDrawable(
                        bag.get(GameContext.r.btnPlusCircleDown, TextureRegion.class)), null);
        // Button style
        removeButtonStyle = new ButtonStyle(new TextureRegionDrawable(
                bag.get(GameContext.r.btnMinusCircle, TextureRegion.class)),
                new TextureRegionDrawable(
                        bag.get(GameContext.r.btnMinusCircleDown, TextureRegion.class)), null);
    }

    /**
     * pageIndex -1 means favorites: that list is built fresh from the profile's favorite lids on
     * every call and is not sorted, so it follows profile order, where new favorites go to the
     * front. Any other value is an academy tab index; its list is built once, sorted by
     * Combination's natural order and cached in combinationLists.
     */
    private ArrayList<Combination> getCombinations(int pageIndex) {
        ArrayList<Combination> combinations;
        if (pageIndex == -1) {
            combinations = GameDataUtils
                    .getCombinationData(GameContext.profile.favoriteCombinations);
        } else {
            if (combinationLists[pageIndex] == null) {
                combinationLists[pageIndex] = GameDataUtils.getCombinationData(
                        GameContext.dynamicIndex.academy.tabs[pageIndex].list);
                Collections.sort(combinationLists[pageIndex]);
            }
            combinations = combinationLists[pageIndex];
        }
        return combinations;
    }

    /**
     * True only when the lid is both in the table's combination list and among the combinations
     * the engine reports available, the same rule the populate task uses to show a row. A table
     * missing from tables, which is the favorites table, is checked against the favorites list.
     */
    private boolean containsCombination(String combinationLid, Table table) {
        ArrayList<Combination> combinationAvails = CombinationEngine
                .getAvailableCombinations();
        final int tableIndex = tables.indexOf(table);
        ArrayList<Combination> combinations = getCombinations(tableIndex);
        int n = combinations.size();
        for (int i = 0; i < n; i++) {
            Combination combination = combinations.get(i);
            if (combinationAvails.contains(combination)
                    && combination.lid.equals(combinationLid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds one tab's rows. The order matters: children are cleared first, then the engine
     * recalculates availability, then the resources the rows need are appended to resourceLoad
     * before any row reads them. The rows themselves are built by a PopulateCombinationsTask on
     * the executor, either at once or after a background wait for loading.
     */
    final void refreshTable(final Table parentTable) {
        final AcademyScene academy = this;
        final boolean favoritesTab;
        final ArrayList<Combination> availableCombinations;
        final ArrayList<Combination> combinations;

        parentTable.clearChildren();
        // Must run before getAvailableCombinations so availability reflects the current profile.
        CombinationEngine.calcAllCombinations();
        availableCombinations = CombinationEngine.getAvailableCombinations();
        final int tableIndex = tables.indexOf(parentTable);
        if (tableIndex == -1) {
            combinations = getCombinations(-1 /*-1 : get combination for favorite*/);
            // Index not found, it is Favorite tab
            favoritesTab = true;
        } else {
            combinations = getCombinations(tableIndex);
            favoritesTab = false;
        }

        // Populate data, make sure it is loaded
        final ResourceGroup rs = new ResourceGroup();
        // Gathers the resources these combinations' rows need; the load ratio check below then
        // decides whether the rows can be built now.
        ResourceCollector.combinationsUi(rs, combinations);
        GameContext.dynamicManager.append(resourceLoad, rs);

        // Create populate tasks
        final PopulateCombinationsTask populateTask =
                new PopulateCombinationsTask(academy, executor, combinations, availableCombinations, favoritesTab,
                        parentTable);
        // Run populate jobs eventually
        if (resourceLoad.getLoadRatio() < 1.0f) {
            // Shows a loading overlay while the appended resources load. The scene keeps updating
            // behind it because isUpdateWhenLostFocus returns true, and update calls
            // resourceLoad.update, which is what advances the load.
            final JScene loadingScene = new com.talvovex.slark.scenes.basic.LoadingScene(GameContext.t.loading_dot);
            GameContext.sceneManager.pushScene(loadingScene);
            // Wait until resources is loaded then run task
            GameContext.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Polls every 500 ms on a background thread; an interrupt is only logged and
                    // the loop keeps waiting.
                    while (resourceLoad.getLoadRatio() < 1.0f) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            Log2.error("can not sleep while load academy resources", e);
                        }
                    }
                    // Queued ahead of the task that closes the overlay.
                    populateTask.addToExecutor();
                    new CodeTask(executor) {
                        @Override
                        protected void run() {
                            // Closing the overlay can hand focus back to this scene; cancelling
                            // one refresh keeps that focus call from rebuilding the rows just
                            // populated.
                            academy.cancelNextRefresh();
                            loadingScene.closeScene();
                        }
                    }.addToExecutor();
                }
            });
        } else {
            // Resources are already loaded, so the rows are queued for the next executor update.
            populateTask.addToExecutor();
        }
    }

    @Override
    public boolean back() {
        // Back always goes to the home scene and reports the press as handled.
        GameContext.sceneManager.gotoScene(new HomeScene());
        return true;
    }

    /**
     * Each call makes one later focus call skip its refresh; calls add up, so two calls skip two
     * focus calls.
     */
    public void cancelNextRefresh() {
        refreshSuppressCount++;
    }

    @Override
    public void create() {
        super.create();

        // Must come before any populate task runs, since rows read cellBackground and both button
        // styles.
        assignResources();

        // Background
        Image background = new Image(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class));
        background.setFillParent(true);
        background.setScaling(Scaling.fill);
        stage.addActor(background);
        // toBack puts the background behind actors already on the stage.
        background.toBack();

        // Shifts the board down by the offset that leaves room for the super top bar, which focus
        // shows.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        // Move all content to top
        board.top();

        tabPanel = new TabPanel(TabPanel.TabStyle.Academy, navigator);
        AcademyTabs academyTabs = GameContext.dynamicIndex.academy;
        tables = new ArrayList<Table>();
        // Sized by the academy tab count, not the page count, because it is indexed like tables.
        combinationLists = new ArrayList[academyTabs.tabs.length];
        // Add user favorite combination
        ScrollPane scrollPane1;
        {
            // The favorites page is added first, so it is page 0; it has no name, only the plus
            // icon, and its table is kept out of tables.
            Table emptyTable = GameContext.ui.createTable().top().left();
            scrollPane1 = GameContext.ui.createScrollPane(true, emptyTable);
            // Scrolling is allowed only vertically.
            scrollPane1.setScrollingDisabled(true, false);
            tabPanel.addTab("",
                    new TextureRegionDrawable(bag.get(GameContext.r.btnPlusCircle, TextureRegion.class)),
                    scrollPane1);
        }
        // Add all other shared combinations
        for (int i = 0, n = academyTabs.tabs.length; i < n; i++) {
            AcademyTab item = academyTabs.tabs[i];
            // An unavailable tab gets no page, but a null in tables keeps tables and
            // combinationLists aligned with the tab data; the dev flag shows every tab.
            if (!(C.DEV_SHOW_ALL_ACADEMY_TABS || CombinationEngine.isAcademyTabAvailable(item))) {
                tables.add(null);
                continue;
            }
            Table table = GameContext.ui.createTable().top().left();
            tables.add(table);
            ScrollPane scrollPane = GameContext.ui.createScrollPane(true, table);
            scrollPane.setScrollingDisabled(true, false);
            tabPanel.addTab(item.name, scrollPane);
            // If several tabs are flagged, the last one wins.
            if (item.openAtFirst) {
                initialTabName = item.name;
            }
        }
        // The table of the page being entered is rebuilt before it shows, so every tab switch
        // loads fresh rows; analytics are reported once the change is done.
        tabPanel.setListener(new JPageStackListener() {
            @Override
            public void pageChanged(Page currentPage) {
                AnalyticsEvents.academyTab(currentPage.name);
            }

            @Override
            public void pageChanging(Page currentPage, Page nextPage) {
                // Every page actor is a ScrollPane wrapping a Table, as added above.
                ScrollPane scrollPane = (ScrollPane) nextPage.getActor();
                refreshTable((Table) scrollPane.getWidget());
            }
        });
        Container<TabPanel> container = new Container<TabPanel>(tabPanel);
        container.fill().pad(20).fill();
        container.setFillParent(true);
        board.addActor(container);
        navigator.ready(tabPanel.getTabButton(initialTabName));

        Actor verticalLine = new Image(new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.academy_vertical_line,
                        TextureRegion.class), 5, 5, 4, 4)));
        // Fixed size and position in board coordinates; the line's nine-patch keeps 5 pixels at
        // left and right and 4 at top and bottom.
        verticalLine.setSize(12.0f, 510.0f);
        verticalLine.setPosition(160.0f, 17.0f);
        board.addActor(verticalLine);

        Actor image_arrow = new Image(bag.get(GameContext.r.academy_arrow,
                TextureRegion.class));
        image_arrow.setPosition(160.0f, 250.0f);
        board.addActor(image_arrow);

        // Runs last, after tabPanel, tables and the page listener exist, since switching a page
        // rebuilds a table.
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // resourceLoad is created in requireAdditional and holds every group appended by
        // refreshTable.
        resourceLoad.dispose();
        executor.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        GameContext.topUi.superBar.show();
        // Refresh data, sync fresh data
        if (refreshSuppressCount <= 0) {
            refreshSuppressCount = 0;
            refreshTable((Table) ((ScrollPane) tabPanel.getCurrentPage().getActor()).getWidget());
        } else {
            refreshSuppressCount--;
        }

        AdsManager.hideBanner();
    }

    /**
     * Searches pages in tab order, favorites first, and opens the first whose table shows the lid.
     * pendingHighlight stays set so the populate task run by the switch can find the row, wrap it
     * in a Highlighter and clear the field. If no page holds the lid, the field is cleared and a
     * not-found toast shows. Example: with two academy tabs shown and the lid only in the second,
     * it is found at page 2.
     */
    public void highlightCombination(String combinationLid) {
        pendingHighlight = combinationLid;
        ArrayList<Page> pages = tabPanel.getPages();
        for (int i = 0, n = pages.size(); i < n; i++) {
            Page page = pages.get(i);
            ScrollPane scrollPane = (ScrollPane) page.getActor();
            Table table = (Table) scrollPane.getWidget();
            if (containsCombination(combinationLid, table)) {
                // The switch rebuilds the page itself, so the next focus call must not do it
                // again.
                cancelNextRefresh();
                tabPanel.switchToPage(i, true);
                return;
            }
        }
        pendingHighlight = null;
        UiUtils.showToast(GameContext.t.combination_not_found);
    }

    @Override
    public void pause() {
        super.pause();
        // After a pause the next focus call keeps the rows as they are.
        cancelNextRefresh();
    }

    @Override
    public void preDispose() {
        // Saves the profile, which favorite toggles and combines change, before teardown.
        GameContext.profileSaver.save();
    }

    /**
     * The first call creates resourceLoad from an empty group registered with the dynamic manager,
     * giving refreshTable a bag to append to. Each call advances loading and returns its ratio,
     * where 1 means everything is loaded.
     */
    @Override
    public float requireAdditional(boolean firstTime) {
        if (firstTime) {
            ResourceGroup assets = new ResourceGroup();
            resourceLoad = GameContext.dynamicManager.add(assets);
        }
        // Populate data, make sure it is loaded
        resourceLoad.update();

        return resourceLoad.getLoadRatio();
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the scene's fixed textures to the base bag, so they are loaded before create reads
        // them.
        ResourceBag bag = super.requireResources();

        ResourceGroup assets = new ResourceGroup();

        assets.add(UiUtils.getSuitableBackground());
        assets.add(GameContext.r.academy_acc_left);
        assets.add(GameContext.r.academy_acc_right);
        assets.add(GameContext.r.academy_acc_top);
        assets.add(GameContext.r.academyBG);
        assets.add(new JResourcePointer[]{GameContext.r.btnPlusCircle, GameContext.r.btnPlusCircleDown,
                GameContext.r.btnMinusCircle, GameContext.r.btnMinusCircleDown});
        assets.add(new JResourcePointer[]{GameContext.r.academy_vertical_line, GameContext.r.academy_arrow});

        GameContext.resourceManager.append(bag, assets);

        return bag;
    }

    @Override
    public float transitionIn() {
        // Zero time: the scene has no transition in or out.
        return 0;
    }

    @Override
    public float transitionOut() {
        // Leaving the scene calls lostFocus at once.
        super.lostFocus();
        return 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // resourceLoad.update advances the loading the waiting thread checks, and executor.update
        // runs queued populate and close tasks.
        resourceLoad.update();
        executor.update(delta);
    }

    @Override
    public boolean isUpdateWhenLostFocus() {
        // True so loading and queued tasks keep running while the loading overlay is on top.
        return true;
    }

    /**
     * Builds one row per available combination into parentTable. Its lists are captured when
     * refreshTable runs, so the rows reflect availability at that moment.
     */
    class PopulateCombinationsTask extends CodeTask {
        final ArrayList<Combination> combinations;
        final ArrayList<Combination> availableCombinations;
        final boolean favoritesTab;
        final Table parentTable;
        final AcademyScene academy;

        PopulateCombinationsTask(AcademyScene academy, CodeExecutor codeExecutor,
                                 ArrayList<Combination> combinations,
                                 ArrayList<Combination> availableCombinations,
                                 boolean favoritesTab, Table parentTable) {
            super(codeExecutor);
            this.academy = academy;
            this.combinations = combinations;
            this.availableCombinations = availableCombinations;
            this.favoritesTab = favoritesTab;
            this.parentTable = parentTable;
        }

        /**
         * Each row is a title image on top, then mainTable holding contentTable (a name row, then
         * the favorite button, component icons and action button) and, on the right, resultTable
         * with the result icon.
         */
        @Override
        protected void run() {
            int n = combinations.size();
            for (int i = 0; i < n; i++) {
                Combination combination = combinations.get(i);
                // Combinations the engine does not report available get no row.
                if (!availableCombinations.contains(combination)) {
                    continue;
                }
                final CombinationDetails details = combination.details();
                // The first time a lid is seen, its details hash code is stored in the profile
                // under that lid; later builds keep the stored value.
                if (!GameContext.profile.combine_hash.containsKey(combination.lid)) {
                    GameContext.profile.combine_hash.put(combination.lid, details.getHashHashCode());
                }
                details.checkWithHashedResult();
                details.checkHashComponents();
                details.checkHashBothResultComs(combination.lid);
                CommonEntry resultData = GameDataUtils.getDataByKind(
                        details.resultKind, details.result);
                String combinationName = CombinationEngine.getCombinationName(combination);
                Table baseTable = GameContext.ui.createTable();
                Table titleTable = GameContext.ui.createTable();
                Table contentTable = GameContext.ui.createTable();
                Table mainTable = GameContext.ui.createTable();
                Table resultTable = GameContext.ui.createTable();

                /**
                 * Title table.
                 */
                titleTable.add(new Image(academy.bag.get(GameContext.r.academy_acc_top, TextureRegion.class)));
                /**
                 * first of title table.
                 */
                baseTable.add(titleTable).expandX().fill();
                baseTable.row();
                /**
                 * Title content.
                 */
                Table contentSubTable = GameContext.ui.createTable();
                Image cornerRight = new Image(academy.bag.get(GameContext.r.academy_acc_right, TextureRegion.class));
                cornerRight.setScaling(Scaling.fit);
                Image cornerLeft = new Image(academy.bag.get(GameContext.r.academy_acc_left, TextureRegion.class));
                cornerLeft.setScaling(Scaling.fit);
                // The right corner goes before the label and the left corner after it, each taking
                // an equal share of spare width so the name stays centred.
                contentSubTable.add(cornerRight).expandX().fill();
                if (details.description != null) {
                    // Example: a name with a description becomes the name, a space, a dash, a
                    // space, then the description, in one label.
                    combinationName = TextFormat.appendTmp(combinationName, " - ", details.description);
                }
                contentSubTable.add(GameContext.ui.createLabel(combinationName)).fill()
                        .space(0, 10, 0, 10);
                contentSubTable.add(cornerLeft).expandX().fill();
                /**
                 * Second of title table.
                 */
                contentTable.add(contentSubTable).padTop(-5).colspan(COLUMN_COUNT).expandX().fill
                        ().maxWidth(650);

                /**
                 * Cell for Favorite Button.
                 */
                contentTable.row().spaceTop(5).spaceRight(20);
                // Favorites rows get the minus style, since pressing removes; other rows get the
                // plus style.
                Button btnFavorite = new Button(favoritesTab ? academy.removeButtonStyle : academy.addButtonStyle);
                contentTable.add(btnFavorite).padBottom(35);

                // On normal tabs the plus is hidden when the lid is already a favorite.
                if (!favoritesTab && GameContext.profile.favoriteCombinations.contains(combination.lid)) {
                    btnFavorite.setVisible(false);
                }

                btnFavorite.addListener(new FavoriteToggleListener(this,
                        combination, btnFavorite));
                academy.navigator.add(btnFavorite);

                // Populate elements
                CommonEntry[] componentsData = CombinationEngine
                        .getComponentsData(details);
                // totalData holds the components followed by the result, so click listeners can
                // show the whole recipe. Example: 3 components give n2 = 3, a 4-entry array and
                // the result at index 3, which is the index passed to the result icon's listener.
                final int n2 = componentsData.length;
                CommonEntry[] totalData = new CommonEntry[n2 + 1];
                System.arraycopy(componentsData, 0, totalData, 0, componentsData.length);
                totalData[n2] = resultData;

                final int[] totalStatuses = CombinationEngine.getAllWaysToGet(details);

                /**
                 * Combination table.
                 */
                DataTable<CommonEntry> combinationTable = new DataTable<CommonEntry>(
                        false, academy.navigator);
                combinationTable.setCellsPerRow(COLUMN_COUNT);
                combinationTable.showWithText(academy.resourceLoad,
                        componentsData,
                        CombinationEngine.getComponentsStatus(details),
                        CombinationEngine.getComponentsStatusColor(details), true,
                        UiUtils.dataClickListener(totalData, totalStatuses));
                contentTable.add(combinationTable).spaceLeft(5).left().expandX();
                /**
                 * Reward Image.
                 */
                DataTable<CommonEntry> resultImageTable = new DataTable<CommonEntry>(
                        false, academy.navigator);
                resultImageTable.setIconSize(100);
                resultImageTable.show(academy.resourceLoad,
                        new CommonEntry[]{GameDataUtils.getDataByKind(
                                details.resultKind, details.result)},
                        UiUtils.dataClickListener(totalData, totalStatuses, n2));
                resultTable.add(resultImageTable).spaceLeft(5).size(100);
                Button button;
                // A set heroIsNotAvailable gives a disabled Unavailable button. It uses a
                // ClickListener because a disabled Button fires no change events, so a click still
                // shows the reason.
                if (combination.heroIsNotAvailable != null) {
                    button = GameContext.ui.createTextButton(GameContext.t.unavailable);
                    button.setDisabled(true);
                    button.addListener(new HeroUnavailableListener(this,
                            combination));
                    academy.navigator.add(button);
                } else {
                    // With a price the button shows it; without one a plain combine button is
                    // used.
                    Price price = details.price;
                    if (price != null) {
                        button = new PriceButton(
                                GameContext.t.combine, price);
                    } else {
                        button = new TextButton(
                                GameContext.t.combine, GameContext.ui.skin);
                    }

                    // exclude marks rows that stay disabled whatever the completion ratio;
                    // shouldDisableCombineClickListener selects the ban-check path in
                    // CombineClickListener.
                    boolean shouldDisableCombineClickListener = false;
                    boolean exclude = false;
                    // For this lid and the next, the button is disabled once the profile holds 2
                    // or more of the named item, and combining always goes through the ban check.
                    if (combination.lid.equals("cb331")) {
                        if (GameContext.profile.getItemCount("ew070") >= 2) {
                            button.setDisabled(true);
                            exclude = true;
                        }
                        shouldDisableCombineClickListener = true;
                    }
                    if (combination.lid.equals("cb332")) {
                        if (GameContext.profile.getItemCount("ewa070") >= 2) {
                            button.setDisabled(true);
                            exclude = true;
                        }
                        shouldDisableCombineClickListener = true;
                    }
                    combination.lid.equals("cb333");

                    // These four lids are disabled when HeroUtils.isAlreadyHadLich returns true.
                    if (combination.lid.equals("cb281")
                            || combination.lid.equals("cb280")
                            || combination.lid.equals("cb279")
                            || combination.lid.equals("cb282")) {
                        if (HeroUtils.isAlreadyHadLich()) {
                            button.setDisabled(true);
                            exclude = true;
                        }
                    }

                    // These lids always combine through the ban check.
                    if (combination.lid.equals("cb312")
                            || combination.lid.equals("cb313")
                            || combination.lid.equals("cb314")
                            || combination.lid.equals("cb318")
                            || combination.lid.equals("cb331")
                            || combination.lid.equals("cb332")) {
                        shouldDisableCombineClickListener = true;
                    }

                    // Only a fully completed recipe that is not excluded gets the listener and a
                    // navigator entry; every other button is disabled. Example: a ratio of 0.5
                    // leaves the button disabled.
                    if (details.playerCompleteRatio.get() >= 1.0f && !exclude) {

                        // Can activate click listener
                        button.addListener(new CombineClickListener(this,
                                shouldDisableCombineClickListener, button, price,
                                combination, resultData));
                        academy.navigator.add(button);
                    } else {
                        button.setDisabled(true);
                    }
                }

                contentTable.add(button).right().center().padRight(5);
                mainTable.add(contentTable).top().left().expandX().fill();
                mainTable.add(resultTable).right();
                baseTable.add(mainTable).fill().padTop(-5);
                parentTable.add(baseTable).expandX().fillX();
                parentTable.row().spaceTop(20);

                // Fill background
                mainTable.setBackground(academy.cellBackground);

                // Assign info to highlight a combination
                if (academy.pendingHighlight != null && combination.lid.equals(academy.pendingHighlight)) {
                    // Clearing pendingHighlight means only this row in this build is highlighted.
                    new Highlighter(academy.stage, baseTable, false);
                    academy.pendingHighlight = null;
                }

                // Assign fist data which used for tutorial
                if (academy.firstRow == null) {
                    // Only the first row ever built is kept for the tutorial, since firstRow is
                    // not reset by rebuilds.
                    academy.firstRow = baseTable;
                    academy.firstComponents = combinationTable;
                    academy.firstButton = button;
                }
            }
            // The hint shows only when the favorites list is empty; a list whose entries are all
            // unavailable shows no rows and no hint.
            if (favoritesTab && combinations.size() == 0) {
                Label l = GameContext.ui.createLabel(
                        GameContext.t.empty_favorite_list_tap_start_to_add,
                        Align.center, true);
                parentTable.add(l).expand().fill();
            }
        }

        /**
         * On the favorites tab, removes the lid and rebuilds the tab only when something was
         * removed. On other tabs, inserts the lid unless already present, shows a toast either way
         * and hides the plus button.
         */
        class FavoriteToggleListener extends ChangeListener {
            final PopulateCombinationsTask task;
            final Combination combination;
            final Button favoriteButton;

            FavoriteToggleListener(PopulateCombinationsTask task,
                                   Combination combination, Button favoriteButton) {
                this.task = task;
                this.combination = combination;
                this.favoriteButton = favoriteButton;
            }

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                ArrayList<String> lids = GameContext.profile.favoriteCombinations;

                if (task.favoritesTab) {
                    if (lids.remove(combination.lid)) {
                        task.academy.refreshTable(task.parentTable);
                    }
                } else {
                    if (!lids.contains(combination.lid)) {
                        // Index 0 puts the newest favorite first in the favorites tab, whose list
                        // getCombinations does not sort.
                        lids.add(0, combination.lid);
                        UiUtils.showToast(GameContext.t.added_to_favorite);
                    } else {
                        UiUtils.showToast(GameContext.t.already_in_favorite);
                    }
                    favoriteButton.setVisible(false);
                }
            }
        }

        /**
         * Shows why the hero for this combination is unavailable.
         */
        class HeroUnavailableListener extends ClickListener {
            final PopulateCombinationsTask task;
            final Combination combination;

            HeroUnavailableListener(PopulateCombinationsTask task,
                                    Combination combination) {
                this.task = task;
                this.combination = combination;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                HeroUtils.showHeroUnavailableMessage(combination.heroIsNotAvailable);
            }
        }

        /**
         * Runs a combine when the button changes. With needsBanCheck,
         * GameFlowUtils.ensureBanStatusThenDo gets a connect-error toast and CombineTask to run;
         * otherwise the same combine steps run at once.
         */
        class CombineClickListener extends ChangeListener {
            final PopulateCombinationsTask task;
            final boolean needsBanCheck;
            final Button button;
            final Price price;
            final Combination combination;
            final CommonEntry resultEntry;

            CombineClickListener(PopulateCombinationsTask task,
                                 boolean needsBanCheck, Button button, Price price,
                                 Combination combination, CommonEntry resultEntry) {
                this.task = task;
                this.needsBanCheck = needsBanCheck;
                this.button = button;
                this.price = price;
                this.combination = combination;
                this.resultEntry = resultEntry;
            }

            /**
             * Shows the cannot-connect toast.
             */
            class ConnectErrorToast implements Runnable {
                final CombineClickListener clickListener;

                ConnectErrorToast(CombineClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void run() {
                    UiUtils.showToast(GameContext.t.can_not_connect_to_server);
                }
            }

            /**
             * Combine steps run by the ban-check path, with the button enabled again first.
             */
            class CombineTask implements Runnable {
                final CombineClickListener clickListener;

                CombineTask(CombineClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void run() {
                    // Enabled again before anything else, so the button stays usable even when
                    // payment is declined.
                    clickListener.button.setDisabled(false);
                    AcademyScene academy = clickListener.task.academy;

                    // When this returns false nothing else runs here, not even a refresh.
                    if (CurrencyUtils.consumeOrShowCashShop(clickListener.price)) {
                        // On success the reward scene is pushed, the lid leaves favorites, the
                        // combine is tracked and, when game services are on, the achievement is
                        // unlocked; on failure an error toast shows. The table is rebuilt in both
                        // cases.
                        if (CombinationEngine.combine(clickListener.combination)) {
                            GameContext.sceneManager.pushScene(new RewardEffectScene(
                                    clickListener.resultEntry).setRewardEffectStyle(RewardEffectStyle.Combine));
                            GameContext.profile.favoriteCombinations
                                    .remove(clickListener.combination.lid);
                            // Track combine
                            AnalyticsEvents.combine(clickListener.combination.lid,
                                    clickListener.combination.details().result);
                            if (GameContext.runSpecific.enableGameServices) {
                                GameContext.runSpecific.getGameServicesHelper().unlockAchievement(
                                        GameContext.runSpecific.ACH_COMBINE_ITEM);
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.error_combining);
                        }
                        // Populate new refresh data
                        academy.refreshTable(clickListener.task.parentTable);
                    }
                }
            }

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Ban-checked lids hand control to GameFlowUtils with the error and success
                // runnables.
                if (needsBanCheck) {
                    GameFlowUtils.ensureBanStatusThenDo(task.codeExecutor, button,
                            new ConnectErrorToast(this), new CombineTask(this));
                } else {
                    // Same steps as CombineTask, without re-enabling the button: pay or show the
                    // shop, combine, reward or error toast, then rebuild the table.
                    if (CurrencyUtils.consumeOrShowCashShop(price)) {
                        if (CombinationEngine.combine(combination)) {
                            GameContext.sceneManager
                                    .pushScene(new RewardEffectScene(resultEntry).setRewardEffectStyle(RewardEffectStyle.Combine));
                            GameContext.profile.favoriteCombinations
                                    .remove(combination.lid);
                            // Track combine
                            AnalyticsEvents.combine(combination.lid,
                                    combination.details().result);
                            if (GameContext.runSpecific.enableGameServices) {
                                GameContext.runSpecific.getGameServicesHelper().unlockAchievement(
                                        GameContext.runSpecific.ACH_COMBINE_ITEM);
                            }
                        } else {
                            UiUtils.showToast(GameContext.t.error_combining);
                        }
                        // Populate new refresh data
                        task.academy.refreshTable(task.parentTable);
                    }
                }
            }
        }
    }
}
