package com.talvovex.slark.common.t.model;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.utils.DateUtils;

/**
 * Japanese message catalogue: formatted message builders for levels, battles,
 * rewards, connections and errors.
 */
public class T_ja
{
    /**
     * These tables are read by index from caller-supplied numbers. Only hero_border_level and
     * level_only_open_at_day_of_week_tmp clamp that number first.
     */
    private final String[] daysOfWeek;
    private final String[] monthsOfYear;
    private final String[] hereBorderLevels;

    // Basic formatters
    public String a_colon_b_tmp(String a, String b) { return TextFormat.appendTmp(a, "： ", b); }
    public CharSequence a_colon_btmp(String a) { return TextFormat.builderTmp(a, "："); }
    public String a_percent_tmp(int a) { return TextFormat.appendTmp(TextFormat.niceIntegerTmp(a), "%"); }
    public String a_seconds_tmp(int a) { return TextFormat.appendTmp(a, "秒"); }
    public CharSequence a_splash_b_btmp(int a, int b) { return TextFormat.builderTmp(a, "/", b); }
    public String a_splash_b_percent_tmp(int a, int b) { return TextFormat.appendTmp(a, "/", b, "%"); }
    public String a_splash_b_seconds_tmp(int a, int b) { return TextFormat.appendTmp(a, "/", b, " 秒"); }
    /**
     * Goes through the CharSequence variant and copies it into a String, so both forms produce the
     * same "a/b" text.
     */
    public String a_splash_b_tmp(int a, int b) { return a_splash_b_btmp(a, b).toString(); }
    public String a_splash_b_units_tmp(int a, int b) { return TextFormat.appendTmp(a, "/", b, " ユニット"); }
    public String a_units_tmp(int a) { return TextFormat.appendTmp(a, " ユニット"); }

    public String again_multiple_times(int x) { return TextFormat.appendTmp("もう一度 ", x, " 回で"); }
    public String at_campaign_level_mission_tmp(String x_level, String x_id, String x_mission) { return TextFormat.appendTmp("マップで ", x_level, " レベル ", x_id, "のミッション ", x_mission); }
    public CharSequence attack_space_x(String x) { return TextFormat.builderTmp("攻撃 ", x); }
    public CharSequence attacked_by_btmp(String x) { return TextFormat.builderTmp("襲撃者 ", x); }
    public CharSequence attacked_by_space_x(String x) { return TextFormat.builderTmp("襲撃者 ", x); }
    public CharSequence auto_fight_win_percent_btmp(int x) { return TextFormat.builderTmp("自動戦闘 - 勝率 ", x, "%"); }
    public String betting_cooldown_description_tmp(int x) { return TextFormat.appendTmp("申し訳ございません、 ", x, " 分間お待ちいただいてから賭けをしてください"); }

