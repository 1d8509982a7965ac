/*
 * Tracks progress and reward claims for two mission sets, beginner and daily, on the user profile.
 * LogAction increments a counter per ActionType in both ActionLogs and DailyActionLogs. A mission
 * is complete when its counter, or the campaign trophy count for Trophy missions, reaches its
 * Requirement. Claimed missions are stored as bits in an EncryptedInteger, bit i for mission i. A
 * set's final reward opens once the number of set bits reaches the mission count.
 * CheckTimeDailyActions compares the stored daily timestamp with local time derived from the
 * server, and wipes the daily counters, bits and final flag when the date changes.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.MissionsConfig;
import com.talvovex.slark.features.cardgame.data.Reward;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.MissionsText.MissionType;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.utils.DateUtils;

import java.util.HashMap;

public class MissionUtils {

    /**
     * Returns true at the first pending reward it finds, checking the final reward first and then
     * the missions in list order; a mission counts when it is complete and its bit is still clear.
     */
    public static boolean CheckAnyClaimableBeginnerMissionCompleted(CardGameData data, CardGameUserdata profile) {
        if (canClaimBeginnerMissionFinalReward(data, profile) && !profile.BeginnerMissionFinalRewardClaimed) {
            return true;
        }
        for (int i = 0; i < data.BeginnerMissions.list.size(); i++) {
            if (canClaimBeginnerMissionReward(data, profile, i)) {
                if (!IsBeginnerMissionRewardClaimed(profile, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as the beginner version, but against DailyMissions, DailyActionLogs and the daily
     * flags.
     */
    public static boolean CheckAnyClaimableDailyMissionCompleted(CardGameData data, CardGameUserdata profile) {
        if (canClaimDailyMissionFinalReward(data, profile) && !profile.DailyMissionFinalRewardClaimed) {
            return true;
        }
        for (int i = 0; i < data.DailyMissions.list.size(); i++) {
            if (canClaimDailyMissionReward(data, profile, i)) {
                if (!IsDailyMissionRewardClaimed(profile, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With a usable cached server time the date check runs at once. Otherwise it asks the server
     * and checks in the success callback, so the reset may happen after this call returns. On
     * failure nothing changes, and the old daily state stays until a later call.
     */
    public static void CheckTimeDailyActions(final CardGameUserdata profile) {
        if (ServerRequests.isLastServerTimeOkToUse()) {
            long localTime = DateUtils.calcLocalTime(ServerRequests.lastServerTime);
            if (!DateUtils.isSameDate(profile.DailyMissionTimestamp.get(), localTime)) {
                resetDailyMissions(profile, localTime);
            }
        } else {
            ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {

                @Override
                public void success(long serverTime) {
                    long localTime = DateUtils.calcLocalTime(serverTime);
                    if (!DateUtils.isSameDate(profile.DailyMissionTimestamp.get(),
                            localTime)) {
                        resetDailyMissions(profile, localTime);
                    }
                }

                @Override
                public void failed() {
                }
            });
        }
    }

    /**
     * The claimed flag is set and the profile saved only after claimFinalReward runs, so a
     * repeated call stops at the first check.
     */
    public static void ClaimBeginnerMissionFinalReward(CardGameData data, CardGameUserdata profile) {
        if (profile.BeginnerMissionFinalRewardClaimed) return;
        if (!areAllRewardsClaimed(profile.BeginnerMissionRewardClaimed, data.BeginnerMissions)) return;
        claimFinalReward(data, profile, profile.BeginnerMissionRewardClaimed, data.BeginnerMissions);
        profile.BeginnerMissionFinalRewardClaimed = true;
        GameContext.profileSaver.save();
    }

    /**
     * Out-of-range ids, already-claimed ids and incomplete missions all return silently without
     * granting anything.
     */
    public static void ClaimBeginnerMissionReward(CardGameData data, CardGameUserdata profile, int missionId) {
        if (missionId < 0 || missionId >= data.BeginnerMissions.list.size()) return;
        // already claimed the reward
        if (IsBeginnerMissionRewardClaimed(profile, missionId)) return;
        // can not claim the reward due to incompleted mission
        if (!canClaimBeginnerMissionReward(data, profile, missionId)) return;

        Reward r = data.BeginnerMissions.list.get(missionId).Reward;
        claimMissionReward(data, profile, profile.BeginnerMissionRewardClaimed, r, missionId);
    }

    public static void ClaimDailyMissionFinalReward(CardGameData data, CardGameUserdata profile) {
        if (profile.DailyMissionFinalRewardClaimed) return;
        if (!areAllRewardsClaimed(profile.DailyMissionRewardClaimed, data.DailyMissions)) return;
        claimFinalReward(data, profile, profile.DailyMissionRewardClaimed, data.DailyMissions);
        profile.DailyMissionFinalRewardClaimed = true;
        GameContext.profileSaver.save();
    }

    public static void ClaimDailyMissionReward(CardGameData data, CardGameUserdata profile, int missionId) {
        if (missionId < 0 || missionId >= data.DailyMissions.list.size()) return;
        // already claimed the reward
        if (IsDailyMissionRewardClaimed(profile, missionId)) return;
        // can not claim the reward due to incompleted mission
        if (!canClaimDailyMissionReward(data, profile, missionId)) return;

        Reward r = data.DailyMissions.list.get(missionId).Reward;
        claimMissionReward(data, profile, profile.DailyMissionRewardClaimed, r, missionId);
    }

    /**
     * For Trophy missions this returns the campaign trophy count, not a logged action.
     */
    public static int GetBeginnerActionLogs(CardGameUserdata profile, MissionType type) {
        return getMissionProgress(profile, type, profile.ActionLogs);
    }

    public static int GetDailyActionLogs(CardGameUserdata profile, MissionType type) {
        return getMissionProgress(profile, type, profile.DailyActionLogs);
    }

    public static boolean IsBeginnerMissionRewardClaimed(CardGameUserdata profile, int missionId) {
        return isRewardBitSet(profile.BeginnerMissionRewardClaimed.get(), missionId);
    }

    public static boolean IsDailyMissionRewardClaimed(CardGameUserdata profile, int missionId) {
        return isRewardBitSet(profile.DailyMissionRewardClaimed.get(), missionId);
    }

    /**
     * Each action counts toward both mission sets at once, and either log map is created on first
     * use.
     */
    public static void LogAction(CardGameUserdata profile, ActionType actionType) {
        recordBeginnerAction(profile, actionType);
        recordDailyAction(profile, actionType);
    }

    //////////////////////////////// Internal ////////////////////////////////////

    private static boolean areAllRewardsClaimed(EncryptedInteger flag,
            MissionsConfig missions) {
        int numberMissions = missions.list.size();
        return BitUtils.countBitSet(flag.get()) >= numberMissions;
    }

    private static boolean isMissionCompleted(CardGameUserdata profile, int missionId,
            MissionsConfig missions, HashMap<String, EncryptedInteger> logs) {
        MissionsConfig.Mission mission = missions.list.get(missionId);
        int logAmount = getMissionProgress(profile, mission.Type, logs);
        return logAmount >= mission.Requirement.get();
    }
    
    /**
     * Only the claimed bits and the final flag are checked here; mission completion itself is not
     * re-checked.
     */
    public static boolean canClaimBeginnerMissionFinalReward(CardGameData data, CardGameUserdata profile) {
        if (profile.BeginnerMissionFinalRewardClaimed) return false;
        return areAllRewardsClaimed(profile.BeginnerMissionRewardClaimed, data.BeginnerMissions);
    }

    public static boolean canClaimBeginnerMissionReward(CardGameData data, CardGameUserdata profile,
            int missionId) {
        return isMissionCompleted(profile, missionId, data.BeginnerMissions, profile.ActionLogs);
    }

    public static boolean canClaimDailyMissionFinalReward(CardGameData data, CardGameUserdata profile) {
        if (profile.DailyMissionFinalRewardClaimed) return false;
        return areAllRewardsClaimed(profile.DailyMissionRewardClaimed, data.DailyMissions);
    }

    public static boolean canClaimDailyMissionReward(CardGameData data, CardGameUserdata profile,
            int missionId) {
        return isMissionCompleted(profile, missionId, data.DailyMissions, profile.DailyActionLogs);
    }

    /**
     * Grants FinalReward only when all bits are set; setting the set's final claimed flag is left
     * to the caller.
     */
    public static void claimFinalReward(CardGameData data, CardGameUserdata profile,
            EncryptedInteger flag, MissionsConfig missions) {
        if (areAllRewardsClaimed(flag, missions)) {
            CardGameProfileUtils.addRewardToProfile(data, profile, missions.FinalReward);
        }
    }

    /**
     * Sets the mission's bit before adding the reward, and returns false without granting anything
     * when the bit is already set. Example: flag 0b001 with missionId 2 gives 0b101. Ids must stay
     * below 32, because Java masks an int shift count to five bits, so id 33 would reuse bit 1.
     */
    public static boolean claimMissionReward(CardGameData data, CardGameUserdata profile,
            EncryptedInteger flag, Reward reward, int missionId) {
        int flagValue = flag.get();
        // already claimed the reward
        if (isRewardBitSet(flagValue , missionId)) return false;
        // mark the reward as claimed
        flag.set(flagValue | (1 << missionId));
        // add reward to the profile
        CardGameProfileUtils.addRewardToProfile(data, profile, reward);
        return true;
    }

    /**
     * Keys are ActionType names, matching incrementActionCount; an action that was never logged
     * has no entry and counts as 0.
     */
    private static int getMissionProgress(CardGameUserdata profile, MissionType type,
            HashMap<String, EncryptedInteger> logs) {
        int logAmount;
        if (type == MissionType.Trophy) {
            logAmount = profile.Campaign.GetTrophy();
        } else {
            if (logs.get(type.getActionType().name()) == null) {
                logAmount = 0;
            } else {
                logAmount = logs.get(type.getActionType().name()).get();
            }
        }
        return logAmount;
    }

    /**
     * A zero counter is stored on first use, so later increments update the same object held in
     * the map.
     */
    private static void incrementActionCount(HashMap<String, EncryptedInteger> logs,
            ActionType action) {
        EncryptedInteger count = logs.get(action.name());
        if (count == null) {
            count = new EncryptedInteger(0);
            logs.put(action.name(), count);
        }
        count.increase(1);
    }

    private static boolean isRewardBitSet(int flag, int index) {
        int mask = 1 << index;
        return (flag & mask) != 0;
    }

    private static void recordBeginnerAction(CardGameUserdata profile, ActionType actionType) {
        // init
        if (profile.ActionLogs == null) {
            profile.ActionLogs = new HashMap<String, EncryptedInteger>();
        }
        incrementActionCount(profile.ActionLogs, actionType);
    }

    private static void recordDailyAction(CardGameUserdata profile, ActionType actionType) {
        // init
        if (profile.DailyActionLogs == null) {
            profile.DailyActionLogs = new HashMap<String, EncryptedInteger>();
        }
        incrementActionCount(profile.DailyActionLogs, actionType);
    }

    /**
     * Clears the counts and claimed bits, resets the final flag and stores the new timestamp so
     * the next date comparison sees the current day, then saves the profile.
     */
    private static void resetDailyMissions(CardGameUserdata profile, long newTimeStamp) {
        if (profile.DailyActionLogs == null) profile.DailyActionLogs = new HashMap<String, EncryptedInteger>();
        profile.DailyActionLogs.clear();
        profile.DailyMissionRewardClaimed.set(0);
        profile.DailyMissionTimestamp.set(newTimeStamp);
        profile.DailyMissionFinalRewardClaimed = false;
        GameContext.profileSaver.save();
    }

   
}
