/*
 * Holds the game's interface texts for one language as public fields, and formats texts that take
 * values when asked. create sets the language in LanguageBase, builds the instance and stores it
 * in two GameContext statics. The constructor then binds a LanguageRedirector to that language and
 * fills each field, a few with fixed English literals and the rest through readString keys. Each
 * template method passes its arguments, in parameter order, to invokeTranslation on that same
 * redirector, except a handful that join fixed English pieces with TextFormat.append.
 * complete_level_to_combine also reads GameContext.dynamicIndex, so that index has to be loaded
 * before it is called.
 */
package com.talvovex.slark.common.text.model;

import com.talvovex.jarvis.text.LanguageBase;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.LanguageRedirector;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;

/**
 * String table for the game UI in one language. Each public String field holds one finished text.
 * Each method fills a template through lookup or, in a few cases, joins fixed English pieces.
 * Instances are meant to come from create, so the language is set up before the constructor reads
 * it.
 */
public class T_ extends LanguageBase {

	/**
	 * Declared apart from the fields below but assigned the same way, in the constructor. Here all
	 * the values are literals, not lookups.
	 */
	public final String max_damage_solo_colon;
	/**
	 * Solo and team are two separate fields, not one template with a parameter. A third variant
	 * therefore needs its own declaration here and its own assignment line in the constructor, or
	 * the class stops compiling because a final field is left unassigned.
	 */
	public final String max_damage_team_colon;
	/**
	 * Holds a total rather than a maximum. Its literal ends differently from the two fields above,
	 * so code that swaps one of these fields for another should check the spacing of the joined
	 * result.
	 */
	public final String total_damage_dealt;

	/**
	 * Set to a literal in the constructor even though a translated buy field is declared further
	 * down. The two can therefore show different words once the language is not English, and
	 * callers choose between them by field name.
	 */
	public final String userbuy ;
	/**
	 * Message paired with userbuy. Both are literals, so the heading and its message are always in
	 * the same language as each other, whichever language the rest of the table uses.
	 */
	public final String userbuy_msg;



	/**
	 * Final and assigned once in the constructor, so this title and message pair cannot be changed
	 * on an instance after creation. Different wording means editing the literal, and the field
	 * names have to be used exactly as declared.
	 */
	public final String youtuer_title;
	public final String youtuer_msg ;

	/**
	 * Another literal title and message pair. These are assigned before lookup exists, which works
	 * only because they never read through it. Turning either into a lookup means moving its
	 * assignment below the line that creates lookup.
	 */
	public final String sys_title ;
	public final String sys_msg;


	/**
	 * The translation source for this instance. The readString calls in the constructor and the
	 * invokeTranslation calls in the template methods all go through it.
	 */
	private final LanguageRedirector lookup;
    /**
     * Builds the string table for one language. setupLang runs before the constructor because the
     * constructor binds lookup to the lang value inherited from LanguageBase, not to this
     * parameter. Calling new T_() directly skips that setup and uses whatever lang LanguageBase
     * already holds.
     */
    public static LocalizedStrings create(String lang) {
        LanguageBase.setupLang(lang);
        // Any exception thrown while the constructor runs leaves both GameContext statics
        // untouched, because they are assigned only on the next line.
        LocalizedStrings t = new LocalizedStrings();
        // The chained assignment evaluates right to left. texts gets the new instance first, then
        // translations gets the same reference, so both statics always point at one object. Each
        // call to create replaces whatever instance the statics held before. A half-built table is
        // never visible through them, because the assignment runs only after the constructor has
        // returned.
        GameContext.translations = GameContext.texts = t;
        // The caller receives the same reference now held by both statics. Reads through
        // GameContext and through this return value therefore see one shared table until create is
        // called again.
        return t;
    }

