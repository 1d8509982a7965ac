/*
 * Part of the stand-in for the game's server, which is not rebuilt here: the boss party, server
 * boss, dummy boss, global daily quest, endless campaign (ec_*) and endless team versus (etvs_*)
 * endpoints that com.talvovex.slark.http.ServerRequests calls, answered in the form the client
 * parses, from what the client sends and what the store keeps (points, damage, submissions and
 * progress of each player), so that what one account does shows in the lists another reads.
 * Boss parties, server bosses and daily quests follow one another on the server's clock.
 */
package standin.server;

import com.talvovex.slark.dynamic.model.AiHeroText;
import com.talvovex.slark.dynamic.model.RandomRewardText;
import com.talvovex.slark.dynamic.model.RewardByRankText;
import com.talvovex.slark.dynamic.model.RewardText;
import com.talvovex.slark.dynamic.model.TimeRangeText;
import com.talvovex.slark.dynamic.model.UnitWaveText;
import com.talvovex.slark.features.endless_team_vs.data.model.GetTopHttp;
import com.talvovex.slark.http.model.BossPartyInfoHttp;
import com.talvovex.slark.http.model.BossPartyRanksHttp;
import com.talvovex.slark.http.model.DummyLeaderBoardHttp;
import com.talvovex.slark.http.model.ECAllRegionsTopHttp;
import com.talvovex.slark.http.model.ECRegionTopHttp;
import com.talvovex.slark.http.model.GlobalDailyQuestResultHttp;
import com.talvovex.slark.http.model.ServerBossHttp;
import com.talvovex.slark.http.model.ServerBossStatusHttp;
import com.talvovex.slark.http.model.ServerBossTrackHttp;
import com.talvovex.slark.http.model.ServerBossUserLastFightTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class BossApi implements StandInServer.Api {

	/** What the boss, daily quest and endless endpoints keep in the store. */
	public static class Bosses {
		/** Boss parties follow one another, each this long, counted from partyOrigin. */
		public long partyMillis = 7L * DAY;
		public long partyOrigin = 0;
		public RewardByRankText[] partyRankRewards = rankRewards();
		/** Equipment a player may turn into boss party keys. */
		public String[] partyEquipmentsToKeys = { "e004" };
		public ArrayList<PartyScore> partyScores = new ArrayList<PartyScore>();

		/** Server bosses follow one another, each this long; each may be fought for its first serverBossFightMillis. */
		public long serverBossMillis = DAY;
		public long serverBossFightMillis = 20L * 3600 * 1000;
		public long serverBossOrigin = 0;
		public long serverBossHealth = 1000000;
		public String serverBossHero = "b006";
		public int serverBossWaitAfterFight = 600;
		public Integer[] serverBossGemsToSkipWait = { 10, 20, 50 };
		public int serverBossTopSize = 20;
		public RewardByRankText[] serverBossRankRewards = rankRewards();
		public ArrayList<ServerBossTrack> serverBossTracks = new ArrayList<ServerBossTrack>();

		public ArrayList<DummyRecord> dummyRecords = new ArrayList<DummyRecord>();
		public ArrayList<QuestSubmit> questSubmits = new ArrayList<QuestSubmit>();
		public ArrayList<Progress> endlessProgress = new ArrayList<Progress>();
	}

	public static class PartyScore {
		public int partyId, userId, points, spentKeys, boughtKeys;
		public String userName, hero;
		public long time;
		public boolean claimed;
	}

	public static class ServerBossTrack {
		public int bossId, userId;
		public String userName, hero;
		public long damage, lastFight;
		public boolean lastHit, claimed;
	}

	public static class DummyRecord {
		public int userId;
		public String userName, hero, team;
		public long maxDamageSolo, maxDamageTeam;
	}

	public static class QuestSubmit {
		/** The local date of the quest and the local time of the submit, as the player's clock had them. */
		public String date, localTime, userName, hero;
		public int userId;
		public long time;
		public boolean received;
	}

	/** Endless progress of one player: mode "ec" (endless campaign, by region) or "etvs" (team versus). */
	public static class Progress {
		public String mode, userName, hero;
		public int region, userId, heroLevel, level, resets;
		public long bossPoints, time;
	}

	static final long DAY = 24L * 3600 * 1000;
	private static final int ENDLESS_TOP = 50;

	private final StandInServer server;

	public BossApi(StandInServer server) {
		this.server = server;
	}

	private Bosses data() {
		return server.store.bosses;
	}

	private static RewardByRankText[] rankRewards() {
		return new RewardByRankText[] { rankReward(new int[] { 1, 1 }, 0, 100), rankReward(new int[] { 2, 10 }, 0, 50),
				rankReward(new int[] { 11 }, 1000, 0) };
	}

	private static RewardByRankText rankReward(int[] range, int gold, int gems) {
		RewardByRankText r = new RewardByRankText();
		r.rank_range = range;
		r.reward = new RewardText();
		r.reward.gold = gold;
		r.reward.gems = gems;
		return r;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		switch (name) {
		case "get_boss_party.php":
			return "ranks".equals(p.get("what")) ? partyRanks(p) : server.json.toJson(partyInfo(currentParty()));
		case "update_boss_party.php":
			return updateParty(p);
		case "claim_boss_party_rank.php":
			return claimPartyRank(p);
		case "get_server_boss.php":
			return serverBoss(p);
		case "get_server_boss_status.php":
			return serverBossStatus(p);
		case "get_server_boss_top.php":
			return serverBossTop(p);
		case "get_server_boss_user_last_fight_time.php":
			return lastFightTime(p);
		case "update_server_boss_user_fight_time.php":
			return fightTime(p, false);
		case "update_server_boss_skip_wait_time.php":
			return fightTime(p, true);
		case "update_server_boss_track.php":
			return serverBossTrack(p);
		case "claim_server_boss_reward.php":
			return claimServerBoss(p);
		case "dummy_update_log_2.php":
			return dummyUpdate(p);
		case "dummy_get_leaderboard_2.php":
			return dummyLeaderboard(p);
		case "submit_global_daily_quest.php":
			return submitQuest(p);
		case "get_global_daily_quest_last_result.php":
			return questResult(p);
		case "claim_global_daily_quest_reward.php":
			return claimQuest(p);
		case "ec_update_progress_2.php":
			return updateProgress("ec", (int) StandInServer.parseLong(p.get("region_id")), p);
		case "etvs_update_progress.php":
			return updateProgress("etvs", 1, p);
		case "etvs_update_boss_challenge_point.php":
			return updateBossPoint(p);
		case "ec_get_region_top_2.php":
			return regionsTop("ec");
		case "etvs_get_region_top.php":
			return regionsTop("etvs");
		case "ec_get_leaderboard_2.php":
			return server.json.toJson(leaderboard("ec", (int) StandInServer.parseLong(p.get("region_id")), false));
		case "etvs_get_leaderboard.php":
			return server.json.toJson(leaderboard("etvs", 1, false));
		case "etvs_get_boss_challenge_leaderboard.php":
			return server.json.toJson(leaderboard("etvs", 1, true));
		case "etvs_get_top.php":
			return etvsTop();
		default:
			return null;
		}
	}

	static String sqlTime(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	private static String sqlDate(long millis) {
		return sqlTime(millis).substring(0, 10);
	}

	private String userName(StandInServer.Account a) {
		return a.user_name;
	}

	// ---------------------------------------------------------------------------------------
	// Boss party
	// ---------------------------------------------------------------------------------------

	private int currentParty() {
		return (int) ((System.currentTimeMillis() - data().partyOrigin) / data().partyMillis) + 1;
	}

	private BossPartyInfoHttp partyInfo(int partyId) {
		long start = data().partyOrigin + (partyId - 1) * data().partyMillis;
		BossPartyInfoHttp r = new BossPartyInfoHttp();
		r.errorcode = 0;
		r.boss_party_id = partyId;
		r.previous_boss_party_id = partyId - 1;
		r.start_date = sqlTime(start);
		r.due_date = sqlTime(start + data().partyMillis);
		r.now = sqlTime(System.currentTimeMillis());
		r.info = new BossPartyInfoHttp.Details();
		r.info.rank_rewards = data().partyRankRewards;
		r.info.allowed_equipments_to_convert_to_keys = data().partyEquipmentsToKeys;
		return r;
	}

	/** The party's players by points, most first; the earlier of equal scores ranks higher. */
	private ArrayList<PartyScore> partyRanking(int partyId) {
		ArrayList<PartyScore> list = new ArrayList<PartyScore>();
		for (PartyScore s : data().partyScores) {
			if (s.partyId == partyId && s.points > 0) {
				list.add(s);
			}
		}
		list.sort(Comparator.comparingInt((PartyScore s) -> -s.points).thenComparingLong(s -> s.time));
		return list;
	}

	private PartyScore partyScore(int partyId, int userId) {
		for (PartyScore s : data().partyScores) {
			if (s.partyId == partyId && s.userId == userId) {
				return s;
			}
		}
		return null;
	}

	private String partyRanks(HashMap<String, String> p) {
		int partyId = (int) StandInServer.parseLong(p.get("boss_party_id"));
		int top = (int) StandInServer.parseLong(p.get("top_size"));
		int userId = (int) StandInServer.parseLong(p.get("user_id"));
		ArrayList<PartyScore> ranking = partyRanking(partyId);
		ArrayList<BossPartyRanksHttp.RowHttp> rows = new ArrayList<BossPartyRanksHttp.RowHttp>();
		for (int i = 0; i < ranking.size(); i++) {
			PartyScore s = ranking.get(i);
			// The top of the list, and the asking player's own row wherever it stands.
			if (i < top || s.userId == userId) {
				BossPartyRanksHttp.RowHttp row = new BossPartyRanksHttp.RowHttp();
				row.user_id = s.userId;
				row.user_name = s.userName;
				row.hero = s.hero;
				row.points = s.points;
				row.rank = i + 1;
				row.banned = false;
				rows.add(row);
			}
		}
		BossPartyRanksHttp r = new BossPartyRanksHttp();
		r.errorcode = 0;
		r.list = rows.toArray(new BossPartyRanksHttp.RowHttp[0]);
		if ("info".equals(p.get("need"))) {
			r.info = partyInfo(partyId);
		}
		return server.json.toJson(r);
	}

	private String updateParty(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		int partyId = (int) StandInServer.parseLong(p.get("boss_party_id"));
		if (partyId != currentParty()) {
			// Points only count for the party that runs now.
			return server.error(2);
		}
		PartyScore s = partyScore(partyId, a.user_id);
		if (s == null) {
			s = new PartyScore();
			s.partyId = partyId;
			s.userId = a.user_id;
			data().partyScores.add(s);
		}
		s.userName = userName(a);
		s.hero = p.get("hero");
		s.points = (int) StandInServer.parseLong(p.get("points"));
		s.spentKeys = (int) StandInServer.parseLong(p.get("spent_keys"));
		s.boughtKeys = (int) StandInServer.parseLong(p.get("bought_keys"));
		s.time = System.currentTimeMillis();
		return server.error(0);
	}

	private String claimPartyRank(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		int partyId = (int) StandInServer.parseLong(p.get("boss_party_id"));
		int rank = (int) StandInServer.parseLong(p.get("reward"));
		if (partyId >= currentParty()) {
			// Only a party that has ended gives its rank rewards.
			return server.error(2);
		}
		ArrayList<PartyScore> ranking = partyRanking(partyId);
		int index = rank - 1;
		if (index < 0 || index >= ranking.size() || ranking.get(index).userId != a.user_id) {
			return server.error(3);
		}
		if (ranking.get(index).claimed) {
			return server.error(4);
		}
		ranking.get(index).claimed = true;
		return server.error(0);
	}

	// ---------------------------------------------------------------------------------------
	// Server boss
	// ---------------------------------------------------------------------------------------

	private int currentServerBoss() {
		return (int) ((System.currentTimeMillis() - data().serverBossOrigin) / data().serverBossMillis) + 1;
	}

	private long serverBossStart(int id) {
		return data().serverBossOrigin + (id - 1) * data().serverBossMillis;
	}

	private long damaged(int bossId) {
		long sum = 0;
		for (ServerBossTrack t : data().serverBossTracks) {
			if (t.bossId == bossId) {
				sum += t.damage;
			}
		}
		return Math.min(sum, data().serverBossHealth);
	}

	private ServerBossTrack track(int bossId, int userId, boolean create) {
		for (ServerBossTrack t : data().serverBossTracks) {
			if (t.bossId == bossId && t.userId == userId) {
				return t;
			}
		}
		if (!create) {
			return null;
		}
		ServerBossTrack t = new ServerBossTrack();
		t.bossId = bossId;
		t.userId = userId;
		data().serverBossTracks.add(t);
		return t;
	}

	private ServerBossHttp serverBossOf(int id, int serverId) {
		Bosses d = data();
		long start = serverBossStart(id);
		ServerBossHttp b = new ServerBossHttp();
		b.errorcode = 0;
		b.id = id;
		b.server_id = serverId;
		b.health = d.serverBossHealth;
		b.damaged = damaged(id);
		b.start_date = sqlTime(start);
		b.due_date = sqlTime(start + d.serverBossFightMillis);
		// Rewards of a boss can be claimed until the next one is gone.
		b.reward_due_date = sqlTime(start + 2 * d.serverBossMillis);
		b.now = sqlTime(System.currentTimeMillis());
		b.info = new ServerBossHttp.ServerBossInfoHttp();
		b.info.title = "Server boss";
		b.info.description = "Every player of the server fights the same boss";
		b.info.gems_to_skip_wait = d.serverBossGemsToSkipWait;
		b.info.wait_after_fight = d.serverBossWaitAfterFight;
		b.info.top_size = d.serverBossTopSize;
		TimeRangeText allDay = new TimeRangeText();
		allDay.start = "00:00";
		allDay.end = "00:00";
		b.info.time_ranges = new TimeRangeText[] { allDay };
		b.info.rewards = new ServerBossHttp.ServerBossInfoHttp.ServerBossRewardsHttp();
		b.info.rewards.by_ranks = d.serverBossRankRewards;
		b.info.rewards.last_hit = new RandomRewardText();
		b.info.rewards.last_hit.gems_list = new Integer[] { 50 };
		b.in_game_details = new ServerBossHttp.ServerBossInGameDetailsHttp();
		b.in_game_details.hero = new AiHeroText();
		b.in_game_details.hero.hero = d.serverBossHero;
		b.in_game_details.upgrades = new HashMap<String, Integer>();
		b.in_game_details.equipments = new String[0];
		// The boss's escort comes again and again while the fight lasts.
		UnitWaveText wave = new UnitWaveText();
		wave.units = new String[] { "u001", "u001" };
		wave.time = 3f;
		wave.loop_time = 6f;
		b.in_game_details.waves = new UnitWaveText[] { wave };
		return b;
	}

	private String serverBoss(HashMap<String, String> p) {
		int serverId = (int) StandInServer.parseLong(p.get("server_id"));
		int id = currentServerBoss();
		ServerBossHttp b = serverBossOf(id, serverId);
		b.next_server_boss = serverBossOf(id + 1, serverId);
		return server.json.toJson(b);
	}

	private String serverBossStatus(HashMap<String, String> p) {
		int id = (int) StandInServer.parseLong(p.get("server_boss_id"));
		ServerBossStatusHttp r = new ServerBossStatusHttp();
		r.errorcode = 0;
		r.health = data().serverBossHealth;
		r.damaged = damaged(id);
		r.current_time = System.currentTimeMillis();
		return server.json.toJson(r);
	}

	private String serverBossTop(HashMap<String, String> p) {
		int id = (int) StandInServer.parseLong(p.get("server_boss_id"));
		int top = (int) StandInServer.parseLong(p.get("top_size"));
		int userId = (int) StandInServer.parseLong(p.get("user_id_to_get_rank"));
		ArrayList<ServerBossTrack> list = new ArrayList<ServerBossTrack>();
		for (ServerBossTrack t : data().serverBossTracks) {
			if (t.bossId == id && t.damage > 0) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparingLong((ServerBossTrack t) -> -t.damage));
		ArrayList<ServerBossTrackHttp> rows = new ArrayList<ServerBossTrackHttp>();
		for (int i = 0; i < list.size(); i++) {
			ServerBossTrack t = list.get(i);
			if (i < top || t.userId == userId) {
				ServerBossTrackHttp row = new ServerBossTrackHttp();
				row.user_id = t.userId;
				row.user_name = t.userName;
				row.last_hero = t.hero;
				row.last_hit = t.lastHit;
				row.damage = t.damage;
				row.rank = i + 1;
				row.banned = false;
				rows.add(row);
			}
		}
		return server.json.toJson(rows.toArray(new ServerBossTrackHttp[0]));
	}

	private String lastFightTime(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		ServerBossTrack t = track((int) StandInServer.parseLong(p.get("server_boss_id")), a.user_id, false);
		ServerBossUserLastFightTime r = new ServerBossUserLastFightTime();
		r.errorcode = 0;
		r.last_fight_time = sqlTime(t != null ? t.lastFight : 0);
		return server.json.toJson(r);
	}

	/** A fight starts the player's wait; a skip (paid in the client) ends it. */
	private String fightTime(HashMap<String, String> p, boolean skip) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		int id = (int) StandInServer.parseLong(p.get("server_boss_id"));
		long now = System.currentTimeMillis();
		if (id != currentServerBoss() || now >= serverBossStart(id) + data().serverBossFightMillis) {
			return server.error(2);
		}
		ServerBossTrack t = track(id, a.user_id, true);
		t.userName = userName(a);
		if (skip) {
			t.lastFight = 0;
		} else {
			if (now - t.lastFight < data().serverBossWaitAfterFight * 1000L) {
				return server.error(3);
			}
			t.lastFight = now;
		}
		return server.error(0);
	}

	/** Answers in plain text, as the client reads it: "last hit" for the blow that kills the boss, else "ok". */
	private String serverBossTrack(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return "error";
		}
		int id = (int) StandInServer.parseLong(p.get("server_boss_id"));
		long damage = Math.max(0, StandInServer.parseLong(p.get("damage")));
		boolean alive = damaged(id) < data().serverBossHealth;
		ServerBossTrack t = track(id, a.user_id, true);
		t.userName = userName(a);
		t.hero = p.get("hero");
		t.damage += damage;
		if (alive && damaged(id) >= data().serverBossHealth) {
			t.lastHit = true;
			return "last hit";
		}
		return "ok";
	}

	private String claimServerBoss(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return "error";
		}
		int id = (int) StandInServer.parseLong(p.get("server_boss_id"));
		int rank = (int) StandInServer.parseLong(p.get("reward"));
		long now = System.currentTimeMillis();
		boolean over = damaged(id) >= data().serverBossHealth || now >= serverBossStart(id) + data().serverBossFightMillis;
		ServerBossTrack t = track(id, a.user_id, false);
		if (!over || t == null || t.damage <= 0 || t.claimed || now >= serverBossStart(id) + 2 * data().serverBossMillis) {
			return "error";
		}
		int place = 1;
		for (ServerBossTrack o : data().serverBossTracks) {
			if (o.bossId == id && o.damage > t.damage) {
				place++;
			}
		}
		if (place != rank) {
			return "error";
		}
		t.claimed = true;
		return "ok";
	}

	// ---------------------------------------------------------------------------------------
	// Dummy boss
	// ---------------------------------------------------------------------------------------

	private String dummyUpdate(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		DummyRecord r = null;
		for (DummyRecord d : data().dummyRecords) {
			if (d.userId == a.user_id) {
				r = d;
			}
		}
		if (r == null) {
			r = new DummyRecord();
			r.userId = a.user_id;
			data().dummyRecords.add(r);
		}
		r.userName = userName(a);
		r.hero = p.get("hero");
		r.team = p.get("team");
		// The best damage the player reports stays, whatever the order of the reports.
		r.maxDamageSolo = Math.max(r.maxDamageSolo, StandInServer.parseLong(p.get("max_damage_solo3")));
		r.maxDamageTeam = Math.max(r.maxDamageTeam, StandInServer.parseLong(p.get("max_damage_team3")));
		return server.error(0);
	}

	private String dummyLeaderboard(HashMap<String, String> p) {
		final boolean solo = StandInServer.parseLong(p.get("is_solo")) == 1;
		ArrayList<DummyRecord> list = new ArrayList<DummyRecord>();
		for (DummyRecord d : data().dummyRecords) {
			if ((solo ? d.maxDamageSolo : d.maxDamageTeam) > 0) {
				list.add(d);
			}
		}
		list.sort(Comparator.comparingLong((DummyRecord d) -> -(solo ? d.maxDamageSolo : d.maxDamageTeam)));
		DummyLeaderBoardHttp r = new DummyLeaderBoardHttp();
		r.errorcode = 0;
		r.result = new DummyLeaderBoardHttp.UserInfo[list.size()];
		for (int i = 0; i < list.size(); i++) {
			DummyRecord d = list.get(i);
			DummyLeaderBoardHttp.UserInfo u = new DummyLeaderBoardHttp.UserInfo();
			u.user_id = d.userId;
			u.user_name = d.userName;
			u.info = solo ? d.hero : d.team;
			u.damage = solo ? d.maxDamageSolo : d.maxDamageTeam;
			r.result[i] = u;
		}
		return server.json.toJson(r);
	}

	// ---------------------------------------------------------------------------------------
	// Global daily quest
	// ---------------------------------------------------------------------------------------

	/** The player's local time in millis, from the offset the client sends (seconds). */
	private static long localNow(HashMap<String, String> p) {
		return System.currentTimeMillis() + StandInServer.parseLong(p.get("time_zone_offset")) * 1000L;
	}

	private String submitQuest(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(-1);
		}
		long local = localNow(p);
		String date = sqlDate(local);
		for (QuestSubmit q : data().questSubmits) {
			if (q.userId == a.user_id && q.date.equals(date)) {
				// Already submitted to this quest.
				return server.error(1);
			}
		}
		QuestSubmit q = new QuestSubmit();
		q.date = date;
		q.localTime = sqlTime(local);
		q.userId = a.user_id;
		q.userName = userName(a);
		q.hero = p.get("hero");
		q.time = System.currentTimeMillis();
		data().questSubmits.add(q);
		return server.error(0);
	}

	/** The quest's submits in their order: the first to submit ranks first. */
	private ArrayList<QuestSubmit> questRanking(String date) {
		ArrayList<QuestSubmit> list = new ArrayList<QuestSubmit>();
		for (QuestSubmit q : data().questSubmits) {
			if (q.date.equals(date)) {
				list.add(q);
			}
		}
		list.sort(Comparator.comparingLong((QuestSubmit q) -> q.time));
		return list;
	}

	/** The last quest is the one of the day before the player's today. */
	private String questResult(HashMap<String, String> p) {
		String date = sqlDate(localNow(p) - DAY);
		int amount = (int) StandInServer.parseLong(p.get("amount"));
		int userId = (int) StandInServer.parseLong(p.get("user_id_to_get_rank"));
		ArrayList<QuestSubmit> ranking = questRanking(date);
		ArrayList<GlobalDailyQuestResultHttp.GlobalDailyQuestPlayerInfoHttp> rows = new ArrayList<GlobalDailyQuestResultHttp.GlobalDailyQuestPlayerInfoHttp>();
		for (int i = 0; i < ranking.size(); i++) {
			QuestSubmit q = ranking.get(i);
			if (i < amount || q.userId == userId) {
				GlobalDailyQuestResultHttp.GlobalDailyQuestPlayerInfoHttp row = new GlobalDailyQuestResultHttp.GlobalDailyQuestPlayerInfoHttp();
				row.user_id = q.userId;
				row.user_name = q.userName;
				row.submit_hero = q.hero;
				row.submit_local_time = q.localTime;
				row.rank = i + 1;
				row.received_reward = q.received ? 1 : 0;
				rows.add(row);
			}
		}
		GlobalDailyQuestResultHttp r = new GlobalDailyQuestResultHttp();
		r.errorcode = 0;
		r.local_open_date = date;
		r.list = rows.toArray(new GlobalDailyQuestResultHttp.GlobalDailyQuestPlayerInfoHttp[0]);
		return server.json.toJson(r);
	}

	private String claimQuest(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(-1);
		}
		ArrayList<QuestSubmit> ranking = questRanking(String.valueOf(p.get("local_open_date")));
		int index = (int) StandInServer.parseLong(p.get("rank")) - 1;
		if (index < 0 || index >= ranking.size() || ranking.get(index).userId != a.user_id) {
			return server.error(2);
		}
		if (ranking.get(index).received) {
			return server.error(1);
		}
		ranking.get(index).received = true;
		return server.error(0);
	}

	// ---------------------------------------------------------------------------------------
	// Endless campaign and endless team versus
	// ---------------------------------------------------------------------------------------

	private Progress progress(String mode, int region, StandInServer.Account a) {
		for (Progress g : data().endlessProgress) {
			if (g.mode.equals(mode) && g.region == region && g.userId == a.user_id) {
				return g;
			}
		}
		Progress g = new Progress();
		g.mode = mode;
		g.region = region;
		g.userId = a.user_id;
		data().endlessProgress.add(g);
		return g;
	}

	private String updateProgress(String mode, int region, HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Progress g = progress(mode, region, a);
		g.userName = userName(a);
		g.hero = p.get("hero");
		g.heroLevel = (int) StandInServer.parseLong(p.get("hero_level"));
		if (StandInServer.parseLong(p.get("reset")) == 1) {
			g.resets++;
		}
		g.level = (int) StandInServer.parseLong(p.get("level"));
		g.time = System.currentTimeMillis();
		return server.error(0);
	}

	private String updateBossPoint(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Progress g = progress("etvs", 1, a);
		g.userName = userName(a);
		// The best boss challenge result counts.
		g.bossPoints = Math.max(g.bossPoints, StandInServer.parseLong(p.get("point")));
		return server.error(0);
	}

	/** Players of a mode and region by level (or boss challenge points), best first. */
	private ArrayList<Progress> ranking(String mode, int region, boolean boss) {
		ArrayList<Progress> list = new ArrayList<Progress>();
		for (Progress g : data().endlessProgress) {
			if (g.mode.equals(mode) && g.region == region && (boss ? g.bossPoints > 0 : g.level > 0)) {
				list.add(g);
			}
		}
		list.sort(Comparator.comparingLong((Progress g) -> boss ? -g.bossPoints : -g.level).thenComparingLong(g -> g.time));
		return list;
	}

	private ECRegionTopHttp.RegionTopTrackHttp row(Progress g, boolean boss) {
		ECRegionTopHttp.RegionTopTrackHttp t = new ECRegionTopHttp.RegionTopTrackHttp();
		t.user_id = g.userId;
		t.user_name = g.userName;
		t.hero = g.hero;
		t.hero_level = g.heroLevel;
		t.level = boss ? (int) g.bossPoints : g.level;
		return t;
	}

	private ECRegionTopHttp leaderboard(String mode, int region, boolean boss) {
		ArrayList<Progress> list = ranking(mode, region, boss);
		ECRegionTopHttp r = new ECRegionTopHttp();
		r.errorcode = 0;
		r.limit = ENDLESS_TOP;
		r.list = new ECRegionTopHttp.RegionTopTrackHttp[Math.min(list.size(), ENDLESS_TOP)];
		for (int i = 0; i < r.list.length; i++) {
			r.list[i] = row(list.get(i), boss);
		}
		return r;
	}

	/** The first of each region. */
	private String regionsTop(String mode) {
		ArrayList<ECAllRegionsTopHttp.EcRegionTopHttp> rows = new ArrayList<ECAllRegionsTopHttp.EcRegionTopHttp>();
		ArrayList<Integer> regions = new ArrayList<Integer>();
		for (Progress g : data().endlessProgress) {
			if (g.mode.equals(mode) && !regions.contains(g.region)) {
				regions.add(g.region);
				ArrayList<Progress> list = ranking(mode, g.region, false);
				if (!list.isEmpty()) {
					Progress first = list.get(0);
					ECAllRegionsTopHttp.EcRegionTopHttp t = new ECAllRegionsTopHttp.EcRegionTopHttp();
					t.region_id = first.region;
					t.user_id = first.userId;
					t.user_name = first.userName;
					t.hero = first.hero;
					t.level = first.level;
					rows.add(t);
				}
			}
		}
		ECAllRegionsTopHttp r = new ECAllRegionsTopHttp();
		r.errorcode = 0;
		r.list = rows.toArray(new ECAllRegionsTopHttp.EcRegionTopHttp[0]);
		return server.json.toJson(r);
	}

	private String etvsTop() {
		GetTopHttp r = new GetTopHttp();
		r.errorcode = 0;
		ArrayList<Progress> campaign = ranking("etvs", 1, false);
		ArrayList<Progress> boss = ranking("etvs", 1, true);
		if (campaign.isEmpty() || boss.isEmpty()) {
			// Both tops are read together, so there is none until each list has a first.
			r.errorcode = 1;
			return server.json.toJson(r);
		}
		r.campaign_top = row(campaign.get(0), false);
		r.boss_challenge_top = row(boss.get(0), true);
		return server.json.toJson(r);
	}
}
