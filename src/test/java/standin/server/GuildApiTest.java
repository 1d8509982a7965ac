/*
 * Runs guild, guild war and nation war requests against a StandInServer with several registered
 * accounts, each kept in its own Profile. start() starts the server, loads keys and pumps until
 * the client holds a server token; after that, play() decides which account every request is sent
 * as, by putting that Profile in GameContext.profile. call() sends one request through a
 * ResponseHandler bound to codeExecutor and pumps until it answers, then parses the JSON.
 * loadGuild() copies the guild id, membership id and season into the profile, and later requests
 * read them from there, so it must run before those calls. One test moves the guild season origin
 * in server.store to end a season at once.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.files.FileHandle;
import com.talvovex.jarvis.core.ChainExecutor;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.localsaving.LocalSaving;
import com.talvovex.jarvis.scenes.SceneManager;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.common.model.Config;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.common.model.Profile;
import com.talvovex.slark.common.text.model.T_;
import com.talvovex.slark.http.GuildSrv;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.GuildInfoHttp;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.http.model.GuildRankingHttp;
import com.talvovex.slark.http.model.GuildWarBattleLogsHttp;
import com.talvovex.slark.http.model.GuildWarSearchOpponenstHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.http.model.NwGetInfoHttp;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.http.model.NwTopHttp;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.utils.ResponseHandler;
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

/** Guilds, guild war and nation war on the stand-in, two or three accounts each speaking through the client's ServerRequests. */
public class GuildApiTest {

	/**
	 * The donated hero JSON sent with guild creation, join requests and approvals; its lid "h001"
	 * comes back in request lists and war opponents.
	 */
	private static final String HERO = "{\"lid\":\"h001\",\"level\":2,\"skill_level\":[0,1,0,0]}";
	private static StandInServer server;
	private static File dir;
	/**
	 * Counts registrations across all tests, so "leader0", "joiner1" and the rest never clash in
	 * the shared store.
	 */
	private static int players;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("guilds").toFile();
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
		// Built without its constructor, so the private taskQueue is null until reflection sets a
		// ChainExecutor.
		SceneManager scenes = new ObjenesisStd().newInstance(SceneManager.class);
		Field queue = SceneManager.class.getDeclaredField("taskQueue");
		queue.setAccessible(true);
		queue.set(scenes, new ChainExecutor());
		GameContext.sceneManager = scenes;
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		// A profile is put on stage here because the token request below runs before any test
		// makes a player.
		GameContext.profile = GameContext.profileSaver.getData();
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

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void pump() throws InterruptedException {
		GameContext.codeExecutor.update(0.05f);
		Thread.sleep(20);
	}

	/** Sends one request as the player on stage and parses the answer. */
	private static <T> T call(Class<T> type, Consumer<ResponseHandler> request) throws InterruptedException {
		// Stays null until the handler answers, or after ten seconds, in which case null is handed
		// to fromJson.
		final String[] result = new String[1];
		request.accept(new ResponseHandler(GameContext.codeExecutor) {
			protected void handleResponse(String response) {
				result[0] = response;
			}

			protected void requestFailed() {
				// A failed request leaves the text "failed" for fromJson to parse.
				result[0] = "failed";
			}
		});
		for (long end = System.currentTimeMillis() + 10000; result[0] == null && System.currentTimeMillis() < end;) {
			pump();
		}
		return ServerRequests.fromJson(type, result[0]);
	}

	private static int code(Consumer<ResponseHandler> request) throws InterruptedException {
		return call(ErrorableHttp.class, request).errorcode;
	}

	/** A registered player with a profile of its own; put on stage with play(). */
	private static Profile player(String name) throws Exception {
		// A new Profile goes on stage before registering, so the new account is also the player on
		// stage when this returns.
		GameContext.profile = new Profile();
		UserSignInResultHttp reg = call(UserSignInResultHttp.class, cb -> ServerRequests.register(name + players++, "secret", cb));
		Profile p = GameContext.profile;
		p.setUserId(reg.user_id);
		p.setUserName(reg.user_name);
		p.setPassword("secret");
		return p;
	}

	private static Profile play(Profile p) {
		GameContext.profile = p;
		return p;
	}

	/** The player's guild as get_guild_info tells it, kept in its profile as GuildUtils.loadGuild does. */
	private static GuildInfoHttp loadGuild(Profile p) throws Exception {
		play(p);
		GuildInfoHttp g = call(GuildInfoHttp.class, ServerRequests::getGuildInfoOfUser);
		// With no guild both ids fall back to 0; the season is only updated when a guild is found.
		p.setGuildId(g.info == null ? 0 : g.info.id);
		p.setGuildMembershipId(g.info == null ? 0 : g.info.membership_id);
		if (g.info != null) {
			p.guildSeasonId.set(g.info.season_id);
		}
		return g;
	}

