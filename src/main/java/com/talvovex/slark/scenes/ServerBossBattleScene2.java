/*
 * Runs a server boss fight as a timed damage test: it reuses ServerBossBattleScene with its last
 * constructor flag set to true and swaps in a DamageReportBattle UI. The game timer comes from the
 * dummy boss settings, and the fight always ends on a DamageSummaryScene.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.DamageReportBattle;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;

public class ServerBossBattleScene2 extends ServerBossBattleScene {

	public ServerBossBattleScene2(
			String levelId,
			Side side, 
			PickData pickData, 
			UpgradeData upgradeData,
			ServerBossHttp serverBoss,
			ServerBossStatusHttp bossStatus) {
		super(levelId, side, pickData, upgradeData, serverBoss, bossStatus, true);
	}

	@Override
	protected BattleUi createUiBattle() {
		return new DamageReportBattle(batch, pickData, pickDatas, cookie);
	}
	
	@Override
	protected void createWorld() {
		super.createWorld();
		
		// Runs after super.createWorld(), so this timer is applied on top of the base world setup.
		gameManager.SetTimer(GameContext.dynamicIndex.dummyBoss.Timer.get());
	}
	
	@Override
	public void gameEnd(Side winSide) {
		// winSide is not read; both outcomes open the same summary.
		GameContext.sceneManager.pushScene(new DamageSummaryScene(cookie, true));
	}
	
	@Override
	public void gameWorldUpdated(float delta) {
		super.gameWorldUpdated(delta);
	}
	
	private boolean enableAi = false;
	
	public ServerBossBattleScene2 setEnableAi(boolean enableAi) {
		this.enableAi = enableAi;
		return this;
	}
	
}
