/*
 * Server response describing an automatic gift. It holds reward texts to add and to subtract,
 * signed amounts for several currencies, points and keys, subscription order ids, a message and
 * mini-game settings. Every amount except gems and gold starts at zero.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

public class AutoGiftHttp extends ErrorableHttp {
	/**
	 * Mini-game settings sent with the gift: a stick fight hero index and two card game purchase
	 * lids.
	 */
	public static class MiniGames {
		public static class StickFight {
			public Integer hero_index;
		}

		public StickFight stickfight;
		public String cardgame_iap_lid;
		public String cardgamewc_iap_lid;
	}

	public Integer auto_gift_id;
	public RewardText additional_reward;
	public RewardText subtract_reward;
	public Integer gems;
	public Integer gold;
	public Integer tickets = 0;
	public Integer adPoint = 0;
	public Integer guildPoint = 0;
	public Integer pv_point = 0;
	public Integer ga_point = 0;
	public Integer stella = 0;
	public Integer boss_party_keys = 0;
	public Integer guild_boss_keys = 0;
	public Integer boss_party_quick_pass = 0;
	public String subscription_order_id;
	public String hero_subscription_order_id;
	public String subscription_7d_order_id;
	public String message;
	public MiniGames minigames;

	/**
	 * True when no listed amount is negative. A gift that takes any of them away reads as a
	 * punishment.
	 */
	public boolean hasNoNegativeAmount() {
		// Reads every amount as an int, so gold and gems must be set before this is called;
		// amounts left at their zero default count as non-negative.
		return gold >= 0 && gems >= 0 && tickets >= 0 && adPoint >= 0
				&& boss_party_keys >= 0 && guild_boss_keys >= 0 && guildPoint >= 0
				&& pv_point >= 0 && ga_point >= 0 && stella >= 0 && boss_party_quick_pass >= 0;
	}
}
