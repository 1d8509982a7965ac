/*
 * Adds nothing to ResponseCallback; its constructor only passes the executor on.
 */
package com.talvovex.jarvis.http;

import com.talvovex.jarvis.core.CodeExecutor;

/**
 * Another name of ResponseCallback.
 */
public abstract class HttpCallback extends ResponseCallback {

	public HttpCallback(CodeExecutor executor) {
		super(executor);
	}
}
