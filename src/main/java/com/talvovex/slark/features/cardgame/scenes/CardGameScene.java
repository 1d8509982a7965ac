package com.talvovex.slark.features.cardgame.scenes;

/**
 * The name under which the home screen opens the card game: its entry screen, GachaScene, the
 * same one the main menu opens.
 */
public class CardGameScene extends GachaScene {
}
