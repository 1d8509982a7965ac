/*
 * Part of the stand-in for the game's server, which is not rebuilt here: the endpoints of heroes,
 * items, shops and rewards (hero fusion, payments and their checks, auto gifts, the client's
 * reports). It answers from what the client sends and what the store keeps, in the form the
 * client's ServerRequests callbacks parse.
 */
package standin.server;

import com.talvovex.slark.http.model.AutoGiftHttp;
import com.talvovex.slark.http.model.AutoGiftMultipleHttp;
import com.talvovex.slark.http.model.CheckHeroCombinationHttp;
import com.talvovex.slark.http.model.NormalPaymentHackedOrderIdsHttp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ShopApi implements StandInServer.Api {

	/** A gift the server hands a player (or every player) at its next auto gift check. */
	public static class AutoGift extends AutoGiftHttp {
		/** Who it is for: a user id, or 0 for every player. */
		public int to_user_id;
	}

	/** A payment a client reported. */
	public static class Order {
		public int user_id;
		public String order_id;
		public String pack_id;
		public String special_offer;
		public int gold;
		public int gems;
		public long time;
	}

	/** What this part keeps between runs. */
	public static class ShopStore {
		/** Fusions the clients confirmed: user id, result hero, component heroes, time. */
		public ArrayList<String> combinations = new ArrayList<String>();
		/** The auto gifts on offer; none until added to the store file. */
		public ArrayList<AutoGift> autoGifts = new ArrayList<AutoGift>();
		/** The claims made, each as the gift id and the user id ("7 12"). */
		public ArrayList<String> autoGiftClaims = new ArrayList<String>();
		/** The payments the clients reported. */
		public ArrayList<Order> orders = new ArrayList<Order>();
		/** Order ids found to be hacked; none until added to the store file. */
		public ArrayList<String> hackedOrderIds = new ArrayList<String>();
		/** The ids of the users whose payments are never doubted; none until added. */
		public ArrayList<Integer> paymentWhiteList = new ArrayList<Integer>();
		/** The clients' reports (notify*.php, checkitemsource.php, checkusergpaandautogift.php). */
		public ArrayList<String> reports = new ArrayList<String>();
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
		case "get_auto_gift.php":
		case "get_auto_gift_multiple_v2.php":
			return autoGifts(name, p);
		case "claim_auto_gift.php":
		case "claim_auto_gift_multiple.php":
			return claimAutoGifts(p);
		case "paid_with_normal_v2.php":
		case "paid_special_offer.php":
			return paid(p);
		case "checkorderid.php":
			return checkOrder(p);
		case "checkusergpaandautogift.php":
			return checkOrderAndGift(p);
		case "get_normal_payment_hacked_order_ids.php":
			return hackedOrders(p);
		case "checkitemsource.php":
		case "notifybighero.php":
		case "notify_fullcard.php":
		case "notifylich.php":
		case "notifylogisempty2.php":
		case "notify_numberofheroes.php":
		case "notify_toomuchresource.php":
		case "notifyfastpurchase.php":
		case "notifyhckiap.php":
		case "notifyhckspd2.php":
			return report(name, p);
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

	private boolean isFor(AutoGift g, StandInServer.Account a) {
		return (g.to_user_id == 0 || g.to_user_id == a.user_id) && !store().autoGiftClaims.contains(g.auto_gift_id + " " + a.user_id);
	}

	/** The gifts for this player that it has not claimed: all of them, or the first. */
	private String autoGifts(String name, HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		ArrayList<AutoGiftHttp> gifts = new ArrayList<AutoGiftHttp>();
		for (AutoGift g : store().autoGifts) {
			if (isFor(g, a)) {
				gifts.add(g);
			}
		}
		if (name.equals("get_auto_gift.php")) {
			if (gifts.isEmpty()) {
				return server.error(2);
			}
			gifts.get(0).errorcode = 0;
			return server.json.toJson(gifts.get(0));
		}
		AutoGiftMultipleHttp r = new AutoGiftMultipleHttp();
		r.errorcode = 0;
		r.list = gifts.toArray(new AutoGiftHttp[0]);
		return server.json.toJson(r);
	}

	private String claimAutoGifts(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		for (String id : list(p.get("auto_gift_id"))) {
			for (AutoGift g : store().autoGifts) {
				if (String.valueOf(g.auto_gift_id).equals(id.trim()) && isFor(g, a)) {
					store().autoGiftClaims.add(g.auto_gift_id + " " + a.user_id);
				}
			}
		}
		return server.error(0);
	}

	private Order order(StandInServer.Account a, String orderId) {
		for (Order o : store().orders) {
			if (o.user_id == a.user_id && o.order_id.equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	/** A payment the client made: the order, or the special offer bought. */
	private String paid(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Order o = new Order();
		o.user_id = a.user_id;
		o.order_id = p.get("order_id") != null ? p.get("order_id") : "none";
		o.pack_id = p.get("pack_id");
		o.special_offer = p.get("special_offer");
		o.gold = (int) StandInServer.parseLong(p.get("gold"));
		o.gems = (int) StandInServer.parseLong(p.get("gems"));
		o.time = System.currentTimeMillis();
		store().orders.add(o);
		return server.error(0);
	}

	/** 0 when the player reported that order and it is not known to be hacked, else 1. */
	private String checkOrder(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(10);
		}
		String id = p.get("orderid");
		return server.error(id != null && order(a, id) != null && !store().hackedOrderIds.contains(id) ? 0 : 1);
	}

	/** The order and the auto gift the client names must both be the player's own. */
	private String checkOrderAndGift(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(10);
		}
		report("checkusergpaandautogift.php", p);
		String gpa = p.get("gpa");
		String gift = p.get("autog");
		boolean ok = gpa == null || order(a, gpa) != null;
		if (gift != null) {
			ok &= store().autoGiftClaims.contains(gift.trim() + " " + a.user_id);
		}
		return server.error(ok ? 0 : 1);
	}

	private String hackedOrders(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		NormalPaymentHackedOrderIdsHttp r = new NormalPaymentHackedOrderIdsHttp();
		r.errorcode = 0;
		r.user_is_in_white_list = store().paymentWhiteList.contains(a.user_id);
		ArrayList<String> ids = new ArrayList<String>();
		for (Order o : store().orders) {
			if (o.user_id == a.user_id && store().hackedOrderIds.contains(o.order_id)) {
				ids.add(o.order_id);
			}
		}
		r.list = ids.toArray(new String[0]);
		return server.json.toJson(r);
	}

	/** A report the client sends about its player; it is kept as it came. */
	private String report(String name, HashMap<String, String> p) {
		TreeMap<String, String> fields = new TreeMap<String, String>(p);
		for (String secret : new String[] { "key", "passw", "user_pass_token", "relaunch", "_random_token_2" }) {
			fields.remove(secret);
		}
		store().reports.add(System.currentTimeMillis() + " " + name + " " + fields);
		return server.error(0);
	}
}
