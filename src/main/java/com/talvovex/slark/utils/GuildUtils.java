/*
 * Static helpers for the guild feature, all reading and writing the shared GameContext profile and
 * the dynamic guild config. The boss cycle runs through generateBoss or generateBossAndShowAlert:
 * each fetches server time and, once the current boss has escaped or been beaten, settles it by
 * shifting its level and promoting the candidate lid stored by checkBossEncounter into
 * currentGuildBossLid. The server callbacks in gotoGuildBoss, loadGuild and
 * updateGuildScoreToServer copy membership, season score and the pending-upload flag into the
 * profile and save it. Config lookups turn boss lids and clamped levels into win points and
 * ranking rewards.
 */
package com.talvovex.slark.utils;

import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.crypto.EncryptedInteger;
import com.talvovex.jarvis.crypto.EncryptedIntModelBenchmark;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceGroup;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.model.GuildRankingUserData;
import com.talvovex.slark.dynamic.DynamicIndex.GuildConfig;
import com.talvovex.slark.dynamic.DynamicIndex.GuildConfig.GuildBoss;
import com.talvovex.slark.dynamic.DynamicIndex.Skill;
import com.talvovex.slark.http.HttpServerTimeHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GuildInfoHttp;
import com.talvovex.slark.http.model.GuildMembersHttp.DonateHeroHttp;
import com.talvovex.slark.http.model.GuildMembersHttp.UserHttp;
import com.talvovex.slark.scenes.EmptyOverlayScene;
import com.talvovex.slark.scenes.GuildBossScene;
import com.talvovex.slark.scenes.GuildScene;
import com.talvovex.slark.scenes.GuildSearchScene;
import com.talvovex.slark.scenes.HomeScene;

import java.util.Random;

public class GuildUtils {
	/**
	 * One generator serves both the boss pick and the encounter roll.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * Gathers UI resources for every member's donated hero into one group, passes the group to the
	 * dynamic manager to add to the bag, then has the bag finish loading.
	 */
	public static void addResourcesOfMembers(UserHttp[] members, ResourceBag bag) {
		ResourceGroup resources = new ResourceGroup();
		for (UserHttp m : members) {
			ResourceCollector.heroUi
				(resources, GameContext.dynamicIndex.getHero(m.donate_hero.lid));
		}
		
		GameContext.dynamicManager.append(bag, resources);
		bag.finishLoading();
	}

	/**
	 * Raises the level only while it is below the last boss_level index, so with five levels a
	 * boss at level 4 stays at 4. The bound is read from currentGuildBossLid, which is the lid
	 * settleGuildBoss passes in.
	 */
	private static void increaseGuildBossLevel(String lid) {
		if (GameContext.profile.getUserGuildBossLevel(GameContext.profile.currentGuildBossLid) < GameContext.dynamicIndex.guild.boss_level.length-1)
			GameContext.profile.increaseUserGuildBossLevel(lid);
	}

	/**
	 * A win raises the boss level and a loss lowers it, never below 0. The found time is then set
	 * to now, which restarts the escape timer, and currentGuildBossLidTemp is promoted, so a
	 * candidate must already be stored there.
	 */
	private static void settleGuildBoss(long currentTime) {
		GameContext.profile.lastGuildBossFoundTime.set(currentTime);
		if (GameContext.profile.lastGuildBossWin)
			increaseGuildBossLevel(GameContext.profile.currentGuildBossLid);
		else if (GameContext.profile.getUserGuildBossLevel(GameContext.profile.currentGuildBossLid)>0)
			GameContext.profile.decreaseUserGuildBossLevel(GameContext.profile.currentGuildBossLid);
			
		GameContext.profile.lastGuildBossWin = false;
		GameContext.profile.currentGuildBossLid = GameContext.profile.currentGuildBossLidTemp;
		GameContext.profileSaver.save();
	}

