/*
 * Supplies the game's Japanese text in two forms: public final String constants, set either by an
 * initializer or by one assignment in the constructor, and formatting methods that pass fixed
 * pieces and caller values, in display order, to TextFormat's append and builder helpers. Before
 * it assigns the texts, the constructor fills the stat-name map and the weekday, month and
 * border-level arrays that stats_name, hero_border_level and the day and month formatters read.
 * Because the constructor sets all of them, every method can rely on them once an instance exists.
 * Name parts such as _space, _colon and _enter mark a trailing space, colon or line break for
 * joining.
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

// Japanese message table. Declares the localized text fields for tutorial hints,
// menus, battle and farm screens, and account, network and error messages, along
// with a stats name lookup and the calendar name arrays.
public class T_ja {

    /**
     * Maps stat ids such as "hero_mana" or "unit_range" to their Japanese labels. It is filled
     * once in the constructor and afterwards only read, by stats_name.
     */
    private final HashMap<String, String> statsNameMap = new HashMap<String, String>();

    /**
     * Seven weekday names, with index 0 for Sunday. Any day index handed to the day-of-week
     * formatters must follow the same Sunday-first order, or the wrong day is shown.
     */
    private final String[] daysOfWeek;
    /**
     * Twelve month names with index 0 for January, read by daily_rewards_title_btmp.
     */
    private final String[] monthsOfYear;
    /**
     * Six border-level names. hero_border_level looks them up by a 1-based level.
     */
    private final String[] hereBorderLevels;

	/**
	 * The tut_ fields are tutorial hint texts, numbered within each group, for example
	 * tut_inBattleLevel1_1 to tut_inBattleLevel1_5.
	 */
	public final String	tut_inBattleLevel1_1				= "英雄たちの世界へようこそ！私はヴェナ。あなたを最強の英雄にしてあげるわ！";
	/**
	 * The _controller field is the game-controller version of the touch hint above it. When either
	 * wording changes, keep the two in step.
	 */
	public final String tut_inBattleLevel1_1_controller = "英雄たちの世界へようこそ！私はヴェナ。あなたを最強の英雄にしてさしあげます！戦闘管理方法について説明するしますね。会話を中断したらガイドにアクセスできます。";
	public final String	tut_inBattleLevel1_2				= "ボタンをタッチ＆ドラッグし、英雄を左右に移動させてください。画面にタッチするだけでも英雄を動かすことができます。";
	public final String	tut_inBattleLevel1_3				= "スキルを使用するにはタップしましょう。使用する際にマナを消費し、クールダウンも発生します";
	public final String	tut_inBattleLevel1_4				= "ユニットを組むにはタップしましょう。使用する際にマナを消費し、クールダウンも発生します";
	public final String	tut_inBattleLevel1_5				= "タップして召喚し、英雄をサポートしましょう！";

	public final String	tut_upgradeThenGoCampaign_1	= "このボタンを選択すると、英雄スキルをアップグレードできます";
	public final String	tut_upgradeThenGoCampaign_2	= "これは英雄のスキルです。選択してアップグレードすると、スキルを強化できます";
	public final String	tut_upgradeThenGoCampaign_3	= "英雄を強さをぐんと上げるには、アップグレードしましょう！";
	public final String	tut_upgradeThenGoCampaign_4	= "こちらを選択して、冒険を始めましょう。";

	public final String	tut_startLevel2_1					= "このボタンを選択すると、このレベル内で挑戦可能なミッションが表示されます";
	public final String	tut_startLevel2_2					= "こちらはミッションです。これらの目標を全てクリアし、報酬を手に入れましょう";
	public final String	tut_startLevel2_3					= "このアイコンを選択すると、この目標に関する詳細が表示されます";
	public final String	tut_startLevel2_4					= "全てのミッションをクリアし、ゴールドとレアアイテムをもっとたくさん手に入れましょう";

	public final String	tut_inBattleLevel2_1				= "このボタンをタップするとゲームが中断され、ミッションの閲覧画面が表示されます";

	/**
	 * The _remote fields are the remote-control version of the same hint or message. Like the
	 * _controller fields, they sit beside the touch text.
	 */
	public final String	tut_in_battleLevel2_1_controller_remote				= "「戻る」を押すとゲームが中断され、ミッションの閲覧画面が表示されます。";

	public final String	tut_pauseBattleLevel2_1		= "このボタンを選択すると目標が固定されるので、確認しやすくなります。";

	public final String	tut_unitManage_1					= "そのアイコンを選択すると、詳細が表示されます";
	public final String	tut_unitManage_2					= "そのボタンを選択すると、ユニットをアップグレードできます";
	public final String	tut_unitManage_3					= "そのボタンを選択すると、ユニットの編成および編成解除を行えます";

	public final String	tut_combine_1						= "必要な要素を全て集めると、新たな部品を作成できます";
	public final String	tut_combine_2						= "組み合わせに必要な部品です";
	public final String	tut_combine_3						= "必要な要素が全て揃ったら、そのボタンを選択して組み合わせましょう";

	public final String	tut_conquer_1						= "こちらはクエストです。クエストを複数選択してクリアし、報酬を手に入れましょう";
	public final String	tut_conquer_2						= "このボタンを選択して征服を開始しましょう。クエストには制限時間が設けられています。報酬を集めにまたこのページに戻って来てください";
	public final String	tut_conquerClaim_1				= "このボタンを選択すると、報酬を獲得できます";

	public final String	tut_battleArena_1					= "このボタンを選択するとマッチを検索できます。この決闘に勝つと、評価ポイントが上昇します";

	public final String	tut_autoFight_1					= "レベル内のミッションを全てクリアすると、「自動戦闘」機能を使えるようになります";
	public final String	tut_autoFight_2					= "「自動戦闘」を選択すると、強力なアイテムを組み合わせるのに必要なゴールドと部品を簡単にたくさん手に入れることができます";

	public final String	tut_remindConquer_1				= "あなたと英雄が休んでいる間、時間ベースのクエストにも取り組むことができます。このボタンを押して、詳細を見てみましょう";

	public final String	tut_remindAcademy_1				= "古くて弱い部品に飽きてきたそこのあなた。ここをチェックして弱い装備を組み合わせ、強力なものに改良しましょう";

	public final String	tut_howToGet_1						= "このボタンを選択してアイテムの収集方法を確認しましょう";

	public final String	tut_helpBattleArena_1			= "ランキング順位の上げ方";
	public final String	tut_helpBattleArena_2			= "ここでは他のプレイヤーに挑戦し、ジェムを稼ぐことができます";
	public final String	tut_helpBattleArena_3			= "ここでは他のプレイヤーと一緒にサーバーのボスを退治します。こまめに情報をチェックしましょう";

	public final String	tut_inTowerBattle_1				= "斬新なスタイルの戦闘にようこそ！\nここでのターゲットは敵の英雄ではなく、敵の塔です";
	public final String	tut_inTowerBattle_2				= "この塔を倒して勝ちましょう。でも、敵の英雄が待ち構えているので、倒されないように注意しましょう";
	public final String	tut_inTowerBattle_3				= "タイミングも重要です。時間が切れると敗北してしまいますいざ出陣！";

	public final String	tut_startChallengeLevel2_1	= "チャレンジレベルは英雄の強さに関わります";

	/**
	 * Short labels for buttons and headings. Several share one text, such as armor, equip and
	 * equipments, but they stay separate fields so that one can change without the others.
	 */
	public final String	ok												= "OK";
	public final String	cancel										= "キャンセル";
	public final String	units											= "ユニット";
	public final String	support										= "サポート";
	/**
	 * The "\n" splits the label over two lines. In field names, the enter part marks where such a
	 * break sits, as in win_percent_enter or auto_enter_generate.
	 */
	public final String	units_and_enter_support		= "ユニット＆\nサポート";
	public final String	armies										= "軍隊";
	public final String	equipments								= "装備";
	public final String	inventory									= "所持品";
	/**
	 * Most _colon fields end with a full-width colon, and reward_colon_space below adds a space
	 * after it, so a value can follow without the caller adding a separator.
	 */
	public final String	units_colon								= "ユニット：";
	public final String	equipments_colon					= "装備：";
	public final String	drop_colon								= "ドロップ：";
	public final String	win_colon									= "勝利：";
	public final String	next											= "次へ";
	public final String	rewind										= "巻き戻す";
	public final String	quit											= "やめる";
	public final String	back											= "戻る";
	public final String	resume										= "再開";
	public final String	buy												= "購入";
	public final String	choose										= "選択";
	public final String	sell											= "売却";
	/**
	 * The _space suffix marks a trailing ASCII space, which keeps a value joined after this word
	 * apart from it. Dropping the space would run the two together.
	 */
	public final String	sell_space								= "売却 ";
	public final String	go												= "進む";
	public final String	current										= "現在";
	public final String	select										= "選択";
	public final String	level											= "レベル";
	public final String	equip											= "装備";
	public final String	unequip										= "装備を外す";
	public final String	view_details							= "詳細表示";
	public final String	view_opponent							= "敵を表示";
	public final String	combine										= "組み合わせる";
	public final String	match_making							= "マッチメイキング";
	public final String	free_battle								= "フリーバトル";
	public final String	server_boss								= "サーバーのボス";
	public final String	daily											= "デイリー";
	public final String	weekly										= "ウィークリー";
	public final String	monthly										= "マンスリー";
	public final String	refresh										= "更新";
	public final String	history										= "履歴";
	public final String	after_space								= "以降 ";
	public final String	time											= "時間";
	public final String	defense										= "防衛";
	public final String	invite										= "招待";
	public final String	more											= "もっと見る";
	public final String	news											= "ニュース";
	public final String	previous									= "前へ";
	public final String	reward										= "報酬";
	public final String	reward_colon							= "報酬：";
	public final String	reward_colon_space				= "報酬： ";
	public final String	locked										= "ロック中";
	public final String	error											= "エラー";
	public final String	damage										= "ダメージ";
	public final String	health										= "体力";
	public final String	armor											= "装備";
	public final String	armor_plus								= "装備+";
	public final String	speed											= "速度";
	public final String	mana											= "マナ";
	public final String	critical									= "クリティカル率";
	public final String	mana_cost									= "マナのコスト";
	public final String	food_cost									= "食料コスト";
	public final String	reflect										= "反射率";
	public final String	range											= "範囲";
	public final String	generate									= "生成";
	public final String	avaiable									= "解放";
	public final String	none											= "該当なし";
	public final String	nothing										= "なし";
	public final String	mission_colon							= "ミッション：";
	public final String	objectives_colon					= "目標：";
	public final String	continue_									= "続ける";
	public final String	details										= "詳細";
	public final String	play_again								= "もう一度プレイ";
	public final String	suggest										= "提案";
	public final String	farm											= "農場";
	public final String	claim											= "獲得";
	public final String	complete_now							= "今すぐクリアしましょう";
	public final String	sell_hero									= "英雄の売却";
	public final String	sell_equip								= "装備の売却";
	public final String	sell_unit									= "ユニットの売却";
	public final String	deal											= "割引";
	public final String	betting_colon							= "賭け：";
	public final String	ready											= "準備完了";
	public final String	waiting										= "待機中";
	public final String	sort_by_colon							= "フィルター：";
	public final String	update										= "アップデート";
	public final String	log_in										= "ログイン";
	public final String	log_out										= "ログアウト";
	public final String	register									= "登録";
	public final String	user_name_colon						= "ユーザー名：";
	public final String	password_colon						= "パスワード：";
	public final String	retype_password_colon			= "パスワード再入力：";
	public final String	user_name									= "ユーザー名";
	public final String	password									= "パスワード";
	public final String	retype_password						= "パスワード再入力";
	public final String	mismatch_password					= "パスワードが一致しません";
	public final String	update_application				= "アプリをアップデートしてください";
	public final String	race_history							= "レース履歴";
	public final String	rank											= "ランク";
	public final String	player										= "プレイヤー";
	public final String	race_reward								= "レース報酬";
	/**
	 * Ends with a space after the full-width colon, even though its name has no _space part.
	 */
	public final String	start_time_colon					= "開始時間： ";
	/**
	 * Starts with a space, as the space_ prefix marks, so the text can go straight after a name or
	 * number.
	 */
	public final String	space_race								= " レース";
	public final String	new_UP										= "新登場";
	public final String	connecting								= "接続中...";
	public final String	server_full								= "サーバーがビジー状態です！";
	public final String	connect										= "接続";
	public final String	heroes										= "英雄";
	public final String	comboes										= "昇格";
	public final String	send											= "送信";
	public final String	max_UP										= "最大値";
	public final String	confirm_lost							= "敗北の確認";
	public final String	log_in_successful					= "ログインに成功";
	public final String	sign_in_successful				= "登録に成功";
	public final String	log_out_success						= "ログアウトに成功";
	public final String	more_details							= "詳細見る";
	public final String	not_consume								= "消費しない";
	public final String	not_carry									= "運ばない";
	public final String	not_generate							= "生成しない";
	public final String	only_normal_attack				= "ノーマルのみ";
	public final String	just_win									= "勝利のみ";
	public final String	lose											= "敗北";
	public final String	like											= "いいね";
	public final String	share											= "共有";
	public final String	vote											= "投票";
	public final String	purchase_failed						= "購入に失敗しました";
	public final String	purchase_success					= "購入が完了しました";
	/**
	 * Each time unit ends with a space, so a duration built as number, unit, number, unit keeps
	 * its parts apart.
	 */
	public final String	day_space									= "日 ";
	public final String	hour_space								= "時 ";
	public final String	minute_space							= "分 ";
	public final String	second_space							= "秒 ";
	public final String	critical_space						= "クリティカル ";
	public final String	no												= "いいえ";
	public final String	yes												= "はい";
	public final String	banned										= "禁止";
	public final String	same_user_in_server				= "同じユーザー";
	/**
	 * please_wait_space ends in a space, please_wait_enter (set in the constructor) ends in a line
	 * break, and please_wait_dot ends in dots: three endings of one message.
	 */
	public final String	please_wait_space					= "お待ちください ";

    /**
     * From here the fields have no initializer. The constructor assigns them in the same order as
     * they are declared, which makes a missing assignment easy to find.
     */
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

    /**
     * Like the other _enter fields, its text ends in a line break, so whatever follows starts on
     * the next line.
     */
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

    /**
     * A space on both sides, so the text can sit between two other pieces without extra
     * separators.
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
     * The region variants all keep a leading and a trailing space. Each one names a different
     * region in the text the constructor gives it.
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

    public final String today_once_reward_colon;

    public final String does_not_have_internet_connection;

    public final String campaign_attack_shop_title;

    public final String campaign_attack_shop_description;

    public final String profile_recovery_title;

    public final String profile_recovery_description;

    public final String ad_point_bar_title;

    public final String ad_point_bar_description;

	/**
	 * Fields declared with an initializer, such as ok and the tut_ texts, are assigned before this
	 * body runs, so the body could read them. Each final field without an initializer, like the
	 * three arrays, must be assigned exactly once here or the class will not compile.
	 */
	// Assigned in the constructor below
	public final String error_processing_server, unknow_error_processing_ad_battle_result,
			acution_bid_failed, ad_can_not_find_opponent, ad_choose_opponent, ad_choose_opponent_description, ad_hire,
			ad_hire_description, ad_out_of_attack_chances, ad_out_of_attack_chances_get_more, ad_region_closed_press_ok_to_get_hero_out, already_in_guild,
			apply, apply_guild_description, approve, arena2024_alert_description, arena2024_alert_title,
			boost, boost_duration_colon_space, boost_duration_none, boss_party_failed_to_get_rank, boss_party_keys,
			boss_party_quick_pass_keys, boss_party_refund_description, boss_party_refund_title, boss_party_reward_point_reached, boss_party_reward_points_desc,
			buyout, campaign_boss_open, can_not_climb_rank, cancel_request_confirm, change_guild_hero,
			change_guild_icon, conquer_refresh_description, conquer_refresh_title, contact_support_email, convert_to_keys,
			cosmetic_shop, create_guild, current_rooks, day, donate_hero,
			edit, edit_guild_about, edit_guild_notice, featured, featured_reward,
			featured_reward_desc, force_logout_description, force_logout_title, forgotpass, forgotpass_des,
			free_gacha_open_available, full_slots, get_more, gift_code_for_paid_user_description, gift_code_for_paid_user_title,
			giftcode_alert_description, giftcode_alert_title, global_daily_quest_open_description, global_daily_quest_open_title, good_luck,
			guild_about, guild_apply_failed, guild_apply_success, guild_boss, guild_boss_escape_time_colon,
			guild_cant_accept_anymore_member, guild_has_no_member, guild_heroes, guild_icon, guild_info,
			guild_list, guild_members, guild_name, guild_not_found, guild_notice,
			guild_ranking, guild_request, guild_score, guild_shop, guild_shop_description,
			hero_armor, hero_crit, hero_damage, hero_health, hero_speed,
			hero_to_donate, heroes_already_selected, heroes_packages, heroes_packages_already_bought, ignore_invite,
			install, kick, leave_guild, leave_guild_confirmation, leave_guild_success,
			logout_game_services_description, logout_game_services_title, max_claim_rooks, max_guild_request_reached, members_colon,
			must_promote_before_leave_guild, navigate_guide_move_in_controller, navigate_guide_move_in_remote, navigate_guide_move_out_controller, navigate_guide_move_out_remote,
			new_profile_in_old_version_description, new_profile_in_old_version_title, new_rank_colon_space, new_season_has_started, newer_profile_reload_to_menu_description,
			newer_profile_reload_to_menu_title, no_request, not_enough_guild_point, not_enough_key, not_enough_key_desc,
			now, nw_change_name, nw_plz_add_hero, party, password_is_not_safe,
			ping_failed_description, ping_failed_title, player_has_been_kicked, player_is_accepted_to_join_guild, player_is_in_another_guild,
			player_is_not_accepted_to_join_guild, player_is_promoted_to_leader, player_request_not_found, points, promote,
			promote_before_leaving, purchase_boss_party_keys_success_description, purchased_heroes_restored_description, ramadan_checked_in_today, ramadan_checkin_get_free_hero,
			ramadan_or_buy_special_get_free_hero, rank_colon_space, rank_income, ranking_sorry, region_attack_reward,
			region_attack_reward_description, region_attack_reward_description2, requests, requests_list_colon, require_internet_on_startup_description,
			require_internet_on_startup_title, rewards_info, rnd_ads_boost, rnd_ads_boost_paid, rooks_exchange,
			rooks_exchange_description, scamwaring_content_line1, scamwaring_content_line2, scamwaring_content_line3, scamwaring_title,
			searching_dot, season_ends_in_colon, server_boss_description, server_boss_title, server_boss_today_description,
			server_boss_today_title, space_boss_party_keys, space_guild_boss_keys, subscription_day, subscription_now,
			suggest_party_to_win, super_boss_title, type_guild_name, update_guild_info_failed, update_guild_info_successfully,
			weekly_dungeon_require_internet_description, weekly_dungeon_require_internet_title, you_are_not_in_guild, you_were_kicked_from_the_guild, your_heroes,
			your_rank_remain, your_reward;

	/**
	 * Fills the lookup tables first, then assigns every blank final String. All of this is done
	 * before the instance is returned, so any method may read any field.
	 */
	public T_ja() {
		// Keys are stat ids. The hero_, skill_, food and unit_ prefixes keep ids of different
		// owners apart, so hero_speed and skill_speed both exist and can map to the same label.
		statsNameMap.put("hero_mana", "マナ");
		statsNameMap.put("hero_mana_regen_speed", "マナの生成");
		statsNameMap.put("hero_health", "体力");
		statsNameMap.put("hero_armor", "装備");
		statsNameMap.put("hero_speed", "速度");
		statsNameMap.put("hero_reflect_damage_ratio", "ダメージ反射率");
		statsNameMap.put("skill_attack_speed", "攻撃速度");
		statsNameMap.put("skill_mana_cost", "マナのコスト");
		statsNameMap.put("skill_damage", "ダメージ");
		statsNameMap.put("skill_critical_chance", "クリティカル率");
		statsNameMap.put("skill_speed", "速度");
		statsNameMap.put("skill_life_time", "生存時間");
		statsNameMap.put("skill_life_steal_ratio", "生命吸収率");
		statsNameMap.put("food", "食料");
		statsNameMap.put("food_regen_speed", "食料の生成");
		// Most unit_ labels include ユニット, so a unit stat reads differently from the matching hero
		// stat, for example unit_health against hero_health.
		statsNameMap.put("unit_food_cost", "食料コスト");
		statsNameMap.put("unit_health", "ユニットの体力");
		statsNameMap.put("unit_armor", "ユニットの装備");
		statsNameMap.put("unit_speed", "ユニットの速度");
		statsNameMap.put("unit_range", "ユニットの範囲");
		statsNameMap.put("unit_damage", "ユニットダメージ");
		statsNameMap.put("unit_critical_chance", "ユニットのクリティカル率");
		statsNameMap.put("unit_attack_delay", "ユニットの攻撃遅延");
		statsNameMap.put("unit_attack_speed", "ユニットの攻撃速度");
		// Sunday first. level_only_open_at_days_of_week and open_at_days_time_ranges_btmp index
		// this array by the positions of a boolean day array, so position 0 there also means
		// Sunday.
		daysOfWeek = new String[] { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };

		// Month index 0 is January. daily_rewards_title_btmp reads this array with its x_month
		// argument as given, so that argument must be 0 to 11.
		monthsOfYear = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

		// The six border levels use indexes 0 to 5. hero_border_level turns level 1 into index 0.
		hereBorderLevels = new String[] { "白", "緑", "青", "紫", "黄", "赤" };

		// The following fields are declared in the other parts of this class.
		please_wait_enter = "お待ちください\n";
		please_wait_dot = "お待ちください...";
		auto_fight = "自動戦闘";
		finish_now = "今すぐ終了";
		next_arrow = "次へ>>";
		skip_arrow = "スキップ>>";
		complete = "クリア";
		online = "オンライン";
		conquer = "征服";
		gift_code = "ギフトコード";
		// Ends with a line break, so the value that follows goes on the next line.
		available_after_enter = "解放まで残り\n";
		enter = "入る";
		offer_wall = "オファーウォール";
		check = "チェック";
		video = "動画";
		watch = "視聴";
		facebook = "Facebook";
		talvovex = "Acmegames";
		upgrade = "アップグレード";
		upgrade_space = "アップグレード ";
		update_data = "データの更新";
		loading_dot = "ロード中...";
		force_load = "強制ロード";
		new_low = "新登場";
		card_pin = "カードの暗証番号";
		card_serial = "カード番号";
		carrier_colon = "キャリア：";
		card_pin_colon = "暗証番号：";
		card_serial_colon = "カード番号：";
		card_charge = "チャージ";
		card_charge_success = "チャージ完了";
		card_charge_failed = "チャージに失敗しました";
		your_opponent = "あなたの敵";
		reinvite = "再招待";
		retry = "リトライ";
		gift = "ギフト";
		gold = "ゴールド";
		gems = "ジェム";
		free_gems = "無料ジェム";
		punish = "罰則";
		gems_crafting = "ジェム作成";
		craft = "作成";
		// Begins with a space so that it can follow a number or name directly.
		space_to_get = " 獲得";
		// Uses an ASCII colon and space, unlike the full-width colon of most _colon fields. Keep
		// this in mind when aligning it with similar texts.
		receive_space = "受け取る: ";
		time_colon_space = "時間： ";
		space_to_craft_more = " もっと作成";
		close = "閉じる";
		drop = "ドロップ";
		// claim_enter_reward, reward_enter_received and no_enter_reward each break after their
		// first word, so the label fills two lines.
		claim_enter_reward = "報酬を\n獲得";
		skip = "スキップ";
		info = "情報";
		start_after_space = "次に開始 ";
		dead = "死亡";
		reward_enter_received = "報酬\n獲得済み";
		no_enter_reward = "報酬\nなし";
		from = "送り主";
		to = "届け先";
		// Two trailing spaces, as the _space_space in the name says. only_space_space below does
		// the same.
		total_colon_space_space = "合計：  ";
		only_space_space = "限定  ";
		rewards = "報酬";
		capture_screen = "スクリーンショット";
		current_pass_stone_colon_space = "現在のパスストーン： ";
		server_boss_reward = "サーバーのボス報酬";
		unavailable = "未解放";
		space_is_at_island_space = " 島に滞在中 ";
		rob = "チャレンジ";
		reward_each_win = "勝利ごとに貰える報酬";
		choose_farm_durtion = "巡回時間を選択してください";
		start_farm = "開始";
		win_percent_enter = "勝率\n";
		battle_duration_enter = "戦闘時間\n";
		tap_to_choose_hero = "英雄を選択してください";
		space_is_farming = " 巡回中";
		full_reward = "全ての報酬";
		space_upgraded = " アップグレード済み";
		done_farm = "巡回完了";
		rob_players_on = "他のプレイヤーにチャレンジ ";
		search = "検索";
		can_rob = "獲得できるもの";
		// Starts with the percent sign, so the caller puts the number in front of it; for example,
		// 75 followed by this text.
		percent_win = "%の勝率";
		robbed = "勝利";
		defeat = "敗北";
		space_history = " - 履歴";
		empty = "該当なし";
		no_more_challenge = "チャレンジがありません";
		farm2 = "巡回";
		robbing = "チャレンジ中";
		start_farm2 = "巡回開始";
		you = "あなた";
		vs = "対";
		attacked_by_space = "襲撃者 ";
		robbed_by_space = "略奪者 ";
		you_will_have = "獲得できるもの";
		not_logged_in = "ログインしていません";
		tickets_crafting = "牙を作成中";
		productivity = "生産能率";
		invisibility = "透明度";
		cost_colon_space = "コスト： ";
		enhancements = "強化率";
		checking_data_dot = "データをチェック中...";
		gdq = "デイリークエスト";
		gdq_previous_quest_tab = "前へ";
		gdq_current_quest_tab = "現在";
		reward_received = "報酬を獲得しました";
		claim_reward = "報酬を獲得";
		get_space = "ゲット ";
		submit = "送る";
		lost = "負け";
		collection = "コレクション";
		free_after_space = "無料まで ";
		space_free_open_per_day = " 一日の無料開封";
		free_open_UP = "無料開封う";
		open_UP = "開封";
		again_now = "もう一度";
		combined_UP = "組み合わせ完了";
		preview_UP = "プレビュー";
		space_is_at_ad_region_space = " 地域に滞在中 ";
		space_is_at_ga_region_space = " はグランド アリーナ - 地域にあります ";
		space_is_at_pv_region_space = " アリーナ - 地域にいます ";
		space_is_at_pv2024_region_space = " アリーナ 2024 - 地域にあります ";
		space_is_at_pv2026_region_space = " Cosmos リージョンにあります ";
		unselect = "選択解除";
		done = "完了";
		shop = "ショップ";
		closed = "閉店中";
		per_hour = "一時間当たり";
		no_hero = "英雄がいません";
		attack = "攻撃";
		next_max_colon_space = "次の最大値： ";
		refresh_now = "いますぐ更新";
		auto_refresh_after_space = "次の後に自動更新 ";
		view_yours = "自分の情報を表示";
		auto_enter_generate = "自動\n生成";
		coming_soon = "近日公開";
		available = "解放";
		next_in_space = "次までの残り時間 ";
		everyday_gems = "毎日獲得可能なジェム";
		in_space = "残り時間 ";
		tomorrow = "明日";
		controller_guide = "コントローラー";
		pin_to_game = "ゲームのピン";
		life_steal = "生命吸収率";
		in_free_battle = "フリーバトル内";
		queue_in_match_making = "マッチメイキング待機中";
		in_match_making = "マッチメイキング内";
		// In Java source "\\" is one backslash, so the shown text has a single backslash between
		// the two verbs. The _controller and _remote variants below keep the same form.
		double_tap_to_equip_unequip = "ダブルタップで装備\\装備解除";
		double_tap_to_equip_unequip_controller = "「A」を二回押して装備\\装備解除";
		double_tap_to_equip_unequip_remote = "二回選択で装備\\装備解除";
		wait_for_opponent_answer = "敵からの返答をお待ちください...";
		waiting_for_match = "マッチ待機中...";
		checking_for_new_version = "新しいバージョンをチェックしています。お待ちください...";
		// This text lists the allowed characters but checks nothing itself. Changing it changes
		// only the message the player reads.
		user_name_can_only = "ユーザー名に使用可能な文字：Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
		update_application_to_login = "ログインするには、最新のバージョンにアップデートしてください";
		update_application_to_register = "登録するには、最新のバージョンにアップデートしてください";
		cant_connect_to_server = "サーバーに接続できません。後ほどまたお試しください";
		congratulation_you_have_won_a_space = "おめでとうございます！次の戦闘に勝利しました ";
		choose_game_server = "ゲームサーバーを選択してください";
		tap_to_type = "選択して入力";
		generate_new_quest = "新クエストを生成";
		how_to_get_it = "獲得方法";
		opponent_cancel_invitation = "敵があなたへの招待状をキャンセルしました";
		inviting_player_invited_you = "あなたを招待しているプレイヤーを招待中です";
		invited_by_other_player = "他のプレイヤーから招待を受けています";
		opponent_quit_you_win = "敵がキャンセルしたか接続が切れました。この戦闘はあなたの勝ちです";
		no_suggest_for_level = "次のレベルへのアドバイスはありません";
		no_suggest_right_now = "あなたはとても強いので、アドバイスはありません";
		connection_required_to_get_new_quests = "新しい征服クエストを受けるにはインターネット接続が必要です";
		all_quest_need_to_be_completed = "新しいリストを手に入れるには残りのクエストを全てクリアしてください";
		are_you_sure_question = "本当にこの操作を行いますか？";
		equipment_is_not_equipable = "この装備は装備できません";
		opponent_cancel_deal = "敵が取引を中止";
		opponent_not_allowed_to_bet = "敵は賭けをできません";
		ready_rejected = "却下されるかもしれませんが、もう一度押してみてください";
		player_already_ready_cant_change_deal = "準備を完了しているプレイヤーが1人いるので、取引を変更できません";
		continue_game_with_old_data = "古いデータでゲームを続けます...";
		confirm_lost_description = "ログインに成功すると、現在のゲームの進行状況が失われます。このまま続けますか？";
		can_not_log_in = "ログインできない";
		log_out_before_log_in = "アカウントからログアウトしていないようです。まずログアウトしてからログインしてください";
		skill_upgrade_with_hero = "英雄のスキルのアップグレード";
		error_combining = "組み合わせている最中にエラーが発生しました。後ほどまたお試しください";
		combination_not_found = "組み合わせが見つかりません";
		fail_to_match_making = "マッチメイキングに失敗しました。後ほど再度お試しください";
		require_external_storage = "外部記憶装置が必要です";
		require_external_storage_description = "このゲームで遊ぶには外部記憶装置が必要です";
		not_have_data = "データなし";
		not_have_data_description = "ゲームは存在しますが、必要なデータがないのでゲームを開始できません。後ほどまたお試しください";
		cant_connect_to_server_for_new_version_check = "新しいバージョンのチェックを試行中ですがサーバーに接続できません";
		cant_check_new_version = "新しいバージョンをチェックできません";
		already_have_account_tap_to_login = "アカウントは作成済みですか？";
		not_have_account_tap_to_register = "アカウントをまだ作成していない方";
		username_invalid = "ユーザー名は4文字から32文字以内で設定してください";
		password_invalid = "パスワードは4文字から32文字以内で設定してください";
		username_already_exist = "そのユーザー名はすでに存在します";
		device_is_banned_cant_register = "デバイスが禁止されており、登録できません";
		username_is_bannded_can_not_login = "こちらのユーザーは禁止されているので、どのデバイスでもログインできません";
		username_is_not_acceptable = "ユーザー名のフォーマットが正しくありません。他のユーザー名を選択してください";
		device_created_too_much_account = "お手持ちのデバイスに多くのアカウントが登録されているため、これ以上新しいアカウントを作成できません";
		database_error = "データベースでエラーが発生しました。後ほどまたお試しください";
		username_too_short = "ユーザー名が短すぎます。他のユーザー名を選択してください";
		username_too_long = "ユーザー名が長すぎます。他のユーザー名を選択してください";
		unknown_error_when_register = "登録処理中にエラーが発生しました。後ほどまたお試しください";
		unknown_error_when_login = "ログイン処理中にエラーが発生しました。後ほどまたお試しください";
		cant_load_profile_user_current = "アカウントからプロフィールをロードできません。現在のプロフィールを使用して続けてください";
		invalid_username_password = "ユーザー名とパスワードが間違っています";
		cant_load_profile_data_on_server = "サーバーでプロフィールのデータを読み込めません";
		username_not_exist_to_log_out = "ログアウトするユーザーがいません";
		log_out_log_in_too_much = "ログアウトとログインを多く繰り返したため、ログアウトできなくなりました";
		cant_save_profile = "プロフィールのデータを保存できません、後ほどまたお試しください";
		not_consume_details = "消費可能な装備は使用しないでください";
		cant_use_unconsumable = "消費できない装備は使用できません";
		not_carry_details = "装備は運ばないでください";
		quit_online_battle = "オンラインバトルをやめる";
		quit_online_battle_description = "この戦闘に負けますが、それでもよろしいですか？";
		sender_remove_invite = "送信者が招待を撤回";
		cant_connect_game_server = "ゲームサーバーに接続できません";
		attemp_to_reconnect = "再接続を試行します、お待ちください";
		cant_reconnect = "再接続できませんでした";
		not_generate_details = "ユニットを生成しないでください";
		only_normal_attack_details = "英雄は初期スキルのみを使用します(通常攻撃)";
		just_win_details = "この戦闘に勝利しましょう";
		lose_details = "この戦闘で敗北";
		added_to_favorite = "お気に入りリストに追加しました";
		already_in_favorite = "すでにお気に入りリストに追加済みです";
		empty_favorite_list_tap_start_to_add = "リストが空です。こちらに追加するには、星のボタンを選択してください";
		banned_description = "あなたは禁止されています。support@acmegames.exampleまでお問い合わせください。";
		same_user_in_server_description = "サーバーに同じユーザーIDが存在します。後ほどまたお試しください";
		please_wait_while = "少々お待ちください...";
		require_internet_to_fight_boss = "ボスと戦うにはインターネット接続が必要です";
		cancel_auto_fight = "自動戦闘をキャンセル";
		cancel_auto_fight_description = "戦闘中にキャンセルを行うと、負けたことになります。本当にこの操作を行いますか？";
		win_battle_gold_received_colon = "勝利で獲得したゴールド：";
		complete_all_mission_to_auto_fight = "「自動戦闘」を有効にするには、このレベル内のミッションを全てクリアしてください";
		invalid_level_to_get_suggest = "アドバイスを受けられるレベルではありません、後ほどまたお試しください";
		enter_gift_code = "こちらにギフトコードを入力してください...";
		gift_code_claimed = "ギフトコードを取得できました";
		gift_code_not_exist = "ギフトコードが存在しません";
		gift_code_used = "そのギフトコードは使用済みです";
		error_while_process_gift_code_response = "ギフトコードの処理中にエラーが発生しました";
		require_internet_to_claim_gift_code = "ギフトコードを取得するにはインターネット接続が必要です";
		fail_to_show_tapjoy_offer_wall = "Tapjoyのオファーウォールの表示に失敗しました。インターネット接続をご確認ください";
		video_not_ready = "現在視聴可能な動画がありません、後ほどまたお試しください";
		speed_up_upgrade_conquer = "征服をアップグレード";
		speed_up_upgrade_conquer_description = "征服を次のレベルまでアップグレードしますか？";
		conquer_at_max_level = "征服が最大レベルに達しています";
		complete_conquer_quest_now = "今すぐクエストをクリアしましょう";
		complete_conquer_quest_now_description = "本当にこの操作を行いますか？";
		unlock_new_slot = "新しいスロットのロックを解除";
		unlock_new_slot_description = "新しいスロットのロックを解除しますか？";
		cant_ready_right_now = "現在用意できません、後ほどまたお試しください";
		confirm_betting = "賭けの確認";
		confirm_betting_description = "この戦闘にジェムを消費しますか？";
		extracting_data = "データを抽出中です、お待ちください...";
		update_data_error = "データアップデートエラー";
		update_data_error_description = "ゲームデータのアップデート中にエラーが発生しました。ゲームから退出します。後ほどまたお試しください";
		invalid_new_data_continue_with_old = "新しいアップデートデータが無効です。古いデータで続けます...";
		force_load_description = "プロフィールのデータが正しくアップデートされました";
		here_come_a_challenge = "チャレンジが舞い降りました";
		// Starts mid-sentence with the particle が, so the inviting player's name is placed in
		// front of it.
		have_invited_for_battle = "があなたを戦闘に招待しました。承諾しますか？";
		no_news_to_show = "表示できるニュースはありません";
		failed_to_load_news = "ニュース画像のロードに失敗しました";
		logout_facebook_description = "このゲームに関連付けられているFacebookからログアウトしますか？";
		logout_facebook = "Facebookからログアウト";
		update_application_description = "このゲームのアプリに最新バージョンがあります、アップデートしますか？";
		should_update_application_to_update_data = "ゲームアプリをアップデートし、最新のデータを取得しましょう";
		require_internet_to_charge_card = "モバイルカードでの支払いができません、インターネット接続を確認してください";
		share_winning = "勝利の瞬間を共有しましょう";
		share_winning_description = "今すぐFacebookで共有し、報酬を獲得しましょう。報酬は一日に一回手に入ります";
		error_reading_server_list = "ゲームサーバーリストの読み込み中にエラーが発生しました。後ほどまたお試しください";
		require_internet_to_get_server_list = "ゲームサーバーリストを取得できません。インターネット接続を確認し、再度お試しください";
		invalid_client_token_please_retry = "クライアントトークンが無効です。再度お試しください";
		need_update_application_to_join_online = "オンラインで参加するには、ゲームをアップデートしてください";
		need_update_data_to_join_online = "オンラインで参加するにはアップデートのゲームデータが必要です";
		share_to_get = "共有して獲得";
		shop_combo_is_not_available = "申し訳ございません、現在コンボは使えません。後ほどこのタブをチェックしてみてください";
		tap_anywhere_to_continue = "タップで続ける";
		press_to_continue_controller = "「A」で続ける...";
		press_to_continue_remote = "選択で続ける...";
		receive_gift_from_server_space = "サーバーからあなたにギフトが届きました。 ";
		receive_punish_from_server_space = "サーバーから罰が送られました。 ";
		ping_high_title = "応答時間が長すぎます";
		device_speed_low_title = "デバイスの速度が遅いです";
		tap_to_switch_long_press_to_details = "選択で切り替え、長押しで詳細を見る";
		tap_to_switch_long_press_to_details_controller = "「A」を押して切り替え、「Y」を押して詳細を見る";
		// The remote variant names key "8" where the controller variant names "Y" for the same
		// details action.
		tap_to_switch_long_press_to_details_remote = "選択で切り替え、「8」を押して詳細を見る";
		require_internet_to_craft = "作成にはインターネット接続が必要です";
		crafting_is_on_please_wait = "只今作成中です。他の作業は完成するまでお待ちください";
		can_not_craft_unsellable = "売却できない装備は作成できません";
		cancel_crafting = "作成をキャンセル";
		cancel_crafting_details = "この作成をキャンセルして装備を取り戻します。本当にこの操作を行いますか？";
		add_valuable_or_more_equipments_to_craft = "価値ある装備または装備をさらに追加して作成に使うジェムを最低1つ手に入れましょう";
		gems_crafted_ready_to_get = "ジェムを獲得可能です";
		require_internet_to_play_level = "このレベルをプレイするにはインターネット接続が必要です";
		can_not_play_today = "今日はプレイできません";
		can_not_add_to_craft = "作成に使用する装備はこれ以上追加できません";
		at_boss_place = "ボスのいる場所";
		can_not_connect_to_server = "サーバーに接続できません";
		kill_server_boss_and_get_reward = "他のプレイヤーと協力し、倒して報酬を手に入れましょう";
		before_it_gone_in_space = "終了まで： ";
		top_damage_dealer = "最大ダメージを与えたプレイヤー";
		boss_is_gone_and_still_alive = "ボス戦の期限が切れました！";
		boss_is_dead_claim_reward = "ボスを倒しました、今すぐ報酬を獲得しましょう";
		next_boss_come_later = "次のボスは後ほど登場します";
		can_not_fight_right_now = "現在戦闘できません";
		not_have_reward_to_claim = "獲得できる報酬がありません";
		not_have_server_boss = "サーバーにボスがいません、後ほどまたチェックしてください";
		unknown_erro_get_server_boss = "サーバーのボスを取得中に不明のエラーが発生しました、再度お試しください";
		banned_can_not_fight_server_boss = "あなたは禁止されているのでサーバーのボスと戦闘できません";
		banned_can_not_claim_reward = "あなたは禁止されているので、報酬を獲得できません";
		can_not_sent_damage_server_boss = "現在サーバーのボスにダメージを与えることができません後ほど送信されます";
		your_last_hit_reward = "最後の一撃報酬";
		campaign_map_changer_title = "作戦マップを選択";
		server_boss_info_1 = "ボスと戦闘し、ダメージポイントを稼ぎましょう。ダメージを最も与えたプレイヤーには下記の報酬が贈られます：";
		server_boss_info_2 = "最後の一撃ボーナス報酬：";
		server_boss_info_3 = "なるべく多くのプレイヤーが戦闘できるよう、ボスは長く滞在します。しかし、期限が過ぎてもまだ生きていたら、その場を去り、誰も報酬を受け取れません";
		server_boss_info_4 = "期限が切れる前に報酬を獲得しましょう！報酬はボスを倒して2日経ったら破棄されます。";
		can_not_claim_reward = "報酬を受け取れません、後ほどまたお試しください";
		boss_is_dead = "ボスを倒しました";
		match_making_random_invite_title = "マッチメイキングへの招待";
		match_making_random_invite_description = "さあ、マッチに臨みましょう。戦闘しますか？";
		not_have_slot_for_support_skill = "サポートスキルに使用可能なスロットがありません";
		not_have_slot_for_unit = "ユニットに使用可能なスロットがありません";
		daily_rewards_help_title = "デイリー報酬の情報";
		daily_rewards_help_description = "毎日ゲームにログインし、報酬を獲得しましょう。報酬はどんどん豪華になります。報酬は毎月リセットされます。";
		daily_reward_received_message = "こちらの報酬を受け取りました";
		luckily_received = "次を手に入れました";
		image_saved_to_device_gallery = "画像はデバイスのギャラリーに保存されます";
		congratulation_server_boss_reward_rank_is_space = "おめでとうございます！サーバーのボス退治に貢献し、報酬を手に入れました。ダメージ付与ランクはこちら ";
		log_in_to_join_islands = "島に入るには、登録かログインしてください";
		can_not_read_island_state = "サーバーから島の状態を読み込めません。後ほどまたお試しください";
		error_read_island_state_code_colon_space = "島の状態を読み込み中にエラーが発生しました。エラーコード： ";
		invalid_state_to_start_farm = "無効の状態なので巡回を開始できません、再度お試しください";
		can_not_search_players_to_rob = "現在チャレンジ可能なプレイヤーを検索できません、後ほどまたお試しください";
		you_have_no_more_time_to_rob = "チャレンジ可能回数の上限に達しています巡回を再開し、次をさらに手に入れましょう：";
		can_not_find_any_player_to_rob = "プレイヤーを見つけられませんでした後ほどまたお試しください";
		return_search_fee = "検索費用払い戻し";
		can_not_rob_player = "現在こちらのプレイヤーにチャレンジできません、後ほどまたお試しください";
		robbed_description = "次を入手しました";
		rob_defeat_description = "戦闘に負けました。獲得可能なものがありません";
		searched_but_not_rob_then_quit_warning = "検索しましたが、プレイヤーにチャレンジしていないようです。本当にやめますか？";
		can_not_get_island_history = "現在島の履歴を読み込めません、後ほどまたお試しください";
		done_farm_notification_message = "島で巡回を実施しました。今すぐ報酬を獲得しましょう！";
		not_enough_heroes = "参加可能な英雄が不足しています";
		must_have_more_than_1_hero_to_pick = "選択するには英雄が2人以上必要です";
		purchased_restored_title = "購入済みアイテムを復元";
		// A single space, so the description holds a character but shows nothing visible.
		purchased_restored_description = " ";
		iap_verity_failed_help_title = "認証に失敗しました";
		iap_verity_failed_help_description = "申し訳ございません、お支払いを認証できません。数時間お待ちいただいた後ゲームを再起動し、アイテムをお受け取りください。ご不明な点がございましたら、support@acmegames.exampleまでお問い合わせください。";
		you_have_claimed_giftcode_contains = "ギフトコードを獲得しました";
		no_application_can_handle_news_link = "ニュースリンクを開けるアプリがありません";
		tickets_crafted_ready_to_get = "牙を獲得可能です";
		productivity_description = "ゴールドとジェムをさらに獲得できます";
		invisibility_description = "略奪者からあなたの身を隠します";
		game_services_login_fail = "ゲームのログインに失敗しました";
		betting_gems_cooldown_title = "駆けのクールダウン";
		submit_global_daily_quest = "デイリークエストを送信";
		need_update_game_application_to_continue = "続けるには、ゲームアプリをアップデートしてください";
		need_update_game_data_to_continue = "続けるには、ゲームデータをアップデートしてください";
		no_join_no_reward = "参加しないと報酬を獲得できません";
		rank_too_low_no_reward = "ランクが低すぎると報酬を獲得できません";
		you_have_claimed_this_reward = "こちらの報酬は獲得済みです";
		congratulation_you_have_received = "おめでとうございます！手に入れたもの：";
		you_are_banned_can_not_submit = "あなたは禁止されているので、送信できません：";
		// Ends with a space and reads as the first half of a sentence. Its second half,
		// to_receive_reward_and_join_next_quest, starts with a line break, so a value placed
		// between the two ends the first line. latest_quest_is_over_please_wait and
		// to_join_next_quest form the same kind of pair.
		submitted_latest_quest_please_wait_space = "最新のクエストを送信しました。\n次のクエストに参加 ";
		to_receive_reward_and_join_next_quest = "\nするまでお待ちください。";
		latest_quest_is_over_please_wait = "最新のクエストが終了しました。\n次のクエストに参加 ";
		to_join_next_quest = "\nするまでお待ちください。";
		quit_ad_battle = "やめる";
		quit_ad_battle_description = "こちらの戦闘をやめて敵の塔を放棄しますか？";
		gacha_fail_title = "申し訳ございません";
		gacha_fail_description = "現在アイテムを獲得できません。";
		gacha_fail_return_fee_description = "現在アイテムを獲得できません。開封費用に戻ります。";
		check_gacha_opens_in_gacha_title = "召喚開封";
		check_gacha_opens_in_gacha_description = "召喚の神殿で召喚の開封をチェックしてください";
		today_once_reward_colon = "今日の一回限定報酬：";
		does_not_have_internet_connection = "インターネットに接続されていません";
		campaign_attack_shop_title = "借りる";
		campaign_attack_shop_description = "装備を借りて、チャレンジを少し優位に進めてみましょう";
		profile_recovery_title = "プロフィールの復元";
		profile_recovery_description = "デバイスにプロフィールが保存されていないようです。復元するには、再度ログインしてください。";
		ad_point_bar_title = "新兵";
		ad_point_bar_description = "掌握すると、新兵を報酬として獲得できます";
		weekly_dungeon_require_internet_title = "インターネット接続が必要です";
		weekly_dungeon_require_internet_description = "こちらのダンジョンを開くにはインターネット接続が必要です";
		ping_failed_title = "接続が切れました";
		ping_failed_description = "こちらのアカウントに接続中のデバイスが他にあります！";
		newer_profile_reload_to_menu_title = "リロード";
		newer_profile_reload_to_menu_description = "インターネット接続で問題が発生しました。ゲームをリロードし、データをサーバーと同期します！";
		gift_code_for_paid_user_title = "制限付き";
		gift_code_for_paid_user_description = "申し訳ありませんが、このギフトコードは、アプリ内製品を少なくとも 1 つ購入したユーザーのみを対象としています。";
		require_internet_on_startup_title = "ゲームサーバーに接続できません";
		require_internet_on_startup_description = "ゲームサーバーに接続できません、インターネット接続をご確認ください";
		rank_colon_space = "ランク： ";
		ad_hire = "借りる";
		ad_hire_description = "装備を借りてみましょう。敵の塔を破壊しやすくなります";
		can_not_climb_rank = "ランクを上げることができません";
		error_processing_server = "サーバーの処理中にエラーが発生しました。 ";
		ranking_sorry = "攻撃中に敵のランクが下がったようです。 ";
		your_rank_remain = "ランクは現状のまま変わりません。攻撃チャンス1回分と消費した牙を返却します";
		ad_choose_opponent = "敵を選択してください";
		ad_choose_opponent_description = "敵に勝利し、地位を奪って新兵を獲得しましょう";
		rank_income = "ランク収入：";
		current_rooks = "現在：";
		max_claim_rooks = "上限：";
		boost = "ブースト";
		rooks_exchange = "新兵の交換";
		rooks_exchange_description = "家で新兵を集め、こちらで素敵なアイテムと交換しましょう";
		rewards_info = "報酬の情報";
		unknow_error_processing_ad_battle_result = "サーバーで戦闘結果を処理中に不明のエラーが発生しました";
		new_rank_colon_space = "新ランク： ";
		ad_region_closed_press_ok_to_get_hero_out = "こちらの地域には現在立ち入りできません。しかし、あなたの英雄がまだそこにいるようなので、「OK」を押して出してあげましょう。";
		ad_can_not_find_opponent = "敵が見つかりませんでした。\n後ほどまたお試しください";
		// The line break splits the message after its first sentence. ad_out_of_attack_chances
		// below is the same text without the question.
		ad_out_of_attack_chances_get_more = "今日の分の攻撃チャンスはすでに使用済みです！\nもう1回分獲得しますか？";
		ad_out_of_attack_chances = "今日の分の攻撃チャンスはすでに使用済みです！";
		boost_duration_colon_space = "ブーストの効果持続時間： ";
		boost_duration_none = "ブーストの効果持続時間：なし";
		region_attack_reward = "地域攻撃報酬";
		region_attack_reward_description = "攻撃すれば、報酬が必ず手に入ります：";
		region_attack_reward_description2 = "新たな最高ランクに到達すれば、以前の最高ランクから新たなランクにかけての全ての報酬を獲得できます。報酬は次の通り：";
		good_luck = "ご健闘をお祈りします！";
		full_slots = "スロットが全て埋まっています";
		new_profile_in_old_version_title = "古いゲームに新しいプロフィール";
		new_profile_in_old_version_description = "ゲームアプリが現在のユーザープロフィールより古いようです。続けるには、ゲームアプリをアップデートしてください";
		free_gacha_open_available = "無料召喚可能です";
		server_boss_today_title = "今日のサーバーのボス";
		server_boss_today_description = "サーバーのボスはまだ生きています、倒しましょう";
		conquer_refresh_title = "征服状態の更新";
		conquer_refresh_description = "征服クエストを更新できます";
		campaign_boss_open = "作戦のボスに挑戦できます";
		global_daily_quest_open_title = "デイリークエストの状況";
		global_daily_quest_open_description = "狩りをして送り、報酬を獲得しましょう";
		super_boss_title = "スーパーボスに挑戦できます";
		navigate_guide_move_in_controller = "「A」で入る";
		navigate_guide_move_in_remote = "「選択」で入る";
		navigate_guide_move_out_controller = "「B」で出る";
		navigate_guide_move_out_remote = "「0」で出る";
		password_is_not_safe = "パスワードが弱いので、セキュリティーの強いパスワードを選んでください";
		party = "編成";
		season_ends_in_colon = "シーズン終了まで";
		heroes_already_selected = "英雄は選択済みです";
		not_enough_key = "鍵が足りません";
		not_enough_key_desc = "戦闘に必要な鍵が足りません、追加購入するか、補充されるまでお待ちください";
		boss_party_reward_point_reached = "編成ポイントを上昇させて報酬を手に入れました。その調子です！";
		boss_party_failed_to_get_rank = "ランクを獲得できませんでした";
		boss_party_reward_points_desc = "勝利を重ねてポイントを稼ぎ、毎シーズン報酬を獲得しましょう。シーズンが新しく切り替わるたびに、ポイントもリセットされます。";
		points = "ポイント";
		suggest_party_to_win = "おすすめ編成で勝利しましょう";
		boss_party_refund_title = "返金";
		boss_party_refund_description = "サーバーと接続中にエラーが発生しました。1つ前の画面に戻ってください。報酬もそのまま獲得できます";
		featured = "一押し";
		featured_reward = "一押し報酬";
		featured_reward_desc = "シーズンを通してこれらの欠片を集めましょう。そして一つにまとめ、超豪華報酬を手に入れましょう";
		your_reward = "獲得報酬";
		space_boss_party_keys = " ボス編成の鍵";
		purchase_boss_party_keys_success_description = "ボス編成で鍵をチェックしましょう";
		force_logout_title = "強制ログアウト";
		force_logout_description = "強制的にログアウトされました。再度ログインしてください";
		heroes_packages = "英雄パッケージ";
		purchased_heroes_restored_description = "購入済みの英雄が復元されました。";
		heroes_packages_already_bought = "パッケージは購入済みです。";
		convert_to_keys = "鍵に変換";
		boss_party_keys = "ボス編成の鍵";
		install = "インストール";
		cosmetic_shop = "アルカナ";
		hero_damage = "英雄のダメージ";
		hero_armor = "英雄の装備";
		hero_speed = "英雄の攻撃速度";
		hero_health = "英雄の体力";
		hero_crit = "英雄のクリティカル率";
		get_more = "さらに見る...";
		logout_game_services_title = "ゲームからログアウト";
		logout_game_services_description = "ゲームから本当にログアウトしますか？";
		ramadan_checkin_get_free_hero = "5日以内にまたチェックして特別な英雄を獲得しましょう";
		ramadan_checked_in_today = "今日もお越しいただいてありがとうございます。明日も来てくださいね。";
		ramadan_or_buy_special_get_free_hero = "または、特別パッケージを購入いただくと今すぐ英雄が手に入ります";
		apply = "申請";
		guild_list = "ギルドリスト";
		create_guild = "ギルド設立";
		type_guild_name = "ギルド名入力";
		requests = "リクエスト";
		guild_name = "ギルド：";
		guild_icon = "ギルドアイコン：";
		guild_info = "ギルド情報：";
		guild_about = "概要";
		guild_notice = "お知らせ";
		members_colon = "メンバー： ";
		donate_hero = "英雄を寄付";
		guild_boss = "ギルドのボス";
		promote = "昇格";
		kick = "追放";
		edit = "編集";
		leave_guild = "去る";
		edit_guild_about = "ギルドの説明を編集";
		edit_guild_notice = "ギルドのお知らせを編集";
		requests_list_colon = "リクエストリスト： ";
		guild_request = "ギルドのリクエスト";
		approve = "承認";
		guild_members = "メンバー";
		change_guild_hero = "英雄を変更";
		apply_guild_description = "申請するには、ギルド向けの英雄を選択してください";
		cancel_request_confirm = "こちらのリクエストをキャンセルしますか？";
		promote_before_leaving = "ギルドから去る前に、メンバーをリーダーに昇格してください。";
		leave_guild_confirmation = "こちらのギルドを去りますか？";
		hero_to_donate = "寄付する英雄：";
		change_guild_icon = "ギルドのアイコン変更";
		you_are_not_in_guild = "ギルドに所属していません";
		not_enough_guild_point = "ギルドポイントが足りません";
		guild_shop = "ギルドショップ";
		guild_shop_description = "ギルドポイントを消費してアイテムを購入できます";
		guild_boss_escape_time_colon = "脱出まで： ";
		your_heroes = "ああたの英雄たち";
		guild_heroes = "ギルドの英雄";
		leave_guild_success = "ギルドから去りました";
		must_promote_before_leave_guild = "ギルドから去る前に、メンバーをギルドリーダーに昇格してください";
		player_is_accepted_to_join_guild = "プレイヤーの申請が承認されました";
		player_is_in_another_guild = "プレイヤーが他のギルドにいます";
		player_is_promoted_to_leader = "プレイヤーがリーダーに昇格しました";
		player_has_been_kicked = "プレイヤーが追放されました";
		player_is_not_accepted_to_join_guild = "プレイヤーの申請が却下されました";
		guild_score = "スコア";
		no_request = "リクエストはありません";
		guild_not_found = "ギルドが見つかりませんでした";
		ignore_invite = "招待を無視する";
		guild_ranking = "ランキング";
		new_season_has_started = "新シーズンが始まりました";
		player_request_not_found = "プレイヤーのリクエストがキャンセルされたか、プレイヤーが他のギルドにいます";
		guild_apply_success = "ギルドに申請しました";
		guild_apply_failed = "申請に失敗したか、すでに申請済みのギルドです。";
		already_in_guild = "すでにギルドに加入しています";
		max_guild_request_reached = "リクエストの上限数に達しました";
		guild_cant_accept_anymore_member = "このギルドはこれ以上リクエストを受け付けることができません";
		searching_dot = "検索中...";
		update_guild_info_successfully = "ギルド情報をアップデートしました";
		update_guild_info_failed = "ギルド情報のアップデートに失敗しました";
		you_were_kicked_from_the_guild = "ギルドから追放されました";
		guild_has_no_member = "ギルドにメンバーがいません。プレイヤーを招待して、ギルドに加入してもらいましょう。";
		space_guild_boss_keys = " ギルドのボスの鍵";
		acution_bid_failed = "現時点では入札できません";
		// Ends with "x", so the multiplier goes after it, as in "x2". rnd_ads_boost_paid ends the
		// same way.
		rnd_ads_boost = "ブースト x";
		rnd_ads_boost_paid = "すべての有料ユーザーはブーストを受けられます x";
		arena2024_alert_title = "Arena 2024";
		arena2024_alert_description = "この新機能は 2023 年以降の新規アカウントのみが対象です";
		giftcode_alert_title = "Gift code";
		giftcode_alert_description = "まずはゲームアカウントを作成してください。";
		server_boss_title = "恐ろしい週末";
		server_boss_description = "できるだけ早くこのボスを倒してください!";
		boss_party_quick_pass_keys = "BP Q.Pass";
		// subscription_day ends with a space while day below has none, so pick whichever fits the
		// join.
		subscription_day = "日 ";
		subscription_now = "今: ";
		nw_change_name = "名前を変更する";
		nw_plz_add_hero = "最初にヒーローを追加してください";
		now = "今";
		day = "日";
		forgotpass = "パスワードをお忘れですか";
		forgotpass_des = "パスワードをリセットするには、ゲーム内のユーザー名、デバイス名、アカウントの作成日、前回のオンライン時間、国、購入時のレシートをお送りください。パスワードを誰にも教えないでください。当社がパスワードを尋ねることはありません。";
		contact_support_email = "サポート問い合わせ先：";
		buyout = "買収";
		scamwaring_title = "ACCOUNT SCAM WARNING";
		scamwaring_content_line1 = "Do not share your account with anyone, including people claiming to be YouTubers or asking to trade accounts.";
		scamwaring_content_line2 = "Admins/GM will NEVER ask for your password.";
		scamwaring_content_line3 = "Accounts lost due to sharing information may be difficult to recover.";
	}

    // Basic formatters
    public String a_colon_b_tmp(String a, String b) { return TextFormat.appendTmp(a, "： ", b); }
    /**
     * Passes a and a full-width colon to builderTmp and returns its CharSequence. a_colon_b_tmp
     * above adds a space and the second text as well, and returns a String.
     */
    public CharSequence a_colon_btmp(String a) { return TextFormat.builderTmp(a, "："); }
    /**
     * The number first goes through niceIntegerTmp, so the percent sign follows its formatted form
     * rather than the raw int.
     */
    public String a_percent_tmp(int a) { return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%"); }
    /**
     * No space goes before 秒 here, while a_splash_b_seconds_tmp puts " 秒" after its second number.
     */
    public String a_seconds_tmp(int a) { return TextFormat.appendTmp(a, "秒"); }
    /**
     * Passes the pieces a, "/", b in that order, with no spaces around the slash; 3 and 5 give 3,
     * "/", 5.
     */
    public CharSequence a_splash_b_btmp(int a, int b) { return TextFormat.builderTmp(a, "/", b); }
    public String a_splash_b_percent_tmp(int a, int b) { return TextFormat.appendTmp(a, "/", b, "%"); }
    public String a_splash_b_seconds_tmp(int a, int b) { return TextFormat.appendTmp(a, "/", b, " 秒"); }
    /**
     * Builds the text through a_splash_b_btmp and copies it with toString, so both methods show
     * the same pieces.
     */
    public String a_splash_b_tmp(int a, int b) { return a_splash_b_btmp(a, b).toString(); }
    public String a_splash_b_units_tmp(int a, int b) { return TextFormat.appendTmp(a, "/", b, " ユニット"); }
    public String a_units_tmp(int a) { return TextFormat.appendTmp(a, " ユニット"); }

    /**
     * The count sits between "もう一度 " and " 回で", and each fixed piece carries its own space.
     */
    public String again_multiple_times(int x) { return TextFormat.appendTmp("もう一度 ", x, " 回で"); }
    /**
     * The three values go between fixed words in the order level, id, mission. All three are
     * Strings, so the compiler cannot catch swapped arguments at a call site.
     */
    public String at_campaign_level_mission_tmp(String x_level, String x_id, String x_mission) { return TextFormat.appendTmp("マップで ", x_level, " レベル ", x_id, "のミッション ", x_mission); }
    public CharSequence attack_space_x(String x) { return TextFormat.builderTmp("攻撃 ", x); }
    public CharSequence attacked_by_btmp(String x) { return TextFormat.builderTmp("襲撃者 ", x); }
    /**
     * Passes the same pieces as attacked_by_btmp above.
     */
    public CharSequence attacked_by_space_x(String x) { return TextFormat.builderTmp("襲撃者 ", x); }
    /**
     * The percent sign goes right after the number, with no space.
     */
    public CharSequence auto_fight_win_percent_btmp(int x) { return TextFormat.builderTmp("自動戦闘 - 勝率 ", x, "%"); }
    public String betting_cooldown_description_tmp(int x) { return TextFormat.appendTmp("申し訳ございません、 ", x, " 分間お待ちいただいてから賭けをしてください"); }

    public CharSequence boost_percent(int x) { return TextFormat.builderTmp("ブースト ", x, '%'); }
    public CharSequence can_do_max_quest_btmp(int x) { return TextFormat.builderTmp("クエストは ", x, " 種類まで同時進行可能です"); }
    /**
     * The error code goes inside the parentheses of the message. The three methods below build the
     * same kind of text with appendTmp and return a String instead.
     */
    public CharSequence can_not_get_island_history_error_code_btmp(int x) { return TextFormat.builderTmp("現在島の履歴を読み込めません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    public String can_not_rob_player_error_code_tmp(int x) { return TextFormat.appendTmp("現在こちらのプレイヤーにチャレンジできません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    public String can_not_search_players_to_rob_error_code_tmp(int x) { return TextFormat.appendTmp("現在チャレンジ可能なプレイヤーを検索できません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    public String can_not_start_farm_error_code_tmp(int x) { return TextFormat.appendTmp("巡回を開始できません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    /**
     * A line break follows the prefix, so the time value x sits on its own line.
     */
    public String conquer_in_tmp(String x) { return TextFormat.appendTmp("征服まで\n", x); }
    public CharSequence conquer_level_btmp(int x) { return TextFormat.builderTmp("次のレベルを征服しましょう： ", x); }
    public String controller_connected(String x) { return TextFormat.appendTmp("コントローラー ", x, " 接続済み"); }
    public String controller_disconnected(String x) { return TextFormat.appendTmp("コントローラー ", x, " 未接続"); }
    public String cosmetic_out_of_use(String x) { return TextFormat.appendTmp("化粧品", x, "は使用できません"); }
    public String daily_reward_future_message_tmp(int x) { return TextFormat.appendTmp("こちらの報酬は報酬を ", x, " 回獲得すると手に入ります"); }
    /**
     * Indexes monthsOfYear with x_month as given, so x_month must be 0 (January) to 11. x_pack is
     * the count shown on the second line.
     */
    public CharSequence daily_rewards_title_btmp(int x_month, int x_pack) { return TextFormat.builderTmp(monthsOfYear[x_month], " 報酬\n今月は ", x_pack, " の報酬を獲得しました"); }
    public String device_speed_slow_please_choose_other(int x, int y) { return TextFormat.appendTmp("デバイス速度が遅く、このゲームのサーバーに対応していません。他のゲームサーバーを選択してください"); }
    public String do_to_open_campaign_map_tmp(String x) { return TextFormat.appendTmp(x, " で戦闘し、マップを開いてください"); }
    public String do_to_unlock_tmp(String x) { return TextFormat.appendTmp(x, " ロック解除まで"); }
    public String do_to_upgrade_tmp(String x) { return TextFormat.appendTmp(x, " アップグレードまで"); }

    public String done_farm_island_tmp(String x) { return TextFormat.appendTmp("巡回完了 ", x); }
    /**
     * The float x and the text y follow the label with no separator between them, so y must carry
     * any space it needs.
     */
    public CharSequence download_progress_btmp(float x, String y) { return TextFormat.builderTmp("ダウンロード済み： ", x, y); }
    public String drop_at_campaign_level_tmp(String x_level, String x_id) { return TextFormat.appendTmp("マップレベル ", x_level, " でドロップします ", x_id); }

    /**
     * Maps a drop chance to the band of the first threshold it reaches, checking from 100 down.
     * For example, 45 fails 100, 80 and 60, passes 40 and gives "40-60%"; exactly 80 gives
     * "80-100%".
     */
    public String drop_percent(float x)
    {
        if (x >= 100) { return "100%"; }
        if (x >= 80) { return "80-100%"; }
        if (x >= 60) { return "60-80%"; }
        if (x >= 40) { return "40-60%"; }
        if (x >= 20) { return "20-40%"; }
        if (x >= 10) { return "10-20%"; }
        if (x >= 5) { return "5-10%"; }
        if (x >= 2) { return "2-5%"; }
        // Any value above 0 and below 2 gives "0-2%". Zero, negatives and NaN fail every check
        // (NaN compares false) and reach the fallback.
        if (x > 0) { return "0-2%"; }
        return "なし ^^";
    }

    /**
     * x_after is shown first and x_current second, the reverse of the parameter order. Swapping
     * the arguments at a call site shows the wrong numbers.
     */
    public String end_battle_after_details2_tmp(int x_current, int x_after) { return TextFormat.appendTmp("こちらの戦闘を ", x_after, " 秒以内に終了させましょう(現在： ", x_current, " 秒)"); }
    public String end_battle_after_details_tmp(int x_after) { return TextFormat.appendTmp("こちらの戦闘を ", x_after, " 秒後に終了させましょう"); }
    /**
     * Same reversal as above: x_before is shown before x_current.
     */
    public String end_battle_before_details2_tmp(int x_current, int x_before) { return TextFormat.appendTmp("こちらの戦闘を ", x_before, " 秒以内に終了させましょう(現在： ", x_current, " 秒)"); }
    public String end_battle_before_details_tmp(int x_before) { return TextFormat.appendTmp("こちらの戦闘を ", x_before, " 秒以内に終了させましょう"); }

    /**
     * The x_end string goes through DateUtils.getNormalDateFromSqlDate before it is joined, so it
     * must be in the form that method reads.
     */
    public CharSequence feature_reward_desc_with_end_btmp(String x_end) { return TextFormat.builderTmp("欠片の停止まで\n", DateUtils.getNormalDateFromSqlDate(x_end)); }
    public CharSequence final_betting_btmp(int x) { return TextFormat.builderTmp("最後の賭け： ", x); }
    public CharSequence friend_reach_level_btmp(String x) { return TextFormat.builderTmp("友達が次のレベルに到達しました： ", x); }
    public CharSequence full_reward_after_battles_btmp(int x, int y) { return TextFormat.builderTmp("全報酬は ", x, " ラウンド後に獲得可能です"); }

    /**
     * The goal is shown first and the current count second, again the reverse of the parameter
     * order.
     */
    public String generate_units_details2_tmp(int x_current, int x_goal) { return TextFormat.appendTmp("ユニットを最低 ", x_goal, " 組生成しましょう(現在： ", x_current, " ユニット)"); }
    public String generate_units_details_tmp(int x) { return TextFormat.appendTmp("ユニットを最低 ", x, " 組生成しましょう"); }

    /**
     * Uses append rather than appendTmp and boxes x with Integer.valueOf.
     * heroes_package_num_heroes_selected does the same.
     */
    public String guild_boss_level(int x) { return TextFormat.append("レベル： ", Integer.valueOf(x)); }
    public String guild_kick_comfirmation(String x) { return TextFormat.append("こちらのプレイヤー ", x, "を追放しますか？"); }
    public String guild_promo_comfirmation(String x) { return TextFormat.append("リーダーに ", x, " を昇格しますか？"); }

    /**
     * Clamps x to 1..6, then subtracts 1. Level 1 gives index 0, 0 or below also gives index 0,
     * and 9 gives index 5, so no level indexes outside the array.
     */
    public String hero_border_level(int x) { return hereBorderLevels[MathUtils.clamp(x, 1, hereBorderLevels.length) - 1]; }
    public String hero_health_remain_details2_tmp(int x_current, int x_goal) { return TextFormat.appendTmp("戦闘後英雄の体力が ", x_goal, "%(現在： ", x_current, "%)残ります"); }
    public String hero_health_remain_details_tmp(int x_goal) { return TextFormat.appendTmp("戦闘後英雄の体力が ", x_goal, "%残ります"); }
    public String heroes_package_num_heroes_selected(int x) { return TextFormat.append(Integer.valueOf(x), " 人の英雄を選択しました。"); }

    public CharSequence information(String x) { return TextFormat.builderTmp(x, " 情報"); }
    /**
     * Builds the text with builderTmp, then copies it to a String. The token appears inside the
     * parentheses.
     */
    public String invalid_token(String x) { return TextFormat.builderTmp("向こうのクライアントトークン(", x, ")。再度お試しください").toString(); }

    public String kill_units_details2_tmp(int x_current, int x_goal) { return TextFormat.appendTmp("ユニットを最低 ", x_goal, " 組倒しましょう(現在： ", x_current, " ユニット)"); }
    public String kill_units_details_tmp(int x) { return TextFormat.appendTmp("ユニットを最低 ", x, " 組倒しましょう"); }
    public CharSequence level_btmp(int x) { return TextFormat.builderTmp("レベル ", x); }
    public CharSequence level_name_title(String x_level, String x_name) { return TextFormat.builderTmp("レベル ", x_level, "： ", x_name); }
    /**
     * Clamps x_day to 0..6, so any int is shown as some day: -1 gives Sunday and 7 gives Saturday.
     */
    public String level_only_open_at_day_of_week_tmp(int x_day) { return TextFormat.appendTmp("このレベルは ", daysOfWeek[MathUtils.clamp(x_day, 0, daysOfWeek.length - 1)]); }
    /**
     * Lists each true day, each followed by the same phrase. Position i of x_days reads
     * daysOfWeek[i], so the array must have at most seven entries.
     */
    public String level_only_open_at_days_of_week(boolean[] x_days)
    {
        // This StringBuilder is libGDX's class, imported at the top, not java.lang's.
        StringBuilder sb = new StringBuilder();
        sb.append("このレベルは ");

        boolean hasValue = false;
        for (int i = 0, n = x_days.length; i < n; ++i)
        {
            if (x_days[i])
            {
                hasValue = true;
                sb.append(daysOfWeek[i]);
                sb.append("でのみ戦闘可能になります ");
            }
        }

        // When at least one day is selected, the text ends with the space after the last phrase,
        // and this step removes that final character. For example, only index 1 true gives "このレベルは
        // 月曜日でのみ戦闘可能になります". With no day selected the text stays "このレベルは ", space included.
        if (hasValue)
        {
            sb.delete(sb.length() - 1, sb.length());
        }

        return sb.toString();
    }
    public String level_tmp(String x) { return TextFormat.appendTmp("レベル ", x); }
    public String like_us_to_receive_tmp(int x) { return TextFormat.appendTmp("Facebookページにいいねでジェムを ", x, " 個獲得"); }
    public CharSequence loading_btmp(float x) { return TextFormat.builderTmp("ロード中 ", x); }

    public String missing_gold_gems_tickets_ad_point(int totalGold,
            int totalGems, int totalTickets, int totalAdPoint, int haveGold,
            int haveGems, int haveTickets, int haveAdPoint) {
        // Each resource appears only when have is below total, showing the shortfall total minus
        // have. For example, totalGold 500 and haveGold 200, with enough of everything else, give
        // the pieces "不足 ", "300 ゴールド ", "", "", "". Each shortfall is joined into a String with +
        // before appendTmp receives it.
        return TextFormat.appendTmp(
                "不足 ", ((haveGold < totalGold) ? (totalGold - haveGold)
                        + " ゴールド " : ""), ((haveGems < totalGems) ? (totalGems
                        - haveGems) + " ジェム " : ""), ((haveTickets < totalTickets) ? (totalTickets - haveTickets)
                        + " 牙 "
                        : ""), ((haveAdPoint < totalAdPoint) ? (totalAdPoint - haveAdPoint) + " 新兵 " : ""));
    }

    /**
     * Always adds a status in parentheses, either (クリア済み) or (未クリア). name_completed_btmp below
     * adds nothing when the item is not complete.
     */
    public CharSequence name_complete_status_btmp(String base,
            boolean isComplete) {
        return TextFormat.builderTmp(base,
                (isComplete ? " (クリア済み)" : " (未クリア)"));
    }

    public CharSequence name_completed_btmp(String base, boolean isComplete) {
        return TextFormat.builderTmp(base,
                (isComplete ? " (クリア済み)" : ""));
    }

    /**
     * Puts the level inside parentheses after the name, as in base (レベル 3).
     */
    public CharSequence name_with_level_btmp(String base, int level) {
        return TextFormat.builderTmp(base, " (レベル ", level, ")");
    }

    public String new_data_description(String newDataInfo) {
        return TextFormat.appendTmp("ゲームに新しいデータが加わりました： ",
                newDataInfo, "。アップデートしますか？");
    }

    /**
     * Indexes daysOfWeek with dayOfWeek as given and uses builder rather than builderTmp, so
     * dayOfWeek must be 0 (Sunday) to 6.
     */
    public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
        return TextFormat.builder("次の一日一回報酬： ", daysOfWeek[dayOfWeek]);
    }

    public String not_generate_details_tmp(int numUnit) {
        return TextFormat.appendTmp(
                "ユニットを生成しないようにしましょう(現在： ", numUnit, " ユニット)");
    }

    public CharSequence on_time_x(String event) {
        return TextFormat.builderTmp("対象： ", event);
    }

    /**
     * Writes "場所： " straight after the prefix when every day is valid. Otherwise it writes the
     * list of true days and then "。場所： ". Either way the time ranges come last. An empty or
     * all-true validDays array also takes the all-days form.
     */
    public CharSequence open_at_days_time_ranges_btmp(boolean[] validDays,
            DynamicIndex.TimeRange[] openTimeRanges) {
        // a null day list counts as open on every day
        boolean isAllDays = true;
        if (validDays != null) {
            for (boolean day : validDays) {
                if (day == false) {
                    isAllDays = false;
                    break;
                }
            }
        }

        // Appends directly to the builder that builderTmp returned, and that same builder is the
        // method's result.
        StringBuilder builder = TextFormat.builderTmp("開封 ");
        if (isAllDays) {
            builder.append("場所： ");
        } else {
            builder.append("対象： ");
            boolean first = true;
            // Writes each true day followed by "、 "; days 0 and 2 give "日曜日、 火曜日、 " before the
            // trim. validDays must not be longer than daysOfWeek.
            for (int i = 0; i < validDays.length; i++) {
                if (validDays[i]) {
                    builder.append(daysOfWeek[i]).append("、 ");
                    // first stays true when no day is enabled. In that case nothing is trimmed and
                    // the text goes straight from "対象： " to the place part.
                    first = false;
                }
            }
            if (!first) {
                // Cuts the final "、 " (two characters), which leaves "日曜日、 火曜日" in the example
                // above.
                builder.setLength(builder.length() - 2);
            }
            builder.append("。場所： ");
        }
        // Writes each range as start-end, with "、 " only between ranges, so two ranges read
        // "s1-e1、 s2-e2". An empty array leaves the text ending in "場所： ", and openTimeRanges must
        // not be null.
        for (int i = 0, len = openTimeRanges.length; i < len; i++) {
            builder.append(openTimeRanges[i].start).append("-").append(
                    openTimeRanges[i].end);
            if (i < len - 1) {
                builder.append("、 ");
            }
        }

        return builder;
    }

    public CharSequence open_left(int openLeft) {
        return TextFormat.builderTmp("開封(残り", openLeft, " 回)");
    }

    public CharSequence or_buy_btmp(int priceGem) {
        return TextFormat.builderTmp("または購入してください ", priceGem);
    }

    public String party_must_have_num_hero_to_fight(int minNumHeroReq) {
        return TextFormat.append("編成には最低英雄を ", minNumHeroReq, " 人入れてください");
    }

    public CharSequence pause_level(String levelName) {
        return TextFormat.builderTmp("中断 - レベル ", levelName);
    }

    /**
     * The flag picks the currency word in the middle: ジェム when true, ゴールド when false.
     */
    public CharSequence pay_with_mobile_card(boolean gems) {
        return TextFormat.builderTmp("支払い ", (gems ? "ジェム" : "ゴールド"),
                " モバイルカード使用");
    }

    /**
     * ping and packetTest2 go inside the two parenthesised parts of the message, ping first.
     */
    public String ping_high_please_choose_other(long ping, long packetTest2) {
        return TextFormat
                .appendTmp(
                        "応答時間(",
                        ping,
                        ")が長すぎるので、このゲームのサーバーで遊べません(接続試験用パケット ",
                        packetTest2,
                        "いかにしてください)。他のゲームサーバーを選択してください");
    }

    public String please_select_num_heroes(int numHeroes) {
        return TextFormat.append("英雄を ", numHeroes, " 人選択してください");
    }

    public CharSequence progress_btmp(int progress, int total) {
        return TextFormat.builderTmp("進行状況： ", progress, " / ", total);
    }

    public String quick_sell_items_tmp(int numItems) {
        return TextFormat.appendTmp("アイテムを ", numItems, " 簡単売却");
    }

    /**
     * Maps the three RaceType constants to labels; any other constant gets "不明". A null raceType
     * throws NullPointerException at the switch.
     */
    public String race_type(RaceType raceType) {
        switch (raceType) {
        case Daily:
            return "デイリー";
        case Weekly:
            return "ウィークリー";
        case Monthly:
            return "マンスリー";
        }
        return "不明";
    }

    public String receive_ad_point(int newAdPoint) {
        return TextFormat.appendTmp("獲得： ",
                TextFormat.niceIntegerTmp(newAdPoint), " 人の新兵");
    }

    public CharSequence receive_gems_from_tapjoy_btmp(int gems) {
        return TextFormat.builderTmp("受け取る ", gems, " Tapjoyからのジェム");
    }

    public CharSequence receive_lost_amout(int moneyChangeAmount) {
        // The sign picks the word, and Math.abs gives the amount shown. For example, -250 gives
        // "負け " with 250, while 0 and above use "受け取る ".
        String msg = (moneyChangeAmount >= 0) ? "受け取る " : "負け ";
        return TextFormat.builderWithNiceIntegerTmp(msg,
                Math.abs(moneyChangeAmount));
    }

    public CharSequence region_top(String regionName) {
        return TextFormat.builderTmp(regionName, "のトップ");
    }

    public CharSequence remain_reward_after_x_roberies_btmp(int maxRoberies) {
        return TextFormat.builderTmp("略奪 ", maxRoberies, " 回後報酬が残ります");
    }

    public String remember_username_and_password_btmp(String username,
            String password) {
        // Puts both the user name and the password into the text, each in parentheses, and returns
        // a String. remember_username_btmp below leaves out the password.
        return TextFormat.builderTmp("ユーザー名(", username, ")およびパスワード(",
                password, ")は、後で他のデバイスからもログインできるよう覚えておきましょう")
                .toString();
    }

    public String remember_username_btmp(String username) {
        return TextFormat.builderTmp("ユーザー名(", username,
                ")およびパスワード は、後で他のデバイスからもログインできるよう覚えておきましょう")
                .toString();
    }

    public String requested_but_server_return_error_tmp(int errorCode) {
        return TextFormat.appendTmp("リクエストしましたら、サーバーでエラーが発生しました ",
                errorCode);
    }

    public CharSequence require_hero_level_btmp(int heroLvl) {
        return TextFormat.builderTmp("必要な英雄レベル： ", heroLvl);
    }

    /**
     * The shown name comes from CombinationEngine.getCombinationName, not from the Combination
     * object itself.
     */
    public String result_of_combination_tmp(DynamicIndex.Combination combinationName) {
        return TextFormat.appendTmp("組み合わせの結果 ",
                CombinationEngine.getCombinationName(combinationName));
    }

    public CharSequence result_on_date_btmp(String dateStr) {
        return TextFormat.builderTmp("結果 ", dateStr);
    }

    public CharSequence return_gems_btmp(int formula) {
        return TextFormat.builderTmp("ジェムを ", formula, " 個返却します");
    }

    public CharSequence reward_each_x_win(int maxWin) {
        return TextFormat.builderTmp("勝利報酬 ", maxWin, " 回ごと");
    }

    public CharSequence robbed_by_btmp(String playerDisplayName) {
        return TextFormat.builderTmp("略奪者 ", playerDisplayName);
    }

    public String server_full_cant_connect(int numUser) {
        return TextFormat.appendTmp(
                "サーバーがビジー状態で接続できませんでした(ユーザー", numUser, " 人)");
    }

    public String share_us_to_receive_tmp(int gems) {
        return TextFormat.appendTmp("Facebookで共有してジェムを ", gems, " ジェム");
    }

    public String stats_name(String name) {
        // Looks the id up among the keys filled in the constructor. An id that was never added
        // gives null, as HashMap.get does, so callers must handle a missing label.
        return statsNameMap == null ? name : statsNameMap.get(name);
    }

    public CharSequence suggestions_to_win_level_btmp(String revengeString) {
        return TextFormat.builderTmp("次のレベルで勝つためのアドバイス： ",
                revengeString);
    }

    public String text_then_ping_tmp(String text, long ping) {
        return TextFormat.appendTmp(text, " (応答時間： ", ping, ")");
    }

    /**
     * Shows used first and total second, separated by "/" with no spaces.
     */
    public CharSequence today_attack_chances(int used, int total) {
        return TextFormat.builderTmp("今日の攻撃チャンス： ", used, "/", total);
    }

    public CharSequence top_players_will_receive_btmp(int numPlayers) {
        return TextFormat.builderTmp("トップ ", numPlayers, " プレイヤーが獲得できるもの：");
    }

    public String unknown_return_code(int errorCode) {
        // Builds the text with builderTmp and copies it to a String, with the code inside the
        // parentheses.
        return TextFormat.builderTmp("不明のエラー(コード： ", errorCode,
                ")が発生しました、後ほどまたお試しください").toString();
    }

    public CharSequence upgrade_conquer_to_receive_more_gold(int rate) {
        return TextFormat.builderTmp(
                "征服をアップグレードして現在よりも ", rate, "%多くゴールドを獲得しましょう");
    }

    public CharSequence upgrade_to_level_btmp(int maxLevel) {
        return TextFormat.builderTmp("次のレベルにアップグレード：", maxLevel);
    }

    public String use_hero_details_tmp(String heroName) {
        return TextFormat.appendTmp("選択 ", heroName,
                " を英雄に選択してこの戦闘で戦いましょう");
    }

    public String use_hero_tmp(String heroName) {
        return "使用";
    }

    public CharSequence view_mission_btmp(int goldMissionId) {
        return TextFormat.builderTmp("ミッション表示(", goldMissionId, ")");
    }

    public String vote_us_to_receive_tmp(int gems) {
        return TextFormat.appendTmp("私達に投票してジェムを ", gems, " ジェム");
    }

    public String win_campaign_level_tmp(String campaignName, String levelName) {
        return TextFormat.appendTmp("マップでレベル ", levelName, " に勝利しましょう ",
                campaignName);
    }

    public String win_campaign_level_to_betting_tmp(String levelName) {
        return TextFormat.appendTmp("作戦レベル ", levelName,
                " を獲得してジェムを賭けましょう");
    }

    public String win_campaign_level_to_join_online_tmp(String levelName) {
        return TextFormat.appendTmp("バトルアリーナに参加するには作戦レベル ", levelName,
                " に到達してください");
    }

    /**
     * Declared final and built with append rather than appendTmp. The campaign name comes before
     * the level name.
     */
    public final String win_campaign_level_to_open(String campaignName,
            String levelName) {
        return TextFormat.append("キャンペーン ", campaignName, " - レベル ", levelName,
                " ロックを解除します。");
    }

    public CharSequence win_level_to_unlock(String levelName) {
        return TextFormat.builderTmp("ロックを解除するには作戦レベル ", levelName, " で勝利してください");
    }

    public String win_level_to_unlock_tmp(String levelName) {
        return TextFormat.appendTmp("マップでレベル ", levelName, " ロック解除まで");
    }

    public String you_can_use_num_times_cosmetic(int num) {
        return TextFormat.append("使用可能回数は ", num, " 回で");
    }

    public CharSequence you_have_x_times_to_rob_btmp(int numCanRob) {
        return TextFormat.builderTmp("チャレンジは ", numCanRob, " 回まで可能です");
    }

    public CharSequence you_will_have_x_times_to_rob_btmp(int canMaxRob) {
        return TextFormat.builderTmp("他のプレイヤーには ", canMaxRob, " 回チャレンジできます");
    }

    public String race_type(int id) {
        // Turns the numeric code into a RaceType with RaceType.getByCode and reuses the enum
        // overload, so both forms give the same labels.
        return race_type(RaceType.getByCode(id));
    }}
