/*
 * Declares a distinct subtype of LevelInGameDetailsText that adds no fields or methods of its own.
 */
package com.talvovex.slark.features.endless_team_vs.data.model;

import com.talvovex.slark.dynamic.model.LevelInGameDetailsText;

public class ETVSLevelInGameDetailsText extends LevelInGameDetailsText {
}
