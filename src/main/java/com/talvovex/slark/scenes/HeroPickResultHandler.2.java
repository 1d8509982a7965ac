package com.talvovex.slark.scenes;

import com.talvovex.jarvis.scenes.JSceneResultHandler;

class HeroPickResultHandler implements JSceneResultHandler<String> {
	final HeroPickListener listener;
	
	HeroPickResultHandler(HeroPickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void handleSceneResult(Object source, String result) {
		IslandFarmScene scene = listener.scene;
		final String picked = result != null ? result : (String) listener.heroButton.getUserObject();
		scene.applyLastHero(picked, listener.heroButton, listener.winPercentLabel, listener.durationLabel, listener.heroContainer, listener.continueButton);
	}
}
