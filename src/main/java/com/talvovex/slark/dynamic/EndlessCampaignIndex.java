package com.talvovex.slark.dynamic;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.utils.Json;
import com.talvovex.slark.dynamic.model.EndlessCampaignText;

/**
 * Another name the code gives EndlessCampaign, with the same nested Difficulty and Region.
 */
public class EndlessCampaignIndex extends EndlessCampaign {

	public EndlessCampaignIndex(EndlessCampaignText data, FileHandleResolver fileResolver, Json json) {
		super(data, fileResolver, json);
	}
}
