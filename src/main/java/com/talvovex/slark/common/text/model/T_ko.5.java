package com.talvovex.slark.common.text.model;

import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.utils.CombinationEngine;

import java.util.HashMap;

/**
 * Korean text for the game's messages. Methods build their text with TextFormat; those ending in
 * _btmp return the builderTmp builder as a CharSequence, while a few call toString() to hand back
 * a String instead.
 */
public class T_ko {

	private final HashMap<String, String> statsNameMap = new HashMap<String, String>();

	/**
	 * Indexed by day number. days[i] in open_at_days_time_ranges_btmp reads daysOfWeek[i], so a
	 * days array must not be longer than this one.
	 */
	private final String[] daysOfWeek;

	public CharSequence loading_btmp(float progress) {
		return TextFormat.builderTmp("\ub85c\ub529\uc911... ", progress);
	}

	public String missing_gold_gems_tickets_ad_point(int requiredGold, int requiredGems, int requiredTickets, int requiredAdPoints,
			int hasGold, int hasGems, int hasTickets, int hasAdPoints) {
		// Each resource is listed only when the player holds less than required, with the
		// shortfall first. For example, required 500 gold and has 320 gives "180 " plus the gold
		// word. The subtraction runs before the string concatenation because evaluation goes left
		// to right. With nothing short, only the prefix remains.
		return TextFormat.appendTmp("\uc790\uc6d0\uc774 \ubd80\uc871\ud569\ub2c8\ub2e4! : ",
				hasGold < requiredGold ? requiredGold - hasGold + " \uace8\ub4dc " : "",
				hasGems < requiredGems ? requiredGems - hasGems + " \ub8e8\ube44 " : "",
				hasTickets < requiredTickets ? requiredTickets - hasTickets + " \uc1a1\uacf3\ub2c8 " : "",
				hasAdPoints < requiredAdPoints ? requiredAdPoints - hasAdPoints + " \uce90\uc2ac " : "");
	}

