package com.talvovex.jarvis.core;

/**
 * 
 * CodeTask added to a CodeExecutor will be executed when CodeExecutor.update()
 * is called. This helps: - Transfer between threads safely - Easy to use task,
 * AsyncTask
 * 
 */
public abstract class CodeTask {
	protected final CodeExecutor codeExecutor;
	protected float delay;

	boolean added;

	public CodeTask(CodeExecutor codeExecutor) {
		this(codeExecutor, 0);
	}

	public CodeTask(CodeExecutor codeExecutor, float delay) {
		this.codeExecutor = codeExecutor;
		// Counted as pending from construction, not from addToExecutor. Every task must be either
		// added and run or released with removePending, or finishAllPending keeps looping.
		this.codeExecutor.incrementPending();
		this.delay = delay;
		added = false;
	}

	public void addToExecutor() {
		if (!added) {
			added = true;
			codeExecutor.add(this);
		}
	}

	public CodeExecutor getCodeExecutor() {
		return codeExecutor;
	}

	public boolean isAdded() {
		return added;
	}

	/**
	 * Marks the task as added so a later addToExecutor does nothing, and releases its pending
	 * count.
	 */
	public boolean removePending() {
		if (!added) {
			added = true;
			codeExecutor.decrementPending();
			return true;
		}
		return false;
	}

	protected abstract void run();

}
