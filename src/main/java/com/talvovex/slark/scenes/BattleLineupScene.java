/*
 * Shows the opposing side's lineup in a board: hero name, level and frame button beside upgrade
 * stats and skills, then rows of unit and equipment icons. The constructor takes the opponent's
 * PickData and UpgradeData from the start-battle command. requireAdditional builds loadedResources
 * from that same pickData. create passes that bag to the hero button and every data table, so
 * requireAdditional's first call has to come before create. The two background textures come from
 * requireResources through the base bag, and dispose releases the dynamic bag after the base
 * scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleCookie;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BattleLineupScene extends BoardScene {

    private final PickData pickData;
    private final UpgradeData upgradeData;
    private ResourceBag loadedResources;

    public BattleLineupScene(StartBattleNCmd cmd, BattleCookie cookie) {
        super(C.WIDTH * 0.55f, C.HEIGHT * 0.8f);
        // Both arrays are indexed by the side opposite to yourSide, so pick and upgrade data
        // always describe the other player, never the local one.
        this.pickData = cmd.pickDatas[cmd.yourSide.getOpposite().index.get()];
        this.upgradeData = cmd.upgradeDatas[cmd.yourSide.getOpposite().index.get()];
    }

    @Override
    public void create() {
        super.create();

        UpgradeData upgradeData = this.upgradeData;
        DynamicIndex.Equipment[] equipments = GameDataUtils.getEquipmentsByLids(pickData.equipments);
        DynamicIndex.Unit[] units = GameDataUtils.getUnitsByLids(pickData.units);
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(pickData.hero);
        // The level index is zero-based; both the label and the frame button add one, so index 0
        // is shown as level 1.
        int heroLevel = upgradeData.getLevelIndexOf(hero.lid);

        Label heroFameLbl = GameContext.ui.createLabel(hero.name, Align.center);
        Label heroLevelLbl = GameContext.ui.createLabel(GameContext.t.level_btmp(heroLevel + 1), Align.center);

        GlassButtonStack heroBtn = GameContext.ui.createFrameButton(loadedResources, hero, heroLevel + 1);

        // The stats table is configured to show only the hero's current stats, with no next-level
        // preview and no header line, using the opponent's upgrades and equipment.
        UpgradeStatsTable upgradeStatsTbl = new UpgradeStatsTable(navigator);
        upgradeStatsTbl.setUpgradeData(upgradeData);
        upgradeStatsTbl.setEquipments(equipments);
        upgradeStatsTbl.setShowNextStats(false);
        upgradeStatsTbl.setShowHeaderLine(false);
        upgradeStatsTbl.showHero(hero, false);

        // Skill icons are drawn at 72 px, larger than the 48 px unit and equipment icons in the
        // lower rows.
        DataTable skillsTbl = new DataTable<>(false, navigator);
        skillsTbl.setIconSize(72);
        skillsTbl.show(
                loadedResources,
                hero.details().skills,
                upgradeData,
                UiUtils.skillListener(hero.details().skills, heroLevel, upgradeData, equipments, false));

        // The left column stacks the hero name, the level and a 90 px hero button, all aligned to
        // the top left.
        Table leftTbl = GameContext.ui.createTable();
        leftTbl.top().left();
        leftTbl.defaults().fillX();
        leftTbl.add(heroFameLbl).padTop(10);
        leftTbl.row();
        leftTbl.add(heroLevelLbl);
        leftTbl.row();
        leftTbl.add(heroBtn).size(90).padTop(5);
        leftTbl.row();

        Table rightTbl = GameContext.ui.createTable();
        rightTbl.add(upgradeStatsTbl).left().expandX().fill();
        rightTbl.row().spaceTop(5);
        // The negative left pad pulls the skills table 20 px toward the stats above it, and it
        // fills 90% of the width.
        rightTbl.add(skillsTbl).padLeft(-20).expandX().fill(0.9f, 1);

        Table bodyTbl = GameContext.ui.createTable();
        bodyTbl.add(leftTbl).top().left().fill().padLeft(15);
        // The body has two columns: the hero column pinned top-left and the stats and skills
        // column taking the remaining space.
        bodyTbl.add(rightTbl).center().left().spaceLeft(15).fill().expand();

        DataTable unitsTbl = new DataTable<>(true, navigator);
        unitsTbl.setIconSize(48);
        unitsTbl.show(loadedResources, units, upgradeData, UiUtils.unitListener(units, upgradeData, equipments, false));

        DataTable equipmentsTbl = new DataTable<>(true, navigator);
        equipmentsTbl.setIconSize(48);
        equipmentsTbl.show(loadedResources, equipments, UiUtils.equipmentListener(equipments, false));

        // Two label-and-icons rows, with the captions right-aligned so both icon rows start at the
        // same x.
        Table descTbl = GameContext.ui.createTable();
        descTbl.add(GameContext.ui.createLabel(GameContext.t.units_colon)).right();
        descTbl.add(unitsTbl).spaceLeft(20);
        descTbl.row().spaceTop(10);
        descTbl.add(GameContext.ui.createLabel(GameContext.t.equipments_colon)).right();
        descTbl.add(equipmentsTbl).spaceLeft(20);

        Table root = GameContext.ui.createTable();
        root.top().left();

        Table mainTbl = GameContext.ui.createTable();

        // bag is the base bag from requireResources, which is where missionBG was added; the
        // nine-patch keeps 15 px borders unstretched on every side.
        root.setBackground(new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.missionBG, TextureRegion.class), 15, 15, 15, 15
        )));
        root.pad(0);

        // NinePatch arguments are left, right, top, bottom, so the hero border keeps 45 px at the
        // sides and 25 px at the top and bottom.
        mainTbl.setBackground(new NinePatchDrawable(new NinePatch(
                bag.get(GameContext.r.heroBorder, TextureRegion.class), 45, 45, 25, 25
        )));
        mainTbl.pad(0);
        mainTbl.top().left();
        mainTbl.add(bodyTbl).left().expandX().fill();
        mainTbl.row().spaceTop(5);
        // A 7 px tab line separates the hero body from the unit and equipment rows and spans 80%
        // of the width.
        mainTbl.add(new Image(GameContext.ui.getTabLineDrawable())).height(7).expandX().fill(0.8f, 1);
        mainTbl.row().spaceTop(5);
        mainTbl.add(descTbl).left().top().expandX().fillX().padBottom(15);

        // The framed main table sits 15 px inside the mission background on every side.
        root.add(mainTbl).expand().fill().pad(15);

        board.add(root).expand().fill();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only loadedResources is released here; the base bag is handled by super.dispose.
        loadedResources.dispose();
    }

    @Override
    public void focus() {
        super.focus();
        // Hides the top super bar and the ad banner while the lineup is shown.
        GameContext.topUi.superBar.show(false);
        AdsManager.hideBanner();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Hero UI, equipment and unit icons are collected once, on the first call. They come from the same
        // pickData that create reads, so every icon it asks for is in this bag.
        if (firstTime) {
            ResourceGroup group = new ResourceGroup();
            ResourceCollector.heroUi(group, GameContext.dynamicIndex.getHero(pickData.hero));
            ResourceCollector.dataIcons(group, GameDataUtils.getEquipmentsByLids(pickData.equipments));
            ResourceCollector.dataIcons(group, GameDataUtils.getUnitsByLids(pickData.units));
            loadedResources = GameContext.dynamicManager.add(group);
        }

        // Each call advances loading of the bag, and the ratio is returned as this scene's extra
        // loading progress.
        loadedResources.update();

        return loadedResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        // Adds the two nine-patch textures used in create to the base resource bag.
        ResourceBag r = super.requireResources();

        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.missionBG);
        group.add(GameContext.r.heroBorder);
        return GameContext.resourceManager.append(r, group);
    }

}
