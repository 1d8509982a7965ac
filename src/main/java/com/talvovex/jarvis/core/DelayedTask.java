/*
 * Counts down a delay, then calls run on each update until run returns true, then drives its
 * chained tasks one after another with the same delta. update2 returns true only when run has
 * finished and the chain is empty, and ChainExecutor uses that to drop the task.
 */
package com.talvovex.jarvis.core;

import java.util.LinkedList;

public abstract class DelayedTask {
	protected float delay;
	private boolean finished;
	private LinkedList<DelayedTask> chain;

	public DelayedTask() {
		this(0);
	}

	public DelayedTask(float delay) {
		this.delay = delay;
		this.finished = false;
		chain = null;
	}

	protected abstract boolean run();

	/**
	 * For example, delay 1 with delta 0.4 gives 0.6, then 0.2, then 0 after clamping, so the third
	 * call returns true.
	 */
	private boolean advance(float delta) {
		if (delay <= 0) return true;
		delay -= delta;
		if (delay < 0) {
			delay = 0;
		}
		return delay == 0;
	}

	boolean update2(float delta) {
		if (!advance(delta)) return false;

		if (!finished) {
			// finished stays true, so run is not called again while chained tasks are still
			// waiting.
			finished = run();
		}
		if (finished) {
			if (chain == null || chain.size() <= 0) {
				return true;
			} else {

				while (chain.size() > 0) {
					DelayedTask headChain = chain.getFirst();
					if (headChain.update2(delta)) {
						chain.removeFirst();
					} else {
						return false;
					}
				}

				return chain.size() == 0 ? true : false;
			}
		}
		return false;
	}

	public void addChain(DelayedTask newChain) {
		if (chain == null) {
			chain = new LinkedList<DelayedTask>();
		}
		chain.add(newChain);
	}

}
