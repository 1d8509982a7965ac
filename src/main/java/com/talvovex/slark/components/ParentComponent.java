/*
 * Pools component objects that link an entity to a parent Entity and later tell whether that link
 * still holds. create takes an instance from the shared pool and records the parent together with
 * a snapshot of its UUID. isValidParent compares that snapshot with the parent's current UUID and
 * activity. cleanBeforeFreeToPool drops both references before the instance returns to the pool.
 */
package com.talvovex.slark.components;

import com.artemis.Entity;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

import java.util.UUID;

public class ParentComponent extends PoolableComponent {

    /**
     * One pool registered with PoolManager per class load; the private constructor makes this
     * creator and create the only ways to build an instance.
     */
    private static ObjectPool<ParentComponent> pool = PoolManager.register(new ObjectPool<ParentComponent>(PoolManager.INIT_SIZE,
            new JPoolElementCreator<ParentComponent>() {
                @Override
                public ParentComponent createElement() {
                    return new ParentComponent();
                }
            }));

    /**
     * parent must be non-null, since its UUID is read straight away.
     */
    public static ParentComponent create(Entity parent) {
        ParentComponent ret = pool.obtain();
        ret.parent = parent;
        ret.parentUuid = parent.getUuid();
        return ret;
    }

    public Entity parent;

    public UUID parentUuid;

    @Override
    protected void cleanBeforeFreeToPool() {
        parent = null;
        parentUuid = null;
    }

    /**
     * The UUID comparison returns false once the same Entity object reports a different UUID than
     * the one recorded in create.
     */
    public boolean isValidParent() {
        if (parent == null || !parentUuid.equals(parent.getUuid())
                || !parent.isActive()) {
            return false;
        } else {
            return true;
        }
    }

    private ParentComponent() {
    }
}
