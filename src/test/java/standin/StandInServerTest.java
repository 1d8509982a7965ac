/*
 * Runs a StandInServer on loopback ports and drives it through the client's own ServerRequests and
 * GameServerClient, with GameContext filled in just enough for those calls to run outside a game.
 * Setup starts the server, loads the client keys, points the client at the server's HTTP port and
 * waits for the server token, since later requests carry it. Answers reach the tests only through
 * callbacks queued on GameContext.codeExecutor, so every wait loop calls pump until a flag is set
 * or ten seconds pass. All tests share one server and store, and newPlayer gives each test an
 * empty profile.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpStatus;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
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
import com.talvovex.slark.http.HttpPingHandler;
import com.talvovex.slark.http.ServerRequests;
import com.talvovex.slark.http.model.UserLogInResultHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.network.GameServerClient;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.ServerStatusNCmd;
import com.talvovex.warcry.desktop.DesktopLauncher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.objenesis.ObjenesisStd;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import standin.server.StandInServer;

/** The stand-in server on loopback, spoken to by the client's own ServerRequests and GameServerClient. */
public class StandInServerTest {

	private static StandInServer server;
	private static File dir;
	private static int tcpPort, udpPort;

	@BeforeClass
	public static void start() throws Exception {
		// The store file and both profile files live in a new temporary folder, so nothing from an
		// earlier run is read back.
		dir = Files.createTempDirectory("standin").toFile();
		// Binding port 0 makes the OS choose a free port for each of the three listeners, so
		// parallel runs do not collide.
		int httpPort = freePort();
		tcpPort = freePort();
		udpPort = freePort();
		server = new StandInServer("127.0.0.1", httpPort, tcpPort, udpPort, new File(dir, "store.json"));
		server.start();

		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		// The server argument is parsed as on a desktop launch, which sends every ServerRequests
		// call to the loopback HTTP port.
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[] { "server=http://127.0.0.1:" + httpPort + "/" }));
		GameContext.config = new Config();
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		GameContext.profile = GameContext.profileSaver.getData();
		GameContext.codeExecutor = new CodeExecutor();
		GameContext.backgroundExecutor = Executors.newCachedThreadPool();
		GameContext.t = T_.create("en");
		// Requests that show a loading scene push it; no frame is drawn here, so the scene
		// manager is one whose queue nobody runs.
		SceneManager scenes = new ObjenesisStd().newInstance(SceneManager.class);
		Field queue = SceneManager.class.getDeclaredField("taskQueue");
		queue.setAccessible(true);
		queue.set(scenes, new ChainExecutor());
		GameContext.sceneManager = scenes;

		// Until the answer is handled, clientToken reads "none"; the loop pumps so its callback
		// can run, and gives up after ten seconds.
		ServerRequests.retrieveServerToken();
		for (long end = System.currentTimeMillis() + 10000; "none".equals(GameContext.config.clientToken)
				&& System.currentTimeMillis() < end;) {
			pump();
		}
	}

	/** Each test plays a new player, as the profile keeps the first user id it is given. */
	@Before
	public void newPlayer() {
		GameContext.profileSaver.renewWithoutSave();
		// GameContext.profile is read again because renewing puts a new data object in the saver.
		GameContext.profile = GameContext.profileSaver.getData();
	}

	@AfterClass
	public static void stop() {
		server.stop();
		GameContext.backgroundExecutor.shutdownNow();
	}

	private static int freePort() throws Exception {
		// The socket is closed when the try block ends, so the port is only reported here and is
		// free for the server to bind.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void pump() throws InterruptedException {
		// Callbacks from background requests are handed to codeExecutor, so nothing reaches a test
		// until update runs it; the 20 ms sleep keeps the wait loops from spinning.
		GameContext.codeExecutor.update(0.05f);
		Thread.sleep(20);
	}

	/** Sends one request and waits for the client's callback with the decrypted answer. */
	private static String call(Consumer<ResponseCallback> request) throws InterruptedException {
		// Slot 1 marks that the callback ran, so a null answer can be told from no answer yet;
		// after ten seconds without a callback the method returns null.
		final String[] result = new String[2];
		ResponseCallback cb = new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				// Any failed request or status other than 200 becomes "failed" plus the code,
				// which then fails the JSON parse or an assertion in the caller.
				result[0] = requestSuccess && responseCode == HttpStatus.SC_OK ? response : "failed " + responseCode;
				result[1] = "done";
			}
		};
		request.accept(cb);
		for (long end = System.currentTimeMillis() + 10000; result[1] == null && System.currentTimeMillis() < end;) {
			pump();
		}
		return result[0];
	}

	private static Profile load(String config) {
		// A separate saver on its own file parses the config, so GameContext.profileSaver and its
		// data stay untouched.
		LocalSaving<Profile> saver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "loaded")));
		assertTrue(saver.loadFromString(config));
		return saver.getData();
	}

	@Test
	public void registeredAccountLogsInAgainWithItsProfile() throws Exception {
		GameContext.profile.UUID = "device-one";
		UserSignInResultHttp reg = ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register("tester1", "secret1", cb)));
		assertEquals(0, (int) reg.errorcode);

		UserLogInResultHttp login = ServerRequests.fromJson(UserLogInResultHttp.class,
				call(cb -> ServerRequests.logIn2("Tester1", "secret1", cb)));
		assertEquals(0, (int) login.errorcode);
		assertEquals(reg.user_id, login.user_id);
		assertEquals("device-one", load(login.config).UUID);
	}

	@Test
	public void wrongPasswordAndShortNameGetTheCodesErrors() throws Exception {
		call(cb -> ServerRequests.register("tester2", "secret2", cb));
		// 10 is the code LoginRegisterScene shows as invalid_username_password, 7 as username_too_short.
		assertEquals(10, (int) ServerRequests.fromJson(UserLogInResultHttp.class,
				call(cb -> ServerRequests.logIn2("tester2", "wrong", cb))).errorcode);
		assertEquals(7, (int) ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register("abc", "secret3", cb))).errorcode);
		// A name that differs from "tester2" only in case is refused with 1.
		assertEquals(1, (int) ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register("TESTER2", "other", cb))).errorcode);
	}

	@Test
	public void savedProfileComesBackAndAStaleStampIsRefused() throws Exception {
		UserSignInResultHttp reg = ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register("tester3", "secret3", cb)));
		// Id, name and password are those the server checks, so the profile update is matched to
		// the account just made.
		GameContext.profile.setUserId(reg.user_id);
		GameContext.profile.setUserName("tester3");
		GameContext.profile.setPassword("secret3");
		GameContext.profile.UUID = "saved-later";
		final boolean[] saved = new boolean[2];
		// The first runnable marks success, the second the other outcome; the loop ends on either.
		ServerRequests.updateProfileNow(() -> saved[0] = true, () -> saved[1] = true);
		for (long end = System.currentTimeMillis() + 10000; !saved[0] && !saved[1] && System.currentTimeMillis() < end;) {
			pump();
		}
		assertTrue(saved[0]);

		UserLogInResultHttp login = ServerRequests.fromJson(UserLogInResultHttp.class,
				call(cb -> ServerRequests.logIn2("tester3", "secret3", cb)));
		assertEquals("saved-later", load(login.config).UUID);

		// A second device holding another stamp gets 17, which makes the client fetch the
		// server's profile.
		GameContext.profile.stamp = 5L;
		saved[0] = saved[1] = false;
		// With the stamp changed to 5, the server no longer matches it, so the second runnable is
		// the one expected.
		ServerRequests.updateProfileNow(() -> saved[0] = true, () -> saved[1] = true);
		for (long end = System.currentTimeMillis() + 10000; !saved[0] && !saved[1] && System.currentTimeMillis() < end;) {
			pump();
		}
		assertTrue(saved[1]);
	}

	/** Sends one ping of the client's kind and tells what its handler heard. */
	private static String ping(boolean start) throws InterruptedException {
		final String[] heard = new String[1];
		HttpPingHandler handler = new HttpPingHandler() {
			public void ok() { heard[0] = "ok"; }
			public void kicked() { heard[0] = "kicked"; }
			public void canNotRequestOrOtherError() { heard[0] = "error"; }
		};
		if (start) {
			ServerRequests.pingStart(handler);
		} else {
			ServerRequests.pingNormal(handler);
		}
		for (long end = System.currentTimeMillis() + 10000; heard[0] == null && System.currentTimeMillis() < end;) {
			pump();
		}
		return heard[0];
	}

	@Test
	public void aSessionStartedOnAnotherDeviceKicksTheFirst() throws Exception {
		UserSignInResultHttp reg = ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register("tester4", "secret4", cb)));
		GameContext.profile.setUserId(reg.user_id);
		GameContext.gameState.session = "device-a";
		// Starting a session as device-a and then pinging normally with the same session both
		// succeed.
		assertEquals("ok", ping(true));
		assertEquals("ok", ping(false));
		GameContext.gameState.session = "device-b";
		// A start ping from device-b takes over the session, so the next normal ping from device-a
		// is answered as kicked.
		assertEquals("ok", ping(true));
		GameContext.gameState.session = "device-a";
		assertEquals("kicked", ping(false));
	}

	@Test
	public void requestsWithoutTheServerTokenAreRefused() throws Exception {
		String token = GameContext.config.clientToken;
		assertNotEquals("none", token);
		// The token is put back in finally, as the tests share GameContext and run in no fixed
		// order.
		GameContext.config.clientToken = "forged";
		try {
			assertEquals(99, (int) ServerRequests.fromJson(UserLogInResultHttp.class,
					call(cb -> ServerRequests.logIn2("tester1", "secret1", cb))).errorcode);
		} finally {
			GameContext.config.clientToken = token;
		}
	}

	@Test
	public void gameServerAnswersTheClientsStatusRequest() throws Exception {
		GameServerClient client = new GameServerClient();
		final ServerStatusNCmd[] status = new ServerStatusNCmd[1];
		client.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object o) {
				if (o instanceof ServerStatusNCmd) {
					status[0] = (ServerStatusNCmd) o;
				}
			}
		});
		try {
			// The client connects on both the TCP and the UDP port the server was started with.
			client.connect(5000, "127.0.0.1", tcpPort, udpPort);
			client.sendTCP(new FastNCmd(FastNCmd.REQUEST_SERVER_STATUS));
			for (long end = System.currentTimeMillis() + 10000; status[0] == null && System.currentTimeMillis() < end;) {
				// client.update polls the connection so received messages reach the listener; pump
				// keeps codeExecutor running too.
				client.update();
				pump();
			}
			// The count is 1 because this client is the only one connected to the game server.
			assertEquals(1, status[0].currentConnections);
		} finally {
			client.dispose();
		}
	}
}
