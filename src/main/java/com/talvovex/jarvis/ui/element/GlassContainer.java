/*
 * Wraps one actor in a Container and paints a glass drawable over it: glassDown while a touch is
 * held, glassUp otherwise. A touch listener keeps the press flag. draw puts the default widget in
 * when no actor is set, draws the container, then draws the glass on top over the container's
 * bounds.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

@Deprecated
public class GlassContainer<T extends Actor> extends Container<T> {

	public static class Style {
		public Drawable glassDown;
		public Drawable glassUp;
	}
	
	protected Style glassStyle;
	protected Actor defaultWidget = new Actor();
	
	protected boolean press;
	
	public GlassContainer() {
		this(null);
	}

	public GlassContainer(T pActor) {
		super(pActor);
		
		addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				press = true;
				// Returning true claims the touch, so touchUp is delivered to this listener and
				// clears the flag.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				press = false;
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(this.defaultWidget != null && getActor() == null) {
			// Filling an empty container at draw time means a container built without an actor
			// still has a child to size and draw.
			setActor((T)defaultWidget);
		}
		super.draw(batch, parentAlpha);
		drawGlass(batch, parentAlpha, getX(), getY());
	}
	
	protected void drawGlass(Batch batch, float parentAlpha, float x, float y) {
		if (glassStyle == null) return;

		Color color = getColor();
		// The glass is tinted with the container's color and faded by the parent alpha.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		if (press && glassStyle.glassDown != null) {
			glassStyle.glassDown.draw(batch, x, y, getWidth(), getHeight());
		} else {
			glassStyle.glassUp.draw(batch, x, y, getWidth(), getHeight());
		}
	}
	
	public void setDefaultWidget(Actor widget) {
		defaultWidget = widget;
	}
	
	public void setGlassStyle(Style style) {
		glassStyle = style;
	}

}
