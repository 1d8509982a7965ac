/*
 * Registers a fresh player per test and checks that minigame scores reach their leaderboards on a
 * StandInServer on loopback. The requests go through the client's own ServerRequests. start()
 * builds a single server for the whole class, then fills the GameContext statics that
 * ServerRequests reads, and finally fetches a client token. Each test then goes register (player),
 * submit scores, read the list (row or call). Callbacks run only when pump() drives
 * GameContext.codeExecutor, so every wait in this class pumps until a callback has marked its
 * result.
 */
package standin.server;

import static org.junit.Assert.assertEquals;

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
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp.LeaderboardUser;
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
 * Each minigame's score reaches its top list on the stand-in, sent and read by the client's own
 * ServerRequests, as the game's end and its lobby's leaderboard do.
 */
public class MinigameApiTest {

	/**
	 * One server and one store file serve all tests, so tests differ only by their freshly
	 * registered players.
	 */
	private static StandInServer server;
	/**
	 * Counts registrations so that each player name (mini1, mini2, …) is new in the shared store.
	 */
	private static int players;

	@BeforeClass
	public static void start() throws Exception {
		// A temporary directory holds both the server store and the local profile file, so no run
		// sees an earlier run's players.
		File dir = Files.createTempDirectory("minigames").toFile();
		int httpPort = freePort();
		server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), new File(dir, "store.json"));
		server.start();
		// The keys and the crypto key are set up before any request, since ServerRequests uses
		// them to build its calls.
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		// Points the client's server address at the loopback port just chosen, in the same form
		// the desktop launcher parses from its arguments.
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[] { "server=http://127.0.0.1:" + httpPort + "/" }));
		GameContext.config = new Config();
		GameContext.codeExecutor = new CodeExecutor();
		GameContext.backgroundExecutor = Executors.newCachedThreadPool();
		GameContext.t = T_.create("en");
		// The SceneManager is built without its constructor, and only its taskQueue is filled,
		// because ServerRequests reaches the scene manager while the tests have no screen.
		SceneManager scenes = new ObjenesisStd().newInstance(SceneManager.class);
		Field queue = SceneManager.class.getDeclaredField("taskQueue");
		queue.setAccessible(true);
		queue.set(scenes, new ChainExecutor());
		GameContext.sceneManager = scenes;
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		// Asks for the token, then pumps until clientToken leaves "none" or ten seconds pass;
		// nothing asserts that the token arrived.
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

	/**
	 * Runs one frame of queued client callbacks with a 0.05 s delta, then sleeps 20 ms. It is the
	 * only place where callbacks run in this class.
	 */
	private static void pump() throws InterruptedException {
		GameContext.codeExecutor.update(0.05f);
		Thread.sleep(20);
	}

	/**
	 * result[0] holds the body on a 200 answer or "failed <code>" otherwise; result[1] marks that
	 * the callback ran. Pumping stops once the mark is set or after ten seconds, and the body is
	 * then parsed as type.
	 */
	private static <T> T call(Class<T> type, Consumer<ResponseCallback> request) throws InterruptedException {
		final String[] result = new String[2];
		request.accept(new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				result[0] = requestSuccess && responseCode == HttpStatus.SC_OK ? response : "failed " + responseCode;
				result[1] = "done";
			}
		});
		for (long end = System.currentTimeMillis() + 10000; result[1] == null && System.currentTimeMillis() < end;) {
			pump();
		}
		return ServerRequests.fromJson(type, result[0]);
	}

	/** A new registered player, logged in on this device; returns the user id. */
	private static int player() throws InterruptedException {
		// Starts from an empty profile, so no user id or password from the previous player leaks
		// into the registration.
		GameContext.profileSaver.renewWithoutSave();
		GameContext.profile = GameContext.profileSaver.getData();
		String name = "mini" + (++players);
		UserSignInResultHttp reg = call(UserSignInResultHttp.class, cb -> ServerRequests.register(name, "pw" + name, cb));
		// The id, name and password are stored in the profile because the later score requests
		// take the player from GameContext.profile.
		GameContext.profile.setUserId(reg.user_id);
		GameContext.profile.setUserName(name);
		GameContext.profile.setPassword("pw" + name);
		return reg.user_id;
	}

	private static void submit(Consumer<ResponseCallback> request) throws InterruptedException {
		// Errorcode 0 means the server accepted the score.
		assertEquals(0, (int) call(ErrorableHttp.class, request).errorcode);
	}

	/** The player's row in the list, which must be there. */
	private static LeaderboardUser row(Consumer<ResponseCallback> top, int userId) throws InterruptedException {
		MinigamesLeaderboardHttp list = call(MinigamesLeaderboardHttp.class, top);
		assertEquals(0, (int) list.errorcode);
		for (LeaderboardUser u : list.list) {
			if (u.user_id == userId) {
				// Also checks that the row carries the name the player registered with.
				assertEquals(GameContext.profile.getUserName(), u.user_name);
				return u;
			}
		}
		throw new AssertionError("player " + userId + " not on the list");
	}

	/** The best of a player's games stays on the list; the list runs from the highest down. */
	@Test
	public void runnerKeepsTheBestScoreAndRanksPlayers() throws Exception {
		int first = player();
		submit(cb -> ServerRequests.runnerGameSubmitScore(cb, 300));
		// A lower later game (120 after 300) must not replace the best.
		submit(cb -> ServerRequests.runnerGameSubmitScore(cb, 120));
		assertEquals(300, (int) row(ServerRequests::runnerGameLeaderboard, first).highestScore);
		int second = player();
		submit(cb -> ServerRequests.runnerGameSubmitScore(cb, 500));
		MinigamesLeaderboardHttp top = call(MinigamesLeaderboardHttp.class, ServerRequests::runnerGameLeaderboard);
		// The second player's 500 tops the first player's 300. Only these two runner scores are
		// stored whatever order the tests run in, because the other runner submission is refused.
		assertEquals(second, (int) top.list[0].user_id);
		assertEquals(first, (int) top.list[1].user_id);
	}

	@Test
	public void tappyBirdScoreReachesItsList() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.tappybirdGameSubmitScore(cb, 7));
		assertEquals(7, (int) row(ServerRequests::tappybirdGameLeaderboard, id).highestScore);
	}

	@Test
	public void tappyDunkScoreReachesItsList() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.tappydunkGameSubmitScore(cb, 4));
		assertEquals(4, (int) row(ServerRequests::tappydunkGameLeaderboard, id).highestScore);
	}

	@Test
	public void tetrisScoreReachesItsList() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.tetrisGameSubmitScore(cb, 1200, 3, 95));
		assertEquals(1200, (int) row(ServerRequests::tetrisGameLeaderboard, id).highestScore);
	}

	@Test
	public void blockBlastScoreReachesItsList() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.blockblastGameSubmitScore(cb, 340, 2, 60));
		assertEquals(340, (int) row(ServerRequests::blockblastGameLeaderboard, id).highestScore);
	}

	/** Gomoku counts the games won against the computer. */
	@Test
	public void gomokuCountsWins() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.GomokuGameSubmitScore(cb, true));
		submit(cb -> ServerRequests.GomokuGameSubmitScore(cb, false));
		submit(cb -> ServerRequests.GomokuGameSubmitScore(cb, true));
		// Submissions true, false, true give 2 wins.
		assertEquals(2, (int) row(ServerRequests::gomokuGameLeaderboard, id).highestScore);
	}

	/** Tic-tac-toe adds the points of each game: 6 a win, 2 a draw, 0 a loss. */
	@Test
	public void ticTacToeAddsPoints() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.tictactoeGameSubmitScore(cb, 6));
		submit(cb -> ServerRequests.tictactoeGameSubmitScore(cb, 2));
		submit(cb -> ServerRequests.tictactoeGameSubmitScore(cb, 0));
		// 6 + 2 + 0 gives 8 points.
		assertEquals(8, (int) row(ServerRequests::tictactoeGameLeaderboard, id).highestScore);
	}

	@Test
	public void minesweeperCountsBoardsWon() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.minesweeperGameSubmitScore(cb, 1, 2));
		submit(cb -> ServerRequests.minesweeperGameSubmitScore(cb, 0, 1));
		// After submissions (1, 2) and (0, 1), the list shows 1.
		assertEquals(1, (int) row(ServerRequests::minesweeperGameLeaderboard, id).highestScore);
	}

	/** Stick fight shows the week's best game; last week's list is another. */
	@Test
	public void stickFightWeekShowsTheBestGame() throws Exception {
		int id = player();
		submit(cb -> ServerRequests.minigameStickFightUpdateScore(500, cb));
		submit(cb -> ServerRequests.minigameStickFightUpdateScore(200, cb));
		LeaderboardUser u = row(ServerRequests::minigameStickFightGetCurrentTop, id);
		// This list reports the week's best in score, not highestScore: 500 beats the later 200.
		assertEquals(500, (int) u.score);
		// No game has been moved to last week's list, so it is empty.
		assertEquals(0, call(MinigamesLeaderboardHttp.class, ServerRequests::minigameStickFightGetLastWeekTop).list.length);
	}

	@Test
	public void aScoreWithAWrongPasswordIsRefused() throws Exception {
		player();
		// The profile's password is what the request carries, so changing it here makes the server
		// refuse the score with errorcode 1.
		GameContext.profile.setPassword("wrong");
		assertEquals(1, (int) call(ErrorableHttp.class, cb -> ServerRequests.runnerGameSubmitScore(cb, 900)).errorcode);
	}
}
