/*
 * Base scene that owns one scene2d Stage. create or createWithViewport builds it with the scene's
 * batch and puts it first among the input processors, and the other overrides draw, act, resize
 * and dispose that stage.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.scenes.JScene;
import com.talvovex.slark.utils.UiUtils;

public abstract class StageScene extends JScene {
	public Stage stage;

	@Override
	public void create() {
		addInputProcessorFirst(stage = new Stage(UiUtils.createUiViewport(), batch));
	}

	/**
	 * Lets a caller supply its own viewport instead of the default UI viewport.
	 */
	public void createWithViewport(Viewport viewport) {
		addInputProcessorFirst(stage = new Stage(viewport, batch));
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void render() {
		stage.draw();
		UiUtils.drawDebugStage(stage);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The stage viewport follows the new window size after the parent's resize.
		UiUtils.updateUiViewPort(stage, width, height);
	}

	@Override
	public void update(float delta) {
		stage.act(delta);
	}

}
