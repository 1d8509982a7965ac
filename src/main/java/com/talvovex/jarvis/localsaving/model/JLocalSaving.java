package com.talvovex.jarvis.localsaving.model;

/**
 * Hooks LocalSaving calls around load and save. The defaults do nothing.
 */
public class JLocalSaving {

	public void loaded() {
		// Do nothing
	}

	/**
	 * LocalSaving passes true only from loadFromString. This base ignores the flag.
	 */
	public void loaded(boolean justTest) {
		loaded();
	}

	public void beforeSave() {
		// Do nothing
	}

	public void afterSave() {
		// Do nothing
	}

	/**
	 * @return true in case current saving fixed and use other saving
	 */
	public boolean fixWithOtherSaving(JLocalSaving other) {
		// Do nothing
		return false;
	}
}
