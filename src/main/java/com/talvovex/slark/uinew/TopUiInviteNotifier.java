/*
 * Slides an invite button in from the left edge of topUi and bobs it up and down. The button is
 * removed after showDuration, or earlier if it is clicked. Only the most recent button is tracked,
 * and showHaveInvite first fades out the previous one through hideLastInvite. Clicking disables
 * the button, fades it out, removes it and then runs onClick. The timed path runs afterDelay just
 * before its fade-out. A navigator set before showHaveInvite also receives the new button.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;

public class TopUiInviteNotifier extends TopUi.TopUiComponent {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------

	private static final float HIDE_DURATION = 0.20f;

	// ------------------------------------------------------------------------
	// Shared objects
	// ------------------------------------------------------------------------

	// ------------------------------------------------------------------------
	// Instances field
	// ------------------------------------------------------------------------

	private Button lastInviteButton = null;
	private FocusNavigator navigator;

	// ------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------

	public TopUiInviteNotifier() {
		super();
	}

	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------

	public void hideLastInvite() {
		if (lastInviteButton != null) {
			// A button with no parent has already been removed, so it is not faded again.
			if (lastInviteButton.getParent() != null) {
				// Disabling first stops a click during the fade from firing the change listener.
				lastInviteButton.setDisabled(true);
				lastInviteButton.addAction(Actions.sequence(
					Actions.fadeOut(HIDE_DURATION),
					Actions.removeActor()));
			}
		}
	}

	public void setNavigator(FocusNavigator navigator) {
		this.navigator = navigator;
	}

	public void showHaveInvite(
		boolean matchMaking,
		float showDuration,
		final Runnable onClick,
		final Runnable afterDelay
	) {
		hideLastInvite();

		// Show button
		final Button button;
		if (matchMaking) {
			button = new Button(GameContext.ui.matchMakingInviteStyle);
		} else {
			button = new Button(GameContext.ui.haveInviteStyle);
		}
		// The button starts off-screen to the left, at x = -width + OVERSCAN_HPAD, with its bottom
		// at half of topUi's height.
		button.setPosition(-button.getWidth() + C.OVERSCAN_HPAD, topUi.getHeight() / 2f);
		topUi.addActor(button);

		// Slides right by width + 15 over 1 s; for example, width 100 ends at OVERSCAN_HPAD + 15.
		// Without afterDelay, a zero delay takes that step's place, so the sequence goes straight
		// to fade-out.
		button.addAction(Actions.sequence(
			Actions.moveBy(button.getWidth()+15, 0, 1.00f, Interpolation.pow3Out),
			Actions.delay(showDuration),
			(afterDelay != null ? Actions.run(afterDelay) : Actions.delay(0)),
			Actions.fadeOut(HIDE_DURATION),
			Actions.removeActor()
		));

		// Runs alongside the slide, starting after the 1 s it takes. It then rises and falls 20
		// units every 1.2 s until the button is removed.
		button.addAction(Actions.sequence(
			Actions.delay(1f),
			Actions.forever(Actions.sequence(
				Actions.moveBy(0, 20, 0.60f, Interpolation.pow3In),
				Actions.moveBy(0, -20, 0.60f, Interpolation.pow3In)))));

        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Disabling here makes a repeat click during the fade run onClick no more than
                // once.
                button.setDisabled(true);
                button.addAction(Actions.sequence(
                        Actions.fadeOut(HIDE_DURATION),
                        Actions.removeActor()));
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
		if (navigator != null) {
			navigator.add(button);
		}

		// Play sound
		GameContext.ui.inviteSound.play();

		// Save invite button
		lastInviteButton = button;
	}

	@Override
	public void update(float deltaTime) {
	}

	@Override
	protected void addedToTopUi() {
		// Need nothing to do yet...
	}
}
