/*
 * Server-run boss battle that lists UI resources for every participant's pick data and pauses with
 * a quit confirmation. Pausing logs an event. Confirming goes to the battle arena scene and logs a
 * quit, while declining logs a resume.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.BattleArenaScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.utils.ResourceCollector;

public class ServerBossBattle extends BattleUi {

	/**
	 * Pick data of all participants, read only by requireDynamicResources.
	 */
	private PickData[] pickDatas;

	public ServerBossBattle(Batch batch, PickData myPickData,
			PickData[] pickDatas, BattleCookie cookie) {
		super(batch, myPickData, cookie);
		this.pickDatas = pickDatas;
	}

	@Override
	public boolean pause() {
		AnalyticsEvents.serverBossBattlePause();
		GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene(
				GameContext.t.quit_online_battle,
				GameContext.t.quit_online_battle_description),
				new JSceneResultHandler<Boolean>() {

					@Override
					public void handleSceneResult(Object attachedObject,
							Boolean result) {
						if (result.booleanValue() == true) {
							GameContext.sceneManager
									.gotoScene(new BattleArenaScene(true));
							AnalyticsEvents.serverBossBattleQuit();
						} else {
							AnalyticsEvents.serverBossBattleResume();
						}
					}

				});
		// The dialog is pushed first, then the base class's pause result is returned.
		return super.pause();
	}

	/**
	 * Collects UI resources for every entry in pickDatas, the player's own included if the caller
	 * put it in the array.
	 */
	public ResourceGroup requireDynamicResources() {
		ResourceGroup resources = new ResourceGroup();
		ResourceCollector.pickDatasUi(resources, pickDatas);
		return resources;
	}

}
