/*
 * Runs background(params) on the supplied Executor and hands its progress and result back through
 * a CodeExecutor. updateProgress and done run only when that executor's update is called, on
 * whatever thread calls it. The work is submitted from this constructor, so it can start before a
 * subclass constructor has finished.
 */
package com.talvovex.jarvis.core;

import java.util.concurrent.Executor;

public abstract class AsyncTask2<O, P, T> {

	private final CodeExecutor codeExecutor;
	private final O[] params;

	public AsyncTask2(Executor executor, CodeExecutor codeExecutor, O... params) {

		this.codeExecutor = codeExecutor;
		this.params = params;
		executor.execute(new BackgroundRunner());
	}

	public void publishProgress(final P progress) {
		// Constructing the CodeTask raises the executor's pending count until the task runs, so
		// finishAllPending also waits for progress updates.
		new CodeTask(codeExecutor) {
			@Override
			protected void run() {
				updateProgress(progress);
			}
		}.addToExecutor();
	}

	/**
	 * We recommend to use {@link #publishProgress}. NOTE: This method must
	 * called on the supplied CodeExecutor thread
	 */
	protected abstract void updateProgress(P progress);

	protected abstract T background(O... params);

	protected abstract void done(T result);

	private class BackgroundRunner implements Runnable {

		@Override
		public void run() {
			final T result = background(params);

			// done is queued after any progress already published from background. With zero
			// delay, the next update runs them in the order they were added.
			new CodeTask(codeExecutor) {
				@Override
				protected void run() {
					done(result);
				}
			}.addToExecutor();
		}
	}

}
