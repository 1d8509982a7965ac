package com.talvovex.jarvis.utils;

import java.util.BitSet;

public class BitSets {

	private BitSets() {
	}

	/**
	 * Returns true if every bit set in subset is also set in superset.
	 */
	public static boolean contains(BitSet superset, BitSet subset) {
		// iterates over the set bits of subset only
		for (int i = subset.nextSetBit(0); i >= 0; i = subset.nextSetBit(i + 1)) {
			if (!superset.get(i)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns true if every bit set in subset is also set in superset,
	 * checking each bit up to subset.size().
	 */
	public static boolean contains2(BitSet superset, BitSet subset) {
		// size() is the allocated bit capacity, not length(), so the scan can include trailing
		// clear bits without changing the result.
		int n = subset.size();
		for (int i = 0; i < n; ++i) {
			if (subset.get(i)) {
				if (!superset.get(i)) {
					return false;
				}
			}
		}
		return true;
	}

}
