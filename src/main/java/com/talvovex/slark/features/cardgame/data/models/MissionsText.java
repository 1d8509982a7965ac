/*
 * Defines a list of missions, each with a type, a required count and a reward, plus a final
 * reward. MissionType links each mission kind to the ActionType it counts.
 */
package com.talvovex.slark.features.cardgame.data.models;

public class MissionsText {
    public MissionDataText[] list;
    public RewardText final_reward;

    public static class MissionDataText {
        public MissionType type;
        public Integer requirement;
        public RewardText reward;
    }

    public enum MissionType {
        Login(ActionType.Login),
        OpenPack(ActionType.OpenPack),
        PlayBattle(ActionType.PlayBattle),
        WinBattle(ActionType.WinBattle),
        CollectCard(ActionType.CollectCard),
        /**
         * Trophy maps to null, so callers of getActionType must handle null for this kind.
         */
        Trophy(null),
        ModifyDeck(ActionType.ModifyDeck),
        /**
         * The lone semicolon ends the constant list so the field and constructor can follow.
         */
        ;

        private final ActionType actionType;

        MissionType(ActionType actionType) {
            this.actionType = actionType;
        }

        public ActionType getActionType() {
            return actionType;
        }
    }

}
