/*
 * Connects the game's sign-in, achievement, leaderboard and event calls to the Play Games v2 SDK
 * through one Activity. A volatile signedIn flag is set by the silent check on start and by the
 * manual sign-in flow. It gates every achievement, leaderboard, score and event call, which log
 * and return (or just return) while it is false. Sign-in results arrive asynchronously, so the
 * caller's success and failure CodeTasks wait in fields until the SDK task completes; at most one
 * of them is queued, and both are then cleared. After authentication, cachePlayerInfo fills the
 * player id and name that the getters return, which stay empty strings until then.
 */
package com.talvovex.jarvis.platform.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.log.Log2;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import j.PlayGameServices;

/**
 * Play Game Services v2 implementation.
 */
public class PlayGamesService extends PlayGameServices {

    // ─── Constants ─────────────────────────────────────────────────────
    public static final String CONNECTION_ERROR_MESSAGE =
            "Error while connecting to Play Game Services, please try again later";
    /**
     * Alias kept so every toast in this class uses the same duration constant.
     */
    public static final int TOAST_LENGTH_LONG = Toast.LENGTH_LONG;

    /** Request code used by showLeaderBoard() intent. */
    public static final int LEADERBOARD_REQUEST_CODE = 9595;
    /** Request code used by showAchievements() intent. */
    public static final int ACHIEVEMENTS_REQUEST_CODE = 9696;

    // ─── State ─────────────────────────────────────────────────────────
    private final Activity activity;

    /** Tracks whether we believe we're authenticated. */
    private volatile boolean signedIn;

    /** Cached player info — populated after sign-in. */
    private String playerId;
    /**
     * Starts as an empty string, is replaced asynchronously by cachePlayerInfo, and is reset to
     * empty if that fetch fails.
     */
    private String playerDisplayName;

    /** One-shot callbacks for the next sign-in attempt. */
    private CodeTask signInSuccessCallback;
    /**
     * Cleared together with the success callback whenever either fires, so one sign-in attempt
     * runs at most one of the two.
     */
    private CodeTask signInFailureCallback;

    /**
     * Keeps the Activity used for every SDK client lookup, toast and screen launch; nothing is
     * called on the SDK here, and the state starts as not signed in with empty player info.
     */
    public PlayGamesService(Activity activity) {
        this.activity = activity;
        this.signedIn = false;
        this.signInSuccessCallback = null;
        this.signInFailureCallback = null;
        this.playerId = "";
        this.playerDisplayName = "";
    }

    // ═══════════════════════════════════════════════════════════════════
    // Lifecycle
    // ═══════════════════════════════════════════════════════════════════

    public void activityOnCreate(Bundle savedInstanceState) {
        // Initialize Google Play Games SDK v2.
        try {
            // The SDK is initialized here before the start-time authentication check and any
            // client use.
            PlayGamesSdk.initialize(activity);
        } catch (Exception e) {
            // A failed initialization is only logged; later calls still run and rely on their own
            // try blocks.
            Log2.error("pgs v2 initialization failed", e);
        }
    }

    /**
     * Re-checks authentication on each start, so a change made while the Activity was stopped
     * updates signedIn.
     */
    public void activityOnStart() {
        // Check if we're already authenticated.
        checkSilentSignIn();
    }

    /**
     * Nothing is released on stop; signedIn and the cached player info carry over to the next
     * start.
     */
    public void activityOnStop() {
    }

    // ═══════════════════════════════════════════════════════════════════
    // Activity result routing
    // ═══════════════════════════════════════════════════════════════════

