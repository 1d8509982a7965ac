/*
 * A Group that stacks an optional background, a progress image and an optional front overlay,
 * drawn in that order. The background and front fill the group; the front ignores touches. The
 * progress image sits inside the style's insets, and its width is the clamped ratio times the
 * inner width. setProgress and every size change recompute it, and reversed anchors the fill at
 * the right edge.
 */
package com.talvovex.jarvis.ui.element;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * a progress bar is an actor that is composed of 3 parts:
 * background, progress and front.
 *
 * The progress will cares for user's defined position:
 * top, bottom, left and right.
 *
 */
@Deprecated
public class ProgressBar2 extends Group {

    public static class ProgressBarStyle {
        public Drawable background = null;
        public Drawable progress = null;
        public Drawable front = null;

        /**
         * Insets, in group units, between the group's edges and the progress area.
         */
        public float progressTop = 0;
        public float progressBottom = 0;
        public float progressLeft = 0;
        public float progressRight = 0;
    }

    protected Image progressImg;
    protected float ratio;
    protected ProgressBarStyle style;
    private boolean reversed;

    public ProgressBar2(ProgressBarStyle style) {
        this(style, false);
    }

    public ProgressBar2(ProgressBarStyle style, boolean reversed) {
        this.style = style;
        this.reversed = reversed;
        buildActors();
        // Actors must exist before this call, because the size change runs updateProgress, which
        // touches progressImg; with ratio 0 the bar starts hidden.
        setSize(100, 30);
    }

    private void buildActors() {

        if (style.background != null) {
            Image background = new Image(style.background);
            background.setFillParent(true);

            addActor(background);
        }

        progressImg = new Image(style.progress);
        addActor(progressImg);

        if (style.front != null) {
            Image front = new Image(style.front);
            front.setFillParent(true);
            front.setTouchable(Touchable.disabled);
            addActor(front);
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);

        // The progress image is tinted directly; the background and front keep their own colours.
        progressImg.setColor(color);
    }

    public void setProgress(float percent) {
        ratio = percent;

        // Lock ratio in [0, 1]
        if (ratio < 0)
            ratio = 0;
        else if (ratio > 1)
            ratio = 1;

        // For example, 1.4 becomes 1 and -0.2 becomes 0 before the layout is updated.
        updateProgress();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        updateProgress();
    }

    protected void updateProgress() {
        float w = getWidth()
                - style.progressLeft
                - style.progressRight;
        // Example: width 100, insets 5 and 5, ratio 0.5 give an inner width of 90 and a fill of
        // 45.
        float progressW = w * ratio;

        // At ratio 0 the image is hidden instead of being drawn with zero width.
        progressImg.setVisible(ratio > 0);
        progressImg.setWidth(progressW);
        if (reversed) {
            // Reversed, the fill ends at the right inset: with the example numbers x = 100 - 5 -
            // 45 = 50, while unreversed x is 5.
            progressImg.setX(getWidth() - style.progressRight - progressW);
        } else {
            progressImg.setX(style.progressLeft);
        }
        progressImg.setY(
                style.progressBottom
        );

        // The height fills the group minus the top and bottom insets, for example 30 - 2 - 2 = 26.
        progressImg.setHeight(
                getHeight()
                        - style.progressBottom
                        - style.progressTop
        );
    }
}
