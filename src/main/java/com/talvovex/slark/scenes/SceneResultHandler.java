/*
 * Closes the given IfrRobScene when a scene returns a true result.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class SceneResultHandler implements JSceneResultHandler<Boolean> {
    final IfrRobScene scene;

    SceneResultHandler(IfrRobScene scene) {
        this.scene = scene;
    }

    @Override
    public void handleSceneResult(Object attachedObject, Boolean needClose) {
        if (needClose) {
            scene.closeScene();
        }
    }
}
