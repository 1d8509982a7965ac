/*
 * Loading screen drawn on its own `Stage`, with a spinning image above a percentage label. Each
 * `update` rewrites the label from the load ratio, advances the stage and adds to `time`.
 * `isAllowedToShowMainScene` stays false until `time` reaches the fade duration. Transitions fade
 * the stage root's alpha in and out.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.UiUtils;

public class LoadingScene extends com.talvovex.jarvis.scenes.LoadingScene {

	protected Stage stage;

	protected Label loadingLbl;

	private final static float FADE_DURATION = 0.2f;

	private final static float SPIN_DURATION = 0.8f;

	/**
	 * Seconds accumulated across `update` calls; compared against `FADE_DURATION` to gate leaving
	 * this scene.
	 */
	protected float time = 0;

	@Override
	public void create() {
		stage = new Stage(UiUtils.createUiViewport(), batch);

		// The stage is put first among the input processors, so it sees input before the others.
		addInputProcessorFirst(stage);

		Image loading = new Image(bag.get(GameContext.r.loading,
				TextureRegion.class));
		// Centring the origin makes the image spin in place, one full turn every 0.8 s, with no
		// end.
		loading.setOrigin(loading.getWidth() / 2f, loading.getHeight() / 2f);
		loading.addAction(Actions.forever(Actions.rotateBy(360f,
				SPIN_DURATION)));

		// Starts with no text; the first `update` fills in the percentage.
		loadingLbl = GameContext.ui.createLabelStroke(null);

		Table center = GameContext.ui.createTable();
		center.setFillParent(true);
		center.add(loading);
		center.row().spaceTop(5f);
		center.add(loadingLbl);

		stage.addActor(center);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void focus() {
		GameContext.topUi.superBar.hide();
		AdsManager.hideBanner();

		AnalyticsEvents.screen("LOADING_SCENE");
	}

	@Override
	public boolean isAllowedToShowMainScene() {
		// With `FADE_DURATION` 0.2, the main scene is allowed only after at least 0.2 s of
		// updates.
		return time >= FADE_DURATION;
	}

	@Override()
	public void render() {
		stage.draw();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceGroup a = new ResourceGroup();
		a.add(GameContext.r.loading);
		return GameContext.resourceManager.add(a);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		UiUtils.updateUiViewPort(stage, width, height);
	}

	@Override
	public float transitionIn() {
		stage.getRoot().addAction(Actions.alpha(1.0f, FADE_DURATION, Interpolation.pow3In));
		// Returns a shared constant, whereas `transitionOut` returns the fade length itself.
		return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
	}

	@Override
	public float transitionOut() {
		// Runs the parent's lost-focus handling before the fade-out starts.
		super.lostFocus();
		stage.getRoot().addAction(Actions.alpha(0.0f, FADE_DURATION, Interpolation.pow3In));
		return FADE_DURATION;
	}


	@Override
	public void update(float dt) {
		// The load ratio is scaled to a percentage and rounded, e.g. a ratio of 0.456 gives 45.6,
		// which becomes 46.
		int p = MathUtils.round(this.getLoadRatio() * 100 );
		loadingLbl.setText( GameContext.t.loading_btmp(p) );

		stage.act(dt);
		time += dt;
	}

	@Override
	public boolean back() {
		return true; // eat back button to prevent user exit in LoadingScene
	}
}
