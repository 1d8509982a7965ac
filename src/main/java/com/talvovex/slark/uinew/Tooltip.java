/*
 * Shows a tooltip above an actor on that actor's stage: a background, a title and a description
 * wrapped at a fixed 300 width. showFor fills the labels and packs the table to measure it. It
 * then centres the tooltip on the actor or on a given x, places it at the actor's top edge in
 * stage coordinates, fades it in and registers hideListener on the stage. The next touch anywhere
 * on that stage calls hide, which fades the tooltip out and removes it, and the listener then
 * unregisters itself. One instance can be reused, because each showFor first detaches it and
 * cancels its pending actions.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.utils.ActorUtils;
import com.talvovex.slark.common.GameContext;

public class Tooltip extends Table {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

	private static final float FADE_IN_DURATION                      = 0.1f;
	private static final float FADE_OUT_DURATION                     = 0.3f;
	private static final float DESCRIPTION_WIDTH                     = 300.0f;

	// ------------------------------------------------------------------------
	// Instances field
	// ------------------------------------------------------------------------

	private Label titleLabel;
	private Label descriptionLabel;
	private final Vector2 position;
	private HideOnTouchListener hideListener;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public Tooltip() {
		super();

		// Initialize fields
		position = new Vector2();
		hideListener = new HideOnTouchListener();

		// Set up
		setup();
	}

	private void setup() {
		// Background
		Widget bg = new Image(GameContext.ui.tooltipDrawable);
		bg.setFillParent(true);
		addActor(bg);

		// Title Label
		titleLabel = GameContext.ui.createLabel(null);

		// Description Label
		descriptionLabel = GameContext.ui.createLabel(null, Align.left, true);

		// Name
		pad(5, 10, 5, 10);
		add(titleLabel);
		row().spaceTop(5);
		add(descriptionLabel).top().left().fillX().expandX().width(DESCRIPTION_WIDTH);
	}

	public void hide() {
		// A tooltip that was never added, or was already removed, has no parent, so the fade-out
		// is skipped.
		if (hasParent()) {
			addAction(Actions.sequence(
				Actions.fadeOut(FADE_OUT_DURATION),
				Actions.removeActor())
			);
		}
	}

	public void showFor(
		Actor actor,
		Float x,
		Float y,
		String title,
		String description
	) {
		// Remove and clear all actions
		remove();
		// Cancels a fade-out from an earlier hide. Otherwise its removeActor step would detach the
		// tooltip that is being shown now.
		clearActions();

		// Get current stage
		Stage stage = actor.getStage();

		// Set content
		titleLabel.setText(title);
		descriptionLabel.setText(description);
		// Packing first gives getWidth() the size of the new text, which the positioning below
		// needs.
		pack();

		// Get proper position
		if (x != null)
			position.x = x - getWidth() / 2.0f;
		else
			position.x = (actor.getWidth() - getWidth()) / 2.0f;
		position.y = actor.getHeight();
		// Converts the actor-local point to stage coordinates, with the bottom edge of the tooltip
		// at the actor's top.
		actor.localToStageCoordinates(position);
		setPosition(position.x, position.y);

		// Starting hidden by set its alpha to 0
		setColor(1.0f,  1.0f, 1.0f, 0.0f);

		addAction(Actions.fadeIn(FADE_IN_DURATION));

		// Add this tooltip to current stage
		if (stage != null) {
			stage.addActor(this);
			// Runs after the tooltip is added and sized, so the clamp uses its real bounds on this
			// stage.
			ActorUtils.keepWithinStage(this);
			toFront();

			stage.addListener(hideListener);
		}
	}

	public void showFor(Actor actor, String title, String description) {
		showFor(actor, null, null, title, description);
	}

	// ------------------------------------------------------------------------
	// Private classes and enumerations
	// ------------------------------------------------------------------------

	private class HideOnTouchListener extends InputListener {
		@Override
		public boolean touchDown(
			InputEvent event, float x, float y, int pointer, int button
		) {
			hide();
			event.getStage().removeListener(this);

			// Returning false leaves the touch unhandled, so this listener does not take the
			// touch-up and drag events for that press.
			return false;
		}
	}
}
