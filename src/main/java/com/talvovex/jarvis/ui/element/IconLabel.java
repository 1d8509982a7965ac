/*
 * Passes the text, label style and icon drawable straight to LabelWithIcon's constructor and adds
 * no state or behaviour.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Another name of LabelWithIcon.
 */
public class IconLabel extends LabelWithIcon {

	public IconLabel(CharSequence text, Label.LabelStyle style, Drawable icon) {
		super(text, style, icon);
	}
}
