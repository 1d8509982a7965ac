/*
 * Server response to a gift code claim. It carries gem, gold and ticket amounts (tickets default
 * to 0), an extra reward, a paid-users-only flag and optional start and end dates as text.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

public class ClaimGiftCodeResponseHttp extends ErrorableHttp {
	public Integer gem;
	public Integer gold;
	public Integer ticket = 0;
	public Boolean only_for_paid_user = false;
	public RewardText additional_reward;
	public String startDate = null, endDate = null;
}
