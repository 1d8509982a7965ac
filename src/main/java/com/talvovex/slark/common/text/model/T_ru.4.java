package com.talvovex.slark.common.text.model;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.utils.CombinationEngine;

import java.util.HashMap;

public class T_ru {

	/**
	 * Lookup table for stats_name. It is created at construction and never reassigned, being
	 * final.
	 */
	private final HashMap<String, String> statsNameMap = new HashMap<String, String>();

	/**
	 * Day names indexed by day number. They are used by next_once_reward_on_day_of_week and
	 * open_at_days_time_ranges_btmp, and both index it directly.
	 */
	private final String[] daysOfWeek;

	/**
	 * Builds one message listing every currency the player lacks. Only the shortfalls are listed,
	 * never the current or required totals.
	 */
	public String missing_gold_gems_tickets_ad_point(
			int requiredGold, int requiredGems, int requiredTickets,
			int requiredAdPoint,
			int currentGold, int currentGems, int currentTickets,
			int currentAdPoint) {

		// Each amount is included only when the current value is below the required one, and it
		// shows the shortfall. For example, required gold 100 and current 40 prints 60. The
		// subtraction runs before the string concatenation because evaluation goes left to right.
		// When nothing is short, only the prefix is left, followed by empty parts.
		return TextFormat.appendTmp("\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 "
				, 
				(currentGold < requiredGold)
				? requiredGold - currentGold + " \u0437\u043e\u043b\u043e\u0442\u043e "
						: "",
						(currentGems < requiredGems)
						? requiredGems - currentGems + " \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432 "
								: "",
								(currentTickets < requiredTickets)
								? requiredTickets - currentTickets + " \u043a\u043b\u044b\u043a\u043e\u0432 "
										: "",
										(currentAdPoint < requiredAdPoint)
										? requiredAdPoint - currentAdPoint + " \u043b\u0430\u0434\u0435\u0439"
												: ""
				);
	}

