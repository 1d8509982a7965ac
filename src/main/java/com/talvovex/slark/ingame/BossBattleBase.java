/*
 * Battle screen for boss-style levels keyed by a level id. Pausing opens a boss pause scene that
 * receives the level id and two flags, which callers set through the chainable setters before the
 * pause happens. Its dynamic resources are the pick-data UI plus the level's in-game UI.
 */
package com.talvovex.slark.ingame;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.scenes.BossPauseScene;
import com.talvovex.slark.utils.ResourceCollector;

public class BossBattleBase extends BattleUi {

	private final String levelId;
	private boolean bossParty = false;
	private boolean guildBoss = false;

	public BossBattleBase(String levelId, Batch batch, PickData pickData, BattleCookie cookie) {
		super (batch, pickData, cookie);
		this.levelId = levelId;
	}

	/**
	 * Always reports the pause as handled. The flags are read at this moment, so later setter
	 * calls do not reach a scene that was already pushed.
	 */
	@Override
	public boolean pause() {
		GameContext.sceneManager.pushScene(new BossPauseScene(levelId).setIsBossParty(bossParty).setIsGuildBoss(guildBoss));
		AnalyticsEvents.bossPause();
		return true;
	}

	public ResourceGroup requireDynamicResources(DynamicIndex.IngameDetails ingameIndex) {
		ResourceGroup resources = new ResourceGroup();
		ResourceCollector.pickDataUi(resources, pickData);
		ResourceCollector.campaignLevelInGameUi(resources, ingameIndex);
		return resources;
	}

	/**
	 * Only stores the bag in the inherited field; nothing else is refreshed here.
	 */
	@Override
	public void setDynamicBag(ResourceBag bag) {
		this.dynamicBag = bag;
	}

	/**
	 * Returns this so both flags can be set in one chain after construction.
	 */
	public BossBattleBase setIsBossParty(boolean bossParty) {
		this.bossParty = bossParty;
		return this;
	}

	public BossBattleBase setIsGuildBoss(boolean guildBoss) {
		this.guildBoss = guildBoss;
		return this;
	}
}
