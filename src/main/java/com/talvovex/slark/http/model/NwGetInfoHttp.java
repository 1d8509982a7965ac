package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class NwGetInfoHttp extends ErrorableHttp {
	public Integer place;
	/**
	 * Integer here, while HouseHttp holds point_current as a Long.
	 */
	public Integer point_current;
	public Integer point_gain_per_hour;

    public Boolean banned;
}
