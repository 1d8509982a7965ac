package com.talvovex.slark.common;

/**
 * Another name the code gives the run settings and platform hooks of RunSpecific.
 */
public class Platforms extends RunSpecific {

    public Platforms(GameSettings settings) {
        super(settings);
    }
}
