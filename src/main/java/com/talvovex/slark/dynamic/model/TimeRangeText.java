/*
 * Holds start and end as unparsed strings; nothing checks that they are in order.
 */
package com.talvovex.slark.dynamic.model;

public class TimeRangeText {
    public String start;
    public String end;
}
