/*
 * Holds the run settings and the platform hooks the game calls, with inert defaults that
 * platform-specific subclasses such as Platforms override. Data flows one way: the constructor
 * copies each GameSettings value into a field, mostly final, and passes the platform, store,
 * language, partner, purchasing mode and, unless a C flag replaces them, the three core URLs
 * through notNull, so a missing one aborts construction with a RuntimeException. setGame attaches
 * the WarCryGame afterwards; nothing in this class reads it. The nested enums describe the run's
 * platform, partner, store channel and purchasing mode, and RewardAction carries an amount for a
 * point-spending hook.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.platform.shared.JAdsHelper;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.warcry.WarCryGame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Default configuration and platform hooks. Settings are copied once in the constructor. Every
 * hook either does nothing or returns a fixed placeholder ("none", false, 0 or null) unless it is
 * overridden.
 */
public class RunSpecific implements Localization {

    /**
     * Null from construction until setGame runs, because the constructor never assigns it;
     * anything reading it earlier sees null.
     */
    public WarCryGame game;
    /**
     * This is a nullable Long that nothing in this class assigns, so it starts as null.
     */
    public Long servertimenow;
    /**
     * Assigned without a null check, so it may be null, and it refers to the same array object
     * that settings holds, so changes to either are seen through both.
     */
    public final String[] args;
    /**
     * Non-null once the constructor returns, because notNull rejects a null value; the same holds
     * for store, language and partner.
     */
    public final Platform platform;
    public final StoreChannel store;
    /**
     * getLanguageCode below does not read this field; it returns "en" whatever language was set
     * here.
     */
    public final Language language;
    public final PartnerType partner;
    /**
     * Both ints are copied as given, with no range check.
     */
    public final int relaunch;
    public final int onlineRaceRegion;

    /**
     * Identity getters in this class return the literal "none", so callers can only tell a missing
     * value from a real one by comparing against that string.
     */
    public String getPackageName() { return "none"; }
    public String getDeviceId() { return "none"; }

    /**
     * The default never runs the callback.
     */
    public void showRewardedInterstitialAd(CodeTask callback) {
    }

