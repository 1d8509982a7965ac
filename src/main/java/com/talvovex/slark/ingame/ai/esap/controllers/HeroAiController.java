/*
 * Gives a hero AI controller five action planners whose situation handlers choose a skill,
 * fightOrRun, idling or retreat and add the matching state providers to a list. Offensive extends
 * Defensive, which extends Passive, which extends Aggressive, so each planner inherits every
 * handler it does not override. Choices mix fixed skill priorities, independent random rolls and
 * health thresholds. One branch adds a nested provider that moves to the hottest enemy heat-map
 * cell before using skill 1.
 */
package com.talvovex.slark.ingame.ai.esap.controllers;

import com.artemis.Entity;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.ai.esap.EsapStateMachine;
import com.talvovex.slark.ingame.ai.esap.EsapStateProvider;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.BattleFieldSystem;

import java.util.LinkedList;

public class HeroAiController extends EsapController {

	/**
	 * Health of the controller's target, fetched once in the constructor. The heat-map branch
	 * needs current above half of max, and the offensive skill 2 branch needs it above a third.
	 */
	private HealthComponent resources;

	public HeroAiController(Entity hero, DynamicIndex.Hero heroDetails,
			UpgradeData heroUpgrade, DynamicIndex.Equipment[] equipments,
			DynamicIndex.Equipment[] opponentEquipments, Side defendSide,
			GameManager manager, BattleFieldSystem battleField, Entity myTower,
			int aiLevel) {
		super(hero, heroDetails, heroUpgrade, equipments, opponentEquipments,
				defendSide, manager, battleField, myTower, aiLevel);
		this.resources = target.getComponent(HealthComponent.class);
	}

	@Override
	protected void createActionPlanners() {
		// Fixed order of five planners; the later ones reuse handlers from the classes they
		// extend.
		this.plannerPerLevel = new IActionPlanner[] { new StayHomePlanner(this),
				new AggressivePlanner(this), new PassivePlanner(this),
				new DefensivePlanner(this), new OffensivePlanner(this) };
	}

	/**
	 * Move-then-cast provider: gauge is the position to move to, and skill supplies the lifetime
	 * passed to UseSkillState.
	 */
	private static class SkillSequenceStates extends HomelandAction {
		private final SimpleEncryptedFloat gauge;
		private DynamicIndex.Skill2 skill;

		public SkillSequenceStates(EsapController controller, float gauge,
				DynamicIndex.Skill2 skill) {
			super(controller);
			this.gauge = new SimpleEncryptedFloat(gauge);
			this.skill = skill;
		}

		@Override
		public void createStates(EsapStateMachine esm) {
			// Pushed in reverse of run order: the last push is on top, so MoveToPosition starts
			// first, then FaceEnemy, UseSkill and MoveUntilBlocked as each one leaves the stack.
			esm.pushState(esm.createState(MoveUntilBlockedState.class,
					MoveUntilBlockedState.createParams()));
			esm.pushState(esm.createState(UseSkillState.class, UseSkillState
					.createParams(1, skill.lifeTime)));
			esm.pushState(esm.createState(FaceEnemyState.class));
			esm.pushState(esm.createState(MoveToPositionState.class,
					MoveToPositionState.createParams(gauge.get(),
							stayInHomeland)));
		}
	}

	private class PassivePlanner extends AggressivePlanner {
		public PassivePlanner(EsapController controller) {
			super(controller);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			if (situation.enemiesAreNear()) {
				if (isSkillAvailable(2))
					useSkill(2, providers);
				else if (isSkillAvailable(1))
					useSkill(1, providers);
				else
					fightOrRun(situation, providers);
			} else if (situation.nearestEnemy != null) {
				// Each check rolls its own number, so with skills 3 and 2 both ready, skill 3 is
				// picked 50% of the time and skill 2 about 0.5 × 0.67 ≈ 33.5%; an unavailable
				// skill passes its share down the chain.
				if (random.nextInt(100) < 50 && isSkillAvailable(3))
					useSkill(3, providers);
				else if (random.nextInt(100) < 67
						&& isSkillAvailable(2))
					useSkill(2, providers);
				else if (isSkillAvailable(1))
					useSkill(1, providers);
				else if (isSkillAvailable(0))
					useSkill(0, providers);
				else
					moveBackOrStayIdle(100, situation, providers);
			} else
				stayIdle(providers);
		}

		@Override
		protected void onUnitsAreFarOrNone(BattleSituation battleSituation,
				LinkedList<EsapStateProvider> providers) {
			if (battleSituation.enemiesAreNear()) {
				if (isSkillAvailable(1))
					useSkill(1, providers);
				else if (isSkillAvailable(0))
					useSkill(0, providers);
				else
					returnToBase(providers);
			} else
				returnToBase(providers);
		}
	}

	private class DefensivePlanner extends PassivePlanner {

		public DefensivePlanner(EsapController controller) {
			super(controller);
		}

		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			// Far and left-behind units get the same order here: skills 3, 2, 1, then fightOrRun,
			// with no rolls.
			if (isSkillAvailable(3))
				useSkill(3, providers);
			else if (isSkillAvailable(2))
				useSkill(2, providers);
			else if (isSkillAvailable(1))
				useSkill(1, providers);
			else
				fightOrRun(situation, providers);
		}

