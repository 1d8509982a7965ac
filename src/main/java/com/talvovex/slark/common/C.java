/*
 * Holds the game's global configuration as static fields: build and data version numbers,
 * developer switches, the logical screen size, resource and profile paths, cache durations and the
 * encryption keys. Most values are fixed when the class initializes, and the static block then
 * applies a set of developer overrides if DEV is already true at that point. Keys arrive through a
 * KeyProvider, so setKeyProvider must run before initKeys, or initKeys throws. setAvoidOverscan
 * reads the live Gdx.graphics size and overwrites WIDTH, HEIGHT and the overscan paddings, so it
 * can only run once the graphics backend exists.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.talvovex.slark.network.NetworkConstants;

import java.util.concurrent.TimeUnit;

/**
 * Static-only holder; the mutable public fields are shared by the whole program and can be changed
 * by any caller after class initialization.
 */
public class C {
  // ==========GAME CODE VERSION==========
  public static final int GAME_CODE_VERSION = 263;

  /**
   * Source of the secret keys that initKeys copies into the public key fields.
   */
  public interface KeyProvider {

      /**
       * Called by initKeys only when DEV_NOT_ENCRYPT_LOCAL_SAVING is false; otherwise
       * LOCAL_SAVING_KEY is set to null.
       */
      byte[] getLocalSavingKey();

    /**
     * Called by initKeys only when DEV_NOT_ENCRYPT_INTERNAL_RESOURCE is false.
     */
    byte[] getInternalResourceKey();
    /**
     * Called by initKeys only when DEV_NOT_ENCRYPT_DYNAMIC_RESOURCE is false.
     */
    byte[] getDynamicResourceKey();
    /**
     * Fetched by initKeys on every call, whatever the DEV_NOT_ENCRYPT flags say.
     */
    String getHttpCryptoKey();
  }

  private static boolean enabled = true;

  /**
   * Base logical resolution. It is the starting value of WIDTH and HEIGHT and the reference that
   * setAvoidOverscan scales against.
   */
  private static final int DESIGN_WIDTH = 1138;
  private static final int DESIGN_HEIGHT = 640;

  /**
   * Stays null until setKeyProvider is called, and initKeys refuses to run while it is null.
   */
  private static KeyProvider keyProvider;

  /**
   * These four keys stay null until initKeys runs, and the three byte keys remain null afterwards
   * when their matching DEV_NOT_ENCRYPT flag is true.
   */
  public static byte[] INTERNAL_RESOURCE_KEY;
  public static byte[] DYNAMIC_RESOURCE_KEY;
  public static byte[] LOCAL_SAVING_KEY;
  public static String HTTP_CRYPTO_KEY;

  /**
   * Copies the keys out of the provider. Each call asks the provider again and overwrites the
   * previous values, so calling it a second time after changing the provider or the flags
   * refreshes the keys.
   */
  public static void initKeys() {
    if (keyProvider == null) {
      throw new IllegalStateException("KeyProvider not set before initKeys()");
    }

    // The DEV_NOT_ENCRYPT flag is read at call time, so a change to it only takes effect if made
    // before this call.
    INTERNAL_RESOURCE_KEY = DEV_NOT_ENCRYPT_INTERNAL_RESOURCE ? null : keyProvider.getInternalResourceKey();
    DYNAMIC_RESOURCE_KEY = DEV_NOT_ENCRYPT_DYNAMIC_RESOURCE ? null : keyProvider.getDynamicResourceKey();
    LOCAL_SAVING_KEY = DEV_NOT_ENCRYPT_LOCAL_SAVING ? null : keyProvider.getLocalSavingKey();
    HTTP_CRYPTO_KEY = keyProvider.getHttpCryptoKey();
  }

