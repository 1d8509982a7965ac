/*
 * Party-versus tower battle that replaces the boss pause with a quit confirmation. Confirming
 * reports the house as lost through loseHousePv2024 with the attacked house id and the opponent's
 * user id. It then returns to PartyVersusScene2 for that house and logs a tower quit.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.PvHousesToAttackHttp;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.PartyVersusScene2;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

public class PvTowerBattleV2 extends BossBattleBase {

	/**
	 * Both fields are kept only for the quit report and the return scene.
	 */
	private DynamicIndex.AttackDefend.AdRegion attackedHouse;
	private PvHousesToAttackHttp.PvHouseToAttackHttp attackedOpponent;

	public PvTowerBattleV2(String levelId, Batch batch, PickData pickData, BattleCookie cookie, DynamicIndex.AttackDefend.AdRegion attackedHouse,
			PvHousesToAttackHttp.PvHouseToAttackHttp attackedOpponent) {
		super(levelId, batch, pickData, cookie);
		this.attackedHouse = attackedHouse;
		this.attackedOpponent = attackedOpponent;
	}

	@Override
	public boolean pause() {
		GameContext.sceneManager.pushSceneReturnResult(
				new ConfirmDialogScene(GameContext.t.quit_ad_battle, GameContext.t.quit_pv_battle_description),
				new JSceneResultHandler<Boolean>() {

					@Override
					public void handleSceneResult(Object attachedObject, Boolean result) {
						// The loss report goes out before the scene change. Declining does nothing
						// here, and the pause is reported as handled either way.
						if (result == true) {
							ServerRequests.loseHousePv2024(attackedHouse.id, attackedOpponent.user_id, 0);
							GameContext.sceneManager.gotoScene(new PartyVersusScene2(attackedHouse));
							AnalyticsEvents.towerBattleQuit();
						}
					}

				});
		return true;
	}

}
