/*
 * Sets up a test fight against the dummy boss. The constructor looks up the boss level and starts
 * loading its in-game details into a dynamic bag. The first requireAdditional call waits for that
 * bag, reads the IngameDetails, keeps the bag as detailsBag and replaces resourceBag with a bag of
 * the level's UI resources, returning its load ratio. create builds the board: a hero panel, boss
 * info with an AI checkbox, a Start button and a leaderboard button. focus refreshes the hero
 * panel. Start builds locally made server boss data and goes to ServerBossBattleScene2, and
 * dispose releases both bags.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.BigBossConfig;
import com.talvovex.slark.dynamic.DynamicIndex.BossLevel;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.IngameDetails;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.ItemSlot;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BossSelectScene extends BoardScene {

	/**
	 * Toggled by the checkbox and passed to the battle scene through setEnableAi.
	 */
	private boolean enableAi = false;
	private BigBossConfig dummyBoss;
	private BossLevel bossLevel;
	private IngameDetails levelDetails;
	private ResourceBag resourceBag;
	/**
	 * Holds the first bag once requireAdditional swaps bags, and stays null until then, hence the
	 * null check in dispose.
	 */
	private ResourceBag detailsBag;

	public BossSelectScene() {
		super(C.WIDTH_F * 0.85f, C.HEIGHT_F * 0.75f);
		dummyBoss = GameContext.dynamicIndex.dummyBoss;
		bossLevel = GameContext.dynamicIndex.getBossLevel(dummyBoss.BigBossLevelLid);
		// Loading only starts here; the details are read from this bag in requireAdditional.
		resourceBag = GameContext.dynamicManager.add(new JResourcePointer[] { bossLevel.inGameDetails });
	}

	private Table buildContent() {
		Table table = GameContext.ui.createTable();

		// A nine-patch with 50-pixel borders cut from heroBorder, shared as the background of the
		// hero panel and the right table. bag must already hold heroBorder, which requireResources
		// adds.
		NinePatchDrawable npd = new NinePatchDrawable(new NinePatch(
				bag.get(GameContext.r.heroBorder, TextureRegion.class), 50, 50, 50, 50));

		// Hero select panel
		heroPanel = new HeroSelectPanel(resourceBag, bag);
		heroPanel.setBackground(npd);
		heroPanel.pad(20);
		table.add(heroPanel).expandX().fill().top().space(10);

		// Start button
		Actor startBtn = GameContext.ui.createTextButton("Start");
		startBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				startBattle();
			}
		});
		// Start is registered with the navigator and marked by ready. The checkbox is only added.
		navigator.add(startBtn);
		navigator.ready(startBtn);

		// Right part
		Table rightTable = GameContext.ui.createTable();
		{
			// The right panel shows the first hero entry of the level details, so levelDetails
			// must already be set by requireAdditional.
			Hero hero = GameContext.dynamicIndex.getHero(levelDetails.heroes[0].hero);

			ItemSlot btn = new ItemSlot<>(null, 0);
			btn.setDynamicBag(resourceBag);
			btn.setData(hero);

			Label nameLbl = GameContext.ui.createLabel(hero.name);
			// The displayed boss level is a fixed 100, not read from data.
			Label levelLbl = GameContext.ui.createLabel(GameContext.t.level_btmp(100));

			final Button enableAiCheck = GameContext.ui.createCheckBox();
			enableAiCheck.setChecked(enableAi);
			enableAiCheck.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					// Flips the field instead of reading the checkbox. It stays in step because
					// the box starts from setChecked(enableAi).
					enableAi = !enableAi;
				}
			});
			navigator.add(enableAiCheck);

			Table enableAiTable = GameContext.ui.createTable();
			enableAiTable.add(enableAiCheck);
			enableAiTable.add(GameContext.ui.createLabel("Enable AI"));

			rightTable.add(nameLbl).row();
			rightTable.add(btn).size(128).space(10).row();
			rightTable.add(levelLbl).row();
			rightTable.add(enableAiTable).space(10);
			rightTable.setBackground(npd);
		}

		Table commandTable = GameContext.ui.createTable();
		commandTable.add(rightTable).expand().fill().space(10).row();
		// Start sits under the boss info and fills the column width at 70 pixels high.
		commandTable.add(startBtn).height(70).expandX().fill();
		table.add(commandTable).expand().fill();

		return table;
	}

	private void startBattle() {
		// Prepare data for battle scene
		Side playerSide = Side.Left;
		// The player side is fixed to Left, and the pick and upgrade data come from the helper and
		// the profile, not from the hero panel's current selection.
		PickData pickData = GameHelper.generatePickData();
		UpgradeData upgradeData = GameContext.profile.upgradeData;
		
		ServerBossHttp.ServerBossInGameDetailsHttp inGameDetails = BossLeaderBoardScene.generateIngameLevelDetails(levelDetails);
		ServerBossStatusHttp status = new ServerBossStatusHttp();
		ServerBossHttp serverBoss = new ServerBossHttp();
		serverBoss.in_game_details = inGameDetails;
		// The boss status is built here rather than received: health is set to a fixed
		// 80,000,000,000, with time and damage at zero.
		status.health = 80000000000L;
		status.current_time = 0L;
		status.damaged = 0L;

		// Goto battle scene
		GameContext.sceneManager.gotoScene(new ServerBossBattleScene2(bossLevel.lid, playerSide, pickData,
				upgradeData, serverBoss, status).setEnableAi(enableAi));
	}

	// ------------------------------------------------------
	//
	// Hero Panel
	//
	// ------------------------------------------------------

	public static class HeroSelectPanel extends Table {
		/**
		 * Bag that refresh appends equipment icons and hero UI resources to and then blocks on.
		 */
		public ResourceBag dynamicBag;
		public ResourceBag bag;
		public Label heroLevel;

		private Hero currentHero;

		public TextButton heroSelectBtn;
		public ItemSlot<Hero> avatar;
		public UpgradeStatsTable statsTable;
		public DataTable<Skill> skillTable;
		public DataTable<Equipment> equipmentsTbl;

		public HeroSelectPanel(ResourceBag dynamicBag, ResourceBag bag) {
			this.dynamicBag = dynamicBag;
			this.bag = bag;

			heroLevel = GameContext.ui.createLabel();
			// Starts from the hero lid saved in the profile; if the lookup yields null, refresh
			// skips the hero part.
			currentHero = GameContext.dynamicIndex.getHero(GameContext.profile.dummyUserData.dummySoloHeroLid);

			heroSelectBtn = GameContext.ui.createTextButton("Select");
			heroSelectBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					HeroSelectScene2 nextScene = new HeroSelectScene2(false, false, true, false);
					// The selection scene returns a hero lid. setHero ignores a null lookup, so a
					// cancelled or unknown result changes nothing.
					GameContext.sceneManager.pushSceneReturnResult(nextScene, new JSceneResultHandler<String>() {
						@Override
						public void handleSceneResult(Object attachedObject, String result) {
							setHero(GameContext.dynamicIndex.getHero(result));
						}
					});
				}
			});

			avatar = new ItemSlot<Hero>(null, 0);
			avatar.setDynamicBag(dynamicBag);

			statsTable = new UpgradeStatsTable();
			statsTable.setShowHeaderLine(false);
			skillTable = new DataTable<Skill>();
			// Up to 4 skills at 96-pixel icons. Equipment shows up to 6 slots on one row of 6.
			skillTable.setMaxSlots(4);
			skillTable.setIconSize(96);

			equipmentsTbl = new DataTable<Equipment>();
			equipmentsTbl.setCellsPerRow(6);
			equipmentsTbl.setMaxSlots(6);

			// Layout runs last because it adds the widgets created above.
			setup();
		}

		public void refresh() {
			Equipment[] userEquipments = GameDataUtils
					.getEquipmentsByLids(GameContext.profile.dummyUserData.soloEquipmentsList);

			// One group collects the equipment icons and, below, the hero resources
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.dataIcons(group, userEquipments);
			// finishLoading blocks until the appended resources are loaded, so the tables below
			// can read them.
			GameContext.dynamicManager.append(dynamicBag, group);
			dynamicBag.finishLoading();

			// Update info
			if (currentHero != null) {
				// Resources
				{
					// The same group is appended again, so it carries the equipment icons once
					// more together with the hero UI resources.
					ResourceCollector.heroUi(group, currentHero);
					GameContext.dynamicManager.append(dynamicBag, group);
					dynamicBag.finishLoading();
				}

				// UI
				heroSelectBtn.setText(currentHero.name);
				heroLevel.setText(GameContext.t.level_btmp(
						GameContext.profile.upgradeData.getLevelIndexOf(currentHero.lid) + 1));
				avatar.setData(currentHero);

				statsTable.setEquipments(userEquipments);
				skillTable.show(dynamicBag, currentHero.details().skills, GameContext.profile.upgradeData,
						null);
				statsTable.showHero(currentHero, true);
			}

			// The equipment table is filled even when no hero is set.
			equipmentsTbl.show(dynamicBag, userEquipments, UiUtils.equipmentDummyListener(userEquipments));
		}

		public void setHero(Hero hero) {
			if (hero == null) {
				return;
			}
			this.currentHero = hero;
			// The chosen lid is saved before refresh, so the constructor restores it next time.
			GameContext.profile.dummyUserData.dummySoloHeroLid = hero.lid;
			GameContext.profileSaver.save();

			refresh();
		}

		public void setup() {
			Table leftTable = GameContext.ui.createTable();
			leftTable.top();
			leftTable.add(heroSelectBtn).expandX().fill().row();
			leftTable.add(avatar).size(128).space(10).row();
			leftTable.add(heroLevel);

			add(leftTable).top().expandY().fill();
			add(statsTable).expand().fillX().top().space(10).pad(0, 20, 0, 20).row();
			add(skillTable).colspan(2).space(10).row();
			add(equipmentsTbl).colspan(2).expandX().fill();
		}
	}

	private HeroSelectPanel heroPanel;

	// ------------------------------------------------------
	//
	// Main body
	//
	// ------------------------------------------------------

	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		Table table = buildContent();
		board.add(table).expand().fill();

		// The button's text children are cleared, so only the fitted leader icon shows, at 48 by
		// 48, inset 20 pixels from the board's top-right corner.
		TextButton btn = GameContext.ui.createTextButton("");
		btn.clearChildren();
		Image image = new Image(bag.get(GameContext.r.leaderIcon, TextureRegion.class));
		image.setScaling(Scaling.fit);
		btn.add(image).expand().fill();
		btn.setSize(48, 48);
		btn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				LeaderboardScene nextScene = new LeaderboardScene(true);
				GameContext.sceneManager.pushScene(nextScene);
			}
		});
		navigator.add(btn);
		board.addActor(btn);
		ActorAlignment.insideTopRight(btn, board, 20, 20);
	}

	// ------------------------------------------------------
	//
	// Scene life cycle
	//
	// ------------------------------------------------------

	@Override
	public void dispose() {
		super.dispose();
		resourceBag.dispose();
		if (detailsBag != null) {
			detailsBag.dispose();
		}
	}

	@Override
	public void focus() {
		super.focus();
		// This refreshes on every focus, including on return from the hero selection or
		// leaderboard scenes.
		heroPanel.refresh();
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// Only the first call blocks on the details bag. Later calls just advance the UI bag and
		// return its load ratio, from 0 to 1.
		if (firstTime) {
			resourceBag.finishLoading();
			levelDetails = resourceBag.get(bossLevel.inGameDetails, IngameDetails.class);
			ResourceGroup group = new ResourceGroup();
			ResourceCollector.campaignLevelInGameUi(group, levelDetails);
			// The details bag is kept so dispose can release it after resourceBag is replaced.
			detailsBag = resourceBag;
			resourceBag = GameContext.dynamicManager.add(group);
		}
		resourceBag.update();
		return resourceBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.r.heroBorder);
		// These are the border and leader icon that buildContent and create read from bag.
		group.add(GameContext.r.leaderIcon);
		return GameContext.resourceManager.append(bag, group);
	}

}
