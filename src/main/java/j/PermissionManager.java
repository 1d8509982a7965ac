package j;

/** Permissions */
public class PermissionManager {
	/** Check whether permission is granted, requesting it again if needed. */
	public void checkPermissionAndRequest(final Permission permission, final PermissionCallback callback) {
		// Passes true for shouldRequestAgain.
		checkPermissionAndRequest(permission, callback, true);
	}

	/**
	 * Check whether permission is granted. The callback is invoked once permission is granted (or denied). This
	 * implementation always grants.
	 */
	public void checkPermissionAndRequest(final Permission permission, final PermissionCallback callback,
			final boolean shouldRequestAgain) {
		// Calls onGranted before returning, whatever the permission or flag. A null callback
		// throws NullPointerException, and onDenied is never called.
		callback.onGranted();
	}

	/** Check permission but does not display permission request if not yet granted. */
	public boolean checkPermissionGranted(final Permission permission) {
		return true;
	}

	public static enum Permission {
		WRITE_EXTERNAL_STORAGE,
		READ_PHONE_STATE,
		GET_ACCOUNT,
	}

	/**
	 * Both callbacks default to doing nothing, so subclasses override only the ones they need.
	 */
	public static abstract class PermissionCallback {
		/** Called when granted */
		public void onGranted() {
		};

		/** Called when denied */
		public void onDenied() {
		};
	}
}
