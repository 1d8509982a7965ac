package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class NormalPaymentHackedOrderIdsHttp extends ErrorableHttp {
	/**
	 * Starts false, not null, so an unset value reads as not listed.
	 */
	public Boolean user_is_in_white_list = false;
	public String[] list;
}
