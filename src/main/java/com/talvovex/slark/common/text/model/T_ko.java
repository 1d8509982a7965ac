/*
 * Supplies the Korean user-interface text for the game: fixed labels and messages, lookup tables
 * for stat names, weekdays, months and hero border tiers, and methods that build sentences around
 * runtime numbers and names. Most messages are plain string fields; some are set where they are
 * declared and the rest are assigned once in the constructor. The formatting methods read the
 * tables the constructor fills and pass fixed fragments plus arguments to TextFormat, so their
 * wording and argument order decide the final text. The class only reads its arrays and map after
 * construction, so one instance can be shared by every screen that shows text.
 */
package com.talvovex.slark.common.text.model;

import java.util.HashMap;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.utils.DateUtils;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.utils.CombinationEngine;

/**
 * Immutable after construction except through the public monthsOfYear array; every String field is
 * final, so each one has exactly one value for the life of the instance and callers read them
 * directly instead of through getters.
 */
public class T_ko {

    /**
     * Maps internal stat keys such as "unit_speed" to display labels; it is created when the
     * instance is created and filled in the constructor, and stats_name only reads it, so an
     * unknown key produces null rather than a fallback label.
     */
    private final HashMap<String, String> statsNameMap = new HashMap<>();
    /**
     * Seven weekday names indexed from 0, with Sunday at index 0;
     * level_only_open_at_day_of_week_tmp clamps its index, while level_only_open_at_days_of_week,
     * next_once_reward_on_day_of_week and open_at_days_time_ranges_btmp index it directly and
     * therefore need indices 0 to 6.
     */
    private final String[] daysOfWeek;
    /**
     * Public so other code can show month names, indexed 0 for January through 11 for December;
     * daily_rewards_title_btmp reads it without clamping, so its month argument must already be
     * 0-based.
     */
    public final String[] monthsOfYear;	
	
	/**
	 * Six tier names for hero borders, read only through hero_border_level, which takes a 1-based
	 * tier and clamps it into 1..6 before subtracting one for the array index.
	 */
	private final String[] hereBorderLevels;
	/**
	 * Tutorial lines with an initializer are fixed where declared; in Java these initializers run
	 * before the constructor body, so they are already set when any constructor code or later
	 * method reads them.
	 */
	public final String tut_inBattleLevel1_3 = "스킬 버튼을 클릭하면 스킬이 발동됩니다.";
	public final String tut_inBattleLevel1_5 = "아이템 버튼을 클릭하면 아이템을 사용할 수 있습니다.";
	public final String tut_upgradeThenGoCampaign_2 = "스킬 버튼을 누르면 세부정보를 볼 수 있고, 더욱 강력한 스킬로 업그레이드도 할 수 있습니다.";
	public final String tut_upgradeThenGoCampaign_4 = "자, 이제 여기를 눌러서 모험을 시작해보세요!";
	public final String tut_startLevel2_2 = "해당 미션을 클리어하면 그에 따른 따른 보상을 받을 수 있습니다.";
	public final String tut_startLevel2_4 = "해당 레벨의 모든 미션을 완료해서 보다 큰 보상을 받아보세요!";
	public final String tut_pauseBattleLevel2_1 = "이 버튼을 누르면 미션이 게임내에 표시되어 보다 쉽게 미션을 확인할 수 있습니다.";
	public final String tut_unitManage_3 = "이 버튼을 클릭하면 군단을 장착하거나 장착해제 할 수 있습니다.";
	public final String tut_combine_3 = "모든 재료가 준비되면 버튼을 눌러 아이템을 합성할 수 있습니다.";

	public final String tut_conquerClaim_1 = "이 버튼을 눌러 보상을 받을 수 있습니다.";

	public final String tut_battleArena_1 = "이 버튼을 누르면 자동매칭을 통해 배틀을 즐길 수 있습니다.";
	public final String tut_autoFight_2 = "자동전투를 통해 보다 많은 골드와 아이템을 획득할 수 있습니다.";
	public final String tut_remindAcademy_1 = "아카데미에서는 다양한 아이템과 신을 합성시킬 수 있습니다.";

	public final String tut_howToGet_1 = "이 버튼을 눌러 어떻게 획득할 수 있는지 알아보세요~";
	public final String tut_helpBattleArena_3 = "이 곳에서는 다른 플레이어들과 함께 보스전을 즐길 수 있습니다.";
	public final String tut_inTowerBattle_3 = "정해진 시간안에 타워를 파괴해야 하니 시간도 잘 보면서 플레이 하세요!";
	
	/**
	 * Controller and remote variants of some prompts are in English even though the rest of this
	 * table is Korean, so screens that pick the controller or remote text show English for those
	 * lines.
	 */
	public final String tut_in_battleLevel2_1_controller_remote = "Press back to pause game, and review missions."; 
	/**
	 * The doubled backslash in the literal is a Java escape and becomes one backslash character in
	 * the displayed text.
	 */
	public final String double_tap_to_equip_unequip_remote = "Select twice to equip \\ un-equip"; 
	
	public final String tut_inBattleLevel1_1_controller = "Welcome to heroes world! I'm Vena, I will help you to become the best hero! I will show you the guide to control the battle. You can access it in pause dialog.";
	public final String cancel = "취소";
	/**
	 * The embedded newline splits the label over two lines, so a widget showing it needs room for
	 * two rows.
	 */
	public final String units_and_enter_support = "군단 &\n필살기";
	public final String inventory = "인벤토리";
	public final String win_colon = "승리시 보상:";

	public final String quit = "나가기";

	public final String current = "현재 사용중";
	public final String unequip = "장착해제";
	public final String combine = "합성";
	public final String monthly = "월간";
	
	public final String time = "접속일순";
	/**
	 * Fields whose name ends in a space suffix keep a trailing space in the text so a value can be
	 * appended directly, as in the label followed by a number with no extra separator needed.
	 */
	public final String reward_colon_space = "보상: ";
	
	public final String error = "에러";
	public final String range = "공격범위";
	public final String nothing = "없음";
	public final String objectives_colon = "목표:";
	public final String details = "상세정보";

	public final String play_again = "다시 시작";
	public final String complete_now = "즉시 완료!";
	public final String sell_unit = "군단 판매";
	public final String betting_colon = "입장료 선택:";
	public final String waiting = "대기중";
	
	public final String sort_by_colon = "정렬방식:";
	public final String update_application = "게임을 업데이트 해주세요~";
	/**
	 * The colon here is surrounded by spaces, unlike most other colon labels in this table, so
	 * text appended after it already has its gap.
	 */
	public final String start_time_colon = "시작시간 : ";
	
	public final String new_UP = "신규";
	public final String connect = "연결";
	public final String send = "보내기";
	
	public final String max_UP = "최대";
	public final String log_out_success = "로그아웃 성공";
	public final String lose = "패배";
	public final String vote = "평점주기";
	/**
	 * Used as a unit suffix after a number; the trailing space lets another value follow without
	 * running into the unit.
	 */
	public final String second_space = "초 ";
	public final String critical_space = "치명타 ";
	/**
	 * Blank final fields from here down have no initializer; Java requires the constructor to
	 * assign each of them exactly once, so adding a field here without an assignment in the
	 * constructor stops the class from compiling.
	 */
	public final String yes;
	public final String banned, same_user_in_server;
	/**
	 * Three waiting variants differ only in their ending: please_wait_enter ends with a newline,
	 * while please_wait_space and please_wait_dot are assigned identical text in the constructor.
	 */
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
	/**
	 * Fragments meant to be joined to a value; space_to_get begins with a space so it can follow a
	 * number or name directly.
	 */
	public final String space_to_get, receive_space, time_colon_space;
	public final String space_to_craft_more;
	public final String close, drop, claim_enter_reward;
	public final String skip;
	public final String info, start_after_space, dead;
	public final String reward_enter_received, no_enter_reward;
	/**
	 * from and to are halves of a range phrase; the constructor gives to a leading tilde, so
	 * concatenating from, a minimum, to and a maximum reads as a single range.
	 */
	public final String from, to;
	/**
	 * total_colon_space_space and only_space_space each end with two spaces, which is what their
	 * names record, so any value appended after them gets a double gap.
	 */
	public final String total_colon_space_space, only_space_space, rewards;
	public final String capture_screen;
	public final String current_pass_stone_colon_space, server_boss_reward;
	/**
	 * space_is_at_island_space starts and ends with spaces because it sits between a hero name and
	 * a location or time value.
	 */
	public final String unavailable, space_is_at_island_space;
	public final String rob, reward_each_win;
	public final String choose_farm_durtion, start_farm, win_percent_enter, battle_duration_enter;
	public final String tap_to_choose_hero, space_is_farming, full_reward;
	public final String space_upgraded;
	public final String done_farm, rob_players_on;
	public final String search, can_rob, percent_win, robbed, defeat, space_history;
	public final String empty, no_more_challenge, farm2, robbing, start_farm2;
	public final String you, vs;
	/**
	 * These prefixes end with a colon and a space so a user name can be appended directly after
	 * them.
	 */
	public final String attacked_by_space, robbed_by_space, you_will_have;
	public final String not_logged_in, tickets_crafting, productivity,
			invisibility, cost_colon_space, enhancements;
	public final String checking_data_dot;
	public final String gdq, gdq_previous_quest_tab, gdq_current_quest_tab, reward_received, claim_reward, get_space;
	public final String submit, lost, collection;
	public final String free_after_space, space_free_open_per_day, free_open_UP, open_UP, again_now;
	public final String combined_UP, preview_UP;
	/**
	 * Region status fragments, each beginning with a space so they can follow a hero name; the two
	 * numbered arena variants contain English region names inside the Korean sentence.
	 */
	public final String space_is_at_ad_region_space, space_is_at_ga_region_space;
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
	/**
	 * Long messages assigned in the constructor; user_name_can_only lists the characters a user
	 * name may contain, so that text should be kept in step with whatever validation the
	 * registration code applies.
	 */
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
	 * Registration and login error texts; username_invalid and password_invalid both state a
	 * length of 4 to 32 characters, which is just text here and is not enforced by this class.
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
	public final String daily_rewards_help_title,
			daily_rewards_help_description, daily_reward_received_message,
			luckily_received, image_saved_to_device_gallery,
			congratulation_server_boss_reward_rank_is_space,
			log_in_to_join_islands, can_not_read_island_state,
			error_read_island_state_code_colon_space,
			invalid_state_to_start_farm;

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
	public final String must_have_more_than_1_hero_to_pick;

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

	/**
	 * submitted_latest_quest_please_wait_space and to_receive_reward_and_join_next_quest are the
	 * two halves of one message around a time value, and the constructor ends the first with a
	 * space and starts the second with a newline.
	 */
	public final String submitted_latest_quest_please_wait_space;
	public final String to_receive_reward_and_join_next_quest;

	/**
	 * latest_quest_is_over_please_wait and to_join_next_quest likewise wrap a time value; the
	 * second part is given the same text as to_receive_reward_and_join_next_quest.
	 */
	public final String latest_quest_is_over_please_wait;
	public final String to_join_next_quest;

	public final String quit_ad_battle;
	public final String quit_ad_battle_description;

	public final String gacha_fail_title;
	public final String gacha_fail_description;
	public final String gacha_fail_return_fee_description;
	public final String check_gacha_opens_in_gacha_title;
	public final String check_gacha_opens_in_gacha_description;

	public final String today_once_reward_colon;

	public final String login_to_kakao_failed;
	public final String logout_description;
	public final String unregister_description;
	public final String does_not_have_internet_connection;
	public final String show_kakao_profile_to_join_online_title;
	public final String show_kakao_profile_to_join_online_description;

	public final String preregister_gift_code_only_once;

