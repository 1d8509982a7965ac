/*
 * Adds a FocusNavigator to StageScene for controller or keyboard focus. The navigator is made
 * after the stage in either create path and disposed after it. Focus changes and transitionOut
 * pass it to GameFlowUtils.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.utils.GameFlowUtils;

public abstract class NavigatedScene extends StageScene {
	public FocusNavigator navigator;

	@Override
	public void create() {
		super.create();
		navigator = GameFlowUtils.createUiNavigator();
	}

	@Override
	public void createWithViewport(Viewport viewport) {
		super.createWithViewport(viewport);
		// Both create paths must build the navigator, because subclasses add actors to it right
		// after super.create.
		navigator = GameFlowUtils.createUiNavigator();
	}

	@Override
	public void dispose() {
		super.dispose();
		navigator.dispose();
	}

	@Override
	public void focus() {
		GameFlowUtils.processControllerAndUiNavigatorOnFocus(this, navigator);
	}

	@Override
	public void lostFocus() {
		GameFlowUtils.processControllerAndUiNavigatorOnLostFocus(this, navigator);
	}

	@Override
	public float transitionOut() {
		GameFlowUtils.processControllerAndUiNavigatorOnLostFocus(this, navigator);
		// A zero duration means the caller has no exit animation to wait for.
		return 0;
	}
}
