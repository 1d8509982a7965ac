/*
 * Builds a board popup that reports a finished campaign level's gold reward, dropped equipment and
 * missions. create lays rows onto the board top-down. Missions passed to the constructor are shown
 * as completed; after them come the level's available missions that the profile does not yet
 * record as completed, each marked by the mission progress computed from the battle cookie.
 * requireResources appends the reward border texture, which assignResources then reads from the
 * scene's own bag.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.MissionProgress;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.ObjectiveItem;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.Tooltip;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class CampaignLevelCompletedDetailsScene extends BoardScene {

    /**
     * External bag used for equipment icons, reward tables and objective items; it is kept apart
     * from the scene's own bag.
     */
    private ResourceBag resources;
    private String levelId;
    /**
     * Battle results that each MissionProgress evaluates objectives against.
     */
    private BattleCookie progress;
    /**
     * Listed first, always with completed status.
     */
    private ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> missions;
    private ArrayList<DynamicIndex.Equipment> drops;
    private NinePatchDrawable borderDrawable;
    /**
     * One tooltip is shared by every objective item.
     */
    private Tooltip rewardPopup;


    public CampaignLevelCompletedDetailsScene(String levelId, BattleCookie progress, ArrayList<DynamicIndex.Equipment> drops, ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> missions, ResourceBag resources) {
        // The board takes 60% of the screen width and 80% of its height.
        super(C.WIDTH * 0.6f, C.HEIGHT * 0.8f, true, true);
        this.levelId = levelId;
        this.progress = progress;
        this.drops = drops;
        this.missions = missions;
        this.resources = resources;
    }

    private void assignResources() {
        // The four 30-pixel edges of the border texture stay unscaled while the center stretches.
        NinePatch np = new NinePatch(bag.get(GameContext.r.missionRewardBorder, TextureRegion.class), 30, 30, 30, 30);
        borderDrawable = new NinePatchDrawable(np);
        UiStyles.setupDrawable(borderDrawable, 0, 0, 15, 15);
    }

    @Override
    public void create() {
        super.create();
        board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
        assignResources();
        rewardPopup = new Tooltip();
        DynamicIndex.CampaignLevelDetails levelData = GameContext.dynamicIndex.getCampaignLevel(levelId).details();

        {
            Table infoTable = GameContext.ui.createTable();
            infoTable.defaults().top().left();
            infoTable.add(GameContext.ui.createLabel(GameContext.t.win_battle_gold_received_colon)).center();
            infoTable.add(GameContext.ui.createGoldLabel(levelData.winGold.get()));

            board.top().left();
            board.defaults().top().left();
            board.add(infoTable);
            board.row().padTop(5);
        }

        {
            Table table = GameContext.ui.createTable();
            table.defaults().top().left();
            table.add(GameContext.ui.createLabel(GameContext.t.drop_colon));
            // Drops are copied into an array for DataTable.show and the equipment listener. An
            // empty list shows a "nothing" label instead.
            if (drops.size() > 0) {
                DataTable dataTable = new DataTable<DynamicIndex.Equipment>(false, navigator);
                DynamicIndex.Equipment[] arr = new DynamicIndex.Equipment[drops.size()];
                for (int i = 0; i < drops.size(); i++) {
                    arr[i] = drops.get(i);
                }
                dataTable.setIconSize(48);
                dataTable.show(resources, arr, UiUtils.equipmentListener(arr, false));
                table.add(dataTable);
            } else {
                table.add(GameContext.ui.createLabel(GameContext.t.nothing)).padLeft(5);
            }
            board.add(table);
            board.row();
        }

        CampaignLevelUserData userData = GameContext.profile.getCampaignUserData(levelId);
        ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> sortedMissions = CampaignRuleHelper.getAvailableMissionsSorted(levelData, levelId);
        // This local shadows the field, so this.missions below means the constructor's list.
        ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> missions = sortedMissions;
        // When both lists are empty, an empty expanding cell keeps the remaining board space
        // filled.
        if (this.missions.size() > 0 || missions.size() > 0) {
            board.add(GameContext.ui.createLabel(GameContext.t.mission_colon)).padTop(5);
            board.row().padTop(5);

            Table table = GameContext.ui.createTable().top();
            table.defaults().top().left();

            for (int i = 0; i < this.missions.size(); i++) {
                addMissionRow(table, true, this.missions.get(i));
            }

            for (int i = 0, size = missions.size(); i < size; i++) {
                DynamicIndex.CampaignLevelDetails.CampaignMission m = missions.get(i);
                MissionProgress mp = new MissionProgress(m, progress);
                // Missions already saved as completed in the profile are skipped, and the others
                // show completion from this battle's progress.
                if (userData.isMissionCompleted(m.mid)) continue;
                addMissionRow(table, mp.isCompleted(), m);
            }

            AutoScrollPane scrollPane = GameContext.ui.createScrollPane(true, table);
            board.add(scrollPane).expand().fill();
        } else {
            board.add().expand().fill();
        }

        // Close is the navigator's starting focus.
        navigator.ready(closeBtn);
    }

    @Override
    public void focus() {
        super.focus();
        AnalyticsEvents.screen("CAMPAIGN_LEVEL_COMPLETED_DETAILS_SCENE");
    }

    /**
     * Each row has a title with completion status spanning three columns, then a 150-wide
     * objectives column and a reward table that fills the rest. Objective progress is recomputed
     * from the cookie for each row.
     */
    private void addMissionRow(Table table, boolean completed, DynamicIndex.CampaignLevelDetails.CampaignMission mission) {
        Table rowTable = GameContext.ui.createTable();
        rowTable.setBackground(GameContext.ui.createGeneralBorderDrawable());
        rowTable.pad(0);

        Label title = GameContext.ui.createLabelLarge(GameContext.t.name_complete_status_btmp(mission.name, completed));
        Label objectiveLabel = GameContext.ui.createLabel(GameContext.t.objectives_colon);
        RewardTable rewardTable;
        rewardTable = new RewardTable(null, mission.reward, navigator);
        rewardTable.setDynamicBag(resources).show(RewardTable.DisplayMode.Horizontal);

        rewardTable.setBackground(borderDrawable);
        rewardTable.pad(15);

        Table objectivesTable = GameContext.ui.createTable();
        MissionProgress mp = new MissionProgress(mission, progress);
        // The progress is refreshed before its objective checks are read.
        mp.updateProgress();
        ArrayList<MissionProgress.ObjectiveCheck> missionChecks = mp.getProgress();

        for (int j = 0, size2 = missionChecks.size(); j < size2; j++) {
            MissionProgress.ObjectiveCheck check = missionChecks.get(j);
            objectivesTable
                    .add(new ObjectiveItem(check, rewardPopup, true, resources))
                    .left().spaceLeft(5).top();
            objectivesTable.row().spaceTop(10);
        }

        rowTable.defaults().padLeft(10).padRight(10);
        Table subOb = GameContext.ui.createTable();
        subOb.top().left();
        subOb.add(objectiveLabel).top().left();
        subOb.row();
        subOb.add(objectivesTable).top().left();

        rowTable.add(title).expandX().colspan(3).center();
        rowTable.row();
        rowTable.add(subOb).left().top().width(150).padBottom(10);
        rowTable.add(rewardTable).top().right().expand().fill().padBottom(10);
        table.add(rowTable).expandX().fill();
        table.row().spaceTop(20);
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag parentResources = super.requireResources();
        ResourceGroup rg = new ResourceGroup();
        rg.add(GameContext.r.missionRewardBorder);
        // The mission reward border is appended to the parent's bag so assignResources can read
        // it.
        return GameContext.resourceManager.append(parentResources, rg);
    }
}
