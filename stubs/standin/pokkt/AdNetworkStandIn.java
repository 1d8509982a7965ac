/*
 * Stand-in for the ad network behind the video-offer SDK (com.app.pokktsdk), whose servers are an
 * ad service and are not rebuilt here: one small HTTP server on this machine that answers, by
 * path, each request the SDK makes, in the form the SDK parses. It registers users (an access
 * key each), keeps the sessions they report, lists one video campaign (placeholder.mp4 beside this
 * file, a two-second solid picture) and serves its video, notes video events and adds a rewarded,
 * completed view's coins to the user; its offerwall lists one app-install offer (as JSON for the
 * campaign check, as a page for the offerwall screen) and pays a transaction once the SDK reports
 * the app installed. It keeps all of it in memory. The system property pokkt.server, read by
 * PokktConstants.address, points the SDK's fixed addresses here.
 */
package standin.pokkt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.UUID;

public class AdNetworkStandIn {

	/** The video campaign's file, from the project's root. */
	public static final File VIDEO_FILE = new File("stubs/standin/pokkt/placeholder.mp4");
	/** What a completed, rewarded view of the video campaign earns. */
	public static final int VIDEO_COINS = 10;
	/** The offerwall's one offer: install this app. */
	public static final String OFFER_PACKAGE = "com.example.offer.app";
	public static final int OFFER_COINS = 50;
	private static final String OFFER_ID = "101";

	/** One device's user of one app. */
	public static class User {
		public String accessKey;
		public float videoCoins;
		public int offerCoins;
		/** The user's transaction id for the offer, made when the offer is first listed. */
		String offerTransaction;
		/** The video events reported (event_type codes), in order. */
		public final ArrayList<String> events = new ArrayList<String>();
		/** The sessions the SDK reported ("stat"). */
		public final ArrayList<JSONObject> sessions = new ArrayList<JSONObject>();
	}

	/** A served view of the video campaign (track_id), or a taken offer (t_id). */
	private static class Deal {
		final User user;
		boolean paid;

		Deal(User user) {
			this.user = user;
		}
	}

	private final HttpServer http;
	private final HashMap<String, User> usersByDevice = new HashMap<String, User>();
	private final HashMap<String, User> usersByKey = new HashMap<String, User>();
	private final HashMap<String, Deal> views = new HashMap<String, Deal>();
	private final HashMap<String, Deal> transactions = new HashMap<String, Deal>();

	public AdNetworkStandIn(String host, int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(host, port), 0);
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The base address the pokkt.server setting takes, e.g. http://127.0.0.1:18090. */
	public String address() {
		return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
	}

