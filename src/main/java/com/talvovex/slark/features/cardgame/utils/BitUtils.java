package com.talvovex.slark.features.cardgame.utils;

/**
 * Contains utilities for bits operations.
 * 
 */
public class BitUtils {

	/**
	 * Count the number of bits set in b.
	 */
	public static int countBitSet(int b) {

		// Each pass clears the lowest set bit, so the loop runs once per set bit: 12 (1100)
		// becomes 8, then 0, giving 2.
		int count = 0;
		while (b != 0) {
			b &= b - 1;
			count++;
		}
		return count;

	}

	/**
	 * Returns the first power of two that is greater than or equal to n
	 * 
	 * This is basically a version of the "Smear Right and Increment" algorithm,
	 * decrementing first so that a power of two is returned unchanged.
	 */
	public static int toPowerOfTwo(int n) {

		// Smear bits to the right:
		n--;
		// Example: 5 becomes 4 (100), smears to 7 (111), and the increment gives 8.
		n |= n >> 1;
		n |= n >> 2;
		n |= n >> 4;
		n |= n >> 8;
		n |= n >> 16;

		// Now that the next bit up is set, increment it
		n++;

		return n;

	}
}
