/*
 * Pooled command wrapping one MotionListComponent.MotionStep. A step that was never consumed is
 * returned to its own pool by cleanIfNotUse, and the reference is cleared before this command is
 * pooled again.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.components.MotionListComponent;

public class ElementCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<ElementCommand> pool = PoolManager.register(new ObjectPool<ElementCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<ElementCommand>() {

        @Override
        public ElementCommand createElement() {
            return new ElementCommand();
        }

    }));

    // ======================================================
    // Main code

    public MotionListComponent.MotionStep element;

    public static ElementCommand create(MotionListComponent.MotionStep element) {
        ElementCommand cmd = pool.obtain();
        cmd.element = element;
        return cmd;
    }

    @Override
    protected void cleanBeforeFreeToPool() {
        super.cleanBeforeFreeToPool();
        // Without this, a pooled command would still point at a step that cleanIfNotUse may
        // already have handed back to its pool.
        element = null;
    }

    @Override
    public void cleanIfNotUse() {
        // The null check covers a command created with a null step.
        if (element != null) {
            element.freeToPool();
        }
    }

    // ======================================================
    // Constructor

    private ElementCommand() {
        super(false);
    }

}