    /* DURING APP LAUNCHING */
    public RunSpecific(GameSettings settings) {
        // Fields are assigned in source order, so when a later notNull throws, the half-filled
        // object is never returned and no caller can see it.
        args = settings.args;
        // The exception message names no field, so a failure here does not say which setting was
        // null.
        platform = notNull(settings.platform);
        store = notNull(settings.store);
        language = notNull(settings.language);
        partner = notNull(settings.partner);
        relaunch = settings.relaunch;
        onlineRaceRegion = settings.onlineRaceRegion;

        // When the matching C flag is on, the fixed URL replaces the settings value and that value
        // is not null-checked at all. The same holds for the next two URLs.
        http_dynamic_data_versions = C.DEV_USE_DEV_SERVER_FOR_HTTP_DYNAMIC_DATA_VERSIONS ? "http://203.0.113.10/~warvnbeta/dynamic-data-version/versions.php" : notNull(settings.http_dynamic_data_versions);
        // The prefix is stored exactly as given; nothing here adds or checks a trailing separator.
        http_api_prefix = C.DEV_USE_DEV_SERVER_FOR_HTTP_API_PREFIX ? "http://203.0.113.10/~warvnbeta/api/" : notNull(settings.http_api_prefix);
        http_news = C.DEV_USE_DEV_SERVER_FOR_HTTP_NEWS ? "http://203.0.113.10/~warvnbeta/news/news_vi.txt" : notNull(settings.http_news);

        // Unlike the three URLs above, these seven are copied without notNull, so any of them may
        // be null and readers must check.
        http_send_register_info_to_partner = settings.http_send_register_info_to_partner;
        http_check_use_mobile_card = settings.http_check_use_mobile_card;
        http_pay_with_mobile_card = settings.http_pay_with_mobile_card;
        http_paid_log_with_mobile_card = settings.http_paid_log_with_mobile_card;
        http_check_enable_gift_code = settings.http_check_enable_gift_code;
        http_check_enable_boss_party_key_shop = settings.http_check_enable_boss_party_key_shop;
        http_get_update_url = settings.http_get_update_url;
        // Numeric and flag settings are copied unchanged, with no validation of sign or range.
        goldBonusAtFirst = settings.goldBonusAtFirst;
        gemsBonusAtFirst = settings.gemsBonusAtFirst;
        buyShopComboByCash = settings.buyShopComboByCash;
        showSpecialOffers = settings.showSpecialOffers;
        // The field refers to the same EncryptedInteger object as settings; only the reference is
        // copied, as with the three reward amounts below.
        gemsEachWatchAdColony = settings.gemsEachWatchAdColony;
        hasUnity = settings.hasUnity;
        gemsShareFacebook = settings.gemsShareFacebook;
        gemsLikeFacebook = settings.gemsLikeFacebook;
        gemsVote = settings.gemsVote;
        videoAdsRangeInMinutes = settings.videoAdsRangeInMinutes;
        videoAdsAllowViewsInRange = settings.videoAdsAllowViewsInRange;
        hasGiftCode = settings.hasGiftCode;
        hasLikeFb = settings.hasLikeFb;
        hasShareFb = settings.hasShareFb;
        hasVote = settings.hasVote;
        hasYouTube = settings.hasYouTube;
        isVoteRewardGems = settings.isVoteRewardGems;
        // The array is null when the settings array is null or empty, so it is never a zero-length
        // array. Readers must null-check rather than test the length. Each settings value is
        // wrapped in its own EncryptedIntModelBenchmark, in the same order.
        everydayGemsEachClaim = (settings.everydayGemsEachClaim != null && settings.everydayGemsEachClaim.length > 0)? new EncryptedIntModelBenchmark[settings.everydayGemsEachClaim.length] : null;
        if (everydayGemsEachClaim != null) {
            // n caches the length, and index i in the new array matches index i in settings, so
            // claim k always wraps settings value k.
            for (int i = 0, n = everydayGemsEachClaim.length; i < n; i++) {
                everydayGemsEachClaim[i] = new EncryptedIntModelBenchmark(settings.everydayGemsEachClaim[i]);
            }
        }
        // Stored as given; nothing in this class reads it or checks its sign.
        everydayGemsWaitDuration = settings.everydayGemsWaitDuration;
        hasAdColony = settings.hasAdColony;
        hasTapjoy = settings.hasTapjoy;
        youtubeLink = settings.youtubeLink;
        onlineBattleShareScreenCaptureGemsReward = settings.onlineBattleShareScreenCaptureGemsReward;
        onlineBattleShareScreenCapturesInDay = settings.onlineBattleShareScreenCapturesInDay;
        enableAds = settings.enableAds;
        requireLoginBeforePurchasing = settings.requireLoginBeforePurchasing;
        // The fourth-to-last required setting: otherPurchasingMethod is the only enum in this
        // block passed through notNull, so it is never null afterwards.
        otherPurchasingMethod = notNull(settings.otherPurchasingMethod);
        ignoreFirstSplash = settings.ignoreFirstSplash;
        showGameServerPing = settings.showGameServerPing;
        keepScreenCaptureImage = settings.keepScreenCaptureImage;
        enableGameServices = settings.enableGameServices;

        // Always "none" at construction. The field is non-final, so it can be reassigned later.
        classes_dex_hash_code = "none";
        // The leaderboard, achievement and event identifiers are copied without null checks, so
        // any of them may be null.
        LEADER_BOARD_1_ID =  settings.LEADER_BOARD_1_ID;
        ACH_COLLECT_X_ITEMS = settings.ACH_COLLECT_X_ITEMS;
        ACH_SELL_X_ITEMS = settings.ACH_SELL_X_ITEMS;
        ACH_CRAFT_GEMS_X_TIMES = settings.ACH_CRAFT_GEMS_X_TIMES;
        ACH_CONQUER_X_TIMES = settings.ACH_CONQUER_X_TIMES;
        ACH_WIN_CAMPAIGN_X_TIMES = settings.ACH_WIN_CAMPAIGN_X_TIMES;
        ACH_WIN_ONLINE_X1_TIMES = settings.ACH_WIN_ONLINE_X1_TIMES;
        ACH_WIN_ONLINE_X2_TIMES = settings.ACH_WIN_ONLINE_X2_TIMES;
        ACH_USE_X_CONSUMABLE_ITEMS = settings.ACH_USE_X_CONSUMABLE_ITEMS;
        ACH_CLAIM_DAILY_REWARD_X_TIMES = settings.ACH_CLAIM_DAILY_REWARD_X_TIMES;
        ACH_UPGRADE_SOLDIER = settings.ACH_UPGRADE_SOLDIER;
        ACH_UPGRADE_HERO = settings.ACH_UPGRADE_HERO;
        ACH_COMBINE_ITEM = settings.ACH_COMBINE_ITEM;
        ACH_BUY_HERO = settings.ACH_BUY_HERO;
        ACH_USE_AUTO_FIGHT = settings.ACH_USE_AUTO_FIGHT;
        ACH_CRAFT_GEMS = settings.ACH_CRAFT_GEMS;
        ACH_UPGRADE_HERO_SKILL = settings.ACH_UPGRADE_HERO_SKILL;
        ACH_WIN_CAMPAIGN = settings.ACH_WIN_CAMPAIGN;
        ACH_WIN_ONLINE = settings.ACH_WIN_ONLINE;
        ACH_USE_CONSUMABLE_ITEMS = settings.ACH_USE_CONSUMABLE_ITEMS;
        EVENT_GOLD_EARNED = settings.EVENT_GOLD_EARNED;
        EVENT_GOLD_SPENT = settings.EVENT_GOLD_SPENT;
        EVENT_GEMS_EARNED = settings.EVENT_GEMS_EARNED;
        EVENT_GEMS_SPENT = settings.EVENT_GEMS_SPENT;
        // The last setting copied; freemiumversion is stored and not read again in this class.
        freemiumversion = settings.freemiumversion;
    }

