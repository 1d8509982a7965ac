package j;

import com.talvovex.jarvis.core.CodeTask;

/** Dummy class. */
public class SocialProfile {
	/** Returns id. null if not logged in */
	public String getProfileID() {
		// Always null here, matching the not-logged-in case.
		return null;
	}

	/** Returns whether signed in */
	public boolean isConnected() {
		return false;
	}

	/**
	 * Sign in.<br>
	 * Removes the pending task and hands the other task to its executor.
	 */
	public void signIn(CodeTask pendingTask, CodeTask urgentTask) {
		// A null task is skipped. Nothing here changes isConnected, which stays false.
		if (pendingTask != null)
			pendingTask.removePending();
		if (urgentTask != null)
			urgentTask.addToExecutor();
	}

	/** Logout from this service */
	public void signOut() {
	}
}
