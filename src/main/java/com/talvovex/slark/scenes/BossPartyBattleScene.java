/*
 * Runs a server boss battle in which the player fields a party of heroes instead of a single
 * picked hero. The constructor gives the parent only the first hero id as pick data.
 * createSpecific spawns every party hero at a random point near the player's spawn, makes the
 * first one playerHero and leaves a WaveSpawnAi as the only initial controller. When the enemy's
 * first hero arrives through needHero, the camera is scheduled to view it and each party member
 * gets a Party AI aimed at it, while UI control and controller or keyboard listening are switched
 * off. Loading adds each party hero's in-game assets and the party icon to the parent's resources.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.ai.esap.controllers.IdleRandomController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.KeyboardControls;
import com.talvovex.slark.utils.ResourceCollector;

import java.util.ArrayList;

public class BossPartyBattleScene extends ServerBossBattleScene2 {

	// ========================================================================
	// Fields
	// ========================================================================

	private final String[] heroIds;
	/**
	 * Holds one slot per entry of heroIds, filled in the same order by createSpecific; the same
	 * array instance goes to IdleRandomController and to the UI, so entries filled later are
	 * visible through them.
	 */
	private final Entity[] partyEntities;

	// ========================================================================
	// Constructors
	// ========================================================================

	public BossPartyBattleScene(String bossName, Side playerSide,
			String[] heroIds, UpgradeData upgradeData,
			ServerBossHttp serverBoss, ServerBossStatusHttp status) {
		// heroIds must have at least one entry, since index 0 is read here; only that first hero
		// reaches the parent as pick data.
		super(bossName, playerSide, createPickData(heroIds[0]), upgradeData,
				serverBoss, status);
		this.heroIds = heroIds;
		this.partyEntities = new Entity[heroIds.length];
		// Assigned after the super call, so it overrides any value the shared cookie received
		// during parent construction.
		this.cookie.isDummySolo = false;
	}

	/**
	 * Builds pick data from the hero id alone, with two empty arrays and a null last argument.
	 */
	private static PickData createPickData(String heroLid) {
		return new PickData(heroLid, new String[] {}, new String[] {}, null);
	}

	@Override
	protected Entity createEnemyHero(Side side, int index) {
		Entity result = super.createEnemyHero(side, index);

		// Only an IdleRandomController receives the party; any other controller type is left
		// exactly as the parent configured it.
		if (lastHeroAiController instanceof IdleRandomController) {
			((IdleRandomController) lastHeroAiController)
					.setOpponentParty(this.partyEntities);
		}

		return result;
	}

	// ========================================================================
	// Overriding methods
	// ========================================================================

	@Override
	protected void createSpecific() {
		// Created first because the PlayerManager and the WaveSpawnAi built below both receive it.
		this.turnCommandManager = new TurnCommandManager(gameManager, cookie,
				world, entityFactory, battleFieldSystem);
		DynamicIndex.DynamicConstants cons = GameContext.dynamicIndex.constants;
		int addSpeed = cons.bossPartyHeroAddSpeed;
		int addSpeedAttack = cons.bossPartyHeroAddAttackSpeed;

		int len = partyEntities.length;
		for (int i = 0; i < len; i++) {
			// Offsets the side's spawn point by a random amount up to PARTY_SPAWN_X_AHEAD_RANGE,
			// toward +x for the left side and toward -x otherwise; with a random value of 0.5 and
			// a range of R, a left-side hero lands at spawn + 0.5R.
			float x = heroSpawnPoints[playerSide.index.get()]
					+ GameConstants.PARTY_SPAWN_X_AHEAD_RANGE * gameManager.rand.nextFloat()
					* (playerSide == Side.Left ? 1 : -1);
			// Maps a random value in [0, 1) to [-range, +range): 0 gives -PARTY_SPAWN_Y_RANGE and
			// 0.5 gives 0.
			float y = 2 * (gameManager.rand.nextFloat() - 0.5f) * GameConstants.PARTY_SPAWN_Y_RANGE;
			Entity curr = entityFactory.createHero3(GameContext.dynamicIndex
					.getHero(heroIds[i]), playerSide, RenderTransform.create(
					x, y, 21 - y),
					addSpeed, addSpeedAttack);
			curr.addToWorld();
			partyEntities[i] = curr;
			// The first party hero becomes playerHero, which the PlayerManager below needs, so the
			// manager is built only after the loop.
			if (i == 0) {
				this.playerHero = curr;
			}
		}

		playerManager = new PlayerManager(true, cookie, pickData,
				upgradeDatas[playerSide.index.get()],
				equipments[playerSide.getOpposite().index.get()], playerSide,
				generatePoints[playerSide.index.get()], playerHero,
				turnCommandManager, cameraController);

		// Replaces the controller list with one that holds only the enemy wave spawner; party AIs
		// are appended later in needHero once the enemy hero exists.
		aiControllers = new ArrayList<>();
		this.lastHeroAiController = null;
		aiControllers.add(new WaveSpawnAi(turnCommandManager, playerSide
				.getOpposite(),
				generatePoints[playerSide.getOpposite().index.get()], bossWaves));
	}

	@Override
	protected BattleUi createUiBattle() {
		BattleUi result = super.createUiBattle();

		result.setNeedControl(false);

		return result;
	}

	@Override
	public void focus() {
		super.focus();
		ControllerInputs.removeControllerInputListener(this);
		KeyboardControls.removeControllerInputListener(this);
	}

	@Override
	public void gameEnd(Side winSide) {
		// Ignores winSide and does not call super, so every ending, win or loss, goes to the
		// damage summary.
		GameContext.sceneManager.pushScene(new DamageSummaryScene(cookie, false));
	}

	@Override
	public Entity needHero(Side side, int index) {
		Entity result = super.needHero(side, index);
		// Only the enemy's first hero (index 0) triggers this. The camera pans to it after 3
		// seconds, and each party member gets a Party AI aimed at it.
		if (side == playerSide.getOpposite() && result != null && index == 0) {
			RenderTransform transform = result.getComponent(RenderTransform.class);
			cameraController.waitThenView(GameConstants.VIEW_PARTY_DURATION, transform.x.get(), transform.y.get());
			// Each qualifying call appends one more controller per party member to aiControllers,
			// after the WaveSpawnAi.
			int len = this.partyEntities.length;
			for (int i = 0; i < len; i++) {
				// heroIds[i] matches partyEntities[i], so each AI gets its own hero's data, plus
				// the player side's upgrades, both sides' equipment and the enemy hero as its
				// target.
				EsapController ai = EsapController.createAiController(
						AiType.Party, GameConstants.PARTY_HERO_AI_LEVEL, partyEntities[i],
						GameContext.dynamicIndex.getHero(heroIds[i]),
						upgradeDatas[playerSide.index.get()],
						equipments[playerSide.index.get()],
						equipments[playerSide.getOpposite().index.get()],
						playerSide, gameManager, battleFieldSystem, result);
				aiControllers.add(ai);
			}
		}
		return result;
	}

	@Override
	public Entity[] needParty(Side side) {
		// Only the player side has a party; the party is registered on the UI here, and any other
		// side gets null.
		if (side == playerSide) {
			uiBattle.setParty(side, GameContext.translations.party, GameContext.gameRoot.heroesPartyIcon, partyEntities);
			return partyEntities;
		} else {
			return null;
		}
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The parent's loading step and the appending of every party hero's assets run only on the
		// first call; every call, including the first, advances dynamicBag and reports its load
		// ratio.
		if (firstTime) {
			super.requireAdditional(firstTime);
			ResourceGroup group = new ResourceGroup();

			int len = this.heroIds.length;
			for (int i = 0; i < len; i++) {
				ResourceCollector.heroInGame(group, GameContext.dynamicIndex
						.getHero(heroIds[i]));
			}

			GameContext.dynamicManager.append(dynamicBag, group);
		}
		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		// Extends the parent's resources with the party icon that needParty passes to the UI.
		ResourceBag parent = super.requireResources();
		ResourceGroup group = new ResourceGroup();
		group.add(GameContext.gameRoot.heroesPartyIcon);
		return GameContext.resourceManager.append(parent, group);
	}

	@Override
	protected void setupInputProcessors() {
		// Does not call super, so the camera controller and the battle UI are the only processors
		// added here.
		addInputProcessorFirst(cameraController);
		addInputProcessorFirst(uiBattle);
	}

}
