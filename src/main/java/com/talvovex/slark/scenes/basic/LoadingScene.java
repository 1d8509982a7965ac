/*
 * Shows a full-screen rotating loading image above a stroked message label, centred in a table
 * that fills the stage. The back action is swallowed, so the user can't dismiss the scene. It
 * loads only the loading texture, and it fades the whole stage root in and out rather than a
 * single panel.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;

public class LoadingScene extends StageScene {
	/**
	 * One full 360° turn takes this many seconds, and the turn repeats forever.
	 */
	private static final float ROTATE_DURATION = 0.8f;
	protected Table tbl;
	private String message;

	public LoadingScene(String message) {
		super();
		this.message = message;
	}

	@Override
	public boolean back() {
		// Back is consumed without closing the scene
		return true;
	}

	@Override
	public void create() {
		super.create();
		// The texture comes from the bag built by requireResources, so the loading resource must
		// stay in that group.
		Actor img = new Image(bag.get(GameContext.r.loading, TextureRegion.class));
		// With the origin at the image centre, the image spins in place instead of around its
		// corner.
		img.setOrigin(img.getWidth() / 2f, img.getHeight() / 2f);
		img.addAction(Actions.forever(Actions.rotateBy(360f, ROTATE_DURATION)));

		Label lblLoading = GameContext.ui.createLabelStroke(message, Align.center, true);

		tbl = GameContext.ui.createTable();
		tbl.setFillParent(true);
		tbl.add(img);
		tbl.row().spaceTop(5f);
		tbl.add(lblLoading);

		stage.addActor(tbl);
	}

	@Override
	public void focus() {
		AdsManager.hideBanner();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup myGroup = new ResourceGroup();
		myGroup.add(GameContext.r.loading);
		return GameContext.resourceManager.add(myGroup);
	}

	@Override
	public float transitionIn() {
		// The alpha action targets the stage root, so every actor in the scene fades together.
		stage.getRoot().addAction(Actions.alpha(1f, UiConstants.DEFAULT_TRANSITION_IN_TIME, Interpolation.pow3In));
		return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
	}

	@Override
	public float transitionOut() {
		super.lostFocus();
		stage.getRoot().addAction(Actions.alpha(0f, UiConstants.DEFAULT_TRANSITION_OUT_TIME, Interpolation.pow3In));
		return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
	}

}
