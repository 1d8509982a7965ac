package com.talvovex.slark.common;

/**
 * The run settings and platform hooks that the launchers make and GameContext.runSpecific holds;
 * the code names them GameConfig2, RunSpecific and Platforms, with the same nested Platform,
 * Language, StoreChannel and IabServiceMode.
 */
public class GameConfig2 extends Platforms {

    public GameConfig2(GameSettings settings) {
        super(settings);
    }
}
