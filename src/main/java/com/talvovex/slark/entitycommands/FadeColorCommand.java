/*
 * Pooled command describing a colour fade: red, green and blue values, a duration, and two ratios
 * for the in and out phases. Create overwrites all six fields on the reused instance, and canSwap
 * is true.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class FadeColorCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<FadeColorCommand> pool = PoolManager.register(new ObjectPool<FadeColorCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<FadeColorCommand>() {

        @Override
        public FadeColorCommand createElement() {
            return new FadeColorCommand();
        }

    }));

    // ======================================================
    // Main code

    public float r;
    public float g;
    public float b;
    public float duration;
    public float transitionInRatio;
    public float transitionOutRatio;

    /**
     * Values are stored without range checks, so callers must supply the scale the consumer
     * expects, and the two ratios are not checked against each other.
     */
    public static FadeColorCommand create(float red, float green, float blue,
            float duration, float transitionInRatio,
            float transitionOutRatio) {
        FadeColorCommand cmd = pool.obtain();
        cmd.r = red;
        cmd.g = green;
        cmd.b = blue;
        cmd.duration = duration;
        cmd.transitionInRatio = transitionInRatio;
        cmd.transitionOutRatio = transitionOutRatio;
        return cmd;
    }

    // ======================================================
    // Constructor

    private FadeColorCommand() {
        super(true);
    }

}