	public final String logout_from_kakao_fail;
	public final String unregister_from_kakao_fail;
	public final String unregister_from_kakao_success;
	public final String changed_betting_mechanic_description;
	public final String vat_will_be_added;
	public final String guest_play_notice_description;
	public final String avocado_toast_one_per_day;
	public final String rank_colon_space;
	public final String ad_hire;
	public final String ad_hire_description;
	public final String can_not_climb_rank;
	public final String error_processing_server;
	public final String ranking_sorry;
	public final String your_rank_remain;
	public final String ad_choose_opponent;
	public final String ad_choose_opponent_description;
	public final String rank_income;
	public final String current_rooks;
	public final String max_claim_rooks;
	public final String boost;
	public final String rooks_exchange;
	public final String rooks_exchange_description;
	public final String rewards_info;
	public final String unknow_error_processing_ad_battle_result;
	public final String new_rank_colon_space;
	public final String ad_region_closed_press_ok_to_get_hero_out;
	public final String ad_can_not_find_opponent;
	public final String ad_out_of_attack_chances_get_more;
	public final String ad_out_of_attack_chances;
	public final String boost_duration_colon_space;
	public final String boost_duration_none;
	public final String region_attack_reward;
	public final String region_attack_reward_description;
	public final String region_attack_reward_description2;
	public final String good_luck;

	public final String full_slots;
	public final String invited;
	public final String invited_2;
	public final String setting;
	public final String music;
	public final String sound;
	public final String faq;
	public final String credit;
	public final String show_kakao_profile;
	public final String receive_kakao_msg;
	public final String unregister;
	public final String on;
	public final String off;
	public final String receive;
	public final String send_gift_success;
	public final String send_gift;
	public final String os_not_supported;
	public final String invite_failed;
	public final String invite_sent;
	public final String receive_gift_successfully;
	public final String receive_gift_failed;
	public final String sending_invite;
	public final String exceed_invite_chat2_limit;
	public final String exceed_invite_chat_limit;
	public final String invite_message_blocked;
	public final String message_block_user;
	public final String kakao_user_number;
	public final String message_box_title;

	public final String free_gacha_open_available;
	public final String server_boss_today_title;
	public final String server_boss_today_description;
	public final String conquer_refresh_title;
	public final String conquer_refresh_description;
	public final String campaign_boss_open;
	public final String global_daily_quest_open_title;
	public final String global_daily_quest_open_description;

	public final String auto_enter_generate;
	public final String coming_soon;
	public final String available;
	public final String next_in_space;
	public final String everyday_gems;
	public final String in_space;
	public final String tomorrow;

	/**
	 * Controller and remote prompts are assigned English text in the constructor, pairing with the
	 * controller and remote fields declared with initializers elsewhere in this class.
	 */
	public final String controller_guide;
	public final String press_to_continue_controller;
	public final String press_to_continue_remote;
	public final String tap_to_switch_long_press_to_details_controller;
	public final String tap_to_switch_long_press_to_details_remote;

	public final String campaign_attack_shop_title;
	public final String campaign_attack_shop_description;
	public final String profile_recovery_title;
	public final String profile_recovery_description;
	public final String ad_point_bar_title;
	public final String ad_point_bar_description;
	public final String weekly_dungeon_require_internet_title;
	public final String weekly_dungeon_require_internet_description;
	public final String ping_failed_title;
	public final String ping_failed_description;
	public final String newer_profile_reload_to_menu_title;
	public final String newer_profile_reload_to_menu_description;
	public final String gift_code_for_paid_user_title;
	public final String gift_code_for_paid_user_description;
	public final String require_internet_on_startup_title;
	public final String require_internet_on_startup_description;
	public final String new_profile_in_old_version_title;
	public final String new_profile_in_old_version_description;
	public final String super_boss_title;

	/**
	 * Navigation hints come in controller and remote forms so the screen can show the button names
	 * for the input device in use.
	 */
	public final String navigate_guide_move_in_controller;
	public final String navigate_guide_move_in_remote;
	public final String navigate_guide_move_out_controller;
	public final String navigate_guide_move_out_remote;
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
	public final String boss_party_keys;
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

	public final String ramadan_checkin_get_free_hero;
	public final String ramadan_checked_in_today;
	public final String ramadan_or_buy_special_get_free_hero;

