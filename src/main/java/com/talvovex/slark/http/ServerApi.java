package com.talvovex.slark.http;

/**
 * Another name the code sends ServerRequests' requests under.
 */
public class ServerApi extends ServerRequests {
}
