/*
 * Stand-in for the game's server, which is not rebuilt here: one small program that answers, on
 * this machine, the HTTP API that com.talvovex.slark.http.ServerRequests calls (accounts, profile,
 * ping, server time, server list, news, dynamic data versions and the start-up calls) and the
 * kryonet game server that com.talvovex.slark.network.GameServerClient connects to. It keeps what
 * the client stores (accounts, profiles, tokens) in one JSON file, and speaks the client's own
 * request and response encryption with the key from the code's C.KeyProvider.
 *
 * Start: java -cp <classes and libs> standin.server.StandInServer [--host 127.0.0.1]
 *        [--http 18080] [--tcp 19303] [--udp 14307] [--store standin-store.json]
 */
package standin.server;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvovex.jarvis.crypto.CryptoUtils;
import com.talvovex.slark.common.C;
import com.talvovex.slark.common.ResourceKeyProvider;
import com.talvovex.slark.dynamic.model.DynamicDataVersionsHttp;
import com.talvovex.slark.http.model.EnableConfigHttp;
import com.talvovex.slark.http.model.ErrorableHttp;
import com.talvovex.slark.http.model.ForceLoadResponseHttp;
import com.talvovex.slark.http.model.GameServerListHttp;
import com.talvovex.slark.http.model.HousesPlaceHttp;
import com.talvovex.slark.http.model.NewsHttp;
import com.talvovex.slark.http.model.PingHttp;
import com.talvovex.slark.http.model.ProfileResultHttp;
import com.talvovex.slark.http.model.ServerTokenHttp;
import com.talvovex.slark.http.model.UserLogInResultHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.network.NetworkConstants;
import com.talvovex.slark.network.NetworkHelper;
import com.talvovex.slark.network.model.ChatNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.PlayerInfoNCmd;
import com.talvovex.slark.network.model.PlayerInfoSimpleNCmd;
import com.talvovex.slark.network.model.RequestRecentChatsNCmd;
import com.talvovex.slark.network.model.ServerStatusNCmd;
import com.talvovex.slark.utils.JsonSettings;
import com.talvovex.slark.utils.codec.ZipUtils;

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
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInServer {

	/**
	 * The endpoints of one part of the game, kept in a file of their own beside this one: answers a
	 * request by its file name (or user.php's func), or null when the name is not its own.
	 */
	public interface Api {
		String answer(String name, HashMap<String, String> p);
	}

	/** What the server keeps between runs. */
	public static class Store {
		public int nextUserId = 1;
		public HashMap<String, Account> accounts = new HashMap<String, Account>();
		public ArrayList<String> serverTokens = new ArrayList<String>();
		/** The news the server publishes; none until added to the store file. */
		public ArrayList<NewsHttp> news = new ArrayList<NewsHttp>();
		public AccountApi.AccountStore accountApi = new AccountApi.AccountStore();
	}

	public static class Account {
		public int user_id;
		public String user_name;
		public String password;
		/** The profile as the client zipped it. */
		public String config;
		public long stamp;
		public String session;
		/** The heroes the client last reported. */
		public String heroes;
	}

	private static final int MAX_CONNECTIONS = 200;
	private static final int MAX_RECENT_CHATS = 50;

	private final String host;
	private final int tcpPort, udpPort;
	private final File storeFile;
	private final String httpKey;
	final Json json = JsonSettings.setupJson(new Json());
	final Store store;
	private final HttpServer http;
	private final Server game;
	/** The parts' endpoints, asked in turn for what this file does not answer. */
	private final ArrayList<Api> apis = new ArrayList<Api>();
	private final HashMap<Integer, PlayerInfoNCmd> players = new HashMap<Integer, PlayerInfoNCmd>();
	private final ArrayList<Integer> freeBattlePlayers = new ArrayList<Integer>();
	private final ArrayList<ChatNCmd> chats = new ArrayList<ChatNCmd>();
	private int chatIndex = 0;

	public StandInServer(String host, int httpPort, int tcpPort, int udpPort, File storeFile) throws IOException {
		this.host = host;
		this.tcpPort = tcpPort;
		this.udpPort = udpPort;
		this.storeFile = storeFile;
		this.httpKey = new ResourceKeyProvider().getHttpCryptoKey();
		this.store = storeFile.exists() ? json.fromJson(Store.class, new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8)) : new Store();

		// Each part's endpoints (one file each) join here.
		apis.add(new AccountApi(this));

		http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());

		game = new Server(NetworkConstants.BUFFER_SIZE, NetworkConstants.BUFFER_SIZE);
		NetworkHelper.registerWithKryo(game.getKryo());
		game.addListener(new Listener() {
			@Override
			public void received(Connection c, Object o) {
				onGameCommand(c, o);
			}

			@Override
			public void disconnected(Connection c) {
				synchronized (StandInServer.this) {
					players.remove(c.getID());
					freeBattlePlayers.remove(Integer.valueOf(c.getID()));
				}
			}
		});
	}

	public void start() throws IOException {
		game.bind(new InetSocketAddress(host, tcpPort), new InetSocketAddress(host, udpPort));
		game.start();
		http.start();
	}

	public void stop() {
		http.stop(0);
		game.stop();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	// ---------------------------------------------------------------------------------------
	// HTTP
	// ---------------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		HashMap<String, String> p = readParams(ex);
		String body;
		synchronized (this) {
			body = answer(path, name, p);
			if (body != null) {
				saveStore();
			}
		}
		if (body == null) {
			send(ex, 404, "not found");
			return;
		}
		String token = p.get("_random_token_2");
		if (token != null) {
			// The client checks that the decrypted answer starts with the token it sent.
			String key = CryptoUtils.xorStringNormal(httpKey, token, true);
			body = "#$%_" + CryptoUtils.xorStringNormal(token + body, key, true);
		}
		send(ex, 200, body);
	}

	private String answer(String path, String name, HashMap<String, String> p) {
		if (path.startsWith("/news/")) {
			return json.toJson(store.news.toArray(new NewsHttp[0]));
		}
		if (path.startsWith("/dynamic-data-versions/")) {
			return versions();
		}
		switch (name) {
		case "server_token.php":
			return serverToken();
		case "time3.php":
			return Long.toString(System.currentTimeMillis() / 1000L);
		case "ping.php":
			return ping(p);
		case "user.php":
			return user(p);
		case "get_enable_config.php": {
			EnableConfigHttp r = new EnableConfigHttp();
			r.errorcode = 0;
			return json.toJson(r);
		}
		case "get_race_rewards2.php":
			// No race is run here, so no user has rewards.
			return "[]";
		case "get_houses_place.php":
		case "get_pv_houses_place.php":
		case "get_pv_houses_place2024.php":
		case "get_pv_houses_place2026.php":
		case "get_ga_houses_place.php": {
			// No houses are kept here, so the user's houses have no places.
			HousesPlaceHttp r = new HousesPlaceHttp();
			r.errorcode = 0;
			r.map = new HashMap<String, Integer>();
			return json.toJson(r);
		}
		case "get_urgent_update_url.php":
			return "";
		case "logheroes.php": {
			Account a = accountByPassword(p);
			if (a == null) {
				return error(1);
			}
			a.heroes = p.get("heroes");
			return error(0);
		}
		default:
			return fromApis(name, p);
		}
	}

	private String fromApis(String name, HashMap<String, String> p) {
		for (Api api : apis) {
			String body = api.answer(name, p);
			if (body != null) {
				return body;
			}
		}
		return null;
	}

	private String versions() {
		DynamicDataVersionsHttp r = new DynamicDataVersionsHttp();
		r.require_game_code_version = C.GAME_CODE_VERSION;
		DynamicDataVersionsHttp.DynamicDataVersionHttp v = new DynamicDataVersionsHttp.DynamicDataVersionHttp();
		// The data the game ships with is the newest this server has.
		v.version = C.INTERNAL_DYNAMIC_DATA_VERSION;
		v.description = "";
		r.versions = new DynamicDataVersionsHttp.DynamicDataVersionHttp[] { v };
		return json.toJson(r);
	}

	private String serverToken() {
		ServerTokenHttp r = new ServerTokenHttp();
		r.errorcode = 0;
		r.server_token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		store.serverTokens.add(mixChars(r.server_token));
		return json.toJson(r);
	}

	private String ping(HashMap<String, String> p) {
		PingHttp r = new PingHttp();
		r.payload = p.get("payload");
		Account a = accountById(p);
		String session = p.get("session");
		if (a == null) {
			r.errorcode = 1;
		} else if ("1".equals(p.get("signal"))) {
			a.session = session;
			r.errorcode = 0;
		} else if (a.session != null && !a.session.equals(session)) {
			// Another device started a session for this account.
			r.errorcode = 2;
		} else {
			if ("2".equals(p.get("signal"))) {
				a.session = null;
			}
			r.errorcode = 0;
		}
		return json.toJson(r);
	}

	private String user(HashMap<String, String> p) {
		String func = p.get("func");
		if (func == null) {
			return null;
		}
		if (!store.serverTokens.contains(p.get("key"))) {
			return error(99);
		}
		Account a;
		switch (func) {
		case "user_create": {
			String userName = p.get("user_name");
			String password = p.get("password");
			if (userName == null || userName.length() < 4) {
				return error(7);
			}
			if (userName.length() > 32) {
				return error(8);
			}
			if (password == null || password.isEmpty()) {
				return error(3);
			}
			if (store.accounts.containsKey(userName.toLowerCase())) {
				return error(1);
			}
			a = new Account();
			a.user_id = store.nextUserId++;
			a.user_name = userName;
			a.password = password;
			a.config = p.get("config");
			// Later saves must name the stamp of the profile the account was made with.
			a.stamp = a.config == null ? 0 : new JsonReader().parse(ZipUtils.unzipString(a.config)).getLong("stamp", 0);
			store.accounts.put(userName.toLowerCase(), a);
			UserSignInResultHttp r = new UserSignInResultHttp();
			r.errorcode = 0;
			r.user_id = a.user_id;
			r.user_name = a.user_name;
			return json.toJson(r);
		}
		case "user_login":
		case "user_login2": {
			String userName = p.get("user_name");
			a = userName == null ? null : store.accounts.get(userName.toLowerCase());
			if (a == null || !a.password.equals(p.get("password"))) {
				return error(10);
			}
			if (a.config == null) {
				return error(11);
			}
			UserLogInResultHttp r = new UserLogInResultHttp();
			r.errorcode = 0;
			r.user_id = a.user_id;
			r.user_name = a.user_name;
			r.config = ZipUtils.unzipString(a.config);
			return json.toJson(r);
		}
		case "user_changepassword":
			a = accountById(p);
			if (a == null || !a.password.equals(p.get("old_password"))) {
				return error(a == null ? 10 : 11);
			}
			a.password = p.get("new_password");
			return error(0);
		case "user_get_profile": {
			a = accountByPassword(p);
			if (a == null) {
				return error(1);
			}
			ProfileResultHttp r = new ProfileResultHttp();
			r.errorcode = a.config != null ? 0 : 11;
			r.profile = a.config;
			return json.toJson(r);
		}
		case "user_savegameinfo":
			a = accountByPassword(p);
			if (a == null) {
				return error(1);
			}
			if (a.stamp != parseLong(p.get("old_profile_stamp"))) {
				return error(17);
			}
			a.config = p.get("config");
			a.stamp = parseLong(p.get("new_profile_stamp"));
			return error(0);
		case "user_logout":
			a = accountByPassword(p);
			if (a == null) {
				return error(10);
			}
			a.session = null;
			return error(0);
		case "user_login2_confirmok":
			return error(accountById(p) != null ? 0 : 1);
		case "user_forceloadprofile": {
			// Nobody is put in force load here.
			ForceLoadResponseHttp r = new ForceLoadResponseHttp();
			r.errorcode = 10;
			r.user_id = (int) parseLong(p.get("user_id"));
			return json.toJson(r);
		}
		case "get_serverlist": {
			if (parseLong(p.get("user_id")) > 0 && accountById(p) == null) {
				return error(1);
			}
			GameServerListHttp r = new GameServerListHttp();
			r.errorcode = 0;
			r.require_game_code_version = C.GAME_CODE_VERSION;
			r.require_dynamic_data_version = C.INTERNAL_DYNAMIC_DATA_VERSION;
			GameServerListHttp.GameServerInfoHttp s = new GameServerListHttp.GameServerInfoHttp();
			s.id = 1;
			s.name = "Stand-in";
			s.host = host;
			s.port_tcp = tcpPort;
			s.port_udp = udpPort;
			r.list = new GameServerListHttp.GameServerInfoHttp[] { s };
			return json.toJson(r);
		}
		default:
			return fromApis(func, p);
		}
	}

	Account accountById(HashMap<String, String> p) {
		long id = parseLong(p.get("user_id"));
		for (Account a : store.accounts.values()) {
			if (a.user_id == id) {
				return a;
			}
		}
		return null;
	}

	Account accountByPassword(HashMap<String, String> p) {
		Account a = accountById(p);
		// Later requests send the password in the form the client's profile stores it.
		return a != null && ("@#!D!#@" + CryptoUtils.md5(a.password)).equals(p.get("passw")) ? a : null;
	}

	String error(int code) {
		ErrorableHttp r = new ErrorableHttp();
		r.errorcode = code;
		return json.toJson(r);
	}

	static long parseLong(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The client turns a server token into its key this way before sending it as "key". */
	static String mixChars(String s) {
		char[] c = new char[s.length()];
		for (int i = 0; i < c.length; i++) {
			c[i] = (char) ((s.charAt(i) + s.charAt((i + 2) % c.length)) / 2);
		}
		return new String(c);
	}

	private HashMap<String, String> readParams(HttpExchange ex) throws IOException {
		String text = ex.getRequestURI().getRawQuery();
		if ("POST".equals(ex.getRequestMethod())) {
			text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("text/plain") && !text.isEmpty()) {
				// The client sends the form xor-encrypted with the HTTP key when its options ask so.
				text = CryptoUtils.xorStringNormal(text, httpKey, false);
			}
		}
		HashMap<String, String> p = new HashMap<String, String>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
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

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private void saveStore() {
		try {
			Files.write(storeFile.toPath(), json.prettyPrint(store).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			System.err.println("stand-in server: can not save " + storeFile + ": " + e);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Game server (kryonet)
	// ---------------------------------------------------------------------------------------

	private synchronized void onGameCommand(Connection c, Object o) {
		if (o instanceof FastNCmd) {
			int code = ((FastNCmd) o).code;
			if (code == FastNCmd.REQUEST_SERVER_STATUS) {
				c.sendTCP(new ServerStatusNCmd(game.getConnections().length, MAX_CONNECTIONS));
			} else if (code == FastNCmd.QUIT || code == FastNCmd.FORCE_QUIT) {
				c.close();
			} else if (code == FastNCmd.PING) {
				c.sendTCP(o);
			} else if (code == FastNCmd.JOIN_FREE_BATTLE) {
				// Lists the players already waiting for a free battle, then the end mark.
				for (Integer id : freeBattlePlayers) {
					c.sendTCP(simpleInfo(id));
				}
				c.sendTCP(new FastNCmd(FastNCmd.FREE_BATTLE_LIST_END));
				if (!freeBattlePlayers.contains(c.getID())) {
					freeBattlePlayers.add(c.getID());
				}
			}
		} else if (o instanceof PlayerInfoNCmd) {
			PlayerInfoNCmd info = (PlayerInfoNCmd) o;
			// One connection per user: an older connection of the same user is told and dropped.
			for (Connection other : game.getConnections()) {
				PlayerInfoNCmd known = players.get(other.getID());
				if (other.getID() != c.getID() && known != null && known.userId == info.userId) {
					other.sendTCP(new FastNCmd(FastNCmd.ALREADY_HAVE_SAME_USER_ID_IN_SERVER));
					players.remove(other.getID());
				}
			}
			players.put(c.getID(), info);
		} else if (o instanceof ChatNCmd) {
			ChatNCmd chat = (ChatNCmd) o;
			PlayerInfoNCmd from = players.get(c.getID());
			chat.content = NetworkHelper.trimChatContent(chat.content);
			chat.sender = from != null ? from.userName : "";
			chat.index = chatIndex++;
			chats.add(chat);
			if (chats.size() > MAX_RECENT_CHATS) {
				chats.remove(0);
			}
			game.sendToAllTCP(chat);
		} else if (o instanceof RequestRecentChatsNCmd) {
			int from = ((RequestRecentChatsNCmd) o).fromChatIndex;
			c.sendTCP(new FastNCmd(FastNCmd.BEGIN_RECENT_CHATS));
			for (ChatNCmd chat : chats) {
				if (chat.index >= from) {
					c.sendTCP(chat);
				}
			}
			c.sendTCP(new FastNCmd(FastNCmd.END_RECENT_CHATS));
		}
	}

	private PlayerInfoSimpleNCmd simpleInfo(int connectionId) {
		PlayerInfoNCmd info = players.get(connectionId);
		PlayerInfoSimpleNCmd m = new PlayerInfoSimpleNCmd();
		m.connectionId = connectionId;
		m.status = PlayerInfoSimpleNCmd.STATUS_AVAILABLE_FOR_FREE_BATTLE;
		if (info != null) {
			m.userId = info.userId;
			m.userName = info.userName;
			m.rating = info.mmRating;
			m.defense = info.defense;
			m.ping = info.ping;
		}
		return m;
	}

	public static void main(String[] args) throws IOException {
		String host = "127.0.0.1";
		int httpPort = 18080, tcpPort = NetworkConstants.SERVER_PORT_TCP, udpPort = NetworkConstants.SERVER_PORT_UDP;
		File storeFile = new File("standin-store.json");
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "--host": host = args[i + 1]; break;
			case "--http": httpPort = Integer.parseInt(args[i + 1]); break;
			case "--tcp": tcpPort = Integer.parseInt(args[i + 1]); break;
			case "--udp": udpPort = Integer.parseInt(args[i + 1]); break;
			case "--store": storeFile = new File(args[i + 1]); break;
			default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		StandInServer server = new StandInServer(host, httpPort, tcpPort, udpPort, storeFile);
		server.start();
		System.out.println("stand-in server: http://" + host + ":" + server.getHttpPort() + "/api/, game server " + host + ":" + tcpPort + "/" + udpPort);
	}
}
