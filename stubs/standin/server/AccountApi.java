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
		/** The claims made, each as the code and the id of the user who claimed it ("CODE 12"). */
		public ArrayList<String> giftCodeClaims = new ArrayList<String>();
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
			String claim = code + " " + a.user_id;
			if (gift == null || kept.giftCodeClaims.contains(claim)) {
				// 16 is the code the client shows as "gift code does not exist": each user claims a
				// code once.
				return server.error(16);
			}
			kept.giftCodeClaims.add(claim);
			ClaimGiftCodeResponseHttp r = server.json.fromJson(ClaimGiftCodeResponseHttp.class, server.json.toJson(gift));
			r.errorcode = 0;
			return server.json.toJson(r);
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
