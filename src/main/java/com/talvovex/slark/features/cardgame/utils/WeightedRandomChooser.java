/*
 * Picks items at random in proportion to their weights, using one Random shared by the class and
 * seeded from the clock. The visit order is shuffled first, and then weights are subtracted from a
 * scaled random value.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.slark.features.cardgame.data.WeightedItem;

import java.util.ArrayList;
import java.util.Random;

public class WeightedRandomChooser {
	public static final Random rng;

	static {
		rng = new Random(TimeUtils.millis());
	}

	/**
	 * Swaps each position with a randomly chosen one, so the result is always a permutation of 0
	 * to number-1.
	 */
	public static int[] ShuffledIndices(int number) {
		int[] data = new int[number];
		for (int i = 0; i < number; ++i) {
			data[i] = i;
		}
		for (int i = 0; i < number; ++i) {
			int newIdx = rng.nextInt(number);
			int tmp = data[i];
			data[i] = data[newIdx];
			data[newIdx] = tmp;
		}
		return data;
	}

	/**
	 * Example with weights 1 and 3: the sum is 4, and a draw of 0.5 scales to 2.0. If the weight-1
	 * item is visited first, 2.0 is not below 1, so 1 is subtracted, and 1.0 is below 3, so the
	 * second item is picked. Null or empty input returns null.
	 */
	public static <T, WT extends WeightedItem<T>> T WeightedChoice(
			ArrayList<WT> items) {
		if (items == null || items.isEmpty()) {
			return null;
		}
		float sumWeight = 0;
		for (int i = 0; i < items.size(); ++i) {
			sumWeight += items.get(i).Weight.get();
		}
		int[] shuffledIndices = ShuffledIndices(items.size());

		float randomWeight = rng.nextFloat();
		randomWeight = randomWeight * sumWeight;
		for (int i = 0; i < shuffledIndices.length; ++i) {
			int idx = shuffledIndices[i];
			if (randomWeight < items.get(idx).Weight.get()) {
				return items.get(idx).Data;
			}
			randomWeight -= items.get(idx).Weight.get();
		}
		// Reached only when float rounding leaves some weight unspent. The last item in list order
		// is returned.
		return items.get(items.size() - 1).Data;
	}
}