  /**
   * Enlarges the logical viewport by about one nineteenth of the physical screen on each axis,
   * converted into design units. Example with a 2276x1280 screen: both ratios are 2, so the zoom
   * is 0.5. overscanX is 2276/19 ≈ 119.79, which becomes 59.89 design units, giving WIDTH =
   * round(1138 + 59.89) = 1198. overscanY ≈ 67.37 becomes 33.68, giving HEIGHT = 674.
   */
  public static void setAvoidOverscan() {
    int width = Gdx.graphics.getWidth();
    int height = Gdx.graphics.getHeight();

    float ratioX = width / (float) DESIGN_WIDTH;
    float ratioY = height / (float) DESIGN_HEIGHT;
    // Using the smaller ratio keeps the whole design rectangle on screen along the tighter axis.
    // For 2400x1080 the ratios are 2.109 and 1.6875, so the zoom is 1/1.6875 ≈ 0.593.
    float avoidOverscanZoomRatio = 1f / Math.min(ratioX, ratioY);

    // extra room of 1/19 of the screen size on each axis for overscan
    float overscanX = width * 0.05263158f;
    float overscanY = height * 0.05263158f;

    // Only the overscan margin is added to the design size here, so the resulting aspect ratio
    // does not follow the device's aspect ratio.
    WIDTH = Math.round(DESIGN_WIDTH + overscanX * avoidOverscanZoomRatio);
    HEIGHT = Math.round(DESIGN_HEIGHT + overscanY * avoidOverscanZoomRatio);
    WIDTH_F = WIDTH;
    HEIGHT_F = HEIGHT;
    // The padding is half of the added margin, one share for each side. In the 2276x1280 example
    // it is about 29.95 horizontally and 16.84 vertically.
    OVERSCAN_HPAD = overscanX / 2f * avoidOverscanZoomRatio;
    OVERSCAN_VPAD = overscanY / 2f * avoidOverscanZoomRatio;

  }

  /**
   * Must be called before initKeys. Passing null makes the next initKeys call throw
   * IllegalStateException.
   */
  public static void setKeyProvider(KeyProvider keyProvider) {
    C.keyProvider = keyProvider;
  }

  public static final int MIN_FPS = 20;
  public static boolean DEBUG = false;
  /**
   * The static block reads this value once, during class initialization. Setting it later at
   * runtime does not re-apply the overrides, and it does not update the fields initialized from
   * DEV.
   */
  public static boolean DEV = false;

  public static boolean DEV_TEST_VISUAL = false;
  public static boolean DEV_TEST_VISUAL_HERO_SHOW_COMPARE_LIST = false;

  public static String DEV_TEST_VISUAL_HERO = "h075";
  public static String[] DEV_TEST_VISUAL_HEROES_COMPARE_LIST = {
    "h074",
    "h001",
    "h002",
    "h073",
  };

  public static boolean DEBUG_RENDER = false;
  public static boolean DEBUG_RENDER_WORLD = false;
  public static boolean DEBUG_RENDER_STAGE = false;

  public static boolean DEV_ALWAYS_SHOW_RATE_SCENE = false;

  public static boolean DEV_USE_FAKE_GAME_CODE_VERSION = false;
  public static int DEV_FAKE_GAME_CODE_VERSION = 26;

  public static boolean DEV_USE_FAKE_DYNAMIC_DATA_VERSION = false;
  public static int DEV_FAKE_DYNAMIC_DATA_VERSION = 33;

  public static boolean DEV_USE_DEV_SERVER_FOR_HTTP_DYNAMIC_DATA_VERSIONS = false;
  public static boolean DEV_USE_DEV_SERVER_FOR_HTTP_API_PREFIX = false;
  public static boolean DEV_USE_DEV_SERVER_FOR_HTTP_NEWS = false;