    /**
     * Every final String field must be assigned exactly once in this constructor, or the class
     * does not compile, so a new field needs a matching line here. Most fields read a key whose
     * text equals the field name. The key is a separate literal, so renaming a field leaves the
     * key it reads unchanged. Fields given a literal instead keep the same English text whatever
     * the language.
     */
    public T_() {

		// These literals bypass lookup, so they read the same in every language. The two
		// max-damage texts end in a colon with no space, while total_damage_dealt ends in a space.
		// A value appended directly therefore gives "Solo Max Damage:120" but "Total Damage Dealt:
		// 120".
		max_damage_solo_colon = "Solo Max Damage:";
		// Literal assignments need nothing from the language, so these lines could sit anywhere in
		// the constructor. Only the lookup-based assignments depend on coming after the line that
		// creates lookup.
		max_damage_team_colon = "Team Max Damage:";
		total_damage_dealt = "Total Damage Dealt: ";

		// userbuy gets a fixed word here, while the buy field further down is read from the
		// translation under its own key. The two fields can hold different text in a non-English
		// table.
		userbuy = "Buy";
		userbuy_msg = "Thank you for shopping with us!";
		// The youtuer fields are assigned by exactly the names declared above. Renaming one means
		// changing both the declaration and this assignment, since every final field must be
		// definitely assigned by name before the constructor ends.
		youtuer_title = "Youtuber";
		youtuer_msg = "Reward for Youtuber" ;

		// A title for a server notice. With sys_msg on the next line it closes the run of literal
		// assignments that come before lookup is created.
		sys_title = "Server";
		sys_msg = "Notify from server" ;

		// lookup must exist before the first readString call below, because every later lookup
		// assignment reads through it. It is final and built once, so a T_ stays bound to the
		// language it was created with. Switching language means calling create again to get a new
		// instance.
		lookup = new LanguageRedirector(lang);
    	//-----------------------------------------------------------------------------
		//
    	// Tutorials
    	// 
    	//-----------------------------------------------------------------------------
		tut_inBattleLevel1_1 = lookup.readString("tut_inBattleLevel1_1");
		// Each tutorial step has its own field and key, numbered after the step. Nothing loops
		// over the numbers, so adding a step means a new declaration, a new key in the translation
		// source and a new line here.
		tut_inBattleLevel1_2 = lookup.readString("tut_inBattleLevel1_2");
		tut_inBattleLevel1_3 = lookup.readString("tut_inBattleLevel1_3");
		tut_inBattleLevel1_4 = lookup.readString("tut_inBattleLevel1_4");
		tut_inBattleLevel1_5 = lookup.readString("tut_inBattleLevel1_5");
		// The upgradeThenGoCampaign steps run from 1 to 4 with one key each, read in step order. A
		// missing step would be a missing line, not an empty entry in any list.
		tut_upgradeThenGoCampaign_1 = lookup.readString("tut_upgradeThenGoCampaign_1");
		tut_upgradeThenGoCampaign_2 = lookup.readString("tut_upgradeThenGoCampaign_2");
		tut_upgradeThenGoCampaign_3 = lookup.readString("tut_upgradeThenGoCampaign_3");
		tut_upgradeThenGoCampaign_4 = lookup.readString("tut_upgradeThenGoCampaign_4");
		tut_startLevel2_1 = lookup.readString("tut_startLevel2_1");
		tut_startLevel2_2 = lookup.readString("tut_startLevel2_2");
		tut_startLevel2_3 = lookup.readString("tut_startLevel2_3");
		tut_startLevel2_4 = lookup.readString("tut_startLevel2_4");
		// Only one in-battle step is read for level 2, against five for level 1. A controller and
		// remote version of this step is read much later under its own key,
		// tut_in_battleLevel2_1_controller_remote.
		tut_inBattleLevel2_1 = lookup.readString("tut_inBattleLevel2_1");
		tut_pauseBattleLevel2_1 = lookup.readString("tut_pauseBattleLevel2_1");
		tut_unitManage_1 = lookup.readString("tut_unitManage_1");
		tut_unitManage_2 = lookup.readString("tut_unitManage_2");
		tut_unitManage_3 = lookup.readString("tut_unitManage_3");
		tut_combine_1 = lookup.readString("tut_combine_1");
		tut_combine_2 = lookup.readString("tut_combine_2");
		tut_combine_3 = lookup.readString("tut_combine_3");
		tut_conquer_1 = lookup.readString("tut_conquer_1");
		tut_conquer_2 = lookup.readString("tut_conquer_2");
		tut_conquerClaim_1 = lookup.readString("tut_conquerClaim_1");
		tut_battleArena_1 = lookup.readString("tut_battleArena_1");
		
		tut_autoFight_1 = lookup.readString("tut_autoFight_1");
		tut_autoFight_2 = lookup.readString("tut_autoFight_2");
		
		tut_remindConquer_1 = lookup.readString("tut_remindConquer_1");
		tut_remindAcademy_1 = lookup.readString("tut_remindAcademy_1");
		
		tut_howToGet_1 = lookup.readString("tut_howToGet_1");
		
		// The three battle arena help texts have keys separate from tut_battleArena_1. The help
		// panel and the tutorial step can therefore carry different wording without any change in
		// code.
		tut_helpBattleArena_1 = lookup.readString("tut_helpBattleArena_1");
		tut_helpBattleArena_2 = lookup.readString("tut_helpBattleArena_2");
		tut_helpBattleArena_3 = lookup.readString("tut_helpBattleArena_3");

		//-----------------------------------------------------------------------------
		//
		// Common
		// 
		//-----------------------------------------------------------------------------
		ok = lookup.readString("ok");
		cancel = lookup.readString("cancel");
		units = lookup.readString("units");
		support = lookup.readString("support");
		// A combined key, not units and support joined in code. The translation controls the whole
		// phrase, including word order, which a join done in code could not adapt per language.
		units_and_enter_support = lookup.readString("units_and_enter_support");
		armies = lookup.readString("armies");
		equipments = lookup.readString("equipments");
		inventory = lookup.readString("inventory");
		// units_colon is read from its own key instead of being built from units plus punctuation.
		// The two need not share wording in a translation, and no code keeps them in step.
		units_colon = lookup.readString("units_colon");
		equipments_colon = lookup.readString("equipments_colon");
		drop_colon = lookup.readString("drop_colon");
		win_colon = lookup.readString("win_colon");
		next = lookup.readString("next");
		rewind = lookup.readString("rewind");
		quit = lookup.readString("quit");
		back = lookup.readString("back");
		buy = lookup.readString("buy");
		choose = lookup.readString("choose");
		sell = lookup.readString("sell");
		// sell and sell_space are two keys, each read on its own. Nothing in this class derives
		// one from the other, so each has to be present in every translation.
		sell_space = lookup.readString("sell_space");
		go = lookup.readString("go");
		current = lookup.readString("current");
		select = lookup.readString("select");
		level = lookup.readString("level");
		equip = lookup.readString("equip");
		unequip = lookup.readString("unequip");
		view_details = lookup.readString("view_details");
		view_opponent = lookup.readString("view_opponent");
		combine = lookup.readString("combine");
		match_making = lookup.readString("match_making");
		free_battle = lookup.readString("free_battle");
		daily = lookup.readString("daily");
		weekly = lookup.readString("weekly");
		monthly = lookup.readString("monthly");
		refresh = lookup.readString("refresh");
		history = lookup.readString("history");
		// A fragment meant to sit beside other text. As with every field here, placing it next to
		// a value and adding any spacing is left to the code that uses it.
		after_space = lookup.readString("after_space");
		time = lookup.readString("time");
		defense = lookup.readString("defense");
		invite = lookup.readString("invite");
		more = lookup.readString("more");
		news = lookup.readString("news");
		previous = lookup.readString("previous");
		reward = lookup.readString("reward");
		reward_colon = lookup.readString("reward_colon");
		// reward, reward_colon and reward_colon_space are three keys read one after another. Each
		// translation supplies its own punctuation for each variant instead of code appending
		// characters to one base word.
		reward_colon_space = lookup.readString("reward_colon_space");
		locked = lookup.readString("locked");
		error = lookup.readString("error");
		damage = lookup.readString("damage");
		health = lookup.readString("health");
		armor = lookup.readString("armor");
		armor_plus = lookup.readString("armor_plus");
		speed = lookup.readString("speed");
		mana = lookup.readString("mana");
		critical = lookup.readString("critical");
		mana_cost = lookup.readString("mana_cost");
		food_cost = lookup.readString("food_cost");
		reflect = lookup.readString("reflect");
		range = lookup.readString("range");
		generate = lookup.readString("generate");
		// The key literal repeats the field's spelling letter for letter. The translation source
		// has to use this exact key for its text to land in this field, so respelling only the
		// field or only the key separates them.
		avaiable = lookup.readString("avaiable");
		none = lookup.readString("none");
		nothing = lookup.readString("nothing");
		mission_colon = lookup.readString("mission_colon");
		objectives_colon = lookup.readString("objectives_colon");
		// The key keeps the trailing underscore of the field name instead of using the plain word.
		// The translation source must therefore list the text under continue_ with the underscore.
		continue_ = lookup.readString("continue_");
		details = lookup.readString("details");
		rewardx2 = lookup.readString("rewardx2");
		play_again = lookup.readString("play_again");
		suggest = lookup.readString("suggest");
		farm = lookup.readString("farm");
		claim = lookup.readString("claim");
		complete_now = lookup.readString("complete_now");
		sell_hero = lookup.readString("sell_hero");
		sell_equip = lookup.readString("sell_equip");
		sell_unit = lookup.readString("sell_unit");
		deal = lookup.readString("deal");
		betting_colon = lookup.readString("betting_colon");
		ready = lookup.readString("ready");
		waiting = lookup.readString("waiting");
		sort_by_colon = lookup.readString("sort_by_colon");
		update = lookup.readString("update");
		log_in = lookup.readString("log_in");
		log_out = lookup.readString("log_out");
		register = lookup.readString("register");
		user_name_colon = lookup.readString("user_name_colon");
		password_colon = lookup.readString("password_colon");
		retype_password_colon = lookup.readString("retype_password_colon");
		user_name= lookup.readString("user_name");
		password = lookup.readString("password");
		retype_password = lookup.readString("retype_password");
		mismatch_password = lookup.readString("mismatch_password");
		update_application = lookup.readString("update_application");
		race_history = lookup.readString("race_history");
		rank = lookup.readString("rank");
		player = lookup.readString("player");
		race_reward = lookup.readString("race_reward");
		start_time_colon = lookup.readString("start_time_colon");
		space_race = lookup.readString("space_race");
		// The key is passed exactly as written, capitals included, the same as the field name. Any
		// key written with other capitals is a different literal.
		new_UP = lookup.readString("new_UP");
		connecting = lookup.readString("connecting");
		server_full = lookup.readString("server_full");
		connect = lookup.readString("connect");
		heroes = lookup.readString("heroes");
		comboes = lookup.readString("comboes");
		send = lookup.readString("send");
		max_UP = lookup.readString("max_UP");
		confirm_lost = lookup.readString("confirm_lost");
		log_in_successful = lookup.readString("log_in_successful");
		sign_in_successful = lookup.readString("sign_in_successful");
		log_out_success = lookup.readString("log_out_success");
		more_details = lookup.readString("more_details");
		not_consume = lookup.readString("not_consume");
		not_carry = lookup.readString("not_carry");
		not_generate = lookup.readString("not_generate");
		only_normal_attack = lookup.readString("only_normal_attack");
		just_win = lookup.readString("just_win");
		lose = lookup.readString("lose");
		like = lookup.readString("like");
		share = lookup.readString("share");
		vote = lookup.readString("vote");
		purchase_failed = lookup.readString("purchase_failed");
		purchase_success = lookup.readString("purchase_success");
		// Hour, minute and second fragments come from three keys. A duration text built from them
		// depends on the caller putting the pieces and the numbers in order.
		hour_space = lookup.readString("hour_space");
		minute_space = lookup.readString("minute_space");
		second_space = lookup.readString("second_space");
		critical_space = lookup.readString("critical_space");
		no= lookup.readString("no");
		yes=lookup.readString("yes");
		banned=lookup.readString("banned");
		same_user_in_server=lookup.readString("same_user_in_server");
		please_wait_space=lookup.readString("please_wait_space");
		// please_wait has three variants read from three keys that differ only in suffix. Each
		// caller picks the variant it needs by field name; none is derived from another.
		please_wait_enter = lookup.readString("please_wait_enter");
		please_wait_dot = lookup.readString("please_wait_dot");
		auto_fight = lookup.readString("auto_fight");
		finish_now = lookup.readString("finish_now");
		next_arrow = lookup.readString("next_arrow");
		skip_arrow = lookup.readString("skip_arrow");
		complete = lookup.readString("complete");
		online = lookup.readString("online");
		conquer=lookup.readString("conquer");
		gift_code = lookup.readString("gift_code");
		available_after_enter = lookup.readString("available_after_enter");
		enter = lookup.readString("enter");
		offer_wall=lookup.readString("offer_wall");
		check=lookup.readString("check");
		video=lookup.readString("video");
		watch=lookup.readString("watch");
		facebook=lookup.readString("facebook");
		talvovex=lookup.readString("talvovex");
		upgrade=lookup.readString("upgrade");
		upgrade_space=lookup.readString("upgrade_space");
		update_data=lookup.readString("update_data");
		loading_dot=lookup.readString("loading_dot");
		force_load=lookup.readString("force_load");
		new_low = lookup.readString("new_low");
		card_pin = lookup.readString("card_pin");
		card_serial = lookup.readString("card_serial");
		carrier_colon = lookup.readString("carrier_colon");
		card_pin_colon = lookup.readString("card_pin_colon");
		card_serial_colon = lookup.readString("card_serial_colon");
		// The card charge label and its success and failure texts are three fixed keys. No value
		// is inserted into any of them, so they read the same whatever the card or amount.
		card_charge = lookup.readString("card_charge");
		card_charge_success = lookup.readString("card_charge_success");
		card_charge_failed = lookup.readString("card_charge_failed");
		your_opponent = lookup.readString("your_opponent");
		reinvite = lookup.readString("reinvite");
		retry = lookup.readString("retry");
		gift = lookup.readString("gift");
		gold = lookup.readString("gold");
		gems = lookup.readString("gems");
		free_gems = lookup.readString("free_gems");
		punish = lookup.readString("punish");
		gems_crafting = lookup.readString("gems_crafting");
		craft = lookup.readString("craft");
		space_to_get = lookup.readString("space_to_get");
		receive_space = lookup.readString("receive_space");
		time_colon_space = lookup.readString("time_colon_space");
		space_to_craft_more = lookup.readString("space_to_craft_more");
		close = lookup.readString("close");
		drop = lookup.readString("drop");
		claim_enter_reward = lookup.readString("claim_enter_reward");
		skip = lookup.readString("skip");
		info = lookup.readString("info");
		start_after_space = lookup.readString("start_after_space");
		dead = lookup.readString("dead");
		reward_enter_received = lookup.readString("reward_enter_received");
		no_enter_reward = lookup.readString("no_enter_reward");
		from = lookup.readString("from");
		to = lookup.readString("to");
		total_colon_space_space = lookup.readString("total_colon_space_space");
		only_space_space = lookup.readString("only_space_space");
		rewards = lookup.readString("rewards");
		capture_screen = lookup.readString("capture_screen");
		current_pass_stone_colon_space = lookup.readString("current_pass_stone_colon_space");
		server_boss_reward = lookup.readString("server_boss_reward");
		unavailable = lookup.readString("unavailable");
		// Siblings of this text for other regions are read much later from keys built the same
		// way. Each region needs its own key, and a new region needs a new field and line.
		space_is_at_island_space = lookup.readString("space_is_at_island_space");
		rob = lookup.readString("rob");
		reward_each_win = lookup.readString("reward_each_win");
		choose_farm_durtion = lookup.readString("choose_farm_durtion");
		start_farm = lookup.readString("start_farm");
		win_percent_enter = lookup.readString("win_percent_enter");
		battle_duration_enter = lookup.readString("battle_duration_enter");
		tap_to_choose_hero = lookup.readString("tap_to_choose_hero");
		space_is_farming = lookup.readString("space_is_farming");
		full_reward = lookup.readString("full_reward");
		space_upgraded = lookup.readString("space_upgraded");
		done_farm = lookup.readString("done_farm");
		rob_players_on = lookup.readString("rob_players_on");
		search = lookup.readString("search");
		can_rob = lookup.readString("can_rob");
		percent_win = lookup.readString("percent_win");
		robbed = lookup.readString("robbed");
		defeat = lookup.readString("defeat");
		space_history = lookup.readString("space_history");
		empty = lookup.readString("empty");
		no_more_challenge = lookup.readString("no_more_challenge");
		// farm2 and start_farm2 have keys of their own, separate from farm and start_farm. Both
		// pairs can carry different wording, and a change to one pair leaves the other as it was.
		farm2 = lookup.readString("farm2");
		robbing = lookup.readString("robbing");
		start_farm2 = lookup.readString("start_farm2");
		you = lookup.readString("you");
		vs = lookup.readString("vs");
		attacked_by_space = lookup.readString("attacked_by_space");
		robbed_by_space = lookup.readString("robbed_by_space");
		you_will_have = lookup.readString("you_will_have");
		not_logged_in = lookup.readString("not_logged_in");
		tickets_crafting = lookup.readString("tickets_crafting");
		productivity = lookup.readString("productivity");
		invisibility = lookup.readString("invisibility");
		cost_colon_space = lookup.readString("cost_colon_space");
		enhancements = lookup.readString("enhancements");
		checking_data_dot = lookup.readString("checking_data_dot");
		// gdq and its two tab texts are three keys. The tab texts do not include the gdq text in
		// code, so any wording they share lives only in the translation.
		gdq = lookup.readString("gdq");
		gdq_previous_quest_tab = lookup.readString("gdq_previous_quest_tab");
		gdq_current_quest_tab = lookup.readString("gdq_current_quest_tab");
		reward_received = lookup.readString("reward_received");
		claim_reward = lookup.readString("claim_reward");
		get_space = lookup.readString("get_space");
		submit = lookup.readString("submit");
		pin_to_game = lookup.readString("pin_to_game");
		life_steal = lookup.readString("life_steal");
		in_free_battle = lookup.readString("in_free_battle");
		queue_in_match_making = lookup.readString("queue_in_match_making");
		in_match_making = lookup.readString("in_match_making");
		double_tap_to_equip_unequip = lookup.readString("double_tap_to_equip_unequip");
		wait_for_opponent_answer = lookup.readString("wait_for_opponent_answer");
		waiting_for_match = lookup.readString("waiting_for_match");
		checking_for_new_version = lookup.readString("checking_for_new_version");
		user_name_can_only = lookup.readString("user_name_can_only");
		update_application_to_login = lookup.readString("update_application_to_login");
		update_application_to_register = lookup.readString("update_application_to_register");
		cant_connect_to_server = lookup.readString("cant_connect_to_server");
		congratulation_you_have_won_a_space = lookup.readString("congratulation_you_have_won_a_space");
		choose_game_server = lookup.readString("choose_game_server");
		tap_to_type = lookup.readString("tap_to_type");
		generate_new_quest = lookup.readString("generate_new_quest");
		how_to_get_it = lookup.readString("how_to_get_it");
		opponent_cancel_invitation = lookup.readString("opponent_cancel_invitation");
		inviting_player_invited_you = lookup.readString("inviting_player_invited_you");
		invited_by_other_player = lookup.readString("invited_by_other_player");
		opponent_quit_you_win = lookup.readString("opponent_quit_you_win");
		no_suggest_for_level = lookup.readString("no_suggest_for_level");
		no_suggest_right_now = lookup.readString("no_suggest_right_now");
		connection_required_to_get_new_quests = lookup.readString("connection_required_to_get_new_quests");
		all_quest_need_to_be_completed = lookup.readString("all_quest_need_to_be_completed");
		are_you_sure_question = lookup.readString("are_you_sure_question");
		equipment_is_not_equipable = lookup.readString("equipment_is_not_equipable");
		opponent_cancel_deal = lookup.readString("opponent_cancel_deal");
		opponent_not_allowed_to_bet = lookup.readString("opponent_not_allowed_to_bet");
		ready_rejected = lookup.readString("ready_rejected");
		player_already_ready_cant_change_deal = lookup.readString("player_already_ready_cant_change_deal");
		continue_game_with_old_data = lookup.readString("continue_game_with_old_data");
		confirm_lost_description = lookup.readString("confirm_lost_description");
		can_not_log_in = lookup.readString("can_not_log_in");
		log_out_before_log_in = lookup.readString("log_out_before_log_in");
		skill_upgrade_with_hero = lookup.readString("skill_upgrade_with_hero");
		error_combining = lookup.readString("error_combining");
		combination_not_found = lookup.readString("combination_not_found");
		fail_to_match_making = lookup.readString("fail_to_match_making");
		require_external_storage = lookup.readString("require_external_storage");
		require_external_storage_description = lookup.readString("require_external_storage_description");
		not_have_data = lookup.readString("not_have_data");
		not_have_data_description = lookup.readString("not_have_data_description");
		cant_connect_to_server_for_new_version_check = lookup.readString("cant_connect_to_server_for_new_version_check");
		cant_check_new_version = lookup.readString("cant_check_new_version");
		already_have_account_tap_to_login = lookup.readString("already_have_account_tap_to_login");
		not_have_account_tap_to_register = lookup.readString("not_have_account_tap_to_register");
		username_invalid = lookup.readString("username_invalid");
		password_invalid = lookup.readString("password_invalid");
		username_already_exist = lookup.readString("username_already_exist");
		device_is_banned_cant_register = lookup.readString("device_is_banned_cant_register");
		username_is_bannded_can_not_login = lookup.readString("username_is_bannded_can_not_login");
		username_is_not_acceptable = lookup.readString("username_is_not_acceptable");
		device_created_too_much_account = lookup.readString("device_created_too_much_account");
		database_error = lookup.readString("database_error");
		username_too_short = lookup.readString("username_too_short");
		username_too_long = lookup.readString("username_too_long");
		unknown_error_when_register = lookup.readString("unknown_error_when_register");
		unknown_error_when_login = lookup.readString("unknown_error_when_login");
		cant_load_profile_user_current = lookup.readString("cant_load_profile_user_current");
		invalid_username_password = lookup.readString("invalid_username_password");
		cant_load_profile_data_on_server = lookup.readString("cant_load_profile_data_on_server");
		username_not_exist_to_log_out = lookup.readString("username_not_exist_to_log_out");
		log_out_log_in_too_much = lookup.readString("log_out_log_in_too_much");
		cant_save_profile = lookup.readString("cant_save_profile");
		not_consume_details = lookup.readString("not_consume_details");
		cant_use_unconsumable = lookup.readString("cant_use_unconsumable");
		not_carry_details = lookup.readString("not_carry_details");
		quit_online_battle = lookup.readString("quit_online_battle");
		quit_online_battle_description = lookup.readString("quit_online_battle_description");
		sender_remove_invite = lookup.readString("sender_remove_invite");
		cant_connect_game_server = lookup.readString("cant_connect_game_server");
		attemp_to_reconnect = lookup.readString("attemp_to_reconnect");
		cant_reconnect = lookup.readString("cant_reconnect");
		not_generate_details = lookup.readString("not_generate_details");
		only_normal_attack_details = lookup.readString("only_normal_attack_details");
		just_win_details = lookup.readString("just_win_details");
		lose_details = lookup.readString("lose_details");
		added_to_favorite = lookup.readString("added_to_favorite");
		already_in_favorite = lookup.readString("already_in_favorite");
		empty_favorite_list_tap_start_to_add = lookup.readString("empty_favorite_list_tap_start_to_add");
		banned_description = lookup.readString("banned_description");
		same_user_in_server_description = lookup.readString("same_user_in_server_description");
		please_wait_while = lookup.readString("please_wait_while");
		require_internet_to_fight_boss = lookup.readString("require_internet_to_fight_boss");
		cancel_auto_fight = lookup.readString("cancel_auto_fight");
		cancel_auto_fight_description = lookup.readString("cancel_auto_fight_description");
		win_battle_gold_received_colon = lookup.readString("win_battle_gold_received_colon");
		complete_all_mission_to_auto_fight = lookup.readString("complete_all_mission_to_auto_fight");
		invalid_level_to_get_suggest = lookup.readString("invalid_level_to_get_suggest");
		enter_gift_code = lookup.readString("enter_gift_code");
		gift_code_claimed = lookup.readString("gift_code_claimed");
		gift_code_not_exist = lookup.readString("gift_code_not_exist");
		gift_code_used = lookup.readString("gift_code_used");
		error_while_process_gift_code_response = lookup.readString("error_while_process_gift_code_response");
		require_internet_to_claim_gift_code = lookup.readString("require_internet_to_claim_gift_code");
		fail_to_show_tapjoy_offer_wall = lookup.readString("fail_to_show_tapjoy_offer_wall");
		video_not_ready = lookup.readString("video_not_ready");
		speed_up_upgrade_conquer = lookup.readString("speed_up_upgrade_conquer");
		speed_up_upgrade_conquer_description = lookup.readString("speed_up_upgrade_conquer_description");
		conquer_at_max_level = lookup.readString("conquer_at_max_level");
		complete_conquer_quest_now = lookup.readString("complete_conquer_quest_now");
		complete_conquer_quest_now_description = lookup.readString("complete_conquer_quest_now_description");
		unlock_new_slot = lookup.readString("unlock_new_slot");
		unlock_new_slot_description = lookup.readString("unlock_new_slot_description");
		cant_ready_right_now = lookup.readString("cant_ready_right_now");
		confirm_betting = lookup.readString("confirm_betting");
		confirm_betting_description = lookup.readString("confirm_betting_description");
		extracting_data = lookup.readString("extracting_data");
		update_data_error = lookup.readString("update_data_error");
		update_data_error_description = lookup.readString("update_data_error_description");
		invalid_new_data_continue_with_old = lookup.readString("invalid_new_data_continue_with_old");
		force_load_description = lookup.readString("force_load_description");
		here_come_a_challenge = lookup.readString("here_come_a_challenge");
		have_invited_for_battle = lookup.readString("have_invited_for_battle");
		no_news_to_show = lookup.readString("no_news_to_show");
		failed_to_load_news = lookup.readString("failed_to_load_news");
		logout_facebook_description = lookup.readString("logout_facebook_description");
		logout_facebook = lookup.readString("logout_facebook");
		update_application_description = lookup.readString("update_application_description");
		should_update_application_to_update_data = lookup.readString("should_update_application_to_update_data");
		require_internet_to_charge_card = lookup.readString("require_internet_to_charge_card");
		share_winning = lookup.readString("share_winning");
		share_winning_description = lookup.readString("share_winning_description");
		error_reading_server_list = lookup.readString("error_reading_server_list");
		require_internet_to_get_server_list = lookup.readString("require_internet_to_get_server_list");
		invalid_client_token_please_retry = lookup.readString("invalid_client_token_please_retry");
		need_update_application_to_join_online = lookup.readString("need_update_application_to_join_online");
		need_update_data_to_join_online = lookup.readString("need_update_data_to_join_online");
		share_to_get = lookup.readString("share_to_get");
		shop_combo_is_not_available = lookup.readString("shop_combo_is_not_available");
		tap_anywhere_to_continue = lookup.readString("tap_anywhere_to_continue");
		receive_gift_from_server_space = lookup.readString("receive_gift_from_server_space");
		receive_punish_from_server_space = lookup.readString("receive_punish_from_server_space");
		// ping_high_title and device_speed_low_title are plain titles. The matching messages that
		// carry numbers come from ping_high_please_choose_other and
		// device_speed_slow_please_choose_other, which format on each call.
		ping_high_title = lookup.readString("ping_high_title");
		device_speed_low_title = lookup.readString("device_speed_low_title");
		tap_to_switch_long_press_to_details = lookup.readString("tap_to_switch_long_press_to_details");
		require_internet_to_craft = lookup.readString("require_internet_to_craft");
		crafting_is_on_please_wait = lookup.readString("crafting_is_on_please_wait");
		can_not_craft_unsellable = lookup.readString("can_not_craft_unsellable");
		cancel_crafting = lookup.readString("cancel_crafting");
		cancel_crafting_details = lookup.readString("cancel_crafting_details");
		add_valuable_or_more_equipments_to_craft = lookup.readString("add_valuable_or_more_equipments_to_craft");
		gems_crafted_ready_to_get = lookup.readString("gems_crafted_ready_to_get");
		require_internet_to_play_level = lookup.readString("require_internet_to_play_level");
		can_not_play_today = lookup.readString("can_not_play_today");
		can_not_add_to_craft = lookup.readString("can_not_add_to_craft");
		at_boss_place = lookup.readString("at_boss_place");
		can_not_connect_to_server = lookup.readString("can_not_connect_to_server");
		kill_server_boss_and_get_reward = lookup.readString("kill_server_boss_and_get_reward");
		before_it_gone_in_space = lookup.readString("before_it_gone_in_space");
		top_damage_dealer = lookup.readString("top_damage_dealer");
		boss_is_gone_and_still_alive = lookup.readString("boss_is_gone_and_still_alive");
		boss_is_dead_claim_reward = lookup.readString("boss_is_dead_claim_reward");
		next_boss_come_later = lookup.readString("next_boss_come_later");
		can_not_fight_right_now = lookup.readString("can_not_fight_right_now");
		not_have_reward_to_claim = lookup.readString("not_have_reward_to_claim");
		not_have_server_boss = lookup.readString("not_have_server_boss");
		unknown_erro_get_server_boss = lookup.readString("unknown_erro_get_server_boss");
		banned_can_not_fight_server_boss = lookup.readString("banned_can_not_fight_server_boss");
		banned_can_not_claim_reward = lookup.readString("banned_can_not_claim_reward");
		can_not_sent_damage_server_boss = lookup.readString("can_not_sent_damage_server_boss");
		your_last_hit_reward = lookup.readString("your_last_hit_reward");
		campaign_map_changer_title = lookup.readString("campaign_map_changer_title");
		// The four server boss info texts are separate fields, so the number of info lines is
		// fixed at four by the code. A translation alone cannot add or remove a line.
		server_boss_info_1 = lookup.readString("server_boss_info_1");
		server_boss_info_2 = lookup.readString("server_boss_info_2");
		server_boss_info_3 = lookup.readString("server_boss_info_3");
		server_boss_info_4 = lookup.readString("server_boss_info_4");
		can_not_claim_reward = lookup.readString("can_not_claim_reward");
		boss_is_dead = lookup.readString("boss_is_dead");
		match_making_random_invite_title = lookup.readString("match_making_random_invite_title");
		match_making_random_invite_description = lookup.readString("match_making_random_invite_description");
		not_have_slot_for_support_skill = lookup.readString("not_have_slot_for_support_skill");
		not_have_slot_for_unit = lookup.readString("not_have_slot_for_unit");
		daily_rewards_help_title = lookup.readString("daily_rewards_help_title");
		daily_rewards_help_description = lookup.readString("daily_rewards_help_description");
		daily_reward_received_message = lookup.readString("daily_reward_received_message");
		luckily_received = lookup.readString("luckily_received");
		image_saved_to_device_gallery = lookup.readString("image_saved_to_device_gallery");
		congratulation_server_boss_reward_rank_is_space = lookup.readString("congratulation_server_boss_reward_rank_is_space");
		log_in_to_join_islands = lookup.readString("log_in_to_join_islands");
		can_not_read_island_state = lookup.readString("can_not_read_island_state");
		error_read_island_state_code_colon_space = lookup.readString("error_read_island_state_code_colon_space");
		invalid_state_to_start_farm = lookup.readString("invalid_state_to_start_farm");
		can_not_search_players_to_rob = lookup.readString("can_not_search_players_to_rob");
		you_have_no_more_time_to_rob = lookup.readString("you_have_no_more_time_to_rob");
		can_not_find_any_player_to_rob = lookup.readString("can_not_find_any_player_to_rob");
		return_search_fee = lookup.readString("return_search_fee");
		can_not_rob_player = lookup.readString("can_not_rob_player");
		robbed_description = lookup.readString("robbed_description");
		rob_defeat_description = lookup.readString("rob_defeat_description");
		searched_but_not_rob_then_quit_warning = lookup.readString("searched_but_not_rob_then_quit_warning");
		can_not_get_island_history = lookup.readString("can_not_get_island_history");
		done_farm_notification_message = lookup.readString("done_farm_notification_message");
		not_enough_heroes = lookup.readString("not_enough_heroes");
		purchased_restored_title = lookup.readString("purchased_restored_title");
		purchased_restored_description = lookup.readString("purchased_restored_description");
		iap_verity_failed_help_title = lookup.readString("iap_verity_failed_help_title");
		iap_verity_failed_help_description = lookup.readString("iap_verity_failed_help_description");
		you_have_claimed_giftcode_contains = lookup.readString("you_have_claimed_giftcode_contains");
		no_application_can_handle_news_link = lookup.readString("no_application_can_handle_news_link");
		tickets_crafted_ready_to_get = lookup.readString("tickets_crafted_ready_to_get");
		productivity_description = lookup.readString("productivity_description");
		invisibility_description = lookup.readString("invisibility_description");
		game_services_login_fail = lookup.readString("game_services_login_fail");
		betting_gems_cooldown_title = lookup.readString("betting_gems_cooldown_title");
		submit_global_daily_quest = lookup.readString("submit_global_daily_quest");
		need_update_game_application_to_continue = lookup.readString("need_update_game_application_to_continue");
		need_update_game_data_to_continue = lookup.readString("need_update_game_data_to_continue");
		no_join_no_reward = lookup.readString("no_join_no_reward");
		rank_too_low_no_reward = lookup.readString("rank_too_low_no_reward");
		you_have_claimed_this_reward = lookup.readString("you_have_claimed_this_reward");
		congratulation_you_have_received = lookup.readString("congratulation_you_have_received");
		you_are_banned_can_not_submit = lookup.readString("you_are_banned_can_not_submit");
		submitted_latest_quest_please_wait_space = lookup.readString("submitted_latest_quest_please_wait_space");
		to_receive_reward_and_join_next_quest = lookup.readString("to_receive_reward_and_join_next_quest");
		latest_quest_is_over_please_wait = lookup.readString("latest_quest_is_over_please_wait");
		to_join_next_quest = lookup.readString("to_join_next_quest");
		rank_colon_space = lookup.readString("rank_colon_space");
		ad_hire = lookup.readString("ad_hire");
		ad_hire_description = lookup.readString("ad_hire_description");
		can_not_climb_rank = lookup.readString("can_not_climb_rank");
		error_processing_server = lookup.readString("error_processing_server");
		ranking_sorry = lookup.readString("ranking_sorry");
		your_rank_remain = lookup.readString("your_rank_remain");
		rank_income = lookup.readString("rank_income");
		current_rooks = lookup.readString("current_rooks");
		max_claim_rooks = lookup.readString("max_claim_rooks");
		boost = lookup.readString("boost");
		rooks_exchange = lookup.readString("rooks_exchange");
		rooks_exchange_description = lookup.readString("rooks_exchange_description");
		check_gacha_opens_in_gacha_title = lookup.readString("check_gacha_opens_in_gacha_title");
		check_gacha_opens_in_gacha_description = lookup.readString("check_gacha_opens_in_gacha_description");
		// One key serves both controller and remote here. press_to_continue just below and several
		// tap texts use separate controller and remote keys instead.
		tut_in_battleLevel2_1_controller_remote = lookup.readString("tut_in_battleLevel2_1_controller_remote");
		tut_inTowerBattle_1 = lookup.readString("tut_inTowerBattle_1");
		tut_inTowerBattle_2 = lookup.readString("tut_inTowerBattle_2");
		tut_inTowerBattle_3 = lookup.readString("tut_inTowerBattle_3");
		tut_startChallengeLevel2_1 = lookup.readString("tut_startChallengeLevel2_1");
		// Controller and remote presses get separate keys, so each translation can name the button
		// that fits each input.
		press_to_continue_controller = lookup.readString("press_to_continue_controller");
		press_to_continue_remote = lookup.readString("press_to_continue_remote");
		does_not_have_internet_connection = lookup.readString("does_not_have_internet_connection");

		quit_ad_battle = lookup.readString("quit_ad_battle");
		quit_ad_battle_description = lookup.readString("quit_ad_battle_description");
		region_attack_reward = lookup.readString("region_attack_reward");
		region_attack_reward_description = lookup.readString("region_attack_reward_description");
		region_attack_reward_description2 = lookup.readString("region_attack_reward_description2");
		good_luck = lookup.readString("good_luck");
		rewards_info = lookup.readString("rewards_info");
		unknow_error_processing_ad_battle_result = lookup.readString("unknow_error_processing_ad_battle_result");
		new_rank_colon_space = lookup.readString("new_rank_colon_space");
		ad_choose_opponent = lookup.readString("ad_choose_opponent");
		ad_choose_opponent_description = lookup.readString("ad_choose_opponent_description");
		ad_can_not_find_opponent = lookup.readString("ad_can_not_find_opponent");
		no_hero = lookup.readString("no_hero");
		per_hour = lookup.readString("per_hour");
		ad_out_of_attack_chances_get_more = lookup.readString("ad_out_of_attack_chances_get_more");
		ad_out_of_attack_chances = lookup.readString("ad_out_of_attack_chances");
		attack = lookup.readString("attack");
		must_have_more_than_1_hero_to_pick = lookup.readString("must_have_more_than_1_hero_to_pick");
		boost_duration_colon_space = lookup.readString("boost_duration_colon_space");
		boost_duration_none = lookup.readString("boost_duration_none");
		next_max_colon_space = lookup.readString("next_max_colon_space");
		closed = lookup.readString("closed");
		ad_region_closed_press_ok_to_get_hero_out = lookup.readString("ad_region_closed_press_ok_to_get_hero_out");
		shop = lookup.readString("shop");
		done = lookup.readString("done");
		server_boss = lookup.readString("server_boss");
		contact_support_email = lookup.readString("contact_support_email");
		resume = lookup.readString("resume");
		campaign_attack_shop_title = lookup.readString("campaign_attack_shop_title");
		campaign_attack_shop_description = lookup.readString("campaign_attack_shop_description");
		view_yours = lookup.readString("view_yours");
		today_once_reward_colon = lookup.readString("today_once_reward_colon");
		campaign_boss_open = lookup.readString("campaign_boss_open");
		// These controller and remote variants sit beside the touch-only texts read earlier under
		// the shorter keys. Choosing among the three forms is left entirely to the calling code.
		tap_to_switch_long_press_to_details_controller = lookup.readString("tap_to_switch_long_press_to_details_controller");
		tap_to_switch_long_press_to_details_remote = lookup.readString("tap_to_switch_long_press_to_details_remote");
		double_tap_to_equip_unequip_controller = lookup.readString("double_tap_to_equip_unequip_controller");
		double_tap_to_equip_unequip_remote = lookup.readString("double_tap_to_equip_unequip_remote");
		collection = lookup.readString("collection");
		again_now = lookup.readString("again_now");
		free_after_space = lookup.readString("free_after_space");
		space_free_open_per_day = lookup.readString("space_free_open_per_day");
		free_open_UP = lookup.readString("free_open_UP");
		open_UP = lookup.readString("open_UP");
		gacha_fail_title = lookup.readString("gacha_fail_title");
		gacha_fail_description = lookup.readString("gacha_fail_description");
		gacha_fail_return_fee_description = lookup.readString("gacha_fail_return_fee_description");
		full_slots = lookup.readString("full_slots");
		unselect = lookup.readString("unselect");
		free_gacha_open_available = lookup.readString("free_gacha_open_available");
		new_profile_in_old_version_title = lookup.readString("new_profile_in_old_version_title");
		new_profile_in_old_version_description = lookup.readString("new_profile_in_old_version_description");
		profile_recovery_title = lookup.readString("profile_recovery_title");
		profile_recovery_description = lookup.readString("profile_recovery_description");
		lost = lookup.readString("lost");
		combined_UP = lookup.readString("combined_UP");
		preview_UP = lookup.readString("preview_UP");
		coming_soon = lookup.readString("coming_soon");
		next_in_space = lookup.readString("next_in_space");
		available = lookup.readString("available");
		auto_refresh_after_space = lookup.readString("auto_refresh_after_space");
		refresh_now = lookup.readString("refresh_now");
		day_space = lookup.readString("day_space");
		ad_point_bar_description = lookup.readString("ad_point_bar_description");
		space_is_at_ad_region_space = lookup.readString("space_is_at_ad_region_space");
		space_is_at_ga_region_space = lookup.readString("space_is_at_ga_region_space");
		space_is_at_pv_region_space = lookup.readString("space_is_at_pv_region_space");
		// The pv, pv2024 and pv2026 regions each need their own key, read one by one. Another
		// season would need another declaration and another line here.
		space_is_at_pv2024_region_space = lookup.readString("space_is_at_pv2024_region_space");
		space_is_at_pv2026_region_space = lookup.readString("space_is_at_pv2026_region_space");
		navigate_guide_move_in_controller = lookup.readString("navigate_guide_move_in_controller");
		navigate_guide_move_in_remote = lookup.readString("navigate_guide_move_in_remote");
		navigate_guide_move_out_controller = lookup.readString("navigate_guide_move_out_controller");
		navigate_guide_move_out_remote = lookup.readString("navigate_guide_move_out_remote");
		// A controller variant exists only for the first level 1 tutorial step. The other level 1
		// steps have no controller key in this constructor.
		tut_inBattleLevel1_1_controller = lookup.readString("tut_inBattleLevel1_1_controller");
		newer_profile_reload_to_menu_title = lookup.readString("newer_profile_reload_to_menu_title");
		newer_profile_reload_to_menu_description = lookup.readString("newer_profile_reload_to_menu_description");
		auto_enter_generate = lookup.readString("auto_enter_generate");
		controller_guide = lookup.readString("controller_guide");
		in_space = lookup.readString("in_space");
		tomorrow = lookup.readString("tomorrow");
		everyday_gems = lookup.readString("everyday_gems");
		super_boss_title = lookup.readString("super_boss_title");
		weekly_dungeon_require_internet_title = lookup.readString("weekly_dungeon_require_internet_title");
		weekly_dungeon_require_internet_description = lookup.readString("weekly_dungeon_require_internet_description");
		ping_failed_title = lookup.readString("ping_failed_title");
		ping_failed_description = lookup.readString("ping_failed_description");
		password_is_not_safe = lookup.readString("password_is_not_safe");
		party = lookup.readString("party");
		season_ends_in_colon = lookup.readString("season_ends_in_colon");
		heroes_already_selected = lookup.readString("heroes_already_selected");
		not_enough_key = lookup.readString("not_enough_key");
		not_enough_key_desc = lookup.readString("not_enough_key_desc");
		boss_party_reward_point_reached = lookup.readString("boss_party_reward_point_reached");
		boss_party_failed_to_get_rank = lookup.readString("boss_party_failed_to_get_rank");
		boss_party_reward_points_desc = lookup.readString("boss_party_reward_points_desc");
		points = lookup.readString("points");
		suggest_party_to_win = lookup.readString("suggest_party_to_win");
		boss_party_refund_title = lookup.readString("boss_party_refund_title");
		boss_party_refund_description = lookup.readString("boss_party_refund_description");
		gift_code_for_paid_user_title = lookup.readString("gift_code_for_paid_user_title");
		gift_code_for_paid_user_description = lookup.readString("gift_code_for_paid_user_description");
		require_internet_on_startup_title = lookup.readString("require_internet_on_startup_title");
		require_internet_on_startup_description = lookup.readString("require_internet_on_startup_description");
		featured = lookup.readString("featured");
		featured_reward = lookup.readString("featured_reward");
		featured_reward_desc = lookup.readString("featured_reward_desc");
		your_reward = lookup.readString("your_reward");
		space_boss_party_keys = lookup.readString("space_boss_party_keys");
		purchase_boss_party_keys_success_description = lookup.readString("purchase_boss_party_keys_success_description");
		force_logout_title = lookup.readString("force_logout_title");
		force_logout_description = lookup.readString("force_logout_description");
		heroes_packages = lookup.readString("heroes_packages");
		purchased_heroes_restored_description = lookup.readString("purchased_heroes_restored_description");
		heroes_packages_already_bought = lookup.readString("heroes_packages_already_bought");
		convert_to_keys = lookup.readString("convert_to_keys");
		// The key differs from the field name here: boss_party_keys holds the text stored under
		// boss_party_keys_cash. Renaming the field or the key must keep this pairing.
		boss_party_keys = lookup.readString("boss_party_keys_cash");
		auction_coin = lookup.readString("auction_coin");
		install = lookup.readString("install");
		cosmetic_shop = lookup.readString("cosmetic_shop");
		hero_damage = lookup.readString("hero_damage");
		hero_armor = lookup.readString("hero_armor");
		hero_speed = lookup.readString("hero_speed");
		hero_health = lookup.readString("hero_health");
		hero_crit = lookup.readString("hero_crit");
		get_more = lookup.readString("get_more");
		logout_game_services_title = lookup.readString("logout_game_services_title");
		logout_game_services_description = lookup.readString("logout_game_services_description");
		// Fixed English in every language, while the other ramadan and watch-ads texts around it
		// come from lookup.
		ramadan_checkin_get_free_hero = "Check-in 14 days and get special hero";
		ramadan_checked_in_today = lookup.readString("ramadan_checked_in_today");
		ramadan_or_buy_special_get_free_hero = lookup.readString("ramadan_or_buy_special_get_free_hero");
		watch_ads_checkin_get_free_hero = lookup.readString("watch_ads_checkin_get_free_hero");
		watchvideoadstext = lookup.readString("watchvideoadstext");
		// Fixed English in every language. The number is part of the literal, so changing it means
		// editing this text.
		watchvideoadstext_10videos = "Get 50 gems";
		watchvideoads_currentreward_text = lookup.readString("watchvideoads_currentreward_text");
		watchvideoads_extrareward_text = lookup.readString("watchvideoads_extrareward_text");
		apply = lookup.readString("apply");
		// Every assignment from here through acution_bid_failed goes through lookup. Fixed English
		// texts resume right after that line.
		guild_list = lookup.readString("guild_list");
		create_guild = lookup.readString("create_guild");
		type_guild_name = lookup.readString("type_guild_name");
		requests = lookup.readString("requests");
		guild_name = lookup.readString("guild_name");
		guild_icon = lookup.readString("guild_icon");
		guild_info = lookup.readString("guild_info");
		guild_about = lookup.readString("guild_about");
		guild_notice = lookup.readString("guild_notice");
		members_colon = lookup.readString("members_colon");
		donate_hero = lookup.readString("donate_hero");
		guild_boss = lookup.readString("guild_boss");
		promote = lookup.readString("promote");
		kick = lookup.readString("kick");
		edit = lookup.readString("edit");
		leave_guild = lookup.readString("leave_guild");
		edit_guild_about = lookup.readString("edit_guild_about");
		edit_guild_notice = lookup.readString("edit_guild_notice");
		requests_list_colon = lookup.readString("requests_list_colon");
		guild_request = lookup.readString("guild_request");
		approve = lookup.readString("approve");
		guild_members = lookup.readString("guild_members");
		change_guild_hero = lookup.readString("change_guild_hero");
		apply_guild_description = lookup.readString("apply_guild_description");
		cancel_request_confirm = lookup.readString("cancel_request_confirm");
		promote_before_leaving = lookup.readString("promote_before_leaving");
		leave_guild_confirmation = lookup.readString("leave_guild_confirmation");
		hero_to_donate = lookup.readString("hero_to_donate");
		change_guild_icon = lookup.readString("change_guild_icon");
		you_are_not_in_guild = lookup.readString("you_are_not_in_guild");
		not_enough_guild_point = lookup.readString("not_enough_guild_point");
		guild_shop = lookup.readString("guild_shop");
		guild_shop_description = lookup.readString("guild_shop_description");
		guild_boss_escape_time_colon = lookup.readString("guild_boss_escape_time_colon");
		your_heroes = lookup.readString("your_heroes");
		guild_heroes = lookup.readString("guild_heroes");
		leave_guild_success = lookup.readString("leave_guild_success");
		must_promote_before_leave_guild = lookup.readString("must_promote_before_leave_guild");
		player_is_accepted_to_join_guild = lookup.readString("player_is_accepted_to_join_guild");
		player_is_in_another_guild = lookup.readString("player_is_in_another_guild");
		player_is_promoted_to_leader = lookup.readString("player_is_promoted_to_leader");
		player_has_been_kicked = lookup.readString("player_has_been_kicked");
		player_is_not_accepted_to_join_guild = lookup.readString("player_is_not_accepted_to_join_guild");
		guild_score = lookup.readString("guild_score");
		no_request = lookup.readString("no_request");
		guild_not_found = lookup.readString("guild_not_found");
		ignore_invite = lookup.readString("ignore_invite");
		guild_ranking = lookup.readString("guild_ranking");
		new_season_has_started = lookup.readString("new_season_has_started");
		player_request_not_found = lookup.readString("player_request_not_found");
		guild_apply_success = lookup.readString("guild_apply_success");
		guild_apply_failed = lookup.readString("guild_apply_failed");
		already_in_guild = lookup.readString("already_in_guild");
		max_guild_request_reached = lookup.readString("max_guild_request_reached");
		guild_cant_accept_anymore_member = lookup.readString("guild_cant_accept_anymore_member");
		searching_dot = lookup.readString("searching_dot");
		update_guild_info_successfully = lookup.readString("update_guild_info_successfully");
		update_guild_info_failed = lookup.readString("update_guild_info_failed");
		you_were_kicked_from_the_guild = lookup.readString("you_were_kicked_from_the_guild");
		guild_has_no_member = lookup.readString("guild_has_no_member");
		space_guild_boss_keys = lookup.readString("space_guild_boss_keys");
		// The key repeats the field's spelling exactly. The translation source has to list the
		// text under this spelling for it to reach the field.
		acution_bid_failed = lookup.readString("acution_bid_failed");
		// The constructor mixes literals and lookups from here on. applied_guilds and the next two
		// strings are fixed English, while the password strings after them are translated.
		applied_guilds = "Applied guilds";
		gift_code_is_out_of_date = ("Giftcode is out of date");
		this_hero_is_donated_to_your_guild = "This hero is donated to your guild.";
		old_password = lookup.readString("old_password");
		new_password = lookup.readString("new_password");
		password_is_too_short = lookup.readString("password_is_too_short");
		change_password = lookup.readString("change_password");

		// The Honor point texts are fixed English. The parentheses around the literals only group
		// and change nothing.
		pv_point_exchange = ("Honor Points Exchange");
		pv_point_exchange_descriptions =("Collect Honor points from your houses and exchange it here for good items");
		not_enough_pv_point = ("Not enough Honor points");
		not_enough_pv2026_point = ("Not enough Cosmos points");
		// The nw_ fields are read from keys of the same names. They sit between two runs of fixed
		// English literals, so their language follows the table while their neighbours' does not.
		nw_no_hero_in_capital = lookup.readString("nw_no_hero_in_capital");
		plz_select_hero_to_buy = lookup.readString("plz_select_hero_to_buy");
		nw_mange = lookup.readString("nw_mange");
		nw_pets = lookup.readString("nw_pets");
		nw_defense = lookup.readString("nw_defense");
		nw_plz_add_hero = lookup.readString("nw_plz_add_hero");
		nw_change_name = lookup.readString("nw_change_name");

		subscription_now = lookup.readString("subscription_now");
		subscription_day = lookup.readString("subscription_day");
		rnd_ads_boost = lookup.readString("rnd_ads_boost");
		rnd_ads_boost_paid = lookup.readString("rnd_ads_boost_paid");
		// These literals stay English in every language. The value set for
		// quit_pv_battle_description is only its initial one, since that field is not final.
		pv_choose_opponent_description = ("Win opponents to take their places and gain more Honor points");
		quit_pv_battle_description = ("Quit this battle and lose to your opponent?");
		keyboard_guide = ("Keyboard");
        press_esc_to_continue = ("Press ESC to continue");
		claimed = ("Claimed");
		purchased_subscription_restored_description = ("Subscription");
		purchased_hero_subscription_restored_description = ("Heroes Subscription");
		// The leading space belongs to the value, so a count placed directly in front reads as "3
		// BP Quick Pass".
		space_boss_party_quick_pass = (" BP Quick Pass");
		// Fixed English, while boss_party_quick_pass_keys on the next line is translated. In a
		// non-English table the purchase message and the key label can therefore be in different
		// languages.
		purchase_boss_party_quick_pass_keys_success_description = ("Purchased Boss party quick pass key pack success.");
		boss_party_quick_pass_keys = lookup.readString("boss_party_quick_pass_keys");
		server_boss_title = lookup.readString("server_boss_title");
		server_boss_description = lookup.readString("server_boss_description");
		// Fixed English literals from here through start. The ga_ texts mirror the pv_ texts
		// above, with Grand in place of Honor.
		quick_pass_minus_one = "Quick Pass -1";
		ga_point_exchange = "Grand Points Exchange";
		ga_point_exchange_descriptions = "Collect Grand points from your houses and exchange it here for good items";
		not_enough_ga_point = "Not enough Grand points";
		// not_enough_stella is fixed English that names Auction Coin, while auction_coin itself is
		// read through lookup. In other languages the two can name the currency differently.
		not_enough_stella = "Not enough Auction Coin";
		already_owned_this_hero = "Already owned this hero.";
		already_owned_this_unit = "Already owned this unit.";
		ga_choose_opponent_description = "Win opponents to take their places and gain more Grand points";
		// Same literal as quit_pv_battle_description. Both fields are writable, so they start
		// equal but can differ once other code assigns either one.
		quit_ga_battle_description = "Quit this battle and lose to your opponent?";
		not_enough_resources = "Not enough points.";
		// Ends in a space, so a time appended directly is set apart from the colon: "Time
		// remaining: 5m".
		time_remaining = "Time remaining: ";
		// start is a literal even though start_farm and start_farm2 are translated. A screen
		// showing start next to either of those can mix languages.
		start = "Start";

		// From here to the end of the constructor every assignment goes through lookup.
		arena2024_alert_title = lookup.readString("arena2024_alert_title");
		arena2024_alert_description = lookup.readString("arena2024_alert_description");
		giftcode_alert_title = lookup.readString("giftcode_alert_title");
		// Another field whose key differs from its name: require_account_msg is filled from
		// giftcode_alert_description. That is the description matching giftcode_alert_title on the
		// line above.
		require_account_msg = lookup.readString("giftcode_alert_description");
		auction_start = lookup.readString("auction_start");
		auction_end = lookup.readString("auction_end");
		auction_highest = lookup.readString("auction_highest");
		auction_your = lookup.readString("auction_your");
		now = lookup.readString("now");
		day = lookup.readString("day");

		forgotpass = lookup.readString("forgotpass");
		forgotpass_des = lookup.readString("forgotpass_des");
		buyout = lookup.readString("buyout");

		// The scam warning body is split over three keys read in line order. Changing the number
		// of lines needs new fields, new keys and new assignments, not just a translation edit.
		scamwaring_title = lookup.readString("scamwaring_title");
		scamwaring_content_line1 = lookup.readString("scamwaring_content_line1");
		scamwaring_content_line2 = lookup.readString("scamwaring_content_line2");
		scamwaring_content_line3 = lookup.readString("scamwaring_content_line3");
    }


