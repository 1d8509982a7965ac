/*
 * Part of the stand-in for the game's server, which is not rebuilt here: the guild, guild war,
 * guild boss ranking and nation war endpoints that com.talvovex.slark.http.ServerRequests calls,
 * answered in the form the client parses, from what the client sends and what the store keeps
 * (guilds, memberships, join requests, season scores, war logs, nation war places, teams and
 * history), so that what one account does another sees.
 */
package standin.server;

import com.talvovex.slark.common.model.GuildRankingUserData;
import com.talvovex.slark.common.model.NwUserData;
import com.talvovex.slark.http.model.GuildInfoHttp;
import com.talvovex.slark.http.model.GuildListHttp;
import com.talvovex.slark.http.model.GuildListHttp.GuildInfo;
import com.talvovex.slark.http.model.GuildMembersHttp;
import com.talvovex.slark.http.model.GuildMembersHttp.DonateHeroHttp;
import com.talvovex.slark.http.model.GuildMembersHttp.UserHttp;
import com.talvovex.slark.http.model.GuildRankingHttp;
import com.talvovex.slark.http.model.GuildRankingHttp.GuildScoreInfo;
import com.talvovex.slark.http.model.GuildSeasonHttp;
import com.talvovex.slark.http.model.GuildWarBattleLogsHttp;
import com.talvovex.slark.http.model.GuildWarSearchOpponenstHttp;
import com.talvovex.slark.http.model.GuildWarSearchOpponenstHttp.GuildWarOpponentHttp;
import com.talvovex.slark.http.model.GuildWarSearchOpponenstHttp.GuildWarOpponentHttp.SimpleHeroHttp;
import com.talvovex.slark.http.model.HouseHistoryHttp;
import com.talvovex.slark.http.model.NwClaimPointHttp;
import com.talvovex.slark.http.model.NwGetInfoHttp;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp;
import com.talvovex.slark.http.model.NwSearchOpponentsHttp.NwOpponentDetailsHttp;
import com.talvovex.slark.http.model.NwTopHttp;
import com.talvovex.slark.http.model.PvInfomAttackHttp;
import com.talvovex.slark.http.model.SwapHousesPlaceResultHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class GuildApi implements StandInServer.Api {

	/** What the guild and nation war endpoints keep in the store. */
	public static class Guilds {
		/** Guild seasons (boss scores, wars, ranking rewards) last this long, counted from seasonOrigin. */
		public long seasonMillis = 7L * 24 * 3600 * 1000;
		public long seasonOrigin = 0;
		public int maxMembers = 20;
		/** How many guilds one player may ask to join at the same time. */
		public int maxRequests = 5;
		/** Nation war points an hour: this divided by the place. */
		public int nwTopGainPerHour = 100;
		/** Guilds, memberships, requests and battles share one counter of ids. */
		public int nextId = 1;
		public ArrayList<Guild> guilds = new ArrayList<Guild>();
		public ArrayList<Member> members = new ArrayList<Member>();
		public ArrayList<Request> requests = new ArrayList<Request>();
		public ArrayList<WarLog> warLogs = new ArrayList<WarLog>();
		/** Nation war players in the order of their places: the first holds place 1. */
		public ArrayList<Nation> nations = new ArrayList<Nation>();
		public ArrayList<NwBattle> nwBattles = new ArrayList<NwBattle>();
		public ArrayList<NwEvent> nwHistory = new ArrayList<NwEvent>();
		public ArrayList<NwTeamLog> nwTeamLogs = new ArrayList<NwTeamLog>();
	}

	public static class Guild {
		public int id, icon, leaderId;
		public String name, about, notice;
		/** By season id: the members' guild boss scores and the war wins. */
		public HashMap<String, Integer> bossScores = new HashMap<String, Integer>();
		public HashMap<String, Integer> warScores = new HashMap<String, Integer>();
	}

	public static class Member {
		public int id, guildId, userId, score, scoreSeason;
		public DonateHeroHttp hero;
	}

	public static class Request {
		public int id, guildId, userId;
		public DonateHeroHttp hero;
	}

	public static class WarLog {
		public int season, attackerGuildId, defenderGuildId, win;
		public String attackerGuildName;
		public long time;
	}

	public static class Nation {
		public int userId, defenseMode, highestPlace;
		public String userName;
		public NwUserData details;
		/** Points earned and not yet claimed, up to pointsTime. */
		public double points;
		public long pointsTime;
	}

	public static class NwBattle {
		public int id, attackerId, defenderId;
	}

	public static class NwEvent {
		public int userId, type, placeOffset;
		public String attackerName, defenderName;
		public long time;
	}

	public static class NwTeamLog {
		public int battleId, attackerId, defenderId, duration, defenderHeroes, win;
		public String attackerTeam, defenderTeam;
		public long time;
	}

	private static final int RANKING_SIZE = 10;
	private static final int LIST_SIZE = 50;

	private final StandInServer server;

	public GuildApi(StandInServer server) {
		this.server = server;
	}

	private Guilds data() {
		return server.store.guilds;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		switch (name) {
		case "get_guild_current_season.php":
			return season();
		case "create_guild.php":
			return createGuild(p);
		case "search_guild.php":
			return searchGuild(p);
		case "get_guild_info.php":
			return guildInfo(p);
		case "get_guild_members.php":
			return members(p);
		case "get_guild_request_list.php":
			return p.containsKey("guild_id") ? guildRequests(p) : userRequests(p);
		case "request_join_guild.php":
			return requestJoin(p);
		case "manage_guild_request.php":
			return manageRequest(p);
		case "guild_members_manage.php":
			return manageMember(p);
		case "check_still_in_guild.php": {
			Member m = memberOf((int) StandInServer.parseLong(p.get("user_id")));
			return server.error(m != null && m.guildId == StandInServer.parseLong(p.get("guild_id")) ? 0 : 1);
		}
		case "update_guild_info.php":
			return updateGuildInfo(p);
		case "update_member_hero.php": {
			Member m = membership(p);
			if (m == null) {
				return server.error(2);
			}
			m.hero = hero(p.get("donate_hero"));
			return server.error(m.hero != null ? 0 : -1);
		}
		case "update_member_guildscore.php":
			return updateScore(p);
		case "get_guild_ranking.php":
			return ranking(p, false);
		case "guild_war_get_ranking.php":
			return ranking(p, true);
		case "guild_war_get_opponents.php":
			return warOpponents(p);
		case "guild_war_update_battle_resut.php":
			return warResult(p);
		case "guild_war_get_battle_logs.php":
			return warLogs(p);
		case "nw_get_info.php":
			return nwInfo(p);
		case "nw_update_info.php":
			return nwUpdate(p);
		case "nw_claim_point.php":
			return nwClaim(p);
		case "nw_search_opponents.php":
			return nwOpponents(p);
		case "nw_inform_attack.php":
			return nwAttack(p);
		case "nw_inform_win.php":
		case "nw_inform_lose.php":
			return nwResult(p, name.equals("nw_inform_win.php"));
		case "nw_get_history.php":
			return nwHistory(p);
		case "nw_get_top.php":
			return nwTop();
		case "nw_savelogteam.php":
			return nwLogTeam(p);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Guilds
	// ---------------------------------------------------------------------------------------

	private int currentSeason() {
		return (int) ((System.currentTimeMillis() - data().seasonOrigin) / data().seasonMillis) + 1;
	}

	private String season() {
		GuildSeasonHttp r = new GuildSeasonHttp();
		r.errorcode = 0;
		r.season_id = currentSeason();
		r.season_start = data().seasonOrigin + (r.season_id - 1) * data().seasonMillis;
		r.season_end = r.season_start + data().seasonMillis;
		r.current_time = System.currentTimeMillis();
		return server.json.toJson(r);
	}

	private String createGuild(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		String name = p.get("guild_name");
		DonateHeroHttp hero = hero(p.get("donate_hero"));
		if (a == null || name == null || name.trim().isEmpty() || hero == null) {
			return server.error(-1);
		}
		if (guildNamed(name.trim()) != null) {
			return server.error(1);
		}
		if (memberOf(a.user_id) != null) {
			return server.error(3);
		}
		Guild g = new Guild();
		g.id = data().nextId++;
		g.name = name.trim();
		g.about = p.getOrDefault("about", "");
		g.notice = "";
		g.icon = (int) StandInServer.parseLong(p.get("icon"));
		g.leaderId = a.user_id;
		data().guilds.add(g);
		join(g, a.user_id, hero);
		return server.error(0);
	}

	private void join(Guild g, int userId, DonateHeroHttp hero) {
		Member m = new Member();
		m.id = data().nextId++;
		m.guildId = g.id;
		m.userId = userId;
		m.hero = hero;
		m.scoreSeason = currentSeason();
		data().members.add(m);
		// One guild at a time: the other requests of the player are dropped.
		data().requests.removeIf(r -> r.userId == userId);
	}

	private String searchGuild(HashMap<String, String> p) {
		String text = p.get("search_text");
		int max = (int) StandInServer.parseLong(p.get("num_result"));
		ArrayList<GuildInfo> found = new ArrayList<GuildInfo>();
		for (Guild g : data().guilds) {
			if (found.size() < max && (text == null || g.name.toLowerCase().contains(text.trim().toLowerCase()))) {
				found.add(info(g));
			}
		}
		GuildListHttp r = new GuildListHttp();
		r.errorcode = 0;
		r.list = found.isEmpty() ? null : found.toArray(new GuildInfo[0]);
		return server.json.toJson(r);
	}

	private String guildInfo(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		GuildInfoHttp r = new GuildInfoHttp();
		r.errorcode = 0;
		r.success = true;
		Member m = memberOf(a.user_id);
		if (m != null) {
			Guild g = guild(m.guildId);
			r.info = info(g);
			r.info.membership_id = m.id;
			r.info.donate_hero = m.hero;
			r.previous_ranking = previousRankings(g);
		}
		return server.json.toJson(r);
	}

	/** The guild's boss-score places in the seasons before this one, where it was in the top ten. */
	private GuildRankingUserData[] previousRankings(Guild g) {
		ArrayList<GuildRankingUserData> list = new ArrayList<GuildRankingUserData>();
		for (int season = 1; season < currentSeason(); season++) {
			Integer score = g.bossScores.get(Integer.toString(season));
			if (score == null || score <= 0) {
				continue;
			}
			int rank = 1;
			for (Guild other : data().guilds) {
				Integer s = other.bossScores.get(Integer.toString(season));
				if (s != null && (s > score || s.equals(score) && other.id < g.id)) {
					rank++;
				}
			}
			if (rank <= RANKING_SIZE) {
				GuildRankingUserData d = new GuildRankingUserData();
				d.seasonId = season;
				d.guildId = g.id;
				d.guildName = g.name;
				d.rank = rank;
				list.add(d);
			}
		}
		return list.toArray(new GuildRankingUserData[0]);
	}

	private String members(HashMap<String, String> p) {
		Guild g = guild((int) StandInServer.parseLong(p.get("guild_id")));
		if (g == null) {
			return server.error(1);
		}
		ArrayList<UserHttp> list = new ArrayList<UserHttp>();
		for (Member m : data().members) {
			if (m.guildId == g.id) {
				UserHttp u = user(m.userId, m.hero);
				u.membership_id = m.id;
				u.score = m.scoreSeason == currentSeason() ? m.score : 0;
				list.add(u);
			}
		}
		GuildMembersHttp r = new GuildMembersHttp();
		r.errorcode = 0;
		r.list = list.toArray(new UserHttp[0]);
		return server.json.toJson(r);
	}

	/** The players asking to join the guild, for its leader. */
	private String guildRequests(HashMap<String, String> p) {
		ArrayList<UserHttp> list = new ArrayList<UserHttp>();
		for (Request q : data().requests) {
			if (q.guildId == StandInServer.parseLong(p.get("guild_id"))) {
				UserHttp u = user(q.userId, q.hero);
				u.request_id = q.id;
				list.add(u);
			}
		}
		GuildMembersHttp r = new GuildMembersHttp();
		r.errorcode = 0;
		r.list = list.isEmpty() ? null : list.toArray(new UserHttp[0]);
		return server.json.toJson(r);
	}

	/** The guilds the player asked to join. */
	private String userRequests(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		ArrayList<GuildInfo> list = new ArrayList<GuildInfo>();
		for (Request q : data().requests) {
			if (q.userId == a.user_id) {
				GuildInfo info = info(guild(q.guildId));
				info.request_id = q.id;
				info.donate_hero = q.hero;
				list.add(info);
			}
		}
		GuildListHttp r = new GuildListHttp();
		r.errorcode = 0;
		r.list = list.isEmpty() ? null : list.toArray(new GuildInfo[0]);
		return server.json.toJson(r);
	}

	private String requestJoin(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		DonateHeroHttp hero = hero(p.get("donate_hero"));
		if (a == null || hero == null) {
			return server.error(-1);
		}
		Guild g = guild((int) StandInServer.parseLong(p.get("guild_id")));
		if (memberOf(a.user_id) != null) {
			return server.error(2);
		}
		int asked = 0;
		for (Request q : data().requests) {
			if (q.userId == a.user_id) {
				if (g != null && q.guildId == g.id) {
					return server.error(1);
				}
				asked++;
			}
		}
		if (g == null) {
			return server.error(1);
		}
		if (asked >= data().maxRequests) {
			return server.error(3);
		}
		if (memberCount(g) >= data().maxMembers) {
			return server.error(4);
		}
		Request q = new Request();
		q.id = data().nextId++;
		q.guildId = g.id;
		q.userId = a.user_id;
		q.hero = hero;
		data().requests.add(q);
		return server.error(0);
	}

	/** The leader approves or refuses a request, or its player withdraws it. */
	private String manageRequest(HashMap<String, String> p) {
		Request q = null;
		for (Request r : data().requests) {
			if (r.id == StandInServer.parseLong(p.get("request_id")) && r.guildId == StandInServer.parseLong(p.get("guild_id"))
					&& r.userId == StandInServer.parseLong(p.get("user_id"))) {
				q = r;
			}
		}
		if (q == null) {
			return server.error(1);
		}
		if ("1".equals(p.get("approve"))) {
			Guild g = guild(q.guildId);
			if (memberCount(g) >= data().maxMembers) {
				return server.error(3);
			}
			join(g, q.userId, q.hero);
		} else {
			data().requests.remove(q);
		}
		return server.error(0);
	}

	private String manageMember(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		Member m = membership(p);
		if (a == null || m == null) {
			return server.error(1);
		}
		Guild g = guild(m.guildId);
		switch (String.valueOf(p.get("what"))) {
		case "leave":
			if (m.userId != a.user_id) {
				return server.error(1);
			}
			if (g.leaderId == a.user_id) {
				// The leader hands the guild on before leaving; the last member closes it.
				if (memberCount(g) > 1) {
					return server.error(6);
				}
				data().guilds.remove(g);
				data().requests.removeIf(r -> r.guildId == g.id);
			}
			data().members.remove(m);
			return server.error(0);
		case "kick":
			if (g.leaderId != a.user_id || m.userId == a.user_id) {
				return server.error(1);
			}
			data().members.remove(m);
			return server.error(0);
		case "promote":
			if (g.leaderId != a.user_id) {
				return server.error(1);
			}
			g.leaderId = m.userId;
			return server.error(0);
		default:
			return server.error(-1);
		}
	}

	private String updateGuildInfo(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		Guild g = guild((int) StandInServer.parseLong(p.get("guild_id")));
		if (a == null || g == null || g.leaderId != a.user_id) {
			return server.error(1);
		}
		String name = p.get("guild_name");
		if (name != null && !name.trim().isEmpty()) {
			Guild other = guildNamed(name.trim());
			if (other != null && other != g) {
				return server.error(2);
			}
			g.name = name.trim();
		}
		if (p.containsKey("about")) {
			g.about = p.get("about");
		}
		if (p.containsKey("notice")) {
			g.notice = p.get("notice");
		}
		if (p.containsKey("icon")) {
			g.icon = (int) StandInServer.parseLong(p.get("icon"));
		}
		return server.error(0);
	}

	/** A member's guild boss score of this season; the guild's score follows it. */
	private String updateScore(HashMap<String, String> p) {
		Member m = membership(p);
		if (m == null) {
			return server.error(2);
		}
		int season = currentSeason();
		if (m.scoreSeason != season) {
			m.scoreSeason = season;
			m.score = 0;
		}
		int score = (int) StandInServer.parseLong(p.get("guild_score"));
		add(guild(m.guildId).bossScores, season, score - m.score);
		m.score = score;
		return server.error(0);
	}

	private String ranking(HashMap<String, String> p, boolean war) {
		String season = Integer.toString(currentSeason());
		ArrayList<GuildScoreInfo> all = new ArrayList<GuildScoreInfo>();
		for (Guild g : data().guilds) {
			GuildScoreInfo s = new GuildScoreInfo();
			fill(s, g);
			s.score = (war ? g.warScores : g.bossScores).getOrDefault(season, 0);
			all.add(s);
		}
		all.sort((x, y) -> x.score.equals(y.score) ? x.id - y.id : y.score - x.score);
		GuildRankingHttp r = new GuildRankingHttp();
		r.errorcode = 0;
		for (int i = 0; i < all.size(); i++) {
			all.get(i).rank = i + 1;
			if (all.get(i).id == StandInServer.parseLong(p.get("guild_id"))) {
				r.your_guild = all.get(i);
			}
		}
		r.rank_list = all.subList(0, Math.min(RANKING_SIZE, all.size())).toArray(new GuildScoreInfo[0]);
		return server.json.toJson(r);
	}

	/** Other guilds nearest in war score, each with the heroes its members donated. */
	private String warOpponents(HashMap<String, String> p) {
		String season = Integer.toString(currentSeason());
		Guild own = guild((int) StandInServer.parseLong(p.get("guild_id")));
		int ownScore = own == null ? 0 : own.warScores.getOrDefault(season, 0);
		ArrayList<Guild> others = new ArrayList<Guild>(data().guilds);
		others.remove(own);
		others.sort((x, y) -> Math.abs(x.warScores.getOrDefault(season, 0) - ownScore)
				- Math.abs(y.warScores.getOrDefault(season, 0) - ownScore));
		ArrayList<GuildWarOpponentHttp> list = new ArrayList<GuildWarOpponentHttp>();
		for (Guild g : others.subList(0, Math.min(3, others.size()))) {
			GuildWarOpponentHttp o = new GuildWarOpponentHttp();
			o.guild_id = g.id;
			o.guild_name = g.name;
			ArrayList<SimpleHeroHttp> heroes = new ArrayList<SimpleHeroHttp>();
			for (Member m : data().members) {
				// A war party has five places.
				if (m.guildId == g.id && heroes.size() < 5) {
					SimpleHeroHttp h = new SimpleHeroHttp();
					h.lid = m.hero.lid;
					h.level = m.hero.level;
					h.skill_level = m.hero.skill_level;
					heroes.add(h);
				}
			}
			o.donated_heroes = heroes.toArray(new SimpleHeroHttp[0]);
			list.add(o);
		}
		GuildWarSearchOpponenstHttp r = new GuildWarSearchOpponenstHttp();
		r.errorcode = 0;
		r.list_opponents = list.toArray(new GuildWarOpponentHttp[0]);
		return server.json.toJson(r);
	}

	private String warResult(HashMap<String, String> p) {
		Guild attacker = guild((int) StandInServer.parseLong(p.get("attacker_guild_id")));
		Guild defender = guild((int) StandInServer.parseLong(p.get("defender_guild_id")));
		if (attacker == null || defender == null || attacker == defender) {
			return server.error(1);
		}
		WarLog log = new WarLog();
		log.season = currentSeason();
		log.attackerGuildId = attacker.id;
		log.attackerGuildName = attacker.name;
		log.defenderGuildId = defender.id;
		log.win = "1".equals(p.get("win")) ? 1 : 0;
		log.time = System.currentTimeMillis();
		data().warLogs.add(log);
		add(attacker.warScores, log.season, log.win);
		return server.error(0);
	}

	/** The attacks on the guild this season, newest first. */
	private String warLogs(HashMap<String, String> p) {
		ArrayList<GuildWarBattleLogsHttp.GuildWarBattleLog> list = new ArrayList<GuildWarBattleLogsHttp.GuildWarBattleLog>();
		String now = sqlTime(System.currentTimeMillis());
		for (int i = data().warLogs.size() - 1; i >= 0 && list.size() < LIST_SIZE; i--) {
			WarLog w = data().warLogs.get(i);
			if (w.defenderGuildId == StandInServer.parseLong(p.get("guild_id")) && w.season == currentSeason()) {
				GuildWarBattleLogsHttp.GuildWarBattleLog l = new GuildWarBattleLogsHttp.GuildWarBattleLog();
				l.now = now;
				l.attack_time = sqlTime(w.time);
				l.attacker_guild_id = w.attackerGuildId;
				l.attacker_guild_name = w.attackerGuildName;
				l.win = w.win;
				list.add(l);
			}
		}
		GuildWarBattleLogsHttp r = new GuildWarBattleLogsHttp();
		r.errorcode = 0;
		r.list = list.toArray(new GuildWarBattleLogsHttp.GuildWarBattleLog[0]);
		return server.json.toJson(r);
	}

	private Guild guild(int id) {
		for (Guild g : data().guilds) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	private Guild guildNamed(String name) {
		for (Guild g : data().guilds) {
			if (g.name.equalsIgnoreCase(name)) {
				return g;
			}
		}
		return null;
	}

	private Member memberOf(int userId) {
		for (Member m : data().members) {
			if (m.userId == userId) {
				return m;
			}
		}
		return null;
	}

	private Member membership(HashMap<String, String> p) {
		for (Member m : data().members) {
			if (m.id == StandInServer.parseLong(p.get("membership_id"))) {
				return m;
			}
		}
		return null;
	}

	private int memberCount(Guild g) {
		int n = 0;
		for (Member m : data().members) {
			if (m.guildId == g.id) {
				n++;
			}
		}
		return n;
	}

	private GuildInfo info(Guild g) {
		GuildInfo info = new GuildInfo();
		fill(info, g);
		return info;
	}

	private void fill(GuildInfo info, Guild g) {
		info.id = g.id;
		info.name = g.name;
		info.about = g.about;
		info.notice = g.notice;
		info.icon = g.icon;
		info.season_id = currentSeason();
		info.numMember = memberCount(g);
		info.max_members = data().maxMembers;
		info.leaderId = g.leaderId;
		info.leaderUsername = userName(g.leaderId);
	}

	private UserHttp user(int userId, DonateHeroHttp hero) {
		UserHttp u = new UserHttp();
		u.id = userId;
		u.username = userName(userId);
		u.donate_hero = hero;
		return u;
	}

	private String userName(int userId) {
		for (StandInServer.Account a : server.store.accounts.values()) {
			if (a.user_id == userId) {
				return a.user_name;
			}
		}
		return "";
	}

	private DonateHeroHttp hero(String json) {
		try {
			DonateHeroHttp h = json == null || json.isEmpty() ? null : server.json.fromJson(DonateHeroHttp.class, json);
			return h != null && h.lid != null ? h : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void add(HashMap<String, Integer> scores, int season, int amount) {
		scores.merge(Integer.toString(season), amount, Integer::sum);
	}

	private static String sqlTime(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	// ---------------------------------------------------------------------------------------
	// Nation war
	// ---------------------------------------------------------------------------------------

	/** The player's nation, given the last place when first seen. */
	private Nation nation(StandInServer.Account a) {
		for (Nation n : data().nations) {
			if (n.userId == a.user_id) {
				return n;
			}
		}
		Nation n = new Nation();
		n.userId = a.user_id;
		n.userName = a.user_name;
		n.pointsTime = System.currentTimeMillis();
		data().nations.add(n);
		n.highestPlace = data().nations.size();
		return n;
	}

	private int place(Nation n) {
		return data().nations.indexOf(n) + 1;
	}

	private int gainPerHour(Nation n) {
		return Math.max(1, data().nwTopGainPerHour / place(n));
	}

	/** Adds the points earned at the present place since the last count. */
	private void settle(Nation n) {
		long now = System.currentTimeMillis();
		n.points += gainPerHour(n) * (now - n.pointsTime) / 3600000.0;
		n.pointsTime = now;
	}

	private String nwInfo(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Nation n = nation(a);
		settle(n);
		NwGetInfoHttp r = new NwGetInfoHttp();
		r.errorcode = 0;
		r.place = place(n);
		r.point_current = (int) n.points;
		r.point_gain_per_hour = gainPerHour(n);
		r.banned = false;
		return server.json.toJson(r);
	}

	private String nwUpdate(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Nation n = nation(a);
		try {
			n.details = server.json.fromJson(NwUserData.class, p.get("details"));
		} catch (RuntimeException e) {
			return server.error(-1);
		}
		n.defenseMode = (int) StandInServer.parseLong(p.get("defense_mode"));
		if (p.get("user_name") != null) {
			n.userName = p.get("user_name");
		}
		return server.error(0);
	}

	private String nwClaim(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Nation n = nation(a);
		settle(n);
		NwClaimPointHttp r = new NwClaimPointHttp();
		r.errorcode = 0;
		r.point = (int) n.points;
		n.points -= r.point;
		return server.json.toJson(r);
	}

	/** Up to three nations with teams: the nearest places above first, then those below. */
	private String nwOpponents(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Nation own = nation(a);
		int at = data().nations.indexOf(own);
		ArrayList<NwOpponentDetailsHttp> list = new ArrayList<NwOpponentDetailsHttp>();
		ArrayList<Nation> order = new ArrayList<Nation>();
		for (int i = at - 1; i >= 0; i--) {
			order.add(data().nations.get(i));
		}
		order.addAll(data().nations.subList(at + 1, data().nations.size()));
		for (Nation n : order) {
			if (n.details != null && list.size() < 3) {
				NwOpponentDetailsHttp o = new NwOpponentDetailsHttp();
				o.user_id = n.userId;
				o.user_name = n.userName;
				o.place = place(n);
				o.point_gain_per_hour = gainPerHour(n);
				o.details = n.details;
				o.details.defenseMode = n.defenseMode;
				list.add(o);
			}
		}
		NwSearchOpponentsHttp r = new NwSearchOpponentsHttp();
		r.errorcode = 0;
		r.list = list.toArray(new NwOpponentDetailsHttp[0]);
		return server.json.toJson(r);
	}

	private String nwAttack(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		Nation defender = nationOf((int) StandInServer.parseLong(p.get("defender_user_id")));
		if (a == null || defender == null || defender.userId == a.user_id) {
			return server.error(1);
		}
		NwBattle b = new NwBattle();
		b.id = data().nextId++;
		b.attackerId = a.user_id;
		b.defenderId = defender.userId;
		data().nwBattles.add(b);
		PvInfomAttackHttp r = new PvInfomAttackHttp();
		r.errorcode = 0;
		r.change_id = b.id;
		return server.json.toJson(r);
	}

	/** Ends the battle the attack began: a win over a better place takes that place. */
	private String nwResult(HashMap<String, String> p, boolean win) {
		StandInServer.Account a = server.accountByPassword(p);
		NwBattle b = null;
		for (NwBattle x : data().nwBattles) {
			if (a != null && x.id == StandInServer.parseLong(p.get("change_id")) && x.attackerId == a.user_id
					&& x.defenderId == StandInServer.parseLong(p.get("defender_user_id"))) {
				b = x;
			}
		}
		if (b == null) {
			return server.error(1);
		}
		data().nwBattles.remove(b);
		Nation attacker = nation(a), defender = nationOf(b.defenderId);
		int before = place(attacker), defenderPlace = place(defender);
		boolean climbs = win && defenderPlace < before;
		if (climbs) {
			settle(attacker);
			settle(defender);
			data().nations.set(defenderPlace - 1, attacker);
			data().nations.set(before - 1, defender);
			attacker.highestPlace = Math.min(attacker.highestPlace, defenderPlace);
		}
		int offset = place(attacker) - before;
		event(attacker.userId, 1, offset, attacker, defender);
		event(defender.userId, 2, -offset, attacker, defender);
		if (!win) {
			return server.error(0);
		}
		SwapHousesPlaceResultHttp r = new SwapHousesPlaceResultHttp();
		r.errorcode = climbs ? 0 : 1;
		r.attacker_place_after = place(attacker);
		r.attacker_last_highest_place = attacker.highestPlace;
		return server.json.toJson(r);
	}

	private void event(int userId, int type, int offset, Nation attacker, Nation defender) {
		NwEvent e = new NwEvent();
		e.userId = userId;
		e.type = type;
		e.placeOffset = offset;
		e.attackerName = attacker.userName;
		e.defenderName = defender.userName;
		e.time = System.currentTimeMillis();
		data().nwHistory.add(e);
	}

	private Nation nationOf(int userId) {
		for (Nation n : data().nations) {
			if (n.userId == userId) {
				return n;
			}
		}
		return null;
	}

	private String nwHistory(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		ArrayList<HouseHistoryHttp.HouseHistoryTrackHttp> list = new ArrayList<HouseHistoryHttp.HouseHistoryTrackHttp>();
		for (int i = data().nwHistory.size() - 1; i >= 0 && list.size() < LIST_SIZE; i--) {
			NwEvent e = data().nwHistory.get(i);
			if (e.userId == a.user_id) {
				HouseHistoryHttp.HouseHistoryTrackHttp t = new HouseHistoryHttp.HouseHistoryTrackHttp();
				t.type = e.type;
				t.place_offset = e.placeOffset;
				t.attacker_user_name = e.attackerName;
				t.defender_user_name = e.defenderName;
				t.time = sqlTime(e.time);
				t.start_attacking = false;
				list.add(t);
			}
		}
		HouseHistoryHttp r = new HouseHistoryHttp();
		r.errorcode = 0;
		r.list = list.toArray(new HouseHistoryHttp.HouseHistoryTrackHttp[0]);
		return server.json.toJson(r);
	}

	private String nwTop() {
		ArrayList<NwTopHttp.NwTopTrackHttp> list = new ArrayList<NwTopHttp.NwTopTrackHttp>();
		for (Nation n : data().nations.subList(0, Math.min(LIST_SIZE, data().nations.size()))) {
			NwTopHttp.NwTopTrackHttp t = new NwTopHttp.NwTopTrackHttp();
			t.user_id = n.userId;
			t.user_name = n.userName;
			t.place = place(n);
			t.point_gain_per_hour = gainPerHour(n);
			list.add(t);
		}
		NwTopHttp r = new NwTopHttp();
		r.errorcode = 0;
		r.list = list.toArray(new NwTopHttp.NwTopTrackHttp[0]);
		return server.json.toJson(r);
	}

	private String nwLogTeam(HashMap<String, String> p) {
		if (server.accountByPassword(p) == null) {
			return server.error(1);
		}
		NwTeamLog l = new NwTeamLog();
		l.battleId = (int) StandInServer.parseLong(p.get("battle_id"));
		l.attackerId = (int) StandInServer.parseLong(p.get("attacker_user_id"));
		l.defenderId = (int) StandInServer.parseLong(p.get("defender_user_id"));
		l.attackerTeam = p.get("attacker_heroes");
		l.defenderTeam = p.get("defender_heroes");
		l.duration = (int) StandInServer.parseLong(p.get("battleDuration"));
		l.defenderHeroes = (int) StandInServer.parseLong(p.get("defender_nheroes"));
		l.win = (int) StandInServer.parseLong(p.get("win"));
		l.time = System.currentTimeMillis();
		data().nwTeamLogs.add(l);
		return server.error(0);
	}
}
