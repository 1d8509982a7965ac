/*
 * Starts a StandInServer on loopback from a store file written beforehand. It then drives the
 * server's HTTP endpoints through ServerRequests and its game-server ports through kryonet
 * clients. All tests share the global GameContext state. player() replaces GameContext.profile
 * with a newly registered account, and as() switches back to an earlier one, so every request is
 * sent as whichever profile was set last. Request callbacks run on GameContext.codeExecutor, which
 * only pump() advances here, so answer() pumps until its callback fires. The nested Player class
 * connects over TCP and UDP, introduces itself with a PlayerInfoNCmd and queues everything it
 * receives for next() and nextCode().
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ClaimAdPointResultHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.FarmRobHistoryHttp;
import com.talvovex.slark.http.model.GaHouseHttp;
import com.talvovex.slark.http.model.GaHousesToAttackHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.http.model.HouseHttp;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.http.model.HousesToAttackHttp;
import com.talvovex.slark.http.model.IslandPlayersHttp;
import com.talvovex.slark.http.model.IslandStateHttp;
import com.talvovex.slark.http.model.LBGetServerInfoHttp;
import com.talvovex.slark.http.model.LBInformBattleHttp;
import com.talvovex.slark.http.model.PvHouseHttp;
import com.talvovex.slark.http.model.RaceInfoHttp;
import com.talvovex.slark.http.model.RaceType;
import com.talvovex.slark.http.model.RaceUserRewardHttp;
import com.talvovex.slark.http.model.RegionTopHttp;
import com.talvovex.slark.http.model.RobResultHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.warcry.desktop.DesktopLauncher;

import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.NetworkConstants;
import com.talvovex.slark.network.NetworkHelper;
import com.talvovex.slark.network.model.BattleCompletedNCmd;
import com.talvovex.slark.network.model.BattleType;
import com.talvovex.slark.network.model.EndBotBattleNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.InviteNCmd;
import com.talvovex.slark.network.model.PlayerInfoNCmd;
import com.talvovex.slark.network.model.PlayerInfoSimpleNCmd;
import com.talvovex.slark.network.model.RequestFreeBattleListNCmd;
import com.talvovex.slark.network.model.RequestStartBatttleNCmd;
import com.talvovex.slark.network.model.ShowDealNCmd;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.network.model.StartBotBattleNCmd;
import com.talvovex.slark.network.model.UpdateStatsNCmd;
import com.talvovex.slark.turncommands.model.MoveTCmd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objenesis.ObjenesisStd;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import standin.server.StandInServer;

/**
 * The arena's endpoints of the stand-in server on loopback, spoken to by the client's own
 * ServerRequests as two registered players in turn: what one writes, the other reads.
 */
public class ArenaApiTest {

