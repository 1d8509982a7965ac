/*
 * Handles the server's reply to a farm-claim request and reaches the scene, the claim button, the
 * remaining reward and the island record through the FarmClaimListener that created it. A failed
 * request or a non-200 status shows a toast and enables the button again. A body of "ok" refreshes
 * the scene, adds the reward to the profile, spends the farm gold on hero upgrades, clears the
 * island's farm fields and saves. Any other body refreshes the scene and shows a toast saying the
 * reward could not be claimed.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

class ClaimResultCallback extends ResponseCallback {
	final FarmClaimListener listener;
	
	ClaimResultCallback(FarmClaimListener listener, CodeExecutor codeExecutor) {
		super(codeExecutor);
		this.listener = listener;
	}
	
	@Override
	protected void run() {
		if (!requestSuccess || responseCode != HttpStatus.SC_OK) {
			UiUtils.showToast(GameContext.t.can_not_connect_to_server);
			listener.button.setDisabled(false);
			return;
		}

		if (response.trim().equals("ok")) {
			// successful
			listener.scene.refreshIslandState();

			listener.reward.checkHashReward();
			HeroUtils.addAvailableRewardToProfile(listener.reward, "ifr");
			GameContext.profile.receivedGemsIfrFarm = listener.reward.gems.get();
			// Passing true makes buildHeroUpgradePreview change the profile's real upgrade data
			// and keep the leftover gold, rather than build a preview table.
			listener.scene.buildHeroUpgradePreview(listener.http, true);
			listener.islandData.currentHero = null;
			listener.islandData.currentFarmDuration = 0;
			listener.islandData.nextFarmDoneTime = null;
			listener.islandData.currentDefense = 0;
			listener.islandData.availableRobs.set(0);
			listener.islandData.maxNormalRobs = 0;
			listener.islandData.currentSearch.set(0);
			listener.islandData.robsWin = 0;
			listener.islandData.totalBattles = 0;
			listener.islandData.winCount = 0;
			GameContext.profileSaver.save();
		} else {
			// fail
			listener.scene.refreshIslandState();
			UiUtils.showToast(GameContext.t.can_not_claim_reward);
		}
	}
}
