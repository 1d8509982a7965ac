/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * Called members only. Play services are absent here: each call ends the way it ends on a device
 * without them.
 */
package com.google.android.gms.appset;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.tasks.Task;

public final class AppSetIdClient {
	AppSetIdClient() {
	}

	/** There is no app set id without Play services. */
	public Task<AppSetIdInfo> getAppSetIdInfo() {
		return Task.forException(new GooglePlayServicesNotAvailableException(ConnectionResult.SERVICE_MISSING));
	}
}
