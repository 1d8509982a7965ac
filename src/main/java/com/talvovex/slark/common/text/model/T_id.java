/*
 * Holds one language's user-facing texts and builds sentences from caller values. Each formatting
 * method passes its literal pieces and arguments, in the order they appear on screen, to one of
 * TextFormat's append, appendTmp, builder, builderTmp or builderWithNiceIntegerTmp calls. It
 * returns that String or CharSequence, and a few methods call toString on the builder result to
 * return a String instead. The stat-name map is filled by an instance initializer, and the day,
 * month and border-tier arrays are fixed when they are declared. No method writes to any of them
 * after construction, so the methods can be called in any order.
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
 * Indonesian text table. Methods insert values into sentences through TextFormat, and fields hold
 * fixed strings. Callers reach each text by member name, so renaming a member breaks every
 * reference to it, while a translation change touches only the string literal. A few texts are
 * still English.
 */
public class T_id {

	/**
	 * Filled by the instance initializer below, so each T_id instance builds its own copy when
	 * constructed. Keys are stat ids. Several keys may share one display text, as hero_speed and
	 * skill_speed do, and a key put twice would keep only the later text.
	 */
	private final HashMap<String, String> statsNameMap = new HashMap<String, String>();
	{
		// stats_name reads this map only through get, so each key here must match the id callers
		// pass exactly, including case, because HashMap compares keys with equals. A key spelled
		// differently here does not fail. stats_name just shows the raw id in place of the
		// translated text, which is easy to miss on screen.
		statsNameMap.put("hero_mana", "Mana");
		statsNameMap.put("hero_mana_regen_speed", "Regen Mana");
		// Kesehatan is also held by the public field health, and Persenjataan by armor, but as
		// separate literals. Editing one of those fields leaves this map unchanged, so stats_name
		// keeps showing the old word until the entry here is edited as well.
		statsNameMap.put("hero_health", "Kesehatan");
		statsNameMap.put("hero_armor", "Persenjataan");
		statsNameMap.put("hero_speed", "Kecepatan");
		// This entry and the public field reflect begin with the same words, but reflect stops
		// after rasio while this text adds kerusakan. They are separate literals, so editing
		// either leaves the other as it was.
		statsNameMap.put("hero_reflect_damage_ratio", "Tunjukkan rasio kerusakan");
		
		// The skill_ group repeats several hero_ ids with a different prefix. The map sees each
		// prefixed id as an unrelated key, so skill_attack_speed and unit_attack_speed are looked
		// up on their own and map to different texts.
		statsNameMap.put("skill_attack_speed", "Kecepatan serangan");
		// This text capitalizes Mana, while the public field mana_cost holds Biaya mana in lower
		// case. stats_name reads the map and other code reads the field directly, so the two
		// spellings can both appear on screen.
		statsNameMap.put("skill_mana_cost", "Biaya Mana");
		statsNameMap.put("skill_damage", "Kerusakan");
		// skill_critical_chance has the same text as the public field critical, and
		// skill_life_steal_ratio the same as life_steal. Each is still its own literal, and a
		// change to one does not reach the other.
		statsNameMap.put("skill_critical_chance", "Peluang crit.");
		statsNameMap.put("skill_speed", "Kecepatan");
		statsNameMap.put("skill_life_time", "Usia nyawa");
		statsNameMap.put("skill_life_steal_ratio", "Rasio pencurian nyawa");

		// food and food_regen_speed have no hero_, skill_ or unit_ prefix. The keys are plain
		// strings, so a prefix is only part of the id, and lookup treats it like any other
		// characters.
		statsNameMap.put("food", "Makanan");
		statsNameMap.put("food_regen_speed", "Regen makanan");
		
		// The unit_ entries mirror several hero_ ones and add the word Unit to the text. This
		// keeps the unit and hero variants of one stat apart on screen even though they share a
		// base word such as Kesehatan.
		statsNameMap.put("unit_food_cost", "Biaya makanan");
		statsNameMap.put("unit_health", "Kesehatan Unit");
		statsNameMap.put("unit_armor", "Persenjataan Unit");
		statsNameMap.put("unit_speed", "Kecepatan Unit");
		statsNameMap.put("unit_range", "Kisaran Unit");
		statsNameMap.put("unit_damage", "Kerusakan Unit");
		statsNameMap.put("unit_critical_chance", "Peluang crit. unit");
		// unit_attack_delay and unit_attack_speed both abbreviate attack as atk. The abbreviation
		// is part of the stored text, and nothing in this class expands it.
		statsNameMap.put("unit_attack_delay", "Penundaan atk. unit");
		statsNameMap.put("unit_attack_speed", "Kecepatan atk. unit");
	}

	/**
	 * The order is fixed: index 0 is Minggu through index 6 Sabtu. The day-of-week methods and the
	 * boolean[] day lists all index into this array, so reordering it shifts every displayed day.
	 */
	private final String[] daysOfWeek = new String[] { "Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu" };
	/**
	 * Index 0 is Januari. daily_rewards_title_btmp indexes this array without clamping.
	 */
	private final String[] monthsOfYear = new String[] { "Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember" };
	/**
	 * Tiers in ascending order. hero_border_level maps level 1 to index 0, so the array length is
	 * the highest accepted level.
	 */
	private final String[] hereBorderLevels = new String[] { "Putih", "Hijau", "Biru", "Ungu", "Kuning", "Merah" };

	/**
	 * No space follows the colon here, unlike a_colon_b_tmp, which joins with ": ". "Emas" gives
	 * "Emas:".
	 */
	public CharSequence a_colon_btmp(String a) {
		return TextFormat.builderTmp(a, ":");
	}

	/**
	 * Returns a String from appendTmp, where a_colon_btmp returns a builder. ("Emas", "5") gives
	 * "Emas: 5", because the separator between the two pieces carries the space.
	 */
	public String a_colon_b_tmp(String a, String b) {
		return TextFormat.appendTmp(a, ": ", b);
	}

	public String a_splash_b_tmp(int a, int b) {
		// Same text as a_splash_b_btmp, turned into a String by toString. (3, 5) gives "3/5".
		return a_splash_b_btmp(a, b).toString();
	}

	/**
	 * The two ints and the slash are handed to builderTmp as separate pieces, so no String
	 * concatenation happens on this line. The caller receives the builder as a CharSequence, and
	 * a_splash_b_tmp turns that same text into a String.
	 */
	public CharSequence a_splash_b_btmp(int a, int b) {
		return TextFormat.builderTmp(a, "/", b);
	}

