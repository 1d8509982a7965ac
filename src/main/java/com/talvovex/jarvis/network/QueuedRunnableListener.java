package com.talvovex.jarvis.network;

import com.esotericsoftware.kryonet.Listener;

import java.util.ArrayList;

/**
 * Keeps the network events that arrive on kryonet's thread and hands them to the wrapped listener
 * when runQueued is called, on the caller's thread.
 */
public class QueuedRunnableListener extends Listener.QueuedListener {

	private final ArrayList<Runnable> queued = new ArrayList<Runnable>();
	private final ArrayList<Runnable> running = new ArrayList<Runnable>();

	public QueuedRunnableListener(Listener listener) {
		super(listener);
	}

	@Override
	protected void queue(Runnable runnable) {
		synchronized (queued) {
			queued.add(runnable);
		}
	}

	/**
	 * Runs the events queued so far, in their order of arrival.
	 */
	public void runQueued() {
		synchronized (queued) {
			running.addAll(queued);
			queued.clear();
		}
		for (int i = 0, n = running.size(); i < n; i++) {
			running.get(i).run();
		}
		running.clear();
	}
}
