/*
 * Plain holder of the packet fields that get serialized: sender id, local time, events and extra
 * pairs, all zero or null by default.
 */
package com.talvovex.jarvis.analytic.model;

import com.talvovex.jarvis.analytic.AnalyticEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class JAnalyticDataModel {
	protected long senderId;
	protected long localTime;
	protected ArrayList<AnalyticEvent> events;
	protected HashMap<String, String> others;
	
	public JAnalyticDataModel() {
		super();
		this.senderId = 0;
		this.localTime = 0;
		this.events = null;
		this.others = null;
	}
}
