/*
 * Shows heroes from the dynamic index as a grid of framed icons in a scroll pane, five to a row;
 * tapping an icon pushes an EntityPreviewScene for that hero. Hero UI resources for the whole
 * heroList are gathered on the first requireAdditional call and released in dispose. The cell
 * background comes from dailyRewardsRect, which is loaded through requireResources.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.ResourceCollector;

public class HeroListScene extends BoardScene {

	private ResourceBag heroResources;
	private Drawable background;
	/**
	 * The frame level passed to every hero icon.
	 */
	private Integer frameLevel = 5;
	
	////////////////////////////////////
	// PRIVATE
	////////////////////////////////////
	
	private Actor createHeroButton(final DynamicIndex.Hero hero) {
		// Each cell is a padded table with a 96-pixel icon above the hero's name, on the shared
		// nine-patch background.
		Table button = GameContext.ui.createTable();
		
		Actor icon = GameContext.ui.createFrameButton(heroResources, hero, null, null, frameLevel);
		icon.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				GameContext.sceneManager.pushScene(new EntityPreviewScene(hero));
			}
		});
		Label label = GameContext.ui.createLabel(hero.name);
		
		button.add(icon).size(96).row();
		button.add(label);
		button.setBackground(background);
		button.pad(10);

		return button;
	}
	
	////////////////////////////////////
	// PUBLIC
	////////////////////////////////////
	
	public HeroListScene() {
		super(C.WIDTH * 0.86f, C.HEIGHT * 0.85f);
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// Collects resources for every hero, including those that create later skips, because
		// filtering happens only during layout.
		if (firstTime) {
			ResourceGroup rs = new ResourceGroup();
			
			for (DynamicIndex.Hero hero : GameContext.dynamicIndex.heroList) {
				ResourceCollector.heroUi(rs, hero, false);
			}
			
			this.heroResources = GameContext.dynamicManager.add(rs);
		}
		
		heroResources.update();
		return heroResources.getLoadRatio();
	}
	
	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag parent = super.requireResources();
		
		ResourceGroup son = new ResourceGroup();
		
		son.add(GameContext.r.dailyRewardsRect);
		
		return GameContext.resourceManager.append(parent, son);
	}
	
	@Override
	public void create() {
		super.create();

		board.moveBy(0, UiConstants.BOARD_DY_TO_SHOW_SUPER_TOP_BAR);

		// The 15-pixel borders on each side keep their size while the centre stretches to fill the
		// cell.
		background = new NinePatchDrawable(
				new NinePatch(bag.get(GameContext.r.dailyRewardsRect, TextureRegion.class), 15, 15, 15, 15));
		
		DynamicIndex.Hero lastHero = null;
		
		Table tb = GameContext.ui.createTable().top();
		{
			int count = 0;
			for (DynamicIndex.Hero hero : GameContext.dynamicIndex.heroList) {
				// the first hero is always shown; later ones are skipped when they repeat the previous hero or start with "b"
				if (lastHero != null && (GameDataUtils.isSameHero(lastHero.lid, hero.lid) || hero.lid.startsWith("b"))) {
					// lastHero moves on even for a skipped hero, so each hero is compared with the
					// one right before it in heroList, whether that one was shown or not.
					lastHero = hero;
					continue;
				}
				
				// Starts a new row before the 6th, 11th and later shown heroes; for example, count
				// 5 gives 5 % 5 == 0.
				if (count > 0 && count % 5 == 0) {
					tb.row();
				}
				
				tb.add(createHeroButton(hero)).width(150).height(150).space(5);
				++count;
				
				lastHero = hero;
			}
		}
		
		// The scroll pane expands to fill the board, so a long list scrolls inside it.
		board.add(GameContext.ui.createScrollPane(true, tb)).expand().fill();
	}

	@Override
	public void dispose() {
		super.dispose();
		
		heroResources.dispose();
	}
	
	@Override
	public void focus() {
		super.focus();
		
		GameContext.topUi.superBar.hide();
	}
}
