/*
 * Data-less marker component; unlike the other components here, create allocates a new instance
 * each time instead of taking one from a pool.
 */
package com.talvovex.slark.components;

public class EmptyMarker extends PoolableComponent {

	// =========================================================
	// Factory
	// =========================================================

	public static EmptyMarker create() {
		return new EmptyMarker();
	}

	// =========================================================
	// Constructors
	// =========================================================

	private EmptyMarker() {
	}
}
