/*
 * Receives the hero id picked for the attacker, stores it in AttackDefendDevScene's static field
 * and relabels the attacker button.
 */
package com.talvovex.slark.scenes.dev;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class AttackerPickResultHandler implements JSceneResultHandler<String> {
    final AttackerPickListener listener;
    
    AttackerPickResultHandler(AttackerPickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void handleSceneResult(Object attachedObject, String result) {
        // A null result leaves both the previous label and the previous attacker unchanged.
        if (result != null) {
            listener.scene.setHeroButtonText(listener.button, "Attacker", result);
            // Written to the static field, so the choice outlasts this scene instance.
            AttackDefendDevScene.attackerHero = result;
        }
    }
}
