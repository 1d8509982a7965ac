/*
 * Keeps a static registry of ObjectPools so they can be cleared, counted and logged together.
 * register enables a pool and adds it to the shared Array, returning the same instance so a pool
 * can be registered where it is declared. clearPools, getTotalInPools and debugPools then loop
 * over every registered pool.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.pool.ObjectPool;

public class PoolManager {

    public static final int INIT_SIZE = 2;

    private static final Array<ObjectPool<?>> pools = new Array<ObjectPool<?>>();

    private PoolManager() {
    }

    public static void clearPools() {
        for (ObjectPool<?> pool : pools) {

            // Clear pool
            pool.clear();
        }
    }

    /**
     * Logs one line per pool, then the sums of objects created, currently pooled and reused across
     * all registered pools.
     */
    public static void debugPools() {
        int totalCreated = 0;
        int totalInPool = 0;
        int totalReused = 0;
        for (ObjectPool<?> pool : pools) {
            totalInPool += pool.getTotalInPool();
            totalCreated += pool.getTotalCreated();
            totalReused += pool.getTotalReused();
            Log2.debug(
                "Pool of ",
                pool.getElementClass().getSimpleName(),
                ": created ",
                pool.getTotalCreated(),
                ", now: ",
                pool.getTotalInPool(),
                ", reused: ",
                pool.getTotalReused()
            );
        }
        Log2.debug(
            "All pools: ",
            "created ",
            totalCreated,
            ", now: ",
            totalInPool,
            ", reused: ",
            totalReused
        );
    }

    public static int getTotalInPools() {
        int count = 0;
        for (ObjectPool<?> pool : pools) {
            count += pool.getTotalInPool();
        }
        return count;
    }

    /**
     * No duplicate check is made: registering the same pool twice adds it twice, so it is counted
     * twice and cleared twice.
     */
    public static <P extends ObjectPool<?>> P register(P pool) {
        pool.setEnable(true);
        pools.add(pool);
        return pool;
    }
}
