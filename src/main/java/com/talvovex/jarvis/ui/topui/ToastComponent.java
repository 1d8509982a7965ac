/*
 * Shows short text toasts that rise and fade in the middle of the top UI stage. Each add() builds
 * the label inside a CodeTask handed to the CodeExecutor that the stage's addComponent injects.
 * Each new toast pushes the visible ones up by its own label height. The toasts list records every
 * shown actor, and update() drops an entry once its removeActor action has taken it off the stage.
 */
package com.talvovex.jarvis.ui.topui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.ui.element.OutlineImage;
import com.talvovex.jarvis.ui.topui.TopUiStage.TopUiComponent;

import java.util.Iterator;

public class ToastComponent extends TopUiComponent {

	// -----------------------------------
	
	public static final float SHORT_DURATION = 3F;
	public static final float LONG_DURATION = 5F;
	
	// -----------------------------------
	
	protected BitmapFont font;
	protected Color textColor;
	
	protected boolean enableStroke;
	protected float strokeSize;
	protected Color strokeColor;
	
	protected LabelStyle labelStyle;
	/**
	 * Unordered array with initial capacity 4; order does not matter, because every entry is
	 * shifted by the same amount.
	 */
	protected final Array<Actor> toasts;
	
	// -----------------------------------

	public ToastComponent(BitmapFont f) {
		this.font = f;
		this.textColor = new Color(Color.WHITE);
		this.enableStroke = false;
		this.strokeSize = 2F;
		this.strokeColor = new Color(Color.BLACK);
		this.labelStyle = new LabelStyle(font, Color.WHITE);
		this.toasts = new Array<Actor>(false, 4);
	}

	public void add(final String text, final float duration) {
		// Passes the shared textColor, so setTextColor changes the default for later toasts.
		add(text, duration, textColor);
	}
	
	public void add(final String text, final float duration, final Color ink) {
		new CodeTask(codeExecutor) {
			protected void run() {
				Label label = new Label(text, labelStyle);
				label.setTouchable(Touchable.disabled);
				label.setColor(ink);
				
				label.setWrap(true); 
				// Wrapping at half the stage width makes getPrefHeight on the next line return the
				// height of the wrapped text.
				label.setWidth(topUi.getWidth() / 2F );
				label.setHeight(label.getPrefHeight());
				label.setAlignment(Align.bottom | Align.center);
				label.setAlignment(Align.bottom, Align.center);
				// Horizontally centered, with the bottom edge starting at 45% of the stage height.
				label.setPosition(
						(topUi.getWidth() - label.getWidth()) / 2F, 
						topUi.getHeight() * 0.45F);
				float moveStartDistance = topUi.getHeight() * 0.05F;
				float moveNormalDistance = topUi.getHeight() * 0.25F;
				
				Actor actorToDraw = label;
				// The three moves take 0.1, 0.7 and 0.2 of the duration, the same span as the
				// fade. For example, 3 seconds on an 800-high stage gives a 40-unit rise in 0.3 s,
				// a 2.1 s pause, then a 200-unit rise in 0.6 s, after which the actor is removed.
				SequenceAction action =
						sequence(
								parallel(
										sequence(
												moveBy(
														0F, moveStartDistance, duration * 0.1F, Interpolation.pow3In),
														delay(duration * 0.7F),
														moveBy(0F,
																moveNormalDistance, duration * 0.2F, Interpolation.pow3Out)),
										alpha(0F, 
												duration,Interpolation.pow3In)),
										removeActor());

				if (enableStroke) {
					// The outline is added first so it draws beneath the label, and the action
					// runs on the group so both move and fade together.
					Group group = new Group();
					group.addActor(OutlineImage.strokeIt(label, strokeSize, strokeColor, topUi.getBatch()));
					group.addActor(label);
					actorToDraw = group;
					actorToDraw.addAction(action);
				} else {
					actorToDraw.addAction(action);
				}
				
				int nToasts = toasts.size;
				// Older toasts move up by the new label's height in 0.1 s, which keeps them from
				// overlapping it.
				for (int i=0; i<nToasts; ++i) {
					toasts.get(i).addAction(
							moveBy(0F, 
									label.getHeight(), 
									0.1f, 
									Interpolation.pow3Out)
					);
					Log2.debug("move old toast");
				}
				
				toasts.add(actorToDraw);
				topUi.addActor(actorToDraw);
			}
		}.addToExecutor();
	}
	
	
	public void addLong(final String text) {
		add(text, LONG_DURATION);
	}
	
	public void add(final String text) {
		add(text, SHORT_DURATION);
	}
	
	@Override
	protected void addedToTopUi() {
	}
	
	@Override
	public void update(float delta) {
		Iterator<Actor> iter = toasts.iterator();
		while (iter.hasNext()) {
			Actor a = iter.next();
			// A toast has no parent only after its removeActor step has run.
			if (!a.hasParent()) {
				iter.remove();
				Log2.debug("remove old toast");
			}
		}
	}

	public void setEnableStroke(boolean e) {
		this.enableStroke = e;
	}
	
	public void setStrokeColor(Color c) {
		// Copies into the owned Color, so the caller's object is not kept.
		this.strokeColor.set(c);
	}
	
	public void setStrokeSize(float size) {
		this.strokeSize = size;
	}
	
	public void setTextColor(Color color) {
		this.textColor.set(color);
	}

}
