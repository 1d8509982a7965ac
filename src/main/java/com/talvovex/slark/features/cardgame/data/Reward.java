/*
 * Holds what a reward grants: gold, gems, a fixed card id, a pack index, a beginner pack index, a
 * current-gacha-pack flag, and optionally a pool to draw one random card from. The constructor
 * stores each value and records a hash of it through AntiCheatUtils. Each getter passes the stored
 * value and its hash to an AntiCheatUtils check before returning the value. The hash fields are
 * transient, so serialization skips them.
 */
package com.talvovex.slark.features.cardgame.data;

import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.features.cardgame.data.models.RewardText;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.ShuffleBag;

import java.util.ArrayList;
import java.util.Arrays;

public class Reward {
    private final EncryptedInteger EncryptedGold;
    private transient String GoldHash;

    private final EncryptedInteger EncryptedGem;
    private transient String GemHash;

    private final String CardId;
    private transient String CardIdHash;

    public final boolean IsCurrentGachaPack;

    private final EncryptedInteger EncryptedPackIndex;
    private transient String PackIndexHash;

    private final EncryptedInteger EncryptedBeginnerPackIndex;
    private transient String BeginnerPackIndexHash;

    private final ArrayList<String> RandomCardPool;
    private transient ArrayList<String> RandomCardPoolHash;

    public final int CardRandomRarity;

    private String placeholderText;

    public Reward(RewardText data) {
        EncryptedGold = new EncryptedInteger(data.gold);
        EncryptedGem = new EncryptedInteger(data.gem);
        EncryptedPackIndex = new EncryptedInteger(data.pack_index);
        EncryptedBeginnerPackIndex = new EncryptedInteger(data.beginner_pack_index);
        CardId = data.card_id;
        IsCurrentGachaPack = data.is_current_gacha_pack;
        // A reward without card_random has no pool. In that case hasRandomCard returns false,
        // getRandomCard returns null and the rarity is 0.
        if (data.card_random == null) {
            RandomCardPool = null;
            CardRandomRarity = 0;
        } else {
            RandomCardPool = new ArrayList<>(Arrays.asList(data.card_random.pool));
            CardRandomRarity = data.card_random.rarity;
        }
        
        // Hashes are taken only after every field is assigned, from the same objects the getters
        // later check.
        GoldHash = AntiCheatUtils.hashEncryptedInt(EncryptedGold);
        GemHash = AntiCheatUtils.hashEncryptedInt(EncryptedGem);
        CardIdHash = AntiCheatUtils.hashString(CardId);
        PackIndexHash = AntiCheatUtils.hashEncryptedInt(EncryptedPackIndex);
        RandomCardPoolHash = AntiCheatUtils.hashStringArrayList(RandomCardPool);
        BeginnerPackIndexHash = AntiCheatUtils.hashEncryptedInt(EncryptedBeginnerPackIndex);
    }

    public int getBeginnerPackIndex() {
        AntiCheatUtils.checkEncryptedInt(EncryptedBeginnerPackIndex, BeginnerPackIndexHash);
        return EncryptedBeginnerPackIndex.get();
    }

    public String getCardId() {
        AntiCheatUtils.checkHash(CardId, CardIdHash);
        return CardId;
    }

    public int getGem() {
        AntiCheatUtils.checkEncryptedInt(EncryptedGem, GemHash);
        return EncryptedGem.get();
    }

    public int getGold() {
        AntiCheatUtils.checkEncryptedInt(EncryptedGold, GoldHash);
        return EncryptedGold.get();
    }

    public int getPackIndex() {
        AntiCheatUtils.checkEncryptedInt(EncryptedPackIndex, PackIndexHash);
        return EncryptedPackIndex.get();
    }

    /**
     * Each call copies the pool into a fresh ShuffleBag and shuffles it, so a draw does not depend
     * on earlier calls. The drawn card is then checked together with the pool and the pool's hash.
     */
    public String getRandomCard() {
        if (RandomCardPool == null) {
            return null;
        }
        ShuffleBag<String> bag = new ShuffleBag<>(new ArrayList<>(RandomCardPool));
        bag.Shuffle();
        String card = bag.Receive();
        AntiCheatUtils.checkHashedStringArrayList(RandomCardPool, RandomCardPoolHash, card);
        return card;
    }

    public boolean hasRandomCard() {
        return RandomCardPool != null;
    }

    @Override
    public String toString() {
        // Reads through the getters, so printing a reward runs the gold, gem, pack index and card
        // id checks. The beginner pack index is not printed.
        Integer gold = getGold();
        Integer gem = getGem();
        Integer packIndex = getPackIndex();
        String card = getCardId();
        return TextFormat.append(
                "gold:", gold, "\n",
                "gem:", gem, "\n",
                "packIndex:", packIndex, "\n",
                "card:", card, "\n",
                "card_random:", RandomCardPool != null ? RandomCardPool.toString() : null);
    }

}
