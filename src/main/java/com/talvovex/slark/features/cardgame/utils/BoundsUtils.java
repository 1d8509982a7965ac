package com.talvovex.slark.features.cardgame.utils;

import java.util.Collection;

public class BoundsUtils {
	/**
	 * returns true if the index is equal or larger than 0 and less than the
	 * size of the list.
	 */
	public static <T> boolean checkIndexInBounds(int index, Collection<T> list) {
		return index >= 0 && index < list.size();
	}

	/**
	 * return true if integer is equal or larger than lower bound and less than
	 * upper bound.
	 */
	public static boolean checkInBetween(int num, int lowerBound,
			int upperBound) {
		// The upper bound is exclusive, so checkInBetween(5, 0, 5) is false.
		return num >= lowerBound && num < upperBound;
	}
}
