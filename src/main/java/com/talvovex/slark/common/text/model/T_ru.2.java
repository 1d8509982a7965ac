package com.talvovex.slark.common.text.model;

import java.util.HashMap;

/**
 * Russian text table. Each public final field holds one fixed UI string and is set in the
 * constructor. Java requires every final field to be definitely assigned exactly once there, so a
 * new field needs an assignment below or the class will not compile. A second assignment to the
 * same field also fails to compile.
 */
public class T_ru {

	/**
	 * Maps a stat key to its Russian display name. HashMap.get returns null for a key that is not
	 * put in the constructor, so asking for an unlisted stat yields null, not a fallback name.
	 * Putting a key a second time keeps only the later value.
	 */
	private final HashMap<String, String> statsNameMap = new HashMap<String, String>();
	/**
	 * Private arrays filled once in the constructor. Readers depend on the order of their
	 * elements, because the index is the key.
	 */
	private final String[] daysOfWeek;
	private final String[] monthsOfYear;
	private final String[] hereBorderLevels;

	/**
	 * Tutorial strings are named tut_, then the tutorial step, then a step number. The variants
	 * with _controller or _remote carry the same hint worded for a game controller or a remote
	 * instead of touch.
	 */
	public final String tut_inBattleLevel1_1;
	public final String tut_inBattleLevel1_1_controller;
	public final String tut_inBattleLevel1_2;
	public final String tut_inBattleLevel1_3;
	public final String tut_inBattleLevel1_4;
	public final String tut_inBattleLevel1_5;
	public final String tut_upgradeThenGoCampaign_1;
	public final String tut_upgradeThenGoCampaign_2;
	public final String tut_upgradeThenGoCampaign_3;
	public final String tut_upgradeThenGoCampaign_4;
	public final String tut_startLevel2_1;
	public final String tut_startLevel2_2;
	public final String tut_startLevel2_3;
	public final String tut_startLevel2_4;
	public final String tut_inBattleLevel2_1;
	public final String tut_in_battleLevel2_1_controller_remote;
	public final String tut_pauseBattleLevel2_1;
	public final String tut_unitManage_1;
	public final String tut_unitManage_2;
	public final String tut_unitManage_3;
	public final String tut_combine_1;
	public final String tut_combine_2;
	public final String tut_combine_3;
	public final String tut_conquer_1;
	public final String tut_conquer_2;
	public final String tut_conquerClaim_1;
	public final String tut_battleArena_1;
	public final String tut_autoFight_1;
	public final String tut_autoFight_2;
	public final String tut_remindConquer_1;
	public final String tut_remindAcademy_1;
	public final String tut_howToGet_1;
	public final String tut_helpBattleArena_1;
	public final String tut_helpBattleArena_2;
	public final String tut_helpBattleArena_3;
	public final String tut_inTowerBattle_1;
	public final String tut_inTowerBattle_2;
	public final String tut_inTowerBattle_3;
	public final String tut_startChallengeLevel2_1;
	/**
	 * Most names carry a suffix that shows the exact edges of the value. _colon holds a colon, and
	 * _space ends in a space. A space_ prefix means the value starts with a space. _enter holds a
	 * line break, _dot ends in a dot or "...", and _UP is all capitals. These pieces are glued to
	 * numbers and names, so a translation that drops the space or colon runs words together.
	 */
	public final String ok;
	public final String cancel;
	public final String units;
	public final String support;
	public final String units_and_enter_support;
	public final String armies;
	public final String equipments;
	public final String inventory;
	public final String units_colon;
	public final String equipments_colon;
	public final String drop_colon;
	public final String win_colon;
	public final String next;
	public final String rewind;
	public final String quit;
	public final String back;
	public final String resume;
	public final String buy;
	public final String choose;
	public final String sell;
	/**
	 * sell_space differs from sell only by its trailing space, which lets an item name be appended
	 * directly.
	 */
	public final String sell_space;
	public final String go;
	public final String current;
	public final String select;
	public final String level;
	public final String equip;
	public final String unequip;
	public final String view_details;
	public final String view_opponent;
	public final String combine;
	public final String match_making;
	public final String free_battle;
	public final String server_boss;
	public final String daily;
	public final String weekly;
	public final String monthly;
	public final String refresh;
	public final String history;
	public final String after_space;
	public final String time;
	public final String defense;
	public final String invite;
	public final String more;
	public final String news;
	public final String previous;
	public final String reward;
	public final String reward_colon;
	public final String reward_colon_space;
	public final String locked;
	public final String error;
	public final String damage;
	public final String health;
	public final String armor;
	public final String armor_plus;
	public final String speed;
	public final String mana;
	public final String critical;
	public final String mana_cost;
	public final String food_cost;
	public final String reflect;
	public final String range;
	public final String generate;
	public final String avaiable;
	public final String none;
	public final String nothing;
	public final String mission_colon;
	public final String objectives_colon;
	public final String continue_;
	public final String details;
	public final String play_again;
	public final String suggest;
	public final String farm;
	public final String claim;
	public final String complete_now;
	public final String sell_hero;
	public final String sell_equip;
	public final String sell_unit;
	public final String deal;
	public final String betting_colon;
	public final String ready;
	public final String waiting;
	public final String sort_by_colon;
	public final String update;
	public final String log_in;
	public final String log_out;
	public final String register;
	public final String user_name_colon;
	public final String password_colon;
	public final String retype_password_colon;
	public final String user_name;
	public final String password;
	public final String retype_password;
	public final String mismatch_password;
	public final String update_application;
	public final String race_history;
	public final String rank;
	public final String player;
	public final String race_reward;
	public final String start_time_colon;
	public final String space_race;
	public final String new_UP;
	public final String connecting;
	public final String server_full;
	public final String connect;
	public final String heroes;
	public final String comboes;
	public final String send;
	public final String max_UP;
	public final String confirm_lost;
	public final String log_in_successful;
	public final String sign_in_successful;
	public final String log_out_success;
	public final String more_details;
	public final String not_consume;
	public final String not_carry;
	public final String not_generate;
	public final String only_normal_attack;
	public final String just_win;
	public final String lose;
	public final String like;
	public final String share;
	public final String vote;
	public final String purchase_failed;
	public final String purchase_success;
	/**
	 * Time-unit abbreviations, each ending in a space, so a number goes in front and the next part
	 * can follow directly. Putting 1, 5 and 30 in front of the day, hour and minute strings gives
	 * "1д. 5ч. 30м. ".
	 */
	public final String day_space;
	public final String hour_space;
	public final String minute_space;
	public final String second_space;
	public final String critical_space;
	public final String no;
	public final String yes;
	public final String banned;
	public final String same_user_in_server;
	public final String please_wait_space;
	public final String guild_cant_accept_anymore_member;
	public final String searching_dot;
	public final String update_guild_info_successfully;
	public final String update_guild_info_failed;
	public final String you_were_kicked_from_the_guild;
	public final String guild_has_no_member;
	public final String space_guild_boss_keys;
	public final String acution_bid_failed;
	/**
	 * Both boost texts end in "x" with no trailing space. Appending a multiplier of 2 gives
	 * "...x2" with nothing between the x and the number.
	 */
	public final String rnd_ads_boost;
	public final String rnd_ads_boost_paid;
	public final String arena2024_alert_title;
	public final String arena2024_alert_description;
	public final String giftcode_alert_title;
	public final String giftcode_alert_description;
	public final String server_boss_title;
	public final String server_boss_description;
	public final String boss_party_quick_pass_keys;
	public final String subscription_day;
	public final String subscription_now;
	public final String nw_change_name;
	public final String nw_plz_add_hero;
	public final String now;
	public final String day;
	public final String forgotpass;
	public final String forgotpass_des;
	public final String contact_support_email;
	public final String buyout;
	public final String scamwaring_title;
	public final String scamwaring_content_line1;
	public final String scamwaring_content_line2;
	public final String scamwaring_content_line3;