		@Override
		protected void onUnitsAreLeftBehind(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			if (isSkillAvailable(3))
				useSkill(3, providers);
			else if (isSkillAvailable(2))
				useSkill(2, providers);
			else if (isSkillAvailable(1))
				useSkill(1, providers);
			else
				fightOrRun(situation, providers);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			// The roll is made first, so even with enemies near, about one call in five falls
			// through to the nearest-enemy branch.
			if (random.nextInt(100) < 80 && situation.enemiesAreNear()) {
				if (isSkillAvailable(3))
					useSkill(3, providers);
				else if (isSkillAvailable(2))
					useSkill(2, providers);
				else if (isSkillAvailable(1))
					useSkill(1, providers);
				else
					fightOrRun(situation, providers);
			} else if (situation.nearestEnemy != null) {
				// In integer arithmetic 100 * 7 / 10 is 70 and 100 * 1 / 3 is 33. The second
				// branch also needs health above half, for example more than 50 of 100.
				if (random.nextInt(100) < 100 * 7 / 10 && isSkillAvailable(3))
					useSkill(3, providers);
				else if (random.nextInt(100) < 100 * 1 / 3
						&& isSkillAvailable(1)
						&& resources.current.get() > resources.max.get() / 2) {
					int[] heatMap = situation.enemyHeatMap;
					int heroPos = situation.heroHeatMapIndex.get();
					// Finds the hottest cell and breaks ties by distance to the hero's cell,
					// because && binds tighter than ||. Example: heatMap {2,5,5,1} with heroPos 3
					// moves bestPos from 0 to 1 on the higher value, then from 1 to 2 on the tie
					// since |2−3| < |1−3|.
					int bestPos = 0;
					for (int i = 0, icount = heatMap.length; i < icount; ++i) {
						int hi = heatMap[i];
						int hb = heatMap[bestPos];
						if (hi > hb || (hi == hb)
								&& Math.abs(i - heroPos) < Math.abs(bestPos
										- heroPos)) {
							bestPos = i;
						}
					}
					// bestPos stays 0 when cell 0 wins or the map is empty; skill 1 is then used
					// in place, with no move sequence.
					if (bestPos == 0) {
						if (isSkillAvailable(1))
							useSkill(1, providers);
						else
							useFirstSkillOrWait(providers);
					} else {
						float bestLocation = battleField.getHeatMapPosition(
								heatMap, bestPos);
						// The sequence provider goes to the head of the list, before any providers
						// already in it.
						HomelandAction action = new SkillSequenceStates(
								HeroAiController.this, bestLocation,
								heroDetails.skills[1].details);
						action.setStayInHomeland(isInInitialDelay());
						providers.addFirst(action);
					}
				} else
					useFirstSkillOrWait(providers);
			} else {
				moveBackOrStayIdle(100, situation, providers);
			}
		}
	}

	private class OffensivePlanner extends DefensivePlanner {
		public OffensivePlanner(EsapController controller) {
			super(controller);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			// Same structure as the defensive planner, with lower rolls: 50% for the near-enemy
			// branch and 30% for the heat-map branch.
			if (random.nextInt(100) < 50 && situation.enemiesAreNear()) {
				if (isSkillAvailable(3))
					useSkill(3, providers);
				else if (isSkillAvailable(2))
					useSkill(2, providers);
				else if (isSkillAvailable(1))
					useSkill(1, providers);
				else
					fightOrRun(situation, providers);
			} else if (situation.nearestEnemy != null) {
				if (random.nextInt(100) < 50 && isSkillAvailable(3))
					useSkill(3, providers);
				else if (random.nextInt(100) < 30 && isSkillAvailable(1)
						&& resources.current.get() > resources.max.get() / 2) {
					int[] heatMap = situation.enemyHeatMap;
					int heroPos = situation.heroHeatMapIndex.get();
					int bestPos = 0;
					for (int i = 0, icount = heatMap.length; i < icount; ++i) {
						int hi = heatMap[i];
						int hb = heatMap[bestPos];
						if (hi > hb || (hi == hb)
								&& Math.abs(i - heroPos) < Math.abs(bestPos
										- heroPos)) {
							bestPos = i;
						}
					}
					if (bestPos == 0) {
						if (isSkillAvailable(1))
							useSkill(1, providers);
						else
							useFirstSkillOrRun(situation, providers);
					} else {
						float bestLocation = battleField.getHeatMapPosition(
								heatMap, bestPos);
						HomelandAction action = new SkillSequenceStates(
								HeroAiController.this, bestLocation,
								heroDetails.skills[1].details);
						action.setStayInHomeland(isInInitialDelay());
						providers.addFirst(action);
					}
				} else if (random.nextInt(100) < 75 && isSkillAvailable(2)
						&& resources.current.get() > resources.max.get() / 3) {
					// This branch is reached only when the heat-map branch fails its checks; it
					// needs a 75% roll, skill 2 ready and health above a third of max.
					float dx = Math.abs(situation.heroTrans.x.get()
							- situation.opponentTrans.x.get());
					// Acts only when the horizontal gap lies in 360–420 inclusive; for example, x
					// 100 and x 480 give 380. Outside that band this branch adds no provider.
					// Inside it, skill 2, then skill 1 if ready, then followUnits are queued.
					if (dx >= 360 && dx <= 420) {
						useSkill(2, providers);
						if (isSkillAvailable(1))
							useSkill(1, providers);
						followUnits(isInInitialDelay(), providers);
					}
				} else
					useFirstSkillOrWait(providers);
			} else {
				moveBackOrStayIdle(100, situation, providers);
			}
		}
	}

}
