/*
 * Shows a read-only copy of another text field that slides down from the top of the top UI stage,
 * then slides back up and off once a countdown runs out. follow() copies the text and cursor and
 * restarts the countdown through show(). update() lowers the countdown by the frame delta and
 * calls hide() when it reaches zero.
 */
package com.talvovex.jarvis.ui.topui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.topui.TopUiStage.TopUiComponent;

public class TextFieldPopup extends TopUiComponent {

	// ---------------------------
	
	private static final float SHOW_SLIDE_DURATION = 0.2F;
	private static final float HIDE_SLIDE_DURATION = 0.3F;
	private static final float DISPLAY_TIME = 5F;

	// ---------------------------
	
	private static final float HOLD_TIME = 5F;
	
	// ---------------------------
	
	private TextField textField;
	private float remainingTime;
	private float topSpace;

	// ---------------------------
	
	public TextFieldPopup(TextField.TextFieldStyle style) {
		// Untouchable, so it only mirrors the followed field and never takes input itself.
		this.textField = new TextField("", style);
		this.textField.setWidth(300F);
		this.textField.setTouchable(Touchable.disabled);
		setTopSpace(5F);
	}

	// ---------------------------
	
	private void show() {
		// Attached on first use because topUi stays null until the stage's addComponent runs, so
		// follow() must not be called before that.
		if (textField.getParent() == null) {
			topUi.addActor(textField);
			ActorAlignment.insideTopCenter(textField, topUi, -textField.getHeight());
		}
		// Slides only while it still sits at or above the stage top: with height 40 and top space
		// 5 it drops 45 units, and hide() lifts it by the same amount.
		if (textField.getY() >= topUi.getHeight()) {
			textField.clearActions();
			textField.addAction(moveBy(0, -(textField.getHeight() + topSpace), SHOW_SLIDE_DURATION));
		}
		remainingTime = DISPLAY_TIME;
	}
	
	public void follow(TextField other) {
		show();
		
		textField.setText(other.getText());
		textField.setCursorPosition(other.getCursorPosition());
		
	}
	
	public void hide() {
		textField.clearActions();
		// removeActor() clears the parent at the end of the slide, so the next show() attaches and
		// positions the field again.
		textField.addAction(sequence(
			moveBy(0F, textField.getHeight() + topSpace, HIDE_SLIDE_DURATION),
			removeActor()
		));
		remainingTime = HOLD_TIME;
	}

	public void setTopSpace(float topSpace) {
		// Kept positive so the gap always pushes the field below the top edge.
		this.topSpace = Math.abs(topSpace);
	}
	
	@Override
	protected void addedToTopUi() {
	}

	@Override
	public void update(float delta) {
		remainingTime -= delta;
		if (remainingTime <= 0) {
			remainingTime = 0;
			hide();
		}
	}
	
}
