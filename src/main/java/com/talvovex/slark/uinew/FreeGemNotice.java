/*
 * Shows a gem count inside a nine-patch gems label, with a countdown label overlaid at the label's
 * right edge. show sets the count and then either starts the countdown, or, for a duration of zero
 * or less, hides the countdown and starts an endless bobbing motion. The countdown's zero listener
 * calls show(0, gemCount), so when the countdown reaches zero the notice switches to the bobbing
 * state and keeps the last count. hide only clears visibility and leaves any running action in
 * place.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;

public class FreeGemNotice extends Table {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Shared objects
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Instances field
	// ------------------------------------------------------------------------

	private LabelWithIcon gemsLabel;
	private CountdownLabel countdown;
	private int gemCount = 0;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public FreeGemNotice(ResourceBag resources) {
		// Wrapped gems label
		gemsLabel = GameContext.ui.createGemsLabel(0);
		// The four numbers are the left, right, top and bottom split sizes of the nine-patch, in
		// texture pixels.
		gemsLabel.setBackground(new NinePatchDrawable(new NinePatch(
			resources.get(GameContext.gameRoot.freegemnotif, TextureRegion.class),
			40, 13, 20, 10
		)));
		// The arguments are in the order top, left, bottom, right, so the content gets 20 above it
		// and 10 on the other sides.
		gemsLabel.pad(20, 10, 10, 10);
		gemsLabel.center();

		// Count down
		countdown = new CountdownLabel("");
		// The listener reads gemCount when it fires, so it uses whatever count the most recent
		// show call stored.
		countdown.setZeroListener(new Runnable() {
			@Override
			public void run() {
				show(0, gemCount);
			}
		});
		Container<CountdownLabel> container = new Container<CountdownLabel>(countdown);
		// The container fills the gems label and aligns the countdown to the right. The negative
		// right padding pushes the countdown 40 pixels past the label's right edge.
		container.setFillParent(true);
		gemsLabel.addActor(container);
		container.right().padTop(10).padRight(-40);

		// Use for root container
		add(gemsLabel).maxHeight(50).maxWidth(80);
		center();
	}

	public void hide() {
		setVisible(false);
	}

	public void show(long duration, int count) {
        gemCount = count;

		setVisible(true);
		// Drops the previous bobbing loop, so repeated show calls do not stack several forever
		// actions on top of each other.
		clearActions();

		// Set labels
		gemsLabel.getLabel().setText(TextFormat.niceInteger(gemCount));
        if (duration > 0) {
            // Show count down if present
            countdown.setVisible(true);
            countdown.setRemainSeconds(duration);
        } else {
            countdown.setVisible(false);
            // Each cycle rises 5 units over 0.6 s and falls 5 units over 0.6 s, so the net
            // vertical drift per 1.2 s cycle is zero.
            addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 5, 0.6f, Interpolation.sineIn),
                Actions.moveBy(0, -5, 0.6f, Interpolation.sineOut)
            )));
        }
	}
}
