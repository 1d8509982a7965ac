/*
 * A Label that places itself on an edge or corner of its parent and cannot be moved any other way.
 * Each act computes x and y from the parent's size and the stickAlign bits and applies them
 * through super.setPosition. The public position setters and moveBy do nothing. The label is made
 * square, at least 50 wide, so it suits a badge over another actor.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.talvovex.jarvis.text.TextFormat;

public class StickyLabel extends Label {

    /**
     * Align bits: left takes precedence over right and top over bottom; an axis with neither bit
     * stays centred.
     */
    private int stickAlign;

    public StickyLabel(int number, LabelStyle labelStyle, int stickAlign) {
        this(TextFormat.appendTmp(Integer.valueOf(number)), labelStyle, stickAlign);
    }

    public StickyLabel(int number, LabelStyle labelStyle) {
        this(number, labelStyle, Align.right | Align.top);
    }

    public StickyLabel(CharSequence text, LabelStyle labelStyle) {
        this(text, labelStyle, Align.right | Align.top);
    }

    public StickyLabel(CharSequence text, LabelStyle labelStyle, int align) {
        super(text, labelStyle);
        stickAlign = align;
        setup();
    }

    private void setup() {
        setAlignment(Align.center);
        setWidth(Math.max(50, getWidth()));
        // After the Label constructor the width is the text's preferred width; for example 30
        // becomes 50x50 and 80 stays 80x80.
        setHeight(getWidth());
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        Actor parent = getParent();
        if (parent == null) {
            // Without a parent there is nothing to align to, so the position is left unchanged.
            return;
        }

        // center
        float x = (parent.getWidth() - getWidth()) / 2;
        float y = (parent.getHeight() - getHeight()) / 2;
        // West
        if ((stickAlign & Align.left) != 0) {
            // Example: a 50-wide label gets x = -33.3, so it spans -33.3 to 16.7 across the
            // parent's left edge.
            x = -getWidth() / 1.5f;
        }
        // East
        else if ((stickAlign & Align.right) != 0) {
            // Example: with a 200-wide parent and a 50-wide label, x = 166.7, so the label spans
            // 166.7 to 216.7 across the right edge.
            x = parent.getWidth() - getWidth() / 1.5f;

        }
        // North
        if ((stickAlign & Align.top) != 0) {
            y = parent.getHeight() - getHeight() / 1.5f;
        }
        // South
        else if ((stickAlign & Align.bottom) != 0) {
            y = -getHeight() / 1.5f;
        }

        // Only this call can move the label, because the overrides below ignore outside calls.
        super.setPosition(x, y);
    }

    @Deprecated
    @Override
    public void moveBy(float x, float y) {
    }

    @Deprecated
    @Override
    public void setPosition(float x, float y) {
    }

    @Deprecated
    @Override
    public void setX(float x) {
    }

    @Deprecated
    @Override
    public void setY(float y) {
    }

    public void setStickAlign(int stickAlign) {
        this.stickAlign = stickAlign;
    }

    /**
     * The number is passed through TextFormat.appendTmp before it is set; the result is always
     * true.
     */
    public boolean setText(int number) {
        setText(TextFormat.appendTmp(Integer.valueOf(number)));
        return true;
    }
}