	/**
	 * The percent sign follows b only, so (30, 100) reads "30/100%", with one sign for the whole
	 * pair rather than one after each number.
	 */
	public String a_splash_b_percent_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, "%");
	}

	/**
	 * The unit here is preceded by a space, unlike a_seconds_tmp: (3, 10) gives "3/10 s", while
	 * a_seconds_tmp(3) gives "3s". Screens that show both will format seconds differently.
	 */
	public String a_splash_b_seconds_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " s");
	}

	public String a_seconds_tmp(int a) {
		return TextFormat.appendTmp(a, "s");
	}

	/**
	 * The " unit" suffix is a fixed literal and does not change with the count, so 1 and 20 both
	 * end in the same word. a_units_tmp shows the single-value form with the same suffix.
	 */
	public String a_splash_b_units_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " unit");
	}

	public String a_units_tmp(int a) {
		return TextFormat.appendTmp(a, " unit");
	}

	/**
	 * Only this method and receive_ad_point pass their number through niceIntegerTmp before
	 * appending it. The other percent texts, such as a_splash_b_percent_tmp and
	 * auto_fight_win_percent_btmp, append the raw int, so the same value can be printed
	 * differently depending on which method a screen calls.
	 */
	public String a_percent_tmp(int a) {
		return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%");
	}

	/**
	 * "Lagi " carries its own trailing space and " kali" its own leading space, so the count needs
	 * no separators: 3 gives "Lagi 3 kali".
	 */
	public String again_multiple_times(int times) {
		return TextFormat.appendTmp("Lagi ", times, " kali");
	}

	/**
	 * All three arguments are Strings and appear in parameter order, campaign then level then
	 * mission. ("A", "2", "3") gives "Di peta A level 2, misi 3". drop_at_campaign_level_tmp uses
	 * the same layout without the mission part.
	 */
	public String at_campaign_level_mission_tmp(String campaign, String level, String mission) {
		return TextFormat.appendTmp("Di peta ", campaign, " level ", level, ", misi ", mission);
	}

	public CharSequence attack_space_x(String name) {
		return TextFormat.builderTmp("Serang ", name);
	}

	/**
	 * attacked_by_btmp and attacked_by_space_x build the same text from the same prefix. The
	 * public field attacked_by_space holds that prefix too, as a separate literal, so a wording
	 * change must be made in all three places.
	 */
	public CharSequence attacked_by_btmp(String name) {
		return TextFormat.builderTmp("Diserang oleh ", name);
	}

	public CharSequence attacked_by_space_x(String name) {
		return TextFormat.builderTmp("Diserang oleh ", name);
	}

	/**
	 * winPercent is appended as given, followed directly by %, and is not clamped here. A caller
	 * passing 120 would see 120% on screen.
	 */
	public CharSequence auto_fight_win_percent_btmp(int winPercent) {
		return TextFormat.builderTmp("Auto Fighting - Persen Menang ", winPercent, "%");
	}

	/**
	 * minutes goes in the middle of the sentence. The literal before it ends with a space and the
	 * literal after it starts with one, so the number is separated on both sides.
	 */
	public String betting_cooldown_description_tmp(int minutes) {
		return TextFormat.appendTmp("Maaf, tetapi Anda harus menunggu ", minutes, " menit untuk mulai bertaruh lagi");
	}

	/**
	 * The percent sign is a char literal rather than a String, and it is the last piece passed to
	 * builderTmp, so the sign sits directly after the number, as in Tingkatkan 15%.
	 */
	public CharSequence boost_percent(int boost) {
		return TextFormat.builderTmp("Tingkatkan ", boost, '%');
	}

	/**
	 * maxGlobalQuests is only displayed. This method does not compare it with any current quest
	 * count.
	 */
	public CharSequence can_do_max_quest_btmp(int maxGlobalQuests) {
		return TextFormat.builderTmp("Anda hanya bisa melakukan ", maxGlobalQuests, " misi bersamaan");
	}
	
	/**
	 * The error code sits in parentheses between two literal halves, so the whole text reads as
	 * one sentence with the number in the middle. The three error texts that follow repeat this
	 * layout with their own literals, so a wording change must be made in each of them.
	 */
	public CharSequence can_not_get_island_history_error_code_btmp(int errorCode) {
		return TextFormat.builderTmp("Tidak bisa memperoleh riwayat pulau (kode eror: ", errorCode, "), harap coba lagi nanti");
	}

	public String can_not_rob_player_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Tidak bisa menantang pemain ini sekarang (kode eror: ", errorCode, "), harap coba lagi nanti");
	}
	
	public String can_not_search_players_to_rob_error_code_tmp(int error_code) {
		return TextFormat.appendTmp("Tidak bisa mencari pemain untuk menantang (kode eror: ", error_code, "), harap coba lagi nanti");
	}

	public String can_not_start_farm_error_code_tmp(int error_code) {
		return TextFormat.appendTmp("Tidak bisa mulai berpatroli (kode eror: ", error_code, "), harap coba lagi nanti");
	}
	
	public String conquer_in_tmp(String conquerTime) {
		// The "\n" puts the time on its own second line below the label.
		return TextFormat.appendTmp("Taklukan dalam\n", conquerTime);
	}

	public CharSequence conquer_level_btmp(int level) {
		return TextFormat.builderTmp("Taklukkan Level ", level);
	}

	/**
	 * controller_connected and controller_disconnected each hold the prefix Pengontrol as their
	 * own literal. The name is placed between the prefix and the status phrase, which carries its
	 * own leading space.
	 */
	public String controller_connected(String name) {
		return TextFormat.appendTmp("Pengontrol ", name, " terhubung");
	}

	public String controller_disconnected(String name) {
		return TextFormat.appendTmp("Pengontrol ", name, " hubungan terputus");
	}
	
	/**
	 * id is wrapped in single quotes inside this English sentence. The quotes belong to the
	 * literal pieces on either side of the id, not to the id itself.
	 */
	public String cosmetic_out_of_use(String id) {
		return TextFormat.appendTmp("Cosmetic '", id, "' is out of uses");
	}
	
	/**
	 * futureDays is printed as given, in the middle of the sentence. This method does not check it
	 * against zero or negative values.
	 */
	public String daily_reward_future_message_tmp(int futureDays) {
		return TextFormat.appendTmp("Anda akan menerima hadiah ini setelah ", futureDays, " kali menerima hadiah");
	}
	
	/**
	 * month indexes monthsOfYear with no clamp: 0 is Januari and 11 is Desember. Passing a 1-based
	 * month shifts the name by one (1 gives Februari). Anything outside 0..11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public CharSequence daily_rewards_title_btmp(int month, int luckyDays) {
		// The month name and " Hadiah" share the first line. The \n inside the literal moves the
		// received count and the rest of the sentence to a second line.
		return TextFormat.builderTmp(monthsOfYear[month], " Hadiah\ntelah Anda terima ", luckyDays, " hadiah bulan ini");
	}

	public String device_speed_slow_please_choose_other(int deviceSpeed, int requiredSpeed) {
		return TextFormat.appendTmp("Your Kecepatan perangkat Anda tidak cukup cepat untuk bermain dalam server game ini. Harap pilih server game lainnya");
	}

	/**
	 * The caller supplies condition as a whole phrase, and it is placed first. The literal after
	 * it starts with a space, so condition needs no trailing space. do_to_unlock_tmp and
	 * do_to_upgrade_tmp follow the same pattern with shorter endings.
	 */
	public String do_to_open_campaign_map_tmp(String condition) {
		return TextFormat.appendTmp(condition, " untuk membuka peta ini");
	}

	public String do_to_unlock_tmp(String condition) {
		return TextFormat.appendTmp(condition, " untuk membuka");
	}

	public String do_to_upgrade_tmp(String requirement) {
		return TextFormat.appendTmp(requirement, " untuk meningkatkan");
	}

	/**
	 * island follows the fixed phrase directly after its trailing space. Nothing is appended after
	 * the island name.
	 */
	public String done_farm_island_tmp(String island) {
		return TextFormat.appendTmp("Patroli selesai ", island);
	}

	/**
	 * unit is appended directly after progress, with no separator between them, so a caller
	 * passing a unit such as MB sees it attached to the number. How the float itself is printed is
	 * left to builderTmp.
	 */
	public CharSequence download_progress_btmp(float progress, String unit) {
		return TextFormat.builderTmp("Diunduh: ", progress, unit);
	}
	
	/**
	 * Same campaign and level layout as at_campaign_level_mission_tmp, with both values as Strings
	 * and no mission part.
	 */
	public String drop_at_campaign_level_tmp(String campaign, String level) {
		return TextFormat.appendTmp("Jatuhkan di peta ", campaign, " level ", level);
	}
	
	/**
	 * Maps a drop rate given in percent to a coarse band label. Each threshold is an inclusive
	 * lower bound, so 80 gives "80-100%" while 79.9 gives "60-80%". Anything at or above 100
	 * collapses to "100%". Any positive rate below 2, even 0.01, still shows "0-2%". Zero,
	 * negative rates and NaN fall through to the "never" text, because every comparison with NaN
	 * is false.
	 */
	public String drop_percent(float dropRate) {
		// The tests run from the highest threshold down. Each branch therefore has the previous
		// threshold as its exclusive upper bound, and reordering them would change the bands.
		if (dropRate >= 100)
			return "100%";
		else if (dropRate >= 80)
			return "80-100%";
		else if (dropRate >= 60)
			return "60-80%";
		else if (dropRate >= 40)
			return "40-60%";
		else if (dropRate >= 20)
			return "20-40%";
		else if (dropRate >= 10)
			return "10-20%";
		else if (dropRate >= 5)
			return "5-10%";
		else if (dropRate >= 2)
			return "2-5%";
		else if (dropRate > 0)
			return "0-2%";
		else
			return "Tidak pernah ^^";
	}

	/**
	 * (currentTime, time): time is the limit and is printed first, and currentTime goes in the
	 * parentheses. (12, 60) gives "... setelah 60 detik (sekarang: 12 detik)".
	 */
	public String end_battle_after_details2_tmp(int currentTime, int time) {
		return TextFormat.appendTmp("Akhiri pertarungan ini setelah ", time, " detik (sekarang: ", currentTime, " detik)");
	}

	/**
	 * The single-value form of the text above: only the limit is shown, and there is no
	 * parenthesized current value.
	 */
	public String end_battle_after_details_tmp(int time) {
		return TextFormat.appendTmp("Akhiri pertarungan ini setelah ", time, " detik");
	}

	/**
	 * Same argument order as the "after" variant. (12, 60) gives "... sebelum 60 detik (sekarang:
	 * 12 detik)".
	 */
	public String end_battle_before_details2_tmp(int currentTime, int time) {
		return TextFormat.appendTmp("Akhiri pertarungan ini sebelum ", time, " detik (sekarang: ", currentTime, " detik)");
	}

	public String end_battle_before_details_tmp(int time) {
		return TextFormat.appendTmp("Akhiri pertarungan ini sebelum ", time, " detik");
	}

	public CharSequence feature_reward_desc_with_end_btmp(String date) {
		// The date string is first converted by DateUtils.getNormalDateFromSqlDate, and that
		// result is appended after a line break, so the English phrase and the converted date show
		// on two lines.
		return TextFormat.builderTmp("Fragment will stop at \n", DateUtils.getNormalDateFromSqlDate(date));
	}
	
	public CharSequence final_betting_btmp(int gold) {
		// The literal ends with a colon and a space, so the gold amount follows after a space and
		// nothing is appended after it.
		return TextFormat.builderTmp("Taruhan terakhir: ", gold);
	}

	public CharSequence friend_reach_level_btmp(String friend) {
		return TextFormat.builderTmp("Teman mencapai level ", friend);
	}

	public CharSequence full_reward_after_battles_btmp(int minBattles, int battleCount) {
		return TextFormat.builderTmp("Hadiah penuh setelah ", minBattles, " putaran");
	}
	
	/**
	 * Arguments arrive as (current, target), but the target is printed first. (3, 10) gives
	 * "Munculkan sedikitnya 10 unit (sekarang: 3 unit)".
	 */
	public String generate_units_details2_tmp(int currentUnit, int unit) {
		return TextFormat.appendTmp("Munculkan sedikitnya ", unit, " unit (sekarang: ", currentUnit, " unit)");
	}
	
	/**
	 * The single-value form of generate_units_details2_tmp: only the target count appears, with no
	 * current value in parentheses.
	 */
	public String generate_units_details_tmp(int unit) {
		return TextFormat.appendTmp("Munculkan sedikitnya ", unit, " unit");
	}

	public String guild_boss_level(int level) {
		// Calls TextFormat.append rather than appendTmp. The guild confirmations,
		// heroes_package_num_heroes_selected, party_must_have_num_hero_to_fight,
		// please_select_num_heroes, win_campaign_level_to_open and you_can_use_num_times_cosmetic
		// do the same.
		return TextFormat.append("Level: ", level);
	}

	public String guild_kick_comfirmation(String name) {
		// name is placed inside an English question, and the question mark comes from the last
		// literal. guild_promo_comfirmation below has the same layout with a longer ending.
		return TextFormat.append("Do you want to kick ", name, "?");
	}

	public String guild_promo_comfirmation(String name) {
		return TextFormat.append("Do you want to promote ", name, " to leader?");
	}
	
	public String hero_border_level(int borderLevel) {
		// borderLevel is 1-based. It is clamped to 1..length and then shifted to an array index: 1
		// gives "Putih", 6 gives "Merah", and 0 or 9 map to the nearest end instead of throwing.
		// Adding a tier to hereBorderLevels widens the accepted range with no change here.
		return hereBorderLevels[MathUtils.clamp(borderLevel, 1, hereBorderLevels.length) - 1];
	}

	/**
	 * The parameter order is the reverse of the text. minHealthPercent is the required value shown
	 * first, and percent is the current value in the parentheses.
	 */
	public String hero_health_remain_details2_tmp(int percent, int minHealthPercent) {
		return TextFormat.appendTmp("Kesehatan hero tersisa ", minHealthPercent, "% (sekarang: ", percent, "%) setelah pertarungan selesai");
	}

	public String hero_health_remain_details_tmp(int percent) {
		// The single-value form of hero_health_remain_details2_tmp. The one argument fills the
		// required-percent slot, followed directly by the percent sign.
		return TextFormat.appendTmp("Kesehatan hero tersisa ", percent, "% setelah pertarungan selesai");
	}

	public String heroes_package_num_heroes_selected(int numHeroesSelected) {
		// The count comes first, and the English phrase follows with its own leading space and
		// closing period.
		return TextFormat.append(numHeroesSelected, " heroes selected.");
	}

	public CharSequence information(String itemName) {
		// itemName is placed before the word Informasi, not after it, and the literal carries the
		// space between them.
		return TextFormat.builderTmp(itemName, " Informasi");
	}

	public String invalid_token(String token) {
		// Built with builderTmp and then copied out with toString, so the caller gets a String
		// rather than the builder.
		return TextFormat.builderTmp("Token klien invalid (", token, "). Harap coba lagi").toString();
	}
	
	/**
	 * Same order as the generate variant: (currentUnit, unit) prints unit first and currentUnit in
	 * the parentheses. (4, 20) gives "Bunuh sedikitnya 20 unit (sekarang: 4 unit)".
	 */
	public String kill_units_details2_tmp(int currentUnit, int unit) {
		return TextFormat.appendTmp("Bunuh sedikitnya ", unit, " unit (sekarang: ", currentUnit, " unit)");
	}

	public String kill_units_details_tmp(int unit) {
		return TextFormat.appendTmp("Bunuh sedikitnya ", unit, " unit");
	}

	public CharSequence level_btmp(int level) {
		// level_btmp takes an int and returns a builder, while level_tmp takes a String and
		// returns a String. Both produce Level followed by the value, so pick by the argument type
		// and the return type the caller needs.
		return TextFormat.builderTmp("Level ", level);
	}

	public CharSequence level_name_title(String level, String levelName) {
		// The level and its name are joined by a colon and a space: ("3", "Forest") gives "Level
		// 3: Forest".
		return TextFormat.builderTmp("Level ", level, ": ", levelName);
	}
	
	public String level_only_open_at_day_of_week_tmp(int day) {
		// day is 0-based (0 is Minggu) and is clamped to 0..6. So -1 shows Minggu and 7 shows
		// Sabtu rather than throwing.
		return TextFormat.appendTmp("Level ini hanya dibuka untuk bertarung pada ", daysOfWeek[MathUtils.clamp(day, 0, daysOfWeek.length - 1)]);
	}

	/**
	 * Lists every day whose flag is true, in daysOfWeek order (index 0 is Minggu). A true entry
	 * past index 6 throws ArrayIndexOutOfBoundsException, and a null array throws
	 * NullPointerException at days.length. Example: {false, true, false, false, false, true,
	 * false} gives "... pada Senin, Jumat".
	 */
	public String level_only_open_at_days_of_week(boolean[] days) {
		// This is a plain java.lang.StringBuilder, not the libGDX builder that builderTmp returns
		// in open_at_days_time_ranges_btmp. This method therefore hands back a new String from
		// toString.
		StringBuilder sb = new StringBuilder();
		sb.append("This Level ini hanya dibuka untuk bertarung pada ");
		// hasDate records whether any day name was written. The trim after the loop depends on it.
		boolean hasDate = false;
		for (int i = 0, len = days.length; i < len; i++) {
			if (days[i]) {
				// Every name is followed by ", ", even the last one. For flags true at 1 and 5,
				// the builder briefly holds "... Senin, Jumat, " before the delete below removes
				// the final separator.
				sb.append(daysOfWeek[i]);
				sb.append(", ");
				hasDate = true;
			}
		}
		// Removes the last ", " only when at least one day was written. With no true entry the
		// text ends at the prefix.
		if (hasDate) {
			// When hasDate is true, at least one name and its separator were appended after the
			// prefix, so sb.length() - 2 never reaches back into the prefix.
			sb.delete(sb.length() - 2, sb.length());
		}
		return sb.toString();
	}

	public String level_tmp(String level) {
		return TextFormat.appendTmp("Level ", level);
	}
	
	/**
	 * gems is inserted before the word permata, with spaces supplied by the literals on both
	 * sides. share_us_to_receive_tmp and vote_us_to_receive_tmp follow the same pattern.
	 */
	public String like_us_to_receive_tmp(int gems) {
		return TextFormat.appendTmp("Sukai kami di Facebook untuk menerima ", gems, " permata");
	}
	
	public CharSequence loading_btmp(float percent) {
		// percent is a float appended after "Memuat " with no percent sign added here, so any sign
		// or unit must come from the caller or from the float's own printing.
		return TextFormat.builderTmp("Memuat ", percent);
	}

	/**
	 * The parameters come in two groups of four: all required amounts first, then all held
	 * amounts, in the same resource order gold, gems, tickets, ad points. Swapping the two groups
	 * at a call site would list the resources the player has more of instead of those they are
	 * short of.
	 */
	public String missing_gold_gems_tickets_ad_point(
		int goldRequired,  int gemsRequired,  int ticketsRequired,  int adPointRequired,
		int goldPlayerHas, int gemsPlayerHas, int ticketsPlayerHas, int adPointPlayerHas)
	{
		// Each resource appears only when the player holds less than required, shown as the
		// shortfall followed by its own trailing space. Example: gold 100 required and 40 held,
		// gems 5 required and 9 held gives "Hilang 60 emas ". When nothing is short, every part is
		// empty and only "Hilang " remains. The shortfall is plain int subtraction and is exact
		// only while required minus held fits in an int.
		return TextFormat.appendTmp(
				"Hilang ",
				(goldPlayerHas    < goldRequired)? (goldRequired    - goldPlayerHas   ) + " emas "    : "",
				(gemsPlayerHas    < gemsRequired)? (gemsRequired    - gemsPlayerHas   ) + " permata " : "",
				(ticketsPlayerHas < ticketsRequired)? (ticketsRequired - ticketsPlayerHas) + " taring " : "",
				(adPointPlayerHas < adPointRequired)? (adPointRequired - adPointPlayerHas) + " benteng " : "");
	}

	public CharSequence name_complete_status_btmp(String name, boolean completed) {
		// Both outcomes keep a space before the opening parenthesis and spaces inside it, so a
		// finished item reads "name ( Selesai )".
		return TextFormat.builderTmp(name, completed ? " ( Selesai )" : " ( Belum Selesai )");
	}
	
	public CharSequence name_completed_btmp(String name, boolean completed) {
		// Uses the same completed text as name_complete_status_btmp, but an item that is not
		// finished gets an empty piece, so only the name shows.
		return TextFormat.builderTmp(name, completed ? " ( Selesai )" : "");
	}

	public CharSequence name_with_level_btmp(String name, int levelRequired) {
		// levelRequired is wrapped as " (Level n)" after the name: ("Tower", 5) gives "Tower
		// (Level 5)".
		return TextFormat.builderTmp(name, " (Level ", levelRequired, ")");
	}

	public String new_data_description(String environment) {
		// environment is inserted in the middle of the sentence, and the period after it ends the
		// first sentence before the question begins.
		return TextFormat.appendTmp("Game ini punya data baru tentang: ", environment, ". Anda ingin memperbarui?");
	}
	
	/**
	 * dayOfWeek indexes daysOfWeek with no clamp, so only 0..6 is accepted. Unlike
	 * level_only_open_at_day_of_week_tmp, out-of-range values throw here.
	 */
	public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
		// This is the only call to TextFormat.builder in this class. Every other builder-returning
		// method uses builderTmp or builderWithNiceIntegerTmp.
		return TextFormat.builder("Hadiah satu hari berikutnya pada ", daysOfWeek[dayOfWeek]);
	}

	public String not_generate_details_tmp(int currentUnit) {
		// Only the current count is shown. Unlike the details2 texts, there is no target value to
		// compare against.
		return TextFormat.appendTmp("Jangan munculkan unit (sekarang: ", currentUnit, " unit)");
	}
	
	public CharSequence on_time_x(String time) {
		// time is a String that the caller has already formatted. This method adds only the "Pada
		// " prefix, the same word the open-days text uses before its time ranges.
		return TextFormat.builderTmp("Pada ", time);
	}

	/**
	 * Builds the "Buka ..." text from the open days and then the time ranges. A null days array,
	 * an empty one, or one with every entry true all take the every-day branch, which lists only
	 * the times. Otherwise each days entry lines up with daysOfWeek, index 0 being Minggu, so only
	 * the first seven entries may be true. times must be non-null. For example, days with only
	 * entries 1 and 3 true and one range that prints as 8 and 10 ends with "Senin, Rabu. Pada
	 * 8-10".
	 */
	public CharSequence open_at_days_time_ranges_btmp(boolean[] days, DynamicIndex.TimeRange[] times) {
		// no day list, or every day enabled, means open every day
		boolean atEveryDay = true;
		// When days is null, atEveryDay stays true, so the day loop below, which reads
		// days.length, is never reached with a null array.
		if (days != null) {
			// The scan stops at the first false entry, because one false flag is enough to switch
			// to the branch that lists days. An array that is entirely true is read to the end and
			// keeps the every-day branch.
			for (boolean day : days) {
				if (day == false) {
					atEveryDay = false;
					break;
				}
			}
		}
		// This builder object receives every later append in the method and is the object returned
		// at the end, so the caller gets the same instance that builderTmp produced.
		com.badlogic.gdx.utils.StringBuilder sb = TextFormat.builderTmp("Buka ");
		// Reached only when days is non-null and holds at least one false entry.
		if (!atEveryDay) {
			sb.append("pada ");
			boolean hasDate = false;
			for (int i = 0, len = days.length; i < len; i++) {
				if (days[i]) {
					// append returns the builder, which lets the name and its separator be
					// chained. As in the other day list, the final ", " is written here and
					// removed after the loop.
					sb.append(daysOfWeek[i]).append(", ");
					hasDate = true;
				}
			}
			// Only a trailing separator written by the loop is cut. With no true entry there is
			// none, and nothing is removed.
			if (hasDate) {
				// Drops the final ", " (two characters) by shortening through the builder's public
				// length field.
				sb.setLength(sb.length - 2);
			}
			// The period ends the day list, and Pada starts the time part, so the days and the
			// times read as separate sentences.
			sb.append(". Pada ");
		} else {
			// The every-day branch writes only this word before the times, with no day names and
			// no period.
			sb.append("at ");
		}
		// Ranges are joined with ", " written only between items, so no trim is needed afterwards.
		// An empty times array appends nothing here.
		for (int i = 0, len = times.length; i < len; i++) {
			// range.start and range.end are appended as they are, joined by a hyphen. How each one
			// prints depends on its type in DynamicIndex.TimeRange.
			DynamicIndex.TimeRange range = times[i];
			sb.append(range.start).append("-").append(range.end);
			// len - 1 is the last index, so no separator follows the final range. With a single
			// range no separator is written at all, and two ranges give "a-b, c-d".
			if (i < len - 1)
				sb.append(", ");
		}
		// Returns the builder itself, not a String copy.
		return sb;
	}


	public CharSequence open_left(int openLeft) {
		// openLeft is placed inside the parentheses, before the word tersisa.
		return TextFormat.builderTmp("Buka (", openLeft, " tersisa)");
	}

	public CharSequence or_buy_btmp(int price) {
		// price is shown with no currency word. The caller's layout has to make clear what is
		// being paid.
		return TextFormat.builderTmp("Atau membeli ", price);
	}

	public String party_must_have_num_hero_to_fight(int minHeroes) {
		return TextFormat.append("Party must has at least ", minHeroes, " heroes to fight");
	}
	
	public CharSequence pause_level(String level) {
		return TextFormat.builderTmp("Jeda - Level ", level);
	}

	public CharSequence pay_with_mobile_card(boolean isGems) {
		// isGems chooses the currency word between the fixed parts: true gives permata and false
		// gives emas. Both phrases share the same surrounding literals.
		return TextFormat.builderTmp("Bayar ", isGems ? "permata" : "emas", " dengan kartu mobile");
	}
	
	public String ping_high_please_choose_other(long ping, long maxPingAllowed) {
		// ping and maxPingAllowed are longs and are only displayed. This method does not compare
		// them, so it builds the same message whether or not the ping is actually above the limit.
		return TextFormat.appendTmp("Ping Anda (", ping, ") terlalu tinggi, tidak bisa bermain dalam server game ini (require ping <= ", maxPingAllowed,
				"). Harap pilih server game lainnya");
	}

	public String please_select_num_heroes(int numHeroes) {
		return TextFormat.append("Please select ", numHeroes, " heroes");
	}

	public CharSequence progress_btmp(int progress, int total) {
		// Spaces surround the slash here, unlike a_splash_b_btmp: (3, 10) gives "Kemajuan: 3 /
		// 10".
		return TextFormat.builderTmp("Kemajuan: ", progress, " / ", total);
	}
	
	public String quick_sell_items_tmp(int numberOfItems) {
		return TextFormat.appendTmp("Quick sell ", numberOfItems, " items");
	}

	/**
	 * The default branch covers any RaceType constant other than the three listed. A null type
	 * never reaches default, because switching on a null enum throws NullPointerException.
	 */
	public String race_type(RaceType type) {
		switch (type) {
		// The three returned words repeat the public fields daily, weekly and monthly as separate
		// literals. A change to one does not carry over to the other.
		case Daily:
			return "Harian";
		case Weekly:
			return "Mingguan";
		case Monthly:
			return "Bulanan";
		default:
			// Any constant without a case above ends up here, so a RaceType value added later
			// shows as Tak dikenal until it gets its own case.
			return "Tak dikenal";
		}
	}

	/**
	 * Converts the numeric code and reuses the enum overload, so both overloads give the same text
	 * for the same race.
	 */
	public String race_type(int raceType) {
		// If getByCode returns null for an unknown code, the switch in the enum overload throws
		// NullPointerException rather than returning Tak dikenal.
		return race_type(RaceType.getByCode(raceType));
	}

	public String receive_ad_point(int amount) {
		// The amount goes through niceIntegerTmp before it is appended, and the word after it
		// matches the ad_point_bar_title field.
		return TextFormat.appendTmp("Diterima ", TextFormat.niceIntegerTmp(amount), " benteng");
	}
	
	public CharSequence receive_gems_from_tapjoy_btmp(int amount) {
		// amount is appended raw, without niceIntegerTmp, so large values can print differently
		// from receive_ad_point.
		return TextFormat.builderTmp("Terima ", amount, " permata dari Tapjoy");
	}
	
	/**
	 * Non-negative amounts are shown as received and negative ones as lost with the sign removed,
	 * so -250 is shown as a loss of 250. Zero counts as received. Integer.MIN_VALUE has no
	 * positive int counterpart, so negating it leaves it negative.
	 */
	public CharSequence receive_lost_amout(int amount) {
		if (amount >= 0) {
			return TextFormat.builderWithNiceIntegerTmp("Terima ", amount);
		} else {
			return TextFormat.builderWithNiceIntegerTmp("Kalah ", -amount);
		}
	}

	public CharSequence region_top(String region) {
		return TextFormat.builderTmp(region, "'s Top");
	}

	public CharSequence remain_reward_after_x_roberies_btmp(int remainRoberies) {
		return TextFormat.builderTmp("Hadiah tersisa setelah ", remainRoberies, " perampokan");
	}

	public String remember_username_and_password_btmp(String username, String password) {
		// username and password are each placed verbatim inside their own parentheses. The builder
		// result is then turned into a String by toString, so the caller gets a String.
		return TextFormat.builderTmp( "Harap ingat nama pengguna Anda (", username, ") dan kata sandi (", password,
						") Untuk login ke perangkat lain nanti").toString();
	}
	
	public String remember_username_btmp(String username) {
		// The same sentence with only the username slot filled. The password is mentioned by word
		// and no value is inserted for it.
		return TextFormat.builderTmp( "Harap ingat nama pengguna Anda (", username, ") dan kata sandi Untuk login ke perangkat lain nanti").toString();
	}
	
	public String requested_but_server_return_error_tmp(int errorCode) {
		// errorCode is the last piece, with nothing appended after it.
		return TextFormat.appendTmp("Diminta tetapi server kembali eror ", errorCode);
	}
	
	public CharSequence require_hero_level_btmp(int minHeroLevel) {
		return TextFormat.builderTmp("Perlu level hero ", minHeroLevel);
	}

	public String result_of_combination_tmp(DynamicIndex.Combination com) {
		// The combination's display text comes from CombinationEngine.getCombinationName. This
		// method adds only the prefix.
		return TextFormat.appendTmp("Hasil kombinasi ", CombinationEngine.getCombinationName(com));
	}

	public CharSequence result_on_date_btmp(String date) {
		return TextFormat.builderTmp("Hasil pada ", date);
	}

	public CharSequence return_gems_btmp(int num_return) {
		return TextFormat.builderTmp("Kembalikan ", num_return, " permata kepada Anda");
	}

	public CharSequence reward_each_x_win(int win_range) {
		return TextFormat.builderTmp("Hadiah setiap ", win_range, " menang");
	}

	public CharSequence robbed_by_btmp(String name) {
		// Uses the same prefix as the public field robbed_by_space, held as its own literal.
		return TextFormat.builderTmp("Dirampok oleh ", name);
	}
	
	public String server_full_cant_connect(int slots) {
		// slots appears inside the parentheses, followed by the word pengguna. The caller supplies
		// the number, and it is not checked here.
		return TextFormat.appendTmp("Maaf, tidak bisa terhubung ke server karena penuh (", slots, " pengguna)");
	}
	
	public String share_us_to_receive_tmp(int gems) {
		return TextFormat.appendTmp("Bagikan kami di Facebook untuk menerima ", gems, " permata");
	}
	
	/**
	 * An unknown key falls back to the key itself, so a stat missing from statsNameMap still
	 * shows, only untranslated. A null key has no mapping and comes back as null.
	 */
	public String stats_name(String statKey) {
		String nameInMap = statsNameMap.get(statKey);
		return (nameInMap != null) ? nameInMap : statKey;
	}
	
	public CharSequence suggestions_to_win_level_btmp(String levelName) {
		return TextFormat.builderTmp("Saran untuk memenangkan level ", levelName);
	}

	public String text_then_ping_tmp(String text, long ping) {
		// text is supplied by the caller, and the ping follows it in parentheses: ("Server A", 80)
		// gives "Server A (ping: 80)".
		return TextFormat.appendTmp(text, " (ping: ", ping, ")");
	}

	public CharSequence today_attack_chances(int actualAttackChances, int attackChancesCanBuy) {
		// The two counts are separated by a bare slash with no spaces, like a_splash_b_btmp and
		// unlike progress_btmp.
		return TextFormat.builderTmp("Peluang serangan hari ini: ", actualAttackChances, "/", attackChancesCanBuy);
	}

	public CharSequence top_players_will_receive_btmp(int topPlayers) {
		// topPlayers sits between Top and pemain, and the literal ends with a colon.
		return TextFormat.builderTmp("Top ", topPlayers, " pemain akan menerima:");
	}
	
	public String unknown_return_code(int returnCode) {
		// Same parenthesized-code layout as the can_not_ error texts, but the result is a String
		// made by toString on the builder.
		return TextFormat.builderTmp("Eror tak dikenal (kode: ", returnCode, "), harap coba lagi nanti").toString();
	}
	
	public CharSequence upgrade_conquer_to_receive_more_gold(int percent) {
		return TextFormat.builderTmp("Tingkatkan penaklukan untuk menerima ", percent, "%  emas dibandingkan dengan saat ini");
	}

	public CharSequence upgrade_to_level_btmp(int level) {
		// The Lv. abbreviation sits directly before the number with no space: 4 gives "Tingkatkan
		// ke Lv.4".
		return TextFormat.builderTmp("Tingkatkan ke Lv.", level);
	}
	
	public String use_hero_details_tmp(String name) {
		return TextFormat.appendTmp("Pilih ", name, " sebagai hero Anda untuk memainkan pertarungan ini");
	}

	public String use_hero_tmp(String name) {
		return "Gunakan";
	}
	
	public CharSequence view_mission_btmp(int numberOfMissions) {
		return TextFormat.builderTmp("Tampilkan misi (", numberOfMissions, ")");
	}

	public String vote_us_to_receive_tmp(int gems) {
		return TextFormat.appendTmp("Pilih kami untuk menerima ", gems, " permata");
	}

	public String win_campaign_level_tmp(String map, String level) {
		// The parameter order is map then level, but the text prints the level first: ("A", "3")
		// gives "Menangkan level 3 di peta A".
		return TextFormat.appendTmp("Menangkan level ", level, " di peta ", map);
	}

	public String win_campaign_level_to_betting_tmp(String level) {
		// This text and win_campaign_level_to_join_online_tmp share the leading phrase and the
		// level slot. Only the closing purpose differs.
		return TextFormat.appendTmp("Menangkan level kampanye ", level, " untuk mempertaruhkan permata");
	}

	public String win_campaign_level_to_join_online_tmp(String level) {
		return TextFormat.appendTmp("Menangkan level kampanye ", level, " untuk bergabung di Arena Pertarungan");
	}

	/**
	 * Declared final, so a subclass cannot override this one text, unlike the other methods here.
	 */
	public final String win_campaign_level_to_open(String map, String level) {
		// Here the map comes first, followed by a hyphen and the level, the reverse of
		// win_campaign_level_tmp. The text also ends with its own period.
		return TextFormat.append("Menangkan kampanye ", map, " - level ", level, " untuk membuka kunci.");
	}

	public CharSequence win_level_to_unlock(String level) {
		// win_level_to_unlock returns a builder with a longer phrase, while
		// win_level_to_unlock_tmp returns a String with a shorter one. They give different texts
		// for the same level.
		return TextFormat.builderTmp("Anda harus memenangkan level kampanye ", level, " untuk membuka");
	}

	public String win_level_to_unlock_tmp(String level) {
		return TextFormat.appendTmp("Menangkan level ", level, " untuk membuka");
	}

	public String you_can_use_num_times_cosmetic(int numTimes) {
		return TextFormat.append("You can use ", numTimes, " times");
	}
	
	public CharSequence you_have_x_times_to_rob_btmp(int times) {
		// Same times slot as you_will_have_x_times_to_rob_btmp. The future form adds akan and a
		// longer ending.
		return TextFormat.builderTmp("Anda punya ", times, " kali untuk menantang");
	}

	public CharSequence you_will_have_x_times_to_rob_btmp(int times) {
		return TextFormat.builderTmp("Anda akan punya ", times, " kali untuk menantang pemain lain");
	}

	/**
	 * From here to the end of the class every member is a final String field, and no method in
	 * this class reads any of them, so callers read each one directly by name. The tut_ group is
	 * named by tutorial scene plus a step number.
	 */
	public final String tut_inBattleLevel1_1 = "Selamat datang di dunia para hero! Saya Vena, saya akan membantu Anda menjadi hero terbaik!";
	/**
	 * Variants ending in _controller or _remote hold the same message reworded for those inputs,
	 * for example "Tekan" where the touch text says "Ketuk". When one variant changes, the others
	 * need the matching change.
	 */
	public final String tut_inBattleLevel1_1_controller = "Selamat datang di dunia para hero! Saya Vena, saya akan membantu Anda menjadi hero terbaik! Saya akan menunjukkan panduan untuk mengontrol pertarungan. Anda bisa mengaksesnya dalam dialog jeda.";
	/**
	 * The touch text mentions both dragging the button and touching the screen. Each wording lives
	 * only in this field.
	 */
	public final String tut_inBattleLevel1_2 = "Sentuh & tarik tombol itu untuk menggerakkan hero ke kiri atau kanan. Anda juga bisa menyentuh layar untuk menggerakkan hero.";
	public final String tut_inBattleLevel1_3 = "Ketuk untuk menggunakan keterampilan, yang akan memerlukan mana dan punya penenangan";
	public final String tut_inBattleLevel1_4 = "Ketuk untuk memunculkan unit, yang akan memerlukan makanan dan punya penenangan juga";
	public final String tut_inBattleLevel1_5 = "Tap to summon support heroes!";
	public final String tut_upgradeThenGoCampaign_1 = "Pilih tombol ini untuk meningkatkan keterampilan hero Anda";
	public final String tut_upgradeThenGoCampaign_2 = "Ini keterampilan hero Anda, pilih untuk melihat dan meningkatkannya agar lebih kuat";
	public final String tut_upgradeThenGoCampaign_3 = "Untuk membuat hero Anda lebih kuat ketimbang hero lainnya, ingat untuk meningkatkannya!";
	public final String tut_upgradeThenGoCampaign_4 = "Pilih di sini untuk memulai petualangan Anda.";
	public final String tut_startLevel2_1 = "Pilih tombol ini untuk menampilkan misi Anda pada level ini";
	public final String tut_startLevel2_2 = "Ini sebuah misi, selesaikan semua tugas untuk memperoleh hadiah";
	public final String tut_startLevel2_3 = "Pilih ikon ini untuk menampilkan lebih banyak detail tentang tugas ini";
	public final String tut_startLevel2_4 = "Coba selesaikan semua misi untuk memperoleh lebih banyak emas dan item langka";
	/**
	 * The controller and remote version of this line is tut_in_battleLevel2_1_controller_remote,
	 * which spells in_battle with an underscore instead of inBattle. A search for the touch
	 * field's name alone will not find it.
	 */
	public final String tut_inBattleLevel2_1 = "Ketuk tombol ini untuk jeda game, dan melihat misi";
	public final String tut_in_battleLevel2_1_controller_remote = "Tekan kembali untuk jeda game, dan lihat misi";
	public final String tut_pauseBattleLevel2_1 = "Pilih tombol ini untuk menandai tugas-tugas ini, sehingga Anda bisa mudah mengikutinya";
	public final String tut_unitManage_1 = "Pilih ikon itu untuk menampilkan detail";
	public final String tut_unitManage_2 = "Pilih tombol itu untuk meningkatkan unit Anda";
	public final String tut_unitManage_3 = "Pilih tombol itu untuk melengkapi/melucuti unit itu sesuai pilihan Anda";
	public final String tut_combine_1 = "Ini kombinasi, kumpulkan semua komponen wajib untuk membuat baru yang lebih kuat";
	public final String tut_combine_2 = "Itu adalah komponen wajib untuk menggabungkan";
	public final String tut_combine_3 = "Saat Anda memiliki semua komponen wajib, pilih tombol itu untuk menggabungkan";
	public final String tut_conquer_1 = "Ini adalah misi, pilih beberapa misi untuk menaklukkan dan memperoleh hadiah";
	public final String tut_conquer_2 = "Pilih tombol ini untuk mulai menaklukkan. Setiap misi memerlukan waktu untuk menyelesaikan, ingat untuk kembali di sini untuk mengklaim hadiah Anda";
	public final String tut_conquerClaim_1 = "Pilih tombol ini untuk mengklaim hadiah Anda";
	public final String tut_battleArena_1 = "Pilih tombol ini untuk menemukan kecocokan, menangkan kecocokan ini untuk memperbaiki poin rating Anda";
	public final String tut_autoFight_1 = "Saat menyelesaikan semua misi sebuah level, auto-fight diaktifkan";
	public final String tut_autoFight_2 = "Auto fight adalah cara mudah untuk memperoleh lebih banyak emas dan komponen untuk menggabungkan item yang lebih kuat";
	public final String tut_remindConquer_1 = "Sementara Anda dan hero Anda sedang beristirahat, ada beberapa misi berbasis waktu untuk ditaklukkan, pilih tombol ini untuk melihatnya";
	public final String tut_remindAcademy_1 = "Kesal dengan peralatan tua dan lemah? Periksa tempat ini untuk menggabungkan peralatan lemah agar menjadi satu yang lebih kuat";
	public final String tut_howToGet_1 = "Pilih tombol ini untuk melihat cara memperoleh benda itu";
	public final String tut_helpBattleArena_1 = "Ini tempat Anda bisa memperbaiki peringkat";
	public final String tut_helpBattleArena_2 = "Ini tempat Anda bisa menantang pemain lain demi permata";
	public final String tut_helpBattleArena_3 = "Ini tempat Anda bisa membunuh bos server dengan pemain lain, periksa biasanya untuk informasi";
	/**
	 * The \n splits the welcome line from the instruction line.
	 */
	public final String tut_inTowerBattle_1 = "Selamat datang di pertempuran gaya baru!\nLupakan hero lawan, target Anda sekarang adalah menara musuh";
	public final String tut_inTowerBattle_2 = "Hancurkan menara ini untuk menang. Tetapi hati-hati, hero lawan bisa membunuh Anda sebelum itu terjadi";
	public final String tut_inTowerBattle_3 = "Dan jangan lupa tentang waktu, kehabisan waktu adalah kekalahan. Mari bertarung!";
	public final String tut_startChallengeLevel2_1 = "Level tantangan memberikan Anda potongan dari hero yang Anda tolong";
	public final String ok = "OK";
	public final String cancel = "Batal";
	public final String units = "Unit";
	public final String support = "Dukungan";
	public final String units_and_enter_support = "Unit &\nDukungant";
	public final String armies = "Pasukan";
	public final String equipments = "Peralatan";
	public final String inventory = "Inventori";
	/**
	 * units_colon, equipments_colon, drop_colon and win_colon end in a colon with no space. Fields
	 * named _colon_space, such as reward_colon_space, add the space, so choose by whether the
	 * appended value needs a separator.
	 */
	public final String units_colon = "Unit:";
	public final String equipments_colon = "Peralatan:";
	public final String drop_colon = "Jatuhkan:";
	public final String win_colon = "Menangkan:";
	public final String next = "Berikutnya";
	public final String rewind = "Mundurkan";
	public final String quit = "Berhenti";
	public final String back = "Kembali";
	public final String resume = "Lanjutkan";
	public final String buy = "Beli";
	public final String choose = "Pilih";
	public final String sell = "Jual";
	/**
	 * Fields named with a trailing _space keep a trailing space, and ones starting with space_
	 * keep a leading one, as in " untuk memperoleh". A translation must keep these spaces, or the
	 * words joined to them run together.
	 */
	public final String sell_space = "Jual ";
	public final String go = "Masuk ke";
	public final String current = "Terkini";
	/**
	 * select, choose and vote all hold Pilih, each as its own literal, so changing one leaves the
	 * other two unchanged.
	 */
	public final String select = "Pilih";
	public final String level = "Level";
	public final String equip = "Lengkapi";
	public final String unequip = "Lucuti";
	public final String view_details = "Tampilkan detail";
	public final String view_opponent = "Tampilkan lawan";
	public final String combine = "Gabungkan";
	public final String match_making = "Memasangkan";
	public final String free_battle = "Pertarungan Bebas";
	public final String server_boss = "Bos Server";
	public final String daily = "Harian";
	public final String weekly = "Mingguan";
	public final String monthly = "Bulanan";
	public final String refresh = "Segarkan";
	public final String history = "Riwayat";
	public final String after_space = "Setelah ";
	public final String time = "Waktu";
	public final String defense = "Bertahan";
	public final String invite = "Undang";
	public final String more = "Lebih Banyak";
	public final String news = "Berita";
	public final String previous = "Sebelumnya";
	public final String reward = "Hadiah";
	/**
	 * reward, reward_colon and reward_colon_space differ only in their ending. Pick the one whose
	 * ending suits what is appended after it.
	 */
	public final String reward_colon = "Hadiah:";
	public final String reward_colon_space = "Hadiah: ";
	public final String locked = "Dikunci";
	public final String error = "Eror";
	/**
	 * These stat labels share text with statsNameMap entries, such as Kerusakan, Kesehatan and
	 * Kecepatan, but they are independent literals, and stats_name never reads them.
	 */
	public final String damage = "Kerusakan";
	public final String health = "Kesehatan";
	public final String armor = "Persenjataan";
	public final String armor_plus = "Persenjataan+";
	public final String speed = "Kecepatan";
	public final String mana = "Mana";
	public final String critical = "Peluang crit.";
	public final String mana_cost = "Biaya mana";
	public final String food_cost = "Biaya makanan";
	public final String reflect = "Tunjukkan rasio";
	public final String range = "Kisaran";
	public final String generate = "Munculkan";
	public final String avaiable = "Tersedia";
	public final String none = "Tidak satu pun";
	public final String nothing = "Tidak ada";
	public final String mission_colon = "Misi";
	public final String objectives_colon = "Sasaran";
	/**
	 * The trailing underscore is there because continue is a Java keyword and cannot name a field.
	 * The field holds the same word as resume.
	 */
	public final String continue_ = "Lanjutkan";
	public final String details = "Detail";
	public final String play_again = "Mainkan lagi";
	public final String suggest = "Saran";
	/**
	 * farm and farm2 hold different words. farm2 and start_farm2 match the patrol wording of
	 * done_farm and the farm error texts, while farm and start_farm do not.
	 */
	public final String farm = "Ladang";
	public final String claim = "Klaim";
	public final String complete_now = "Selesaikan sekarang";
	public final String sell_hero = "Jual hero";
	public final String sell_equip = "Jual alat";
	public final String sell_unit = "Jual unit";
	public final String deal = "Sepakat";
	public final String betting_colon = "Taruhan:";
	public final String ready = "Siap";
	public final String waiting = "Menunggu";
	public final String sort_by_colon = "Sortir menurut:";
	public final String update = "Perbarui";
	public final String log_in = "Log In";
	public final String log_out = "Log Out";
	public final String register = "Register";
	/**
	 * Each form label appears twice, with and without a trailing colon: user_name_colon and
	 * user_name, password_colon and password, and the two retype fields.
	 */
	public final String user_name_colon = "Nama pengguna:";
	public final String password_colon = "Kata Sandi:";
	public final String retype_password_colon = "Ketik ulang kata sandi:";
	public final String user_name = "Nama pengguna";
	public final String password = "Kata Sandi";
	public final String retype_password = "Ketik ulang kata sandi";
	public final String mismatch_password = "Kata sandi tidak cocok";
	public final String update_application = "Perbarui aplikasi";
	public final String race_history = "Riwayat Balapan";
	public final String rank = "Peringkat";
	public final String player = "Pemain";
	public final String race_reward = "Hadiah Balapan";
	/**
	 * start_time_colon ends with a colon and a space even though its name has no _space, so an
	 * appended time is already separated from the label.
	 */
	public final String start_time_colon = "Waktu mulai: ";
	/**
	 * space_race begins with a space, so it can follow a name or number directly.
	 */
	public final String space_race = " balapan";
	/**
	 * Fields ending in _UP hold text in capitals, and max_UP also ends with a period, which is
	 * part of the stored label.
	 */
	public final String new_UP = "BARU";
	public final String connecting = "Menghubungkan ...";
	public final String server_full = "Server penuh!";
	public final String connect = "Hubungkan";
	public final String heroes = "Hero";
	public final String comboes = "Promosi";
	public final String send = "Kirim";
	public final String max_UP = "MAKS.";
	public final String confirm_lost = "Konfirmasikan kehilangan";
	public final String log_in_successful = "Berhasil login";
	public final String sign_in_successful = "Berhasil register";
	public final String log_out_success = "Berhasil logout";
	public final String more_details = "Lebih banyak detail";
	public final String not_consume = "Tidak memakai";
	public final String not_carry = "Tidak membawa";
	public final String not_generate = "Bukan gen";
	public final String only_normal_attack = "Hanya normal";
	public final String just_win = "Hanya menang";
	/**
	 * lose, defeat and lost all hold Kalah, each as its own literal, while robbed holds Menang.
	 */
	public final String lose = "Kalah";
	public final String like = "Suka";
	public final String share = "Bagikan";
	public final String vote = "Pilih";
	public final String purchase_failed = "Pembelian gagal";
	public final String purchase_success = "Purchase successed";
	/**
	 * These unit suffixes each carry their own trailing space. So 2, day_space, 5, hour_space
	 * joined read "2d 5h " with no extra separator.
	 */
	public final String day_space = "d ";
	public final String hour_space = "h ";
	public final String minute_space = "m ";
	public final String second_space = "s ";
	/**
	 * critical_space is a short prefix with a trailing space, unlike critical, which holds the
	 * longer label with no trailing space.
	 */
	public final String critical_space = "Crit. ";
	public final String no = "Tidak";
	public final String yes = "Ya";
	public final String banned = "Dilarang";
	public final String same_user_in_server = "Pengguna sama";
	/**
	 * The three please_wait fields end differently: with a space, a line break, or an ellipsis.
	 * Choose by what follows: a value on the same line, text on the next line, or nothing.
	 */
	public final String please_wait_space = "Harap tunggu ";
	public final String please_wait_enter = "Harap tunggu\n";
	public final String please_wait_dot = "Harap tunggu ...";
	public final String auto_fight = "Auto Fight";
	public final String finish_now = "Selesaikan Sekarang";
	public final String next_arrow = "Berikutnya >>";
	public final String skip_arrow = "Lewatkan >>";
	public final String complete = "Selesaikan";
	public final String online = "Daring";
	public final String conquer = "Taklukkan";
	public final String gift_code = "Kode Kado";
	/**
	 * Names with _enter end in, or contain, a "\n", which breaks the text onto a new line at that
	 * point. For example, claim_enter_reward shows on two lines.
	 */
	public final String available_after_enter = "Tersedia setelah\n";
	/**
	 * enter holds the word Masuk and has no \n, so it does not follow the _enter line-break
	 * convention used by other names. go holds Masuk ke, a longer form of the same word.
	 */
	public final String enter = "Masuk";
	public final String offer_wall = "Dinding Penawaran";
	public final String check = "Periksa";
	public final String video = "Video";
	public final String watch = "Tonton";
	public final String facebook = "Facebook";
	public final String talvovex = "Nimbus";
	/**
	 * upgrade and upgrade_space differ only by the trailing space, and boost holds the same word
	 * again as a separate literal.
	 */
	public final String upgrade = "Tingkatkan";
	public final String upgrade_space = "Tingkatkan ";
	public final String update_data = "Perbarui data";
	public final String loading_dot = "Memuat ...";
	public final String force_load = "Pemuatan paksa";
	public final String new_low = "baru";
	/**
	 * The card_pin and card_serial labels differ in wording from their _colon forms, which are
	 * shorter, so changing one form leaves the other unchanged.
	 */
	public final String card_pin = "Pin kartu";
	public final String card_serial = "Seri kartu";
	public final String carrier_colon = "Pembawa:";
	public final String card_pin_colon = "Pin:";
	public final String card_serial_colon = "Serial:";
	public final String card_charge = "Isi";
	public final String card_charge_success = "Pengisian berhasil";
	public final String card_charge_failed = "Pengisian gagal";
	public final String your_opponent = "Lawan Anda";
	public final String reinvite = "Undang lagi";
	public final String retry = "Coba lagi";
	public final String gift = "Kado";
	public final String gold = "Emas";
	public final String gems = "Permata";
	public final String free_gems = "Permata Gratis";
	public final String punish = "Hukum";
	public final String gems_crafting = "Pengukiran Permata";
	public final String craft = "Ukir";
	public final String space_to_get = " untuk memperoleh";
	public final String receive_space = "Terima: ";
	public final String time_colon_space = "Waktu: ";
	public final String space_to_craft_more = " mengukir lebih banyak";
	public final String close = "Tutup";
	public final String drop = "Jatuhkan";
	public final String claim_enter_reward = "Klaim\nHadiah";
	public final String skip = "Lewatkan";
	public final String info = "Informasi";
	public final String start_after_space = "Mulai berikutnya ";
	public final String dead = "Mati";
	public final String reward_enter_received = "Hadiah\nDiterima";
	public final String no_enter_reward = "Tidak Ada\nHadiah";
	public final String from = "Dari";
	public final String to = "Kepada";
	/**
	 * Two spaces follow the colon in this literal, so an appended total is separated by both of
	 * them.
	 */
	public final String total_colon_space_space = "Total:  ";
	public final String only_space_space = "Hanya ";
	public final String rewards = "Hadiah";
	public final String capture_screen = "Tangkap Layar";
	public final String current_pass_stone_colon_space = "Batu lewatan terkini: ";
	public final String server_boss_reward = "Hadiah Bos Server";
	public final String unavailable = "Tidak Tersedia";
	/**
	 * This text has a space at both ends, so it can sit between a player name and an island name
	 * with no extra separators.
	 */
	public final String space_is_at_island_space = " di pulau ";
	public final String rob = "Tantangan";
	public final String reward_each_win = "Hadiah tiap kemenangan";
	public final String choose_farm_durtion = "Pilih Durasi Patroli";
	public final String start_farm = "Mulai";
	/**
	 * Both labels end with \n, so a value appended after them lands on the next line.
	 */
	public final String win_percent_enter = "Menangkan Persen\n";
	public final String battle_duration_enter = "Durasi Putaran\n";
	public final String tap_to_choose_hero = "Pilih hero";
	public final String space_is_farming = " sedang berpatroli";
	public final String full_reward = "Hadiah penuh";
	public final String space_upgraded = " ditingkatkan";
	public final String done_farm = "Patroli Selesai";
	/**
	 * The text ends with pada and a trailing space, so whatever is appended continues on the same
	 * line.
	 */
	public final String rob_players_on = "Tantang pemain lain pada ";
	public final String search = "Cari";
	public final String can_rob = "Bisa memperoleh";
	/**
	 * percent_win begins with the percent sign and no space, so it reads correctly only directly
	 * after a number.
	 */
	public final String percent_win = "% Menang";
	public final String robbed = "Menang";
	public final String defeat = "Kalah";
	public final String space_history = " - Riwayat";
	public final String empty = "Kosong";
	public final String no_more_challenge = "Tidak ada lagi tantangan";
	/**
	 * farm2 and start_farm2 are the patrol labels, and done_farm and the done_farm_island_tmp
	 * prefix use the same word.
	 */
	public final String farm2 = "Patroli";
	public final String robbing = "Menantang";
	public final String start_farm2 = "Mulai Patroli";
	public final String you = "Anda";
	public final String vs = "vs";
	public final String attacked_by_space = "Diserang oleh ";
	public final String robbed_by_space = "Dirampok oleh ";
	public final String you_will_have = "Anda akan memiliki";
	public final String not_logged_in = "tidak logged in";
	public final String tickets_crafting = "Pengukiran Taring";
	public final String productivity = "Produktivitas";
	public final String invisibility = "Ketakkasatan mata";
	public final String cost_colon_space = "Biaya: ";
	public final String enhancements = "Penaikan";
	public final String checking_data_dot = "Memeriksa data ...";
	/**
	 * The two gdq tab labels repeat the words of previous and current as separate literals, so
	 * changing the general fields does not change the tabs.
	 */
	public final String gdq = "Misi Harian";
	public final String gdq_previous_quest_tab = "Sebelumnya";
	public final String gdq_current_quest_tab = "Terkini";
	public final String reward_received = "Hadiah diterima";
	public final String claim_reward = "Klaim hadiah";
	public final String get_space = "Dapatkan ";
	public final String submit = "Kirimkan";
	public final String lost = "Kalah";
	public final String collection = "Koleksi";
	public final String free_after_space = "Gratis setelah ";
	public final String space_free_open_per_day = " buka gratis per hari";
	public final String free_open_UP = "BUKA GRATIS";
	public final String open_UP = "BUKA";
	public final String again_now = "Lagi";
	public final String combined_UP = "DIGABUNGKAN";
	public final String preview_UP = "PRATINJAU";
	/**
	 * These region fields share the two-sided spacing of space_is_at_island_space. Each names a
	 * different arena, so they are not interchangeable.
	 */
	public final String space_is_at_ad_region_space = " di wilayah ";
	public final String space_is_at_ga_region_space = " berada di Grand Arena - wilayah ";
	public final String space_is_at_pv_region_space = " berada di Arena - wilayah ";
	public final String space_is_at_pv2024_region_space = " ada di Arena 2024 - wilayah ";
	public final String space_is_at_pv2026_region_space = " ada di Cosmos - wilayah ";
	public final String unselect = "Batal pilih";
	public final String done = "Selesai";
	public final String shop = "Toko";
	/**
	 * closed and close both hold Tutup as separate fields.
	 */
	public final String closed = "Tutup";
	/**
	 * per_hour starts with a slash and has no leading space, so it attaches directly after an
	 * amount.
	 */
	public final String per_hour = "/h";
	public final String no_hero = "Tidak Ada Hero";
	public final String attack = "Serang";
	public final String next_max_colon_space = "Maks. berikutnya: ";
	public final String refresh_now = "Segarkan Lagi Sekarang";
	public final String auto_refresh_after_space = "Segarkan otomatis setelah ";
	public final String view_yours = "Tampilkan Milik Anda";
	/**
	 * The label breaks into two lines at the \n.
	 */
	public final String auto_enter_generate = "Munculkan\nOtomatis";
	public final String coming_soon = "Segera Hadir";
	public final String available = "Tersedia";
	/**
	 * next_in_space and in_space both end with a space, so a time value appended after them is
	 * already separated.
	 */
	public final String next_in_space = "Berikutnya dalam ";
	public final String everyday_gems = "Permata Setiap Hari";
	public final String in_space = "Dalam ";
	public final String tomorrow = "Besok";
	public final String controller_guide = "Pengontrol";
	public final String pin_to_game = "Pin dalam game";
	public final String life_steal = "Rasio pencurian nyawa";
	public final String in_free_battle = "Dalam Pertarungan Bebas";
	public final String queue_in_match_making = "Mengantri dalam Memasangkan";
	public final String in_match_making = "Dalam Memasangkan";
	/**
	 * In Java source "\\" is a single backslash, so the text shows "melengkapi \ melucuti".
	 */
	public final String double_tap_to_equip_unequip = "Ketuk dua kali untuk melengkapi \\ melucuti";
	/**
	 * This and the _remote variant keep the same escaped backslash as the touch text. Only the
	 * first verb differs.
	 */
	public final String double_tap_to_equip_unequip_controller = "Tekan dua kali untuk melengkapi \\ melucuti";
	public final String double_tap_to_equip_unequip_remote = "Pilih dua kali untuk melengkapi \\ melucuti";
	public final String wait_for_opponent_answer = "Harap tunggu lawan Anda menjawab ...";
	public final String waiting_for_match = "Menunggu untuk kecocokan ...";
	public final String checking_for_new_version = "Memeriksa versi baru, harap tunggu ...";
	/**
	 * This is display text only. No method here checks a name against the characters it lists, so
	 * changing the allowed set elsewhere needs this text updated by hand.
	 */
	public final String user_name_can_only = "Nama pengguna hanya bisa berisi Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
	public final String update_application_to_login = "Diharuskan memperbarui ke versi terkini untuk login";
	public final String update_application_to_register = "Diharuskan memperbarui ke versi terkini untuk register";
	public final String cant_connect_to_server = "Tidak bisa terhubung ke server, harap coba lagi nanti";
	public final String congratulation_you_have_won_a_space = "Selamat! Anda telah memenangkan sebuah ";
	public final String choose_game_server = "Pilih Server Game";
	public final String tap_to_type = "Pilih untuk mengetik";
	public final String generate_new_quest = "Munculkan misi baru";
	public final String how_to_get_it = "Cara memperolehnya";
	public final String opponent_cancel_invitation = "Lawan telah membatalkan undangan Anda";
	public final String inviting_player_invited_you = "Anda mengundang pemain yang mengundang Anda";
	public final String invited_by_other_player = "Anda diundang oleh pemain lain";
	public final String opponent_quit_you_win = "Lawan berhenti atau terputus hubungan, Anda akan memenangkan pertarungan ini";
	public final String no_suggest_for_level = "Maaf, kami tidak punya saran untuk level saat ini";
	public final String no_suggest_right_now = "Anda sangat bagus, tidak ada saran saat ini";
	public final String connection_required_to_get_new_quests = "Koneksi internet diharuskan untuk memperoleh misi penaklukan baru";
	public final String all_quest_need_to_be_completed = "Anda harus menyelesaikan semua misi tersisa untuk memperoleh daftar baru";
	public final String are_you_sure_question = "Anda yakin?";
	public final String equipment_is_not_equipable = "Maaf, peralatan ini tidak bisa dilengkapi";
	public final String opponent_cancel_deal = "Lawan membatalkan kesepakatan";
	public final String opponent_not_allowed_to_bet = "Lawan tidak diizinkan bertaruh";
	public final String ready_rejected = "Siap ditolak, harap coba menekannya lagi";
	public final String player_already_ready_cant_change_deal = "Sedikitnya 1 pemain siap, tidak bisa mengubah kesepakatan sekarang";
	public final String continue_game_with_old_data = "Lanjutkan game dengan data lama ...";
	public final String confirm_lost_description = "Kemajuan game terkini akan hilang setelah login berhasil. Anda ingin melanjutkan?";
	public final String can_not_log_in = "Tidak bisa login";
	public final String log_out_before_log_in = "Tampaknya Anda tidak keluar dari akun, harap logout dulu, lalu Anda bisa login";
	public final String skill_upgrade_with_hero = "Peningkatan keterampilan dengan hero";
	public final String error_combining = "Eror saat menggabungkan, harap coba lagi nanti";
	public final String combination_not_found = "Maaf tidak bisa menemukan kombinasi sekarang";
	public final String fail_to_match_making = "Gagal untuk memasangkan, harap coba lagi nanti";
	public final String require_external_storage = "Memerlukan Penyimpanan Eksternal";
	public final String require_external_storage_description = "Game ini memerlukan penyimpanan eksternal untuk mulai";
	public final String not_have_data = "Tidak punya data";
	public final String not_have_data_description = "Tidak bisa memulai game karena data penting hilang, sekarang game akan keluar. Harap coba lagi nanti";
	public final String cant_connect_to_server_for_new_version_check = "Tidak bisa terhubung ke server untuk memeriksa versi baru";
	public final String cant_check_new_version = "Tidak bisa memeriksa versi baru";
	public final String already_have_account_tap_to_login = "Sudah punya akun?";
	public final String not_have_account_tap_to_register = "Tidak punya akun?";
	/**
	 * The 4 and 32 limits in these two texts are only words. No check in this class enforces them.
	 */
	public final String username_invalid = "Nama pengguna harus antara 4 dan 32 karakter";
	public final String password_invalid = "Kata sandi harus antara 4 dan 32 karakter";
	public final String username_already_exist = "Nama pengguna sudah ada";
	public final String device_is_banned_cant_register = "Perangkat dilarang, tidak bisa register";
	public final String username_is_bannded_can_not_login = "Akun ini diblokir.";
	public final String username_is_not_acceptable = "Nama pengguna tidak dalam format yang bagus, harap pilih nama pengguna lain";
	public final String device_created_too_much_account = "Perangkat Anda telah membuat terlalu banyak akun, tidak bisa membuat lagi";
	public final String database_error = "Basis data eror, harap coba lagi nanti";
	public final String username_too_short = "Nama pengguna terlalu pendek, harap pilih nama pengguna lain";
	public final String username_too_long = "Nama pengguna terlalu panjang, harap pilih nama pengguna lain";
	public final String unknown_error_when_register = "Eror tak dikenal saat proses register, harap coba lagi nanti";
	public final String unknown_error_when_login = "Eror tak dikenal saat proses login, harap coba lagi nanti";
	public final String cant_load_profile_user_current = "Tidak bisa memuat profil dari akun Anda, gunakan profil saat ini untuk melanjutkan";
	public final String invalid_username_password = "Nama pengguna dan kata sandi salah";
	public final String cant_load_profile_data_on_server = "Tidak bisa membaca data profil pada server";
	public final String username_not_exist_to_log_out = "Pengguna tidak ada untuk keluar";
	public final String log_out_log_in_too_much = "Anda sudah terlalu sering logout/login, tidak bisa logout";
	public final String cant_save_profile = "Tidak bisa menyimpan data profil, harap coba lagi nanti";
	public final String not_consume_details = "Jangan menggunakan peralatan yang bisa dipakai";
	public final String cant_use_unconsumable = "Tidak bisa menggunakan peralatan yang tak bisa dipakai";
	public final String not_carry_details = "Jangan membawa peralatan";
	public final String quit_online_battle = "Berhenti Pertarungan Daring";
	public final String quit_online_battle_description = "Anda akan kalah dalam pertarungan ini, Anda yakin?";
	public final String sender_remove_invite = "Pengirim menghapus undangan";
	public final String cant_connect_game_server = "Tidak bisa terhubung ke server game";
	public final String attemp_to_reconnect = "Mencoba untuk terhubung lagi, harap tunggu";
	public final String cant_reconnect = "Tidak bisa terhubung lagi, menyerah";
	public final String not_generate_details = "Jangan memunculkan unit";
	public final String only_normal_attack_details = "Hero hanya menggunakan keterampilan pertama (serangan normal)";
	public final String just_win_details = "Baru saja memenangkan pertarungan ini";
	public final String lose_details = "Kalah dalam pertarungan ini";
	public final String added_to_favorite = "Ditambahkan ke daftar favorit";
	public final String already_in_favorite = "Sudah dalam daftar favorit";
	public final String empty_favorite_list_tap_start_to_add = "Daftar kosong, Pilih tombol bintang dari kombinasi untuk ditambahkan di sini";
	public final String banned_description = "Anda dilarang, harap hubungi kami di support@nimbus.example untuk dukungan";
	public final String same_user_in_server_description = "Sudah punya id pengguna yang sama dalam server, harap coba lagi nanti";
	public final String please_wait_while = "Harap tunggu sebentar ...";
	public final String require_internet_to_fight_boss = "Memerlukan koneksi internet untuk melawan bos";
	public final String cancel_auto_fight = "Batalkan Auto Fight";
	public final String cancel_auto_fight_description = "Membatalkan di pertengahan akan membuat Anda kalah dalam pertarungan ini. Anda yakin?";
	public final String win_battle_gold_received_colon = "Menang pertarungan, emas diterima:";
	public final String complete_all_mission_to_auto_fight = "Anda harus menyelesaikan semua misi level ini untuk mengaktifkan auto fight";
	public final String invalid_level_to_get_suggest = "Level invalid untuk memperoleh saran, harap coba lagi nanti";
	public final String enter_gift_code = "Masukkan kode kado di sini...";
	public final String gift_code_claimed = "Kode kado berhasil diklaim";
	public final String gift_code_not_exist = "Kode kado tidak ada";
	public final String gift_code_used = "Kode kado berhasil digunakan";
	public final String error_while_process_gift_code_response = "Eror saat memproses respons kode kado";
	public final String require_internet_to_claim_gift_code = "Memerlukan koneksi internet untuk mengklaim kode kado";
	public final String fail_to_show_tapjoy_offer_wall = "Gagal menunjukkan dinding penawaran Tapjoy, harap periksa koneksi internet Anda";
	public final String video_not_ready = "Video belum siap sekarang, harap coba lagi nanti";
	public final String speed_up_upgrade_conquer = "Tingkatkan Penaklukan";
	public final String speed_up_upgrade_conquer_description = "Anda ingin meningkatkan penaklukan ke level berikutnya?";
	public final String conquer_at_max_level = "Penaklukan pada level maksimum";
	public final String complete_conquer_quest_now = "Selesaikan misi sekarang";
	public final String complete_conquer_quest_now_description = "Anda yakin?";
	public final String unlock_new_slot = "Buka slot baru";
	public final String unlock_new_slot_description = "Anda ingin membuka slot baru?";
	public final String cant_ready_right_now = "Tidak bisa siap sekarang, harap coba lagi";
	public final String confirm_betting = "Konfirmasikan Taruhan";
	public final String confirm_betting_description = "Anda benar-benar ingin membelanjakan permata untuk pertarungan ini?";
	public final String extracting_data = "Mengekstraksi data, harap tunggu...";
	public final String update_data_error = "Perbarui eror data";
	public final String update_data_error_description = "Ada eror saat memperbarui data game, sekarang game akan keluar, harap coba buka lagi nanti";
	public final String invalid_new_data_continue_with_old = "Data pembaruan baru invalid, lanjutkan dengan data lama...";
	public final String force_load_description = "Profil data Anda telah diperbarui agar benar";
	public final String here_come_a_challenge = "Inilah tantangannya";
	public final String have_invited_for_battle = "Telah mengundang Anda untuk bertarung. Anda terima?";
	public final String no_news_to_show = "Tidak ada berita untuk diperlihatkan";
	public final String failed_to_load_news = "Gagal memuat gambar berita";
	public final String logout_facebook_description = "Anda ingin mengeluarkan Facebook dari game ini?";
	public final String logout_facebook = "Logout facebook";
	public final String update_application_description = "Aplikasi game ini punya versi baru, Anda ingin memperbarui?";
	public final String should_update_application_to_update_data = "Anda harus memperbarui aplikasi game untuk menerima data pembaruan";
	public final String require_internet_to_charge_card = "Tidak bisa membayar dengan kartu mobile, harap periksa koneksi internet";
	public final String share_winning = "Bagikan momen kemenangan Anda";
	public final String share_winning_description = "Bagikan pada Facebook sekarang untuk menerima hadiah, hanya 1 gambar diizinkan setiap hari";
	public final String error_reading_server_list = "Eror saat membaca daftar server game, harap coba lagi nanti";
	public final String require_internet_to_get_server_list = "Tidak bisa memperoleh daftar server game, periksa koneksi internet Anda dan coba lagi";
	public final String invalid_client_token_please_retry = "Token klien invalid, sudah disegarkan, harap coba lagi";
	public final String need_update_application_to_join_online = "Perlu memperbarui aplikasi game untuk bergabung daring";
	public final String need_update_data_to_join_online = "Perlu memperbarui data game untuk bergabung daring";
	public final String share_to_get = "Bagikan untuk memperoleh";
	public final String shop_combo_is_not_available = "Maaf, tidak ada kombo tersedia sekarang, harap periksa lagi nanti";
	public final String tap_anywhere_to_continue = "Ketuk untuk melanjutkan...";
	public final String press_to_continue_controller = "A untuk melanjutkan...";
	public final String press_to_continue_remote = "Pilih ntuk melanjutkan...";
	/**
	 * Both texts end with a period and a space, so a second sentence can be appended directly.
	 */
	public final String receive_gift_from_server_space = "Anda telah menerima kado dari server. ";
	public final String receive_punish_from_server_space = "Anda telah menerima hukuman dari server. ";
	public final String ping_high_title = "Ping terlalu tinggi";
	public final String device_speed_low_title = "Perangkat tidak cukup cepat";
	/**
	 * Each of these three texts has a space after the \n, so the second line starts with a space.
	 */
	public final String tap_to_switch_long_press_to_details = "Pilih untuk mengalihkan,\n tekan lama untuk menampilkan detail";
	public final String tap_to_switch_long_press_to_details_controller = "Tekan A untuk mengalihkan,\n tekan Y untuk menampilkan detail";
	public final String tap_to_switch_long_press_to_details_remote = "Pilih untuk mengalihkan,\n 8 untuk menampilkan detail";
	public final String require_internet_to_craft = "Memerlukan koneksi internet untuk mengukir";
	public final String crafting_is_on_please_wait = "Pengukiran sedang berlangsung, harap tunggu hingga selesai untuk melakukan lagi";
	public final String can_not_craft_unsellable = "Tidak bisa mengukir peralatan tak bisa dijual";
	public final String cancel_crafting = "Batalkan Pengukiran";
	public final String cancel_crafting_details = "Batalkan pengukiran ini dan dapatkan peralatan kembali. Anda yakin?";
	public final String add_valuable_or_more_equipments_to_craft = "Tambahkan peralatan berharga atau lebih untuk memperoleh sedikitnya 1 permata untuk diukir";
	public final String gems_crafted_ready_to_get = "Permata Anda siapa untuk diperoleh";
	public final String require_internet_to_play_level = "Memerlukan koneksi internet untuk memainkan level ini";
	public final String can_not_play_today = "Tidak bisa bermain hari ini";
	public final String can_not_add_to_craft = "Tidak bisa menambahkan lebih banyak peralatan untuk mengukir";
	public final String at_boss_place = "Di tempat bos";
	public final String can_not_connect_to_server = "Tidak bisa terhubung ke server";
	public final String kill_server_boss_and_get_reward = "Taklukkan dan dapatkan hadiah dengan pemain lain";
	/**
	 * The text ends with a space, so a value appended after it is separated from masuk.
	 */
	public final String before_it_gone_in_space = "sebelum masuk ";
	public final String top_damage_dealer = "Agen Kerusakan Top";
	public final String boss_is_gone_and_still_alive = "Pertarungan bos kedaluwarsa!";
	public final String boss_is_dead_claim_reward = "Bos sudah mati, klaim hadiah Anda sekarang";
	public final String next_boss_come_later = "Bos berikutnya akan datang nanti";
	public final String can_not_fight_right_now = "Maaf tidak bisa bertarung sekarang";
	public final String not_have_reward_to_claim = "Maaf, Anda tidak punya hadiah untuk diklaim";
	public final String not_have_server_boss = "Maaf, tidak ada bos server sekarang, harap periksa lagi nanti";
	public final String unknown_erro_get_server_boss = "Eror tak dikenal saat memperoleh bos server, harap coba lagi";
	public final String banned_can_not_fight_server_boss = "Anda dilarang, tidak bisa melawan bos server";
	public final String banned_can_not_claim_reward = "Anda dilarang, tidak bisa mengklaim hadiah";
	public final String can_not_sent_damage_server_boss = "Maaf, tidak bisa mengirimkan kerusakan yang Anda sepakati dengan bos server ke server sekarang. Akan dikirimkan nanti";
	public final String your_last_hit_reward = "Hadiah hit terakhir Anda";
	public final String campaign_map_changer_title = "Pilih Peta Kampanye";
	public final String server_boss_info_1 = "Lawan bos itu untuk meraih poin kerusakan, agen kerusakan top akan memperoleh hadiah di bawah ini:";
	public final String server_boss_info_2 = "Hadiah bonus untuk hit terakhir:";
	public final String server_boss_info_3 = "Bos akan tinggal di sini untuk melawan semua pemain, dan jika masih hidup setelah tanggal tenggat, bos akan pergi dan tak seorang pun menerima hadiah";
	/**
	 * The two-day period in this text is fixed wording. Nothing in this class enforces it.
	 */
	public final String server_boss_info_4 = "Klaim hadiah Anda segera sebelum hilang! Hadiah akan dibuang 2 hari setelah bos mati.";
	public final String can_not_claim_reward = "Tidak bisa mengklaim hadiah, harap coba lagi nanti";
	public final String boss_is_dead = "Bos sudah mati";
	public final String match_making_random_invite_title = "Undangan Memasangkan";
	public final String match_making_random_invite_description = "Kecocokan menunggu Anda. Anda ingin melawan?";
	public final String not_have_slot_for_support_skill = "Tidak punya slot tersedia untuk keterampilan pendukung";
	public final String not_have_slot_for_unit = "Tidak punya slot tersedia untuk unit";
	public final String daily_rewards_help_title = "Informasi Hadiah Harian";
	public final String daily_rewards_help_description = "Masuki game setiap hari untuk menerima hadiah lebih besar. Hadiah diset ulang setiap bulan.";
	public final String daily_reward_received_message = "Anda telah menerima hadiah ini";
	public final String luckily_received = "Untungnya, sudah Anda terima";
	public final String image_saved_to_device_gallery = "Gambar disimpan ke galeri perangkat Anda";
	/**
	 * The text ends with adalah and a space, so the rank number appended after it is separated.
	 * error_read_island_state_code_colon_space below ends the same way before its code.
	 */
	public final String congratulation_server_boss_reward_rank_is_space = "Selamat! Anda telah memenangkan hadiah dengan membantu membunuh bos server. Peringkat agen kerusakan Anda adalah ";
	public final String log_in_to_join_islands = "Register atau log in untuk menggabungkan pulau";
	public final String can_not_read_island_state = "Tidak bisa membaca keadaan pulau dari server, harap coba lagi nanti";
	public final String error_read_island_state_code_colon_space = "Eror saat membaca keadaan pulau, kode eror: ";
	public final String invalid_state_to_start_farm = "Keadaan invalid untuk memulai patroli, harap coba lagi";
	public final String can_not_search_players_to_rob = "Tidak bisa mencari pemain untuk ditantang sekarang, harap coba lagi nanti";
	public final String you_have_no_more_time_to_rob = "Anda tidak punya waktu lagi untuk menantang. Mulai patroli lagi untuk punya lebih banyak";
	public final String can_not_find_any_player_to_rob = "Maaf, kami tdak bisa menemukan pemain tersedia untuk Anda. Harap coba lagi nanti";
	public final String return_search_fee = "Kembalikan biaya pencarian kepada Anda";
	public final String can_not_rob_player = "Tidak bisa menantang pemain ini sekarang, harap coba lagi nanti";
	public final String robbed_description = "Untungnya sudah Anda peroleh";
	public final String rob_defeat_description = "Sayangnya, Anda telah kalah. Tidak bisa memperoleh apa pun";
	public final String searched_but_not_rob_then_quit_warning = "Anda mencari tetapi jangan menantang pemain. Anda yakin ingin berhenti?";
	public final String can_not_get_island_history = "Tidak bisa memperoleh riwayat pulau sekarang, harap coba lagi nanti";
	public final String done_farm_notification_message = "Pulau sudah selesai berpatroli, klaim hadiah Anda sekarang!";
	public final String not_enough_heroes = "Hero tidak cukup tersedia";
	public final String must_have_more_than_1_hero_to_pick = "Anda harus punya 2 hero tersedia atau lebih untuk memilih satu";  
	public final String purchased_restored_title = "Kembalikan item dibeli"; 
	/**
	 * This field holds one space character rather than being empty, so a length or isEmpty check
	 * treats it as non-empty.
	 */
	public final String purchased_restored_description = " ";
	public final String iap_verity_failed_help_title = "Verifikasi gagal"; 
	public final String iap_verity_failed_help_description = "Maaf, kami tidak bisa memverifikasi pembayaran Anda. Harap tunggu beberapa jam dan buka game lagi untuk menerima item Anda. Untuk dukungan lebih lanjut, harap hubungi kami di support@nimbus.example";
	public final String you_have_claimed_giftcode_contains = "Anda telah mengklaim kode kado berisi";  
	public final String no_application_can_handle_news_link = "Tidak ada aplikasi bisa membuka tautan berita";  
	public final String tickets_crafted_ready_to_get = "Taring Anda siapa untuk diperoleh";
	public final String productivity_description = "Memberikan Anda lebih banyak emas dan permata";
	public final String invisibility_description = "Coba menyembunyikan Anda dari perampok";
	public final String game_services_login_fail = "Login ke layanan game gagal";
	public final String betting_gems_cooldown_title = "Penenangan Taruhan";
	public final String submit_global_daily_quest = "Kirimkan Misi Harian";
	public final String need_update_game_application_to_continue = "Perlu memperbarui aplikasi game untuk melanjutkan";
	public final String need_update_game_data_to_continue = "Perlu memperbarui data game untuk melanjutkan";
	public final String no_join_no_reward = "Tidak bergabung tidak ada hadiah";  
	public final String rank_too_low_no_reward = "Peringkat terlalu rendah, tidak ada hadiah";
	public final String you_have_claimed_this_reward = "Anda telah mengklaim hadiah ini";  
	public final String congratulation_you_have_received = "Selamat! Anda telah menerima";  
	public final String you_are_banned_can_not_submit = "Anda dilarang, tidak bisa mengirimkan";
	/**
	 * This text and latest_quest_is_over_please_wait both end with Harap tunggu and a space. The
	 * two fields that follow start with \n and hold the same text. For example, with 5m between
	 * them, the result shows the first sentence, then "Harap tunggu 5m", then the closing line.
	 */
	public final String submitted_latest_quest_please_wait_space = "Anda telah mengirimkan misi terbaru.\nHarap tunggu "; 
	public final String to_receive_reward_and_join_next_quest = "\nuntuk bergabung dalam misi berikutnya."; 
	public final String latest_quest_is_over_please_wait = "Misi terbaru sudah berakhir.\nHarap tunggu "; 
	public final String to_join_next_quest = "\nuntuk bergabung dalam misi berikutnya.";
	public final String quit_ad_battle = "Berhenti";
	public final String quit_ad_battle_description = "Berhenti dari pertarungan ini dan kehilangan menara musuh Anda?";
	public final String gacha_fail_title = "Maaf";
	public final String gacha_fail_description = "Tidak bisa memperoleh item apa pun untuk sekarang.";
	public final String gacha_fail_return_fee_description = "Tidak bisa memperoleh item apa pun untuk sekarang. Kembalikan biaya terbuka Anda.";
	public final String check_gacha_opens_in_gacha_title = "Perintah Membuka";
	public final String check_gacha_opens_in_gacha_description = "Harap periksa perintah membuka dalam Kuil Perintah";
	public final String today_once_reward_colon = "Hadiah satu kali hari ini:";
	public final String does_not_have_internet_connection = "Tidak punya koneksi internet";
	public final String campaign_attack_shop_title = "Sewa";
	public final String campaign_attack_shop_description = "Sewa peralatan untuk membuat tantangan ini sedikit lebih mudah"; 
	public final String profile_recovery_title = "Pemulihan profil";
	public final String profile_recovery_description = "Sayangnya, profil disimpan pada perangkat Anda telah hilang. Harap login lagi untuk memulihkannya."; 
	public final String ad_point_bar_title = "Benteng";
	public final String ad_point_bar_description = "Benteng dihadiahkan dari Dominasi";
	public final String weekly_dungeon_require_internet_title = "Internet diharuskan";
	public final String weekly_dungeon_require_internet_description = "Koneksi internet diharuskan untuk membuka penjara ini";
	public final String ping_failed_title = "Koneksi hilang";
	public final String ping_failed_description = "Perangkat lain terhubung ke akun ini!";
	public final String newer_profile_reload_to_menu_title = "Muat ulang";
	public final String newer_profile_reload_to_menu_description = "Connection problem, game will now reload to sync your data with server!";
	public final String require_internet_on_startup_title = "Unable to connect to game server";
	public final String require_internet_on_startup_description = "Unable to connect to game server, please check your internet connection";
	public final String rank_colon_space = "Peringkat: ";
	/**
	 * ad_hire and campaign_attack_shop_title both hold Sewa as separate literals.
	 */
	public final String ad_hire = "Sewa";
	public final String ad_hire_description = "Sewa peralatan agar mudah menghancurkan menara lawan";
	public final String can_not_climb_rank = "Tidak bisa menaikkan peringkat";
	/**
	 * error_processing_server and ranking_sorry end with a period and a space, so another sentence
	 * can be appended directly.
	 */
	public final String error_processing_server = "Eror saat memproses dengan server. ";
	public final String ranking_sorry = "Maaf, tetapi tampaknya peringkat lawan Anda jatuh saat Anda menyerang. ";
	public final String your_rank_remain = "Peringkat Anda tetap sama. Kami memberikan kembali 1 peluang menyerang dan membelanjakan taring untuk Anda";
	public final String ad_choose_opponent = "Pilih lawan Anda";
	public final String ad_choose_opponent_description = "Kalahkan lawan untuk mengambil tempat mereka dan meraih lebih banyak benteng";
	public final String rank_income = "Pendapatan peringkat:";
	/**
	 * current_rooks and max_claim_rooks end in a colon with no space, so an appended amount needs
	 * its own separator.
	 */
	public final String current_rooks = "Terkini:";
	public final String max_claim_rooks = "Maks.:";
	public final String boost = "Tingkatkan";
	public final String rooks_exchange = "Pertukarang Benteng";
	public final String rooks_exchange_description = "Kumpulkan benteng dari rumah Anda dan tukarkan di sini dengan item-item bagus";
	public final String rewards_info = "Info Hadiah";
	public final String unknow_error_processing_ad_battle_result = "Eror tak dikenal saat pemrosesan hasil pertarungan dari server";
	/**
	 * new_rank_colon_space and rank_colon_space end with a colon and a space before the rank
	 * value.
	 */
	public final String new_rank_colon_space = "Peringkat Baru: ";
	public final String ad_region_closed_press_ok_to_get_hero_out = "Wilayah ini ditutup. Tetapi hero Anda masih di sana, tekan oke untuk mengeluarkannya.";
	public final String ad_can_not_find_opponent = "Maaf, kami tidak bisa menemukan lawan untuk Anda.\nHarap coba lagi nanti";
	public final String ad_out_of_attack_chances_get_more = "Kehabisan peluang menyerang untuk hari ini!\nAnda ingin memperoleh 1 lagi?";
	public final String ad_out_of_attack_chances = "Kehabisan peluang menyerang untuk hari ini!";
	/**
	 * boost_duration_none is a complete sentence for the case with no duration and is not built
	 * from boost_duration_colon_space, so editing the prefix does not change it.
	 */
	public final String boost_duration_colon_space = "Durasi peningkatan: ";
	public final String boost_duration_none = "Durasi peningkatan: tidak ada";
	public final String region_attack_reward = "Hadiah Serangan Wilayah";
	public final String region_attack_reward_description = "Memenangkan serangan akan memberikan Anda hadiah:";
	public final String region_attack_reward_description2 = "Mencapai peringkat tertinggi baru akan memberikan Anda semua hadiah dari peringkat tertinggi Anda sebelumnya ke peringkat baru itu. Hadiah adalah:";
	public final String good_luck = "Semoga Beruntung!";
	public final String full_slots = "Slot penuh";
	public final String new_profile_in_old_version_title = "Profil baru dalam game lama";
	public final String new_profile_in_old_version_description = "Aplikasi game Anda lebih lama ketimbang profil pengguna saat ini. Harap perbarui aplikasi game untuk melanjutkan";
	public final String free_gacha_open_available = "Perintah Gratis tersedia";
	public final String server_boss_today_title = "Bos Server Hari Ini";
	public final String server_boss_today_description = "Bos Server hidup hari ini, seseorang bunuh dia";
	public final String conquer_refresh_title = "Segarkan Lagi Penaklukan";
	public final String conquer_refresh_description = "Misi penaklukan dapat disegarkan lagi sekarang";
	public final String campaign_boss_open = "Bos Kampanye tersedia";
	public final String global_daily_quest_open_title = "Misi Harian sekarang";
	public final String global_daily_quest_open_description = "Berburu dan kirimkan untuk hadiah";
	public final String super_boss_title = "Bos Super tersedia";
	public final String navigate_guide_move_in_controller = "A untuk bergerak masuk";
	public final String navigate_guide_move_in_remote = "Pilih untuk bergerak masuk";
	public final String navigate_guide_move_out_controller = "B untuk bergerak keluar";
	public final String navigate_guide_move_out_remote = "0 untuk bergerak keluar";
	public final String password_is_not_safe = "Password is not safe, please choose a better password";
	public final String party = "Party";
	/**
	 * The text has no colon and no trailing space, so a value appended after it needs its own
	 * separator.
	 */
	public final String season_ends_in_colon = "Musim berakhir setelahnya";
	public final String heroes_already_selected = "Pahlawan sudah dipilih";
	public final String not_enough_key = "Not enough key";
	public final String not_enough_key_desc = "Not enough key to fight, please buy more or wait for refilling";
	public final String boss_party_reward_point_reached = "You have reached a reward by increasing your party point. Keep going!";
	public final String boss_party_failed_to_get_rank = "Failed to get your rank";
	public final String boss_party_reward_points_desc = "Win more to get more points and receive these rewards, every season. Note that points are reseted on new season.";
	public final String points = "Poin";
	public final String suggest_party_to_win = "Suggested party to win";
	public final String boss_party_refund_title = "Refund";  
	public final String boss_party_refund_description = "Error while connecting with server, return 1 key back to you and your reward is also retrieved";
	public final String gift_code_for_paid_user_title = "Restricted";
	public final String gift_code_for_paid_user_description = "Maaf, kode hadiah ini hanya untuk pengguna yang telah membeli setidaknya satu produk dalam aplikasi";
	public final String featured = "Featured";
	public final String featured_reward = "Featured Reward";
	public final String featured_reward_desc = "Collect these fragments in multiple seasons. And combine it here for a very big reward";
	public final String your_reward = "Your reward";
	/**
	 * space_boss_party_keys and space_guild_boss_keys begin with a space, so they can follow a
	 * count directly.
	 */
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
	 * hero_damage through hero_crit are English labels separate from the map's hero_ entries.
	 * stats_name never reads these fields, even where a field name matches a map key such as
	 * hero_health.
	 */
	public final String hero_damage = "Hero's dmg.";
	public final String hero_armor = "Hero's arm.";
	public final String hero_speed = "Hero's atk.spd";
	public final String hero_health = "Hero's health";
	public final String hero_crit = "Hero's crit.";
	public final String get_more = "Get more...";
	public final String logout_game_services_title = "Logout from game services";
	public final String logout_game_services_description = "Do you really want to logout from game services?";
	
	public final String ramadan_checkin_get_free_hero = "Check-in 5 hari dan dapatkan hero spesial";
	public final String ramadan_checked_in_today = "Anda telah check-in hari ini, silakan kembali besok untuk chek-in";
	public final String ramadan_or_buy_special_get_free_hero = "Atau beli paket spesial untuk memperoleh hero sekarang";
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
	 * members_colon and requests_list_colon end with a colon and a space, while guild_name ends in
	 * a colon with no space.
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
	/**
	 * promote_before_leaving and must_promote_before_leave_guild carry near-identical English
	 * wording in separate fields, so editing one leaves the other unchanged.
	 */
	public final String promote_before_leaving = "You must promote a member to leader before leaving.";
	public final String leave_guild_confirmation = "Do you want to leave this guild?";
	public final String hero_to_donate = "Hero to donate:";
	public final String change_guild_icon = "Change guild icon";
	public final String you_are_not_in_guild = "You are not currently in a guild";
	public final String not_enough_guild_point = "Not enough guild point";
	

	public final String guild_shop = "Guild Shop";
	public final String guild_shop_description = "Use guild point to buy items";
	/**
	 * The label ends with a colon and a space, so the time follows after a space.
	 */
	public final String guild_boss_escape_time_colon = "Escape in: ";
	
	/**
	 * your_heroes and heroes_already_selected use the word Pahlawan, while heroes holds Hero.
	 */
	public final String your_heroes = "Pahlawan Anda";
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
	
	
	public final String space_guild_boss_keys = " Guild Boss keys";
	
	
	
	

	public final String acution_bid_failed = "Anda tidak dapat menawar saat ini";
	/**
	 * Both texts end with x, so a number appended after them reads as x followed by that number.
	 */
	public final String rnd_ads_boost = "Mendorong x";
	public final String rnd_ads_boost_paid = "Semua pengguna berbayar akan mendapatkan peningkatan x";
	
	public final String arena2024_alert_title = "Arena 2024";
	public final String arena2024_alert_description = "Fitur baru ini hanya untuk akun baru mulai tahun 2023";

	public final String giftcode_alert_title = "Gift code";
	public final String giftcode_alert_description = "Silakan buat akun game terlebih dahulu.";

	public final String server_boss_title = "Akhir Pekan yang Menakutkan";
	public final String server_boss_description = "Bunuh bos ini secepat mungkin!";
	public final String boss_party_quick_pass_keys = "BP Q.Pass";
	
	/**
	 * subscription_day and subscription_now end with a space, so the value appended after them is
	 * separated.
	 */
	public final String subscription_day = "Hari ";
	public final String subscription_now = "SEKARANG: ";
	public final String nw_change_name = "Ganti Nama";
	public final String nw_plz_add_hero = "Silakan tambahkan pahlawan Anda terlebih dahulu";
	public final String contact_support_email = "Hubungi dukungan:";

	public final String boss_party_keys_cash = "BP Keys";
	public final String auction_coin = "Koin Lelang";
	public final String watch_ads_checkin_get_free_hero = "Lihat 10 kali untuk mendapatkan pahlawan ini";
	
	public final String watchvideoadstext = "Jam tangan";
	public final String watchvideoads_currentreward_text = "Imbalan saat ini";
	public final String watchvideoads_extrareward_text = "Hadiah ekstra";
	public final String old_password = "Password lama";
	public final String new_password = "kata sandi baru";
	public final String password_is_too_short = "Kata sandi terlalu pendek";
	public final String change_password = "Ganti kata sandi";
	public final String nw_mange = "Mengelola";
	public final String nw_pets = "Pets";
	public final String nw_defense = "Modus pertahanan";
	
	/**
	 * Each auction prefix ends with a colon and a space, so a time or amount can follow directly.
	 */
	public final String auction_start = "Sesi berikutnya dimulai pada: ";
	public final String auction_end = "Sesi berakhir pada: ";
	public final String auction_highest = "Tawaran tertinggi: ";
	public final String auction_your = "Tawaran Anda: ";
	public final String now = "Sekarang";
	public final String day = "Hari";
	public final String forgotpass = "Tidak ingat kata sandi";
	public final String forgotpass_des = "Untuk mengatur ulang kata sandi Anda, kirimkan kepada kami nama pengguna Anda dalam permainan, nama perangkat Anda, tanggal pembuatan akun Anda, waktu online terakhir Anda, negara Anda, beberapa tanda terima pembelian. Jangan berikan kata sandi Anda kepada siapa pun, kami tidak pernah meminta kata sandi Anda.";
	public final String buyout = "Pembelian";
	/**
	 * The scam warning is split into a title and three line fields. Nothing in this class joins
	 * them, so callers lay them out.
	 */
	public final String scamwaring_title = "PERINGATAN PENIPUAN AKUN";
	public final String scamwaring_content_line1 = "Jangan membagikan akun Anda kepada siapa pun, termasuk orang yang mengaku sebagai YouTuber atau ingin menukar akun.";
	public final String scamwaring_content_line2 = "Admin/GM TIDAK PERNAH meminta kata sandi Anda.";
	public final String scamwaring_content_line3 = "Akun yang hilang karena berbagi informasi akan sulit dipulihkan.";
}