	/**
	 * Maps the numeric code to a RaceType and hands it to the RaceType overload. Both overloads
	 * therefore render through the single race_type key. An int argument binds to this method, and
	 * a RaceType argument binds to the other one.
	 */
	public String race_type(int type) {
		return race_type(RaceType.getByCode(type));
	}
	//-----------------------------------------------------------------------------
	//
	// Game specific string
	// 
	//-----------------------------------------------------------------------------
	public final String tut_inBattleLevel1_1;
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
	
	/**
	 * Declared in roughly the order the constructor assigns them. The compiler, not this order,
	 * enforces that each final field is assigned exactly once.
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
	public final String buy;
	public final String choose;
	public final String sell;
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
	/**
	 * continue is reserved in Java, so the field name carries a trailing underscore to remain a
	 * legal identifier.
	 */
	public final String continue_;
	public final String details;
	public final String rewardx2;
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
	public final String hour_space;
	public final String minute_space;
	public final String second_space;
	public final String critical_space;
	
	public final String no;
	public final String yes;
	
	public final String banned;
	public final String same_user_in_server;
	public final String please_wait_space;
	public final String please_wait_enter;
	public final String please_wait_dot;
	public final String auto_fight;
	public final String finish_now;
	public final String next_arrow;
	public final String skip_arrow;
	public final String complete;
	public final String online;
	public final String conquer;
	public final String gift_code;
	public final String available_after_enter;
	public final String enter;
	public final String offer_wall;
	public final String check;
	public final String video;
	public final String watch;
	public final String facebook;
	public final String talvovex;
	public final String upgrade;
	public final String upgrade_space;
	public final String update_data;
	public final String loading_dot;
	public final String force_load;
	public final String new_low;
	public final String card_pin;
	public final String card_serial;
	public final String carrier_colon;
	public final String card_pin_colon;
	public final String card_serial_colon;
	public final String card_charge;
	public final String card_charge_success;
	public final String card_charge_failed;
	public final String your_opponent;
	public final String reinvite;
	public final String retry;
	public final String gift;
	public final String gold;
	public final String gems;
	public final String free_gems;
	public final String punish;
	public final String gems_crafting;
	public final String craft;
	public final String space_to_get;
	public final String receive_space;
	public final String time_colon_space;
	public final String space_to_craft_more;
	public final String close;
	public final String drop;
	public final String claim_enter_reward;
	public final String skip;
	public final String info;
	public final String start_after_space;
	public final String dead;
	public final String reward_enter_received;
	public final String no_enter_reward;
	public final String from;
	public final String to;
	public final String total_colon_space_space;
	public final String only_space_space;
	public final String rewards;
	public final String capture_screen;
	public final String current_pass_stone_colon_space;
	public final String server_boss_reward;
	public final String unavailable;
	public final String space_is_at_island_space;
	public final String rob;
	public final String reward_each_win;
	public final String choose_farm_durtion;
	public final String start_farm;
	public final String win_percent_enter;
	public final String battle_duration_enter;
	public final String tap_to_choose_hero;
	public final String space_is_farming;
	public final String full_reward;
	public final String space_upgraded;
	public final String done_farm;
	public final String rob_players_on;
	public final String search;
	public final String can_rob;
	public final String percent_win;
	public final String robbed;
	public final String defeat;
	public final String space_history;
	public final String empty;
	public final String no_more_challenge;
	public final String farm2;
	public final String robbing;
	public final String start_farm2;
	public final String you;
	public final String vs;
	public final String attacked_by_space;
	public final String robbed_by_space;
	public final String you_will_have;
	public final String not_logged_in;
	public final String tickets_crafting;
	public final String productivity;
	public final String invisibility;
	public final String cost_colon_space;
	public final String enhancements;
	public final String checking_data_dot;
	public final String gdq;
	public final String gdq_previous_quest_tab;
	public final String gdq_current_quest_tab;
	public final String reward_received;
	public final String claim_reward;
	public final String get_space;
	public final String submit;
	public final String pin_to_game;
	public final String life_steal;
	public final String in_free_battle;
	public final String queue_in_match_making;
	public final String in_match_making;
	public final String double_tap_to_equip_unequip;
	public final String wait_for_opponent_answer;
	public final String waiting_for_match;
	public final String checking_for_new_version;
	public final String user_name_can_only;
	public final String update_application_to_login;
	public final String update_application_to_register;
	public final String cant_connect_to_server;
	public final String congratulation_you_have_won_a_space;
	public final String choose_game_server;
	public final String tap_to_type;
	public final String generate_new_quest;
	public final String how_to_get_it;
	public final String opponent_cancel_invitation;
	public final String inviting_player_invited_you;
	public final String invited_by_other_player;
	public final String opponent_quit_you_win;
	public final String no_suggest_for_level;
	public final String no_suggest_right_now;
	public final String connection_required_to_get_new_quests;
	public final String all_quest_need_to_be_completed;
	public final String are_you_sure_question;
	public final String equipment_is_not_equipable;
	public final String opponent_cancel_deal;
	public final String opponent_not_allowed_to_bet;
	public final String ready_rejected;
	public final String player_already_ready_cant_change_deal;
	public final String continue_game_with_old_data;
	public final String confirm_lost_description;
	public final String can_not_log_in;
	public final String log_out_before_log_in;
	public final String skill_upgrade_with_hero;
	public final String error_combining;
	public final String combination_not_found;
	public final String fail_to_match_making;
	public final String require_external_storage;
	public final String require_external_storage_description;
	public final String not_have_data;
	public final String not_have_data_description;
	public final String cant_connect_to_server_for_new_version_check;
	public final String cant_check_new_version;
	public final String already_have_account_tap_to_login;
	public final String not_have_account_tap_to_register;
	public final String username_invalid;
	public final String password_invalid;
	public final String username_already_exist;
	public final String device_is_banned_cant_register;
	public final String username_is_bannded_can_not_login;
	public final String username_is_not_acceptable;
	public final String device_created_too_much_account;
	public final String database_error;
	public final String username_too_short;
	public final String username_too_long;
	public final String unknown_error_when_register;
	public final String unknown_error_when_login;
	public final String cant_load_profile_user_current;
	public final String invalid_username_password;
	public final String cant_load_profile_data_on_server;
	public final String username_not_exist_to_log_out;
	public final String log_out_log_in_too_much;
	public final String cant_save_profile;
	public final String not_consume_details;
	public final String cant_use_unconsumable;
	public final String not_carry_details;
	public final String quit_online_battle;
	public final String quit_online_battle_description;
	public final String sender_remove_invite;
	public final String cant_connect_game_server;
	public final String attemp_to_reconnect;
	public final String cant_reconnect;
	public final String not_generate_details;
	public final String only_normal_attack_details;
	public final String just_win_details;
	public final String lose_details;
	public final String added_to_favorite;
	public final String already_in_favorite;
	public final String empty_favorite_list_tap_start_to_add;
	public final String banned_description;
	public final String same_user_in_server_description;
	public final String please_wait_while;
	public final String require_internet_to_fight_boss;
	public final String cancel_auto_fight;
	public final String cancel_auto_fight_description;
	public final String win_battle_gold_received_colon;
	public final String complete_all_mission_to_auto_fight;
	public final String invalid_level_to_get_suggest;
	public final String enter_gift_code;
	public final String gift_code_claimed;
	public final String gift_code_not_exist;
	public final String gift_code_used;
	public final String error_while_process_gift_code_response;
	public final String require_internet_to_claim_gift_code;
	public final String fail_to_show_tapjoy_offer_wall;
	public final String video_not_ready;
	public final String speed_up_upgrade_conquer;
	public final String speed_up_upgrade_conquer_description;
	public final String conquer_at_max_level;
	public final String complete_conquer_quest_now;
	public final String complete_conquer_quest_now_description;
	public final String unlock_new_slot;
	public final String unlock_new_slot_description;
	public final String cant_ready_right_now;
	public final String confirm_betting;
	public final String confirm_betting_description;
	public final String extracting_data;
	public final String update_data_error;
	public final String update_data_error_description;
	public final String invalid_new_data_continue_with_old;
	public final String force_load_description;
	public final String here_come_a_challenge;
	public final String have_invited_for_battle;
	public final String no_news_to_show;
	public final String failed_to_load_news;
	public final String logout_facebook_description;
	public final String logout_facebook;
	public final String update_application_description;
	public final String should_update_application_to_update_data;
	public final String require_internet_to_charge_card;
	public final String share_winning;
	public final String share_winning_description;
	public final String error_reading_server_list;
	public final String require_internet_to_get_server_list;
	public final String invalid_client_token_please_retry;
	public final String need_update_application_to_join_online;
	public final String need_update_data_to_join_online;
	public final String share_to_get;
	public final String shop_combo_is_not_available;
	public final String tap_anywhere_to_continue;
	public final String receive_gift_from_server_space;
	public final String receive_punish_from_server_space;
	public final String ping_high_title;
	public final String device_speed_low_title;
	public final String tap_to_switch_long_press_to_details;
	public final String require_internet_to_craft;
	public final String crafting_is_on_please_wait;
	public final String can_not_craft_unsellable;
	public final String cancel_crafting;
	public final String cancel_crafting_details;
	public final String add_valuable_or_more_equipments_to_craft;
	public final String gems_crafted_ready_to_get;
	public final String require_internet_to_play_level;
	public final String can_not_play_today;
	public final String can_not_add_to_craft;
	public final String at_boss_place;
	public final String can_not_connect_to_server;
	public final String kill_server_boss_and_get_reward;
	public final String before_it_gone_in_space;
	public final String top_damage_dealer;
	public final String boss_is_gone_and_still_alive;
	public final String boss_is_dead_claim_reward;
	public final String next_boss_come_later;
	public final String can_not_fight_right_now;
	public final String not_have_reward_to_claim;
	public final String not_have_server_boss;
	public final String unknown_erro_get_server_boss;
	public final String banned_can_not_fight_server_boss;
	public final String banned_can_not_claim_reward;
	public final String can_not_sent_damage_server_boss;
	public final String your_last_hit_reward;
	public final String campaign_map_changer_title;
	public final String server_boss_info_1;
	public final String server_boss_info_2;
	public final String server_boss_info_3;
	public final String server_boss_info_4;
	public final String can_not_claim_reward;
	public final String boss_is_dead;
	public final String match_making_random_invite_title;
	public final String match_making_random_invite_description;
	public final String not_have_slot_for_support_skill;
	public final String not_have_slot_for_unit;
	public final String daily_rewards_help_title;
	public final String daily_rewards_help_description;
	public final String daily_reward_received_message;
	public final String luckily_received;
	public final String image_saved_to_device_gallery;
	public final String congratulation_server_boss_reward_rank_is_space;
	public final String log_in_to_join_islands;
	public final String can_not_read_island_state;
	public final String error_read_island_state_code_colon_space;
	public final String invalid_state_to_start_farm;
	public final String can_not_search_players_to_rob;
	public final String you_have_no_more_time_to_rob;
	public final String can_not_find_any_player_to_rob;
	public final String return_search_fee;
	public final String can_not_rob_player;
	public final String robbed_description;
	public final String rob_defeat_description;
	public final String searched_but_not_rob_then_quit_warning;
	public final String can_not_get_island_history;
	public final String done_farm_notification_message;
	public final String not_enough_heroes;
	public final String purchased_restored_title;
	public final String purchased_restored_description;
	public final String iap_verity_failed_help_title;
	public final String iap_verity_failed_help_description;
	public final String you_have_claimed_giftcode_contains;
	public final String no_application_can_handle_news_link;
	public final String tickets_crafted_ready_to_get;
	public final String productivity_description;
	public final String invisibility_description;
	public final String game_services_login_fail;
	public final String betting_gems_cooldown_title;
	public final String submit_global_daily_quest;
	public final String need_update_game_application_to_continue;
	public final String need_update_game_data_to_continue;
	public final String no_join_no_reward;
	public final String rank_too_low_no_reward;
	public final String you_have_claimed_this_reward;
	public final String congratulation_you_have_received;
	public final String you_are_banned_can_not_submit;
	public final String submitted_latest_quest_please_wait_space;
	public final String to_receive_reward_and_join_next_quest;
	public final String latest_quest_is_over_please_wait;
	public final String to_join_next_quest;
	public final String rank_colon_space;
	public final String ad_hire;
	public final String ad_hire_description;
	public final String can_not_climb_rank;
	public final String error_processing_server;
	public final String ranking_sorry;
	public final String your_rank_remain;
	public final String rank_income;
	public final String current_rooks;
	public final String max_claim_rooks;
	public final String boost;
	public final String rooks_exchange;
	public final String rooks_exchange_description;
	public final String check_gacha_opens_in_gacha_title;
	public final String check_gacha_opens_in_gacha_description;
	public final String tut_in_battleLevel2_1_controller_remote;
	public final String tut_inTowerBattle_1;
	public final String tut_inTowerBattle_2;
	public final String tut_inTowerBattle_3;
	public final String tut_startChallengeLevel2_1;
	public final String press_to_continue_controller;
	public final String press_to_continue_remote;
	public final String does_not_have_internet_connection;

