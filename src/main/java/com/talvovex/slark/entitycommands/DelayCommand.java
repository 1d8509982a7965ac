/*
 * Pooled command holding one delay value, passing true for canSwap unlike most commands here. Its
 * delay field hides the inherited EntityCommand.delay, so code holding a DelayCommand reference
 * reads this field while base-typed code reads the other.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class DelayCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<DelayCommand> pool = PoolManager.register(new ObjectPool<DelayCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<DelayCommand>() {

        @Override
        public DelayCommand createElement() {
            return new DelayCommand();
        }

    }));

    // ======================================================
    // Main code

    public float delay;

    public static DelayCommand create(float delay) {
        DelayCommand cmd = pool.obtain();
        // Sets only this class's field; the inherited delay keeps its own value.
        cmd.delay = delay;
        return cmd;
    }

    // ======================================================
    // Constructor

    private DelayCommand() {
        super(true);
    }
}
