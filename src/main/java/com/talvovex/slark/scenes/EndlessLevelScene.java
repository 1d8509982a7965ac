/*
 * Builds the screen shown before an endless-campaign battle for one region. The constructor loads
 * the region, the player's progress and the generated level, turning them into ingame details and
 * a rewards copy. requireResources and requireAdditional read those details and rewards to load
 * textures and level icons. create reads them again to lay out a title, a hero/unit/equipment
 * panel, a rewards panel and a fight button. The panels use the resources bag that
 * requireAdditional sets on its first call, so that call must come before create. Pressing fight
 * asks the server for the time and moves to the battle scene only if that request succeeds.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.EndlessCampaignUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.EndlessCampaign;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.EndlessCampaignUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

/**
 * A board scene whose content is the mission panel on the left and a fixed-width column on the
 * right holding rewards and the fight button.
 */
public class EndlessLevelScene extends BoardScene {

    /**
     * Additional bag holding the level-specific icons; stays null until requireAdditional runs
     * with firstTime true, and every panel builder passes it to its tables.
     */
    private ResourceBag resources;
    private JPageStack pageStack;

    /**
     * Advanced every frame by update and disposed together with the scene.
     */
    private CodeExecutor updater = new CodeExecutor();

    /**
     * Generated once in the constructor from the region data. It drives the hero panel and the
     * resource collection, and it is handed unchanged to the battle scene.
     */
    private DynamicIndex.IngameDetails details;

    private EndlessCampaign.Region region;
    /**
     * Its LevelData is replaced in the constructor, and closeScene calls checkHashReward on it.
     */
    private EndlessCampaignUserData.EndlessCampaignRegionUserData regionData;
    private EndlessCampaignUserData.EndlessCampaignLevelData levelData;
    /**
     * Built from LevelData.Rewards after that field has been refreshed, so it reflects the current
     * level rather than any stale data.
     */
    private DynamicIndex.Reward rewards;

    /**
     * The board is 86% of the screen width and 80% of its height. endlessId must be a key of
     * regionsMap, otherwise region is null and create fails on region.name.
     */
    public EndlessLevelScene(int endlessId) {
        super(C.WIDTH_F * 0.86f, C.HEIGHT_F * 0.8f);
        Log2.debug("regionid: " + endlessId);
        region = GameContext.dynamicIndex.endlessCampaign.regionsMap.get(endlessId);
        regionData = EndlessCampaignUtils.GetUserData(endlessId);
        // LevelData has to be replaced before the next two lines, because both the details
        // generation and the rewards copy read regionData.
        regionData.LevelData = EndlessCampaignUtils.GetLevelDataForEndlessCampaign(endlessId);
        details = EndlessCampaignUtils.GenerateIngameDetailsFromData(regionData, endlessId);
        rewards = new DynamicIndex.Reward(regionData.LevelData.Rewards);
    }

    // @on create scene
    // =========================================================================