	public final String quit_ad_battle;
	public final String quit_ad_battle_description;
	public final String region_attack_reward;
	public final String region_attack_reward_description;
	public final String region_attack_reward_description2;
	public final String good_luck;
	public final String rewards_info;
	public final String unknow_error_processing_ad_battle_result;
	public final String new_rank_colon_space;
	public final String ad_choose_opponent;
	public final String ad_choose_opponent_description;
	public final String ad_can_not_find_opponent;
	public final String no_hero;
	public final String per_hour;
	public final String ad_out_of_attack_chances_get_more;
	public final String ad_out_of_attack_chances;
	public final String attack;
	public final String must_have_more_than_1_hero_to_pick;
	public final String boost_duration_colon_space;
	public final String boost_duration_none;
	public final String next_max_colon_space;
	public final String closed;
	public final String ad_region_closed_press_ok_to_get_hero_out;
	public final String shop;
	public final String done;
	public final String server_boss;
	public final String contact_support_email;
	public final String resume;
	public final String campaign_attack_shop_title;
	public final String campaign_attack_shop_description;
	public final String view_yours;
	public final String today_once_reward_colon;
	public final String campaign_boss_open;
	public final String tap_to_switch_long_press_to_details_controller;
	public final String tap_to_switch_long_press_to_details_remote;
	public final String double_tap_to_equip_unequip_controller;
	public final String double_tap_to_equip_unequip_remote;
	public final String collection;
	public final String again_now;
	public final String free_after_space;
	public final String space_free_open_per_day;
	public final String free_open_UP;
	public final String open_UP;
	public final String gacha_fail_title;
	public final String gacha_fail_description;
	public final String gacha_fail_return_fee_description;
	public final String full_slots;
	public final String unselect;
	public final String free_gacha_open_available;
	public final String new_profile_in_old_version_title;
	public final String new_profile_in_old_version_description;
	public final String profile_recovery_title;
	public final String profile_recovery_description;
	public final String lost;
	public final String combined_UP;
	public final String preview_UP;
	public final String coming_soon;
	public final String next_in_space;
	public final String available;
	public final String auto_refresh_after_space;
	public final String refresh_now;
	public final String day_space;
	public final String ad_point_bar_description;
	public final String space_is_at_ad_region_space;
	public final String space_is_at_ga_region_space;
	public final String space_is_at_pv_region_space;
	public final String space_is_at_pv2024_region_space;
	public final String space_is_at_pv2026_region_space;
	public final String navigate_guide_move_in_controller;
	public final String navigate_guide_move_in_remote;
	public final String navigate_guide_move_out_controller;
	public final String navigate_guide_move_out_remote;
	public final String tut_inBattleLevel1_1_controller;
	public final String newer_profile_reload_to_menu_title;
	public final String newer_profile_reload_to_menu_description;
	public final String auto_enter_generate;
	public final String controller_guide;
	public final String in_space;
	public final String tomorrow;
	public final String everyday_gems;
	public final String super_boss_title;
	public final String weekly_dungeon_require_internet_title;
	public final String weekly_dungeon_require_internet_description;
	public final String ping_failed_title;
	public final String ping_failed_description;
	public final String password_is_not_safe;
	public final String party;
	public final String season_ends_in_colon;
	public final String heroes_already_selected;
	public final String not_enough_key;
	public final String not_enough_key_desc;
	public final String boss_party_reward_point_reached;
	public final String boss_party_failed_to_get_rank;
	public final String boss_party_reward_points_desc;
	public final String points;
	public final String suggest_party_to_win;
	public final String boss_party_refund_title;
	public final String boss_party_refund_description;
	public final String gift_code_for_paid_user_title;
	public final String gift_code_for_paid_user_description;
	public final String require_internet_on_startup_title;
	public final String require_internet_on_startup_description;
	public final String featured;
	public final String featured_reward;
	public final String featured_reward_desc;
	public final String your_reward;
	public final String space_boss_party_keys;
	public final String purchase_boss_party_keys_success_description;
	public final String force_logout_title;
	public final String force_logout_description;
	public final String heroes_packages;
	public final String purchased_heroes_restored_description;
	public final String heroes_packages_already_bought;
	public final String convert_to_keys;
	/**
	 * Searching the translation source for this field's name finds nothing for it. Its text sits
	 * under the key assigned in the constructor.
	 */
	public final String boss_party_keys;
	public final String auction_coin;
	public final String install;
	public final String cosmetic_shop;
	public final String hero_damage;
	public final String hero_armor;
	public final String hero_speed;
	public final String hero_health;
	public final String hero_crit;
	public final String get_more;
	public final String logout_game_services_title;
	public final String logout_game_services_description;
	/**
	 * Declared among the translated ramadan fields but holds fixed English. Its language does not
	 * follow the table the way its neighbours' does.
	 */
	public final String ramadan_checkin_get_free_hero;
	public final String ramadan_checked_in_today;
	public final String ramadan_or_buy_special_get_free_hero;
	public final String watch_ads_checkin_get_free_hero;
	public final String watchvideoadstext;
	/**
	 * Fixed English, unlike the watchvideoads texts declared just before and after it.
	 */
	public final String watchvideoadstext_10videos;
	public final String watchvideoads_currentreward_text;
	public final String watchvideoads_extrareward_text;
	public final String apply;
	public final String guild_list;
	public final String create_guild;
	public final String type_guild_name;
	public final String requests;
	public final String guild_name;
	public final String guild_icon;
	public final String guild_info;
	public final String guild_about;
	public final String guild_notice;
	public final String members_colon;
	public final String donate_hero;
	public final String guild_boss;
	public final String promote;
	public final String kick;
	public final String edit;
	public final String leave_guild;
	public final String edit_guild_about;
	public final String edit_guild_notice;
	public final String requests_list_colon;
	public final String guild_request;
	public final String approve;
	public final String guild_members;
	public final String change_guild_hero;
	public final String apply_guild_description;
	public final String cancel_request_confirm;
	public final String promote_before_leaving;
	public final String leave_guild_confirmation;
	public final String hero_to_donate;
	public final String change_guild_icon;
	public final String you_are_not_in_guild;
	public final String not_enough_guild_point;
	public final String guild_shop;
	public final String guild_shop_description;
	public final String guild_boss_escape_time_colon;
	public final String your_heroes;
	public final String guild_heroes;
	public final String leave_guild_success;
	public final String must_promote_before_leave_guild;
	public final String player_is_accepted_to_join_guild;
	public final String player_is_in_another_guild;
	public final String player_is_promoted_to_leader;
	public final String player_has_been_kicked;
	public final String player_is_not_accepted_to_join_guild;
	public final String guild_score;
	public final String no_request;
	public final String guild_not_found;
	public final String ignore_invite;
	public final String guild_ranking;
	public final String new_season_has_started;
	public final String player_request_not_found;
	public final String guild_apply_success;
	public final String guild_apply_failed;
	public final String already_in_guild;
	public final String max_guild_request_reached;
	public final String guild_cant_accept_anymore_member;
	public final String searching_dot;
	public final String update_guild_info_successfully;
	public final String update_guild_info_failed;
	public final String you_were_kicked_from_the_guild;
	public final String guild_has_no_member;
	public final String space_guild_boss_keys;
	public final String acution_bid_failed;
	/**
	 * applied_guilds and the two fields after it hold fixed English text, placed among translated
	 * guild and password fields.
	 */
	public final String applied_guilds;
	public final String gift_code_is_out_of_date;
	public final String this_hero_is_donated_to_your_guild;
	/**
	 * old_password through change_password are translated, unlike the three fields just above
	 * them.
	 */
	public final String old_password;
	public final String new_password;
	public final String password_is_too_short;
	public final String change_password;
	/**
	 * The four point texts starting here hold fixed English. not_enough_pv2026_point names a
	 * different point type in its literal from the other three.
	 */
	public final String pv_point_exchange;
	public final String pv_point_exchange_descriptions;
	public final String not_enough_pv_point;
	public final String not_enough_pv2026_point;
	public final String nw_no_hero_in_capital;
	public final String plz_select_hero_to_buy;
	public final String nw_mange;
	public final String nw_pets;
	public final String nw_defense;
	public final String nw_plz_add_hero;
	public final String nw_change_name;
	public final String subscription_now;
	public final String subscription_day;
	public final String rnd_ads_boost;
	public final String rnd_ads_boost_paid;
	/**
	 * Fixed English and final, while its neighbour quit_pv_battle_description is writable.
	 */
	public final String pv_choose_opponent_description;
	/**
	 * Unlike its neighbours this field is not final, so code holding a T_ can replace the text
	 * after construction. The constructor only sets its starting value.
	 */
	public String quit_pv_battle_description;
	/**
	 * keyboard_guide through purchase_boss_party_quick_pass_keys_success_description hold fixed
	 * English set in the constructor.
	 */
	public final String keyboard_guide;
	public final String press_esc_to_continue;
	public final String claimed;
	public final String purchased_subscription_restored_description;
	public final String purchased_hero_subscription_restored_description;
	public final String space_boss_party_quick_pass;
	public final String purchase_boss_party_quick_pass_keys_success_description;
	/**
	 * Translated, as are the two server boss fields after it.
	 */
	public final String boss_party_quick_pass_keys;
	public final String server_boss_title;
	public final String server_boss_description;

