/*
 * Pooled command carrying an optional position, rotation, horizontal flip and scale, each boxed so
 * that null can mean no value was given. The shorter create overloads pass null for the trailing
 * parameters, and every overload ends in the four-argument one.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class TransformCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<TransformCommand> pool = PoolManager.register(new ObjectPool<TransformCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<TransformCommand>() {

        @Override
        public TransformCommand createElement() {
            return new TransformCommand();
        }

    }));

    // ======================================================
    // Main code

    public Float x;
    public Float y;

    public Float rotation;
    public Boolean flipX;

    public Float scaleX;
    public Float scaleY;

    public static TransformCommand create(Float x, Float y, Float rotation, Boolean flipX) {
        TransformCommand cmd = pool.obtain();
        cmd.x = x;
        cmd.y = y;
        cmd.rotation = rotation;
        cmd.flipX = flipX;
        // Scale is always reset to null because no factory takes it; callers can assign the public
        // fields afterwards.
        cmd.scaleX = null;
        cmd.scaleY = null;
        return cmd;
    }

    public static TransformCommand create(Float x, Float y, Float rotation) {
        return create(x, y, rotation, null);
    }

    public static TransformCommand create(Float x, Float y) {
        // For example, create(2f, 3f) gives x 2, y 3 and null rotation, flip and scale.
        return create(x, y, null, null);
    }

    // ======================================================
    // Constructor

    private TransformCommand() {
        super(true);
    }

}
