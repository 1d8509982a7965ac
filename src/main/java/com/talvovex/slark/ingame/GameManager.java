/*
 * Runs a battle's life cycle on top of a TurnCommandManager2 and a GameEventListener. The first
 * update asks the listener for parties, heroes and the tower and registers them as key entities.
 * Later updates advance the turn manager, forward the world update, tick the optional countdown
 * and call checkEndGame. Once a winner is found, the world keeps updating until gameBeforeEnd and
 * then gameEnd have each fired once. setTurnCommandManager must be called before the second
 * update, which is the first to use it.
 */
package com.talvovex.slark.ingame;

import com.artemis.Entity;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.components.AnimationPlay;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.EntityRecycler;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class GameManager {

	/**
	 * Callbacks GameManager uses to obtain entities and report progress. needHero receives how
	 * many heroes that side had already been asked for, starting at 0.
	 */
	public static interface GameEventListener {
		void equipmentUsed(Side side, String skillName);
		void unitGenerated(Side side, String unitName, int numUnits);

		Entity[] needParty(Side side);
		Entity needHero(Side side, int countSpawn);
		Entity needTower(Side side);

		void gameStart();
		void gameWorldUpdated(float dt);
		void gameBeforeEnd(Side whoWin);
		void gameEnd(Side whoWin);
	}

	// <editor-fold defaultstate="collapsed" desc="Fields">
	protected final BattleMode battleMode;
	protected final GameParameters params;
	protected final BattleCookie cookie;
	protected final Side playerSide;
	protected final GameEventListener eventListener;

	private boolean timerEnabled = false;
	private float timer = 0f;

	public final float laneHeight = 60f;
	public final float generateAreaWidth = 60f;
	public final Random rand;

	/**
	 * Next id that mapUid hands out. It starts at 1 and only grows, so ids are never reused and 0
	 * is never mapped.
	 */
	protected int nextUid;
	protected HashMap<Integer, Entity> uidMap;

	private TurnCommandManager2 turnCommandManager;

	// Battle field data
	private Entity[][] partyUnits;
	private int[] heroSpawnCounts;
	private Entity[] keyHeroes;
	private Entity tower;

	private boolean started;

	/**
	 * Ending state: endSide is the winner, and endTimer counts down from DELAY_BEFORE_END_BATTLE
	 * to drive the two end notifications.
	 */
	private boolean endingStarted;
	private float endTimer;
	private boolean beforeEndNotified;
	private boolean endNotified;
	private Side endSide;

	private boolean terminated;

	private boolean needCaptureScreen;

	/** The uuid each key entity had when it became key; artemis reuses deleted Entity objects. */
	private final IdentityHashMap<Entity, UUID> keyUuids = new IdentityHashMap<Entity, UUID>();
	// </editor-fold>

	public GameManager(BattleMode battleMode, GameParameters params,
			BattleCookie cookie, Side playerSide, GameEventListener eventListener) {
		this.battleMode = battleMode;
		this.params = params;
		this.cookie = cookie;
		this.playerSide = playerSide;
		this.eventListener = eventListener;
		this.rand = new Random(params.randomSeed);

		nextUid = 1;
		uidMap = new HashMap<Integer, Entity>();

		turnCommandManager = null;

		partyUnits = new Entity[2][];
		heroSpawnCounts = new int[] { 0, 0 };
		keyHeroes = new Entity[2];

		started = false;
		endingStarted = false;
		endTimer = 0;
		beforeEndNotified = false;
		terminated = false;
		needCaptureScreen = false;
	}

	public float GetTimer() {
		// update subtracts dt without clamping, so the stored value can overshoot below zero;
		// callers see 0 instead.
		return timer < 0 ? 0 : timer;
	}

	public boolean HasTimer() {
		return timerEnabled;
	}

	public void SetTimer(float timer) {
		// Once enabled, the countdown cannot be turned off, and reaching zero makes checkEndGame
		// hand the win to the player's opponent.
		timerEnabled = true;
		this.timer = timer;
	}

	/**
	 * Returns the winning side, or null to keep playing. A later rule replaces an earlier result:
	 * first a side whose heroes are gone, then the tower rules, then the countdown.
	 */
	protected Side checkEndGame() {
		Side result = null;
		for (int i = 0, s = keyHeroes.length; i < s; i++) {
			Side side = Side.getByIndex(i);
			Entity hero = getKeyHero(side);
			if (!isAvailable(hero)) {
				// Only a side without a party gets a new hero spawned
				Entity newHero = null;
				if (partyUnits[i] == null) {
					keyHeroes[i] = eventListener.needHero(side, heroSpawnCounts[i]++);
					newHero = getKeyHero(side);
				}
				if (newHero == null) {
					// && binds tighter than ||, so a side loses in Normal mode, or in Tower mode
					// only when it is the attacker. The first losing side in index order decides,
					// because of the break.
					if (battleMode == BattleMode.Normal
						|| battleMode == BattleMode.Tower
							&& side == params.towerAttackerSide) {
						result = side.getOpposite();
						cookie.win = result == playerSide;
						break;
					}
				} else {
					processKeyEntity(newHero);
				}
			}
		}

		// Running past towerDuration gives the defender the win; losing the tower gives the
		// attacker the win.
		if (battleMode == BattleMode.Tower) {
			if (cookie.duration.get() > params.towerDuration.get())
				result = params.towerAttackerSide.getOpposite();
			else if (!isAvailable(tower))
				result = params.towerAttackerSide;
		}

		if (timerEnabled) {
			if (timer <= 0)
				return playerSide.getOpposite();
		}

		return result;
	}

	/**
	 * A key entity is available while it is in the world and is still the entity it was when it
	 * became key, not a later one that artemis built on the same Entity object.
	 */
	public boolean isAvailable(Entity entity) {
		if (entity == null || !entity.isActive()) return false;
		UUID uuid = keyUuids.get(entity);
		// Entities never passed to processKeyEntity have no stored uuid and need only be active.
		return uuid == null || uuid.equals(entity.getUuid());
	}

	public Entity getEntity(int uid) {
		return uidMap.get(uid);
	}

	public Entity getKeyHero(Side side) {
		Entity[] partyUnit = partyUnits[side.index.get()];
		if (partyUnit != null) {
			// Returns the first available member other than the last one. The last member is
			// returned unchecked, so when all three members of a party are gone, member three
			// comes back and checkEndGame finds it unavailable.
			for (int i = 0, s = partyUnit.length - 1; i < s; i++) {
				if (isAvailable(partyUnit[i]))
					return partyUnit[i];
			}
			return partyUnit[partyUnit.length - 1];
		} else {
			return keyHeroes[side.index.get()];
		}
	}

	public Side getPlayerSide() {
		return playerSide;
	}

	public Entity getTower() {
		return tower;
	}

	public boolean isNeedCaptureScreen() {
		return needCaptureScreen;
	}

	public int mapUid(Entity entity) {
		// Comparison is by identity, and any old mapping is dropped first, so an entity holds at
		// most one uid. Example: an entity mapped as 3 loses 3 and receives the next number.
		for (Iterator<Map.Entry<Integer, Entity>> it =
				uidMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, Entity> entry = it.next();
			if (entry.getValue() == entity) {
				Log2.warning("Remap new uid for mapped entity, old uid is ",
						entry.getKey());
				it.remove();
				break;
			}
		}

		uidMap.put(nextUid, entity);
		return nextUid++;
	}

	protected void processKeyEntity(Entity entity) {
		// Key entities are kept out of pooling and their current uuid is recorded for isAvailable.
		// Their animation times are raised to at least the minimums.
		EntityRecycler.setAllowPooling(entity, false);
		keyUuids.put(entity, entity.getUuid());
		AnimationPlay animationPlay = entity.getComponent(AnimationPlay.class);
		if (animationPlay != null) {
			if (animationPlay.time < GameConstants.HERO_DEAD_MIN_DURATION) {
				animationPlay.time = GameConstants.HERO_DEAD_MIN_DURATION;
			}
			if (animationPlay.lastTime < GameConstants.HERO_DEAD_LAST_TIME) {
				animationPlay.lastTime = GameConstants.HERO_DEAD_LAST_TIME;
			}
		}
	}

	public void setKeyHero(Side side, Entity hero) {
		processKeyEntity(hero);
		keyHeroes[side.index.get()] = hero;
	}

	public void setNeedCaptureScreen(boolean needCaptureScreen) {
		this.needCaptureScreen = needCaptureScreen;
	}

	public void setTurnCommandManager(TurnCommandManager2 turnCommandManager) {
		this.turnCommandManager = turnCommandManager;
	}

	public void terminateGame() {
		this.terminated = true;
	}

	public void update(float dt) {
		// After terminateGame nothing runs, not even the pending end notifications.
		if (terminated) return;

		// The first call only sets up the battle; no world update happens on that frame.
		if (!started) {
			eventListener.gameStart();
			partyUnits[Side.Left.index.get()] = eventListener.needParty(Side.Left);
			partyUnits[Side.Right.index.get()] = eventListener.needParty(Side.Right);
			if (partyUnits[Side.Left.index.get()] == null)
				keyHeroes[Side.Left.index.get()] =
						eventListener.needHero(Side.Left, heroSpawnCounts[Side.Left.index.get()]++);
			if (partyUnits[Side.Right.index.get()] == null)
				keyHeroes[Side.Right.index.get()] =
						eventListener.needHero(Side.Right, heroSpawnCounts[Side.Right.index.get()]++);

			// The tower is requested for the defending side, or for a null side when no attacker
			// is configured.
			tower = eventListener.needTower(params.towerAttackerSide == null ? null : params.towerAttackerSide.getOpposite());
			if (tower != null) processKeyEntity(tower);

			for (int i = 0, s = partyUnits.length; i < s; i++) {
				Entity[] partyUnit = partyUnits[i];
				if (partyUnit == null) continue;
				for (Entity unit : partyUnit) {
					processKeyEntity(unit);
				}
			}

			for (int i = 0, s = keyHeroes.length; i < s; i++) {
				Entity keyHero = keyHeroes[i];
				if (keyHero == null) continue;
				processKeyEntity(keyHero);
			}

			started = true;
		} else if (!endingStarted) {
			float rate = turnCommandManager.update(dt);
			// When the turn manager reports no progress, the frame changes nothing, including the
			// countdown. The countdown drops by real dt, not by rate.
			if (rate > 0) {

				eventListener.gameWorldUpdated(rate);
				if (timerEnabled) {
					timer -= dt;
				}
				// The assignment keeps the winner for both end notifications.
				if ((endSide = checkEndGame()) != null) {
					endingStarted = true;
					endTimer = GameConstants.DELAY_BEFORE_END_BATTLE;
					beforeEndNotified = false;
				}
			}
		} else if (endingStarted && !endNotified) {
			float rate = turnCommandManager.update(dt);
			if (rate > 0) {
				eventListener.gameWorldUpdated(rate);
				endTimer -= dt;

				// Fires once DELAY_BEFORE_END_BATTLE_EFFECT seconds have passed since the ending
				// began. With a delay of 3 and an effect of 1, it fires when endTimer reaches 2.
				// Because of the else, gameEnd never fires in the same frame.
				if (!beforeEndNotified && endTimer <= GameConstants.DELAY_BEFORE_END_BATTLE - GameConstants.DELAY_BEFORE_END_BATTLE_EFFECT) {
					eventListener.gameBeforeEnd(endSide);
					beforeEndNotified = true;
				} else if (endTimer <= 0) {
					endNotified = true;
					eventListener.gameEnd(endSide);
				}
			}
		}
	}

}
