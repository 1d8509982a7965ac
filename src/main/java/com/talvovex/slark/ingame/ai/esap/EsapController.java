/*
 * Drives one AI hero along the battle's x axis. A planner chosen by AI level builds a queue of
 * actions, and each action pushes a short run of states onto an EsapStateMachine. The states move
 * the hero, turn it or cast skills by writing its MoveTarget velocity, its RenderTransform flip or
 * its SkillCaster. Each update advances the battle clock and the per-skill cooldown counters, then
 * runs the state machine; when the machine has no states left, update takes the next queued action
 * or makes a new plan. Planners read a BattleSituation snapshot built from BattleFieldSystem
 * queries. Actions are added with addFirst and taken with pollLast, so they run in the order a
 * planner adds them.
 */
package com.talvovex.slark.ingame.ai.esap;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.components.HitBox;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.DynamicIndex.Equipment;
import com.talvovex.slark.dynamic.DynamicIndex.Hero;
import com.talvovex.slark.dynamic.DynamicIndex.Hero2;
import com.talvovex.slark.dynamic.DynamicIndex.Skill2;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.StatCalculator;
import com.talvovex.slark.ingame.ai.AiController;
import com.talvovex.slark.ingame.ai.esap.EsapStateMachine.EsapState;
import com.talvovex.slark.ingame.ai.esap.controllers.BalancedController;
import com.talvovex.slark.ingame.ai.esap.controllers.HeroAiController;
import com.talvovex.slark.ingame.ai.esap.controllers.HeroController;
import com.talvovex.slark.ingame.ai.esap.controllers.IdleRandomController;
import com.talvovex.slark.ingame.ai.esap.controllers.RandomPlanController;
import com.talvovex.slark.ingame.ai.esap.controllers.SkillfulController;
import com.talvovex.slark.ingame.ai.esap.controllers.SupportController;
import com.talvovex.slark.ingame.ai.esap.controllers.TowerGuardController;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.SuggestTarget;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.systems.BattleFieldSystem;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.Random;

/**
 * Serves as the state factory for its own esm, so every state is built with this controller and
 * its machine. The concrete subclass comes from createAiController.
 */
public abstract class EsapController implements AiController, EsapStateMachine.IEsapStateFactory {

    /**
     * Margin in x units kept from each map edge. isAtMapBoundary and canMoveBack treat a hero
     * whose outer hitbox edge is within 50 of getMinX or getMaxX as at the boundary, and every
     * movement state stops there.
     */
    public static final SimpleEncryptedFloat MOVING_STATE_BOUNDARY = new SimpleEncryptedFloat(50);
    /**
     * Multiplier on dt when update raises the skillAcct counters, picked as index min(4, level -
     * 1). Level 1 uses 0.4, so a counter needs 25 seconds of battle to reach a cooldown of 10.
     * Level 5 and above use 1.
     */
    public static final SimpleEncryptedFloat[] SKILL_COOLDOWN_FACTORS = new SimpleEncryptedFloat[] {
            new SimpleEncryptedFloat(0.4f),
            new SimpleEncryptedFloat(0.5f),
            new SimpleEncryptedFloat(0.5555556f),
            new SimpleEncryptedFloat(0.6666667f),
            new SimpleEncryptedFloat(1)
            };
    /**
     * Seconds of battle time that isInInitialDelay covers, picked as index min(4, level - 1):
     * level 1 waits 60, level 3 waits 30, level 5 and above wait 10. During that time the planners
     * queue skills, follows and stay-behind moves with stayInHomeland set.
     */
    public static final float[] DEFAULT_INITIAL_TIME = new float[] { 60, 60, 30, 20, 10 };

    /**
     * Candidate replacement opponents from setOpponentParty. While it is null,
     * findAvailableOpponent returns at once and opponentHero keeps its old value.
     */
    private Entity[] opponentParty;

    /**
     * Snapshot of the hero, tower, allies and enemies, taken by inspect once per plan. A
     * BasePlanner keeps one instance and overwrites its fields on each inspect, so it only ever
     * holds the latest snapshot.
     */
    public static class BattleSituation {

        public Side side;

        /**
         * unitCount and enemyCount hold getCountOf minus one for each side. The heat map indexes
         * hold what getHeatMap returns while it fills the five-slot arrays below.
         */
        public final EncryptedInteger unitCount = new EncryptedInteger(0);
        public final EncryptedInteger heroHeatMapIndex = new EncryptedInteger(0);
        public final EncryptedInteger enemyCount = new EncryptedInteger(0);
        public final EncryptedInteger opponentHeatMapIndex = new EncryptedInteger(0);
        public Entity hero;
        public RenderTransform heroTrans;
        public HitBox heroHitBox;

        public Entity tower;
        public RenderTransform towerTrans;
        public HitBox towerHitBox;

        public Entity opponent;
        public RenderTransform opponentTrans;

        public Entity nearestUnit;
        public RenderTransform nearestUnitTrans;

        public Entity frontierUnit;
        public RenderTransform frontierUnitTrans;

        public Entity nearestEnemy;
        public RenderTransform nearestEnemyTrans;

        public int[] unitHeatMap;
        public int[] enemyHeatMap;

        private EsapController controller;

        /**
         * Outer left edge of the hitbox. The center offset is taken as an absolute value, so its
         * sign or flip does not matter. Example: x 100, relativeCenterX -20 and halfWidth 30 give
         * 100 - 20 - 30 = 50.
         */
        public static float getLeftX(RenderTransform rt, HitBox hb) {
          return rt.x.get() - Math.abs(hb.relativeCenterX) - hb.halfWidth;
        }

        /**
         * Mirror of getLeftX. With the same numbers it gives 150, so the two edges span the box
         * whichever side of x it is offset to.
         */
        public static float getRightX(RenderTransform rt, HitBox hb) {
          return rt.x.get() + Math.abs(hb.relativeCenterX) + hb.halfWidth;
        }

        /**
         * Tests only the edge the hero is heading for. left true compares the left edge with
         * getMinX plus the margin; false compares the right edge with getMaxX minus it. With
         * getMinX at -1000, a left edge at -960 is within -950, so the hero counts as at the
         * boundary.
         */
        public static boolean isAtMapBoundary(EsapController ctl, RenderTransform rt, HitBox hb, boolean left) {
          if (left) {
            return getLeftX(rt, hb) <= ctl.battleField.getMinX() + MOVING_STATE_BOUNDARY.get();
          } else {
            return getRightX(rt, hb) >= ctl.battleField.getMaxX() - MOVING_STATE_BOUNDARY.get();
          }
        }

        /**
         * Moving back means toward the hero's own end: lower x for Left, higher x for Right.
         * Returns true while the edge on that side is strictly inside the margin, which is the
         * negation of isAtMapBoundary for that direction. Relies on inspect having set side,
         * heroTrans, heroHitBox and controller.
         */
        public boolean canMoveBack() {
          if (side == Side.Left) {
            return getLeftX(heroTrans, heroHitBox) > controller.battleField.getMinX() + MOVING_STATE_BOUNDARY.get();
          } else {
            return getRightX(heroTrans, heroHitBox) < controller.battleField.getMaxX() - MOVING_STATE_BOUNDARY.get();
          }

        }

        /**
         * A nearest enemy exactly 400 away does not count as far, because the test is strictly
         * greater.
         */
        public boolean enemiesAreFarOrNone() {
            return enemiesAreFarOrNone(400);
        }

        /**
         * Because the near radius is 300 and the far radius is 400, an enemy between 300 and 400
         * away counts as neither near nor far.
         */
        public boolean enemiesAreNear() {
            return enemiesAreNear(300);
        }

        /**
         * Homeland is the half of the map on the hero's side of x = 0: negative x for Left,
         * positive x for Right. A hero exactly at 0 is in neither homeland.
         */
        public boolean heroIsInHomeland() {
            if (side == Side.Left) {
                return heroTrans.x.get() < 0;
            } else {
                return heroTrans.x.get() > 0;
            }
        }

        /**
         * Fills every field in one pass and must run before any query method, since those read
         * heroTrans and the other transforms. The tower, nearest unit, frontier unit and nearest
         * enemy may be null, and their transforms are then null too. The frontier unit is the
         * foremost ally toward the enemy: the right-most for Left, the left-most for Right. Each
         * call allocates fresh five-slot heat map arrays for getHeatMap to fill.
         */
        public void inspect(EsapController ctl) {

            this.controller = ctl;

            hero = ctl.target;
            opponent = ctl.opponentHero;

            heroTrans = ctl.transformMapper.get(hero);
            heroHitBox = ctl.hitBoxMapper.get(hero);

            opponentTrans = ctl.transformMapper.get(opponent);

            tower = ctl.gameManager.getTower();
            towerTrans = tower != null ? ctl.transformMapper.get(tower) : null;
            towerHitBox = tower != null ? ctl.hitBoxMapper.get(tower) : null;

            side = ctl.side;

            nearestUnit = ctl.battleField.getNearestTarget(hero, side);
            if (nearestUnit != null) {
                nearestUnitTrans = ctl.transformMapper.get(nearestUnit);
            } else {
                nearestUnitTrans = null;
            }

            if (side == Side.Left) {
                frontierUnit = ctl.battleField.getRightMostTarget(side, hero);
            } else {
                frontierUnit = ctl.battleField.getLeftMostTarget(side, hero);
            }

            if (frontierUnit != null) {
                frontierUnitTrans = ctl.transformMapper.get(frontierUnit);
            } else {
                frontierUnitTrans = null;
            }

            unitCount.set(ctl.battleField.getCountOf(side) - 1);
            unitHeatMap = new int[5];

            heroHeatMapIndex.set(ctl.battleField.getHeatMap(side, unitHeatMap, hero));

            nearestEnemy = ctl.battleField.getNearestTarget(hero, side.getOpposite());
            if (nearestEnemy != null) {
                nearestEnemyTrans = ctl.transformMapper.get(nearestEnemy);
            } else {
                nearestEnemyTrans = null;
            }

            enemyCount.set(ctl.battleField.getCountOf(side.getOpposite()) - 1);
            enemyHeatMap = new int[5];

            opponentHeatMapIndex.set(ctl.battleField.getHeatMap(side.getOpposite(), enemyHeatMap, opponent));

        }

