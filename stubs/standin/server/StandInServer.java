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
import com.talvovex.slark.http.model.NewsHttp;
import com.talvovex.slark.http.model.PingHttp;
import com.talvovex.slark.http.model.ProfileResultHttp;
import com.talvovex.slark.http.model.ServerTokenHttp;
import com.talvovex.slark.http.model.UserLogInResultHttp;
import com.talvovex.slark.http.model.UserSignInResultHttp;
import com.talvovex.slark.ingame.model.PickData;
import com.talvovex.slark.ingame.model.Side;
import com.talvovex.slark.ingame.model.UpgradeData;
import com.talvovex.slark.network.NetworkConstants;
import com.talvovex.slark.network.NetworkHelper;
import com.talvovex.slark.network.model.BattleCompletedNCmd;
import com.talvovex.slark.network.model.BattleType;
import com.talvovex.slark.network.model.ChatLocalNCmd;
import com.talvovex.slark.network.model.ChatNCmd;
import com.talvovex.slark.network.model.DealNCmd;
import com.talvovex.slark.network.model.EndBotBattleNCmd;
import com.talvovex.slark.network.model.FastNCmd;
import com.talvovex.slark.network.model.InviteNCmd;
import com.talvovex.slark.network.model.PlayerInfoNCmd;
import com.talvovex.slark.network.model.PlayerInfoSimpleNCmd;
import com.talvovex.slark.network.model.RequestFreeBattleListNCmd;
import com.talvovex.slark.network.model.RequestRecentChatsNCmd;
import com.talvovex.slark.network.model.RequestStartBatttleNCmd;
import com.talvovex.slark.network.model.ServerStatusNCmd;
import com.talvovex.slark.network.model.ShowDealNCmd;
import com.talvovex.slark.network.model.StartBattleNCmd;
import com.talvovex.slark.network.model.StartBotBattleNCmd;
import com.talvovex.slark.network.model.UpdateStatsNCmd;
import com.talvovex.slark.turncommands.model.TCmd;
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
		public ArenaApi.Data arena = new ArenaApi.Data();
		public GuildApi.Guilds guilds = new GuildApi.Guilds();
		public BossApi.Bosses bosses = new BossApi.Bosses();
		public AuctionApi.Auctions auctions = new AuctionApi.Auctions();
		public MinigameApi.Scores minigames = new MinigameApi.Scores();
		public AccountApi.AccountStore accountApi = new AccountApi.AccountStore();
		public ShopApi.ShopStore shop = new ShopApi.ShopStore();
		public CampaignApi.Campaign campaign = new CampaignApi.Campaign();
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
	private static final int FREE_BATTLE_PAGE = 20;
	/** Below this many other players, the free battle room shows bots too. */
	private static final int FEW_PLAYERS = 3;
	/** How long a player waits in the match queue before it gets a bot. */
	private static final int MATCH_WAIT_SECONDS = 10;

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
	private final HashMap<Integer, Peer> peers = new HashMap<Integer, Peer>();
	private final java.util.concurrent.ScheduledExecutorService matchTimer = Executors.newSingleThreadScheduledExecutor();
	/** The game's dynamic data, where the online levels of arena battles are named. */
	File dynamicData = new File("assets-src/dynamic-data");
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
		apis.add(new ArenaApi(this));
		apis.add(new GuildApi(this));
		apis.add(new BossApi(this));
		apis.add(new AuctionApi(this));
		apis.add(new MinigameApi(this));
		apis.add(new AccountApi(this));
		apis.add(new ShopApi(this));
		apis.add(new CampaignApi(this));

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
				left(c.getID());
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
		matchTimer.shutdownNow();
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
			// Parties versus 2026 (the "cosmos" edition) runs on this server.
			r.enable_cosmos = 1;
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
			// The one game server here takes players of every store: the asking client's too.
			s.sources_id_to_auto_connect = new Integer[] { (int) parseLong(p.get("store_version")) };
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

	/**
	 * A player's part in the battle arena: whom it invited, the partner of its deal or battle, its
	 * place in the match queue, its battle.
	 */
	private static class Peer {
		int invited;
		int partner;
		boolean queued;
		/** The battle it plays, null outside one. */
		StartBattleNCmd battle;
		/** The rating of the bot it fights, 0 outside a bot battle. */
		int botRating;
	}

	private Peer peer(int connectionId) {
		return peers.computeIfAbsent(connectionId, k -> new Peer());
	}

	private void sendTo(int connectionId, Object o) {
		for (Connection other : game.getConnections()) {
			if (other.getID() == connectionId) {
				other.sendTCP(o);
			}
		}
	}

	private synchronized void onGameCommand(Connection c, Object o) {
		int id = c.getID();
		Peer me = peer(id);
		if (o instanceof FastNCmd) {
			int code = ((FastNCmd) o).code;
			switch (code) {
			case FastNCmd.REQUEST_SERVER_STATUS:
				c.sendTCP(new ServerStatusNCmd(game.getConnections().length, MAX_CONNECTIONS));
				break;
			case FastNCmd.QUIT:
			case FastNCmd.FORCE_QUIT:
				c.close();
				break;
			case FastNCmd.PING:
				c.sendTCP(o);
				break;
			case FastNCmd.JOIN_FREE_BATTLE:
				// The room lists the player from now on; the player asks for the list itself.
				if (!freeBattlePlayers.contains(id)) {
					freeBattlePlayers.add(id);
				}
				break;
			case FastNCmd.REMOVE_INVITE:
				// The inviter takes its invite back, or leaves the match queue.
				if (me.invited != 0) {
					sendTo(me.invited, o);
					me.invited = 0;
				}
				me.queued = false;
				break;
			case FastNCmd.CANCEL_INVITATION:
			case FastNCmd.ACCEPT_INVITATION: {
				int inviter = inviterOf(id);
				if (inviter == 0) {
					break;
				}
				peer(inviter).invited = 0;
				sendTo(inviter, o);
				if (code == FastNCmd.ACCEPT_INVITATION && players.containsKey(inviter) && players.containsKey(id)) {
					peer(inviter).partner = id;
					me.partner = inviter;
					sendTo(inviter, new ShowDealNCmd(simpleInfo(id)));
					c.sendTCP(new ShowDealNCmd(simpleInfo(inviter)));
				}
				break;
			}
			case FastNCmd.DEAL_SCENE_QUIT:
				sendTo(me.partner, o);
				peer(me.partner).partner = 0;
				me.partner = 0;
				break;
			case FastNCmd.DEAL_REJECT:
			case FastNCmd.DEAL_REJECT_OPPONENT_NOT_ALLOW_TO_BET_GEMS:
			case FastNCmd.READY:
			case FastNCmd.READY_PING_BACK:
			case FastNCmd.READY_REJECT:
			case FastNCmd.READY_DONE:
			case FastNCmd.PAUSE_APP:
			case FastNCmd.RESUME_APP:
				sendTo(me.partner, o);
				break;
			case FastNCmd.QUEUE_MATCHMAKING:
				queueForMatch(id);
				break;
			case FastNCmd.REMOVE_FROM_QUEUE_MATCHMAKING:
				me.queued = false;
				break;
			case FastNCmd.WIN_BATTLE:
			case FastNCmd.LOSE_BATTLE:
				if (me.battle != null) {
					endBattle(id, code == FastNCmd.WIN_BATTLE ? me.battle.yourSide : me.battle.yourSide.getOpposite());
				}
				break;
			case FastNCmd.QUIT_BATTLE:
				if (me.battle != null) {
					sendTo(me.partner, new FastNCmd(FastNCmd.OPPONENT_QUIT_BATTLE));
					endBattle(id, me.battle.yourSide.getOpposite());
				}
				break;
			case FastNCmd.OPPONENT_PAUSE_APP_TOO_LONG_REQUEST_END_BATTLE:
				if (me.battle != null) {
					endBattle(id, me.battle.yourSide);
				}
				break;
			default:
			}
		} else if (o instanceof PlayerInfoNCmd) {
			PlayerInfoNCmd info = (PlayerInfoNCmd) o;
			// One connection per user: an older connection of the same user is told and dropped.
			for (Connection other : game.getConnections()) {
				PlayerInfoNCmd known = players.get(other.getID());
				if (other.getID() != id && known != null && known.userId == info.userId) {
					other.sendTCP(new FastNCmd(FastNCmd.ALREADY_HAVE_SAME_USER_ID_IN_SERVER));
					players.remove(other.getID());
				}
			}
			players.put(id, info);
		} else if (o instanceof ChatNCmd) {
			ChatNCmd chat = (ChatNCmd) o;
			PlayerInfoNCmd from = players.get(id);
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
		} else if (o instanceof RequestFreeBattleListNCmd) {
			RequestFreeBattleListNCmd r = (RequestFreeBattleListNCmd) o;
			sendFreeBattleList(c, r.sortType, r.fromIndex);
		} else if (o instanceof InviteNCmd) {
			invite(c, (InviteNCmd) o);
		} else if (o instanceof DealNCmd || o instanceof ChatLocalNCmd || o instanceof TCmd) {
			// The deal and the battle's turn commands go to the partner as they came.
			sendTo(me.partner, o);
		} else if (o instanceof RequestStartBatttleNCmd) {
			if (me.partner != 0 && me.battle == null) {
				startBattle(BattleType.Free, ((RequestStartBatttleNCmd) o).bettingGems, me.partner, id);
			}
		} else if (o instanceof StartBotBattleNCmd) {
			me.queued = false;
			me.botRating = ((StartBotBattleNCmd) o).botRating;
		} else if (o instanceof EndBotBattleNCmd) {
			EndBotBattleNCmd end = (EndBotBattleNCmd) o;
			PlayerInfoNCmd info = players.get(id);
			if (info != null && me.botRating > 0) {
				int delta = ratingDelta(info.mmRating, me.botRating, end.playerWin);
				info.mmRating = Math.max(0, info.mmRating + delta);
				c.sendTCP(new UpdateStatsNCmd(info.mmRating, delta));
			}
			me.botRating = 0;
			c.sendTCP(new BattleCompletedNCmd(end.winSide, 0, 0));
		}
	}

	/** The connection that invited this one, 0 when none did. */
	private int inviterOf(int connectionId) {
		for (java.util.Map.Entry<Integer, Peer> e : peers.entrySet()) {
			if (e.getValue().invited == connectionId) {
				return e.getKey();
			}
		}
		return 0;
	}

	private void invite(Connection c, InviteNCmd invite) {
		int id = c.getID();
		int to = invite.toConnectionId;
		Peer target = peers.get(to);
		if (!players.containsKey(to) || to == id || (target != null && (target.partner != 0 || target.queued))) {
			c.sendTCP(new FastNCmd(FastNCmd.CANCEL_INVITATION));
		} else if (target != null && target.invited == id) {
			c.sendTCP(new FastNCmd(FastNCmd.INVITE_LOOP));
		} else if (inviterOf(to) != 0) {
			c.sendTCP(new FastNCmd(FastNCmd.INVITED_BY_OTHER));
		} else {
			peer(id).invited = to;
			sendTo(to, invite);
		}
	}

	private byte status(int connectionId) {
		Peer p = peers.get(connectionId);
		if (p == null) {
			return PlayerInfoSimpleNCmd.STATUS_AVAILABLE_FOR_FREE_BATTLE;
		}
		if (p.queued) {
			return PlayerInfoSimpleNCmd.STATUS_QUEUE_FOR_MATCH_MAKING;
		}
		if (p.battle != null && p.battle.battleType == BattleType.MatchMaking || p.botRating > 0) {
			return PlayerInfoSimpleNCmd.STATUS_IN_MATCH_MAKING;
		}
		return p.partner != 0 ? PlayerInfoSimpleNCmd.STATUS_IN_FREE_BATTLE : PlayerInfoSimpleNCmd.STATUS_AVAILABLE_FOR_FREE_BATTLE;
	}

	/** One page of the other players in the free battle room, then whether more follow. */
	private void sendFreeBattleList(Connection c, byte sortType, int fromIndex) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (Integer other : freeBattlePlayers) {
			if (other != c.getID() && players.containsKey(other)) {
				list.add(other);
			}
		}
		if (sortType == RequestFreeBattleListNCmd.SORT_TYPE_TIME_DESCENDING) {
			java.util.Collections.reverse(list);
		} else if (sortType == RequestFreeBattleListNCmd.SORT_TYPE_DEFENSE_ASCENDING) {
			list.sort((a, b) -> Integer.compare(players.get(a).defense, players.get(b).defense));
		} else if (sortType == RequestFreeBattleListNCmd.SORT_TYPE_DEFENSE_DESCENDING) {
			list.sort((a, b) -> Integer.compare(players.get(b).defense, players.get(a).defense));
		}
		int to = Math.min(list.size(), fromIndex + FREE_BATTLE_PAGE);
		for (int i = Math.max(0, fromIndex); i < to; i++) {
			PlayerInfoSimpleNCmd m = simpleInfo(list.get(i));
			m.index = i;
			c.sendTCP(m);
		}
		// With few players about, the room is filled with bots.
		c.sendTCP(new FastNCmd(to < list.size() ? FastNCmd.FREE_BATTLE_LIST_HAVE_MORE
				: list.size() < FEW_PLAYERS ? FastNCmd.FREE_BATTLE_LIST_END_NEED_BOTS : FastNCmd.FREE_BATTLE_LIST_END));
	}

	/** Pairs the player with one already waiting, or has it wait; a player left alone gets a bot. */
	private void queueForMatch(final int id) {
		if (!players.containsKey(id)) {
			return;
		}
		for (java.util.Map.Entry<Integer, Peer> e : peers.entrySet()) {
			if (e.getKey() != id && e.getValue().queued && players.containsKey(e.getKey())) {
				e.getValue().queued = false;
				startBattle(BattleType.MatchMaking, 0, e.getKey(), id);
				return;
			}
		}
		peer(id).queued = true;
		matchTimer.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (StandInServer.this) {
					Peer p = peers.get(id);
					if (p != null && p.queued) {
						p.queued = false;
						sendTo(id, new FastNCmd(FastNCmd.QUEUE_MATCHMAKING_TIME_OUT_NEED_BOT));
					}
				}
			}
		}, MATCH_WAIT_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Starts a battle of two players: the first plays the left side. */
	private void startBattle(BattleType type, int bettingGems, int left, int right) {
		String level = onlineLevel();
		if (level == null) {
			System.err.println("stand-in server: no online level in " + dynamicData + ", no battle started");
			return;
		}
		PlayerInfoNCmd[] infos = { players.get(left), players.get(right) };
		PickData[] picks = { infos[0].pickData, infos[1].pickData };
		UpgradeData[] upgrades = { infos[0].upgradeData, infos[1].upgradeData };
		long seed = new java.util.Random().nextLong();
		int[] ids = { left, right };
		for (int i = 0; i < 2; i++) {
			PlayerInfoNCmd opponent = infos[1 - i];
			StartBattleNCmd start = new StartBattleNCmd(type, bettingGems, infos[i].mmRating, level, picks, upgrades,
					Side.getByIndex(i), seed, opponent.userName, opponent.mmRating, opponent.defense);
			Peer p = peer(ids[i]);
			p.partner = ids[1 - i];
			p.queued = false;
			p.battle = start;
			sendTo(ids[i], start);
		}
	}

	/** Ends the battle the player is in, once: ratings of a ranked battle, then the result. */
	private void endBattle(int id, Side winSide) {
		Peer me = peers.get(id);
		int partner = me.partner;
		Peer other = peer(partner);
		StartBattleNCmd battle = me.battle;
		int[] ids = { id, partner };
		Peer[] ps = { me, other };
		for (int i = 0; i < 2; i++) {
			PlayerInfoNCmd info = players.get(ids[i]);
			if (ps[i].battle == null) {
				continue;
			}
			if (battle.battleType == BattleType.MatchMaking && info != null) {
				boolean win = ps[i].battle.yourSide == winSide;
				int delta = ratingDelta(ps[i].battle.startMmRating, ps[i].battle.opponentRating, win);
				info.mmRating = Math.max(0, ps[i].battle.startMmRating + delta);
				sendTo(ids[i], new UpdateStatsNCmd(info.mmRating, delta));
			}
			PlayerInfoNCmd opponent = players.get(ids[1 - i]);
			sendTo(ids[i], new BattleCompletedNCmd(winSide, ids[1 - i], opponent != null ? opponent.userId : 0));
			ps[i].battle = null;
			ps[i].partner = 0;
		}
	}

	/** Elo with a factor of 32: beating a stronger player gains more. */
	static int ratingDelta(int rating, int opponentRating, boolean win) {
		double expected = 1 / (1 + Math.pow(10, (opponentRating - rating) / 400.0));
		return (int) Math.round(32 * ((win ? 1 : 0) - expected));
	}

	/** One of the online levels the game's data names. */
	private String onlineLevel() {
		try {
			com.badlogic.gdx.utils.JsonValue levels = new JsonReader().parse(
					new String(Files.readAllBytes(new File(dynamicData, "index.txt").toPath()), StandardCharsets.UTF_8)).get("online_levels");
			if (levels == null || levels.size == 0) {
				return null;
			}
			return levels.get(new java.util.Random().nextInt(levels.size)).getString("lid");
		} catch (IOException e) {
			return null;
		}
	}

	/** A player who leaves ends its invite, deal or battle: the partner wins. */
	private synchronized void left(int id) {
		Peer me = peers.get(id);
		if (me != null) {
			if (me.invited != 0) {
				sendTo(me.invited, new FastNCmd(FastNCmd.REMOVE_INVITE));
			}
			if (me.partner != 0) {
				sendTo(me.partner, new FastNCmd(FastNCmd.OPPONENT_DISCONNECTED));
				if (me.battle != null) {
					endBattle(id, me.battle.yourSide.getOpposite());
				} else {
					peer(me.partner).partner = 0;
				}
			}
			peers.remove(id);
		}
		players.remove(id);
		freeBattlePlayers.remove(Integer.valueOf(id));
	}

	private PlayerInfoSimpleNCmd simpleInfo(int connectionId) {
		PlayerInfoNCmd info = players.get(connectionId);
		PlayerInfoSimpleNCmd m = new PlayerInfoSimpleNCmd();
		m.connectionId = connectionId;
		m.status = status(connectionId);
		if (info != null) {
			m.userId = info.userId;
			m.userName = info.userName;
			m.rating = info.mmRating;
			m.defense = info.defense;
			m.ping = info.ping;
			if (info.pickData != null) {
				m.hero = info.pickData.hero;
				m.heroLevel = info.upgradeData != null && m.hero != null ? info.upgradeData.getLevelIndexOf(m.hero) + 1 : 1;
			}
		}
		return m;
	}

	public static void main(String[] args) throws IOException {
		String host = "127.0.0.1";
		int httpPort = 18080, tcpPort = NetworkConstants.SERVER_PORT_TCP, udpPort = NetworkConstants.SERVER_PORT_UDP;
		File storeFile = new File("standin-store.json");
		File data = null;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "--host": host = args[i + 1]; break;
			case "--http": httpPort = Integer.parseInt(args[i + 1]); break;
			case "--tcp": tcpPort = Integer.parseInt(args[i + 1]); break;
			case "--udp": udpPort = Integer.parseInt(args[i + 1]); break;
			case "--store": storeFile = new File(args[i + 1]); break;
			case "--data": data = new File(args[i + 1]); break;
			default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		StandInServer server = new StandInServer(host, httpPort, tcpPort, udpPort, storeFile);
		if (data != null) {
			server.dynamicData = data;
		}
		server.start();
		System.out.println("stand-in server: http://" + host + ":" + server.getHttpPort() + "/api/, game server " + host + ":" + tcpPort + "/" + udpPort);
	}
}
