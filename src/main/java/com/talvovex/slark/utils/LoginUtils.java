/*
 * Gates actions on login and formats display names. A player counts as logged in when the
 * profile's user id is nonzero, and missing usernames fall back to the id.
 */
package com.talvovex.slark.utils;

import static com.talvovex.slark.common.GameContext.profile;
import static com.talvovex.slark.common.GameContext.sceneManager;

import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.scenes.LoginRegisterScene;
import com.talvovex.slark.uinew.UiConstants;

public class LoginUtils {

    /**
     * When logged out, the runnable is handed to the login scene to run later and false is
     * returned at once; when logged in, it runs synchronously before true is returned.
     */
    public static boolean ensureLoggedInToRun(Runnable run) {
        if (!isLoggedIn()) {
            sceneManager.pushScene(new LoginRegisterScene(true, run));
            return false;
        } else {
            run.run();
            return true;
        }
    }

    public static String getShortenTmpUsername(String username, Integer userId) {
        return getShortenTmpUsername(username, userId, UiConstants.SHORTEN_USER_NAME_LENGTH);
    }

    public static String getShortenTmpUsername(String username, Integer userId, int maxLength) {
        return TextFormat.shortenTmp(getUsername(username, userId), maxLength);
    }

    /**
     * A null username becomes an id label; the short forms then cut that label to the given
     * length.
     */
    public static String getUsername(String username, Integer userId) {
        return username == null
                ? TextFormat.appendTmp("[id: ", userId, "]")
                : username;
    }

    public static boolean isLoggedIn() {
        return profile.getUserId() != 0;
    }

    public static boolean loggedInOrShowRegister() {
        if (!isLoggedIn()) {
            sceneManager.pushScene(new LoginRegisterScene());
            return false;
        } else {
            return true;
        }
    }

}
