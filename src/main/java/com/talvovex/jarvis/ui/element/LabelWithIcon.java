/*
 * Lays out a label and an icon in one table row, with the label first unless reverse is set. On
 * each layout pass the icon cell is sized square. It takes the given icon size when that is above
 * 0, otherwise the label's preferred height, or 0 when there is no icon. No icon means a null
 * actor or an Image without a drawable. setReverse rebuilds the cells in the new order.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class LabelWithIcon extends Table {

    private final Label label;
    private final Actor icon;
    /**
     * 0 or less means the icon follows the label's preferred height.
     */
    private int iconSize;
    private Cell<?> iconCell;
    private Cell<?> labelCell;

    /**
     * Read only by setup, so a change takes effect only through setReverse, which rebuilds the
     * cells.
     */
    private boolean reverse;

    public LabelWithIcon(CharSequence text, Label.LabelStyle style, Actor icon) {
        this(text, style, icon, 0);
    }

    public LabelWithIcon(CharSequence text, Label.LabelStyle style, Drawable icon, int iconSize) {
        this(text, style, new Image(icon), iconSize);
    }

    public LabelWithIcon(CharSequence text, Label.LabelStyle style, Drawable icon) {
        this(text, style, icon, 0);
    }

    public LabelWithIcon(CharSequence text, Label.LabelStyle style, Actor icon, int iconSize) {
        this.label = new Label(text, style);
        this.icon = icon;
        this.iconSize = iconSize;
        this.reverse = false;

        setup();
    }

    private void setup() {
        if (reverse) {
            iconCell  = add(icon);
            labelCell = add(label);
        } else {
            labelCell = add(label);
            iconCell = add(icon);
        }
        // Validates at once so the table has a size as soon as it is built.
        validate();
    }

    public Actor getIcon() {
        return icon;
    }

    public Cell<?> getIconCell() {
        return iconCell;
    }

    public Label getLabel() {
        return label;
    }

    public Cell<?> getLabelCell() {
        return labelCell;
    }

    @Override
    public void layout() {
        // A null icon fails the instanceof test and then the null check, so it counts as no icon.
        boolean hasIcon = icon instanceof Image ? ((Image)icon).getDrawable() != null
                : icon != null;

        if (reverse) {
            // In reverse order the icon comes first, so the gap is put on the label's left side
            // and removed when no icon is shown.
            labelCell.spaceLeft(hasIcon ? 5 : 0);
        }

        // Example: iconSize 0 and a label preferred height of 24 give a 24x24 icon cell; with no
        // icon the cell collapses to 0.
        iconCell.size(hasIcon ? (iconSize > 0 ? iconSize : label.getPrefHeight()) : 0).spaceLeft(5);

        super.layout();
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        // Removes the current cells and actors so setup can add them again in the new order.
        clearChildren();
        setup();
    }

    public void setText(CharSequence text) {
        label.setText(text);
        // Invalidates so the next layout recomputes sizes, including the icon size taken from the
        // label's height.
        invalidate();
    }
}
