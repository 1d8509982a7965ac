/*
 * Part of the stand-in for the game's server (not rebuilt): the account endpoints that
 * StandInServer does not answer itself. user.php's user_deleteacc (DeleteAccountScene) and
 * get_giftcode (FreeGemsScene), get_userinfo.php (GameFlowUtils.ensureBanStatusThenDo, for any
 * account) and beta_check.php (ServerRequests.checkBetaEntrance), answered from the store.
 */
package standin.server;

import com.talvovex.slark.http.model.BetaCheckHttp;
import com.talvovex.slark.http.model.ClaimGiftCodeResponseHttp;
import com.talvovex.slark.http.model.Userinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AccountApi implements StandInServer.Api {

	/** What this part keeps in the store. */
	public static class AccountStore {
		/** The ids of banned users; none until added to the store file. */
		public ArrayList<Integer> banned = new ArrayList<Integer>();
		/** The ids of the users let into a beta test; none until added to the store file. */
		public ArrayList<Integer> betaTesters = new ArrayList<Integer>();
		/** Gift codes (upper case) with what each gives, as the client reads it; none until added. */
		public HashMap<String, ClaimGiftCodeResponseHttp> giftCodes = new HashMap<String, ClaimGiftCodeResponseHttp>();
		/** Each gift code with the ids of the users who claimed it. */
		public HashMap<String, ArrayList<Integer>> giftCodeClaims = new HashMap<String, ArrayList<Integer>>();
	}

	private final StandInServer server;

	public AccountApi(StandInServer server) {
		this.server = server;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		AccountStore kept = server.store.accountApi;
		StandInServer.Account a = server.accountByPassword(p);
		switch (name) {
		case "user_deleteacc":
			if (a == null) {
				// LogOutScene.processResponse: no such user.
				return server.error(10);
			}
			server.store.accounts.values().remove(a);
			return server.error(0);
		case "get_giftcode": {
			if (a == null) {
				return server.error(10);
			}
			String code = p.get("code") == null ? "" : p.get("code").toUpperCase(Locale.US);
			ClaimGiftCodeResponseHttp gift = kept.giftCodes.get(code);
			ArrayList<Integer> claims = kept.giftCodeClaims.get(code);
			if (gift == null || (claims != null && claims.contains(a.user_id))) {
				// 16 is the code the client shows as "gift code does not exist": each user claims a
				// code once.
				return server.error(16);
			}
			if (claims == null) {
				kept.giftCodeClaims.put(code, claims = new ArrayList<Integer>());
			}
			claims.add(a.user_id);
			gift.errorcode = 0;
			return server.json.toJson(gift);
		}
		case "get_userinfo.php": {
			Userinfo r = new Userinfo();
			r.errorcode = a == null ? 10 : 0;
			r.banned = a != null && kept.banned.contains(a.user_id) ? 1 : 0;
			return server.json.toJson(r);
		}
		case "beta_check.php": {
			BetaCheckHttp r = new BetaCheckHttp();
			r.errorcode = 0;
			r.allow_beta_test = a != null && kept.betaTesters.contains(a.user_id);
			return server.json.toJson(r);
		}
		default:
			return null;
		}
	}
}
