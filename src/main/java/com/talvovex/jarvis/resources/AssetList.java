package com.talvovex.jarvis.resources;

/**
 * Another name of ResourceGroup.
 */
public class AssetList extends ResourceGroup {
}
