/*
 * Shows the opponent's hero, level, upgrade stats, skills, units and equipment before an online
 * battle. The constructor takes the opponent's pick and upgrade data from the start-battle
 * command. requireAdditional then loads the hero UI and icons for those picks into the resources
 * bag, and create builds nested tables from the same data. The background and border textures come
 * from requireResources. The resources bag is owned by this scene and released in dispose.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BattleOpponentDetailsScene extends BoardScene {

	/**
	 * Stays null until requireAdditional runs with firstTime true; create and dispose both rely on
	 * it being set by then.
	 */
	private ResourceBag resources;
	
	private final PickData pickData;
	private final UpgradeData upgradeData;
	
	public BattleOpponentDetailsScene(StartBattleNCmd cmd, BattleCookie bc) {
		super(C.WIDTH * 0.55f, C.HEIGHT * 0.8f);
		// Both arrays are indexed by side, so taking the opposite of yourSide selects the
		// opponent's entry. The same index selects the upgrade data on the next line.
		this.pickData = cmd.pickDatas[cmd.yourSide.getOpposite().index.get()];
		this.upgradeData = cmd.upgradeDatas[cmd.yourSide.getOpposite().index.get()];
	}

	@Override
	public void create() {
		super.create();

		UpgradeData ud = upgradeData;
		
		DynamicIndex.Equipment[] equipments = GameDataUtils.getEquipmentsByLids(pickData.equipments);
		DynamicIndex.Unit[] units = GameDataUtils.getUnitsByLids(pickData.units);

		DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(pickData.hero);
		// getLevelIndexOf is zero-based, so an index of 0 shows as level 1. The skill listener
		// below is given level - 1 to get back that index.
		int level = upgradeData.getLevelIndexOf(hero.lid) + 1;
		
		Actor heroImage = GameContext.ui.createFrameButton(
				resources, hero, level);
		Label heroNameLb = GameContext.ui.createLabel(hero.name,
				Align.center);
		Label levelLb = GameContext.ui.createLabel(
				GameContext.t.level_btmp(level),
				Align.center);
		
		UpgradeStatsTable upgradeTable = new UpgradeStatsTable(navigator);
		upgradeTable.setUpgradeData(ud);
		upgradeTable.setEquipments(equipments);
		upgradeTable.setShowNextStats(false);
		upgradeTable.setShowHeaderLine(false);
		upgradeTable.showHero(hero, false);
		
		DataTable skillTable = 
				new DataTable<>(false, navigator); 
		skillTable.setIconSize(72);
		skillTable.show(
				resources, 
				hero.details().skills, 
				ud, 
				UiUtils.skillListener(hero.details().skills, level - 1, ud, equipments, false));
				
		Table leftTable = GameContext.ui.createTable();
		leftTable.top().left();
		
		leftTable.defaults().fillX();
		leftTable.add(heroNameLb).padTop(10);
		leftTable.row();
		leftTable.add(levelLb);
		leftTable.row();
		leftTable.add(heroImage).size(90).padTop(5);
		leftTable.row();
		
		Table rightTable = GameContext.ui.createTable();
		rightTable.add(upgradeTable).left().expandX().fill();
		rightTable.row().spaceTop(5);
		rightTable.add(skillTable).padLeft(-20).expandX().fill(0.9f, 1);

		Table statsTable = GameContext.ui.createTable();
		
		statsTable.add(leftTable).top().left().fill().padLeft(15);
		statsTable.add(rightTable).center().left().fill().expand().spaceLeft(15);
		
		DataTable<DynamicIndex.Unit> unitTable = 
				new DataTable<DynamicIndex.Unit>(true, navigator);
		unitTable.setIconSize(48);
		unitTable.show(
				resources, 
				units, 
				ud, 
				UiUtils.unitListener(units, ud, equipments, false));
		DataTable<DynamicIndex.Equipment> equipmentTable = 
				new DataTable<DynamicIndex.Equipment>(true, navigator);
		equipmentTable.setIconSize(48);
		equipmentTable.show(
				resources, 
				equipments, 
				UiUtils.equipmentListener(equipments, false));
		
		Table assetsTable = GameContext.ui.createTable();
		assetsTable.add(GameContext.ui.createLabel(
				GameContext.t.units_colon)).right();
		assetsTable.add(unitTable).spaceLeft(20);
		assetsTable.row().spaceTop(10);

		assetsTable.add(GameContext.ui.createLabel(
				GameContext.t.equipments_colon)).right();
		assetsTable.add(equipmentTable).spaceLeft(20);

		Table bgTable = GameContext.ui.createTable();
		Table borderTable = GameContext.ui.createTable();
		bgTable.top().left();
		// NinePatch borders are given as left, right, top, bottom: 15 px on every side here. The
		// corners of the mission background keep their size while the middle stretches.
		bgTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.missionBG, TextureRegion.class), 15, 15,
				15, 15)));
		bgTable.pad(0);
		// The hero border keeps 45 px at left and right and 25 px at top and bottom unstretched.
		borderTable.setBackground(new NinePatchDrawable(new NinePatch(bag.get(
				GameContext.r.heroBorder, TextureRegion.class), 45, 45, 25,
				25)));
		borderTable.pad(0);
		
		borderTable.top().left();
		borderTable.add(statsTable).left().expandX().fill();
		borderTable.row().spaceTop(5);
		// A 7 px tab line separates the hero stats from the unit and equipment rows and fills 80%
		// of the width.
		borderTable.add(new Image(GameContext.ui.getTabLineDrawable())).height(7).expandX()
				.fill(0.8f, 1);
		borderTable.row().spaceTop(5);
		borderTable.add(assetsTable).left().top().expandX().fillX().padBottom(15);
		bgTable.add(borderTable).expand().fill().pad(15);
			
		board.add(bgTable).expand().fill();
	}

	@Override
	public void dispose() {
		super.dispose();
		resources.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		// Hides the top super bar and the banner ad while this scene has focus, and logs the
		// screen view.
		GameContext.topUi.superBar.show(false);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("BATTLE_ONLINE_OPPONENT_DETAILS_SCENE");
	}

	// -- Loading ---------------------------------------------------------------
	
	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// Team details
			ResourceGroup different = new ResourceGroup();
			ResourceCollector.heroUi(different, GameContext.dynamicIndex.getHero(pickData.hero));
			ResourceCollector.dataIcons(different, GameDataUtils.getEquipmentsByLids(pickData.equipments));
			ResourceCollector.dataIcons(different, GameDataUtils.getUnitsByLids(pickData.units));
			resources = GameContext.dynamicManager.add(different);
		}
		// Each call advances loading and returns the progress as a ratio, which the caller can
		// poll across calls.
		resources.update();
		return resources.getLoadRatio();
	}
	
	@Override
	public ResourceBag requireResources() {
		ResourceBag bag = super.requireResources();
		ResourceGroup res = new ResourceGroup();
		res.add(GameContext.r.missionBG);
		res.add(GameContext.r.heroBorder);
		// The base bag from BoardScene is extended with the two textures that create draws behind
		// and around the content.
		return GameContext.resourceManager.append(bag, res);
	}
	
}
