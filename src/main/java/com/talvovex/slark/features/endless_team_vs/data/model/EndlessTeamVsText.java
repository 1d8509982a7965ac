/*
 * Plain field holders for the mode's configuration text: backgrounds, a join condition, a campaign
 * section with difficulty names and levels per difficulty, and a boss challenge section.
 * Per-difficulty enemy strength and reward settings live in Difficulty. The nested classes only
 * carry data and have no behavior.
 */
package com.talvovex.slark.features.endless_team_vs.data.model;

import com.talvovex.slark.dynamic.model.ConditionText;
import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;
import com.talvovex.slark.dynamic.model.RewardText;

public class EndlessTeamVsText {
	public String[] backgrounds;
	public String sky;
	public ConditionText condition_to_join;
	public CampaignText campaign;
	public BossChallengeText boss_challenge;
	
	public static class CampaignText {
		public String[] difficulties;
		public Integer levels_per_difficulty;
		public ButtonDetails button;
	}
	
	public static class Difficulty {
		public LevelInGameDetailsText level;
		public Integer enemy_hero_level;
		public Integer enemy_hero_border;
		public Integer enemy_num_equips;
		public Integer enemy_equip_border;
		public RewardText fixed_rewards;
		public RandomRewardText random_rewards;
	}
	
	/**
	 * These defaults stay in place whenever a source leaves the field unset. Health is a Long
	 * because its default, 80000000000, exceeds the int range.
	 */
	public static class BossChallengeText {
		public String boss_level_lid;
		public Float battle_duration = 100f;
		public Float double_damage_interval = 0f;
		public Float double_armor_interval = 0f;
		public Float increase_damage_interval = 0f;
		public Integer increase_damage = 0;
		public Float increase_armor_interval = 0f;
		public Integer increase_armor = 0;
		public Long health = 80000000000L;
		public ButtonDetails button;
	}
	
	public static class ButtonDetails {
		public String name;
		public String sprite_sheet;
		public Integer[] split;
		public Float x;
		public Float y;
	}
	
	public static class RandomRewardText {
		public Integer amount;
		public String[] equipments_pool;
	}
}
