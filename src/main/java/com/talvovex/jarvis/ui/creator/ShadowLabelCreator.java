/*
 * Makes ShadowLabels from one ShadowLabel.Style, either sharing that style or giving each label
 * its own copy.
 */
package com.talvovex.jarvis.ui.creator;

import com.talvovex.jarvis.ui.element.ShadowLabel;

@Deprecated
public class ShadowLabelCreator implements JUiElementCreator<ShadowLabel> {

	protected final ShadowLabel.Style style;
	
	public ShadowLabelCreator(ShadowLabel.Style style) {
		this.style = style;
	}
	
	@Override
	public ShadowLabel create(boolean copyStyle, Object... params) {
		String text = null;
		// The first parameter is turned into text through toString, so a number or other object
		// works as well as a string.
		if (params.length > 0) text = params[0].toString();
		return new ShadowLabel(text, copyStyle ? new ShadowLabel.Style(style) : style);
	}

}
