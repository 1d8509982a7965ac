/*
 * Server response for a boss party event. It carries the event id and the previous id, start and
 * due dates and the server's current time as text, and boss info with a name, a description and
 * rewards tied to rank arrays.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

public class BossPartyGetInfoHttp extends ErrorableHttp {
    public static class RankRewardText {
        public Integer[] rank;
        public RewardText reward;
    }

    public static class BossInfo {
        public String name;
        public RankRewardText[] rank_rewards;
        public String description;
    }

    public String due_date;
    public String start_date;
    public String now;
    public Integer boss_party_id;
    public BossInfo info;
    public Integer previous_boss_party_id;
}
