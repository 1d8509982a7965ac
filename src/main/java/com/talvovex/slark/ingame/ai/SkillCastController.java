/*
 * Casts an owner's skills automatically with level-tuned pacing. The constructor builds a shuffled
 * queue of skill indices and blank (-1) entries, and update loops over it. On a skill entry it
 * counts down that skill's cooldown and hands the index to SkillCaster.setPending while the
 * opposing key hero is active; on a blank it waits out an idle interval. The first time the
 * owner's health falls to 30% or less, all cooldowns and the idle interval are scaled by 0.6. A
 * silent controller does nothing.
 */
package com.talvovex.slark.ingame.ai;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.components.HealthComponent;
import com.talvovex.slark.components.ObjectState;
import com.talvovex.slark.components.SkillCaster;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.ingame.GameManager;
import com.talvovex.slark.ingame.model.Side;

import java.util.ArrayList;
import java.util.Collections;

public final class SkillCastController implements AiController {

    private static final EncryptedIntModelBenchmark levelCap = new EncryptedIntModelBenchmark(5);
    private static final EncryptedIntModelBenchmark queueMin = new EncryptedIntModelBenchmark(12);
    private static final EncryptedIntModelBenchmark queueMax = new EncryptedIntModelBenchmark(16);
    private static final EncryptedIntModelBenchmark blankMax = new EncryptedIntModelBenchmark(8);
    private static final EncryptedIntModelBenchmark blankMin = new EncryptedIntModelBenchmark(4);
    private static final SimpleEncryptedFloat initialCooldownMax = new SimpleEncryptedFloat(1);
    private static final SimpleEncryptedFloat initialCooldownMin = new SimpleEncryptedFloat(0.2F);
    private static final SimpleEncryptedFloat idleIntervalMin = new SimpleEncryptedFloat(1);
    private static final SimpleEncryptedFloat idleIntervalMax = new SimpleEncryptedFloat(1.5F);
    private static final SimpleEncryptedFloat lowHealthRatio = new SimpleEncryptedFloat(0.3F);
    private static final SimpleEncryptedFloat cooldownScale = new SimpleEncryptedFloat(0.6F);
    
    private final GameManager gameManager;
    private final Side side;
    private final Entity owner;
    private final ObjectState stateComponent;
    private final SkillCaster skillComponent;
    private final HealthComponent healthComponent;

    private final SimpleEncryptedFloat idleInterval = new SimpleEncryptedFloat(0);
    private final SimpleEncryptedFloat idleTimer = new SimpleEncryptedFloat(0);

    /**
     * Reload value and live countdown per skill; all start at the same level-derived cooldown.
     */
    private final SimpleEncryptedFloat baseSkillCooldowns[];
    private final SimpleEncryptedFloat skillCooldowns[];
    private ArrayList<Integer> skillQueue;
    private int currentSkill;
    /**
     * Starts at -1 so the first update advances to entry 0; it keeps growing and is wrapped with
     * modulo on read.
     */
    private int queueIndex;

    private boolean lowHealthTriggered;
    
    private final boolean silent;

    public SkillCastController(World world, GameManager gameManager, Side side, Entity owner, int level) {
        this(world, gameManager, side, owner, level, false);
    }
    
    public SkillCastController(World world, GameManager gameManager, Side side, Entity owner, int level, boolean silent) {
        this.gameManager = gameManager;
        this.side = side;
        this.owner = owner;
        stateComponent = owner.getComponent(ObjectState.class);
        skillComponent = owner.getComponent(SkillCaster.class);
        healthComponent = owner.getComponent(HealthComponent.class);

        // interpolate variables by level
        final int blankCount = MathUtils.round(interpolateByLevel(level, blankMax.get(), blankMin.get()));

        idleInterval.set(interpolateByLevel(level, idleIntervalMin.get(), idleIntervalMax.get()));
        idleTimer.set(idleInterval.get());

        DynamicIndex.Skill[] skills = skillComponent.skills;

        baseSkillCooldowns = new SimpleEncryptedFloat[skills.length];
        skillCooldowns = new SimpleEncryptedFloat[skills.length];
        for (int i = 0, n = skills.length; i < n; ++i) {
            baseSkillCooldowns[i] = new SimpleEncryptedFloat(0);
            skillCooldowns[i] = new SimpleEncryptedFloat(0);
        }

        // Falls from 1 to 0.2 seconds with level, to 0.6 at level 3, while the idle interval rises
        // from 1 to 1.5.
        float initialCooldown = interpolateByLevel(level, initialCooldownMax.get(), initialCooldownMin.get());
        for (int i = 0, n = skills.length; i < n; ++i) {
            baseSkillCooldowns[i].set(initialCooldown);
            skillCooldowns[i].set(initialCooldown);
        }

        // fill skill queue
        final int queueLength = MathUtils.round(interpolateByLevel(level, queueMin.get(), queueMax.get()));
        skillQueue = new ArrayList<Integer>(queueLength);
        
        // Skill entries cycle 0, 1, 2, ... over the skills; level 3 gives 14 - 6 = 8 skill entries
        // and 6 blanks before shuffling.
        for (int i = 0, n = queueLength - blankCount; i < n; ++i) {
            skillQueue.add(i % skills.length);
        }
        for (int i = 0, n = blankCount; i < n; ++i) {
            skillQueue.add(-1);
        }
        Collections.shuffle(skillQueue);
        // Logs the queue with 1-based skill numbers and _ for blanks.
        for (int i = 0, n = skillQueue.size(); i < n; ++i)
            Log2.debug((skillQueue.get(i) < 0 ? "_" : skillQueue.get(i) + 1) + " ");

        queueIndex = -1;
        currentSkill = 0;
        lowHealthTriggered = false;
        
        this.silent = silent;
    }

