/*
 * Stand-in for the User Messaging Platform SDK (com.google.android.ump), which no registry here
 * serves. Called members only. No consent form is required here, so ads may be requested.
 */
package com.google.android.ump;

public final class FormError {
	private final int errorCode;
	private final String message;

	public FormError(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}
}
