/*
 * Part of the stand-in for the game's server, which is not rebuilt here: the campaign's endpoint
 * that com.talvovex.slark.http.ServerRequests calls, get_endless_level.php (home asks it for the
 * player's endless levels), answered in the form the client parses (EndlessVariable) from the
 * endless progress the store keeps (BossApi's ec_* and etvs_* updates) and the best levels seen.
 */
package standin.server;

import com.talvovex.slark.http.model.EndlessVariable;

import java.util.ArrayList;
import java.util.HashMap;

public class CampaignApi implements StandInServer.Api {

	/** What the campaign endpoints keep in the store. */
	public static class Campaign {
		/** The highest endless campaign and team versus levels of each player. */
		public ArrayList<Best> bestEndlessLevels = new ArrayList<Best>();
	}

	public static class Best {
		public int userId, campaign, team;
	}

	private final StandInServer server;

	public CampaignApi(StandInServer server) {
		this.server = server;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		if (name.equals("get_endless_level.php")) {
			return endlessLevels(p);
		}
		return null;
	}

	private String endlessLevels(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		EndlessVariable r = new EndlessVariable();
		r.errorcode = 0;
		// the campaign's progress is kept by region; the client reports region 1's
		for (BossApi.Progress g : server.store.bosses.endlessProgress) {
			if (g.userId != a.user_id) continue;
			if (g.mode.equals("ec") && g.region == 1) r.current_level_endlesscamp = g.level;
			if (g.mode.equals("etvs")) r.current_level_endlessteam = g.level;
		}
		Best best = null;
		for (Best b : server.store.campaign.bestEndlessLevels) {
			if (b.userId == a.user_id) best = b;
		}
		if (best == null) {
			best = new Best();
			best.userId = a.user_id;
			server.store.campaign.bestEndlessLevels.add(best);
		}
		best.campaign = Math.max(best.campaign, r.current_level_endlesscamp);
		best.team = Math.max(best.team, r.current_level_endlessteam);
		r.highest_level_endlesscamp = best.campaign;
		r.highest_level_endlessteam = best.team;
		return server.json.toJson(r);
	}
}
