/*
 * Sets an actor's disabled state once and finishes immediately, since act returns true. Actors
 * that are not Disableable are left unchanged.
 */
package com.talvovex.jarvis.ui.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Disableable;

public class SetDisabledAction extends Action {
    private boolean disabled;

    @Override
    public boolean act(float delta) {
        Actor actor = this.actor;
        if (actor instanceof Disableable) {
            Disableable d = (Disableable) actor;
            d.setDisabled(disabled);
        }
        return true;
    }

    public void setDisable(boolean disabled) {
        this.disabled = disabled;
    }
}
