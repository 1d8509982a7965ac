/*
 * Pooled command that carries one Artemis component. When it is dropped unused, it releases that
 * component only if the component is a PoolableComponent; other components are left alone.
 */
package com.talvovex.slark.entitycommands;

import com.artemis.Component;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.components.PoolableComponent;

public class ComponentCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<ComponentCommand> pool = PoolManager.register(new ObjectPool<ComponentCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<ComponentCommand>() {

        @Override
        public ComponentCommand createElement() {
            return new ComponentCommand();
        }

    }));

    // ======================================================
    // Main code

    public Component component;

    public static ComponentCommand create(Component component) {
        ComponentCommand cmd = pool.obtain();
        // The component is stored as given, with no type check.
        cmd.component = component;
        return cmd;
    }

    @Override
    protected void cleanBeforeFreeToPool() {
        super.cleanBeforeFreeToPool();
        component = null;
    }

    @Override
    public void cleanIfNotUse() {
        if (component != null) {
            // A plain component has no pool, so it stays referenced until cleanBeforeFreeToPool
            // clears the field.
            if (component instanceof PoolableComponent) {
                ((PoolableComponent) component).freeToPool();
                // Nulling after freeing stops a second cleanIfNotUse call from freeing the same
                // component twice.
                component = null;
            }
        }
    }

    // ======================================================
    // Constructor

    private ComponentCommand() {
        super(false);
    }

}
