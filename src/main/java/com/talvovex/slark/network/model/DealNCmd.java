/*
 * Deal-scene message with a gemsBetIndex that may be null and a passed value that starts at 0.
 */
package com.talvovex.slark.network.model;

public class DealNCmd {
	public Integer gemsBetIndex;

	public int passed = 0;

}