  public static boolean DEV_IGNORE_PREPARE_DYNAMIC_DATA = false;
  public static boolean DEV_USE_INTERNAL_FOR_DYNAMIC_DATA = false;
  public static boolean DEV_NOT_ENCRYPT_INTERNAL_RESOURCE = false;
  public static boolean DEV_NOT_ENCRYPT_DYNAMIC_RESOURCE = false;
  public static boolean DEV_NOT_ENCRYPT_LOCAL_SAVING = false;
  public static boolean DEV_SUPER_INPUT = false;
  public static boolean DEV_VALIDATE_DYNAMIC_DATA = false;
  public static boolean DEV_FREE_BUYING = false;
  public static boolean DEV_HAVE_ALL_HEROES = false;
  public static boolean DEV_HAVE_ALL_UNITS = false;
  public static int DEV_HAVE_ALL_UNITS_PORTABLE_SKILL_AMOUNT_EACH = 1;
  public static boolean DEV_HAVE_ALL_EQUIPMENTS = false;
  public static int DEV_HAVE_ALL_EQUIPMENTS_AMOUNT_EACH = 1;
  public static boolean DEV_ADD_SOME_EQUIPMENTS = false;
  public static boolean DEV_TEMPORARY_ENABLE_ALL_CAMPAIGN_LEVEL_BUTTONS = false;
  public static boolean DEV_IGNORE_LOAD_PROFILE = false;
  public static boolean DEV_IGNORE_SAVE_PROFILE = false;
  public static boolean DEV_IGNORE_PROFILE_SUBFILE = false;
  public static boolean DEV_IGNORE_MENU_SCENE = false;
  public static boolean DEV_USE_FAKE_USER_ID_NAME = false;
  public static final int DEV_FAKE_USER_ID = -5;
  public static final String DEV_FAKE_USER_NAME = "test_3";

  public static boolean DEV_USE_FAKE_SERVER_TOKEN = false;
  public static final String DEV_FAKE_SERVER_TOKEN = "YOUR_DEV_SERVER_TOKEN";

  public static boolean DEV_IGNORE_TUTORIAL = false;
  public static boolean DEV_IGNORE_SOME_TUTORIALS = false;
  public static boolean DEV_SHOW_USED_GOLD_AND_GEMS = false;
  public static boolean DEV_AUTO_FIGHT_IGNORE_COMPLETE_ALL_MISSIONS_CHECK = false;
  public static boolean DEV_AUTO_FIGHT_SHOW_FINISH_NOW = false;
  public static boolean DEV_DISABLE_ONLINE = false;
  public static boolean DEV_IGNORE_SEND_ANALYTIC = false;
  public static boolean DEV_CAPTURE_SCREEN_AT_BATTLE_END_EVEN_NOT_NEED = false;
  public static boolean DEV_SHOW_WINS_IN_CAMPAIGN_MAP = false;
  public static boolean DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_BET_GEMS = false;
  public static boolean DEV_IGNORE_CONDITION_TO_OPEN_CAMPAIGN_MAP = false;
  public static boolean DEV_CHECK_BETA_ENTRACE = false;
  public static boolean DEV_PRINT_ANALYTIC = false;
  public static boolean DEV_PRINT_DEBUG_LOG = false;
  /**
   * Copies DEV's value at initialization, which is false as written. The static block then forces
   * it to true when DEV is true.
   */
  public static boolean DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP = DEV;
  public static boolean DEV_SHOW_LOCAL_GAME_SERVER = false;
  public static String DEV_LOCAL_GAME_SERVER_HOST = "203.0.113.20";
  public static int DEV_LOCAL_GAME_SERVER_PORT_TCP = 19303;
  public static int DEV_LOCAL_GAME_SERVER_PORT_UDP = 14307;
  public static boolean DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE = false;
  public static boolean DEV_MUTE_MUSIC = false;
  public static boolean DEV_GET_DAILY_REWARDS_WITHOUT_WAITING = false;
  public static boolean DEV_ENABLE_SELL_HERO = false;
  public static boolean DEV_IGNORE_WIN_LEVEL_TO_UNLOCK_ISLAND = false;
  public static boolean DEV_IFR_UNLIMIT_ROB = false;
  public static boolean DEV_QUICK_UP_DOWN_HERO_TIER = false;
  public static boolean DEV_GACHA_ALL_IN_BY_HOLD_LEFT_CONTROL_WHEN_OPEN = false;
  /**
   * Also takes DEV's value at initialization, but the static block never touches it, so it stays
   * at that initial value.
   */
  public static boolean DEV_NOT_PREVENT_FROM_ONLINE_FEATURES = DEV;
  public static boolean DEV_PREFER_AD_SETUP_TEST_BATTLE = false;
  public static boolean DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE = false;
  public static boolean DEV_SKIP_CAMPAIGN_LEVEL_UNLOCK_CONDITION = false;
  public static boolean DEV_ATTACK_SHOP_FREE_BUYING = false;
  public static boolean DEV_AD_BOOST_FREE_BUYING = false;
  public static boolean DEV_SKIP_CONDITION_TO_JOIN_AD_REGION = false;

