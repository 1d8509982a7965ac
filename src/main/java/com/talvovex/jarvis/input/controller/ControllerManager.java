/*
 * Bridges libGDX controller events to JControllerListener callbacks, attaching a ControllerMapping
 * chosen from the controller's name and the platform to every axis, button and hat event. Each
 * JControllerListener is wrapped in a ControllerAdapter and registered with the global Controllers
 * list. The wrapper is either keyed by a JScene so it can be removed by scene, or returned to the
 * caller for removal by hand. One disabled flag, shared by every wrapper this manager builds,
 * suppresses input events but still passes connect and disconnect.
 */
package com.talvovex.jarvis.input.controller;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;

import com.talvovex.jarvis.scenes.JScene;

import f.ControllerMapping;
import f.ShiftedAxisBackControllerMapping;
import f.ShiftedAxisControllerMapping;
import f.ZeroBasedControllerMapping;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerManager {

	/**
	 * Indexes into mappings; they hold only while the constructor adds the mappings in exactly
	 * this order.
	 */
	private static final int MAPPING_DEFAULT = 0;
	private static final int MAPPING_DESKTOP = 1;
	private static final int MAPPING_NVIDIA = 2;
	private static final int MAPPING_ANDROID = 3;

	private ArrayList<ControllerMapping> mappings = new ArrayList<ControllerMapping>();
	/**
	 * At most one wrapper per scene; the value is the exact object registered with Controllers,
	 * which removeListener(scene) needs to unregister it.
	 */
	private HashMap<JScene, ControllerListener> sceneListeners = new HashMap<JScene, ControllerListener>();
	private boolean disabled = false;

	/**
	 * Order fixes the indexes: 0 ControllerMapping, 1 ZeroBased for desktop Xbox-style pads, 2
	 * ShiftedAxisBack for NVIDIA, 3 ShiftedAxis for Android Xbox-style pads.
	 */
	public ControllerManager() {
		mappings.add(new ControllerMapping());
		mappings.add(new ZeroBasedControllerMapping());
		mappings.add(new ShiftedAxisBackControllerMapping());
		mappings.add(new ShiftedAxisControllerMapping());
	}
	
	/**
	 * The mapping is resolved on every event rather than cached; when disabled the input callbacks
	 * return false, so the event counts as unhandled.
	 */
	private ControllerListener wrap(final JControllerListener listener) {
		return new ControllerAdapter() {
			@Override
			public boolean axisMoved(Controller controller, int axisId,
					float value) {
				ControllerMapping mapping = resolveMapping(controller);
				return disabled ? false : listener.axisMoved(controller, mapping, axisId, value);
			}

			@Override
			public boolean buttonDown(Controller controller, int buttonId) {
				ControllerMapping mapping = resolveMapping(controller);
				return disabled ? false : listener.buttonDown(controller, mapping, buttonId);
			}

			@Override
			public boolean buttonUp(Controller controller, int buttonId) {
				ControllerMapping mapping = resolveMapping(controller);
				return disabled ? false : listener.buttonUp(controller, mapping, buttonId);
			}

			// Connection changes bypass the disabled flag, so listeners still track pads while
			// input is off.
			@Override
			public void connected(Controller controller) {
				listener.connected(controller);
			}

			@Override
			public void disconnected(Controller controller) {
				listener.disconnected(controller);
			}

			@Override
			public boolean povMoved(Controller controller, int buttonId,
					PovDirection direction) {

				// Hat presses become axis events on the mapping's hat axes: east and south give 1,
				// west and north give -1. Diagonal directions match no branch and return false
				// without notifying the listener.
				ControllerMapping mapping = resolveMapping(controller);
				
				if(direction == PovDirection.east || direction == PovDirection.west) {
					int axisCode = mapping.AXIS_HAT_X;
					int value = direction == PovDirection.east ? 1 : -1;
					return disabled ? false : listener.axisMoved(controller, mapping, axisCode, value);
				}

				if(direction == PovDirection.south || direction == PovDirection.north) {
					int axisCode = mapping.AXIS_HAT_Y;
					int value = direction == PovDirection.north ? -1 : 1;
					return disabled ? false : listener.axisMoved(controller, mapping, axisCode, value);
				}
				
				// Center is reported as AXIS_HAT_X = 0 followed by AXIS_HAT_Y = 0.
				if(direction == PovDirection.center) {
					// When disabled neither reset is sent; otherwise both are sent even if the
					// first is handled, so the listener sees both axes return to 0.
					if(disabled) return false;
					boolean handledX = listener.axisMoved(controller, mapping, mapping.AXIS_HAT_X, 0);
					boolean handledY = listener.axisMoved(controller, mapping, mapping.AXIS_HAT_Y, 0);
					return handledX || handledY;
				}

				return false;
			}
		};
	}

	/**
	 * Example: "XBOX 360 Controller" lowercases to contain "xbox", so desktop gets index 1 and
	 * Android index 3, while any other platform type falls through to the default. Any name
	 * containing "360" or "microsoft" is treated the same way, and this test runs before the
	 * "nvidia" one.
	 */
	private ControllerMapping resolveMapping(Controller controller) {
		String controllerName = controller.getName().toLowerCase();

		// Detect XBox controllers
		if (controllerName.contains("x-box")
				|| controllerName.contains("xbox")
				|| controllerName.contains("360")
				|| controllerName.contains("microsoft")) {
			if (Gdx.app.getType() == Application.ApplicationType.Desktop)
				return mappings.get(MAPPING_DESKTOP);
			if (Gdx.app.getType() == Application.ApplicationType.Android)
				return mappings.get(MAPPING_ANDROID);
		} else if (controllerName.contains("nvidia")) {
			return mappings.get(MAPPING_NVIDIA);
		}

		return mappings.get(MAPPING_DEFAULT);
	}

	/**
	 * A scene already present keeps its first listener, and the new one is dropped without being
	 * registered. If Controllers.addListener throws NullPointerException nothing is stored, so
	 * removeListener(scene) later returns false.
	 */
	public void addListener(final JScene scene, final JControllerListener listener) {
		if(!sceneListeners.containsKey(scene)) {
			try{
				ControllerListener controllerListener = wrap(listener);
				Controllers.addListener(controllerListener);
				sceneListeners.put(scene, controllerListener);
			} catch(NullPointerException ignoredException) {
				// Ignored
			}
		}
	}

	/**
	 * The wrapper is returned even when registration threw, so callers always get a handle for
	 * removeListener(ControllerListener).
	 */
	public ControllerListener addListener(final JControllerListener listener) {
		ControllerListener controllerListener = wrap(listener);
		try{
			Controllers.addListener(controllerListener);
		} catch(NullPointerException ignoredException) {
			// Ignored
		}
		return controllerListener;
	}

	/**
	 * Returns null when index is at or past the number of connected controllers, for example index
	 * 1 with one pad.
	 */
	public Controller getController(int index) {
		return (Controllers.getControllers().size > index ? Controllers.getControllers().get(
				index) : null);
	}

	public ControllerMapping getDefaultMapping() {
		return mappings.get(MAPPING_DEFAULT);
	}

	/**
	 * Returns true only when the scene had a listener, which is then unregistered and forgotten.
	 */
	public boolean removeListener(final JScene scene) {
		if(sceneListeners.containsKey(scene)) {
			Controllers.removeListener(sceneListeners.get(scene));
			sceneListeners.remove(scene);
			return true;
		} else {
			return false;
		}
	}

	public void removeListener(ControllerListener listener) {
		Controllers.removeListener(listener);
	}

	/**
	 * Applies from the next event on to every wrapper built by this manager, whether scene-keyed
	 * or not.
	 */
	public void setDisableController(boolean disabled) {
		this.disabled = disabled;
	}
}
