/*
 * Server response listing auction bid logs, each with the bidder, the bid price, the bid time as
 * text and the item id.
 */
package com.talvovex.slark.http.model;

public class AuctionHouseBidLogsHttp extends ErrorableHttp {
    public static class AuctionHouseBidLog {
        public Integer user_id;
        public String user_name;
        public Integer bid_price;
        public String bid_time;
        public Integer item_id;
    }

    public AuctionHouseBidLog[] logs;
}
