/*
 * Gives a support AI controller five action planners that choose skills, fighting, idling or
 * retreat and add the matching state providers to a list. Conservative extends Balanced, which
 * extends Cautious, which extends Aggressive, so a planner inherits any handler it does not
 * override. The planners differ mainly in roll thresholds and in which skills they try when
 * enemies are near or only at a distance.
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

public class SupportController extends EsapController {

	
	public SupportController(Entity hero, DynamicIndex.Hero heroDetails,
			UpgradeData heroUpgrade, DynamicIndex.Equipment[] equipments, DynamicIndex.Equipment[] opponentEquipments,
	        Side defendSide, GameManager manager, BattleFieldSystem battleField, Entity myTower, int aiLevel) {
		super(hero, heroDetails, heroUpgrade, equipments, opponentEquipments, defendSide, manager, battleField, myTower, aiLevel);
	}

	@Override
	protected void createActionPlanners() {
		// Five planners in fixed order; the last three are the support-specific ones defined
		// below.
		this.plannerPerLevel = new IActionPlanner[] {
			new StayHomePlanner(this),
			new AggressivePlanner(this),
			new CautiousPlanner(this),
			new BalancedPlanner(this),
			new ConservativePlanner(this)
		};
	}
	
	/**
	 * Overrides only onGenericSituation, so far or left-behind units use BalancedPlanner's
	 * handlers.
	 */
	private class ConservativePlanner extends BalancedPlanner {
		public ConservativePlanner(EsapController controller) {
            super(controller);
        }
		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			if ( situation.enemiesAreNear() )
			{
				if ( random.nextInt(100) < 50 && isSkillAvailable(1) )
					useSkill(1, providers);
				else
					fightOrRun(situation, providers);
			}
			else if ( situation.nearestEnemy != null )
			{
				// Each 50% roll is independent and a skipped skill passes its share down; with all
				// skills ready, skills 3, 2, 1 and 0 come out at 50%, 25%, 12.5% and 12.5%.
				if ( random.nextInt(100) < 50 && isSkillAvailable(3) )
					useSkill(3, providers);
				else if ( random.nextInt(100) < 50 && isSkillAvailable(2) )
				{
					useSkill(2, providers);
				}
				else if ( random.nextInt(100) < 50 && isSkillAvailable(1) )
					useSkill(1, providers);
				else if ( isSkillAvailable(0) )
					useSkill(0, providers);
				else
					moveBackOrStayIdle(100, situation, providers);
			}
			else
				moveBackOrStayIdle(100, situation, providers);
		}
	}
	
	private class BalancedPlanner extends CautiousPlanner {
		public BalancedPlanner(EsapController controller) {
            super(controller);
        }
		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			// Far and left-behind units share one fixed order: skills 3, 2, 1, then fightOrRun.
			if ( isSkillAvailable(3) )
				useSkill(3, providers);
			else if ( isSkillAvailable(2) )
			{
				useSkill(2, providers);
			}
			else if ( isSkillAvailable(1) )
				useSkill(1, providers);
			else
				fightOrRun(situation, providers);
		}
		@Override
		protected void onUnitsAreLeftBehind(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			if ( isSkillAvailable(3) )
				useSkill(3, providers);
			else if ( isSkillAvailable(2) )
			{
				useSkill(2, providers);
			}
			else if ( isSkillAvailable(1) )
				useSkill(1, providers);
			else
				fightOrRun(situation, providers);
		}
		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			if ( situation.enemiesAreNear() )
			{
				// Near enemies get skill 1 only on a 40% roll; otherwise the hero fights or runs.
				if ( random.nextInt(100) < 40 && isSkillAvailable(1) )
					useSkill(1, providers);
				else
					fightOrRun(situation, providers);
			}
			else if ( situation.nearestEnemy != null )
			{
				// With all skills ready, the 33% rolls give skill 3 33%, skill 2 about 22% (0.67 ×
				// 0.33), skill 1 about 15%, and skill 0 the remaining 30% or so.
				if ( random.nextInt(100) < 33 && isSkillAvailable(3) )
					useSkill(3, providers);
				else if ( random.nextInt(100) < 33 && isSkillAvailable(2) )
				{
					useSkill(2, providers);
				}
				else if ( random.nextInt(100) < 33 && isSkillAvailable(1) )
					useSkill(1, providers);
				else if ( isSkillAvailable(0) )
					useSkill(0, providers);
				else
					moveBackOrStayIdle(100, situation, providers);
			}
			else
				moveBackOrStayIdle(100, situation, providers);
		}
	}
	
	/**
	 * For far or absent units, tries skills 1 then 0 only when enemies are near; in every other
	 * case it returns to base.
	 */
	private class CautiousPlanner extends AggressivePlanner {
		public CautiousPlanner(EsapController controller) {
            super(controller);
        }
		@Override
		protected void onUnitsAreFarOrNone(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			if ( situation.enemiesAreNear() )
			{
				if ( isSkillAvailable(1) )
					useSkill(1, providers);
				else if ( isSkillAvailable(0) )
					useSkill(0, providers);
				else
					returnToBase(providers);
			}
			else
				returnToBase(providers);
		}
		@Override
		protected void onGenericSituation(BattleSituation situation,
				LinkedList<EsapStateProvider> providers) {
			// Near enemies: skill 2 on a 50% roll, else skill 1 with no roll, else fightOrRun.
			if ( situation.enemiesAreNear() )
			{
				if ( random.nextInt(100) < 50 && isSkillAvailable(2) )
					useSkill(2, providers);
				else if ( isSkillAvailable(1) )
					useSkill(1, providers);
				else
					fightOrRun(situation, providers);
			}
			else if ( situation.nearestEnemy != null )
			{
				// Skill 3 is never tried at a distance; with skills 2, 1 and 0 ready they come out
				// at 50%, about 33.5% (0.5 × 0.67) and the remaining 16.5%.
				if ( random.nextInt(100) < 50 && isSkillAvailable(2) )
				{
					useSkill(2, providers);
				}
				else if ( random.nextInt(100) < 67 && isSkillAvailable(1) )
					useSkill(1, providers);
				else if ( isSkillAvailable(0) )
					useSkill(0, providers);
				else
					moveBackOrStayIdle(100, situation, providers);
			}
			else
				moveBackOrStayIdle(100, situation, providers);
		}
	}
}
