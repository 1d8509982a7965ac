/*
 * Supplies an EsapController whose five planners, stored in plannerPerLevel in a fixed order, pick
 * which skill to queue for each battle-situation callback. Three private planners form a chain:
 * ReservePlanner extends AggressivePlanner, FightPlanner extends ReservePlanner, and
 * SkillFirstPlanner extends FightPlanner, so each one inherits every callback it does not
 * override. Each decision either calls useSkill with an index from 0 to 3 or falls back to
 * fightOrRun, useFirstSkillOrWait or moveBackOrStayIdle, and every one of these is handed the same
 * eventQueue.
 */
package com.talvovex.slark.ingame.ai.esap.controllers;

import com.artemis.Entity;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.ai.esap.EsapStateProvider;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.BattleFieldSystem;

import java.util.LinkedList;

/**
 * Controller choosing skills through level-dependent planners
 */
public class BalancedController extends EsapController {

	/**
	 * Create new instance
	 */
	public BalancedController(Entity heroEntity, DynamicIndex.Hero heroDetails,
			UpgradeData heroUpgrades, DynamicIndex.Equipment[] equipments,
			DynamicIndex.Equipment[] opponentEquipments, Side side, GameManager game,
			BattleFieldSystem battleField, Entity opponentEntity, int level) {
		super(heroEntity, heroDetails, heroUpgrades, equipments,
				opponentEquipments, side, game, battleField, opponentEntity,
				level);
	}

	@Override
	protected void createActionPlanners() {
		// The order is fixed, with DefaultPlanner at index 0 and SkillFirstPlanner at index 4, and
		// each planner is given this controller as its owner.
		plannerPerLevel = new IActionPlanner[] { new DefaultPlanner(this), //
				new AggressivePlanner(this), //
				new ReservePlanner(this), //
				new FightPlanner(this),//
				new SkillFirstPlanner(this),//
		};
	}

	/**
	 * Very simple using skill algorithm
	 */
	private class FightPlanner extends ReservePlanner {

		public FightPlanner(EsapController owner) {
			super(owner);
		}

		/**
		 * Each random.nextInt(100) < n test passes for draws 0 to n-1, which is n percent of the
		 * time.
		 */
		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {

			// The roll is drawn before enemiesAreNear is checked, so one call in five with enemies
			// nearby still takes the weighted else branch below.
			if (random.nextInt(100) < 80 && situation.enemiesAreNear()) {
				// If there are enemy units nearby, try hit them first
				if (isSkillAvailable(3)) {
					useSkill(3, eventQueue);
				} else if (isSkillAvailable(2)) {
					useSkill(2, eventQueue);
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else {
					fightOrRun(situation, eventQueue);
				}
			} else {
				if (situation.nearestEnemy != null) {
					// Each roll is drawn only when the previous test fails. With every skill
					// ready, skill 3 is chosen 90% of the time, skill 2 10%*50% = 5%, skill 1
					// 10%*50%*80% = 4%, and fightOrRun takes the remaining 1%. A roll that passes
					// for an unavailable skill falls through to the next test.
					if (random.nextInt(100) < 90 && isSkillAvailable(3)) {
						useSkill(3, eventQueue);
					} else if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
						useSkill(2, eventQueue);
					} else if (random.nextInt(100) < 80 && isSkillAvailable(1)) {
						useSkill(1, eventQueue);
					} else {
						fightOrRun(situation, eventQueue);
					}
				} else {
					moveBackOrStayIdle(50, situation, eventQueue);
				}
			}

		}

		/**
		 * Skills are tried strictly from 3 down to 1 with no randomness, and SkillFirstPlanner
		 * inherits this callback and the next one unchanged.
		 */
		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			if (isSkillAvailable(3)) {
				useSkill(3, eventQueue);
			} else if (isSkillAvailable(2)) {
				useSkill(2, eventQueue);
			} else if (isSkillAvailable(1)) {
				useSkill(1, eventQueue);
			} else {
				fightOrRun(situation, eventQueue);
			}
		}

