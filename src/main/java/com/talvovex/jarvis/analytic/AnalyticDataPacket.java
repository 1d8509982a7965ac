/*
 * Bundles a sender id, a batch of analytic events and extra string pairs into one packet for JSON
 * output. The packet is stamped with the local clock when built.
 */
package com.talvovex.jarvis.analytic;

import com.talvovex.jarvis.analytic.model.JAnalyticDataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticDataPacket extends JAnalyticDataModel {
	
	public AnalyticDataPacket(long senderId, ArrayList<AnalyticEvent> events, HashMap<String, String> others) {
		this.senderId = senderId;
		// Local time is the construction moment, in milliseconds since the epoch.
		localTime = System.currentTimeMillis();
		this.events = events;
		this.others = others;
	}
	
	public ArrayList<AnalyticEvent> getEvents() {
		return this.events;
	}
	
	public HashMap<String, String> getOthers() {
		return this.others;
	}
	
	public long getSenderId() {
		return senderId;
	}
}
