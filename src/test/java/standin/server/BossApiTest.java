/*
 * Runs boss party, server boss, dummy boss, daily quest, endless team versus and auction house
 * requests against a StandInServer on free local ports, with the client's static GameContext wired
 * up as far as ServerRequests needs. start() must run first: it starts the server, loads keys and
 * a throwaway profile, then pumps until the client holds a server token. Each test makes fresh
 * players with player(), which swaps the profile on stage. call() sends one request and pumps
 * codeExecutor until the answer arrives. Tests move the schedule origins in server.store to end a
 * party, boss fight or auction session without waiting.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.ChainExecutor;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.ResponseCallback;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.dynamic.DynamicIndex;
import com.talvovex.slark.features.endless_team_vs.data.model.GetTopHttp;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.AuctionHouseBidLogsHttp;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp;
import com.talvovex.slark.http.model.BossPartyInfoHttp;
import com.talvovex.slark.http.model.BossPartyRanksHttp;
import com.talvovex.slark.http.model.DummyLeaderBoardHttp;
import com.talvovex.slark.http.model.ECRegionTopHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GlobalDailyQuestResultHttp;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.http.model.ServerBossTrackHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.warcry.desktop.DesktopLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objenesis.ObjenesisStd;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Boss party, server boss, dummy boss, daily quest, endless team versus and the auction house on
 * the stand-in, each player speaking through the client's own ServerRequests.
 */
public class BossApiTest {

