/*
 * Drives a companion entity, self, that follows its owner and uses its cosmetic skill, through a
 * StackFsm whose states this class constructs. MonitorState sits at the bottom of the stack. It
 * keeps self within lookRange of the owner on x, and it pushes AttackState either every few
 * seconds or once when the owner's health drops below a percentage. AttackState requests skill 0
 * from the SkillCaster and pops once the visual has finished. Nothing runs while either entity is
 * inactive.
 */
package com.talvovex.slark.ingame.ai;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.MoveTarget;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.Offset;
import com.talvovex.slark.components.RenderTransform;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.components.VisualComponent;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.systems.BattleFieldSystem;

public class HeroAiController implements AiController, StackFsm.StateFactory {

    private enum TriggerType {
        OnEachSeconds,
        OnLowHealth,
    }

    /**
     * Stays null when the cosmetic has no skill; MonitorState then only follows the owner.
     */
    private TriggerType triggerType = null;
    private boolean lowHealthTriggered = false;
    private float lookRange = 100;
    /**
     * Created in the field initializer with this as factory, before the constructor body runs and
     * pushes MonitorState.
     */
    private StackFsm fsm = new StackFsm(this);
    /**
     * A countdown in seconds for OnEachSeconds, an absolute health threshold for OnLowHealth.
     */
    private float triggerValue;
    private DynamicIndex.Cosmetic heroInfo;
    private Entity self;
    private Entity owner;

    private final BattleFieldSystem targetSystem;
    private final Side side;
    private final World world;
    
    private ComponentMapper<RenderTransform> positionMapper;
    private ComponentMapper<MoveTarget> velocityMapper;
    private ComponentMapper<ObjectState> stateMapper;
    private ComponentMapper<SkillCaster> skillMapper;

    public HeroAiController(DynamicIndex.Cosmetic heroInfo, Entity self, Entity owner, BattleFieldSystem targetSystem, Side side) {
        this.heroInfo = heroInfo;
        this.self = self;
        this.owner = owner;
        this.targetSystem = targetSystem;
        this.side = side;
        world = owner.getWorld();
        
        positionMapper = world.getMapper(RenderTransform.class);
        velocityMapper = world.getMapper(MoveTarget.class);
        stateMapper = world.getMapper(ObjectState.class);
        skillMapper = world.getMapper(SkillCaster.class);

        DynamicIndex.CosmeticDetails.CosmeticSkill skill = heroInfo.details().skill;
        if (skill != null) {
            DynamicIndex.CosmeticDetails.SkillCondition condition = skill.condition;
            // each_seconds wins when set; otherwise the low-health percentage is converted against
            // the owner's max, e.g. 30 with max 500 gives 30 * 500 / 100f = 150.
            if (condition.each_seconds != null) {
                triggerValue = condition.each_seconds.get();
                triggerType = TriggerType.OnEachSeconds;
            } else {
                triggerValue = condition.owner_health_per_lower_than.get() * owner.getComponent(HealthComponent.class).max.get() / 100f;
                triggerType = TriggerType.OnLowHealth;
            }
        }
        fsm.pushState(MonitorState.class);
    }
    
    /* Base State ==============================================================================*/
    private abstract class BaseState extends StackFsm.State {
        /**
         * Inner states take the outer HeroAiController as their constructor argument, so the
         * no-argument clone in StackFsm.State cannot build them. This method finds that public
         * constructor reflectively and throws a RuntimeException if it is missing.
         */
        protected StackFsm.State clone() {
            try {
                return this.getClass().getConstructor(HeroAiController.class).newInstance(HeroAiController.this);
            } catch (Exception e) {
                throw new RuntimeException(TextFormat.append("Can not clone state ", this.getClass(), ". Please override the clone method of this class.", e));
            }
        }
    }
    
    /**
     * Used by the fsm the first time a state class is pushed; the state is built the same
     * reflective way as in BaseState.clone.
     */
    @Override
    public StackFsm.State createState(Class<? extends StackFsm.State> stateClass) {
        try {
            return stateClass.getConstructor(HeroAiController.class).newInstance(HeroAiController.this);
        } catch (Exception e) {
            throw new RuntimeException(TextFormat.append("Can not create state by state class ", stateClass.getName()), e);
        }
    }
    
    protected void lookAsOwner() {
        self.getComponent(RenderTransform.class).flipX = owner.getComponent(RenderTransform.class).flipX;
    }

    /**
     * Flips self to face the owner's nearest opposing target when it lies to the left; returns
     * false and leaves the facing alone when there is none.
     */
    protected boolean lookAtNearestTarget() {
        RenderTransform selfPosition = positionMapper.get(self);
        Entity target = targetSystem.getNearestTarget(owner, side.getOpposite());
        if (target != null) {
            RenderTransform targetPosition = positionMapper.get(target);
            selfPosition.flipX = targetPosition.x.get() < selfPosition.x.get();
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void update(float delta) {
        if (owner.isActive() && self.isActive())
            fsm.update(delta);
    }
    
    /**
     * StackFsm only updates the top state, so following and trigger checks pause while AttackState
     * is on top.
     */
    public class MonitorState extends BaseState {
        @Override
        public void update(float delta) {
            // Skipped while self has an Offset. E.g. self at 250 and owner at 100 gives depth 150,
            // beyond lookRange 100, so MoveTarget.x becomes -150; within range, self copies the
            // owner's facing and MoveTarget.x is zeroed.
            if (self.getComponent(Offset.class) == null) {
                float depth = self.getComponent(RenderTransform.class).x.get() - owner.getComponent(RenderTransform.class).x.get();
                if (Math.abs(depth) > lookRange)
                    self.getComponent(MoveTarget.class).x.set(-depth);
                else {
                    HeroAiController.this.lookAsOwner();
                    self.getComponent(MoveTarget.class).x.set(0);
                }
            }

            if (triggerType != null) {
                switch (triggerType) {
                case OnEachSeconds:
                    // Triggers on the update after the countdown reaches zero. The countdown is
                    // reloaded before AttackState is pushed, so a skipped attack still waits a
                    // full period.
                    if (triggerValue > 0)
                        triggerValue -= delta;
                    else {
                        triggerValue = heroInfo.details().skill.condition.each_seconds.get();
                        velocityMapper.get(self).x.set(0);
                        if (!lookAtNearestTarget()) {
                            lookAsOwner();
                        }
                        fsm.pushState(AttackState.class);
                    }
                    break;
                case OnLowHealth:
                    // Fires once per controller because lowHealthTriggered is never cleared, so a
                    // skipped attack is not retried.
                    if (!lowHealthTriggered && owner.getComponent(HealthComponent.class).current.get() < triggerValue) {
                        fsm.pushState(AttackState.class);
                        lowHealthTriggered = true;
                    }
                    break;
                }
            }
        }

        @Override
        public void in(Object... args) {
        }
    }
    
    public class AttackState extends BaseState {
        private boolean attacking;

        @Override
        public void in(Object... args) {
            attacking = false;
            
            SkillCaster skillComponent = skillMapper.get(self);

            ObjectState state = stateMapper.get(self);

            // Skill index 0 is only requested when the object state allows attacking; otherwise
            // the state pops on its first update.
            if (state.state.canAttack) {
                skillComponent.setPending(0);
                attacking = true;
            }
        }  

        @Override
        public void update(float delta) {
            if (attacking) {
                // Holds the top of the stack until the visual reports its previous play done.
                if (self.getComponent(VisualComponent.class).isDonePreviousPlay())
                    popState();
            } else {
                popState();
            }
        }
    }
}
