/*
 * Decides when to interrupt play with promotions or ads: a promo scene after campaign levels,
 * popup, in-app-purchase or in-house ads after free gems, and rewarded video ads gated by a
 * per-profile view quota. Every decision reads and writes shared state on GameContext.profile
 * (timestamps, counters) and GameContext.runSpecific (store channel, flags, cached server time).
 * Reward callbacks are passed as CodeTask objects that the platform layer runs once an ad
 * finishes. Random percentage rolls share one static generator.
 */
package com.talvovex.slark.utils;

import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.RunSpecific;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.scenes.CashShopScene;
import com.talvovex.slark.scenes.IapAdsScene;
import com.talvovex.slark.scenes.RamadanCheckInScene;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AdsManager {
	private static final Random random = new Random(System.currentTimeMillis()); 
	
	/**
	 * Draws a value from 1 to 100 and succeeds when it is at most percent, so roll(50) passes for
	 * 50 of the 100 values, roll(100) always passes and roll(0) never does.
	 */
	private static boolean roll(int percent) {
		int value = 1 + random.nextInt(100);
		if (value <= percent) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void afterCreateCampaignLevelCompleted() {
        long now = System.currentTimeMillis();
        // 12 * 60 * 60 * 1000 is 43,200,000 ms, so the promo appears at most once per 12 hours,
        // and only after level cl002 is won and hero h064 is not owned.
        if (now - GameContext.profile.lastTimeShowPromoInCampaign > 12 * 60 * 60 * 1000
                &&
            GameContext.profile.getCampaignUserData("cl002").win
                &&
            !HeroUtils.hasHero("h064")
                ) {
            // The timestamp is stored before the scene is pushed, so another completion inside the
            // window skips the promo.
            GameContext.profile.lastTimeShowPromoInCampaign = now;
            GameContext.sceneManager.pushScene(new RamadanCheckInScene());
        }
	}
	
	public static void afterCreateCampaignLevelCompleted_old() {
		long now = System.currentTimeMillis();
		
		// Same promo gate with a 20-minute window; when the promo is not shown, the else branch
		// falls through to campaign ads.
		if (now - GameContext.profile.lastTimeShowPromoInCampaign > 20 * 60 * 1000
                &&
            GameContext.profile.getCampaignUserData("cl002").win
                &&
            !HeroUtils.hasHero("h064")
		  ) {
			GameContext.profile.lastTimeShowPromoInCampaign = now;
			GameContext.sceneManager.pushScene(new RamadanCheckInScene());
		} else {
	        if (!GameContext.runSpecific.enableAds) {
	            return;
	        }
	        
	        if (GameContext.runSpecific.isTv()) {
	            return;
	        }
	        
	        if (GameContext.profile.isPaid()) {
	            return;
	        }
	        
	        
	        if (GameContext.profile.getTotalAdsView() > 20);
	        
	        
	        // The cooldown timestamp is written only inside the success callbacks below, so an ad
	        // that is never viewed does not start this 10-minute wait.
	        if (now - GameContext.profile.lastTimeViewAdsInCampaign < 10 * 60 * 1000) {
	            return;
	        }
	        
	        // Profiles younger than 24 hours see no campaign ads.
	        if (now - GameContext.profile.getProfileCreatedTime() < 24 * 60 * 60 * 1000) {
	            return;
	        }
	        
	        boolean showVideoAds = false;
	        final Random random = new Random(now);
	        if (
	            GameContext.runSpecific.store == RunSpecific.StoreChannel.GooglePlay_EN
	            ) {
	            showVideoAds = random.nextInt(100) >= 0;
	        }
	        
	        // Alternate: never show video ads twice in a row
	        if (GameContext.profile.lastTimeWasVideoAds == 1) {
	            showVideoAds = false;
	        } else {
	            showVideoAds = GameContext.runSpecific.canPlayUnityVideo();
	        }
	        
	        // Stored before the ad is shown, so the next call alternates even if this ad fails to
	        // play.
	        GameContext.profile.lastTimeWasVideoAds = (showVideoAds ? 1 : 0);
	        
	        if (showVideoAds) {
	            CodeTask task = new CodeTask(GameContext.codeExecutor) {
	                @Override
	                protected void run() {
	                    GameContext.profile.viewUnityVideoAdsSuccessful();
	                    GameContext.runSpecific.logViewAdsSuccessful("unity_video");
	                    GameContext.profile.lastTimeViewAdsInCampaign = now;
	                }
	            };
	            GameContext.runSpecific.showUnityVideoAds(task);
	        } else {
	            CodeTask task = new CodeTask(GameContext.codeExecutor) {
	                @Override
	                protected void run() {
	                    GameContext.profile.viewAdmobPopupAdsSuccessful();
	                    GameContext.runSpecific.logViewAdsSuccessful("admob_popup");
	                    GameContext.profile.lastTimeViewAdsInCampaign = now;
	                }
	            };
	            GameContext.runSpecific.showPopupAds(task);
	        }
		}
	}
    
    public static void afterCreateFreeGems() {
        if (roll(50)) {
            // adsPercent 100 always passes its roll, so this path reaches popup or purchase ads;
            // together with the outer roll, about half of the calls show anything.
            showAdsWithChance(100, 50);
        }
    }
	
    private static void showAdsWithChance(int adsPercent, int iapPercent) {
        showAdsInternal(adsPercent, iapPercent, null);
    }
    
    /**
     * When the adsPercent roll fails and talvovexAds is null, nothing is shown and task is never
     * run.
     */
    private static void showAdsInternal(int adsPercent, int iapPercent, CodeTask task) {
        if (roll(adsPercent)) {
            // When ads are not allowed or iapPercent is 0, only the plain popup is tried.
            if (iapPercent > 0 && isAdsAllowed()) {
                if (GameContext.runSpecific.canShowIapAds()) {
                    if (roll(iapPercent)) {
                        GameContext.runSpecific.showIapAds(task);
                    } else {
                        GameContext.runSpecific.showPopupAds(task);                                            
                    }
                } else {
                    DynamicIndex.IapAds.IapAdsShow show = GameContext.dynamicIndex.iapAds.getRandomShow();
                    if (show != null && roll(iapPercent)) {
                        // The task is not handed to IapAdsScene, so this method does not run it on
                        // this path.
                        GameContext.sceneManager.pushScene(new IapAdsScene(show));
                    } else {
                        GameContext.runSpecific.showPopupAds(task);
                    }
                }
            } else {
                GameContext.runSpecific.showPopupAds(task);
            }
        } else {
            // TalvovexAds
            if (GameContext.talvovexAds != null) {
                GameContext.talvovexAds.show(GameContext.sceneManager,
                        GameContext.controllersManager, task);
            }
        }
    }
    
    public static boolean canViewVideoAds() {
        boolean allow = false;
        long videoAdsRangeInMinutes = GameContext.runSpecific.videoAdsRangeInMinutes;
        int videoAdsAllowViewsInRange = GameContext.runSpecific.videoAdsAllowViewsInRange;
        
        Profile profile = GameContext.profile;
            
            // Refresh the cached server time in the background; the current cached value is used below
            GameContext.backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    GameContext.runSpecific.servertimenow = ServerRequests.getServerTimeNow();
                }
            });
            // Uses whatever server time is cached now; the refresh above may finish only after
            // this check. With no cached time yet, the method returns false.
            Long nowTime = GameContext.runSpecific.servertimenow;
            if (nowTime != null) {
                nowTime = DateUtils.calcLocalTime(nowTime);
                long fromLastMin = TimeUnit.MILLISECONDS.toMinutes(nowTime - profile.videoAdsRangeStartTime);
                // Example: with a 60-minute range begun 75 minutes ago, the window restarts at
                // nowTime with 0 views and viewing is allowed; begun 30 minutes ago with 2 of 3
                // allowed views used, it is still allowed. The view count is not increased here.
                if (fromLastMin >= videoAdsRangeInMinutes) {
                    profile.videoAdsRangeStartTime = nowTime;
                    profile.videoAdsViewsInRange = 0;
                    allow = true;
                } else {
                    if (profile.videoAdsViewsInRange < videoAdsAllowViewsInRange) {
                        allow = true;
                    }
                }
            }
        return allow;
    }
	
    private static boolean isAdsAllowed() {
        Profile profile = GameContext.profile;
        if (!GameContext.runSpecific.enableAds) {
            return false;
        }
        
        if (GameContext.runSpecific.store == RunSpecific.StoreChannel.FA_AppStore &&
                CashShopScene.useMobileCardForPurchasing) {
            return false;
        }
        
        if (GameFlowUtils.isTv()) {
            return false;
        }
        
        // This check comes before the paid check, so in this mode ads stay allowed even for paid
        // profiles.
        if (GameFlowUtils.isPreventFromOnlineFeatures()) {
            return true;
        }
        
        if (profile.isPaid()) {
            return false;
        }
        
        return true;
    }
	
	public static void hideBanner() {
		GameContext.runSpecific.hideBannerAds();
	}
	
	public static void showAdmobVideoAds(CodeTask task) {
		// Skips the ad and queues the reward task directly.
		if (C.DEV_FREE_BUYING) {
			task.addToExecutor();
			return;
		}
		// Short-circuits: when the quota is used up, no ad is requested; the toast also shows when
		// the platform reports the video could not be shown.
		if (!canViewVideoAds() ||!GameContext.runSpecific.showAdmobVideoAds(task)) {
            UiUtils.showToast(GameContext.t.video_not_ready);
		}
	}
}
