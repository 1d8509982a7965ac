/*
 * Runs the one-time work after the home screen is built: it picks a tutorial target or a startup
 * pop-up, then the promotions, notification scheduling and profile checks. afterCreate tries three
 * StartupNavigator reminders in turn. Only when all three return true does it run the pop-up
 * chain: race rewards or auto-gifts, then the premium reward, then the promotion roll, then the
 * seasonal event. Most decisions read and write flags on GameContext.profile, startupState and
 * config, and these flags stop the same pop-up from showing twice. The force-load notice,
 * notification scheduling, auto-fight reset, hash checks and update dialog run on every call,
 * whatever the navigator decided.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimeUtils;
import com.talvovex.jarvis.log.Log;
import com.talvovex.jarvis.text.StringUtils;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.Platforms;
import com.talvovex.slark.common.NewsManager;
import com.talvovex.slark.common.StartupNavigator;
import com.talvovex.slark.common.TutorPointer;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.t.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerApi;
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.scenes.basic.BaseScene;
import com.talvovex.slark.scenes.basic.UpdateDialogScene;
import com.talvovex.slark.uinew.Highlighter;
import com.talvovex.slark.utils.AgeUtils;
import com.talvovex.slark.utils.AutoConnectUtils;
import com.talvovex.slark.utils.BuyerDiscountUtils;
import com.talvovex.slark.utils.DateUtils;
import com.talvovex.slark.utils.DeviceUtils;
import com.talvovex.slark.utils.GachaUtils;
import com.talvovex.slark.utils.HighlightUtils;
import com.talvovex.slark.utils.LoginUtils;
import com.talvovex.slark.utils.RewardChecker;
import com.talvovex.slark.utils.RewardUtils;
import com.talvovex.slark.utils.ShopHighlightUtils;
import com.talvovex.slark.utils.SuggestUtils;
import com.talvovex.slark.utils.ToastUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class HomeScene extends BaseScene {

	/**
	 * Static, so it outlives this scene. It is set once the notification block runs, and later
	 * home visits in the same process then skip scheduling.
	 */
	public static boolean doneScheduleNotifications = false;
	/**
	 * Set to true as soon as afterCreate starts.
	 */
	public static boolean hasReachItYet = false;

	private Button inboxButton;
	private Button friendsButton;
	private Button craftGemsButton;
	private Button gachaButton;
	private Button globalDailyQuestButton;
	private Button rewardButton;

	private Label countdownLabel;

	/**
	 * These three campaign fields are all passed to StartupNavigator.upgradeThenGoCampaign. When
	 * that call returns false, campaignTarget is the actor the navigator gets ready.
	 */
	private Actor campaignButtonActor;
	private Actor campaignTarget;
	private TutorPointer.ActorGetter campaignActorGetter;

	private Actor conquerActor;
	private Actor academyActor;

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
		// The RatingScene flag is rand.nextInt(100) > 50, so it is true for rolls 51..99, which is
		// 49 of 100.
		if (forceShowRatingScene || RatingScene.shouldShowRating()) {
			GameContext.sceneManager.pushScene(new RatingScene(rand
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
				RewardChecker.checkForNewRaceRewards(GameContext.startupState.raceRewardsToCheck);
				// Cleared after the check so the same race rewards are not checked again on the
				// next home visit. Only one of race rewards, auto-gifts, suggestion or news is
				// handled per visit.
				GameContext.startupState.raceRewardsToCheck = null;
			} else if (GameContext.startupState.autoGiftsToCheck != null) {
				// Check auto-gifts here!!!
				RewardChecker.checkForAutoGiftMultiple(GameContext.startupState.autoGiftsToCheck);
				GameContext.startupState.autoGiftsToCheck = null;
			} else if (GameContext.profile.campaignNeedHighlightSuggest) {
				if (SuggestUtils.hasSuggest(GameContext.profile.campaignLastUnlockedLevel)) {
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
								.pushScene(new FreemiumRewardScene(gifts));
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
					AutoConnectUtils.tryAutoConnect();
				}
			}

			// Only one of these three highlights is used. If a reward may be available, the reward
			// button is readied even when cl002 is not won, and the scene itself only opens after
			// that win.
			if (RewardUtils.fuzzyCheckHaveAvailableReward()) {
				navigator.ready(rewardButton);
				if (GameContext.profile.getCampaignUserData("cl002").win) {
					RewardUtils.showScene();
				}
			} else if (HighlightUtils.isNeedHightLightAtHomeScene()) {
				new Highlighter(stage, globalDailyQuestButton, false);
				navigator.ready(globalDailyQuestButton);
			} else if (ShopHighlightUtils.isNeedHightLightAtHomeScene()) {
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

					Platforms runSpecific = GameContext.runSpecific;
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
								DynamicIndex.DiscountIndex.SinglePriceDiscount discount = GameContext.dynamicIndex.discount.map
										.get("single_price_heroes_once");
								if (discount != null) {
									GameContext.sceneManager
											.pushScene(new SinglePriceHeroScene(
													discount));
									promotionShown = true;
								}
							}
						} else {
							if (roll < 60) {
								BuyerDiscountUtils
										.showBuyerDiscount("buyer_discount_winter_4");
							} else if (roll < 80) {
								GameContext.sceneManager.pushScene(new GiftScene(true));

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
								BuyerDiscountUtils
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
										GameContext.sceneManager.pushScene(new WinterPromoScene());
									}else if (roll == 1){
										GameContext.profile.lastTimeShowPromotion = now;
										BuyerDiscountUtils
												.showBuyerDiscount("buyer_discount_winter_2");
									}else if (roll == 2){
										GameContext.profile.lastTimeShowPromotion = now;
										GameContext.sceneManager.pushScene(new GiftScene());
									}
									promotionShown = true;

								} else {
									int roll = rand.nextInt(7);
									if (roll == 0){
										GameContext.profile.lastTimeShowPromotion = now;
										GameContext.sceneManager.pushScene(new WinterPromoScene());
										// Only branches that actually show an offer write
										// lastTimeShowPromotion. A gated roll that shows nothing
										// leaves the 12-hour window open for the next visit.
										promotionShown = true;
									}else if (roll == 1){
										if (!AgeUtils.hasHero("h032d1") && !AgeUtils.hasHero("h033d1")){
											GameContext.profile.lastTimeShowPromotion = now;
											BuyerDiscountUtils
													.showBuyerDiscount("buyer_discount_ninetails_poisedon");
											promotionShown = true;
										}
									} else if (roll == 2){
										if (!AgeUtils.hasHero("h033d1")){
											GameContext.profile.lastTimeShowPromotion = now;
											BuyerDiscountUtils
											.showBuyerDiscount("buyer_discount_winter_1");
											promotionShown = true;
										}

									} else if (roll == 3){
										if (!AgeUtils.hasHero("h046d1") && !AgeUtils.hasHero("h034u1")){
											GameContext.profile.lastTimeShowPromotion = now;
											BuyerDiscountUtils
													.showBuyerDiscount("buyer_discount_noel");
											promotionShown = true;
										}

									} else if (roll == 4){
										if (!AgeUtils.hasHero("h032d1")){
											GameContext.profile.lastTimeShowPromotion = now;
											BuyerDiscountUtils
													.showBuyerDiscount("buyer_discount_winter_h032");
											promotionShown = true;
										}

									}else if (roll == 5){
											GameContext.profile.lastTimeShowPromotion = now;
											BuyerDiscountUtils
													.showBuyerDiscount("buyer_discount_winter_2");
											promotionShown = true;

									} else if (roll == 6){
										GameContext.profile.lastTimeShowPromotion = now;
										GameContext.sceneManager.pushScene(new GiftScene());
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
					showSeasonalEvent(false);
				} else if (isInChineseNewYear()) {
					showSeasonalEvent(true);
				}
			}
		}

		// forceLoaded is cleared only when the notice is actually shown, which needs a logged-in
		// user.
		if (LoginUtils.isLoggedIn()
				&& GameContext.startupState.forceLoaded) {
			GameContext.startupState.forceLoaded = false;
			T_ strings = GameContext.t;

			ToastUtils.showMessageDialog(strings.force_load,
					strings.force_load_description);
		}

		int newN = NewsManager.getNewNews();
		int oldN = GameContext.config.newNews;
		// Stores the current count from NewsManager into config.
		GameContext.config.newNews = newN;

		DeviceUtils.countdownToRecalculateSpecialOffers();

		// Schedule local notifications
		if (GameContext.config.enableNotification
				&& !doneScheduleNotifications
				&& ServerApi.isLastServerTimeOkToUse()) {
			doneScheduleNotifications = true;
			DynamicIndex dynamicIndex = GameContext.dynamicIndex;
			long now2 = DateUtils.calcLocalTime(ServerApi.lastServerTime);
			try {
				// Check gacha times
				int gachaRangeSize = dynamicIndex.gacha.ranges.length;
				int configMaxSize = GameContext.config.gachaLastNotificationTimes.length;
				// Capping at the shorter array keeps gachaLastNotificationTimes[i] in bounds. The
				// loop starts at 1, so range 0 never gets a notification, and only each range's
				// first pack is used.
				int numberOfGachaRanges = Math.min(gachaRangeSize, configMaxSize);
				for (int i = 1; i < numberOfGachaRanges; i ++) {
					DynamicIndex.GachaIndex.GachaRange range = dynamicIndex.gacha.ranges[i];
					DynamicIndex.GachaIndex.GachaPack gachaPack = range.packs[0];
					String gachaRangePackId = GachaUtils.getGachaRangePackId(range, gachaPack);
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
						if (nextFreeOpenTime > now2) {
							GameContext.config.gachaLastNotificationTimes[i] = nextFreeOpenTime;
							// For example, lastFreeOpenTime 1000000, interval 3600 s and now2
							// 2000000 give next 4600000, stored, and a delay of 2600 s. If next is
							// not after now2, nothing is scheduled.
							int secondsToNotify = (int) TimeUnit.MILLISECONDS.toSeconds(GameContext.config.gachaLastNotificationTimes[i] - now2);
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
						DynamicIndex.SuperBossData.SuperBoss superBoss = dynamicIndex.superBosses.bosses[i];
						if (GachaUtils.checkCondition(superBoss.fightCondition)) {
							Long lastNotification = GameContext.config.superBossesLastNotificationTimeMap.get(superBoss.lid);
							// A boss never notified is treated as time 0, so it always passes the
							// check below.
							if (lastNotification == null) {
								lastNotification = 0L;
							}
							// The stored value is the time of the pending notification. While it
							// is still in the future nothing new is scheduled, which keeps at most
							// one per boss.
							if (lastNotification < now2) {
								int secondsToNextTimeRange = (int) DateUtils.remainSecondsToNextTimeRange(
										now2,
										superBoss.openDaysOfWeek,
										superBoss.openTimeRanges);
								// The delay is stored as now2 plus those seconds. A result of 0 or
								// less schedules nothing and leaves the map unchanged.
								if (secondsToNextTimeRange > 0) {
									Long nextNotification = now2 + TimeUnit.SECONDS.toMillis(secondsToNextTimeRange);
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

		DeviceUtils.checkHackedNormalPayments();
		DeviceUtils.checkHackBigBoss();
		// Any non-empty urgentupdateurl pushes a dialog whose action opens that URL through
		// runSpecific. The field must not be null here.
		if (!GameContext.startupState.urgentupdateurl.isEmpty()) {
			GameContext.sceneManager.pushScene(new UpdateDialogScene(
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
		if (GameContext.profile.getCampaignUserData("cl005").win) {
			GameContext.runSpecific.tryInitAdMob();
		}
	}
}
