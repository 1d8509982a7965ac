package com.talvovex.slark.http.model;

/**
 * Model class used for HttpInterface
 */
public class PvInfomAttackHttp extends ErrorableHttp{
	/**
	 * Boxed Integer, so it stays null until set.
	 */
	public Integer change_id;
}
