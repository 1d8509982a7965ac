/*
 * Shows a board of starting heroes, one column per lid in the constants' playerFirstHero list, and
 * returns the lid the player picks as the scene result. requireAdditional first gathers each
 * candidate's UI resources, the profile's current hero and the title texture into heroResources.
 * create then builds the background, the border drawable and the hero cells from those bags. In
 * each cell the select button stores its lid in sceneResult and closes the scene.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.ResultBoardScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.Arrays;

public class HeroSelectScene extends ResultBoardScene<String> {

    /**
     * Assigned only in requireAdditional, so requireAdditional must have run with firstTime
     * true before create. The hero cells and the title both read from it.
     */
    private ResourceBag heroResources;
    private Drawable borderDrawable;

	public HeroSelectScene() {
        super(C.WIDTH * 0.65F, C.HEIGHT * 0.75f, false);
	}

    /**
     * Builds one vertical column for a hero: a bordered box with name and portrait, then the skill
     * table, then the select button. Reads borderDrawable and heroResources, so it may only run
     * after create has set the first and requireAdditional the second.
     */
    private Table createHeroCell(String heroLid) {
        Table table = GameContext.ui.createTable();
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroLid);
        DynamicIndex.Hero2 heroData = hero.details();

        Table heroBackground = GameContext.ui.createTable();
        heroBackground.setBackground(borderDrawable);
        heroBackground.pad(10);
        Label lblHero = GameContext.ui.createLabel(hero.name, Align.center);
        heroBackground.add(lblHero).top();
        heroBackground.row();
        heroResources.get(hero.entityLightProto, EntityProto.class);
        EntityProto entityProto = heroResources.get(hero.entityLightProto, EntityProto.class);
        HeroStack heroStack = new HeroStack(entityProto);
        heroBackground.add(heroStack).size(150).expand();
        // Moves the portrait to the start of heroBackground's children, so it draws beneath the
        // name label.
        heroStack.toBack();

        table.add(heroBackground).expand().fill().row();

        DataTable<DynamicIndex.Skill> skillTable = new DataTable<DynamicIndex.Skill>(false, navigator);
        skillTable.setDefaultSpaceLeft(1f);
        skillTable.setIconSize(48F);
        skillTable.show(heroResources, heroData.skills, GameContext.profile.upgradeData, UiUtils.skillListener(heroData.skills, 1, GameContext.profile.upgradeData, null, true));
        table.add(skillTable).row();

        Actor btnSelect = GameContext.ui.createTextButton(GameContext.t.select);

        btnSelect.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Position of this hero in playerFirstHero. Index 0 and index 1 each send their
                // own start-hero event. Any other index, including -1 for a lid not in the list,
                // sends none.
                int indexOfHero = Arrays.asList(GameContext.dynamicIndex.constants.playerFirstHero).indexOf(heroLid);
                if(indexOfHero == 0) {
                    GameContext.runSpecific.appsFlyerEvent_StartHero1();
                } else if(indexOfHero == 1) {
                    GameContext.runSpecific.appsFlyerEvent_StartHero2();
                }

                // sceneResult is set first, then the scene closes; a third hero's button still
                // returns its lid, just without an event.
                sceneResult = heroLid;
                closeScene();
            }
        });

        table.add(btnSelect).expandX().fill();

        return table;
    }
	
	@Override
	public void create() {
		super.create();

        // The menu background fills the stage and is moved behind every other stage actor, so the
        // board draws on top of it.
        Image img = new Image(bag.get(GameContext.r.bgMenu, TextureRegion.class));
        img.setFillParent(true);
        stage.addActor(img);
        img.toBack();

        // Nine-patch with 50-pixel left, right, top and bottom margins, so the corners keep their
        // size and only the middle stretches to fit each hero box. It must be set before the cell
        // loop below, which reads it.
        borderDrawable = new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorderFill, TextureRegion.class), 50, 50, 50, 50));

        Table sListHero = GameContext.ui.createTable();

        String[] heroLids = GameContext.dynamicIndex.constants.playerFirstHero;
        for(int i = 0; i < heroLids.length; i ++) {
            sListHero.add(createHeroCell(heroLids[i])).expand().fill().space(50);
        }

        board.add(createTitle()).padTop(-95).padBottom(-20).row();
        board.add(GameContext.ui.createLabel("Welcome new Hero!")).row();
        board.add(GameContext.ui.createLabel("Please select your favourite character")).row();
        board.add(sListHero).expand().fill();
        board.padLeft(50).padRight(50);
	}

    /**
     * Overlays the select-hero text image on the title texture, which comes from heroResources, so
     * requireAdditional must have loaded it. Scaling.none keeps the text at its native size, and
     * it sits 32 down from the top.
     */
    protected Stack createTitle()
    {
        Stack stack = new Stack();
        stack.add(new Image(heroResources.get(GameContext.dynamicIndex.discount.titleImgTex, TextureRegion.class)));
        Image img = new Image(bag.get(GameContext.r.selectHeroText, TextureRegion.class));
        img.setScaling(Scaling.none);
        stack.add(new Container<>(img).padTop(32));
        return stack;
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        if(firstTime) {
            ResourceGroup group = new ResourceGroup();

            for(DynamicIndex.Hero heroBase : GameDataUtils.getHeroesByLids(GameContext.dynamicIndex.constants.playerFirstHero)) {
                ResourceCollector.heroUi(group, heroBase, true);
            }

            String currentHero = GameContext.profile.hero;
            if (currentHero != null) {
                ResourceCollector.heroUi(group, GameContext.dynamicIndex.getHero(currentHero), true);
            }

            group.add(GameContext.dynamicIndex.discount.titleImgTex);
            heroResources = GameContext.dynamicManager.add(group);
        }

        heroResources.update();
        return heroResources.getLoadRatio();
    }

    @Override
    public ResourceBag requireResources() {
        ResourceBag ret = super.requireResources();

        ResourceGroup group = new ResourceGroup();
        group.add(GameContext.r.heroBorderFill);
        group.add(GameContext.r.selectHeroText);
        group.add(GameContext.r.bgMenu);
        return GameContext.resourceManager.append(ret, group);
    }

    @Override
    public boolean back() {
        return true;
    }
}
