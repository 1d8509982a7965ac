/*
 * Holds one player's legend battle state: the season id, the last battle time, a required hero
 * team and a history of ranking rewards. A change of season id resets the battle time and rolls a
 * new team. CanBattle allows a battle when the stored time falls on another date than now, and
 * startBattle records the time. Every method that changes state saves the profile through
 * GameContext.profileSaver.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;

import java.util.ArrayList;

public class LegendBattleUserData {

    /**
     * Null until GetRequiredHeroes first fills it with six hero ids.
     */
    public ArrayList<String> RequiredHeroes;
    public int CurrentSeasonId = 0;
    public long LastBattleTime;

    public ArrayList<RewardHistory> rewardHistories = new ArrayList<RewardHistory>();

    public static class RewardHistory {

        public int ss;

        public int rnk;

        public String rwd;

    }

    /**
     * Applies DateUtils.calcLocalTime, the same conversion startBattle uses before storing
     * LastBattleTime, so both sides of the comparison are in the same form.
     */
    public boolean CanBattle(long currentTime) {
        currentTime = DateUtils.calcLocalTime(currentTime);

        Log2.info(TextFormat.append("last battle time: ", DateUtils.getSqlDateTimeFromMillis(LastBattleTime)));
        Log2.info(TextFormat.append("current time: ", DateUtils.getSqlDateTimeFromMillis(currentTime)));

        if (!DateUtils.isSameDate(LastBattleTime, currentTime)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean CheckAndSetupNewSeason(int newSeasonId) {
        boolean isNewSeason = newSeasonId != CurrentSeasonId;
        if (isNewSeason) {
            CurrentSeasonId = newSeasonId;
            // Zero drops the previous season's battle time, so CanBattle no longer compares
            // against it.
            LastBattleTime = 0;

            GetRequiredHeroes(true);

            GameContext.profileSaver.save();
        }
        return isNewSeason;
    }

    public ArrayList<String> GetRequiredHeroes() {
        return GetRequiredHeroes(false);
    }

    public String getTeamJson() {
        // With no team rolled yet, this returns an empty JSON array and does not roll one.
        if (RequiredHeroes == null) {
            return "[]";
        }

        DummyUserData.SoloHeroDeserialized[] team = new DummyUserData.SoloHeroDeserialized[RequiredHeroes.size()];
        final int len = RequiredHeroes.size();
        for (int i = 0; i < len; i++) {
            team[i] = DummyUserData.getHeroDeserialized(RequiredHeroes.get(i));
        }
        return ServerRequests.toJson(team);
    }

    public void startBattle(long unixTimestamp) {
        LastBattleTime = DateUtils.calcLocalTime(unixTimestamp);
        GameContext.profileSaver.save();
    }

    /**
     * Appends without looking for an existing entry, so storing the same season twice keeps both;
     * rnkRWD must not be null.
     */
    public void storeRankingReward(int ss, int rnk, DynamicIndex.Reward rnkRWD) {
        RewardHistory r = new RewardHistory();
        r.ss = ss;
        r.rnk = rnk;
        r.rwd = rnkRWD.makeStringForStoring();
        rewardHistories.add(r);

        GameContext.profileSaver.save();
    }

    public ArrayList<String> GetRequiredHeroes(boolean forceRecalculate) {
        // Rolls only when no team exists or a reroll is forced. The stored field itself is
        // returned, so editing the result changes the saved team.
        if (RequiredHeroes == null || forceRecalculate) {
            RequiredHeroes = GameDataUtils.getHeroesByBorderLevel(
                    GameContext.dynamicIndex.legendBoss.RandomHeroesBorderLevel.get(), 6);

            GameContext.profileSaver.save();
        }
        return RequiredHeroes;
    }

}
