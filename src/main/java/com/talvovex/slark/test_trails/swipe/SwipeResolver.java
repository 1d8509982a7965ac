package com.talvovex.slark.test_trails.swipe;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Implementations write resolved points into the caller's output array, since nothing is returned.
 */
public interface SwipeResolver {

	/**
	 * Define new swipe gestures from raw, unprocessed points gathered from
	 * touch events on whatever surface we have defined.
	 * @param input	raw swipe points
	 * @param output	new resulting gesture points
	 */
	public void resolve(Array<Vector2> input, Array<Vector2> output);
}