    @Override
    public void create() {
        super.create();

        // Shifts the whole board vertically by a fixed UI offset before anything is added to it.
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

        pageStack = new JPageStack();

        Table mission = buildHeroPanel();
        Actor rewardsPanel = buildRewardsPanel();

        // The stack holds a single page. The rewards panel is not a page; it is placed in the
        // button column instead.
        pageStack.addPage("opp", mission);

        Actor lbTitle = GameContext.ui.createLabel(region.name);

        CharSequence levelName;

        // A boss level shows the level label followed by "Boss" instead of the progress number
        // from GetCurrentProgress.
        if(regionData.LevelData.IsBoss)
            levelName = TextFormat.append(GameContext.t.level, "Boss");
        else
            levelName = GameContext.t.level_btmp(regionData.GetCurrentProgress());
        Actor lbSubTitle = GameContext.ui.createLabel(levelName);
        lbSubTitle.setColor(Color.GREEN);

        Table tableTitle = GameContext.ui.createTable();
        Table tableInnerTitle = GameContext.ui.createTable();

        tableInnerTitle.add(lbTitle).space(10);
        tableInnerTitle.add(lbSubTitle).expand().fill().height(40);
        tableTitle.add(tableInnerTitle).expand().fill().padLeft(10);

        Table table = GameContext.ui.createTable();
        table.setFillParent(true);
        // Child cells anchor top-left with asymmetric padding: 20 on both sides, 10 on top and 15
        // at the bottom.
        table.top().left()
             .padLeft(20).padTop(10).padRight(20).padBottom(15);

        // The first row is the title spanning both columns. The second row holds the page stack,
        // which takes the remaining space, and then the 250-wide button column.
        table.add(tableTitle).colspan(2).fill().expandX();
        table.row();
        table.add(pageStack).fill().expand();

        // Button fight
        Button.ButtonStyle style = new Button.ButtonStyle(
                new TextureRegionDrawable(bag.get(GameContext.r.fight_btn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.fight_btn_touched, TextureRegion.class)),
                null);
        // The style's third drawable, the checked state, is null, so the button only swaps between
        // its normal and touched textures.
        Actor btnFight = GameContext.ui.createButtonWith(style);

        // Listener
        btnFight.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                prepareBattle();
            }
        });
        // The button is registered with the inherited navigator as well as being placed in the
        // layout below.
        navigator.add(btnFight);

        // Layout contents
        Table tableBtn = GameContext.ui.createTable();
        tableBtn.add(rewardsPanel).expand().fill().row();
        tableBtn.add(btnFight);

        table.add(tableBtn).width(250).expandY().fill();

        board.addActor(table);

        // do custom afterCreate
        afterCreate();
    }

    // @build layout
    // =========================================================================

    // @Table buildHeroPanel()
    private Table buildHeroPanel() {

        // Built from the level's own upgrade list, not the player's profile. The same instance is
        // shared by every stats table, skill table and listener in this panel.
        UpgradeData upgradeData = new UpgradeData(details.upgrades);

        DynamicIndex.Equipment[] equipments = GameDataUtils.getEquipmentsByLids(details.equipments);
        DynamicIndex.Unit[] units = GameDataUtils.getUnitsInWaves(details.waves);
        JPageStack heroStack = new JPageStack();

        int heroCount = details.heroes.length;
        // The loop runs from 1 so that k == heroCount marks the last hero, and the array is
        // indexed with k-1. An empty heroes array leaves heroStack with no pages.
        for (int k = 1; k <= heroCount; k++) {

            // load different hero
            DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(details.heroes[k-1].hero);

            // get upgrade data (for getting skill)
            int heroLevel = upgradeData.getLevelIndexOf(hero.lid);
            // The raw index goes to the skill listener, while the labels and frame button show it
            // plus one; for example, index 2 appears as level 3.
            int heroLevelForDisplay = heroLevel + 1;

            // create logic
            Label lbHeroNameNew = GameContext.ui.createLabel(hero.name, Align.center);
            Label lbHeroLevelNew = GameContext.ui.createLabel(GameContext.t.level_btmp(heroLevelForDisplay), Align.center);
            GlassButtonStack btnHeroNew = GameContext.ui.createFrameButton(resources, hero,
                    heroLevelForDisplay);
            UpgradeStatsTable upgradeStatsTable = new UpgradeStatsTable(navigator);
            upgradeStatsTable.setUpgradeData(upgradeData);
            upgradeStatsTable.setEquipments(equipments);
            upgradeStatsTable.setShowNextStats(false);
            upgradeStatsTable.setShowHeaderLine(false);
            upgradeStatsTable.showHero(hero, false);
            DataTable skillTable = new DataTable<>(false, navigator);
            skillTable.setIconSize(72);
            skillTable.show(
                    resources,
                    hero.details().skills,
                    upgradeData,
                    UiUtils.skillListener(hero.details().skills, heroLevel, upgradeData, equipments, false));

            // create layout
            Table tableHero = GameContext.ui.createTable();
            tableHero.top().left();
            tableHero.defaults().fillX();
            tableHero.add(lbHeroNameNew).padTop(10);
            tableHero.row();
            tableHero.add(lbHeroLevelNew);
            tableHero.row();
            tableHero.add(btnHeroNew).size(90).padTop(5);
            tableHero.row();

            Table tableHeroDetails = GameContext.ui.createTable();
            tableHeroDetails.add(upgradeStatsTable).left().expandX().fill();
            tableHeroDetails.row().spaceTop(5);
            // A left padding of -20 pulls the skill row left, and fill(0.9f, 1) makes it take 90%
            // of the cell's width and its full height.
            tableHeroDetails.add(skillTable).padLeft(-20).expandX().fill(0.9f, 1);

            Table tableHeroOuter = GameContext.ui.createTable();

            // With three heroes, pages 1 and 2 get a next button and page 3 gets the rewind text;
            // all of them call nextPage. With a single hero no button is added at all.
            if(heroCount >= 2){
                // the last hero's button wraps around to the first page
                Actor btnNext = GameContext.ui.createTextButton(
                        k < heroCount ? GameContext.t.next : GameContext.t.rewind);
                btnNext.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        heroStack.nextPage();
                    }
                });
                navigator.add(btnNext);
                Table tablePrevNext = GameContext.ui.createTable();
                tablePrevNext.top().left();
                tablePrevNext.add(tableHero).padLeft(15);
                tablePrevNext.row().spaceTop(5);
                tablePrevNext.add(btnNext).padLeft(15);
                // Swapping in the wrapper lets the outer layout below treat single-hero and
                // multi-hero pages the same way.
                tableHero = tablePrevNext;
            }

            tableHeroOuter.add(tableHero)
                    .top().left().fill().padLeft(15);
            tableHeroOuter.add(tableHeroDetails)
                    .center().left().spaceLeft(15).fill().expand();

            // Pages have no name, so they are reached only by stepping with nextPage.
            heroStack.addPage(null, tableHeroOuter);
        }

        // Unit table
        DataTable unitTable = new DataTable<>(true, navigator);
        unitTable.setIconSize(48);
        unitTable.setDefaultSpaceLeft(5);
        unitTable.show(
                resources,
                units, upgradeData,
                UiUtils.unitListener(units, upgradeData, equipments, false));

        // Equipment table
        DataTable equipmentTable = new DataTable<>(true, navigator);
        equipmentTable.setIconSize(48);
        equipmentTable.setDefaultSpaceLeft(5);
        equipmentTable.show(
                resources,
                equipments,
                UiUtils.equipmentListener(equipments, false));

        // Hero info table
        Table tableInfo = GameContext.ui.createTable();

        // ... Add units
        tableInfo.add(GameContext.ui.createLabel(GameContext.t.units_colon)).right();
        tableInfo.add(unitTable).spaceLeft(5);
        tableInfo.row().spaceTop(10);

        // ... Add equipments
        tableInfo.add(GameContext.ui.createLabel(GameContext.t.equipments_colon)).right();
        tableInfo.add(equipmentTable).spaceLeft(5);

        // Build panel
        Table tableMain = GameContext.ui.createTable();
        tableMain.top().left();

        Table tableGrp = GameContext.ui.createTable();
        // NinePatch takes left, right, top and bottom splits: 15 on every side here, and
        // 45/45/25/25 for the hero border two lines below.
        tableMain.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15)));
        tableMain.pad(0);
        tableGrp.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 45, 45, 25, 25)));
        tableGrp.pad(0);


        tableGrp.top().left();
        tableGrp.add(heroStack).left().expandX().fill();
        tableGrp.row().spaceTop(10);
        // A divider 7 pixels high, stretched to 80% of the group's width.
        tableGrp.add(new Image(GameContext.ui.getTabLineDrawable())).height(7).expandX().fill(0.8f, 1);
        tableGrp.row().spaceTop(10);
        tableGrp.add(tableInfo).left().top().expandX().fillX().padBottom(15);
        tableMain.add(tableGrp).expand().fill().pad(15);


        // Return value
        return tableMain;
    }

    // @Actor :  buildRewardsPanel
    private Actor buildRewardsPanel() {

        // Panel
        Table tablePanel = GameContext.ui.createTable();
        tablePanel.top();

        // Created without the navigator, unlike the hero panel's tables, so these icons are not
        // registered with it.
        DataTable tableEqm = new DataTable<>(false);
        DynamicIndex.Equipment[] equipments = GameDataUtils.getEquipmentsByLids(rewards.equipments);
        // Two reward icons per row, which keeps them inside the 250-wide column.
        tableEqm.setCellsPerRow(2);
        tableEqm.show(resources,
                equipments,
                UiUtils.equipmentListener(equipments, false));

        // Gold and gems rows are added only when their amount is positive. The equipment table is
        // always added, even when it is empty.
        if (rewards.gold.get() > 0)
            tablePanel.add(
                    GameContext.ui.createGoldLabel(rewards.gold.get()))
                    .space(5).row();
        if (rewards.gems.get() > 0)
            tablePanel.add(
                    GameContext.ui.createGemsLabel(rewards.gems.get()))
                    .space(5).row();
        tablePanel.add(tableEqm).expandX();

        // Scroller
        final ScrollPane scrollPane;
        scrollPane = GameContext.ui.createScrollPane(true, tablePanel);
        // Horizontal scrolling is disabled and vertical scrolling is kept, so a long rewards list
        // scrolls inside the column.
        scrollPane.setScrollingDisabled(true, false);

        // Layout contents
        final Container root = new Container<>();

        root.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15)));
        {
            final Table tableGrp = GameContext.ui.createTable();
            // The border's splits are smaller than in the hero panel: 15 left and right, 5 top and
            // bottom.
            tableGrp.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 15, 15, 5, 5)));

            tableGrp.add(GameContext.ui.createLabel(GameContext.t.rewards)).row();
            tableGrp.add(scrollPane).expand().fill();
            root.setActor(tableGrp);
        }
        // Makes the border table fill the container, so the scroll pane can expand into the whole
        // background.
        root.fill();

        // Return value
        return root;
    }

    // @private void restartLevel()
    private void restartLevel() {
        // Progress is reset before the new scene is built, so that scene's constructor reads the
        // reset data. Closing first also runs this class's closeScene, which checks the reward
        // hash.
        EndlessCampaignUtils.RestProgress(region.id);
        this.closeScene();
        GameContext.sceneManager.pushScene(new EndlessLevelScene(region.id));
    }

    // @private void prepareBattle()
    private void prepareBattle() {
        // The player always starts on the left side.
        final Side side = Side.Left;

        // Generate pick data
        final PickData pickData = GameHelper.generatePickData();

        // The battle uses the player's profile upgrades, while the panel above displays the
        // level's upgrades from details.
        final UpgradeData upgradeData = GameContext.profile.upgradeData;

        // Update server time
        ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {
            @Override
            public void failed() {
                // On failure the start time is cleared to 0 and the player stays here with a
                // toast, so pressing fight again retries.
                GameContext.gameState.endlessBattleStartTime = 0;
                UiUtils.showToast(GameContext.t.can_not_connect_to_server);
            }

            @Override
            public void success(long serverTime) {
                // The server time is stored before the scene switch so it is already set when the
                // battle scene is created.
                GameContext.gameState.endlessBattleStartTime = serverTime;
                GameContext.sceneManager.gotoScene(new CampaignBattleScene2(
                        side,
                        pickData,
                        upgradeData,
                        details,
                        region.id));
            }
        });
    }

    // @on update scene
    // =========================================================================

    @Override
    public void update(float delta) {
        super.update(delta);
        // Runs after the base update, so queued work sees the scene already updated this frame.
        updater.update(delta);
    }

    // @on dispose scene
    // =========================================================================

    @Override
    public void dispose() {
        super.dispose();
        // Releases the executor after the base scene's resources are disposed.
        updater.dispose();
    }

    // @on resource loading cycle
    // =========================================================================

    @Override
    public void closeScene() {
        super.closeScene();
        // Checks the reward hash of the current level data whenever the scene closes, including
        // the close done inside restartLevel.
        regionData.LevelData.checkHashReward();
    }

    @Override
    public ResourceBag requireResources() {
        // The base scene's requirements are kept, and this group is merged into them through the
        // resource manager.
        ResourceBag parent = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        rg.add(GameContext.r.missionBG);
        rg.add(GameContext.r.heroBorder);
        rg.add(GameContext.r.fight_btn,
               GameContext.r.fight_btn_touched,
               GameContext.r.fight_btn_disable);
        rg.add(GameContext.r.fight_left_btn,
               GameContext.r.fight_left_btn_touched,
               GameContext.r.fight_left_btn_disable);
        rg.add(GameContext.r.missionRewardBorder);

        return GameContext.resourceManager.append(parent, rg);
    }

    @Override
    public LoadingScene requireLoadingScene() {
        return new LoadingScene();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // The level-specific group is collected and registered only once. Later calls reuse the
        // same bag, so they rely on an earlier call with firstTime true.
        if (firstTime) {
            ResourceGroup rg;

            // Create resource group
            rg = new ResourceGroup();
            // Icons come from three sources: the ingame UI for the level's details, the level's
            // equipment, and the reward contents.
            ResourceCollector.campaignLevelInGameUi(rg, details);
            ResourceCollector.dataIcons(rg, GameDataUtils.getEquipmentsByLids(details.equipments));
            ResourceCollector.reward(rg, rewards);

            // Load additional resources
            resources = GameContext.dynamicManager.add(rg);
        }

        // Update
        resources.update();
        // Each call advances loading of the additional bag and reports its current load ratio.
        return resources.getLoadRatio();
    }

    private void afterCreate() {
    }
}