    /**
     * No null check and no guard against repeat calls: each call replaces the previous game, and
     * passing null clears it.
     */
    public void setGame(WarCryGame game) {
        this.game = game;
    }

    /**
     * This is a generic pass-through that turns a null into a RuntimeException at launch, so
     * required settings fail fast instead of failing later on first use.
     */
    @SuppressWarnings("SameParameterValue") private <K> K notNull(K rawValue) {
        // Because the method is generic, the caller keeps its static type, so
        // notNull(settings.platform) yields a Platform with no cast.
        if (rawValue == null) throw new RuntimeException("invalid null in run specific data");
        return rawValue;
    }

    // <editor-fold defaultstate="collapsed" desc="HTTP DYNAMIC API">
    ///////////////////////////////////////////////////////////////////////////
    // HTTP DYNAMIC API
    ///////////////////////////////////////////////////////////////////////////

    public final String http_dynamic_data_versions;
    /**
     * Non-null after construction, either the C override or a settings value that passed notNull;
     * the same holds for http_news.
     */
    public final String http_api_prefix;
    public final String http_news;
    /**
     * May be null, since the constructor copies this URL and the six after it without a check.
     */
    public final String http_send_register_info_to_partner;
    public final String http_check_use_mobile_card;
    public final String http_pay_with_mobile_card;
    public final String http_paid_log_with_mobile_card;
    public final String http_check_enable_gift_code;
    public final String http_check_enable_boss_party_key_shop;
    public final String http_get_update_url;

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="PURCHASING OTHER">
    ///////////////////////////////////////////////////////////////////////////
    // PURCHASING OTHER
    ///////////////////////////////////////////////////////////////////////////

    public final int goldBonusAtFirst;
    /**
     * Both bonuses are plain ints, not EncryptedInteger like the reward amounts below.
     */
    public final int gemsBonusAtFirst;
    public final boolean buyShopComboByCash;
    public final boolean showSpecialOffers;
    /**
     * Reward amounts for these actions are held as EncryptedInteger values rather than plain ints.
     */
    public final EncryptedInteger gemsEachWatchAdColony;

    /**
     * A flag only; the ad hooks below return false whatever it holds.
     */
    public final boolean hasUnity;

    public final boolean hasYouTube;
    public final EncryptedInteger gemsShareFacebook;
    public final EncryptedInteger gemsLikeFacebook;
    public final EncryptedInteger gemsVote;
    /**
     * Stored with the view count below; nothing in this class enforces the limit the pair
     * describes.
     */
    public final long videoAdsRangeInMinutes;
    public final int videoAdsAllowViewsInRange;
    public final boolean hasGiftCode;
    public final boolean hasLikeFb;
    public final boolean hasShareFb;
    public final boolean hasVote;
    public final boolean isVoteRewardGems;
    /**
     * Either null or at least one element long; element i wraps settings value i.
     */
    public final EncryptedIntModelBenchmark[] everydayGemsEachClaim;
    /**
     * An int copied as given; the unit is not fixed by anything in this class.
     */
    public final int everydayGemsWaitDuration;
    public final boolean hasAdColony;
    public final boolean hasTapjoy;
    public final String youtubeLink;
    public final int onlineBattleShareScreenCaptureGemsReward;
    public final int onlineBattleShareScreenCapturesInDay;
    /**
     * enableAds is the only setting field that is not final; it can change after launch, unlike
     * the rest of this block.
     */
    public boolean enableAds;
    public final boolean requireLoginBeforePurchasing;
    /**
     * Non-null, since the constructor routes it through notNull.
     */
    public final IabServiceMode otherPurchasingMethod;
    public final boolean ignoreFirstSplash;
    public final boolean showGameServerPing;
    public final boolean keepScreenCaptureImage;
    public final boolean enableGameServices;

