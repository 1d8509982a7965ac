/*
 * Keeps one player's card game state. Gold, gems and trophy are held in encrypted number wrappers,
 * and collections and decks are string lists; the object also tracks mission, challenge, gacha and
 * tutorial progress. Integrity hashes cover gold with gems, decks, collections and trophy. Each
 * make method builds a string form and stores AntiCheatUtils.hashString of it, and each check
 * method rebuilds the string and passes it with the stored hash to AntiCheatUtils.checkHash.
 * AddGold, AddGems and AddTrophy rehash after every change, but direct edits to Decks or
 * Collections need a makeHashDecks or makeHashCollections call before the next check.
 */
package com.talvovex.slark.features.cardgame.data.models;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CardGameUserdata {
    /**
     * The stored hashes are null until the constructor runs makeHashAll.
     */
    private String hash_goldgem = null;
    private String hash_decks = null;
    private String hash_collections = null;

    public void makeHashAll() {
        makeHashGoldGem();
        makeHashDecks();
        makeHashCollections();
        // Campaign already hashes itself in its own constructor. This call refreshes that hash
        // along with the others.
        Campaign.makeHashTrophy();
    }

    public void checkHashAll() {
        checkHashGoldGem();
        checkHashDecks();
        checkHashCollections();
        Campaign.checkHashTrophy();
    }

    /**
     * Field initializers, including those declared further down, run before this body. So Gold,
     * Gems, Decks, Collections and Campaign already exist when the first hashes are taken.
     */
    public CardGameUserdata() {
        makeHashAll();
    }


    public void makeHashGoldGem() {
        String hashString = getHashStringgoldgem();
        hash_goldgem = AntiCheatUtils.hashString(hashString);
    }

    public String getHashStringgoldgem() {
        String hashString = "";
        // The null guards leave only the separators, giving ";;" rather than throwing. For
        // example, gold 50 and gems 3 produce "gold:50;gem:3;".
        if (Gold != null) hashString += "gold:" + Gold.get();
        hashString += ";";
        if (Gems != null) hashString += "gem:" + Gems.get();
        hashString += ";";

        return hashString;
    }

    public void checkHashGoldGem() {
        String hashString = getHashStringgoldgem();
        AntiCheatUtils.checkHash(hashString, hash_goldgem);
    }

    public void makeHashDecks() {
        String hashString = getHashStringdecks();
        hash_decks = AntiCheatUtils.hashString(hashString);
    }

    public String getHashStringdecks() {
        // The deck hash depends only on AntiCheatUtils.makeStringFromArray of Decks, so any edit
        // to Decks must be followed by makeHashDecks before checkHashDecks.
        return AntiCheatUtils.makeStringFromArray(Decks);
    }

    public void checkHashDecks() {
        String hashString = getHashStringdecks();
        // Prints the raw deck string to standard output on every check.
        System.out.println("checkHashDecks: " + hashString);
        AntiCheatUtils.checkHash(hashString, hash_decks);
    }

    public void makeHashCollections() {
        String hashString = getHashStringcollections();
        hash_collections = AntiCheatUtils.hashString(hashString);
    }

    public String getHashStringcollections() {
        return AntiCheatUtils.makeStringFromArray(Collections);
    }

    public void checkHashCollections() {
        String hashString = getHashStringcollections();
        AntiCheatUtils.checkHash(hashString, hash_collections);
    }

    /**
     * These flags and counters, like the maps and lists further down other than Decks and
     * Collections, are not covered by any hash.
     */
    public boolean BeginnerMissionFinalRewardClaimed = false;
    public boolean DailyMissionFinalRewardClaimed = false;
    public int PendingRewardsPackIndex = 0;
    public int gachalog_dogacha = 0;
    public int gachalog_iap_pack0 = 0;
    public int gachalog_iap_pack0_x2 = 0;
    public int gachalog_iap_pack0_x5 = 0;
    public int gachalog_reward_ads_pack = 0;
    public ArrayList<String> Collections = new ArrayList<>();
    public ArrayList<String> Decks = new ArrayList<>();

    public static class CampaignUserdata {
        /**
         * Trophy is private and final, so changes go through AddTrophy, which rehashes. GetTrophy
         * runs the hash check before returning the value.
         */
        private final EncryptedInteger Trophy = new EncryptedInteger();
        public ArrayList<EncryptedInteger> MilestoneRewardClaimedList = new ArrayList<>();

        private String hash_trophy;

        public CampaignUserdata() {
            // Hashing here means the trophy hash is valid even for a CampaignUserdata built on its
            // own.
            makeHashTrophy();
        }

        public void AddTrophy(int trophy) {
            Trophy.increase(trophy);
            makeHashTrophy();
        }

        public int GetTrophy() {
            checkHashTrophy();
            return Trophy.get();
        }

        public void checkHashTrophy() {
            // Builds the prefix "trophy" plus the value, so 120 gives "trophy120". The make and
            // check methods must build the same string.
            AntiCheatUtils.checkHash("trophy" + Trophy.get(), hash_trophy);
        }

        public void makeHashTrophy() {
            hash_trophy = AntiCheatUtils.hashString("trophy" + Trophy.get());
        }
    }

    /**
     * This field is public and non-final. A replacement object carries its own trophy hash from
     * its constructor.
     */
    public CampaignUserdata Campaign = new CampaignUserdata();

    public EncryptedInteger Gold = new EncryptedInteger();

    /**
     * Gold is public, so any code that changes it without AddGold must call makeHashGoldGem
     * itself, or the next checkHashGoldGem will see a mismatch.
     */
    public void AddGold(int gold) {
        Gold.increase(gold);
        makeHashGoldGem();
    }

    public EncryptedInteger Gems = new EncryptedInteger();

    public void AddGems(int gems) {
        Gems.increase(gems);
        makeHashGoldGem();
    }

    public ArrayList<EncryptedInteger> CollectionPageRewardClaimed = new ArrayList<>();
    public HashMap<String, EncryptedInteger> ChallengesProgress = new HashMap<>();
    public HashMap<String, EncryptedInteger> ActionLogs = new HashMap<>();
    /**
     * These start at an explicit zero, and DailyMissionTimestamp likewise starts at 0L.
     */
    public EncryptedInteger BeginnerMissionRewardClaimed = new EncryptedInteger(0);
    public HashMap<String, EncryptedInteger> DailyActionLogs = new HashMap<>();
    public EncryptedInteger DailyMissionRewardClaimed = new EncryptedInteger(0);
    public EncryptedLong DailyMissionTimestamp = new EncryptedLong(0L);
    public ArrayList<GachaResult> PendingRewardsPackForShowing = new ArrayList<>();
    public ArrayList<Integer> TutorialStatus = new ArrayList<>();
    public boolean shouldPlayTutorial;
    public boolean shouldPlayTutorialChecked;

    /**
     * Picks cardGameWc or cardGame from GameContext.dynamicIndex by isWc. It reports full when
     * Collections has at least as many entries as that catalog's Cards: with 40 cards, 40 owned
     * gives true and 39 gives false. Duplicate strings in Collections also count toward the size.
     */
    public boolean isFullCard(boolean isWc) {
        if (isWc) {
            if (Collections.size() >= GameContext.dynamicIndex.cardGameWc.Cards.size())
                return true;
        } else {
            if (Collections.size() >= GameContext.dynamicIndex.cardGame.Cards.size())
                return true;
        }

        return false;
    }
}
