package com.talvovex.slark.scenes.minigames.stickmanflash;

/**
 * The name under which the home screen opens the stickman flash minigame: its lobby, StickmanFlashScene, from where the
 * game starts and to which it returns.
 */
public class StickmanFlashGameScene extends StickmanFlashScene {
}
