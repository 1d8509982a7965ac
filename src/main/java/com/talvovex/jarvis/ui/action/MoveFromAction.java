/*
 * Moves an actor from set start coordinates to the position it holds when the action begins. A
 * kept axis starts at that position, so it does not move.
 */
package com.talvovex.jarvis.ui.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveFromAction extends TemporalAction {
    private float startX, startY, endX, endY;
    private boolean keepX;
    private boolean keepY;

    @Override
    protected void begin() {
        endX = actor.getX();
        endY = actor.getY();
        if (keepX) {
            startX = endX;
        }
        if (keepY) {
            startY = endY;
        }
    }

    public void setKeepX(boolean keepX) {
        this.keepX = keepX;
    }

    public void setKeepY(boolean keepY) {
        this.keepY = keepY;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    @Override
    protected void update(float percent) {
        // Example: an actor at (100, 40) with startX 0 and keepY is at (50, 40) halfway through.
        actor.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }
}
