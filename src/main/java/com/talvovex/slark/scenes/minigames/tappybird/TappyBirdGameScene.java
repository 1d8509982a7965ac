package com.talvovex.slark.scenes.minigames.tappybird;

/**
 * The name under which the home screen opens the tappy bird minigame: its lobby, TappyBirdLobby, from where the
 * game starts and to which it returns.
 */
public class TappyBirdGameScene extends TappyBirdLobby {
}
