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
			long hours = (t - h.counted) / 3600L;
			if (hours > 0) {
				h.points += hours * pointGainPerHour(i + 1);
				h.counted += hours * 3600L;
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
				if (details.has("heroes")) {
					f.put("details", details);
				}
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
			if (d < a) {
				houses.set(d, attacker);
				houses.set(a, defender);
				offset = a - d;
				attacker.highest_place = Math.min(attacker.highest_place, d + 1);
			}
			int lastHighest = attacker.highest_place;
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
			b.append(new JsonValue((String) o).toJson(JsonWriter.OutputType.json));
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