  public static boolean DEV_HAS_CONTROLLER = false;
  public static boolean DEV_ALWAYS_SHOW_ALL_BUTTONS_IN_HOME = false;
  public static boolean DEV_FREE_ALL_CAMPAIGN_LEVEL_REQUIRE_AD_POINT_EACH_FIGHT = false;
  public static boolean DEV_ALWAYS_PLAYABLE_SUPER_BOSS = false;
  public static boolean DEV_SHOW_ALL_ACADEMY_TABS = false;
  public static boolean DEV_USE_FAKE_SESSION_FOR_PING = false;
  public static String DEV_FAKE_SESSION_FOR_PING = "def";
  public static boolean DEV_USE_FAKE_PING_COOLDOWN = false;
  public static float DEV_FAKE_PING_COOLDOWN = 5000f;
  public static boolean DEV_BOSS_PARTY_SKIP_LOSE_COOLDOWN = false;
  public static boolean DEV_BOSS_PARTY_MULTIPLY_WIN_POINTS = false;
  public static final int DEV_BOSS_PARTY_MULTIPLY_WIN_POINTS_BY = 20;
  public static boolean DEV_ALWAYS_SHOW_HEROES_PACKAGE = false;
  public static boolean DEV_FORCE_OVERSCAN = false;

  public static boolean DEV_HAVE_ALL_COSMETIC = false;

  public static boolean DEV_TEST_GUILD_BOSS = false;

  public static final boolean disabletobuy_h077 = false;

