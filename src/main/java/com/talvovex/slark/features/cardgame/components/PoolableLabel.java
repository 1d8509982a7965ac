/*
 * Poolable 100 by 100 container holding one centred, large stroked label that ignores touch.
 * Transform is on, so scaling and rotating about its centre also affect the label.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.talvovex.slark.common.GameContext;

public class PoolableLabel extends Container<Label> implements Pool.Poolable {

	private final Label label;
	public PoolableLabel() {
		label = GameContext.ui.createLabelLargeStroke("");
		label.setAlignment(Align.center);
		this.setTransform(true);
		this.setSize(100f, 100f);
		this.setOrigin(Align.center);
		this.setActor(label);
		this.fill();
		this.center();
		this.setTouchable(Touchable.disabled);
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public void setColor(Color color) {
		// The container stays white so the requested colour, alpha included, lands only on the
		// label.
		super.setColor(Color.WHITE);
		label.setColor(color);
	}
	
	public void setText(String text) {
		label.setText(text);
	}
	
}
