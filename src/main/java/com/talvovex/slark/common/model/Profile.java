/*
 * Holds one player's saved game state as a JLocalSaving subclass: currencies, heroes, items, event
 * progress, subscriptions, and purchase and ad records. The state is guarded by hash checks that
 * are rebuilt on load and verified before a save. loaded() applies pending forced balances,
 * migrates older fields and resets flagged sub-objects, then ends with makeHashAll. makeHashAll
 * records a hash per currency, a hero-list hash, user id and name hashes, saved item and hero
 * counts, and a per-item count baseline. beforeSave runs checkHashAll against those records, where
 * the hero, id and name checks throw and the item check ends the process, and it then takes
 * everyday-claimed gems out of the gem balance; afterSave adds them back. Code that changes a
 * hashed value or grants items must refresh the matching hash or baseline before the next save.
 */
package com.talvovex.slark.common.model;

import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedLong;
import com.talvovex.jarvis.localsaving.model.JLocalSaving;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.dynamic.DynamicConstants;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.cardgame.data.models.CardGameUserdata;
import com.talvovex.slark.features.endless_team_vs.data.model.EndlessTeamVSUserData;
import com.talvovex.slark.features.parties_versus_2026.data.model.PvUserData2026;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Profile extends JLocalSaving {

	/**
	 * Each *_hash field holds AntiCheatUtils.hashString of a fixed label joined with the current
	 * value, written by the matching makeHash* method and compared by the matching checkHash*
	 * method; both methods must use the same label.
	 */
	private String adPoint_hash;
	private String bossPartyPoints_hash;
	public int boughtQuickPassKeys;
	private String bp_key_hash;
	private String bp_qp_hash;
	private String crafting_fang_hash;
	private String crafting_gem_hash;
	private String gaPoint_hash;
	private String gems_hash;
	private String gold_hash;
	private String guildPoint_hash;
	private String guildScores_hash;
	private String guildkey_hash;
	/**
	 * Hash of the selected hero, built by makeHashHeroesList and verified together with
	 * hashedHeroes and hhe in checkHashHeroesList.
	 */
	private String hashedHero;
	private String hashedHeroes;
	public String[] lastGuildBossHero;
	public String lastPurchasedTime;
	public String[] lastPvHeroes;
	public String[] lastPvHeroes2024;
	public long lastTimeLoseBossGuild;
	public long lastTimeUseBossGuildKey;
	private long last_time_saved;
	private String nwCoin_hash;

	public String pass;
	/**
	 * Plain copy of pv2026Point taken in beforeSave, alongside the other *Decrypted fields, so the
	 * saved data carries the value next to its encrypted form.
	 */
	private int pv2026PointDecrypted;
	private String pv2026Point_hash;

	private String pvPoint_hash;
	public int spentQuickPassKeys;
	public long stamp;
	private String stella_hash;
	public String[] testHeroGuildBoss;
	private String tickets_hash;
	public int totalBoughtQuickPassKeys;

	/**
	 * Starts true and becomes false only when makeHashHeroesList runs with the dynamic index
	 * loaded; while true, checkHashHeroesList returns without checking, so hero hashes are never
	 * compared before they have been built.
	 */
	public transient boolean dynamicIndex_null = true;

	public long firstSeenSi = 0;

	/**
	 * hashCode of hashuid, filled once by hashuid2 while still 0 and compared by checkHashuid2.
	 */
	public int huid = 0;

	/**
	 * One-time migration flag: loaded() rewrites island assignments from publisher id 2 to 1 while
	 * this is false, then sets it true.
	 */
	private boolean fixedPublisherIdFrom2To1 = false;

	public int bettingCooldown = 0;

	public long lastBettingTime = 0;

	public int gachaNotice = 0;

	public boolean shouldUpdateGuildScoreToServer = false;

	/**
	 * Pending purchase map used instead of pendingPurchasedLids when the platform is iOS; see
	 * getPendingPurchasedLids.
	 */
	public HashMap<String, String> iosPendingTransactionMap = new HashMap<String, String>();

	public boolean hasSelectedLanguage = false;

	public EncryptedInteger ramadanCheckInCount = new EncryptedInteger(0);

	public HashMap<String, EncryptedInteger> specialEventHeroCheckinCount = new HashMap<>();

	public long ramadanLastCheckInTime = 0L;

	public HashMap<String, EncryptedInteger> specialEventHeroWatchedAdsCount = new HashMap<>();

	public int specialEventAdsTodayWatchCount = 0;

	public long specialEventAdsLastWatchTime = 0L;

	public boolean didForceUseProfileFromServer = false;

	// Begin: for check cheating

	public long firstTimeSi = 0;

	public boolean correctSi = true;

	public String currentGuildBossLid = null;

	public String currentGuildBossLidTemp = null;

	public boolean lastGuildBossWin = false;

	public int boughtGuildBossKeys = 0;

	public int totalBoughtGuildBossKeys = 0;

	public int totalGuildScoreEarned = 0;

	public long lastAutoFightLocalTime = 0L;

	public boolean usedModVersion = false;

	public boolean triedtomodifyinventory = false;

	public long lastTimeRateShow = 0;
	public int rateShowedTimes = 0;
	public boolean hasReviewed = false;

	public boolean showPromotionPakge = false;

	public boolean shownFreemiumReward = false;

	public boolean canShowPremiumReward = false;

	public String installSource = "examplestudio";

	public boolean skipFirstHeroSelection = true;

	public boolean singlePriceHeroesFirstTime = true;

	public String selectedhero_discountpack = "";

	// Nightmare worlds

	public boolean nwFirstTime = true;
	public boolean forceResetDummyData = true;

	public boolean forceResetEndlessCampaignData = true;

	public boolean forceResetEndlessTeamVsUserData = true;


	public ArrayList<String> heroCombinationLogs = new ArrayList<>();
	// Tracking
	public int playedfirstarena = 0;

	public int playedfirstdomination = 0;

	public long lastSuperBossEnterTimeStamp = 0L;
	public HashMap<String, EncryptedInteger> superBossesAttempt = new HashMap<>();

	// anti cheat hash compare data

	private int hashuname = 0;

	/**
	 * hashuname3 holds the lower-cased (US locale) user name's hashCode; it is filled by hashUname
	 * while 0 and compared by checkHashuname.
	 */
	private int hashuname2 = 0;
	private int hashuname3 = 0;

	/**
	 * AntiCheatUtils.hashInt of the user id, set once by hashUID for a positive id and verified by
	 * checkHashuid.
	 */
	private String hashuid = null;

	// Mini Games Records

	// Runner
	public int runnerHighestScore = 0;
	public int runnerPlayTimes = 0;
	// Flappy
	public int flappyHighestScore = 0;
	public int flappyPlayTimes = 0;
	// Tappy Dunk
	public int tappyDunkHighestScore = 0;
	public int tappyDunkPlayTimes = 0;
	// Gomoku
	public int caroWinCount = 0;
	public int caroLoseCount = 0;
	public int caroPlayTimes = 0;
	// Titactoe
	public int tictactoeWinCount = 0;
	public int tictactoeDrawCount = 0;
	public int tictactoeLoseCount = 0;
	public int tictactoePlayTimes = 0;
	// minesweeper
	public int[] mineWin = new int[4];
	public int[] mineLose = new int[4];
	public int minesweeperPlayTimes = 0;
	// tetris
	public int trSc = 0;
	public int tetrisPlayTimes = 0;
	// block blast
	public int bbScore = 0;
	public int[] bbBoards = new int[64];
	public int[] bbBlocks = new int[9];
	public int[] bbInfo = new int[7];

	public int blockblastPlayTimes = 0;
	// end mini gamess
	// stickman
	public EncryptedInteger sfScore1 = new EncryptedInteger(0);
	public EncryptedInteger sfShard1 = new EncryptedInteger(0);
	public int sfCurrentCharacter = 0;
	public int stickfightPlayTimes = 0;
	public ArrayList<Integer> sfHeroInfo = new ArrayList<>();
	public ArrayList<Integer> sfClaimedWeekRewardID = new ArrayList<>();
	
	
	
	//log
	public boolean log_playminigame_once = false ;
	public boolean log_clickiapshop_once = false ;
	public boolean log_showpromo_once = false ;
	//items_map_before
	public transient HashMap<String, Integer> items_map_before = null;
	public transient HashMap<String, Integer> items_map_after = null;
	/**
	 * Re-entry guards for the fill and compare methods; each method skips its work while its flag
	 * is already set.
	 */
	public transient boolean isfillingmapafter = false;
	public transient boolean isfillingmapbefore = false;
	public transient boolean needcheckmap = false;
	public transient HashMap<String, Integer> combine_hash = null;
	public int spincount = 0;
	public int spincount_ads = 0;
	public int spincount_fang = 0;
	public int spincount_pv26 = 0;
	// Counters the home screen's half-hourly check reads: event grants of the two Christmas Thor items
	public int c_pvthorxmas2026 = 0;
	public int c_cosmosthorxmas2026 = 0;

	/**
	 * Times of purchases within the last 20 minutes, oldest first, maintained by
	 * storePurchasedData.
	 */
	public ArrayList<Long> recentPurchaseTimes = new ArrayList<Long>();

	public boolean suspiciousRapidPurchase = false;

	public int last_new067 = 0;
	public int last_nee067 = 0;
	public int last_nea067 = 0;
	public int last_newa068 = 0;
	public int last_neaa068 = 0;

	// end check cheating


	private long profileCreatedTime = System.currentTimeMillis();

	private long timeZoneOffset = GameContext.runSpecific.getTimeZoneOffset();

	public EncryptedInteger receivedFirstData = new EncryptedInteger(0);
	public EncryptedInteger gold = new EncryptedInteger(0);
	public EncryptedInteger gems = new EncryptedInteger(0);
	public EncryptedInteger tickets = new EncryptedInteger(0);
	public EncryptedInteger adPoint = new EncryptedInteger(0);

	public EncryptedInteger guildPoint = new EncryptedInteger(0);

	public EncryptedInteger pvPoint = new EncryptedInteger(0);

	public EncryptedInteger pv2026Point = new EncryptedInteger(0);

	public long totalpv2026point = 0L;

	public EncryptedInteger gaPoint = new EncryptedInteger(0);

	public EncryptedInteger stella = new EncryptedInteger(0);

	public EncryptedInteger nwCoin = new EncryptedInteger(0);

	/**
	 * ic and hc hold the item and hero totals recorded by saveTotalItem and saveTotalHero;
	 * checkTotalItem and checkTotalHero report the difference after a load.
	 */
	public EncryptedInteger ic = new EncryptedInteger(0);
	public EncryptedInteger hc = new EncryptedInteger(0);
	public EncryptedInteger h110263 = new EncryptedInteger(0);

	public long usedGold = 0;

	public int usedGems = 0;
	public int usedTickets = 0;
	public int usedAdPoint = 0;

	public long boughtGold = 0;
	public int boughtGems = 0;

	public int usedGuildPoint = 0;

	public int usedPvPoint = 0;

	public int usedGaPoint = 0;

	public int usedStella = 0;
    public int usedStellaNew = 0;
	public int boughtStella = 0;
    public int giftStella = 0;

	public int refundedGold = 0;
	public int refundedGems = 0;
	public int refundedStella = 0;

	/**
	 * Plain copies initialised from the encrypted balances at construction (all 0 here) and
	 * refreshed in beforeSave.
	 */
	private int goldDecrypted = gold.get();
	private int gemsDecrypted = gems.get();
	private int ticketsDecrypted = tickets.get();
	private int adPointDecrypted = adPoint.get();
	private int guildPointDecrypted = guildPoint.get();
	private int pvPointDecrypted = pvPoint.get();
	private int gaPointDecrypted = gaPoint.get();
	private int stellaDecrypted = stella.get();
	private int nwCoinDecrypted = nwCoin.get();

	/**
	 * When the loaded data carries a non-null value here, loaded() replaces the balance with it
	 * once and clears it, so the override applies to a single load.
	 */
	private Integer forceGold = null;
	private Integer forceGems = null;
	private Integer forceTicket = null;

	public ArrayList<String> heroes = new ArrayList<String>();
	public String hero = null;
	public ArrayList<String> army = new ArrayList<String>();
	public ArrayList<String> armyOrder = new ArrayList<String>();

	private int unitSlots = 0;

	public ArrayList<String> units = new ArrayList<String>();
	public ArrayList<String> unitsOrder = new ArrayList<String>();
	public ArrayList<String> inventory = new ArrayList<String>();
    public ArrayList<String> extra_inventory = new ArrayList<String>();
    public ArrayList<String> inventoryOrder = new ArrayList<String>();

	private int equipmentSlots = 0;
	public ArrayList<String> equipments = new ArrayList<String>();
	public ArrayList<String> equipmentsOrder = new ArrayList<String>();
	public boolean hasNewHero = false;
	public boolean hasNewUnit = false;
	public boolean hasNewEquipment = false;
	public ArrayList<String> unitsToNotice = new ArrayList<String>();
	public ArrayList<String> equipmentsToNotice = new ArrayList<String>();
	public boolean isUnitSlotsUpdated = false;
	public UpgradeData upgradeData = new UpgradeData();
	public boolean isUpgradeDataEncrypted = false;
	/**
	 * Per-level campaign data, created on demand by ensureCampaignUserData, so lookups never
	 * return null.
	 */
	protected HashMap<String, CampaignLevelUserData> campaignUserDataMap = new HashMap<>();
	public String campaignLastUnlockedLevel = null;
	public String campaignFirstLockedLevel = null;
	public boolean campaignNeedHighlightSuggest = false;
	public String lastCampaignExtendedMap = null;


	private HashMap<String, BossPlaceUserData> bossPlaceUserDataMap = new HashMap<>();

	public HashMap<String, Long> lastBossPlaceFightTimeMap = new HashMap<>();
	public ArrayList<String> itemsRewardedEffect = new ArrayList<>();
	public ArrayList<String> combinationsNotified = new ArrayList<>();
	public ArrayList<String> boughtShopCombos = new ArrayList<>();
	public ArrayList<String> boughtSpecialOffers = new ArrayList<>();

	/**
	 * Plain mirror of userIdEncrypted: loaded() copies it into the encrypted form and beforeSave
	 * copies it back, so the two match in saved data.
	 */
	private int userId = 0;
	private EncryptedInteger userIdEncrypted = new EncryptedInteger(0);
	private String userName = null;
	private String password = null;

	/**
	 * Cached hash of the lower-cased user name; setUserName clears it so getUserPassToken
	 * recomputes it.
	 */
	private transient String userPassToken = null;

	/**
	 * Legacy rating field: loaded() moves any value of 0 or more into rating, then marks it -1 so
	 * the move happens only once.
	 */
	@Deprecated
	public int mmRating = 0;
	public EncryptedInteger rating = new EncryptedInteger(0);

	public ArrayList<Integer> receivedRaceRewards = new ArrayList<Integer>();
	public ArrayList<Integer> receivedAutoGift = new ArrayList<Integer>();
	public ArrayList<String> claimedSharedGiftCode = new ArrayList<String>();
	public ArrayList<GiftcodeContent> userGiftCodeContents = new ArrayList<>();
	public ArrayList<String> classes_dex_hash_code = new ArrayList<>();
	public ArrayList<String> sig_hash = new ArrayList<>();
	public ArrayList<String> sig_hash2 = new ArrayList<>();
	public ArrayList<String> installedpath = new ArrayList<>();
	public ArrayList<String> blacklistandroidid = new ArrayList<>();
	public ArrayList<String> blacklistandroidid2 = new ArrayList<>();
	public boolean conquerFirstTime = true;
	public int nextConquerQuestIndex = 0;

	public long lastConquerRefreshTime = 0L;
	public ArrayList<ConquerQuestUserData> conquerQuestUserDataList = new ArrayList<>();
	public int conquerLevelIndex = 0;
	
	@Deprecated
	public int totalClaimedQuestsInCurrentConquerLevel = 0;
	public EncryptedInteger totalClaimedQuestsInConquer = new EncryptedInteger(0);
	public String currentDailyRewardGroup = null;

	public long lastDailyRewardReceivedTime = 0L;
	public EncryptedInteger receivedDailyRewards = new EncryptedInteger(0);
	
	public GlobalDailyQuestUserData globalDailyQuestUserData = new GlobalDailyQuestUserData();
	public ArrayList<String> favoriteCombinations = new ArrayList<>();

	public ArrayList<Integer> tutorialStatus = new ArrayList<>();
	private String facebookUserId = null;
	private String facebookUserName = null;

	public String hhe = "";
	public boolean sharedFacebook = false;
	public boolean likedFacebook = false;
	public boolean voted = false;
	public long videoAdsRangeStartTime = 0L;

	public int videoAdsViewsInRange = 0;
	// Everyday gems
	public long everydayGemsLastClaimTime = 0L;

	public EncryptedInteger everydayGemsTodayClaimIndex = new EncryptedInteger(0);

	/**
	 * Gems claimed through everyday rewards; beforeSave removes this amount from gems for the save
	 * and afterSave and loaded() add it back.
	 */
	public EncryptedInteger everydayGemsClaimed = new EncryptedInteger(0);
	// Online Battle Screen Capture bomus gems

	public long onlineBattleLastScreenCaptureShareTime = 0L;

	public int onlineBattleScreenCapturesInRange = 0;

	public int currentOnlineBotHard = 1;

	public int receivedGemsGift = 0;
	public int receivedGemsShareScreenCapture = 0;
	public int receivedGemsBetting = 0;
	public int receivedGemsWinRace = 0;
	public int receivedGemsInConquer = 0;
	public int receivedGemsInCrafting = 0;
	public int receivedGemsDailyRewards = 0;
	public int receivedGemsIfrFarm = 0;
	public int receivedGemsIfrRob = 0;
	public int receivedGemsServerBoss = 0;
	public int receivedGemsAds = 0;

	private int totalViewUnityAds = 0;
	private int totalViewAdmobPopupAds = 0;
	public int totalviewadmobvideo = 0;

	private int totalViewOtherNetwork = 0;

	private long firstTimeViewAds = 0;

	public int lastTimeWasVideoAds = 0;


	public long lastTimeViewAdsInCampaign = 0L;
	public long lastTimeShowPromoInCampaign = 0L;
	public long lastTimeShowPromotion = 0L;
	public long lastTimeShowXmasPromotion = 0L;

	public int receivedGemsEveryday = 0;
	public int receivedGemsAutoGift = 0;

	public ArrayList<String> craftingEquipments = new ArrayList<>();
	public long craftingStartTime = 0L;
	public EncryptedInteger craftingGems = new EncryptedInteger(0);
	public EncryptedInteger craftingDuration = new EncryptedInteger(0);
	public ArrayList<String> ticketCraftingEquipments = new ArrayList<>();
	public long ticketCraftingStartTime = 0L;
	public EncryptedInteger craftingTickets = new EncryptedInteger(0);
	public EncryptedInteger ticketCraftingDuration = new EncryptedInteger(0);
	public HashMap<Integer, ServerBossUserData> serverBossUserDataMap = new HashMap<>();

	public HashMap<String, String> pendingPurchasedLids = new HashMap<>();

	public EncryptedLong totalDamageDealed = new EncryptedLong(0L);
	public ArrayList<String> normalPaymentOrdersId = new ArrayList<>();
	public ArrayList<String> mobilePaymentOrdersId = new ArrayList<>();

	public boolean hackedNormalPayment = false;
	public boolean hackedBigboss = false;
	public boolean hasAtLeastOneValidNormalPayment = false;



	// island
	private HashMap<String, IslandUserData> islandUserDataMap = new HashMap<>();

	public HashMap<String, String> heroAtIslandMap = new HashMap<>();

	private HashMap<String, Integer> heroPrivateGoldMap = new HashMap<>();

	public HashMap<String, GachaRangePackUserData> gachaUserDataMap = new HashMap<>();

	public AdShopUserData adShopUserData = new AdShopUserData();
	public HashMap<String, Integer> heroAtAdRegionMap = new HashMap<>();
	public ArrayList<AdHouseUserData> adHousesUserData = new ArrayList<>();
	public ArrayList<String> listItemShopAttack = new ArrayList<>();

	// Boss Party
	public int currentBossPartyId = 0;
	public EncryptedInteger bossPartyPoints = new EncryptedInteger(0);
	public long lastTimeLoseBossParty = 0L;
	public EncryptedInteger bossPartyKeys = new EncryptedInteger(0);
	public long lastTimeUseBossPartyKey = 0L;
	public int boughtBossPartyKeys = 0;
	public int spentBossPartyKeys = 0;
	public ArrayList<String> receivedBossPartyPointRewards = new ArrayList<>();
	public ArrayList<Integer> receivedBossPartyRankRewards = new ArrayList<>();
	public String lastBossPartyLevel = null;
	public String[] lastBossPartyHeroes = null;
	public int totalBoughtBossPartyKeys = 0;
	public ArrayList<String> completedBossPartyLevel = new ArrayList<>();
	public EncryptedInteger bossPartyQuickPassKeys = new EncryptedInteger(0);


	public int highestGameCodeVersion = 0;
	public int startGameCodeVersion = 0;
	public int startGameCodeVersionv2 = 0;
	public int startGameCodeVersionv2m = 0;

	public int last_smallest_gamecodeversion =0;



	/**
	 * Incremented by beforeSave; fixWithOtherSaving compares it between two copies of the profile.
	 */
	private long savedCount = 0;
	public String PGSUserID = "";
	public String PGSUserDisplayName = "";
	public ArrayList<String> PGSUserIDArr = new ArrayList<String>();
	public ArrayList<String> PGSUserDisplayNameArr = new ArrayList<String>();

	public GameConfig2.Language language = GameConfig2.Language.English;

	public ArrayList<String> boughtHeroesInHeroesPackageFailed = new ArrayList<>();
	public ArrayList<String> boughtHeroesInHeroesPackage = new ArrayList<>();
	public ArrayList<String> crossPromoIdClaimed =  new ArrayList<String>();

	public ArrayList<CosmeticUserData> cosmetics = new ArrayList<>();

	private EncryptedInteger guildIdEncrypted = new EncryptedInteger(0);

	public String donatedGuildHero = null;

	public  HashMap<String, Integer> donatedGuildHeroForApplying = new HashMap<String, Integer>();

	// member ship id
	private EncryptedInteger guildMembershipIdEncrypted = new EncryptedInteger(0);
	public  HashMap<String, Long> borrowedGuildHeroesTime = new HashMap<String, Long>();
	public  HashMap<String, Long> borrowedGuildWarHeroesTime = new HashMap<String, Long>();
	public EncryptedInteger guildScores = new EncryptedInteger(0);
	public  HashMap<String, EncryptedInteger> userGuildBossLevel = new HashMap<String, EncryptedInteger>(); // lid, level
	public EncryptedLong lastGuildBossFoundTime = new EncryptedLong(0L);
	public EncryptedInteger guildSeasonId = new EncryptedInteger(0);

	public EncryptedInteger guildBossKey = new EncryptedInteger(0);
	public EncryptedInteger lastGuildBossEarnedPoint = new EncryptedInteger(0);
	public GuildShopUserData guildShopUserData = new GuildShopUserData();
	public HashMap<String, GuildRankingUserData> guildRankingRewardHistory = new HashMap<>();
	private EncryptedInteger autoFightCount = new EncryptedInteger(0);

	/**
	 * Free-form log lines added by log(); beforeSave drops the oldest until at most
	 * DynamicConstants.MAX_PROFILE_LOGS remain.
	 */
	protected ArrayList<String> logs = new ArrayList<String>();
	public AdShopUserData pvShopUserData = new AdShopUserData();
	public HashMap<String, Integer> heroAtPvRegionMap = new HashMap<>();
	public ArrayList<AdHouseUserData> pvHousesUserData = new ArrayList<>();
	public AdShopUserData pvShopUserData2024 = new AdShopUserData();
	public HashMap<String, Integer> heroAtPvRegionMap2024 = new HashMap<>();
	public ArrayList<AdHouseUserData> pvHousesUserData2024 = new ArrayList<>();

	public AdShopUserData pvShopUserData2026 = new AdShopUserData();
	public HashMap<String, Integer> heroAtPvRegionMap2026 = new HashMap<>();
	public ArrayList<AdHouseUserData> pvHousesUserData2026 = new ArrayList<>();
	public PvUserData2026 pvUserData2026 = new PvUserData2026();

	// sub
	public HashMap<String, EncryptedInteger> subscriptionsOrderIdAndRewardIndex = new HashMap<>();
	public long lastSubsRewardClaimTime = 0L;
	/**
	 * Single-subscription order id kept for older data; migrateOldSubscriptionsData moves it into
	 * currentSubsOrderIdMap and nulls it.
	 */
	private String currentSubsOrderId = null;
	public ArrayList<String> subscriptionsOrderIdFromAutoGift = new ArrayList<>();

	/**
	 * Package lid to active order id; the order id keys subscriptionsOrderIdAndRewardIndex, which
	 * holds the last claimed reward index.
	 */
	public HashMap<String, String> currentSubsOrderIdMap = new HashMap<>();
	public HashMap<String, Long> lastSubsRewardClaimTimeMap = new HashMap<>();
    public AdShopUserData gaShopUserData = new AdShopUserData();
	public HashMap<String, Integer> heroAtGaRegionMap = new HashMap<>();
	public ArrayList<AdHouseUserData> gaHousesUserData = new ArrayList<>();
	public ArrayList<String> lastGaHeroes = new ArrayList<>();

	/**
	 * Bids keyed by the price as a decimal string; access goes through getBiddedItemsMap, which
	 * recreates the map if null.
	 */
	public HashMap<String, EncryptedInteger> biddedItems = new HashMap<>();
	public EncryptedInteger singlePriceHeroTicket;
	public ArrayList<String> lastGuildWarHeroes;
	public NwUserData nwData;
	public NwOtherData nwOtherData;
	public EndlessCampaignUserData endlessCampaignData;

	public DummyUserData dummyUserData;
	public HashMap<String, String> boughtSinglePriceHeroOneTimeOnly;
	public EncryptedInteger singlePriceHeroOnceTicket;
	public LegendBattleUserData lbUserData;
	public EndlessTeamVSUserData endlessTeamVsUserData;
    public HeroSubscriptionUserData heroSubscriptions;

	public CardGameUserdata cardGameUserdata;
	public CardGameUserdata cardGameWCUserdata;
	public String FID;
	public String UUID;
	public String AppsetID;

	public ArrayList<String> heroesitem_source;
	public ArrayList<String> heroesitemvip_source;
	public ArrayList<String> res_log;

	public long lastTimeShowScamWarning;
	public int lastordersize;
	public int lastordersize2;
	public long lastcheckorderid ;
	// When the home screen last ran its half-hourly check
	public long lastcheck30min;
	public ArrayList<OrderInfo> orderlist;



	/**
	 * Sets up a new profile: records the first time a mod build is detected, creates the feature
	 * sub-objects and resets the tracking counters to the same values as their field initialisers.
	 */
	public Profile() {
		// usedModVersion stays true once set, so firstSeenSi keeps the time of the first detection
		// only.
		if (usedModVersion == false && GameContext.runSpecific.isUsingModVersion()) {
			usedModVersion = true;
			firstSeenSi = System.currentTimeMillis();

		}
		singlePriceHeroTicket = new EncryptedInteger();
		lastGuildWarHeroes = new ArrayList<>();
		nwData = new NwUserData();

		nwOtherData = new NwOtherData();

		nwFirstTime = true;
		endlessCampaignData = new EndlessCampaignUserData();
		dummyUserData = new DummyUserData();
        boughtSinglePriceHeroOneTimeOnly = new HashMap<>();
        singlePriceHeroOnceTicket = new EncryptedInteger(0);
		lbUserData = new LegendBattleUserData();
		endlessTeamVsUserData = new EndlessTeamVSUserData();
        heroSubscriptions = new HeroSubscriptionUserData();
		cardGameUserdata= new CardGameUserdata();
		cardGameWCUserdata = new CardGameUserdata();

		 FID = null;
		 UUID = null;
		 AppsetID = null;

		hashuname = 0;

		hashuname2 = 0;
		hashuname3 = 0;

		hashuid = null;
		heroesitem_source = new ArrayList<>();
		heroesitemvip_source = new ArrayList<>();
		res_log = new ArrayList<>();
		items_map_before = new HashMap<>();
		items_map_after = new HashMap<>();
		isfillingmapafter = false;
		isfillingmapbefore = false;
		needcheckmap=false;
		combine_hash = new HashMap<>();
		lastTimeShowScamWarning = 0;

		spincount = 0;
		spincount_ads = 0;

		spincount_fang = 0;
		spincount_pv26 = 0;

		lastordersize = 0;
		lastordersize2 = 0 ;
		lastcheckorderid = 0 ;
		orderlist = new ArrayList<OrderInfo>();

		last_new067 =0;
		last_nee067 =0;
		last_nea067 =0;
		last_newa068 = 0;
		last_neaa068 = 0;
	}
	
	/**
	 * Joins the VIP item sources with ";" and drops the trailing separator before sending, e.g.
	 * ["a","b"] builds "a;b;" and sends "a;b".
	 */
	private void checkItemsSource() {
		String tmp = "";
		if (heroesitemvip_source	!=null && heroesitemvip_source.size()>0) {
			for (int i = 0; i < heroesitemvip_source.size(); i++) {
				tmp = tmp + heroesitemvip_source.get(i) + ";";
			}
		}
        ServerRequests.checkItemsSource(null,tmp.substring(0, tmp.length()-1));
	}

	/**
	 * Returns 1 for each listed hero id and 0 for any other; summed over the selected hero and the
	 * hero list by getTotalPointsFromHeroRequireAccount.
	 */
	private int getPointsFromHeroRequireAccount(String heroLid) {
		int point = 0;

		switch (heroLid) {
			case "h046u1":
			case "h056u1":
			case "h050":
			case "h052":
			case "h053":
			case "h066":
			case "h067":
			case "h068":
			case "h069":
			case "h071":
			case "h072":
			case "h073":
			case "h074":
			case "h075":
			case "h076":
			case "h077":
			case "h078":
			case "h079":
			case "h080":
			case "h081":
			case "h082":
			case "h083":
				point = 1;
				break;
			default:
				break;
		}
		return point;
	}


	// -------------- Trim Lists -----------

	private static void trimRight(ArrayList<?> list) {
		// Walks from the end and stops at the first non-null, so only trailing nulls go: [a, null,
		// b, null, null] becomes [a, null, b]. An empty list is left as is.
		for (int i = list.size() - 1; i >= 0; i--) {
			Object obj = list.get(i);
			if (obj == null) {
				list.remove(i);
			} else {
				break;
			}
		}
	}

	// -------------- Methods ------------


	public void EnableSubscription(String packageLid, String orderId) {
		currentSubsOrderIdMap.remove(packageLid);
		lastSubsRewardClaimTimeMap.remove(packageLid);
		currentSubsOrderIdMap.put(packageLid, orderId);
		lastSubsRewardClaimTimeMap.put(packageLid, 0L);
		subscriptionsOrderIdAndRewardIndex.put(orderId, new EncryptedInteger(-1));
	}

	/**
	 * Active while the claimed index lies from 0 to the second-to-last reward, or before any claim
	 * when the order has an index entry. With 30 rewards, indexes 0 to 28 count as active and 29
	 * does not. packageLid must be a key of the dynamic index packages map, since its list size is
	 * read. An inactive result also saves the profile.
	 */
	public boolean IsSubscriptionsStillActive(String packageLid) {
		int currentReward = getCurrentSubsRewardIndex(packageLid);
		String currentPackageOrderId = currentSubsOrderIdMap.get(packageLid);
		
		boolean result = currentReward >= 0 && currentReward < (GameContext.dynamicIndex.subscriptions.packagesMap.get(packageLid).list.size() - 1) 
				|| (currentReward < 0 && currentPackageOrderId != null && subscriptionsOrderIdAndRewardIndex.get(currentPackageOrderId) != null);
		
		if(!result){
			currentSubsOrderIdMap.remove(currentPackageOrderId);
			GameContext.profileSaver.save();
		}
		
		return result;
	}
	/**
	 * Increments the count for id, starting a missing key at 1.
	 */
	public void addOneEquipementToMap(HashMap<String, Integer> map,String id) {
		if (map.containsKey(id)) {
			map.put(id, map.get(id) + 1);
		} else {
			map.put(id, 1);
		}
	}

	public void addOneEquipementToMap_before(String id) {
		addOneEquipementToMap (items_map_before,id);
	}

	@Override
	public void afterSave() {
		gems.increase(everydayGemsClaimed.get());
	};

	@Override
	public void beforeSave() {
		checkHashAll();// check
		
		int totalEverydayGemsClaimed = everydayGemsClaimed.get();
		int totalGems = gems.get();
		// Clamps the claimed amount to the balance so the subtraction cannot go negative: with 50
		// claimed and 30 gems, both become 30 and the saved gems are 0.
		if(totalEverydayGemsClaimed > totalGems) {
			everydayGemsClaimed.set(totalGems);
			totalEverydayGemsClaimed = totalGems;
		}

		// save gem
		gems.set(totalGems - totalEverydayGemsClaimed);

		gold.ensureCorrectness();
		gems.ensureCorrectness();

		goldDecrypted = gold.get();
		gemsDecrypted = gems.get();
		ticketsDecrypted = tickets.get();
		adPointDecrypted = adPoint.get();
		guildPointDecrypted = guildPoint.get();
		pvPointDecrypted = pvPoint.get();
		pv2026PointDecrypted = pv2026Point.get();
		gaPointDecrypted = gaPoint.get();
		stellaDecrypted = stella.get();
		nwCoinDecrypted = nwCoin.get();

		// Copies the encrypted id back into the plain field so both are written consistently.
		userId = userIdEncrypted.get();

		// Strips trailing null slots from the ordered lists before they are written.
		trimRight(army);
		trimRight(armyOrder);
		trimRight(units);
		trimRight(unitsOrder);
		trimRight(inventory);
		trimRight(inventoryOrder);
		trimRight(equipments);
		trimRight(equipmentsOrder);


		savedCount++;
		last_time_saved = System.currentTimeMillis();

		// Drops the oldest entries first, keeping the newest MAX_PROFILE_LOGS lines.
		while (this.logs.size() > DynamicConstants.MAX_PROFILE_LOGS) {
			this.logs.remove(0);
		}
		// Records the item and hero totals that checkTotalItem and checkTotalHero compare after
		// the next load.
		saveTotalItem();
		saveTotalHero();
		h110263.set(1);

	}
	// ---------------------------------
	public long calcTimeTilNextSubscriptionReward(long referTime) {
		long localTime = DateUtils.calcLocalTime(referTime);
		long localSecondsRefer = DateUtils.calcSecondsInDay(localTime);
		
		return TimeUnit.DAYS.toSeconds(1) - localSecondsRefer;
	}

	// ---------------------------------

	public boolean canClaimNextSubscriptionReward(String packageLid, long currentTime) {
		// Claim times are stored already converted to local time by claimNextSubscriptionReward,
		// so only the current time is converted before the date comparison.
		Long lastClaimTime = this.lastSubsRewardClaimTimeMap.get(packageLid);
		if (lastClaimTime == null) {
			// No recorded claim for this package means the first claim is allowed.
			return true;
		}
		return !DateUtils.isSameDate(lastClaimTime, DateUtils.calcLocalTime(currentTime));
	}
	// ---------------------------------
	public void checkHashAdPoint () {
		// The label here must match makeHashAdPoint exactly, or an unchanged balance fails the
		// check; the same holds for every checkHash/makeHash pair below.
		AntiCheatUtils.checkHash("adPoint" + adPoint.get(), adPoint_hash);
	}
	/**
	 * Runs every currency hash check, the hero, id and name checks, and the house and feature
	 * checks. It ends with checkMapBeforeSave, which can stop the process, so it is called before
	 * beforeSave changes any value.
	 */
	public void checkHashAll() {

		checkHashGem();
		checkHashGold();
		checkHashTickets();
		checkHashAdPoint();

		checkHashGuildPoint();
		checkHashPvPoint();
		checkHashPv2026Point();

		checkHashGaPoint();

		checkHashstella();
        checkHashNwCoin();
		checkHashPBossKey();//new boss party
		checkHashPBossQPass();//new boss party
		checkHashGuildKey();//new bigboss
		checkHashPBossPoints();//new boss party
		checkHashCraftingGems();//crafting
		checkHashCraftingFang(); // crafting
		checkHashGuildScores(); // guild
		checkHashHeroesList();
		checkHashuname();
		checkHashuid();
		checkHashuid2();
		int i = 0;
		int size = adHousesUserData.size();
		// Null entries are placeholders left by the get*HouseUserData padding and are skipped.
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = adHousesUserData.get(i);
			if (houseData != null) {
				houseData.checkHashAttackChances();
			}
		}
		size = gaHousesUserData.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = gaHousesUserData.get(i);
			if (houseData != null) {
				houseData.checkHashAttackChances();
			}
		}
		size = pvHousesUserData.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = pvHousesUserData.get(i);
			if (houseData != null) {
				houseData.checkHashAttackChances();
			}
		}

		size = pvHousesUserData2024.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = pvHousesUserData2024.get(i);
			if (houseData != null) {
				houseData.checkHashAttackChances();
			}
		}

		size = pvHousesUserData2026.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = pvHousesUserData2026.get(i);
			if (houseData != null) {
				houseData.checkHashAttackChances();
			}
		}

		if(pvUserData2026 != null){
			pvUserData2026.checkHashAll();
		}
		checkMapBeforeSave();
        cardGameUserdata.checkHashAll();
	}
	
	public void checkHashCraftingFang() {
		AntiCheatUtils.checkHash("craftingTickets" + craftingTickets.get(), crafting_fang_hash);
	}

	public void checkHashCraftingGems() {
		AntiCheatUtils.checkHash("craftingGems" + craftingGems.get(), crafting_gem_hash);
	}

	public void checkHashGaPoint () {
		AntiCheatUtils.checkHash("gaPoint" + gaPoint.get(), gaPoint_hash);
	}
	
	public void checkHashGem () {
		AntiCheatUtils.checkHash("gems" + gems.get(), gems_hash);
	}

	public void checkHashGold () {
		AntiCheatUtils.checkHash("gold" + gold.get(), gold_hash);
	}

	public void checkHashGuildKey() {
		AntiCheatUtils.checkHash("guildBossKey" + guildBossKey.get(), guildkey_hash);
	}

	public void checkHashGuildPoint () {
		AntiCheatUtils.checkHash("guildPoint" + guildPoint.get(), guildPoint_hash);
	}

	public void checkHashGuildScores () {
		AntiCheatUtils.checkHash("guildScores" + guildScores.get(), guildScores_hash);
	}

	public void checkHashHeroesList() {
		
		// Skips the check while the dynamic index is absent or the hero hashes were built without
		// it, since makeHashHeroesList stores no hashes in that case.
		if(GameContext.dynamicIndex == null || dynamicIndex_null == true) {
			return;
		}
		
		AntiCheatUtils.checkHash(AntiCheatUtils.makeStringFromArrayHeroes(heroes), hashedHeroes);// check
		AntiCheatUtils.checkHash(AntiCheatUtils.makeStringFromAHero(hero), hashedHero);// check
		// Besides the two hash checks, recomputes the "a-b" pair of hash codes and compares it
		// with hhe, throwing RuntimeException when they differ.
		if(hashedHeroes != null && hashedHero != null) {
			int a = hashedHeroes.hashCode();
			int b = hashedHero.hashCode();
			 
			if((String.valueOf(a) + "-" + String.valueOf(b)).equals(hhe)) {
				return;
			} else {
				throw new RuntimeException("Invalid data");
			}
		}
	}

	public void checkHashNwCoin () {
		AntiCheatUtils.checkHash("nwCoin" + nwCoin.get(), nwCoin_hash);
	}

	public void checkHashPBossKey() {
		AntiCheatUtils.checkHash("bossPartyKeys" + bossPartyKeys.get(), bp_key_hash);
	}

	public void checkHashPBossPoints() {
		AntiCheatUtils.checkHash("bossPartyPoints" + bossPartyPoints.get(), bossPartyPoints_hash);
	}

	public void checkHashPBossQPass() {
		AntiCheatUtils.checkHash("bossPartyQuickPassKeys" + bossPartyQuickPassKeys.get(), bp_qp_hash);
	}

	public void checkHashPv2026Point () {
		AntiCheatUtils.checkHash("pv2026Point" + pv2026Point.get(), pv2026Point_hash);
	}

	public void checkHashPvPoint () {
		AntiCheatUtils.checkHash("pvPoint" + pvPoint.get(), pvPoint_hash);
	}

	public void checkHashTickets() {
		AntiCheatUtils.checkHash("tickets" + tickets.get(), tickets_hash);
	}

	public void checkHashstella() {
		AntiCheatUtils.checkHash("stella" + stella.get(), stella_hash);
	}

	public void checkHashuid() {
		// Ids of 0 or less are never hashed by hashUID, so they are not checked either.
		if (userId>0) {
			AntiCheatUtils.checkInt(userId, hashuid);
		}
	}

	/**
	 * Throws when huid no longer equals hashuid's hashCode; does nothing while hashuid is null.
	 */
	public void checkHashuid2() {
		if (hashuid!=null) {
			int hs = hashuid.hashCode() ;
			if (huid == hs ) {

			}
			else {
				throw  new RuntimeException("id hash code ");
			}
		}
	}

	/**
	 * Compares the hash code of the lower-cased (US locale) decoded name with hashuname3 and
	 * throws on mismatch, with both values in the message.
	 */
	public void checkHashuname() {
		if (userName!=null) {
			int hs = getUserName().toLowerCase(Locale.US).hashCode() ;
			if (hashuname3 == hs ) {

			}
			else {
				throw new RuntimeException("un hash code " + hashuname3 + " " + userName + " " + hs);
			}
		}
	}
	/**
	 * Recounts every item held now and calls System.exit(0) if any id is missing from the baseline
	 * or above its baseline count. Lower counts pass, so spending needs no baseline update but
	 * gaining does: a baseline of e1:2 with e1:3 held ends the app.
	 */
	public void checkMapBeforeSave() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		fillAllEquipementToMap(map);
		for(Map.Entry<String, Integer> entry: (map.entrySet())) {
			if (entry == null) continue;
			Integer c2 = items_map_before.get(entry.getKey());
			if (c2 == null) {
				System.exit(0);
			} else {
				// c2 is known non-null in this branch, so only the count comparison decides here.
				if (c2 != null && entry.getValue() > c2) {
					System.exit(0);
				}
			}
		}

	}
	/**
	 * Stores current hero count minus the count saved at the last save: 10 saved and 12 now gives
	 * 2. Equal counts, or no saved count (hc of 0), give 0.
	 */
	public void checkTotalHero() {
		int total = heroes.size() ;
		if(total != hc.get() && hc.get() > 0) {
			GameContext.gameState.isherochanged = total - hc.get();
		} else {
			GameContext.gameState.isherochanged = 0 ;
		}

	}
	
	/**
	 * Same as checkTotalHero but for countTotalItems against ic: 40 saved and 37 now gives -3.
	 */
	public void checkTotalItem() {
		int total = countTotalItems();
		if(total != ic.get() && ic.get() > 0) {
			GameContext.gameState.isitemchanged = total - ic.get();
		} else {
			GameContext.gameState.isitemchanged = 0 ;
		}

	}
	/**
	 * On a new local date, advances the order's reward index, creating it at 0 if missing, and
	 * pays out that entry's gold and gems. After EnableSubscription the index goes from -1 to 0,
	 * so list[0] is paid first. It then stores the local claim time and saves. Otherwise it shows
	 * a toast and returns false.
	 */
	public boolean claimNextSubscriptionReward(DynamicIndex.Subscription.SubscriptionPackage currentPackage, long currentTime) {

		if (canClaimNextSubscriptionReward(currentPackage.packageLid, currentTime)) {
			String currentPackageOrderId = this.currentSubsOrderIdMap.get(currentPackage.packageLid);
			EncryptedInteger rewardDate = this.subscriptionsOrderIdAndRewardIndex.get(currentPackageOrderId);
			if (rewardDate == null) {
				rewardDate = new EncryptedInteger(0);
				this.subscriptionsOrderIdAndRewardIndex.put(currentPackageOrderId, rewardDate);
			} else {
				rewardDate.increase(1);
			}

			this.lastSubsRewardClaimTimeMap.remove(currentPackage.packageLid);
			// Stored as local time, which canClaimNextSubscriptionReward relies on when it
			// compares dates.
			this.lastSubsRewardClaimTimeMap.put(currentPackage.packageLid, DateUtils.calcLocalTime(currentTime));
			CurrencyUtils.deposit(
					currentPackage.list.get(rewardDate.get()).reward.gold.get(), currentPackage.list.get(rewardDate.get()).reward.gems.get());

			GameContext.profileSaver.save();
			return true;
		}
		UiUtils.showToast("Can't claim reward right now");
		return false;
	}
	
	/**
	 * Returns at once if either fill is running. It then holds both guard flags while comparing
	 * items_map_after with the baseline, so neither map is refilled mid-loop, and exits the
	 * process on any new or increased item.
	 */
	public void compare_map_before_and_after() {
		if(isfillingmapafter || isfillingmapbefore){
			return;
		}
		isfillingmapbefore = true;
		isfillingmapafter = true;
		for(Map.Entry<String, Integer> entry: (items_map_after.entrySet())) {
			if (entry == null) continue;
			Integer c2 = items_map_before.get(entry.getKey());
			if(c2 == null){
				System.exit(0);
			} else {
				if(c2 != null && entry.getValue() > c2) {
					System.exit(0);
				}
			}
		}
		isfillingmapbefore = false;
		isfillingmapafter = false;
	}

	/**
	 * Runs the save-time item check with the before-fill guard held, so a baseline refill cannot
	 * start during the comparison.
	 */
	public void compare_map_before_and_after2() {
		if(isfillingmapbefore){
			return;
		}
		isfillingmapbefore = true;
		checkMapBeforeSave();
		isfillingmapbefore = false;
	}

	/**
	 * Total is the inventory and equipment list sizes plus gear on heroes in nightmare-world
	 * cities 0 to 4, the three team-vs slots and pv2026 teams 1 to 4. Unlike
	 * fillAllEquipementToMap, army and units are not counted.
	 */
	public int countTotalItems() {
		int total = inventory.size() + equipments.size();

		//nightmare world
        for (int i = 0; i < 5; i++) {
            NwUserData.NwCity city = nwData.GetCityByIndex(i);
            if (city == null) continue;

            for (int j = 0; j < city.team.size(); j++) {
                NwUserData.NwHero hero = city.team.get(j);
                if (hero == null || hero.getEquipment() == null) continue;

                total += hero.getEquipment().size();
            }
        }

        //TeamVs
        EndlessTeamVSUserData evsuserdata = this.endlessTeamVsUserData;
        // Assumes MyTeam has at least three slots; null slots and null equipment lists are
        // skipped.
        for(int i = 0;i < 3;++i)
        {
            if(evsuserdata.MyTeam.get(i) == null) continue;

            ArrayList<String> myEquipments = evsuserdata.MyTeam.get(i).Equipments;
            if(myEquipments == null) continue;

            total += myEquipments.size();
        }

        PvUserData2026 pvData = this.pvUserData2026;
        if(pvData != null)
        {
            // Team indexes 1 to 4 are read; getTeam must return a non-null list for each.
            for(int i = 1;i < 5;++i)
            {
                ArrayList<PvUserData2026.PvHero2026> pvHeroes = pvData.getTeam(i);

                for(int j = 0;j < pvHeroes.size();++j)
                {
                    total += pvHeroes.get(j).getEquipment().size();
                }
            }
        }

		return total;
	}

	/**
	 * Creates the entry if absent, lowers its use count by count, and removes the entry and
	 * returns true once the count reaches 0 or below: a count of 2 decreased by 3 gives -1, so the
	 * entry is removed.
	 */
	public boolean decreaseCosmeticUseCount(String cosmeticLid, int count) {
		CosmeticUserData cosmeticUserData = ensureCosmeticUserData(cosmeticLid);
        int currentCount = cosmeticUserData.use_count.decreaseAndGet(count);
        if (currentCount <= 0) {
            this.cosmetics.remove(cosmeticUserData);
			return true;
        }
		return false;
	}

	/**
	 * Creates a missing level at 0 and never lowers a level below 0; a null lid does nothing.
	 */
	public void decreaseUserGuildBossLevel(String guildBossLid) {
		if (guildBossLid != null){
			EncryptedInteger level = this.userGuildBossLevel.get(guildBossLid);
			if (level == null){
				level = new EncryptedInteger(0);
				this.userGuildBossLevel.put(guildBossLid, level);
			}
			if (level.get()>0){
				level.decrease(1);
			}
		}
	}
	protected CampaignLevelUserData ensureCampaignUserData(String levelLid) {
		CampaignLevelUserData campaignLevelUserData = campaignUserDataMap.get(levelLid);
		if(campaignLevelUserData == null) {
			campaignLevelUserData = new CampaignLevelUserData();
			campaignUserDataMap.put(levelLid, campaignLevelUserData);
		}
		return campaignLevelUserData;
	}


	/**
	 * Linear search by lid; when none matches, a new entry is appended and returned, so the result
	 * is never null.
	 */
	public CosmeticUserData ensureCosmeticUserData(String cosmeticLid) {
		for (int i = 0; i < this.cosmetics.size(); i++){
			CosmeticUserData cosmeticUserData = this.cosmetics.get(i);
			if (cosmeticUserData.lid.equals(cosmeticLid)) {
				return cosmeticUserData;
			}
		}
		CosmeticUserData result = new CosmeticUserData(cosmeticLid);
		this.cosmetics.add(result);
		return result;
	}

	/**
	 * Clears the given map and recounts item ids from the equipment and inventory lists,
	 * nightmare-world heroes, team-vs slots, pv2026 teams 1 to 4, army and units.
	 */
	public void fillAllEquipementToMap(HashMap<String, Integer> map) {
		if (map == null) {
			map = new HashMap<String, Integer>();
		}
		else {
			map.clear();
		}
		

		fillStringToMap(map, equipments);
		fillStringToMap(map, inventory);
        //nightmare world

        for (int i = 0; i < 5; i++) {
            NwUserData.NwCity city = nwData.GetCityByIndex(i);
            if (city == null) continue;

            for (int j = 0; j < city.team.size(); j++) {
                NwUserData.NwHero hero = city.team.get(j);
                if (hero == null || hero.getEquipment() == null) continue;

                fillStringToMap(map, hero.getEquipment());
            }
        }

        //TeamVs
        EndlessTeamVSUserData evsuserdata = this.endlessTeamVsUserData;

        for(int i = 0;i < 3;++i)
        {
            if(evsuserdata.MyTeam.get(i) == null) continue;

            ArrayList<String> myEquipments = evsuserdata.MyTeam.get(i).Equipments;
            if(myEquipments == null) continue;

            fillStringToMap(map, myEquipments);
        }

        PvUserData2026 pvData = this.pvUserData2026;
        if(pvData != null)
        {
            for(int i = 1;i < 5;++i)//team index
            {
                ArrayList<PvUserData2026.PvHero2026> pvHeroes = pvData.getTeam(i);

                for(int j = 0;j < pvHeroes.size();++j)//hero index
                {
                    fillStringToMap(map ,pvHeroes.get(j).getEquipment());
                }
            }
        }
		fillStringToMap(map, army);
		fillStringToMap(map, units);

	}
	/**
	 * Refills items_map_after unless a fill is already running.
	 */
	public void fillAllEquipementToMap_after() {
		if(isfillingmapafter){
			return;
		}
		isfillingmapafter = true;
		fillAllEquipementToMap(items_map_after);
		isfillingmapafter = false;
	}

	/**
	 * Rebuilds the save-time baseline from what the player holds now; makeHashAll calls this last
	 * among the item steps.
	 */
	public void fillAllEquipementToMap_before() {
		if(isfillingmapbefore){
			return;
		}
		isfillingmapbefore = true;
		fillAllEquipementToMap(items_map_before);
		isfillingmapbefore = false;
	}

	/**
	 * Counts each id in arr once per occurrence, so duplicates raise the count: ["e1","e1"] adds 2
	 * to e1.
	 */
	public void fillStringToMap(HashMap<String, Integer> map,ArrayList<String> arr) {
		for (String id: arr) {
			addOneEquipementToMap(map,id);
		}
	}
	@Override
	public boolean fixWithOtherSaving(JLocalSaving otherSaving) {
		Profile other;

		try {
			other = (Profile) otherSaving;
		} catch (Exception e) {
			Log2.error("Convert local saving to profile failed", e);
			return false;
		}
        return other.savedCount > this.savedCount;
	}

	// -------------------------

	public AdHouseUserData getAdHouseUserData(int i) {
		while (this.adHousesUserData.size() - 1 < i) {
			this.adHousesUserData.add(null);
		}
		AdHouseUserData result = this.adHousesUserData.get(i);
		if (result == null) {
			result = new AdHouseUserData();
			result.makeHashAttackChances();
			this.adHousesUserData.set(i, result);
		}
		return result;
	}
	/**
	 * Comma-joined ids of guilds whose ranking reward is not yet received, with the trailing comma
	 * removed, e.g. "12,40"; empty when none. The order follows HashMap iteration.
	 */
	public String getAllGuildUserHasJoined(){
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, GuildRankingUserData> entry : guildRankingRewardHistory.entrySet()){
			GuildRankingUserData userData = entry.getValue();
			if(!userData.receivedReward){
				builder.append(userData.guildId);
				builder.append(",");
			}
		}
		if(builder.length()>0)
			builder.deleteCharAt(builder.lastIndexOf(","));
		return builder.toString();
	}
	// -------------------------

	public int getAutofightCount() {
		return autoFightCount.get();
	}

	// biiiddddding

	public HashMap<String, EncryptedInteger> getBiddedItemsMap() {
		// Recreates the map if the loaded data left it null, so callers never see null.
		if (biddedItems == null) {
			biddedItems = new HashMap<String, EncryptedInteger>();
		}
		return biddedItems;
	}

	public BossPlaceUserData getBossPlaceUserData(String placeLid) {
		BossPlaceUserData bossPlaceUserData = bossPlaceUserDataMap.get(placeLid);
		if(bossPlaceUserData == null) {
			bossPlaceUserData = new BossPlaceUserData();
			bossPlaceUserDataMap.put(placeLid, bossPlaceUserData);
		}
		return bossPlaceUserData;
	}

	public CampaignLevelUserData getCampaignUserData(String levelLid) {
		return ensureCampaignUserData(levelLid);
	}

	public String getCosmeticOfHero(String heroLid) {

		for (int i = 0; i < this.cosmetics.size(); i++){
			CosmeticUserData cosmeticUserData = this.cosmetics.get(i);
			String onHeroLid = cosmeticUserData.on_hero;
			if (heroLid.equals(onHeroLid)) {
				return cosmeticUserData.lid;
			}
		}
		return null;
	}

	public CosmeticUserData getCosmeticUserData(String lid){
		for (CosmeticUserData cosmeticUserData : this.cosmetics){
			if (cosmeticUserData.lid.equals(lid)){
				return cosmeticUserData;
			}
		}
		return null;
	}

	public ArrayList<String> getCosmeticUserDataLids(){
		ArrayList<String> list = new ArrayList<>();
		for (CosmeticUserData cosmeticUserData : this.cosmetics){
			list.add(cosmeticUserData.lid);
		}
		return list;
	}
	public CosmeticUserData getCosmeticUserDataOfHero (String heroLid) {
		for (CosmeticUserData cosmeticUserData : this.cosmetics) {
			String hero = cosmeticUserData.on_hero;
			if (hero != null && hero.equals(heroLid)) {
				return cosmeticUserData;
			}
		}
		return null;
	}
	
	/**
	 * Returns the stored bid for this price, or a new zero that is not put in the map, so changing
	 * the returned zero does not record a bid.
	 */
	public EncryptedInteger getCurrentBidPrice(int price) {
		EncryptedInteger a = getBiddedItemsMap().get(Integer.toString(price));
		if (a != null) return a;
		return new EncryptedInteger(0);
	}
	
	/**
	 * Returns the live encrypted balance for eight currency names, so changes through it affect
	 * the profile and need the matching hash refreshed. Any other name gets a detached zero.
	 */
	public EncryptedInteger getCurrentResourceByCurrency (String currency) {
		if (currency.equals("gold")) {
			return gold;
		} else if (currency.equals("gems")) {
			return gems;
		}else if (currency.equals("ad_point")) {
			return adPoint;
		}else if (currency.equals("ticket")) {
			return tickets;
		}else if (currency.equals("pv_point")) {
			return pvPoint;
		}else if (currency.equals("pv2026_point")) {
			return pv2026Point;
		}else if (currency.equals("ga_point")) {
			return gaPoint;
		}else if (currency.equals("stella")) {
			return stella;
		}
		
		return new EncryptedInteger(0);
	}
	/**
	 * -1 when the package has no order or the order has no index entry yet; otherwise the last
	 * claimed reward index.
	 */
	public int getCurrentSubsRewardIndex(String packageLid) {
		
		String orderId = this.currentSubsOrderIdMap.get(packageLid);
		int rewardDate = -1;
		if (orderId != null) {
			EncryptedInteger currentSubsRewardIndex = this.subscriptionsOrderIdAndRewardIndex.get(orderId);
			
			if(currentSubsRewardIndex != null) {
				rewardDate = currentSubsRewardIndex.get();
			}
		}
		return rewardDate;
	}

	public int getEquipmentSlots() {
		return equipmentSlots;
	}

	public AdHouseUserData getGaHouseUserData(int i) {
		while (this.gaHousesUserData.size() - 1 < i) {
			this.gaHousesUserData.add(null);
		}
		AdHouseUserData result = this.gaHousesUserData.get(i);
		if (result == null) {
			result = new AdHouseUserData();
			result.makeHashAttackChances();
			this.gaHousesUserData.set(i, result);
		}
		return result;
	}

	public GachaRangePackUserData getGachaRangePackUserData(
			String packageLid) {
		GachaRangePackUserData packUserData = gachaUserDataMap.get(packageLid);
		if(packUserData == null) {
			packUserData = new GachaRangePackUserData();
			gachaUserDataMap.put(packageLid, packUserData);
		}
		return packUserData;
	}

	public int getGuildId() {

		return guildIdEncrypted.get();
	}
	public Integer getGuildMembershipId() {
		return guildMembershipIdEncrypted.get();
	}

	/**
	 * Keys are normalised to the hero's origin lid, so variants of one hero share one balance;
	 * unknown heroes have 0.
	 */
	public int getHeroPrivateGold(String heroLid) {
		heroLid = GameDataUtils.getHeroOriginLid(heroLid);
		Integer privateGold = heroPrivateGoldMap.get(heroLid);
		if(privateGold != null) {
			return privateGold;
		}
		return 0;
	}

	public IslandUserData getIslandUserData(String islandLid) {
		IslandUserData islandUserData = islandUserDataMap.get(islandLid);
		if (islandUserData == null) {
			islandUserData = new IslandUserData();
			islandUserDataMap.put(islandLid, islandUserData);
		}
		return islandUserData;
	}
	
	/**
	 * Reads the save-time baseline, not the live lists, so it reflects counts as of the last fill
	 * or the *_before updates.
	 */
	public int getItemCount(String id) {
		Integer tmp = items_map_before.get(id);
		if (tmp == null) return 0;
		return tmp;


	}

	public String getPassword() {
		return password;
	}
	
	/**
	 * Reads from GameContext.profile rather than this instance; iOS uses its own pending map.
	 */
	public HashMap<String, String> getPendingPurchasedLids () {
		if (GameContext.runSpecific.platform.equals(GameConfig2.Platform.iOS)) {
			return GameContext.profile.iosPendingTransactionMap;
		}
		return GameContext.profile.pendingPurchasedLids;
	}
	/**
	 * Scores heroes in tiers of 1, 2 or 3 points by id, 0 for any other; summed by
	 * getVIPHeroesPoints. A null id cannot be switched on, so callers pass a set hero.
	 */
	public int getPointsFromHero(String heroLid) {
		int point = 0;

		switch (heroLid) {
			case "h035":
			case "h036":
			case "h037":
			case "h038":
			case "h039":
			case "h042":
			case "h043":

			case "h046u1":
			case "h056u1":
			case "h072":
			case "h072d1":


			case "h077d1":
			case "h078d1":
				point = 1;
				break;
			case "h050":
			case "h066":
			case "h067":
			case "h069":
			case "h073":
			case "h077":
				point = 3;
				break;
			case "h052":
			case "h053":
			case "h074":
			case "h075":
			case "h076":
			case  "h078":
			case "h079":
			case "h080":
			case "h081":
			case "h082":
			case  "h083":
				point = 2;
				break;

			default:

		}
		return point;
	}

	/**
	 * Whole days since creation, truncated: 36 hours gives 129600000 / 86400000 = 1.
	 */
	public int getProfileAge () {
		return (int)((System.currentTimeMillis() - getProfileCreatedTime()) / 86400000L);
	}
	public long getProfileCreatedTime() {
		return profileCreatedTime;
	}
	// -------------------------

	public AdHouseUserData getPvHouseUserData(int i) {
		while (this.pvHousesUserData.size() - 1 < i) {
			this.pvHousesUserData.add(null);
		}
		AdHouseUserData result = this.pvHousesUserData.get(i);
		if (result == null) {
			result = new AdHouseUserData();
			result.makeHashAttackChances();
			this.pvHousesUserData.set(i, result);
		}
		return result;
	}

	public AdHouseUserData getPvHouseUserData2024(int i) {
		while (this.pvHousesUserData2024.size() - 1 < i) {
			this.pvHousesUserData2024.add(null);
		}
		AdHouseUserData result = this.pvHousesUserData2024.get(i);
		if (result == null) {
			result = new AdHouseUserData();
			result.makeHashAttackChances();
			this.pvHousesUserData2024.set(i, result);
		}
		return result;
	}
	public AdHouseUserData getPvHouseUserData2026(int i) {
		while (this.pvHousesUserData2026.size() - 1 < i) {
			this.pvHousesUserData2026.add(null);
		}
		AdHouseUserData result = this.pvHousesUserData2026.get(i);
		if (result == null) {
			result = new AdHouseUserData();
			result.makeHashAttackChances();
			this.pvHousesUserData2026.set(i, result);
		}
		return result;
	}

	/**
	 * Only when more than four orders start with "buy.": random entries are drawn until one has
	 * that prefix. Returns null otherwise.
	 */
	public String getRandomAutogift () {
		int size = normalPaymentOrdersId.size();
		String s = null;
		if (size > 0) {
			if (numberofAutoGift() > 4 ) {
				Random ran = new Random();
				while (s == null) {
					int rand = ran.nextInt(size);
					String ss = normalPaymentOrdersId.get(rand);
					if (ss.startsWith("buy.")) {
						s = ss;
					}
				}

			}

		}
		return s;
	}

	/**
	 * As getRandomAutogift, but for "GPA." ids and only when more than five exist.
	 */
	public String getRandomGPA () {
		int size = normalPaymentOrdersId.size();
		String s = null;
		if (size > 0) {
			if (numberofGPA() > 5 ) {
				Random ran = new Random();
				while (s == null) {
					int rand = ran.nextInt(size);
					String ss = normalPaymentOrdersId.get(rand);
					if (ss.startsWith("GPA.")) {
						s = ss;
					}
				}

			}

		}
		return s;
	}
	/**
	 * Same draw as getRandomGPA over the order objects, returning the matching OrderInfo.
	 */
	public OrderInfo getRandomGPAOrderObjs () {
		int size = orderlist.size();
		OrderInfo s = null;
		if (size > 0) {
			if (numberofGPAinOjb() > 5 ) {
				Random ran = new Random();
				while (s == null) {
					int rand = ran.nextInt(size);
					String ss = orderlist.get(rand).orderid;
					if (ss.startsWith("GPA.")) {
						s = orderlist.get(rand);
					}
				}

			}

		}
		return s;
	}
	public long getSavedCount() { return savedCount;}

	/**
	 * Inserts a zero entry for an unseen hero before returning, so the map gains the key on first
	 * read.
	 */
	public int getSpecialEventHeroCheckinCount(String heroLid) {
		EncryptedInteger count = specialEventHeroCheckinCount.get(heroLid);
		if(count == null) {
			count = new EncryptedInteger(0);
			specialEventHeroCheckinCount.put(heroLid, count);
		}
		return count.get();
	}

	public int getSpecialEventHeroWatchedAdsCount(String heroLid) {
		EncryptedInteger count = specialEventHeroWatchedAdsCount.get(heroLid);
		if(count == null) {
			count = new EncryptedInteger(0);
			specialEventHeroWatchedAdsCount.put(heroLid, count);
		}
		return count.get();
	}
	/**
	 * Collects order ids that match none of the known forms and puts a comma before each, so the
	 * result starts with ",". For ["GPA.1", "123456", "xyzabc1"] it returns ",xyzabc1"; null ids,
	 * ids of five characters or fewer and the two subscription names are skipped.
	 */
	public String getSuspiciousOrderID () {
		int size = normalPaymentOrdersId.size();
		String s ="" ;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String ss = normalPaymentOrdersId.get(i);
				if (ss == null || ss.length() <=  5 || ss.equals("freemium_subscription_gem")
						|| ss.equals("hi_subscription_gem")) {

				} else {
					if (ss.startsWith("buy.")||ss.startsWith("GPA.")||
                            ss.matches("[0-9]+")|| ss.contains("paidwheel")) {

					} else {
                        s +=	","+ ss ;
					}

				}
			}
		}
		return s;
	}

	public long getTimeZoneOffset() {
		return timeZoneOffset;
	}
	/**
	 * Sums only Unity and AdMob popup views; AdMob video and other-network views are counted
	 * separately.
	 */
	public int getTotalAdsView () {
		return totalViewUnityAds+ totalViewAdmobPopupAds;
	}

	public int getTotalPointsFromHeroRequireAccount() {
		int totalPoints = hero != null ? getPointsFromHeroRequireAccount(hero) : 0;
		if (heroes.size() > 0) {
			for (int i = 0; i < heroes.size(); i++) {
				String heroLid = heroes.get(i);
				if (heroLid != null) {
					totalPoints += getPointsFromHeroRequireAccount(heroLid);
				}
			}
		}
		return totalPoints;
	}
	public int getTotalPointsFromItemRequireAccount() {
		// Counts five specific equipment ids through HeroUtils.countEquipment and adds them.
		int totalPoints = HeroUtils.countEquipment("eaa068");
		totalPoints+= HeroUtils.countEquipment("ewa068");
		totalPoints+= HeroUtils.countEquipment("ewa069");
		totalPoints+= HeroUtils.countEquipment("ew069");
		totalPoints+= HeroUtils.countEquipment("ee069");
		return totalPoints;
	}

	public int getUnitSlots() {
		return unitSlots;
	}

	/**
	 * Creates a missing level at 0 and saves the profile at once; a null lid returns 0 without
	 * touching the map.
	 */
	public Integer getUserGuildBossLevel(String guildBossLid) {
		if (guildBossLid !=null) {
			EncryptedInteger integer = userGuildBossLevel.get(guildBossLid);
			if (integer == null) {
				integer = new EncryptedInteger(0);
				userGuildBossLevel.put(guildBossLid, integer);
				GameContext.profileSaver.save();
			}

			return integer.get();
		}
		return 0;
	}

	public int getUserId() {
		return userIdEncrypted.get();
	}
	public String getUserName() {
		// Strips the seven-character marker added by setUserName and reverses the rest to give
		// back the name; a name stored without the marker is returned as is.
		if (userName !=null && userName.startsWith("#&!D!@&")) {
			String a = userName.substring(7);
		return	new StringBuilder(a).reverse().toString();
		}

		return userName;
	}


	public String getUserPassToken() {

		// Fills the cached md5 of the lower-cased name once per name; setUserName clears it.
		if (userPassToken == null && userName != null) {
			userPassToken = CryptoUtils.md5(getUserName().toLowerCase());
		}
		return getUserName();
	}
	public int getVIPHeroesPoints() {
		int totalPoints = getPointsFromHero(hero);
		if (heroes.size() > 0) {
			for (int i = 0; i < heroes.size(); i++) {
				String heroLid = heroes.get(i);
				if (heroLid != null) {
					totalPoints += getPointsFromHero(heroLid);
				}
			}
		}
		return totalPoints;
	}
	public void hashUID () {
		// Hashes the id only once and only when it is positive; after that a new id does not
		// replace hashuid.
		if (hashuid==null) {
			if (userId > 0) {
				hashuid = AntiCheatUtils.hashInt(userId);
				hashuid2();
			}
		}
	}
	public void hashUname () {
		// Computed only while hashuname3 is 0, so once set it keeps the hash of the name it was
		// first built from.
		if (userName != null && hashuname3==0) {
			hashuname3 = getUserName().toLowerCase(Locale.US).hashCode();
		}
	}

	public void hashuid2() {
		if (hashuid!=null && huid == 0) {
			huid = hashuid.hashCode();
		}
	}

	public boolean haveAllDiscountPBossHeroes() {
		ArrayList<DynamicIndex.BuyerDiscount.BuyerDiscountItem> list = GameContext.dynamicIndex.xmasDiscount.itemList;
		int count = list.size();
		for (int i = 0; i < count; i++) {
			boolean useBossPartyHeroesShop = list.get(i).useBossPartyHeroesShop;
		}

		return true;
	}

	/**
	 * True only when each hero in the boss-party shop is the selected hero or in the hero list; an
	 * empty shop gives true.
	 */
	public boolean haveAllPBossHeroes() {
		DynamicIndex.BossParty.BossPartyHeroesShop shop = GameContext.dynamicIndex.bossParty.heroesShop;
		for (int i = 0; i < shop.list.length; i++) {
			boolean fullfilled = hero != null && hero.equals(shop.list[i].hero);
			if (fullfilled == false) {
				for (int n = 0; n < heroes.size(); n++) {
					if (heroes.get(n).equals(shop.list[i].hero)) {
						fullfilled = true;
						break;
					}
				}
			}
			if (fullfilled == false) {
				return false;
			}
		}
		return true;
	}
	public void increaseAutoFightCount() {
		this.autoFightCount.increase(1);
	}

	public void increaseCosmeticUseCount(String cosmeticLid, int incCount) {
		// Non-positive increments are ignored, so no entry is created for them.
		if (incCount > 0) {
			CosmeticUserData cosmeticUserData = ensureCosmeticUserData(cosmeticLid);
			cosmeticUserData.use_count.increase(incCount);
		}
	}

	public void increaseSaveCount(int savedCount) { this.savedCount += savedCount;}

	public void increaseUserGuildBossLevel(String guildBossLid) {
		if (guildBossLid !=null) {
			EncryptedInteger integer = userGuildBossLevel.get(guildBossLid);
			if (integer == null) {
				integer = new EncryptedInteger(0);
				userGuildBossLevel.put(guildBossLid , integer);
			}
			integer.increase(1);
		}

	}

	/**
	 * True at the first order id outside the ignored set: null, five characters or fewer, the two
	 * subscription names, the bypass marker, or a "FREE_" prefix. totalOfOrder uses the same
	 * filter.
	 */
	public boolean isPaid() {
		int size = normalPaymentOrdersId.size();
		boolean is_paid = false;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String ss = normalPaymentOrdersId.get(i);
				if (ss == null || ss.length() <=  5
						|| ss.equals("freemium_subscription_gem")
						|| ss.equals("hi_subscription_gem")
						|| ss.equals("bypass_purchase_order")
						|| ss.startsWith("FREE_")) {

				} else {
					is_paid = true;
					return is_paid;
				}
			}
		}
			return is_paid;
	}
	@Override
	public void loaded() {
		loaded(false);
	}

	public void log(String str){
		this.logs.add(str);
	}
	// ---------- check cheating --------

	public void makeHashAdPoint() {
		this.adPoint_hash = AntiCheatUtils.hashString("adPoint" + adPoint.get());
	}
	
	// make mem hashed
	public void makeHashAll() {

		makeHashGems();
		makeHashGold();
		makeHashTickets();
		makeHashAdPoint();
		makeHashGuildPoint();
		makeHashPvPoint();
		makeHashPv2026Point();
		makeHashGaPoint();
		makeHashStella();
		makeHashNwCoin();
		makeHashPBossKey();//new boss party
		makeHashPBossQPass();//new boss party
		makeHashGuildKey();//new bigboss
		makeHashPBossPoints();//new boss party
		makeHashCraftingGems();//crafting
		makeHashCraftingFang(); // crafting
		makeHashGuildScores(); // guild
		makeHashHeroesList();
		saveTotalItem();
		saveTotalHero();
		hashUID();
		hashuid2();
		hashUname();
		int i = 0;
		int size = adHousesUserData.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = adHousesUserData.get(i);
			if (houseData != null) {
				houseData.makeHashAttackChances();
			}
		}
		size = gaHousesUserData.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = gaHousesUserData.get(i);
			if (houseData != null) {
				houseData.makeHashAttackChances();
			}
		}
		size = pvHousesUserData.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = pvHousesUserData.get(i);
			if (houseData != null) {
				houseData.makeHashAttackChances();
			}
		}

		size = pvHousesUserData2024.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = pvHousesUserData2024.get(i);
			if (houseData != null) {
				houseData.makeHashAttackChances();
			}
		}

		size = pvHousesUserData2026.size();
		for (i=0;i<size;i++) {
			AdHouseUserData houseData = pvHousesUserData2026.get(i);
			if (houseData != null) {
				houseData.makeHashAttackChances();
			}
		}

		for(Map.Entry<String, EndlessCampaignUserData.EndlessCampaignRegionUserData> entry: (endlessCampaignData.regionsMap.entrySet())) {
			entry.getValue().makeHashedLevel();
		}
		nwData.makeHashAll();

		endlessTeamVsUserData.makeHashAll();
		if(pvUserData2026 != null){
			pvUserData2026.makeHashAll();
		}
		fillAllEquipementToMap_before();
        cardGameUserdata.makeHashAll();
	}
	
	public void makeHashCraftingFang() {
		this.crafting_fang_hash = AntiCheatUtils.hashString("craftingTickets" + craftingTickets.get());
	}

	public void makeHashCraftingGems() {
		this.crafting_gem_hash = AntiCheatUtils.hashString("craftingGems" + craftingGems.get());
	}

	public void makeHashGaPoint () {
		this.gaPoint_hash = AntiCheatUtils.hashString("gaPoint" + gaPoint.get());
	}

	public void makeHashGems () {
		this.gems_hash = AntiCheatUtils.hashString("gems" + gems.get());
	}

	public void makeHashGold() {
		this.gold_hash = AntiCheatUtils.hashString("gold" + gold.get());
	}

	public void makeHashGuildKey() {
		this.guildkey_hash = AntiCheatUtils.hashString("guildBossKey" + guildBossKey.get());
	}

	public void makeHashGuildPoint () {
		this.guildPoint_hash = AntiCheatUtils.hashString("guildPoint" + guildPoint.get());
	}

	public void makeHashGuildScores () {
		this.guildScores_hash = AntiCheatUtils.hashString("guildScores" + guildScores.get());
	}
	public void makeHashHeroesList() {
		// Without the dynamic index, marks the hero hashes as unbuilt and leaves earlier hashes
		// untouched, which makes checkHashHeroesList skip.
		if(GameContext.dynamicIndex == null) {
			this.dynamicIndex_null = true;
			return;
		}
		this.dynamicIndex_null = false;
		this.hashedHeroes = AntiCheatUtils.hashString(AntiCheatUtils.makeStringFromArrayHeroes(heroes));
		this.hashedHero = AntiCheatUtils.hashString(AntiCheatUtils.makeStringFromAHero(hero));
		
		if(hashedHeroes != null && hashedHero != null) {
			int a = hashedHeroes.hashCode();
			int b = hashedHero.hashCode();
			 
			// Joins the two hash codes with "-", e.g. 123 and -456 give "123--456", which
			// checkHashHeroesList recomputes and compares.
			hhe = String.valueOf(a) + "-" + String.valueOf(b);
		}
	}

	public void makeHashNwCoin () {
		this.nwCoin_hash = AntiCheatUtils.hashString("nwCoin" + nwCoin.get());
	}

	public void makeHashPBossKey() {
		this.bp_key_hash = AntiCheatUtils.hashString("bossPartyKeys" + bossPartyKeys.get());
	}

	public void makeHashPBossPoints() {
		this.bossPartyPoints_hash = AntiCheatUtils.hashString("bossPartyPoints" + bossPartyPoints.get());
	}

	public void makeHashPBossQPass() {
		this.bp_qp_hash = AntiCheatUtils.hashString("bossPartyQuickPassKeys" + bossPartyQuickPassKeys.get());
	}

	public void makeHashPv2026Point () {
		this.pv2026Point_hash = AntiCheatUtils.hashString("pv2026Point" + pv2026Point.get());
	}

	public void makeHashPvPoint () {
		this.pvPoint_hash = AntiCheatUtils.hashString("pvPoint" + pvPoint.get());
	}



	public void makeHashStella() {
		this.stella_hash = AntiCheatUtils.hashString("stella" + stella.get());
	}
	public void makeHashTickets() {
		this.tickets_hash = AntiCheatUtils.hashString("tickets" + tickets.get());
	}
	// -------------------
	public void migrateOldSubscriptionsData() {
		if(currentSubsOrderId != null) {
			if(currentSubsOrderIdMap == null) {
				currentSubsOrderIdMap = new  HashMap<String, String>();
			}
			currentSubsOrderIdMap.put(
					GameContext.dynamicIndex.subscriptions.packagesList.get(0).packageLid, 
					currentSubsOrderId);
			
			currentSubsOrderId = null;
		}
		if(lastSubsRewardClaimTime > 0L) {
			if(lastSubsRewardClaimTimeMap == null) {
				lastSubsRewardClaimTimeMap = new  HashMap<String, Long>();
			}
			lastSubsRewardClaimTimeMap.put(
					GameContext.dynamicIndex.subscriptions.packagesList.get(0).packageLid, 
					lastSubsRewardClaimTime);
			lastSubsRewardClaimTime = 0;
		}
	}
	// ----------

	public int numberofAutoGift () {
		int size = normalPaymentOrdersId.size();
		int autogift = 0;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String ss = normalPaymentOrdersId.get(i);
				if (ss ==null) continue;
				if (ss .startsWith("buy.")) {
					autogift++;
				}

			}
		}
		return autogift;
	}

	public int numberofGPA () {
		int size = normalPaymentOrdersId.size();
		int gpa = 0;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String ss = normalPaymentOrdersId.get(i);
				if (ss ==null) continue;
				if (ss .startsWith("GPA.")) {
					gpa++;
				}

			}
		}
		return gpa;
	}

	/**
	 * Counts "GPA." ids in orderlist; used by getRandomGPAOrderObjs to decide whether to draw.
	 */
	public int numberofGPAinOjb () {
		int size = orderlist.size();
		int gpa = 0;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String ss = orderlist.get(i).orderid;
				if (ss ==null) continue;
				if (ss .startsWith("GPA.")) {
					gpa++;
				}

			}
		}
		return gpa;
	}

	/**
	 * Dumps both count maps to standard output, one "id:count" line per entry.
	 */
	public void printAllMap() {
		System.out.println("items_map_before" );
		printMap(items_map_before);
		System.out.println("items_map_after" );
		printMap(items_map_after);
	}
	public void printMap(HashMap<String, Integer> map) {
		for(Object key:map.keySet()) {
			String keyStr = key.toString();
			Integer tmp =  map.get(key);
			System.out.println(keyStr + ":" + tmp);
		}

	}
	public void removeBiddedItem(int price) {
		getBiddedItemsMap().remove(Integer.toString(price));
	}
	
	/**
	 * Lowers a count by one and removes the key when it would reach 0; an absent id is left alone.
	 * e1:2 becomes e1:1, and e1:1 is removed.
	 */
	public void removeOneEquipementFromMap(HashMap<String, Integer> map,String id) {
		if (map.containsKey(id)) {
			if (map.get(id) > 1) {
				map.put(id, map.get(id) - 1);
			} else {
				map.remove(id);
			}
		}
	}

	public void removeOneEquipementFromMap_before(String id) {
		removeOneEquipementFromMap (items_map_before,id);
	}

	// -------------------
	public void removeSomeEquipementFromMap_before(int num,String id) {
		for (int i = 0;i<num;i++) {
			removeOneEquipementFromMap(items_map_before,id);
		}
	}

	public void resetAutoFightCount() {
		this.autoFightCount.set(0);;
	}

	public void saveTotalHero() {
		int total = heroes.size();
		hc.set(total);
	}

	public void saveTotalItem() {
		int total = countTotalItems();
		ic.set(total);
	}
	// ----------- Setters ------------

	public void setEquipmentSlots(int equipmentSlots) {
		this.equipmentSlots = equipmentSlots;
	}
	public void setFacebookUserId(String facebookUserId) {
		this.facebookUserId = facebookUserId;
	}

	public void setFacebookUserName(String facebookUserName) {
		this.facebookUserName = facebookUserName;
	}

	
	public void setGuildId(int id) {
		guildIdEncrypted.set(id);
	}

	public void setGuildMembershipId(Integer id) {
		guildMembershipIdEncrypted.set(id);
	}

	/**
	 * Normalised to the origin lid, matching getHeroPrivateGold.
	 */
	public void setHeroPrivateGold(String heroLid, int money) {
		heroLid = GameDataUtils.getHeroOriginLid(heroLid);
		heroPrivateGoldMap.put(heroLid, money);
	}

	/**
	 * Stores a fixed prefix plus the md5 of the password, not the password itself; getPassword
	 * returns that stored form.
	 */
	public void setPassword(String password) {
		this.password = "@#!D!#@" + CryptoUtils.md5(password);
	}

	public void setUnitSlots(int unitSlots) {
		this.unitSlots = unitSlots;
	}

	/**
	 * Writes the id to both the plain and encrypted fields, then builds the id hashes, which only
	 * happens while hashuid is still null.
	 */
	public void setUserId(int userId) {
		this.userId = userId;
		this.userIdEncrypted.set(userId);
		hashUID();
		hashuid2();
	}

	public void setUserName(String userName) {
		// Stored as a seven-character marker followed by the reversed name; getUserName undoes
		// both.
		this.userName = "#&!D!@&" + new StringBuilder(userName).reverse();
		this.userPassToken = null; // reset token to recalculate with new user name
		hashUname();
	}

	/**
	 * Paying users never get ads. Otherwise the game must have more than 10 plays, and then
	 * "lobby" or "ingame" shows an ad on a roll below 30 out of 100, so 11 plays and a roll of 29
	 * give true. Unknown games or sources give false.
	 */
	public boolean shouldShowAdsAtMiniGames(String game, String from) {
		if (isPaid()) {
			return false;
		}
		boolean enough = false;
		switch (game) {
			case "gomoku":
				if (caroPlayTimes > 10) {
					enough = true;
				}
				break;
			case "titactoe":
				if (tictactoePlayTimes > 10) {
					enough = true;
				}
				break;
			case "minesweeper":
				if (minesweeperPlayTimes > 10) {
					enough = true;
				}
				break;
			case "tappybird":
				if (flappyPlayTimes > 10) {
					enough = true;
				}
				break;
			case "tappydunk":
				if (tappyDunkPlayTimes > 10) {
					enough = true;
				}
				break;
			case "runner":
				if (runnerPlayTimes > 10) {
					enough = true;
				}
				break;
			case "tetris":
				if (tetrisPlayTimes > 10) {
					enough = true;
				}
				break;
		}
		if (enough == true) {
			Random random = new Random();
			int roll = random.nextInt(100);
			boolean result = false;
			switch (from) {
				case "lobby":
					if (roll < 30) {
						result = true;
					}
					break;
				case "ingame":
					if (roll < 30) {
						result = true;
					}
					break;

			}
			enough = result;
		}
		return enough;
	}
	public void storePurchasedData() {

		// Drops timestamps more than 20 minutes old from the front, relying on the list being in
		// time order, then appends now. At 8 or more within the window the profile is flagged and
		// the server is notified on a background thread, so seven recent purchases plus this one
		// trigger it.
		long date = System.currentTimeMillis();
		for(; recentPurchaseTimes.size() > 0;) {
			long date1 = recentPurchaseTimes.get(0);
			if (date - date1 > 20*60*1000) {
				recentPurchaseTimes.remove(0);
			} else {
				break;
			}
		}
		recentPurchaseTimes.add(date);
		if (recentPurchaseTimes.size() >= 8) {
			suspiciousRapidPurchase = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
                    ServerRequests.notifyfastpurchase(null);
				}
			}).start();

		}
		Date timeorder = new GregorianCalendar().getTime();
		this.hasAtLeastOneValidNormalPayment = true;
		this.lastPurchasedTime = DateUtils.getSqlDateTimeFromMillis(timeorder.getTime());
	}
	/**
	 * Counts order ids that pass the same filter as isPaid.
	 */
	public int totalOfOrder () {
		int size = normalPaymentOrdersId.size();
		int totals = 0;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String ss = normalPaymentOrdersId.get(i);
				if (ss == null || ss.length() <=  5 || ss.equals("freemium_subscription_gem")
						|| ss.equals("hi_subscription_gem")|| ss.equals("bypass_purchase_order")
						|| ss.startsWith("FREE_")) {

				} else {
					totals++;
				}
			}
		}
		return totals;
	}
	public void viewAdmobPopupAdsSuccessful () {
        totalViewAdmobPopupAds++ ;
		// Records the time of the first successful ad view of any kind, once.
		if (firstTimeViewAds<=0) { firstTimeViewAds = System.currentTimeMillis(); }
    }

	public void viewAdmobVideoAdsSuccessful () {
		totalviewadmobvideo++ ;
		if (firstTimeViewAds<=0) { firstTimeViewAds = System.currentTimeMillis(); }
		// Milestone events fire only on exactly the 5th, 10th and 20th video view.
		if (totalviewadmobvideo == 5) {
			GameContext.runSpecific.user_watch5videoads();
		}
		if (totalviewadmobvideo == 10) {
			GameContext.runSpecific.user_watch10videoads();
		}
		if (totalviewadmobvideo == 20) {
			GameContext.runSpecific.user_watch20videoads();
		}
	}
	public void viewOtherAdsNetworkSuccessful () {
		totalViewOtherNetwork++ ;
		if (firstTimeViewAds<=0) { firstTimeViewAds = System.currentTimeMillis(); }
	}
	public void viewUnityVideoAdsSuccessful () {
		totalViewUnityAds++ ;
		if (firstTimeViewAds<=0) { firstTimeViewAds = System.currentTimeMillis(); }
	}

	@Override
	public void loaded(boolean loadedForMerge) {
		// Restores the everyday-claimed gems that beforeSave took out of the balance.
		gems.increase(everydayGemsClaimed.get());

		if (forceGold != null) {
			gold.set(forceGold);
			forceGold = null;
		}

		if (forceGems != null) {
			gems.set(forceGems);
			forceGems = null;
		}

		if (forceTicket != null) {
			tickets.set(forceTicket);
			forceTicket = null;
		}

		// Moves the legacy rating across once; the -1 marker stops later loads from overwriting
		// rating.
		if (mmRating >= 0) {
			rating.set(mmRating);
			mmRating = -1;
		}
		
		if(totalClaimedQuestsInCurrentConquerLevel >= 0) {
			totalClaimedQuestsInConquer.set(totalClaimedQuestsInCurrentConquerLevel);
			totalClaimedQuestsInCurrentConquerLevel = -1;
		}

		// keys may come back from the saved data as strings, so they are read untyped
		HashMap map = new HashMap<>();
		for (Map.Entry entry : this.serverBossUserDataMap.entrySet()) {
			map.put(Integer.parseInt(entry.getKey().toString()), entry.getValue());
		}

		// Replaced wholesale so every key is an Integer, e.g. the string "3" becomes 3.
		this.serverBossUserDataMap = map;

		// Encrypts upgrade data once, only when the raw level lies from 1 to 999; the flag is set
		// either way, so this block runs on one load only.
		if(isUpgradeDataEncrypted == false) {
			int rawLevel = upgradeData.unsafeGetRawLevelOfOneThing();
			if(rawLevel > 0 && rawLevel < 1000) {
				upgradeData.unsafeEncryptCurrentData();
			}
			isUpgradeDataEncrypted = true;
		}
		// One-time unit slot update: with 4 or fewer slots, the count becomes 5. Otherwise units
		// past the first three move to the front of the army, highest index first: units
		// [a,b,c,d,e] leave [a,b,c] and the army starts [d,e].
		if(isUnitSlotsUpdated == false) {
			if(this.unitSlots <= 4) {
				this.unitSlots = 5;
			} else {
				for(int i = units.size() - 1; i >= 3; --i) {
					army.add(0, units.get(i));
					units.remove(i);
				}
			}
			isUnitSlotsUpdated = true;
		}
		// Entries with publisher id 2 are collected into a separate map first, so heroAtIslandMap
		// is not written while it is being iterated.
		if(fixedPublisherIdFrom2To1 == false) {
			fixedPublisherIdFrom2To1 = true;
			HashMap<String, String> m = new HashMap<String, String>();
			for(Map.Entry<String, String> entry: heroAtIslandMap.entrySet()) {
				if(GameDataUtils.getPublisherIdFrom(entry.getValue()) == 2) {
					m.put(entry.getKey(), entry.getValue());
				}
			}
			for(Map.Entry<String, String> entry: m.entrySet()) {
				heroAtIslandMap.put(entry.getKey(), GameDataUtils.getPublisherIdIslandLid(
						1, GameDataUtils.getIslandLidFrom(entry.getValue())));
			}

		}
		// Rebuilds the encrypted id from the plain field that was read from the saved data.
		userIdEncrypted.set(userId);
		// Fills the lifetime key total from the bought count when no total was recorded.
		if(totalBoughtBossPartyKeys <= 0L) {
			totalBoughtBossPartyKeys = boughtBossPartyKeys;
		}
		guildShopUserData.generateEncryptedArray();
		adShopUserData.generateEncryptedArray();
		gaShopUserData.generateEncryptedArray();
		pvShopUserData.generateEncryptedArray();

		// These flags start true on a new profile, so the first load replaces each sub-object once
		// and clears its flag.
		if(forceResetDummyData) {
			dummyUserData = new DummyUserData();
			forceResetDummyData = false;
		}
		if(forceResetEndlessCampaignData) {
			endlessCampaignData = new EndlessCampaignUserData();
			forceResetEndlessCampaignData = false;
		}
		if(forceResetEndlessTeamVsUserData) {
			endlessTeamVsUserData = new EndlessTeamVSUserData();
			forceResetEndlessTeamVsUserData = false;
		}
		// Merge loads skip the change checks, so isitemchanged and isherochanged reflect only
		// normal loads.
		if (!loadedForMerge) {
			checkTotalItem();
			checkTotalHero() ;
		}
		this.makeHashAll();
	}

	public boolean decreaseCosmeticUseCount(String cosmeticLid) {
		return decreaseCosmeticUseCount(cosmeticLid, 1);
	}

	public void checkSavedHash() {
	}

	public void fixLongCombineLog() {
	}
}
