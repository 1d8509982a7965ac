/*
 * Tests the account endpoints of AccountApi, started the same way as in StandInServerTest: one
 * StandInServer on loopback, the client's keys and server URL, and a wait for the server token.
 * Before each test a new account is registered and written into the profile, so requests that send
 * id, name and password are accepted as that user. Gift codes, bans and beta testers are put
 * straight into server.store.accountApi of the running server, and the client then reads what
 * changes. Answers come only through callbacks run by GameContext.codeExecutor, so each wait pumps
 * it for up to ten seconds.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.talvovex.slark.http.model.ClaimGiftCodeResponseHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.UserLogInResultHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.http.model.Userinfo;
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

/**
 * The account endpoints of AccountApi on loopback, asked by the client's own ServerRequests as
 * DeleteAccountScene, FreeGemsScene, GameFlowUtils.ensureBanStatusThenDo and the beta check ask.
 */
public class AccountApiTest {

	private static StandInServer server;
	private static File storeFile;

	@BeforeClass
	public static void start() throws Exception {
		File dir = Files.createTempDirectory("accountapi").toFile();
		int httpPort = freePort();
		storeFile = new File(dir, "store.json");
		// Only the HTTP port is kept; the TCP and UDP ports are still taken from the OS so the
		// game server can bind, but no test here connects to them.
		server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), storeFile);
		server.start();
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[] { "server=http://127.0.0.1:" + httpPort + "/" }));
		GameContext.config = new Config();
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		// GameContext.profile is not set here; newPlayer takes it from the saver before each test.
		GameContext.codeExecutor = new CodeExecutor();
		GameContext.backgroundExecutor = Executors.newCachedThreadPool();
		GameContext.t = T_.create("en");
		// A scene manager whose queue nobody runs: the loading scenes requests push stay unseen.
		SceneManager scenes = new ObjenesisStd().newInstance(SceneManager.class);
		Field queue = SceneManager.class.getDeclaredField("taskQueue");
		queue.setAccessible(true);
		queue.set(scenes, new ChainExecutor());
		GameContext.sceneManager = scenes;
		// Requests carrying a wrong token are refused, so setup waits up to ten seconds for
		// clientToken to change from "none".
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
	 * JUnit makes a new test object per test, so the counter is static to keep names unique:
	 * account1, account2 and so on.
	 */
	private static int players;

	/** Each test plays a newly registered player, logged in as LoginRegisterScene leaves it. */
	@Before
	public void newPlayer() throws Exception {
		GameContext.profileSaver.renewWithoutSave();
		GameContext.profile = GameContext.profileSaver.getData();
		String name = "account" + (++players);
		UserSignInResultHttp reg = ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register(name, "secret77", cb)));
		// Id, name and password are what the later requests send, so each test acts as the account
		// just registered.
		GameContext.profile.setUserId(reg.user_id);
		GameContext.profile.setUserName(name);
		GameContext.profile.setPassword("secret77");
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

	private static String call(Consumer<ResponseCallback> request) throws InterruptedException {
		// Slot 1 marks that the callback ran, so a null answer can be told from a wait that ran
		// out, which returns null.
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
		return result[0];
	}

	@Test
	public void aDeletedAccountLogsInNoMoreAndFreesItsName() throws Exception {
		String name = GameContext.profile.getUserName();
		// A method reference to deleteAcc fits Consumer of ResponseCallback, as it takes only the
		// callback.
		assertEquals(0, (int) ServerRequests.fromJson(ErrorableHttp.class, call(ServerRequests::deleteAcc)).errorcode);
		assertEquals(10, (int) ServerRequests.fromJson(UserLogInResultHttp.class,
				call(cb -> ServerRequests.logIn2(name, "secret77", cb))).errorcode);
		// Asked again, the account is gone: 10 is what LogOutScene.processResponse tells of it.
		assertEquals(10, (int) ServerRequests.fromJson(ErrorableHttp.class, call(ServerRequests::deleteAcc)).errorcode);
		// Registering the deleted name again with another password gets 0, so the name was freed
		// along with the account.
		assertEquals(0, (int) ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register(name, "other77", cb))).errorcode);
	}

	@Test
	public void aGiftCodeGivesWhatTheStoreSaysOncePerUser() throws Exception {
		ClaimGiftCodeResponseHttp gift = new ClaimGiftCodeResponseHttp();
		gift.gem = 5;
		gift.gold = 300;
		// The code is put into the live store's map, so the server sees it on the very next
		// request.
		server.store.accountApi.giftCodes.put("WELCOME", gift);
		ClaimGiftCodeResponseHttp got = ServerRequests.fromJson(ClaimGiftCodeResponseHttp.class,
				call(cb -> ServerRequests.claimGiftCode("WELCOME", cb)));
		assertEquals(0, (int) got.errorcode);
		assertEquals(5, (int) got.gem);
		assertEquals(300, (int) got.gold);
		// FreeGemsScene shows 16 as "gift code does not exist".
		assertEquals(16, (int) ServerRequests.fromJson(ErrorableHttp.class,
				call(cb -> ServerRequests.claimGiftCode("WELCOME", cb))).errorcode);
		// A second claim of WELCOME by the same user and a code never stored both get 16, so the
		// client cannot tell them apart.
		assertEquals(16, (int) ServerRequests.fromJson(ErrorableHttp.class,
				call(cb -> ServerRequests.claimGiftCode("NOSUCHCODE", cb))).errorcode);
		// The claim is kept in the store file, as the server reads it on its next start.
		StandInServer.Store reread = server.json.fromJson(StandInServer.Store.class, new FileHandle(storeFile));
		// Only the first claim is recorded; the refused ones add nothing, giving a size of 1.
		assertEquals(1, reread.accountApi.giftCodeClaims.size());
		assertEquals(5, (int) reread.accountApi.giftCodes.get("WELCOME").gem);
	}

	@Test
	public void userInfoTellsABannedAccountFromOthers() throws Exception {
		Userinfo info = ServerRequests.fromJson(Userinfo.class, call(ServerRequests::getUserinfo));
		assertEquals(0, (int) info.errorcode);
		assertEquals(0, (int) info.banned);
		// Adding the user id to the banned set is enough for the next getUserinfo to report 1.
		server.store.accountApi.banned.add(GameContext.profile.getUserId());
		assertEquals(1, (int) ServerRequests.fromJson(Userinfo.class, call(ServerRequests::getUserinfo)).banned);
		// A password that is not the account's gets no answer about it.
		GameContext.profile.setPassword("guess");
		// The password is checked before any account data is given, so a wrong one gets 10 and no
		// banned value.
		assertEquals(10, (int) ServerRequests.fromJson(Userinfo.class, call(ServerRequests::getUserinfo)).errorcode);
	}

	@Test
	public void theBetaCheckLetsInOnlyItsTesters() throws Exception {
		// checkBetaEntrance returns its boolean directly, so no callback is pumped here; it is
		// false until the user id is added to betaTesters.
		assertFalse(ServerRequests.checkBetaEntrance());
		server.store.accountApi.betaTesters.add(GameContext.profile.getUserId());
		assertTrue(ServerRequests.checkBetaEntrance());
	}
}
