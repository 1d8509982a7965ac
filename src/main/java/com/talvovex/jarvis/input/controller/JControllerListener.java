/*
 * Callbacks that ControllerManager forwards controller events to, with the resolved
 * ControllerMapping added to axis and button events; returning true marks the event as handled.
 */
package com.talvovex.jarvis.input.controller;

import com.badlogic.gdx.controllers.Controller;

import f.ControllerMapping;

public interface JControllerListener {

	public boolean axisMoved(Controller controller, ControllerMapping mapping,
			int axisCode, float value);

	public boolean buttonDown(Controller controller, ControllerMapping mapping,
			int buttonCode);

	public boolean buttonUp(Controller controller, ControllerMapping mapping,
			int buttonCode);

	public void connected(Controller controller);

	public void disconnected(Controller controller);

}
