/*
 * Lists a bot's lid, name, details string, rating and hard value; all of them are null when unset.
 */
package com.talvovex.slark.dynamic.model;

public class OnlineBotText {

    public String lid;
    public String name;
    public String details;
    public Integer rating;
    public Integer hard;

}
