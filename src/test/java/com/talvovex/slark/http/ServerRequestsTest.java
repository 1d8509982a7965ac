/*
 * Checks ServerRequests' time request end to end against a loopback HttpServer. The class setup
 * installs a key provider, builds the keys from it and points the game's server setting at the
 * server's port. The handler decodes each posted form, keeps it in lastForm and answers in the way
 * the static mode field picks, so each test sets mode before it calls
 * ServerRequests.getServerTimeNow. A signed answer must give the time and mark it usable, while a
 * bare number or one signed for another token must give null.
 */
package com.talvovex.slark.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.GameConfig2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.warcry.desktop.DesktopLauncher;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ServerRequests' signed request and answer check against a loopback HTTP server. */
public class ServerRequestsTest {

	/**
	 * The key provider hands this same constant to the client, and the handler decodes and signs
	 * with it, so both sides always use one key.
	 */
	private static final String KEY = "http-test-key";
	private static HttpServer server;
	/** How the server answers: "signed", "plain" or "other-token". */
	private static volatile String mode;
	/**
	 * The server's handler thread writes it and the test thread reads it afterwards; volatile
	 * makes that write visible. It holds only the most recent request's form.
	 */
	private static volatile Map<String, String> lastForm;

	@BeforeClass
	public static void start() throws Exception {
		C.setKeyProvider(new C.KeyProvider() {
			public byte[] getLocalSavingKey() { return new byte[] { 1 }; }
			public byte[] getInternalResourceKey() { return new byte[] { 2 }; }
			public byte[] getDynamicResourceKey() { return new byte[] { 3 }; }
			public String getHttpCryptoKey() { return KEY; }
		});
		// The provider is installed first and the keys are built from it, then ServerRequests
		// takes its HTTP key, so the client uses this test's key.
		C.initKeys();
		ServerRequests.initCryptoKey();

		// Port 0 lets the system pick a free port, which is read back from getAddress when the
		// server URL is built below. A backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/time3.php", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The client xors the whole form with the HTTP key and sends it as Base64 text.
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : CryptoUtils.xorStringNormal(body, KEY, false).split("&")) {
				// Splits at the first '=' only, so a value that holds '=' stays whole.
				int eq = pair.indexOf('=');
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			lastForm = form;
			String token = form.get("_random_token_2");
			String answer;
			// A bare number has neither the prefix nor the signature of the other modes, so
			// getServerTimeNow is expected to refuse it.
			if ("plain".equals(mode)) {
				answer = "1700000000";
			} else {
				// In other-token mode a fixed text is echoed instead of the client's token, while
				// the key is still built from the real token. The signed text therefore no longer
				// begins with the token the client sent.
				String echo = "other-token".equals(mode) ? "forgedR" : token;
				// The signing key is the HTTP key xored with this request's token, which ties each
				// answer to one request. The echoed token goes in front of the time before the
				// xor, and only signed answers get the fixed prefix.
				answer = "#$%_" + CryptoUtils.xorStringNormal(echo + "1700000000",
						CryptoUtils.xorStringNormal(KEY, token, true), true);
			}
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count rather than the String length, so the header
			// matches what is written.
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		GameContext.runSpecific = new GameConfig2(DesktopLauncher.settings(
				new String[] { "server=http://127.0.0.1:" + server.getAddress().getPort() + "/" }));
		GameContext.profile = null;
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Test
	public void signedAnswerGivesTheServerTime() {
		mode = "signed";
		// It is cleared first, so the check below proves that this call stored the time and not an
		// earlier one.
		ServerRequests.lastServerTime = null;
		// The handler answers 1700000000, and the client is expected to return it a thousandfold
		// as 1700000000000.
		assertEquals(Long.valueOf(1700000000000L), ServerRequests.getServerTimeNow());
		assertEquals(Long.valueOf(1700000000000L), ServerRequests.lastServerTime);
		assertTrue(ServerRequests.isLastServerTimeOkToUse());
		// The form the server read carries the client's platform and version next to the token.
		assertEquals("Desktop", lastForm.get("platform"));
		// Only the start is checked: the dynamic data version, then _263_, with the rest left
		// open.
		assertTrue(lastForm.get("versionCode").startsWith(C.INTERNAL_DYNAMIC_DATA_VERSION + "_263_"));
	}

	@Test
	public void unsignedOrForeignAnswersAreRefused() {
		mode = "plain";
		// lastServerTime is not reset here, so only the return value is checked in both modes.
		assertNull(ServerRequests.getServerTimeNow());
		mode = "other-token";
		assertNull(ServerRequests.getServerTimeNow());
	}
}