  static {
    // Runs once, after all field initializers above it and before those below it. Flags assigned
    // false here simply restate their defaults. Fields declared later, such as
    // CALC_AND_USE_ANDROID_APK_CHECKSUM, are computed after this block.
    if (DEV) {
      DEV_NOT_ENCRYPT_LOCAL_SAVING = true;
      DEV_USE_FAKE_GAME_CODE_VERSION = true;
      DEV_USE_FAKE_DYNAMIC_DATA_VERSION = true;
      DEV_USE_DEV_SERVER_FOR_HTTP_API_PREFIX = true;
      DEV_USE_DEV_SERVER_FOR_HTTP_DYNAMIC_DATA_VERSIONS = true;
      DEV_USE_DEV_SERVER_FOR_HTTP_NEWS = true;
      DEV_IGNORE_PREPARE_DYNAMIC_DATA = true;
      DEV_USE_INTERNAL_FOR_DYNAMIC_DATA = true;
      DEV_NOT_ENCRYPT_INTERNAL_RESOURCE = true;
      // Left false even in DEV mode, so initKeys still requests a dynamic resource key while the
      // internal resource and local saving keys become null.
      DEV_NOT_ENCRYPT_DYNAMIC_RESOURCE = false;
      DEV_VALIDATE_DYNAMIC_DATA = false;
      DEV_HAVE_ALL_HEROES = false;
      DEV_HAVE_ALL_UNITS = true;
      // Raises the per-item amount from 1 to 6 together with DEV_HAVE_ALL_UNITS, just as the
      // equipment amount goes from 1 to 5 two lines below.
      DEV_HAVE_ALL_UNITS_PORTABLE_SKILL_AMOUNT_EACH = 6;
      DEV_HAVE_ALL_EQUIPMENTS = true;
      DEV_HAVE_ALL_EQUIPMENTS_AMOUNT_EACH = 5;
      DEV_ADD_SOME_EQUIPMENTS = false;
      DEV_TEMPORARY_ENABLE_ALL_CAMPAIGN_LEVEL_BUTTONS = true;
      DEV_IGNORE_LOAD_PROFILE = false;
      DEV_IGNORE_SAVE_PROFILE = false;
      DEV_IGNORE_PROFILE_SUBFILE = true;
      DEV_USE_FAKE_USER_ID_NAME = false;

      DEV_IGNORE_TUTORIAL = false;
      DEV_IGNORE_SOME_TUTORIALS = false;
      DEV_SHOW_USED_GOLD_AND_GEMS = true;
      DEV_FREE_BUYING = true;
      DEV_DISABLE_ONLINE = false;
      DEV_IGNORE_SEND_ANALYTIC = true;
      DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_BET_GEMS = true;
      DEV_IGNORE_CONDITION_TO_OPEN_CAMPAIGN_MAP = true;
      DEV_SHOW_LOCAL_GAME_SERVER = true;
      DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE = true;
      DEV_GET_DAILY_REWARDS_WITHOUT_WAITING = false;
      DEV_ENABLE_SELL_HERO = true;
      DEV_IGNORE_WIN_LEVEL_TO_UNLOCK_ISLAND = true;
      DEV_IFR_UNLIMIT_ROB = false;
      DEV_MUTE_MUSIC = true;
      DEV_GACHA_ALL_IN_BY_HOLD_LEFT_CONTROL_WHEN_OPEN = true;
      DEV_PREFER_AD_SETUP_TEST_BATTLE = false;
      DEV_SKIP_CAMPAIGN_LEVEL_UNLOCK_CONDITION = true;
      DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE = true;
      DEV_ATTACK_SHOP_FREE_BUYING = true;
      DEV_AD_BOOST_FREE_BUYING = true;
      DEV_QUICK_UP_DOWN_HERO_TIER = true;
      DEV_SKIP_CONDITION_TO_JOIN_AD_REGION = true;

      DEV_HAS_CONTROLLER = false;

      DEV_ALWAYS_SHOW_ALL_BUTTONS_IN_HOME = false;
      DEV_SHOW_ALL_ACADEMY_TABS = true;

      DEV_IGNORE_PAUSE_RESUME_ON_DESKTOP = true;
      DEV_USE_FAKE_SESSION_FOR_PING = false;
      DEV_USE_FAKE_PING_COOLDOWN = true;

      DEV_ALWAYS_PLAYABLE_SUPER_BOSS = true;
      DEV_BOSS_PARTY_SKIP_LOSE_COOLDOWN = true;
      DEV_BOSS_PARTY_MULTIPLY_WIN_POINTS = true;
      DEV_AUTO_FIGHT_IGNORE_COMPLETE_ALL_MISSIONS_CHECK = true;
      DEV_AUTO_FIGHT_SHOW_FINISH_NOW = true;

      DEV_ALWAYS_SHOW_HEROES_PACKAGE = true;
      DEV_FORCE_OVERSCAN = false;

      DEV_HAVE_ALL_COSMETIC = false;

      DEV_TEST_GUILD_BOSS = true;
    }
  }

  public static final int FINDOPPONENTBUTTONCOOLDOWN = 5;

  /**
   * The leading false short-circuits the expression, so this starts false whatever DEV is.
   */
  public static boolean CALC_AND_USE_ANDROID_APK_CHECKSUM = false && !DEV;

  /**
   * The trailing false makes this start false regardless of NetworkConstants.USE_UDP or DEV.
   */
  public static boolean CLIENT_SHOULD_USE_UDP = NetworkConstants.USE_UDP && DEV && false;

  public static boolean MEASURE_ONLINE_NETWORK = true;

  /**
   * Starts at the design size and stays there until setAvoidOverscan replaces it. WIDTH_F and
   * HEIGHT_F are float copies that setAvoidOverscan keeps in step with WIDTH and HEIGHT.
   */
  public static int WIDTH = DESIGN_WIDTH;

  public static int HEIGHT = DESIGN_HEIGHT;

  public static float WIDTH_F = DESIGN_WIDTH;

  public static float HEIGHT_F = DESIGN_HEIGHT;

  /**
   * Zero until setAvoidOverscan computes the per-side margin in design units.
   */
  public static float OVERSCAN_HPAD = 0f;
  public static float OVERSCAN_VPAD = 0f;

  public static final boolean USE_POLYGON_SPRITE_BATCH_FOR_NORMAL_DRAW = false;

  public static final boolean USE_PLATFORM_TEXT_INPUT = true;

