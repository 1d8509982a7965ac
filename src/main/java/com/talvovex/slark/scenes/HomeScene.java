/*
 * Drives the home screen's data checks and actions. The constructor prepares the profile's hero
 * hash list, and private helpers read the profile and the dynamic index to decide notices,
 * promotions and warnings. Network work goes through ServerApi: server time feeds the free-gems
 * notice, and an endless-mode variable is fetched and cached in GameContext.endlessState. Several
 * scans run on GameContext.backgroundExecutor while reading the shared GameContext.profile, and
 * the endless callback runs on the static homeCodeExecutor. Hero upgrades spend through
 * CashShopUtils, then refresh the hero view and play effects on effectStack, while
 * layoutItemActors rebuilds buttonTable from itemActors.
 *
 * Runs the one-time work after the home screen is built: it picks a tutorial target or a startup
 * pop-up, then the promotions, notification scheduling and profile checks. afterCreate tries three
 * StartupNavigator reminders in turn. Only when all three return true does it run the pop-up
 * chain: race rewards or auto-gifts, then the premium reward, then the promotion roll, then the
 * seasonal event. Most decisions read and write flags on GameContext.profile, startupState and
 * config, and these flags stop the same pop-up from showing twice. The force-load notice,
 * notification scheduling, auto-fight reset, hash checks and update dialog run on every call,
 * whatever the navigator decided.
 *
 * Builds the home screen's menu of buttons and its hero detail panel, and sends periodic reports
 * built from profile data. Static helpers read GameContext.profile and server time: they join hero
 * ids into a string, test hero ids by their first letter, count matching entries in item-source
 * lists, and test hard-coded seasonal windows. refreshHomeButtons rebuilds itemActors from show
 * conditions, a rooted-device gate and platform and TV checks, then lays the buttons out by the
 * screen's aspect ratio. showHeroDetails loads a hero's assets before it fills the card, skill
 * roster and upgrade widgets. reportPeriodicStats throttles itself with a profile timestamp and
 * then queues server calls on the background executor.
 *
 * Checks the player profile held in GameContext for out-of-range or unexpected items, heroes,
 * orders and resources, reports what it finds through ServerApi, and routes the back action.
 * runPeriodicChecks does a few checks on the calling thread, including one that can end the
 * process and a five-minute throttle. It hands most counting and reporting to
 * GameContext.backgroundExecutor as separate Runnables, so they can finish in any order. Those
 * tasks read and write the shared static profile and gameState fields, such as the last_*
 * counters, lastordersize2, lastcheckorderid, enableConfig and the change flags.
 *
 * Builds the home screen: create() assembles a hero showcase, hero/unit/equipment panels and a
 * vertically scrolling bar of feature buttons, then finishes with afterCreate(). Every interactive
 * actor is registered with the inherited navigator, and most buttons are passed to
 * disableWhenLocked with a flag from dynamicIndex.homeButtonsShowHideCondition. Online-feature
 * listeners share a guard order: isPreventFromOnlineFeatures, optional C.DEV shortcuts, then a
 * version or login check that runs the scene switch as a Runnable. Layout choices depend on
 * hasHighHeroButton, computed once near the top, and on GameContext.notices flags that add badges
 * only while the scene is being built.
 *
 * Builds and refreshes a scene that shows the player's unit and equipment tables, a hero panel,
 * badge labels on its buttons and a top bar, and rebuilds all of them on every focus. Each focus
 * reloads the data arrays, loads their icons into a dynamic resource group, then updates badges,
 * the top bar, music and the profile label. On focus it also pushes the profile to the server
 * every few focuses and saves it locally. The resource group is created in requireAdditional and
 * released in dispose, and the scroll position of the button bar is kept in a static field when
 * the scene is disposed.
 *
 * The home screen scene lists every asset the screen needs, re-lays out its item actors when
 * resized, and stores highlight choices set from outside. Each frame it advances a shared code
 * executor and loads at most one pending detail from the global dynamic index. It does this until
 * the pending list is used up and cleared.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.http.HttpCallback;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.jarvis.text.StringUtils;
import com.talvovex.jarvis.ui.UiLayout;
import com.talvovex.jarvis.ui.element.EffectElement;
import com.talvovex.slark.common.Analytics;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.HeroUpgradeUtils;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.StartupNavigator;
import com.talvovex.slark.common.TutorPointer;
import com.talvovex.slark.common.model.OrderInfo;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.dynamic.PendingToLoadDetails;
import com.talvovex.slark.features.cardgame.scenes.CardGameScene;
import com.talvovex.slark.features.cardgame.sceneswc.CardGameWcScene;
import com.talvovex.slark.features.endless_team_vs.scenes.EndlessTeamVsScene;
import com.talvovex.slark.features.parties_versus_2026.PartiesVersusScene;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.http.model.EndlessVariable;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.prototypes.EntityProto;
import com.talvovex.slark.scenes.basic.LoadingScene;
import com.talvovex.slark.scenes.basic.MessageScene;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.dev.AttackDefendDevScene;
import com.talvovex.slark.scenes.minigames.blockblast.BlockBlastGameScene;
import com.talvovex.slark.scenes.minigames.gomoku.GomokuGameScene;
import com.talvovex.slark.scenes.minigames.minesweeper.MineSweeperGameScene;
import com.talvovex.slark.scenes.minigames.runner.RunnerGameScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashGameScene;
import com.talvovex.slark.scenes.minigames.tappybird.TappyBirdGameScene;
import com.talvovex.slark.scenes.minigames.tappydunk.TappyDunkGameScene;
import com.talvovex.slark.scenes.minigames.tetris.TetrisGameScene;
import com.talvovex.slark.scenes.minigames.tictactoe.TicTacToeGameScene;
import com.talvovex.slark.uinew.CurrencyBarUi;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroStack;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.uinew.PriceButton;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.uinew.UpgradeStatsTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.AntiCheatUtils;
import com.talvovex.slark.utils.CampaignRuleHelper;
import com.talvovex.slark.utils.CombinationEngine;
import com.talvovex.slark.utils.ConquerQuestTracker;
import com.talvovex.slark.utils.CurrencyUtils;
import com.talvovex.slark.utils.DailyQuestUtils;
import com.talvovex.slark.utils.DailyRewards;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.DiscountPopups;
import com.talvovex.slark.utils.GameDataUtils;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.GuildUtils;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.HomeNoticeUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.ResourceCollector;
import com.talvovex.slark.utils.RewardHelper;
import com.talvovex.slark.utils.ServerAutoConnect;
import com.talvovex.slark.utils.ShopAvailability;
import com.talvovex.slark.utils.UiUtils;
import com.talvovex.slark.utils.XmasDiscounts;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Instance state lives in the Button, Stack and view fields below, while the static fields keep
 * values shared by every HomeScene instance.
 * <p>
 * The expected lifecycle is requireAdditional(true), then focus (possibly many times), then
 * preDispose and finally dispose; focus relies on resourceLoader, which exists only after
 * requireAdditional ran with firstTime true.
 */
public class HomeScene extends NavigatedScene {

    private static final boolean debugLog = false;
    private static final boolean debugDraw = false;

    /**
     * Static and shared by every HomeScene; fetchEndlessVariable hands it to HttpCallback, so the
     * endless response is processed on this executor. The version and login checks for
     * attack/defend, clan, parties versus, grand arena, nation war and the endless and boss
     * buttons run on it, and each scene's update advances it by the frame delta. The auction, boss
     * party and weekly dungeon buttons use GameContext.codeExecutor instead.
     */
    public static final CodeExecutor homeCodeExecutor = new CodeExecutor();
    /**
     * Static, so it outlives this scene. It is set once the notification block runs, and later
     * home visits in the same process then skip scheduling.
     */
    public static boolean doneScheduleNotifications = false;
    /**
     * Set to true as soon as afterCreate starts.
     */
    public static boolean hasReachItYet = false;

    /**
     * Null means no scroll offset has been stored yet; being static, a stored value survives the
     * creation of a new HomeScene.
     */
    public static Float lastButtonBarScrollY = null;

    private Button partiesVersus2024Button;

    /**
     * Final and set to false in the constructor, so it keeps that value for the life of the
     * instance.
     */
    private final boolean isInitialized;

    /**
     * Actors placed by layoutItemActors; list order sets the order of cells in buttonTable.
     * refreshHomeButtons rebuilds this list on every call.
     */
    private ArrayList<Actor> itemActors = new ArrayList<>();
    private Button partiesVersus2026Button;
    private Button newsButton;
    private Button friendsButton;
    private Button inboxButton;
    private Button guildButton;
    private Button clanButton;
    private Button gachaButton;
    private Button campaignButton;
    private Table buttonTable;
    private Label bannerLabel;
    private Stack grandArenaStack;
    private Stack bossStack;
    private Stack eventStack;
    private Stack questStack;
    private Stack mailStack;
    private Button endlessCampaignButton;
    private Button legendBossButton;
    private Button superBossesButton;
    private Button dummyBossButton;
    private Button flappyringGameButton;
    private Button mineSweeperGameButton;
    private Button blockblastGameButton;
    private Button cardGameButton;
    private Button cardGameWcButton;
    private Button endlessTeamVsButton;
    private ScrollPane buttonBarScrollPane;
    private Button academyButton;
    private Button attackDefendButton;
    private Stack heroesButton;
    private Button auctionHouseButton;
    private Button craftGemsButton;
    private Button craftTicketsButton;
    private Button shopButton;
    private Button battleArenaButton;
    private Button grandArenaButton;
    private Button bottomBarButton;
    private Button minigameButton;
    private Button arcadeButton;
    private Button luckyWheelButton;
    private Button eventButton;
    /**
     * May be null. refreshHomeButtons checks it before it reads the button's show condition.
     */
    private Button globalDailyQuestButton;
    private Button rewardButton;
    private Button conquerButton;
    private boolean highlightOnlineButton = false;

    /**
     * One-shot flags: focus clears each one before creating its Highlighter, so a highlight
     * appears on one focus only.
     */
    private boolean highlightUpgradeButton = false;

    /**
     * Skill lid to highlight in the next showHeroDetails call only. That call resets it to null
     * whether or not a skill matched.
     */
    private String highlightSkill;
    private Label statusLabel;

    /**
     * Passed to CashShopUtils.consumeOrShowCashShop on each upgrade attempt; the constructor
     * starts it at 0. Holds the next upgrade gold of the shown hero. A value of -1 from
     * UpgradeUtils means there is no further upgrade.
     */
    private SecureInt cashShopCounter;

    /**
     * Receives the upgrade particle effects from tryUpgradeHero: the back effect goes in at index
     * 0, the level-up effect on top.
     */
    private Stack effectStack;
    private HeroStack heroPanel;
    private UpgradeStatsTable heroCardView;
    private Cell<UpgradeStatsTable> heroCardCell;
    private PriceButton upgradeButton;
    /**
     * Both arrays are rebuilt by refreshEquipmentsAndUnits at the start of every focus and then
     * feed the icon list, the tables and the toast listeners.
     */
    private DynamicIndex.Equipment[] equipments;
    private DynamicIndex.Unit[] orderedUnits;
    private DataTable<DynamicIndex.CommonEntry> itemsTable;
    private DataTable<DynamicIndex.Unit> unitsTable;
    private DataTable<DynamicIndex.Equipment> equipmentsTable;
    /**
     * These pools feed EffectElement instances in tryUpgradeHero, and each upgrade obtains one
     * effect from each pool.
     */
    private ParticleEffectPool upgradeBackEffect;
    private ParticleEffectPool levelUpEffectPool;
    private Music backgroundMusic;
    /**
     * Owned by this scene: obtained from the dynamic manager in requireAdditional and disposed in
     * dispose, and passed to both tables on each focus.
     */
    private ResourceBag resourceLoader;
    private Actor heroActor;
    private Actor hintActor;
    private TutorPointer.ActorGetter tutorActorGetter;
    private Actor notifActor;
    private Actor badgeActor;

    private boolean pendingRefresh = false;
    private String pendingNotice = null;
    private boolean noticeShown = false;

    private Label countdownLabel;

    /**
     * These three campaign fields are all passed to StartupNavigator.upgradeThenGoCampaign. When
     * that call returns false, campaignTarget is the actor the navigator gets ready.
     */
    private Actor campaignButtonActor;
    /**
     * Assigned upgradeButton in create().
     */
    private Actor campaignTarget;
    /**
     * Lazy lookup: getActor() reads heroRosterTable.getCellActor(1) each time it is called. It
     * therefore follows the roster's current contents instead of a snapshot taken during create().
     */
    private TutorPointer.ActorGetter campaignActorGetter;

    private Actor conquerActor;
    private Actor academyActor;
    private Stack equippedButton;

    private Stack partiesVersus2026Stack;
    private Stack bossPartyButton;

    private Button endlessEndless2025Button;
    private Button weeklyDungeonButton;

    private Button minigameButtonN;
    private Button minigameButtonO;
    private Button minigameButtonR;
    private Button minigameButtonT;
    private Button minigameButtonV;
    private Button endlessGuildWarsButton;

    private TextButton heroButton;
    /**
     * showHeroDetails either puts upgradeButton into this cell or clears the cell to null when the
     * hero has no next upgrade price.
     */
    private Cell<PriceButton> upgradeCell;
    private DataTable<DynamicIndex.Skill> heroRosterTable;

    private Button firstButton;
    private Button secondButton;
    private Button thirdButton;
    private boolean sceneFlag;

    /**
     * Each stack wraps a button so a badge Container can be layered over it. create() adds the
     * lvlDown badge only when the matching notices flag is set while the scene is being built.
     */
    private Stack partiesVersusStack;
    private Stack partiesVersus2024Stack;
    private Stack bossPartyStack;

    private Button runnerGameButton;
    private Button tappybirdGameButton;
    private Button gomokuGameButton;
    private Button tictactoeGameButton;
    private Button tetrisGameButton;
    private Button stickmanFlashGameButton;
    private DataTable<DynamicIndex.Unit> unitTable;
    private DataTable<DynamicIndex.Equipment> equipmentTable;
    private Button scrollToBottomButton;
    private Stack attackDefendStack;
    private Button partiesVersusButton;
    private Button singleGameButton;
    private Button helpButton;

    /**
     * Builds the hash hero list only when the profile reports dynamicIndex_null, then always runs
     * checkHashHeroesList, so the check sees a list built in the same call when one was needed.
     */
    public HomeScene() {
        isInitialized = false;
        cashShopCounter = new SecureInt(0);

        Profile p = GameContext.profile;
        if (p.dynamicIndex_null) {
            p.makeHashHeroesList();
        }
        GameContext.profile.checkHashHeroesList();
    }

    /**
     * Compares every slot (the owned heroes plus the selected hero) against every slot with
     * GachaUtils.isSameHero. A slot always matches itself once, so a count of two means a second
     * slot holds the same hero. Example: heroes [a, b] with hero a; at i = 0 the matches at j = 0
     * and j = 2 (the selected hero) give count 2 and return true.
     */
    private boolean hasDuplicateHeroes() {
        Profile p = GameContext.profile;
        ArrayList<String> heroes = p.heroes;
        // the extra index heroes.size() stands for the selected hero
        for (int i = 0; i <= heroes.size(); i++) {
            String id1 = i < heroes.size() ? heroes.get(i) : p.hero;
            int count = 0;
            for (int j = 0; j <= heroes.size(); j++) {
                String id2 = j < heroes.size() ? heroes.get(j) : p.hero;
                if (GameDataUtils.isSameHero(id1, id2)) {
                    count++;
                    // Returns on the first repeated hero found; the order of slots does not change
                    // the answer.
                    if (count > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks the server for the time and updates the super bar's free-gems notice from the profile's
     * daily claim state; a failed request hides the notice. Example: a wait of 3600 s and a last
     * claim 1000 s ago show a countdown of 2600 s with the gems for the current claim index.
     */
    private void updateFreeGemsNotif() {
        final GameConfig2 runSpecific = GameContext.runSpecific;
        final EncryptedIntModelBenchmark[] everydayGemsEachClaim = runSpecific.everydayGemsEachClaim;
        final int everydayGemsWaitDuration = runSpecific.everydayGemsWaitDuration;

        HttpServerTimeHandler httpHandler = new HttpServerTimeHandler() {
            @Override
            public void success(long timeInMillis) {
                final Profile p = GameContext.profile;

                // Converted before comparing dates, so the day boundary follows
                // DateUtils.calcLocalTime rather than raw server time.
                timeInMillis = DateUtils.calcLocalTime(timeInMillis);
                // A new day resets the claim index, last claim time and claimed count; with the
                // last claim time at 0 the elapsed seconds exceed any wait, so the first claim
                // shows as ready.
                if (!DateUtils.isSameDate(timeInMillis, p.everydayGemsLastClaimTime)) {
                    p.everydayGemsTodayClaimIndex.set(0);
                    p.everydayGemsLastClaimTime = 0;
                    p.everydayGemsClaimed.set(0);
                }

                // Applies only while claims remain today; once the index reaches the length of
                // everydayGemsEachClaim the notice is hidden.
                if (p.everydayGemsTodayClaimIndex.get() < everydayGemsEachClaim.length) {
                    long dur = TimeUnit.MILLISECONDS.toSeconds(timeInMillis - p.everydayGemsLastClaimTime);
                    // Clamped at 0 so a negative stored index still reads the first entry.
                    int index = Math.max(0, p.everydayGemsTodayClaimIndex.get());
                    int gems = everydayGemsEachClaim[index].get();
                    // A positive remaining duration in seconds shows a countdown, while 0 marks
                    // the gems as claimable now.
                    if (dur < everydayGemsWaitDuration) {
                        GameContext.topUi.superBar.showFreeGemsNotif(everydayGemsWaitDuration - dur, gems);
                    } else {
                        GameContext.topUi.superBar.showFreeGemsNotif(0, gems);
                    }
                } else {
                    GameContext.topUi.superBar.hideFreeGemsNotif();
                }
            }

            @Override
            public void failed() {
                GameContext.topUi.superBar.hideFreeGemsNotif();
            }
        };
        ServerApi.getServerTime(GameContext.codeExecutor, httpHandler);
    }

    /**
     * Runs two similar checks: one over heroesitemvip_source reporting with notifyLogisEmpty(1, 0,
     * null), and one over heroesitem_source reporting with (0, 1, null). When a source list is
     * empty, the scan runs on the background executor and any qualifying item warns. When the list
     * holds 1 to 5 entries, the scan runs on the calling thread and warns only when qualifying
     * items exceed 3 plus the list size. Larger lists skip the check.
     */
    private void checkLogisticsNotifications() {
        int dfMustHave = 3;

        // The bound is 5 (dfMustHave + 2); sizes above it send no warning for this source.
        int inventoryNoUnequippedHeroesDefense = dfMustHave + 2;
        if (GameContext.profile.heroesitemvip_source.size() <= 0) {
            GameContext.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean needWarn = false;
                    for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
                        String heroId = GameContext.profile.heroes.get(i);
                        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroId);
                        // Heroes qualify at border level 7 or more, while equipped and inventory
                        // equipment below need level 8 or more and an equipable kind.
                        if (hero.getBorderLevel() >= 7) {
                            needWarn = true;
                            break;
                        }
                    }

                    // A break leaves only the current loop, so the later loops still run; needWarn
                    // stays true once set.
                    for (int i = 0; i < GameContext.profile.equipments.size(); i++) {
                        String equipmentId = GameContext.profile.equipments.get(i);
                        DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                        if (equipment.getBorderLevel() >= 8) {
                            if (equipment.details().kind.equipable) {
                                needWarn = true;
                                break;
                            }
                        }
                    }

                    for (int i = 0; i < GameContext.profile.inventory.size(); i++) {
                        String equipmentId = GameContext.profile.inventory.get(i);
                        DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                        if (equipment.getBorderLevel() >= 8) {
                            if (equipment.details().kind.equipable) {
                                needWarn = true;
                                break;
                            }
                        }
                    }
                    if (needWarn) {
                        ServerApi.notifyLogisEmpty(1, 0, null);
                    }
                }
            });
        } else if (GameContext.profile.heroesitemvip_source.size() <= inventoryNoUnequippedHeroesDefense) {
            // The threshold grows with the source size. Example: with 2 entries the warning fires
            // on the sixth qualifying hero or equipment, since 6 > 3 + 2.
            int dfLimit = GameContext.profile.heroesitemvip_source.size();

            boolean needWarn = false;
            int numItemHigherEqual7 = 0;
            for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
                String heroId = GameContext.profile.heroes.get(i);
                DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroId);
                if (hero.getBorderLevel() >= 7) {
                    numItemHigherEqual7++;
                    if (numItemHigherEqual7 > dfMustHave + dfLimit) {
                        needWarn = true;
                        break;
                    }
                }
            }