    public void activityOnResult(int requestCode, int resultCode, android.content.Intent data) {
        Log2.info("pgs v2 activity on result, request ", requestCode, ", result ", resultCode);

        // Handle results from manually-launched Activities (leaderboard, achievements).
        if (requestCode == LEADERBOARD_REQUEST_CODE || requestCode == ACHIEVEMENTS_REQUEST_CODE) {
            // Only codes other than OK and CANCELED count as errors, so closing the screen with
            // the back button (RESULT_CANCELED) shows no toast.
            if (resultCode != android.app.Activity.RESULT_OK && resultCode != android.app.Activity.RESULT_CANCELED) {
                Toast.makeText(activity, CONNECTION_ERROR_MESSAGE, TOAST_LENGTH_LONG).show();
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Automatic sign-in
    // ═══════════════════════════════════════════════════════════════════

    @Override
    public void automaticSignIn() {
        // We just check and cache if already authenticated.
        checkSilentSignIn();
    }

    /**
     * Check if we're already authenticated from a previous session.
     * If so, cache player info. Does NOT show any UI.
     */
    public final void checkSilentSignIn() {
        try {
            // isAuthenticated shows no UI; the listener below runs later, so signedIn keeps its
            // old value until the check completes.
            PlayGames.getGamesSignInClient(activity)
                    .isAuthenticated()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // The result overwrites the flag either way, so a player who is no
                            // longer authenticated flips signedIn back to false.
                            signedIn = task.getResult().isAuthenticated();
                            if (signedIn) {
                                Log2.info("pgs v2 silently authenticated");
                                cachePlayerInfo();
                            } else {
                                Log2.info("pgs v2 not authenticated (user has not opted in)");
                            }
                        } else {
                            Log2.info("pgs v2 silent auth check failed");
                            signedIn = false;
                        }
                    });
        } catch (Exception e) {
            Log2.error("pgs v2 silent auth check error", e);
            // A synchronous exception is treated the same as a failed check: not signed in.
            signedIn = false;
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Manual sign-in flow
    // ═══════════════════════════════════════════════════════════════════

    @Override
    public void signIn(final CodeTask successTask, final CodeTask failureTask) {
        // When already signed in, only the success task is queued; the failure task is ignored and
        // any stored callbacks are left untouched.
        if (signedIn) {
            // Already connected — fire success immediately.
            if (successTask != null) {
                successTask.addToExecutor();
            }
            return;
        }

        // Store callbacks for the async result.
        this.signInSuccessCallback = successTask;
        this.signInFailureCallback = failureTask;

        try {
            PlayGames.getGamesSignInClient(activity)
                    .signIn()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            // A task that completes successfully but reports no authentication,
                            // for example because the user dismissed the prompt, still takes the
                            // failure path.
                            if (task.getResult().isAuthenticated()) {
                                signedIn = true;
                                Log2.info("pgs v2 sign-in success");
                                cachePlayerInfo();
                                if (signInSuccessCallback != null) {
                                    signInSuccessCallback.addToExecutor();
                                    // Nulling after queuing keeps a later completion from queuing
                                    // the same task twice.
                                    signInSuccessCallback = null;
                                }
                                signInFailureCallback = null;
                            } else {
                                handleSignInFailure("user did not authenticate");
                            }
                        } else {
                            handleSignInFailure("sign-in task failed");
                        }
                    });
        } catch (Exception e) {
            Log2.error("pgs v2 sign-in error", e);
            // Exceptions thrown while starting the request go through the same failure path as
            // asynchronous failures, so the failure callback still fires.
            handleSignInFailure("sign-in exception");
        }
    }

    /**
     * Handle sign-in failure: show error toast and fire failure callback.
     */
    public final void handleSignInFailure(String reason) {
        // Both callbacks are cleared here, and the toast is posted with runOnUiThread because this
        // method can also run on the caller's thread from the catch block in signIn.
        signedIn = false;
        Log2.info("pgs v2 sign-in failed: ", reason);
        if (signInFailureCallback != null) {
            signInFailureCallback.addToExecutor();
            signInFailureCallback = null;
        }
        signInSuccessCallback = null;
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, CONNECTION_ERROR_MESSAGE, TOAST_LENGTH_LONG).show();
        });
    }

    // ═══════════════════════════════════════════════════════════════════
    // Achievements
    // ═══════════════════════════════════════════════════════════════════

    @Override
    public void unlockAchievement(String achievementId) {
        // A null id is rejected before the signed-in check, so it is logged even when not signed
        // in.
        if (achievementId == null) {
            Log2.info("pgs v2 can not unlock null achievement");
            return;
        }
        if (!signedIn) {
            Log2.info("pgs v2 can not unlock achievement — not signed in");
            return;
        }
        try {
            // The unlock request is not awaited; its outcome is never observed, and only
            // synchronous exceptions reach the catch.
            PlayGames.getAchievementsClient(activity)
                    .unlock(achievementId);
        } catch (Exception e) {
            Log2.error("pgs v2 unlock achievement error", e);
        }
    }

    @Override
    public void increaseAchievement(String achievementId, int step) {
        if (achievementId == null) {
            Log2.info("pgs v2 can not increase null achievement");
            return;
        }
        if (!signedIn) {
            Log2.info("pgs v2 can not increase achievement — not signed in");
            return;
        }
        try {
            // The step value is passed through unchecked; its outcome, like unlock's, is not
            // observed.
            PlayGames.getAchievementsClient(activity)
                    .increment(achievementId, step);
        } catch (Exception e) {
            Log2.error("pgs v2 increase achievement error", e);
        }
    }

    @Override
    public void showAchievements() {
        if (!signedIn) {
            Log2.info("pgs v2 can not show achievements — not signed in");
            return;
        }
        try {
            // The achievements screen opens only when the intent arrives; a failure shows the same
            // connection toast as a failed sign-in.
            PlayGames.getAchievementsClient(activity)
                    .getAchievementsIntent()
                    .addOnSuccessListener(intent -> {
                        activity.startActivityForResult(intent, ACHIEVEMENTS_REQUEST_CODE);
                    })
                    .addOnFailureListener(e -> {
                        Log2.error("pgs v2 show achievements failed", e);
                        Toast.makeText(activity, CONNECTION_ERROR_MESSAGE, TOAST_LENGTH_LONG).show();
                    });
        } catch (Exception e) {
            Log2.error("pgs v2 show achievements error", e);
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Connection state
    // ═══════════════════════════════════════════════════════════════════

    @Override
    public boolean isConnected() {
        // Returns the last known flag, which can lag: right after start it is still the previous
        // value until the silent check's listener runs.
        return signedIn;
    }

    // ═══════════════════════════════════════════════════════════════════
    // User info
    // ═══════════════════════════════════════════════════════════════════

    @Override
    public String getPGSUserDisplayName() {
        // An empty string means no player info has been fetched yet or the last fetch failed.
        return playerDisplayName;
    }

    @Override
    public String getPGSUserID() {
        return playerId;
    }

    // ═══════════════════════════════════════════════════════════════════
    // Leader board
    // ═══════════════════════════════════════════════════════════════════

    @Override
    public void showLeaderBoard(String boardId) {
        if (boardId == null) {
            Log2.info("pgs v2 can not show null leader board");
            return;
        }
        // Checked after the null check, so a null board id is reported even when signed out.
        if (!signedIn) {
            Log2.info("pgs v2 can not show leader board — not signed in");
            return;
        }
        Log2.info("pgs v2 show leader board");
        try {
            PlayGames.getLeaderboardsClient(activity)
                    .getLeaderboardIntent(boardId)
                    .addOnSuccessListener(intent -> {
                        // The result of this screen arrives in activityOnResult under
                        // LEADERBOARD_REQUEST_CODE.
                        activity.startActivityForResult(intent, LEADERBOARD_REQUEST_CODE);
                    })
                    .addOnFailureListener(e -> {
                        Log2.error("pgs v2 show leader board failed", e);
                        Toast.makeText(activity, CONNECTION_ERROR_MESSAGE, TOAST_LENGTH_LONG).show();
                    });
        } catch (Exception e) {
            Log2.error("pgs v2 show leader board error", e);
        }
    }

    @Override
    public void submitScore(String boardId, long score) {
        if (boardId == null) {
            Log2.info("pgs v2 can not submit score to null leader board");
            return;
        }
        if (!signedIn) {
            Log2.info("pgs v2 can not submit score — not signed in");
            return;
        }
        try {
            PlayGames.getLeaderboardsClient(activity)
                    .submitScore(boardId, score);
            // Logged as soon as the request is handed to the SDK, before its outcome is known.
            Log2.info("pgs v2 submitted score ", score, " to ", boardId);
        } catch (Exception e) {
            Log2.error("pgs v2 submit score error", e);
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Sign-out and events
    // ═══════════════════════════════════════════════════════════════════

    @Override
    public void signOut() {
        // Sign-out is not supported here; the user must do so
        // from the device's system settings.
        Log2.info("pgs v2 signOut called — not supported in v2, " +
                  "user must sign out from device settings");
    }

    @Override
    public void logCurrency(String currencyId, int amount) {
        // Unlike the other gated calls, this returns without logging when not signed in, and
        // currencyId is passed to the events client as the event id with no null check.
        if (!signedIn) {
            return;
        }
        try {
            PlayGames.getEventsClient(activity)
                    .increment(currencyId, amount);
        } catch (Exception e) {
            Log2.error("pgs v2 log currency error", e);
        }
    }

    // ═══════════════════════════════════════════════════════════════════
    // Internal helpers
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Cache player ID and display name from the current player.
     * Called after successful authentication; fetched asynchronously.
     */
    public final void cachePlayerInfo() {
        try {
            // Runs after every successful authentication, both silent and manual, so repeated
            // checks fetch the player again and overwrite the cached values.
            PlayGames.getPlayersClient(activity)
                    .getCurrentPlayer()
                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                        @Override
                        public void onSuccess(Player player) {
                            // Both fields are written in the same success callback, so they come
                            // from the same Player.
                            playerId = player.getPlayerId();
                            playerDisplayName = player.getDisplayName();
                            Log2.info("pgs v2 cached player: ",
                                    playerDisplayName, " (", playerId, ")");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log2.error("pgs v2 get player info failed", e);
                            // A failed fetch clears both fields rather than keeping values from an
                            // earlier player.
                            playerId = "";
                            playerDisplayName = "";
                        }
                    });
        } catch (Exception e) {
            Log2.error("pgs v2 cache player info error", e);
        }
    }
}