	@Test
	public void aGuildCreatedByOneIsFoundJoinedAndHandedOnByAnother() throws Exception {
		Profile leader = player("leader"), joiner = player("joiner");
		play(leader);
		assertEquals(0, code(cb -> ServerRequests.createGuild("Wolves", "We hunt", 2, HERO, cb)));
		// A player who already leads a guild cannot create another: code 3.
		assertEquals(3, code(cb -> ServerRequests.createGuild("Wolves2", null, 0, HERO, cb)));
		int guildId = loadGuild(leader).info.id;

		play(joiner);
		// The lowercase "wol" finds "Wolves", with the leader as its only member.
		GuildListHttp found = call(GuildListHttp.class, cb -> ServerRequests.searchGuild("wol", cb));
		assertEquals("Wolves", found.list[0].name);
		assertEquals(1, (int) found.list[0].numMember);
		assertEquals(0, code(cb -> ServerRequests.requestJoinGuild(guildId, HERO, cb)));
		// A second request to the same guild while one is pending gives code 1.
		assertEquals(1, code(cb -> ServerRequests.requestJoinGuild(guildId, HERO, cb)));
		assertEquals(guildId, (int) call(GuildListHttp.class, ServerRequests::getUserRequestList).list[0].id);

		// The leader refuses, the player asks again, the leader approves.
		play(leader);
		GuildMembersHttp.UserHttp asking = call(GuildMembersHttp.class, cb -> ServerRequests.getGuildRequestList(guildId, cb)).list[0];
		assertEquals(joiner.getUserId(), (int) asking.id);
		assertEquals("h001", asking.donate_hero.lid);
		assertEquals(0, code(cb -> ServerRequests.guildLeaderCancelRequest(asking.request_id, guildId, asking.id, cb)));
		// After the refusal the request list comes back with no list at all, not an empty one.
		assertNull(call(GuildMembersHttp.class, cb -> ServerRequests.getGuildRequestList(guildId, cb)).list);
		play(joiner);
		assertEquals(0, code(cb -> ServerRequests.requestJoinGuild(guildId, HERO, cb)));
		play(leader);
		GuildMembersHttp.UserHttp again = call(GuildMembersHttp.class, cb -> ServerRequests.getGuildRequestList(guildId, cb)).list[0];
		assertEquals(0, code(cb -> ServerRequests.guildLeaderApproveRequest(again.request_id, guildId, again.id, HERO, cb)));
		// The notice set here is what the joiner reads back through loadGuild below.
		assertEquals(0, code(cb -> GuildSrv.updateGuildInfo(guildId, "Wolves", "We hunt", "Meet at dusk", 3, cb)));

		// Loading the joiner's guild also stores its membership id, which promoteMember below
		// needs.
		GuildInfoHttp joined = loadGuild(joiner);
		assertEquals(guildId, (int) joined.info.id);
		assertEquals("Meet at dusk", joined.info.notice);
		assertEquals(leader.getUserId(), (int) joined.info.leaderId);
		assertEquals(0, code(ServerRequests::checkStillInGuild));

		// The leader must hand the guild on before leaving.
		play(leader);
		GuildMembersHttp members = call(GuildMembersHttp.class, cb -> ServerRequests.getGuildMembers(guildId, cb));
		assertEquals(2, members.list.length);
		// The leader still leads, so leaving gives code 6; after promoting the joiner the same
		// call succeeds.
		assertEquals(6, code(cb -> ServerRequests.leaveGuild(leader.getGuildMembershipId(), cb)));
		assertEquals(0, code(cb -> ServerRequests.promoteMember(joiner.getGuildMembershipId(), cb)));
		assertEquals(0, code(cb -> ServerRequests.leaveGuild(leader.getGuildMembershipId(), cb)));
		assertNull(loadGuild(leader).info);
		assertEquals(joiner.getUserId(), (int) loadGuild(joiner).info.leaderId);

		// Asked back in and kicked, the old leader is out again.
		play(leader);
		assertEquals(0, code(cb -> ServerRequests.requestJoinGuild(guildId, HERO, cb)));
		play(joiner);
		GuildMembersHttp.UserHttp back = call(GuildMembersHttp.class, cb -> ServerRequests.getGuildRequestList(guildId, cb)).list[0];
		assertEquals(0, code(cb -> ServerRequests.guildLeaderApproveRequest(back.request_id, guildId, back.id, HERO, cb)));
		// Reloading the old leader stores its new membership id; kickMember below reads it from
		// the profile.
		assertEquals(guildId, (int) loadGuild(leader).info.id);
		play(joiner);
		assertEquals(0, code(cb -> ServerRequests.kickMember(leader.getGuildMembershipId(), cb)));
		play(leader);
		// Once kicked, checkStillInGuild gives code 1.
		assertEquals(1, code(ServerRequests::checkStillInGuild));
		assertNull(loadGuild(leader).info);
	}

