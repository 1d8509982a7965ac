/*
 * Each of the three constructors forwards its arguments unchanged to the matching StickyLabel
 * constructor and adds nothing else.
 */
package com.talvovex.jarvis.ui.element;

/**
 * Another name of StickyLabel.
 */
public class StickLabel extends StickyLabel {

	public StickLabel(CharSequence text, LabelStyle labelStyle, int align) {
		super(text, labelStyle, align);
	}

	/**
	 * This takes a number rather than text, plus the alignment the label sticks to.
	 */
	public StickLabel(int number, LabelStyle labelStyle, int stickAlign) {
		super(number, labelStyle, stickAlign);
	}

	public StickLabel(int number, LabelStyle labelStyle) {
		super(number, labelStyle);
	}
}
