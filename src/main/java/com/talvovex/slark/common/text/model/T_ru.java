/*
 * Supplies the game's display text, much of it Russian: one constructor fills a stat-name map,
 * three name arrays (days, months, border levels) and several hundred public final string fields,
 * and the remaining methods build sentences around runtime values. Every piece of state is set in
 * the constructor and only read afterwards, so an instance needs no setup calls once built.
 * Formatting methods hand literal fragments and arguments, in text order, to TextFormat helpers:
 * appendTmp and append produce a String, builderTmp and builder a CharSequence. A few methods
 * index the day, month and border arrays directly; some clamp the index first and others depend on
 * callers passing a valid range.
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

// Text table: stat name lookup, calendar names, border levels and the string constants for tutorials and in-game labels.
public class T_ru {

    /**
     * Maps stat identifiers to display labels. The constructor fills it with 24 entries and
     * stats_name is the only reader. Keys are grouped by prefix (hero_, skill_, unit_, plus the
     * bare food entries), and two keys may share one label: hero_speed and skill_speed map to the
     * same word. A key that was never registered yields null from stats_name rather than the key
     * itself.
     */
    private final HashMap<String, String> statsNameMap = new HashMap<>();

    /**
     * Seven day names indexed Sunday-first, 0 for Sunday through 6 for Saturday. Every day-based
     * method reads this array by position, so day numbers and boolean day arrays from callers must
     * follow the same Sunday-first numbering. Passing an index of 7 or more where no clamp is
     * applied throws ArrayIndexOutOfBoundsException.
     */
    private final String[] daysOfWeek;
    /**
     * Twelve month names, 0 for January through 11 for December. daily_rewards_title_btmp indexes
     * this array with its month argument and no clamp, so that argument must stay in 0..11.
     */
    private final String[] monthsOfYear;

	/**
	 * Six border-level names in ascending order, read only through hero_border_level. That method
	 * treats levels as 1-based and clamps against this array's length, so the array size sets the
	 * highest level that gets its own name.
	 */
	private final String[] hereBorderLevels;


    /**
     * Tutorial texts follow a stage_step naming pattern: the part before the last number names the
     * tutorial stage and the number orders its messages, so tut_inBattleLevel1_1 through
     * tut_inBattleLevel1_5 form one five-message sequence. tut_inBattleLevel1_1_controller is the
     * step-1 text for controller input; its literal extends the touch version with extra sentences
     * about the pause window.
     */
    public final String tut_inBattleLevel1_1;
    public final String tut_inBattleLevel1_1_controller;
    public final String tut_inBattleLevel1_2;
    public final String tut_inBattleLevel1_3;
    public final String tut_inBattleLevel1_4;
    public final String tut_inBattleLevel1_5;

    /**
     * Four-message upgrade sequence, numbered in display order from the skill button through to
     * starting the campaign. Any new step takes the next number and needs its own assignment in
     * the constructor.
     */
    public final String tut_upgradeThenGoCampaign_1;
    public final String tut_upgradeThenGoCampaign_2;
    public final String tut_upgradeThenGoCampaign_3;
    public final String tut_upgradeThenGoCampaign_4;

    public final String tut_startLevel2_1;
    public final String tut_startLevel2_2;
    public final String tut_startLevel2_3;
    public final String tut_startLevel2_4;

    /**
     * tut_in_battleLevel2_1_controller_remote holds a single text shared by controller and remote
     * input. Later prompts, such as the double-tap and tap-to-switch texts, split these into
     * separate _controller and _remote fields instead.
     */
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
	 * From here the fields are plain labels whose name suffixes mirror the literal's shape. _enter
	 * names hold a '\n' line break, _UP names hold upper-case text, and _dot names end in "...". A
	 * leading space_ marks a leading blank and a trailing _space a trailing blank, so text joined
	 * on that side stays separated. For example, sell_space is "Продать " with a trailing blank.
	 */
	public final String ok;
    public final String cancel;

    /**
     * Several labels come in families that differ only in trailing punctuation. Examples are units
     * and units_colon, and reward, reward_colon and reward_colon_space ("Награда", "Награда:",
     * "Награда: "). Each variant is a separate literal, so changing the wording of one leaves the
     * others unchanged.
     */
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

    /**
     * These stat labels repeat some values held in statsNameMap. damage and the skill_damage entry
     * are both "Урон", and critical matches skill_critical_chance. They are separate copies, so
     * editing a field here does not change what stats_name returns for the matching key.
     */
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

    /**
     * The user name and password labels exist both with and without a trailing colon. The retype
     * pair mirrors the password pair, and mismatch_password is the separate message text for two
     * entries that differ.
     */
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
    /**
     * space_race starts with a blank so it can follow a race name directly. start_time_colon ends
     * with ": ", so a time value appended after it stays separated.
     */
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
	 * Duration units each end with a blank. Appending a number, then its unit, then the next
	 * number and unit gives, for 2 days and 5 hours, "2д. 5ч. " with one blank after each unit,
	 * including the last.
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

    /**
     * Three forms of the same wait prompt. please_wait_space ends in a blank for an inline value,
     * please_wait_enter ends in '\n' so following text starts a new line, and please_wait_dot is
     * complete with "...". please_wait_while, further down, holds the same literal as
     * please_wait_dot.
     */
    public final String please_wait_space;
    public final String please_wait_enter;
    public final String please_wait_dot;

    public final String auto_fight;
    public final String finish_now;

    /**
     * The arrow labels append " >>" to the plain words. next_arrow and skip_arrow therefore differ
     * from next and skip only by that suffix.
     */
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
    /**
     * total_colon_space_space and only_space_space each end with two blanks, not one. Text
     * concatenated after them is separated by a double space.
     */
    public final String total_colon_space_space;
    public final String only_space_space;
    public final String rewards;
    public final String capture_screen;
    public final String current_pass_stone_colon_space;
    public final String server_boss_reward;
    public final String unavailable;
    /**
     * space_is_at_island_space has a blank at both ends, so text joined before it and after it
     * stays separated: a name, then the phrase, then the island.
     */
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
    /**
     * farm2 and start_farm2 hold different wording from farm and start_farm: farm is "Фарм" and
     * farm2 is "Патрулировать". The numbered suffix here marks a second wording, not a step order
     * as in the tutorial fields.
     */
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
    public final String lost;
    public final String collection;
    public final String free_after_space;
    public final String space_free_open_per_day;
    public final String free_open_UP;
    public final String open_UP;
    public final String again_now;
    public final String combined_UP;
    public final String preview_UP;

    /**
     * The region phrases each begin and end with a blank, so a name can be written before them and
     * a region name after without extra spacing. The pv2024 and pv2026 entries are distinct fields
     * with their own literals, alongside the ad, ga and pv variants.
     */
    public final String space_is_at_ad_region_space;
    public final String space_is_at_ga_region_space;
    public final String space_is_at_pv_region_space;
    public final String space_is_at_pv2024_region_space;
    public final String space_is_at_pv2026_region_space;
    public final String unselect;
    public final String done;
    public final String shop;
    public final String closed;
    public final String per_hour;
    public final String no_hero;
    public final String attack;
    public final String next_max_colon_space;
    public final String refresh_now;
    public final String auto_refresh_after_space;
    public final String view_yours;
    public final String auto_enter_generate;
    public final String coming_soon;
    public final String available;
    public final String next_in_space;
    public final String everyday_gems;
    public final String in_space;
    public final String tomorrow;
    public final String controller_guide;
    public final String pin_to_game;
    public final String life_steal;
    public final String in_free_battle;
    public final String queue_in_match_making;
    public final String in_match_making;
    public final String double_tap_to_equip_unequip;
    public final String double_tap_to_equip_unequip_controller;
    public final String double_tap_to_equip_unequip_remote;
    public final String wait_for_opponent_answer;
    public final String waiting_for_match;
    public final String checking_for_new_version;
    /**
     * user_name_can_only is display text only. The allowed-character list inside it is not checked
     * anywhere in this class, so changing it does not change which names are accepted.
     */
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
    /**
     * username_invalid and password_invalid quote a 4-32 character range in their text. No length
     * is enforced here, so the numbers in the messages must be kept in step with wherever the real
     * limits live by hand.
     */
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
    public final String press_to_continue_controller;
    public final String press_to_continue_remote;
    public final String receive_gift_from_server_space;
    public final String receive_punish_from_server_space;
    public final String ping_high_title;
    public final String device_speed_low_title;
    public final String tap_to_switch_long_press_to_details;
    public final String tap_to_switch_long_press_to_details_controller;
    public final String tap_to_switch_long_press_to_details_remote;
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
    public final String today_once_reward_colon ;

    public final String does_not_have_internet_connection;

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
    public final String require_internet_on_startup_title;
    public final String require_internet_on_startup_description;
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
    public final String new_profile_in_old_version_title;
    public final String new_profile_in_old_version_description;
    public final String free_gacha_open_available;
    public final String server_boss_today_title;
    public final String server_boss_today_description;
    public final String conquer_refresh_title;
    public final String conquer_refresh_description;
    public final String campaign_boss_open;
    public final String global_daily_quest_open_title;
    public final String global_daily_quest_open_description;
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

    public final String gift_code_for_paid_user_title;
    public final String gift_code_for_paid_user_description;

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

	/**
	 * Java requires every blank final field to be assigned exactly once before the constructor
	 * finishes. Each new public final String therefore needs an assignment in this body, or the
	 * class fails to compile. The assignments only store literals and none reads another field, so
	 * their order carries no dependency.
	 */
	public T_ru() {
		// The 24 stat entries. Keys are the identifiers stats_name accepts, and values are the
		// labels returned. A duplicate put with the same key would silently replace the earlier
		// label, because HashMap keeps one value per key.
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

		// The Sunday-first order here is what gives index 0 its meaning in
		// level_only_open_at_day_of_week_tmp, next_once_reward_on_day_of_week and both
		// boolean-array day methods. Reordering the names would shift the day shown by every one
		// of them.
		daysOfWeek = new String[] {
			"воскресенье", "понедельник", "вторник", "среда", "четверг", "Пятница", "суббота"
		};

		// Zero-based January-to-December order, read by daily_rewards_title_btmp with its raw
		// month argument.
		monthsOfYear = new String[] {
			"январь", "февраль", "март", "апрель", "май", "июнь", "Июль", "август", "сентябрь", "октябрь", "ноябрь", "декабрь"
		};

		// Lowest border at index 0, highest at index 5. hero_border_level clamps against this
		// array's length, so adding a name raises the highest level that maps to a distinct entry
		// by one.
		hereBorderLevels = new String[] {
			"белый", "зеленый", "синий", "фиолетовый", "желтый", "красный"
		};

		// Tutorial text assignments. The _controller text for step 1 adds sentences about the
		// pause window that the touch text does not have.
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
		// The escaped quotes in this literal put a pair of quotation marks around the button name
		// inside the message.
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

		// The '\n' after the greeting puts the rest of the tower-battle explanation on a second
		// line.
		tut_inTowerBattle_1 = "Добро пожаловать!\nВ этом бою вам предстоит сразиться не с вражеским героем, как обычно, а с вражеской башней";
		tut_inTowerBattle_2 = "Для победы нужно разрушить башню. Будьте осторожны! Вражеский герой может убить вас прежде, чем это произойдет";
		tut_inTowerBattle_3 = "Следите за временем! Если оно закончится, вы проиграете. В бой!";

		tut_startChallengeLevel2_1 = "Уровни испытаний приносят фрагменты героя, которому вы помогаете";

		// Plain label assignments. Literals ending in a blank or '\n' exist so that values
		// concatenated after them are separated; trimming those characters would make joined words
		// run together.
		ok = "ОК";
		cancel = "Отмена";
		units = "Юниты";
		support = "Поддержка";
		// The '\n' splits this label across two lines, matching the _enter naming used for
		// line-break labels.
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
		start_time_colon = "Время начала: ";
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
		// Each duration unit is an abbreviation followed by a period and a blank, so consecutive
		// number-and-unit pairs stay separated when appended in sequence.
		day_space = "д. ";
		hour_space = "ч. ";
		minute_space = "м. ";
		second_space = "с. ";
		critical_space = "Крит. ";
		no = "Нет";
		yes = "Да";
		banned = "Запрещенные";
		same_user_in_server = "Тот же пользователь";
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
		// space_to_get and space_to_craft_more begin with a blank so they can follow a number or
		// item name directly.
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
		// Two trailing blanks here, compared with one in time_colon_space just above.
		total_colon_space_space = "Всего:  ";
		only_space_space = "Всего  ";
		rewards = "Награды";
		capture_screen = "Снимок экрана";
		current_pass_stone_colon_space = "Текущий камень-пропуск: ";
		server_boss_reward = "Награда за босса сервера";
		unavailable = "Недоступно";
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
		// Region phrases keep a leading blank for the name before them and a trailing blank for
		// the region name after them.
		space_is_at_ad_region_space = " в районе ";
		space_is_at_ga_region_space = " находится на Гранд Арене - регион ";
		space_is_at_pv_region_space = " находится на Арене - регион ";
		space_is_at_pv2024_region_space = " находится на Арене 2024 - регион ";
		space_is_at_pv2026_region_space = " находится в регионе Cosmos ";
		unselect = "Снять выбор";
		done = "Готово";
		shop = "Магазин";
		closed = "Закрыто";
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
		double_tap_to_equip_unequip_controller = "Дважды нажмите А, чтобы использовать или убрать";
		double_tap_to_equip_unequip_remote = "Дважды нажмите Select, чтобы использовать или убрать";
		wait_for_opponent_answer = "Ожидание отклика противника...";
		waiting_for_match = "Ожидание сражения...";
		checking_for_new_version = "Проверка новой версии, подождите...";
		// The allowed-character list is literal text inside the message. Changing it here has no
		// effect on input validation.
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
		// The 4-32 range appears only as text in these two messages.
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
		tap_to_switch_long_press_to_details = "Коснитесь для переключения. \nУдерживайте для просмотра подробностей";
		tap_to_switch_long_press_to_details_controller = "Нажмите А для переключения. \nНажмите Y для просмотра подробностей";
		// The remote variant names different buttons from the controller variant on the line
		// above. The two are independent literals and must be edited separately.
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
		congratulation_server_boss_reward_rank_is_space = "Поздравляем! Вы заслужили награду за помощь в убийстве босса сервера. Ваш ранг бойца — ";
		log_in_to_join_islands = "Зарегистрируйтесь и войдите для перехода на острова";
		can_not_read_island_state = "Невозможно получить статус острова. Повторите попытку позже";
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
		// These quest-wait messages end or begin with '\n', so a wait duration placed between them
		// sits on its own line. For example, the _space prefix, then a time, then
		// to_receive_reward_and_join_next_quest forms three lines.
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

		rank_colon_space = "Ранг: ";
		ad_hire = "Прокат";
		ad_hire_description = "Возьмите снаряжение напрокат, чтобы разрушить вражескую башню";
		can_not_climb_rank = "невозможно подняться в звании";
		error_processing_server = "Ошибка при обработке на сервере.";
		ranking_sorry = "К сожалению, ранг вашего противника понизился во время вашей атаки.";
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
		navigate_guide_move_in_controller = "A — вход";
		navigate_guide_move_in_remote = "Select — вход";
		navigate_guide_move_out_controller = "B — выход";
		// The controller variants use letter buttons, while the remote variants use Select and the
		// 0 key. Each pair is separate, so a wording change must be repeated per input type.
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

	/**
	 * Passes a, the separator ": " and b to TextFormat.appendTmp in that order. For a = "Урон" and
	 * b = "120" the pieces are "Урон", ": " and "120". The separator includes a blank, unlike
	 * a_colon_btmp.
	 */
	public String a_colon_b_tmp(String a, String b) {
		return TextFormat.appendTmp(a, ": ", b);
	}

	/**
	 * Passes a and a bare ":" with no following blank to TextFormat.builderTmp and returns that
	 * result as a CharSequence. Text added after it sits directly against the colon.
	 */
	public CharSequence a_colon_btmp(String a) {
		return TextFormat.builderTmp(a, ":");
	}

	/**
	 * Formats a with TextFormat.niceIntegerTmp first and appends "%" to that result. This differs
	 * from a_splash_b_percent_tmp, which hands raw ints to appendTmp.
	 */
	public String a_percent_tmp(int a) {
		return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%");
	}

	/**
	 * Appends "s" with no blank before it. a_splash_b_seconds_tmp uses " s" with a blank, so for
	 * 30 this method's pieces are 30 and "s".
	 */
	public String a_seconds_tmp(int a) {
		return TextFormat.appendTmp(a, "s");
	}

	/**
	 * Passes a, "/" and b to builderTmp with no blanks around the slash, so 3 and 10 give the
	 * pieces 3, "/" and 10. a_splash_b_tmp reuses this method, so both share one separator.
	 */
	public CharSequence a_splash_b_btmp(int a, int b) {
		return TextFormat.builderTmp(a, "/", b);
	}

	/**
	 * The percent sign follows only b. For 40 and 100 the pieces are 40, "/", 100 and "%", so the
	 * sign attaches to the whole ratio, not to each side.
	 */
	public String a_splash_b_percent_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, "%");
	}

	/**
	 * Like a_splash_b_percent_tmp, but the unit " s" includes a leading blank, so 12 and 30 give
	 * the pieces 12, "/", 30 and " s".
	 */
	public String a_splash_b_seconds_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " s");
	}

	/**
	 * Builds through a_splash_b_btmp and converts the returned CharSequence with toString. The
	 * String and CharSequence forms therefore always use the same separator.
	 */
	public String a_splash_b_tmp(int a, int b) {
		return a_splash_b_btmp(a, b).toString();
	}

	/**
	 * Same a "/" b layout as a_splash_b_btmp, followed by a unit word literal that begins with a
	 * blank.
	 */
	public String a_splash_b_units_tmp(int a, int b) {
		return TextFormat.appendTmp(a, "/", b, " юниты");
	}

	/**
	 * Places a before the unit word literal, which carries its own leading blank.
	 */
	public String a_units_tmp(int a) {
		return TextFormat.appendTmp(a, " юниты");
	}

	/**
	 * times sits between a prefix literal ending in a blank and a suffix literal starting with
	 * one. The prefix is the same word as the again_now field plus a trailing blank.
	 */
	public String again_multiple_times(int times) {
		return TextFormat.appendTmp("Снова ", times, " попыток");
	}

	/**
	 * Pieces go in the order campaign name, level name, mission name, each preceded by a literal
	 * that supplies its own blanks and the comma before the mission.
	 */
	public String at_campaign_level_mission_tmp(String campaginName, String levelName, String missionName) {
		return TextFormat.appendTmp("На карте ", campaginName, " уровень ", levelName, ", задание ", missionName);
	}

	/**
	 * Prefixes detail with a fixed literal that ends in a blank. The result is a builder-backed
	 * CharSequence rather than a String.
	 */
	public CharSequence attack_space_x(String detail) {
		return TextFormat.builderTmp("Атака ", detail);
	}

	/**
	 * Uses the same "Атакующий: " literal as the attacked_by_space field, written out again.
	 * Editing the field does not change this text, and the reverse holds too.
	 */
	public CharSequence attacked_by_btmp(String attackerName) {
		return TextFormat.builderTmp("Атакующий: ", attackerName);
	}

	/**
	 * Produces the same layout as attacked_by_btmp: one shared prefix followed by the argument.
	 */
	public CharSequence attacked_by_space_x(String details) {
		return TextFormat.builderTmp("Атакующий: ", details);
	}

	/**
	 * percent goes between a prefix ending in a blank and "%", so 75 gives the pieces prefix, 75
	 * and "%".
	 */
	public CharSequence auto_fight_win_percent_btmp(int percent) {
		return TextFormat.builderTmp("Автобой — вероятность победы ", percent, "%");
	}

	/**
	 * remainMinutes goes between two literals that carry their own blanks.
	 */
	public String betting_cooldown_description_tmp(int remainMinutes) {
		return TextFormat.appendTmp("Придется подождать ", remainMinutes, " мин. до начала ставок");
	}

	/**
	 * The percent sign is passed as the char '%', not the String "%". It reaches whichever
	 * builderTmp overload accepts that argument mix, while the other percent methods pass a
	 * String.
	 */
	public CharSequence boost_percent(int percent) {
		return TextFormat.builderTmp("Бонус ", percent, '%');
	}

	/**
	 * maxQuest is placed mid-sentence between two literals that carry the blanks on each side.
	 */
	public CharSequence can_do_max_quest_btmp(int maxQuest) {
		return TextFormat.builderTmp("Вы можете выполнять не более ", maxQuest, " заданий одновременно");
	}

	/**
	 * The error code sits inside parentheses opened by the first literal and closed by the second.
	 * For code 7 the pieces are the prefix ending in "код ошибки: ", 7, and "), повторите позже".
	 */
	public CharSequence can_not_get_island_history_error_code_btmp(int errorCode) {
		return TextFormat.builderTmp("Невозможно получить историю острова (код ошибки: ", errorCode, "), повторите позже");
	}

	/**
	 * Same code-in-parentheses layout as the island-history message, here joined through appendTmp
	 * so the result is a String.
	 */
	public String can_not_rob_player_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Невозможно бросить вызов этому игроку (код ошибки: ", errorCode, "), повторите попытку позже");
	}

	/**
	 * errorCode is wrapped in the same parenthesis pair, opened by the prefix literal and closed
	 * by the suffix literal.
	 */
	public String can_not_search_players_to_rob_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Невозможно найти игроков, чтобы бросить вызов (код ошибки: ", errorCode, "), повторите попытку позже");
	}

	/**
	 * Same layout again, for the farm-start failure message.
	 */
	public String can_not_start_farm_error_code_tmp(int errorCode) {
		return TextFormat.appendTmp("Невозможно начать патрулирование (код ошибки: ", errorCode, "), повторите попытку позже");
	}

	/**
	 * The label and conquerTime are separated by '\n', so the time always appears on a second line
	 * below the label.
	 */
	public String conquer_in_tmp(String conquerTime) {
		return TextFormat.appendTmp("Завоевание\n", conquerTime);
	}

	/**
	 * conquerLevel follows a label that ends in a blank.
	 */
	public CharSequence conquer_level_btmp(int conquerLevel) {
		return TextFormat.builderTmp("Уровень завоевания ", conquerLevel);
	}

	/**
	 * The controller name is placed between a prefix and a suffix literal that each supply the
	 * blanks around it.
	 */
	public String controller_connected(String name) {
		return TextFormat.appendTmp("Контроллер ", name, " подключен");
	}

	/**
	 * Same layout as controller_connected, with a different suffix word.
	 */
	public String controller_disconnected(String name) {
		return TextFormat.appendTmp("Контроллер ", name, " отключен");
	}

	/**
	 * The cosmetic name is wrapped in single quotes supplied by the two literals around it.
	 */
	public String cosmetic_out_of_use(String cosmetic) {
		return TextFormat.appendTmp("Cosmetic '", cosmetic, "' is out of uses");
	}

	/**
	 * dayNo sits between two literals; the suffix literal follows the number with no blank.
	 */
	public String daily_reward_future_message_tmp(int dayNo) {
		return TextFormat.appendTmp("Вы получите награду, получив награду ", dayNo, "р.");
	}

	/**
	 * Indexes monthsOfYear with month unchecked, so month must be 0..11. For example, 0 selects
	 * the January name and 12 throws ArrayIndexOutOfBoundsException. The literal after the month
	 * contains '\n', putting the obtained count on a second line.
	 */
	public CharSequence daily_rewards_title_btmp(int month, int obtained) {
		return TextFormat.builderTmp(monthsOfYear[month], " Награды\nВы получили ", obtained, " наград в этом месяце");
	}

	public String device_speed_slow_please_choose_other(int baseSpeed, int thisDeviceSpeed) {
		return TextFormat.appendTmp("Скорость устройства не позволяет играть на этом сервере. Выберите другой игровой сервер");
	}

	/**
	 * description comes first, then a suffix literal beginning with a blank, so the sentence reads
	 * as the caller's condition followed by the fixed purpose phrase.
	 */
	public String do_to_open_campaign_map_tmp(String description) {
		return TextFormat.appendTmp(description, " чтобы открыть эту карту");
	}

	/**
	 * Same description-then-suffix layout as do_to_open_campaign_map_tmp, with an unlock phrase.
	 */
	public String do_to_unlock_tmp(String description) {
		return TextFormat.appendTmp(description, " чтобы разблокировать");
	}

	/**
	 * Same description-then-suffix layout, with an upgrade phrase.
	 */
	public String do_to_upgrade_tmp(String description) {
		return TextFormat.appendTmp(description, " чтобы улучшить");
	}

	/**
	 * The island name follows the fixed phrase, which ends in a blank.
	 */
	public String done_farm_island_tmp(String name) {
		return TextFormat.appendTmp("Патрулирование завершено ", name);
	}

	/**
	 * Pieces go in the order label, float progress, patchName. The float is passed as is, so its
	 * textual form is whatever builderTmp produces for a float.
	 */
	public CharSequence download_progress_btmp(float progress, String patchName) {
		return TextFormat.builderTmp("Загружено: ", progress, patchName);
	}

	/**
	 * The campaign and level names each follow a literal that ends in a blank, in
	 * campaign-then-level order.
	 */
	public String drop_at_campaign_level_tmp(String campaginName, String levelName) {
		return TextFormat.appendTmp("Добыча на карте ", campaginName, " уровень ", levelName);
	}

	/**
	 * Maps a drop chance to a bucket label by testing thresholds from the top down, so the first
	 * one met wins. 45.5 fails 100, 80 and 60, passes 40 and returns "40-60%". Exactly 80 returns
	 * "80-100%", 1.5 passes only the > 0 test and returns "0-2%", and anything above 100 still
	 * returns "100%". Zero, negatives and NaN fail every comparison and fall to the final literal.
	 */
	public String drop_percent(float percent) {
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

	/**
	 * The parameters are declared as (currentTime, nextTime), but the text puts nextTime first and
	 * the current value in parentheses after it. Calling this with 20 and 60 gives the pieces
	 * "...после ", 60, " сек. (сейчас: ", 20, " сек.)".
	 */
	public String end_battle_after_details2_tmp(int currentTime, int nextTime) {
		return TextFormat.appendTmp("Завершить бой после ", nextTime, " сек. (сейчас: ", currentTime, " сек.)");
	}

	/**
	 * Only the target time appears, followed by the seconds abbreviation.
	 */
	public String end_battle_after_details_tmp(int nextTime) {
		return TextFormat.appendTmp("Завершить бой через ", nextTime, " сек.");
	}

	/**
	 * Same nextTime-then-currentTime order as end_battle_after_details2_tmp, with a different
	 * leading preposition.
	 */
	public String end_battle_before_details2_tmp(int currentTime, int nextTime) {
		return TextFormat.appendTmp("Завершить бой до ", nextTime, " сек. (сейчас: ", currentTime, " сек.)");
	}

	/**
	 * Target time only, following a literal that ends in a blank.
	 */
	public String end_battle_before_details_tmp(int nextTime) {
		return TextFormat.appendTmp("Завершить бой до ", nextTime, " сек.");
	}

	/**
	 * endDate is first converted by DateUtils.getNormalDateFromSqlDate. The label before it ends
	 * with '\n', so the converted date always starts on a new line.
	 */
	public CharSequence feature_reward_desc_with_end_btmp(String endDate) {
		return TextFormat.builderTmp("Fragment will stop at \n", DateUtils.getNormalDateFromSqlDate(endDate));
	}

	/**
	 * betting follows a label that ends in ": ".
	 */
	public CharSequence final_betting_btmp(int betting) {
		return TextFormat.builderTmp("Последняя ставка: ", betting);
	}

	/**
	 * levelName follows a label that ends in a blank.
	 */
	public CharSequence friend_reach_level_btmp(String levelName) {
		return TextFormat.builderTmp("Друзья достигли уровня ", levelName);
	}

	/**
	 * initRound is placed between the label and the rounds word. Each literal carries its own
	 * blank.
	 */
	public CharSequence full_reward_after_battles_btmp(int initRound, int numRounds) {
		return TextFormat.builderTmp("Полная награда через ", initRound, " раундов");
	}

	/**
	 * The minimum comes first and the current count follows inside parentheses, even though the
	 * parameters are declared current first. Calling this with 3 and 10 gives the pieces prefix,
	 * 10, "... (сейчас: ", 3, " юнитов)".
	 */
	public String generate_units_details2_tmp(int currentNumGeneratedUnits, int minimumNumUnitsToGenerate) {
		return TextFormat.appendTmp("Создать не менее ", minimumNumUnitsToGenerate, " юнитов (сейчас: ", currentNumGeneratedUnits, " юнитов)");
	}

	/**
	 * Only the minimum is shown, between two literals that carry its blanks.
	 */
	public String generate_units_details_tmp(int minimumNumUnitsToGenerate) {
		return TextFormat.appendTmp("Создать не менее ", minimumNumUnitsToGenerate, " юнитов");
	}

	/**
	 * Uses TextFormat.append rather than appendTmp, with the level after an English label that
	 * ends in a blank.
	 */
	public String guild_boss_level(int level) {
		return TextFormat.append("Level: ", level);
	}

	/**
	 * The name is placed between the question prefix and a bare "?", so no blank separates the
	 * name from the question mark.
	 */
	public String guild_kick_comfirmation(String name) {
		return TextFormat.append("Do you want to kick ", name, "?");
	}

	/**
	 * The name goes in the middle, with the role phrase and "?" supplied by the suffix literal.
	 */
	public String guild_promo_comfirmation(String name) {
		return TextFormat.append("Do you want to promote ", name, " to leader?");
	}

	/**
	 * Clamps level into 1..hereBorderLevels.length (1..6) and subtracts one for a zero-based
	 * index. Level 1 reads the first name and level 4 the fourth. Out-of-range values such as 0 or
	 * -3 fall to the first name and 10 to the last, so no int argument can raise an index
	 * exception here.
	 */
	public String hero_border_level(int level) {
		return hereBorderLevels[MathUtils.clamp(level, 1, hereBorderLevels.length) - 1];
	}

	/**
	 * Like the battle-time messages, the next percentage is shown first and the current one
	 * follows in parentheses. Each number is followed directly by "%" supplied in the next
	 * literal.
	 */
	public String hero_health_remain_details2_tmp(int remainLifePercentAtTimeX, int nextRemainLifePercent) {
		return TextFormat.appendTmp("Оставшееся здоровье героя ", nextRemainLifePercent, "% (сейчас: ", remainLifePercentAtTimeX, "%) после завершения боя");
	}

	/**
	 * A single percentage, immediately followed by "%" and the rest of the sentence in one suffix
	 * literal.
	 */
	public String hero_health_remain_details_tmp(int remainLifePercent) {
		return TextFormat.appendTmp("Оставшееся здоровье героя ", remainLifePercent, "% после окончания боя");
	}
	
	/**
	 * Uses TextFormat.append with k first and an English suffix that begins with a blank.
	 */
	public String heroes_package_num_heroes_selected(int k) {
		return TextFormat.append(k, " heroes selected.");
	}

	/**
	 * levelName comes first and the fixed word follows after a blank supplied by the suffix
	 * literal.
	 */
	public CharSequence information(String levelName) {
		return TextFormat.builderTmp(levelName, " Информация");
	}

	/**
	 * Builds with builderTmp and converts with toString, so the return is a String. The token sits
	 * inside parentheses opened and closed by the surrounding literals.
	 */
	public String invalid_token(String token) {
		return TextFormat.builderTmp("Недопустимый маркер клиента (", token, "). Повторите попытку").toString();
	}

	/**
	 * Minimum first, current count in parentheses after it, matching the order of the
	 * unit-generation message.
	 */
	public String kill_units_details2_tmp(int currentNumKillUnits, int minimumNumUnitsToKill) {
		return TextFormat.appendTmp("Уничтожить не менее ", minimumNumUnitsToKill, " юнитов (сейчас: ", currentNumKillUnits, " юнитов)");
	}

	/**
	 * Only the minimum kill count, placed between two literals that carry its blanks.
	 */
	public String kill_units_details_tmp(int minimumNumUnitsToKill) {
		return TextFormat.appendTmp("Убить не менее ", minimumNumUnitsToKill, " юнитов");
	}

	/**
	 * num follows a label that ends in a blank.
	 */
	public CharSequence level_btmp(int num) {
		return TextFormat.builderTmp("Уровень ", num);
	}

	/**
	 * Pieces go in the order label, level, ": ", name, so "5" and a name read as the label with 5,
	 * a colon, then the name.
	 */
	public CharSequence level_name_title(String level, String name) {
		return TextFormat.builderTmp("Уровень ", level, ": ", name);
	}

	/**
	 * Clamps dayOfWeek into 0..daysOfWeek.length - 1 (0..6) before indexing the Sunday-first
	 * array. 0 selects Sunday and 6 Saturday, while -1 falls back to Sunday and 9 to Saturday
	 * instead of throwing.
	 */
	public String level_only_open_at_day_of_week_tmp(int dayOfWeek) {
		return TextFormat.appendTmp("Данный уровень доступен для сражений только в "	, daysOfWeek[MathUtils.clamp(dayOfWeek, 0, daysOfWeek.length - 1)]);
	}

	/**
	 * Lists every day whose flag is true, in Sunday-first order, after a fixed prefix. The
	 * parameter shadows the field of the same name, so the field is reached as this.daysOfWeek.
	 * The array must be non-null and no longer than 7, or indexing the field throws. For
	 * {false,true,false,true,false,false,false} the result is the prefix followed by the Monday
	 * and Wednesday names separated by ", ".
	 */
	public String level_only_open_at_days_of_week(boolean[] daysOfWeek) {
		// This is libgdx's StringBuilder, imported above, not java.lang.StringBuilder. Its
		// delete(start, end) removes the characters in that half-open range.
		StringBuilder sb = new StringBuilder();
		sb.append("Уровень доступен для сражений только в ");
		// Records whether any day was appended, because only then does a trailing ", " exist to
		// remove.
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
			// The guard matters for an all-false array. Without it, the last two characters of the
			// prefix itself would be cut.
			sb.delete(sb.length() - 2, sb.length());
		}
		return sb.toString();
	}

	/**
	 * levelName follows a label that ends in a blank.
	 */
	public String level_tmp(String levelName) {
		return TextFormat.appendTmp("Уровень ", levelName);
	}

	/**
	 * numSkins is placed mid-sentence between two literals. The value appears as the count before
	 * the reward word.
	 */
	public String like_us_to_receive_tmp(int numSkins) {
		return TextFormat.appendTmp("Поставьте «Мне нравится» на нашей странице в Facebook и получите ", numSkins, " самоцветов");
	}

	/**
	 * The float miles is appended after the label with no formatting of its own, so its textual
	 * form is whatever builderTmp produces for a float.
	 */
	public CharSequence loading_btmp(float miles) {
		return TextFormat.builderTmp("Загрузка ", miles);
	}

	/**
	 * Builds a shortage message from a fixed prefix and four optional pieces passed to appendTmp,
	 * in the order gold, gems, tickets, ad points. A piece holds the shortfall and its unit word
	 * when current is below required, and an empty string otherwise. For required gold 500 with
	 * 200 held and every other resource covered, only the gold piece is filled, with 300. When
	 * nothing is short, only the prefix remains.
	 */
	public String missing_gold_gems_tickets_ad_point(
			int requiredGold, int requiredGems, int requiredTickets,
			int requiredAdPoint,
			int currentGold, int currentGems, int currentTickets,
			int currentAdPoint) {

		// In each filled piece the subtraction runs before the concatenation, because + and -
		// share precedence and associate left. 500 - 200 therefore becomes 300 before the unit
		// text is attached. The difference is int arithmetic, so it wraps if required minus
		// current exceeds Integer.MAX_VALUE.
		return TextFormat.appendTmp("\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 "
				, 
				(currentGold < requiredGold)
				? requiredGold - currentGold + " \u0437\u043e\u043b\u043e\u0442\u043e "
						: "",
						(currentGems < requiredGems)
						? requiredGems - currentGems + " \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432 "
								: "",
								(currentTickets < requiredTickets)
								? requiredTickets - currentTickets + " \u043a\u043b\u044b\u043a\u043e\u0432 "
										: "",
										(currentAdPoint < requiredAdPoint)
										? requiredAdPoint - currentAdPoint + " \u043b\u0430\u0434\u0435\u0439"
												: ""
				);
	}

	/**
	 * Appends one of two parenthesised suffixes after the name, chosen by completed. Both branches
	 * add text, so the name is never shown bare.
	 */
	public CharSequence name_complete_status_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name,
				completed ? " ( \u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e )" : " ( \u041d\u0435 \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e )");
	}

	/**
	 * Same suffix as name_complete_status_btmp when completed is true. When it is false an empty
	 * string is passed and only the name remains.
	 */
	public CharSequence name_completed_btmp(String name, boolean completed) {
		return TextFormat.builderTmp(name,
				completed ? " ( \u0417\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u043e )" : "");
	}

	/**
	 * The level is wrapped in parentheses: the prefix literal opens them after a blank and ")"
	 * closes them.
	 */
	public CharSequence name_with_level_btmp(String name, int level) {
		return TextFormat.builderTmp(name, " (\u0423\u0440\u043e\u0432\u0435\u043d\u044c ", level, ")");
	}

	/**
	 * newDataDescription is placed between a prefix ending in ": " and a suffix that starts with
	 * ". ", so the caller's text should not end with its own period.
	 */
	public String new_data_description(String newDataDescription) {
		return TextFormat.appendTmp("\u0418\u0433\u0440\u0430 \u0441\u043e\u0434\u0435\u0440\u0436\u0438\u0442 \u043d\u043e\u0432\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u043e: ",
				newDataDescription, ". \u0425\u043e\u0442\u0438\u0442\u0435 \u0443\u043b\u0443\u0447\u0448\u0438\u0442\u044c?");
	}

	/**
	 * Indexes the Sunday-first array with no clamp, so dayOfWeek must be 0..6 or
	 * ArrayIndexOutOfBoundsException is thrown. It uses TextFormat.builder rather than builderTmp.
	 */
	public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
		return TextFormat.builder("\u0421\u043b\u0435\u0434\u0443\u044e\u0449\u0430\u044f \u0435\u0436\u0435\u0434\u043d\u0435\u0432\u043d\u0430\u044f \u043d\u0430\u0433\u0440\u0430\u0434\u0430 \u0432 ",
				daysOfWeek[dayOfWeek]);
	}

	/**
	 * maxUnits goes inside parentheses, which are opened by the prefix and closed by the suffix
	 * literal.
	 */
	public String not_generate_details_tmp(int maxUnits) {
		return TextFormat.appendTmp("\u041d\u0435\u043b\u044c\u0437\u044f \u0441\u043e\u0437\u0434\u0430\u0432\u0430\u0442\u044c \u044e\u043d\u0438\u0442\u044b (\u0441\u0435\u0439\u0447\u0430\u0441: ",
				maxUnits, " \u044e\u043d\u0438\u0442\u043e\u0432)");
	}

	/**
	 * time follows a one-word prefix that ends in a blank.
	 */
	public CharSequence on_time_x(String time) {
		return TextFormat.builderTmp("\u0412 ", time);
	}

	/**
	 * Describes when something opens: a prefix, then an optional list of days, then the time
	 * ranges. A day array that is null, empty or all true counts as every day, and no day list is
	 * written. Otherwise each true index names a day from the Sunday-first array. The returned
	 * CharSequence is the same StringBuilder that builderTmp produced, with all later appends
	 * applied to it.
	 */
	public CharSequence open_at_days_time_ranges_btmp(boolean[] daysOfWeek2,
			DynamicIndex.TimeRange[] ranges) {
		// Check is all days of week
		boolean isAllDay = true;
		// Only a non-null array is scanned. A null daysOfWeek2 leaves isAllDay true, which also
		// keeps the day loop below from dereferencing null. The scan stops at the first false
		// entry; {true,false,...} clears the flag after two checks.
		if (daysOfWeek2 != null)
			for (boolean b : daysOfWeek2) {
				if (!b) {
					isAllDay = false;
					break;
				}
			}

		// libgdx StringBuilder, so setLength further down truncates this same builder in place.
		StringBuilder b = TextFormat.builderTmp("\u041e\u0442\u043a\u0440\u044b\u0442\u044c ");
		if (!isAllDay) {
			b.append("\u0432 ");

			boolean isNeedToRemoveComma = false;
			// Reached only with a non-null array that contains a false entry. Its length must not
			// exceed 7, or this.daysOfWeek[i] throws. For
			// {false,true,false,true,false,false,false} the Monday and Wednesday names are
			// appended, each followed by ", ".
			for (int i = 0, n = daysOfWeek2.length; i < n; i++) {
				if (daysOfWeek2[i]) {
					b.append(this.daysOfWeek[i]).append(", ");
					isNeedToRemoveComma = true;
				}
			}
			if (isNeedToRemoveComma) {
				// Truncates the final ", " by shortening the builder two characters. An all-false
				// array reaches this branch with nothing appended, and the flag stops the
				// truncation from eating the blank and the last letter of the preceding text.
				b.setLength(b.length() - 2);
			}
			b.append(". \u0412 ");
		} else {
			// In the every-day branch no day list is written, and this literal leads straight into
			// the ranges.
			b.append("at ");
		}

		// Each range contributes start, "-" and end, with ", " written only between ranges (i < n
		// - 1). Two ranges 10-12 and 18-20 give "10-12, 18-20", and a single range adds no comma.
		// An empty array adds nothing after the day part. A null array throws NullPointerException
		// at ranges.length.
		for (int i = 0, n = ranges.length; i < n; i++) {
			DynamicIndex.TimeRange r = ranges[i];
			b.append(r.start).append("-").append(r.end);
			if (i < n - 1) {
				b.append(", ");
			}
		}

		return b;
	}

	/**
	 * count sits inside parentheses opened by the first literal and closed by the suffix literal.
	 */
	public CharSequence open_left(int count) {
		return TextFormat.builderTmp("\u041e\u0442\u043a\u0440\u044b\u0442\u044c (", count,
				" \u043e\u0441\u0442\u0430\u043b\u043e\u0441\u044c)");
	}

	/**
	 * buyPrice follows a prefix that ends in a blank, so it is the last thing in the text.
	 */
	public CharSequence or_buy_btmp(int buyPrice) {
		return TextFormat.builderTmp("\u0418\u043b\u0438 \u043f\u0440\u0438\u043e\u0431\u0440\u0435\u0441\u0442\u0438 ", buyPrice);
	}

	/**
	 * Uses TextFormat.append with minHeroes between two English literals that carry the
	 * surrounding blanks.
	 */
	public String party_must_have_num_hero_to_fight(int minHeroes) {
		return TextFormat.append("Party must has at least ", minHeroes,
				" heroes to fight");
	}

	/**
	 * campaignLevel follows a fixed prefix whose escaped dash separates the pause label from the
	 * level part.
	 */
	public CharSequence pause_level(String campaignLevel) {
		return TextFormat.builderTmp("\u041f\u0430\u0443\u0437\u0430 \u2014 \u0423\u0440\u043e\u0432\u0435\u043d\u044c ", campaignLevel);
	}

	/**
	 * gems selects one of two currency words for the middle piece. The prefix and suffix literals
	 * stay the same either way.
	 */
	public CharSequence pay_with_mobile_card(boolean gems) {
		return TextFormat.builderTmp("\u041f\u043b\u0430\u0442\u0438\u0442\u044c ",
				gems ? "\u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u044b" : "\u0437\u043e\u043b\u043e\u0442\u043e",
				" \u0441 \u043c\u043e\u0431\u0438\u043b\u044c\u043d\u043e\u0439 \u043a\u0430\u0440\u0442\u044b");
	}

	/**
	 * Pieces go in the order prefix, myPing, middle literal, maxPing, closing literal. Both values
	 * are longs and each sits inside its own pair of parentheses opened and closed by the
	 * neighbouring literals.
	 */
	public String ping_high_please_choose_other(long myPing, long maxPing) {
		return TextFormat.appendTmp(
				"\u0412\u0430\u0448 \u043f\u0438\u043d\u0433 (",
				myPing,
				") \u0441\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u044b\u0441\u043e\u043a, \u043d\u0435\u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c \u0434\u0430\u043d\u043d\u044b\u0439 \u0438\u0433\u0440\u043e\u0432\u043e\u0439 \u0441\u0435\u0440\u0432\u0435\u0440 (\u0442\u0440\u0435\u0431\u0443\u0435\u043c\u044b\u0439 \u043f\u0438\u043d\u0433 <= ",
				maxPing, "). \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0434\u0440\u0443\u0433\u043e\u0439 \u0438\u0433\u0440\u043e\u0432\u043e\u0439 \u0441\u0435\u0440\u0432\u0435\u0440");
	}

	/**
	 * Uses TextFormat.append, with numHeroes between an English prefix and suffix.
	 */
	public String please_select_num_heroes(int numHeroes) {
		return TextFormat.append("Please select ", numHeroes, " heroes");
	}

	/**
	 * Pieces go in the order label, done, " / ", total, with blanks on both sides of the slash,
	 * unlike a_splash_b_btmp. For 3 of 10 the pieces are label, 3, " / " and 10.
	 */
	public CharSequence progress_btmp(int done, int total) {
		return TextFormat.builderTmp("\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441: ", done, " / ", total);
	}

	/**
	 * nOfItems goes between two English literals that supply the blanks around it.
	 */
	public String quick_sell_items_tmp(int nOfItems) {
		return TextFormat.appendTmp("Quick sell ", nOfItems, " items");
	}

	/**
	 * Returns one fixed literal per race type. Switching on a null RaceType throws
	 * NullPointerException before any case is tested, so the default branch covers any non-null
	 * constant other than Daily, Weekly and Monthly.
	 */
	public String race_type(RaceType race) {
		switch (race) {
		case Daily:
			return "\u0415\u0436\u0435\u0434\u043d\u0435\u0432\u043d\u043e";
		case Weekly:
			return "\u0415\u0436\u0435\u043d\u0435\u0434\u0435\u043b\u044c\u043d\u043e";
		case Monthly:
			return "\u0415\u0436\u0435\u043c\u0435\u0441\u044f\u0447\u043d\u043e";
		default:
			return "\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e";
		}
	}

	/**
	 * point is first formatted by TextFormat.niceIntegerTmp, then placed between the prefix and
	 * the unit literal, which starts with a blank.
	 */
	public String receive_ad_point(int point) {
		return TextFormat.appendTmp("\u041f\u043e\u043b\u0443\u0447\u0435\u043d\u043e ", TextFormat.niceIntegerTmp(point),
				" \u043b\u0430\u0434\u044c\u0438");
	}

	/**
	 * amount goes between a prefix ending in a blank and a suffix that starts with one.
	 */
	public CharSequence receive_gems_from_tapjoy_btmp(int amount) {
		return TextFormat.builderTmp("\u041f\u043e\u043b\u0443\u0447\u0438\u0442\u044c ", amount,
				" \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432 \u043e\u0442 Tapjoy");
	}

	/**
	 * Chooses the first prefix for zero and positive values and the second for negatives, then
	 * passes the magnitude. -250 produces the second prefix with 250, and 0 produces the first
	 * prefix with 0. Math.abs(Integer.MIN_VALUE) is still negative, so that one value keeps its
	 * minus sign.
	 */
	public CharSequence receive_lost_amout(int value) {
		return TextFormat
				.builderWithNiceIntegerTmp(
						(value >= 0) ? "\u041f\u043e\u043b\u0443\u0447\u0438\u0442\u044c " : "\u041f\u0440\u043e\u0438\u0433\u0440\u0430\u043d\u043e ", Math.abs(value));
	}

	/**
	 * regionName comes first and the fixed suffix literal follows it.
	 */
	public CharSequence region_top(String regionName) {
		return TextFormat.builderTmp(regionName, "\u0422\u043e\u043f");
	}

	/**
	 * numberOfRobberies goes between a prefix and a suffix that each carry a blank. The suffix
	 * also ends with a trailing blank.
	 */
	public CharSequence remain_reward_after_x_roberies_btmp(
			int numberOfRobberies) {
		return TextFormat
				.builderTmp(
						"\u041e\u0441\u0442\u0430\u0432\u0448\u0430\u044f\u0441\u044f \u043d\u0430\u0433\u0440\u0430\u0434\u0430 \u043f\u043e\u0441\u043b\u0435 ",
						numberOfRobberies,
						" \u0433\u0440\u0430\u0431\u0435\u0436\u0435\u0439 ");
	}

	/**
	 * Places username and password each inside parentheses formed by the surrounding literals,
	 * then converts the builder with toString, so the return is a String.
	 */
	public String remember_username_and_password_btmp(String username,
			String password) {
		return TextFormat.builderTmp("\u0417\u0430\u043f\u043e\u043c\u043d\u0438\u0442\u044c \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f (", username,
				") \u0438 \u043f\u0430\u0440\u043e\u043b\u044c (", password,
				") \u0434\u043b\u044f \u0434\u0430\u043b\u044c\u043d\u0435\u0439\u0448\u0435\u0439 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438 \u043d\u0430 \u0434\u0440\u0443\u0433\u0438\u0445 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430\u0445").toString();
	}

	/**
	 * Same sentence frame as remember_username_and_password_btmp with only the username inserted,
	 * also converted to a String with toString.
	 */
	public String remember_username_btmp(String username) {
		return TextFormat
				.builderTmp(
						"\u0417\u0430\u043f\u043e\u043c\u043d\u0438\u0442\u044c \u0438\u043c\u044f \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u044f (",
						username,
						") \u0438 \u043f\u0430\u0440\u043e\u043b\u044c \u0434\u043b\u044f \u0434\u0430\u043b\u044c\u043d\u0435\u0439\u0448\u0435\u0439 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438 \u043d\u0430 \u0434\u0440\u0443\u0433\u0438\u0445 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430\u0445").toString();
	}

	/**
	 * errorCode is the last piece, after a prefix that ends in a blank.
	 */
	public String requested_but_server_return_error_tmp(int errorCode) {
		return TextFormat.appendTmp(
				"\u0421\u0435\u0440\u0432\u0435\u0440 \u043e\u0442\u0432\u0435\u0442\u0438\u043b \u043e\u0448\u0438\u0431\u043a\u043e\u0439 \u043d\u0430 \u0437\u0430\u043f\u0440\u043e\u0441 ", errorCode);
	}

	/**
	 * minLevel follows a prefix that ends in a blank.
	 */
	public CharSequence require_hero_level_btmp(int minLevel) {
		return TextFormat.builderTmp("\u0422\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u0433\u0435\u0440\u043e\u044f ",
				minLevel);
	}

	/**
	 * The combination's display name comes from CombinationEngine.getCombinationName and is
	 * appended after a prefix that ends in a blank.
	 */
	public String result_of_combination_tmp(DynamicIndex.Combination combination) {
		return TextFormat.appendTmp("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442 \u043e\u0431\u044a\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u044f ",
				CombinationEngine.getCombinationName(combination));
	}

	/**
	 * date is appended as given, after a prefix; no date conversion is done here, unlike
	 * feature_reward_desc_with_end_btmp.
	 */
	public CharSequence result_on_date_btmp(String date) {
		return TextFormat.builderTmp("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442 \u0432 ", date);
	}

	/**
	 * The blank between the prefix and amount is passed as its own " " piece rather than inside
	 * the prefix literal.
	 */
	public CharSequence return_gems_btmp(int amount) {
		return TextFormat.builderTmp("\u0412\u044b \u0432\u043e\u0437\u0432\u0440\u0430\u0449\u0430\u0435\u0442\u0435 \u0441\u0435\u0431\u0435", " ", amount, " \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432");
	}

	/**
	 * winPerGift is placed between a prefix and suffix that supply the surrounding blanks.
	 */
	public CharSequence reward_each_x_win(int winPerGift) {
		return TextFormat.builderTmp("\u041d\u0430\u0433\u0440\u0430\u0434\u0430 \u0437\u0430 \u043a\u0430\u0436\u0434\u0443\u044e ", winPerGift,
				" \u043f\u043e\u0431\u0435\u0434\u0443");
	}

	/**
	 * Repeats the literal held in robbed_by_space. Editing one does not update the other.
	 */
	public CharSequence robbed_by_btmp(String robberName) {
		return TextFormat.builderTmp("\u0413\u0440\u0430\u0431\u0438\u0442\u0435\u043b\u044c: ", robberName);
	}

	/**
	 * users sits inside parentheses opened at the end of the prefix and closed by the suffix
	 * literal.
	 */
	public String server_full_cant_connect(int users) {
		return TextFormat.appendTmp("\u041d\u0435 \u0443\u0434\u0430\u0435\u0442\u0441\u044f \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f, \u0441\u0435\u0440\u0432\u0435\u0440 \u043f\u0435\u0440\u0435\u0433\u0440\u0443\u0436\u0435\u043d (",
				users, " \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0438)");
	}

	/**
	 * amount goes between the prefix and a suffix that starts with a blank.
	 */
	public String share_us_to_receive_tmp(int amount) {
		return TextFormat.appendTmp("\u041f\u043e\u0434\u0435\u043b\u0438\u0442\u0435\u0441\u044c \u0432 Facebook \u0438 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u0435 ", amount,
				" \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432");
	}

	/**
	 * Looks up the label for a stat identifier in statsNameMap. For one of the 24 registered keys,
	 * such as "unit_range", it returns that label. For any other key HashMap.get returns null, and
	 * that null is what the caller receives.
	 */
	public String stats_name(String key) {
		return statsNameMap != null ? statsNameMap.get(key) : key;
	}

	/**
	 * levelName follows a prefix that ends in a blank.
	 */
	public CharSequence suggestions_to_win_level_btmp(String levelName) {
		return TextFormat.builderTmp("\u0421\u043e\u0432\u0435\u0442\u044b \u043f\u043e \u043f\u0440\u043e\u0445\u043e\u0436\u0434\u0435\u043d\u0438\u044e \u0443\u0440\u043e\u0432\u043d\u044f ",
				levelName);
	}

	/**
	 * text comes first, and ping is wrapped in parentheses supplied by the two literals after it.
	 */
	public String text_then_ping_tmp(String text, long ping) {
		return TextFormat.appendTmp(text, " (\u043f\u0438\u043d\u0433: ", ping, ")");
	}

	/**
	 * Shows attacks used over the daily limit with a bare "/", so 2 of 5 gives the pieces prefix,
	 * 2, "/" and 5.
	 */
	public CharSequence today_attack_chances(int numberOfChancesAttacked,
			int numberOfChancesLimited) {
		return TextFormat
				.builderTmp(
						"\u0428\u0430\u043d\u0441 \u0430\u0442\u0430\u043a\u0438 \u043d\u0430 \u0441\u0435\u0433\u043e\u0434\u043d\u044f: ",
								numberOfChancesAttacked, "/",
								numberOfChancesLimited);
	}

	/**
	 * topPlayer is preceded by a separate " " piece and followed by a suffix that starts with a
	 * blank and ends with ":".
	 */
	public CharSequence top_players_will_receive_btmp(int topPlayer) {
		return TextFormat.builderTmp("\u0422\u043e\u043f", " ", topPlayer,
				" \u0438\u0433\u0440\u043e\u043a\u043e\u0432 \u043f\u043e\u043b\u0443\u0447\u0430\u0442:");
	}

	/**
	 * code sits inside parentheses formed by the two literals. The builder from builderTmp is
	 * converted with toString, so the return is a String.
	 */
	public String unknown_return_code(int code) {
		StringBuilder b = TextFormat
				.builderTmp("\u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 (\u043a\u043e\u0434: ", code,
						"), \u043f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u043f\u043e\u043f\u044b\u0442\u043a\u0443 \u043f\u043e\u0437\u0436\u0435");
		return b.toString();
	}

	/**
	 * increaseAmount is followed by a suffix that begins with "%", so 15 reads as 15% followed by
	 * the rest of the sentence.
	 */
	public CharSequence upgrade_conquer_to_receive_more_gold(int increaseAmount) {
		return TextFormat
				.builderTmp("\u0423\u043b\u0443\u0447\u0448\u0438\u0442\u044c \u0437\u0430\u0432\u043e\u0435\u0432\u0430\u043d\u0438\u0435 \u0434\u043b\u044f \u043f\u043e\u043b\u0443\u0447\u0435\u043d\u0438\u044f ",
						increaseAmount, "%  \u0437\u043e\u043b\u043e\u0442\u0430 \u043f\u043e \u0441\u0440\u0430\u0432\u043d\u0435\u043d\u0438\u044e \u0441 \u0442\u0435\u043a\u0443\u0449.");
	}

	/**
	 * nextLevel is appended directly after the prefix literal, which ends with a period rather
	 * than a blank.
	 */
	public CharSequence upgrade_to_level_btmp(int nextLevel) {
		return TextFormat.builderTmp("\u0423\u043b\u0443\u0447\u0448\u0438\u0442\u044c \u0434\u043e \u0443\u0440\u043e\u0432\u043d\u044f.", nextLevel);
	}

	/**
	 * The hero name sits mid-sentence between a prefix and a suffix that carry its blanks.
	 */
	public String use_hero_details_tmp(String hero) {
		return TextFormat.appendTmp("\u0412\u044b\u0431\u0440\u0430\u0442\u044c ", hero,
				" \u0432 \u043a\u0430\u0447\u0435\u0441\u0442\u0432\u0435 \u0433\u0435\u0440\u043e\u044f \u0434\u043b\u044f \u044d\u0442\u043e\u0439 \u0431\u0438\u0442\u0432\u044b");
	}

	/**
	 * Returns a single fixed literal directly, without any TextFormat call.
	 */
	public String use_hero_tmp(String hero) {
		return "\u0418\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c";
	}

	/**
	 * id is wrapped in parentheses, opened by the prefix and closed by ")".
	 */
	public CharSequence view_mission_btmp(int id) {
		return TextFormat.builderTmp("\u041f\u0440\u043e\u0441\u043c\u043e\u0442\u0440 (", id, ")");
	}

	/**
	 * numRewars goes between the prefix and a suffix that starts with a blank.
	 */
	public String vote_us_to_receive_tmp(int numRewars) {
		return TextFormat.appendTmp(
				"\u041f\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043d\u0430\u043c \u043e\u0446\u0435\u043d\u043a\u0443 \u0438 \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u0435 ", numRewars, " \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u043e\u0432");
	}

	/**
	 * The parameters are declared (campaignName, levelName), but the text names the level first
	 * and the campaign after it.
	 */
	public String win_campaign_level_tmp(String campaignName,
			String levelName) {
		return TextFormat.appendTmp("\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0443\u0440\u043e\u0432\u0435\u043d\u044c ", levelName,
				" \u043d\u0430 \u043a\u0430\u0440\u0442\u0435 ", campaignName);
	}

	/**
	 * levelNumber goes between a prefix and a suffix that each supply a blank.
	 */
	public String win_campaign_level_to_betting_tmp(
			String levelNumber) {
		return TextFormat.appendTmp(
				"\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u044c \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 ", levelNumber,
				" \u0434\u043b\u044f \u0432\u043e\u0437\u043c\u043e\u0436\u043d\u043e\u0441\u0442\u0438 \u0441\u0442\u0430\u0432\u0438\u0442\u044c \u0441\u0430\u043c\u043e\u0446\u0432\u0435\u0442\u044b");
	}

	/**
	 * Same frame as win_campaign_level_to_betting_tmp with a different purpose suffix, so
	 * levelNumber is again mid-sentence.
	 */
	public String win_campaign_level_to_join_online_tmp(
			String levelNumber) {
		return TextFormat.appendTmp(
				"\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u0435 \u0443\u0440\u043e\u0432\u0435\u043d\u044c \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 ", levelNumber,
				" \u0434\u043b\u044f \u0434\u043e\u043f\u0443\u0441\u043a\u0430 \u043d\u0430 \u0430\u0440\u0435\u043d\u0443");
	}

	/**
	 * Declared final, so a subclass cannot replace it. It joins through TextFormat.append, not
	 * appendTmp, with campaignName and then levelId in that order.
	 */
	public final String win_campaign_level_to_open(String campaignName,
			String levelId) {
		return TextFormat.append("\u0412\u044b\u0438\u0433\u0440\u0430\u0439 \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u044e ", campaignName,
				" - \u0443\u0440\u043e\u0432\u0435\u043d\u044c ", levelId, " \u0447\u0442\u043e\u0431\u044b \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u0442\u044c.");
	}

	/**
	 * campaignName goes between a prefix and a suffix that carry its blanks.
	 */
	public CharSequence win_level_to_unlock(String campaignName) {
		return TextFormat.builderTmp("\u0422\u0440\u0435\u0431\u0443\u0435\u0442\u0441\u044f \u0437\u0430\u0432\u0435\u0440\u0448\u0435\u043d\u0438\u0435 \u0443\u0440\u043e\u0432\u043d\u044f \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 ",
				campaignName, " \u0434\u043b\u044f \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0438");
	}

	/**
	 * levelName goes between a prefix and a suffix that carry its blanks; the result is a String
	 * through appendTmp.
	 */
	public String win_level_to_unlock_tmp(String levelName) {
		return TextFormat.appendTmp("\u0417\u0430\u0432\u0435\u0440\u0448\u0438\u0442\u0435 \u0443\u0440\u043e\u0432\u0435\u043d\u044c ", levelName,
				" \u0434\u043b\u044f \u0440\u0430\u0437\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u043a\u0438");
	}

	/**
	 * Uses TextFormat.append with numTimes between an English prefix and a suffix that starts with
	 * a blank.
	 */
	public String you_can_use_num_times_cosmetic(int numTimes) {
		return TextFormat.append("You can use ", numTimes,
				" times");
	}

	/**
	 * leftTimes goes between a prefix and a suffix that supply its surrounding blanks.
	 */
	public CharSequence you_have_x_times_to_rob_btmp(int leftTimes) {
		return TextFormat.builderTmp("\u0423 \u0432\u0430\u0441 \u043e\u0441\u0442\u0430\u043b\u043e\u0441\u044c ", leftTimes,
				" \u043f\u043e\u043f\u044b\u0442\u043e\u043a \u0432\u044b\u0437\u043e\u0432\u0430");
	}

	/**
	 * The argument is named nextLevel but is placed as the count in the middle of the sentence.
	 */
	public CharSequence you_will_have_x_times_to_rob_btmp(int nextLevel) {
		return TextFormat.builderTmp("\u0423 \u0432\u0430\u0441 \u0431\u0443\u0434\u0435\u0442 ", nextLevel,
				" \u043f\u043e\u043f\u044b\u0442\u043a\u0438, \u0447\u0442\u043e\u0431\u044b \u0431\u0440\u043e\u0441\u0438\u0442\u044c \u0432\u044b\u0437\u043e\u0432 \u0434\u0440\u0443\u0433\u0438\u043c \u0438\u0433\u0440\u043e\u043a\u0430\u043c");
	}

	/**
	 * Converts the numeric code through RaceType.getByCode and reuses the enum overload, so both
	 * forms return the same text for the same race. How an unlisted code maps to a constant is
	 * decided by getByCode.
	 */
	public String race_type(int code) {
		return race_type(RaceType.getByCode(code));
	}}
