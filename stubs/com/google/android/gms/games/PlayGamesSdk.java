/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * Called members only. Play Games is absent here: nobody is signed in and sign-in fails.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
	private PlayGamesSdk() {
	}

	public static void initialize(Context context) {
	}
}
