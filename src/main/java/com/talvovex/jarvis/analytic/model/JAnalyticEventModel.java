/*
 * Holds an event's name and its parallel key and value lists.
 */
package com.talvovex.jarvis.analytic.model;

import java.util.ArrayList;

public class JAnalyticEventModel {
	protected String name;
	protected ArrayList<String> keys;
	protected ArrayList<Object> values;
}
