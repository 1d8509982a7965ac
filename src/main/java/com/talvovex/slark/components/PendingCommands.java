/*
 * Holds a batch of entity commands that are handed to a CommandQueue once a named play reaches a
 * time or ratio threshold. set arms the batch, and one of the checkPending methods is polled with
 * the current play. After delivery, reset disarms the batch; if the play changes first, clear
 * frees the undelivered commands back to their pool. In ratio mode the batch is split: the first
 * realPendingCount commands go out at the threshold and the rest when the play completes.
 */
package com.talvovex.slark.components;

import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.entitycommands.EntityCommand;

public class PendingCommands extends PoolableComponent {

	private static ObjectPool<PendingCommands> pool = PoolManager
			.register(new ObjectPool<PendingCommands>(PoolManager.INIT_SIZE,
					new JPoolElementCreator<PendingCommands>() {
						@Override
						public PendingCommands createElement() {
							return new PendingCommands();
						}
					}));

	public String playName;
	public float timeOrRatioToAddCommand;
	public Array<EntityCommand> commands;
	public boolean addedCommands;

	/**
	 * Use for skip some commands on adding current
	 */
	public int realPendingCount;

	/**
	 * This method should call when reuse this pending commands {@link PendingCommands} This method
	 * will reset all values but not freeToPool all commands in {@link #commands}
	 */
	private void reset() {
		playName = null;
		timeOrRatioToAddCommand = 0;
		// Only empties the list, because by the time reset runs the commands have either been
		// passed to the queue or freed by clear.
		commands.clear();
		addedCommands = false;
	}

	public static PendingCommands create() {
		PendingCommands pendingCommands = pool.obtain();
		if (pendingCommands.commands == null) {
			pendingCommands.commands = new Array<EntityCommand>(2);
		}
		pendingCommands.reset();
		return pendingCommands;
	}

	public void checkPendingByRatio(String currentPlay, float currentPlayRatio,
			CommandQueue commandQueue) {
		if (playName == null) {
			return;
		}

		if (playName.equals(currentPlay)) {
			if (!addedCommands) {
				// Example: with threshold 0.5 and realPendingCount 2 of 3 commands, the first two
				// are queued at ratio 0.5 and the third follows at ratio 1, before reset.
				if (currentPlayRatio >= timeOrRatioToAddCommand) {
					commandQueue.add(commands, 0, realPendingCount);
					addedCommands = true;
				}
			}
			if (currentPlayRatio >= 1f) {
				// Reached only when the threshold was never met, for example a threshold above 1;
				// the whole batch then goes out at once.
				if (!addedCommands) {
					commandQueue.add(commands);
				} else {
					commandQueue.add(commands, realPendingCount, commands.size);
				}
				reset();
			}
		} else {
			// A different play means the armed one was interrupted, so the undelivered commands
			// are freed.
			clear();
		}
	}

	public void checkPendingByTime(String currentPlay, float currentTime, CommandQueue commandQueue) {
		if (playName == null) {
			return;
		}

		if (playName.equals(currentPlay)) {
			if (currentTime >= timeOrRatioToAddCommand) {
				commandQueue.add(commands);
				reset();
			}
		} else {
			clear();
		}
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		clear();
	}

	public void clear() {
		if (commands != null) {
			int size = commands.size;
			// When the first part has already been queued, only the commands from realPendingCount
			// onward are still held here, and only those are freed.
			for (int i = addedCommands ? realPendingCount : 0; i < size; i++) {
				EntityCommand e = commands.get(i);
				e.cleanIfNotUse();
				e.freeToPool();
			}
		}
		reset();
	}

	public boolean isPending() {
		return playName != null && commands.size > 0;
	}

	public void set(String playName, float timeOrRatioToAddCommand, EntityCommand command) {
		set(playName, timeOrRatioToAddCommand, null, command != null ? 1 : 0);
		if (command != null) {
			commands.add(command);
		}
	}

	public void set(String playName, float timeOrRatioToAddCommand, Array<EntityCommand> commands) {
		set(playName, timeOrRatioToAddCommand, commands, commands.size);
	}

	public void set(String playName, float timeOrRatioToAddCommand, Array<EntityCommand> commands,
			int realPendingCount) {
		// An armed batch is freed before rearming, so its commands go back to the pool instead of
		// being dropped when the list is cleared below.
		if (isPending()) {
			clear();
		}

		this.playName = playName;
		this.timeOrRatioToAddCommand = timeOrRatioToAddCommand;
		this.commands.clear();
		if (commands != null) {
			// Null entries are skipped, but realPendingCount is kept as given, so the split point
			// counts positions in the filtered list.
			for (EntityCommand command : commands) {
				if (command != null) {
					this.commands.add(command);
				}
			}
		}
		this.realPendingCount = realPendingCount;
		this.addedCommands = false;
	}

	private PendingCommands() {
		// Do nothing
	}
}
