/*
 * Describes one island's farm state: hero, defense, start and current times as strings, duration,
 * state code, remaining and full rewards, and robbery fields.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

public class IslandStateHttp extends ErrorableHttp {
    public Integer island_id;
    public String hero;
    public Integer defense;
    public String start_time;
    public Integer farm_duration;
    public String now;
    public Integer state;
    public RewardText remain_reward;
    public RewardText full_reward;
    public Integer robbed;
    public String last_robbed_time;
}
