/*
 * Pooled command carrying one float direction, with canSwap true. It holds only a primitive, so it
 * relies on the base cleanup, which resets the inherited delay, and create overwrites direction on
 * each reuse.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class DirectionCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<DirectionCommand> pool = PoolManager.register(new ObjectPool<DirectionCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<DirectionCommand>() {

        @Override
        public DirectionCommand createElement() {
            return new DirectionCommand();
        }

    }));

    // ======================================================
    // Main code

    public float direction;

    public static DirectionCommand create(float direction) {
        DirectionCommand cmd = pool.obtain();
        // Any float is accepted; no range or normalisation is applied here.
        cmd.direction = direction;
        return cmd;
    }

    // ======================================================
    // Constructor

    private DirectionCommand() {
        super(true);
    }

}
