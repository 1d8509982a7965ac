/*
 * Moves an actor from its position at begin to set end coordinates. A kept axis ends where it
 * started, so one instance can move along x or y alone.
 */
package com.talvovex.jarvis.ui.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class MoveToAxisAction extends TemporalAction {
    private float startX, startY, endX, endY;
    private boolean keepX, keepY;

    @Override
    protected void begin() {
        startX = actor.getX();
        startY = actor.getY();
        // A keep flag overrides any end set for that axis, because begin runs after the setters.
        if (keepX) {
            endX = startX;
        }
        if (keepY) {
            endY = startY;
        }
    }

    public void setEndX(float x) {
        this.endX = x;
    }

    public void setEndY(float y) {
        this.endY = y;
    }

    public void setKeepX(boolean keepX) {
        this.keepX = keepX;
    }

    public void setKeepY(boolean keepY) {
        this.keepY = keepY;
    }

    @Override
    protected void update(float percent) {
        actor.setPosition(
                startX + (endX - startX) * percent,
                startY + (endY - startY) * percent);
    }

}
