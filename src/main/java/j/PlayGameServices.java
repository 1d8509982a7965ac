/*
 * Stands in for a game-services client: it reports no connection, returns empty strings for the
 * user, and ignores achievements, scores and screens. signIn only settles the two tasks passed to
 * it and never connects, so isConnected stays false afterwards.
 */
package j;

import com.talvovex.jarvis.core.CodeTask;

/** Dummy class. */
public class PlayGameServices {
	public boolean isConnected() {
		return false;
	}

	public String getPGSUserDisplayName() {
		return "";
	}

	public String getPGSUserID() {
		return "";
	}

	public void automaticSignIn() {
	}

	public void signIn(CodeTask pendingTask, CodeTask urgentTask) {
		if (pendingTask != null)
			pendingTask.removePending();
		if (urgentTask != null)
			urgentTask.addToExecutor();
	}

	public void signOut() {
	}


	public void unlockAchievement(String id) {
	}

	public void increaseAchievement(String id, int stepsToIncrease) {
	}

	/**
	 * A subclass that overrides the two-argument form also changes this one-step call.
	 */
	public final void increaseAchievement(String id) {
		increaseAchievement(id, 1);
	}

	public void submitScore(String leaderboard, long score) {
	}

	public void showAchievements() {
	}

	public void showLeaderBoard(String id) {
	}

	/** Log the currency and amount; does nothing here. */
	public void logCurrency(String currency, int amount) {
	}
}
