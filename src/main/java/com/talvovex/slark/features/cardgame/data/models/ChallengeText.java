/*
 * Lists challenge ids. Each challenge has an id, a name and ordered rounds, and every round pairs
 * a card pool with a reward.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class ChallengeText {
    public String[] list;

    public static class ChallengeDataText {
        public String id;
        public String name;

        public ChallengeRoundText[] rounds;
    }

    public static class ChallengeRoundText {
        public String[] pool;
        public RewardText reward;
    }
}