	/**
	 * Guild texts below are assigned English strings in the constructor, while the auction and
	 * later entries return to Korean.
	 */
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
	 * Fills the stats map, the three lookup arrays and every blank final field; it runs after all
	 * field initializers, including those written below this constructor, so statsNameMap already
	 * exists when the first put executes.
	 */
	public T_ko() {
		// Hero stat keys come first; each put adds one entry, and a repeated key would silently
		// replace the earlier label because HashMap keeps only the last value per key.
		statsNameMap.put("hero_mana", "마나");
		statsNameMap.put("hero_mana_regen_speed", "마나 회복 속도");
		statsNameMap.put("hero_health", "체력");
		statsNameMap.put("hero_armor", "방어력");
		statsNameMap.put("hero_speed", "스피드");
		statsNameMap.put("hero_reflect_damage_ratio", "회피율");
		
		// Skill stats may share a display label with a hero stat, for example skill_speed and
		// hero_speed both map to the same word, so the label alone does not identify the stat.
		statsNameMap.put("skill_attack_speed", "공격 속도");
		statsNameMap.put("skill_mana_cost", "마나 소모");
		statsNameMap.put("skill_damage", "공격력");
		statsNameMap.put("skill_critical_chance", "치명타율");
		statsNameMap.put("skill_speed", "스피드");
		statsNameMap.put("skill_life_time", "라이프 타임");
		statsNameMap.put("skill_life_steal_ratio", "라이프 스틸율");
		
		// Food keys have no prefix, so lookups must use the bare key names exactly as written
		// here.
		statsNameMap.put("food", "식량");
		statsNameMap.put("food_regen_speed", "식량 생산 속도");
		
		// Unit stat labels carry the unit word in front, which separates them from the hero and
		// skill labels in lists that show several stat groups together.
		statsNameMap.put("unit_food_cost", "군단 식량 소모");
		statsNameMap.put("unit_health", "군단 체력");
		statsNameMap.put("unit_armor", "군단 방어력");
		statsNameMap.put("unit_speed", "군단 속도");
		statsNameMap.put("unit_range", "군단 공격 범위");
		statsNameMap.put("unit_damage", "군단 공격력");
		statsNameMap.put("unit_critical_chance", "군단 치명타율");
		statsNameMap.put("unit_attack_delay", "군단 공격 딜레이");
		statsNameMap.put("unit_attack_speed", "군단 공격 속도");

		// Order matters: index 0 is Sunday and index 6 is Saturday, and the boolean day arrays
		// passed to the weekday methods use the same positions.
		daysOfWeek = new String[]{"일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일"};
		// Twelve entries, so valid month indices run from 0 to 11; daily_rewards_title_btmp passes
		// its argument straight into this array.
		monthsOfYear = new String[]{"1월", "2월", "3월", "4월", "5월", "6월", "7월", "8월", "9월", "10월",
				"11월", "12월"};
		// Six tiers; hero_border_level maps tier 1 to the first name and clamps anything below 1
		// or above 6 to the nearest end.
		hereBorderLevels = new String[]{"화이트", "그린", "블루", "퍼플", "골드", "레드"};

		// From here to the end of the constructor each blank final gets its one value; the order
		// of assignments has no effect because none of them reads another field.
		yes = "네";
		banned = "강퇴";
		same_user_in_server = "동일 유저";
		// please_wait_space and please_wait_dot receive the same text, so changing one does not
		// change the other.
		please_wait_space = "기다리세요~ ";
		please_wait_enter = "기다리세요~\n";
		please_wait_dot = "기다리세요~ ";
		auto_fight = "자동 전투";
		finish_now = "지금 완료!";
		next_arrow = "다음 >>";
		skip_arrow = "건너뛰기 >>";
		complete = "완료";
		online = "온라인";
		conquer = "퀘스트";
		gift_code = "쿠폰 입력";
		// The trailing newline puts the time value that follows on a new line.
		available_after_enter = "남은 시간 - \n";
		enter = "입력하기";
		offer_wall = "제안";
		check = "체크";
		video = "비디오";
		watch = "보기";
		facebook = "페이스북";
		talvovex = "예시 스튜디오";
		avocado_toast = "루비 받기";
		upgrade = "업그레이드";
		upgrade_space = "업그레이드 ";
		update_data = "정보 업데이트";
		loading_dot = "게임 로딩중...";
		force_load = "강제 로딩";
		new_low = "신규";

		card_pin = "카드 핀";
		card_serial = "카드 시리얼";
		carrier_colon = "캐리어:";
		card_pin_colon = "핀:";
		card_serial_colon = "시리얼:";

		card_charge = "충전";
		card_charge_success = "충전 성공";
		card_charge_failed = "충전 실패";

		your_opponent = "대전 상대";

		reinvite = "다시 초대";
		retry = "재시도";
		gift = "선물";
		gold = "골드";
		gems = "루비";
		free_gems = "공짜 루비";
		punish = "회수";

		gems_crafting = "루비 제조하기";
		craft = "제조하기";

		// Leading space so the fragment can follow a number, for example a count followed by this
		// word.
		space_to_get = " 남음";

		receive_space = "받기: ";
		time_colon_space = "시간: ";

		// Deliberately an empty string; code that concatenates it adds nothing to the message.
		space_to_craft_more = "";

		close = "닫기";

		drop = "드랍";

		// The newline splits the two words over two lines, matching the other two-line reward
		// labels that follow.
		claim_enter_reward = "보상\n받기";

		skip = "바로시작!";
		info = "세부정보";
		start_after_space = "남은시간 : ";
		dead = "죽음";
		reward_enter_received = "보상\n획득";
		no_enter_reward = "보상\n없음";

		// Combined as from + min + to + max, for instance a minimum of 5 and a maximum of 10 give
		// the minimum word, 5, a tilde with the maximum word, then 10.
		from = "최소 ";
		to = "~ 최대 ";
		total_colon_space_space = "합계:  ";
		only_space_space = "오직  ";

		rewards = "보상";

		capture_screen = "스크린샷 캡쳐";

		current_pass_stone_colon_space = "현재 스톤: ";

		server_boss_reward = "보스전 보상";
		unavailable = "사용불가";

		// Placed between a hero name and a time value; the trailing double space separates the
		// dash from the value that follows.
		space_is_at_island_space = " 신은 현재 정찰중입니다. -  ";
		rob = "약탈하기";
		reward_each_win = "승리시 보상";
		choose_farm_durtion = "정찰 시간 선택";
		start_farm = "시작";
		// win_percent_enter ends with a newline and battle_duration_enter is only a newline, so
		// each serves as a line break before the value shown beneath it.
		win_percent_enter = "승률\n";
		battle_duration_enter = "\n";
		tap_to_choose_hero = "신 선택";
		space_is_farming = " 신으로 열심히 정찰중입니다!";
		full_reward = "전체 보상";
		space_upgraded = " 업그레이드 완료!";

		done_farm = "정찰 완료!";

		rob_players_on = "다른 유저 약탈하기 : ";
		search = "찾기!";
		can_rob = "획득 가능";
		percent_win = "% 승리";
		robbed = "승리";
		defeat = "패배";

		space_history = " - 일지";
		empty = "내용 없음";

		no_more_challenge = "약탈 불가능";
		farm2 = "정찰";
		robbing = "약탈하기";
		start_farm2 = "정찰 시작";
		you = "나";
		vs = "vs";
		// Both prefixes end with a colon and space so the attacker's name can be appended,
		// matching the text built by attacked_by_btmp and robbed_by_btmp.
		attacked_by_space = "방어성공! 침략자 : ";
		robbed_by_space = "약탈당함! 약탈자 : ";

		you_will_have = "받을 보상";
		not_logged_in = "로그인 상태 아님";
		tickets_crafting = "송곳니 제조";
		productivity = "생산성";
		invisibility = "투명성";
		cost_colon_space = "비용: ";
		enhancements = "강화";
		checking_data_dot = "데이터를 체크하는중 ...";

		gdq = "오늘의미션";

		gdq_previous_quest_tab = "어제결과";
		gdq_current_quest_tab = "오늘";

		reward_received = "보상 획득";
		claim_reward = "보상 받기";

		get_space = "미션! ";
		submit = "미션 등록!";

		lost = "아이템";

		collection = "콜렉션";

		// Shares its text with start_after_space and the after_space field, so several timers show
		// the same prefix.
		free_after_space = "남은시간 : ";
		space_free_open_per_day = " 무료 소환 가능";
		free_open_UP = "소환하기!";
		open_UP = "소환!";
		again_now = "계속 소환!";
		combined_UP = "합성";
		preview_UP = "이전";

		// Region fragments begin with a space to follow a hero name; the two numbered arena
		// entries embed English names inside Korean text.
		space_is_at_ad_region_space = " 신은 현재 타워배틀 중입니다. - ";

		space_is_at_ga_region_space = " 그랜드 아레나 - 지역에 있습니다 ";

		space_is_at_pv_region_space = " 아레나 - 지역에 있습니다 ";

		space_is_at_pv2024_region_space = " Arena 2024 - 지역에 있습니다 ";

		space_is_at_pv2026_region_space = " Cosmos - 지역에 있습니다 ";

		unselect = "선택취소;";
		done = "완료";
		shop = "상점";
		closed = "비밀 지대!";
		per_hour = "/시간";
		no_hero = "신 없음";
		attack = "공격";
		next_max_colon_space = "다음 최대: ";
		refresh_now = "즉시갱신=";
		auto_refresh_after_space = "다음 갱신까지 남은시간 : ";
		no_reward = "보상없음";
		view_yours = "내정보 보기";
		help = "도움말";
		notification = "게임 알림 메시지";
		guest_play = "게스트 로그인";

		notice = "알림";
		pin_to_game = "게임에 표시";

		life_steal = "라이프 스틸율";
		in_free_battle = "자유배틀";
		queue_in_match_making = "전투중...";
		in_match_making = "전투중...";

		double_tap_to_equip_unequip = "두 번 클릭하여 장착 또는 장착해제 할 수 있습니다.";
		wait_for_opponent_answer = "대전 상대의 응답을 기다리는 중입니다...";
		waiting_for_match = "대전 상대를 찾는 중...";
		checking_for_new_version = "게임 버전을 체크하는 중입니다. 잠시만 기다려주세요...";
		// Lists the permitted user-name characters for display; the list is only text and performs
		// no checking itself.
		user_name_can_only = "유저 이름에서 사용 가능한 문자 : Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
		update_application_to_login = "게임을 최신 버전으로 업데이트 하셔야 합니다. ";
		update_application_to_register = "게임을 최신버전으로 업데이트 하셔야 합니다.";
		cant_connect_to_server = "서버에 접속할 수 없습니다. 나중에 다시 시도해 주세요~";
		congratulation_you_have_won_a_space = "축! 상위 랭킹 보상 획득! ";
		choose_game_server = "서버를 선택하세요~";
		tap_to_type = "클릭하여 채팅하기~";
		generate_new_quest = "퀘스트 목록 갱신";
		how_to_get_it = "획득방법";
		opponent_cancel_invitation = "상대방이 대전요청을 거절했습니다.";
		inviting_player_invited_you = "상대방과 동시에 대전요청을 했습니다.";
		invited_by_other_player = "대전요청을 받았습니다.";
		opponent_quit_you_win = "상대방이 도망갔거나 접속이 끊겼습니다. 승리입니다!";
		no_suggest_for_level = "현재 레벨에 적합한 추천 상품이 없습니다.";

		no_suggest_right_now = "추천 상품이 필요 없을 정도로 이미 잘 하고계시네요~";

		connection_required_to_get_new_quests = "인터넷 연결이 필요합니다.";
		all_quest_need_to_be_completed = "새로운 퀘스트를 보기 위해서는 현재 목록에 있는 퀘스트를 모두 완료해야 합니다.";
		are_you_sure_question = "계속 진행할까요?";
		equipment_is_not_equipable = "이 아이템은 장착할 수 없습니다.";
		opponent_cancel_deal = "상대방이 거절했습니다.";
		opponent_not_allowed_to_bet = "입장료가 필요한 배틀에는 참여하지 않는 상대입니다.";
		ready_rejected = "준비가 취소되었습니다. 다시 시도해 주세요.";
		player_already_ready_cant_change_deal = "준비 버튼을 클릭하세요~";

		continue_game_with_old_data = "예전 데이터로 게임을 계속 진행합니다...";
		confirm_lost_description = "로그인에 성공하면 현재 게임 진행상황이 모두 사라집니다. 계속할까요?";
		can_not_log_in = "로그인 실패!";
		log_out_before_log_in = "기존 계정에서 먼저 로그아웃을 하신 뒤 로그인 해주세요.";
		touch_anywhere_to_continue = "클릭하여 계속하기";
		skill_upgrade_with_hero = "스킬 업그레이드";
		error_combining = "에러 발생! 다시 시도해 주세요~";
		combination_not_found = "합성할 아이템이 없습니다.";
		fail_to_match_making = "대전 상대를 찾을 수 없습니다. 다시 시도해 주세요~";
		require_external_storage = "보관 공간이 부족합니다.";
		require_external_storage_description = "게임 시작을 위한 보관 공간이 부족합니다.";
		not_have_data = "데이터가 없습니다.";
		not_have_data_description = "필수 데이터를 찾을 수 없어 게임을 시작할 수 없습니다. 다시 시도해 주세요~";
		cant_connect_to_server_for_new_version_check = "서버 연결에 실패했습니다.";
		cant_check_new_version = "새로운 버전인 지 확인할 수 없습니다.";
		already_have_account_tap_to_login = "이미 계정을 보유하고 있나요?";
		not_have_account_tap_to_register = "계정이 없나요?";

		// Both length messages state the 4 to 32 character range; changing the limits in
		// validation elsewhere would leave these texts out of date unless updated together.
		username_invalid = "유저 이름은 4~32 개의 문자로 생성할 수 있습니다.";
		password_invalid = "비밀번호는 4~32개의 문자로 생성할 수 있습니다.";
		username_already_exist = "이미 존재하는 유저 이름입니다.";
		device_is_banned_cant_register = "이용정지된 디바이스입니다.";
		username_is_bannded_can_not_login = "이용정지된 유저입니다.";
		username_is_not_acceptable = "유저 이름에 문제가 있습니다. 다른 이름으로 시도해 주세요.";
		device_created_too_much_account = "동일 디바이스에서 너무 많은 계정을 생성했습니다. 더 이상 계정을 만들 수 없습니다.";
		database_error = "데이터 서버에 연결할 수 없습니다. 다시 시도해 주세요~";
		username_too_short = "유저 이름이 너무 짧습니다. 다시 시도해 주세요~";
		username_too_long = "유저 이름이 너무 깁니다. 다시 시도해 주세요~";
		unknown_error_when_register = "회원등록 과정에서 에러가 발생했습니다. 다시 시도해 주세요~";
		unknown_error_when_login = "로그인 과정에서 에러가 발생했습니다. 다시 시도해 주세요~";
		cant_load_profile_user_current = "유저 개인 정보를 불러올 수 없습니다. 현재 정보로 계속 플레이 합니다.";
		invalid_username_password = "유저 이름과 비밀번호가 일치하지 않습니다.";
		cant_load_profile_data_on_server = "개인 정보를 불러올 수 없습니다.";
		username_not_exist_to_log_out = "존재하지 않는 유저입니다.";
		log_out_log_in_too_much = "비정상적인 방법으로 로그인 할 수 없습니다.";
		cant_save_profile = "개인정보를 불러올 수 없습니다. 다시 시도해 주세요~";

		not_consume_details = "소모성 아이템은 사용할 수 없습니다.";
		cant_use_unconsumable = "장착형 아이템은 사용할 수 없습니다.";
		not_carry_details = "아이템 사용 불가";

		quit_online_battle = "온라인 배틀에서 나가기";
		quit_online_battle_description = "지금 나가면 패배로 판정됩니다. 나갈까요?";
		sender_remove_invite = "사라진 메시지입니다.";

		cant_connect_game_server = "게임서버에 연결할 수 없습니다.";
		attemp_to_reconnect = "다시 연결중입니다. 조금만 기다려주세요~";
		cant_reconnect = "서버에 연결할 수 없습니다.";

		not_generate_details = "군단 생산 금지";
		only_normal_attack_details = "신 기본 스킬만 사용가능";
		just_win_details = "배틀에서 승리하기";
		lose_details = "이번 배틀에서 패배합니다.";

		added_to_favorite = "찜 목록에 추가되었습니다.";
		already_in_favorite = "이미 찜 목록에 있습니다.";
		empty_favorite_list_tap_start_to_add = "찜 목록이 비어있습니다. 원하는 아이템을 추가해 보세요~";

		banned_description = "비정상적인 게임 이용으로 계정이 정지되었습니다. 고객센터에 문의해 주세요.";
		same_user_in_server_description = "이미 접속중인 유저 이름입니다. 다시 시도해 주세요.";
		please_wait_while = "잠시만 기다려주세요... ";
		require_internet_to_fight_boss = "인터넷 연결이 필요합니다.";

		cancel_auto_fight = "자동 전투 취소";
		cancel_auto_fight_description = "배틀 도중에 나가면 배틀에서 패배하게 됩니다. 그래도 나가실래요?";
		win_battle_gold_received_colon = "배틀 승리 골드 보상:";
		complete_all_mission_to_auto_fight = "해당 레벨의 모든 미션을 완료하면 자동 전투를 이용할 수 있습니다.";

		invalid_level_to_get_suggest = "아쉽게도 현재 레벨에 적합한 추천 아이템이 없습니다.";

		enter_gift_code = "쿠폰 코드를 입력하세요~";
		gift_code_claimed = "쿠폰 보상을 받았습니다!";
		gift_code_not_exist = "유효하지 않은 쿠폰 코드입니다!";
		gift_code_used = "이미 사용된 쿠폰코드입니다.";
		error_while_process_gift_code_response = "유효하지 않은 쿠폰코드입니다.";

		require_internet_to_claim_gift_code = "인터넷 연결이 필요합니다.";
		fail_to_show_tapjoy_offer_wall = "인터넷 연결이 필요합니다.";
		video_not_ready = "현재 시청가능한 비디오가 없습니다. 다음에 다시 시도해 주세요.";

		speed_up_upgrade_conquer = "퀘스트 목록 갱신!";
		speed_up_upgrade_conquer_description = "보다 높은 레벨의 퀘스트 목록으로 업그레이드 할까요?";

		conquer_at_max_level = "더 이상 업그레이드 할 수 없습니다!";
		complete_conquer_quest_now = "즉시 완료";
		complete_conquer_quest_now_description = "계속할까요?";

		unlock_new_slot = "공간 확장!";
		unlock_new_slot_description = "새로운 배치 공간을 오픈할까요?";

		cant_ready_right_now = "현재 준비완료를 할 수 없습니다. 다시 시도해 주세요.";

		confirm_betting = "입장료 확인!";
		confirm_betting_description = "선택한 루비가 입장료로 사용됩니다. 계속할까요?";

		extracting_data = "데이터를 불러오는 중입니다. 조금만 기다려주세요...";
		update_data_error = "데이터 업데이트 실패!";
		update_data_error_description = "데이터를 업데이트하지 못했습니다 다시 시도해주세요~";
		invalid_new_data_continue_with_old = "유효하지 않은 데이터입니다. 기존 게임정보를 계속 유지합니다...";

		force_load_description = "개인정보가 정상적으로 업데이트 되었습니다.";

		here_come_a_challenge = "배틀 신청!";
		have_invited_for_battle = "님이 배틀을 신청했습니다. 수락할까요?";
		no_news_to_show = "새로운 소식이 없습니다.";
		failed_to_load_news = "새로운 이미지를 불러오지 못했습니다.";
		logout_facebook_description = "로그아웃 할까요?";
		logout_facebook = "로그아웃";
		update_application_description = "새로운 버전이 있습니다. 게임을 업데이트 할까요?";
		should_update_application_to_update_data = "새로운 기능을 이용하기 위해서는 게임을 업데이트 해야 합니다.";

		require_internet_to_charge_card = "인터넷 연결 상태를 확인해 주세요.";

		share_winning = "승리의 순간을 자랑해보세요!";
		share_winning_description = "승리의순간을 친구들에게 자랑하고 보상을 받아보세요!(1일 1회 가능)";
		error_reading_server_list = "게임 서버를 불러오는 중에 에러가 발생했습니다!";
		require_internet_to_get_server_list = "인터넷 연결 상태를 확인해주세요~";

		invalid_client_token_please_retry = "유효하지 않은 접근입니다. 다시 시도해주세요~";

		need_update_application_to_join_online = "배틀 아레나를 즐기기 위해서는 게임 업데이트가 필요합니다!";
		need_update_data_to_join_online = "배틀 아레나를 즐기기 위해서는 게임 업데이트가 필요합니다.";

		share_to_get = "공유하기";

		shop_combo_is_not_available = "현재는 이용 가능한 상품이 없습니다~";
		tap_anywhere_to_continue = "클릭하여 계속하기...";
		receive_gift_from_server_space = "선물이 도착했습니다~\n";
		receive_punish_from_server_space = "아래의 아이템이 회수되었습니다.\n";
		ping_high_title = "네트워크 상태가 좋지 않습니다.";
		device_speed_low_title = "디바이스 메모리가 부족합니다.";

		tap_to_switch_long_press_to_details = "아이콘을 길게 누르면 세부정보를 확인할 수 있습니다.";
		require_internet_to_craft = "인터넷 연결이 필요합니다.";
		crafting_is_on_please_wait = "현재 만드는 중입니다. 완료될 때까지 기다려주세요~";
		can_not_craft_unsellable = "제조할 수 없는 아이템입니다.";

		cancel_crafting = "제조 취소하기";
		cancel_crafting_details = "취소하면 재료로 투입된 아이템을 다시 이용할 수 있습니다. 정말 취소할까요?";
		add_valuable_or_more_equipments_to_craft = "귀한 아이템을 재료로 사용할수록 보다 많은 양을 제조할 수 있습니다.";
		gems_crafted_ready_to_get = "루비가 생성되었습니다.";
		require_internet_to_play_level = "인터넷 연결이 필요합니다.";

		can_not_play_today = "오늘은 플레이할 수 없습니다!";
		can_not_add_to_craft = "더 이상 재료 아이템을 추가할 수 없습니다.";
		at_boss_place = "보스전에서 획득가능";

		can_not_connect_to_server = "서버연결실패!";
		kill_server_boss_and_get_reward = "보스를 물리치고 친구들과 함께 보상을 받으세요!";
		before_it_gone_in_space = "남은 시간 : ";
		top_damage_dealer = "기여도 랭킹!";
		boss_is_gone_and_still_alive = "보스전이 종료되었습니다!";
		boss_is_dead_claim_reward = "보스를 무찔렀습니다. 보상을 확인해보세요~";
		next_boss_come_later = "다음 보스가 곧 등장할 예정입니다.";
		can_not_fight_right_now = "지금은 싸울 수 없습니다.";
		not_have_reward_to_claim = "아쉽게도 현재 받을 수 있는 보상이 없습니다.";
		not_have_server_boss = "현재 싸울 수 있는 보스가 없습니다. 나중에 다시 시도해 주세요~";
		unknown_erro_get_server_boss = "보스전을 진행하는 도중에 에러가 발생했습니다. 다시 시도해 주세요~";
		banned_can_not_fight_server_boss = "비정상적인 플레이로 강퇴되었습니다.";
		banned_can_not_claim_reward = "비정상적인 플레이로 인해 보상을 받지 못했습니다.";
		can_not_sent_damage_server_boss = "네트워크가 불안정하여 보스에게 데미지를 입히지 못했습니다. 데미지는 나중에 적용될 예정입니다.";
		your_last_hit_reward = "결정타 보상";

		campaign_map_changer_title = "월드 선택";

		server_boss_info_1 = "기여도 상위 랭킹을 달성하면 아래와 같이 큰 보상을 드려요~";
		server_boss_info_2 = "결정타 보상 :";
		server_boss_info_3 = "정해진 기간동안 보스를 물리치지 못하면 아무도 보상을 받을 수 없습니다.";
		server_boss_info_4 = "보스전 보상은 보스를 무찌르고 난 후로부터 2일 동안만 받을 수 있습니다.";
		can_not_claim_reward = "보상을 받을 수 없습니다. 나중에 다시 시도해보세요~";
		boss_is_dead = "보스를 무찔렀습니다.";

		match_making_random_invite_title = "자동 매칭 배틀 초대";
		match_making_random_invite_description = "지금 배틀에 참여하시겠습니까?";

		not_have_slot_for_support_skill = "스킬을 배치할 공간이 없습니다.";
		not_have_slot_for_unit = "군단을 배치할 공간이 없습니다.";

		daily_rewards_help_title = "출석 보너스!";
		daily_rewards_help_description = "날마다 접속해서 큰 선물을 받아보세요~";
		daily_reward_received_message = "오늘의 선물을 받았습니다.";

		luckily_received = "출석 보너스를 받았습니다!";
		image_saved_to_device_gallery = "스크린샷이 휴대폰에 저장되었습니다.";

		congratulation_server_boss_reward_rank_is_space = "축하합니다! 보스전에 참여해서 보상을 받았습니다. 보스전에 기여한 기여도 랭킹은 아래와 같습니다. ";
		log_in_to_join_islands = "로그인이 필요합니다.";

		can_not_read_island_state = "서버 연결 상태가 좋지 않습니다. 나중에 다시 시도해주세요.";
		error_read_island_state_code_colon_space = "서버 연결 상태가 좋지 않습니다. 에러코드: ";

		invalid_state_to_start_farm = "서버 연결 상태가 좋지 않습니다. 나중에 다시 시도해주세요.";
		can_not_search_players_to_rob = "서버 연결 상태가 좋지 않습니다. 나중에 다시 시도해주세요.";
		you_have_no_more_time_to_rob = "약탈을 시도할 시간이 부족합니다. 우선 정찰을 더 시도해 주세요.";
		can_not_find_any_player_to_rob = "현재 약탈 가능한 유저가 없습니다. 나중에 다시 시도해주세요.";
		return_search_fee = "걱정마세요. 검색 비용은 다시 돌려드립니다~";
		can_not_rob_player = "현재 약탈을 할 수 없습니다. 나중에 다시 시도해주세요.";
		robbed_description = "행운의 보너스";
		rob_defeat_description = "아쉽게도 배틀에서 패배했습니다.";
		searched_but_not_rob_then_quit_warning = "아직 약탈을 시작하지 않았습니다. 정말 취소할까요?";
		can_not_get_island_history = "일지 정보를 확인할 수 없습니다. 나중에 다시 시도해주세요.";
		done_farm_notification_message = "정찰이 끝났습니다. 지금 당장 보상을 확인하세요!";

		not_enough_heroes = "이용가능한 신이 부족합니다.";
		must_have_more_than_1_hero_to_pick = "2명 이상의 신이 필요합니다.";
		purchased_restored_title = "구매 복원";
		// A single space rather than an empty string, so a label showing it still has non-empty
		// content.
		purchased_restored_description = " ";
		iap_verity_failed_help_title = "인증 실패";
		iap_verity_failed_help_description = "결제 인증이 되지 않았습니다. 잠시 뒤 다시 접속해서 확인해보세요~ 보다 자세한 내용은 고객센터로 문의해 주세요~";
		you_have_claimed_giftcode_contains = "쿠폰 보상을 정상적으로 받았습니다.";
		no_application_can_handle_news_link = "링크를 열 수 없습니다.";
		tickets_crafted_ready_to_get = "송곳니 제조 완료!";
		productivity_description = "보다 많은 골드와 루비을 받을 수 있습니다.";
		invisibility_description = "투명모드가 되어 침략당하지 않습니다.";
		game_services_login_fail = "로그인 실패!";
		betting_gems_cooldown_title = "대기시간";
		submit_global_daily_quest = "오늘의미션 수행!";
		need_update_game_application_to_continue = "게임 업데이트가 필요합니다.";
		need_update_game_data_to_continue = "게임 업데이트가 필요합니다.";

		no_join_no_reward = "보상은 선착순!!";
		rank_too_low_no_reward = "랭킹이 낮아 보상이 없습니다.";
		you_have_claimed_this_reward = "이번에 받은 보상";
		congratulation_you_have_received = "축하합니다. 보상을 받았습니다.";
		you_are_banned_can_not_submit = "운영자로부터 제재를 당했습니다.\n";
		// The newlines break the message into lines; the time value is expected to be placed
		// between this text and to_receive_reward_and_join_next_quest.
		submitted_latest_quest_please_wait_space = "오늘의미션을 등록했습니다!\n결과는 내일 확인할 수 있습니다.\n다음 미션은 ";
		to_receive_reward_and_join_next_quest = "\n후에 시작됩니다~";
		latest_quest_is_over_please_wait = "오늘의미션이 종료되었습니다.\n다음 미션은 ";
		to_join_next_quest = "\n후에 시작됩니다~";

		quit_ad_battle = "나가기";
		quit_ad_battle_description = "배틀에서 나가시겠습니까?";

		gacha_fail_title = "죄송합니다.";
		gacha_fail_description = "아이템을 획득하지 못했습니다.";
		gacha_fail_return_fee_description = "뽑기에 실패하여 투입된 비용을 돌려드립니다.";
		check_gacha_opens_in_gacha_title = "신전 오픈!";
		check_gacha_opens_in_gacha_description = "신전에서 무료 소환권이 준비되었는 지 항상 확인하세요~";

		today_once_reward_colon = "아이템 드랍:";

		login_to_kakao_failed = "카카오 로그인 실패!";
		logout_description = "현재 디바이스에서 로그아웃합니다.";
		unregister_description = "탈퇴를 하면 기존 게임 정보가 모두 삭제됩니다. 정말 탈퇴하시겠습니까?";
		does_not_have_internet_connection = "인터넷 연결이 필요합니다~";

		show_kakao_profile_to_join_online_title = "온라인 기능 이용 불가!";
		show_kakao_profile_to_join_online_description = "설정 메뉴에서 카카오 프로필 공개를 On으로 설정하세요~";

		preregister_gift_code_only_once = "사전등록 쿠폰은 계정당 한 번만 이용할 수 있습니다~";

		logout_from_kakao_fail = "로그아웃 실패! 다시 시도해 주세요~";
		unregister_from_kakao_fail = "탈퇴 실패! 다시 시도해 주세요~";
		unregister_from_kakao_success = "탈퇴 성공! 기존 게임 데이터가 모두 삭제되었습니다.";

		// A multi-paragraph rules text; the double newlines create blank lines between the heading
		// and each rule.
		changed_betting_mechanic_description = "자유배틀 규칙\n\n승리시, 입장료 회수 및 아이템 보상\n(보다 큰 입장료를 낼수록 큰 보상을 받을 수 있습니다~)\n\n패배시, 입장료는 돌려받을 수 없고 아이템 보상을 받을 수 있습니다.";

		vat_will_be_added = "부가세 10% 별도 부과";

		guest_play_notice_description = "게임삭제, 디바이스 변경, 탈퇴 시 게임 데이터가 삭제될 수 있습니다.";

		avocado_toast_one_per_day = "오늘의 프로모션 보상은 이미 받으셨네요.\n프로모션 보상은 하루에 한 번 받을 수 있으니\n내일도 꼭 보상을 받아보세요~";

		rank_colon_space = "랭킹: ";

		ad_hire = "타워배틀!";
		ad_hire_description = "적의 타워를 파괴하기 위해 아이템과 군단을 효과적으로 배치하세요!";

		can_not_climb_rank = "랭킹업 실패";
		error_processing_server = "서버 연결에 실패했습니다. ";
		ranking_sorry = "공격중인 상대의 랭킹이 떨어졌습니다. ";
		your_rank_remain = "랭킹이 이전과 같기 때문에 다시 한 번 공격할 기회를 드립니다.";

		ad_choose_opponent = "상대 선택";
		ad_choose_opponent_description = "적의 타워를 파괴하고 보다 많은 캐슬을 모아보세요~";

		rank_income = "랭킹 보상:";
		current_rooks = "현재:";
		max_claim_rooks = "최대:";

		boost = "부스트";

		rooks_exchange = "캐슬 교환하기!";
		rooks_exchange_description = "캐슬을 많이 모아서 유용한 아이템으로 교환해 보세요~";

		rewards_info = "보상 정보";

		unknow_error_processing_ad_battle_result = "서버에서 배틀 결과를 받아오지 못했습니다.";

		new_rank_colon_space = "새로운 랭킹: ";

		ad_region_closed_press_ok_to_get_hero_out = "이 지역은 잠겨 있습니다. 확인 버튼을 누르면 신을 다시 이용할 수 있습니다.";

		ad_can_not_find_opponent = "대전 상대가 없습니다.\n나중에 다시 시도해주세요.";
		ad_out_of_attack_chances_get_more = "오늘은 더 이상 공격할 수 없습니다.!\n공격을 더 원하십니까?";
		ad_out_of_attack_chances = "오늘은 더 이상 공격할 수 없습니다!";

		boost_duration_colon_space = "부스트 지속시간: ";
		boost_duration_none = "부스트 지속시간:없음";

		region_attack_reward = "지역 공격 보상";
		region_attack_reward_description = "공격 승리시 보상:";

		region_attack_reward_description2 = "자신의 최고 랭킹 기록을 넘어서면 이전 랭킹부터 최고 랭킹까지의 모든 보상을 한 번에 받을수있습니다.";

		good_luck = "행운을 빌어요!";
		full_slots = "전체공간";

		invited = "명 초대완료";
		invited_2 = "초대완료";

		setting = "설정";
		music = "배경음";
		sound = "효과음";
		faq = "FAQ";
		credit = "제작진";

		show_kakao_profile = "카카오톡 프로필 공개";
		receive_kakao_msg = "카카오톡 메시지 수신";
		unregister = "탈퇴하기";
		on = "On";
		off = "Off";
		receive = "받기";

		send_gift_success = "선물 보내기 성공!";
		send_gift = "선물 보내기";
		os_not_supported = "지원하지 않는 OS를 사용하는 친구입니다.";

		invite_failed = "초대 실패!";
		invite_sent = "초대 성공!";

		receive_gift_successfully = "선물 받기 성공!";
		receive_gift_failed = "선물 받기 실패!";

		sending_invite = "초대메시지를 보내는 중...";

		exceed_invite_chat2_limit = "하루에 보낼 수 있는 초대메세지를 초과하였습니다.";

		exceed_invite_chat_limit = "초대메시지는 같은 수신자에게 31일에 1번만 보낼 수 있습니다.";

		invite_message_blocked = "초대메세지를 차단한 유저입니다.";

		message_block_user = "메세지를 차단한 유저입니다.";

		kakao_user_number = "카카오회원번호";

		message_box_title = "메시지";

		free_gacha_open_available = "신전 무료 뽑기 가능! 지금 당장 신전을 방문해 보세요~";

		server_boss_today_title = "주말 보스 등장!";
		server_boss_today_description = "주말 보스 때려잡고 큰 보상을 받아가세요!";

		conquer_refresh_title = "퀘스트 알림!";
		conquer_refresh_description = "새로운 퀘스트 확인하고 보상 받아가세요~";

		campaign_boss_open = "월드 보스 등장! 보스 잡고 큰 보상 받으세요~";

		global_daily_quest_open_title = "오늘의 미션 시작!";
		global_daily_quest_open_description = "선착순 보상이니 서두르세요~";

		// English with a newline, shown on two lines in the button that uses it.
		auto_enter_generate = "Auto\nGenerate";

		coming_soon = "Coming Soon";
		available = "Available";

		next_in_space = "Next in ";

		everyday_gems = "Everyday Gems";
		in_space = "In ";
		tomorrow = "Tomorrow";

		// English controller and remote prompts; the button names inside the text must match the
		// controls the input handling actually uses.
		controller_guide = "Controller";
		press_to_continue_controller = "A to continue...";
		press_to_continue_remote = "Select to continue...";
		tap_to_switch_long_press_to_details_controller = "Press A to switch, press Y to view details";
		tap_to_switch_long_press_to_details_remote = "Select to switch, 8 to view details";

		campaign_attack_shop_title = "Hire";
		campaign_attack_shop_description = "Hire equipments to make this challenge a little bit easier";

		profile_recovery_title = "Profile recovery";
		profile_recovery_description = "Unfortunately, your profile save on your device is lost. Please login again to recover it.";

		ad_point_bar_title = "Rook";
		ad_point_bar_description = "Rook is rewarded from Domination";

		weekly_dungeon_require_internet_title = "Internet required";
		weekly_dungeon_require_internet_description = "Internet connection is required to open this dungeon";

		ping_failed_title = "Connection lost";
		ping_failed_description = "Another device is connecting to this account!";

		newer_profile_reload_to_menu_title = "Reload";
		newer_profile_reload_to_menu_description = "Connection problem, game will now reload to sync your data with server!";

		gift_code_for_paid_user_title = "Restricted";
		gift_code_for_paid_user_description = "죄송합니다. 이 기프트코드는 하나 이상의 인앱 상품을 구매한 사용자에게만 해당됩니다.";

		require_internet_on_startup_title = "Unable to connect to game server";
		require_internet_on_startup_description = "Unable to connect to game server, please check your internet connection";

		new_profile_in_old_version_title = "New profile in old game";
		new_profile_in_old_version_description = "You game application is older than current user profile. Please update game application to continue";

		super_boss_title = "Super boss is available";

		// Move-in and move-out hints for controller and remote, each naming a different button per
		// device.
		navigate_guide_move_in_controller = "A to move in";
		navigate_guide_move_in_remote = "Select to move in";
		navigate_guide_move_out_controller = "B to move out";
		navigate_guide_move_out_remote = "0 to move out";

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

		// Korean entries resume here after the English guild block.
		acution_bid_failed = "현재 입찰 할 수 없습니다";

		rnd_ads_boost = "후원 x";
		rnd_ads_boost_paid = "모든 유료 사용자는 부스트를 받게 됩니다 x";

		arena2024_alert_title = "Arena 2024";
		arena2024_alert_description = "이 새로운 기능은 2023년 이후 신규 계정에만 적용됩니다.";

		giftcode_alert_title = "Gift code";
		giftcode_alert_description = "먼저 게임 계정을 만드세요.";

		server_boss_title = "무서운 주말";
		server_boss_description = "최대한 빨리 이 보스를 처치하세요!";
		boss_party_quick_pass_keys = "BP Q.Pass";

		subscription_day = "낮 ";
		subscription_now = "지금: ";

		nw_change_name = "이름을 바꾸라";
		nw_plz_add_hero = "먼저 영웅을 추가해주세요";

		now = "지금";
		day = "낮";

		forgotpass = "비밀번호를 잊으 셨나요";
		forgotpass_des = "비밀번호를 재설정하려면 게임 내 사용자 이름, 기기 이름, 계정 생성 날짜, 마지막 온라인 시간, 국가, 구매 영수증을 보내주세요. 귀하의 비밀번호를 누구에게도 알려주지 마십시오. 우리는 귀하의 비밀번호를 절대 묻지 않습니다.";
		contact_support_email = "연락처 지원:";
		buyout = "매수";

		// The scam warning is split into a title and three line fields so the dialog can lay out
		// each line separately; all four are English.
		scamwaring_title = "ACCOUNT SCAM WARNING";
		scamwaring_content_line1 = "Do not share your account with anyone, including people claiming to be YouTubers or asking to trade accounts.";
		scamwaring_content_line2 = "Admins/GM will NEVER ask for your password.";
		scamwaring_content_line3 = "Accounts lost due to sharing information may be difficult to recover.";
	}

