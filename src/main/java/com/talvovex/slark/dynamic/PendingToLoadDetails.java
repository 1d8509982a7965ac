/*
 * Lets an object load its details when asked through loadDetails.
 */
package com.talvovex.slark.dynamic;

public interface PendingToLoadDetails {
	
	public void loadDetails();
}
