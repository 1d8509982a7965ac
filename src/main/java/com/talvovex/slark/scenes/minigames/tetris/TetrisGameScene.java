package com.talvovex.slark.scenes.minigames.tetris;

/**
 * The name under which the home screen opens the tetris minigame: its lobby, TetrisMenuScene, from where the
 * game starts and to which it returns.
 */
public class TetrisGameScene extends TetrisMenuScene {
}
