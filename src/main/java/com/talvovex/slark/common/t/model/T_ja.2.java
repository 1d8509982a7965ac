package com.talvovex.slark.common.t.model;

import java.util.HashMap;

/**
 * Japanese display strings for the UI, one field per message. In field names, a leading space_
 * means the value starts with a space and a trailing _space means it ends with one. _enter marks a
 * newline at that spot, _colon a colon and _dot a trailing "...". Those characters are part of the
 * value, because other text is joined on at that edge.
 */
public class T_ja {

	/**
	 * Maps stat ids to display labels. The reference is final but the map contents are not.
	 * HashMap gives no defined iteration order, and get returns null for an id that was never put.
	 */
	private final HashMap<String, String> statsNameMap = new HashMap<String, String>();
	private final String[] daysOfWeek;
	private final String[] monthsOfYear;
	private final String[] hereBorderLevels;

	/**
	 * Fields declared with an initializer, such as ok and the tut_ texts, are assigned before this
	 * body runs, so the body could read them. Each final field without an initializer, like the
	 * three arrays, must be assigned exactly once here or the class will not compile.
	 */
	public T_ja() {
		// Keys are matched exactly and are case-sensitive. Putting a key that is already present
		// replaces its label instead of adding a second entry.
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
		// Same label as hero_speed. Two ids may share a label in a map keyed by id, but a reverse
		// lookup from label to id would be ambiguous.
		statsNameMap.put("skill_speed", "速度");
		statsNameMap.put("skill_life_time", "生存時間");
		statsNameMap.put("skill_life_steal_ratio", "生命吸収率");
		statsNameMap.put("food", "食料");
		statsNameMap.put("food_regen_speed", "食料の生成");
		statsNameMap.put("unit_food_cost", "食料コスト");
		statsNameMap.put("unit_health", "ユニットの体力");
		statsNameMap.put("unit_armor", "ユニットの装備");
		statsNameMap.put("unit_speed", "ユニットの速度");
		statsNameMap.put("unit_range", "ユニットの範囲");
		statsNameMap.put("unit_damage", "ユニットダメージ");
		statsNameMap.put("unit_critical_chance", "ユニットのクリティカル率");
		statsNameMap.put("unit_attack_delay", "ユニットの攻撃遅延");
		statsNameMap.put("unit_attack_speed", "ユニットの攻撃速度");
		// Seven entries, with index 0 for Sunday and index 6 for Saturday.
		// java.util.Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7, so a value from it needs minus one
		// before indexing. An index outside 0..6 throws ArrayIndexOutOfBoundsException.
		daysOfWeek = new String[] { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };

		// Twelve entries, with index 0 for January. This matches java.util.Calendar.MONTH, which
		// is zero-based, so for example MONTH 11 gives "12月". Using a one-based month number
		// directly would shift every month by one and fail on 12.
		monthsOfYear = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

		// Six entries, indexed 0 to 5. The order runs 白, 緑, 青, 紫, 黄, 赤, so inserting or reordering
		// entries changes what every existing index shows.
		hereBorderLevels = new String[] { "白", "緑", "青", "紫", "黄", "赤" };

		// The following fields are declared in the other parts of this class.
		please_wait_enter = "お待ちください\n";
		// One of four "please wait" variants. The others end in a newline (please_wait_enter), a
		// space (please_wait_space) or are a separate sentence (please_wait_while). Pick by what
		// follows, not by wording.
		please_wait_dot = "お待ちください...";
		auto_fight = "自動戦闘";
		finish_now = "今すぐ終了";
		next_arrow = "次へ>>";
		skip_arrow = "スキップ>>";
		complete = "クリア";
		online = "オンライン";
		conquer = "征服";
		gift_code = "ギフトコード";
		// Ends in a newline, so an appended value, for example a remaining time, starts on its own
		// line below the label.
		available_after_enter = "解放まで残り\n";
		enter = "入る";
		offer_wall = "オファーウォール";
		check = "チェック";
		video = "動画";
		watch = "視聴";
		facebook = "Facebook";
		talvovex = "Acmegames";
		upgrade = "アップグレード";
		// Same word as upgrade, plus a trailing space for an appended value. Both fields exist so
		// the label can be shown alone or followed by text.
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
		// Leading space, so this goes after a value, for example a count, as in "5" + this giving
		// "5 獲得".
		space_to_get = " 獲得";
		// Uses an ASCII colon plus space, unlike the full-width "：" in most _colon fields. For
		// example, appending "100" gives "受け取る: 100".
		receive_space = "受け取る: ";
		// Full-width colon followed by one ASCII space. Appending "05:00" gives "時間： 05:00".
		time_colon_space = "時間： ";
		space_to_craft_more = " もっと作成";
		close = "閉じる";
		drop = "ドロップ";
		// The newline sits between the two words, so the label always renders on two lines: "報酬を"
		// above "獲得".
		claim_enter_reward = "報酬を\n獲得";
		skip = "スキップ";
		info = "情報";
		start_after_space = "次に開始 ";
		dead = "死亡";
		reward_enter_received = "報酬\n獲得済み";
		no_enter_reward = "報酬\nなし";
		from = "送り主";
		to = "届け先";
		// Ends with two spaces, which is one more than the other _colon_space fields. Appending
		// "300" gives "合計：  300".
		total_colon_space_space = "合計：  ";
		only_space_space = "限定  ";
		rewards = "報酬";
		capture_screen = "スクリーンショット";
		current_pass_stone_colon_space = "現在のパスストーン： ";
		server_boss_reward = "サーバーのボス報酬";
		unavailable = "未解放";
		// Has both a leading and a trailing space, so it can sit between two values without extra
		// padding.
		space_is_at_island_space = " 島に滞在中 ";
		rob = "チャレンジ";
		reward_each_win = "勝利ごとに貰える報酬";
		choose_farm_durtion = "巡回時間を選択してください";
		start_farm = "開始";
		// Ends in a newline, so "勝率\n" followed by "75%" shows "勝率" above "75%".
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
		// The % is literal text. If this value were passed to String.format as the format string,
		// "%の" is not a valid conversion and would throw an exception.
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
		// The region variants below share the same leading and trailing space rule. Their wording
		// differs per region, so each one is edited separately.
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
		// Newline between the two words, so the button text always takes two lines.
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
		// In Java source "\\" is one backslash character, so the shown text has a single backslash
		// between the two verbs. The controller and remote variants below follow the same rule.
		double_tap_to_equip_unequip = "ダブルタップで装備\\装備解除";
		double_tap_to_equip_unequip_controller = "「A」を二回押して装備\\装備解除";
		double_tap_to_equip_unequip_remote = "二回選択で装備\\装備解除";
		wait_for_opponent_answer = "敵からの返答をお待ちください...";
		waiting_for_match = "マッチ待機中...";
		checking_for_new_version = "新しいバージョンをチェックしています。お待ちください...";
		// This only describes the allowed characters to the player. Nothing in this class checks a
		// name against them, so keep it in step with whatever check is applied.
		user_name_can_only = "ユーザー名に使用可能な文字：Aa-Zz 0-9 _[].()%&-?=><:;,$@#*|~!{}";
		update_application_to_login = "ログインするには、最新のバージョンにアップデートしてください";
		update_application_to_register = "登録するには、最新のバージョンにアップデートしてください";
		cant_connect_to_server = "サーバーに接続できません。後ほどまたお試しください";
		// Ends in a space because the won item is appended directly after the sentence.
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
		// The 4 to 32 range here is display text only. Changing the accepted length elsewhere
		// means changing this and password_invalid by hand.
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
		// The support contact in this text also appears in iap_verity_failed_help_description.
		// Changing it means editing both strings.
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
		// The text starts with the particle が, which attaches to a preceding noun. A player name
		// is therefore prepended with no space, as in name + this value.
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
		// Ends with a space so the rank number follows it. Appending "3" ends the message with
		// "こちら 3".
		congratulation_server_boss_reward_rank_is_space = "おめでとうございます！サーバーのボス退治に貢献し、報酬を手に入れました。ダメージ付与ランクはこちら ";
		log_in_to_join_islands = "島に入るには、登録かログインしてください";
		can_not_read_island_state = "サーバーから島の状態を読み込めません。後ほどまたお試しください";
		// Ends with "： " so an error code can be appended directly. For example, "7" gives
		// "…エラーコード： 7".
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
		// Holds one space character, so the value has length 1 and is not empty.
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
		// Ends with a space, and to_receive_reward_and_join_next_quest starts with "\n". A value
		// placed between the two ends up on the first line, and the closing sentence moves to the
		// next line.
		submitted_latest_quest_please_wait_space = "最新のクエストを送信しました。\n次のクエストに参加 ";
		to_receive_reward_and_join_next_quest = "\nするまでお待ちください。";
		// Same shape as the pair above. to_join_next_quest holds the same text as
		// to_receive_reward_and_join_next_quest, but it is a separate field so either can change
		// alone.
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
		// Full-width colon plus one ASCII space. Appending "12" gives "ランク： 12".
		// new_rank_colon_space follows the same shape.
		rank_colon_space = "ランク： ";
		ad_hire = "借りる";
		ad_hire_description = "装備を借りてみましょう。敵の塔を破壊しやすくなります";
		can_not_climb_rank = "ランクを上げることができません";
		// This and ranking_sorry end with a space so that a further sentence, such as
		// your_rank_remain, can be joined after them.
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
		// Ends in "x" with no space, so appending "2" gives "ブースト x2". The paid variant on the
		// next line follows the same rule.
		rnd_ads_boost = "ブースト x";
		rnd_ads_boost_paid = "すべての有料ユーザーはブーストを受けられます x";
		arena2024_alert_title = "Arena 2024";
		arena2024_alert_description = "この新機能は 2023 年以降の新規アカウントのみが対象です";
		giftcode_alert_title = "Gift code";
		giftcode_alert_description = "まずはゲームアカウントを作成してください。";
		server_boss_title = "恐ろしい週末";
		server_boss_description = "できるだけ早くこのボスを倒してください!";
		boss_party_quick_pass_keys = "BP Q.Pass";
		// Same text as day_space, with a trailing space. The field day has no space. Choose by
		// whether a value follows.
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

	/**
	 * Initialized at declaration, so these tutorial texts exist before the constructor body
	 * starts. The _controller and _remote variants name device buttons, so change them together
	 * with the touch text.
	 */
	public final String	tut_inBattleLevel1_1				= "英雄たちの世界へようこそ！私はヴェナ。あなたを最強の英雄にしてあげるわ！";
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
	 * A single field serves both controller and remote here, whereas other prompts have one field
	 * per input kind.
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
	 * Short labels from here on have no trailing separators, so they are shown alone. The _colon
	 * and _space fields in this block follow the naming rule above.
	 */
	public final String	ok												= "OK";
	public final String	cancel										= "キャンセル";
	public final String	units											= "ユニット";
	public final String	support										= "サポート";
	public final String	units_and_enter_support		= "ユニット＆\nサポート";
	public final String	armies										= "軍隊";
	public final String	equipments								= "装備";
	public final String	inventory									= "所持品";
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
	/**
	 * Trailing space so that a time value can follow directly.
	 */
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
	/**
	 * Same text as equip and equipments. Separate fields let each screen change its wording
	 * without affecting the others.
	 */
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
	/**
	 * The trailing underscore is required because continue is a reserved word in Java and cannot
	 * be a field name.
	 */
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
	public final String	betting_colon							= "賭け";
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
	public final String	start_time_colon					= "開始時間： ";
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
	 * Unit suffixes for durations, each ending in a space. Writing each number before its unit, 1
	 * day 2 hours 3 minutes gives "1日 2時 3分 ", with a trailing space left at the end.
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
	 * Ends in a space so that a countdown or count can follow. Compare please_wait_dot and
	 * please_wait_enter.
	 */
	public final String	please_wait_space					= "お待ちください ";

}
