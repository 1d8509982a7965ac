/*
 * A pooled entity component that holds a list of motion steps. Each step has velocity and
 * acceleration values, a delay, a duration and commands to run afterwards. Components and steps
 * have private constructors and come from ObjectPools registered with PoolManager through their
 * create methods. Freeing the component frees each of its steps back to their pool. A step freed
 * before it is done also cleans and frees its pending commands.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.jarvis.pool.PoolElement;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.entitycommands.EntityCommand;

public class MotionListComponent extends PoolableComponent {

    // ------------------------------------------------------------------------
    // Factory Methods
    private static ObjectPool<MotionListComponent> elementPool = PoolManager.register(new ObjectPool<MotionListComponent>(
            PoolManager.INIT_SIZE, new JPoolElementCreator<MotionListComponent>() {

                @Override
                public MotionListComponent createElement() {
                    return new MotionListComponent();
                }

            }));

    public static MotionListComponent create() {
        // A reused instance keeps the Array emptied by its last cleanBeforeFreeToPool.
        return elementPool.obtain();
    }

    /**
     * Exchanges only the list references, so each component takes over the other's steps without
     * copying; either list may be null.
     */
    public static void swap(MotionListComponent a, MotionListComponent b) {
        Array<MotionStep> temp;
        temp = a.list;
        a.list = b.list;
        b.list = temp;
    }

    // ------------------------------------------------------------------------
    // Fields
    public Array<MotionStep> list;

    // ------------------------------------------------------------------------
    // Methods
    public void add(MotionStep step) {
        if (list == null) {
            // Created lazily as an unordered libGDX Array with capacity one, so removing an
            // element may move the last one into its slot.
            list = new Array<MotionListComponent.MotionStep>(false, 1);
        }
        list.add(step);
    }

    public void add(boolean inside, float vx, float vy, float ax, float ay,
            float delay, float duration, Array<EntityCommand> afterDone) {
        // Rotation velocity and acceleration default to zero.
        add(inside, vx, vy, 0, ax, ay, 0, delay, duration, afterDone);
    }

    public void add(boolean inside, float vx, float vy, float vr, float ax,
            float ay, float ar, float delay, float duration,
            Array<EntityCommand> afterDone) {
        // vsx, vsy, asx and asy default to zero.
        add(inside, vx, vy, vr, ax, ay, ar, 0, 0, 0, 0, delay, duration,
                afterDone);
    }

    public void add(boolean inside, float vx, float vy, float vr, float ax,
            float ay, float ar, float vsx, float vsy, float asx, float asy,
            float delay, float duration, Array<EntityCommand> afterDone) {
        // afterDone commands are added to the step by reference, not copied.
        MotionStep step = MotionStep.create(inside, vx, vy, vr, ax, ay, ar,
                vsx, vsy, asx, asy, delay, duration, afterDone);
        add(step);
    }

    @Override
    protected void cleanBeforeFreeToPool() {
        // Each step goes back to its own pool before the list is cleared; the Array itself is kept
        // for reuse.
        if (list != null && list.size > 0) {
            for (MotionStep e : list) {
                e.freeToPool();
            }
            list.clear();
        }
    }

    public void clearInsideElements() {
        if (empty()) {
            return;
        }
        MotionStep ms;
        // Steps are only flagged, not removed, so the list size and indexes stay the same.
        for (int i = 0, len = list.size; i < len; i++) {
            ms = list.get(i);
            if (ms.inside) {
                ms.cancel = true;
            }
        }
    }

    public boolean empty() {
        // A null list and an empty one are treated alike.
        return list == null || list.size <= 0;
    }

    // ------------------------------------------------------------------------
    // Sub Class
    public static class MotionStep extends PoolElement {

        public boolean inside;
        public float vx;
        public float vy;
        public float vr;
        public float ax;
        public float ay;
        public float ar;
        public float vsx;
        public float vsy;
        public float asx;
        public float asy;
        public float delay;
        public float duration;
        public Array<EntityCommand> afterDone;
        public boolean cancel;
        public boolean done;

        // ------------------------------------------------------------------------
        // Factory Methods
        private static ObjectPool<MotionStep> elementPool = PoolManager
                .register(new ObjectPool<MotionStep>(PoolManager.INIT_SIZE,
                        new JPoolElementCreator<MotionStep>() {

                            @Override
                            public MotionStep createElement() {
                                return new MotionStep();
                            }

                        }));

        public static MotionStep create(boolean inSide) {
            // Every numeric value is zero and no after-done commands are added.
            return create(inSide, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null);
        }

        public static MotionStep create(boolean inSide, float vx, float vy,
                float vr, float ax, float ay, float ar, float vsx, float vsy,
                float asx, float asy, float delay, float duration,
                Array<EntityCommand> afterDone) {
            MotionStep step = elementPool.obtain();
            step.inside = inSide;
            step.vx = vx;
            step.vy = vy;
            step.vr = vr;
            step.ax = ax;
            step.ay = ay;
            step.ar = ar;
            step.vsx = vsx;
            step.vsy = vsy;
            step.asx = asx;
            step.asy = asy;
            step.delay = delay;
            step.duration = duration;
            // A reused step keeps its Array, which cleanBeforeFreeToPool empties, so only a step's
            // first use allocates one.
            if (step.afterDone == null) {
                step.afterDone = new Array<EntityCommand>(4);
            }
            if (afterDone != null) {
                step.afterDone.addAll(afterDone);
            }
            // Both flags are reset, since a pooled step may carry values from its last use.
            step.cancel = false;
            step.done = false;
            return step;
        }

        // ------------------------------------------------------------------------
        // Methods
        @Override
        protected void cleanBeforeFreeToPool() {
            // Commands of a step that never finished are cleaned and freed here; for a done step
            // the references are only dropped.
            if (!done) {
                for (EntityCommand e : afterDone) {
                    e.cleanIfNotUse();
                    e.freeToPool();
                }
            }
            afterDone.clear();
        }

        // Private Sub Class Constructor
        private MotionStep() {
        }

    }

    // ------------------------------------------------------------------------
    // Constructor
    private MotionListComponent() {
    }

}
