package com.talvovex.slark.common.text.model;

import java.util.HashMap;

/**
 * Holds one set of display strings. Each text is a public final String field, so callers read it
 * by field name and the compiler flags a misspelled key. Only the field declarations appear in
 * this class.
 */
public class T_ko {

    /**
     * Private and final: the map object cannot be swapped out, but its entries can still change. A
     * plain HashMap has no locking, so any writes should finish before the map is read from other
     * threads.
     */
    private final HashMap<String, String> statsNameMap = new HashMap<>();
    /**
     * Final fixes only the array reference, not its elements. A write to an element changes the
     * text for every holder of this object.
     */
    private final String[] daysOfWeek;
    /**
     * This array is public, so any caller can index it or overwrite an element. A change through
     * one reference is seen by all code that shares this object. Keep element positions stable,
     * because readers pick entries by index.
     */
    public final String[] monthsOfYear;
    private final String[] hereBorderLevels;

    /**
     * Every field below is a blank final: none has an initializer. Java requires each one to be
     * assigned exactly once before construction ends. A new name added here must also get an
     * assignment, or the class will not compile. Several names share one declaration, but each
     * still needs its own assignment.
     */
    public final String tut_inBattleLevel1_1, tut_inBattleLevel1_2, tut_inBattleLevel1_3;
	public final String tut_inBattleLevel1_4, tut_inBattleLevel1_5;
	public final String tut_upgradeThenGoCampaign_1, tut_upgradeThenGoCampaign_2;
	public final String tut_upgradeThenGoCampaign_3, tut_upgradeThenGoCampaign_4;
	public final String tut_startLevel2_1, tut_startLevel2_2;
	public final String tut_startLevel2_3, tut_startLevel2_4;
	public final String tut_inBattleLevel2_1, tut_pauseBattleLevel2_1;
	public final String tut_unitManage_1, tut_unitManage_2, tut_unitManage_3;
	public final String tut_combine_1, tut_combine_2, tut_combine_3;
	public final String tut_conquer_1, tut_conquer_2, tut_conquerClaim_1;
	public final String tut_battleArena_1;
	public final String tut_autoFight_1, tut_autoFight_2;
	public final String tut_remindConquer_1, tut_remindAcademy_1;
	public final String tut_howToGet_1;
	public final String tut_helpBattleArena_1, tut_helpBattleArena_2, tut_helpBattleArena_3;
	public final String tut_inTowerBattle_1, tut_inTowerBattle_2, tut_inTowerBattle_3;
	public final String tut_startChallengeLevel2_1, tut_in_battleLevel2_1_controller_remote;
	public final String double_tap_to_equip_unequip_controller, double_tap_to_equip_unequip_remote;
	public final String tut_inBattleLevel1_1_controller;

	/**
	 * Fields that only differ by suffix, such as reward, reward_colon and reward_colon_space, are
	 * separate texts. Pick the one whose name matches the call site, not the nearest similar one.
	 */
	public final String purchase_success, resume, ok, cancel;
	public final String units, support, units_and_enter_support;
	public final String armies, equipments, inventory;
	public final String units_colon, equipments_colon, drop_colon, win_colon;
    public final String next, rewind, quit;
    public final String back, buy, choose, sell, sell_space, go, current;
    public final String select, level, equip, unequip;
    public final String view_details, view_opponent, combine;
    public final String match_making, free_battle, server_boss, daily, weekly, monthly;
	public final String refresh, history, after_space, time;
	public final String defense, invite, more, news, previous, reward, reward_colon, reward_colon_space;
	public final String locked, error;
	
