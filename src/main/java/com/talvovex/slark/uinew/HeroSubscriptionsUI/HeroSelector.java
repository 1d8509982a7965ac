/*
 * Shows a two-column hero picker: on the left a grid of hero buttons, and on the right a panel
 * with the chosen hero's name, animated preview and skill strip. setHeroes rebuilds the grid two
 * buttons per row. Each button's change listener calls selectHero, which fills the right panel,
 * records the index and moves the shared selection frame onto that button. Once setExcludedHeroes
 * has supplied a list, refreshHeroes dims and disables excluded buttons and reselects the first
 * one still allowed.
 */
package com.talvovex.slark.uinew.HeroSubscriptionsUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.GlassButtonStack;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class HeroSelector extends Table {

	/**
	 * Holds one button per id passed to setHeroes, in the same order, so a position here matches
	 * the index that selectHero stores.
	 */
	private ArrayList<GlassButtonStack> heroButtons = new ArrayList<GlassButtonStack>();
	private ArrayList<String> heroIds;
	/**
	 * Holds the lids that refreshHeroes compares with each button's user object; while it is null,
	 * refreshHeroes returns at once.
	 */
	private ArrayList<String> excludedHeroes;

	private Drawable background;
	private ResourceBag dynamicBag;
	/**
	 * Position of the chosen hero in the list given to setHeroes; it starts at 0 before any
	 * selection.
	 */
	private EncryptedInteger selectedIndex;

	// UI components
	private Table heroGrid;
	private HeroStack heroPreview;
	private Label nameLabel;
	private DataTable<DynamicIndex.Skill> skillTable;
	/**
	 * A single translucent overlay shared by every button, moved onto whichever button is
	 * selected.
	 */
	private Image selectionFrame;
	/**
	 * The button that currently holds the selection frame, or null before the first selection.
	 */
	private GlassButtonStack selectedFrameButton;

	public HeroSelector(ResourceBag dynamicBag, Drawable background) {
		this.dynamicBag = dynamicBag;
		this.background = background;
		this.selectedIndex = new EncryptedInteger(0);
		this.heroPreview = new HeroStack();
		this.heroGrid = GameContext.ui.createTable();
		this.heroGrid.pad(15);
		this.heroGrid.center();
		this.nameLabel = GameContext.ui.createLabel();
		this.skillTable = new DataTable<DynamicIndex.Skill>();
		this.skillTable.setMaxSlots(4);
		this.skillTable.setIconSize(48);
		this.skillTable.pad(10);
		this.selectionFrame = new Image(GameContext.ui.createWhiteDrawable());
		this.selectionFrame.setColor(0, 255, 0, 0.5f);
		this.setup();
	}

	private void setup() {
		// Setup think table
		Table thinkTb = GameContext.ui.createTable();
		thinkTb.add(nameLabel).row();

		thinkTb.add(heroPreview).size(200).bottom().expand().fill().row();
		thinkTb.setBackground(background);
		thinkTb.pad(15);
		nameLabel.toFront();
		// Setup skill table
		Table skillTb = GameContext.ui.createTable();
		skillTb.add(skillTable).height(80).expandX();
		skillTb.setBackground(background);
		skillTb.pad(15);
		skillTable.center();

		Table tb1 = GameContext.ui.createTable();
		tb1.add(thinkTb).expand().fill().row();
		tb1.add(skillTb).height(80).expandX().fill();

		Table selectionTable = GameContext.ui.createTable();
		selectionTable.setBackground(background);
		selectionTable.pad(15);
		selectionTable.add(heroGrid);
		// The left column is a 200-wide hero grid that fills the height, and the preview and skill
		// panels take the remaining space.
		this.add(selectionTable).center().space(10).width(200).expandY()
				.fill();
		this.add(tb1).expand().fill();
	}

	/**
	 * Returns an index into the list given to setHeroes, not a hero id.
	 */
	public int getSelectedHero() {
		return selectedIndex.get();
	}

	public void refreshHeroes() {
		if (excludedHeroes == null) return;

		boolean isSelected = false;

		for (int i = 0; i < heroButtons.size(); i++) {
			GlassButtonStack button = heroButtons.get(i);
			String heroId = (String) button.getUserObject();
			// Excluded heroes stay in the grid but are drawn at half alpha and no longer take
			// touches.
			if (excludedHeroes.contains(heroId)) {
				button.setTouchable(Touchable.disabled);
				button.setColor(1, 1, 1, 0.5f);
			} else {
				button.setVisible(true);
				button.setTouchable(Touchable.enabled);
				button.setColor(1, 1, 1, 1);
				// Only the first allowed button in grid order is selected, replacing the earlier
				// selection; if every hero is excluded, the old selection stays.
				if (!isSelected) {
					DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroId);
					selectHero(hero, button, i);
					isSelected = true;
				}
			}
		}
	}

	public void selectHero(final DynamicIndex.Hero hero, final GlassButtonStack button, final int i) {
		heroPreview.showHero(dynamicBag.get(hero.entityLightProto, AnimatedEntityProto.class));
		nameLabel.setText(hero.name);
		skillTable.show(dynamicBag, hero.details().skills, UiUtils.skillListener(hero.details().skills, 1, GameContext.profile.upgradeData, null, false));
		selectedIndex.set(i);

		// Removing the frame from the old button first keeps it on one button only.
		Group previousButton = selectedFrameButton;
		if (previousButton != null) {
			previousButton.removeActor(selectionFrame);
		}
		button.add(selectionFrame);
		selectedFrameButton = button;
	}

	public void setExcludedHeroes(ArrayList<String> excludedHeroes) {
		this.excludedHeroes = excludedHeroes;
	}

	public void setHeroes(ArrayList<String> ids) {
		heroIds = ids;
		heroButtons.clear();
		heroGrid.clear();
		heroGrid.top();
		int n = ids.size();
		for (int i = 0; i < n; i++) {
			String heroId = ids.get(i);
			final DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroId);
			// Starts a new row before every even index after 0, so each row holds two buttons; 5
			// ids give rows of 2, 2 and 1.
			if (i != 0 && i % 2 == 0)
				heroGrid.row();
			final GlassButtonStack button = GameContext.ui.createFrameButton(dynamicBag, hero, null);
			final int index = i;
			// refreshHeroes reads this lid back to check it against the excluded list.
			button.setUserObject(hero.lid);
			button.addListener(new ChangeListener() {

				@Override
				public void changed(ChangeEvent event, Actor actor) {
					selectHero(hero, button, index);
				}
			});
			// The first hero is selected while the grid is built, so a new grid has a selection
			// unless ids is empty.
			if (i == 0) selectHero(hero, button, index);
			heroGrid.add(button).size(64).space(5).center();
			heroButtons.add(button);
		}
	}
}
