/*
 * Holds server error codes; 99 means the client token is invalid.
 */
package com.talvovex.slark.http;

public class HttpErrorCodes {
	public static final int ERROR_CODE_INVALID_CLIENT_TOKEN = 99;
}
