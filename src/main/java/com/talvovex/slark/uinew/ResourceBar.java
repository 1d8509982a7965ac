package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.Side;

/**
 * Layers a background, a delayed "back" fill, an immediate "front" fill and a centred label. The
 * front follows the ratio at once, and the back catches up after a delay.
 */
public class ResourceBar extends Stack {

    private Container<Actor> barContainer;
    private Stack fillStack;
    private Table frontTable;
    private Cell<?> frontCell;
    private Table backTable;
    private Cell<?> backCell;

    private Label label;
    private float delayTimer;
    /**
     * Fraction of the full width the back fill moves per second, so going from full to empty takes
     * 5 seconds.
     */
    private final float drainRate = 0.2f;
    private Side side;
    private float ratio;
    private float delay;
    private boolean draining;
    private SideStatusBar.BarImages images;
    private boolean backEnabled;

    public ResourceBar(Side side) {
        this.side = side;
        ratio = 1f;
        delay = 1.5f;
        draining = false;
        Image barEmptyImage;
        Image barFullImage;
        // A null side builds a mana bar. Side.Right uses the second health fill drawable.
        if (side != null) {
            barEmptyImage = new Image(GameContext.ui.createHealthBarEmptyDrawable());
            if (side == Side.Right) {
                barFullImage = new Image(GameContext.ui.createHealthBar2FullDrawable());
            } else {
                barFullImage = new Image(GameContext.ui.createHealthBarFullDrawable());
            }
        } else {
            barEmptyImage = new Image(GameContext.ui.createManaBarEmptyDrawable());
            barFullImage = new Image(GameContext.ui.createManaBarFullDrawable());
        }
        Image barBGImage = new Image(GameContext.ui.createHealthBarBGDrawable());
        images = new SideStatusBar.BarImages(barFullImage, barEmptyImage, barBGImage);
        if (images.backImg == null) {
            backEnabled = false;
        } else {
            backEnabled = true;
        }

        // add front and back images (the background image is drawn by the container)
        setup();
    }

    private void setup() {
        fillStack = new Stack();

        // the container draws the background image
        barContainer = new Container<Actor>();
        barContainer.fill();
        barContainer.setActor(fillStack);
        barContainer.setBackground(images.bgImg.getDrawable());

        // create the back table layer
        backTable = GameContext.ui.createTable();
        backTable.left();
        fillStack.add(backTable);

        Image backImage = images.backImg;
        Image frontImage = images.frontImg;

        // add the back bar image
        if (backImage != null) {
            backCell = backTable.add(backImage);
        } else {
            // An empty cell keeps the back layout and its fill value even when there is no back
            // image.
            backCell = backTable.add();
        }

        backCell.expand().fill();
        if (side == Side.Right) {
            backCell.right();
        } else {
            backCell.left();
        }
        // Mana bars never show the back layer from here.
        if (side == null) {
            backTable.setVisible(false);
        }

        backTable.invalidate();

        // create the front table layer
        frontTable = GameContext.ui.createTable();
        frontTable.left();
        fillStack.add(frontTable);

        // add the front bar image
        frontCell = frontTable.add(frontImage);
        frontCell.expand().fill();

        if (side == Side.Right) {
            frontCell.right();
        } else {
            frontCell.left();
        }
        frontTable.invalidate();

        // add the bar container (bg and fill stack) to the resource bar
        this.add(barContainer);

        // add the text label to the resource bar
        label = GameContext.ui.createLabelStroke(null);
        label.setColor(UiStyles.color2);
        label.setAlignment(Align.center);
        this.add(new Container<Label>(label).padBottom(5));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // update the ratios of the front and back
        if (frontCell.getFillX() != ratio) {
            frontCell.fill(ratio, 1);
            frontTable.invalidate();
        }

        // update the drain from the back after a delay
        if (delay > 0) {
            delayTimer += delta;
            if (delayTimer > delay) {
                delayTimer = 0;
                delay = 0;
                draining = true;
            }
        }

        // if back image is not matching the amount of the real bar
        if (draining && backCell.getFillX() != ratio) {
            float backRatio;
            // if back image is greater than bar amount
            if (backCell.getFillX() - ratio > 0) {
                backRatio = backCell.getFillX() - (drainRate * delta);
                // draining done!
                if (backRatio <= ratio) {
                    backRatio = ratio;
                    draining = false;
                    // hide on 0
                    if (backRatio <= 0f) {
                        // Visibility always ends as backEnabled.
                        backTable.setVisible(false);
                        backTable.setVisible(backEnabled);
                    }
                }
            } else { // back image needs to be increased
                backRatio = backCell.getFillX() + (drainRate * delta);
                // dont let it go beyond
                if (backRatio >= ratio) {
                    backRatio = ratio;
                    draining = false;
                }
            }
            // update the actual size and re-position
            backCell.fill(backRatio, 1);
            backTable.invalidate();
        }
    }

    /**
     * Only updates the flag; visibility changes on the next setRatio call or when a drain
     * finishes.
     */
    public void removeDelay(boolean remove) {
        backEnabled = !remove;
    }

    public void setRatio(float ratio) {
        // keep a minimum width so it can always draw
        if (ratio != 0 && getWidth() > 0) {
            // Enforces a width of at least about 19.8 px, e.g. a 200 px wide bar gives a minimum
            // ratio of 0.099. Zero stays zero.
            ratio = Math.max(ratio, 0.99f * 20 / getWidth());
        }

        // An unchanged ratio returns early so the catch-up delay is not restarted.
        if (ratio == this.ratio) {
            return;
        }

        this.ratio = ratio;

        // At zero the front is hidden entirely.
        if (this.ratio == 0) {
            frontTable.setVisible(false);  // front at 0 = hide
            backTable.setVisible(false);
            backTable.setVisible(backEnabled);
        } else {
            frontTable.setVisible(true);
            // For mana bars the back stays hidden.
            if (side != null) {
                backTable.setVisible(true);
                backTable.setVisible(backEnabled);
            }
        }

        // our resource bar has changed so we want there to be a delay before the back catches up
        delay = 1.5f;
        delayTimer = 0;
        draining = false;
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    /**
     * Uses the supplied images. bgImg and frontImg must be non-null, while backImg may be null and
     * leaves the back layer disabled.
     */
    public ResourceBar(Side side, SideStatusBar.BarImages images) {
        this.side = side;
        ratio = 1f;
        delay = 1.5f;
        draining = false;
        this.images = images;

        if (images.backImg == null) {
            backEnabled = false;
        } else {
            backEnabled = true;
        }

        setup();
    }
}