	/**
	 * Declared after the constructor but initialized before its body runs, because Java runs all
	 * field initializers in textual order ahead of the constructor code.
	 */
	public final String tut_inBattleLevel1_1 = "신들의군단에 오신 것을 환영합니다!";
	public final String tut_inBattleLevel1_2 = "좌우 이동키를 클릭하거나 화면을 직접 클릭하여 신을 움직일 수 있습니다.";
	public final String tut_inBattleLevel1_4 = "군단 버튼을 클릭하면 군단을 생산할 수 있습니다.";

	public final String tut_upgradeThenGoCampaign_1 = "이 버튼을 눌러 신의 스킬을 업그레이드 해보세요~";
	public final String tut_upgradeThenGoCampaign_3 = "강한 신을 만들기 위해 신을 업그레이드 하는 것을 잊지 마세요!";

	public final String tut_startLevel2_1 = "이 버튼을 누르면 이번 레벨의 미션을 확인할 수 있습니다.";
	public final String tut_startLevel2_3 = "이 버튼을 누르면 보다 상세한 미션 정보를 확인할 수 있습니다.";

	public final String tut_inBattleLevel2_1 = "이 곳을 누르면 게임을 잠시 멈추고, 미션을 다시 확인할 수 있습니다.";

	public final String tut_unitManage_1 = "아이콘을 클릭하면 상세정보를 볼 수 있습니다.";
	public final String tut_unitManage_2 = "이 버튼을 클릭하면 군단을 업그레이드 할 수 있습니다.";

