/*
 * Makes Labels from one LabelStyle, with the text taken from the first parameter when one is
 * given.
 */
package com.talvovex.jarvis.ui.creator;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

@Deprecated
public class LabelCreator implements JUiElementCreator<Label> {

	protected final Label.LabelStyle style;
	
	public LabelCreator(Label.LabelStyle style) {
		this.style = style;
	}
	
	@Override
	public Label create(boolean copyStyle, Object... params) {
		CharSequence text = null;
		if (params.length > 0) {
			text = (CharSequence) params[0];
		}
		// With copyStyle false every label shares this creator's style object, so changing one
		// label's font or color changes them all; a copy keeps them apart.
		return new Label(text, copyStyle ? new Label.LabelStyle(style) : style);
	}

}
