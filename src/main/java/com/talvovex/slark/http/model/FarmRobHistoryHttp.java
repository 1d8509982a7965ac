/*
 * Server response with a farm robbery history. Each track gives time and action as text, the
 * robber and the robbed user with their heroes, the robbed, remaining and full rewards, the farm
 * duration and the defense. A server timezone offset is sent alongside the list.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

public class FarmRobHistoryHttp extends ErrorableHttp {
    public static class FarmRobTrackHttp {
        public String time;
        public String action;
        public String robbed_user_name;
        public String robber_user_name;
        public String robber_hero;
        public String robbed_hero;
        public String hero;
        public RewardText robbed_reward;
        public RewardText remain_reward;
        public RewardText full_reward;
        public Integer farm_duration;
        public Integer defense;
        public Integer robber_user_id;
        public Integer robbed_user_id;
    }

    public FarmRobTrackHttp[] list;
    public Integer server_timezone_offset;
}
