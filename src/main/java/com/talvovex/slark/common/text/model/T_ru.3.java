package com.talvovex.slark.common.text.model;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.utils.DateUtils;

/*
 * Builds Russian-language display strings for game text, such as counts, levels, timers,
 * errors and reward notes.
 */
public class T_ru {

	/**
	 * Day names, indexed by the dayOfWeek values and flag positions passed to the
	 * level-availability methods below.
	 */
	private final String[] daysOfWeek;

	private final String[] monthsOfYear;

	/**
	 * Border level names, where index 0 corresponds to level 1.
	 */
	private final String[] hereBorderLevels;

	public String a_colon_b_tmp(String a, String b) {
		return TextFormat.appendTmp(a, ": ", b);
	}

	public CharSequence a_colon_btmp(String a) {
		return TextFormat.builderTmp(a, ":");
	}

	public String a_percent_tmp(int a) {
		return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%");
	}

	public String a_seconds_tmp(int a) {
		return TextFormat.appendTmp(a, "s");
	}

	public CharSequence a_splash_b_btmp(int a, int b) {
		return TextFormat.builderTmp(a, "/", b);
	}

	public String a_splash_b_percent_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, "%");
	}

	public String a_splash_b_seconds_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " s");
	}

	public String a_splash_b_tmp(int a, int b) {
		// This reuses the builder variant so both forms produce the same "a/b" text, then converts
		// it to a String.
		return a_splash_b_btmp(a, b).toString();
	}

	public String a_splash_b_units_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " юниты");
	}

	public String a_units_tmp(int a) {
		return TextFormat.appendTmp(a, " юниты");
	}

	public String again_multiple_times(int times) {
		return TextFormat.appendTmp("Снова ", times, " попыток");
	}

	public String at_campaign_level_mission_tmp(String campaginName, String levelName, String missionName) {
		return TextFormat.appendTmp("На карте ", campaginName, " уровень ", levelName, ", задание ", missionName);
	}

	public CharSequence attack_space_x(String detail) {
		return TextFormat.builderTmp("Атака ", detail);
	}

	public CharSequence attacked_by_btmp(String attackerName) {
		return TextFormat.builderTmp("Атакующий: ", attackerName);
	}

	public CharSequence attacked_by_space_x(String details) {
		return TextFormat.builderTmp("Атакующий: ", details);
	}

	public CharSequence auto_fight_win_percent_btmp(int percent) {
		return TextFormat.builderTmp("Автобой — вероятность победы ", percent, "%");
	}

	public String betting_cooldown_description_tmp(int remainMinutes) {
		return TextFormat.appendTmp("Придется подождать ", remainMinutes, " мин. до начала ставок");
	}

	public CharSequence boost_percent(int percent) {
		return TextFormat.builderTmp("Бонус ", percent, '%');
	}

	public CharSequence can_do_max_quest_btmp(int maxQuest) {
		return TextFormat.builderTmp("Вы можете выполнять не более ", maxQuest, " заданий одновременно");
	}

	public CharSequence can_not_get_island_history_error_code_btmp(int errorCode) {
		return TextFormat.builderTmp("Невозможно получить историю острова (код ошибки: ", errorCode, "), повторите позже");
	}

	public String can_not_rob_player_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Невозможно бросить вызов этому игроку (код ошибки: ", errorCode, "), повторите попытку позже");
	}

	public String can_not_search_players_to_rob_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Невозможно найти игроков, чтобы бросить вызов (код ошибки: ", errorCode, "), повторите попытку позже");
	}

	public String can_not_start_farm_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Невозможно начать патрулирование (код ошибки: ", errorCode, "), повторите попытку позже");
	}

	public String conquer_in_tmp(String conquerTime) {
		return TextFormat.appendTmp("Завоевание\n", conquerTime);
	}

	public CharSequence conquer_level_btmp(int conquerLevel) {
		return TextFormat.builderTmp("Уровень завоевания ", conquerLevel);
	}

	public String controller_connected(String name) {
		return TextFormat.appendTmp("Контроллер ", name, " подключен");
	}

	public String controller_disconnected(String name) {
		return TextFormat.appendTmp("Контроллер ", name, " отключен");
	}

	public String cosmetic_out_of_use(String cosmetic) {
		return TextFormat.appendTmp("Cosmetic '", cosmetic, "' is out of uses");
	}

	public String daily_reward_future_message_tmp(int dayNo) {
		return TextFormat.appendTmp("Вы получите награду, получив награду ", dayNo, "р.");
	}

	public CharSequence daily_rewards_title_btmp(int month, int obtained) {
		// Month is used directly as an index into monthsOfYear with no clamping. It must be within
		// the array's bounds or the call throws.
		return TextFormat.builderTmp(monthsOfYear[month], " Награды\nВы получили ", obtained, " наград в этом месяце");
	}

	public String device_speed_slow_please_choose_other(int baseSpeed, int thisDeviceSpeed) {
		return TextFormat.appendTmp("Скорость устройства не позволяет играть на этом сервере. Выберите другой игровой сервер");
	}

	public String do_to_open_campaign_map_tmp(String description) {
		return TextFormat.appendTmp(description, " чтобы открыть эту карту");
	}

	public String do_to_unlock_tmp(String description) {
		return TextFormat.appendTmp(description, " чтобы разблокировать");
	}

	public String do_to_upgrade_tmp(String description) {
		return TextFormat.appendTmp(description, " чтобы улучшить");
	}

	public String done_farm_island_tmp(String name) {
		return TextFormat.appendTmp("Патрулирование завершено ", name);
	}

	public CharSequence download_progress_btmp(float progress, String patchName) {
		return TextFormat.builderTmp("Загружено: ", progress, patchName);
	}

	public String drop_at_campaign_level_tmp(String campaginName, String levelName) {
		return TextFormat.appendTmp("Добыча на карте ", campaginName, " уровень ", levelName);
	}

	public String drop_percent(float percent) {
		// Buckets include their lower bound, so 80 gives "80-100%" and 2 gives "2-5%". Any
		// positive value below 2, such as 0.5, gives "0-2%". Zero, negatives and NaN fail every
		// comparison and fall through to the final text.
		if (percent >= 100) return "100%";
		else if (percent >= 80) return "80-100%";
		else if (percent >= 60) return "60-80%";
		else if (percent >= 40) return "40-60%";
		else if (percent >= 20) return "20-40%";
		else if (percent >= 10) return "10-20%";
		else if (percent >= 5) return "5-10%";
		else if (percent >= 2) return "2-5%";
		else if (percent > 0) return "0-2%";
		else return "Никогда ^^";
	}

	public String end_battle_after_details2_tmp(int currentTime, int nextTime) {
		return TextFormat.appendTmp("Завершить бой после ", nextTime, " сек. (сейчас: ", currentTime, " сек.)");
	}

	public String end_battle_after_details_tmp(int nextTime) {
		return TextFormat.appendTmp("Завершить бой через", nextTime, " сек.");
	}

	public String end_battle_before_details2_tmp(int currentTime, int nextTime) {
		return TextFormat.appendTmp("Завершить бой до ", nextTime, " сек. (сейчас: ", currentTime, " сек.)");
	}

	public String end_battle_before_details_tmp(int nextTime) {
		return TextFormat.appendTmp("Завершить бой до ", nextTime, " сек.");
	}

	public CharSequence feature_reward_desc_with_end_btmp(String endDate) {
		return TextFormat.builderTmp("Fragment will stop at \n", DateUtils.getNormalDateFromSqlDate(endDate));
	}

	public CharSequence final_betting_btmp(int betting) {
		return TextFormat.builderTmp("Последняя ставка: ", betting);
	}

	public CharSequence friend_reach_level_btmp(String levelName) {
		return TextFormat.builderTmp("Друзья достигли уровня ", levelName);
	}

	public CharSequence full_reward_after_battles_btmp(int initRound, int numRounds) {
		return TextFormat.builderTmp("Полная награда через ", initRound, " раундов");
	}

	public String generate_units_details2_tmp(int currentNumGeneratedUnits, int minimumNumUnitsToGenerate) {
		return TextFormat.appendTmp("Создать не менее ", minimumNumUnitsToGenerate, " юнитов (сейчас: ", currentNumGeneratedUnits, " юнитов)");
	}

	public String generate_units_details_tmp(int minimumNumUnitsToGenerate) {
		return TextFormat.appendTmp("Создать не менее ", minimumNumUnitsToGenerate, " юнитов");
	}

	public String guild_boss_level(int level) {
		return TextFormat.append("Level: ", level);
	}

	public String guild_kick_comfirmation(String name) {
		return TextFormat.append("Do you want to kick ", name, "?");
	}

	public String guild_promo_comfirmation(String name) {
		return TextFormat.append("Do you want to promote ", name, " to leader?");
	}

	public String hero_border_level(int level) {
		// Level is clamped to 1..length and then shifted to a zero-based index. With 5 entries,
		// level 0 or below shows the first entry and level 7 shows the last one (index 4). An
		// empty array still fails, because the clamp then yields 1 and the index becomes 0.
		return hereBorderLevels[MathUtils.clamp(level, 1, hereBorderLevels.length) - 1];
	}

	public String hero_health_remain_details2_tmp(int remainLifePercentAtTimeX, int nextRemainLifePercent) {
		return TextFormat.appendTmp("Оставшееся здоровье героя ", nextRemainLifePercent, "% (сейчас: ", remainLifePercentAtTimeX, "%) после завершения боя");
	}

	public String hero_health_remain_details_tmp(int remainLifePercent) {
		return TextFormat.appendTmp("Оставшееся здоровье героя ", remainLifePercent, "% после окончания боя");
	}
	
	public String heroes_package_num_heroes_selected(int k) {
		return TextFormat.append(k, " heroes selected.");
	}

	public CharSequence information(String levelName) {
		return TextFormat.builderTmp(levelName, " Информация");
	}

	public String invalid_token(String token) {
		// builderTmp returns a CharSequence, so it is converted here to satisfy the String return
		// type.
		return TextFormat.builderTmp("Недопустимый маркер клиента (", token, "). Повторите попытку").toString();
	}

	public String kill_units_details2_tmp(int currentNumKillUnits, int minimumNumUnitsToKill) {
		return TextFormat.appendTmp("Уничтожить не менее ", minimumNumUnitsToKill, " юнитов (сейчас: ", currentNumKillUnits, " юнитов)");
	}

	public String kill_units_details_tmp(int minimumNumUnitsToKill) {
		return TextFormat.appendTmp("Убить не менее ", minimumNumUnitsToKill, " юнитов");
	}

	public CharSequence level_btmp(int num) {
		return TextFormat.builderTmp("Уровень ", num);
	}

	public CharSequence level_name_title(String level, String name) {
		return TextFormat.builderTmp("Уровень", level, ": ", name);
	}

	public String level_only_open_at_day_of_week_tmp(int dayOfWeek) {
		// Out-of-range day values are clamped to the first or last name rather than throwing. With
		// 7 names, -1 shows index 0 and 9 shows index 6.
		return TextFormat.appendTmp("Данный уровень доступен для сражений только в "	, daysOfWeek[MathUtils.clamp(dayOfWeek, 0, daysOfWeek.length - 1)]);
	}

	/**
	 * The parameter shadows the field. Inside the loop, the plain name refers to the flags and
	 * this.daysOfWeek refers to the day names. Each flag's position indexes the names directly
	 * without clamping. A flags array longer than the names array therefore throws once a flag
	 * past the end is true.
	 */
	public String level_only_open_at_days_of_week(boolean[] daysOfWeek) {
		StringBuilder sb = new StringBuilder();
		sb.append("Уровень доступен для сражений только в ");
		// This tracks whether any day was written, so the separator trim below only runs when
		// there is something to trim.
		boolean one = false;
		for (int i = 0; i < daysOfWeek.length; i++) {
			if (daysOfWeek[i]) {
				sb.append(this.daysOfWeek[i]);
				sb.append(", ");
				one = true;
			}
		}
		// drop the trailing ", " after the last listed day
		if (one) {
			// This removes exactly the two characters of the last ", ". For example, flags true at
			// 1 and 3 yield "name1, name3" rather than "name1, name3, ". With no true flag the
			// result is the prefix alone, ending in "в ".
			sb.delete(sb.length() - 2, sb.length());
		}
		return sb.toString();
	}

	public String level_tmp(String levelName) {
		return TextFormat.appendTmp("Уровень ", levelName);
	}

	public String like_us_to_receive_tmp(int numSkins) {
		return TextFormat.appendTmp("Поставьте «Мне нравится» на нашей странице в Facebook и получите ", numSkins, " самоцветов");
	}

	public CharSequence loading_btmp(float miles) {
		return TextFormat.builderTmp("Загрузка ", miles);
	}

}
