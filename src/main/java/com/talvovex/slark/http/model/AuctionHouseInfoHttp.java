/*
 * Server response for the auction house. It carries the server's current time as text and two
 * lists of bid items, one current and one already bid on. Each item has its details (type, lid and
 * amount as text), the current bid, the last bidder, start and end times as text, the bid step, a
 * rarity and a currency.
 */
package com.talvovex.slark.http.model;

public class AuctionHouseInfoHttp extends ErrorableHttp {
    public static class AuctionHouseBidItem {
        public static class AuctionHouseItemDetails {
            public String type;
            public String lid;
            public String amount;
        }

        public Integer id;
        public AuctionHouseItemDetails item_details;
        public Integer current_bid;
        public Integer last_bidder_userid;
        public String bid_start_time;
        public String bid_end_time;
        public Integer bid_step;
        public Integer rarity;
        public String currency;
    }

    public String current_time;
    public AuctionHouseBidItem[] list_current_bid;
    public AuctionHouseBidItem[] list_last_bidded;
}
