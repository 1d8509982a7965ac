/*
 * Supplies an EsapController with five planners and with custom use-skill actions for skill slots
 * 1 and 2. createUseSkillActions returns one action per slot from 0 to 3. Slots 1 and 2 are built
 * from heroDetails.skills[i].details and push a fixed series of states into the EsapStateMachine:
 * move until blocked, use skill, face enemy, then move into range. ReturnPlanner, ClosePlanner and
 * RetreatPlanner form an inheritance chain on AggressivePlanner. Each replaces onGenericSituation
 * and inherits every callback it does not override, and each queues actions on the shared
 * eventQueue through useSkill or the fallback helpers.
 */
package com.talvovex.slark.ingame.ai.esap.controllers;

import com.artemis.Entity;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.ai.esap.EsapStateMachine;
import com.talvovex.slark.ingame.ai.esap.EsapStateProvider;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.BattleFieldSystem;

import java.util.LinkedList;

/**
 * Controller with custom use-skill actions for skills 1 and 2
 */
public class HeroController extends EsapController {

	/**
	 * Create new instance
	 */
	public HeroController(Entity heroEntity, DynamicIndex.Hero heroDetails,
			UpgradeData heroUpgrades, DynamicIndex.Equipment[] equipments,
			DynamicIndex.Equipment[] opponentEquipments, Side side, GameManager game,
			BattleFieldSystem battleField, Entity opponentEntity, int level) {
		super(heroEntity, heroDetails, heroUpgrades, equipments,
				opponentEquipments, side, game, battleField, opponentEntity,
				level);
	}

	@Override
	protected void createActionPlanners() {
		// The planners keep a fixed order, and the last three are the private classes below.
		plannerPerLevel = new IActionPlanner[] { new DefaultPlanner(this), //
				new AggressivePlanner(this), //
				new ReturnPlanner(this), //
				new ClosePlanner(this), //
				new RetreatPlanner(this),//
		};
	}

	@Override
	protected UseSkillAction[] createUseSkillActions() {
		// The array index matches the skill index given to each action, and building the array
		// fails if heroDetails.skills has no entry at index 1 or 2.
		return new UseSkillAction[] { new UseSkillAction(this, 0), //
				new RangeSkillAction(this, 1, heroDetails.skills[1].details), //
				new LifeSkillAction(this, 2, heroDetails.skills[2].details), //
				new UseSkillAction(this, 3) //
		};
	}

	/**
	 * Overrides two callbacks of AggressivePlanner and is the base of ClosePlanner.
	 */
	private class ReturnPlanner extends AggressivePlanner {

