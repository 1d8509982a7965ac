package com.talvovex.slark.systems;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.Manager;
import com.artemis.utils.Bag;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.components.PoolableComponent;

/**
 * Defers freeing of poolable components from deleted entities until recycle() is called, so pooled
 * objects are not reused while the world is still processing the deletion.
 */
public class EntityRecycler extends Manager {

    private final Bag<Component> componentBuffer = new Bag<Component>(8);
    private int deletedComponentCount = 0;
    private final Array<PoolableComponent> pendingRecycles;

    public EntityRecycler() {
        pendingRecycles = new Array<PoolableComponent>(false, 32);
    }

    @Override
    protected void initialize() {
        // Do nothing
    }

    @Override
    public void deleted(Entity e) {
        putToRecycle(e);
    }

    protected void putToRecycle(Entity e) {
        if (!e.isAllowPooling()) return;
        // The buffer is shared across calls and getComponents appends, so it must be emptied
        // first.
        componentBuffer.clear();
        e.getComponents(componentBuffer);
        int size = componentBuffer.size();
        for (int i=0; i<size; i++) {
            Object cc = componentBuffer.get(i);
            if (cc instanceof PoolableComponent) {
                pendingRecycles.add((PoolableComponent) cc);
            } else {
                Log2.debug("delete component: ", cc.getClass().getSimpleName(), ", total deleted: ", ++deletedComponentCount);
            }
        }
    }

    public void recycle() {
        int size = pendingRecycles.size;
        if (size > 0) {
            for (int i=0; i<size; i++) {
                PoolableComponent c = pendingRecycles.get(i);
                c.freeToPool();
            }
            pendingRecycles.clear();
        } else {
            return;
        }
    }

    /**
     * Recycle all entities created in world. Some of them added to the world, but some not.
     */
    public void recycleAllCreated() {
        recycleBag(world.getEntityManager().getEntitiesBag());
        recycleBag(world.getEntityManager().getCreatedButNotAddedEntities());
    }

    protected void recycleBag(Bag<Entity> entities) {
        // Iterates over capacity, not size, because the bag can hold null slots.
        for (int i=0; i<entities.getCapacity(); i++) {
            Entity e = entities.get(i);
            if (e != null) {
                putToRecycle(e);
                // Flushes every 100 queued components so the pending list stays small during a
                // bulk recycle.
                if (pendingRecycles.size >= 100) {
                    recycle();
                }
            }
        }
        // Frees whatever is left below the flush threshold.
        recycle();
    }
}
