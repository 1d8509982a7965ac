/*
 * Buffers analytic events and sends them as JSON through a submitter. With frequent submission on,
 * reaching the size threshold serializes a snapshot and submits it on the executor. The next time
 * the threshold is reached, the reporter first waits for that result and puts failed events back
 * at the front. trySubmit settles any pending send, then submits the rest synchronously and, on
 * failure, writes them to the temporary file that the constructor reloads.
 */
package com.talvovex.jarvis.analytic;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.talvovex.jarvis.core.CoreConstants;
import com.talvovex.jarvis.log.Log2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class AnalyticReporter {
	
	private static final Json json = new Json(JsonWriter.OutputType.json);
	static {
		// A null type name keeps the class field out of the JSON output.
		json.setTypeName(null);
	}

	protected final JAnalyticSubmitter submitter;
	protected final ExecutorService executorService;
	protected boolean oftenSubmit;
	protected int oftenSubmitSize;
	
	protected final FileHandle temporaryFile; 
	
	protected long senderId;
	protected final ArrayList<AnalyticEvent> events;
	protected HashMap<String, String> otherData;
	protected AnalyticDataPacket oftenSubmitData;
	protected Future<Boolean> oftenSubmitResult;
	
	public AnalyticReporter() {
		this(null, null, false, 0, null);
	}

	public AnalyticReporter(JAnalyticSubmitter submitter,
							ExecutorService executorService, 
							boolean oftenSubmit, 
							int oftenSubmitSize,
							FileHandle temporaryFile) {
		this.submitter = submitter;
		this.executorService = executorService;
		this.oftenSubmit = oftenSubmit;
		this.oftenSubmitSize = oftenSubmitSize;
		this.temporaryFile = temporaryFile;
		senderId = 0;
		events = loadEvents();
		otherData = null;
		oftenSubmitData = null;
		oftenSubmitResult = null;
	}
	
	/**
	 * Record an event without any key-value data.
	 */
	public final void event(String eventName) {
		// The nulls resolve to the protected ArrayList overload, not the varargs one, giving an
		// event with null keys and values.
		event(eventName, null, null);
	}

	/**
	 * Record an event with several key-value pairs.
	 */
	public final void event(String eventName, Object key1, Object value1, Object... moreKeyValues) {
		// Only accept even number of elements to form key-value pair.
		if (moreKeyValues.length > 0 && moreKeyValues.length % 2 != 0) {
			throw new RuntimeException("Event must have even amount of objects to become pairs key and value");
		}
		
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<Object> values = new ArrayList<Object>();
		
		keys.add(key1.toString());
		values.add(value1);
		
		// Walks the extra arguments two at a time: even slots become keys through toString, odd
		// slots become their values, so ("a",1,"b",2) after the first pair yields three keys.
		for (int i = 0; i < moreKeyValues.length; i += 2) {
			keys.add(moreKeyValues[i].toString());
			values.add(moreKeyValues[i + 1]);		
		}
		
		event(eventName, keys, values);
	}
	
	protected void event(String eventName, ArrayList<String> keys, ArrayList<Object> values) {
		AnalyticEvent e = new AnalyticEvent(eventName, keys, values);
		events.add(e);
		// Example with threshold 3: the third event triggers a send and clears the list, and the
		// next time it holds 3 the previous send is awaited first.
		if (oftenSubmit && events.size() >= oftenSubmitSize) {
			if (finishOftenSubmit()) {
				// The list is copied so that clearing it below leaves the packet's events intact
				// for a requeue in finishOftenSubmit.
				oftenSubmitData = new AnalyticDataPacket(0, new ArrayList<AnalyticEvent>(events), otherData);
				events.clear();
				
				// Serialized here on the calling thread, so the background task only sends a fixed
				// string.
				final String eventsJson = json.toJson(oftenSubmitData);
				
				oftenSubmitResult = executorService.submit(new Callable<Boolean>() {
					@Override public Boolean call() throws Exception {
						return submitter.submit(eventsJson);
					}
				});
			}
		}
	}
	
	/**
	 * Blocks until the outstanding send finishes. An exception or a false result switches frequent
	 * submission off for good and prepends the sent events ahead of newer ones, keeping their
	 * order. Returns whether frequent submission is still on.
	 */
	protected boolean finishOftenSubmit() {
		if (oftenSubmitData != null) {
			boolean result;
			try {
				result = oftenSubmitResult.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
				result = false;
			} catch (ExecutionException e) {
				e.printStackTrace();
				result = false;
			}
			
			if (!result) {
				oftenSubmit = false;
				events.addAll(0, oftenSubmitData.getEvents());
			}
			
			oftenSubmitData = null;
			oftenSubmitResult = null;
		}
		return oftenSubmit;
	}
	
	public String getDataAsString() {
		AnalyticDataPacket packet = new AnalyticDataPacket(0, events, otherData);
		return AnalyticReporter.json.toJson(packet);
	}
	
	public long getSenderId() {
		return senderId;
	}


	protected ArrayList<AnalyticEvent> loadEvents() {
		ArrayList<AnalyticEvent> events = null;
		if (temporaryFile != null) {
			if (temporaryFile.exists()){
				try {
					// The file is deleted only after parsing succeeds; a parse error is logged,
					// the file is kept and an empty list is used.
					String json = new String(temporaryFile.readBytes(), CoreConstants.CRYPTO_CHARSET_NAME);
					ArrayList<AnalyticEvent> loaded = AnalyticReporter.json.fromJson(ArrayList.class, AnalyticEvent.class, json);
					temporaryFile.delete();
					events = loaded;
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				} catch (Exception e) {
					Log2.error("load analytics event from temporary file error", e);
				}
			}
		}
		if (events == null) {
			events = new ArrayList<AnalyticEvent>();
		}
		return events;
	}
	
	protected boolean saveEvents() {
		boolean result = false;
		if (temporaryFile != null) {
			try {
				// Overwrites rather than appends, writing the whole current list; returns false
				// when there is no file or the write fails.
				byte[] data = json.toJson(events).getBytes(CoreConstants.CRYPTO_CHARSET_NAME);
				temporaryFile.writeBytes(data, false);
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setOtherData(HashMap<String, String> otherData) {
		this.otherData = otherData;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}
	
	public boolean trySubmit() {
		// Waiting here first merges any failed asynchronous batch back before the synchronous
		// send.
		finishOftenSubmit();
		if (events.size() > 0) {
			if (!submitter.submit(getDataAsString())) {
				// On failure the events stay in memory as well as on disk, and the outcome of the
				// save is returned.
				return saveEvents();
			}
			events.clear();
		}
		return true;
	}
}
