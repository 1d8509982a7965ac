/*
 * Builds reward settings from their text form: a cost, an items-per-row count, and reward sets
 * made of items with lid, kind and weight. At construction the cost and each set's lid sequence
 * are hashed through AntiCheatUtils. The checkHash methods recompute these values later and
 * compare them with the stored hashes.
 */
package com.talvovex.slark.features.parties_versus_2026;

import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.features.parties_versus_2026.data.model.Pv2026RewardSetText;
import com.talvovex.slark.utils.AntiCheatUtils;

public class PvRewardConfig {
	public final int cost;
	public final int itemsPerRow;
	public final RewardSet[] sets;
	private final String hash;

	public PvRewardConfig(Pv2026RewardSetText config) {
		cost = config.cost;
		itemsPerRow = config.items_per_row;
		sets = new RewardSet[config.sets.length];
		for (int i = 0; i < config.sets.length; i++) {
			sets[i] = new RewardSet(config.sets[i]);
		}
		// The hash covers cost only, not itemsPerRow or sets.
		hash = makeHash();
	}

	public void checkHash() {
		AntiCheatUtils.checkInt(cost, hash);
	}

	public String makeHash() {
		return AntiCheatUtils.hashInt(cost);
	}


	public static class RewardSet {
		public final RewardItem2[] rewards;
		private final String hash;
		private final String salt = "cosmosspin";

		public RewardSet(Pv2026RewardSetText.Pv2026SingleSetText config) {
			rewards = new RewardItem2[config.rewards.length];
			for (int i = 0; i < config.rewards.length; i++) {
				rewards[i] = new RewardItem2(config.rewards[i]);
			}
			// The hash source is the salt followed by every reward lid in order with no separator,
			// so changing or reordering any lid changes it. For example, lids a and b give the
			// salt followed by ab.
			hash = AntiCheatUtils.hashString(buildHashSource(salt));
		}

		private String buildHashSource(String salt) {
			StringBuilder builder = new StringBuilder();
			builder.append(salt);
			for (int i = 0; i < rewards.length; i++) {
				builder.append(rewards[i].lid);
			}
			return builder.toString();
		}

		/**
		 * Rebuilds the source with the salt passed in, so it matches the stored hash only for the
		 * construction salt and unchanged lids.
		 */
		public void checkHash(String salt) {
			AntiCheatUtils.checkHash(buildHashSource(salt), hash);
		}

	}

	public static class RewardItem2 {
		public final String lid;
		public final ItemKind kind;
		public final int weight;
		public RewardItem2(Pv2026RewardSetText.Pv2026RewardItemText config) {
			this.lid = config.lid;
			this.kind = config.kind;
			this.weight = config.weight;
		}
	}
}
