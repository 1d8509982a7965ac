/*
 * Receives the hero id picked for the defender, stores it in AttackDefendDevScene's static field
 * and relabels the defender button.
 */
package com.talvovex.slark.scenes.dev;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class DefenderPickResultHandler implements JSceneResultHandler<String> {
    final DefenderPickListener listener;
    
    DefenderPickResultHandler(DefenderPickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void handleSceneResult(Object attachedObject, String result) {
        // A null result leaves both the previous label and the previous defender unchanged.
        if (result != null) {
            listener.scene.setHeroButtonText(listener.button, "Defender", result);
            // Written to the static field, so the choice outlasts this scene instance.
            AttackDefendDevScene.defenderHero = result;
        }
    }
}
