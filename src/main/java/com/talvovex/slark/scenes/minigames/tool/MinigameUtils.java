/*
 * Static minigame helpers: a prefixed console debug print, an ad shown after a scene is created,
 * and a length cap for user names.
 */
package com.talvovex.slark.scenes.minigames.tool;

import com.talvovex.jarvis.core.CodeTask;
import com.talvovex.slark.common.GameContext;

import java.util.Random;

public class MinigameUtils {
	public static void Print(Object logStr) {
		System.out.println("Minigame-debug: " + logStr);
	}	

	public static void ShowAdsAfterCreateScene(String miniGameAnalytic, String miniGameName) {
	    Random rand = new Random(System.currentTimeMillis());

		CodeTask task = new CodeTask(GameContext.codeExecutor) {
		    @Override
		    protected void run() {
		        GameContext.profile.viewAdmobPopupAdsSuccessful();
		        GameContext.runSpecific.logViewAdsSuccessful("admob_popup");
		    }
		};

		if (GameContext.profile.shouldShowAdsAtMiniGames(miniGameAnalytic, miniGameName)) {
		    // nextInt(100) yields 0–99, so 0–49 (half the rolls) shows a popup ad and 50–99 a
		    // rewarded interstitial; both get the task that records a successful view.
		    if (rand.nextInt(100) < 50)
		        GameContext.runSpecific.showPopupAds(task);
		    else
		        GameContext.runSpecific.showRewardedInterstitialAd(task);
		    
			GameContext.runSpecific.minigame_showadspopup();
		}
	}
	
	public static String shortenUsername(String userName) {
		if (userName.length()<=25){
			return userName;
		}else{
			// Keeps 22 characters plus three dots, so the result is exactly 25 long; a
			// 30-character name comes out as 25.
			return userName.substring(0,22) +"...";
		}
	}
}