	/** The user of this app on this device (the SDK's appId and androidID), made on first sight. */
	public synchronized User user(String appId, String androidId) {
		User user = usersByDevice.get(appId + "/" + androidId);
		if (user == null) {
			user = new User();
			usersByDevice.put(appId + "/" + androidId, user);
		}
		return user;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			HashMap<String, String> p = readParams(ex);
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			if (path.equals("/videos/placeholder.mp4")) {
				send(ex, "video/mp4", Files.readAllBytes(VIDEO_FILE.toPath()));
			} else if (path.equals("/index.php/api/userInfo/register")) {
				User user = user(p.get("appId"), p.get("androidID"));
				if (user.accessKey == null) {
					user.accessKey = UUID.randomUUID().toString();
					usersByKey.put(user.accessKey, user);
				}
				send(ex, answer("1", "User registered").put("others", new JSONObject().put("accesskey", user.accessKey)));
			} else if (usersByKey.get(p.get("key")) == null && path.startsWith("/index.php/api/")) {
				send(ex, answer("0", "Unknown access key").put("others", new JSONArray()));
			} else if (path.equals("/index.php/api/getVideoList/user")) {
				send(ex, videoList(usersByKey.get(p.get("key")), base));
			} else if (path.equals("/index.php/api/getVideoStatus")) {
				send(ex, videoStatus(usersByKey.get(p.get("key")), p));
			} else if (path.equals("/index.php/api/sessionTracker/track")) {
				usersByKey.get(p.get("key")).sessions.add(new JSONObject(p.get("stat")));
				send(ex, answer("1", "Session noted"));
			} else if (path.equals("/mobile/userInfo")) {
				JSONObject list = offers(user(p.get("appId"), p.get("androidID")), base);
				if ("json".equals(p.get("res_type"))) {
					send(ex, list);
				} else {
					send(ex, "text/html", offerwallPage(list).getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.equals("/mobile/checkTransaction")) {
				JSONObject fields = new JSONObject(new String(Base64.getMimeDecoder().decode(p.get("fields")), StandardCharsets.UTF_8));
				String answer = checkTransaction(fields).toString();
				send(ex, "text/plain", Base64.getEncoder().encode(answer.getBytes(StandardCharsets.UTF_8)));
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
			}
		} catch (JSONException e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
		}
	}

	/** The one video campaign, with a new track id for this view. */
	private JSONObject videoList(User user, String base) throws JSONException {
		String trackId = UUID.randomUUID().toString();
		views.put(trackId, new Deal(user));
		JSONObject campaign = new JSONObject().put("offer_id", "1").put("campaign_id", "1").put("adid", "1")
				.put("offer_title", "Placeholder ad").put("campaign_form_url", base + "/videos/placeholder.mp4")
				.put("video_time", "00:00:02").put("track_id", trackId).put("vc", Integer.toString(VIDEO_COINS));
		return answer("1", "1 campaign").put("others", new JSONArray().put(campaign));
	}

	/**
	 * A video event (event_type) is noted; otherwise it is the view's end: a completed (status 1),
	 * rewarded (incent 1) view of a track served to this user adds the campaign's coins, once.
	 */
	private JSONObject videoStatus(User user, HashMap<String, String> p) throws JSONException {
		if (p.containsKey("event_type")) {
			user.events.add(p.get("event_type"));
			return answer("1", "Event noted");
		}
		Deal view = views.get(p.get("track_id"));
		if ("1".equals(p.get("status")) && "1".equals(p.get("incent")) && view != null && view.user == user && !view.paid) {
			view.paid = true;
			user.videoCoins += VIDEO_COINS;
		}
		return answer("1", "View noted").put("coins", user.videoCoins);
	}

	/** The offer, with the user's transaction id, until the user has been paid for it. */
	private JSONObject offers(User user, String base) throws JSONException {
		if (user.offerTransaction == null) {
			user.offerTransaction = Integer.toString(300000 + transactions.size());
			transactions.put(user.offerTransaction, new Deal(user));
		}
		JSONArray campaigns = new JSONArray();
		if (!transactions.get(user.offerTransaction).paid) {
			campaigns.put(new JSONObject().put("campaign_id", OFFER_ID).put("title", "Install the example app")
					.put("package_name", OFFER_PACKAGE).put("points", Integer.toString(OFFER_COINS))
					.put("url", base + "/mobile/proceed/" + OFFER_ID + "/" + OFFER_COINS + "/" + user.offerTransaction
							+ "/" + OFFER_PACKAGE + "/appinstall"));
		}
		return new JSONObject().put("campaigns", campaigns);
	}

	/** The offerwall's page: hands its list to the SDK, which filters it and has the page show it. */
	private static String offerwallPage(JSONObject list) {
		return "<html><body><h3>Earn coins</h3><div id=\"list\">Loading...</div><script>\n"
				+ "function updateCampaignList(o) { var h = '';\n"
				+ "  for (var i = 0; i < o.campaigns.length; i++) { var c = o.campaigns[i];\n"
				+ "    h += '<p><a href=\"' + c.url + '\">' + c.title + ' (' + c.points + ' coins)</a></p>'; }\n"
				+ "  document.getElementById('list').innerHTML = h || 'No offers right now.'; }\n"
				+ "var list = " + list + ";\n"
				+ "if (window.AndroidFunction) AndroidFunction.getCampaignList(JSON.stringify(list)); else updateCampaignList(list);\n"
				+ "</script></body></html>";
	}

	/** Pays a taken offer once the SDK reports its app installed (status 1). */
	private JSONObject checkTransaction(JSONObject fields) throws JSONException {
		Deal t = transactions.get(fields.optString("t_id"));
		if (t == null || t.paid) {
			return answer("-1", "No such open transaction");
		}
		if ("1".equals(fields.optString("status")) && fields.has("is_installed")) {
			t.paid = true;
			t.user.offerCoins += OFFER_COINS;
			return answer("1", OFFER_COINS + " coins earned");
		}
		return answer("0", "Waiting for the install");
	}

	private static JSONObject answer(String status, String message) throws JSONException {
		return new JSONObject().put("status", status).put("message", message);
	}

	/** The query's and the form body's parameters. */
	private static HashMap<String, String> readParams(HttpExchange ex) throws IOException {
		HashMap<String, String> p = new HashMap<String, String>();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		// The body comes second, so its values win (checkTransaction sends an empty fields= in its URL).
		for (String text : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			for (String pair : text == null ? new String[0] : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, JSONObject json) throws IOException {
		send(ex, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
