/*
 * Keeps a stack of AI states in which only the top state runs each tick, while every state on the
 * stack also gets a background tick. States are built through the injected factory, added with
 * pushState and removed with popState, which calls out(). Entry is deferred: in() runs on the
 * first update() in which a state is on top, not when it is pushed.
 */
package com.talvovex.slark.ingame.ai.esap;

import java.util.ArrayList;

public class EsapStateMachine {

    public interface IEsapStateFactory {
        public EsapState createState(Class<? extends EsapState> clazz);
    }

    public static abstract class EsapState {

        protected EsapStateMachine esm;
        protected EsapController controller;
        /**
         * Pending entry arguments: non-null means in() has not run yet, and update() sets this to
         * null right after calling in().
         */
        protected Object[] params;

        public EsapState(EsapController controller, EsapStateMachine esm) {
            this.controller = controller;
            this.esm = esm;
            this.params = null;
        }

        public abstract void in(Object[] params);

        public abstract void update(float dt);

        public void updateBackground(float delta) {
        }

        public abstract void out();

    }

    protected IEsapStateFactory stateFactory;
    protected ArrayList<EsapState> states = new ArrayList<EsapState>();

    public EsapStateMachine(IEsapStateFactory stateFactory) {
        this.stateFactory = stateFactory;
    }

    public int getSize() {
        return states.size();
    }

    public EsapState createState(Class<? extends EsapState> clazz) {
        EsapState state = stateFactory.createState(clazz);
        // An empty array rather than null, so update() still calls in() once for states made
        // without parameters.
        state.params = new Object[0];
        return state;
    }

    public EsapState createState(Class<? extends EsapState> clazz,
            Object[] params) {
        EsapState state = stateFactory.createState(clazz);
        // If the caller passes null here, update() never calls in() for this state.
        state.params = params;
        return state;
    }

    public boolean popState() {
        if (this.states.size() != 0) {
            // Takes the same top state that update() runs; an empty stack returns false and
            // nothing is called.
            EsapState state = states.remove(states.size() - 1);
            state.out();
            return true;
        }
        return false;
    }

    public void pushState(EsapState state) {
        this.states.add(state);
    }

    public void update(float dt) {

        // Do our action
        if (states.size() > 0) {
            EsapState state = states.get(states.size() - 1);
            if (state.params != null) {
                state.in(state.params);
                state.params = null;
            }
            state.update(dt);

            // Do other refresh tasks
            int size = this.states.size();
            // Size is read after the top state's update, so a push or pop made there is seen; the
            // loop goes from the bottom of the stack to the top, top state included.
            for (int i = 0; i < size; i++) {
                state = states.get(i);
                state.updateBackground(dt);
            }

        }
    }
}
