/*
 * Shows a race reward to the player and claims it from the server as soon as the scene is created.
 * create fires claimReward, then lays out race-type, congratulation and start-time labels, a
 * vertical RewardTable and an OK button that closes the scene. The reward's textures come from
 * dynamicResources, which requireAdditional(true) builds before create uses it and which dispose
 * releases. A successful claim credits the profile. Any failed claim removes the race id from the
 * profile's received rewards and closes the scene.
 */
package com.talvovex.slark.scenes;

import static com.talvovex.slark.common.C.*;
import static com.talvovex.slark.common.GameContext.*;

import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.jarvis.text.TextFormat;
import com.talvovex.slark.common.AnalyticsEvents;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.RaceUserRewardHttp;
import com.talvovex.slark.scenes.basic.BoardScene;
import com.talvovex.slark.uinew.LayoutTable;
import com.talvovex.slark.uinew.RewardTable;
import com.talvovex.slark.utils.AdsManager;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.ResourceCollector;

public class RaceRewardScene extends BoardScene {
	private ResourceBag dynamicResources;
	private final RaceUserRewardHttp raceInfo;
	private DynamicIndex.Reward reward;

	public RaceRewardScene(RaceUserRewardHttp raceInfo) {
		super(WIDTH * 0.5f, HEIGHT * 0.6f, false);
		this.raceInfo = raceInfo;
		// The reward is parsed once here and shared by the claim callback, the reward table and
		// the resource collector.
		this.reward = new DynamicIndex.Reward(raceInfo.reward);
	}

	private void claimReward() {
		ServerRequests.claimRaceReward(raceInfo.race_info_id,
					new ResponseCallback(codeExecutor) {
			@Override
			protected void run() {
				// Only a transport success with HTTP 200 and errorcode 0 credits the reward; every
				// other outcome, including a JSON parse exception, falls through to the revoke
				// below.
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						ErrorableHttp errorable = ServerRequests.fromJson(
								ErrorableHttp.class, response);
						if (errorable.errorcode == 0) {
							HeroUtils.addAvailableRewardToProfile(reward, "race");
							// receivedGemsWinRace is a running total, so gems are added rather
							// than assigned; profileSaver.save then persists both profile changes.
							profile.receivedGemsWinRace += reward.gems.get();
							profileSaver.save();
							return;
						}
					} catch (Exception e) {
						Log2.error("error while read claim race reward", e);
					}
				}

				// Revoke race result
				profile.receivedRaceRewards.remove(raceInfo.race_info_id);
				closeScene();
			}
		});
	}

	@Override
	public boolean back() {
		closeScene();
		return true;
	}

	@Override
	public void create() {
		super.create();
		claimReward();

		String raceType = t.race_type(raceInfo.type);
		Label lblRaceType = ui.createLabel(
				TextFormat.builderTmp(raceType, " ",
						t.race_reward));
		Label lblRaceId = ui.createLabel(
				TextFormat.builderTmp(t.congratulation_you_have_won_a_space,
				raceType,
				t.space_race));
		Label lblTime = ui.createLabel(
				TextFormat.builderTmp(t.start_time_colon, raceInfo.start));

		// Passes the bag built in requireAdditional so the table can draw the reward's dynamic
		// textures.
		RewardTable rewardTable = new RewardTable(null, reward, navigator);
		rewardTable.setDynamicBag(dynamicResources)
			.show(RewardTable.DisplayMode.Vertical);

		Actor btnOk = ui.createTextButton(t.ok);
		LayoutTable layOk = new LayoutTable().space(40).minWidth(120);
		layOk.add(btnOk);

		board.add(lblRaceType);
		board.row().spaceTop(10);
		board.add(lblRaceId);
		board.row().spaceTop(5);
		board.add(lblTime);
		board.row().spaceTop(5);
		board.add(rewardTable).expand().fill().top().left();
		board.row().spaceTop(15);
		board.add(layOk);

		// OK goes through back, so the button and the back key share one closing path.
		btnOk.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				back();
			}
		});
		navigator.add(btnOk);
		navigator.ready(btnOk);

		fitToContent(false, true);
	}

	@Override
	public void dispose() {
		super.dispose();
		dynamicResources.dispose();
	}

	@Override
	public void focus() {
		super.focus();
		topUi.superBar.show(false, true, null);
		AdsManager.hideBanner();
		AnalyticsEvents.screen("RACE_REWARD_SCENE");
	}

	@Override
	public float requireAdditional(boolean firstTime) {
		if (firstTime) {
			ResourceGroup dynamic = new ResourceGroup();
			// ResourceCollector fills the group with what the reward needs for display;
			// dynamicManager.add returns the bag that is polled below and disposed in dispose.
			ResourceCollector.reward(dynamic, reward);
			dynamicResources = dynamicManager.add(dynamic);
		}
		// When firstTime is false, this reuses the bag from an earlier first pass, so the first call
		// must pass true.
		dynamicResources.update();
		return dynamicResources.getLoadRatio();
	}

	@Override
	public ResourceBag requireResources() {
		ResourceBag additional = super.requireResources();

		ResourceGroup local = new ResourceGroup();
		// The scene adds no assets of its own: the empty local group is appended to the base bag.
		return resourceManager.append(additional, local);
	}
}
