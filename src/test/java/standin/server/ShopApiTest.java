/*
 * Checks the shop endpoints of ShopApi through the client's ServerRequests and reads the server's
 * ShopStore directly to see what was kept. start() builds one server and the GameContext statics,
 * then waits for a client token. @Before registers a new player for each test. Requests that take
 * a callback are awaited with call(). Fire-and-forget requests are awaited by polling the store
 * with until(), which pumps the client's code executor and fails the test on timeout.
 */
package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpStatus;
import com.talvovex.jarvis.core.ChainExecutor;
import com.talvovex.jarvis.core.CodeExecutor;
import com.talvovex.jarvis.http.HttpClient;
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
import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.AutoGiftMultipleHttp;
import com.talvovex.slark.http.model.CheckHeroCombinationHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.NormalPaymentHackedOrderIdsHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The endpoints of ShopApi on loopback, asked by the client's own ServerRequests as the purchase
 * fulfilment, home's checks, FreeGemsScene, HeroFusionScene and NewsManager ask.
 */
public class ShopApiTest {

	private static StandInServer server;
	/**
	 * Kept so that the news picture test can fetch a URL directly, outside ServerRequests.
	 */
	private static int httpPort;

	@BeforeClass
	public static void start() throws Exception {
		File dir = Files.createTempDirectory("shopapi").toFile();
		httpPort = freePort();
		server = new StandInServer("127.0.0.1", httpPort, freePort(), freePort(), new File(dir, "store.json"));
		server.start();
		C.setKeyProvider(new ResourceKeyProvider());
		C.initKeys();
		ServerRequests.initCryptoKey();
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(new String[] { "server=http://127.0.0.1:" + httpPort + "/" }));
		GameContext.config = new Config();
		GameContext.profileSaver = new LocalSaving<Profile>(Profile.class, new FileHandle(new File(dir, "profile")));
		GameContext.profileSaver.load();
		GameContext.codeExecutor = new CodeExecutor();
		GameContext.backgroundExecutor = Executors.newCachedThreadPool();
		GameContext.t = T_.create("en");
		// A scene manager whose queue nobody runs: the loading scenes requests push stay unseen.
		SceneManager scenes = new ObjenesisStd().newInstance(SceneManager.class);
		Field queue = SceneManager.class.getDeclaredField("taskQueue");
		queue.setAccessible(true);
		queue.set(scenes, new ChainExecutor());
		GameContext.sceneManager = scenes;
		ServerRequests.retrieveServerToken();
		// Unlike a plain wait, until() asserts, so a missing token fails the whole class at setup.
		until(() -> !"none".equals(GameContext.config.clientToken));
	}

	@AfterClass
	public static void stop() {
		server.stop();
		GameContext.backgroundExecutor.shutdownNow();
	}

	/**
	 * Makes each player name unique in the store shared by all tests.
	 */
	private static int players;

	/** Each test plays a newly registered player. */
	@Before
	public void newPlayer() throws Exception {
		// A fresh profile per test keeps heroes and credentials of earlier players out of the
		// requests.
		GameContext.profileSaver.renewWithoutSave();
		GameContext.profile = GameContext.profileSaver.getData();
		String name = "shopper" + (++players);
		UserSignInResultHttp reg = ServerRequests.fromJson(UserSignInResultHttp.class,
				call(cb -> ServerRequests.register(name, "secret77", cb)));
		GameContext.profile.setUserId(reg.user_id);
		GameContext.profile.setUserName(name);
		GameContext.profile.setPassword("secret77");
		// Gives the player a current hero; the fusion test adds only h002 to h004 to the hero list
		// itself.
		GameContext.profile.hero = "h001";
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Runs the client's callbacks until the condition holds, for at most ten seconds. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms, running one 0.05 s frame of client callbacks each time; the final
		// assert turns a ten-second timeout into a test failure.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			GameContext.codeExecutor.update(0.05f);
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * A failed answer also fills result[0] ("failed <code>"), so the wait ends on HTTP errors too
	 * rather than timing out.
	 */
	private static String call(Consumer<ResponseCallback> request) throws InterruptedException {
		final String[] result = new String[1];
		request.accept(new ResponseCallback(GameContext.codeExecutor) {
			@Override
			protected void run() {
				result[0] = requestSuccess && responseCode == HttpStatus.SC_OK ? response : "failed " + responseCode;
			}
		});
		until(() -> result[0] != null);
		return result[0];
	}

	private static int code(Consumer<ResponseCallback> request) throws InterruptedException {
		return ServerRequests.fromJson(ErrorableHttp.class, call(request)).errorcode;
	}

	/**
	 * The server runs in the same JVM, so tests can both seed its shop store and inspect what
	 * requests left there.
	 */
	private static ShopApi.ShopStore shop() {
		return server.store.shop;
	}

	@Test
	public void paymentsAreKeptAndCheckedAgainstTheHackedOrders() throws Exception {
		// These two calls take no callback, so the test waits for the store to hold both orders.
		ServerRequests.paidLogWithNormal("GPA.1", "sgems001", 0, 100);
		ServerRequests.paidSpecialOffer("so001");
		until(() -> shop().orders.size() >= 2);
		for (ShopApi.Order o : shop().orders) {
			assertEquals(GameContext.profile.getUserId(), o.user_id);
			// The Google Play order GPA.1 carries its 100 gems and no special offer, while the
			// special offer order carries so001 and 0 gems.
			assertEquals(o.order_id.equals("GPA.1") ? 100 : 0, o.gems);
			assertEquals(o.order_id.equals("GPA.1") ? null : "so001", o.special_offer);
		}
		// A stored order answers 0 and an unknown one answers 1, both for the order check and for
		// the combined order-and-gift check.
		assertEquals(0, code(cb -> ServerRequests.checkorderid(cb, "GPA.1")));
		assertEquals(1, code(cb -> ServerRequests.checkorderid(cb, "GPA.2")));
		assertEquals(0, code(cb -> ServerRequests.checkUserGPAandAutogift("GPA.1", null, "", cb)));
		assertEquals(1, code(cb -> ServerRequests.checkUserGPAandAutogift("GPA.2", null, "", cb)));

		// Marking the order as hacked in the store both lists it to the client and makes the same
		// order check answer 1 from now on.
		shop().hackedOrderIds.add("GPA.1");
		NormalPaymentHackedOrderIdsHttp hacked = ServerRequests.fromJson(NormalPaymentHackedOrderIdsHttp.class,
				call(ServerRequests::getNormalPaymentHackedOrderIds));
		assertEquals("[GPA.1]", Arrays.toString(hacked.list));
		assertFalse(hacked.user_is_in_white_list);
		assertEquals(1, code(cb -> ServerRequests.checkorderid(cb, "GPA.1")));
	}

	@Test
	public void autoGiftsGoToTheirPlayersOnce() throws Exception {
		int me = GameContext.profile.getUserId();
		// Rows are { gift number, recipient }. Ids are offset by 10 * me so that each test's new
		// player gets gift ids no other test used. With me = 1 the ids are 11, 12, 13. The gift to
		// me and the gift with recipient 0 are listed (11, 13), while the gift for user me + 100
		// is not.
		int[][] gifts = { { 1, me }, { 2, me + 100 }, { 3, 0 } };
		for (int[] g : gifts) {
			ShopApi.AutoGift gift = new ShopApi.AutoGift();
			gift.auto_gift_id = g[0] + 10 * me;
			gift.to_user_id = g[1];
			gift.gems = 5;
			shop().autoGifts.add(gift);
		}
		AutoGiftMultipleHttp mine = ServerRequests.fromJson(AutoGiftMultipleHttp.class,
				call(cb -> ServerRequests.getAutoGiftMultiple(cb)));
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (AutoGiftHttp g : mine.list) ids.add(g.auto_gift_id);
		assertEquals(Arrays.asList(1 + 10 * me, 3 + 10 * me), ids);

		// Both claims are fire-and-forget. The store records each claim as "<gift id> <user id>",
		// which is what the wait below looks for.
		ServerRequests.claimAutoGift(1 + 10 * me);
		ServerRequests.claimAutoGiftMultiple(new AutoGiftHttp[] { mine.list[1] });
		until(() -> shop().autoGiftClaims.contains((3 + 10 * me) + " " + me) && shop().autoGiftClaims.contains((1 + 10 * me) + " " + me));
		// Once both gifts are claimed, none are listed for the player and the single-gift request
		// answers errorcode 2.
		assertEquals(0, ServerRequests.fromJson(AutoGiftMultipleHttp.class, call(cb -> ServerRequests.getAutoGiftMultiple(cb))).list.length);
		assertEquals(2, code(ServerRequests::getAutoGift));
		// the claimed gift is what the check of gifts and orders asks after
		assertEquals(0, code(cb -> ServerRequests.checkUserGPAandAutogift(null, "" + (3 + 10 * me), "", cb)));
	}

	@Test
	public void fusionIsAllowedForOwnedHeroesAndKeptWhenDone() throws Exception {
		ArrayList<String> components = new ArrayList<String>(Arrays.asList("h001", "h002", "h003", "h004"));
		GameContext.profile.heroes.addAll(Arrays.asList("h002", "h003"));
		// With h004 not yet owned, the check answers errorcode 2.
		assertEquals(2, (int) ServerRequests.fromJson(CheckHeroCombinationHttp.class,
				call(cb -> ServerRequests.checkHeroCombination(false, components, components, "h005", false, cb))).errorcode);
		GameContext.profile.heroes.add("h004");
		CheckHeroCombinationHttp ok = ServerRequests.fromJson(CheckHeroCombinationHttp.class,
				call(cb -> ServerRequests.checkHeroCombination(false, components, components, "h005", true, cb)));
		assertEquals(0, (int) ok.errorcode);
		assertTrue(ok.current_time_in_milis > 0);
		int before = shop().combinations.size();
		// The first argument true records the fusion, and the null callback means no answer is
		// awaited, so the store is polled instead.
		ServerRequests.checkHeroCombination(true, components, components, "h005", true, null);
		until(() -> shop().combinations.size() > before);
		// A record starts with the user id, the result hero and the component list.
		assertTrue(shop().combinations.get(before).startsWith(GameContext.profile.getUserId() + " h005 [h001, h002, h003, h004]"));
	}

	@Test
	public void reportsAreKeptWithoutTheirSecrets() throws Exception {
		// Reports keep their endpoint name and query values, such as log=loghash, but nothing
		// containing "passw".
		assertEquals(0, code(cb -> ServerRequests.checkItemsSource(cb, "loghash", "foundhash")));
		ServerRequests.notifyResourcesTooMuch(null, 0, 0, 1, 0);
		until(() -> shop().reports.size() >= 2);
		String reports = shop().reports.toString();
		assertTrue(reports, reports.contains("checkitemsource.php") && reports.contains("log=loghash"));
		assertTrue(reports, reports.contains("notify_toomuchresource.php"));
		assertFalse(reports, reports.contains("passw"));
	}

	@Test
	public void newsPictureIsAPlainPng() {
		// getNow fetches synchronously, so no pumping is needed.
		HttpClient.HttpResponse r = HttpClient.getNow("http://127.0.0.1:" + httpPort + "/news/images/n001.png");
		assertEquals(HttpStatus.SC_OK, r.responseCode);
		// A PNG file begins with one byte and then the letters PNG, so the check starts at index
		// 1.
		assertTrue(r.response.startsWith("PNG", 1));
	}
}