	/**
	 * The declaration runs to the semicolon after range. All eleven names through range belong to
	 * that group.
	 */
	public final String // Bonus stats
						damage, health, armor, armor_plus, speed, mana,
						critical, mana_cost, food_cost, reflect, range;
	/**
	 * The group above ends at range, so these names fall outside it.
	 */
	public final String generate, avaiable, none, nothing;
	public final String mission_colon, objectives_colon;
	public final String continue_, details;
	public final String play_again;
	public final String suggest, farm, claim, complete_now;
	public final String sell_hero, sell_equip, sell_unit;
	public final String deal, betting_colon;
	public final String ready, waiting;
	public final String sort_by_colon;
	public final String update, log_in, log_out, register, user_name_colon,
			password_colon, retype_password_colon, user_name, password,
			retype_password, mismatch_password, update_application;
	public final String race_history, rank, player, race_reward, start_time_colon;
	public final String space_race, new_UP;
	public final String connecting, server_full, connect;
	public final String heroes, comboes, send;
	public final String max_UP;
	public final String confirm_lost, log_in_successful, sign_in_successful, log_out_success;
	public final String more_details, not_consume, not_carry, not_generate,
			only_normal_attack, just_win, lose;
	public final String like, share, vote;
	public final String purchase_failed, day_space, hour_space, minute_space, second_space;
	public final String critical_space;
	public final String no, yes;
	public final String banned, same_user_in_server;
	public final String please_wait_space, please_wait_enter, please_wait_dot;
	public final String auto_fight, finish_now;
	public final String next_arrow, skip_arrow, complete, online;
	public final String conquer, gift_code, available_after_enter, enter;
	public final String offer_wall, check, video, watch, facebook;
	public final String talvovex, avocado_toast;
	public final String upgrade, upgrade_space, update_data, loading_dot, force_load, new_low;
	public final String card_pin, card_serial, carrier_colon, card_pin_colon, card_serial_colon;
	public final String card_charge, card_charge_success, card_charge_failed;
	public final String your_opponent;
	public final String reinvite, retry;
	public final String gift, gold, gems, free_gems, punish;
	public final String gems_crafting, craft;
	public final String space_to_get, receive_space, time_colon_space;
	public final String space_to_craft_more;
	public final String close, drop, claim_enter_reward;
	public final String skip;
	public final String info, start_after_space, dead;
	public final String reward_enter_received, no_enter_reward;
	public final String from, to;
	public final String total_colon_space_space, only_space_space, rewards;
	public final String capture_screen;
	public final String current_pass_stone_colon_space, server_boss_reward;
	public final String unavailable, space_is_at_island_space;
	public final String rob, reward_each_win;
	public final String choose_farm_durtion, start_farm, win_percent_enter, battle_duration_enter;
	public final String tap_to_choose_hero, space_is_farming, full_reward;
	public final String space_upgraded;
	public final String done_farm, rob_players_on;
	public final String search, can_rob, percent_win, robbed, defeat, space_history;
	public final String empty, no_more_challenge, farm2, robbing, start_farm2;
	public final String you, vs;
	public final String attacked_by_space, robbed_by_space, you_will_have;
	public final String not_logged_in, tickets_crafting, productivity,
			invisibility, cost_colon_space, enhancements;
	public final String checking_data_dot;
	/**
	 * The field names gdq, farm2 and start_farm2 stand as they are. Renaming any field also means
	 * updating every reader, because access is by field name.
	 */
	public final String gdq, gdq_previous_quest_tab, gdq_current_quest_tab, reward_received, claim_reward, get_space;
	public final String submit, lost, collection;
	public final String free_after_space, space_free_open_per_day, free_open_UP, open_UP, again_now;
	public final String combined_UP, preview_UP;
	public final String space_is_at_ad_region_space, space_is_at_ga_region_space;
	/**
	 * Each of these names is its own field. Adding another one of the same kind means a new
	 * declaration and a new assignment, not a loop or a lookup.
	 */
	public final String space_is_at_pv_region_space, space_is_at_pv2024_region_space, space_is_at_pv2026_region_space;
	public final String unselect, done, shop, closed;
	public final String per_hour, no_hero;
	public final String attack;
	public final String next_max_colon_space;
	public final String refresh_now, auto_refresh_after_space;
	public final String no_reward, view_yours;
	public final String help, notification;
	public final String guest_play;
	public final String notice;