  public static final boolean USE_PLATFORM_TEXT_INPUT_DIALOG = false;

  public static final boolean ENABLE_ENTITY_POOLS = true;

  public static final boolean USE_TINT_SHADER_FOR_SPINE_DRAW = true;

  public static final String WIN_CAMPAIGN_LEVEL_TO_BEGIN_SHOW_ADS = "cl005";

  public static final String WIN_CAMPAIGN_LEVEL_TO_REQUIRE_INTERNET_ON_START_GAME = "cl060";

  public static final boolean DYNAMIC_RESOURCE_USE_KEEP_ALIVE_FOR_LONG_TERM = true;

  public static final boolean INTERNAL_RESOURCE_USE_KEEP_ALIVE_FOR_LONG_TERM = true;

  public static final String PROFILE_PATH = "profile";

  public static final String SUB_PROFILE_PATH = ".whe/profile_";

  public static final String DYNAMIC_DATA_V = "dynamic-data-v";

  public static final int CONQUER_FIRST_TIME_BIG_QUEST_AMOUNT = 2;

  public static final int CONQUER_FIRST_TIME_BIG_QUEST_MAX_GEMS = 5;

  public static final float FREE_BATTLE_BETTING_GEMS_WIN_RATIO = 0.8f;

  public static boolean SHOW_SERVER_RESPONSE_CODE = true;

  public static final String CONFIG_PATH = "config";

  // Dev server endpoints
  public static final String DEV_HTTP_API_PREFIX = "http://203.0.113.10/~warvnbeta/api/";

  public static final String DEV_HTTP_DYNAMIC_DATA_VERSIONS = "http://203.0.113.10/~warvnbeta/dynamic-data-version/versions.php";

  public static final String DEV_HTTP_NEWS = "http://203.0.113.10/~warvnbeta/news/news_vi.txt";

  /*_________________________________________________________________
   *
   * The version number is used in the internal zip file name
   * 
   */
  public static int INTERNAL_DYNAMIC_DATA_VERSION = 237;
  /**
   * Both names are built once, at class initialization, from the version above, giving
   * "237-full-encrypted.zip" and "237-full-encrypted/". Changing INTERNAL_DYNAMIC_DATA_VERSION
   * later does not update them.
   */
  public static final String INTERNAL_DYNAMIC_DATA_ZIP = INTERNAL_DYNAMIC_DATA_VERSION + "-full-encrypted.zip";
  public static final String INTERNAL_DYNAMIC_DATA_FOLDER = INTERNAL_DYNAMIC_DATA_VERSION + "-full-encrypted/";

  public static final Files.FileType CAPTURE_SCREEN_FILE_TYPE = Files.FileType.External;
  public static final String CAPTURE_SCREEN_SAVE_FOLDER = "ehw/";

  /**
   * Two minutes is 120000 ms and the long-term value below is 600000 ms. Dynamic resources use the
   * same pair of durations.
   */
  public static final long INTERNAL_RESOURCES_KEEP_ALIVE_DURATION = TimeUnit.MINUTES.toMillis(2);

  public static final long INTERNAL_RESOURCES_LONG_TERM_KEEP_ALIVE_DURATION = TimeUnit.MINUTES.toMillis(10);

  public static final long DYNAMIC_RESOURCES_KEEP_ALIVE_DURATION = TimeUnit.MINUTES.toMillis(2);
  public static final long DYNAMIC_RESOURCES_LONG_TERM_KEEP_ALIVE_DURATION = TimeUnit.MINUTES.toMillis(10);

  public static boolean USE_SUPER_ENCRYPT_FOR_INTERNAL_RESOURCE = true;

  public static boolean USE_SUPER_ENCRYPT_FOR_DYNAMIC_RESOURCE = true;

  /**
   * File-name suffix lists. Both are public final arrays, so the array references are fixed but
   * their elements can still be reassigned.
   */
  public static final String ENCRYPT_EXCLUDE_POSTFIXES[] = new String[] {".mp3"};

  public static final String COMPRESS_POSTFIXES[] = new String[] {".atlas", ".json", ".txt"};

}
