/*
 * Builds and runs the game's main menu. create loads the background, logo, play and mini-game
 * buttons, the social row and a column of settings toggles, wires each to its action, then calls
 * afterCreate for startup chores. afterCreate recovers unfinished in-app purchases once per
 * process through createPurchaseJob, resets local data when a stored user id has no matching
 * login, and runs the static pendingJob. The scene owns a CodeExecutor that update ticks and
 * dispose releases; the sibling listener classes build their game-services tasks on it through
 * runWhenSignedIn. showSetting fans the toggles in menuActors up and down.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.jarvis.platform.shared.JPurchaseHelper;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.jarvis.ui.ActorAlignment;
import com.talvovex.jarvis.ui.action.CustomActions;
import com.talvovex.jarvis.ui.element.ParticleActor;
import com.talvovex.jarvis.utils.ActorUtils;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.CommonResources;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.TutorialTriggers;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.scenes.basic.NavigatedScene;
import com.talvovex.slark.scenes.minigames.stickmanflash.StickmanFlashScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.UiConstants;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.ControllerInputs;
import com.talvovex.slark.utils.GameFlowUtils;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.PurchaseFulfillment;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.Map;

public class MainMenuScene extends NavigatedScene {
    /**
     * Static, so it survives the menu being rebuilt, for instance by the login callback's
     * gotoScene(new MainMenuScene()). It limits purchase recovery in afterCreate to the first menu
     * creation in the process.
     */
    public static boolean hasReachItYet = false;
    /**
     * Static hand-off that the next afterCreate runs once and then clears. It stays queued when
     * that afterCreate takes the old-version or profile-recovery branch instead.
     */
    public static Runnable pendingJob = null;

    /**
     * Null when music is disabled or failed to load; focus checks for that before playing.
     */
    private Music homeMusic;
    private ParticleEffectPool menuEffectPool;
    private Image logoImage;
    private Table rootTable;
    private Button soundToggle;
    private Button musicToggle;
    private Button loginButton;
    private Button notificationToggle;
    private Button controllerToggle;
    private Button placeholderButton;

    private Button flashGameButton, extraButton, cardGameButton, endlessCampaignButton;

    /**
     * Animation tuning for showSetting: row i moves (i + 1) * rowSpacing pixels over 0.1 + i *
     * rowDurationStep seconds. When collapsing, it first waits i * rowDelayStep seconds.
     */
    private final float rowDurationStep = 0.1f;
    private final float rowDelayStep = 0.05f;
    private final float rowSpacing = 90f;

    /**
     * menuExpanded is the showSetting state. menuHidden is separate, package-visible state that
     * MenuToggleRunnable reads and flips.
     */
    private boolean menuExpanded = false;
    boolean menuHidden = false;

    /**
     * Set by withLoading and read by requireLoadingScene.
     */
    private boolean withLoadingScene = false;
    /**
     * Owned by this scene: ticked in update and disposed in dispose. The listener tasks and the
     * sign-in failure toasts are built on it.
     */
    final CodeExecutor executor = new CodeExecutor();

    /**
     * Settings toggles that all start on the same bottom-right anchor; their index in this list
     * decides how far showSetting moves each one.
     */
    private ArrayList<Actor> menuActors = new ArrayList<Actor>();
    /**
     * True only for the GooglePlay_EN_TCG store channel. It swaps the targets of the play and
     * endless campaign buttons and drops the separate flash and card game buttons.
     */
    private boolean endlessMode=false;

    /**
     * Runs at the end of create. After purchase recovery, its three branches are exclusive: an
     * old-version profile leads to an exit dialog, a stored user id without a login forces a
     * profile reset, and only otherwise does pendingJob run.
     */
    private void afterCreate() {
        if (!MainMenuScene.hasReachItYet) {
            MainMenuScene.hasReachItYet = true;
            // Counts the jobs built from locally recorded purchases; the store inventory is
            // queried below only while this stays 0.
            int purchaseJobAdded = 0;

            // 1. Check any purchases locally
            if (GameContext.profile.getPendingPurchasedLids().size() > 0) {
                for (Map.Entry<String, String> entry : GameContext.profile.getPendingPurchasedLids().entrySet()) {
                    // A lid that no catalog knows yields null and is left in the pending map as it
                    // is.
                    CodeTask purchaseJob = createPurchaseJob(entry.getKey(), entry.getValue());
                    if (purchaseJob != null) {
                        purchaseJob.addToExecutor();
                        // The count only decides whether the store inventory is consulted in step
                        // 2.
                        purchaseJobAdded++;
                    }
                }
            }

            // 2. Check purchase from another devices and need to be consumed
            if (purchaseJobAdded <= 0) {
                // The maker is called for each product the store reports and records the lid and
                // token as pending, so the restore jobs see the same entry. For a known lid the
                // profile is saved only when the lid was not already pending. An unknown lid is
                // still put in the map but not saved here, and returning null means no job is made
                // for it.
                GameContext.runSpecific.consumeProductsInInventory(new JPurchaseHelper.JProductInInventoryCosumerMaker() {
                    @Override
                    public CodeTask make(final String lid, final String token) {
                        CodeTask purchaseJob = createPurchaseJob(lid, token);
                        if (purchaseJob != null) {
                            if (!GameContext.profile.getPendingPurchasedLids().containsKey(lid)) {
                                GameContext.profile.getPendingPurchasedLids().put(lid, token);
                                GameContext.profileSaver.save();
                            }
                        } else {
                            // Even in case IAP is not in list
                            GameContext.profile.getPendingPurchasedLids().put(lid, token);
                        }
                        return purchaseJob;
                    }
                });
            }
        }

        // The only action on this dialog exits the app, so the old-version profile is never used
        // further.
        if (GameContext.gameState.newProfileForOldVersion) {
            UiUtils.showMessageDialog(GameContext.translations.new_profile_in_old_version_title,
                    GameContext.translations.new_profile_in_old_version_description, new Runnable() {
                        @Override
                        public void run() {
                            Gdx.app.exit();
                        }
                    });
        } else if (!LoginUtils.isLoggedIn() && GameContext.runSpecific.getUserIdInPreferences() != 0) {
            {
                //reset additional data among profiles
                GameContext.gameState.raceRewardsToCheck=null;
                GameContext.gameState.autoGiftToCheck=null;
                GameContext.gameState.autoGiftsToCheck=null;
                GameContext.gameState.gotendlessvaiable=false;
                if(GameContext.gameState.endlessVariable!=null){
                    GameContext.gameState.endlessVariable.reset();
                }
                GameContext.gameState.reset();
                GlobalDailyQuestScene.readyOnDate=null;
            }
            // After the cached state above is cleared, the profile is rebuilt from a renewed
            // saver, first-hero data is ensured, profile-bound config is cleared and saved, and
            // scheduled notifications are cancelled. Setting the stored user id to 0 makes this
            // branch's condition false on later starts. The login scene is then pushed and a
            // recovery message shown.
            GameContext.profileSaver.renew();
            GameContext.profile = GameContext.profileSaver.getData();
            HeroUtils.ensureReceivedFirstData();
            GameContext.config.clearProfileRelevantStuff();
            GameContext.configSaver.save();
            GameContext.runSpecific.cancelAllScheduledNotifications();
            GameContext.runSpecific.setUserIdInPreferences(0);
            GameContext.runSpecific.setUserNameInPreferences(null);
            GameContext.sceneManager.pushScene(new LoginRegisterScene(false,null));
            UiUtils.showMessageDialog(
                    GameContext.translations.profile_recovery_title,
                    GameContext.translations.profile_recovery_description);
        }else if (MainMenuScene.pendingJob != null) {
            // Cleared only after running, so a later rebuild of the menu does not repeat the job;
            // if run throws, the field stays set.
            MainMenuScene.pendingJob.run();
            MainMenuScene.pendingJob = null;
        }

        {
            // These hash-and-check pairs run on every menu creation, and in each pair the hash
            // step comes before its check.
            GameContext.profile.hashUname();
            GameContext.profile.checkHashuname();

            GameContext.profile.hashUID();
            GameContext.profile.checkHashuid();

            GameContext.profile.hashuid2();
            GameContext.profile.checkHashuid2();
        }

        // The tracking request is made only on iOS; the advertising-id call below is made on every
        // platform.
        if ((GameContext.runSpecific.platform == GameConfig2.Platform.iOS)) {
            GameContext.runSpecific.requestiOSTracking();
        }
        GameContext.runSpecific.getAndroidAdvertisingId();

        // Reset on every menu creation, whatever branch ran above.
        GameContext.profile.lastTimeShowXmasPromotion = 0;
        GameContext.gameState.isdeviceroot2=GameContext.runSpecific.isDeviceRooted2();

        // Last step, so any login or recovery scene pushed above is already in place.
        showScamWarningIfNeeded();
    }

    /**
     * Music is fetched only when enabled. Any exception while fetching turns music off and saves
     * the config so later starts skip it, leaving homeMusic null. The particle pool is fetched
     * unconditionally and create uses it without a check.
     */
    private void assignResources() {
        if (GameContext.config.enableMusic) {
            try {
                this.homeMusic = (Music) bag.get(GameContext.gameRoot.homeMusic);
            } catch (Exception e) {
                // Something wrong with our sound
                GameContext.config.enableMusic = false;
                GameContext.configSaver.save();
            }
        }

        this.menuEffectPool = (ParticleEffectPool) bag.get(GameContext.gameRoot.menuEffect);
    }

    /**
     * Finds which catalog a store product id belongs to and returns a task that grants it with the
     * receipt, removes the lid from the pending map, saves the profile and informs the player. It
     * returns null when no catalog knows the lid. Every lookup runs first; then the if-else chain
     * takes the first hit in its written order, so a lid present in two catalogs is granted as the
     * earlier one. The tasks go to HomeScene.homeCodeExecutor rather than this scene's executor.
     */
    private CodeTask createPurchaseJob(final String lid, final String receipt) {
        final DynamicIndex.CashShop.CashPackage cashPackage = GameContext.dynamicIndex.cashShop.packageMap.get(lid);
        final DynamicIndex.Shop.ShopCombo shopCombo = GameContext.dynamicIndex.shop.getCombo(lid);
        final DynamicIndex.SpecialOfferShop.SpecialOffer specialOffer = GameContext.dynamicIndex.specialOfferShop.offerMap.get(lid);
        final DynamicIndex.IapAds.IapAdsPack iapAdsPack = GameContext.dynamicIndex.iapAds.getPack(lid);
        final DynamicIndex.BossParty.BossPartyKeysPack bossPartyKeysPack = GameContext.dynamicIndex.bossParty.getKeysPack(lid);
        final DynamicIndex.GuildConfig.GuildBossKeysPack guildKeysPack = GameContext.dynamicIndex.guild.getKeysPack(lid);
        final DynamicIndex.CosmeticShop.CosmeticShopItem cosmeticItem = GameContext.dynamicIndex.cosmeticShop.cosmeticShopMap.get(lid);
        // packagesList must hold at least two entries, since get(0) and get(1) throw
        // IndexOutOfBoundsException otherwise.
        final boolean isSubscriptionOne = GameContext.dynamicIndex.subscriptions.packagesList.get(0).packageLid.equals(lid);
        final boolean isSubscriptionTwo = GameContext.dynamicIndex.subscriptions.packagesList.get(1).packageLid.equals(lid);
        final boolean isHeroesPackage = GameContext.dynamicIndex.shop.heroesPackage.lid.equals(lid);
        final DynamicIndex.DiscountItemSource.DiscountItem discountItem = GameContext.dynamicIndex.discount.map.get(lid);
        final DynamicIndex.BossParty.BossPartyHeroesShop.BossPartyHeroesShopItem bossPartyHeroesItem = GameContext.dynamicIndex.bossParty.heroesShop.map.get(lid);
        final DynamicIndex.BossParty.BossPartyHeroesShop.BossPartyHeroesShopItem xmasBossPartyHeroItem = findBossPartyHeroEntry(lid);
        final DynamicIndex.BuyerDiscount.BuyerDiscountItem xmasDiscountItem = GameContext.dynamicIndex.xmasDiscount.getItem(lid);
        final boolean isHeroSubscription = GameContext.dynamicIndex.heroSubscriptions.packageLid.equals(lid);
        final DynamicIndex.DiscountItemSource.DiscountItem specialEventHeroPack = GameContext.dynamicIndex.discount.specialEventHeroPack;
        // Guarded because specialEventHeroPack can be null; in that case no lid matches it.
        final boolean isSpecialEventHero = specialEventHeroPack != null ? lid.equals(specialEventHeroPack.lid) : false;

        if (cashPackage != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    // Granting comes before removing the pending entry, so if fulfillment throws,
                    // the lid stays pending for the next recovery pass.
                    PurchaseFulfillment.cashPackage(cashPackage, receipt);
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    GameContext.sceneManager.pushScene(new RewardScene( //
                            GameContext.translations.purchased_restored_title, //
                            GameContext.translations.purchased_restored_description, //
                            cashPackage));
                }
            };
        } else if (shopCombo != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.shopCombo(shopCombo, receipt);
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    GameContext.sceneManager.pushScene(new RewardScene( //
                            GameContext.translations.purchased_restored_title, //
                            GameContext.translations.purchased_restored_description, //
                            shopCombo));
                }
            };
        } else if (specialOffer != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.specialOffer(specialOffer, receipt);
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    GameContext.sceneManager.pushScene(new RewardScene( //
                            GameContext.translations.purchased_restored_title, //
                            GameContext.translations.purchased_restored_description, //
                            specialOffer));
                }
            };
        } else if (iapAdsPack != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.iapAdsPack(iapAdsPack, receipt);
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    GameContext.sceneManager.pushScene(new RewardScene( //
                            GameContext.translations.purchased_restored_title, //
                            GameContext.translations.purchased_restored_description, //
                            iapAdsPack));
                    // When the pack carries gacha contents, a second dialog follows the reward
                    // scene to point the player to gacha.
                    if (iapAdsPack.contentsGacha != null && iapAdsPack.contentsGacha.length > 0) {
                        UiUtils.showMessageDialog(GameContext.translations.purchased_restored_title, GameContext
                                .translations.check_gacha_opens_in_gacha_description);
                    }
                }
            };
        } else if (guildKeysPack != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.guildBossKeys(guildKeysPack, receipt);
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    // Key packs get a plain dialog whose text is the key count followed by the
                    // translated label, joined by TextFormat.appendTmp.
                    UiUtils.showMessageDialog(
                            GameContext.translations.purchased_restored_title, //
                            TextFormat.appendTmp(
                                    guildKeysPack.value.get(),
                                    GameContext.translations.space_guild_boss_keys));
                }
            };
        } else if (bossPartyKeysPack != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.bossPartyKeys(bossPartyKeysPack, receipt);
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    UiUtils.showMessageDialog(
                            GameContext.translations.purchased_restored_title, //
                            TextFormat.appendTmp(
                                    bossPartyKeysPack.value.get(),
                                    GameContext.translations.space_boss_party_keys));
                }
            };
        } else if (isHeroesPackage) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    // Only the hero ids recorded in boughtHeroesInHeroesPackageFailed are granted,
                    // and the list is then cleared. With an empty list nothing is granted, but the
                    // lid is still removed and the dialog still shown.
                    ArrayList<String> purchased = GameContext.profile.boughtHeroesInHeroesPackageFailed;
                    if (purchased.size() > 0) {
                        PurchaseFulfillment.heroesPackages(purchased
                                .toArray(new String[purchased.size()]), receipt);
                        purchased.clear();
                    }

                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    UiUtils.showMessageDialog( //
                            GameContext.translations.purchased_restored_title, //
                            GameContext.translations.purchased_heroes_restored_description);
                }
            };
        } else if (isSpecialEventHero) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.specialEventRamadan(receipt);

                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    UiUtils.showMessageDialog( //
                            GameContext.translations.purchased_restored_title, //
                            GameContext.translations.purchased_restored_description);
                }
            };
        } else if (cosmeticItem != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.cosmeticCash(cosmeticItem, receipt);
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();

                    // RewardScene is given a Reward built here that holds the cosmetic and its use
                    // count, instead of the catalog item.
                    DynamicIndex.Reward reward = new DynamicIndex.Reward();
                    reward.cosmeticUseMap.put(cosmeticItem.cosmetic, cosmeticItem.use_count);
                    GameContext.sceneManager.pushScene(new RewardScene( //
                            GameContext.translations.purchased_restored_title, //
                            GameContext.translations.purchased_restored_description, //
                            reward, true));
                }
            };
        } else if (isSubscriptionOne || isSubscriptionTwo) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    // One branch serves both subscription entries, so the lid is passed on with
                    // the receipt.
                    PurchaseFulfillment.purchaseSubscriptions(lid, receipt);

                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    UiUtils.showMessageDialog( //
                            GameContext.translations.purchased_restored_title, //
                            "Subscription");
                }
            };
        } else if (isHeroSubscription) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.purchaseHeroSubscriptions(receipt);

                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                    UiUtils.showMessageDialog( //
                            GameContext.translations.purchased_restored_title, //
                            "Subscription");
                }
            };
        } else if (discountItem != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    // Only single-price hero links are fulfilled; for any other discount link the
                    // task does nothing and the lid stays pending. The _once test sits inside the
                    // broader one and picks between the two calls. For example, a link containing
                    // single_price_heroes_once takes the Once call, while one containing only
                    // single_price_heroes takes the other.
                    if (discountItem.link.contains("single_price_heroes")) {
                        if (discountItem.link.contains("single_price_heroes_once")) {
                            PurchaseFulfillment.purchaseSpecialHeroSamePricePackOnce(discountItem,
                                    receipt, null);
                        } else {
                            PurchaseFulfillment.purchaseSpecialHeroSamePricePack(discountItem,
                                    receipt, null);
                        }

                        // Assume success
                        GameContext.profile.getPendingPurchasedLids().remove(lid);
                        GameContext.profileSaver.save();
                    }
                }
            };
        } else if (bossPartyHeroesItem != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.purchaseBossPartyShopHero(receipt, lid);

                    // Assume success
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                }
            };
        } else if (xmasBossPartyHeroItem != null) {
            // Reached only when the lid is not in the regular boss party heroes shop; the entry
            // comes from findBossPartyHeroEntry over the xmas discount items.
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.purchaseXmasDiscountBossPartyShopHero(receipt, lid);

                    // Assume success
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                }
            };
        } else if (xmasDiscountItem != null) {
            return new CodeTask(HomeScene.homeCodeExecutor) {
                @Override
                protected void run() {
                    PurchaseFulfillment.purchaseXmasDiscount(lid, receipt);

                    // Assume success
                    GameContext.profile.getPendingPurchasedLids().remove(lid);
                    GameContext.profileSaver.save();
                }
            };
        }
        return null;
    }

    /**
     * Used by the achievement, leaderboard and logout listeners. When connected, the task is
     * queued straight away. Otherwise it is handed to signIn together with a task on this scene's
     * executor that shows the login-failure toast.
     */
    final void runWhenSignedIn(j.PlayGameServices gameServices, final CodeTask task) {
        if (gameServices.isConnected()) {
            task.addToExecutor();
        } else {
            gameServices.signIn(task, new CodeTask(executor) {
                @Override
                protected void run() {
                    UiUtils.showToast(GameContext.translations.game_services_login_fail);
                }
            });
        }
    }

    /**
     * Scans xmasDiscount.itemList in order and returns the first heroes-shop entry for lid,
     * skipping items whose useBossPartyHeroesShop is false; it returns null when none match. For
     * example, given A with the flag off, B on without the lid, and C on with it, C's entry is
     * returned.
     */
    private DynamicIndex.BossParty.BossPartyHeroesShop.BossPartyHeroesShopItem findBossPartyHeroEntry(String lid) {
        int c = GameContext.dynamicIndex.xmasDiscount.itemList.size();
        for (int i = 0; i < c; i++) {
            DynamicIndex.BuyerDiscount.BuyerDiscountItem itm = GameContext.dynamicIndex.xmasDiscount.itemList.get(i);
            if (itm.useBossPartyHeroesShop && itm.bossPartyHeroesShop.map.get(lid) != null) {
                return itm.bossPartyHeroesShop.map.get(lid);
            }
        }
        return null;
    }

    private void gotoCardGame(){
        GameContext.sceneManager.gotoScene(new com.talvovex.slark.features.cardgame.scenes.GachaScene().setOpenFrom(1));
    }

    /**
     * The fully qualified name is needed because that class shares the simple name MainMenuScene
     * with this one.
     */
    private void gotoCardGameWc(){
        GameContext.sceneManager.gotoScene(new com.talvovex.slark.features.cardgame.sceneswc.MainMenuScene().setOpenFrom(1));
    }

    /**
     * Shared by the play button in normal mode and the endless campaign button in endless mode.
     * When TutorialTriggers.goBattleLevel1() returns true, the player is sent to HomeScene after
     * the checks below. Otherwise the first-play setup runs and campaign cl001 starts, possibly
     * after hero selection.
     */
    private void onPlayPressed(j.PlayGameServices gameServices){
        if (TutorialTriggers.goBattleLevel1()) {
            // correctSi flips to false only on the first failing check, so firstTimeSi keeps the
            // time of that first failure.
            if (!GameContext.runSpecific.isSiCorrect()) {
                // Play with SI error!
                if (GameContext.profile.correctSi) {
                    GameContext.profile.correctSi = false;
                    GameContext.profile.firstTimeSi = System.currentTimeMillis();
                }
            }
            // The current id and name are always overwritten. The two history lists get an entry
            // only for an id not yet in PGSUserIDArr, and both are appended together so their
            // indexes stay paired.
            if (gameServices != null) {
                String PGSUserID = gameServices.getPGSUserID();
                String PGSUserDisplayName = gameServices.getPGSUserDisplayName();
                GameContext.profile.PGSUserID = PGSUserID;
                GameContext.profile.PGSUserDisplayName = PGSUserDisplayName;
                if (!GameContext.profile.PGSUserIDArr.contains(PGSUserID)) {
                    GameContext.profile.PGSUserIDArr.add(PGSUserID);
                    GameContext.profile.PGSUserDisplayNameArr.add(PGSUserDisplayName);
                }
            }

            GameContext.sceneManager.gotoScene(new HomeScene());

        } else {
            // Set true on every first-play press. It is cleared only in the press where
            // installSource is still "talvovex" and the installer is not "com.android.vending".
            GameContext.profile.canShowPremiumReward = true;
            if (GameContext.profile.installSource.equals("talvovex")) {
                GameContext.profile.installSource = GameContext.runSpecific.getInstallerPackageName();
                if (!GameContext.profile.installSource.equals("com.android.vending")) {
                    GameContext.profile.canShowPremiumReward = false;
                }
            }

            // Each start-version field is written only while it is still <= 0, so the first play
            // pins it. The v2 field also requires that no user id exists yet. The v2m field
            // requires tutorialStatus to have an index 1 whose value is <= 0, and the size check
            // keeps get(1) in range.
            if (GameContext.profile.startGameCodeVersion <= 0) {
				GameContext.profile.startGameCodeVersion = C.GAME_CODE_VERSION;
			}

            if (GameContext.profile.startGameCodeVersionv2 <= 0 && GameContext.profile.getUserId() <= 0) {
                GameContext.profile.startGameCodeVersionv2 = C.GAME_CODE_VERSION;
            }

            if (GameContext.profile.tutorialStatus.size() > 1) {
                if (GameContext.profile.startGameCodeVersionv2m <= 0 && GameContext.profile.tutorialStatus.get(1) <= 0) {
                    GameContext.profile.startGameCodeVersionv2m = C.GAME_CODE_VERSION;
                }
            }

            if (!GameContext.profile.skipFirstHeroSelection) {
                // Values 1 and 2 pick playerFirstHero[0] or [1] and go straight to cl001; any
                // other value shows HeroSelectScene. Only the selection path sets
                // skipFirstHeroSelection, and only for a non-null result, so a null result offers
                // selection again on the next play.
                int playerFirstHeroSelection = GameContext.runSpecific.whichHeroShouldStart();
                switch (playerFirstHeroSelection) {
                    case 1:
                        HeroUtils.switchCurrentHero(GameContext.dynamicIndex.constants.playerFirstHero[0]);
                        GameHelper.gotoCampaign("cl001");
                        break;
                    case 2:
                        HeroUtils.switchCurrentHero(GameContext.dynamicIndex.constants.playerFirstHero[1]);
                        GameHelper.gotoCampaign("cl001");
                        break;
                    default:
                        GameContext.sceneManager.pushSceneReturnResult(
                                new HeroSelectScene(), new JSceneResultHandler<String>() {
                                    @Override
                                    public void handleSceneResult(Object attachedObject, String result) {
                                        if (result != null) {
                                            GameContext.profile.skipFirstHeroSelection = true;
                                            HeroUtils.switchCurrentHero(result);
                                            GameHelper.gotoCampaign("cl001");
                                        }
                                    }
                                });
                        break;
                }
            } else {
                GameHelper.gotoCampaign("cl001");
            }
        }
    }

    /**
     * Pushes ScamWarningScene only when all of these hold: a user id above 0, a profile language
     * among the four listed, a win recorded on campaign cl010, and more than a week since
     * lastTimeShowScamWarning.
     */
    private void showScamWarningIfNeeded() {
        // Only show it for registered users
        if (GameContext.profile.getUserId() > 0) {
            // Only show it for registered users for certain languages
            if (GameContext.profile.language == GameConfig2.Language.Vietnamese || GameContext.profile.language == GameConfig2.Language.Portugese//
                    || GameContext.profile.language == GameConfig2.Language.Spanish || GameContext.profile.language == GameConfig2.Language.Indonesian) {

                if (GameContext.profile.getCampaignUserData("cl010").win) {
                    // 7 * 24 * 3600 * 1000 = 604,800,000 ms, and the L suffix makes the last
                    // multiply long. A warning shown at time T becomes eligible again only once
                    // now - T exceeds this value.
                    long MILI_WEEK = 7 * 24 * 3600 * 1000L;
                    long currentTime = System.currentTimeMillis();
                    // Only show it once per week
                    if (currentTime - GameContext.profile.lastTimeShowScamWarning > MILI_WEEK) {
                        // Stamped before pushing, so even a second check in the same session waits
                        // a full week.
                        GameContext.profile.lastTimeShowScamWarning = currentTime;
                        GameContext.sceneManager.pushScene(new ScamWarningScene());
                    }
                }

            }
        }
    }

    /**
     * Back on the main menu exits the application instead of leaving the scene.
     */
    @Override
    public boolean back() {
        Gdx.app.exit();
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void create() {
        super.create();

        // Must run before the particle effect is built near the end, because menuEffectPool is
        // used without a null check.
        assignResources();

        // Set here as well as in requireResources; the button set and the play button's target
        // depend on it.
        if(GameContext.runSpecific.store == GameConfig2.StoreChannel.GooglePlay_EN_TCG){
            endlessMode=true;
        }

        // Captured as final for the play and endless listeners, which pass it to onPlayPressed.
        final j.PlayGameServices gameServices = GameContext.runSpecific.getGameServicesHelper();

        TextureRegion bgRegion = bag.get(GameContext.gameRoot.bgMenu, TextureRegion.class);
        Image bgImage = new Image(bgRegion);

        // Scaled to fill the stage height while keeping its aspect ratio.
        bgImage.setScaling(Scaling.fillY);
        bgImage.setFillParent(true);
        stage.addActor(bgImage);

        TextureRegion logoTexr = bag.get(GameContext.gameRoot.logo, TextureRegion.class);
        {
            // Version label in the bottom-left overscan corner, joining the store source id, app
            // version, game code version and dynamic data version. The DEV flags swap in fake code
            // and data versions.
            Actor label = GameContext.ui.createLabelStroke(TextFormat.builderTmp( //
                    "s", GameContext.runSpecific.store.sourceId, //
                    "_v", GameContext.runSpecific.getApplicationVersion(), //
                    "_", C.DEV_USE_FAKE_GAME_CODE_VERSION ? //
                            C.DEV_FAKE_GAME_CODE_VERSION : C.GAME_CODE_VERSION, //
                    "_", C.DEV_USE_FAKE_DYNAMIC_DATA_VERSION ? //
                            C.DEV_FAKE_DYNAMIC_DATA_VERSION : GameContext.config.dynamicDataVersion//
            ));
            label.setPosition(C.OVERSCAN_HPAD, C.OVERSCAN_VPAD);
            stage.addActor(label);
        }
        logoImage = new Image(logoTexr);
        logoImage.setScaling(Scaling.fillX);
        logoImage.setScale(0.75f);
        // The logo ignores touches so it never swallows taps meant for elements under it.
        logoImage.setTouchable(Touchable.disabled);
        Button playButton = GameContext.ui.createButtonWithTexr(

                bag.get(GameContext.gameRoot.playBtnUp, TextureRegion.class),
                bag.get(GameContext.gameRoot.playBtnDown, TextureRegion.class));

        // The flash and card game buttons are created in every mode because listeners are attached
        // to them unconditionally. The endless button exists only in endless mode, and each use of
        // it below sits behind that check.
        flashGameButton = GameContext.ui.createButtonWith(
                new ButtonStyle(
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.stickmanFlashGameBtnOn, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.stickmanFlashGameBtnOff, TextureRegion.class)),
                        null));
        cardGameButton = GameContext.ui.createButtonWith(
                new ButtonStyle(
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.cardgame_icon, TextureRegion.class)),
                        null,
                        null));
        if (endlessMode) {
            endlessCampaignButton = GameContext.ui.createButtonWith(
                    new ButtonStyle(
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.endlessCampaignBtn, TextureRegion.class)),
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.endlessCampaignBtnTouch, TextureRegion.class)),
                            null));
        }

        flashGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Which platform hook fires depends on whether campaign cl001 has been won; the
                // scene opened is the same either way.
                if (GameContext.profile.getCampaignUserData("cl001").win) {
                    GameContext.runSpecific.openfromfirstscence_stickfight();
                } else {
                    GameContext.runSpecific.openfromfirstscence_firsttime_stickfight();
                }

                GameContext.sceneManager
                        .gotoScene(new StickmanFlashScene().setOpenFromMenu());
            }
        });

        cardGameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                gotoCardGame();

            }
        });

        if (endlessMode) {
            endlessCampaignButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent changeEvent, Actor actor) {
                    if(endlessMode){
                        onPlayPressed(gameServices);
                    }else{
                        gotoCardGame();
                    }
                }
            });
        }
        LayoutTable socialRow = new LayoutTable().space(20);

        // The like and rate buttons are skipped on TV or when the platform lacks the feature, and
        // the YouTube button only depends on hasYouTube. A skipped button stays null, and the null
        // checks below leave it out of the listeners, the navigator and the social row.
        Button likeButton = null;
        if (GameContext.runSpecific.hasLikeFb && !GameFlowUtils.isTv()) {
            likeButton = GameContext.ui.createButtonWith(
                    new ButtonStyle(
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnLike_on, TextureRegion.class)),
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnLike_off, TextureRegion.class)),
                            null));
        }
        Button rateButton = null;
        if (GameContext.runSpecific.hasVote && !GameFlowUtils.isTv()) {
            rateButton = GameContext.ui.createButtonWith(
                    new ButtonStyle(//
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnRate_on, TextureRegion.class)),
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnRate_off, TextureRegion.class)),
                            null));
        }
        Button youtubeButton = null;
        if (GameContext.runSpecific.hasYouTube) {
            youtubeButton = GameContext.ui.createButtonWith(
                    new ButtonStyle(//
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnYouTube_on, TextureRegion.class)),
                            new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnYouTube_off, TextureRegion.class)),
                            null));
        }
        // Despite the variable name, this button uses the setting textures and opens the settings
        // column through showSetting.
        Button fbButton = GameContext.ui.createButtonWith(
                new ButtonStyle(//
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnSetting_on, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnSetting_off, TextureRegion.class)),
                        null));
        Button infoButton = GameContext.ui.createButtonWith(
                new ButtonStyle(//
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnAbout_on, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnAbout_off, TextureRegion.class)),
                        null));

        playButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // In endless mode the play button opens the card game and the endless campaign
                // button runs onPlayPressed; otherwise play runs onPlayPressed.
                if(endlessMode){
                    gotoCardGame();
                }else{
                    onPlayPressed(gameServices);
                }
            }
        });

        navigator.add(playButton);
        if (!GameFlowUtils.isTv() && !endlessMode) {
            navigator.add(flashGameButton);
        }
        if (!endlessMode && !GameFlowUtils.isTv()) {
            navigator.add(cardGameButton);
        }
        if (endlessMode) {
            navigator.add(endlessCampaignButton);
        }

        if (likeButton != null) {
            likeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameFlowUtils.processLikeFacebook();
                }
            });
            navigator.add(likeButton);
        }
        if (rateButton != null) {
            rateButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameFlowUtils.processVote();
                }
            });
            navigator.add(rateButton);
        }

        if (youtubeButton != null) {
            youtubeButton.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    GameContext.runSpecific.gotoUrl(GameContext.runSpecific.youtubeLink);
                }
            });
            navigator.add(youtubeButton);
        }

        fbButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                showSetting();
                AnalyticsEvents.settings();
            }
        });
        navigator.add(fbButton);

        infoButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new AboutScene());
            }
        });
        navigator.add(infoButton);

        soundToggle = GameContext.ui.createButtonWith(
                new ButtonStyle(//
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnSound_on, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnSound_off, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnSound_select, TextureRegion.class))));
        // For sound, music and notifications, checked means off: each is set checked when its
        // config flag is false, and its listener stores the inverse of isChecked. The controller
        // toggle is the reverse, checked when forceControllerDisabled is true.
        soundToggle.setChecked(!GameContext.config.enableSound);

        musicToggle = GameContext.ui.createButtonWith(
                new ButtonStyle(//
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnMusic_on, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnMusic_off, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnMusic_select, TextureRegion.class))));
        musicToggle.setChecked(!GameContext.config.enableMusic);

        // Textures are chosen once, from the login state at creation. After a successful login the
        // callback rebuilds the whole menu, which picks the logout textures.
        boolean isLoggedIn = LoginUtils.isLoggedIn();
        loginButton = GameContext.ui.createButtonWith(
                new ButtonStyle(//
                        new TextureRegionDrawable(isLoggedIn ? bag.get(GameContext.gameRoot.btnLogout_on, TextureRegion.class) : bag.get(GameContext.gameRoot.btnLogin_on, TextureRegion.class)),
                        new TextureRegionDrawable(isLoggedIn ? bag.get(GameContext.gameRoot.btnLogout_off, TextureRegion.class) : bag.get(GameContext.gameRoot.btnLogin_off, TextureRegion.class)),
                         null
                ));

        controllerToggle = GameContext.ui.createButtonWith(
                new ButtonStyle(//
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnTVDetectOn, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnTVDetectDown, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnTVDetectOff, TextureRegion.class))));
        controllerToggle.setChecked(GameContext.config.forceControllerDisabled);

        notificationToggle = GameContext.ui.createButtonWith(
                new ButtonStyle(//
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnNotification_on, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnNotification_off, TextureRegion.class)),
                        new TextureRegionDrawable(bag.get(GameContext.gameRoot.btnNotification_select, TextureRegion.class))));
        notificationToggle.setChecked(!GameContext.config.enableNotification);

        // Always registered with the navigator, but put on the stage only on iOS or in DEV builds.
        // There it starts invisible until showSetting expands the column.
        final Button iapRestoreButton = GameContext.ui.createTextButton("Restore\nIAP");
        iapRestoreButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.runSpecific.runIOSRestorePurchase();
            }
        });
        navigator.add(iapRestoreButton);

        // List order sets each toggle's slot in the fanned column, with index 0 lowest. The
        // controller toggle is included only off TV when a real controller is attached.
        menuActors.clear();
        if (!GameFlowUtils.isTv()) {
            if (ControllerInputs.hasRealController()) {
                // forceControllerDisabled option to support player who wants to play with mouse
                menuActors.add(controllerToggle);
            }
        }

        menuActors.add(musicToggle);
        menuActors.add(soundToggle);
        menuActors.add(notificationToggle);
        menuActors.add(loginButton);

        if (GameContext.runSpecific.platform == GameConfig2.Platform.iOS || C.DEV) {
            menuActors.add(iapRestoreButton);
            iapRestoreButton.setVisible(false);
        }

        // All are attached to the stage here; their positions are set later with
        // insideBottomRight.
        for (int i = 0; i < menuActors.size(); i++) {
            stage.addActor(menuActors.get(i));
        }

        soundToggle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.config.enableSound = !soundToggle.isChecked();
                GameContext.audioManager.setEnableSound(GameContext.config.enableSound);
            }
        });

        navigator.add(soundToggle);

        musicToggle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.config.enableMusic = !musicToggle.isChecked();
                GameContext.audioManager.setEnableMusic(GameContext.config.enableMusic);
            }
        });

        navigator.add(musicToggle);

        controllerToggle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Flips the config flag directly rather than reading isChecked, and saves it at
                // once. Navigator enablement and overscan padding are then refreshed.
                GameContext.config.forceControllerDisabled = !GameContext.config.forceControllerDisabled;
                GameContext.configSaver.save();
                navigator.setEnable(ControllerInputs.hasController());
                C.setAvoidOverscan();
            }
        });

        navigator.add(controllerToggle);

        loginButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // When logged in, this opens account settings. Otherwise it pushes the login scene
                // with a callback that replaces this menu with a fresh one.
                if (LoginUtils.isLoggedIn()) {
                    GameContext.sceneManager.pushScene(new AccountSettingsScene());
                } else {
                    GameContext.sceneManager.pushScene(new LoginRegisterScene(true, new Runnable() {
                        @Override
                        public void run() {
                            GameContext.sceneManager.gotoScene(new MainMenuScene());
                        }
                    }));

                    AnalyticsEvents.login();
                }
            }
        });

        navigator.add(loginButton);

        notificationToggle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The config flag is the inverse of the checked state; the platform is then told
                // to enable or disable all notifications.
                GameContext.config.enableNotification = !notificationToggle.isChecked();
                GameContext.runSpecific.setEnableAllNotification(GameContext.config.enableNotification);
            }
        });

        navigator.add(notificationToggle);

        Button flagButton = GameContext.ui.createTintableButton(bag.get(GameContext.gameRoot.country_flag, TextureRegion.class));
        // Shrunk to 80% of its default size before being placed top-right.
        flagButton.setSize(flagButton.getWidth() * 0.8f, flagButton.getHeight() * 0.8f);
        flagButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                GameContext.sceneManager.pushScene(new LanguageSelectScene());
            }
        });

        navigator.add(flagButton);
        stage.addActor(flagButton);

        socialRow.add(infoButton);
        if (likeButton != null) {
            socialRow.add(likeButton);
        }
        if (rateButton != null) {
            socialRow.add(rateButton);
        }
        if (youtubeButton != null) {
            socialRow.add(youtubeButton);
        }
        socialRow.add(fbButton);

        // Layout from the top: overscan padding, a 300-pixel spacer, the play button, the games
        // row, and an expanding empty cell that pushes the last row down. The social row sits at
        // the right of that last row.
        rootTable = GameContext.ui.createTable().top().pad(C.OVERSCAN_VPAD, //
                C.OVERSCAN_HPAD, C.OVERSCAN_VPAD, C.OVERSCAN_HPAD);
        rootTable.setFillParent(true);
        rootTable.add().height(300).row();
        rootTable.add(playButton).row();
        boolean isPlatformIos = GameContext.runSpecific.platform == GameConfig2.Platform.iOS;
        LayoutTable gamesTables = new LayoutTable().space(20);
        if (isPlatformIos) {
            // On iOS the flash and card game buttons appear only when enable_minigamesios equals 1
            // or the profile is more than 10 days old, and never in endless mode.
            if (GameContext.gameState.enableConfig.enable_minigamesios == 1 || HeroUtils.getProfileAgeByDay() > 10) {
                if(!endlessMode){
                    gamesTables.add(flashGameButton).width(100).height(100);
                    gamesTables.add(cardGameButton).width(100).height(100);
                }
            }
        } else {
            if (!GameFlowUtils.isTv() && !endlessMode) {
                gamesTables.add(flashGameButton).width(100).height(100);
                gamesTables.add(cardGameButton).width(100).height(100);
            }
            if(endlessMode){
                gamesTables.add(endlessCampaignButton).width(100).height(100);
            }
        }

        rootTable.add(gamesTables).center().row();

        rootTable.add().left().expand();
        rootTable.row().padBottom(10).padLeft(10).left();
        rootTable.add(socialRow).right().padRight(20);
        stage.addActor(rootTable);

        // The logo goes into its own full-stage container aligned bottom-left rather than into
        // rootTable.
        Container<Image> logoContainer = new Container<Image>(logoImage);
        logoContainer.setFillParent(true);
        logoContainer.bottom().left();
        stage.addActor(logoContainer);
        logoImage.toBack();

        // Every settings toggle starts at the same bottom-right point, offset by 20 plus the
        // vertical and 30 plus the horizontal overscan padding. showSetting moves them apart from
        // there.
        for (int i = 0; i < menuActors.size(); i++) ActorAlignment.insideBottomRight(menuActors.get(i), stage, 20f + C.OVERSCAN_VPAD, 30f + C.OVERSCAN_HPAD);

        // The language flag has its own top-right offsets, separate from the toggle column.
        ActorAlignment.insideTopRight(flagButton, stage, 10f + C.OVERSCAN_VPAD, 20f + C.OVERSCAN_HPAD);

        final boolean useGameServices = GameContext.runSpecific.enableGameServices;

        {
            // One pooled effect is taken from the pool loaded in assignResources and placed at the
            // top-left corner.
            ParticleEffectPool.PooledEffect menuEffect = menuEffectPool.obtain();
            ParticleActor menuEffectActor = new ParticleActor(menuEffect);
            stage.addActor(menuEffectActor);
            ActorAlignment.insideTopLeft(menuEffectActor, stage, 0, 0f);
        }

        // Focus starts on the play button, and afterCreate runs last, once the menu is fully
        // built.
        navigator.ready(playButton);
        afterCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the executor that update ticks, together with the scene.
        executor.dispose();
    }

    @Override
    public void focus() {
        super.focus();

        // Each time the menu gains focus, the top bar is hidden, the home music restarted at the
        // default volume and the banner ad hidden. A playback exception turns music off and saves
        // that choice.
        GameContext.topUi.superBar.hide();
        if (GameContext.config.enableMusic) {
            if (homeMusic != null) {
                try {
                    homeMusic.setVolume(UiConstants.DEFAULT_BACKGROUND_MUSIC_VOLUME);
                    GameContext.audioManager.playBackgroundMusic(homeMusic);
                } catch (Exception e) {
                    // Something wrong with our sound - well disable music to prevent further error
                    GameContext.config.enableMusic = false;
                    GameContext.configSaver.save();
                }
            }
        }
        AdsManager.hideBanner();

        AnalyticsEvents.screen("MENU_SCENE");
    }

    @Override
    public LoadingScene requireLoadingScene() {
        // A LoadingScene only when withLoading was called on this instance; null otherwise.
        return withLoadingScene ? new LoadingScene() : null;
    }

    @Override
    public ResourceBag requireResources() {
        // endlessMode is decided here too, because this method chooses whether to load the endless
        // button textures.
        if(GameContext.runSpecific.store == GameConfig2.StoreChannel.GooglePlay_EN_TCG){
            endlessMode=true;
        }

        CommonResources common = GameContext.gameRoot;
        ResourceGroup rootGroup = new ResourceGroup();
        rootGroup.add(common.bgMenu, common.logo, common.playBtnUp, common.playBtnDown);

        rootGroup.add(common.homeMusic);
        rootGroup.add(common.menuEffect);
        rootGroup.add(common.btnAbout_off);
        rootGroup.add(common.btnAbout_on);
        rootGroup.add(common.btnFB_off);
        rootGroup.add(common.btnFB_on);
        rootGroup.add(common.btnLike_off);
        rootGroup.add(common.btnLike_on);
        rootGroup.add(common.btnLogin_off);
        rootGroup.add(common.btnLogin_on);
        rootGroup.add(common.btnLogout_off);
        rootGroup.add(common.btnLogout_on);
        rootGroup.add(common.btnMusic_off);
        rootGroup.add(common.btnMusic_on);
        rootGroup.add(common.btnMusic_select);
        rootGroup.add(common.btnRate_off, common.btnRate_on);
        rootGroup.add(common.btnYouTube_off, common.btnYouTube_on);
        rootGroup.add(common.btnSetting_off);
        rootGroup.add(common.btnSetting_on);
        rootGroup.add(common.btnSound_off);
        rootGroup.add(common.btnSound_on);
        rootGroup.add(common.btnSound_select);

        rootGroup.add(common.btnTVDetectOn);
        rootGroup.add(common.btnTVDetectOff);
        rootGroup.add(common.btnTVDetectDown);

        rootGroup.add(common.btnNotification_off, common.btnNotification_on, common.btnNotification_select);

        // The game-services icons are loaded only when game services are enabled: one icon set on
        // iOS, and otherwise the other set plus the sign-out icon.
        if (GameContext.runSpecific.enableGameServices) {
            rootGroup.add(common.gameServicesBlackFlag);
            if (GameContext.runSpecific.platform == GameConfig2.Platform.iOS) {
                rootGroup.add(common.iconAppleGameCenter, //
                        common.iconAppleGameCenterAchivements,//
                        common.iconAppleGameCenterLeaderBoard);
            } else {
                rootGroup.add(common.iconPlayGameServices, //
                        common.iconPlayGameServicesAchivements, //
                        common.iconPlayGameServicesLeaderBoard);
                rootGroup.add(common.iconPlayGameServicesSignOut);
            }
        }

        rootGroup.add(common.country_flag, common.country_flag_touch);

        //Mini games
        rootGroup.add(common.runnerGameBtnOn, common.runnerGameBtnOff);
        rootGroup.add(common.tappybirdGameBtnOn, common.tappybirdGameBtnOff);
        rootGroup.add(common.flappyringGameBtnOn, common.flappyringGameBtnOff);
        rootGroup.add(common.gomokuGameBtnOn, common.gomokuGameBtnOff);
        rootGroup.add(common.tetrisGameBtnOn, common.tetrisGameBtnOff);
        rootGroup.add(common.blockblastGameBtnOn, common.blockblastGameBtnOff);
        rootGroup.add(common.stickmanFlashGameBtnOn, common.stickmanFlashGameBtnOff);
        rootGroup.add(common.cardgame_icon);
        rootGroup.add(common.cardgameWc_icon);
        if (endlessMode) {
            rootGroup.add(common.endlessCampaignBtn, common.endlessCampaignBtnTouch);
        }
        // Registers the group with the resource manager and returns the resulting bag.
        return GameContext.resourceManager.add(rootGroup);
    }

    /**
     * Toggles menuExpanded and animates every actor in menuActors. Expanding shows each actor at
     * once and moves actor i up (i + 1) * rowSpacing over 0.1 + i * rowDurationStep seconds; for
     * example, index 2 rises 270 pixels in 0.3 s. Collapsing starts each actor after i *
     * rowDelayStep seconds, moves it back down by the same distance, then runs the hide action.
     */
    protected void showSetting() {
        menuExpanded = !menuExpanded;
        if (menuExpanded) {
            int size = menuActors.size();
            for (int i = 0; i < size; i++) {
                final MoveByAction a = new MoveByAction();
                a.setAmountY((i + 1) * rowSpacing);
                a.setDuration(0.1f + i * rowDurationStep);
                DelayAction da = new DelayAction(0f);
                SequenceAction sA = new SequenceAction(da, a);
                menuActors.get(i).addAction(sA);
                menuActors.get(i).setVisible(true);
            }
        } else {
            int size = menuActors.size();
            for (int i = 0; i < size; i++) {
                final int rowIndex = i;
                final MoveByAction a = new MoveByAction();
                a.setAmountY((i + 1) * -rowSpacing);
                a.setDuration(0.1f + i * rowDurationStep);
                Action hide = new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The flag is read again when the slide finishes, so an actor re-expanded
                        // in the meantime stays visible. Returning true ends the action after this
                        // single call.
                        if (!menuExpanded) {
                            menuActors.get(rowIndex).setVisible(false);
                        }
                        return true;
                    }
                };
                DelayAction da = new DelayAction(i * rowDelayStep);
                SequenceAction sA = new SequenceAction(da, a, hide);
                menuActors.get(i).addAction(sA);
            }
        }
    }

    @Override
    public float transitionIn() {
        // Lays out rootTable and its children before the first animation frame.
        ActorUtils.validateAll(rootTable);


        // The logo slides in from y = stage height - 100 and fades in from alpha 0, both over 0.5
        // s.
        logoImage.addAction(CustomActions.moveYFrom(
                stage.getHeight()-100, 0.5f, Interpolation.pow4Out));
        logoImage.addAction(CustomActions.alphaFrom(//
                0, 0.5f, Interpolation.pow3Out));
        return 0;
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Ticking the executor here is what advances tasks built on menuScene.executor, such as
        // the sign-in failure toasts.
        executor.update(delta);
    }

    /**
     * Returns this for chaining, as in new MainMenuScene().withLoading().
     */
    public MainMenuScene withLoading() {
        this.withLoadingScene = true;
        return this;
    }
}
