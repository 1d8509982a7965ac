/*
 * Small pause board with Quit and Resume buttons. Resume and the back key only close this scene;
 * Quit replaces it with the region map.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;

public class PauseScene extends BoardScene {

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public PauseScene() {
		// Board is half the screen width and 40% of its height.
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.4f, false, true);
	}

	// -------------------------------------------------------------------------
	// Overridden methods
	// -------------------------------------------------------------------------

	@Override
	public boolean back() {
		// Both the Resume button and the back key end here, and back is always reported as
		// handled.
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();

		// The title is the pause text formatted with an empty string.
		Label titleLabel = GameContext.ui.createLabel(GameContext.t
				.pause_level(""));

		LayoutTable tbButtons = new LayoutTable();
		tbButtons.space(40).minWidth(120);

		Actor quitBtn = GameContext.ui
				.createTextButton(GameContext.t
						.quit);
		quitBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				quit();
			}
		});
		navigator.add(quitBtn);
		tbButtons.add(quitBtn);

		Actor resumeBtn = GameContext.ui
				.createTextButton(GameContext.t
						.resume);
		resumeBtn.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		navigator.add(resumeBtn);
		tbButtons.add(resumeBtn);

		tbButtons.pack();

		board.add(titleLabel);
		board.row().spaceTop(5);
		// Empty row that takes the spare height between title and buttons and fills 80% of the
		// width.
		board.add().expand().fill(0.8f, 1);
		board.row().spaceTop(5);
		board.add(tbButtons);
		// Focus starts on Resume, so confirming without moving resumes rather than quits.
		navigator.ready(resumeBtn);
	}

	// -------------------------------------------------------------------------
	// Own methods
	// -------------------------------------------------------------------------

	protected void quit() {
		// Goes to the region map with 0 rather than pushing a scene over this one.
		GameContext.sceneManager.gotoScene(new RegionMapScene(0));
	}
}
