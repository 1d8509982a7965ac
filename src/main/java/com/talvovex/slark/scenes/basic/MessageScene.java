/*
 * A modal message dialog on the board: a title, a scrollable wrapped message and one confirm
 * button, with no close button. The button text falls back to the translated "ok" when none is
 * given. The optional close callback runs at most once: on back (from the button or the back
 * action) or, failing that, when the scene is disposed. Board width stays at half the screen minus
 * overscan, and only the height is fitted to the content.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.AutoScrollPane;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.utils.AdsManager;

public class MessageScene extends BoardScene {

	private final String title;
	private final String message;
	private final String buttonText;
	/**
	 * Null means no callback. The field is cleared after running, which is what keeps it to one
	 * call.
	 */
	private Runnable closeCallback;

	public MessageScene(String title, String message) {
		this(title, message, null, null);
	}

	public MessageScene(String title, String message, Runnable closeCallback) {
		this(title, message, closeCallback, null);
	}

	public MessageScene(String title, String message, Runnable closeCallback, String buttonText) {
		super(C.WIDTH * 0.5f, C.HEIGHT * 0.4f, false);
		this.title = title;
		this.message = message;
		this.closeCallback = closeCallback;
		this.buttonText = (buttonText != null) ? buttonText : GameContext.t.ok;
	}

	/**
	 * Clearing the field after run means the later call from dispose does nothing once back has
	 * already fired it.
	 */
	private void runCloseCallback() {
		if (this.closeCallback != null) {
			this.closeCallback.run();
			this.closeCallback = null;
		}
	}

	@Override
	public boolean back() {
		// The callback runs before the parent closes the scene.
		runCloseCallback();
		return super.back();
	}

	@Override
	public void create() {
		super.create();
		Label lblTitle = GameContext.ui.createLabel(title, Align.center, true);
		Label lblMessage = GameContext.ui.createLabel(message, Align.center, true);

		LayoutTable tblA = new LayoutTable();
		tblA.space(40f).minWidth(100);
		Actor btnConfirm = GameContext.ui.createTextButton(this.buttonText);
		btnConfirm.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		tblA.add(btnConfirm);
		// The confirm button is the only control in the navigator, because the close button is
		// turned off in the constructor.
		navigator.add(btnConfirm);
		navigator.ready(btnConfirm);
		tblA.pack();

		Table layout = GameContext.ui.createTable();

		layout.add(lblTitle).fill();

		AutoScrollPane scrollPane = GameContext.ui.createScrollPane(true, lblMessage);

		layout.row().spaceTop(5);
		// The message sits in a vertical scroll pane at least 100 tall with 10 side padding, so
		// long text can scroll inside the board.
		layout.add(scrollPane).expand().fill().top().minHeight(100).pad(0, 10, 0, 10);

		layout.row().spaceTop(5);
		layout.add(tblA).bottom();

		board.add(layout).expand().fill();

		// Only the height is refitted, so the wrapped labels keep the fixed board width as their
		// line width.
		fitToContent(false, true);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Run the callback if it has not run yet
		runCloseCallback();
	}

	@Override
	public void focus() {
		super.focus();
		AdsManager.hideBanner();
	}

	@Override
	public ResourceBag requireResources() {
		// An empty group is appended, so this scene needs nothing beyond the parent's bag.
		ResourceBag myBag = super.requireResources();
		ResourceGroup myGroup = new ResourceGroup();
		return GameContext.resourceManager.append(myBag, myGroup);
	}

}
