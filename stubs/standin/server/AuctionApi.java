/*
 * Part of the stand-in for the game's server, which is not rebuilt here: the auction house
 * endpoints that com.talvovex.slark.http.ServerRequests calls, answered in the form the client
 * parses. Auction sessions follow one another on the server's clock; each offers the items of the
 * store's catalogue, and the store keeps every item's bids, so that a bid shows in the item's bid
 * log and in the highest bid that other players see, and its outcome comes back once the session
 * ends.
 */
package standin.server;

import com.talvovex.slark.http.model.AuctionHouseBidLogsHttp;
import com.talvovex.slark.http.model.AuctionHouseInfoHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AuctionApi implements StandInServer.Api {

	/** What the auction house keeps in the store. */
	public static class Auctions {
		/** Sessions follow one another, each this long, counted from origin; bids are taken in the first bidMillis. */
		public long sessionMillis = 60L * 60 * 1000;
		public long bidMillis = 50L * 60 * 1000;
		public long origin = 0;
		/** What each session offers. */
		public ArrayList<Offer> catalogue = catalogue();
		public int nextItemId = 1;
		public ArrayList<Item> items = new ArrayList<Item>();
		public ArrayList<Bid> bids = new ArrayList<Bid>();
	}

	public static class Offer {
		public String type, lid, currency;
		public int amount, startBid, bidStep, rarity;
	}

	public static class Item {
		public int id, session, currentBid, lastBidder;
		public Offer offer;
	}

	public static class Bid {
		public int itemId, userId, price;
		public String userName;
		public long time;
	}

	private final StandInServer server;

	public AuctionApi(StandInServer server) {
		this.server = server;
	}

	private Auctions data() {
		return server.store.auctions;
	}

	private static ArrayList<Offer> catalogue() {
		ArrayList<Offer> list = new ArrayList<Offer>();
		list.add(offer("equipment", "e001", "gold", 10, 5, 1));
		list.add(offer("equipment", "e002", "gems", 1, 1, 2));
		list.add(offer("unit", "u001", "gold", 20, 5, 1));
		return list;
	}

	private static Offer offer(String type, String lid, String currency, int startBid, int bidStep, int rarity) {
		Offer o = new Offer();
		o.type = type;
		o.lid = lid;
		o.currency = currency;
		o.amount = 1;
		o.startBid = startBid;
		o.bidStep = bidStep;
		o.rarity = rarity;
		return o;
	}

	@Override
	public String answer(String name, HashMap<String, String> p) {
		switch (name) {
		case "auction_house_get_info.php":
			return info(p);
		case "auction_house_bid_item.php":
			return bid(p);
		case "auction_house_get_bid_logs.php":
			return bidLogs(p);
		case "auction_house_test_gen_random_item.php":
			return addRandomItem(p);
		default:
			return null;
		}
	}

	private int session(long time) {
		return (int) ((time - data().origin) / data().sessionMillis) + 1;
	}

	private long sessionStart(int session) {
		return data().origin + (session - 1) * data().sessionMillis;
	}

	private Item newItem(int session, Offer offer) {
		Item item = new Item();
		item.id = data().nextItemId++;
		item.session = session;
		item.offer = offer;
		item.currentBid = offer.startBid;
		data().items.add(item);
		return item;
	}

	/** The session's items, put up from the catalogue the first time the session is asked for. */
	private ArrayList<Item> items(int session) {
		ArrayList<Item> list = new ArrayList<Item>();
		for (Item item : data().items) {
			if (item.session == session) {
				list.add(item);
			}
		}
		if (list.isEmpty()) {
			for (Offer offer : data().catalogue) {
				list.add(newItem(session, offer));
			}
		}
		return list;
	}

	private Item item(int id) {
		for (Item item : data().items) {
			if (item.id == id) {
				return item;
			}
		}
		return null;
	}

	private AuctionHouseInfoHttp.AuctionHouseBidItem http(Item item) {
		AuctionHouseInfoHttp.AuctionHouseBidItem r = new AuctionHouseInfoHttp.AuctionHouseBidItem();
		r.id = item.id;
		r.item_details = new AuctionHouseInfoHttp.AuctionHouseBidItem.AuctionHouseItemDetails();
		r.item_details.type = item.offer.type;
		r.item_details.lid = item.offer.lid;
		r.item_details.amount = Integer.toString(item.offer.amount);
		r.current_bid = item.currentBid;
		r.last_bidder_userid = item.lastBidder;
		r.bid_start_time = BossApi.sqlTime(sessionStart(item.session));
		r.bid_end_time = BossApi.sqlTime(sessionStart(item.session) + data().bidMillis);
		r.bid_step = item.offer.bidStep;
		r.rarity = item.offer.rarity;
		r.currency = item.offer.currency;
		return r;
	}

	private String info(HashMap<String, String> p) {
		long now = System.currentTimeMillis();
		int session = session(now);
		AuctionHouseInfoHttp r = new AuctionHouseInfoHttp();
		r.errorcode = 0;
		r.current_time = BossApi.sqlTime(now);
		// Past the bids of this session, the next one's items are shown, waiting for their start.
		if (now >= sessionStart(session) + data().bidMillis) {
			session++;
		}
		ArrayList<Item> current = items(session);
		r.list_current_bid = new AuctionHouseInfoHttp.AuctionHouseBidItem[current.size()];
		for (int i = 0; i < current.size(); i++) {
			r.list_current_bid[i] = http(current.get(i));
		}
		// The items the player bid on whose bidding is over: their outcome.
		ArrayList<AuctionHouseInfoHttp.AuctionHouseBidItem> ended = new ArrayList<AuctionHouseInfoHttp.AuctionHouseBidItem>();
		String asked = p.get("last_bidded_id");
		if (asked != null && !asked.isEmpty()) {
			for (String id : asked.split(",")) {
				Item item = item((int) StandInServer.parseLong(id));
				if (item != null && now > sessionStart(item.session) + data().bidMillis) {
					ended.add(http(item));
				}
			}
		}
		r.list_last_bidded = ended.toArray(new AuctionHouseInfoHttp.AuctionHouseBidItem[0]);
		return server.json.toJson(r);
	}

	private String bid(HashMap<String, String> p) {
		StandInServer.Account a = server.accountByPassword(p);
		if (a == null) {
			return server.error(1);
		}
		Item item = item((int) StandInServer.parseLong(p.get("item_id")));
		int price = (int) StandInServer.parseLong(p.get("bid_price"));
		long now = System.currentTimeMillis();
		if (item == null || now < sessionStart(item.session) || now > sessionStart(item.session) + data().bidMillis) {
			return server.error(2);
		}
		if (price < item.currentBid + item.offer.bidStep) {
			// Someone bid more in the meantime.
			return server.error(3);
		}
		item.currentBid = price;
		item.lastBidder = a.user_id;
		Bid b = new Bid();
		b.itemId = item.id;
		b.userId = a.user_id;
		b.userName = a.user_name;
		b.price = price;
		b.time = now;
		data().bids.add(b);
		return server.error(0);
	}

	private String bidLogs(HashMap<String, String> p) {
		int itemId = (int) StandInServer.parseLong(p.get("item_id"));
		ArrayList<AuctionHouseBidLogsHttp.AuctionHouseBidLog> logs = new ArrayList<AuctionHouseBidLogsHttp.AuctionHouseBidLog>();
		// The latest bid first.
		for (int i = data().bids.size() - 1; i >= 0; i--) {
			Bid b = data().bids.get(i);
			if (b.itemId == itemId) {
				AuctionHouseBidLogsHttp.AuctionHouseBidLog log = new AuctionHouseBidLogsHttp.AuctionHouseBidLog();
				log.item_id = b.itemId;
				log.user_id = b.userId;
				log.user_name = b.userName;
				log.bid_price = b.price;
				log.bid_time = BossApi.sqlTime(b.time);
				logs.add(log);
			}
		}
		AuctionHouseBidLogsHttp r = new AuctionHouseBidLogsHttp();
		r.errorcode = 0;
		r.logs = logs.toArray(new AuctionHouseBidLogsHttp.AuctionHouseBidLog[0]);
		return server.json.toJson(r);
	}

	/** Puts one more item from the catalogue, picked at random, up in the running session. */
	private String addRandomItem(HashMap<String, String> p) {
		if (server.accountByPassword(p) == null || data().catalogue.isEmpty()) {
			return server.error(1);
		}
		int session = session(System.currentTimeMillis());
		items(session);
		newItem(session, data().catalogue.get(new Random().nextInt(data().catalogue.size())));
		return server.error(0);
	}
}
