/*
 * Keeps a hero guarding its tower. Each planning call measures where the enemy stands relative to
 * the tower's edge, then either walks the hero to a patrol spot beside the tower or picks an
 * action in place. The five planners differ only in the skill and fallback percentages they pass
 * to BasePlanner.plan. BasePlanner routes the far, none and left-behind situations to
 * onGenericSituation. Each planner keeps its own streak across calls; it limits how many won hit
 * rolls are spent while the enemy is more than 700 from the tower center.
 */
package com.talvovex.slark.ingame.ai.esap.controllers;

import com.artemis.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.ai.esap.EsapController;
import com.talvovex.slark.ingame.ai.esap.EsapStateProvider;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.BattleFieldSystem;

import java.util.LinkedList;

public class TowerGuardController extends EsapController {
    
    public TowerGuardController(Entity hero, DynamicIndex.Hero heroDynamicData,
            UpgradeData upgData, DynamicIndex.Equipment[] equipments,
            DynamicIndex.Equipment[] opponentEquipments, Side side, GameManager gameManager,
            BattleFieldSystem battleFieldSystem, Entity closestTower,
            int skillLevelUpCount) {
        super(hero, heroDynamicData, upgData, equipments, opponentEquipments,
                side, gameManager, battleFieldSystem, closestTower,
                skillLevelUpCount);
    }

    /**
     * Tuning values are read through get(). Distances are compared in x units, the two chance
     * values are out of 100, and MAX_STREAK caps streak.
     */
    private static final SimpleEncryptedFloat DELAY_UNIT = new SimpleEncryptedFloat(1.0f);
    private static final SimpleEncryptedFloat RANGE_NEAR = new SimpleEncryptedFloat(100.0f);
    private static final SimpleEncryptedFloat RANGE_FAR = new SimpleEncryptedFloat(250.0f);
    private static final SimpleEncryptedFloat RANGE_TOLERANCE = new SimpleEncryptedFloat(50.0f);
    private static final SimpleEncryptedFloat RANGE_MAX = new SimpleEncryptedFloat(700.0f);
    private static final EncryptedIntModelBenchmark MAX_STREAK = new EncryptedIntModelBenchmark(5);
    private static final EncryptedIntModelBenchmark HIT_CHANCE = new EncryptedIntModelBenchmark(40);
    private static final SimpleEncryptedFloat IDLE_TIME = new SimpleEncryptedFloat(1.0f);

    @Override
    protected void createActionPlanners() {
        // The percentage pairs (skill, fallback) in this order are 50/80, 80/90, 80/80, 90/80 and
        // 90/100.
        plannerPerLevel = new IActionPlanner[] {
            new PassivePlanner(this),
            new DefensivePlanner(this),
            new EvenPlanner(this),
            new MidSkillPlanner(this),
            new HighSkillPlanner(this)
        };
    }