	/**
	 * Shared by every test, so stored players, parties and bids carry over from one test to the
	 * next.
	 */
	private static StandInServer server;
	private static File dir;
	/**
	 * Counts players made across all tests, so each registered name ("boss1", "boss2", ...) is new
	 * to the store.
	 */
	private static int players;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("bosses").toFile();
		// The HTTP port is kept because the client's server URL is built from it; the other two
		// ports only go to the server.
		int httpPort = freePort();
		server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), new File(dir, "store.json"));
		server.start();
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[] { "server=http://127.0.0.1:" + httpPort + "/" }));
		GameContext.config = new Config();
		GameContext.codeExecutor = new CodeExecutor();
		GameContext.backgroundExecutor = Executors.newCachedThreadPool();
		GameContext.t = T_.create("en");
		// The shipped data: the dummy boss report names the player's hero with its skills.
		DynamicIndex.init();
		GameContext.dynamicIndex = new DynamicIndex(name -> new FileHandle(new File("assets-src/dynamic-data", name)), "en");
		// Objenesis builds the SceneManager without running its constructor, so its private
		// taskQueue would stay null; reflection gives it a ChainExecutor.
		SceneManager scenes = new ObjenesisStd().newInstance(SceneManager.class);
		Field queue = SceneManager.class.getDeclaredField("taskQueue");
		queue.setAccessible(true);
		queue.set(scenes, new ChainExecutor());
		GameContext.sceneManager = scenes;
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		// The token request finishes on codeExecutor, so the loop pumps it until clientToken
		// leaves "none" or ten seconds pass; on timeout the tests go on without a token.
		ServerRequests.retrieveServerToken();
		for (long end = System.currentTimeMillis() + 10000; "none".equals(GameContext.config.clientToken) && System.currentTimeMillis() < end;) {
			pump();
		}
	}

	@AfterClass
	public static void stop() {
		server.stop();
		GameContext.backgroundExecutor.shutdownNow();
	}

	/**
	 * Asks the OS for a free port by binding port 0, then closes the socket so the server can bind
	 * it; three calls give three ports.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Advances codeExecutor by a fixed 0.05 s step, which runs callbacks posted to it on this
	 * thread, then sleeps 20 ms so the HTTP threads can progress.
	 */
	private static void pump() throws InterruptedException {
		GameContext.codeExecutor.update(0.05f);
		Thread.sleep(20);
	}

	/** Sends one request as the player on stage and returns the decrypted answer. */
	private static String call(Consumer<ResponseCallback> request) throws InterruptedException {
		// Slot 0 holds the answer, slot 1 marks completion separately, because a successful answer
		// may itself be null; both stay null if ten seconds pass, and then null is returned.
		final String[] result = new String[2];
		request.accept(new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				// Any non-200 status or failed request becomes "failed <code>", for example
				// "failed 500", which the typed overload then hands to fromJson.
				result[0] = requestSuccess && responseCode == HttpStatus.SC_OK ? response : "failed " + responseCode;
				result[1] = "done";
			}
		});
		for (long end = System.currentTimeMillis() + 10000; result[1] == null && System.currentTimeMillis() < end;) {
			pump();
		}
		return result[0];
	}

	private static <T> T call(Class<T> type, Consumer<ResponseCallback> request) throws InterruptedException {
		return ServerRequests.fromJson(type, call(request));
	}

	/** A new registered player, logged in on this device; returns the user id. */
	private static int player(String hero) throws InterruptedException {
		// Resets the profile data without writing it, so nothing of the previous player, such as
		// its boss party points, stays on stage.
		GameContext.profileSaver.renewWithoutSave();
		GameContext.profile = GameContext.profileSaver.getData();
		String name = "boss" + (++players);
		UserSignInResultHttp reg = call(UserSignInResultHttp.class, cb -> ServerRequests.register(name, "pw" + name, cb));
		GameContext.profile.setUserId(reg.user_id);
		GameContext.profile.setUserName(name);
		GameContext.profile.setPassword("pw" + name);
		GameContext.profile.hero = hero;
		return reg.user_id;
	}

	private static int error(Consumer<ResponseCallback> request) throws InterruptedException {
		return call(ErrorableHttp.class, request).errorcode;
	}

	@Test
	public void bossPartyPointsRankPlayersAndTheFirstClaimsAfterTheParty() throws Exception {
		// The party id comes from the server, so the test works whatever party is running.
		BossPartyInfoHttp info = call(BossPartyInfoHttp.class, ServerRequests::getBossPartyInfo);
		int party = info.boss_party_id;
		assertEquals(party - 1, (int) info.previous_boss_party_id);

		int first = player("h001");
		GameContext.profile.currentBossPartyId = party;
		GameContext.profile.bossPartyPoints.set(300);
		assertEquals(0, error(ServerRequests::updateBossParty));
		int second = player("b006");
		GameContext.profile.currentBossPartyId = party;
		GameContext.profile.bossPartyPoints.set(100);
		assertEquals(0, error(ServerRequests::updateBossParty));
		// A party that is not the running one takes no points.
		GameContext.profile.currentBossPartyId = party - 1;
		// Points sent for the previous party are refused with code 2, and the ranks below show
		// they were not counted.
		assertEquals(2, error(ServerRequests::updateBossParty));

		// Rows come ordered by points, highest first, so the 300-point player is rank 1 and the
		// 100-point player rank 2.
		BossPartyRanksHttp top = call(BossPartyRanksHttp.class, cb -> ServerRequests.getBossPartyRanks(party, 25, false, cb));
		assertEquals(2, top.list.length);
		assertEquals(first, (int) top.list[0].user_id);
		assertEquals(300, (int) top.list[0].points);
		assertEquals(second, (int) top.list[1].user_id);
		assertEquals("b006", top.list[1].hero);
		assertEquals(2, (int) top.list[1].rank);
		// With no top asked, the player's own row still comes, as BossPartyScene3 reads its rank.
		BossPartyRanksHttp mine = call(BossPartyRanksHttp.class, cb -> ServerRequests.getBossPartyRanks(party, 0, false, cb));
		assertEquals(1, mine.list.length);
		assertEquals(second, (int) mine.list[0].user_id);

		// The rank rewards are claimed once the party is over.
		assertEquals(2, error(cb -> ServerRequests.claimBossPartyRank(party, 2, cb)));
		// Moving the origin back by one party length makes the party under test the previous one,
		// as the next call with true confirms.
		server.store.bosses.partyOrigin -= server.store.bosses.partyMillis;
		BossPartyRanksHttp previous = call(BossPartyRanksHttp.class, cb -> ServerRequests.getBossPartyRanks(party, 25, true, cb));
		assertEquals(party, (int) previous.info.boss_party_id);
		// The player on stage holds rank 2, so claiming rank 1 gives code 3; claiming rank 2
		// succeeds, and a repeat gives code 4.
		assertEquals(3, error(cb -> ServerRequests.claimBossPartyRank(party, 1, cb)));
		assertEquals(0, error(cb -> ServerRequests.claimBossPartyRank(party, 2, cb)));
		assertEquals(4, error(cb -> ServerRequests.claimBossPartyRank(party, 2, cb)));
	}

	@Test
	public void serverBossTakesEveryPlayersDamageAndTheKillerClaimsItsRank() throws Exception {
		// The running boss starts now, so its fight time has not run out whatever the hour.
		server.store.bosses.serverBossOrigin = System.currentTimeMillis();
		ServerBossHttp boss = call(ServerBossHttp.class, cb -> ServerRequests.getServerBoss(1, cb));
		assertEquals(boss.id + 1, (int) boss.next_server_boss.id);
		// With health 1000, damage 400 + 700 = 1100 overshoots, so the second hit kills the boss
		// and status.damaged is capped at 1000.
		server.store.bosses.serverBossHealth = 1000;

		player("h001");
		// One player works through the fight-time rules: a second fight at once gives code 3, and
		// skipping the wait lets it fight again.
		assertEquals(0, error(cb -> ServerRequests.updateServerBossUserFightTime(boss.id, cb)));
		// The next fight waits for wait_after_fight, unless the wait is skipped.
		assertEquals(3, error(cb -> ServerRequests.updateServerBossUserFightTime(boss.id, cb)));
		assertEquals(0, error(cb -> ServerRequests.updateServerBossUserSkipWaitTime(boss.id, cb)));
		assertEquals(0, error(cb -> ServerRequests.updateServerBossUserFightTime(boss.id, cb)));
		assertEquals("ok", call(cb -> ServerRequests.updateServerBossTrack(boss.id, "h001", 400, false, 30, cb)).trim());
		// Nothing is claimed while the boss lives.
		assertEquals("error", call(cb -> ServerRequests.claimServerBossReward(boss.id, 1, cb)).trim());
		int killer = player("b006");
		// The killing hit is answered with "last hit" rather than "ok".
		assertEquals("last hit", call(cb -> ServerRequests.updateServerBossTrack(boss.id, "b006", 700, true, 30, cb)).trim());

		ServerBossStatusHttp status = call(ServerBossStatusHttp.class, cb -> ServerRequests.getServerBossStatus(boss.id, cb));
		assertEquals(1000L, (long) status.damaged);
		// The top is a bare JSON array, hence the array-typed fromJson overload.
		ServerBossTrackHttp[] top = ServerRequests.fromJson(ServerBossTrackHttp[].class, ServerBossTrackHttp.class,
				call(cb -> ServerRequests.getServerBossTop(boss.id, 10, cb)));
		assertEquals(2, top.length);
		assertEquals(killer, (int) top[0].user_id);
		assertTrue(top[0].last_hit);
		assertEquals(400L, (long) top[1].damage);
		// The killer holds rank 1, so claiming rank 2 fails, rank 1 succeeds once, and a second
		// claim fails.
		assertEquals("error", call(cb -> ServerRequests.claimServerBossReward(boss.id, 2, cb)).trim());
		assertEquals("ok", call(cb -> ServerRequests.claimServerBossReward(boss.id, 1, cb)).trim());
		assertEquals("error", call(cb -> ServerRequests.claimServerBossReward(boss.id, 1, cb)).trim());
	}

	@Test
	public void dummyBossKeepsEachPlayersBestDamageOnItsLeaderboard() throws Exception {
		int low = player("h001");
		// Both dummy damage counters are set up before a value is set on one of them.
		GameContext.profile.dummyUserData.ensureMaxDamageInitialize();
		GameContext.profile.dummyUserData.maxDamageSolo3.set(50);
		// dummyUpdateBattleLog takes no callback, so nothing here waits for it to reach the
		// server.
		ServerRequests.dummyUpdateBattleLog();
		int high = player("h001");
		GameContext.profile.dummyUserData.ensureMaxDamageInitialize();
		GameContext.profile.dummyUserData.maxDamageSolo3.set(900);
		GameContext.profile.dummyUserData.maxDamageTeam3.set(70);
		ServerRequests.dummyUpdateBattleLog();
		DummyLeaderBoardHttp solo = null;
		// The loop polls the solo board until both rows appear or ten seconds pass; on timeout the
		// assertions below run on the last answer.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			solo = call(DummyLeaderBoardHttp.class, cb -> ServerRequests.dummyGetLeaderBoard(true, cb));
			if (solo.result.length == 2) {
				break;
			}
		}
		assertEquals(high, (int) solo.result[0].user_id);
		assertEquals(900L, (long) solo.result[0].damage);
		// The info text carries the player's hero, taken from the shipped dynamic data loaded in
		// start().
		assertTrue(solo.result[0].info.contains("h001"));
		assertEquals(low, (int) solo.result[1].user_id);
		DummyLeaderBoardHttp team = call(DummyLeaderBoardHttp.class, cb -> ServerRequests.dummyGetLeaderBoard(false, cb));
		// Only the second player set a team value, so the team board holds one row with 70.
		assertEquals(1, team.result.length);
		assertEquals(70L, (long) team.result[0].damage);
	}

	@Test
	public void dailyQuestTakesOneSubmitADayAndItsRankIsClaimedTheDayAfter() throws Exception {
		int user = player("h001");
		// A second submit on the same day gives code 1.
		assertEquals(0, error(ServerRequests::submitGlobalDailyQuest));
		assertEquals(1, error(ServerRequests::submitGlobalDailyQuest));
		GlobalDailyQuestResultHttp today = call(GlobalDailyQuestResultHttp.class, cb -> ServerRequests.getGlobalDailyQuestLastResult(50, cb));
		// Today's quest is not yet the last one, so its result list is empty.
		assertEquals(0, today.list.length);

		// A day later the quest is the last one.
		for (BossApi.QuestSubmit q : server.store.bosses.questSubmits) {
			// Each stored submit is dated one day back in the player's local time: now plus the
			// profile's time zone offset minus one DAY, cut to the first ten characters of
			// sqlTime.
			q.date = BossApi.sqlTime(System.currentTimeMillis() + GameContext.profile.getTimeZoneOffset() - BossApi.DAY).substring(0, 10);
		}
		GlobalDailyQuestResultHttp last = call(GlobalDailyQuestResultHttp.class, cb -> ServerRequests.getGlobalDailyQuestLastResult(50, cb));
		assertEquals(1, last.list.length);
		assertEquals(user, (int) last.list[0].user_id);
		assertEquals("h001", last.list[0].submit_hero);
		assertEquals(0, (int) last.list[0].received_reward);
		// The player holds rank 1, so claiming rank 2 gives code 2; rank 1 succeeds once, then
		// gives code 1, and received_reward turns to 1.
		assertEquals(2, error(cb -> ServerRequests.claimGlobalDailyQuestReward(last.local_open_date, 2, cb)));
		assertEquals(0, error(cb -> ServerRequests.claimGlobalDailyQuestReward(last.local_open_date, 1, cb)));
		assertEquals(1, error(cb -> ServerRequests.claimGlobalDailyQuestReward(last.local_open_date, 1, cb)));
		assertEquals(1, (int) call(GlobalDailyQuestResultHttp.class, cb -> ServerRequests.getGlobalDailyQuestLastResult(50, cb)).list[0].received_reward);
	}

	@Test
	public void endlessTeamVersusProgressAndBossPointsMakeTheTops() throws Exception {
		// Code 1 is expected before this test has posted any progress.
		assertEquals(1, (int) call(GetTopHttp.class, ServerRequests::etvsGetTop).errorcode);
		int climber = player("h001");
		assertEquals(0, error(cb -> ServerRequests.etvsUpdateProgress(7, false, cb)));
		int fighter = player("b006");
		assertEquals(0, error(cb -> ServerRequests.etvsUpdateProgress(3, false, cb)));
		assertEquals(0, error(cb -> ServerRequests.etvsUpdateBossChallengePoint(5000, cb)));
		// A reset starts the climb again.
		assertEquals(0, error(cb -> ServerRequests.etvsUpdateProgress(1, true, cb)));

		ECRegionTopHttp campaign = call(ECRegionTopHttp.class, ServerRequests::etvsGetLeaderBoard);
		assertEquals(climber, (int) campaign.list[0].user_id);
		assertEquals(7, (int) campaign.list[0].level);
		assertEquals(1, (int) campaign.list[1].level);
		// The boss challenge board reports the points in its level field, so 5000 shows there.
		ECRegionTopHttp boss = call(ECRegionTopHttp.class, ServerRequests::etvsGetBossChallengeLeaderBoard);
		assertEquals(1, boss.list.length);
		assertEquals(5000, (int) boss.list[0].level);
		GetTopHttp top = call(GetTopHttp.class, ServerRequests::etvsGetTop);
		assertEquals(climber, (int) top.campaign_top.user_id);
		assertEquals(fighter, (int) top.boss_challenge_top.user_id);
		// The endless campaign keeps its own regions.
		assertEquals(0, error(cb -> ServerRequests.ecUpdateProgress(2, 4, false, cb)));
		assertEquals(4, (int) call(ECRegionTopHttp.class, cb -> ServerRequests.ecGetLeaderBoard(2, cb)).list[0].level);
	}

	@Test
	public void auctionBidShowsInTheLogAndItsOutcomeComesAfterTheSession() throws Exception {
		AuctionApi.Auctions auctions = server.store.auctions;
		// Putting the origin one second back places the store inside a bidding session whatever
		// the time.
		auctions.origin = System.currentTimeMillis() - 1000;
		int first = player("h001");
		AuctionHouseInfoHttp info = call(AuctionHouseInfoHttp.class, cb -> ServerRequests.auctionHouseGetInfo("", cb));
		// The item is a snapshot from the first answer, so its current_bid stays the opening price
		// through all three bids; for example, price 100 and step 10 give bids of 110, 110 again,
		// then 130.
		AuctionHouseInfoHttp.AuctionHouseBidItem item = info.list_current_bid[0];
		assertEquals("e001", item.item_details.lid);
		assertEquals(0, error(cb -> ServerRequests.auctionHouseBidItem(item.id.toString(), item.current_bid + item.bid_step, cb)));
		int second = player("h001");
		// A bid must top the highest by the step.
		assertEquals(3, error(cb -> ServerRequests.auctionHouseBidItem(item.id.toString(), item.current_bid + item.bid_step, cb)));
		assertEquals(0, error(cb -> ServerRequests.auctionHouseBidItem(item.id.toString(), item.current_bid + 3 * item.bid_step, cb)));

		// The log lists bids newest first, so the second bidder comes before the first.
		AuctionHouseBidLogsHttp logs = call(AuctionHouseBidLogsHttp.class, cb -> ServerRequests.auctionHouseGetBidLog(item.id.toString(), cb));
		assertEquals(2, logs.logs.length);
		assertEquals(second, (int) logs.logs[0].user_id);
		assertEquals(first, (int) logs.logs[1].user_id);
		AuctionHouseInfoHttp seen = call(AuctionHouseInfoHttp.class, cb -> ServerRequests.auctionHouseGetInfo(item.id.toString(), cb));
		assertEquals(item.current_bid + 3 * item.bid_step, (int) seen.list_current_bid[0].current_bid);
		assertEquals(0, seen.list_last_bidded.length);

		// Once the session's bids are over, the item comes back as the outcome, with its winner.
		auctions.origin -= auctions.bidMillis;
		AuctionHouseInfoHttp after = call(AuctionHouseInfoHttp.class, cb -> ServerRequests.auctionHouseGetInfo(item.id.toString(), cb));
		assertEquals(1, after.list_last_bidded.length);
		assertEquals(second, (int) after.list_last_bidded[0].last_bidder_userid);
		assertEquals(2, error(cb -> ServerRequests.auctionHouseBidItem(item.id.toString(), item.current_bid + 9 * item.bid_step, cb)));
	}
}
