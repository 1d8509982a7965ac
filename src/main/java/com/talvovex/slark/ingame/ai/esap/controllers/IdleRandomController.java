/*
 * Builds the five action planners for an EsapController whose heroes choose actions by weighted
 * dice rolls. createActionPlanners fills plannerPerLevel in a fixed order, and every planner
 * shares IdleBasePlanner. IdleBasePlanner sends the far, none and left-behind situations to
 * onGenericSituation, where each subclass only passes its own percentages and retreat range to
 * plan. plan rolls for a skill from the highest index down, then rolls for skill 0, and moves the
 * hero back only when neither roll queued anything.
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

public class IdleRandomController extends EsapController {
    
    public IdleRandomController(Entity hero, DynamicIndex.Hero heroDynamicData,
            UpgradeData upgData, DynamicIndex.Equipment[] equipments,
            DynamicIndex.Equipment[] opponentEquipments, Side side,
            GameManager gameManager, BattleFieldSystem battleFieldSystem,
            Entity closestTower, int skillLevelUpCount) {
        super(hero, heroDynamicData, upgData, equipments, opponentEquipments,
                side, gameManager, battleFieldSystem, closestTower,
                skillLevelUpCount);
    }

    @Override
    protected void createActionPlanners() {
        // Each entry's position is its index in plannerPerLevel, so reordering the entries changes
        // which parameter set sits at each index.
        plannerPerLevel = new IActionPlanner[]{
            new SkillLightPlanner(this),
            new SkillFirstPlanner(this),
            new RetreatWidePlanner(this),
            new RetreatMidPlanner(this),
            new RetreatFarPlanner(this),
        };
    }
    
    private abstract class IdleBasePlanner extends SituationPlanner {
        public IdleBasePlanner(EsapController controller) {
            super(controller);
            // Cuts the inherited initial delay to a tenth before any situation is handled, so a
            // delay of 1.0 becomes 0.1.
            initialDelay.set(initialDelay.get() / 10f);
        }
        
        @Override
        protected void onEnemiesAreFarOrNone(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            // Far-away or absent enemies get the same dice-driven plan as the generic case, and
            // the two unit overrides below do the same, so all three situations end in plan
            // through the subclass's onGenericSituation.
            onGenericSituation(situation, eventQueue);
        }
        
        @Override
        protected void onInitial(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            // The idle time is uniform over [0.2, 2.2): nextFloat gives [0, 1), which is doubled
            // and then shifted by 0.2.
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
         * Both chances are out of 100: nextInt(100) yields 0 to 99, so a chance of 50 passes on 50
         * of the 100 values and a chance of 100 always passes. A negative moveBackRange selects
         * moveBackToHomeland instead of moveBackOrStayIdle, and hasActed ensures that at most one
         * action path runs per call.
         */
        protected void plan(int skillChance, int fallbackChance,
                int moveBackRange,
                BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            int r;
            boolean hasActed = false;
            
            // Try to use skill if there is a chance
            r = random.nextInt(100);
            // If the roll is won but none of skills 1 to 3 is ready, hasActed stays false and the
            // call still reaches the normal-attack roll.
            if (r < skillChance) {
                if (isSkillAvailable(3)) {
                    useSkill(3, eventQueue); hasActed = true;
                } else if (isSkillAvailable(2)) {
                    useSkill(2, eventQueue); hasActed = true;
                } else if (isSkillAvailable(1)) {
                    useSkill(1, eventQueue); hasActed = true;
                }
            } 
            
            // Fall back to the normal attack
            if (!hasActed) {
                // The fallback roll is drawn only when skill 0 is available, because &&
                // short-circuits.
                if (isSkillAvailable(0) && random.nextInt(100) < fallbackChance) {
                    useSkill(0, eventQueue); hasActed = true;
                }
            }
            
            if (!hasActed) {
                // Zero counts as a valid range here; only negative values, which the first two
                // planners pass, send the hero to its homeland.
                if (moveBackRange >= 0) {
                    moveBackOrStayIdle(moveBackRange, situation, eventQueue);
                } else {
                    moveBackToHomeland(situation, eventQueue);
                }
            }
        }
    }
    
    private class SkillLightPlanner extends IdleBasePlanner {
        public SkillLightPlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            // For example, with every skill ready, a first roll of 30 uses skill 3. A first roll
            // of 70 followed by an attack roll of 85 passes neither check, so the hero heads home.
            plan(50, 80, -1, situation, eventQueue);
        }
    }

    private class SkillFirstPlanner extends IdleBasePlanner {
        public SkillFirstPlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
             plan(80, 90, -1, situation, eventQueue);
        }
    }
    
    private class RetreatWidePlanner extends IdleBasePlanner {
        public RetreatWidePlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
             // The first planner that retreats with moveBackOrStayIdle rather than going home; the
             // range narrows from 150 to 100 to 50 across the last three planners.
             plan(80, 80, 150, situation, eventQueue);
        }
    }
    
    private class RetreatMidPlanner extends IdleBasePlanner {
        public RetreatMidPlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            plan(90, 80, 100, situation, eventQueue);
        }
    }
    
    private class RetreatFarPlanner extends IdleBasePlanner {
        public RetreatFarPlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            // A fallback chance of 100 makes skill 0 certain whenever it is ready and no higher
            // skill was used, so this planner only retreats when skill 0 is unavailable.
            plan(90, 100, 50, situation, eventQueue);
        }
    }
}
