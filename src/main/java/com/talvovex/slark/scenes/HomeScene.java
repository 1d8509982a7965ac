/*
 * Drives the home screen's data checks and actions. The constructor prepares the profile's hero
 * hash list, and private helpers read the profile and the dynamic index to decide notices,
 * promotions and warnings. Network work goes through ServerApi: server time feeds the free-gems
 * notice, and an endless-mode variable is fetched and cached in GameContext.endlessState. Several
 * scans run on GameContext.backgroundExecutor while reading the shared GameContext.profile, and
 * the endless callback runs on the static homeCodeExecutor. Hero upgrades spend through
 * CashShopUtils, then refresh the hero view and play effects on effectStack, while
 * layoutItemActors rebuilds buttonTable from itemActors.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.crypto.SecureInt;
import com.talvovex.jarvis.crypto.SecureValue;
import com.talvovex.jarvis.http.HttpCallback;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.resources.AssetList;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.ui.element.EffectElement;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.HeroUpgradeUtils;
import com.talvovex.slark.common.Platforms;
import com.talvovex.slark.common.TutorPointer;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.http.model.EndlessVariable;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.uinew.DataTable;
import com.talvovex.slark.uinew.HeroCardView;
import com.talvovex.slark.uinew.HeroInfoView;
import com.talvovex.slark.uinew.UpgradeButton;
import com.talvovex.slark.utils.BuyerDiscountUtils;
import com.talvovex.slark.utils.CashShopUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.GachaUtils;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Instance state lives in the Button, Stack and view fields below, while the static fields keep
 * values shared by every HomeScene instance.
 */
public class HomeScene extends BaseScene {

    private static final boolean debugLog = false;
    private static final boolean debugDraw = false;

    /**
     * Static and shared by every HomeScene; fetchEndlessVariable hands it to HttpCallback, so the
     * endless response is processed on this executor.
     */
    public static final CodeExecutor homeCodeExecutor = new CodeExecutor();

    public static boolean doneScheduleNotifications = false;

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
    private Button globalDailyQuestButton;
    private Button rewardButton;
    private Button conquerButton;
    private Button highlightOnlineButton;
    private Button highlightUpgradeButton;
    private TextButton highlightSkill;
    private Label statusLabel;

    /**
     * Passed to CashShopUtils.consumeOrShowCashShop on each upgrade attempt; the constructor
     * starts it at 0.
     */
    private SecureInt cashShopCounter;

    /**
     * Receives the upgrade particle effects from tryUpgradeHero: the back effect goes in at index
     * 0, the level-up effect on top.
     */
    private Stack effectStack;
    private HeroInfoView heroPanel;
    private HeroCardView heroCardView;
    private Cell<HeroCardView> heroCardCell;
    private UpgradeButton upgradeButton;
    private DynamicIndex.Equipment[] equipments;
    private DynamicIndex.UnitProto[] orderedUnits;
    private DataTable<DynamicIndex.ItemProto> itemsTable;
    private DataTable<DynamicIndex.UnitProto> unitsTable;
    private DataTable<DynamicIndex.Equipment> equipmentsTable;
    /**
     * These pools feed EffectElement instances in tryUpgradeHero, and each upgrade obtains one
     * effect from each pool.
     */
    private ParticleEffectPool upgradeBackEffect;
    private ParticleEffectPool levelUpEffectPool;
    private Music backgroundMusic;
    private ResourceGroup resourceLoader;
    private Actor heroActor;
    private Actor hintActor;
    private TutorPointer.ActorGetter tutorActorGetter;
    private Actor notifActor;
    private Actor badgeActor;

