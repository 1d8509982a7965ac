package com.talvovex.slark.common.text.model;

import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.utils.CombinationEngine;

import java.util.HashMap;

@SuppressWarnings("unused")
public class Messages_ja {

    private final HashMap<String, String> statsNameMap = new HashMap<String, String>();
    private final String daysOfWeek[];

    /**
     * Each resource appears only when the amount held is below the amount needed, and shows just
     * the shortfall, e.g. totalGold 500 with haveGold 320 gives "180 ゴールド ". If nothing is short,
     * only the "不足 " prefix is returned.
     */
    public String missing_gold_gems_tickets_ad_point(int totalGold,
            int totalGems, int totalTickets, int totalAdPoint, int haveGold,
            int haveGems, int haveTickets, int haveAdPoint) {
        return TextFormat.appendTmp(
                "不足 ", ((haveGold < totalGold) ? (totalGold - haveGold)
                        + " ゴールド " : ""), ((haveGems < totalGems) ? (totalGems
                        - haveGems) + " ジェム " : ""), ((haveTickets < totalTickets) ? (totalTickets - haveTickets)
                        + " 牙 "
                        : ""), ((haveAdPoint < totalAdPoint) ? (totalAdPoint - haveAdPoint) + " 新兵 " : ""));
    }

    public CharSequence name_complete_status_btmp(String base,
            boolean isComplete) {
        return TextFormat.builderTmp(base,
                (isComplete ? " (クリア済み)" : "(未クリア)"));
    }

    public CharSequence name_completed_btmp(String base, boolean isComplete) {
        return TextFormat.builderTmp(base,
                (isComplete ? " (クリア済み)" : ""));
    }

    public CharSequence name_with_level_btmp(String base, int level) {
        return TextFormat.builderTmp(base, " (レベル ", level, ")");
    }

    public String new_data_description(String newDataInfo) {
        return TextFormat.appendTmp("ゲームに新しいデータが加わりました： ",
                newDataInfo, "。アップデートしますか？");
    }

    public CharSequence next_once_reward_on_day_of_week(int dayOfWeek) {
        // dayOfWeek is used directly as an index into daysOfWeek, so it must lie within that
        // array's bounds.
        return TextFormat.builder("次の一日一回報酬： ", daysOfWeek[dayOfWeek]);
    }

    public String not_generate_details_tmp(int numUnit) {
        return TextFormat.appendTmp(
                "ユニットを生成しないようにしましょう(現在： ", numUnit, " ユニット)");
    }

    public CharSequence on_time_x(String event) {
        return TextFormat.builderTmp("対象： ", event);
    }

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

        StringBuilder builder = TextFormat.builderTmp("開封 ");
        if (isAllDays) {
            builder.append("場所： ");
        } else {
            builder.append(" 対象： ");
            boolean first = true;
            // Day indices map one-to-one onto daysOfWeek, so validDays must not be longer than
            // that array. This branch is reached only when validDays is non-null and holds at
            // least one false.
            for (int i = 0; i < validDays.length; i++) {
                if (validDays[i]) {
                    builder.append(daysOfWeek[i]).append("、 ");
                    // first stays true when no day is enabled. In that case nothing is trimmed and
                    // the text goes straight from " 対象： " to the place part.
                    first = false;
                }
            }
            if (!first) {
                // Drops the trailing separator "、 " (two chars) left after the last listed day.
                builder.setLength(builder.length() - 2);
            }
            builder.append("。場所： ");
        }
        // openTimeRanges must be non-null. An empty array leaves the text ending at "場所： ". The
        // separator is appended between ranges only, so two ranges give "start-end、 start-end"
        // with nothing after the last one.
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

    public CharSequence pay_with_mobile_card(boolean gems) {
        return TextFormat.builderTmp("支払い ", (gems ? "ジェム" : "ゴールド"),
                " モバイルカード使用");
    }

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

    public String race_type(RaceType raceType) {
        // A null raceType makes the switch throw a NullPointerException. Any constant not listed
        // falls through to "不明".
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
        // Zero counts as a gain. The sign only picks the word, and the amount is shown as a
        // magnitude, e.g. -250 gives "負け " with 250. Math.abs(Integer.MIN_VALUE) stays negative,
        // so that one value would still show a minus sign.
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
        // The builder is converted with toString() because this method returns a String, not the
        // builder itself.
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
        // HashMap.get yields null for a name that has no entry, so callers can receive null rather
        // than the original name.
        return statsNameMap == null ? name : statsNameMap.get(name);
    }

    public CharSequence suggestions_to_win_level_btmp(String revengeString) {
        return TextFormat.builderTmp("次のレベルで勝つためのアドバイス： ",
                revengeString);
    }

    public String text_then_ping_tmp(String text, long ping) {
        return TextFormat.appendTmp(text, " (応答時間： ", ping, ")");
    }

    public CharSequence today_attack_chances(int used, int total) {
        return TextFormat.builderTmp("今日の攻撃チャンス： ", used, "/", total);
    }

    public CharSequence top_players_will_receive_btmp(int numPlayers) {
        return TextFormat.builderTmp("トップ ", numPlayers, " プレイヤーが獲得できるもの：");
    }

    public String unknown_return_code(int errorCode) {
        // Converted to a String so the returned message is a String rather than the builder.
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
        // The code is resolved to a RaceType first, so every label comes from the enum-based
        // overload above.
        return race_type(RaceType.getByCode(id));
    }

}
