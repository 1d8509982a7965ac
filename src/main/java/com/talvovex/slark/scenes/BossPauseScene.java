/*
 * Shows a small pause dialog during a boss fight with Quit and Resume buttons, and reports each
 * choice to analytics. Callers set the chained flags before showing it, because they decide which
 * scene Quit opens. The resource hooks request empty groups, so loading adds nothing beyond the
 * base bag.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;

public class BossPauseScene extends BoardScene {

	private ResourceBag dynamicResources;
	/**
	 * Looks up the boss level whose name fills the title.
	 */
	private final String bossId;
	private boolean isBossParty = false;
	private boolean isGuildBoss = false;

	public BossPauseScene(String bossId) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.4f, false, true);
		this.bossId = bossId;
	}

	@Override
	public boolean back() {
		closeScene();
		// The Resume button calls this too, so both paths close the dialog and log a resume.
		AnalyticsEvents.bossResume();
		return true;
	}

	@Override
	public void create() {
		super.create();

		Label labelTitle = GameContext.ui.createLabel(GameContext.t.pause_level(
				GameContext.dynamicIndex.getBossLevel(bossId).name));

		LayoutTable grid = new LayoutTable();
		// Puts 40 units of space between the buttons and gives each cell a minimum width of 120.
		grid.space(40).minWidth(120);

		Actor btnQuit = GameContext.ui.createTextButton(GameContext.t.quit);
		btnQuit.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// isBossParty takes precedence, so with both flags set Quit goes to
				// BossPartyScene3; with neither set it goes to HomeScene.
				if (isBossParty) {
					GameContext.sceneManager.gotoScene(new BossPartyScene3());
				} else {
					if (isGuildBoss) {
						GameContext.sceneManager.gotoScene(new EmptyOverlayScene());
					} else{
						GameContext.sceneManager.gotoScene(new HomeScene());
					}
				}
				AnalyticsEvents.bossQuit();
			}
		});
		navigator.add(btnQuit);
		grid.add(btnQuit);

		Actor btnResume = GameContext.ui.createTextButton(GameContext.t.resume);
		btnResume.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		navigator.add(btnResume);
		grid.add(btnResume);

		grid.pack();

		board.add(labelTitle);
		board.row().spaceTop(5);
		// An empty expanding cell fills 80% of the width and pushes the button grid toward the
		// bottom.
		board.add().expand().fill(0.8f, 1.0f); // Spacing
		board.row().spaceTop(5);
		board.add(grid);

		// Resume is handed to the navigator as its starting button once both buttons are
		// registered.
		navigator.ready(btnResume);
	}

	@Override
	public void focus() {
		super.focus();

		AnalyticsEvents.screen("BOSS_BATTLE_PAUSE_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			// The empty group is still registered, so that dynamicResources exists for the update
			// and load ratio calls below.
			ResourceGroup rg = new ResourceGroup();

			dynamicResources = GameContext.dynamicManager.add(rg);
		}
		dynamicResources.update();
		return dynamicResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag base = super.requireResources();

		ResourceGroup rg = new ResourceGroup();

		return GameContext.resourceManager.append(base, rg);
	}

	/**
	 * Both setters return this, allowing chains such as new
	 * BossPauseScene(id).setIsGuildBoss(true).
	 */
	public BossPauseScene setIsBossParty(boolean isBossParty) {
		this.isBossParty = isBossParty;
		return this;
	}

	public BossPauseScene setIsGuildBoss(boolean isGuildBoss) {
		this.isGuildBoss = isGuildBoss;
		return this;
	}
}
