/*
 * Reuses the pause menu built from a BattleCookie, but quitting switches the scene manager to a
 * new LegendBattleScene.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.BattleCookie;

public class QuitToMenuScene extends PauseMenuScene {

	public QuitToMenuScene(BattleCookie battleCookie) {
		super(battleCookie);
	}

	@Override
	protected void quit() {
		GameContext.sceneManager.gotoScene(new LegendBattleScene());
	}
}
