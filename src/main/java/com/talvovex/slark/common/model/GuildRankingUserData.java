/*
 * A player's guild ranking entry for one season.
 */
package com.talvovex.slark.common.model;

public class GuildRankingUserData {
    public Integer seasonId;
    public Integer guildId;
    public String guildName;
    public Integer rank;
    public Boolean receivedReward;

    /**
     * Gives the boxed fields zero and false defaults, so only guildName starts null.
     */
    public GuildRankingUserData() {
        guildId = 0;
        guildName = null;
        seasonId = 0;
        rank = 0;
        receivedReward = false;
    }
}
