/*
 * Starts the fusion flow when the fuse button fires a change event. It collects the slot hero ids
 * and works out allOwned: at least four ids, each owned. It then requires campaign level cl020 to
 * be won, except in dev builds, and a user id above 0. When both hold, it sends the pre-check
 * request with a CombineCheckCallback. Without an account it shows a toast and pushes the login
 * scene instead.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;

class FuseClickListener extends ChangeListener {

	final HeroFusionScene scene;

	FuseClickListener(HeroFusionScene scene) {
		this.scene = scene;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Check all hero requirements are met

		GameContext.profile.checkHashHeroesList();

		ArrayList heroIds = scene.getSlotHeroIds();

		// 1. You have all required slots?
		boolean allOwned = heroIds.size() >= 4;
		// The loop stops at the first unowned id; with no ids it does not run, and allOwned is
		// already false from the size check.
		for (int i = 0; i < heroIds.size(); i++) {
			String heroId = (String) heroIds.get(i);
			boolean own = HeroUtils.hasHero(heroId, true);
			if (!own) {
				allOwned = false;
				break;
			}
		}

		// The level check comes before the account check, so a logged-out player who has not won
		// cl020 only sees the level message.
		if (!C.DEV && !GameContext.profile.getCampaignUserData("cl020").win) {
			UiUtils.showToast(GameContext.t.complete_level_to_combine(new String[] { "cl020" }));
		} else if (GameContext.profile.getUserId() > 0) {
			// Check combination information in server
			String result = scene.selectedCombination.details().result;
			ArrayList componentNames = scene.getComponentNames();
			ServerRequests.checkHeroCombination(false, componentNames, heroIds, result, allOwned, new CombineCheckCallback(this, scene.tasks, heroIds, allOwned, result, componentNames));
		} else {
			UiUtils.showToast(GameContext.t.require_account_msg);
			GameContext.sceneManager.pushScene(new LoginRegisterScene(true, new GotoHomeRunnable(this)));
		}
	}

}
