/*
 * Pooled command pairing a target entity with a HealthComponent.Damage value. If it is dropped
 * unused, the damage object is returned to its own pool, and both references are cleared before
 * this command is pooled again.
 */
package com.talvovex.slark.entitycommands;

import com.artemis.Entity;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.components.HealthComponent;

public class ComponentChangeCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<ComponentChangeCommand> pool = PoolManager.register(new ObjectPool<ComponentChangeCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<ComponentChangeCommand>() {

        @Override
        public ComponentChangeCommand createElement() {
            return new ComponentChangeCommand();
        }

    }));

    // ======================================================
    // Main code

    public Entity target;
    public HealthComponent.Damage change;

    /**
     * Both arguments are stored as given, without null checks.
     */
    public static ComponentChangeCommand create(Entity targetEntity, HealthComponent.Damage change) {
        ComponentChangeCommand cmd = pool.obtain();
        cmd.target = targetEntity;
        cmd.change = change;
        return cmd;
    }

    @Override
    protected void cleanBeforeFreeToPool() {
        super.cleanBeforeFreeToPool();
        // Clearing target keeps a pooled command from pinning an entity after its use.
        target = null;
        change = null;
    }

    @Override
    public void cleanIfNotUse() {
        // The entity is not touched here; only the damage value this command holds is freed.
        if (change != null) {
            change.freeToPool();
        }
    }

    // ======================================================
    // Constructor

    private ComponentChangeCommand() {
        super(false);
    }

}
