package com.talvovex.jarvis.core;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.log.Log2;

import java.util.Iterator;

/**
 * Queue of CodeTasks that other threads may add to; tasks run only inside update, on the calling
 * thread.
 */
public class CodeExecutor implements Disposable {

	private Array<CodeTask> tasks;

	private volatile int pendingCount = 0;

	public CodeExecutor() {
		tasks = new Array<CodeTask>(4);
	}

	public void add(CodeTask task) {
		if (tasks != null && task != null) {

			synchronized (tasks) {
				tasks.add(task);
			}
		} else {
			Log2.warning("Code is add to a disposed code executor OR code is null, ",
					task == null ? "null" : task.getClass().getName());
		}

	}

	public void clear() {
		int removed = 0;
		if (tasks != null) {
			synchronized (tasks) {
				removed = tasks.size;
				tasks.clear();
			}
		}
		// Also lowers the pending count by the queued tasks removed; tasks that were constructed
		// but never added stay counted.
		synchronized (this) {
			pendingCount -= removed;
		}
	}

	@Override
	public void dispose() {
		if (tasks != null) {
			synchronized (tasks) {
				int pendingCount = tasks.size;
				if (pendingCount > 0) {
					Log2.warning("Code executor is disposed when having pending codes");
				}
				tasks = null;
			}
		}
		pendingCount = 0;
	}

	public int getTotalPendingCodes() {
		return pendingCount;
	}

	/**
	 * Repeatedly updates with a time step of 1.0f until no pending codes
	 * remain, including delayed pending codes.
	 */
	public void finishAllPending() {
		// With a step of 1.0 each pass removes one unit of delay; e.g. a task with delay 2.5 runs
		// on the third pass.
		int pendingCount = getTotalPendingCodes();
		while (pendingCount > 0) {
			update(1.0f);
			pendingCount = getTotalPendingCodes();
		}
	}

	/**
	 * Run all code tasks added to this CodeExecutor and decrement the pending
	 * count for them if the delay is enough (delay == 0: runs immediatelly)
	 */
	public void update(float delta) {
		if (tasks == null) throw new RuntimeException("Task executor is disposed, can not update");

		Array<CodeTask> tasksInWork = null;

		// Move all tasks from pending executor to working executor
		// The reason for this move is trying to make synchronized code
		// smaller (we will avoid calling run which may lead to add new
		// tasks to executor and can be dead-lock)
		synchronized (tasks) {
			if (tasks.size > 0) {
				// Copy then clear under the lock, so tasks added by run go to the live queue and
				// wait for the next update.
				tasksInWork = new Array<CodeTask>(tasks);
				tasks.clear();
			}
		}

		if (tasksInWork != null) {
			Iterator<CodeTask> iterTask = tasksInWork.iterator();
			while (iterTask.hasNext()) {
				CodeTask task = iterTask.next();
				// Make it ready
				task.delay -= delta;
				if (task.delay < 0) task.delay = 0;

				// Execute
				if (task.delay == 0) {
					task.run();
					// Cleared after run so the same task can be added again.
					task.added = false;
					decrementPending();
					iterTask.remove();
				}
			}
		}

		// Add back all delayed tasks to tasks to back in next update
		if (tasksInWork != null && tasksInWork.size > 0 && tasks != null) {
			synchronized (tasks) {
				// Add tasks back
				tasks.addAll(tasksInWork);
			}
		}

	}

	synchronized void decrementPending() {
		pendingCount--;
	}

	synchronized void incrementPending() {
		pendingCount++;
	}

}
