/*
 * Sends the confirming combination request on a background thread, passing true and no callback,
 * with the values captured in its CombineCheckCallback.
 */
package com.talvovex.slark.scenes;

import com.talvovex.slark.http.ServerRequests;

class CombineRunnable implements Runnable {

	final CombineCheckCallback callback;

	CombineRunnable(CombineCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ServerRequests.checkHeroCombination(true, callback.componentNames, callback.heroIds, callback.result, callback.allOwned, null);
	}

}
