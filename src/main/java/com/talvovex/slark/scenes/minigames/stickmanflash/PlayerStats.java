/*
 * Plain mutable holder for two integer counters, playerStat and shard.
 */
package com.talvovex.slark.scenes.minigames.stickmanflash;

public class PlayerStats {
	public int playerStat, shard;
}