	public CharSequence name_complete_status_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name, completed ? " ( \uc644\ub8cc )" : "( \ubbf8\uc644\ub8cc )");
	}

	public CharSequence name_completed_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name, completed ? " ( \uc644\ub8cc )" : "");
	}

	public CharSequence name_with_level_btmp(String name, int level) {
		return TextFormat.builderTmp(name, " (\ub808\ubca8 ", level, ")");
	}

	public String new_data_description(String description) {
		return TextFormat.appendTmp("\uc0c8\ub85c\uc6b4 \uc5c5\ub370\uc774\ud2b8\uac00 \uc900\ube44\ub418\uc5c8\uc2b5\ub2c8\ub2e4.: ",
				description, ". \uc5c5\ub370\uc774\ud2b8\ub97c \ud560\uae4c\uc694?");
	}

	public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
		// dayOfWeek must be a valid index into daysOfWeek, or an ArrayIndexOutOfBoundsException is
		// thrown.
		return TextFormat.builder("\uc544\uc774\ud15c \ub4dc\ub78d \uc694\uc77c :\n", daysOfWeek[dayOfWeek]);
	}

	public String not_generate_details_tmp(int nSquads) {
		return TextFormat.appendTmp("\uad70\ub2e8 \uc0dd\uc0b0\ud558\uc9c0 \uc54a\uae30 (\ud604\uc7ac: ", nSquads, " \uad70\ub2e8)");
	}

	public CharSequence on_time_x(String time) {
		return TextFormat.builderTmp(" ", time);
	}

	public CharSequence open_at_days_time_ranges_btmp(boolean[] days, DynamicIndex.TimeRange[] timeRanges) {
		// null days means open every day
		boolean allDays = true;
		// An empty days array also leaves allDays true, so it reads like a null array.
		if (days != null) {
			for (boolean day : days) {
				if (!day) {
					allDays = false;
					break;
				}
			}
		}
		// The output is either "Open at <ranges>" or "Open  on <days>. At <ranges>".
		StringBuilder sb = TextFormat.builderTmp("Open ");
		if (!allDays) {
			sb.append(" on ");
			boolean hasDay = false;
			// days is non-null here, because allDays only turns false inside the null check.
			for (int i = 0; i < days.length; i++) {
				if (days[i]) {
					sb.append(daysOfWeek[i]).append(", ");
					hasDay = true;
				}
			}
			// hasDay is false only when every entry is false. Then nothing is trimmed and the text
			// reads "Open  on . At ".
			if (hasDay) {
				// drop the trailing ", "
				sb.setLength(sb.length - 2);
			}
			sb.append(". At ");
		} else {
			sb.append("at ");
		}
		// timeRanges must be non-null. With an empty array, the text ends right after the "at"
		// wording.
		int nRanges = timeRanges.length;
		for (int i = 0; i < nRanges; i++) {
			DynamicIndex.TimeRange range = timeRanges[i];
			sb.append(range.start).append("-").append(range.end);
			// The separator goes only between ranges, so two ranges give "s1-e1, s2-e2" with no
			// trailing comma.
			if (i < nRanges - 1) {
				sb.append(", ");
			}
		}
		return sb;
	}

	public CharSequence open_left(int remain) {
		return TextFormat.builderTmp("\uc624\ud508 (", remain, " \ub0a8\uc74c)");
	}

	public CharSequence or_buy_btmp(int count) {
		return TextFormat.builderTmp("\ub610\ub294 ", count, "\uac1c \uad6c\uc785= ", "\n");
	}

	public String party_must_have_num_hero_to_fight(int nHeroes) {
		return TextFormat.append("Party must has at least ", Integer.valueOf(nHeroes), " heroes to fight");
	}

	public CharSequence pause_level(String level) {
		return TextFormat.builderTmp("\uc77c\uc2dc\uc815\uc9c0 - \ub808\ubca8 ", level);
	}

	public CharSequence pay_with_mobile_card(boolean gems) {
		return TextFormat.builderTmp("\uad6c\uc785 ", gems ? "\ub8e8\ube44" : "\uace8\ub4dc",
				" \uc120\ubd88\uce74\ub4dc \uc774\uc6a9");
	}

	public String ping_high_please_choose_other(long ping, long maxPing) {
		return TextFormat.appendTmp("\ud604\uc7ac \ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \uc88b\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud551 (",
				ping, ") \uc774 \ub108\ubb34 \ub192\uc2b5\ub2c8\ub2e4.(\uc774\uc6a9 \uac00\ub2a5 \ud551 <= ", maxPing,
				"). \ub2e4\ub978 \uc11c\ubc84\ub97c \uc120\ud0dd\ud574\uc8fc\uc138\uc694~");
	}

	public String please_select_num_heroes(int nHeroes) {
		return TextFormat.append("Please select ", Integer.valueOf(nHeroes), " heroes");
	}

	public CharSequence progress_btmp(int now, int max) {
		return TextFormat.builderTmp("\uc9c4\ud589\uc0c1\ud669 : ", now, " / ", max);
	}

	public String quick_sell_items_tmp(int nItems) {
		return TextFormat.appendTmp("Quick sell ", nItems, " items");
	}

	public String race_type(RaceType type) {
		// A null type makes the switch throw NullPointerException. Any constant other than the
		// three listed falls to the default text.
		switch (type) {
		case Daily:
			return "\uc77c\uac04";
		case Weekly:
			return "\uc8fc\uac04";
		case Monthly:
			return "\uc6d4\uac04";
		default:
			return "\uc815\ubcf4\uc5c6\uc74c";
		}
	}

	public String receive_ad_point(int adPoints) {
		return TextFormat.appendTmp("\uce90\uc2ac ", TextFormat.niceIntegerTmp(adPoints), " \ud68d\ub4dd!");
	}

	public CharSequence receive_gems_from_tapjoy_btmp(int gems) {
		return TextFormat.builderTmp("\ud0ed\uc870\uc774 \ubcf4\uc0c1\uc73c\ub85c \ub8e8\ube44 ", gems, " \uac1c \ubc1b\uae30");
	}

	public CharSequence receive_lost_amout(int amount) {
		// The sign picks the word and the magnitude is printed. For example, -250 and 250 both
		// print 250, each with a different word.
		return TextFormat.builderWithNiceIntegerTmp(amount >= 0 ? "\ubc1b\uae30 " : "\uc190\uc2e4 ", Math.abs(amount));
	}

	public CharSequence region_top(String regionName) {
		return TextFormat.builderTmp(regionName, " \uc0c1\uc704\ub7ad\ud0b9");
	}

	public CharSequence remain_reward_after_x_roberies_btmp(int nRobberies) {
		return TextFormat.builderTmp("", nRobberies, " \ubc88\uc758 \uc57d\ud0c8 \ud6c4 \ub0a8\uc740 \ubcf4\uc0c1");
	}

	public String remember_username_and_password_btmp(String username, String password) {
		// toString copies the builder's current content into a String.
		return TextFormat.builderTmp("Please remember your username (", username, ") and password (", password,
				") to login to other device later").toString();
	}

	public String remember_username_btmp(String username) {
		return TextFormat.builderTmp("Please remember your username (", username, ") and password to login to other device later")
				.toString();
	}

	public String requested_but_server_return_error_tmp(int code) {
		return TextFormat.appendTmp("\uc11c\ubc84 \uc751\ub2f5 \uc5d0\ub7ec\uc785\ub2c8\ub2e4 : ", code);
	}

	public CharSequence require_hero_level_btmp(int level) {
		return TextFormat.builderTmp("\ud544\uc694 \uc2e0 \ub808\ubca8 : ", level);
	}

	public String result_of_combination_tmp(DynamicIndex.Combination combination) {
		return TextFormat.appendTmp("\uc544\uce74\ub370\ubbf8\uc5d0\uc11c \ud569\uc131: ", CombinationEngine.getCombinationName(combination));
	}

	public CharSequence result_on_date_btmp(String date) {
		return TextFormat.builderTmp(date, " \uc120\ucc29\uc21c \ub7ad\ud0b9!");
	}

	public CharSequence return_gems_btmp(int gems) {
		return TextFormat.builderTmp("\ub8e8\ube44 ", gems, " \uac1c\ub97c \ub3cc\ub824\ubc1b\uc558\uc2b5\ub2c8\ub2e4.");
	}

	public CharSequence reward_each_x_win(int nWins) {
		return TextFormat.builderTmp("", nWins, " \ubc88 \uc774\uae38\ub54c\ub9c8\ub2e4 \ubcf4\uc0c1");
	}

	public CharSequence robbed_by_btmp(String username) {
		return TextFormat.builderTmp("\uc57d\ud0c8\ub2f9\ud568! \uc57d\ud0c8\uc790: ", username);
	}

	public String server_full_cant_connect(int nUsers) {
		return "\uc8c4\uc1a1\ud569\ub2c8\ub2e4. \ud604\uc7ac \uc11c\ubc84\uc5d0 \uc720\uc800\uac00 \ub108\ubb34 \ub9ce\uc2b5\ub2c8\ub2e4.";
	}

	public String share_us_to_receive_tmp(int gems) {
		return TextFormat.appendTmp("\uacf5\uc720\ud558\uace0 \ub8e8\ube44 ", gems, " \uac1c \ubc1b\uae30");
	}

	public String stats_name(String stat) {
		// The field is final and always set, so the null branch is never taken. A stat missing
		// from the map returns null, not the stat name.
		HashMap<String, String> statsNameMap = this.statsNameMap;
		return statsNameMap != null ? statsNameMap.get(stat) : stat;
	}

	public CharSequence suggestions_to_win_level_btmp(String level) {
		return TextFormat.builderTmp("\uc2b9\ub9ac\ub97c \uc704\ud55c \uac15\ucd94 \uc544\uc774\ud15c!  \ub808\ubca8 : ", level);
	}

	public String text_then_ping_tmp(String text, long ping) {
		// Three bands, checked in order: below 30, 30 to 99, and 100 or more. For example, a ping
		// of 30 gets the middle label and 100 gets the last.
		return TextFormat.appendTmp(text, " (\uc0c1\ud0dc: ",
				ping < 30L ? "\uc88b\uc74c" : ping < 100L ? "\ubcf4\ud1b5" : "\ud63c\uc7a1", ")");
	}

	public CharSequence today_attack_chances(int now, int max) {
		return TextFormat.builderTmp("\uc624\ub298\uc758 \uacf5\uaca9 \uae30\ud68c: ", now, "/", max);
	}

	public CharSequence top_players_will_receive_btmp(int nPlayers) {
		return TextFormat.builderTmp("\ub7ad\ud0b9 ", nPlayers,
				" \uc704\uae4c\uc9c0 \uc544\ub798 \ubcf4\uc0c1\uc744 \ub4dc\ub824\uc694!");
	}

	public String unknown_return_code(int code) {
		return TextFormat.builderTmp("\uc5d0\ub7ec \ubc1c\uc0dd! (\ucf54\ub4dc: ", code,
				"), \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694~").toString();
	}

	public CharSequence upgrade_conquer_to_receive_more_gold(int percent) {
		return TextFormat.builderTmp("\ud018\uc2a4\ud2b8 \ubaa9\ub85d\uc744 \uc5c5\uadf8\ub808\uc774\ub4dc\ud558\uc5ec \ud604\uc7ac\ubcf4\ub2e4 ",
				percent, "% \uc774\uc0c1 \ub354 \uace8\ub4dc\ub97c \ubc1b\uc544\ubcf4\uc138\uc694.");
	}

	public CharSequence upgrade_to_level_btmp(int level) {
		return TextFormat.builderTmp(level, "\ub808\ubca8\ub85c \uc5c5\uadf8\ub808\uc774\ub4dc!");
	}

	public String use_hero_details_tmp(String heroName) {
		return TextFormat.appendTmp("\ubc30\ud2c0\uc5d0\uc11c ", heroName, " \uc2e0\uc73c\ub85c \uc2b9\ub9ac\ud558\uae30");
	}

	public String use_hero_tmp(String heroName) {
		return "\uc0ac\uc6a9";
	}

	public String user_send_you(String username) {
		// The username goes through TextFormat.shorten with a limit of 12 before it is placed in
		// the text.
		return TextFormat.appendTmp(TextFormat.shorten(username, 12), " \ub2d8\uc774 \ubcf4\ub0b8 \uc120\ubb3c : ");
	}

	public CharSequence view_mission_btmp(int nMissions) {
		return TextFormat.builderTmp("\ubbf8\uc158 \ubcf4\uae30 (", nMissions, ")");
	}

	public String vote_us_to_receive_tmp(int gems) {
		return TextFormat.appendTmp("\ud3c9\uc810 \uc8fc\uace0 \ub8e8\ube44 ", gems, " \uac1c \ubc1b\uae30");
	}

	public String win_campaign_level_tmp(String world, String level) {
		return TextFormat.appendTmp("\ub808\ubca8: ", level, " (\uc6d4\ub4dc: ", world, ")");
	}

	public String win_campaign_level_to_betting_tmp(String level) {
		return TextFormat.appendTmp("\uc774 \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uae30 \uc704\ud574 \ud544\uc694\ud55c \uba54\uc778 \uc6d4\ub4dc\uc758 \ub808\ubca8\uc740 ",
				level, " \ub808\ubca8\uc785\ub2c8\ub2e4.");
	}

	public String win_campaign_level_to_join_online_tmp(String level) {
		return TextFormat.appendTmp("\ubc30\ud2c0 \uc544\ub808\ub098\ub97c \uc990\uae30\uae30 \uc704\ud574\uc11c\ub294 \uba54\uc778 \uc6d4\ub4dc\uc758 ",
				level, " \ub808\ubca8 \uc774\uc0c1\uc744 \uc644\ub8cc\ud574\uc57c \ud569\ub2c8\ub2e4.");
	}

	public final String win_campaign_level_to_open(String campaign, String level) {
		return TextFormat.append("\ucea0\ud398\uc778 ", campaign, " - \ub808\ubca8 ", level,
				" \uc5d0\uc11c \uc2b9\ub9ac\ud558\uc5ec \uc7a0\uae08 \ud574\uc81c");
	}

	public CharSequence win_level_to_unlock(String level) {
		return TextFormat.builderTmp("\uba54\uc778 \uc6d4\ub4dc\uc758 \ub808\ubca8 ", level,
				" \ub97c \ub3cc\ud30c\ud558\uba74 \uc81c\ud55c\ud574\uc81c!");
	}

	public String win_level_to_unlock_tmp(String level) {
		return TextFormat.appendTmp("\uba54\uc778 \uc6d4\ub4dc\uc758 \ub808\ubca8 ", level,
				" \uc744 \ub3cc\ud30c\ud558\uba74 \uc7a0\uae08\ud574\uc81c");
	}

	public String you_can_use_num_times_cosmetic(int times) {
		return TextFormat.append("You can use ", Integer.valueOf(times), " times");
	}

	public CharSequence you_have_x_times_to_rob_btmp(int times) {
		return TextFormat.builderTmp("\uc57d\ud0c8 ", times, " \ubc88 \uc9c4\ud589\uac00\ub2a5");
	}

	public CharSequence you_will_have_x_times_to_rob_btmp(int times) {
		return TextFormat.builderTmp("\ub2e4\ub978 \ud50c\ub808\uc774\uc5b4\ub97c ", times,
				" \ubc88 \uc57d\ud0c8\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
	}

	public String race_type(int code) {
		// If getByCode returns null for an unmatched code, the switch in race_type(RaceType)
		// throws NullPointerException.
		return race_type(RaceType.getByCode(code));
	}

}
