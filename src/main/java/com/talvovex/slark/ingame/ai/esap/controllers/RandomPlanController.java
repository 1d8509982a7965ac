/*
 * Supplies an EsapController whose five planners all extend BasePlanner and differ only in the
 * four values they pass to plan. BasePlanner shortens initialDelay and idles for a short random
 * time on the initial callback. It sends the far-enemies, far-units and left-behind callbacks into
 * onGenericSituation, so these situations all end up in plan. plan tries skills 3 to 1, then skill
 * 0, then an idle or move-back step, each behind its own percent roll, and queues at most one
 * action on the eventQueue.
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
 * Easy controller just using random plan
 */
public class RandomPlanController extends EsapController {

	/**
	 * Create new instance
	 */
	public RandomPlanController(Entity heroEntity, DynamicIndex.Hero heroDetails,
			UpgradeData heroUpgrades, DynamicIndex.Equipment[] equipments,
			DynamicIndex.Equipment[] opponentEquipments, Side side, GameManager game,
			BattleFieldSystem battleField, Entity opponentEntity, int level) {
		super(heroEntity, heroDetails, heroUpgrades, equipments,
				opponentEquipments, side, game, battleField, opponentEntity,
				level);
	}

	@Override
	protected void createActionPlanners() {
		// The five planners keep a fixed order, and each passes different odds to plan.
		plannerPerLevel = new IActionPlanner[] { new BeginnerPlanner(this), //
				new DefensivePlanner(this), //
				new CautiousPlanner(this), //
				new MixedPlanner(this), //
				new ShortCooldownPlanner(this),//
		};
	}

	private class BeginnerPlanner extends BasePlanner {

		public BeginnerPlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// Whenever no skill is used, this planner moves back to the homeland (backDistance is
			// -1), because an idle roll of 100 always passes.
			plan(50, 80, 100, -1, situation, eventQueue);
		}

	}

	private class DefensivePlanner extends BasePlanner {

		public DefensivePlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// It has higher skill odds than BeginnerPlanner, but only an 80% chance to fall back
			// to the homeland when no skill is used.
			plan(80, 90, 80, -1, situation, eventQueue);
		}
	}

	private class CautiousPlanner extends BasePlanner {

		public CautiousPlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// A backDistance of 100 makes the fallback moveBackOrStayIdle(100) instead of
			// moveBackToHomeland.
			plan(80, 80, 50, 100, situation, eventQueue);
		}

	}

	private class MixedPlanner extends BasePlanner {

		public MixedPlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			plan(90, 80, 40, 90, situation, eventQueue);
		}

	}

	private class ShortCooldownPlanner extends BasePlanner {

		public ShortCooldownPlanner(EsapController owner) {
			super(owner);
		}

		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// A basic odds value of 100 means skill 0 is always used when it is available and no
			// higher skill was used.
			plan(90, 100, 30, 50, situation, eventQueue);
		}

	}

	private abstract class BasePlanner extends SituationPlanner {

		public BasePlanner(EsapController owner) {
			super(owner);
			// Divides the delay by ten after super has set it, so 20 becomes 2.
			initialDelay.set(initialDelay.get() / 10);
		}

		@Override
		protected void onEnemiesAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			onGenericSituation(situation, eventQueue);
		}

		@Override
		protected void onInitial(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			// The idle time lies in [0.2, 2.2), since nextFloat returns values in [0, 1).
			stayIdle(random.nextFloat() * 2f + 0.2f, eventQueue);
		}

		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			onGenericSituation(situation, eventQueue);
		}

		@Override
		protected void onUnitsAreLeftBehind(BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {
			onGenericSituation(situation, eventQueue);
		}

		/**
		 * All three odds are percentages. useSkillProb gates skills 3, 2 and 1, useBasicProb gates
		 * skill 0, and idleProb gates the fallback. A negative backDistance picks
		 * moveBackToHomeland instead of moveBackOrStayIdle.
		 */
		protected void plan(int useSkillProb, int useBasicProb, int idleProb,
				int backDistance, BattleSituation situation,
				LinkedList<EsapStateProvider> eventQueue) {

			// The acted flag makes sure at most one action is queued per call, and if every roll
			// fails nothing is added.
			boolean acted = false;

			// This roll is drawn before any availability check. If it passes but skills 1 to 3 are
			// all unavailable, acted stays false and skill 0 is tried next.
			if (random.nextInt(100) < useSkillProb) {
				// Using skill randomly
				if (isSkillAvailable(3)) {
					useSkill(3, eventQueue);
					acted = true;
				} else if (isSkillAvailable(2)) {
					useSkill(2, eventQueue);
					acted = true;
				} else if (isSkillAvailable(1)) {
					useSkill(1, eventQueue);
					acted = true;
				}
			}

			// It's time to use basic skill
			if (!acted && isSkillAvailable(0)
					&& random.nextInt(100) < useBasicProb) {
				// Availability is checked before the roll, so no random number is drawn when skill
				// 0 is unavailable.
				useSkill(0, eventQueue);
				acted = true;
			}

			// random stay idle or move back
			if (!acted && random.nextInt(100) < idleProb) {
				// For example, DefensivePlanner with no skill ready draws under 80 in 80% of calls
				// and moves back to the homeland; in the other 20% the call queues nothing.
				if (backDistance >= 0) {
					moveBackOrStayIdle(backDistance, situation, eventQueue);
				} else {
					moveBackToHomeland(situation, eventQueue);
				}
			}

		}

	}

}
