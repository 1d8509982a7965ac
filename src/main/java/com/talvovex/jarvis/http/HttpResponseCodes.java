/*
 * Gives a package-level name to HttpURLConnection's 200 OK code.
 */
package com.talvovex.jarvis.http;

import java.net.HttpURLConnection;

public final class HttpResponseCodes
{
    public static final int RESPONSE_CODE_OK = HttpURLConnection.HTTP_OK;
}