	/**
	 * Time left before the current boss escapes, negative once it has. Example: bossEscapeTime
	 * 600, found at 1,000,000, now 1,200,000 gives (600,000 - 200,000) / 1000 = 400. Levels past
	 * the config use the last entry.
	 */
	public static float calculateTimeBossEscape(long currentTime) {
		long bossFoundTime =  GameContext.profile.lastGuildBossFoundTime.get();
		int bossLevel = GameContext.profile.getUserGuildBossLevel(GameContext.profile.currentGuildBossLid);
		if (bossLevel >= GameContext.dynamicIndex.guild.boss_level.length) bossLevel = GameContext.dynamicIndex.guild.boss_level.length-1;
		return (GameContext.dynamicIndex.guild.boss_level[bossLevel].bossEscapeTime.get() * 1000 - (currentTime - bossFoundTime)) / 1000L;
	}

	/**
	 * Stores a candidate boss as currentGuildBossLidTemp, then rolls 1 to 100 against that boss
	 * level's rate as a percentage: with rate 30, rolls 1 to 30 succeed.
	 */
	public static boolean checkBossEncounter() {
		String randomBossLid = GuildUtils.randomBoss();
		GameContext.profile.currentGuildBossLidTemp = randomBossLid;
		GuildConfig guildConfig = GameContext.dynamicIndex.guild;
		int bossLevel = GameContext.profile.getUserGuildBossLevel(randomBossLid);
		bossLevel = Math.min(bossLevel, guildConfig.boss_level.length-1);
		float bossRate = guildConfig.boss_level[bossLevel].rate.get();
		int randomNumber = RANDOM.nextInt(100) + 1;
		return randomNumber <= bossRate;
	}
	
	/**
	 * A win ends the boss before its timer runs out.
	 */
	public static boolean checkBossStillAlive(long currentTime) {
		return calculateTimeBossEscape(currentTime) > 0 && !GameContext.profile.lastGuildBossWin;
	}

