/*
 * Sets up an EsapController whose planners pick skills by situation band and chance, with its own
 * state sequence for skill 2. Three planners are defined here as a chain: ReturnPlanner extends
 * AggressivePlanner, CautiousFightPlanner extends ReturnPlanner, and AggressiveFightPlanner
 * extends CautiousFightPlanner. Each one inherits every handler it does not override.
 * createUseSkillActions keeps plain actions for skills 0, 1 and 3 and places Skill2Action at index
 * 2. Most branches roll nextInt(100) before checking whether a skill is available, so the random
 * stream advances even when the chosen skill is not ready.
 */
package com.talvovex.slark.ingame.ai.esap.controllers;

import com.artemis.Entity;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.ai.esap.EsapStateMachine;
import com.talvovex.slark.ingame.ai.esap.EsapStateProvider;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.SuggestTarget;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.BattleFieldSystem;

import java.util.LinkedList;

public class SkillfulController extends EsapController {
	
    public SkillfulController(Entity hero, DynamicIndex.Hero heroDynamicData,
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
        // Position in this array fixes which planner sits at each index of plannerPerLevel.
        plannerPerLevel = new IActionPlanner[]{
            new DefaultPlanner(this),
            new AggressivePlanner(this),
            new ReturnPlanner(this),
            new CautiousFightPlanner(this),
            new AggressiveFightPlanner(this),
        };
    }
    
    @Override
    protected UseSkillAction[] createUseSkillActions() {
        // Each action's position matches the skill index it is built with, and Skill2Action passes
        // 2 to its parent constructor, so it lines up with position 2.
        return new UseSkillAction[]{
                new UseSkillAction(this, 0),
                new UseSkillAction(this, 1),
                new Skill2Action(this),
                new UseSkillAction(this, 3),
        };
    }
    
    private static class Skill2Action extends UseSkillAction {
        public Skill2Action(EsapController controller) {
            super(controller, 2);
        }
        
        /**
         * Pushes five states in this order: a 0.25 wait, a move to within 200 of the enemy hero,
         * the skill itself with parameter 1.0, facing the enemy, and a move to the skill's own
         * suggested range and target. Both moves pass stayInHomeland. Changing the push order
         * changes the sequence the state machine holds.
         */
        @Override
        public void createStates(EsapStateMachine stateMachine) {
            stateMachine.pushState(stateMachine.createState(WaitState.class,
                    WaitState.createParams(0.25f)));
            // Unlike the final push below, this move uses a fixed range of 200 and the Hero target
            // instead of values from skillDetails.
            stateMachine.pushState(stateMachine.createState(MoveIntoRangeState.class,
                    MoveIntoRangeState.createParams(new EncryptedIntModelBenchmark(200), SuggestTarget.Hero, stayInHomeland)));
            
            stateMachine.pushState(stateMachine.createState(UseSkillState.class,
                    UseSkillState.createParams(skillIndex.get(), 1.0f)));
            stateMachine.pushState(stateMachine.createState(FaceEnemyState.class));
            stateMachine.pushState(stateMachine.createState(MoveIntoRangeState.class,
                    MoveIntoRangeState.createParams(skillDetails.suggestRange, skillDetails.suggestTarget, stayInHomeland)));
        }
    }
   
    private class ReturnPlanner extends AggressivePlanner {
        public ReturnPlanner(EsapController controller) {
            super(controller);
        }
        
