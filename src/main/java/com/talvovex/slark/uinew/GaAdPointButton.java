/*
 * An AdPointButton variant that shows its amount with the ga-point label instead of the ad-point
 * label. All layout and update logic, including align and the setters, comes from the parent.
 */
package com.talvovex.slark.uinew;

import com.talvovex.slark.common.GameContext;

public class GaAdPointButton extends AdPointButton {

	public GaAdPointButton(String label, int adPoint, PriceButton.Layout2 layout, boolean large, boolean stroke) {
		super(label, adPoint, layout, large, stroke);
	}

	public GaAdPointButton(String label, int adPoint, PriceButton.Layout2 layout) {
		this(label, adPoint, layout, false, false);
	}

	public GaAdPointButton(String label, int adPoint) {
		this(label, adPoint, PriceButton.Layout2.Normal);
	}

	/**
	 * Runs from the parent constructor and only replaces the label factory; as in the parent, the
	 * stroke label ignores large.
	 */
	@Override
	protected void setup() {
		getLabelCell().colspan(2).expand(true, false).fill(false);
		labelCell = getLabelCell();
		adPointLbl = large ? (stroke ? GameContext.ui.createGaPointLabelStroke(adPoint) : GameContext.ui
				.createGaPointLabelLarge(adPoint)) : (stroke ? GameContext.ui.createGaPointLabelStroke(adPoint) : GameContext.ui
				.createGaPointLabel(adPoint));
		align();
	}

}
