package com.talvovex.slark.features.cardgame.sceneswc;

/**
 * The name under which the home screen opens the world cup card game: its entry screen,
 * MainMenuScene, the same one the main menu opens.
 */
public class CardGameWcScene extends MainMenuScene {
}
