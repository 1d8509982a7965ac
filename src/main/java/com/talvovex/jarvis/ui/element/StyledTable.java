/*
 * A Table whose add(CharSequence) builds a ShadowLabel with the style given at construction,
 * instead of looking up a skin.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A quick way to create a table of {@link ShadowLabel}.
 *
 * @see Table
 */
@Deprecated
public class StyledTable extends Table {

    protected ShadowLabel.Style labelStyle;

    public StyledTable() {
    }

    public StyledTable(ShadowLabel.Style labelStyle) {
        this();
        this.labelStyle = labelStyle;
    }

    @Override
    public Cell<Label> add(CharSequence text) {
        // Tables built with the no-argument constructor have no style, so adding text to them
        // throws here.
        if (labelStyle == null) {
            throw new IllegalStateException("Table must have a skin set to use this method.");
        }
        return super.add(new ShadowLabel(text, labelStyle));
    }
}
