/*
 * Describes a server boss: health and damage dealt, date strings, static info with rewards and
 * time ranges, in-game combat tuning, and the next boss in the same shape. Reward entries arrive
 * as text models and are turned into DynamicIndex objects on demand by byRanks() and lastHit(),
 * which cache their result.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.dynamic.model.TimeRangeText;
import com.talvovex.slark.dynamic.model.UnitWaveText;

import java.util.HashMap;

/**
 * Model class used for HttpInterface
 */
public class ServerBossHttp extends ErrorableHttp {
	public Long health;
	public Long damaged;
	public String due_date;
	public String now;
	public String start_date;
	public String reward_due_date;
	public ServerBossInfoHttp info;
	public ServerBossInGameDetailsHttp in_game_details;

	/**
	 * Holds the following boss with the same fields, including its own next_server_boss.
	 */
	public ServerBossHttp next_server_boss;

    public Integer server_id;
    public Integer id;

	public static class ServerBossInfoHttp {
		public String title;
		public String description;
		public Integer[] gems_to_skip_wait;
		public Integer wait_after_fight;
		public Integer top_size;
		public ServerBossRewardsHttp rewards;
        public TimeRangeText[] time_ranges;
		public DynamicIndex.TimeRange[] timeRanges;

	    public static class ServerBossRewardsHttp {
            public RewardByRankText[] by_ranks;
            public RandomRewardText last_hit;

            /**
             * Transient caches filled by the accessors below, so they stay out of Java
             * serialization.
             */
            private transient DynamicIndex.RewardByRank[] byRanks;
            private transient DynamicIndex.RandomReward lastHit;

            /**
             * Builds one RewardByRank per by_ranks entry on the first call, e.g. three entries
             * give a three-element array, then returns that same array later even if by_ranks
             * changes; with null by_ranks it returns null and checks again next call.
             */
            public DynamicIndex.RewardByRank[] byRanks(){
                if (byRanks == null){
                    byRanks = (by_ranks != null) ? new DynamicIndex.RewardByRank[by_ranks.length] : null;
                    if (byRanks != null){
                        for (int ix=0, nx=byRanks.length; ix<nx; ++ix){
                            byRanks[ix] = new DynamicIndex.RewardByRank(by_ranks[ix]);
                        }
                    }
                }
                return byRanks;
            }

            /**
             * Wraps last_hit in a RandomReward once and reuses it; it stays null while last_hit is
             * null.
             */
            public DynamicIndex.RandomReward lastHit(){
                if (lastHit == null){
                    lastHit = (last_hit != null) ? new DynamicIndex.RandomReward(last_hit) : null;
                }
                return lastHit;
            }
        }
	}

	public static class ServerBossInGameDetailsHttp {
		/**
		 * Interval and increase fields start at zero, so unset values read 0 rather than null.
		 */
		public Float double_damage_interval = 0.f;
		public Float double_armor_interval = 0.f;
		public Float increase_damage_interval = 0.f;
		public Integer increase_damage = 0;
		public Float increase_armor_interval = 0.f;
		public Integer increase_armor = 0;
		public HashMap<String, Integer> upgrades;
		public UnitWaveText[] waves;
		public AiHeroText hero;
    	public String[] equipments;
	}
}
