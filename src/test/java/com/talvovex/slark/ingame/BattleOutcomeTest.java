/*
 * Plays small battles on a BattleWorld to check how GameManager picks a winner. start wires a
 * GameManager to a Scene listener, builds the world with one extra system that makes an entity
 * every step, and gives the manager a TurnCommandManager over that world. A test then places
 * fighters and stores them on the Scene, where needHero, needParty or needTower hand them back.
 * play steps the manager in 0.05 s frames until gameEnd sets the winner or the time runs out. The
 * cases are a fallen hero, a party's last hero, a fallen tower and an expired timer.
 */
package com.talvovex.slark.ingame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.systems.VoidEntitySystem;
import com.talvovex.slark.components.AttackData;
import com.talvovex.slark.components.ObjectState.ObjectKind;
import com.talvovex.slark.ingame.model.DamageType;
import com.talvovex.slark.ingame.model.GameParameters;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.BattleWorld;

import org.junit.Test;

/**
 * A battle run the way the scenes run it: GameManager asks its listener for heroes or a tower,
 * steps the world through TurnCommandManager and reports the winner.
 */
public class BattleOutcomeTest {

	/** Stands in for the scene: one hero a side (no respawn), an optional tower, the result. */
	private static class Scene implements GameManager.GameEventListener {
		BattleWorld battle;
		/**
		 * needHero reads this array by side.index. The tests put the Left hero at 0 and the Right
		 * hero at 1, and a slot left null means that side has no single hero.
		 */
		Entity[] heroes = new Entity[2];
		Entity tower;
		Entity[] rightParty;
		/**
		 * gameBeforeEnd and gameEnd set these; they stay null until the manager reports, so play
		 * uses winner == null as its test for going on.
		 */
		Side beforeEnd, winner;

		@Override public void equipmentUsed(Side side, String skillName) { }
		@Override public void unitGenerated(Side side, String unitName, int numUnits) { }
		/**
		 * Only Right ever gets a party. Left always answers null and plays with its one hero.
		 */
		@Override public Entity[] needParty(Side side) { return side == Side.Right ? rightParty : null; }
		@Override public Entity needHero(Side side, int countSpawn) {
			// Only the first spawn (countSpawn 0) gets the hero, and every later call returns
			// null, so a fallen hero is never replaced.
			return countSpawn == 0 ? heroes[side.index.get()] : null;
		}
		/**
		 * Both sides are handed the same tower, which is null unless a test sets one.
		 */
		@Override public Entity needTower(Side side) { return tower; }
		@Override public void gameStart() { }
		@Override public void gameWorldUpdated(float dt) { }
		@Override public void gameBeforeEnd(Side whoWin) { beforeEnd = whoWin; }
		@Override public void gameEnd(Side whoWin) { winner = whoWin; }
	}

	private static GameManager start(Scene scene, BattleMode mode, GameParameters params) {
		// The cookie is made for the Left player with no pick data; GameManager is told the player
		// is Left as well, so cookie.win is Left's result.
		BattleCookie cookie = new BattleCookie(Side.Left, null);
		GameManager gameManager = new GameManager(mode, params, cookie, Side.Left, scene);
		// a new entity every step, as skills and effects bring, reuses deleted Entity objects
		scene.battle = new BattleWorld(gameManager, new VoidEntitySystem() {
			@Override protected void processSystem() {
				world.createEntity();
			}
		});
		// The command manager gets the same world and battlefield that the BattleWorld built, and
		// is set before the first update.
		gameManager.setTurnCommandManager(new TurnCommandManager(gameManager, cookie,
				scene.battle.world, null, scene.battle.battleField));
		return gameManager;
	}

	private static void play(GameManager gameManager, Scene scene, float seconds) {
		// Fixed 0.05 s frames, so 20 s is about 400 updates; the float sum makes the count
		// approximate. The loop ends early once a winner is reported.
		for (float t = 0; t < seconds && scene.winner == null; t += 0.05f) {
			gameManager.update(0.05f);
		}
	}

	private static void armWithCreep(BattleWorld b, Side side, float x) {
		Entity creep = b.fighter(side, ObjectKind.Unit, x, 1000);
		// In this file only the creep gets an AttackData, so the side it stands on is the one
		// given this attack.
		creep.addComponent(AttackData.create(-60, DamageType.None, 0, 0, 0, null, 0.2f, 0.1f, 0.5f, 5, null));
	}

	@Test
	public void killingTheEnemyHeroWins() {
		Scene scene = new Scene();
		GameManager gameManager = start(scene, BattleMode.Normal, new GameParameters());
		// The heroes start at -300 and 300, and the Left creep at 200 stands 100 from the Right
		// hero.
		scene.heroes[0] = scene.battle.fighter(Side.Left, ObjectKind.Hero, -300, 500);
		scene.heroes[1] = scene.battle.fighter(Side.Right, ObjectKind.Hero, 300, 100);
		armWithCreep(scene.battle, Side.Left, 200);

		play(gameManager, scene, 20f);
		// Both callbacks name Left, and the cookie, made for Left, must record the win.
		assertEquals(Side.Left, scene.beforeEnd);
		assertEquals(Side.Left, scene.winner);
		assertTrue(gameManager.cookie.win);
	}

	@Test
	public void partyLosesWithItsLastHero() {
		Scene scene = new Scene();
		GameManager gameManager = start(scene, BattleMode.Normal, new GameParameters());
		scene.heroes[0] = scene.battle.fighter(Side.Left, ObjectKind.Hero, -300, 500);
		// heroes[1] stays null here, so Right's fighters come only from needParty. The longer 30 s
		// play gives the creep time for both party heroes.
		scene.rightParty = new Entity[] {
				scene.battle.fighter(Side.Right, ObjectKind.Hero, 250, 100),
				scene.battle.fighter(Side.Right, ObjectKind.Hero, 400, 100) };
		armWithCreep(scene.battle, Side.Left, 200);

		play(gameManager, scene, 30f);
		assertEquals(Side.Left, scene.winner);
	}

	@Test
	public void fallenTowerGivesTheAttackerTheWin() {
		Scene scene = new Scene();
		GameParameters params = new GameParameters();
		// Left owns the tower and Right attacks it, so the Right creep at -300 is the one placed
		// between the tower at -500 and the Right hero.
		params.towerAttackerSide = Side.Right;
		params.towerDuration.set(60);
		GameManager gameManager = start(scene, BattleMode.Tower, params);
		// The heroes start 1800 apart, at -900 and 900, with the tower and the creep between them.
		scene.heroes[0] = scene.battle.fighter(Side.Left, ObjectKind.Hero, -900, 500);
		scene.heroes[1] = scene.battle.fighter(Side.Right, ObjectKind.Hero, 900, 500);
		scene.tower = scene.battle.fighter(Side.Left, ObjectKind.Tower, -500, 150);
		armWithCreep(scene.battle, Side.Right, -300);

		play(gameManager, scene, 20f);
		assertEquals(Side.Right, scene.winner);
	}

	@Test
	public void runningOutOfTimeLoses() {
		Scene scene = new Scene();
		GameManager gameManager = start(scene, BattleMode.Normal, new GameParameters());
		scene.heroes[0] = scene.battle.fighter(Side.Left, ObjectKind.Hero, -300, 500);
		scene.heroes[1] = scene.battle.fighter(Side.Right, ObjectKind.Hero, 300, 500);
		// No creep is armed here, so the 3 s timer ends the battle: the player's side, Left, loses
		// and Right is reported as the winner.
		gameManager.SetTimer(3f);

		play(gameManager, scene, 20f);
		assertEquals(Side.Right, scene.winner);
	}
}