	public static void generateBoss(final Runnable runOnNewBoss, final Runnable runOnBossAlive) {
		ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {
			@Override
			public void success(long currentTime) {
				if (checkBossStillAlive(currentTime)) {
					runOnBossAlive.run();
				} else {
					// 1. pick a new boss and check whether it appears
					checkBossEncounter();
					// 2. settle the previous boss (dead or escaped)
					settleGuildBoss(currentTime);

					runOnNewBoss.run();
				}

			}

			@Override
			public void failed() {
				// Without server time the boss cannot be settled, so the caller carries on as if
				// it were still alive.
				runOnBossAlive.run();
				UiUtils.showToast("Error getting server time");
			}
		});
	}
	

	/**
	 * Unlike generateBoss, runOnNewBoss runs before settling and no new candidate is rolled, so
	 * settleGuildBoss promotes whatever currentGuildBossLidTemp already holds; GuildBossScene then
	 * opens with the remaining time.
	 */
	public static void generateBossAndShowAlert(final Runnable runOnNewBoss,
			final Runnable runOnBossAlive) {
		ServerRequests.getServerTime(GameContext.codeExecutor, new HttpServerTimeHandler() {
			@Override
			public void success(long currentTime) {
				if (checkBossStillAlive(currentTime)) {
					runOnBossAlive.run();
				} else {
					runOnNewBoss.run();

					// settle the previous boss (dead or escaped)
					settleGuildBoss(currentTime);
					// Settling set the found time to currentTime, so this yields the full escape
					// time for the new boss level.
					float timeBossAlive = calculateTimeBossEscape(currentTime);
					
					GameContext.sceneManager.pushScene(new GuildBossScene(timeBossAlive));
				}

			}

			@Override
			public void failed() {
				runOnBossAlive.run();
				UiUtils.showToast("Error getting server time");
			}
		});
	}

	/**
	 * Win points for the current boss at the player's level for it.
	 */
	public static EncryptedIntModelBenchmark getGuildBossWinpoint() {
		String sid = GameContext.profile.currentGuildBossLid;
		return GuildUtils.getGuildBossWinpoint(sid, GameContext.profile.getUserGuildBossLevel(sid));
	}

	// reward point for the given guild ranking (1-based)
	public static EncryptedInteger getGuildRankingRewardPoint(int ranking) {
		// A ranking of 0 or past the table length throws ArrayIndexOutOfBoundsException.
		return GameContext.dynamicIndex.guild.guildRankingRewardPoint[ranking-1];
	}

	/**
	 * Errorcode 0 means the player is still in the guild; any other code reloads guild state
	 * through loadGuild.
	 */
	public static void gotoGuildBoss() {
		ServerRequests.checkStillInGuild(new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					ErrorableHttp httpError = ServerRequests.fromJson(
							ErrorableHttp.class, response);

					if (httpError.errorcode == 0) {
						GameContext.sceneManager
								.pushScene(new EmptyOverlayScene());
					} else {
						UiUtils.showToast(GameContext.t.you_are_not_in_guild);
						loadGuild();
					}
				} else {
					UiUtils.showToast(GameContext.t.error_processing_server);
				}

			}
		});

	}

	/**
	 * With guild info present, it syncs ids and donated hero, records the season in the reward
	 * history, saves, pushes the profile and opens GuildScene. With no info, it clears the guild
	 * fields and shows GuildSearchScene over HomeScene.
	 */
	public static void loadGuild() {
		ServerRequests.getGuildInfoOfUser(new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					try {
						GuildInfoHttp guild = ServerRequests.fromJson(
								GuildInfoHttp.class, response);

						if (guild.errorcode == 0) {
							if (guild.info != null) {
								GameContext.profile.setGuildId(guild.info.id);
								GameContext.profile.setGuildMembershipId(guild.info.membership_id);
								GameContext.profile.donatedGuildHero = guild.info.donate_hero.lid;
								GameContext.profile.donatedGuildHeroForApplying.clear();
								
								// check guild season id vs current and reset
								// score to 0

								if (GameContext.profile.guildSeasonId.get() < guild.info.season_id)
								{
									// The score hash, the pending-upload flag and every boss level
									// are reset too.
									GameContext.profile.guildScores.set(0);
									GameContext.profile.makeHashGuildScores();
									GameContext.profile.guildSeasonId.set(guild.info.season_id);
									GameContext.profile.shouldUpdateGuildScoreToServer = false; // reset
									GameContext.profile.userGuildBossLevel.clear();
								}
								
								// History is keyed by the season id string. An existing entry
								// keeps its receivedReward and only has its season, guild id and
								// name refreshed.
								GuildRankingUserData oldUserData = GameContext.profile.guildRankingRewardHistory.get(guild.info.season_id.toString());
								
								if (oldUserData != null)
								{
									oldUserData.seasonId = guild.info.season_id;
									oldUserData.guildId = guild.info.id;
									oldUserData.guildName = guild.info.name;
								}
								else
								{
									GuildRankingUserData userData = new GuildRankingUserData();
									userData.seasonId = (guild.info.season_id);
									userData.guildId = (guild.info.id);
									userData.guildName = (guild.info.name);
									userData.receivedReward = (false);
									GameContext.profile.guildRankingRewardHistory.put(guild.info.season_id.toString(), userData);
								}
								
								GameContext.profileSaver.save();
								ServerRequests.updateProfile();

								GameContext.sceneManager
										.gotoScene(new GuildScene(guild.info).setPreviousRanking(guild.previous_ranking));
							} else {
								GameContext.profile.setGuildId(0);
								GameContext.profile.setGuildMembershipId(0);
								GameContext.profile.donatedGuildHero = null;
								GameContext.profile.donatedGuildHeroForApplying.clear();
								GameContext.profile.guildScores.set(0);
								GameContext.profile.makeHashGuildScores();
								GameContext.profile.guildSeasonId.set(0);
								GameContext.profile.lastGuildBossWin = false;
								GameContext.profile.lastGuildBossFoundTime.set(0L);
								GameContext.profile.borrowedGuildHeroesTime.clear();
								GameContext.profileSaver.save();
								ServerRequests.updateProfile();
								// HomeScene is reloaded only when it is not already on top.
								if (!(GameContext.sceneManager.getTopMostScene() instanceof HomeScene)) {
									GameContext.sceneManager.gotoScene(new HomeScene());
								}
								GameContext.sceneManager.pushScene(new GuildSearchScene());
							}
						} else {
							UiUtils.showToast("error: ", guild.message);
						}
					} catch (Exception e) {
						// Any exception thrown while parsing or applying the response ends up
						// here.
						Log2.error(
								"Error parsing retrive profile result", e);
					}

				} else {
					Log2.info("Cannot request to retrive profile");
					UiUtils.showToast(
							GameContext.t.can_not_connect_to_server
									+ ", responseCode: " + responseCode);
					// A failed request or a non-200 status returns the player to HomeScene.
					GameContext.sceneManager.gotoScene(new HomeScene());
				}
			}
		});

	}

	/**
	 * skill_level[i] holds the upgrade level of skills[i] in the hero's details, next to the
	 * hero's own level.
	 */
	public static DonateHeroHttp makeDonateHeroObj(String lid) {
		DonateHeroHttp info = new DonateHeroHttp();
		Skill[] skills = GameContext.dynamicIndex.getHero(lid).details().skills;

		info.lid = lid;
		info.skill_level = new Integer[skills.length];
		info.level = GameContext.profile.upgradeData.getLevelIndexOf(lid);
		for (int i = 0; i < skills.length; i++) {
			info.skill_level[i] = GameContext.profile.upgradeData
					.getLevelIndexOf(skills[i].lid);
		}

		return info;
	}
	
	/**
	 * Picks a boss by cumulative rate against a roll of 1 to 100. Example: rates 50, 30, 20 and
	 * roll 65: 65 > 50, so chance becomes 50, then 65 <= 80 picks the second boss.
	 */
	public static String randomBoss()
	{
		int randomNumber = RANDOM.nextInt(100) + 1;
		
		GuildConfig guildConfig = GameContext.dynamicIndex.guild;
		Float chance = 0f;
		for (int i = 0; i < guildConfig.bossList.size(); i++)
		{
			GuildBoss boss = guildConfig.bossList.get(i);
			if (randomNumber <= (chance + boss.rate.get()))
			{
				return boss.lid;
			}
			else
			{
				chance += boss.rate.get();
			}
		}
				
		// Reached only when the rates sum below the roll.
		return guildConfig.bossList.get(0).lid;
	}
	
	/**
	 * shouldUpdateGuildScoreToServer records whether the score still needs sending. It is cleared
	 * on success and on errorcode 2 (not in guild, which also reloads the guild), and set on any
	 * other error or failed request. Every branch saves the profile.
	 */
	public static void updateGuildScoreToServer() {
		ServerRequests.updateGuildScoreToServer(new ResponseCallback(GameContext.codeExecutor) {

			@Override
			protected void run() {
				if (requestSuccess && responseCode == HttpStatus.SC_OK) {
					ErrorableHttp response1 = ServerRequests.fromJson(
							ErrorableHttp.class, response);

					if (response1.errorcode == 0) {
						Log2.info("push guild score success");
						GameContext.profile.shouldUpdateGuildScoreToServer = false;
						GameContext.profileSaver.save();
					} else if (response1.errorcode == 2) {
						UiUtils.showToast(GameContext.t.you_are_not_in_guild);
						GameContext.profile.shouldUpdateGuildScoreToServer = false;
						GameContext.profileSaver.save();
						loadGuild();
					} else {
						UiUtils.showToast(GameContext.t.error);
						GameContext.profile.shouldUpdateGuildScoreToServer = true;
						GameContext.profileSaver.save();
					}
				} else {
					UiUtils.showToast(GameContext.t.error_processing_server);
					GameContext.profile.shouldUpdateGuildScoreToServer = true;
					GameContext.profileSaver.save();
				}
			}
		});
	}

	/**
	 * Win points are indexed by the boss's position in bossList, so bossesMap must hold the same
	 * objects as bossList. Levels past the config use the last entry.
	 */
	public static EncryptedIntModelBenchmark getGuildBossWinpoint(String sid, Integer level) {
		GuildConfig guildConfig = GameContext.dynamicIndex.guild;
		GuildBoss boss = guildConfig.bossesMap.get(sid);
		int bossLevel = level;
		bossLevel = bossLevel >= guildConfig.boss_level.length ? guildConfig.boss_level.length-1 : bossLevel;
		int bossIndex = guildConfig.bossList.indexOf(boss);
		return guildConfig.boss_level[bossLevel].winPoint[bossIndex];
	}
}
