/*
 * The same centred board as BoardScene, built on JResultScene so it can hand a typed result back
 * through getSceneResult. It has no StageScene parent, so it makes its own stage and navigator in
 * create and drives them in render, update, resize and dispose. There is no outside-tap close.
 * transitionIn records the offset from the centred position, and resize reapplies it. Subclasses
 * fill board after super.create and set sceneResult before closing.
 */
package com.talvovex.slark.scenes.basic;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.scenes.JResultScene;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.action.CustomActions;
import com.talvovex.jarvis.ui.navigate.FocusNavigator;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UiStyles;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.UiUtils;

public class ResultBoardScene<T> extends JResultScene<T> {
	protected float boardWidth;
	protected float boardHeight;
	protected Table board;
	protected Button closeBtn;
	protected FocusNavigator navigator;
	protected Stage stage;
	// Initial board position and its shift at transition-in, reapplied on resize
	private float initialBoardX;
	private float initialBoardY;
	private float shiftX;
	private float shiftY;
	private boolean hasCloseButton;
	/**
	 * Null until a subclass sets it. Closing by the close button or the back action alone leaves
	 * it null.
	 */
	protected T sceneResult;

	public ResultBoardScene(float width, float height) {
		this(width, height, true);
	}

	public ResultBoardScene(float width, float height, boolean hasCloseButton) {
		// As in BoardScene, the board is narrower and shorter than the requested size by twice the
		// overscan pads.
		this.boardWidth = width - C.OVERSCAN_HPAD * 2f;
		this.boardHeight = height - C.OVERSCAN_VPAD * 2f;
		this.hasCloseButton = hasCloseButton;
		this.sceneResult = null;
	}

	/**
	 * Back is consumed and closes the scene without touching sceneResult.
	 */
	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	@Override
	public void create() {
		// The navigator must exist before the optional close button is registered with it below.
		navigator = GameFlowUtils.createUiNavigator();
		// The stage goes first among the input processors, so its actors see touches before any
		// other processor, using the shared batch.
		addInputProcessorFirst(stage = new Stage(UiUtils.createUiViewport(), batch));

		// Create board
		board = GameContext.ui.createTable();
		// A touchable board catches taps on its own background.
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

		// Create close button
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
			navigator.add(closeBtn);
			// The close button is a free child outside the table's cells, so fitToContent must
			// reposition it whenever the board size changes.
			board.addActor(closeBtn);
			ActorAlignment.insideTopRight(closeBtn, board, 0, -closeBtn.getWidth());
		}
	}

	@Override
	public void dispose() {
		// This class owns both the navigator and the stage, so it releases both here.
		navigator.dispose();
		stage.dispose();
	}

	protected void fitToContent() {
		fitToContent(true, true);
	}

	/**
	 * With a false flag, that dimension keeps its constructor size. After resizing, the new
	 * centred position becomes the base that transitionIn measures against.
	 */
	protected void fitToContent(boolean w, boolean h) {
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
	public void focus() {
		GameFlowUtils.processControllerAndUiNavigatorOnFocus(this, navigator);
	}

	/**
	 * Callers read this after the scene closes to get whatever the subclass stored.
	 */
	@Override
	public T getSceneResult() {
		return this.sceneResult;
	}

	@Override
	public void lostFocus() {
		GameFlowUtils.processControllerAndUiNavigatorOnLostFocus(this, navigator);
	}

	@Override
	public void render() {
		stage.draw();
		// After the stage draws, the debug outline pass follows.
		UiUtils.drawDebugStage(stage);
	}

	@Override
	public ResourceBag requireResources() {
		// No resources are needed beyond an empty bag.
		return GameContext.resourceManager.add();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// The viewport must be updated before centring, so insideCenter uses the new stage size.
		// The offset is zero if transitionIn has not run.
		UiUtils.updateUiViewPort(stage, width, height);
		// Shift board position (again)
		ActorAlignment.insideCenter(board, stage);
		board.setPosition(board.getX() + shiftX, board.getY() + shiftY);
	}

	@Override
	public float transitionIn() {
		// This is the offset from the last recorded centered spot. For example, initial y 100 and
		// current y 130 give shiftY 30, which every resize reapplies.
		this.shiftX = board.getX() - this.initialBoardX;
		this.shiftY = board.getY() - this.initialBoardY;

		// The board slides in vertically from half the stage height and fades in with a pow3In
		// curve. The returned time tells the caller how long to wait.
		board.addAction(CustomActions.moveYFrom(stage.getHeight() / 2f, UiConstants.DEFAULT_TRANSITION_IN_TIME,
			UiConstants.DEFAULT_TRANSITION_IN_EASE));
		board.addAction(CustomActions.alphaFrom(0, UiConstants.DEFAULT_TRANSITION_IN_TIME, Interpolation.pow3In));
		return UiConstants.DEFAULT_TRANSITION_IN_TIME_TO_RETURN;
	}

	@Override
	public float transitionOut() {
		super.lostFocus();
		// The board slides toward half the stage height and fades out over the default out-time.
		board.addAction(CustomActions.moveYTo(stage.getHeight() / 2f, UiConstants.DEFAULT_TRANSITION_OUT_TIME,
			UiConstants.DEFAULT_TRANSITION_OUT_EASE));
		board.addAction(CustomActions.alphaTo(0, UiConstants.DEFAULT_TRANSITION_OUT_TIME, Interpolation.pow3Out));
		return UiConstants.DEFAULT_TRANSITION_OUT_TIME;
	}

	@Override
	public void update(float delta) {
		// Acting the stage advances the move and fade actions, so the transitions only play while
		// update is called.
		stage.act(delta);
	}

}
