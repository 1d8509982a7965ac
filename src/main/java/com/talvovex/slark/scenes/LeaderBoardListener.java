/*
 * Click handler that shows the leaderboard named by LEADER_BOARD_1_ID through
 * MainMenuScene.runWhenSignedIn. The task is queued at once when connected; otherwise it is passed
 * to a sign-in attempt that shows a failure toast.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.common.GameContext;

class LeaderBoardListener extends ClickListener {
	final MainMenuScene menuScene;
	final j.PlayGameServices gameServices;

	LeaderBoardListener(MainMenuScene menuScene, j.PlayGameServices gameServices) {
		this.menuScene = menuScene;
		this.gameServices = gameServices;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		menuScene.runWhenSignedIn(gameServices, new CodeTask(menuScene.executor) {
			@Override
			protected void run() {
				GameContext.runSpecific.getGameServicesHelper().showLeaderBoard(
						GameContext.runSpecific.LEADER_BOARD_1_ID);
			}
		});
	}
}
