/*
 * Builds a centred, bordered table panel (the board) on the scene's stage, for dialog-like scenes
 * that fill it with content. The close button, the back action and the optional tap outside the
 * board all go through back, which closes the scene. create records the centred position.
 * fitToContent re-sizes the board, re-centres it and records that position again. transitionIn
 * stores the board's offset from that position, and resize re-centres the board and adds the
 * stored offset back. Subclasses call super.create before adding to board, then call fitToContent.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.action.CustomActions;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;

public class BoardScene extends NavigatedScene {
	protected float boardWidth;
	protected float boardHeight;
	protected Table board;
	protected Button closeBtn;
	// Initial board position and its shift at transition-in, reapplied on resize
	private float initialBoardX;
	private float initialBoardY;
	private float shiftX;
	private float shiftY;
	private boolean hasCloseButton;
	private boolean closeOnOutsideTap;

	public BoardScene(float width, float height) {
		this(width, height, true, false);
	}

	public BoardScene(float width, float height, boolean hasCloseButton) {
		this(width, height, hasCloseButton, false);
	}

	public BoardScene(float width, float height, boolean hasCloseButton, boolean closeOnOutsideTap) {
		// The board is smaller than the requested size by the overscan pad on both sides, so these
		// fields hold the board's real starting size, not the constructor arguments.
		this.boardWidth = width - C.OVERSCAN_HPAD * 2f;
		this.boardHeight = height - C.OVERSCAN_VPAD * 2f;
		this.hasCloseButton = hasCloseButton;
		this.closeOnOutsideTap = closeOnOutsideTap;
	}

	/**
	 * Returning true marks the back action as handled. Subclasses that override this method also
	 * catch the close button and outside taps, since both call back.
	 */
	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	@Override
	public void create() {
		// The parent creates the stage and navigator first, and the code below uses both.
		super.create();
		// Create board
		board = GameContext.ui.createTable();
		// The board itself must receive hits, so a tap on its empty background stays on it and
		// does not reach the full-stage closing widget behind it.
		board.setTouchable(Touchable.enabled);
		board.setSize(boardWidth, boardHeight);
		board.setBackground(GameContext.ui.createTableBorder());
		board.pad(15f);
		stage.addActor(board);

		// Shift board position to center
		ActorAlignment.insideCenter(board, stage);
		// This is the centered position recorded at creation and again by fitToContent.
		// transitionIn measures the board's later offset against it.
		this.initialBoardX = board.getX();
		this.initialBoardY = board.getY();

		// Create close button and add it to the navigator
		if (hasCloseButton) {
			UiStyles ui = GameContext.ui;
			closeBtn = ui.createButtonWith(ui.getXStyle());
			closeBtn.setSize(64f, 64f);
			closeBtn.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					back();
				}
			});
			// The button is added as a free child, not as a table cell, so table layout never
			// moves it and its position is set explicitly here and again in fitToContent.
			board.addActor(closeBtn);
			ActorAlignment.insideTopRight(closeBtn, board, 0, -closeBtn.getWidth());
			// Registering the button with the navigator makes it reachable by controller or
			// keyboard focus.
			navigator.add(closeBtn);
		}

		if (closeOnOutsideTap) {
			// An invisible widget filling the stage, sent behind the board, catches every tap that
			// misses the board and closes the scene.
			Widget back = new Widget();
			back.setFillParent(true);
			stage.addActor(back);
			back.toBack();
			back.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					back();
				}
			});
		}
	}

	/**
	 * Returns a full-stage overlay without adding it anywhere: a half-transparent black backdrop
	 * with the large loading label centred by the Container. Callers attach it and remove it
	 * themselves.
	 */
	protected Actor createLoadingLayer() {
		Stack screen = new Stack();

		Actor bg = new Image(GameContext.ui.createWhiteDrawable(), Scaling.stretch);
		// The white drawable tinted to black at half alpha darkens whatever lies beneath it.
		bg.setColor(0f, 0f, 0f, 0.5f);
		screen.add(bg);

		Label label = GameContext.ui.createLabelLargeStroke(GameContext.t.loading_dot);
		Container<Label> container = new Container<Label>(label);
		screen.add(container);

		screen.setFillParent(true);
		return screen;
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	protected void fitToContent() {
		fitToContent(true, true);
	}

	protected void fitToContent(boolean w, boolean h) {
		// Layout runs first so the preferred sizes reflect the content just added. A false flag
		// keeps that dimension at its current size.
		board.layout();
		// Re-calc board size
		if (w)
			board.setWidth(board.getPrefWidth());
		if (h)
			board.setHeight(board.getPrefHeight());
		// Shift board position to center again and again
		ActorAlignment.insideCenter(board, stage);
		this.initialBoardX = board.getX();
		this.initialBoardY = board.getY();
		// Also re-put close button to correct position
		if (closeBtn != null)
			ActorAlignment.insideTopRight(closeBtn, board, 0, -closeBtn.getWidth());
	}

	@Override
	public ResourceBag requireResources() {
		// The board needs no resources beyond an empty bag.
		return GameContext.resourceManager.add();
	}

	@Override
	public void resize(int width, int height) {
		// The parent updates the UI viewport first, so centring uses the new stage size. The
		// offset is still zero until transitionIn has run.
		super.resize(width, height);
		// Shift board position (again)
		ActorAlignment.insideCenter(board, stage);
		board.setPosition(board.getX() + shiftX, board.getY() + shiftY);
	}

	@Override
	public float transitionIn() {
		// Offset from the last recorded centered spot, for example x 200 now versus 180 initially
		// gives shiftX 20. Each resize reapplies it.
		this.shiftX = board.getX() - this.initialBoardX;
		this.shiftY = board.getY() - this.initialBoardY;

		// The board slides in vertically from half the stage height and fades in from zero alpha,
		// both over the default in-time. The returned value tells the caller how long to wait.
		board.addAction(CustomActions.moveYFrom(stage.getHeight() / 2f, UiConstants.DEFAULT_TRANSITION_IN_TIME,
			UiConstants.DEFAULT_TRANSITION_IN_EASE));
		board.addAction(CustomActions.alphaFrom(0, UiConstants.DEFAULT_TRANSITION_IN_TIME, Interpolation.pow2In));
		return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
	}

	@Override
	public float transitionOut() {
		// Navigator focus handling is released before the board animates away, so focused buttons
		// can't be triggered during the exit.
		super.lostFocus();
		board.addAction(CustomActions.moveYTo(stage.getHeight() / 2f, UiConstants.DEFAULT_TRANSITION_OUT_TIME,
			UiConstants.DEFAULT_TRANSITION_OUT_EASE));
		board.addAction(CustomActions.alphaTo(0, UiConstants.DEFAULT_TRANSITION_OUT_TIME, Interpolation.pow2Out));
		return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
	}

}
