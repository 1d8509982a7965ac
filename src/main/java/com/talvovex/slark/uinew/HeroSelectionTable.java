/*
 * Builds a row of hero cards for purchase, from which the player checks up to limit heroes. Ids of
 * heroes the player already owns are dropped on construction and on every refresh. setupTb turns
 * the remaining ids into cards with a name, a preview, a checkbox and a detail button, or shows
 * one message when nothing can be bought. Checkbox changes go through selectHeroes, which keeps
 * picks in order and runs the callback. setBag must come before setupTb, because cards read from
 * those bags.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.ItemDetailsScene;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Set;

public class HeroSelectionTable extends Table {

	private ArrayList<String> heroIds;
	/**
	 * Insertion order matters: the first key is the oldest pick and is the one dropped when the
	 * limit is exceeded.
	 */
	private LinkedHashMap<Hero, Button> selected;
	private Runnable callback;
	private ResourceBag protoResources;
	private ResourceBag imageResources;
	private FocusNavigator navigator;
	/**
	 * Checkboxes of the first limit cards, for callers to highlight; filled by setupTb and emptied
	 * by refresh.
	 */
	private ArrayList<Button> highlightButtons;
	private float cellSize;
	private boolean allowBuyLess = false;
	private EncryptedIntModelBenchmark limit;

	public HeroSelectionTable(String[] heroIds, float cellSize, EncryptedIntModelBenchmark limit,
			FocusNavigator navigator) {
		this.heroIds = new ArrayList<String>(Arrays.asList(heroIds));
		this.navigator = navigator;
		callback = null;
		this.cellSize = cellSize;
		selected = new LinkedHashMap<Hero, Button>();
		highlightButtons = new ArrayList<Button>();
		this.limit = limit;
		removeOwnedHeroes();
	}

	private void removeOwnedHeroes() {
		// The index only advances when nothing was removed, because remove shifts the next id into
		// the same slot.
		for (int i = 0; i < heroIds.size();) {
			if (HeroUtils.hasHero(heroIds.get(i))) {
				heroIds.remove(i);
			} else {
				i++;
			}
		}
	}

	/**
	 * Lets setupTb build cards even when fewer than limit unowned heroes remain.
	 */
	public HeroSelectionTable AllowBuyLess() {
		allowBuyLess = true;
		return this;
	}

	public ArrayList<Button> getButtonsForHighLight() {
		return highlightButtons;
	}

	public DynamicIndex.Hero[] getSelectedHeroes() {
		Hero[] arr = new Hero[selected.size()];
		// The array follows selection order, oldest pick first.
		return selected.keySet().toArray(arr);
	}

	/**
	 * With at least limit unowned heroes this returns true, matching setupTb, which builds cards
	 * when heroes.length >= limit.
	 */
	public boolean hasAnyHeroToBuy() {
		return heroIds.size() >= limit.get();
	}

	public void refresh(boolean isPremium) {
		// Owned heroes are pruned first. The selection and highlight lists are then emptied before
		// the children are cleared and rebuilt, so no checkbox from the old cards stays
		// referenced.
		removeOwnedHeroes();
		selected.clear();
		highlightButtons.clear();
		this.clear();
		setupTb(isPremium);
	}

	public void selectHeroes(Hero hero, Button b, Runnable runnable) {
		// if already contains remove it
		if (selected.containsKey(hero)) {
			selected.remove(hero);
		} else {
			selected.put(hero, b);
			// if new comes, remove the first one
			if (selected.size() > limit.get()) {
				Set<Hero> keySet = selected.keySet();
				Hero oldKey = keySet.iterator().next();
				selected.get(oldKey).setChecked(false);
				
			}
		}

		// Runs after each toggle, once the selection map has its new contents.
		if (runnable != null) {
			runnable.run();
		}

	}

	public HeroSelectionTable setBag(ResourceBag protoResources,
			ResourceBag imageResources) {
		this.protoResources = protoResources;
		this.imageResources = imageResources;
		return this;
	}

	/**
	 * Stored rather than run. The checkbox listeners read the current value each time they fire,
	 * so it can be set after setupTb.
	 */
	public void setRunnable(Runnable runnable) {
		callback = runnable;

	}

	public HeroSelectionTable setupTb(boolean isPremium) {
		Hero[] heroes = GameDataUtils.getHeroesByLids(heroIds);
		// With cellSize 200 the preview is 120 pixels, the name sits 48 pixels down, and each card
		// is 300 pixels tall (4.5/3 of its width).
		float imageSize = cellSize * 0.6f;
		// Premium players always get the message. Otherwise cards are built when allowBuyLess is
		// set or at least limit heroes remain: 3 heroes with limit 3 builds cards, while 2 heroes
		// with limit 3 shows the message.
		if (!isPremium && (allowBuyLess || heroes.length >= limit.get())) {
			for (int index = 0; index < heroes.length; index++) {
				Table tb = GameContext.ui.createTable();
				Table tableHeroImg = GameContext.ui.createTable();
				Table tableHeroCb = GameContext.ui.createTable();
				final Hero hero = heroes[index];

				tableHeroImg.top();

				Label name = GameContext.ui.createLabel(hero.name, Align.center);
				tableHeroImg.add(name).padTop(imageSize * 0.4f).spaceBottom(10)
						.width(imageSize);
				tableHeroImg.row();
				EntityProto proto = protoResources.get(hero.entityLightProto,
						EntityProto.class);

				Actor heroActor = new HeroStack(proto);
				tableHeroImg.add(heroActor).size(imageSize);
				tableHeroImg.setBackground(new TextureRegionDrawable(
						imageResources.get(
								GameContext.r.shopBorderHeroSmall,
								TextureRegion.class)));

				// checkbox
				final Button checkBox = GameContext.ui.createCheckBox();
				checkBox.addListener(new ChangeListener() {

					@Override
					public void changed(ChangeEvent event, Actor actor) {
						// Fires on both check and uncheck; selectHeroes tells them apart by
						// whether the hero is already selected.
						selectHeroes(hero, checkBox, callback);
					}
				});
				tableHeroCb.add(checkBox).expand().right();
				navigator.add(checkBox);
				// Only the first limit cards are offered for highlighting.
				if (index < limit.get()) {
					highlightButtons.add(checkBox);
				}

				// view button
				NinePatch btnLeftNp = new NinePatch(imageResources.get(
						GameContext.r.shopBtnViewDetailOn,
						TextureRegion.class), 2, 2, 2, 2);
				NinePatch btnRightNp = new NinePatch(imageResources.get(
						GameContext.r.shopBtnViewDetailOff,
						TextureRegion.class), 2, 2, 2, 2);
				// The on and off textures become the button's up and down states, each with
				// 2-pixel nine-patch borders.
				Button.ButtonStyle style = new Button.ButtonStyle(
						(new NinePatchDrawable(btnLeftNp)),
						(new NinePatchDrawable(btnRightNp)), null);
				Actor viewBtn = GameContext.ui.createButtonWith(style);

				viewBtn.addListener(new ChangeListener() {

					@Override
					public void changed(ChangeEvent event, Actor actor) {
						GameContext.sceneManager.pushScene(
								(ItemDetailsScene.create(ItemDetailPanel.ItemKind2.Hero)).setupDataForHero(
										hero, null, null, false, false, 0));
						AnalyticsEvents.shopViewHero(hero.lid);

					}
				});
				tableHeroCb.add(viewBtn).expand().left();

				tb.add(tableHeroImg).row();
				tb.add(tableHeroCb).expand().fill();
				add(tb).width(cellSize).height(cellSize * 4.5f / 3).spaceRight(10);

			}
		} else {
			Label msg = GameContext.ui.createLabel(
					GameContext.t.heroes_packages_already_bought, Align.center);
			add(msg).expand().fill();
		}

		return this;
	}

}
