/*
 * Turns function-key releases into developer shortcuts: F12 opens a text prompt whose submitted
 * string is run as a debug command, and the other keys jump straight to scenes or reload the
 * dynamic index. Every action reads or writes the static state in GameContext, so the profile,
 * scene manager, dynamic index and game client must be set before a key arrives.
 */
package com.talvovex.slark.common;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.MathUtils;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.scenes.JSceneResultHandler;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.scenes.BossPartyScene2;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.basic.TextInputScene;
import com.talvovex.slark.scenes.dev.CombinationGraphScene;
import com.talvovex.slark.utils.DynamicIndexLoader;
import com.talvovex.slark.utils.GameHelper;
import com.talvovex.slark.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DebugCommandHandler extends InputAdapter {
	private void handleDebugCommand(String command) {
		// Expects "update rating N"; splitting on single spaces puts N in the third token, e.g.
		// "update rating 1500" gives args[2] = "1500".
		if (command.startsWith("update rating ")) {
			String[] args = command.split(" ");
			if (args.length >= 3) {
				try {
					int rating = Integer.parseInt(args[2]);
					// The delta is taken before the local rating is overwritten, otherwise it
					// would always be zero; with a current rating of 1200 and input 1500 the
					// server gets 1500 and +300.
					int deltaRating = rating - GameContext.profile.rating
							.get();
					GameContext.profile.rating.set(rating);
					ServerRequests.updateRating(rating, deltaRating, 1f);
					UiUtils.showToast("Update rating to ", rating);
				} catch (NumberFormatException ex) {
					// A non-numeric rating is only logged; parseInt runs first, so neither the
					// local rating nor the server is changed.
					Log2.error("command error", ex);
				}
			}
		} else if (command.equals("disconnect")) {
			GameContext.gameClient.close();
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.F12) {
			GameContext.sceneManager.pushSceneReturnResult(
					new TextInputScene("Commander", "Command here...",
							"Execute", true), new JSceneResultHandler<String>() {
						@Override
						public void handleSceneResult(Object attachedObject,
								String result) {
							// Only a non-null result is passed on as a command.
							if (result != null) {
								handleDebugCommand(result);
							}
						}
					});

		} else if (keycode == Keys.F4) {
			ArrayList<DynamicIndex.CampaignLevel> levels = GameContext.dynamicIndex.campaignLevels;
			// MathUtils.random(int, int) includes both ends, so size() - 1 keeps the index inside
			// the list.
			int index = MathUtils.random(0, levels.size() - 1);
			GameHelper.gotoCampaign(levels.get(index).lid);
		} else if (keycode == Keys.F5) {
			GameContext.sceneManager.gotoScene(new HomeScene());
		} else if (keycode == Keys.F6) {
			HashMap<String, Integer> upgrades = new HashMap<>();
			upgrades.put("h023u2", 80);
			upgrades.put("h029u4", 80);
			upgrades.put("h024u1", 80);
			upgrades.put("h025u1", 80);
			upgrades.put("h030", 80);
			// Fixed five-hero team against "mb001", with each hero id mapped to 80 in the upgrade
			// data.
			GameContext.sceneManager
					.gotoScene(new BossPartyScene2("mb001",
							Side.Left, new String[] { "h023u2", "h029u4",
									"h024u1", "h025u1", "h030" },
							new UpgradeData(upgrades)));
		} else if (keycode == Keys.F7) {
			HashMap<String, Integer> upgrades = new HashMap<>();
			upgrades.put("h023u2", 0);
			upgrades.put("h029u4", 80);
			upgrades.put("h024u1", 80);
			upgrades.put("h025u1", 80);
			upgrades.put("h030", 80);
		} else if (keycode == Keys.F3) {
			GameHelper.gotoCampaign(GameContext.dynamicIndex.campaignLevels
					.get(0).lid);
		} else if (keycode == Keys.F2) {
			GameContext.sceneManager
					.gotoScene(new CombinationGraphScene());
		} else if (keycode == Keys.F1) {
			// The dynamic manager is recreated first, then the dynamic index is loaded again.
			DynamicIndexLoader.renewDynamicManager();
			DynamicIndexLoader.loadDynamicIndex();
		}
		// Returning false marks the event as unhandled, so later input processors still receive
		// every key, including those acted on here.
		return false;
	}
}
