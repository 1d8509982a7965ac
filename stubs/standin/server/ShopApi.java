/*
 * Part of the stand-in for the game's server, which is not rebuilt here: the endpoints of heroes,
 * items, shops and rewards (hero fusion, payments and their checks, auto gifts, the client's
 * reports). It answers from what the client sends and what the store keeps, in the form the
 * client's ServerRequests callbacks parse.
 */
package standin.server;

import com.talvovex.slark.http.model.CheckHeroCombinationHttp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShopApi implements StandInServer.Api {

	/** What this part keeps between runs. */
	public static class ShopStore {
		/** Fusions the clients confirmed: user id, result hero, component heroes, time. */
		public ArrayList<String> combinations = new ArrayList<String>();
	}

	private final StandInServer server;

	public ShopApi(StandInServer server) {
		this.server = server;
	}

	private ShopStore store() {
		return server.store.shop;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		switch (name) {
		case "check_hero_combination.php":
			return checkHeroCombination(p);
		default:
			return null;
		}
	}

	private static List<String> list(String s) {
		return s == null || s.isEmpty() ? new ArrayList<String>() : Arrays.asList(s.split(","));
	}

	/** A fusion is allowed when the player's heroes hold every component; a done one is kept. */
	private String checkHeroCombination(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		CheckHeroCombinationHttp r = new CheckHeroCombinationHttp();
		r.current_time_in_milis = System.currentTimeMillis();
		List<String> components = list(p.get("component_heroes"));
		if ("1".equals(p.get("donecombine"))) {
			store().combinations.add(a.user_id + " " + p.get("result_hero") + " " + components + " " + r.current_time_in_milis);
			r.errorcode = 0;
		} else {
			r.errorcode = list(p.get("allheroesinprofile")).containsAll(components) ? 0 : 2;
		}
		return server.json.toJson(r);
	}
}
