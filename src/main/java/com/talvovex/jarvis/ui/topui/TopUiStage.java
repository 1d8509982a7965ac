/*
 * A Stage layered over other UI that drives a list of TopUiComponents and a CodeExecutor it shares
 * with them. Each update() clamps the frame delta, updates the executor, acts the actors, updates
 * the components in insertion order, and draws only while some actor exists. Runnables queued with
 * addRunAfterRender run once after the next draw and are then cleared.
 */
package com.talvovex.jarvis.ui.topui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talvovex.jarvis.core.CodeExecutor;

import java.util.ArrayList;

public class TopUiStage extends Stage {

	// -------------------------------------------------

	private static final float MAX_FRAME_DELTA = 1F/30F; 
	
	// -------------------------------------------------
	
	protected final ArrayList<TopUiComponent> components;
	protected final CodeExecutor codeExecutor;
	private final ArrayList<Runnable> runAfterRender;

	// -------------------------------------------------
	
	public TopUiStage(Viewport viewport, Batch batch) {
		super(viewport, batch);
		this.components = new ArrayList<TopUiStage.TopUiComponent>();
		// Created here and handed to every added component, so all of them share one executor.
		this.codeExecutor = new CodeExecutor();
		this.runAfterRender = new ArrayList<Runnable>();
	}
	
	// -------------------------------------------------
	
	public void addComponent(TopUiComponent comp) {
		// The stage and executor are assigned before addedToTopUi so the hook can already use
		// them.
		comp.topUi = this;
		comp.codeExecutor = codeExecutor;
		components.add(comp);
		comp.addedToTopUi();
	}
	
	public boolean removeComponent(TopUiComponent comp) {
		// References are cleared, so a removed component must not touch topUi or codeExecutor
		// again.
		comp.topUi = null;
		comp.codeExecutor = null;
		return components.remove(comp);
	}
	
	// -------------------------------------------------
	
	public void update() {
		// Caps long frames: a 0.1 s delta becomes 1/30 s, so actions and countdowns advance at
		// most that much per call.
		float frameDelta = Math.min(MAX_FRAME_DELTA, Gdx.graphics.getDeltaTime());
		codeExecutor.update(frameDelta);
		act(frameDelta);
		for (int i = 0, n = components.size(); i < n; ++i) {
			components.get(i).update(frameDelta);
		}
		// When update() is the caller, an empty stage skips drawing, so queued runnables wait
		// until an actor is present.
		if (getActors().size > 0) {
			draw();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Components are disposed after the stage and before the executor they share.
		for (int i = 0, n = components.size(); i < n; ++i) {
			components.get(i).dispose();
		}
		components.clear();
		codeExecutor.dispose();
	}
	
	public void addRunAfterRender(Runnable r) {
		runAfterRender.add(r);
	}

	@Override
	public void draw() {
		super.draw();
		
		// Each runnable runs once after the scene is drawn, and then the queue is emptied.
		if (runAfterRender.size() > 0) {
			for (int i = 0, n = runAfterRender.size(); i < n; ++i) {
				runAfterRender.get(i).run();
			}
			runAfterRender.clear();
		}
	}
	
	// -------------------------------------------------
	
	public static abstract class TopUiComponent {
		
		protected TopUiStage topUi;
		protected CodeExecutor codeExecutor;
		
		protected abstract void addedToTopUi();
		public abstract void update(float delta);
		public void dispose() {
		}
		
	}

}