	/**
	 * Appends one of two status suffixes to the name, chosen by completed.
	 */
	public CharSequence name_complete_status_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name,
				completed ? " ( \u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e )" : "( \u041d\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e )");
	}

	/**
	 * Appends the completed suffix only when completed is true. Otherwise the name is returned
	 * with an empty suffix.
	 */
	public CharSequence name_completed_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name,
				completed ? " ( \u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e )" : "");
	}

	public CharSequence name_with_level_btmp(String name, int level) {
		return TextFormat.builderTmp(name, " (\u0423\u0440\u043e\u0432\u0435\u043d\u044c ", level, ")");
	}

	public String new_data_description(String newDataDescription) {
		return TextFormat.appendTmp("\u0418\u0433\u0440\u0430 \u0441\u043e\u0434\u0435\u0440\u0436\u0438\u0442 \u043d\u043e\u0432\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u043e: ",
				newDataDescription, ". \u0425\u043e\u0442\u0438\u0442\u0435 \u0443\u043b\u0443\u0447\u0448\u0438\u0442\u044c?");
	}

	/**
	 * dayOfWeek is an index into daysOfWeek and must lie within its bounds. Otherwise the array
	 * access throws.
	 */
	public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
		return TextFormat.builder("\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0430\u044f \u0435\u0436\u0435\u0434\u043d\u0435\u0432\u043d\u0430\u044f \u043d\u0430\u0433\u0440\u0430\u0434\u0430 \u0432 ",
				daysOfWeek[dayOfWeek]);
	}

	public String not_generate_details_tmp(int maxUnits) {
		return TextFormat.appendTmp("\u041d\u0435\u043b\u044c\u0437\u044f \u0441\u043e\u0437\u0434\u0430\u0432\u0430\u0442\u044c \u044e\u043d\u0438\u0442\u044b (\u0441\u0435\u0439\u0447\u0430\u0441: ",
				maxUnits, " \u044e\u043d\u0438\u0442\u043e\u0432)");
	}

	public CharSequence on_time_x(String time) {
		return TextFormat.builderTmp("\u0412 ", time);
	}

	/**
	 * Builds the opening-hours text from a per-day flag array and a list of time ranges. A null or
	 * empty flag array, or one with every flag set, counts as every day, so no day names are
	 * written. Flags are matched to this.daysOfWeek by index, so the array must not be longer than
	 * that table. A null ranges array throws; an empty one adds no times.
	 */
	public CharSequence open_at_days_time_ranges_btmp(boolean[] daysOfWeek2,
			DynamicIndex.TimeRange[] ranges) {
		// Check is all days of week
		boolean isAllDay = true;
		// The null check lets a null flag array mean every day. Without it the loop below would
		// throw.
		if (daysOfWeek2 != null)
			for (boolean b : daysOfWeek2) {
				if (!b) {
					isAllDay = false;
					break;
				}
			}

		StringBuilder b = TextFormat.builderTmp("\u041e\u0442\u043a\u0440\u044b\u0442\u044c ");
		if (!isAllDay) {
			b.append(" \u0432 ");

			boolean isNeedToRemoveComma = false;
			for (int i = 0, n = daysOfWeek2.length; i < n; i++) {
				if (daysOfWeek2[i]) {
					b.append(this.daysOfWeek[i]).append(", ");
					isNeedToRemoveComma = true;
				}
			}
			if (isNeedToRemoveComma) {
				// Each selected day is followed by ", ". This drops the last pair, so flags {true,
				// false, true} give "day0, day2" and not "day0, day2, ". The flag stops the cut
				// when nothing was appended. That happens when every entry is false, which still
				// counts as not every day.
				b.setLength(b.length() - 2);
			}
			b.append(". \u0412 ");
		} else {
			// The every-day branch writes this connector and no day names before the ranges.
			b.append("at ");
		}

		// The ranges are joined as "start-end" with ", " between them. No separator follows the
		// last one, so two ranges print as "a-b, c-d".
		for (int i = 0, n = ranges.length; i < n; i++) {
			DynamicIndex.TimeRange r = ranges[i];
			b.append(r.start).append("-").append(r.end);
			if (i < n - 1) {
				b.append(", ");
			}
		}

		return b;
	}

	public CharSequence open_left(int count) {
		return TextFormat.builderTmp("\u041e\u0442\u043a\u0440\u044b\u0442\u044c (", count,
				" \u043e\u0441\u0442\u0430\u043b\u043e\u0441\u044c)");
	}

	public CharSequence or_buy_btmp(int buyPrice) {
		return TextFormat.builderTmp("\u0418\u043b\u0438 \u043f\u0440\u0438\u043e\u0431\u0440\u0435\u0441\u0442\u0438 ", buyPrice);
	}

	public String party_must_have_num_hero_to_fight(int minHeroes) {
		return TextFormat.append("Party must has at least ", minHeroes,
				" heroes to fight");
	}

	public CharSequence pause_level(String campaignLevel) {
		return TextFormat.builderTmp("\u041f\u0430\u0443\u0437\u0430 \u2014 \u0423\u0440\u043e\u0432\u0435\u043d\u044c ", campaignLevel);
	}

	public CharSequence pay_with_mobile_card(boolean gems) {
		return TextFormat.builderTmp("\u041f\u043b\u0430\u0442\u0438\u0442\u044c ",
				gems ? "\u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u044b" : "\u0437\u043e\u043b\u043e\u0442\u043e",
				" \u0441 \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0439 \u043a\u0430\u0440\u0442\u044b");
	}

	/**
	 * Both values are printed as passed. No comparison between myPing and maxPing is made here.
	 */
	public String ping_high_please_choose_other(long myPing, long maxPing) {
		return TextFormat.appendTmp(
				"\u0412\u0430\u0448 \u043f\u0438\u043d\u0433 (",
				myPing,
				") \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u044b\u0441\u043e\u043a, \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u0434\u0430\u043d\u043d\u044b\u0439 \u0438\u0433\u0440\u043e\u0432\u043e\u0439 \u0441\u0435\u0440\u0432\u0435\u0440 (\u0442\u0440\u0435\u0431\u0443\u0435\u043c\u044b\u0439 \u043f\u0438\u043d\u0433 <= ",
				maxPing, "). \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043e\u0439 \u0438\u0433\u0440\u043e\u0432\u043e\u0439 \u0441\u0435\u0440\u0432\u0435\u0440");
	}

	public String please_select_num_heroes(int numHeroes) {
		return TextFormat.append("Please select ", numHeroes, " heroes");
	}

	/**
	 * done and total are printed as given, separated by " / ". No range check is made, so done may
	 * exceed total.
	 */
	public CharSequence progress_btmp(int done, int total) {
		return TextFormat.builderTmp("\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441: ", done, " / ", total);
	}

	public String quick_sell_items_tmp(int nOfItems) {
		return TextFormat.appendTmp("Quick sell ", nOfItems, " items");
	}

	public String race_type(RaceType race) {
		// Switching on a null enum throws NullPointerException. Values other than the three listed
		// fall into the default text.
		switch (race) {
		case Daily:
			return "\u0415\u0436\u0435\u0434\u043d\u0435\u0432\u043d\u043e";
		case Weekly:
			return "\u0415\u0436\u0435\u043d\u0435\u0434\u0435\u043b\u044c\u043d\u043e";
		case Monthly:
			return "\u0415\u0436\u0435\u043c\u0435\u0441\u044f\u0447\u043d\u043e";
		default:
			return "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e";
		}
	}

	public String receive_ad_point(int point) {
		// The point count is formatted through TextFormat.niceIntegerTmp before being inserted.
		return TextFormat.appendTmp("\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e ", TextFormat.niceIntegerTmp(point),
				" \u043b\u0430\u0434\u044c\u0438");
	}

	public CharSequence receive_gems_from_tapjoy_btmp(int amount) {
		return TextFormat.builderTmp("\u041f\u043e\u043b\u0443\u0447\u0438\u0442\u044c ", amount,
				" \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432 \u043e\u0442 Tapjoy");
	}

	public CharSequence receive_lost_amout(int value) {
		// The sign of value picks the gain or loss prefix, and the magnitude is printed. For
		// example, -250 takes the loss prefix with 250. Math.abs(Integer.MIN_VALUE) stays
		// negative, so that one input prints a negative number.
		return TextFormat
				.builderWithNiceIntegerTmp(
						(value >= 0) ? "\u041f\u043e\u043b\u0443\u0447\u0438\u0442\u044c " : "\u041f\u0440\u043e\u0438\u0433\u0440\u0430\u043d\u043e ", Math.abs(value));
	}

	public CharSequence region_top(String regionName) {
		return TextFormat.builderTmp(regionName, "\u0422\u043e\u043f");
	}

	public CharSequence remain_reward_after_x_roberies_btmp(
			int numberOfRobberies) {
		return TextFormat
				.builderTmp(
						"\u041e\u0441\u0442\u0430\u0432\u0448\u0430\u044f\u0441\u044f \u043d\u0430\u0433\u0440\u0430\u0434\u0430 \u043f\u043e\u0441\u043b\u0435 ",
						numberOfRobberies,
						" \u0433\u0440\u0430\u0431\u0435\u0436\u0435\u0439 ");
	}

	/**
	 * builderTmp returns a builder, and toString converts it to match the String return type.
	 */
	public String remember_username_and_password_btmp(String username,
			String password) {
		return TextFormat.builderTmp("\u0417\u0430\u043f\u043e\u043c\u043d\u0438\u0442\u044c \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f (", username,
				") \u0438 \u043f\u0430\u0440\u043e\u043b\u044c (", password,
				") \u0434\u043b\u044f \u0434\u0430\u043b\u044c\u043d\u0435\u0439\u0448\u0435\u0439 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438 \u043d\u0430 \u0434\u0440\u0443\u0433\u0438\u0445 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430\u0445").toString();
	}

	/**
	 * Same conversion to String as in remember_username_and_password_btmp.
	 */
	public String remember_username_btmp(String username) {
		return TextFormat
				.builderTmp(
						"\u0417\u0430\u043f\u043e\u043c\u043d\u0438\u0442\u044c \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f (",
						username,
						") \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u044f \u0434\u0430\u043b\u044c\u043d\u0435\u0439\u0448\u0435\u0439 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438 \u043d\u0430 \u0434\u0440\u0443\u0433\u0438\u0445 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430\u0445").toString();
	}

	public String requested_but_server_return_error_tmp(int errorCode) {
		return TextFormat.appendTmp(
				"\u0421\u0435\u0440\u0432\u0435\u0440 \u043e\u0442\u0432\u0435\u0442\u0438\u043b \u043e\u0448\u0438\u0431\u043a\u043e\u0439 \u043d\u0430 \u0437\u0430\u043f\u0440\u043e\u0441 ", errorCode);
	}

	public CharSequence require_hero_level_btmp(int minLevel) {
		return TextFormat.builderTmp("\u0422\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u0433\u0435\u0440\u043e\u044f ",
				minLevel);
	}

	/**
	 * The combination name comes from CombinationEngine.getCombinationName.
	 */
	public String result_of_combination_tmp(DynamicIndex.Combination combination) {
		return TextFormat.appendTmp("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442 \u043e\u0431\u044a\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f ",
				CombinationEngine.getCombinationName(combination));
	}

	public CharSequence result_on_date_btmp(String date) {
		return TextFormat.builderTmp("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442 \u0432 ", date);
	}

	public CharSequence return_gems_btmp(int amount) {
		return TextFormat.builderTmp("\u0412\u044b \u0432\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0435\u0442\u0435 \u0441\u0435\u0431\u0435", amount, " \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432");
	}

	public CharSequence reward_each_x_win(int winPerGift) {
		return TextFormat.builderTmp("\u041d\u0430\u0433\u0440\u0430\u0434\u0430 \u0437\u0430 \u043a\u0430\u0436\u0434\u0443\u044e ", winPerGift,
				" \u043f\u043e\u0431\u0435\u0434\u0443");
	}

	public CharSequence robbed_by_btmp(String robberName) {
		return TextFormat.builderTmp("\u0413\u0440\u0430\u0431\u0438\u0442\u0435\u043b\u044c: ", robberName);
	}

	public String server_full_cant_connect(int users) {
		return TextFormat.appendTmp("\u041d\u0435 \u0443\u0434\u0430\u0435\u0442\u0441\u044f \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f, \u0441\u0435\u0440\u0432\u0435\u0440 \u043f\u0435\u0440\u0435\u0433\u0440\u0443\u0436\u0435\u043d (",
				users, " \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0438)");
	}

	public String share_us_to_receive_tmp(int amount) {
		return TextFormat.appendTmp("\u041f\u043e\u0434\u0435\u043b\u0438\u0442\u0435\u0441\u044c \u0432 Facebook \u0438 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u0435 ", amount,
				" \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432");
	}

	/**
	 * Returns the localized label for a stats key. Since HashMap.get returns null for an absent
	 * key, an unknown key gives null, not the key itself.
	 */
	public String stats_name(String key) {
		return statsNameMap != null ? statsNameMap.get(key) : key;
	}

	public CharSequence suggestions_to_win_level_btmp(String levelName) {
		return TextFormat.builderTmp("\u0421\u043e\u0432\u0435\u0442\u044b \u043f\u043e \u043f\u0440\u043e\u0445\u043e\u0436\u0434\u0435\u043d\u0438\u044e \u0443\u0440\u043e\u0432\u043d\u044f ",
				levelName);
	}

	/**
	 * Appends the ping in parentheses after the caller's text. For example, text "A" and ping 80
	 * give "A (...: 80)".
	 */
	public String text_then_ping_tmp(String text, long ping) {
		return TextFormat.appendTmp(text, " (\u043f\u0438\u043d\u0433: ", ping, ")");
	}

	/**
	 * Prints used and limit chances as "x/y" with no check between them.
	 */
	public CharSequence today_attack_chances(int numberOfChancesAttacked,
			int numberOfChancesLimited) {
		return TextFormat
				.builderTmp(
						"\u0428\u0430\u043d\u0441 \u0430\u0442\u0430\u043a\u0438 \u043d\u0430 \u0441\u0435\u0433\u043e\u0434\u043d\u044f: ",
								numberOfChancesAttacked, "/",
								numberOfChancesLimited);
	}

	public CharSequence top_players_will_receive_btmp(int topPlayer) {
		return TextFormat.builderTmp("\u0422\u043e\u043f", topPlayer,
				" \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u043f\u043e\u043b\u0443\u0447\u0430\u0442:");
	}

	public String unknown_return_code(int code) {
		// The code is embedded as given, and the builder is converted to String for the return
		// type.
		StringBuilder b = TextFormat
				.builderTmp("\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 (\u043a\u043e\u0434: ", code,
						"), \u043f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u043e\u043f\u044b\u0442\u043a\u0443 \u043f\u043e\u0437\u0436\u0435");
		return b.toString();
	}

	public CharSequence upgrade_conquer_to_receive_more_gold(int increaseAmount) {
		return TextFormat
				.builderTmp("\u0423\u043b\u0443\u0447\u0448\u0438\u0442\u044c \u0437\u0430\u0432\u043e\u0435\u0432\u0430\u043d\u0438\u0435 \u0434\u043b\u044f \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f ",
						increaseAmount, "%  \u0437\u043e\u043b\u043e\u0442\u0430 \u043f\u043e \u0441\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u044e \u0441 \u0442\u0435\u043a\u0443\u0449.");
	}

	public CharSequence upgrade_to_level_btmp(int nextLevel) {
		return TextFormat.builderTmp("\u0423\u043b\u0443\u0447\u0448\u0438\u0442\u044c \u0434\u043e \u0443\u0440\u043e\u0432\u043d\u044f.", nextLevel);
	}

	public String use_hero_details_tmp(String hero) {
		return TextFormat.appendTmp("\u0412\u044b\u0431\u0440\u0430\u0442\u044c ", hero,
				" \u0432 \u043a\u0430\u0447\u0435\u0441\u0442\u0432\u0435 \u0433\u0435\u0440\u043e\u044f \u0434\u043b\u044f \u044d\u0442\u043e\u0439 \u0431\u0438\u0442\u0432\u044b");
	}

	public String use_hero_tmp(String hero) {
		return "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c";
	}

	public CharSequence view_mission_btmp(int id) {
		return TextFormat.builderTmp("\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440 (", id, ")");
	}

	public String vote_us_to_receive_tmp(int numRewars) {
		return TextFormat.appendTmp(
				"\u041f\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043d\u0430\u043c \u043e\u0446\u0435\u043d\u043a\u0443 \u0438 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u0435 ", numRewars, " \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432");
	}

	public String win_campaign_level_tmp(String campaignName,
			String levelName) {
		return TextFormat.appendTmp("\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0443\u0440\u043e\u0432\u0435\u043d\u044c ", levelName,
				" \u043d\u0430 \u043a\u0430\u0440\u0442\u0435 ", campaignName);
	}

	public String win_campaign_level_to_betting_tmp(
			String levelNumber) {
		return TextFormat.appendTmp(
				"\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 ", levelNumber,
				" \u0434\u043b\u044f \u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u0438 \u0441\u0442\u0430\u0432\u0438\u0442\u044c \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u044b");
	}

	public String win_campaign_level_to_join_online_tmp(
			String levelNumber) {
		return TextFormat.appendTmp(
				"\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u0435 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 ", levelNumber,
				" \u0434\u043b\u044f \u0434\u043e\u043f\u0443\u0441\u043a\u0430 \u043d\u0430 \u0430\u0440\u0435\u043d\u0443");
	}

	public final String win_campaign_level_to_open(String campaignName,
			String levelId) {
		return TextFormat.append("\u0412\u044b\u0438\u0433\u0440\u0430\u0439 \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u044e ", campaignName,
				" - \u0443\u0440\u043e\u0432\u0435\u043d\u044c ", levelId, " \u0447\u0442\u043e\u0431\u044b \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u0442\u044c.");
	}

	public CharSequence win_level_to_unlock(String campaignName) {
		return TextFormat.builderTmp("\u0422\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0435 \u0443\u0440\u043e\u0432\u043d\u044f \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 ",
				campaignName, " \u0434\u043b\u044f \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0438");
	}

	public String win_level_to_unlock_tmp(String levelName) {
		return TextFormat.appendTmp("\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u0435 \u0443\u0440\u043e\u0432\u0435\u043d\u044c ", levelName,
				" \u0434\u043b\u044f \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0438");
	}

	public String you_can_use_num_times_cosmetic(int numTimes) {
		return TextFormat.append("You can use ", numTimes,
				" times");
	}

	public CharSequence you_have_x_times_to_rob_btmp(int leftTimes) {
		return TextFormat.builderTmp("\u0423 \u0432\u0430\u0441 \u043e\u0441\u0442\u0430\u043b\u043e\u0441\u044c ", leftTimes,
				" \u043f\u043e\u043f\u044b\u0442\u043e\u043a \u0432\u044b\u0437\u043e\u0432\u0430");
	}

	public CharSequence you_will_have_x_times_to_rob_btmp(int nextLevel) {
		return TextFormat.builderTmp("\u0423 \u0432\u0430\u0441 \u0431\u0443\u0434\u0435\u0442 ", nextLevel,
				" \u043f\u043e\u043f\u044b\u0442\u043a\u0438, \u0447\u0442\u043e\u0431\u044b \u0431\u0440\u043e\u0441\u0438\u0442\u044c \u0432\u044b\u0437\u043e\u0432 \u0434\u0440\u0443\u0433\u0438\u043c \u0438\u0433\u0440\u043e\u043a\u0430\u043c");
	}

	/**
	 * Numeric race codes are resolved through RaceType.getByCode and then formatted by the enum
	 * overload.
	 */
	public String race_type(int code) {
		return race_type(RaceType.getByCode(code));
	}

}
