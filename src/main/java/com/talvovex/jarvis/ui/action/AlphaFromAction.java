/*
 * Fades an actor from startAlpha back to the alpha it had when the action began. For example, with
 * alpha 1 and start 0, alpha is 0.25 a quarter of the way through.
 */
package com.talvovex.jarvis.ui.action;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class AlphaFromAction extends TemporalAction {
    private float originalAlpha;
    private float startAlpha;

    @Override
    protected void begin() {
        originalAlpha = actor.getColor().a;
        actor.getColor().a = startAlpha;
    }

    public void setStartAlpha(float alpha) {
        this.startAlpha = alpha;
    }

    @Override
    protected void update(float percent) {
        actor.getColor().a = startAlpha + (originalAlpha - startAlpha) * percent;
    }

}
