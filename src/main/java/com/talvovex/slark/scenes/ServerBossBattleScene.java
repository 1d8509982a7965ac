/*
 * Runs a battle against a server-hosted boss: the constructor turns the server's boss description
 * into the enemy hero, waves, pick data and upgrades, and chooses a boss or online level. Loading
 * happens in requireAdditional, prepareDataForWorld builds per-side equipment, createSpecific
 * spawns the player and the wave AI, and needHero spawns the boss with its server health. Every
 * world tick scales the boss's damage and armor on timers and updates all AI controllers. At game
 * end the dealt damage is reported to the server and also recorded in the profile, either as
 * confirmed or as pending.
 */
package com.talvovex.slark.scenes;

import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.ServerBossUserData;
import com.talvovex.slark.components.ArmorComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.ingame.BattleMode;
import com.talvovex.slark.ingame.BattleUi;
import com.talvovex.slark.ingame.GameConstants;
import com.talvovex.slark.ingame.PlayerManager;
import com.talvovex.slark.ingame.ServerBossBattle;
import com.talvovex.slark.ingame.TurnCommandManager;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.SkillCastController;
import com.talvovex.slark.ingame.ai.WaveSpawnAi;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

public class ServerBossBattleScene extends BattleScene {

	private final ServerBossHttp serverBoss;
	private final ServerBossStatusHttp bossStatus;
	private final boolean forceBossLevel;

	private final ServerBossHttp.ServerBossInGameDetailsHttp inGameDetails;
	private final DynamicIndex.AiHero heroSpec;
	protected final DynamicIndex.UnitWave[] bossWaves;

	private final DynamicIndex.LevelBase levelSet;
	protected final PickData[] pickDatas;

	public ServerBossBattleScene(String levelName, Side playerSide, PickData pickData0, UpgradeData upgradeData, ServerBossHttp serverBoss,
			ServerBossStatusHttp bossStatus) {
		this(levelName, playerSide, pickData0, upgradeData, serverBoss, bossStatus, false);
	}

	public ServerBossBattleScene(String levelName, Side playerSide, PickData pickData0, UpgradeData upgradeData,
			ServerBossHttp serverBoss, ServerBossStatusHttp bossStatus, boolean forceBossLevel) {
		super(BattleMode.Normal, levelName, pickData0, playerSide);
		this.serverBoss = serverBoss;
		this.bossStatus = bossStatus;
		this.forceBossLevel = forceBossLevel;

		// --- Setup enemies
		this.inGameDetails = serverBoss.in_game_details;
		// The enemy hero and its waves come only from the server's in-game details, not from local
		// level data.
		this.heroSpec = new DynamicIndex.AiHero(inGameDetails.hero);
		this.bossWaves = new DynamicIndex.UnitWave[inGameDetails.waves.length];
		for (int i = 0, msgI = bossWaves.length; i < msgI; i++) {
			bossWaves[i] = new DynamicIndex.UnitWave(inGameDetails.waves[i]);
		}
		// A BigBoss AI type, or the force flag, picks a boss level; otherwise an online level is
		// used.
		if (serverBoss.in_game_details.hero.ai_type == AiType.BigBoss || forceBossLevel) {
			this.levelSet = GameContext.dynamicIndex.getBossLevel(levelName);
		} else {
			this.levelSet = GameContext.dynamicIndex.getOnlineLevel(levelName);
		}
		this.pickDatas = new PickData[2];
		// Both arrays are indexed by side, so the player's data and the server boss's data always
		// sit in opposite slots.
		this.pickDatas[playerSide.index.get()] = pickData0;
		this.pickDatas[playerSide.getOpposite().index.get()] = new PickData(inGameDetails.hero.hero, inGameDetails.equipments,
				GameDataUtils.getUnitsLidInWaves(bossWaves));

		this.upgradeDatas = new UpgradeData[2];
		this.upgradeDatas[playerSide.index.get()] = upgradeData;
		this.upgradeDatas[playerSide.getOpposite().index.get()] = new UpgradeData(inGameDetails.upgrades);

		gameParams = new GameParameters();
		// The seed is taken from the clock, so two runs against the same boss do not repeat the
		// same random events.
		gameParams.randomSeed = System.currentTimeMillis();
		// Loading of the level's in-game details starts here; requireAdditional finishes it before
		// reading the details.
		dynamicBag = GameContext.dynamicManager.add(levelSet.inGameDetails);

		enemyHeroEntity = null;
		enemyHeroDamageBoost = null;
		enemyHeroArmor = null;

		// An interval of zero or less leaves its timer at or below zero, and gameWorldUpdated then
		// never applies that boost.
		doubleDamageTimer = inGameDetails.double_damage_interval;
		doubleArmorTimer = inGameDetails.double_armor_interval;
		increaseDamageTimer = inGameDetails.increase_damage_interval;
		increaseArmorTimer = inGameDetails.increase_armor_interval;
		baseArmor = 0;
		armorMultiplier = 1;
		additionalArmor = 0;
	}

