package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class SwapHousesPlaceResultHttp extends ErrorableHttp{
	/**
	 * Both fields are boxed, so either may be null.
	 */
	public Integer attacker_place_after;
	public Integer attacker_last_highest_place;
}
