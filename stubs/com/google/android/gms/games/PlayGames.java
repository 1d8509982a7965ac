/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves.
 * Called members only. Play Games is absent here: nobody is signed in and sign-in fails.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class PlayGames {
	private PlayGames() {
	}

	private static <T> Task<T> unavailable() {
		return Task.forException(new IllegalStateException("Play Games is not available"));
	}

	public static GamesSignInClient getGamesSignInClient(Activity activity) {
		return new GamesSignInClient();
	}

	public static AchievementsClient getAchievementsClient(Activity activity) {
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
		return new LeaderboardsClient();
	}

	public static EventsClient getEventsClient(Activity activity) {
		return new EventsClient();
	}

	public static PlayersClient getPlayersClient(Activity activity) {
		return new PlayersClient();
	}

	public static final class AuthenticationResult {
		private final boolean authenticated;

		AuthenticationResult(boolean authenticated) {
			this.authenticated = authenticated;
		}

		public boolean isAuthenticated() {
			return authenticated;
		}
	}

	public static final class GamesSignInClient {
		public Task<AuthenticationResult> isAuthenticated() {
			return Task.forResult(new AuthenticationResult(false));
		}

		public Task<AuthenticationResult> signIn() {
			return unavailable();
		}
	}

	public static final class AchievementsClient {
		public void unlock(String id) {
		}

		public void increment(String id, int numSteps) {
		}

		public Task<Intent> getAchievementsIntent() {
			return unavailable();
		}
	}

	public static final class LeaderboardsClient {
		public Task<Intent> getLeaderboardIntent(String leaderboardId) {
			return unavailable();
		}

		public void submitScore(String leaderboardId, long score) {
		}
	}

	public static final class EventsClient {
		public void increment(String eventId, int incrementAmount) {
		}
	}

	public static final class PlayersClient {
		public Task<Player> getCurrentPlayer() {
			return unavailable();
		}
	}
}
