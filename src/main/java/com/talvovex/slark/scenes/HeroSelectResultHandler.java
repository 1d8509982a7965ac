/*
 * Marks the nation war data dirty, so closing the scene uploads it, and passes the picked hero lid
 * to setTeamHero with the slot's team index.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class HeroSelectResultHandler implements JSceneResultHandler<String> {
    final GuardianSlotListener listener;

    HeroSelectResultHandler(GuardianSlotListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleSceneResult(Object attachedObject, String result) {
        listener.nationWarCityScene.userData.isDirty = true;
        listener.nationWarCityScene.setTeamHero(result, listener.index);
    }
}
