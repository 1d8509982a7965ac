/*
 * Server response to a hero combination check, carrying the current time in milliseconds.
 */
package com.talvovex.slark.http.model;

public class CheckHeroCombinationHttp extends ErrorableHttp {
    public Long current_time_in_milis;
}
