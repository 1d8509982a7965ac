/*
 * Draws a health or mana bar with two fills. The front fill jumps to a new ratio at once, while
 * the back fill waits 1.5 seconds and then slides toward it at 0.2 of the width per second,
 * leaving a trailing band that shows the recent change. A null side means a mana bar, whose back
 * layer stays hidden, and Side.Right anchors both fills to the right edge. setRatio records the
 * target and restarts the wait, and act moves both cells each frame.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.Side;

public class SideStatusBar extends Stack {

	private Side side;
	/**
	 * Target fill fraction from 0 to 1; it starts at 1, a full bar.
	 */
	private float ratio;

	/**
	 * Seconds still to wait before the back fill starts moving; 0 once the wait is over.
	 */
	private float delayTime;
	private float elapsed;
	private boolean animating;

	private Container<Actor> container;
	private Stack barStack;
	private Table frontTable, backTable;
	private Cell<?> frontCell, backCell;
	private Label valueLabel;

	private final float smoothSpeed = 0.2f;
	/**
	 * Whether the back fill is shown once setRatio applies visibility again; false when there is
	 * no back image.
	 */
	private boolean backVisible;
	private BarImages images;

	public static class BarImages {
		public Image frontImg, backImg, bgImg;

		public BarImages(Image frontImage, Image backImage, Image bgImage) {
			this.frontImg = frontImage;
			this.backImg = backImage;
			this.bgImg = bgImage;
		}
	}

	public SideStatusBar(Side side) {
		this.side = side;
		ratio = 1;

		delayTime = 1.5f;
		animating = false;
		Image emptyImg = null;
		Image fullImg = null;
		Image bgImg = null;
		if (side != null) {
			emptyImg = new Image(
					GameContext.ui.createHealthBarEmptyDrawable());
			// Right-side health bars use the second full drawable; all other sides use the first.
			if (side == Side.Right) {
				fullImg = new Image(
						GameContext.ui.createHealthBar2FullDrawable());
			} else {
				fullImg = new Image(
						GameContext.ui.createHealthBarFullDrawable());
			}
		} else {
			emptyImg = new Image(GameContext.ui.createManaBarEmptyDrawable());
			fullImg = new Image(GameContext.ui.createManaBarFullDrawable());
		}
		bgImg = new Image(GameContext.ui.createHealthBarBGDrawable());

		images = new BarImages(fullImg, emptyImg, bgImg);

		if (images.backImg == null) {
			backVisible = false;
		} else {
			backVisible = true;
		}

		setup();
	}

	public SideStatusBar(Side side, BarImages bars) {
		this.side = side;
		ratio = 1;

		delayTime = 1.5f;
		animating = false;

		this.images = bars;

		if (images.backImg == null) {
			backVisible = false;
		} else {
			backVisible = true;
		}

		setup();
	}

	/**
	 * Layers in barStack draw in the order they are added: back fill, front fill, then the
	 * background image on top.
	 */
	private void setup() {

		barStack = new Stack();

		container = new Container<Actor>();
		container.fill();
		container.setActor(barStack);

		backTable = GameContext.ui.createTable();
		backTable.left();
		barStack.add(backTable);

		Image backImg = images.backImg;
		Image frontImg = images.frontImg;
		if (backImg != null) {
			backCell = backTable.add(backImg);
		} else {
			backCell = backTable.add();
		}

		backCell.expand().fill();
		// Anchoring the cell to the right makes the fill shrink toward the right edge.
		if (side == Side.Right) {
			backCell.right();
		} else {
			backCell.left();
		}

		// if it is mana bar, leave it
		if (side == null) {
			backTable.setVisible(false);
		}

		backTable.invalidate();

		frontTable = GameContext.ui.createTable();
		frontTable.left();
		barStack.add(frontTable);

		frontCell = frontTable.add(frontImg);
		frontCell.expand().fill();

		if (side == Side.Right) {
			frontCell.right();
		} else {
			frontCell.left();
		}

		frontTable.invalidate();

		barStack.add(images.bgImg);

		add(container);

		valueLabel = GameContext.ui.createLabelStroke(null);
		valueLabel.setColor(UiStyles.color2);
		valueLabel.setAlignment(Align.center);
		add(new Container<Label>(valueLabel).padBottom(5));
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// The front cell's horizontal fill follows ratio every frame, so it shows a new value
		// without delay.
		if (frontCell.getFillX() != ratio) {
			frontCell.fill(ratio, 1f);
			frontTable.invalidate();
		}

		if (delayTime > 0) {
			elapsed += delta;
			if (elapsed > delayTime) {
				elapsed = 0;
				delayTime = 0;
				animating = true;
			}
		}

		// Example: ratio falls from 1 to 0.5. The back cell stays at 1 through the 1.5 second
		// wait, then loses 0.2 per second and reaches 0.5 about 2.5 seconds later. There it is
		// clamped and animating stops. A rise climbs the same way.
		if (animating && backCell.getFillX() != ratio) {
			float newRatio = backCell.getFillX() - ratio;
			if (newRatio > 0) {
				newRatio = backCell.getFillX();
				newRatio -= smoothSpeed * delta;
				if (newRatio <= ratio) {
					newRatio = ratio;
					animating = false;

					// if leftSide goes 0, need make backTable invisible to
					// really make a update
					if (newRatio <= 0) {
						backTable.setVisible(false);
						backTable.setVisible(backVisible);
					}

				}

			} else {
				newRatio = backCell.getFillX();
				newRatio += smoothSpeed * delta;
				if (newRatio >= ratio) {
					newRatio = ratio;
					animating = false;
				}
			}

			backCell.fill(newRatio, 1f);
			backTable.invalidate();
		}

	}

	/**
	 * Only changes the stored flag; it takes effect at the next setRatio that sets backTable
	 * visibility.
	 */
	public void removeDelay(boolean removeDelay) {
		if (removeDelay)
			backVisible = false;
		else
			backVisible = true;
	}

	public void setRatio(float ratio) {
		// Any nonzero ratio is raised to cover at least 19.8px of the current width, for example
		// 0.1 at a width of 198. Before layout (width 0) the ratio is kept as given.
		if (ratio != 0 && this.getWidth() > 0)
			ratio = Math.max(ratio, 19.8f / this.getWidth());
		if (ratio == this.ratio)
			return;
		this.ratio = ratio;

		// A ratio of 0 hides the front table. The back table keeps backVisible, so it can still
		// slide down to empty.
		if (this.ratio == 0) {
			frontTable.setVisible(false);
			backTable.setVisible(false);
			backTable.setVisible(backVisible);
		} else {
			frontTable.setVisible(true);

			// Mana bars, which have a null side, keep their back table hidden.
			if (side != null) {
				backTable.setVisible(true);
				backTable.setVisible(backVisible);
			}

		}

		// Restarts the 1.5 second wait from zero, stopping a back animation already running.
		delayTime = 1.5f;
		elapsed = 0;
		animating = false;
	}

	public void setText(CharSequence text) {
		valueLabel.setText(text);
	}
}
