/*
 * Builds parameter maps and query-string URLs from alternating key and value arguments, with the
 * first pair given separately so that at least one pair is required. map produces the HashMap that
 * HttpClient's post methods take, with keys turned into strings by toString. url appends each pair
 * URL-encoded in UTF-8.
 */
package com.talvovex.jarvis.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public final class UrlUtils {

    private final static String CHARSET = "UTF-8";

    /**
     * A repeated key keeps its last value; null values are allowed, and HttpClient sends them as
     * empty strings.
     */
    public static HashMap<String, Object> map(Object key1, Object value1, Object... rest) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put(key1.toString(), value1);

        // Checked after the first pair has been stored, so an odd count throws and the partly
        // built map is discarded.
        if (rest.length % 2 != 0) {
            throw new RuntimeException("Wrong number of pairs key-value");
        }

        for (int i = 0, lent = rest.length; i < lent; i += 2) {
            Object key = rest[i];
            Object value = rest[i + 1];

            params.put(key.toString(), value);
        }

        return params;
    }

    public static String url(String baseUrl, Object key1, Object value1, Object... rest) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(baseUrl);
            char startChar = (baseUrl.indexOf('?') != -1) ? '&' : '?';

            builder.append(startChar).append(URLEncoder.encode(key1.toString(), CHARSET)).append('=')
                    .append(URLEncoder.encode(value1.toString(), CHARSET));

            // Unlike map, there is no even-count check here: an odd rest length fails at rest[i +
            // 1], and a null key or value fails at toString.
            for (int i = 0; i < rest.length; i += 2) {
                Object key = rest[i];
                Object value = rest[i + 1];
                builder.append('&').append(URLEncoder.encode(key.toString(), CHARSET)).append('=')
                        .append(URLEncoder.encode(value.toString(), CHARSET));
            }
            return builder.toString();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