	public final String pin_to_game, life_steal;
	public final String in_free_battle, queue_in_match_making, in_match_making;
	public final String double_tap_to_equip_unequip;
	public final String wait_for_opponent_answer;
	public final String waiting_for_match;
	public final String checking_for_new_version, user_name_can_only,
			update_application_to_login, update_application_to_register;
	public final String cant_connect_to_server;
	public final String congratulation_you_have_won_a_space;
	public final String choose_game_server, tap_to_type;
	public final String generate_new_quest;
	public final String how_to_get_it;
	public final String opponent_cancel_invitation;
	public final String inviting_player_invited_you, invited_by_other_player;
	public final String opponent_quit_you_win;
	/**
	 * Long messages are grouped across several lines only for layout. Order within a declaration
	 * has no effect on behavior.
	 */
	public final String no_suggest_for_level, no_suggest_right_now,
			connection_required_to_get_new_quests,
			all_quest_need_to_be_completed, are_you_sure_question,
			equipment_is_not_equipable;
	public final String opponent_cancel_deal, opponent_not_allowed_to_bet,
			ready_rejected, player_already_ready_cant_change_deal;
	public final String continue_game_with_old_data,
			confirm_lost_description;
	public final String can_not_log_in,
			log_out_before_log_in, touch_anywhere_to_continue;
	public final String skill_upgrade_with_hero, error_combining,
			combination_not_found, fail_to_match_making;
	public final String require_external_storage,
			require_external_storage_description, not_have_data,
			not_have_data_description,
			cant_connect_to_server_for_new_version_check,
			cant_check_new_version, already_have_account_tap_to_login,
			not_have_account_tap_to_register;
	/**
	 * Spelling such as username_is_bannded_can_not_login and unknown_erro_get_server_boss is part
	 * of the field name itself. Code that reads these fields must use that exact spelling.
	 */
	public final String username_invalid, password_invalid,
			username_already_exist, device_is_banned_cant_register,
			username_is_bannded_can_not_login, username_is_not_acceptable,
			device_created_too_much_account, database_error,
			username_too_short, username_too_long, unknown_error_when_register,
			unknown_error_when_login;
	public final String cant_load_profile_user_current,
			invalid_username_password, cant_load_profile_data_on_server,
			username_not_exist_to_log_out, log_out_log_in_too_much,
			cant_save_profile;
	public final String not_consume_details, cant_use_unconsumable,
			not_carry_details;
	public final String quit_online_battle, quit_online_battle_description,
			sender_remove_invite, cant_connect_game_server,
			attemp_to_reconnect, cant_reconnect;
	public final String not_generate_details, only_normal_attack_details,
			just_win_details, lose_details, added_to_favorite,
			already_in_favorite, empty_favorite_list_tap_start_to_add;
	public final String banned_description, same_user_in_server_description,
			please_wait_while;
	public final String require_internet_to_fight_boss, cancel_auto_fight,
			cancel_auto_fight_description, win_battle_gold_received_colon,
			complete_all_mission_to_auto_fight, invalid_level_to_get_suggest,
			enter_gift_code, gift_code_claimed, gift_code_not_exist, gift_code_used,
			error_while_process_gift_code_response, require_internet_to_claim_gift_code,
			fail_to_show_tapjoy_offer_wall, video_not_ready;
	public final String speed_up_upgrade_conquer,
			speed_up_upgrade_conquer_description, conquer_at_max_level,
			complete_conquer_quest_now,
			complete_conquer_quest_now_description, unlock_new_slot,
			unlock_new_slot_description;
	public final String cant_ready_right_now, confirm_betting,
			confirm_betting_description;
	public final String extracting_data, update_data_error,
			update_data_error_description, invalid_new_data_continue_with_old,
			force_load_description, here_come_a_challenge, have_invited_for_battle,
			no_news_to_show, failed_to_load_news;
	public final String logout_facebook_description, logout_facebook,
			update_application_description,
			should_update_application_to_update_data,
			require_internet_to_charge_card, share_winning,
			share_winning_description;
	public final String error_reading_server_list,
			require_internet_to_get_server_list,
			invalid_client_token_please_retry,
			need_update_application_to_join_online,
			need_update_data_to_join_online, share_to_get,
			shop_combo_is_not_available, tap_anywhere_to_continue,
			receive_gift_from_server_space, receive_punish_from_server_space,
			ping_high_title, device_speed_low_title,
			tap_to_switch_long_press_to_details;
	public final String require_internet_to_craft, crafting_is_on_please_wait,
			can_not_craft_unsellable, cancel_crafting, cancel_crafting_details,
			add_valuable_or_more_equipments_to_craft, gems_crafted_ready_to_get;
	public final String require_internet_to_play_level, can_not_play_today,
			can_not_add_to_craft, at_boss_place, can_not_connect_to_server,
			kill_server_boss_and_get_reward, before_it_gone_in_space,
			top_damage_dealer, boss_is_gone_and_still_alive,
			boss_is_dead_claim_reward, next_boss_come_later,
			can_not_fight_right_now, not_have_reward_to_claim,
			not_have_server_boss, unknown_erro_get_server_boss,
			banned_can_not_fight_server_boss, banned_can_not_claim_reward,
			can_not_sent_damage_server_boss, your_last_hit_reward,
			campaign_map_changer_title;
	public final String server_boss_info_1, server_boss_info_2,
			server_boss_info_3, server_boss_info_4, can_not_claim_reward,
			boss_is_dead;
	public final String match_making_random_invite_title,
			match_making_random_invite_description, not_have_slot_for_support_skill,
			not_have_slot_for_unit;
	/**
	 * The class ends with declarations only. Every one of the fields above must still be given a
	 * value before the object can be used.
	 */
	public final String daily_rewards_help_title,
			daily_rewards_help_description, daily_reward_received_message,
			luckily_received, image_saved_to_device_gallery,
			congratulation_server_boss_reward_rank_is_space,
			log_in_to_join_islands, can_not_read_island_state,
			error_read_island_state_code_colon_space,
			invalid_state_to_start_farm;

}
