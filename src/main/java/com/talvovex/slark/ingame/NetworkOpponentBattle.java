/*
 * Battle against an opponent found by network search. Its pause asks to quit and, on confirm,
 * returns to the search scene.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.SearchBattleScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

public class NetworkOpponentBattle extends BossBattleBase {

	private NwSearchOpponentsHttp.NwOpponentDetailsHttp opponentDetails;

	public NetworkOpponentBattle(String levelId, Batch batch, PickData pickData, BattleCookie cookie,
			NwSearchOpponentsHttp.NwOpponentDetailsHttp opponentDetails) {
		super(levelId, batch, pickData, cookie);
		this.opponentDetails = opponentDetails;
	}

	/**
	 * Replaces the boss pause scene. Nothing is reported to the server or analytics on quit,
	 * declining does nothing here, and true is always returned.
	 */
	@Override
	public boolean pause() {
		GameContext.sceneManager.pushSceneReturnResult(
				new ConfirmDialogScene(GameContext.t.quit_ad_battle, GameContext.t.quit_pv_battle_description),
				new JSceneResultHandler<Boolean>() {

					@Override
					public void handleSceneResult(Object attachedObject, Boolean result) {
						if (result.booleanValue() == true) {
							GameContext.sceneManager.gotoScene(new SearchBattleScene());
						}
					}

				});
		return true;
	}
}
