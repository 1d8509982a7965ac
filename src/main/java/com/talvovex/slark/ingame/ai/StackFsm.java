/*
 * Stack-based state machine that keeps one instance per state class, registered up front with
 * addStates or built on demand through a StateFactory. Only the top state gets in and update;
 * every state on the stack, top included, gets updateBackground each tick. Arguments passed to a
 * push are held until that state first reaches the top during update, and pushing a class already
 * on the stack adds a clone instead.
 */
package com.talvovex.slark.ingame.ai;

import com.talvovex.jarvis.text.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;

public class StackFsm {
    public static abstract class State {
        private StackFsm fsm;
        /**
         * Non-null until in has run; a push with no arguments stores an empty array, so in still
         * runs.
         */
        private Object[] pendingArgs;

        protected Class<? extends State> getStateClass() {
            return this.getClass();
        }

        protected final boolean popState() {
            return fsm.popState();
        }

        protected final void pushState(Class<? extends State> cls,
                Object... args) {
            fsm.pushState(cls, args);
        }

        protected final boolean replaceState(Class<? extends State> cls,
                Object... args) {
            return fsm.replaceState(cls, args);
        }

        /**
         * The default clone needs an accessible no-argument constructor; inner classes must
         * override it.
         */
        protected State clone() {
            try {
                return this.getClass().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(TextFormat.append("Can not clone state ",
                        this.getClass(), ". Please override the clone method of this class.", e));
            }
        }

        public void in(Object... args) {
        }

        public abstract void update(float delta);

        public void updateBackground(float delta) {
        }

        public void out() {
        }
    }

    public interface StateFactory {
        State createState(Class<? extends State> stateClass);
    }

    protected final StateFactory stateFactory;

    protected final HashMap<Class<? extends State>, State> map;

    protected final ArrayList<State> stack;

    public StackFsm() {
        this((StateFactory) null);
    }

    public StackFsm(StateFactory stateFactory) {
        this.stateFactory = stateFactory;
        map = new HashMap<Class<? extends State>, State>();
        stack = new ArrayList<State>();
    }

    public StackFsm(State... states) {
        this((StateFactory) null);
        addStates(states);
    }

    public void addStates(State... states) {
        for (State item : states) {
            // addStates keys by getStateClass, while push looks states up by the class it is
            // given.
            if (map.containsKey(item.getStateClass()))
                throw new RuntimeException(
                        "Can not have two instance of same state in fsm");

            map.put(item.getStateClass(), item);
            item.fsm = this;
        }
    }

    /**
     * Without a factory, any class not added through addStates throws.
     */
    protected State checkState(Class<? extends State> cls) {
        State aState = map.get(cls);
        if (aState != null)
            return aState;

        if (stateFactory == null)
            throw new RuntimeException(TextFormat.append("State (", cls,
                    ") is not added to machine"));

        aState = stateFactory.createState(cls);

        aState.fsm = this;
        map.put(cls, aState);

        return aState;
    }

    /**
     * Calls out on the removed state even when it is popped before its in ever ran.
     */
    public boolean popState() {
        if (stack.size() > 0) {
            stack.remove(stack.size() - 1).out();
            return true;
        } else {
            return false;
        }
    }

    public void pushState(Class<? extends State> cls, Object... args) {
        State aState = checkState(cls);
        // contains compares with equals, by identity unless a state overrides it. The clone is not
        // put in the map, so later pushes still find the original.
        if (!stack.contains(aState)) {
            aState.pendingArgs = args;
            stack.add(aState);
        } else {
            State clone = aState.clone();
            if (clone == null) {
                throw new RuntimeException(
                        "A state's clone is null, can not push to stack fsm");
            }
            clone.fsm = this;
            clone.pendingArgs = args;
            stack.add(clone);
        }
    }

    /**
     * Pushes even when the stack was empty; the result only reports whether a state was popped.
     */
    public boolean replaceState(Class<? extends State> cls, Object... args) {
        boolean replaced = popState();
        pushState(cls, args);

        return replaced;
    }

    public void update(float delta) {
        if (stack.size() > 0) {
            State aState = stack.get(stack.size() - 1);
            if (aState.pendingArgs != null) {
                aState.in(aState.pendingArgs);
                aState.pendingArgs = null;
            }
            aState.update(delta);

            // Runs after the top state's update, over the stack as that update left it, from top
            // to bottom.
            for (int i = stack.size() - 1; i >= 0; --i) {
                State tmp = stack.get(i);
                tmp.updateBackground(delta);
            }
        }
    }
}
