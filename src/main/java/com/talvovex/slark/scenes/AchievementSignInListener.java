/*
 * Click handler that, when not on desktop and while game services are not connected, starts a
 * sign-in. signIn gets two tasks on the menu scene's executor: the first runs onSignedIn and then
 * opens achievements, and the second shows the game_services_login_fail toast.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.utils.UiUtils;

class AchievementSignInListener extends ClickListener {
	final MainMenuScene menuScene;
	final j.PlayGameServices gameServices;
	final Runnable onSignedIn;

	AchievementSignInListener(MainMenuScene menuScene, j.PlayGameServices gameServices,
			Runnable onSignedIn) {
		this.menuScene = menuScene;
		this.gameServices = gameServices;
		this.onSignedIn = onSignedIn;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// On desktop, or when already connected, only onSignedIn runs, and achievements are not
		// opened from this path.
		if (GameContext.runSpecific.platform != GameConfig2.Platform.Desktop && !gameServices.isConnected()) {
			gameServices.signIn(new CodeTask(menuScene.executor) {
				@Override
				protected void run() {
					onSignedIn.run();
					GameContext.runSpecific.getGameServicesHelper().showAchievements();
				}
			}, new CodeTask(menuScene.executor) {
				@Override
				protected void run() {
					UiUtils.showToast(GameContext.translations.game_services_login_fail);
				}
			});
		} else {
			onSignedIn.run();
		}
	}
}
