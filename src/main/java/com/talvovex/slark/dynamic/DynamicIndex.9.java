package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignMapPointerText;
import com.talvovex.slark.dynamic.model.CampaignMapText;
import com.talvovex.slark.dynamic.model.CampaignSuggestText;
import com.talvovex.slark.dynamic.model.CombinationDetailsText;
import com.talvovex.slark.dynamic.model.CombinationText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.HttpConditionText;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.dynamic.model.LevelDescriptionText;
import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;
import com.talvovex.slark.dynamic.model.LevelStructureText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.OnlineLevelDetailsText;
import com.talvovex.slark.dynamic.model.OnlineLevelInGameDetailsText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.utils.AntiCheatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DynamicIndex {

    private static DynamicLoader loader;

    // Background ids: b001..b005, bg001..bg005, then b006..b008
    private final ArrayList<String> backgrounds = new ArrayList<String>() {
        {
            for (int i = 1; i <= 5; i++) {
                add("b00" + i);
                add("bg00" + i);
            }
            add("b006");
            add("b007");
            add("b008");
        }
    };

    private final HashMap<String, IndexEntry> entries;

    public static class CampaignMapPointer {

        public final String lid;
        public final String name;
        public final String description;

        public final JResourcePointer smallBackground;
        public final CampaignMap map;

        public CampaignMapPointer(FileHandleResolver resolver,
                Json json, CampaignMapPointerText source) {

            // Interned so that equal ids share one String instance.
            this.lid = source.lid.intern();
            this.name = lookupString(source.name);
            this.description = lookupString(source.description);

            if (source.small_background != null) {
                this.smallBackground = toTextureResource(source.small_background);
            } else {
                this.smallBackground = null;
            }

            // The map file is parsed right away in the constructor, unlike Combination details,
            // which wait until first use.
            CampaignMapText mapText = json.fromJson(CampaignMapText.class, resolver.resolve(source.map));
            this.map = new CampaignMap(this.lid, mapText);
        }
    }

    public static class Academy {
        public final AcademyTab[] tabs;

        public Academy(AcademyText source) {
            this.tabs = new AcademyTab[source.tabs.length];
            for (int i = 0; i < this.tabs.length; i++) {
                this.tabs[i] = new AcademyTab(source.tabs[i]);
            }
        }

        public static class AcademyTab {
            public final String name;
            public final String[] inCampaignLevelsToSee;
            public final boolean openAtFirst;
            public final String[] list;
            public int payment;
            public String[] have_one_items;

            public AcademyTab(AcademyText.AcademyTabText source) {
                this.name = lookupString(source.name);
                this.inCampaignLevelsToSee = internStrings(source.in_campaign_levels_to_see);
                this.openAtFirst = source.open_at_first;
                this.list = internStrings(source.list);
                this.payment = source.payment;
                this.have_one_items = internStrings(source.have_one_items);
            }
        }
    }

    public static class AiHero {
        public final String hero;
        public final AiType aiType;
        public final int aiLevel;
        public final float spawnDeltaX;

        public AiHero(AiHeroText source) {
            this.hero = source.hero.intern();
            this.aiType = source.ai_type;
            this.aiLevel = source.ai_level;
            this.spawnDeltaX = source.spawn_delta_x;
        }
    }

    public static class LevelDescription {
        public final String title;
        public final String content;

        public LevelDescription(LevelDescriptionText source) {
            this.title = lookupString(source.title);
            this.content = lookupString(source.content);
        }
    }

    public static class HttpCondition extends HttpMessage {

        public final String successResult;

        public HttpCondition(HttpConditionText source) {
            super(source);
            // success_result is required, while the other fields of HttpMessage are handled by the
            // superclass.
            this.successResult = requireNonNull(source.success_result);
        }

        public static interface HttpConditionResponseHandler {
            public void httpConditionSuccess();
            public void httpConditionFailed(String responseResult);
        }
    }

    public static class LevelStructure {
        public final int width;

        public LevelStructure(LevelStructureText source) {
            this.width = source.width;
        }
    }

    public static class CommonEntry {
        public final String lid;
        public final String name;
        public final JResourcePointer icon;

        public CommonEntry(CommonText source) {
            // Every field is optional here, and a null in the source stays null.
            this.lid = source.lid != null ? source.lid.intern() : null;
            this.name = source.name != null ? lookupString(source.name) : null;
            this.icon = source.icon != null ? toTextureResource(source.icon) : null;
        }
    }

    public static class LevelBase {
        public final String lid;
        public final String name;
        public final JResourcePointer inGameDetails;

        public LevelBase(LevelText source, JResourcePointer inGameDetails) {
            this.lid = source.lid.intern();
            this.name = lookupString(source.name);
            this.inGameDetails = inGameDetails;
        }
    }

    public static class OnlineLevel extends LevelBase {

        public final OnlineLevelDetails details;

        public OnlineLevel(FileHandleResolver resolver,
                           Json json, LevelText source) {
            super(source,
                    new JResourcePointer(OnlineInGameDetails.class, source.ingame_details, false));
            // The details file is parsed right away, while ingame_details is only passed on as a
            // path.
            OnlineLevelDetailsText detailsText = json.fromJson(
                                OnlineLevelDetailsText.class, resolver.resolve(source.details));
            this.details = new OnlineLevelDetails(json, detailsText);
        }
    }

    public static class BossLevel extends LevelBase {

        public final BossLevelDetails details;

        public BossLevel(FileHandleResolver resolver,
                              Json json, LevelText source) {
            super(source,
                    new JResourcePointer(IngameDetails.class, source.ingame_details, false));
            // The details file is parsed right away, while ingame_details is only passed on as a
            // path.
            BossLevelDetailsText detailsText = json.fromJson(
                                BossLevelDetailsText.class, resolver.resolve(source.details));
            this.details = new BossLevelDetails(json, detailsText);
        }

    }

    public static class DetailsBase {
        public final String background;
        public final JResourcePointer music;
        public final LevelStructure structure;

        public DetailsBase(LevelInGameDetailsText source) {
            // background is required, since intern is called without a null check. music may be
            // absent.
            this.background = source.background.intern();

            if (source.music != null) {
                this.music = new JResourcePointer(Music.class, source.music, false);
            } else {
                this.music = null;
            }
            this.structure = new LevelStructure(source.structure);
        }
    }

    public static class OnlineInGameDetails extends DetailsBase {

        public OnlineInGameDetails(OnlineLevelInGameDetailsText source) {
            super(source);
        }
    }

    public static class OnlineLevelDetails {

        public final LevelDescription description;

        public OnlineLevelDetails(Json json, OnlineLevelDetailsText source) {
            this.description = new LevelDescription(source.description);
        }
    }

    public static class BossLevelDetails {

        public final LevelDescription description;

        public final Reward reward;
        public final boolean dropAtMostOne;
        public final Drop[] drops;

        public BossLevelDetails(Json json, BossLevelDetailsText source) {
            this.description = new LevelDescription(source.description);
            this.reward = new Reward(source.reward);
            this.dropAtMostOne = source.drop_at_most_one;
            // A missing drops list stays null rather than becoming empty, so readers must check
            // for null.
            if (source.drops != null) {
                this.drops = new Drop[source.drops.length];
            } else {
                this.drops = null;
            }
            if (this.drops != null) {
                for (int i = 0; i < this.drops.length; i++) {
                    this.drops[i] = new Drop(source.drops[i]);
                }
            }
        }
    }

    public static class CombinationDetails {
        public final String description;
        public final Condition conditionToUse;
        public final HttpCondition httpConditionToCombine;
        public final Price price;
        public final CombinationComponent[] components;
        private final String[] componentHashes;
        // Component hashes, reversed result and price hash joined with commas, used to detect tampering
        private String hashChain;
        public final ItemKind resultKind;
        public final String result;

        public final HashMap<String, Integer> resultForceLevelMap;
        public final HashMap<String, String> moveLevelMap;
        public final float moveLevelRatio;
        public final int startLevelToUseMoveLevelRatio;

        public EncryptedFloat playerCompleteRatio;

        public CombinationDetails(CombinationDetailsText source) {
            this.description = lookupString(source.description);
            if (source.condition_to_use != null) {
                this.conditionToUse = new Condition(source.condition_to_use);
            } else {
                this.conditionToUse = null;
            }
            if (source.http_condition_to_combine != null) {
                this.httpConditionToCombine
                        = new HttpCondition(source.http_condition_to_combine);
            } else {
                this.httpConditionToCombine = null;
            }
            if (source.price != null) {
                this.price = new Price(source.price);
            } else {
                this.price = null;
            }
            // components is required, since its length is read without a null check. An empty
            // array gives a chain with no component hashes.
            this.components = new CombinationComponent[source.components.length];
            componentHashes = new String[components.length];
            hashChain = "";
            // The chain must be built in exactly the order getHashBothResultComs uses: component
            // hashes by index, then the reversed result, then the price hash, each with a leading
            // comma. With two components it looks like ",h0,h1,<reversed result>,<price hash>".
            for (int i = 0; i < this.components.length; i++) {
                this.components[i] = new CombinationComponent(source.components[i]);
                componentHashes[i] = AntiCheatUtils.hashString(components[i].component);
                hashChain += "," + componentHashes[i];
            }
            this.resultKind = requireNonNull(source.result_kind);
            this.result = requireNonNull(source.result);
            this.resultForceLevelMap = source.result_force_level_map;
            this.moveLevelMap = source.move_level_map;
            this.moveLevelRatio = source.move_level_ratio;
            this.startLevelToUseMoveLevelRatio = source.start_level_to_use_move_level_ratio;
            // Starts at 0. compareTo treats only exactly 1 as complete.
            this.playerCompleteRatio = new EncryptedFloat(0f);

            // reverseResult reverses the field result, so this has to run after result is
            // assigned.
            reversedResult = reverseResult(result);
            hashChain += "," + reversedResult;

            // priceString reads this.price, so this has to run after price is assigned.
            priceHash = AntiCheatUtils.hashString(priceString());
            hashChain += "," + priceHash;
        }

        private final String reversedResult;
        private String priceHash;

        /**
         * Returns null when there is no price. A missing currency counts as 0, e.g. gems 5, gold
         * null, tickets 2 gives "gem5gold0tickets2".
         */
        private String priceString() {
            if (this.price == null) return null;
            return "gem" + ((this.price.gems == null) ? 0 : (this.price.gems.get())) +
                    "gold" + ((this.price.gold == null) ? 0 : (this.price.gold.get())) +
                    "tickets" + ((this.price.tickets == null) ? 0 : (this.price.tickets.get()));
        }

        /**
         * Reverses the field result, e.g. "abc" becomes "cba".
         */
        private String reverseResult(String x) {
            return new StringBuilder(result).reverse().toString();
        }

        /**
         * Rebuilds the hash chain from the current component ids, result and price, and compares
         * it with the chain built in the constructor. If the profile has a saved hash for this
         * hero, both chains' hashCode values must also equal it. On any mismatch the profile is
         * flagged and saved, and the process exits.
         */
        public void checkHashBothResultComs(String hero) {
            String myhash = getHashBothResultComs();

            boolean ret2 = myhash.equals(hashChain);

            // Keyed by hero. With no saved entry, only the comparison against the stored chain
            // decides.
            Integer val = GameContext.profile.combine_hash.get(hero);
            boolean ret3 = true;
            if (val != null) {
                int savedhash = val.intValue();

                // both hashes must match the saved one
                boolean b2 = myhash.hashCode() == savedhash;
                boolean b3 = hashChain.hashCode() == savedhash;
                if (b2 && b3) {
                    ret3 = true;
                } else {
                    ret3 = false;
                }
            }

            // The save happens before exit so the triedtomodifyinventory flag persists.
            if (!ret2 || !ret3) {
                GameContext.profile.triedtomodifyinventory = true;
                GameContext.profileSaver.save();
                System.exit(0);
            }
        }

        /**
         * Compares each component id with the hash taken at construction. This relies on
         * componentHashes matching components in length and order. The price is checked last.
         */
        public void checkHashComponents() {
            for (int i = 0; i < this.components.length; i++) {
                AntiCheatUtils.checkHash(components[i].component, componentHashes[i]);
            }
            checkHashPrice();
        }

        public void checkHashPrice() {
            // Without a price there is nothing to check.
            if (price == null) return;
            if (priceHash != null) AntiCheatUtils.checkHash(priceString(), priceHash);
        }

        /**
         * Reverses the stored reversed copy back and compares it with result. On a mismatch it
         * flags, saves and exits like checkHashBothResultComs.
         */
        public void checkWithHashedResult() {
            boolean ret = new StringBuilder(reversedResult).reverse().toString().equals(result);
            if (!ret) {
                GameContext.profile.triedtomodifyinventory = true;
                GameContext.profileSaver.save();
                System.out.println("talvovex DynamicIndex.checkWithHashedResult ============================== ");
                System.exit(0);
            }
        }

        /**
         * The format must match the chain built in the constructor exactly, or
         * checkHashBothResultComs will always fail.
         */
        public String getHashBothResultComs() {
            String ret = "";
            int len = components.length;
            for (int i = 0; i < len; i++) {
                ret += "," + AntiCheatUtils.hashString(components[i].component);
            }
            ret += "," + reverseResult(result);
            ret += "," + AntiCheatUtils.hashString(priceString());
            return ret;
        }

        /**
         * This is the value compared with the entries in the profile's combine_hash.
         */
        public int getHashHashCode() {
            return hashChain.hashCode();
        }

        public static class CombinationComponent {
            public final ItemKind kind;
            public final String component;
            public final EncryptedInteger amount;
            public final EncryptedInteger requiredBorderLevel;
            public EncryptedInteger playerAmount;

            public CombinationComponent(CombinationDetailsText.CombinationComponentText source) {
                this.kind = requireNonNull(source.kind);
                this.component = source.component.intern();
                this.amount = new EncryptedInteger(source.amount);
                this.requiredBorderLevel = new EncryptedInteger(source.required_border_level);
                this.playerAmount = new EncryptedInteger(0);
            }
        }
    }

    public static class Combination implements Comparable<Combination>, PendingToLoadDetails {

        public final String lid;
        public final String name;

        private String detailsPath;
        private FileHandleResolver resolver;
        private Json json;

        private final int order;
        private CombinationDetails loadedDetails;
        public String heroIsNotAvailable;

        public Combination(FileHandleResolver resolver, final int order,
                           Json json, CombinationText source) {
            this.order = order;
            this.lid = source.lid.intern();
            this.name = lookupString(source.name);

            this.resolver = resolver;
            this.json = json;
            this.detailsPath = source.details;
            this.heroIsNotAvailable = null;
        }

        /**
         * The details are loaded lazily. The first call parses the file and drops the resolver,
         * json and path, so later calls only return the cached object and the file cannot be
         * reloaded.
         */
        public CombinationDetails details() {
            if (loadedDetails == null) {
                loadedDetails = new CombinationDetails(
                        json.fromJson(
                                CombinationDetailsText.class, resolver.resolve(detailsPath)
                        )
                );
                resolver = null;
                json = null;
                detailsPath = null;
            }
            return loadedDetails;
        }

        @Override
        public void loadDetails() {
            this.details();

        }

        @Override
        public int compareTo(Combination o) {
            // Only this side's details are loaded here, so o must already have had loadDetails
            // called or o.loadedDetails is null. Combinations with a ratio of exactly 1 sort
            // first, and among those the higher order comes first: orders 2 and 5 give -(2-5)=3,
            // so 5 comes before 2. All other pairs compare equal, so a stable sort keeps their
            // existing order.
            this.details();
            if (this.loadedDetails.playerCompleteRatio.get() == 1
                    && o.loadedDetails.playerCompleteRatio.get() == 1) return -(this.order - o.order);

            if (this.loadedDetails.playerCompleteRatio.get() == 1) return -1;
            if (o.loadedDetails.playerCompleteRatio.get() == 1) return 1;

            return 0;
        }
    }

    public static class CampaignSuggest {
        public HashMap<String, LevelSuggest> map = new HashMap<>();

        public CampaignSuggest(CampaignSuggestText source) {
            // Keys are cast to String and values to CampaignLevelSuggestText, so a map entry of
            // any other type throws ClassCastException.
            for (Map.Entry<?, ?> entry : source.map.entrySet()) {
                map.put((String) entry.getKey(),
                        new LevelSuggest((CampaignSuggestText.CampaignLevelSuggestText) entry.getValue()));
            }
        }

        public static class LevelSuggest {
            public UpgradeSuggest[] upgradeHeroes;
            public UpgradeSuggest[] upgradeSkills;
            public UpgradeSuggest[] upgradeUnits;
            public final String[] combine;
            public final String[] completeOldLevels;
            public final String[] farmCompletedLevels;
            public final String[] buyHeroes;
            public final String[] buyUnits;
            public final String[] buyEquipments;
            public final String chooseHero;
            public final String[] chooseUnits;
            public final String[] chooseEquipments;
            public final String[] sellHeroes;
            public final String[] sellUnits;
            public final String[] sellEquipments;
            public final boolean goOnline;
            public final boolean goConquer;
            public final int[] manualOrder;

            public LevelSuggest(CampaignSuggestText.CampaignLevelSuggestText source) {
                this.upgradeHeroes = toUpgradeSuggests(source.upgrade_heroes);
                this.upgradeSkills = toUpgradeSuggests(source.upgrade_skills);
                this.upgradeUnits = toUpgradeSuggests(source.upgrade_units);
                this.combine = internStrings(source.combine);
                this.completeOldLevels = internStrings(source.complete_old_levels);
                this.farmCompletedLevels = internStrings(source.farm_completed_levels);
                this.buyHeroes = internStrings(source.buy_heroes);
                this.buyUnits = internStrings(source.buy_units);
                this.buyEquipments = internStrings(source.buy_equipments);
                this.chooseHero = source.choose_hero != null ? source.choose_hero.intern() : null;
                this.chooseUnits = internStrings(source.choose_units);
                this.chooseEquipments = internStrings(source.choose_equipments);
                this.sellHeroes = internStrings(source.sell_heroes);
                this.sellUnits = internStrings(source.sell_units);
                this.sellEquipments = internStrings(source.sell_equipments);
                this.goOnline = source.go_online;
                this.goConquer = source.go_conquer;
                this.manualOrder = source.manual_order;
            }

            /**
             * A null source returns null, and an empty array returns an empty array.
             */
            private static UpgradeSuggest[] toUpgradeSuggests(CampaignSuggestText.CampaignSuggestUpgradeText[] source) {
                if (source == null) return null;
                UpgradeSuggest[] result = new UpgradeSuggest[source.length];
                for (int i = 0; i < result.length; i++) {
                    result[i] = new UpgradeSuggest(source[i]);
                }
                return result;
            }
        }

        public static class UpgradeSuggest {
            public final String lid;
            public final int toLevel;

            public UpgradeSuggest(CampaignSuggestText.CampaignSuggestUpgradeText source) {
                this.lid = source.lid.intern();
                this.toLevel = source.to_level;
            }
        }
    }
}
