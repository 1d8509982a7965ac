/*
 * Holds an Artemis entity plus optional offsets and flip as a pooled command. Instances come only
 * from create, which overwrites every field of the reused pool object. Boxed types let null mean
 * no value was given, and the single-argument create passes null for all three. If the command is
 * dropped unused, cleanIfNotUse deletes the entity from its world.
 */
package com.talvovex.slark.entitycommands;

import com.artemis.Entity;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class AddToWorldCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<AddToWorldCommand> pool = PoolManager.register(new ObjectPool<AddToWorldCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<AddToWorldCommand>() {

        @Override
        public AddToWorldCommand createElement() {
            return new AddToWorldCommand();
        }

    }));

    // ======================================================
    // Main code

    public Float deltaX;
    public Float deltaY;
    public Boolean currentFlipX;
    public Entity entity;

    /**
     * Each field is assigned, so values left by an earlier use of the pooled instance never carry
     * into this one.
     */
    public static AddToWorldCommand create(Float deltaX, Float deltaY, Boolean currentFlipX, Entity entity) {
        AddToWorldCommand cmd = pool.obtain();
        cmd.deltaX = deltaX;
        cmd.deltaY = deltaY;
        cmd.currentFlipX = currentFlipX;
        cmd.entity = entity;
        return cmd;
    }

    public static AddToWorldCommand create(Entity targetEntity) {
        return create(null, null, null, targetEntity);
    }

    @Override
    protected void cleanBeforeFreeToPool() {
        super.cleanBeforeFreeToPool();
        // Only the entity reference is dropped here; the boxed offsets are overwritten by the next
        // create.
        entity = null;
    }

    @Override
    public void cleanIfNotUse() {
        if (entity != null) {
            entity.deleteFromWorld();
            Log2.debug("Add to world command is clean, entity ", entity.getId());
            entity = null;
        }
    }

    // ======================================================
    // Constructor

    private AddToWorldCommand() {
        super(false);
    }

}