    /**
     * Only MobileCard_UseByDefault sets startNormalIabService to false; the other two modes keep
     * it true.
     */
    public enum IabServiceMode {
        /**
         * None and MobileCard_CheckToServer both pass true.
         */
        None(true),
        MobileCard_CheckToServer(true),
        /**
         * The last constant ends with a semicolon because the enum declares a constructor and a
         * field after it.
         */
        MobileCard_UseByDefault(false);

        /**
         * The flag is fixed per constant and cannot change at run time.
         */
        IabServiceMode(boolean startNormalIabService) {
            this.startNormalIabService = startNormalIabService;
        }

        /**
         * Read through the otherPurchasingMethod field above.
         */
        public final boolean startNormalIabService;
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="DIFFERENT PARTNER API">
    ///////////////////////////////////////////////////////////////////////////
    // DIFFERENT PARTNER API
    ///////////////////////////////////////////////////////////////////////////

    public void appsFlyerEvent_StartHero1() {
    }

    public void appsFlyerEvent_StartHero2() {
    }

    public void appsFlyerEvent_tutorialCompleted() {
    }

    public void click_iapshop_once() {
    }

    public void click_iapshop() {
    }

    public void log_iapshop_shown() {
    }

    public void playminigame() {
    }

    public void playminigame_once() {
    }

    /**
     * count is ignored by the default.
     */
    public void playminigame_cardduel(int count) {
    }

    public void playminigame_tictactoe() {
    }

    public void playminigame_gomoku_10times() {
    }

    public void playminigame_blockblast_10times() {
    }

    public void playminigame_flappy_10times() {
    }

    public void playminigame_tetris_10times() {
    }

    public void playminigame_stickfight_10times() {
    }

    public void playminigame_tappydunk_10times() {
    }

    public void playminigame_runner_10times() {
    }

    public void playminigame_tictactoe_10times() {
    }

    public void playminigame_gomoku() {
    }

    public void playminigame_blockblast() {
    }

    public void playminigame_minesweeper_10times() {
    }

    public void playminigame_flappy() {
    }

    public void playminigame_tetris() {
    }

    public void playminigame_stickfight() {
    }

    public void playminigame_minesweeper() {
    }

    public void playminigame_tappydunk() {
    }

    public void playminigame_runner() {
    }

    public void user_playedcampaignlvl20() {
    }

    public void user_playedcampaignlvl40() {
    }

    public void user_playedcampaignlvl60() {
    }

    public void user_registered() {
    }

    public void user_playedfirstarena() {
    }

    public void user_playedfirstdomination() {
    }

    public void user_watch5videoads() {
    }

    public void user_watch10videoads() {
    }

    public void user_watch20videoads() {
    }

    public void openfromfirstscence_blockblast() {
    }

    public void openfromfirstscence_gomoku() {
    }

    public void openfromfirstscence_flappy() {
    }

    public void openfromfirstscence_tetris() {
    }

    public void openfromfirstscence_stickfight() {
    }

    public void openfromfirstscence_tappydunk() {
    }

    public void openfromfirstscence_runner() {
    }

    public void openfromfirstscence_firsttime_blockblast() {
    }

    public void openfromfirstscence_firsttime_gomoku() {
    }

    public void openfromfirstscence_firsttime_flappy() {
    }

    public void openfromfirstscence_firsttime_tetris() {
    }

    public void openfromfirstscence_firsttime_stickfight() {
    }

    public void openfromfirstscence_firsttime_tappydunk() {
    }

    public void openfromfirstscence_firsttime_runner() {
    }

    public void minigame_showadspopup() {
    }

