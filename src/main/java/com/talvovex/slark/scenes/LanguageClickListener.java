/*
 * Handles a tap on one flag. It shows the scene's loading label, then queues on the stage a
 * 0.1-second delay followed by an ApplyLanguageTask that reads this listener's scene and language.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.Localization.Language;

class LanguageClickListener extends ChangeListener {
    
    /**
     * Both fields are read by ApplyLanguageTask once the delay has passed.
     */
    final LanguageSelectScene scene;
    final Language language;
    
    LanguageClickListener(LanguageSelectScene scene, Language language) {
        super();
        this.scene = scene;
        this.language = language;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        scene.loadingLabel.setVisible(true);
        // short delay so the loading label is drawn before the language reload
        scene.stage.addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.run(new ApplyLanguageTask(this))
        ));
    }
}
