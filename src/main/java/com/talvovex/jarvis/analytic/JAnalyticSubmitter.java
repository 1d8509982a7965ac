package com.talvovex.jarvis.analytic;

/**
 * Implementations may be called from an executor thread during periodic submits, and from the
 * caller's thread during trySubmit.
 */
public interface JAnalyticSubmitter {

	/**
	 * Should only return true if data is successfully submitted, otherwise return false.
	 */
	boolean submit(String data);

}