    /**
     * The boolean ad hooks report false by default and never run their callback, so callers fall
     * into their not-shown path.
     */
    public boolean playAdColonyV4vc(CodeTask callback) {
        return false;
    }

    public boolean canPlayAdColonyVideo() {
        return false;
    }

    public boolean canPlayUnityVideo() {
        return false;
    }

    public boolean canPlayUnityInterstitial() {
        return false;
    }

    public boolean isUnityAdsInitialized() {
        return false;
    }

    /**
     * Defaults to false, so code that checks this before calling showIapAds treats the feature as
     * off.
     */
    public boolean canShowIapAds() {
        return false;
    }

    public boolean showUnityVideoAds(CodeTask callback) {
        return false;
    }

    public boolean showUnityInterstitial(CodeTask callback) {
        return false;
    }

    public boolean showTapjoyVideoAds() {
        return false;
    }

    /**
     * Banner hooks do nothing by default, whatever position is passed.
     */
    public void showBannerAds(JAdsHelper.AdPosition position) {
    }

    public void hideBannerAds() {
    }

    public void tryInitAdMob(){
    }
    public void tryInitFirebase(){
    }
    public void showPopupAds(CodeTask callback) {
    }
    /**
     * Does nothing by default, so the task is neither given an amount nor run.
     */
    public void spendTapjoyPoints(RewardAction task) {
    }

    /**
     * amount starts at 0. In this class spendTapjoyPoints does nothing, so a RewardAction passed
     * to it is never run.
     */
    public abstract static class RewardAction extends CodeTask {
        /**
         * Public and mutable, so a subclass hook can set the amount before the task runs.
         */
        public int amount = 0;
        /**
         * The executor is handed to CodeTask, which decides where the task runs once added.
         */
        public RewardAction(CodeExecutor executor) {
            super(executor);
        }
    }
    /**
     * False by default; isAdmobVideoReady below also returns false.
     */
    public boolean showAdmobVideoAds(CodeTask callback) {
        return false;
    }

    public void showTapjoyOfferWall(CodeTask callback) {
    }

    /**
     * Lifecycle hooks such as gameResume, afterGameCreate and dispose are empty by default.
     */
    public void gameResume() {
    }

    public void requestiOSTracking() {
    }

    public void afterGameCreate(){
    }

    public void starttoshowpromotionevent(){
    }

    /**
     * The analytics hooks discard their arguments by default.
     */
    public void analyticScreen(String screenName) {
    }

    public void analyticNew(String category,String event,long num){
    }

    public void logViewAdsSuccessful(String adName) {
    }

    public void campaignlevelWin(String levelName){
    }

    public void dispose(){
    }

    /**
     * The deprecated hook also discards its name and attributes.
     */
    @Deprecated
    public void analytic(String eventName, HashMap<String, String> attrs) {
    }

    /**
     * Unlike the other checks near it, the default reports true, so callers treat the check as
     * passed.
     */
    public boolean isSiCorrect() {
        return true;
    }

    public boolean isLoggedInFacebook() {
        return false;
    }

    public void gotoLikeFacebook() {
    }

    /**
     * Both device checks return false by default.
     */
    public boolean isDeviceRooted() {
        return false;
    }

    public boolean isDeviceRooted2(){
        return false;
    }

    /**
     * The default returns 3.
     */
    public int whichHeroShouldStart() {
        return 3;
    };

    /**
     * The default never calls the listener, for any wait time.
     */
    public void getTextInput(String title, String prompt, String initialValue, Input.TextInputListener textInputListener, boolean highlightText, float maxTimeWaitingForListener) {
    }

    /**
     * This overload passes 0f as maxTimeWaitingForListener. In this class the six-argument version
     * does nothing, so the listener is never called.
     */
    public final void getTextInput(String title, String prompt, String initialValue, Input.TextInputListener textInputListener, boolean highlightText) {
        getTextInput(title, prompt, initialValue, textInputListener, highlightText, 0f);
    }

    /**
     * Each identifier getter from here to getAndroidAdvertisingId returns "none".
     */
    public String getUUID() {
        return "none";
    }

    public String getAppsetID() { return "none"; }

    public String getFID() { return "none"; }

    public String getAndroidId() {
        return "none";
    }

    /**
     * The mod, TV and rooted checks all default to false.
     */
    public boolean isUsingModVersion() {
        return false;
    }

    public boolean isTv() {
        return false;
    }