	/**
	 * Declared as CharSequence although the constructor assigns a plain String. Callers only see
	 * the CharSequence type.
	 */
	public final CharSequence quick_pass_minus_one;
	/**
	 * ga_point_exchange down to start all hold fixed English set in the constructor, including the
	 * writable quit_ga_battle_description.
	 */
	public final String ga_point_exchange;
	public final String ga_point_exchange_descriptions;
	public final String not_enough_ga_point;
	public final String not_enough_stella;
	public final String already_owned_this_hero;
	public final String already_owned_this_unit;
	public final String ga_choose_opponent_description;
	/**
	 * Not final, like quit_pv_battle_description, so the value set in the constructor can be
	 * overwritten later.
	 */
	public String quit_ga_battle_description;
	public final String not_enough_resources;
	public final String time_remaining;

	public final String start;

	/**
	 * The arena, gift code, auction, password reset and scam warning fields from here to the end
	 * are all translated.
	 */
	public final String arena2024_alert_title;
    public final String arena2024_alert_description;
    public final String giftcode_alert_title;
    /**
     * A lookup by this field's name would not find its text. The key used in the constructor
     * belongs to the gift code alert instead.
     */
    public final String require_account_msg;
    public final String auction_start;
    public final String auction_end;
    public final String auction_highest;
    public final String auction_your;
    public final String now;
    /**
     * day and day_space are separate translated fields read from separate keys. One is not built
     * from the other.
     */
    public final String day;