    public CharSequence boost_percent(int x) { return TextFormat.builderTmp("ブースト ", x, '%'); }
    public CharSequence can_do_max_quest_btmp(int x) { return TextFormat.builderTmp("クエストは ", x, " 種類まで同時進行可能です"); }
    public CharSequence can_not_get_island_history_error_code_btmp(int x) { return TextFormat.builderTmp("現在島の履歴を読み込めません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    public String can_not_rob_player_error_code_tmp(int x) { return TextFormat.appendTmp("現在こちらのプレイヤーにチャレンジできません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    public String can_not_search_players_to_rob_error_code_tmp(int x) { return TextFormat.appendTmp("現在チャレンジ可能なプレイヤーを検索できません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    public String can_not_start_farm_error_code_tmp(int x) { return TextFormat.appendTmp("巡回を開始できません(エラーコード： ", x, ")、後ほどまたお試しください"); }
    public String conquer_in_tmp(String x) { return TextFormat.appendTmp("征服まで\n", x); }
    public CharSequence conquer_level_btmp(int x) { return TextFormat.builderTmp("次のレベルを征服しましょう： ", x); }
    public String controller_connected(String x) { return TextFormat.appendTmp("コントローラー ", x, " 接続済み"); }
    public String controller_disconnected(String x) { return TextFormat.appendTmp("コントローラー ", x, " 未接続"); }
    public String cosmetic_out_of_use(String x) { return TextFormat.appendTmp("化粧品", x, "は使用できません"); }
    public String daily_reward_future_message_tmp(int x) { return TextFormat.appendTmp("こちらの報酬は報酬を ", x, " 回獲得すると手に入ります"); }
    /**
     * x_month indexes monthsOfYear with no clamp, unlike the day and border lookups, so the caller
     * must pass a value inside the array.
     */
    public CharSequence daily_rewards_title_btmp(int x_month, int x_pack) { return TextFormat.builderTmp(monthsOfYear[x_month], " 報酬\n今月は ", x_pack, " の報酬を獲得しました"); }
    public String device_speed_slow_please_choose_other(int x, int y) { return TextFormat.appendTmp("デバイス速度が遅く、このゲームのサーバーに対応していません。他のゲームサーバーを選択してください"); }
    public String do_to_open_campaign_map_tmp(String x) { return TextFormat.appendTmp(x, " で戦闘し、マップを開いてください"); }
    public String do_to_unlock_tmp(String x) { return TextFormat.appendTmp(x, " ロック解除まで"); }
    public String do_to_upgrade_tmp(String x) { return TextFormat.appendTmp(x, " アップグレードまで"); }

    public String done_farm_island_tmp(String x) { return TextFormat.appendTmp("巡回完了 ", x); }
    public CharSequence download_progress_btmp(float x, String y) { return TextFormat.builderTmp("ダウンロード済み： ", x, y); }
    public String drop_at_campaign_level_tmp(String x_level, String x_id) { return TextFormat.appendTmp("マップレベル ", x_level, " でドロップします ", x_id); }

    /**
     * Buckets are tested from the top down and the first match wins, so 85 gives "80-100%" and
     * exactly 2 gives "2-5%". Zero, negatives and NaN fail every comparison and fall through to
     * "なし ^^".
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
        if (x > 0) { return "0-2%"; }
        return "なし ^^";
    }

    public String end_battle_after_details2_tmp(int x_current, int x_after) { return TextFormat.appendTmp("こちらの戦闘を ", x_after, " 秒以内に終了させましょう(現在： ", x_current, " 秒)"); }
    public String end_battle_after_details_tmp(int x_after) { return TextFormat.appendTmp("こちらの戦闘を ", x_after, " 秒後に終了させましょう"); }
    public String end_battle_before_details2_tmp(int x_current, int x_before) { return TextFormat.appendTmp("こちらの戦闘を ", x_before, " 秒以内に終了させましょう(現在： ", x_current, " 秒)"); }
    public String end_battle_before_details_tmp(int x_before) { return TextFormat.appendTmp("こちらの戦闘を ", x_before, " 秒以内に終了させましょう"); }

    public CharSequence feature_reward_desc_with_end_btmp(String x_end) { return TextFormat.builderTmp("欠片の停止まで\n", DateUtils.getNormalDateFromSqlDate(x_end)); }
    public CharSequence final_betting_btmp(int x) { return TextFormat.builderTmp("最後の賭け： ", x); }
    public CharSequence friend_reach_level_btmp(String x) { return TextFormat.builderTmp("友達が次のレベルに到達しました： ", x); }
    public CharSequence full_reward_after_battles_btmp(int x, int y) { return TextFormat.builderTmp("全報酬は ", x, " ラウンド後に獲得可能です"); }

    public String generate_units_details2_tmp(int x_current, int x_goal) { return TextFormat.appendTmp("ユニットを最低 ", x_goal, " 組生成しましょう(現在： ", x_current, " ユニット)"); }
    public String generate_units_details_tmp(int x) { return TextFormat.appendTmp("ユニットを最低 ", x, " 組生成しましょう"); }

    /**
     * These three build with TextFormat.append instead of the Tmp variants used elsewhere in the
     * class, and box the int explicitly.
     */
    public String guild_boss_level(int x) { return TextFormat.append("レベル： ", Integer.valueOf(x)); }
    public String guild_kick_comfirmation(String x) { return TextFormat.append("こちらのプレイヤー ", x, "を追放しますか？"); }
    public String guild_promo_comfirmation(String x) { return TextFormat.append("リーダーに ", x, " を昇格しますか？"); }

    /**
     * The level is 1-based and clamped into 1..length before the 1 is subtracted. With five
     * entries, 0 or less picks the first entry and 7 picks the last (index 4). The array must not
     * be empty, or index 0 itself is out of range.
     */
    public String hero_border_level(int x) { return hereBorderLevels[MathUtils.clamp(x, 1, hereBorderLevels.length) - 1]; }
    public String hero_health_remain_details2_tmp(int x_current, int x_goal) { return TextFormat.appendTmp("戦闘後英雄の体力が ", x_goal, "%(現在： ", x_current, "%)残ります"); }
    public String hero_health_remain_details_tmp(int x_goal) { return TextFormat.appendTmp("戦闘後英雄の体力が ", x_goal, "%残ります"); }
    public String heroes_package_num_heroes_selected(int x) { return TextFormat.append(Integer.valueOf(x), " 人の英雄を選択しました。"); }

    public CharSequence information(String x) { return TextFormat.builderTmp(x, " 情報"); }
    public String invalid_token(String x) { return TextFormat.builderTmp("向こうのクライアントトークン(", x, ")。再度お試しください").toString(); }

    public String kill_units_details2_tmp(int x_current, int x_goal) { return TextFormat.appendTmp("ユニットを最低 ", x_goal, " 組倒しましょう(現在： ", x_current, " ユニット)"); }
    public String kill_units_details_tmp(int x) { return TextFormat.appendTmp("ユニットを最低 ", x, " 組倒しましょう"); }
    public CharSequence level_btmp(int x) { return TextFormat.builderTmp("レベル ", x); }
    public CharSequence level_name_title(String x_level, String x_name) { return TextFormat.builderTmp("レベル ", x_level, "： ", x_name); }
    /**
     * Unlike hero_border_level, the day here is a 0-based index, clamped to 0..length-1, so
     * out-of-range days show the first or last name instead of throwing.
     */
    public String level_only_open_at_day_of_week_tmp(int x_day) { return TextFormat.appendTmp("このレベルは ", daysOfWeek[MathUtils.clamp(x_day, 0, daysOfWeek.length - 1)]); }
    /**
     * Each index set to true in x_days is used directly as an index into daysOfWeek without
     * clamping, so a true entry past the end of daysOfWeek throws. A null array throws before
     * anything is built.
     */
    public String level_only_open_at_days_of_week(boolean[] x_days)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("このレベルは ");

        boolean hasValue = false;
        for (int i = 0, n = x_days.length; i < n; ++i)
        {
            // Every selected day gets its own name and phrase, in array order. False entries add
            // nothing.
            if (x_days[i])
            {
                hasValue = true;
                sb.append(daysOfWeek[i]);
                sb.append("でのみ戦闘可能になります ");
            }
        }

        // The trailing characters are trimmed only after at least one day was appended. When no
        // entry is true, the result is just the "このレベルは " prefix, untouched.
        if (hasValue)
        {
            sb.delete(sb.length() - 2, sb.length());
        }

        return sb.toString();
    }
    public String level_tmp(String x) { return TextFormat.appendTmp("レベル ", x); }
    public String like_us_to_receive_tmp(int x) { return TextFormat.appendTmp("Facebookページにいいねでジェムを ", x, " 個獲得"); }
    public CharSequence loading_btmp(float x) { return TextFormat.builderTmp("ロード中 ", x); }
}
