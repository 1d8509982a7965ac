/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * Called members only. Play services are absent here: each call ends the way it ends on a device
 * without them.
 */
package com.google.android.gms.appset;

public final class AppSetIdInfo {
	private final String id;
	private final int scope;

	public AppSetIdInfo(String id, int scope) {
		this.id = id;
		this.scope = scope;
	}

	public String getId() {
		return id;
	}

	public int getScope() {
		return scope;
	}
}
