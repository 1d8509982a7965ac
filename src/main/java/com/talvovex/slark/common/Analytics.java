package com.talvovex.slark.common;

/**
 * Another name the code sends AnalyticsEvents' events under.
 */
public class Analytics extends AnalyticsEvents {
}
