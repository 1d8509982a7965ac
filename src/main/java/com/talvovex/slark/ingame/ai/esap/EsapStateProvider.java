/*
 * Base for objects that fill a state machine through createStates, on behalf of the controller
 * they hold.
 */
package com.talvovex.slark.ingame.ai.esap;

public abstract class EsapStateProvider {

    protected EsapController controller;

    public EsapStateProvider(EsapController controller) {
        this.controller = controller;
    }

    public abstract void createStates(EsapStateMachine esm);

}
