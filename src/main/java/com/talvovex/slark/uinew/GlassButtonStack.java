package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.talvovex.slark.common.GameContext;

/**
 * This class provides a stack that contains two actor:
 * <ul>
 *	<li> The bottom actor.
 *	<li> A glass button.
 * </ul>
 *
 * The bottom actor can be changed by {@link #replaceBottomActor(Actor)}.
 *
 * The glass button can be accessed by {@link #getGlassButton()}.
 *
 */
public class GlassButtonStack extends Stack {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Shared objects
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Instances field
	// ------------------------------------------------------------------------

	protected Actor                   bottomActor;
	protected Container<Actor>        bottomActorContainer;
	protected Button                  glassButton;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public GlassButtonStack(TextureRegion bottomTexture, Button.ButtonStyle buttonStyle) {
		this(
			(bottomTexture != null ? new Image(bottomTexture) : null),
			buttonStyle
		);
	}

	public GlassButtonStack(TextureRegion bottomTexture) {
		this(bottomTexture, null);
	}

	public GlassButtonStack(
			Actor bottomActor,
			Button.ButtonStyle buttonStyle
			) {
		// Field initializers, including nullActor, run right after super(), so nullActor is ready
		// when the body substitutes it for null.
		super();

		// Initializing fields
		if (bottomActor == null)
			bottomActor = nullActor;
		this.bottomActor = bottomActor; // nullActor for empty
		bottomActorContainer = new Container<Actor>(bottomActor);
		// The bottom actor fills 90% of the slot, leaving a margin under the glass frame's edge.
		bottomActorContainer.fill(0.9f, 0.9f);
		add(bottomActorContainer);
		// Without a style, the level-0 frame style is used.
		if (buttonStyle == null)
			glassButton = new Button(GameContext.ui.getFrameButtonStyle(0));
		else
			glassButton = new Button(buttonStyle);
		// Added last, so the button is drawn on top and is hit first for input.
		add(glassButton);
	}

	// ------------------------------------------------------------------------
	// Own methods
	// ------------------------------------------------------------------------

	public Actor getBottomActor() {
		return bottomActor;
	}

	public Container<Actor> getBottomActorContainer() {
		return bottomActorContainer;
	}

	public Button getGlassButton() {
		return glassButton;
	}

	public void replaceBottomActor(Actor bottomActor) {
		// Null maps to the placeholder, so neither the container nor bottomActor ever holds null.
		if (bottomActor == null)
			bottomActor = nullActor;
		// Skips setActor when the actor is unchanged.
		if (bottomActor != this.bottomActor) {
			// Set new actor to container
			bottomActorContainer.setActor(bottomActor);
			// Update reference to new actor
			this.bottomActor = bottomActor;
		}
	}

	// ------------------------------------------------------------------------
    // Protected fields
	// ------------------------------------------------------------------------

	protected final Actor nullActor = new Image();

}
