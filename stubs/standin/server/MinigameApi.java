/*
 * Part of the stand-in for the game's server, which is not rebuilt here: the minigames' score
 * endpoints that com.talvovex.slark.http.ServerRequests calls (<game>_submit_score.php,
 * minigame_stickfight_update_score.php and <game>_get_top.php for block, brick, gomoku,
 * minesweeper, runner, tappybird, tappydunk, tictactoe and minigame_stickfight), answered in the
 * form the client parses (MinigamesLeaderboardHttp), from what the client sends and what the store
 * keeps: each player's best score, or the wins and points a game counts, so that the top list reads
 * back what was submitted. Stick fight keeps one list a week and shows the last week's on asking.
 */
package standin.server;

import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp;
import com.talvovex.slark.scenes.minigames.model.MinigamesLeaderboardHttp.LeaderboardUser;

import java.util.ArrayList;
import java.util.HashMap;

public class MinigameApi implements StandInServer.Api {

	private static final long WEEK = 7L * 24 * 3600 * 1000;
	private static final String[] GAMES = { "block", "brick", "gomoku", "minesweeper", "runner", "tappybird",
			"tappydunk", "tictactoe", "minigame_stickfight" };

	/** What the minigame endpoints keep in the store: one row a player, game (and week). */
	public static class Scores {
		public int topSize = 20;
		public ArrayList<Row> rows = new ArrayList<Row>();
	}

	public static class Row extends LeaderboardUser {
		public String game;
	}

	private final StandInServer server;

	public MinigameApi(StandInServer server) {
		this.server = server;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		for (String game : GAMES) {
			if (name.equals(game + "_get_top.php")) {
				return top(game, p);
			}
			if (name.equals(game + "_submit_score.php") || name.equals(game + "_update_score.php")) {
				return submit(game, p);
			}
		}
		return null;
	}

	/** The week a stick fight score counts for; other games keep one list. */
	private static int week(String game, long millis) {
		return game.equals("minigame_stickfight") ? (int) (millis / WEEK) : 0;
	}

	private String submit(String game, HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		int week = week(game, System.currentTimeMillis());
		Row row = null;
		for (Row u : server.store.minigames.rows) {
			if (u.game.equals(game) && u.user_id == a.user_id && u.week_id == week) {
				row = u;
			}
		}
		if (row == null) {
			row = new Row();
			row.game = game;
			row.user_id = a.user_id;
			row.week_id = week;
			row.highestScore = 0;
			row.score = 0;
			server.store.minigames.rows.add(row);
		}
		row.user_name = a.user_name;
		switch (game) {
		case "gomoku":
			// One win more for each game won.
			row.score = (int) StandInServer.parseLong(p.get("win"));
			row.highestScore += row.score;
			break;
		case "minesweeper":
			// The boards won, one each.
			row.score = (int) StandInServer.parseLong(p.get("humanWin"));
			row.highestScore += row.score;
			break;
		case "tictactoe":
			// The points of each game (win, draw or loss) add up.
			row.score = (int) StandInServer.parseLong(p.get("humanWin"));
			row.highestScore += row.score;
			break;
		default:
			row.score = (int) StandInServer.parseLong(p.get("score"));
			row.highestScore = Math.max(row.highestScore, row.score);
			if (game.equals("minigame_stickfight")) {
				// The week's list shows each player's best game of the week.
				row.score = row.highestScore;
			}
		}
		return server.error(0);
	}

	private String top(String game, HashMap<String, String> p) {
		int week = week(game, System.currentTimeMillis()) - (int) StandInServer.parseLong(p.get("lastweek"));
		ArrayList<LeaderboardUser> list = new ArrayList<LeaderboardUser>();
		for (Row u : server.store.minigames.rows) {
			if (u.game.equals(game) && u.week_id == week) {
				// The client's own row type, without the store's game name.
				LeaderboardUser l = new LeaderboardUser();
				l.week_id = u.week_id;
				l.user_id = u.user_id;
				l.user_name = u.user_name;
				l.highestScore = u.highestScore;
				l.score = u.score;
				list.add(l);
			}
		}
		list.sort((x, y) -> Integer.compare(y.highestScore, x.highestScore));
		MinigamesLeaderboardHttp r = new MinigamesLeaderboardHttp();
		r.errorcode = 0;
		r.list = list.subList(0, Math.min(list.size(), server.store.minigames.topSize)).toArray(new LeaderboardUser[0]);
		return server.json.toJson(r);
	}
}
