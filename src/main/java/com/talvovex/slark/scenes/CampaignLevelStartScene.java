package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.ui.element.JPageStack;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.common.model.CampaignLevelUserData;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.MissionProgress;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.AdPointButton;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.ObjectiveItem;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.uinew.Tooltip;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

/**
 * Keeps the level's static data in final fields set in the constructor, and the loaded details,
 * resources and widgets shared across the builders in mutable fields.
 */
public class CampaignLevelStartScene extends BoardScene {

   /**
    * Keys for pageStack; the view-opponent, view-yours and mission toggle buttons switch pages by
    * these names, so each must match the name given to addPage in create.
    */
   private static final String OPPONENT_PAGE = "opponent";
   private static final String FORCE_PICK_PAGE = "force_pick";
   private static final String MISSION_PAGE = "mission";

   /**
    * Map passed in as bossPlaces; supplies allowAutoFight, the open-days set and the auto-fight
    * pass-stone settings handed to the auto-fight scene.
    */
   private final DynamicIndex.CampaignMap campaignLevelIndex;

   private final DynamicIndex.CampaignLevel campaignLevel;
   private final DynamicIndex.CampaignLevelDetails levelDetails;
   /**
    * Per-level save data: the win flag, beginSaid, completed missions, currentAutoFight and the
    * last once-per-day reward time are read or written here.
    */
   private CampaignLevelUserData userData;
   /**
    * Null until requireAdditional runs with firstTime true; createOpponentPage dereferences it.
    */
   private DynamicIndex.IngameDetails inGameDetails;
   /**
    * Bag loaded in requireAdditional and released in dispose; passed to every reward, objective
    * and data table built here.
    */
   private ResourceBag resources;

   /**
    * One Tooltip shared by every ObjectiveItem in the mission rows.
    */
   private Tooltip bagFactory;

   private JPageStack pageStack;
   private final String levelId;
   private TextButton missionToggleButton;

   /**
    * Fixed at construction; it gates both whether the auto-fight row is placed and the value read
    * when fight is pressed, so a checked box is ignored when this is false.
    */
   private final boolean autoFightAllowed;

   /**
    * Counted by createMissionPage; read by the mission toggle text and by the auto-fight trigger
    * in afterCreate.
    */
   private int incompleteMissionCount;

   /**
    * Set by createFightPanel; fightButton receives initial navigator focus in create, and
    * autoFightRow is passed to the auto-fight trigger.
    */
   private Button fightButton;
   private Actor autoFightRow;

   /**
    * Anchors filled during create and passed to the triggers in afterCreate; missionButtonRef
    * stays null when the level has no missions, and objectiveTable and firstObjectiveCheck stay
    * null unless some visible mission has more than one objective check.
    */
   private Actor missionButtonRef;
   private Actor objectiveTable;
   private Actor firstObjectiveCheck;

   /**
    * Example for autoFightAllowed: a map with allowAutoFight true, a level with no forced pick
    * data and a user who has already won it gives true; any of the three failing gives false for
    * the scene's lifetime.
    */
   public CampaignLevelStartScene(DynamicIndex.CampaignMap bossPlaces, String levelId) {
      super(C.WIDTH * 0.85f, C.HEIGHT * 0.9f, true);
      this.campaignLevelIndex = bossPlaces;
      this.levelId = levelId;

      // Level data is looked up by levelId here; userData's win flag feeds autoFightAllowed below.
      campaignLevel = GameContext.dynamicIndex.getCampaignLevel(levelId);
      levelDetails = campaignLevel.details();
      userData = GameContext.profile.getCampaignUserData(levelId);
      autoFightAllowed = bossPlaces.allowAutoFight
            && levelDetails.forcePlayerPickData == null && userData.win;
      incompleteMissionCount = 0;
   }

   /**
    * Runs the tutorial triggers in order; each returns false to stop the chain, so the opening
    * dialogue is shown only when none of the three halted it. The anchors passed in must already
    * be set, which is why create calls this last.
    */
   private void afterCreate() {
      if (!TutorialTriggers.startLevel2(levelId, navigator, stage,
            missionButtonRef, objectiveTable, firstObjectiveCheck)) return;
      if (!TutorialTriggers.startChallengeLevel2(navigator, levelId, stage, missionButtonRef)) return;
      if (!TutorialTriggers.autoFight(incompleteMissionCount, navigator,
            stage, autoFightRow)) return;

      // No tutorial to interact, show say normally
      DynamicIndex.CampaignLevel campaignLevel =
            GameContext.dynamicIndex.getCampaignLevel(levelId);
      DynamicIndex.CampaignLevelDetails levelDetails = campaignLevel.details();

      String[] beginSays = levelDetails.beginSays;
      if (beginSays != null && beginSays.length > 0) {
         // beginSaid is set right after the dialogue so the lines appear only once for this user
         // data.
         if (!userData.beginSaid) {
            TutorialTriggers.say(navigator, stage, beginSays);
            userData.beginSaid = true;
         }
      }
   }

