/*
 * Part of the stand-in for the game's server, which is not rebuilt here (see StandInServer): the
 * endpoints of the arena, the houses of attack and defend, parties versus (three editions) and the
 * grand arena, farm and rob, legend battle, race and ratings. It keeps in the store what players
 * write (houses and their places, histories, ratings, farms) so that a second account reads it back.
 */
package standin.server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.talvovex.slark.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ArenaApi implements StandInServer.Api {

	/** What this part keeps in the store. */
	public static class Data {
		public ArrayList<Region> regions = new ArrayList<Region>();
		public int nextChangeId = 1;
		/** Each player's last reported arena rating. */
		public ArrayList<Rating> ratings = new ArrayList<Rating>();
		public ArrayList<RaceScore> raceScores = new ArrayList<RaceScore>();
		/** Race rewards taken, as race_info_id and user id. */
		public ArrayList<String> raceClaims = new ArrayList<String>();
		public ArrayList<LegendScore> legendScores = new ArrayList<LegendScore>();
		public int nextLegendBattleId = 1;
		public ArrayList<Farm> farms = new ArrayList<Farm>();
	}

	public static class Rating {
		public int user_id;
		public String user_name;
		public int rating;
		public String hero;
	}

	/** A player's score in one race: a region's daily, weekly or monthly race from its start. */
	public static class RaceScore {
		public String region;
		public int type;
		public long start;
		public int user_id;
		public String user_name;
		public int score;
		public String last_hero;
	}

	/** A player's damage in one legend battle season. */
	public static class LegendScore {
		public int season_id;
		public int user_id;
		public String user_name;
		public long total_damage;
		public int num_battles;
		/** The battle told of and not yet reported, 0 when none. */
		public int open_battle;
	}

	/** A player's farm on an island, with the island's history of farms and robberies. */
	public static class Farm {
		public int user_id;
		public String user_name;
		public int island_id;
		/** 0 no farm, 1 farming. */
		public int state;
		public String hero;
		public int defense;
		public long start_time;
		public int farm_duration;
		public int invisibility_percent;
		/** Rewards as the client wrote them (JSON). */
		public String full_reward;
		public String remain_reward;
		public int robbed;
		public long last_robbed_time;
		public ArrayList<FarmTrack> history = new ArrayList<FarmTrack>();
	}

	public static class FarmTrack {
		public String time;
		public String action;
		public String hero;
		public int defense;
		public int farm_duration;
		public String full_reward;
		public String remain_reward;
		public String robbed_reward;
		public int robber_user_id;
		public String robber_user_name;
		public String robber_hero;
		public int robbed_user_id;
		public String robbed_user_name;
		public String robbed_hero;
	}

	/** The houses of one region of one kind ("ad", "pv", "pv2024", "pv2026", "ga"), first place first. */
	public static class Region {
		public String kind;
		public int id;
		public ArrayList<House> houses = new ArrayList<House>();
	}

	public static class House {
		public int user_id;
		public String user_name;
		/** The details as the client last sent them (JSON). */
		public String details;
		public int highest_place;
		public long points;
		/** Seconds of the last point count. */
		public long counted;
		/** Seconds at which the boost ends. */
		public long boost_until;
		public ArrayList<Track> history = new ArrayList<Track>();
	}

	/** One line of a house's history: type 1 an attack by the owner, type 2 an attack on it. */
	public static class Track {
		public int type;
		public int place_offset;
		public String defender_user_name;
		public String attacker_user_name;
		public String time;
		public boolean start_attacking;
	}

	private static final int MAX_HISTORY = 20;
	private static final int HOUSES_TO_ATTACK = 5;
	private static final int REGION_TOP = 50;
	private static final int RACE_TOP = 10;
	/** Places of a race that take its reward. */
	private static final int RACE_REWARDED = 3;
	private static final String[] RACE_REWARDS = { null, "{\"gems\":5}", "{\"gems\":20}", "{\"gems\":50}" };
	private static final int LEGEND_TOP = 10;

	private final StandInServer server;

	public ArenaApi(StandInServer server) {
		this.server = server;
	}

	private Data data() {
		return server.store.arena;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		if (!name.endsWith(".php")) {
			return null;
		}
		String n = name.substring(0, name.length() - 4);
		String year = n.endsWith("2024") || n.endsWith("2026") ? n.substring(n.length() - 4) : "";
		n = n.substring(0, n.length() - year.length());
		String kind = n.contains("pv_") ? "pv" + year : n.contains("ga_") ? "ga" : "ad";
		switch (n) {
		case "update_rating":
			return updateRating(p);
		case "get_current_race":
		case "get_race_result":
			return race(n, p);
		case "get_race_rewards2":
		case "claim_race_rewards":
			return raceRewards(n, p);
		case "lb_get_info":
		case "lb_get_ranking_history":
		case "lb_inform_battle":
		case "lb_update_battle":
			return legend(n, p);
		case "get_island_state":
		case "start_farm":
		case "done_farm":
		case "find_players_to_rob":
		case "rob":
		case "get_farm_rob_history":
			return farm(n, p);
		case "track_betting":
			// A free battle's bet, told for the record only.
			return server.error(0);
		default:
		}
		String op = n.replace("pv_", "").replace("ga_", "").replace("ad_", "");
		switch (op) {
		case "get_house":
		case "get_house_history":
		case "get_houses_place":
		case "find_houses_to_attack":
		case "update_house_details":
		case "claim_house_point":
		case "boost_house":
		case "inform_attack":
		case "swap_houses_place":
		case "lose_house":
		case "savelogteam":
		case "get_region_top":
			return houses(kind, op, p);
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Houses: one list of houses a region, in place order
	// ---------------------------------------------------------------------------------------

	private ArrayList<House> region(String kind, HashMap<String, String> p) {
		int id = (int) StandInServer.parseLong(p.get("region_id"));
		for (Region r : data().regions) {
			if (r.kind.equals(kind) && r.id == id) {
				return r.houses;
			}
		}
		Region r = new Region();
		r.kind = kind;
		r.id = id;
		data().regions.add(r);
		return r.houses;
	}

	private static int indexOf(ArrayList<House> houses, long userId) {
		for (int i = 0; i < houses.size(); i++) {
			if (houses.get(i).user_id == userId) {
				return i;
			}
		}
		return -1;
	}

	/** The account that sent the request: by password, or as an attacker by its pass token. */
	private StandInServer.Account caller(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null && p.containsKey("attacker_user_id")) {
			HashMap<String, String> q = new HashMap<String, String>();
			q.put("user_id", p.get("attacker_user_id"));
			a = server.accountById(q);
			if (a != null && !a.user_name.equalsIgnoreCase(p.get("attacker_user_pass_token"))) {
				a = null;
			}
		}
		return a;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	/** Points a house earns an hour at a place: the first place most. */
	static int pointGainPerHour(int place) {
		return Math.max(10, 110 - place * 10);
	}

	/** Brings the points of every house of the region up to now, at the gain of its place. */
	private static void count(ArrayList<House> houses) {
		long t = now();
		for (int i = 0; i < houses.size(); i++) {
			House h = houses.get(i);
			int gain = pointGainPerHour(i + 1);
			long earned = (t - h.counted) * gain / 3600L;
			if (earned > 0) {
				// The seconds a whole point took are counted; the rest carries on.
				h.points += earned;
				h.counted += earned * 3600L / gain;
			}
		}
	}

	private static String defaultDetails(String kind) {
		return kind.equals("ad") ? "{\"tower_level\":1}" : "{}";
	}

	private House houseOf(ArrayList<House> houses, StandInServer.Account a, String kind) {
		int i = indexOf(houses, a.user_id);
		if (i >= 0) {
			return houses.get(i);
		}
		// A newcomer takes the last place.
		House h = new House();
		h.user_id = a.user_id;
		h.user_name = a.user_name;
		h.details = defaultDetails(kind);
		h.counted = now();
		houses.add(h);
		h.highest_place = houses.size();
		return h;
	}

	private static void track(House h, int type, int placeOffset, String attacker, String defender, boolean startAttacking) {
		Track t = new Track();
		t.type = type;
		t.place_offset = placeOffset;
		t.attacker_user_name = attacker;
		t.defender_user_name = defender;
		t.time = DateUtils.getSqlDateTimeFromMillis(System.currentTimeMillis());
		t.start_attacking = startAttacking;
		h.history.add(0, t);
		while (h.history.size() > MAX_HISTORY) {
			h.history.remove(h.history.size() - 1);
		}
	}

	private static JsonValue details(House h) {
		return new JsonReader().parse(h.details);
	}

	/** The hero a house shows: its hero, or its first team's first hero. */
	private static String hero(JsonValue details) {
		if (details.has("hero")) {
			return details.getString("hero", null);
		}
		for (String team : new String[] { "heroes", "team1", "team2", "team3" }) {
			JsonValue list = details.get(team);
			if (list != null) {
				for (JsonValue e = list.child; e != null; e = e.next) {
					if (e.isObject() && e.getString("hero", null) != null) {
						return e.getString("hero");
					}
				}
			}
		}
		return null;
	}

	private static Map<String, Object> houseView(String kind, House h, int place) {
		Map<String, Object> r = ok();
		r.put("details", details(h));
		r.put("place", place);
		r.put("highest_place", h.highest_place);
		r.put("point_current", h.points);
		r.put("point_gain_per_hour", pointGainPerHour(place));
		if (kind.equals("ad")) {
			r.put("boost_duration", Math.max(0, h.boost_until - now()));
		}
		r.put("banned", false);
		return r;
	}

	private String houses(String kind, String op, HashMap<String, String> p) {
		if (op.equals("get_region_top")) {
			return regionTop(kind, p);
		}
		StandInServer.Account a = caller(p);
		if (a == null) {
			return server.error(1);
		}
		if (op.equals("get_houses_place")) {
			return housesPlace(kind, a);
		}
		ArrayList<House> houses = region(kind, p);
		count(houses);
		House h = houseOf(houses, a, kind);
		switch (op) {
		case "get_house":
			return write(houseView(kind, h, houses.indexOf(h) + 1));
		case "get_house_history": {
			Map<String, Object> r = ok();
			r.put("list", h.history);
			return write(r);
		}
		case "update_house_details": {
			String d = p.get("details");
			if (d == null || !new JsonReader().parse(d).isObject()) {
				return server.error(2);
			}
			h.details = d;
			h.user_name = a.user_name;
			return write(houseView(kind, h, houses.indexOf(h) + 1));
		}
		case "claim_house_point": {
			Map<String, Object> r = ok();
			r.put("point", h.points);
			h.points = 0;
			return write(r);
		}
		case "boost_house": {
			long t = now();
			h.boost_until = Math.max(h.boost_until, t) + Math.max(0, StandInServer.parseLong(p.get("add_boost_duration")));
			Map<String, Object> r = ok();
			r.put("boost_duration", h.boost_until - t);
			return write(r);
		}
		case "find_houses_to_attack":
			return housesToAttack(kind, houses, houses.indexOf(h));
		default:
			return battle(kind, op, houses, h, p);
		}
	}

	private String housesPlace(String kind, StandInServer.Account a) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Map<String, Object> boost = new LinkedHashMap<String, Object>();
		Map<String, Object> first = new LinkedHashMap<String, Object>();
		for (Region region : data().regions) {
			if (!region.kind.equals(kind)) {
				continue;
			}
			String key = Integer.toString(region.id);
			ArrayList<House> houses = region.houses;
			int i = indexOf(houses, a.user_id);
			if (i >= 0) {
				map.put(key, i + 1);
				boost.put(key, Math.max(0, houses.get(i).boost_until - now()));
			}
			if (!houses.isEmpty()) {
				House top = houses.get(0);
				JsonValue details = details(top);
				Map<String, Object> f = new LinkedHashMap<String, Object>();
				f.put("user_name", top.user_name);
				f.put("hero", hero(details));
				f.put("details", details);
				first.put(key, f);
			}
		}
		Map<String, Object> r = ok();
		r.put("map", map);
		if (kind.equals("ad")) {
			r.put("map_boost", boost);
		}
		r.put("map_first_place", first);
		return write(r);
	}

	/** The nearest houses above the caller's; the first place is shown the ones below it. */
	private String housesToAttack(String kind, ArrayList<House> houses, int own) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int from = own > 0 ? Math.max(0, own - HOUSES_TO_ATTACK) : 1;
		int to = own > 0 ? own : Math.min(houses.size(), 1 + HOUSES_TO_ATTACK);
		for (int i = from; i < to; i++) {
			House h = houses.get(i);
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			e.put("user_id", h.user_id);
			e.put("user_name", h.user_name);
			e.put("place", i + 1);
			e.put("point_gain_per_hour", pointGainPerHour(i + 1));
			if (kind.equals("ad")) {
				e.put("boost_duration", Math.max(0, h.boost_until - now()));
			}
			e.put("details", details(h));
			list.add(e);
		}
		Map<String, Object> r = ok();
		r.put("list", list);
		return write(r);
	}

	private String battle(String kind, String op, ArrayList<House> houses, House attacker, HashMap<String, String> p) {
		int d = indexOf(houses, StandInServer.parseLong(p.get("defender_user_id")));
		if (d < 0 || houses.get(d) == attacker) {
			return server.error(3);
		}
		House defender = houses.get(d);
		switch (op) {
		case "inform_attack": {
			track(defender, 2, 0, attacker.user_name, defender.user_name, true);
			Map<String, Object> r = ok();
			r.put("change_id", data().nextChangeId++);
			return write(r);
		}
		case "swap_houses_place": {
			// The winner takes the defender's place when it is the better one.
			int a = houses.indexOf(attacker);
			int offset = 0;
			// The best place the attacker held before this win: the client pays the first reach
			// of each better place.
			int lastHighest = attacker.highest_place;
			if (d < a) {
				houses.set(d, attacker);
				houses.set(a, defender);
				offset = a - d;
				attacker.highest_place = Math.min(attacker.highest_place, d + 1);
			}
			track(attacker, 1, -offset, attacker.user_name, defender.user_name, false);
			track(defender, 2, offset, attacker.user_name, defender.user_name, false);
			Map<String, Object> r = ok();
			r.put("attacker_place_after", houses.indexOf(attacker) + 1);
			r.put("attacker_last_highest_place", lastHighest);
			return write(r);
		}
		case "lose_house":
			track(attacker, 1, 0, attacker.user_name, defender.user_name, false);
			track(defender, 2, 0, attacker.user_name, defender.user_name, false);
			return server.error(0);
		default:
			// savelogteam: the team log is not kept beyond the history.
			return server.error(0);
		}
	}

	private String regionTop(String kind, HashMap<String, String> p) {
		ArrayList<House> houses = region(kind, p);
		count(houses);
		long me = StandInServer.parseLong(p.get("user_id_to_get_place"));
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < houses.size(); i++) {
			// The top places, then the caller's own line.
			if (i >= REGION_TOP && houses.get(i).user_id != me) {
				continue;
			}
			House h = houses.get(i);
			JsonValue details = details(h);
			Map<String, Object> e = new LinkedHashMap<String, Object>();
			e.put("user_id", h.user_id);
			e.put("user_name", h.user_name);
			e.put("place", i + 1);
			e.put("level", i + 1);
			e.put("point_gain_per_hour", pointGainPerHour(i + 1));
			e.put("tower_level", details.getInt("tower_level", 1));
			e.put("hero", hero(details));
			e.put("hero_level", details.getInt("hero_level", 1));
			list.add(e);
		}
		Map<String, Object> r = ok();
		r.put("limit", REGION_TOP);
		r.put("list", list);
		return write(r);
	}

	// ---------------------------------------------------------------------------------------
	// Ratings and races: a race ranks the rating a player wins in a day, a week or a month
	// ---------------------------------------------------------------------------------------

	private String updateRating(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Rating rating = null;
		for (Rating r : data().ratings) {
			if (r.user_id == a.user_id) {
				rating = r;
			}
		}
		if (rating == null) {
			rating = new Rating();
			rating.user_id = a.user_id;
			data().ratings.add(rating);
		}
		rating.user_name = a.user_name;
		rating.rating = (int) StandInServer.parseLong(p.get("rating"));
		rating.hero = p.get("hero");
		// A win adds to the player's score in the running races, a loss takes from it.
		int delta = Math.round(StandInServer.parseLong(p.get("delta_rating")) * parseFloat(p.get("score_multipler")));
		if (delta != 0) {
			long now = System.currentTimeMillis();
			for (int type = 1; type <= 3; type++) {
				RaceScore score = raceScore(p.get("region"), type, raceStart(type, now, 0), a);
				score.score = Math.max(0, score.score + delta);
				score.last_hero = rating.hero;
			}
		}
		Map<String, Object> r = ok();
		r.put("delta_daily_score", delta);
		return write(r);
	}

	private static float parseFloat(String s) {
		try {
			return s == null ? 1 : Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private RaceScore raceScore(String region, int type, long start, StandInServer.Account a) {
		for (RaceScore s : data().raceScores) {
			if (s.type == type && s.start == start && s.user_id == a.user_id && String.valueOf(region).equals(s.region)) {
				return s;
			}
		}
		RaceScore s = new RaceScore();
		s.region = String.valueOf(region);
		s.type = type;
		s.start = start;
		s.user_id = a.user_id;
		s.user_name = a.user_name;
		data().raceScores.add(s);
		return s;
	}

	/** Start (ms, UTC) of the race of a type that runs at the time, or the one that many races before. */
	static long raceStart(int type, long time, int back) {
		java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.setTimeInMillis(time);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		int field = java.util.Calendar.DAY_OF_MONTH;
		if (type == 2) {
			c.setFirstDayOfWeek(java.util.Calendar.MONDAY);
			c.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
			if (c.getTimeInMillis() > time) {
				c.add(java.util.Calendar.DAY_OF_MONTH, -7);
			}
			field = java.util.Calendar.WEEK_OF_YEAR;
		} else if (type == 3) {
			c.set(java.util.Calendar.DAY_OF_MONTH, 1);
			field = java.util.Calendar.MONTH;
		}
		c.add(field, -back);
		return c.getTimeInMillis();
	}

	private static long raceEnd(int type, long start) {
		return raceStart(type, start, -1);
	}

	/** A race's players, best first. */
	private ArrayList<RaceScore> ranking(String region, int type, long start) {
		ArrayList<RaceScore> list = new ArrayList<RaceScore>();
		for (RaceScore s : data().raceScores) {
			if (s.type == type && s.start == start && String.valueOf(region).equals(s.region)) {
				list.add(s);
			}
		}
		list.sort((x, y) -> Integer.compare(y.score, x.score));
		return list;
	}

	private static Map<String, Object> raceLine(RaceScore s, int rank) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("score", s.score);
		e.put("user_name", s.user_name);
		e.put("user_id", s.user_id);
		e.put("rank", rank);
		e.put("last_hero", s.last_hero);
		e.put("banned", false);
		return e;
	}

	private String race(String n, HashMap<String, String> p) {
		int type = (int) StandInServer.parseLong(p.get("type"));
		if (type < 1 || type > 3) {
			return server.error(2);
		}
		long now = System.currentTimeMillis();
		boolean current = n.equals("get_current_race");
		long start = raceStart(type, now, current ? 0 : (int) Math.max(1, StandInServer.parseLong(p.get("distance"))));
		ArrayList<RaceScore> ranking = ranking(p.get("region"), type, start);
		long me = StandInServer.parseLong(p.get("user_id_to_get_rank"));
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ranking.size(); i++) {
			if (i < RACE_TOP || ranking.get(i).user_id == me) {
				list.add(raceLine(ranking.get(i), i + 1));
			}
		}
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("reward", new JsonReader().parse(RACE_REWARDS[type]));
		if (current) {
			r.put("remain_seconds", (raceEnd(type, start) - now) / 1000L);
			r.put("top_size", RACE_REWARDED);
		} else {
			r.put("start", DateUtils.getSqlDateTimeFromMillis(start));
		}
		r.put("list", list);
		return write(r);
	}

	/** A finished race's id: its type and the day it started. */
	private static int raceInfoId(int type, long start) {
		return (int) (start / 86400000L) * 10 + type;
	}

	private String raceRewards(String n, HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		long now = System.currentTimeMillis();
		ArrayList<Map<String, Object>> rewards = new ArrayList<Map<String, Object>>();
		long claim = StandInServer.parseLong(p.get("race_info_ids"));
		for (int type = 1; type <= 3; type++) {
			// The last finished race of each kind rewards its first places.
			long start = raceStart(type, now, 1);
			int id = raceInfoId(type, start);
			ArrayList<RaceScore> ranking = ranking(p.get("region"), type, start);
			for (int i = 0; i < Math.min(RACE_REWARDED, ranking.size()); i++) {
				if (ranking.get(i).user_id != a.user_id || data().raceClaims.contains(id + ":" + a.user_id)) {
					continue;
				}
				if (n.equals("claim_race_rewards")) {
					if (id == claim) {
						data().raceClaims.add(id + ":" + a.user_id);
						return server.error(0);
					}
				} else {
					Map<String, Object> e = new LinkedHashMap<String, Object>();
					e.put("race_info_id", id);
					e.put("reward", new JsonReader().parse(RACE_REWARDS[type]));
					e.put("start", DateUtils.getSqlDateTimeFromMillis(start));
					e.put("type", type);
					rewards.add(e);
				}
			}
		}
		// Nothing to claim under that id.
		return n.equals("claim_race_rewards") ? server.error(2) : write(rewards);
	}

	// ---------------------------------------------------------------------------------------
	// Legend battle: weekly seasons ranked by the damage players deal
	// ---------------------------------------------------------------------------------------

	private LegendScore legendScore(int season, StandInServer.Account a) {
		for (LegendScore s : data().legendScores) {
			if (s.season_id == season && s.user_id == a.user_id) {
				return s;
			}
		}
		LegendScore s = new LegendScore();
		s.season_id = season;
		s.user_id = a.user_id;
		s.user_name = a.user_name;
		data().legendScores.add(s);
		return s;
	}

	private ArrayList<Map<String, Object>> legendRanking(int season) {
		ArrayList<LegendScore> list = new ArrayList<LegendScore>();
		for (LegendScore s : data().legendScores) {
			if (s.season_id == season && s.num_battles > 0) {
				list.add(s);
			}
		}
		list.sort((x, y) -> Long.compare(y.total_damage, x.total_damage));
		ArrayList<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < Math.min(LEGEND_TOP, list.size()); i++) {
			out.add(legendLine(list.get(i)));
		}
		return out;
	}

	private static Map<String, Object> legendLine(LegendScore s) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("season_id", s.season_id);
		e.put("user_id", s.user_id);
		e.put("user_name", s.user_name);
		e.put("total_damage", s.total_damage);
		return e;
	}

	private String legend(String n, HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		long now = System.currentTimeMillis();
		// A season is a week, numbered by the weeks since the epoch.
		long seasonStart = raceStart(2, now, 0);
		int season = (int) (seasonStart / (7 * 86400000L));
		LegendScore mine = legendScore(season, a);
		Map<String, Object> r = ok();
		switch (n) {
		case "lb_get_info": {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("total_damage", mine.total_damage);
			info.put("num_battles", mine.num_battles);
			r.put("current_time_string", DateUtils.getSqlDateTimeFromMillis(now));
			r.put("current_time_in_milis", now);
			r.put("lb_info", info);
			r.put("start_date", DateUtils.getSqlDateTimeFromMillis(seasonStart));
			r.put("end_date", DateUtils.getSqlDateTimeFromMillis(raceEnd(2, seasonStart)));
			r.put("current_ranking_list", legendRanking(season));
			r.put("last_season_ranking", legendRanking(season - 1));
			r.put("season_id", season);
			r.put("last_season_id", season - 1);
			return write(r);
		}
		case "lb_get_ranking_history": {
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (LegendScore s : data().legendScores) {
				if (s.user_id == a.user_id && s.num_battles > 0) {
					list.add(legendLine(s));
				}
			}
			r.put("ranking", list);
			return write(r);
		}
		case "lb_inform_battle":
			mine.open_battle = data().nextLegendBattleId++;
			r.put("battle_id", mine.open_battle);
			r.put("current_time_in_milis", now);
			return write(r);
		default: {
			// lb_update_battle: the battle told of counts once.
			int battle = (int) StandInServer.parseLong(p.get("battle_id"));
			if (battle == 0 || battle != mine.open_battle) {
				return server.error(2);
			}
			mine.open_battle = 0;
			mine.total_damage += Math.max(0, StandInServer.parseLong(p.get("damage_dealt")));
			mine.num_battles++;
			return write(r);
		}
		}
	}

	// ---------------------------------------------------------------------------------------
	// Farm and rob: a hero farms an island for a while; others may rob part of its reward
	// ---------------------------------------------------------------------------------------

	private Farm farmOf(int userId, int islandId, StandInServer.Account a) {
		for (Farm f : data().farms) {
			if (f.user_id == userId && f.island_id == islandId) {
				return f;
			}
		}
		if (a == null) {
			return null;
		}
		Farm f = new Farm();
		f.user_id = a.user_id;
		f.user_name = a.user_name;
		f.island_id = islandId;
		data().farms.add(f);
		return f;
	}

	private static FarmTrack farmTrack(Farm f, String action) {
		FarmTrack t = new FarmTrack();
		t.time = DateUtils.getSqlDateTimeFromMillis(System.currentTimeMillis());
		t.action = action;
		t.hero = f.hero;
		t.defense = f.defense;
		t.farm_duration = f.farm_duration;
		t.full_reward = f.full_reward;
		t.remain_reward = f.remain_reward;
		f.history.add(0, t);
		while (f.history.size() > MAX_HISTORY) {
			f.history.remove(f.history.size() - 1);
		}
		return t;
	}

	private static JsonValue reward(String json) {
		return json == null ? null : new JsonReader().parse(json);
	}

	/** A reward less what was robbed of it: each amount and list keeps what the robbery left. */
	static String less(String reward, String robbed) {
		JsonValue r = new JsonReader().parse(reward);
		JsonValue taken = new JsonReader().parse(robbed);
		for (String key : new String[] { "gold", "gems", "tickets" }) {
			if (r.has(key) || taken.has(key)) {
				long left = Math.max(0, r.getLong(key, 0) - taken.getLong(key, 0));
				if (r.has(key)) {
					r.get(key).set(left, null);
				}
			}
		}
		for (String key : new String[] { "heroes", "units", "equipments" }) {
			JsonValue list = r.get(key);
			JsonValue gone = taken.get(key);
			if (list != null && gone != null) {
				for (JsonValue g = gone.child; g != null; g = g.next) {
					for (JsonValue e = list.child; e != null; e = e.next) {
						if (e.isString() && e.asString().equals(g.asString())) {
							list.remove(indexIn(list, e));
							break;
						}
					}
				}
			}
		}
		return r.toJson(JsonWriter.OutputType.json);
	}

	private static int indexIn(JsonValue list, JsonValue e) {
		int i = 0;
		for (JsonValue x = list.child; x != e; x = x.next) {
			i++;
		}
		return i;
	}

	private String farm(String n, HashMap<String, String> p) {
		int island = (int) StandInServer.parseLong(p.get("island_id"));
		if (n.equals("find_players_to_rob") || n.equals("rob")) {
			return rob(n, island, p);
		}
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Farm f = farmOf(a.user_id, island, a);
		Map<String, Object> r = ok();
		switch (n) {
		case "get_island_state":
			r.put("island_id", island);
			r.put("hero", f.hero);
			r.put("defense", f.defense);
			r.put("start_time", DateUtils.getSqlDateTimeFromMillis(f.start_time));
			r.put("farm_duration", f.farm_duration);
			r.put("now", DateUtils.getSqlDateTimeFromMillis(System.currentTimeMillis()));
			r.put("state", f.state);
			r.put("remain_reward", reward(f.remain_reward));
			r.put("full_reward", reward(f.full_reward));
			r.put("robbed", f.robbed);
			r.put("last_robbed_time", f.last_robbed_time > 0 ? DateUtils.getSqlDateTimeFromMillis(f.last_robbed_time) : null);
			return write(r);
		case "start_farm": {
			String full = p.get("full_reward");
			if (f.state != 0 || full == null || !new JsonReader().parse(full).isObject()) {
				return server.error(2);
			}
			f.state = 1;
			f.hero = p.get("hero");
			f.defense = (int) StandInServer.parseLong(p.get("defense"));
			f.farm_duration = (int) StandInServer.parseLong(p.get("farm_duration"));
			f.invisibility_percent = (int) StandInServer.parseLong(p.get("invisibility_percent"));
			f.full_reward = full;
			f.remain_reward = full;
			f.robbed = 0;
			f.last_robbed_time = 0;
			f.start_time = System.currentTimeMillis();
			farmTrack(f, "start_farm");
			r.put("start_time", f.start_time);
			return write(r);
		}
		case "done_farm":
			if (f.state != 1) {
				return server.error(2);
			}
			f.state = 0;
			farmTrack(f, "done_farm");
			return write(r);
		default: {
			// get_farm_rob_history
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (FarmTrack t : f.history) {
				Map<String, Object> e = new LinkedHashMap<String, Object>();
				e.put("time", t.time);
				e.put("action", t.action);
				e.put("robbed_user_name", t.robbed_user_name);
				e.put("robber_user_name", t.robber_user_name);
				e.put("robber_hero", t.robber_hero);
				e.put("robbed_hero", t.robbed_hero);
				e.put("hero", t.hero);
				e.put("robbed_reward", reward(t.robbed_reward));
				e.put("remain_reward", reward(t.remain_reward));
				e.put("full_reward", reward(t.full_reward));
				e.put("farm_duration", t.farm_duration);
				e.put("defense", t.defense);
				e.put("robber_user_id", t.robber_user_id);
				e.put("robbed_user_id", t.robbed_user_id);
				list.add(e);
			}
			r.put("list", list);
			r.put("server_timezone_offset", 0);
			return write(r);
		}
		}
	}

	/** The farmers of an island others may rob, and a robbery of one of them. */
	private String rob(String n, int island, HashMap<String, String> p) {
		boolean find = n.equals("find_players_to_rob");
		HashMap<String, String> q = new HashMap<String, String>();
		q.put("user_id", p.get(find ? "searcher_user_id" : "robber_user_id"));
		StandInServer.Account a = server.accountById(q);
		if (a == null || !a.user_name.equalsIgnoreCase(p.get(find ? "user_pass_token" : "robber_user_pass_token"))) {
			return server.error(1);
		}
		Map<String, Object> r = ok();
		if (find) {
			int amount = (int) Math.max(1, StandInServer.parseLong(p.get("amount")));
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Farm f : data().farms) {
				if (list.size() < amount && f.island_id == island && f.state == 1 && f.user_id != a.user_id) {
					Map<String, Object> e = new LinkedHashMap<String, Object>();
					e.put("user_id", f.user_id);
					e.put("user_name", f.user_name);
					e.put("hero", f.hero);
					e.put("defense", f.defense);
					e.put("remain_reward", reward(f.remain_reward));
					list.add(e);
				}
			}
			r.put("list", list);
			return write(r);
		}
		Farm f = farmOf((int) StandInServer.parseLong(p.get("robbed_user_id")), island, null);
		String robbed = p.get("robbed_reward");
		if (f == null || f.state != 1) {
			return server.error(2);
		}
		// A robber who lost sends no reward: the farm defended itself and keeps all it has.
		JsonValue taken = robbed == null || robbed.isEmpty() ? null : new JsonReader().parse(robbed);
		boolean won = taken != null && taken.isObject();
		if (won) {
			f.remain_reward = less(f.remain_reward, robbed);
			f.robbed++;
			f.last_robbed_time = System.currentTimeMillis();
		}
		FarmTrack t = farmTrack(f, won ? "robbed" : "defended");
		t.robbed_reward = won ? robbed : null;
		t.robber_user_id = a.user_id;
		t.robber_user_name = a.user_name;
		t.robber_hero = p.get("robber_hero");
		t.robbed_user_id = f.user_id;
		t.robbed_user_name = f.user_name;
		t.robbed_hero = f.hero;
		r.put("robbed_reward", won ? taken : null);
		return write(r);
	}

	// ---------------------------------------------------------------------------------------
	// Writing answers
	// ---------------------------------------------------------------------------------------

	static Map<String, Object> ok() {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("errorcode", 0);
		return r;
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	private static void write(StringBuilder b, Object o) {
		if (o == null || o instanceof Number || o instanceof Boolean) {
			b.append(o);
		} else if (o instanceof String) {
			b.append('"');
			for (char ch : ((String) o).toCharArray()) {
				if (ch == '"' || ch == '\\') {
					b.append('\\').append(ch);
				} else if (ch < 0x20) {
					b.append(String.format("\\u%04x", (int) ch));
				} else {
					b.append(ch);
				}
			}
			b.append('"');
		} else if (o instanceof JsonValue) {
			b.append(((JsonValue) o).toJson(JsonWriter.OutputType.json));
		} else if (o instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				b.append(first ? "" : ",");
				write(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
				first = false;
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			boolean first = true;
			for (Object e : (Collection<?>) o) {
				b.append(first ? "" : ",");
				write(b, e);
				first = false;
			}
			b.append(']');
		} else {
			// A kept record: its fields.
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (java.lang.reflect.Field f : o.getClass().getFields()) {
				try {
					m.put(f.getName(), f.get(o));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
			write(b, m);
		}
	}
}
