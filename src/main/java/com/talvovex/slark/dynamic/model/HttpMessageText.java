/*
 * Holds a URL and a string-to-string parameter map, both null until set.
 */
package com.talvovex.slark.dynamic.model;

import java.util.HashMap;

public class HttpMessageText {
    
    public String url;
    public HashMap<String, String> parameters;
    
}
