/*
 * Receives the confirmation dialog's answer and, only when it is true, asks the owning
 * GuildSearchScene to apply to the row's guild by id.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class ApplyResultListener implements JSceneResultHandler<Boolean> {
    final ApplyButtonListener listener;

    ApplyResultListener(ApplyButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleSceneResult(Object attachedObject, Boolean result) {
        if (result) {
            listener.owner.applyToGuild(listener.info.id);
        }
    }
}