            // The counter carries over from the hero loop, so heroes and equipment add to one
            // total.
            for (int i = 0; i < GameContext.profile.equipments.size(); i++) {
                String equipmentId = GameContext.profile.equipments.get(i);
                DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                if (equipment.getBorderLevel() >= 8) {
                    if (equipment.details().kind.equipable) {
                        numItemHigherEqual7++;
                        if (numItemHigherEqual7 > dfMustHave + dfLimit) {
                            needWarn = true;
                            break;
                        }
                    }
                }
            }

            for (int i = 0; i < GameContext.profile.inventory.size(); i++) {
                String equipmentId = GameContext.profile.inventory.get(i);
                DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                if (equipment.getBorderLevel() >= 8) {
                    if (equipment.details().kind.equipable) {
                        numItemHigherEqual7++;
                        if (numItemHigherEqual7 > dfMustHave + dfLimit) {
                            needWarn = true;
                            break;
                        }
                    }
                }
            }
            if (needWarn) {
                ServerApi.notifyLogisEmpty(1, 0, null);
            }
        }

        // The second source list uses the same bound of 5.
        int inventoryNoUnequippedItemDefense = dfMustHave + 2;
        if (GameContext.profile.heroesitem_source.size() <= 0) {
            GameContext.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean needWarn = false;
                    for (int i = 0; i < GameContext.profile.equipments.size(); i++) {
                        String equipmentId = GameContext.profile.equipments.get(i);
                        DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                        // This check counts equipment at border level exactly 7 from the equipped
                        // and inventory lists, with no equipable test and no heroes.
                        if (equipment.getBorderLevel() == 7) {
                            needWarn = true;
                            break;
                        }
                    }

                    for (int i = 0; i < GameContext.profile.inventory.size(); i++) {
                        String equipmentId = GameContext.profile.inventory.get(i);
                        DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                        if (equipment.getBorderLevel() == 7) {
                            needWarn = true;
                            break;
                        }
                    }
                    if (needWarn) {
                        ServerApi.notifyLogisEmpty(0, 1, null);
                    }
                }
            });
        } else if (GameContext.profile.heroesitem_source.size() <= inventoryNoUnequippedItemDefense) {
            // Example: with 1 entry, the fifth level-7 item across both lists triggers the
            // warning, since 5 > 3 + 1.
            int dfLimit = GameContext.profile.heroesitem_source.size();

            boolean needWarn = false;
            int numItemHigherEqual7 = 0;
            for (int i = 0; i < GameContext.profile.equipments.size(); i++) {
                String equipmentId = GameContext.profile.equipments.get(i);
                DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                if (equipment.getBorderLevel() == 7) {
                    numItemHigherEqual7++;
                    if (numItemHigherEqual7 > dfMustHave + dfLimit) {
                        needWarn = true;
                        break;
                    }
                }
            }

            for (int i = 0; i < GameContext.profile.inventory.size(); i++) {
                String equipmentId = GameContext.profile.inventory.get(i);
                DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
                if (equipment.getBorderLevel() == 7) {
                    numItemHigherEqual7++;
                    if (numItemHigherEqual7 > dfMustHave + dfLimit) {
                        needWarn = true;
                        break;
                    }
                }
            }

            if (needWarn) {
                ServerApi.notifyLogisEmpty(0, 1, null);
            }
        }
    }

    /**
     * Each of these counts fragments for one fixed id through countUsedHeroFragments, always
     * against heroesitemvip_source.
     */
    private int countCrh081Fragments() {
        return countUsedHeroFragments(GameContext.profile.heroesitemvip_source, "crh081d1");
    }

    private int countCrh082Fragments() {
        return countUsedHeroFragments(GameContext.profile.heroesitemvip_source, "crh082d1");
    }

    private int countCrh084Fragments() {
        return countUsedHeroFragments(GameContext.profile.heroesitemvip_source, "crh084d1");
    }

    /**
     * The append into resourceLoader comes before finishLoading so that call covers the newly
     * added assets.
     */
    private void loadDynamicResource(AssetList assets) {
        GameContext.dynamicManager.append(resourceLoader, assets);
        resourceLoader.finishLoading();
    }

    /**
     * Skips the request when gotendlessvaiable is already true, and sets the flag only after a 200
     * response whose errorcode is 0. A nonzero errorcode or a failed request leaves the flag
     * false, so a later call tries again; a parse exception also clears it and logs the error.
     */
    private void fetchEndlessVariable() {
        if (GameContext.endlessState.gotendlessvaiable) {
            return;
        }
        // The request is issued from the background executor, while its callback is bound to
        // homeCodeExecutor.
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ServerApi.getEndlessVariable(new HttpCallback(homeCodeExecutor) {
                    @Override
                    protected void run() {
                        if (this.requestSuccess && this.responseCode == HttpStatus.SC_OK) {
                            try {
                                EndlessVariable endlessVariable = ServerApi.fromJson(EndlessVariable.class, this.response);
                                if (endlessVariable.errorcode == 0) {
                                    GameContext.endlessState.endlessVariable = endlessVariable;
                                    GameContext.endlessState.gotendlessvaiable = true;
                                }
                            } catch (Exception ex) {
                                GameContext.endlessState.gotendlessvaiable = false;
                                Log.error("error while process getEndlessLevelFromServer response", ex);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Whole days since profile creation by the device clock, truncated toward zero. Example: 36
     * hours elapsed gives 129600000 / 86400000 = 1.
     */
    private int daysSinceProfileCreated() {
        long currentTime = System.currentTimeMillis();
        long createdTime = GameContext.profile.getProfileCreatedTime();
        return (int) ((currentTime - createdTime) / 86400000L);
    }

    /**
     * Unknown ids (null protos) are skipped; the selected hero is checked after the owned list.
     */
    private boolean hasHeroAtBorderSeven() {
        for (String heroId : GameContext.profile.heroes) {
            DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(heroId);
            if (hero != null && hero.getBorderLevel() >= 7) {
                return true;
            }
        }
        DynamicIndex.Hero primary = GameContext.dynamicIndex.getHero(GameContext.profile.hero);
        return primary != null && primary.getBorderLevel() >= 7;
    }

    /**
     * Sets giftStella to a fixed amount for two specific user ids only while it is still 0, so
     * once set this method leaves it unchanged on later calls.
     */
    private void grantGiftStella() {
        if (GameContext.profile.getUserId() == 3334391 && GameContext.profile.giftStella == 0) {
            GameContext.profile.giftStella = 200;
        } else if (GameContext.profile.getUserId() == 3813521 && GameContext.profile.giftStella == 0) {
            GameContext.profile.giftStella = 834;
        }
    }

    /**
     * Returns true at the first border level of 7 or more among the selected hero, the equipped
     * equipment and the units; null protos are skipped. Owned heroes other than the selected one
     * are not scanned here.
     */
    private boolean hasHighBorderItem() {
        DynamicIndex.Hero hero = GameContext.dynamicIndex.getHero(GameContext.profile.hero);
        if (hero != null && hero.getBorderLevel() >= 7) {
            return true;
        }

        for (int i = 0; i < GameContext.profile.equipments.size(); i++) {
            String equipmentId = GameContext.profile.equipments.get(i);
            DynamicIndex.Equipment equipment = GameContext.dynamicIndex.getEquipment(equipmentId);
            if (equipment != null && equipment.getBorderLevel() >= 7) {
                return true;
            }
        }

        for (int i = 0; i < GameContext.profile.units.size(); i++) {
            String unitId = GameContext.profile.units.get(i);
            DynamicIndex.Unit unit = GameContext.dynamicIndex.getUnit(unitId);
            if (unit != null && unit.getBorderLevel() >= 7) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the ordered equipment and unit arrays from the profile's id lists and saved orders.
     * It then passes the upgrade data and equipment to heroCardView before refresh, so the
     * refresh works from current values; heroCardView must already exist.
     */
    private void refreshEquipmentsAndUnits() {
        Profile p = GameContext.profile;
        UpgradeData upgradeData = p.upgradeData;
        equipments = GameDataUtils.createOrderedEquipments(
                GameDataUtils.getEquipmentsByLids(p.equipments), p.equipmentsOrder);
        orderedUnits = GameDataUtils.createOrderedUnits(
                GameDataUtils.getUnitsByLids(p.units), p.unitsOrder);
        heroCardView.setUpgradeData(upgradeData);
        heroCardView.setEquipments(equipments);
        heroCardView.refresh();
    }

    /**
     * Never true in dev builds. Example: isSiCorrect false and 6 days since creation gives true,
     * while at 5 days it is still false.
     */
    private boolean needsSiCorrection() {
        if (C.DEV) return false;

        return !GameContext.runSpecific.isSiCorrect() && daysSinceProfileCreated() > 5;
    }

    /**
     * False in dev builds and for any profile with an order. Otherwise true for a profile without
     * a positive user id that has points from heroes requiring an account, or one under 15 days
     * old with points from items requiring an account. Example: user id 0, no orders, 10 days old
     * and item points 3 gives true.
     */
    private boolean shouldShowNewPlayerPromo() {
        if (C.DEV) return false;

        if (GameContext.profile.totalOfOrder() > 0) return false;
        if (GameContext.profile.getUserId() <= 0 && GameContext.profile.getTotalPointsFromHeroRequireAccount() > 0)
            return true;
        if (daysSinceProfileCreated() < 15 && GameContext.profile.getUserId() <= 0 && GameContext.profile.getTotalPointsFromItemRequireAccount() > 0)
            return true;
        return false;
    }

    /**
     * Always returns false, so a caller's branch that depends on it does not run.
     */
    private boolean isPromoEnabled() {
        return false;
    }

    /**
     * Runs only after campaign cl010 is won and once the interval since the last display has
     * passed. The timestamp is stored before the roll, so every roll counts as a showing,
     * including one where no item qualifies and nothing is shown.
     */
    private void showXmasPromotion(boolean newYearDiscount) {
        if (GameContext.profile.getCampaignUserData("cl010").win) {
            long currentTime = System.currentTimeMillis();
            // at most once every 12 hours
            if ((currentTime - GameContext.profile.lastTimeShowXmasPromotion) > 43200000) {
                GameContext.profile.lastTimeShowXmasPromotion = currentTime;

                Random rand = new Random();
                int rate = rand.nextInt(100);
                // rate spans 0 to 99: 1 to 30 shows buyer_discount_winter_2 and 31 to 60 shows
                // buyer_discount_winter_3. Both take 30 values, and the remaining 40 (0 and 61 to
                // 99) push a GiftScene for the first item using bossPartyHeroesShop.
                if (rate > 0 && rate <= 30) {
                    DiscountPopups.showBuyerDiscount("buyer_discount_winter_2");
                } else if (rate > 30 && rate <= 60) {
                    DiscountPopups.showBuyerDiscount("buyer_discount_winter_3");
                } else {
                    ArrayList<DynamicIndex.BuyerDiscount.BuyerDiscountItem> items = GameContext.dynamicIndex.xmasDiscount.itemList;
                    for (int i = 0, size = items.size(); i < size; i++) {
                        DynamicIndex.BuyerDiscount.BuyerDiscountItem item = items.get(i);

                        if (item.useBossPartyHeroesShop) {
                            // show xmas discount or chinese new year discount
                            if (newYearDiscount) {
                                GameContext.sceneManager.pushScene(new HeroShopScene2(item.bossPartyHeroesShop).SetChineseNewYearDiscount(true));
                            } else {
                                GameContext.sceneManager.pushScene(new HeroShopScene2(item.bossPartyHeroesShop).SetXmasDiscount(true));
                            }

                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Spends through CashShopUtils.consumeOrShowCashShop with the counter, and nothing is upgraded
     * when it returns false. On success the level is raised first, so showHeroDetails and
     * HeroUpgradeUtils.upgradeHero see the new level index.
     */
    private void tryUpgradeHero() {
        Profile p = GameContext.profile;
        UpgradeData upgradeData = p.upgradeData;
        String heroId = p.hero;

        if (CurrencyUtils.consumeOrShowCashShop(cashShopCounter.get())) {
            upgradeData.upgradeOneLevel(heroId);
            showHeroDetails(heroId);
            // Inserted at index 0 so the back effect sits behind the stack's other actors, while
            // the level-up effect is appended on top.
            effectStack.addActorAt(0, new EffectElement(upgradeBackEffect.obtain(), 5));
            effectStack.addActor(new EffectElement(levelUpEffectPool.obtain(), 5));
            GameContext.ui.upgradeSound.play();
            HeroUpgradeUtils.upgradeHero(heroId, upgradeData.getLevelIndexOf(heroId));
            GameConfig2 run = GameContext.runSpecific;
            // The achievement unlock runs only when game services are enabled on this platform.
            if (run.enableGameServices) {
                run.getGameServicesHelper().unlockAchievement(GameContext.runSpecific.ACH_UPGRADE_HERO);
            }

        }
    }

    /**
     * Rebuilds buttonTable from itemActors, wrapping each in a bottom-aligned Container whose cell
     * is at least 120 high with padding 5. aspectRatio is compared against 16/9: two columns at or above
     * that value, one below. Example: five actors in two columns give rows of 2, 2 and 1.
     */
    private void layoutItemActors(float aspectRatio) {
        buttonTable.clear();
        int columns = aspectRatio >= 16f / 9f ? 2 : 1;
        for (int i = 0; i < itemActors.size(); i++) {
            Container container = new Container(itemActors.get(i));
            container.bottom();
            buttonTable.add(container).
                    bottom().
                    height(Math.max(120, itemActors.get(i).getHeight())).
                    pad(5);
            // Starts a new row after every columns-th cell, so with one column each actor gets its
            // own row.
            if ((i + 1) % columns == 0) {
                buttonTable.row();
            }
            itemActors.get(0).toBack();
        }
    }

    /**
     * Order matters: the navigator chain runs first, and a false result from any reminder makes it
     * the only startup guidance. Pop-ups are pushed onto GameContext.sceneManager in the order the
     * branches below reach them.
     */
    private void afterCreate() {
        hasReachItYet = true;
        long now = System.currentTimeMillis();
        Random rand = new Random();

        // To test
        boolean forceShowRatingScene = C.DEV_ALWAYS_SHOW_RATE_SCENE;
        // The RateScene flag is rand.nextInt(100) > 50, so it is true for rolls 51..99, which is
        // 49 of 100.
        if (forceShowRatingScene || RateScene.shouldShowRating()) {
            GameContext.sceneManager.pushScene(new RateScene(rand
                    .nextInt(100) > 50));
        }

        // Each StartupNavigator call returning false means it claimed the navigator. That actor is
        // then readied and the rest of the else chain is skipped. For example, if
        // upgradeThenGoCampaign returns false, no news, promotion or reward pop-up shows on this
        // visit.
        if (!StartupNavigator.upgradeThenGoCampaign(navigator, stage,
                campaignTarget, campaignActorGetter, campaignButtonActor)) {
            navigator.ready(campaignTarget);
        } else if (!StartupNavigator.remindConquer(navigator, stage, conquerActor)) {
            navigator.ready(conquerActor);
        } else if (!StartupNavigator.remindAcademy(navigator, stage, academyActor)) {
            navigator.ready(academyActor);
        } else {
            // Pop-up for news
            if (GameContext.startupState.raceRewardsToCheck != null) {
                // Priority check for race data
                RewardHelper.checkForNewRaceRewards(GameContext.startupState.raceRewardsToCheck);
                // Cleared after the check so the same race rewards are not checked again on the
                // next home visit. Only one of race rewards, auto-gifts, suggestion or news is
                // handled per visit.
                GameContext.startupState.raceRewardsToCheck = null;
            } else if (GameContext.startupState.autoGiftsToCheck != null) {
                // Check auto-gifts here!!!
                RewardHelper.checkForAutoGiftMultiple(GameContext.startupState.autoGiftsToCheck);
                GameContext.startupState.autoGiftsToCheck = null;
            } else if (GameContext.profile.campaignNeedHighlightSuggest) {
                if (CampaignRuleHelper.hasSuggest(GameContext.profile.campaignLastUnlockedLevel)) {
                    GameContext.sceneManager.pushScene(new SuggestScene());
                }
            } else if (GameContext.profile.getCampaignUserData("cl008").win) {
                NewsManager.checkToShowNews();
            }

            if (GameContext.runSpecific.freemiumversion) {
                // Show premium reward
                Profile profile = GameContext.profile;
                if (profile.canShowPremiumReward && !profile.shownFreemiumReward) {
                    // Both flags flip before the receivedAutoGift check. So this branch runs at
                    // most once, even when gift id 1 was already received and no scene is pushed.
                    profile.canShowPremiumReward = false;
                    profile.shownFreemiumReward = true;
                    AutoGiftHttp gift = new AutoGiftHttp();
                    gift.auto_gift_id = 1;
                    gift.gold = 0;
                    gift.gems = 0;
                    gift.tickets = 0;
                    gift.adPoint = 0;
                    gift.guildPoint = 0;
                    gift.pv_point = 0;
                    gift.ga_point = 0;
                    gift.stella = 0;
                    gift.boss_party_keys = 0;
                    gift.guild_boss_keys = 0;
                    gift.boss_party_quick_pass = 0;
                    gift.subscription_order_id = "freemium_subscription_gem";
                    gift.additional_reward = null;
                    gift.subtract_reward = null;
                    gift.message = "Premium reward!";
                    if (!GameContext.profile.receivedAutoGift
                            .contains(gift.auto_gift_id)) {
                        AutoGiftHttp[] gifts = new AutoGiftHttp[] { gift };
                        GameContext.sceneManager
                                .pushScene(new AutoGiftScene(gifts));
                        // Pushed right after the reward scene and uses packagesList.get(0), so the
                        // subscription package list must not be empty here.
                        GameContext.sceneManager
                                .pushScene(new SubscriptionScene(
                                        GameContext.dynamicIndex.subscriptions.packagesList
                                                .get(0)));
                    }
                }
            }

            if (GameContext.startupState.needAutoConnectToGameServer) {
                // Cleared whether or not the user is logged in, so auto-connect is tried at most
                // once per request.
                GameContext.startupState.needAutoConnectToGameServer = false;
                if (LoginUtils.isLoggedIn()) {
                    ServerAutoConnect.tryAutoConnect();
                }
            }

            // Only one of these three highlights is used. If a reward may be available, the reward
            // button is readied even when cl002 is not won, and the scene itself only opens after
            // that win.
            if (DailyRewards.fuzzyCheckHaveAvailableReward()) {
                navigator.ready(rewardButton);
                if (GameContext.profile.getCampaignUserData("cl002").win) {
                    DailyRewards.showScene();
                }
            } else if (DailyQuestUtils.isNeedHighLightAtHomeScene()) {
                new Highlighter(stage, globalDailyQuestButton, false);
                navigator.ready(globalDailyQuestButton);
            } else if (HomeNoticeUtils.isNeedHighLightAtHomeScene()) {
                new Highlighter(stage, gachaButton, false);
                navigator.ready(gachaButton);
            }

            // Init UUID & FID & AppsetID
            GameContext.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Profile profile = GameContext.profile;
                    if (profile.UUID == null) {
                        profile.UUID = GameContext.runSpecific.getUUID();
                    }
                    if (profile.FID == null) {
                        profile.FID = GameContext.runSpecific.getFID();
                    }
                    if (profile.AppsetID == null) {
                        profile.AppsetID = GameContext.runSpecific.getAppsetID();
                    }

                    GameConfig2 runSpecific = GameContext.runSpecific;
                    if (runSpecific.servertimenow == null) {
                        runSpecific.servertimenow = ServerApi.getServerTimeNow();
                    }
                }
            });

            // A promotion shown here skips the seasonal event below
            boolean promotionShown = false;

            if (GameContext.profile.getCampaignUserData("cl003").win) {

                if (!GameContext.profile.log_showpromo_once) {
                    GameContext.profile.log_showpromo_once = true;
                    GameContext.runSpecific.starttoshowpromotionevent();
                }

                if (!GameContext.profile.isPaid()) {

                    // At most one special offer every 12 hours
                    if (now - GameContext.profile.lastTimeShowPromotion > 43200000L) {
                        GameContext.profile.lastTimeShowPromotion = now;
                        // Roll split over 0..99: 0..9 tries the single-price hero offer; 10..59
                        // the buyer discount; 60..79 GiftScene(true); 80..99 the paid wheel. For
                        // example, 72 pushes GiftScene(true).
                        int roll = rand.nextInt(100);

                        if (roll < 10) {
                            // The one-time hero offer needs no earlier purchase and a
                            // "single_price_heroes_once" entry. Otherwise promotionShown stays
                            // false and the seasonal event can still show.
                            if (GameContext.profile.boughtSinglePriceHeroOneTimeOnly
                                    .size() <= 0) {
                                DynamicIndex.DiscountItemSource.DiscountItem discount = GameContext.dynamicIndex.discount.map
                                        .get("single_price_heroes_once");
                                if (discount != null) {
                                    GameContext.sceneManager
                                            .pushScene(new HeroShopScene(
                                                    discount));
                                    promotionShown = true;
                                }
                            }
                        } else {
                            if (roll < 60) {
                                DiscountPopups
                                        .showBuyerDiscount("buyer_discount_winter_4");
                            } else if (roll < 80) {
                                GameContext.sceneManager.pushScene(new HeroShopScene2(true));

                            } else {
                                GameContext.sceneManager.pushScene(new PaidWheelScene());
                            }
                            promotionShown = true;
                        }
                    }
                } else {
                    // Paid players are timed from lastPurchasedTime. If it is null or fails to
                    // parse, lastPurchasedTime becomes 0, neither branch matches, and no promotion
                    // is shown.
                    if (GameContext.profile.lastPurchasedTime != null) {

                        DateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date date = null;
                        try {
                            date = formatter
                                    .parse(GameContext.profile.lastPurchasedTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        long lastPurchasedTime = date != null ? date
                                .getTime() : 0;

                        // 2160000000 ms is 25 days and 604800000 ms is 7 days. A purchase 30 days
                        // ago takes the first branch, one 10 days ago the second, and one 3 days
                        // ago gets nothing.
                        if (lastPurchasedTime > 0
                                && now
                                        - lastPurchasedTime > 2160000000L) {
                            if (now
                                    - GameContext.profile.lastTimeShowPromotion > 43200000L) {
                                GameContext.profile.lastTimeShowPromotion = now;
                                DiscountPopups
                                        .showBuyerDiscount("buyer_discount_winter_4");
                                promotionShown = true;
                            }
                        } else if (lastPurchasedTime > 0
                                && now
                                        - lastPurchasedTime > 604800000L) {
                            if (now
                                    - GameContext.profile.lastTimeShowPromotion > 43200000L) {

                                // With three or fewer orders, each of the three rolls shows
                                // something and stamps the time. With more, each of seven rolls is
                                // tried, and the hero-gated ones show nothing when the player
                                // already owns the listed hero.
                                int total = GameContext.profile.totalOfOrder();
                                if (total <= 3){
                                    int roll = rand.nextInt(3);
                                    if (roll == 0){
                                        GameContext.profile.lastTimeShowPromotion = now;
                                        GameContext.sceneManager.pushScene(new SpecialOfferScene());
                                    }else if (roll == 1){
                                        GameContext.profile.lastTimeShowPromotion = now;
                                        DiscountPopups
                                                .showBuyerDiscount("buyer_discount_winter_2");
                                    }else if (roll == 2){
                                        GameContext.profile.lastTimeShowPromotion = now;
                                        GameContext.sceneManager.pushScene(new HeroShopScene2());
                                    }
                                    promotionShown = true;

                                } else {
                                    int roll = rand.nextInt(7);
                                    if (roll == 0){
                                        GameContext.profile.lastTimeShowPromotion = now;
                                        GameContext.sceneManager.pushScene(new SpecialOfferScene());
                                        // Only branches that actually show an offer write
                                        // lastTimeShowPromotion. A gated roll that shows nothing
                                        // leaves the 12-hour window open for the next visit.
                                        promotionShown = true;
                                    }else if (roll == 1){
                                        if (!HeroUtils.hasHero("h032d1") && !HeroUtils.hasHero("h033d1")){
                                            GameContext.profile.lastTimeShowPromotion = now;
                                            DiscountPopups
                                                    .showBuyerDiscount("buyer_discount_ninetails_poisedon");
                                            promotionShown = true;
                                        }
                                    } else if (roll == 2){
                                        if (!HeroUtils.hasHero("h033d1")){
                                            GameContext.profile.lastTimeShowPromotion = now;
                                            DiscountPopups
                                            .showBuyerDiscount("buyer_discount_winter_1");
                                            promotionShown = true;
                                        }

                                    } else if (roll == 3){
                                        if (!HeroUtils.hasHero("h046d1") && !HeroUtils.hasHero("h034u1")){
                                            GameContext.profile.lastTimeShowPromotion = now;
                                            DiscountPopups
                                                    .showBuyerDiscount("buyer_discount_noel");
                                            promotionShown = true;
                                        }

                                    } else if (roll == 4){
                                        if (!HeroUtils.hasHero("h032d1")){
                                            GameContext.profile.lastTimeShowPromotion = now;
                                            DiscountPopups
                                                    .showBuyerDiscount("buyer_discount_winter_h032");
                                            promotionShown = true;
                                        }

                                    }else if (roll == 5){
                                            GameContext.profile.lastTimeShowPromotion = now;
                                            DiscountPopups
                                                    .showBuyerDiscount("buyer_discount_winter_2");
                                            promotionShown = true;

                                    } else if (roll == 6){
                                        GameContext.profile.lastTimeShowPromotion = now;
                                        GameContext.sceneManager.pushScene(new HeroShopScene2());
                                        promotionShown = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The seasonal event is a fallback: it only runs when no promotion was pushed on this
            // visit, and Christmas is checked before Chinese New Year.
            if (!promotionShown) {
                if (isInXmas()) {
                    showXmasPromotion(false);
                } else if (isInChineseNewYear()) {
                    showXmasPromotion(true);
                }
            }
        }

        // forceLoaded is cleared only when the notice is actually shown, which needs a logged-in
        // user.
        if (LoginUtils.isLoggedIn()
                && GameContext.startupState.forceLoaded) {
            GameContext.startupState.forceLoaded = false;
            T_ strings = GameContext.t;

            UiUtils.showMessageDialog(strings.force_load,
                    strings.force_load_description);
        }

        int newN = NewsManager.getNewNews();
        int oldN = GameContext.config.newNews;
        // Stores the current count from NewsManager into config.
        GameContext.config.newNews = newN;

        GameFlowUtils.countdownToRecalculateSpecialOffers();

        // Schedule local notifications
        if (GameContext.config.enableNotification
                && !doneScheduleNotifications
                && ServerApi.isLastServerTimeOkToUse()) {
            doneScheduleNotifications = true;
            DynamicIndex dynamicIndex = GameContext.dynamicIndex;
            long localNow = DateUtils.calcLocalTime(ServerApi.lastServerTime);
            try {
                // Check gacha times
                int gachaRangeSize = dynamicIndex.gacha.ranges.length;
                int configMaxSize = GameContext.config.gachaLastNotificationTimes.length;
                // Capping at the shorter array keeps gachaLastNotificationTimes[i] in bounds. The
                // loop starts at 1, so range 0 never gets a notification, and only each range's
                // first pack is used.
                int numberOfGachaRanges = Math.min(gachaRangeSize, configMaxSize);
                for (int i = 1; i < numberOfGachaRanges; i ++) {
                    DynamicIndex.Gacha.GachaRange range = dynamicIndex.gacha.ranges[i];
                    DynamicIndex.Gacha.GachaPack gachaPack = range.packs[0];
                    String gachaRangePackId = GameDataUtils.getGachaRangePackId(range, gachaPack);
                    long gachaFreeOpenInterval = TimeUnit.SECONDS.toMillis(gachaPack.freeOpenInterval);
                    long lastFreeOpenTime = GameContext.profile.getGachaRangePackUserData(gachaRangePackId).lastFreeOpenTime;
                    long lastNotificationTime = GameContext.config.gachaLastNotificationTimes[i];
                    // Schedules only after a free open has happened and none is yet scheduled for
                    // it. A stored time at or before lastFreeOpenTime means the last notification
                    // belonged to an earlier open.
                    if (lastFreeOpenTime > 0 && lastNotificationTime <= lastFreeOpenTime) {
                        // gacha is available at lastFreeOpenTime + gachaFreeOpenInterval
                        // schedule local notification
                        long nextFreeOpenTime = lastFreeOpenTime + gachaFreeOpenInterval;
                        if (nextFreeOpenTime > localNow) {
                            GameContext.config.gachaLastNotificationTimes[i] = nextFreeOpenTime;
                            // For example, lastFreeOpenTime 1000000, interval 3600 s and localNow
                            // 2000000 give next 4600000, stored, and a delay of 2600 s. If next is
                            // not after localNow, nothing is scheduled.
                            int secondsToNotify = (int) TimeUnit.MILLISECONDS.toSeconds(GameContext.config.gachaLastNotificationTimes[i] - localNow);
                            GameContext.runSpecific.scheduleLocalNotification(
                                    secondsToNotify,
                                    GameContext.t.free_gacha_open_available,
                                    range.name,
                                    StringUtils.appendTmp("gacha_free ", gachaRangePackId));
                            Log.info("Schedule notification for gacha free open: ", gachaRangePackId, " after ", secondsToNotify, "s");
                        }
                    }
                }
                // Check super boss times
                if (GameContext.dynamicIndex.homeButtonsShowHideCondition.superBossesButton.isShow()) {
                    int len = dynamicIndex.superBosses.bosses.length;
                    for (int i = 0; i < len; i ++) {
                        DynamicIndex.SuperBosses.SuperBoss superBoss = dynamicIndex.superBosses.bosses[i];
                        if (GameDataUtils.checkCondition(superBoss.fightCondition)) {
                            Long lastNotification = GameContext.config.superBossesLastNotificationTimeMap.get(superBoss.lid);
                            // A boss never notified is treated as time 0, so it always passes the
                            // check below.
                            if (lastNotification == null) {
                                lastNotification = 0L;
                            }
                            // The stored value is the time of the pending notification. While it
                            // is still in the future nothing new is scheduled, which keeps at most
                            // one per boss.
                            if (lastNotification < localNow) {
                                int secondsToNextTimeRange = (int) DateUtils.remainSecondsToNextTimeRange(
                                        localNow,
                                        superBoss.openDaysOfWeek,
                                        superBoss.openTimeRanges);
                                // The delay is stored as localNow plus those seconds. A result of 0 or
                                // less schedules nothing and leaves the map unchanged.
                                if (secondsToNextTimeRange > 0) {
                                    Long nextNotification = localNow + TimeUnit.SECONDS.toMillis(secondsToNextTimeRange);
                                    GameContext.config.superBossesLastNotificationTimeMap.put(superBoss.lid, nextNotification);
                                    GameContext.runSpecific.scheduleLocalNotification(
                                            secondsToNextTimeRange,
                                            GameContext.t.super_boss_title,
                                            dynamicIndex.getBossLevel(superBoss.bossLevel).name,
                                            "super_bosses");
                                    Log.info("Schedule notification for super boss available: ", superBoss.lid, " after ", secondsToNextTimeRange, "s");
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Log.error("error while check & schedule local notifications", ex);
            }

            GameContext.configSaver.save();
        }

        long localTimeNow = TimeUtils.millis();
        // Uses local device time, so the auto-fight count resets on the first home visit of each
        // new local date.
        if (!DateUtils.isSameDate(GameContext.profile.lastAutoFightLocalTime,
                localTimeNow)) {
            GameContext.profile.lastAutoFightLocalTime = localTimeNow;
            GameContext.profile.resetAutoFightCount();
        }

        if (GameContext.runSpecific.isUsingModVersion()) {
            GameContext.profile.usedModVersion = true;
            GameContext.profile.firstSeenSi = System.currentTimeMillis();
        }
        Profile profile = GameContext.profile;
        // The heroes list hash is rebuilt only when dynamicIndex_null is set, before the hash
        // checks that follow.
        if (profile.dynamicIndex_null) {
            profile.makeHashHeroesList();
        }
        GameContext.profile.nwData.checkHashAll();
        GameContext.profile.checkHashHeroesList();
        // #hash Name
        GameContext.profile.hashUname();
        GameContext.profile.checkHashuname();
        // #hash UID
        GameContext.profile.hashUID();
        GameContext.profile.checkHashuid();
        //#hash 2
        GameContext.profile.hashuid2();
        GameContext.profile.checkHashuid2();

        // The periodic checks and stats reports are skipped in DEV builds. The payment and boss
        // checks below run in every build.
        if (!C.DEV) {
            runPeriodicChecks();
            reportPeriodicStats();
        }

        GameFlowUtils.checkHackedNormalPayments();
        GameFlowUtils.checkHackBigBoss();
        // Any non-empty urgentupdateurl pushes a dialog whose action opens that URL through
        // runSpecific. The field must not be null here.
        if (!GameContext.startupState.urgentupdateurl.isEmpty()) {
            GameContext.sceneManager.pushScene(new MessageScene(
                    GameContext.t.update_application,
                    GameContext.t.update_application, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.runSpecific
                                    .gotoUrl(GameContext.startupState.urgentupdateurl);
                        }
                    }));
        }
        GameContext.runSpecific.tryInitFirebase();
        // Firebase is tried on every visit, but AdMob only after campaign level cl005 is won.
        if (GameContext.profile.getCampaignUserData(C.WIN_CAMPAIGN_LEVEL_TO_BEGIN_SHOW_ADS).win) {
            GameContext.runSpecific.tryInitAdMob();
        }
    }

    /**
     * Copies profile.heroes into a new list so the loop reads a snapshot. It appends each id
     * through StringUtils.append with "," as separator, then appends profile.hero last through the
     * two-argument overload, so the main hero always ends the string.
     */
    public static String makeStringFromArrayHeroes() {
        ArrayList<String> arrayStr = new ArrayList<String>(GameContext.profile.heroes);
        String heroes = "";

        int len = arrayStr.size();
        for (int i = 0; i < len; i++) {
            heroes = StringUtils.append(heroes, arrayStr.get(i), ",");
        }

        heroes = StringUtils.append(heroes, GameContext.profile.hero);
        return heroes;
    }

    /**
     * Returns true as soon as the main hero or any owned hero id starts with "b" or "u", checking
     * the main hero first. Both tests are case-sensitive prefix tests, and the method returns
     * false only after every owned hero fails them.
     */
    public static boolean checkbigbosshero() {
        String mainHero = GameContext.profile.hero;
        if (mainHero.startsWith("b") || mainHero.startsWith("u")) {
            return true;
        }
        for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
            String hero = GameContext.profile.heroes.get(i);
            if (hero.startsWith("b") || hero.startsWith("u")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds 4 for every entry that contains shopItem followed by a dot. With entries "crh035.a",
     * "x.crh035.b" and "crh036.c" and shopItem "crh035", the result is 8. The match is a substring
     * test, so the key may appear anywhere in the entry.
     */
    public static int countUsedHeroFragments(ArrayList<String> checkingData,
            String shopItem) {
        String heroKey = shopItem + ".";
        int totalCountHeroFragments = 0;

        for(String s:checkingData){
            if(s.contains(heroKey))
                totalCountHeroFragments +=4;
        }
        return totalCountHeroFragments;
    }
    /**
     * Uses the same substring match as countUsedHeroFragments but adds 1 per matching entry, so
     * for the same input the other method's result is always four times this one.
     */
    public static int countUsedHeroFragments_one(ArrayList<String> checkingData,
                                                 String shopItem) {
        String heroKey = shopItem + ".";
        int totalCountHeroFragments = 0;

        for(String s:checkingData){
            if(s.contains(heroKey))
                totalCountHeroFragments +=1;
        }
        return totalCountHeroFragments;
    }
    /**
     * Returns true only when server time is known and falls inside one of the hard-coded per-year
     * windows. Any other year, or a null servertimenow, gives false. Every call prints the year,
     * month and day it found to standard output.
     */
    public static boolean isInChineseNewYear() {
        Long currentTime = GameContext.runSpecific.servertimenow;
        if(currentTime != null){
            int currentYear = DateUtils.getYear(currentTime);
            System.out.println("ACME currentYear: " + currentYear);
            int currentMonth = DateUtils.getMonthOfYear(currentTime);
            System.out.println("ACME currentMonth: " + currentMonth);
            int currentDate = DateUtils.getDateOfMonth(currentTime);
            System.out.println("ACME currentDate: " + currentDate);

            // note that month of year start at zero
            if(currentYear == 2024){
                if(currentMonth == 1 && currentDate>=7 && currentDate<=18){
                    return true;
                }
            } else if(currentYear == 2025){
                // This year's window crosses a month boundary, so it is split into the end of
                // month 0 and the start of month 1.
                if(currentMonth == 0){
                    if (currentDate >= 27) {
                        return true;
                    }
                }else if(currentMonth == 1 && currentDate<=6){
                    return true;
                }
            }else if(currentYear == 2026){
                if(currentMonth == 1 && currentDate>=14 && currentDate<=25){
                    return true;
                }
            }else if(currentYear == 2027){
                // The upper bound is exclusive here, while the other years use inclusive bounds.
                if(currentMonth == 1 && currentDate>=1 && currentDate<15){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Ignores the year, so the window comes back every year and wraps across the year end: month
     * 11 from day 10 on, then month 0 through day 5. Returns false while servertimenow is null.
     */
    public static boolean isInXmas() {
        Long currentTime = GameContext.runSpecific.servertimenow;
        if(currentTime != null){
            int currentMonth = DateUtils.getMonthOfYear(currentTime);
            int currentDate = DateUtils.getDateOfMonth(currentTime);
            // note that month of year start at zero
            if(currentMonth == 11){
                if(currentDate>=10){
                    return true;
                }
            }else if(currentMonth == 0){
                if(currentDate<=5){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads assets from bag, so it must run after they are loaded. Music is fetched only when it
     * is enabled, and a failure turns the setting off and saves the config so later scenes skip it
     * too. The two particle pools are always fetched.
     */
    private void assignResources() {
        if (GameContext.config.enableMusic) {
            try {
                backgroundMusic = bag.get(GameContext.r.homeMusic);
            } catch (Exception ex) {
                // turn music off for good if it cannot be loaded
                GameContext.config.enableMusic = false;
                GameContext.configSaver.save();
            }
        }

        upgradeBackEffect = bag.get(GameContext.r.upgradeBackEffect, ParticleEffectPool.class);
        levelUpEffectPool = bag.get(GameContext.r.upgradeFrontEffect, ParticleEffectPool.class);
    }

    /**
     * Disables the button only when its condition is locked and C.DEV is false, then adds a
     * listener that shows a toast naming the campaign level to win. The listener checks isDisabled
     * again at click time, so if the button is enabled later the toast stops without removing the
     * listener.
     */
    private void disableWhenLocked(final Button button,
            final DynamicIndex.HomeButtons.ButtonVisibility cond) {
        if (cond.isLocked() && !C.DEV) {
            button.setDisabled(true);

            button.addListener(new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    if (button.isDisabled()) {
                        // Both lookups use cond.showAfterWinCampaignLevel as the key. The map
                        // pointer name and the level name fill the localized text template.
                        String mapPointerName = GameContext.dynamicIndex.levelToMapPointerMap.get(cond.showAfterWinCampaignLevel).name;
                        String campaignLevelName = GameContext.dynamicIndex.getCampaignLevel(cond.showAfterWinCampaignLevel).name;
                        UiUtils.showToast(
                                GameContext.t.win_campaign_level_to_open(
                                        mapPointerName, campaignLevelName));
                    }
                }
            });
        }
    }

    /**
     * Clears the table and itemActors, then adds actors again in a fixed order. Each button is
     * gated by its dynamic show condition unless alwaysShow is set, and some buttons have no gate
     * at all. Parameter showAll forces every conditional button on and is combined with the dev flag by
     * a non-short-circuit OR. The layout ratio is width divided by height, so 1920x1080 gives
     * about 1.78.
     */
    private void refreshHomeButtons(boolean showAll) {
        buttonTable.clear();
        itemActors.clear();
        Log.debug(String.format("screenSize:%d %d",
                Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

        boolean alwaysShow = (showAll | C.DEV_ALWAYS_SHOW_ALL_BUTTONS_IN_HOME);

        DynamicIndex.HomeButtons conds = GameContext.dynamicIndex.homeButtonsShowHideCondition;

        if (alwaysShow
                || conds.campaignButton.isShow()) {
            itemActors.add(campaignButton);
        }
        // on rooted devices some buttons need a paid profile or campaign level cl050 won
        boolean isInternetCheck = true;
        // On a device reported as rooted, isInternetCheck follows isPaid, but a won cl050 campaign
        // level sets it back to true. On other devices it stays true.
        if (GameContext.runSpecific.isDeviceRooted2()) {
            isInternetCheck = GameContext.profile.isPaid();
            if (GameContext.profile
                    .getCampaignUserData("cl050").win) {
                isInternetCheck = true;
            }
        }
        if (isInternetCheck
                && (alwaysShow || conds.bossPartyButton.isShow())) {
            itemActors.add(bossPartyStack);
        }
        // These three are always added at this point, so they keep their place in the layout
        // order.
        itemActors.add(partiesVersus2024Stack);
        itemActors.add(partiesVersus2026Stack);
        itemActors.add(endlessTeamVsButton);

        // The auction house uses shopButton's show condition and is also gated by isInternetCheck.
        if (isInternetCheck
                && (alwaysShow || conds.shopButton.isShow())) {
            itemActors.add(auctionHouseButton);
        }

        if (alwaysShow
                || conds.weeklyDungeonButton.isShow()) {
            itemActors.add(weeklyDungeonButton);
        }
        
        if (alwaysShow || conds.superBossesButton.isShow()) {
            itemActors.add(superBossesButton);
        }

        if (isInternetCheck
                && (alwaysShow || conds.battleArenaButton.isShow())) {
            itemActors.add(battleArenaButton);
        }
        if (isInternetCheck
                && (alwaysShow || conds.attackDefendButton.isShow())) {
            itemActors.add(attackDefendButton);
        }

        itemActors.add(academyButton);

        if (isInternetCheck && (alwaysShow || conds.guildButton.isShow())) {
            itemActors.add(guildButton);
        }
        // clanButton uses the same guildButton condition, so the two buttons appear or vanish
        // together.
        if (isInternetCheck && (alwaysShow || conds.guildButton.isShow())) {
            itemActors.add(clanButton);
        }

        if (isInternetCheck && (alwaysShow || conds.pvButton.isShow())) {
            itemActors.add(grandArenaStack);
        }

        if (alwaysShow
                || conds.shopButton.isShow()) {
            itemActors.add(shopButton);
        }
        if (alwaysShow
                || conds.gachaButton.isShow()) {
            itemActors.add(gachaButton);
        }
        // Besides its show flag, conquer also appears once any quest is completed. The crafting,
        // reward and news buttons below likewise appear when they have something pending.
        if (alwaysShow
                || conds.conquerButton.isShow()
                || ConquerQuestTracker.getCompletedQuests() > 0) {
            itemActors.add(conquerButton);
        }
        
        if (alwaysShow
                || conds.gemsCraftingButton.isShow()
                || CraftingScene.calcCraftStatus(CraftingScene.CraftTarget.Gems) != null) {
            itemActors.add(craftGemsButton);
        }
        if (alwaysShow
                || conds.ticketsCraftingButton.isShow()
                || CraftingScene.calcCraftStatus(CraftingScene.CraftTarget.Tickets) != null) {
            itemActors.add(craftTicketsButton);
        }

        if (globalDailyQuestButton != null) {
            if (alwaysShow
                    || conds.globalDailyQuestButton.isShow()) {
                itemActors.add(globalDailyQuestButton);
            }
        }

        if (alwaysShow
                || conds.dailyRewardButton.isShow()
                || DailyRewards.fuzzyCheckHaveAvailableReward()) {
            itemActors.add(rewardButton);
        }
        if (alwaysShow
                || conds.newsButton.isShow()
                || NewsManager.getNewNews() > 0) {
            itemActors.add(newsButton);
        }
        if (com.talvovex.slark.utils.NoelEvent.isActive()) {
            itemActors.add(eventButton);
        }

        itemActors.add(endlessCampaignButton);
        itemActors.add(dummyBossButton);
        itemActors.add(legendBossButton);
        itemActors.add(partiesVersusStack);
        
        // On iOS, all eleven mini-game buttons are added only when the remote flag
        // enable_minigamesios equals 1 or the profile is more than 10 days old; otherwise none are
        // added. Other platforms always add the runner, tappy bird, flappy ring and tetris
        // buttons, and skip the rest on a TV device.
        if(GameContext.runSpecific.platform == GameConfig2.Platform.iOS)
        {
            if(GameContext.remoteConfig.enableConfig.enable_minigamesios == 1
            ||HeroUtils.getProfileAgeByDay()>10)
            {
                itemActors.add(runnerGameButton);
                itemActors.add(tappybirdGameButton);
                itemActors.add(flappyringGameButton);
                itemActors.add(gomokuGameButton);
                itemActors.add(tictactoeGameButton);
                itemActors.add(mineSweeperGameButton);
                itemActors.add(tetrisGameButton);
                itemActors.add(blockblastGameButton);
                itemActors.add(stickmanFlashGameButton);
                itemActors.add(cardGameButton);
                itemActors.add(cardGameWcButton);
            }
        }
        else
        {
            itemActors.add(runnerGameButton);
            itemActors.add(tappybirdGameButton);
            itemActors.add(flappyringGameButton);
            
            if(!GameFlowUtils.isTv()) {
                itemActors.add(gomokuGameButton);
            }
            if(!GameFlowUtils.isTv()) {
                itemActors.add(tictactoeGameButton);
            }
            if(!GameFlowUtils.isTv()) {
                itemActors.add(mineSweeperGameButton);
            }
            itemActors.add(tetrisGameButton);
            if(!GameFlowUtils.isTv()) {
                itemActors.add(blockblastGameButton);
            }
            if(!GameFlowUtils.isTv()) {
                itemActors.add(stickmanFlashGameButton);
            }
            if(!GameFlowUtils.isTv()) {
                itemActors.add(cardGameButton);
            }
            if(!GameFlowUtils.isTv()) {
                itemActors.add(cardGameWcButton);
            }
        }

        // Casts to float before dividing, so the aspect ratio keeps its fraction instead of being
        // cut by integer division.
        layoutItemActors((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
    }

    /**
     * Collects the hero's light entity proto, the optional cosmetic proto and every skill icon
     * into one AssetList and loads it first. The load must come first because heroPanel and
     * setCosmetic read those entity protos from resourceLoader at the end of this method.
     */
    private void showHeroDetails(String id) {
        Profile profile = GameContext.profile;
        DynamicIndex.Hero heroProto = GameContext.dynamicIndex.heroMap.get(id);
        DynamicIndex.Hero2 heroDetails = heroProto.details();

        int heroLevel = profile.upgradeData.getLevelIndexOf(id);

        DynamicIndex.Cosmetic cosmetic = GameContext.dynamicIndex.cosmeticMap
                .get(GameContext.profile.getCosmeticOfHero(id));
        AssetList assets = new AssetList();

        assets.add(heroProto.entityLightProto);

        if (cosmetic != null) {
            assets.add(cosmetic.entityLightProto);
        }

        for (int i = 0, len = heroDetails.skills.length; i < len; ++i) {
            DynamicIndex.Skill skill = heroDetails.skills[i];
            assets.add(skill.icon);
        }

        loadDynamicResource(assets);

        heroButton.setText(heroProto.name);

        // The stored level index is zero-based, so index 0 is shown as level 1.
        bannerLabel.setText(GameContext.t.level_btmp(heroLevel + 1));
        heroCardView.showHero(heroProto, true);
        // When the next upgrade gold is -1, the upgrade cell is emptied instead of showing a
        // price.
        cashShopCounter.set(GameDataUtils.getHeroNextUpgradeGold(heroProto, GameContext.profile.upgradeData));
        int newShopCount = cashShopCounter.get();
        if (newShopCount != -1) {
            upgradeButton.setText(GameContext.t.upgrade);
            upgradeButton.setGold(cashShopCounter.get());
            upgradeCell.setActor(upgradeButton);
        } else {
            upgradeCell.setActor(null);
        }

        // Finds the first skill whose lid equals highlightSkill and leaves -1 if none matches. For
        // skills with lids a, b and c and a highlightSkill of b, the index is 1.
        int highlightSkillIndex = -1;
        if (highlightSkill != null) {
            for (int i = 0, len = heroDetails.skills.length; i < len; ++i) {
                DynamicIndex.Skill skill = heroDetails.skills[i];

                if (skill.lid.equals(highlightSkill)) {
                    highlightSkillIndex = i;

                    break;
                }
            }

            highlightSkill = null;
        }

        // Passes the skill list, the highlight index and a toast listener built from the same
        // level, upgrade data and equipments.
        heroRosterTable.show(resourceLoader, heroDetails.skills, highlightSkillIndex,
                profile.upgradeData, UiUtils.skillListener(
                        heroDetails.skills, heroLevel, GameContext.profile.upgradeData,
                        equipments, true));

        EntityProto entity = resourceLoader.get(heroProto.entityLightProto,
                EntityProto.class);
        heroPanel.showHero(entity);

        if (cosmetic != null) {
            heroPanel.setCosmetic(cosmetic, resourceLoader.get(
                    cosmetic.entityLightProto, EntityProto.class));
        }
    }

    /**
     * Runs at most once per 30 minutes of wall-clock time (1000*60*30 = 1,800,000 ms), measured
     * against profile.lastcheck30min. The timestamp is updated before the jobs are queued, so a
     * failed job is not retried until the next window. The work runs as two independent Runnables
     * on backgroundExecutor.
     */
    private void reportPeriodicStats() {
        // 30 minutes
        long currTime = System.currentTimeMillis();
        if ((currTime - GameContext.profile.lastcheck30min) < (1000 * 60 * 30))
            return;
        GameContext.profile.lastcheck30min = currTime;

        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Sends the joined hero string and profile.totalOfOrder() through
                // ServerApi.logheroes.
                String myheroes = makeStringFromArrayHeroes();
                ServerApi.logheroes(null, myheroes,
                        GameContext.profile.totalOfOrder());
            }
        });

        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Each check calls notifyhckiap with only its own slot filled and the rest null or
                // zero. The first needs a crh082 count above 3 and spincount_pv26 below 1000. The
                // second needs a crh081 count above 3, the ad and fang spins together below 1000,
                // and fewer than 200 ad views.
                int checkingleft082 = countCrh082Fragments();
                if (checkingleft082 > 3) {
                    int spincount_pv26 = GameContext.profile.spincount_pv26;
                    if (spincount_pv26 < 1000) {
                        ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false, "", 0, null, 0, 0, 0, checkingleft082, spincount_pv26, 0, 0, null, 0, 0, 0, 0, 0);
                    }
                }

                int checkingleft081 = countCrh081Fragments();
                if (checkingleft081 > 3) {
                    long spincount_ads = GameContext.profile.spincount_ads + GameContext.profile.spincount_fang;
                    int totalviewadmobvideo = GameContext.profile.totalviewadmobvideo;
                    if ((spincount_ads < 1000) && (totalviewadmobvideo < 200)) {
                        ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false, "",
                                0, null, 0,
                                0,0,
                                0, 0, checkingleft081, 0, null,
                                0, 0, 0, 0, 0);
                    }
                }

                // hero fragments used from the vip item sources
                int totalfragments_035 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh035");
                int totalfragments_036 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh036");
                int totalfragments_038 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh038");
                int totalfragments_039 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh039");
                int totalfragments_040 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh040");
                int totalfragments_042 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh042");
                int totalfragments_043 = countUsedHeroFragments(GameContext.profile.heroesitemvip_source,"crh043");
                // The block runs when any of the seven ids has a use and the profile either has no
                // boss party rank rewards or has bought no boss party keys.
                if(totalfragments_035>0||totalfragments_036>0||totalfragments_038>0||
                        totalfragments_039>0||totalfragments_040>0||totalfragments_042>0||totalfragments_043>0) {
                    if (!(GameContext.profile.receivedBossPartyRankRewards.size() > 0) ||!(GameContext.profile.totalBoughtBossPartyKeys>0)) {

                        // totalheros sums the counts, each of which is a multiple of 4, and
                        // camtuong lists the matching ids with trailing commas. For example,
                        // crh035 and crh040 used once each give 8 and "crh035,crh040,".
                        int totalheros = 0;String camtuong="";
                        if(totalfragments_035>0) {
                            totalheros+=totalfragments_035;camtuong+="crh035"+",";
                        }
                        if(totalfragments_036>0) {
                            totalheros+=totalfragments_036;camtuong+="crh036"+",";
                        }
                        if(totalfragments_038>0) {
                            totalheros+=totalfragments_038;camtuong+="crh038"+",";
                        }
                        if(totalfragments_039>0) {
                            totalheros+=totalfragments_039;camtuong+="crh039"+",";
                        }
                        if(totalfragments_040>0) {
                            totalheros+=totalfragments_040;camtuong+="crh040"+",";
                        }
                        if(totalfragments_042>0) {
                            totalheros+=totalfragments_042;camtuong+="crh042"+",";
                        }
                        if(totalfragments_043>0) {
                            totalheros+=totalfragments_043;camtuong+="crh043"+",";
                        }
                        int number_chest = GameContext.profile.numberofAutoGift();
                        // Integer division turns the total back into a use count, so 8 becomes 2.
                        // The report is sent only when that count is greater than
                        // numberofAutoGift().
                        if((totalheros/4)>number_chest) {
                            ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false,"", 0, null, 0,
                                    0, 0,0, 0, 0, totalheros,camtuong, 0, 0, 0, 0, 0);
                        }

                    }
                }


                // Each ex2026 total adds the matching item-source entries to the count of that
                // item the profile holds.
                int totalfragments_710xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20261")
                        + GameContext.profile.getItemCount("ex20261");
                int totalfragments_711xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20262")
                        + GameContext.profile.getItemCount("ex20262");
                int totalfragments_abyss710xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20263")
                        + GameContext.profile.getItemCount("ex20263");
                int totalfragments_abyss711xmas = countUsedHeroFragments_one(GameContext.profile.heroesitemvip_source, "ex20264")
                        + GameContext.profile.getItemCount("ex20264");

                int cr084_fragment_left = countCrh084Fragments();

                // Any of the three tests sets condition, and then one combined call reports the
                // crh084 count and all four ex2026 totals. Each pair must add up to more than 1,
                // so at least 2.
                boolean condition = false;
                if (cr084_fragment_left > 3 && GameContext.profile.spincount_pv26 < 1000) {
                    condition = true;
                }
                if ((totalfragments_710xmas + totalfragments_711xmas) > 1 && GameContext.profile.c_pvthorxmas2026 < 50) {
                    condition = true;
                }
                if ((totalfragments_abyss710xmas + totalfragments_abyss711xmas) > 1 && GameContext.profile.c_cosmosthorxmas2026 < 50) {
                    condition = true;
                }
                if (condition) {
                    ServerApi.notifyhckiap(null, null, null, null, null, 0, null, false,
                            "", 0, null, 0,
                            0,0,
                            0, 0, 0, 0,null,
                            cr084_fragment_left, totalfragments_710xmas, totalfragments_711xmas, totalfragments_abyss710xmas, totalfragments_abyss711xmas);
                }
            }
        });
    }

    /**
     * Counts entries containing "paidwheel" across both source lists, where a null or empty list
     * adds nothing. For example, four such entries against a spincount of 3 schedule a report with
     * total 4 and spincount 3. The count is copied into a final local so the anonymous Runnable
     * can capture it.
     */
    private void notifyPaidWheelExcess() {
        int paidwheel = 0;
        if (GameContext.profile.heroesitem_source != null
                && GameContext.profile.heroesitem_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitem_source.size(); i++) {
                if (GameContext.profile.heroesitem_source.get(i).contains(
                        "paidwheel"))
                    paidwheel++;
            }
        }
        if (GameContext.profile.heroesitemvip_source != null
                && GameContext.profile.heroesitemvip_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitemvip_source.size(); i++) {
                if (GameContext.profile.heroesitemvip_source.get(i).contains(
                        "paidwheel"))
                    paidwheel++;
            }
        }
        // The comparison is strict, so a count equal to spincount sends nothing.
        if (paidwheel > GameContext.profile.spincount) {
            final int total = paidwheel;
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // spincount is read when the task runs, not when it is scheduled, so it may
                    // differ from the value compared above.
                    ServerApi.notifyResourcesTooMuch(null, total,
                            GameContext.profile.spincount, 1, 0);
                }
            });
        }
    }

    /**
     * Splits each source entry at its first "-" into an id part and a source part. A VIP entry is
     * flagged by its source part and a normal entry by its id, and each loop sends at most one
     * report before a final summary report. All calls run on the calling thread, not the
     * background executor.
     */
    private void reportSuspiciousItems() {
        String listitems = "";
        if (GameContext.profile.heroesitemvip_source != null
                && GameContext.profile.heroesitemvip_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitemvip_source.size(); i++) {
                // listitems grows before the check, so a match at index 2 reports the first three
                // entries joined by ";".
                listitems += GameContext.profile.heroesitemvip_source.get(i)
                        + ";";
                String temp[] = GameContext.profile.heroesitemvip_source.get(i)
                        .split("-", 2);
                if (temp[1].contains("pv2026wheel") || temp[1].contains("comos") || temp[1].contains("adswheel")) {
                    ServerApi.checkItemsSource(null, listitems,
                            GameContext.profile.heroesitemvip_source.get(i));
                    // After a match, the rest of the VIP entries are never appended to listitems.
                    break;
                }
            }
        }
        // Drops the trailing ";" only when the string is longer than five characters, so a
        // four-character "a-b;" keeps it.
        if (listitems.length() > 5)
            listitems = listitems.substring(0, listitems.length() - 1);
        // Normal entries are only checked here and never appended to listitems.
        if (GameContext.profile.heroesitem_source != null
                && GameContext.profile.heroesitem_source.size() > 0) {
            for (int i = 0; i < GameContext.profile.heroesitem_source.size(); i++) {
                String temp[] = GameContext.profile.heroesitem_source.get(i)
                        .split("-", 2);
                // result unused; still fails on ids shorter than two characters
                temp[0].substring(0, 2);
                // Exact equality on the id part, so ids that merely contain one of these strings
                // do not match.
                if (temp[0].equals("ew067") || temp[0].equals("ee067")
                        || temp[0].equals("ea067") || temp[0].equals("ew064")
                        || temp[0].equals("ee064") || temp[0].equals("ea064")
                        || temp[0].equals("ew065") || temp[0].equals("ee065")
                        || temp[0].equals("ea065") || temp[0].equals("ew066")
                        || temp[0].equals("ee066") || temp[0].equals("ea066")
                        || temp[0].equals("ewar070") || temp[0].equals("ew069")
                        || temp[0].equals("ee069") || temp[0].equals("ewa069")) {

                    // Entries whose source part holds any of these words are skipped and scanning
                    // goes on to the next entry.
                    if (temp[1].contains("pboss")
                            || temp[1].contains("combine")
                            || temp[1].contains("gift")
                            || temp[1].contains("auction"))
                        continue;
                    // ewar070 is also skipped for paidwheel sources, while the other listed ids
                    // are still reported for them.
                    if (temp[0].equals("ewar070") && temp[1].contains("paidwheel")) {
                        continue;
                    }
                    // Only the first non-skipped match is reported, with the VIP list built above.
                    ServerApi.checkItemsSource(null, listitems,
                            GameContext.profile.heroesitem_source.get(i));
                    break;
                }
            }
        }
        if (listitems.length() > 5) {
            // Sent whenever the list is longer than five characters, even after earlier reports,
            // so one call can produce up to three checkItemsSource requests.
            ServerApi.checkItemsSource(null, listitems, null);

        }
    }

    /**
     * The hero check and the first background task run on every call. Everything after the
     * throttle runs at most once per five minutes and is scheduled in the order written.
     */
    private void runPeriodicChecks() {
        GameContext.gameState.enableConfig.enable_lucifer2.intValue();
        // The process ends only when the profile owns or uses h078 or h078d1 and both AgeUtils
        // conditions hold: year value under 5 and day value over 10.
        if (GameContext.profile.heroes.contains("h078d1")
                || GameContext.profile.heroes.contains("h078")
                || GameContext.profile.hero.equals("h078d1")
                || GameContext.profile.hero.equals("h078")) {
            if (HeroUtils.getProfileAgeByYear2() < 5
                    && HeroUtils.getProfileAgeByDay() > 10)
                System.exit(0);
        }
        // hackcheck
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // Called first in the task, so the item counts below are read after it has run.
                GameContext.profile.compare_map_before_and_after2();


                // Holding any ew070 requires at least three orders and at most two copies,
                // otherwise the process exits. ewa070 is capped at two, so three copies exit and
                // two do not.
                int totalitem = GameContext.profile.getItemCount("ew070");
                if (totalitem > 0) {
                    if (GameContext.profile.totalOfOrder() < 3)
                        System.exit(0);
                    if (totalitem > 2)
                        System.exit(0);
                }
                totalitem = GameContext.profile.getItemCount("ewa070");
                if (totalitem >2)
                    System.exit(0);
                // Both card sets are checked, the second with true. Each full set sends its own
                // notifyFullcard, so both full means two calls.
                if (GameContext.profile.cardGameUserdata.isFullCard(false)) {
                    ServerApi.notifyFullcard(null);
                }
                if (GameContext.profile.cardGameWCUserdata.isFullCard(true)) {
                    ServerApi.notifyFullcard(null);
                }

            }

        });

        long currentTime = System.currentTimeMillis();
        // 1000 * 60 * 5 is 300000 ms. The timestamp is stored before any task is scheduled, so the
        // next pass waits five minutes even if a task fails.
        if (currentTime - GameContext.gameState.lasttimesendnotify < 1000 * 60 * 5) {
            return;
        }
        GameContext.gameState.lasttimesendnotify = currentTime;

        DynamicIndex.Hero hero = GameContext.dynamicIndex
                .getHero(GameContext.profile.hero);
        // Checks the lid of the active hero, while the loop below checks the raw ids in the heroes
        // list. Each matching id schedules its own notifyBHero, so three matches give three calls.
        if (hero.lid.startsWith("b") || hero.lid.startsWith("u")) {
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyBHero(null);
                }

            });
        }
        for (int i = 0; i < GameContext.profile.heroes.size(); i++) {
            String temp = GameContext.profile.heroes.get(i);
            if (temp.startsWith("b") || temp.startsWith("u")) {
                GameContext.backgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        ServerApi.notifyBHero(null);
                    }

                });
            }
        }
        // Reports with all-zero counts when VIP hero points exceed the number of orders.
        if (GameContext.profile.getVIPHeroesPoints() > GameContext.profile
                .totalOfOrder()) {
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyNumberOfHeroes(null, 0, 0, 0, 0, 0, 0, 0,
                            null, 0, 0, 0, 0, 0);
                }

            });
        }
        // Needs a positive user id. stella is limited to 10000 and the other currencies to
        // 10,000,000, and exceeding any one is enough.
        if (GameContext.profile.getUserId() > 0
                && (GameContext.profile.stella.get() > 10000
                        || GameContext.profile.gems.get() > 10000000
                        || GameContext.profile.gaPoint.get() > 10000000
                        || GameContext.profile.pvPoint.get() > 10000000 || GameContext.profile.nwCoin
                        .get() > 10000000)) {
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyResourcesTooMuch(null, 0, 0, 1, 0);
                }

            });
        }
        if (GameContext.profile.getUserId() > 0
                && GameContext.profile.totalOfOrder() > 5) {
            // Values are read on this thread before scheduling. A null gpa or autogift means no
            // candidate, and pref counts only when non-empty.
            final String gpa = GameContext.profile.getRandomGPA();
            final String autogift = GameContext.profile.getRandomAutogift();
            final String pref = GameContext.profile.getSuspiciousOrderID();
            if (gpa != null || autogift != null || pref.length() > 0) {
                GameContext.backgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        ServerApi
                                .checkUserGPAandAutogift(gpa, autogift, pref,
                                        null);

                    }

                });
            }
        }
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int arr[] = HeroUtils.countVipItems();

                int vipheroes = arr[0];
                int vipdm = arr[1];
                int scrollOfSkin = arr[2];
                int goldpotion = arr[3];
                int mora = arr[4];
                int diamond = arr[5];
                // Index order of arr sets the argument order. Gold potions must exceed 5 while the
                // others only need to be above 0, so five gold potions alone send nothing.
                if (arr[0] > 0 || arr[1] > 0 || arr[2] > 0 || arr[3] > 5
                        || arr[4] > 0 || arr[5] > 0)
                    ServerApi.notifyNumberOfHeroes(null, vipheroes, vipdm,
                            scrollOfSkin, goldpotion, mora, diamond, 0, null,
                            0, 0, 0, 0, 0);
            }

        });
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int new067 = GameContext.profile.getItemCount("ew067");
                int nee067 = GameContext.profile.getItemCount("ee067");
                int nea067 = GameContext.profile.getItemCount("ea067");
                int newa068 = GameContext.profile.getItemCount("ewa068");
                int neaa068 = GameContext.profile.getItemCount("eaa068");
                // Reports only when a count reaches its threshold (5, or 10 for the two 068 items)
                // and at least one count differs from the last one reported. The last_* fields are
                // updated first, so unchanged counts are reported once.
                if (new067 >= 5 || nee067 >= 5 || nea067 >= 5
                        || newa068 >= 10 || neaa068 >= 10) {
                    if (GameContext.profile.last_new067 != new067
                            || GameContext.profile.last_nee067 != nee067
                            || GameContext.profile.last_nea067 != nea067
                            || GameContext.profile.last_newa068 != newa068
                            || GameContext.profile.last_neaa068 != neaa068) {
                        GameContext.profile.last_new067 = new067;
                        GameContext.profile.last_nee067 = nee067;
                        GameContext.profile.last_nea067 = nea067;
                        GameContext.profile.last_newa068 = newa068;
                        GameContext.profile.last_neaa068 = neaa068;
                        // Argument order here is nea067, nee067, new067, neaa068, newa068, which
                        // differs from the order of the locals above.
                        ServerApi.notifyNumberOfHeroes(null, 0, 0, 0, 0, 0, 0,
                                0, null, nea067, nee067, new067, neaa068,
                                newa068);
                    }

                }
            }
        });

        reportSuspiciousItems();

        checkLogisticsNotifications();

        // Both run on the calling thread, with the checkpoint given homeCodeExecutor.
        AntiCheatUtils.getServerTimeCheckpoint(homeCodeExecutor);
        AntiCheatUtils.checkHackSpeed();
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                String s = HeroUtils.checkDuplicateOrderId2();
                // A non-empty result is sent with the boolean argument true. The change-flag
                // report below sends false and an empty string.
                if (s.length() > 0) {
                    ServerApi.notifyhckiap(null, null, null, null, null, 0,
                            null, true, s, 0, null, 0, 0, 0, 0, 0, 0, 0, null, 0, 0,
                            0, 0, 0);
                }
            }
        });
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int count = HeroUtils.countPaidWheel();
                // Reports only counts above 50, with the current spincount.
                if (count > 50) {
                    ServerApi.notifyResourcesTooMuch(null, 0,
                            GameContext.profile.spincount, 1, count);
                }
            }
        });
        GameContext.backgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                int orderlistsize = GameContext.profile.orderlist.size();
                // With more than five orders, growth of the list checks the newest order and
                // stores the new size. Because lastordersize2 only rises, an unchanged size falls
                // to the else branch, which checks one random GPA order at most every 12 hours
                // (43,200,000 ms).
                if (orderlistsize > 5) {
                    if (GameContext.profile.lastordersize2 < orderlistsize) {
                        GameContext.profile.lastordersize2 = orderlistsize;
                        OrderInfo temp = GameContext.profile.orderlist
                                .get(orderlistsize - 1);
                        String orderid = temp.orderid;
                        ServerApi.checkorderid(
                                null,
                                orderid,
                                GameFlowUtils
                                        .getRealPackidFromShortPackid(temp.packid),
                                GameFlowUtils
                                        .getPlatformNameFromOrderid(orderid));
                    } else {
                        long time = System.currentTimeMillis();
                        if (time - GameContext.profile.lastcheckorderid > 1000 * 60 * 60 * 12) {
                            GameContext.profile.lastcheckorderid = time;
                            OrderInfo temp = GameContext.profile
                                    .getRandomGPAOrderObjs();
                            // getRandomGPAOrderObjs may return null, in which case nothing is sent
                            // but the 12-hour timer has still been reset.
                            if (temp != null) {
                                String orderid = temp.orderid;
                                ServerApi.checkorderid(
                                        null,
                                        orderid,
                                        GameFlowUtils
                                                .getRealPackidFromShortPackid(temp.packid),
                                        GameFlowUtils
                                                .getPlatformNameFromOrderid(orderid));
                            }
                        }
                    }
                }
                // Gives enableConfig a default object before the asynchronous request, so readers
                // see a value until a response arrives.
                if (GameContext.gameState.enableConfig == null)
                    GameContext.gameState.enableConfig = new EnableConfigHttp();
                ServerApi.getEnableConfig(new HttpCallback(homeCodeExecutor) {

                    @Override
                    protected void run() {
                        // The config is replaced only by a 200 response that parses and has
                        // errorcode 0. A parse failure is logged and leaves the previous config.
                        if (requestSuccess) {
                            if (responseCode == HttpStatus.SC_OK) {
                                try {
                                    EnableConfigHttp je = ServerApi.fromJson(
                                            EnableConfigHttp.class, response);
                                    if (je.errorcode == 0) {
                                        GameContext.gameState.enableConfig = je;
                                    }
                                } catch (Exception e) {
                                    Log.error(
                                            "error while process getEnableConfig response",
                                            e);
                                }
                            }
                        }
                    }
                });
                int count1 = 0;
                int count2 = 0;
                int count3 = 0;
                int count4 = 0;
                // Counts u065 to u068 across units and army together. For example, two u065 in
                // units and one u067 in army total 3, which triggers the report.
                for (int i = 0; i < GameContext.profile.units.size(); i++) {
                    String temp = GameContext.profile.units.get(i);
                    if (temp.equals("u065"))
                        count1++;
                    else if (temp.equals("u066"))
                        count2++;
                    else if (temp.equals("u067"))
                        count3++;
                    else if (temp.equals("u068"))
                        count4++;
                }
                for (int i = 0; i < GameContext.profile.army.size(); i++) {
                    String temp = GameContext.profile.army.get(i);
                    if (temp.equals("u065"))
                        count1++;
                    else if (temp.equals("u066"))
                        count2++;
                    else if (temp.equals("u067"))
                        count3++;
                    else if (temp.equals("u068"))
                        count4++;
                }
                if (count1 + count2 + count3 + count4 >= 3)
                    ServerApi.notifyLich(null,
                            GameContext.profile.getProfileCreatedTime(),
                            count1 + count2 + count3 + count4);
            }
        });
        // The flags are checked on this thread but read again when the task runs, then cleared
        // after the report is sent.
        if (GameContext.gameState.isitemchanged != 0
                || GameContext.gameState.isherochanged != 0)
            GameContext.backgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ServerApi.notifyhckiap(null, null, null, null, null, 0,
                            null, false, "", 0, null, 0,
                            GameContext.gameState.isitemchanged,
                            GameContext.gameState.isherochanged, 0, 0, 0, 0, null,
                            0, 0, 0, 0, 0);
                    GameContext.gameState.isherochanged = 0;
                    GameContext.gameState.isitemchanged = 0;
                }

            });

    }

    /**
     * Exits the app when the dev flag is set, otherwise goes to MenuScene. Returns true in both
     * cases, marking the back action as handled.
     */
    @Override
    public boolean back() {
        if (C.DEV_IGNORE_MENU_SCENE) {
            Gdx.app.exit();
        } else {
            GameContext.sceneManager.gotoScene(new MainMenuScene());
        }
        return true;
    }

    @Override
    public void create() {
        // Runs before anything below touches the inherited stage, bag or navigator.
        super.create();

        // Called before the first bag.get lookup, which is the background image just below.
        assignResources();

        // hasHighHeroButton starts from needsSiCorrection(), and a later block folds in two more
        // checks. When it ends up true, heroButton and the fusion button are kept out of their
        // tables and refreshHomeButtons(true) is skipped, so buttonTable stays empty.
        boolean hasHighHeroButton = this.needsSiCorrection();

        // Scaling.fill keeps the texture's aspect ratio and crops whichever edge overflows. Adding
        // the background to the stage first means every later actor draws over it.
        Image background = new Image(bag.get(UiUtils.getSuitableBackground(), TextureRegion.class));
        background.setScaling(Scaling.fill);
        background.setFillParent(true);
        stage.addActor(background);

        bannerLabel = GameContext.ui.createLabel(null);

        heroPanel = new HeroStack();

        // heroButton gets empty text and is registered with the navigator even when
        // hasHighHeroButton later keeps it out of heroColumn. A click pushes a HeroesScene
        // configured through showHeroLib() and setShowSellLowBorder(true).
        heroButton = GameContext.ui.createTextButton("");
        heroButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new HeroSelectScene2().showHeroLib().setShowSellLowBorder(true));
            }
        });
        navigator.add(heroButton);

        // A Stack layers children in insertion order, with later ones drawn on top. The order is
        // pedestal, then heroPanel, then the optional dev tier arrows, the cosmetic overlay and
        // the fusion overlay.
        effectStack = new Stack();

        {
            Image pedestal = new Image(bag.get(GameContext.r.heroPedestal, TextureRegion.class));
            Actor pedestalEffects = new Image(bag.get(GameContext.r.heroPedestalEffects, TextureRegion.class));
            Table t = GameContext.ui.createTable();
            // bottom() anchors both rows to the stack's lower edge. The 270x63 effects image
            // therefore sits directly on top of the 240x42 pedestal.
            t.bottom();
            t.add(pedestalEffects).size(270, 63).row();
            t.add(pedestal).size(240, 42);
            effectStack.add(t);

            // Endless three-second cycle. Over 1.5 s the glow rises 6 px while fading to alpha
            // 0.3, then over the next 1.5 s it drops 6 px while returning to alpha 1. The two
            // moves cancel, so the image never drifts however long the scene stays open.
            pedestalEffects.addAction(Actions.forever(
                Actions.sequence(
                    Actions.parallel(
                        Actions.moveBy(0, 6, 1.5f),
                        Actions.alpha(0.3f, 1.5f)
                    ),
                    Actions.parallel(
                        Actions.moveBy(0, -6, 1.5f),
                        Actions.alpha(1f, 1.5f)
                    )
                )
            ));
        }

        {
            Table t = GameContext.ui.createTable();
            // heroPanel expands to fill the whole stack layer, except for 31 px of bottom padding
            // that keeps it above the stack's lower edge.
            t.add(heroPanel).expand().fill().padBottom(31);

            effectStack.add(t);
        }

        // Dev-only overlay. An empty, expanding top row spanning three columns pushes the down and
        // up buttons to the bottom corners, and an expandX spacer separates them.
        if (C.DEV_QUICK_UP_DOWN_HERO_TIER) {
            final Actor down = GameContext.ui.createTextButton(" v ");
            final Button up = GameContext.ui.createTextButton("^");
            Table t = GameContext.ui.createTable();
            t.add().colspan(3).expand().fill();
            t.row();
            t.add(down);
            t.add().expandX();
            t.add(up);

            effectStack.add(t);

            ChangeListener onChange = new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // One listener serves both buttons. Comparing the firing actor with up picks
                    // the direction, so type becomes +1 for up and -1 for down.
                    boolean upTier = (actor == up);

                    DynamicIndex di = GameContext.dynamicIndex;

                    int type = upTier ? 1 : -1;
                    DynamicIndex.Hero currHero = di.getHero(GameContext.profile.hero);

                    // Walks heroList in order and stops at the first proto that GachaUtils counts
                    // as the same hero and whose comparison with the current hero equals type
                    // exactly. For example, pressing up selects an entry that compares as 1; its
                    // lid is written to profile.hero and focus() is called. If the loop ends
                    // without a match, the failure toast is shown.
                    Iterator<DynamicIndex.Hero> it = di.heroList.iterator();
                    while (it.hasNext()) {
                        DynamicIndex.Hero iHero = it.next();
                        if (!GameDataUtils.isSameHero(iHero.lid, currHero.lid)) continue;
                        int cmp = GameDataUtils.compareTwoSameHeroes(iHero.lid, currHero.lid);
                        if (cmp == type) {
                            GameContext.profile.hero = iHero.lid;
                            UiUtils.showToast("dev change hero tier success");
                            focus();
                            return;
                        }
                    }
                    UiUtils.showToast("dev change hero tier failed");
                }
            };

            down.addListener(onChange);
            up.addListener(onChange);
        }

        // The cosmetic entry appears only once the profile records a win on campaign level cl040.
        // The expanding empty cell to its right keeps the button at the left edge of the stack.
        if (GameContext.profile.getCampaignUserData("cl040").win) {
            Actor btn = GameContext.ui.createButtonWithTexr(
                    bag.get(GameContext.r.cosmeticBtnImage, TextureRegion.class),
                    bag.get(GameContext.r.cosmeticBtnImageTouch, TextureRegion.class)
            );
            btn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.sceneManager.pushScene(new CosmeticManagerScene());
                }
            });
            navigator.add(btn);

            Table t = GameContext.ui.createTable();
            t.add().colspan(2).fill();
            t.row();
            t.add(btn).padLeft(5).center();
            t.add().expand().fill();

            effectStack.add(t);
        }

        {
            // Short-circuit order: shouldShowNewPlayerPromo() runs only if needsSiCorrection() was
            // false, and isPromoEnabled() only if both earlier results were false. The first true
            // result wins, and later checks are not called.
            if (!hasHighHeroButton) {
                hasHighHeroButton = this.shouldShowNewPlayerPromo();
            }
            if (!hasHighHeroButton) {
                hasHighHeroButton = this.isPromoEnabled();
            }

            // The fusion button exists when C.DEV is set or once cl001 is won. It is always added
            // to the navigator, but placed in the overlay only when hasHighHeroButton is false.
            // The expanding cell spanning two columns before it pushes it to the right.
            if (C.DEV || GameContext.profile.getCampaignUserData("cl001").win) {
                Actor btn = GameContext.ui.createButtonWithTexr(
                    bag.get(GameContext.r.fusionIcon, TextureRegion.class),
                    bag.get(GameContext.r.fusionIconDown, TextureRegion.class)
                );

                btn.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // When isPreventFromOnlineFeatures() returns true, the click does nothing
                        // further. The same early return opens most of the online-feature
                        // listeners below.
                        if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                            return;
                        }
                        GameContext.sceneManager.pushScene(new HeroFusionScene());
                    }
                });
                navigator.add(btn);

                Table t = GameContext.ui.createTable();

                t.add().expandX().fill().row();
                t.add().expand().colspan(2).fill();
                if (!hasHighHeroButton) {
                    t.add(btn).padLeft(5).center();
                }
                effectStack.add(t);
            }
        }

        // Starts with empty text and both numeric constructor arguments at 0. Clicks are forwarded
        // to tryUpgradeHero().
        upgradeButton = new PriceButton("", 0, 0, PriceButton.Layout2.Upgrade);
        upgradeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                tryUpgradeHero();
            }
        });
        navigator.add(upgradeButton);
        campaignTarget = upgradeButton;

        DynamicIndex di = GameContext.dynamicIndex;
        // Every flag read from this object is handed with its button to disableWhenLocked. Several
        // buttons below pass the same flag, so one flag's value affects all of them.
        DynamicIndex.HomeButtons homeButtonsShowHideCondition = di.homeButtonsShowHideCondition;

        auctionHouseButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.auctionHouseBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.auctionHouseBtnOff, TextureRegion.class)), null));
        auctionHouseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Either the C.DEV_DISABLE_ONLINE flag or the device check stops the click before
                // a loading scene is pushed, so nothing needs undoing on these early returns.
                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                final SceneManager sm = GameContext.sceneManager;

                // The loading scene is pushed before the check starts and is passed to it together
                // with the button. Once the version and login check succeeds, the Runnable calls
                // gotoScene with a new AuctionHouseScene.
                LoadingScene s = new LoadingScene(GameContext.t.loading_dot);
                sm.pushScene(s);

                GameFlowUtils.ensureLatestVersionAndLoggedInToDo("auction", GameContext.codeExecutor, auctionHouseButton, s, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new AuctionHouseScene());
                    }
                });


            }
        });
        navigator.add(auctionHouseButton);
        disableWhenLocked(auctionHouseButton, homeButtonsShowHideCondition.auctionHouseButton);

        // The campaign click needs no online guard. It opens the campaign map through
        // CampaignUtils and then records an analytics event.
        campaignButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.campaignBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.campaignBtnOff, TextureRegion.class)), null));

        campaignButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameHelper.gotoCampaignMap();

                Analytics.campaign();
            }
        });
        navigator.add(campaignButton);
        disableWhenLocked(campaignButton, homeButtonsShowHideCondition.campaignButton);

        campaignButtonActor = campaignButton;

        // Kept as a final local because the anonymous listener and the Runnable refer to it. The
        // scene holds on to it through bossPartyStack.
        final Button tmpBossPartyButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.bossPartyBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.bossPartyBtnOff, TextureRegion.class)), null));
        tmpBossPartyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                SceneManager sm = GameContext.sceneManager;
                LoadingScene s = new LoadingScene(GameContext.t.loading_dot);
                sm.pushScene(s);
                // When C.DEV is set, the version and login check is skipped, and BossPartyScene is
                // opened right after the loading scene is pushed.
                if (C.DEV) {
                    GameContext.sceneManager.gotoScene(new BossPartyScene3());
                } else {
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("boss_party", GameContext.codeExecutor, tmpBossPartyButton, s, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new BossPartyScene3());
                        }
                    });
                }
            }
        });
        navigator.add(tmpBossPartyButton);
        disableWhenLocked(tmpBossPartyButton, homeButtonsShowHideCondition.bossPartyButton);
        bossPartyStack = new Stack();
        bossPartyStack.add(tmpBossPartyButton);

        superBossesButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.superBossesBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.superBossesBtnOff, TextureRegion.class)), null));
        superBossesButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                // Unlike the boss party path, this click pushes no loading scene and runs no
                // version or login check. Only the device guard stands before gotoScene.
                GameContext.sceneManager.gotoScene(new SuperBossScene());
            }
        });
        navigator.add(superBossesButton);
        disableWhenLocked(superBossesButton, homeButtonsShowHideCondition.superBossesButton);

        weeklyDungeonButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.weeklyDungeonBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.weeklyDungeonBtnOff, TextureRegion.class)), null));
        weeklyDungeonButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The handler is built first so both paths share it. If the cached server time is
                // usable, success() runs synchronously with ServerApi.lastServerTime. Otherwise
                // the button is disabled while ServerApi.getServerTime runs; failed() re-enables
                // it and shows the internet-required dialog so the player can tap again.
                final HttpServerTimeHandler handler = new HttpServerTimeHandler() {
                    @Override
                    public void failed() {
                        weeklyDungeonButton.setDisabled(false);
                        T_ t = GameContext.t;
                        UiUtils.showMessageDialog(t.weekly_dungeon_require_internet_title, t.weekly_dungeon_require_internet_description);
                    }

                    @Override
                    public void success(long serverTime) {
                        // The server time argument is not read here; success only opens the
                        // campaign map selected by weeklyDungeon.useCampaignMap.
                        GameHelper.gotoCampaignMap(GameContext.dynamicIndex.weeklyDungeon.useCampaignMap);
                    }
                };

                if (ServerApi.isLastServerTimeOkToUse()) {
                    handler.success(ServerApi.lastServerTime);
                } else {
                    weeklyDungeonButton.setDisabled(true);
                    ServerApi.getServerTime(GameContext.codeExecutor, handler);
                }
            }
        });
        navigator.add(weeklyDungeonButton);
        disableWhenLocked(weeklyDungeonButton, homeButtonsShowHideCondition.weeklyDungeonButton);

        conquerButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.conquerBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.conquerBtnDown, TextureRegion.class)), null));
        // The Conquer click pushes ConquerScene with no online guard and then logs its analytics
        // event.
        conquerButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new ConquerScene());

                Analytics.conquer();
            }
        });
        navigator.add(conquerButton);
        disableWhenLocked(conquerButton, homeButtonsShowHideCondition.conquerButton);
        conquerActor = conquerButton;

        battleArenaButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.battleBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.battleBtnOff, TextureRegion.class)), null));
        battleArenaButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A null winCampaignLevelToJoinOnline means there is no gate, and
                // C.DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE skips the gate entirely.
                // Otherwise, if the profile has no win on that level, a toast built from the
                // level's name is shown and the method returns before LoginUtils is reached.
                String winCampaignLevelToJoinOnline = GameContext.dynamicIndex.constants.winCampaignLevelToJoinOnline;
                if (!C.DEV_IGNORE_WIN_CAMPAIGN_LEVEL_TO_JOIN_ONLINE) {
                    if (winCampaignLevelToJoinOnline != null) {
                        if (!GameContext.profile.getCampaignUserData(winCampaignLevelToJoinOnline).win) {
                            String levelName = GameContext.dynamicIndex.getCampaignLevel(winCampaignLevelToJoinOnline).name;
                            UiUtils.showToast(GameContext.t.win_campaign_level_to_join_online_tmp(levelName));
                            return;
                        }
                    }
                }

                // BattleArenaScene is pushed only from inside the Runnable, after
                // LoginUtils.ensureLoggedInToRun accepts it.
                LoginUtils.ensureLoggedInToRun(new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.pushScene(new BattleArenaScene());
                    }
                });
            }
        });
        navigator.add(battleArenaButton);
        disableWhenLocked(battleArenaButton, homeButtonsShowHideCondition.battleArenaButton);

        attackDefendButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.attackDefendBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.attackDefendBtnOff, TextureRegion.class)), null));

        // The stack holds the button first, so the optional drop badge added below is drawn over
        // it.
        attackDefendStack = new Stack();
        attackDefendStack.add(attackDefendButton);
        attackDefendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // The drop-notice flag is cleared on every click that gets past the device guard,
                // even when a dev branch or C.DEV_DISABLE_ONLINE returns early. A badge already
                // placed in attackDefendStack stays visible, because badges are only added during
                // create().
                GameContext.notices.noticeAdPlaceDrop = false;

                // Dev shortcut to the ad setup test battle. It is taken unless left control is
                // held down at click time, in which case the remaining checks run.
                if (C.DEV_PREFER_AD_SETUP_TEST_BATTLE && !Gdx.input.isKeyPressed(Input.Keys.CONTROL_LEFT)) {
                    GameContext.sceneManager.pushScene(new AttackDefendDevScene());
                    return;
                }

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new RegionSelectScene());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                // The success Runnable calls gotoScene with AdRegionChooseScene, the same target
                // the C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE shortcut above reaches
                // directly.
                GameFlowUtils.ensureLatestVersionAndLoggedInToDo("ad_domination", homeCodeExecutor, attackDefendButton, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new RegionSelectScene());
                    }
                });
            }
        });
        navigator.add(attackDefendButton);
        // The Container anchors the lvlDown image at the center-right. padRight(-15) lets it hang
        // 15 px past the button's right edge, padBottom(40) lifts it, and minSize keeps it at
        // least 48x56.
        if (GameContext.notices.noticeAdPlaceDrop) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            attackDefendStack.add(c);
        }

        disableWhenLocked(attackDefendButton, homeButtonsShowHideCondition.attackDefendButton);

        academyButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.acaBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.acaBtnOff, TextureRegion.class)), null));
        academyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                GameContext.sceneManager.gotoScene(new AcademyScene());
            }
        });

        disableWhenLocked(academyButton, homeButtonsShowHideCondition.academyButton);

        navigator.add(academyButton);
        academyActor = academyButton;

        {
            // A count badge is added as a child of the button only when the completed combination
            // count is positive. Zero or a negative count adds nothing.
            int number = CombinationEngine.getCompletedCombinationCount();
            if (number > 0) {
                Label lb = GameContext.ui.createStickLabel(number, 17);
                academyButton.addActor(lb);
            }
        }

        shopButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.shopBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.shopBtnOff, TextureRegion.class)), null));
        shopButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new ShopScene());
                Analytics.log_iapshop_click();
            }
        });
        disableWhenLocked(shopButton, homeButtonsShowHideCondition.shopButton);

        navigator.add(shopButton);
        // Same badge rule as the academy: the shop gets a stick label only when the available item
        // count is above zero.
        int shopItems = ShopAvailability.getAvailableShopItems();
        if (shopItems > 0) {
            Label lb = GameContext.ui.createStickLabel(shopItems, 17);
            shopButton.addActor(lb);
        }

        gachaButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.gachaBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.gachaBtnOff, TextureRegion.class)), null));
        gachaButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new GachaScene());
            }
        });
        disableWhenLocked(gachaButton, homeButtonsShowHideCondition.gachaButton);
        navigator.add(gachaButton);
        {
            // A null status means no label; any other status string is shown as a stick label on
            // the gacha button.
            String status = GachaScene.getGachaStatus();
            if (status != null) {
                Label lb = GameContext.ui.createStickLabel(status, 17);
                gachaButton.addActor(lb);
            }
        }

        craftGemsButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.craftGemsBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.craftGemsBtnOff, TextureRegion.class)), null));
        craftGemsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Gems and tickets open the same CraftingScene class, with only the CraftType
                // argument telling them apart.
                GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftTarget.Gems));
            }
        });
        disableWhenLocked(craftGemsButton, homeButtonsShowHideCondition.gemsCraftingButton);
        navigator.add(craftGemsButton);

        craftTicketsButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.craftTicketsBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.craftTicketsBtnOff, TextureRegion.class)), null));
        craftTicketsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                GameContext.sceneManager.pushScene(new CraftingScene(CraftingScene.CraftTarget.Tickets));
            }
        });
        navigator.add(craftTicketsButton);
        disableWhenLocked(craftTicketsButton, homeButtonsShowHideCondition.ticketsCraftingButton);

        clanButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.guildOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.guildOff, TextureRegion.class)), null));
        clanButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Disabled before either path starts; while a scene2d Button is disabled, its
                // clicks do not fire further change events. When C.DEV is set,
                // GuildUtils.loadGuild() runs directly without the version and login check.
                clanButton.setDisabled(true);
                if (C.DEV) {
                    GuildUtils.loadGuild();
                } else {
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("guild", homeCodeExecutor, clanButton, new Runnable() {
                        @Override
                        public void run() {
                            GuildUtils.loadGuild();
                        }
                    });
                }
            }
        });
        navigator.add(clanButton);
        disableWhenLocked(clanButton, homeButtonsShowHideCondition.guildButton);


        partiesVersusButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.partiesVersusBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.partiesVersusBtnOff, TextureRegion.class)), null));
        partiesVersusStack = new Stack();
        partiesVersusStack.add(partiesVersusButton);
        partiesVersusButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Same pattern as attack/defend. The flag is cleared first, and the badge stays on
                // partiesVersusStack until the scene is rebuilt.
                GameContext.notices.noticePvPlaceDrop = false;

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new PartyVersusScene());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                // Only the version check is requested here, not the version-and-login variant used
                // by the 2024 button below.
                GameFlowUtils.ensureLatestVersionToDo("party_versus", homeCodeExecutor, partiesVersusButton, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new PartyVersusScene());
                    }
                });
            }
        });
        navigator.add(partiesVersusButton);
        disableWhenLocked(partiesVersusButton, homeButtonsShowHideCondition.pvButton);
        if (GameContext.notices.noticePvPlaceDrop) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            partiesVersusStack.add(c);
        }

        partiesVersus2024Button = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2024BtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2024BtnOff, TextureRegion.class)), null));
        partiesVersus2024Stack = new Stack();
        partiesVersus2024Stack.add(partiesVersus2024Button);
        partiesVersus2024Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // A separate notice flag drives this button's badge, so clearing it leaves the
                // other parties-versus badges untouched.
                GameContext.notices.noticePvPlaceDrop2024 = false;

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new PartyVersusScene2());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                GameFlowUtils.ensureLatestVersionAndLoggedInToDo("party_versus", homeCodeExecutor, partiesVersus2024Button, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new PartyVersusScene2());
                    }
                });
            }
        });
        navigator.add(partiesVersus2024Button);
        disableWhenLocked(partiesVersus2024Button, homeButtonsShowHideCondition.pvButton);
        if (GameContext.notices.noticePvPlaceDrop2024) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            partiesVersus2024Stack.add(c);
        }

        partiesVersus2026Button = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2026BtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.partiesVersus2026BtnOff, TextureRegion.class)), null));
        partiesVersus2026Stack = new Stack();
        partiesVersus2026Stack.add(partiesVersus2026Button);
        partiesVersus2026Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                GameContext.notices.noticePvPlaceDrop2026 = false;

                if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                    GameContext.sceneManager.gotoScene(new PartiesVersusScene());
                    return;
                }

                if (C.DEV_DISABLE_ONLINE) {
                    Log.debug("online feature is disabled");
                    return;
                }

                // Like the first parties-versus button, this one asks only for the version check,
                // but it passes its own "party_versus_2026" key.
                GameFlowUtils.ensureLatestVersionToDo("party_versus_2026", homeCodeExecutor, partiesVersus2026Button, new Runnable() {
                    @Override
                    public void run() {
                        GameContext.sceneManager.gotoScene(new PartiesVersusScene());
                    }
                });
            }
        });
        navigator.add(partiesVersus2026Button);
        disableWhenLocked(partiesVersus2026Button, homeButtonsShowHideCondition.pvButton);
        if (GameContext.notices.noticePvPlaceDrop2026) {
            Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
            Container<Image> c = new Container<>(img);
            c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
            partiesVersus2026Stack.add(c);
        }


        {
            grandArenaButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.grandArenaBtnOn, TextureRegion.class)),
                    new TextureRegionDrawable(bag.get(GameContext.r.grandArenaBtnOff, TextureRegion.class)), null));
            grandArenaStack = new Stack();
            grandArenaStack.add(grandArenaButton);
            // The listener is attached to grandArenaStack rather than the button. ChangeEvents
            // fired by grandArenaButton bubble up through its parent stack and reach it.
            grandArenaStack.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                        return;
                    }
                    GameContext.notices.noticeGaPlaceDrop = false;

                    if (C.DEV_FORCE_ALLOW_GO_TO_AD_REGION_CHOOSE_SCENE) {
                        GameContext.sceneManager.gotoScene(new GrandArenaScene3());
                        return;
                    }

                    if (C.DEV_DISABLE_ONLINE) {
                        Log.debug("online feature is disabled");
                        return;
                    }

                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("grand_arena", homeCodeExecutor, grandArenaButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new GrandArenaScene3());
                        }
                    });
                }
            });
            navigator.add(grandArenaButton);
            disableWhenLocked(grandArenaButton, homeButtonsShowHideCondition.pvButton);
            if (GameContext.notices.noticeGaPlaceDrop) {
                Image img = new Image(bag.get(GameContext.r.lvlDown, TextureRegion.class));
                Container<Image> c = new Container<>(img);
                c.center().right().padRight(-15).padBottom(40).minSize(48, 56);
                grandArenaStack.add(c);
            }
        }

        // Built only when globalDailyQuest.enable is set; otherwise globalDailyQuestButton stays
        // null.
        if (GameContext.dynamicIndex.globalDailyQuest.enable) {
            globalDailyQuestButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.globalDailyQuestBtnOn, TextureRegion.class)),
                    new TextureRegionDrawable(bag.get(GameContext.r.globalDailyQuestBtnOff, TextureRegion.class)), null));
            globalDailyQuestButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The button stays disabled until openQuestScene runs the callback, which
                    // hands it to enableButtonAfterWhile. This keeps a second tap from starting
                    // another open.
                    globalDailyQuestButton.setDisabled(true);
                    DailyQuestUtils.openQuestScene(new Runnable() {
                        @Override
                        public void run() {
                            UiUtils.enableButtonAfterWhile(globalDailyQuestButton);
                        }
                    });
                }
            });
            navigator.add(globalDailyQuestButton);
            disableWhenLocked(globalDailyQuestButton, homeButtonsShowHideCondition.globalDailyQuestButton);
        }

        rewardButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.dailyRewardsBtnOn, TextureRegion.class)),
            new TextureRegionDrawable(bag.get(GameContext.r.dailyRewardsBtnOff, TextureRegion.class)), null));
        rewardButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DailyRewards.showScene();
                // After the rewards scene is shown, the button is disabled for 0.5 s so rapid taps
                // do not fire again.
                UiUtils.disableButtonForWhile(rewardButton, 0.5f);
            }
        });
        navigator.add(rewardButton);
        disableWhenLocked(rewardButton, homeButtonsShowHideCondition.dailyRewardButton);

        newsButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.newsBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.newsBtnOff, TextureRegion.class)), null));
        newsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // showNews() reports whether anything was shown; a false result produces the
                // no-news toast instead.
                boolean result = NewsManager.showNews();
                if (!result) {
                    UiUtils.showToast(GameContext.t.no_news_to_show);
                }
            }
        });
        navigator.add(newsButton);
        disableWhenLocked(newsButton, homeButtonsShowHideCondition.newsButton);

        eventButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.eventBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.eventBtnOff, TextureRegion.class)), null));
        eventButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new NoelEventScene());
            }
        });
        navigator.add(eventButton);

        guildButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.nationWarBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.nationWarBtnTouch, TextureRegion.class)), null));
        guildButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }

                // When C.DEV is set, only a login is required before NationWarScene opens.
                // Otherwise the version and login check runs on homeCodeExecutor first.
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new SearchBattleScene());
                        }
                    });
                } else {
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("nation_war", homeCodeExecutor, guildButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new SearchBattleScene());
                        }
                    });
                }
            }
        });
        navigator.add(guildButton);
        disableWhenLocked(guildButton, homeButtonsShowHideCondition.guildButton);

        endlessCampaignButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.endlessCampaignBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.endlessCampaignBtnTouch, TextureRegion.class)), null));
        endlessCampaignButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                // Same split as nation war: C.DEV needs only a login, while other builds go
                // through the "endless_campaign" version and login check.
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new RegionMapScene());
                        }
                    });
                } else {
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("endless_campaign", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new RegionMapScene());
                        }
                    });
                }
            }
        });
        navigator.add(endlessCampaignButton);
        disableWhenLocked(endlessCampaignButton, homeButtonsShowHideCondition.guildButton);

        dummyBossButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.dummyBossBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.dummyBossBtnTouch, TextureRegion.class)), null));
        dummyBossButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new BossSelectScene());
                        }
                    });
                } else {
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("endless_campaign", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new BossSelectScene());
                        }
                    });
                }
            }
        });
        navigator.add(dummyBossButton);
        disableWhenLocked(dummyBossButton, homeButtonsShowHideCondition.guildButton);

        legendBossButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.legendBossBtn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.legendBossBtnTouch, TextureRegion.class)), null));
        legendBossButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new LegendBossScene());
                        }
                    });
                } else {
                    GameFlowUtils.ensureLatestVersionAndLoggedInToDo("endless_campaign", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new LegendBossScene());
                        }
                    });
                }
            }
        });
        navigator.add(legendBossButton);
        disableWhenLocked(legendBossButton, homeButtonsShowHideCondition.guildButton);


        // Built from a single region through createTintableButton rather than an on/off
        // ButtonStyle pair.
        endlessTeamVsButton = GameContext.ui.createTintableButton(bag.get(GameContext.r.endlessTeamVsBtn, TextureRegion.class));
        endlessTeamVsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (GameFlowUtils.isPreventFromOnlineFeatures()) {
                    return;
                }
                if (C.DEV) {
                    LoginUtils.ensureLoggedInToRun(new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new EndlessTeamVsScene());
                        }
                    });
                } else {
                    // Other builds run only the version check here, without the login step the
                    // endless campaign path uses.
                    GameFlowUtils.ensureLatestVersionToDo("endless_team_vs", homeCodeExecutor, endlessCampaignButton, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new EndlessTeamVsScene());
                        }
                    });
                }
            }
        });
        navigator.add(endlessTeamVsButton);

        // Each mini-game button calls gotoScene with a new instance of its scene on every click,
        // so no game state is kept between visits from here.
        runnerGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.runnerGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.runnerGameBtnOff, TextureRegion.class)), null));
        runnerGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new RunnerGameScene());
            }
        });
        navigator.add(runnerGameButton);

        tappybirdGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.tappybirdGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.tappybirdGameBtnOff, TextureRegion.class)), null));
        tappybirdGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new TappyBirdGameScene());
            }
        });
        navigator.add(tappybirdGameButton);

        flappyringGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.flappyringGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.flappyringGameBtnOff, TextureRegion.class)), null));
        flappyringGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new TappyDunkGameScene());
            }
        });
        navigator.add(flappyringGameButton);

        gomokuGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.gomokuGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.gomokuGameBtnOff, TextureRegion.class)), null));
        gomokuGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new GomokuGameScene());
            }
        });
        // On TV devices the button is still created with its listener but never added to the
        // navigator. The runner, tappy bird, flappy ring and tetris buttons are registered on
        // every device.
        if (!GameFlowUtils.isTv()) {
            navigator.add(gomokuGameButton);
        }

        tictactoeGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.tictactoeGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.tictactoeGameBtnOff, TextureRegion.class)), null));
        tictactoeGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new TicTacToeGameScene());
            }
        });
        if (!GameFlowUtils.isTv()) {
            navigator.add(tictactoeGameButton);
        }

        mineSweeperGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.mineSweeperGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.mineSweeperGameBtnOff, TextureRegion.class)), null));
        mineSweeperGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new MineSweeperGameScene(0));
            }
        });
        if (!GameFlowUtils.isTv()) {
            navigator.add(mineSweeperGameButton);
        }

        tetrisGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.tetrisGameBtnOff, TextureRegion.class)), null));
        tetrisGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new TetrisGameScene());
            }
        });
        navigator.add(tetrisGameButton);

        blockblastGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.blockblastGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.blockblastGameBtnOff, TextureRegion.class)), null));
        blockblastGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new BlockBlastGameScene());
            }
        });
        if (!GameFlowUtils.isTv()) {
            navigator.add(blockblastGameButton);
        }

        stickmanFlashGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.stickmanFlashGameBtnOn, TextureRegion.class)),
                new TextureRegionDrawable(bag.get(GameContext.r.stickmanFlashGameBtnOff, TextureRegion.class)), null));
        stickmanFlashGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new StickmanFlashGameScene());
            }
        });
        if (!GameFlowUtils.isTv()) {
            navigator.add(stickmanFlashGameButton);
        }

        // Only an up drawable is given; down and checked are null, so pressing the card game
        // buttons shows no alternate image.
        cardGameButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.cardgame_icon, TextureRegion.class)),
                null, null));
        cardGameWcButton = GameContext.ui.createButtonWith(new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.cardgameWc_icon, TextureRegion.class)),
                null, null));
        cardGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new CardGameScene().setOpenFrom(2));
            }
        });
        cardGameWcButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.gotoScene(new CardGameWcScene().setOpenFrom(2));
            }
        });
        if (!GameFlowUtils.isTv()) {
            navigator.add(cardGameButton);
            navigator.add(cardGameWcButton);
        }

        // The roster and the unit and equipment tables all receive the navigator, so their cells
        // can be reached the same way as the buttons above.
        heroCardView = new UpgradeStatsTable(navigator);

        heroRosterTable = new DataTable<>(false, navigator);
        // The roster uses 9 px default left spacing and 90 px icons; the unit and equipment tables
        // keep their constructor defaults.
        heroRosterTable.setDefaultSpaceLeft(9);
        heroRosterTable.setIconSize(90);

        campaignActorGetter = new TutorPointer.ActorGetter() {
            @Override
            public Actor getActor() {
                return heroRosterTable.getCellActor(1);
            }
        };

        equipmentTable = new DataTable<>(navigator);

        unitTable = new DataTable<>(navigator);

        // Christmas mode wins: isInChineseNewYear() is consulted only when isInXmas() is false, so
        // at most one seasonal border applies. Outside both seasons, hasHighBorderItem() chooses
        // the VIP border over the plain one. The resulting drawable instance is shared by
        // heroSection, itemsSection and the button bar container.
        boolean useInXmasMode = isInXmas();
        boolean useInChineseNewYearMode = !useInXmasMode && isInChineseNewYear();

        NinePatchDrawable tableBorder;

        if (useInXmasMode) {
            tableBorder = new NinePatchDrawable(GameContext.ui.getTableBorderNoel());
        } else if (useInChineseNewYearMode) {
            tableBorder = new NinePatchDrawable(GameContext.ui.getTableBorderLunar());
        } else {
            tableBorder = new NinePatchDrawable(hasHighBorderItem() ? GameContext.ui.getTableBorderVip() : GameContext.ui.getTableBorder());
        }

        Table heroColumn = GameContext.ui.createTable();
        {
            // When heroButton is omitted, row() still starts a new row. bannerLabel, effectStack
            // and upgradeButton then follow in the same order either way.
            if (!hasHighHeroButton) {
                heroColumn.add(heroButton).padTop(5);
            }

            heroColumn.row();
            heroColumn.add(bannerLabel);
            heroColumn.row();
            heroColumn.add(effectStack).expand().fill();
            heroColumn.row();
            // effectStack takes all spare height above this cell, so upgradeButton sits at the
            // bottom with 5 px padding on every side.
            upgradeCell = heroColumn.add(upgradeButton).pad(5);
            // toBack() moves upgradeButton to the lowest child index, so overlapping siblings draw
            // over it. bannerLabel.toFront() below does the opposite for the banner.
            upgradeButton.toBack();

            // NinePatch borders are 10 px left and right and 5 px top and bottom. Those edges keep
            // their size while the middle stretches with the panel.
            heroColumn.setBackground(new NinePatchDrawable(new NinePatch(bag.get(GameContext.r.heroBorder, TextureRegion.class), 10, 10, 5, 5)));
            heroColumn.pad(0);
            bannerLabel.toFront();
        }

        Table rosterColumn = GameContext.ui.createTable();
        {
            rosterColumn.top().left();

            // heroCardView takes all spare space from the top-left. The roster row below fills
            // only horizontally and sits at the bottom with 10 px of padding.
            rosterColumn.add(heroCardView).top().left().expand().fill();
            rosterColumn.row().spaceTop(15);
            rosterColumn.add(heroRosterTable).left().bottom().expandX().fillX().padBottom(10);
        }

        Table heroSection = GameContext.ui.createTable().left();
        {
            // heroColumn keeps its preferred width while rosterColumn expands into the rest of
            // heroSection's row, with 10 px right padding.
            heroSection.add(heroColumn).left().pad(5).fill();
            heroSection.add(rosterColumn).expand().fill().padRight(10);
            heroSection.setBackground(tableBorder);
            heroSection.pad(10);
        }

        Table itemsSection = GameContext.ui.createTable().left();
        {
            Label unitsLabel = GameContext.ui.createLabelLarge(GameContext.t.units_and_enter_support);
            Label equipmentsLabel = GameContext.ui.createLabelLarge(GameContext.t.equipments);
            unitsLabel.setAlignment(Align.center);
            equipmentsLabel.setAlignment(Align.center);
            itemsSection.add(unitsLabel).padLeft(20).padTop(12).fill();
            itemsSection.add(unitTable).left().spaceLeft(20).expandX();
            itemsSection.row().spaceTop(15);
            itemsSection.add(equipmentsLabel).fill().padLeft(20);
            itemsSection.add(equipmentTable).left().spaceLeft(20).expandX();

            itemsSection.setBackground(tableBorder);
            itemsSection.pad(10);

            // validate() lays out unitsLabel and itemsSection immediately, so unitsLabel.getWidth()
            // below returns the laid-out width. Without it the width could still be the pre-layout
            // value, and the divider would land at the wrong x.
            unitsLabel.validate();
            itemsSection.validate();

            // Thin red divider line drawn over the units row
            Actor dividerLine = new Image(GameContext.ui.createWhiteDrawable());
            dividerLine.setColor(1, 0, 0, 0.4f);
            dividerLine.setSize(3, 60);
            // Added with addActor rather than as a cell, so itemsSection's layout never moves it.
            // Its x is unitsLabel's width plus a fixed 371, and its y is fixed at 113.
            float startX = unitsLabel.getWidth() + 371f;
            dividerLine.setPosition(startX, 113f);
            itemsSection.addActor(dividerLine);
        }

        Table finishTable = GameContext.ui.createTable().left().top();
        {
            // heroSection is fixed at 700x340. itemsSection spans two columns at the same 700 width
            // and fills whatever height remains.
            finishTable.add(heroSection).width(700).height(340);
            finishTable.row().spaceTop(5);
            finishTable.add(itemsSection).colspan(2).left().width(700).expand().fill();
        }

        buttonTable = GameContext.ui.createTable();
        {
            // buttonTable is filled only when hasHighHeroButton is false; otherwise the scroll
            // pane below wraps an empty table.
            if (!hasHighHeroButton) {
                refreshHomeButtons(true);
            }
        }

        buttonBarScrollPane = GameContext.ui.createScrollPane(true, buttonTable);
        // Scroll-bar fade timings are zero, and horizontal scrolling is disabled while vertical
        // stays on, so the bar scrolls up and down only.
        buttonBarScrollPane.setupFadeScrollBars(0f, 0f);
        buttonBarScrollPane.setScrollingDisabled(true, false);

        {
            Button.ButtonStyle scrollToBottomButtonStyle = new Button.ButtonStyle(new TextureRegionDrawable(bag.get(GameContext.r.homeBarAllBtn, TextureRegion.class)),
                    new TextureRegionDrawable(bag.get(GameContext.r.homeBarAllBtnDown, TextureRegion.class)), null);
            // The style also carries a disabled drawable, used whenever scrollToBottomButton is
            // set disabled.
            scrollToBottomButtonStyle.disabled = new TextureRegionDrawable(bag.get(GameContext.r.homeBarAllBtnDisable, TextureRegion.class));

            Table table = GameContext.ui.createTable();
            table.row().padTop(15);
            table.add(buttonBarScrollPane).expandX().fill();
            table.row().spaceTop(10);
            scrollToBottomButton = new Button(scrollToBottomButtonStyle);
            // The negative bottom padding lets the 60x25 button overhang the container's lower
            // edge by 10 px.
            table.add(scrollToBottomButton).size(60, 25).padBottom(-10);

            Container<Table> c = new Container<>(table).fill();
            c.setBackground(tableBorder);

            c.pad(0, 20, 0, 20);

            scrollToBottomButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // validate() forces a layout first, so the maximum scroll reflects the current
                    // contents of buttonTable. setScrollPercentY(1f) then jumps to the very
                    // bottom; without the layout pass, rows added since the last layout could be
                    // left out of reach.
                    buttonBarScrollPane.validate();
                    buttonBarScrollPane.setScrollPercentY(1f);
                }
            });

            navigator.add(scrollToBottomButton);

            Table finishTable2 = GameContext.ui.createTable();
            // Overscan padding keeps the whole content table inside the safe area on every side.
            finishTable2.pad(C.OVERSCAN_VPAD, C.OVERSCAN_HPAD, C.OVERSCAN_VPAD, C.OVERSCAN_HPAD);
            finishTable2.setFillParent(true);
            finishTable2.top().left();
            {
                // Only screens wider than 16:9 get extra side padding; exactly 16:9 or narrower
                // gives 0. For a 2:1 screen the pad is (C.HEIGHT_F*2 - C.HEIGHT_F*16/9)/2, about
                // 0.111*C.HEIGHT_F per side, which is added to the base 15 px.
                float ratio = Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight();
                float screenExtraHPad = 0f;
                // Screens wider than 16:9 get the extra width split into both side paddings
                if (ratio >= 16/9f) {
                    screenExtraHPad = (C.HEIGHT_F * ratio - 16 * C.HEIGHT_F / 9f) / 2f;
                }
                float padHorizontal = 15 + screenExtraHPad;
                // Two columns share the same top and bottom padding. The panels sit on the left
                // and expand horizontally, while the button bar container takes the right side and
                // also expands vertically.
                finishTable2.add(finishTable).expandX().fill().top().left().padLeft(padHorizontal).padBottom(30).padTop(67).spaceRight(10);
                finishTable2.add(c).expand().fillX().top().right().padRight(padHorizontal).padBottom(30).padTop(67);
                stage.addActor(finishTable2);
            }
        }

        // The countdown label starts with null text and is pinned inside the stage's bottom-left
        // corner, offset by the overscan padding plus 10 px vertically.
        countdownLabel = GameContext.ui.createLabelStroke(null);
        stage.addActor(countdownLabel);
        UiLayout.insideBottomLeft(countdownLabel, stage, C.OVERSCAN_VPAD + 10, C.OVERSCAN_HPAD);

        // Called only after every navigator.add above, so all buttons and tables are registered;
        // campaignButton is the actor handed to ready().
        navigator.ready(campaignButton);

        // afterCreate() comes last, once the stage holds the complete layout.
        afterCreate();
    }

    // ================================================================================
    // Override
    // ================================================================================

    @Override
    public void focus() {
        super.focus();

        // Must run before the icon list is built, because the icon list and both tables read these
        // arrays.
        refreshEquipmentsAndUnits();

        Profile profile = GameContext.profile;
        UpgradeData upgradeData = profile.upgradeData;
        
        // Icons for every equipment and unit are queued into one list and loaded before the tables
        // are shown with the same resource group.
        AssetList list = new AssetList();
        ResourceCollector.dataIcons(list, this.equipments);
        ResourceCollector.dataIcons(list, this.orderedUnits);
        loadDynamicResource(list);

        equipmentTable.setUnlockedSlots(profile.getEquipmentSlots());
        equipmentTable.show(resourceLoader, equipments, UiUtils.equipmentListener(equipments, true));

        unitTable.setUnlockedSlots(profile.getUnitSlots());
        unitTable.show(resourceLoader, orderedUnits, upgradeData, UiUtils.unitListener(orderedUnits, upgradeData, equipments, true));
        
        showHeroDetails(profile.hero);
        
        // The old badge is removed before a new one may be added, so repeated focuses never stack
        // labels; every badge block below follows the same remove-then-add pattern.
        UiUtils.removeStickLabel(heroButton);
        if (profile.hasNewHero) {
            heroButton.addActor(GameContext.ui.createStickLabel(GameContext.t.new_low));
        }
        
        UiUtils.removeStickLabel(unitTable);
        if (profile.hasNewUnit) {
            unitTable.addActor(GameContext.ui.createStickLabel(GameContext.t.new_low, Align.topLeft));
        }
        
        UiUtils.removeStickLabel(equipmentTable);
        if (profile.hasNewEquipment) {
            equipmentTable.addActor(GameContext.ui.createStickLabel(GameContext.t.new_low, Align.topLeft));
        }
        
        // The super-boss, conquer and news buttons are null-checked because this scene may not
        // create them.
        if (superBossesButton != null) {
            UiUtils.removeStickLabel(superBossesButton);
            int superBosses = SuperBossScene.fuzzyGetAvailableSuperBosses();
            if (superBosses > 0) {
                superBossesButton.addActor(GameContext.ui.createStickLabel(superBosses, 17));
            }
        }

        if (conquerButton != null) {
            UiUtils.removeStickLabel(conquerButton);
            int quests = ConquerQuestTracker.getCompletedQuests();
            if (quests > 0) {
                conquerButton.addActor(GameContext.ui.createStickLabel(quests, 17));
            }
        }

        // Badges for each craft button are refreshed only while that button is attached to a
        // stage.
        if (craftGemsButton.getStage() != null) {
            UiUtils.removeStickLabel(craftGemsButton);
            // calcCraftStatus returns null when there is nothing to show, and then no badge is
            // added.
            String text = CraftingScene.calcCraftStatus(CraftingScene.CraftTarget.Gems);
            if (text != null) {
                craftGemsButton.addActor(GameContext.ui.createStickLabel(text, 17));
            }
        }
        // ticket
        if (craftTicketsButton.getStage() != null) {
            UiUtils.removeStickLabel(craftTicketsButton);
            String text = CraftingScene.calcCraftStatus(CraftingScene.CraftTarget.Tickets);
            if (text != null) {
                craftTicketsButton.addActor(GameContext.ui.createStickLabel(text, 17));
            }
        }

        if (globalDailyQuestButton != null && globalDailyQuestButton.getStage() != null) {
            UiUtils.removeStickLabel(globalDailyQuestButton);
            if (DailyQuestUtils.isNeedNoticeAtHomeScene()) {
                // A null text gives a badge with no count, used where only the presence of
                // something matters.
                globalDailyQuestButton.addActor(GameContext.ui.createStickLabel(null, 17));
            }
        }

        if (rewardButton != null && rewardButton.getStage() != null) {
            UiUtils.removeStickLabel(rewardButton);
            boolean available = DailyRewards.fuzzyCheckHaveAvailableReward();
            if (available) {
                rewardButton.addActor(GameContext.ui.createStickLabel(null, 17));
            }
        }

        if (newsButton != null) {
            UiUtils.removeStickLabel(newsButton);
            int news = NewsManager.getNewNews();
            if (news > 0) {
                newsButton.addActor(GameContext.ui.createStickLabel(news, 17));
            }
        }

        // show super bar
        boolean showLight       = XmasDiscounts.checkShowDiscount();
        // True only from ten orders upward: a total of 9 gives false, 10 gives true.
        boolean showGift        = GameContext.profile.totalOfOrder() > 9;

        CurrencyBarUi superBar = GameContext.topUi.superBar;
        // Sixteen positional flags; the fifteenth is true while the current time in milliseconds
        // has not passed the expiry of xmasDiscount, the last two come from the discount and order
        // checks above.
        superBar.show(
                true,
                true,
                true,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                0f,
                true,
                showLight,
                true,
                TimeUtils.millis() <= GameContext.dynamicIndex.xmasDiscount.expiredDate,
                showGift
                );
        updateFreeGemsNotif();
        fetchEndlessVariable();

        // Periodically push the profile to the server
        if (LoginUtils.isLoggedIn() && --GameContext.profileSync.countdownToUpdateProfile <= 0) {
            // The && short-circuits, so the countdown is decremented only on logged-in focuses;
            // with a countdown of 3 the update fires on the third such focus, after which the
            // countdown is reset from nextCountDownToUpdateProfile.
            ServerApi.updateProfile();
            GameContext.profileSync.countdownToUpdateProfile = GameContext.profileSync.nextCountDownToUpdateProfile;
            Log.info("update profile, new countdown: ", GameContext.profileSync.countdownToUpdateProfile);
        }
        // Despite its name, this label shows the user name when logged in and the not-logged-in
        // text otherwise.
        countdownLabel.setText(LoginUtils.isLoggedIn() ? GameContext.profile.getUserName()
                : GameContext.t.not_logged_in);

        // Begin play music
        if (GameContext.config.enableMusic) {
            // If playback throws, music is turned off in the config and the config is saved, so
            // later focuses no longer try to play it.
            try {
                backgroundMusic.setVolume(UiConstants.DEFAULT_BACKGROUND_MUSIC_VOLUME);
                GameContext.audioManager.playBackgroundMusic(backgroundMusic);
            } catch (Exception exp) {
                GameContext.config.enableMusic = false;
                GameContext.configSaver.save();
            }
        }

        if (highlightUpgradeButton) {
            highlightUpgradeButton = false;
            Highlighter highlighter = new Highlighter(stage, upgradeButton, false);
        }

        if (highlightOnlineButton) {
            highlightOnlineButton = false;
            Highlighter highlighter = new Highlighter(stage, battleArenaButton, false);
        }

        // Hash refreshes run before the save below, in the same order as in preDispose.
        if (GameContext.profile.dynamicIndex_null) {
            GameContext.profile.makeHashHeroesList();
        }

        GameContext.profile.nwData.checkHashAllEquipments();
        GameContext.profile.checkHashHeroesList();
        // AUTO SAVE
        GameContext.profileSaver.save();
        
        AdsManager.hideBanner();
        
        // The comparison runs on the background executor, so focus returns without waiting for it.
        GameContext.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                GameContext.profile.compare_map_before_and_after2();
            }
        });
    }

    @Override
    public void preDispose() {
        // AUTO SAVE
        GameContext.profile.nwData.checkHashAllEquipments();
        GameContext.profile.checkHashHeroesList();
        GameContext.profileSaver.save();

        // Recorded in the static field so the scroll offset remains available after this instance
        // is gone.
        lastButtonBarScrollY = buttonBarScrollPane.getScrollY();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The dynamic resource group is released only here, after the base class has disposed its
        // own resources.
        resourceLoader.dispose();
    }

    @Override
    public float requireAdditional(boolean firstTime) {
        // Only a new instance creates a resource group; a reused instance keeps the one it already
        // has, and the method returns 1 in both cases.
        if (firstTime) {
            // Set up resource for loading
            this.resourceLoader = GameContext.dynamicManager.add();
        }

        return 1;
    }

    @Override
    public com.talvovex.slark.scenes.LoadingScene requireLoadingScene() {
        // A fresh loading scene is created on every call.
        return new com.talvovex.slark.scenes.LoadingScene();
    }

    @Override
    public ResourceBag requireResources() {
        // Every asset the screen may show is added to one list. This includes each button's on/off
        // or normal/touch pair, so both states are loaded before the scene appears.
        AssetList assetList = new AssetList();

        // The background is whatever ToastUtils picks at the moment this method runs, not a fixed
        // asset.
        assetList.add(UiUtils.getSuitableBackground());

        assetList.add(GameContext.r.homeMusic);

        assetList.add(GameContext.r.heroBorder);

        assetList.add(GameContext.r.homeButtonsBar, GameContext.r.homeBarAllBtn, GameContext.r.homeBarAllBtnDown,GameContext.r.homeBarAllBtnDisable);

        assetList.add(GameContext.r.campaignBtnOn, GameContext.r.campaignBtnOff);
        assetList.add(GameContext.r.bossPartyBtnOn, GameContext.r.bossPartyBtnOff);
        assetList.add(GameContext.r.superBossesBtnOn, GameContext.r.superBossesBtnOff);
        assetList.add(GameContext.r.weeklyDungeonBtnOn, GameContext.r.weeklyDungeonBtnOff);
        assetList.add(GameContext.r.conquerBtn, GameContext.r.conquerBtnDown);
        assetList.add(GameContext.r.battleBtnOn, GameContext.r.battleBtnOff);
        assetList.add(GameContext.r.acaBtnOn, GameContext.r.acaBtnOff);
        assetList.add(GameContext.r.shopBtnOn, GameContext.r.shopBtnOff);
        assetList.add(GameContext.r.gachaBtnOn, GameContext.r.gachaBtnOff);
        assetList.add(GameContext.r.craftGemsBtnOn, GameContext.r.craftGemsBtnOff);
        assetList.add(GameContext.r.craftTicketsBtnOn, GameContext.r.craftTicketsBtnOff);
        assetList.add(GameContext.r.globalDailyQuestBtnOn, GameContext.r.globalDailyQuestBtnOff);
        assetList.add(GameContext.r.dailyRewardsBtnOn, GameContext.r.dailyRewardsBtnOff);
        assetList.add(GameContext.r.newsBtnOn, GameContext.r.newsBtnOff);
        assetList.add(GameContext.r.eventBtnOn, GameContext.r.eventBtnOff);
        assetList.add(GameContext.r.attackDefendBtnOn, GameContext.r.attackDefendBtnOff);

        assetList.add(GameContext.r.infoLine);
        assetList.add(GameContext.r.upgradeBackEffect, GameContext.r.upgradeFrontEffect);

        assetList.add(GameContext.r.lvlDown);
        assetList.add(GameContext.r.bossPartyButtonEffect);

        assetList.add(GameContext.r.cosmeticBtnImage, GameContext.r.cosmeticBtnImageTouch);
        assetList.add(GameContext.r.heroLibBtnOn, GameContext.r.heroLibBtnOff);
        assetList.add(GameContext.r.guildOn, GameContext.r.guildOff);
        assetList.add(GameContext.r.partiesVersusBtnOn, GameContext.r.partiesVersusBtnOff);
        assetList.add(GameContext.r.partiesVersus2024BtnOn, GameContext.r.partiesVersus2024BtnOff);
        assetList.add(GameContext.r.partiesVersus2026BtnOn, GameContext.r.partiesVersus2026BtnOff);
        assetList.add(GameContext.r.grandArenaBtnOn, GameContext.r.grandArenaBtnOff);
        assetList.add(GameContext.r.fusionIcon, GameContext.r.fusionIconDown);
        assetList.add(GameContext.r.auctionHouseBtnOn, GameContext.r.auctionHouseBtnOff);
        assetList.add(GameContext.r.nationWarBtn, GameContext.r.nationWarBtnTouch);
        assetList.add(GameContext.r.endlessCampaignBtn, GameContext.r.endlessCampaignBtnTouch);
        assetList.add(GameContext.r.dummyBossBtnTouch, GameContext.r.dummyBossBtn);
        assetList.add(GameContext.r.legendBossBtn, GameContext.r.legendBossBtnTouch);

        assetList.add(GameContext.r.runnerGameBtnOn, GameContext.r.runnerGameBtnOff);
        assetList.add(GameContext.r.tappybirdGameBtnOn, GameContext.r.tappybirdGameBtnOff);
        assetList.add(GameContext.r.flappyringGameBtnOn, GameContext.r.flappyringGameBtnOff);
        assetList.add(GameContext.r.gomokuGameBtnOn, GameContext.r.gomokuGameBtnOff);
        assetList.add(GameContext.r.tictactoeGameBtnOn, GameContext.r.tictactoeGameBtnOff);
        assetList.add(GameContext.r.mineSweeperGameBtnOn, GameContext.r.mineSweeperGameBtnOff);
        assetList.add(GameContext.r.tetrisGameBtnOn, GameContext.r.tetrisGameBtnOff);
        assetList.add(GameContext.r.blockblastGameBtnOn, GameContext.r.blockblastGameBtnOff);
        assetList.add(GameContext.r.stickmanFlashGameBtnOn, GameContext.r.stickmanFlashGameBtnOff);

        assetList.add(GameContext.r.endlessTeamVsBtn);

        assetList.add(GameContext.r.cardgame_icon);
        assetList.add(GameContext.r.cardgameWc_icon);


        assetList.add(GameContext.r.heroPedestal);
        assetList.add(GameContext.r.heroPedestalEffects);
        
        // The list is registered with the global resource manager, and the group it returns is
        // what this method returns.
        return GameContext.resourceManager.add(assetList);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The float cast keeps the fraction of the aspect ratio: 1280/720 gives 1.777… instead of
        // the integer 1. A height of 0 yields Infinity, or NaN when the width is also 0.
        layoutItemActors((float) width / height);
    }

    public void setHighLightSkill(String name) {
        this.highlightSkill = name;
    }

    public void setHighLightUpgradeButton(boolean highlight) {
        this.highlightUpgradeButton = highlight;
    }

    public void setHighLightOnlineButton(boolean enable) {
        this.highlightOnlineButton = enable;
    }

    @Override
    public void update(float delta) {
        // The base scene updates first, so its per-frame state is advanced before the executor and
        // the pending loads run.
        super.update(delta);

        homeCodeExecutor.update(delta);

        // Load one pending detail per frame, newest first
        ArrayList<PendingToLoadDetails> p = GameContext.dynamicIndex.pendingToLoadDetails;
        // A null list means there is nothing left to load, so the whole block is skipped.
        if (p != null) {
            // Removing from the end of an ArrayList needs no shifting of elements. With three
            // entries, frames one to three load indexes 2, 1 and 0 in turn.
            if (p.size() > 0)
                p.remove(p.size() - 1).loadDetails();
            // Once the list is empty it is replaced with null, so later frames stop at the null
            // check. A list that is empty but not null is cleared on the first frame without
            // loading anything.
            if (p.isEmpty())
                GameContext.dynamicIndex.pendingToLoadDetails = null;

        }
    }
}
