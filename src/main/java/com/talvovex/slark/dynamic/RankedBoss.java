/*
 * Extends BigBossConfig, built from the same DummyBossText, with an encrypted hero border level
 * and one DynamicIndex.Reward per ranking entry.
 */
package com.talvovex.slark.dynamic;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.dynamic.model.DummyBossText;

public class RankedBoss extends BigBossConfig {
    public final EncryptedInteger RandomHeroesBorderLevel;
    public final DynamicIndex.Reward[] RankingRewards;

    public RankedBoss(DummyBossText data) {
        super(data);
        this.RandomHeroesBorderLevel = new EncryptedInteger(data.required_heroes_border_level);

        // RankingRewards[i] is built from ranking_rewards[i], keeping the data's order.
        this.RankingRewards = new DynamicIndex.Reward[data.ranking_rewards.length];
        for (int i = 0, il = data.ranking_rewards.length; i < il; i++) {
            this.RankingRewards[i] = new DynamicIndex.Reward(data.ranking_rewards[i]);
        }
    }
}