   /**
    * Appends one mission as a bordered row: a title carrying its completion state, the objective
    * list on the left and the reward table on the right, then starts a new row in layout. Each
    * ObjectiveItem is registered with navigator so it can take focus.
    */
   private void addMissionRow(Table layout, boolean completed,
                              DynamicIndex.CampaignLevelDetails.CampaignMission campaignMission) {

      Table rowLayout = GameContext.ui.createTable();

      rowLayout.setBackground(GameContext.ui.createGeneralBorderDrawable());
      rowLayout.pad(0);

      Label label = GameContext.ui.createLabelLarge(
            GameContext.t.name_completed_btmp(
                  campaignMission.name, completed));

      Label objectiveLabel = GameContext.ui.createLabel(GameContext.t.objectives_colon);

      RewardTable rewardTable = new RewardTable(null,
            campaignMission.reward, navigator);
      // Completed missions show the full reward; open ones show only what can still be earned.
      rewardTable.setShowOnlyAvailableReward(!completed);
      rewardTable.setDynamicBag(resources).show(RewardTable.DisplayMode.Horizontal);

      rewardTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
            GameContext.r.missionRewardBorder, TextureRegion.class),
            15, 15, 15, 15)));
      rewardTable.pad(15);

      Table objectiveList = GameContext.ui.createTable();
      ObjectiveItem firstObjectiveItem = null;

      ArrayList<MissionProgress.ObjectiveCheck> checks =
            CampaignRuleHelper.getObjectiveChecks(campaignMission);
      // Walks the mission's objective checks in order, remembering the first item as an anchor
      // candidate.
      for (int i = 0, n = checks.size(); i < n; ++i) {
         MissionProgress.ObjectiveCheck preCheck = checks.get(i);
         ObjectiveItem objItem = new ObjectiveItem(
               preCheck, bagFactory, false, resources);
         objectiveList.add(objItem).left().spaceLeft(5).top();
         objectiveList.row().spaceTop(10);
         navigator.add(objItem);
         if (firstObjectiveItem == null)
            firstObjectiveItem = objItem;
      }

      // Completed rows stay in the list but are faded to 30% opacity.
      if (completed)
         rowLayout.setColor(1, 1, 1, 0.3f);
      rowLayout.defaults().padLeft(10).padRight(10);

      Table objectiveTable = GameContext.ui.createTable();
      objectiveTable.top().left();
      objectiveTable.add(objectiveLabel).top().left();
      objectiveTable.row();
      objectiveTable.add(objectiveList).top().left();

      rowLayout.add(label).expandX().colspan(3).center();
      rowLayout.row();
      rowLayout.add(objectiveTable).left().top().width(Value.percentWidth(0.4f))
            .padBottom(10);
      rowLayout.add(rewardTable).top().right().expandX().padBottom(10);
      layout.add(rowLayout).expandX().fill();
      layout.row().spaceTop(20);

      // Only a mission with at least two objective checks can supply the anchors, and only the
      // first such row is kept, since both fields start null and are set together. Example:
      // visible missions with 1, 3 and 2 checks make the second row objectiveTable and its first
      // item firstObjectiveCheck.
      if (checks.size() > 1) {
         if (this.objectiveTable == null)
            this.objectiveTable = rowLayout;
         if (firstObjectiveCheck == null)
            this.firstObjectiveCheck = firstObjectiveItem;
      }
   }

   /**
    * Builds the right-hand column: a scrolling reward box (win gold, the once-per-day reward or a
    * hint about its next open day, and the drop list), the auto-fight row when allowed, and the
    * fight button wired through bindFightButton. Stores the button and the auto-fight row in
    * fields before returning.
    */
   private Table createFightPanel() {
      // Reward
      LabelWithIcon goldLabel = GameContext.ui
            .createGoldLabel(levelDetails.winGold.get());

      // Once per day reward
      DynamicIndex.RewardInTime once = levelDetails.winRewardOncePerDay;
      RewardTable onceRewardTable = null;
      Label tip = null;

      // The once-per-day reward is evaluated only with a usable cached server time; otherwise
      // neither the reward table nor the tip appears this time.
      if (once != null) {
         if (ServerRequests.isLastServerTimeOkToUse()) {
            long time =
                  DateUtils.calcLocalTime(ServerRequests.lastServerTime);
            final boolean[] openDaysOfWeek = once.openDaysOfWeek;
            // With no open-days array nothing about the once reward is shown, even with a valid
            // server time.
            if (openDaysOfWeek != null) {
               // Has specific open days of week
               int day = DateUtils.getDayOfWeek(time);
               // The array is indexed by getDayOfWeek's result. On a closed day a tip names the
               // next open day; a negative nextDay means none was found and no tip is added.
               if (!openDaysOfWeek[day]) {
                  int nextDay = DateUtils
                        .getNextOpenDayOfWeek(time, once.openDaysOfWeek);
                  if (nextDay >= 0)
                     tip = GameContext.ui.createLabel(GameContext.t
                           .next_once_reward_on_day_of_week(nextDay),
                           Align.center, true);
               } else {
                  // On an open day the reward is listed only if it was not already processed on
                  // the same date as now. Example: processed earlier today gives no table;
                  // processed yesterday gives the table.
                  if (!DateUtils.isSameDate(userData.lastProcessWinRewardOncePerDayTime, time)) {
                     onceRewardTable = new RewardTable(resources, once.reward, navigator);
                     onceRewardTable.show(RewardTable.DisplayMode.Vertical, false);
                  }
               }
            }
         }

         // Ask server time in background
         ServerRequests.getServerTime(GameContext.codeExecutor, null);
      }

      // Drop
      ArrayList<DynamicIndex.Drop> drops = CampaignRuleHelper
            .getAvailableDrops(levelDetails.drops);

      // Equipment and percentage texts come from the same filtered drop list, so the two arrays
      // line up index for index in showWithText.
      DynamicIndex.Equipment[] allDrops = GameDataUtils.getEquipmentsFromDrops(drops);
      String[] percentTexts = GameDataUtils.getDropPercentTexts(drops);

      DataTable dropEquipmentTable = new DataTable<DynamicIndex.Equipment>(false, navigator);
      dropEquipmentTable.setIconSize(64);
      dropEquipmentTable.setCellsPerRow(1); // Force only 1 per row
      dropEquipmentTable.showWithText(resources, allDrops, percentTexts,
            false, UiUtils.equipmentListener(allDrops, false));

      // Auto fight
      final Label lbAutoFight = GameContext.ui
            .createLabel(GameContext.t.auto_fight);
      final Button cbAutoFight = GameContext.ui.createCheckBox();

      // Clicking the label flips the checkbox, so the label acts as part of the control.
      lbAutoFight.addListener(new ClickListener() {
         @Override
         public void clicked(InputEvent event, float x, float y) {
            cbAutoFight.setChecked(!cbAutoFight.isChecked());
         }
      });

      cbAutoFight.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            // Checking is reverted with a toast unless every mission of the level is finished; the
            // dev flag skips this check. Unchecking is never blocked, and a re-entry with the box
            // already unchecked does nothing.
            if (cbAutoFight.isChecked()) {
               if (!C.DEV_AUTO_FIGHT_IGNORE_COMPLETE_ALL_MISSIONS_CHECK) {
                  if (!CampaignRuleHelper.finishAllMissions(campaignLevel)) {
                     cbAutoFight.setChecked(false);
                     UiUtils.showToast(
                           GameContext.t.complete_all_mission_to_auto_fight);
                  }
               }
            }
         }
      });
      navigator.add(cbAutoFight);

      // Restores the previous choice only when auto fight is allowed; by default setChecked fires
      // the change listener above, so a restored check can still be reverted when missions are
      // unfinished.
      cbAutoFight.setChecked(autoFightAllowed && userData.currentAutoFight);

      Button btnFight;
      // Levels without attack shop slots get an image fight button, with the left variant carrying
      // an ad-point label when each fight costs ad points; levels with slots get a continue
      // button, since pressing it may open the shop first.
      if (levelDetails.attackShopSlots <= 0) {
         // Simple go button
         if (levelDetails.adPointEachFight.get() > 0) {
            Button.ButtonStyle bsFight = new Button.ButtonStyle(
                  new TextureRegionDrawable(bag.get(
                        GameContext.r.fight_left_btn,
                        TextureRegion.class)),
                  new TextureRegionDrawable(bag.get(
                        GameContext.r.fight_left_btn_touched,
                        TextureRegion.class)),
                  null);
            bsFight.disabled = new TextureRegionDrawable(bag.get(
                  GameContext.r.fight_left_btn_disable,
                  TextureRegion.class));
            btnFight = GameContext.ui.createButtonWith(bsFight);
            btnFight.add(GameContext.ui.createAdPointLabelLarge(
                  levelDetails.adPointEachFight.get())).padLeft(100).expand();
         } else {
            Button.ButtonStyle bsFight = new Button.ButtonStyle(
                  new TextureRegionDrawable(bag.get(
                        GameContext.r.fight_btn, TextureRegion.class)),
                  new TextureRegionDrawable(bag.get(
                        GameContext.r.fight_btn_touched,
                        TextureRegion.class)),
                  null);
            bsFight.disabled = new TextureRegionDrawable(bag.get(
                  GameContext.r.fight_btn_disable, TextureRegion.class));
            btnFight = GameContext.ui.createButtonWith(bsFight);
         }
      } else {
         // Show form, so just normal continue button
         if (levelDetails.adPointEachFight.get() > 0) {
            btnFight = new AdPointButton(
                  GameContext.t.continue_,
                  levelDetails.adPointEachFight.get(), PriceButton.Layout2.Normal,
                  true, false);
         } else {
            btnFight = GameContext.ui
                  .createTextLargeButton(GameContext.t.continue_);
         }
      }

      // bindFightButton reads this checkbox's state on each press, so the same checkbox shown in
      // the row must be passed here.
      bindFightButton(btnFight, cbAutoFight);

      Table rewardTable = GameContext.ui.createTable();

      // The reward table sits in a scroll pane wrapped by two framed containers, the outer drawn
      // with missionBG and the inner with heroBorder.
      AutoScrollPane rewardScrollPane = GameContext.ui.createScrollPane(true,
            rewardTable);
      Container<AutoScrollPane> topRewardScrollPaneContainer = new Container<AutoScrollPane>(
            rewardScrollPane).fill();

      Container<Container<AutoScrollPane>> rewardContainer = new Container<Container<AutoScrollPane>>()
            .fill();
      rewardContainer.top().left();
      rewardContainer
            .setBackground(new NinePatchDrawable(new NinePatch(bag.get(
                  GameContext.r.missionBG, TextureRegion.class),
                  15, 15, 15, 15)));
      rewardContainer.pad(15);

      rewardTable.top().left();
      topRewardScrollPaneContainer
            .setBackground(new NinePatchDrawable(new NinePatch(bag.get(
                  GameContext.r.heroBorder, TextureRegion.class),
                  45, 45, 25, 25)));
      topRewardScrollPaneContainer.pad(15);
      rewardTable.add(GameContext.ui.createLabel(
            GameContext.t.win_colon));
      rewardTable.add(goldLabel).center().expandX().fill();
      rewardTable.row().spaceTop(10);
      // Rows are added only for parts that exist: the once reward table, the next-open-day tip and
      // the drop list each depend on the checks above.
      if (onceRewardTable != null) {
         rewardTable.add(GameContext.ui.createLabel(
               GameContext.t.today_once_reward_colon))
               .colspan(2).left();
         rewardTable.row().spaceTop(5);
         rewardTable.add(onceRewardTable).colspan(2);
         rewardTable.row().spaceTop(10);
      }
      if (tip != null) {
         rewardTable.add(tip).colspan(2).fill();
         rewardTable.row().spaceTop(10);
      }
      // Drop heading and table appear only when at least one equipment drop is available.
      if (allDrops != null && allDrops.length > 0) {
         rewardTable.add(GameContext.ui.createLabel(
               GameContext.t.drop_colon)).left().colspan(2);
         rewardTable.row().spaceTop(10);
         rewardTable.add(dropEquipmentTable).spaceLeft(15).colspan(2)
               .center();
      }
      rewardContainer.setActor(topRewardScrollPaneContainer);
      rewardContainer.fill();

      Table autoFightRow = GameContext.ui.createTable();
      autoFightRow.add(cbAutoFight);
      autoFightRow.add(lbAutoFight).spaceLeft(5).expand().left();

      Table layout = GameContext.ui.createTable();
      layout.top().left();
      layout.add(rewardContainer).expandY().fill();
      layout.row();
      // The row is built either way but placed only when auto fight is allowed; it is still stored
      // for the auto-fight trigger.
      if (autoFightAllowed) {
         layout.add(autoFightRow);
         layout.row();
      }
      // minHeight keeps the fight button at least 110 units tall while the reward box above takes
      // the remaining height through expandY.
      layout.add(btnFight).expandX().fill().minHeight(110);

      this.autoFightRow = autoFightRow;
      this.fightButton = btnFight;

      return layout;
   }

   /**
    * Shows the forced team the player must use: the preset hero with its level from
    * forcePlayerUpgrades, stats and skills above a divider, the unit and equipment lists below,
    * and a button back to the opponent page. create calls it only when forcePlayerPickData is
    * non-null.
    */
   private Table createForcePickPage() {
      UpgradeData upgradeData = new UpgradeData(levelDetails.forcePlayerUpgrades);

      DynamicIndex.Equipment[] equipments =
            GameDataUtils.getEquipmentsByLids(levelDetails.forcePlayerPickData.equipments);

      DynamicIndex.Unit[] units = GameDataUtils.getUnitsByLids(levelDetails.forcePlayerPickData.units);

      // Hero table
      DynamicIndex.Hero selectedHero = GameContext.dynamicIndex.getHero(levelDetails.forcePlayerPickData.hero);
      // The displayed level is the index plus one, so an index of 4 shows as level 5.
      int levelIndex = upgradeData.getLevelIndexOf(selectedHero.lid);
      int level = levelIndex + 1;

      Label lbHeroName = GameContext.ui
            .createLabel(selectedHero.name, Align.center);
      Label lbHeroLevel = GameContext.ui.createLabel(
            GameContext.t.level_btmp(level), Align.center);
      GlassButtonStack btnHero = GameContext.ui.createFrameButton(
            resources, selectedHero, level);

      final UpgradeStatsTable statsTable =
            new UpgradeStatsTable(navigator);
      statsTable.setUpgradeData(upgradeData);
      statsTable.setEquipments(equipments);
      statsTable.setShowNextStats(false);
      statsTable.setShowHeaderLine(false);
      statsTable.showHero(selectedHero, false);

      DataTable skillsTable = new DataTable<>(false, navigator);
      skillsTable.setIconSize(72);
      skillsTable.show(resources, selectedHero.details().skills,
            upgradeData, UiUtils.skillListener(
            selectedHero.details().skills, levelIndex, upgradeData, equipments, false));

      Table heroTable = GameContext.ui.createTable();
      heroTable.top().left();
      heroTable.defaults().fillX();
      heroTable.add(lbHeroName).padTop(10);
      heroTable.row();
      heroTable.add(lbHeroLevel);
      heroTable.row();
      heroTable.add(btnHero).size(90).padTop(5);
      heroTable.row();
      Table statsSkillTable = GameContext.ui.createTable();
      statsSkillTable.add(statsTable).left().expandX().fill();
      statsSkillTable.row().spaceTop(5);
      // padLeft(-20) shifts the skills grid left; fill(0.9f, 1.0f) fills 90% of the cell width and
      // all of its height.
      statsSkillTable.add(skillsTable).padLeft(-20).expandX()
            .fill(0.9f, 1.0f);

      Table topLayout = GameContext.ui.createTable();
      topLayout.add(heroTable).top().left().fill().padLeft(15);
      topLayout.add(statsSkillTable).center().left().spaceLeft(15).fill()
            .expand();

      DataTable unitsTable = new DataTable<DynamicIndex.Unit>(true, navigator);
      unitsTable.setIconSize(48);
      unitsTable.setDefaultSpaceLeft(5);
      unitsTable.show(resources, units, upgradeData,
            UiUtils.unitListener(units, upgradeData, equipments, false));

      DataTable equipmentsTable = new DataTable<DynamicIndex.Equipment>(true, navigator);
      equipmentsTable.setIconSize(48);
      equipmentsTable.setDefaultSpaceLeft(5);
      equipmentsTable.show(resources, equipments,
            UiUtils.equipmentListener(equipments, false));

      Table bottomLayout = GameContext.ui.createTable();
      bottomLayout.add(GameContext.ui.createLabel(
            GameContext.t.units_colon)).right();
      bottomLayout.add(unitsTable).spaceLeft(5);
      bottomLayout.row().spaceTop(10);
      bottomLayout.add(GameContext.ui.createLabel(
            GameContext.t.equipments_colon)).right();
      bottomLayout.add(equipmentsTable).spaceLeft(5);

      Table buffRow = GameContext.ui.createTable();
      buffRow.top().left();

      Table layout = GameContext.ui.createTable();
      // buffRow is the outer frame drawn with missionBG and layout the inner one drawn with
      // heroBorder, the same two-frame look as the opponent page.
      buffRow.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
            GameContext.r.missionBG, TextureRegion.class),
            15, 15, 15, 15)));
      buffRow.pad(0);

      layout.setBackground(new NinePatchDrawable(
            new NinePatch(bag.get(GameContext.r.heroBorder,
                  TextureRegion.class), 45, 45, 25, 25)));
      layout.pad(0);
      layout.top().left();
      layout.add(topLayout).left().expandX().fill();
      layout.row().spaceTop(10);
      layout.add(new Image(GameContext.ui.getTabLineDrawable()))
            .height(7).expandX().fill(0.8f, 1.0f);
      layout.row().spaceTop(10);
      layout.add(bottomLayout).left().top().expandX().fillX().padBottom(15);

      buffRow.add(layout).expand().fill().pad(15);

      TextButton viewInfoButton = GameContext.ui
            .createTextButton(GameContext.t.view_opponent);
      viewInfoButton.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            pageStack.switchToPage(OPPONENT_PAGE);
         }
      });
      navigator.add(viewInfoButton);

      // Negative top padding pulls the button up by 10 so it sits against the frame above.
      buffRow.row().padTop(-10);
      buffRow.add(viewInfoButton).padBottom(10);

      return buffRow;
   }

   /**
    * Lists the missions the player can see, in the order CampaignRuleHelper returns them, inside a
    * framed scroll pane, and recounts incompleteMissionCount from zero on each call. Example: four
    * visible missions with one completed leave the count at 3.
    */
   private Table createMissionPage() {
      Table missionTable = GameContext.ui.createTable();
      missionTable.top().padTop(10);
      ArrayList<DynamicIndex.CampaignLevelDetails.CampaignMission> missions = CampaignRuleHelper
            .getCanSeeMissionsSorted(levelDetails, levelId);
      incompleteMissionCount = 0;
      for (int i = 0, n = missions.size(); i < n; ++i) {
         DynamicIndex.CampaignLevelDetails.CampaignMission cpm = missions.get(i);
         boolean completed = userData.isMissionCompleted(cpm.mid);
         addMissionRow(missionTable, completed, cpm);
         missionTable.row().spaceTop(15);
         if (!completed)
            ++incompleteMissionCount;
      }

      AutoScrollPane missionListPane =
            GameContext.ui.createScrollPane(true, missionTable);

      Table missionContainer = GameContext.ui.createTable();
      missionContainer
            .setBackground(new NinePatchDrawable(new NinePatch(bag.get(
                  GameContext.r.missionBG,
                  TextureRegion.class), 15, 15, 15, 15)));
      missionContainer.pad(12, 15, 12, 15);
      missionContainer.add(missionListPane).top().left().expand().fill();

      return missionContainer;
   }

   /**
    * Shows the level's enemy: one page per enemy hero in a nested page stack, then units gathered
    * from all waves and the enemy equipment. Reads inGameDetails, so requireAdditional must have
    * loaded it first.
    */
   private Table createOpponentPage() {
      // One upgrade set is shared by every enemy hero, unit and stat table on this page.
      UpgradeData upgradeData = new UpgradeData(inGameDetails.upgrades);

      DynamicIndex.Equipment[] equipments = GameDataUtils.getEquipmentsByLids(inGameDetails.equipments);

      // Units come from every wave together, not from a per-hero list.
      DynamicIndex.Unit[] units = GameDataUtils.getUnitsInWaves(inGameDetails.waves);

      // Enemy heroes
      final JPageStack heroPageStack = new JPageStack();
      // Zero heroes leave the nested stack empty; a single hero gets no switch button.
      int enemyHeroCount = inGameDetails.heroes.length;

      for (int i = 0; i < enemyHeroCount; ++i) {
         DynamicIndex.Hero selectedHero = GameContext.dynamicIndex.getHero(
               inGameDetails.heroes[i].hero);
         int levelIndex = upgradeData.getLevelIndexOf(selectedHero.lid);
         int level = levelIndex + 1;

         Label lbHeroName = GameContext.ui
               .createLabel(selectedHero.name, Align.center);
         Label lbHeroLevel = GameContext.ui.createLabel(
               GameContext.t.level_btmp(level), Align.center);
         GlassButtonStack btnHero = GameContext.ui.createFrameButton(resources, selectedHero, level);

         final UpgradeStatsTable statsTable = new UpgradeStatsTable(navigator);
         statsTable.setUpgradeData(upgradeData);
         statsTable.setEquipments(equipments);
         statsTable.setShowNextStats(false);
         statsTable.setShowHeaderLine(false);
         statsTable.showHero(selectedHero, false);

         DataTable skillsTable = new DataTable<>(false, navigator);
         skillsTable.setIconSize(72);

         skillsTable.show(
               resources,
               selectedHero.details().skills,
               upgradeData,
               UiUtils.skillListener(selectedHero.details().skills, levelIndex, upgradeData, equipments, false));

         Table heroTable = GameContext.ui.createTable();
         heroTable.top().left();
         heroTable.defaults().fillX();
         heroTable.add(lbHeroName).padTop(10);
         heroTable.row();
         heroTable.add(lbHeroLevel);
         heroTable.row();
         heroTable.add(btnHero).size(90).padTop(5);
         heroTable.row();
         Table statsSkillTable = GameContext.ui.createTable();
         statsSkillTable.add(statsTable).left().expandX().fill();
         statsSkillTable.row().spaceTop(5);
         statsSkillTable.add(skillsTable).padLeft(-20).expandX().fill(0.9f, 1.0f);

         Table layoutTop = GameContext.ui.createTable();

         // Example with three heroes: pages 1 and 2 get a next button and page 3 gets rewind; all
         // three call nextPage on the shared nested stack.
         if (enemyHeroCount >= 2) {
            // Can switch: next page, or back to the first page from the last one
            TextButton button = GameContext.ui.createTextButton(
                  i < enemyHeroCount - 1 ? GameContext.t.next : GameContext.t.rewind);
            button.addListener(new ChangeListener() {
               @Override
               public void changed(ChangeEvent event, Actor actor) {
                  heroPageStack.nextPage();
               }
            });
            navigator.add(button);
            Table switchTable = GameContext.ui.createTable();
            switchTable.top().left();
            switchTable.add(heroTable).padLeft(15);
            switchTable.row().spaceTop(5);
            switchTable.add(button).padLeft(15);
            // The hero column is replaced by a wrapper holding it and the button, so layoutTop
            // below adds the wrapper.
            heroTable = switchTable;
         }

         layoutTop.add(heroTable).top().left().fill().padLeft(15);
         layoutTop.add(statsSkillTable).center().left().spaceLeft(15).fill().expand();

         // Pages are unnamed because they are reached only through nextPage.
         heroPageStack.addPage(null, layoutTop);
      }

      // Opponent table
      DataTable unitsTable = new DataTable<DynamicIndex.Unit>(true, navigator);
      unitsTable.setIconSize(48);
      unitsTable.setDefaultSpaceLeft(5);
      unitsTable.show(resources, units, upgradeData,
            UiUtils.unitListener(units, upgradeData, equipments, false));

      DataTable equipmentsTable = new DataTable<DynamicIndex.Equipment>(true, navigator);
      equipmentsTable.setIconSize(48);
      equipmentsTable.setDefaultSpaceLeft(5);
      equipmentsTable.show(resources, equipments,
            UiUtils.equipmentListener(equipments, false));

      Table bottomLayout = GameContext.ui.createTable();
      bottomLayout.add(GameContext.ui.createLabel(
            GameContext.t.units_colon)).right();
      bottomLayout.add(unitsTable).spaceLeft(5);
      bottomLayout.row().spaceTop(10);
      bottomLayout.add(GameContext.ui.createLabel(
            GameContext.t.equipments_colon)).right();
      bottomLayout.add(equipmentsTable).spaceLeft(5);

      Table buffRow = GameContext.ui.createTable();
      buffRow.top().left();

      Table layout = GameContext.ui.createTable();
      buffRow.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
            GameContext.r.missionBG, TextureRegion.class),
            15, 15, 15, 15)));
      buffRow.pad(0);

      layout.setBackground(new NinePatchDrawable(
            new NinePatch(bag.get(GameContext.r.heroBorder,
                  TextureRegion.class), 45, 45, 25, 25)));
      layout.pad(0);
      layout.top().left();
      layout.add(heroPageStack).left().expandX().fill();
      layout.row().spaceTop(10);
      layout.add(new Image(GameContext.ui.getTabLineDrawable()))
            .height(7).expandX().fill(0.8f, 1.0f);
      layout.row().spaceTop(10);
      layout.add(bottomLayout).left().top().expandX().fillX().padBottom(15);

      buffRow.add(layout).expand().fill().pad(15);

      // The view-yours button exists only under the same condition create uses to build the
      // forced-pick page, so FORCE_PICK_PAGE is registered whenever this switches to it.
      if (levelDetails.forcePlayerPickData != null) {
         TextButton button = GameContext.ui
               .createTextButton(GameContext.t.view_yours);
         button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
               pageStack.switchToPage(FORCE_PICK_PAGE);
            }
         });
         navigator.add(button);
         buffRow.row().padTop(-10);
         buffRow.add(button).padBottom(10);
      }

      return buffRow;
   }

   /**
    * Attaches the fight behaviour to startButton and registers it with navigator. When the map or
    * level restricts open days, it also disables the button and decides from server time whether
    * to re-enable it or to attach an explanatory click handler instead.
    */
   private void bindFightButton(Button startButton, final Button cbAutoFight) {

      startButton.addListener(new ChangeListener() {
         @Override
         public void changed(ChangeEvent event, Actor actor) {
            // The choice is saved to userData on every press, which is where the checkbox's
            // initial state comes from next time.
            boolean autoFight = autoFightAllowed && cbAutoFight.isChecked();
            userData.currentAutoFight = autoFight;

            // Only the fourth cost argument is non-zero, so consumeOrShowCashShop is asked to take
            // cost ad points and nothing else; the fight proceeds only when nothing is owed or
            // that call returns true.
            int costGem = 0;
            int costEnergy = 0;
            int costStar = 0;

            // Consume
            int cost = levelDetails.adPointEachFight.get();
            if (C.DEV_FREE_ALL_CAMPAIGN_LEVEL_REQUIRE_AD_POINT_EACH_FIGHT)
               cost = 0;
            if (cost <= 0
                  || CurrencyUtils.consumeOrShowCashShop(
                  costGem, costEnergy, costStar, cost)) {
               // Auto fight hands the map's pass-stone settings to the auto-fight scene instead of
               // entering a battle.
               if (autoFight) {
                  // Auto fight
                  GameContext.sceneManager
                        .pushScene(new CampaignAutoFightScene(
                              campaignLevel,
                              campaignLevelIndex.allowPassAutoFight,
                              campaignLevelIndex.autoFightPassStoneKind,
                              campaignLevelIndex.autoFightRequirePassStones));

                  AnalyticsEvents.campaignAutoFight(levelId);

                  if (GameContext.runSpecific.enableGameServices) {
                     GameContext.runSpecific.getGameServicesHelper()
                           .unlockAchievement(
                                 GameContext.runSpecific.ACH_USE_AUTO_FIGHT);
                  }
               } else {
                  // Play fight
                  if (levelDetails.forcePlayerPickData != null
                        && levelDetails.attackShopSlots > 0) {
                     // Select items to player
                     GameContext.sceneManager
                           .pushSceneReturnResult(CampaignAttackShopScene
                                 .create(campaignLevel),
                                 new JSceneResultHandler<InventoryView>() {
                                    @Override
                                    public void handleSceneResult(Object attachedObject,
                                                                  InventoryView inv) {
                                       // A non-null inventory starts the battle with the chosen
                                       // units and equipment; null means the shop was cancelled,
                                       // so the ad points taken above are deposited back, skipped
                                       // under the dev flag where nothing was charged.
                                       if (inv != null) {
                                          // Combine with force team
                                          GameHelper.gotoCampaign(levelId,
                                                inv.getUnits(),
                                                inv.getEquipments());
                                          AnalyticsEvents.campaignFight(levelId);
                                       } else {
                                          // Inventory is canceled
                                          if (!C.DEV_FREE_ALL_CAMPAIGN_LEVEL_REQUIRE_AD_POINT_EACH_FIGHT) {
                                             CurrencyUtils.deposit(0, 0, 0,
                                                   levelDetails.adPointEachFight
                                                         .get());
                                          }
                                       }
                                    }
                                 });
                  } else {
                     // Fight scene, pick hero
                     GameHelper.gotoCampaign(levelId);
                     AnalyticsEvents.campaignFight(levelId);
                  }
               }
            }
         }
      });
      navigator.add(startButton);

      // Check open days of week
      if (campaignLevelIndex.openDaysOfWeek != null
            || levelDetails.dayOfWeekToOpen >= 0) {
         // Disabled first so no fight starts before the day is confirmed; a disabled button fires
         // no change event, which keeps the fight listener above from running.
         startButton.setDisabled(true);

         HttpServerTimeHandler serverHandler = new HttpServerTimeHandler() {
            @Override
            public void success(long serverTime) {
               long time = DateUtils.calcLocalTime(serverTime);
               // Either rule can open the level: today is in the map's open-days set, or today's
               // index equals dayOfWeekToOpen. && binds tighter than ||, so the second clause is
               // one test. Example: dayOfWeekToOpen 3 with getDayOfWeek returning 3 enables the
               // button.
               boolean ok = campaignLevelIndex.openDaysOfWeek != null
                     && campaignLevelIndex.isInOpenDaysOfWeek(time);
               ok = ok
                     || levelDetails.dayOfWeekToOpen >= 0
                     && DateUtils.getDayOfWeek(time) == levelDetails.dayOfWeekToOpen;
               if (ok) {
                  startButton.setDisabled(false);
               } else {
                  // On a closed day the button stays disabled, and this extra ClickListener still
                  // receives clicks to explain why, naming the map's open days or the level's
                  // single day.
                  startButton.addListener(new ClickListener() {
                     @Override
                     public void clicked(InputEvent event, float x, float y) {
                        if (campaignLevelIndex.openDaysOfWeek != null) {
                           UiUtils.showMessageDialog(
                                 GameContext.t.can_not_play_today,
                                 GameContext.t
                                       .level_only_open_at_days_of_week(campaignLevelIndex.openDaysOfWeek));
                        } else if (levelDetails.dayOfWeekToOpen >= 0) {
                           // Under the dev flag a click here only re-enables the button; a later
                           // click then starts the fight.
                           if (C.DEV_FREE_ALL_CAMPAIGN_LEVEL_REQUIRE_AD_POINT_EACH_FIGHT) {
                              startButton.setDisabled(false);
                           } else {
                              UiUtils.showMessageDialog(
                                    GameContext.t.can_not_play_today,
                                    GameContext.t
                                          .level_only_open_at_day_of_week_tmp(levelDetails.dayOfWeekToOpen));
                           }
                        }
                     }
                  });
               }
            }

            @Override
            public void failed() {
               // Without server time the button stays disabled and each click shows a toast asking
               // for an internet connection.
               startButton.addListener(new ClickListener() {
                  @Override
                  public void clicked(InputEvent event, float x, float y) {
                     UiUtils
                           .showToast(GameContext.t.require_internet_to_play_level);
                  }
               });
            }
         };

         // A usable cached time runs the handler at once; otherwise the request is made and the
         // handler runs when it answers.
         if (ServerRequests.isLastServerTimeOkToUse()) {
            serverHandler.success(ServerRequests.lastServerTime);
         } else {
            ServerRequests.getServerTime(GameContext.codeExecutor,
                  serverHandler);
         }
      }
   }

   @Override
   public boolean back() {
      // Back simply closes the scene and returns true.
      closeScene();
      return true;
   }

   @Override
   public void create() {
      super.create();
      // The board is shifted when fights cost ad points, matching focus, which shows the super bar
      // in that same case.
      if (levelDetails.adPointEachFight.get() > 0) {
         board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);
      }
      bagFactory = new Tooltip();

      // Page stack
      pageStack = new JPageStack();
      // Builders run in dependency order: createMissionPage fills incompleteMissionCount and the
      // objective anchors before the toggle reads them, and createFightPanel sets fightButton
      // before navigator.ready.
      Table page1 = createOpponentPage();
      Table page2 = null;
      if (levelDetails.forcePlayerPickData != null) {
         page2 = createForcePickPage();
      }
      Table page3 = createMissionPage();

      // ===== create table =====

      Table fightPanel = createFightPanel();

      // The opponent page is added first, the forced-pick page only when built, the mission page
      // last.
      pageStack.addPage(OPPONENT_PAGE, page1);
      if (page2 != null)
         pageStack.addPage(FORCE_PICK_PAGE, page2);
      pageStack.addPage(MISSION_PAGE, page3);

      // The toggle is created when the level defines any missions, taken from
      // levelDetails.missions rather than the visible list, so its incomplete count may be zero.
      if (levelDetails.missions.length > 0) {
         missionToggleButton = GameContext.ui.createTextButton(
               GameContext.t
                     .view_mission_btmp(incompleteMissionCount).toString());
         missionToggleButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
               // Any page other than missions, including the forced-pick page, switches to
               // missions; from missions it returns to the opponent page, and the label flips
               // between view opponent and the incomplete count.
               if (pageStack.getCurrentPage().getActor() != page3) {
                  pageStack.switchToPage(MISSION_PAGE);
                  missionToggleButton
                        .setText(GameContext.t.view_opponent);
               } else {
                  pageStack.switchToPage(OPPONENT_PAGE);
                  missionToggleButton.setText(GameContext.t
                        .view_mission_btmp(incompleteMissionCount).toString());
               }
            }
         });
         navigator.add(missionToggleButton);
      }

      // Null when the level has no missions; the tutorial triggers receive it as is.
      missionButtonRef = missionToggleButton;

      Label lbLevelName = GameContext.ui.createLabel(
            GameContext.t
                  .level_name_title(campaignLevel.name,
                        levelDetails.description.title), Align.center);
      Label lbStory = GameContext.ui.createLabel(
            levelDetails.description.content, Align.topLeft);
      lbStory.setWrap(true);

      AutoScrollPane storyPane = GameContext.ui.createScrollPane(
            true, lbStory);
      Table titleTable = GameContext.ui.createTable();
      Table rightBar = GameContext.ui.createTable();
      rightBar.add(lbLevelName).padLeft(-20);
      rightBar.row();
      rightBar.add(storyPane).expandX().fillX().height(40);
      if (missionToggleButton != null) {
         titleTable.add(missionToggleButton).prefWidth(175).height(60)
               .padLeft(5).bottom();
      } else {
         // An empty cell keeps the title bar's two-column layout when there is no toggle.
         titleTable.add();
      }
      titleTable.add(rightBar).expandX().fillX().padLeft(10);

      // =========== Main layout

      Table mainLayout = GameContext.ui.createTable();
      mainLayout.setFillParent(true);
      mainLayout.top().left().padLeft(20).padTop(10).padRight(20)
            .padBottom(15);
      mainLayout.add(titleTable).colspan(2).fill().expandX();
      mainLayout.row();
      // pageStack takes the expanding left column and the fight panel a fixed 250-wide right
      // column.
      mainLayout.add(pageStack).fill().expand();
      mainLayout.add(fightPanel).width(250).expandY().fill();
      board.addActor(mainLayout);

      // Called after mainLayout is attached so the fight button gets initial focus.
      navigator.ready(fightButton); // Ready to fight

      // Called last because the tutorial triggers need the anchors and widgets already in place.
      afterCreate();
   }

   @Override
   public void dispose() {
      super.dispose();

      // This is the field set in requireAdditional; the bag built in requireResources is a
      // separate local.
      resources.dispose();
   }

   @Override
   public void focus() {
      // The super bar is shown only for levels whose fights cost ad points and hidden otherwise;
      // on each focus the banner ad is hidden and the screen view is logged.
      super.focus();
      if (levelDetails.adPointEachFight.get() > 0) {
         GameContext.topUi.superBar.show(false, false, false, false, true, 120f);
      } else {
         GameContext.topUi.superBar.hide();
      }
      AdsManager.hideBanner();
      AnalyticsEvents.screen("CAMPAIGN_LEVEL_START_SCENE");
   }

   @Override
   public float requireAdditional(boolean firstTime) {
      // The first call loads the level's in-game details, then appends the UI assets they
      // reference into the same bag; every call, first included, advances loading and reports
      // progress as a ratio. resources is assigned only on the first call, so the first call must
      // pass true.
      if (firstTime) {
         resources = GameContext.dynamicManager.add(campaignLevel.inGameDetails);
         // finishLoading is called before get so the details object is ready to hand to
         // ResourceCollector.
         resources.finishLoading();
         inGameDetails = (DynamicIndex.IngameDetails) resources.get(campaignLevel.inGameDetails);

         ResourceGroup requireRes = new ResourceGroup();
         ResourceCollector.campaignStartUi(requireRes, levelDetails, inGameDetails);

         GameContext.dynamicManager.append(resources, requireRes);

      }

      resources.update();
      return resources.getLoadRatio();
   }

   @Override
   public LoadingScene requireLoadingScene() {
      // Returns a fresh LoadingScene on each request.
      return new LoadingScene();
   }

   @Override
   public ResourceBag requireResources() {
      // Extends the base bag with the frame and fight button textures that bag.get looks up in
      // this class; the local name shadows the resources field, which this method does not touch.
      ResourceBag resources = super.requireResources();

      ResourceGroup newRes = new ResourceGroup();
      newRes.add(GameContext.r.missionBG);
      newRes.add(GameContext.r.heroBorder);
      newRes.add(new JResourcePointer[] { GameContext.r.fight_btn,
            GameContext.r.fight_btn_touched,
            GameContext.r.fight_btn_disable });
      newRes.add(new JResourcePointer[] { GameContext.r.fight_left_btn,
            GameContext.r.fight_left_btn_touched,
            GameContext.r.fight_left_btn_disable });
      newRes.add(GameContext.r.missionRewardBorder);

      resources = GameContext.resourceManager.append(resources, newRes);
      return resources;
   }

}
