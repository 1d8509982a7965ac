/*
 * Base for the pooled entity commands: each subclass fixes canSwap in its constructor, and every
 * command carries a delay that cleanBeforeFreeToPool resets to zero.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.PoolElement;

public class EntityCommand extends PoolElement {

    public final boolean canSwap;
    public float delay;

    @Override
    protected void cleanBeforeFreeToPool() {
        delay = 0f;
    }

    public void cleanIfNotUse() {
    }

    public EntityCommand(boolean canSwap) {
        this.canSwap = canSwap;
        this.delay = 0f;
    }

    public EntityCommand delay(float delay) {
        this.delay = delay;
        return this;
    }

}