	@Override
	public void create() {
		// The battle UI gets the dynamic bag before the base create runs.
		uiBattle.setDynamicBag(dynamicBag);
		super.create();
		setupInputProcessors();
	}

	protected ArrayList<AiController> aiControllers;
	protected AiController lastHeroAiController;

	/**
	 * Builds the boss hero with the health and damage state from the server status, so a shared
	 * boss keeps its wounds between battles.
	 */
	protected Entity createEnemyHero(Side heroSide, int index) {
		DynamicIndex.AiHero ah = heroSpec;
		DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(ah.hero);
		Entity entity;
		RenderTransform renderTransform = RenderTransform.create(heroSpawnPoints[heroSide.index.get()], 0, GameConstants.Z_HERO);
		entity = entityFactory.createHero2(hero, heroSide, renderTransform, bossStatus.health, bossStatus.damaged);
		entity.addToWorld();

		// Only one hero AI controller is kept in the list; the wave AI added in createSpecific
		// stays.
		if (lastHeroAiController != null)
			aiControllers.remove(lastHeroAiController);

		// Big-boss heroes get the skill-cast AI; all other heroes get an EsapController built from
		// the AI type, level and both sides' equipment.
		if ((hero.details().bigBoss && hero.details().useBigBossAi) || ah.aiType == AiType.BigBoss) {
			lastHeroAiController = new SkillCastController(world, gameManager, heroSide, entity, ah.aiLevel);
		} else {
			lastHeroAiController = EsapController.createAiController(
				ah.aiType,
				ah.aiLevel,
				entity,
				hero,
				upgradeDatas[heroSide.index.get()],
				equipments[heroSide.index.get()],
				equipments[heroSide.getOpposite().index.get()],
				heroSide,
				gameManager,
				battleFieldSystem, playerHero);
		}
		aiControllers.add(lastHeroAiController);

		return entity;
	}

	@Override
	protected void createSpecific() {
		turnCommandManager = new TurnCommandManager(gameManager, cookie, world, entityFactory, battleFieldSystem);

		// Create player hero
		{
			DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(pickData.hero);
			playerHero = entityFactory.createHero(hero, playerSide, RenderTransform.create(heroSpawnPoints[playerSide.index.get()], 0, GameConstants.Z_PLAYER_HERO));
			playerHero.addToWorld();
			// The player manager is given the equipment of the opposite side.
			playerManager = new PlayerManager(true, cookie, pickData, upgradeDatas[playerSide.index.get()], equipments[playerSide
					.getOpposite().index.get()],
					playerSide, generatePoints[playerSide.index.get()], playerHero, turnCommandManager, cameraController);
		}

		// The controller list is rebuilt here, so createEnemyHero must not run before
		// createSpecific.
		aiControllers = new ArrayList<AiController>();
		lastHeroAiController = null;
		aiControllers.add(
				new WaveSpawnAi(turnCommandManager, playerSide.getOpposite(), generatePoints[playerSide.getOpposite().index.get()],
						bossWaves));

		GameFlowUtils.processNeedCapture(gameManager);
	}