	public final String forgotpass;
	public final String forgotpass_des;
	public final String buyout;

	public final String scamwaring_title;
	public final String scamwaring_content_line1;
	public final String scamwaring_content_line2;
	public final String scamwaring_content_line3;


    /**
     * Every template method below follows this pattern. The first argument to invokeTranslation is
     * the method's own name as a literal, and the remaining arguments follow in parameter order.
     * The result is cast to the declared return type, so the translation for a String method must
     * produce a String; any other CharSequence fails here with ClassCastException.
     */
    public String a_colon_b_tmp(String a, String b) {
        return (String) lookup.invokeTranslation("a_colon_b_tmp", a, b);
    }

    /**
     * CharSequence methods cast only to CharSequence, so the translation may return any
     * CharSequence, a String included. A caller that needs a String calls toString on it, as
     * a_splash_b_tmp does.
     */
    public CharSequence a_colon_btmp(String a) {
        return (CharSequence) lookup.invokeTranslation("a_colon_btmp", a);
    }

    /**
     * Returns String, so the result is cast to String. A null result passes the cast and reaches
     * the caller as null.
     */
    public String a_percent_tmp(int a) {
        return (String) lookup.invokeTranslation("a_percent_tmp", a);
    }

    /**
     * Seconds arrive as a whole int. Nothing in this method converts the number or adds a unit
     * word.
     */
    public String a_seconds_tmp(int a) {
        return (String) lookup.invokeTranslation("a_seconds_tmp", a);
    }

