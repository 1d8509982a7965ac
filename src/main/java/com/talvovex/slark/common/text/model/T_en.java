/*
 * Supplies the English text of the game's interface. Fixed labels, messages and tutorial lines are
 * public final String fields that callers read directly. The methods build messages around
 * numbers, names, dates and flags that the caller passes in. Most methods hand their parts, in
 * order, to TextFormat's append or builder helpers and return the result, some as String and some
 * as CharSequence. A few pick a phrase by numeric range, sign, enum constant or boolean, and two
 * join day names from a Sunday-first boolean week array. The weekday, month, border-level and
 * stat-name tables are filled when the instance is built and are only read after that.
 */
package com.talvovex.slark.common.text.model;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.utils.CombinationEngine;
import com.talvovex.slark.utils.DateUtils;

import java.util.HashMap;

/**
 * No method writes to any field after construction, so every result depends only on the arguments
 * and the tables set up here. Text that embeds a value comes from a method; fixed text comes from
 * a field.
 */
public class T_en {
	
	/**
	 * Maps internal stat keys to the names stats_name shows. The keys fall into hero_, skill_,
	 * unit_ and food groups. hero_speed and skill_speed both map to "Speed", so a display name
	 * does not identify a single key and cannot be turned back into one.
	 */
	private final HashMap<String, String> statsNameMap = new HashMap<String, String>();
	
	/**
	 * Index 0 is Sunday and index 6 is Saturday. Every method that turns a day index or a boolean
	 * week array into a name relies on this order. A flag array passed in must therefore use the
	 * same Sunday-first layout: {false, true, false, false, false, false, false} selects Monday.
	 */
	private final String[] daysOfWeek = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
	/**
	 * Zero-based month names. daily_rewards_title_btmp indexes this array without clamping, so 0
	 * gives the first entry, 11 gives the last, and any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] monthsOfYear = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "Octorber", "November", "December"};
	/**
	 * Six colour names read by hero_border_level. That method clamps the level into 1..length and
	 * then subtracts one, so the length of this array sets the highest level that still gets its
	 * own colour.
	 */
	private final String[] hereBorderLevels = {"White", "Green", "Blue", "Purple", "Yellow", "Red"};

	/**
	 * Fills statsNameMap. The field is final and nothing else in the class writes to it, so the
	 * keys put here are the only ones stats_name can resolve.
	 */
	public T_en() {
		statsNameMap.put("hero_mana", "Mana");
		statsNameMap.put("hero_mana_regen_speed", "Mana regen");
		statsNameMap.put("hero_health", "Health");
		statsNameMap.put("hero_armor", "Armor");
		statsNameMap.put("hero_speed", "Speed");
		statsNameMap.put("hero_reflect_damage_ratio", "Reflect damage ratio");
		statsNameMap.put("skill_attack_speed", "Attack speed");
		statsNameMap.put("skill_mana_cost", "Mana cost");
		statsNameMap.put("skill_damage", "Damage");
		statsNameMap.put("skill_critical_chance", "Crit. chance");
		statsNameMap.put("skill_speed", "Speed");
		statsNameMap.put("skill_life_time", "Life time");
		statsNameMap.put("skill_life_steal_ratio", "Life steal ratio");
		// The food keys have no hero_, skill_ or unit_ prefix and are looked up by their bare
		// names.
		statsNameMap.put("food", "Food");
		statsNameMap.put("food_regen_speed", "Food regen");
		statsNameMap.put("unit_food_cost", "Food cost");
		// Unit entries carry a "Unit " prefix. This keeps unit_speed ("Unit Speed") apart from
		// hero_speed and skill_speed, which both read "Speed".
		statsNameMap.put("unit_health", "Unit Health");
		statsNameMap.put("unit_armor", "Unit Armor");
		statsNameMap.put("unit_speed", "Unit Speed");
		statsNameMap.put("unit_range", "Unit Range");
		statsNameMap.put("unit_damage", "Unit Damage");
		statsNameMap.put("unit_critical_chance", "Unit Crit. chance");
		statsNameMap.put("unit_attack_delay", "Unit Atk. delay");
		statsNameMap.put("unit_attack_speed", "Unit Atk. speed");
	}

	/**
	 * Puts ": " between the two strings, so ("Gold", "120") reads "Gold: 120".
	 */
	public String a_colon_b_tmp(String a, String b) {
		return TextFormat.appendTmp(a, ": ", b);
	}

	/**
	 * Appends only a colon, without the space that a_colon_b_tmp adds, and returns the builder
	 * result as a CharSequence.
	 */
	public CharSequence a_colon_btmp(String a) {
		return TextFormat.builderTmp(a, ":");
	}

	/**
	 * The int first goes through TextFormat.niceIntegerTmp, and that formatted text, not the raw
	 * number, is joined with "%". a_splash_b_percent_tmp passes its ints unformatted instead.
	 */
	public String a_percent_tmp(int a) {
		return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%");
	}

	/**
	 * Appends "s" with no space, so 15 reads "15s". a_splash_b_seconds_tmp puts a space before
	 * "s".
	 */
	public String a_seconds_tmp(int a) {
		return TextFormat.appendTmp(a, "s");
	}

	/**
	 * Builds "a/b" with no spaces, so (3, 5) reads "3/5". a_splash_b_tmp reuses this method.
	 */
	public CharSequence a_splash_b_btmp(int a, int b) {
		return TextFormat.builderTmp(a, "/", b);
	}

