/*
 * Callback that receives the server time in milliseconds, or a failure.
 */
package com.talvovex.slark.http;

public interface HttpServerTimeHandler {
    void success(long serverTimeInMillis);

    void failed();
}
