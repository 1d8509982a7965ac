/*
 * Adds an expected success_result string to an HTTP message's URL and parameters.
 */
package com.talvovex.slark.dynamic.model;

public class HttpConditionText extends HttpMessageText {
    
    public String success_result;
    
}
