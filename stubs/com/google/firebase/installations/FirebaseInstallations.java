/*
 * Stand-in for Firebase Installations (com.google.firebase.installations), which no registry here
 * serves. Called members only. There is no Firebase here, so no installation id is given.
 */
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public final class FirebaseInstallations {
	private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

	private FirebaseInstallations() {
	}

	public static FirebaseInstallations getInstance() {
		return INSTANCE;
	}

	public Task<String> getId() {
		return Task.forException(new IllegalStateException("Firebase is not available"));
	}
}
