/*
 * Boss party event response whose details hold rewards by rank, the equipment allowed to convert
 * into keys, a featured combination and the end date of its component, alongside the event dates
 * and ids.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardByRankText;

public class BossPartyInfoHttp extends ErrorableHttp {
    public static class Details {
        public RewardByRankText[] rank_rewards;
        public String[] allowed_equipments_to_convert_to_keys;
        public String featured_combination;
        public String combination_component_end_date;
    }

    public String due_date;
    public String start_date;
    public String now;
    public Integer boss_party_id;
    public Details info;
    public Integer previous_boss_party_id;
}
