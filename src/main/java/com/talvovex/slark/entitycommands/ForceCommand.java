/*
 * Pooled command holding a force and a duration as plain floats, with canSwap true.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class ForceCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<ForceCommand> pool = PoolManager.register(new ObjectPool<ForceCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<ForceCommand>() {

        @Override
        public ForceCommand createElement() {
            return new ForceCommand();
        }

    }));

    // ======================================================
    // Main code

    public float force;
    /**
     * Set together with force in create, so a reused instance always gets both.
     */
    public float duration;

    /**
     * Both values are stored as given; a zero or negative duration is not rejected here, and
     * holding only primitives means no cleanup beyond the base class is needed.
     */
    public static ForceCommand create(float force, float duration) {
        ForceCommand cmd = pool.obtain();
        cmd.force = force;
        cmd.duration = duration;
        return cmd;
    }

    // ======================================================
    // Constructor

    private ForceCommand() {
        super(true);
    }
}
