/*
 * Keeps a first-in, first-out queue of DelayedTask objects, and each update advances only the
 * head. When the head reports finished, it is removed and the next task is tried in the same call.
 * After dispose, add is silently ignored and update throws.
 */
package com.talvovex.jarvis.core;

import com.badlogic.gdx.utils.Disposable;

import java.util.LinkedList;

public class ChainExecutor implements Disposable {

	private LinkedList<DelayedTask> tasks;

	public ChainExecutor() {
		tasks = new LinkedList<DelayedTask>();
	}

	public void add(DelayedTask task) {
		if (tasks != null) {
			synchronized (tasks) {
				tasks.add(task);
			}
		}
	}

	@Override
	public void dispose() {
		if (tasks != null) {
			synchronized (tasks) {
				tasks = null;
			}
		}
	}

	public void update(float delta) {
		if (tasks == null) throw new RuntimeException("Chain executor is disposed, can not update");

		synchronized (tasks) {
			boolean done = false;
			DelayedTask current = null;

			// Each task tried in one call gets the whole delta. With delta 0.5, if a head with
			// delay 0.2 finishes, a next task with delay 0.3 runs in the same update.
			do {
				if (tasks.size() > 0) {
					current = tasks.getFirst();
				} else {
					done = false;
					break;
				}
				if (current != null) {
					done = current.update2(delta);
					if (done) tasks.removeFirst();
				}
			} while (done);

		}
	}
}