		@Override
		protected void onUnitsAreLeftBehind(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			if (isSkillAvailable(3)) {
				useSkill(3, eventQueue);
			} else if (isSkillAvailable(2)) {
				useSkill(2, eventQueue);
			} else if (isSkillAvailable(1)) {
				useSkill(1, eventQueue);
			} else {
				fightOrRun(situation, eventQueue);
			}
		}

	}

	/**
	 * Overrides three callbacks of AggressivePlanner, so FightPlanner and SkillFirstPlanner both
	 * inherit its onEnemiesAreFarOrNone.
	 */
	private class ReservePlanner extends AggressivePlanner {

		public ReservePlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onEnemiesAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// One call in three (draws 0 to 32) keeps the AggressivePlanner behavior; the rest
			// prefer skill 2, then skill 1, then useFirstSkillOrWait.
			if (random.nextInt(100) < 33) {
				super.onEnemiesAreFarOrNone(situation, eventQueue);
			} else {
				if (isSkillAvailable(2)) {
					useSkill(2, eventQueue);
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else {
					useFirstSkillOrWait(eventQueue);
				}
			}
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {

			// With enemies near, skill 2 is never chosen here; only skills 3 and 1 are tried
			// before fightOrRun.
			if (situation.enemiesAreNear()) {
				// If there are enemy units nearby, try hit them first
				if (isSkillAvailable(3)) {
					useSkill(3, eventQueue);
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else {
					fightOrRun(situation, eventQueue);
				}
			} else {
				if (situation.nearestEnemy != null) {
					// With every skill ready, skill 3 is chosen 80% of the time, skill 2 20%*90% =
					// 18%, and skill 1 the remaining 2%. Skill 0 is reached only when skill 1 is
					// unavailable.
					if (random.nextInt(100) < 80 && isSkillAvailable(3)) {
						useSkill(3, eventQueue);
					} else if (random.nextInt(100) < 90 && isSkillAvailable(2)) {
						useSkill(2, eventQueue);
					} else if (isSkillAvailable(1)) {
						useSkill(1, eventQueue);
					} else if (isSkillAvailable(0)) {
						useSkill(0, eventQueue);
					} else {
						moveBackOrStayIdle(50, situation, eventQueue);
					}
				} else {
					moveBackOrStayIdle(50, situation, eventQueue);
				}
			}

		}

		/**
		 * Unlike FightPlanner, this version never tries skill 3 when units are far or absent.
		 */
		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			if (isSkillAvailable(2)) {
				useSkill(2, eventQueue);
			} else if (isSkillAvailable(1)) {
				useSkill(1, eventQueue);
			} else {
				fightOrRun(situation, eventQueue);
			}
		}

	}

	/**
	 * Replaces only onGenericSituation; its other callbacks come from FightPlanner and
	 * ReservePlanner.
	 */
	private class SkillFirstPlanner extends FightPlanner {

		public SkillFirstPlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {

			// Matches FightPlanner except that the first roll passes only half the time, so with
			// enemies near the weighted else branch runs in 50% of calls instead of 20%.
			if (random.nextInt(100) < 50 && situation.enemiesAreNear()) {
				// If there are enemy units nearby, try hit them first
				if (isSkillAvailable(3)) {
					useSkill(3, eventQueue);
				} else if (isSkillAvailable(2)) {
					useSkill(2, eventQueue);
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else {
					fightOrRun(situation, eventQueue);
				}
			} else {
				if (situation.nearestEnemy != null) {
					if (random.nextInt(100) < 90 && isSkillAvailable(3)) {
						useSkill(3, eventQueue);
					} else if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
						useSkill(2, eventQueue);
					} else if (random.nextInt(100) < 80 && isSkillAvailable(1)) {
						useSkill(1, eventQueue);
					} else {
						fightOrRun(situation, eventQueue);
					}
				} else {
					moveBackOrStayIdle(50, situation, eventQueue);
				}
			}

		}

	}
}