    private boolean pendingRefresh = false;
    private String pendingNotice = null;
    private boolean noticeShown = false;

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
                if (GachaUtils.isSameHero(id1, id2)) {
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
        final Platforms runSpecific = GameContext.runSpecific;
        final SecureValue[] everydayGemsEachClaim = runSpecific.everydayGemsEachClaim;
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
                        DynamicIndex.HeroProto hero = GameContext.dynamicIndex.getHero(heroId);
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
                DynamicIndex.HeroProto hero = GameContext.dynamicIndex.getHero(heroId);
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
                        if (this.requestSuccess && this.responseCode == 200) {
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
            DynamicIndex.HeroProto hero = GameContext.dynamicIndex.getHero(heroId);
            if (hero != null && hero.getBorderLevel() >= 7) {
                return true;
            }
        }
        DynamicIndex.HeroProto primary = GameContext.dynamicIndex.getHero(GameContext.profile.hero);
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
        DynamicIndex.HeroProto hero = GameContext.dynamicIndex.getHero(GameContext.profile.hero);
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
            DynamicIndex.UnitProto unit = GameContext.dynamicIndex.getUnit(unitId);
            if (unit != null && unit.getBorderLevel() >= 7) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds the ordered equipment and unit arrays from the profile's id lists and saved orders.
     * It then passes the upgrade data and equipment to upgradeButton before refresh, so the
     * refresh works from current values; upgradeButton must already exist.
     */
    private void refreshEquipmentsAndUnits() {
        Profile p = GameContext.profile;
        UpgradeData upgradeData = p.upgradeData;
        equipments = GachaUtils.createOrderedEquipments(
                GachaUtils.getEquipmentsByLids(p.equipments), p.equipmentsOrder);
        orderedUnits = GachaUtils.createOrderedUnits(
                GachaUtils.getUnitsByLids(p.units), p.unitsOrder);
        upgradeButton.setUpgradeData(upgradeData);
        upgradeButton.setEquipments(equipments);
        upgradeButton.refresh();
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
                    BuyerDiscountUtils.showBuyerDiscount("buyer_discount_winter_2");
                } else if (rate > 30 && rate <= 60) {
                    BuyerDiscountUtils.showBuyerDiscount("buyer_discount_winter_3");
                } else {
                    ArrayList<DynamicIndex.XmasDiscount.Item> items = GameContext.dynamicIndex.xmasDiscount.itemList;
                    for (int i = 0, size = items.size(); i < size; i++) {
                        DynamicIndex.XmasDiscount.Item item = items.get(i);

                        if (item.useBossPartyHeroesShop) {
                            // show xmas discount or chinese new year discount
                            if (newYearDiscount) {
                                GameContext.sceneManager.pushScene(new GiftScene(item.bossPartyHeroesShop).SetChineseNewYearDiscount(true));
                            } else {
                                GameContext.sceneManager.pushScene(new GiftScene(item.bossPartyHeroesShop).SetXmasDiscount(true));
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

        if (CashShopUtils.consumeOrShowCashShop(cashShopCounter.get())) {
            upgradeData.upgradeOneLevel(heroId);
            showHeroDetails(heroId);
            // Inserted at index 0 so the back effect sits behind the stack's other actors, while
            // the level-up effect is appended on top.
            effectStack.addActorAt(0, new EffectElement(upgradeBackEffect.obtain(), 5));
            effectStack.addActor(new EffectElement(levelUpEffectPool.obtain(), 5));
            GameContext.ui.upgradeSound.play();
            HeroUpgradeUtils.upgradeHero(heroId, upgradeData.getLevelIndexOf(heroId));
            Platforms run = GameContext.runSpecific;
            // The achievement unlock runs only when game services are enabled on this platform.
            if (run.enableGameServices) {
                run.getGameServicesHelper().unlockAchievement(GameContext.runSpecific.ACH_UPGRADE_HERO);
            }

        }
    }

    /**
     * Rebuilds buttonTable from itemActors, wrapping each in a bottom-aligned Container whose cell
     * is at least 120 high with padding 5. width is compared against 16/9: two columns at or above
     * that value, one below. Example: five actors in two columns give rows of 2, 2 and 1.
     */
    private void layoutItemActors(float width) {
        buttonTable.clear();
        int columns = width >= 16f / 9f ? 2 : 1;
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
}
