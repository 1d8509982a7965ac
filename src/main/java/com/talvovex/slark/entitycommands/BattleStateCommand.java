/*
 * Pooled command carrying a single ObjectState.UnitState value. Create takes an instance from the
 * shared pool and sets that field, overwriting whatever a previous use left. It holds no other
 * references, so it adds no cleanup overrides to the base class, and it passes false for canSwap.
 */
package com.talvovex.slark.entitycommands;

import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.components.ObjectState;

public class BattleStateCommand extends EntityCommand {

    // ======================================================
    // Pool stuff

    private static ObjectPool<BattleStateCommand> pool = PoolManager.register(new ObjectPool<BattleStateCommand>(PoolManager.INIT_SIZE, new JPoolElementCreator<BattleStateCommand>() {

        @Override
        public BattleStateCommand createElement() {
            return new BattleStateCommand();
        }

    }));

    // ======================================================
    // Main code

    public ObjectState.UnitState battleState;

    /**
     * A null state is stored as given.
     */
    public static BattleStateCommand create(ObjectState.UnitState battleState) {
        BattleStateCommand cmd = pool.obtain();
        cmd.battleState = battleState;
        return cmd;
    }

    // ======================================================
    // Constructor

    private BattleStateCommand() {
        super(false);
    }
}
