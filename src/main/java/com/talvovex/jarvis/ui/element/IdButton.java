/*
 * Extends a Button with children registered under integer ids, so a child or its table cell can be
 * fetched by id later. ICON_ID and LABEL_ID are reserved negative ids, and setText updates the
 * child stored under LABEL_ID. Preferred size can be pinned per axis, and a pressed look can be
 * forced.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class IdButton extends Button {

	protected Map<Integer, Actor> actorMap = new HashMap<Integer, Actor>();
	
	protected boolean fakePressed = false;
	
	protected Float prefWidth = null;
	protected Float prefHeight = null;
	
	public static final int ICON_ID = -2;
	public static final int LABEL_ID = -1;
	
	public IdButton(ButtonStyle style) {
		super(style);
	}

	public Cell<?> addActorWithId(int actorId, Actor actor) {
		// A repeated id replaces the map entry, but the earlier actor stays in the button's table.
		actorMap.put(actorId, actor);
		return this.add(actor);
	}

	@SuppressWarnings("unchecked")
	public <T extends Actor> T getActorById(final int actorId, Class<T> castClazz) {
		Actor actor = actorMap.get(actorId);
		// The cast is unchecked, so a wrong class shows up as a ClassCastException where the
		// caller uses the result.
		return (T) actor;
	}

	public Cell<?> getActorCellById(final int actorId) {
		return this.getCell(this.getActorById(actorId, Actor.class));
	}
	
	public Map<Integer, Actor> getActorMap() {
		return actorMap;
	}

	@Override
	public float getPrefHeight() {
		// A null field falls back to the Button layout, so each axis can be pinned on its own.
		if (prefHeight != null) return prefHeight;
		else return super.getPrefHeight();
	}

	@Override
	public float getPrefWidth() {
		if (prefWidth != null) return prefWidth;
		else return super.getPrefWidth();
	}

	@Override
	public boolean isPressed() {
		// Forcing can only add the pressed state: with fakePressed false, the real touch state is
		// reported.
		if (!fakePressed) {
			return super.isPressed();
		} else {
			return fakePressed;
		}
	}

	public void setFakePressed(boolean fakePressed) {
		this.fakePressed = fakePressed;
	}
	
	public void setPrefSize(Float prefWidth, Float prefHeight) {
		this.prefWidth = prefWidth;
		this.prefHeight = prefHeight;
	}

	public void setText(CharSequence text) {
		Label label = this.getActorById(LABEL_ID, Label.class);
		if (label != null) label.setText(text);
	}

}
