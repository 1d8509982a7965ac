/*
 * Factory that ObjectPool calls to build a new element when it has none to reuse.
 */
package com.talvovex.jarvis.pool;

public interface JPoolElementCreator<E extends JPoolElementInterface> {
	E createElement();
}