    /**
     * Linear from `from` at level 1 to `to` at levelCap in both branches; the second branch
     * computes the same line from the far end. E.g. from 12 to 16 at level 3: tmp is 2, and 12 + 4
     * * 2/4 = 14.
     */
    private static float interpolateByLevel(int level, float from, float to) {
        if (from == to)
            return from;

        float tmp = MathUtils.clamp(level, 1, levelCap.get()) - 1;
        if (from < to)
            return from + (to - from) * (tmp / (levelCap.get() - 1));
        else
            return to + (from - to) * ((levelCap.get() - 1 - tmp) / (levelCap.get() - 1));
    }
    
    /**
     * Does nothing when the owner has no skills; otherwise the queue repeats in its shuffled
     * order.
     */
    private void advanceQueue() {
        if (baseSkillCooldowns.length > 0) {
            ++queueIndex;
            currentSkill = skillQueue.get(queueIndex % skillQueue.size());
        }
    }

    @Override
    public void update(float delta) {
        if (silent)
            return;
        
        if (!owner.isActive())
            return;
        
        // check low health
        if (!lowHealthTriggered
                && (healthComponent.current.get() * 1.0 / healthComponent.max
                        .get()) <= lowHealthRatio.get()) {
            // Runs once per controller. Multiplying by 1.0 makes the ratio floating-point; a 0.6
            // second cooldown becomes 0.36 and a 1.25 second idle interval becomes 0.75.
            lowHealthTriggered = true;
            for (int i = 0, n = baseSkillCooldowns.length; i < n; ++i) {
                // Throws a RuntimeException reading "memory changed" if any cooldown reads above
                // 1000.
                if (baseSkillCooldowns[i].get() > 1000 || skillCooldowns[i].get() > 1000)
                    throw new RuntimeException("memory changed");
                baseSkillCooldowns[i].set(baseSkillCooldowns[i].get() * cooldownScale.get());
                skillCooldowns[i].set(skillCooldowns[i].get() * cooldownScale.get());
            }

            idleInterval.set(idleInterval.get() * cooldownScale.get());
            idleTimer.set(idleTimer.get() * cooldownScale.get());
        }

        // check current skill
        if (queueIndex < 0)
            advanceQueue();

        // check idle timer
        if (currentSkill >= 0) {
            
            // The countdown only runs while attacking is allowed, and it keeps running without a
            // target; only the cast waits for an active opposing key hero.
            if (stateComponent.state.canAttack)
                skillCooldowns[currentSkill].set(skillCooldowns[currentSkill].get() - delta);
            
            // check target is exist
            Entity target = gameManager.getKeyHero(side.getOpposite());
            if (target == null || !target.isActive())
                return;
            
            if (skillCooldowns[currentSkill].get() <= 0) {
            
                // Reloaded from the base value before the index is handed over and the queue moves
                // on.
                skillCooldowns[currentSkill].set(baseSkillCooldowns[currentSkill].get());
    
                skillComponent.setPending(currentSkill);
    
                advanceQueue();
            }
        } else {
            // Blank entries wait regardless of attack state or target.
            idleTimer.set(idleTimer.get() - delta);
            if (idleTimer.get() <= 0) {
                idleTimer.set(idleInterval.get());
                advanceQueue();
            }
        }

    }
}
