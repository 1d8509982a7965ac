/*
 * A text button that shows a caption and an icon label for an ad-point amount, and hides the
 * amount when it is zero. The constructor picks one of four button styles from the large and
 * stroke flags. It then calls setup, which builds the amount label and calls align to lay out the
 * cells. The amount and text setters rerun align so the layout tracks the current values.
 * Subclasses override setup to use a different amount label and keep the same layout logic.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.element.LabelWithIcon;
import com.talvovex.slark.common.GameContext;

public class AdPointButton extends TextButton {
	private final static float ZERO = 0.f;

	protected LabelWithIcon adPointLbl;
	protected Cell<Label> labelCell;
	private Cell<LabelWithIcon> adPointCell;

	protected int adPoint;
	protected final boolean large;
	protected final boolean stroke;

	private PriceButton.Layout2 layout;

	public AdPointButton(String label, int adPoint, PriceButton.Layout2 layout, boolean large, boolean stroke) {
		// Style choice: large with stroke gives LargeStroke, large alone gives Large, stroke alone
		// gives NormalStroke, and neither gives Normal.
		super(label, large ? (stroke ? GameContext.ui.buttonStyleLargeStroke : GameContext.ui
				.buttonStyleLarge) : (stroke ? GameContext.ui.buttonStyleNormalStroke : GameContext.ui.buttonStyleNormal));

		this.large = large;
		this.stroke = stroke;

		this.adPoint = adPoint;

		this.layout = layout;

		// setup reads large, stroke, adPoint and layout, so it must run after they are assigned;
		// the size is then fixed to the preferred size of the finished layout.
		setup();
		this.setSize(getPrefWidth(), getPrefHeight());
	}

	public AdPointButton(String label, int adPoint, PriceButton.Layout2 layout) {
		this(label, adPoint, layout, false, false);
	}

	public AdPointButton(String label, int adPoint) {
		this(label, adPoint, PriceButton.Layout2.Normal);
	}

	/**
	 * Rebuilds every cell from scratch on each call. Normal puts the caption on its own row,
	 * spanning three columns, with the amount centred on the row below. Upgrade puts the caption
	 * and the amount on one row.
	 */
	protected void align() {
		boolean hasAdPoint = adPoint != 0;
		switch (layout) {
			case Normal: {
				this.clearChildren();
				labelCell = this.add(getLabel()).colspan(3);
				this.row().spaceTop(ZERO);
				adPointCell = this.add(adPointLbl);
				adPointCell.align(Align.center);
				adPointCell.expandX();
				// An empty caption leaves its cell without an actor, so the row takes no space.
				if (getLabel().getText().length() > 0) {
					labelCell.setActor(getLabel());
				}
				else {
					labelCell.setActor(null);
				}
				break;
			}
			case Upgrade: {
				this.clearChildren();
				labelCell = this.add(getLabel()).spaceRight(5f).expand();
				adPointCell = this.add(adPointLbl);
				// With an amount, the caption is pushed right against it; with zero, the caption
				// is centred and the amount cell stays empty and unexpanded.
				labelCell.align(hasAdPoint ? Align.right : Align.center);
				adPointCell.expand(hasAdPoint, false);
				break;
			}
		}
		// A zero amount removes the amount label from its cell in both layouts.
		adPointCell.setActor(hasAdPoint ? adPointLbl : null);
		// pack resizes the button to its new preferred size, and invalidateHierarchy makes parents
		// lay out again.
		this.pack();
		this.invalidateHierarchy();
	}

	protected void setup() {
		getLabelCell().colspan(2).expand(true, false).fill(false);
		labelCell = getLabelCell();
		// The stroke label is the same for both sizes; only the non-stroke choice depends on
		// large.
		adPointLbl = large ? (stroke ? GameContext.ui.createAdPointLabelStroke(adPoint) : GameContext.ui
				.createAdPointLabelLarge(adPoint)) : (stroke ? GameContext.ui.createAdPointLabelStroke(adPoint) : GameContext.ui
				.createAdPointLabel(adPoint));
		align();
	}

	public void setAdPoint(int adPoint) {
		// An unchanged amount skips the text update and the relayout.
		if (this.adPoint != adPoint) {
			this.adPoint = adPoint;
			adPointLbl.getLabel().setText(TextFormat.niceInteger(adPoint));
			align();
		}
	}

	public void setText(CharSequence newText) {
		// Sets the caption directly and then relayouts, so clearing the text also drops the
		// caption cell.
		super.getLabel().setText(newText);
		align();
	}

}
