/*
 * Plain mutable holder of game settings with public fields and no methods: GameConfig2 enum
 * choices for partner, platform, language and store channel, launch arguments, server endpoints,
 * starting bonuses, reward amounts, feature toggles for ads, social actions and purchasing, and
 * achievement, event and leaderboard identifiers. Callers read and assign the fields directly, so
 * each initialiser here is only a default.
 */
package com.talvovex.slark.common;

import com.talvovex.jarvis.crypto.EncryptedInteger;

public class GameSettings {

    public GameConfig2.PartnerType partner;

    public GameConfig2.Platform platform;

    public GameConfig2.Language language;

    public GameConfig2.StoreChannel store;

    public String[] args;

    public int relaunch;

    public int onlineRaceRegion = 1;

    public String http_api_prefix = "http://api.example/api/epicheroeswar/epicheroeswar2/";

    public String http_dynamic_data_versions = "http://203.0.113.10/~ehw/dynamic-data-versions/versions_vi.txt";

    public String http_news = "http://203.0.113.10/~ehw/news/news_vi.txt";

    /**
     * Send register info to corresponding partner
     */
    public String http_send_register_info_to_partner = null;

    /**
     * The endpoint fields from here to http_get_update_url start as null, unlike the three URLs
     * above, so a reader gets null until some code assigns a value.
     */
    public String http_check_use_mobile_card = null;

    public String http_pay_with_mobile_card = null;

    public String http_paid_log_with_mobile_card = null;

    public String http_check_enable_gift_code = null;

    public String http_check_enable_boss_party_key_shop = null;

    public String http_get_update_url = null;

    public int goldBonusAtFirst = 0;
    public int gemsBonusAtFirst = 0;

    public boolean buyShopComboByCash = true;
    public boolean showSpecialOffers = true;

    /**
     * These four reward amounts are held as EncryptedInteger objects rather than plain ints; the
     * wrapped defaults are 2 for a watched ad and 10 for each of the three social actions.
     */
    public EncryptedInteger gemsEachWatchAdColony = new EncryptedInteger(2);
    public EncryptedInteger gemsShareFacebook = new EncryptedInteger(10);
    public EncryptedInteger gemsLikeFacebook = new EncryptedInteger(10);
    public EncryptedInteger gemsVote = new EncryptedInteger(10);

    /**
     * Length of the ad-view window in minutes: 60 * 24 = 1440, one day, computed in long
     * arithmetic; videoAdsAllowViewsInRange below holds a default of 40 views next to it.
     */
    public long videoAdsRangeInMinutes = 60L * 24L;
    public int videoAdsAllowViewsInRange = 40;

    public boolean hasGiftCode = true;

    public boolean hasLikeFb = true;
    public boolean hasShareFb = true;
    public boolean hasVote = true;
    public boolean hasYouTube = false;
    public boolean isVoteRewardGems = true;

    /**
     * Ten claim amounts mixing 100 and 20, five of each, which add up to 600 gems over the whole
     * array.
     */
    public int[] everydayGemsEachClaim = { 100, 20, 100, 20, 20, 100, 20, 100, 20, 100 };
    public int everydayGemsWaitDuration = 90;

    public boolean hasAdColony = false;
    public boolean hasTapjoy = false;
    public boolean hasUnity = true;

    public String youtubeLink = "https://youtube.com";

    /**
     * The achievement identifiers, like the event and leaderboard IDs further down, have no
     * initialiser and stay null until assigned.
     */
    public String ACH_WIN_ONLINE;
    public String ACH_WIN_ONLINE_X1_TIMES;
    public String ACH_WIN_ONLINE_X2_TIMES;
    public String ACH_CONQUER_X_TIMES;

    public String ACH_WIN_CAMPAIGN;
    public String ACH_WIN_CAMPAIGN_X_TIMES;

    public String ACH_COLLECT_X_ITEMS;
    public String ACH_SELL_X_ITEMS;
    public String ACH_USE_X_CONSUMABLE_ITEMS;

    public String ACH_COMBINE_ITEM;

    public String ACH_UPGRADE_HERO;
    public String ACH_UPGRADE_SOLDIER;
    public String ACH_UPGRADE_HERO_SKILL;

    public String ACH_BUY_HERO;

    public String ACH_CRAFT_GEMS;
    public String ACH_CRAFT_GEMS_X_TIMES;

    public String ACH_USE_AUTO_FIGHT;

    public String ACH_USE_CONSUMABLE_ITEMS;

    public String ACH_CLAIM_DAILY_REWARD_X_TIMES;

    public int onlineBattleShareScreenCaptureGemsReward = 10;
    public int onlineBattleShareScreenCapturesInDay = 1;

    public boolean enableAds = true;

    /**
     * Purchasing defaults to no login requirement and no alternative purchasing method,
     * IabServiceMode.None.
     */
    public boolean requireLoginBeforePurchasing = false;
    public GameConfig2.IabServiceMode otherPurchasingMethod = GameConfig2.IabServiceMode.None;

    public boolean ignoreFirstSplash = false;

    public String EVENT_GEMS_EARNED;
    public String EVENT_GEMS_SPENT;
    public String EVENT_GOLD_EARNED;
    public String EVENT_GOLD_SPENT;

    public String LEADER_BOARD_1_ID;

    public boolean showGameServerPing = true;

    public boolean keepScreenCaptureImage = false;

    public boolean enableGameServices = false;

    public boolean freemiumversion = false;
}
