/*
 * Drives the battle world at a fixed step: each frame's delta is banked, the world is processed in
 * WORLD_UPDATE_DELTA_TIME slices until the bank is no longer positive, and the processed time is
 * reported and returned. Commands run immediately on add, then go back to their pool and are
 * counted for the dispose log.
 */
package com.talvovex.slark.ingame;

import com.artemis.World;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.systems.BattleFieldSystem;
import com.talvovex.slark.turncommands.model.GameTCmd;

public class TurnCommandManager extends TurnCommandManager2 {

    private int commandCount;
    private float accumulatedTime;

    public TurnCommandManager(GameManager gameManager, BattleCookie cookie, World world, EntityFactory entityFactory, BattleFieldSystem battleFieldSystem) {
        super(gameManager, cookie, world, entityFactory, battleFieldSystem);
        commandCount = 0;
        accumulatedTime = 0;
    }

    @Override
    public float update(float gameDelta) {
        accumulatedTime += gameDelta;
        float battleTime = 0;
        // Loops while time remains, so the last step overshoots and the negative remainder carries
        // over: 0.05 gives three steps (0.06) and leaves -0.01, and a following 0.01 runs none.
        while (accumulatedTime > 0) {
            world.setDelta(GameConstants.WORLD_UPDATE_DELTA_TIME);
            world.process();
            battleTime += GameConstants.WORLD_UPDATE_DELTA_TIME;
            accumulatedTime -= GameConstants.WORLD_UPDATE_DELTA_TIME;
        }
        if (battleTime > 0) {
            addBattleTime(battleTime);
        }
        // Return actual processed time
        return battleTime;
    }

    @Override
    public boolean canAddAutoCommand() {
        return true;
    }

    @Override
    public void dispose() {
        Log2.debug("total turn commands: ", commandCount);
    }

    @Override
    public void add(GameTCmd turnCommand) {
        execute(turnCommand);
        turnCommand.freeToPool();
        ++ commandCount;
    }

}
