/*
 * Click handler that asks for confirmation in a ConfirmDialogScene before signing out of game
 * services. On a true result it goes through MainMenuScene.runWhenSignedIn, so a player who is not
 * connected is first taken through sign-in. The queued task then signs out and runs the
 * onLoggedOut callback.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

class LogoutConfirmListener extends ClickListener {
	final MainMenuScene menuScene;
	final j.PlayGameServices gameServices;
	final Runnable onLoggedOut;

	LogoutConfirmListener(MainMenuScene menuScene, j.PlayGameServices gameServices,
			Runnable onLoggedOut) {
		this.menuScene = menuScene;
		this.gameServices = gameServices;
		this.onLoggedOut = onLoggedOut;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameContext.sceneManager.pushSceneReturnResult(//
				new ConfirmDialogScene(//
						GameContext.translations.logout_game_services_title, //
						GameContext.translations.logout_game_services_description),
				new JSceneResultHandler<Boolean>() {
					@Override
					public void handleSceneResult(Object attachedObject, Boolean result) {
						// The Boolean result is unboxed here, so the dialog must hand back a
						// non-null value; a false result leaves the sign-in state untouched.
						if (result) {
							menuScene.runWhenSignedIn(gameServices, new CodeTask(menuScene.executor) {
								@Override
								protected void run() {
									GameContext.runSpecific.getGameServicesHelper().signOut();
									onLoggedOut.run();
								}
							});
						}
					}
				});

	}
}
