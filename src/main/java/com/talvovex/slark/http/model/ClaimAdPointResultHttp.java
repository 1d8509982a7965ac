/*
 * Server response to claiming ad points, carrying a point value as a long.
 */
package com.talvovex.slark.http.model;

public class ClaimAdPointResultHttp extends ErrorableHttp {
    public Long point;
}
