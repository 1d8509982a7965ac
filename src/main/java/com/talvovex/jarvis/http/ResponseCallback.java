/*
 * Stores an HTTP result for a CodeTask subclass; HttpClient's RequestTask fills it through set
 * before calling addToExecutor. Fields are volatile because they are written on the request thread
 * and read by whichever thread runs the task. latest_responseCode copies responseCode on each set
 * but can be overwritten on its own.
 */
package com.talvovex.jarvis.http;

import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;

public abstract class ResponseCallback extends CodeTask {

    protected volatile boolean requestSuccess = false;
    protected volatile int responseCode = 0;
    protected volatile int latest_responseCode = 0;
    protected volatile String response = null;

    public ResponseCallback(CodeExecutor executor) {
        super(executor);
    }

    public void set(boolean requestSuccess, int responseCode, String response) {
        this.requestSuccess = requestSuccess;
        this.responseCode = responseCode;
        this.response = response;
        this.latest_responseCode = this.responseCode;
    }

    public void setLatestResponseCode(int latest_responseCode) {
        this.latest_responseCode = latest_responseCode;
    }

}
