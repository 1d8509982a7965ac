/*
 * Exposes an object's border level and whether its frame is cut.
 */
package com.talvovex.slark.dynamic;

public interface HasBorderLevel {
	public int getBorderLevel();
	public boolean isCutFrame();
}