	public final String tut_combine_1 = "아카데미에서는 아이템을 합성할 수 있습니다.";
	public final String tut_combine_2 = "먼저 합성을 위해 필요한 재료를 모아야 합니다.";

	public final String tut_conquer_1 = "이번엔 퀘스트 기능에 대해 알아보겠습니다.";
	public final String tut_conquer_2 = "다양한 퀘스트를 수행하고 큰 보상을 받아보세요~";

	public final String tut_autoFight_1 = "해당 레벨의 모든 미션을 완료하면 자동전투를 진행할 수 있습니다.";

	public final String tut_remindConquer_1 = "퀘스트를 통해 다양한 임무를 수행하고 보상을 받을 수 있습니다.";
	
	public final String tut_helpBattleArena_1 = "이 곳에서는 자동매칭을 통해 배틀을 진행할 수 있습니다.";
	public final String tut_helpBattleArena_2 = "이 곳에서는 대전 상대를 직접 선택해 배틀을 즐길 수 있습니다.";
	
	public final String tut_inTowerBattle_1 = "새로운 모험의 세계가 오픈되었어요!\n이 모드에서는 신이 아닌 타워를 파괴하는 게 목표입니다!";
	public final String tut_inTowerBattle_2 = "타워를 공격할 때 상대방 신이 나를 공격할 수 있으니 전략적으로 플레이를 해야 합니다!";
	