		public ReturnPlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {

			// Skill 2 gets a 50% roll first. If that roll fails, skill 1 is used whenever it is
			// ready, even when skill 2 is ready too.
			if (situation.enemiesAreNear()) {
				// If there are enemy units nearby, try hit them first
				if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
					useSkill(2, eventQueue);
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else {
					useFirstSkillOrRun(situation, eventQueue);
				}
			} else {
				if (situation.nearestEnemy != null) {
					// With every skill ready, skill 2 is chosen 50% of the time, skill 1 50%*67% =
					// 33.5%, and skill 0 the remaining 16.5%.
					if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
						useSkill(2, eventQueue);
					} else if (random.nextInt(100) < 67 && isSkillAvailable(1)) {
						useSkill(1, eventQueue);
					} else if (isSkillAvailable(0)) {
						useSkill(0, eventQueue);
					} else {
						moveBackOrStayIdle(100, situation, eventQueue);
					}
				} else {
					moveBackOrStayIdle(100, situation, eventQueue);
				}
			}

		}

		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// Even when units are far or absent, nearby enemies are answered with skill 1 or skill
			// 0. In every other case the hero returns to base.
			if (situation.enemiesAreNear()) {
				if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else if (isSkillAvailable(0)) {
					useSkill(0, eventQueue);
				} else {
					returnToBase(eventQueue);
				}
			} else {
				returnToBase(eventQueue);
			}
		}

	}

	/**
	 * Adds skill 3 to its choices and replaces three callbacks, and RetreatPlanner inherits its
	 * onUnitsAreFarOrNone and onUnitsAreLeftBehind.
	 */
	private class ClosePlanner extends ReturnPlanner {

		public ClosePlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {

			// The 80% roll is drawn first, so one call in five with enemies near goes to the
			// weighted branch below, where skill 3 can be picked.
			if (random.nextInt(100) < 80 && situation.enemiesAreNear()) {
				// If there are enemy units nearby, try hit them first
				if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
					useSkill(2, eventQueue);
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else {
					useFirstSkillOrRun(situation, eventQueue);
				}
			} else {
				if (situation.nearestEnemy != null) {
					// With every skill ready, skill 3 is chosen 50% of the time, skill 2 50%*67% =
					// 33.5%, and skill 1 the remaining 16.5%. Skill 0 is used only when skill 1 is
					// unavailable.
					if (random.nextInt(100) < 50 && isSkillAvailable(3)) {
						useSkill(3, eventQueue);
					} else if (random.nextInt(100) < 67 && isSkillAvailable(2)) {
						useSkill(2, eventQueue);
					} else if (isSkillAvailable(1)) {
						useSkill(1, eventQueue);
					} else if (isSkillAvailable(0)) {
						useSkill(0, eventQueue);
					} else {
						moveBackOrStayIdle(100, situation, eventQueue);
					}
				} else {
					moveBackOrStayIdle(100, situation, eventQueue);
				}
			}

		}

		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// There is no randomness here: the order is skill 3, 2, 1, then fightOrRun, and
			// onUnitsAreLeftBehind below follows the same order.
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
	 * Differs from ClosePlanner only in onGenericSituation.
	 */
	private class RetreatPlanner extends ClosePlanner {

		public RetreatPlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {

			// The enemies-near branch runs in 60% of calls, and there skill 2 wins a 67% roll over
			// skill 1.
			if (random.nextInt(100) < 60 && situation.enemiesAreNear()) {
				// If there are enemy units nearby, try hit them first
				if (random.nextInt(100) < 67 && isSkillAvailable(2)) {
					useSkill(2, eventQueue);
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
				} else {
					useFirstSkillOrRun(situation, eventQueue);
				}
			} else {
				if (situation.nearestEnemy != null) {
					if (random.nextInt(100) < 50 && isSkillAvailable(3)) {
						useSkill(3, eventQueue);
					} else if (random.nextInt(100) < 67 && isSkillAvailable(2)) {
						// This is the horizontal gap between hero and opponent, ignoring y, and
						// skill 2 is used only when the gap lies in the closed range 300 to 340.
						float dis = Math.abs(situation.heroTrans.x.get()
								- situation.opponentTrans.x.get());
						// For example, a gap of 320 uses skill 2, while 250 or 400 switches to
						// skill 1, or to useFirstSkillOrWait if skill 1 is not ready. Skill 2's
						// availability was already checked in the enclosing condition.
						if (dis < 300 || dis > 340) {
							if (isSkillAvailable(1)) {
								useSkill(1, eventQueue);
							} else {
								useFirstSkillOrWait(eventQueue);
							}
						} else {
							useSkill(2, eventQueue);
						}
					} else if (random.nextInt(100) < 50 && isSkillAvailable(1)) {
						useSkill(1, eventQueue);
					} else if (isSkillAvailable(0)) {
						useSkill(0, eventQueue);
					} else {
						moveBackOrStayIdle(100, situation, eventQueue);
					}
				} else {
					moveBackOrStayIdle(100, situation, eventQueue);
				}
			}

		}

	}

	/**
	 * Keeps the skill's Skill2 details, whose lifeTime, suggestRange and suggestTarget feed the
	 * parameters of the pushed states.
	 */
	private static class LifeSkillAction extends UseSkillAction {

		private DynamicIndex.Skill2 skillDetails;

		public LifeSkillAction(EsapController controller, int skillIndex,
				DynamicIndex.Skill2 skillDetails) {
			super(controller, skillIndex);
			this.skillDetails = skillDetails;
		}

		@Override
		public void createStates(EsapStateMachine machine) {

			// The four states are pushed in a fixed order, and reordering the pushes changes the
			// sequence in which the machine holds them.
			machine.pushState(machine.createState(MoveUntilBlockedState.class,
					MoveUntilBlockedState.createParams()));

			// The slot's index and the skill's lifeTime are passed to UseSkillState.
			machine.pushState(machine.createState(UseSkillState.class,
					UseSkillState.createParams(skillIndex.get(),
							skillDetails.lifeTime)));

			// Make sure we ready to use skill
			machine.pushState(machine.createState(FaceEnemyState.class));

			// Move near into skill range
			machine.pushState(machine.createState(MoveIntoRangeState.class,
					MoveIntoRangeState.createParams(skillDetails.suggestRange,
							skillDetails.suggestTarget, stayInHomeland)));

		}

	}

	/**
	 * Pushes the same four states with the same parameters as LifeSkillAction.
	 */
	private static class RangeSkillAction extends UseSkillAction {

		private DynamicIndex.Skill2 skillDetails;

		public RangeSkillAction(EsapController controller, int skillIndex,
				DynamicIndex.Skill2 skillDetails) {
			super(controller, skillIndex);
			this.skillDetails = skillDetails;
		}

		@Override
		public void createStates(EsapStateMachine machine) {

			// MoveUntilBlockedState is pushed first and MoveIntoRangeState last, in the same order
			// as LifeSkillAction.
			machine.pushState(machine.createState(MoveUntilBlockedState.class,
					MoveUntilBlockedState.createParams()));

			machine.pushState(machine.createState(UseSkillState.class,
					UseSkillState.createParams(skillIndex.get(),
							skillDetails.lifeTime)));

			// Make sure we ready to use skill
			machine.pushState(machine.createState(FaceEnemyState.class));

			// Move near into skill range
			machine.pushState(machine.createState(MoveIntoRangeState.class,
					MoveIntoRangeState.createParams(skillDetails.suggestRange,
							skillDetails.suggestTarget, stayInHomeland)));

		}

	}

}
