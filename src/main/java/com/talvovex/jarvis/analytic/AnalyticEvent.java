/*
 * Builds one named analytic event whose key and value lists run in parallel, and rejects
 * mismatched input at construction.
 */
package com.talvovex.jarvis.analytic;

import com.talvovex.jarvis.analytic.model.JAnalyticEventModel;

import java.util.ArrayList;

public class AnalyticEvent extends JAnalyticEventModel {
	public AnalyticEvent(String name) {
		this(name, null, null);
	}
	
	public AnalyticEvent(String name, ArrayList<String> keys, ArrayList<Object> values) {
		this.name = name;
		this.keys = keys;
		this.values = values;
		// Both lists must be null together or present together, so keys given with null values
		// throws.
		if (!(keys == null && values == null) && !(keys != null && values != null)) {
			throw new RuntimeException("One of analytic event keys or values is null");
		}
		// Sizes must match, so two keys with three values throws.
		if (keys != null && values != null && keys.size() != this.values.size()) {
			throw new RuntimeException("Analytic event keys and values does not have same size: "
									 + keys.size() + " != " + values.size());
		}
	}
}
