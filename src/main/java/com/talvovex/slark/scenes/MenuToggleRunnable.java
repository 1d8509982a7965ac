/*
 * Slides a group of menu elements up or down as one block and then flips MainMenuScene.menuHidden.
 * The visibility of buttonA, buttonB and the optional button follows the flag's value before the
 * flip. They are therefore shown when revealing and hidden at once when collapsing, while the logo
 * and buttonC keep their visibility and only move.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class MenuToggleRunnable implements Runnable {
	final MainMenuScene menu;
	final Button buttonA;
	final Button buttonB;

	final Image logo;
	final Button buttonC;

	final Button optionalButton;

	MenuToggleRunnable(MainMenuScene menu, Button buttonA, Button buttonB,
			Button optionalButton, Image logo, Button buttonC) {
		this.menu = menu;
		this.buttonA = buttonA;
		this.buttonB = buttonB;

		this.optionalButton = optionalButton;

		this.logo = logo;
		this.buttonC = buttonC;
	}

	@Override
	public void run() {
		buttonA.setVisible(menu.menuHidden);
		buttonB.setVisible(menu.menuHidden);
		if (optionalButton != null)
			optionalButton.setVisible(menu.menuHidden);

		// The distance is 170, or 250 with the optional button, and positive when revealing.
		// Example: with the optional button present and menuHidden false, the result is -250, so
		// every element moves down 250 over 0.3 s with pow2Out.
		float moveY = (optionalButton == null ? 170 : 250) *
				(menu.menuHidden ? 1f : -1f);
		Interpolation interpolation = menu.menuHidden ? Interpolation.pow2In
				: Interpolation.pow2Out;

		logo.addAction(Actions.moveBy(0, moveY, 0.3f, interpolation));
		buttonC.addAction(Actions.moveBy(0, moveY, 0.3f, interpolation));
		buttonA.addAction(Actions.moveBy(0, moveY, 0.3f, interpolation));
		buttonB.addAction(Actions.moveBy(0, moveY, 0.3f, interpolation));

		if (optionalButton != null)
			optionalButton.addAction(Actions.moveBy(0, moveY, 0.3f, interpolation));
		menu.menuHidden = !menu.menuHidden;
	}
}
