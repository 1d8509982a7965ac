package com.talvovex.slark.common.text.model;

/**
 * Every member is a public final String with no initializer, and the class declares no methods, so
 * an instance cannot change once it is built. Java's rules for blank finals apply: every
 * constructor must assign each field exactly once, or the class does not compile. A field added
 * here needs a matching assignment in every constructor, and a field removed here needs its
 * assignment removed.
 */
public class T_ko {

	/**
	 * The fields are instance fields, not static ones, so each object carries its own full set of
	 * strings. Final stops only reassignment, but String itself is immutable, so these values
	 * cannot change after construction. By the Java memory model, any thread that gets the
	 * reference after the constructor finishes sees every field fully set, as long as the
	 * constructor does not leak this. Callers read the fields directly, so renaming one changes
	 * every place that reads it.
	 */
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

	public final String submitted_latest_quest_please_wait_space;
	public final String to_receive_reward_and_join_next_quest;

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

}
