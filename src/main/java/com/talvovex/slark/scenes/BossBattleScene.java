/*
 * Boss battle scene that keeps the party boss battle setup as is and changes only what happens at
 * the end and on pause. Both cases push an overlay scene that carries the session cookie.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

public class BossBattleScene extends BossPartyBattleScene {

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	public BossBattleScene(String cookie, Side playerSide,
			String[] heroIds, UpgradeData upgradeData,
			ServerBossHttp bossData, ServerBossStatusHttp bossWorldStatus) {
		super(cookie, playerSide, heroIds, upgradeData, bossData,
				bossWorldStatus);
	}

	// -------------------------------------------------------------------------
	// Overridden methods
	// -------------------------------------------------------------------------

	@Override
	public void gameEnd(Side winSide) {
		// winSide is ignored, so the legend result scene opens whether the player won or lost.
		GameContext.sceneManager.pushScene(new BattleResultScene.Legend(cookie));
	}

	@Override
	public void pause() {
		// Pausing opens the quit-to-menu prompt with the same cookie, not the plain pause board.
		GameContext.sceneManager.pushScene(new QuitToMenuScene(cookie));
	}
}
