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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DynamicIndex {
    // Heroes that are kept out of the border-level bags
    private final ArrayList<String> hiddenHeroIds = new ArrayList<String>() {
        {
            // Makes b001..b005 and bg001..bg005, then b006..b008 are added below: 13 ids in all.
            // The "b00" prefix only gives three digits while i stays at 9 or below.
            for (int i = 1; i <= 5; i++) {
                add("b00" + i);
                add("bg00" + i);
            }
            add("b006");
            add("b007");
            add("b008");
        }
    };
    public ArrayList<PendingToLoadDetails> pendingToLoadDetails;
    public final DynamicConstants constants;
    public final HashMap<String, String> stringsByLanguage;
    public final HomeButtons homeButtonsShowHideCondition;
    public final HashMap<String, Hero> heroMap;
    public final ArrayList<Hero> heroList;
    public final HashMap<Integer, ShuffleBag<String>> heroesByBorderLevel;
    public final HashMap<String, Unit> unitMap;
    public final ArrayList<Unit> unitList;
    public final HashMap<Integer, ShuffleBag<String>> unitsByBorderLevel;
    public final HashMap<String, Equipment> equipmentMap;
    public final ArrayList<Equipment> equipmentList;
    public final HashMap<Integer, ShuffleBag<String>> equipmentsByBorderLevel;
    public final HashMap<String, LevelBackground> levelBackgrounds;
    private final HashMap<String, LevelBackground> levelBackgroundCache;
    public final ArrayList<CampaignLevel> campaignLevels;
    public final HashMap<String, CampaignLevel> campaignLevelMap;
    public final ArrayList<BossLevel> bossLevels;
    public final HashMap<String, BossLevel> bossLevelMap;
    public final ArrayList<CampaignMapPointer> campaignMapPointers;
    public final ArrayList<CampaignMap> campaignMaps;
    public final HashMap<String, CampaignMap> campaignMapMap;
    public final HashMap<String, CampaignMapPointer> levelToMapPointerMap;
    public final CampaignSuggest campaignSuggest;
    public final ArrayList<OnlineLevel> onlineLevels;
    public final HashMap<String, OnlineLevel> onlineLevelMap;
    public final ArrayList<OnlineBot> onlineBots;
    public final int highestOnlineBotHard;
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
    public EndlessCampaign endlessCampaign;
    public final BigBossConfig dummyBoss;
    public final RankedBoss legendBoss;
    public final RandomRewardAds randomRewardAds;
    public final RandomRewardAds randomRewardAdsPaid;
    public final PvRewardConfig pv2026RandomRewards;
    public final String showRatingAfterLevel;
    public final HeroSubscriptions heroSubscriptions;
    public final StickFightDynamicIndex stickFightDynamicIndex;
    public final EndlessTeamVsData endlessTeamVs;
    public final CardGameData cardGame;
    public final CardGameData cardGameWc;

	/**
	 * Holds the items of the xmas discount file, reusing the buyer discount item type, together
	 * with the time at which the offer ends.
	 */
	public static class XmasDiscount {
		public XmasDiscount(XmasDiscountText entry) {
			// expired_date is parsed from an SQL datetime string into epoch milliseconds.
			this.expiredDate = DateUtils.getMillisFromSqlDateTime(entry.expired_date);
			itemsById = new HashMap<String, BuyerDiscount.BuyerDiscountItem>();
			itemList = new ArrayList<BuyerDiscount.BuyerDiscountItem>();
			for (int i = 0; i < entry.list.length; i++) {
				BuyerDiscountText.BuyerDiscountItemText et = entry.list[i];
				BuyerDiscount.BuyerDiscountItem item = new BuyerDiscount.BuyerDiscountItem(et);
				// If two items share a lid, getItem returns the later one, but both are kept in
				// itemList.
				itemsById.put(et.lid, item);
				itemList.add(item);
			}
		}

		public final long expiredDate;
		private HashMap<String, BuyerDiscount.BuyerDiscountItem> itemsById;
		public ArrayList<BuyerDiscount.BuyerDiscountItem> itemList;


		/**
		 * Returns null for an id that is not in the list.
		 */
		public BuyerDiscount.BuyerDiscountItem getItem(String id) {
			return itemsById.get(id);
		}

	}


	/**
	 * Builds every piece of dynamic data from index.txt, which names the file of each section. All
	 * of it loads synchronously in this constructor. A file that fails to resolve or parse throws
	 * out of the constructor, so no partly built index is returned.
	 */
	public DynamicIndex(FileHandleResolver fileResolver, String langCode) {
		Json json = JsonSettings.setupJson(new Json());
		this.pendingToLoadDetails = new ArrayList<PendingToLoadDetails>();

		long t;

		// Each section resets t and then logs how many milliseconds it took.
		t = System.currentTimeMillis();
		// index.txt is read first, because every path used below comes from its fields.
		DynamicIndexText txt = json.fromJson(DynamicIndexText.class,
				fileResolver.resolve("index.txt"));
		Log2.debug("load index text take: ", (System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		DynamicConstantsText constantsText = json.fromJson(
				DynamicConstantsText.class, fileResolver.resolve(txt.constants));
		this.constants = new DynamicConstants(json, constantsText);
		Log2.debug("load constants take: ", (System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		this.stringsByLanguage = txt.strings_by_language;
		updateDynamicString(fileResolver, langCode);
		Log2.debug("load strings take: ", (System.currentTimeMillis() - t));

		this.homeButtonsShowHideCondition = new HomeButtons(
				txt.home_buttons_show_hide_condition);

		// Setup resources
		JResourcePointer.USE_KEEP_ALIVE_FOR_LONG_TERM = true;
		// These are static settings on JResourcePointer, so they change it for the whole process,
		// not only for this index. They are set before any hero, unit or other entry below is
		// built.
		JResourcePointer.KEEP_ALIVE_DURATION = C.DYNAMIC_RESOURCES_KEEP_ALIVE_DURATION;
		JResourcePointer.LONG_TERM_KEEP_ALIVE_DURATION = C.DYNAMIC_RESOURCES_LONG_TERM_KEEP_ALIVE_DURATION;

		// Load heroes
		t = System.currentTimeMillis();
		this.heroMap = new HashMap<String, Hero>();
		this.heroList = new ArrayList<Hero>();
		this.heroesByBorderLevel = new HashMap<Integer, ShuffleBag<String>>();
		for (int i = 0, n = txt.heroes.length; i < n; i++) {
			Hero hero = new Hero(fileResolver, json, txt.heroes[i]);
			// If two heroes share a lid, the later one replaces the earlier in heroMap, but both
			// stay in heroList. The same holds for the other map and list pairs below.
			this.heroMap.put(hero.lid, hero);
			this.heroList.add(hero);
			// Hidden heroes still go into heroMap and heroList; they are only kept out of
			// heroesByBorderLevel.
			if (hiddenHeroIds.contains(hero.lid)) {
				// not added to the border-level bags
			} else {
				// A bag is only created once an eligible entry has that border level. A level with
				// no eligible entries has no key, so get returns null for it rather than an empty
				// bag.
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
			Unit unit = new Unit(fileResolver, json, txt.units[i]);
			this.unitMap.put(unit.lid, unit);
			this.unitList.add(unit);
			// Portable skill units are left out of the border-level bags
			if (unit.isPortableSkill) {
			} else {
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

			// Only equipment that is both equipable and not consumable goes into a bag. Every
			// equipment still goes into equipmentMap and equipmentList.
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
		// This cache starts empty here and is not filled by the constructor.
		this.levelBackgroundCache = new HashMap<String, LevelBackground>();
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
		// Counts the campaign levels seen so far that are outside the main flow.
		int levelIdCounter = 0;
		for (int i = 0, n = txt.campaign_levels.length; i < n; i++) {
			// The number passed in is the position among main-flow levels only: a level outside
			// the main flow takes the number of the next main-flow level. For flags main, side,
			// main the numbers are 0, 1, 1, because the side level at index 1 is counted before
			// the counter is raised.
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
			CampaignMapPointer ptr = new CampaignMapPointer(fileResolver, json, txt.campaign_maps[i]);
			campaignMapPointers.add(ptr);
			campaignMaps.add(ptr.map);
			campaignMapMap.put(ptr.lid, ptr.map);

			// add to level to map pointer map
			for (Iterator<? extends Map.Entry<String, ?>> it = ptr.map.levels.entrySet().iterator(); it
					.hasNext();) {
				Map.Entry<String, ?> kv = it.next();
				// A level id listed in more than one map points to the last of those maps, because
				// put replaces the earlier entry.
				levelToMapPointerMap.put(kv.getKey(), ptr);
			}
		}

		// The campaign suggest file is loaded inside the campaign map timing.
		this.campaignSuggest = new CampaignSuggest(json.fromJson(
				CampaignSuggestText.class,
				fileResolver.resolve(txt.campaign_suggest)));

		Log2.debug("load campaign map take: ", (System.currentTimeMillis() - t));

		// Load online levels
		t = System.currentTimeMillis();
		this.onlineLevels = new ArrayList<OnlineLevel>();
		this.onlineLevelMap = new HashMap<String, OnlineLevel>();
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
		for (int i = 0, n = txt.online_bots.length; i < n; i++) {
			final OnlineBot bot = new OnlineBot(fileResolver,
					json, txt.online_bots[i]);
			onlineBots.add(bot);
			// highestOnlineBotHard stays 0 when there are no bots or no bot has a hard value above
			// 0.
			bhard = Math.max(bot.hard, bhard);
		}
		this.highestOnlineBotHard = bhard;
		Log2.debug("load online bots take: ",
				(System.currentTimeMillis() - t));


		t = System.currentTimeMillis();
		this.combinationList = new ArrayList<Combination>();
		this.combinationMap = new HashMap<String, DynamicIndex.Combination>();
		for (int i = 0, n = txt.combinations.length; i < n; i++) {
			// Each combination receives its index in txt.combinations, so reordering that array
			// changes those numbers.
			final Combination comb = new Combination(fileResolver, i,
					json, txt.combinations[i]);
			combinationList.add(comb);
			combinationMap.put(comb.lid, comb);
		}
		Log2.debug("load combinations take: ",
				(System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		this.academy = new AcademyTabs(json.fromJson(
				AcademyText.class,
				fileResolver.resolve(txt.academy)));
		Log2.debug("load academy take: ",
				(System.currentTimeMillis() - t));

		// Island farm & rob
		t = System.currentTimeMillis();
		this.islandFarmRob = new IslandFarmRob(json.fromJson(
				IslandFarmRobText.class,
				fileResolver.resolve(txt.island_farm_rob)));
		
		this.islands = new ArrayList<Island>();
		this.islandMap = new HashMap<String, Island>();
		for (int i = 0, n = txt.islands.length; i < n; i++) {
			final Island comb = new Island(fileResolver, json, txt.islands[i]);
			islands.add(comb);
			islandMap.put(comb.lid, comb);
		}

		Log2.debug("load island take: ",
				(System.currentTimeMillis() - t));
		

		// Load gacha
		t = System.currentTimeMillis();
		this.gacha = new Gacha(json.fromJson(GachaText.class,
				fileResolver.resolve(txt.gacha)));
		this.gachaCollection = new GachaCollection(json.fromJson(GachaCollectionText.class,
				fileResolver.resolve(txt.gacha_collection)));
		Log2.debug("load gacha take: ",
				(System.currentTimeMillis() - t));
		
		// This timer is reset again at the hero combinations step before it is ever logged, so the
		// shop and event loads up to that point have no log line of their own.
		t = System.currentTimeMillis();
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

		// Weekly dungeon is built straight from the index entry, with no file of its own.
		this.weeklyDungeon = new WeeklyDungeon(txt.weekly_dungeon);

		this.bossParty = new BossParty(json.fromJson(BossPartyText.class,
						fileResolver.resolve(txt.boss_party)), fileResolver, json);


		this.cosmeticMap = new HashMap<String, Cosmetic>();
		this.cosmeticList = new ArrayList<Cosmetic>();
		for (int i = 0, n = txt.cosmetics.length; i < n; i++) {
			Cosmetic e = new Cosmetic(fileResolver, json, txt.cosmetics[i]);
			cosmeticMap.put(e.lid, e);
			cosmeticList.add(e);
		}

		this.cosmeticShop = new CosmeticShop(json.fromJson(CosmeticShopText.class,
				fileResolver.resolve(txt.cosmetic_shop)));
		


		this.discount =new DiscountItemSource( json.fromJson(DiscountText.class, fileResolver.resolve(txt.discount)));
		this.guild =new GuildConfig( json.fromJson(GuildText.class, fileResolver.resolve(txt.guild)));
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
		this.heroCombination = new HeroCombinations(fileResolver, json, txt.hero_combinations);
		Log2.debug("load combinations take: ", (System.currentTimeMillis() - t));



		this.subscriptions =new Subscription(json.fromJson(SubscriptionsText.class, fileResolver.resolve(txt.subscriptions)));

		this.buyerDiscount =new BuyerDiscount(json.fromJson(BuyerDiscountText.class, fileResolver.resolve(txt.buyer_discount)));


		this.nationWar =new NationWar(fileResolver, json, json.fromJson(NationWarText.class, fileResolver.resolve(txt.nation_war)));

		this.xmasDiscount =new XmasDiscount(json.fromJson(XmasDiscountText.class, fileResolver.resolve(txt.xmas_discount)));

		this.endlessCampaign = new EndlessCampaign(json.fromJson(EndlessCampaignText.class, fileResolver.resolve(txt.endless_campaigns)), fileResolver, json);

		this.dummyBoss = new BigBossConfig(json.fromJson(DummyBossText.class, fileResolver.resolve(txt.dummy_boss) ));
		// legendBoss is null when the index has no legend_battle entry, so readers must check for
		// null.
		this.legendBoss = txt.legend_battle != null ? new RankedBoss( json.fromJson( DummyBossText.class, fileResolver.resolve( txt.legend_battle ) )) : null;

		// The two ad spin configs share one text format and are told apart only by the name passed
		// in.
		this.randomRewardAds = new RandomRewardAds("freespin", json.fromJson(RandomRewardAdsText.class, fileResolver.resolve(txt.ads_random_rewards)));
		this.randomRewardAdsPaid = new RandomRewardAds("paidspin", json.fromJson(RandomRewardAdsText.class, fileResolver.resolve(txt.paid_random_rewards)));
		this.pv2026RandomRewards = new PvRewardConfig( json.fromJson( Pv2026RewardSetText.class , fileResolver.resolve( txt.pv2026_random_rewards ) ));

		this.showRatingAfterLevel = txt.show_rating_after_level;

		this.heroSubscriptions= new HeroSubscriptions(json.fromJson(HeroSubscriptionsText.class, fileResolver.resolve(txt.hero_subscriptions)));

		this.stickFightDynamicIndex= new StickFightDynamicIndex( json.fromJson(StickFightDynamicIndexTxt.class, fileResolver.resolve(txt.minigame_stickfight)) , json, fileResolver);
		this.endlessTeamVs = new EndlessTeamVsData( json.fromJson(EndlessTeamVsText.class, fileResolver.resolve(txt.endless_team_vs)) , fileResolver, json);
		this.cardGame = new CardGameData( json.fromJson(CardGameText.class, fileResolver.resolve(txt.cardgame)) , json, fileResolver);
		this.cardGameWc = new CardGameData( json.fromJson(CardGameText.class, fileResolver.resolve(txt.cardgamewc)) , json, fileResolver);

		// This figure covers everything since the timer was reset for hero combinations, not just
		// the lines right above.
		Log2.debug("load other stuffs take: ", (System.currentTimeMillis() - t));

		t = System.currentTimeMillis();
		// Validation reads the finished index, so it has to stay after every field is assigned. It
		// only runs when the dev flag is on.
		if (C.DEV_VALIDATE_DYNAMIC_DATA) {
			IdValidator.validate(this);
		}
		Log2.debug("validate dynamic data take: ", (System.currentTimeMillis() - t));

		// fill loading queue
		for ( int i= campaignLevels.size()-1;i>=0;i--) {
			// The queue is filled back to front, so its last element is campaignLevels.get(0) and
			// its first is the final campaign level. This runs last, after every campaign level
			// has been built.
			pendingToLoadDetails.add(campaignLevels.get(i));
		}
		Log2.debug("pending to load details count: ", pendingToLoadDetails.size());
	}
}
