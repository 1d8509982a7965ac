/*
 * Loads data-driven game content once and holds it as lookup tables. The constructor reads
 * index.txt through the given FileHandleResolver, parses each JSON file that index.txt lists with
 * one shared libGDX Json, and wraps the parsed text models in the nested classes declared here.
 * Text goes through a static string resolver, which updateDynamicString sets before any entry is
 * built. Texture pointers reuse the shared builder and loader parameters that init() creates. Many
 * entries keep a details path, parse it on their first details() call, then drop the resolver,
 * Json and path. Numbers are wrapped in encrypted types and paired with hashes taken at load time.
 */
package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.slark.common.C;
import com.talvovex.slark.dynamic.model.AcademyText;
import com.talvovex.slark.dynamic.model.AttackDefendText;
import com.talvovex.slark.dynamic.model.BossPartyText;
import com.talvovex.slark.dynamic.model.BuyerDiscountText;
import com.talvovex.slark.dynamic.model.CampaignSuggestText;
import com.talvovex.slark.dynamic.model.CashShopText;
import com.talvovex.slark.dynamic.model.ConquerText;
import com.talvovex.slark.dynamic.model.CosmeticShopText;
import com.talvovex.slark.dynamic.model.CrossPromotionText;
import com.talvovex.slark.dynamic.model.DailyRewardsText;
import com.talvovex.slark.dynamic.model.DiscountText;
import com.talvovex.slark.dynamic.model.DummyBossText;
import com.talvovex.slark.dynamic.model.DynamicConstantsText;
import com.talvovex.slark.dynamic.model.DynamicIndexText;
import com.talvovex.slark.dynamic.model.EndlessCampaignText;
import com.talvovex.slark.dynamic.model.GachaCollectionText;
import com.talvovex.slark.dynamic.model.GachaText;
import com.talvovex.slark.dynamic.model.GlobalDailyQuestText;
import com.talvovex.slark.dynamic.model.GuildText;
import com.talvovex.slark.dynamic.model.HeroSubscriptionsText;
import com.talvovex.slark.dynamic.model.IapAdsText;
import com.talvovex.slark.dynamic.model.IslandFarmRobText;
import com.talvovex.slark.dynamic.model.LevelBackgroundText;
import com.talvovex.slark.dynamic.model.NationWarText;
import com.talvovex.slark.dynamic.model.RandomRewardAdsText;
import com.talvovex.slark.dynamic.model.ShopText;
import com.talvovex.slark.dynamic.model.SpecialOfferShopText;
import com.talvovex.slark.dynamic.model.SubscriptionsText;
import com.talvovex.slark.dynamic.model.SuperBossesText;
import com.talvovex.slark.dynamic.model.XmasDiscountText;
import com.talvovex.slark.features.cardgame.data.CardGameData;
import com.talvovex.slark.features.cardgame.data.models.CardGameText;
import com.talvovex.slark.features.endless_team_vs.data.EndlessTeamVsData;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVsText;
import com.talvovex.slark.features.parties_versus_2026.PvRewardConfig;
import com.talvovex.slark.features.parties_versus_2026.data.model.Pv2026RewardSetText;
import com.talvovex.slark.scenes.minigames.model.stickmanflash.StickFightDynamicIndexTxt;
import com.talvovex.slark.scenes.minigames.stickmanflash.data.StickFightDynamicIndex;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.JsonSettings;
import com.talvovex.slark.utils.ShuffleBag;

import k.SkeletonLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.StringBuilder;
import com.talvovex.jarvis.crypto.EncryptedFloat;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SimpleEncryptedFloat;
import com.talvovex.jarvis.resources.loader.ParticleEffectPoolLoader;
import com.talvovex.jarvis.resources.loader.TextureRegionLoader;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.dynamic.model.BossLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelDetailsText;
import com.talvovex.slark.dynamic.model.CampaignLevelText;
import com.talvovex.slark.dynamic.model.CommonText;
import com.talvovex.slark.dynamic.model.LevelText;
import com.talvovex.slark.dynamic.model.OnlineLevelDetailsText;
import com.talvovex.slark.utils.AntiCheatUtils;
import java.util.Arrays;
import java.util.Random;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.HeroCombinationText;
import com.talvovex.slark.ingame.model.AiType;
import com.talvovex.slark.dynamic.model.CosmeticDetailsText;
import com.talvovex.slark.dynamic.model.CosmeticText;
import com.talvovex.slark.dynamic.model.RewardByPointText;
import com.talvovex.slark.dynamic.model.WeeklyDungeonText;
import com.talvovex.slark.prototypes.AnimatedEntityProto;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.dynamic.model.DropText;
import com.talvovex.slark.dynamic.model.IslandText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.jarvis.crypto.EncryptedLongModelTest;
import com.talvovex.slark.dynamic.model.HttpConditionText;
import com.talvovex.slark.dynamic.model.HttpMessageText;
import com.talvovex.slark.dynamic.model.OnlineBotDetailsText;
import com.talvovex.slark.dynamic.model.OnlineBotText;
import com.talvovex.slark.dynamic.model.RewardGachaText;
import com.talvovex.slark.dynamic.model.TowerDetailsText;
import com.talvovex.slark.dynamic.model.TowerText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.dynamic.model.DateTimeRangeText;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.dynamic.model.TimeRangeText;
import java.util.concurrent.TimeUnit;
import com.badlogic.gdx.audio.Music;
import com.talvovex.slark.dynamic.model.CampaignMapPointerText;
import com.talvovex.slark.dynamic.model.CampaignMapText;
import com.talvovex.slark.dynamic.model.CombinationDetailsText;
import com.talvovex.slark.dynamic.model.CombinationText;
import com.talvovex.slark.dynamic.model.ItemKind;
import com.talvovex.slark.dynamic.model.LevelDescriptionText;
import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;
import com.talvovex.slark.dynamic.model.LevelStructureText;
import com.talvovex.slark.dynamic.model.OnlineLevelInGameDetailsText;
import com.talvovex.slark.dynamic.model.AutoFightPassStoneKind;
import com.talvovex.slark.dynamic.model.CampaignLevelInGameDetailsText;
import com.esotericsoftware.spine.SkeletonData;
import com.talvovex.slark.dynamic.model.RewardInTimeText;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.dynamic.model.ConditionText;
import com.talvovex.slark.dynamic.model.EquipmentDetailsText;
import com.talvovex.slark.dynamic.model.EquipmentKind;
import com.talvovex.slark.dynamic.model.PortableSkillDetailsText;
import com.talvovex.slark.dynamic.model.PriceText;
import com.talvovex.slark.dynamic.model.SkillShooterDetailsText;
import com.talvovex.slark.dynamic.model.HeroDetailsText;
import com.talvovex.slark.dynamic.model.HeroPresenterText;
import com.talvovex.slark.dynamic.model.SkillDetailsText;
import com.talvovex.slark.dynamic.model.UnitDetailsText;
import com.talvovex.slark.ingame.model.ArmorKind;
import com.talvovex.slark.ingame.model.AttributeName;
import com.talvovex.slark.ingame.model.DamageType;
import com.talvovex.slark.ingame.model.SkillType;
import com.talvovex.slark.ingame.model.SuggestSituation;
import com.talvovex.slark.ingame.model.SuggestTarget;
import com.talvovex.slark.dynamic.model.CollideModifierText;
import com.talvovex.slark.dynamic.model.EquipmentText;
import com.talvovex.slark.dynamic.model.HeroText;
import com.talvovex.slark.dynamic.model.SkillText;
import com.talvovex.slark.dynamic.model.UnitText;
import com.talvovex.slark.dynamic.model.HomeButtonsShowHideConditionText;

/**
 * One instance holds everything built from one index.txt. Its public maps and lists are filled
 * once in the constructor and are mostly keyed by each entry's interned lid. The static helpers
 * below share state that init(), dispose() and updateDynamicString() set.
 */
public class DynamicIndex {
    // Heroes that are kept out of the border-level bags
    private final ArrayList<String> hiddenHeroIds = new ArrayList<String>() {
        {
            // The double-brace initializer adds "b001".."b005" and "bg001".."bg005" in this loop
            // (i = 1 gives "b001" and "bg001"), then b006..b008 below, so the list holds 13 ids.
            for (int i = 1; i <= 5; i++) {
                add("b00" + i);
                add("bg00" + i);
            }
            add("b006");
            add("b007");
            add("b008");
        }
    };
    /**
     * Entries whose details have not been parsed yet. The constructor fills it with every campaign
     * level, and each element's loadDetails() parses its details file on demand. The field is not
     * final, so callers may replace the list.
     */
    public ArrayList<PendingToLoadDetails> pendingToLoadDetails;
    /**
     * Global tuning values from the file that index.txt names as constants. They are built right
     * after the index, so every later step can rely on them.
     */
    public final DynamicConstants constants;

	// --------------------------------------------------------------------------
	// STRINGS
	// --------------------------------------------------------------------------

	public final HashMap<String, String> stringsByLanguage;
    /**
     * Visibility rules for the home screen buttons. They are read from an inline section of
     * index.txt, not from a separate file.
     */
    public final HomeButtons homeButtonsShowHideCondition;

	// --------------------------------------------------------------------------
	// ENTRIES
	// --------------------------------------------------------------------------

	public final HashMap<String, Hero> heroMap;
    /**
     * Every hero in index order, hidden ids included. heroMap holds the same objects keyed by lid.
     */
    public final ArrayList<Hero> heroList;
    /**
     * Hero lids grouped by border level into ShuffleBags. Hidden heroes are never added, and a
     * border level only gets a key once some hero has it.
     */
    public final HashMap<Integer, ShuffleBag<String>> heroesByBorderLevel;
    public final HashMap<String, Unit> unitMap;
    public final ArrayList<Unit> unitList;
    /**
     * Same grouping as heroesByBorderLevel, but for units; portable skill units are left out.
     */
    public final HashMap<Integer, ShuffleBag<String>> unitsByBorderLevel;
    public final HashMap<String, Equipment> equipmentMap;
    public final ArrayList<Equipment> equipmentList;
    /**
     * Holds only equipment that is equipable and not consumable, grouped by border level.
     */
    public final HashMap<Integer, ShuffleBag<String>> equipmentsByBorderLevel;
    /**
     * Background definitions keyed by interned name. getLevelBackground may look up variant keys
     * such as "bg001-2" here as well as the base names.
     */
    public final HashMap<String, LevelBackground> levelBackgrounds;

    /**
     * Remembers the background that getLevelBackground returned for each requested lid, so a
     * randomly chosen variant stays the same until clearLevelBackgroundCache() empties this map.
     */
    private final HashMap<String, LevelBackground> levelBackgroundCache;
    /**
     * Campaign levels in index order. The same objects are in campaignLevelMap and, after
     * construction, in pendingToLoadDetails.
     */
    public final ArrayList<CampaignLevel> campaignLevels;
    public final HashMap<String, CampaignLevel> campaignLevelMap;
    public final ArrayList<BossLevel> bossLevels;
    public final HashMap<String, BossLevel> bossLevelMap;
    /**
     * One pointer per campaign map entry in index.txt. campaignMaps and campaignMapMap hold each
     * pointer's parsed map; campaignMapMap is keyed by the pointer lid.
     */
    public final ArrayList<CampaignMapPointer> campaignMapPointers;
    public final ArrayList<CampaignMap> campaignMaps;
    public final HashMap<String, CampaignMap> campaignMapMap;
    /**
     * Finds the map pointer that places a given level. It is built from the keys of each map's
     * levels, so if two maps list the same level, the map that comes later in index order wins.
     */
    public final HashMap<String, CampaignMapPointer> levelToMapPointerMap;
    public final CampaignSuggest campaignSuggest;
    public final ArrayList<OnlineLevel> onlineLevels;
    public final HashMap<String, OnlineLevel> onlineLevelMap;
    public final ArrayList<OnlineBot> onlineBots;
    /**
     * The largest hard value among the online bots. It is 0 when there are no bots or when every
     * bot's value is below 0.
     */
    public final int highestOnlineBotHard;
    /**
     * Combinations listed in index.txt; their order is their position there. heroCombination keeps
     * a separate set that numbers its own combinations from 0.
     */
    public final ArrayList<Combination> combinationList;
    public final HashMap<String, Combination> combinationMap;
    public final AcademyTabs academy;
    public final IslandFarmRob islandFarmRob;

    public final ArrayList<Island> islands;
    public final HashMap<String, Island> islandMap;
    public final Gacha gacha;
    public final GachaCollection gachaCollection;

    public final Shop shop;
    public final CashShop cashShop;
    public final SpecialOfferShop specialOfferShop;
    public final IapAds iapAds;
    public final CrossPromotion crossPromotion;
    public final Conquer conquer;
    public final DailyRewards dailyRewards;
    public final GlobalDailyQuest globalDailyQuest;
    public final AttackDefend attackDefend;
    public final SuperBosses superBosses;
    public final WeeklyDungeon weeklyDungeon;
    public final BossParty bossParty;
    public final HashMap<String, Cosmetic> cosmeticMap;
    public final ArrayList<Cosmetic> cosmeticList;
    public final CosmeticShop cosmeticShop;
    public final DiscountItemSource discount;
    public final GuildConfig guild;
    /**
     * This field, partiesVersus2026 and grandArena reuse the AttackDefend shape, each with its own
     * file. pvCollection and gaCollection reuse GachaCollection the same way.
     */
    public final AttackDefend partiesVersus;
    public final GachaCollection pvCollection;
    public final AttackDefend partiesVersus2026;
    public final AttackDefend grandArena;
    public final GachaCollection gaCollection;
    public final HeroCombinations heroCombination;
    public final Subscription subscriptions;
    public final BuyerDiscount buyerDiscount;
    public final NationWar nationWar;
    public final XmasDiscount xmasDiscount;
    /**
     * Unlike the neighbouring tables, this field is not final, so it can be replaced after
     * loading.
     */
    public EndlessCampaign endlessCampaign;
    public final DummyBigBossConfig dummyBoss;
    /**
     * Null when index.txt has no legend_battle path.
     */
    public final RankedBoss legendBoss;
    public final RandomRewardAds randomRewardAds;
    /**
     * The paid table is built as a RandomRewardTable with the name "paidspin", while the free
     * table above is a RandomRewardAds with "freespin"; both are read with the same
     * RandomRewardAdsText layout.
     */
    public final RandomRewardTable randomRewardAdsPaid;
    public final PvRewardConfig pv2026RandomRewards;
    /**
     * Copied as given from index.txt; it is neither interned nor looked up.
     */
    public final String showRatingAfterLevel;
    public final HeroSubscriptions heroSubscriptions;
    public final StickFightDynamicIndex stickFightDynamicIndex;
    public final EndlessTeamVsData endlessTeamVs;
    public final CardGameData cardGame;
    /**
     * A second CardGameData built by the same loader as cardGame, from its own file.
     */
    public final CardGameData cardGameWc;

	/**
	 * A dated list of discount items in the BuyerDiscountItem shape. The expiry is parsed from an
	 * SQL-style date-time string into epoch milliseconds.
	 */
	public static class XmasDiscount {
		public XmasDiscount(XmasDiscountText entry) {
			this.expiredDate = DateUtils.getMillisFromSqlDateTime(entry.expired_date);
			itemsById = new HashMap<String, BuyerDiscount.BuyerDiscountItem>();
			itemList = new ArrayList<BuyerDiscount.BuyerDiscountItem>();
			// Each item goes into both collections. A repeated lid replaces the earlier item in
			// itemsById, but both items stay in itemList.
			for (int i = 0; i < entry.list.length; i++) {
				BuyerDiscountText.BuyerDiscountItemText et = entry.list[i];
				BuyerDiscount.BuyerDiscountItem item = new BuyerDiscount.BuyerDiscountItem(et);
				itemsById.put(et.lid, item);
				itemList.add(item);
			}
		}

		/**
		 * Milliseconds from DateUtils.getMillisFromSqlDateTime. Comparing this value with the
		 * current time is left to callers.
		 */
		public final long expiredDate;

		private HashMap<String, BuyerDiscount.BuyerDiscountItem> itemsById;
		public ArrayList<BuyerDiscount.BuyerDiscountItem> itemList;


		/**
		 * Returns null for an id that no item has.
		 */
		public BuyerDiscount.BuyerDiscountItem getItem(String id) {
			return itemsById.get(id);
		}}


