/*
 * A ScrollPane that can scroll itself along either axis at a set speed, and can mark edges whose
 * content is hidden. Each frame, act moves the scroll target by speed times frame time, unless the
 * user is panning. It then either bounces back at the ends or jumps back to the start once a set
 * position is reached. draw paints the base pane and then edge lines from the shared UI line
 * drawable. The preferred-size overrides add scroll bar space so the pane does not cover its own
 * content.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.talvovex.slark.common.GameContext;

public class AutoScrollPane extends ScrollPane {

    /**
     * Auto-scroll speeds in pixels per second. The sign gives the direction and 0 turns that axis
     * off. In bounce mode the sign is flipped in place at each end.
     */
    private float autoScrollX = 0;
    private float autoScrollY = 0;
    /**
     * Wrap points compared against the visual scroll position. A value of 0 selects bounce mode
     * instead of wrapping.
     */
    private float loopAtX = 0;
    private float loopAtY = 0;

    private boolean drawLine = false;
    private TextureRegionDrawable lineDrawable = GameContext.ui.scrollLineDrawable;

    private static final float BAR_SIZE_DIVISOR = 20;
    private static final float MIN_BAR_SIZE = 10;
    private static final float MAX_BAR_SIZE = 45;


    public AutoScrollPane(Actor widget, ScrollPaneStyle style) {
        super(widget, style);
    }

    @Override
    public void act(float dt) {
        // While the user drags, auto-scrolling pauses and the speed is kept, so it resumes from
        // wherever the user leaves the content.
        if (!isPanning()) {
            if (autoScrollX != 0) {
                // At 30 px/s and a 0.5 s frame, the target moves 15 px.
                setScrollX(getScrollX() + autoScrollX * dt);

                // In wrap mode, both the target and the visual position are reset together.
                // Resetting the target alone would make the pane animate smoothly back across the
                // content instead of jumping.
                if (loopAtX != 0) {
                    float visualScrollX = getVisualScrollX();
                    if (autoScrollX > 0) {
                        if (visualScrollX >= loopAtX) {
                            setScrollX(0);
                            visualScrollX(0);
                        }
                    } else {
                        if (visualScrollX <= loopAtX) {
                            // When scrolling backwards the wrap goes to the far end, so content
                            // keeps coming from the same side.
                            setScrollX(getMaxX());
                            visualScrollX(getMaxX());
                        }
                    }
                } else {
                    float percentX = getScrollPercentX();
                    // In bounce mode the speed flips once the position touches either end, for
                    // example 30 becomes -30 at 100%.
                    if (percentX <= 0 || percentX >= 1) {
                        autoScrollX *= -1;
                    }
                }
            }
            if (autoScrollY != 0) {
                setScrollY(getScrollY() + autoScrollY * dt);
                if (loopAtY != 0) {
                    float visualScrollY = getVisualScrollY();
                    if (autoScrollY > 0) {
                        if (visualScrollY >= loopAtY) {
                            setScrollY(0);
                            visualScrollY(0);
                        }
                    } else {
                        if (visualScrollY <= loopAtY) {
                            setScrollY(getMaxY());
                            visualScrollY(getMaxY());
                        }
                    }

                } else {
                    float percentY = getScrollPercentY();
                    if (percentY <= 0 || percentY >= 1) {
                        autoScrollY *= -1;
                    }
                }
            }
        }
        // Runs after the target has moved, so ScrollPane's own smoothing of the visual position
        // uses this frame's value.
        super.act(dt);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (drawLine) {
            if (isScrollX() || isScrollY()) {
                // Alpha follows parentAlpha so the lines fade along with the pane.
                batch.setColor(1, 1, 1, parentAlpha);

                // Line thickness is one twentieth of the shorter side, kept between 10 and 45. A
                // 300×600 pane gives 15, a 100-wide pane gives 10 and a 1200-wide pane gives 45.
                float lineSize = MathUtils.clamp(Math.min(getWidth(), getHeight()) / BAR_SIZE_DIVISOR, MIN_BAR_SIZE, MAX_BAR_SIZE);

                ScrollPaneStyle style = getStyle();
                float sideSize = 0f;

                if (isScrollY()) {
                    // exclude the scroll bar width from the line width
                    if (style.vScroll != null) {
                        sideSize = style.vScroll.getMinWidth();
                    } else if (style.vScrollKnob != null) {
                        sideSize = style.vScrollKnob.getMinWidth();
                    }

                    // A top line appears once any content is scrolled off above. The bottom line
                    // at 114 is drawn mirrored with a -1 Y scale, so both lines face inward. The
                    // 1-pixel offsets push each line one pixel past the pane edge.
                    if (getScrollPercentY() > 0) {
                        lineDrawable.draw(batch,
                                getX(),
                                getY() + getHeight() - lineSize + 1,
                                0,
                                0,
                                getWidth() - sideSize,
                                lineSize,
                                1, 1, 0);
                    }
                    if (getScrollPercentY() < 1) {
                        lineDrawable.draw(batch,
                                getX(),
                                getY() + lineSize - 1,
                                0,
                                0,
                                getWidth() - sideSize,
                                lineSize,
                                1, -1, 0);
                    }
                }
                if (isScrollX()) {
                    // exclude the scroll bar height from the line height
                    sideSize = 0f;
                    if (style.hScroll != null) {
                        sideSize = style.hScroll.getMinHeight();
                    } else if (style.hScrollKnob != null) {
                        sideSize = style.hScrollKnob.getMinHeight();
                    }

                    // Left and right edge lines reuse the same drawable, rotated by 90 and -90
                    // degrees. They are drawn only while content is hidden on that side.
                    if (getScrollPercentX() > 0) {
                        lineDrawable.draw(batch,
                                getX() + lineSize - 1,
                                getY() + sideSize,
                                0,
                                0,
                                getHeight() - sideSize,
                                lineSize,
                                1, 1, 90);
                    }
                    if (getScrollPercentX() < 1) {
                        lineDrawable.draw(batch,
                                getX() + getWidth() - lineSize + 1,
                                getY() + getHeight(),
                                0,
                                0,
                                getHeight() - sideSize,
                                lineSize,
                                1, 1, -90);
                    }
                }
            }
        }
    }

    @Override
    public float getPrefHeight() {
        // Validating first makes isScrollX reflect the current layout before it decides whether
        // bar space is added.
        validate();

        float height = super.getPrefHeight();
        ScrollPaneStyle style = getStyle();
        if (isScrollX()) {
            float barHeight = 0;
            // The track's minimum height is used if there is one, otherwise the knob's. With
            // neither, nothing is added.
            if (style.hScroll != null)
                barHeight = style.hScroll.getMinHeight();
            else if (style.hScrollKnob != null)
                barHeight = style.hScrollKnob.getMinHeight();
            height += barHeight;
        }
        return height;
    }

    @Override
    public float getPrefWidth() {
        validate();

        float width = super.getPrefWidth();
        ScrollPaneStyle style = getStyle();
        if (isScrollY()) {
            float barWidth = 0;
            if (style.vScroll != null)
                barWidth = style.vScroll.getMinWidth();
            else if (style.vScrollKnob != null)
                barWidth = style.vScrollKnob.getMinWidth();
            width += barWidth;
        }
        return width;
    }

    /**
     * Automatic scrolling
     *
     * @param x the horizontal scroll speed
     * @param y the vertical scroll speed
     */
    public void setAutoScroll(float x, float y) {
        // Speeds are applied per second in act.
        autoScrollX = x;
        autoScrollY = y;
    }

    /**
     * This will automatically draw a line at the top, bottom, right and left for
     * any direction that isn't scrolled all the way
     */
    public AutoScrollPane setDrawLine(boolean val) {
        // Returns this so it can be chained after construction.
        drawLine = val;
        return this;
    }

    /**
     * Sets the scroll positions at which the auto scroller wraps around
     */
    public void setLoopAutoScrollAt(float x, float y) {
        // Passing 0 for an axis keeps that axis in bounce mode.
        loopAtX = x;
        loopAtY = y;
    }

    public void setVisualScrollX(float pixelsX) {
        // Jumps the visual position immediately, with no smooth animation. The scroll target is
        // left unchanged.
        visualScrollX(pixelsX);
    }
}