    private class PassivePlanner extends BasePlanner {
        public PassivePlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            plan(50, 80, situation, eventQueue);
        }
    }

    private class DefensivePlanner extends BasePlanner {
        public DefensivePlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            plan(80, 90, situation, eventQueue);
        }
    }

    private class EvenPlanner extends BasePlanner {
        public EvenPlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            plan(80, 80, situation, eventQueue);
        }
    }

    private class MidSkillPlanner extends BasePlanner {
        public MidSkillPlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            plan(90, 80, situation, eventQueue);
        }
    }

    private class HighSkillPlanner extends BasePlanner {
        public HighSkillPlanner(EsapController controller) {
            super(controller);
        }
        @Override
        protected void onGenericSituation(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            // A fallback of 100 makes skill 0 certain whenever it is ready and nothing earlier in
            // the call acted.
            plan(90, 100, situation, eventQueue);
        }
    }
    
    private abstract class BasePlanner extends SituationPlanner {
        public BasePlanner(EsapController controller) {
            super(controller);
            // Replaces the inherited initial delay with DELAY_UNIT, which is 1.0, the same length
            // onInitial idles for.
            initialDelay.set(DELAY_UNIT.get());
            streak = 0;
        }
        
        @Override
        protected void onEnemiesAreFarOrNone(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            onGenericSituation(situation, eventQueue);
        }
        
        @Override
        protected void onInitial(BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            stayIdle(DELAY_UNIT.get(), eventQueue);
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
         * Counts won HIT_CHANCE rolls while the enemy stays beyond RANGE_MAX from the tower, and
         * survives between calls on the same planner instance.
         */
        private int streak;
        
        /**
         * Either moves to a patrol spot or acts in place. It can also return with nothing queued:
         * when either transform is null, when the streak is used up, or when both chance rolls
         * fail.
         */
        protected void plan(int skillChance, int fallbackChance,
                BattleSituation situation,
                LinkedList<EsapStateProvider> eventQueue) {
            RenderTransform towerTrans = situation.towerTrans;
            if (towerTrans == null) return;
            if (situation.opponentTrans == null) return;
            
            
            float towerCenter = towerTrans.x.get() + situation.towerTrans.getFlipX(situation.towerHitBox.relativeCenterX);
            float heroPos = situation.heroTrans.x.get();
            float enemyPos = situation.opponentTrans.x.get();
            float centerToCorner = situation.towerHitBox.halfWidth;
            // idealPos is the tower edge that faces the enemy. For example, towerCenter 500,
            // halfWidth 40 and an enemy at 300 give idealPos 460 and idealToEnemy 160. An enemy
            // exactly at the center counts as being on the right.
            float idealPos = towerCenter + (enemyPos < towerCenter ? -1 : 1) * centerToCorner;
            float idealToEnemy = Math.abs(idealPos - enemyPos);
            
            boolean returnToPatrolPos = false;
            boolean hasActed = false;
            boolean isAttacking = false;
            
            // When the enemy is more than 100 from the edge, the hero may stay anywhere within 150
            // (100 + 50) of idealPos. Otherwise it may stay only in the band 200 to 300 from
            // idealPos, because MathUtils.isEqual accepts a difference up to the 50 tolerance.
            if (idealToEnemy > RANGE_NEAR.get()) {
                float currentDistance = Math.abs(idealPos - heroPos);
                if (currentDistance <= RANGE_NEAR.get() + RANGE_TOLERANCE.get()) {
                    returnToPatrolPos = false;
                } else {
                    returnToPatrolPos = true;
                }
            } else {
                float currentDistance = Math.abs(idealPos - heroPos);
                if (MathUtils.isEqual(currentDistance, RANGE_FAR.get(), RANGE_TOLERANCE.get())) {
                    returnToPatrolPos = false;
                } else {
                    returnToPatrolPos = true;
                }
            }
            
            // If there is no reason to go back, attack it anyway
            if (!returnToPatrolPos) {
                if (situation.opponentTrans == null) return;
                if (situation.towerTrans == null) return;
                // Within 700 of the center, streak returns to zero and any skill below is queued
                // with isAttacking false.
                if (Math.abs(enemyPos - towerCenter) <= RANGE_MAX.get()) {
                    // Enemy is close to the tower
                    isAttacking = false;
                    
                    // Reset patience
                    streak = 0;
                } else {
                    // Enemy is far from the tower
                    isAttacking = false;
                    
                    // Consume patience
                    if (streak < MAX_STREAK.get()) {
                        // A won 40 roll sets isAttacking for this call's skill use and counts
                        // toward the cap; a lost roll queues a 1.0 idle instead. Once streak
                        // reaches 5, calls queue nothing until one finds the enemy within 700
                        // again.
                        if (random.nextInt(100) < HIT_CHANCE.get()) {
                            isAttacking = true;
                            streak++;
                        } else {
                            stayIdle(IDLE_TIME.get(), eventQueue);
                            hasActed = true;
                        }
                    } else {
                        // Give up
                        hasActed = true;
                    }
                }
                
                
                // On a won skillChance roll, skills 3, 2 and 1 are tried in that order. An idle or
                // give-up above skips both this step and the fallback, and if the fallback roll
                // also fails, the call queues nothing.
                if (!hasActed) {
                            
                    // Try to use a skill
                    if (random.nextInt(100) < skillChance) {
                        if (isSkillAvailable(3)) {
                            useSkill(isAttacking, 3, eventQueue); hasActed = true;
                        } else if (isSkillAvailable(2)) {
                            useSkill(isAttacking, 2, eventQueue); hasActed = true;
                        } else if (isSkillAvailable(1)) {
                            useSkill(isAttacking, 1, eventQueue); hasActed = true;
                        }
                    }
                }
                if (!hasActed) {
                    // Fall back to the normal attack
                    if (isSkillAvailable(0) && random.nextInt(100) < fallbackChance) {
                        useSkill(isAttacking, 0, eventQueue);
                    }
                }
            } else {
                // Keep a nearer spot when the enemy is far from the tower, a farther one otherwise
                float patrolDistance = idealToEnemy > RANGE_NEAR.get() ? RANGE_NEAR.get() : RANGE_FAR.get();
                // The offset runs from idealPos toward the enemy's side. Each target lies inside
                // its matching stay window above (100 inside the 150 limit, 250 inside the 200 to
                // 300 band), so a later call that finds the hero there, with the enemy in the same
                // band, acts instead of moving. For example, idealPos 460, with the enemy on the
                // left and 160 away, gives a target of 460 - 100 = 360.
                moveTo(idealPos + patrolDistance * (enemyPos < towerCenter ? -1 : 1), false, eventQueue);
                return;
            }
        }
    }
}
