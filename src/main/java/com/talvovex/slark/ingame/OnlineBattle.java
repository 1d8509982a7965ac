/*
 * Live online battle that can also run against a bot once setupBotBattle is called. Pausing logs
 * an event and shows a quit confirmation. On confirm it sends a bot-end or quit command over TCP
 * when the game client is connected, otherwise it goes home directly, and either way it logs the
 * quit. Declining logs a resume.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.network.model.EndBotBattleNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.basic.ConfirmDialogScene;
import com.talvovex.slark.utils.ResourceCollector;

public class OnlineBattle extends BattleUi {

	/**
	 * Pick data of all participants, used only to collect their UI resources.
	 */
	private PickData[] pickDatas;
	/**
	 * False from the constructor; only setupBotBattle sets it, along with side and level.
	 */
	private boolean botMode;
	private Side botSide;
	private int botLevel;

	public OnlineBattle(Batch batch, PickData myPickData,
			PickData[] pickDatas, BattleCookie cookie) {
		super(batch, myPickData, cookie);
		this.pickDatas = pickDatas;
		this.botMode = false;
	}

	@Override
	public boolean pause() {
		AnalyticsEvents.onlineBattlePause();
		GameContext.sceneManager.pushSceneReturnResult(new ConfirmDialogScene(
				GameContext.t.quit_online_battle,
				GameContext.t.quit_online_battle_description),
				new JSceneResultHandler<Boolean>() {

					@Override
					public void handleSceneResult(Object attachedObject,
							Boolean result) {
						if (result.booleanValue() == true) {
							// Only the disconnected path changes scene in this handler. When
							// connected, the handler only sends a command.
							if (GameContext.gameClient.isConnected()) {
								if (botMode) {
									GameContext.gameClient
											.sendTCP(new EndBotBattleNCmd(
													botSide, false, botLevel));
								} else {
									GameContext.gameClient
											.sendTCP(new FastNCmd(FastNCmd.QUIT_BATTLE));
								}
							} else {
								GameContext.sceneManager
										.gotoScene(new HomeScene());
							}
							AnalyticsEvents.onlineBattleQuit();
						} else {
							AnalyticsEvents.onlineBattleResume();
						}
					}

				});
		// Unlike the boss battles, the return value comes from the base class; the dialog is
		// pushed before that call.
		return super.pause();
	}

	public ResourceGroup requireDynamicResources() {
		ResourceGroup resources = new ResourceGroup();
		ResourceCollector.pickDatasUi(resources, pickDatas);
		return resources;
	}

	/**
	 * Must run before the player confirms a quit, so that the bot-end command with this side and
	 * level is sent instead of the plain quit command.
	 */
	public void setupBotBattle(Side side, int level) {
		this.botMode = true;
		this.botSide = side;
		this.botLevel = level;
	}
}