	public final String tut_startChallengeLevel2_1 = "챌린지 모드에서는 각각의 레벨마다 미리 정해진 신으로 플레이 할 수 있습니다.";
	
	/**
	 * The doubled backslash becomes a single backslash at runtime, matching the remote variant
	 * declared near the top.
	 */
	public final String double_tap_to_equip_unequip_controller = "Press A twice to equip \\ un-equip";
	
	public final String purchase_success = "Purchase successed";
	public final String resume = "Resume";
	/**
	 * ok and no are declared here with initializers, while yes is a blank final assigned in the
	 * constructor.
	 */
	public final String ok = "확인";
	public final String units = "군단";
	public final String support = "필살기";
	public final String armies = "보유중인 군단 & 필살기";
	public final String equipments = "장착중인 아이템";
	public final String units_colon = "군단:";
	public final String equipments_colon = "장비:";
	public final String drop_colon = "획득 가능한 아이템:";

	public final String next = "다음";
	public final String rewind = "다시보기";
	public final String back = "뒤로";
	public final String buy = "구입";
	public final String choose = "선택";
	public final String sell = "판매";
	public final String sell_space = "판매 ";
	public final String go = "이동";
	public final String select = "선택";
	public final String level = "레벨";
	public final String equip = "장착하기";
	public final String view_details = "상세보기";
	public final String view_opponent = "적 정보 보기";
	
	public final String match_making = "자동매칭";
	public final String free_battle = "자유배틀";
	public final String server_boss = "보스전";
	public final String daily = "일간";
	public final String weekly = "주간";
	
	public final String refresh = "새로고침";
	public final String history = "명예의전당";
	public final String after_space = "남은시간 : ";
	public final String defense = "방어력순";

	public final String invite = "초대";
	public final String more = "더보기";
	public final String news = "새소식";
	public final String previous = "이전";
	
	public final String reward = "보상";
	public final String reward_colon = "보상:";
	
	public final String locked = "잠김";

	public final String damage = "공격력";
	public final String health = "체력";
	public final String armor = "방어력";
	public final String armor_plus = "방어력+";
	public final String speed = "이동속도";
	public final String mana = "마나";

	public final String critical = "치명타율";
	public final String mana_cost = "마나소모";
	public final String food_cost = "식량소모";
	public final String reflect = "회피율";
	public final String generate = "생산";
	public final String avaiable = "배틀가능";
	public final String none = "없음";

	public final String mission_colon = "미션:";
	public final String continue_ = "계속하기";
	public final String suggest = "추천!";
	public final String farm = "정찰";
	public final String claim = "받기";
	public final String sell_hero = "신 판매";
	public final String sell_equip = "아이템 판매";

	public final String deal = "자유배틀!";
	
	public final String ready = "준비";
	public final String update = "업데이트";
	public final String log_in = "로그인";
	public final String log_out = "로그아웃";
	public final String register = "회원가입";
	public final String user_name_colon = "계정이름:";
	public final String password_colon = "비밀번호:";
	public final String retype_password_colon = "비밀번호 재입력:";
	
	public final String user_name = "계정이름";
	public final String password = "비밀번호";
	public final String retype_password = "비밀번호 재입력";
	public final String mismatch_password = "비밀번호 입력오류";

	public final String race_history = "명예의전당";
	public final String rank = "랭킹";
	public final String player = "유저";
	
	public final String race_reward = "배틀아레나 보상";
	public final String space_race = " 상위 랭커!";
	public final String connecting = "서버에 연결중 ...";
	
	public final String server_full = "서버 연결 실패(접속자가 너무 많습니다)!";
	
	public final String heroes = "신";
	public final String comboes = "인기상품!";
	
	public final String confirm_lost = "실패 확인";
	public final String log_in_successful = "로그인 성공";
	public final String sign_in_successful = "회원가입 성공";
	
	public final String more_details = "세부정보";
	public final String not_consume = "소비 없음";
	public final String not_carry = "장비 없음";
	public final String not_generate = "생산 없음";
	public final String only_normal_attack = "노멀 모드 온리";
	public final String just_win = "승리";

	public final String like = "좋아요";
	public final String share = "공유하기";

	public final String purchase_failed = "구입실패!";
	/**
	 * Time unit suffixes each end with a space so a duration can be built by appending number,
	 * suffix, number, suffix in turn.
	 */
	public final String day_space = "일 ";
	public final String hour_space = "시간 ";
	public final String minute_space = "분 ";
	public final String no = "아니오";

	/**
	 * Joins a and b with a colon and a space through TextFormat.appendTmp, so passing a label and
	 * a value gives the label, colon, space, then the value.
	 */
	public String a_colon_b_tmp(String a, String b) {
		return TextFormat.appendTmp(a, ": ", b);
	}
	
	/**
	 * Only the argument and a colon go into the builder; no value follows the colon, so callers
	 * append the value themselves.
	 */
	public CharSequence a_colon_btmp(String b) {
		return TextFormat.builderTmp(b, ":");
	}
	
	/**
	 * The integer first goes through TextFormat.niceIntegerTmp and the percent sign is appended
	 * afterwards, so the number format comes from that helper.
	 */
	public String a_percent_tmp(int i) {
		return TextFormat.appendTmp(TextFormat.niceIntegerTmp(i), "%");
	}
	
	/**
	 * Appends a fixed unit suffix written as a Unicode escape directly after the number, with no
	 * space between them.
	 */
	public String a_seconds_tmp(int i) {
		return TextFormat.appendTmp(i, "\ucd08");
	}
	
	/**
	 * Builds number, slash, number in a builder returned as a CharSequence; a_splash_b_tmp
	 * converts the same result to a String.
	 */
	public CharSequence a_splash_b_btmp(int a, int b) {
		return TextFormat.builderTmp(a, "/", b);
	}
	
