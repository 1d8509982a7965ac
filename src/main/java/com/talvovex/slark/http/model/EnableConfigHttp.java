/*
 * Feature switches stored as integers that default to 0, plus a whitelist of user ids that
 * defaults to a single entry.
 */
package com.talvovex.slark.http.model;

public class EnableConfigHttp extends ErrorableHttp {
	public Integer enable_lucifer = 0;
	public Integer enable_lucifer2 = 0;
	public Integer enable_giftcode = 0;
	public Integer enable_tvads = 0;
	public Integer enable_minigamesios = 0;
	public Integer enable_cosmos = 0;

	public Integer[] whitelistuid = {
		34015
	};
}
