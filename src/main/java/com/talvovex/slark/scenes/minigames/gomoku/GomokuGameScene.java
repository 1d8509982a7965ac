package com.talvovex.slark.scenes.minigames.gomoku;

/**
 * The name under which the home screen opens the gomoku minigame: its lobby, GomokuLobbyScene, from where the
 * game starts and to which it returns.
 */
public class GomokuGameScene extends GomokuLobbyScene {
}