	@Override
	protected BattleUi createUiBattle() {
		return new ServerBossBattle(batch, pickData, pickDatas, cookie);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void gameEnd(final Side winSide) {
		super.gameEnd(winSide);
		// Health change of the opponent hero is negative when it was hurt, so it is negated; for
		// example -250 gives 250, and 0 or a gain gives 1, so at least 1 damage is always sent.
		final long damage = Math.max(1L, -cookie.totalHealthChangedOfOpponentHero.get());
		final int battleDuration = (int) cookie.duration.get();
		ServerRequests.updateServerBossTrack(serverBoss.id, cookie.pickData.hero, damage, cookie.win, battleDuration,
				new ResponseCallback(GameContext.codeExecutor) {
					@Override
					protected void run() {
						// A report counts as delivered only if the request succeeded with HTTP 200
						// and the trimmed body is "ok" or "last hit".
						boolean needSentLater = !(requestSuccess && responseCode == HttpStatus.SC_OK && (response.trim().equals("ok") || response.trim()
								.equals("last hit")));
						ServerBossUserData sub = GameContext.profile.serverBossUserDataMap.get(serverBoss.id);
						if (sub == null) {
							sub = new ServerBossUserData();
							GameContext.profile.serverBossUserDataMap.put(serverBoss.id, sub);
						}
						if (needSentLater) {
							UiUtils.showToast(GameContext.translations.can_not_sent_damage_server_boss);
							// Undelivered damage accumulates, while the pending duration keeps
							// only the longest battle.
							sub.pendingDamage += damage;
							sub.pendingBattleDuration = Math.max(sub.pendingBattleDuration, battleDuration);
						} else {
							sub.damage += damage;
						}
					}
				});
		// The completed scene is pushed at once, without waiting for the server reply.
		GameContext.sceneManager.pushScene(new ServerBossCompletedScene(serverBoss, cookie));
	}

	private Entity enemyHeroEntity;
	private ObjectState enemyHeroDamageBoost;
	private ArmorComponent enemyHeroArmor;

	private float doubleDamageTimer;
	private float doubleArmorTimer;
	private float increaseDamageTimer;
	private float increaseArmorTimer;
	private int baseArmor;
	private float armorMultiplier;
	private int additionalArmor;

	@Override
	public void gameWorldUpdated(float dt) {
		// Boosts apply only while the boss entity exists and is active.
		if (enemyHeroEntity != null && enemyHeroEntity.isActive()) {
			if (enemyHeroDamageBoost != null) {
				if (doubleDamageTimer > 0) {
					doubleDamageTimer -= dt;
					// The loop applies one step for each full interval passed; with a 10 s
					// interval and a timer at 0.5, a 0.8 s tick leaves -0.3, which becomes 9.7
					// after one doubling capped at MAX_DOUBLE_DAMAGE_MULTIPLIER.
					while (doubleDamageTimer <= 0) {
						doubleDamageTimer += inGameDetails.double_damage_interval;
						enemyHeroDamageBoost.damageMultiplier = Math.min(enemyHeroDamageBoost.damageMultiplier * 2, GameConstants.MAX_DOUBLE_DAMAGE_MULTIPLIER);
					}
				}
				if (increaseDamageTimer > 0) {
					increaseDamageTimer -= dt;
					while (increaseDamageTimer <= 0) {
						increaseDamageTimer += inGameDetails.increase_damage_interval;
						enemyHeroDamageBoost.damageAdditional += inGameDetails.increase_damage.intValue();
					}
				}
			}
			if (enemyHeroArmor != null) {
				if (doubleArmorTimer > 0) {
					doubleArmorTimer -= dt;
					while (doubleArmorTimer <= 0) {
						// For armor the timer is reset to the full interval, so any time past zero
						// is dropped.
						doubleArmorTimer = inGameDetails.double_armor_interval;
						armorMultiplier = Math.min(armorMultiplier * 2, GameConstants.MAX_DOUBLE_ARMOR_MULTIPLIER);
					}
				}
				if (increaseArmorTimer > 0) {
					increaseArmorTimer -= dt;
					while (increaseArmorTimer <= 0) {
						increaseArmorTimer = inGameDetails.increase_armor_interval;
						additionalArmor += inGameDetails.increase_armor.intValue();
					}
				}
				// Armor is recomputed from the base captured in needHero on each tick; a base of
				// 5, multiplier 2 and additional 3 gives round(10) + 3 = 13.
				enemyHeroArmor.value.set(MathUtils.round(baseArmor * armorMultiplier) + additionalArmor);
			}
		}

		// AI controllers are updated before the base world update.
		for (int i = 0, msgI = aiControllers.size(); i < msgI; i++) {
			aiControllers.get(i).update(dt);
		}

		super.gameWorldUpdated(dt);
	}

	@Override
	protected String getScreenNameForAnalytic() {
		return "BATTLE_SERVER_BOSS_SCENE";
	}

	@Override
	public Entity needHero(Side triggerSide, int index) {
		// Only index 0 yields a hero on each side; a later index on the player's side removes the
		// battle UI from input.
		if (triggerSide == playerSide) {
			if (index == 0) {
				DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(pickData.hero);
				uiBattle.setHero(triggerSide, GameContext.profile.getUserName(), hero, playerHero);
				return playerHero;
			} else {
				removeInputProcessor(uiBattle);
				return null;
			}
		} else {
			if (index == 0) {
				Entity entity = createEnemyHero(triggerSide, index);
				DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroSpec.hero);
				uiBattle.setHero(triggerSide, hero.name, hero, entity);

				RenderTransform transform = entity.getComponent(RenderTransform.class);
				cameraController.viewThenBack(transform.x.get(), transform.y.get(), GameConstants.VIEW_NEW_ENEMY_DURATION);

				enemyHeroEntity = entity;
				enemyHeroDamageBoost = entity.getComponent(ObjectState.class);
				enemyHeroArmor = enemyHeroEntity.getComponent(ArmorComponent.class);
				// The spawn-time armor becomes the base for later multiplication; with no armor
				// component it is 0.
				baseArmor = enemyHeroArmor != null ? enemyHeroArmor.value.get() : 0;
				return entity;
			} else {
				return null;
			}
		}
	}

