/*
 * Guild boss battle whose pause asks for confirmation instead of opening the boss pause scene.
 * Confirming reloads the guild through GuildUtils, and declining does nothing here.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.utils.GuildUtils;

public class GuildBattle extends BossBattleBase {

	public GuildBattle(String levelId, Batch batch, PickData pickData, BattleCookie cookie) {
		super(levelId, batch, pickData, cookie);
	}

	/**
	 * Always reports the pause as handled. This class itself makes no scene change and no
	 * analytics call.
	 */
	@Override
	public boolean pause() {
		GameContext.sceneManager.pushSceneReturnResult(
				new ConfirmDialogScene(GameContext.t.quit_ad_battle, GameContext.t.quit_ga_battle_description),
				new JSceneResultHandler<Boolean>() {

					@Override
					public void handleSceneResult(Object attachedObject, Boolean result) {
						if (result.booleanValue() == true) {
							GuildUtils.loadGuild();
						}
					}

				});
		return true;
	}
}
