/*
 * Callback for a ping result: success, kicked, or a request failure or other error.
 */
package com.talvovex.slark.http;

public interface HttpPingHandler {
    void ok();

    void kicked();

    void canNotRequestOrOtherError();
}
