/*
 * Turns gold or a beginner pack id into a list of GachaResult cards. BuyGachaPack pays the gold
 * cost and then calls DoGacha. DoGacha picks a pack from the profile's collection size through
 * GetPack and selectGachaPack, logs an OpenPack action, and passes doGacha a callback that adds
 * cards to the profile. doGacha draws two common cards and one card of a weighted rarity, and
 * marks a card as duplicated when the callback returns false. DoSimulateGacha runs the same draws
 * against a local list and only logs the totals.
 */
package com.talvovex.slark.features.cardgame.utils;

import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.features.cardgame.components.RunnableWithReturn;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.GachaConfig;
import com.talvovex.slark.features.cardgame.data.GachaConfig.GachaPack;
import com.talvovex.slark.features.cardgame.data.models.ActionType;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.cardgame.data.models.GachaResult;

import java.util.ArrayList;

public class GachaUtils {

    /**
     * Returns null when ConsumeResources returns false; gachalog_dogacha is only incremented once
     * payment succeeds.
     */
    public static ArrayList<GachaResult> BuyGachaPack(CardGameData data, CardGameUserdata profile) {
        if (CardGameProfileUtils.ConsumeResources(profile, data.Gacha.GoldRequired.get(), 0)) {
            // purchase success
            profile.gachalog_dogacha++;
            return DoGacha(data, profile);
        }
        return null;
    }

    /**
     * Hands out the fixed card list at BeginnerPacks[packId] with no randomness; fromPack is -1
     * because the cards come from no GachaPacks entry.
     */
    public static ArrayList<GachaResult> DoBeginnerGachaPack(CardGameData data, CardGameUserdata profile, int packId) {
        MissionUtils.LogAction(profile, ActionType.OpenPack);
        
        ArrayList<String> beginnerPack = data.Gacha.BeginnerPacks.get(packId);
        ArrayList<GachaResult> result = new ArrayList<GachaResult>();
        for (String card : beginnerPack) {
            GachaResult r = new GachaResult();
            r.card = card;
            r.isDuplicated = !CardGameProfileUtils.addCard(profile, card);
            r.fromPack = -1;
            result.add(r);
        }
        return result;
    }

    public static ArrayList<GachaResult> DoGacha(CardGameData data, CardGameUserdata profile) {
        return DoGacha(data, profile, GetPack(data, profile));
    }
    
    /**
     * This does simulate opening 50 packs of card
     */
    public static void DoSimulateGacha(CardGameData data) {
        final ArrayList<String> gottenCards = new ArrayList<String>();
        // gottenCards grows only with unique cards, so later iterations can move up to
        // higher-level packs as thresholds are crossed.
        for (int i = 0; i < 50; i++) {
            GachaPack pack = selectGachaPack(data, gottenCards.size());
            doGacha(data, pack, new RunnableWithReturn<String, Boolean>() {
                public Boolean run(String card) {
                    return addUniqueCard(gottenCards, card);
                }
            });
        }
        Log2.info("Simulate gacha card:");
        Log2.info("Packs opened:", 50);
        Log2.info("total cards:", gottenCards.size());
    }

    public static GachaPack GetPack(CardGameData data, CardGameUserdata profile) {
        return selectGachaPack(data, profile.Collections.size());
    }

    ///////////////////////////// Internal ////////////////////////////////////
    

    private static GachaPack selectGachaPack(CardGameData data, int collectionSize) {
        GachaConfig config = data.Gacha;
        
        int collectionLevel = -1;
        for (int i= config.CollectionLevels.size()-1; i >= 0; i--) {
            // take the highest level whose threshold the collection size reaches
            if (collectionSize >= config.CollectionLevels.get(i).get()) {
                collectionLevel = i;
                break;
            }
        }
        if (collectionLevel < 0 || collectionLevel >= config.CollectionLevels.size()) {
            return null;
        }
        GachaPack pack = config.GachaPacks.get(collectionLevel);
        return pack;
    }

    private static Boolean addCardToCollection(CardGameUserdata profile, String card) {
        return CardGameProfileUtils.addCard(profile, card);
    }

    public static ArrayList<GachaResult> doGacha(CardGameData data, GachaPack pack,
            RunnableWithReturn<String, Boolean> addCardCallback) {
        ArrayList<GachaResult> result = new ArrayList<GachaResult>();
        // Add two common card
        for (int i = 0; i < 2; i++) {
            // Common draws are uniform and independent, so both can be the same card.
            int index = WeightedRandomChooser.rng.nextInt(pack.CommonPool.size());

            GachaResult rr = new GachaResult();

            rr.card = pack.CommonPool.get(index);
            rr.isDuplicated = !addCardCallback.run(rr.card);
            // indexOf gives the pack's position in GachaPacks, or -1 if this pack object is not in
            // that list.
            rr.fromPack = data.Gacha.GachaPacks.indexOf(pack);

            result.add(rr);
        }

        // Add one card from determined rarity
        EncryptedInteger receivedRarityInt = WeightedRandomChooser.WeightedChoice(pack.RarityWeightedList);
        // The weighted rarity is clamped to a valid index; with three rarity pools, a draw of 5
        // becomes 2 and a draw of -1 becomes 0.
        int receivedRarity = MathUtils.clamp(
                receivedRarityInt.get(),
                0, pack.CardPoolsByRarity.size() - 1);
        // A second weighted choice picks one pool within that rarity, and then a uniform index
        // picks the card.
        ArrayList<String> pool = WeightedRandomChooser
                .WeightedChoice(pack.CardPoolsByRarity.get(receivedRarity).Pools);
        int index = WeightedRandomChooser.rng.nextInt(pool.size());
        GachaResult rr = new GachaResult();
        rr.card = pool.get(index);
        rr.isDuplicated = !addCardCallback.run(rr.card);
        rr.fromPack = data.Gacha.GachaPacks.indexOf(pack);
        result.add(rr);
        return result;
    }

    /**
     * Stands in for a collection: returns true and stores the card only when a linear contains
     * check does not find it.
     */
    private static Boolean addUniqueCard(ArrayList<String> cards, String card) {
        if (cards.contains(card)) {
            return false;
        } else {
            cards.add(card);
            return true;
        }
    }

    /**
     * Logs OpenPack before drawing, so mission progress counts each pack opened through this path.
     */
    public static ArrayList<GachaResult> DoGacha(CardGameData data, final CardGameUserdata profile,
            GachaPack pack) {
        MissionUtils.LogAction(profile, ActionType.OpenPack);
        return doGacha(data, pack, new RunnableWithReturn<String, Boolean>() {
            public Boolean run(String card) {
                return addCardToCollection(profile, card);
            }
        });
    }
}
