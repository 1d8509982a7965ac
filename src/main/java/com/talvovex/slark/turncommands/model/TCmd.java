/*
 * Base command; a non-null pool means freeToPool hands this instance back.
 */
package com.talvovex.slark.turncommands.model;

public class TCmd {
	
	transient TCmdPool pool;
	
	public final void freeToPool() {
		if (this.pool != null) {
			this.pool.free(this);
		}
	}

	protected void cleanBeforeFreeToPool() {}
}
