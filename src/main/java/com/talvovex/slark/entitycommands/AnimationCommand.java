/*
 * Pooled command that describes either an animation to play, by name with a time and play type, or
 * a request to stop. Both factories write all four fields, so a reused instance carries nothing
 * from its last use.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.components.VisualComponent;

public class AnimationCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<AnimationCommand> pool = PoolManager.register(new ObjectPool<AnimationCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<AnimationCommand>() {

        @Override
        public AnimationCommand createElement() {
            return new AnimationCommand();
        }

    }));

    // ======================================================
    // Main code

    public boolean stop;
    public String name;
    public float time;
    public VisualComponent.PlayType type;

    /**
     * Defaults the play type to VisualComponent.PlayType.Normal.
     */
    public static AnimationCommand create(String name, float time) {
        return create(name, time, VisualComponent.PlayType.Normal);
    }

    public static AnimationCommand create(String name, float time, VisualComponent.PlayType type) {
        AnimationCommand cmd = pool.obtain();
        cmd.stop = false;
        cmd.name = name;
        cmd.time = time;
        cmd.type = type;
        return cmd;
    }

    /**
     * A stop command has stop set true and the other fields cleared to null or zero, so readers
     * should check stop before using name or type.
     */
    public static AnimationCommand createStop() {
        AnimationCommand cmd = pool.obtain();
        cmd.stop = true;
        cmd.name = null;
        cmd.time = 0;
        cmd.type = null;
        return cmd;
    }

    // ======================================================
    // Constructor

    private AnimationCommand() {
        super(false);
    }

}