        /**
         * True when no ally is ahead of the hero: either there is no frontier unit, or the hero is
         * past it toward the enemy. Example for Left: a hero at x 300 whose right-most unit stands
         * at 200 has its units behind it. The null test comes first, so frontierUnitTrans is read
         * only when it was set.
         */
        public boolean unitsAreBehind() {
            if (side == Side.Left) {
                return frontierUnit == null || heroTrans.x.get() > frontierUnitTrans.x.get();
            } else {
                return frontierUnit == null || heroTrans.x.get() < frontierUnitTrans.x.get();
            }
        }

        public boolean unitsAreFarOrNone() {
            return unitsAreFarOrNone(400);
        }

        /**
         * Only x distance counts. Having no nearest enemy counts as far.
         */
        public boolean enemiesAreFarOrNone(float dist) {
            return nearestEnemy == null || Math.abs(heroTrans.x.get() - nearestEnemyTrans.x.get()) > dist;
        }

        /**
         * Strictly less than dist and false with no enemy, so near and far-or-none never both hold
         * for the same radius.
         */
        public boolean enemiesAreNear(float dist) {
            return nearestEnemy != null && Math.abs(heroTrans.x.get() - nearestEnemyTrans.x.get()) < dist;
        }

        /**
         * Same test against the nearest allied unit that getNearestTarget returns for the hero's
         * own side.
         */
        public boolean unitsAreFarOrNone(float dist) {
            return nearestUnit == null || Math.abs(heroTrans.x.get() - nearestUnitTrans.x.get()) > dist;
        }

    }

    /**
     * Plain holder that pairs a skill index and its details with coarse labels for range, damage,
     * direction, stoppability, placement and mana.
     */
    public static class SkillSpec {

        public static enum ManaLevel {
            Low,
            Medium,
            High
        }

        public static enum PlacementType {
            Single,
            Multiple
        }

        public static enum DirectionType {
            Mono,
            Bi
        }

        public static enum DamageLevel {
            Low,
            Medium,
            High
        }

        public static enum RangeType {
            Short,
            Medium,
            Long
        }

        public int index;
        public Skill2 details;

        public RangeType range;
        public DamageLevel damage;
        public DirectionType direction;
        public boolean stoppable;
        public PlacementType placement;
        public ManaLevel mana;

        public SkillSpec(int index,
                Skill2 details,
                RangeType range,
                DamageLevel damage,
                DirectionType direction,
                boolean stoppable,
                PlacementType placement,
                ManaLevel mana) {
            this.index = index;
            this.details = details;
            this.range = range;
            this.damage = damage;
            this.direction = direction;
            this.stoppable = stoppable;
            this.placement = placement;
            this.mana = mana;
        }
    }

    /**
     * Casts one skill. in reads force, skillIndex and duration, in that order, and tries the cast
     * at once, so a skill can be set pending before the first update.
     */
    public static class UseSkillState extends EsapState {

        protected final EncryptedIntModelBenchmark skillIndex = new EncryptedIntModelBenchmark(0);
        protected final EncryptedFloat duration = new EncryptedFloat(0);
        protected final EncryptedFloat acct = new EncryptedFloat(0);
        protected boolean enabled;
        protected boolean wait;
        protected boolean force;

        public UseSkillState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            // The casts assume the array built by createParams. Any other shape throws
            // ClassCastException or ArrayIndexOutOfBoundsException here.
            force = (Boolean) params[0];
            skillIndex.set((Integer) params[1]);
            duration.set((Float) params[2]);
            enabled = true;
            wait = false;
            acct.set(0);
            castSkill();
        }

        /**
         * After a successful cast the state stays until the caster's pending attack clears.
         * Without one, a forced state retries the cast every frame until its duration has passed,
         * and an unforced one pops on its first update.
         */
        @Override
        public void update(float dt) {
            if (!enabled) {
                return;
            }
            // A negative index ends the state and disables it.
            if (skillIndex.get() < 0) {
                enabled = false;
                esm.popState();
                return;
            }
            // acct counts the time since in. Only the forced retry branch compares it with
            // duration.
            acct.set(acct.get() + dt);
            if (wait) {
                // The caster's isPending flag is read again on every update, so the state pops on
                // the first update after it turns false.
                if (!controller.getHeroAttack(controller.getHero()).isPending()) {
                    esm.popState();
                }
            } else {
                if (force && acct.get() < duration.get()) {
                    castSkill();
                } else {
                    esm.popState();
                }
            }
        }

        @Override
        public void out() {
            // Do nothing
        }

        /**
         * When the hero can attack, is not blocked by silence and the opponent can be seen, the
         * skill is set pending, wait is set, mana is spent and the cooldown restarts.
         */
        private void castSkill() {
            SkillCaster attack = controller.getHeroAttack(controller.getHero());
            ObjectState sta = controller.getBattleData(controller.getHero());
            // The mana cost is truncated to int, so a cost of 12.7 spends 12. A cost below 1
            // counts as 0 here, so silence does not block it.
            int manaCost = (int) controller.skillManaCost[skillIndex.get()].get();
            if (sta.state.canAttack && (manaCost == 0 || !sta.silent)) {

                // The cast also needs the opponent hero to be visible, whatever the skill targets.
                // If it cannot be seen, nothing is spent and wait stays false.
                ObjectState oppSta = controller.getBattleData(controller.getOpponentHero());
                if (oppSta.state.canBeSeen) {
                    attack.setPending(skillIndex.get());
                    wait = true;

                    // Mana and cooldown are spent only when the skill is set pending
                    attack.mana.decrease(manaCost);
                    controller.markSkillCooldown(skillIndex.get());
                }
            }
        }

        /**
         * The order force, skillIndex, duration must match in. The two-argument form below is
         * unforced, so a failed cast pops on the next update.
         */
        public static Object[] createParams(boolean force, int skillIndex, float duration) {
            return new Object[] { force, skillIndex, duration };
        }

