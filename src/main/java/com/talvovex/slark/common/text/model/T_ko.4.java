package com.talvovex.slark.common.text.model;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.utils.DateUtils;

/**
 * Text builders: each method puts numbers or names into fixed text. The three arrays are looked up
 * by index, so their order decides which entry a caller gets.
 */
public class T_ko {

	/**
	 * Read with a 0-based index. Slot i of the flags passed to level_only_open_at_days_of_week is
	 * labelled with entry i here.
	 */
	private final String[] daysOfWeek;

	public String a_colon_b_tmp(String a, String b) {
		return TextFormat.appendTmp(a, ": ", b);
	}
	
	public CharSequence a_colon_btmp(String b) {
		return TextFormat.builderTmp(b, ":");
	}
	
	public String a_percent_tmp(int i) {
		return TextFormat.appendTmp(TextFormat.niceIntegerTmp(i), "%");
	}
	
	public String a_seconds_tmp(int i) {
		return TextFormat.appendTmp(i, "\ucd08");
	}
	
	public CharSequence a_splash_b_btmp(int a, int b) {
		return TextFormat.builderTmp(a, "/", b);
	}
	
	public String a_splash_b_percent_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, "%");
	}
	
	public String a_splash_b_seconds_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " \ucd08");
	}
	
	public String a_splash_b_tmp(int a, int b) {
		// Converts the builder result so that callers needing a String get one. The text is
		// identical to a_splash_b_btmp.
		return a_splash_b_btmp(a, b).toString();
	}
	
	public String a_splash_b_units_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " \uad70\ub2e8");
	}
	
	public String a_units_tmp(int i) {
		return TextFormat.appendTmp(i, " \uad70\ub2e8");
	}
	
	public String again_multiple_times(int n) {
		return TextFormat.appendTmp("\ub2e4\uc2dc ", n, " \ud68c");
	}
	
	public String at_campaign_level_mission_tmp(String campaignStr, String levelStr, String missionStr) {
		return TextFormat.appendTmp("\uc6d4\ub4dc: ", campaignStr, ",  \ub808\ubca8: ", levelStr, ",  \ubbf8\uc158: ", missionStr);
	}
	
	public CharSequence attack_space_x(String character) {
		return TextFormat.builderTmp("\uacf5\uaca9 ", character);
	}
	
	public CharSequence attacked_by_btmp(String character) {
		return TextFormat.builderTmp("\ubc29\uc5b4\uc131\uacf5! \uce68\ub7b5\uc790: ", character);
	}
	
	public CharSequence attacked_by_space_x(String character) {
		return TextFormat.builderTmp("\uce68\ub7b5\uc790 ", character);
	}
	
	public CharSequence auto_fight_win_percent_btmp(int b) {
		return TextFormat.builderTmp("\uc790\ub3d9 \uc804\ud22c - \uc2b9\ub960 ", b, "%");
	}

	public String betting_cooldown_description_tmp(int hours) {
		return TextFormat.appendTmp("", hours, " \ubd84 \ud6c4\uc5d0 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
	}
	
	public CharSequence boost_percent(int percent) {
		// The percent sign is passed as a char here, while the neighbouring methods pass it as a
		// String.
		return TextFormat.builderTmp("\ubd80\uc2a4\ud2b8 ", percent, '%');
	}
	
	public CharSequence can_do_max_quest_btmp(int max) {
		return TextFormat.builderTmp("\ub3d9\uc2dc\uc5d0 ", max, " \uac1c\uc758 \ud018\uc2a4\ud2b8\ub9cc \uc9c4\ud589 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
	}
	
	public CharSequence can_not_get_island_history_error_code_btmp(int errorCode) {
		return TextFormat.builderTmp("\uc774\uc804 \uae30\ub85d\uc744 \ubd88\ub7ec\uc62c \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc5d0\ub7ec\ucf54\ub4dc: ", errorCode, "), \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
	}

	public String can_not_rob_player_error_code_tmp(int erorrCode) {
		return TextFormat.appendTmp("\uc774 \ud50c\ub808\uc774\uc5b4\ub294 \uc57d\ud0c8\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc5d0\ub7ec\ucf54\ub4dc: ", erorrCode, "), \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
	}
	
	public String can_not_search_players_to_rob_error_code_tmp(int erorrCode) {
		return TextFormat.appendTmp("\uc0c1\ub300\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. (\uc5d0\ub7ec\ucf54\ub4dc: ", erorrCode, "), \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694~");
	}
	
	public String can_not_start_farm_error_code_tmp(int erorrCode) {
		return TextFormat.appendTmp("\uc815\ucc30 \uc2dc\uc791 \uc2e4\ud328! (\uc5d0\ub7ec\ucf54\ub4dc: ", erorrCode, "), \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694~");
	}
	
	public String conquer_in_tmp(String timeStr) {
		return TextFormat.appendTmp("\uc608\uc0c1 \uc18c\uc694 \uc2dc\uac04\n", timeStr);
	}
	
	public CharSequence conquer_level_btmp(int level) {
		return TextFormat.builderTmp("\ud018\uc2a4\ud2b8 \ub808\ubca8 ", level);
	}
		
	public String controller_connected(String controllerName) {
		return TextFormat.appendTmp("Controller ", controllerName, " connected");
	}

	public String controller_disconnected(String controllerName) {
		return TextFormat.appendTmp("Controller ", controllerName, " disconnected");
	}
	
	public String cosmetic_out_of_use(String cosmeticName) {
		return TextFormat.appendTmp("Cosmetic '", cosmeticName, "' is out of uses");
	}	
	
	public String daily_reward_future_message_tmp(int checking) {
		return TextFormat.appendTmp("\ucd9c\uc11d \ubcf4\ub108\uc2a4\ub97c  ", checking, " \ubc88 \ubc1b\uc740 \ud6c4\uc5d0 \ubc1b\uc744 \uc218 \uc788\ub294 \ubcf4\ub108\uc2a4\uc785\ub2c8\ub2e4! \ub098\uc911\uc5d0 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694~");
	}
	
	/**
	 * monthOfYear goes straight into the array with no clamping. It is a 0-based index, and a
	 * value outside the array throws instead of falling back to a default.
	 */
	public CharSequence daily_rewards_title_btmp(int monthOfYear, int checkingTimes) {
		return TextFormat.builderTmp(monthsOfYear[monthOfYear], " \ucd9c\uc11d \ubcf4\ub108\uc2a4!\n\uc774\ubc88 \ub2ec\uc5d0 \ucd1d ", checkingTimes, " \ubc88\uc758 \ucd9c\uc11d \ubcf4\ub108\uc2a4\ub97c \ubc1b\uc558\uc2b5\ub2c8\ub2e4~");
	}

	/**
	 * Read directly by daily_rewards_title_btmp, so entry 0 is the month passed in as 0.
	 */
	public final String[] monthsOfYear;
	
	public String device_speed_slow_please_choose_other(int minAllowFPS, int minAllowRAM) {
		return TextFormat.appendTmp("\ud604\uc7ac \ub514\ubc14\uc774\uc2a4 \uba54\ubaa8\ub9ac\uac00 \ubd80\uc871\ud569\ub2c8\ub2e4. \ub098\uc911\uc5d0 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694~");
	}

	public String do_to_open_campaign_map_tmp(String campaignStr) {
		return TextFormat.appendTmp(campaignStr, " \ub3cc\ud30c\uc2dc \uc624\ud508 \uac00\ub2a5!");
	}

	public String do_to_unlock_tmp(String unlockStr) {
		return TextFormat.appendTmp(unlockStr, " \uc81c\ud55c\ud574\uc81c");
	}

	public String do_to_upgrade_tmp(String upgradeStr) {
		return TextFormat.appendTmp(upgradeStr, " \uc5c5\uadf8\ub808\uc774\ub4dc");
	}

	public String done_farm_island_tmp(String islandName) {
		return TextFormat.appendTmp("\uc2e0\ub4e4\uc758\uad70\ub2e8, \uc815\ucc30 \uc644\ub8cc! : ", islandName);
	}
	
	public CharSequence download_progress_btmp(float size, String unit) {
		return TextFormat.builderTmp("\ub2e4\uc6b4\ub85c\ub4dc \uc911... ", size, unit);
	}
	
	public String drop_at_campaign_level_tmp(String campaignStr, String levelStr) {
		return TextFormat.appendTmp("\uc6d4\ub4dc: ", campaignStr, ",  \ub808\ubca8: ", levelStr, "\uc5d0\uc11c \ud68d\ub4dd \uac00\ub2a5");
	}
	
	/**
	 * Buckets include their lower bound. For example, 79.9 gives "60-80%" and 80 gives "80-100%".
	 * Anything from 100 up is shown as "100%". Zero, negative values and NaN fail every test and
	 * reach the last return.
	 */
	public String drop_percent(float normalDropPercent) {
		if (normalDropPercent >= 100f) {
			return "100%";
		}
		if (normalDropPercent >= 80f) {
			return "80-100%";
		}
		if (normalDropPercent >= 60f) {
			return "60-80%";
		}
		if (normalDropPercent >= 40f) {
			return "40-60%";
		}
		if (normalDropPercent >= 20f) {
			return "20-40%";
		}
		if (normalDropPercent >= 10f) {
			return "10-20%";
		}
		if (normalDropPercent >= 5f) {
			return "5-10%";
		}
		if (normalDropPercent >= 2f) {
			return "2-5%";
		}
		// This test is strict, unlike the ones above, so exactly 0 falls through to the final text
		// and not to "0-2%".
		if (normalDropPercent > 0f) {
			return "0-2%";
		}
		return "\uc5c6\uc74c^^";
	}
	
	public String end_battle_after_details2_tmp(int currentDuration, int durationLimit) {
		return TextFormat.appendTmp("\ubc30\ud2c0 ", durationLimit, " \ucd08 \uc774\uc0c1 \uc9c4\ud589\ud558\uae30 (\ud604\uc7ac: ", currentDuration, " \ucd08)");
	}
	
	public String end_battle_after_details_tmp(int durationLimit) {
		return TextFormat.appendTmp("\ubc30\ud2c0 ", durationLimit, " \ucd08 \uc774\uc0c1 \uc9c4\ud589\ud558\uae30");
	}
	
	public String end_battle_before_details2_tmp(int currentDuration, int durationLimit) {
		return TextFormat.appendTmp("\ubc30\ud2c0 ", durationLimit, " \ucd08 \uc774\ub0b4\uc5d0 \uc644\ub8cc\ud558\uae30 (\ud604\uc7ac: ", currentDuration, " \ucd08)");
	}
	
	public String end_battle_before_details_tmp(int durationLimit) {
		return TextFormat.appendTmp("\ubc30\ud2c0 ", durationLimit, " \ucd08 \uc774\ub0b4\uc5d0 \uc644\ub8cc\ud558\uae30");
	}
	
	public CharSequence feature_reward_desc_with_end_btmp(String endDate) {
		return TextFormat.builderTmp("Fragment will stop at \n", DateUtils.getNormalDateFromSqlDate(endDate));
	}
	
	public CharSequence final_betting_btmp(int a) {
		return TextFormat.builderTmp("\ud604\uc7ac \uc785\uc7a5\ub8cc : ", a);
	}
	
	public CharSequence friend_reach_level_btmp(String name) {
		return TextFormat.builderTmp("\uce5c\uad6c\uc758 \ud604\uc7ac \ub808\ubca8 : ", name);
	}
	
	public CharSequence full_reward_after_battles_btmp(int rounds, int b) {
		return TextFormat.builderTmp(" ", rounds, " \ub77c\uc6b4\ub4dc \ud6c4 \uc804\uccb4\ubcf4\uc0c1");
	}
	
	public String generate_units_details2_tmp(int currentUnits, int unitsLimit) {
		return TextFormat.appendTmp("\uad70\ub2e8 ", unitsLimit, " \uba85 \uc774\uc0c1 \uc0dd\uc0b0\ud558\uae30 (\ud604\uc7ac: ", currentUnits, " \uad70\ub2e8)");
	}
	
	public String generate_units_details_tmp(int unitsLimit) {
		return TextFormat.appendTmp("\uad70\ub2e8 ", unitsLimit, " \uba85 \uc774\uc0c1 \uc0dd\uc0b0\ud558\uae30");
	}
	
	public String guild_boss_level(int enemyLevel) {
		return TextFormat.append("Level: ", enemyLevel);
	}
	
	public String guild_kick_comfirmation(String playerName) {
		return TextFormat.append("Do you want to kick ", playerName, "?");
	}
	
	public String guild_promo_comfirmation(String playerName) {
		return TextFormat.append("Do you want to promote ", playerName, " to leader?");
	}	
	
	/**
	 * Border levels start at 1, and level 1 is stored at index 0.
	 */
	private final String[] hereBorderLevels;
	
	public String hero_border_level(int borderLevel) {
		// Clamping to 1..length and then subtracting 1 keeps the index inside the array. For
		// example, with 5 entries, 0 gives entry 0 and 9 gives entry 4. The array must not be
		// empty, because then the index becomes 0 or -1 and the lookup throws.
		return hereBorderLevels[MathUtils.clamp(borderLevel, 1, hereBorderLevels.length) - 1];
	}
	
	public String hero_health_remain_details2_tmp(int currentAura, int auraLimit) {
		return TextFormat.appendTmp("\uc2e0 \uccb4\ub825\uc744 ", auraLimit, "% \uc774\uc0c1\uc73c\ub85c \uc720\uc9c0\ud558\uae30(\ud604\uc7ac: ", currentAura, "%)");
	}
	
	public String hero_health_remain_details_tmp(int auraLimit) {
		return TextFormat.appendTmp("\uc2e0 \uccb4\ub825\uc744 ", auraLimit, "% \uc774\uc0c1\uc73c\ub85c \uc720\uc9c0\ud558\uae30");
	}
	
	public String heroes_package_num_heroes_selected(int heroesPackageSelected) {
		return TextFormat.append(heroesPackageSelected, " heroes selected.");
	}
	
	public CharSequence information(String name) {
		return TextFormat.builderTmp(name, " \uc815\ubcf4");
	}
	
	public String invalid_token(String token) {
		// toString is called because builderTmp's result is a CharSequence and this method's
		// return type is String.
		return TextFormat.builderTmp("\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \uc811\uadfc\uc785\ub2c8\ub2e4.(", token, "). \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694~").toString();
	}	
	
	public final String invite_confirm_message(String kakaoUserName) {
		return TextFormat.appendTmp(kakaoUserName, " \ub2d8\uc5d0\uac8c \uce74\uce74\uc624\ud1a1\uc73c\ub85c \ucd08\ub300 \uba54\uc2dc\uc9c0\ub97c \ubcf4\ub0bc\uae4c\uc694?");
	}
	
	public String kill_units_details2_tmp(int currentUnits, int unitsLimit) {
		return TextFormat.appendTmp("\uc801\uc5b4\ub3c4 ", unitsLimit, " \uad70\ub2e8 \uc774\uc0c1 \uc81c\uac70\ud558\uae30(\ud604\uc7ac: ", currentUnits, " \uad70\ub2e8)");
	}
	
	public String kill_units_details_tmp(int unitsLimit) {
		return TextFormat.appendTmp("\uc801\uc5b4\ub3c4 ", unitsLimit, " \uad70\ub2e8 \uc774\uc0c1 \uc81c\uac70\ud558\uae30");
	}
	
	public CharSequence level_btmp(int level) {
		return TextFormat.builderTmp("\ub808\ubca8 ", level);
	}
	
	public CharSequence level_name_title(String levelStr, String nameStr) {
		return TextFormat.builderTmp("\ub808\ubca8 ", levelStr, ": ", nameStr);
	}
	
	public String level_only_open_at_day_of_week_tmp(int dayOfWeek0Based) {
		// Clamped to 0..length-1, so an out-of-range day shows the first or last entry and does
		// not throw. For example, with 7 entries, -1 gives entry 0 and 10 gives entry 6.
		return TextFormat.appendTmp("This level is only opened to fight at ", daysOfWeek[MathUtils.clamp(dayOfWeek0Based, 0, daysOfWeek.length - 1)]);
	}
	
	/**
	 * Flag i turns on day i. For {true, false, true} the list is entry 0, then ", ", then entry 2.
	 * A flag array longer than daysOfWeek throws only when a flag past the end is true.
	 */
	public String level_only_open_at_days_of_week(boolean[] booleaDays) {
		final StringBuilder sb = new StringBuilder();
		sb.append("\ud50c\ub808\uc774 \uac00\ub2a5 \uc694\uc77c : ");
		// Records whether any day was written. With no true flag, only the heading is returned and
		// nothing is trimmed, so the heading's own trailing characters stay.
		boolean appended = false;
		
		// Kept in step with the loop so that each flag maps to the day at the same position.
		int count = 0;
		for (boolean day: booleaDays) {
			if (day) {
				appended = true;
				sb.append(daysOfWeek[count]).append(", ");
			}
			count++;
		}
		// remove the last ", " 
		if (appended) sb.delete(sb.length() - 2, sb.length());
		return sb.toString();
	}
	
	public String level_tmp(String ordinal) {
		return TextFormat.appendTmp("\ub808\ubca8 ", ordinal);
	}
	
	public String like_us_to_receive_tmp(int value) {
		return TextFormat.appendTmp("\uc88b\uc544\uc694 \ub204\ub974\uace0 \ub8e8\ube44 ", value, " \uac1c \ubc1b\uae30");
	}
}