        /**
         * The choice depends on the distance band. With enemies near, skill 2 is used on a won 50
         * roll, then skill 1, then useFirstSkillOrWait. With only a nearest enemy known, the same
         * skill 2 roll applies, then a 67 roll for skill 1, then skill 0 or a move back within
         * 100. With no enemy at all, the hero moves back.
         */
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            if (situation.enemiesAreNear()) {
                // The roll is drawn before availability is checked. When skill 2 is ready it is
                // used on 50 of 100 values.
                if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
                    useSkill(2, eventQueue);
                } else if (isSkillAvailable(1)) {
                    useSkill(1, eventQueue);
                } else {
                    useFirstSkillOrWait(eventQueue);
                }
            } else if (situation.nearestEnemy != null) {
                    
                if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
                    useSkill(2, eventQueue);
                } else if (random.nextInt(100) < 67 && isSkillAvailable(1)) {
                    useSkill(1, eventQueue);
                } else {
                    if (isSkillAvailable(0)) {
                        useSkill(0, eventQueue);
                    } else {
                        // A move back with range 100 is the last resort in both branches where an
                        // enemy is known.
                        moveBackOrStayIdle(100, situation, eventQueue);
                    }
                }
            } else {
                moveBackOrStayIdle(100, situation, eventQueue);
            }
        }
        /**
         * When units are far or absent, this planner returns to base instead of using the generic
         * plan. The exception is near enemies, where skill 1 and then skill 0 are tried first.
         */
        @Override
        protected void onUnitsAreFarOrNone(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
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
    
    private class CautiousFightPlanner extends ReturnPlanner {
        public CautiousFightPlanner(EsapController controller) {
            super(controller);
        }
        
        /**
         * Unlike ReturnPlanner, the near-enemy branch needs a won 80 roll as well as
         * enemiesAreNear. The roll is drawn first, so it is consumed even without near enemies,
         * and a lost roll drops through to the nearestEnemy check.
         */
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            if (random.nextInt(100) < 80 && situation.enemiesAreNear()) {
                // Skill 1 gets 33 of 100; otherwise useFirstSkillOrWait runs, so this branch never
                // picks skill 2.
                if (random.nextInt(100) < 33 && isSkillAvailable(1)) {
                    useSkill(1, eventQueue);
                } else {
                    useFirstSkillOrWait(eventQueue);
                }
            } else if (situation.nearestEnemy != null) {
                if (random.nextInt(100) < 50 && isSkillAvailable(2)) {
                    useSkill(2, eventQueue);
                } else if (random.nextInt(100) < 67 && isSkillAvailable(1)) {
                    useSkill(1, eventQueue);
                } else {
                    if (isSkillAvailable(0)) {
                        useSkill(0, eventQueue); return; 
                    } else {
                        moveBackOrStayIdle(100, situation, eventQueue);
                    }
                }
            } else {
                moveBackOrStayIdle(100, situation, eventQueue);
            }
        }
        /**
         * Replaces ReturnPlanner's retreat with no chance roll: the highest ready skill from 3
         * down to 1 is spent, and fightOrRun is called only when none is ready.
         */
        @Override
        protected void onUnitsAreFarOrNone(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            if (isSkillAvailable(3)) {
                useSkill(3, eventQueue);
            } else {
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
         * Uses the same order as onUnitsAreFarOrNone and replaces the inherited handling of this
         * situation. AggressiveFightPlanner keeps both overrides.
         */
        @Override
        protected void onUnitsAreLeftBehind(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            if (isSkillAvailable(3)) {
                useSkill(3, eventQueue);
            } else {
                if (isSkillAvailable(2)) {
                    useSkill(2, eventQueue);
                } else if (isSkillAvailable(1)) {
                    useSkill(1, eventQueue);
                } else {
                    fightOrRun(situation, eventQueue);
                }
            }
        }
    }

    private class AggressiveFightPlanner extends CautiousFightPlanner {
        public AggressiveFightPlanner(EsapController controller) {
            super(controller);
        }
        /**
         * Only the generic case changes here; the unit overrides come from CautiousFightPlanner.
         * The near-enemy branch needs a won 60 roll, then gives skill 1 an even 50 roll before
         * falling back to useFirstSkillOrWait.
         */
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            if (random.nextInt(100) < 60 && situation.enemiesAreNear()) {
                if (random.nextInt(100) < 50 && isSkillAvailable(1)) {
                    useSkill(1, eventQueue);
                } else {
                    useFirstSkillOrWait(eventQueue);
                }
            } else if (situation.nearestEnemy != null) {
                if (random.nextInt(100) < 50 && isSkillAvailable(3)) {
                    // Measures the horizontal gap only, and skill 3 fires only when that gap lies
                    // in [300, 340]. For example, a hero at 100 and an opponent at 420 give a gap
                    // of 320, so skill 3 fires. With the opponent at 460 the gap is 360, so skill
                    // 2, then skill 1, then useFirstSkillOrWait are tried in turn.
                    float enemyDst = Math.abs(situation.heroTrans.x.get() - situation.opponentTrans.x.get());
                    if (enemyDst >= 300 && enemyDst <= 340) {
                        useSkill(3, eventQueue);
                    } else if (isSkillAvailable(2)) {
                        useSkill(2, eventQueue);
                    } else if (isSkillAvailable(1)) {
                        useSkill(1, eventQueue);
                    } else {
                        useFirstSkillOrWait(eventQueue);
                    }
                } else  if (random.nextInt(100) < 50 && isSkillAvailable(1)) {
                    useSkill(1, eventQueue);
                } else {
                    if (isSkillAvailable(0)) {
                        useSkill(0, eventQueue); return; 
                    } else {
                        moveBackOrStayIdle(100, situation, eventQueue);
                    }
                }
            } else {
                moveBackOrStayIdle(100, situation, eventQueue);
            }
        }
    }
}