	@Test
	public void guildWarAndBossScoresRankGuildsAndEndedSeasonsPayTheirPlaces() throws Exception {
		Profile wolf = player("wolf"), bear = player("bear");
		play(wolf);
		assertEquals(0, code(cb -> ServerRequests.createGuild("Howlers", null, 1, HERO, cb)));
		play(bear);
		assertEquals(0, code(cb -> ServerRequests.createGuild("Growlers", null, 0, HERO, cb)));
		int wolves = loadGuild(wolf).info.id, bears = loadGuild(bear).info.id;

		// Guild boss points of a member count for the guild.
		play(wolf).guildScores.set(40);
		// makeHashGuildScores is called after the score is set and before it is sent.
		wolf.makeHashGuildScores();
		assertEquals(0, code(ServerRequests::updateGuildScoreToServer));
		GuildRankingHttp boss = call(GuildRankingHttp.class, ServerRequests::getGuildRanking);
		assertEquals(40, (int) boss.your_guild.score);
		assertEquals(1, (int) boss.your_guild.rank);

		// The bears find the wolves with their donated heroes, beat them, and the wolves read it.
		play(bear);
		GuildWarSearchOpponenstHttp.GuildWarOpponentHttp wolvesSeen = null;
		// The loop keeps the last opponent whose guild_id is the wolves'; if none is listed,
		// wolvesSeen stays null and the next line fails.
		for (GuildWarSearchOpponenstHttp.GuildWarOpponentHttp o : call(GuildWarSearchOpponenstHttp.class, ServerRequests::guildWarSearchOpponent).list_opponents) {
			wolvesSeen = o.guild_id == wolves ? o : wolvesSeen;
		}
		assertEquals("h001", wolvesSeen.donated_heroes[0].lid);
		assertEquals(0, code(cb -> ServerRequests.guildWarUpdateBattleResult(wolves, true, cb)));
		GuildRankingHttp war = call(GuildRankingHttp.class, ServerRequests::guildWarGetRanking);
		assertEquals(bears, (int) war.rank_list[0].id);
		// One war win gives the bears a score of 1, which puts them first.
		assertEquals(1, (int) war.your_guild.score);
		play(wolf);
		GuildWarBattleLogsHttp logs = call(GuildWarBattleLogsHttp.class, ServerRequests::guildWarGetBattleLogs);
		assertEquals("Growlers", logs.list[0].attacker_guild_name);
		assertEquals(1, (int) logs.list[0].win);

		// A season later the wolves' boss place of the season before comes with their guild.
		server.store.guilds.seasonOrigin -= server.store.guilds.seasonMillis;
		GuildInfoHttp info = loadGuild(wolf);
		assertEquals(wolf.guildSeasonId.get() - 1, (int) info.previous_ranking[0].seasonId);
		assertEquals(1, (int) info.previous_ranking[0].rank);
		// The bears never sent a boss score, so they have no previous place.
		assertEquals(0, loadGuild(bear).previous_ranking.length);
	}

	@Test
	public void aNationWarWinOverABetterPlaceTakesItAndBothHistoriesTellIt() throws Exception {
		Profile first = player("first"), second = player("second");
		// Each player puts one h001 hero in city 0 and sends it; second ends on stage.
		for (Profile p : new Profile[] { first, second }) {
			play(p).nwData.GetCityByIndex(0).team.add(new NwUserData.NwHero("h001", new Integer[] { 0, 0, 0, 0 }, new String[0]));
			assertEquals(0, code(ServerRequests::nwUpdateInfo));
		}
		// Registered first, the first player sits one place ahead of the second; for example,
		// places 4 and 5.
		int firstPlace = call(NwGetInfoHttp.class, ServerRequests::nwGetInfo).place - 1;
		play(first);
		assertEquals(firstPlace, (int) call(NwGetInfoHttp.class, ServerRequests::nwGetInfo).place);

		play(second);
		NwSearchOpponentsHttp.NwOpponentDetailsHttp opponent = call(NwSearchOpponentsHttp.class, ServerRequests::nwSearchOpponent).list[0];
		assertEquals(first.getUserId(), (int) opponent.user_id);
		assertEquals("h001", opponent.details.GetCityByIndex(0).team.get(0).hero_id);
		// The change_id from the attack notice goes onto gameState before the win is reported.
		GameContext.gameState.nwChangeId = call(PvInfomAttackHttp.class, cb -> ServerRequests.nwInformAttack(cb, opponent)).change_id;
		SwapHousesPlaceResultHttp won = call(SwapHousesPlaceResultHttp.class, cb -> ServerRequests.nwInformWin(cb, opponent, 12f));
		assertEquals(0, (int) won.errorcode);
		// The win swaps places: in that example second moves to 4, which is list index 3 in the
		// top, and first drops to 5.
		assertEquals(firstPlace, (int) won.attacker_place_after);
		assertEquals(second.getUserId(), (int) call(NwTopHttp.class, ServerRequests::nwGetTop).list[firstPlace - 1].user_id);

		play(first);
		assertEquals(firstPlace + 1, (int) call(NwGetInfoHttp.class, ServerRequests::nwGetInfo).place);
		HouseHistoryHttp.HouseHistoryTrackHttp attacked = call(HouseHistoryHttp.class, ServerRequests::nwGetHistory).list[0];
		// The defender's history entry has type 2, a drop of one place and the attacker's name.
		assertEquals(2, (int) attacked.type);
		assertEquals(1, (int) attacked.place_offset);
		assertEquals(second.getUserName(), attacked.attacker_user_name);
		assertEquals(0, code(ServerRequests::nwClaimPoint));
	}
}