	@Override
	protected void prepareDataForWorld() {
		// Equipment is built per side from pickDatas, and createEnemyHero later reads it for both
		// sides.
		this.equipments = new DynamicIndex.Equipment[2][];
		for (int i = 0, msgI = pickDatas.length; i < msgI; i++) {
			this.equipments[i] = GameDataUtils.getEquipmentsFromPickData(pickDatas[i]);
		}
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		// On the first call the level details load at once, then all battle resources are queued
		// in the same bag.
		if (firstTime) {
			dynamicBag.finishLoading();
			levelInGameDetails = dynamicBag.get(levelSet.inGameDetails, DynamicIndex.OnlineInGameDetails.class);

			{
				ResourceGroup resources = new ResourceGroup();
				ResourceCollector.pickDatasInGame(resources, pickDatas);
				// Boss levels load only their background layers; online levels use the collector
				// for their full resources.
				if (serverBoss.in_game_details.hero.ai_type == AiType.BigBoss || forceBossLevel) {
					DynamicIndex.LevelBackground bg = GameContext.dynamicIndex.getLevelBackground(levelInGameDetails.background);
					resources.add(bg.back, bg.front);
				} else {
					ResourceCollector.onlineLevelInGame(resources, (DynamicIndex.OnlineInGameDetails) levelInGameDetails);
				}
				if (GameContext.config.enableMusic && levelInGameDetails.music != null) {
					resources.add(levelInGameDetails.music);
				}
				resources.add(((ServerBossBattle) uiBattle).requireDynamicResources());
				GameContext.dynamicManager.append(dynamicBag, resources);
			}
		}
		// Each call advances loading and returns the bag's load ratio for progress display.
		dynamicBag.update();
		return dynamicBag.getLoadRatio();
	}

}