	private static StandInServer server;
	private static File dir;
	/**
	 * Counts the players made by player(); the count becomes part of each new account name.
	 */
	private static int next;
	/**
	 * Kept so that every Player can connect to the same game-server ports.
	 */
	private static int tcpPort, udpPort;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("arena").toFile();
		int httpPort = freePort();
		tcpPort = freePort();
		udpPort = freePort();
		// A player who won last month's race of the first region, as the store holds it when the
		// server starts (that race ended before the test ran).
		java.util.Calendar month = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		// The calendar is set to the first day of the current month at midnight UTC and then moved
		// back one month, so the seeded race started last month.
		month.set(month.get(java.util.Calendar.YEAR), month.get(java.util.Calendar.MONTH), 1, 0, 0, 0);
		month.set(java.util.Calendar.MILLISECOND, 0);
		month.add(java.util.Calendar.MONTH, -1);
		// The store holds the account "racer" with user id 900 and password "secret", plus one
		// race score of 40 in region 1 starting at that month. aFinishedRaceRewardsItsWinnerOnce
		// later logs in as this account.
		Files.write(new File(dir, "store.json").toPath(), ("{\"accounts\":{\"racer\":{\"user_id\":900,\"user_name\":\"racer\",\"password\":\"secret\"}},"
				+ "\"arena\":{\"raceScores\":[{\"region\":\"1\",\"type\":3,\"start\":" + month.getTimeInMillis()
				+ ",\"user_id\":900,\"user_name\":\"racer\",\"score\":40}]}}").getBytes("UTF-8"));
		server = new StandInServer("127.0.0.1", httpPort, tcpPort, udpPort, new File(dir, "store.json"));
		server.start();

		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[] { "server=http://127.0.0.1:" + httpPort + "/" }));
		GameContext.config = new Config();
		// The saver is kept in GameContext because player() renews it for each new account.
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		GameContext.profile = GameContext.profileSaver.getData();
		GameContext.codeExecutor = new CodeExecutor();
		GameContext.backgroundExecutor = Executors.newCachedThreadPool();
		GameContext.t = T_.create("en");
		// Requests that show a loading scene push it; no frame is drawn here.
		SceneManager scenes = new ObjenesisStd().newInstance(SceneManager.class);
		Field queue = SceneManager.class.getDeclaredField("taskQueue");
		queue.setAccessible(true);
		queue.set(scenes, new ChainExecutor());
		GameContext.sceneManager = scenes;

		// retrieveServerToken replaces the "none" clientToken. The loop pumps for up to 10 s until
		// the token changes, and setup carries on even if it never does.
		ServerRequests.retrieveServerToken();
		for (long end = System.currentTimeMillis() + 10000; "none".equals(GameContext.config.clientToken)
				&& System.currentTimeMillis() < end;) {
			pump();
		}
	}

	@AfterClass
	public static void stop() {
		server.stop();
		GameContext.backgroundExecutor.shutdownNow();
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void pump() throws InterruptedException {
		// Runs pending callbacks with a 0.05 s step, then sleeps 20 ms so that background requests
		// can make progress between calls.
		GameContext.codeExecutor.update(0.05f);
		Thread.sleep(20);
	}

	/** Sends one request and waits for the client's callback; the answer read as the given model. */
	private static <T> T call(Class<T> type, Consumer<ResponseCallback> request) throws InterruptedException {
		// The raw JSON from answer() is parsed into the requested model by the client's own
		// ServerRequests.fromJson.
		return ServerRequests.fromJson(type, answer(request));
	}

	private static String answer(Consumer<ResponseCallback> request) throws InterruptedException {
		final String[] result = new String[1];
		final boolean[] done = new boolean[1];
		request.accept(new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				// A failed request or a status other than 200 leaves the result null. done is
				// still set, so the wait ends and the assertNotNull below fails.
				result[0] = requestSuccess && responseCode == HttpStatus.SC_OK ? response : null;
				done[0] = true;
			}
		});
		// Waits at most 10 s; on timeout the result stays null and the assertion reports "no
		// answer".
		for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end;) {
			pump();
		}
		assertNotNull("no answer", result[0]);
		return result[0];
	}

	/** A new registered player, as the game's profile holds it after logging in. */
	private static Profile player() throws Exception {
		// The saver is renewed before getData, so each player gets a Profile object of its own,
		// which a later as() can switch back to.
		GameContext.profileSaver.renewWithoutSave();
		Profile p = GameContext.profile = GameContext.profileSaver.getData();
		// The counter keeps names distinct within a run; the nanoTime remainder adds a number from
		// 0 to 999 that varies from run to run.
		String name = "arena" + (++next) + System.nanoTime() % 1000;
		UserSignInResultHttp reg = call(UserSignInResultHttp.class, cb -> ServerRequests.register(name, "secret", cb));
		// An errorcode of 0 marks a successful registration. The profile is then filled in the way
		// a logged-in one is, and later requests send its id, name and password.
		assertEquals(0, (int) reg.errorcode);
		p.setUserId(reg.user_id);
		p.setUserName(name);
		p.setPassword("secret");
		return p;
	}

	private static void as(Profile p) {
		GameContext.profile = p;
	}

	@Test
	public void aPlacedHouseIsFoundByAnotherPlayerWhoTakesItsPlace() throws Exception {
		Profile alice = player();
		// The first player's house in region 1 takes place 1. The second player's house, read with
		// getHouse, is given place 2.
		HouseHttp house = call(HouseHttp.class, cb -> ServerRequests.updateHouseDetails(1, "{\"tower_level\":2,\"hero\":\"h001\",\"hero_level\":3}", cb));
		assertEquals(1, (int) house.place);
		Profile bob = player();
		assertEquals(2, (int) call(HouseHttp.class, cb -> ServerRequests.getHouse(1, cb)).place);

		// The search lists only the first player's house, with the details JSON sent earlier
		// parsed into tower_level and hero.
		HousesToAttackHttp found = call(HousesToAttackHttp.class, cb -> ServerRequests.findHousesToAttack(1, cb));
		assertEquals(1, found.list.length);
		assertEquals(alice.getUserName(), found.list[0].user_name);
		assertEquals("h001", found.list[0].details.hero);
		assertEquals(2, (int) found.list[0].details.tower_level);

		// Bob attacks and wins: he takes the first place, Alice drops to the second.
		int aliceId = alice.getUserId();
		// The attack is reported first, then the swap is sent with the same arguments plus one
		// more; afterwards the attacker holds place 1.
		call(ErrorableHttp.class, cb -> ServerRequests.AdInformAttack(1, aliceId, 100, 0, 50, 2, 0, cb));
		SwapHousesPlaceResultHttp swap = call(SwapHousesPlaceResultHttp.class,
				cb -> ServerRequests.swapHousesPlace(1, aliceId, 100, 0, 50, 2, 0, 30, cb));
		assertEquals(1, (int) swap.attacker_place_after);
		// His best place until then, from which the client pays each better place's first reach.
		assertEquals(2, (int) swap.attacker_last_highest_place);
		// The region's top list now shows the attacker first and the first player second.
		RegionTopHttp top = call(RegionTopHttp.class, cb -> ServerRequests.getRegionTop(1, cb));
		assertEquals(bob.getUserName(), top.list[0].user_name);
		assertEquals(alice.getUserName(), top.list[1].user_name);

		// Switching back to the first player shows place 2 in region 1, with the attacker as the
		// region's first place.
		as(alice);
		HousesPlaceHttp places = call(HousesPlaceHttp.class, cb -> ServerRequests.getHousesPlace(cb));
		assertEquals(2, (int) places.map.get("1"));
		assertEquals(bob.getUserName(), places.map_first_place.get("1").user_name);
		HouseHistoryHttp history = call(HouseHistoryHttp.class, cb -> ServerRequests.getHouseHistory(1, cb));
		// The newest history entry names the attacker, and its place_offset of 1 matches the drop
		// from place 1 to place 2.
		assertEquals(2, (int) history.list[0].type);
		assertEquals(1, (int) history.list[0].place_offset);
		assertEquals(bob.getUserName(), history.list[0].attacker_user_name);
		// The house point claimed for region 1 here is 0.
		assertEquals(0, (long) call(ClaimAdPointResultHttp.class, cb -> ServerRequests.claimHousePoint(1, cb)).point);
	}

	@Test
	public void grandArenaTeamsAreFoundOnlyInTheGrandArena() throws Exception {
		Profile alice = player();
		// Only team1 is filled; the other two teams are sent as null.
		String teams = "{\"team1\":[{\"hero\":\"h001\",\"skill_level\":[1,1]}],\"team2\":null,\"team3\":null}";
		assertEquals(0, (int) call(ErrorableHttp.class, cb -> ServerRequests.updateHouseDetailsGa(2, teams, cb)).errorcode);
		player();
		// The second player's grand-arena house in region 2 is placed behind the first player's,
		// at 2, and the search finds the first player's team1 hero.
		GaHouseHttp mine = call(GaHouseHttp.class, cb -> ServerRequests.getHouseGa(2, cb));
		assertEquals(2, (int) mine.place);
		GaHousesToAttackHttp found = call(GaHousesToAttackHttp.class, cb -> ServerRequests.findHousesToAttackGa(2, cb));
		assertEquals(alice.getUserName(), found.list[0].user_name);
		assertEquals("h001", found.list[0].details.team1[0].hero);
		// The same region of attack and defend knows nothing of it.
		for (HousesToAttackHttp.HouseToAttackHttp h : call(HousesToAttackHttp.class, cb -> ServerRequests.findHousesToAttack(2, cb)).list) {
			// Every house listed for the ordinary region 2 must belong to someone other than the
			// first player.
			assertTrue(!h.user_name.equals(alice.getUserName()));
		}
	}

	@Test
	public void partiesVersusFirstPlaceShowsItsParty() throws Exception {
		Profile alice = player();
		// Slot 0 is null and the hero sits in slot 1, which is where details.heroes[1] reads it
		// back below.
		String party = "{\"heroes\":[null,{\"hero\":\"h001\",\"equipments\":[],\"skill_level\":[1,1,1,1]}]}";
		call(ErrorableHttp.class, cb -> ServerRequests.updateHouseDetailsPv2026(1, party, cb));
		player();
		// The second player's party house in region 1 gets place 2, and the first player's party
		// is shown as first place.
		PvHouseHttp mine = call(PvHouseHttp.class, cb -> ServerRequests.getHousePv2026(1, cb));
		assertEquals(2, (int) mine.place);
		HousesPlaceHttp places = call(HousesPlaceHttp.class, cb -> ServerRequests.getHousesPlacePv2026(cb));
		HousesPlaceHttp.RegionFirstPlaceHttp first = places.map_first_place.get("1");
		assertEquals(alice.getUserName(), first.user_name);
		assertEquals("h001", first.details.heroes[1].hero);
	}

	@Test
	public void aFarmIsRobbedByAnotherPlayerAndKeepsWhatIsLeft() throws Exception {
		Profile alice = player();
		ErrorableHttp started = call(ErrorableHttp.class,
				cb -> ServerRequests.startFarmIsland(7, "h001", 120, 60, "{\"gold\":500,\"units\":[\"u001\",\"u001\"]}", 0, cb));
		assertEquals(0, (int) started.errorcode);
		Profile bob = player();
		// The second player's search on island 7 lists only the first player's farm.
		IslandPlayersHttp found = call(IslandPlayersHttp.class, cb -> ServerRequests.findPlayersToRob(7, 5, 60, cb));
		assertEquals(1, found.list.length);
		assertEquals(alice.getUserName(), found.list[0].user_name);
		int aliceId = alice.getUserId();
		String aliceName = alice.getUserName();
		// A robber who lost the fight sends no reward and takes nothing.
		RobResultHttp lost = call(RobResultHttp.class, cb -> ServerRequests.rob(7, "Isle", aliceId, aliceName, "h001", null, cb));
		assertEquals(0, (int) lost.errorcode);
		assertEquals(null, lost.robbed_reward);
		// A won robbery sends what it took: 200 gold and one unit.
		assertEquals(0, (int) call(ErrorableHttp.class,
				cb -> ServerRequests.rob(7, "Isle", aliceId, aliceName, "h001", "{\"gold\":200,\"units\":[\"u001\"]}", cb)).errorcode);

		as(alice);
		// The owner's island keeps 500 − 200 = 300 gold and 2 − 1 = 1 unit, is in state 1, and
		// counts one robbery.
		IslandStateHttp state = call(IslandStateHttp.class, cb -> ServerRequests.getIslandState(7, cb));
		assertEquals(1, (int) state.state);
		assertEquals(300, (int) state.remain_reward.gold);
		assertEquals(1, state.remain_reward.units.length);
		assertEquals(1, (int) state.robbed);
		FarmRobHistoryHttp history = call(FarmRobHistoryHttp.class, cb -> ServerRequests.getFarmRobHistory(7, cb));
		// The history lists the newest entry first: the won robbery as "robbed", then the earlier
		// lost one as "defended".
		assertEquals("robbed", history.list[0].action);
		assertEquals("defended", history.list[1].action);
		assertEquals(bob.getUserName(), history.list[0].robber_user_name);
		// After doneFarmIsland, the island's state reads 0.
		assertEquals(0, (int) call(ErrorableHttp.class, cb -> ServerRequests.doneFarmIsland(7, "h001", 120, 60, "{}", cb)).errorcode);
		assertEquals(0, (int) call(IslandStateHttp.class, cb -> ServerRequests.getIslandState(7, cb)).state);
	}

	@Test
	public void legendBattleDamageRanksTheSeason() throws Exception {
		Profile alice = player();
		LBInformBattleHttp battle = call(LBInformBattleHttp.class, cb -> ServerRequests.lbInformBattle(cb));
		// The battle id from lbInformBattle is stored in GameState before lbUpdateBattleResult is
		// sent.
		GameContext.gameState.lbBattleId = battle.battle_id;
		assertEquals(0, (int) call(ErrorableHttp.class, cb -> ServerRequests.lbUpdateBattleResult(5000, 30, cb)).errorcode);
		// A battle counts once.
		assertEquals(2, (int) call(ErrorableHttp.class, cb -> ServerRequests.lbUpdateBattleResult(5000, 30, cb)).errorcode);
		player();
		// A second player who has fought no battle sees num_battles 0, while the season ranking
		// lists the first player with a total damage of 5000.
		LBGetServerInfoHttp info = call(LBGetServerInfoHttp.class, cb -> ServerRequests.lbGetSeasonInfo(cb));
		assertEquals(0, (int) info.lb_info.num_battles);
		assertEquals(alice.getUserName(), info.current_ranking_list[0].user_name);
		assertEquals(5000L, (long) info.current_ranking_list[0].total_damage);
	}

	@Test
	public void ratingGainsRankTheCurrentRaces() throws Exception {
		Profile alice = player();
		// updateRating takes no callback, so the loop below pumps 20 times, about 0.4 s of sleeps,
		// to let both updates reach the server before the race is read.
		ServerRequests.updateRating(1030, 30, 1f);
		Profile bob = player();
		ServerRequests.updateRating(1010, 10, 1f);
		for (int i = 0; i < 20; i++) {
			pump();
		}
		RaceInfoHttp race = call(RaceInfoHttp.class, cb -> ServerRequests.getCurrentRace(RaceType.Weekly, cb));
		// Gains of 30 and 10 rank the first player above the second in the weekly race, and the
		// race still has time left.
		assertEquals(alice.getUserName(), race.list[0].user_name);
		assertEquals(30, (int) race.list[0].score);
		assertEquals(bob.getUserName(), race.list[1].user_name);
		assertTrue(race.remain_seconds > 0);
	}

	@Test
	public void aFinishedRaceRewardsItsWinnerOnce() throws Exception {
		GameContext.profileSaver.renewWithoutSave();
		// Logs in as the account seeded in start() instead of registering a new one.
		Profile racer = GameContext.profile = GameContext.profileSaver.getData();
		racer.setUserId(900);
		racer.setUserName("racer");
		racer.setPassword("secret");
		// The rewards answer is a JSON array, read with both the array class and its element
		// class.
		RaceUserRewardHttp[] rewards = ServerRequests.fromJson(RaceUserRewardHttp[].class, RaceUserRewardHttp.class,
				answer(cb -> ServerRequests.getRaceRewards(cb)));
		assertEquals(1, rewards.length);
		// The one reward, for last month's race, is of the monthly type and worth 50 gems.
		assertEquals(RaceType.Monthly.code, (int) rewards[0].type);
		assertEquals(50, (int) rewards[0].reward.gems);
		int id = rewards[0].race_info_id;
		// The first claim of that race_info_id succeeds with errorcode 0.
		assertEquals(0, (int) call(ErrorableHttp.class, cb -> ServerRequests.claimRaceReward(id, cb)).errorcode);
		// Taken once: a second claim is refused and the reward is no longer offered.
		assertTrue(call(ErrorableHttp.class, cb -> ServerRequests.claimRaceReward(id, cb)).errorcode != 0);
		assertEquals(0, ServerRequests.fromJson(RaceUserRewardHttp[].class, RaceUserRewardHttp.class,
				answer(cb -> ServerRequests.getRaceRewards(cb))).length);
	}

	/** A player on the game server, speaking the client's protocol; what it receives is queued. */
	private static class Player implements AutoCloseable {
		final Client client = new Client(NetworkConstants.BUFFER_SIZE, NetworkConstants.BUFFER_SIZE);
		final LinkedBlockingQueue<Object> received = new LinkedBlockingQueue<Object>();

		Player(int userId, String name, int rating) throws Exception {
			// The game's command classes are registered with Kryo before connecting, so both ends
			// serialize them the same way.
			NetworkHelper.registerWithKryo(client.getKryo());
			client.addListener(new Listener() {
				@Override
				public void received(Connection c, Object o) {
					// The listener runs on the client's own thread, and the blocking queue hands
					// each object to the test thread.
					received.add(o);
				}
			});
			client.start();
			// Connects to both game-server ports with a 5 s timeout, then introduces the player
			// with a PlayerInfoNCmd carrying its id, name, rating and a one-hero pick.
			client.connect(5000, "127.0.0.1", tcpPort, udpPort);
			PlayerInfoNCmd info = new PlayerInfoNCmd();
			info.userId = userId;
			info.userName = name;
			info.mmRating = rating;
			info.defense = 100;
			info.pickData = new PickData("h001", new String[0], new String[0]);
			info.upgradeData = new UpgradeData();
			client.sendTCP(info);
		}

		/** The next command of the type, skipping others. */
		<T> T next(Class<T> type) throws InterruptedException {
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
				// Polls in 100 ms steps for up to 10 s. Objects of other types are dropped, so a
				// command skipped here cannot be read later.
				Object o = received.poll(100, TimeUnit.MILLISECONDS);
				if (type.isInstance(o)) {
					return type.cast(o);
				}
			}
			throw new AssertionError("no " + type.getSimpleName());
		}

		int nextCode(int... codes) throws InterruptedException {
			for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
				Object o = received.poll(100, TimeUnit.MILLISECONDS);
				// Only a FastNCmd whose code is one of those given ends the wait; anything else
				// taken from the queue is dropped.
				if (o instanceof FastNCmd) {
					for (int code : codes) {
						if (((FastNCmd) o).code == code) {
							return code;
						}
					}
				}
			}
			throw new AssertionError("no fast command " + Arrays.toString(codes));
		}

		@Override
		public void close() {
			// close ends the connection, and stop ends the client's update thread.
			client.close();
			client.stop();
		}
	}

	@Test
	public void twoQueuedPlayersBattleAndTheWinnerGainsRating() throws Exception {
		try (Player a = new Player(101, "queued1", 1000); Player b = new Player(102, "queued2", 1000)) {
			// Two players with equal ratings queue, and the server pairs them into a matchmaking
			// battle on "ol001" with one shared seed and opposite sides.
			a.client.sendTCP(new FastNCmd(FastNCmd.QUEUE_MATCHMAKING));
			b.client.sendTCP(new FastNCmd(FastNCmd.QUEUE_MATCHMAKING));
			StartBattleNCmd sa = a.next(StartBattleNCmd.class);
			StartBattleNCmd sb = b.next(StartBattleNCmd.class);
			assertEquals(BattleType.MatchMaking, sa.battleType);
			assertEquals("ol001", sa.level);
			assertEquals(sa.randomSeed, sb.randomSeed);
			assertEquals(sa.yourSide.getOpposite(), sb.yourSide);
			assertEquals("queued2", sa.opponentName);

			// The battle's turn commands reach the other player as they were sent.
			a.client.sendTCP(MoveTCmd.create(7, 90f));
			assertEquals(7, b.next(MoveTCmd.class).entityUid);

			// The first player reports the win. Both started at 1000, so the winner gains 16 to
			// reach 1016 and the loser drops 16 to 984.
			a.client.sendTCP(new FastNCmd(FastNCmd.WIN_BATTLE));
			UpdateStatsNCmd up = a.next(UpdateStatsNCmd.class);
			assertEquals(16, up.deltaRating);
			assertEquals(1016, up.newRating);
			assertEquals(sa.yourSide, a.next(BattleCompletedNCmd.class).winSide);
			assertEquals(984, b.next(UpdateStatsNCmd.class).newRating);
			BattleCompletedNCmd cb = b.next(BattleCompletedNCmd.class);
			assertEquals(sa.yourSide, cb.winSide);
			assertEquals(101, cb.opponentUserId);
		}
	}

	@Test
	public void anAcceptedInviteOpensTheDealAndThenAFreeBattle() throws Exception {
		try (Player a = new Player(111, "inviter", 1000); Player b = new Player(112, "invitee", 1200)) {
			a.client.sendTCP(new FastNCmd(FastNCmd.JOIN_FREE_BATTLE));
			a.client.sendTCP(new RequestFreeBattleListNCmd());
			// With nobody else in free battle yet, the first player's list request ends with
			// FREE_BATTLE_LIST_END_NEED_BOTS.
			a.nextCode(FastNCmd.FREE_BATTLE_LIST_END_NEED_BOTS);
			b.client.sendTCP(new FastNCmd(FastNCmd.JOIN_FREE_BATTLE));
			b.client.sendTCP(new RequestFreeBattleListNCmd());
			// Once the second player has joined, its list includes the first player.
			PlayerInfoSimpleNCmd listed = b.next(PlayerInfoSimpleNCmd.class);
			assertEquals("inviter", listed.userName);

			InviteNCmd invite = new InviteNCmd();
			// The invite is addressed to the other player's connection id on the server.
			invite.toConnectionId = b.client.getID();
			invite.fromUserId = 111;
			invite.fromUserName = "inviter";
			a.client.sendTCP(invite);
			assertEquals("inviter", b.next(InviteNCmd.class).fromUserName);
			b.client.sendTCP(new FastNCmd(FastNCmd.ACCEPT_INVITATION));
			assertEquals("invitee", a.next(ShowDealNCmd.class).opponent.userName);
			assertEquals("inviter", b.next(ShowDealNCmd.class).opponent.userName);

			// Both ready: the second asks for the battle with the gems both put in.
			a.client.sendTCP(new FastNCmd(FastNCmd.READY_DONE));
			b.nextCode(FastNCmd.READY_DONE);
			b.client.sendTCP(new RequestStartBatttleNCmd(10));
			StartBattleNCmd sa = a.next(StartBattleNCmd.class);
			assertEquals(BattleType.Free, sa.battleType);
			assertEquals(10, sa.bettingGems);
			// The opponent's rating of 1200 is the invitee's, and the 10 bet gems are the ones
			// named in the start request.
			assertEquals(1200, sa.opponentRating);
			// A free battle's loser quits: the other wins, with no rating change.
			b.client.sendTCP(new FastNCmd(FastNCmd.QUIT_BATTLE));
			a.nextCode(FastNCmd.OPPONENT_QUIT_BATTLE);
			assertEquals(sa.yourSide, a.next(BattleCompletedNCmd.class).winSide);
			// After the waits above, nothing left in the queue is an UpdateStatsNCmd.
			assertTrue(a.received.stream().noneMatch(o -> o instanceof UpdateStatsNCmd));
		}
	}

	@Test
	public void aBotBattleEndsWithItsResultAndRating() throws Exception {
		try (Player a = new Player(121, "botfighter", 1000)) {
			a.client.sendTCP(new StartBotBattleNCmd(1000));
			a.client.sendTCP(new EndBotBattleNCmd(Side.Left, false, 1000));
			// The player's rating drops 16, from 1000 to 984, and BattleCompletedNCmd names
			// Side.Left as the winner.
			assertEquals(984, a.next(UpdateStatsNCmd.class).newRating);
			assertEquals(Side.Left, a.next(BattleCompletedNCmd.class).winSide);
		}
	}
}
