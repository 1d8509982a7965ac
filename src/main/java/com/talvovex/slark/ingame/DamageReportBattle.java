/*
 * Server boss battle whose pause offers to quit while showing the total damage dealt so far;
 * confirming goes to the boss leaderboard.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.BossLeaderBoardScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;

public class DamageReportBattle extends ServerBossBattle {

	public DamageReportBattle(Batch batch, PickData myPickData, PickData[] opponentPickDatas, BattleCookie cookie) {
		super (batch, myPickData, opponentPickDatas, cookie);
	}

	@Override
	public boolean pause() {
		// Damage is the negated change in opponent hero health, so a change of -1500 shows as
		// 1500. The inherited pause is replaced and true is returned. Declining does nothing here.
		GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene("Quit Battle?", TextFormat.append("Total Damage Dealt: ", TextFormat.niceInteger(-cookie.totalHealthChangedOfOpponentHero.get()))),
				new JSceneResultHandler<Boolean>() {

					@Override
					public void handleSceneResult(Object attachedObject, Boolean result) {
						if (result.booleanValue() == true) {
							GameContext.sceneManager.gotoScene(new BossLeaderBoardScene());
						}
					}

				});
		return true;
	}
}
