/*
 * Runs a campaign battle against a boss. It reuses CampaignBattleScene's flow but reads level data
 * from the boss level index, uses a BossBattleBase as the battle UI and pushes
 * BossLevelCompletedScene when the level ends. When a boss place id is given, afterCreate stores
 * the time of this fight in the profile under that id, and leaves for the home scene if the server
 * time can't be fetched.
 */
package com.talvovex.slark.scenes;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.BossBattleBase;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

public class BossBattleScene2 extends CampaignBattleScene {

	/**
	 * Key into profile.lastBossPlaceFightTimeMap; when null, no server call is made and no fight
	 * time is recorded.
	 */
	protected final String bossPlaceLid;
	
	public BossBattleScene2(String bossPlaceLid, String levelLid, Side playerSide,
			PickData pickData, UpgradeData upgradeData) {
		super(levelLid, playerSide, pickData, upgradeData, false);
		this.bossPlaceLid = bossPlaceLid;
	}
	
	@Override
	protected void afterCreate() {
		super.afterCreate();
		
		if (bossPlaceLid != null) {
			ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {

				@Override
				public void success(long serverTimeMillis) {
					// The map stores the value after DateUtils.calcLocalTime converts it, not the
					// raw server millis.
					long myServerTimeMillis = DateUtils.calcLocalTime(serverTimeMillis);
					GameContext.profile.lastBossPlaceFightTimeMap.put(bossPlaceLid, myServerTimeMillis);
				}

				@Override
				public void failed() {
					// Without a server time the fight can't be recorded, so the scene is
					// abandoned: go home and show a connection toast.
					Log2.warning("Can not get server time to save when fight boss");
					// Backtrack
					GameContext.sceneManager.gotoScene(new HomeScene());
					UiUtils.showToast(GameContext.translations.can_not_connect_to_server);
				}
				
			});
		}
	}

	@Override
	protected Runnable createShowLevelCompletedJob() {
		return new Runnable(){
			@Override
			public void run() {
				// Passes bossPlaceLid on so the completion scene knows which boss place was
				// fought; it may be null.
				GameContext.sceneManager.pushScene(new BossLevelCompletedScene(bossPlaceLid, level, cookie));
			}
		};
	}
	
	@Override
	protected BattleUi createUiBattle() {
		return new BossBattleBase(level, batch, pickData, cookie);
	}
	
	@Override
	protected DynamicIndex.LevelBase getLevelData(String levelId) {
		return GameContext.dynamicIndex.getBossLevel(levelId);
	}
	

	@Override
	protected void setupInputProcessors() {
		addInputProcessorFirst(cameraController);
		addInputProcessorFirst(uiBattle);
	}
	
	@Override
	protected String getScreenNameForAnalytic() {
		return "BATTLE_BOSS_SCENE";
	}
	
	@Override
	protected void requireAdditional2(ResourceGroup res) {
		ResourceCollector.campaignLevelInGame(res, (DynamicIndex.IngameDetails) levelInGameDetails);
		
		// Both casts assume levelInGameDetails holds DynamicIndex.IngameDetails; the
		// BossBattleBase cast matches what createUiBattle returns.
		res.add(((BossBattleBase) uiBattle).requireDynamicResources((DynamicIndex.IngameDetails) levelInGameDetails));
		
	}
}
