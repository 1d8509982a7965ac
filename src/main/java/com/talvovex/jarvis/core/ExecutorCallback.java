package com.talvovex.jarvis.core;

/**
 * Another name of CodeTask, for callbacks that run on a CodeExecutor.
 */
public abstract class ExecutorCallback extends CodeTask {

	public ExecutorCallback(CodeExecutor codeExecutor) {
		super(codeExecutor);
	}
}
