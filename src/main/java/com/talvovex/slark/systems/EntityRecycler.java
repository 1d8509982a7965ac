package com.talvovex.slark.systems;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.EntityManager;
import com.artemis.Manager;
import com.artemis.utils.Bag;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.components.PoolableComponent;

import java.util.BitSet;

/**
 * Defers freeing of poolable components from deleted entities until recycle() is called, so pooled
 * objects are not reused while the world is still processing the deletion.
 */
public class EntityRecycler extends Manager {

    private final Bag<Component> componentBuffer = new Bag<Component>(8);
    private int deletedComponentCount = 0;
    private final Array<PoolableComponent> pendingRecycles;
    /** Ids of key entities, whose components must not be pooled when they are deleted. */
    private final BitSet noPooling = new BitSet();
    /** Ids of deleted key entities; their flag lasts until a new entity is added on the id. */
    private final BitSet deletedKeys = new BitSet();

    public EntityRecycler() {
        pendingRecycles = new Array<PoolableComponent>(false, 32);
    }

    @Override
    protected void initialize() {
        // Do nothing
    }

    @Override
    public void added(Entity e) {
        // artemis reuses ids: a new entity on a deleted key's id starts poolable again
        if (deletedKeys.get(e.getId())) {
            deletedKeys.clear(e.getId());
            noPooling.clear(e.getId());
        }
    }

    @Override
    public void deleted(Entity e) {
        putToRecycle(e);
        if (noPooling.get(e.getId())) deletedKeys.set(e.getId());
    }

    /**
     * Key entities (heroes, towers) keep their components after deletion, since scenes, the UI
     * and the dead body still use them. Without this manager on the entity's world the call does
     * nothing.
     */
    public static void setAllowPooling(Entity e, boolean allow) {
        EntityRecycler recycler = e.getWorld().getManager(EntityRecycler.class);
        if (recycler != null) {
            recycler.noPooling.set(e.getId(), !allow);
            recycler.deletedKeys.clear(e.getId());
        }
    }

    public static boolean isAllowPooling(Entity e) {
        EntityRecycler recycler = e.getWorld().getManager(EntityRecycler.class);
        return recycler == null || !recycler.noPooling.get(e.getId());
    }

    protected void putToRecycle(Entity e) {
        if (noPooling.get(e.getId())) return;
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
        // artemis adds every created entity to the world, so the active ones are all there are
        Bag<Entity> entities = new Bag<Entity>();
        EntityManager em = world.getEntityManager();
        for (int id = 0, n = (int) em.getTotalCreated(); id < n; id++) {
            if (em.isActive(id)) entities.add(world.getEntity(id));
        }
        recycleBag(entities);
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
