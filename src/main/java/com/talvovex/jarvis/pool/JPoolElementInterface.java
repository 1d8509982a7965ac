/*
 * Contract for pooled objects, which carry the pool that issued them and hand themselves back to
 * it.
 */
package com.talvovex.jarvis.pool;

public interface JPoolElementInterface {
	void freeToPool();
	ObjectPool getPool();
	void setPool(ObjectPool pool);
}
