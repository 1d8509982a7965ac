/*
 * Holds a ban flag as an Integer that starts at 1.
 */
package com.talvovex.slark.http.model;

public class Userinfo extends ErrorableHttp{
    public Integer banned = 1;
}