	/**
	 * Fills the stat map and the three arrays first, then gives every text field its value. The
	 * order of the assignments carries no meaning. The only rule is that each final field is
	 * assigned exactly once.
	 */
	public T_ru() {
		// Keys are stat identifiers. The hero_, skill_ and unit_ prefixes keep stats that share a
		// name apart: hero_speed and skill_speed both show "Скорость", while unit_speed shows
		// "Скорость юнита". food and food_regen_speed have no prefix, so lookups must use those
		// exact keys.
		statsNameMap.put("hero_mana", "Мана");
		statsNameMap.put("hero_mana_regen_speed", "Восполнение маны");
		statsNameMap.put("hero_health", "Здоровье");
		statsNameMap.put("hero_armor", "Броня");
		statsNameMap.put("hero_speed", "Скорость");
		statsNameMap.put("hero_reflect_damage_ratio", "Коэфф. отражения урона");
		statsNameMap.put("skill_attack_speed", "Скорость атаки");
		statsNameMap.put("skill_mana_cost", "Расход маны");
		statsNameMap.put("skill_damage", "Урон");
		statsNameMap.put("skill_critical_chance", "Крит. шанс");
		statsNameMap.put("skill_speed", "Скорость");
		statsNameMap.put("skill_life_time", "Время жизни");
		statsNameMap.put("skill_life_steal_ratio", "Коэфф. похищения жизни");
		statsNameMap.put("food", "Пища");
		statsNameMap.put("food_regen_speed", "Восполнение пищи");
		statsNameMap.put("unit_food_cost", "Расход пищи");
		statsNameMap.put("unit_health", "Здоровье юнита");
		statsNameMap.put("unit_armor", "Броня юнита");
		statsNameMap.put("unit_speed", "Скорость юнита");
		statsNameMap.put("unit_range", "Дальность юнита");
		statsNameMap.put("unit_damage", "Урон юнита");
		statsNameMap.put("unit_critical_chance", "Крит. шанс юнита");
		statsNameMap.put("unit_attack_delay", "Задержка атаки юнита");
		statsNameMap.put("unit_attack_speed", "Скорость атаки юнита");

		// Sunday-first order, indices 0 to 6. java.util.Calendar.DAY_OF_WEEK runs from 1 (SUNDAY)
		// to 7, so a value taken from it must be reduced by 1 before indexing here. For example,
		// Calendar.MONDAY (2) becomes index 1, "понедельник". An index below 0 or above 6 throws
		// ArrayIndexOutOfBoundsException.
		daysOfWeek = new String[] {
			"воскресенье", "понедельник", "вторник", "среда", "четверг", "Пятница", "суббота"
		};

		// January-first order, indices 0 to 11. This is the same zero-based order as
		// Calendar.MONTH, so Calendar.MARCH (2) picks "март" with no offset. Moving one entry
		// shifts the name of every later month.
		monthsOfYear = new String[] {
			"январь", "февраль", "март", "апрель", "май", "июнь", "Июль", "август", "сентябрь", "октябрь", "ноябрь", "декабрь"
		};

		// Six levels in this order: index 0 is white and index 5 is red. The array length is the
		// number of levels, so an index of 6 or more, or below 0, throws
		// ArrayIndexOutOfBoundsException.
		hereBorderLevels = new String[] {
			"белый", "зеленый", "синий", "фиолетовый", "желтый", "красный"
		};

		tut_inBattleLevel1_1 = "Добро пожаловать в мир героев! Меня зовут Вена, я помогу вам стать лучшим из лучших!";
		tut_inBattleLevel1_1_controller = "Добро пожаловать в мир героев! Меня зовут Вена, я помогу вам стать лучшим из лучших! Я покажу вам, как управлять сражением. Обучение доступно в окне паузы.";
		tut_inBattleLevel1_2 = "Коснитесь кнопки и перетащите ее, чтобы переместить героя влево или вправо. Героя также можно перемещать, коснувшись нужного места на экране.";
		tut_inBattleLevel1_3 = "Коснитесь для использования умения (умения расходуют ману и требуют времени на восстановление";
		tut_inBattleLevel1_4 = "Коснитесь для создания юнитов (создание юнитов расходует пищу и требует времени на восстановление";
		tut_inBattleLevel1_5 = "Tap to summon support heroes!";

		tut_upgradeThenGoCampaign_1 = "Эта кнопка позволяет улучшать умения героя";
		tut_upgradeThenGoCampaign_2 = "Это — умение героя. Выберите его, чтобы узнать подробности или улучшить";
		tut_upgradeThenGoCampaign_3 = "Улучшайте умения, чтобы сделать своего героя сильнее других!";
		tut_upgradeThenGoCampaign_4 = "Коснитесь здесь, чтобы начать приключение.";

		tut_startLevel2_1 = "Эта кнопка открывает список заданий текущего уровня";
		tut_startLevel2_2 = "Это — ваше задание. Выполните все пункты задания, чтобы получить награду";
		tut_startLevel2_3 = "Коснитесь этого значка, чтобы узнать подробности данного пункта";
		tut_startLevel2_4 = "Постарайтесь выполнить задание полностью, чтобы получить больше золота и редких предметов";

		tut_inBattleLevel2_1 = "Коснитесь этой кнопки, чтобы приостановить игру и просмотреть задания";
		// The \" escapes put literal double quotes around the button name inside the text.
		tut_in_battleLevel2_1_controller_remote = "Нажмите \"Назад\", чтобы приостановить игру и просмотреть задания";
		tut_pauseBattleLevel2_1 = "Используйте эту кнопку, чтобы зафиксировать цели задания для быстрого доступа к ним";

		tut_unitManage_1 = "Коснитесь этого значка для просмотра деталей";
		tut_unitManage_2 = "Используйте эту кнопку для улучшения юнита";
		tut_unitManage_3 = "Используйте эту кнопку для применения или исключения выбранного юнита";

		tut_combine_1 = "Некоторые предметы можно объединять. Соберите нужные компоненты для создания более мощного артефакта";
		tut_combine_2 = "Вот компоненты, необходимые для объединения";
		tut_combine_3 = "Соберите все требуемые компоненты и коснитесь этой кнопки для объединения";

		tut_conquer_1 = "Это — задание. Выполните несколько заданий по завоеванию, чтобы получить награду";
		tut_conquer_2 = "Коснитесь данной кнопки, чтобы начать завоевание. На выполнение заданий требуется время. Не забудьте вернуться и забрать награду";
		tut_conquerClaim_1 = "Коснитесь этой кнопки, чтобы забрать награду";

		tut_battleArena_1 = "Используйте эту кнопку для поиска сражения; выиграйте это сражение, чтобы увеличить свой рейтинг";

		tut_autoFight_1 = "После завершения всех заданий на уровне включается режим автобоя";
		tut_autoFight_2 = "Автобой — отличный способ получения дополнительного золота и компонентов для создания более мощных предметов";

		tut_remindConquer_1 = "Когда вы и ваш герой отдыхаете, вам доступны задания по завоеванию на время. Коснитесь этой кнопки, чтобы ознакомиться с ними";
		tut_remindAcademy_1 = "Надоела старая и слабая экипировка? Используйте ее для создания более мощных артефактов! Это можно сделать здесь";
		tut_howToGet_1 = "Коснитесь данной кнопки, чтобы узнать подробности получения";

		tut_helpBattleArena_1 = "Здесь можно увеличить рейтинг";
		tut_helpBattleArena_2 = "Здесь можно бросить вызов игрокам за самоцветы";
		tut_helpBattleArena_3 = "Здесь можно сразиться с боссом сервера вместе с другими игроками. Следите за обновлениями";

		// The \n puts the greeting on its own line above the rest of the message.
		tut_inTowerBattle_1 = "Добро пожаловать!\nВ этом бою вам предстоит сразиться не с вражеским героем, как обычно, а с вражеской башней";
		tut_inTowerBattle_2 = "Для победы нужно разрушить башню. Будьте осторожны! Вражеский герой может убить вас прежде, чем это произойдет";
		tut_inTowerBattle_3 = "Следите за временем! Если оно закончится, вы проиграете. В бой!";

		tut_startChallengeLevel2_1 = "Уровни испытаний приносят фрагменты героя, которому вы помогаете";

		ok = "ОК";
		cancel = "Отмена";
		units = "Юниты";
		support = "Поддержка";
		// The \n splits this label into two lines. units_and_enter_support and the other _enter
		// names depend on that break.
		units_and_enter_support = "Юниты и\nподдержка";
		armies = "Армии";
		equipments = "Снаряжение";
		inventory = "Инвентарь";
		units_colon = "Юниты:";
		equipments_colon = "Снаряжение:";
		drop_colon = "Добыча:";
		win_colon = "Награда:";
		next = "Далее";
		rewind = "Перемотать";
		quit = "Выход";
		back = "Назад";
		resume = "Возобновить";
		buy = "Купить";
		choose = "Выбрать";
		sell = "Продать";
		sell_space = "Продать ";
		go = "Вперед";
		current = "Текущий";
		select = "Выбрать";
		level = "Уровень";
		equip = "Использовать";
		unequip = "Убрать";
		view_details = "Подробнее";
		view_opponent = "Противник";
		combine = "Объединить";
		match_making = "Подбор";
		free_battle = "Свобод. бой";
		server_boss = "Босс серв.";
		daily = "Ежедн.";
		weekly = "Еженед.";
		monthly = "Ежемес.";
		refresh = "Обновить";
		history = "История";
		after_space = "После ";
		time = "Время";
		defense = "Защита";
		invite = "Пригласить";
		more = "Еще";
		news = "Новости";
		previous = "Пред.";
		reward = "Награда";
		reward_colon = "Награда:";
		reward_colon_space = "Награда: ";
		locked = "Заблокировано";
		error = "Ошибка";
		damage = "Урон";
		health = "Здоровье";
		armor = "Броня";
		armor_plus = "Броня+";
		speed = "Скорость";
		mana = "Мана";
		critical = "Крит. шанс";
		mana_cost = "Расход маны";
		food_cost = "Расход пищи";
		reflect = "Коэфф. отражения";
		range = "Дальность";
		generate = "Создать";
		avaiable = "Доступно";
		none = "Нет";
		nothing = "Ничего";
		mission_colon = "Задание:";
		objectives_colon = "Цели:";
		continue_ = "Продолжить";
		details = "Подробнее";
		play_again = "Еще раз";
		suggest = "Совет";
		farm = "Фарм";
		claim = "Забрать";
		complete_now = "Завершить";
		sell_hero = "Продать героя";
		sell_equip = "Продать снаряжение";
		sell_unit = "Продать юнит";
		deal = "Сделка";
		betting_colon = "Ставки:";
		ready = "Готово";
		waiting = "Ожидание";
		sort_by_colon = "Сортировать по:";
		update = "Обновить";
		log_in = "Войти";
		log_out = "Выйти";
		register = "Регистрация";
		user_name_colon = "Имя пользователя:";
		password_colon = "Пароль:";
		retype_password_colon = "Повторить пароль:";
		user_name = "Имя пользователя";
		password = "Пароль";
		retype_password = "Повторить пароль";
		mismatch_password = "Пароли не совпадают";
		update_application = "Обновить приложение";
		race_history = "История расы";
		rank = "Ранг";
		player = "Игрок";
		race_reward = "Расовая награда";
		// Ends with a colon and a space so a time can be appended directly.
		start_time_colon = "Время начала: ";
		// Leading space so the text can be appended right after a name.
		space_race = " раса";
		new_UP = "НОВОЕ";
		connecting = "Соединение...";
		server_full = "Сервер переполнен!";
		connect = "Подключиться";
		heroes = "Герои";
		comboes = "Акция";
		send = "Отправить";
		max_UP = "МАКС.";
		confirm_lost = "Подтверждение потеряно";
		log_in_successful = "Успешный вход в систему";
		sign_in_successful = "Регистрация прошла успешно";
		log_out_success = "Успешный выход из системы";
		more_details = "Подробнее";
		not_consume = "Не использовать расходники";
		not_carry = "Нельзя брать снаряжение";
		not_generate = "Нельзя создавать юниты";
		only_normal_attack = "Только обычная атака";
		just_win = "Честная победа";
		lose = "Поражение";
		like = "Мне нравится";
		share = "Поделиться";
		vote = "Оценить";
		purchase_failed = "Покупка не удалась";
		purchase_success = "Purchase successed";
		day_space = "д. ";
		hour_space = "ч. ";
		minute_space = "м. ";
		second_space = "с. ";
		critical_space = "Крит. ";
		no = "Нет";
		yes = "Да";
		banned = "Запрещенные";
		same_user_in_server = "Тот же пользователь";
		// These three differ only in how they end: a space for appending a time, a line break for
		// text below, or "..." when nothing follows.
		please_wait_space = "Подождите ";
		please_wait_enter = "Подождите\n";
		please_wait_dot = "Подождите...";
		auto_fight = "Автобой";
		finish_now = "Закончить сейчас";
		next_arrow = "Далее >>";
		skip_arrow = "Пропустить >>";
		complete = "Завершить";
		online = "Онлайн";
		conquer = "Завоевание";
		gift_code = "Подарочный код";
		available_after_enter = "Доступно через\n";
		enter = "Вход";
		offer_wall = "Стена предложений";
		check = "Проверить";
		video = "Видео";
		watch = "Смотреть";
		facebook = "Facebook";
		talvovex = "Example Studio";
		upgrade = "Улучшить";
		upgrade_space = "Улучшить ";
		update_data = "Обновить данные";
		loading_dot = "Загрузка...";
		force_load = "Принудительная загрузка";
		new_low = "новое";
		card_pin = "PIN карточки";
		card_serial = "Серийный номер карточки";
		carrier_colon = "Носитель:";
		card_pin_colon = "PIN:";
		card_serial_colon = "Серийный номер:";
		card_charge = "Оплата";
		card_charge_success = "Оплата произведена";
		card_charge_failed = "Оплата не произведена";
		your_opponent = "Ваш противник";
		reinvite = "Повторить приглашение";
		retry = "Повторить попытку";
		gift = "Подарок";
		gold = "Золото";
		gems = "Самоцветы";
		free_gems = "Бесплатные самоцветы";
		punish = "Наказать";
		gems_crafting = "Создание самоцветов";
		craft = "Создать";
		space_to_get = " чтобы получить";
		receive_space = "Получить: ";
		time_colon_space = "Время: ";
		space_to_craft_more = " чтобы создать еще";
		close = "Закрыть";
		drop = "Добыча";
		claim_enter_reward = "Забрать\nнаграду";
		skip = "Пропустить";
		info = "Информация";
		start_after_space = "Начать след. ";
		dead = "Мертв";
		reward_enter_received = "Награда\nполучена";
		no_enter_reward = "Нет\nнаграды";
		from = "От";
		to = "До";
		// Keeps two trailing spaces before whatever is appended. only_space_space below has the
		// same two spaces without a colon.
		total_colon_space_space = "Всего:  ";
		only_space_space = "Всего  ";
		rewards = "Награды";
		capture_screen = "Снимок экрана";
		current_pass_stone_colon_space = "Текущий камень-пропуск: ";
		server_boss_reward = "Награда за босса сервера";
		unavailable = "Недоступно";
		// Leading and trailing spaces let this sit between two names, as in name + " на острове "
		// + island name.
		space_is_at_island_space = " на острове ";
		rob = "Испытание";
		reward_each_win = "Награда за каждую победу";
		choose_farm_durtion = "Выбрать длительность патрулирования";
		start_farm = "Начать";
		win_percent_enter = "Процент побед\n";
		battle_duration_enter = "Длительность раунда\n";
		tap_to_choose_hero = "Выбрать героя";
		space_is_farming = " патрулирует";
		full_reward = "Полная награда";
		space_upgraded = " улучшено";
		done_farm = "Патрулирование завершено";
		rob_players_on = "Бросить вызов другим игрокам в ";
		search = "Поиск";
		can_rob = "Можно получить";
		// Starts with "%" and no space, so 75 + percent_win reads "75% побед".
		percent_win = "% побед";
		robbed = "Победа";
		defeat = "Поражение";
		space_history = " — История";
		empty = "Пусто";
		no_more_challenge = "Нет новых испытаний";
		farm2 = "Патрулировать";
		robbing = "Вызов";
		start_farm2 = "Начать патрулирование";
		you = "Вы";
		vs = "против";
		attacked_by_space = "Атакующий: ";
		robbed_by_space = "Грабитель: ";
		you_will_have = "Вы получите";
		not_logged_in = "нет авторизации";
		tickets_crafting = "Создание клыков";
		productivity = "Производительность";
		invisibility = "Невидимость";
		cost_colon_space = "Расход: ";
		enhancements = "Усиления";
		checking_data_dot = "Проверка данных...";
		gdq = "Ежедневное задание";
		gdq_previous_quest_tab = "Пред.";
		gdq_current_quest_tab = "Текущ.";
		reward_received = "Награда получена";
		claim_reward = "Забрать награду";
		get_space = "Получить ";
		submit = "Отправить";
		lost = "Проиграно";
		collection = "Коллекция";
		free_after_space = "Бесплатно через ";
		space_free_open_per_day = " бесплатное открытие в день";
		free_open_UP = "БЕСП. ОТКРЫТИЕ";
		open_UP = "ОТКРЫТО";
		again_now = "Снова";
		combined_UP = "ОБЪЕДИНЕНО";
		preview_UP = "ПРЕДОСМОТР";
		// The region phrases start and end with a space so they can sit between a hero name and a
		// region name: name + " в районе " + region. Keep both spaces in all five variants.
		space_is_at_ad_region_space = " в районе ";
		space_is_at_ga_region_space = " находится на Гранд Арене - регион ";
		space_is_at_pv_region_space = " находится на Арене - регион ";
		space_is_at_pv2024_region_space = " находится на Арене 2024 - регион ";
		space_is_at_pv2026_region_space = " находится в регионе Cosmos ";
		unselect = "Снять выбор";
		done = "Готово";
		shop = "Магазин";
		closed = "Закрыто";
		// Starts with "/" and no space, so it attaches straight to a number: 120 + per_hour reads
		// "120/ч.".
		per_hour = "/ч.";
		no_hero = "Нет героя";
		attack = "Атака";
		next_max_colon_space = "След. макс.: ";
		refresh_now = "Обновить";
		auto_refresh_after_space = "Автоматическое обновление через ";
		view_yours = "Показать свои";
		auto_enter_generate = "Автоматическое\nсоздание";
		coming_soon = "Скоро";
		available = "Доступно";
		next_in_space = "След. через ";
		everyday_gems = "Ежедневные самоцветы";
		in_space = "Через ";
		tomorrow = "Завтра";
		controller_guide = "Контроллер";
		pin_to_game = "Закрепить";
		life_steal = "Коэфф. похищения жизни";
		in_free_battle = "В свободном бою";
		queue_in_match_making = "Ожидание подбора противника";
		in_match_making = "Идет подбор противника";
		double_tap_to_equip_unequip = "Коснитесь дважды, чтобы использовать или убрать";
		// Touch, controller and remote wording of one hint. The controller text names button A,
		// and the remote text names Select. Change all three together.
		double_tap_to_equip_unequip_controller = "Дважды нажмите А, чтобы использовать или убрать";
		double_tap_to_equip_unequip_remote = "Дважды нажмите Select, чтобы использовать или убрать";
		wait_for_opponent_answer = "Ожидание отклика противника...";
		waiting_for_match = "Ожидание сражения...";
		checking_for_new_version = "Проверка новой версии, подождите...";
		// The allowed character list here is display text only. Nothing in this class checks a
		// name against it.
		user_name_can_only = "Имя пользователя может содержать только следующие символы: Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
		update_application_to_login = "Для входа нужно обновить игру до последней версии";
		update_application_to_register = "Для регистрации нужно обновить игру до последней версии";
		cant_connect_to_server = "Невозможно подключиться к серверу, повторите попытку позже";
		congratulation_you_have_won_a_space = "Поздравляем! Вы выиграли ";
		choose_game_server = "Выбрать игровой сервер";
		tap_to_type = "Коснитесь, чтобы ввести";
		generate_new_quest = "Генерировать новые задания";
		how_to_get_it = "Как получить?";
		opponent_cancel_invitation = "Противник отклонил ваше приглашение";
		inviting_player_invited_you = "Вы пытаетесь пригласить игрока, который уже пригласил вас";
		invited_by_other_player = "Вы получили приглашение от другого игрока";
		opponent_quit_you_win = "Противник вышел или потерял соединение с игрой. Вам будет засчитана победа";
		no_suggest_for_level = "К сожалению, у нас нет советов по данному уровню";
		no_suggest_right_now = "Вы отлично справляетесь, советы не нужны";
		connection_required_to_get_new_quests = "Для получения новых заданий по завоеванию требуется подключение к Интернету";
		all_quest_need_to_be_completed = "Для получения нового списка нужно завершить все оставшиеся задания";
		are_you_sure_question = "Вы уверены?";
		equipment_is_not_equipable = "К сожалению, это снаряжение нельзя использовать";
		opponent_cancel_deal = "Противник отклонил сделку";
		opponent_not_allowed_to_bet = "Противник не может заключать пари";
		ready_rejected = "В готовности отказано, повторите попытку";
		player_already_ready_cant_change_deal = "Один из игроков подтвердил готовность, сделку невозможно изменить";
		continue_game_with_old_data = "Продолжить игру со старыми данными...";
		confirm_lost_description = "Текущий игровой прогресс будет потерян после успешного входа. Вы действительно хотите продолжить?";
		can_not_log_in = "Невозможно войти в систему";
		log_out_before_log_in = "Для входа в систему нужно осуществить выход из учетной записи";
		skill_upgrade_with_hero = "Пропустить улучшение героя";
		error_combining = "Ошибка объединения, повторите попытку позже";
		combination_not_found = "Не удается найти нужную комбинацию";
		fail_to_match_making = "Не удается подобрать противника, повторите попытку позже";
		require_external_storage = "Требуется внешний накопитель";
		require_external_storage_description = "Для запуска игры требуется внешний накопитель";
		not_have_data = "Нет данных";
		not_have_data_description = "Не удается запустить игру из-за отсутствия необходимых данных. Игра будет завершена. Повторите попытку позже";
		cant_connect_to_server_for_new_version_check = "Невозможно подключиться к серверу для проверки новой версии";
		cant_check_new_version = "Не удалось проверить новую версию";
		already_have_account_tap_to_login = "Уже есть учетная запись?";
		not_have_account_tap_to_register = "Нет учетной записи?";
		// The 4-32 character limits appear only as message text. This class enforces no length.
		username_invalid = "Имя пользователя может состоять из 4-32 символов";
		password_invalid = "Пароль может состоять из 4-32 символов";
		username_already_exist = "Имя пользователя уже существует";
		device_is_banned_cant_register = "Устройство заблокировано, регистрация невозможна";
		username_is_bannded_can_not_login = "Пользователь заблокирован, авторизация на устройствах невозможна";
		username_is_not_acceptable = "Неверный формат имени пользователя. Выберите другое";
		device_created_too_much_account = "На вашем устройстве создано слишком много учетных записей";
		database_error = "Ошибка базы данных, повторите попытку позже";
		username_too_short = "Слишком короткое имя пользователя. Выберите другое";
		username_too_long = "Слишком длинное имя пользователя. Выберите другое";
		unknown_error_when_register = "Во время регистрации произошла неизвестная ошибка. Повторите попытку позже";
		unknown_error_when_login = "Во время авторизации произошла неизвестная ошибка. Повторите попытку позже";
		cant_load_profile_user_current = "Не удается загрузить профиль учетной записи. Используйте текущий профиль";
		invalid_username_password = "Неверные имя пользователя и пароль";
		cant_load_profile_data_on_server = "Не удается считать данные профиля на сервере";
		username_not_exist_to_log_out = "Выход невозможен: пользователь не существует";
		log_out_log_in_too_much = "Выход невозможен: лимит входов и выходов исчерпан";
		cant_save_profile = "Не удается сохранить данные профиля. Повторите попытку позже";
		not_consume_details = "Не используйте расходуемое снаряжение";
		cant_use_unconsumable = "Невозможно использовать расходуемое снаряжение";
		not_carry_details = "Нельзя брать с собой снаряжение";
		quit_online_battle = "Покинуть сетевое сражение";
		quit_online_battle_description = "Вам будет засчитано поражение. Вы уверены?";
		sender_remove_invite = "Отправитель отозвал приглашение";
		cant_connect_game_server = "Не удается подключиться к игровому серверу";
		attemp_to_reconnect = "Подождите, мы пытаемся восстановить соединение";
		cant_reconnect = "Не удалось восстановить соединение";
		not_generate_details = "Нельзя создавать юниты";
		only_normal_attack_details = "Герой может использовать только первое умение (обычная атака)";
		just_win_details = "Одержать победу в сражении";
		lose_details = "Проиграть сражение";
		added_to_favorite = "Добавлено в избранное";
		already_in_favorite = "Уже в избранном";
		empty_favorite_list_tap_start_to_add = "Список пуст. Для добавления используйте кнопку со звездой";
		banned_description = "Вы заблокированы. Свяжитесь с нашей службой поддержки по адресу support@studio.example";
		same_user_in_server_description = "Пользователь с данным ID уже зарегистрирован на сервере. Повторите попытку позже";
		please_wait_while = "Подождите...";
		require_internet_to_fight_boss = "Для сражения с боссом требуется подключение к Интернету";
		cancel_auto_fight = "Отменить автобой";
		cancel_auto_fight_description = "Отмена в середине боя приведет к поражению. Вы уверены?";
		win_battle_gold_received_colon = "Золото за победу:";
		complete_all_mission_to_auto_fight = "Для активации автобоя необходимо выполнить все задания на уровне";
		invalid_level_to_get_suggest = "Невозможно получить совет на данном уровне. Повторите попытку позже";
		enter_gift_code = "Введите подарочный код...";
		gift_code_claimed = "Подарочный код успешно получен";
		gift_code_not_exist = "Подарочный код не существует";
		gift_code_used = "Подарочный код уже использован";
		error_while_process_gift_code_response = "Ошибка обработки подарочного кода";
		require_internet_to_claim_gift_code = "Для получения подарочного кода требуется подключение к Интернету";
		fail_to_show_tapjoy_offer_wall = "Не удалось показать стену предложений Tapjoy. Проверьте подключение к Интернету";
		video_not_ready = "Видео не готово. Повторите попытку позже";
		speed_up_upgrade_conquer = "Улучшить завоевание";
		speed_up_upgrade_conquer_description = "Хотите улучшить завоевание до следующего уровня?";
		conquer_at_max_level = "Максимальный уровень завоевания";
		complete_conquer_quest_now = "Завершить задание";
		complete_conquer_quest_now_description = "Вы уверены?";
		unlock_new_slot = "Разблокировать новую ячейку";
		unlock_new_slot_description = "Хотите разблокировать новую ячейку";
		cant_ready_right_now = "Невозможно подтвердить готовность. Повторите попытку позже";
		confirm_betting = "Подтвердить ставку";
		confirm_betting_description = "Вы действительно хотите потратить самоцветы на это сражение?";
		extracting_data = "Подождите, идет извлечение данных";
		update_data_error = "Ошибка данных обновления";
		update_data_error_description = "Во время обновления игровых данных произошла ошибка. Игра будет завершена, повторите попытку позже";
		invalid_new_data_continue_with_old = "Невозможно использовать данные обновления. Продолжить игру со старыми данными...";
		force_load_description = "Данные профиля обновлены и исправлены";
		here_come_a_challenge = "Вас ждет новое испытание!";
		have_invited_for_battle = "приглашает вас вступить в бой. Вы согласны?";
		no_news_to_show = "Новостей нет";
		failed_to_load_news = "Не удалось загрузить изображение";
		logout_facebook_description = "Отключить вход через Facebook в данной игре?";
		logout_facebook = "Отключить вход через Facebook";
		update_application_description = "Вышла новая версия приложения. Хотите обновить игру?";
		should_update_application_to_update_data = "Для получения данных нужно обновить игровое приложение";
		require_internet_to_charge_card = "Не удается произвести оплату с помощью мобильной карты. Проверьте подключение к Интернету";
		share_winning = "Поделитесь мгновением победы";
		share_winning_description = "Поделитесь им в Facebook и получите награду. Не более одного выстрела в день";
		error_reading_server_list = "Ошибка списка серверов. Повторите попытку позже";
		require_internet_to_get_server_list = "Не удается получить список игровых серверов. Проверьте подключение к Интернету и повторите попытку";
		invalid_client_token_please_retry = "Недопустимый маркер клиента. Повторите попытку";
		need_update_application_to_join_online = "Для подключения к сети нужно обновить игровое приложение";
		need_update_data_to_join_online = "Для подключения к сети нужно обновить игровые данные";
		share_to_get = "Поделиться и получить";
		shop_combo_is_not_available = "В данный момент комбо не доступны. Проверьте закладку позже";
		tap_anywhere_to_continue = "Коснитесь для продолжения...";
		press_to_continue_controller = "А для продолжения...";
		press_to_continue_remote = "Select для продолжения...";
		receive_gift_from_server_space = "Вы получили подарок от сервера. ";
		receive_punish_from_server_space = "Вы получили наказание от сервера. ";
		ping_high_title = "Слишком высокий пинг";
		device_speed_low_title = "Недостаточная мощность устройства";
		tap_to_switch_long_press_to_details = "Нажмите Select для переключения. \nУдерживайте для просмотра подробностей";
		// The controller variant names A and Y, and the remote variant names Select and 8. The
		// touch wording is the text without a suffix.
		tap_to_switch_long_press_to_details_controller = "Нажмите А для переключения. \nНажмите Y для просмотра подробностей";
		tap_to_switch_long_press_to_details_remote = "Нажмите Select для переключения. \nНажмите 8 для просмотра подробностей";
		require_internet_to_craft = "Для создания требуется подключение к Интернету";
		crafting_is_on_please_wait = "Дождитесь завершения создания текущего предмета";
		can_not_craft_unsellable = "Невозможно создать оборудование, которое нельзя продать";
		cancel_crafting = "Отменить создание";
		cancel_crafting_details = "Отменить создание и вернуть снаряжение. Вы уверены?";
		add_valuable_or_more_equipments_to_craft = "Добавьте более ценное снаряжение (или дополнительное снаряжение), чтобы создать хотя бы 1 самоцвет";
		gems_crafted_ready_to_get = "Самоцвет готов";
		require_internet_to_play_level = "Для прохождения данного уровня требуется подключение к Интернету";
		can_not_play_today = "Невозможно играть сегодня";
		can_not_add_to_craft = "Невозможно добавить дополнительное снаряжение";
		at_boss_place = "У босса";
		can_not_connect_to_server = "Не удается подключиться к серверу";
		kill_server_boss_and_get_reward = "Убейте его, чтобы получить награду вместе с другими игроками";
		// Ends with a space so the remaining time can follow directly.
		before_it_gone_in_space = "исчезнет через ";
		top_damage_dealer = "Лучший боец";
		boss_is_gone_and_still_alive = "Срок сражения с боссом истек!";
		boss_is_dead_claim_reward = "Босс побежден. Вы можете забрать награду";
		next_boss_come_later = "Скоро появится новый босс";
		can_not_fight_right_now = "Невозможно вступить в бой сейчас";
		not_have_reward_to_claim = "К сожалению, вы не получили награду";
		not_have_server_boss = "В данный момент босс сервера недоступен. Повторите попытку позже";
		unknown_erro_get_server_boss = "Ошибка босса сервера. Повторите попытку позже";
		banned_can_not_fight_server_boss = "Вы были заблокированы и не можете сразиться с боссом";
		banned_can_not_claim_reward = "Вы были заблокированы и не можете забрать награду";
		can_not_sent_damage_server_boss = "Не удается отправить статистику нанесенного боссу урона на сервер. Она будет отправлена позже";
		your_last_hit_reward = "Награда за решающий удар";
		campaign_map_changer_title = "Выбрать карту кампании";
		server_boss_info_1 = "Сразитесь с боссом и заработайте очки урона. Лучший боец получит награду:";
		server_boss_info_2 = "Дополнительная награда за решающий удар:";
		server_boss_info_3 = "Любой игрок может сразиться с боссом. Если босс не будет побежден до истечения срока, он уйдет, оставив игроков без награды";
		// The two-day period is written into the text itself and is linked to no value. It only
		// changes if this string is edited.
		server_boss_info_4 = "Заберите свою награду, пока не поздно! Награда исчезнет через 2 дня после убийства босса.";
		can_not_claim_reward = "Невозможно забрать награду. Повторите попытку позже";
		boss_is_dead = "Босс повержен";
		match_making_random_invite_title = "Приглашение от подбора противника";
		match_making_random_invite_description = "Противник найден. Хотите вступить в бой?";
		not_have_slot_for_support_skill = "Нет доступной ячейки для умения поддержки";
		not_have_slot_for_unit = "Нет доступной ячейки для юнита";
		daily_rewards_help_title = "Информация о ежедневной награде";
		daily_rewards_help_description = "Входите в игру каждый день, чтобы увеличить награду. Награды обновляются каждый месяц.";
		daily_reward_received_message = "Вы уже получили эту награду";
		luckily_received = "К счастью, вы уже получили награду";
		image_saved_to_device_gallery = "Изображение сохранено в галерее устройства";
		// Ends with a dash and a space so the rank value can be appended directly.
		congratulation_server_boss_reward_rank_is_space = "Поздравляем! Вы заслужили награду за помощь в убийстве босса сервера. Ваш ранг бойца — ";
		log_in_to_join_islands = "Зарегистрируйтесь и войдите для перехода на острова";
		can_not_read_island_state = "Невозможно получить статус острова. Повторите попытку позже";
		// Ends with ": " so an error code can follow on the same line.
		error_read_island_state_code_colon_space = "Ошибка чтения статуса острова. Код ошибки: ";
		invalid_state_to_start_farm = "Невозможно начать патрулирование из-за ошибки статуса. Повторите попытку позже";
		can_not_search_players_to_rob = "Невозможно найти игроков, которым можно бросить вызов. Повторите попытку позже";
		you_have_no_more_time_to_rob = "Не осталось времени на вызов. Начните патрулирование, чтобы получить больше времени";
		can_not_find_any_player_to_rob = "Не удалось найти подходящего игрока. Повторите попытку позже";
		return_search_fee = "Стоимость поиска компенсирована";
		can_not_rob_player = "Невозможно бросить вызов этому игроку. Повторите попытку позже";
		robbed_description = "К счастью, у вас уже есть";
		rob_defeat_description = "Вы потерпели поражение. Вы ничего не получаете";
		searched_but_not_rob_then_quit_warning = "Вы провели поиск, но так и не бросили вызов ни одному игроку. Вы действительно хотите выйти?";
		can_not_get_island_history = "Невозможно получить историю острова. Повторите попытку позже";
		done_farm_notification_message = "Патрулирование острова завершено, можете забрать награду!";
		not_enough_heroes = "Недостаточно доступных героев";
		must_have_more_than_1_hero_to_pick = "Для выбора нужно иметь не менее двух доступных героев";
		purchased_restored_title = "Восстановить приобретенные предметы";
		// This value is a single space, not an empty string.
		purchased_restored_description = " ";
		iap_verity_failed_help_title = "Не удалось провести проверку";
		iap_verity_failed_help_description = "Не удалось проверить платеж. Подождите несколько часов и войдите в игру снова, чтобы получить предметы. Для получения дополнительной поддержки свяжитесь с нами по адресу support@studio.example";
		you_have_claimed_giftcode_contains = "Вы успешно использовали подарочный код";
		no_application_can_handle_news_link = "Ни одно приложение не может открыть ссылку на новость";
		tickets_crafted_ready_to_get = "Клыки готовы";
		productivity_description = "Вы получите больше золота и самоцветов";
		invisibility_description = "Попытайтесь скрыться от грабителей";
		game_services_login_fail = "Не удалось подключиться к игровым услугам";
		betting_gems_cooldown_title = "Восстановление ставок";
		submit_global_daily_quest = "Подать заявку на ежедневное задание";
		need_update_game_application_to_continue = "Для продолжения нужно обновить игровое приложение";
		need_update_game_data_to_continue = "Для продолжения нужно обновить игровые данные";
		no_join_no_reward = "Присоединяйтесь, чтобы получить награду";
		rank_too_low_no_reward = "Награда не полагается: слишком низкий ранг";
		you_have_claimed_this_reward = "Вы уже забрали эту награду";
		congratulation_you_have_received = "Поздравляем! Вы получаете";
		you_are_banned_can_not_submit = "Вы были заблокированы, невозможно сдать";
		// Meant to be joined as prefix, wait time, then suffix. The prefix ends in a space and the
		// suffix starts with a line break, so the time stays on the prefix's second line and the
		// suffix goes below it. The same shape applies to latest_quest_is_over_please_wait with
		// to_join_next_quest.
		submitted_latest_quest_please_wait_space = "Вы сдали последнее задание.\nПодождите ";
		to_receive_reward_and_join_next_quest = "\nчтобы присоединиться к последнему заданию.";
		latest_quest_is_over_please_wait = "Последнее задание завершено.\nПодождите ";
		to_join_next_quest = "\nчтобы присоединиться к последнему заданию.";
		quit_ad_battle = "Выход";
		quit_ad_battle_description = "Выйти из битвы и потерять башню противника?";
		gacha_fail_title = "Извините";
		gacha_fail_description = "Невозможно получить предмет.";
		gacha_fail_return_fee_description = "Невозможно получить предмет. Стоимость открытия компенсирована.";
		check_gacha_opens_in_gacha_title = "Порталы призыва";
		check_gacha_opens_in_gacha_description = "Проверьте свои порталы призыва в Храме Призыва";
		today_once_reward_colon = "Сегодняшняя награда:";
		does_not_have_internet_connection = "Нет подключения к Интернету";
		campaign_attack_shop_title = "Прокат";
		campaign_attack_shop_description = "Возьмите снаряжение напрокат, чтобы испытание не было таким трудным";
		profile_recovery_title = "Восстановить профиль";
		profile_recovery_description = "К сожалению, сохранение профиля на устройстве потеряно. Повторите вход, чтобы восстановить профиль";
		ad_point_bar_title = "Ладья";
		ad_point_bar_description = "Ладья вручается за превосходство";
		weekly_dungeon_require_internet_title = "Требуется подключение к Интернету";
		weekly_dungeon_require_internet_description = "Для открытия данного подземелья требуется подключение к Интернету";
		ping_failed_title = "Соединение потеряно";
		ping_failed_description = "Другое устройство пытается подключиться к данной учетной записи!";
		newer_profile_reload_to_menu_title = "Перезагрузка";
		newer_profile_reload_to_menu_description = "Connection problem, game will now reload to sync your data with server!";
		require_internet_on_startup_title = "Unable to connect to game server";
		require_internet_on_startup_description = "Unable to connect to game server, please check your internet connection";

		rank_colon_space = "Ранг";
		ad_hire = "Прокат";
		ad_hire_description = "Возьмите снаряжение напрокат, чтобы разрушить вражескую башню";
		can_not_climb_rank = "невозможно подняться в звании";
		error_processing_server = "Ошибка при обработке на сервере.";
		ranking_sorry = "К сожалению, ранг вашего противника понизился во время вашей атаки.";
		// The refund of one attack is fixed in the text and is linked to no count.
		your_rank_remain = "Ваш ранг не изменился. Мы возвращаем вам 1 атаку и потраченные клыки";
		ad_choose_opponent = "Выберите противника";
		ad_choose_opponent_description = "Займите место врагов и заработайте больше ладей";
		rank_income = "Доход за ранг:";
		current_rooks = "Текущ.:";
		max_claim_rooks = "Макс.";
		boost = "Усиление";
		rooks_exchange = "Обмен ладьями";
		rooks_exchange_description = "Собирайте ладьи с домов и обменивайте их на полезные предметы";
		rewards_info = "Информация о наградах";
		unknow_error_processing_ad_battle_result = "Во время обработки результатов боя на сервере произошла ошибка";
		new_rank_colon_space = "Новый ранг: ";
		// The text names the OK button. It matches the ok string, so the two should be changed
		// together.
		ad_region_closed_press_ok_to_get_hero_out = "Данный регион закрыт. Ваш герой остался там, нажмите ОК, чтобы его вывести.";
		ad_can_not_find_opponent = "Не удалось найти подходящего противника.\nПовторите попытку позже";
		ad_out_of_attack_chances_get_more = "Не осталось атак на сегодня!\nХотите получить дополнительную атаку?";
		ad_out_of_attack_chances = "Не осталось атак на сегодня!";
		boost_duration_colon_space = "Длительность усиления: ";
		boost_duration_none = "Длительность усиления: нет";
		region_attack_reward = "Награды за атаки в регионе";
		region_attack_reward_description = "Успешная атака принесет награду:";
		region_attack_reward_description2 = "При достижении нового ранга вы получите все промежуточные награды. Награды:";
		good_luck = "Удачи!";
		full_slots = "Ячейки заполнены";

		new_profile_in_old_version_title = "Новый профиль в старой игре";
		new_profile_in_old_version_description = "Игровое приложение старше текущего профиля пользователя. Обновите игровое приложения для продолжения";

		free_gacha_open_available = "Доступен бесплатный призыв";
		server_boss_today_title = "Сегодняшний босс сервера";
		server_boss_today_description = "Появился босс сервера, убейте его!";
		conquer_refresh_title = "Обновление завоевания";
		conquer_refresh_description = "Задания по завоеванию могут быть обновлены прямо сейчас";
		campaign_boss_open = "Доступен босс кампании";
		global_daily_quest_open_title = "Доступно ежедневное задание";
		global_daily_quest_open_description = "Выследить и подать заявку на награду";
		super_boss_title = "Доступен супербосс";
		// Controller hints name buttons A and B, and remote hints name Select and 0. Each move has
		// one string per input type.
		navigate_guide_move_in_controller = "A — вход";
		navigate_guide_move_in_remote = "Select — вход";
		navigate_guide_move_out_controller = "B — выход";
		navigate_guide_move_out_remote = "0 — выход";
		password_is_not_safe = "Password is not safe, please choose a better password";
		party = "Party";
		season_ends_in_colon = "Season ends after";
		heroes_already_selected = "Hero is already selected";
		not_enough_key = "Not enough key";
		not_enough_key_desc = "Not enough key to fight, please buy more or wait for refilling";
		boss_party_reward_point_reached = "You have reached a reward by increasing your party point. Keep going!";
		boss_party_failed_to_get_rank = "Failed to get your rank";
		boss_party_reward_points_desc = "Win more to get more points and receive these rewards, every season. Note that points are reseted on new season.";
		points = "Points";
		suggest_party_to_win = "Suggested party to win";
		boss_party_refund_title = "Refund";
		boss_party_refund_description = "Error while connecting with server, return 1 key back to you and your reward is also retrieved";
		gift_code_for_paid_user_title = "Restricted";
		gift_code_for_paid_user_description = "Извините, этот подарочный код предназначен только для пользователей, которые приобрели хотя бы один продукт для продажи в приложении.";
		featured = "Featured";
		featured_reward = "Featured Reward";
		featured_reward_desc = "Collect these fragments in multiple seasons. And combine it here for a very big reward";
		your_reward = "Your reward";
		space_boss_party_keys = " Boss Party Keys";
		purchase_boss_party_keys_success_description = "Please check your keys in boss party feature";
		force_logout_title = "Force logout";
		force_logout_description = "You have been forced to logout. Please login again";
		heroes_packages = "Heroes Package";
		purchased_heroes_restored_description = "Your purchased heroes have been restored.";
		heroes_packages_already_bought = "You have already bought the package.";
		convert_to_keys = "Convert to keys";
		boss_party_keys = "Boss Party Keys";
		install = "Install";
		cosmetic_shop = "Arcana";
		hero_damage = "Hero's dmg.";
		hero_armor = "Hero's arm.";
		hero_speed = "Hero's atk.spd";
		hero_health = "Hero's health";
		hero_crit = "Hero's crit.";
		get_more = "Get more...";
		logout_game_services_title = "Logout from game services";
		logout_game_services_description = "Do you really want to logout from game services?";
		ramadan_checkin_get_free_hero = "Check-in 5 days and get special hero";
		ramadan_checked_in_today = "You have checked-in today, please come back tomorrow to check-in";
		ramadan_or_buy_special_get_free_hero = "Or buy special package to get hero now";
		apply = "Apply";
		guild_list = "Guild list";
		create_guild = "Create guild";
		type_guild_name = "Type guild name";
		requests = "Requests";
		guild_name = "Guild:";
		guild_icon = "Guild icon:";
		guild_info = "Guild info:";
		guild_about = "About";
		guild_notice = "Notice";
		members_colon = "Members: ";
		donate_hero = "Donate heroes";
		guild_boss = "Guild Boss";
		promote = "Promote";
		kick = "Kick";
		edit = "Edit";
		leave_guild = "Leave";
		edit_guild_about = "Edit Guild Description";
		edit_guild_notice = "Edit Guild Notice";
		requests_list_colon = "Requests list: ";
		guild_request = "Guild requests";
		approve = "Approve";
		guild_members = "Members";
		change_guild_hero = "Change hero";
		apply_guild_description = "You must select a hero for the guild in order to apply.";
		cancel_request_confirm = "Do you want to cancel this request?";
		promote_before_leaving = "You must promote a member to leader before leaving.";
		leave_guild_confirmation = "Do you want to leave this guild?";
		hero_to_donate = "Hero to donate:";
		change_guild_icon = "Change guild icon";
		you_are_not_in_guild = "You are not currently in a guild";
		not_enough_guild_point = "Not enough guild point";
		guild_shop = "Guild Shop";
		guild_shop_description = "Use guild point to buy items";
		guild_boss_escape_time_colon = "Escape in: ";
		your_heroes = "Your Heroes";
		guild_heroes = "Guild Heroes";
		leave_guild_success = "You have left the guild";
		must_promote_before_leave_guild = "You must promote a member to be guild leader before leaving";
		player_is_accepted_to_join_guild = "Player's application has been approved";
		player_is_in_another_guild = "Player is already in another guild";
		player_is_promoted_to_leader = "Player has been promoted to leader";
		player_has_been_kicked = "Player has been kicked";
		player_is_not_accepted_to_join_guild = "Player's application has been denied";
		guild_score = "Score";
		no_request = "No request";
		guild_not_found = "Guild not found";
		ignore_invite = "Ignore invitation";
		guild_ranking = "Ranking";
		new_season_has_started = "New Season has started";
		player_request_not_found = "Player's request has been cancel or player is already in another guild";
		guild_apply_success = "Applied guild successfully";
		guild_apply_failed = "Applied fail or already applied to this guild.";
		already_in_guild = "You are already in a guild";
		max_guild_request_reached = "Max requests reached";
		guild_cant_accept_anymore_member = "The Guild cant accept anymore request";
		searching_dot = "Searching...";
		update_guild_info_successfully = "Update guild info successfully";
		update_guild_info_failed = "Failed to update guild info";
		you_were_kicked_from_the_guild = "You were kicked from the guild";
		guild_has_no_member = "Your guild has no member. Invite others to join your guild.";
		space_guild_boss_keys = " Guild Boss keys";

		acution_bid_failed = "Вы не можете делать ставки в это время";

		rnd_ads_boost = "Способствовать росту x";
		rnd_ads_boost_paid = "Все платные пользователи получат повышение x";

		arena2024_alert_title = "Arena 2024";
		arena2024_alert_description = "Эта новая функция доступна только для новой учетной записи с 2023 года.";

		giftcode_alert_title = "Gift code";
		giftcode_alert_description = "Пожалуйста, сначала создайте игровой аккаунт.";

		server_boss_title = "Страшные выходные";
		server_boss_description = "Убейте этого босса как можно быстрее!";
		boss_party_quick_pass_keys = "BP Q.Pass";

		// subscription_day ends in a space for a day number, and subscription_now ends in ": " for
		// the value that follows.
		subscription_day = "День ";
		subscription_now = "СЕЙЧАС: ";

		nw_change_name = "Изменить имя";
		nw_plz_add_hero = "Пожалуйста, сначала добавьте своего героя";
		now = "Сейчас";
		day = "День";
		forgotpass = "Забыли пароль";
		forgotpass_des = "Чтобы сбросить пароль, отправьте нам свое имя пользователя в игре, имя вашего устройства, дату создания вашей учетной записи, время вашего последнего онлайн-соединения, вашу страну, некоторые квитанции о покупке. Никому не сообщайте свой пароль, мы никогда не просим его.";
		contact_support_email = "Контактная поддержка:";
		buyout = "Выкуп";

		scamwaring_title = "ACCOUNT SCAM WARNING";
		scamwaring_content_line1 = "Do not share your account with anyone, including people claiming to be YouTubers or asking to trade accounts.";
		scamwaring_content_line2 = "Admins/GM will NEVER ask for your password.";
		scamwaring_content_line3 = "Accounts lost due to sharing information may be difficult to recover.";
	}
}
