/*
 * Click handler that opens the game-services achievements screen through
 * MainMenuScene.runWhenSignedIn. That method queues the display task at once when connected, or
 * passes it to a sign-in attempt together with a failure toast.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.common.GameContext;

class AchievementsListener extends ClickListener {
	final MainMenuScene menuScene;
	final j.PlayGameServices gameServices;

	AchievementsListener(MainMenuScene menuScene, j.PlayGameServices gameServices) {
		this.menuScene = menuScene;
		this.gameServices = gameServices;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		menuScene.runWhenSignedIn(gameServices, new CodeTask(menuScene.executor) {
			@Override
			protected void run() {
				GameContext.runSpecific.getGameServicesHelper().showAchievements();
			}
		});
	}
}
