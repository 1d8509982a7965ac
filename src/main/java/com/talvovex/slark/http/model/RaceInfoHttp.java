/*
 * Describes a race with its reward, remaining seconds, top size and user entries, without an
 * ErrorableHttp parent.
 */
package com.talvovex.slark.http.model;

import com.talvovex.slark.dynamic.model.RewardText;

/**
 * Model class used for HttpInterface
 */
public class RaceInfoHttp{
	public RewardText reward;
	public Integer remain_seconds;
	public Integer top_size;
	public RaceUserInfoHttp[] list;
}
