package com.talvovex.slark.common;

/**
 * The resource set that CommonResources.create builds and GameContext.r holds; the code names it
 * both AssetPointers and CommonResources.
 */
public class AssetPointers extends CommonResources {

	AssetPointers(String language) {
		super(language);
	}
}
