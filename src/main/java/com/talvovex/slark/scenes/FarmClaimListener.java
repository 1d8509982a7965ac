/*
 * Sends the farm-claim request when the claim button on the reward panel changes. The button is
 * disabled first so that no second request can be sent while one is pending. In the shown
 * callback, only a connection failure enables it again. The remaining reward from the island state
 * is serialized to JSON and sent with the island id, hero, defense and farm duration. The
 * analytics event is logged as soon as the request is issued, before any reply arrives.
 */
package com.talvovex.slark.scenes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.IslandUserData;
import com.talvovex.slark.dynamic.DynamicIndex.Reward;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.IslandStateHttp;

class FarmClaimListener extends ChangeListener {
	final IslandFarmScene scene;
	final Button button;
	final IslandStateHttp http;
	final Reward reward;
	final IslandUserData islandData;
	
	FarmClaimListener(IslandFarmScene scene, Button button, IslandStateHttp http, Reward reward, IslandUserData islandData) {
		this.scene = scene;
		this.button = button;
		this.http = http;
		this.reward = reward;
		this.islandData = islandData;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		button.setDisabled(true);
		String rewardRobJson = ServerRequests.toJson(http.remain_reward);
		ServerRequests.doneFarmIsland(
				scene.island.islandId,
				http.hero,
				http.defense,
				http.farm_duration,
				rewardRobJson,
				new ClaimResultCallback(this, GameContext.codeExecutor));

		//
		AnalyticsEvents.ifrClaimDoneFarm();
	}
}
