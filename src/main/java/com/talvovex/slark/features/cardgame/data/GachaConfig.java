/*
 * Builds the runtime gacha settings from a parsed GachaText. The top-level constructor wraps the
 * gold cost and the collection levels in EncryptedInteger. It loads each listed pack file as JSON
 * through the given resolver and turns the result into a GachaPack, then copies the beginner pack
 * card lists. Each GachaPack converts its rarity weights and per-rarity card pools into
 * WeightedItem subclasses, so every weight ends up as an EncryptedFloat. Optional arrays that are
 * null become empty lists.
 */
package com.talvovex.slark.features.cardgame.data;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.data.models.GachaText;

import java.util.ArrayList;
import java.util.Arrays;

public class GachaConfig {

    /**
     * A weighted list of card ids. The source array is copied into a new ArrayList, so changes to
     * this list do not reach the parsed text object.
     */
    public static class CardPoolWithWeight extends WeightedItem<ArrayList<String>> {
        public CardPoolWithWeight(GachaText.CardPoolWithWeightText text) {
            super(
                    text.weight, 
                    new ArrayList<String>(Arrays.asList(text.pool)));
        }
    }
    
    /**
     * Pairs a rarity number with its weight, wrapping the rarity in EncryptedInteger just as the
     * base class wraps the weight in EncryptedFloat.
     */
    public static class RarityWeight extends WeightedItem<EncryptedInteger> {
        public RarityWeight(GachaText.RarityWithWeightText text) {
            super(
                    text.weight, 
                    new EncryptedInteger(text.rarity));
        }
    }
    
    public static class RarityPools {
        public EncryptedInteger Rarity = new EncryptedInteger();
        public ArrayList<CardPoolWithWeight> Pools = new ArrayList<>();
        /**
         * Converts each weighted pool in source order. A null pools array leaves Pools empty
         * instead of failing.
         */
        public RarityPools(GachaText.RarityPoolsText text) {
            if (text.pools != null) {
                for (GachaText.CardPoolWithWeightText t : text.pools) {
                    Pools.add(new CardPoolWithWeight(t));
                }
            }
        }
    }
    
    public static class GachaPack {
        public final JResourcePointer PackTopImg;
        public final JResourcePointer PackBodyImg;
        public final int PackIconIndex;
        public final ArrayList<String> CommonPool;
        public final ArrayList<RarityWeight> RarityWeightedList;
        public final ArrayList<RarityPools> CardPoolsByRarity;
        
        /**
         * Resolves both pack images through DynamicIndex.TextureRegion and copies the common pool.
         * data.common_pool must be non-null because Arrays.asList is applied to it directly, while
         * the two weighted lists fall back to empty when absent.
         */
        public GachaPack(GachaText.GachaPackText data) {
            PackTopImg = DynamicIndex.TextureRegion(data.pack_top_img);
            PackBodyImg = DynamicIndex.TextureRegion(data.pack_body_img);
            PackIconIndex = data.pack_icon_index;
            CommonPool = new ArrayList<>(Arrays.asList(data.common_pool));
            RarityWeightedList = new ArrayList<>();
            CardPoolsByRarity = new ArrayList<>();
            
            if (data.rarity_weighted_list != null) {
                for (GachaText.RarityWithWeightText t : data.rarity_weighted_list) {
                    RarityWeightedList.add(new RarityWeight(t));
                }
            }
            if (data.card_pools_by_rarity != null) {
                for (GachaText.RarityPoolsText pools : data.card_pools_by_rarity) {
                    CardPoolsByRarity.add(new RarityPools(pools));
                }
            }
        }
    }
    
    public final EncryptedInteger GoldRequired;
    public final ArrayList<EncryptedInteger> CollectionLevels;
    public final ArrayList<GachaPack> GachaPacks;
    public final ArrayList<ArrayList<String>> BeginnerPacks;

    /**
     * The json and resolver are used only to load pack files. Each string in data.packs is
     * resolved as a path and parsed as a GachaPackText, so GachaPacks keeps the order of
     * data.packs.
     */
    public GachaConfig(GachaText data, Json json, FileHandleResolver fileHandleResolver) {
        GoldRequired = new EncryptedInteger(data.gold_required);
        CollectionLevels = new ArrayList<EncryptedInteger>();
        BeginnerPacks = new ArrayList<ArrayList<String>>();
        
        if (data.collection_levels != null) {
            for (int i = 0; i < data.collection_levels.length; i++) {
                CollectionLevels.add(new EncryptedInteger(data.collection_levels[i]));
            }
        }
        
        GachaPacks = new ArrayList<>();
        if (data.packs != null) {
            for (String path : data.packs) {
                GachaPacks.add(new GachaPack(json.fromJson(GachaText.GachaPackText.class, fileHandleResolver.resolve(path))));
            }
        }
        
        // Each beginner pack is one array of card ids copied into its own list, so BeginnerPacks
        // index i matches data.beginner_pack[i].
        if (data.beginner_pack != null) {
            for (int i = 0; i < data.beginner_pack.length; i++) {
                BeginnerPacks.add(new ArrayList<String>(Arrays.asList(data.beginner_pack[i])));
            }
        }
    }

}