    public String getOsName() {
        return "none";
    }

    public String getOsVersion() {
        return "none";
    }

    public String getAndroidAdvertisingId() {
        return "none";
    }


    public boolean isExtendedLocalFolderAvailable() {
        return true;
    };

    /**
     * Resolves to the libGDX local storage path "extended_local". The availability check above
     * always returns true in this class.
     */
    public FileHandle getExtendedLocalFolder() {
        // Relies on libGDX having set Gdx.files, so it must not be called before the backend has
        // started.
        return Gdx.files.local("extended_local");
    };

    public String getCodeHash_classes_dex()
    {
        return "none";
    }
    public String getHashKey() {
        return "none";
    }
    public String getChannelId() {
        return "none";
    }

    /**
     * The default always fails. The success flag is set to false before addToExecutor is called,
     * so the result carries the failure when it is passed on.
     */
    public  void purchase(String deviceInfoName, float deviceInfoPrice,JPurchaseHelper.PurchaseResult ret) {
        ret.success = false;
        // Called after the flag is set, so whatever runs the result reads success as false.
        ret.addToExecutor();
    }
    /**
     * Returns milliseconds, including any daylight-saving shift at the current instant. A default
     * zone of UTC+7 gives 25200000.
     */
    public long getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }


    /**
     * The rating, notification and ad hooks here are empty by default.
     */
    public void showIapAds(CodeTask callback) {
    }
    public void showNativeRating() {
    }
    public void scheduleLocalNotification(int id, String title, String message,String key) {
    }

    public void cancelAllScheduledNotifications() {
    }

    /**
     * Returns 0 from a literal; it does not read the app_versionCode field, which also starts at
     * 0.
     */
    public int getVersionCode(){
        return 0;
    }

    public boolean isAdmobVideoReady(){
        return false;
    }

    /**
     * Never assigned here, so the value stays 0 until something else sets it.
     */
    public int app_versionCode;
    /**
     * Set to "none" by the constructor, while getCodeHash_classes_dex returns its own "none"
     * literal and never reads this field.
     */
    public String classes_dex_hash_code;

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="ANDROID APK SPECIFIC DATA">
    ///////////////////////////////////////////////////////////////////////////
    // ANDROID APK SPECIFIC DATA
    ///////////////////////////////////////////////////////////////////////////

    public void setEnableAllNotification(boolean value) {

    }

    /**
     * Both package checks return the literal "none" by default.
     */
    public String getAndroidSignature() {
        return "none";
    }

