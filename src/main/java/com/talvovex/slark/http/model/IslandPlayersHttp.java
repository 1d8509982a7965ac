/*
 * Lists island players with their hero, defense value and remaining reward, the reward reusing the
 * RewardText model from the dynamic package.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

public class IslandPlayersHttp extends ErrorableHttp {
    public IslandPlayerHttp[] list;

    public static class IslandPlayerHttp {
        public Integer user_id;
        public String user_name;
        public String hero;
        public Integer defense;
        public RewardText remain_reward;
    }
}
