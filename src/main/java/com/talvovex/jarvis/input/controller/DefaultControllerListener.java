/*
 * Implements JControllerListener with no behavior: the three input callbacks return false,
 * reporting every event as unhandled, and connection changes are ignored, so subclasses can
 * override only the callbacks they need.
 */
package com.talvovex.jarvis.input.controller;

import com.badlogic.gdx.controllers.Controller;

import f.ControllerMapping;

public class DefaultControllerListener implements JControllerListener {

	@Override
	public boolean axisMoved(Controller controller, ControllerMapping mapping,
			int axisCode, float value) {
		return false;
	}

	@Override
	public boolean buttonDown(Controller controller, ControllerMapping mapping,
			int buttonCode) {
		return false;
	}

	@Override
	public boolean buttonUp(Controller controller, ControllerMapping mapping,
			int buttonCode) {
		return false;
	}

	@Override
	public void connected(Controller controller) {
		// Do nothing
	}

	@Override
	public void disconnected(Controller controller) {
		// Do nothing
	}

}