    public String getAndroidApkChecksum() {
        return "none";
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="ENUM & CONSTANTS">
    ///////////////////////////////////////////////////////////////////////////
    // ENUM & CONSTANTS
    ///////////////////////////////////////////////////////////////////////////

    public enum Platform {
        /**
         * Each constant passes its own name as the display name.
         */
        Desktop ("Desktop"),
        Android ("Android"),
        iOS     ("iOS");

        /**
         * This field is separate from Enum.name(). For all three constants its value equals the
         * constant name.
         */
        public final String name;

        /**
         * The parameter shadows nothing in Enum; it only fills the name field declared above.
         */
        Platform(String name) {
            this.name = name;
        }
    }

    public enum PartnerType {
        /**
         * Declared with no fields or constructor, so each constant carries only its name and
         * ordinal.
         */
        None,
        FA_Mobile,
        Bazaar;
    }

    // <editor-fold defaultstate="collapsed" desc="StoreType Enum">
    public enum StoreChannel {
        /**
         * The only channel with 0 for both publisherId and sourceId.
         */
        Development         (0,  0,    "http://203.0.113.20/~aod/epicheroeswar-android.apk", "http://www.developer.example"),

        /**
         * Several channels share the same store address, so a URL cannot be used to tell channels
         * apart.
         */
        GooglePlay_EN       (1,   11,   "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en",
                                                                                                                                               "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en"),


        GooglePlay_EN_Origin  (1,   11,   "https://play.google.com/store/apps/details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en",
                "https://play.google.com/store/apps/details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en"),

        SlideME_EN          (1,      31,   "market://details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en",
                                                                                                                                                "market://details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en"),
        AppStore_EN      (1,     23,  "https://apps.apple.com/us/app/id1530763834",
                                                                                                                                                  "https://apps.apple.com/us/app/id1530763834"),

        FA_GooglePlay       (3,    12,   "https://play.google.com/store/apps/details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.vi",
                                                                                                                                                "https://play.google.com/store/apps/details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.vi"),


        FA_Normal           (3,    13,   "https://play.google.com/store/apps/details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.vi",
                                                                                                                                                "https://play.google.com/store/apps/details?id=com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.vi"),

        FA_AppStore         (3,    21,   "https://itunes.apple.com/us/app/than-tuong-mobi/id930758748?ls=1&mt=8",
                                                                                                                                                "https://itunes.apple.com/us/app/than-tuong-mobi/id930758748?ls=1&mt=8"),

        /**
         * This is the one channel whose updateUrl and voteUrl differ; everywhere else the two are
         * identical.
         */
        FA_NormaliOS         (3,    22,   "http://partner.example/ios/",
                                                                                                                                                "https://itunes.apple.com/us/app/than-tuong-mobi/id930758748?ls=1&mt=8"),

        GooglePlay_KR_For_Kakao       (4,    41,   "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en",
                "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en"),
        AppStore_KR_For_Kakao         (4,      42,   "https://itunes.apple.com/us/app/epic-heroes-war/id882229170?ls=1&mt=8",
                "https://itunes.apple.com/us/app/epic-heroes-war/id882229170?ls=1&mt=8"),

        GooglePlay_GToken_EN       (5,    51,   "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en",
                "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en"),
        AppStore_GToken_EN         (5,      52,   "https://itunes.apple.com/us/app/epic-heroes-war/id882229170?ls=1&mt=8",
                "https://itunes.apple.com/us/app/epic-heroes-war/id882229170?ls=1&mt=8"),


        /**
         * publisherId 1 is shared with the other publisher-1 channels; sourceId 53 is this
         * channel's own.
         */
        BazaarCafe        (1,   53,   "https://[cafe[bazaar[]ir/app/com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en/",
                "https://[cafe[bazaar[]ir/app/com.talvovex.ageofheroes.braveheroes.battleheroes.epicheroeswar.epicheroes.en/"),

        GooglePlay_EN_Premium       (1,   54,   "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en.freemium",
                "https://play.google.com/store/apps/details?id=com.talvovex.epicheroeswar.en.freemium"),

        GooglePlay_EN_TCG       (1,   55,   "https://play.google.com/store/apps/details?id=com.talvovex.ehw.tcg",
                "https://play.google.com/store/apps/details?id=com.talvovex.ehw.tcg"),
        /**
         * The lone semicolon after the trailing comma ends the constant list.
         */
        ;

        /**
         * publisherId is shared by many channels. sourceId is shared as well: GooglePlay_EN and
         * GooglePlay_EN_Origin both use 11. So neither field alone identifies a channel.
         */
        StoreChannel(int publisherId, int sourceId, String updateUrl, String voteUrl) {
            // All four values are stored as given, with no checks.
            this.publisherId = publisherId;
            this.sourceId = sourceId;
            this.updateUrl = updateUrl;
            this.voteUrl = voteUrl;
        }

        /**
         * Fields are final, so a channel's ids and URLs cannot change at run time.
         */
        public final int publisherId;
        public final int sourceId;
        public final String updateUrl;
        public final String voteUrl;
    }

    // </editor-fold>

    public final String LEADER_BOARD_1_ID ;
    public final String ACH_COLLECT_X_ITEMS ;
    public final String ACH_SELL_X_ITEMS ;
    public final String ACH_CRAFT_GEMS_X_TIMES ;
    public final String ACH_CONQUER_X_TIMES ;
    public final String ACH_WIN_CAMPAIGN_X_TIMES ;
    public final String ACH_WIN_ONLINE_X1_TIMES ;
    public final String ACH_WIN_ONLINE_X2_TIMES ;
    public final String ACH_USE_X_CONSUMABLE_ITEMS ;
    public final String ACH_CLAIM_DAILY_REWARD_X_TIMES ;
    public final String ACH_UPGRADE_SOLDIER ;
    public final String ACH_UPGRADE_HERO ;
    public final String ACH_COMBINE_ITEM ;
    public final String ACH_BUY_HERO ;
    public final String ACH_USE_AUTO_FIGHT ;
    public final String ACH_CRAFT_GEMS ;
    public final String ACH_UPGRADE_HERO_SKILL ;
    public final String ACH_WIN_CAMPAIGN ;
    public final String ACH_WIN_ONLINE ;
    public final String ACH_USE_CONSUMABLE_ITEMS;
    public final String EVENT_GOLD_EARNED ;
    public final String EVENT_GOLD_SPENT ;
    public final String EVENT_GEMS_EARNED ;
    public final String EVENT_GEMS_SPENT ;
    public final boolean freemiumversion ;


    // </editor-fold>

    public String getLanguageCode() {
        // A fixed "en", regardless of the language field.
        return "en";
    }
    ////////////////////////////
    //// ----GAME SERVICES
    ///////////////////////////

    public j.PlayGameServices getGameServicesHelper() {
        // Returns null by default, so callers must check before using the helper.
        return null;
    }

    /////////////////////////////////////////
    /// End Game service
    /////////////////////////////////////////

    ///////
    // INPUT KEYBOARD
    ///////////////////////////////////////////////////////////////////////////

    public int KEYCODE_BACK() {
        // The key-code getters return libGDX Input.Keys constants, so a subclass can remap a key
        // by overriding one method.
        return Input.Keys.BACK;
    }

    public int KEYCODE_ESCAPE() {
        return Input.Keys.ESCAPE;
    }

    public int KEYCODE_A() {
        return Input.Keys.A;
    }

    public int KEYCODE_D() {
        return Input.Keys.D;
    }


    /**
     * False by default.
     */
    public boolean hasPhysicKeyboard() {
        return false;
    }

    public int KEYCODE_LEFT() {
        return Input.Keys.LEFT;
    }

    public int KEYCODE_RIGHT() {
        return Input.Keys.RIGHT;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Preferences
    ///////////////////////////////////////////////////////////////////////////

    public void setUserNameInPreferences(String user_name) {
    }
    /**
     * The default returns null for the name and 0 for the id, and the two setters discard their
     * values.
     */
    public String getUserNameInPreferences() {
        return null;
    }
    /**
     * Discards the id, so getUserIdInPreferences still returns 0 afterwards.
     */
    public void setUserIdInPreferences(int user_id) {
    }
    public int getUserIdInPreferences() {
        return 0;
    }

    public boolean isOnChromeBook() {
        return false;
    }

    /**
     * The device, country and serial getters return "none".
     */
    public String getDeviceModel() {
        return "none";
    }

    public String getCountryCode() {
        return "none";
    }

    public String getSimSerial() {
        return "none";
    }

    /**
     * False by default.
     */
    public boolean isAndroidHaveGooglePlayStore() {
        return false;
    }

    public String getInstalledPath() {
        return "none";
    }

    /**
     * The gallery and sharing hooks ignore the file by default.
     */
    public void letDeviceGallerySeeImage(FileHandle file) {

    }

    public void shareImage(FileHandle fileInAndroidInternalStorage) {

    }

    /**
     * Returns an empty string, unlike the other string getters here, which return "none".
     */
    public String getInstallerPackageName() {
        return "";
    }

    /**
     * The default returns null, not an empty list.
     */
    public ArrayList<String> queryLocalPrices(String[] ids) {
        return null;
    }

    /**
     * Does nothing with the maker by default, so nothing is consumed.
     */
    public void consumeProductsInInventory(JPurchaseHelper.JProductInInventoryCosumerMaker cosumerMaker){

    }

    public void sendEmailSupport(String info){

    }

    /**
     * True by default, so online play is allowed unless a subclass overrides this.
     */
    public boolean isAllowToPlayOnline(){
        return true;
    }

    /**
     * The default returns null; the expansion-file getter below does the same.
     */
    public File getAndroidApkFile(){
        return null;
    }

    //GOOGLE API
    public File[] getAndroidApkExpansionFiles(){
        // Null, not an empty array, so callers must check before iterating.
        return null;
    }
    /**
     * Null by default, like getGameServicesHelper.
     */
    public j.PermissionManager getPermissionHelper(){
        return null;
    }

    /**
     * Empty by default, so no purchases are restored.
     */
    public void runIOSRestorePurchase() {

    }

    public String getApplicationVersion() {
        return "none";
    }

    /**
     * Always returns true, whatever Gdx.net.openURI reports.
     */
    public boolean gotoUrl(String url) {
        // libGDX's openURI returns a boolean, which is discarded here.
        Gdx.net.openURI(url);
        return true;
    }

    public String getProductidFromigameID(String igameID){
        // Returns null for any igameID, including null.
        return null;
    }


}