        public static Object[] createParams(int skillIndex, float duration) {
            return new Object[] { false, skillIndex, duration };
        }

    }

    /**
     * Walks the hero toward its own end until an ally is ahead of it, it reaches the map edge, it
     * cannot move, or its x is unchanged since the previous update.
     */
    public static class MoveUntilBlockedState extends EsapState {

        /**
         * Starts at Float.MAX_VALUE in in, so the first update never matches it.
         */
        float lastX;

        public MoveUntilBlockedState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            lastX = Float.MAX_VALUE;
        }

        @Override
        public void update(float dt) {
            Entity hero = controller.getHero();
            ObjectState sta = controller.getBattleData(hero);
            if (!sta.state.canMove) {
                esm.popState();
                return;
            }

            RenderTransform rt = controller.getTransform(hero);
            MoveTarget mt = controller.getVelocity(hero);
            Entity nearestTarget;
            // The foremost ally is re-read every update. The hero stops once it has walked back
            // behind that ally.
            if (controller.side == Side.Left) {
                nearestTarget = controller.battleField.getRightMostTarget(controller.side, hero);
            } else {
                nearestTarget = controller.battleField.getLeftMostTarget(controller.side, hero);
            }
            boolean ahead = false;
            if (nearestTarget != null) {
                RenderTransform trt = controller.getTransform(nearestTarget);
                if (controller.side == Side.Left) {
                    ahead = trt.x.get() > rt.x.get();
                } else {
                    ahead = trt.x.get() < rt.x.get();
                }

            }

            // If x is the same on two updates in a row, the last velocity did not move the hero,
            // so the state ends.
            if (rt.x.get() == lastX) {
                // Give up
                esm.popState();
                return;
            } else if (ahead) {
                // Found ally unit ahead, stop here
                mt.x.set(0);
                esm.popState();
            } else if (BattleSituation.isAtMapBoundary(controller, rt, controller.getHitBox(hero), controller.side == Side.Left)) {
                mt.x.set(0);
                esm.popState();
            } else {
                // Right walks toward +x and Left toward -x, both toward their own end, at the full
                // moveSpeed.
                mt.x.set(mt.moveSpeed.get() * (controller.side == Side.Right ? 1 : -1));
            }

            lastX = rt.x.get();
        }

        @Override
        public void out() {
        }

        public static Object[] createParams() {
            return new Object[] {};
        }

    }

    /**
     * Moves toward the foremost ally for at most duration seconds. It ends within 50 x units of
     * that ally, at a map edge, outside the homeland when stayInHomeland is set, or when no such
     * ally exists. Every exit except the cannot-move one sets mt.x to 0.
     */
    public static class ChaseUnitState extends EsapState {

        protected final EncryptedFloat duration = new EncryptedFloat(0);
        protected final EncryptedFloat acct = new EncryptedFloat(0);
        protected boolean stayInHomeland;

        public ChaseUnitState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            duration.set((Float) params[0]);
            stayInHomeland = (Boolean) params[1];
            acct.set(0);
        }

        @Override
        public void update(float dt) {
            Entity hero = controller.getHero();
            ObjectState sta = controller.getBattleData(hero);
            if (!sta.state.canMove) {
                esm.popState();
                return;
            }

            RenderTransform heroTrans = controller.getTransform(hero);
            MoveTarget mt = controller.getVelocity(hero);

            Entity target;
            if (controller.getSide() == Side.Left) {
                target = controller.getBattleFieldSystem().getRightMostTarget(controller.getSide(), hero);
            } else {
                target = controller.getBattleFieldSystem().getLeftMostTarget(controller.getSide(), hero);
            }

            if (target == null) {
                mt.x.set(0);
                esm.popState();
                return;
            }

            RenderTransform destTrans = controller.getTransform(target);
            float distance = Math.abs(heroTrans.x.get() - destTrans.x.get());

            // acct advances before the exit checks. With duration 1 and dt 0.25, updates one to
            // three keep moving; the fourth sets the velocity and then zeroes it and pops.
            acct.set(acct.get() + dt);

            if (stayInHomeland && !controller.isHeroInHomeland(heroTrans, sta)) {
                mt.x.set(0);
                esm.popState();
                return;
            }

            // The 50-unit stop radius is tested first. The boundary test that follows passes left
            // as true when the hero is right of the ally, so only the edge it is heading for is
            // checked.
            if (distance <= 50) {
                // Give up
                mt.x.set(0);
                esm.popState();
                return;
            } else if (BattleSituation.isAtMapBoundary(controller, heroTrans, controller.getHitBox(hero), heroTrans.x.get() > destTrans.x.get())) {
                // Stop
                mt.x.set(0);
                esm.popState();
                return;
            } else {
                // Keep moving
                mt.x.set(mt.moveSpeed.get() * (heroTrans.x.get() < destTrans.x.get() ? 1 : -1));
                if (acct.get() >= duration.get()) {
                    mt.x.set(0);
                    esm.popState();
                }
            }

        }

        @Override
        public void out() {
        }

        /**
         * The order duration, stayInHomeland must match in.
         */
        public static Object[] createParams(float duration, boolean stayInHomeland) {
            return new Object[] { duration, stayInHomeland };
        }

    }

    /**
     * Keeps distance from a target. The state ends once the hero is at least range x units away;
     * until then the velocity points away from the target, -1 when the hero is left of it. The
     * target is the opponent hero, or, for SuggestTarget.Unit, the nearest enemy when
     * basedOnEnemies is set and otherwise the foremost ally.
     */
    public static class ApproachRangeState extends EsapState {

        protected EncryptedIntModelBenchmark range;
        protected SuggestTarget suggestTarget;
        protected boolean stayInHomeland;
        protected boolean basedOnEnemies;

        public ApproachRangeState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            // range is kept as a reference, so later set calls on that same object change this
            // state's limit.
            range = (EncryptedIntModelBenchmark) params[0];
            suggestTarget = (SuggestTarget) params[1];
            basedOnEnemies = (Boolean) params[2];
            stayInHomeland = (Boolean) params[3];
            lastX = Float.MAX_VALUE;
        }

        private float lastX;

        @Override
        public void update(float dt) {
            Entity hero = controller.target;
            ObjectState sta = controller.getBattleData(hero);
            if (!sta.state.canMove) {
                esm.popState();
                return;
            }

            RenderTransform heroTrans = controller.getTransform(hero);

            Entity destEnemy = controller.opponentHero;
            if (suggestTarget == SuggestTarget.Unit) {
                if (basedOnEnemies) {
                    destEnemy = controller.battleField.getNearestTarget(hero, controller.side.getOpposite());
                } else {
                    if (controller.getSide() == Side.Left) {
                        destEnemy = controller.battleField.getRightMostTarget(controller.side, hero);
                    } else {
                        destEnemy = controller.battleField.getLeftMostTarget(controller.side, hero);
                    }
                }
            }

            // The stuck test runs before the null-target test, so a hero whose x did not change
            // since the previous update ends here even when it has no target.
            if (heroTrans.x.get() == lastX) {
                // Give up
                esm.popState();
                return;
            }

            MoveTarget mt = controller.getVelocity(hero);

            if (destEnemy == null) {
                mt.x.set(0);
                esm.popState();
                return;
            }

            RenderTransform depTrans = controller.getTransform(destEnemy);
            float distance = Math.abs(heroTrans.x.get() - depTrans.x.get());
            // Being far enough wins first. With range 200, a target 210 away ends the state before
            // the homeland and edge tests run.
            if (distance >= range.get()) {
                mt.x.set(0);
                esm.popState();
            } else if (stayInHomeland && !controller.isHeroInHomeland(heroTrans, sta)) {
                mt.x.set(0);
                esm.popState();
            } else {

                // The direction passed as left matches the direction of travel, since a hero left
                // of the target walks further left.
                if (BattleSituation.isAtMapBoundary(controller, heroTrans,
                        controller.getHitBox(hero), heroTrans.x.get() < depTrans.x.get())) {
                    mt.x.set(0);
                    esm.popState();
                } else {
                    mt.x.set(mt.moveSpeed.get() * (heroTrans.x.get() < depTrans.x.get() ? -1 : 1));
                }

            }

            lastX = heroTrans.x.get();
        }

        @Override
        public void out() {
        }

        /**
         * This form sets basedOnEnemies to true, so a Unit target is taken from the enemy side.
         */
        public static Object[] createParams(EncryptedIntModelBenchmark range, SuggestTarget suggestTarget, boolean stayInHomeland) {
            return new Object[] { range, suggestTarget, true, stayInHomeland };
        }

        public static Object[] createParams(EncryptedIntModelBenchmark range, SuggestTarget suggestTarget, boolean basedOnEnemies,
                boolean stayInHomeland) {
            return new Object[] { range, suggestTarget, basedOnEnemies, stayInHomeland };
        }

    }

    /**
     * Walks toward a target until within range. The target is chosen as in ApproachRangeState.
     * With force set, being unable to move keeps the state on the stack rather than ending it, so
     * it resumes once movement is allowed.
     */
    public static class MoveIntoRangeState extends EsapState {

        protected EncryptedIntModelBenchmark range;
        protected SuggestTarget suggestTarget;
        protected boolean force;
        protected boolean stayInHomeland;
        protected boolean basedOnEnemies;

        public MoveIntoRangeState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            force = (Boolean) params[0];
            range = (EncryptedIntModelBenchmark) params[1];
            suggestTarget = (SuggestTarget) params[2];
            basedOnEnemies = (Boolean) params[3];
            stayInHomeland = (Boolean) params[4];
            lastX = Float.MAX_VALUE;
        }

        private float lastX;

        @Override
        public void update(float dt) {
            Entity hero = controller.target;
            ObjectState sta = controller.getBattleData(hero);
            if (!sta.state.canMove) {
                if (!force) {
                    esm.popState();
                }
                return;
            }

            RenderTransform heroTrans = controller.getTransform(hero);

            Entity destEnemy = controller.opponentHero;
            if (suggestTarget == SuggestTarget.Unit) {
                if (basedOnEnemies) {
                    destEnemy = controller.battleField.getNearestTarget(hero, controller.side.getOpposite());
                } else {
                    if (controller.getSide() == Side.Left) {
                        destEnemy = controller.battleField.getRightMostTarget(controller.side, hero);
                    } else {
                        destEnemy = controller.battleField.getLeftMostTarget(controller.side, hero);
                    }
                }
            }

            if (heroTrans.x.get() == lastX) {
                // Give up
                esm.popState();
                return;
            }

            MoveTarget mt = controller.getVelocity(hero);

            if (destEnemy == null) {
                mt.x.set(0);
                esm.popState();
                return;
            }

            RenderTransform depTrans = controller.getTransform(destEnemy);
            HitBox depHitBox = controller.getHitBox(destEnemy);
            float distance;
            // For hitbox types PreventAll and PreventEnemy, the distance is to the nearer edge
            // plus 100, capped by the center distance. Target at x 500 with halfWidth 150 and hero
            // at 300: the edges at 350 and 650 give 50 + 100 = 150, below the center distance of
            // 200, so 150 is used. With halfWidth 40 the edge path gives 260, so 200 is used.
            switch (depHitBox.type) {
            case PreventAll:
            case PreventEnemy:
                float x1 = depTrans.x.get() - depHitBox.halfWidth;
                float x2 = depTrans.x.get() + depHitBox.halfWidth;
                distance = Math.min(
                        Math.min(Math.abs(heroTrans.x.get() - x1), Math.abs(heroTrans.x.get() - x2)) + 100,
                        Math.abs(heroTrans.x.get() - depTrans.x.get()));
                break;
            default:
                distance = Math.abs(heroTrans.x.get() - depTrans.x.get());
            }

            // The test is inclusive, so a distance equal to range counts as arrived.
            if (distance <= range.get()) {
                mt.x.set(0);
                esm.popState();
            } else if (stayInHomeland && !controller.isHeroInHomeland(heroTrans, sta)) {
                mt.x.set(0);
                esm.popState();
            } else {

                // Here left is true when the hero is right of the target, matching a walk toward
                // lower x.
                if (BattleSituation.isAtMapBoundary(controller, heroTrans,
                        controller.getHitBox(hero), heroTrans.x.get() > depTrans.x.get())) {
                    mt.x.set(0);
                    esm.popState();
                } else {
                    mt.x.set(mt.moveSpeed.get() * (heroTrans.x.get() < depTrans.x.get() ? 1 : -1));
                }

            }

            lastX = heroTrans.x.get();
        }

        @Override
        public void out() {
        }

        /**
         * The order force, range, suggestTarget, basedOnEnemies, stayInHomeland must match in. The
         * shorter forms set basedOnEnemies to true, and the shortest one also sets force to false.
         */
        public static Object[] createParams(boolean force, EncryptedIntModelBenchmark range, SuggestTarget suggestTarget,
                boolean basedOnEnemies, boolean stayInHomeland) {
            return new Object[] { force, range, suggestTarget, basedOnEnemies, stayInHomeland };
        }

        public static Object[] createParams(boolean force, EncryptedIntModelBenchmark range, SuggestTarget suggestTarget, boolean stayInHomeland) {
            return createParams(force, range, suggestTarget, true, stayInHomeland);
        }

        public static Object[] createParams(EncryptedIntModelBenchmark range, SuggestTarget suggestTarget, boolean stayInHomeland) {
            return createParams(false, range, suggestTarget, true, stayInHomeland);
        }

    }

    /**
     * Walks to a fixed x. in fixes the direction once from the starting position, so a hero that
     * overshoots by more than the tolerance keeps going until another exit fires.
     */
    public static class MoveToPositionState extends EsapState {

        protected final SimpleEncryptedFloat targetX = new SimpleEncryptedFloat(0);
        protected final EncryptedIntModelBenchmark direction = new EncryptedIntModelBenchmark(0);
        protected boolean stayInHomeland;

        public MoveToPositionState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            targetX.set((Float) params[0]);

            stayInHomeland = (Boolean) params[1];
            RenderTransform heroTrans = controller.getTransform(controller.getHero());
            // A hero starting exactly at targetX gets direction +1 and ends on its first update
            // through the arrival test.
            direction.set(heroTrans.x.get() > targetX.get() ? -1 : 1);
            lastX = Float.MAX_VALUE;
        }

        private float lastX;

        @Override
        public void update(float dt) {
            Entity hero = controller.getHero();
            ObjectState sta = controller.getBattleData(hero);
            if (!sta.state.canMove) {
                esm.popState();
                return;
            }

            RenderTransform rt = controller.getTransform(hero);

            MoveTarget mt = controller.getVelocity(hero);

            // Arrival means within 10 x units, so for targetX 95 the state ends once x is between
            // 85 and 105. The stuck test comes first, so an unchanged x ends the state even beside
            // the target.
            if (lastX == rt.x.get()) {
                // Give up
                esm.popState();
                return;
            } else if (Math.abs(rt.x.get() - targetX.get()) <= 10) {
                // Arrived
                mt.x.set(0);
                esm.popState();
            } else if (stayInHomeland && !controller.isHeroInHomeland(rt, sta)) {
                mt.x.set(0);
                esm.popState();
            } else if (BattleSituation.isAtMapBoundary(controller, rt, controller.getHitBox(hero), direction.get() < 0)) {
                mt.x.set(0);
                esm.popState();
            } else {
                mt.x.set(mt.moveSpeed.get() * direction.get());
            }

            lastX = rt.x.get();
        }

        @Override
        public void out() {
        }

        public static Object[] createParams(float targetX, boolean stayInHomeland) {
            return new Object[] { targetX, stayInHomeland };
        }

    }

    /**
     * Turns the hero once toward the nearest enemy and pops on its first update, even when the
     * hero cannot move or there is no enemy.
     */
    public static class FaceEnemyState extends EsapState {

        public FaceEnemyState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            // Nothing
        }

        @Override
        public void update(float dt) {
            Entity nearestEnemy = controller.getBattleFieldSystem().getNearestTarget(controller.getHero(), controller.getSide().getOpposite());
            ObjectState sta = controller.getBattleData(controller.getHero());
            if (sta.state.canMove && nearestEnemy != null) {
                RenderTransform heroTrans = controller.getTransform(controller.getHero());
                HitBox heroHitBox = controller.getHitBox(controller.getHero());
                // The turn is decided from the hitbox center as placed by getFlipX, not from the
                // transform x.
                float heroCenterRealX = heroTrans.x.get() + heroTrans.getFlipX(heroHitBox.relativeCenterX);
                RenderTransform enemyTrans = controller.getTransform(nearestEnemy);
                // flipX is true when the enemy is left of that center.
                heroTrans.flipX = enemyTrans.x.get() < heroCenterRealX;
            }

            esm.popState();
        }

        @Override
        public void out() {
        }

        public static Object[] createParams() {
            return new Object[] {};
        }

    }

    /**
     * Makes the same one-update turn, but toward the opponent hero using plain transform x, and
     * only while the hero can move and the opponent can be seen.
     */
    public static class FaceOpponentState extends EsapState {

        public FaceOpponentState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            // Nothing
        }

        @Override
        public void update(float dt) {
            ObjectState sta = controller.getBattleData(controller.getHero());
            if (sta.state.canMove) {
                ObjectState oppSta = controller.getBattleData(controller.getOpponentHero());
                if (oppSta.state.canBeSeen) {
                    RenderTransform heroTrans = controller.getTransform(controller.getHero());
                    RenderTransform oppTrans = controller.getTransform(controller.getOpponentHero());
                    heroTrans.flipX = oppTrans.x.get() < heroTrans.x.get();
                }
            }

            esm.popState();
        }

        @Override
        public void out() {
        }

        public static Object[] createParams() {
            return new Object[] {};
        }

    }

    /**
     * Adds dt until duration is reached, then pops. A duration of 0 or less ends the state on its
     * first update. Clearing enabled stops any further counting after the pop.
     */
    public static class WaitState extends EsapState {

        protected boolean enabled;
        protected final EncryptedFloat duration = new EncryptedFloat(0);
        protected final EncryptedFloat acct = new EncryptedFloat(0);

        public WaitState(EsapController controller, EsapStateMachine esm) {
            super(controller, esm);
        }

        @Override
        public void in(Object[] params) {
            duration.set((Float) params[0]);
            acct.set(0);
            enabled = true;
        }

        @Override
        public void update(float dt) {
            if (!enabled) {
                return;
            }

            acct.set(acct.get() + dt);
            if (acct.get() >= duration.get()) {
                enabled = false;
                esm.popState();
            }
        }

        @Override
        public void out() {
        }

        public static Object[] createParams(float duration) {
            return new Object[] { duration };
        }

    }

    /**
     * Base for actions whose states can be told to stop outside the homeland. createStates reads
     * the flag when it runs, so the latest setStayInHomeland call wins.
     */
    public static abstract class HomelandAction extends EsapStateProvider {

        protected boolean stayInHomeland;

        public HomelandAction(EsapController controller) {
            super(controller);
            this.stayInHomeland = false;
        }

        public boolean isStayInHomeland() {
            return stayInHomeland;
        }

        public void setStayInHomeland(boolean stayInHomeland) {
            this.stayInHomeland = stayInHomeland;
        }

    }

    public static class MoveToDestinationAction extends HomelandAction {

        protected final SimpleEncryptedFloat destination = new SimpleEncryptedFloat(0);
        protected boolean lookingAtOpponent;

        public MoveToDestinationAction(EsapController controller, boolean lookingAtOpponent) {
            super(controller);
            this.lookingAtOpponent = lookingAtOpponent;
        }

        /**
         * When lookingAtOpponent is set, FaceOpponentState is pushed before MoveToPositionState.
         * destination and stayInHomeland are read at this call.
         */
        @Override
        public void createStates(EsapStateMachine esm) {
            if (lookingAtOpponent) {
                esm.pushState(esm.createState(FaceOpponentState.class, FaceOpponentState.createParams()));
            }
            esm.pushState(esm.createState(MoveToPositionState.class,
                    MoveToPositionState.createParams(destination.get(), stayInHomeland)));
        }

        public void setNewDestination(float newDestination) {
            destination.set(newDestination);
        }

    }

    public static class MoveBackAction extends EsapStateProvider {

        protected final EncryptedFloat distance;
        protected boolean lookingAtOpponent;

        public MoveBackAction(EsapController controller, float distance, boolean lookingAtOpponent) {
            super(controller);
            this.distance = new EncryptedFloat(distance);
            this.lookingAtOpponent = lookingAtOpponent;
        }

        @Override
        public void createStates(EsapStateMachine esm) {
            RenderTransform heroTrans = controller.getTransform(controller.getHero());
            // Back means away from the enemy: Left subtracts the distance and Right adds it.
            // Example: Left at x 120 with distance 200 gives destX -80. The move is always created
            // with stayInHomeland false.
            float destX = controller.getSide() == Side.Left ? heroTrans.x.get() - distance.get() : heroTrans.x.get() + distance.get();
            if (lookingAtOpponent) {
                esm.pushState(esm.createState(FaceOpponentState.class, FaceOpponentState.createParams()));
            }
            esm.pushState(esm.createState(MoveToPositionState.class, MoveToPositionState.createParams(destX, false)));
        }

        public void setNewDistance(float newDistance) {
            this.distance.set(newDistance);
        }

    }

    public static class ReturnToBaseAction extends EsapStateProvider {

        public ReturnToBaseAction(EsapController controller) {
            super(controller);
        }

        /**
         * Pushes a 0.5 second wait, a turn to the opponent and MoveUntilBlockedState. It has no
         * settings, so one shared instance serves every plan.
         */
        @Override
        public void createStates(EsapStateMachine esm) {
            esm.pushState(esm.createState(WaitState.class, WaitState.createParams(0.5f)));
            esm.pushState(esm.createState(FaceOpponentState.class, FaceOpponentState.createParams()));
            esm.pushState(esm.createState(MoveUntilBlockedState.class, MoveUntilBlockedState.createParams()));
        }

    }

    public static class StayBehindUnitsAction extends HomelandAction {

        private final EncryptedIntModelBenchmark distance;

        public StayBehindUnitsAction(EsapController controller, int distance) {
            super(controller);
            this.distance = new EncryptedIntModelBenchmark(distance);
            this.stayInHomeland = false;
        }

        /**
         * Keeps the hero about distance x units behind the foremost ally, with a band of 50 on
         * each side where it only turns and waits. Example for Left with distance 200 and the ally
         * at 400: a hero at 100 (300 away) closes in to 200, a hero at 300 (100 away) backs off to
         * 200, a hero at 180 (220 away) gets no move, and a hero at 500 is sent to 400 - 200 =
         * 200.
         */
        @Override
        public void createStates(EsapStateMachine esm) {
            Side side = controller.getSide();
            Entity hero = controller.getHero();

            Entity nearestUnit;
            RenderTransform heroTrans;
            if (side == Side.Left) {
                nearestUnit = controller.getBattleFieldSystem().getRightMostTarget(side, hero);
            } else {
                nearestUnit = controller.getBattleFieldSystem().getLeftMostTarget(side, hero);
            }

            // With no ally, the action only turns and waits 0.5 seconds. Otherwise the wait is 0.3
            // seconds and any move is pushed after the turn.
            if (nearestUnit == null) {
                esm.pushState(esm.createState(WaitState.class, WaitState.createParams(0.5f)));
                esm.pushState(esm.createState(FaceOpponentState.class));
            } else {
                esm.pushState(esm.createState(WaitState.class, WaitState.createParams(0.3f)));
                esm.pushState(esm.createState(FaceOpponentState.class));

                heroTrans = controller.getTransform(hero);
                RenderTransform nearestUnitTrans = controller.getTransform(nearestUnit);
                float distance = Math.abs(heroTrans.x.get() - nearestUnitTrans.x.get());

                // The two range states are given stayInHomeland false whatever the action's flag
                // says. Only the MoveToPositionState branch passes the flag on.
                if (side == Side.Left) {
                    if (heroTrans.x.get() < nearestUnitTrans.x.get()) {
                        // My hero is behind front unit
                        if (distance > this.distance.get() + 50) {
                            // Move a little bit closer
                            esm.pushState(esm.createState(MoveIntoRangeState.class,
                                    MoveIntoRangeState.createParams(
                                            false,
                                            new EncryptedIntModelBenchmark(this.distance.get()),
                                            SuggestTarget.Unit,
                                            false,
                                            false)));
                        } else if (distance < this.distance.get() - 50) {
                            // Move back a bit
                            esm.pushState(esm.createState(ApproachRangeState.class,
                                    ApproachRangeState.createParams(
                                            new EncryptedIntModelBenchmark(this.distance.get()),
                                            SuggestTarget.Unit,
                                            false,
                                            false)));
                        }
                    } else {
                        // My hero is not behind the front unit
                        esm.pushState(esm.createState(FaceOpponentState.class));
                        esm.pushState(esm.createState(MoveToPositionState.class, MoveToPositionState.createParams(nearestUnitTrans.x.get() - this.distance.get(),
                                stayInHomeland)));
                    }
                } else {
                    // Mirror for Right: the hero is behind when its x is greater than the ally's,
                    // and it is sent to the ally's x plus distance.
                    if (heroTrans.x.get() > nearestUnitTrans.x.get()) {
                        if (distance > this.distance.get() + 50) {
                            esm.pushState(esm.createState(MoveIntoRangeState.class,
                                    MoveIntoRangeState.createParams(
                                            false,
                                            new EncryptedIntModelBenchmark(this.distance.get()),
                                            SuggestTarget.Unit,
                                            false,
                                            false)));
                        } else if (distance < this.distance.get() - 50) {
                            esm.pushState(esm.createState(ApproachRangeState.class,
                                    ApproachRangeState.createParams(
                                            new EncryptedIntModelBenchmark(this.distance.get()),
                                            SuggestTarget.Unit,
                                            false,
                                            false)));
                        }
                    } else {
                        esm.pushState(esm.createState(FaceOpponentState.class));
                        esm.pushState(esm.createState(MoveToPositionState.class, MoveToPositionState.createParams(nearestUnitTrans.x.get() + this.distance.get(),
                                stayInHomeland)));
                    }
                }

            }
        }

        public void setNewDistance(int newDistance) {
            this.distance.set(newDistance);
        }

    }

    public static class FollowUnitsAction extends HomelandAction {

        public FollowUnitsAction(EsapController controller) {
            super(controller);
            this.stayInHomeland = false;
        }

        /**
         * Pushes a 0.25 second wait and a chase of at most 1 second, so each follow step is short
         * and a new plan follows soon.
         */
        @Override
        public void createStates(EsapStateMachine esm) {
            esm.pushState(esm.createState(WaitState.class, WaitState.createParams(0.25f)));
            esm.pushState(esm.createState(ChaseUnitState.class, ChaseUnitState.createParams(1f, this.stayInHomeland)));
        }

    }

    public static class UseSkillAction extends HomelandAction {

        protected DynamicIndex.Skill2 skillDetails;
        protected final EncryptedInteger skillIndex;
        protected boolean force = false;

        /**
         * Looks up the skill details once by index, so the index must be valid for
         * heroDetails.skills. createUseSkillActions keeps this by building one action per entry.
         */
        public UseSkillAction(EsapController controller, int skillIndex) {
            super(controller);
            this.skillIndex = new EncryptedInteger(skillIndex);
            this.skillDetails = controller.getHeroDetails().skills[skillIndex].details;
        }

        public void setForce(boolean force) {
            this.force = force;
        }

        /**
         * Pushes a 0.25 second wait, the cast with the skill's lifeTime as its retry window, a
         * turn toward the nearest enemy, and a move into suggestRange of suggestTarget. force goes
         * to both the move and the cast. The move uses basedOnEnemies true.
         */
        @Override
        public void createStates(EsapStateMachine esm) {
            esm.pushState(esm.createState(WaitState.class, WaitState.createParams(0.25f)));
            esm.pushState(esm.createState(UseSkillState.class,
                    UseSkillState.createParams(force, skillIndex.get(), skillDetails.lifeTime)));
            esm.pushState(esm.createState(FaceEnemyState.class));
            esm.pushState(esm.createState(MoveIntoRangeState.class, MoveIntoRangeState.createParams(force, skillDetails.suggestRange,
                    skillDetails.suggestTarget, stayInHomeland)));
        }

    }

    public static class StayIdleAction extends EsapStateProvider {

        private final EncryptedFloat duration;

        public StayIdleAction(EsapController controller, float duration) {
            super(controller);
            this.duration = new EncryptedFloat(duration);
        }

        @Override
        public void createStates(EsapStateMachine esm) {
            esm.pushState(esm.createState(WaitState.class, WaitState.createParams(duration.get())));
        }

        public void setNewDuration(float newDuration) {
            this.duration.set(newDuration);
        }

    }

    /**
     * Returns actions in run order, as built by the addFirst helpers. makePlan turns a null or
     * empty result into a 0.5 second idle.
     */
    public interface IActionPlanner {

        LinkedList<EsapStateProvider> createActions();

    }

    /**
     * Takes the first non-null, available entity in party order. If none qualifies, opponentHero
     * keeps its previous value.
     */
    private void findAvailableOpponent() {
        if (opponentParty == null) {
            return;
        }
        for (int i = 0, n = opponentParty.length; i < n; i++) {
            if (opponentParty[i] != null && gameManager.isAvailable(opponentParty[i])) {
                opponentHero = opponentParty[i];
                return;
            }
        }
    }

    /**
     * Returns -1 if the skill is available, else the time to wait for mana or cooldown.
     */
    protected float getWaitTimeForSkill(int skillIndex) {

        if (isSkillAvailable(skillIndex)) {
            return -1;
        }

        SkillCaster caster = getHeroAttack(getHero());

        // The larger wait wins, and either term is negative once that need is met. Example: cost
        // 50, mana 20 and regen 10 per second give 3; cooldown 8 with skillAcct 6 gives 2; the
        // result is 3.
        return Math.max(
                (skillManaCost[skillIndex].get() - caster.mana.get()) / caster.manaRegenSpeed.get(),
                skillCooldown[skillIndex].get() - skillAcct[skillIndex].get());
    }

    /**
     * Silence blocks only skills with a positive cost, and a null ObjectState counts as not
     * silenced. Otherwise mana must cover the cost and skillAcct must have reached the cooldown;
     * both tests are inclusive.
     */
    protected boolean isSkillAvailable(int skillIndex) {

        float manaCost = skillManaCost[skillIndex].get();
        ObjectState sta = getBattleData(getHero());
        SkillCaster caster = getHeroAttack(getHero());

        if (manaCost > 0 && (sta != null) && sta.silent) {
            return false;
        }

        if (caster.mana.get() >= manaCost && skillAcct[skillIndex].get() >= skillCooldown[skillIndex].get()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Maps the AI type to a controller class, with several types sharing one class. Any type not
     * listed gets SkillfulController, the same as Odysseus. Every constructor receives level last.
     */
    public static EsapController createAiController(AiType type,
            int level,
            Entity hero,
            Hero heroDetails,
            UpgradeData upgradeData,
            Equipment[] usedEquipments,
            Equipment[] opponentEquipments,
            Side side,
            GameManager gameManager,
            BattleFieldSystem battleFieldSystem,
            Entity oppHero) {

        switch (type) {
        case Odysseus:
            return new SkillfulController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        case Achilles:
            return new HeroAiController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        case Bastet:
        case Anubis:
            return new SupportController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        case Thanatos:
            return new BalancedController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        case Ymir:
        case Tyr:
        case Leonidas:
            return new HeroController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        case DefendTower:
            return new TowerGuardController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        case Party:
            return new RandomPlanController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        case Offensive:
            return new IdleRandomController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        default:
            return new SkillfulController(hero, heroDetails, upgradeData, usedEquipments, opponentEquipments, side, gameManager, battleFieldSystem,
                    oppHero, level);
        }
    }

    /**
     * The controlled hero. getHero returns it, and every state reads and writes its components
     * through the mappers.
     */
    protected final Entity target;
    protected final Hero heroData;
    protected final Hero2 heroDetails;
    protected final Side side;
    protected final GameManager gameManager;
    protected final BattleFieldSystem battleField;
    /**
     * Not final, because findAvailableOpponent replaces it when the current opponent becomes
     * unavailable.
     */
    protected Entity opponentHero;
    /**
     * createActions, the skill cooldown factor and BasePlanner all index tables with level - 1, so
     * level 1 maps to their first entry.
     */
    protected final EncryptedInteger aiLevel;
    protected final World world;

    /**
     * Component mappers fetched once from the hero's World. Every get and state method reads
     * components through them.
     */
    protected ComponentMapper<RenderTransform> transformMapper;
    protected ComponentMapper<MoveTarget> velocityMapper;
    protected ComponentMapper<ObjectState> stateMapper;
    protected ComponentMapper<SkillCaster> skillMapper;
    protected ComponentMapper<HitBox> hitBoxMapper;

    /**
     * Null until the first makePlan. After that it holds the actions not yet started, and update
     * takes them from the tail.
     */
    protected LinkedList<EsapStateProvider> actionQueue;
    protected EsapStateProvider currentAction;

    protected EsapStateMachine esm;

    /**
     * True until update makes the first plan. SituationPlanner reads it to choose onInitial.
     */
    protected boolean initial;

    // Data for faster lookup in runtime
    protected final SimpleEncryptedFloat skillCooldownFactor = new SimpleEncryptedFloat(1);
    /**
     * Seconds of update calls made while both heroes are available. isInInitialDelay compares it
     * with the planner's initialDelay.
     */
    protected final SimpleEncryptedFloat battleTime = new SimpleEncryptedFloat(0);
    protected final Random random = new Random();
    /**
     * Parallel to heroDetails.skills. The constructor computes cost and cooldown once; skillAcct
     * is the counter that markSkillCooldown sets to 0 and update raises.
     */
    protected final SimpleEncryptedFloat[] skillManaCost;
    protected final SimpleEncryptedFloat[] skillCooldown;
    protected final SimpleEncryptedFloat[] skillAcct;

    protected IActionPlanner[] plannerPerLevel;

    // Actions that will be reused a lot
    protected StayIdleAction stayIdleAction;
    /**
     * These shared instances are changed by the helper methods below. Queuing the same helper
     * twice in one plan puts the same object in the queue twice, and both entries carry the latest
     * settings.
     */
    protected MoveBackAction moveBackAction;
    protected MoveToDestinationAction moveToAction;
    protected FollowUnitsAction followUnitsAction;
    protected StayBehindUnitsAction stayBehindUnitsAction;
    protected ReturnToBaseAction returnToBaseAction;

    protected UseSkillAction[] useSkillActions;

    /**
     * Builds one action per skill, with indexes matching heroDetails.skills, so useSkill can look
     * an action up by skill index.
     */
    protected UseSkillAction[] createUseSkillActions() {
        int n = heroDetails.skills.length;
        UseSkillAction[] arr = new UseSkillAction[n];
        for (int i = 0; i < n; i++) {
            arr[i] = new UseSkillAction(this, i);
        }
        return arr;
    }

    /**
     * Levels at or above the planner count use the last planner. With three planners, level 2 uses
     * the second and level 9 the third.
     */
    protected LinkedList<EsapStateProvider> createActions() {
        // Pick the planner for the AI level
        if (aiLevel.get() >= plannerPerLevel.length) {
            return plannerPerLevel[plannerPerLevel.length - 1].createActions();
        } else {
            return plannerPerLevel[aiLevel.get() - 1].createActions();
        }

    }

    /**
     * Builds a state through reflection. getConstructor finds only a public constructor taking
     * (EsapController, EsapStateMachine), which every state class here declares. Any failure,
     * including an exception from the constructor itself, is rethrown as a RuntimeException naming
     * the class.
     */
    @Override
    public EsapState createState(Class<? extends EsapState> stateClass) {
        try {
            Constructor<? extends EsapState> constructor = stateClass.getConstructor(EsapController.class, EsapStateMachine.class);
            return constructor.newInstance(this, this.esm);
        } catch (Exception e) {
            throw new RuntimeException(TextFormat.append("Can not create state by state class ", stateClass.getName()), e);
        }
    }

    /**
     * Order matters here. esm is built before any state can be made. createActionPlanners runs
     * before the skill arrays and the shared actions are assigned, and before a subclass's own
     * field initializers run, so an override must not read any of them.
     */
    public EsapController(Entity target,
            Hero heroData,
            UpgradeData upgradeData,
            Equipment[] usedEquipments,
            Equipment[] opponentEquipments,
            Side side,
            GameManager gameManager,
            BattleFieldSystem battleField,
            Entity opponentHero,
            int level) {

        this.target = target;
        this.heroData = heroData;
        this.heroDetails = heroData.details();
        this.side = side;
        this.gameManager = gameManager;
        this.battleField = battleField;
        this.opponentHero = opponentHero;
        this.aiLevel = new EncryptedInteger(level);

        this.world = target.getWorld();

        this.transformMapper = world.getMapper(RenderTransform.class);
        this.velocityMapper = world.getMapper(MoveTarget.class);
        this.stateMapper = world.getMapper(ObjectState.class);
        this.skillMapper = world.getMapper(SkillCaster.class);
        this.hitBoxMapper = world.getMapper(HitBox.class);

        this.actionQueue = null;
        this.currentAction = null;

        this.esm = new EsapStateMachine(this);

        this.initial = true;

        // Level 1 picks 0.4, level 3 picks 0.5555556, and every level from 5 up picks 1.
        skillCooldownFactor.set(
                SKILL_COOLDOWN_FACTORS[
                        Math.min(
                                SKILL_COOLDOWN_FACTORS.length - 1,
                                level - 1
                                )
                        ]
                        .get());

        createActionPlanners();

        skillManaCost = new SimpleEncryptedFloat[heroDetails.skills.length];
        skillCooldown = new SimpleEncryptedFloat[heroDetails.skills.length];
        skillAcct = new SimpleEncryptedFloat[heroDetails.skills.length];

        for (int i = 0; i < skillCooldown.length; i++) {
            skillManaCost[i] = new SimpleEncryptedFloat(0);
            skillCooldown[i] = new SimpleEncryptedFloat(0);
            skillAcct[i] = new SimpleEncryptedFloat(0);
        }

        for (int i = 0, n = skillCooldown.length; i < n; i++) {
            skillManaCost[i].set(StatCalculator.calcSkillManaCost(heroDetails.skills[i], upgradeData, usedEquipments));
            skillCooldown[i].set(StatCalculator.calcSkillCooldown(heroDetails.skills[i], upgradeData, usedEquipments, opponentEquipments));
            // skillAcct starts at the full cooldown, so every skill is off cooldown from the first
            // frame and only mana can delay it.
            skillAcct[i].set(skillCooldown[i].get());
        }

        // These starting settings are overwritten each time a helper method queues the action.
        stayIdleAction = new StayIdleAction(this, 1);
        moveBackAction = new MoveBackAction(this, 150, true);
        moveToAction = new MoveToDestinationAction(this, true);
        followUnitsAction = new FollowUnitsAction(this);
        stayBehindUnitsAction = new StayBehindUnitsAction(this, 150);
        returnToBaseAction = new ReturnToBaseAction(this);
        useSkillActions = createUseSkillActions();

    }

    /**
     * The default is a single planner that returns an empty list, which makePlan turns into a 0.5
     * second idle. Subclasses override this to install their own planners.
     */
    protected void createActionPlanners() {
        plannerPerLevel = new IActionPlanner[] {
                new IActionPlanner() {

                    @Override
                    public LinkedList<EsapStateProvider> createActions() {
                        return new LinkedList<EsapStateProvider>();
                    }

                }

        };
    }

    public LinkedList<EsapStateProvider> getActionQueue() {
        return actionQueue;
    }

    public ObjectState getBattleData(Entity entity) {
        return stateMapper.get(entity);
    }

    public BattleFieldSystem getBattleFieldSystem() {
        return battleField;
    }

    public float getBattleTime() {
        return battleTime.get();
    }

    public EsapStateProvider getCurrentAction() {
        return currentAction;
    }

    public Entity getHero() {
        return target;
    }

    public SkillCaster getHeroAttack(Entity entity) {
        return skillMapper.get(entity);
    }

    public Hero getHeroData() {
        return heroData;
    }

    public Hero2 getHeroDetails() {
        return heroDetails;
    }

    public HitBox getHitBox(Entity hero) {
        return hitBoxMapper.get(hero);
    }

    public Entity getOpponentHero() {
        return opponentHero;
    }

    public Side getSide() {
        return side;
    }

    public RenderTransform getTransform(Entity entity) {
        return transformMapper.get(entity);
    }

    public MoveTarget getVelocity(Entity entity) {
        return velocityMapper.get(entity);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Reads the side stored in the hero's ObjectState, not the controller's side. A hero exactly
     * at x 0 is outside both homelands.
     */
    protected boolean isHeroInHomeland(RenderTransform heroTrans, ObjectState heroSta) {
        boolean stayInHomeland = false;
        if (heroSta.side == Side.Left) {
            if (heroTrans.x.get() < 0) {
                stayInHomeland = true;
            }
        } else {
            if (heroTrans.x.get() > 0) {
                stayInHomeland = true;
            }
        }
        return stayInHomeland;
    }

    protected void afterUpdate(float dt) {
        // Nothing to do
    }

    protected void beforeUpdate(float dt) {
        // Nothing to do
    }

    /**
     * Each helper configures a shared action and adds it with addFirst. Because update polls from
     * the tail, the first helper called in a plan runs first.
     */
    protected void followUnits(boolean heroInHomeland, LinkedList<EsapStateProvider> actions) {
        followUnitsAction.setStayInHomeland(heroInHomeland);
        actions.addFirst(followUnitsAction);
    }

    protected void markSkillCooldown(int skillIndex) {
        skillAcct[skillIndex].set(0);
    }

    protected void moveBack(float distance, LinkedList<EsapStateProvider> actions) {
        moveBackAction.setNewDistance(distance);
        actions.addFirst(moveBackAction);
    }

    protected void moveBack(LinkedList<EsapStateProvider> actions) {
        moveBack(200, actions);
    }

    /**
     * facedToOpponent is stored as the action's stayInHomeland flag. The action's
     * lookingAtOpponent stays true from the constructor.
     */
    protected void moveTo(float destination, boolean facedToOpponent, LinkedList<EsapStateProvider> actions) {
        moveToAction.setNewDestination(destination);
        moveToAction.setStayInHomeland(facedToOpponent);
        actions.addFirst(moveToAction);
    }

    protected void returnToBase(LinkedList<EsapStateProvider> actions) {
        actions.addFirst(returnToBaseAction);
    }

    /**
     * Returns this, so the call can be chained onto createAiController.
     */
    public EsapController setOpponentParty(Entity[] entities) {
        this.opponentParty = entities;
        return this;
    }

    protected void stayBehindUnits(int dist, boolean stayInLand, LinkedList<EsapStateProvider> actions) {
        stayBehindUnitsAction.setNewDistance(dist);
        stayBehindUnitsAction.setStayInHomeland(stayInLand);
        actions.addFirst(stayBehindUnitsAction);
    }

    protected void stayBehindUnits(boolean stayInLand, LinkedList<EsapStateProvider> actions) {
        stayBehindUnits(200, stayInLand, actions);
    }

    protected void stayIdle(float duration, LinkedList<EsapStateProvider> actions) {
        stayIdleAction.setNewDuration(duration);
        actions.addFirst(stayIdleAction);
    }

    protected void stayIdle(LinkedList<EsapStateProvider> actions) {
        stayIdle(0.5f, actions);
    }

    /**
     * skillIndex indexes useSkillActions directly, so it must be below the skill count.
     */
    protected void useSkill(boolean force, int skillIndex, boolean stayInHomeland, LinkedList<EsapStateProvider> actions) {
        useSkillActions[skillIndex].setStayInHomeland(stayInHomeland);
        useSkillActions[skillIndex].setForce(force);
        actions.addFirst(useSkillActions[skillIndex]);
    }

    protected void useSkill(int skillIndex, boolean stayInHomeland, LinkedList<EsapStateProvider> actions) {
        useSkill(false, skillIndex, stayInHomeland, actions);
    }

    @Override
    public void update(float dt) {

        // While either hero is unavailable, nothing else runs, so battleTime and the cooldown
        // counters pause. Only a missing opponent triggers the search for a replacement.
        if (!gameManager.isAvailable(target) || !gameManager.isAvailable(opponentHero)) {
            // Hero or opponent is gone; if the opponent is gone, look for another available one
            if (!gameManager.isAvailable(opponentHero)) {
                findAvailableOpponent();
            }
            return;
        }

        beforeUpdate(dt);

        // The counters grow by the factor times dt. With a factor of 0.5 and dt 0.1, each counter
        // gains 0.05.
        battleTime.set(battleTime.get() + dt);
        for (int i = 0, n = skillAcct.length; i < n; i++) {
            skillAcct[i].set(skillAcct[i].get() + skillCooldownFactor.get() * dt);
        }

        // makePlan runs before initial is cleared, so the planner still sees the first-plan flag.
        if (initial) {
            // First time update
            makePlan();
            initial = false;
        }

        // The machine is updated only when it has states. A state that pops this frame can empty
        // it, and the refill below then starts the next action in the same frame.
        if (esm.getSize() > 0) {
            esm.update(dt);
        }

        // If the state stack is empty, create new states based on the plan
        if (esm.getSize() == 0) {
            if (actionQueue != null && actionQueue.size() > 0) {
                // State stack is empty so pull out next action and continue
                currentAction = actionQueue.pollLast();
                currentAction.createStates(esm);
            } else {
                // No queued actions so create new plan
                makePlan();
            }
        }

        afterUpdate(dt);

    }

    /**
     * Replaces any remaining queue with a fresh plan and starts its first action at once. A null
     * or empty plan becomes a single 0.5 second StayIdleAction, so there is always an action to
     * start.
     */
    public void makePlan() {

        actionQueue = createActions();

        if (actionQueue == null) {
            actionQueue = new LinkedList<EsapStateProvider>();
        }

        if (actionQueue.size() == 0) {
            actionQueue.addLast(new StayIdleAction(this, 0.5f));
        }

        if (actionQueue != null) {
            currentAction = actionQueue.pollLast();
            currentAction.createStates(esm);
        }

    }

    /**
     * Keeps one BattleSituation for every plan. createActions refreshes it with inspect before
     * calling createActionsForSituation.
     */
    public static abstract class BasePlanner implements IActionPlanner {

        private BattleSituation situation;
        protected EsapController controller;
        protected final EncryptedFloat initialDelay = new EncryptedFloat(0);

        public BasePlanner(EsapController controller) {
            this.controller = controller;
            this.situation = new BattleSituation();

            // Computed once from aiLevel when the planner is built.
            initialDelay.set(
                    DEFAULT_INITIAL_TIME[
                            Math.min(
                                    DEFAULT_INITIAL_TIME.length - 1,
                                    controller.aiLevel.get() - 1)]);
        }

        protected abstract LinkedList<EsapStateProvider> createActionsForSituation(BattleSituation sit);

        @Override
        public LinkedList<EsapStateProvider> createActions() {
            situation.inspect(controller);

            return createActionsForSituation(situation);
        }

        /**
         * The test is inclusive, so the delay still holds when battleTime equals it exactly.
         */
        protected boolean isInInitialDelay() {
            return controller.battleTime.get() <= initialDelay.get();
        }

        /**
         * Ties stayInHomeland to the initial delay, so skills cast early keep the hero on its own
         * half.
         */
        protected void useSkill(boolean force, int skillIndex, LinkedList<EsapStateProvider> actions) {
            controller.useSkill(force, skillIndex, isInInitialDelay(), actions);
        }

        protected void useSkill(int skillIndex, LinkedList<EsapStateProvider> actions) {
            useSkill(false, skillIndex, actions);
        }

    }

    public static abstract class SituationPlanner extends BasePlanner {

        public SituationPlanner(EsapController controller) {
            super(controller);
        }

        protected abstract void onInitial(BattleSituation sit, LinkedList<EsapStateProvider> actions);

        protected abstract void onUnitsAreFarOrNone(BattleSituation sit, LinkedList<EsapStateProvider> actions);

        protected abstract void onUnitsAreLeftBehind(BattleSituation sit, LinkedList<EsapStateProvider> actions);

        protected abstract void onEnemiesAreFarOrNone(BattleSituation sit, LinkedList<EsapStateProvider> actions);

        protected abstract void onGenericSituation(BattleSituation sit, LinkedList<EsapStateProvider> actions);

        /**
         * Retreats 200 if there is room behind. Otherwise it casts skill 0 when ready, or returns
         * to base.
         */
        protected void fightOrRun(BattleSituation s, LinkedList<EsapStateProvider> actions) {

            if (s.canMoveBack()) {
                controller.moveBack(actions);
            } else {
                useFirstSkillOrRun(s, actions);
            }

        }

        protected void moveBackOrStayIdle(float distance, BattleSituation s, LinkedList<EsapStateProvider> actions) {
            if (s.canMoveBack()) {
                controller.moveBack(distance, actions);
            } else {
                controller.stayIdle(0.25f, actions);
            }
        }

        /**
         * The distance is how far the hero stands past x = 0 plus 50, which lands it 50 inside its
         * homeland. Left at x 120 gives 170 and a destination of -50; Right at x -80 gives 130 and
         * a destination of 50.
         */
        protected void moveBackToHomeland(BattleSituation s, LinkedList<EsapStateProvider> actions) {
            float dist;
            if (s.side == Side.Left) {
                dist = s.heroTrans.x.get();
            } else {
                dist = -s.heroTrans.x.get();
            }
            dist += 50;
            controller.moveBack(dist, actions);
        }

        protected void useFirstSkillOrRun(BattleSituation s, LinkedList<EsapStateProvider> actions) {
            // getWaitTimeForSkill returns -1 when the skill is available, and any value at or
            // below 0 is taken as ready.
            if (controller.getWaitTimeForSkill(0) <= 0) {
                controller.useSkill(0, isInInitialDelay(), actions);
            } else {
                controller.returnToBase(actions);
            }
        }

        protected void useFirstSkillOrWait(LinkedList<EsapStateProvider> actions) {
            float delay = controller.getWaitTimeForSkill(0);
            if (delay <= 0) {
                controller.useSkill(0, isInInitialDelay(), actions);
            } else {
                // Idles for the computed delay instead, so the next plan comes at about the time
                // skill 0 is ready.
                controller.stayIdle(delay, actions);
            }
        }

        @Override
        protected LinkedList<EsapStateProvider> createActionsForSituation(BattleSituation sit) {
            LinkedList<EsapStateProvider> actions = new LinkedList<EsapStateProvider>();

            // Only one handler runs per plan, and the cases are tried in priority order: first
            // plan, then no ally within 400, then the hero ahead of all allies, then no enemy
            // within 400, then the general case.
            if (controller.initial) {
                onInitial(sit, actions);
            } else if (sit.unitsAreFarOrNone()) {
                onUnitsAreFarOrNone(sit, actions);
            } else {
                boolean unitsBehind = sit.unitsAreBehind();
                boolean enemiesFar = sit.enemiesAreFarOrNone();

                if (unitsBehind) {
                    onUnitsAreLeftBehind(sit, actions);
                } else if (enemiesFar) {
                    onEnemiesAreFarOrNone(sit, actions);
                } else {
                    onGenericSituation(sit, actions);
                }
            }

            return actions;
        }

    }

    public static class DefaultPlanner extends SituationPlanner {

        /**
         * Alternates follow and idle while enemies are far. After a follow step, the next
         * far-enemy plan idles 0.5 seconds and clears the flag.
         */
        protected boolean recentlyFollowedUnits = false;

        public DefaultPlanner(EsapController controller) {
            super(controller);
        }

        @Override
        protected void onInitial(BattleSituation sit, LinkedList<EsapStateProvider> actions) {
            controller.stayIdle(0.2f, actions);
        }

        @Override
        protected void onUnitsAreLeftBehind(BattleSituation sit, LinkedList<EsapStateProvider> actions) {
            // Casts skill 0 only when an enemy is within 300 and the skill is ready. Otherwise it
            // falls back to ReturnToBaseAction.
            if (sit.enemiesAreNear() && controller.isSkillAvailable(0)) {
                controller.useSkill(0, isInInitialDelay(), actions);
            } else {
                controller.returnToBase(actions);
            }
        }

        @Override
        protected void onUnitsAreFarOrNone(BattleSituation sit, LinkedList<EsapStateProvider> actions) {
            if (sit.enemiesAreNear() && controller.isSkillAvailable(0)) {
                controller.useSkill(0, isInInitialDelay(), actions);
            } else {
                controller.returnToBase(actions);
            }
        }

        @Override
        protected void onEnemiesAreFarOrNone(BattleSituation sit, LinkedList<EsapStateProvider> actions) {
            if (recentlyFollowedUnits) {
                recentlyFollowedUnits = false;
                controller.stayIdle(0.5f, actions);
            } else if (controller.random.nextInt(100) < 5 && controller.isSkillAvailable(0) && !isInInitialDelay()) {
                controller.useSkill(0, isInInitialDelay(), actions);
            } else {
                recentlyFollowedUnits = true;
                controller.followUnits(isInInitialDelay(), actions);
            }
        }

        @Override
        protected void onGenericSituation(BattleSituation sit, LinkedList<EsapStateProvider> actions) {

            if (sit.heroIsInHomeland()) {

                // With enemies near, skill 0 takes priority, then a 10 percent chance at skill 1,
                // then a short idle.
                if (sit.enemiesAreNear()) {

                    if (controller.isSkillAvailable(0)) {
                        controller.useSkill(0, isInInitialDelay(), actions);
                    } else if (controller.random.nextInt(100) < 10 && controller.isSkillAvailable(1)) {
                        controller.useSkill(1, isInInitialDelay(), actions);
                    } else {
                        controller.stayIdle(0.25f, actions);
                    }

                } else {
                    // The 5 percent skill is added before stayBehindUnits, so with addFirst and
                    // pollLast the skill runs first and the repositioning after it.
                    // stayBehindUnits uses its default distance of 200.
                    if (controller.random.nextInt(100) < 5 && controller.isSkillAvailable(0)) {
                        controller.useSkill(0, isInInitialDelay(), actions);
                    }
                    controller.stayBehindUnits(isInInitialDelay(), actions);
                }

            } else {
                // Outside the homeland, the hero walks back to 50 past the center line.
                moveBackToHomeland(sit, actions);
            }

        }

    }

    public static class AggressivePlanner extends DefaultPlanner {

        public AggressivePlanner(EsapController controller) {
            super(controller);
        }

        @Override
        protected void onInitial(BattleSituation sit, LinkedList<EsapStateProvider> actions) {
            controller.stayIdle(0.2f, actions);
        }

        @Override
        protected void onEnemiesAreFarOrNone(BattleSituation sit, LinkedList<EsapStateProvider> actions) {
            if (recentlyFollowedUnits) {

                recentlyFollowedUnits = false;
                controller.stayIdle(0.5f, actions);

            } else {

                // A 10 percent chance per plan, preferring skill 1 when both skills are ready.
                if (controller.random.nextInt(100) < 10 && (controller.isSkillAvailable(1) || controller.isSkillAvailable(0))) {

                    if (controller.isSkillAvailable(1)) {
                        controller.useSkill(1, isInInitialDelay(), actions);
                    } else {
                        controller.useSkill(0, isInInitialDelay(), actions);
                    }

                } else {

                    recentlyFollowedUnits = true;
                    controller.followUnits(isInInitialDelay(), actions);

                }

            }

        }

        @Override
        protected void onGenericSituation(BattleSituation sit, LinkedList<EsapStateProvider> actions) {

            if (sit.heroIsInHomeland()) {

                if (sit.enemiesAreNear()) {

                    if (controller.isSkillAvailable(0) || controller.isSkillAvailable(1)) {

                        // A 40 percent chance for skill 1 when it is ready. Otherwise
                        // useFirstSkillOrRun casts skill 0, or returns to base when skill 0 is not
                        // ready.
                        if (controller.random.nextInt(100) < 40 && controller.isSkillAvailable(1)) {
                            controller.useSkill(1, isInInitialDelay(), actions);
                        } else {
                            useFirstSkillOrRun(sit, actions);
                        }

                    } else {

                        if (controller.random.nextInt(100) < 30 && controller.isSkillAvailable(1)) {
                            controller.useSkill(1, isInInitialDelay(), actions);
                        } else {
                            controller.stayIdle(0.25f, actions);
                        }
                    }

                } else {

                    // A 20 percent chance for skill 0. It is queued to run before stayBehindUnits.
                    if (controller.random.nextInt(100) < 20 && controller.isSkillAvailable(0)) {
                        controller.useSkill(0, isInInitialDelay(), actions);
                    }

                    controller.stayBehindUnits(isInInitialDelay(), actions);

                }

            } else {
                moveBackToHomeland(sit, actions);
            }

        }

    }

    /**
     * The first AI level: the hero keeps to its homeland. It never follows its units out and
     * only fights what comes near, as DefaultPlanner does at home.
     */
    public static class StayHomePlanner extends DefaultPlanner {

        public StayHomePlanner(EsapController controller) {
            super(controller);
        }

        /**
         * With enemies far, the hero idles 0.5 seconds at home, or walks back to 50 past the
         * center line when outside. It never follows its units.
         */
        @Override
        protected void onEnemiesAreFarOrNone(BattleSituation sit, LinkedList<EsapStateProvider> actions) {
            if (sit.heroIsInHomeland()) {
                controller.stayIdle(0.5f, actions);
            } else {
                moveBackToHomeland(sit, actions);
            }
        }

    }

}