    /**
     * Also backs a_splash_b_tmp, so the key read here and the order a then b decide the output of
     * both methods.
     */
    public CharSequence a_splash_b_btmp(int a, int b) {
        return (CharSequence) lookup.invokeTranslation("a_splash_b_btmp", a, b);
    }

    /**
     * Same two-int shape as a_splash_b_btmp but a separate key, and it returns String instead of
     * CharSequence.
     */
    public String a_splash_b_percent_tmp(int a, int b) {
        return (String) lookup.invokeTranslation("a_splash_b_percent_tmp", a, b);
    }

    /**
     * a comes before b. The key differs from the percent variant above, so each template sets its
     * own wording for the same pair of numbers.
     */
    public String a_splash_b_seconds_tmp(int a, int b) {
        return (String) lookup.invokeTranslation("a_splash_b_seconds_tmp", a, b);
    }

    /**
     * Has no key of its own. It reuses the a_splash_b_btmp template and flattens the result with
     * toString, so both methods always give the same text for the same a and b.
     */
    public String a_splash_b_tmp(int a, int b) {
        return a_splash_b_btmp(a, b).toString();
    }

    /**
     * The key differs from a_splash_b_tmp, so the two can render different texts for the same a
     * and b.
     */
    public String a_splash_b_units_tmp(int a, int b) {
        return (String) lookup.invokeTranslation("a_splash_b_units_tmp", a, b);
    }

    /**
     * Single-number form that sits next to a_splash_b_units_tmp. The two read separate keys, and
     * one does not call the other.
     */
    public String a_units_tmp(int a) {
        return (String) lookup.invokeTranslation("a_units_tmp", a);
    }

    /**
     * Lacks the _tmp or _btmp suffix that most template names carry. That makes no difference to
     * the call, since the key literal matches the name as written, suffix or not.
     */
    public String again_multiple_times(int numberOfTimes) {
        return (String) lookup.invokeTranslation("again_multiple_times", numberOfTimes);
    }

    /**
     * The parameters reach the template in declared order: campaign, then level, then mission.
     * Reordering the parameters without changing the call would swap the texts shown.
     */
    public String at_campaign_level_mission_tmp(String campaignName,
                                                String levelName, String missionName) {
        return (String) lookup.invokeTranslation("at_campaign_level_mission_tmp", campaignName,
                levelName, missionName);
    }

    /**
     * departedAt arrives already as a String, so any time formatting is done before this call.
     */
    public CharSequence attack_space_x(String departedAt) {
        return (CharSequence) lookup.invokeTranslation("attack_space_x", departedAt);
    }

    /**
     * attacked_by_btmp and attacked_by_space_x both take one String and read different keys. The
     * field attacked_by_space is a third, fixed text with no value inserted.
     */
    public CharSequence attacked_by_btmp(String name) {
        return (CharSequence) lookup.invokeTranslation("attacked_by_btmp", name);
    }

    public CharSequence attacked_by_space_x(String random) {
        return (CharSequence) lookup.invokeTranslation("attacked_by_space_x", random);
    }

    /**
     * The percentage is an int, so any fraction was dropped before the call.
     */
    public CharSequence auto_fight_win_percent_btmp(int percentWin) {
        return (CharSequence) lookup.invokeTranslation(
                "auto_fight_win_percent_btmp", percentWin);
    }

    /**
     * Takes the cooldown as an int and returns String. Nothing in this method converts the value
     * or rounds it.
     */
    public String betting_cooldown_description_tmp(int cooldownSec) {
        return (String) lookup.invokeTranslation("betting_cooldown_description_tmp", cooldownSec);
    }

    /**
     * boost_percent returns CharSequence while a_percent_tmp returns String. The two read
     * unrelated keys, so a shared look has to come from the translations.
     */
    public CharSequence boost_percent(int percent) {
        return (CharSequence) lookup.invokeTranslation("boost_percent", percent);
    }

    public CharSequence can_do_max_quest_btmp(int max) {
        return (CharSequence) lookup.invokeTranslation("can_do_max_quest_btmp", max);
    }

    /**
     * status is forwarded as given. The three error-code methods after it take their code the same
     * way but return String.
     */
    public CharSequence can_not_get_island_history_error_code_btmp(
            int status) {
        return (CharSequence) lookup.invokeTranslation(
                "can_not_get_island_history_error_code_btmp", status);
    }

    /**
     * These three error-code methods differ only in their key. Each forwards the code unchanged,
     * so the translation decides how the number is shown.
     */
    public String can_not_rob_player_error_code_tmp(int errorCode) {
        return (String) lookup.invokeTranslation("can_not_rob_player_error_code_tmp", errorCode);
    }

    public String can_not_search_players_to_rob_error_code_tmp(int errorCode) {
        return (String) lookup.invokeTranslation("can_not_search_players_to_rob_error_code_tmp", errorCode);
    }

    public String can_not_start_farm_error_code_tmp(int errorCode) {
        return (String) lookup.invokeTranslation("can_not_start_farm_error_code_tmp", errorCode);
    }

    /**
     * Builds one line per level id under a fixed English heading rather than a translated one.
     * Each id must be present in both levelToMapPointerMap and campaignLevelMap, because .name is
     * read off each lookup result without a check. For ids {"a","b"} the result is the heading
     * line, then "<map name of a> level <level name of a>\n", then the same for b. Every entry,
     * the last one included, ends in a newline.
     */
    public String complete_level_to_combine(String[] levelIds) {
        GameContext.dynamicIndex.campaignLevelMap
                .get(levelIds[0]);
        // The heading is the fixed start of the result. Level lines are appended after it in array
        // order.
        String result = "Complete these levels to combine:\n";
        // Walks levelIds from index 0 upward, so the output lists levels in the order the caller
        // gave, duplicates included.
        for (int i = 0; i < levelIds.length; ++i) {
            // result is fed back in as the first piece, so each pass extends the text built so
            // far. Two maps are read for each id: levelToMapPointerMap for the map name and
            // campaignLevelMap for the level name.
            result = TextFormat.append(
                    result,
                    GameContext.dynamicIndex.levelToMapPointerMap
                            .get(levelIds[i]).name,
                    " level ",
                    GameContext.dynamicIndex.campaignLevelMap
                            .get(levelIds[i]).name,
                    "\n");
        }
        return result;
    }

    public String conquer_in_tmp(String name) {
        return (String) lookup.invokeTranslation("conquer_in_tmp", name);
    }

    /**
     * Takes an int level and returns CharSequence, while conquer_in_tmp above takes a name and
     * returns String.
     */
    public CharSequence conquer_level_btmp(int level) {
        return (CharSequence) lookup.invokeTranslation("conquer_level_btmp", level);
    }

    /**
     * Connected and disconnected messages are two keys taking the same controller name. The
     * calling code picks which one to show.
     */
    public String controller_connected(String controllerName) {
        return (String) lookup.invokeTranslation("controller_connected", controllerName);
    }

    public String controller_disconnected(String controllerName) {
        return (String) lookup.invokeTranslation("controller_disconnected", controllerName);
    }

    public String cosmetic_out_of_use(String cosmetic) {
        return (String) lookup.invokeTranslation("cosmetic_out_of_use", cosmetic);
    }

    public String daily_reward_future_message_tmp(int days) {
        return (String) lookup.invokeTranslation("daily_reward_future_message_tmp", days);
    }

    /**
     * days comes before maxDays. Swapping the arguments at a call site swaps them in the title,
     * since nothing here checks that days is at most maxDays.
     */
    public CharSequence daily_rewards_title_btmp(int days, int maxDays) {
        return (CharSequence) lookup.invokeTranslation("daily_rewards_title_btmp", days, maxDays);
    }

    /**
     * result is passed first and cityWallLevel second. Nothing here checks either value or relates
     * it to device_speed_low_title.
     */
    public String device_speed_slow_please_choose_other(int result, int cityWallLevel) {
        return (String) lookup.invokeTranslation("device_speed_slow_please_choose_other", result, cityWallLevel);
    }

    /**
     * do_to_open_campaign_map_tmp, do_to_unlock_tmp and do_to_upgrade_tmp each take a level String
     * and read their own key.
     */
    public String do_to_open_campaign_map_tmp(String level) {
        return (String) lookup.invokeTranslation("do_to_open_campaign_map_tmp", level);
    }

    public String do_to_unlock_tmp(String level) {
        return (String) lookup.invokeTranslation("do_to_unlock_tmp", level);
    }

    public String do_to_upgrade_tmp(String level) {
        return (String) lookup.invokeTranslation("do_to_upgrade_tmp", level);
    }

    public String done_farm_island_tmp(String space) {
        return (String) lookup.invokeTranslation("done_farm_island_tmp", space);
    }

    /**
     * The only template in this class taking a float and a String together, in that order:
     * progress first, then fileName.
     */
    public CharSequence download_progress_btmp(float progress, String fileName) {
        return (CharSequence) lookup.invokeTranslation("download_progress_btmp", progress, fileName);
    }

    /**
     * stage comes before level. win_campaign_level_tmp takes the same pair in the same order with
     * another key.
     */
    public String drop_at_campaign_level_tmp(String stage, String level) {
        return (String) lookup.invokeTranslation("drop_at_campaign_level_tmp", stage, level);
    }

    /**
     * The float goes to the template unrounded. This method does not decide how many decimals
     * appear.
     */
    public String drop_percent(float percent) {
        return (String) lookup.invokeTranslation("drop_percent", percent);
    }

    /**
     * The details2 variants add the current mission count ahead of mustMission. The
     * single-argument variants pass mustMission alone.
     */
    public String end_battle_after_details2_tmp(
            int mission, int mustMission) {
        return (String) lookup.invokeTranslation("end_battle_after_details2_tmp", mission, mustMission);
    }

    public String end_battle_after_details_tmp(int mustMission) {
        return (String) lookup.invokeTranslation("end_battle_after_details_tmp", mustMission);
    }

    /**
     * The before and after variants share argument order, mission then mustMission, and differ
     * only in key.
     */
    public String end_battle_before_details2_tmp(
            int mission, int mustMission) {
        return (String) lookup.invokeTranslation("end_battle_before_details2_tmp", mission, mustMission);
    }

    public String end_battle_before_details_tmp(int mustMission) {
        return (String) lookup.invokeTranslation("end_battle_before_details_tmp", mustMission);
    }

    public CharSequence feature_reward_desc_with_end_btmp(String endTime) {
        return (CharSequence) lookup.invokeTranslation("feature_reward_desc_with_end_btmp", endTime);
    }

    public CharSequence final_betting_btmp(int betting) {
        return (CharSequence) lookup.invokeTranslation("final_betting_btmp", betting);
    }

    /**
     * number is a String, not an int, so any digits or grouping are formatted before the call.
     */
    public CharSequence friend_reach_level_btmp(String number) {
        return (CharSequence) lookup.invokeTranslation("friend_reach_level_btmp", number);
    }

    /**
     * seq comes before winfull. Neither is checked against the other here.
     */
    public CharSequence full_reward_after_battles_btmp(int seq, int winfull) {
        return (CharSequence) lookup.invokeTranslation("full_reward_after_battles_btmp", seq, winfull);
    }

    /**
     * amount comes before maxAmount, matching kill_units_details2_tmp.
     */
    public String generate_units_details2_tmp(int amount, int maxAmount) {
        return (String) lookup.invokeTranslation("generate_units_details2_tmp", amount, maxAmount);
    }

    public String generate_units_details_tmp(int amount) {
        return (String) lookup.invokeTranslation("generate_units_details_tmp", amount);
    }

    /**
     * Fixed English with both arguments inserted as given, between "purchased from " and " to ".
     * No lookup key is involved, so the text is the same in every language.
     */
    public String gift_code_is_out_of_date_description(String iapMinDate, String iapMaxDate) {
        // For "A" and "B" the result reads "Giftcode only available for user who purchased from A
        // to B".
        return TextFormat.append("Giftcode only available for user who purchased from ", iapMinDate, " to ", iapMaxDate);
    }

    public String guild_boss_level(int level) {
        return (String) lookup.invokeTranslation("guild_boss_level", level);
    }

    /**
     * The kick and promote confirmations both take the player name and differ only in key. The
     * comfirmation spelling is part of each key literal.
     */
    public String guild_kick_comfirmation(String name) {
        return (String) lookup.invokeTranslation("guild_kick_comfirmation", name);
    }

    public String guild_promo_comfirmation(String name) {
        return (String) lookup.invokeTranslation("guild_promo_comfirmation", name);
    }

    /**
     * Takes a boxed Integer, and nothing here unboxes it. Whatever is passed, null included,
     * reaches the template unchanged.
     */
    public String hero_border_level(Integer level) {
        return (String) lookup.invokeTranslation("hero_border_level", level);
    }

    /**
     * health comes before maxHealth. Nothing here checks that one is at most the other.
     */
    public String hero_health_remain_details2_tmp(int health, int maxHealth) {
        return (String) lookup.invokeTranslation("hero_health_remain_details2_tmp", health, maxHealth);
    }

    public String hero_health_remain_details_tmp(int health) {
        return (String) lookup.invokeTranslation("hero_health_remain_details_tmp", health);
    }

    /**
     * heroes_package_num_heroes_selected, please_select_num_heroes and select_num_heroes_to_buy
     * all take a hero count. Only the last one skips lookup.
     */
    public String heroes_package_num_heroes_selected(int numHeroes) {
        return (String) lookup.invokeTranslation("heroes_package_num_heroes_selected", numHeroes);
    }

    public CharSequence information(String info) {
        return (CharSequence) lookup.invokeTranslation("information", info);
    }

    public String invalid_token(String token) {
        return (String) lookup.invokeTranslation("invalid_token", token);
    }

    /**
     * The single-argument variant names its parameter chances, but it goes in the same first
     * position as amount does in the two-argument form.
     */
    public String kill_units_details2_tmp(int amount, int maxAmount) {
        return (String) lookup.invokeTranslation("kill_units_details2_tmp", amount, maxAmount);
    }

    public String kill_units_details_tmp(int chances) {
        return (String) lookup.invokeTranslation("kill_units_details_tmp", chances);
    }

