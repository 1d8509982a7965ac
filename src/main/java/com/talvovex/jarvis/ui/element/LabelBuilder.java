/*
 * Builds wrapped, aligned labels through a JUiElementCreator. Every factory method goes through
 * simple, which passes the one-shot useNewStyle flag to the creator and then clears it. Each label
 * gets a fixed width, 300 unless setDefaultLabelWidth changes it, and wrapping on. The text then
 * breaks at that width, and the alignment chooses the edge and the top or bottom line.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.ui.creator.JUiElementCreator;
import com.talvovex.jarvis.ui.creator.LabelCreator;

@Deprecated
public class LabelBuilder {

    protected final JUiElementCreator<Label> creator;
    /**
     * Protected so subclasses can request the new style; it applies to the next label only,
     * because simple resets it.
     */
    protected boolean useNewStyle;

    /**
     * Used by the overloads that take no width; it starts at 300.
     */
    private float defaultLabelWidth;

    public LabelBuilder(JUiElementCreator<Label> creator) {
        this.creator = creator;
        this.useNewStyle = false;

        this.defaultLabelWidth = 300;
    }

    public LabelBuilder(BitmapFont font) {
        this(new Label.LabelStyle(font, Color.WHITE));
    }

    public LabelBuilder(Label.LabelStyle style) {
        this(new LabelCreator(style));
    }

    public Label center(CharSequence text) {
        return center(text, defaultLabelWidth);
    }
    
    /**
     * With width 300 and wrapping on, text longer than 300 units breaks into lines; Align.top
     * keeps the first line at the top when the label is taller than its text.
     */
    public Label center(CharSequence text, float labelWidth) {
        Label label = simple(text);
        label.setWidth(labelWidth);
        label.setWrap(true);
        label.setAlignment(Align.center | Align.top);
        return label;
    }

    public Label left(CharSequence text) {
        return left(text, defaultLabelWidth);
    }
    
    public Label left(CharSequence text, float labelWidth) {
        Label label = simple(text);
        label.setWidth(labelWidth);
        label.setWrap(true);
        label.setAlignment(Align.left | Align.top);
        return label;
    }
    
    public Label leftBottom(CharSequence text) {
        return leftBottom(text, defaultLabelWidth);
    }
    
    public Label leftBottom(CharSequence text, float labelWidth) {
        // Built through left, so it shares the same width and wrapping; only the vertical
        // alignment is changed to the bottom.
        Label label = left(text, labelWidth);
        label.setAlignment(Align.left | Align.bottom);
        return label;
    }
    
    public Label right(CharSequence text) {
        return right(text, defaultLabelWidth);
    }
    
    /**
     * Same as center and left, but the lines are right-aligned at the top.
     */
    public Label right(CharSequence text, float labelWidth) {
        Label label = simple(text);
        label.setWidth(labelWidth);
        label.setWrap(true);
        label.setAlignment(Align.right | Align.top);
        return label;
    }

    public void setDefaultLabelWidth(float defaultLabelWidth) {
        this.defaultLabelWidth = defaultLabelWidth;
    }

    /**
     * Creates a label; a requested new style is used for this one call only,
     * then the default style is used again.
     * @return the created label
     */
    public Label simple(CharSequence text) {
        Label label = creator.create(useNewStyle, text);
        useNewStyle = false;
        return label;
    }
}
