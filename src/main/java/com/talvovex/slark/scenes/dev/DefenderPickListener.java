/*
 * Opens a hero selection scene when the defender button changes. Its String result goes to a
 * DefenderPickResultHandler, which reaches back through this listener to the scene and the button.
 */
package com.talvovex.slark.scenes.dev;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.HeroSelectScene2;

class DefenderPickListener extends ChangeListener {
    /**
     * Kept so the result handler can update this scene and this button after the selection scene
     * returns.
     */
    final AttackDefendDevScene scene;
    final TextButton button;
    
    DefenderPickListener(AttackDefendDevScene scene, TextButton button) {
        super();
        this.scene = scene;
        this.button = button;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameContext.sceneManager.pushSceneReturnResult(
                new HeroSelectScene2(true, false, true, false),
                new DefenderPickResultHandler(this));
    }
}
