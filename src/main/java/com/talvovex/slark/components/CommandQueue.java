package com.talvovex.slark.components;

import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.pool.JPoolElementCreator;
import com.talvovex.jarvis.pool.ObjectPool;
import com.talvovex.slark.common.PoolManager;
import com.talvovex.slark.entitycommands.EntityCommand;

import java.util.Iterator;

/**
 * Queue of entity commands held by an entity that is able to execute them.
 * 
 * * How to use
 * Add commands to queue:
 * - add(EntityCommand)
 */
public class CommandQueue extends PoolableComponent {
	private static ObjectPool<CommandQueue> pool;
	static {
		pool = PoolManager.register(new ObjectPool<CommandQueue>(PoolManager.INIT_SIZE, new JPoolElementCreator<CommandQueue>() {
			@Override
			public CommandQueue createElement() {
				return new CommandQueue();
			}
		}));
	}
	
	/**
	 * Created lazily on the first add or swap, so it may be null on a new instance.
	 */
	public Array<EntityCommand> commands;

	public static CommandQueue create() {
		return pool.obtain();
	}
	
	private CommandQueue() {
	}

	public void add(EntityCommand command) {
		ensureCommands();
		// Null commands are ignored, so add never stores null.
		if (command != null) {
			commands.add(command);
		}
	}

	/**
	 * Appends commands from start inclusive to end exclusive, skipping nulls.
	 */
	public void add(Array<EntityCommand> commands, int start, int end) {
		// Ensure commands array exists
		ensureCommands();
		// Add all commands to queue
		for (int i = start; i < end; i ++) {
			EntityCommand command = commands.get(i);
			if (command != null) {
				this.commands.add(command);
			}
		}
	}

	public void add(Array<EntityCommand> commands) {
		add(commands, 0, commands.size);
	}

	@Override
	protected void cleanBeforeFreeToPool() {
		if (this.commands != null) {
			// Free all commands
			int n = this.commands.size;
			for (int i = 0; i < n; i++) {
				EntityCommand command = this.commands.get(i);
				// Each command gets cleanIfNotUse before returning to its pool; the array itself
				// is kept for reuse.
				command.cleanIfNotUse();
				command.freeToPool();
			}
			this.commands.clear();
		}
	}

	protected void ensureCommands() {
		if (this.commands == null) {
			this.commands = new Array<EntityCommand>();
		}
	}

	public boolean isPending() {
		return commands != null && commands.size > 0;
	}
	
	/**
	 * Swap swappable commands of two queue
	 */
	public static void swap(CommandQueue queue1, CommandQueue queue2) {
		// Moves every canSwap command to the other queue, appended after that queue's remaining
		// commands in their original order. Example: [A, s1, B] and [s2, C] become [A, B, s2] and
		// [C, s1].
		if (queue1.commands == null && queue2.commands == null) {
			return;
		}
		
		// At most one can be null here, since the case where both are null returned above.
		if (queue1.commands == null) {
			queue1.commands = new Array<EntityCommand>();
		} else if (queue2.commands == null) {
			queue2.commands = new Array<EntityCommand>();
		}
		
		Array<EntityCommand> swapComs1 = new Array<EntityCommand>();
		Array<EntityCommand> swapComs2 = new Array<EntityCommand>();
		// Collect all swappable commands in queue1 and remove from queue 1
		{
			Iterator<EntityCommand> itr = queue1.commands.iterator();
			while(itr.hasNext()) {
				EntityCommand c = itr.next();
				if (c.canSwap) {
					swapComs1.add(c);
					// Removing through the iterator keeps the loop valid while the array shrinks.
					itr.remove();
				}
			}
		}
		// Collect all swappable commands in queue2 and remove from queue 2
		{
			Iterator<EntityCommand> itr = queue2.commands.iterator();
			while(itr.hasNext()) {
				EntityCommand c = itr.next();
				if (c.canSwap) {
					swapComs2.add(c);
					itr.remove();
				}
			}
		}
		
		// Add all swappable commands from queue2 to queue1
		queue1.commands.addAll(swapComs2);
		// Add all swappable commands from queue1 to queue2
		queue2.commands.addAll(swapComs1);
	}
}