    /**
     * level_btmp takes a number and returns CharSequence, while level_tmp takes a String and
     * returns String. They read separate keys.
     */
    public CharSequence level_btmp(int levelNo) {
        return (CharSequence) lookup.invokeTranslation("level_btmp", levelNo);
    }

    /**
     * no is a String, so the level number arrives already formatted. It is passed before name.
     */
    public CharSequence level_name_title(String no, String name) {
        return (CharSequence) lookup.invokeTranslation("level_name_title", no, name);
    }

    /**
     * The single-day form takes one int. The plural form below takes one flag per day.
     */
    public String level_only_open_at_day_of_week_tmp(int dayOfWeek) {
        return (String) lookup.invokeTranslation("level_only_open_at_day_of_week_tmp", dayOfWeek);
    }

    /**
     * The boolean array goes to the template as one value. Nothing in this method checks its
     * length.
     */
    public String level_only_open_at_days_of_week(boolean[] open) {
        return (String) lookup.invokeTranslation("level_only_open_at_days_of_week", open);
    }

    public String level_tmp(String level) {
        return (String) lookup.invokeTranslation("level_tmp", level);
    }

    /**
     * like_us, share_us and vote_us each take a count and differ only in key.
     */
    public String like_us_to_receive_tmp(int num) {
        return (String) lookup.invokeTranslation("like_us_to_receive_tmp", num);
    }

    public CharSequence loading_btmp(float progress) {
        return (CharSequence) lookup.invokeTranslation("loading_btmp", progress);
    }

    /**
     * Six values go to the template in order: the three held amounts first, then the three missing
     * amounts in the same gold, gems, tickets order.
     */
    public String missing_gold_gems_tickets(int gold, int gems, int tickets,
                                            int missingGold, int missingGems, int missingTickets) {
        return (String) lookup.invokeTranslation(
                "missing_gold_gems_tickets", gold, gems, tickets, missingGold,
                missingGems, missingTickets);
    }

    /**
     * Declared final, so a subclass cannot override it, unlike most template methods. The values
     * reach the template in a fixed order: gold, gems and tickets, then the three missing amounts,
     * then adPoint and missingAdPoint. The template has to expect that order.
     */
    public final String missing_gold_gems_tickets_ad_point(int gold, int gems,
                                                           int tickets, int missingGold, int missingGems,
                                                           int missingTickets, int adPoint, int missingAdPoint) {
        return (String) lookup.invokeTranslation("missing_gold_gems_tickets_ad_point", gold, gems, tickets, missingGold,
                missingGems, missingTickets, adPoint, missingAdPoint);
    }

    /**
     * The completed flag reaches the template unchanged, together with the level name.
     */
    public CharSequence name_complete_status_btmp(String levelName,
                                                  boolean completed) {
        return (CharSequence) lookup.invokeTranslation("name_complete_status_btmp", levelName, completed);
    }

    /**
     * Same shape as name_complete_status_btmp, but with a mission name and a separate key.
     */
    public CharSequence name_completed_btmp(String missionName,
                                            boolean completed) {
        return (CharSequence) lookup.invokeTranslation("name_completed_btmp", missionName, completed);
    }

    public CharSequence name_with_level_btmp(String name, int level) {
        return (CharSequence) lookup.invokeTranslation("name_with_level_btmp", name, level);
    }

    /**
     * The version arrives as a String and is passed unchanged.
     */
    public String new_data_description(String currentClientVersion) {
        return (String) lookup.invokeTranslation("new_data_description", currentClientVersion);
    }

    public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
        return (CharSequence) lookup.invokeTranslation("next_once_reward_on_day_of_week", dayOfWeek);
    }

    /**
     * Separate from the not_generate_details field, which is a fixed text read once in the
     * constructor. This method takes a count on every call.
     */
    public String not_generate_details_tmp(int count) {
        return (String) lookup.invokeTranslation("not_generate_details_tmp", count);
    }

    public CharSequence on_time_x(String random) {
        return (CharSequence) lookup.invokeTranslation("on_time_x", random);
    }

    /**
     * Two arrays are passed together, days first and time ranges second. Nothing here checks that
     * their lengths agree.
     */
    public CharSequence open_at_days_time_ranges_btmp(boolean[] daysOpen,
                                                      DynamicIndex.TimeRange[] ranges) {
        return (CharSequence) lookup.invokeTranslation("open_at_days_time_ranges_btmp", daysOpen,
                ranges);
    }

    public CharSequence open_left(int times) {
        return (CharSequence) lookup.invokeTranslation("open_left", times);
    }

    public CharSequence or_buy_btmp(int stella) {
        return (CharSequence) lookup.invokeTranslation("or_buy_btmp", stella);
    }

    public String party_must_have_num_hero_to_fight(int minHero) {
        return (String) lookup.invokeTranslation("party_must_have_num_hero_to_fight", minHero);
    }

    public CharSequence pause_level(String name) {
        return (CharSequence) lookup.invokeTranslation("pause_level", name);
    }

    /**
     * regional is the only argument, so the template receives a flag and no amount.
     */
    public CharSequence pay_with_mobile_card(boolean regional) {
        return (CharSequence) lookup.invokeTranslation("pay_with_mobile_card", regional);
    }

    /**
     * Takes long values, unlike the int-based templates. current is passed before pingMax.
     */
    public String ping_high_please_choose_other(long current, long pingMax) {
        return (String) lookup.invokeTranslation("ping_high_please_choose_other", current, pingMax);
    }

    public String please_select_num_heroes(int numHeroes) {
        return (String) lookup.invokeTranslation("please_select_num_heroes", numHeroes);
    }

    /**
     * claimedIndex comes before numRewardTypes.
     */
    public CharSequence progress_btmp(int claimedIndex, int numRewardTypes) {
        return (CharSequence) lookup.invokeTranslation("progress_btmp", claimedIndex, numRewardTypes);
    }

    public String quick_sell_items_tmp(int items) {
        return (String) lookup.invokeTranslation("quick_sell_items_tmp", items);
    }

    /**
     * Passes the RaceType itself to the template. The int overload funnels into this method, so
     * changing the output here changes both.
     */
    public String race_type(RaceType t) {
        return (String) lookup.invokeTranslation("race_type", t);
    }

    public String receive_ad_point(int point) {
        return (String) lookup.invokeTranslation("receive_ad_point", point);
    }

    /**
     * Fixed English, not looked up: 30 gives "Received 30 Grand points". receive_ad_point just
     * above goes through lookup instead.
     */
    public String receive_ga_point(int point) {
        return TextFormat.append("Received ", point, " Grand points");
    }

    public CharSequence receive_gems_from_tapjoy_btmp(int gems) {
        return (CharSequence) lookup.invokeTranslation("receive_gems_from_tapjoy_btmp", gems);
    }

    /**
     * The amount is passed unchanged. The key literal is spelled exactly as the method name.
     */
    public CharSequence receive_lost_amout(int amount) {
        return (CharSequence) lookup.invokeTranslation("receive_lost_amout", amount);
    }

    /**
     * Fixed English, not looked up: 30 gives "Received 30 Arena 2026 points".
     */
    public String receive_pv2026_point(int point) {
        return TextFormat.append("Received ", point, " Arena 2026 points");
    }

    /**
     * Fixed English, not looked up: 30 gives "Received 30 Honor points".
     */
    public String receive_pv_point(int point) {
        return TextFormat.append("Received ", point, " Honor points");
    }

    public CharSequence region_top(String a) {
        return (CharSequence) lookup.invokeTranslation("region_top", a);
    }

    public CharSequence remain_reward_after_x_roberies_btmp(int factor) {
        return (CharSequence) lookup.invokeTranslation("remain_reward_after_x_roberies_btmp", factor);
    }

    /**
     * Returns String even though methods ending in _btmp elsewhere return CharSequence. The
     * template must produce a String or the cast fails. user comes before password.
     */
    public String remember_username_and_password_btmp(String user, String password) {
        return (String) lookup.invokeTranslation("remember_username_and_password_btmp", user, password);
    }

    /**
     * Uses the same String cast as the method above, with only the user name passed.
     */
    public String remember_username_btmp(String user) {
        return (String) lookup.invokeTranslation("remember_username_btmp", user);
    }

    public String requested_but_server_return_error_tmp(int index) {
        return (String) lookup.invokeTranslation("requested_but_server_return_error_tmp", index);
    }

    public CharSequence require_hero_level_btmp(int level) {
        return (CharSequence) lookup.invokeTranslation("require_hero_level_btmp", level);
    }

    /**
     * Hands over the whole Combination object, not a name or id taken from it here.
     */
    public String result_of_combination_tmp(DynamicIndex.Combination c) {
        return (String) lookup.invokeTranslation("result_of_combination_tmp", c);
    }

    public CharSequence result_on_date_btmp(String date) {
        return (CharSequence) lookup.invokeTranslation("result_on_date_btmp", date);
    }

    public CharSequence return_gems_btmp(int robBonusGems) {
        return (CharSequence) lookup.invokeTranslation("return_gems_btmp", robBonusGems);
    }

    public CharSequence reward_each_x_win(int bonusReward) {
        return (CharSequence) lookup.invokeTranslation("reward_each_x_win", bonusReward);
    }

    public CharSequence robbed_by_btmp(String random) {
        return (CharSequence) lookup.invokeTranslation("robbed_by_btmp", random);
    }

    /**
     * Fixed English, not looked up: 3 gives "Select 3 heroes to buy." The count is inserted
     * exactly as passed.
     */
    public String select_num_heroes_to_buy(int numHeroes) {
        return TextFormat.append("Select ", numHeroes, " heroes to buy.");
    }

    /**
     * numPlayers is the only value sent.
     */
    public String server_full_cant_connect(int numPlayers) {
        return (String) lookup.invokeTranslation("server_full_cant_connect", numPlayers);
    }

    public String share_us_to_receive_tmp(int num) {
        return (String) lookup.invokeTranslation("share_us_to_receive_tmp", num);
    }

    /**
     * The id is passed through as given. No mapping from id to display name happens in this
     * method.
     */
    public String stats_name(String abilityTypeId) {
        return (String) lookup.invokeTranslation("stats_name", abilityTypeId);
    }

    public CharSequence suggestions_to_win_level_btmp(String randomLevel) {
        return (CharSequence) lookup.invokeTranslation("suggestions_to_win_level_btmp", randomLevel);
    }

    /**
     * r comes before ping. ping is a long, like the values passed to
     * ping_high_please_choose_other.
     */
    public String text_then_ping_tmp(String r, long ping) {
        return (String) lookup.invokeTranslation("text_then_ping_tmp", r, ping);
    }

    /**
     * quest comes before maxQuest.
     */
    public CharSequence today_attack_chances(int quest, int maxQuest) {
        return (CharSequence) lookup.invokeTranslation("today_attack_chances", quest, maxQuest);
    }

    public CharSequence top_players_will_receive_btmp(int size) {
        return (CharSequence) lookup.invokeTranslation("top_players_will_receive_btmp", size);
    }

    public String unknown_return_code(int errorCode) {
        return (String) lookup.invokeTranslation("unknown_return_code", errorCode);
    }

    /**
     * The single int is sent as the only value.
     */
    public CharSequence upgrade_conquer_to_receive_more_gold(int L_ys) {
        return (CharSequence) lookup.invokeTranslation("upgrade_conquer_to_receive_more_gold", L_ys);
    }

    public CharSequence upgrade_to_level_btmp(int level) {
        return (CharSequence) lookup.invokeTranslation("upgrade_to_level_btmp", level);
    }

    /**
     * use_hero_details_tmp and use_hero_tmp both take one hero String and read separate keys.
     */
    public String use_hero_details_tmp(String hero) {
        return (String) lookup.invokeTranslation("use_hero_details_tmp", hero);
    }

    public String use_hero_tmp(String a) {
        return (String) lookup.invokeTranslation("use_hero_tmp", a);
    }

    public CharSequence view_mission_btmp(int unfinishedMissions) {
        return (CharSequence) lookup.invokeTranslation("view_mission_btmp", unfinishedMissions);
    }

    public String vote_us_to_receive_tmp(int num) {
        return (String) lookup.invokeTranslation("vote_us_to_receive_tmp", num);
    }

    /**
     * stage comes before level.
     */
    public String win_campaign_level_tmp(String stage, String level) {
        return (String) lookup.invokeTranslation("win_campaign_level_tmp", stage, level);
    }

    /**
     * The betting and join-online variants take only the level.
     */
    public String win_campaign_level_to_betting_tmp(String level) {
        return (String) lookup.invokeTranslation("win_campaign_level_to_betting_tmp", level);
    }

    public String win_campaign_level_to_join_online_tmp(String level) {
        return (String) lookup.invokeTranslation("win_campaign_level_to_join_online_tmp", level);
    }

    /**
     * Also final, so it cannot be overridden. campaignName is passed before level.
     */
    public final String win_campaign_level_to_open(String campaignName,
                                                   String level) {
        return (String) lookup.invokeTranslation("win_campaign_level_to_open", campaignName, level);
    }

    /**
     * Takes the same argument as win_level_to_unlock_tmp but reads a separate key and returns
     * CharSequence.
     */
    public CharSequence win_level_to_unlock(String randomLevel) {
        return (CharSequence) lookup.invokeTranslation("win_level_to_unlock", randomLevel);
    }

    public String win_level_to_unlock_tmp(String randomLevel) {
        return (String) lookup.invokeTranslation("win_level_to_unlock_tmp", randomLevel);
    }

    public String you_can_use_num_times_cosmetic(int numUse) {
        return (String) lookup.invokeTranslation("you_can_use_num_times_cosmetic", numUse);
    }

    /**
     * The you_have and you_will_have rob texts each take one count and read separate keys.
     */
    public CharSequence you_have_x_times_to_rob_btmp(int num) {
        return (CharSequence) lookup.invokeTranslation("you_have_x_times_to_rob_btmp", num);
    }

    public CharSequence you_will_have_x_times_to_rob_btmp(int chances) {
        return (CharSequence) lookup.invokeTranslation("you_will_have_x_times_to_rob_btmp", chances);
    }
}
