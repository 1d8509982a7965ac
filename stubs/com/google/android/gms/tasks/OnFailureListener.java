/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * Called members only. Play services are absent here: each call ends the way it ends on a device
 * without them.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
	void onFailure(Exception e);
}