	/**
	 * Builds every table in a fixed order: index, constants, strings, then the entries. Strings
	 * must come before the entries because almost every entry constructor calls lookupString. Each
	 * block is timed with System.currentTimeMillis and logged through Log2.debug. An exception
	 * from any file read or parse leaves this object unbuilt.
	 */
	public DynamicIndex(FileHandleResolver fileResolver, String langCode) {
		// One Json instance, set up by JsonSettings, is passed to every nested loader. Lazy
		// entries keep it until their details() call, so it outlives this constructor.
		Json json = JsonSettings.setupJson(new Json());
		this.pendingToLoadDetails = new ArrayList<PendingToLoadDetails>();

		long t;

		t = System.currentTimeMillis();
		// index.txt names every other file by path. Each later fromJson call resolves one of those
		// paths through the same resolver.
		DynamicIndexText txt = json.fromJson(DynamicIndexText.class,
				fileResolver.resolve("index.txt"));
		Log2.debug("load index text take: ", (System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		DynamicConstantsText constantsText = json.fromJson(
				DynamicConstantsText.class, fileResolver.resolve(txt.constants));
		// DynamicConstants only interns strings and wraps numbers; it never calls lookupString.
		// That is why it can be built before the string table is loaded.
		this.constants = new DynamicConstants(json, constantsText);
		Log2.debug("load constants take: ", (System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		// The language-to-path map is kept so that updateDynamicString can switch language later.
		this.stringsByLanguage = txt.strings_by_language;
		// Sets the static resolver that lookupString reads, using the language code given to the
		// constructor. Every entry built below copies its looked-up text into final fields, so a
		// later language switch does not change them.
		updateDynamicString(fileResolver, langCode);
		Log2.debug("load strings take: ", (System.currentTimeMillis() - t));

		// Built directly from the inline section of index.txt.
		this.homeButtonsShowHideCondition = new HomeButtons(
				txt.home_buttons_show_hide_condition);

		// Setup resources
		JResourcePointer.USE_KEEP_ALIVE_FOR_LONG_TERM = true;
		// These static JResourcePointer settings are assigned before any resource pointer below is
		// created.
		JResourcePointer.KEEP_ALIVE_DURATION = C.DYNAMIC_RESOURCES_KEEP_ALIVE_DURATION;
		JResourcePointer.LONG_TERM_KEEP_ALIVE_DURATION = C.DYNAMIC_RESOURCES_LONG_TERM_KEEP_ALIVE_DURATION;

		// Load heroes
		t = System.currentTimeMillis();
		this.heroMap = new HashMap<String, Hero>();
		this.heroList = new ArrayList<Hero>();
		this.heroesByBorderLevel = new HashMap<Integer, ShuffleBag<String>>();
		// The Hero constructor parses details at once only for the profile's current hero. The
		// getBorderLevel calls below go through details(), so the details file of every hero not
		// in hiddenHeroIds is parsed during construction.
		for (int i = 0, n = txt.heroes.length; i < n; i++) {
			Hero hero = new Hero(fileResolver, json, txt.heroes[i]);
			this.heroMap.put(hero.lid, hero);
			this.heroList.add(hero);
			// contains is a linear scan of the 13 hidden ids for each hero. Hidden heroes stay in
			// heroMap and heroList and are only kept out of the bags.
			if (hiddenHeroIds.contains(hero.lid)) {
				// not added to the border-level bags
			} else {
				// A bag is created the first time its border level appears, starting from an empty
				// list. getBorderLevel is called three times here but parses the details only
				// once, because details() caches them.
				if (!heroesByBorderLevel.containsKey(hero.getBorderLevel())) {
					heroesByBorderLevel.put(hero.getBorderLevel(),
							new ShuffleBag<String>(new ArrayList<String>()));
				}
				heroesByBorderLevel.get(hero.getBorderLevel()).Add(hero.lid);
			}
		}
		Log2.debug("load heroes take: ", (System.currentTimeMillis() - t));

		// Load units
		t = System.currentTimeMillis();
		this.unitMap = new HashMap<String, Unit>();
		this.unitList = new ArrayList<Unit>();
		this.unitsByBorderLevel = new HashMap<Integer, ShuffleBag<String>>();
		for (int i = 0, n = txt.units.length; i < n; i++) {
			// A unit whose text has neither details nor portable_skill_details stops the process
			// inside this constructor.
			Unit unit = new Unit(fileResolver, json, txt.units[i]);
			this.unitMap.put(unit.lid, unit);
			this.unitList.add(unit);
			// Portable skill units are left out of the border-level bags
			if (unit.isPortableSkill) {
			} else {
				// getBorderLevel calls details() here, so each non-portable unit's details file is
				// parsed during construction. Portable skill units keep their details unparsed.
				if (!unitsByBorderLevel.containsKey(unit.getBorderLevel())) {
					unitsByBorderLevel.put(unit.getBorderLevel(),
							new ShuffleBag<String>(new ArrayList<String>()));
				}
				unitsByBorderLevel.get(unit.getBorderLevel()).Add(unit.lid);
			}
		}
		Log2.debug("load units take: ", (System.currentTimeMillis() - t));

		// Load equipments
		t = System.currentTimeMillis();
		this.equipmentMap = new HashMap<String, Equipment>();
		this.equipmentList = new ArrayList<Equipment>();
		this.equipmentsByBorderLevel = new HashMap<Integer, ShuffleBag<String>>();
		for (int i = 0, n = txt.equipments.length; i < n; i++) {
			Equipment equipment = new Equipment(fileResolver, json, txt.equipments[i]);
			this.equipmentMap.put(equipment.lid, equipment);
			this.equipmentList.add(equipment);

			// details() runs for every equipment, so all equipment details are parsed during
			// construction, whether or not the item ends up in a bag.
			if (equipment.details().kind.equipable
					&& !equipment.details().consumable) {
				if (!equipmentsByBorderLevel.containsKey(equipment
						.getBorderLevel())) {
					equipmentsByBorderLevel.put(equipment.getBorderLevel(),
							new ShuffleBag<String>(new ArrayList<String>()));
				}
				equipmentsByBorderLevel.get(equipment.getBorderLevel()).Add(
						equipment.lid);
			}
		}
		Log2.debug("load equipments take: ", (System.currentTimeMillis() - t));

		// Load level backgrounds
		t = System.currentTimeMillis();
		this.levelBackgrounds = new HashMap<String, LevelBackground>();
		this.levelBackgroundCache = new HashMap<String, LevelBackground>();
		// Each key names a background and each value is the path of its JSON file. Keys are
		// interned like the lids elsewhere in this class.
		for (Iterator<Map.Entry<String, String>> itr = txt.level_backgrounds
				.entrySet().iterator(); itr.hasNext();) {
			Map.Entry<String, String> kv = itr.next();
			this.levelBackgrounds.put(
					kv.getKey().intern(),
					new LevelBackground(json.fromJson(LevelBackgroundText.class,
							fileResolver.resolve(kv.getValue()))));
		}
		Log2.debug("load backgrounds take: ", (System.currentTimeMillis() - t));

		// Load campaign levels
		t = System.currentTimeMillis();
		this.campaignLevels = new ArrayList<CampaignLevel>();
		this.campaignLevelMap = new HashMap<String, CampaignLevel>();
		// Counts the levels outside the main flow seen so far. i - levelIdCounter gives each
		// main-flow level its position among main-flow levels only. Example: main A, side B, main
		// C give A index 0, B -1 (side levels store -1) and C 2 - 1 = 1.
		int levelIdCounter = 0;
		for (int i = 0, n = txt.campaign_levels.length; i < n; i++) {
			CampaignLevel campaignLevel = new CampaignLevel(fileResolver,
					i - levelIdCounter, json, txt.campaign_levels[i]);
			campaignLevels.add(campaignLevel);
			campaignLevelMap.put(campaignLevel.lid, campaignLevel);
			if (campaignLevel.inMainFlow) {
				// in main flow, also increase level id
			} else {
				// not in main flow, not increase level id
				levelIdCounter++;
			}
		}
		Log2.debug("load campaign levels take: ", (System.currentTimeMillis() - t));

		// Load boss levels
		t = System.currentTimeMillis();
		this.bossLevels = new ArrayList<BossLevel>();
		this.bossLevelMap = new HashMap<String, BossLevel>();
		for (int i = 0, n = txt.boss_levels.length; i < n; i++) {
			// A boss level parses its details file in its own constructor, unlike a campaign
			// level.
			BossLevel bossLevel = new BossLevel(fileResolver, json, txt.boss_levels[i]);
			bossLevels.add(bossLevel);
			bossLevelMap.put(bossLevel.lid, bossLevel);
		}
		Log2.debug("load boss levels take: ", (System.currentTimeMillis() - t));

		// Load campaign maps
		t = System.currentTimeMillis();
		this.campaignMapPointers = new ArrayList<CampaignMapPointer>();
		this.campaignMaps = new ArrayList<CampaignMap>();
		this.campaignMapMap = new HashMap<String, CampaignMap>();
		this.levelToMapPointerMap = new HashMap<String, CampaignMapPointer>();

		for (int i = 0, n = txt.campaign_maps.length; i < n; i++) {
			// Each pointer parses its own map file inside its constructor.
			CampaignMapPointer ptr = new CampaignMapPointer(fileResolver, json, txt.campaign_maps[i]);
			campaignMapPointers.add(ptr);
			campaignMaps.add(ptr.map);
			campaignMapMap.put(ptr.lid, ptr.map);

			// add to level to map pointer map
			for (Iterator<? extends Map.Entry<String, ?>> it = ptr.map.levels.entrySet().iterator(); it
					.hasNext();) {
				Map.Entry<String, ?> kv = it.next();
				// Only the level keys are used; the values are ignored, which is why the entry
				// type is a wildcard.
				levelToMapPointerMap.put(kv.getKey(), ptr);
			}
		}

		// The suggest file maps campaign level lids to LevelSuggest entries.
		this.campaignSuggest = new CampaignSuggest(json.fromJson(
				CampaignSuggestText.class,
				fileResolver.resolve(txt.campaign_suggest)));

		Log2.debug("load campaign map take: ", (System.currentTimeMillis() - t));

		// Load online levels
		t = System.currentTimeMillis();
		this.onlineLevels = new ArrayList<OnlineLevel>();
		this.onlineLevelMap = new HashMap<String, OnlineLevel>();
		// An online level parses its details file in its constructor. Its in-game details are held
		// only as a JResourcePointer.
		for (int i = 0, n = txt.online_levels.length; i < n; i++) {
			final OnlineLevel lvl = new OnlineLevel(fileResolver,
					json, txt.online_levels[i]);
			onlineLevels.add(lvl);
			onlineLevelMap.put(lvl.lid, lvl);
		}
		Log2.debug("load online levels take: ",
				(System.currentTimeMillis() - t));


		// Load online bots
		t = System.currentTimeMillis();
		this.onlineBots = new ArrayList<OnlineBot>();
		int bhard = 0;
		// Bot details stay unparsed here; only lid, hard, name and rating are read now.
		for (int i = 0, n = txt.online_bots.length; i < n; i++) {
			final OnlineBot bot = new OnlineBot(fileResolver,
					json, txt.online_bots[i]);
			onlineBots.add(bot);
			// Keeps the highest hard seen so far. Because the running value starts at 0, the
			// result is never below 0.
			bhard = Math.max(bot.hard, bhard);
		}
		this.highestOnlineBotHard = bhard;
		Log2.debug("load online bots take: ",
				(System.currentTimeMillis() - t));


		t = System.currentTimeMillis();
		this.combinationList = new ArrayList<Combination>();
		this.combinationMap = new HashMap<String, DynamicIndex.Combination>();
		for (int i = 0, n = txt.combinations.length; i < n; i++) {
			// The array position becomes the combination's order, which Combination.compareTo uses
			// to rank completed combinations.
			final Combination comb = new Combination(fileResolver, i,
					json, txt.combinations[i]);
			combinationList.add(comb);
			combinationMap.put(comb.lid, comb);
		}
		Log2.debug("load combinations take: ",
				(System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		// Tabs keep looked-up names and interned item lists, in file order.
		this.academy = new AcademyTabs(json.fromJson(
				AcademyText.class,
				fileResolver.resolve(txt.academy)));
		Log2.debug("load academy take: ",
				(System.currentTimeMillis() - t));

		// Island farm & rob
		t = System.currentTimeMillis();
		// Farm and rob tuning. Its constructor stops the process if the per-farm arrays differ in
		// length.
		this.islandFarmRob = new IslandFarmRob(json.fromJson(
				IslandFarmRobText.class,
				fileResolver.resolve(txt.island_farm_rob)));
		
		this.islands = new ArrayList<Island>();
		this.islandMap = new HashMap<String, Island>();
		// Every island lid must contain a '0' followed by at least two more characters, because
		// Island parses its numeric id from those three characters.
		for (int i = 0, n = txt.islands.length; i < n; i++) {
			final Island island = new Island(fileResolver, json, txt.islands[i]);
			islands.add(island);
			islandMap.put(island.lid, island);
		}

		Log2.debug("load island take: ",
				(System.currentTimeMillis() - t));
		

		// Load gacha
		t = System.currentTimeMillis();
		this.gacha = new Gacha(json.fromJson(GachaText.class,
				fileResolver.resolve(txt.gacha)));
		// gachaCollection, pvCollection and gaCollection are three separate files with the same
		// GachaCollection layout.
		this.gachaCollection = new GachaCollection(json.fromJson(GachaCollectionText.class,
				fileResolver.resolve(txt.gacha_collection)));
		Log2.debug("load gacha take: ",
				(System.currentTimeMillis() - t));
		
		t = System.currentTimeMillis();
		// Shop hashes its hero and unit item lids at load time so that later checkHash calls have
		// a value to compare with.
		this.shop = new Shop(json.fromJson(ShopText.class,
				fileResolver.resolve(txt.shop)));

		this.cashShop = new CashShop(json.fromJson(CashShopText.class,
				fileResolver.resolve(txt.cash_shop)));

		this.specialOfferShop = new SpecialOfferShop(json.fromJson(SpecialOfferShopText.class,
				fileResolver.resolve(txt.special_offer_shop)));

		this.iapAds = new IapAds(json.fromJson(IapAdsText.class,
				fileResolver.resolve(txt.iap_ads)));

		this.crossPromotion = new CrossPromotion(json.fromJson(CrossPromotionText.class,
				fileResolver.resolve(txt.cross_promotion)));

		// Conquer merges its base quest list and its conditional quest lists into one lookup by
		// qid.
		this.conquer = new Conquer(json.fromJson(ConquerText.class,
				fileResolver.resolve(txt.conquer)));

		this.dailyRewards = new DailyRewards(json.fromJson(DailyRewardsText.class,
				fileResolver.resolve(txt.daily_rewards)));

		this.globalDailyQuest = new GlobalDailyQuest(json.fromJson(GlobalDailyQuestText.class,
				fileResolver.resolve(txt.global_daily_quest)));

		// Load attack-defend config
		this.attackDefend = new AttackDefend(fileResolver, json,
				json.fromJson(AttackDefendText.class,
						fileResolver.resolve(txt.attack_defend)));

		// Load Super Boss
		this.superBosses = new SuperBosses(fileResolver, json,
				json.fromJson(SuperBossesText.class,
						fileResolver.resolve(txt.super_bosses)));

		// Read from an inline section of index.txt, not from its own file.
		this.weeklyDungeon = new WeeklyDungeon(txt.weekly_dungeon);

		// BossParty also loads its heroes shop from another file, through the same resolver and
		// Json.
		this.bossParty = new BossParty(json.fromJson(BossPartyText.class,
						fileResolver.resolve(txt.boss_party)), fileResolver, json);


		this.cosmeticMap = new HashMap<String, Cosmetic>();
		this.cosmeticList = new ArrayList<Cosmetic>();
		// The Cosmetic constructor parses its details immediately, so every cosmetic details file
		// is read here.
		for (int i = 0, n = txt.cosmetics.length; i < n; i++) {
			Cosmetic e = new Cosmetic(fileResolver, json, txt.cosmetics[i]);
			cosmeticMap.put(e.lid, e);
			cosmeticList.add(e);
		}

		this.cosmeticShop = new CosmeticShop(json.fromJson(CosmeticShopText.class,
				fileResolver.resolve(txt.cosmetic_shop)));
		


		// Builds the discount items and the country list that decides where the discount is shown.
		this.discount =new DiscountItemSource( json.fromJson(DiscountText.class, fileResolver.resolve(txt.discount)));
		this.guild =new GuildConfig( json.fromJson(GuildText.class, fileResolver.resolve(txt.guild)));
		// The same AttackDefend type loads four modes from four files. Each one may resolve
		// further files for its attack shop and shop, and builds a Tower when its data has one.
		this.partiesVersus = new AttackDefend(fileResolver, json,
				json.fromJson(AttackDefendText.class,
						fileResolver.resolve(txt.parties_versus)));

		this.pvCollection = new GachaCollection(json.fromJson(GachaCollectionText.class,
				fileResolver.resolve(txt.pv_collection)));

		this.partiesVersus2026 = new AttackDefend(fileResolver, json,
				json.fromJson(AttackDefendText.class,
						fileResolver.resolve(txt.parties_versus_2026)));

		this.grandArena = new AttackDefend(fileResolver, json,
				json.fromJson(AttackDefendText.class,
						fileResolver.resolve(txt.grand_arena)));

		this.gaCollection = new GachaCollection(json.fromJson(GachaCollectionText.class,
				fileResolver.resolve(txt.ga_collection)));


		t = System.currentTimeMillis();
		// Hero combinations come from an inline section of index.txt. They number their
		// combinations from 0, independently of combinationList.
		this.heroCombination = new HeroCombinations(fileResolver, json, txt.hero_combinations);
		Log2.debug("load combinations take: ", (System.currentTimeMillis() - t));



		this.subscriptions =new Subscription(json.fromJson(SubscriptionsText.class, fileResolver.resolve(txt.subscriptions)));

		this.buyerDiscount =new BuyerDiscount(json.fromJson(BuyerDiscountText.class, fileResolver.resolve(txt.buyer_discount)));


		this.nationWar =new NationWar(fileResolver, json, json.fromJson(NationWarText.class, fileResolver.resolve(txt.nation_war)));

		this.xmasDiscount =new XmasDiscount(json.fromJson(XmasDiscountText.class, fileResolver.resolve(txt.xmas_discount)));

		// EndlessCampaign also receives the resolver and Json for its own loading.
		this.endlessCampaign = new EndlessCampaign(json.fromJson(EndlessCampaignText.class, fileResolver.resolve(txt.endless_campaigns)), fileResolver, json);

		this.dummyBoss = new DummyBigBossConfig(json.fromJson(DummyBossText.class, fileResolver.resolve(txt.dummy_boss) ));
		// The legend battle reuses the DummyBossText layout but is built as a RankedBoss. It stays
		// null when index.txt omits the path.
		this.legendBoss = txt.legend_battle != null ? new RankedBoss( json.fromJson( DummyBossText.class, fileResolver.resolve( txt.legend_battle ) )) : null;

		// The first argument is a name string handed to the reward table; the free and paid spins
		// use different names.
		this.randomRewardAds = new RandomRewardAds("freespin", json.fromJson(RandomRewardAdsText.class, fileResolver.resolve(txt.ads_random_rewards)));
		this.randomRewardAdsPaid = new RandomRewardTable("paidspin", json.fromJson(RandomRewardAdsText.class, fileResolver.resolve(txt.paid_random_rewards)));
		this.pv2026RandomRewards = new PvRewardConfig( json.fromJson( Pv2026RewardSetText.class , fileResolver.resolve( txt.pv2026_random_rewards ) ));

		this.showRatingAfterLevel = txt.show_rating_after_level;

		this.heroSubscriptions= new HeroSubscriptions(json.fromJson(HeroSubscriptionsText.class, fileResolver.resolve(txt.hero_subscriptions)));

		// These feature loaders take the text model together with the shared Json and resolver, in
		// differing argument orders.
		this.stickFightDynamicIndex= new StickFightDynamicIndex( json.fromJson(StickFightDynamicIndexTxt.class, fileResolver.resolve(txt.minigame_stickfight)) , json, fileResolver);
		this.endlessTeamVs = new EndlessTeamVsData( json.fromJson(EndlessTeamVsText.class, fileResolver.resolve(txt.endless_team_vs)) , fileResolver, json);
		// cardGame and cardGameWc use the same CardGameData loader on two different files.
		this.cardGame = new CardGameData( json.fromJson(CardGameText.class, fileResolver.resolve(txt.cardgame)) , json, fileResolver);
		this.cardGameWc = new CardGameData( json.fromJson(CardGameText.class, fileResolver.resolve(txt.cardgamewc)) , json, fileResolver);

		// t was last reset before heroCombination was built, so this reading covers every load
		// since then.
		Log2.debug("load other stuffs take: ", (System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		// IdValidator.validate runs only when C.DEV_VALIDATE_DYNAMIC_DATA is set. It runs after
		// every table exists, so it sees the complete index.
		if (C.DEV_VALIDATE_DYNAMIC_DATA) {
			IdValidator.validate(this);
		}
		Log2.debug("validate dynamic data take: ", (System.currentTimeMillis() - t));

		// fill loading queue
		for ( int i= campaignLevels.size()-1;i>=0;i--) {
			pendingToLoadDetails.add(campaignLevels.get(i));
		}
		Log2.debug("pending to load details count: ", pendingToLoadDetails.size());
	}

	// --------------------------------------------------------------------------
	// STATIC
	// --------------------------------------------------------------------------

	private static StringBuilder sharedStringBuilder;
	/**
	 * Loader parameter with linear filtering, used by toTextureResourceOpt for ordinary texture
	 * regions.
	 */
	private static TextureRegionLoader.TextureRegionParameter linearLoader;
	/**
	 * Mipmapped loader parameter used by TextureRegionUseMipMap; init() turns on its genMimMap
	 * flag.
	 */
	private static TextureRegionLoader.TextureRegionParameter loaderCacheB;
	/**
	 * String table that lookupString reads. It is null until updateDynamicString runs, and init()
	 * and dispose() both reset it to null.
	 */
	private static JsonStringResolver currentResolver;

	/**
	 * Returns count texture pointers in order. Each path is built from prefix, the number start +
	 * i and postfix. With start 1 and count 3 the numbers are 1, 2 and 3; a count of 0 gives an
	 * empty array.
	 */
	public static JResourcePointer[] ArrayTextureRegion(String prefix, int count, int start, String postfix) {
		JResourcePointer[] arr = new JResourcePointer[count];
		for (int i=0; i<count; i++) {
			arr[i] = toTextureResource(TextFormat.appendTmp(prefix, start + i, postfix));
		}
		return arr;
	}

	/**
	 * Numbers the paths the same way as ArrayTextureRegion, but each pointer uses the mipmapped
	 * loader parameter.
	 */
	public static JResourcePointer[] ArrayTextureRegionUseMipMap(String prefix, int count, int start, String postfix) {
		JResourcePointer[] arr = new JResourcePointer[count];
		for (int i=0; i<count; i++) {
			arr[i] = DynamicIndex.TextureRegionUseMipMap(TextFormat.appendTmp(prefix, start + i, postfix));
		}
		return arr;
	}

	/**
	 * Public entry to lookupString. A null key returns null, and the process exits if no string
	 * table is loaded.
	 */
	public static String GetRealString(String s) {
		return lookupString(s);
	}

	/**
	 * Returns a linear-filtered texture region pointer for the given path, without the
	 * missing-file check.
	 */
	public static JResourcePointer TextureRegion(String s) {
		return toTextureResource(s);
	}

	public static JResourcePointer TextureRegionUseMipMap(String s) {
		// Appends "::" to the path, as toTextureResourceOpt does, and never asks for the
		// missing-file check.
		return new JResourcePointer(TextureRegion.class, TextFormat.append(sharedStringBuilder, s, "::"), loaderCacheB, false);
	}

	/**
	 * Drops the static builder, both loader parameters and the string table. Until init() runs
	 * again, the texture helpers would pass null parameters, and lookupString exits until a new
	 * string table is set.
	 */
	public static void dispose() {
		sharedStringBuilder = null;
		currentResolver = null;
		linearLoader = null;
		loaderCacheB = null;
	}

	/**
	 * Creates the shared builder and the two texture loader parameters. It also clears
	 * currentResolver, so updateDynamicString must run again before any string can be looked up.
	 */
	public static void init() {
		sharedStringBuilder = new StringBuilder();
		linearLoader = new TextureRegionLoader.TextureRegionParameter(Texture.TextureFilter.Linear);
		// mipmapped texture regions
		loaderCacheB = new TextureRegionLoader.TextureRegionParameter(Texture.TextureFilter.MipMapLinearLinear);
		// Only the mipmapped parameter asks the loader to generate mipmaps; linearLoader keeps its
		// defaults.
		loaderCacheB.genMimMap = true;
		currentResolver = null;
	}

	// --------------------------------------------------------------------------
	// SHARED INSTANCES
	// --------------------------------------------------------------------------

	public JsonStringResolver strings;

	// --------------------------------------------------------------------------
	// LEVELS
	// --------------------------------------------------------------------------

	public static class OnlineLevel extends LevelBase {

        /**
         * Parsed eagerly in the constructor; online levels have no lazy path.
         */
        public final OnlineLevelDetails details;

		public OnlineLevel(FileHandleResolver resolver, Json json, LevelText data) {
			// In-game details are held as a pointer to an OnlineInGameDetails resource named by
			// the path; they are not parsed here.
			super(data, new JResourcePointer(OnlineInGameDetails.class, data.ingame_details, false));
			this.details = new OnlineLevelDetails(json, json.fromJson(OnlineLevelDetailsText.class, resolver.resolve(data.details)));
		}}

	/**
	 * Boss level. As with OnlineLevel, its details are parsed immediately, while its in-game
	 * details point to an IngameDetails resource.
	 */
	public static class BossLevel extends LevelBase {
        
        public final BossLevelDetails details;

		public BossLevel(FileHandleResolver resolver, Json json, LevelText data) {
			super(data, new JResourcePointer(IngameDetails.class, data.ingame_details, false));
			this.details = new BossLevelDetails(json, json.fromJson(BossLevelDetailsText.class, resolver.resolve(data.details)));
		}}

	/**
	 * Campaign level whose details are parsed lazily. It is also the element type that the
	 * DynamicIndex constructor queues in pendingToLoadDetails.
	 */
	public static class CampaignLevel extends LevelBase implements PendingToLoadDetails {
		private CampaignLevelDetails cachedDetails;
        public final boolean inMainFlow;
        /**
         * Position among main-flow levels only, counted from 0, as computed by the DynamicIndex
         * constructor.
         */
        public final int index;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;

		public CampaignLevel(FileHandleResolver resolver, int index, Json json, CampaignLevelText data) {
			super(data, new JResourcePointer(IngameDetails.class, data.ingame_details, false));
			// in_main_flow is a Boolean, and booleanValue() needs the data to give it.
			this.inMainFlow = data.in_main_flow.booleanValue();
			// levels outside the main flow have no index
			this.index = inMainFlow ? index : -1;
			// The loading inputs are kept only until details() first runs.
			this.resolver = resolver;
			this.json = json;
			this.detailsPath = data.details;
		}

		// Details are parsed on first access; the loading inputs are released afterwards.
		public CampaignLevelDetails details() {
			if (cachedDetails == null) {
				// On the first call the file is parsed on the calling thread, unless loadDetails()
				// already ran from the pending queue. The next lines release the inputs, so later
				// calls only return the cached value.
				cachedDetails = new CampaignLevelDetails(json, json.fromJson(CampaignLevelDetailsText.class, resolver.resolve(detailsPath)));
				resolver = null;
				json = null;
				detailsPath = null;
			}
			return cachedDetails;
		}

		@Override
		public void loadDetails() {
			details();
		}
	}

	// --------------------------------------------------------------------------
	// UTILS
	// --------------------------------------------------------------------------

	public static class CommonEntry {

        public final String lid; // can be null
		public final String name; // can be null
		/**
		 * Linear texture pointer for the icon path, or null when the data has none.
		 */
		public final JResourcePointer icon;

		public CommonEntry(CommonText data) {
			// lid is interned and name holds the looked-up text for the name key; a null key stays
			// null in both cases.
			lid = data.lid != null ? data.lid.intern() : null;
			name = data.name != null ? lookupString(data.name) : null;
			icon = data.icon != null ? toTextureResource(data.icon) : null;
		}}

	/**
	 * Base of the three level types. lid is interned and must be present, name is looked up, and
	 * inGameDetails is supplied by the subclass.
	 */
	public static class LevelBase {
        public final String lid;
        public final String name;
        public final JResourcePointer inGameDetails;

		public LevelBase(LevelText data, JResourcePointer inGameDetails) {
			// Unlike CommonEntry, a null lid here throws a NullPointerException.
			this.lid = data.lid.intern();
			this.name = lookupString(data.name);
			this.inGameDetails = inGameDetails;
		}}

	public static class LevelBackground {
		public final JResourcePointer back;
		public final JResourcePointer front;
		public final float backDy;
		public final float frontDy;

		/**
		 * Builds linear texture pointers for the back and front layers and copies their vertical
		 * offsets unchanged.
		 */
		public LevelBackground(LevelBackgroundText data) {
			this.back = toTextureResource(data.back);
			this.front = toTextureResource(data.front);
			this.backDy = data.back_dy;
			this.frontDy = data.front_dy;
		}}

	/**
	 * Replaces each key in the array with its looked-up text, in place, and returns the same
	 * array; a null array stays null.
	 */
	private static String[] getRealStrings(String[] values) {
		if (values == null) return values;
		for (int i = 0, li = values.length; i < li; ++i) {
			values[i] = lookupString(values[i]);
		}
		return values;
	}

	/**
	 * Turns each level's map of floats into a map of SimpleEncryptedFloat. Index i of the result
	 * matches index i of the input, null values stay null, and a null array gives null.
	 */
	private static HashMap<String, SimpleEncryptedFloat>[] toCryptoFloatMaps(HashMap<String, Float>[] valueMaps) {
		HashMap<String, SimpleEncryptedFloat>[] res = null;
		res = valueMaps != null ? new HashMap[valueMaps.length] : null;

		if (res != null) {
			for (int i = 0, li = res.length; i < li; ++i) {
				HashMap<String, Float> map0 = valueMaps[i];
				HashMap<String, SimpleEncryptedFloat> map = res[i] = new HashMap<String, SimpleEncryptedFloat>();
				for (Map.Entry<String, Float> entry : map0.entrySet()) {
					map.put(entry.getKey(), 
							entry.getValue() != null? 
									new SimpleEncryptedFloat(entry.getValue()) : null);
				}
			}
		}

		return res;
	}

	/**
	 * Single-map form that uses EncryptedFloat rather than SimpleEncryptedFloat; null values are
	 * kept, and a null map gives null.
	 */
	private static HashMap<String, EncryptedFloat> toCryptoFloatMap(HashMap<String, Float> map0) {
		HashMap<String, EncryptedFloat> map = null;
		map = map0 != null ? new HashMap<String, EncryptedFloat>() : null;

		if (map != null) {
			for (Map.Entry<String, Float> entry : map0.entrySet()) {
				map.put(entry.getKey(), 
						entry.getValue() != null? 
								new EncryptedFloat(entry.getValue()) : null);
			}
		}

		return map;
	}

	/**
	 * Wraps each Integer in an EncryptedIntModelBenchmark at the same index; a null array gives
	 * null.
	 */
	private static EncryptedIntModelBenchmark[] toCryptoIntegers(Integer[] r) {
		EncryptedIntModelBenchmark[] res = null;
		if (r != null) {
			res = new EncryptedIntModelBenchmark[r.length];
			for (int i = 0, li = res.length; i < li; ++i) {
				res[i] = new EncryptedIntModelBenchmark(r[i]);
			}
		}
		return res;
	}

	/**
	 * Central string lookup used by every constructor that shows text. A null key gives null, and
	 * if no string table has been set, the process exits.
	 */
	private static String lookupString(String key) {
		if (currentResolver != null) {
			if (key != null) return currentResolver.get(key);
			else return null;
		} else {
			System.out.println("acmegames DynamicIndex.getRealString ============================== ");
			System.exit(0);
			return null;
		}
	}

	/**
	 * Each call creates its own parameter object with atlasFile null. The pool path gets the same
	 * "::" suffix as the texture pointers.
	 */
	public static JResourcePointer particleEffectPool(String file) {
		ParticleEffectPoolLoader.ParticleEffectPoolParameter p = new ParticleEffectPoolLoader.ParticleEffectPoolParameter();
		p.atlasFile = null;
		return new JResourcePointer(ParticleEffectPool.class, TextFormat.append(file, "::"), p, false);
	}

	/**
	 * Interns every element in place and returns the same array, so the caller's text model array
	 * now holds interned strings; a null array is returned as null.
	 */
	private static String[] internStrings(String[] arr) {
		if (arr != null) {
			for (int i = 0, li = arr.length; i < li; ++i) {
				if (arr[i] == null) System.out.println("afdsa");
				arr[i] = arr[i].intern();
			}
		}
		return arr;
	}

	// Copies every entry under the keys "<key>!1" .. "<key>!6" unless already present
	private static void addNumberedKeys(HashMap<String, Integer> from, HashMap<String, Integer> to) {
		// Example: from {"h01"=3} with an empty target, the keys "h01!1" to "h01!6" are all mapped
		// to 3. A key such as "h01!2" that the target already holds keeps its value. Keys are
		// built with the shared builder that init() creates.
		for (Map.Entry<String, Integer> en : from.entrySet()) {
			for (int i=1; i<=6; ++i) {
				String key = TextFormat.append(sharedStringBuilder, en.getKey(), "!", i);
				if (!to.containsKey(key)) to.put(key, en.getValue());
			}
		}
	}

	/**
	 * Guards required fields of the text models: it returns the value, or throws a
	 * RuntimeException whose message does not name the field.
	 */
	private static <T> T requireNonNull(T obj) {
		if (obj == null) throw new RuntimeException("A required value is null while reading dynamic index");
		else return obj;
	}

	/**
	 * Sound pointer with no loader parameter and no missing-file check.
	 */
	private static JResourcePointer soundResource(String filename) {
		return new JResourcePointer(Sound.class, filename, false);
	}

	/**
	 * Shortcut for toTextureResourceOpt with the missing-file check off.
	 */
	private static JResourcePointer toTextureResource(String filename) {
		return toTextureResourceOpt(filename, false);
	}

	/**
	 * The "::" suffix is appended through the shared builder, and checkMissing is passed on to
	 * JResourcePointer. Only the sky and background layers of campaign maps pass true.
	 */
	private static JResourcePointer toTextureResourceOpt(String filename, boolean checkMissing) {
		return new JResourcePointer(TextureRegion.class, TextFormat.append(sharedStringBuilder, filename, "::"), linearLoader, checkMissing);
	}

	// --------------------------------------------------------------------------
	// GETTERS
	// --------------------------------------------------------------------------

	public void clearLevelBackgroundCache() {
		// Forgets all chosen background variants, so the next getLevelBackground call for a lid
		// may pick a different variant.
		levelBackgroundCache.clear();
	}

	/**
	 * This and the plain lookups below return null for an unknown lid and run no checks.
	 */
	public BossLevel getBossLevel(String lid) {
		return bossLevelMap.get(lid);
	}

	public CampaignLevel getCampaignLevel(String lid) {
		return campaignLevelMap.get(lid);
	}

	public CampaignMap getCampaignMap(String lid) {
		return campaignMapMap.get(lid);
	}

	public Combination getCombination(String lid) {
		return combinationMap.get(lid);
	}

	public Cosmetic getCosmetic(String lid) {
		return cosmeticMap.get(lid);
	}

	/**
	 * Besides the map lookup, runs the equipment's details hash check and compares the stored lid
	 * with the requested one; a mismatch exits the process. checkHashDetails does nothing while
	 * details are unloaded. An unknown lid only prints a line and returns null.
	 */
	public Equipment getEquipment(String lid) {
		Equipment item = equipmentMap.get(lid);
		if (item != null) {
			item.checkHashDetails();
			if (!item.lid.equals(lid)) {
				System.out.println("acmegames DynamicIndex.getEquipment ============================== ");
				System.exit(0);
			}
		} else {
			System.out.println("============================== acmegames item invalid:" + lid);
		}
		return item;
	}

	/**
	 * Works like getEquipment, but the hash check covers hero data, and an unknown lid returns
	 * null without printing.
	 */
	public Hero getHero(String lid) {
		Hero item = heroMap.get(lid);
		if (item != null) {
			item.checkHashHeroData();
			if (!item.lid.equals(lid)) {
				System.out.println("acmegames DynamicIndex.getHero ============================== ");
				System.exit(0);
			}
		}
		return item;
	}

	public Island getIsland(String lid) {
		return islandMap.get(lid);
	}

	/**
	 * Returns the cached background for lid when there is one. Otherwise it picks a variant, looks
	 * that up and caches the result under the original lid, even when the result is null.
	 */
	public LevelBackground getLevelBackground(String lid) {
		LevelBackground ret = null;
		if (levelBackgroundCache != null) {
			ret = levelBackgroundCache.get(lid);
			if (ret != null) return ret;
		}

		// some backgrounds have variants, one of which is picked at random
		String variant = lid;
		// Each listed base name becomes a random choice among its variants, using a new Random per
		// call; "bg004" becomes one of three keys with equal chance. No variant name equals a
		// later base name, so at most one substitution happens.
		if (variant.equals("bg001")) variant = new String[] { "bg001", "bg001-2", "bg001-3",  "bg001-4"} [new Random().nextInt(4)];
		if (variant.equals("bg002")) variant = new String[] { "bg002", "bg002-2" } [new Random().nextInt(2)];
		if (variant.equals("bg003")) variant = new String[] { "bg003", "bg003-2" } [new Random().nextInt(2)];
		if (variant.equals("bg004")) variant = new String[] { "bg004", "bg004-2" , "bg004-3" } [new Random().nextInt(3)];
		if (variant.equals("bg005")) variant = new String[] { "bg005", "bg005-2" } [new Random().nextInt(2)];
		if (variant.equals("bg007")) variant = new String[] { "bg007", "bg007-2" , "bg007-3" } [new Random().nextInt(3)];

		ret = levelBackgrounds.get(variant);
		levelBackgroundCache.put(lid, ret);
		return ret;
	}

	public OnlineLevel getOnlineLevel(String lid) {
		return onlineLevelMap.get(lid);
	}

	/**
	 * Picks uniformly among the online levels; MathUtils.random includes both ends. Returns null
	 * when the list is empty.
	 */
	public OnlineLevel getRandomOnlineLevel() {
		if (onlineLevels.size() > 0) {
			return onlineLevels.get(MathUtils.random(0, onlineLevels.size() - 1));
		} else {
			return null;
		}
	}

	/**
	 * Searches every hero's skills in list order and returns the first skill whose lid matches, or
	 * null. Calling details() parses any hero not yet loaded, so the first call may read many
	 * files.
	 */
	public Skill getSkill(String lid) {
		for (Hero h : heroList) {
			for (Skill skill : h.details().skills) {
				if (skill.lid.equals(lid)) {
					return skill;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike getHero and getEquipment there is no hash check here, only the lid comparison.
	 */
	public Unit getUnit(String lid) {
		Unit item = unitMap.get(lid);
		if (item != null && !item.lid.equals(lid)) {
			System.out.println("acmegames DynamicIndex.getUnit ============================== ");
			System.exit(0);
		}
		return item;
	}

	/**
	 * Looks up the strings file for language, falls back to "en" with a warning, and exits when
	 * neither exists. The new table replaces currentResolver for all later lookups, but text
	 * already copied into entries keeps the old language.
	 */
	public void updateDynamicString(FileHandleResolver resolver, String language) {
		String path = stringsByLanguage.get(language);
		if (path == null) {
			path = stringsByLanguage.get("en");
			if (path != null) {
				Log2.warning("Do not have strings for language: ", language, ". Use strings of default language (", "en", ")");
			} else {
				System.out.println("acmegames DynamicIndex ============================== ");
				System.exit(0);
			}
		}
		// The static and the instance reference both point at the same new resolver.
		currentResolver = strings = new JsonStringResolver(
				new JsonReader().parse(resolver.resolve(path)));
	}

	/**
	 * Discount offer for buyers: two title images, plus items found by lid through getItem.
	 */
	public static class BuyerDiscount {
		public final JResourcePointer titleImgTex;
		public final JResourcePointer tilteTextImgTex;

		private HashMap<String, BuyerDiscountItem> itemsById;

		/**
		 * Discount item built either from buyer discount text or from a DiscountItemSource item.
		 * The second form has no theme images and no heroes shop.
		 */
		public static class BuyerDiscountItem {
			public final String lid;
			public final String[] heroes;
			public final String[] equips;
			public final SimpleEncryptedFloat cash;

			public final boolean useWinterTheme;
			public final JResourcePointer titleImgTex;
			public final JResourcePointer heroBgTex;

			public final boolean useBossPartyHeroesShop;
			public final BossParty.BossPartyHeroesShop bossPartyHeroesShop;

			public BuyerDiscountItem(BuyerDiscountText.BuyerDiscountItemText data) {
				this.lid = data.lid;
				// use_boss_party_heroes_shop is a Boolean that must be present; the shop content
				// is built only when it is true.
				this.useBossPartyHeroesShop = data.use_boss_party_heroes_shop.booleanValue();
				this.bossPartyHeroesShop = useBossPartyHeroesShop ? new BossParty.BossPartyHeroesShop(data.boss_party_heroes_shop_content) : null;
				this.heroes = data.heroes;
				this.equips = data.equips;
				// cash is wrapped at once, while heroes and equips keep the text arrays as they
				// are, without interning.
				this.cash = new SimpleEncryptedFloat(data.cash);
				this.useWinterTheme = data.use_winter_theme;
				this.titleImgTex = data.title != null ? toTextureResource(data.title) : null;
				this.heroBgTex = data.hero_background != null ? toTextureResource(data.hero_background) : null;
			}

			/**
			 * Stores the source item's cash object itself, so both items share one
			 * SimpleEncryptedFloat.
			 */
			public BuyerDiscountItem(DiscountItemSource.DiscountItem data) {
				this.lid = data.lid;
				this.useBossPartyHeroesShop = false;
				this.bossPartyHeroesShop = null;
				this.heroes = data.heroes;
				this.equips = data.equips;
				this.cash = data.cash;
				this.useWinterTheme = false;
				this.titleImgTex = null;
				this.heroBgTex = null;
			}
		}

		/**
		 * Items are reachable only through getItem; a repeated lid keeps the later item.
		 */
		public BuyerDiscount(BuyerDiscountText data) {
			this.titleImgTex = toTextureResource(data.title);
			this.tilteTextImgTex = toTextureResource(data.title_text);
			this.itemsById = new HashMap<String, BuyerDiscountItem>();
			for (int i=0; i<data.list.length; ++i) {
				BuyerDiscountText.BuyerDiscountItemText item = data.list[i];
				this.itemsById.put(item.lid, new BuyerDiscountItem(item));
			}
		}

		public BuyerDiscountItem getItem(String lid) {
			return itemsById.get(lid);
		}

	}

	/**
	 * Subscription package that also grants a pool of heroes. The hero list is hashed once at load
	 * so that later reads can be checked against it.
	 */
	public static class HeroSubscriptions extends Subscription.SubscriptionPackage {
		private final ArrayList<String> heroes = new ArrayList<String>();
		private final ArrayList<String> hashedHeroes;
		public final String message;

		public HeroSubscriptions(HeroSubscriptionsText data) {
			super(data);
			heroes.addAll(Arrays.asList(data.heroes));
			// The hashed copy is taken after addAll, so it reflects the loaded order.
			hashedHeroes = AntiCheatUtils.hashStringArrayList(heroes);
			this.message = data.message;
		}

		/**
		 * Returns null for an index outside 0..size-1. Otherwise it runs the hashed-list check for
		 * the chosen lid and then returns it.
		 */
		public String getHero(int index) {
			if (index >= heroes.size()) return null;
			if (index < 0) return null;

			String res = heroes.get(index);
			AntiCheatUtils.checkHashedStringArrayList(heroes, hashedHeroes, res);
			return res;
		}

		/**
		 * Runs the hashed-list check once for every hero, then returns the live list itself, so
		 * changes the caller makes affect this object.
		 */
		public ArrayList<String> getHeroesPool() {
			for (int i=0, li=heroes.size(); i<li; ++i) {
				String res = heroes.get(i);
				AntiCheatUtils.checkHashedStringArrayList(heroes, hashedHeroes, res);
			}
			return heroes;
		}
	}

    /**
     * Academy tabs, one per entry in the academy file, in file order.
     */
    public static class AcademyTabs {

        public final AcademyTab[] tabs;

        public AcademyTabs(AcademyText academyText) {
            tabs = new AcademyTab[academyText.tabs.length];
            for (int i = 0, len = tabs.length; i < len; i++) {
                tabs[i] = new AcademyTab(academyText.tabs[i]);
            }
        }

        public static class AcademyTab {
            public final String     name;
            public final boolean    openAtFirst;
            public final String[]   list;
            public final String[]   inCampaignLevelsToSee;
            /**
             * payment and have_one_items are mutable public fields, unlike the other tab fields.
             */
            public int payment;
            public String[] have_one_items;

            public AcademyTab(AcademyText.AcademyTabText aText) {
                name = lookupString(aText.name);
                // Each string array is interned in place; a missing array stays null.
                inCampaignLevelsToSee = internStrings(aText.in_campaign_levels_to_see);
                openAtFirst = aText.open_at_first;
                list = internStrings(aText.list);
                payment = aText.payment;
                have_one_items = internStrings(aText.have_one_items);
            }}}

    /**
     * Description, reward and drop table of a boss level; drops is null when the data has none.
     */
    public static class BossLevelDetails {

        public final Description description;

        public final Reward reward;

        public final boolean dropAtMostOne;
        public final Drop[] drops;

        public BossLevelDetails(Json json, BossLevelDetailsText text) {
            description = new Description(text.description);
            reward = new Reward(text.reward);
            dropAtMostOne = text.drop_at_most_one;
            drops = text.drops != null ? new Drop[text.drops.length] : null;
            if (drops != null)
                for (int i = 0; i < drops.length; i++)
                    drops[i] = new Drop(text.drops[i]);
        }}

    /**
     * One computer-controlled hero placement: the hero lid (interned and required), the AI type
     * and level, and the horizontal spawn offset.
     */
    public static class AiHero {
        public final String         hero;
        public final AiType         aiType;
        public final int            aiLevel;
        public final float          spawnDeltaX;

        public AiHero(AiHeroText t) {
            hero = t.hero.intern();
            aiType = t.ai_type;
            aiLevel = t.ai_level;
            spawnDeltaX = t.spawn_delta_x;
        }}
    
    /**
     * Subscription packages, both in file order and keyed by package lid; a repeated lid keeps the
     * later package in the map.
     */
    public static class Subscription {
        public final ArrayList<SubscriptionPackage> packagesList;
        public final HashMap<String, SubscriptionPackage> packagesMap;

        public Subscription(SubscriptionsText text) {
            packagesList = new ArrayList<>();
            packagesMap = new HashMap<>();
            
            for (int i = 0; i < text.list.length; i++) {
                SubscriptionPackage pkg = new SubscriptionPackage(text.list[i]);
                packagesList.add(pkg);
                packagesMap.put(pkg.packageLid, pkg);
            }
        }
        
        /**
         * One package: its cash price, its cooldown in days and the items it grants, with the
         * numbers wrapped in encrypted types.
         */
        public static class SubscriptionPackage {
            public final String packageLid;
            public final EncryptedFloat cash;
            public final EncryptedInteger cooldownDays;
            public final ArrayList<SubscriptionItem> list;
            public final HashMap<String, SubscriptionItem> map;
            
            public SubscriptionPackage(SubscriptionsText.SubscriptionsPackageText t) {
                packageLid = t.package_lid;
                cash = new EncryptedFloat(t.cash);
                this.list = new ArrayList<>();
                this.map = new HashMap<>();
                for (int i = 0, len = t.list.length; i < len; i ++) {
                    SubscriptionItem item = new SubscriptionItem(t.list[i]);
                    list.add(item);
                    map.put(item.lid, item);
                }
                cooldownDays = new EncryptedInteger(t.cooldown_days);
            }
        }
        
        /**
         * One granted item: lid, its reward and the special flag, copied from the text.
         */
        public static class SubscriptionItem {
            public final String lid;
            public final Reward reward;
            public final boolean special;
            public SubscriptionItem(SubscriptionsText.SubscriptionsItemText text) {
                lid = text.lid;
                reward = new Reward(text.reward);
                special = text.special;
            }
        }
    }

    /**
     * Combinations, plus the campaign levels the player must win before any of them can be
     * combined.
     */
    public static class HeroCombinations {
        public final ArrayList<Combination> list;
        public final HashMap<String, Combination> map;
        public String[] finishLevelConditions;

        public HeroCombinations(FileHandleResolver resolver, Json json, HeroCombinationText text) {
            list = new ArrayList<>();
            map = new HashMap<>();
            // A missing combinations array gives empty collections rather than null.
            if (text.combinations != null) {
                for (int i = 0, len = text.combinations.length; i < len; i++) {
                    Combination combination = new Combination(resolver, i,
                            json, text.combinations[i]);
                    list.add(combination);
                    map.put(combination.lid, combination);
                }
            }
            finishLevelConditions = text.complete_level_to_combine;
        }
        
        /**
         * True only when the profile has a win on every listed level; an empty list gives true. It
         * needs GameContext.profile and a non-null finishLevelConditions.
         */
        public boolean CheckCompleteLevelBeforeCombine(){
        	for(int i = 0; i < finishLevelConditions.length; i++) {
            	if(!GameContext.profile.getCampaignUserData(finishLevelConditions[i]).win)
            		return false;
            }
            return true;
        }
    }

    /**
     * Guild settings: icons, boss key packs, the creation fee, boss levels and bosses, the guild
     * shop and ranking points.
     */
    public static class GuildConfig {
        public final JResourcePointer[] icons;
        public final GuildBossKeysPack[] keysPacks;
        public final Price createGuildFee;
        public final EncryptedInteger donateHeroLevel;
        public final EncryptedInteger heroCooldownTime;
        public final GuildBossLevel[] boss_level;
        public final HashMap<String, GuildBoss> bossesMap;
        public final ArrayList<GuildBoss> bossList;
        public final GuildShop shop;
        public final EncryptedIntModelBenchmark[] keysRegenEachXHours;
        public final float autoRefreshInterval;
        public final EncryptedInteger[] guildRankingRewardPoint;
        public final EncryptedInteger guildWarWinPoint;

        public GuildConfig(GuildText t) {
            icons = new JResourcePointer[t.icons_path.length];
            keysPacks = new GuildBossKeysPack[t.keys_packs.length];
            for (int j = 0; j < keysPacks.length; j++)
                keysPacks[j] = new GuildBossKeysPack(t.keys_packs[j]);
            for (int i = 0; i < t.icons_path.length; i++)
                icons[i] = toTextureResource(t.icons_path[i]);
            createGuildFee = new Price(t.create_guild_fee);
            donateHeroLevel = new EncryptedInteger(t.donate_hero_level_border);
            heroCooldownTime = new EncryptedInteger(t.hero_cooldown_time_in_seconds);
            this.boss_level = new GuildBossLevel[t.boss_level.length];
            for (int i = 0; i < t.boss_level.length; i ++) {
                boss_level[i] = new GuildBossLevel(t.boss_level[i]);
            }
            bossesMap = new HashMap<>();
            bossList = new ArrayList<>();
            for (int i = 0; i < t.boss_list.length; i ++) {
                GuildBoss b = new GuildBoss(t.boss_list[i]);
                bossesMap.put(t.boss_list[i].lid, b);
                bossList.add(b);
            }
            
            // Only the first two values of keys_regen_each_x_hours are read, so the data must
            // supply at least two.
            this.keysRegenEachXHours = new EncryptedIntModelBenchmark[2];
            keysRegenEachXHours[0] = new EncryptedIntModelBenchmark(t.keys_regen_each_x_hours[0]);
            keysRegenEachXHours[1] = new EncryptedIntModelBenchmark(t.keys_regen_each_x_hours[1]);
            shop = new GuildShop(t.shop);
            this.autoRefreshInterval = t.auto_refresh_request_list_interval;
            // Ranking reward points are optional; without them the field is null, not an empty
            // array.
            if (t.top_10_guild_ranking_reward_point != null) {
            	guildRankingRewardPoint = new EncryptedInteger[t.top_10_guild_ranking_reward_point.length];
            	for (int i = 0; i< guildRankingRewardPoint.length; i ++) {
            		guildRankingRewardPoint[i] = new EncryptedInteger(t.top_10_guild_ranking_reward_point[i]);
            	}
            } else 
            	guildRankingRewardPoint = null;
            guildWarWinPoint = new EncryptedInteger(t.guild_war_winpoint);
        }
        
        /**
         * Linear search by pack lid. lid must not be null, because equals is called on it.
         */
        public GuildBossKeysPack getKeysPack(String lid) {
            for (int i = 0; i < keysPacks.length; i ++) {
                if (lid.equals(keysPacks[i].lid))
                    return keysPacks[i];
            }
            return null;
        }

        /**
         * Guild shop: the AdShop fields, plus a map of cosmetics priced in guild points, keyed by
         * lid.
         */
        public static class GuildShop extends DynamicIndex.AttackDefend.AdShop {
            public final HashMap<String, GuildCosmetic> cosmeticsMap;

            public GuildShop(GuildText.GuildShopText t) {
                super(t);
                cosmeticsMap = new HashMap<>();
                if (t.cosmetics != null)
                    for (int i = 0; i < t.cosmetics.length; i ++) {
                        GuildText.CosmeticGuildShopText cosmeticText = t.cosmetics[i];
                        cosmeticsMap.put(cosmeticText.lid, new GuildCosmetic(cosmeticText));
                    }
            }
        }

        public static class GuildCosmetic {
            public final String lid;
            public final EncryptedInteger gpoint;
            public final EncryptedInteger use_count;

            public GuildCosmetic(GuildText.CosmeticGuildShopText text) {
                lid = text.lid;
                gpoint = new EncryptedInteger(text.gpoint);
                use_count = new EncryptedInteger(text.use_count);
            }
        }
        
        public static class GuildBoss {
            public final String lid;
            public final String level;
            public final EncryptedFloat rate;
            GuildBoss(GuildText.GuildBossText text) {
                lid = text.lid;
                rate = new EncryptedFloat(text.rate);
                level = text.level;
            }
        }
        public static class GuildBossKeysPack {

            public final EncryptedInteger value;
            public final EncryptedFloat cash;
            public final String lid;            
            public final String name;
            // Hash of the pack's values taken at load time, compared again by checkHash()
            private String hash;

            /**
             * The hash of getHash() is stored at construction, so later checkHash calls compare
             * the current values with those loaded.
             */
            GuildBossKeysPack(GuildText.GuildBossKeysPackText t) {
                lid = t.lid;
                name = t.name;
                cash = new EncryptedFloat(t.cash);
                value = new EncryptedInteger(t.value);
                hash = AntiCheatUtils.hashString(getHash());
            }

            public void checkHash() {
                AntiCheatUtils.checkHash(getHash(), hash);
            }

            /**
             * Joins lid, cash and value with commas; a pack "k1" with cash 0.99 and value 10 gives
             * "k1,0.99,10".
             */
            public String getHash() {
                return lid + "," 
                        + cash.get() + "," 
                        + value.get();
            }
        }
        
        /**
         * One guild boss level: escape time in seconds, win points and a rate, all wrapped in
         * encrypted types.
         */
        public static class GuildBossLevel {
            public final EncryptedInteger bossEscapeTime;
            public final EncryptedIntModelBenchmark[] winPoint;
            public final EncryptedFloat rate;
            
            GuildBossLevel(GuildText.GuildBossLevelText t) {
                winPoint = new EncryptedIntModelBenchmark[t.win_point.length];
                for (int i = 0 ; i < t.win_point.length; i ++) {
                    winPoint[i] = new EncryptedIntModelBenchmark(t.win_point[i]);
                }
                bossEscapeTime = new EncryptedInteger(t.escape_time_in_seconds);
                rate = new EncryptedFloat(t.rate);
            }
        }
    }

    /**
     * Discount items, plus the country list and flags that decide where the discount shows and
     * which item is the special event hero pack.
     */
    public static class DiscountItemSource {
        public final DiscountItem[] list;
        public final HashMap<String, DiscountItem> map;
        public final JResourcePointer titleImgTex;
        public final JResourcePointer tilteTextImgTex;
        public final JResourcePointer tilteTextViImgTex;

        /**
         * showAllCountry becomes true when at least one item lists no countries. countriesForShown
         * collects the countries of all other items and may hold duplicates.
         */
        public boolean showAllCountry = false;
        public final ArrayList<String> countriesForShown = new ArrayList<>();
        
        /**
         * The last item whose link contains "special_event_hero_pack", or null when none does.
         */
        public DiscountItem specialEventHeroPack = null;

        public DiscountItemSource(DiscountText t) {
            this.titleImgTex = toTextureResource(t.title);
            this.tilteTextImgTex = toTextureResource(t.title_text);
            this.tilteTextViImgTex = toTextureResource(t.title_text_vi);

            this.map = new HashMap<>();
            if (t.list != null) {

                list = new DiscountItem[t.list.length];
                for (int i = 0; i < t.list.length; i++) {
                    list[i] = new DiscountItem(t.list[i]);
                    map.put(list[i].lid, list[i]);

                    // An item without countries is shown everywhere
                    if (list[i].countriesForShown != null && list[i].countriesForShown.size() > 0) {
                        countriesForShown.addAll(list[i].countriesForShown);
                    } else {
                        showAllCountry = true;
                    }

                    // Every item must have a link, since contains is called on it.
                    if(list[i].link.contains("special_event_hero_pack")) {
                        specialEventHeroPack = list[i];
                    }
                }
            } else {
                list = null;
            }
        }

        /**
         * One discount offer: textures, the heroes, equipment and units it grants, currency
         * amounts, cash prices and banner layout, hashed at the end of construction.
         */
        public static class DiscountItem {
            public final JResourcePointer imgTex;
            public final ArrayList<String> countriesForShown = new ArrayList<>();
            public final String link;
            public final String lid;
            public final String lid_first_time;
            public final String payHero;
            public final String[] equips;
            public final String[] units;
            public final String[] heroes;
            public final EncryptedInteger gold;
            public final EncryptedInteger gems;
            public final EncryptedInteger bossPartyKeys;
            public final EncryptedInteger bossPartyQuickPass;
            public final SimpleEncryptedFloat cash;
            public final SimpleEncryptedFloat cash_first_time;

            public final Boolean isHeroesPackage;
            public final EncryptedInteger maxHeroPerBuy;

            public final Integer spineSize;
            public final long expiredDate;
            public final Boolean ignoreCheckHasHero;
            public final JResourcePointer titleTex;
            public final JResourcePointer titleTextTex;
            public final JResourcePointer heroBgTex;
            public final JResourcePointer heroTextTex;
            public final JResourcePointer rewardBgTex;

            public final JResourcePointer imgTitleEn;
            public final JResourcePointer imgTitleVi;
            public final int titleHAlign;
            public final int titleVAlign;
            public final int[] titlePad;

            public final String message;
            public String hash;

            public DiscountItem(DiscountText.DiscountItemText t) {
                if (t.country != null) {
                    for (int i = 0, len = t.country.length; i < len; i++) {
                        countriesForShown.add(t.country[i]);
                    }
                }
                this.link = t.link;
                this.imgTex = toTextureResource(t.image);
                this.lid = t.lid;
                this.lid_first_time = t.lid_first_time;
                this.titleTex = t.title != null ? toTextureResource(t.title) : null;
                this.titleTextTex = t.title_text != null ? toTextureResource(t.title_text) : null;
                this.heroBgTex = t.hero_background != null ? toTextureResource(t.hero_background) : null;
                this.heroTextTex = t.hero_text != null ? toTextureResource(t.hero_text) : null;
                this.rewardBgTex = t.reward_background != null ? toTextureResource(t.reward_background) : null;
                this.heroes = t.heroes;
                this.payHero = t.pay_hero;
                // equips and units default to empty arrays, while heroes stays null when absent.
                this.equips = t.equips != null ? internStrings(t.equips) : new String[0];
                this.units = t.units != null ? internStrings(t.units) : new String[0];
                // gold, gems, keys and quick passes are always wrapped, so these four fields are
                // never null.
                this.gold = new EncryptedInteger(t.gold);
                this.gems = new EncryptedInteger(t.gems);
                this.bossPartyKeys = new EncryptedInteger(t.boss_party_keys);
                this.bossPartyQuickPass = new EncryptedInteger(t.boss_party_quick_pass);

                this.spineSize = t.spine_size;
                // Expiry as epoch milliseconds.
                this.expiredDate = DateUtils.getMillisFromSqlDateTime(t.expired_date);
                this.ignoreCheckHasHero = t.ignore_check_has_heroes;
                // cash and cash_first_time are optional and stay null when absent.
                if (t.cash != null) {
                    this.cash = new SimpleEncryptedFloat(t.cash);
                } else {
                    this.cash = null;
                }

                if (t.cash_first_time != null) {
                    this.cash_first_time = new SimpleEncryptedFloat(t.cash_first_time);
                } else {
                    this.cash_first_time = null;
                }

                this.isHeroesPackage = t.is_heroes_package;
                this.maxHeroPerBuy = new EncryptedInteger(t.max_heroes_per_buy);

                // Banner text
                this.imgTitleEn = t.banner_title_en != null ? toTextureResource(t.banner_title_en) : null;
                this.imgTitleVi = t.banner_title_vi != null ? toTextureResource(t.banner_title_vi) : null;
                this.titleHAlign = t.banner_title_h_align;
                this.titleVAlign = t.banner_title_v_align;
                // Padding values are copied one by one into a new int array; the field is null
                // when absent.
                if (t.banner_title_pad != null) {
                    this.titlePad = new int[t.banner_title_pad.length];
                    for (int i = 0; i < t.banner_title_pad.length; i++) {
                        this.titlePad[i] = t.banner_title_pad[i];
                    }
                } else {
                    this.titlePad = null;
                }

                this.message = t.message;

                hash = AntiCheatUtils.hashString(getHash());
            }

            public void checkHash() {
                AntiCheatUtils.checkHash(getHash(), hash);
            }

            /**
             * Example: lid "d1" with no payHero, heroes ["h1","h2"], equips ["e1"], gold 100, gems
             * 5 and 0 keys gives "d1,h1,h2,e1,g100,g5,pbk0". Units, cash and quick passes are not
             * part of it.
             */
            public String getHash() {
                String result = lid + (payHero == null ? "" : payHero);
                String heroesText = "";
                if (this.heroes != null) {
                    for (int i = 0; i < this.heroes.length; i++) {
                        heroesText += "," + this.heroes[i];
                    }
                }

                result += heroesText;

                String equipsText = "";
                if (equips != null) {
                    for (int i = 0; i < equips.length; i++) {
                        equipsText += ("," + equips[i]);
                    }
                }
                result += equipsText;

                if (gold != null)
                    result += (",g" + gold.get());
                if (gems != null)
                    result += (",g" + gems.get());
                if (bossPartyKeys != null)
                    result += (",pbk" + bossPartyKeys.get());
                return result;
            }
        }
    }

    /**
     * A reward granted above a point threshold; abovePoints is wrapped in an encrypted type.
     */
    public static class RewardByPoint {

        public final EncryptedIntModelBenchmark abovePoints;
        public final Reward reward;

        public RewardByPoint(RewardByPointText text) {
            this.abovePoints = new EncryptedIntModelBenchmark(text.above_points);
            this.reward = new Reward(text.reward);
        }}

    /**
     * Cosmetic shop items, in order and keyed by lid, hashed once after loading.
     */
    public static class CosmeticShop {

        public final CosmeticShopItem[] list;
        public final HashMap<String, CosmeticShopItem> cosmeticShopMap;

        public CosmeticShop(CosmeticShopText text) {
            this.list = new CosmeticShopItem[text.list.length];
            this.cosmeticShopMap = new HashMap<String, CosmeticShopItem>();
            for (int i = 0; i < text.list.length; i++) {
                this.list[i] = new CosmeticShopItem(text.list[i]);
                this.cosmeticShopMap.put(
                        this.list[i].lid, this.list[i]);
            }
            // The hash covers only the lids of the items and their order.
            String hash = this.getHash();
            this.hash = AntiCheatUtils.hashString(hash);
        }

        private String hash;

        public void checkHash() {
            if (this.list == null) {
                return;
            }
            String hash = this.getHash();
            AntiCheatUtils.checkHash(hash, this.hash);
        }

        /**
         * Concatenates item lids without separators, so "c1" and "c2" give "c1c2".
         */
        public String getHash() {
            if (this.list == null) {
                return null;
            }
            String tmp = "";
            for (int i = 0; i < this.list.length; i++) {
                tmp += this.list[i].lid;
            }
            String hash = tmp;
            return hash;
        }

        /**
         * cash and price are both optional, so an item may have either, both or neither.
         */
        public static class CosmeticShopItem {

            public final String lid;
            public final String cosmetic;
            public final EncryptedIntModelBenchmark use_count;
            public final SimpleEncryptedFloat cash;
            public final Price price;

            public CosmeticShopItem(CosmeticShopText.CosmeticShopItemText text) {
                this.lid = text.lid;
                this.cosmetic = text.cosmetic;
                this.use_count = new EncryptedIntModelBenchmark(text.use_count);
                this.cash = (text.cash != null) ? new SimpleEncryptedFloat(text.cash.floatValue()) : null;
                this.price = (text.price != null) ? new Price(text.price) : null;
            }
        }
    }

    /**
     * Details of a cosmetic: border level, description, z offset, stat increases, attachment to
     * the owner, an optional skill and its position on the owner's hitbox.
     */
    public static class CosmeticDetails {

        public final int borderLevel;
        public final String description;
        public final int deltaZWithOwner;
        public final IncStatsByPercent incStats;
        public final boolean stickToOwner;
        public final CosmeticSkill skill;
        public final float xRatioOnOwnerHitbox;
        public final float yRatioOnOwnerHitbox;

        public CosmeticDetails(FileHandleResolver resolver, Json json, CosmeticDetailsText text) {
            // borderLevel is not clamped here, unlike for heroes, units and equipment.
            this.borderLevel = text.border_level;
            this.description = lookupString(text.description);
            this.deltaZWithOwner = text.delta_z_with_owner;
            this.incStats = new IncStatsByPercent(text.increase_owner_stats_by_percent);
            this.stickToOwner = text.stick_to_owner;
            // Only cosmetics with skill data get a CosmeticSkill; the rest hold null.
            if (text.skill != null) {
                this.skill = new CosmeticSkill(resolver, json, text.skill);
            } else {
                this.skill = null;
            }
            this.xRatioOnOwnerHitbox = text.x_ratio_on_owner_hitbox;
            this.yRatioOnOwnerHitbox = text.y_ratio_on_owner_hitbox;
        }

        /**
         * Skill carried by a cosmetic: built as skill index 0 with border level 1, plus the
         * condition that decides when it is used.
         */
        public static class CosmeticSkill extends Skill {

            public final SkillCondition condition;

            public CosmeticSkill(FileHandleResolver resolver, Json json, CosmeticDetailsText.CosmeticSkillText text) {
                super(0, resolver, json, text, 1);
                this.condition = new SkillCondition(text.use_on);
            }
        }

        /**
         * Either trigger may be set: a repeat interval in seconds, or a one-time owner health
         * percent threshold. A trigger that is not set is null.
         */
        public static class SkillCondition {

            public final SimpleEncryptedFloat each_seconds;
            public final SimpleEncryptedFloat owner_health_per_lower_than;

            public SkillCondition(CosmeticDetailsText.SkillConditionText text) {
                this.each_seconds = (text.each_seconds != null) ? new SimpleEncryptedFloat(text.each_seconds.floatValue()) : null;
                this.owner_health_per_lower_than = (text.once_owner_health_percent_lower_than != null) ? new SimpleEncryptedFloat(text.once_owner_health_percent_lower_than.floatValue()) : null;
            }
        }

        /**
         * Percent increases to the owner's stats; all five are always wrapped.
         */
        public static class IncStatsByPercent {

            public final SimpleEncryptedFloat health;
            public final SimpleEncryptedFloat damage;
            public final SimpleEncryptedFloat armor;
            public final SimpleEncryptedFloat attack_speed;
            public final SimpleEncryptedFloat critical_chance;

            public IncStatsByPercent(CosmeticDetailsText.CosmeticIncStatsByPercentText text) {
                this.health = new SimpleEncryptedFloat(text.health);
                this.damage = new SimpleEncryptedFloat(text.damage);
                this.armor = new SimpleEncryptedFloat(text.armor);
                this.attack_speed = new SimpleEncryptedFloat(text.attack_speed);
                this.critical_chance = new SimpleEncryptedFloat(text.critical_chance);
            }
        }
    }

    /**
     * Cosmetic entry whose details are parsed already in the constructor; its border level comes
     * from those details.
     */
    public static class Cosmetic extends CommonEntry implements HasBorderLevel {

        private CosmeticDetails cachedDetails;
        public final JResourcePointer entityProto;
        public final JResourcePointer entityLightProto;
        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;

        public Cosmetic(FileHandleResolver resolver, Json json, CosmeticText text) {
            super(text);
            this.entityProto = new JResourcePointer(EntityProto.class,
                    text.entity, null,
                    false);
            // The light proto uses the same entity path with "::" appended, as the
            // AnimatedEntityProto type.
            this.entityLightProto = new JResourcePointer(AnimatedEntityProto.class,
                    text.entity + "::", null,
                    false);
            this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;
            // cachedDetails is always null at this point, so the details are always parsed here,
            // and the resolver, Json and path are released before the constructor returns.
            if (this.cachedDetails == null) {
                this.details();
            }
        }

        public CosmeticDetails details() {
            if (cachedDetails == null) {
                cachedDetails = new CosmeticDetails(resolver, json, json.fromJson(
                        CosmeticDetailsText.class, resolver.resolve(detailsPath)));
                resolver = null;
                json = null;
                detailsPath = null;
            }
            return cachedDetails;
        }

        @Override
        public int getBorderLevel() {
            return details().borderLevel;
        }

        @Override
        public boolean isCutFrame() {
            return false;
        }
    }

    /**
     * Boss party settings: per-level extras, key regeneration, the cooldown after a loss, key and
     * quick pass packs, reward lists and the heroes shop.
     */
    public static class BossParty {

        public final BossPartyLevelExtra[] levels;
        public final EncryptedIntModelBenchmark[] keysRegenEachXHours;
        public final EncryptedIntModelBenchmark loseCooldown;
        public final BossPartyKeysPack[] keysPacks;
        public final BossPartyQuickPassPack[] quickPassPacks;
        public final BossPartyRewardByPoint[][] rewardByPointsLists;
        public final BossPartyHeroesShop heroesShop;

        public BossParty(BossPartyText text, FileHandleResolver resolver, Json json) {
            this.levels = new BossPartyLevelExtra[text.levels.length];
            for (int i = 0, n = this.levels.length; i < n; i++) {
                this.levels[i] = new BossPartyLevelExtra(text.levels[i]);
            }
            this.keysRegenEachXHours = new EncryptedIntModelBenchmark[text.keys_regen_each_x_hours.length];
            for (int i = 0, n = this.keysRegenEachXHours.length; i < n; i++) {
                this.keysRegenEachXHours[i] = new EncryptedIntModelBenchmark(text.keys_regen_each_x_hours[i]);
            }
            this.loseCooldown = new EncryptedIntModelBenchmark(text.lose_cooldown);
            this.keysPacks = new BossPartyKeysPack[text.keys_packs.length];
            for (int i = 0, n = this.keysPacks.length; i < n; i++) {
                this.keysPacks[i] = new BossPartyKeysPack(text.keys_packs[i]);
            }
            this.quickPassPacks = new BossPartyQuickPassPack[text.quick_pass_packs.length];
            for (int i = 0, n = this.quickPassPacks.length; i < n; i++) {
                this.quickPassPacks[i] = new BossPartyQuickPassPack(text.quick_pass_packs[i]);
            }

            int additionalRewardsCount = 0;
            if (text.additional_reward_by_points_lists != null) {
                additionalRewardsCount = text.additional_reward_by_points_lists.length;
            }
            // One more list than there are additional lists: index 0 holds the default
            // reward_by_points and index k holds additional list k-1. Two additional lists give
            // three entries.
            this.rewardByPointsLists = new BossPartyRewardByPoint[additionalRewardsCount + 1][];
            for (int i = 0, n = this.rewardByPointsLists.length; i < n; i++) {
                BossPartyText.BossPartyRewardByPointText[] rewardArr;
                if (i == 0) {
                    // First set is default set
                    rewardArr = text.reward_by_points;
                } else {
                    rewardArr = text.additional_reward_by_points_lists[i - 1];
                }
                BossPartyRewardByPoint[] list = new BossPartyRewardByPoint[rewardArr.length];
                this.rewardByPointsLists[i] = list;
                for (int ii = 0; ii < list.length; ii++) {
                    list[ii] = new BossPartyRewardByPoint(rewardArr[ii]);
                }
            }

            // The heroes shop comes from its own file, named by boss_party_heroes_shop.
            this.heroesShop = new BossPartyHeroesShop(json.fromJson(
                    BossPartyText.BossPartyHeroesShopText.class, resolver.resolve(text.boss_party_heroes_shop)));
        }

        /**
         * Searches keysPacks only; quick pass packs are not found here.
         */
        public BossPartyKeysPack getKeysPack(String packLid) {
            for (int i = 0, n = this.keysPacks.length; i < n; i++) {
                if (this.keysPacks[i].lid.equals(packLid)) {
                    return this.keysPacks[i];
                }
            }
            return null;
        }

        /**
         * Quick pass packs have the same shape as key packs.
         */
        public static class BossPartyQuickPassPack extends BossPartyKeysPack {

            public BossPartyQuickPassPack(BossPartyText.BossPartyMoreKeysPacksText text) {
                super(text);
            }
        }

        /**
         * total_order_ids_to_show is an Integer that must be present.
         */
        public static class BossPartyHeroesShop {

            public final EncryptedInteger totalOrderIdsToShow;
            public BossPartyHeroesShopItem[] list;
            public HashMap<String, BossPartyHeroesShopItem> map;

            public BossPartyHeroesShop(BossPartyText.BossPartyHeroesShopText text) {
                this.totalOrderIdsToShow = new EncryptedInteger(text.total_order_ids_to_show.intValue());
                this.list = new BossPartyHeroesShopItem[text.list.length];
                this.map = new HashMap<String, BossPartyHeroesShopItem>();
                for (int i = 0; i < text.list.length; i++) {
                    this.list[i] = new BossPartyHeroesShopItem(text.list[i]);
                    this.map.put(this.list[i].lid, this.list[i]);
                }
            }

            public static class BossPartyHeroesShopItem {

                public final String lid;
                public final String hero;
                public final EncryptedFloat cash;

                public BossPartyHeroesShopItem(BossPartyText.BossPartyHeroesShopText.BossPartyHeroesShopItemText text) {
                    this.lid = text.lid;
                    this.hero = text.hero;
                    // cash must be present in the data.
                    this.cash = new EncryptedFloat(text.cash.floatValue());
                }
            }
        }

        public static class BossPartyKeysPack {

            public final String lid;
            public final String name;
            public final SimpleEncryptedFloat cash;
            public final EncryptedIntModelBenchmark value;

            public BossPartyKeysPack(BossPartyText.BossPartyMoreKeysPacksText text) {
                // The pack id is read from the pack field and interned, and name is looked up.
                this.lid = text.pack.intern();
                this.name = lookupString(text.name);
                this.cash = new SimpleEncryptedFloat(text.cash);
                this.value = new EncryptedIntModelBenchmark(text.value);
            }
        }

        public static class BossPartyRewardByPoint extends RewardByPoint {

            public final String id;

            public BossPartyRewardByPoint(BossPartyText.BossPartyRewardByPointText text) {
                super(text);
                // id must be present; it is interned.
                this.id = text.id.intern();
            }
        }

        public static class BossPartyLevelExtra {

            public final String level;
            public final EncryptedIntModelBenchmark winPoints;
            public final int suggestedAmountOfHeroes;
            public final int suggestedHeroBorderLevel;

            public BossPartyLevelExtra(BossPartyText.BossPartyLevelExtraText text) {
                this.level = text.level.intern();
                // When C.DEV_BOSS_PARTY_MULTIPLY_WIN_POINTS is set, win points are multiplied by
                // 20, so 15 becomes 300.
                if (!C.DEV_BOSS_PARTY_MULTIPLY_WIN_POINTS) {
                    this.winPoints = new EncryptedIntModelBenchmark(text.win_points);
                } else {
                    this.winPoints = new EncryptedIntModelBenchmark(text.win_points.intValue() * 20);
                }
                this.suggestedAmountOfHeroes = text.suggested_amount_of_heroes;
                this.suggestedHeroBorderLevel = text.suggested_hero_border_level;
            }
        }
    }

    /**
     * Campaign map used by the weekly dungeon and whether the dungeon is enabled.
     */
    public static class WeeklyDungeon {

        public final String useCampaignMap;
        public final boolean enable;

        public WeeklyDungeon(WeeklyDungeonText text) {
            useCampaignMap = text.use_campaign_map.intern();
            enable = text.enable;
        }
    }

    /**
     * Super bosses, in file order, and an optional coming-soon background.
     */
    public static class SuperBosses {

        public final SuperBoss[] bosses;
        public final JResourcePointer comingSoonBackground;

        public SuperBosses(FileHandleResolver resolver, Json json, SuperBossesText text) {
            this.bosses = new SuperBoss[text.bosses.length];
            for (int i = 0, n = this.bosses.length; i < n; i++) {
                this.bosses[i] = new SuperBoss(resolver, json, text.bosses[i]);
            }
            this.comingSoonBackground = (text.coming_soon_background != null) ? toTextureResource(text.coming_soon_background) : null;
        }

        public static class SuperBoss {

            public final String lid;
            public final boolean enable;
            public final Condition fightCondition;
            public final String bossLevel;
            public final boolean[] openDaysOfWeek;
            public final TimeRange[] openTimeRanges;
            public final JResourcePointer chooseBackground;
            public final int chooseBackgroundBorderX;
            public final int chooseBackgroundBorderY;
            public final JResourcePointer background;
            public final JResourcePointer effect;
            public final JResourcePointer fightNormal;
            public final JResourcePointer fightDown;
            public final JResourcePointer fightDisable;
            public final boolean useCustomUiPosition;
            public final EncryptedInteger maxAttemptsPerDay;

            public SuperBoss(FileHandleResolver resolver, Json json, SuperBossesText.SuperBossText text) {
                this.lid = text.lid.intern();
                this.enable = text.enable;
                this.fightCondition = (text.fight_condition != null) ? new Condition(text.fight_condition) : null;
                this.bossLevel = text.boss_level.intern();
                this.openDaysOfWeek = text.open_days_of_week;
                // A week is seven booleans; any other length throws.
                if (this.openDaysOfWeek.length != 7) {
                    throw new RuntimeException("Open days in week must have 7 elements");
                }
                this.openTimeRanges = new TimeRange[text.open_time_ranges.length];
                for (int i = 0, n = this.openTimeRanges.length; i < n; i++) {
                    this.openTimeRanges[i] = new TimeRange(text.open_time_ranges[i]);
                }
                this.chooseBackground = toTextureResource(text.chooser_background);
                this.chooseBackgroundBorderX = text.chooser_background_border_x;
                this.chooseBackgroundBorderY = text.chooser_background_border_y;
                this.background = (text.background != null) ? toTextureResource(text.background) : null;
                this.effect = (text.effect != null) ? particleEffectPool(text.effect) : null;
                this.fightNormal = (text.fight_normal != null) ? toTextureResource(text.fight_normal) : null;
                this.fightDown = (text.fight_down != null) ? toTextureResource(text.fight_down) : null;
                this.fightDisable = (text.fight_disable != null) ? toTextureResource(text.fight_disable) : null;
                this.useCustomUiPosition = text.use_custom_ui_position;
                // max_attempts_per_day must be present.
                this.maxAttemptsPerDay = new EncryptedInteger(text.max_attempts_per_day.intValue());
            }
        }
    }

	/**
	 * Drop chance of one equipment, with a hash of its key values taken at load.
	 */
	public static class Drop {

        public final String equipment;
        public final float percent;
        public final int firstDropMaxMissCount;
        public final Condition conditionToSee;
        public final String hashedEquipment;

		public Drop(DropText text) {
			this.equipment = text.equipment.intern();
			this.percent = text.percent;
			this.firstDropMaxMissCount = text.first_drop_max_miss_count;
			this.conditionToSee = text.condition_to_see != null ? new Condition(text.condition_to_see) : null;

			this.hashedEquipment = AntiCheatUtils.hashString(getHashString());
		}

        public void checkHash() {
            AntiCheatUtils.checkHash(getHashString(), hashedEquipment);
        }

		/**
		 * Example: equipment "e01", percent 0.25 and a first-drop miss count of 3 give
		 * "e01,0.25,3".
		 */
		public String getHashString() {
			return equipment + "," + percent + "," + firstDropMaxMissCount;
		}}

	/**
	 * Gacha ranges in file order, each with its packs and weighted items.
	 */
	public static class Gacha {

		public final GachaRange[] ranges;

		public Gacha(GachaText text) {
			ranges = new GachaRange[text.ranges.length];
			for (int i = 0, n = ranges.length; i < n; i++) {
				ranges[i] = new GachaRange(text.ranges[i]);
			}
		}

		/**
		 * Linear search; returns null for an unknown range id.
		 */
		public GachaRange getRange(String rangeId) {
			for (int i = 0, n = ranges.length; i < n; i++) {
				if (ranges[i].lid.equals(rangeId))
					return ranges[i];
			}
			return null;
		}

		public static class GachaItem {
			public final String hero;
			public final String unit;
			public final String equipment;
			public final int weight;
			public final int minPackQuantityToGet;
			private String hashValue;

			public GachaItem(GachaText.GachaItemText text) {
				this.hero = text.hero != null ? text.hero.intern() : null;
				this.unit = text.unit != null ? text.unit.intern() : null;
				this.equipment = text.equipment != null ? text.equipment.intern() : null;
				this.weight = text.weight;
				this.minPackQuantityToGet = text.min_pack_quantity_to_get;

				hashValue = AntiCheatUtils.hashString(getHashString());
			}

			public void checkHash() {
				AntiCheatUtils.checkHash(getHashString(), hashValue);
			}

			/**
			 * Puts a comma before unit and equipment and ends with ",GachaItem", so hero "h1" with
			 * equipment "e1" gives "h1,e1,GachaItem". weight is not part of it.
			 */
			public String getHashString() {
				String s = "";
				if (this.hero != null) {
					s += this.hero;
				}
				if (this.unit != null) {
					s += "," + this.unit;
				}
				if (this.equipment != null) {
					s += "," + this.equipment;
				}
				s += ",GachaItem";
				return s;
			}
		}

		/**
		 * One purchasable gacha pack: item counts, good-item rules, free-open timing and prices.
		 */
		public static class GachaPack {
			public final String pid;
			public final String name;
			public final String description;
			public final int quantity;
			public final int minItemWeight;
			public final int firstOpenGoodItems;
			public final int goodItemMinWeight;
			public final int ensureGoodItems;
			public final int badOpenCountToGetGoodItem;
			public final int freeOpenInterval;
			public final boolean freeOpenAtFirstTime;
			public final int maxFreeOpenPerDay;
			public final Price price;
			public final Price fastPrice;
			public final int multipleTimes;

			public GachaPack(GachaText.GachaPackText text) {
				this.pid = text.pid.intern();
				this.name = lookupString(text.name);
				this.description = lookupString(text.description);
				this.quantity = text.quantity;
				this.minItemWeight = text.min_item_weight;
				this.firstOpenGoodItems = text.first_open_good_items;
				this.goodItemMinWeight = text.good_item_min_weight;
				this.ensureGoodItems = text.ensure_good_items;
				this.badOpenCountToGetGoodItem = text.bad_open_count_to_get_good_item;
				this.freeOpenInterval = text.free_open_interval;
				this.freeOpenAtFirstTime = text.free_open_at_first_time;
				this.maxFreeOpenPerDay = text.max_free_open_per_day;
				this.price = new Price(text.price);
				// fast_price is optional, while price is required.
				this.fastPrice = text.fast_price != null ? new Price(text.fast_price) : null;
				this.multipleTimes = text.multiple_times;
			}
		}

		public static class GachaRange {
			public final String lid;
			public final String name;
			public final String description;
			public final Condition conditionToSee;
			public final GachaPack[] packs;
			public final GachaItem[] items;
			/**
			 * One more than the largest item weight, so weights 5, 20 and 10 give 21; with no
			 * items it is 1.
			 */
			public final int maxItemWeightPlusOne;

			public GachaRange(GachaText.GachaRangeText text) {
				this.lid = text.lid.intern();
				this.name = lookupString(text.name);
				this.description = lookupString(text.description);

				this.conditionToSee = text.condition_to_see != null ? new Condition(text.condition_to_see) : null;
				this.packs = new GachaPack[text.packs.length];
				for (int i = 0, n = packs.length; i < n; i++) {
					this.packs[i] = new GachaPack(text.packs[i]);
				}
				this.items = new GachaItem[text.items.length];
				int maxWeight = 0;
				for (int i = 0, n = items.length; i < n; i++) {
					this.items[i] = new GachaItem(text.items[i]);
					if (this.items[i].weight > maxWeight)
						maxWeight = this.items[i].weight;
				}
				this.maxItemWeightPlusOne = maxWeight + 1;
			}
		}
	}

	/**
	 * Every collectible stack, in order and by lid, plus tabs listing the stack lids.
	 */
	public static class GachaCollection {
		public final GachaStack[] all;
		public final HashMap<String, GachaStack> allMap;
		public final GachaCollectionTab[] tabs;

		public GachaCollection(GachaCollectionText text) {
			all = new GachaStack[text.all.length];
			allMap = new HashMap<String, GachaStack>();
			for (int i = 0, n = all.length; i < n; i++) {
				// Each stack records its position in all; compareTo uses it to break ties.
				all[i] = new GachaStack(i, text.all[i]);
				allMap.put(all[i].lid, all[i]);
			}
			tabs = new GachaCollectionTab[text.tabs.length];
			for (int i = 0, n = tabs.length; i < n; i++) {
				tabs[i] = new GachaCollectionTab(text.tabs[i]);
			}
		}

		public GachaStack getGachaStack(String lid) {
			return allMap.get(lid);
		}

		public static class GachaCollectionTab {
			public final String name;
			public final Condition conditionToSee;
			public final String[] list;

			public GachaCollectionTab(GachaCollectionText.GachaCollectionTabText text) {
				this.name = lookupString(text.name);
				this.conditionToSee = text.condition_to_see != null ? new Condition(text.condition_to_see) : null;
				this.list = internStrings(text.list);
			}
		}

		/**
		 * One collectible and its requirements; each field is hashed once at load.
		 */
		public static class GachaStack implements Comparable<GachaStack> {
			public final int indexInAll;
			public final String lid;
			public final String hero;
			public final String unit;
			public final String equipment;
			public final String requireHero;
			public final String requireUnit;
			public final EncryptedInteger requireUnitAmount;
			public final String requireEquipment;
			public final EncryptedInteger requireEquipmentAmount;
			public final String[] requireEquipments;
			public final EncryptedInteger[] requireEquipmentsAmount;
			public final Price price;
			/**
			 * Runtime state that callers set, starting at 0; compareTo sorts by it.
			 */
			public float userCompleteRatio;
			public final String hashedHero;
			public final String hashedEquipment;
			public final String hashedUnit;
			public final String hashedRequiredHero;
			public final String hashedRequiredEquip;
			public final String hashedRequiredUnit;
			public final String[] hashedRequiredEquips;
			public final String hashstring;

			public GachaStack(int indexInAll, GachaCollectionText.GachaStackText text) {
				this.indexInAll = indexInAll;
				this.lid = text.lid.intern();
				this.hero = text.hero != null ? text.hero.intern() : null;
				this.unit = text.unit != null ? text.unit.intern() : null;
				this.equipment = text.equipment != null ? text.equipment.intern() : null;
				this.requireHero = text.require_hero != null ? text.require_hero.intern() : null;
				this.requireUnit = text.require_unit != null ? text.require_unit.intern() : null;
				// A missing amount becomes 0, and a required unit whose amount is 0 or less
				// throws.
				this.requireUnitAmount = new EncryptedInteger(text.require_unit_amount != null ? text.require_unit_amount : 0);
				if (this.requireUnit != null && this.requireUnitAmount.get() <= 0) {
					throw new RuntimeException("Require unit but have no amount");
				}
				this.requireEquipment = text.require_equipment != null ? text.require_equipment.intern() : null;
				this.requireEquipmentAmount = new EncryptedInteger(
						text.require_equipment_amount != null ? text.require_equipment_amount : 0);
				if (this.requireEquipment != null && this.requireEquipmentAmount.get() <= 0) {
					throw new RuntimeException("Require equipment but have no amount");
				}
				// require_equipments_amount must have at least as many entries as
				// require_equipments.
				if (text.require_equipments != null) {
					this.requireEquipments = new String[text.require_equipments.length];
					this.requireEquipmentsAmount = new EncryptedInteger[text.require_equipments.length];
					for (int i = 0; i < requireEquipments.length; i++) {
						this.requireEquipments[i] = text.require_equipments[i].intern();
						this.requireEquipmentsAmount[i] = new EncryptedInteger(text.require_equipments_amount[i].intValue());
					}
				} else {
					this.requireEquipments = null;
					this.requireEquipmentsAmount = null;
				}
				this.price = text.price != null ? new Price(text.price) : null;

				this.userCompleteRatio = 0f;

				// Each hashed field is computed once here from the interned values.
				this.hashedHero = AntiCheatUtils.hashString(hero);
				this.hashedEquipment = AntiCheatUtils.hashString(equipment);
				this.hashedUnit = AntiCheatUtils.hashString(unit);
				this.hashedRequiredHero = AntiCheatUtils.hashString(requireHero);
				this.hashedRequiredEquip = AntiCheatUtils.hashString(requireEquipment);
				this.hashedRequiredUnit = AntiCheatUtils.hashString(requireUnit);
				this.hashedRequiredEquips = AntiCheatUtils.hashStringArray(requireEquipments);

				this.hashstring = AntiCheatUtils.hashString(getHashString());
			}

			public void checkHash() {
				AntiCheatUtils.checkHash(getHashString(), hashstring);
			}

			/**
			 * Concatenates the fields that are set, without separators. The two amounts are always
			 * appended, because they are never null: lid "s1", hero "h1" and no requirements give
			 * "s1h1" + "0" + "0" = "s1h100".
			 */
			public String getHashString() {
				String s = "";
				if (this.lid != null) {
					s += this.lid;
				}
				if (this.hero != null) {
					s += this.hero;
				}
				if (this.unit != null) {
					s += this.unit;
				}
				if (this.equipment != null) {
					s += this.equipment;
				}
				if (this.requireHero != null) {
					s += this.requireHero;
				}
				if (this.requireUnit != null) {
					s += this.requireUnit;
				}
				if (this.requireUnitAmount != null) {
					s += String.valueOf(this.requireUnitAmount.get());
				}
				if (this.requireEquipment != null) {
					s += this.requireEquipment;
				}
				if (this.requireEquipmentAmount != null) {
					s += String.valueOf(this.requireEquipmentAmount.get());
				}
				return s;
			}

			@Override
			public int compareTo(GachaStack other) {
				// A higher userCompleteRatio sorts first. On a tie, the larger indexInAll sorts
				// first: indexes 2 and 5 at an equal ratio give 3, putting 5 ahead.
				int k = Float.compare(other.userCompleteRatio, userCompleteRatio);
				if (k == 0)
					return other.indexInAll - indexInAll;
				else
					return k;
			}
		}
	}

	/**
	 * Island entry with a numeric id taken from its lid and details parsed immediately.
	 */
	public static class Island extends CommonEntry {
		public final int islandId;
		public final IslandDetails details;

		public Island(FileHandleResolver resolver, Json json, IslandText text) {
			super(text);
			// The numeric id is the three characters starting at the first '0' in the lid: "is012"
			// gives "012", so islandId is 12.
			int i = lid.indexOf('0');
			islandId = Integer.parseInt(lid.substring(i, i + 3));
			// Details are parsed immediately from the file named in the island text.
			details = new IslandDetails(json.fromJson(IslandText.IslandDetailsText.class, resolver.resolve(text.details)));
		}

		public static class IslandDetails {
			public final int defense;
			public final Reward rewardEachXWin;
			public final Reward reward;
			public final Drop[] drops;
			public final IslandEnhanceLevel[] productivityEnhanceLevels;
			public final IslandEnhanceLevel[] invisibilityEnhanceLevels;
			public final Price[] pricesToFindPlayersToRob;

			public IslandDetails(IslandText.IslandDetailsText text) {
				this.defense = text.defense;
				this.rewardEachXWin = new Reward(text.reward_each_x_win);
				this.reward = new Reward(text.reward);
				// An empty drops array is stored as null, like a missing one.
				if (text.drops != null && text.drops.length > 0) {
					this.drops = new Drop[text.drops.length];
					for (int i = 0, n = drops.length; i < n; i++) {
						this.drops[i] = new Drop(text.drops[i]);
					}
				} else {
					this.drops = null;
				}
				this.productivityEnhanceLevels = new IslandEnhanceLevel[text.productivity_enhance_levels.length];
				for (int i = 0, n = productivityEnhanceLevels.length; i < n; i++) {
					this.productivityEnhanceLevels[i] = new IslandEnhanceLevel(text.productivity_enhance_levels[i]);
				}
				this.invisibilityEnhanceLevels = new IslandEnhanceLevel[text.invisibility_enhance_levels.length];
				for (int i = 0, n = invisibilityEnhanceLevels.length; i < n; i++) {
					this.invisibilityEnhanceLevels[i] = new IslandEnhanceLevel(text.invisibility_enhance_levels[i]);
				}
				this.pricesToFindPlayersToRob = new Price[text.prices_to_find_players_to_rob.length];
				for (int i = 0, n = pricesToFindPlayersToRob.length; i < n; i++) {
					this.pricesToFindPlayersToRob[i] = new Price(text.prices_to_find_players_to_rob[i]);
				}
			}
		}

		public static class IslandEnhanceLevel {
			public final float percent;
			public final int ticketPerHour;

			public IslandEnhanceLevel(IslandText.IslandEnhanceLevelText text) {
				this.percent = text.percent;
				this.ticketPerHour = text.ticket_per_hour;
			}
		}
	}

	/**
	 * Win-chance and reward tuning for farming islands and robbing other players.
	 */
	public static class IslandFarmRob {
		public final float winRatioWhenBalance;
		public final float differentWinRatio;
		public final float maxWinPercent;
		public final float minWinPercent;
		public final int minBattleDuration;
		public final int maxBattleDuration;
		public final int xForRewardEachXWin;

		public final int[] farmDurations;
		public final float goldMultiplerForFarmerHeroFromFinalReward;
		public final int[] robsEachFarm;
		public final int[] maxNormalRobsEachFarm;

		public final int playersEachFindToRob;
		public final float robGoldRatioFromRemainReward;
		public final float chanceToRobGems;
		public final float robGemsRatioFromRemainReward;
		public final float chanceToRobTickets;
		public final float robTicketsRatioFromRemainReward;
		public final float chanceToRobEquipments;
		public final int robMaxEquipments;
		public final float chanceToRobUnits;
		public final int robMaxUnits;
		public final float robWinRatioWhenBalance;
		public final float robDifferentWinRatio;
		public final float robDecreaseWinPercentEachNonNormalRob;
		public final float robMinWinPercent;
		public final float robMaxWinPercent;

		public IslandFarmRob(IslandFarmRobText text) {
			this.winRatioWhenBalance = text.win_ratio_when_balance;
			this.differentWinRatio = text.different_win_ratio;
			this.maxWinPercent = text.max_win_percent;
			this.minWinPercent = text.min_win_percent;
			this.minBattleDuration = text.min_battle_duration;
			this.maxBattleDuration = text.max_battle_duration;
			this.xForRewardEachXWin = text.x_for_reward_each_x_win;

			// farmDurations, robsEachFarm and maxNormalRobsEachFarm are parallel arrays whose
			// lengths are checked just below.
			this.farmDurations = text.farm_durations;
			this.goldMultiplerForFarmerHeroFromFinalReward = text.gold_multipler_for_farmer_hero_from_final_reward;
			this.robsEachFarm = text.robs_each_farm;
			this.maxNormalRobsEachFarm = text.max_normal_robs_each_farm;
			if (this.robsEachFarm.length != this.farmDurations.length
					|| this.maxNormalRobsEachFarm.length != this.robsEachFarm.length) {
				// The per-farm arrays must all have the same length; stop otherwise
				System.out.println("talvovex DynamicIndex ============================== ");
				System.exit(0);
			}

			this.playersEachFindToRob = text.players_each_find_to_rob;
			this.robGoldRatioFromRemainReward = text.rob_gold_ratio_from_remain_reward;
			this.chanceToRobGems = text.chance_to_rob_gems;
			this.robGemsRatioFromRemainReward = text.rob_gems_ratio_from_remain_reward;
			this.chanceToRobTickets = text.chance_to_rob_tickets;
			this.robTicketsRatioFromRemainReward = text.rob_tickets_ratio_from_remain_reward;
			this.chanceToRobEquipments = text.chance_to_rob_equipments;
			this.robMaxEquipments = text.rob_max_equipments;
			this.chanceToRobUnits = text.chance_to_rob_units;
			this.robMaxUnits = text.rob_max_units;
			this.robWinRatioWhenBalance = text.rob_win_ratio_when_balance;
			this.robDifferentWinRatio = text.rob_different_win_ratio;
			this.robDecreaseWinPercentEachNonNormalRob = text.rob_decrease_win_percent_each_non_normal_rob;
			this.robMinWinPercent = text.rob_min_win_percent;
			this.robMaxWinPercent = text.rob_max_win_percent;
		}
	}

    /**
     * A reward for a range of ranks.
     */
    public static class RewardByRank {
        public RewardByRank(RewardByRankText text) {
            this.rankRange = requireNonNull(text.rank_range);
            this.reward = new Reward(text.reward);
        }

            /**
             * Required; a missing range throws from requireNonNull.
             */
            public final int[] rankRange;
            public final Reward reward;}

    // ---------------------------------------------------------------
    // Nation War
    // ---------------------------------------------------------------

    public static class NationWar {

        /**
         * One city on the nation war map: sprite sheet, frame lists for each state, and layout
         * offsets.
         */
        public static class NationWarCity {
            public NationWarCity(NationWarText.NationWarCityText nct) {
                this.id = nct.id;
                this.base_name = nct.base_name;
                this.name = nct.name;
                this.open = nct.open;
                this.spriteSheet = toTextureResource(nct.sprite_sheet);
                this.split = nct.split;
                this.floorClosed = nct.floor_closed;
                // Frame numbers are 1-based in the data and are shifted to 0-based in place, so
                // [1,2,3] becomes [0,1,2]; the text model's array is changed too.
                for (int i = 0, n = this.floorClosed.length; i < n; i++) {
                    this.floorClosed[i] = this.floorClosed[i] - 1;
                }
                this.floorClosedTime = nct.floor_closed_time;
                this.floorClosedLoop = nct.floor_closed_loop;
                this.floorOpen = nct.floor_open;
                for (int i = 0, n = this.floorOpen.length; i < n; i++) {
                    this.floorOpen[i] = this.floorOpen[i] - 1;
                }
                this.floorOpenTime = nct.floor_open_time;
                this.floorOpenLoop = nct.floor_open_loop;
                this.floorPressed = nct.floor_pressed;
                for (int i = 0, n = this.floorPressed.length; i < n; i++) {
                    this.floorPressed[i] = this.floorPressed[i] - 1;
                }
                this.floorPressedTime = nct.floor_pressed_time;
                this.floorPressedLoop = nct.floor_pressed_loop;
                this.x = nct.x;
                this.y = nct.y;
                this.nameDy = nct.name_dy;
                this.firstPlaceDx = nct.first_place_dx;
                this.firstPlaceDy = nct.first_place_dy;
            }

            public final int id;
            public final String base_name;
            public final String name;
            public final boolean open;
            public final JResourcePointer spriteSheet;
            public final int[] split;
            public final int[] floorClosed;
            public final float floorClosedTime;
            public final boolean floorClosedLoop;
            public final int[] floorOpen;
            public final float floorOpenTime;
            public final boolean floorOpenLoop;
            public final int[] floorPressed;
            public final float floorPressedTime;
            public final boolean floorPressedLoop;
            public final float x;
            public final float y;
            public final float nameDy;
            public final float firstPlaceDx;
            public final float firstPlaceDy;
        }

        /**
         * One guardian: lid, UI placement, hero flag, points and AI type.
         */
        public static class NationWarGuardian {

            public NationWarGuardian(NationWarText.NwGuardianText nwGuardianText) {
                lid = nwGuardianText.lid;
                ui_scale = nwGuardianText.ui_scale;
                is_hero = nwGuardianText.is_hero;
                ui_delta_x = nwGuardianText.ui_delta_x;
                ui_delta_y = nwGuardianText.ui_delta_y;
                point = new EncryptedIntModelBenchmark(nwGuardianText.point);
                ai_type = nwGuardianText.ai_type;
            }

            public final String lid;
            public final float ui_scale;
            public final boolean is_hero;
            public final float ui_delta_x;
            public final float ui_delta_y;
            public final EncryptedIntModelBenchmark point;
            public final AiType ai_type;
        }

        /**
         * Builds the backgrounds, cities, optional point caps and guardians, then expands the
         * guardian city flags to one flag per city.
         */
        public NationWar(FileHandleResolver resolver, Json json, NationWarText dt) {
            this.background = new JResourcePointer[dt.background.length];
            for (int i = 0, n = this.background.length; i < n; i++) {
                this.background[i] = toTextureResource(dt.background[i]);
            }

            this.cities = new NationWarCity[dt.cities.length];
            for (int i = 0, n = this.cities.length; i < n; i++) {
                this.cities[i] = new NationWarCity(dt.cities[i]);
            }

            if (dt.max_point_gain_by_places != null) {
                this.maxPointGainByPlaces = new AttackDefend.MaxPointGainByPlace[dt.max_point_gain_by_places.length];
                for (int i = 0; i < this.maxPointGainByPlaces.length; i++) {
                    this.maxPointGainByPlaces[i] = new AttackDefend.MaxPointGainByPlace(dt.max_point_gain_by_places[i]);
                }
            } else {
                this.maxPointGainByPlaces = null;
            }

            this.guardians = new NationWarGuardian[dt.guardians.length];
            for (int i = 0; i < this.guardians.length; i++) {
                this.guardians[i] = new NationWarGuardian(dt.guardians[i]);
            }

            this.allowGuardianInAttackMode = dt.allow_guardian_in_attack_mode;
            // Missing entries default to false: four cities with data [true, false] give [true,
            // false, false, false]. Extra entries in the data are ignored.
            this.allowGuardianCities = new boolean[this.cities.length];
            for (int i = 0, n = allowGuardianCities.length; i < n; i++) {
                final Boolean[] allowGuardianCities_ = dt.allow_guardian_cities;
                if (allowGuardianCities_ != null && i < allowGuardianCities_.length) {
                    allowGuardianCities[i] = allowGuardianCities_[i];
                } else {
                    allowGuardianCities[i] = false;
                }
            }
        }

        public final JResourcePointer[] background;
        public final NationWarCity[] cities;
        public final AttackDefend.MaxPointGainByPlace[] maxPointGainByPlaces;
        public final NationWarGuardian[] guardians;
        public final boolean allowGuardianInAttackMode;
        public final boolean[] allowGuardianCities;
    }

    // ---------------------------------------------------------------
    // Attack defend
    // ---------------------------------------------------------------

    public static class AttackDefend {

        /**
         * Point cap for a rank range.
         */
        public static class MaxPointGainByPlace {

            public MaxPointGainByPlace(AttackDefendText.MaxPointGainByPlaceText dt) {
                // A null text gives both fields null instead of failing.
                if (dt != null) {
                    rank_range = new Integer[dt.rank_range.length];
                    for (int j = 0; j < rank_range.length; j++) {
                        rank_range[j] = dt.rank_range[j];
                    }
                    point = dt.point;
                } else {
                    this.rank_range = null;
                    this.point = null;
                }
            }

            public final Integer[] rank_range;
            public final Integer point;
        }

        /**
         * Attack shop settings: amounts, refresh timing and prices, and the units and equipment it
         * offers.
         */
        public static class AdAttackShop {
            public AdAttackShop(AttackDefendText.AdAttackShopText dt) {
                amount = dt.amount;
                maxSlots = dt.max_slots;
                autoRefreshInterval = new EncryptedIntModelBenchmark(dt.auto_refresh_interval);
                refreshGemsPrices = new EncryptedIntModelBenchmark[dt.refresh_gems_prices.length];
                for (int i = 0, n = refreshGemsPrices.length; i < n; i++) {
                    refreshGemsPrices[i] = new EncryptedIntModelBenchmark(dt.refresh_gems_prices[i]);
                }
                priceRatio = dt.price_ratio;
                units = internStrings(dt.units);
                equipments = internStrings(dt.equipments);
            }

            public final int amount;
            public final int maxSlots;
            public final EncryptedIntModelBenchmark autoRefreshInterval;
            public final EncryptedIntModelBenchmark[] refreshGemsPrices;
            public final float priceRatio;
            public final String[] units;
            public final String[] equipments;
        }

        public final AdAttackShop attackShop;

        /**
         * Shop shown in the attack-defend screens; GuildShop extends it. The normal and pressed
         * frame lists are optional and are shifted to 0-based.
         */
        public static class AdShop {
            public AdShop(AttackDefendText.AdShopText dt) {
                amount = dt.amount;
                autoRefreshInterval = new EncryptedIntModelBenchmark(dt.auto_refresh_interval);
                refreshGemsPrices = new EncryptedIntModelBenchmark[dt.refresh_gems_prices.length];
                for (int i = 0, n = refreshGemsPrices.length; i < n; i++) {
                    refreshGemsPrices[i] = new EncryptedIntModelBenchmark(dt.refresh_gems_prices[i]);
                }
                priceRatio = new SimpleEncryptedFloat(dt.price_ratio);
                heroes = internStrings(dt.heroes);
                units = internStrings(dt.units);
                equipments = internStrings(dt.equipments);
                rare_equipments = internStrings(dt.rare_equipments);
                amount_rare_equipments_to_show = dt.amount_rare_equipments_to_show;
                showRareEquipsIfOwned = dt.show_rare_equips_if_owned;
                spriteSheet = toTextureResource(dt.sprite_sheet);
                split = dt.split;
                normal = dt.normal;
                // Frame numbers go from 1-based to 0-based in place.
                if (normal != null) {
                    for (int i = 0, n = normal.length; i < n; i++) {
                        normal[i] = normal[i] - 1;
                    }
                }
                normalTime = dt.normal_time;
                normalLoop = dt.normal_loop;
                pressed = dt.pressed;
                if (pressed != null) {
                    for (int i = 0, n = pressed.length; i < n; i++) {
                        pressed[i] = pressed[i] - 1;
                    }
                }
                pressedTime = dt.pressed_time;
                pressedLoop = dt.pressed_loop;
                x = dt.x;
                y = dt.y;
                nameDy = dt.name_dy;
            }

            public final int amount;
            public final EncryptedIntModelBenchmark autoRefreshInterval;
            public final EncryptedIntModelBenchmark[] refreshGemsPrices;
            public final SimpleEncryptedFloat priceRatio;
            public final String[] heroes;
            public final String[] units;
            public final String[] equipments;
            public final String[] rare_equipments;
            public final int amount_rare_equipments_to_show;
            public final boolean showRareEquipsIfOwned;
            public final JResourcePointer spriteSheet;
            public final int[] split;
            public final int[] normal;
            public final float normalTime;
            public final boolean normalLoop;
            public final int[] pressed;
            public final float pressedTime;
            public final boolean pressedLoop;
            public final float x;
            public final float y;
            public final float nameDy;
        }

        /**
         * One region of the attack-defend map: its state frames, layout, join condition and border
         * level limits.
         */
        public static class AdRegion {
            public AdRegion(AttackDefendText.AdRegionText dt) {
                id = dt.id;
                name = lookupString(dt.name);
                icon = toTextureResource(dt.icon);
                open = dt.open;
                closedReason = lookupString(dt.closed_reason);
                conditionToJoin = dt.condition_to_join != null ? new Condition(dt.condition_to_join) : null;
                spriteSheet = toTextureResource(dt.sprite_sheet);
                split = dt.split;
                // All three floor frame lists are required here and shifted to 0-based in place.
                floorClosed = dt.floor_closed;
                for (int i = 0, n = floorClosed.length; i < n; i++) {
                    floorClosed[i] = floorClosed[i] - 1;
                }
                floorClosedTime = dt.floor_closed_time;
                floorClosedLoop = dt.floor_closed_loop;
                floorOpen = dt.floor_open;
                for (int i = 0, n = floorOpen.length; i < n; i++) {
                    floorOpen[i] = floorOpen[i] - 1;
                }
                floorOpenTime = dt.floor_open_time;
                floorOpenLoop = dt.floor_open_loop;
                floorPressed = dt.floor_pressed;
                for (int i = 0, n = floorPressed.length; i < n; i++) {
                    floorPressed[i] = floorPressed[i] - 1;
                }
                floorPressedTime = dt.floor_pressed_time;
                floorPressedLoop = dt.floor_pressed_loop;
                x = dt.x;
                y = dt.y;
                nameDy = dt.name_dy;
                firstPlaceDx = dt.first_place_dx;
                firstPlaceDy = dt.first_place_dy;
                highestHeroBorderLevel = new EncryptedInteger(dt.highest_hero_border_level);
                lowestHeroBorderLevel = new EncryptedInteger(dt.lowest_hero_border_level);
                highestEquipBorderLevel = new EncryptedInteger(dt.highest_equip_border_level);
                lowestEquipBorderLevel = new EncryptedInteger(dt.lowest_equip_border_level);
                pvMaxHeroes = new EncryptedInteger(dt.pv_max_hero);
            }

            public final int id;
            public final String name;
            public final JResourcePointer icon;
            public final boolean open;
            public final String closedReason;
            public final Condition conditionToJoin;
            public final JResourcePointer spriteSheet;
            public final int[] split;
            public final int[] floorClosed;
            public final float floorClosedTime;
            public final boolean floorClosedLoop;
            public final int[] floorOpen;
            public final float floorOpenTime;
            public final boolean floorOpenLoop;
            public final int[] floorPressed;
            public final float floorPressedTime;
            public final boolean floorPressedLoop;
            public final float x;
            public final float y;
            public final float nameDy;
            public final float firstPlaceDx;
            public final float firstPlaceDy;
            public final EncryptedInteger highestHeroBorderLevel;
            public final EncryptedInteger lowestHeroBorderLevel;
            public final EncryptedInteger highestEquipBorderLevel;
            public final EncryptedInteger lowestEquipBorderLevel;
            public final EncryptedInteger pvMaxHeroes;
        }

        /**
         * Builds one attack-defend style mode: battle timing, revive delays, tower, attack shop,
         * prices, rewards, map layers, regions, shop and point caps.
         */
        public AttackDefend(FileHandleResolver resolver, Json json, AttackDefendText dt) {
            battleDuration = new EncryptedIntModelBenchmark(dt.battle_duration);
            maxBoostDuration = dt.max_boost_duration != null
                    ? new EncryptedIntModelBenchmark(dt.max_boost_duration.intValue()) : null;
            reviveDefenderHeroMaxDelays = dt.revive_defender_hero_max_delays;
            reviveDefenderHeroMinDelays = dt.revive_defender_hero_min_delays;
            // Passes only when both delay arrays are null, or both are present with equal length.
            // One null and one present, or unequal lengths, throws.
            if (!((reviveDefenderHeroMaxDelays == null && reviveDefenderHeroMinDelays == null)
                    || (reviveDefenderHeroMaxDelays != null && reviveDefenderHeroMinDelays != null))
                    || (reviveDefenderHeroMaxDelays != null && reviveDefenderHeroMinDelays != null
                    && reviveDefenderHeroMaxDelays.length != reviveDefenderHeroMinDelays.length)) {
                throw new RuntimeException("revive defender hero max and min delays must be same size or both null");
            }
            // tower and attackShop are optional; attackShop and shop are each read from their own
            // file.
            this.tower = (dt.tower != null) ? new Tower(resolver, json, dt.tower) : null;
            this.attacksPerDay = dt.attacks_per_day;
            this.attackShop = dt.attack_shop != null
                    ? new AdAttackShop(json.fromJson(AttackDefendText.AdAttackShopText.class, resolver.resolve(dt.attack_shop))) : null;
            this.oneMoreAttackGemsPrices = new EncryptedIntModelBenchmark[dt.one_more_attack_gems_prices.length];
            for (int i = 0, n = this.oneMoreAttackGemsPrices.length; i < n; i++) {
                this.oneMoreAttackGemsPrices[i] = new EncryptedIntModelBenchmark(dt.one_more_attack_gems_prices[i]);
            }
            this.attackWinReward = new Reward(dt.attack_win_reward);

            this.rewardFirstReachPlaces = new RewardByRank[dt.reward_first_reach_places.length];
            for (int i = 0, n = this.rewardFirstReachPlaces.length; i < n; i++) {
                this.rewardFirstReachPlaces[i] = new RewardByRank(dt.reward_first_reach_places[i]);
            }

            sky = new JResourcePointer[dt.sky.length];
            for (int i = 0, n = sky.length; i < n; i++) {
                sky[i] = toTextureResource(dt.sky[i]);
            }
            background = new JResourcePointer[dt.background.length];
            for (int i = 0, n = background.length; i < n; i++) {
                background[i] = toTextureResource(dt.background[i]);
            }
            // An empty island2024 path is treated as absent.
            island2024 = dt.island2024 != null && !dt.island2024.isEmpty() ? toTextureResource(dt.island2024) : null;
            regions = new AdRegion[dt.regions.length];
            for (int i = 0, n = regions.length; i < n; i++) {
                regions[i] = new AdRegion(dt.regions[i]);
            }
            shop = new AdShop(json.fromJson(AttackDefendText.AdShopText.class, resolver.resolve(dt.shop)));
            if (dt.max_point_gain_by_places != null) {
                maxPointGainByPlaces = new MaxPointGainByPlace[dt.max_point_gain_by_places.length];
                for (int i = 0; i < maxPointGainByPlaces.length; i++) {
                    maxPointGainByPlaces[i] = new MaxPointGainByPlace(dt.max_point_gain_by_places[i]);
                }
            } else {
                maxPointGainByPlaces = null;
            }
        }

        public final EncryptedIntModelBenchmark battleDuration;
        public final EncryptedIntModelBenchmark maxBoostDuration;
        public final float[] reviveDefenderHeroMaxDelays;
        public final float[] reviveDefenderHeroMinDelays;
        public final Tower tower;
        public final int attacksPerDay;
        public final EncryptedIntModelBenchmark[] oneMoreAttackGemsPrices;
        public final Reward attackWinReward;
        public final RewardByRank[] rewardFirstReachPlaces;
        public final JResourcePointer[] sky;
        public final JResourcePointer[] background;
        public final JResourcePointer island2024;
        public final AdRegion[] regions;
        public final AdShop shop;
        public final MaxPointGainByPlace[] maxPointGainByPlaces;
    }

	/**
	 * Special offers, in order and by lid.
	 */
	public static class SpecialOfferShop {

		public static class SpecialOffer {

			public static class SpecialOfferCondition {

				public final boolean enable;
				public final HttpMessage httpCase;
				public final String[] hasAnyHeroes;
				public final String[] notHasHeroes;

				/**
				 * Conditions for showing an offer; the hero arrays are kept as given.
				 */
				public SpecialOfferCondition(SpecialOfferShopText.SpecialOfferConditionText text) {
					this.enable = text.enable;
					this.httpCase = (text.http_case != null ? new HttpMessage(text.http_case) : null);
					this.hasAnyHeroes = text.has_any_heroes;
					this.notHasHeroes = text.not_has_heroes;
				}

			}

			public final String lid;
			public final String name;
			public final String description;

			public final float oldCash;
			public final float cash;
			/**
			 * Not set by the constructor; left for callers to fill.
			 */
			public String localCash;
			public final float savePercent;

			public final Reward content;
			public final RewardGacha contentGacha;

			public final SpecialOfferCondition condition;
			public final HttpMessage httpMessage;
			public final HttpCondition httpConditionToBuy;

			/**
			 * show and decorReason are runtime flags, starting at false and null.
			 */
			public boolean show;
			public String decorReason;

			public SpecialOffer(SpecialOfferShopText.SpecialOfferText text) {
				this.lid = text.lid.intern();
				this.name = lookupString(text.name);
				this.description = lookupString(text.description);

				this.oldCash = text.old_cash;
				this.cash = text.cash;
				this.savePercent = text.save_percent;

				this.content = new Reward(text.content);
				this.contentGacha = (text.content_gacha != null ? new RewardGacha(text.content_gacha) : null);

				this.condition = new SpecialOfferCondition(text.condition);
				this.httpMessage = (text.http_message != null ? new HttpMessage(text.http_message) : null);
				this.httpConditionToBuy = (text.http_condition_to_buy != null ? new HttpCondition(text.http_condition_to_buy) : null);
				
				this.show = false;
				this.decorReason = null;
			}

		}

		public final SpecialOffer[] offers;

		public final HashMap<String, SpecialOffer> offerMap;

		public SpecialOfferShop(SpecialOfferShopText text) {
			this.offers = new SpecialOffer[text.offers.length];
			this.offerMap = new HashMap<String, SpecialOffer>();
			for (int i = 0, len = this.offers.length; i < len; ++i) {
				SpecialOffer offer = new SpecialOffer(text.offers[i]);
				this.offers[i] = offer;
				// put returns the previous offer stored under the lid, so a repeated lid exits the
				// process.
				if (this.offerMap.put(offer.lid, offer) != null) {
					// Handle duplication
					System.out.println("talvovex DynamicIndex ============================== ");
					System.exit(0);
				};
			}
		}
		
		public SpecialOffer getSpecialOffer(String lid) {
			return offerMap.get(lid);
		}

	}

	/**
	 * Cash packages, in order and by lid.
	 */
	public static class CashShop {

		public static class CashPackage {

			public final String lid;
			public final String name;
			public final float cash;
			public final Price value;
			public final float savePercent;
			public final float minCashUsedToSee;
			public final ArrayList<String> countriesHaveDiscount = new ArrayList<String>();

			private String hash;

			public CashPackage(CashShopText.CashPackageText text) {
				this.lid = text.lid.intern();
				this.name = lookupString(text.name);
				this.cash = text.cash;
				this.value = new Price(text.value);
				this.savePercent = text.save_percent;
				this.minCashUsedToSee = text.min_cash_used_to_see;
				if (text.countries_discount != null) {
					for (int i = 0, len = text.countries_discount.length; i < len; ++i) {
						this.countriesHaveDiscount.add(text.countries_discount[i]);
					}
				}

				this.hash = AntiCheatUtils.hashString(getHash());
			}

			public void checkHash() {
				AntiCheatUtils.checkHash(getHash(), this.hash);
			}

			/**
			 * Joins lid with the stella, gems and gold amounts of value; a package "c1" worth 100
			 * gems gives "c1,0,100,0". cash and tickets are not part of it.
			 */
			public String getHash() {
				return lid + "," + value.stella.get() + "," + value.gems.get() + "," + value.gold.get();
			}
		}

		public final CashPackage[] packages;
		public final HashMap<String, CashPackage> packageMap;

		public CashShop(CashShopText text) {
			this.packages = new CashPackage[text.packages.length];
			packageMap = new HashMap<String, CashPackage>();
			for (int i = 0, len = this.packages.length; i < len; ++i) {
				CashPackage pack = new CashPackage(text.packages[i]);
				this.packages[i] = pack;
				this.packageMap.put(pack.lid, pack);
			}
		}

		public CashPackage getPackage(String pack) {
			return packageMap.get(pack);
		}

	}
	
	/**
	 * Entries promoting other apps, each with store URLs and a gems reward.
	 */
	public static class CrossPromotion {
		
		public static class CrossPromotionEntry {

			public final String lid;
			public final String name;
			public final JResourcePointer icon;
			public final String androidUrl;
			public final String iosUrl;
			public final EncryptedIntModelBenchmark gemsReward;
			
			public CrossPromotionEntry(CrossPromotionText.EntryText text) {
				this.lid = text.lid.intern();
				this.name = text.name; // No lookup
				this.icon = toTextureResource(text.icon);
				this.androidUrl = text.android_url; // No lookup
				this.iosUrl = text.ios_url; // No lookup
				this.gemsReward = new EncryptedIntModelBenchmark(text.gems_reward);
			}

		}
		
		public final CrossPromotionEntry[] entries;

		public CrossPromotion(CrossPromotionText text) {
			this.entries = new CrossPromotionEntry[text.entries.length];
			for (int i = 0, len = this.entries.length; i < len; ++i) {
				this.entries[i] = new CrossPromotionEntry(text.entries[i]);
			}
		}
		
	}

	/**
	 * In-app packs shown between screens, and the layouts used to show them.
	 */
	public static class IapAds {
		
		public static class IapAdsPack {
			
			public final String lid;
			public final float cash;
			public final Reward content;
			public final RewardGacha[] contentsGacha;
			
			public IapAdsPack (IapAdsText.IapAdsPackText text) {
				this.lid = text.lid.intern();
				this.cash = text.cash;
				// content is null when absent; contentsGacha is null when absent or empty.
				this.content = (text.content != null ? new Reward(text.content) : null);
				this.contentsGacha = (text.contents_gacha != null && text.contents_gacha.length > 0 ? (new RewardGacha[text.contents_gacha.length]) : null); 
				if (this.contentsGacha != null) {
					for (int i = 0, len = this.contentsGacha.length; i < len; ++i) {
						this.contentsGacha[i] = new RewardGacha(text.contents_gacha[i]);
					}
				}
			}
		}
		
		public static class IapAdsShow {
			
			public static class IapAdsShowButton {
				public final String pack;
				public final JResourcePointer normal;
				public final JResourcePointer pressed;
				public final int x;
				public final int y;
				
				public IapAdsShowButton(IapAdsText.IapAdsShowText.IapAdsShowButtonText text) {
					this.pack = text.pack.intern();
					this.normal = toTextureResource(text.normal);
					// Without a pressed image the button reuses the normal pointer.
					this.pressed = (text.pressed != null ? toTextureResource(text.pressed) : this.normal);
					this.x = text.x;
					this.y = text.y;
				}
			}
			
			public final int id;
			public final JResourcePointer background;
			public final IapAdsShowButton[] buttons;
			
			public IapAdsShow(IapAdsText.IapAdsShowText text) {
				this.id = text.id;
				this.background = toTextureResource(text.background);
				this.buttons = new IapAdsShowButton[text.buttons.length];
				for (int i = 0, len = this.buttons.length; i < len; ++i) {
					this.buttons[i] = new IapAdsShowButton(text.buttons[i]);
				}
			}
		}
		
		public final IapAdsPack[] packs;
		public final IapAdsShow[] shows;
		
		public IapAds(IapAdsText text) {
			this.packs = new IapAdsPack[text.packs.length];
			for (int i = 0, len = this.packs.length; i < len; ++i) {
				this.packs[i] = new IapAdsPack(text.packs[i]);
			}
			
			this.shows = new IapAdsShow[text.shows.length];
			for (int i = 0, len = this.shows.length; i < len; ++i) {
				this.shows[i] = new IapAdsShow(text.shows[i]);
			}
		}
		
		/**
		 * Linear search by lid; null when none matches.
		 */
		public IapAdsPack getPack(String pack) {
			for (int i = 0, len = packs.length; i < len; ++i) {
				IapAdsPack obj = packs[i];
				if (obj.lid.equals(pack)) {
					return obj;
				}
			}
			return null;
		}
		
		/**
		 * Picks a random show, both ends inclusive, or null when there are none.
		 */
		public IapAdsShow getRandomShow() {
			if (shows.length > 0) {
				return shows[MathUtils.random(0, shows.length - 1)];
			} else {
				return null;
			}
		}
		
	}
	
	/**
	 * A request to send: its URL and parameters.
	 */
	public static class HttpMessage {

		/**
		 * Callback for the outcome of sending an HttpMessage.
		 */
		public static interface HttpMessageResponseHandler {

			public void httpMessageSuccess(String response);

			public void httpMessageFailed(String reason);}
        public final String url;
        public final HashMap<String, String> parameters;

        public HttpMessage(HttpMessageText text) {
            // url is required; parameters may be null.
            this.url = requireNonNull(text.url);
            this.parameters = text.parameters;
        }}

	/**
	 * An HttpMessage whose response is compared with successResult, which is required.
	 */
	public static class HttpCondition extends HttpMessage {

		public static interface HttpConditionResponseHandler {
            public void httpConditionSuccess();

			public void httpConditionFailed(String reason);}

        public final String successResult;

		public HttpCondition(HttpConditionText text) {
			super(text);
			this.successResult = requireNonNull(text.success_result);
		}}
	
	/**
	 * Gacha opens granted as a reward: range, pack and number of opens.
	 */
	public static class RewardGacha {
        public final String range;
        public final String pack;
        public final EncryptedIntModelBenchmark opens;

		public RewardGacha(RewardGachaText text) {
			this.range = text.range.intern();
			this.pack = text.pack.intern();
			this.opens = new EncryptedIntModelBenchmark(text.opens);
		}}

    /**
     * One wave of units at a time, with a loop time.
     */
    public static class UnitWave {
        public final float time;
        public final float loopTime;
        public final String[] units;

        public UnitWave(UnitWaveText text) {
            this.time = text.time;
            this.loopTime = text.loop_time;
            // units is required and interned in place.
            this.units = internStrings(requireNonNull(text.units));
        }
    }

	/**
	 * Tower entry with per-level icons and entity protos and lazily parsed details; it can also be
	 * queued for loading.
	 */
	public static class Tower implements PendingToLoadDetails {

		// =========================================
		// ===== Fields ============================
		// =========================================
		
		private Json json;
		private FileHandleResolver resolver;
		private String detailsPath;
		private TowerDetails detailsValue;

		public final String lid;
		public final String name;
		public final JResourcePointer[] icons;
		public final JResourcePointer[] iconsCircle;

		public final JResourcePointer[] entitiesProto;
		public final JResourcePointer[] entitiesLightProto;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public Tower(FileHandleResolver resolver, Json json, TowerText text) {
			this.lid = text.lid.intern();
			this.name = lookupString(text.name);
			this.icons = new JResourcePointer[text.icons.length];
			for (int i = 0, len = this.icons.length; i < len; ++i) {
				// A null icon reuses the previous level's pointer, so the first entry must be
				// given.
				if (text.icons[i] != null) {
					this.icons[i] = toTextureResource(text.icons[i]);
				} else {
					this.icons[i] = this.icons[i - 1];
				}
			}
			// Without icons_circle, the circle icons are the same array object as icons.
			if (text.icons_circle == null) {
				this.iconsCircle = this.icons;
			} else {
				this.iconsCircle = new JResourcePointer[text.icons_circle.length];
				for (int i = 0, len = this.iconsCircle.length; i < len; ++i) {
					if (text.icons_circle[i] != null) {
						this.iconsCircle[i] = toTextureResource(text.icons_circle[i]);
					} else {
						this.iconsCircle[i] = this.iconsCircle[i - 1];
					}
				}
			}

			// Entity protos follow the same reuse rule, and both arrays always have the same
			// length.
			this.entitiesProto = new JResourcePointer[text.entities.length];
			this.entitiesLightProto = new JResourcePointer[text.entities.length];
			for (int i = 0, len = this.entitiesProto.length; i < len; ++i) {
				if (text.entities[i] != null) {
					this.entitiesProto[i] = new JResourcePointer(EntityProto.class, text.entities[i], null, false);
					this.entitiesLightProto[i] = new JResourcePointer(AnimatedEntityProto.class, text.entities[i] + "::", null, false);
				} else {
					this.entitiesProto[i] = this.entitiesProto[i - 1];
					this.entitiesLightProto[i] = this.entitiesLightProto[i - 1];
				}
			}

			this.resolver = resolver;
			this.json = json;
			this.detailsPath = text.details;

			// The details of the profile's current hero are loaded right away
			if (GameContext.profile != null && GameContext.profile.hero != null
					&& GameContext.profile.hero.equals(this.lid)) {
				details();
			}

		}

		// =========================================
		// ===== Public methods ====================
		// =========================================

		public TowerDetails details() {
			if (detailsValue == null) {
				detailsValue = new TowerDetails(resolver, json, json.fromJson(TowerDetailsText.class,
						resolver.resolve(detailsPath)));
				resolver = null;
				json = null;
				detailsPath = null;
			}
			return detailsValue;
		}

		/**
		 * Levels are 1-based, and level - 1 is clamped into the array: with 5 entries, level 0
		 * gives index 0 and level 9 gives index 4.
		 */
		public JResourcePointer getEntityLightProto(int level) {
			return this.entitiesLightProto[MathUtils.clamp(level - 1, 0, this.entitiesLightProto.length - 1)];
		}

		public JResourcePointer getEntityProto(int level) {
			return this.entitiesProto[MathUtils.clamp(level - 1, 0, this.entitiesProto.length - 1)];
		}

		public JResourcePointer getIcon(int level) {
			return this.icons[MathUtils.clamp(level - 1, 0, this.icons.length - 1)];
		}

		public JResourcePointer getIconCircle(int level) {
			return this.iconsCircle[MathUtils.clamp(level - 1, 0, this.iconsCircle.length - 1)];
		}

		@Override
		public void loadDetails() {
			details();
		}

	}

	/**
	 * Parsed tower stats, per-level skills and per-level increases.
	 */
	public static class TowerDetails {

		// =========================================
		// ===== Fields ============================
		// =========================================

		protected final Skill[][] skills;

		// Attributes
		public final EncryptedIntModelBenchmark boostDuration;
		public final EncryptedIntModelBenchmark boostArmor;
		public final EncryptedIntModelBenchmark boostDamage;
		public final EncryptedIntModelBenchmark maxAdPointCanHold;
		public final EncryptedLongModelTest health;
		public final EncryptedIntModelBenchmark armor;
		public final SimpleEncryptedFloat reflectDamageRatio;
		public final EncryptedIntModelBenchmark mana;
		public final SimpleEncryptedFloat manaRegenSpeed;
		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public TowerDetails(FileHandleResolver resolver, Json json, TowerDetailsText text) {

			this.boostDuration = new EncryptedIntModelBenchmark(text.boost_duration);
			this.boostArmor = new EncryptedIntModelBenchmark(text.boost_armor);
			this.boostDamage = new EncryptedIntModelBenchmark(text.boost_damage);
			this.maxAdPointCanHold = new EncryptedIntModelBenchmark(text.max_ad_point_can_hold);
			// health is read as an int and stored in a long-based encrypted type.
			this.health = new EncryptedLongModelTest(text.health.intValue());
			this.armor = new EncryptedIntModelBenchmark(text.armor);
			this.reflectDamageRatio = new SimpleEncryptedFloat(text.reflect_damage_ratio);
			this.mana = new EncryptedIntModelBenchmark(text.mana);
			this.manaRegenSpeed = new SimpleEncryptedFloat(text.mana_regen_speed);

			// One skill array per tower level.
			this.skills = new Skill[text.skills.length][];
			for (int level = 0, levelLen = this.skills.length; level < levelLen; ++level) {
				// A null level reuses the previous level's array, so level 0 must be given.
				if (text.skills[level] != null) {
					Skill[] skillsAtLevel = new Skill[text.skills[level].length];
					for (int i = 0, len = skillsAtLevel.length; i < len; ++i) {
						Skill2 prioSkillDetails = null;
						// Reuse the details of the same skill from the previous level, if it has one
						if (level > 0 && i < this.skills[level - 1].length) {
							prioSkillDetails = this.skills[level - 1][i].details;
						}
						// When a skill's own details path is null and the previous level has a
						// skill at this index, that skill's Skill2 is reused; otherwise the skill
						// parses its own details.
						skillsAtLevel[i] = new Skill(i, resolver, json, text.skills[level][i], 1, prioSkillDetails);
					}
					this.skills[level] = skillsAtLevel;
				} else {
					this.skills[level] = this.skills[level - 1];
				}
			}

			// Others
			this.maxLevelForPlayer = text.max_level_for_player;
			// incLevels has one map per level, or is null when the data has none.
			this.incLevels = toCryptoFloatMaps(text.inc_levels);

		}

		// =========================================
		// ===== Public methods ====================
		// =========================================

		public Skill[] getSkills(int level) {
			// The 1-based level is clamped as in Tower, so level 0 gives the first level's skills.
			return this.skills[MathUtils.clamp(level - 1, 0, this.skills.length - 1)];
		}

	}

	/**
	 * Online bot with lazily parsed details.
	 */
	public static class OnlineBot {

		// =========================================
		// ===== Fields ============================
		// =========================================

		private FileHandleResolver resolver;
		private Json json;
		private String detailsPath;
		private OnlineBotDetails cachedDetails;

		public final String lid;
		public final int hard;
		public final String name;
		public final int rating;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public OnlineBot(FileHandleResolver resolver, Json json, OnlineBotText text) {
			this.lid = text.lid.intern();
			this.hard = text.hard;
			// name is required and then looked up.
			this.name = lookupString(requireNonNull(text.name));
			this.rating = text.rating;

			this.resolver = resolver;
			this.json = json;
			this.detailsPath = text.details;
		}

		// =========================================
		// ===== Public methods ====================
		// =========================================

		public OnlineBotDetails details() {
			// The first call parses the bot details and releases the loading inputs.
			if (this.cachedDetails == null) {
				this.cachedDetails = new OnlineBotDetails(json.fromJson(OnlineBotDetailsText.class,
						resolver.resolve(detailsPath)));
				this.resolver = null;
				this.json = null;
				this.detailsPath = null;
			}
			return this.cachedDetails;
		}
	}

	/**
	 * Bot loadout: AI hero, cosmetic, upgrades, equipment and waves, plus cached values derived
	 * from them.
	 */
	public static class OnlineBotDetails {

		// =========================================
		// ===== Fields ============================
		// =========================================

		public final AiHero hero;
		public final String cosmetic; // can be null
		public final HashMap<String, Integer> upgrades;

		public final int heroLevel;
		public final String[] equipments;
		public final String[] units;
		public final int defense;

		public final UnitWave[] waves;

		// =========================================
		// ===== Constructor =======================
		// =========================================

		public OnlineBotDetails(OnlineBotDetailsText text) {
			this.hero = new AiHero(text.hero);
			this.cosmetic = text.cosmetic != null ? text.cosmetic.intern() : null;
			// The copy of text.upgrades gains numbered variants of every key, so "h01"=4 also adds
			// "h01!1" to "h01!6".
			this.upgrades = new HashMap<String, Integer>(text.upgrades);
			addNumberedKeys(text.upgrades, this.upgrades);
			this.equipments = internStrings(text.equipments);

			this.waves = new UnitWave[text.waves.length];
			for (int i = 0, len = this.waves.length; i < len; ++i) {
				this.waves[i] = new UnitWave(text.waves[i]);
			}

			// Cached values

			{
				// The hero's level is its entry in upgrades, or 0 when there is none.
				Integer _tmp = this.upgrades.get(this.hero.hero);
				this.heroLevel = _tmp == null ? 0 : _tmp;
			}
			// units lists the unit lids found in the waves. defense is computed by
			// GameHelper.calcDefense from the hero, upgrades, equipment and those units.
			this.units = GameDataUtils.getUnitsLidInWaves(this.waves);
			this.defense = GameHelper.calcDefense(GameDataUtils.getHeroesByAiHeroes(new AiHero[] { this.hero }),
					this.upgrades, GameDataUtils.getEquipmentsByLids(this.equipments),
					GameDataUtils.getUnitsByLids(this.units));
		}

	}

    /**
     * Shop items for heroes, units and equipment, combos by lid, and a heroes package, hashed once
     * after loading.
     */
    public static class Shop {
        public final ShopItem[] heroes;
        public final ShopItem[] units;
        public final ShopItem[] equipments;
        public final ShopCombo[] combos;
        public final HashMap<String, ShopCombo> comboMap;
        public final HeroesPackage heroesPackage;
        private String hash;
        public Shop(ShopText text) {
            this.heroes = toItems(text.heroes);
            this.units = toItems(text.units);
            this.equipments = toItems(text.equipments);
            {
                this.combos = new ShopCombo[text.combos.length];
                this.comboMap = new HashMap<String, ShopCombo>();
                for (int i = 0, il = combos.length; i < il; i++) {
                    ShopCombo item = new ShopCombo(text.combos[i]);
                    combos[i] = item;
                    comboMap.put(item.lid, item);
                }
            }
            this.heroesPackage = new HeroesPackage(text.heroes_package);
            // The hash is taken after every item is built and covers only hero and unit item lids.
            hash = AntiCheatUtils.hashString(getHash());
        }
        public void checkHash() {
            if (heroes != null && units != null) {
                AntiCheatUtils.checkHash(getHash(), hash);
            }
        }
        public ShopCombo getCombo(String lid) {
            return comboMap.get(lid);
        }
        /**
         * Concatenates hero item lids, then unit item lids, without separators: "h1", "h2" and
         * "u1" give "h1h2u1".
         */
        public String getHash() {
            String h = "";
            if (heroes != null) {
                for (int i = 0, il = heroes.length; i < il; i++) {
                    h += heroes[i].item;
                }
            }
            if (units != null) {
                for (int i = 0, il = units.length; i < il; i++) {
                    h += units[i].item;
                }
            }
            return h;
        }
        /**
         * items must not be null; each element is wrapped in a ShopItem, in order.
         */
        private static ShopItem[] toItems(ShopText.ShopItemText[] items) {
            int il = items.length;
            ShopItem[] ret = new ShopItem[il];
            for (int i = 0; i < il; i++) {
                ret[i] = new ShopItem(items[i]);
            }
            return ret;
        }
        /**
         * A heroes package; its start and end times are kept as strings, unparsed.
         */
        public static class HeroesPackage {
            public final String lid;
            public final SimpleEncryptedFloat oldPrice;
            public final SimpleEncryptedFloat cheapPrice;
            public final SimpleEncryptedFloat normalPrice;
            public final EncryptedIntModelBenchmark numHeroesToChoose;
            public final String startTime;
            public final String endTime;
            public final String[] heroesToChoose;
            public HeroesPackage(ShopText.HeroesPackageText text) {
                this.lid = text.lid.intern();
                this.oldPrice = new SimpleEncryptedFloat(text.old_price);
                this.cheapPrice = new SimpleEncryptedFloat(text.cheap_price);
                this.normalPrice = new SimpleEncryptedFloat(text.normal_price);
                this.numHeroesToChoose = new EncryptedIntModelBenchmark(text.num_heroes_to_choose);
                this.startTime = text.start_time;
                this.endTime = text.end_time;
                this.heroesToChoose = new String[text.heroes_to_choose.length];
                for (int i = 0; i < text.heroes_to_choose.length; i++) {
                    heroesToChoose[i] = text.heroes_to_choose[i].intern();
                }
            }
        }
        /**
         * One shop combo: contents, prices, the condition to see it, and the campaign levels where
         * it is offered.
         */
        public static class ShopCombo {
            public final String lid;
            public final String name;
            public final String description;
            public final boolean onlyBuyOnce;
            public final String[] heroes;
            public final String[] units;
            public final String[] equipments;
            public final float cash;
            public final Price price;
            public final Condition conditionToSee;
            public final String[] offerAtCampaignLevels;
            public final String[] offerSays;
            public ShopCombo(ShopText.ShopComboText text) {
                this.lid = text.lid.intern();
                this.name = lookupString(text.name);
                this.description = lookupString(text.description);
                this.onlyBuyOnce = text.only_buy_once;
                this.heroes = internStrings(text.heroes);
                this.units = internStrings(text.units);
                this.equipments = internStrings(text.equipments);
                this.cash = text.cash;
                this.price = new Price(text.price);
                this.conditionToSee = text.condition_to_see != null ? new Condition(
                        text.condition_to_see) : null;
                this.offerAtCampaignLevels = internStrings(text.offer_at_campaign_levels);
                // offerSays holds looked-up text, written in place into the text array.
                this.offerSays = getRealStrings(text.offer_says);
            }
        }
        /**
         * One shop entry: the required item lid, a discount and an optional condition.
         */
        public static class ShopItem {
            public final String item;
            public final float discountPercent;
            public final Condition conditionToUse;
            public ShopItem(ShopText.ShopItemText text) {
                this.item = requireNonNull(text.item);
                this.discountPercent = text.discount_percent;
                this.conditionToUse = text.condition_to_use != null ? new Condition(
                        text.condition_to_use) : null;
            }
        }
    }

    /**
     * Start and end as epoch milliseconds, parsed from SQL-style date-time strings.
     */
    public static class DateTimeRange {
        public final long start;
        public final long end;
        public DateTimeRange(DateTimeRangeText text) {
            this.start = DateUtils.getMillisFromSqlDateTime(text.start);
            this.end = DateUtils.getMillisFromSqlDateTime(text.end);
        }}

    /**
     * A daily window given as "hours:minutes" strings, stored as seconds since midnight with a
     * precomputed duration.
     */
    public static class TimeRange {
        public final long duration;
        public final String start;
        public final String end;
        public final long startSecondsInDay;
        public final long endSecondsInDay;
        public TimeRange(TimeRangeText text) {
            this(text.start, text.end);
        }
        // Parses "hours:minutes" into seconds since midnight; further parts are ignored.
        private long parseSeconds(String str) {
            // Example: "08:30" gives 8 * 3600 + 30 * 60 = 30600; a third part such as the ":15" in
            // "08:30:15" is ignored.
            String[] splits = str.split(":");
            long ret = 0;
            for (int i = 0, il = splits.length; i < il; i++) {
                int x = Integer.parseInt(splits[i]);
                if (i == 0) {
                    ret += TimeUnit.HOURS.toSeconds(x);
                } else if (i == 1) {
                    ret += TimeUnit.MINUTES.toSeconds(x);
                }
            }
            return ret;
        }
        // A range whose start is not before its end wraps past midnight.
        public boolean isIn(long nowSecondsOfDay) {
            // Both ends are inclusive. For 22:00 to 02:00 (start 79200, end 7200), 01:00 (3600) is
            // inside through the second test. When start equals end, every time is inside.
            if (startSecondsInDay < endSecondsInDay) {
                return nowSecondsOfDay >= startSecondsInDay
                        && nowSecondsOfDay <= endSecondsInDay;
            } else {
                return nowSecondsOfDay >= startSecondsInDay
                        || nowSecondsOfDay <= endSecondsInDay;
            }
        }
        public TimeRange(String start, String end) {
            this.start = start;
            this.end = end;
            this.startSecondsInDay = parseSeconds(start);
            this.endSecondsInDay = parseSeconds(end);
            // Example: 08:00 to 10:00 lasts 7200 seconds. 22:00 to 02:00 wraps past midnight and
            // lasts 7200 + (86400 - 79200) = 14400. Equal start and end give a full 86400.
            if (endSecondsInDay > startSecondsInDay) {
                duration = endSecondsInDay - startSecondsInDay;
            } else {
                duration = endSecondsInDay
                        + (TimeUnit.HOURS.toSeconds(24) - startSecondsInDay);
            }
        }
    }

    /**
     * Conquer quests: refresh windows, limits, upgrades, and every quest list merged into one qid
     * map.
     */
    public static class Conquer {
        public final TimeRange[] allowRefreshTimeRanges;
        public final int questsEachRequest;
        public final int maxConcurrentQuests;
        public final Price getNewQuestsPrice;
        public final ConquerUpgrade[] upgrades;
        public final HashMap<String, ConquerQuest> questMap;
        public final ConquerQuestList[] lists;
        public Conquer(ConquerText text) {

            this.allowRefreshTimeRanges = new TimeRange[text.allow_refresh_time_ranges.length];
            for (int i = 0, il = allowRefreshTimeRanges.length; i < il; i++) {
                allowRefreshTimeRanges[i] = new TimeRange(text.allow_refresh_time_ranges[i]);
            }

            this.questsEachRequest = text.quests_each_refresh;

            this.maxConcurrentQuests = text.max_concurrent_quests;

            this.getNewQuestsPrice = new Price(text.get_new_quests_price);

            this.upgrades = new ConquerUpgrade[text.upgrades.length];
            for (int i = 0, il = this.upgrades.length; i < il; i++) {
                upgrades[i] = new ConquerUpgrade(text.upgrades[i]);
            }

            this.questMap = new HashMap<String, ConquerQuest>();
            // The first list holds the base quests, the rest the conditional quest lists.
            this.lists = new ConquerQuestList[1 + (text.conditional_quest_lists != null ? text.conditional_quest_lists.length : 0)];
            for (int i = 0, il = lists.length; i < il; i++) {
                if (i == 0) {
                    lists[i] = new ConquerQuestList(text.quests);
                } else {
                    lists[i] = new ConquerQuestList(text.conditional_quest_lists[i - 1]);
                }
                // Quests from all lists go into one map; a qid repeated in a later list replaces
                // the earlier quest.
                for (ConquerQuest q : lists[i].quests) {
                    questMap.put(q.qid, q);
                }
            }

        }
        /**
         * Null for an unknown qid.
         */
        public ConquerQuest getQuest(String qid) {
            return questMap.get(qid);
        }
        public static class ConquerUpgrade {
            public final float rewardFactor;
            public final float durationfactor;
            public final int incQuestsEachRefresh;
            public final int incMaxConcurrentQuests;
            public final float fastCompletePriceFactor;
            public final Condition conditionToUse;
            public final Price price;
            public final EncryptedIntModelBenchmark totalQuestsToFinish;
            public ConquerUpgrade(ConquerText.ConquerUpgradeText text) {
                this.rewardFactor = text.reward_factor;
                this.durationfactor = text.duration_factor;
                this.incQuestsEachRefresh = text.inc_quests_each_refresh;
                this.incMaxConcurrentQuests = text.inc_max_concurrent_quests;
                this.fastCompletePriceFactor = text.fast_complete_price_factor;
                this.conditionToUse = text.condition_to_use != null ? new Condition(
                        text.condition_to_use) : null;
                this.price = text.price != null ? new Price(text.price) : null;
                this.totalQuestsToFinish = new EncryptedIntModelBenchmark(
                        text.total_quests_to_finish);
            }
        }
        /**
         * A quest list with an optional visibility condition and an upgrade factor.
         */
        public static class ConquerQuestList {
            public final Condition conditionToSee;
            public final float upgradeAffectedFactor;
            public final ConquerQuest[] quests;
            public ConquerQuestList(ConquerText.ConquerQuestListText text) {
                this(text.condition_to_see != null ? new Condition(text.condition_to_see) : null,
                        text.upgrade_affected_factor, text.quests);
            }
            /**
             * Base list: no condition and an upgrade factor of 1.
             */
            public ConquerQuestList(ConquerText.ConquerQuestText[] quests) {
                this(null, 1f, quests);
            }
            private ConquerQuestList(Condition conditionToSee, float upgradeAffectedFactor,
                    ConquerText.ConquerQuestText[] lists) {
                this.conditionToSee = conditionToSee;
                this.upgradeAffectedFactor = upgradeAffectedFactor;
                this.quests = new ConquerQuest[lists.length];
                for (int j = 0, jl = quests.length; j < jl; j++) {
                    quests[j] = new ConquerQuest(lists[j]);
                }
            }
        }
        /**
         * One quest: interned qid, looked-up name, border level, show ratio, duration, reward and
         * optional fast-complete price.
         */
        public static class ConquerQuest {
            public final String qid;
            public final String name;
            public final int borderLevel;
            public final float showRatio;
            public final float duration;
            public final Reward reward;
            public final Price fastCompletePrice;
            public ConquerQuest(ConquerText.ConquerQuestText text) {
                this.qid = text.qid.intern();
                this.name = lookupString(text.name);
                this.borderLevel = text.border_level;
                this.showRatio = text.show_ratio;
                this.duration = text.duration;
                this.reward = new Reward(text.reward);
                this.fastCompletePrice = text.fast_complete_price != null ? new Price(
                        text.fast_complete_price) : null;
            }
        }
    }

    /**
     * Daily reward groups, in order and by lid.
     */
    public static class DailyRewards {
        public final DailyRewardGroup[] groups;
        public final HashMap<String, DailyRewardGroup> map;
        public DailyRewards(DailyRewardsText text) {
            this.groups = new DailyRewardGroup[text.groups.length];
            this.map = new HashMap<String, DailyRewardGroup>();
            for (int i = 0, il = groups.length; i < il; i++) {
                DailyRewardGroup g = new DailyRewardGroup(text.groups[i]);
                this.groups[i] = g;
                this.map.put(g.lid, g);
            }
        }
        /**
         * Returns the reward group with this lid, or null.
         */
        public DailyRewardGroup getRewardsInMonth(String lid) {
            return map.get(lid);
        }
        public static class DailyRewardGroup {
            public final String lid;
            public final DailyReward[] rewards;
            public DailyRewardGroup(DailyRewardsText.RewardOneGroupText text) {
                this.lid = text.lid.intern();
                this.rewards = new DailyReward[text.rewards.length];
                for (int i = 0, il = rewards.length; i < il; i++) {
                    rewards[i] = new DailyReward(text.rewards[i]);
                }
            }
        }
        /**
         * One day's reward, with a hash of its granted values taken at load.
         */
        public static class DailyReward {
            public final RandomReward chest;
            public final String hero;
            public final String unit;
            public final int unitCount;
            public final String equipment;
            public final int equipmentCount;
            public final EncryptedIntModelBenchmark gold;
            public final EncryptedIntModelBenchmark gems;
            public final EncryptedIntModelBenchmark tickets;
            public final boolean highlight;
            private String hash;
            public DailyReward(DailyRewardsText.RewardOneText text) {
                this.chest = text.chest != null ? new RandomReward(text.chest) : null;
                this.hero = text.hero;
                this.unit = text.unit;
                this.unitCount = text.unit_count;
                this.equipment = text.equipment;
                this.equipmentCount = text.equipment_count;
                this.gold = text.gold != null ? new EncryptedIntModelBenchmark(text.gold) : null;
                this.gems = text.gems != null ? new EncryptedIntModelBenchmark(text.gems) : null;
                this.tickets = text.tickets != null ? new EncryptedIntModelBenchmark(text.tickets)
                        : null;
                this.highlight = text.highlight;
                hash = AntiCheatUtils.hashString(getHash());
            }
            public void checkHash() {
                AntiCheatUtils.checkHash(getHash(), hash);
            }
            /**
             * Example: hero "h1", gold 100 and gems 5 give "h1,100,5,". Chest, counts and
             * highlight are not part of it, and tickets get no trailing comma.
             */
            public String getHash() {
                String h = "";
                if (hero != null)
                    h += hero + ",";
                if (unit != null)
                    h += unit + ",";
                if (equipment != null)
                    h += equipment + ",";
                if (gold != null)
                    h += gold.get() + ",";
                if (gems != null)
                    h += gems.get() + ",";
                if (tickets != null)
                    h += tickets.get();
                return h;
            }
        }
    }

    /**
     * One global daily quest: its open window, the equipment to find, the level that has it, and
     * rank rewards.
     */
    public static class GlobalDailyQuest {
        public final boolean enable;
        public final String description;
        public final TimeRange openTimeRange;
        public final String equipmentToFind;
        public final String campaignLevelHaveIt;
        public final RewardByRank[] rewardByRanks;
        public GlobalDailyQuest(GlobalDailyQuestText text) {
            this.enable = text.enable;
            this.description = lookupString(text.description);
            this.openTimeRange = new TimeRange(text.open_time_range);
            // equipment_to_find and campaign_level_have_it are required.
            this.equipmentToFind = text.equipment_to_find.intern();
            this.campaignLevelHaveIt = text.campaign_level_have_it.intern();
            this.rewardByRanks = new RewardByRank[text.reward_by_ranks.length];
            for (int i = 0, il = rewardByRanks.length; i < il; i++) {
                rewardByRanks[i] = new RewardByRank(text.reward_by_ranks[i]);
            }
        }
    }

    /**
     * Candidate lists for a randomized reward; Reward(RandomReward, int) picks from them. A null
     * or empty list means that kind is not offered.
     */
    public static class RandomReward {

        public final boolean onlyOneKind;
        public final EncryptedIntModelBenchmark[] goldList;
        public final EncryptedIntModelBenchmark[] gemsList;
        public final EncryptedIntModelBenchmark[] ticketsList;
        public final String[][] heroesList;
        public final String[][] unitsList;
        public final String[][] equipmentsList;
        public RandomReward(RandomRewardText text) {
            this.onlyOneKind = text.only_one_kind;
            this.goldList = toCryptoIntegers(text.gold_list);
            this.gemsList = toCryptoIntegers(text.gems_list);
            this.ticketsList = toCryptoIntegers(text.tickets_list);
            this.heroesList = text.heroes_list;
            this.unitsList = text.units_list;
            this.equipmentsList = text.equipments_list;
        }}

    /**
     * Campaign map entry: lid, looked-up name and description, an optional small background, and
     * the parsed map.
     */
    public static class CampaignMapPointer {

        public final String lid;
        public final String name;
        public final String description;

        public final JResourcePointer smallBackground;
        public final CampaignMap map;

        public CampaignMapPointer(FileHandleResolver resolver,
                Json json, CampaignMapPointerText source) {

            this.lid = source.lid.intern();
            this.name = lookupString(source.name);
            this.description = lookupString(source.description);

            if (source.small_background != null) {
                this.smallBackground = toTextureResource(source.small_background);
            } else {
                this.smallBackground = null;
            }

            CampaignMapText mapText = json.fromJson(CampaignMapText.class, resolver.resolve(source.map));
            // The map gets the pointer's lid, so campaignMapMap keys and map lids match.
            this.map = new CampaignMap(this.lid, mapText);
        }
    }

    /**
     * Level layout; only the width is kept.
     */
    public static class LevelStructure {
        public final int width;

        public LevelStructure(LevelStructureText source) {
            this.width = source.width;
        }}

    /**
     * Shared part of in-game level details: background name, optional music and structure.
     */
    public static class DetailsBase {
        public final String background;
        public final JResourcePointer music;
        public final LevelStructure structure;

        public DetailsBase(LevelInGameDetailsText source) {
            // background is required and interned; music is an optional Music pointer.
            this.background = source.background.intern();

            if (source.music != null) {
                this.music = new JResourcePointer(Music.class, source.music, false);
            } else {
                this.music = null;
            }
            this.structure = new LevelStructure(source.structure);
        }}

    /**
     * In-game details of an online level; it adds nothing to DetailsBase.
     */
    public static class OnlineInGameDetails extends DetailsBase {

        public OnlineInGameDetails(OnlineLevelInGameDetailsText source) {
            super(source);
        }
    }

    /**
     * Holds only the description of an online level.
     */
    public static class OnlineLevelDetails {

        public final Description description;

        public OnlineLevelDetails(Json json, OnlineLevelDetailsText source) {
            this.description = new Description(source.description);
        }
    }

    /**
     * Combination recipe: components, result, price and level mapping rules, with hashes of
     * components, result and price taken at load and checked later.
     */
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
            // hashChain starts empty and gains "," plus each component hash, then the reversed
            // result and the price hash. For components c1 and c2 and result "h05" it reads
            // ",H(c1),H(c2),50h,H(price)".
            this.components = new CombinationComponent[source.components.length];
            componentHashes = new String[components.length];
            hashChain = "";
            for (int i = 0; i < this.components.length; i++) {
                this.components[i] = new CombinationComponent(source.components[i]);
                componentHashes[i] = AntiCheatUtils.hashString(components[i].component);
                hashChain += "," + componentHashes[i];
            }
            // result_kind and result are required.
            this.resultKind = requireNonNull(source.result_kind);
            this.result = requireNonNull(source.result);
            this.resultForceLevelMap = source.result_force_level_map;
            this.moveLevelMap = source.move_level_map;
            this.moveLevelRatio = source.move_level_ratio;
            this.startLevelToUseMoveLevelRatio = source.start_level_to_use_move_level_ratio;
            // Runtime state starting at 0; Combination.compareTo treats a value of exactly 1 as
            // complete.
            this.playerCompleteRatio = new EncryptedFloat(0f);

            reversedResult = reverseResult(result);
            hashChain += "," + reversedResult;

            priceHash = AntiCheatUtils.hashString(priceString());
            hashChain += "," + priceHash;
        }

        private final String reversedResult;
        private String priceHash;

        /**
         * Example: gems 10, gold 500 and tickets 0 give "gem10gold500tickets0"; null when there is
         * no price.
         */
        private String priceString() {
            if (this.price == null) return null;
            return "gem" + ((this.price.gems == null) ? 0 : (this.price.gems.get())) +
                    "gold" + ((this.price.gold == null) ? 0 : (this.price.gold.get())) +
                    "tickets" + ((this.price.tickets == null) ? 0 : (this.price.tickets.get()));
        }

        /**
         * Returns the characters of result in reverse order, so "h05" becomes "50h".
         */
        private String reverseResult(String x) {
            return new StringBuilder(result).reverse().toString();
        }

        /**
         * Recomputes the chain and compares it with hashChain. If the profile stores a value for
         * this hero in combine_hash, the hashCode of both the new chain and the stored chain must
         * equal it. Any failure sets triedtomodifyinventory, saves the profile and exits the
         * process.
         */
        public void checkHashBothResultComs(String hero) {
            String myhash = getHashBothResultComs();

            boolean ret2 = myhash.equals(hashChain);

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

            if (!ret2 || !ret3) {
                GameContext.profile.triedtomodifyinventory = true;
                GameContext.profileSaver.save();
                System.exit(0);
            }
        }

        /**
         * Checks each component lid against its stored hash, then checks the price.
         */
        public void checkHashComponents() {
            for (int i = 0; i < this.components.length; i++) {
                AntiCheatUtils.checkHash(components[i].component, componentHashes[i]);
            }
            checkHashPrice();
        }

        /**
         * Does nothing when there is no price.
         */
        public void checkHashPrice() {
            if (price == null) return;
            if (priceHash != null) AntiCheatUtils.checkHash(priceString(), priceHash);
        }

        /**
         * Reversing the stored reversed result must give result again; otherwise the profile is
         * flagged and saved, and the process exits.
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
         * Builds the same layout as hashChain from the current values, so an unchanged object
         * gives an equal string.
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
         * This is the value that checkHashBothResultComs compares with the profile's combine_hash
         * entry.
         */
        public int getHashHashCode() {
            return hashChain.hashCode();
        }

        /**
         * One required ingredient: kind, interned lid, amount and minimum border level.
         */
        public static class CombinationComponent {
            public final ItemKind kind;
            public final String component;
            public final EncryptedInteger amount;
            public final EncryptedInteger requiredBorderLevel;
            /**
             * Runtime state starting at 0.
             */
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

    /**
     * Combination entry with lazily parsed details and an ordering that puts completed recipes
     * first.
     */
    public static class Combination implements Comparable<Combination>, PendingToLoadDetails {

        public final String lid;
        public final String name;

        private String detailsPath;
        private FileHandleResolver resolver;
        private Json json;

        private final int order;
        private CombinationDetails loadedDetails;
        /**
         * Set by callers; null by default.
         */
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
         * The first call parses the details file and releases the loading inputs.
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
            // Only this combination's details are loaded here, so o must already have its details
            // loaded. Completed combinations (ratio 1) sort first; two completed ones sort by
            // descending order, so orders 2 and 5 give 3 and put 5 first. Any other pair compares
            // equal.
            this.details();
            if (this.loadedDetails.playerCompleteRatio.get() == 1
                    && o.loadedDetails.playerCompleteRatio.get() == 1) return -(this.order - o.order);

            if (this.loadedDetails.playerCompleteRatio.get() == 1) return -1;
            if (o.loadedDetails.playerCompleteRatio.get() == 1) return 1;

            return 0;
        }
    }

    /**
     * Suggestions per campaign level, keyed by level lid.
     */
    public static class CampaignSuggest {
        public HashMap<String, LevelSuggest> map = new HashMap<>();

        public CampaignSuggest(CampaignSuggestText source) {
            // Keys and values are cast from the raw entries of the text map.
            for (Map.Entry<?, ?> entry : source.map.entrySet()) {
                map.put((String) entry.getKey(),
                        new LevelSuggest((CampaignSuggestText.CampaignLevelSuggestText) entry.getValue()));
            }
        }

        /**
         * Upgrade, buy, choose, sell and navigation suggestions for one level, with interned lids.
         */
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
             * null stays null; otherwise each element becomes an UpgradeSuggest, in order.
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

    /**
     * Parsed campaign map: opening rules, auto-fight options, layers, decorations, level buttons
     * and positions, boss places and islands.
     */
    public static class CampaignMap {
        public final String lid;
        public final boolean needChooser;
        public final boolean needLevelPointer;
        public final Condition conditionToOpen;
        public final boolean[] openDaysOfWeek;
        public final boolean allowAutoFight;
        public final boolean allowPassAutoFight;
        public final AutoFightPassStoneKind autoFightPassStoneKind;
        public final EncryptedIntModelBenchmark autoFightRequirePassStones;
        public final JResourcePointer[] sky;
        public final JResourcePointer[] background;
        public final CampaignMapDecoration[] decorations;
        public final HashMap<String, CampaignLevelButton> levelButtons;
        public final HashMap<String, CampaignLevelPosition> levels;
        public final BossPlace[] bossPlaces;
        public final HashMap<String, CampaignLevelPosition> islands;

        /**
         * Linear search; null when no boss place has this lid.
         */
        public BossPlace getBossPlace(String lid) {
            for (int i = 0, n = this.bossPlaces.length; i < n; i++) {
                if (this.bossPlaces[i].lid.equals(lid)) {
                    return this.bossPlaces[i];
                }
            }
            return null;
        }

        /**
         * Without openDaysOfWeek the map is open every day; otherwise the entry for
         * DateUtils.getDayOfWeek(date) decides.
         */
        public boolean isInOpenDaysOfWeek(long date) {
            if (this.openDaysOfWeek != null) {
                int day = DateUtils.getDayOfWeek(date);
                return this.openDaysOfWeek[day];
            }
            return true;
        }

        public CampaignMap(String lid, CampaignMapText text) {
            this.lid = lid;
            this.needChooser = text.need_chooser;
            this.needLevelPointer = text.need_level_pointer;

            this.conditionToOpen = text.condition_to_open != null ?
                    new Condition(text.condition_to_open) :
                    null;

            this.openDaysOfWeek = text.open_days_of_week != null ?
                    new boolean[text.open_days_of_week.length] :
                    null;
            // A day list that is not seven entries long exits the process.
            if (this.openDaysOfWeek != null) {
                if (this.openDaysOfWeek.length != 7) {
                    System.out.println("talvovex DynamicIndex ============================== ");
                    System.exit(0);
                }
                for (int i = 0, n = this.openDaysOfWeek.length; i < n; i++) {
                    this.openDaysOfWeek[i] = text.open_days_of_week[i];
                }
            }

            this.allowAutoFight = text.allow_auto_fight;
            this.allowPassAutoFight = text.allow_pass_auto_fight;
            this.autoFightPassStoneKind = text.auto_fight_pass_stone_kind;
            this.autoFightRequirePassStones = new EncryptedIntModelBenchmark(text.auto_fight_require_pass_stones);

            this.sky = new JResourcePointer[text.sky.length];
            for (int i = 0, n = this.sky.length; i < n; i++) {
                // Sky and background pointers are the only ones created with the missing-file
                // check on.
                this.sky[i] = toTextureResourceOpt(text.sky[i], true);
            }

            this.background = new JResourcePointer[text.background.length];
            for (int i = 0, n = this.background.length; i < n; i++) {
                this.background[i] = toTextureResourceOpt(text.background[i], true);
            }

            if (text.decorations != null) {
                this.decorations =
                        new CampaignMapDecoration[text.decorations.length];
                for (int i = 0, n = this.decorations.length; i < n; i++) {
                    this.decorations[i] = new CampaignMapDecoration(text.decorations[i]);
                }
            } else {
                this.decorations = null;
            }

            // levelButtons and levels are required; islands is optional and null when absent.
            this.levelButtons = new HashMap<String, CampaignMap.CampaignLevelButton>();
            for (HashMap.Entry<String, CampaignMapText.CampaignLevelButtonText> e :
                    text.level_buttons.entrySet()) {
                this.levelButtons.put(e.getKey(),
                        new CampaignLevelButton(e.getValue()));
            }

            this.levels = new HashMap<String, CampaignMap.CampaignLevelPosition>();
            for (HashMap.Entry<String, CampaignMapText.CampaignLevelPositionText> e :
                    text.levels.entrySet()) {
                this.levels.put(e.getKey(),
                        new CampaignLevelPosition(e.getValue()));
            }

            this.bossPlaces = new BossPlace[text.boss_places.length];
            for (int i = 0, n = this.bossPlaces.length; i < n; i++) {
                this.bossPlaces[i] = new BossPlace(text.boss_places[i]);
            }

            if (text.islands != null) {
                this.islands = new HashMap<String, CampaignMap.CampaignLevelPosition>();
                for (HashMap.Entry<String, CampaignMapText.CampaignLevelPositionText> e :
                        text.islands.entrySet()) {
                    this.islands.put(e.getKey(),
                            new CampaignLevelPosition(e.getValue()));
                }
            } else {
                this.islands = null;
            }
        }

        /**
         * One map decoration: position, HUD anchor, size and touchability, with an optional
         * sprite-sheet animation, Spine skeleton and particle effect.
         */
        public static class CampaignMapDecoration {
            public final float x;
            public final float y;
            public final int z;
            public final float hudAnchorX;
            public final float hudAnchorY;
            public final float width;
            public final float height;
            public final boolean touchable;
            public final JResourcePointer spriteSheet;
            public final int spriteSheetRows;
            public final int spriteSheetCols;
            public final int[] spriteSheetFrames;
            public final float spriteSheetDuration;
            public final JResourcePointer spine;
            public final String spinePlay;
            public final JResourcePointer effect;

            public CampaignMapDecoration(CampaignMapText.CampaignMapDecorationText text) {
                this.x = text.x;
                this.y = text.y;
                this.z = text.z;
                this.hudAnchorX = text.hud_anchor_x;
                this.hudAnchorY = text.hud_anchor_y;
                this.width = text.width;
                this.height = text.height;
                this.touchable = text.touchable;
                if (text.animation != null) {
                    // Format: sheet::rows::cols::frames(comma separated, 1-based)::duration
                    String[] part = text.animation.split("::");
                    // Example: "deco.png::2::4::1,2,3::0.5" gives a 2 by 4 sheet, frames [0,1,2]
                    // and a duration of 0.5. A string with fewer than five parts throws.
                    this.spriteSheet = toTextureResource(part[0]);
                    this.spriteSheetRows = Integer.parseInt(part[1]);
                    this.spriteSheetCols = Integer.parseInt(part[2]);
                    this.spriteSheetDuration = Float.parseFloat(part[4]);
                    String[] frameStr = part[3].split(",");
                    this.spriteSheetFrames = new int[frameStr.length];
                    for (int i = 0, n = this.spriteSheetFrames.length; i < n; i++) {
                        this.spriteSheetFrames[i] = Integer.parseInt(frameStr[i]) - 1;
                    }
                } else {
                    this.spriteSheet = null;
                    this.spriteSheetRows = 0;
                    this.spriteSheetCols = 0;
                    this.spriteSheetFrames = null;
                    this.spriteSheetDuration = 0f;
                }
                if (text.spine != null) {
                    // Format: skeleton::scale::animation
                    String[] part = text.spine.split("::");
                    // Example: "boss.json::0.5::idle" loads the skeleton at scale 0.5 and plays
                    // "idle".
                    SkeletonLoader.SkeletonParameter param = new SkeletonLoader.SkeletonParameter();
                    param.scale =
                            Float.parseFloat(part[1]);
                    this.spine = new JResourcePointer(SkeletonData.class, part[0], param, false);
                    this.spinePlay = part[2];
                } else {
                    this.spine = null;
                    this.spinePlay = null;
                }
                if (text.effect != null) {
                    this.effect = particleEffectPool(text.effect);
                } else {
                    this.effect = null;
                }
            }
        }

        /**
         * A boss spot on the map: position, button, levels, optional HTTP messages, open times and
         * custom images.
         */
        public static class BossPlace {
            public final String lid;
            public final float x;
            public final float y;
            public final String button;
            public final String[] levels;
            public final boolean loopLastLevel;
            public final HttpMessage httpCase;
            public final TimeRange[] openTimeRanges;
            public final HttpMessage httpMessage;
            public final JResourcePointer customNavigator;
            public final JResourcePointer customNavigatorDisable;
            public final JResourcePointer customPreviewBackground;

            public BossPlace(CampaignMapText.BossPlaceText text) {
                this.lid = text.lid.intern();
                this.x = text.x;
                this.y = text.y;
                this.button = text.button;
                // levels is required and interned in place.
                this.levels = internStrings(requireNonNull(text.levels));
                this.loopLastLevel = text.loop_last_level;
                this.httpCase = text.http_case != null ?
                        new HttpMessage(text.http_case) :
                        null;
                this.openTimeRanges =
                        new TimeRange[text.open_time_ranges.length];
                for (int i = 0, n = this.openTimeRanges.length; i < n; i++) {
                    this.openTimeRanges[i] = new TimeRange(text.open_time_ranges[i]);
                }
                this.httpMessage = text.http_message != null ?
                        new HttpMessage(text.http_message) :
                        null;
                // Custom navigator images are used only as a pair; if either is missing, both are
                // null.
                if (text.custom_navigator != null && text.custom_navigator_disable != null) {
                    this.customNavigator = toTextureResource(text.custom_navigator);
                    this.customNavigatorDisable = toTextureResource(text.custom_navigator_disable);
                } else {
                    this.customNavigator = null;
                    this.customNavigatorDisable = null;
                }
                if (text.custom_preview_background != null) {
                    this.customPreviewBackground = toTextureResource(text.custom_preview_background);
                } else {
                    this.customPreviewBackground = null;
                }
            }
        }

        /**
         * Level button layout and its state animations on a shared sprite sheet.
         */
        public static class CampaignLevelButton {
            public final float centerX;
            public final float centerY;
            public final float nameDy;
            public final int[] split;
            public final JResourcePointer spriteSheet;
            public final CampaignLevelButtonState decor;
            public final CampaignLevelButtonState locked;
            public final CampaignLevelButtonState unlocked;
            public final CampaignLevelButtonState pressed;
            public final CampaignLevelButtonState passed;
            public final CampaignLevelButtonState passedPressed;

            public CampaignLevelButton(CampaignMapText.CampaignLevelButtonText text) {
                this.centerX = text.center_x;
                this.centerY = text.center_y;
                this.nameDy = text.name_dy;
                // Only the first two values of split are kept.
                this.split = new int[] { text.split[0], text.split[1] };
                this.spriteSheet = toTextureResource(text.sprite_sheet);
                // decor is optional; the five other states are required.
                this.decor = text.decor != null ?
                        new CampaignLevelButtonState(text.decor) :
                        null;
                this.locked = new CampaignLevelButtonState(text.locked);
                this.unlocked = new CampaignLevelButtonState(text.unlocked);
                this.pressed = new CampaignLevelButtonState(text.pressed);
                this.passed = new CampaignLevelButtonState(text.passed);
                this.passedPressed = new CampaignLevelButtonState(text.passed_pressed);
            }

            public static class CampaignLevelButtonState {
                public final int[] frames;
                public final boolean loop;
                public final float time;

                public CampaignLevelButtonState(CampaignMapText.CampaignLevelButtonText.CampaignLevelButtonStateText text) {
                    this.frames = new int[text.frames.length];
                    // Frames are 1-based in the data
                    for (int i = 0, n = this.frames.length; i < n; i++) {
                        this.frames[i] = text.frames[i] - 1;
                    }
                    this.loop = text.loop;
                    this.time = text.time;
                }
            }
        }

        /**
         * Where a level sits on the map, its button, and the level to win to unlock it.
         */
        public static class CampaignLevelPosition {
            public final float x;
            public final float y;
            public final String button;
            public final String winLevelToUnlock;

            public CampaignLevelPosition(CampaignMapText.CampaignLevelPositionText text) {
                this.x = text.x;
                this.y = text.y;
                this.button = text.button;
                this.winLevelToUnlock = text.win_level_to_unlock;
            }
        }
    }

    /**
     * Title and content, both looked up.
     */
    public static class Description {

        public final String title;
        public final String content;

        public Description(LevelDescriptionText text) {
            this.title = lookupString(text.title);
            this.content = lookupString(text.content);
        }}

    /**
     * In-game details of a campaign or boss level: story, AI heroes, cosmetic, upgrades, equipment
     * and waves.
     */
    public static class IngameDetails extends DetailsBase {
        public final CampaignStory story;
        public final int additionalHeroSpawnPointX;
        public final AiHero[] heroes;
        public final String cosmetic;
        public final HashMap<String, Integer> upgrades;
        public final String[] equipments;
        public final UnitWave[] waves;

        public IngameDetails(CampaignLevelInGameDetailsText text) {
            super(text);
            this.story = text.story != null ? new CampaignStory(text.story) : null;
            this.additionalHeroSpawnPointX = text.additional_hero_spawn_point_x;
            this.heroes = new AiHero[text.heroes.length];
            this.cosmetic = text.cosmetic != null ? text.cosmetic.intern() : null;
            for (int i = 0, n = this.heroes.length; i < n; i++) {
                this.heroes[i] = new AiHero(text.heroes[i]);
            }
            // upgrades is a copy extended with numbered keys, as in OnlineBotDetails.
            this.upgrades = new HashMap<String, Integer>(text.upgrades);
            addNumberedKeys(text.upgrades, this.upgrades);
            this.equipments = internStrings(text.equipments);
            this.waves = new UnitWave[text.waves.length];
            for (int i = 0, n = this.waves.length; i < n; i++) {
                this.waves[i] = new UnitWave(text.waves[i]);
            }
        }
    }

    /**
     * Story talks for a level, with character portraits by name.
     */
    public static class CampaignStory {
        public final HashMap<String, JResourcePointer> characters =
                new HashMap<String, JResourcePointer>();
        public final CampaignTalk[] start;
        public final CampaignTalk[][] heroesTalk;
        public final CampaignTalk[] win;
        public final CampaignTalk[] lose;

        public CampaignStory(CampaignLevelInGameDetailsText.CampaignStoryText text) {
            for (HashMap.Entry<String, String> e : text.characters.entrySet()) {
                this.characters.put(e.getKey(), toTextureResource(e.getValue()));
            }

            // Each talk list is optional and stays null when absent.
            this.start = text.start != null ? new CampaignTalk[text.start.length] : null;
            if (this.start != null) {
                for (int i = 0, n = this.start.length; i < n; i++) {
                    this.start[i] = new CampaignTalk(text.start[i]);
                }
            }

            this.heroesTalk = text.heroes_talk != null ?
                    new CampaignTalk[text.heroes_talk.length][] : null;
            if (this.heroesTalk != null) {
                for (int i = 0, n = this.heroesTalk.length; i < n; i++) {
                    this.heroesTalk[i] = new CampaignTalk[text.heroes_talk[i].length];
                    for (int j = 0, m = this.heroesTalk[i].length; j < m; j++) {
                        this.heroesTalk[i][j] = new CampaignTalk(text.heroes_talk[i][j]);
                    }
                }
            }

            this.win = text.win != null ? new CampaignTalk[text.win.length] : null;
            if (this.win != null) {
                for (int i = 0, n = this.win.length; i < n; i++) {
                    this.win[i] = new CampaignTalk(text.win[i]);
                }
            }

            this.lose = text.lose != null ? new CampaignTalk[text.lose.length] : null;
            if (this.lose != null) {
                for (int i = 0, n = this.lose.length; i < n; i++) {
                    this.lose[i] = new CampaignTalk(text.lose[i]);
                }
            }
        }
    }

    /**
     * One line of dialogue: interned speaker, side and looked-up text.
     */
    public static class CampaignTalk {
        public final String who;
        public final int side;
        public final String say;

        public CampaignTalk(CampaignLevelInGameDetailsText.CampaignTalkText text) {
            this.who = text.who.intern();
            this.side = text.side;
            this.say = lookupString(text.say);
        }
    }

    /**
     * Parsed campaign level details: unlock rules, gold, drops, missions, forced player setup and
     * an optional attack shop.
     */
    public static class CampaignLevelDetails {

        public final Description description;
        public final int dayOfWeekToOpen;
        public final Condition conditionToUnlock;
        public final EncryptedIntModelBenchmark adPointEachFight;
        public final EncryptedIntModelBenchmark winGold;
        public final EncryptedIntModelBenchmark loseGold;
        public final RewardInTime winRewardOncePerDay;

        public final boolean dropAtMostOne;
        public final Drop[] drops;

        public final CampaignMission[] missions;

        public final String[] beginSays;

        public final PickData forcePlayerPickData;
        public final HashMap<String, Integer> forcePlayerUpgrades;

        public final int attackShopSlots;
        public final int attackShopAmount;
        public final EncryptedIntModelBenchmark[] attackShopRefreshGemsPrices;
        public final EncryptedIntModelBenchmark attackShopAutoRefreshInterval;
        public final float attackShopPriceRatio;
        public final String[] attackShopUnits;
        public final String[] attackShopEquipments;

        public CampaignLevelDetails(Json json, CampaignLevelDetailsText data) {
            this.description = new Description(data.description);
            // Day 1 in the data becomes 0 here, and a data value of 0 becomes -1.
            this.dayOfWeekToOpen = data.day_of_week_to_open - 1;
            this.conditionToUnlock = data.condition_to_unlock != null ? new Condition(data.condition_to_unlock) : null;
            this.adPointEachFight = new EncryptedIntModelBenchmark(data.ad_point_each_fight);
            this.winGold = new EncryptedIntModelBenchmark(data.win_gold);
            this.loseGold = new EncryptedIntModelBenchmark(data.lose_gold);
            this.winRewardOncePerDay = data.win_reward_once_per_day != null ? new RewardInTime(data.win_reward_once_per_day) : null;
            this.dropAtMostOne = data.drop_at_most_one;
            // drops and missions are required arrays here, unlike in BossLevelDetails.
            this.drops = new Drop[data.drops.length];
            for (int i = 0, li = drops.length; i < li; i++) {
                drops[i] = new Drop(data.drops[i]);
            }

            this.missions = new CampaignMission[data.missions.length];
            for (int i = 0, li = missions.length; i < li; i++) {
                missions[i] = new CampaignMission(json, data.missions[i]);
            }

            beginSays = getRealStrings(data.begin_says);

            this.forcePlayerPickData = data.force_player_pick;
            this.forcePlayerUpgrades = data.force_player_upgrades;

            // The attack shop exists only when a forced pick is set and the slot count is
            // positive; otherwise its fields are 0, null or a price ratio of 1.
            this.attackShopSlots = forcePlayerPickData != null ? data.attack_shop_slots : 0;
            // The amount is at least the slot count, so 4 slots with amount 2 give 4.
            this.attackShopAmount = attackShopSlots > 0 ? Math.max(attackShopSlots, data.attack_shop_amount) : 0;
            // attack_shop_refresh_gems_prices must be present even when there is no attack shop.
            this.attackShopRefreshGemsPrices = new EncryptedIntModelBenchmark[data.attack_shop_refresh_gems_prices.length];
            for (int i = 0, li = attackShopRefreshGemsPrices.length; i < li; i++) {
                attackShopRefreshGemsPrices[i] = new EncryptedIntModelBenchmark(data.attack_shop_refresh_gems_prices[i]);
            }
            this.attackShopAutoRefreshInterval = attackShopSlots > 0 ? new EncryptedIntModelBenchmark(data.attack_shop_auto_refresh_interval.intValue()) : null;
            this.attackShopPriceRatio = attackShopSlots > 0 ? data.attack_shop_price_ratio : 1f;
            this.attackShopUnits = attackShopSlots > 0 ? internStrings(data.attack_shop_units) : null;
            this.attackShopEquipments = attackShopSlots > 0 ? internStrings(data.attack_shop_equipments) : null;
        }

        /**
         * Mission goals; each optional goal is null when unset.
         */
        public static class CampaignObjective {

            public final Boolean win;
            public final String useHero;
            public final EncryptedIntModelBenchmark heroRemainHpPercent;
            public final EncryptedIntModelBenchmark unitsKilled;
            public final EncryptedIntModelBenchmark unitsGenerated;
            public final EncryptedIntModelBenchmark battleEndBeforeSeconds;
            public final EncryptedIntModelBenchmark battleEndAfterSeconds;

            public final Boolean notUseConsumableEquipment;
            public final Boolean notCarryEquipments;
            public final Boolean notGenerateUnit;
            public final Boolean onlyNormalAttack;
            
            public CampaignObjective(CampaignLevelDetailsText.CampaignObjectiveText data) {
                this.win = data.win;
                this.useHero = data.use_hero;
                this.heroRemainHpPercent =
                        data.hero_remain_hp_percent != null ? new EncryptedIntModelBenchmark(data.hero_remain_hp_percent.intValue()) : null;
                this.unitsKilled = data.units_killed != null ? new EncryptedIntModelBenchmark(data.units_killed.intValue()) : null;
                this.unitsGenerated = data.units_generated != null ? new EncryptedIntModelBenchmark(data.units_generated.intValue()) : null;
                this.battleEndBeforeSeconds =
                        data.battle_end_before_seconds != null ? new EncryptedIntModelBenchmark(data.battle_end_before_seconds.intValue()) : null;
                // An after-seconds limit is kept only when no before-seconds limit is set.
                this.battleEndAfterSeconds =
                        battleEndBeforeSeconds == null && data.battle_end_after_seconds != null ? new EncryptedIntModelBenchmark(data.battle_end_after_seconds): null;
                this.notUseConsumableEquipment = data.not_use_consumable_equipment;
                this.notCarryEquipments = data.not_carry_equipment;
                this.notGenerateUnit = data.not_generate_unit;
                this.onlyNormalAttack = data.only_normal_attack;
            }

        }

        /**
         * One level mission: id, looked-up texts, objective, reward and optional visibility
         * condition.
         */
        public static class CampaignMission {

            public final String mid;
            public final String name;
            public final String description;
            public final CampaignObjective objective;
            public final Reward reward;
            public final Condition conditionToSee;

            public CampaignMission(Json json, CampaignLevelDetailsText.CampaignMissionText data) {
                // A mission without mid exits the process.
                if (data.mid == null) {
                    System.out.println("talvovex DynamicIndex ============================== ");
                    System.exit(0);
                }
                this.mid = data.mid != null ? data.mid.intern() : null;
                this.name = lookupString(data.name);
                this.description = lookupString(data.description);
                this.objective = new CampaignObjective(data.objective);
                this.reward = new Reward(data.reward);
                this.conditionToSee = data.condition_to_see != null ? new Condition(data.condition_to_see) : null;
            }

        }

    }

    /**
     * A reward of currencies, items, upgrade levels and cosmetic uses; fixed rewards are hashed at
     * construction.
     */
    public static class Reward {
        public final EncryptedIntModelBenchmark gold;
        public final EncryptedIntModelBenchmark gems;
        public final EncryptedIntModelBenchmark tickets;
        public final String[] heroes;
        public final String[] units;
        public final String[] equipments;
        public final HashMap<String, Integer> upgradeLevelIndexMap;
        public final HashMap<String, EncryptedIntModelBenchmark> cosmeticUseMap;
        private String rewardHash;

        /**
         * Empty reward: zero amounts, no item arrays and empty maps.
         */
        public Reward() {
            this.gold = new EncryptedIntModelBenchmark(0);
            this.gems = new EncryptedIntModelBenchmark(0);
            this.tickets = new EncryptedIntModelBenchmark(0);
            this.heroes = null;
            this.units = null;
            this.equipments = null;
            this.upgradeLevelIndexMap = new HashMap<String, Integer>();
            this.cosmeticUseMap = new HashMap<String, EncryptedIntModelBenchmark>();
            this.rewardHash = AntiCheatUtils.hashString(getHashStringReward());
        }

        /**
         * Joins with commas, so ["h1","h2"] gives "h1,h2". It needs at least one element, because
         * it cuts off the last character.
         */
        private String joinStrings(String[] strings) {
            String ret = "";
            for (int i = 0, len = strings.length; i < len; i++) {
                ret = TextFormat.append(ret, strings[i] , ",");
            }
            return ret.substring(0, ret.length() - 1);
        }

        public Reward(RewardText data) {
            this.gold = new EncryptedIntModelBenchmark(data.gold);
            this.gems = new EncryptedIntModelBenchmark(data.gems);
            this.tickets = new EncryptedIntModelBenchmark(data.tickets);
            this.heroes = internStrings(data.heroes);
            this.units = internStrings(data.units);
            this.equipments = internStrings(data.equipments);
            if (data.upgrade_level_map != null) {
                this.upgradeLevelIndexMap = new HashMap<String, Integer>();
                for (Map.Entry<String, Integer> entry : data.upgrade_level_map.entrySet()) {
                    // Upgrade levels are 1-based in the data and stored as 0-based indexes, so 3
                    // becomes 2.
                    this.upgradeLevelIndexMap.put(entry.getKey(), entry.getValue() - 1);
                }
            } else {
                this.upgradeLevelIndexMap = null;
            }
            if (data.cosmetic_use_map != null) {
                this.cosmeticUseMap = new HashMap<String, EncryptedIntModelBenchmark>();
                for (Map.Entry<String, Integer> entry : data.cosmetic_use_map.entrySet()) {
                    this.cosmeticUseMap.put(entry.getKey(), new EncryptedIntModelBenchmark(entry.getValue()));
                }
            } else {
                this.cosmeticUseMap = null;
            }
            this.rewardHash = AntiCheatUtils.hashString(getHashStringReward());
        }

        /**
         * Level 0 picks a random element (MathUtils.random includes both ends), a negative level
         * picks the first and a positive level the last. The array must not be empty.
         */
        private static <T> T pickOne(T[] array, int level) {
            if (level == 0) {
                return array[MathUtils.random(array.length - 1)];
            } else if (level < 0) {
                return array[0];
            } else {
                return array[array.length - 1];
            }
        }

        /**
         * Builds a concrete reward from a RandomReward. Each kind present gets one list element
         * chosen by pickOne; the other kinds become 0 or null.
         */
        public Reward(RandomReward randomReward, int level) {
            final boolean[] contain = new boolean[6];
            contain[0] = randomReward.goldList != null && randomReward.goldList.length > 0;
            contain[1] = randomReward.gemsList != null && randomReward.gemsList.length > 0;
            contain[2] = randomReward.ticketsList != null && randomReward.ticketsList.length > 0;
            contain[3] = randomReward.heroesList != null && randomReward.heroesList.length > 0;;
            contain[4] = randomReward.unitsList != null && randomReward.unitsList.length > 0;;
            contain[5] = randomReward.equipmentsList != null && randomReward.equipmentsList.length > 0;;

            // Keep only one kind of reward, the first available one from a random start
            if (randomReward.onlyOneKind) {
                // Example: gold (0), heroes (3) and units (4) are present. With r = 2 the scan
                // visits 2, 3, 4, 5, 0, 1, keeps heroes and clears units and gold.
                int r = MathUtils.random(5);
                boolean keptOne = false;
                for (int i = 0; i < 6; i++) {
                    int k = (r + i) % 6;
                    if (contain[k]) {
                        if (keptOne) {
                            contain[k] = false;
                        } else {
                            keptOne = true;
                        }
                    }
                }
            }

            if (contain[0]) {
                // The chosen list element itself is stored, not a copy.
                this.gold = pickOne(randomReward.goldList, level);
            } else {
                this.gold = new EncryptedIntModelBenchmark(0);
            }

            if (contain[1]) {
                this.gems = pickOne(randomReward.gemsList, level);
            } else {
                this.gems = new EncryptedIntModelBenchmark(0);
            }

            if (contain[2]) {
                this.tickets = pickOne(randomReward.ticketsList, level);
            } else {
                this.tickets = new EncryptedIntModelBenchmark(0);
            }

            if (contain[3]) {
                this.heroes = pickOne(randomReward.heroesList, level);
            } else {
                this.heroes = null;
            }

            if (contain[4]) {
                this.units = pickOne(randomReward.unitsList, level);
            } else {
                this.units = null;
            }

            if (contain[5]) {
                this.equipments = pickOne(randomReward.equipmentsList, level);
            } else {
                this.equipments = null;
            }

            // Random rewards carry no upgrade or cosmetic maps.
            this.upgradeLevelIndexMap = null;
            this.cosmeticUseMap = null;
        }

        /**
         * Same as level 0: every kind is picked at random.
         */
        public Reward(RandomReward randomReward) {
            this(randomReward, 0);
        }

        public void checkHashReward() {
            AntiCheatUtils.checkHash(getHashStringReward(), rewardHash);
        }

        /**
         * Example: gems 5, gold 100, tickets 0 and no items give "gem5gold100tickets0". Units and
         * the maps are not part of it.
         */
        public String getHashStringReward() {
            String heroesString = AntiCheatUtils.makeStringFromArr(heroes);
            String equipmentsString = AntiCheatUtils.makeStringFromArr(equipments);
            return "gem"
                    + (gems == null ? 0 : gems.get()) + "gold"
                    + (gold == null ? 0 : gold.get()) + "tickets"
                    + (tickets == null ? 0 : tickets.get())
                    + (heroes == null ? "" : heroesString)
                    + (equipments == null ? "" : equipmentsString);
        }

        /**
         * Example: gold 100, gems 0 and heroes ["h1","h2"] give "gold:100|heroes:h1,h2". Zero
         * amounts are left out.
         */
        public String makeStringForStoring() {
            String ret = "";
            if (gold.get() > 0) {
                ret = TextFormat.append(ret, "gold:", gold.get(), "|");
            }
            if (gems.get() > 0) {
                ret = TextFormat.append(ret, "gems:", gems.get(), "|");
            }
            if (tickets.get() > 0) {
                ret = TextFormat.append(ret, "tcks:", tickets.get(), "|");
            }
            // only one of heroes, equipments and units is stored
            String[] tmp = heroes;
            if (tmp != null && tmp.length > 0) {
                ret = TextFormat.append(ret, "heroes:", joinStrings(tmp), "|");
            } else {
                tmp = equipments;
                if (tmp != null && tmp.length > 0) {
                    ret = TextFormat.append(ret, "equips:", joinStrings(tmp), "|");
                } else {
                    tmp = units;
                    if (tmp != null && tmp.length > 0) {
                        ret = TextFormat.append(ret, "units:", joinStrings(tmp), "|");
                    }
                }
            }

            // An empty string is returned unchanged; otherwise the trailing "|" is cut off.
            if (ret.length() <= 1) {
                return ret;
            } else {
                return ret.substring(0, ret.length() - 1);
            }
        }

    }

    /**
     * A reward limited to certain days of the week.
     */
    public static class RewardInTime {

        public final boolean[] openDaysOfWeek;
        public final Reward reward;

        public RewardInTime(RewardInTimeText data) {
            this.openDaysOfWeek = data.open_days_of_week;
            // openDaysOfWeek may be null, but if present it must have seven entries or the process
            // exits.
            if (this.openDaysOfWeek != null && this.openDaysOfWeek.length != 7) {
                System.out.println("talvovex DynamicIndex ============================== ");
                System.exit(0);
            }
            this.reward = new Reward(data.reward);
        }

    }

	/**
	 * Condition fields read from data; callers decide how to test them.
	 */
	public static class Condition {

		public final int[] inSourcesId;
		public final String winCampaignLevel;
		public final String[] completedMissions;
		public final String lockedCampaignLevel;
		public final Integer heroLevel;
		public final String hero;
		public final String[] carryEquipments;
		public final String[] carryUnits;
		public final DateTimeRange inDateTimeRange;
		public final TimeRange inTimeRange;
		public final Integer maxBorderLevelOfAllHeroes;
		public final Integer minBorderLevelOfAtLeastOneHero;

		public Condition(ConditionText original) {
			this.inSourcesId = original.in_sources_id;
			this.winCampaignLevel = original.win_campaign_level;
			// completed_missions is read only when a campaign level to win is set; otherwise it is
			// null.
			this.completedMissions = winCampaignLevel != null ? internStrings(original.completed_missions)
					: null;
			this.lockedCampaignLevel = original.locked_campaign_level;
			this.heroLevel = original.hero_level;
			this.hero = original.hero != null ? original.hero.intern() : null;
			this.carryEquipments = internStrings(original.carry_equipments);
			this.carryUnits = internStrings(original.carry_units);
			this.inDateTimeRange = original.in_date_time_range != null ? new DateTimeRange(
					original.in_date_time_range) : null;
			// The date-time range and the daily range are both optional.
			this.inTimeRange = original.in_time_range != null ? new TimeRange(
					original.in_time_range) : null;
			this.maxBorderLevelOfAllHeroes = original.max_border_level_of_all_heroes;
			this.minBorderLevelOfAtLeastOneHero = original.min_border_level_of_at_least_one_hero;

			// both border level limits at once are not supported
			if (maxBorderLevelOfAllHeroes != null
					&& minBorderLevelOfAtLeastOneHero != null) {
				System.out
						.println("talvovex DynamicIndex ============================== ");
				System.exit(0);
			}
		}

	}

	/**
	 * Details of a unit that acts as a portable skill: prices, food cost, an optional shooter, and
	 * a skill named after the unit.
	 */
	public static class PortableSkill {

		public final String description;
		public final int borderLevel;
		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;
		public final EncryptedIntModelBenchmark foodCost;
		public final PortableSkillShooter shooter;
		public final Skill skill;
		public final int skillLevel;
		public final float skillDelay;

		public PortableSkill(Unit unit, FileHandleResolver resolver, Json json,
				PortableSkillDetailsText original) {
			this.description = lookupString(original.description);
			// Border level is clamped to 1..8, so 0 becomes 1 and 12 becomes 8.
			this.borderLevel = MathUtils.clamp(original.border_level, 1, 8);
			this.price = new Price(original.price);
			this.buyable = original.buyable;
			this.sellPrice = original.sell_price != null ? new Price(
					original.sell_price) : null;
			this.sellable = original.sellable;
			this.foodCost = new EncryptedIntModelBenchmark(original.food_cost);
			this.shooter = original.shooter != null ? new PortableSkillShooter(
					resolver, json, original.shooter) : null;

			// the inner skill takes its identity from the owning unit
			original.skill.lid = unit.lid + "_ps";
			// These fields are written into the text model before the Skill is built, because the
			// Skill's CommonEntry constructor reads lid, name and icon from it; unit "u10" gives
			// skill lid "u10_ps".
			original.skill.name = unit.name;
			original.skill.icon = unit.icon.getOriginalPath();
			this.skill = new Skill(0, resolver, json, original.skill,
					original.skill_border_level);
			this.skillLevel = original.skill_level;
			this.skillDelay = original.skill_delay;
		}

		/**
		 * The entity that fires the skill, its start point and z offset, and its enter and exit
		 * transitions.
		 */
		public static class PortableSkillShooter {
			public final JResourcePointer entity;
			public final float startX;
			public final float startY;
			public final int incZ;
			public final ShooterTransition enter;
			public final ShooterTransition exit;

			public PortableSkillShooter(FileHandleResolver resolver, Json json,
					PortableSkillDetailsText.ShooterText original) {
				this.entity = new JResourcePointer(EntityProto.class, original.entity, null, false);
				this.startX = original.start_x;
				this.startY = original.start_y;
				this.incZ = original.inc_z;
				this.enter = new ShooterTransition(original.enter);
				this.exit = new ShooterTransition(original.exit);
			}
		}

		/**
		 * How the shooter appears or leaves: animation, cycles, fade, duration, and an optional
		 * flash and move.
		 */
		public static class ShooterTransition {
			public final String play;
			public final int cycles;
			public final float fade;
			public final float duration;
			public final ShooterTransitionFlash flash;
			public final ShooterTransitionMove move;

			public ShooterTransition(PortableSkillDetailsText.ShooterTransitionText original) {
				this.play = requireNonNull(original.play);
				// Cycles below 2 become 1.
				this.cycles = original.cycles > 1 ? original.cycles : 1;
				this.fade = original.fade;
				this.duration = original.duration;
				this.flash = original.flash != null ? new ShooterTransitionFlash(
						original.flash) : null;
				this.move = original.move != null ? new ShooterTransitionMove(
						original.move) : null;
			}

			public static class ShooterTransitionMove {
				public final float amount;
				public final float jump;
				public final boolean autoFlip;

				public ShooterTransitionMove(
						PortableSkillDetailsText.ShooterTransitionText.ShooterTransitionMoveText original) {
					this.amount = original.amount;
					this.jump = original.jump;
					this.autoFlip = original.auto_flip;
				}
			}

			public static class ShooterTransitionFlash {
				public ShooterTransitionFlash(
						PortableSkillDetailsText.ShooterTransitionText.ShooterTransitionFlashText original) {
				}
			}
		}
	}

	// The name the callers of Equipment.details() use for the loaded details
	public static class Equipment2 extends EquipmentDetails {
		public Equipment2(Equipment equipment, FileHandleResolver resolver, Json json, EquipmentDetailsText text) {
			super(equipment, resolver, json, text);
		}
	}

	/**
	 * Parsed equipment details, with hashes of the buy and sell prices taken at load.
	 */
	public static class EquipmentDetails {

		/**
		 * description is not final, unlike the other fields.
		 */
		public String description;
		public final int borderLevel;
		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;
		public final String craftableWhenHaveHeroOrHigherHero;
		public final float hirePriceAdditionalRatio;
		public final float buyPriceInAdPointAdditionalRatio;
		public final EquipmentKind kind;
		public final boolean consumable;
		public final JResourcePointer useSound;
		public final HashMap<String,EncryptedFloat> incMap;

		// hashes of the price strings taken at load time, compared in checkHashPrice
		private String priceHash;
		private String sellPriceHash;

		public EquipmentDetails(Equipment equipment, FileHandleResolver resolver, Json json,
				EquipmentDetailsText original) {
			this.description = lookupString(original.description);
			// Clamped to 1..8, as in PortableSkill.
			this.borderLevel = MathUtils.clamp(original.border_level, 1, 8);
			this.price = new Price(original.price);
			this.buyable = original.buyable;
			this.sellPrice = original.sell_price != null ? new Price(
					original.sell_price) : null;
			this.sellable = original.sellable;
			this.craftableWhenHaveHeroOrHigherHero = original.craftable_when_have_hero_or_higher_hero != null ? original.craftable_when_have_hero_or_higher_hero
					.intern() : null;
			this.hirePriceAdditionalRatio = original.hire_price_additional_ratio;
			this.buyPriceInAdPointAdditionalRatio = original.buy_price_in_ad_point_additional_ratio;
			this.kind = original.kind;
			this.consumable = original.consumable;
			this.useSound = original.use_sound != null ? soundResource(original.use_sound)
					: null;
			this.incMap = toCryptoFloatMap(original.inc_map);
			// Both price strings are hashed once here; checkHashPrice compares only against
			// priceHash.
			this.priceHash = AntiCheatUtils.hashString(getHashStringPrice());
			this.sellPriceHash = AntiCheatUtils.hashString(getSellPriceString());
		}

		/**
		 * Same layout as getHashStringPrice, but for sellPrice; null when there is none.
		 */
		private String getSellPriceString() {
			if (sellPrice == null) return null;
			StringBuilder sb = new StringBuilder();
			return sb.append("gem")
					.append(sellPrice.gems == null ? 0 : sellPrice.gems.get())
					.append("gold")
					.append(sellPrice.gold == null ? 0 : sellPrice.gold.get())
					.append("tickets")
					.append(sellPrice.tickets == null ? 0 : sellPrice.tickets.get())
					.toString();
		}

		public void checkHashPrice() {
			if (price == null || priceHash == null) return;
			AntiCheatUtils.checkHash(getHashStringPrice(), priceHash);
		}

		/**
		 * Example: gems 0, gold 250 and tickets 0 give "gem0gold250tickets0".
		 */
		public String getHashStringPrice() {
			if (price == null) return null;
			StringBuilder sb = new StringBuilder();
			return sb.append("gem")
					.append(price.gems == null ? 0 : price.gems.get())
					.append("gold")
					.append(price.gold == null ? 0 : price.gold.get())
					.append("tickets")
					.append(price.tickets == null ? 0 : price.tickets.get())
					.toString();
		}
	}

	/**
	 * Stats of a skill's shooter entity, with per-level increases.
	 */
	public static class SkillShooter {
		public final float startX;
		public final float startY;
		public final float lifeTime;
		public final EncryptedIntModelBenchmark health;
		public final EncryptedIntModelBenchmark armor;
		public final SimpleEncryptedFloat speed;
		public final float range;
		public final float attackDelay;
		public final boolean targetEnemy;
		public final HashMap<String,SimpleEncryptedFloat>[] incLevels;

		public SkillShooter(Json json, SkillShooterDetailsText original) {
			this.startX = original.start_x;
			this.startY = original.start_y;
			this.lifeTime = original.life_time;
			this.health = new EncryptedIntModelBenchmark(original.health);
			this.armor = new EncryptedIntModelBenchmark(original.armor);
			this.speed = new SimpleEncryptedFloat(original.speed);
			this.range = original.range;
			this.attackDelay = original.attack_delay;
			this.targetEnemy = original.target_enemy;
			this.incLevels  = toCryptoFloatMaps(original.inc_levels);
		}
	}

	/**
	 * Parsed skill details: costs, damage, motion, presentation, per-level increases and AI
	 * suggestion hints.
	 */
	public static class Skill2 {

		public final String description;
		public final int unlockedHeroLevelIndex;

		public final SkillType skillType;

		public final float defaultDamageDelay;

		public final EncryptedIntModelBenchmark manaCost;
		public final SimpleEncryptedFloat cooldown;
		public final EncryptedIntModelBenchmark damage;
		public final DamageType damageType;
		public final float damageCycle;
		public final int damageMaxHitCount;
		public final boolean damageToHeroOnly;
		public final SimpleEncryptedFloat criticalChance;
		public final SimpleEncryptedFloat lifeStealRatio;

		public final float lifeTime;
		public final boolean fade;
		public final SimpleEncryptedFloat speed;

		public final CollideModifierData collideModifier;

		public final String play;
		public final float playLoopTime;
		public final float startX;
		public final float startY;
		public final float incZ;

		public final SkillPresenter heroPresenter;

		public final Float targetX;
		public final Float targetY;

		public final SkillPresenter.BackColorPresenter backColor;
		public final SkillPresenter.ShakePresenter skillShake;

		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		public final EncryptedIntModelBenchmark suggestRange;
		public final SuggestTarget suggestTarget;
		public final SuggestSituation suggestSituation;

		public Skill2(Json defaultJson, SkillDetailsText text) {
			this.description = lookupString(text.description);
			// The unlock level is 1-based in the data and stored as an index, so 3 becomes 2.
			this.unlockedHeroLevelIndex = text.unlocked_hero_level - 1;
			this.skillType = text.skill_type;

			this.defaultDamageDelay = text.delay_default;

			this.manaCost = new EncryptedIntModelBenchmark(text.mana_cost);
			this.cooldown = new SimpleEncryptedFloat(text.cooldown);
			this.damage = new EncryptedIntModelBenchmark(text.damage);
			this.damageType = text.damage_type;
			this.damageCycle = text.damage_cycle;
			this.damageMaxHitCount = text.damage_max_hit_count;
			this.damageToHeroOnly = text.damage_to_hero_only;
			this.criticalChance = new SimpleEncryptedFloat(text.critical_chance);
			this.lifeStealRatio = new SimpleEncryptedFloat(text.life_steal_ratio);

			this.lifeTime = text.life_time;
			this.fade = text.fade;
			this.speed = new SimpleEncryptedFloat(text.speed);
			this.collideModifier = text.collide_modifier != null ? new CollideModifierData(
					defaultJson, text.collide_modifier) : null;

			this.play = text.play != null ? text.play.intern() : null;
			this.playLoopTime = text.play_loop_time;
			this.startX = text.start_x;
			this.startY = text.start_y;
			this.incZ = text.inc_z;

			this.heroPresenter = new SkillPresenter(text.hero_presenter);

			this.targetX = text.target_x;
			this.targetY = text.target_y;

			this.backColor = text.back_color != null ? new SkillPresenter.BackColorPresenter(
					text.back_color) : null;
			this.skillShake = text.skill_shake != null ? new SkillPresenter.ShakePresenter(
					text.skill_shake) : null;

			this.maxLevelForPlayer = text.max_level_for_player;
			// One map per level, or null.
			this.incLevels = toCryptoFloatMaps(text.inc_levels);

			this.suggestRange = new EncryptedIntModelBenchmark(
					text.suggest_range);
			this.suggestTarget = text.suggest_target;
			this.suggestSituation = text.suggest_situation;

		}

		/**
		 * How the hero animates while using a skill. Each presenter kind is optional and null when
		 * absent.
		 */
		public static class SkillPresenter {
			public final EncryptedFloat attackSpeed;
			public final String play;
			public final float pendingRatio;

			public final NormalPresenter normal;
			public final MoveForwardPresenter moveForward;
			public final YoyoPresenter yoyo;
			public final TeleportToNearestPresenter teleportToNearest;
			public final TeleportForwardPresenter teleportForward;
			public final MultipleShootsPresenter multipleShoots;
			public final MultipleGeneratePresenter multipleGenerate;
			public final AttributePresenter[] attributesSub;
			public final BackColorPresenter backColorSub;
			public final ShakePresenter shakeSub;
			public final boolean useDefaultAttackSpeed;

			public static class AttributePresenter {
				public final AttributeName attributeName;
				public final boolean multiple;
				public final float amount;
				public final float duration;
				public final int count;

				public AttributePresenter(
						HeroPresenterText.AttributeSubPresenterText text) {
					this.attributeName = text.attribute_name;
					this.multiple = text.multiple;
					this.amount = text.amount;
					this.duration = text.duration;
					this.count = text.count;
				}
			}

			public static class NormalPresenter {
				public NormalPresenter(HeroPresenterText.NormalPresenterText text) {

				}
			}

			public static class MoveForwardPresenter {
				public final float amount;
				public final float jump;
				public final float durationRatio;
				public final String play;
				public final boolean useSkillAfterMove;

				public MoveForwardPresenter(
						HeroPresenterText.MoveForwardPresenterText text) {
					this.amount = text.amount;
					this.jump = text.jump;
					this.durationRatio = text.duration_ratio;
					this.play = text.play.intern();

					this.useSkillAfterMove = text.use_skill_after_move;
				}
			}

			public static class YoyoPresenter {
				public final float pivotX;
				public final float distance;
				public final int count;
				public final Float durationRatio;
				public final String playForward;
				public final String playBackward;
				public final boolean autoFlip;

				public YoyoPresenter(
						HeroPresenterText.YoyoPresenterText text) {
					this.pivotX = text.pivot_x;
					this.distance = text.distance;
					this.count = text.count;
					this.durationRatio = text.duration_ratio;
					this.playForward = text.play_forward;
					this.playBackward = text.play_backward;
					this.autoFlip = text.auto_flip;
				}
			}

			public static class TeleportToNearestPresenter {
				public final float range;
				public final String play;
				public final float playTimeRatio;
				public final float playPendingRatio;

				public TeleportToNearestPresenter(
						HeroPresenterText.TeleportToNearestPresenterText text) {
					this.range = text.space;

					this.play = text.play.intern();
					this.playTimeRatio = text.play_time_ratio;
					this.playPendingRatio = text.play_pending_ratio;
				}

			}

			public static class TeleportForwardPresenter {
				public final float amount;

				public final String play;
				public final float playTimeRatio;
				public final float playPendingRatio;

				public TeleportForwardPresenter(
						HeroPresenterText.TeleportForwardPresenterText text) {
					this.amount = text.amount;

					this.play = text.play.intern();
					this.playTimeRatio = text.play_time_ratio;
					this.playPendingRatio = text.play_pending_ratio;
				}

			}

			public static class MultipleShootsPresenter {
				public final int count;
				public final float pauseTimeRatio;

				public MultipleShootsPresenter(
						HeroPresenterText.MultipleShootsPresenterText text) {
					this.count = text.count;
					this.pauseTimeRatio = text.pause_time_ratio;
				}
			}

			public static class MultipleGeneratePresenter {
				public final int amount;
				public final float generateDuration;
				public final boolean random;
				public final float randomWidth;
				public final float randomHeight;
				public final float stepX;
				public final float stepY;
				public final boolean mirrorHalf;

				public MultipleGeneratePresenter(
						HeroPresenterText.MultipleGeneratePresenterText text) {
					this.amount = text.amount;
					this.generateDuration = text.generate_duration;
					this.random = text.random;
					this.randomWidth = text.random_width;
					this.randomHeight = text.random_height;
					this.stepX = text.step_x;
					this.stepY = text.step_y;
					this.mirrorHalf = text.mirror_half;
				}
			}

			public static class BackColorPresenter {
				public final float r;
				public final float g;
				public final float b;
				public final float duration;
				public final float transitionInRatio;
				public final float transitionOutRatio;

				public BackColorPresenter(
						HeroPresenterText.BackColorSubPresenterText text) {
					this.r = text.r;
					this.g = text.g;
					this.b = text.b;
					this.duration = text.duration;
					this.transitionInRatio = text.transition_in_ratio;
					this.transitionOutRatio = text.transition_out_ratio;
				}
			}

			public static class ShakePresenter {
				public final float force;
				public final float duration;

				public ShakePresenter(
						HeroPresenterText.ShakeSubPresenterText text) {
					this.force = text.force;
					this.duration = text.duration;
				}
			}

			public SkillPresenter(HeroPresenterText text) {
				// attackSpeed is 0 when the data omits it.
				this.attackSpeed = new EncryptedFloat(
						text.attack_speed != null ? (float) text.attack_speed
								: 0f);
				this.play = text.play != null ? text.play.intern() : null;
				this.pendingRatio = text.pending_ratio;

				this.normal = text.normal != null ? new NormalPresenter(
						text.normal) : null;
				this.moveForward = text.move_forward != null ? new MoveForwardPresenter(
						text.move_forward) : null;
				this.yoyo = text.yoyo != null ? new YoyoPresenter(text.yoyo)
						: null;
				this.teleportToNearest = text.teleport_to_nearest != null ? new TeleportToNearestPresenter(
						text.teleport_to_nearest) : null;
				this.teleportForward = text.teleport_forward != null ? new TeleportForwardPresenter(
						text.teleport_forward) : null;
				this.multipleShoots = text.multiple_shoots != null ? new MultipleShootsPresenter(
						text.multiple_shoots) : null;
				this.multipleGenerate = text.multiple_generate != null ? new MultipleGeneratePresenter(
						text.multiple_generate) : null;

				// An empty attributes_sub array is stored as null.
				if (text.attributes_sub != null
						&& text.attributes_sub.length > 0) {
					attributesSub = new AttributePresenter[text.attributes_sub.length];
					for (int i = 0, n = attributesSub.length; i < n; i++) {
						attributesSub[i] = new AttributePresenter(
								text.attributes_sub[i]);
					}
				} else {
					attributesSub = null;
				}

				this.backColorSub = text.back_color_sub != null ? new BackColorPresenter(
						text.back_color_sub) : null;
				this.shakeSub = text.shake_sub != null ? new ShakePresenter(
						text.shake_sub) : null;

				this.useDefaultAttackSpeed = text.use_default_attack_speed;
			}
		}
	}

	/**
	 * Parsed hero details: prices, boss flags, stats, skills and per-level increases.
	 */
	public static class Hero2 {
		public final String description;
		public final String attackType;
		public final EncryptedInteger borderLevel; 
		// from 1 to 8

		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;

		public final float hirePriceAdditionalRatio;
		public final float buyPriceInAdPointAdditionalRatio;

		public final boolean bigBoss;
		public final boolean useBigBossAi;

		public final EncryptedLongModelTest health;
		public final EncryptedIntModelBenchmark armor;
		public final SimpleEncryptedFloat reflectDamageRatio;
		public final SimpleEncryptedFloat speed;
		public final EncryptedIntModelBenchmark mana;
		public final SimpleEncryptedFloat manaRegenSpeed;

		public final Skill[] skills;

		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		public Hero2(FileHandleResolver resolver, Json defaultJson,
				HeroDetailsText text) {
			this.description = lookupString(text.description);
			this.attackType = lookupString(text.attack_type);
			// The border level is clamped to 1..8 and then passed to every skill.
			this.borderLevel = new EncryptedInteger(MathUtils.clamp(
					text.border_level, 1, 8));

			this.price = new Price(text.price);
			this.buyable = text.buyable;
			this.sellPrice = text.sell_price != null ? new Price(
					text.sell_price) : null;
			this.sellable = text.sellable;

			this.hirePriceAdditionalRatio = text.hire_price_additional_ratio;
			this.buyPriceInAdPointAdditionalRatio = text.buy_price_in_ad_point_additional_ratio;

			this.bigBoss = text.big_boss;
			this.useBigBossAi = text.use_big_boss_ai;

			// health uses the long-based encrypted type.
			this.health = new EncryptedLongModelTest(text.health);
			this.armor = new EncryptedIntModelBenchmark(text.armor);
			this.reflectDamageRatio = new SimpleEncryptedFloat(
					text.reflect_damage_ratio);
			this.speed = new SimpleEncryptedFloat(text.speed);
			this.mana = new EncryptedIntModelBenchmark(text.mana);
			this.manaRegenSpeed = new SimpleEncryptedFloat(
					text.mana_regen_speed);

			// Each skill gets its position in the data as its index.
			this.skills = new Skill[text.skills.length];
			for (int i = 0, n = skills.length; i < n; i++) {
				this.skills[i] = new Skill(i, resolver, defaultJson,
						text.skills[i], borderLevel.get());
			}

			this.maxLevelForPlayer = text.max_level_for_player;
			this.incLevels = toCryptoFloatMaps(text.inc_levels);
		}
	}

	/**
	 * Parsed unit details: prices, production, combat stats, optional ammo and collide modifiers,
	 * and per-level increases.
	 */
	public static class Unit2 {
		public final String description;
		public final String attackType;
		public final int borderLevel; // from 1 to 8

		public final Price price;
		public final boolean buyable;
		public final Price sellPrice;
		public final boolean sellable;

		public final float hirePriceAdditionalRatio;
		public final float buyPriceInAdPointAdditionalRatio;

		public final EncryptedIntModelBenchmark foodCost;
		public final SimpleEncryptedFloat cooldown;
		public final EncryptedIntModelBenchmark generateAmount;
		public final JResourcePointer generateSound;
		public final EncryptedIntModelBenchmark health;
		public final EncryptedIntModelBenchmark armor;
		public final ArmorKind armorKind;
		public final SimpleEncryptedFloat speed;
		public final EncryptedIntModelBenchmark damage;
		public final DamageType damageType;
		public final float damageCycle;
		public final int damageMaxHitCount;
		public final SimpleEncryptedFloat criticalChance;
		public final float attackDelay;
		public final float attackSpeed;
		public final float attackPendingRatio;
		public final SimpleEncryptedFloat range;
		public final Float rangeRandom;

		public final UnitAmmo ammo;

		public final CollideModifierData collideModifier;

		public final int maxLevelForPlayer;
		public final HashMap<String, SimpleEncryptedFloat>[] incLevels;

		public static class UnitAmmo {
			public final JResourcePointer entityProto;
			public final float speed;
			public final float lifeTime;
			public final boolean fade;
			public final float startX;
			public final float startY;
			public final float pendingRatio;

			public UnitAmmo(UnitDetailsText.UnitAmmoDetailsText text) {
				this.entityProto = new JResourcePointer(EntityProto.class,
						text.entity, false);
				this.speed = text.speed;
				this.lifeTime = text.life_time;
				this.fade = text.fade;
				this.startX = text.start_x;
				this.startY = text.start_y;
				this.pendingRatio = text.pending_ratio;
			}
		}

		public Unit2(Json defaultJson, UnitDetailsText text) {
			this.description = lookupString(text.description);
			this.attackType = lookupString(text.attack_type);
			this.borderLevel = MathUtils.clamp(text.border_level, 1, 8);

			this.price = new Price(text.price);
			this.buyable = text.buyable;
			this.sellPrice = text.sell_price != null ? new Price(
					text.sell_price) : null;
			this.sellable = text.sellable;

			this.hirePriceAdditionalRatio = text.hire_price_additional_ratio;
			this.buyPriceInAdPointAdditionalRatio = text.buy_price_in_ad_point_additional_ratio;

			this.foodCost = new EncryptedIntModelBenchmark(text.food_cost);
			this.cooldown = new SimpleEncryptedFloat(text.cooldown);
			this.generateAmount = new EncryptedIntModelBenchmark(
					text.generate_amount);
			this.generateSound = text.generate_sound != null ? soundResource(text.generate_sound)
					: null;
			this.health = new EncryptedIntModelBenchmark(text.health);
			this.armor = new EncryptedIntModelBenchmark(text.armor);
			this.armorKind = text.armor_kind;

			// A unit without armor_kind exits the process.
			if (this.armorKind == null) {
				System.out
						.println("talvovex DynamicIndex ============================== ");
				System.exit(0);
			}

			this.speed = new SimpleEncryptedFloat(text.speed);
			this.damage = new EncryptedIntModelBenchmark(text.damage);
			this.damageType = text.damage_type;
			this.damageCycle = text.damage_cycle;
			this.damageMaxHitCount = text.damage_max_hit_count;
			this.criticalChance = new SimpleEncryptedFloat(text.critical_chance);
			this.attackDelay = text.attack_delay;
			this.attackSpeed = text.attack_speed;
			this.attackPendingRatio = text.attack_pending_ratio;
			this.range = new SimpleEncryptedFloat(text.range);
			this.rangeRandom = text.range_random;

			// ammo and collideModifier are optional and null when absent.
			this.ammo = text.ammo != null ? new UnitAmmo(text.ammo) : null;
			this.collideModifier = text.collide_modifier != null ? new CollideModifierData(
					defaultJson, text.collide_modifier) : null;

			this.maxLevelForPlayer = text.max_level_for_player;
			this.incLevels = toCryptoFloatMaps(text.inc_levels);
		}

	}

	/**
	 * Effects applied on collision; each one is optional and null when absent.
	 */
	public static class CollideModifierData {

		public final PushModifier push;

		public final ExplodeModifier explode;

		public final PullModifier pull;

		public final StunModifier stun;

		public final FreezeModifier freeze;

		public final WeakModifier weak;

		public final SilentModifier silent;

		public final AttributeModifier[] changeAttributes;

		public final ManaModifier mana;

		public final AttachedModifier attached;

		public final ScaleModifier scale;

		public CollideModifierData(Json json, CollideModifierText text) {
			this.push = text.push != null ? new PushModifier(text.push) : null;
			this.explode = text.explode != null ? new ExplodeModifier(text.explode) : null;
			this.pull = text.pull != null ? new PullModifier(text.pull) : null;
			this.stun = text.stun != null ? new StunModifier(text.stun) : null;
			this.freeze = text.freeze != null ? new FreezeModifier(text.freeze) : null;
			this.weak = text.weak != null ? new WeakModifier(text.weak) : null;
			this.silent = text.silent != null ? new SilentModifier(text.silent) : null;

			// An empty change_attributes array is stored as null.
			if (text.change_attributes != null && text.change_attributes.length > 0) {
				this.changeAttributes = new AttributeModifier[text.change_attributes.length];

				for (int i = 0, len = this.changeAttributes.length; i < len; i++) {
					this.changeAttributes[i] = new AttributeModifier(text.change_attributes[i]);
				}
			} else {
				this.changeAttributes = null;
			}

			this.mana = text.mana != null ? new ManaModifier(text.mana) : null;
			this.attached = text.attached != null ? new AttachedModifier(json, text.attached) : null;
			this.scale = text.scale != null ? new ScaleModifier(text.scale) : null;
		}

		public static class PushModifier {

			public final float force;

			public final float duration;

			public PushModifier(CollideModifierText.PushModifierText text) {
				this.force = text.force;
				this.duration = text.duration;
			}
		}

		public static class ExplodeModifier {

			public final int direction;

			public final float force;

			public final float xyRatio;

			public ExplodeModifier(CollideModifierText.ExplodeModifierText text) {
				this.direction = text.direction;
				this.force = text.force;
				this.xyRatio = text.xy_ratio;
			}
		}

		public static class PullModifier {

			public final float xCenter;

			public final float radius;

			public final float force;

			public final float maxDistance;

			public PullModifier(CollideModifierText.PullModifierText text) {
				this.xCenter = text.x_center;
				this.radius = text.radius;
				this.force = text.force;
				this.maxDistance = text.max_distance;
			}
		}

		public static class StunModifier {

			public final float duration;

			public StunModifier(CollideModifierText.StunModifierText text) {
				this.duration = text.duration;
			}
		}

		public static class FreezeModifier {

			public final float duration;

			public FreezeModifier(CollideModifierText.FreezeModifierText text) {
				this.duration = text.duration;
			}
		}

		public static class WeakModifier {

			public final float multiplier;

			public final float duration;

			public WeakModifier(CollideModifierText.WeakModifierText text) {
				this.multiplier = text.multiplier;
				this.duration = text.duration;
			}
		}

		public static class SilentModifier {

			public final float duration;

			public SilentModifier(CollideModifierText.SilentModifierText text) {
				this.duration = text.duration;
			}
		}

		public static class AttributeModifier {

			public final AttributeName attributeName;

			public final boolean multiple;

			public final float amount;

			public final float duration;

			public final int count;

			public AttributeModifier(CollideModifierText.AttributeModifierText text) {
				this.attributeName = text.attribute_name;
				this.multiple = text.multiple;
				this.amount = text.amount;
				this.duration = text.duration;
				this.count = text.count;
			}
		}

		public static class ManaModifier {

			public final float amount;

			public ManaModifier(CollideModifierText.ManaModifierText text) {
				this.amount = text.amount;
			}
		}

		public static class AttachedModifier {

			public final JResourcePointer entity;

			public final float width;

			public final float height;

			public final float relativeX;

			public final float relativeY;

			public final float rotateRadius;

			public final float rotateSpeed;

			public final String play;

			public final float playTime;

			public final float duration;

			public AttachedModifier(Json json, CollideModifierText.AttachedModifierText text) {
				this.entity = new JResourcePointer(EntityProto.class, text.entity, null, false);
				this.width = text.width;
				this.height = text.height;
				this.relativeX = text.relative_x;
				this.relativeY = text.relative_y;
				this.rotateRadius = text.rotate_radius;
				this.rotateSpeed = text.rotate_speed;
				this.play = text.play.intern();
				this.playTime = text.play_time;
				this.duration = text.duration;
			}
		}

		public static class ScaleModifier {

			public final float x;

			public final float y;

			public final float duration;

			public ScaleModifier(CollideModifierText.ScaleModifierText text) {
				this.x = text.x;
				this.y = text.y;
				this.duration = text.duration;
			}
		}
	}

	/**
	 * Equipment entry with lazily parsed details and a hash over its identity and price.
	 */
	public static class Equipment extends CommonEntry implements HasBorderLevel, PendingToLoadDetails {

		private Equipment2 loadedDetails;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;
        public String hash_details;

        public Equipment(FileHandleResolver resolver, Json json, EquipmentText text) {
			super(text);
            this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;
            this.hash_details = null;
		}

        /**
         * Example: lid "e01", border level 3, the price string, the icon's hashCode and the name
         * "Flame Sword" cut to "Flame" are joined with "_". It returns null while details are not
         * loaded.
         */
        private String hashKeyDetails() {
            if (this.loadedDetails == null) {
                return null;
            }
            String nameRev = "null";
            if (this.name != null) {
                if (this.name.length() > 5) {
                    nameRev = this.name.substring(0, 5);
                } else {
                    nameRev = this.name;
                }
            }
            return this.lid + "_" + loadedDetails.borderLevel + "_"
                    + loadedDetails.getHashStringPrice() + "_"
                    + this.icon.hashCode() + "_" + nameRev;
        }

        /**
         * Does nothing until details() has set hash_details.
         */
        public void checkHashDetails() {
            if (this.loadedDetails == null) return;
            AntiCheatUtils.checkHash(hashKeyDetails(), this.hash_details);
        }

		/**
		 * The first call parses the details, computes hash_details from them, then releases the
		 * loading inputs.
		 */
		public Equipment2 details() {
            if (loadedDetails == null) {
                loadedDetails = new Equipment2(this, resolver, json,
                        json.fromJson(EquipmentDetailsText.class, resolver.resolve(detailsPath)));

                hash_details = AntiCheatUtils.hashString(hashKeyDetails());

                this.resolver = null;
                this.json = null;
                this.detailsPath = null;
            }
			return loadedDetails;
		}

		@Override
		public int getBorderLevel() {
			return details().borderLevel;
		}

		@Override
		public boolean isCutFrame() {
			// True only for the GachaPiece kind; calling it loads the details.
			return details().kind == EquipmentKind.GachaPiece;
		}

		@Override
		public void loadDetails() {
			details();
		}
	}

	/**
	 * Hero entry with lazily parsed details and a hash over key hero data.
	 */
	public static class Hero extends CommonEntry implements HasBorderLevel, PendingToLoadDetails {

		public final JResourcePointer iconCircle;

		public final JResourcePointer entityProto;

        public final JResourcePointer entityLightProto;

		private Hero2 loadedDetails;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;

        private String heroDataHash;

		public Hero(FileHandleResolver resolver, Json json, HeroText text) {
			super(text);
			// Without an icon_circle, the regular icon pointer is reused.
			this.iconCircle = text.icon_circle != null ? DynamicIndex.toTextureResource(text.icon_circle) : icon;
			this.entityProto = new JResourcePointer(EntityProto.class, text.entity, null, false);
            this.entityLightProto = new JResourcePointer(AnimatedEntityProto.class,
                    text.entity + "::", null, false);

            this.resolver = resolver;
            this.json = json;
            this.detailsPath = text.details;

            // The profile's current hero has its details parsed at construction.
            if (GameContext.profile != null
                    && GameContext.profile.hero != null
                    && GameContext.profile.hero.equals(lid)) {
                this.details();
            }

            // Taken after the optional eager load. details() takes it again once the details are
            // parsed.
            this.heroDataHash = AntiCheatUtils.hashString(this.getHashStringHeroData());
		}

        /**
         * Does nothing while the details are not loaded.
         */
        public void checkHashHeroData() {
            if (this.loadedDetails == null) return;
            AntiCheatUtils.checkHash(getHashStringHeroData(), this.heroDataHash);
        }

		public Hero2 details() {

			if (loadedDetails == null) {
                loadedDetails = new Hero2(resolver, json,
                        json.fromJson(HeroDetailsText.class, resolver.resolve(detailsPath)));
                resolver = null;
                json = null;
                detailsPath = null;

                this.heroDataHash = AntiCheatUtils.hashString(this.getHashStringHeroData());
			}

			return loadedDetails;
		}

		@Override
		public int getBorderLevel() {
			return details().borderLevel.get();
		}

		@Override
		public boolean isCutFrame() {
			return false;
		}

        /**
         * Example: lid "h01", not a big boss, health 500 and icon hash 77 give
         * "h01:bigBoss:falseuseBigBossAi:falsehealth:500icon:77"; null before details load.
         */
        public String getHashStringHeroData() {
            if (this.loadedDetails == null) {
                return null;
            }
            return lid
                    + ":" + "bigBoss:" + loadedDetails.bigBoss + "useBigBossAi:" + loadedDetails.useBigBossAi
                    + "health:" + loadedDetails.health.get()
                    + "icon:" + this.icon.hashCode()
                    ;
        }

		@Override
		public void loadDetails() {
			details();
		}
	}

	/**
	 * A skill entry that owns its parsed or shared Skill2, an optional shooter, entity protos and
	 * a fixed border level.
	 */
	public static class Skill extends CommonEntry implements HasBorderLevel {

		public final Skill2 details;

		public final int skillIndexInHeroSkills;

		public final SkillShooter shooterDetails;

		public final JResourcePointer shooterEntityProto;

		public final JResourcePointer entityProto;

		private final int borderLevel;

		public Skill(int skillIndexInHeroSkills, FileHandleResolver resolver, Json json, SkillText text, int borderLevel) {
            this(skillIndexInHeroSkills, resolver, json, text, borderLevel, null);
        }

        public Skill(int skillIndexInHeroSkills, FileHandleResolver resolver, Json json, SkillText text, int borderLevel, Skill2 details) {
			super(text);
			this.skillIndexInHeroSkills = skillIndexInHeroSkills;
            // Parses the skill's own details file when it has a path or when no shared details
            // were given; otherwise reuses the given Skill2.
            if (text.details != null || details == null)
			    this.details = new Skill2(json, json.fromJson(SkillDetailsText.class, resolver.resolve(text.details)));
            else {
			    this.details = details;
            }
			this.entityProto = text.entity != null ? new JResourcePointer(EntityProto.class, text.entity, null, false) : null;
			this.shooterDetails = text.shooter_details != null ? new SkillShooter(json,
					json.fromJson(SkillShooterDetailsText.class, resolver.resolve(text.shooter_details))) : null;
			this.shooterEntityProto = text.shooter_entity != null ? new JResourcePointer(EntityProto.class,
					text.shooter_entity, false) : null;
			this.borderLevel = borderLevel;
        }

		@Override
		public int getBorderLevel() {
			return borderLevel;
		}

		@Override
		public boolean isCutFrame() {
			return false;
		}
	}

	/**
	 * Unit entry that is either a normal unit or a portable skill, with each kind's details parsed
	 * lazily.
	 */
	public static class Unit extends CommonEntry implements HasBorderLevel, PendingToLoadDetails {

		public final JResourcePointer entityProto;

		private Unit2 loadedDetails;

		private PortableSkill loadedPortableDetails;

		public final boolean isPortableSkill;

        private FileHandleResolver resolver;
        private Json json;
        private String detailsPath;
        private String portableDetailsPath;

		public Unit(FileHandleResolver resolver, Json json, UnitText text) {
			super(text);

			// details takes precedence, so a unit with both paths is a normal unit.
			if (text.details != null) {
				this.isPortableSkill = false;
				this.entityProto = new JResourcePointer(EntityProto.class, text.entity, null, false);
                this.detailsPath = text.details;
			} else if (text.portable_skill_details != null) {
				entityProto = null;
				this.isPortableSkill = true;
                this.portableDetailsPath = text.portable_skill_details;
			} else {
				System.out.println("talvovex DynamicIndex.UnitData ============================== ");
				System.exit(0);
				this.entityProto = null;
				this.isPortableSkill = false;
			}

            this.resolver = resolver;
            this.json = json;
		}

		/**
		 * Calling this on a portable skill unit exits the process.
		 */
		public Unit2 details() {
			if (isPortableSkill) {
				System.out.println("talvovex DynamicIndex.details ============================== ");
				System.exit(0);
			}

			if (loadedDetails == null) {
                loadedDetails = new Unit2(json,
                        json.fromJson(UnitDetailsText.class, resolver.resolve(detailsPath)));

                this.resolver = null;
                this.json = null;
                this.detailsPath = null;
			}

			return loadedDetails;
		}

		@Override
		public int getBorderLevel() {
			if (isPortableSkill) {
				return this.portableSkillDetails().borderLevel;
			} else {
				return details().borderLevel;
			}
		}

		@Override
		public void loadDetails() {
			if (isPortableSkill) {
				portableSkillDetails();
			} else {
				details();
			}
		}

		/**
		 * Calling this on a normal unit exits the process.
		 */
		public PortableSkill portableSkillDetails() {
			if (!isPortableSkill) {
				System.out.println("talvovex DynamicIndex.PortableSkillDetails ============================== ");
				System.exit(0);
			}

			if (loadedPortableDetails == null) {
                loadedPortableDetails = new PortableSkill(this, resolver, json,
                        json.fromJson(PortableSkillDetailsText.class, resolver.resolve(portableDetailsPath)));

                this.resolver = null;
                this.json = null;
                this.detailsPath = null;
			}

			return loadedPortableDetails;
		}

		@Override
		public boolean isCutFrame() {
			return false;
		}
	}


    /**
     * Gold, gems, stella and tickets, each wrapped in an EncryptedInteger.
     */
    public static class Price {

		public final EncryptedInteger gold;

		public final EncryptedInteger gems;

		public final EncryptedInteger stella;

		public final EncryptedInteger tickets;

		public Price(PriceText text) {
			// A null price text exits the process, and all four amounts must be present.
			if (text == null) {
				System.out.println("talvovex DynamicIndex.PriceData ============================== ");
				System.exit(0);
			}

			gold = new EncryptedInteger(text.gold.intValue());
			gems = new EncryptedInteger(text.gems.intValue());
			tickets = new EncryptedInteger(text.tickets.intValue());
			stella = new EncryptedInteger(text.stella.intValue());
		}

		/**
		 * Scales every amount with int multiplication, so gold 100 and gems 2 times 3 give 300 and
		 * 6.
		 */
		public Price copy(int times) {
			return new Price(gold.get() * times, gems.get() * times,
                    tickets.get() * times, stella.get() * times);
		}

		public Price(int goldAmount, int gemsAmount, int ticketsAmount, int stellaAmount) {
			gold = new EncryptedInteger(goldAmount);
			gems = new EncryptedInteger(gemsAmount);
			tickets = new EncryptedInteger(ticketsAmount);
			stella = new EncryptedInteger(stellaAmount);
		}

		public Price(int goldAmount, int gemsAmount, int ticketsAmount) {
			this(goldAmount, gemsAmount, ticketsAmount, 0);
		}

		public Price(int goldAmount, int gemsAmount) {
			this(goldAmount, gemsAmount, 0);
		}

	}

    /**
     * Show, hide and lock rules for each home screen button.
     */
    public static class HomeButtons {
        public final ButtonVisibility campaignButton;
        public final ButtonVisibility bossPartyButton;
        public final ButtonVisibility weeklyDungeonButton;
        public final ButtonVisibility superBossesButton;
        public final ButtonVisibility academyButton;
        public final ButtonVisibility battleArenaButton;
        public final ButtonVisibility attackDefendButton;
        public final ButtonVisibility conquerButton;
        public final ButtonVisibility shopButton;
        public final ButtonVisibility newsButton;
        public final ButtonVisibility gemsCraftingButton;
        public final ButtonVisibility gachaButton;
        public final ButtonVisibility ticketsCraftingButton;
        public final ButtonVisibility dailyRewardButton;
        public final ButtonVisibility auctionHouseButton;
        public final ButtonVisibility guildButton;
        public final ButtonVisibility pvButton;
        public final ButtonVisibility globalDailyQuestButton;

        public static class ButtonVisibility {
            public final String showAfterWinCampaignLevel;
            public final String hideAfterWinCampaignLevel;

            public ButtonVisibility(HomeButtonsShowHideConditionText.HomeButtonShowHideConditionText conditionText) {
                // A missing condition text or key gives null, meaning no rule.
                this.showAfterWinCampaignLevel = conditionText == null || conditionText.show_after_win_campaign_level == null
                        ? null : conditionText.show_after_win_campaign_level.intern();
                this.hideAfterWinCampaignLevel = conditionText == null || conditionText.hide_after_win_campaign_level == null
                        ? null : conditionText.hide_after_win_campaign_level.intern();
            }

            /**
             * True once the hide level is won; it needs a profile whenever a hide level is set.
             */
            public boolean isHide() {
                return hideAfterWinCampaignLevel == null ? false : GameContext.profile.getCampaignUserData(hideAfterWinCampaignLevel).win;
            }

            /**
             * Always true without a profile. Otherwise the show level, if any, must be won and the
             * hide level, if any, must not be. A button shown after L5 and hidden after L20 is
             * visible from the L5 win until the L20 win.
             */
            public boolean isShow() {
                return GameContext.profile == null
                        || (showAfterWinCampaignLevel == null || GameContext.profile.getCampaignUserData(showAfterWinCampaignLevel).win)
                        && (hideAfterWinCampaignLevel == null || !GameContext.profile.getCampaignUserData(hideAfterWinCampaignLevel).win);
            }

            /**
             * Locked when a profile exists, a show level is set and that level is not yet won.
             */
            public boolean isLocked() {
                return GameContext.profile != null
                        && (showAfterWinCampaignLevel != null && !GameContext.profile.getCampaignUserData(showAfterWinCampaignLevel).win);
            }

        }

        public HomeButtons(HomeButtonsShowHideConditionText buttonsText) {
            this.campaignButton = new ButtonVisibility(buttonsText.campaign_button);
            this.bossPartyButton = new ButtonVisibility(buttonsText.boss_party_button);
            this.weeklyDungeonButton = new ButtonVisibility(buttonsText.weekly_dungeon_button);
            this.superBossesButton = new ButtonVisibility(buttonsText.super_bosses_button);
            this.battleArenaButton = new ButtonVisibility(buttonsText.battle_arena_button);
            this.attackDefendButton = new ButtonVisibility(buttonsText.attack_defend_button);
            this.academyButton = new ButtonVisibility(buttonsText.academy_button);
            this.shopButton = new ButtonVisibility(buttonsText.shop_button);
            this.gachaButton = new ButtonVisibility(buttonsText.gacha_button);
            this.conquerButton = new ButtonVisibility(buttonsText.conquer_button);
            this.gemsCraftingButton = new ButtonVisibility(buttonsText.gems_crafting_button);
            this.ticketsCraftingButton = new ButtonVisibility(buttonsText.tickets_crafting_button);
            this.globalDailyQuestButton = new ButtonVisibility(buttonsText.global_daily_quest_button);
            this.dailyRewardButton = new ButtonVisibility(buttonsText.daily_reward_button);
            this.newsButton = new ButtonVisibility(buttonsText.news_button);
            this.guildButton = new ButtonVisibility(buttonsText.guild_button);
            this.pvButton = new ButtonVisibility(buttonsText.pv_button);
            this.auctionHouseButton = new ButtonVisibility(buttonsText.auction_house_button);
        }

    }

    /**
     * Global constants for starting resources, exchange and sell ratios, slot prices, online and
     * auto-fight tuning, and crafting formulas.
     */
    public static class DynamicConstants {
        public final int                                         playerFirstGold;
        public final int                                         playerFirstGems;
        public final int                                         playerFirstTickets;
        public final int                                         playerFirstUnitSlots;
        public final int                                         playerFirstEquipmentSlots;
        public final String[]                                    playerFirstHero;
        public final String[]                                    playerFirstUnits;
        public final String[]                                    playerFirstEquipments;
        public final HashMap<String, Integer>                    playerFirstUpgradeMap;
        public final HashMap<String, Integer>                    playerFirstCosmeticUseCountMap;
        public final int                                         playerFirstMatchMakingRating;
        public final EncryptedFloat                              gemsToGoldRatio;
        public final EncryptedFloat                              gemsToTicketsRatio;
        public final EncryptedFloat                              gemsToAdPointRatio;
        public final EncryptedFloat                              gemsToGuildPointRatio;
        public final EncryptedFloat                              gemsToPvPointRatio;
        public final EncryptedFloat                              gemsToGaPointRatio;
        public final EncryptedFloat                              equipmentSellRatio;
        public final EncryptedFloat                              unitSellRatio;
        public final EncryptedFloat                              heroSellRatio;
        public final Price[]                                     unitSlotPrices;
        public final Price[]                                     equipmentSlotPrices;
        public final String                                      winCampaignLevelToJoinOnline;
        public final String                                      winCampaignLevelToBetGems;
        public final float                                       betGemsCooldownPerGem;
        public final float                                       campaignAutoFightWinRatioWhenBalance;
        public final float                                       campaignAutoFightMultipleHeroesFactor;
        public final float                                       campaignAutoFightDifferentWinRatio;
        public final float                                       campaignAutoFightMinDuration;
        public final float                                       campaignAutoFightMaxDuration;
        public final int                                         onlineBotsToShow;
        public final int                                         adAttackerHeroAddSpeed;
        public final int                                         adAttackerHeroAddAttackSpeed;
        public final int                                         adDefenderHeroAddSpeed;
        public final int                                         adDefenderHeroAddAttackSpeed;
        public final EncryptedFloat                              gemsCraftingReceiveGemsRatio;
        public final EncryptedInteger                            gemsCraftingDurationBase;
        public final EncryptedFloat                              gemsCraftingDurationByEquipmentsAmountFactor;
        public final EncryptedFloat                              gemsCraftingDurationByReceiveGemsFactor;
        public final EncryptedInteger                            gemsCraftingDurationMax;
        public final EncryptedFloat                              gemsCraftingReceiveGemsDurationRatio;
        public final EncryptedInteger                            gemsCraftingGoldPriceBase;
        public final EncryptedFloat                              gemsCraftingGoldPriceByReceiveGemsFactor;
        public final EncryptedInteger                            gemsCraftingMaxSlots;
        public final EncryptedFloat                              ticketsCraftingReceiveTicketsRatio;
        public final EncryptedInteger                            ticketsCraftingDurationBase;
        public final EncryptedFloat                              ticketsCraftingDurationByEquipmentsAmountFactor;
        public final EncryptedFloat                              ticketsCraftingDurationByReceiveTicketsFactor;
        public final EncryptedInteger                            ticketsCraftingDurationMax;
        public final EncryptedFloat                              ticketsCraftingReceiveTicketsDurationRatio;
        public final EncryptedInteger                            ticketsCraftingGoldPriceBase;
        public final EncryptedFloat                              ticketsCraftingGoldPriceByReceiveTicketsFactor;
        public final EncryptedInteger                            ticketsCraftingMaxSlots;
        public final float                                       boughGoldToCashFactor;
        public final float                                       boughGemsToCashFactor;
        public final boolean                                     allowToSellHero;
        public final float                                       pingCooldown;
        public final int                                         bossPartyHeroAddSpeed;
        public final int                                         bossPartyHeroAddAttackSpeed;
        public final EncryptedIntModelBenchmark                  bossPartyKeysConvertedFromAllowedEquipment;
        
        public DynamicConstants(Json json, DynamicConstantsText defineText) {
            this.playerFirstGold = defineText.player_first_gold;
            this.playerFirstGems = defineText.player_first_gems;
            this.playerFirstTickets = defineText.player_first_tickets;
            this.playerFirstUnitSlots = defineText.player_first_unit_slots;
            this.playerFirstEquipmentSlots = defineText.player_first_equipment_slots;
            // The three starting lists are required and interned in place.
            this.playerFirstHero = internStrings(requireNonNull(defineText.player_first_hero));
            this.playerFirstUnits = internStrings(requireNonNull(defineText.player_first_units));
            this.playerFirstEquipments = internStrings(requireNonNull(defineText.player_first_equipments));
            this.playerFirstUpgradeMap = defineText.player_first_upgrade_map;
            this.playerFirstCosmeticUseCountMap = defineText.player_first_cosmetic_use_count_map;
            this.playerFirstMatchMakingRating = defineText.player_first_match_making_rating;
            // Ratios and crafting values must be present; each is wrapped in an encrypted type.
            this.gemsToGoldRatio = new EncryptedFloat(defineText.gems_to_gold_ratio.floatValue());
            this.gemsToTicketsRatio = new EncryptedFloat(defineText.gems_to_tickets_ratio.floatValue());
            this.gemsToAdPointRatio = new EncryptedFloat(defineText.gems_to_ad_point_ratio.floatValue());
            this.gemsToGuildPointRatio = new EncryptedFloat(defineText.gems_to_guild_point_ratio.floatValue());
            this.gemsToPvPointRatio = new EncryptedFloat(defineText.gems_to_pv_point_ratio.floatValue());
            this.gemsToGaPointRatio = new EncryptedFloat(defineText.gems_to_ga_point_ratio.floatValue());
            this.equipmentSellRatio = new EncryptedFloat(defineText.equipment_sell_ratio.floatValue());
            this.unitSellRatio = new EncryptedFloat(defineText.unit_sell_ratio.floatValue());
            this.heroSellRatio = new EncryptedFloat(defineText.hero_sell_ratio.floatValue());
            this.unitSlotPrices = new Price[defineText.unit_slot_prices.length];
            for (int i = 0, len = this.unitSlotPrices.length; i < len; ++i) {
                this.unitSlotPrices[i] = new Price(defineText.unit_slot_prices[i]);
            }
            this.equipmentSlotPrices = new Price[defineText.equipment_slot_prices.length];
            for (int i = 0, len = this.equipmentSlotPrices.length; i < len; ++i) {
                this.equipmentSlotPrices[i] = new Price(defineText.equipment_slot_prices[i]);
            }
            // Joining online may have no level requirement, but betting gems always needs one.
            this.winCampaignLevelToJoinOnline = defineText.win_campaign_level_to_join_online == null ? null : defineText.win_campaign_level_to_join_online.intern();
            this.winCampaignLevelToBetGems = defineText.win_campaign_level_to_bet_gems.intern();
            this.betGemsCooldownPerGem = defineText.bet_gems_cooldown_per_gem;
            this.campaignAutoFightWinRatioWhenBalance = defineText.campaign_auto_fight_win_ratio_when_balance;
            this.campaignAutoFightMultipleHeroesFactor = defineText.campaign_auto_fight_multiple_heroes_factor;
            this.campaignAutoFightDifferentWinRatio = defineText.campaign_auto_fight_different_win_ratio;
            this.campaignAutoFightMinDuration = defineText.campaign_auto_fight_min_duration;
            this.campaignAutoFightMaxDuration = defineText.campaign_auto_fight_max_duration;
            this.onlineBotsToShow = defineText.online_bots_to_show;
            this.adAttackerHeroAddSpeed = defineText.ad_attacker_hero_add_speed;
            this.adAttackerHeroAddAttackSpeed = defineText.ad_attacker_hero_add_attack_speed;
            this.adDefenderHeroAddSpeed = defineText.ad_defender_hero_add_speed;
            this.adDefenderHeroAddAttackSpeed = defineText.ad_defender_hero_add_attack_speed;
            this.gemsCraftingReceiveGemsRatio = new EncryptedFloat(defineText.gems_crafting_receive_gems_ratio.floatValue());
            this.gemsCraftingDurationBase = new EncryptedInteger(defineText.gems_crafting_duration_base.intValue());
            this.gemsCraftingDurationByEquipmentsAmountFactor = new EncryptedFloat(defineText.gems_crafting_duration_by_equipments_amount_factor.floatValue());
            this.gemsCraftingDurationByReceiveGemsFactor = new EncryptedFloat(defineText.gems_crafting_duration_by_received_gems_factor.floatValue());
            this.gemsCraftingDurationMax = new EncryptedInteger(defineText.gems_crafting_duration_max.intValue());
            this.gemsCraftingReceiveGemsDurationRatio = new EncryptedFloat(defineText.gems_crafting_receive_gems_duration_ratio.floatValue());
            this.gemsCraftingGoldPriceBase = new EncryptedInteger(defineText.gems_crafting_gold_price_base.intValue());
            this.gemsCraftingGoldPriceByReceiveGemsFactor = new EncryptedFloat(defineText.gems_crafting_gold_price_by_receive_gems_factor.floatValue());
            this.gemsCraftingMaxSlots = new EncryptedInteger(defineText.gems_crafting_max_slots.intValue());
            this.ticketsCraftingReceiveTicketsRatio = new EncryptedFloat(defineText.tickets_crafting_receive_tickets_ratio.floatValue());
            this.ticketsCraftingDurationBase = new EncryptedInteger(defineText.tickets_crafting_duration_base.intValue());
            this.ticketsCraftingDurationByEquipmentsAmountFactor = new EncryptedFloat(defineText.tickets_crafting_duration_by_equipments_amount_factor.floatValue());
            this.ticketsCraftingDurationByReceiveTicketsFactor = new EncryptedFloat(defineText.tickets_crafting_duration_by_received_tickets_factor.floatValue());
            this.ticketsCraftingDurationMax = new EncryptedInteger(defineText.tickets_crafting_duration_max.intValue());
            this.ticketsCraftingReceiveTicketsDurationRatio = new EncryptedFloat(defineText.tickets_crafting_receive_tickets_duration_ratio.floatValue());
            this.ticketsCraftingGoldPriceBase = new EncryptedInteger(defineText.tickets_crafting_gold_price_base.intValue());
            this.ticketsCraftingGoldPriceByReceiveTicketsFactor = new EncryptedFloat(defineText.tickets_crafting_gold_price_by_receive_tickets_factor.floatValue());
            this.ticketsCraftingMaxSlots = new EncryptedInteger(defineText.tickets_crafting_max_slots.intValue());
            this.boughGoldToCashFactor = defineText.bought_gold_to_cash_factor;
            this.boughGemsToCashFactor = defineText.bought_gems_to_cash_factor;
            this.allowToSellHero = defineText.allow_to_sell_hero;
            this.pingCooldown = defineText.ping_cooldown;
            this.bossPartyHeroAddSpeed = defineText.boss_party_hero_add_speed;
            this.bossPartyHeroAddAttackSpeed = defineText.boss_party_hero_add_attack_speed;
            this.bossPartyKeysConvertedFromAllowedEquipment = new EncryptedIntModelBenchmark(defineText.boss_party_keys_converted_from_allowed_equipment);
        }

    }}