	/**
	 * A single percent sign follows b only, so (40, 100) reads "40/100%".
	 */
	public String a_splash_b_percent_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, "%");
	}

	/**
	 * (12, 30) reads "12/30 s", with a space before the unit.
	 */
	public String a_splash_b_seconds_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " s");
	}

	/**
	 * Delegates to a_splash_b_btmp and calls toString, so both methods give the same text, one as
	 * String and one as CharSequence.
	 */
	public String a_splash_b_tmp(int a, int b) {
		return a_splash_b_btmp(a, b).toString();
	}

	/**
	 * (7, 10) reads "7/10 units".
	 */
	public String a_splash_b_units_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " units");
	}

	public String a_units_tmp(int a) {
		return TextFormat.appendTmp(a, " units");
	}

	/**
	 * The count sits between two fixed words, so 3 reads "Again 3 times".
	 */
	public String again_multiple_times(int amount) {
		return TextFormat.appendTmp("Again ", amount, " times");
	}

	/**
	 * objName fills the slot after "At map ", mapName the slot after " level ", and levelName the
	 * slot after ", mission ". For example, ("2", "5", "3") reads "At map 2 level 5, mission 3".
	 */
	public String at_campaign_level_mission_tmp(String objName, String mapName, String levelName) {
		return TextFormat.appendTmp("At map ", objName, " level ", mapName, ", mission ", levelName);
	}

	/**
	 * Same shape as the attacked-by texts but with the "Attack " prefix. name follows directly.
	 */
	public CharSequence attack_space_x(String name) {
		return TextFormat.builderTmp("Attack ", name);
	}

	public CharSequence attacked_by_btmp(String name) {
		return TextFormat.builderTmp("Attacked by ", name);
	}

	/**
	 * attacked_by_btmp and this method build identical text, and the attacked_by_space field holds
	 * the same prefix. Changing the wording means changing all three together.
	 */
	public CharSequence attacked_by_space_x(String name) {
		return TextFormat.builderTmp("Attacked by ", name);
	}

	/**
	 * The win percent is an int joined with "%", so 75 reads "Auto Fighting - Win Percent 75%".
	 */
	public CharSequence auto_fight_win_percent_btmp(int a) {
		return TextFormat.builderTmp("Auto Fighting - Win Percent ", a, "%");
	}

	/**
	 * a is the wait in minutes and sits inside the fixed sentence. The unit "mins" is printed
	 * whatever the value.
	 */
	public String betting_cooldown_description_tmp(int a) {
		return TextFormat.appendTmp("Sorry, but you have to wait ", a, " mins to start betting again");
	}

	/**
	 * The percent sign is passed as the char '%' rather than a String. 20 reads "Boost 20%".
	 */
	public CharSequence boost_percent(int a) {
		return TextFormat.builderTmp("Boost ", a, '%');
	}

	public CharSequence can_do_max_quest_btmp(int a) {
		return TextFormat.builderTmp("You can only do ", a, " quests concurrently");
	}

	/**
	 * The error code sits in parentheses in the middle of the sentence. The three error-code
	 * methods that follow use the same layout but return String instead of CharSequence.
	 */
	public CharSequence can_not_get_island_history_error_code_btmp(int a) {
		return TextFormat.builderTmp("Can not get island history (error code: ", a, "), please try again later");
	}

	/**
	 * Carries the same sentence as the can_not_rob_player field, with the error code added in
	 * parentheses.
	 */
	public String can_not_rob_player_error_code_tmp(int a) {
		return TextFormat.appendTmp("Can not challenge this player right now (error code: ", a, "), please try again later");
	}

	/**
	 * Carries the same wording as the can_not_search_players_to_rob field, with the error code
	 * added in parentheses.
	 */
	public String can_not_search_players_to_rob_error_code_tmp(int a) {
		return TextFormat.appendTmp("Can not search players to challenge (error code: ", a, "), please try again later");
	}

	/**
	 * The error code is placed in parentheses after the patrol wording, as in the other error-code
	 * methods.
	 */
	public String can_not_start_farm_error_code_tmp(int a) {
		return TextFormat.appendTmp("Can not start patrol (error code: ", a, "), please try again later");
	}

	/**
	 * The line break after "Conquer in" puts the time passed in a on a second line.
	 */
	public String conquer_in_tmp(String a) {
		return TextFormat.appendTmp("Conquer in\n", a);
	}

	public CharSequence conquer_level_btmp(int a) {
		return TextFormat.builderTmp("Conquer Level ", a);
	}

	/**
	 * a is the controller's label as a String. The connect and disconnect texts differ only in
	 * their last word.
	 */
	public String controller_connected(String a) {
		return TextFormat.appendTmp("Controller ", a, " connected");
	}

	public String controller_disconnected(String a) {
		return TextFormat.appendTmp("Controller ", a, " disconnected");
	}

	/**
	 * Wraps the cosmetic name in single quotes inside the sentence.
	 */
	public String cosmetic_out_of_use(String a) {
		return TextFormat.appendTmp("Cosmetic '", a, "' is out of uses");
	}

	public String daily_reward_future_message_tmp(int a) {
		return TextFormat.appendTmp("You will get this reward after ", a, " times receiving reward");
	}

	/**
	 * month is a zero-based index into monthsOfYear with no range check, so 12 or -1 throws. The
	 * line break splits the title from the count. For (2, 5), the result is the third month's name
	 * and " Rewards", then a new line, then "You have received 5 rewards this month".
	 */
	public CharSequence daily_rewards_title_btmp(int month, int a) {
		return TextFormat.builderTmp(monthsOfYear[month], " Rewards\nYou have received ", a, " rewards this month");
	}

	public String device_speed_slow_please_choose_other(int deviceTestSpeed, int requireSpeed) {
		return TextFormat.appendTmp("Your device speed is not fast enough to play in this game server. Please choose other game server");
	}

	/**
	 * item opens the sentence and the method supplies only the ending. The same pattern holds for
	 * the unlock and upgrade variants that follow.
	 */
	public String do_to_open_campaign_map_tmp(String item) {
		return TextFormat.appendTmp(item, " to open this map");
	}

	/**
	 * A phrase such as "Win level 3" becomes "Win level 3 to unlock".
	 */
	public String do_to_unlock_tmp(String item) {
		return TextFormat.appendTmp(item, " to unlock");
	}

	public String do_to_upgrade_tmp(String item) {
		return TextFormat.appendTmp(item, " to upgrade");
	}

	/**
	 * a follows "Done patrol " directly.
	 */
	public String done_farm_island_tmp(String a) {
		return TextFormat.appendTmp("Done patrol ", a);
	}

	/**
	 * a is a float formatted by TextFormat, and b follows with no separator. Any unit or suffix in
	 * b must therefore carry its own leading space.
	 */
	public CharSequence download_progress_btmp(float a, String b) {
		return TextFormat.builderTmp("Downloaded: ", a, b);
	}

	/**
	 * a is the map and b the level, in that order in the text.
	 */
	public String drop_at_campaign_level_tmp(String a, String b) {
		return TextFormat.appendTmp("Drop at map ", a, " level ", b);
	}

	/**
	 * Maps a drop chance in percent to a coarse band label. Each test is a lower bound, checked
	 * from the top down, so a value on a boundary falls in the higher band: 80 gives "80-100%",
	 * 79.9 gives "60-80%" and 45 gives "40-60%". Any value of 100 or more gives "100%".
	 */
	public String drop_percent(float a) {
		if (a >= 100f) {
			return "100%";
		} else if (a >= 80f) {
			return "80-100%";
		} else if (a >= 60f) {
			return "60-80%";
		} else if (a >= 40f) {
			return "40-60%";
		} else if (a >= 20f) {
			return "20-40%";
		} else if (a >= 10f) {
			return "10-20%";
		} else if (a >= 5f) {
			return "5-10%";
		} else if (a >= 2f) {
			return "2-5%";
		} else if (a >  0f) {
			return "0-2%";
		} else {
			return "Never ^^";
		}
	}

	/**
	 * a is the current value and b the target, but b is printed first. (30, 60) reads "End this
	 * battle after 60 seconds (now: 30 seconds)". The other details2 methods print their values in
	 * the same order.
	 */
	public String end_battle_after_details2_tmp(int a, int b) {
		return TextFormat.appendTmp("End this battle after ", b, " seconds (now: ", a, " seconds)");
	}

	/**
	 * Single-value form of end_battle_after_details2_tmp: the target only, with no current value.
	 */
	public String end_battle_after_details_tmp(int a) {
		return TextFormat.appendTmp("End this battle after ", a, " seconds");
	}

	/**
	 * (45, 20) reads "End this battle before 20 seconds (now: 45 seconds)". The second argument is
	 * the limit.
	 */
	public String end_battle_before_details2_tmp(int a, int b) {
		return TextFormat.appendTmp("End this battle before ", b, " seconds (now: ", a, " seconds)");
	}

	public String end_battle_before_details_tmp(int a) {
		return TextFormat.appendTmp("End this battle before ", a, " seconds");
	}

	/**
	 * a is not appended as given. It first goes through DateUtils.getNormalDateFromSqlDate, and
	 * the converted date follows a line break after the fixed text.
	 */
	public CharSequence feature_reward_desc_with_end_btmp(String a) {
		return TextFormat.builderTmp("Fragment will stop at \n", DateUtils.getNormalDateFromSqlDate(a));
	}

	public CharSequence final_betting_btmp(int a) {
		return TextFormat.builderTmp("Final betting: ", a);
	}

	/**
	 * The level is passed as a String, so the caller decides how it is formatted.
	 */
	public CharSequence friend_reach_level_btmp(String a) {
		return TextFormat.builderTmp("Friends reach level ", a);
	}

	public CharSequence full_reward_after_battles_btmp(int a, int b) {
		return TextFormat.builderTmp("Full reward after ", a, " rounds");
	}

	/**
	 * Target b first, then current a: (12, 20) reads "Generate at least 20 units (now: 12 units)".
	 */
	public String generate_units_details2_tmp(int a, int b) {
		return TextFormat.appendTmp("Generate at least ", b, " units (now: ", a, " units)");
	}

	public String generate_units_details_tmp(int a) {
		return TextFormat.appendTmp("Generate at least ", a, " units");
	}

	/**
	 * Calls TextFormat.append rather than appendTmp. The guild, hero-package, party and
	 * cosmetic-use methods do the same.
	 */
	public String guild_boss_level(int level) {
		return TextFormat.append("Level: ", level);
	}

	/**
	 * name sits between the verb and the question mark.
	 */
	public String guild_kick_comfirmation(String name) {
		return TextFormat.append("Do you want to kick ", name, "?");
	}

	public String guild_promo_comfirmation(String name) {
		return TextFormat.append("Do you want to promote ", name, " to leader?");
	}

	/**
	 * Clamps level into 1..hereBorderLevels.length and subtracts one to get the index.
	 * Out-of-range levels therefore show the nearest end instead of throwing: 0 or -3 gives
	 * "White", 3 gives "Blue" and 9 gives "Red".
	 */
	public String hero_border_level(int level) {
		return hereBorderLevels[MathUtils.clamp(level, 1, hereBorderLevels.length) - 1];
	}

	/**
	 * b, the target percent, comes before a, the current percent, as in the other details2
	 * methods. Each number is followed by "%".
	 */
	public String hero_health_remain_details2_tmp(int a, int b) {
		return TextFormat.appendTmp("Hero heatlh remain ", b, "% (now: ", a, "%) after battle end");
	}

	public String hero_health_remain_details_tmp(int a) {
		return TextFormat.appendTmp("Hero heatlh remain ", a, "% after battle end");
	}

	/**
	 * number comes first and is followed by " heroes selected.", built with append rather than
	 * appendTmp.
	 */
	public String heroes_package_num_heroes_selected(int number) {
		return TextFormat.append(number, " heroes selected.");
	}

	/**
	 * a leads, so "Hero" reads "Hero Information". The info field holds the word alone.
	 */
	public CharSequence information(String a) {
		return TextFormat.builderTmp(a, " Information");
	}

	/**
	 * Builds with builderTmp and calls toString, so the result is a String. The token text a
	 * appears inside parentheses.
	 */
	public String invalid_token(String a) {
		return TextFormat.builderTmp("Invalid client token (", a, "). Please try again").toString();
	}

	/**
	 * Target b first, then current a: (8, 15) reads "Kill at least 15 units (now: 8 units)".
	 */
	public String kill_units_details2_tmp(int a, int b) {
		return TextFormat.appendTmp("Kill at least ", b, " units (now: ", a, " units)");
	}

	public String kill_units_details_tmp(int a) {
		return TextFormat.appendTmp("Kill at least ", a, " units");
	}

	/**
	 * Takes an int, while level_tmp takes the level as a String and returns a String.
	 */
	public CharSequence level_btmp(int a) {
		return TextFormat.builderTmp("Level ", a);
	}

	/**
	 * Both parts are Strings: ("3", "Forest") reads "Level 3: Forest".
	 */
	public CharSequence level_name_title(String a, String b) {
		return TextFormat.builderTmp("Level ", a, ": ", b);
	}

	/**
	 * Clamps dayOfWeek into 0..6 before indexing, so -1 gives "Sunday" and 9 gives "Saturday"
	 * instead of throwing. next_once_reward_on_day_of_week has no such clamp.
	 */
	public String level_only_open_at_day_of_week_tmp(int dayOfWeek) {
		return TextFormat.appendTmp("This level is only opened to fight at ", daysOfWeek[MathUtils.clamp(dayOfWeek, 0, daysOfWeek.length - 1)]);
	}

	/**
	 * Lists each day whose flag is true, in array order, after a fixed opening. The flag's
	 * position is used as the index into daysOfWeek, so a true flag past the seventh entry throws
	 * ArrayIndexOutOfBoundsException. A null array throws NullPointerException in the for-each.
	 */
	public String level_only_open_at_days_of_week(boolean[] daysOfWeekBoolean) {
		StringBuilder sb = new StringBuilder();
		sb.append("This level is only opened to fight at ");
		// i tracks the position in the flag array. It advances for every entry, true or false, so
		// it stays aligned with the Sunday-first day index.
		int i = 0;
		// Records whether any day was written, which decides whether a trailing separator has to
		// be cut.
		boolean hasAnyDate = false;
		for (boolean value : daysOfWeekBoolean) {
			if (value) {
				sb.append(daysOfWeek[i]);
				sb.append(", ");
				hasAnyDate = true;
			}
			i++;
		}
		// Removes the ", " left after the last day. With no true flag nothing was appended and
		// nothing is cut, so the text ends with "at " and its trailing space. {false, true, false,
		// true, false, false, false} gives the opening followed by "Monday, Wednesday".
		if (hasAnyDate) {
			sb.delete(sb.length() - 2, sb.length());
		}
		return sb.toString();
	}

	public String level_tmp(String a) {
		return TextFormat.appendTmp("Level ", a);
	}

	public String like_us_to_receive_tmp(int a) {
		return TextFormat.appendTmp("Like us on Facebook to receive ", a, " gems");
	}

	/**
	 * a is a float formatted by TextFormat. No percent sign or unit is added here.
	 */
	public CharSequence loading_btmp(float a) {
		return TextFormat.builderTmp("Loading ", a);
	}

	/**
	 * Lists only the currencies the player lacks, each as the shortfall, its label and a space.
	 * gold 500 with yourGold 200 contributes "300 gold ", while a currency held in full
	 * contributes an empty string. tickets are labelled fangs. With no shortfall the result is
	 * "Missing " alone; otherwise the text ends with a trailing space.
	 */
	public String missing_gold_gems_tickets_ad_point(int gold, int gems, int tickets, int rooks, int yourGold, int yourGems, int yourTickets, int yourRooks) {
		return TextFormat.appendTmp(
				"Missing ",
				yourGold < gold ? (gold - yourGold) + " gold " : "",
				yourGems < gems ? (gems - yourGems) + " gems " : "",
				yourTickets < tickets ? (tickets - yourTickets) + " fangs " : "",
				yourRooks < rooks ? (rooks - yourRooks) + " rooks " : ""
				);
	}

	/**
	 * (name, true) gives the name followed by " ( Completed )", (name, false) the name followed by
	 * " ( Uncompleted )".
	 */
	public CharSequence name_complete_status_btmp(String itemName, boolean isCompleted) {
		return TextFormat.builderTmp(itemName, isCompleted ? " ( Completed )" : " ( Uncompleted )");
	}

	/**
	 * Unlike name_complete_status_btmp, false appends an empty string, so an uncompleted name is
	 * shown bare.
	 */
	public CharSequence name_completed_btmp(String itemName, boolean isCompleted) {
		return TextFormat.builderTmp(itemName, isCompleted ? " ( Completed )" : "");
	}

	/**
	 * ("Sword", 4) reads "Sword (Level 4)".
	 */
	public CharSequence name_with_level_btmp(String itemName, int level) {
		return TextFormat.builderTmp(itemName, " (Level ", level, ")");
	}

	/**
	 * a sits between the fixed prompt and a period, followed by the update question.
	 */
	public String new_data_description(String a) {
		return TextFormat.appendTmp("This game has new data about: ", a, ". Do you want to update?");
	}

	/**
	 * Indexes daysOfWeek directly, so a must be in 0..6 with 0 for Sunday, and any other value
	 * throws ArrayIndexOutOfBoundsException. Uses TextFormat.builder rather than builderTmp.
	 */
	public CharSequence next_once_reward_on_day_of_week(int a) {
		return TextFormat.builder("Next one time day reward on ", daysOfWeek[a]);
	}

	/**
	 * Shows only the current count a, since the goal here is zero units.
	 */
	public String not_generate_details_tmp(int a) {
		return TextFormat.appendTmp("Do not generate any units (now: ", a, " units)");
	}

	public CharSequence on_time_x(String a) {
		return TextFormat.builderTmp("On ", a);
	}

	/**
	 * Describes opening days and hours. A null weekDays, or an array with every flag true, counts
	 * as open on all days and gives "Open at " followed by the ranges. Otherwise the true days
	 * follow "Open on ", and ". At " leads into the ranges. Flags for Sunday and Tuesday only,
	 * with one range printing as 8 and 20, give "Open on Sunday, Tuesday. At 8-20".
	 */
	public CharSequence open_at_days_time_ranges_btmp(boolean[] weekDays, DynamicIndex.TimeRange[] timeRanges) {
		boolean openAllDays = false;
		if (weekDays != null) {
			// Assumes all days are open until a false flag is found. An empty array has no false
			// flag and so also counts as all days.
			openAllDays = true;
			for (boolean d : weekDays) {
				if (!d) {
					openAllDays = false;
					break;
				}
			}
		} else {
			// A null array means there is no day restriction.
			openAllDays = true;
		}
		
		// The builder returned by builderTmp is appended to in place and returned as it is, so the
		// caller gets that same com.badlogic.gdx.utils.StringBuilder.
		com.badlogic.gdx.utils.StringBuilder sb = TextFormat.builderTmp("Open ");
		
		if (!openAllDays) {
			sb.append("on ");
			boolean hasADay = false;
			// weekDays cannot be null here, because a null array sets openAllDays and skips this
			// branch. Its length is not checked against daysOfWeek, so a true flag at index 7 or
			// beyond throws.
			for (int i = 0; i < weekDays.length; i++) {
				if (weekDays[i]) {
					sb.append(daysOfWeek[i]).append(", ");
					hasADay = true;
				}
			}
			// An array of all false entries still reaches this branch, since openAllDays is false,
			// but it appends no day. The guard stops setLength from cutting two characters off
			// "on " when there is no trailing ", " to remove.
			if (hasADay) {
				sb.setLength(sb.length() - 2);
			}
			// The period and the capital "At" start the hours only after a day list. The all-days
			// path uses lower-case "at " straight after "Open ".
			sb.append(". At ");
		} else {
			sb.append("at ");
		}
		
		// Ranges are joined with ", ", with no separator after the last one. A null timeRanges
		// throws NullPointerException. An empty array appends nothing, leaving the text ending in
		// "at " or ". At ".
		for (int i = 0; i < timeRanges.length; i++) {
			DynamicIndex.TimeRange range = timeRanges[i];
			// start and end are appended through the builder's append overloads, with a hyphen
			// between them and no spaces.
			sb.append(range.start).append("-").append(range.end);
			if (i < timeRanges.length - 1) 
				sb.append(", ");
		}
		
		return sb;
	}

	/**
	 * 2 reads "Open (2 left)".
	 */
	public CharSequence open_left(int a) {
		return TextFormat.builderTmp("Open (", a, " left)");
	}

	public CharSequence or_buy_btmp(int a) {
		return TextFormat.builderTmp("Or buy ", a);
	}

	public String party_must_have_num_hero_to_fight(int number) {
		return TextFormat.append("Party must has at least ", number, " heroes to fight");
	}

	public CharSequence pause_level(String name) {
		return TextFormat.builderTmp("Pause - Level ", name);
	}

	/**
	 * true names gems and false names gold. The rest of the sentence does not change.
	 */
	public CharSequence pay_with_mobile_card(boolean isForGems) {
		return TextFormat.builderTmp("Pay ", isForGems ? "gems" : "gold", " with mobile card");
	}

	/**
	 * Both the measured ping and the limit are longs shown in parentheses, the limit as the "<="
	 * requirement.
	 */
	public String ping_high_please_choose_other(long ping, long requirePing) {
		return TextFormat.appendTmp("Your ping (", ping, ") is too high, can not play in this game server (require ping <= ", requirePing, "). Please choose other game server");
	}

	public String please_select_num_heroes(int number) {
		return TextFormat.append("Please select ", number, " heroes");
	}

	/**
	 * The separator has spaces, unlike a_splash_b_btmp: (3, 10) reads "Progress: 3 / 10".
	 */
	public CharSequence progress_btmp(int a, int b) {
		return TextFormat.builderTmp("Progress: ", a, " / ", b);
	}

	public String quick_sell_items_tmp(int a) {
		return TextFormat.appendTmp("Quick sell ", a, " items");
	}

	/**
	 * Maps each listed RaceType constant to its label. Any other constant reaches default. A null
	 * raceType throws NullPointerException, as any switch on a null enum does.
	 */
	public String race_type(RaceType raceType) {
		switch (raceType) {
			case Daily:
				return "Daily";
			case Weekly:
				return "Weekly";
			case Monthly:
				return "Monthly";
			default:
				return "Unknow";
		}
	}

	/**
	 * The amount goes through niceIntegerTmp before joining, as in a_percent_tmp, and is labelled
	 * rooks.
	 */
	public String receive_ad_point(int a) {
		return TextFormat.appendTmp("Received ", TextFormat.niceIntegerTmp(a), " rooks");
	}

	public CharSequence receive_gems_from_tapjoy_btmp(int a) {
		return TextFormat.builderTmp("Receive ", a, " gems from Tapjoy");
	}

	/**
	 * The sign picks the word and the magnitude is shown: 250 gives "Receive " with 250, -250
	 * gives "Lost " with 250, and 0 counts as received. Math.abs leaves Integer.MIN_VALUE
	 * negative, so that single value keeps its sign.
	 */
	public CharSequence receive_lost_amout(int a) {
		return TextFormat.builderWithNiceIntegerTmp((a >= 0) ? "Receive " : "Lost ", Math.abs(a));
	}

	/**
	 * Appends "'s Top" to the region name with no space: "North" reads "North's Top".
	 */
	public CharSequence region_top(String regionName) {
		return TextFormat.builderTmp(regionName, "'s Top");
	}

	public CharSequence remain_reward_after_x_roberies_btmp(int a) {
		return TextFormat.builderTmp("Remain reward after ", a, " roberies");
	}

	/**
	 * Both values go inside parentheses in the sentence. The builder result is converted to a
	 * String before returning.
	 */
	public String remember_username_and_password_btmp(String username, String password) {
		return TextFormat.builderTmp("Please remember your username (", username, ") and password (", password, ") to login to other device later").toString();
	}

	/**
	 * Same sentence as remember_username_and_password_btmp, but only the username is embedded.
	 */
	public String remember_username_btmp(String username) {
		return TextFormat.builderTmp("Please remember your username (", username, ") and password to login to other device later").toString();
	}

	public String requested_but_server_return_error_tmp(int a) {
		return TextFormat.appendTmp("Requested but server return error ", a);
	}

	public CharSequence require_hero_level_btmp(int a) {
		return TextFormat.builderTmp("Require hero level ", a);
	}

	/**
	 * The combination is named through CombinationEngine.getCombinationName, not through its own
	 * toString.
	 */
	public String result_of_combination_tmp(DynamicIndex.Combination a) {
		return TextFormat.appendTmp("Result of combination ", CombinationEngine.getCombinationName(a));
	}

	public CharSequence result_on_date_btmp(String a) {
		return TextFormat.builderTmp("Result on ", a);
	}

	public CharSequence return_gems_btmp(int a) {
		return TextFormat.builderTmp("Return ", a, " gems to you");
	}

	/**
	 * 3 reads "Reward each 3 win". The reward_each_win field holds the wording without a count.
	 */
	public CharSequence reward_each_x_win(int a) {
		return TextFormat.builderTmp("Reward each ", a, " win");
	}

	public CharSequence robbed_by_btmp(String name) {
		return TextFormat.builderTmp("Robbed by ", name);
	}

	/**
	 * currentUser is the count shown in parentheses, followed by " users)".
	 */
	public String server_full_cant_connect(int currentUser) {
		return TextFormat.appendTmp("Sorry, can not connect to server because it is full (", currentUser,
				" users)");
	}

	public String share_us_to_receive_tmp(int a) {
		return TextFormat.appendTmp("Share us on Facebook to receive ", a, " gems");
	}

	/**
	 * Looks up the display name for a stat key. A key not put in the constructor is absent from
	 * the HashMap, so get returns null rather than the key itself.
	 */
	public String stats_name(String statsName) {
		if (statsNameMap != null) {
			return statsNameMap.get(statsName);
		} else {
			return statsName;
		}
	}

	public CharSequence suggestions_to_win_level_btmp(String a) {
		return TextFormat.builderTmp("Suggestions to win level ", a);
	}

	/**
	 * Appends the ping in parentheses to any text: ("Server A", 80) reads "Server A (ping: 80)".
	 */
	public String text_then_ping_tmp(String text, long ping) {
		return TextFormat.appendTmp(text, " (ping: ", ping, ")");
	}

	/**
	 * Uses a slash with no spaces, like a_splash_b_btmp: (2, 5) reads "Today attack chances: 2/5".
	 */
	public CharSequence today_attack_chances(int currentChances, int maxChances) {
		return TextFormat.builderTmp("Today attack chances: ", currentChances, "/", maxChances);
	}

	public CharSequence top_players_will_receive_btmp(int a) {
		return TextFormat.builderTmp("Top ", a, " players will receive:");
	}

	/**
	 * The status code goes in parentheses, and the builder output is turned into a String.
	 */
	public String unknown_return_code(int statusCode) {
		return TextFormat.builderTmp("Unknow error (code: ", statusCode, "), please try again later").toString();
	}

	/**
	 * percent is joined directly before the "%" that opens the fixed ending.
	 */
	public CharSequence upgrade_conquer_to_receive_more_gold(int percent) {
		return TextFormat.builderTmp("Upgrade conquer to receive ", percent, "%  gold compare with current");
	}

	/**
	 * 5 reads "Upgrade to Lv.5", with no space after the abbreviation.
	 */
	public CharSequence upgrade_to_level_btmp(int level) {
		return TextFormat.builderTmp("Upgrade to Lv.", level);
	}

	/**
	 * The hero name sits between "Choose " and the rest of the sentence.
	 */
	public String use_hero_details_tmp(String name) {
		return TextFormat.appendTmp("Choose ", name, " as your hero to play this battle");
	}

	public String use_hero_tmp(String name) {
		return "Use";
	}

	public CharSequence view_mission_btmp(int num) {
		return TextFormat.builderTmp("View mission (", num, ")");
	}

	public String vote_us_to_receive_tmp(int a) {
		return TextFormat.appendTmp("Vote us on to receive ", a, " gems");
	}

	/**
	 * mapName follows "Win level " and objName follows " at map ", so ("2", "5") reads "Win level
	 * 5 at map 2". win_campaign_level_to_open puts objName first.
	 */
	public String win_campaign_level_tmp(String objName, String mapName) {
		return TextFormat.appendTmp("Win level ", mapName, " at map ", objName);
	}

	public String win_campaign_level_to_betting_tmp(String a) {
		return TextFormat.appendTmp("Win campaign level ", a, " to bet gems");
	}

	/**
	 * Only the ending differs from win_campaign_level_to_betting_tmp. a is the level label in
	 * both.
	 */
	public String win_campaign_level_to_join_online_tmp(String a) {
		return TextFormat.appendTmp("Win campaign level ", a, " to join Battle Arena");
	}

	/**
	 * objName follows "Win campaign " and mapName follows " - level ". Built with append rather
	 * than appendTmp.
	 */
	public final String win_campaign_level_to_open(String objName, String mapName) {
		return TextFormat.append("Win campaign ", objName, " - level ", mapName, " to unlock");
	}

	/**
	 * CharSequence form with a longer wording. win_level_to_unlock_tmp gives the shorter form as a
	 * String.
	 */
	public CharSequence win_level_to_unlock(String a) {
		return TextFormat.builderTmp("You must win campaign level ", a, " to unlock");
	}

	public String win_level_to_unlock_tmp(String a) {
		return TextFormat.appendTmp("Win level ", a, " to unlock");
	}

	public String you_can_use_num_times_cosmetic(int num) {
		return TextFormat.append("You can use ", num, " times");
	}

	public CharSequence you_have_x_times_to_rob_btmp(int a) {
		return TextFormat.builderTmp("You have ", a, " times to challenge");
	}

	/**
	 * 1 reads "You will have 1 time(s) to challenge other players". you_have_x_times_to_rob_btmp
	 * uses the plural "times" only.
	 */
	public CharSequence you_will_have_x_times_to_rob_btmp(int a) {
		return TextFormat.builderTmp("You will have ", a, " time(s) to challenge other players");
	}

	/**
	 * Converts the numeric code through RaceType.getByCode and passes the result to the enum
	 * overload, so a code's label comes from that switch.
	 */
	public String race_type(int code) {
		return race_type(RaceType.getByCode(code));
	}



	// =========================================================================
	// Tutorial
	// =========================================================================

	public final String tut_inBattleLevel1_1 = "Welcome to heroes world! I'm Vena, I will help you to become the best hero!";
	/**
	 * Fields ending in _controller or _remote hold the text for those input types, next to the
	 * base line such as tut_inBattleLevel1_1.
	 */
	public final String tut_inBattleLevel1_1_controller = "Welcome to heroes world! I'm Vena, I will help you to become the best hero! I will show you the guide to control the battle. You can access it in pause dialog.";
	public final String tut_inBattleLevel1_2 = "Touch & drag that button to move your hero left or right. You can also touch on screen to move your hero.";
	public final String tut_inBattleLevel1_3 = "Tap to use skill, skill will cost mana and have cooldown";
	public final String tut_inBattleLevel1_4 = "Tap to generate your units, it will cost food and have cooldown too";
	public final String tut_inBattleLevel1_5 = "Tap to summon support heroes!";
	public final String tut_upgradeThenGoCampaign_1 = "Select this button to upgrade your hero skills";
	public final String tut_upgradeThenGoCampaign_2 = "This is a skill of your hero, select to see and upgrade that skill more powerful";
	public final String tut_upgradeThenGoCampaign_3 = "To make your hero stronger than other heroes, remember to upgrade it!";
	public final String tut_upgradeThenGoCampaign_4 = "Select here to start to your adventures.";
	public final String tut_startLevel2_1 = "Select this button to view your missions in this level";
	public final String tut_startLevel2_2 = "This is a mission, complete all these objectives to get reward";
	public final String tut_startLevel2_3 = "Select this icon to view more details about this objective";
	public final String tut_startLevel2_4 = "Try to complete all mission to get more gold and rare items";
	public final String tut_inBattleLevel2_1 = "Tap this button to pause game, and review missions";
	/**
	 * One text serves both controller and remote, where later hints split into separate
	 * _controller and _remote fields.
	 */
	public final String tut_in_battleLevel2_1_controller_remote = "Press back to pause game, and review missions.";
	public final String tut_pauseBattleLevel2_1 = "Select this button to pin these objectives, so you can easily follow it";
	public final String tut_unitManage_1 = "Select that icon to view details";
	public final String tut_unitManage_2 = "Select that button to upgrade your unit";
	public final String tut_unitManage_3 = "Select that button to equip/un-equip that unit to your pick";
	public final String tut_combine_1 = "This is a combination, collect all required components to make a new one more powerful";
	public final String tut_combine_2 = "They are components required to combine";
	public final String tut_combine_3 = "When you have all required components, select that button to combine";
	public final String tut_conquer_1 = "This is a quest, choose serveral quests to conquer and get reward";
	public final String tut_conquer_2 = "Select this button to start conquering. Each quest requires an amount of time to complete, remember to go back here to claim your reward";
	public final String tut_conquerClaim_1 = "Select this button to claim your reward";
	public final String tut_battleArena_1 = "Select this button to find a match, win this match to improve your rating points";
	public final String tut_autoFight_1 = "When completed all mission of a level, auto-fight is enable";
	public final String tut_autoFight_2 = "Auto fight is an easy way to get more gold and components to combine more powerful items";
	public final String tut_remindConquer_1 = "While you and your hero is resting, there are some time-based quests to conquer, select this button to see them";
	public final String tut_remindAcademy_1 = "Tired of old and weak equipments? Check this place to combine weak equipments to more powerful one";
	public final String tut_howToGet_1 = "Select this button to see how to get that stuffs";
	public final String tut_helpBattleArena_1 = "This is where you improve your ranking";
	public final String tut_helpBattleArena_2 = "This is where you can challenge other players for gems";
	public final String tut_helpBattleArena_3 = "This is where you can kill server boss with other players, check it usually for information";
	/**
	 * The \n puts the greeting and the instruction on separate lines.
	 */
	public final String tut_inTowerBattle_1 = "Welcome to new style of battle!\nForget about opponent hero, your target is now opponent tower";
	public final String tut_inTowerBattle_2 = "Kill this tower to win. But carefully, opponent hero can end your life before that happen";
	public final String tut_inTowerBattle_3 = "And don't forget about timing, run of of time is a lose. Let's fight!";
	public final String tut_startChallengeLevel2_1 = "Challenge levels give you pieces of the hero you help";

	// =========================================================================
	// Common
	// =========================================================================

	public final String ok = "OK";
	/**
	 * In the labels below, most names ending in _colon hold the colon and those with _space hold a
	 * leading or trailing space. Names with _enter hold a line break and names with _UP are upper
	 * case. This matters when the fields are concatenated: reward_colon_space followed by "50"
	 * gives "Reward: 50".
	 */
	public final String cancel = "Cancel";
	public final String units = "Units";
	public final String support = "Support";
	public final String units_and_enter_support = "Units &\nSupport";
	public final String armies = "Armies";
	public final String equipments = "Equipments";
	public final String inventory = "Inventory";

	public final String units_colon = "Units:";
	public final String equipments_colon = "Equipments:";
	public final String drop_colon = "Drop:";
	public final String win_colon = "Win:";

	public final String next = "Next";

	public final String rewind = "Rewind";
	public final String quit = "Quit";
	public final String back = "Back";
	public final String resume = "Resume";
	public final String buy = "Buy";
	public final String choose = "Choose";
	public final String sell = "Sell";
	/**
	 * The trailing space lets a count or name follow directly. sell holds the same word without
	 * it.
	 */
	public final String sell_space = "Sell ";
	public final String go = "Go";
	public final String current = "Current";
	public final String select = "Select";
	public final String level = "Level";

	public final String equip = "Equip";
	public final String unequip = "Un-equip";
	public final String view_details = "View details";
	public final String view_opponent = "View opponent";
	public final String combine = "Combine";

	public final String match_making = "Match Making";
	public final String free_battle = "Free Battle";

	public final String server_boss = "Server Boss";
	public final String contact_support_email = "Contact support:";
	public final String watchvideoadstext = "Watch";
	public final String watchvideoads_currentreward_text = "Current rewards";
	public final String watchvideoads_extrareward_text = "Extra rewards";

	public final String watch_ads_checkin_get_free_hero = "View 10 times to get this hero";
	public final String server_boss_title = "Scary Weekend";
	public final String server_boss_description = "Kill this boss as fast as you can!";

	public final String daily = "Daily";
	public final String weekly = "Weekly";
	public final String monthly = "Monthly";
	public final String refresh = "Refresh";
	public final String history = "History";

	public final String after_space = "After ";

	public final String time = "Time";

	public final String defense = "Defense";
	public final String invite = "Invite";
	public final String more = "More";
	public final String news = "News";
	public final String previous = "Previous";
	public final String reward = "Reward";
	/**
	 * reward_colon and reward_colon_space differ only by the trailing space.
	 */
	public final String reward_colon = "Reward:";
	public final String reward_colon_space = "Reward: ";
	public final String locked = "Locked";
	public final String error = "Error";

	public final String damage = "Damage";
	public final String health = "Health";
	public final String armor = "Armor";
	public final String armor_plus = "Armor+";
	public final String speed = "Speed";
	public final String mana = "Mana";
	public final String critical = "Crit. chance";
	public final String mana_cost = "Mana cost";
	public final String food_cost = "Food cost";
	public final String reflect = "Reflect ratio";
	public final String range = "Range";
	public final String generate = "Generate";

	/**
	 * avaiable and available hold the same text, so a wording change has to be made in both.
	 */
	public final String avaiable = "Available";
	public final String none = "None";
	public final String nothing = "Nothing";

	public final String mission_colon = "Mission:";
	public final String objectives_colon = "Objectives:";

	public final String continue_ = "Continue";
	public final String details = "Details";
	public final String rewardx2 = "Reward X2";
	public final String auction_coin = "Auction Coin";
	public final String boss_party_keys_cash = "BP Keys";
	public final String boss_party_quick_pass_keys = "BP Q.Pass";

	public final String play_again = "Play again";
	public final String suggest = "Suggest";
	public final String farm = "Farm";
	public final String claim = "Claim";
	public final String complete_now = "Complete now";
	public final String sell_hero = "Sell hero";
	public final String sell_equip = "Sell equip";
	public final String sell_unit = "Sell unit";
	public final String deal = "Deal";
	public final String betting_colon = "Bettings:";
	public final String ready = "Ready";
	public final String waiting = "Waiting";
	public final String sort_by_colon = "Sort by:";
	public final String update = "Update";
	public final String log_in = "Log In";
	public final String log_out = "Log Out";
	public final String register = "Register";
	public final String user_name_colon = "User name:";
	public final String password_colon = "Password:";
	public final String retype_password_colon = "Retype password:";
	public final String user_name = "User name";
	public final String password = "Password";
	public final String retype_password = "Retype password";
	public final String mismatch_password = "Mismatch password";
	public final String update_application = "Update game";
	public final String race_history = "Race History";
	public final String rank = "Rank";
	public final String player = "Player";
	public final String race_reward = "Race Reward";
	/**
	 * Ends with a colon and a space, so the time can follow directly.
	 */
	public final String start_time_colon = "Start time: ";
	public final String space_race = " race";
	/**
	 * Upper-case form of the word. new_low holds the lower-case form.
	 */
	public final String new_UP = "NEW";
	public final String connecting = "Connecting ...";
	public final String server_full = "Server is full!";
	public final String connect = "Connect";
	public final String heroes = "Heroes";
	public final String comboes = "Promotion";
	public final String send = "Send";
	public final String max_UP = "MAX";
	public final String confirm_lost = "Confirm lost";
	public final String log_in_successful = "Login successfully";
	public final String sign_in_successful = "Register successfully";
	public final String log_out_success = "Logout successfully";
	public final String more_details = "More details";
	public final String not_consume = "Not consume";
	public final String not_carry = "Not carry";
	public final String not_generate = "Not gen";
	public final String only_normal_attack = "Only normal";
	public final String just_win = "Just win";
	public final String lose = "Lose";
	public final String like = "Like";
	public final String share = "Share";
	public final String vote = "Vote";
	public final String purchase_failed = "Purchase failed";
	public final String purchase_success = "Purchase successed";

	/**
	 * Each time-unit suffix ends with a space, so joining 2 with day_space and 5 with hour_space
	 * gives "2d 5h ", with a trailing space.
	 */
	public final String day_space = "d ";
	public final String hour_space = "h ";
	public final String minute_space = "m ";
	public final String second_space = "s ";
	public final String critical_space = "Crit. ";

	public final String no = "No";
	public final String yes = "Yes";

	public final String banned = "Banned";
	public final String same_user_in_server = "Same user";

	/**
	 * Three forms of the same prompt: a trailing space for an inline value, a line break for a
	 * value on the next line, and a closed sentence.
	 */
	public final String please_wait_space = "Please wait ";
	public final String please_wait_enter = "Please wait\n";
	public final String please_wait_dot = "Please wait ...";

	public final String auto_fight = "Auto Fight";
	public final String finish_now = "Finish Now";
	public final String next_arrow = "Next >>";
	public final String skip_arrow = "Skip >>";
	public final String complete = "Complete";

	public final String online = "Online";
	public final String conquer = "Conquer";

	public final String gift_code = "Gift Code";
	/**
	 * The line break after "Available after" puts the time on its own line.
	 */
	public final String available_after_enter = "Available after\n";
	public final String enter = "Enter";
	public final String offer_wall = "Offer Wall";

	public final String check = "Check";
	public final String video = "Video";
	public final String watch = "Watch";

	public final String facebook = "Facebook";
	public final String talvovex = "Acme Games";

	public final String upgrade = "Upgrade";
	public final String upgrade_space = "Upgrade ";
	public final String update_data = "Update data";

	public final String loading_dot = "Loading ...";
	public final String force_load = "Force load";

	/**
	 * Lower-case counterpart of new_UP.
	 */
	public final String new_low = "new";

	public final String card_pin = "Card pin";
	public final String card_serial = "Card serial";

	public final String carrier_colon = "Carrier:";
	public final String card_pin_colon = "Pin:";
	public final String card_serial_colon = "Serial:";

	public final String card_charge = "Charge";
	public final String card_charge_success = "Charge success";
	public final String card_charge_failed = "Charge failed";

	public final String your_opponent = "Your opponent";
	public final String reinvite = "Reinvite";

	public final String retry = "Retry";
	public final String gift = "Gift";

	public final String gold = "Gold";
	public final String gems = "Gems";
	public final String free_gems = "Free Gems";

	public final String punish = "Punish";

	public final String gems_crafting = "Gem Crafting";
	public final String craft = "Craft";
	public final String space_to_get = " to get";
	public final String receive_space = "Receive: ";
	public final String time_colon_space = "Time: ";
	public final String space_to_craft_more = " to craft more";
	public final String close = "Close";
	public final String drop = "Drop";
	public final String claim_enter_reward = "Claim\nReward";

	public final String skip = "Skip";
	/**
	 * Same word that information(a) appends after a name.
	 */
	public final String info = "Information";
	public final String start_after_space = "Start next ";
	public final String dead = "Dead";
	public final String reward_enter_received = "Reward\nReceived";
	public final String no_enter_reward = "No\nReward";

	public final String from = "From";
	public final String to = "To";
	public final String total_colon_space_space = "Total:  ";
	public final String only_space_space = "Only  ";
	public final String rewards = "Rewards";
	public final String capture_screen = "Capture Screen";
	public final String current_pass_stone_colon_space = "Current pass stone: ";

	public final String server_boss_reward = "Server Boss Reward";
	public final String unavailable = "Unavailable";
	/**
	 * Starts and ends with a space, so a hero name can go before it and the island after it.
	 */
	public final String space_is_at_island_space = " is at island ";
	public final String rob = "Challenge";
	public final String reward_each_win = "Reward each win";

	public final String choose_farm_durtion = "Choose Patrol Duration";
	public final String start_farm = "Start";
	public final String win_percent_enter = "Win Percent\n";
	public final String battle_duration_enter = "Round Duration\n";
	public final String tap_to_choose_hero = "Choose hero";
	/**
	 * Leading space only, so a name goes in front.
	 */
	public final String space_is_farming = " is patrolling";
	public final String full_reward = "Full reward";
	public final String space_upgraded = " upgraded";

	public final String done_farm = "Done Partrol";
	public final String rob_players_on = "Challenge other players on ";
	public final String search = "Search";
	public final String can_rob = "Can get";
	public final String percent_win = "% Win";
	public final String robbed = "Win";
	/**
	 * defeat and lose share the text "Lose", and robbed shows "Win". Editing one of the shared
	 * words means editing both fields.
	 */
	public final String defeat = "Lose";
	public final String space_history = " - History";
	public final String empty = "Empty";
	public final String no_more_challenge = "No more challenge";
	public final String farm2 = "Patrol";

	public final String robbing = "Challenging";
	public final String start_farm2 = "Start Patrol";

	public final String you = "You";
	public final String vs = "vs";
	/**
	 * These prefixes match what attacked_by_btmp and robbed_by_btmp build. Field and method
	 * wordings stay the same only if they are edited together.
	 */
	public final String attacked_by_space = "Attacked by ";
	public final String robbed_by_space = "Robbed by ";

	public final String you_will_have = "You will have";

	public final String not_logged_in = "not logged in";
	public final String tickets_crafting = "Fangs Crafting";
	public final String productivity = "Productivity";
	public final String invisibility = "Invisibility";
	public final String cost_colon_space = "Cost: ";

	public final String enhancements = "Enhancements";

	public final String checking_data_dot = "Checking data ...";

	public final String gdq = "Daily Quest";
	/**
	 * The tab labels repeat the text of previous and current.
	 */
	public final String gdq_previous_quest_tab = "Previous";
	public final String gdq_current_quest_tab = "Current";
	public final String reward_received = "Reward received";
	public final String claim_reward = "Claim reward";
	public final String get_space = "Get ";
	public final String submit = "Submit";
	public final String lost = "Lost";

	public final String collection = "Collection";
	public final String free_after_space = "Free after ";

	public final String space_free_open_per_day = " free open per day";

	public final String free_open_UP = "FREE OPEN";
	public final String open_UP = "OPEN";
	public final String again_now = "Again";
	public final String combined_UP = "COMBINED";
	public final String preview_UP = "PREVIEW";
	/**
	 * Each region text starts and ends with a space, so a hero name goes before it and a region
	 * number after it.
	 */
	public final String space_is_at_ad_region_space = " is at Domination - region ";
	public final String space_is_at_ga_region_space = " is at Grand Arena - region ";
	public final String space_is_at_pv_region_space = " is at Arena - region ";
	public final String space_is_at_pv2024_region_space = " is at Arena 2024 - region ";
	public final String space_is_at_pv2026_region_space = " is at Cosmos - region ";
	public final String unselect = "Unselect";
	public final String done = "Done";
	public final String shop = "Shop";
	public final String closed = "Closed";
	/**
	 * No leading space, so the text attaches straight to a number: 40 becomes "40/h".
	 */
	public final String per_hour = "/h";

	public final String no_hero = "No Hero";
	public final String attack = "Attack";
	/**
	 * Ends with ": " so the next maximum can follow directly.
	 */
	public final String next_max_colon_space = "Next max: ";
	public final String refresh_now = "Refresh Now";
	public final String auto_refresh_after_space = "Auto refresh after ";

	public final String view_yours = "View Yours";
	public final String auto_enter_generate = "Auto\nGenerate";
	public final String coming_soon = "Coming Soon";
	public final String available = "Available";
	public final String next_in_space = "Next in ";
	public final String everyday_gems = "Everyday gems";
	public final String in_space = "In ";
	public final String tomorrow = "Tomorrow";
	public final String controller_guide = "Controller";

	public final String change_password = "Change password";
	public final String old_password = "Old password";
	public final String new_password = "New Password";
	public final String password_is_too_short = "Password is too short";
	public final String nw_no_hero_in_capital = "Please add hero to your Capital";
	public final String plz_select_hero_to_buy = "Please select your heroes";
	public final String nw_mange = "Manage";
	public final String nw_pets = "Pets";
	public final String nw_defense = "Defense mode";
	public final String nw_plz_add_hero = "Please add your hero first";
	public final String nw_change_name = "Change name";
	/**
	 * Both subscription labels end with a space for a value that follows.
	 */
	public final String subscription_now = "NOW: ";
	public final String subscription_day = "Day ";

	public final String pin_to_game = "Pin in game";
	public final String life_steal = "Life steal ratio";
	public final String in_free_battle = "In Free Battle";
	public final String queue_in_match_making = "Queueing in Match Making";
	public final String in_match_making = "In Match Making";
	/**
	 * The doubled backslash in the literal is a single backslash in the text, so these fields show
	 * "equip \ un-equip".
	 */
	public final String double_tap_to_equip_unequip = "Double tap to equip \\ un-equip";
	public final String double_tap_to_equip_unequip_controller = "Press A twice to equip \\ un-equip";
	public final String double_tap_to_equip_unequip_remote = "Select twice to equip \\ un-equip";
	public final String wait_for_opponent_answer = "Please wait for your opponent to answer ...";
	public final String waiting_for_match = "Waiting for match ...";
	public final String checking_for_new_version = "Checking for new version, please wait ...";
	/**
	 * Display text only: this class does not check a username against these characters.
	 */
	public final String user_name_can_only = "User name can only contains Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
	public final String update_application_to_login = "It is required to update to latest version to login";
	public final String update_application_to_register = "It is required to update to latest version to register";
	public final String cant_connect_to_server = "Can not connect to server, please try again later";

	/**
	 * Ends with "a " so an item name follows.
	 */
	public final String congratulation_you_have_won_a_space = "Congratulations! You have won a ";

	public final String choose_game_server = "Choose Game Server";
	public final String tap_to_type = "Select to type";

	public final String generate_new_quest = "Generate new quests";

	public final String how_to_get_it = "How to get it";

	public final String opponent_cancel_invitation = "Opponent has cancelled your invitation";
	public final String inviting_player_invited_you = "You are inviting player that inviting you";
	public final String invited_by_other_player = "You are invited by other player";

	public final String opponent_quit_you_win = "Opponent quit or disconnected, you will win this battle";

	public final String no_suggest_for_level = "Sorry, we do not have any suggestion for current level";
	public final String no_suggest_right_now = "You are so good, there is no suggestion right now";

	public final String connection_required_to_get_new_quests = "An Internet connection is required to get new conquer quests";
	public final String all_quest_need_to_be_completed = "You must complete all remain quests to get new list";

	public final String are_you_sure_question = "Are you sure?";
	public final String equipment_is_not_equipable = "Sorry, this equipment is not equipable";
	public final String opponent_cancel_deal = "Opponent cancel the deal";
	public final String opponent_not_allowed_to_bet = "Opponent is not allowed to bet";
	public final String ready_rejected = "Ready rejected, please try press it again";
	public final String player_already_ready_cant_change_deal = "At least 1 player is ready, can not change deal now";

	public final String continue_game_with_old_data = "Continue game with old data ...";
	public final String confirm_lost_description = "Current game progress will be lost after login success. Do you want to continue?";

	public final String can_not_log_in = "Can not login";
	public final String log_out_before_log_in = "It seems that you have not logged out your account, please logout first, then you can login";
	public final String skill_upgrade_with_hero = "Skill upgrade with hero";
	public final String error_combining = "Error while combining, please try again later";
	public final String combination_not_found = "Sorry can not find the combination right now";
	public final String fail_to_match_making = "Fail to match making, please try again later";
	public final String require_external_storage = "Require External Storage";
	public final String require_external_storage_description = "This game require an external storage to start";
	public final String not_have_data = "Not have data";
	public final String not_have_data_description = "Can not start game beacuse of missing necessary data, game will now exit. Please try again later";
	public final String cant_connect_to_server_for_new_version_check = "Can not connect to server to check for new version";
	public final String cant_check_new_version = "Can not check for new version";
	public final String already_have_account_tap_to_login = "Already have account?";
	public final String not_have_account_tap_to_register = "Not have account?";
	/**
	 * The 4 to 32 character limits appear only in these messages. No length check is made here.
	 */
	public final String username_invalid = "Username must be between 4 and 32 characters";
	public final String password_invalid = "Password must be between 4 and 32 characters";
	public final String username_already_exist = "User name already exist";
	public final String device_is_banned_cant_register = "Device is banned, can not register";
	public final String username_is_bannded_can_not_login = "This account is banned.";
	public final String username_is_not_acceptable = "User name is not in good format, please choose another user name";
	public final String device_created_too_much_account = "Your device have created too much account, can not create any more";
	public final String database_error = "Database error, please try again later";
	public final String username_too_short = "User name is too short, please choose another user name";
	public final String username_too_long = "User name too long, please choose another user name";
	public final String unknown_error_when_register = "Unknow error while process register, please try again later";
	public final String unknown_error_when_login = "Unknow error while process login, please try again later";
	public final String cant_load_profile_user_current = "Can not load profile from your account, use current profile to continue";
	public final String invalid_username_password = "Username and password are incorrect";
	public final String cant_load_profile_data_on_server = "Cannot read profile data on server";
	public final String username_not_exist_to_log_out = "User does not exist to log out";
	public final String log_out_log_in_too_much = "You have logout/login too many times, can not logout";
	public final String cant_save_profile = "Can not save profite data, please try again later";
	public final String not_consume_details = "Do not use any consumable equipment";
	public final String cant_use_unconsumable = "Can not use unconsumable equipment";
	public final String not_carry_details = "Do not carry any equipment";
	public final String quit_online_battle = "Quit Online Battle";
	public final String quit_online_battle_description = "You will lose this battle, are you sure?";
	public final String sender_remove_invite = "Sender remove invite";
	public final String cant_connect_game_server = "Can not connect to PvP game server";
	public final String attemp_to_reconnect = "Attempt to reconnect, please wait";
	public final String cant_reconnect = "Can not reconnect, give up";
	public final String not_generate_details = "Do not generate any unit";
	public final String only_normal_attack_details = "Hero only use first skill (normal attack)";
	public final String just_win_details = "Just win this battle";
	public final String lose_details = "Lose this battle";
	public final String added_to_favorite = "Added to favorite list";
	public final String already_in_favorite = "Already in favorite list";
	public final String empty_favorite_list_tap_start_to_add = "Empty list. Select star button of a combination to add it here";
	public final String banned_description = "You are banned, please contact us at support@acmegames.example for supporting";
	public final String same_user_in_server_description = "Already have same user id in server, please try again later";
	public final String please_wait_while = "Please wait a while ...";
	public final String require_internet_to_fight_boss = "Require Internet connection to fight boss";
	public final String cancel_auto_fight = "Cancel Auto Fight";
	public final String cancel_auto_fight_description = "Cancel in middle will let you lose this battle. Are you sure?";
	public final String win_battle_gold_received_colon = "Win battle gold received:";
	public final String complete_all_mission_to_auto_fight = "You must complete all missions of this level to enable auto fight";
	public final String invalid_level_to_get_suggest = "Invalid level to get suggestion, please try again later";
	public final String enter_gift_code = "Enter gift code here...";
	public final String gift_code_claimed = "Gift code claimed successfully";
	public final String gift_code_not_exist = "Gift code does not exist";
	public final String gift_code_used = "Gift code already used";
	public final String error_while_process_gift_code_response = "Error while process gift code response";
	public final String require_internet_to_claim_gift_code = "Require internet connection to claim gift code";
	public final String fail_to_show_tapjoy_offer_wall = "Failed to show Tapjoy offer wall, please check your Internet connection";
	public final String video_not_ready = "Video is not ready right now, please try again later";
	public final String speed_up_upgrade_conquer = "Upgrade Conquer";
	public final String speed_up_upgrade_conquer_description = "Do you want to upgrade conquer to next level?";
	public final String conquer_at_max_level = "Conquer is at maximum level";
	public final String complete_conquer_quest_now = "Complete quest now";
	public final String complete_conquer_quest_now_description = "Are you sure?";
	public final String unlock_new_slot = "Unlock new slot";
	public final String unlock_new_slot_description = "Do yo want to unlock new slot?";
	public final String cant_ready_right_now = "Can not ready right now, please try again";
	public final String confirm_betting = "Confirm Betting";
	public final String confirm_betting_description = "Do you really want to spend gems for this battle?";
	public final String extracting_data = "Extracting data, please wait...";
	public final String update_data_error = "Update data error";
	public final String update_data_error_description = "There is an error while updating game data, the game will now exit, please try open it again later";
	public final String invalid_new_data_continue_with_old = "Invalid new update data, continue with old data...";
	public final String force_load_description = "Your profile data have been updated to be correct";
	public final String here_come_a_challenge = "Here come a challenge";
	/**
	 * Begins in lower case with no subject, so a player's name goes in front of it.
	 */
	public final String have_invited_for_battle = "have invited you for a battle. Do you accept?";
	public final String no_news_to_show = "There is no news to show";
	public final String failed_to_load_news = "Failed to load a news image";
	public final String logout_facebook_description = "Are you want to logout facebook from this game?";
	public final String logout_facebook = "Logout facebook";
	public final String update_application_description = "This game application has new version, please do update";
	public final String should_update_application_to_update_data = "You should update your game application to receive update data";
	public final String require_internet_to_charge_card = "Can not pay with mobile card, please check internet connection";
	public final String share_winning = "Share your winning moment";
	public final String share_winning_description = "Share it to Facebook now to receive reward, only 1 shot is allowed each day";
	public final String error_reading_server_list = "Error while reading game server list, please try again later";
	public final String require_internet_to_get_server_list = "Can not get game server list, check your internet connection and try again";
	public final String invalid_client_token_please_retry = "Invalid client token, already refresh, please retry";
	public final String need_update_application_to_join_online = "Need update game application to join online";
	public final String need_update_data_to_join_online = "Need update game data to join online";
	public final String share_to_get = "Share to get";
	public final String shop_combo_is_not_available = "Sorry, no combo is available right now, please check this tab again later";
	public final String tap_anywhere_to_continue = "Tap to continue...";
	public final String press_to_continue_controller = "A to continue...";
	public final String press_to_continue_remote = "Select to continue...";
	/**
	 * Both server texts end with ". " so a further sentence can follow.
	 */
	public final String receive_gift_from_server_space = "You have received a gift from server. ";
	public final String receive_punish_from_server_space = "You have received a punishment from server. ";
	public final String ping_high_title = "Ping too high";
	public final String device_speed_low_title = "Device not fast enough";
	public final String tap_to_switch_long_press_to_details = "Select to switch, long press to view details";
	public final String tap_to_switch_long_press_to_details_controller = "Press A to switch, press Y to view details";
	public final String tap_to_switch_long_press_to_details_remote = "Select to switch, 8 to view details";
	public final String require_internet_to_craft = "Require internet connection to craft";
	public final String crafting_is_on_please_wait = "Crafting is going on, please wait until it's done to do more";
	public final String can_not_craft_unsellable = "Can not craft unsellable equipment";
	public final String cancel_crafting = "Cancel Crafting";
	public final String cancel_crafting_details = "Cancel this crafting and get equipments back. Are you sure?";
	public final String add_valuable_or_more_equipments_to_craft = "Add valuable or more equipments to get at least 1 gems to craft";
	public final String gems_crafted_ready_to_get = "Your gems is ready to get";
	public final String require_internet_to_play_level = "Require internet connection to play this level";
	public final String can_not_play_today = "Can not play today";
	public final String can_not_add_to_craft = "Can not add more equipments to craft";
	public final String at_boss_place = "At boss place";
	public final String can_not_connect_to_server = "Can not connect to server";
	public final String kill_server_boss_and_get_reward = "Kill boss to get reward";
	public final String before_it_gone_in_space = "Escape in ";
	public final String top_damage_dealer = "Top Damage Dealer";
	public final String boss_is_gone_and_still_alive = "Boss fights is expired!";
	public final String boss_is_dead_claim_reward = "Boss is dead, claim your reward now";
	public final String next_boss_come_later = "Next boss is coming";
	public final String can_not_fight_right_now = "Sorry can not fight right now";
	public final String not_have_reward_to_claim = "Sorry, you do not have reward to claim";
	public final String not_have_server_boss = "Sorry, there is no server boss right now, please check it again later";
	public final String unknown_erro_get_server_boss = "Unknown error while get server boss, please try again";
	public final String banned_can_not_fight_server_boss = "You are banned, can not fight server boss";
	public final String banned_can_not_claim_reward = "You are banned, can not claim reward";
	public final String can_not_sent_damage_server_boss = "Sorry, can not send damage you dealed to server boss to server now. It will be sent later";
	public final String your_last_hit_reward = "Your last hit reward";
	public final String campaign_map_changer_title = "Choose Campaign Map";
	public final String server_boss_info_1 = "Fight that boss to gain damage points, top damage dealer will get reward as below:";
	public final String server_boss_info_2 = "Bonus reward for last hit:";
	public final String server_boss_info_3 = "Boss will stay here for all players to fight, and if it's sill alive after due date, it will go away and nobody receive reward";
	public final String server_boss_info_4 = "Claim your reward as soon as possible before it gone away! Reward will be discarded 2 days after boss dead.";
	public final String can_not_claim_reward = "Can not claim reward, please try again later";
	public final String boss_is_dead = "Boss is dead";
	public final String match_making_random_invite_title = "Match Making Invitation";
	public final String match_making_random_invite_description = "A match is waiting for you. Do you want to battle?";
	public final String not_have_slot_for_support_skill = "Not have available slot for support skill";
	public final String not_have_slot_for_unit = "Not have available slot for unit";
	public final String daily_rewards_help_title = "Daily Reward Information";
	public final String daily_rewards_help_description = "Enter game every day to receive bigger reward. Rewards is reseted every month.";
	public final String daily_reward_received_message = "You have received this reward";
	public final String luckily_received = "Luckily, you have received";
	public final String image_saved_to_device_gallery = "Image is saved to your device gallery";
	/**
	 * Ends with "rank is " so the rank number follows.
	 */
	public final String congratulation_server_boss_reward_rank_is_space = "Congratulations! You have won a reward by helping kill server boss. You damage dealer rank is ";
	public final String log_in_to_join_islands = "Register or log in to join islands";
	public final String can_not_read_island_state = "Can not read island state from server, please try again later";
	/**
	 * Ends with ": " for the numeric error code.
	 */
	public final String error_read_island_state_code_colon_space = "Error while read island state, error code: ";
	public final String invalid_state_to_start_farm = "Invalid state to start patrol, please try again";
	public final String can_not_search_players_to_rob = "Can not search players to challenge right now, please try again later";
	public final String you_have_no_more_time_to_rob = "You have no more time to challenge. Start patrol again to have more";
	public final String can_not_find_any_player_to_rob = "Sorry, we can not find any available player for you. Please try again later";
	public final String return_search_fee = "Return search fee to you";
	public final String can_not_rob_player = "Can not challenge this player right now, please try again later";
	public final String robbed_description = "Luckily you have got";
	public final String rob_defeat_description = "Unfortunately, you have been defeated. Can not get anything";
	public final String searched_but_not_rob_then_quit_warning = "You searched but do not challenge any players. Are you sure want to quit?";
	public final String can_not_get_island_history = "Can not get island history right now, please try again later";
	public final String done_farm_notification_message = "Island have done patrolling, claim your reward now!";
	public final String not_enough_heroes = "Not enough available heroes";
	public final String must_have_more_than_1_hero_to_pick = "You must have 2 available heroes or more to pick one";
	public final String purchased_restored_title = "Restore purchased items";
	public final String purchased_restored_description = " ";
	public final String iap_verity_failed_help_title = "Verify failed";
	public final String iap_verity_failed_help_description = "Sorry, we can not verify your payment. Please wait several hours and open game again to receive your items. For more support, please contact us at support@acmegames.example";
	public final String you_have_claimed_giftcode_contains = "You have claimed a giftcode contains";
	public final String no_application_can_handle_news_link = "No application can open news link";
	public final String tickets_crafted_ready_to_get = "Your fangs is ready to get";
	public final String productivity_description = "Give you more gold and gems";
	public final String invisibility_description = "Try to hide you from robbers";
	public final String game_services_login_fail = "Login to game services failed";
	public final String betting_gems_cooldown_title = "Betting Cooldown";
	public final String submit_global_daily_quest = "Submit Daily Quest";
	public final String need_update_game_application_to_continue = "Need update game application to continue";
	public final String need_update_game_data_to_continue = "Need update game data to continue";
	public final String no_join_no_reward = "No join no reward";
	public final String rank_too_low_no_reward = "Rank too low, no reward";
	public final String you_have_claimed_this_reward = "You have claimed this reward";
	public final String congratulation_you_have_received = "Congratulations! You have received";
	public final String you_are_banned_can_not_submit = "You are banned, can not submit";
	/**
	 * The wait strings end with a space and the follow-up strings begin with a line break. A wait
	 * time placed between them therefore stays on the first line and the closing phrase moves to
	 * the next. to_receive_reward_and_join_next_quest and to_join_next_quest hold identical text.
	 */
	public final String submitted_latest_quest_please_wait_space = "You have sumitted latest quest.\nPlease wait ";
	public final String to_receive_reward_and_join_next_quest = "\nto join next quest.";
	public final String latest_quest_is_over_please_wait = "Latest quest is over.\nPlease wait ";
	public final String to_join_next_quest = "\nto join next quest.";
	public final String quit_ad_battle = "Quit";
	public final String quit_ad_battle_description = "Quit this battle and lose to your opponent?";
	public final String gacha_fail_title = "Sorry";
	public final String gacha_fail_description = "Can not get any item for now.";
	public final String gacha_fail_return_fee_description = "Can not get any item for now. Return your open fee.";
	public final String check_gacha_opens_in_gacha_title = "Summon Opens";
	public final String check_gacha_opens_in_gacha_description = "Please check your summon opens in Summon Temple";
	public final String today_once_reward_colon = "Today one time reward:";
	public final String does_not_have_internet_connection = "Does not have Internet connection";
	public final String campaign_attack_shop_title = "Hire";
	public final String campaign_attack_shop_description = "Hire equipments to make this challenge a little bit easier";
	public final String profile_recovery_title = "Profile recovery";
	public final String profile_recovery_description = "Unfortunately, your profile save on your device is lost. Please login again to recover it.";
	public final String ad_point_bar_title = "Rook";
	public final String ad_point_bar_description = "Rook is rewarded from Domination";
	public final String weekly_dungeon_require_internet_title = "Internet required";
	public final String weekly_dungeon_require_internet_description = "Internet connection is required to open this dungeon";
	public final String ping_failed_title = "Connection lost";
	public final String ping_failed_description = "Another device is connecting to this account!";
	public final String newer_profile_reload_to_menu_title = "Reload";
	public final String newer_profile_reload_to_menu_description = "Connection problem, game will now reload to sync your data with server!";
	public final String gift_code_for_paid_user_title = "Restricted";
	public final String gift_code_for_paid_user_description = "Sorry, this giftcode is only for user that has purchased at least one in-app product";
	public final String require_internet_on_startup_title = "Unable to connect to game server";
	public final String require_internet_on_startup_description = "Unable to connect to game server, please check your internet connection";


	public final String rank_colon_space = "Rank: ";
	public final String ad_hire = "Hire";
	public final String ad_hire_description = "Hire equipments for easily destroy opponent tower";
	public final String can_not_climb_rank = "Can not climb rank";
	/**
	 * error_processing_server and ranking_sorry end with a space, so another sentence such as
	 * your_rank_remain can follow.
	 */
	public final String error_processing_server = "Error while processing with server. ";
	public final String ranking_sorry = "Sorry, but it seem that your opponent's rank is dropped while you attacking. ";
	public final String your_rank_remain = "Your rank remains the same. We give back 1 attack chance and spent fangs for you";
	public final String ad_choose_opponent = "Choose your opponent";
	public final String ad_choose_opponent_description = "Win opponents to take their places and gain more rooks";
	public final String rank_income = "Rank income:";
	public final String current_rooks = "Current:";
	public final String max_claim_rooks = "Max:";
	public final String boost = "Boost";
	public final String rooks_exchange = "Rook Exchange";
	public final String rooks_exchange_description = "Collect rooks from your houses and exchange it here for good items";
	public final String rewards_info = "Rewards Info";
	public final String unknow_error_processing_ad_battle_result = "Unknown error while processing battle result from server";
	public final String new_rank_colon_space = "New Rank: ";
	public final String ad_region_closed_press_ok_to_get_hero_out = "This region is closed. But your hero still in there, press ok to get it out.";
	public final String ad_can_not_find_opponent = "Sorry, we can not find any opponent for you.\nPlease try again later";
	public final String ad_out_of_attack_chances_get_more = "Out of attack chances for today!\nDo you want to get 1 more?";
	public final String ad_out_of_attack_chances = "Out of attack chances for today!";
	/**
	 * Expects a duration appended after the colon and space. boost_duration_none holds the full
	 * text for the no-boost case.
	 */
	public final String boost_duration_colon_space = "Boost duration: ";
	public final String boost_duration_none = "Boost duration: none";
	public final String region_attack_reward = "Region Attack Rewards";
	public final String region_attack_reward_description = "Win any attack will give you reward:";
	public final String region_attack_reward_description2 = "Reach new highest rank will give you all rewards from your previous highest rank to that new rank. Rewards are:";
	public final String good_luck = "Good Luck!";
	public final String full_slots = "Full slots";
	public final String new_profile_in_old_version_title = "Need update";
	public final String new_profile_in_old_version_description = "You game version is older than your current game data. Please update your game to continue";
	public final String free_gacha_open_available = "Free Summon is available";
	public final String server_boss_today_title = "Server Boss Today";
	public final String server_boss_today_description = "Server Boss lives today, someone kill it";
	public final String conquer_refresh_title = "Conquer Refresh";
	public final String conquer_refresh_description = "Conquer quests can be refreshed now";
	public final String campaign_boss_open = "Campaign Boss is available";
	public final String global_daily_quest_open_title = "Daily Quest is now";
	public final String global_daily_quest_open_description = "Hunt and submit for reward";
	public final String super_boss_title = "Super boss is available";
	/**
	 * Controller and remote variants of the same navigation hints. The remote texts name the
	 * Select and 0 keys.
	 */
	public final String navigate_guide_move_in_controller = "A to move in";
	public final String navigate_guide_move_in_remote = "Select to move in";
	public final String navigate_guide_move_out_controller = "B to move out";
	public final String navigate_guide_move_out_remote = "0 to move out";
	public final String password_is_not_safe = "Password is not safe, please choose a better password";
	public final String party = "Party";
	public final String season_ends_in_colon = "Season ends after";
	public final String heroes_already_selected = "Hero is already selected";
	public final String not_enough_key = "Not enough key";
	public final String not_enough_key_desc = "Not enough key to fight, please buy more or wait for refilling";
	public final String boss_party_reward_point_reached = "You have reached a reward by increasing your party point. Keep going!";
	public final String boss_party_failed_to_get_rank = "Failed to get your rank";
	public final String boss_party_reward_points_desc = "Win more to get more points and receive these rewards, every season. Note that points are reseted on new season.";
	public final String points = "Points";
	public final String suggest_party_to_win = "Suggested party to win";
	public final String boss_party_refund_title = "Refund";
	public final String boss_party_refund_description = "Error while connecting with server, return 1 key back to you and your reward is also retrieved";
	public final String featured = "Featured";
	public final String featured_reward = "Featured Reward";
	public final String featured_reward_desc = "Collect these fragments in multiple seasons. And combine it here for a very big reward";
	public final String your_reward = "Your reward";
	public final String space_boss_party_keys = " Boss Party Keys";
	public final String purchase_boss_party_keys_success_description = "Please check your keys in boss party feature";
	public final String force_logout_title = "Force logout";
	public final String force_logout_description = "You have been forced to logout. Please login again";
	public final String heroes_packages = "Heroes Package";
	public final String purchased_heroes_restored_description = "Your purchased heroes have been restored.";
	public final String heroes_packages_already_bought = "You have already bought the package.";
	public final String convert_to_keys = "Convert to keys";
	public final String boss_party_keys = "Boss Party Keys";
	public final String install = "Install";

	public final String cosmetic_shop = "Arcana";

	/**
	 * Short labels prefixed with "Hero's". hero_speed here is an attack-speed label, separate from
	 * the "Speed" that stats_name gives for the hero_speed key.
	 */
	public final String hero_damage = "Hero's dmg.";
	public final String hero_armor = "Hero's arm.";
	public final String hero_speed = "Hero's atk.spd";
	public final String hero_health = "Hero's health";
	public final String hero_crit = "Hero's crit.";
	public final String get_more = "Get more...";
	public final String logout_game_services_title = "Logout from game services";
	public final String logout_game_services_description = "Do you really want to logout from game services?";
	public final String ramadan_checkin_get_free_hero = "Check-in 5 days and get special hero";
	public final String ramadan_checked_in_today = "You have checked-in today, please come back tomorrow to check-in";
	public final String ramadan_or_buy_special_get_free_hero = "Or buy special package to get hero now";

	public final String apply = "Apply";
	public final String guild_list = "Guild list";
	public final String create_guild = "Create guild";
	public final String type_guild_name = "Type guild name";
	public final String requests = "Requests";
	public final String guild_name = "Guild:";
	public final String guild_icon = "Guild icon:";
	public final String guild_info = "Guild info:";
	public final String guild_about = "About";
	public final String guild_notice = "Notice";
	/**
	 * Includes the trailing space, so the member count follows directly.
	 */
	public final String members_colon = "Members: ";
	public final String donate_hero = "Donate heroes";
	public final String guild_boss = "Guild Boss";
	public final String promote = "Promote";
	public final String kick = "Kick";
	public final String edit = "Edit";
	public final String leave_guild = "Leave";
	public final String edit_guild_about = "Edit Guild Description";
	public final String edit_guild_notice = "Edit Guild Notice";
	public final String requests_list_colon = "Requests list: ";
	public final String guild_request = "Guild requests";
	public final String approve = "Approve";
	public final String guild_members = "Members";
	public final String change_guild_hero = "Change hero";
	public final String apply_guild_description = "You must select a hero for the guild in order to apply.";
	public final String cancel_request_confirm = "Do you want to cancel this request?";
	public final String promote_before_leaving = "You must promote a member to leader before leaving.";
	public final String leave_guild_confirmation = "Do you want to leave this guild?";
	public final String hero_to_donate = "Hero to donate:";
	public final String change_guild_icon = "Change guild icon";
	public final String you_are_not_in_guild = "You are not currently in a guild";
	public final String not_enough_guild_point = "Not enough guild point";
	public final String guild_shop = "Guild Shop";
	public final String guild_shop_description = "Use guild point to buy items";
	/**
	 * Same "Escape in" wording as before_it_gone_in_space, but with a colon before the time.
	 */
	public final String guild_boss_escape_time_colon = "Escape in: ";
	public final String your_heroes = "Your Heroes";
	public final String guild_heroes = "Guild Heroes";
	public final String leave_guild_success = "You have left the guild";
	public final String must_promote_before_leave_guild = "You must promote a member to be guild leader before leaving";
	public final String player_is_accepted_to_join_guild = "Player's application has been approved";
	public final String player_is_in_another_guild = "Player is already in another guild";
	public final String player_is_promoted_to_leader = "Player has been promoted to leader";
	public final String player_has_been_kicked = "Player has been kicked";
	public final String player_is_not_accepted_to_join_guild = "Player's application has been denied";
	public final String guild_score = "Score";
	public final String no_request = "No request";

	public final String guild_not_found = "Guild not found";
	public final String ignore_invite = "Ignore invitation";
	public final String guild_ranking = "Ranking";
	public final String new_season_has_started = "New Season has started";
	public final String player_request_not_found = "Player's request has been cancel or player is already in another guild";
	public final String guild_apply_success = "Applied guild successfully";
	public final String guild_apply_failed = "Applied fail or already applied to this guild.";
	public final String already_in_guild = "You are already in a guild";
	public final String max_guild_request_reached = "Max requests reached";
	public final String guild_cant_accept_anymore_member = "The Guild cant accept anymore request";
	public final String searching_dot = "Searching...";
	public final String update_guild_info_successfully = "Update guild info successfully";
	public final String update_guild_info_failed = "Failed to update guild info";
	public final String you_were_kicked_from_the_guild = "You were kicked from the guild";
	public final String guild_has_no_member = "Your guild has no member. Invite others to join your guild.";
	/**
	 * The leading space lets a count precede it, as with space_boss_party_keys.
	 */
	public final String  space_guild_boss_keys = " Guild Boss keys";
	public final String acution_bid_failed = "You cannot bid at this time";
	/**
	 * Both boost texts end in "x" with no space, so a multiplier attaches straight after.
	 */
	public final String rnd_ads_boost = "Boost x";
	public final String rnd_ads_boost_paid = "All paid user will get boost x";
	public final String arena2024_alert_title = "Arena 2024";
	public final String arena2024_alert_description = "This new feature is only for new account from 2023";
	public final String giftcode_alert_title = "Gift code";
	public final String giftcode_alert_description = "Please make a game account first.";
	/**
	 * Each auction label ends with ": " so a time or bid amount follows directly.
	 */
	public final String auction_start = "Next session starts in: ";
	public final String auction_end = "Session ends in: ";
	public final String auction_highest = "Highest bid: ";
	public final String auction_your = "Your bid: ";
	public final String now = "Now";
	public final String day = "Day";
	public final String forgotpass = "Forgot password";
	public final String forgotpass_des = "To reset your password, please send us your username in game, your device name, the creation date of your account, your last online time, your country, some purchase receipts. Don't give your password to anyone, we never ask for your password.";
	public final String buyout = "Buyout";
	public final String scamwaring_title = "ACCOUNT SCAM WARNING";
	public final String scamwaring_content_line1 = "Do not share your account with anyone, including people claiming to be YouTubers or asking to trade accounts.";
	public final String scamwaring_content_line2 = "Admins/GM will NEVER ask for your password.";
	public final String scamwaring_content_line3 = "Accounts lost due to sharing information may be difficult to recover.";
}
