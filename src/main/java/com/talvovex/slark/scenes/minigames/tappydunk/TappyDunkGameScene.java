package com.talvovex.slark.scenes.minigames.tappydunk;

/**
 * The name under which the home screen opens the tappy dunk minigame: its lobby, TappyDunkLobby, from where the
 * game starts and to which it returns.
 */
public class TappyDunkGameScene extends TappyDunkLobby {
}
