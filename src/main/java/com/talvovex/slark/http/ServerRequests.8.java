package com.talvovex.slark.http;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.talvovex.jarvis.http.HttpClient;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.http.model.ProfileResultHttp;
import com.talvovex.slark.scenes.GlobalDailyQuestScene;
import com.talvovex.slark.scenes.HomeScene;
import com.talvovex.slark.scenes.MainMenuScene;
import com.talvovex.slark.utils.HeroUtils;
import com.talvovex.slark.utils.UiUtils;
import zip.ZipUtils;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers that build form maps for the game's HTTP API and post them. Every request carries
 * relaunch and the client token under key. Most endpoint URLs are http_api_prefix plus a script
 * name. Identity fields are read from GameContext.profile when the call is made, not when the
 * response arrives.
 */
public class ServerRequests {
	// when set, guild requests go to a server on localhost
	private static final boolean useLocalServer;

	/**
	 * Shared by toJson, so all serialization goes through one Json instance.
	 */
	private static Json json;
	
	private static long lastRequestTime;

	/**
	 * Fetches the server copy of the profile and replaces the local one if it differs. onDone runs
	 * only when the loaded profile is the same instance as GameContext.profile. A failed request,
	 * a non-zero errorcode, a load failure or any exception is only logged, and onDone is skipped.
	 */
	public static void retriveProfile(final boolean hadNetworkInternalError, final Runnable onDone) {
		String url = GameContext.runSpecific.http_api_prefix + "user.php";

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("func", "user_get_profile");
		map.put("user_id", GameContext.profile.getUserId());
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		map.put("passw", GameContext.profile.getPassword());
		
		postWithOptions(url, map, false, true, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == 200) {
					try {
						ProfileResultHttp result = fromJson(ProfileResultHttp.class, response);
						if (result.errorcode == 0) {
							String p = ZipUtils.unzipString(result.profile);
							// The second argument is false when the caller had a network internal
							// error. A false return leaves the current profile untouched.
							if (GameContext.profileSaver.loadFromString(p, !hadNetworkInternalError)) {
								Profile loadedProfile = GameContext.profileSaver.getData();
								// A password mismatch means the stored profile belongs to another
								// login, so local session state is wiped and the user is forced
								// out. onDone is not run on this path.
								if (!loadedProfile.getPassword().equals(GameContext.profile.getPassword())) {
									GameContext.gameState.raceRewardsToCheck = null;
									GameContext.gameState.autoGiftToCheck = null;
									GameContext.gameState.autoGiftsToCheck = null;
									GameContext.gameState.gotendlessvaiable = false;
									if (GameContext.gameState.endlessVariable != null) {
										GameContext.gameState.endlessVariable.reset();
									}
									// The reset runs after the per-field clears, and the game
									// client is closed without reconnecting, so nothing resumes
									// under the old account.
									GameContext.gameState.reset();
									GlobalDailyQuestScene.readyOnDate = null;
									GameContext.gameClient.closeWithoutReconnect();
									pingEnd(null);
									HeroUtils.renewAndRestart();
									// The config is cleared and then saved, so the persisted
									// config also loses the old profile's data.
									GameContext.config.clearProfileRelevantStuff();
									GameContext.configSaver.save();
									GameContext.runSpecific.cancelAllScheduledNotifications();
									// A user id of 0 and a null name are written to preferences as
									// the logged-out values.
									GameContext.runSpecific.setUserIdInPreferences(0);
									GameContext.runSpecific.setUserNameInPreferences(null);
									UiUtils.showMessageDialog(GameContext.translations.force_logout_title, GameContext.translations.force_logout_description, new Runnable() {
										@Override
										public void run() {
											GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.updateUrl);
											Gdx.app.exit();
										}
									});
								} else if (loadedProfile.highestGameCodeVersion > 263) {
									UiUtils.showMessageDialog(GameContext.translations.new_profile_in_old_version_title, GameContext.translations.new_profile_in_old_version_description, new Runnable() {
										@Override
										public void run() {
											GameContext.runSpecific.gotoUrl(GameContext.runSpecific.store.updateUrl);
											Gdx.app.exit();
										}
									});
								} else {
									// Instance comparison, not equals: any new object from the
									// saver counts as a newer profile, even if its contents match.
									if (GameContext.profile != loadedProfile) {
										GameContext.profile = loadedProfile;
										// This flag is set on the new profile after the swap, so
										// it never lands on the old instance.
										GameContext.profile.didForceUseProfileFromServer = true;
										// Before the home scene has been reached there is nothing
										// stale on screen, so the swap happens silently. After it,
										// the user must return to the main menu.
										if (HomeScene.hasReachItYet) {
											GameContext.topUi.superBar.hide();
											UiUtils.showMessageDialog(GameContext.translations.newer_profile_reload_to_menu_title, GameContext.translations.newer_profile_reload_to_menu_description, new Runnable() {
												@Override
												public void run() {
													GameContext.sceneManager.gotoScene(new MainMenuScene());
												}
											});
										}
									} else {
										if (onDone != null) onDone.run();
									}
								}
							} else {
								Log2.warning("Error load profile from result");
							}
						} else {
							Log2.warning("Error retrive profile: ", result.errorcode);
						}
					} catch (Exception ex) {
						Log2.error("Error parsing retrive profile result", ex);
					}
				} else {
					Log2.info("Cannot request to retrive profile");
				}
			}
		});
	}

	@SuppressWarnings("unused")
	public static void rob(int islandId, String islandName,
			int robbedUserId, String robbedUserName,
			String robbedHero, String robbedReward,
			ResponseCallback callback) {
		
		String url = GameContext.runSpecific.http_api_prefix + "rob.php";

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("island_id", islandId);
		map.put("robber_user_id", GameContext.profile.getUserId());
		map.put("robber_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("robber_user_name", GameContext.profile.getUserName());
		map.put("robber_hero", robbedHero);
		map.put("robbed_user_id", robbedUserId);
		map.put("robbed_user_name", robbedUserName);
		map.put("robbed_hero", robbedHero);
		map.put("robbed_reward", robbedReward);
		
		postWithOptions(url, map, true, true, callback);
	}

	/**
	 * The leaderboard and submit-score methods for the mini games share this shape. Each sends
	 * user id, password and username, and posts through postWithDefaults with the same flags.
	 */
	public static void runnerGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "runner_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	public static void runnerGameSubmitScore(ResponseCallback callback,
			int score) {
		String url = GameContext.runSpecific.http_api_prefix + "runner_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		
		postWithDefaults(url, map, false, true, callback, false);
	}
	
	public static void searchGuild(String searchText,
			ResponseCallback callback) {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		map.put("search_text", searchText);
		// The number of search results is fixed at 10.
		map.put("num_result", 10);

		// Local mode posts straight through HttpClient on the background executor with a fixed
		// localhost path, bypassing postWithOptions.
		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/search_guild.php", map, callback);
		} else {
			String url = GameContext.runSpecific.http_api_prefix + "search_guild.php";
			postWithOptions(url, map, false, true, callback);
		}
	}
	
	public static void sendRegisterInfoToPartner(int userId,
			String username) {
		String url;
		HashMap<String, Object> map = null;
		
		url = GameContext.runSpecific.http_send_register_info_to_partner;
		// With no partner URL configured, nothing is sent.
		if (url != null) {
			map = new HashMap<String, Object>();
			// Only FA_Mobile fills the map. Any other partner still gets a POST, but with an empty
			// map.
			switch (GameContext.runSpecific.partner) {
			case FA_Mobile:
				map.put("user_id", userId);
				map.put("username", username);
				map.put("channel_id", GameContext.runSpecific.getChannelId());
				// server_id is always 1 here.
				map.put("server_id", 1);
				map.put("os", GameContext.runSpecific.platform.name);
				break;
				
			default:
				break;
			}
			// The partner's reply is only logged, and failures are not retried.
			postSimple(url, map, new ResponseCallback(GameContext.codeExecutor) {
				@Override
				protected void run() {
					if (requestSuccess && responseCode == 200) {
						Log2.debug("send register info to parter result: ", response);
					} else {
						Log2.warning("can not send register info to partner");
					}
				}
			});
		}
	}

	public static void showInvalidResponse(boolean requestSuccess,
			int responseCode) {
		// requestSuccess true with a bad response code shows that code. requestSuccess false is
		// reported as having no internet connection.
		if (requestSuccess) {
			UiUtils.showToast(GameContext.translations.requested_but_server_return_error_tmp(responseCode));
		} else {
			UiUtils.showToast(GameContext.translations.does_not_have_internet_connection);
		}
	}

	/**
	 * The caller's power is sent under the key defense, and the reward under full_reward.
	 */
	public static void startFarmIsland(int islandId, String hero, int power,
			int farmDuration, String farmReward,
			int invisibilityPercent, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "start_farm.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		map.put("island_id", islandId);
		map.put("hero", hero);
		map.put("defense", power);
		map.put("farm_duration", farmDuration);
		map.put("full_reward", farmReward);
		map.put("invisibility_percent", invisibilityPercent);
		
		postWithOptions(url, map, true, true, callback);
	}
	
	public static void submitGlobalDailyQuest(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "submit_global_daily_quest.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		// getTimeZoneOffset is treated as milliseconds and sent in seconds, for example 25,200,000
		// ms becomes 25200.
		map.put("time_zone_offset", TimeUnit.MILLISECONDS.toSeconds(GameContext.profile.getTimeZoneOffset()));
		map.put("hero", GameContext.profile.hero);
		
		postWithOptions(url, map, true, true, callback);
	}
	
	public static void swapHero(String newHero,
			ResponseCallback callback) {
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("user_pass_token", GameContext.profile.getUserPassToken());
		map.put("membership_id", GameContext.profile.getGuildMembershipId());
		map.put("donate_hero", newHero);
		
		// Same local-server switch as searchGuild, with the same bypass of postWithOptions.
		if (useLocalServer) {
			HttpClient.post(GameContext.backgroundExecutor, "http://localhost/guild/update_member_hero.php", map, callback);
		} else {
			String url = GameContext.runSpecific.http_api_prefix + "update_member_hero.php";
			postWithOptions(url, map, false, true, callback);
		}
	}

	public static void swapHousesPlace(int regionId, int defenderUserId,
			int attackerPower, int attackerSpentTickets, int defenderDefense, 
			int defenderDefenseTickets, int defenderHpPercent,
			int battleDuration, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_houses_place.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("attacker_power", attackerPower);
		map.put("attacker_spent_tickets", attackerSpentTickets);
		map.put("defender_defense", defenderDefense);
		// The server keys differ from the parameter names: defenderDefenseTickets is sent as
		// defender_tower_level and defenderHpPercent as defender_boost_percent. Renaming either
		// side changes the request contract.
		map.put("defender_tower_level", defenderDefenseTickets);
		map.put("defender_boost_percent", defenderHpPercent);
		map.put("battle_duration", battleDuration);
		// Each battle mode sends its own change id from gameState: ad here, ga, pv, pv2024 and
		// pv2026 in the methods below.
		map.put("change_id", GameContext.gameState.adChangeId);
		
		postWithOptions(url, map, true, true, callback);
	}
	
	public static void swapHousesPlaceGa(int regionId, int defenderUserId,
			int battleDuration, ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_ga_houses_place.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		map.put("change_id", GameContext.gameState.gaChangeId);
		
		postWithOptions(url, map, true, true, callback);
	}

	public static void swapHousesPlacePv(int regionId, int defenderUserId, int battleDuration,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_pv_houses_place.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		// Unlike the ad and ga variants, the pv variants also send user_id and passw.
		map.put("change_id", GameContext.gameState.pvChangeId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		
		postWithOptions(url, map, true, true, callback);
	}

	public static void swapHousesPlacePv2024(int regionId, int defenderUserId, int battleDuration,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_pv_houses_place2024.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		map.put("change_id", GameContext.gameState.pvChangeId2024);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		
		postWithOptions(url, map, true, true, callback);
	}
	
	public static void swapHousesPlacePv2026(int regionId, int defenderUserId, int battleDuration,
			ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "swap_pv_houses_place2026.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("region_id", regionId);
		map.put("attacker_user_id", GameContext.profile.getUserId());
		map.put("attacker_user_pass_token", GameContext.profile.getUserPassToken());
		map.put("defender_user_id", defenderUserId);
		map.put("battle_duration", battleDuration);
		map.put("change_id", GameContext.gameState.pvChangeId2026);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		
		postWithOptions(url, map, true, true, callback);
	}

	public static void tappybirdGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "tappybird_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	public static void tappybirdGameSubmitScore(ResponseCallback callback,
			int score) {
		String url = GameContext.runSpecific.http_api_prefix + "tappybird_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		
		postWithDefaults(url, map, false, true, callback, false);
	}
	
	public static void tappydunkGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "tappydunk_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	public static void tappydunkGameSubmitScore(ResponseCallback callback,
			int score) {
		String url = GameContext.runSpecific.http_api_prefix + "tappydunk_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	public static void tetrisGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "brick_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	public static void tetrisGameSubmitScore(ResponseCallback callback,
			int score, int lines, int length) {
		String url = GameContext.runSpecific.http_api_prefix + "brick_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("score", score);
		// lines is sent under the key level and length under the key duration.
		map.put("level", lines);
		map.put("duration", length);
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	public static void tictactoeGameLeaderboard(ResponseCallback callback) {
		String url = GameContext.runSpecific.http_api_prefix + "tictactoe_get_top.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		
		postWithDefaults(url, map, false, true, callback, false);
	}

	/**
	 * humanWin is sent as-is under the key humanWin. It is the only result field this game
	 * submits.
	 */
	public static void tictactoeGameSubmitScore(ResponseCallback callback,
			int humanWin) {
		String url = GameContext.runSpecific.http_api_prefix + "tictactoe_submit_score.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		map.put("publisher_id", GameContext.runSpecific.store.publisherId);
		map.put("user_id", GameContext.profile.getUserId());
		map.put("passw", GameContext.profile.getPassword());
		map.put("username", GameContext.profile.getUserName());
		map.put("humanWin", humanWin);
		
		postWithDefaults(url, map, false, true, callback, false);
	}
	
	public static String toJson(Object object) {
		return json.toJson(object);
	}

	public static void trackBetting(int challengedOwnerId, int defendingUserId, int challengedOwnerDefense,
			int defendingUserDefense, int finalAmount) {
		String url = GameContext.runSpecific.http_api_prefix + "track_betting.php";
		
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("relaunch", GameContext.runSpecific.relaunch);
		map.put("key", GameContext.config.clientToken);
		// from_user_id comes from the caller, but from_user_name and tracker_current_gems are read
		// from the current profile.
		map.put("from_user_id", challengedOwnerId);
		map.put("from_user_name", GameContext.profile.getUserName());
		map.put("to_user_id", defendingUserId);
		map.put("from_user_defense", challengedOwnerDefense);
		map.put("to_user_defense", defendingUserDefense);
		map.put("final_amount", finalAmount);
		map.put("tracker_current_gems", GameContext.profile.gems.get());
		
		// Fire-and-forget: the result is only logged and never reaches the caller.
		postWithOptions(url, map, false, true, new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				if (requestSuccess && responseCode == 200) {
					Log2.info("track betting server result: ", response);
				} else {
					Log2.info("can not track betting to server");
				}
			}
		});
	}

}
