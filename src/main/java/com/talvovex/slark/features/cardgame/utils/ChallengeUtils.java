/*
 * Tracks challenge unlocks and progress in CardGameUserdata and draws enemy decks from a
 * ChallengeTable. Progress is a map from challenge id to a count. An id present in the map means
 * the challenge is unlocked, and its value counts completed rounds. A challenge is completed once
 * that count reaches its number of rounds in the table. Unlocking, progressing and the two checks
 * create the map first if the userdata has none.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.features.cardgame.data.ChallengeTable;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.utils.ShuffleBag;

import java.util.ArrayList;
import java.util.HashMap;

public class ChallengeUtils {

    /**
     * Returns null for an unknown id, or for a round at or past the round count. Rounds are
     * zero-based, so with 3 rounds the valid values are 0 to 2. The pool is copied into a new list
     * before it goes into the bag.
     */
    public static ArrayList<String> GenerateEnemyDecks(ChallengeTable table,
            String powerTableId, int round) {
        ChallengeTable.ChallengeEntry challengeData = table.Map.get(powerTableId);
        if (challengeData == null)
            return null;
        if (round >= challengeData.Rounds.size())
            return null;

        // Pick 6 random cards from the round's pool
        ShuffleBag<String> bag = new ShuffleBag<String>(new ArrayList<String>(
                challengeData.Rounds.get(round).Pool));

        return bag.ReceiveAmount(6);
    }

    private static void ensureChallengesProgress(CardGameUserdata userdata) {
        if (userdata.ChallengesProgress == null) {
            userdata.ChallengesProgress = new HashMap<String, EncryptedInteger>();
        }
    }

    public static int getProgress(CardGameUserdata userdata, String challengeId) {
        EncryptedInteger n = userdata.ChallengesProgress.get(challengeId);
        return n == null ? 0 : n.get();
    }

    /**
     * Starts progress at 0 and never resets a challenge that is already unlocked.
     */
    public static void unlockChallenge(CardGameUserdata userdata, String id) {
        ensureChallengesProgress(userdata);
        if (userdata.ChallengesProgress.containsKey(id))
            return;
        userdata.ChallengesProgress.put(id, new EncryptedInteger(0));
    }

    /**
     * Only unlocked challenges advance; an id not in the map is ignored rather than added.
     */
    public static void progressChallenge(CardGameUserdata userdata, String id) {
        ensureChallengesProgress(userdata);
        EncryptedInteger n = userdata.ChallengesProgress.get(id);
        if (n == null)
            return;
        n.increase(1);
    }

    public static boolean isChallengeUnlocked(CardGameUserdata userdata,
            String id) {
        ensureChallengesProgress(userdata);
        return userdata.ChallengesProgress.containsKey(id);
    }

    /**
     * For example, a challenge with 3 rounds counts as completed once progress is 3 or more. An id
     * missing from the table or from the progress map is not completed.
     */
    public static boolean isChallengeCompleted(ChallengeTable table,
            CardGameUserdata userdata, String id) {
        ensureChallengesProgress(userdata);
        ChallengeTable.ChallengeEntry data = table.Map.get(id);
        if (data == null)
            return false;

        EncryptedInteger total = userdata.ChallengesProgress.get(id);
        if (total == null)
            return false;

        return total.get() >= data.Rounds.size();
    }
}
