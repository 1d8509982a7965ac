/*
 * Runs a two-sided online battle from the server's StartBattleNCmd, taking the level, picks,
 * upgrades, random seed and betting gems from it, and opens a dynamic resource bag.
 * requireAdditional loads the battle resources into that bag. create wires the battle UI,
 * registers the listener with the game client and spends one use of the player's cosmetic.
 * createSpecific spawns both heroes and the player manager, plus AI controllers for cosmetics and
 * for a connected controller, and gameWorldUpdated ticks those controllers before the base update.
 * Messages from the server arrive through received, and the first BattleCompletedNCmd pushes the
 * result scene. Pause, resume and the game end are reported over TCP, and dispose removes the
 * listener.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.OnlineBattle;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.TurnCommandSync;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.HeroAiController;
import com.talvovex.slark.ingame.ai.UnitSpawner;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.network.model.BattleCompletedNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.util.ArrayList;

public class OnlineBattleScene extends BattleScene {

	/**
	 * Kryonet's Listener is a class, so the game client's calls reach this scene through this
	 * listener, which hands each one on.
	 */
	private final Listener listener = new Listener() {
		@Override
		public void connected(Connection connection) {
			OnlineBattleScene.this.connected(connection);
		}

		@Override
		public void disconnected(Connection connection) {
			OnlineBattleScene.this.disconnected(connection);
		}

		@Override
		public void received(Connection connection, Object object) {
			OnlineBattleScene.this.received(connection, object);
		}

		@Override
		public void idle(Connection connection) {
			OnlineBattleScene.this.idle(connection);
		}
	};

	/**
	 * The whole start command is kept for the opponent's name and to pass on to BattleResultScene.
	 */
	private final StartBattleNCmd startCmd;
	private final DynamicIndex.OnlineLevel onlineLevel;
	/**
	 * The picks for both sides, indexed by a Side's index.
	 */
	private final PickData[] pickDatas;
	private final EncryptedIntModelBenchmark bettingGems;

	private Entity opponentHero;

	private boolean battleOver;
	/**
	 * Set by afterCreate from decreaseCosmeticUseCount. received reads it to show the out-of-use
	 * toast.
	 */
	private boolean cosmeticRunningOut;
	/**
	 * Guards against a repeated BattleCompletedNCmd pushing a second result scene.
	 */
	private boolean battleCompletedHandled = false;

	private ArrayList<AiController> aiControllers;

	public OnlineBattleScene(StartBattleNCmd startCmd) {
		// The base class receives only this player's pick, chosen from pickDatas by yourSide's
		// index.
		super(BattleMode.Normal, startCmd.level, startCmd.pickDatas[startCmd.yourSide.index
				.get()], startCmd.yourSide);

		this.startCmd = startCmd;
		this.onlineLevel = GameContext.dynamicIndex.getOnlineLevel(this.level);
		this.pickDatas = startCmd.pickDatas;
		this.upgradeDatas = startCmd.upgradeDatas;
		// Holds one slot per side, filled by side index. createSpecific skips null slots.
		this.cosmeticDatas = new DynamicIndex.Cosmetic[2];
		this.cosmeticDatas[playerSide.index.get()] = GameContext.dynamicIndex.cosmeticMap
				.get(pickDatas[playerSide.index.get()].cosmetic);
		this.cosmeticDatas[playerSide.getOpposite().index.get()] = GameContext.dynamicIndex.cosmeticMap
				.get(pickDatas[playerSide.getOpposite().index.get()].cosmetic);
		this.bettingGems = new EncryptedIntModelBenchmark(startCmd.bettingGems);
		this.gameParams = new GameParameters();
		this.gameParams.randomSeed = startCmd.randomSeed;

		this.battleOver = false;

		// Only the level's in-game details are added to the bag here. requireAdditional finishes
		// loading it and appends the rest.
		this.dynamicBag = GameContext.dynamicManager.add(onlineLevel.inGameDetails);
	}

	private void handleFastCmd(FastNCmd cmd) {
		// Only the opponent-quit and opponent-disconnected codes are handled, both with the same
		// toast. Any other code is ignored.
		switch (cmd.code) {
		case FastNCmd.OPPONENT_QUIT_BATTLE:
		case FastNCmd.OPPONENT_DISCONNECTED:
			UiUtils.showToast(GameContext.translations.opponent_quit_you_win);
			break;
		}
	}

	private void afterCreate() {
		// This runs on every create. A null cosmetic leaves cosmeticRunningOut false, so no
		// out-of-use toast follows.
		String cosmetic = pickData.cosmetic;
		if (cosmetic != null) {
			this.cosmeticRunningOut = GameContext.profile.decreaseCosmeticUseCount(cosmetic);
		}
	}

	@Override
	public boolean back() {
		// The back action pauses the battle UI rather than leaving the scene, and always returns
		// true.
		uiBattle.pause();
		return true;
	}

	@Override
	public void create() {
		// The bag is handed to the UI before super.create runs.
		this.uiBattle.setDynamicBag(dynamicBag);
		super.create();
		// The listener is added after the base setup and removed in dispose.
		GameContext.gameClient.addListener(listener);
		afterCreate();
	}

	@Override
	protected void createSpecific() {
		// The turn command manager is built first because PlayerManager takes it as an argument.
		this.turnCommandManager = new TurnCommandSync(gameManager, cookie, world, entityFactory,
				battleFieldSystem, playerSide);

		// Spawns one hero for each of the first two Side values at that side's spawn point. Each
		// hero is stored as either the player's hero or the opponent's hero.
		for (int i = 0; i < 2; ++i) {
			Side side = Side.values()[i];
			DynamicIndex.Hero hero = GameContext.dynamicIndex
					.getHero(pickDatas[side.index.get()].hero);
			RenderTransform heroInitTransform = RenderTransform.create(
					heroSpawnPoints[side.index.get()], 0, GameConstants.Z_HERO);
			Entity entity = entityFactory.createHero(hero, side, heroInitTransform);
			entity.addToWorld();

			if (side == playerSide) {
				this.playerHero = entity;
			} else if (side == playerSide.getOpposite()) {
				this.opponentHero = entity;
			}
		}

		this.playerManager = new PlayerManager(
				true,
				cookie,
				pickDatas[playerSide.index.get()],
				upgradeDatas[playerSide.index.get()],
				equipments[playerSide.getOpposite().index.get()],
				playerSide,
				generatePoints[playerSide.index.get()],
				this.playerHero,
				this.turnCommandManager,
				this.cameraController
			);

		this.aiControllers = new ArrayList<AiController>();

		// A UnitSpawner driven by the player manager is added only when a controller is present.
		if (ControllerInputs.hasController()) {
			this.aiControllers.add(new UnitSpawner(playerManager));
		}

		// Cosmetic
		for (int i = 0; i < 2; i++) {
			DynamicIndex.Cosmetic cosmetic = cosmeticDatas[i];
			if (cosmetic == null)
				continue;
			// Slot i belongs to the player when i equals the player's side index, otherwise to the
			// opponent. The cosmetic attaches to that side's hero.
			Entity owner = (i == playerSide.index.get() ? playerHero : opponentHero);
			RenderTransform initTransform = RenderTransform
					.create(heroSpawnPoints[i], 0,
							cosmetic.details().deltaZWithOwner + 21);
			Entity entity = entityFactory.createCosmetic(cosmetic, owner, initTransform,
					Side.getByIndex(i));
			entity.addToWorld();
			// Each cosmetic entity gets a HeroAiController, which gameWorldUpdated ticks.
			this.aiControllers.add(new HeroAiController(cosmetic, entity, owner,
					battleFieldSystem, playerSide));
		}

		GameFlowUtils.processNeedCapture(gameManager);
	}

	@Override
	protected BattleUi createUiBattle() {
		return new OnlineBattle(batch, pickData, pickDatas, cookie);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The listener is removed after the base dispose, so no further network calls reach this
		// scene.
		GameContext.gameClient.removeListener(listener);
	}

	@Override
	public void gameEnd(Side winSide) {
		super.gameEnd(winSide);
		// Reports WIN_BATTLE or LOSE_BATTLE according to cookie.win after the base gameEnd, then
		// marks the battle over.
		GameContext.gameClient.sendTCP(new FastNCmd(cookie.win ? FastNCmd.WIN_BATTLE : FastNCmd.LOSE_BATTLE));
		battleOver = true;
	}

	@Override
	public void gameStart() {
		super.gameStart();
		this.setupInputProcessors();
	}

	@Override
	public void gameWorldUpdated(float dt) {
		// The list size is read once per frame, and every AI controller updates before the base
		// world update.
		for (int i = 0, size = aiControllers.size(); i < size; ++i) {
			aiControllers.get(i).update(dt);
		}
		super.gameWorldUpdated(dt);
	}

	@Override
	protected String getScreenNameForAnalytic() {
		return "BATTLE_ONLINE_SCENE";
	}

	@Override
	public boolean isUpdateWhenLostFocus() {
		// The scene keeps updating without focus until battleOver is set by gameEnd or a
		// completed-battle message.
		return !battleOver;
	}

	@Override
	public Entity needHero(Side side, int order) {
		if (side == playerSide) {
			if (order == 0) {
				this.uiBattle.setHero(side, GameContext.profile.getUserName(),
						GameContext.dynamicIndex.getHero(pickDatas[playerSide.index.get()].hero),
						playerHero);
				return playerHero;
			} else {
				removeInputProcessor(this.uiBattle);
				return null;
			}
		} else if (side == playerSide.getOpposite()) {
			if (order == 0) {
				this.uiBattle.setHero(side, startCmd.opponentName,
						GameContext.dynamicIndex.getHero(pickDatas[playerSide.getOpposite().index
								.get()].hero), opponentHero);
				RenderTransform rt = opponentHero.getComponent(RenderTransform.class);
				this.cameraController.viewThenBack(rt.x.get(), rt.y.get(), GameConstants.VIEW_NEW_ENEMY_DURATION);

				return opponentHero;
			}
		}
		return null;
	}

	@Override
	public void pause() {
		super.pause();
		// Tells the server the app paused after the base pause. resume sends the matching
		// RESUME_APP.
		GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.PAUSE_APP));
	}

	@Override
	protected void prepareDataForWorld() {
		// Allocates room for two sides and fills one equipment row per pick, in pick order.
		this.equipments = new DynamicIndex.Equipment[2][];
		for (int i = 0, size = pickDatas.length; i < size; i++) {
			this.equipments[i] = GameDataUtils.getEquipmentsFromPickData(pickDatas[i]);
		}
	}

	
	public void received(Connection connection, Object object) {
		if (object instanceof FastNCmd) {
			FastNCmd cmd = (FastNCmd) object;
			handleFastCmd(cmd);
		} else if (object instanceof BattleCompletedNCmd) {
			// Only the first BattleCompletedNCmd is handled. For example, a second copy arriving
			// later finds the flag set and is dropped.
			if (!battleCompletedHandled) {
				battleCompletedHandled = true;
				this.battleOver = true;
				if (cosmeticRunningOut) {
					DynamicIndex.Cosmetic cosmetic = GameContext.dynamicIndex.cosmeticMap
							.get(this.pickData.cosmetic);
					if (cosmetic != null)
						UiUtils.showToast(GameContext.translations.cosmetic_out_of_use(cosmetic.name));
				}
				BattleCompletedNCmd cmd = (BattleCompletedNCmd) object;
				// The win flag comes from the server's winSide compared with this player's side,
				// before the result scene is pushed.
				cookie.win = (cmd.winSide == playerSide);
				GameContext.sceneManager.pushScene(new BattleResultScene(startCmd, bettingGems,
						cookie, cmd));
			}
		}
	}

	
	public void connected(Connection connection) {

	}

	
	public void disconnected(Connection connection) {

	}

	
	public void idle(Connection connection) {

	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// The first call finishes loading the bag so the level details can be read. It then
		// gathers pick resources, level resources, music (only when music is enabled and set) and
		// the UI's own resources into one group and appends it to the bag. Every call advances
		// loading and returns the bag's load ratio.
		if (firstTime) {
			this.dynamicBag.finishLoading();
			this.levelInGameDetails = this.dynamicBag.get(onlineLevel.inGameDetails,
					DynamicIndex.OnlineInGameDetails.class);

			ResourceGroup rg = new ResourceGroup();
			ResourceCollector.pickDatasInGame(rg, this.pickDatas);
			ResourceCollector.onlineLevelInGame(rg,
					(DynamicIndex.OnlineInGameDetails) this.levelInGameDetails);

			if (GameContext.config.enableMusic) {
				JResourcePointer music = this.levelInGameDetails.music;
				if (music != null) {
					rg.add(music);
				}
			}

			rg.add(((OnlineBattle) uiBattle).requireDynamicResources());

			GameContext.dynamicManager.append(this.dynamicBag, rg);
		}
		this.dynamicBag.update();
		return this.dynamicBag.getLoadRatio();
	}

	@Override
	public LoadingScene requireLoadingScene() {
		return new LoadingScene();
	}

	@Override
	public void resume() {
		super.resume();
		// Tells the server the app resumed, after the base resume.
		GameContext.gameClient.sendTCP(new FastNCmd(FastNCmd.RESUME_APP));
	}

}
