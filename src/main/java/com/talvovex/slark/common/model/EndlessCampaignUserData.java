/*
 * Endless-campaign progress, kept per region in regionsMap. Each region holds a reset count,
 * encrypted current progress, the level data in play and a boss flag. Progress and level rewards
 * are each paired with a transient hash from AntiCheatUtils, rebuilt by the matching make method
 * and compared by the matching check method.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.HashMap;

public class EndlessCampaignUserData {
    public static class EndlessCampaignRegionUserData {
        public EncryptedInteger ResetCount = new EncryptedInteger(0);
        public EncryptedInteger CurrentProgress = new EncryptedInteger(0);
        public EndlessCampaignLevelData LevelData = null;
        public Boolean ShouldFightBoss = false;
        /**
         * Starts as the text 0 rather than a computed hash. After loading, makeHashedLevel needs
         * to run before GetCurrentProgress checks against it.
         */
        public transient String hashedLevel = "0";

        public Integer GetCurrentProgress() {
            AntiCheatUtils.checkEncryptedInt(CurrentProgress, hashedLevel);
            return CurrentProgress.get();
        }

        /**
         * Counts the reset, sets progress to zero through the setter so the hash follows, and
         * clears the level data and boss flag.
         */
        public void ResetProgress() {
            ResetCount.increase(1);
            SetCurrentProgress(0);
            LevelData = null;
            ShouldFightBoss = false;
        }

        /**
         * Use this rather than CurrentProgress.set, so that the hash stays in step with the value.
         */
        public void SetCurrentProgress(int i) {
            CurrentProgress.set(i);
            makeHashedLevel();
        }

        public void makeHashedLevel() {
            hashedLevel = AntiCheatUtils.hashEncryptedInt(CurrentProgress);
        }
    }

    public static class EndlessCampaignLevelData {
        public int Level;
        public RewardText Rewards;
        public boolean IsBoss;
        public String[] Heroes;
        public int[] HeroesLevel;
        public String[] Equipments;
        public String[] Units;
        public int[] UnitsLevel;

        private transient String hash_reward = null;

        public void checkHashReward() {
            AntiCheatUtils.checkHash(getHashStringReward(), hash_reward);
        }

        /**
         * Builds the text that gets hashed, with null gem, gold and ticket amounts written as 0
         * and null hero or equipment arrays adding nothing. Example: 50 gems, null gold and 2
         * tickets with no items give gem50gold0tickets2. Rewards itself must be non-null.
         */
        public String getHashStringReward() {
            String heroes = AntiCheatUtils.makeStringFromArr(Rewards.heroes);
            String equipments = AntiCheatUtils.makeStringFromArr(Rewards.equipments);
            return "gem" + (Rewards.gems == null ? 0 : Rewards.gems) + "gold" + (Rewards.gold == null ? 0 : Rewards.gold) + "tickets" + (Rewards.tickets == null ? 0 : Rewards.tickets) + (Rewards.heroes == null ? "" : heroes) + (Rewards.equipments == null ? "" : equipments);
        }

        public void makeHashReward() {
            hash_reward = AntiCheatUtils.hashString(getHashStringReward());
        }
    }

    public HashMap<String, EndlessCampaignRegionUserData> regionsMap = new HashMap<>();
}
