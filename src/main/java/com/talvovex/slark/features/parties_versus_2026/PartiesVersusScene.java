package com.talvovex.slark.features.parties_versus_2026;

/**
 * The name under which the home screen opens Parties Versus 2026: its region map,
 * PartiesVersusRegionScene, starting at no particular region.
 */
public class PartiesVersusScene extends PartiesVersusRegionScene {
}