	/**
	 * Produces text such as 3/10% for a = 3 and b = 10, with the percent sign after the second
	 * number only.
	 */
	public String a_splash_b_percent_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, "%");
	}
	
	/**
	 * Same layout as a_splash_b_tmp but ends with a space and a unit suffix written as a Unicode
	 * escape.
	 */
	public String a_splash_b_seconds_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " \ucd08");
	}
	
	/**
	 * Reuses a_splash_b_btmp and calls toString, so both forms always produce the same characters,
	 * for example 7/20 for a = 7 and b = 20.
	 */
	public String a_splash_b_tmp(int a, int b) {
		return a_splash_b_btmp(a, b).toString();
	}
	
	/**
	 * Appends a space and a fixed unit word after b, so the unit applies to the whole ratio.
	 */
	public String a_splash_b_units_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " \uad70\ub2e8");
	}
	
	public String a_units_tmp(int i) {
		return TextFormat.appendTmp(i, " \uad70\ub2e8");
	}
	
	/**
	 * Puts n between a fixed prefix and suffix, both given as Unicode escapes.
	 */
	public String again_multiple_times(int n) {
		return TextFormat.appendTmp("\ub2e4\uc2dc ", n, " \ud68c");
	}
	
	/**
	 * The three arguments are placed in campaign, level, mission order, each after its own label
	 * and separated by commas and double spaces.
	 */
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
	
	/**
	 * The percentage value is placed before a percent sign at the end of the fixed prefix.
	 */
	public CharSequence auto_fight_win_percent_btmp(int b) {
		return TextFormat.builderTmp("\uc790\ub3d9 \uc804\ud22c - \uc2b9\ub960 ", b, "%");
	}

	/**
	 * An empty first fragment is passed so that hours is the first real value in the output,
	 * followed by a fixed suffix.
	 */
	public String betting_cooldown_description_tmp(int hours) {
		return TextFormat.appendTmp("", hours, " \ubd84 \ud6c4\uc5d0 \uc774\uc6a9 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
	}
	
	/**
	 * The percent sign is passed as a char rather than a String, so whatever char handling the
	 * builder has is used for it.
	 */
	public CharSequence boost_percent(int percent) {
		return TextFormat.builderTmp("\ubd80\uc2a4\ud2b8 ", percent, '%');
	}
	
	public CharSequence can_do_max_quest_btmp(int max) {
		return TextFormat.builderTmp("\ub3d9\uc2dc\uc5d0 ", max, " \uac1c\uc758 \ud018\uc2a4\ud2b8\ub9cc \uc9c4\ud589 \uac00\ub2a5\ud569\ub2c8\ub2e4.");
	}
	
	/**
	 * The error code sits inside parentheses between two fixed fragments, so any integer,
	 * including negative codes, is shown as written by the builder.
	 */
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
	
	/**
	 * The fixed prefix ends with a newline, so the time string is shown on its own line beneath
	 * it.
	 */
	public String conquer_in_tmp(String timeStr) {
		return TextFormat.appendTmp("\uc608\uc0c1 \uc18c\uc694 \uc2dc\uac04\n", timeStr);
	}
	
	public CharSequence conquer_level_btmp(int level) {
		return TextFormat.builderTmp("\ud018\uc2a4\ud2b8 \ub808\ubca8 ", level);
	}
		
	/**
	 * English messages that embed the controller name between fixed words; the disconnect message
	 * uses the same layout.
	 */
	public String controller_connected(String controllerName) {
		return TextFormat.appendTmp("Controller ", controllerName, " connected");
	}

	public String controller_disconnected(String controllerName) {
		return TextFormat.appendTmp("Controller ", controllerName, " disconnected");
	}
	
	public String cosmetic_out_of_use(String cosmeticName) {
		return TextFormat.appendTmp("Cosmetic '", cosmeticName, "' is out of uses");
	}	
	
	/**
	 * The count is inserted between two fixed fragments; the prefix ends in two spaces, so the
	 * number is preceded by a double gap.
	 */
	public String daily_reward_future_message_tmp(int checking) {
		return TextFormat.appendTmp("\ucd9c\uc11d \ubcf4\ub108\uc2a4\ub97c  ", checking, " \ubc88 \ubc1b\uc740 \ud6c4\uc5d0 \ubc1b\uc744 \uc218 \uc788\ub294 \ubcf4\ub108\uc2a4\uc785\ub2c8\ub2e4! \ub098\uc911\uc5d0 \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694~");
	}
	
	/**
	 * monthOfYear indexes monthsOfYear directly, so it must be 0 to 11; for example 2 selects the
	 * third month name, and checkingTimes is inserted later in the same sentence.
	 */
	public CharSequence daily_rewards_title_btmp(int monthOfYear, int checkingTimes) {
		return TextFormat.builderTmp(monthsOfYear[monthOfYear], " \ucd9c\uc11d \ubcf4\ub108\uc2a4!\n\uc774\ubc88 \ub2ec\uc5d0 \ucd1d ", checkingTimes, " \ubc88\uc758 \ucd9c\uc11d \ubcf4\ub108\uc2a4\ub97c \ubc1b\uc558\uc2b5\ub2c8\ub2e4~");
	}
	
	/**
	 * Returns one fixed sentence; the two numeric arguments are accepted but not placed into the
	 * text.
	 */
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
	
	/**
	 * size and unit are appended next to each other with no separator, so a unit that needs a
	 * space must include it.
	 */
	public CharSequence download_progress_btmp(float size, String unit) {
		return TextFormat.builderTmp("\ub2e4\uc6b4\ub85c\ub4dc \uc911... ", size, unit);
	}
	
	/**
	 * Campaign and level are placed after their labels, and a fixed suffix is attached directly to
	 * the level with no space.
	 */
	public String drop_at_campaign_level_tmp(String campaignStr, String levelStr) {
		return TextFormat.appendTmp("\uc6d4\ub4dc: ", campaignStr, ",  \ub808\ubca8: ", levelStr, "\uc5d0\uc11c \ud68d\ub4dd \uac00\ub2a5");
	}
	
	/**
	 * Buckets a drop chance into a display range, testing the largest threshold first so each
	 * value matches only its highest band; for example 55 fails the 100, 80 and 60 tests and
	 * returns 40-60%.
	 */
	public String drop_percent(float normalDropPercent) {
		// Anything at or above 100, such as 150, is shown as 100% rather than a larger figure.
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
		// Any positive value below 2, such as 0.5, still shows 0-2% so a tiny chance is not
		// presented as none.
		if (normalDropPercent > 0f) {
			return "0-2%";
		}
		// Reached for zero, negative values and NaN, since every comparison above is false for
		// NaN; the returned text is a fixed escaped string.
		return "\uc5c6\uc74c^^";
	}
	
	/**
	 * The limit is written before the current value even though currentDuration is the first
	 * parameter, so a call with 40 and 60 puts 60 in the goal and 40 in the parentheses.
	 */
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
	
	/**
	 * The end date goes through DateUtils.getNormalDateFromSqlDate before being appended after the
	 * English prefix and its newline.
	 */
	public CharSequence feature_reward_desc_with_end_btmp(String endDate) {
		return TextFormat.builderTmp("Fragment will stop at \n", DateUtils.getNormalDateFromSqlDate(endDate));
	}
	
	public CharSequence final_betting_btmp(int a) {
		return TextFormat.builderTmp("\ud604\uc7ac \uc785\uc7a5\ub8cc : ", a);
	}
	
	public CharSequence friend_reach_level_btmp(String name) {
		return TextFormat.builderTmp("\uce5c\uad6c\uc758 \ud604\uc7ac \ub808\ubca8 : ", name);
	}
	
	/**
	 * Only rounds is placed in the text; the second argument is not used in the output.
	 */
	public CharSequence full_reward_after_battles_btmp(int rounds, int b) {
		return TextFormat.builderTmp(" ", rounds, " \ub77c\uc6b4\ub4dc \ud6c4 \uc804\uccb4\ubcf4\uc0c1");
	}
	
	/**
	 * As with the battle-duration goals, unitsLimit appears in the goal and currentUnits in the
	 * parentheses, which is the reverse of the parameter order.
	 */
	public String generate_units_details2_tmp(int currentUnits, int unitsLimit) {
		return TextFormat.appendTmp("\uad70\ub2e8 ", unitsLimit, " \uba85 \uc774\uc0c1 \uc0dd\uc0b0\ud558\uae30 (\ud604\uc7ac: ", currentUnits, " \uad70\ub2e8)");
	}
	
	public String generate_units_details_tmp(int unitsLimit) {
		return TextFormat.appendTmp("\uad70\ub2e8 ", unitsLimit, " \uba85 \uc774\uc0c1 \uc0dd\uc0b0\ud558\uae30");
	}
	
	/**
	 * Guild texts use TextFormat.append instead of appendTmp, and produce English phrases around
	 * the number or player name.
	 */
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
	 * Clamps the tier into 1..hereBorderLevels.length and subtracts one for the index, so 0 or -3
	 * gives the first name, 6 gives the last, and 9 is clamped to 6 and also gives the last.
	 */
	public String hero_border_level(int borderLevel) {
		return hereBorderLevels[MathUtils.clamp(borderLevel, 1, hereBorderLevels.length) - 1];
	}
	
	/**
	 * auraLimit fills the goal and currentAura the parenthesized current value, each followed by a
	 * percent sign.
	 */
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
	
	/**
	 * Builds the text with builderTmp and converts it with toString, so a String is returned; the
	 * token sits inside parentheses in the middle of the sentence.
	 */
	public String invalid_token(String token) {
		return TextFormat.builderTmp("\uc720\ud6a8\ud558\uc9c0 \uc54a\uc740 \uc811\uadfc\uc785\ub2c8\ub2e4.(", token, "). \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694~").toString();
	}	
	
	/**
	 * Declared final, so no subclass can replace this message; the user name leads the sentence
	 * and the fixed question follows.
	 */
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
	
	/**
	 * Puts the level and the name after a fixed prefix, separated by a colon and space, for
	 * example level 3 and a name give prefix, 3, colon, name.
	 */
	public CharSequence level_name_title(String levelStr, String nameStr) {
		return TextFormat.builderTmp("\ub808\ubca8 ", levelStr, ": ", nameStr);
	}
	
	/**
	 * Clamps the 0-based day into 0..6, so -1 gives Sunday and 9 gives Saturday instead of
	 * failing; the surrounding sentence is English.
	 */
	public String level_only_open_at_day_of_week_tmp(int dayOfWeek0Based) {
		return TextFormat.appendTmp("This level is only opened to fight at ", daysOfWeek[MathUtils.clamp(dayOfWeek0Based, 0, daysOfWeek.length - 1)]);
	}
	
	/**
	 * Lists every day whose flag is true, using the array position as the weekday index, so a flag
	 * array longer than seven entries with a true past position 6 would index beyond daysOfWeek.
	 */
	public String level_only_open_at_days_of_week(boolean[] booleaDays) {
		// A fresh libGDX StringBuilder is created here rather than taken from TextFormat, and its
		// contents are returned as a new String at the end.
		final StringBuilder sb = new StringBuilder();
		sb.append("\ud50c\ub808\uc774 \uac00\ub2a5 \uc694\uc77c : ");
		// Tracks whether any day was written so the trailing separator is removed only when one
		// exists.
		boolean appended = false;
		
		// count follows the loop position, since the enhanced for loop gives the flag but not its
		// index.
		int count = 0;
		// For flags true at positions 1 and 3, the loop appends Monday, comma, Wednesday, comma,
		// and the trailing comma and space are then deleted.
		for (boolean day: booleaDays) {
			if (day) {
				appended = true;
				sb.append(daysOfWeek[count]).append(", ");
			}
			count++;
		}
		// remove the last ", " 
		if (appended) sb.delete(sb.length() - 2, sb.length());
		// With no true flags nothing after the fixed prefix is written, so the result is the
		// prefix alone.
		return sb.toString();
	}
	
	public String level_tmp(String ordinal) {
		return TextFormat.appendTmp("\ub808\ubca8 ", ordinal);
	}
	
	public String like_us_to_receive_tmp(int value) {
		return TextFormat.appendTmp("\uc88b\uc544\uc694 \ub204\ub974\uace0 \ub8e8\ube44 ", value, " \uac1c \ubc1b\uae30");
	}

	/**
	 * The float is appended as the builder formats it; no rounding or percent sign is added here.
	 */
	public CharSequence loading_btmp(float progress) {
		return TextFormat.builderTmp("\ub85c\ub529\uc911... ", progress);
	}

	/**
	 * Lists only the resources the player is short of, each as the missing amount followed by its
	 * word, and skips the rest by passing empty strings.
	 */
	public String missing_gold_gems_tickets_ad_point(int requiredGold, int requiredGems, int requiredTickets, int requiredAdPoints,
			int hasGold, int hasGems, int hasTickets, int hasAdPoints) {
		// Each shortfall is computed as an int before string concatenation, because Java evaluates
		// left to right; for example requiredGold 100 and hasGold 40 give 60 followed by the gold
		// word, while a resource with enough stock contributes an empty string.
		return TextFormat.appendTmp("\uc790\uc6d0\uc774 \ubd80\uc871\ud569\ub2c8\ub2e4! : ",
				hasGold < requiredGold ? requiredGold - hasGold + " \uace8\ub4dc " : "",
				hasGems < requiredGems ? requiredGems - hasGems + " \ub8e8\ube44 " : "",
				hasTickets < requiredTickets ? requiredTickets - hasTickets + " \uc1a1\uacf3\ub2c8 " : "",
				hasAdPoints < requiredAdPoints ? requiredAdPoints - hasAdPoints + " \uce90\uc2ac " : "");
	}

	/**
	 * Always adds a parenthesized status, choosing between the completed and not-completed
	 * fragments.
	 */
	public CharSequence name_complete_status_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name, completed ? " ( \uc644\ub8cc )" : " ( \ubbf8\uc644\ub8cc )");
	}

	/**
	 * Unlike name_complete_status_btmp, nothing visible is added when completed is false, because
	 * an empty string is appended.
	 */
	public CharSequence name_completed_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name, completed ? " ( \uc644\ub8cc )" : "");
	}

	/**
	 * Wraps the level in parentheses after the name, with a fixed prefix inside the opening
	 * parenthesis.
	 */
	public CharSequence name_with_level_btmp(String name, int level) {
		return TextFormat.builderTmp(name, " (\ub808\ubca8 ", level, ")");
	}

	public String new_data_description(String description) {
		return TextFormat.appendTmp("\uc0c8\ub85c\uc6b4 \uc5c5\ub370\uc774\ud2b8\uac00 \uc900\ube44\ub418\uc5c8\uc2b5\ub2c8\ub2e4.: ",
				description, ". \uc5c5\ub370\uc774\ud2b8\ub97c \ud560\uae4c\uc694?");
	}

	/**
	 * Indexes daysOfWeek directly with no clamping, so dayOfWeek must be 0 to 6; it also uses
	 * TextFormat.builder rather than builderTmp.
	 */
	public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
		return TextFormat.builder("\uc544\uc774\ud15c \ub4dc\ub78d \uc694\uc77c :\n", daysOfWeek[dayOfWeek]);
	}

	/**
	 * Shows only the current number of squads inside parentheses after the fixed goal text.
	 */
	public String not_generate_details_tmp(int nSquads) {
		return TextFormat.appendTmp("\uad70\ub2e8 \uc0dd\uc0b0\ud558\uc9c0 \uc54a\uae30 (\ud604\uc7ac: ", nSquads, " \uad70\ub2e8)");
	}

	/**
	 * Prefixes the time with a single space so it can follow other text directly.
	 */
	public CharSequence on_time_x(String time) {
		return TextFormat.builderTmp(" ", time);
	}

	/**
	 * Describes opening hours in English, listing the days when some are closed and then every
	 * time range in order.
	 */
	public CharSequence open_at_days_time_ranges_btmp(boolean[] days, DynamicIndex.TimeRange[] timeRanges) {
		// null days means open every day
		boolean allDays = true;
		// A null array and an array with every flag true both leave allDays true, and an empty
		// array has no false flag, so it also counts as open every day.
		if (days != null) {
			for (boolean day : days) {
				if (!day) {
					allDays = false;
					break;
				}
			}
		}
		// builderTmp returns the libGDX StringBuilder used below, and this same builder is the
		// value returned.
		StringBuilder sb = TextFormat.builderTmp("Open ");
		// Only reached with a non-null array, since allDays can become false only inside the null
		// check, so days.length below is safe.
		if (!allDays) {
			sb.append("on ");
			boolean hasDay = false;
			// Position i is used as the weekday index, so each true flag must sit at an index from
			// 0 to 6.
			for (int i = 0; i < days.length; i++) {
				if (days[i]) {
					sb.append(daysOfWeek[i]).append(", ");
					hasDay = true;
				}
			}
			// The libGDX builder exposes length as a field, and shortening it by two removes the
			// last comma and space; with flags true only at Sunday the text becomes Open on
			// Sunday's name.
			if (hasDay) {
				// drop the trailing ", "
				sb.setLength(sb.length - 2);
			}
			// After the days list a period begins the time part; if no flag was true, nothing sits
			// between on and this period.
			sb.append(". At ");
		} else {
			// Every-day schedules skip the day list, so the text reads Open at followed by the
			// ranges.
			sb.append("at ");
		}
		// timeRanges must not be null, because its length is read without a check; an empty array
		// leaves the text ending after at.
		int nRanges = timeRanges.length;
		for (int i = 0; i < nRanges; i++) {
			DynamicIndex.TimeRange range = timeRanges[i];
			// Each range is written as its start, a dash, then its end, exactly as the builder
			// formats those fields.
			sb.append(range.start).append("-").append(range.end);
			// A separator is written between ranges but not after the last one, so two ranges give
			// first, comma, space, second.
			if (i < nRanges - 1) {
				sb.append(", ");
			}
		}
		return sb;
	}

	/**
	 * The remaining count is placed inside parentheses after a fixed word.
	 */
	public CharSequence open_left(int remain) {
		return TextFormat.builderTmp("\uc624\ud508 (", remain, " \ub0a8\uc74c)");
	}

	/**
	 * Ends with a newline after the fixed fragment, so anything shown next starts on a new line.
	 */
	public CharSequence or_buy_btmp(int count) {
		return TextFormat.builderTmp("\ub610\ub294 ", count, "\uac1c \uad6c\uc785= ", "\n");
	}

	/**
	 * The count is boxed with Integer.valueOf before being passed to TextFormat.append, which this
	 * English sentence uses instead of appendTmp.
	 */
	public String party_must_have_num_hero_to_fight(int nHeroes) {
		return TextFormat.append("Party must has at least ", Integer.valueOf(nHeroes), " heroes to fight");
	}

	public CharSequence pause_level(String level) {
		return TextFormat.builderTmp("\uc77c\uc2dc\uc815\uc9c0 - \ub808\ubca8 ", level);
	}

	/**
	 * gems selects which of two escaped currency words goes between the fixed prefix and suffix.
	 */
	public CharSequence pay_with_mobile_card(boolean gems) {
		return TextFormat.builderTmp("\uad6c\uc785 ", gems ? "\ub8e8\ube44" : "\uace8\ub4dc",
				" \uc120\ubd88\uce74\ub4dc \uc774\uc6a9");
	}

	/**
	 * Places the measured ping and the allowed maximum in separate parentheses, so both values are
	 * shown to the player.
	 */
	public String ping_high_please_choose_other(long ping, long maxPing) {
		return TextFormat.appendTmp("\ud604\uc7ac \ub124\ud2b8\uc6cc\ud06c \uc0c1\ud0dc\uac00 \uc88b\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \ud551 (",
				ping, ") \uc774 \ub108\ubb34 \ub192\uc2b5\ub2c8\ub2e4.(\uc774\uc6a9 \uac00\ub2a5 \ud551 <= ", maxPing,
				"). \ub2e4\ub978 \uc11c\ubc84\ub97c \uc120\ud0dd\ud574\uc8fc\uc138\uc694~");
	}

	public String please_select_num_heroes(int nHeroes) {
		return TextFormat.append("Please select ", Integer.valueOf(nHeroes), " heroes");
	}

	/**
	 * now and max are separated by a slash with spaces on both sides, unlike a_splash_b_btmp,
	 * which adds no spaces.
	 */
	public CharSequence progress_btmp(int now, int max) {
		return TextFormat.builderTmp("\uc9c4\ud589\uc0c1\ud669 : ", now, " / ", max);
	}

	public String quick_sell_items_tmp(int nItems) {
		return TextFormat.appendTmp("Quick sell ", nItems, " items");
	}

	/**
	 * Maps the three known race types to fixed labels; any other constant falls to the default
	 * label.
	 */
	public String race_type(RaceType type) {
		switch (type) {
		case Daily:
			return "\uc77c\uac04";
		case Weekly:
			return "\uc8fc\uac04";
		case Monthly:
			return "\uc6d4\uac04";
		// Covers every RaceType value that has no case above, so new enum constants show this
		// label until a case is added.
		default:
			return "\uc815\ubcf4\uc5c6\uc74c";
		}
	}

	/**
	 * The amount is formatted with TextFormat.niceIntegerTmp before being placed between the fixed
	 * prefix and suffix.
	 */
	public String receive_ad_point(int adPoints) {
		return TextFormat.appendTmp("\uce90\uc2ac ", TextFormat.niceIntegerTmp(adPoints), " \ud68d\ub4dd!");
	}

	public CharSequence receive_gems_from_tapjoy_btmp(int gems) {
		return TextFormat.builderTmp("\ud0ed\uc870\uc774 \ubcf4\uc0c1\uc73c\ub85c \ub8e8\ube44 ", gems, " \uac1c \ubc1b\uae30");
	}

	public CharSequence receive_lost_amout(int amount) {
		// Zero and positive amounts get the gain prefix and negative ones the loss prefix, and the
		// absolute value is shown, so -250 appears as the loss prefix followed by 250.
		return TextFormat.builderWithNiceIntegerTmp(amount >= 0 ? "\ubc1b\uae30 " : "\uc190\uc2e4 ", Math.abs(amount));
	}

	public CharSequence region_top(String regionName) {
		return TextFormat.builderTmp(regionName, " \uc0c1\uc704\ub7ad\ud0b9");
	}

	public CharSequence remain_reward_after_x_roberies_btmp(int nRobberies) {
		return TextFormat.builderTmp("", nRobberies, " \ubc88\uc758 \uc57d\ud0c8 \ud6c4 \ub0a8\uc740 \ubcf4\uc0c1");
	}

	/**
	 * Although named like the builder methods, it converts the builder to a String, and the
	 * password is placed into the sentence as given.
	 */
	public String remember_username_and_password_btmp(String username, String password) {
		return TextFormat.builderTmp("Please remember your username (", username, ") and password (", password,
				") to login to other device later").toString();
	}

	public String remember_username_btmp(String username) {
		return TextFormat.builderTmp("Please remember your username (", username, ") and password to login to other device later")
				.toString();
	}

	/**
	 * The server code is appended after the fixed prefix with no parentheses.
	 */
	public String requested_but_server_return_error_tmp(int code) {
		return TextFormat.appendTmp("\uc11c\ubc84 \uc751\ub2f5 \uc5d0\ub7ec\uc785\ub2c8\ub2e4 : ", code);
	}

	public CharSequence require_hero_level_btmp(int level) {
		return TextFormat.builderTmp("\ud544\uc694 \uc2e0 \ub808\ubca8 : ", level);
	}

	/**
	 * The combination's display name comes from CombinationEngine.getCombinationName and is
	 * appended after the fixed prefix.
	 */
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

	/**
	 * Returns one fixed sentence; the user count is accepted but not shown.
	 */
	public String server_full_cant_connect(int nUsers) {
		return "\uc8c4\uc1a1\ud569\ub2c8\ub2e4. \ud604\uc7ac \uc11c\ubc84\uc5d0 \uc720\uc800\uac00 \ub108\ubb34 \ub9ce\uc2b5\ub2c8\ub2e4.";
	}

	public String share_us_to_receive_tmp(int gems) {
		return TextFormat.appendTmp("\uacf5\uc720\ud558\uace0 \ub8e8\ube44 ", gems, " \uac1c \ubc1b\uae30");
	}

	/**
	 * Returns the label stored for the key, or null when the key was never added in the
	 * constructor, such as a misspelled stat name.
	 */
	public String stats_name(String stat) {
		HashMap<String, String> statsNameMap = this.statsNameMap;
		return statsNameMap != null ? statsNameMap.get(stat) : stat;
	}

	public CharSequence suggestions_to_win_level_btmp(String level) {
		return TextFormat.builderTmp("\uc2b9\ub9ac\ub97c \uc704\ud55c \uac15\ucd94 \uc544\uc774\ud15c!  \ub808\ubca8 : ", level);
	}

	/**
	 * Labels the ping in three bands: below 30 gives the first word, 30 up to 99 the second, and
	 * 100 or more the third, so 29, 30 and 100 each fall into a different band.
	 */
	public String text_then_ping_tmp(String text, long ping) {
		return TextFormat.appendTmp(text, " (\uc0c1\ud0dc: ",
				ping < 30L ? "\uc88b\uc74c" : ping < 100L ? "\ubcf4\ud1b5" : "\ud63c\uc7a1", ")");
	}

	/**
	 * Counts are shown as now slash max with no spaces, matching a_splash_b_btmp.
	 */
	public CharSequence today_attack_chances(int now, int max) {
		return TextFormat.builderTmp("\uc624\ub298\uc758 \uacf5\uaca9 \uae30\ud68c: ", now, "/", max);
	}

	public CharSequence top_players_will_receive_btmp(int nPlayers) {
		return TextFormat.builderTmp("\ub7ad\ud0b9 ", nPlayers,
				" \uc704\uae4c\uc9c0 \uc544\ub798 \ubcf4\uc0c1\uc744 \ub4dc\ub824\uc694!");
	}

	/**
	 * Builds the message around the code and converts it with toString, so callers receive a
	 * String.
	 */
	public String unknown_return_code(int code) {
		return TextFormat.builderTmp("\uc5d0\ub7ec \ubc1c\uc0dd! (\ucf54\ub4dc: ", code,
				"), \ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694~").toString();
	}

	public CharSequence upgrade_conquer_to_receive_more_gold(int percent) {
		return TextFormat.builderTmp("\ud018\uc2a4\ud2b8 \ubaa9\ub85d\uc744 \uc5c5\uadf8\ub808\uc774\ub4dc\ud558\uc5ec \ud604\uc7ac\ubcf4\ub2e4 ",
				percent, "% \uc774\uc0c1 \ub354 \uace8\ub4dc\ub97c \ubc1b\uc544\ubcf4\uc138\uc694.");
	}

	public CharSequence upgrade_to_level_btmp(int level) {
		// The level comes first, directly followed by the fixed suffix with no space between them.
		return TextFormat.builderTmp(level, "\ub808\ubca8\ub85c \uc5c5\uadf8\ub808\uc774\ub4dc!");
	}

	public String use_hero_details_tmp(String heroName) {
		return TextFormat.appendTmp("\ubc30\ud2c0\uc5d0\uc11c ", heroName, " \uc2e0\uc73c\ub85c \uc2b9\ub9ac\ud558\uae30");
	}

	/**
	 * Returns one fixed word; the hero name argument is not used.
	 */
	public String use_hero_tmp(String heroName) {
		return "\uc0ac\uc6a9";
	}

	public String user_send_you(String username) {
		// The user name is first passed to TextFormat.shorten with a limit of 12 so a long name
		// does not push the rest of the text out.
		return TextFormat.appendTmp(TextFormat.shorten(username, 12), " \ub2d8\uc774 \ubcf4\ub0b8 \uc120\ubb3c : ");
	}

	public CharSequence view_mission_btmp(int nMissions) {
		return TextFormat.builderTmp("\ubbf8\uc158 \ubcf4\uae30 (", nMissions, ")");
	}

	public String vote_us_to_receive_tmp(int gems) {
		return TextFormat.appendTmp("\ud3c9\uc810 \uc8fc\uace0 \ub8e8\ube44 ", gems, " \uac1c \ubc1b\uae30");
	}

	/**
	 * Level is written before world even though world is the first parameter, so callers pass
	 * world, level and see the level first.
	 */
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

	/**
	 * Declared final and built with TextFormat.append rather than appendTmp; campaign and level
	 * are placed after their own labels.
	 */
	public final String win_campaign_level_to_open(String campaign, String level) {
		return TextFormat.append("\ucea0\ud398\uc778 ", campaign, " - \ub808\ubca8 ", level,
				" \uc5d0\uc11c \uc2b9\ub9ac\ud558\uc5ec \uc7a0\uae08 \ud574\uc81c");
	}

	/**
	 * Builder form of the unlock message; win_level_to_unlock_tmp below gives a String with a
	 * slightly different ending fragment.
	 */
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

	/**
	 * Converts a numeric code to a RaceType through RaceType.getByCode and reuses the enum
	 * overload, so both overloads share one set of labels.
	 */
	public String race_type(int code) {
		return race_type(RaceType.getByCode(code));
	}}
