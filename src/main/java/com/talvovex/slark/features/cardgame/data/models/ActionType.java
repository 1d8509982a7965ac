/*
 * Names the player actions that get counted. MissionsText.MissionType maps most mission kinds onto
 * these values.
 */
package com.talvovex.slark.features.cardgame.data.models;

public enum ActionType {
    Login,
    OpenPack,
    PlayBattle,
    WinBattle,
    CollectCard,
    ModifyDeck,
}
