/*
 * Base pool element that remembers the pool that issued it. freeToPool runs the subclass cleanup
 * hook and returns the element to that pool, or logs a warning when there is no pool, as happens
 * if it was never obtained or was already freed.
 */
package com.talvovex.jarvis.pool;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;

public class PoolElement implements JPoolElementInterface {
	protected ObjectPool pool;

	@Override
	public void freeToPool() {
		if (pool != null) {
			cleanBeforeFreeToPool();
			pool.free(this);
		} else {
			Log2.warning(TextFormat.append("Pool element (", this.getClass().getName(), ") does not have pool to free to"));
		}
	}

	@Override
	public ObjectPool getPool() {
		return pool;
	}

	@Override
	public void setPool(ObjectPool pool) {
		this.pool = pool;
	}

	protected void cleanBeforeFreeToPool() {
	}

}
