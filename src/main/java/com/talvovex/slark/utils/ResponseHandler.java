/*
 * Splits a server callback into two hooks for subclasses. A successful request with status 200
 * passes the body to handleResponse. Anything else calls requestFailed and then logs the body,
 * success flag and status code.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;

public abstract class ResponseHandler extends ResponseCallback {

	public ResponseHandler(CodeExecutor codeExecutor) {
		super(codeExecutor);
	}

	@Override
	protected void run() {
		if (requestSuccess && responseCode == HttpStatus.SC_OK) {
			handleResponse(response);
		} else {
			requestFailed();
			Log2.info("response: ", response);
			Log2.info("requestSuccess: ", requestSuccess);
			Log2.info("responseCode: ", responseCode);
		}
	}

	protected abstract void handleResponse(String response);
	protected abstract void requestFailed();
	
}
