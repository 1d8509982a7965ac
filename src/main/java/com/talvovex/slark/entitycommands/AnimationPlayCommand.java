/*
 * Pooled command that names an animation and holds further commands with a pending count, kept for
 * whoever runs the animation. Every factory funnels into the four-argument create, which copies
 * the given commands into a list owned by the instance. When disposed unused, the held commands
 * are cleaned and returned to their own pools.
 */
package com.talvovex.slark.entitycommands;

import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;

public class AnimationPlayCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<AnimationPlayCommand> pool = PoolManager.register(new ObjectPool<AnimationPlayCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<AnimationPlayCommand>() {

        @Override
        public AnimationPlayCommand createElement() {
            return new AnimationPlayCommand();
        }

    }));

    // ======================================================
    // Main code

    public String animationPlayName;
    public float timeOrRatioToAddCommand;
    /**
     * Allocated once per pooled instance and reused; it is emptied rather than replaced between
     * uses.
     */
    public Array<EntityCommand> commands;
    public int realPendingCount;

    public static AnimationPlayCommand create(String animationPlayName, float timeOrRatioToAddCommand, Array<EntityCommand> commandList) {
        // The pending count equals the list size, so commandList must not be null here.
        return create(animationPlayName, timeOrRatioToAddCommand, commandList, commandList.size);
    }

    public static AnimationPlayCommand create(String animationPlayName, float timeOrRatioToAddCommand, EntityCommand command) {
        // For example, a non-null command gives realPendingCount 1 and a one-element list; a null
        // command gives 0 and an empty list.
        AnimationPlayCommand cmd = create(animationPlayName, timeOrRatioToAddCommand, null, (command != null) ? 1 : 0);
        if (command != null) {
            cmd.commands.add(command);
        }
        return cmd;
    }

    public static AnimationPlayCommand create(String animationPlayName, float timeOrRatioToAddCommand, Array<EntityCommand> commandList, int realPendingCount) {
        AnimationPlayCommand cmd = pool.obtain();
        cmd.animationPlayName = animationPlayName;
        cmd.timeOrRatioToAddCommand = timeOrRatioToAddCommand;
        if (cmd.commands == null) {
            cmd.commands = new Array<EntityCommand>(2);
        }
        if (commandList != null) {
            // Elements are copied in, so the caller's array itself is not held and can be reused.
            cmd.commands.addAll(commandList);
        }
        cmd.realPendingCount = realPendingCount;
        return cmd;
    }

    @Override
    protected void cleanBeforeFreeToPool() {
        super.cleanBeforeFreeToPool();
        commands.clear();
    }

    @Override
    public void cleanIfNotUse() {
        for (int i = 0, n = commands.size; i < n; ++i) {
            EntityCommand cmd = commands.get(i);
            if (cmd != null) {
                cmd.cleanIfNotUse();
                cmd.freeToPool();
            }
        }
        // Clearing afterwards keeps the freed children from staying referenced by this command.
        commands.clear();
    }

    // ======================================================
    // Constructor

    private AnimationPlayCommand() {
        super(false);
    }

}
