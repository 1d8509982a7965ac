package com.talvovex.slark.features.endless_team_vs.scenes;

/**
 * The name under which the home screen opens endless team versus: its menu,
 * EndlessTeamVsMenuScene, to which its battles also return.
 */
public class EndlessTeamVsScene extends EndlessTeamVsMenuScene {
}
